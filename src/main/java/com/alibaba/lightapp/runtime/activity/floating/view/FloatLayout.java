/*
 * Shows a screenshot thumbnail and a title in a floating window that the user can drag and tap.
 * The layout params must be handed in through setParams before the first layout, because the
 * constructor posts a clamp on them and every move writes to them and pushes them to the
 * WindowManager. A short, still press fires the click listener and a local broadcast. Any other
 * release starts a Timer whose task posts steps to the main thread, sliding the window to the
 * nearer screen edge. A new press cancels that timer, and each step first checks that its task is
 * still the current one.
 */
package com.alibaba.lightapp.runtime.activity.floating.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.floating.FloatOnClickListener;
import com.alibaba.lightapp.runtime.activity.floating.FloatWindowManager;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.util.BitmapMagician;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import taurus.HandlerUtils;
import taurus.ScreenUtils;
import taurus.ThreadManager;

public class FloatLayout extends FrameLayout {


    public static final int FLOATING_LAYER_PADDING_RIGHT_DP = 9;

    public static final int FLOATING_LAYER_WIDTH_DP = 72;

    public static final int FLOATING_LAYER_HEIGHT_DP = 108;

    public static final int FLOATING_LAYER_IMAGE_WIDTH_DP = 64;

    public static final int FLOATING_LAYER_IMAGE_HEIGHT_DP = 80;

    public static final int FLOATING_LAYER_PADDING_BOTTOM_DP = 136;

    /**
     * Longest press, in milliseconds, that still counts as a tap; the time from ACTION_DOWN to
     * release must be below it.
     */
    private static final int FLOATING_LAYER_DELAY_TIME = 100;

    /**
     * Milliseconds between snap steps, about one frame at 60 frames per second.
     */
    private static final int DRAG_ANIMATION_PERIOD_TIME = 16;

    private TextView mRuntimeTitleView;
    private int mScreenWidth;
    private int mScreenHeight;
    private Context mContext;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Raw screen point of the last handled event; each move adds only the difference from it, so
     * the window follows the finger without jumping to the touch point.
     */
    private float mPrevX;
    private float mPrevY;
    private FloatOnClickListener mFloatOnClickListener;

    /**
     * Raw screen point of ACTION_DOWN, kept fixed through the gesture for the touch-slop tap
     * check.
     */
    private float mDownX;
    private float mDownY;

    /**
     * Timer of the current snap; mAnimationTask also marks which task may still move the window.
     */
    private Timer mAnimationTimer;
    private AnimationTimerTask mAnimationTask;
    private final ImageView mFloatView;
    private final WindowManager mWindowManager;
    /**
     * Time of the last ACTION_DOWN in milliseconds, compared with the release time to tell a tap
     * from a hold.
     */
    private BigDecimal mStartClickTime;

    public FloatLayout(Context context){
        this(context, null);

    }

    public FloatLayout(final Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.window_floatinglayer_layout, this);
        mFloatView = (ImageView)findViewById(R.id.imageview);
        // The thumbnail comes from the path FloatWindowManager holds at construction;
        // updateFloatView reloads it later.
        Bitmap bitmap = BitmapMagician.getCompressOption(context, FloatWindowManager.getInstance().getScreenShotFilePath());
        mFloatView.setImageBitmap(bitmap);
        mRuntimeTitleView = (TextView) findViewById(R.id.floating_layer_text);
        mRuntimeTitleView.setText(getScreenShotTitleI18nName());

