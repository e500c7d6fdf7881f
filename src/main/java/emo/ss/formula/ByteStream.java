/*
 * Reads and writes big-endian integers at an explicit index of a caller-supplied byte array, and
 * records in pos the index just past the last byte touched. Every write goes through
 * ensureCapacity, which may replace the array with a larger copy. So after a write the caller must
 * take the result from getBuffer rather than keep its own array reference.
 */
package emo.ss.formula;

final class ByteStream {
    private byte[] buffer;

    private int pos;

    int readUnsignedByte(int i,byte[] buffer2){
        pos = i+1;
        return (int) (buffer2[i] & 0xff);
    }

    int readShort(int i,byte[] buffer2){
        pos = i+2;
        // the char cast keeps the high byte unsigned
        return (char) (buffer2[i]  << 8) | (buffer2[i+1] & 0xff);
    }
    void writeShort(int v, int index, byte[] buffer2){
        pos = index;
        buffer = buffer2;
        buffer = ensureCapacity(buffer, pos + 2);
        buffer[pos++] = (byte) (v >> 8);
        buffer[pos++] = (byte) v;
    }

    void writeByte(int v, int index, byte[] buffer2){
        pos = index;
        buffer = buffer2;
        buffer = ensureCapacity(buffer, pos+1);
        buffer[pos++] = (byte) v;
    }

    byte[] getBuffer(){
        return buffer;
    }

    int getPosition(){
        return pos;
    }

    void writeInt(int v, int index, byte[] buffer2){
        pos = index;
        buffer = buffer2;
        buffer = ensureCapacity(buffer, pos+4);
        for(int i=3; i>=0; i--){
            buffer[pos++] = (byte) (v >> (8*i));
        }
    }

    /**
     * Grows by 30% or to minCapacity, whichever is larger: length 10 needing 12 becomes 13, while
     * length 2 needing 6 becomes 6 because 30% of 2 truncates to 0.
     */
    private static byte[] ensureCapacity(byte[] oldbuf, final int minCapacity) {
        byte[] newbuf;
        int oldCapacity = oldbuf.length;
        if (minCapacity > oldCapacity) {
            int newCapacity = oldCapacity + ((int) (oldCapacity * 0.3));
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }
            newbuf = new byte[newCapacity];
            System.arraycopy(oldbuf, 0, newbuf, 0, oldCapacity);
            return newbuf;
        }
        return oldbuf;
    }
}
