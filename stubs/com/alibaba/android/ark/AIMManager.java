// Stand-in for the AIM SDK's per-user manager.
package com.alibaba.android.ark;

public class AIMManager {
    private final AIMSearchService searchService = new AIMSearchService();

    public AIMSearchService GetSearchService() {
        return searchService;
    }
}
