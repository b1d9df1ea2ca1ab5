/*
 * A fragment that shows a web view inside a container view and loads the URL given in its
 * arguments. The container is either a view preloaded under the key "WorkFragment" or the inflated
 * layout. Before the view exists, loadH5Url stores the URL in the argument bundle, and
 * onCreateView reads it from there. After the view exists, loadH5Url loads the URL straight into
 * the live web view. onDestroyView destroys and drops the web view, so later loadH5Url calls go
 * back to the argument path.
 */
package com.alibaba.taurus.web.core;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.lightapp.runtime.view.RuntimeWebViewLayout;
import com.uc.webview.export.WebView;

import taurus.AppContext;
import taurus.ViewPreloader;
import taurus.Log2;
import taurus.H5Resources;

public class H5Fragment extends com.alibaba.dinggov.ui.BaseFragment {


	private String appIdKey = "appId";
	private String urlKey = "url";
	protected WebView webView;
	private View fragmentView;
	protected boolean userVisible = false;
	public void setUserVisible(boolean userVisible) {
		this.userVisible = userVisible;
	}

	/**
	 * Before onCreateView, or after onDestroyView, the URL is only stored for later. An empty URL
	 * leaves any earlier stored URL in place.
	 */
	public void loadH5Url(String url){
		if(webView != null){
			webView.loadUrl(url);
		}else{
			Bundle bundle = getArguments();
			if(bundle == null){
				bundle = new Bundle();
			}

			if (!TextUtils.isEmpty(url)) {
				bundle.putString(urlKey, url);
			}
			setArguments(bundle);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//获取contentView缓存
		fragmentView = ViewPreloader.getInstance().getView("WorkFragment");
		// A preloaded view is reused when available. Otherwise the layout is inflated unattached.
		// The preloaded view is given ViewPager layout params here; the framework attaches it to the container.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(H5Resources.layout.web_h5_fragment, container, false);
		} else {
			Log2.debug("Web", "H5Fragment", "use the pre loaded view!");
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			fragmentView.setLayoutParams(layoutParams);
		}
		Bundle arg = getArguments();
		if (arg != null) {
			Bundle bundle = new Bundle();
			// The app id takes priority, and the URL is only checked when the app id is empty.
			// When both are missing, debug builds throw and release builds log and go on.
			if (!TextUtils.isEmpty(arg.getString(appIdKey))) {
				bundle.putString(appIdKey, arg.getString(appIdKey));
			} else if (!TextUtils.isEmpty(arg.getString(urlKey))) {
				bundle.putString(urlKey, getArguments().getString(urlKey));
			} else if (AppContext.isDebug()) {
				throw new IllegalArgumentException("AppId or Url must not be null at the same time!");
			} else {
				Log2.error("HOME", "H5Fragment", "AppId or Url must not be null at the same time!");
			}
			// Any failure while building or loading the web view is logged, and the bare container
			// is still returned.
			try {
				RuntimeWebViewLayout webViewLayout = new RuntimeWebViewLayout(getContext());
				webViewLayout.initWebView();
				webView = webViewLayout.getWebView();
				((FrameLayout) fragmentView).addView(webViewLayout);
				// The URL is read from the original arguments, so with only an app id set this
				// loads null.
				webView.loadUrl(arg.getString(urlKey));
			} catch (Throwable t) {
				Log2.exception("HOME", "H5Fragment", "onCreateView:", t);
			}
		} else if (AppContext.isDebug()) {
			throw new IllegalArgumentException("You should call setH5AppId(String appId) or setH5Url(String url) first!");
		} else {
			Log2.error("HOME", "H5Fragment", "You should call setH5AppId(String appId) or setH5Url(String url) first!");
		}
		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		// The reference is cleared so that loadH5Url stops using a destroyed view.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isUserVisible) {
		super.setUserVisibleHint(isUserVisible);
		// fragmentView is still null before onCreateView runs, so a visibility change that early
		// is ignored.
		if (isUserVisible && fragmentView != null) {
			fragmentView.invalidate();
		}
	}
}
