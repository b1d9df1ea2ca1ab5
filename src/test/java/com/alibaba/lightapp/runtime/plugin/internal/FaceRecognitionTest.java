/*
 * Drives the face-detection bridge call through a page opened by PageBridge and checks the
 * JavaScript that the bridge answers with. One test hands a JPEG camera frame to the FaceBox
 * implementation before calling detectFace and expects an OK answer with a media URL and
 * photoStatus 3. The other calls with no frame and expects an ERROR with errorCode 3.
 */
package com.alibaba.lightapp.runtime.plugin.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.lightapp.runtime.PageBridge;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** Face check-in ("internal.facialRecognition.detectFace") called from a page. */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {
    private PageBridge page;
    private WebView web;
    private RuntimeJsBridge bridge;

    /**
     * Each test calls this first, so bridge and page point at a fresh PageBridge for the checkin
     * URL.
     */
    private void openPage() {
        page = new PageBridge("https://example.org/checkin");
        web = page.web;
        bridge = page.bridge;
    }

    /**
     * Returns what PageBridge reports for the given callback id, and the tests assert that it is
     * not null.
     */
    private String answer(String callbackId) throws InterruptedException {
        return page.answer(callbackId);
    }

    @Test
    public void detectedFaceIsUploadedAndItsUrlAnswered() throws Exception {
        openPage();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The frame is supplied before exec; without it, as the second test shows, the same call
        // answers with an error.
        FaceBoxInterface.getInterfaceImpl().onCameraFrame(jpeg.toByteArray());

        bridge.exec("internal.facialRecognition", "detectFace", "{\"resize\":50,\"quality\":80}", "f1");
        String js = answer("f1");
        assertNotNull(js);
        // The answer is JSON inside a script, so slashes in the URL show up escaped as \/, and the
        // test matches that escaped form.
        assertTrue(js, js.contains("\"OK\"") && js.contains("\\/media\\/") && js.contains("\"photoStatus\":3"));
    }

    @Test
    public void cameraWithoutPhotoFailsTheRequest() throws Exception {
        openPage();
        bridge.exec("internal.facialRecognition", "detectFace", "{}", "f2");
        String js = answer("f2");
        assertNotNull(js);
        assertTrue(js, js.contains("\"ERROR\"") && js.contains("\"errorCode\":3"));
    }
}
