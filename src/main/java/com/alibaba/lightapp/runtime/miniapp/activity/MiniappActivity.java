package com.alibaba.lightapp.runtime.miniapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.lightapp.runtime.ariver.engine.h5engine.webview.viewwarp.NXWebView;
import com.alibaba.lightapp.runtime.miniapp.MiniappInstance;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppInstanceManager;
import com.alibaba.lightapp.runtime.miniapp.view.BaseNavbarView;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.data.H5ParamHolder;

/**
 * A mini app's screen: the running instance of the app named by the "appId" extra and its first
 * page, loading the "url" extra, under its title bar (an engine page when "ddAriver" is set). A
 * launch through the container ("asyncIndex") adds the parameters the container delivered for it.
 * Without an appId the screen closes. Back asks the page's leave confirm first, when it set one.
 */
public class MiniappActivity extends Activity {
    private MiniappInstance mMiniappInstance;
    private NXWebView mNXWebView;
    private BaseNavbarView mNavbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        Bundle delivered = H5ParamHolder.getDeliveredPageParam(options.getString("asyncIndex"));
        if (delivered != null) {
            options.putAll(delivered);
        }
        mMiniappInstance = MiniAppInstanceManager.getInstance().getMiniAppInstance(this, options);
        if (mMiniappInstance == null) {
            finish();
            return;
        }
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(options);
        H5Page page;
        if (options.getBoolean("ddAriver", false)) {
            // run by the mini-app engine: the page gets its own web view and client
            mNXWebView = new NXWebView(this, bundle, new AppNode(options.getString("appId"), options.getString("appVersion")));
            page = mNXWebView.getPage();
        } else {
            page = ((com.alibaba.lightapp.runtime.eapp.core.service.MiniH5Service) com.alipay.mobile.nebula.util.H5Utils
                    .findServiceByInterface(com.alibaba.lightapp.runtime.eapp.core.service.MiniH5Service.class.getName()))
                    .createPage(this, this, bundle);
        }
        BaseNavbarView navbar = new BaseNavbarView(this);
        mNavbar = navbar;
        page.setH5TitleBar(navbar);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(navbar);
        root.addView(page.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        mNavbar.confirmLeave(super::onBackPressed);
    }

    @Override
    protected void onDestroy() {
        if (mNXWebView != null) {
            mNXWebView.release();
        }
        super.onDestroy();
    }

    public MiniappInstance getMiniappInstance() {
        return mMiniappInstance;
    }
}
