// Stand-in for a JSI ArrayBuffer handle over Rhino's NativeArrayBuffer.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;

import java.nio.ByteBuffer;

public class JSArrayBuffer extends JSObject {
    /** A buffer of {@code length} bytes at {@code offset}; fill it through {@link #data}. */
    public JSArrayBuffer(JSContext context, int offset, int length) {
        NativeArrayBuffer buffer = new NativeArrayBuffer(length);
        Context.enter();
        try {
            buffer.setParentScope(context.scope());
            buffer.setPrototype(ScriptableObject.getClassPrototype(context.scope(), NativeArrayBuffer.CLASS_NAME));
        } finally {
            Context.exit();
        }
        mObject = buffer;
    }

    /** A buffer holding a copy of {@code data}'s remaining bytes. */
    public JSArrayBuffer(JSContext context, int offset, ByteBuffer data) {
        this(context, offset, data.remaining());
        data.duplicate().get(((NativeArrayBuffer) mObject).getBuffer());
    }

    public JSArrayBuffer(NativeArrayBuffer buffer) {
        super(buffer);
    }

    public ByteBuffer data(JSContext context) {
        return ByteBuffer.wrap(((NativeArrayBuffer) mObject).getBuffer());
    }
}
