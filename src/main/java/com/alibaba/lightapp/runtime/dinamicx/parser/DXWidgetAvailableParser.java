/*
 * Answers whether the engine's widget table holds a custom node of the given name, looking the
 * name up by its DXHashUtil hash.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import taurus.DXConfig;
import taurus.DXDataParser;
import taurus.DXEngine;
import taurus.DXHashUtil;
import taurus.DXRuntimeContext;

/**
 * dtWidgetAvailable(name): whether a custom widget node of that name is registered.
 */
public class DXWidgetAvailableParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        DXConfig config = DXEngine.getConfig();
        // Without engine config or a name the answer is false, never null.
        if (config == null || args == null || args.length < 1 || args[0] == null) {
            return false;
        }
        // Only the hash of the string form is compared.
        return config.widgets.containsKey(DXHashUtil.hash(String.valueOf(args[0])));
    }
}
