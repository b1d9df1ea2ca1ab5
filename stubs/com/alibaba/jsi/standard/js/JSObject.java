// Stand-in for a JSI object handle: property access on a Rhino Scriptable.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSObject extends JSValue {
    protected Scriptable mObject;

    public JSObject(JSContext context) {
        Context cx = JSContext.enter();
        try {
            mObject = cx.newObject(context.scope());
        } finally {
            Context.exit();
        }
    }

    public JSObject(Scriptable object) {
        mObject = object;
    }

    protected JSObject() {
    }

    @Override
    public Object raw() {
        return mObject;
    }

    @Override
    public boolean isJSObject() {
        return true;
    }

    public JSValue get(JSContext context, String key) {
        Context.enter();
        try {
            Object value = ScriptableObject.getProperty(mObject, key);
            // A missing property comes back here as a JSVoid for null, whereas a JavaScript
            // property read, as JSI performs it, gives undefined.
            return wrap(value == Scriptable.NOT_FOUND ? null : value);
        } finally {
            Context.exit();
        }
    }

    public JSValue get(JSContext context, JSValue key) {
        Object raw = key.raw();
        if (raw instanceof Number && ((Number) raw).doubleValue() == ((Number) raw).intValue()) {
            Context.enter();
            try {
                Object value = ScriptableObject.getProperty(mObject, ((Number) raw).intValue());
                // A missing index likewise gives null here, not undefined.
                return wrap(value == Scriptable.NOT_FOUND ? null : value);
            } finally {
                Context.exit();
            }
        }
        return get(context, key.toString(context));
    }

    public boolean set(JSContext context, String key, JSValue value) {
        Context.enter();
        try {
            ScriptableObject.putProperty(mObject, key, unwrap(value));
            return true;
        } finally {
            Context.exit();
        }
    }

    public JSArray getOwnPropertyNames(JSContext context) {
        Context cx = JSContext.enter();
        try {
            Object[] ids = mObject instanceof ScriptableObject
                    ? ((ScriptableObject) mObject).getIds() : mObject.getIds();
            Object[] names = new Object[ids.length];
            for (int i = 0; i < ids.length; i++) {
                names[i] = String.valueOf(ids[i]);
            }
            return new JSArray((org.mozilla.javascript.NativeArray) cx.newArray(context.scope(), names));
        } finally {
            Context.exit();
        }
    }
}
