/*
 * Robolectric tests of the splash screen: plans fetched from the local gateway are cached with
 * their images, picked according to their time window and show rules, and shown by the launcher.
 * writePlan sets up the gateway and media server before each fetchSplashPlan, and setUp logs a
 * user in before each test.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.cpic.LauncherActivity;
import com.alibaba.taurus.home.splash.TaurusSplashFragment;
import com.alibaba.taurus.server.GatewayServer;
import com.alibaba.taurus.server.MediaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        LoginManager.getInstance().login("u1", "t1");
    }

    /**
     * Writes one plan into the slot selfops_5001: portrait and landscape copies of the same small
     * PNG on the media server, referenced by @-prefixed ids, along with a start and end time, a
     * period of 3000 and an optional showRule.
     */
    private static void writePlan(String planId, long start, long end, JSONObject showRule) {
        Bitmap bmp = Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        MediaServer.getInstance().write("/media/" + planId + "p", png.toByteArray(), "image/png");
        MediaServer.getInstance().write("/media/" + planId + "l", png.toByteArray(), "image/png");
        JSONObject item = new JSONObject();
        item.put("planId", planId);
        item.put("portraitMediaId", "@" + planId + "p");
        item.put("landscapeMediaId", "@" + planId + "l");
        item.put("startTime", start);
        item.put("endTime", end);
        item.put("period", 3000);
        JSONArray plans = new JSONArray();
        plans.add(item);
        JSONObject slot = new JSONObject();
        slot.put("hitPlans", plans);
        slot.put("showRule", showRule);
        JSONObject config = new JSONObject();
        config.put("selfops_5001", slot);
        GatewayServer.getInstance().write("/selfops/plan/queryPlan", config);
    }

    @Test
    public void launcherShowsTheFetchedPlanItem() {
        long now = System.currentTimeMillis();
        // The window runs from a minute before now to an hour after it, so the plan is current
        // when the launcher starts.
        writePlan("plan1", now - 60_000, now + 3_600_000, null);
        SplashCacheManager.INSTANCE.fetchSplashPlan();
        // The fetch is expected to leave two files in the splash directory, as many as the plan
        // has images.
        assertEquals(2, SplashCacheManager.INSTANCE.getSplashDir().listFiles().length);

        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        TaurusSplashFragment splash = (TaurusSplashFragment) launcher.get().getSupportFragmentManager()
                .findFragmentByTag("splash");
        assertNotNull(splash);
        assertEquals("plan1", SplashManager.INSTANCE.getCurrentItem().getPlanId());
        ImageView img = splash.getView().findViewById(com.alibaba.taurus.R.id.show_img);
        assertNotNull(img.getDrawable());
        // The plan's period of 3000 shows up as a countdown of 3.
        assertEquals(3, splash.getCountdown());
    }

    @Test
    public void pickRespectsFatigueAndDailyLimits() {
        long now = System.currentTimeMillis();
        JSONObject rule = new JSONObject();
        rule.put("showNums", 1);
        rule.put("showTimes", 1);
        writePlan("plan2", now - 60_000, now + 3_600_000, rule);
        SplashCacheManager.INSTANCE.fetchSplashPlan();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).get();

        assertEquals("plan2", SplashManager.INSTANCE.pickSplashItem(activity, now).getPlanId());
        // shown just now: the fatigue interval (3600 s by default) holds the next one back
        SplashCacheManager.INSTANCE.saveHistoryTime(String.valueOf(System.currentTimeMillis()));
        assertNull(SplashManager.INSTANCE.pickSplashItem(activity, now));
        // past the interval, but the one plan of the day has had its one showing
        SplashCacheManager.INSTANCE.saveHistoryTime("0");
        assertNull(SplashManager.INSTANCE.pickSplashItem(activity, now));
        // a plan outside its time window is never picked
        SplashCacheManager.INSTANCE.saveShowHistory(new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(now)), new java.util.ArrayList<>());
        // now + 7_200_000 is two hours on, an hour past the end time of now + 3_600_000, and the
        // day's show history was just emptied, so only the window can refuse the plan.
        assertNull(SplashManager.INSTANCE.pickSplashItem(activity, now + 7_200_000));
        // The portrait image is still in the splash directory under the name built from its
        // resolved media url.
        assertTrue(new File(SplashCacheManager.INSTANCE.getSplashDir(),
                SplashCacheManager.INSTANCE.getImageFileName(SplashManager.INSTANCE.resolveMediaUrl("@plan2p"))).exists());
    }

    @Test
    public void emptyPlanClearsTheCache() {
        long now = System.currentTimeMillis();
        writePlan("plan3", now - 60_000, now + 3_600_000, null);
        SplashCacheManager.INSTANCE.fetchSplashPlan();
        assertNotNull(SplashCacheManager.INSTANCE.readCacheConfig());
        JSONObject slot = new JSONObject();
        slot.put("hitPlans", new JSONArray());
        JSONObject config = new JSONObject();
        config.put("selfops_5001", slot);
        // An answer with no hit plans is written over the same path, and the next fetch is
        // expected to drop the cached config.
        GatewayServer.getInstance().write("/selfops/plan/queryPlan", config);
        SplashCacheManager.INSTANCE.fetchSplashPlan();
        assertNull(SplashCacheManager.INSTANCE.readCacheConfig());
    }
}
