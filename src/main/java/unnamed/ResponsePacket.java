package unnamed;

/** The answer of the EMM server to one packet: status 1 when it answered, and its text as UTF-8 bytes (or null). */
public final class ResponsePacket {
    public int status;
    public byte[] data;

    public ResponsePacket(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }
}
