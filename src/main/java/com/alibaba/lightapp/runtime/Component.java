package com.alibaba.lightapp.runtime;

/**
 * A runtime page's context: it hands out the delegate models (navigation bar, ...) its parts use.
 */
public interface Component {

    /** A piece of page behaviour a part can ask the page for. */
    interface DelegateModel {
    }

    /** The page's model of the class; null when it has none. */
    DelegateModel provideDelegateModel(Class<? extends DelegateModel> clazz);
}
