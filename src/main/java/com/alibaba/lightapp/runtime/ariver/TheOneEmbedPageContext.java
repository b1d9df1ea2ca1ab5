package com.alibaba.lightapp.runtime.ariver;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;

/**
 * The context of a page embedded in another page: the outer page it is shown in.
 */
public class TheOneEmbedPageContext implements PageContext {
    private final Page mOuterPage;

    public TheOneEmbedPageContext(Page outerPage) {
        mOuterPage = outerPage;
    }

    public Page getOuterPage() {
        return mOuterPage;
    }
}
