package taurus;

import com.alibaba.taurus.im.base.model.share.FileModel;

/** A file message made from shared content. */
public class FileShareMessage extends ShareMessage<FileModel> {
    public FileShareMessage(FileModel model) {
        super(model);
    }
}
