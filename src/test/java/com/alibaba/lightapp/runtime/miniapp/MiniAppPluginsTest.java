/*
 * Tests mini-app JS actions by playing the part of a page's script. send posts a call message to
 * the page web view's __nativeBridge interface under a new callback id, then idles the main
 * looper. The shadow web view keeps every script run and, for a callback script, parses its
 * payload into the Reply registered under that id. worker instead hands an event straight to the
 * container with a Reply as its bridge context. The static CALLS, SCRIPTS and IDS are shared by
 * all tests in the run, and other test classes reuse page, send, await and awaitJs.
 */
package com.alibaba.lightapp.runtime.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.server.OpenAuthServer;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import taurus.Await;

/** Mini-app JS actions, called by the script of a mini-app screen's page through the web container the app starts. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPluginsTest {

    /** The reply of a call: its answer, its result when no error, else its error code. */
    public static class Reply implements H5BridgeContext {
        /**
         * The last payload given to sendBridgeResult, whether it carries an error or not; await
         * ends once this or a nonzero error is set.
         */
        public volatile JSONObject answer;
        /**
         * Set only from a payload without an error key, so a failed call leaves it null.
         */
        public volatile JSONObject result;
        /**
         * Zero means no error was seen: getIntValue gives 0 when the key is absent, and sendError
         * sets the code directly.
         */
        public volatile int error;

        @Override
        public boolean sendBridgeResult(JSONObject r) {
            answer = r;
            // Each payload overwrites the error, so a later payload without an error key resets it
            // to 0.
            error = r.getIntValue("error");
            if (!r.containsKey("error")) {
                result = r;
            }
            return true;
        }

        @Override
        public boolean sendError(int code, String message) {
            // Only the code is kept: answer stays null and the message is dropped, so await
            // returns null for a call that failed this way.
            error = code;
            return true;
        }
    }

    /**
     * Finds the web container service by its interface name; every helper that makes pages, reads
     * the top page or sends events goes through it.
     */
    public static H5Service container() {
        return (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    /** The page of a mini-app screen opened by its intent. */
    public static H5Page page(String appId) {
        // The screen is started without a url extra, and the page returned is whatever is on top
        // of the container after setup.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity.class).putExtra("appId", appId);
        Robolectric.buildActivity(com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity.class, intent).setup();
        return container().getTopH5Page();
    }

    /**
     * Callback id to the Reply waiting for it; filled by send and read by the shadow whenever a
     * callback script runs.
     */
    private static final java.util.Map<String, Reply> CALLS = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Scripts run per web view; weak keys let the list of a web view that is no longer referenced
     * go with it, and the synchronised wrapper guards the map across threads.
     */
    private static final java.util.Map<android.webkit.WebView, java.util.List<String>> SCRIPTS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /**
     * The start of the callback script the container runs; the callback id follows it, up to the
     * next double quote.
     */
    private static final String CALLBACK = "window.__h5Callback && window.__h5Callback(\"";
    /**
     * Counter for callback ids t1, t2 and so on, unique across the whole run, not just one test.
     */
    private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Keeps every script a web view runs and hands each callback script to its call; this
     * package's robolectric.properties names it.
     */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class ShadowScriptWebView extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.RealObject
        private android.webkit.WebView real;

        @org.robolectric.annotation.Implementation
        @Override
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            // The base behaviour runs first, and the script is then kept even when it is not a
            // callback.
            super.evaluateJavascript(script, callback);
            scripts(real).add(script);
            if (script.startsWith(CALLBACK)) {
                // The id runs from the end of the prefix to the next double quote; the JSON
                // payload is taken from three characters past that quote to two characters before
                // the end, so this parse depends on exactly that framing of the script.
                int end = script.indexOf('"', CALLBACK.length());
                Reply reply = CALLS.get(script.substring(CALLBACK.length(), end));
                // A callback id with no Reply in CALLS is ignored.
                if (reply != null) {
                    reply.sendBridgeResult(JSONObject.parseObject(script.substring(end + 3, script.length() - 2)));
                }
            }
        }
    }

    /** The scripts the web view ran. */
    static java.util.List<String> scripts(android.webkit.WebView web) {
        // Each web view gets a copy-on-write list on first use, so awaitJs can stream it while the
        // shadow appends from another thread.
        return SCRIPTS.computeIfAbsent(web, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** A call of the page's script, posted to the page's JS interface; the reply is what the page's callback is given. */
    public static Reply send(H5Page page, String action, JSONObject param) {
        Reply reply = new Reply();
        // The id is registered before the message is posted, so a callback run during postMessage
        // still finds its Reply.
        String id = "t" + IDS.incrementAndGet();
        CALLS.put(id, reply);
        ((H5Bridge) shadowOf(page.getWebView()).getJavascriptInterface("__nativeBridge")).postMessage(new JSONObject()
                .fluentPut("func", action).fluentPut("param", param).fluentPut("callbackId", id).toJSONString());
        // Idling runs the work posted to the main looper; an action that answers from other work
        // can still reply later, which is why some tests await.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** A call of the app's worker, handed to the container by hand. */
    public static Reply worker(H5Page page, String action, JSONObject param) {
        Reply reply = new Reply();
        // The Reply is passed as the event's bridge context, so no callback script is involved and
        // the answer lands through its methods.
        container().sendEvent(new H5Event.Builder().action(action).param(param).target(page).build(), reply);
        return reply;
    }

    @Test
    public void getUtdidAnswersTheInstallsId() {
        H5Page page = page("app1");
        String first = send(page, "getUtdid", new JSONObject()).result.getString("utdid");
        // The id is 24 characters long, and app2 gets the same one as app1.
        assertEquals(24, first.length());
        assertEquals(first, send(page("app2"), "getUtdid", new JSONObject()).result.getString("utdid"));
    }

    @Test
    public void internalResendsItsMethodWithItsArgs() {
        H5Page page = page("app1");
        JSONObject args = new JSONObject();
        args.put("showShareMenu", false);
        JSONObject param = new JSONObject();
        param.put("method", "setShowShareMenu");
        param.put("args", args);
        // internal resends setShowShareMenu with the args showShareMenu false; the read below
        // defaults to true, so it only passes if the param was really written as false.
        Reply reply = send(page, "internal", param);
        assertTrue(reply.result.getBooleanValue("success"));
        assertFalse(page.getParams().getBoolean("SHOW_SHARE_POP_MENU", true));

        param.put("method", "internal");
        // internal naming itself as the method is refused with 2, as is a call with no method at
        // all.
        assertEquals(2, send(page, "internal", param).error);
        assertEquals(2, send(page, "internal", new JSONObject()).error);
    }

    @Test
    public void menuActionsWriteThePageParams() {
        H5Page page = page("app1");
        send(page, "showBackHome", new JSONObject());
        assertTrue(page.getParams().getBoolean("SHOW_BACK_HOME"));
        send(page, "setShowShareMenu", new JSONObject());
        assertTrue(page.getParams().getBoolean("SHOW_SHARE_POP_MENU"));
        Reply reply = new Reply();
        // hideShareMenu sent as an event without a target page answers error 3.
        container().sendEvent(new H5Event.Builder().action("hideShareMenu").build(), reply);
        assertEquals(3, reply.error);
    }

    @Test
    public void watchShakeIsTakenWithoutAReply() {
        Reply reply = new Reply();
        assertTrue(container().sendEvent(new H5Event.Builder().action("watchShake").param(new JSONObject())
                .target(page("app1")).build(), reply));
        assertTrue(reply.result == null && reply.error == 0);
    }

    @Test
    public void requestTemplateDataAnswersTheServersFormId() throws InterruptedException {
        JSONObject param = new JSONObject();
        param.put("codeType", 1);
        Reply reply = send(page("tpl1"), "requestTemplateData", param);
        // Waits for the answer; formId must be the first id the server issued for tpl1 and must
        // start with 1_.
        assertNotNull(await(reply));
        String formId = reply.result.getString("formId");
        assertEquals(OpenAuthServer.getInstance().formIds("tpl1").get(0), formId);
        assertTrue(formId.startsWith("1_"));
    }

    @Test
    public void pageLoadsAndEventsReachThePluginsThenThePage() {
        // Unlike page, this intent also carries a url and ddAriver true.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity.class)
                .putExtra("appId", "ev1").putExtra("url", "https://m.example.org/ev1").putExtra("ddAriver", true);
        Activity screen = Robolectric.buildActivity(com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity.class, intent)
                .setup().get();
        H5Page page = container().getTopH5Page();
        org.robolectric.shadows.ShadowWebView web = shadowOf(page.getWebView());
        // the load went by the page's plugins, none took it, and the page loaded it
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MiniCore").stream()
                .anyMatch(log -> log.msg.equals("MiniPagePlugin: webViewType=THIRD_PARTY")));
        assertEquals("https://m.example.org/ev1", web.getLastLoadedUrl());
        com.alibaba.doraemon.statistics.Statistics stats = (com.alibaba.doraemon.statistics.Statistics)
                com.alibaba.doraemon.Doraemon.getArtifact(com.alibaba.doraemon.statistics.Statistics.ARTIFACT_NAME);
        // The success count is read before onPageStarted, so the check compares against that value
        // and not an absolute count that other tests may already have raised.
        int started = stats.getSuccessCount("lightapp_runtime", "mini_blank");
        web.getWebViewClient().onPageStarted(page.getWebView(), "https://m.example.org/ev1", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(started + 1, stats.getSuccessCount("lightapp_runtime", "mini_blank"));

        // The title received equals the page's url, so the screen gets an empty title, and the
        // h5PageReceivedTitle event is dispatched with an empty title too.
        web.getWebChromeClient().onReceivedTitle(page.getWebView(), "https://m.example.org/ev1");
        assertEquals("", screen.getTitle().toString());
        assertTrue(web.getLastEvaluatedJavascript().contains("\"h5PageReceivedTitle\", {detail: {\"title\":\"\"}}"));
    }

    @Test
    public void signAtlasDataSignsPerInputAndNeedsData() {
        H5Page page = page("app1");
        JSONObject param = new JSONObject();
        param.put("data", "a=1");
        // Signing depends only on the input: the same data signs the same twice, other data signs
        // differently, and empty data is refused with 2.
        String first = send(page, "signAtlasData", param).result.getString("signedStr");
        assertEquals(first, send(page, "signAtlasData", param).result.getString("signedStr"));
        param.put("data", "a=2");
        assertFalse(first.equals(send(page, "signAtlasData", param).result.getString("signedStr")));
        param.put("data", "");
        assertEquals(2, send(page, "signAtlasData", param).error);
        // getMiniWua answers a non-empty miniWua string.
        assertTrue(send(page, "getMiniWua", new JSONObject()).result.getString("miniWua").length() > 0);
    }

    @Test
    public void takeAppSnapshotSavesTheScreenOnlyForApiSnapshots() {
        H5Page page = page("snap1");
        // The snapshot file sits under the app's files folder in mini_app_snapshot, named after
        // the appId, here snap1.png.
        java.io.File file = new java.io.File(page.getContentView().getContext().getFilesDir(),
                "mini_app_snapshot/snap1.png");
        // Without snapshot set to api in the page params, the action is refused with 80004.
        assertEquals(80004, send(page, "takeAppSnapshot", new JSONObject()).error);
        page.getParams().putString("snapshot", "api");
        assertTrue(send(page, "takeAppSnapshot", new JSONObject()).result.getBooleanValue("success"));
        assertTrue(file.length() > 0);
        send(page, "removeAppSnapshot", new JSONObject());
        assertFalse(file.exists());

        // height given as the string 7; reading only the bounds of the saved file shows the image
        // is 7 pixels high.
        send(page, "takeAppSnapshot", new JSONObject().fluentPut("height", "7"));
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals("the asked height", 7, bounds.outHeight);
    }

    @Test
    public void audioActionsDriveTheSharedPlayer() {
        String src = "https://example.org/a.mp3";
        // The shadow media player gives this source a duration of 2500 ms, which
        // getAudioDurationSync answers as 2.5.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(src),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2500, 0));
        H5Page page = page("audio1");
        JSONObject param = new JSONObject();
        param.put("src", src);
        send(page, "setAudioSrcSync", param);
        // The looper is idled so work posted by setting the source runs before the source and
        // duration are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(src, send(page, "getAudioSrcSync", new JSONObject()).result.getString("src"));
        assertEquals(2.5, send(page, "getAudioDurationSync", new JSONObject()).result.getDoubleValue("duration"), 0.001);
        send(page, "playAudio", new JSONObject());
        assertFalse(send(page, "getAudioPausedSync", new JSONObject()).result.getBooleanValue("paused"));
        send(page, "pauseAudio", new JSONObject());
        assertTrue(send(page, "getAudioPausedSync", new JSONObject()).result.getBooleanValue("paused"));
        send(page, "destroyAudio", new JSONObject());
        // After destroyAudio the duration reads -1.
        assertEquals(-1, send(page, "getAudioDurationSync", new JSONObject()).result.getDoubleValue("duration"), 0.001);
    }

    @Test
    public void backgroundAudioTimesAreInSeconds() {
        String src = "https://example.org/bg.mp3";
        // 125000 ms is answered as a duration of 125; the seek position 30 reads back as a current
        // time of 30, so both are in seconds.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(src),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(125000, 0));
        H5Page page = page("bgaudio1");
        JSONObject param = new JSONObject();
        param.put("src", src);
        send(page, "setBackgroundAudioSrcSync", param);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(125, send(page, "getBackgroundAudioDurationSync", new JSONObject()).result.getIntValue("duration"));
        JSONObject seek = new JSONObject();
        seek.put("position", 30);
        send(page, "setBackgroundAudioSeekPosition", seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, send(page, "getBackgroundAudioCurrentTimeSync", new JSONObject()).result.getIntValue("currentTime"));
    }

    /**
     * Waits until the reply has an answer or a nonzero error, then returns the answer, which is
     * null when only sendError was called.
     */
    static JSONObject await(Reply reply) throws InterruptedException {
        Await.await(() -> reply.answer != null || reply.error != 0 ? reply : null);
        return reply.answer;
    }

    static String imageUrl() throws java.io.IOException {
        // Writes a 40 by 30 PNG named p.png to the cache folder, registers its path with
        // LocalResManager and answers its local resource url; each call rewrites the same file.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.alibaba.lightapp.runtime.miniapp.res.LocalResManager res = com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.getInstance();
        return res.localResModelToUrl(res.addRes(file.getPath(), null));
    }

    @Test
    public void compressImageAnswersNewLocalResources() throws Exception {
        String url = imageUrl();
        JSONObject param = new JSONObject();
        param.put("filePaths", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(url)));
        param.put("compressLevel", 1);
        JSONObject result = await(send(page("img1"), "compressImage", param));
        String out = result.getJSONArray("filePaths").getString(0);
        com.alibaba.lightapp.runtime.miniapp.res.LocalResManager res = com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.getInstance();
        // The compressed image comes back under a different local resource url, and the file
        // behind that url exists.
        assertFalse(url.equals(out));
        assertTrue(new java.io.File(res.getRes(com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.urlToLocalId(out)).filePath).isFile());
        // A call with no filePaths answers error 11.
        assertEquals(11, send(page("img1"), "compressImage", new JSONObject()).error);
    }

    @Test
    public void imageViewerOpensThePreviewOfTheLocalFile() throws Exception {
        String url = imageUrl();
        JSONObject image = new JSONObject();
        // Each image entry carries its url under the key u.
        image.put("u", url);
        JSONObject param = new JSONObject();
        param.put("images", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(image)));
        H5Page page = page("img2");
        assertTrue(await(send(page, "imageViewer", param)).getBooleanValue("success"));
        // The preview is started from the page's own activity; its photos extra holds photo
        // objects whose url ends in the file name p.png.
        android.content.Intent next = shadowOf((Activity) page.getContentView().getContext()).getNextStartedActivity();
        assertEquals(com.alibaba.dingtalk.launcherbase.PicPreviewActivity.class.getName(), next.getComponent().getClassName());
        java.util.List<?> photos = (java.util.List<?>) next.getSerializableExtra("photos");
        assertTrue(((com.alibaba.laiwang.photokit.browser.PhotoObject) photos.get(0)).url.endsWith("p.png"));
    }

    @Test
    public void savedFilesStayInTheAppsFolderUntilRemoved() throws Exception {
        H5Page page = page("file1");
        JSONObject param = new JSONObject();
        param.put("apFilePath", imageUrl());
        // Before saving, the info call on the plain local url answers error 12 inside the payload,
        // which is why the error is read from the awaited answer.
        assertEquals(12, await(send(page, "getSavedFileInfo", param)).getIntValue("error"));
        String saved = await(send(page, "saveFile", param)).getString("savedFilePath");
        JSONObject list = await(send(page, "getSavedFileList", new JSONObject()));
        assertEquals(1, list.getJSONArray("fileList").size());
        JSONObject info = new JSONObject();
        info.put("apFilePath", saved);
        info.put("digestAlgorithm", "sha1");
        // A SHA-1 digest is 20 bytes, which is 40 characters in hex.
        assertEquals(40, await(send(page, "getFileInfo", info)).getString("digest").length());
        await(send(page, "removeSavedFile", info));
        // After removeSavedFile, the saved list for the app is empty again.
        assertEquals(0, await(send(page, "getSavedFileList", new JSONObject())).getJSONArray("fileList").size());
    }

    @Test
    public void getAuthCodeAsksTheUserOnceThenAnswersTheServersCode() throws Exception {
        H5Page page = page("auth1");
        Reply refused = send(page, "getAuthCode", new JSONObject());
        // The first call shows a consent dialog; its negative button makes the call fail with
        // 10004.
        Await.dialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        await(refused);
        assertEquals(10004, refused.error);

        Reply first = send(page, "getAuthCode", new JSONObject());
        // Accepting the dialog makes the answer the code that the test auth server holds for
        // auth1.
        Await.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String code = await(first).getString("authCode");
        assertEquals(OpenAuthServer.getInstance().authCode("auth1"), code);

        // The third call gets the code with no button pressed, so the earlier consent is kept.
        String again = await(send(page, "getAuthCode", new JSONObject())).getString("authCode");
        assertEquals(OpenAuthServer.getInstance().authCode("auth1"), again);
        assertNotNull(again);
    }

    @Test
    public void getUserInfoAnswersTheProfileOnlyToAuthorisedApps() throws Exception {
        taurus.LoginManager.getInstance().login("42", "t1");
        com.alibaba.android.dingtalk.userbase.model.UserProfileObject profile =
                new com.alibaba.android.dingtalk.userbase.model.UserProfileObject();
        profile.uid = 42;
        profile.nick = "Ann";
        com.alibaba.wukong.user.UserService.getInstance().putProfile(profile);
        H5Page page = page("user1");
        // Before any consent, getUserInfo fails with 10006; after getAuthCode is accepted it
        // answers the nickname of the profile put for the logged-in uid 42.
        Reply refused = send(page, "getUserInfo", new JSONObject());
        await(refused);
        assertEquals(10006, refused.error);

        Reply auth = send(page, "getAuthCode", new JSONObject());
        Await.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(auth);
        assertEquals("Ann", await(send(page, "getUserInfo", new JSONObject())).getString("nickName"));
    }

    @Test
    public void uploadFileSendsTheLocalFileAsMultipart() throws Exception {
        com.alibaba.taurus.server.LocalServer server = com.alibaba.taurus.server.LocalServer.getInstance();
        // The route answers whether the multipart body has a part named tag, so it checks that the
        // formData entry is sent as a form field.
        server.route("/upload", r -> com.alibaba.taurus.server.LocalServer.Response.json(
                "{\"form\":" + r.bodyText().contains("name=\"tag\"") + "}"));
        JSONObject param = new JSONObject();
        param.put("url", server.getBaseUrl() + "/upload");
        param.put("name", "file");
        param.put("filePath", imageUrl());
        JSONObject form = new JSONObject();
        form.put("tag", "x");
        param.put("formData", form);
        JSONObject result = await(send(page("up1"), "uploadFile", param));
        assertEquals(200, result.getIntValue("statusCode"));
        assertEquals("{\"form\":true}", result.getString("data"));
        // The file part keeps its file name, p.png.
        assertTrue(server.received("/upload").get(0).bodyText().contains("filename=\"p.png\""));
        // A resource url with no registered file makes the upload fail with 11.
        param.put("filePath", "https://resource/none.png");
        Reply missing = send(page("up1"), "uploadFile", param);
        await(missing);
        assertEquals(11, missing.error);
    }

    @Test
    public void getImageInfoMeasuresLocalAndDownloadedImages() throws Exception {
        String url = imageUrl();
        JSONObject param = new JSONObject();
        param.put("src", url);
        JSONObject local = await(send(page("info1"), "getImageInfo", param));
        assertTrue(local.getIntValue("width") > 0);
        assertEquals(url, local.getString("path"));

        // The bytes of the local image are served at /pic.png, so the downloaded image is the same
        // PNG.
        byte[] png = java.nio.file.Files.readAllBytes(new java.io.File(
                com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.getInstance().getRes(
                        com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.urlToLocalId(url)).filePath).toPath());
        com.alibaba.taurus.server.LocalServer server = com.alibaba.taurus.server.LocalServer.getInstance();
        server.route("/pic.png", r -> new com.alibaba.taurus.server.LocalServer.Response(200, png, "image/png"));
        param.put("src", server.getBaseUrl() + "/pic.png");
        JSONObject net = await(send(page("info1"), "getImageInfo", param));
        // The path answered for a downloaded image is a local resource url.
        assertTrue(com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.isLocalResUrl(net.getString("path")));
        await(send(page("info1"), "getImageInfo", param));
        // The second call with the same src makes no new request: the server received only one.
        assertEquals(1, server.received("/pic.png").size());
    }

    @Test
    public void blankAndBlackPagesAreReported() throws Exception {
        H5Page page = page("warn1");
        JSONObject param = new JSONObject();
        param.put("errorType", "blank");
        param.put("errorCode", 7);
        assertTrue(container().sendEvent(new H5Event.Builder().action("h5PageAbnormal").param(param).target(page).build(), new Reply()));
        // The logged report joins the appId, error code and error type: mini_blank:warn1,7,blank.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> "mini_blank:warn1,7,blank".equals(l.msg)));
        container().sendEvent(new H5Event.Builder().action("h5PageBlack").param(new JSONObject()).target(page).build(), new Reply());
        // h5PageBlack shows a dialog.
        assertNotNull(Await.dialog());
    }

    static String awaitJs(H5Page page, String part) throws InterruptedException {
        // Answers the first script run in the page's web view that contains part; the supplier
        // yields null until one appears.
        return Await.await(() -> scripts(page.getWebView()).stream().filter(js -> js.contains(part)).findFirst().orElse(null));
    }

    @Test
    public void recordingEndsInALocalAudioFile() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        H5Page page = page("rec1");
        JSONObject param = new JSONObject();
        param.put("duration", 400);
        send(page, "startRecord", param);
        // A duration of 400 is refused through an onerror script with errorCode 2; a duration of 2
        // starts the recording.
        assertTrue(awaitJs(page, "onerror").contains("\"errorCode\":2"));
        param.put("duration", 2);
        send(page, "startRecord", param);
        assertNotNull(awaitJs(page, "onstart"));
        send(page, "stopRecord", new JSONObject());
        // stopRecord ends with an onstop script that names a local audio resource url.
        assertTrue(awaitJs(page, "onstop").contains("https://resource/audio"));
    }

    @Test
    public void recordRecoAnswersWhatTheSpeechServerHeard() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The speech server is given the text that must come back in the onstop script.
        com.alibaba.taurus.server.SpeechServer.write("hello there");
        H5Page page = page("reco1");
        send(page, "startRecordReco", new JSONObject());
        assertNotNull(awaitJs(page, "onstart"));
        send(page, "stopRecordReco", new JSONObject());
        assertTrue(awaitJs(page, "onstop").contains("hello there"));
    }

    @Test
    public void getSystemInfoDescribesTheDeviceAndPage() {
        H5Page page = page("sys1");
        // transparentTitle set to always in the page params makes getSystemInfo answer
        // transparentTitle true.
        page.getParams().putString("transparentTitle", "always");
        JSONObject info = send(page, "getSystemInfo", new JSONObject()).result;
        assertEquals("Android", info.getString("platform"));
        assertTrue(info.getIntValue("screenWidth") > 0);
        assertTrue(info.getBooleanValue("transparentTitle"));
        // currentBattery is answered as a string ending in a percent sign.
        assertTrue(info.getString("currentBattery").endsWith("%"));
    }
}
