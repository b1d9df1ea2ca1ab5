/*
 * Collects platform-level tests under Robolectric: the secret service's encrypt and decrypt,
 * router-provided crash and log services, the share auth callback screen, video capture and
 * compression results, queued permission requests, one-shot location, work notifications, the H5
 * fragment, network live data, vibration and a gateway HTTP call. Services come from
 * ServiceLocator, ARouter or the application context and are set up through shadows before each
 * call. Results that arrive through posted work are collected into lists or AtomicReferences. They
 * are read after the main looper is idled or Await.await returns, and screens are judged by the
 * intents they start and whether they finish.
 */
package com.alibaba.taurus.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.taurus.android.gaeabridge.http.HttpError;
import com.alibaba.taurus.android.gaeabridge.http.HttpRequest;
import com.alibaba.taurus.android.gaeabridge.http.HttpRequestProxy;
import com.alibaba.taurus.android.gaeabridge.http.HttpResponse;
import com.alibaba.taurus.android.gaeabridge.http.HttpTask;
import com.alibaba.taurus.android.gaeabridge.http.HttpTaskContext;
import com.alibaba.taurus.server.GatewayServer;
import com.alibaba.android.dingtalkbase.amap.LocationProxy;
import com.alibaba.dinggov.notification.hw.VibratorManager;
import com.alibaba.taurus.im.utils.NetConnectionLiveData;
import com.alibaba.taurus.web.core.H5Fragment;
import com.alibaba.taurus.android.notification.core.WorkMsgSystemNotification;
import com.amap.api.location.AMapLocation;
import com.alibaba.android.dingtalk.permission.compat.avoid.v4.AvoidOnRequestFragment;
import com.alibaba.android.dingtalkim.video.VideoCompressWorkImpl;
import com.alibaba.android.dingtalkim.video.VideoExtendObject;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.taurus.android.metax.crash.CrashServiceProvider;
import com.alibaba.taurus.android.metax.log.LogServiceProvider;
import com.alibaba.taurus.dingsecret.api.TaurusSecretService;
import com.alibaba.taurus.web.core.activity.CameraRecordResultActivity;
import com.alibaba.taurus.web.core.activity.DDShareBaseActivity;
import com.alibaba.wukong.Callback;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import taurus.AnalyticsTracker;
import taurus.CrashReporter;
import taurus.DecryptParams;
import taurus.DecryptResponse;
import taurus.EncryptParams;
import taurus.EncryptResponse;
import taurus.HttpCallback2;
import taurus.OnceLocationCallback;
import taurus.PermissionResultCallback;
import taurus.R;
import taurus.ServiceLocator;
import taurus.SecretMeta;
import taurus.Await;

@RunWith(RobolectricTestRunner.class)
public class AndroidMiscTest {

    /**
     * Every secret test goes through the service instance registered with ServiceLocator.
     */
    private static TaurusSecretService secrets() {
        return ServiceLocator.get(TaurusSecretService.class);
    }

    @Test
    public void secretServiceRoundTripsEachMethodUnderItsOwnKey() {
        byte[] plain = "salary 42".getBytes(StandardCharsets.UTF_8);
        // Status 0 marks success for "H5K", and the returned meta carries the method and iv that
        // decryption needs.
        EncryptResponse h5k = secrets().encrypt(new EncryptParams("H5K", plain));
        assertEquals(0, h5k.getStatus());
        DecryptResponse back = secrets().decrypt(new DecryptParams(h5k.getMeta(), h5k.getCipherText()));
        // Decrypting with that meta gives back the original bytes as the payload data.
        assertArrayEquals(plain, (byte[]) back.getPayload().getData());

        // The same cipher text can't be read with the other method's key.
        DecryptResponse other = secrets().decrypt(
                new DecryptParams(new SecretMeta("GK", h5k.getMeta().getIv()), h5k.getCipherText()));
        // Under "GK" the read fails with null data and a negative status instead of throwing.
        assertNull(other.getPayload().getData());
        assertTrue(other.getStatus() < 0);
    }

    @Test
    public void secretServiceRefusesUnknownMethods() {
        // Method names are matched exactly: lower-case "h5k" is refused with -1 even though "H5K"
        // works, and "AES" is refused the same way on decrypt, with null data.
        assertEquals(-1, secrets().encrypt(new EncryptParams("h5k", new byte[]{1})).getStatus());
        DecryptResponse r = secrets().decrypt(new DecryptParams(new SecretMeta("AES", new byte[12]), new byte[16]));
        assertEquals(-1, r.getStatus());
        assertNull(r.getPayload().getData());
    }

    @Test
    public void startRegistersTheTracker() {
        // The test does no setup, so the tracker must already exist once the application has
        // started.
        assertNotNull(AnalyticsTracker.getInstance());
    }

