package com.alibaba.lightapp.runtime.database;

/**
 * One row of the step table: the steps of a day for a user (uid 0 for the device), with status 0
 * for counted steps and 1 for the count last uploaded. totalSteps is the sensor total the device
 * row was last updated with; dayYear and year are the day of its timestamp.
 */
public class StepCountObject {
    /** The row id; 0 before it is inserted. */
    public long id;
    public int steps;
    public int totalSteps;
    public long timestamp;
    public long uid;
    public int status;
    public int dayYear;
    public int year;

    public void reset() {
        id = 0;
        steps = 0;
        totalSteps = 0;
        timestamp = 0;
        uid = 0;
        status = 0;
        dayYear = 0;
        year = 0;
    }

    /** A copy; null for null. */
    public static StepCountObject from(StepCountObject other) {
        if (other == null) {
            return null;
        }
        StepCountObject copy = new StepCountObject();
        copy.id = other.id;
        copy.steps = other.steps;
        copy.totalSteps = other.totalSteps;
        copy.timestamp = other.timestamp;
        copy.uid = other.uid;
        copy.status = other.status;
        copy.dayYear = other.dayYear;
        copy.year = other.year;
        return copy;
    }

    @Override
    public String toString() {
        return "StepCountObject{id=" + id + ", steps=" + steps + ", totalSteps=" + totalSteps + ", timestamp=" + timestamp
                + ", uid=" + uid + ", status=" + status + ", day=" + year + "/" + dayYear + "}";
    }
}
