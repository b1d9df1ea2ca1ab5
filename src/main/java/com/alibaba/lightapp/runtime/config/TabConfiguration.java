package com.alibaba.lightapp.runtime.config;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tabs of a multi-tab page: each tab's title and URL, and the group's navigation id.
 */
public class TabConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;

    public String groupNavId;
    public ArrayList<Tab> tabs = new ArrayList<>();

    public static class Tab implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String url;

        public Tab(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
