/*
 * Robolectric tests of the client upgrade flow: the gateway's upgrade answer, the offer dialog,
 * the download through DownloadManager, the MD5 check and the install prompt. writeUpgrade sets
 * the answer before the launcher or UpgradeService asks for it. Dialogs are found through
 * ShadowAlertDialog and awaited, since they appear only after the check returns. The last test
 * converts ClientUpgradeInfo to ClientUpgradeRes.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taurus.Await.await;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.cpic.LauncherActivity;
import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alibaba.taurus.server.GatewayServer;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private static void writeUpgrade(boolean upgrade, String mode, String md5) {
        writeUpgrade(upgrade, mode, md5, GatewayServer.getInstance().getBaseUrl() + "/apk/app.apk");
    }

    /**
     * Builds the answer for the upgrade path: upInfo holds url and md5 as a JSON string inside the
     * data rather than as a nested object, and upgradeMode.type chooses normal or force.
     */
    private static void writeUpgrade(boolean upgrade, String mode, String md5, String url) {
        JSONObject info = new JSONObject();
        info.put("url", url);
        info.put("md5", md5);
        JSONObject data = new JSONObject();
        data.put("upgrade", upgrade);
        data.put("version", "2.0.0");
        data.put("upInfo", info.toJSONString());
        data.put("featureDetailInfo", "Faster start");
        JSONObject upgradeMode = new JSONObject();
        upgradeMode.put("type", mode);
        data.put("upgradeMode", upgradeMode);
        GatewayServer.getInstance().write("/clientUpgrade/getUpgradeInfo", data);
    }

    /**
     * Waits for the newest dialog that is showing and whose title starts with the given text; a
     * dialog that has not appeared yet is picked up on a later poll.
     */
    private static AlertDialog latestDialogTitled(String title) throws InterruptedException {
        return await(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && d.isShowing() && shadowOf(d).getTitle().toString().startsWith(title) ? d : null;
        });
    }

    @Test
    public void launchOffersTheNewVersionAndInstallsTheDownloadedPackage() throws Exception {
        byte[] apk = "package-2.0.0".getBytes();
        // The MD5 given is that of the exact bytes written to the package file below, so the check
        // passes.
        writeUpgrade(true, "normal", HashUtils.md5("package-2.0.0"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        AlertDialog offer = latestDialogTitled("New version 2.0.0");
        assertTrue(shadowOf(offer).getMessage().toString().contains("Faster start"));
        // In normal mode the offer shows the feature text and a visible negative button to put the
        // upgrade off.
        assertTrue(offer.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        // the package is already downloaded: its MD5 matches, so the install step follows
        String path = ServiceLocator.get(UpgradeService.class).getApkFilePath(info("2.0.0"));
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(apk);
        }
        // Accepting is clicked only after the file exists; the install dialog reuses the offer's
        // title, so it is told apart by its message.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog install = latestDialogTitled("New version 2.0.0");
        assertEquals(launcher.getString(R.string.upgrade_install_tips), shadowOf(install).getMessage().toString());
        assertEquals(path, UpgradeState.getInstance().getApkPath());
    }

    @Test
    public void acceptedUpgradeIsDownloadedCheckedAndOffered() throws Exception {
        writeUpgrade(true, "normal", HashUtils.md5("package-2.0.0"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        latestDialogTitled("New version 2.0.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        DownloadManager dm = (DownloadManager) launcher.getSystemService(Context.DOWNLOAD_SERVICE);
        // The queued download's id is read from the store under download_id, falling back to "0",
        // and its request is expected to carry the marker query parameter.
        long id = Long.parseLong(ServiceLocator.get(StorageService.class).getStore(null).get("download_id", "0"));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        assertTrue(request.getUri().toString().endsWith("/apk/app.apk?auth_bizType=ZWDD"));
        // the download manager writes the package and reports it complete
        String path = ServiceLocator.get(UpgradeService.class).getApkFilePath(info("2.0.0"));
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("package-2.0.0".getBytes());
        }
        // "package-2.0.0" is 13 bytes, so setting both the total and the bytes so far to 13 marks
        // the download complete; the MD5 then matches, and the install message is awaited.
        request.setTotalSize(13);
        request.setBytesSoFar(13);
        AlertDialog install = await(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && launcher.getString(R.string.upgrade_install_tips)
                    .equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
        });
        assertTrue(install.isShowing());
    }

    @Test
    public void failedDownloadIsReportedInTheDialog() throws Exception {
        writeUpgrade(true, "normal", "x");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AlertDialog offer = latestDialogTitled("New version 2.0.0");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager dm = (DownloadManager) launcher.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = Long.parseLong(ServiceLocator.get(StorageService.class).getStore(null).get("download_id", "0"));
        // Marking the request failed is expected to turn the offer's message into the download
        // error text and leave its positive button enabled.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        assertTrue(await(() -> launcher.getString(R.string.download_exception)
                .equals(String.valueOf(shadowOf(offer).getMessage())) ? Boolean.TRUE : null));
        assertTrue(offer.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void forcedUpgradeCannotBePutOff() throws Exception {
        writeUpgrade(true, "force", "x");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AlertDialog offer = latestDialogTitled("New version 2.0.0");
        // In force mode the dialog cannot be cancelled and the negative button is hidden, unlike
        // the normal mode of the first test.
        assertFalse(shadowOf(offer).isCancelable());
        assertFalse(offer.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void noNewVersionShowsNoDialog() throws Exception {
        writeUpgrade(false, "normal", "x");
        UpgradeService service = ServiceLocator.get(UpgradeService.class);
        // One-element arrays give the anonymous listeners a value they can set, since captured
        // locals must be effectively final.
        boolean[] none = new boolean[1];
        service.setListener(new DefaultUpgradeListener(Robolectric.buildActivity(LauncherActivity.class).get(), false) {
            @Override
            public void onNoNewVersion(android.app.Activity activity, String reason) {
                none[0] = true;
            }
        });
        service.checkNewVersion(Robolectric.buildActivity(LauncherActivity.class).get());
        assertTrue(await(() -> none[0] ? Boolean.TRUE : null));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void downloadAddressWithAQueryGetsTheMarkerAsAnotherParameter() throws Exception {
        String url = GatewayServer.getInstance().getBaseUrl() + "/apk/app.apk?channel=gov";
        writeUpgrade(true, "normal", "x", url);
        UpgradeService service = ServiceLocator.get(UpgradeService.class);
        String[] offered = new String[1];
        service.setListener(new DefaultUpgradeListener(Robolectric.buildActivity(LauncherActivity.class).get(), false) {
            @Override
            public void onNewVersion(android.app.Activity activity, ClientUpgradeInfo info, boolean force) {
                offered[0] = info.downloadURL;
            }
        });
        service.checkNewVersion(Robolectric.buildActivity(LauncherActivity.class).get());
        // The address already has a query, so the marker is appended with & rather than ?.
        assertEquals(url + "&auth_bizType=ZWDD", await(() -> offered[0]));
    }

    @Test
    public void converterMarksForcedUpgrades() {
        ClientUpgradeInfo info = info("3.1");
        info.isForce = true;
        ClientUpgradeRes res = UpgradeInfoConverter.toClientUpgradeRes(info);
        // The converter is expected to give resultStatus 203 for a forced upgrade and 0 for one
        // that is not, and to copy the version and the address.
        assertEquals(203, res.resultStatus);
        assertEquals("3.1", res.newestVersion);
        assertEquals("http://x/app.apk", res.downloadURL);
        assertEquals(0, UpgradeInfoConverter.toClientUpgradeRes(info("3.2")).resultStatus);
    }

    /**
     * Minimal upgrade info with a fixed address; isForce is not set here, so tests that need it
     * set it themselves.
     */
    private static ClientUpgradeInfo info(String version) {
        ClientUpgradeInfo info = new ClientUpgradeInfo();
        info.newestVersion = version;
        info.downloadURL = "http://x/app.apk";
        return info;
    }
}
