/*
 * Builds one action sheet row as a vertical LinearLayout. The setters return this so calls can
 * chain, and build() creates a new view from the current values. The style supplies dimension and
 * color resource ids for the content and footnote text, with ItemStyle as the default. mClickable
 * is only stored and reported by isClickable, and build does not apply it.
 */
package com.alibaba.android.dingtalkui.actionsheet;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import taurus.ActionSheetStyle;
import taurus.ItemStyle;

/**
 * One row of an action sheet: content, an optional footnote, drawn in its style.
 */
public class DtActionSheetItemBuilder {
    private final Context mContext;
    private ActionSheetStyle mStyle = new ItemStyle();
    private CharSequence mContent;
    private CharSequence mFootnote;
    private boolean mClickable = true;

    public DtActionSheetItemBuilder(Context context) {
        mContext = context;
    }

    public DtActionSheetItemBuilder setStyle(ActionSheetStyle style) {
        mStyle = style;
        return this;
    }

    public DtActionSheetItemBuilder setContent(CharSequence content) {
        mContent = content;
        return this;
    }

    public DtActionSheetItemBuilder setFootnote(CharSequence footnote) {
        mFootnote = footnote;
        return this;
    }

    public DtActionSheetItemBuilder setClickable(boolean clickable) {
        mClickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public View build() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        // Padding is 12dp converted to pixels, so at density 2.0 it is 24 px on each side.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.addView(text(mContent, mStyle.getContentTextSizeRes(), mStyle.getContentTextColorRes()));
        // An empty footnote is treated like null, so the row shows only the content line.
        if (mFootnote != null && mFootnote.length() > 0) {
            row.addView(text(mFootnote, mStyle.getFootnoteTextSizeRes(), mStyle.getFootnoteTextColorRes()));
        }
        return row;
    }

    private TextView text(CharSequence s, int sizeRes, int colorRes) {
        TextView tv = new TextView(mContext);
        tv.setText(s);
        // getDimension already returns pixels, so the size is set in px units to avoid scaling it
        // twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(sizeRes));
        tv.setTextColor(mContext.getResources().getColor(colorRes, null));
        return tv;
    }
}
