// Stand-in for the mini-app engine's loading view shown while an app starts.
package com.alibaba.ariver.app.api.ui.loading;

public interface SplashView {
    enum Status {
        LOADING,
        EXIT
    }

    Status getStatus();

    /** Takes the loading view away; the callback (may be null) runs after. */
    void exit(Runnable onExited);
}
