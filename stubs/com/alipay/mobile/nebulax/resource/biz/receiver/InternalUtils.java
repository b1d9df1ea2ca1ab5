// Stand-in for the mini-app resource SDK's package paths: where a plugin is downloaded and installed.
package com.alipay.mobile.nebulax.resource.biz.receiver;

import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.io.File;

public final class InternalUtils {
    private InternalUtils() {
    }

    private static File root(String kind) {
        return new File(NXResourceUtils.getAppContext().getFilesDir(), "nxresource/" + kind);
    }

    public static File getDownloadFile(PluginModel model) {
        return new File(root("download"), model.getAppId() + "_" + model.getVersion() + ".zip");
    }

    public static String getInstalledPath(PluginModel model) {
        return new File(root("install"), model.getAppId() + File.separator + model.getVersion()).getAbsolutePath();
    }

    public static boolean isDownloaded(PluginModel model) {
        return getDownloadFile(model).isFile() || installPathExist(model);
    }

    /** Whether the plugin is unpacked (its folder holds files). */
    public static boolean installPathExist(PluginModel model) {
        String[] files = new File(getInstalledPath(model)).list();
        return files != null && files.length > 0;
    }
}
