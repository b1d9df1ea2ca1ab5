/*
 * Builds a fresh JSON object from the call's arguments and skips any argument that is not a map,
 * so dtMapAppend({a:1}, "x", {a:2, b:3}) yields {a:2, b:3}; a null argument list yields an empty
 * object, not null.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtMapAppend(a, b, ...): one map holding the entries of every map argument; later keys win.
 */
public class DXDtMapAppendParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        JSONObject result = new JSONObject();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        // Keys go through String.valueOf, so a null key becomes "null" and the
                        // keys 1 and "1" land on the same entry.
                        result.put(String.valueOf(e.getKey()), e.getValue());
                    }
                }
            }
        }
        return result;
    }
}
