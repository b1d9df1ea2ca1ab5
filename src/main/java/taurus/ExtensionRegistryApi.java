package taurus;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;

import java.util.Map;

/**
 * The tables of an extension registry: type to key, key to plugin, key to setting; and the
 * condition functions its conditional settings ask for.
 */
public interface ExtensionRegistryApi extends ConditionContext {
    Map<Class<?>, String> getClassNames();

    Map<String, PluginDescriptor> getPlugins();

    Map<String, SettingDescriptor> getSettings();

    @Override
    boolean evaluateCondition(String name, String[] args) throws ConditionFunctionNotFoundException;
}
