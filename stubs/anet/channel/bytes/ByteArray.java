// Stand-in for the network library's byte buffer (anet.channel.bytes.ByteArray, not published): a
// buffer and the length of the valid data in it, as response chunks are handed to callbacks.
package anet.channel.bytes;

public class ByteArray {
    private final byte[] buffer;
    private final int dataLength;

    public ByteArray(byte[] buffer, int dataLength) {
        this.buffer = buffer;
        this.dataLength = dataLength;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return dataLength;
    }
}
