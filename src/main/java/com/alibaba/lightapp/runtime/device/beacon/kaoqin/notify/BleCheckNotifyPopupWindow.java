/*
 * Builds a full-width popup out of views made in code, and callers fill it through chained setters
 * that each return the popup. All optional views start hidden, and a setter shows its view only
 * when given non-empty text, so a caller sets just the parts it needs and then calls
 * show(Activity). The buttons and the cancel mark dismiss the popup before running the caller's
 * listener. An upward swipe of more than a third of the popup's height notifies the up-slide
 * listener and dismisses it.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The notice popup of a Bluetooth check, at the top of the screen: space title, title with an
 * optional tag, content, an icon, left/right buttons and a cancel button. Swiping it up tells the
 * up-slide listener and closes it.
 */
public class BleCheckNotifyPopupWindow extends PopupWindow {
    /** Hears the popup swiped up. */
    public interface OnUpSlideListener {
        void onUpSlide();
    }

    protected final Activity activity;
    protected final LinearLayout root;
    protected final TextView spaceTitleView;
    protected final TextView titleView;
    protected final TextView tagView;
    protected final TextView contentView;
    protected final TextView iconView;
    protected final Button leftButton;
    protected final Button rightButton;
    protected final TextView cancelView;
    private OnUpSlideListener upSlideListener;
    /**
     * Y of the last ACTION_DOWN on the root, kept so that the matching ACTION_UP can measure how
     * far the finger moved up.
     */
    private float downY;

    public BleCheckNotifyPopupWindow(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        Context c = activity;
        root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 12 dp converted to pixels for the padding; at density 2.0 this is 24 px.
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        spaceTitleView = text(c, Color.GRAY);
        root.addView(spaceTitleView);
        LinearLayout head = new LinearLayout(c);
        head.setGravity(Gravity.CENTER_VERTICAL);
        iconView = text(c, Color.BLACK);
        head.addView(iconView);
        titleView = text(c, Color.BLACK);
        titleView.setPadding(pad, 0, pad, 0);
        // Zero width with weight 1 lets the title take the row's remaining width, which keeps the
        // icon on the left and the tag and cancel mark on the right.
        head.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tagView = text(c, Color.BLUE);
        head.addView(tagView);
        cancelView = text(c, Color.DKGRAY);
        cancelView.setText("X");
        cancelView.setContentDescription("cancel");
        head.addView(cancelView);
        root.addView(head);
        contentView = text(c, Color.DKGRAY);
        root.addView(contentView);
        LinearLayout bar = new LinearLayout(c);
        leftButton = new Button(c);
        rightButton = new Button(c);
        bar.addView(leftButton);
        bar.addView(rightButton);
        root.addView(bar);
        // Every view except the title and the layout rows starts hidden, and the setters reveal
        // them.
        for (View v : new View[]{spaceTitleView, tagView, contentView, iconView, leftButton, rightButton, cancelView}) {
            v.setVisibility(View.GONE);
        }
        root.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                downY = e.getY();
                // Returning true claims the gesture, so the root goes on receiving the later
                // events of it, including ACTION_UP.
                return true;
            } else if (e.getAction() == MotionEvent.ACTION_UP && downY - e.getY() > root.getHeight() / 3f && downY > e.getY()) {
                // Reached only for an upward swipe longer than a third of the root's height. With
                // a 300 px root, a touch down at 250 and up at 100 moves 150 px, which is above
                // 100, so the listener runs and the popup closes.
                if (upSlideListener != null) {
                    upSlideListener.onUpSlide();
                }
                dismiss();
                return true;
            }
            return false;
        });
        setContentView(root);
    }

    private static TextView text(Context c, int color) {
        TextView t = new TextView(c);
        t.setTextColor(color);
        return t;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // Empty or null text hides the view instead of leaving an empty gap.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public BleCheckNotifyPopupWindow setSpaceTitle(String spaceTitle) {
        show(spaceTitleView, spaceTitle);
        return this;
    }

    public BleCheckNotifyPopupWindow setTitle(String title) {
        show(titleView, title);
        return this;
    }

    public BleCheckNotifyPopupWindow setShowTag(boolean showTag) {
        // The flag is stored in the tag view's tag so the two tag setters work in either order:
        // setTagContent("x") followed by setShowTag(true) shows the tag, and so does the reverse
        // order.
        tagView.setVisibility(showTag && !TextUtils.isEmpty(tagView.getText()) ? View.VISIBLE : View.GONE);
        tagView.setTag(showTag);
        return this;
    }

    public BleCheckNotifyPopupWindow setTagContent(String tagContent) {
        tagView.setText(tagContent);
        // Visible only when setShowTag(true) has stored Boolean.TRUE and the content is non-empty;
        // before any setShowTag call the tag is null, so the view stays hidden.
        tagView.setVisibility(Boolean.TRUE.equals(tagView.getTag()) && !TextUtils.isEmpty(tagContent) ? View.VISIBLE : View.GONE);
        return this;
    }

    public BleCheckNotifyPopupWindow setContent(String content) {
        show(contentView, content);
        return this;
    }

    /** An icon by url: named in the icon's place (images are not fetched here). */
    public BleCheckNotifyPopupWindow setIcon(String iconUrl) {
        // An empty url leaves the icon as it was rather than hiding it.
        if (!TextUtils.isEmpty(iconUrl)) {
            show(iconView, iconUrl);
        }
        return this;
    }

    /** An icon-font glyph (string resource) in a colour (colour resource); 0 leaves it as is. */
    public BleCheckNotifyPopupWindow setIcon(int glyphRes, int colorRes) {
        if (glyphRes != 0) {
            iconView.setText(glyphRes);
            iconView.setVisibility(View.VISIBLE);
        }
        if (colorRes != 0) {
            // The colour resource is resolved through the activity given to the constructor, not
            // the one later passed to show.
            iconView.setTextColor(activity.getColor(colorRes));
        }
        return this;
    }

    private BleCheckNotifyPopupWindow button(Button b, String text, final View.OnClickListener l) {
        show(b, text);
        // Each call replaces the button's click listener. The popup is dismissed before the
        // caller's listener runs, and a null listener just closes it.
        b.setOnClickListener(v -> {
            dismiss();
            if (l != null) {
                l.onClick(v);
            }
        });
        return this;
    }

    public BleCheckNotifyPopupWindow setLeftButton(String text, View.OnClickListener listener) {
        return button(leftButton, text, listener);
    }

    public BleCheckNotifyPopupWindow setRightButton(String text, View.OnClickListener listener) {
        return button(rightButton, text, listener);
    }

    public BleCheckNotifyPopupWindow setCancelButton(boolean show, final View.OnClickListener listener) {
        // Hiding the mark still installs the listener, which dismisses first and then calls the
        // caller's listener if there is one.
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public BleCheckNotifyPopupWindow setUpSlideListener(OnUpSlideListener listener) {
        upSlideListener = listener;
        return this;
    }

    /** Shows the popup at the top of the activity. */
    public void show(Activity on) {
        // A null argument falls back to the constructor's activity. A finishing activity, or one
        // without a window, is skipped silently because there is no decor view to anchor the popup
        // to.
        Activity a = on != null ? on : activity;
        if (a == null || a.isFinishing() || a.getWindow() == null) {
            return;
        }
        showAtLocation(a.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /** Fades the popup out, then closes it. */
    public void playDismissAnim() {
        // The fade lasts 200 ms, and dismiss runs only when the animation ends.
        root.animate().alpha(0f).setDuration(200).withEndAction(this::dismiss).start();
    }
}
