/*
 * Keeps the emotion text node's view and its text and colour binding, but limits the TextView to
 * one line ending in an ellipsis, so long text is cut instead of wrapping.
 */
package com.alibaba.lightapp.runtime.dinamicx.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import taurus.DXWidgetNode;
import taurus.DXWidgetNodeBuilder;

/**
 * A single-line emotion text, cut with an ellipsis at the end.
 */
public class DXDDEmotionFastTextViewWidgetNode extends DXDDEmotionTextViewWidgetNode {

    public static class Builder implements DXWidgetNodeBuilder {
        @Override
        public DXWidgetNode build(Object params) {
            return new DXDDEmotionFastTextViewWidgetNode();
        }
    }

    @Override
    public View onCreateView(Context context) {
        // The cast holds because the parent's onCreateView creates a TextView.
        TextView tv = (TextView) super.onCreateView(context);
        tv.setSingleLine(true);
        tv.setEllipsize(android.text.TextUtils.TruncateAt.END);
        return tv;
    }
}
