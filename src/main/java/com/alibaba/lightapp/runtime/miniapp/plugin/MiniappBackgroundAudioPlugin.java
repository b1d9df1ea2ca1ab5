/*
 * Connects the page's background-audio actions to a shared audio manager and reports playback back
 * to the page. handleEvent sends each registered action to a handler. The setters keep title,
 * cover and origin URL in fields, while play, pause, stop, seek and src calls go to the manager.
 * The listener built in onPrepare turns manager callbacks into "audioManagerEvent" messages for
 * the page that last sent a play, pause, stop or setSrc request, and into local broadcasts that
 * show or hide a banner. Only setSrc hands that listener to the manager, so callbacks reach the
 * page only after a source has been set this way.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppBackgroundAudioManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.model.BackgroundAudioCustomConfig;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import taurus.ServiceRegistry;

/**
 * 小程序后台音乐
 */
public class MiniappBackgroundAudioPlugin extends MiniBasePlugin {

    private static final String TAG = "BackgroundAudioPlugin";

    /**
     * Action names the page calls; each is registered in onPrepare and dispatched in handleEvent.
     * Names ending in Sync are answered through the bridge context before the handler returns,
     * while play, pause, stop and seek send no direct result.
     */
    private static final String PLAY_BACKGROUND_AUDIO = "playBackgroundAudio";

    private static final String PAUSE_BACKGROUND_AUDIO = "pauseBackgroundAudio";

    private static final String STOP_BACKGROUND_AUDIO = "stopBackgroundAudio";

    private static final String SET_AUDIO_TITLE = "setBackgroundAudioTitleSync";

    private static final String GET_AUDIO_TITLE = "getBackgroundAudioTitleSync";

    private static final String SET_AUDIO_SRC = "setBackgroundAudioSrcSync";

    private static final String GET_AUDIO_SRC = "getBackgroundAudioSrcSync";

    private static final String SET_COVER_URL = "setBackgroundAudioCoverImgUrlSync";

    private static final String GET_COVER_URL = "getBackgroundAudioCoverImgUrlSync";

    private static final String GET_DURATION = "getBackgroundAudioDurationSync";

    private static final String GET_CURRENT_TIME = "getBackgroundAudioCurrentTimeSync";

    private static final String SEEK_BACKGROUND_AUDIO = "setBackgroundAudioSeekPosition";

    private static final String GET_PAUSED_STATUS = "getBackgroundAudioStatusSync";

    /**
     * Event name under which every playback notification (onPlay, onError, onTimeUpdate and the
     * rest) is posted to the page; the specific kind travels in the "type" field.
     */
    private static final String CALL_BACK_EVENT_TYPE = "audioManagerEvent";

    /**
     * 小程序的音频管理
     */
    private MiniAppBackgroundAudioManager mBackgroundAudioManager;

    /**
     * 当前请求的上下文
     */
    private H5Event mCurrentEvent;

    /**
     * 小程序的名字
     */
    private String mAppName;

    /**
     * 小程序icon的url
     */
    private String mAppIconUrl;

    /**
     * 音频标题
     */
    private String mAudioTitle;

    /**
     * 音频封面url
     */
    private String mCoverImgUrl;

    /**
     * 默认的封面url
     */
    private static final String DEFAULT_COVER_IMAGE_URL = "https://img.cdn.example/tfs/TB1_SbvqOMnBKNjSZFoXXbOSFXa-1221-1221.png";

    /**
     * 来源页面的url（home参数）
     */
    private String mOriginUrl;

    /**
     * Passed to the manager on each setSrc; its callbacks read mCurrentEvent, so they target
     * whichever page last issued a play, pause, stop or setSrc.
     */
    private OnPlayListener mOnPlayListener;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(PLAY_BACKGROUND_AUDIO);
        filter.addAction(PAUSE_BACKGROUND_AUDIO);
        filter.addAction(STOP_BACKGROUND_AUDIO);
        filter.addAction(SET_AUDIO_TITLE);
        filter.addAction(GET_AUDIO_TITLE);
        filter.addAction(SET_AUDIO_SRC);
        filter.addAction(GET_AUDIO_SRC);
        filter.addAction(SET_COVER_URL);
        filter.addAction(GET_COVER_URL);
        filter.addAction(GET_DURATION);
        filter.addAction(GET_CURRENT_TIME);
        filter.addAction(SEEK_BACKGROUND_AUDIO);
        filter.addAction(GET_PAUSED_STATUS);

