/*
 * Starts and stops the web module. start checks for an Application and registers JS API services
 * and interceptors, both the built-in ones and any passed in the context map. If an H5Service is
 * found, it then wires the bridge plugins, error page and SSL providers, the URL handler, open-URL
 * and open-scheme processors, a route, and initializers. If no H5Service is found, start returns
 * right after the JS API registration. stop only unregisters the UrlHandler.
 */
package com.alibaba.taurus.web.core;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.web.core.processor.OpenAppProcessor;
import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Iterator;
import java.util.Map;

import taurus.ServiceRegistry;
import taurus.AppContext;
import taurus.ServiceLocator;
import taurus.ModuleActivator;
import taurus.Log2;
import taurus.OpenUrlProcessor;
import taurus.OpenSchemeProcessor;
import taurus.ProcessorManager;
import taurus.ActionRouter;
import taurus.H5CacheInterceptor;
import taurus.TaurusJsApiExtPlugin;
import taurus.WebServiceImpl;
import taurus.H5ConfigInitializer;
import taurus.H5ResourceInitializer;
import taurus.SharedJsApiInterceptor;
import taurus.PreloadService;
import taurus.H5EnvironmentManager;
import taurus.DefaultJsApiServiceBasket;
import taurus.DefaultJsApiInterceptor;
import taurus.WebPageProcessor;
import taurus.WebLinkProcessor;
import taurus.TaurusErrorPageView;
import taurus.TaurusSslErrorHandler;
import taurus.JsApiInterceptor;
import taurus.JsApiService;
import taurus.JsApiServiceBasket;
import taurus.JsApiRegistry;
import taurus.WebModuleComponent;
import taurus.UrlHandler;

public class WebActivator extends ModuleActivator {
	
	public static final String TAG = "WebActivator";
	public static final String MODULE = "WebCoreImpl";

	@Override
	public void lazyInit() {
	}

	@Override
	public void stop() {
		ServiceLocator.unregisterService(UrlHandler.class);
	}
	public static final String APPLICATION = "application";
	@Override
	public void start(Map<String, Object> context) {
		// The context must hold an Application under "application". The entry is then removed from
		// the caller's map before the remaining entries are scanned.
		if (context == null || context.get(APPLICATION) == null || !(context.get(APPLICATION) instanceof Application)) {
			throw new IllegalArgumentException("WebActivator need application object");
		}
		context.remove(APPLICATION);

		//添加拦截器、插件服务篮子
		addJsApiServiceBasket(new DefaultJsApiServiceBasket());
		//添加拦截器
		addJsApiInterceptor(new DefaultJsApiInterceptor());
		// Interceptors are registered in this order: default, shared, cache, and then any from the
		// context map.
		addJsApiInterceptor(SharedJsApiInterceptor.getInstance());
		addJsApiInterceptor(new H5CacheInterceptor());
		//判断是否有添加jsapi服务篮子以及js服务拦截器
		process(context);
		
		// The H5 global application comes from ServiceRegistry, not from the Application passed in
		// the context.
		H5GlobalApplication.setApplication(ServiceRegistry.getInstance().getApplication());
		H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
		if (h5Service == null) {
			Log2.error(MODULE, TAG,"h5Service == null");
			return ;
		}

		// The event list is fixed here from the actions JsApiRegistry reports after the baskets
		// above were added.
		registerH5Plugin(h5Service,TaurusJsApiExtPlugin.class.getName(), "taurus", "page", JsApiRegistry.getActions().toArray(new String[]{}));
		String[] sessionEvent = {TaurusInvokeJsApiPlugin.ACTION_TAURUS_INVOKE};
		// The same plugin class is registered again in session scope, this time only for the
		// taurusInvoke action.
		registerH5Plugin(h5Service,TaurusJsApiExtPlugin.class.getName(), "taurus", "session", sessionEvent);

		//自定义H5ErrorPage加载失败页面
		h5Service.getProviderManager().setProvider(H5ErrorPageView.class.getName(), new TaurusErrorPageView());

		//自定义SSL错误处理
		ConfigService configService = ServiceLocator.getService(ConfigService.class);
		// The SSL handler is only installed when ConfigService exists and the value equals "true"
		// in any case. "true" is passed as the fallback value.
		if (configService != null && configService.getValue("app_config", "h5_ssl_error", "true").equalsIgnoreCase("true")) {
			h5Service.getProviderManager().setProvider(H5ReceivedSslErrorHandler.class.getName(), new TaurusSslErrorHandler());
		}
		
		WebServiceImpl webService = new WebServiceImpl();
		// stop unregisters this same UrlHandler.
		ServiceLocator.registerService(UrlHandler.class, webService);
		webService.registerLanguageReceiver();

		H5EnvironmentManager.getInstance().init();
		
		//打开第三方app的回路
		ProcessorManager handlerService = ServiceLocator.getService(ProcessorManager.class);
		if (handlerService != null) {
			// Each of the three processors is added for both URL and scheme opening, in the order
			// page, link, app.
			handlerService.addProcessor(OpenUrlProcessor.class, WebPageProcessor.INSTANCE);
			handlerService.addProcessor(OpenUrlProcessor.class, WebLinkProcessor.INSTANCE);
			handlerService.addProcessor(OpenUrlProcessor.class, OpenAppProcessor.INSTANCE);
			handlerService.addProcessor(OpenSchemeProcessor.class, WebPageProcessor.INSTANCE);
			handlerService.addProcessor(OpenSchemeProcessor.class, WebLinkProcessor.INSTANCE);
			handlerService.addProcessor(OpenSchemeProcessor.class, OpenAppProcessor.INSTANCE);
		}
		
		//打开轻应用
		ActionRouter appBridge = ActionRouter.INSTANCE;
		appBridge.register("/action/open_tiny_app");

		H5ConfigInitializer.init();
		H5ResourceInitializer.init();
		// The local broadcast goes out after the config and resources are initialized, so
		// listeners can rely on both.
		LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("ACTION_WEB_MODULE_INIT_FINISH"));

