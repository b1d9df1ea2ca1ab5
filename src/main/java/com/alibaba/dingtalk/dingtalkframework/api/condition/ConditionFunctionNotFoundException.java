package com.alibaba.dingtalk.dingtalkframework.api.condition;

/**
 * Thrown when a registry is asked to evaluate a condition function it does not define.
 */
public class ConditionFunctionNotFoundException extends Exception {
    public ConditionFunctionNotFoundException() {
        super();
    }
}
