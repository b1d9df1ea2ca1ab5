// Stand-in for the APM SDK's detector plugin MultiReceiverPluginImpl: starting it sets up no detection.
package com.taobao.monitor.olympic.plugins.memleak;

public class MultiReceiverPluginImpl {

    public void execute() {
    }
}
