/*
 * Builds the popup's view tree in code on each show: a white vertical column of header row,
 * content, optional url line, settings hint and button bar. It then hands the column to the base
 * popup window, which places it on top of the activity. The three listener fields are read only
 * when a click happens, so the setters may be called before or after show. The title view is
 * replaced on every show and backs getTitle.
 */
package com.alibaba.lightapp.runtime.notification;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

import java.util.List;

/**
 * The check-in popup: an icon glyph in the state's colour, a title and text, optional settings
 * hint and action buttons, and a close button. A click on the popup goes to its click listener.
 */
public class DakaPopupWindow extends DDPopupWindow {
    /** Hears a click on one of the popup's actions. */
    public interface OnActionClickListener {
        void onClick(View v, DakaPopupAction action);
    }

    private View.OnClickListener onClickListener;
    private View.OnClickListener closeClickListener;
    private OnActionClickListener actionClickListener;
    private TextView titleView;

    public DakaPopupWindow() {
        super();
    }

    /**
     * Shows the popup at the top of the activity. iconUrl, when given, is named under the title
     * (images are not fetched here).
     */
    public void show(Activity activity, int iconRes, int colorRes, String title, String content, boolean showSettings,
                     String iconUrl, List<DakaPopupAction> actions) {
        if (activity == null) {
            return;
        }
        Context c = activity;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Twelve density-independent pixels converted to pixels; with density 3.0 this gives 36.
        // It is used for the column's padding and for the title's side padding.
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout head = new LinearLayout(c);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView icon = new TextView(c);
        // Zero means no resource, so the icon's text stays empty; likewise a zero colour keeps the
        // default text colour. The icon is a text view, so iconRes must name a string resource,
        // not a drawable.
        if (iconRes != 0) {
            icon.setText(iconRes);
        }
        if (colorRes != 0) {
            icon.setTextColor(c.getColor(colorRes));
        }
        head.addView(icon);
        titleView = new TextView(c);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(pad, 0, pad, 0);
        // Width zero with weight 1 lets the title take all the space left between the icon and the
        // close button.
        head.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(c);
        close.setText("X");
        close.setContentDescription("close");
        // The popup is dismissed before the close listener runs, so the listener sees it already
        // closed.
        close.setOnClickListener(v -> {
            dismiss();
            if (closeClickListener != null) {
                closeClickListener.onClick(v);
            }
        });
        head.addView(close);
        root.addView(head);

        TextView contentView = new TextView(c);
        contentView.setText(content);
        contentView.setTextColor(Color.DKGRAY);
        // Empty or null content hides the text view entirely, so it takes no space in the column.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        root.addView(contentView);
        if (!TextUtils.isEmpty(iconUrl)) {
            TextView image = new TextView(c);
            image.setText(iconUrl);
            image.setTextColor(Color.GRAY);
            root.addView(image);
        }
        if (showSettings) {
            TextView settings = new TextView(c);
            settings.setText(com.alibaba.lightapp.runtime.R.string.dt_oa_attend_dd_atm_settings);
            settings.setTextColor(Color.BLUE);
            root.addView(settings);
        }
        if (actions != null && !actions.isEmpty()) {
            LinearLayout bar = new LinearLayout(c);
            for (final DakaPopupAction action : actions) {
                Button b = new Button(c);
                b.setText(action.title);
                // Each button captures its own action. A click dismisses the popup first, then
                // passes the clicked view and that action to the action listener, if one is set.
                b.setOnClickListener(v -> {
                    dismiss();
                    if (actionClickListener != null) {
                        actionClickListener.onClick(v, action);
                    }
                });
                bar.addView(b);
            }
            root.addView(bar);
        }
        root.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        showOnTop(activity, root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
    }

    public void setActionClickListener(OnActionClickListener listener) {
        actionClickListener = listener;
    }

    /**
     * Null until the first show has built the title view.
     */
    public CharSequence getTitle() {
        return titleView == null ? null : titleView.getText();
    }
}
