package taurus;

/**
 * One row of the t_exception table: a crash stack, keyed by its checksum.
 */
public class ExceptionRecord {
    public String key;
    public String stack;
    public long firstTime;
    public long currentTime;
    public int count;
}
