/*
 * Opens the system video recorder, reports its outcome to the app as a local broadcast, and then
 * finishes. A capture starts on a fresh create and on each new intent, and the caller's extras are
 * forwarded to the recorder. Cancel, success and failure each use their own broadcast action. On
 * success the recorded video's file path goes in a one-item result list. getPathFromUri turns
 * file, content or scheme-less URIs into a file path.
 */
package com.alibaba.taurus.web.core.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import taurus.LogUtils;

public class CameraRecordResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info("CameraRecordResultActivity","onNewIntent");
        // On recreation from saved state the capture is already running, so it is not launched
        // again.
        if (savedInstanceState == null) {
            startVideoCapture(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.info("CameraRecordResultActivity","onNewIntent");
        setIntent(intent);
        startVideoCapture(intent);
    }

    private void startVideoCapture(Intent intent){
        Intent temp = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if(intent != null && intent.getExtras() != null){
            // The caller's extras are passed on unchanged as options for the capture app.
            temp.putExtras(intent.getExtras());
        }
        // Request code 9 is the only one onActivityResult handles.
        startActivityForResult(temp,9);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9) {
            Intent intent = new Intent();
            // 0 is RESULT_CANCELED. Any code other than this and RESULT_OK still sends a
            // broadcast, but with no action set.
            if (resultCode == 0) {
                intent.setAction("com.alibaba.taurus.web.jsapi.choose.video.cancel");
            }
            if (RESULT_OK == resultCode) {
                try {
                    intent.setAction("com.alibaba.taurus.web.jsapi.choose.video.finished");
                    // If data is null, the exception below catches the failure and sends the
                    // exception action instead. A null URI gives null paths.
                    Uri uri = data.getData();
                    List<PhotoPickResult> resultList = new ArrayList();
                    PhotoPickResult result = new PhotoPickResult();
                    result.type = 1;
                    result.url = CameraRecordResultActivity.getPathFromUri(this, uri);
                    result.originUrl = CameraRecordResultActivity.getPathFromUri(this, uri);
                    result.isCompressed = false;
                    resultList.add(result);
                    Bundle bundle = new Bundle();
                    // The bundle carries the list as a Serializable, so its elements must be
                    // serializable too.
                    bundle.putSerializable("com.workapp.choose.pictire.from.album.results", (Serializable) resultList);
                    intent.putExtras(bundle);
                } catch (Exception e) {
                    LogUtils.error("CameraRecordResultActivity", "异常:" + e.getMessage());
                    intent.setAction("com.alibaba.taurus.web.jsapi.choose.video.exception");
                }
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // The activity finishes after every result for request 9, whatever the outcome.
            finish();
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String uriStr = uri.getScheme();
        String path = null;
        // A URI without a scheme is treated as a plain file path.
        if (uriStr == null) {
            path = uri.getPath();

        } else if (ContentResolver.SCHEME_FILE.equals(uriStr)) {
            path = uri.getPath();

        } else if (ContentResolver.SCHEME_CONTENT.equals(uriStr)) {

            // Content URIs are resolved through the DATA column. A cursor with no row or no such
            // column leaves the path null, and schemes other than file or content also return
            // null.
            Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.ImageColumns.DATA }, null,
                null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }

        }
        return path;
    }
}
