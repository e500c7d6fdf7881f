/*
 * Handler for streamed calls; ServiceProxy tags its requests with a stream header.
 */
package unnamed;

public abstract class StreamRequestHandler<T> extends AbstractRequestHandler<T> {
    /**
     * handle response：当前请求分片返回的数据
     */
    public abstract void onPartial(T response);
}
