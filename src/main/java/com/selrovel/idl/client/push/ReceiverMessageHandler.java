package com.selrovel.idl.client.push;

/**
 * What the server pushes over the long link is handled on the client and then acknowledged
 * through its Ack. A handler is made for one topic and the type its pushed body decodes to;
 * onReceived(body, ack) handles one push.
 */
public abstract class ReceiverMessageHandler<T> {

    protected final String topic;
    protected final Class<T> type;

    protected ReceiverMessageHandler(String topic, Class<T> type) {
        this.topic = topic;
        this.type = type;
    }

    public abstract void onReceived(T body, Ack ack);

    /** The acknowledgement of one push: success() once it was handled, fail(reason) if not. */
    public interface Ack {
        void success();

        void fail(String reason);
    }
}
