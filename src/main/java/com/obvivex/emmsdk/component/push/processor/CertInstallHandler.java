package com.obvivex.emmsdk.component.push.processor;

import taurus.PreferenceStore;

/**
 * Records how a pushed certificate's install ended: the name it was installed under, or none.
 */
public final class CertInstallHandler {

    private CertInstallHandler() {
    }

    public static void onCertInstallFinished(String certName) {
        PreferenceStore.put("cert_install_result", certName == null ? "" : certName);
    }
}
