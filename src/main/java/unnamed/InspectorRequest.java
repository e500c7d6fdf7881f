/*
 * Adapts a network Request to NetworkInterpreter.RequestData, so the interpreter can read url,
 * method, body and headers from it. Every getter passes straight through to the wrapped request.
 */
package unnamed;

import android.support.annotation.Nullable;

import anet.channel.request.Request;

import java.io.IOException;
import java.util.Map;

public class InspectorRequest implements NetworkInterpreter.RequestData {

  private final String requestId;

  private final Request request;

  public InspectorRequest(String requestId, Request request) {
    this.requestId = requestId;
    this.request = request;
  }


  @Override
  public String getUrl() {
    return request.getUrl().toString();
  }

  @Override
  public String getMethod() {
    return request.getMethod();
  }

  @Nullable
  @Override
  public byte[] getBody() throws IOException {
    // May be null for requests without a body; NetworkInterpreter then records no post data and a
    // length of 0.
    return request.getBodyBytes();
  }

  @Override
  public Map<String, String> getHeaders() {
    return request.getHeaders();
  }

  @Nullable
  @Override
  public String getHeader(String name) {
    // A plain get on the request's header map. Matching follows that map's key rules, and an
    // absent name gives null.
    return request.getHeaders().get(name);
  }
}
