// Stand-in for the media SDK's decoded media id: its sequence number.
package com.laiwang.protocol.media;

public class MediaIdObj {
    private final long sequence;

    public MediaIdObj(long sequence) {
        this.sequence = sequence;
    }

    public long getSequence() {
        return sequence;
    }
}
