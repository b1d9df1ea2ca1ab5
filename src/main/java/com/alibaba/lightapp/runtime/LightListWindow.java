/*
 * Popup list that shows only while its host Activity is running and is tied to that Activity's
 * lifecycle. show starts a LifeCycleObserver with this window as listener, and dismiss stops it.
 * When the observer calls onDismissRequest, the popup closes through super.dismiss.
 */
package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.widget.ListPopupWindow;

import taurus.LifeCycleObserver;
import taurus.ThreadManager;

public class LightListWindow extends ListPopupWindow implements LifeCycleObserver.Listener {
    private Activity mActivity;
    private LifeCycleObserver mLifeCycle = null;

    public LightListWindow(Context context) {
        super(context);
        // A non-Activity context leaves mActivity null, and null is then what isActivityRunning is
        // given.
        if (context != null && context instanceof Activity) {
            mActivity = (Activity) context;
        };
    }

    private Activity getActivity(){
        return null == mActivity ? null : mActivity;
    }

    private boolean isContextRunning(){
        return ThreadManager.isActivityRunning(getActivity());
    }

    @Override
    public void show() {
        if (isContextRunning()) {
            super.show();
            makeSureLifeCycleObserver();
            // The observer is created once and reused for every later show.
            mLifeCycle.start(getActivity(), this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mLifeCycle)
            mLifeCycle.stop();
    }

    private void makeSureLifeCycleObserver(){
        if (null == mLifeCycle)
            mLifeCycle = new LifeCycleObserver();
    }

    @Override
    public final void onDismissRequest() {
        // Calls super.dismiss instead of this.dismiss, so mLifeCycle.stop is not called from
        // within the observer's own callback.
        super.dismiss();
    }
}
