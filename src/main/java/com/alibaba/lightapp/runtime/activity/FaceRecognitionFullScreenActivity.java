/*
 * Hosts a face-collection fragment in a full-screen activity whose content comes from a presenter.
 * onCreate builds the presenter and hands it the launch intent, finishing at once if there is no
 * presenter or initData fails. Otherwise it commits the presenter's fragment into the container.
 * Face result, exception and pose callbacks go to the presenter, which can close the screen
 * through dismiss or swap in a new fragment through retry. Only destroy is forwarded from the
 * lifecycle.
 */
package com.alibaba.lightapp.runtime.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.mvp.contract.FaceRecognitionFullScreenContract;
import com.alibaba.lightapp.runtime.mvp.presenter.FaceRecognitionFullScreenPresenter;

import taurus.ThreadManager;

public class FaceRecognitionFullScreenActivity extends DingtalkBaseActivity implements FaceRecognitionFullScreenContract.View {

    private static final String TAG = "FaceRecognitionFullScreenActivity";

    private View mRlContent;
    private FrameLayout mFlContainer;

    private FaceRecognitionFullScreenContract.Presenter mPresenter;
    private Fragment mFaceFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition_full_screen);
        // Clears the window title.
        setTitle(null);

        initPresenter();

        // The intent must be accepted before initView, which relies on the presenter for its
        // fragment.
        if (mPresenter == null || !mPresenter.initData(getIntent())) {
            finish();
            return;
        }

        initView();
    }

    private void initPresenter() {
        mPresenter = new FaceRecognitionFullScreenPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void initView() {
        mRlContent = findViewById(R.id.layout_content);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);

        // With no fragment there is nothing to show, so the activity closes.
        if (!initFragment()) {
            finish();
            return;
        }

        RuntimeTrace.trace("Beacon", TAG, "view show success");
    }

    @Override
    public boolean initFragment() {
        if (mPresenter == null) {
            return false;
        }

        // Returns false when the presenter supplies no fragment; otherwise the fragment replaces
        // the container's content.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFaceFragment = mPresenter.getFragment();
        if (mFaceFragment != null) {
            transaction.replace(mFlContainer.getId(), mFaceFragment);
            transaction.commit();
            return true;
        } else {
            RuntimeTrace.trace("Beacon", TAG, "initView error, fragment invalid");
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // A back press is logged as a dismiss, and then default handling closes the activity.
        RuntimeTrace.trace("Beacon", TAG, "click dismiss");
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        // Ignored once ThreadManager reports the activity as invalid.
        if (!ThreadManager.isActivityValid(this)) {
            return;
        }

        // 关闭前先隐藏内容
        mRlContent.setAlpha(0F);
        finish();
    }

    @Override
    public void retry(Fragment fragment) {
        // A null fragment leaves the current one in place; otherwise the given fragment replaces
        // it in the same container.
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(mFlContainer.getId(), fragment).commit();
    }

    /**
     * 人脸采集结果回调
     *
     * @param result 结果
     */
    public void onFaceResult(String result) {
        // Dropped silently when there is no presenter.
        if (null != mPresenter) {
            mPresenter.onFaceResult(result);
        }
    }

    /**
     * 人脸采集异常
     *
     * @param errorCode 错误类型
     * @param msg       错误信息
     */
    public void onFaceException(String errorCode, String msg) {
        if (null != mPresenter) {
            mPresenter.onFaceException(errorCode, msg);
        }

    }

    /**
     * 需要指定人脸pose时回调
     */
    public void onNeedFacePose() {
        if (null != mPresenter) {
            mPresenter.onNeedFacePose();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isFixedOrientation() {
        return true;
    }
}
