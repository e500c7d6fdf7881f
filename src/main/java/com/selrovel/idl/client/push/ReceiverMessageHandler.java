package com.selrovel.idl.client.push;

/**
 * What the server pushes over the long link is handled on the client and then acknowledged
 * through its Ack.
 */
public final class ReceiverMessageHandler {

    private ReceiverMessageHandler() {
    }

    /** The acknowledgement of one push: a() when it was handled, a(reason) when it failed. */
    public interface Ack {
        void a();

        void a(String reason);
    }
}
