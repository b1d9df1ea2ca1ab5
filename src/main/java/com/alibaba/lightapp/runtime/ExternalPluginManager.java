/*
 * Singleton that offers each JS API request to an external H5JsApiExtPlugin before normal
 * handling. handle asks the plugin whether it wants the request. If it does, handle returns true
 * and runs the plugin asynchronously, either at once or after the permission service permits the
 * call. Denials and permission errors go back to JS as error responses through
 * pluginManager.callbackToJs, keyed by req.callbackId. execAsync runs plugin.handle on the plugin
 * manager's async executor and sends the result.
 */
package com.alibaba.lightapp.runtime;

import com.alibaba.lightapp.runtime.module.ModuleProxy;
import com.alibaba.lightapp.runtime.module.plugin.runtime.H5JsApiExtPlugin;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

public class ExternalPluginManager {

    private ExternalPluginManager() {}

    public static ExternalPluginManager getInstance() {
        return ExternalPluginManager.Holder.INSTANCE;
    }

    /** Lets an external H5JsApiExtPlugin handle the request; returns true if it was taken over. **/
    public boolean handle(final ActionRequest req, PermissionService permissionService, final PluginManager pluginManager) {

        // Returns false without tracing, so the caller keeps handling the request itself.
        if (req == null || pluginManager == null) {
            return false;
        }

        try {

            final H5JsApiExtPlugin plugin = ModuleProxy.get(((H5JsApiExtPlugin.class)));

            if (plugin != null && plugin.needHandle(req)) {

                // With no permission service, the plugin runs with no authorization step.
                if (permissionService != null) {

                    permissionService.requestAction(req, new ActionContext() {
                        @Override
                        public void onPermit() {
                            RuntimeTrace.trace("JsApi", "", "ExternalPluginManager", "onPermit and execAsync:" + req.service + "." + req.action);
                            execAsync(req, plugin, pluginManager);
                        }

                        @Override
                        public void onDeny() {
                            RuntimeTrace.trace("JsApi", "", "ExternalPluginManager", "onDeny:" + req.service + "." + req.action);
                            // A denial is reported to JS as error code 7 with the message "Not
                            // authorized".
                            pluginManager.callbackToJs(new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(7, "Not authorized")), req.callbackId);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            RuntimeTrace.trace("JsApi", "", "ExternalPluginManager", "onError:" + req.service + "." + req.action);
                            pluginManager.callbackToJs(new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(errorCode, message)), req.callbackId);
                        }
                    });
                } else {
                    RuntimeTrace.trace("JsApi", "", "ExternalPluginManager", "execAsync:" + req.service + "." + req.action);
                    execAsync(req, plugin, pluginManager);

                }
                // Returns true as soon as the work is scheduled or the permission request is made;
                // the actual result reaches JS later through callbackToJs.
                return true;
            } else {
                RuntimeTrace.trace("JsApi", "", "ExternalPluginManager", "no plugin for action:" + req.service + "." + req.action);
                return false;
            }

        } catch (Exception e) {
            // Only exceptions thrown while finding or checking the plugin or starting the
            // permission request land here; failures inside the async task are handled in
            // execAsync.
            RuntimeTrace.trace("JsApi", "", "ExternalPluginManager", "error" + e.getMessage());
            return false;
        }
    }

    /**
     * Wraps plugin.handle in a task for pluginManager.doExecAsync and turns its outcome, null or
     * exception, into a JS callback.
     */
    private void execAsync(final ActionRequest req, final H5JsApiExtPlugin plugin, final PluginManager pluginManager) {
        pluginManager.doExecAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionResponse response = plugin.handle(req, pluginManager.getContext(), pluginManager);
                    if (response == null) {
                        // A null response counts as NO_RESULT.
                        response = new ActionResponse(ActionResponse.Status.NO_RESULT);
                    }
                    // The callback is skipped only for NO_RESULT with keepCallback set, leaving
                    // the plugin to answer later; NO_RESULT without keepCallback is still sent.
                    if (!(ActionResponse.Status.NO_RESULT == response.getStatus() && response.getKeepCallback())) {
                        pluginManager.callbackToJs(response, req.callbackId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from the plugin become an error response built by
                    // pluginManager.buildExceptionResult.
                    pluginManager.callbackToJs(pluginManager.buildExceptionResult(e), req.callbackId);
                }
            }
        }, true);
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    static class Holder {
        private static ExternalPluginManager INSTANCE = new ExternalPluginManager();

        private Holder() {}
    }
}
