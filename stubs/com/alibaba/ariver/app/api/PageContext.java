// Stand-in for the mini-app engine's page context: where a page is shown.
package com.alibaba.ariver.app.api;

public interface PageContext {
}
