// Stand-in for the mini-app engine's url-visit listener: told when a page starts loading a url.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.kernel.api.node.DataNode;

public interface URLVisitListener {
    /** The visit's node, finalized when the page finishes. */
    DataNode onVisitStart(String url);
}
