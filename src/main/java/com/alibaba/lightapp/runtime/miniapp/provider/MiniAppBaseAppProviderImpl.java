/*
 * Request provider that fills every outgoing app request with this app's package name, a fixed
 * channel, the production environment, the configured request url and the client info from the
 * thread manager.
 */
package com.alibaba.lightapp.runtime.miniapp.provider;

import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;

import taurus.ServiceRegistry;
import taurus.ThreadManager;

/**
 * 显式申明MiniApp专用的H5App获取适配
 */
public class MiniAppBaseAppProviderImpl extends H5BaseAppProvider {
    /**
     * Request url set by the constructor; the no-argument constructor supplies a default endpoint.
     */
    private String mReqUrl;

    public MiniAppBaseAppProviderImpl() {
        this("https://nebula.alipay.com/api/app");
    }

    public MiniAppBaseAppProviderImpl(String url) {
        mReqUrl = url;
    }

    /**
     * Overwrites these fields on the request it is given and returns that same object.
     */
    @Override
    public AppReq setReq(AppReq req) {
        req.bundleid = ServiceRegistry.getInstance().getContext().getPackageName();
        req.channel = "offical";
        req.env = "production";
        req.httpReqUrl = mReqUrl;
        req.client = ThreadManager.getClientInfo(ServiceRegistry.getInstance().getContext());
        return req;
    }
}
