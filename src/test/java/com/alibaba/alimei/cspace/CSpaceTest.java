/*
 * Tests the cloud-space dentry API against the in-process mail space server under Robolectric.
 * They cover a chunked upload, resuming a partial download, document preview, a stored temporary
 * upload URL, and cache clearing together with migration of downloaded files. setUp gives each
 * test a new logged-in mailbox. The helpers write seeded random bytes to disk, upload them and
 * wait until the stored row carries its server path. Results arrive asynchronously, so tests wait
 * on SdkAccess.Events end events or poll the datasource with waitUntil instead of reading return
 * values.
 */
package com.alibaba.alimei.cspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.alimei.SdkAccess;
import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.openapi.IDentryAPI;
import com.alibaba.alimei.cspace.task.MigrateDownloadFileTask;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CSpaceTest {

    private String name;
    private IDentryAPI api;
    private final IDentryDatasource datasource = DatasourceCenter.getDentryDatasouce();

    @Before
    public void setUp() {
        // Marks external storage as mounted before any API call, since downloads and the migration
        // test write below the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This mailbox name keys the API instance, the datasource inserts and the server-side file
        // lookups in every test.
        name = SdkAccess.newMailbox("pw");
        SdkAccess.login(name, "pw");
        api = CSpaceSDK.getDentryAPI(name);
    }

    /**
     * Seeding Random with the size makes content reproducible: bytes(13) in the migration test
     * rebuilds exactly what bytes(10 + 3) wrote earlier.
     */
    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    private static File write(File file, byte[] data) throws Exception {
        // Creates missing parent directories such as alimei/space before writing; the file is
        // returned so calls can be chained.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Uploads the bytes under the name and gives the file's path on the server. */
    private String upload(String fileName, byte[] data) throws Exception {
        File local = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName), data);
        DentryModel model = new DentryModel();
        model.setName(fileName);
        model.setSize(data.length);
        model.setLocalUrl(local.getPath());
        api.uploadDentry(model);
        // The upload runs in the background, so this waits until the model has been given a
        // positive id and its stored row has a temp URL, which this helper returns as the server
        // path.
        SdkAccess.waitUntil(() -> model.getId() > 0 && datasource.getDentryModel(model.getId()).getTempUrl() != null);
        DentryModel stored = datasource.getDentryModel(model.getId());
        // Checks that the full length was recorded as uploaded before the path is handed back.
        assertEquals(data.length, stored.getUploadedSize());
        return stored.getTempUrl();
    }

    @Test
    public void uploadSendsTheFileInChunks() throws Exception {
        // Listeners are registered before the upload starts so its end events cannot be missed.
        SdkAccess.Events events = new SdkAccess.Events("cspace_dentry_create_upload_id", "cspace_dentry_upload");
        byte[] data = bytes(600000);
        String path = upload("report.pdf", data);
        // The server's copy must match the local bytes exactly.
        assertArrayEquals(data, MailSpaceServer.get().file(name, path));
        assertNotNull(((DentryModel) events.awaitEnd("cspace_dentry_create_upload_id").data).getUploadId());
        assertNull(events.awaitEnd("cspace_dentry_upload").exception);
    }

    @Test
    public void downloadResumesFromThePartOnDisk() throws Exception {
        byte[] data = bytes(700000);
        String path = upload("README", data);
        DentryModel model = new DentryModel();
        model.setSpaceId("space");
        model.setPath(path);
        model.setName("README");
        model.setSize(data.length);
        // Marks the first 100000 bytes as already downloaded; the same prefix is written to the
        // target path below, so a correct resume yields all 700000 bytes in that file.
        model.setDownloadedSize(100000);
        datasource.insertDentry(name, model);
        // The target name joins the file name, an underscore and the row id, which is known only
        // after insertDentry has assigned it.
        File target = new File(Environment.getExternalStorageDirectory(), "alimei/space/README_" + model.getId());
        write(target, java.util.Arrays.copyOf(data, 100000));

        SdkAccess.Events events = new SdkAccess.Events("cspace_dentry_download");
        api.downloadDentry(model);
        EventMessage done = events.awaitEnd("cspace_dentry_download");
        assertNull(done.exception);
        assertEquals(target.getPath(), ((DentryModel) done.data).getLocalUrl());
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        // The stored row must get the local path as well, not only the model carried by the event.
        assertEquals(target.getPath(), datasource.getDentryModel(model.getId()).getLocalUrl());
    }

    @Test
    public void previewGivesAPageForStoredFilesOnly() throws Exception {
        String path = upload("notes.txt", bytes(1000));
        SdkAccess.Events events = new SdkAccess.Events("cspace_dentry_preview_doc");
        DentryModel model = new DentryModel();
        model.setPath(path);
        api.previewDoc(model);
        String url = (String) events.awaitEnd("cspace_dentry_preview_doc").data;
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("notes.txt"));
        }
        // The same model is reused with a path that was never uploaded, and this preview must end
        // with status 2 instead of a page URL.
        model.setPath("/missing");
        api.previewDoc(model);
        assertEquals(2, events.awaitEnd("cspace_dentry_preview_doc").status);
    }

    @Test
    public void previewForAnAccountNotLoggedInEndsWithAnError() {
        // This mailbox is created but never logged in.
        String other = SdkAccess.newMailbox("pw");
        SdkAccess.Events events = new SdkAccess.Events("cspace_dentry_preview_doc");
        DentryModel model = new DentryModel();
        model.setPath("/notes.txt");
        CSpaceSDK.getDentryAPI(other).previewDoc(model);
        EventMessage end = events.awaitEnd("cspace_dentry_preview_doc");
        assertEquals(2, end.status);
        assertEquals(SDKError.AccountNotLogin.getMessage(), end.exception.getErrorMsg());
    }

    @Test
    public void insertedFileKeepsItsTemporaryUploadUrl() {
        DentryModel model = new DentryModel();
        model.setName("draft.doc");
        model.setUploadId("upload-1");
        model.setUploadedSize(4096);
        // The temp URL is set before the insert, so this checks that it survives the round trip
        // through the datasource.
        model.setTempUrl("/upload/upload-1/draft.doc");
        datasource.insertDentry(name, model);
        assertEquals("/upload/upload-1/draft.doc", datasource.getDentryModel(model.getId()).getTempUrl());
    }

    @Test
    public void clearCacheDropsTheOldestAndMigrationMovesDownloads() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        long[] ids = new long[4];
        // Four rows each get a file in alimei/temp of 10 to 13 bytes; the 2 ms pause spaces the
        // inserts apart in time so their age order is distinct.
        for (int i = 0; i < ids.length; i++) {
            DentryModel model = new DentryModel();
            model.setName("old" + i + ".txt");
            model.setExtension("txt");
            datasource.insertDentry(name, model);
            ids[i] = model.getId();
            File temp = write(new File(ext, "alimei/temp/old" + i + ".txt"), bytes(10 + i));
            datasource.updateLocalUrl(ids[i], temp.getPath());
            Thread.sleep(2);
        }
        api.migrateDownloadFile();
        // Migration moves a temp file to alimei/space/<name>_<id>.<ext>; for old3 with id 7 that
        // is old3_7.txt.
        File moved = new File(ext, "alimei/space/old3_" + ids[3] + ".txt");
        SdkAccess.waitUntil(() -> moved.getPath().equals(datasource.getDentryModel(ids[3]).getLocalUrl()));
        assertArrayEquals(bytes(13), Files.readAllBytes(moved.toPath()));
        // Waits for the temp original to disappear so the move is complete before the task is run
        // again.
        SdkAccess.waitUntil(() -> !new File(ext, "alimei/temp/old3.txt").exists());
        // Running the migration task again, synchronously, must leave the already-moved file as it
        // is.
        new MigrateDownloadFileTask().run();
        assertArrayEquals("a file in its place stays", bytes(13), Files.readAllBytes(moved.toPath()));

        List<DentryModel> before = datasource.queryDownloadFile();
        api.clearCache();
        // Expected remaining count: above 50 download rows it is cut to 50, otherwise half are
        // removed, rounding down. With 4 rows, 4 - 4/2 = 2 remain; with 60, 60 - 10 = 50.
        int expected = before.size() - (before.size() > 50 ? before.size() - 50 : before.size() / 2);
        SdkAccess.waitUntil(() -> datasource.queryDownloadFile().size() == expected);
        // The first row returned must have lost its file, while the newest, migrated file stays.
        assertFalse(new File(before.get(0).getLocalUrl()).exists());
        assertTrue(moved.exists());
    }
}
