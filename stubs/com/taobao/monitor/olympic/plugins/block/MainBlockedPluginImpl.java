// Stand-in for the APM SDK's detector plugin MainBlockedPluginImpl: starting it sets up no detection.
package com.taobao.monitor.olympic.plugins.block;

public class MainBlockedPluginImpl {

    public void execute() {
    }
}
