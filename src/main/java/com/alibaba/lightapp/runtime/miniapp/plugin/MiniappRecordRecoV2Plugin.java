/*
 * Exposes two bridge actions to a mini app: one records speech and streams the recognized text
 * back, and the other ends the recording. Starting first asks for RECORD_AUDIO permission. Only
 * after permission is granted does it store the event and the mini app id, build a fresh
 * transcriber with a listener, set the duration and hand over the shared config. Every listener
 * callback pushes a recordRecoEvent, tagged onstart, onrecognize, onerror or onstop, to the stored
 * event, and the latest recognized text rides along with onstop. The stop action and onRelease
 * both go through endVoiceTranscribe, and a feature flag decides whether a title bar recording
 * hint is shown and hidden.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.Manifest;
import android.app.Activity;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.voice.v2.VoiceTranscriberInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppPermissionHintManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.nebula.util.H5Utils;

import taurus.bjz;
import taurus.wk;
import taurus.wq;

public class MiniappRecordRecoV2Plugin extends MiniBasePlugin {

    private static final String TAG = "MiniappRecordRecoPlugin";

    /**
     * Action names are registered in onPrepare and matched in handleEvent.
     */
    private static final String START_RECORD = "startRecordReco";
    private static final String STOP_RECORD = "stopRecordReco";
    
    /**
     * Every listener callback uses this single event name, and the TYPE field tells the callbacks
     * apart.
     */
    private static final String CALL_BACK_EVENT_TYPE = "recordRecoEvent";
    private static final String CALL_BACK_EVENT_ON_START = "onstart";
    private static final String CALL_BACK_EVENT_ON_ERROR = "onerror";
    private static final String CALL_BACK_EVENT_ON_STOP = "onstop";
    private static final String CALL_BACK_EVENT_ON_RECONGNIZE = "onrecognize";
    private static final String RESULT = "result";
    private static final String TYPE = "type";
    
    /**
     * Holds the latest text from onTranscribe. Each call overwrites it rather than appending,
     * onStartTranscribe clears it to "", and onStop sends it. It stays null if onStop fires before
     * any onStartTranscribe.
     */
    private String mResult;

    // 用于请求录音权限
    private static final int CHECK_RECORD_PERMISSION_REQUEST_CODE = 2;
    
    /**
     * Sixty thousand milliseconds. It is used when the duration param is missing and also replaces
     * any duration of zero or less.
     */
    private static final int MAX_RECORDING_TIME_MILLISECONDS = 60 * 1000;
    
    /**
     * Passed, together with the maximum time, to the config constructor.
     */
    private static final String TRANSCRIBE_BIZ_TYPE = "3";

    // 语音转文本
    private H5Event mEvent;
    /**
     * Replaced on every initVoiceTranscriber call. It is null when IMInterface supplies no
     * instance, and then start and stop do nothing.
     */
    private VoiceTranscriberInterface mVoiceTranscriber;
    /**
     * Created once and reused for every start, so each start overwrites the duration left by the
     * previous one.
     */
    private bjz mConfig;

    /**
     * Read from the event at start and required, along with mEvent, before the title bar hint is
     * shown or hidden.
     */
    private String mMiniAppId;

    public MiniappRecordRecoV2Plugin() {
        mConfig = new bjz(TRANSCRIBE_BIZ_TYPE, MAX_RECORDING_TIME_MILLISECONDS);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // A null filter is tolerated, and then the actions are simply not registered.
        if (filter != null) {
            filter.addAction(START_RECORD);
            filter.addAction(STOP_RECORD);
        }
    }

    @Override
    public boolean handleEvent(final H5Event event, H5BridgeContext context) {
        // Null input is left to the base class instead of being handled here.
        if (event == null || context == null) {
            return super.handleEvent(event, context);
        }

        Activity activity = event.getActivity();
        
        switch(event.getAction()) {
        case START_RECORD:
            // Recording starts only from grant(). Both a denial and a never-ask answer report
            // onerror with code 5 through callBackErrorEvent, so the mini app hears back in every
            // case.
            wk.a(activity, CHECK_RECORD_PERMISSION_REQUEST_CODE, new String[]{
                    Manifest.permission.RECORD_AUDIO}, new wq() {
                
                @Override
                public void grant() {
                    MiniLogger.traceApi(TAG,"record permission grant");
                    startVoiceTranscribe(event);
                }
                
                @Override
                public void onDenied() {
                    super.onDenied();
                    MiniLogger.traceApi(TAG,"record permission onDenied");
                    MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 5);
                }
                
                @Override
                public void onNeverAsk() {
                    super.onNeverAsk();
                    MiniLogger.traceApi(TAG,"record permission onDenied");
                    MiniAppUtil.callBackErrorEvent(event, CALL_BACK_EVENT_TYPE, CALL_BACK_EVENT_ON_ERROR, 5);
                }
            });
            // Returns at once. The outcome reaches the mini app later through recordRecoEvent
            // events, not through the bridge context.
            return true;
        case STOP_RECORD:
            // Does not check that a start happened, and with no transcriber it does nothing.
            endVoiceTranscribe();
            return true;
        default:
            return super.handleEvent(event, context);
        }
        
    }
    
    @Override
    public void onRelease() {
        // Any ongoing recording is ended before the base class releases the plugin.
        endVoiceTranscribe();
        super.onRelease();
    }
    
    private void initVoiceTranscriber() {

        // Before the old instance is replaced, it is handed a null listener through the same
        // method that later installs the new one.
        if (mVoiceTranscriber != null) {
            mVoiceTranscriber.a((VoiceTranscriberInterface.a_2) null);
        }

        // A new instance is fetched on every init, so starting twice does not reuse the old
        // transcriber.
        mVoiceTranscriber = IMInterface.getInterfaceImpl().getV2VoiceTranscriber();
        if (null != mVoiceTranscriber) {
            mVoiceTranscriber.a(new VoiceTranscriberInterface.a_2() {
                @Override
                public void onStartTranscribe() {
                    // The hint appears only when the flag is on and both mEvent and mMiniAppId are
                    // set. onError and onStop hide it under the same test.
                    if (isEappRecordShowPermissionHintFeatureEnable() && mEvent != null && mMiniAppId != null) {
                        MiniAppPermissionHintManager.getInstance().showPermissionHintOnTitleBar(mMiniAppId, mEvent,
                                MiniAppPermissionHintManager.PermissionType.RECORD);
                    }

                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put(TYPE, CALL_BACK_EVENT_ON_START);
                    MiniAppUtil.callBackEvent(mEvent, CALL_BACK_EVENT_TYPE, jsonObject);
                    
                    // mResult is cleared after onstart is sent, so text left from an earlier
                    // session cannot reach this session's onstop.
                    resetRecognizeResult();
                }
    
                @Override
                public void onTranscribe(String text) {
                    // A null text becomes "", so the result field is always a string.
                    String recognizedText = (text != null ? text : "");

                    final JSONObject jsonObject = new JSONObject();
                    mResult = recognizedText;
                    jsonObject.put(RESULT, recognizedText);
                    jsonObject.put(TYPE, CALL_BACK_EVENT_ON_RECONGNIZE);
                    MiniAppUtil.callBackEvent(mEvent, CALL_BACK_EVENT_TYPE, jsonObject);
                }
    
                @Override
                public void onError(int i, String s) {
                    MiniLogger.traceApi(TAG,"onRecordError: errorCode =" , i , "errorMsg =", s);
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put(TYPE, CALL_BACK_EVENT_ON_ERROR);
                    // errorCode is sent here as an int, while the init failure below sends the
                    // string "10001".
                    jsonObject.put("errorCode", i);
                    jsonObject.put("errorMessage", s);
                    MiniAppUtil.callBackEvent(mEvent, CALL_BACK_EVENT_TYPE, jsonObject);

                    if (isEappRecordShowPermissionHintFeatureEnable() && mEvent != null && mMiniAppId != null) {
                        MiniAppPermissionHintManager.getInstance().hidePermissionHintOnTitleBar(mMiniAppId, mEvent,
                                MiniAppPermissionHintManager.PermissionType.RECORD);
                    }

                    // Re-runs initVoiceTranscriber, which swaps in a new transcriber and listener
                    // without starting a recording, so a later stop acts on the new instance.
                    reset();
                }

                @Override
                public void onStop() {
                    final JSONObject jsonObject = new JSONObject();
                    // Sends mResult unchanged. That is "" when nothing was recognized, and null
                    // when no onStartTranscribe ever ran.
                    jsonObject.put(RESULT, mResult);
                    jsonObject.put(TYPE, CALL_BACK_EVENT_ON_STOP);
                    MiniAppUtil.callBackEvent(mEvent, CALL_BACK_EVENT_TYPE, jsonObject);

                    if (isEappRecordShowPermissionHintFeatureEnable() && mEvent != null && mMiniAppId != null) {
                        MiniAppPermissionHintManager.getInstance().hidePermissionHintOnTitleBar(mMiniAppId, mEvent,
                                MiniAppPermissionHintManager.PermissionType.RECORD);
                    }
                }
    
                @Override
                public void onVolumeChange(int i) {
                    // do nothing
                }
            });

        } else {
            // With no transcriber available, an error event goes to mEvent, and
            // startVoiceTranscribe then skips the start.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TYPE, CALL_BACK_EVENT_ON_ERROR);
            jsonObject.put("errorCode", "10001");
            jsonObject.put("errorMessage", "Init error. No voice transcriber instance.");
            MiniAppUtil.callBackEvent(mEvent, CALL_BACK_EVENT_TYPE, jsonObject);
        }
    }

    private boolean isEappRecordShowPermissionHintFeatureEnable() {
        // The feature key is checked on every callback rather than cached, so a change to the flag
        // applies mid-session.
        return RuntimeGrayReleaseManager.getInstance().isFeatureOpen("hybrid_e_app_record_show_permission_hint");
    }

    private void resetRecognizeResult() {
        mResult = "";
    }

    private void startVoiceTranscribe(H5Event event) {

        // Must be set before initVoiceTranscriber, because both the init error and every listener
        // callback report to mEvent. A second start redirects all further events to the newer
        // event.
        mEvent = event;
        mMiniAppId = MiniAppUtil.getMiniAppIdByEvent(mEvent);

        initVoiceTranscriber();

        // For example, a missing duration or a value of -5 gives 60000, and 5000 stays 5000. There
        // is no upper bound, so 120000 stays 120000.
        final int duration = H5Utils.getInt(event.getParam(), "duration", MAX_RECORDING_TIME_MILLISECONDS);
        mConfig.b = (duration <= 0 ? MAX_RECORDING_TIME_MILLISECONDS : duration);

        // When there is no instance, initVoiceTranscriber has already reported the error.
        if (null != mVoiceTranscriber) {
            mVoiceTranscriber.a(mConfig);
        }
    }

    private void endVoiceTranscribe() {
        if (null != mVoiceTranscriber) {
            mVoiceTranscriber.a();
        }
    }

    /**
     * Public entry point that re-initializes the transcriber. The listener calls it after an
     * error.
     */
    public void reset() {
        initVoiceTranscriber();
    }
}
