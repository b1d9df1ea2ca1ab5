// Stand-in for the JSI script engine: a set of named contexts run by Rhino (org.mozilla:rhino).
package com.alibaba.jsi.standard;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class JSEngine {
    private final String mName;
    private final List<JSContext> mContexts = new ArrayList<>();
    private boolean mDisposed;
    private boolean mEnableStats;

    private JSEngine(String name) {
        mName = name;
    }

    public static JSEngine createInstance(Context context, Bundle args) {
        return new JSEngine(args == null ? null : args.getString("name"));
    }

    public String getName() {
        return mName;
    }

    public synchronized JSContext createContext(String title) {
        JSContext context = new JSContext(this, title);
        mContexts.add(context);
        return context;
    }

    public synchronized List<JSContext> getContexts() {
        return new ArrayList<>(mContexts);
    }

    public synchronized void removeContext(JSContext context) {
        if (context != null && mContexts.remove(context)) {
            context.dispose();
        }
    }

    synchronized void onContextDisposed(JSContext context) {
        mContexts.remove(context);
    }

    public void setEnableStats(boolean enable) {
        mEnableStats = enable;
    }

    public synchronized void printObjects() {
        if (mEnableStats) {
            android.util.Log.d("JSEngine", mName + " contexts: " + mContexts.size());
        }
    }

    public synchronized boolean isDisposed() {
        return mDisposed;
    }

    public synchronized void dispose() {
        for (JSContext context : new ArrayList<>(mContexts)) {
            context.dispose();
        }
        mContexts.clear();
        mDisposed = true;
    }
}
