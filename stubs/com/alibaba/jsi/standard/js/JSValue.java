// Stand-in for a JSI value handle: wraps a Rhino value.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;

public abstract class JSValue {
    private boolean mDeleted;

    /** The Rhino value this handle stands for. */
    public abstract Object raw();

    public static JSValue wrap(Object value) {
        if (value == null) {
            return new JSVoid(false);
        }
        if (value == Undefined.instance || value instanceof Undefined) {
            return new JSVoid(true);
        }
        if (value instanceof JSValue) {
            return (JSValue) value;
        }
        if (value instanceof Boolean) {
            return new JSBoolean((Boolean) value);
        }
        if (value instanceof Number) {
            return new JSNumber(((Number) value).doubleValue());
        }
        if (value instanceof CharSequence || value instanceof ConsString) {
            return new JSString(value.toString());
        }
        if (value instanceof NativeArray) {
            return new JSArray((NativeArray) value);
        }
        if (value instanceof NativeArrayBuffer) {
            return new JSArrayBuffer((NativeArrayBuffer) value);
        }
        if (value instanceof Function) {
            return new JSFunction((Function) value);
        }
        if (value instanceof Scriptable) {
            String cls = ((Scriptable) value).getClassName();
            if ("Boolean".equals(cls)) {
                return new JSBooleanObject((Scriptable) value);
            } else if ("Number".equals(cls)) {
                return new JSNumberObject((Scriptable) value);
            } else if ("String".equals(cls)) {
                return new JSStringObject((Scriptable) value);
            }
            return new JSObject((Scriptable) value);
        }
        return new JSString(String.valueOf(value));
    }

    public static Object unwrap(JSValue value) {
        return value == null ? Undefined.instance : value.raw();
    }

    public boolean isVoid() {
        return this instanceof JSVoid;
    }

    public boolean isBoolean() {
        return this instanceof JSBoolean;
    }

    public boolean isNumber() {
        return this instanceof JSNumber;
    }

    public boolean isString() {
        return this instanceof JSString;
    }

    public boolean isBooleanObject() {
        return this instanceof JSBooleanObject;
    }

    public boolean isNumberObject() {
        return this instanceof JSNumberObject;
    }

    public boolean isStringObject() {
        return this instanceof JSStringObject;
    }

    public boolean isArrayBuffer() {
        return this instanceof JSArrayBuffer;
    }

    public boolean isFunction() {
        return false;
    }

    public boolean isArray() {
        return false;
    }

    public boolean isJSObject() {
        return false;
    }

    /**
     * Only sets a flag that nothing here reads, so nothing is freed; in JSI, delete releases the
     * native reference this handle holds.
     */
    public void delete() {
        mDeleted = true;
    }

    public String toString(JSContext context) {
        Context.enter();
        try {
            return ScriptRuntime.toString(raw());
        } finally {
            Context.exit();
        }
    }
}
