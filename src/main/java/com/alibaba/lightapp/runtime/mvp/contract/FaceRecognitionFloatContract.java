package com.alibaba.lightapp.runtime.mvp.contract;

import com.alibaba.android.dingtalk.smartwork.idl.model.NotifyTextModel;

/**
 * The check-in popup with the face fragment, and its presenter: the full-screen face flow plus
 * the popup's titles.
 */
public interface FaceRecognitionFloatContract {

    interface View {
        android.app.Activity getActivity();

        /** Puts the presenter's (new) face fragment in; false when there is none. */
        boolean initFragment();

        void dismiss();
    }

    interface Presenter extends FaceRecognitionFullScreenContract.Presenter {
        void onStop();

        /** Records that the popup was shown. */
        void commitFacePopupWindowShow();

        /** A punch event's popup shows business and rule titles instead of the space title. */
        boolean isNewPunchPopupWindow();

        NotifyTextModel getPunchBizTitle();

        NotifyTextModel getPunchRuleTitle();

        String getSpaceTitle();
    }
}
