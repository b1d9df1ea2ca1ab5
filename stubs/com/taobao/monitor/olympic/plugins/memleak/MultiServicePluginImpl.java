// Stand-in for the APM SDK's detector plugin MultiServicePluginImpl: starting it sets up no detection.
package com.taobao.monitor.olympic.plugins.memleak;

public class MultiServicePluginImpl {

    public void execute() {
    }
}
