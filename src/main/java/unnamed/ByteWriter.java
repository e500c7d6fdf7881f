package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the bytes of packed values to a stream, big-endian.
 */
public class ByteWriter {

    private final DataOutputStream out;

    public ByteWriter(DataOutputStream out) {
        this.out = out;
    }

    public void writeByte(int value) throws IOException {
        out.writeByte(value);
    }

    public void writeShort(int value) throws IOException {
        out.writeShort(value);
    }

    public void writeInt(int value) throws IOException {
        out.writeInt(value);
    }

    public void writeLong(long value) throws IOException {
        out.writeLong(value);
    }

    public void writeFloat(float value) throws IOException {
        out.writeFloat(value);
    }

    public void writeDouble(double value) throws IOException {
        out.writeDouble(value);
    }

    public void write(byte[] bytes) throws IOException {
        out.write(bytes);
    }

    public void close() throws IOException {
        out.flush();
    }
}
