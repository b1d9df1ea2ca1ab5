package com.alibaba.lightapp.runtime.ariver.view.baseinterface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.view.H5TitleView;

/**
 * A mini-app page's title bar that shows a badge or a red dot on its option menu.
 */
public interface TitleView extends H5TitleView {
    void setOptionMenuBadge(JSONObject param);

    void removeOptionMenuBadge(JSONObject param);

    void showOptionMenuRedDot(JSONObject param);

    void hideOptionMenuRedDot(JSONObject param);
}
