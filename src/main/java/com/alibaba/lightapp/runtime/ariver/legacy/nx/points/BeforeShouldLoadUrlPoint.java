package com.alibaba.lightapp.runtime.ariver.legacy.nx.points;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Told of a navigation before the page decides whether to load it.
 */
public interface BeforeShouldLoadUrlPoint extends Extension {
    void beforeShouldOverrideUrlLoading(String url);
}
