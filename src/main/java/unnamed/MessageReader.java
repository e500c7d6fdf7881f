package unnamed;

import java.io.IOException;

/**
 * The packed bytes ObjectUnpacker reads: each read takes the next bytes; next() ends a value.
 */
public interface MessageReader {

    boolean hasNext();

    byte readByte() throws IOException;

    short readShort() throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    float readFloat() throws IOException;

    double readDouble() throws IOException;

    void read(byte[] buffer, int offset, int length) throws IOException;

    void next();
}
