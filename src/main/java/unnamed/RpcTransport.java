package unnamed;

/**
 * Carries an RPC request to the server: the service url, the encoded body and its parameters; the
 * answer comes back through the callback.
 */
public interface RpcTransport {
    void send(String url, byte[] bytes, RequestParams requestParams, ResponseCallback4<byte[]> resultCallback);
}
