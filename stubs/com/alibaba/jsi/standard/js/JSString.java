// Stand-in for a JSI primitive string.
package com.alibaba.jsi.standard.js;

public class JSString extends JSValue {
    private final String mValue;

    public JSString(String value) {
        mValue = value;
    }

    public String valueOf() {
        return mValue;
    }

    @Override
    public Object raw() {
        return mValue;
    }
}
