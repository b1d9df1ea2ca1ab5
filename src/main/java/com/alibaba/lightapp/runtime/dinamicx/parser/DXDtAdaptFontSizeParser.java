/*
 * Scales a numeric argument by the system font scale; with no app context the scale is 1.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import taurus.AppContext;
import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtAdaptFontSize(size): the size scaled by the user's font scale.
 */
public class DXDtAdaptFontSizeParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length < 1 || args[0] == null) {
            return null;
        }
        // The argument may be a number or numeric text; other text throws NumberFormatException.
        // For example, "14" at font scale 1.3 gives about 18.2.
        double size = Double.parseDouble(String.valueOf(args[0]));
        float scale = AppContext.getContext() == null ? 1f
                : AppContext.getContext().getResources().getConfiguration().fontScale;
        return size * scale;
    }
}
