// Stand-in for the mini-app engine's render (the web view a page is drawn in).
package com.alibaba.ariver.engine.api;

public interface Render {
    String getRenderId();
}
