// Stand-in for the mini-app engine's data node: a tracked record that is closed when done.
package com.alibaba.ariver.kernel.api.node;

public interface DataNode {
    void onFinalized();
}
