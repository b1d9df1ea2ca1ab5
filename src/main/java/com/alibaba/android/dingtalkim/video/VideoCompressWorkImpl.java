/*
 * Fills in a PhotoPickResult for a picked video without re-encoding it: the result points at the
 * source file and is flagged as compressed. The video's duration, dimensions, byte size and the
 * given picture URL are gathered on a background thread and attached as the result's extension.
 * The result is then handed to the callback on the activity's UI thread.
 */
package com.alibaba.android.dingtalkim.video;

import android.app.Activity;

import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.wukong.Callback;

import java.io.File;

import taurus.MediaInfo;
import taurus.MediaUtils;
import taurus.ThreadManager;

public class VideoCompressWorkImpl implements VideoCompressWorker {

    @Override
    public void compress(final Activity activity, final String path, final String picUrl, final Callback<PhotoPickResult> callback) {
        // The result is built before the worker starts, so the input path is both the original and
        // the output URL; only the extension is filled in later on the worker thread.
        final PhotoPickResult result = new PhotoPickResult();
        result.isCompressed = true;
        result.originUrl = path;
        result.url = path;
        result.type = 1;
        ThreadManager.newThread(VideoCompressWorkImpl.class.getSimpleName()).start(new Runnable() {
            @Override
            public void run() {
                VideoExtendObject video = new VideoExtendObject();
                // Reading media metadata is file I/O, which is why it runs here on the worker
                // thread rather than on the caller's thread.
                MediaInfo info = MediaUtils.getMediaInfo(path);
                video.duration = info.duration;
                video.width = info.width;
                video.height = info.height;
                video.picUrl = picUrl;
                File file = new File(path);
                // For a path that does not exist, size is not set and keeps whatever value
                // VideoExtendObject starts with.
                if (file.exists()) {
                    video.size = file.length();
                }
                result.extension = video;
                // With a null activity there is no UI thread to post to, so the callback is never
                // called; a null callback likewise drops the result without notice.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
