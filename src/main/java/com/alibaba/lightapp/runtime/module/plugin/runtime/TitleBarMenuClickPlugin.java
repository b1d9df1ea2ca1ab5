/*
 * Declares one abstract method that subclasses implement to act on a Bundle.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

import android.os.Bundle;

public abstract class TitleBarMenuClickPlugin {

    public abstract void toMiniAppInfoActivity(Bundle bundle);
}