    @Test
    public void routerHandsOutCrashAndLogProviders() {
        // The provider looked up by path and the one looked up by class are the same object.
        Object crash = ARouter.getInstance().navigation("/crash/crashProvider");
        assertTrue(crash instanceof CrashServiceProvider);
        assertSame(crash, ARouter.getInstance().navigation(
                com.alibaba.taurus.android.metax.crash.CrashServiceProvider.class));
        // The crash reporter is also installed as the process's default uncaught-exception
        // handler.
        assertSame(CrashReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertNotNull(ARouter.getInstance().navigation(LogServiceProvider.class));
    }

    /**
     * Builds a share response intent for DDShareBaseActivity: type 100 is fixed, the error code
     * and auth code come from the caller, and the app id comes from resources.
     */
    private static Intent shareResponse(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(app, DDShareBaseActivity.class)
                .putExtra(DDShareApiFactory.EXTRA_TYPE, 100)
                .putExtra(DDShareApiFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(DDShareApiFactory.EXTRA_APP_ID, app.getString(R.string.dd_share_app_id))
                .putExtra(DDShareApiFactory.EXTRA_AUTH_CODE, code);
    }

    @Test
    public void shareAuthCallbackBroadcastsTheCodeInsideTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        DDShareBaseActivity activity = Robolectric.buildActivity(DDShareBaseActivity.class,
                shareResponse(0, "auth-77")).setup().get();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the auth one; it is limited to this app's package, so no other
        // app receives the code.
        Intent auth = sent.get(sent.size() - 1);
        assertEquals("dd_share_intent_filter", auth.getAction());
        assertEquals("auth-77", auth.getStringExtra("dd_share_auth_code"));
        assertEquals(app.getPackageName(), auth.getPackage());
        assertTrue(activity.isFinishing());

        // With error code -2 and no code, no broadcast is sent, but the screen still closes.
        int before = shadowOf(app).getBroadcastIntents().size();
        DDShareBaseActivity denied = Robolectric.buildActivity(DDShareBaseActivity.class,
                shareResponse(-2, null)).setup().get();
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
        assertTrue(denied.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordedVideoIsBroadcastAsAPickResult() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> heard = new ArrayList<>();
        // The finished and cancel actions go to one receiver so their order can be checked through
        // heard.
        IntentFilter filter = new IntentFilter("com.alibaba.taurus.web.jsapi.choose.video.finished");
        filter.addAction("com.alibaba.taurus.web.jsapi.choose.video.cancel");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);

        CameraRecordResultActivity activity = Robolectric.buildActivity(CameraRecordResultActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // setup alone is enough for the screen to launch ACTION_VIDEO_CAPTURE for result.
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The returned file URI reaches the pick result as a bare path, with type 1.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/clip.mp4")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        List<PhotoPickResult> results = (List<PhotoPickResult>) heard.get(0)
                .getSerializableExtra("com.workapp.choose.pictire.from.album.results");
        assertEquals("/sdcard/DCIM/clip.mp4", results.get(0).url);
        assertEquals(1, results.get(0).type);
        assertTrue(activity.isFinishing());

        CameraRecordResultActivity cancelled = Robolectric.buildActivity(CameraRecordResultActivity.class).setup().get();
        // A cancelled capture with no data intent sends the cancel action as the second broadcast.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.alibaba.taurus.web.jsapi.choose.video.cancel", heard.get(1).getAction());
    }

    @Test
    public void chosenVideoComesBackWithItsSize() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        // Writing 1234 bytes gives the reported size a known length to match.
        Files.write(video.toPath(), new byte[1234]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<PhotoPickResult> picked = new AtomicReference<>();
        new VideoCompressWorkImpl().compress(activity, video.getPath(), "cover.jpg", new Callback<PhotoPickResult>() {
            @Override
            public void onSuccess(PhotoPickResult result) {
                picked.set(result);
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(PhotoPickResult data, int progress) {
            }
        });
        // Await waits for onSuccess; the url is the source path unchanged and isCompressed is
        // true.
        assertEquals(video.getPath(), Await.await(picked::get).url);
        assertTrue(picked.get().isCompressed);
        VideoExtendObject extension = (VideoExtendObject) picked.get().extension;
        // The extension's size equals the file's byte length and picUrl is the cover path passed
        // in.
        assertEquals(1234, extension.size);
        assertEquals("cover.jpg", extension.picUrl);
    }

    @Test
    public void permissionRequestsRunOneAtATime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AvoidOnRequestFragment fragment = new AvoidOnRequestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "perm").commitNow();
        List<String> results = new ArrayList<>();
        PermissionResultCallback callback = new PermissionResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                results.add("runtime " + requestCode);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, String[] permissions, Intent data) {
                results.add("settings " + requestCode + " " + permissions[0]);
            }
        };

