// Stand-in for a JSI boxed Boolean object (new Boolean(...)).
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSBooleanObject extends JSObject {
    public JSBooleanObject(Scriptable object) {
        super(object);
    }

    public boolean valueOf(JSContext context) {
        Context.enter();
        try {
            Object v = ((ScriptableObject) mObject).getDefaultValue(null);
            return ScriptRuntime.toBoolean(v);
        } finally {
            Context.exit();
        }
    }
}
