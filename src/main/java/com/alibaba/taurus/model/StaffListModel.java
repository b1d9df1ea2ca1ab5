package com.alibaba.taurus.model;

import java.util.List;

/** A page of staff found by search. */
public class StaffListModel {
    public int total;
    public boolean hasMore;
    public List<Staff> list;

    /** One person found. */
    public static class Staff {
        public String uid;
        public String name;
        public String organizationCode;
        public String title;
    }
}
