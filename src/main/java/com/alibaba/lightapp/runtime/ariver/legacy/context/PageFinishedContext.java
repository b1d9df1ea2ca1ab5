package com.alibaba.lightapp.runtime.ariver.legacy.context;

/**
 * What a page's web view knows when it finished loading a page.
 */
public class PageFinishedContext {
    public String url;
    public String title;
    public int historySize;
    public int pageIndex;
    public boolean pageUpdated;
    public String backBehavior;
}
