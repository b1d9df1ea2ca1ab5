/*
 * Creates a plain TextView and, on each render, binds the node's "text" and "textColor" attributes
 * through DXDtTimingViewWidgetNode.bindText; the single-line and icon-font subclasses get both
 * steps.
 */
package com.alibaba.lightapp.runtime.dinamicx.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import taurus.DXWidgetNode;
import taurus.DXWidgetNodeBuilder;

/**
 * Text that may hold emotion codes, shown as the text itself.
 */
public class DXDDEmotionTextViewWidgetNode extends DXWidgetNode {

    public static class Builder implements DXWidgetNodeBuilder {
        @Override
        public DXWidgetNode build(Object params) {
            return new DXDDEmotionTextViewWidgetNode();
        }
    }

    @Override
    public View onCreateView(Context context) {
        TextView tv = new TextView(context);
        return tv;
    }

    @Override
    public void onRenderView(View view, JSONObject attrs) {
        // bindText handles a missing "text" and an unreadable colour, so rendering does not fail
        // on either.
        DXDtTimingViewWidgetNode.bindText((TextView) view, attrs, attrs.getString("text"));
    }
}
