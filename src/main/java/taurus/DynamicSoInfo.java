package taurus;

/**
 * The extension point registered under "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo".
 */
public interface DynamicSoInfo {
}
