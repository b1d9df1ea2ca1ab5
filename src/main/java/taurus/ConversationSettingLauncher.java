/*
 * Starts a view intent for a settings URL, limited to this app's own package, carrying the
 * caller's extras plus the conversation id. A missing activity, conversation or URL makes it do
 * nothing.
 */
package taurus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

/**
 * Opens a conversation's settings page inside the app, with the conversation id and the
 * caller's extras.
 */
public final class ConversationSettingLauncher {
    public static final String EXTRA_CONVERSATION_ID = "conversation_id";

    private ConversationSettingLauncher() {
    }

    public static void launch(Activity activity, String url, Conversation conversation, Bundle extras) {
        if (activity == null || conversation == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Restricting the intent to the app's package keeps the URL from resolving to another
        // app's activity.
        intent.setPackage(activity.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Added after the extras, so it overrides any conversation_id they carry.
        intent.putExtra(EXTRA_CONVERSATION_ID, conversation.conversationId());
        activity.startActivity(intent);
    }
}
