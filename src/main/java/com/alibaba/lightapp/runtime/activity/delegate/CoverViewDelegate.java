/*
 * Sizes a cover view that fills the screen area above a bottom panel, and fades its background
 * while the panel is dragged. initCoverView must run first. It finds the view, hides it when the
 * "coverVisible" extra is "false", derives the panel height from the "panelHeight" extra and
 * passes it to resize. resize clamps the panel height, stores it in mPanelHeight, and gives the
 * cover full screen width and the leftover height. The alpha and touch-listener setters do nothing
 * until mCoverView is set, and the alpha also depends on mPanelHeight.
 */
package com.alibaba.lightapp.runtime.activity.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.lightapp.runtime.activity.RuntimeActivityDelegate;

import taurus.ThreadManager;
import taurus.LongParser;

/**
 * CoverView Delegate Class
 *
 * 1. position
 * 2. touch and alpha
 *
 */
public class CoverViewDelegate extends RuntimeActivityDelegate {

    private static final int MAX_PERCENT = 100;
    /**
     * Starting background alpha on the 0–255 scale Drawable.setAlpha uses, about 40% opaque.
     */
    private static final int DEFAULT_APHLA = 102;
    private static final String PANEL_PERCENT_PRE = "percent";
    private View mCoverView;
    private Activity mActivity;
    /**
     * Panel height in pixels, written by initCoverView and resize and read when computing alpha.
     */
    private int mPanelHeight;
    private static final String COVER_VIEW_INVIBLE_VALUE = "false";


    public CoverViewDelegate(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * cover view init
     * get px in position directly
     * if height property is percent ,then calculate the percent
     */
    public void initCoverView(int resId) {
        if (mActivity != null && ThreadManager.isActivityAlive(mActivity)) {
            mCoverView = mActivity.findViewById(resId);
            if(TextUtils.equals(mActivity.getIntent().getStringExtra("coverVisible"), COVER_VIEW_INVIBLE_VALUE)) {
                mCoverView.setVisibility(View.INVISIBLE);
            }

            int screenHeight = ThreadManager.getScreenHeight((Context) mActivity);
            mPanelHeight = screenHeight;
            String panelHeight = mActivity.getIntent().getStringExtra("panelHeight");
            // A value such as "percent50" is a share of the screen: on a 2000 px screen the suffix
            // "50" gives 2000*50/100 = 1000 px.
            if (!TextUtils.isEmpty(panelHeight) && panelHeight.startsWith(PANEL_PERCENT_PRE)) {
                String str = panelHeight.substring(PANEL_PERCENT_PRE.length(), panelHeight.length());
                if (!TextUtils.isEmpty(panelHeight)) {
                    try {
                        int percent = LongParser.parseInt(str, 100);
                        // Percentages of zero or less, or above 100, fall back to the full screen
                        // height.
                        if (percent <= 0 || percent > MAX_PERCENT) {
                            percent = MAX_PERCENT;
                        }
                        mPanelHeight = screenHeight * percent / MAX_PERCENT;
                    } catch (Throwable e) {
                        // keep the full screen height
                    }
                }
            } else {
                // Without the prefix the extra is parsed as pixels, with the screen height passed
                // as the default.
                mPanelHeight = LongParser.parseInt(panelHeight, screenHeight);
            }
            resize(mPanelHeight);
        }
    }

    /**
     * panel resize
     */
    public void resize(int panelHeightPx) {
        View rootV = null;
        if (ThreadManager.isActivityAlive(mActivity) && (null != (rootV = mCoverView))) {
            int screenHeight = ThreadManager.getScreenHeight((Context) mActivity);
            mPanelHeight = panelHeightPx;
            // Heights of zero or less, or larger than the screen, become the full screen height.
            // With a 2000 px screen, a 60 px status bar and a 1000 px panel, the cover gets
            // 2000-60-1000 = 940 px. A full-height panel gives the cover only the status bar
            // height.
            if (mPanelHeight <= 0 || mPanelHeight > screenHeight) {
                mPanelHeight = screenHeight;
            }
            //再次计算cover view 的高度
            int coverHeight = mPanelHeight < screenHeight ? Math.max(0, screenHeight - ThreadManager.getStatusBarHeight(mActivity) - mPanelHeight) :
                    ThreadManager.getStatusBarHeight(mActivity);

            ViewGroup.LayoutParams params = rootV.getLayoutParams();
            if (params == null) {
                // A view without layout params gets new ones; otherwise the existing params are
                // edited in place.
                params = new ViewGroup.LayoutParams(ThreadManager.getScreenWidth((Context) mActivity), coverHeight);
            } else {
                params.width = ThreadManager.getScreenWidth((Context) mActivity);
                params.height = coverHeight;
            }

            rootV.setLayoutParams(params);

        }
    }


    /**
     * set cover view background aphla
     */
    public void setCoverViewBackgroundAphla(int deltaY) {
        if(mCoverView == null || mPanelHeight <= 0){
            return;
        }
        if(mCoverView.getVisibility() != View.VISIBLE){
            return;
        }
        final int alpha = DEFAULT_APHLA;
        // The fade spans a quarter of the panel height. For a 1000 px panel that span is 250 px,
        // and deltaY 100 gives 102*150/250 = 61 in integer math. Any drag of 250 px or more clamps
        // the alpha to 0.
        int percent = mPanelHeight / 4;
        int a = alpha;
        // Panels under 4 px give a span of 0, so the division is skipped and the full starting
        // alpha is kept.
        if (percent != 0) {
            a = alpha * (percent - Math.abs(deltaY)) / percent;
        }
        if (a < 0) {
            a = 0;
        }
        // mutate gives this view its own drawable state, so the alpha change does not reach other
        // views sharing the same background.
        if(mCoverView.getBackground() != null && mCoverView.getBackground().mutate() != null) {
            mCoverView.getBackground().mutate().setAlpha(a);
        }

    }

    /**
     * set on touch listener for cover view
     */
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // A null listener is ignored, so this method cannot clear a listener that was already set.
        if(onTouchListener != null && mCoverView != null){
            mCoverView.setOnTouchListener(onTouchListener);
        }
    }
}
