/*
 * Adapts a request together with its debug Response to NetworkInterpreter.ResponseData. The URL
 * comes from the request; headers and status come from the Response that TraceInterceptor fills
 * when headers arrive.
 */
package unnamed;

import android.support.annotation.Nullable;

import anet.channel.request.Request;

import com.alibaba.dinggov.debug.network.base.Response;

import java.util.List;
import java.util.Map;

public class InspectorResponse implements NetworkInterpreter.ResponseData {

  private final String requestId;
  private final Request request;
  private final Response response;

  public InspectorResponse(String requestId, Request request, Response response) {
    this.requestId = requestId;
    this.request = request;
    this.response = response;
  }

  @Override
  public String getUrl() {
    return request.getUrl().toString();
  }

  @Override
  public Map<String, List<String>> getHeaders() {
    // Each header name maps to a list of values; NetworkInterpreter prints the whole list for each
    // header.
    return response.headerMap;
  }

  @Override
  public int getStatus() {
    return response.getStatus();
  }

  @Nullable
  @Override
  public String getHeader(String name) {
    // Always null, so recordResponse finds no Content-Type and sets the MIME type to
    // "application/json".
    return null;
  }
}
