package com.alibaba.taurus.android.metax.crash;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import taurus.CrashReporter;

/**
 * The crash service the router hands to modules: it makes sure the crash reporter is installed.
 */
public class CrashServiceProvider implements IProvider {
    @Override
    public void init(Context context) {
        CrashReporter.getInstance().install();
    }
}
