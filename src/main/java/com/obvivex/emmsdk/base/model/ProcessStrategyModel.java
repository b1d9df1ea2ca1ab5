/*
 * One action row links a violation (Violation_id) and a strategy (Process_strategy_id) to an
 * action id, with its delay, status, value and planned time. Every getter and setter only stores
 * or returns its field.
 */
package com.obvivex.emmsdk.base.model;

/**
 * One action taken on a violation, a row of process_strategy.
 */
public class ProcessStrategyModel {
    /**
     * Rows come from the default constructor, so unset ints and the long are 0 and the strings are
     * null.
     */
    private int Id;
    private int Violation_id;
    private int Process_strategy_id;
    private int Process_action_id;
    /**
     * The delay is an int while the planned time is a long. No code here converts one into the
     * other, so the two are set separately.
     */
    private int Process_delay_time;
    /**
     * No range is enforced; any int is kept.
     */
    private int Process_status;
    private String Process_value;
    /**
     * Held and returned as given; the class neither transforms nor clears it.
     */
    private String LockScreenPwd;
    private long Process_plan_exe_time;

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

    public int getProcess_strategy_id() {
        return Process_strategy_id;
    }

    public void setProcess_strategy_id(int Process_strategy_id) {
        this.Process_strategy_id = Process_strategy_id;
    }

    public int getProcess_action_id() {
        return Process_action_id;
    }

    public void setProcess_action_id(int Process_action_id) {
        this.Process_action_id = Process_action_id;
    }

    public int getProcess_delay_time() {
        return Process_delay_time;
    }

    public void setProcess_delay_time(int Process_delay_time) {
        this.Process_delay_time = Process_delay_time;
    }

    public int getProcess_status() {
        return Process_status;
    }

    public void setProcess_status(int Process_status) {
        this.Process_status = Process_status;
    }

    public String getProcess_value() {
        return Process_value;
    }

    public void setProcess_value(String Process_value) {
        this.Process_value = Process_value;
    }

    public String getLockScreenPwd() {
        return LockScreenPwd;
    }

    public void setLockScreenPwd(String LockScreenPwd) {
        this.LockScreenPwd = LockScreenPwd;
    }

    public long getProcess_plan_exe_time() {
        return Process_plan_exe_time;
    }

    public void setProcess_plan_exe_time(long Process_plan_exe_time) {
        this.Process_plan_exe_time = Process_plan_exe_time;
    }
}
