package taurus;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;

/**
 * Answers a named condition, with arguments, for the setting being resolved.
 */
public interface ConditionContext {
    boolean evaluateCondition(String name, String[] args) throws ConditionFunctionNotFoundException;
}
