// Stand-in for the speech-recognition server: answers each recording with the next transcript written to it ("" when none was).
package com.alibaba.taurus.server;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SpeechServer {
    private static final Queue<String> TRANSCRIPTS = new ConcurrentLinkedQueue<>();

    private SpeechServer() {
    }

    /** The next recording is heard as this text. */
    public static void write(String transcript) {
        TRANSCRIPTS.add(transcript);
    }

    /** The text of the recording; it must exist. */
    public static String recognize(File audio, String language) throws java.io.IOException {
        if (audio == null || !audio.isFile()) {
            throw new java.io.FileNotFoundException(String.valueOf(audio));
        }
        String text = TRANSCRIPTS.poll();
        return text == null ? "" : text;
    }
}
