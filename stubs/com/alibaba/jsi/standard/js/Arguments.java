// Stand-in for the arguments JSI hands a native callback.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class Arguments {
    private final JSContext mContext;
    private final JSValue mThis;
    private final Object[] mArgs;

    public Arguments(JSContext context, JSValue thiz, Object[] args) {
        mContext = context;
        mThis = thiz;
        mArgs = args == null ? new Object[0] : args;
    }

    public JSContext getContext() {
        return mContext;
    }

    public int count() {
        return mArgs.length;
    }

    public JSValue get(int index) {
        return index < mArgs.length ? JSValue.wrap(mArgs[index]) : new JSVoid(true);
    }
}
