// Stand-in for the web container's pooled byte output stream: a plain byte array output stream.
package com.alipay.mobile.nebula.io;

import java.io.ByteArrayOutputStream;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
}
