package com.obvivex.emmsdk;

import taurus.PushPrefs;

/** Lets a test send the same cmd twice by forgetting when it was last handled. */
final class PushPrefsReset {
    private PushPrefsReset() {
    }

    static void clear(int cmd) {
        PushPrefs.setLatestTime(cmd, "");
    }
}
