/*
 * Stand-in for the video-meeting server (the meeting domain's message channel,
 * /aliyunmeeting/websocket/channelwithauth, that unnamed.WebSocketInitializer and
 * WebSocketMessageChannel talk to). A plain stand-in: a WebSocket server on this machine's loopback
 * that keeps the meetings opened on it and answers the requests a joining client sends (register
 * with the meeting token, ICE server list, meeting info, client config) so the meeting screen
 * proceeds; it carries no media and commands no other machine. The channel listens on two loopback
 * ports, plain (ws: a meeting's domain) and TLS (wss: its secureDomain); the TLS certificate is a
 * self-signed one for localhost, and the server makes it the JVM's trust store
 * (javax.net.ssl.trustStore) when it starts listening, since the app's meeting client
 * (MeetingSdkProvider) trusts the platform's store.
 * It also answers the gateway's meeting calls (MeetingApiImpl: /gov/meeting/govCreateMeeting,
 * govJoinMeeting and inviteMeeting, in process through anetwork.channel.degrade.DegradableNetwork): a
 * created meeting is opened here, its creator (the account whose access_token
 * standin.signin.SignInServer handed out) its master, and each invitee in its members is handed the
 * invitation through the IM server (com.alibaba.android.ark.SyncPackages), as the "video" window
 * model the app's meeting module opens its confirm screen from; a joined one is looked up by its
 * code; an invite (the participants tab's Invite) hands the invitation to the members it names, in
 * a meeting looked up by its code; all hand out the meeting's secure domain, as the app joins over
 * TLS (UserConfig.securityTransport).
 * A member who asked for the member list is told it (status event 22: each member's uuid, account,
 * name and call state) and told it again whenever someone joins the meeting (asks for its info)
 * or leaves it (closes his channel), the one who left marked offline. A member who mutes or unmutes a
 * member's sound or video (mute, vmute) has it kept, and the members are told that member's state
 * (status event 4 for the sound, 9 for the video). A meeting ended for all (hangupall) is closed: its
 * other members are told the room is destroyed (status event 25).
 */
package standin.meeting;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.alibaba.android.ark.SyncPackages;
import com.alibaba.taurus.im.base.idl.WindowModel;

import standin.signin.SignInServer;
import unnamed.CodecFactory;

public class MeetingServer {
    private static final MeetingServer INSTANCE = new MeetingServer();
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    /** PKCS12: the server's EC key and its self-signed certificate for localhost / 127.0.0.1. */
    private static final String KEY_STORE = "MIIEMAIBAzCCA9oGCSqGSIb3DQEHAaCCA8sEggPHMIIDwzCCAToGCSqGSIb3DQEHAaCCASsEggEnMIIBIzCCAR8GCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQ4dOm5sQZB7T2ulZpdLvGM7Z58SQICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEOCudLeZ2nNhuo3pE1jrNrIEULBnk7wZs5z+SjqWwUvnEC3BUjwtt6ZyfN9GSbmGmIFfcJgEzCXeVsIGv6o9taCz7hzTHG8zvgm0totfrsRXQvDvSwdqnFuoYkGawTr47enZMVAwKwYJKoZIhvcNAQkUMR4eHABtAGUAZQB0AGkAbgBnAC0AcwBlAHIAdgBlAHIwIQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzMxOTQzNzE0NjCCAoEGCSqGSIb3DQEHBqCCAnIwggJuAgEAMIICZwYJKoZIhvcNAQcBMGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBRSaYa7jVd+JAFTn6SWCsFf1hGMawICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEAV5dbk8D7ihonKrMOR43n+AggHwYegKR9VyfuLw8wUViHJ5asbauiOA4T637ztT89rw9mmBhsdbjXy3TIBE6Sw4Mdky9NLgdeXRxUIfAubkt5v9DHx3ihqiklL+W3kMt/OC94JZ5msKBAzPRJdNqmDx5LUuTpFqKk3uiIKrmRuFD9Dx7oLDlOeKAHwL72B8fQaUagdKlIo4YBi9dNZOmLkfmewBVfF4fHVvNx6Czszx3sGYp/Dc+VtwSA1zhvGYUALHVXCVPanfi+wxVtGspQqxEHzMVcZDNZv8w/O7UPRB+I+8uh9LeuR1dbRetbTR+iRTvxFgOnXTfsyH7o6bIkdR6SdWryuhuE3thj7YW7rfpzav8/ZsIeYnsrkjOZka0KsLDYXHl6kYGls1gudg7cLqdNy3p14FWAsdJXYCG8Io/EnkwfGsaIlyCGiOUuzAQKwD+ZRzZ+vvRiw0ab3h6n73l2G/+y5N8YE7zUX5flEPje+KHj/RKVaoTNn8rwFHJfC45fjdxmYXTdUP395ZWfjJdxUgpAxsA/j9ZVTLOOLlCh88dGK8YOEO2+FQMv5g36pfGQDZtRpWpaPqL/CWZ7Kdm4so1cVpL9IzVk2n75iDlMSHgOpLgx4fwpO4T1dvW8nYQuSv4MkRxlaWSAA97NVRdpxes99PbtOZHUtGJ4ng0RMQSTBNMDEwDQYJYIZIAWUDBAIBBQAEICszMIOyG3oz4dDqEUVY57HZhQJ7OWtW/LNDmEcb4xKOBBQSgXgpbDd584+IYyk8hmLxmeRKmQICJxA=";
    private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();

