/*
 * Bridges the mini-app "startRecord" and "stopRecord" actions to an audio recorder fetched from
 * Doraemon, and reports progress to the page as "recordEvent" callbacks of type onstart, onstop or
 * onerror. A start request asks for RECORD_AUDIO on a worker thread. Once granted, it validates
 * the requested duration and starts the recorder on the UI thread. The recorder listener takes
 * audio focus, shows and hides a title-bar hint, and on completion registers the file with
 * LocalResManager on a worker thread to return a URL. The mIsRecording flag is read and written
 * across these threads to reject overlapping starts, and a stop request, focus loss and release
 * all go through stopRecord.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.media.AudioManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppPermissionHintManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import java.util.List;

import taurus.ServiceRegistry;
import taurus.ThreadManager;
import taurus.PermissionRequester;
import taurus.PermissionCallback;

/**
 * 语音录制插件
 */
public class MiniappRecordPlugin extends MiniBasePlugin {
    private static final String TAG = "MiniappRecordPlugin";

    /**
     * Request code handed to PermissionRequester together with the RECORD_AUDIO permission.
     */
    private static final int CHECK_RECORD_PERMISSION_REQUEST_CODE = 2;// 检查录音权限授权码

    public static final String START_RECORD = "startRecord"; // 开始录音
    public static final String STOP_RECORD = "stopRecord"; // 结束录音

    private static final String CALL_BACK_EVENT_TYPE = "recordEvent"; // 录音回调事件

    private static final String CALL_BACK_EVENT_ON_START = "onstart"; // 开始录音回调事件名
    private static final String CALL_BACK_EVENT_ON_STOP = "onstop"; // 结束录音回调事件名
    private static final String CALL_BACK_EVENT_ON_ERROR = "onerror"; // 录音失败回调事件名

    /**
     * Upper bound after converting the requested seconds: 5 * 60 * 1000 = 300000 ms, so a request
     * of 300 passes and 301 is rejected with error 2.
     */
    private static final int MAX_DURATION_MILLIS = 5 * 60 * 1000; // 5 min
    public static final int ERROR_CODE_IS_RECORDING = 20001; // 正在录音, 请结束上次录音再试

    /**
     * Fetched again on every handled event; while it is null, startRecord reports error 3 and
     * stopRecord does nothing.
     */
    private AudioMagician mAudioMagician;

    /**
     * Set just before the recorder starts and cleared on completion or error; checked on the
     * caller's thread and again on the UI thread, so a second start while one runs gets
     * ERROR_CODE_IS_RECORDING.
     */
    private boolean mIsRecording;
    /**
     * Limit from the last accepted request; notifySampleResult compares the recorder's reported
     * duration with it to stop recording.
     */
    private int mMaxRecordDurationMillis;// 设置最大录音时间, 单位ms

