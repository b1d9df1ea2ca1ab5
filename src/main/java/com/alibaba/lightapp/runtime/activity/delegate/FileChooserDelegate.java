/*
 * Connects a web view's file-input requests to native pickers. A caller first stores the pending
 * web callback with updateFileChooser (one Uri) or onShowFileChooser (a Uri array), then calls
 * showChooseFileDialog to offer the album, device files or video capture. Album and file picks
 * come back as local broadcasts to the receiver that onCreate registers. Video capture comes back
 * through onActivityResult. The result and cancel paths answer whichever callback is set, trying
 * the array callback first, and then clear both. The dialog's dismiss handler uses mChooseActionOn
 * to tell a real pick apart from a dismissal with nothing chosen.
 */
package com.alibaba.lightapp.runtime.activity.delegate;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.android.dingtalkbase.video.DefaultVideoCompressWorker;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.RuntimeActivityDelegate;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.io.File;
import java.io.IOException;
import java.util.List;

import taurus.FileProviderUtils;
import taurus.PermissionCallback;
import taurus.PermissionUtils;

public class FileChooserDelegate extends RuntimeActivityDelegate {

    private final static String TAG = FileChooserDelegate.class.getSimpleName();

    private final static int MAX_CHOOSE_FILE = 9; // 从我的手机选择文件和从相册，文件选择器一次选取文件的最大张数
    /**
     * Request code passed to startActivityForResult for video capture; onActivityResult handles
     * only this code and ignores every other.
     */
    private final static int TAKE_VIDEO_CODE = 2;

    /**
     * Both storage permissions are checked together; the dialog's third item asks for them before
     * it writes the output file.
     */
    private static final String[] PERMISSION_WRITE_EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code handed to PermissionUtils for the storage request made before video capture.
     */
    private static final int PERMISSION_REQUEST_VIDEO_CODE = 101;

    /**
     * Set to true when any dialog item is clicked, so the dismiss handler can tell a choice from a
     * plain dismissal; handleChooseFileException resets it to false.
     */
    protected boolean mChooseActionOn = false;
    /**
     * Pending callback for a multi-file input; every answering path tries this one before
     * mUploadFileCallback.
     */
    protected ValueCallback<Uri[]> mUploadFileChooserCallback;
    /**
     * Pending single-Uri callback; when set together with the array callback it is skipped, and it
     * receives only the first Uri of a multi-item result.
     */
    protected ValueCallback<Uri> mUploadFileCallback;
    protected Activity mActivity;
    private BroadcastReceiver mChoosePictureReceiver; // 选择照片、文件成功的监听
    /**
     * Output Uri of the last takeVideo call, used when the capture result carries no data Uri; it
     * stays null when capture is started from the permission-denied branches.
     */
    private Uri mVideoUri;

