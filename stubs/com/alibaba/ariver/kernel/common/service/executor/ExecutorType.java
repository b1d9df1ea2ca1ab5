// Stand-in for the mini-app engine's executor kinds.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    URGENT, NORMAL, IO, NETWORK
}
