package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.OACalRequest;
import com.alibaba.lightapp.runtime.idl.model.OACalResponse;

import taurus.RpcCallback;

/**
 * The OA calendar server's RPC service: daily items of a date range.
 */
public interface OACalendarIService {
    void get(OACalRequest request, RpcCallback<OACalResponse> callback);
}
