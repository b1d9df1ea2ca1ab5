// Stand-in for the photo picker's video compression hook.
package com.alibaba.laiwang.photokit.picker;

import android.app.Activity;

import com.alibaba.wukong.Callback;

/** Prepares a chosen video for sending; the picker calls it and waits for the callback. */
public interface VideoCompressWorker {
    void compress(Activity activity, String path, String picUrl, Callback<PhotoPickResult> callback);

    void onDestroy(Activity activity);
}
