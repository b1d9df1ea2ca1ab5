package taurus;

/** A request under way; a cancelled one calls back no more. */
public class RequestHandle {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