    /** A meeting opened on the server: what a client joins it with, and who is in it. */
    public static final class Meeting {
        public final String code;
        public final String uuid = UUID.randomUUID().toString();
        public final String token = UUID.randomUUID().toString();
        public final String domain;
        public final String secureDomain;
        public final String masterUserId;
        public final String masterMemberUuid;
        final long appointmentId;
        final int roomId;
        String name;
        public final List<String> members = new ArrayList<>();
        /** member uuid -> the account the gateway handed it to. */
        final Map<String, String> accounts = new HashMap<>();
        /** The members who muted their sound, and those who stopped their video. */
        final Set<String> muted = new HashSet<>();
        final Set<String> videoOff = new HashSet<>();

        Meeting(String code, String domain, String secureDomain, String masterUserId, String masterMemberUuid, long appointmentId) {
            this.code = code;
            this.domain = domain;
            this.secureDomain = secureDomain;
            this.masterUserId = masterUserId;
            this.masterMemberUuid = masterMemberUuid;
            this.appointmentId = appointmentId;
            this.roomId = (int) appointmentId;
        }
    }

    private final Map<String, Meeting> byUuid = new HashMap<>();
    private final Map<String, Meeting> byToken = new HashMap<>();
    private final Map<String, Meeting> byCode = new HashMap<>();
    private final List<Connection> connections = new ArrayList<>();
    private ServerSocket server;
    private ServerSocket secureServer;
    private long nextAppointment = 1;

    public static MeetingServer getInstance() {
        return INSTANCE;
    }

    /** Opens a meeting whose master is masterUserId (his member uuid in it: masterMemberUuid). */
    public synchronized Meeting open(String code, String masterUserId, String masterMemberUuid) {
        start();
        Meeting m = new Meeting(code, "localhost:" + server.getLocalPort(), "localhost:" + secureServer.getLocalPort(),
                masterUserId, masterMemberUuid, nextAppointment++);
        byUuid.put(m.uuid, m);
        byToken.put(m.token, m);
        byCode.put(code, m);
        return m;
    }

    /** True for the gateway paths this server answers. */
    public boolean handles(String path) {
        return path != null && (path.endsWith("/gov/meeting/govCreateMeeting") || path.endsWith("/gov/meeting/govJoinMeeting")
                || path.endsWith("/gov/meeting/inviteMeeting"));
    }

