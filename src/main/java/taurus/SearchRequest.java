package taurus;

import java.util.List;

/**
 * What to search for: the words, who asks, which page, and for staff the organizations and the
 * scene to search in.
 */
public class SearchRequest {
    private String keyword;
    private String uid;
    private String requestId;
    private int page = 1;
    private int pageSize = 20;
    private List<String> organizationCodes;
    private String scene;

    public SearchRequest(String keyword) {
        this.keyword = keyword;
        this.uid = LoginManager.getInstance().getUserId();
        this.requestId = TextUtil.randomId();
    }

    public String getKeyword() {
        return keyword;
    }

    public String getUid() {
        return uid;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<String> getOrganizationCodes() {
        return organizationCodes;
    }

    public String getScene() {
        return scene;
    }
}
