// Stand-in for the mini-app engine's node (an app or a page in its tree).
package com.alibaba.ariver.kernel.api.node;

public interface Node {
}
