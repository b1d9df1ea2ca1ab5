/*
 * Wraps five host addresses from an api-location answer, each in its own Location. All five are
 * built once in the constructor and read through getters.
 */
package com.alibaba.alimei.restfulapi.response.data;

/**
 * The hosts that serve an account: core api, auth, file stream, preview and web mail.
 */
public class ApiLocationResult {

    private final Location core;
    private final Location auth;
    private final Location stream;
    private final Location preview;
    private final Location web;

    /**
     * Every argument gets a Location, even a null one, so the getters never return null, although
     * getOriginUrl may.
     */
    public ApiLocationResult(String core, String auth, String stream, String preview, String web) {
        this.core = new Location(core);
        this.auth = new Location(auth);
        this.stream = new Location(stream);
        this.preview = new Location(preview);
        this.web = new Location(web);
    }

    public Location getCore() {
        return core;
    }

    public Location getAuth() {
        return auth;
    }

    public Location getStream() {
        return stream;
    }

    public Location getPreview() {
        return preview;
    }

    public Location getWeb() {
        return web;
    }

    /**
     * One host.
     */
    public static class Location {

        /**
         * The address as received, with nothing added or normalised.
         */
        private final String originUrl;

        public Location(String originUrl) {
            this.originUrl = originUrl;
        }

        public String getOriginUrl() {
            return originUrl;
        }
    }
}
