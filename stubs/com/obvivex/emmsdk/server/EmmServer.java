// Stand-in for the device-management (EMM) server. The real server commands the devices it manages
// and is not part of this program, so this is a plain stand-in that speaks the client's packet
// protocol over the HTTP client interface the client posts through (RequestClient): it answers each
// command with the reply put into it for that command (the policies and settings the server hands
// out) and keeps every packet the client sends (what the device reports). A command with no reply
// is answered 404, which the client treats as a failed exchange.
//
// Packets: a 16-byte header of four big-endian ints (header length, version, client type, method;
// method is the command, or 21 with client type 2001 for the large commands), then a 4-byte
// big-endian length and that many bytes of UTF-8 text, the request or reply XML.
package com.obvivex.emmsdk.server;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmmServer implements HttpClient {

    private static final int HEADER_LENGTH = 16;
    private static final int VERSION = 1;
    private static final int LARGE_CLIENT_TYPE = 2001;
    private static final int SERVER_CLIENT_TYPE = 1001;

    /** One packet the client sent: where, which command, and its text. */
    public static final class Report {
        public final String url;
        public final int clientType;
        public final int command;
        public final String text;

        Report(String url, int clientType, int command, String text) {
            this.url = url;
            this.clientType = clientType;
            this.command = command;
            this.text = text;
        }
    }

    private final Map<Integer, String> replies = new ConcurrentHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final HttpParams params = new BasicHttpParams();

    /** The reply XML the server answers the command (the packet's method) with from now on. */
    public void putReply(int command, String replyXml) {
        replies.put(command, replyXml);
    }

    /** Every packet received so far, oldest first. */
    public synchronized List<Report> getReports() {
        return new ArrayList<>(reports);
    }

    @Override
    public HttpParams getParams() {
        return params;
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return null;
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return answer(request.getURI().toString(), request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        return execute(request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        return answer(target.toURI() + request.getRequestLine().getUri(), request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return execute(target, request);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return handler.handleResponse(execute(request));
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context)
            throws IOException {
        return handler.handleResponse(execute(request));
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler)
            throws IOException {
        return handler.handleResponse(execute(target, request));
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler,
                         HttpContext context) throws IOException {
        return handler.handleResponse(execute(target, request));
    }

    private HttpResponse answer(String url, HttpRequest request) throws IOException {
        HttpEntity entity = request instanceof HttpEntityEnclosingRequest
                ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
        byte[] packet = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
        if (packet.length < HEADER_LENGTH) {
            return new BasicHttpResponse(HttpVersion.HTTP_1_1, 400, "Bad Request");
        }
        ByteBuffer in = ByteBuffer.wrap(packet);
        in.getInt();
        in.getInt();
        int clientType = in.getInt();
        int command = in.getInt();
        String text = "";
        if (in.remaining() >= 4) {
            int length = Math.min(in.getInt(), in.remaining());
            text = new String(packet, in.position(), length, StandardCharsets.UTF_8);
        }
        synchronized (this) {
            reports.add(new Report(url, clientType, command, text));
        }

        String reply = replies.get(command);
        if (reply == null) {
            return new BasicHttpResponse(HttpVersion.HTTP_1_1, 404, "Not Found");
        }
        byte[] replyBytes = reply.getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = ByteBuffer.allocate(HEADER_LENGTH + 4 + replyBytes.length);
        out.putInt(HEADER_LENGTH).putInt(VERSION)
                .putInt(clientType == LARGE_CLIENT_TYPE ? LARGE_CLIENT_TYPE : SERVER_CLIENT_TYPE)
                .putInt(command).putInt(replyBytes.length).put(replyBytes);
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new ByteArrayEntity(out.array()));
        return response;
    }
}
