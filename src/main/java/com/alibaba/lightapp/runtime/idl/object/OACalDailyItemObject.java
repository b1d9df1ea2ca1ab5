package com.alibaba.lightapp.runtime.idl.object;

import com.alibaba.lightapp.runtime.idl.model.OACalDailyItem;

/**
 * One day of the OA calendar as the widget keeps it.
 */
public class OACalDailyItemObject {
    public long itemDate;

    /** The object of a server item; null for no item or one without a date. */
    public static OACalDailyItemObject fromIDLModel(OACalDailyItem item) {
        if (item == null || item.itemDate == null) {
            return null;
        }
        OACalDailyItemObject object = new OACalDailyItemObject();
        object.itemDate = item.itemDate;
        return object;
    }
}
