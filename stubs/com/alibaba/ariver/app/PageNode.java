// Stand-in for the mini-app engine's page node: a page that belongs to a running app.
package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;

public interface PageNode {
    App getApp();
}
