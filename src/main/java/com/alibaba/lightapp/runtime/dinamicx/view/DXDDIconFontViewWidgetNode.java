package com.alibaba.lightapp.runtime.dinamicx.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import taurus.DXWidgetNode;
import taurus.DXWidgetNodeBuilder;

/**
 * An icon-font glyph: the node's "text" (the glyph) in its "textColor".
 */
public class DXDDIconFontViewWidgetNode extends DXWidgetNode {

    public static class Builder implements DXWidgetNodeBuilder {
        @Override
        public DXWidgetNode build(Object params) {
            return new DXDDIconFontViewWidgetNode();
        }
    }

    @Override
    public View onCreateView(Context context) {
        TextView tv = new TextView(context);
        return tv;
    }

    @Override
    public void onRenderView(View view, JSONObject attrs) {
        DXDtTimingViewWidgetNode.bindText((TextView) view, attrs, attrs.getString("text"));
    }
}
