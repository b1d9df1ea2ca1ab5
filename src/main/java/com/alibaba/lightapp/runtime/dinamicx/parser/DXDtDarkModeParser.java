/*
 * Picks a value by colour theme: the second argument when the theme is "dark", otherwise the
 * first.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import com.alibaba.lightapp.runtime.RuntimeUtil;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtDarkModeAdapter(light, dark): the second value in dark mode, else the first.
 */
public class DXDtDarkModeParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length < 1) {
            return null;
        }
        // With only one argument, that argument is returned even in dark mode; no arguments give
        // null.
        if (args.length > 1 && "dark".equals(RuntimeUtil.getColorTheme())) {
            return args[1];
        }
        return args[0];
    }
}
