// Stand-in for the template renderer's runtime context: the root view being rendered, its data, and the way back into the engine.
package taurus;

import com.alibaba.fastjson.JSONObject;

public class DXRuntimeContext implements EngineEventEmitter {
    private final DXEngine engine;
    private final DXRootView rootView;
    private final JSONObject data;

    public DXRuntimeContext(DXEngine engine, DXRootView rootView, JSONObject data) {
        this.engine = engine;
        this.rootView = rootView;
        this.data = data;
    }

    public DXRootView getRootView() {
        return rootView;
    }

    public JSONObject getData() {
        return data;
    }

    /** Raises the named event on the same root view, as a tap would. */
    @Override
    public void emit(String eventName, Object[] args) {
        engine.postEvent(eventName, new DXEvent(eventName, data), args, this);
    }
}
