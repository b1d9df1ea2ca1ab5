// Stand-in for the REST client's OkHttp factory type (nothing here sends HTTP through it).
package com.alibaba.alimei.restfulapi.spi.okhttp;

/**
 * Source of the OkHttp client of the REST client.
 */
public class OKHttpFactory {
}
