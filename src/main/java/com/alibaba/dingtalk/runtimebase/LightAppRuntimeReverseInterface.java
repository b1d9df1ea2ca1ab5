package com.alibaba.dingtalk.runtimebase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import taurus.PluginRegistry;
import taurus.ReverseServiceRegistry;

/**
 * What the light-app runtime asks of the app: here, opening a page in the app's common web
 * screen.
 */
public abstract class LightAppRuntimeReverseInterface {
    /**
     * The implementation the light-app module registered by this interface's name, else the one
     * the extension registry provides (null before the start builds it).
     */
    public static LightAppRuntimeReverseInterface getInterfaceImpl() {
        Object registered = ReverseServiceRegistry.getInstance().get(LightAppRuntimeReverseInterface.class.getName());
        if (registered instanceof LightAppRuntimeReverseInterface) {
            return (LightAppRuntimeReverseInterface) registered;
        }
        PluginRegistry registry = PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(LightAppRuntimeReverseInterface.class);
    }

    /**
     * Sets up the light-app business once the runtime is registered (tcore: the card data center).
     */
    public void initBiz() {
    }

    /**
     * A card widget for the render mode in params ("renderMode"); the runtime's implementation
     * makes it, none here.
     */
    public com.alibaba.lightapp.runtime.miniapp.IMiniWidget getMiniWidgetInstance(Context context, Bundle params) {
        return null;
    }

    /** Starts the step counting service; the runtime's implementation does. */
    public void startStepCountService() {
    }

    /**
     * Runs a mini app's script over the given requests; the callback gets its results. Without a
     * script engine for the app, it gets an exception.
     */
    public void execMiniAppJS(String miniAppId, java.util.List<?> requests, com.alibaba.wukong.Callback callback) {
        if (callback != null) {
            callback.onException("no_script_engine", "no script engine for mini app " + miniAppId);
        }
    }

    /**
     * The event channel of the namespace, shared by its pages.
     */
    public com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel getUniqueChannel(String namespace) {
        return com.alibaba.lightapp.runtime.miniapp.channel.UniqueChannel.of(namespace);
    }

    /**
     * Opens the bundle's "url" in the app's web screen, with the bundle as its extras.
     */
    public void navToCommonWebView(Context context, Bundle bundle) {
        String url = bundle == null ? null : bundle.getString("url");
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
