package taurus;

/**
 * The extension point registered under "com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage".
 */
public interface MedusaLanguage {
}
