// Stand-in for the APM SDK's detector plugin OverBitmapPluginImpl: starting it sets up no detection.
package com.taobao.monitor.olympic.plugins.bitmap;

public class OverBitmapPluginImpl {

    public void execute() {
    }
}
