/*
 * Logs the request body and the response code and data while passing a request on through the
 * chain. submit rebuilds the request and logs its body. It then wraps the chain's callback in one
 * that logs before forwarding each event unchanged, and executes the chain with that wrapper.
 */
package unnamed;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class LoggingInterceptor implements RequestDispatcher {
    @Override
    public Future submit(final RequestDispatcher.RequestCall chain) {
        // The rebuilt copy is the one logged and executed, so the chain receives this instance
        // rather than the original.
        final Request request = chain.getRequest().newBuilder().build();
        chain.getCallback();

        try {
            // Failures while logging, such as a null body, are caught so the request still
            // proceeds.
            BundleLogUtil.logInfo("NETWORK_INTERCEPT", request.getUrlString() + " request body = " + new String(request.getBodyBytes(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ResponseCallback cb = new ResponseCallback() {
            @Override
            public void onResponseHeaders(int responseCode, Map<String, List<String>> headers) {
                BundleLogUtil.logInfo("NETWORK_INTERCEPT", request.getUrlString() + " responseCode = " + responseCode);
                chain.getCallback().onResponseHeaders(responseCode, headers);
            }

            @Override
            public void onData(int index, int size, ByteArray data) {
                try {
                    byte[] realData = data.getBuffer();
                    // The buffer can be longer than the valid data; e.g. a 4096-byte buffer with
                    // 120 valid bytes logs only the first 120.
                    if (realData != null && realData.length > data.getDataLength()) {
                        realData = Arrays.copyOfRange(data.getBuffer(), 0, data.getDataLength());
                    }
                    BundleLogUtil.logInfo("NETWORK_INTERCEPT", request.getUrlString() + " response = " + new String(realData, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The original ByteArray is forwarded, not the trimmed copy.
                chain.getCallback().onData(index, size, data);
            }

            @Override
            public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                chain.getCallback().onFinish(defaultFinishEvent);
            }
        };
        return chain.execute(request, cb);
    }
}
