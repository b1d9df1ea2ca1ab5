package com.alibaba.alimei.orm;

import com.alibaba.alimei.orm.annotation.Table;

/**
 * Base of the entities that save themselves into the table their {@link Table} names.
 */
public abstract class TableEntry {

    /**
     * Inserts this entity and returns the new row id.
     */
    public long save() {
        EntityInfo info = EntityInfo.of(getClass());
        return AlimeiOrm.save(info.database, info.table, this);
    }
}
