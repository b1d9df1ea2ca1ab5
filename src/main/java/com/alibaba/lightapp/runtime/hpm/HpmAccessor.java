package com.alibaba.lightapp.runtime.hpm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

import taurus.ServiceRegistry;

/**
 * The locally installed HPM app packages: one folder per app id under the app's files folder
 * "hpm". Info is a JSON object of the app id, file count and size in bytes.
 */
public final class HpmAccessor {
    private static final HpmAccessor INSTANCE = new HpmAccessor();

    private HpmAccessor() {
    }

    public static HpmAccessor getInstance() {
        return INSTANCE;
    }

    /** The folder that holds the packages. */
    public File getRoot() {
        Context context = ServiceRegistry.getInstance().getContext();
        File root = new File(context.getFilesDir(), "hpm");
        root.mkdirs();
        return root;
    }

    public void removeAllLocalApp() {
        File[] apps = getRoot().listFiles();
        if (apps != null) {
            for (File app : apps) {
                delete(app);
            }
        }
    }

    /** True when the app was installed and is now removed. */
    public boolean removeLocalApp(String appId) {
        File app = appDir(appId);
        return app != null && app.exists() && delete(app);
    }

    /** A JSON array of the info of every installed app. */
    public String queryAllHpmInfo() {
        JSONArray all = new JSONArray();
        File[] apps = getRoot().listFiles();
        if (apps != null) {
            for (File app : apps) {
                all.put(info(app));
            }
        }
        return all.toString();
    }

    /** The app's info; "" when it is not installed. */
    public String queryAppHpmInfo(String appId) {
        File app = appDir(appId);
        return app == null || !app.exists() ? "" : info(app).toString();
    }

    private File appDir(String appId) {
        if (appId == null || appId.isEmpty() || appId.contains("/") || appId.contains("..")) {
            return null;
        }
        return new File(getRoot(), appId);
    }

    private static JSONObject info(File app) {
        JSONObject o = new JSONObject();
        long[] countSize = new long[2];
        measure(app, countSize);
        try {
            o.put("appId", app.getName());
            o.put("files", countSize[0]);
            o.put("size", countSize[1]);
        } catch (org.json.JSONException ignored) {
            // keys and values are plain
        }
        return o;
    }

    private static void measure(File f, long[] countSize) {
        File[] children = f.listFiles();
        if (children == null) {
            countSize[0]++;
            countSize[1] += f.length();
            return;
        }
        for (File c : children) {
            measure(c, countSize);
        }
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }
}
