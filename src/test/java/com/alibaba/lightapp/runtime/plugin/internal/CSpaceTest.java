/*
 * Exercises the page's "internal.cspace" actions over the mail space server. setUp mounts external
 * storage, creates and logs into a new mailbox, seeds 3000 random bytes and opens a page. Helpers
 * write those bytes to a local file and either store it through the space module (stored) or
 * upload it from the page (upload). fileId pulls the id out of an answer. Tests compare the bytes
 * on the server, in local resources or behind a URL with the seeded data, and check the screens,
 * dialogs and messages some actions produce.
 */
package com.alibaba.lightapp.runtime.plugin.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.alimei.SdkAccess;
import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;
import com.alibaba.alimei.sdk.SpaceFolderActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.lightapp.runtime.PageBridge;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import taurus.Await;
import taurus.UploadCallback;

/** The cloud-space JS APIs ("internal.cspace") called from a page, over the mail space. */
@RunWith(RobolectricTestRunner.class)
public class CSpaceTest {
    private PageBridge page;
    private String account;
    private byte[] data;

    @Before
    public void setUp() {
        // External storage is marked mounted because some actions, such as decryptAndUpload, work
        // with storage folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        account = SdkAccess.newMailbox("pw");
        SdkAccess.login(account, "pw");
        data = new byte[3000];
        // A fixed seed gives the same 3000 bytes in every run.
        new Random(3).nextBytes(data);
        page = new PageBridge("https://example.org/space");
    }

