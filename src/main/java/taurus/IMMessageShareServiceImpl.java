package taurus;

import android.content.Context;
import android.content.Intent;

import com.alibaba.taurus.im.base.model.share.AudioModel;
import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.im.base.model.share.ShareModel;
import com.alibaba.taurus.im.base.model.share.VideoModel;
import com.alibaba.taurus.share.impl.externale.ConversationPickerActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.upload.UploadParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes messages made from shared content into the share outbox and opens the conversation
 * picker, which takes them from there and sends them. A message whose file is gone, or a link
 * with nothing in it, is refused.
 */
public class IMMessageShareServiceImpl implements IMMessageShareService {
    public static final String ERROR_EMPTY = "share_empty";
    public static final String ERROR_NO_FILE = "share_file_not_found";

    private final List<ShareMessage<?>> outbox = new ArrayList<>();

    @Override
    public void share(ShareMessage<?> message, ShareCallback<?, ?> callback) {
        String error = check(message == null ? null : message.getModel());
        if (error != null) {
            if (callback != null) {
                callback.onFailure(error, message == null ? "no message" : message.getClass().getSimpleName());
            }
            return;
        }
        synchronized (outbox) {
            outbox.add(message);
        }
        Context context = AppContext.getContext();
        context.startActivity(new Intent(context, ConversationPickerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Hands over the messages waiting for a conversation, oldest first. */
    public List<ShareMessage<?>> takePending() {
        synchronized (outbox) {
            List<ShareMessage<?>> out = new ArrayList<>(outbox);
            outbox.clear();
            return out;
        }
    }

    /**
     * Sends a taken message to the conversation through the IM SDK: a link as a link card (text
     * without an address as a text message); a file is uploaded to the media server and goes as a
     * text message of its name with the media id in the extension "media_id", as the app sends
     * files (a name plus the file's ids).
     */
    public void send(ShareMessage<?> message, Conversation conversation, Callback<Message> callback) {
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        ShareModel model = message.getModel();
        if (model instanceof LinkModel) {
            LinkModel link = (LinkModel) model;
            Message linked = isEmpty(link.url) ? builder.buildTextMessage(link.content)
                    : builder.buildLinkedMessage(link.url, link.title, link.content, null);
            linked.sendTo(conversation, new ForwardOptions(), callback);
            return;
        }
        String path = pathOf(model);
        UploadParams params = new UploadParams();
        params.setFilePath(path);
        UploadManager.getInstance().doUploadFile(params, new UploadCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                Message file = builder.buildTextMessage(new File(path).getName());
                file.extension().put("media_id", result.getMediaId());
                file.sendTo(conversation, new ForwardOptions(), callback);
            }

            @Override
            public void onException(int code, String reason) {
                callback.onException(String.valueOf(code), reason);
            }
        });
    }

    private static String check(ShareModel model) {
        if (model == null) {
            return ERROR_EMPTY;
        }
        if (model instanceof LinkModel) {
            LinkModel link = (LinkModel) model;
            return isEmpty(link.url) && isEmpty(link.content) ? ERROR_EMPTY : null;
        }
        String path = pathOf(model);
        return path != null && new File(path).isFile() ? null : ERROR_NO_FILE;
    }

    private static String pathOf(ShareModel model) {
        return model instanceof ImageModel ? ((ImageModel) model).path
                : model instanceof VideoModel ? ((VideoModel) model).path
                : model instanceof AudioModel ? ((AudioModel) model).path
                : model instanceof FileModel ? ((FileModel) model).path : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
