/*
 * Tests the page's "biz.util" picture actions against a 40x20 PNG that setUp writes into the cache
 * folder. The tests drive the screens these actions start: the media picker gets a fake album
 * result, and the crop screen is built from the page's start request, its button is clicked, and
 * its result is handed back to the page. Answers are scripts read by callback id, and cropped
 * files are decoded to check their size.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.dingtalk.launcherbase.MediaPickerActivity;
import com.alibaba.lightapp.runtime.PageBridge;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import taurus.Await;
import taurus.CropImageActivity;

/** The page's "biz.util" picture actions: pick from the album, compress, crop. */
@RunWith(RobolectricTestRunner.class)
public class BizUtilTest {
    private PageBridge page;
    private File picture;

    @Before
    public void setUp() throws Exception {
        // Camera and storage permissions are granted so the actions reach the picker and the file
        // work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x20 picture, twice as wide as high, so the crop tests can tell a square from a
            // one-to-three crop.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page = new PageBridge("https://example.org/page");
    }

    @Test
    public void chooseImageAnswersTheAlbumPick() throws Exception {
        page.bridge.exec("biz.util", "chooseImage", "{\"count\":1,\"sourceType\":[\"album\"]}", "u1");
        // chooseImage with an album source starts the media picker from the page's screen.
        Intent toAlbum = Await.await(() -> shadowOf(page.screen).getNextStartedActivity());
        MediaPickerActivity album = Robolectric.buildActivity(MediaPickerActivity.class, toAlbum).setup().get();
        // The picker asks for a result with its own intent. Answering that request with the
        // picture's file URI stands in for the user's choice.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        String js = page.answer("u1");
        assertNotNull(js);
        // The answer's size must equal the PNG file's byte length, and its type must be png.
        assertTrue(js, js.contains("\"OK\"") && js.contains("\"fileType\":\"png\"") && js.contains("\"size\":" + picture.length()));
        assertTrue(js, js.contains("filePaths"));
    }

    @Test
    public void compressImageAnswersSmallerLocalCopies() throws Exception {
        LocalResManager res = LocalResManager.getInstance();
        // The picture is registered as a local resource, and the page refers to it only by the
        // returned URL.
        String url = res.localResModelToUrl(res.addRes(picture.getPath(), LocalResManager.FileType.IMAGE));
        page.bridge.exec("biz.util", "compressImage", "{\"filePaths\":[\"" + url + "\"],\"compressLevel\":0}", "u2");
        String js = page.answer("u2");
        assertNotNull(js);
        // a new local picture: the PNG's JPEG copy
        assertTrue(js, js.contains("\"OK\"") && js.contains(".jpg\"]") && !js.contains(LocalResManager.urlToLocalId(url)));

        // Level 7 is outside the accepted range, so the call must fail with "compressLevel is
        // invalid".
        page.bridge.exec("biz.util", "compressImage", "{\"filePaths\":[\"" + url + "\"],\"compressLevel\":7}", "u3");
        js = page.answer("u3");
        assertTrue(js, js.contains("\"ERROR\"") && js.contains("compressLevel is invalid"));
    }

    @Test
    public void cropImageAnswersTheCroppedSquare() throws Exception {
        page.bridge.exec("biz.util", "cropImage", "{\"filePath\":\"" + picture.getPath() + "\",\"aspectRatio\":1}", "u4");
        // The crop screen is started for a result, so the same IntentForResult is later used to
        // deliver its answer back.
        ShadowActivity.IntentForResult toCrop = Await.await(() -> shadowOf(page.screen).getNextStartedActivityForResult());
        assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        // The crop screen's content root holds the button row as its second child, and the second
        // button of that row produces the result read below.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        ((Button) buttons.getChildAt(1)).performClick();
        // Passes the crop screen's result code and intent to the page's screen as the reply to its
        // crop request, which lets the page send its answer.
        shadowOf(page.screen).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        String js = page.answer("u4");
        assertTrue(js, js.contains("\"OK\"") && js.contains("\"fileType\":\"jpg\""));
        // The "file-data" extra names the cropped file in the crop screen's private file folder.
        String name = shadowOf(crop).getResultIntent().getStringExtra("file-data");
        Bitmap square = BitmapFactory.decodeFile(crop.getFileStreamPath(name).getPath());
        // Ratio 1 on a 40x20 picture gives the largest square, whose side is limited by the
        // height: 20x20.
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
    }

    @Test
    public void cropImageKeepsAOneToThreeRatio() throws Exception {
        // The ratio is 1/3 written as a decimal.
        page.bridge.exec("biz.util", "cropImage", "{\"filePath\":\"" + picture.getPath() + "\",\"aspectRatio\":0.3333333333333333}", "u5");
        ShadowActivity.IntentForResult toCrop = Await.await(() -> shadowOf(page.screen).getNextStartedActivityForResult());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).performClick();

        String name = shadowOf(crop).getResultIntent().getStringExtra("file-data");
        // With height 20 and a width of one third of it, 20 × 0.3333… ≈ 6.67, and the test expects
        // 6 pixels.
        Bitmap third = BitmapFactory.decodeFile(crop.getFileStreamPath(name).getPath());
        // the largest 1:3 part of the 40x20 picture, not a square
        assertEquals(6, third.getWidth());
        assertEquals(20, third.getHeight());
    }
}
