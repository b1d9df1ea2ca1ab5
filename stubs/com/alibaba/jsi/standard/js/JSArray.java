// Stand-in for a JSI array handle over a Rhino NativeArray.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSArray extends JSObject {
    public JSArray(JSContext context) {
        Context cx = JSContext.enter();
        try {
            mObject = cx.newArray(context.scope(), 0);
        } finally {
            Context.exit();
        }
    }

    public JSArray(NativeArray array) {
        super(array);
    }

    @Override
    public boolean isArray() {
        return true;
    }

    public int length(JSContext context) {
        return (int) ((NativeArray) mObject).getLength();
    }

    public JSValue get(JSContext context, int index) {
        Context.enter();
        try {
            Object value = ScriptableObject.getProperty(mObject, index);
            return wrap(value == Scriptable.NOT_FOUND ? null : value);
        } finally {
            Context.exit();
        }
    }

    public boolean set(JSContext context, int index, JSValue value) {
        Context.enter();
        try {
            ScriptableObject.putProperty(mObject, index, unwrap(value));
            return true;
        } finally {
            Context.exit();
        }
    }
}
