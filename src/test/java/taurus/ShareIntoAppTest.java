package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.share.impl.externale.ShareReceiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {

    private static List<ShareMessage<?>> receive(Intent intent) throws Exception {
        intent.setAction(Intent.ACTION_SEND);
        Robolectric.buildActivity(ShareReceiveActivity.class, intent).create();
        IMMessageShareServiceImpl service = (IMMessageShareServiceImpl) ServiceLocator.get(IMMessageShareService.class);
        List<ShareMessage<?>> out = service.takePending();
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            out = service.takePending();
        }
        return out;
    }

    private static File sharedFile(String name) throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "shared-" + System.nanoTime());
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(new byte[]{1, 2, 3, 4});
        }
        return f;
    }

    @Test
    public void sharedTextBecomesLinkMessage() throws Exception {
        Intent intent = new Intent().setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Plan")
                .putExtra(Intent.EXTRA_TEXT, "see https://example.org/plan");
        List<ShareMessage<?>> sent = receive(intent);
        assertEquals(1, sent.size());
        LinkModel link = ((LinkShareMessage) sent.get(0)).getModel();
        assertEquals("https://example.org/plan", link.url);
        assertEquals("see ", link.content);
        assertEquals("Plan", link.title);
    }

    @Test
    public void sharedFileGoesOutAsFileNotAudio() throws Exception {
        File f = sharedFile("report.pdf");
        Intent intent = new Intent().setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        List<ShareMessage<?>> sent = receive(intent);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0) instanceof FileShareMessage);
        FileModel model = ((FileShareMessage) sent.get(0)).getModel();
        assertEquals("report.pdf", model.fileName);
        assertEquals(4, model.size);
    }

    @Test
    public void sharedImageIsSentAndAppPrivateFileRefused() throws Exception {
        File f = sharedFile("photo.jpg");
        List<ShareMessage<?>> sent = receive(new Intent().setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f)));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0) instanceof ImageShareMessage);

        File own = new File(AppContext.getContext().getFilesDir(), "secret.txt");
        try (FileOutputStream os = new FileOutputStream(own)) {
            os.write(7);
        }
        assertTrue(receive(new Intent().setType("text/x-any").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own))).isEmpty());
    }

    @Test
    public void nothingToShareFindsNoHandler() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ShareReceiveActivity activity = Robolectric.buildActivity(ShareReceiveActivity.class, intent).create().get();
        assertFalse(activity.isHandled());
    }
}
