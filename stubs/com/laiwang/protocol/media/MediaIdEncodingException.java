// Stand-in for the media SDK's error for a media id that cannot be decoded.
package com.laiwang.protocol.media;

public class MediaIdEncodingException extends Exception {

    public MediaIdEncodingException(String message) {
        super(message);
    }
}
