// Stand-in for the APM SDK's detector plugin SharedPreferencesPluginImpl: starting it sets up no detection.
package com.taobao.monitor.olympic.plugins.preferences;

public class SharedPreferencesPluginImpl {

    public void execute() {
    }
}
