// Stand-in for the router's provider interface.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** A service the router makes once and hands out by type or path. */
public interface IProvider {
    void init(Context context);
}
