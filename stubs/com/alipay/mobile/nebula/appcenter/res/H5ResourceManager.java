// Stand-in for the web container's resource manager: a raw resource's text.
package com.alipay.mobile.nebula.appcenter.res;

import com.alipay.mobile.nebulacore.env.H5Environment;

import java.io.IOException;
import java.io.InputStream;

public final class H5ResourceManager {
    private H5ResourceManager() {
    }

    /** The raw resource as UTF-8 text, or null when it can't be read. */
    public static String getRaw(int id) {
        try (InputStream in = H5Environment.getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