        // Built once here, so every setSrc call reuses the same listener instance.
        mOnPlayListener = new OnPlayListener() {
            @Override
            public void onProgressListener(String id, int currentTime, int duration) {
                // Progress arrives in milliseconds and is truncated to whole seconds, e.g. 2999 ms
                // reports 2; the duration argument is not used.
                callbackTimeUpdateEvent(currentTime / 1000);
            }

            @Override
            public void onPlayStateListener(String audioId, int state) {
                // Manager state codes map to page events: 1 play, 3 pause, 2 stop, 6 ended, 8
                // waiting, and any other code is dropped. Play shows the banner, pause, stop and
                // end hide it, and stop and end also broadcast a stop notice.
                switch (state) {
                    case 1:
                        addBanner();
                        callbackEvent("onPlay");
                        break;
                    case 3:
                        removeBanner();
                        callbackEvent("onPause");
                        break;
                    case 2:
                        removeBanner();
                        noticeStop();
                        callbackEvent("onStop");
                        break;
                    case 6:
                        removeBanner();
                        noticeStop();
                        callbackEvent("onEnded");
                        break;
                    case 8:
                        callbackEvent("onWaiting");
                    default:
                        break;
                }
            }

            @Override
            public void onRequestStart(String id) {

            }

            @Override
            public void onRequestFinsh(String id, int code) {

            }

            // Errors forward the manager's code and message to the page and hide the banner, but
            // send no stop broadcast.
            @Override
            public void onPlayErrorListener(String id, int errorCode, String errorMsg) {
                callbackErrorEvent(errorCode, errorMsg);
                removeBanner();
            }
        };
    }

    /**
     * Re-fetches the manager singleton on every call, so each handler below sees it. If a handler
     * throws, the Throwable is logged with the action, and the event is then passed to the base
     * class as if it had not matched.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        mBackgroundAudioManager = MiniAppBackgroundAudioManager.getInstance();
        String action = event.getAction();
        try {
            switch (action) {
                case PLAY_BACKGROUND_AUDIO:
                    playAudio(event);
                    return true;
                case PAUSE_BACKGROUND_AUDIO:
                    pauseAudio(event);
                    return true;
                case STOP_BACKGROUND_AUDIO:
                    stopAudio(event);
                    return true;
                case SET_AUDIO_TITLE:
                    setTitle(event, context);
                    return true;
                case GET_AUDIO_TITLE:
                    getTitle(context);
                    return true;
                case SET_AUDIO_SRC:
                    setSrc(event, context);
                    return true;
                case GET_AUDIO_SRC:
                    getSrc(context);
                    return true;
                case SET_COVER_URL:
                    setCoverImgUrl(event, context);
                    return true;
                case GET_COVER_URL:
                    getCoverImgUrl(context);
                    return true;
                case GET_DURATION:
                    getDuration(context);
                    return true;
                case GET_CURRENT_TIME:
                    getCurrentTime(context);
                    return true;
                case SEEK_BACKGROUND_AUDIO:
                    seekTo(event);
                    return true;
                case GET_PAUSED_STATUS:
                    getPausedStatus(context);
                    return true;
                default:
                    break;
            }
        } catch (Throwable e) {
            MiniLogger.traceApi(TAG, "handleEvent error", e.getMessage(), ", action:", action);
        }
        return super.handleEvent(event, context);
    }

    /**
     * 播放音频
     *
     * @param event
     */
    private void playAudio(H5Event event) {
        // Recording the event first lets the play callbacks that follow reach this page's bridge.
        mCurrentEvent = event;
        if (mBackgroundAudioManager != null) {
            mBackgroundAudioManager.play();
        }
    }

    /**
     * seek到指定位置
     *
     * @param event
     */
    private void seekTo(H5Event event) {
        JSONObject jsonObject = event.getParam();
        try {
            // position is in seconds and the manager takes milliseconds, e.g. 12 becomes 12000. A
            // missing or non-numeric value throws and is only printed, and no bridge result is
            // sent in either case.
            Integer seconds = jsonObject.getInteger("position");
            mBackgroundAudioManager.seekTo(seconds * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取标题
     *
     * @param context
     */
    private void getTitle(H5BridgeContext context) {
        // Returns the last stored title, which is null until setTitle succeeds.
        JSONObject data = new JSONObject();
        data.put("title", mAudioTitle);
        context.sendBridgeResult(data);
    }

    /**
     * 设置标题
     *
     * @param event
     * @param context
     */
    private void setTitle(H5Event event, H5BridgeContext context) {
        // If reading the params fails, the previous title stays in place; the empty sync result is
        // still sent, so the page call returns.
        try {
            JSONObject jsonObject = event.getParam();
            mAudioTitle = jsonObject.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MiniAppUtil.callBackEmptyResultForSyncFunc(context);
    }

    /**
     * 设置音频的src
     *
     * @param event
     * @param context
     */
    private void setSrc(H5Event event, H5BridgeContext context) {
        // App name and icon for the banner are captured here. A null provider or AppInfo leaves
        // the values from an earlier setSrc unchanged.
        mCurrentEvent = event;
        String appId = getMiniAppId(event, context);
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider != null) {
            AppInfo appInfo = h5AppProvider.getAppInfo(appId);
            if (appInfo != null) {
                mAppName = appInfo.name;
                mAppIconUrl = appInfo.icon_url;
            }
        }
        try {
            JSONObject jsonObject = event.getParam();
            String src = jsonObject.getString("src");
            // home is stored even when src is empty, and later becomes the banner's originUrl.
            mOriginUrl = jsonObject.getString("home");
            // An empty src changes nothing in the manager. A non-empty one is set to autoplay
            // without looping, so playback and the onPlay event can follow without a separate play
            // call.
            if (!TextUtils.isEmpty(src) && mBackgroundAudioManager != null) {
                mBackgroundAudioManager.setAutoPlay(true);
                mBackgroundAudioManager.setLoop(false);
                mBackgroundAudioManager.setSrc(src, mOnPlayListener);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Sent even when reading the params throws, so the sync call always returns an empty
        // result.
        MiniAppUtil.callBackEmptyResultForSyncFunc(context);
    }

    /**
     * 获取音频的Src
     *
     * @param context
     */
    private void getSrc(H5BridgeContext context) {
        // Reads the source from the manager rather than a field, so it reflects whatever the
        // manager currently holds.
        String url = mBackgroundAudioManager.getSrc();
        JSONObject data = new JSONObject();
        data.put("src", url);
        context.sendBridgeResult(data);
    }

    /**
     * 获取音频的Duration
     *
     * @param context
     */
    private void getDuration(H5BridgeContext context) {
        // The manager returns milliseconds and the page receives whole seconds, as with progress
        // callbacks. A -1 (not prepared) is passed through as -1.
        int duration = mBackgroundAudioManager.getDuration();
        JSONObject data = new JSONObject();
        data.put("duration", duration == -1 ? -1 : duration / 1000);
        context.sendBridgeResult(data);
    }

    /**
     * 获取音频的CurrentTime
     *
     * @param context
     */
    private void getCurrentTime(H5BridgeContext context) {
        // Uses the same millisecond-to-second truncation as duration: 65400 becomes 65, and -1
        // stays -1.
        int currentTime = mBackgroundAudioManager.getCurrentTime();
        JSONObject data = new JSONObject();
        data.put("currentTime", currentTime == -1 ? -1 : currentTime / 1000);
        context.sendBridgeResult(data);
    }

    /**
     * 获取封面Url
     *
     * @param context
     */
    private void getCoverImgUrl(H5BridgeContext context) {
        // Null until setCoverImgUrl stores a value; the default cover used by the banner is not
        // reported here.
        JSONObject data = new JSONObject();
        data.put("coverImgUrl", mCoverImgUrl);
        context.sendBridgeResult(data);
    }

    /**
     * 设置封面Url
     *
     * @param event
     * @param context
     */
    private void setCoverImgUrl(H5Event event, H5BridgeContext context) {
        // Only stores the URL; a banner already shown keeps its old cover until the next onPlay
        // rebuilds it.
        try {
            JSONObject jsonObject = event.getParam();
            mCoverImgUrl = jsonObject.getString("coverImgUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MiniAppUtil.callBackEmptyResultForSyncFunc(context);
    }

    /**
     * 暂停
     *
     * @param event
     */
    private void pauseAudio(H5Event event) {
        // Recorded so the resulting onPause event goes to the requesting page.
        mCurrentEvent = event;
        if (mBackgroundAudioManager != null) {
            mBackgroundAudioManager.pause();
        }
    }

    /**
     * 停止
     *
     * @param event
     */
    private void stopAudio(H5Event event) {
        // Recorded so onStop reaches the requesting page; the banner hide and stop broadcast come
        // from the listener, not from here.
        mCurrentEvent = event;
        if (mBackgroundAudioManager != null) {
            mBackgroundAudioManager.stop();
        }
    }

    /**
     * 获取是否暂停
     *
     * @param context
     */
    private void getPausedStatus(H5BridgeContext context) {
        // paused is the inverse of isPlaying, so a stopped or never-started track reports true;
        // nothing is sent when the manager is null.
        if (mBackgroundAudioManager != null) {
            boolean isPlaying = mBackgroundAudioManager.isPlaying();
            JSONObject data = new JSONObject();
            data.put("paused", !isPlaying);
            context.sendBridgeResult(data);
        }
    }

    /**
     * 添加Banner
     */
    private void addBanner() {
        // The app id comes from the most recent recorded event, so the hide-banner config is
        // looked up for that app.
        String APP_ID = getMiniAppId(mCurrentEvent, null);
        BackgroundAudioCustomConfig config = mBackgroundAudioManager.getCustomConfig(APP_ID);
        // 隐藏banner
        if (config != null && config.isHideBanner()) {
            return;
        }
        Intent intent = new Intent("action_background_audio_top");
        Bundle bundle = new Bundle();
        // Title falls back to the app name captured in setSrc, and cover falls back to
        // DEFAULT_COVER_IMAGE_URL, when either is null or empty.
        bundle.putString("title", TextUtils.isEmpty(mAudioTitle) ? mAppName : mAudioTitle);
        bundle.putString("coverUrl", TextUtils.isEmpty(mCoverImgUrl) ? DEFAULT_COVER_IMAGE_URL : mCoverImgUrl);
        bundle.putString("appName", mAppName);
        bundle.putString("appIconUrl", mAppIconUrl);
        bundle.putString("originUrl", mOriginUrl);
        intent.putExtras(bundle);
        // Delivered only to receivers registered for this action on the same LocalBroadcastManager
        // in this process.
        Context context = ServiceRegistry.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 移除banner
     */
    private void removeBanner() {
        // Sent on pause, stop, end and error, even if config kept the banner from being shown.
        Intent intent = new Intent("action_background_audio_hide");
        Context context = ServiceRegistry.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 通知stop
     */
    private void noticeStop() {
        // Sent only on stop and end, separately from the banner-hide broadcast.
        Intent intent = new Intent("action_background_audio_stop");
        Context context = ServiceRegistry.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 回调事件
     *
     * @param type
     */
    private void callbackEvent(String type) {
        // Dropped silently when no event has been recorded or its page or bridge is gone, e.g.
        // before the first play or setSrc.
        if (mCurrentEvent != null) {
            H5Page h5Page = mCurrentEvent.getH5page();
            if (h5Page != null) {
                H5Bridge bridge = h5Page.getBridge();
                if (bridge != null) {
                    JSONObject param = new JSONObject();
                    param.put("type", type);
                    bridge.sendDataWarpToWeb(CALL_BACK_EVENT_TYPE, param, null);
                }
            }
        }
    }

    /**
     * 回调错误的事件
     *
     * @param errorCode
     * @param errorMessage
     */
    private void callbackErrorEvent(int errorCode, String errorMessage) {
        // Same delivery path as callbackEvent, adding errorCode and errorMessage to the payload.
        if (mCurrentEvent != null) {
            H5Page h5Page = mCurrentEvent.getH5page();
            if (h5Page != null) {
                H5Bridge bridge = h5Page.getBridge();
                if (bridge != null) {
                    JSONObject param = new JSONObject();
                    param.put("type", "onError");
                    param.put("errorCode", errorCode);
                    param.put("errorMessage", errorMessage);
                    bridge.sendDataWarpToWeb(CALL_BACK_EVENT_TYPE, param, null);
                }
            }
        }
    }

    /**
     * 回调播放时间发生变化的事件
     *
     * @param currentTime
     */
    private void callbackTimeUpdateEvent(int currentTime) {
        // currentTime is already in seconds here, converted by the progress callback.
        if (mCurrentEvent != null) {
            H5Page h5Page = mCurrentEvent.getH5page();
            if (h5Page != null) {
                H5Bridge bridge = h5Page.getBridge();
                if (bridge != null) {
                    JSONObject param = new JSONObject();
                    param.put("type", "onTimeUpdate");
                    param.put("currentTime", currentTime);
                    bridge.sendDataWarpToWeb(CALL_BACK_EVENT_TYPE, param, null);
                }
            }
        }
    }

}
