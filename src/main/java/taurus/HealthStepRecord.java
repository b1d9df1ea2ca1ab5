package taurus;

/**
 * Steps the health app counted over a time span.
 */
public class HealthStepRecord {
    private final int steps;

    public HealthStepRecord(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }
}
