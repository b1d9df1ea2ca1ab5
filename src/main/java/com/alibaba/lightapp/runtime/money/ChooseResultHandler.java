/*
 * Turns a contact-picker result into a list of RequestMoneyUser entries, broadcasts the list
 * locally with the stored callback id, and then finishes the picking activity. doLogic reads the
 * chosen user identities from the Intent in args[0] and builds one entry per non-null identity. It
 * converts each media id into an avatar URL when a config flag is on. The broadcast is sent even
 * when the input is missing or empty, carrying an empty list, so every doLogic call answers its
 * callback id.
 */
package com.alibaba.lightapp.runtime.money;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.lightapp.runtime.util.UriUtils;

import java.util.ArrayList;

import taurus.ServiceRegistry;
import taurus.ThreadManager;

public class ChooseResultHandler implements ActivityLogicInjecter {

    private static final long serialVersionUID = 1416838510248600700L;

    /**
     * Echoed in the result broadcast under extra_callback_id, so the receiver can tell which
     * request the contact list answers.
     */
    private String mCallbackId;

    public ChooseResultHandler(String callbackId) {
        mCallbackId = callbackId;
    }

    @Override
    public void doLogic(Activity activity, Object[] args) {
        ArrayList<RequestMoneyUser> users = new ArrayList<>();
        // A null activity, empty args or a non-Intent first argument skips parsing, leaving users
        // empty but still broadcast below.
        if (activity != null && (args != null && args.length >= 1) && (args[0] instanceof Intent)) {
            Intent intent = (Intent)args[0];

            ArrayList<UserIdentityObject> userIdentities = (ArrayList<UserIdentityObject>)intent.getSerializableExtra("choose_user_identities");
            // A null or empty selection also yields an empty list rather than no broadcast.
            if (userIdentities != null && !userIdentities.isEmpty()) {
                // Read once before the loop with true as the default, so all users in one result
                // are converted the same way.
                boolean enable = ConfigInterface.getInterfaceImpl().getLemonBooleanValue(ConfigKey.JSAPI_MEDIA_ID_TO_URL_ENABLE, true);
                for (UserIdentityObject userIdentity : userIdentities) {
                    // Null identities are dropped, so three identities with one null produce a
                    // list of two users.
                    if (userIdentity != null) {
                        RequestMoneyUser user = new RequestMoneyUser();
                        user.uid = userIdentity.uid;
                        user.nick = userIdentity.nick;
                        String avatarUrl = userIdentity.mediaId;
                        // With the flag off, the raw media id is stored as avatarURL unchanged.
                        if (enable) {
                            avatarUrl = UriUtils.mediaIdtoUrl(avatarUrl);
                        }
                        user.avatarURL = avatarUrl;
                        users.add(user);
                    }
                }
            }
        }

        // The application context, not the activity, backs the broadcast, so it still works when
        // activity is null.
        Application context = ServiceRegistry.get().getApplication();
        Intent contactPickerResult = new Intent("action_request_money_pick_result_contact")
                .putExtra("extra_contact_list", users)
                .putExtra("extra_callback_id", mCallbackId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(contactPickerResult);

        // Finishing only after the broadcast has been sent, and only for a live activity, avoids
        // finishing a null or already invalid activity.
        if (activity != null && ThreadManager.isActivityValid(activity)) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
    }
}
