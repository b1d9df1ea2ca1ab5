// Stand-in for the REST client's HTTP factory contract (the in-process server needs no HTTP).
package com.alibaba.alimei.restfulapi.spi.http;

import com.alibaba.alimei.restfulapi.spi.OpenApiMethods;

/**
 * Resolves the address a method's host is reached at.
 */
public interface HttpClientFactory {

    String getIpByHttpDns(String host, OpenApiMethods methods);
}
