package com.alibaba.lightapp.runtime.miniwidget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.lightapp.runtime.R;

/**
 * The DX widget's view: the rendered DX view, or a loading text, or an error with an optional retry
 * button; a clickable mask can lie over all of them. It keeps the host's estimated height until the
 * DX view is shown.
 */
public class MiniDXWidgetView extends FrameLayout {
    private final FrameLayout mDXContainer;
    private final TextView mLoadingView;
    private final LinearLayout mErrorView;
    private final TextView mErrorText;
    private final Button mRetryButton;
    private View mMask;
    private int mEstimateHeightPx;

    public MiniDXWidgetView(Context context) {
        super(context);
        mDXContainer = new FrameLayout(context);
        addView(mDXContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadingView = new TextView(context);
        mLoadingView.setText(R.string.mini_widget_loading);
        mLoadingView.setGravity(Gravity.CENTER);
        addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorView = new LinearLayout(context);
        mErrorView.setOrientation(LinearLayout.VERTICAL);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorText = new TextView(context);
        mErrorText.setGravity(Gravity.CENTER);
        mRetryButton = new Button(context);
        mRetryButton.setText(R.string.mini_widget_retry);
        mErrorView.addView(mErrorText);
        mErrorView.addView(mRetryButton);
        addView(mErrorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(mLoadingView);
    }

    public void setEstimateHeight(int estimateHeightDp) {
        mEstimateHeightPx = (int) (estimateHeightDp * getResources().getDisplayMetrics().density);
        if (mDXContainer.getVisibility() != VISIBLE && mEstimateHeightPx > 0) {
            setMinimumHeight(mEstimateHeightPx);
        }
    }

    public void showLoading() {
        show(mLoadingView);
    }

    /** The error message, or the default one; the retry button only when it can retry. */
    public void showError(String msg, boolean isCanRetry, OnClickListener retry) {
        mErrorText.setText(msg == null ? getContext().getString(R.string.mini_widget_error) : msg);
        mRetryButton.setVisibility(isCanRetry ? VISIBLE : GONE);
        mRetryButton.setOnClickListener(retry);
        show(mErrorView);
    }

    /** A view over everything that takes the clicks. */
    public void addMask(OnClickListener listener) {
        if (mMask == null) {
            mMask = new View(getContext());
            mMask.setBackgroundResource(R.color.mini_widget_mask_color);
            addView(mMask, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mMask.setOnClickListener(listener);
    }

    public void removeMask() {
        if (mMask != null) {
            removeView(mMask);
            mMask = null;
        }
    }

    /** Puts the DX root view in, in place of the previous one; it shows with showDXView. */
    public void addDXView(View dxView) {
        mDXContainer.removeAllViews();
        if (dxView != null) {
            if (dxView.getParent() instanceof ViewGroup) {
                ((ViewGroup) dxView.getParent()).removeView(dxView);
            }
            mDXContainer.addView(dxView);
        }
    }

    public void showDXView() {
        setMinimumHeight(0);
        show(mDXContainer);
    }

    private void show(View shown) {
        mDXContainer.setVisibility(shown == mDXContainer ? VISIBLE : GONE);
        mLoadingView.setVisibility(shown == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(shown == mErrorView ? VISIBLE : GONE);
    }
}
