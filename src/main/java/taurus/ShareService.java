package taurus;

import android.app.Activity;

import com.alibaba.taurus.im.base.model.share.LinkModel;

/** Shares a link out of the app. */
public interface ShareService {
    void share(Activity activity, LinkModel link, ShareCallback<Boolean, ShareError> callback);
}
