package com.alibaba.alimei.restfulapi.support;

import com.alibaba.alimei.restfulapi.domain.Domain;

/**
 * The hosts the client talks to, as the last api-location answer gave them.
 */
public final class Settings {

    private static volatile Domain sDomain;

    private Settings() {
    }

    public static void setPropertyValues(Domain domain) {
        sDomain = domain;
    }

}
