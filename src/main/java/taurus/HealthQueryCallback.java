package taurus;

/**
 * Hears a health-data query's answer: a result code (the data type when it was read) and the
 * records, an ArrayList of {@link HealthStepRecord} for steps.
 */
public interface HealthQueryCallback {
    void onResult(int resultCode, Object data);
}
