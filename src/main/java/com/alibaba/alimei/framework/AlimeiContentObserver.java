package com.alibaba.alimei.framework;

import com.alibaba.alimei.framework.datasource.DataGroupModel;

/**
 * Told when a group of stored data changes.
 */
public interface AlimeiContentObserver {

    void onChanged(Class<? extends DataGroupModel> dataClass, DataGroupModel data);
}
