package com.alibaba.lightapp.runtime.mvp.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The full-screen face screen and its presenter.
 */
public interface FaceRecognitionFullScreenContract {

    interface View {
        Activity getActivity();

        /** Puts the presenter's face fragment in; false when there is none. */
        boolean initFragment();

        void dismiss();

        void retry(Fragment fragment);
    }

    interface Presenter {
        /** Reads the check's parameters from the intent; false when they are unusable. */
        boolean initData(Intent intent);

        Fragment getFragment();

        void onDestroy();

        void onFaceResult(String result);

        void onFaceException(String code, String msg);

        void onNeedFacePose();
    }
}
