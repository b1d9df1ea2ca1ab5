/*
 * Connects mini-app pages to a shared background audio manager through bridge actions, and sends
 * the player's state changes back to the page. onInitialize gets the manager and turns autoplay
 * and loop off. onPrepare registers the actions and builds the play listener. handleEvent stores
 * each incoming event and dispatches it by action: setters answer with an empty sync result,
 * getters answer with a JSON object, and play controls send no reply. The listener only reaches
 * the manager through setSrc, so player events arrive only after a source is set. Those events go,
 * as innerAudioManagerEvent messages, to the page of the most recently handled event.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppBackgroundAudioManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * 处理背景音频相关事件
 */
public class MiniappAudioPlugin extends MiniBasePlugin {

    /**
     * Log tag used in every MiniLogger.traceApi call in this class.
     */
    private static final String TAG = "MiniappAudioPlugin";

    //入参方法
    private static final String SET_AUDIO_SRC = "setAudioSrcSync";
    private static final String GET_AUDIO_SRC = "getAudioSrcSync";
    private static final String SET_AUTO_PLAY = "setAudioAutoPlaySync";
    private static final String GET_AUTO_PLAY = "getAudioAutoPlaySync";
    private static final String SET_LOOP = "setAudioLoopSync";
    private static final String GET_LOOP = "getAudioLoopSync";
    private static final String GET_DURATION = "getAudioDurationSync";
    private static final String GET_CURRENT_TIME = "getAudioCurrentTimeSync";
    private static final String GET_PAUSED_STATUS = "getAudioPausedSync";
    /**
     * Unlike the sync getters and setters above, the play, pause, stop, seek and destroy actions
     * send no bridge result from handleEvent.
     */
    private static final String PLAY_AUDIO = "playAudio";
    private static final String PAUSE_AUDIO = "pauseAudio";
    private static final String STOP_AUDIO = "stopAudio";
    private static final String SEEK_AUDIO = "seekAudio";
    private static final String DESTROY_AUDIO = "destroyAudio";

    //事件回调
    private static final String CALL_BACK_EVENT_TYPE = "innerAudioManagerEvent";
    /**
     * Values placed in the "type" field of innerAudioManagerEvent messages; onerror also carries
     * errorCode and errorMessage, and ontimeupdate carries currentTime.
     */
    private static final String EVENT_ON_CAN_PLAY = "oncanplay";
    private static final String EVENT_ON_PLAY = "onplay";
    private static final String EVENT_ON_PAUSE = "onpause";
    private static final String EVENT_ON_STOP = "onstop";
    private static final String EVENT_ON_ENDED = "onended";
    private static final String EVENT_ON_ERROR = "onerror";
    private static final String EVENT_ON_WAITING = "onwaiting";
    private static final String EVENT_ON_SEEKING = "onseeking";
    private static final String EVENT_ON_SEEKED = "onseeked";
    private static final String EVENT_ON_TIME_UPDATE = "ontimeupdate";

    /**
     * Obtained in onInitialize through getInstance; every helper except seekTo checks it for null
     * before use.
     */
    private MiniAppBackgroundAudioManager mBackgroundAudioManager;
    /**
     * Built in onPrepare and handed to the manager only inside setSrc, together with each new
     * source.
     */
    private OnPlayListener mOnPlayListener;

