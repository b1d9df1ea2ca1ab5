package com.alibaba.lightapp.runtime.ariver.legacy.context;

import com.alipay.mobile.h5container.api.H5BridgeContext;

/**
 * The reply channel of a call made by the render (page script) of an engine-run app, as against
 * its worker.
 */
public interface TheOneLegacyRenderBridgeContext extends H5BridgeContext {
}
