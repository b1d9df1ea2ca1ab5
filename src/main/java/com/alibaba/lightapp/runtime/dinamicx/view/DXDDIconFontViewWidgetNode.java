package com.alibaba.lightapp.runtime.dinamicx.view;

import taurus.DXWidgetNode;
import taurus.DXWidgetNodeBuilder;

/**
 * An icon-font glyph: the node's "text" (the glyph) in its "textColor".
 */
public class DXDDIconFontViewWidgetNode extends DXDDEmotionTextViewWidgetNode {

    public static class Builder implements DXWidgetNodeBuilder {
        @Override
        public DXWidgetNode build(Object params) {
            return new DXDDIconFontViewWidgetNode();
        }
    }
}
