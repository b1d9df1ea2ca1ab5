/*
 * Hosts a face-collection fragment in a popup-style activity, and the presenter built in onCreate
 * drives both its title and its content. onCreate creates the presenter and passes it the launch
 * intent. If that fails the activity finishes before any view is bound; otherwise the title is
 * filled, the presenter's fragment is committed and the show event is reported. Face result,
 * exception and pose callbacks, as well as stop and destroy, go to the presenter, which can close
 * the screen through dismiss. The title area has two modes chosen by the presenter: one plain
 * space title, or a pair of styled biz and rule titles with a divider.
 */
package com.alibaba.lightapp.runtime.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.smartwork.idl.model.NotifyTextModel;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.mvp.contract.FaceRecognitionFloatContract;
import com.alibaba.lightapp.runtime.mvp.presenter.FaceRecognitionFloatPresenter;

import taurus.ThreadManager;

/**
 * 小人脸界面
 */
public class FaceRecognitionFloatActivity extends DingtalkBaseActivity implements FaceRecognitionFloatContract.View {

    private static final String TAG = "FaceRecognitionFloatActivity";

    private View mLlContent;
    private FrameLayout mFlContainer;

    private IconFontTextView mFaceIcftCancel;
    private TextView mFaceTvSpaceTitle;

    private RelativeLayout mRlPunchSpaceTitle;
    private TextView mTvPunchBizTitle;
    private TextView mTvPunchRuleTitle;
    private TextView mTvPunchTitlePadding;

    private FaceRecognitionFloatContract.Presenter mPresenter;
    private Fragment mFaceFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup animation pair is applied on open, and finish() applies it again on close.
        overridePendingTransition(R.anim.popwindow_top_in, R.anim.popwindow_top_out);
        setContentView(R.layout.popup_window_ble_check_base_notify);

        initPresenter();

        // The presenter must accept the intent before initView runs, because the title and
        // fragment both read presenter state; a failed initData ends the activity with no views
        // bound.
        if (mPresenter == null || !mPresenter.initData(getIntent())) {
            finish();
            return;
        }

        // initView can itself call finish() when no fragment is available, and initListener still
        // runs afterwards in that case.
        initView();
        initListener();

    }

    private void initPresenter() {
        mPresenter = new FaceRecognitionFloatPresenter(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mPresenter) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit passes through here, including the cancel click and dismiss(), so they all
        // get the same animation.
        this.overridePendingTransition(R.anim.popwindow_top_in, R.anim.popwindow_top_out);
    }

    private void initView() {
        mLlContent = findViewById(R.id.layout_content);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);

        mFaceIcftCancel = (IconFontTextView) findViewById(R.id.icft_notify_cancel);
        mFaceIcftCancel.setVisibility(View.VISIBLE);
        mFaceTvSpaceTitle = (TextView) findViewById(R.id.tv_space_title);
        mFaceTvSpaceTitle.setVisibility(View.VISIBLE);

        mRlPunchSpaceTitle = (RelativeLayout) findViewById(R.id.rl_punch_space_title);
        mTvPunchBizTitle = (TextView) findViewById(R.id.tv_biz_title);
        mTvPunchRuleTitle = (TextView) findViewById(R.id.tv_rule_title);
        mTvPunchTitlePadding = (TextView) findViewById(R.id.tv_title_line);

        // The title is filled before the fragment is committed.
        refreshTitle();

        if (!initFragment()) {
            finish();
            return;
        }

        RuntimeTrace.trace("Beacon", TAG, "view show success");

        // The show event is reported only after a fragment was committed, so a failed popup is
        // never counted as shown.
        if (null != mPresenter) {
            mPresenter.commitFacePopupWindowShow();
        }
    }

    private void refreshTitle() {
        // With no presenter the plain-title layout is used, with empty text.
        if (mPresenter == null) {
            refreshTitleVisibility(false);
            mFaceTvSpaceTitle.setText(null);
            return;
        }

        boolean isNewPunchPopupWindowMode = mPresenter.isNewPunchPopupWindow();
        refreshTitleVisibility(isNewPunchPopupWindowMode);

        if (isNewPunchPopupWindowMode) {
            boolean showBiz = setText(mPresenter.getPunchBizTitle(), mTvPunchBizTitle);
            boolean showRule = setText(mPresenter.getPunchRuleTitle(), mTvPunchRuleTitle);
            // The divider appears only when both titles have non-empty text; for example biz "A"
            // and rule "" gives GONE.
            mTvPunchTitlePadding.setVisibility(showBiz && showRule ? View.VISIBLE : View.GONE);
        } else {
            mFaceTvSpaceTitle.setText(mPresenter.getSpaceTitle());
        }
    }

    private void refreshTitleVisibility(boolean newPunchPopupWindow) {
        if (newPunchPopupWindow) {
            mFaceTvSpaceTitle.setVisibility(View.GONE);
            mRlPunchSpaceTitle.setVisibility(View.VISIBLE);
        } else {
            mFaceTvSpaceTitle.setVisibility(View.VISIBLE);
            mRlPunchSpaceTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the model's text into the view and returns true only when that text is non-empty. A
     * null model or view returns false untouched. Empty text is still written, clearing the view,
     * and colour and bold are then skipped.
     */
    private boolean setText(NotifyTextModel textNotifyTextModel, TextView textView) {
        if (textNotifyTextModel == null || textView == null) {
            return false;
        }

        String text = textNotifyTextModel.text;
        textView.setText(text);

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Dark mode reads darkModeTextColor instead of textColor.
        String textColor = ThemeHelper.isDarkMode() ? textNotifyTextModel.darkModeTextColor : textNotifyTextModel.textColor;
        if (!TextUtils.isEmpty(textColor)) {
            // Adds the missing '#', so "FF0000" becomes "#FF0000", the form Color.parseColor
            // accepts.
            if (textColor.charAt(0) != '#') {
                textColor = "#" + textColor;
            }

            Integer color = null;
            // An unparseable colour leaves color null, and the view keeps its current colour.
            try {
                color = Color.parseColor(textColor);
            } catch (Exception ignore) {
            }

            if (color != null) {
                textView.setTextColor(color);
            }
        }

        // Only the exact value "bold" changes the typeface; any other value leaves it as it is.
        if ("bold".equals(textNotifyTextModel.textStyle)) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        return true;
    }

    @Override
    public boolean initFragment() {
        if (mPresenter == null) {
            return false;
        }

        // replace swaps out whatever fragment the container already holds. A null fragment from
        // the presenter returns false, and initView then finishes the activity.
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

    private void initListener() {
        mFaceIcftCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuntimeTrace.trace("Beacon", TAG, "click dismiss");
                finish();
            }
        });
    }

    @Override
    public void dismiss() {
        // Does nothing once ThreadManager reports the activity as no longer valid.
        if (!ThreadManager.isActivityValid(this)) {
            return;
        }

        // 关闭前先隐藏内容
        mLlContent.setAlpha(0F);
        finish();
    }

    /**
     * 人脸采集结果回调
     */
    public void onFaceResult(String result) {
        // Face callbacks are public methods outside the view contract; each is dropped silently
        // when there is no presenter.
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
