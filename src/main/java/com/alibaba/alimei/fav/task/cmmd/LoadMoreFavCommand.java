/*
 * A Parcelable command for a load-more request. It carries the account, space id and load-more
 * cursor through a Parcel, and when run it builds a LoadMoreFavTask from those values. Its biz
 * UUID groups commands by account and space.
 */
package com.alibaba.alimei.fav.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.fav.task.LoadMoreFavTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

/**
 * Runs {@link LoadMoreFavTask} for a favourites space in the SDK service.
 */
public class LoadMoreFavCommand extends AbstractTaskCommand {

    private String mSpaceId;
    private String mLoadMoreId;

    public LoadMoreFavCommand(String accountName, String spaceId, String loadMoreId) {
        super(accountName);
        mSpaceId = spaceId;
        mLoadMoreId = loadMoreId;
    }

    /**
     * Private, so only CREATOR rebuilds a command this way. The parent's fields are read first,
     * then the two ids.
     */
    private LoadMoreFavCommand(Parcel in) {
        buildFromParcel(in);
        mSpaceId = in.readString();
        mLoadMoreId = in.readString();
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new LoadMoreFavTask(mAccountName, mSpaceId, mLoadMoreId);
    }

    @Override
    public String genBizUUID(Context context) {
        // The load-more id is left out, so requests for the same account and space share one id
        // whatever their cursor, e.g. "favorite_loadmore:a@x:s1".
        return "favorite_loadmore:" + mAccountName + ":" + mSpaceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order (parent fields, then
        // space id, then load-more id), or the two ids come back swapped.
        writeToParcelParent(dest, flags);
        dest.writeString(mSpaceId);
        dest.writeString(mLoadMoreId);
    }

    public static final Parcelable.Creator<LoadMoreFavCommand> CREATOR = new Parcelable.Creator<LoadMoreFavCommand>() {
        @Override
        public LoadMoreFavCommand createFromParcel(Parcel source) {
            return new LoadMoreFavCommand(source);
        }

        @Override
        public LoadMoreFavCommand[] newArray(int size) {
            return new LoadMoreFavCommand[size];
        }
    };
}
