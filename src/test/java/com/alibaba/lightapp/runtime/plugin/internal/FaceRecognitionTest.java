package com.alibaba.lightapp.runtime.plugin.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** Face check-in ("internal.facialRecognition.detectFace") called from a page. */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {
    private WebView web;
    private RuntimeJsBridge bridge;

    private void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "https://example.org/checkin").putExtra("appId", "app1");
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (RuntimeJsBridge) shadowOf(web).getJavascriptInterface(RuntimeJsBridge.NAME);
    }

    private String answer(String callbackId) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadowOf(web).getLastEvaluatedJavascript();
            if (last != null && last.contains("\"" + callbackId + "\"")) {
                return last;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void detectedFaceIsUploadedAndItsUrlAnswered() throws Exception {
        openPage();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FaceBoxInterface.getInterfaceImpl().onCameraFrame(jpeg.toByteArray());

        bridge.exec("internal.facialRecognition", "detectFace", "{\"resize\":50,\"quality\":80}", "f1");
        String js = answer("f1");
        assertNotNull(js);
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
