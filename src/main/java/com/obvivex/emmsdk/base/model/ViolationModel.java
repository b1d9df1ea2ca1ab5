/*
 * Carries one violation row as a mutable bean with one getter and setter per column, named with
 * the column's own spelling. Until a setter runs, the ints read as 0 and the strings as null, so
 * an unset Condition_value or BlackAndWhiteList comes back as null.
 */
package com.obvivex.emmsdk.base.model;

/**
 * One violation condition, a row of violation.
 */
public class ViolationModel {
    private int Id;
    private int Violation_id;
    private int Condition_type;
    private int Condition_id;
    private int Processstrategy_id;
    private int Violation_status;
    /**
     * Both strings are stored exactly as given. The bean neither parses nor checks them, so any
     * format rules belong to whoever reads them.
     */
    private String Condition_value;
    private String BlackAndWhiteList;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getViolation_id() {
        return Violation_id;
    }

    public void setViolation_id(int Violation_id) {
        this.Violation_id = Violation_id;
    }

    public int getCondition_type() {
        return Condition_type;
    }

    public void setCondition_type(int Condition_type) {
        this.Condition_type = Condition_type;
    }

    public int getCondition_id() {
        return Condition_id;
    }

    public void setCondition_id(int Condition_id) {
        this.Condition_id = Condition_id;
    }

    public int getProcessstrategy_id() {
        return Processstrategy_id;
    }

    public void setProcessstrategy_id(int Processstrategy_id) {
        this.Processstrategy_id = Processstrategy_id;
    }

    public int getViolation_status() {
        return Violation_status;
    }

    public void setViolation_status(int Violation_status) {
        this.Violation_status = Violation_status;
    }

    public String getCondition_value() {
        return Condition_value;
    }

    public void setCondition_value(String Condition_value) {
        this.Condition_value = Condition_value;
    }

    public String getBlackAndWhiteList() {
        return BlackAndWhiteList;
    }

    public void setBlackAndWhiteList(String BlackAndWhiteList) {
        this.BlackAndWhiteList = BlackAndWhiteList;
    }
}
