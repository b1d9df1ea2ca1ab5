// Stand-in for the web container's debug-tool provider: given the package info of a debugged page.
package com.alipay.mobile.nebula.provider;

public interface H5DevDebugProvider {
    void setPkgInfo(String viewId, com.alibaba.fastjson.JSONObject pkgInfo);
}
