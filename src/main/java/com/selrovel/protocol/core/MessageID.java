package com.selrovel.protocol.core;

import java.util.UUID;

/**
 * Ids of the messages sent over the long link.
 */
public class MessageID {

    /** A new id, unique in this process and across processes. */
    public static String genMid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
