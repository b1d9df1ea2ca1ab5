package taurus;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Objects kept in files under the app's files folder, one per key, as their class name and JSON
 * (no Java serialization, so nested models need not be Serializable).
 */
public final class FileStore {
    private FileStore() {
    }

    private static File file(String key) {
        Context context = ServiceRegistry.getInstance().getContext();
        File dir = new File(context.getFilesDir(), "file_store");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public static boolean save(String key, Object value) {
        if (key == null || value == null) {
            return false;
        }
        try {
            String text = value.getClass().getName() + "\n" + JSON.toJSONString(value);
            Files.write(file(key).toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            Logger2.error("FileStore", "save " + key + ": " + e);
            return false;
        }
    }

    /** The object saved under the key; null when there is none or it can't be read. */
    public static Object load(String key) {
        if (key == null) {
            return null;
        }
        try {
            File f = file(key);
            if (!f.exists()) {
                return null;
            }
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            int nl = text.indexOf('\n');
            return JSON.parseObject(text.substring(nl + 1), Class.forName(text.substring(0, nl)));
        } catch (Exception e) {
            Logger2.error("FileStore", "load " + key + ": " + e);
            return null;
        }
    }

    public static void remove(String key) {
        if (key != null) {
            file(key).delete();
        }
    }
}
