/*
 * Declares a dispatcher that accepts a RequestCall, bundling a Request, its ResponseCallback and
 * an execute step, and returns a Future.
 */
package unnamed;

import anet.channel.request.Request;

import java.util.concurrent.Future;

public interface RequestDispatcher {

    Future submit(RequestCall call);

    interface RequestCall {

        Request getRequest();

        Future execute(Request req, ResponseCallback cb);

        ResponseCallback getCallback();
    }
}
