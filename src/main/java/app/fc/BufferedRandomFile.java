/*
 * Wraps a RandomAccessFile with one byte buffer that serves both reads and writes. Values are
 * mostly little-endian; writeShortBE, writeIntBE, writeLongBE and readUnsignedShort use big-endian
 * order. The buffer mirrors the file from bufferOffset: bufferPos is the cursor inside it, and
 * bufferValid counts the bytes that hold file data or new writes, so position() is bufferOffset
 * plus bufferPos. Reads refill through fillBuffer, which writes nothing back, while writes empty
 * the buffer through flush, which writes only when the file was opened writable. seek, setLength
 * and copyTo move or trim this window, and checked exceptions escape unchecked through
 * sneakyThrow.
 */
package app.fc;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomFile implements RecordReader {
    /**
     * Uses a 4096-byte buffer, as do the other constructors that take no size.
     */
    public BufferedRandomFile(File file, String mode) {
        this(file, mode, 4096);
    }

    public BufferedRandomFile(String path, String mode) {
        this(new File(path), mode, 4096);
    }

    public BufferedRandomFile(String path, String mode, int bufferSize) {
        this(new File(path), mode, bufferSize);
    }

    /**
     * Opens the file at once, and any failure to open it is thrown unchecked.
     */
    public BufferedRandomFile(File file, String mode, int bufferSize) {
        File fle = file;
        String mode1 = mode;
        int bufferSize1 = bufferSize;

        openFile(fle, mode1, bufferSize1);
    }

    /**
     * Flush writes the buffer back only when the mode is exactly rw, so a mode such as r never
     * changes the file. length caches the file size at open.
     */
    private void openFile(File file, String mode, int bufferSize) {
        try {
            File newFile = file;
            // the writers open their temporary streams with mode "": written and read back
            String mode1 = mode.length() == 0 ? "rw" : mode;
            int bufferSize1 = bufferSize;

            this.file = newFile;
            raf = new RandomAccessFile(file, mode1);
            buffer = new byte[bufferSize1];
            bufferCapacity = bufferSize1;
            raf.seek(0L);
            writable = mode1.equals("rw");
            length = raf.length();

        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Refills the buffer from the cursor's file position and writes nothing back.
     */
    private void fillBuffer() {
        try {
            // Moving the offset by bufferPos drops the consumed bytes but reads the unconsumed
            // ones again: with bufferOffset 0, bufferPos 4094 and 4096 valid bytes, the read
            // starts at file offset 4094, so the two unread bytes land at index 0.
            bufferOffset += bufferPos;
            raf.seek(bufferOffset);
            bufferValid = raf.read(buffer, 0, bufferCapacity);
            // read returns -1 at end of file, and clamping it to 0 leaves an empty window, so the
            // next read tries to refill again.
            if (bufferValid < 0)
                bufferValid = 0;

            bufferPos = 0;

        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Refills only once the cursor has used every valid byte.
     */
    @Override
    public final byte readByte() {
        if (bufferPos >= bufferValid)
            fillBuffer();
        return buffer[bufferPos++];
    }

    /**
     * Returns null when len is 0 or less. Mode 1 reads len two-byte chars, low byte first; any
     * other mode reads len single bytes decoded as ISO-8859-1, with each zero byte replaced by
     * byte 44.
     */
    @Override
    public final String readString(int len, int mode) {
        try {
            int length = len;
            String str = null;
            if (length > 0) {
                int i;
                if (mode == 1) {
                    int j;
                    charBuffer = new char[length];
                    // The string is read straight from the buffer when all 2*len bytes are there.
                    // Otherwise the buffer is refilled once, and if even a fresh buffer cannot
                    // hold them (len 3000 needs 6000 bytes against 4096), the chars are read one
                    // by one through readChar, which refills as it goes.
                    if (bufferPos + length * 2 > bufferValid) {
                        fillBuffer();
                        if (length * 2 > bufferValid) {
                            for (i = 0; i < length; ++i)
                                charBuffer[i] = readChar();
                        } else {
                            for (j = 0; j < length; ++j) {
                                charBuffer[j] = (char) (
                                        ((buffer[bufferPos++] & 0xFF) << 0) + ((buffer[bufferPos++] & 0xFF) << 8));
                            }
                        }
                    } else {
                        for (j = 0; j < length; ++j) {
                            charBuffer[j] = (char) (
                                    ((buffer[bufferPos++] & 0xFF) << 0) + ((buffer[bufferPos++] & 0xFF) << 8));
                        }
                    }
                    str = String.valueOf(charBuffer);

                } else {
                    byteBuffer = new byte[length];
                    for (i = 0; i < length; ++i) {
                        byteBuffer[i] = readByte();
                        if (byteBuffer[i] == 0)
                            byteBuffer[i] = 44;
                    }

                    str = new String(byteBuffer, "8859_1");
                }
            }

            return str;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Flushes only when the buffer is full. bufferValid grows only when the write passes the old
     * end of the data, so overwriting inside the buffer keeps it.
     */
    public final void writeByte(int b) throws IOException {
        if (bufferPos >= bufferCapacity)
            flush();
        buffer[bufferPos++] = (byte) b;
        if (bufferPos > bufferValid)
            bufferValid = bufferPos;
    }

    /**
     * Overwrites a byte at an absolute position at or before the cursor, and the cursor does not
     * move. A position inside the buffer is changed in memory and reaches the file at the next
     * flush; an earlier position goes straight to the file, which moves the file pointer, and
     * flush and fillBuffer seek to bufferOffset before they touch the file. A position past the
     * cursor throws IOException.
     */
    public void writeByteAt(int pos, byte b) throws IOException {
        int pos1 = pos;
        byte b1 = b;
        if (pos1 > bufferOffset + bufferPos)
            throw new IOException();
        if (pos1 >= bufferOffset) {
            buffer[pos1 - (int) bufferOffset] = b1;
        } else {
            raf.seek(pos1);
            raf.write(b1);
        }
    }

    /**
     * readOnly chooses how the current window is dropped: fillBuffer discards it, while flush
     * first writes it back.
     */
    public void seek(int pos, boolean readOnly) {
        try {
            int pos1 = pos;
            boolean readOnly1 = readOnly;
            // The target lies before the window, so the buffer restarts empty at pos.
            if (pos1 < bufferOffset) {
                if (readOnly1)
                    fillBuffer();
                else flush();

                bufferOffset = pos1;
                bufferValid = 0;
                bufferPos = 0;
            } else if (pos1 <= bufferOffset + bufferValid) {
                bufferPos = pos1 - (int) bufferOffset;
            } else {
                if (readOnly1)
                    fillBuffer();
                else flush();

                // Seeking past the end of the file zero-fills the gap. With length 100 and pos
                // 120, bufferOffset becomes 100, 20 zero bytes are buffered and flushed, and on a
                // writable file the file grows to 120 bytes.
                if (pos1 > length && pos1 > bufferOffset + bufferPos) {
                    bufferOffset = length;
                    writeZeros(pos1 - ((int) bufferOffset + bufferPos));
                    flush();
                }
                raf.seek(pos1);
                bufferOffset = pos1;
                bufferValid = 0;
                bufferPos = 0;
            }

        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Writes 8 bytes little-endian and flushes first when fewer than 8 bytes are free: 0x0102
     * becomes 02 01 followed by six zero bytes.
     */
    public final void writeLong(long n) throws IOException {
        if (bufferPos + 8 > bufferCapacity) flush();

        buffer[bufferPos++] = (byte) (int) (n);
        buffer[bufferPos++] = (byte) (int) (n >>> 8);
        buffer[bufferPos++] = (byte) (int) (n >>> 16);
        buffer[bufferPos++] = (byte) (int) (n >>> 24);
        buffer[bufferPos++] = (byte) (int) (n >>> 32);
        buffer[bufferPos++] = (byte) (int) (n >>> 40);
        buffer[bufferPos++] = (byte) (int) (n >>> 48);
        buffer[bufferPos++] = (byte) (int) (n >>> 56);
        if (bufferPos > bufferValid) bufferValid = bufferPos;
    }

    /**
     * Copies up to i bytes from the cursor to the target and moves this file's cursor past the
     * bytes copied. Copying stops early when the source runs out, because a refill with no data
     * leaves key at 0.
     */
    @Override
    public void copyTo(RecordReader target, int i) {
        try {
            RandomAccessFile raFile;
            int maxSize = i;
            RecordReader stream1 = target;
            boolean bool1 = writable;
            // reading must not write the buffer back while copying
            writable = false;
            // key is the number of buffered bytes ready to copy.
            int key = bufferValid - bufferPos;
            if (key <= 0) {
                fillBuffer();
                key = bufferValid - bufferPos;
            }
            // Copies of 4096 bytes or more need the target to be a BufferedRandomFile. Its buffer
            // is flushed, and whole chunks go straight to its RandomAccessFile.
            if (maxSize >= 4096) {
                BufferedRandomFile secFile = (BufferedRandomFile) stream1;
                secFile.flush();
                raFile = secFile.raf;
                // Each pass copies the whole ready chunk. With i = 10000 and a full 4096-byte
                // buffer, two passes copy 8192 bytes and leave 1808 for the tail.
                while ((maxSize > 0) && (key > 0) && (maxSize >= key)) {
                    raFile.write(buffer, bufferPos, key);
                    // This target is the end of the buffered window, so seek only moves the cursor
                    // there, and the following fillBuffer loads the next chunk from that position.
                    seek((int) bufferOffset + bufferPos + key, true);
                    fillBuffer();
                    bufferPos = 0;
                    maxSize -= key;
                    key = bufferValid;

                }
                // The direct writes went around the target's buffer, so its offset and length are
                // taken again from its RandomAccessFile before buffered writes resume.
                secFile.bufferOffset = raFile.getFilePointer();
                secFile.length = raFile.length();
                // The tail is smaller than a chunk and goes through the target's own buffer.
                if ((maxSize > 0) && (key > 0)) {
                    secFile.writeBytes(buffer, bufferPos, maxSize);
                    bufferPos += maxSize;
                }
                writable = bool1;
            } else {
                // Smaller copies go through target.writeBytes, so any RecordReader works as the
                // target.
                while ((maxSize >= key) && (maxSize > 0) && (key > 0)) {
                    stream1.writeBytes(buffer, bufferPos, key);
                    seek((int) bufferOffset + bufferPos + key, true);
                    fillBuffer();
                    bufferPos = 0;
                    maxSize -= key;
                    key = bufferValid;

                }
                if ((maxSize > 0) && (key > 0)) {
                    stream1.writeBytes(buffer, bufferPos, maxSize);
                    bufferPos += maxSize;
                }
                writable = bool1;
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Writes each char as two bytes, low byte first. A null string writes nothing.
     */
    public final void writeString(String s) throws IOException {
        if (s != null) {
            String str = s;
            int i = str.length();
            char c;
            int j;
            // The per-char path flushes whenever fewer than two bytes are free. Because the check
            // is >=, a string that would exactly fill the buffer also takes this path.
            if (bufferPos + i * 2 >= bufferCapacity) {
                for (j = 0; j < i; ++j) {
                    c = str.charAt(j);
                    if (bufferPos + 2 > bufferCapacity)
                        flush();
                    buffer[bufferPos++] = (byte) c;
                    buffer[bufferPos++] = (byte) (c >>> 8);
                    if (bufferPos > bufferValid)
                        bufferValid = bufferPos;
                }
            } else {
                for (j = 0; j < i; ++j) {
                    c = str.charAt(j);
                    buffer[bufferPos++] = (byte) c;
                    buffer[bufferPos++] = (byte) (c >>> 8);
                }
                if (bufferPos > bufferValid) bufferValid = bufferPos;
            }
        }
    }

    public final void writeBoolean(boolean w) throws IOException {
        if (bufferPos >= bufferCapacity) flush();

        buffer[bufferPos++] = (byte) (w ? 1 : 0);
        if (bufferPos > bufferValid) bufferValid = bufferPos;
    }

    public final void writeBytes(byte[] b) throws IOException {
        byte[] arrayOfByte = b;
        writeBytes(arrayOfByte, 0, arrayOfByte.length);
    }

    /**
     * Fills the free space, flushes, and repeats while the rest is at least a full free span,
     * leaving the remainder buffered. With capacity 4096, bufferPos 4000 and len 5000, 96 bytes go
     * out, then 4096, and 808 stay buffered with bufferPos 808.
     */
    @Override
    public final void writeBytes(byte[] b, int off, int len) throws IOException {
        int o = off;
        int l = len;
        byte[] buf = b;
        int i = bufferCapacity - bufferPos;
        while (l >= i) {
            System.arraycopy(buf, o, buffer, bufferPos, i);
            l -= i;
            o += i;
            bufferPos = bufferCapacity;
            // Marking the whole buffer valid makes flush write all of it, including the bytes that
            // were already there before the starting bufferPos.
            bufferValid = bufferCapacity;
            flush();
            i = bufferCapacity - bufferPos;
        }

        if (l != 0) {
            System.arraycopy(buf, o, buffer, bufferPos, l);
            bufferPos += l;
            if (bufferPos > bufferValid) bufferValid = bufferPos;
        }
    }

    /**
     * Uses the same two-byte encoding as writeString, for a char array. A null or empty array
     * writes nothing.
     */
    public final void writeChars(char[] cs) throws IOException {
        char[] str = cs;
        char c;
        int j;
        if ((str != null) && (str.length != 0)) {
            int i = str.length;
            if (bufferPos + i * 2 >= bufferCapacity) {
                for (j = 0; j < i; ++j) {
                    c = str[j];
                    if (bufferPos + 2 > bufferCapacity)
                        flush();
                    buffer[bufferPos++] = (byte) c;
                    buffer[bufferPos++] = (byte) (c >>> 8);
                    if (bufferPos > bufferValid)
                        bufferValid = bufferPos;

                }
            } else {
                for (j = 0; j < i; ++j) {
                    c = str[j];
                    buffer[bufferPos++] = (byte) c;
                    buffer[bufferPos++] = (byte) (c >>> 8);
                }
                if (bufferPos > bufferValid) bufferValid = bufferPos;
            }
        }
    }

    /**
     * Refills when fewer than two valid bytes remain, so a value never spans a refill. Bytes 0x34
     * 0x12 give 0x1234.
     */
    @Override
    public final int readUnsignedShortLE() {
        if (bufferPos + 2 > bufferValid)
            fillBuffer();

        return ((buffer[bufferPos++] & 0xFF) << 0)
                + ((buffer[bufferPos++] & 0xFF) << 8);
    }

    /**
     * Returns the number of bytes copied, which is len when the data is there. A request that fits
     * in the valid bytes is one copy. A larger one takes the rest of the buffer, refills, then
     * copies whole-buffer chunks and a final partial one: with capacity 4096, bufferPos 4000, 4096
     * valid and len 5000, it copies 96, 4096 and 808 and returns 5000.
     */
    @Override
    public final int readBytes(byte[] b, int off, int len) {
        int o = off;
        int l = len;
        byte[] buf = b;
        if (bufferPos >= bufferValid)
            fillBuffer();
        int i = bufferPos + l;
        if (i > bufferValid) {
            int j = bufferValid - bufferPos;
            System.arraycopy(buffer, bufferPos, buf, o, j);
            bufferPos += j;
            fillBuffer();
            int k = o + j;
            int m = l - j;
            while ((m > 0)) {
                if (m < bufferCapacity) {
                    System.arraycopy(buffer, bufferPos, buf, k, m);
                    j += m;
                    bufferPos += m;
                    break;
                }
                System.arraycopy(buffer, bufferPos, buf, k, bufferCapacity);
                j = bufferCapacity + j;
                k = bufferCapacity + k;
                bufferPos += bufferCapacity;
                fillBuffer();
                m = l - j;
            }
            l = j;
        } else {
            System.arraycopy(buffer, bufferPos, buf, o, l);
            bufferPos = i;
        }
        return l;
    }

    public final void writeShortLE(int n) throws IOException {
        int n1 = n;
        if (bufferPos + 2 > bufferCapacity)
            flush();
        buffer[bufferPos++] = (byte) (n1);
        buffer[bufferPos++] = (byte) (n1 >>> 8);
        if (bufferPos > bufferValid)
            bufferValid = bufferPos;
    }

    /**
     * Writes the low byte at pos and the high byte at pos + 1 through writeByteAt, so both must
     * lie at or before the cursor.
     */
    public void writeShortAt(int pos, int n) throws IOException {
        int pos1 = pos;
        int n1 = n;
        writeByteAt(pos1, (byte) (n1));
        writeByteAt(pos1 + 1, (byte) (n1 >>> 8));
    }

    /**
     * Writes the most significant byte first, the reverse of writeLong.
     */
    public final void writeLongBE(long n) throws IOException {
        if (bufferPos + 8 > bufferCapacity) {
            flush();
        }
        buffer[bufferPos++] = (byte) (int) (n >>> 56);
        buffer[bufferPos++] = (byte) (int) (n >>> 48);
        buffer[bufferPos++] = (byte) (int) (n >>> 40);
        buffer[bufferPos++] = (byte) (int) (n >>> 32);
        buffer[bufferPos++] = (byte) (int) (n >>> 24);
        buffer[bufferPos++] = (byte) (int) (n >>> 16);
        buffer[bufferPos++] = (byte) (int) (n >>> 8);
        buffer[bufferPos++] = (byte) ((int) n);
        if (bufferPos > bufferValid)
            bufferValid = bufferPos;
    }

    /**
     * Keeps only the low byte of each char: the char 0x0141 is stored as 0x41.
     */
    public void writeStringBytes(String s) throws IOException {
        String str = s;
        int i = str.length();
        int j;
        if (bufferPos + i >= bufferCapacity) {
            for (j = 0; j < i; ++j) {
                if (bufferPos >= bufferCapacity)
                    flush();
                buffer[bufferPos++] = (byte) str.charAt(j);
                if (bufferPos > bufferValid)
                    bufferValid = bufferPos;

            }
        } else {
            for (j = 0; j < i; ++j) {
                buffer[bufferPos++] = (byte) str.charAt(j);
            }
            if (bufferPos > bufferValid)
                bufferValid = bufferPos;
        }
    }

    /**
     * Writes a two-byte boolean: 1 or 0, then a zero byte.
     */
    public final void writeBooleanWide(boolean flag) throws IOException {
        if (bufferPos + 2 > bufferCapacity)
            flush();
        buffer[bufferPos++] = (byte) (flag ? 1 : 0);
        buffer[bufferPos++] = 0;
        if (bufferPos > bufferValid)
            bufferValid = bufferPos;
    }

    /**
     * The cast sign-extends, so bytes FF FF give -1.
     */
    @Override
    public final short readShort() {
        return (short) readUnsignedShortLE();
    }

    public final void writeShort(int n) throws IOException {
        writeShortLE(n);
    }

    /**
     * Covers pos to pos + 3, low half first, each byte going through writeByteAt.
     */
    public void writeIntAt(int pos, int n) throws IOException {
        int pos1 = pos;
        int n1 = n;
        writeShortAt(pos1, n1);
        writeShortAt(pos1 + 2, n1 >>> 16);
    }

    /**
     * Trims the buffered window to the new length before resizing the file, so a later flush does
     * not write cached bytes past it. With bufferOffset 4096, 4096 valid bytes and length 5000,
     * bufferValid drops to 904, and a cursor beyond that is pulled back to it.
     */
    public final void setLength(long length) throws IOException {
        if (bufferOffset + bufferValid > length) {
            if (bufferOffset > length)
                bufferOffset = length;
            bufferValid = (int) (length - bufferOffset);

            if (bufferPos > bufferValid)
                bufferPos = bufferValid;
        }
        raf.setLength(length);
        this.length = length;
    }

    /** A record field (RecordReader's readUShort): little-endian, as the records are. */
    @Override
    public int readUShort() {
        return readUnsignedShortLE();
    }

    /**
     * Reads big-endian, unlike readUShort and readUnsignedShortLE: bytes 0x12 0x34 give 0x1234.
     */
    @Override
    public int readUnsignedShort() {
        if (bufferPos + 2 > bufferValid)
            fillBuffer();

        return ((buffer[bufferPos++] & 0xFF) << 8)
                + ((buffer[bufferPos++] & 0xFF) << 0);
    }

    /**
     * Writes the high byte first.
     */
    public final void writeShortBE(int n) throws IOException {
        int i = n;
        if (bufferPos + 2 > bufferCapacity)
            flush();
        buffer[bufferPos++] = (byte) (i >>> 8);
        buffer[bufferPos++] = (byte) (i);
        if (bufferPos > bufferValid)
            bufferValid = bufferPos;
    }

    @Override
    public final char readChar() {
        return (char) readUnsignedShortLE();
    }

    /**
     * Writes the low byte first, flushing first when fewer than four bytes are free.
     */
    public final void writeIntLE(int n) throws IOException {
        int n1 = n;
        if (bufferPos + 4 > bufferCapacity)
            flush();
        buffer[bufferPos++] = (byte) (n1);
        buffer[bufferPos++] = (byte) (n1 >>> 8);
        buffer[bufferPos++] = (byte) (n1 >>> 16);
        buffer[bufferPos++] = (byte) (n1 >>> 24);
        if (bufferPos > bufferValid)
            bufferValid = bufferPos;
    }

    /**
     * The mask keeps the 32 bits as a positive long, so -1 becomes 4294967295.
     */
    @Override
    public long readUnsignedInt() {
        return readIntLE() & 0xFFFFFFFFL;
    }

    public final void writeIntBE(int n) throws IOException {
        int n1 = n;
        if (bufferPos + 4 > bufferCapacity)
            flush();
        buffer[bufferPos++] = (byte) (n1 >>> 24);
        buffer[bufferPos++] = (byte) (n1 >>> 16);
        buffer[bufferPos++] = (byte) (n1 >>> 8);
        buffer[bufferPos++] = (byte) n1;
        if (bufferPos > bufferValid)
            bufferValid = bufferPos;
    }

    /**
     * Refills when fewer than four valid bytes remain.
     */
    @Override
    public final int readIntLE() {
        if (bufferPos + 4 > bufferValid)
            fillBuffer();

        return ((buffer[bufferPos++] & 0xFF) << 0)
                + ((buffer[bufferPos++] & 0xFF) << 8)
                + ((buffer[bufferPos++] & 0xFF) << 16)
                + ((buffer[bufferPos++] & 0xFF) << 24);
    }

    /**
     * A count of 0 or less writes nothing. When the zeros reach the buffer's end, each byte is
     * written singly, flushing as the buffer fills.
     */
    public final void writeZeros(int zeroMaxSize) throws IOException {
        int i = zeroMaxSize;
        int j;
        if (bufferPos + i >= bufferCapacity) {
            for (j = 0; j < i; ++j) {
                if (bufferPos >= bufferCapacity)
                    flush();
                buffer[bufferPos++] = 0;
                if (bufferPos > bufferValid)
                    bufferValid = bufferPos;

            }
        } else {
            for (j = 0; j < i; ++j) {
                buffer[bufferPos++] = 0;
            }
            if (bufferPos > bufferValid)
                bufferValid = bufferPos;
        }
    }

    /**
     * Java evaluates the left operand first, so the first int read is the low half and the eight
     * bytes form a little-endian long.
     */
    @Override
    public final long readLong() {
        return ((readIntLE() & 0xFFFFFFFFL) << 0)
                + ((readIntLE() & 0xFFFFFFFFL) << 32);
    }

    /**
     * Counts of 0 or less do nothing. The move uses write-mode seek, so leaving the window flushes
     * the buffer, and skipping past the end of the file zero-fills the gap.
     */
    @Override
    public final void skip(int i) {
        int skipMaxSize = i;
        if (skipMaxSize > 0)
            seek((int) (bufferOffset + bufferPos + skipMaxSize), false);
    }

    @Override
    public final double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * Bytes held, the same as size().
     */
    public int dataLength() {
        return size();
    }

    /**
     * Writes count zero bytes (fills a block up to its end).
     */
    public void pad(int count) throws IOException {
        writeZeros(count);
    }

    public final void write(byte[] b) throws IOException {
        writeBytes(b);
    }

    public final void writeInt(int n) throws IOException {
        writeIntLE(n);
    }

    public final void writeUShort(int n) throws IOException {
        writeShortLE(n);
    }

    public final void writeChar(int c) throws IOException {
        writeShortLE(c);
    }

    /**
     * Writes the chars as two bytes each, low byte first.
     */
    public final void writeUnicode(String s) throws IOException {
        writeString(s);
    }

    /**
     * Writes the chars as one byte each (their low bytes), as compressed strings are stored.
     */
    public final void writeCompressed(String s) throws IOException {
        writeStringBytes(s);
    }

    /**
     * Reads an unsigned little-endian 16-bit word.
     */
    public final int readWord() {
        return readUnsignedShortLE();
    }

    @Override
    public int readInt() {
        return readIntLE();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return readBytes(b, off, len);
    }

    /**
     * Passes an IOException on unchecked, since this override declares none.
     */
    @Override
    public void write(byte[] b, int off, int len) {
        try {
            writeBytes(b, off, len);
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Uses write mode, like setPosition, so leaving the window flushes the buffer.
     */
    @Override
    public void seek(int pos) {
        seek(pos, false);
    }

    @Override
    public void setPosition(int nRWPos) {
        seek(nRWPos, false);
    }

    /**
     * Returns the cursor's absolute file position, truncated to int.
     */
    @Override
    public int position() {
        return (int) (bufferOffset + bufferPos);
    }

    /**
     * Adds to baseOffset, which getLength reports in place of size once it is non-zero.
     */
    public void addOffset(int dOffset) {
        baseOffset += dOffset;
    }

    /**
     * Writes the valid bytes at bufferOffset when writable, then starts an empty buffer at the
     * file pointer. After a write that pointer is bufferOffset plus bufferValid, so the cursor
     * lands at the end of the written data rather than at the old bufferPos. When the file is not
     * writable, the offset does not move. length is read again from the file.
     */
    public void flush() throws IOException {
        raf.seek(bufferOffset);
        if ((bufferValid > 0) && (writable))
            raf.write(buffer, 0, bufferValid);
        bufferValid = 0;
        bufferOffset = raf.getFilePointer();
        bufferPos = 0;
        length = raf.length();
    }

    /**
     * Flushes when writable and always closes the file, ignoring any exception. A second call
     * skips the file work because raf is null by then. The File reference is kept, so the file
     * stays on disk.
     */
    @Override
    public void close() {
        try {
            if (raf != null) {
                try {
                    if (writable)
                        flush();
                } finally {
                    raf.close();
                    raf = null;
                }
            }
        } catch (Exception ignored) {
        }
        bufferOffset = 0L;
        bufferValid = 0;
        byteBuffer = null;
        charBuffer = null;
    }

    /**
     * Closes without flushing and removes the file from disk, dropping any buffered writes.
     */
    @Override
    public void delete() {
        try {
            if (raf != null) {
                raf.close();
            } else {
                byteBuffer = null;
                charBuffer = null;
            }
        } catch (Exception exp) {
        }
        buffer = null;
        raf = null;
        if (file != null) {
            file.delete();
        }
        file = null;
        bufferOffset = 0L;
        bufferValid = 0;
    }

    @Override
    public int readUnsignedByte() {
        return readByte() & 0xFF;
    }

    /**
     * Returns the larger of the cached length and the end of the buffered data, since unflushed
     * writes can reach past the file. With length 100, bufferOffset 96 and 10 valid bytes, the
     * size is 106.
     */
    @Override
    public int size() {
        long i = bufferOffset + bufferValid;
        return (int) ((length <= i) ? i : length);
    }

    public int getLength() {
        return (int) ((baseOffset == 0) ? size() : baseOffset);
    }

    /**
     * The cast to a type parameter is not checked at run time, so any Throwable, checked ones
     * included, passes out without a throws clause. The RuntimeException return type lets callers
     * write throw sneakyThrow(ex).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * charBuffer and byteBuffer hold readString's result arrays and are replaced on each call.
     */
    private char[] charBuffer;

    private byte[] byteBuffer;

    /**
     * File position of buffer[0].
     */
    public long bufferOffset;

    /**
     * Number of meaningful bytes in buffer, from file data or writes; flush writes exactly this
     * many.
     */
    private int bufferValid;

    private int bufferCapacity;

    public RandomAccessFile raf;

    public File file;

    /**
     * True only for mode rw. It gates flush's write, and copyTo clears it while copying.
     */
    private boolean writable;

    protected byte[] buffer;

    /**
     * Cursor within buffer, which position() adds to bufferOffset.
     */
    private int bufferPos;

    /**
     * File length cached at open, flush and setLength; size() also counts buffered data beyond it.
     */
    public long length;

    /**
     * Running total of the addOffset calls.
     */
    private long baseOffset;
}
