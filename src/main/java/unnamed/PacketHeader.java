package unnamed;

/**
 * The 16-byte header of a packet to or from the EMM server: four big-endian ints, the header
 * length, the protocol version, the client type (1001 the app, 2001 large requests) and the
 * method (the request code).
 */
public final class PacketHeader {
    public static final int HEADER_LENGTH = 16;
    public static final int PROTOCOL_VERSION = 1;

    public int length = HEADER_LENGTH;
    public int version = PROTOCOL_VERSION;
    public int clientType;
    public int method;

    public PacketHeader() {
    }

    public PacketHeader(int clientType, int method) {
        this.clientType = clientType;
        this.method = method;
    }
}
