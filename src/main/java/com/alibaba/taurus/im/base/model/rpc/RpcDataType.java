package com.alibaba.taurus.im.base.model.rpc;

/** How an RPC's data is sent: packed into one JSON body. */
public enum RpcDataType {
    PACK
}
