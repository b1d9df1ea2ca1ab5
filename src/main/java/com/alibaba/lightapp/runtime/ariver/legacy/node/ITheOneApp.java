package com.alibaba.lightapp.runtime.ariver.legacy.node;

import com.alibaba.lightapp.runtime.ariver.instance.TheOneAppInstance;

/** An engine app that carries the runtime's app instance. */
public interface ITheOneApp {
    TheOneAppInstance getAppInstance();
}
