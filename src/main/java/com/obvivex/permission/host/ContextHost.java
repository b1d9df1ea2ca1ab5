package com.obvivex.permission.host;

import android.content.Context;

/**
 * The Context a permission manager asks through.
 */
public class ContextHost {
    private final Context context;

    public ContextHost(Context context) {
        this.context = context;
    }
}
