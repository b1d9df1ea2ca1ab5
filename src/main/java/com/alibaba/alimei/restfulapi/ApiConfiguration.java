package com.alibaba.alimei.restfulapi;

import android.os.Handler;

/**
 * What the REST client asks of the app: where to post results and which features are on.
 */
public interface ApiConfiguration {

    Handler getUIHandler();

    boolean isFeatureOpen(String key, boolean isDefault);

    boolean getLemonBooleanValue(String namespace, String key, boolean isDefault);
}
