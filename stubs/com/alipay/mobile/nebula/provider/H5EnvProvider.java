// Stand-in for the web container's host-environment provider: what the host app tells the container.
package com.alipay.mobile.nebula.provider;

public interface H5EnvProvider {
    /** The folder, under the external storage root and between separators, screenshots are saved in. */
    String getSnapshotJsapiSavePath();

    /** Opens the url through the host's scheme service; true when it took it. */
    default boolean goToSchemeService(String url) {
        return false;
    }

    default String getProductVersion() {
        return "";
    }
}
