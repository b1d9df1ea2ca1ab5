package taurus;

import com.alibaba.taurus.im.base.model.share.LinkModel;

/** A link message made from shared content. */
public class LinkShareMessage extends ShareMessage<LinkModel> {
    public LinkShareMessage(LinkModel model) {
        super(model);
    }
}
