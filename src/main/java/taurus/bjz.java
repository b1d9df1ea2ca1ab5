package taurus;

/** A voice transcription's settings: the business type (a) and the longest recording in ms (b). */
public class bjz {
    public String a;
    public int b;

    public bjz(String bizType, int maxDurationMs) {
        a = bizType;
        b = maxDurationMs;
    }
}
