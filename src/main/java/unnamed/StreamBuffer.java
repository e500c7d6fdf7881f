package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A MessageReader over the first length bytes of a stream.
 */
public class StreamBuffer implements MessageReader {

    private final DataInputStream in;
    private final int length;
    private int position;

    public StreamBuffer(InputStream in, int length) {
        this.in = new DataInputStream(in);
        this.length = length;
    }

    @Override
    public boolean hasNext() {
        return position < length;
    }

    @Override
    public byte readByte() throws IOException {
        position += 1;
        return in.readByte();
    }

    @Override
    public short readShort() throws IOException {
        position += 2;
        return in.readShort();
    }

    @Override
    public int readInt() throws IOException {
        position += 4;
        return in.readInt();
    }

    @Override
    public long readLong() throws IOException {
        position += 8;
        return in.readLong();
    }

    @Override
    public float readFloat() throws IOException {
        position += 4;
        return in.readFloat();
    }

    @Override
    public double readDouble() throws IOException {
        position += 8;
        return in.readDouble();
    }

    @Override
    public void read(byte[] buffer, int offset, int count) throws IOException {
        position += count;
        in.readFully(buffer, offset, count);
    }

    @Override
    public void next() {
    }
}
