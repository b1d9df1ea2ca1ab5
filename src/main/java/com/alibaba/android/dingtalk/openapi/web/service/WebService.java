package com.alibaba.android.dingtalk.openapi.web.service;

import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * web 服务能力提供
 */
@RegisterPlugin("web_service")
public interface WebService extends IService {
    /**
     * 加载对应的Url
     *
     * @param url 要打开的URl
     */
    void startUrl(String url);
}