    /**
     * Replaced by every event passed to handleEvent, including actions this class does not handle;
     * the callback helpers read its page, so asynchronous player events go to the page that sent
     * the latest event.
     */
    private H5Event mCurrentEvent;

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Because the manager comes from getInstance, these autoplay and loop defaults are applied
        // to it each time a plugin instance initializes.
        mBackgroundAudioManager = MiniAppBackgroundAudioManager.getInstance();
        if (mBackgroundAudioManager != null) {
            mBackgroundAudioManager.setAutoPlay(false);
            mBackgroundAudioManager.setLoop(false);
        }
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction(SET_AUDIO_SRC);
        h5EventFilter.addAction(GET_AUDIO_SRC);
        h5EventFilter.addAction(SET_AUTO_PLAY);
        h5EventFilter.addAction(GET_AUTO_PLAY);
        h5EventFilter.addAction(SET_LOOP);
        h5EventFilter.addAction(GET_LOOP);
        h5EventFilter.addAction(GET_DURATION);
        h5EventFilter.addAction(GET_CURRENT_TIME);
        h5EventFilter.addAction(GET_PAUSED_STATUS);
        h5EventFilter.addAction(PLAY_AUDIO);
        h5EventFilter.addAction(PAUSE_AUDIO);
        h5EventFilter.addAction(STOP_AUDIO);
        h5EventFilter.addAction(SEEK_AUDIO);
        h5EventFilter.addAction(DESTROY_AUDIO);
        // Translates player callbacks into page events; the request start and finish callbacks are
        // deliberately empty.
        mOnPlayListener = new OnPlayListener() {
            @Override
            public void onRequestStart(String mediaid) {}

            @Override
            public void onRequestFinsh(String mediaid, int localid) {}

            @Override
            public void onPlayStateListener(String mediaid, int state) {
                // 播放器状态码映射为前端事件
                switch (state) {
                    case 1:
                        //开始播放
                        callbackEvent(EVENT_ON_PLAY);
                        break;
                    case 2:
                        //停止播放
                        callbackEvent(EVENT_ON_STOP);
                        break;
                    case 3:
                        //暂停播放
                        callbackEvent(EVENT_ON_PAUSE);
                        break;
                    case 6:
                        //结束
                        callbackEvent(EVENT_ON_ENDED);
                        break;
                    case 8:
                        //等待数据
                        callbackEvent(EVENT_ON_WAITING);
                        break;
                    case 9:
                        //开始定位
                        callbackEvent(EVENT_ON_SEEKING);
                        break;
                    case 10:
                        //定位完成
                        callbackEvent(EVENT_ON_SEEKED);
                        break;
                    case 11:
                        //可以播放
                        callbackEvent(EVENT_ON_CAN_PLAY);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProgressListener(String sid, int playTime, int duration) {
                // Integer division turns milliseconds into whole seconds, so a playTime of 2500 is
                // reported as 2. The duration argument is not used here.
                int time = playTime;
                int interval = 1000;
                callbackTimeUpdateEvent(time / interval);
            }

            @Override
            public void onPlayErrorListener(String mediaid, int errorFrom, String errorMsg) {
                // errorFrom becomes the errorCode field and errorMessage carries the player's text
                // unchanged.
                callbackErrorEvent(errorFrom, errorMsg);
            }
        };
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        // The event is stored before dispatch so that later player callbacks can find the page
        // that issued it.
        mCurrentEvent = event;
        String action = event.getAction();
        // If a handler throws, the failure is logged together with the action, and the event then
        // falls through to super.handleEvent instead of returning true.
        try {
            switch (action) {
                case SET_AUDIO_SRC:
                    setSrc(event, bridgeContext);
                    return true;
                case GET_AUDIO_SRC:
                    getSrc(bridgeContext);
                    return true;
                case SET_AUTO_PLAY:
                    setAutoPlay(event, bridgeContext);
                    return true;
                case GET_AUTO_PLAY:
                    getAutoPlay(bridgeContext);
                    return true;
                case SET_LOOP:
                    setLoop(event, bridgeContext);
                    return true;
                case GET_LOOP:
                    getLoop(bridgeContext);
                    return true;
                case GET_DURATION:
                    getDuration(bridgeContext);
                    return true;
                case GET_CURRENT_TIME:
                    getCurrentTime(bridgeContext);
                    return true;
                case GET_PAUSED_STATUS:
                    getPausedStatus(bridgeContext);
                    return true;
                case PLAY_AUDIO:
                    playAudio();
                    return true;
                case PAUSE_AUDIO:
                    pauseAudio();
                    return true;
                case STOP_AUDIO:
                    stopAudio();
                    return true;
                case SEEK_AUDIO:
                    seekTo(event);
                    return true;
                case DESTROY_AUDIO:
                    destroy();
                    return true;
                default:
            }
        } catch (Throwable e) {
            MiniLogger.traceApi(TAG, "handleEvent error", e.getMessage(), ", action:", action);
        }
        // Reached for actions this class does not handle, and after a handler throws.
        return super.handleEvent(event, bridgeContext);
    }

    @Override
    public void onRelease() {
        // Releasing the plugin also destroys the shared manager, the same as the destroyAudio
        // action.
        destroy();
        super.onRelease();
    }

    private void setSrc(final H5Event event, final H5BridgeContext bridgeContext) {
        try {
            final JSONObject param = event.getParam();
            final String src = param.getString("src");
            // Stays 0 when startTime is missing or cannot be read as a double; the inner catch
            // keeps a bad startTime from aborting the whole call.
            double startTime = 0;
            try {
                //startTime，当参数错误时按0处理
                startTime = param.getDouble("startTime");
            } catch (Throwable e) {
                //ignore
            }
            
            // TextUtils.isEmpty treats both null and "" as missing.
            if (TextUtils.isEmpty(src)) {
                // The caller receives the error event with code 2 and then the empty sync result.
                MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, EVENT_ON_ERROR, 2);
                MiniAppUtil.callBackEmptyResultForSyncFunc(bridgeContext);
                return;
            }

            // Code 3 is reported when no manager is available, as in the catch-all below, which
            // sets it apart from code 2 for a missing src.
            if (mBackgroundAudioManager == null) {
                MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, EVENT_ON_ERROR, 3);
                MiniLogger.traceApi(TAG, "impossible! mBackgroundAudioManager is null!");
                MiniAppUtil.callBackEmptyResultForSyncFunc(bridgeContext);
                return;
            }
            
            // The start offset is converted from seconds to milliseconds and truncated: 1.5
            // becomes 1500 and 0.0004 becomes 0. The listener registered here is what later drives
            // callbackEvent.
            mBackgroundAudioManager.setSrc(src, mOnPlayListener, (int)(startTime * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            // 兜底
            MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, EVENT_ON_ERROR, 3);
            MiniLogger.traceApi(TAG, "setSrc error, " + e.getMessage());
        }

        // Reached after success and after the catch, so together with the two early returns each
        // setSrc call sends exactly one empty sync result.
        MiniAppUtil.callBackEmptyResultForSyncFunc(bridgeContext);
    }

