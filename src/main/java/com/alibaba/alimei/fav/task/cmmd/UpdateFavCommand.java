/*
 * A Parcelable command that pushes local favourite changes. It carries the account and space id
 * through a Parcel, and when run it builds an UpdateFavTask from them. Its biz UUID is keyed by
 * account and space.
 */
package com.alibaba.alimei.fav.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.fav.task.UpdateFavTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

/**
 * Runs {@link UpdateFavTask} for a favourites space in the SDK service.
 */
public class UpdateFavCommand extends AbstractTaskCommand {

    private String mSpaceId;

    public UpdateFavCommand(String accountName, String spaceId) {
        super(accountName);
        mSpaceId = spaceId;
    }

    /**
     * Private, so only CREATOR rebuilds a command this way. The parent's fields are read before
     * the space id.
     */
    private UpdateFavCommand(Parcel in) {
        buildFromParcel(in);
        mSpaceId = in.readString();
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new UpdateFavTask(mAccountName, mSpaceId);
    }

    @Override
    public String genBizUUID(Context context) {
        // E.g. account "a@x" and space "s1" give "favorite_update:a@x:s1". The "favorite_update"
        // prefix keeps this id apart from the sync and load-more ids for the same account and
        // space.
        return "favorite_update:" + mAccountName + ":" + mSpaceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The space id is written after the parent's fields, matching the read order of the Parcel
        // constructor.
        writeToParcelParent(dest, flags);
        dest.writeString(mSpaceId);
    }

    public static final Parcelable.Creator<UpdateFavCommand> CREATOR = new Parcelable.Creator<UpdateFavCommand>() {
        @Override
        public UpdateFavCommand createFromParcel(Parcel source) {
            return new UpdateFavCommand(source);
        }

        @Override
        public UpdateFavCommand[] newArray(int size) {
            return new UpdateFavCommand[size];
        }
    };
}
