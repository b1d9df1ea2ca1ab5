/*
 * Declares one abstract callback that receives an activity result's request code, result code and
 * Intent.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

import android.content.Intent;

public abstract class H5OnActivityResultPlugin {

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);
}
