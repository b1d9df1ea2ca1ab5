package taurus;

import android.content.Intent;

import java.io.Serializable;

/**
 * Intent extras read safely.
 */
public final class IntentExtras {
    private IntentExtras() {
    }

    /** The extra; null when missing or unreadable. */
    public static Serializable getSerializable(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getSerializableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