        // Read once here and used as the bounds for every clamp.
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        mScreenHeight = ScreenUtils.getScreenHeight(mContext);
        // Posted so it runs after the first layout, when getWidth and getHeight are known; it
        // clamps the start position into 0 to screen size minus view size on both axes, so
        // mLayoutParams must be set by then.
        this.post(new Runnable() {
            @Override
            public void run() {
                if(mLayoutParams.x < 0){
                    mLayoutParams.x = 0;
                }
                if(mLayoutParams.x > mScreenWidth - getWidth()){
                    mLayoutParams.x = mScreenWidth - getWidth();
                }
                if(mLayoutParams.y < 0){
                    mLayoutParams.y = 0;
                }
                if(mLayoutParams.y > mScreenHeight - getHeight()){
                    mLayoutParams.y = mScreenHeight - getHeight();
                }
                // Update failures, such as when the view is not attached to the window manager,
                // are printed and ignored.
                try{
                    mWindowManager.updateViewLayout(FloatLayout.this, mLayoutParams);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getRawX();
        float y = event.getRawY();
        boolean doClick;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getRawX();
                mPrevY = event.getRawY();

                mDownX = event.getRawX();
                mDownY = event.getRawY();

                // A press stops any running snap; clearing mAnimationTask also makes a step
                // already posted to the main thread return without moving.
                if (mAnimationTimer != null) {
                    mAnimationTimer.cancel();
                    mAnimationTask = null;
                }

                mStartClickTime = BigDecimal.valueOf(System.currentTimeMillis());

                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas from the previous event move the window: raw x going from 200 to 212
                // shifts it 12 px right. The clamp then caps x at 1080 − 144 = 936 for a 1080 px
                // screen and a 144 px view.
                float nowX = event.getRawX() - mPrevX;
                float nowY = event.getRawY() - mPrevY;
                mLayoutParams.x += nowX;
                mLayoutParams.y += nowY;
                mPrevX = event.getRawX();
                mPrevY = event.getRawY();
                if(mLayoutParams.x < 0){
                    mLayoutParams.x = 0;
                }
                if(mLayoutParams.x > mScreenWidth - getWidth()){
                    mLayoutParams.x = mScreenWidth - getWidth();
                }
                if(mLayoutParams.y < 0){
                    mLayoutParams.y = 0;
                }
                if(mLayoutParams.y > mScreenHeight - getHeight()){
                    mLayoutParams.y = mScreenHeight - getHeight();
                }
                try{
                    mWindowManager.updateViewLayout(FloatLayout.this, mLayoutParams);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //a tap if the finger stayed within the touch slop
                doClick = false;
                // Both axes must stay under the scaled touch slop from the press point, and the
                // press must last under FLOATING_LAYER_DELAY_TIME ms, so a still hold of 300 ms
                // snaps instead of clicking; a cancelled gesture goes through the same test.
                final int threshold = ViewConfiguration.get(mContext).getScaledTouchSlop();
                if (Math.abs(x - mDownX) <  threshold && Math.abs(y - mDownY) < threshold) {
                    doClick = true;
                }

                BigDecimal currentTime = BigDecimal.valueOf(System.currentTimeMillis());
                if (doClick && Math.abs(currentTime.subtract(mStartClickTime).floatValue()) < FLOATING_LAYER_DELAY_TIME) {
                    if(mFloatOnClickListener != null){
                        mFloatOnClickListener.onClick();
                    }
                    // The broadcast is sent even when no listener is set; a tap returns early, so
                    // no snap starts.
                    sendFloatOnClickEvent();
                    return false;
                }
                else{
                    if (mAnimationTimer != null) {
                        mAnimationTimer.cancel();
                    }
                    // A fresh Timer is created because a cancelled Timer cannot schedule again;
                    // the task starts at once and repeats every DRAG_ANIMATION_PERIOD_TIME ms.
                    mAnimationTimer = new Timer();
                    mAnimationTask = new AnimationTimerTask();
                    try {
                        mAnimationTimer.schedule(mAnimationTask, 0, DRAG_ANIMATION_PERIOD_TIME);
                    }catch (Throwable throwable){}
                }
                break;
        }
        return true;
    }

    /**
     * Returns this so the call can be chained.
     */
    public FloatLayout setFloatOnClickListener(FloatOnClickListener floatOnClickListener){
        mFloatOnClickListener = floatOnClickListener;
        return this;
    }


    /**
     * Snaps the window horizontally to the nearer edge in about ten steps, with the step worked
     * out once from the position at release.
     */
    class AnimationTimerTask extends TimerTask {

        int mStepX;
        int mDestX;

        public AnimationTimerTask(){
            // Past the middle it heads right: on a 1080 px screen with a 144 px view, x = 700
            // gives destination 936 and step (1080 − 700) / 10 = 38. Otherwise it heads left: x =
            // 300 gives step −30 and reaches 0 in ten steps.
            if(mLayoutParams.x > mScreenWidth / 2){
                mDestX = mScreenWidth - getWidth();
                mStepX = (mScreenWidth - mLayoutParams.x) / 10;
            }
            else{
                mDestX = 0;
                mStepX = -(mLayoutParams.x / 10);
            }
        }

        @Override
        public void run() {
            // Jumps straight to the destination once it is within one step, so the window never
            // overshoots. When the step is 0 (for example x under 10 on the left side), it also
            // jumps, or the task would never end.
            // run executes on the timer thread, so the step and the window update are posted to
            // the main handler.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A step posted by a task that a later press or release has replaced returns
                    // without touching the window.
                    if (mAnimationTask != AnimationTimerTask.this) {
                        return;
                    }
                    // With destination 936 and step 38, from x = 928 the gap of 8 is within one
                    // step, so x is set to 936.
                    if(Math.abs(mDestX - mLayoutParams.x) <= Math.abs(mStepX) || mStepX == 0){
                        mLayoutParams.x = mDestX;
                    }
                    else{
                        mLayoutParams.x += mStepX;
                    }
                    try{
                        mWindowManager.updateViewLayout(FloatLayout.this, mLayoutParams);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Reaching the destination cancels both the task and its timer, which ends the
                    // repeat.
                    if(mLayoutParams.x == mDestX){
                        mAnimationTask.cancel();
                        mAnimationTimer.cancel();
                    }
                }
            });
        }
    }

    //Dynamic update icon and title
    public void updateFloatView() {
        // Reads FloatWindowManager's current screenshot path and title on each call.
        if (mContext != null && mFloatView != null) {
            String filePath = FloatWindowManager.getInstance().getScreenShotFilePath();
            Bitmap bitmap = BitmapMagician.getCompressOption(mContext, filePath);
            mFloatView.setImageBitmap(bitmap);
        }
        if (mRuntimeTitleView != null) {
            mRuntimeTitleView.setText(getScreenShotTitleI18nName());
        }
    }

    private String getScreenShotTitleI18nName() {
        String currentLanguage = ThreadManager.getLanguage();
        // The stored title is used when the named gray-release switch is on, when no language is
        // set, or when the language equals Locale.CHINA's string form, zh_CN, ignoring case; any
        // other language gets the English app-name string.
        if (RuntimeGrayReleaseManager.getInstance().isGrayReleaseEnableByLemon("mini_app_enable_miniapp_i18n_471x")
                || TextUtils.isEmpty(currentLanguage) || currentLanguage.equalsIgnoreCase(Locale.CHINA.toString())
        ) {
            return FloatWindowManager.getInstance().getScreenShotTitleName();
        } else {
            Resources originRes = this.getResources();
            // The configuration is copied so the view's own Resources keep their locale, and a
            // separate en-US Resources is built only to read one string.
            Configuration configuration = new Configuration(originRes.getConfiguration());
            //setLocale to en-US
            configuration.locale = Locale.US;

            Resources englishResourcesInstance = new Resources(originRes.getAssets(), originRes.getDisplayMetrics(), configuration);
            return englishResourcesInstance.getString(R.string.dt_miniapp_name);
        }
    }

    private void sendFloatOnClickEvent() {
        // A local broadcast, so only receivers registered with LocalBroadcastManager in this
        // process get FLOAT_CLICK_EVENT.
        Intent intent = new Intent();
        intent.setAction("FLOAT_CLICK_EVENT");
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    /**
     * Must be called before layout and touch; the same params object is changed in place and
     * passed to updateViewLayout.
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    public interface FloatingLayerListener {
        void onClick();
    }
}
