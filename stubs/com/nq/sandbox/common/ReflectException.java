// Stand-in for the security sandbox SDK's unchecked reflection failure.
package com.nq.sandbox.common;

public class ReflectException extends RuntimeException {

    public ReflectException(Throwable cause) {
        super(cause);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
