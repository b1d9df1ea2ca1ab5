package taurus;

import com.alibaba.wukong.Callback;

/**
 * Preloads an app's resources ahead of its page and hands them on when asked.
 */
public interface PreloadHandler {
    void handlePreloadMessage(BizType bizType);

    void handleGetResourceMessage(BizType bizType, Callback<Object> callback);

    void stopLoadResource(BizType bizType);
}
