// Stand-in for the worker's JS timers: setTimeout/setInterval/clear* in a context, run on a Handler.
package com.alibaba.ariver.v8worker;

import android.os.Handler;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;

import java.util.HashMap;
import java.util.Map;

public class JsTimers {
    private final JSContext mContext;
    private final Handler mHandler;
    private final Map<Integer, Runnable> mTimers = new HashMap<>();
    private int mNextId;
    private boolean mTerminated;

    public JsTimers(JSContext context, Handler handler) {
        mContext = context;
        mHandler = handler;
        JSObject global = context.globalObject();
        install(global, "setTimeout", false);
        install(global, "setInterval", true);
        JSCallback clear = new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                Object id = arguments.get(0).raw();
                if (id instanceof Number) {
                    cancel(((Number) id).intValue());
                }
                return null;
            }
        };
        global.set(context, "clearTimeout", new JSFunction(context, clear, "clearTimeout"));
        global.set(context, "clearInterval", new JSFunction(context, clear, "clearInterval"));
    }

    private void install(JSObject global, String name, final boolean repeat) {
        global.set(mContext, name, new JSFunction(mContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                JSValue fn = arguments.get(0);
                Object delay = arguments.get(1).raw();
                long ms = delay instanceof Number ? Math.max(0L, ((Number) delay).longValue()) : 0L;
                return fn instanceof JSFunction ? new JSNumber(schedule((JSFunction) fn, ms, repeat)) : null;
            }
        }, name));
    }

    private synchronized int schedule(final JSFunction fn, final long delay, final boolean repeat) {
        final int id = ++mNextId;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (JsTimers.this) {
                    if (mTerminated || !mTimers.containsKey(id) || mContext.isDisposed()) {
                        return;
                    }
                    if (!repeat) {
                        mTimers.remove(id);
                    }
                }
                fn.call(mContext, null, new JSValue[0]);
                if (repeat) {
                    mHandler.postDelayed(this, delay);
                }
            }
        };
        mTimers.put(id, task);
        mHandler.postDelayed(task, delay);
        return id;
    }

    private synchronized void cancel(int id) {
        Runnable task = mTimers.remove(id);
        if (task != null) {
            mHandler.removeCallbacks(task);
        }
    }

    public synchronized void terminate() {
        mTerminated = true;
        for (Runnable task : mTimers.values()) {
            mHandler.removeCallbacks(task);
        }
        mTimers.clear();
    }
}
