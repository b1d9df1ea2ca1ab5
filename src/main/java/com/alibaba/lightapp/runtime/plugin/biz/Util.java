package com.alibaba.lightapp.runtime.plugin.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;

/**
 * JS-API module "biz.util", registered by name by PluginRegistry: picks, compresses and crops
 * images through {@link MediaProcessUtil}. The album answers by local broadcast, heard once a pick
 * from it has begun; the camera and the crop screen answer through the page's activity result.
 */
public class Util extends Plugin {
    /** What the album page sends when it was given no action of its own, and on a cancel. */
    static final String ACTION_ALBUM_CHOSEN = "com.workapp.choose.picture.from.album";
    static final String ACTION_ALBUM_CANCEL = "com.workapp.choose.picture.from.album.cancel";

    private final MediaProcessUtil mMediaProcessUtil = new MediaProcessUtil(this);
    private BroadcastReceiver mImageReceiver;

    @PluginAction(async = false)
    public ActionResponse chooseImage(ActionRequest request) {
        return mMediaProcessUtil.chooseImage(request);
    }

    @PluginAction(async = false)
    public ActionResponse compressImage(ActionRequest request) {
        return mMediaProcessUtil.compressImage(request);
    }

    @PluginAction(async = false)
    public ActionResponse cropImage(ActionRequest request) {
        return mMediaProcessUtil.cropImage(request);
    }

    /** With true, hears the album's answer (a cancel answers with no pictures); false stops it. */
    void setImageBroadCastInit(boolean init) {
        Context context = getContext();
        if (init && mImageReceiver == null) {
            mImageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mMediaProcessUtil.handleChoosePictureList(ACTION_ALBUM_CHOSEN.equals(intent.getAction()) ? intent : null);
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_ALBUM_CHOSEN);
            filter.addAction(ACTION_ALBUM_CANCEL);
            LocalBroadcastManager.getInstance(context).registerReceiver(mImageReceiver, filter);
        } else if (!init && mImageReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mImageReceiver);
            mImageReceiver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mMediaProcessUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        setImageBroadCastInit(false);
    }
}
