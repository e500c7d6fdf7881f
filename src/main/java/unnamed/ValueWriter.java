package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Writes values in the packed form ObjectUnpacker reads: a type byte, then the value (MessagePack
 * layout; 0xc1 marks a date, its time as a 64-bit number).
 */
public class ValueWriter {

    private final ByteWriter out;

    public ValueWriter(ByteWriter out) {
        this.out = out;
    }

    public void writeNil() throws IOException {
        out.writeByte(0xc0);
    }

    public void write(Boolean value) throws IOException {
        out.writeByte(value ? 0xc3 : 0xc2);
    }

    public void write(Byte value) throws IOException {
        write(value.longValue());
    }

    public void write(Short value) throws IOException {
        write(value.longValue());
    }

    public void write(Integer value) throws IOException {
        write(value.longValue());
    }

    public void write(Long value) throws IOException {
        write(value.longValue());
    }

    private void write(long value) throws IOException {
        if (value >= -32 && value <= 127) {
            out.writeByte((int) value);
        } else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            out.writeByte(0xd0);
            out.writeByte((int) value);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            out.writeByte(0xd1);
            out.writeShort((int) value);
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            out.writeByte(0xd2);
            out.writeInt((int) value);
        } else {
            out.writeByte(0xd3);
            out.writeLong(value);
        }
    }

    public void write(Float value) throws IOException {
        out.writeByte(0xca);
        out.writeFloat(value);
    }

    public void write(Double value) throws IOException {
        out.writeByte(0xcb);
        out.writeDouble(value);
    }

    public void write(Date value) throws IOException {
        out.writeByte(0xc1);
        out.writeLong(value.getTime());
    }

    public void write(String value) throws IOException {
        write(value.getBytes(StandardCharsets.UTF_8));
    }

    public void write(byte[] value) throws IOException {
        int n = value.length;
        if (n <= 31) {
            out.writeByte(0xa0 | n);
        } else if (n <= 0xffff) {
            out.writeByte(0xda);
            out.writeShort(n);
        } else {
            out.writeByte(0xdb);
            out.writeInt(n);
        }
        out.write(value);
    }

    public void beginArray(int size) throws IOException {
        if (size <= 15) {
            out.writeByte(0x90 | size);
        } else if (size <= 0xffff) {
            out.writeByte(0xdc);
            out.writeShort(size);
        } else {
            out.writeByte(0xdd);
            out.writeInt(size);
        }
    }

    public void endArray() {
    }

    public void beginMap(int size) throws IOException {
        if (size <= 15) {
            out.writeByte(0x80 | size);
        } else if (size <= 0xffff) {
            out.writeByte(0xde);
            out.writeShort(size);
        } else {
            out.writeByte(0xdf);
            out.writeInt(size);
        }
    }

    public void endMap() {
    }
}
