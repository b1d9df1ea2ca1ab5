// Stand-in for the share SDK's API.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

/** Reads the share app's callback intent. */
public interface IDDShareApi {
    /** Hands the response the intent carries to {@code handler}; false when it carries none. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
