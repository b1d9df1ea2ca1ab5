package com.alibaba.alimei.framework.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers shared by the framework.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
