package com.alibaba.lightapp.runtime.idl.model;

/**
 * One day of the OA calendar, as the server sends it (itemDate in ms).
 */
public class OACalDailyItem {
    public Long itemDate;
}
