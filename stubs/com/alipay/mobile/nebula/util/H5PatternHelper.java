// Stand-in for the web container's regular-expression helper.
package com.alipay.mobile.nebula.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class H5PatternHelper {
    private H5PatternHelper() {
    }

    /** The compiled pattern, or null when the text is none or not a pattern. */
    public static Pattern compile(String regex) {
        if (regex == null) {
            return null;
        }
        try {
            return Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return null;
        }
    }
}
