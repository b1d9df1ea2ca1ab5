// Stand-in for the web container's activity-start hook: the app starts the screens the container asks for.
package com.alipay.mobile.nebula.provider;

import android.content.Context;
import android.content.Intent;

public interface H5ActivityProvider {
    void handlerStartActivity(Context context, Intent intent);
}
