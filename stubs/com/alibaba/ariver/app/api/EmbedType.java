// Stand-in for the mini-app engine's embed kinds: whether a page runs inside another page.
package com.alibaba.ariver.app.api;

public enum EmbedType {
    NO,
    FULL
}
