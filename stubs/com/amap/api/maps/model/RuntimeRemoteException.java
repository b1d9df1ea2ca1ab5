// Stand-in for the map SDK's runtime exception.
package com.amap.api.maps.model;

/** An error raised inside the map SDK. */
public class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(String message) {
        super(message);
    }
}
