package com.alibaba.lightapp.runtime.idl.model;

/**
 * A step count at a time, as the health server takes and gives it.
 */
public class StepModel {
    public Integer count;
    public Long timestamp;
}
