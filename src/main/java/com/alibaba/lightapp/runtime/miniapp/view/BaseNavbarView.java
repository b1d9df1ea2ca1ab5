package com.alibaba.lightapp.runtime.miniapp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.ariver.view.baseinterface.TitleView;

/**
 * A mini-app page's title bar: back button, title, and an option menu that carries a badge or a
 * red dot; it also keeps whether the page wants a confirm before it is left, and asks it before the
 * screen is left. The back button leaves as the back key does.
 */
public class BaseNavbarView extends LinearLayout implements TitleView {

    protected final TextView mBack;
    protected final TextView mTitle;
    protected final TextView mOptionMenu;
    protected final TextView mBadge;
    protected final View mRedDot;
    private boolean mLeaveConfirm;
    private JSONObject mLeaveConfirmParam;

    public BaseNavbarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mBack = add(new TextView(context));
        mBack.setText("<");
        mBack.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        mTitle = add(new TextView(context));
        mOptionMenu = add(new TextView(context));
        mBadge = add(new TextView(context));
        mBadge.setVisibility(GONE);
        mRedDot = add(new View(context));
        mRedDot.setBackgroundColor(Color.RED);
        mRedDot.setVisibility(GONE);
    }

    private <T extends View> T add(T view) {
        addView(view);
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void showBackButton(boolean show) {
        mBack.setVisibility(show ? VISIBLE : GONE);
    }

    /** {showSystemMenu}, {title} of the menu, {leave_confirm_status, leave_confirm_param}. */
    @Override
    public void setOptionMenu(JSONObject param) {
        if (param == null) {
            return;
        }
        if (param.containsKey("showSystemMenu")) {
            mOptionMenu.setVisibility(Boolean.TRUE.equals(param.getBoolean("showSystemMenu")) ? VISIBLE : GONE);
        }
        if (param.containsKey("title")) {
            mOptionMenu.setText(param.getString("title"));
        }
        if (param.containsKey("leave_confirm_status")) {
            mLeaveConfirm = Boolean.TRUE.equals(param.getBoolean("leave_confirm_status"));
            if (param.containsKey("leave_confirm_param")) {
                mLeaveConfirmParam = param.getJSONObject("leave_confirm_param");
            }
        }
    }

    public boolean isLeaveConfirmEnabled() {
        return mLeaveConfirm;
    }

    public JSONObject getLeaveConfirmParam() {
        return mLeaveConfirmParam;
    }

    /** Runs leave, once the user confirms with the page's texts when the page asked for a confirm. */
    public void confirmLeave(Runnable leave) {
        if (!mLeaveConfirm) {
            leave.run();
            return;
        }
        JSONObject info = mLeaveConfirmParam == null ? null : mLeaveConfirmParam.getJSONObject("info");
        new AlertDialog.Builder(getContext())
                .setTitle(info == null ? null : info.getString("title"))
                .setMessage(info == null ? null : info.getString("content"))
                .setPositiveButton(R.string.dt_common_confirm, (dialog, which) -> leave.run())
                .setNegativeButton(R.string.dt_common_cancel, null)
                .show();
    }

    public void setTitleBarColor(int color) {
        setBackgroundColor(color);
    }

    /** {text}: the badge's text; empty or missing shows none. */
    public void setOptionMenuBadge(JSONObject param) {
        String text = param == null ? null : param.getString("text");
        mBadge.setText(text);
        mBadge.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void removeOptionMenuBadge(JSONObject param) {
        mBadge.setText(null);
        mBadge.setVisibility(GONE);
    }

    public void showOptionMenuRedDot(JSONObject param) {
        mRedDot.setVisibility(VISIBLE);
    }

    public void hideOptionMenuRedDot(JSONObject param) {
        mRedDot.setVisibility(GONE);
    }

    /** Closes the mini app's screen, as exitApp asks. */
    public void closeMicroAppByJSAPI() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
