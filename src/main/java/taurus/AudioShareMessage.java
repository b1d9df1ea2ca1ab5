package taurus;

import com.alibaba.taurus.im.base.model.share.AudioModel;

/** A audio message made from shared content. */
public class AudioShareMessage extends ShareMessage<AudioModel> {
    public AudioShareMessage(AudioModel model) {
        super(model);
    }
}
