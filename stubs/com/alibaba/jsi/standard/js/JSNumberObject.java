// Stand-in for a JSI boxed Number object (new Number(...)).
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSNumberObject extends JSObject {
    public JSNumberObject(Scriptable object) {
        super(object);
    }

    public Number valueOf(JSContext context) {
        Context.enter();
        try {
            Object v = ((ScriptableObject) mObject).getDefaultValue(null);
            return ScriptRuntime.toNumber(v);
        } finally {
            Context.exit();
        }
    }
}
