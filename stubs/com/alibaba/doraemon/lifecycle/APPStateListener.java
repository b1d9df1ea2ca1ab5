// Stand-in for the base SDK's app-state callback: the app went to the background or came back.
package com.alibaba.doraemon.lifecycle;

public interface APPStateListener {
    void onEnterBackground();

    void onEnterForeground();
}