		//初始化可替换的预加载服务
		PreloadService.INSTANCE.init();

		ServiceLocator.register(new WebModuleComponent());
	}

	private void registerH5Plugin(H5Service h5Service, String className,
		String bundleName, String scope, String[] events) {

		H5PluginConfig h5Plugin = new H5PluginConfig();
		h5Plugin.className = className;
		h5Plugin.bundleName = bundleName;
		h5Plugin.scope = scope;
		h5Plugin.setEvents(mergerEventStr(events));

		h5Service.addPluginConfig(h5Plugin);
	}

	/**
	 * Joins the events with "|" between them. For example, {"a","b","c"} gives "a|b|c", one event
	 * gives no separator, and an empty array gives "".
	 */
	private String mergerEventStr(String[] events) {
		StringBuilder eventSb = new StringBuilder();
		for (int i=0;i < events.length;i++) {
			eventSb.append(events[i]);
			if(i < events.length-1) {
				eventSb.append("|");
			}
		}
		return eventSb.toString();
	}
	
	private void process(Map<String, Object> context) {
		if (context == null) {
			return ;
		}
		
		for (Iterator<String> iter = context.keySet().iterator(); iter.hasNext(); ) {
			String key = iter.next();
			Object object = context.get(key);
			// An entry that is both a basket and an interceptor is only added as a basket. Entries
			// of any other type are ignored.
			if (object instanceof JsApiServiceBasket) {
				addJsApiServiceBasket((JsApiServiceBasket)object);
			} else if (object instanceof JsApiInterceptor) {
                addJsApiInterceptor((JsApiInterceptor)object);
			}
		}
	}
	
	private void addJsApiInterceptor(JsApiInterceptor serviceIntercaptor) {
		if (serviceIntercaptor != null) {
            JsApiRegistry.addInterceptor(serviceIntercaptor);
		}
	}	
	private void addJsApiServiceBasket(JsApiServiceBasket basket) {
		// A null basket, or one with no services, is skipped.
		if (basket == null || basket.getServices() == null || basket.getServices().size() <= 0) {
			return;
		}
		
		for (Iterator<JsApiService> iterator = basket.getServices().iterator(); iterator.hasNext(); ) {
			JsApiService item = iterator.next();
            JsApiRegistry.addService(item);
		}
	}
}
