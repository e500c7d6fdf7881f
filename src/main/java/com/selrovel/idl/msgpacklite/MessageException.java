package com.selrovel.idl.msgpacklite;

import java.io.IOException;

/**
 * A value that cannot be packed or unpacked.
 */
public class MessageException extends IOException {

    public MessageException(String message) {
        super(message);
    }
}
