/*
 * Bridges the "startRecordReco" and "stopRecordReco" actions to a VoiceTranscriber obtained from
 * IMInterface, and sends "recordRecoEvent" callbacks of type onstart, onrecognize, onstop and
 * onerror. A start asks for RECORD_AUDIO. Once granted, it creates the transcriber on the UI
 * thread if none exists, installs a listener bound to that request's event, and starts it with the
 * page's duration and language. Recognized text is collected in mRecognizeResult across callbacks
 * and cleared at start, on completion and on most errors. Stop requests and release post stop() to
 * the UI thread.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.media.AudioManager;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppPermissionHintManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.nebula.util.H5Utils;

import taurus.StringUtils;
import taurus.VoiceTranscriberListener;
import taurus.VoiceTranscriber;
import taurus.PermissionRequester;
import taurus.PermissionCallback;

/**
 * 语音识别插件
 */
public class MiniappRecordRecoPlugin extends MiniBasePlugin {
    private static final String TAG = "MiniappRecordRecoPlugin";

    /**
     * Request code handed to PermissionRequester together with the RECORD_AUDIO permission.
     */
    private static final int CHECK_RECORD_PERMISSION_REQUEST_CODE = 2;// 检查录音权限授权码

    public static final String START_RECORD = "startRecordReco"; // 开始录音识别
    public static final String STOP_RECORD = "stopRecordReco"; // 结束录音识别

    private static final String CALL_BACK_EVENT_TYPE = "recordRecoEvent"; // 录音识别回调事件

    private static final String CALL_BACK_EVENT_ON_START = "onstart"; // 开始录音识别回调事件名
    private static final String CALL_BACK_EVENT_ON_STOP = "onstop"; // 录音识别结束回调事件名
    private static final String CALL_BACK_EVENT_ON_RECONGNIZE = "onrecognize"; // 录音识别结果回调事件名
    private static final String CALL_BACK_EVENT_ON_ERROR = "onerror"; // 录音识别失败回调事件名

    public static final int ERROR_CODE_IS_RECORDING = 20001; // 正在录音, 请结束上次录音再试
    /**
     * Transcriber error code for which onVoiceError sends the error payload but keeps the hint and
     * the collected text.
     */
    public static final int ERROR_ALREADY_START = 1002;

    /**
     * Payload keys for the callback type and for the recognized text.
     */
    public static final String TYPE = "type";
    public static final String RESULT = "result";

    /**
     * Created on the first start and reused afterwards; its listener is replaced on every start.
     */
    private VoiceTranscriber mVoiceTranscriber;
    /**
     * Text collected so far in the current session; it starts empty and is reset at each start, on
     * completion and on most errors.
     */
    private String mRecognizeResult = "";

