/*
 * Exercises the space interface end to end under Robolectric. Each test logs a fresh mailbox in,
 * then drives the asynchronous API through Answer objects; an Answer stores the first success or
 * error and blocks in await until one arrives. The upload test chains the calls: the temp space id
 * feeds the upload, and the stored file's ids feed the fetch and the download. Between these steps
 * it checks the pending upload count and the server's bytes. The second test checks that ids with
 * no stored entry come back as a DentryNotFound error.
 */
package com.alibaba.alimei.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.alibaba.alimei.SdkAccess;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import taurus.DataCallback;
import taurus.DownloadCallback;
import taurus.UploadCallback;

@RunWith(RobolectricTestRunner.class)
public class SpaceInterfaceTest {

    private SpaceInterface space;
    private String name;

    @Before
    public void setUp() {
        // Marked mounted before the interface is fetched, so anything that checks the storage
        // state then sees it available; setUp runs before each test, so each test gets its own
        // mailbox and login.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        space = SpaceInterface.getInterfaceImpl();
        name = SdkAccess.newMailbox("pw");
        SdkAccess.login(name, "pw");
    }

    /** Collects one answer of any of the callbacks: data, or "error code". */
    private static final class Answer<T> implements DataCallback<T>, DownloadCallback {
        /**
         * Volatile because a callback may store the value on a thread other than the one polling
         * in await; null means no answer yet, so a success carrying null data would not end the
         * wait.
         */
        volatile Object result;

        /**
         * Blocks through SdkAccess.waitUntil until some callback has stored a value, then returns
         * it uncast; callers cast it to the type they expect.
         */
        Object await() {
            SdkAccess.waitUntil(() -> result != null);
            return result;
        }

        @Override
        public void onSuccess(T data) {
            result = data;
        }

        @Override
        public void onFailure(String code, String msg) {
            // Failures are stored as "error " plus the code, so a failure with code DentryNotFound
            // compares equal to "error DentryNotFound".
            result = "error " + code;
        }

        @Override
        public void onSuccess(String filePath) {
            result = filePath;
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            result = "error " + errorCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        /**
         * The int-coded error and the start, progress and finish events leave result unset, so
         * only the String-based success and error callbacks end await.
         */
        @Override
        public void onError(int errorCode, String errMsg) {
        }

        @Override
        public void onFinish(String file) {
        }
    }

    /**
     * Waits for the answer, so the count is the number of uploads tracked at the moment of the
     * call.
     */
    private int count() {
        Answer<Integer> count = new Answer<>();
        space.getUploadFileCount(count);
        return (Integer) count.await();
    }

    @Test
    public void uploadIntoTheTempSpaceThenFetchAndDownload() throws Exception {
        Answer<String> temp = new Answer<>();
        space.getTempSpace(temp);
        String spaceId = (String) temp.await();

        // 700000 bytes from a Random seeded with 7, so the content is the same on every run and
        // can be compared byte for byte with the server copy and the download.
        byte[] data = new byte[700000];
        new Random(7).nextBytes(data);
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
        Files.write(local.toPath(), data);
        Answer<SpaceDo> upload = new Answer<>();
        // The UploadCallback is adapted onto an Answer so the upload result is awaited like every
        // other call.
        space.uploadFile2Space(RuntimeEnvironment.getApplication(), spaceId, local.getPath(), new UploadCallback<SpaceDo>() {
            @Override
            public void onSuccess(SpaceDo result) {
                upload.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                upload.onFailure(errorCode, errorMessage);
            }
        });
        // Read right after uploadFile2Space returns and before its result is awaited, so the
        // pending upload counts once; after await it is gone, giving 1 and then 0.
        assertEquals(1, count());
        SpaceDo stored = (SpaceDo) upload.await();
        assertEquals(0, count());
        assertEquals(spaceId, stored.spaceId);
        assertEquals("pdf", stored.fileType);
        assertArrayEquals(data, MailSpaceServer.get().file(name, stored.fileId));

        Answer<DentryModel> fetched = new Answer<>();
        space.fetchDentryModel(spaceId, stored.fileId, fetched);
        assertEquals("plan.pdf", ((DentryModel) fetched.await()).getName());

        Answer<Void> download = new Answer<>();
        // The downloaded file's path arrives through the String onSuccess of DownloadCallback, and
        // its bytes must match the uploaded data.
        space.downloadFile(stored, true, download);
        String path = (String) download.await();
        assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void unknownFilesAnswerWithAnError() {
        // Built by hand and never uploaded, so the server has no entry for space 1, file 0.
        SpaceDo missing = new SpaceDo();
        missing.spaceId = "1";
        missing.fileId = "0";
        Answer<Void> download = new Answer<>();
        space.downloadFile(missing, true, download);
        assertEquals("error DentryNotFound", download.await());

        Answer<Object> media = new Answer<>();
        // infoMediaInfo reports the same error code through the same String error path.
        space.infoMediaInfo(1, 2, media);
        assertEquals("error DentryNotFound", media.await());
    }
}
