/*
 * Singleton that turns request and response data into NetworkRecord entries held by
 * NetworkRecordStore. The calls must come in order. recordRequest builds and stores a record with
 * a request snapshot and start time, and returns it. recordResponse then takes that same record,
 * adds a response snapshot and end time, and notifies. updateResponseBody finally looks the record
 * up by request id to attach body text. Each step logs its snapshot with Log.e.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dinggov.debug.network.base.Request;
import com.alibaba.dinggov.debug.network.base.Response;
import com.alibaba.dinggov.debug.network.core.NetworkRecord;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkInterpreter {


  /**
   * Single-header lookup shared by request and response adapters; it returns null when the header
   * is absent.
   */
  public interface HeaderSource {
    @Nullable
    String getHeader(String name);
  }

  public interface RequestData extends HeaderSource {
    String getUrl();

    String getMethod();

    /**
     * May throw IOException; the helpers below treat that, or null, as no body.
     */
    @Nullable
    byte[] getBody() throws IOException;

    Map<String, String> getHeaders();

  }


  public interface ResponseData extends HeaderSource {
    String getUrl();

    Map<String, List<String>> getHeaders();


    int getStatus();
  }

  /**
   * Created on the first call of getMimeMapper, i.e. the first response that has a Content-Type.
   */
  private MimeTypeMapper mimeMapper;

  private final AtomicInteger counter = new AtomicInteger(0);

  /**
   * The holder idiom: the JVM creates INSTANCE when getInstance first touches InstanceHolder, so
   * creation is lazy and happens once per class loader.
   */
  public static NetworkInterpreter getInstance() {
    return InstanceHolder.INSTANCE;
  }

  static class InstanceHolder {
    private static NetworkInterpreter INSTANCE = new NetworkInterpreter();

    private InstanceHolder() {
    }
  }


  /**
   * The record is already in the store, and an add notification is already posted, when this
   * returns. The caller must keep the returned record for recordResponse.
   */
  public NetworkRecord recordRequest(String requestId, RequestData request) {
    NetworkRecord record = new NetworkRecord();
    record.mRequestId = requestId;
    fillRequest(record, request);
    NetworkRecordStore.getInstance().addRecord(requestId, record);
    return record;
  }


  private void fillRequest(NetworkRecord record, RequestData request) {
    Request requestJSON = new Request();
    requestJSON.url = request.getUrl();
    requestJSON.method = request.getMethod();
    // Headers become one text block rather than a map; see formatRequestHeaders.
    requestJSON.headers = formatRequestHeaders(request);
    // Null when the request has no Content-Encoding header.
    requestJSON.encode = request.getHeader("Content-Encoding");
    requestJSON.postData = readRequestBody(request);
    record.mRequest = requestJSON;
    // The start time is taken after the body has been read, just before the length is computed.
    record.startTime = System.currentTimeMillis();
    // Calls getBody a second time; this is the raw byte count, not the length of the decoded
    // postData string.
    record.requestLength = getRequestLength(request);
    Log.e("NetworkInterpreter", requestJSON.toString());
  }

  /**
   * A null or empty body gives length 0 and a null body. Otherwise the length is body.getBytes()
   * in the platform default charset: with UTF-8, "héllo" is 6 bytes.
   */
  public void fillResponseBody(NetworkRecord record, String body) {
    if (TextUtils.isEmpty(body)) {
      record.responseLength = 0;
      record.mResponseBody = null;
      return;
    }
    record.responseLength = body.getBytes().length;
    record.mResponseBody = body;
  }

  public void updateResponseBody(String requestId, String body) {

    // A record can be gone by now, either dropped by the store's cap once about 100 newer records
    // arrived, or removed by clear.
    NetworkRecord networkRecord = NetworkRecordStore.getInstance().findRecord(requestId);
    if (networkRecord != null) {
      fillResponseBody(networkRecord, body);
      // add is false, so listeners treat this as an update to a record they already have.
      NetworkRecordStore.getInstance().notifyUpdate(networkRecord, false);

    } else {
      Log.e("NetworkInterpreter", "updateResponseBody fail ,record is null for requestId: " + requestId);
    }
  }

  /**
   * Builds the response snapshot from status and headers only; the body arrives later through
   * updateResponseBody.
   */
  public void recordResponse(NetworkRecord record, ResponseData response) {
    Response responseJSON = new Response();
    responseJSON.url = response.getUrl();
    responseJSON.status = response.getStatus();
    responseJSON.headers = formatResponseHeaders(response);

    String contentType = getContentType(response);
    // "text/html; charset=utf-8" becomes "text/html". A missing Content-Type, which is always the
    // case with InspectorResponse, becomes "application/json".
    responseJSON.mimeType = contentType != null ? getMimeMapper().normalizeMimeType(contentType) : "application/json";

    record.mResponse = responseJSON;
    // The end time is when headers arrive, not when the body finishes.
    record.endTime = System.currentTimeMillis();
    NetworkRecordStore.getInstance().notifyUpdate(record, false);
    Log.e("NetworkInterpreter", responseJSON.toString());


  }

  private MimeTypeMapper getMimeMapper() {
    if (mimeMapper == null) {
      mimeMapper = new MimeTypeMapper();

    }
    return mimeMapper;
  }


  private String formatRequestHeaders(RequestData request) {
    StringBuilder headers = new StringBuilder();
    Map<String, String> headerMap = request.getHeaders();
    Set<Map.Entry<String, String>> entries = headerMap.entrySet();
    for (Map.Entry<String, String> entry : entries) {
      String name = entry.getKey();
      String value = entry.getValue();
      headers.append(name + ":" + value);
      headers.append("\n");
    }
    return headers.toString();
  }


  @Nullable
  private String readRequestBody(RequestData request) {
    try {
      byte[] bytes = request.getBody();
      if (bytes != null) {
        return new String(bytes, Charsets.UTF8);
      }
    } catch (IOException | OutOfMemoryError e) {
      // Ignore this request body; the request can still proceed.
    }
    return null;
  }

  /**
   * Byte count of the body, or 0 when there is none or reading it fails.
   */
  private long getRequestLength(RequestData request) {
    try {
      byte[] bytes = request.getBody();
      if (bytes != null) {
        return bytes.length;
      }
    } catch (IOException | OutOfMemoryError e) {
      // Ignore this request body; the request can still proceed.
    }
    return 0;
  }


  private String formatResponseHeaders(ResponseData response) {
    StringBuilder headers = new StringBuilder();
    Map<String, List<String>> headerMap = response.getHeaders();
    Set<Map.Entry<String, List<String>>> entries = headerMap.entrySet();
    for (Map.Entry<String, List<String>> entry : entries) {
      String name = entry.getKey();
      List<String> value = entry.getValue();
      // The value is a List, so its toString is appended: Content-Type with one value prints as
      // "Content-Type:[text/html]".
      headers.append(name + ":" + value);
      headers.append("\n");
    }
    return headers.toString();
  }

  private String getContentType(HeaderSource response) {
    // Exact name "Content-Type"; whether other casings match depends on the source's getHeader.
    return response.getHeader("Content-Type");
  }
}
