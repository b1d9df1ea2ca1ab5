package com.alibaba.lightapp.runtime.miniapp.rpc;

import com.alibaba.lightapp.runtime.miniapp.rpc.model.UserOpenDataModel;

import java.util.List;

import taurus.LoadCallback;

/**
 * The open platform's user-data RPCs: the uids behind ids a mini app knows its users by.
 */
public interface UserDataOpenIService {
    /** The uids of the corp's members with these user (staff) ids. */
    void getUserOpenDataByUserId(String appId, String corpId, List<String> userIds,
            LoadCallback<List<UserOpenDataModel>> callback);

    /** The uids of the users the app knows by these open ids. */
    void getUserOpenDataByOpenId(String appId, List<String> openIds, LoadCallback<List<UserOpenDataModel>> callback);
}