        // Two requests are queued back to back; WRITE_SETTINGS cannot be granted through a runtime
        // prompt, so the first one goes to the settings screen for result.
        fragment.addRequest(new String[]{Manifest.permission.WRITE_SETTINGS}, 7, callback);
        fragment.addRequest(new String[]{Manifest.permission.CAMERA}, 8, callback);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadow.getNextStartedActivityForResult().intent.getAction());
        // The camera request waits: no runtime permission has been asked for while the settings
        // request is open.
        assertNull(shadow.getLastRequestedPermission());

        // Answering request 7 reports it through onActivityResult with its permission, and only
        // then is the CAMERA request sent.
        fragment.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("settings 7 " + Manifest.permission.WRITE_SETTINGS, results.get(0));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);

        // A grant result of 0 is PERMISSION_GRANTED; the runtime callback then reports request 8.
        fragment.onRequestPermissionsResult(8, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals("runtime 8", results.get(1));
    }

    @Test
    public void onceLocationGivesTheFixThenCompletesAndCachesIt() throws Exception {
        // the proxy is made once a process, with the context of the test that came first: make it with this one's
        java.lang.reflect.Field made = LocationProxy.class.getDeclaredField("instance");
        made.setAccessible(true);
        made.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and the GPS provider enabled before the request so that a fix
        // can be delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<String> heard = new ArrayList<>();
        OnceLocationCallback callback = new OnceLocationCallback() {
            @Override
            public void onCompleted(AMapLocation location) {
                heard.add("done " + location.getLatitude());
            }

            @Override
            public void onSuccess(AMapLocation location) {
                heard.add("fix " + location.getLatitude());
            }

            @Override
            public void onError(AMapLocation location) {
                heard.add("error");
            }
        };
        LocationProxy proxy = LocationProxy.getInstance(app);
        // A one-shot request; the callback is expected to get onSuccess with the fix and then
        // onCompleted, with no error.
        proxy.startOnceLocation(callback, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        proxy.stopIntervalLocation(callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Arrays.asList("fix 30.25", "done 30.25"), heard);
        // The fix is also kept in the "location_cache" preferences, with the longitude stored as a
        // float.
        assertEquals(120.5f, app.getSharedPreferences("location_cache", Context.MODE_PRIVATE)
                .getFloat("longitude", 0f), 0f);
    }

    @Test
    public void workMessageNotificationIsPostedWithTheAppIcon() {
        Application app = RuntimeEnvironment.getApplication();
        new WorkMsgSystemNotification.Builder(app).setTitle("Approval").setContentText("2 new requests")
                .setFullScreen(true).build().show();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification is posted on TAURUS_DEFAULT_CHANNEL_ID with the application's own icon
        // as its small icon, and that channel has IMPORTANCE_HIGH.
        assertEquals("TAURUS_DEFAULT_CHANNEL_ID", posted.getChannelId());
        assertEquals(app.getApplicationInfo().icon, posted.getSmallIcon().getResId());
        assertEquals("Approval", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                manager.getNotificationChannel("TAURUS_DEFAULT_CHANNEL_ID").getImportance());
    }

    @Test
    public void h5FragmentLoadsItsUrlInTheRuntimeWebView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        H5Fragment fragment = new H5Fragment();
        // The URL is set before the fragment is added and is expected to load once the fragment's
        // view exists.
        fragment.loadH5Url("https://example.org/work");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The WebView can sit anywhere in the fragment's layout, so the view tree is searched for
        // it.
        android.webkit.WebView web = findWebView(fragment.getView());
        assertEquals("https://example.org/work", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView in child order; a tree without one gives
     * null, and so does a null view, since instanceof is false for null.
     */
    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void networkStateIsEmittedWhileObserved() {
        NetConnectionLiveData live = new NetConnectionLiveData(RuntimeEnvironment.getApplication());
        List<Boolean> states = new ArrayList<>();
        // observeForever makes the live data active without a lifecycle owner; after idling, the
        // first value is expected to be TRUE.
        live.observeForever(states::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, states.get(0));
    }

    @Test
    public void vibratesOnceFor100ms() {
        Application app = RuntimeEnvironment.getApplication();
        android.os.Vibrator vibrator = (android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow is told a vibrator exists before vibrate is called, and the single call is
        // expected to last 100 ms.
        shadowOf(vibrator).setHasVibrator(true);
        new VibratorManager(app).vibrate();
        assertEquals(100L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void gaeaBackupRequestGoesToItsWholeAddress() throws Exception {
        // The gateway answers "pong" at this path; the request uses the full address from
        // getBaseUrl plus the path, with empty headers and a "ping" body.
        GatewayServer.getInstance().write("/gaea/backup", "pong".getBytes(StandardCharsets.UTF_8));
        HttpRequest request = new HttpRequest("POST", GatewayServer.getInstance().getBaseUrl() + "/gaea/backup",
                new java.util.IdentityHashMap<>(), "ping".getBytes(StandardCharsets.UTF_8));
        AtomicReference<HttpResponse> answered = new AtomicReference<>();
        new HttpRequestProxy().send(new HttpTask(request, new HttpTaskContext(5000)), new HttpCallback2<HttpRequest, HttpResponse>() {
            @Override
            public void onSuccess(HttpRequest req, HttpResponse response) {
                answered.set(response);
            }

            @Override
            public void onFail(HttpError error) {
            }
        });
        // Await waits for onSuccess, and the payload must equal the staged bytes.
        assertArrayEquals("pong".getBytes(StandardCharsets.UTF_8), Await.await(answered::get).getPayload());
    }
}
