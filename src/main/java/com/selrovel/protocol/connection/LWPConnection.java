package com.selrovel.protocol.connection;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.core.Request;

/**
 * One exchange of a long-link transfer (a file download) that its owner can cancel: once
 * canceled, or released, the answer still on its way is dropped.
 */
public class LWPConnection {

    private volatile boolean closed;

    /** Sends the request over the long link; the reply hears the answer unless the connection was closed. */
    public void ask(Request request, final Reply<Response> reply) {
        if (closed) {
            return;
        }
        LWP.ask(request, new Reply<Response>() {
            @Override
            public void on(Response response) {
                if (!closed) {
                    reply.on(response);
                }
            }
        });
    }

    public void cancel() {
        closed = true;
    }

    /** Gives the connection up; it answers nothing any more. */
    public void release() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
