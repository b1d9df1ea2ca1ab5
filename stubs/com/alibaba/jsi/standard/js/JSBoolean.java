// Stand-in for a JSI primitive boolean.
package com.alibaba.jsi.standard.js;

public class JSBoolean extends JSValue {
    private final boolean mValue;

    public JSBoolean(boolean value) {
        mValue = value;
    }

    public boolean valueOf() {
        return mValue;
    }

    @Override
    public Object raw() {
        return mValue;
    }
}
