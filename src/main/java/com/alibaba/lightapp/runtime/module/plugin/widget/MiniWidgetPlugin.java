/*
 * Declares one abstract engine-event hook taking an event name, engine, message array and emitter,
 * returning a boolean.
 */
package com.alibaba.lightapp.runtime.module.plugin.widget;

import taurus.EngineEvent;
import taurus.EngineEventEmitter;

public abstract class MiniWidgetPlugin {

    public abstract boolean handleEngineEvent(String event, EngineEvent engine, Object[] messages, EngineEventEmitter callback);
}
