/*
 * Builds pages for a mini app. It tries a Weex page first when the bundle params mark one, and
 * falls back to a regular H5Service page when they don't or when Weex creation returns null. Both
 * paths attach a MiniListener holding the params Bundle. On session creation the listener hands
 * those params to the session; on page creation it appends the global page id to the "page" and
 * "url" params of non-tab pages. Weex pages go through a WalletContext and the MiniNebulaService
 * returned by Mini, with a MicroApplication resolved from the context.
 */
package com.alibaba.lightapp.runtime.eapp.core.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.core.WPKConfig;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppInstanceManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SsoFlagHolder;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.log.H5MainLinkMonitor;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.nebulacore.wallet.WalletContext;

public class MiniH5ServiceImpl implements MiniH5Service {

    private static final String TAG = "MiniH5ServiceImpl";

    @Override
    public H5Page createPage(Context context, Activity activity, H5Bundle bundle) {
        // Any missing input yields null rather than a page, so callers must handle null.
        if (context == null || activity == null || bundle == null || bundle.getParams() == null) {
            return null;
        }

        if (MiniAppUtil.isWeexPage(bundle.getParams())) {
            // 如果是weex页面

            H5Bundle weexBundle = new H5Bundle();
            // Bundle.clone is a shallow copy. Edits on the Weex path, such as removing
            // createPageSence, stay off the original params that the webview fallback reuses.
            Bundle params = (Bundle) bundle.getParams().clone();
            weexBundle.setParams(params);

            H5Page h5Page;

            // With keep-alive the passed context becomes the base of the WalletContext; otherwise
            // the activity does.
            if (MiniAppUtil.isNeedPageKeepAlive(params)) {
                // 需要页面保活时使用传入的context
                h5Page = createWeexPage(context, weexBundle);
            } else {
                h5Page = createWeexPage(activity, weexBundle);
            }

            if (h5Page != null) {
                return h5Page;
            }
            // weex页面创建失败, 降级为webview渲染
            bundle.getParams().putString("bundle_page_render", "webview");
            h5Page = createH5Page(activity, bundle);
            return h5Page;
        } else {
            return createH5Page(activity, bundle);
        }
    }

