/*
 * Compares the app version from MiniDXWidgetUtil with the version a template passes in, using
 * StringHelper.compareVersion.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import com.alibaba.lightapp.runtime.miniapp.util.StringHelper;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtVersionEqualOrNewerThan(version): whether the app's version is that version or newer.
 */
public class DXVersionEqualOrNewerThanParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // A missing version argument answers false.
        if (args == null || args.length < 1 || args[0] == null) {
            return false;
        }
        // A result of zero (same version) or above counts as equal-or-newer.
        return StringHelper.compareVersion(MiniDXWidgetUtil.getDDApplicationVersion(), String.valueOf(args[0])) >= 0;
    }
}
