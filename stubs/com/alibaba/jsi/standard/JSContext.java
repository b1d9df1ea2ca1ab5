// Stand-in for a JSI script context: one Rhino global scope; runs scripts in Rhino's interpreter.
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSContext {
    private final JSEngine mEngine;
    private final String mTitle;
    private ScriptableObject mScope;
    private boolean mDisposed;
    private JSValue mException;

    JSContext(JSEngine engine, String title) {
        mEngine = engine;
        mTitle = title;
        Context cx = enter();
        try {
            mScope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    /** Enters Rhino on the calling thread (interpreted mode, as on Android); pair with Context.exit(). */
    public static Context enter() {
        Context cx = ContextFactory.getGlobal().enterContext();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    public Scriptable scope() {
        return mScope;
    }

    public String getTitle() {
        return mTitle;
    }

    public JSObject globalObject() {
        return mDisposed ? null : new JSObject(mScope);
    }

    public JSValue executeJS(String script, String scriptName) {
        if (mDisposed) {
            return null;
        }
        mException = null;
        Context cx = enter();
        try {
            return JSValue.wrap(cx.evaluateString(mScope, script, scriptName, 1, null));
        } catch (RhinoException e) {
            setException(e);
            return null;
        } finally {
            Context.exit();
        }
    }

    public void setException(RhinoException e) {
        mException = new JSString(e.details() + " (" + e.sourceName() + ":" + e.lineNumber() + ")");
    }

    public boolean hasException() {
        return mException != null;
    }

    public JSValue getException() {
        return mException;
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    public void dispose() {
        if (!mDisposed) {
            mDisposed = true;
            mScope = null;
            mException = null;
            mEngine.onContextDisposed(this);
        }
    }
}