    /**
     * The listener is registered before H5Service sees the bundle, so it observes session and page
     * creation. A null bundle still reaches createPage, just without a listener. Returns null when
     * no H5Service is available.
     */
    public H5Page createH5Page(Activity activity, H5Bundle bundle) {
        // Create H5Page
        if (bundle != null && bundle.getParams() != null) {
            bundle.addListener(new MiniListener(bundle.getParams()));
        } else {
            MiniLogger.traceApp( TAG, "h5 bundle is null : add bundle listener fail");
        }

        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service != null) {
            H5Page page = h5Service.createPage(activity, bundle);
            return page;
        } else {
            return null;
        }
    }
    
    public H5Page createWeexPage(Context context, H5Bundle bundle){
    	H5Log.d( TAG, "createWeexPage " +context);
	        // For any non-null context that is not an H5Activity, the createPageSence key is
	        // dropped from the params; H5Activity contexts keep it.
	        if (context != null && !(context instanceof H5Activity ) ){
	        	if( bundle != null && bundle.getParams() != null ){
	        		bundle.getParams().remove( "createPageSence");
	        	}
	        }
	        setInitScene();
	        WalletContext walletContext = new WalletContext( context );
	        // setCommonCreatePage may replace a null bundle with a new one, so its return value is
	        // used from here on.
	        bundle = setCommonCreatePage( walletContext, bundle);
	        H5Page page = Mini.getMiniNebulaService().createWeexPage( walletContext, bundle);
	        return page;
    }
    
    private H5Bundle setCommonCreatePage(WalletContext request, H5Bundle bundle) {
		// init bundle
		if (bundle == null) {
			bundle = new H5Bundle();
		}
		if (bundle.getParams() == null) {
			bundle.setParams(new Bundle());
		}

		MicroApplication app = getMicroApplication(request);
		request.setMicroApplication(app);
		H5Log.d(TAG, "createWeexPage appId " + (app != null ? app.getAppId() : null));

		// The listener keeps a reference to the params Bundle itself, so later edits to those
		// params are visible to it.
		bundle.addListener( new MiniListener(bundle.getParams()));
		return bundle;
	}
    
	/**
	 * Prefers the activity application of a BaseActivity or BaseFragmentActivity context. When
	 * that yields null and the H5Context is a WalletContext, it returns the MicroApplication
	 * already stored on it.
	 */
	private MicroApplication getMicroApplication(H5Context h5Context) {
		
		if (h5Context == null)
			return null;
		MicroApplication microApp = null;
		Object ctx = h5Context.getContext();
		if (ctx instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) ctx;
			microApp = activity.getActivityApplication();

		} else if (ctx instanceof BaseFragmentActivity) {
			BaseFragmentActivity activity = (BaseFragmentActivity) ctx;
			microApp = activity.getActivityApplication();

		}

		if (microApp == null && h5Context instanceof WalletContext) {
			return  ((WalletContext) h5Context).getMicroApplication();

		}
		return microApp;
	}

	private void setInitScene(){
	}
	
    /**
     * Inner listener holding the params of the bundle it was added to; both page paths in this
     * class create one.
     */
    class MiniListener implements H5Listener {

    	private Bundle bundle = null;

        public MiniListener(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
        public void onSessionCreated(H5Session session) {
            // Only H5SessionImpl sessions receive the params, but every session type is still
            // logged and passed to the main-link monitor.
            if (session instanceof H5SessionImpl) {
                ((H5SessionImpl) session).setParams(bundle);
            }
            
            String appId = H5Utils.getString(bundle, "appId");
    		MiniLogger.traceApp( TAG, "onMiniAppSessionCreated " + appId);
    		H5MainLinkMonitor.triggerSessionCreateLink(session, appId);
        }

        @Override
        public void onSessionDestroyed(H5Session session) {
            H5SsoFlagHolder.setFlag( "laiwangDomains", true );
        }

        @Override
        public void onPageCreated(H5Page page ) {
            if( page instanceof H5PageImpl){
                if( page.getParams() == null ){
                    MiniLogger.traceApp( TAG, "onMiniAppPageCreated: page params is null ");
                    return;
                }

                // WPK config init runs only for H5PageImpl pages whose params carry a non-empty
                // url and a non-empty path; each early return skips it.
                String pageUrl = page.getParams().getString( "url");
                if( TextUtils.isEmpty( pageUrl)){
                    MiniLogger.traceApp( TAG, "onMiniAppPageCreated: page url is null ");
                    return;
                }

                String pagePath = MiniAppUtil.splitPagePathFromUrl( pageUrl);
                if( TextUtils.isEmpty( pagePath)){
                    MiniLogger.traceApp( TAG, "onMiniAppPageCreated: page path is null ");
                    return;
                }

                String currentAppId = page.getParams().getString( "appId");
                // Tab pages and paths that already contain a page id keep their path. Any other
                // path gets the global page id appended, and both "page" and "url" are rewritten
                // to match.
                if( !MiniAppUtil.isTabPage( currentAppId, pagePath ) && !MiniAppUtil.isContainedPageId( pagePath)){
                    pagePath = MiniAppUtil.appendPageId( pagePath, MiniAppInstanceManager.getInstance().getGlobalPageId());
                    page.getParams().putString( "page", pagePath);

                    pageUrl = MiniAppUtil.appendPagePathToUrl( pageUrl, pagePath);
                    page.getParams().putString( "url", pageUrl);
                } else {
                    MiniLogger.traceApp( TAG, "onMiniAppPageCreated: is tab page ");
                }
                //init WPKBiz
                WPKConfig.initWPKBizConfig(page);
            } else {
                MiniLogger.traceApp( TAG, "onMiniAppPageCreated: page is null ");
            }
        }

        @Override
        public void onPageDestroyed(H5Page page) {
        }
    }
}
