// Stand-in for JSI's undefined/null value.
package com.alibaba.jsi.standard.js;

import org.mozilla.javascript.Undefined;

public class JSVoid extends JSValue {
    private final boolean mUndefined;

    public JSVoid(boolean undefined) {
        mUndefined = undefined;
    }

    @Override
    public Object raw() {
        return mUndefined ? Undefined.instance : null;
    }
}