    /**
     * Looked up in handleEvent and used only inside the recorder callbacks, to request and abandon
     * focus.
     */
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int arg0) {
            // A brief or permanent focus loss ends the recording; other focus changes, such as a
            // request to duck, are ignored.
            if (arg0 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || arg0 == AudioManager.AUDIOFOCUS_LOSS) {
                stopRecord();
            }
        }
    };

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Registering both actions routes them to handleEvent.
        filter.addAction(START_RECORD);
        filter.addAction(STOP_RECORD);
    }

    @Override
    public boolean handleEvent(final H5Event event, H5BridgeContext context) {
        // A null event or context is left to the base plugin.
        if (event == null || context == null) {
            return super.handleEvent(event, context);
        }

        // Both dependencies are looked up again on each event, so even a stop event refreshes the
        // recorder reference that stopRecord uses.
        mAudioMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
        mAudioManager = ServiceRegistry.getInstance().getRuntime().getAudioManager();

        final Activity activity = event.getActivity();
        String action = event.getAction();
        switch (action) {
            case START_RECORD: // 开始录音
                // The permission request runs on a worker thread; a grant leads to startRecord,
                // which posts the recorder call to the UI thread.
                ThreadManager.getWorker(TAG).start(new Runnable() {
                    @Override
                    public void run() {
                        PermissionRequester.request(activity, CHECK_RECORD_PERMISSION_REQUEST_CODE,
                                new String[] {"android.permission.RECORD_AUDIO"}, new PermissionCallback() {

                                    @Override
                                    public void grant() {
                                        MiniLogger.traceTask(TAG, "record permission grant");
                                        startRecord(event);
                                    }

                                    @Override
                                    public void onDenied() {
                                        super.onDenied();
                                        MiniLogger.traceTask(TAG, "record permission onDenied");
                                        // Denial is reported as error 5; onNeverAsk reports the
                                        // same code.
                                        MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR,
                                            5);
                                    }

                                    @Override
                                    public void onNeverAsk() {
                                        super.onNeverAsk();
                                        MiniLogger.traceTask(TAG, "record permission onDenied");
                                        MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR,
                                            5);
                                    }
                                });
                    }
                });
                // Returns true at once; the outcome of a start reaches the page only through
                // recordEvent callbacks.
                break;

            case STOP_RECORD: // 结束录音
                // Stopping reports nothing by itself; any result reaches the page through the
                // recorder listener.
                stopRecord();
                break;

            default:
                return super.handleEvent(event, context);
        }
        return true;
    }

    @Override
    public void onRelease() {
        // Stops any running recording before the base plugin is released, so the recorder does not
        // outlive the plugin.
        stopRecord();
        super.onRelease();
    }

    private void startRecord(final H5Event event) {
        // 正在录音
        if (mIsRecording) {
            MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, ERROR_CODE_IS_RECORDING);
            return;
        }

        JSONObject param = event.getParam();
        try {
            // The duration arrives in seconds and is converted to milliseconds, so 60 becomes
            // 60000; a missing key makes getInteger return null, and unboxing it throws into the
            // catch below.
            int duration = param.getInteger("duration") * 1000;
            // Zero, negative values and anything above 300 seconds are rejected with error 2.
            if (duration <= 0 || duration > MAX_DURATION_MILLIS) {
                MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 2);
                return;
            }
            mMaxRecordDurationMillis = duration;
        } catch (Throwable e) {
            e.printStackTrace();
            MiniLogger.traceApi(TAG, "startRecord parse duration exception, e = ", e.getMessage());
            MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 2);
            return;
        }

        // The recorder is started on the UI thread through CallbackUtils, the same way stopRecord
        // posts its stop.
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioMagician == null) {
                    // With no recorder artifact the page gets error 3, the same code used for path
                    // and resource failures.
                    MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 3);
                    MiniLogger.traceApi(TAG, "mAudioMagician is null");
                    return;
                }

                // Repeats the earlier check, because another start may have been posted to the UI
                // thread after that check passed.
                if (mIsRecording) {
                    MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, ERROR_CODE_IS_RECORDING);
                    return;
                }
                // Set before record() so that any start processed after this one is rejected.
                mIsRecording = true;

                // Captured once so the hint is shown and hidden for the same mini app.
                final String miniAppId = MiniAppUtil.getMiniAppIdByEvent(event);
                mAudioMagician.record(new OnRecordListener() {
                    @Override
                    public void onRecordStart(String path) {
                        // Focus is requested only once the recorder reports that it has started.
                        mIsRecording = true;
                        // 请求音频焦点
                        mAudioManager.requestAudioFocus(mFocusChangeListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        // The hint is shown only while the
                        // hybrid_e_app_record_show_permission_hint switch is open; completion
                        // hides it under the same check.
                        if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_e_app_record_show_permission_hint", true)) {
                            MiniAppPermissionHintManager.getInstance().showPermissionHintOnTitleBar(miniAppId, event, MiniAppPermissionHintManager.PermissionType.RECORD);

                        }

                        // The onstart payload carries only the type; the path passed to this
                        // callback is not sent.
                        JSONObject onStartObject = new JSONObject();
                        onStartObject.put("type", CALL_BACK_EVENT_ON_START);
                        MiniAppUtil.callBackEvent(event, CALL_BACK_EVENT_TYPE, onStartObject);
                    }

                    @Override
                    public void onRecordCompleted(final String path, List<Integer> gains, long duration) {
                        // Cleared before any checks, so a completion that fails still allows the
                        // next start.
                        mIsRecording = false;
                        // 释放音频焦点
                        mAudioManager.abandonAudioFocus(mFocusChangeListener);
                        if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_e_app_record_show_permission_hint", true)) {
                            MiniAppPermissionHintManager.getInstance().hidePermissionHintOnTitleBar(miniAppId, event, MiniAppPermissionHintManager.PermissionType.RECORD);
                        }

                        // A null or empty path from the recorder ends in error 3, with no onstop.
                        if (path == null || path.length() < 1) {
                            MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 3);
                            MiniLogger.traceApi(TAG, "record end path error, path = ", path);
                            return;
                        }

                        // Registering the file and sending onstop run on a worker thread.
                        ThreadManager.getWorker(TAG).start(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LocalResManager localResManager = LocalResManager.getInstance();
                                    // The path is added as a FileType.AUDIO resource, and the
                                    // model returned for it is turned into the URL sent as
                                    // tempFilePath.
                                    String url = localResManager.localResModelToUrl(
                                            localResManager.addRes(path, LocalResManager.FileType.AUDIO));

                                    JSONObject onStopObject = new JSONObject();
                                    onStopObject.put("type", CALL_BACK_EVENT_ON_STOP);
                                    onStopObject.put("tempFilePath", url);
                                    MiniAppUtil.callBackEvent(event, CALL_BACK_EVENT_TYPE, onStopObject);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 3);
                                    MiniLogger.traceApi(TAG, "LocalResManager error: path =", path, ", e = ", e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void notifySampleResult(long duration, List<Integer> gains) {
                        // Enforces the requested limit by comparing the recorder's duration
                        // directly with the millisecond limit; with a 10-second request, the first
                        // sample at 10000 or more stops the recorder.
                        if (duration >= mMaxRecordDurationMillis && mAudioMagician != null) {
                            mAudioMagician.stopRecord();
                        }
                    }

                    @Override
                    public void onRecordErrorListener(int errorCode, String errorMsg) {
                        // Clearing the flag lets the page start again after a failure.
                        mIsRecording = false;
                        MiniLogger.traceApi(TAG, "onRecordError: errorCode =", errorCode, "errorMsg =", errorMsg);
                        // Recorder error 1 becomes page error 13; every other recorder error
                        // becomes 3.
                        if (1 == errorCode) {//权限问题
                            MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 13);
                        } else {
                            MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 3);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the stop to the UI thread and does nothing if no recorder was fetched; it leaves
     * mIsRecording alone, which the completion or error callback clears.
     */
    private void stopRecord() {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioMagician != null) {
                    mAudioMagician.stopRecord();
                }
            }
        });
    }
}
