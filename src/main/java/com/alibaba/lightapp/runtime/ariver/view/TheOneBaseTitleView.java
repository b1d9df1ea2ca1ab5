package com.alibaba.lightapp.runtime.ariver.view;

import com.alipay.mobile.nebula.view.H5TitleView;

/**
 * The title bar of an engine-run app screen.
 */
public interface TheOneBaseTitleView extends H5TitleView {
    /** Closes the app, as its own exitApp call asks. */
    void closeMicroAppByJSAPI();
}
