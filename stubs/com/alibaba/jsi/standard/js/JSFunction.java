// Stand-in for a JSI function handle: a Rhino function, or one that calls a Java JSCallback.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSFunction extends JSObject {
    /**
     * The name argument is ignored in this stub, while JSI gives the function it creates that
     * name.
     */
    public JSFunction(final JSContext context, final JSCallback callback, final String name) {
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                JSValue result = callback.onCallFunction(new Arguments(context, wrap(thisObj), args));
                return unwrap(result);
            }

        };
        org.mozilla.javascript.ScriptRuntime.setBuiltinProtoAndParent(function, context.scope(),
                org.mozilla.javascript.TopLevel.Builtins.Function);
        mObject = function;
    }

    public JSFunction(Function function) {
        super(function);
    }

    @Override
    public boolean isFunction() {
        return true;
    }

    public JSValue call(JSContext context, JSValue thiz, JSValue[] params) {
        Object[] args = new Object[params == null ? 0 : params.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = unwrap(params[i]);
        }
        Context cx = JSContext.enter();
        try {
            Object self = thiz == null ? null : thiz.raw();
            Scriptable thisObj = self instanceof Scriptable ? (Scriptable) self : context.scope();
            return wrap(((Function) mObject).call(cx, context.scope(), thisObj, args));
        } catch (RhinoException e) {
            context.setException(e);
            return null;
        } finally {
            Context.exit();
        }
    }
}
