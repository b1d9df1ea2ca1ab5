package com.alibaba.lightapp.runtime.weex;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Page;

/**
 * The native (weex) page module. This build carries no weex engine, so no native page is made and
 * callers render with the web view.
 */
public class WeexInterface {
    private static final WeexInterface INSTANCE = new WeexInterface();

    /** Undoes one registration (e.g. a keyboard listener). */
    public interface KeyBoardUnregister {
        void execute();
    }

    public static WeexInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** A native page for the bundle, or null to render it with the web view. */
    public H5Page createWeexPageImpl(Context context, Bundle bundle) {
        return null;
    }

    /** As {@link #createWeexPageImpl}, for the tango flavour. */
    public H5Page createTangoWeexPageImpl(Context context, Bundle bundle) {
        return null;
    }
}
