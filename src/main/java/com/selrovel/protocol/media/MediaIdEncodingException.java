package com.selrovel.protocol.media;

/**
 * A string that is not a media id, or a URL that does not name one.
 */
public class MediaIdEncodingException extends Exception {

    public MediaIdEncodingException(String message) {
        super(message);
    }
}
