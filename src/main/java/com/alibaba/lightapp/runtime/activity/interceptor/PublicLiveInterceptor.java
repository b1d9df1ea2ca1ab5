/*
 * Decides whether a matched H5 live URL opens in the native live page instead. It needs the
 * lifecycle artifact and an active foreground activity, then tests two kinds in turn, each gated
 * by its own LiveInterface switch. A public live has a liveUuid and type 2; a classroom has a
 * liveUuid, type 3 and a roomId. On a match it navigates the top activity to SCHEME with the
 * original URL as an extra and returns true, so the caller treats the URL as handled; otherwise it
 * returns false.
 */
package com.alibaba.lightapp.runtime.activity.interceptor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import taurus.Navigator;
import taurus.StringUtils;
import taurus.ThreadManager;

/*Live interceptor*/
public class PublicLiveInterceptor implements IInterceptor {

    /**
     * Target page; the live data travels in the url extra, not in this address.
     */
    private static final String SCHEME = "https://live.dingtalk.com/live.html";
    private static final String LIVE_UUID = "liveUuid";
    private static final String TYPE = "type";
    private static final String PUBLIC_TYPE = "2";
    private static final String CLASSROOM_TYPE = "3";
    private static final String ROOM_ID = "roomId";


    @Override
    public boolean intercept(String path, final String url) {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (monitor == null) {
            RuntimeTrace.trace("H5", null, "monitor null");
            return false;
        }

        // Navigation needs an activity to start from, so a missing or inactive foreground activity
        // declines the URL.
        Activity activity = monitor.getForegroundTopActivity();
        if (!ThreadManager.isActivityActive(activity)){
            RuntimeTrace.trace("H5", null, "activity inActive");
            return false;
        }
        // Logged before either kind is checked, so it also appears for URLs that are not
        // intercepted.
        RuntimeTrace.trace("H5", null, StringUtils.concat("jump2 ", SCHEME));

        // Public live is tested first; a type 2 URL never matches the classroom test, which needs
        // type 3.
        if (LiveInterface.getInterfaceImpl().isPublicLiveInterceptorEnable() && isPublicLive(url)) {
            RuntimeTrace.trace("H5", null, "public live intercept");
            jumpToNativePage(url, activity);
            return true;
        }

        if (LiveInterface.getInterfaceImpl().isClassroomInterceptorEnable() && isClassroom(url)) {
            RuntimeTrace.trace("H5", null, "classroom intercept");
            jumpToNativePage(url, activity);
            return true;
        }

        return false;
    }

    private void jumpToNativePage(final String url, Activity activity) {
        Navigator.getNavigator(activity).to(SCHEME, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // Wi-Fi auto-play is requested on every jump, and the full URL with its query is
                // passed on.
                intent.putExtra("intent_key_live_auto_play_in_wifi", true);
                intent.putExtra("url", url);
                return intent;
            }
        });
    }

    /**
     * For example, ?liveUuid=abc&type=2 is a public live, while a missing liveUuid or any other
     * type gives false; a parse error leaves both values null, which also gives false.
     */
    private boolean isPublicLive(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            String liveUuid = null;
            String type = null;
            try {
                Uri uri = Uri.parse(url);
                type = uri.getQueryParameter(TYPE);
                liveUuid = uri.getQueryParameter(LIVE_UUID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(liveUuid) && TextUtils.equals(type, PUBLIC_TYPE)) {
                result = true;
            }
        }
        return result;
    }

    private boolean isClassroom(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            String liveUuid = null;
            String type = null;
            String roomId = null;
            try {
                Uri uri = Uri.parse(url);
                type = uri.getQueryParameter(TYPE);
                liveUuid = uri.getQueryParameter(LIVE_UUID);
                roomId = uri.getQueryParameter(ROOM_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A classroom also needs a non-empty roomId, as in ?liveUuid=abc&type=3&roomId=9.
            if (!TextUtils.isEmpty(liveUuid) && TextUtils.equals(type, CLASSROOM_TYPE) && !TextUtils.isEmpty(roomId)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String getName() {
        return "PublicLiveInterceptor";
    }
}
