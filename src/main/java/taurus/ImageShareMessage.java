package taurus;

import com.alibaba.taurus.im.base.model.share.ImageModel;

/** A image message made from shared content. */
public class ImageShareMessage extends ShareMessage<ImageModel> {
    public ImageShareMessage(ImageModel model) {
        super(model);
    }
}
