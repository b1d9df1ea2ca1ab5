/*
 * Picks a ShareHandler for an incoming Intent through ShareHandlerFactory and runs it with the
 * Activity from the supplied ActivitySupplier, reporting whether any handler was found.
 */
package taurus;

import android.content.Intent;

import com.alibaba.taurus.share.impl.externale.present.factory.ShareHandlerFactory;

public class ShareIntentDispatcher {
    private ActivityProvider.ActivitySupplier activityHolder;

    public ShareIntentDispatcher(ActivityProvider.ActivitySupplier activityHolder) {
        this.activityHolder = activityHolder;
    }

    /**
     * 分发分享事件
     *
     * @return true 已处理
     */
    public boolean dispatch(Intent i) {
        ShareHandler handler = ShareHandlerFactory.createHandler(i);
        if (handler != null) {
            // The Activity is fetched at dispatch time, not at construction. A true result means a
            // handler ran, not that the share succeeded, since handlers only log their failures.
            handler.handle(i, activityHolder.getActivity());
            return true;
        } else {
            return false;
        }
    }
}
