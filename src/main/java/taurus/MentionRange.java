package taurus;

/**
 * Where a replaced mention of a user stands in the text: from start to end, exclusive.
 */
public class MentionRange {
    public final long id;
    public final int start;
    public final int end;

    public MentionRange(long id, int start, int end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }
}
