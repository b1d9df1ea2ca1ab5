// Stand-in for the JSI engine scope: marks the engine in use until exit().
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

public class EngineScope {
    private JSEngine mEngine;

    public EngineScope(JSEngine engine) {
        mEngine = engine;
    }

    public void exit() {
        mEngine = null;
    }
}
