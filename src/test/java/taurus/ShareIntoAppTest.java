/*
 * Robolectric tests for content shared into the app through ShareReceiveActivity. A share intent
 * is turned into typed messages: text with a link, files, images, or a pick of the conversation to
 * send to. Most tests read the messages the activity hands to the IMMessageShareService
 * implementation through takePending; the picker test follows the started
 * ConversationPickerActivity and reads the message stored in MessageService.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.share.impl.externale.ConversationPickerActivity;
import com.alibaba.taurus.share.impl.externale.ShareReceiveActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {

    /**
     * Sends the intent as ACTION_SEND and waits until takePending returns a non-empty batch; if
     * none arrives and await returns null, an empty list comes back, so size assertions fail
     * instead of dereferencing null.
     */
    private static List<ShareMessage<?>> receive(Intent intent) throws Exception {
        intent.setAction(Intent.ACTION_SEND);
        Robolectric.buildActivity(ShareReceiveActivity.class, intent).create();
        IMMessageShareServiceImpl service = (IMMessageShareServiceImpl) ServiceLocator.get(IMMessageShareService.class);
        List<ShareMessage<?>> out = Await.await(() -> {
            List<ShareMessage<?>> taken = service.takePending();
            return taken.isEmpty() ? null : taken;
        });
        return out == null ? new ArrayList<>() : out;
    }

    private static File sharedFile(String name) throws Exception {
        // A fresh directory per call, named from nanoTime, keeps the files of different tests
        // apart; the four bytes written are what the file model's size of 4 checks.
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
        // The link is cut out of the text: the url becomes the link, the text before it, "see "
        // with its trailing space, becomes the content, and the subject becomes the title.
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
        // A file inside the app's own files directory is shared back into the app; only the image
        // share that follows is expected to come out.
        File own = new File(AppContext.getContext().getFilesDir(), "secret.txt");
        try (FileOutputStream os = new FileOutputStream(own)) {
            os.write(7);
        }
        // a file share is queued at once, so a refused one that got through would come before the image
        Robolectric.buildActivity(ShareReceiveActivity.class, new Intent(Intent.ACTION_SEND).setType("text/x-any")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own))).create();
        File f = sharedFile("photo.jpg");
        List<ShareMessage<?>> sent = receive(new Intent().setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f)));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0) instanceof ImageShareMessage);
    }

    @Test
    public void sharedFileReachesPickedConversation() throws Exception {
        // A unique id per run keeps messages from other runs out of listMessages.
        String cid = "share-" + System.nanoTime();
        Conversation team = new Conversation(cid, 2);
        team.setTitle("Team " + cid);
        ConversationService.getInstance().putConversation(team);
        File f = sharedFile("minutes.pdf");
        Robolectric.buildActivity(ShareReceiveActivity.class, new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f))).create();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationPickerActivity.class.getName(), next.getComponent().getClassName());
        ConversationPickerActivity picker = Robolectric.buildActivity(ConversationPickerActivity.class, next).setup().get();
        // The picker's list is the first child of the content view; its rows are matched by item
        // against the conversation title, which the list must hold for the scan to end.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int row = 0;
        while (!team.title().equals(list.getItemAtPosition(row))) {
            row++;
        }
        shadowOf(list).performItemClick(row);
        assertTrue(picker.isFinishing());
        // The message is awaited after the click; the file arrives as a single text message
        // carrying the file name, with a media_id extension starting with @.
        List<Message> got = Await.await(() -> {
            List<Message> in = MessageService.getInstance().listMessages(cid);
            return in.isEmpty() ? null : in;
        });
        assertEquals(1, got.size());
        assertEquals("minutes.pdf", ((MessageContent.TextContent) got.get(0).messageContent()).text());
        assertTrue(got.get(0).extension().get("media_id").startsWith("@"));
    }

    @Test
    public void nothingToShareFindsNoHandler() {
        // An ACTION_SEND with a type but no text or stream offers nothing to share, and the
        // activity is expected to finish already in create.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ShareReceiveActivity activity = Robolectric.buildActivity(ShareReceiveActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
