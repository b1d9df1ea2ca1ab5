/*
 * Formats epoch milliseconds with SimpleDateFormat, in the device's default locale and time zone.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtTimeFormat(millis[, pattern]): the time as text, "yyyy-MM-dd HH:mm" unless a pattern is given.
 */
public class DXDtTimeFormatParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length < 1 || args[0] == null) {
            return null;
        }
        // Long.parseLong on the string form throws NumberFormatException for a value such as
        // "1.5e12" or "abc" instead of returning null.
        long millis = Long.parseLong(String.valueOf(args[0]));
        String pattern = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : "yyyy-MM-dd HH:mm";
        // A bad pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
