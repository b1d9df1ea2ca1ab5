/*
 * Sends the screenshot action of a mini-app page through the bridge helpers of MiniAppPluginsTest
 * and checks three replies. A viewport shot asked as a file URL succeeds with a non-empty URL, and
 * the same shot asked as a data URL answers a base64 JPEG. A range and data type it does not take
 * answer error "2".
 */
package com.alibaba.lightapp.runtime.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screenshot JS action of a page (H5SnapshotPlugin). */
@RunWith(RobolectricTestRunner.class)
public class H5SnapshotPluginTest {

    /**
     * Builds the screenshot parameters with gallery saving off and maxWidth 40, posts them to the
     * page's bridge, then waits until an answer or an error code arrives and returns the answer.
     */
    private static JSONObject shoot(H5Page page, String range, String dataType) throws InterruptedException {
        JSONObject param = new JSONObject();
        param.put("range", range);
        param.put("dataType", dataType);
        param.put("saveToGallery", false);
        param.put("maxWidth", 40);
        MiniAppPluginsTest.Reply reply = MiniAppPluginsTest.send(page, "screenshot", param);
        return MiniAppPluginsTest.await(reply);
    }

    @Test
    public void viewportShotIsRegisteredAsALocalFile() throws Exception {
        // Both storage permissions are granted to the application before any shot is asked for.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        H5Page page = MiniAppPluginsTest.page("app1");
        // Lays the content view out at 80 by 60 so the viewport has a non-empty size to capture.
        page.getContentView().layout(0, 0, 80, 60);

        JSONObject file = shoot(page, "viewport", "fileURL");
        assertTrue(file.getBooleanValue("success"));
        assertTrue(file.getString("fileURL").length() > 0);

        JSONObject data = shoot(page, "viewport", "dataURL");
        assertTrue(data.getString("dataURL").startsWith("data:image/jpeg;base64,"));

        JSONObject bad = shoot(page, "area", "none");
        // The error is read as a string from the answer payload, so a reply that only set an error
        // code through sendError would fail here on a null answer.
        assertEquals("2", bad.getString("error"));
    }
}
