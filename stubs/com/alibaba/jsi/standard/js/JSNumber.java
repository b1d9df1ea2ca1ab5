// Stand-in for a JSI primitive number.
package com.alibaba.jsi.standard.js;

public class JSNumber extends JSValue {
    private final double mValue;

    public JSNumber(double value) {
        mValue = value;
    }

    public JSNumber(int value) {
        mValue = value;
    }

    public Number valueOf() {
        return mValue;
    }

    @Override
    public Object raw() {
        return mValue;
    }
}
