/*
 * Renders a countdown in a TextView: each render works out the whole seconds left until "endTime"
 * from ThreadManager.now(), formats them, and hands the text to bindText, which the emotion text
 * nodes also use. The view shows the value from its last render; nothing here refreshes it.
 */
package com.alibaba.lightapp.runtime.dinamicx.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

import taurus.DXWidgetNode;
import taurus.DXWidgetNodeBuilder;
import taurus.ThreadManager;

/**
 * A countdown to the node's "endTime" (milliseconds), shown as "HH:mm:ss"; "00:00:00" once past.
 */
public class DXDtTimingViewWidgetNode extends DXWidgetNode {

    public static class Builder implements DXWidgetNodeBuilder {
        @Override
        public DXWidgetNode build(Object params) {
            return new DXDtTimingViewWidgetNode();
        }
    }

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }

    @Override
    public void onRenderView(View view, JSONObject attrs) {
        Long end = attrs.getLong("endTime");
        // The difference is clamped at zero before the division, and a missing endTime counts as
        // nothing left; integer division truncates, so 1999 ms left shows 00:00:01.
        long left = end == null ? 0 : Math.max(0, end - ThreadManager.now()) / 1000;
        // Hours do not wrap at 24: 90061 s left gives 25:01:01.
        bindText((TextView) view, attrs, String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
    }

    /**
     * Sets the text, with null shown as "", and applies "textColor" only when it is present.
     */
    static void bindText(TextView tv, JSONObject attrs, String text) {
        tv.setText(text == null ? "" : text);
        String color = attrs.getString("textColor");
        if (color != null) {
            try {
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour and throws
                // IllegalArgumentException for anything else.
                tv.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // an unreadable colour leaves the default
            }
        }
    }
}
