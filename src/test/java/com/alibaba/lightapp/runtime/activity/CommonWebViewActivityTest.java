/*
 * Robolectric tests of how CommonWebViewActivity handles its page. The first test sets a config
 * flag and opens the screen with a live-share URL. It expects the screen to finish and start
 * another activity, with a fixed data URI and the original URL in the "url" extra. The second test
 * calls the page's WebChromeClient file chooser for a video and picks an item from the dialog that
 * appears. It then feeds a recorded video back through the screen and expects the chooser callback
 * to receive it.
 */
package com.alibaba.lightapp.runtime.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import com.alibaba.lightapp.runtime.PageBridge;
import com.alibaba.taurus.config.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import taurus.ServiceLocator;

/** The web screen's own jobs around its page: interceptors and the page's file input. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void aLivePageOpensTheNativeLivePageInstead() {
        // The flag is put before the screen is built, because the redirect is expected during
        // setup.
        ServiceLocator.get(ConfigService.class).put("live", "public_live_interceptor", "true");
        // Robolectric keeps one started-activity queue for the whole app, so the shadow of this
        // plain activity can read the intent that the web screen starts.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://h5.dingtalk.com/group-live-share/index.htm?type=2&liveUuid=u7";
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("url", url)).setup().get();

        // The web screen finishes itself during setup instead of staying open on the share URL.
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(front).getNextStartedActivity();
        // The native page gets a fixed data URI, while the share URL travels unchanged in the
        // "url" extra.
        assertEquals("https://live.dingtalk.com/live.html", started.getDataString());
        assertEquals(url, started.getStringExtra("url"));
    }

    @Test
    public void aVideoRecordedForTheFileInputGoesToThePage() {
        // The storage permissions are granted first, so the flow runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PageBridge page = new PageBridge("https://example.org/form");
        // The one-slot array lets the lambda store what the chooser delivers. The slot stays null
        // if the callback never fires.
        Uri[][] chosen = new Uri[1][];
        // The client is called the way a file input would call it: open mode, video types only,
        // capture off, and no title, filename hint or intent.
        shadowOf(page.web).getWebChromeClient().onShowFileChooser(page.web, uris -> chosen[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    @Override
                    public int getMode() {
                        return MODE_OPEN;
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        return new String[]{"video/*"};
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        return false;
                    }

                    @Override
                    public CharSequence getTitle() {
                        return null;
                    }

                    @Override
                    public String getFilenameHint() {
                        return null;
                    }

                    @Override
                    public Intent createIntent() {
                        return null;
                    }
                });

        // Index 2 is the third item of the latest dialog. The next line expects it to start a
        // video capture for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult camera = shadowOf(page.screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        Uri video = Uri.parse("content://media/external/video/media/5");
        // A RESULT_OK with the video URI as data is delivered back to the screen for the captured
        // request.
        shadowOf(page.screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(video));
        // The chooser gets exactly one URI, the one returned by the camera.
        assertArrayEquals(new Uri[]{video}, chosen[0]);
    }
}
