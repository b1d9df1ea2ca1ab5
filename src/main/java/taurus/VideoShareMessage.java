package taurus;

import com.alibaba.taurus.im.base.model.share.VideoModel;

/** A video message made from shared content. */
public class VideoShareMessage extends ShareMessage<VideoModel> {
    public VideoShareMessage(VideoModel model) {
        super(model);
    }
}
