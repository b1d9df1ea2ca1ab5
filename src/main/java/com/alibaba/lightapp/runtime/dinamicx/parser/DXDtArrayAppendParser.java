package com.alibaba.lightapp.runtime.dinamicx.parser;

import com.alibaba.fastjson.JSONArray;

import java.util.Collection;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtArrayAppend(a, b, ...): one array of the elements of every array argument, other arguments
 * appended as single elements.
 */
public class DXDtArrayAppendParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        JSONArray result = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Collection) {
                    result.addAll((Collection<?>) arg);
                } else if (arg != null) {
                    result.add(arg);
                }
            }
        }
        return result;
    }
}
