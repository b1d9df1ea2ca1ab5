/*
 * Declares the search entry points: two ways to open the search screen, and server searches of
 * groups, public groups, staff and organizations. Group search comes in two forms, one that
 * reports through a ResultCallback and one that returns a ListCall.
 */
package com.alibaba.taurus;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.StaffListModel;

import taurus.ListCall;
import taurus.ResultCallback;
import taurus.SearchRequest;

/**
 * Search: the search screen, and the server's search of groups, staff and organizations.
 */
public interface SearchService {
    void startSearch(Context from, String text, SearchCategoryType initCategoryType, int type);

    void startSearch(Context from, Bundle bundle);

    void searchGroups(SearchRequest searchReq, ResultCallback<GroupListModel> listener);

    ListCall<GroupListModel> searchGroups(SearchRequest searchReq);

    ListCall<GroupListModel> searchPublicGroups(SearchRequest searchReq);

    void searchStaff(SearchRequest searchReq, ResultCallback<StaffListModel> listener);

    void searchOrganizations(SearchRequest searchReq, ResultCallback<OrganizationListModel> listener);
}
