package taurus;

import com.alibaba.taurus.im.base.model.share.ShareModel;

/**
 * A message made from shared content, to be sent by {@link IMMessageShareService}.
 */
public abstract class ShareMessage<M extends ShareModel> {
    private final M model;

    protected ShareMessage(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }
}
