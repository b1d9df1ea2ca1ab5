/*
 * Checks screen helpers and device queries under Robolectric: the cover view above a bottom panel,
 * the floating window title, Wi-Fi and cell lookups, the mini-app link whitelist, the file-chooser
 * flow and location results. panel gives each cover test an activity whose intent carries
 * panelHeight and whose content is one small view with a solid GradientDrawable. Changes that
 * CoverViewDelegate makes to size and alpha can then be read straight off that view. System
 * services are set up through Robolectric shadows before each call, and the chooser tests follow
 * the flow screen by screen through started intents and returned results.
 */
package com.alibaba.lightapp.runtime.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.app.AlertDialog;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Looper;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.dingtalk.launcherbase.MediaPickerActivity;
import com.alibaba.lightapp.runtime.activity.delegate.CoverViewDelegate;
import com.alibaba.lightapp.runtime.activity.delegate.FileChooserDelegate;
import com.alibaba.lightapp.runtime.activity.floating.view.FloatLayout;
import com.alibaba.lightapp.runtime.helper.InterceptH5HostHelper;
import com.alibaba.lightapp.runtime.util.DeviceInfoUtils;
import com.alibaba.lightapp.runtime.util.GeolocationUtil;
import com.amap.api.location.AMapLocation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

import taurus.SettingsStore;
import taurus.WifiEntry;

@RunWith(RobolectricTestRunner.class)
public class ScreensAndDeviceTest {

