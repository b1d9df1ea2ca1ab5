/*
 * Checks the link, builds a plain-text ACTION_SEND intent and opens it in the system chooser, then
 * reports success or a ShareError through the callback.
 */
package taurus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.taurus.im.base.model.share.LinkModel;

/**
 * Shares a link out through the system's share chooser (title, text and address as plain
 * text). The callback hears true once the chooser is up, or the error.
 */
public class ShareServiceImpl implements ShareService {
    public static final String ERROR_NO_LINK = "no_link";
    public static final String ERROR_NO_TARGET = "no_target";

    @Override
    public void share(Activity activity, LinkModel link, ShareCallback<Boolean, ShareError> callback) {
        // A null link or empty url fails with ERROR_NO_LINK. The callback must not be null,
        // because every path here calls it.
        if (link == null || TextUtils.isEmpty(link.url)) {
            callback.onError(new ShareError(ERROR_NO_LINK, "nothing to share"));
            return;
        }
        // The content comes first, then a space, then the url: content Hi with url u gives Hi u.
        // Without content, the text is just the url.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(link.content)) {
            text.append(link.content).append(' ');
        }
        text.append(link.url);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(link.title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, link.title);
        }
        try {
            // True means only that the chooser opened, not that the user picked a target or
            // finished sharing.
            activity.startActivity(Intent.createChooser(send, link.title));
            callback.onSuccess(Boolean.TRUE);
        } catch (ActivityNotFoundException e) {
            // String.valueOf turns a null exception message into the text null.
            callback.onError(new ShareError(ERROR_NO_TARGET, String.valueOf(e.getMessage())));
        }
    }
}
