// Stand-in for a JSI boxed String object (new String(...)).
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSStringObject extends JSObject {
    public JSStringObject(Scriptable object) {
        super(object);
    }

    public String valueOf(JSContext context) {
        Context.enter();
        try {
            Object v = ((ScriptableObject) mObject).getDefaultValue(null);
            return ScriptRuntime.toString(v);
        } finally {
            Context.exit();
        }
    }
}
