// Stand-in for the web container's title bar: the calls pages and plugins make on it.
package com.alipay.mobile.nebula.view;

import com.alibaba.fastjson.JSONObject;

public interface H5TitleView {
    void showBackButton(boolean show);

    /** Sets the right-hand menu from {title|icon|...} JSON. */
    void setOptionMenu(JSONObject param);
}
