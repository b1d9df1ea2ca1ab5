package com.alibaba.taurus.model;

import java.util.List;

/** A page of groups found by search. */
public class GroupListModel {
    public int total;
    public boolean hasMore;
    public List<Group> list;

    /** One group found. */
    public static class Group {
        public String cid;
        public String title;
        public int memberCount;
    }
}
