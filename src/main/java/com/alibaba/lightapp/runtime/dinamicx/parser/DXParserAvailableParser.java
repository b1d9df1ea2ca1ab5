/*
 * Answers whether the engine's parser table holds a template function of the given name, looking
 * the name up by its DXHashUtil hash.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import taurus.DXConfig;
import taurus.DXDataParser;
import taurus.DXEngine;
import taurus.DXHashUtil;
import taurus.DXRuntimeContext;

/**
 * dtParserAvailable(name): whether a template function of that name is registered.
 */
public class DXParserAvailableParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        DXConfig config = DXEngine.getConfig();
        // Without engine config or a name the answer is false, never null.
        if (config == null || args == null || args.length < 1 || args[0] == null) {
            return false;
        }
        // The table is keyed by hash, so only the hash of the string form is compared.
        return config.parsers.containsKey(DXHashUtil.hash(String.valueOf(args[0])));
    }
}
