// Stand-in for the mini-app engine's launch tracker proxy: stage marks of an app and costs of a node.
package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;

public interface EventTracker {
    /** Marks that the app reached the stage now; the event may be given attributes and sent with {@link #event}. */
    Event stub(App app, String event);

    /** Records the event of the app. */
    void event(App app, Event event);

    /** Records how long (ms) the node took for the named step. */
    void cost(Node node, String name, long value);
}
