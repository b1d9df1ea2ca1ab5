/*
 * Registers local files under generated ids and turns them into resource URLs and back: addRes
 * stores each id's path and extension as a JSON record in a private SharedPreferences file, and
 * getRes reads it back. urlToLocalId and localResModelToUrl convert between id and URL. The
 * instance is created lazily from the application context on the first getInstance, while the
 * static URL helpers need no instance.
 */
package com.alibaba.lightapp.runtime.miniapp.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.UUID;

import taurus.ContextHolder;

/**
 * Maps local files to the resource URLs mini apps see ("https://resource/<localId>.<ext>") and
 * back; the records are kept in the app's preferences.
 */
public class LocalResManager {
    private static final String URL_PREFIX = "https://resource/";
    private static LocalResManager sInstance;

    /** The kinds of file, as extNameToFileType names them. */
    public static final class FileType {
        public static final String IMAGE = "image";
        public static final String AUDIO = "audio";
        public static final String VIDEO = "video";
        public static final String FILE = "file";
    }

    private final SharedPreferences mStore;

    private LocalResManager(Context context) {
        mStore = context.getSharedPreferences("mini_app_local_res", Context.MODE_PRIVATE);
    }

    public static synchronized LocalResManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalResManager(ContextHolder.getContext());
        }
        return sInstance;
    }

    public static boolean isLocalResUrl(String url) {
        // A URL that is only the prefix holds no id and does not count.
        return url != null && url.startsWith(URL_PREFIX) && url.length() > URL_PREFIX.length();
    }

    /** The id in a resource URL, or null for another URL. */
    public static String urlToLocalId(String url) {
        if (!isLocalResUrl(url)) {
            return null;
        }
        String name = url.substring(URL_PREFIX.length());
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The kind of file an extension name ("jpg", "mp3", ...) stands for. */
    public static String extNameToFileType(String extName) {
        if (TextUtils.isEmpty(extName)) {
            return FileType.FILE;
        }
        // Matching ignores case, so "JPG" is an image; an unknown extension counts as a plain
        // file.
        switch (extName.toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return FileType.IMAGE;
            case "mp3":
            case "amr":
            case "aac":
            case "m4a":
            case "wav":
            case "ogg":
                return FileType.AUDIO;
            case "mp4":
            case "3gp":
            case "mov":
                return FileType.VIDEO;
            default:
                return FileType.FILE;
        }
    }

    /** Registers an existing file; its id starts with the kind given (or found from its name). */
    public synchronized LocalResModel addRes(String path, String fileType) throws FileNotFoundException {
        // Only an existing regular file is accepted; an empty path or a folder throws
        // FileNotFoundException.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        LocalResModel model = new LocalResModel();
        model.filePath = path;
        // The stored type is the extension without its dot, so "song.MP3" gives "MP3" and a name
        // with no dot gives "".
        model.fileType = dot < 0 ? "" : name.substring(dot + 1);
        String kind = TextUtils.isEmpty(fileType) ? extNameToFileType(model.fileType) : fileType;
        // The id is the kind followed by the 32 hex digits of a random UUID, such as "audio" plus
        // those digits.
        model.localId = kind + UUID.randomUUID().toString().replace("-", "");
        JSONObject record = new JSONObject();
        record.put("filePath", model.filePath);
        record.put("fileType", model.fileType);
        // apply writes the record in the background, and later getRes calls in this process
        // already see it.
        mStore.edit().putString(model.localId, record.toJSONString()).apply();
        return model;
    }

    /** The file registered under the id, or null. */
    public synchronized LocalResModel getRes(String localId) {
        String text = TextUtils.isEmpty(localId) ? null : mStore.getString(localId, null);
        if (text == null) {
            return null;
        }
        // Each record is the JSON object addRes wrote, holding the path and the extension without
        // its dot.
        JSONObject record = JSONObject.parseObject(text);
        LocalResModel model = new LocalResModel();
        model.localId = localId;
        model.filePath = record.getString("filePath");
        model.fileType = record.getString("fileType");
        return model;
    }

    public String localResModelToUrl(LocalResModel model) {
        if (model == null) {
            return null;
        }
        return URL_PREFIX + model.localId + (TextUtils.isEmpty(model.fileType) ? "" : "." + model.fileType);
    }

    /** Forgets the id; the file stays. */
    public synchronized void deleteResByLocalId(String localId) {
        if (!TextUtils.isEmpty(localId)) {
            mStore.edit().remove(localId).apply();
        }
    }
}
