/*
 * Serves a one-file plugin zip from LocalServer and registers two plugins with MiniAppServer: p1
 * points at the served zip and p2 at a path with no route. The RVPluginResourceManager is then
 * taken through request, download, install and availability checks for p1. For p2 it must report
 * the failed download and stay unavailable. The download helper turns the callback API into one
 * blocking result per call.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.taurus.server.LocalServer;
import com.alibaba.taurus.server.MiniAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Mini-program plugins: asked of the app server, downloaded and unpacked (the engine's plugin manager). */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerImplTest {

    /**
     * Returns "ok" from onSuccess, or "failed " plus the error code from onFailed. Per-plugin
     * failures are ignored. If neither callback comes within 10 seconds, poll returns null and the
     * caller's equality check fails instead of the test hanging. A queue capacity of 4 leaves room
     * for repeated callbacks before add would throw.
     */
    private static String download(RVPluginResourceManager manager, List<PluginModel> plugins) throws Exception {
        final BlockingQueue<String> done = new ArrayBlockingQueue<>(4);
        manager.downloadPlugins(plugins, new PluginDownloadCallback() {
            @Override
            public void onSuccess() {
                done.add("ok");
            }

            @Override
            public void onSingleFailed(PluginModel model, int errorCode, String errorMsg) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                done.add("failed " + errorCode);
            }
        });
        return done.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void pluginIsFetchedDownloadedAndInstalled() throws Exception {
        // The try-with-resources block closes the ZipOutputStream, which writes the zip's central
        // directory. toByteArray is called only after that, so the bytes form a complete archive.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.js"));
            out.write("plugin()".getBytes());
        }
        final byte[] bytes = zip.toByteArray();
        LocalServer server = LocalServer.getInstance();
        // Any request for this path gets status 200 and the zip bytes.
        server.route("/pkg/p1.zip", r -> new LocalServer.Response(200, bytes, "application/zip"));
        MiniAppServer.getInstance().writePlugin("p1", "1.0.2", server.getBaseUrl() + "/pkg/p1.zip");
        // No route is registered for missing.zip, so downloading p2 is expected to end in a 404.
        MiniAppServer.getInstance().writePlugin("p2", "2.0.0", server.getBaseUrl() + "/pkg/missing.zip");

        RVPluginResourceManager manager = RVProxy.get(RVPluginResourceManager.class);
        PluginModel model = manager.requestPluginModel("host1", "p1", "1.0.2");
        assertEquals(server.getBaseUrl() + "/pkg/p1.zip", model.getPackageUrl());
        // p9 was never written to the app server, so no model is returned.
        assertNull(manager.requestPluginModel("host1", "p9", "*"));

        List<PluginModel> plugins = Collections.singletonList(model);
        assertEquals("ok", download(manager, plugins));
        // Installs the downloaded plugin with a null second argument, after which it must count as
        // available.
        manager.installPlugins(plugins, null);
        assertTrue(manager.isAvailable(plugins));
        // The install path for the model must contain the unpacked index.js from the zip.
        assertTrue(new File(manager.getInstallPath(model), "index.js").isFile());

        PluginModel broken = manager.requestPluginModel("host1", "p2", "2.0.0");
        String result = download(manager, Collections.singletonList(broken));
        // The 404 from the local server reaches onFailed as the error code.
        assertEquals("failed 404", result);
        assertTrue(!manager.isAvailable(Collections.singletonList(broken)));
    }
}
