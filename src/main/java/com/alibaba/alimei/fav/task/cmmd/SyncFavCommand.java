/*
 * A Parcelable command for a sync pull. It carries the account and space id through a Parcel, and
 * when run it builds a SyncFavTask from them. Its biz UUID is keyed by account and space.
 */
package com.alibaba.alimei.fav.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.fav.task.SyncFavTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

/**
 * Runs {@link SyncFavTask} for a favourites space in the SDK service.
 */
public class SyncFavCommand extends AbstractTaskCommand {

    private String mSpaceId;

    public SyncFavCommand(String accountName, String spaceId) {
        super(accountName);
        mSpaceId = spaceId;
    }

    /**
     * Private, so only CREATOR rebuilds a command this way. The parent's fields are read before
     * the space id.
     */
    private SyncFavCommand(Parcel in) {
        buildFromParcel(in);
        mSpaceId = in.readString();
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new SyncFavTask(mAccountName, mSpaceId);
    }

    @Override
    public String genBizUUID(Context context) {
        // E.g. account "a@x" and space "s1" give "favorite_sync:a@x:s1". The "favorite_sync"
        // prefix keeps this id apart from the update and load-more commands for the same account
        // and space.
        return "favorite_sync:" + mAccountName + ":" + mSpaceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The space id is written after the parent's fields, the same order the Parcel constructor
        // reads them in.
        writeToParcelParent(dest, flags);
        dest.writeString(mSpaceId);
    }

    public static final Parcelable.Creator<SyncFavCommand> CREATOR = new Parcelable.Creator<SyncFavCommand>() {
        @Override
        public SyncFavCommand createFromParcel(Parcel source) {
            return new SyncFavCommand(source);
        }

        @Override
        public SyncFavCommand[] newArray(int size) {
            return new SyncFavCommand[size];
        }
    };
}
