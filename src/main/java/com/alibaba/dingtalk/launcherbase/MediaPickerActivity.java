/*
 * Launches the system document picker once and turns its result into a local broadcast for the
 * page that opened it, then closes. onCreate builds an ACTION_GET_CONTENT request from the mode,
 * maximum and video extras of the starting intent. onActivityResult trims the picked URIs to the
 * maximum through picked, copies each album pick into the cache through copyToCache, and sends the
 * paths or URIs under the caller's action, or a cancel action when nothing came back. The starting
 * intent is the only shared state; both callbacks read its extras, so they see the same mode and
 * maximum.
 */
package com.alibaba.dingtalk.launcherbase;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The album and file pages: lets the user pick from the system's document picker and hands the
 * choice back by local broadcast. The album sends the picked pictures as files copied into the
 * cache ("choose_picture_ids"), the file page sends their URIs ("choose_files_uris"); a cancel
 * sends the page's cancel action.
 */
public class MediaPickerActivity extends Activity {
    static final String EXTRA_MODE = "picker_mode";
    static final String MODE_ALBUM = "album";
    static final String MODE_FILE = "file";
    static final String EXTRA_MAX = "picker_max";
    static final String EXTRA_TARGET_ACTION = "completed_back_to_target_action";
    /** What the album sends its pictures under when the caller named no action. */
    private static final String ALBUM_CHOSEN = "com.workapp.choose.picture.from.album";
    private static final String ALBUM_CANCEL = "com.workapp.choose.picture.from.album.cancel";
    private static final String FILE_CANCEL = "com.workapp.choose.file.from.picker.cancel";
    /**
     * onActivityResult does not compare the request code, because this is the only request the
     * activity starts.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated while the picker is already open, so
        // the picker is not started a second time; its result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        boolean album = MODE_ALBUM.equals(getIntent().getStringExtra(EXTRA_MODE));
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (album) {
            pick.setType("image/*");
            if (getIntent().getBooleanExtra("album_show_video", false)) {
                pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
        } else {
            pick.setType("*/*");
        }
        // Multiple choice is switched on only when the maximum is above 1, so a missing maximum
        // gives a single pick; picked still trims a longer answer.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean album = MODE_ALBUM.equals(getIntent().getStringExtra(EXTRA_MODE));
        // A cancelled or failed pick passes null, so picked returns an empty list and the cancel
        // branch runs.
        ArrayList<Uri> uris = picked(resultCode == RESULT_OK ? data : null);
        Intent result;
        if (uris.isEmpty()) {
            result = new Intent(album ? ALBUM_CANCEL : FILE_CANCEL);
        } else if (album) {
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                // A picture that cannot be copied is dropped, so paths can be shorter than uris,
                // even empty.
                String path = copyToCache(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
            String action = getIntent().getStringExtra(EXTRA_TARGET_ACTION);
            result = new Intent(action != null ? action : ALBUM_CHOSEN).putStringArrayListExtra("choose_picture_ids", paths);
        } else {
            result = new Intent(getIntent().getStringExtra(EXTRA_TARGET_ACTION)).putParcelableArrayListExtra("choose_files_uris", uris);
        }
        // In every branch the result is broadcast and the activity finishes, so the page never
        // stays on screen.
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }

    /** The picked URIs, at most the page's maximum. */
    private ArrayList<Uri> picked(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        // The maximum defaults to 1 when the caller set none.
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            // With a maximum of 3 and 5 clip items, only items 0 to 2 are kept; a single answer in
            // getData adds one item.
            for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** A copy of the picked content in the cache folder; null when it can't be read. */
    private String copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "album");
        dir.mkdirs();
        // The name is the current time plus the URI's last path segment, with each character other
        // than letters, digits, '.', '_' and '-' turned into '_'; "my photo.jpg" at time 1000
        // becomes "1000_my_photo.jpg".
        File out = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_"));
        // Both streams are closed on every path, and any exception, a failed open included, makes
        // the result null.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
