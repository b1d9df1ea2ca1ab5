package com.alibaba.lightapp.runtime.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.smartwork.idl.model.NotifyTextModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.lightapp.runtime.model.BleCheckFaceModel;
import com.alibaba.lightapp.runtime.mvp.contract.FaceRecognitionFloatContract;
import com.alibaba.lightapp.runtime.mvp.contract.FaceRecognitionFullScreenContract;

import java.util.HashMap;
import java.util.Map;

import taurus.StatMonitor;

/**
 * Presenter of the check-in popup: the full-screen face flow (record or detect, result broadcast
 * on destroy) plus the popup's titles from the check's face model.
 */
public class FaceRecognitionFloatPresenter extends FaceRecognitionFullScreenPresenter implements FaceRecognitionFloatContract.Presenter {
    private final FaceRecognitionFloatContract.View mFloatView;
    private BleCheckFaceModel mModel;

    public FaceRecognitionFloatPresenter(FaceRecognitionFloatContract.View view) {
        super(asFullScreenView(view));
        mFloatView = view;
    }

    /** The popup as the face flow sees it: a retry puts a new face fragment in. */
    private static FaceRecognitionFullScreenContract.View asFullScreenView(final FaceRecognitionFloatContract.View view) {
        return new FaceRecognitionFullScreenContract.View() {
            @Override
            public android.app.Activity getActivity() {
                return view.getActivity();
            }

            @Override
            public boolean initFragment() {
                return view.initFragment();
            }

            @Override
            public void dismiss() {
                view.dismiss();
            }

            @Override
            public void retry(android.support.v4.app.Fragment fragment) {
                view.initFragment();
            }
        };
    }

    @Override
    public boolean initData(Intent intent) {
        if (!super.initData(intent)) {
            return false;
        }
        mModel = (BleCheckFaceModel) intent.getSerializableExtra("intent_key_check_in_face_recognition");
        return true;
    }

    /** A popup left in the background is closed, so the check does not wait on a hidden camera. */
    @Override
    public void onStop() {
        if (mFloatView.getActivity() != null && !mFloatView.getActivity().isFinishing()) {
            mFloatView.dismiss();
        }
    }

    @Override
    public void commitFacePopupWindowShow() {
        Map<String, String> args = new HashMap<>();
        args.put("corpId", mModel == null ? null : mModel.corpId);
        args.put("punchEvent", String.valueOf(isNewPunchPopupWindow()));
        StatMonitor.commitSuccess("Beacon", "face_popup_window_show", args);
    }

    @Override
    public boolean isNewPunchPopupWindow() {
        return mModel != null && mModel.isFromPunchEvent;
    }

    @Override
    public NotifyTextModel getPunchBizTitle() {
        return toTextModel(mModel == null ? null : mModel.punchBizTitle);
    }

    @Override
    public NotifyTextModel getPunchRuleTitle() {
        return toTextModel(mModel == null ? null : mModel.punchRuleTitle);
    }

    @Override
    public String getSpaceTitle() {
        return mModel == null ? null : mModel.spaceTitle;
    }

    /** A text model from its JSON, or plain text as a model with that text; null for none. */
    private static NotifyTextModel toTextModel(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (value.trim().startsWith("{")) {
            try {
                return JSON.parseObject(value, NotifyTextModel.class);
            } catch (RuntimeException ignored) {
                // not a text model: shown as plain text
            }
        }
        NotifyTextModel model = new NotifyTextModel();
        model.text = value;
        return model;
    }
}
