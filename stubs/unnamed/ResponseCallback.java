// Stand-in for the network library's response callback (the interface the interceptor chain of
// unnamed.InterceptorManager hands events to; its name reached the code as unnamed.ResponseCallback):
// the status code and headers, each chunk of the body, then the end of the request.
package unnamed;

import anet.channel.bytes.ByteArray;
import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
    void onResponseHeaders(int responseCode, Map<String, List<String>> headers);

    void onData(int index, int size, ByteArray data);

    void onFinish(DefaultFinishEvent event);
}
