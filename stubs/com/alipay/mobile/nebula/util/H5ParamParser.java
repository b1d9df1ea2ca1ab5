// Stand-in for the web container's start-parameter parser: the parameters as the container reads them.
package com.alipay.mobile.nebula.util;

import android.os.Bundle;

public final class H5ParamParser {
    private H5ParamParser() {
    }

    /** A copy of the parameters with "u" (short for "url") read as "url"; null gives an empty bundle. */
    public static Bundle parse(Bundle params, boolean fromLaunch) {
        Bundle parsed = params == null ? new Bundle() : new Bundle(params);
        if (!parsed.containsKey("url") && parsed.containsKey("u")) {
            parsed.putString("url", parsed.getString("u"));
        }
        return parsed;
    }
}
