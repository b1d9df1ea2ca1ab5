/*
 * Stores one flag for restricting audio recording under 'restriction_audio_record_key'; the getter
 * reports false until the setter has run.
 */
package taurus;

public final class AudioRestrictionPrefs extends PrefsBase {

    public static void setRestrictionAudioRecord(boolean isOpen) {
        store.putBoolean("restriction_audio_record_key", isOpen);
    }

    public static boolean isRestrictionAudioRecord() {
        return store.getBoolean("restriction_audio_record_key", Boolean.valueOf(false)).booleanValue();
    }

}