    private void getSrc(final H5BridgeContext bridgeContext) {
        if (mBackgroundAudioManager == null) {
            return;
        }
        // Returns the src value as the manager reports it.
        String src = mBackgroundAudioManager.getSrc();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("src", src);
        bridgeContext.sendBridgeResult(jsonObject);
    }

    private void setAutoPlay(final H5Event event, final H5BridgeContext bridgeContext) {
        try {
            final JSONObject param = event.getParam();
            // Boolean.parseBoolean is true only for the text "true", ignoring case. A missing key
            // or any other text gives false, and the caller still receives an empty result.
            boolean autoplay = Boolean.parseBoolean(param.getString("autoplay"));
            //不处理，正常返回
            if (mBackgroundAudioManager != null) {
                mBackgroundAudioManager.setAutoPlay(autoplay);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        MiniAppUtil.callBackEmptyResultForSyncFunc(bridgeContext);
    }

    private void getAutoPlay(final H5BridgeContext bridgeContext) {
        // Without a bridge context there is nowhere to send a reply, so the call returns at once.
        if (mBackgroundAudioManager == null || bridgeContext == null) {
            return;
        }
        try {
            boolean autoplay = mBackgroundAudioManager.isAutoPlay();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("autoplay", autoplay);
            bridgeContext.sendBridgeResult(jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setLoop(final H5Event event, final H5BridgeContext bridgeContext) {
        try {
            final JSONObject param = event.getParam();
            // Parsed the same way as autoplay: only "true", in any case, turns looping on.
            boolean isLoop = Boolean.parseBoolean(param.getString("loop"));
            //不处理，正常返回
            if (mBackgroundAudioManager != null) {
                mBackgroundAudioManager.setLoop(isLoop);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        MiniAppUtil.callBackEmptyResultForSyncFunc(bridgeContext);
    }

    private void getLoop(final H5BridgeContext bridgeContext) {
        if (mBackgroundAudioManager == null || bridgeContext == null) {
            return;
        }
        try {
            // Reads the loop flag back from the manager.
            boolean isLoop = mBackgroundAudioManager.isLoop();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loop", isLoop);
            bridgeContext.sendBridgeResult(jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void getDuration(final H5BridgeContext bridgeContext) {
        if (mBackgroundAudioManager == null) {
            return;
        }

        // The manager reports duration in milliseconds; transMillisec2Sec turns it into fractional
        // seconds and leaves -1 unchanged.
        int duration = mBackgroundAudioManager.getDuration();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("duration", transMillisec2Sec(duration));
        bridgeContext.sendBridgeResult(jsonObject);
    }

    private void getCurrentTime(final H5BridgeContext bridgeContext) {
        if (mBackgroundAudioManager == null) {
            return;
        }

        int currentPosition = mBackgroundAudioManager.getCurrentTime();
        JSONObject jsonObject = new JSONObject();
        // Reported in fractional seconds, unlike ontimeupdate events, which carry whole seconds.
        jsonObject.put("currentTime", transMillisec2Sec(currentPosition));
        bridgeContext.sendBridgeResult(jsonObject);
    }

    private void playAudio() {
        if (mBackgroundAudioManager != null) {
            mBackgroundAudioManager.play();
        }
    }

    private void pauseAudio() {
        if (mBackgroundAudioManager != null) {
            mBackgroundAudioManager.pause();
        }
    }

    private void stopAudio() {
        if (mBackgroundAudioManager != null) {
            mBackgroundAudioManager.stop();
        }
    }

    private void seekTo(final H5Event event) {
        final JSONObject param = event.getParam();
        try {
            // Position is given in seconds and passed on as truncated milliseconds, so 12.75
            // becomes 12750. Any exception is printed and ignored, and no reply is sent.
            double position = param.getDouble("position");
            mBackgroundAudioManager.seekTo((int)(position * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroy() {
        if (mBackgroundAudioManager != null) {
            // Destroys the manager's playback; the manager reference itself is kept, so later
            // actions still call it.
            mBackgroundAudioManager.destroy();
        }
    }

    private void getPausedStatus(final H5BridgeContext bridgeContext) {
        if (mBackgroundAudioManager == null) {
            return;
        }
        // paused is simply the inverse of isPlaying, so any state that is not playing, including
        // stopped or never started, reports true.
        boolean isPlay = mBackgroundAudioManager.isPlaying();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("paused", !isPlay);
        bridgeContext.sendBridgeResult(jsonObject);
    }

    /**
     * Looks up the page and bridge from mCurrentEvent on every call and drops the event if either
     * is missing or no event has been handled yet. It sends {"type": playState} with no callback.
     */
    private void callbackEvent(String playState) {
        if (mCurrentEvent != null) {
            H5Page h5Page = mCurrentEvent.getH5page();
            if (h5Page == null) {
                return;
            }
            H5Bridge bridge = h5Page.getBridge();
            if (bridge == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", playState);
            bridge.sendDataWarpToWeb(CALL_BACK_EVENT_TYPE, jsonObject, null);
        }
    }

    /**
     * Sends a type value of onerror plus the player's error code and message, through the same
     * lookup of the latest event's page and bridge.
     */
    private void callbackErrorEvent(int errno, String errMsg) {
        if (mCurrentEvent != null) {
            H5Page h5Page = mCurrentEvent.getH5page();
            if (h5Page == null) {
                return;
            }
            H5Bridge bridge = h5Page.getBridge();
            if (bridge == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", EVENT_ON_ERROR);
            jsonObject.put("errorCode", errno);
            jsonObject.put("errorMessage", errMsg);
            bridge.sendDataWarpToWeb(CALL_BACK_EVENT_TYPE, jsonObject, null);
        }
    }

    /**
     * currentTime arrives here already converted to whole seconds by onProgressListener.
     */
    private void callbackTimeUpdateEvent(int currentTime) {
        if (mCurrentEvent != null) {
            H5Page h5Page = mCurrentEvent.getH5page();
            if (h5Page == null) {
                return;
            }
            H5Bridge bridge = h5Page.getBridge();
            if (bridge == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", EVENT_ON_TIME_UPDATE);
            jsonObject.put("currentTime", currentTime);
            bridge.sendDataWarpToWeb(CALL_BACK_EVENT_TYPE, jsonObject, null);
        }
    }

    /**
     * 毫秒转成秒，-1 原样返回
     */
    private double transMillisec2Sec(int time) {
        // Apart from -1, values are divided by 1000.0: 2500 becomes 2.5 and -1000 becomes -1.0.
        if (time == -1) {
            return time;
        }
        return time / 1000.0;
    }

}
