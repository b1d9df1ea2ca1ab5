/*
 * Implements SearchService by opening the category search page through the Router and by querying
 * the "/onesearch/online/search" path through NetworkService. Each search method packs the
 * request's keyword, optional uid and optional requestId into a map and serialises it with
 * fastjson into a single "params" field. A "scene" value selects groups, public groups, staff or
 * organizations, and page and pageSize travel as strings. Overloads that take a ResultCallback
 * pass it to NetworkService, while the others return the ListCall that NetworkService produces.
 */
package taurus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.StaffListModel;

import java.util.HashMap;
import java.util.Map;

public class SearchServiceImpl implements SearchService {
    /**
     * Looked up once in the constructor and used by every search method.
     */
    private NetworkService networkService;

    public SearchServiceImpl() {
        // NetworkService must already be registered when this object is created, because a null
        // result is kept and the lookup is not repeated.
        networkService = ServiceLocator.get(NetworkService.class);
    }


    @Override
    public void startSearch(Context from, String text, SearchCategoryType initCategoryType, int type) {
        Bundle bundle = new Bundle();
        // A null category falls back to AllContact; the keyword is stored even when it is null.
        if (initCategoryType == null) {
            bundle.putSerializable("category_type", SearchCategoryType.AllContact);
        } else {
            bundle.putSerializable("category_type", initCategoryType);
        }
        bundle.putString("keyword", text);
        // Both startSearch overloads open the same route. This one builds the Bundle, while the
        // other forwards the caller's Bundle unchanged.
        Router.getInstance().build("/taurussearch/category_search.html").with(bundle).navigation(from);
    }


    @Override
    public void startSearch(Context from, Bundle bundle) {
        Router.getInstance().build("/taurussearch/category_search.html").with(bundle).navigation(from);
    }

    @Override
    public void searchGroups(SearchRequest searchReq, ResultCallback<GroupListModel> listener) {
        Map<String, Object> includeParamsMap = new HashMap<>();
        // Group search sends the keyword under "title", while the other searches send it under
        // "keyword".
        includeParamsMap.put("title", searchReq.getKeyword());
        includeParamsMap.put("uid", searchReq.getUid());
        // requestId is added only when it is non-empty, so the key is absent from params rather
        // than sent blank.
        if (!TextUtils.isEmpty(searchReq.getRequestId())) {
            includeParamsMap.put("requestId", searchReq.getRequestId());
        }

        // Example: keyword "ops", uid "u1" and no requestId give params
        // {"title":"ops","uid":"u1"}, with key order left to HashMap and fastjson. The scene is
        // "groupConversation", and page 2 is sent as the string "2".
        NetworkRequest req = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .putParam("tenant", "default")
                .putParam("params", JSON.toJSONString(includeParamsMap))
                .putParam("scene", "groupConversation")
                .putParam("page", "" + searchReq.getPage())
                .putParam("pageSize", "" + searchReq.getPageSize())
                .build();

        networkService.request(req, GroupListModel.class, listener);
    }

    @Override
    public ListCall<GroupListModel> searchGroups(SearchRequest searchReq) {
        Map<String, Object> includeParamsMap = new HashMap<>();
        includeParamsMap.put("title", searchReq.getKeyword());
        includeParamsMap.put("uid", searchReq.getUid());
        if (!TextUtils.isEmpty(searchReq.getRequestId())) {
            includeParamsMap.put("requestId", searchReq.getRequestId());
        }

        NetworkRequest req = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .putParam("tenant", "default")
                .putParam("params", JSON.toJSONString(includeParamsMap))
                .putParam("scene", "groupConversation")
                .putParam("page", "" + searchReq.getPage())
                .putParam("pageSize", "" + searchReq.getPageSize())
                .build();

        // The request is identical to the callback overload above; only the delivery differs,
        // because the ListCall is returned to the caller.
        return networkService.request(req, GroupListModel.class);
    }


    @Override
    public ListCall<GroupListModel> searchPublicGroups(SearchRequest searchReq) {
        Map<String, Object> includeParamsMap = new HashMap<>();
        // Public group search sends no uid, only the keyword and the optional requestId, under the
        // scene "publicGroupConversation".
        includeParamsMap.put("keyword", searchReq.getKeyword());
        if (!TextUtils.isEmpty(searchReq.getRequestId())) {
            includeParamsMap.put("requestId", searchReq.getRequestId());
        }

        NetworkRequest req = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .putParam("tenant", "default")
                .putParam("params", JSON.toJSONString(includeParamsMap))
                .putParam("scene", "publicGroupConversation")
                .putParam("page", "" + searchReq.getPage())
                .putParam("pageSize", "" + searchReq.getPageSize())
                .build();

        return networkService.request(req, GroupListModel.class);
    }

    @Override
    public void searchStaff(SearchRequest searchReq, ResultCallback<StaffListModel> listener) {
        Map<String, Object> includeParamsMap = new HashMap<>();
        includeParamsMap.put("keyword", searchReq.getKeyword());
        includeParamsMap.put("uid", searchReq.getUid());
        if (!TextUtils.isEmpty(searchReq.getRequestId())) {
            includeParamsMap.put("requestId", searchReq.getRequestId());
        }

        // Organization codes are added only for a non-empty list. They are serialised to a JSON
        // string first, so params carries a string nested inside the outer JSON; for example,
        // ["A","B"] arrives as an escaped string value.
        if (searchReq.getOrganizationCodes() != null && searchReq.getOrganizationCodes().size() > 0) {
            includeParamsMap.put("cascadeOrganizationCodes", JSON.toJSONString(searchReq.getOrganizationCodes()));
        }

        NetworkRequest req = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .putParam("tenant", "default")
                .putParam("params", JSON.toJSONString(includeParamsMap))
                .putParam("scene", getValidSceneString(searchReq.getScene()))
                .putParam("page", "" + searchReq.getPage())
                .putParam("pageSize", "" + searchReq.getPageSize())
                .build();

        // The scene for staff search comes from the request, with getValidSceneString supplying
        // the default.
        networkService.request(req, StaffListModel.class, listener);
    }

    @Override
    public void searchOrganizations(SearchRequest searchReq, ResultCallback<OrganizationListModel> listener) {
        Map<String, Object> includeParamsMap = new HashMap<>();
        includeParamsMap.put("keyword", searchReq.getKeyword());
        includeParamsMap.put("uid", searchReq.getUid());
        if (!TextUtils.isEmpty(searchReq.getRequestId())) {
            includeParamsMap.put("requestId", searchReq.getRequestId());
        }

        // Organization search uses the fixed scene "organization" and never sends organization
        // codes.
        NetworkRequest req = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .putParam("tenant", "default")
                .putParam("params", JSON.toJSONString(includeParamsMap))
                .putParam("scene", "organization")
                .putParam("page", "" + searchReq.getPage())
                .putParam("pageSize", "" + searchReq.getPageSize())
                .build();

        networkService.request(req, OrganizationListModel.class, listener);
    }

    private String getValidSceneString(String inputScene) {
        // A null or empty scene becomes "employee"; any other value is passed through unchanged.
        return TextUtils.isEmpty(inputScene) ? "employee" : inputScene;
    }

}
