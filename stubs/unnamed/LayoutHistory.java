// Stand-in for the network library's network interface (its name reached the code as
// unnamed.LayoutHistory; ApiExecutorTask holds a DegradableNetwork as one): sends a request and
// returns once the response is complete.
package unnamed;

public interface LayoutHistory {
    /** Sends the request and blocks until it is answered; a negative status means it failed. */
    ApiResult2 send(HttpRequestInfo request, Object context);
}
