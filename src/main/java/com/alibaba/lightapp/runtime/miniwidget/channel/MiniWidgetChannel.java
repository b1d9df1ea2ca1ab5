/*
 * Each instance builds a unique event id and derives a native and a front-end id from it. It
 * listens on the front-end channel from construction until destroy. postMessage wraps its
 * arguments into one message on the native channel. Replies from the page are read and routed by
 * their action to the single registered callback. After destroy all ids are null, so posting does
 * nothing.
 */
package com.alibaba.lightapp.runtime.miniwidget.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.UniqueChannel;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetConstant;

import java.util.concurrent.atomic.AtomicLong;

import taurus.WidgetInfo;

/**
 * The first widget channel, over the widget's mini-app page: native messages are published on the
 * channel named by the native event id, and the page answers on the one named by the front-end
 * event id with {action, uniqueId, data}.
 */
public class MiniWidgetChannel implements IMiniWidgetChannel {
    private static final String TAG = "MiniWidgetChannel";
    /**
     * Shared by all instances, so two channels made in the same millisecond still get different
     * event ids.
     */
    private static final AtomicLong sIncrementalId = new AtomicLong();
    public static final String EVENT_MESSAGE = "message";

    private String mEventId;
    private String mNativeEventId;
    private String mFrontEndEventId;
    /**
     * Only one callback is held and registering replaces it; volatile makes a change visible to a
     * reader on any thread.
     */
    private volatile ICallback mCallback;
    private WidgetInfo mWidgetInfo;

    private final UniqueChannel.Listener mFrontEndListener = new UniqueChannel.Listener() {
        @Override
        public void onEvent(String eventName, JSONObject message) {
            handleFrontEndMessage(message);
        }
    };

    public MiniWidgetChannel() {
        // For example, time T and counter 3 give T, the separator, then 3; the prefixes below then
        // tell the native side from the front-end side.
        mEventId = System.currentTimeMillis() + MiniWidgetConstant.EVENT_ID_SEPARATOR + sIncrementalId.incrementAndGet();
        mNativeEventId = MiniWidgetConstant.EVENT_ID_NATIVE_PREFIX + mEventId;
        mFrontEndEventId = MiniWidgetConstant.EVENT_ID_FRONT_END_PREFIX + mEventId;
        // Listening starts here, so replies arrive even before a callback is registered, but they
        // are dropped until one is.
        UniqueChannel.of(mFrontEndEventId).addListener(mFrontEndListener);
    }

    @Override
    public String getEventId() {
        return mEventId;
    }

    @Override
    public String getNativeEventId() {
        return mNativeEventId;
    }

    @Override
    public String getFrontEndEventId() {
        return mFrontEndEventId;
    }

    @Override
    public void postMessage(String action, String componentName, String uniqueId, JSONObject data) {
        // Null only after destroy, so a post to a destroyed channel is dropped silently.
        if (mNativeEventId == null) {
            return;
        }
        JSONObject message = new JSONObject();
        message.put("action", action);
        message.put(MiniWidgetConstant.KEY_COMPONENT_NAME, componentName);
        message.put(MiniWidgetConstant.KEY_UNIQUE_ID, uniqueId);
        message.put(MiniWidgetConstant.KEY_DATA, data);
        UniqueChannel.of(mNativeEventId).publish(EVENT_MESSAGE, false, message);
    }

    @Override
    public void registerCallback(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void unregisterCallback(ICallback callback) {
        // Clears whatever callback is held, even when it differs from the argument.
        mCallback = null;
    }

    @Override
    public void setWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
    }

    @Override
    public void destroy() {
        // Skipped on a second destroy, once the id is already null.
        if (mFrontEndEventId != null) {
            UniqueChannel.of(mFrontEndEventId).removeListener(mFrontEndListener);
        }
        mCallback = null;
        mEventId = null;
        mNativeEventId = null;
        mFrontEndEventId = null;
    }

    private void handleFrontEndMessage(JSONObject message) {
        // Read once into a local, so an unregister on another thread can't null it between the
        // check and the calls below.
        ICallback cb = mCallback;
        if (message == null || cb == null) {
            return;
        }
        String action = message.getString("action");
        String uniqueId = message.getString(MiniWidgetConstant.KEY_UNIQUE_ID);
        JSONObject data = message.getJSONObject(MiniWidgetConstant.KEY_DATA);
        // A missing data object becomes empty so the branches below can read fields; a missing
        // width or height then falls back to SIZE_DOUBLE_VALUE_NONE.
        if (data == null) {
            data = new JSONObject();
        }
        if (MiniWidgetConstant.ACTION_FRONT_END_DATA_OUT.equals(action)) {
            cb.onCallbackData(data, uniqueId);
        } else if (MiniWidgetConstant.ACTION_FRONT_END_SIZE_CHANGE.equals(action)) {
            Double width = data.getDouble("width");
            Double height = data.getDouble(MiniWidgetConstant.KEY_HEIGHT);
            cb.onSizeChange(uniqueId, width == null ? MiniWidgetConstant.SIZE_DOUBLE_VALUE_NONE : width,
                    height == null ? MiniWidgetConstant.SIZE_DOUBLE_VALUE_NONE : height);
        } else if (MiniWidgetConstant.ACTION_FRONT_END_RENDER_FINISH.equals(action)) {
            String state = data.getString(MiniWidgetConstant.KEY_STATE);
            // A render-finish with any other state, or none, reaches no callback.
            if (MiniWidgetConstant.VALUE_STATE_MOUNTED.equals(state)) {
                cb.onFirstRenderFinish(uniqueId);
            } else if (MiniWidgetConstant.VALUE_STATE_UPDATED.equals(state)) {
                cb.onUpdateRenderFinish(uniqueId);
            }
        } else if (MiniWidgetConstant.ACTION_FRONT_END_EXCEPTION.equals(action)) {
            cb.onException(uniqueId, data.getString(MiniWidgetConstant.KEY_ERROR_CODE),
                    data.getString(MiniWidgetConstant.KEY_ERROR_MESSAGE));
        } else {
            // Unknown actions are only logged, together with the widget info from setWidgetInfo.
            MiniLogger.traceWidget(TAG, "unknown action", action, mWidgetInfo);
        }
    }
}
