package unnamed;

/** The answer of the EMM server to one packet: status 1 when it answered, and its text (or null). */
public final class ResponsePacket {
    public int status;
    public String data;

    public ResponsePacket(int status, String data) {
        this.status = status;
        this.data = data;
    }
}
