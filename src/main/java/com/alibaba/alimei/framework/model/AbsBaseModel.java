package com.alibaba.alimei.framework.model;

import android.os.Parcelable;

/**
 * Base of the parcelable models, with the boolean/int helpers they write with.
 */
public abstract class AbsBaseModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    protected int getIntValue(boolean value) {
        return value ? 1 : 0;
    }

    protected boolean getBooleanValue(int value) {
        return value == 1;
    }
}
