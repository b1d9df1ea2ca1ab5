/*
 * Answers the getAuthCode action by asking OAuthAccessor for the current page's app authorization.
 * If the app is auto-authorized or was authorized before, the returned code goes straight back to
 * the page. Otherwise a confirmation dialog is shown, and on confirmation the code is requested
 * through OpenAppAuthIService. Every completed path replies through the bridge context and records
 * auth status 1 for success or 0 for failure in PageAnomalyDetector. Error code 10003 marks a
 * service exception, and 10004 marks missing auth info or a refusal.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.rpc.OpenAppAuthIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.OpenAppAuthModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.OpenAppInfoModel;
import com.alibaba.lightapp.runtime.monitor.PageAnomalyDetector;
import com.alibaba.lightapp.runtime.permission.OAuthAccessor;
import com.alibaba.lightapp.runtime.view.MiniAppPersonalAuthDialog;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.laiwang.idl.client.ServiceFactory;

import taurus.ajg;
import taurus.aod;

/**
 * 获取用户 OPENAPP 的授权码
 */
public class MiniappAuthPlugin extends H5SimplePlugin{

    /**
     * The only action this plugin registers and handles.
     */
    private static final String ACTION = "getAuthCode";

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction(ACTION);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        // Other actions are passed on to H5SimplePlugin.
        if (ACTION.equals(event.getAction())) {
            H5Page h5Page = event.getH5page();
            // Without a page, no app id can be read; the event is consumed and no result or error
            // is sent.
            if (h5Page == null) {
                return true;
            }
            final Activity activity = event.getActivity();
            // The app id comes from the page's startup parameters and is reused for the dialog's
            // authorization request.
            final String appId = H5Utils.getString(h5Page.getParams(), "appId");
            OAuthAccessor.getInstance().requestAuthByPersonalMiniApp(appId, new OAuthAccessor.AuthInfoCallback() {
                @Override
                public void onAuthInfoReceived(OpenAppAuthModel model) {
                    if (model != null) {
                        // The autoAuth and hasAuthed branches act the same way: the model's
                        // authCode is returned without asking the user.
                        if (model.autoAuth) {
                            callbackAuthCode(model.authCode);
                        } else if (model.hasAuthed) {
                            callbackAuthCode(model.authCode);
                        } else {
                            // The activity captured in handleEvent hosts the dialog, and the final
                            // reply waits for the user's choice.
                            showConfirmDialog(activity, model.openAppInfo, appId);
                        }
                    } else {
                        callbackError(10004, "auth info is null");
                    }
                }

                @Override
                public void onException(String code, String error) {
                    // 10003 reports an exception from the authorization lookup; the message
                    // combines the code and error text.
                    callbackError(10003, aod.a(new String[]{code, ", ", error}));
                }

                private void showConfirmDialog(Activity activity, OpenAppInfoModel openAppInfoModel, final String miniAppId) {
                    MiniAppPersonalAuthDialog dialog = new MiniAppPersonalAuthDialog(activity).setOpenAppInfoModel(openAppInfoModel);
                    dialog.setOnAuthListener(new MiniAppPersonalAuthDialog.OnAuthListener() {
                        @Override
                        public void onOKClick() {
                            OpenAppAuthIService openAppAuthIService = ServiceFactory.get(OpenAppAuthIService.class);
                            // On success the returned string is sent to the page as the authCode.
                            openAppAuthIService.userAuthOpenApp4MiniApp(miniAppId, new ajg<String>() {
                                @Override
                                public void onLoadSuccess(String s) {
                                    callbackAuthCode(s);
                                }

                                @Override
                                public void onException(String errorCode, String error, Throwable throwable) {
                                    callbackError(10003, aod.a(new String[]{errorCode, ", ", error}));
                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {
                            // Dismissing with cancel counts as a failure and sets auth status 0.
                            callbackError(10004, "authorization refused");
                        }
                    });
                    dialog.show();
                }

                // Uses the bridge context captured from handleEvent, so the reply goes to the
                // caller that asked for the code.
                private void callbackAuthCode(String authCode) {
                    JSONObject result = new JSONObject();
                    result.put("authCode", authCode);
                    context.sendBridgeResult(result);
                    // 置授权得到状态
                    PageAnomalyDetector.getInstance().setAuthStatus(1);
                }

                // Shared by every failure path, so an error reply always comes with auth status 0.
                private void callbackError(int errCode, String errMsg) {
                    context.sendError(errCode, errMsg);
                    // 置授权失败状态
                    PageAnomalyDetector.getInstance().setAuthStatus(0);
                }
            });
            // The event is consumed right away; the result or error is sent later from the
            // callbacks.
            return true;
        }
        return super.handleEvent(event, context);
    }

}
