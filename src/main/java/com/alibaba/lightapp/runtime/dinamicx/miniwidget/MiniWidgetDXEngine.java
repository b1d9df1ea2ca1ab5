/*
 * Wraps a DXEngine for the mini-widget business type and fans its two callbacks out to
 * registrations. Each template event is routed to the handler registered for the event's root
 * view. Events without a context, without a root view, or from an unregistered root view are
 * dropped. Each finished download batch goes to every registered listener. The constructor is
 * package-private, so code outside this package obtains instances through
 * MiniWidgetDXEngineManager.
 */
package com.alibaba.lightapp.runtime.dinamicx.miniwidget;

import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetConstant;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import taurus.DXEngine;
import taurus.DXEvent;
import taurus.DXRootView;
import taurus.DXRuntimeContext;
import taurus.DXTemplateItem;

/**
 * One DX engine for the mini widgets of a context: template events go to the handler registered
 * for the root view they came from, finished downloads to every registered listener.
 */
public class MiniWidgetDXEngine {

    public interface IDownloadListener {
        void onDownloadSuccess(List<DXTemplateItem> list);

        void onDownloadFail(List<DXTemplateItem> list);
    }

    public interface IEventHandler {
        void handleEvent(String name, DXEvent event, Object[] args, DXRuntimeContext context);
    }

    private final DXEngine mDXEngine;
    /**
     * Keyed by root view instance. A ConcurrentHashMap throws on null keys or values, which is why
     * register and unregister check for null first.
     */
    private final Map<DXRootView, IEventHandler> mEventHandlers = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so a listener may unregister itself while a batch is being delivered
     * without disturbing the loop.
     */
    private final List<IDownloadListener> mDownloadListeners = new CopyOnWriteArrayList<>();

    MiniWidgetDXEngine() {
        mDXEngine = new DXEngine(MiniWidgetConstant.DX_BIZ_TYPE);
        mDXEngine.setEventHandler(new DXEngine.EventHandler() {
            @Override
            public void handleEvent(String name, DXEvent event, Object[] args, DXRuntimeContext context) {
                IEventHandler handler = context == null || context.getRootView() == null ? null
                        : mEventHandlers.get(context.getRootView());
                if (handler != null) {
                    handler.handleEvent(name, event, args, context);
                }
            }
        });
        mDXEngine.addDownloadListener(new DXEngine.DownloadListener() {
            @Override
            public void onDownloadFinished(List<DXTemplateItem> finished, List<DXTemplateItem> failed) {
                for (IDownloadListener l : mDownloadListeners) {
                    // Each listener gets the success list and then the failure list, and an empty
                    // list is not delivered: a batch with 2 finished and 0 failed calls only
                    // onDownloadSuccess.
                    if (!finished.isEmpty()) {
                        l.onDownloadSuccess(finished);
                    }
                    if (!failed.isEmpty()) {
                        l.onDownloadFail(failed);
                    }
                }
            }
        });
    }

    public DXEngine getDXEngine() {
        return mDXEngine;
    }

    public void registerEventHandler(DXRootView rootView, IEventHandler handler) {
        if (rootView != null && handler != null) {
            // Registering again for the same root view replaces the earlier handler.
            mEventHandlers.put(rootView, handler);
        }
    }

    public void unregisterEventHandler(DXRootView rootView) {
        if (rootView != null) {
            mEventHandlers.remove(rootView);
        }
    }

    public void registerDownloadListener(IDownloadListener listener) {
        mDownloadListeners.add(listener);
    }

    public void unregisterDownloadListener(IDownloadListener listener) {
        mDownloadListeners.remove(listener);
    }
}
