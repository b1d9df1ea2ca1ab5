/*
 * Creates Weex pages. It gives the bundle defaults, prepares the session and page setup in
 * commonSet, and rejects pages whose config does not support Weex. It then copies the bundle's
 * listeners onto the existing session and asks the WeexInterface implementation for either a Tango
 * page (ddJointNavi "1002") or a plain Weex page. MiniH5ServiceImpl treats a null return as its
 * cue to fall back to webview.
 */
package com.alibaba.lightapp.runtime.eapp.core.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.weex.AbsWeexPageImplWrapper;
import com.alibaba.lightapp.runtime.weex.WeexInterface;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.apphandler.H5AppHandler;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5TabbarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.NebulaService;
import com.alipay.mobile.nebulacore.appcenter.center.H5AppCenter;

import java.util.List;

public class MiniNebulaServiceImpl implements MiniNebulaService {

	private static final String TAG = "MiniNebulaServiceImpl";

	@Override
	public H5Page createWeexPage(H5Context context, H5Bundle h5Bundle ) {

		// The elapsed time is logged only when the method reaches its end, not on the early null
		// returns.
		long timeStarts = System.currentTimeMillis();
		
		if (h5Bundle == null) {
			h5Bundle = new H5Bundle();
		}

		if (h5Bundle.getParams() == null) {
			h5Bundle.setParams(new Bundle());
		}

		// Checked after the bundle defaults, so a missing bundle is tolerated but an invalid
		// context still returns null.
		if (context == null || context.getContext() == null) {
			H5Log.e(TAG, "invalid h5 context!");
			return null;
		}

		String appId = H5Utils.getString(h5Bundle.getParams(), "appId");
		if( !TextUtils.isEmpty( appId )){
			// For a non-empty appId, asks the H5AppProvider to fetch the app from the server when
			// its local entry is empty. Without a provider the step is skipped.
			H5AppProvider h5AppProvider = (H5AppProvider)H5Utils.getProvider(H5AppProvider.class.getName());
			if( h5AppProvider != null ){
				h5AppProvider.getAppFromServerWhenAppIsEmpty( appId );
			}
		}
		
		// commonSet returns the params Bundle held by h5Bundle, so bundle and h5Bundle.getParams()
		// are the same object below.
		Bundle bundle = commonSet( context, h5Bundle, true);

		if (!MiniAppUtil.isPageConfigSupportWeex( bundle)) {
			MiniLogger.traceApp( TAG, "page config didn't support weex render mode");
			return null;
		}

		// Listeners such as MiniListener are copied onto the session Nebula holds for the params'
		// sessionId. Null entries are skipped, and if no session is found the listeners stay
		// unattached.
		if( bundle != null ){
			String session_id = bundle.getString("sessionId");
			if (!TextUtils.isEmpty(session_id)) {
				NebulaService service = Nebula.getService();
				if (service != null) {
					H5Session session = service.getSession(session_id);
					if (session != null) {
						List<H5Listener> listeners = h5Bundle.getListeners();
						// 将bundle中的监听器加入session
						if (listeners != null && !listeners.isEmpty()) {
							for (int i = 0; i < listeners.size(); i++) {
								H5Listener l = listeners.get(i);
								if (l != null) {
									session.addListener(l);
								}
							}
						}
					}
				}
			}
		}

		H5Page page;
		String ddJointNavi = h5Bundle.getParams().getString( "ddJointNavi" );
		if(TextUtils.equals( "1002", ddJointNavi )){
			if(  bundle != null ){
				// The fallback is disabled before creation. If the wrapper still reports a forced
				// fallback, it runs its own fallback action and this method returns null.
				bundle.putBoolean( "disable_default_fallback", true );
			}
			page = WeexInterface.getInterfaceImpl().createTangoWeexPageImpl( context.getContext(), bundle );
			if( null != page ){
				AbsWeexPageImplWrapper  wrapper = ( AbsWeexPageImplWrapper)page;
				//fallback if need.
				if( wrapper.isNeedForceFallback() ){
					wrapper.handleFallbackAction();
					return null;
				}
			}
		}else{
			page = WeexInterface.getInterfaceImpl().createWeexPageImpl( context.getContext(), bundle );
		}
		
		MiniLogger.traceApp( TAG, "create weex page done : " + (System.currentTimeMillis() - timeStarts));
		return page;
	}

	/**
	 * A session is initialised only when the params lack sessionId. Tab data cached for the appId
	 * is then cleared, and H5AppCenter sets up the page, told whether the params already record a
	 * permission check.
	 */
	private Bundle commonSet( H5Context context, H5Bundle h5Bundle, boolean mustSetPageSpace ){
		//init params
		Bundle bundle = h5Bundle.getParams();

		String appId = H5Utils.getString(bundle, "appId");

		if (!bundle.containsKey("sessionId")) {
			Nebula.initSession(appId, bundle, context);
		}

		boolean hasCheckedWeexPermission = H5AppHandler.hasCheckParam(bundle);

		H5TabbarUtils.clearTabDataByAppId( appId);
		H5AppCenter.setupPage( bundle, hasCheckedWeexPermission);
		return bundle;
	}
}