    public FileChooserDelegate(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate() {
        // The receiver must be registered here, before any picker is launched, or album and file
        // results would have no listener.
        registerChoosePictureReceiver();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterChoosePictureReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RuntimeTrace.trace("H5", null, TAG,
                " onActivityResult requestCode=>", requestCode,
                " resultCode=>", resultCode,
                " mUploadFileChooserCallback is null:", mUploadFileChooserCallback == null,
                " mUploadFileCallback is null:", mUploadFileCallback == null);
        switch (requestCode) {
            case TAKE_VIDEO_CODE:
                Uri uri;
                // A cancelled capture, or a result with neither a data Uri nor a recorded output Uri,
                // still answers the callback with Uri.EMPTY. Both fields are cleared afterwards, so a later result with this
                // code delivers nothing.
                if (resultCode == Activity.RESULT_OK) {
                    uri = (data != null ? data.getData() : null);
                    if (uri == null) {
                        uri = (mVideoUri != null ? mVideoUri : Uri.EMPTY);
                    }
                } else {
                    uri = Uri.EMPTY;
                }

                // The single callback gets the bare Uri, while the array callback gets it wrapped
                // as a one-element array.
                Uri[] uris = new Uri[] {uri};
                if (mUploadFileChooserCallback != null) {
                    mUploadFileChooserCallback.onReceiveValue(uris);
                } else if (mUploadFileCallback != null) {
                    mUploadFileCallback.onReceiveValue(uri);
                }

                mUploadFileChooserCallback = null;
                mUploadFileCallback = null;
                mVideoUri = null;
                break;

            default:
                break;
        }
    }

    /**
     * Stores a single-Uri callback. A still-pending single callback is first answered with
     * Uri.EMPTY so it is not left waiting. Any pending array callback is dropped without an
     * answer.
     */
    public void updateFileChooser(ValueCallback<Uri> uploadFile) {
        RuntimeTrace.trace("H5", null, TAG, "updateFileChooser uploadFile is null:", uploadFile == null,
                " mUploadFileCallback is null:", mUploadFileCallback == null);
        if (mUploadFileCallback != null) {
            mUploadFileCallback.onReceiveValue(Uri.EMPTY);
        }
        mUploadFileCallback = uploadFile;
        mUploadFileChooserCallback = null;
    }

    /**
     * Mirror of updateFileChooser for the array callback: a pending array callback is answered
     * with a one-element Uri.EMPTY array before it is replaced, and the single callback is
     * cleared.
     */
    public void onShowFileChooser(ValueCallback<Uri[]> uploadFile) {
        RuntimeTrace.trace("H5", null, TAG, "onShowFileChooser uploadFile is null:", uploadFile == null,
                " mUploadFileChooserCallback is null:", mUploadFileChooserCallback == null);
        if (mUploadFileChooserCallback != null) {
            Uri[] uris = new Uri[1];
            uris[0] = Uri.EMPTY;
            mUploadFileChooserCallback.onReceiveValue(uris);
        }
        mUploadFileChooserCallback = uploadFile;
        mUploadFileCallback = null;
    }

    public void showChooseFileDialog(boolean acceptVideo) {
        RuntimeTrace.trace("H5", null, TAG, "showChooseFileDialog acceptVideo=>", acceptVideo);
        if(mActivity == null) {
            return;
        }

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(mActivity);
        builder.setTitle(R.string.dt_lightapp_upload_menu_title)
                .setCancelable(true);

        String[] array;
        // With video accepted the menu has exactly three items, and their order must match the
        // which values 0, 1 and 2 in the click handler. Without video, the item count comes from
        // the resource array.
        if (acceptVideo) {
            array = new String[]{mActivity.getResources().getString(R.string.dt_lightapp_upload_menu_photo_or_video),
                    mActivity.getResources().getString(R.string.dt_lightapp_upload_menu_device_files),
                    mActivity.getResources().getString(R.string.dt_lightapp_upload_menu_take_video)};
        } else {
            array = mActivity.getResources().getStringArray(R.array.alm_cspace_upload_menu);
        }

        // Returns before showing anything, so no dismiss handler is attached and the pending
        // callback is not answered here.
        if(array == null || array.length <= 0) {
            return;
        }
        RuntimeTrace.trace("H5", null, TAG, "showChooseFileDialog array length=>", array.length);

        builder.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RuntimeTrace.trace("H5", null, TAG, " onChoose File which=>", which);
                // Set before the picker is launched, so the dismissal that follows the click does
                // not send a cancel result.
                mChooseActionOn = true;

                if(which == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("album_single", false);
                    bundle.putBoolean("album_need_crop", false);
                    bundle.putInt("album_choose_num", MAX_CHOOSE_FILE);
                    bundle.putBoolean("album_need_pre_compress", true);
                    bundle.putBoolean("send_origin_picture", true);
                    bundle.putBoolean("album_need_pre_decode", false);
                    // 选择照片成功后会发送该action的广播，由registerChoosePictureReceiver()中的接收器处理
                    bundle.putString("completed_back_to_target_action", "lightapp.runtime.webview.action.CHOOSE_PHOTO");

                    // When the feature switch reports open, the album bundle gains the
                    // video-related keys and a compress worker.
                    if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_h5_input_file_choose_video", true)) {
                        bundle.putBoolean("video_compress", true);
                        bundle.putBoolean("album_show_video", true);
                        bundle.putSerializable("video_compress_worker", new DefaultVideoCompressWorker());
                    }

                    MainModuleInterface.getInterfaceImpl().nav2AlbumPage(mActivity, mActivity.getPackageName(), bundle);

                }else if(which == 1) {
                    // Opens the file picker with the CHOOSE_FILE action string; that action is one
                    // of those the receiver filters for, so the picked Uris arrive there.
                    MainModuleInterface.getInterfaceImpl().nav2FilePage(mActivity, mActivity.getPackageName(), "lightapp.runtime.webview.action.CHOOSE_FILE", MAX_CHOOSE_FILE);

                }else if(which == 2) {
                    // Storage permission is needed because takeVideo creates the output file in
                    // external storage before capture starts.
                    if (!PermissionUtils.hasPermissions(mActivity, PERMISSION_WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermissions(mActivity, PERMISSION_REQUEST_VIDEO_CODE,
                                PERMISSION_WRITE_EXTERNAL_STORAGE,
                                new PermissionCallback() {
                                    @Override
                                    public void grant() {
                                        takeVideo();
                                    }

                                    @Override
                                    public void onDenied() {
                                        // Without permission, capture still starts, but with no
                                        // EXTRA_OUTPUT, so onActivityResult can use only the Uri
                                        // in the result intent.
                                        super.onDenied();
                                        if (mActivity != null) {
                                            Intent intent = null;
                                            try {
                                                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                                mActivity.startActivityForResult(intent, TAKE_VIDEO_CODE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNeverAsk() {
                                        // Same fallback as onDenied, used when the user has asked
                                        // never to be prompted again.
                                        super.onNeverAsk();
                                        if (mActivity != null) {
                                            Intent intent = null;
                                            try {
                                                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                                mActivity.startActivityForResult(intent, TAKE_VIDEO_CODE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    } else {
                        takeVideo();
                    }
                }
            }
        });

        builder.a(true);
        builder.show().setCanceledOnTouchOutside(true);
        // On dismissal, a dialog closed with no item picked is answered with a cancel result
        // through handleChooseFileException.
        builder.a(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                handleChooseFileException();
            }
        });
    }

    private void takeVideo() {
        // Builds a timestamped name such as <external storage>/<millis>.mp4, so repeated captures
        // do not reuse a file.
        String videoPath = DDStringBuilderProxy.getDDStringBuilder()
                .append(Environment.getExternalStorageDirectory())
                .append(File.separator)
                .append(System.currentTimeMillis())
                .append(".mp4")
                .toString();
        File file = new File(videoPath);
        // Failure to create the file is only logged; capture is still launched with the same
        // target Uri.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, FileProviderUtils.getAuthority(mActivity), file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Kept so onActivityResult can fall back to it when the camera app returns no data Uri.
        mVideoUri = uri;
        mActivity.startActivityForResult(intent, TAKE_VIDEO_CODE);
    }

    /**
     * 点击了弹出框的外部区域会直接关闭弹出框，需要我们单独处理一下
     */
    protected void handleChooseFileException() {
        RuntimeTrace.trace("H5", null, TAG, "handleChooseFileException mChooseActionOn=>", mChooseActionOn);
        // A false flag means the dialog closed with no item chosen, so the web callback gets
        // Uri.EMPTY. A true flag means a picker is open, and its own result path will answer, so
        // only the flag is reset.
        if(!mChooseActionOn) {
            callbackCancelResult();

        }else {
            mChooseActionOn = false;
        }
    }

    public Uri getImageContentUri(Context context, String path) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { path }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                return Uri.EMPTY;
            }
        } finally {
            // The cursor is closed in finally, so it is released on both the match and the
            // no-match return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 选择完图片或者文件成功后，通过广播的形式来接收对应的图片或者文件地址uri
     */
    private void registerChoosePictureReceiver() {
        mChoosePictureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(TextUtils.equals(action, "lightapp.runtime.webview.action.CHOOSE_PHOTO")) {
                    List<String> chooseIds = intent.getStringArrayListExtra("choose_picture_ids");
                    // With a missing or empty list the callback is answered as a cancel, and both
                    // callbacks are cleared at the end of onReceive.
                    if (chooseIds != null && chooseIds.size() > 0) {
                        Uri[] uris = new Uri[chooseIds.size()];
                        for(int i=0; i< chooseIds.size(); i++) {
                            try {
                                Uri uri = getImageContentUri(mActivity, chooseIds.get(i));
                                if (uri == Uri.EMPTY) {
                                    uri = Uri.parse("file://" + chooseIds.get(i));
                                }
                                if (uri == null) {
                                    uri = Uri.EMPTY;
                                }
                                uris[i] = uri;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failed lookup leaves Uri.EMPTY at that index, so the array
                                // keeps one entry per chosen id.
                                uris[i] = Uri.EMPTY;
                            }
                        }
                        if (mUploadFileChooserCallback != null) {
                            mUploadFileChooserCallback.onReceiveValue(uris);
                        } else if (mUploadFileCallback != null) {
                            mUploadFileCallback.onReceiveValue(uris[0]);
                        }
                    } else {
                        callbackCancelResult();
                    }
                }else if(TextUtils.equals(action, "lightapp.runtime.webview.action.CHOOSE_FILE")) {
                    // getExtras() is called without a null check, so this branch expects the
                    // broadcast to carry extras.
                    List<Uri> chooseFiles = intent.getExtras().getParcelableArrayList("choose_files_uris");
                    if(chooseFiles != null && chooseFiles.size() > 0)  {
                        Uri[] uris = new Uri[chooseFiles.size()];
                        for(int i = 0; i< chooseFiles.size(); i++) {
                            Uri uri = chooseFiles.get(i);
                            if (TextUtils.isEmpty(uri.getScheme())) {
                                uri = Uri.parse("file://" + uri);
                            }
                            if (uri == null) {
                                uri = Uri.EMPTY;
                            }
                            uris[i] = uri;
                        }

                        if (mUploadFileChooserCallback != null) {
                            mUploadFileChooserCallback.onReceiveValue(uris);
                        } else if (mUploadFileCallback != null) {
                            mUploadFileCallback.onReceiveValue(uris[0]);
                        }
                    } else {
                        callbackCancelResult();
                    }
                }else if(TextUtils.equals(action, "com.workapp.choose.picture.from.album.cancel") ||
                        TextUtils.equals(action, "com.workapp.choose.file.from.picker.cancel")) {
                    // Both the album and the file-picker cancel broadcasts answer the pending
                    // callback with Uri.EMPTY.
                    callbackCancelResult();

                }else {
                    callbackCancelResult();
                }
                // Clearing here means a second broadcast for the same request finds no callback
                // and delivers nothing.
                mUploadFileChooserCallback = null;
                mUploadFileCallback = null;
            }
        };

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("lightapp.runtime.webview.action.CHOOSE_PHOTO");
        intentFilter1.addAction("lightapp.runtime.webview.action.CHOOSE_FILE");
        intentFilter1.addAction("com.workapp.choose.picture.from.album.cancel");
        intentFilter1.addAction("com.workapp.choose.file.from.picker.cancel");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // the receiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mChoosePictureReceiver, intentFilter1);
    }

    /**
     * Shared cancel path: it sends Uri.EMPTY, or a one-element array of it, to whichever callback
     * is set, then clears both.
     */
    private void callbackCancelResult() {
        Uri[] uris = new Uri[1];
        uris[0] = Uri.EMPTY;
        if (mUploadFileChooserCallback != null) {
            mUploadFileChooserCallback.onReceiveValue(uris);
        } else if (mUploadFileCallback != null) {
            mUploadFileCallback.onReceiveValue(uris[0]);
        }
        mUploadFileChooserCallback = null;
        mUploadFileCallback = null;
    }

    private void unregisterChoosePictureReceiver() {
        if(mChoosePictureReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mChoosePictureReceiver);
            // Nulling the field makes a second call a no-op, because LocalBroadcastManager is not
            // asked to unregister the receiver twice.
            mChoosePictureReceiver = null;
        }
    }
}
