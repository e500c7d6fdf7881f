/*
 * RequestDispatcher that records each request through NetworkInterpreter and wraps the chain's
 * callback with its own. The wrapper records status and headers, collects the body text and stores
 * it when the request finishes. Each event is still passed on unchanged to the original callback.
 * The request record is made before the chain executes, response data is added as headers arrive,
 * and the body is attached in onFinish.
 */
package unnamed;

import android.util.Log;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;

import com.alibaba.dinggov.debug.network.base.Response;
import com.alibaba.dinggov.debug.network.core.NetworkRecord;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class TraceInterceptor implements RequestDispatcher {


  private final NetworkInterpreter interpreter;


  public TraceInterceptor() {

    interpreter = NetworkInterpreter.getInstance();
  }

  @Override
  public Future submit(final RequestDispatcher.RequestCall chain) {
    Request request = chain.getRequest();
    String url = request.getUrlString();
    // The key is the url followed by the current millisecond count; onFinish uses the same key to
    // find the record again.
    final String requestId = url + System.currentTimeMillis();
    InspectorRequest inspectorRequest = new InspectorRequest(request.getBizId(), request);
    final NetworkRecord record = interpreter.recordRequest(requestId, inspectorRequest);


    ResponseCallback delegate = new ResponseCallback() {
      // One Response per submitted request; it is filled when headers arrive.
      final Response response = new Response();
      StringBuilder responseBuilder = null;

      @Override
      public void onResponseHeaders(int httpCode, Map<String, List<String>> responseHeaders) {
        // The builder is created only here, so a body is saved in onFinish only when headers came
        // first.
        responseBuilder = new StringBuilder();
        response.setHeaderMap(responseHeaders);
        response.setStatus(httpCode);
        InspectorResponse inspectorResponse = new InspectorResponse(requestId, chain.getRequest(), response);
        // The response snapshot is recorded before the original callback sees the headers.
        interpreter.recordResponse(record, inspectorResponse);
        chain.getCallback().onResponseHeaders(httpCode, responseHeaders);
      }

      @Override
      public void onData(int httpCode, int bufferLen, ByteArray byteArray) {
        if (byteArray != null && byteArray.getDataLength() > 0) {
          // Copies just getDataLength bytes, since the buffer may be larger than its valid data.
          // Each chunk is then decoded separately in the platform default charset.
          byte[] copyOf = ByteUtils.copyBytes(byteArray.getBuffer(), 0, byteArray.getDataLength());
          String s = new String(copyOf);
          responseBuilder.append(s);
        }
        // Passes on the exact arguments received, whether or not anything was recorded.
        chain.getCallback().onData(httpCode, bufferLen, byteArray);
      }

      @Override
      public void onFinish(DefaultFinishEvent finishEvent) {
        if (responseBuilder != null) {
          Log.d("TraceInterceptor", "返回:" + responseBuilder.toString());
          // Stores the collected text by requestId; NetworkInterpreter logs and drops it if the
          // record is gone.
          interpreter.updateResponseBody(requestId, responseBuilder.toString());
        }
        chain.getCallback().onFinish(finishEvent);
      }
    };
    // The chain runs with the wrapper in place of the original callback, which receives every
    // event through it.
    return chain.execute(request, delegate);
  }
}
