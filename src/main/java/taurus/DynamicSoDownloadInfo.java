package taurus;

/**
 * The extension point registered under "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo".
 */
public interface DynamicSoDownloadInfo {
}
