// Stand-in for the mini-app engine's running app: its id.
package com.alibaba.ariver.app.api;

public interface App {
    String getAppId();
}