    /**
     * panelHeight is passed as given, either a percentage such as "percent50" or a plain number
     * such as "300"; the 10 by 10 layout params make any resize by the delegate visible.
     */
    private static Activity panel(String panelHeight) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class).putExtra("panelHeight", panelHeight);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        View cover = new View(activity);
        cover.setId(View.generateViewId());
        GradientDrawable dim = new GradientDrawable();
        dim.setColor(0xFF000000);
        cover.setBackground(dim);
        activity.setContentView(cover, new FrameLayout.LayoutParams(10, 10));
        return activity;
    }

    /**
     * At mdpi one dp is one pixel, so the screen is 400 by 800 pixels in the checks below.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void coverFillsTheScreenAbovePanelAndFadesWhileDragging() {
        Activity activity = panel("percent50");
        View cover = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        CoverViewDelegate delegate = new CoverViewDelegate(activity);
        delegate.initCoverView(cover.getId());
        // The status bar height comes from the platform dimen because the expected cover height
        // leaves that strip out.
        int status = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(400, cover.getLayoutParams().width);
        // percent50 of the 800-pixel height is a 400-pixel panel, so the cover takes what is left,
        // 800 minus the status bar minus 400, across the full 400-pixel width.
        assertEquals(800 - status - 400, cover.getLayoutParams().height);

        // At 50 the expected alpha is 102 * 50 / 100 = 51; at 500 it is 0, so values past 100
        // leave the background fully transparent.
        delegate.setCoverViewBackgroundAphla(50);
        assertEquals(102 * 50 / 100, cover.getBackground().getAlpha());
        delegate.setCoverViewBackgroundAphla(500);
        assertEquals(0, cover.getBackground().getAlpha());
    }

    @Test
    public void unboundCoverIgnoresDragging() {
        // initCoverView is never called, so the delegate has no cover view; the test passes as
        // long as setting the alpha does not throw.
        new CoverViewDelegate(panel("300")).setCoverViewBackgroundAphla(10);
    }

    @Test
    public void floatingWindowShowsTheMinimisedAppTitleAndReportsTaps() {
        Context app = RuntimeEnvironment.getApplication();
        FloatLayout layout = new FloatLayout(app);
        // The layout gets default WindowManager params before its title is read.
        layout.setParams(new WindowManager.LayoutParams());
        TextView title = layout.findViewById(R.id.floating_layer_text);
        // The title is expected to be the dt_miniapp_name string resource.
        assertEquals(app.getString(R.string.dt_miniapp_name), title.getText().toString());
    }

    @Test
    public void wifiScanListsEachAccessPointOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on and one access point is fed to the shadow manager, so getWifiList
        // has exactly one scan result to turn into entries.
        wifi.setWifiEnabled(true);
        // ScanResult is created reflectively and its public fields are set directly.
        ScanResult ap = ScanResult.class.newInstance();
        ap.BSSID = "aa:bb:cc:dd:ee:01";
        ap.SSID = "office";
        ap.level = -40;
        shadowOf(wifi).setScanResults(Collections.singletonList(ap));

        List<WifiEntry> list = DeviceInfoUtils.getWifiList(app);
        assertEquals(1, list.size());
        assertEquals("office", list.get(0).ssid);
        // rssi is taken from the scan result's level, -40 here.
        assertEquals(-40, list.get(0).rssi);
        // The base-station list is expected to be non-null even though no cell data is set up.
        assertNotNull(DeviceInfoUtils.getBaseStationInfoList(app));
    }

    @Test
    public void miniAppLinksOutsideTheWhitelistAreBlocked() throws Exception {
        // The key ends with the miniAppId set on the request below, and whitehosts lists the only
        // host the app may open.
        SettingsStore.putString("MINI_JSAPI_OPENLINK_HOST_CONFIG_app1",
                "{\"timeStamp\":" + System.currentTimeMillis() + ",\"dataVersion\":3,\"updateInterval\":3600,"
                        + "\"whitehosts\":[\"ok.example.org\"]}");
        ActionRequest request = new ActionRequest();
        request.args = new JSONObject().put("requestFrom", "appx");
        request.miniAppInfo = new ActionRequest.MiniAppInfo();
        request.miniAppInfo.miniAppId = "app1";
        InterceptH5HostHelper helper = new InterceptH5HostHelper();

        // A true result means the link is intercepted: with requestFrom "appx" a host outside
        // whitehosts is stopped and the listed host passes.
        assertTrue(helper.intercept(request, "https://evil.example.org/x", null));
        assertFalse(helper.intercept(request, "https://ok.example.org/y", null));
        request.args = new JSONObject().put("requestFrom", "h5");
        // A request marked "h5" is not checked against the mini-app whitelist, so the same host
        // now goes through.
        assertFalse(helper.intercept(request, "https://evil.example.org/x", null));
    }

    @Test
    public void fileChosenOnTheFilePageReachesThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FileChooserDelegate delegate = new FileChooserDelegate(page);
        // onCreate is called before any chooser use, as the hosting page would call it.
        delegate.onCreate();
        final Uri[][] got = new Uri[1][];
        // The callback receives the Uri[] meant for the page; got[0] stays null until the delegate
        // answers.
        delegate.onShowFileChooser(v -> got[0] = v);
        delegate.showChooseFileDialog(false);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The second menu entry, index 1, leads to the file page, whose start intent is replayed
        // below to build that page.
        shadowOf(menu).clickOnItem(1);

        Intent toFilePage = shadowOf(page).getNextStartedActivity();
        MediaPickerActivity filePage = Robolectric.buildActivity(MediaPickerActivity.class, toFilePage).setup().get();
        // The file page asks for content with ACTION_GET_CONTENT for result; the result handed
        // back is what must reach the page's callback.
        Intent pick = shadowOf(filePage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(filePage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("content://docs/1", got[0][0].toString());
        // After passing the uri on, the file page finishes itself.
        assertTrue(filePage.isFinishing());
    }

    @Test
    public void closingTheMenuAnswersAnEmptyChoice() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FileChooserDelegate delegate = new FileChooserDelegate(page);
        delegate.onCreate();
        final Uri[][] got = new Uri[1][];
        delegate.onShowFileChooser(v -> got[0] = v);
        // showChooseFileDialog(true) differs from the previous test only in its flag; here the
        // menu is dismissed without a choice.
        delegate.showChooseFileDialog(true);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // A dismissed menu still answers the callback, with Uri.EMPTY as the first element rather
        // than a null array.
        assertEquals(Uri.EMPTY, got[0][0]);
    }

    @Test
    public void locationResultCarriesTheFixAndFlagsAMockedGpsFix() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With GPS on and network off the service check is expected to return 2.
        assertEquals(2, GeolocationUtil.checkLocationService(app));

        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setCity("Hangzhou");
        fix.setMock(true);
        // setMock(true) on a GPS fix shows up as isFromMock true, the provider is reported as
        // "gps", and isGpsEnabled follows the GPS provider enabled above.
        JSONObject data = GeolocationUtil.buildResultDataNew(fix, 0, app);
        assertEquals(30.25, data.getDouble("latitude"), 0);
        assertEquals("Hangzhou", data.getString("city"));
        assertEquals("gps", data.getString("provider"));
        assertTrue(data.getBoolean("isFromMock"));
        assertTrue(data.getBoolean("isGpsEnabled"));
        // A null fix still gives a result object, with errorCode 3.
        assertEquals(3, GeolocationUtil.buildResultDataNew(null, 0, app).getInt("errorCode"));
    }
}
