package com.alibaba.lightapp.runtime.idl.model;

import java.util.List;

/**
 * The OA calendar's daily items of a requested range.
 */
public class OACalResponse {
    public List<OACalDailyItem> items;
}
