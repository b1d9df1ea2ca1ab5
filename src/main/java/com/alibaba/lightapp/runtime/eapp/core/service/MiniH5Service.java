/*
 * Declares the contract for building an H5Page from a context, an activity and an H5Bundle.
 */
package com.alibaba.lightapp.runtime.eapp.core.service;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;

public interface MiniH5Service {

    H5Page createPage(Context context, Activity activity, H5Bundle bundle);
}
