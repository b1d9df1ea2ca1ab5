/*
 * Builds a dialog of call-type choices from QuickCallParams, and on a tap places that call and
 * answers a QuickCallResult. showMenu filters the requested types to known, distinct ones and
 * labels them. call then either opens the dialer at once on the caller's thread, or for free and
 * biz calls asks CreateCallProxy.createOnServer for a call id on a ThreadPool worker. quickCall
 * wraps this for the fixed free and phone pair, reduces the result to its type and turns a cancel
 * into a success of -1.
 */
package com.alibaba.lightapp.runtime.rpc.proxy;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.wukong.user.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import taurus.DataCallback;
import taurus.LongParser;
import taurus.QuickCallParams;
import taurus.QuickCallResult;

/**
 * The quick-call menu: the user picks how to call a number (or a user), the call is placed and the
 * chosen type is answered. Call types are {@link CreateCallProxy}'s.
 */
public class TeleConfQuickCallProxy {

    /** Free call or phone call to the number; answers the type, or -1 when the menu is cancelled. */
    public void quickCall(Activity activity, final String phoneNumber, final DataCallback<Integer> callback) {
        final QuickCallParams params = new QuickCallParams();
        params.phoneNumber = phoneNumber;
        // Only these two types are offered here, so biz calls can be reached only through
        // quickCallList.
        params.typeList = Arrays.asList(CreateCallProxy.TYPE_FREE_CALL, CreateCallProxy.TYPE_SYSTEM_CALL);
        showMenu(activity, params, new DataCallback<QuickCallResult>() {
            @Override
            public void onDataReceived(QuickCallResult result) {
                callback.onSuccess(result.callType);
            }

            @Override
            public void onException(String code, String reason) {
                // -1 is the code showMenu sends on cancel; any other failure, such as no types, no
                // number or a call not placed, passes through.
                if ("-1".equals(code)) {
                    callback.onSuccess(-1);
                } else {
                    callback.onFailure(code, reason);
                }
            }
        });
    }

    /** The call types of the params' list; a cancelled menu is error -1, a refused call error 9. */
    public void quickCallList(Activity activity, QuickCallParams params, DataCallback<QuickCallResult> callback) {
        showMenu(activity, params, callback);
    }

    /**
     * Zero marks a type with no label, and showMenu drops such types.
     */
    private static int label(int type) {
        switch (type) {
            case CreateCallProxy.TYPE_FREE_CALL:
                return R.string.dt_conference_business_call;
            case CreateCallProxy.TYPE_SYSTEM_CALL:
                return R.string.dt_conference_single_normalcall;
            case CreateCallProxy.TYPE_BIZ_CALL:
                return R.string.dt_smart_bizcall;
            default:
                return 0;
        }
    }

    private void showMenu(final Activity activity, final QuickCallParams params, final DataCallback<QuickCallResult> callback) {
        final List<Integer> types = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (Integer type : params.typeList) {
            // Nulls, unknown types and repeats are skipped, which keeps types and labels
            // index-aligned; for example [1, 5, 1, 2] gives types [1, 2].
            if (type != null && label(type) != 0 && !types.contains(type)) {
                types.add(type);
                labels.add(activity.getString(label(type)));
            }
        }
        // Every requested type was dropped, for example an empty or all-unknown list, so no dialog
        // is shown and error 2 answers.
        if (types.isEmpty()) {
            callback.onFailure("2", "no known call type");
            return;
        }
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(params.title)) {
            builder.setTitle(params.title);
        }
        builder.setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row; it indexes types because labels was built in the same
                // order.
                call(activity, params, types.get(which), types, callback);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onFailure("-1", "canceled");
            }
        });
        builder.show();
    }

    private void call(Activity activity, final QuickCallParams params, final int type, final List<Integer> types,
            final DataCallback<QuickCallResult> callback) {
        // A phone call only opens the dialer, so it succeeds without a call id and without going
        // through a worker.
        if (type == CreateCallProxy.TYPE_SYSTEM_CALL) {
            if (TextUtils.isEmpty(params.phoneNumber)) {
                callback.onFailure("2", "no phone number");
                return;
            }
            new CreateCallProxy().createSystemCall(activity, params.phoneNumber);
            callback.onSuccess(result(type, null, types));
            return;
        }
        // The server call and the mobile lookup run here, so this callback's answers arrive on the
        // pool's thread.
        ThreadPool.execute(() -> {
            String callId;
            if (type == CreateCallProxy.TYPE_BIZ_CALL) {
                callId = CreateCallProxy.createOnServer(type, null, params.phoneNumber, true);
            } else {
                // An explicit uid wins; otherwise the phone number is resolved through
                // UserService; with neither, uid stays 0 and no call is placed.
                long uid = !TextUtils.isEmpty(params.uid) ? LongParser.parse(params.uid)
                        : TextUtils.isEmpty(params.phoneNumber) ? 0 : UserService.getInstance().getOrCreateByMobile(params.phoneNumber).uid;
                callId = uid == 0 ? null : CreateCallProxy.createOnServer(type, Collections.singletonList(uid), null, false);
            }
            // createOnServer returns null after showing its own failure toast, so the caller gets
            // only error 9 here.
            if (callId == null) {
                callback.onFailure("9", "the call was not placed");
            } else {
                callback.onSuccess(result(type, callId, types));
            }
        });
    }

    private static QuickCallResult result(int type, String callId, List<Integer> types) {
        QuickCallResult result = new QuickCallResult();
        result.success = true;
        result.callType = type;
        result.callId = callId;
        // callTypeList echoes the filtered types shown in the menu, not the requested list.
        result.callTypeList = types;
        return result;
    }
}
