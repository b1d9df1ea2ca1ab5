// Stand-in for the REST client's default HTTP factory: hosts resolve to themselves.
package com.alibaba.alimei.restfulapi;

import com.alibaba.alimei.restfulapi.spi.OpenApiMethods;
import com.alibaba.alimei.restfulapi.spi.http.HttpClientFactory;

/**
 * Resolves every host to itself; the app overrides it to ask its HTTP DNS.
 */
public class DefaultHttpClientFactory implements HttpClientFactory {

    @Override
    public String getIpByHttpDns(String host, OpenApiMethods methods) {
        return host;
    }
}
