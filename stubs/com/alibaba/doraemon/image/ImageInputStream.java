// Stand-in for the Doraemon image loader's ImageInputStream (not published): the bytes of a cached
// image, readable again after reset(), with their length.
package com.alibaba.doraemon.image;

import java.io.ByteArrayInputStream;

public class ImageInputStream extends ByteArrayInputStream {
    public ImageInputStream(byte[] data) {
        super(data);
    }

    public int length() {
        return count;
    }

    public byte[] toBytes() {
        byte[] out = new byte[count];
        System.arraycopy(buf, 0, out, 0, count);
        return out;
    }
}
