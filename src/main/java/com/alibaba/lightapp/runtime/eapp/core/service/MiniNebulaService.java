/*
 * Declares how a Weex-rendered H5Page is created from an H5Context and an H5Bundle.
 */
package com.alibaba.lightapp.runtime.eapp.core.service;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Page;

public interface MiniNebulaService {
	public H5Page createWeexPage(H5Context context, H5Bundle bundle );
}
