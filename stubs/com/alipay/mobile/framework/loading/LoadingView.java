// Stand-in for the mobile framework's app loading view.
package com.alipay.mobile.framework.loading;

import android.content.Context;
import android.widget.FrameLayout;

public class LoadingView extends FrameLayout {
    public LoadingView(Context context) {
        super(context);
    }
}
