package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

import java.nio.charset.StandardCharsets;

/**
 * Posts packets to the EMM server over HTTP: account messages (sendMessage) to the user server,
 * device and policy commands (send) to the MAM server. The server's answer packet is unpacked into
 * a ResponsePacket (the UTF-8 bytes of the answer text), read with getResponse; a failed exchange
 * is logged and leaves a packet with status 0 and no data.
 */
public final class RequestClient {
    private final HttpClient httpClient;
    private final String userServerUrl;
    private final String mamServerUrl;
    private String serverUrl;
    private ResponsePacket response;

    public RequestClient(HttpClient httpClient, String userServerUrl, String mamServerUrl) {
        this.httpClient = httpClient;
        this.userServerUrl = userServerUrl;
        this.mamServerUrl = mamServerUrl;
    }

    public synchronized void sendMessage(byte[] packet) {
        post(userServerUrl, packet);
    }

    public synchronized void send(byte[] packet) {
        post(mamServerUrl, packet);
    }

    private void post(String url, byte[] packet) {
        serverUrl = url;
        response = new ResponsePacket(0, null);
        try {
            exchange(url, packet);
        } catch (Exception e) {
            Logger8.error("RequestClient", "exchange with " + url + " failed: " + e);
        }
    }

    private void exchange(String url, byte[] packet) throws Exception {
        HttpPost post = new HttpPost(url);
        post.setEntity(new ByteArrayEntity(packet));
        HttpResponse httpResponse = httpClient.execute(post);
        int code = httpResponse.getStatusLine().getStatusCode();
        byte[] body = httpResponse.getEntity() == null ? null : EntityUtils.toByteArray(httpResponse.getEntity());
        if (code != 200 || body == null || body.length < PacketHeader.HEADER_LENGTH + 4) {
            Logger8.error("RequestClient", "server answered " + code + " to " + url);
            return;
        }
        String text = PacketCodec.readResponseString(PacketCodec.parsePacket(body));
        response = new ResponsePacket(1, text.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized ResponsePacket getResponse() {
        return response;
    }

    /** Closes the connections of the HTTP client; no packet can be sent afterwards. */
    public synchronized void close() {
        httpClient.getConnectionManager().shutdown();
    }

    /** The URL of the last packet sent. */
    public synchronized String getServerUrl() {
        return serverUrl;
    }
}
