package com.alibaba.taurus.constant;

/** What the search screen searches first. */
public enum SearchCategoryType {
    AllContact,
    Staff,
    Group,
    Organization
}
