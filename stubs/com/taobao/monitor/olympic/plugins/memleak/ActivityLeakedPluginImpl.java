// Stand-in for the APM SDK's detector plugin ActivityLeakedPluginImpl: starting it sets up no detection.
package com.taobao.monitor.olympic.plugins.memleak;

public class ActivityLeakedPluginImpl {

    public void execute() {
    }
}