    private AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int arg0) {
            if (arg0 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || arg0 == AudioManager.AUDIOFOCUS_LOSS) {
                stopRecord();
            }
        }
    };

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);

        filter.addAction(START_RECORD);
        filter.addAction(STOP_RECORD);
    }

    @Override
    public boolean handleEvent(final H5Event event, H5BridgeContext context) {
        if (event == null || context == null) {
            return super.handleEvent(event, context);
        }

        // The permission request runs on the calling thread; a grant leads to startRecord, which
        // posts its work to the UI thread.
        final Activity activity = event.getActivity();
        String action = event.getAction();
        switch (action) {
            case START_RECORD: // 开始录音识别
                PermissionRequester.request(activity, CHECK_RECORD_PERMISSION_REQUEST_CODE,
                        new String[] {"android.permission.RECORD_AUDIO"}, new PermissionCallback() {
                            @Override
                            public void grant() {
                                MiniLogger.traceApi(TAG, "record permission grant");
                                startRecord(event);
                            }

                            @Override
                            public void onDenied() {
                                super.onDenied();
                                MiniLogger.traceApi(TAG, "record permission onDenied");
                                // Both denial and never-ask report code 5 without touching the
                                // transcriber.
                                MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR,
                                    5);
                            }

                            @Override
                            public void onNeverAsk() {
                                super.onNeverAsk();
                                MiniLogger.traceApi(TAG, "record permission onDenied");
                                MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR,
                                    5);
                            }
                        });
                // Returns true at once; results reach the page only as recordRecoEvent callbacks.
                break;

            case STOP_RECORD: // 结束录音
                stopRecord();
                break;

            default:
                return super.handleEvent(event, context);
        }
        return true;
    }

    @Override
    public void onRelease() {
        // Stops any running transcription before the base plugin is released.
        stopRecord();
        super.onRelease();
    }

    private void startRecord(final H5Event event) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mVoiceTranscriber == null) {
                    // Looked up only when no instance exists yet; later starts reuse it.
                    mVoiceTranscriber = IMInterface.getInterfaceImpl().getVoiceTranscriber(2);
                }

                // If it is still null after the lookup, the page gets error 3 and nothing is
                // started.
                if (mVoiceTranscriber == null) {
                    MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 3);
                    MiniLogger.traceApi(TAG, "mVoiceTranscriber is null");
                    return;
                }

                final String miniAppId = MiniAppUtil.getMiniAppIdByEvent(event);
                // setListener replaces any earlier listener, so all later callbacks go to the
                // event captured by this start.
                mVoiceTranscriber.setListener(new VoiceTranscriberListener() {
                    @Override
                    public void onVoiceStart(String param) {
                        if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_e_app_record_show_permission_hint", true)) {
                            MiniAppPermissionHintManager.getInstance().showPermissionHintOnTitleBar(miniAppId, event, MiniAppPermissionHintManager.PermissionType.RECORD);
                        }

                        // 录音开始了
                        JSONObject onStartObject = new JSONObject();
                        onStartObject.put(TYPE, CALL_BACK_EVENT_ON_START);
                        MiniAppUtil.callBackEvent(event, CALL_BACK_EVENT_TYPE, onStartObject);
                        // Clears text left from an earlier session, after onstart has been sent.
                        resetRecognizeResult();
                    }

                    @Override
                    public void onVoiceRecognize(int result_type, String result) {
                        // Null text is treated as empty, so join never receives null.
                        result = (result == null) ? "" : result;

                        JSONObject onRecognizeObject = new JSONObject();
                        // For result_type 2, the joined text replaces mRecognizeResult and is
                        // sent. For any other type, the joined text is sent but mRecognizeResult
                        // keeps its old value, so the next segment joins onto the last type 2
                        // text.
                        if (result_type == 2) {
                            mRecognizeResult = StringUtils.join(mRecognizeResult, result);
                            onRecognizeObject.put(RESULT, mRecognizeResult);
                        } else {
                            onRecognizeObject.put(RESULT, StringUtils.join(mRecognizeResult, result));
                        }
                        onRecognizeObject.put(TYPE, CALL_BACK_EVENT_ON_RECONGNIZE);
                        MiniAppUtil.callBackEvent(event, CALL_BACK_EVENT_TYPE, onRecognizeObject);
                    }

                    @Override
                    public void onVoiceComplete(String result) {
                        result = (result == null) ? "" : result;

                        // 结束语音
                        JSONObject onStopObject = new JSONObject();
                        // onstop carries the transcriber's final text, not mRecognizeResult.
                        onStopObject.put(RESULT, result);
                        onStopObject.put(TYPE, CALL_BACK_EVENT_ON_STOP);
                        MiniAppUtil.callBackEvent(event, CALL_BACK_EVENT_TYPE, onStopObject);

                        if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_e_app_record_show_permission_hint", true)) {
                            MiniAppPermissionHintManager.getInstance().hidePermissionHintOnTitleBar(miniAppId, event, MiniAppPermissionHintManager.PermissionType.RECORD);
                        }
                        // Reset after the hint is hidden, so the next session starts with empty
                        // text.
                        resetRecognizeResult();
                    }

                    public void onVoiceError(int errorCode, String errorMsg) {
                        MiniLogger.traceApi(TAG, "onRecordError: errorCode =", errorCode, "errorMsg =", errorMsg);
                        JSONObject onErrorObject = new JSONObject();
                        onErrorObject.put(TYPE, CALL_BACK_EVENT_ON_ERROR);
                        onErrorObject.put("errorCode", errorCode);
                        onErrorObject.put("errorMessage", errorMsg);
                        // The error payload goes out for every code and carries the transcriber's
                        // own errorCode and errorMessage, not the plugin's numeric codes.
                        MiniAppUtil.callBackEvent(event, CALL_BACK_EVENT_TYPE, onErrorObject);
                        // ERROR_ALREADY_START returns here, leaving the hint shown and
                        // mRecognizeResult unchanged.
                        if (errorCode == ERROR_ALREADY_START) {
                            return;
                        }
                        if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_e_app_record_show_permission_hint", true)) {
                            MiniAppPermissionHintManager.getInstance().hidePermissionHintOnTitleBar(miniAppId, event, MiniAppPermissionHintManager.PermissionType.RECORD);
                        }
                        resetRecognizeResult();
                    }
                });

                // The duration is passed to start() as given, without any unit conversion, and
                // defaults to 60000 when absent.
                int duration = H5Utils.getInt(event.getParam(), "duration", 60 * 1000);
                // Zero or negative values fall back to the default: 0 or -5 becomes 60000, while
                // 30000 stays 30000.
                duration = (duration <= 0) ? 60 * 1000 : duration;
                // The language defaults to zh_CN when the page sends no lang.
                String language = H5Utils.getString(event.getParam(), "lang", "zh_CN");
                mVoiceTranscriber.start(duration, language);

            }
        });
    }

    private void resetRecognizeResult() {
        mRecognizeResult = "";
    }

    /**
     * Posted to the UI thread like startRecord; it does nothing until a start has created the
     * transcriber.
     */
    private void stopRecord() {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVoiceTranscriber == null) {
                    return;
                }
                mVoiceTranscriber.stop();
            }
        });
    }

}
