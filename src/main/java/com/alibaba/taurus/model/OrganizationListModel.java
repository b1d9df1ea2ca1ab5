package com.alibaba.taurus.model;

import java.util.List;

/** A page of organizations found by search. */
public class OrganizationListModel {
    public int total;
    public boolean hasMore;
    public List<Organization> list;

    /** One organization found. */
    public static class Organization {
        public String organizationCode;
        public String name;
    }
}