    /**
     * The gateway's answer to a meeting call: its envelope (success, content) holding the business
     * response, whose data is the meeting as the client joins it (CreateMeetingResp's fields).
     * Create opens a meeting (its creator is its master); join finds the meeting by meetingCode and
     * gives the caller a member uuid of his own; invite finds it so and hands the invitation to its
     * members, answering the meeting with the caller's own member uuid in it.
     */
    public synchronized byte[] gateway(String path, Map<String, String> params) {
        JSONObject biz = new JSONObject();
        Meeting m;
        String memberUuid = UUID.randomUUID().toString();
        Long account = SignInServer.getInstance().accountOf(params.get("access_token"));
        String caller = account == null ? null : account.toString();
        if (path.endsWith("/govCreateMeeting")) {
            m = open(String.valueOf(880000 + nextAppointment), caller, memberUuid);
            m.name = params.get("meetingName");
            invite(m, caller, params.get("members"));
        } else {
            m = byCode.get(params.get("meetingCode"));
            if (m != null && path.endsWith("/inviteMeeting")) {
                invite(m, caller, params.get("members"));
                for (String uuid : m.members) {
                    if (caller != null && caller.equals(m.accounts.get(uuid))) {
                        memberUuid = uuid;
                    }
                }
            }
        }
        if (m == null) {
            biz.put("success", false);
            biz.put("responseCode", "404");
            biz.put("responseMessage", "no meeting with code " + params.get("meetingCode"));
        } else {
            m.accounts.put(memberUuid, caller);
            JSONObject meeting = new JSONObject();
            meeting.put("meetingUuid", m.uuid);
            meeting.put("meetingCode", m.code);
            meeting.put("memberUuid", memberUuid);
            meeting.put("meetingDomain", m.secureDomain);
            meeting.put("meetingAppId", "standin");
            meeting.put("meetingToken", m.token);
            biz.put("success", true);
            biz.put("responseCode", "200");
            biz.put("data", meeting.toJSONString());
        }
        JSONObject envelope = new JSONObject();
        envelope.put("success", true);
        envelope.put("content", biz.toJSONString());
        return envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Hands each invitee (account ids, comma-separated) other than the inviter the invitation, the
     * "video" window model (sync business type 51, data type 51002) whose payload names the meeting
     * and its inviter.
     */
    private void invite(Meeting m, String inviter, String invitees) {
        String[] own = inviter == null ? null : SignInServer.getInstance().nameAndRealmOf(Long.parseLong(inviter));
        JSONObject payload = new JSONObject();
        payload.put("meetingId", m.code);
        payload.put("meetingName", m.name);
        payload.put("remindMsg", m.name);
        payload.put("senderUid", inviter);
        payload.put("senderName", own == null ? null : own[0]);
        payload.put("joinNum", m.members.size());
        for (String invitee : invitees == null ? new String[0] : invitees.split(",")) {
            if (!invitee.trim().isEmpty() && !invitee.trim().equals(inviter)) {
                WindowModel window = new WindowModel();
                window.bizChannel = "video";
                window.payload = payload.toJSONString();
                window.msgId = UUID.randomUUID().toString();
                window.msgTime = System.currentTimeMillis();
                try {
                    SyncPackages.push(invitee.trim(), 51, 51002, CodecFactory.create("p").encode(window, false));
                } catch (Exception e) {
                    throw new IllegalStateException("the invitation cannot be packed", e);
                }
            }
        }
    }

    private void start() {
        if (server == null) {
            try {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEY_STORE)), KEY_STORE_PASSWORD);
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, KEY_STORE_PASSWORD);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), null, null);
                trust(keys.getCertificate("meeting-server"));
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                secureServer = context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("meeting server cannot listen", e);
            }
            accept(server);
            accept(secureServer);
        }
    }

    private void accept(ServerSocket listening) {
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = listening.accept();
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

    /** Makes the platform's trust store hold (only) this server's certificate. */
    private static void trust(java.security.cert.Certificate certificate) throws IOException, GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("meeting-server", certificate);
        File file = File.createTempFile("meeting-server-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trusted.store(out, KEY_STORE_PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(KEY_STORE_PASSWORD));
    }

    /** One client connection: the WebSocket upgrade, then a JSON request and answer per text frame. */
    private void serve(Socket socket) {
        Connection connection = null;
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
            connection = new Connection(out);
            synchronized (this) {
                connections.add(connection);
            }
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
                    break;
                } else if (opcode == 0x9) {
                    frame(out, 0xA, payload);
                } else if (opcode == 0x1) {
                    JSONObject request = JSONObject.parseObject(new String(payload, StandardCharsets.UTF_8));
                    if ("register".equals(request.getString("messageType"))) {
                        JSONObject body = request.getJSONObject("body");
                        synchronized (this) {
                            connection.meeting = body == null ? null : byToken.get(body.getString("token"));
                        }
                    }
                    JSONObject answer = answer(request, connection);
                    if (answer != null) {
                        frame(out, 0x1, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
                    }
                    String kind = request.getString("messageType");
                    if ("meetinginfo".equals(kind) && connection.memberUuid != null) {
                        tellMembers(connection.meeting, null);
                    } else if (("mute".equals(kind) || "vmute".equals(kind)) && connection.meeting != null) {
                        tellState(connection.meeting, request.getJSONObject("body").getString("memberUuid"), "vmute".equals(kind) ? 9 : 4);
                    } else if ("hangupall".equals(kind) && connection.meeting != null) {
                        end(connection.meeting, connection);
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        }
        if (connection != null) {
            left(connection);
        }
    }

    /** A connection closed: its member has left his meeting, which its other members are told. */
    private synchronized void left(Connection connection) {
        connections.remove(connection);
        Meeting m = connection.meeting;
        if (m != null && connection.memberUuid != null && m.members.contains(connection.memberUuid)) {
            tellMembers(m, connection.memberUuid);
            m.members.remove(connection.memberUuid);
        }
    }

    /** Closes m for all: each of its other members' channels is told the room is destroyed. */
    private synchronized void end(Meeting m, Connection by) {
        JSONObject event = new JSONObject();
        event.put("topic", "meeting_status");
        event.put("messageType", "status");
        event.put("data", new JSONObject().fluentPut("body", new JSONObject().fluentPut("eventId", 25)).toJSONString());
        m.members.clear();
        byUuid.remove(m.uuid);
        byToken.remove(m.token);
        byCode.remove(m.code);
        for (Connection c : connections) {
            if (c.meeting == m && c != by) {
                try {
                    frame(c.out, 0x1, event.toJSONString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // that client went away
                }
            }
        }
    }

    /** Tells the members of m who asked for the member list the state of one member (status event eventId). */
    private synchronized void tellState(Meeting m, String uuid, int eventId) {
        JSONObject body = new JSONObject();
        body.put("eventId", eventId);
        body.put("memberUUID", uuid);
        body.put("callState", callState(m, uuid, null));
        tell(m, new JSONObject().fluentPut("topic", "meeting_status").fluentPut("messageType", "status")
                .fluentPut("data", new JSONObject().fluentPut("body", body).toJSONString()));
    }

    /** Tells the members of m who asked for the member list who is in it now (and who has left it). */
    private synchronized void tellMembers(Meeting m, String leaving) {
        tell(m, memberList(m, leaving, null));
    }

    private synchronized void tell(Meeting m, JSONObject event) {
        for (Connection c : connections) {
            if (c.meeting == m && c.listening) {
                try {
                    frame(c.out, 0x1, event.toJSONString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // that client went away; its own connection tells the others
                }
            }
        }
    }

    /**
     * The status event 22 listing the members of m: each one's uuid, account (empId), name and call
     * state, online but for the one leaving.
     */
    private static JSONObject memberList(Meeting m, String leaving, String requestId) {
        JSONArray list = new JSONArray();
        for (String uuid : m.members) {
            String account = m.accounts.get(uuid);
            String[] own = account == null ? null : SignInServer.getInstance().nameAndRealmOf(Long.parseLong(account));
            JSONObject member = new JSONObject();
            member.put("memberUUID", uuid);
            member.put("memberType", 1);
            member.put("empId", account);
            member.put("displayName", own == null ? null : own[0]);
            member.put("callState", callState(m, uuid, leaving));
            list.add(member.toJSONString());
        }
        JSONObject body = new JSONObject();
        body.put("eventId", 22);
        body.put("memberList", list);
        JSONObject event = new JSONObject();
        if (requestId != null) {
            event.put("requestId", requestId);
        }
        event.put("topic", "meeting_status");
        event.put("messageType", "memberlist");
        event.put("data", new JSONObject().fluentPut("body", body).toJSONString());
        return event;
    }

    /** A member's call state: online but for the one leaving, his sound and video on or off. */
    private static JSONObject callState(Meeting m, String uuid, String leaving) {
        JSONObject callState = new JSONObject();
        callState.put("online", uuid.equals(leaving) ? 0 : 1);
        callState.put("mute", m.muted.contains(uuid) ? 1 : 0);
        callState.put("vmute", m.videoOff.contains(uuid) ? 1 : 0);
        return callState;
    }

    /** A client's channel: the meeting it registered with, its member uuid once it asked for the meeting, and whether it asked for the member list. */
    private static final class Connection {
        final OutputStream out;
        Meeting meeting;
        String memberUuid;
        boolean listening;

        Connection(OutputStream out) {
            this.out = out;
        }
    }

    /** The answer to one request (null: none, for messages that only inform the server). */
    private synchronized JSONObject answer(JSONObject request, Connection connection) {
        String requestId = request.getString("requestId");
        String kind = request.getString("messageType");
        JSONObject body = request.getJSONObject("body");
        Meeting registered = connection.meeting;
        if ("memberlist".equals(kind) && registered != null) {
            connection.listening = true;
            return memberList(registered, null, requestId);
        }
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
            connection.memberUuid = memberUuid;
            data.put("roomid", m.roomId);
            data.put("appointmentId", m.appointmentId);
            data.put("mcuAppointmentId", 0);
            data.put("masterUserId", m.masterUserId);
            data.put("masterMemberUUID", m.masterMemberUuid);
            JSONObject member = new JSONObject();
            member.put("memberUUID", memberUuid);
            data.put("memberInfo", member);
        } else if (("mute".equals(kind) || "vmute".equals(kind)) && body != null) {
            Set<String> state = "mute".equals(kind) ? registered.muted : registered.videoOff;
            if (body.getBooleanValue("status")) {
                state.add(body.getString("memberUuid"));
            } else {
                state.remove(body.getString("memberUuid"));
            }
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
