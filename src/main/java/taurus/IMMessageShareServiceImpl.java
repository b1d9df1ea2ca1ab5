package taurus;

import com.alibaba.taurus.im.base.model.share.AudioModel;
import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.im.base.model.share.ShareModel;
import com.alibaba.taurus.im.base.model.share.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes messages made from shared content into the share outbox, where the conversation
 * picker takes them from. A message whose file is gone, or a link with nothing in it, is refused.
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

    private static String check(ShareModel model) {
        if (model == null) {
            return ERROR_EMPTY;
        }
        if (model instanceof LinkModel) {
            LinkModel link = (LinkModel) model;
            return isEmpty(link.url) && isEmpty(link.content) ? ERROR_EMPTY : null;
        }
        String path = model instanceof ImageModel ? ((ImageModel) model).path
                : model instanceof VideoModel ? ((VideoModel) model).path
                : model instanceof AudioModel ? ((AudioModel) model).path
                : model instanceof FileModel ? ((FileModel) model).path : null;
        return path != null && new File(path).isFile() ? null : ERROR_NO_FILE;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
