/*
 * Builds the conversation-settings row that opens the conversation's file list. The view is
 * inflated once and hidden when the subclass rules out single chat; otherwise the subclass's
 * setupTitle runs. bindFileEntry lets subclasses set the title text and wire the tap, which builds
 * a link from remote config and navigates to it.
 */
package taurus;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.taurus.config.ConfigService;

/**
 * The settings row that opens the conversation's files. It shows only where the chat type allows.
 */
public abstract class ConversationSettingFilePlugin extends ConversationSettingPlugin {

    public abstract void setupTitle();

    public abstract boolean isVisibleForSingleChat();

    @Override
    public int getLayoutId() {
        return R.layout.con_setting_menu_item_plugin;
    }

    @Override
    public View createPluginView() {
        // Returns the view built earlier, so repeated calls share one view.
        if (pluginView != null) {
            return pluginView;
        }
        View view = inflatePluginView(getLayoutId());
        // A hidden row skips setupTitle, so it gets no title and no click handling.
        if (!isVisibleForSingleChat()) {
            view.setVisibility(View.GONE);
            return view;
        }
        setupTitle();
        return view;
    }

    /**
     * Shows the title and opens the configured files page of the conversation, marked with the
     * chat type tag, when the row is tapped.
     */
    protected void bindFileEntry(String title, final String tag) {
        ((TextView) pluginView.findViewById(R.id.menu_item_title)).setText(title);
        pluginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page and the navigator are looked up at tap time, so a config change applies
                // without rebuilding the row.
                ConfigService config = ServiceLocator.getService(ConfigService.class);
                String page = config == null ? null : config.getString("im", "conversation_files_page", null);
                NavigationService navigation = ServiceLocator.getService(NavigationService.class);
                // If either is missing, the tap is logged and does nothing.
                if (TextUtils.isEmpty(page) || navigation == null) {
                    ImLogger.logError("ConversationSettingFilePlugin", "files page is empty!");
                    return;
                }
                Uri uri = Uri.parse(page).buildUpon()
                        .appendQueryParameter("cid", pluginContext.conversation.conversationId())
                        .appendQueryParameter("type", tag)
                        .build();
                navigation.navigate(pluginContext.activity, uri);
            }
        });
    }
}
