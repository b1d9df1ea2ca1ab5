package com.alibaba.alimei.framework.datasource;

import android.os.Parcelable;

/**
 * A group of changed data handed to content observers.
 */
public abstract class DataGroupModel implements Parcelable {

    public DataGroupModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
