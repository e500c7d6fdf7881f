/*
 * Stand-in for the video-meeting server (the meeting domain's message channel,
 * /aliyunmeeting/websocket/channelwithauth, that unnamed.WebSocketInitializer and
 * WebSocketMessageChannel talk to). A plain stand-in: a WebSocket server on this machine's loopback
 * that keeps the meetings opened on it and answers the requests a joining client sends (register
 * with the meeting token, ICE server list, meeting info, client config) so the meeting screen
 * proceeds; it carries no media and commands no other machine.
 */
package standin.meeting;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MeetingServer {
    private static final MeetingServer INSTANCE = new MeetingServer();
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** A meeting opened on the server: what a client joins it with, and who is in it. */
    public static final class Meeting {
        public final String code;
        public final String uuid = UUID.randomUUID().toString();
        public final String token = UUID.randomUUID().toString();
        public final String domain;
        public final String masterUserId;
        public final String masterMemberUuid;
        final long appointmentId;
        final int roomId;
        public final List<String> members = new ArrayList<>();

        Meeting(String code, String domain, String masterUserId, String masterMemberUuid, long appointmentId) {
            this.code = code;
            this.domain = domain;
            this.masterUserId = masterUserId;
            this.masterMemberUuid = masterMemberUuid;
            this.appointmentId = appointmentId;
            this.roomId = (int) appointmentId;
        }
    }

    private final Map<String, Meeting> byUuid = new HashMap<>();
    private final Map<String, Meeting> byToken = new HashMap<>();
    private ServerSocket server;
    private long nextAppointment = 1;

    public static MeetingServer getInstance() {
        return INSTANCE;
    }

    /** Opens a meeting whose master is masterUserId (his member uuid in it: masterMemberUuid). */
    public synchronized Meeting open(String code, String masterUserId, String masterMemberUuid) {
        Meeting m = new Meeting(code, "localhost:" + start(), masterUserId, masterMemberUuid, nextAppointment++);
        byUuid.put(m.uuid, m);
        byToken.put(m.token, m);
        return m;
    }

    private int start() {
        if (server == null) {
            try {
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new IllegalStateException("meeting server cannot listen", e);
            }
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        Thread t = new Thread(() -> serve(s), "meeting-server-conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "meeting-server");
            accept.setDaemon(true);
            accept.start();
        }
        return server.getLocalPort();
    }

    /** One client connection: the WebSocket upgrade, then a JSON request and answer per text frame. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String key = null;
            String path = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                if (path == null) {
                    path = line.split(" ")[1];
                } else if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (key == null || path == null || !path.startsWith("/aliyunmeeting/websocket/")) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Meeting registered = null;
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = in.readUnsignedShort();
                } else if (len == 127) {
                    len = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 0x8) {
                    frame(out, 0x8, payload);
                    return;
                } else if (opcode == 0x9) {
                    frame(out, 0xA, payload);
                } else if (opcode == 0x1) {
                    JSONObject request = JSONObject.parseObject(new String(payload, StandardCharsets.UTF_8));
                    if ("register".equals(request.getString("messageType"))) {
                        JSONObject body = request.getJSONObject("body");
                        synchronized (this) {
                            registered = body == null ? null : byToken.get(body.getString("token"));
                        }
                    }
                    JSONObject answer = answer(request, registered);
                    if (answer != null) {
                        frame(out, 0x1, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The answer to one request (null: none, for messages that only inform the server). */
    private synchronized JSONObject answer(JSONObject request, Meeting registered) {
        String requestId = request.getString("requestId");
        String kind = request.getString("messageType");
        JSONObject body = request.getJSONObject("body");
        if (requestId == null || "memberlist".equals(kind) || "info".equals(kind)) {
            return null;
        }
        JSONObject answer = new JSONObject();
        answer.put("requestId", requestId);
        answer.put("response", true);
        answer.put("messageType", kind);
        JSONObject data = new JSONObject();
        if (registered == null) {
            answer.put("responseCode", 401);
            answer.put("responseMsg", "not registered with a meeting token");
            return answer;
        }
        if ("meetinginfo".equals(kind)) {
            String memberUuid = body == null ? null : body.getString("memberUuid");
            Meeting m = body == null ? null : byUuid.get(body.getString("meetingUuid"));
            if (m != registered || memberUuid == null) {
                answer.put("responseCode", 404);
                answer.put("responseMsg", "no such meeting");
                return answer;
            }
            if (!m.members.contains(memberUuid)) {
                m.members.add(memberUuid);
            }
            data.put("roomid", m.roomId);
            data.put("appointmentId", m.appointmentId);
            data.put("mcuAppointmentId", 0);
            data.put("masterUserId", m.masterUserId);
            data.put("masterMemberUUID", m.masterMemberUuid);
            JSONObject member = new JSONObject();
            member.put("memberUUID", memberUuid);
            data.put("memberInfo", member);
        } else if ("geticeserverlist".equals(kind)) {
            data.put("iceServerList", new JSONArray());
        } else if ("getclientconfig".equals(kind)) {
            data.put("mediaSDKConfig", "{}");
        }
        answer.put("responseCode", 200);
        answer.put("data", data.toJSONString());
        return answer;
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) {
            f.write(payload.length);
        } else if (payload.length < 65536) {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length & 0xff);
        } else {
            f.write(127);
            for (int i = 7; i >= 0; i--) {
                f.write((int) ((long) payload.length >> (8 * i)) & 0xff);
            }
        }
        f.write(payload);
        synchronized (out) {
            out.write(f.toByteArray());
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1; c = in.read()) {
            if (c == '\n') {
                return line.toString().trim();
            }
            line.append((char) c);
        }
        return line.length() == 0 ? null : line.toString();
    }
}
