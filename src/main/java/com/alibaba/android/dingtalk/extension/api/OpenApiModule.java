/*
 * Contract for a module that serves native APIs. getApis lists each API by name with a flag saying
 * whether it needs authentication, and process handles one request addressed by its module and
 * method path. Results go back through the callback rather than a return value. OpenApi is an
 * immutable name and flag pair.
 */
package com.alibaba.android.dingtalk.extension.api;

import java.util.List;

public abstract class OpenApiModule {
    /**
     * 获取所有API列表
     */
    public abstract List<OpenApi> getApis();


    /**
     * 处理API请求
     *
     * @param path           模块+函数路径
     * @param request        请求数据
     * @param apiCallback    结果回调
     */
    public abstract void process(String path, ApiRequest request, ApiCallback<ApiResponse> apiCallback);

    public static class OpenApi {

        private final String name;
        //是否需要认证
        private final boolean authRequired;

        public OpenApi(String name, boolean authRequired) {
            this.name = name;
            this.authRequired = authRequired;
        }

        public String getName() {
            return name;
        }

        public boolean isAuthRequired() {
            return authRequired;
        }
    }
}
