// Stand-in for a JSI native callback: what a JSFunction made from Java runs when called.
package com.alibaba.jsi.standard.js;

public abstract class JSCallback {
    public abstract JSValue onCallFunction(Arguments arguments);
}
