package com.alibaba.alimei.restfulapi.spi;

/**
 * A server method and the domain it is served from; 4000 is the cloud-space domain.
 */
public class OpenApiMethods {

    public static final OpenApiMethods METHOD_SYNC_ITEMS_V2_FAV = new OpenApiMethods("sync_items_v2_fav", 4000);

    public final String name;
    public int domainType;

    public OpenApiMethods(String name, int domainType) {
        this.name = name;
        this.domainType = domainType;
    }
}