    /**
     * Writes the current contents of data each time, so reassigning data changes what the next
     * upload sends.
     */
    private File localFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
        Files.write(file.toPath(), data);
        return file;
    }

    /** A file stored in space 1001 by the space module itself. */
    private SpaceDo stored() throws Exception {
        // A one-element array lets the callback store the result; await then returns it once it is
        // no longer null.
        SpaceDo[] done = new SpaceDo[1];
        SpaceInterface.getInterfaceImpl().uploadFile2Space(RuntimeEnvironment.getApplication(), "1001",
                localFile().getPath(), new UploadCallback<SpaceDo>() {
                    @Override
                    public void onSuccess(SpaceDo result) {
                        done[0] = result;
                    }
                });
        return Await.await(() -> done[0]);
    }

    /**
     * Takes the first quoted fileId in the answer and fails the test when none is found.
     */
    private static String fileId(String js) {
        Matcher m = Pattern.compile("\"fileId\":\"([^\"]+)\"").matcher(js);
        assertTrue(js, m.find());
        return m.group(1);
    }

    /** Stores the bytes from the page as the file's upload and gives the answer. */
    private String upload(String callbackId) throws Exception {
        // The file goes in as a local resource, and the page passes its URL as the path, giving
        // the upload the name report.pdf.
        String url = LocalResManager.getInstance().localResModelToUrl(
                LocalResManager.getInstance().addRes(localFile().getPath(), LocalResManager.FileType.FILE));
        page.bridge.exec("internal.cspace", "uploadFile", "{\"opeId\":\"u1\",\"spaceId\":\"1001\",\"path\":\"" + url
                + "\",\"name\":\"report.pdf\"}", callbackId);
        return page.answer(callbackId);
    }

    @Test
    public void uploadFileStoresThePageResourceInTheSpace() throws Exception {
        String js = upload("up");
        assertTrue(js, js.contains("\"OK\"") && js.contains("\"spaceId\":1001") && js.contains("\"fileName\":\"report.pdf\""));
        // The server must hold exactly the seeded bytes under the answered file id.
        assertArrayEquals(data, MailSpaceServer.get().file(account, fileId(js)));
    }

    @Test
    public void downloadFileAnswersALocalResourceOfTheFile() throws Exception {
        SpaceDo file = stored();
        page.bridge.exec("internal.cspace", "downloadFile", "{\"spaceId\":\"1001\",\"fileId\":\"" + file.fileId + "\"}", "down");
        String js = page.answer("down");
        assertTrue(js, js.contains("\"OK\"") && js.contains("\"extension\":\"pdf\""));
        Matcher m = Pattern.compile("\"resource_url\":\"([^\"]+)\"").matcher(js);
        assertTrue(js, m.find());
        // The JSON answer escapes slashes as "\/", so they are unescaped before the URL is mapped
        // to a local id.
        String localId = LocalResManager.urlToLocalId(m.group(1).replace("\\/", "/"));
        assertArrayEquals(data, Files.readAllBytes(new File(LocalResManager.getInstance().getRes(localId).filePath).toPath()));
    }

    @Test
    public void decryptAndUploadCopiesTheFileIntoTheTempSpaceUntilCancelled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpaceDo file = stored();
        String args = "{\"opeId\":\"d1\",\"spaceId\":\"1001\",\"fileId\":\"" + file.fileId + "\"}";
        page.bridge.exec("internal.cspace", "decryptAndUpload", args, "dec");
        // Waits for the page script reporting opeStatus 5 instead of a plain callback answer.
        String js = page.script("\"opeStatus\":5");
        assertNotNull(js);
        String tempSpace = MailSpaceServer.get().tempSpaceId(account);
        // The copy lands in the account's temp space, not in space 1001.
        assertTrue(js, js.contains("\"spaceId\":" + tempSpace));
        assertArrayEquals(data, MailSpaceServer.get().file(account, fileId(js)));

        // A second request with the same opeId while the first is still registered is answered
        // with errorCode 13.
        page.bridge.exec("internal.cspace", "decryptAndUpload", args, "dec2");
        assertTrue(page.answer("dec2").contains("\"errorCode\":\"13\""));
        page.bridge.exec("internal.cspace", "cancelDecryptAndUpload", "{\"opeId\":\"d1\"}", "cancel");
        assertTrue(page.answer("cancel").contains("\"OK\""));
        // After one cancel the opeId is gone, so a second cancel reports it as invalid.
        page.bridge.exec("internal.cspace", "cancelDecryptAndUpload", "{\"opeId\":\"d1\"}", "cancel2");
        assertTrue(page.answer("cancel2").contains("opeId invalid"));
    }

    @Test
    public void getUploadFileCountAnswersTheRunningUploads() throws Exception {
        page.bridge.exec("internal.cspace", "getUploadFileCount", "{}", "count");
        String js = page.answer("count");
        // No upload is running in this fresh test, so the count is 0.
        assertTrue(js, js.contains("\"OK\"") && js.contains("\"count\":0"));
    }

    @Test
    public void sendDentrySendsTheFilesToTheConversation() throws Exception {
        SpaceDo file = stored();
        ConversationService.getInstance().putConversation(new Conversation("group7", 2));
        // The second file has no space or file id. Only the first yields a message, as the count
        // of 1 below shows.
        page.bridge.exec("internal.cspace", "sendDentry", "{\"cid\":\"group7\",\"files\":[{\"spaceId\":\"1001\",\"fileId\":\""
                + file.fileId + "\",\"name\":\"plan.pdf\"},{\"name\":\"no ids\"}]}", "send");
        assertTrue(page.answer("send").contains("\"OK\""));
        assertEquals(1, MessageService.getInstance().listMessages("group7").size());
        MessageContent.TextContent text = (MessageContent.TextContent)
                MessageService.getInstance().listMessages("group7").get(0).messageContent();
        assertEquals("plan.pdf", text.text());
    }

    @Test
    public void openFolderShowsTheFolderScreenWithItsFiles() throws Exception {
        SpaceDo file = stored();
        String path = DatasourceCenter.getDentryDatasouce().getDentryModelByServerId(account, "1001", file.fileId).getPath();
        // The folder id is the dentry path up to its last slash; for example, "/a/plan.pdf" gives
        // "/a".
        String folder = path.substring(0, path.lastIndexOf('/'));
        page.bridge.exec("internal.cspace", "openFolder", "{\"spaceId\":\"1001\",\"folderId\":\"" + folder
                + "\",\"folderName\":\"Plans\",\"spaceType\":\"TEMP\"}", "open");
        assertTrue(page.answer("open").contains("\"OK\""));
        Intent opened = Await.await(() -> shadowOf(page.screen).getNextStartedActivity());
        assertEquals(SpaceFolderActivity.class.getName(), opened.getComponent().getClassName());
        SpaceFolderActivity screen = Robolectric.buildActivity(SpaceFolderActivity.class, opened).setup().get();
        assertEquals("Plans", screen.getTitle().toString());
        // The folder screen's content root is a ListView whose first item is the stored file's
        // name.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("plan.pdf", list.getAdapter().getItem(0));
    }

    @Test
    public void showSpaceSettingDrawerOffersToClearDownloads() throws Exception {
        page.bridge.exec("internal.cspace", "showSpaceSettingDrawer", "{}", "drawer");
        assertTrue(page.answer("drawer").contains("\"OK\""));
        // The latest shown dialog is cast to AlertDialog, and its first list entry offers clearing
        // downloaded files.
        AlertDialog dialog = Await.await(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("Clear downloaded files", dialog.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void requestDentryUrlGivesALinkThatDownloadsTheFile() throws Exception {
        SpaceDo file = stored();
        page.bridge.exec("internal.cspace", "requestDentryUrl", "{\"spaceId\":\"1001\",\"fileId\":\"" + file.fileId
                + "\",\"expireSeconds\":60}", "url");
        Matcher m = Pattern.compile("\"fileUrl\":\"([^\"]+)\"").matcher(page.answer("url"));
        assertTrue(m.find());
        // The link is unescaped and fetched directly; its bytes must equal the stored file.
        try (java.io.InputStream in = new java.net.URL(m.group(1).replace("\\/", "/")).openStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
        // File id "0" names no stored file, so the answer reports DentryNotFound.
        page.bridge.exec("internal.cspace", "requestDentryUrl", "{\"spaceId\":\"1001\",\"fileId\":\"0\"}", "none");
        assertTrue(page.answer("none").contains("DentryNotFound"));
    }

    @Test
    public void getMediaInfoAnswersTheSizeOfEachUploadedFile() throws Exception {
        String first = fileId(upload("up1"));
        // Reassigned before the second upload because localFile writes the current data, giving
        // sizes 3000 and 1200.
        data = new byte[1200];
        String second = fileId(upload("up2"));
        // Each pair holds a file id and its expected size. The callback id carries the file id so
        // the two answers stay apart.
        for (String[] file : new String[][] {{first, "3000"}, {second, "1200"}}) {
            page.bridge.exec("internal.cspace", "getMediaInfo", "{\"spaceId\":\"1001\",\"fileId\":\"" + file[0] + "\"}",
                    "media" + file[0]);
            String js = page.answer("media" + file[0]);
            // Here fileId appears unquoted in the answer, unlike the quoted form fileId() parses.
            assertTrue(js, js.contains("\"thumbnailDataSize\":" + file[1]) && js.contains("\"fileId\":" + file[0]));
        }
        page.bridge.exec("internal.cspace", "getMediaInfo", "{\"spaceId\":\"1001\",\"fileId\":\"0\"}", "none");
        assertTrue(page.answer("none").contains("DentryNotFound"));
    }

    /** The file provider keeps the folders of the first test that used it; each test has its own. */
    private static void forgetFileProviderRoots() throws Exception {
        // Clears the static sCache map of FileProvider by reflection, since the field is private.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void editOpensTheDownloadedFileInAViewer() throws Exception {
        SpaceDo file = stored();
        // Cleared before the call so the viewer's URI is built from this test's folders, and again
        // in finally so later tests do not inherit them even when the assertion fails.
        forgetFileProviderRoots();
        try {
            page.bridge.exec("internal.cspace", "edit", "{\"spaceId\":\"1001\",\"fileId\":\"" + file.fileId + "\"}", "edit");
            assertTrue(page.answer("edit").contains("\"OK\""));
        } finally {
            forgetFileProviderRoots();
        }
        Intent view = shadowOf(page.screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewed file is shared through the app's file provider authority as a PDF URI.
        assertEquals("com.alibaba.taurus.cpic.fileProvider", view.getData().getAuthority());
        assertTrue(view.getData().getPath(), view.getData().getPath().endsWith(".pdf"));
    }

    @Test
    public void sendMsgToRequestPermissionSendsTheSpaceFileToTheUser() throws Exception {
        stored();
        // In the format string, "%%" yields a single "%" in the JSON, and %s takes the dentry id
        // and name.
        String ask = "{\"spaceId\":\"1001\",\"dentryId\":\"%s\",\"dentryName\":\"%s\",\"encryptionUid\":\"%%40100\","
                + "\"message\":\"may I?\"}";
        // Dentry id "0" names no stored file, and the call is answered "not support".
        page.bridge.exec("internal.cspace", "sendMsgToRequestPermission", String.format(ask, "0", "b.pdf"), "other");
        assertTrue(page.answer("other").contains("not support"));
        SpaceDo file = stored();
        page.bridge.exec("internal.cspace", "sendMsgToRequestPermission", String.format(ask, file.fileId, "plan.pdf"), "ask");
        assertTrue(page.answer("ask").contains("\"OK\""));
        long self = com.alibaba.wukong.auth.AuthService.getInstance().getOpenId();
        com.alibaba.wukong.im.Message sent = Await.await(() -> {
            // The single-chat id is built from the current user's id and 100, smaller first,
            // joined by a colon. The lambda returns null until a message is listed there.
            java.util.List<com.alibaba.wukong.im.Message> list = MessageService.getInstance().listMessages(Math.min(self, 100) + ":" + Math.max(self, 100));
            return list.isEmpty() ? null : list.get(0);
        });
        assertEquals("plan.pdf", ((MessageContent.TextContent) sent.messageContent()).text());
        // The request's message text travels as the "note" extension of the sent message.
        assertEquals("may I?", sent.extension().get("note"));
    }
}
