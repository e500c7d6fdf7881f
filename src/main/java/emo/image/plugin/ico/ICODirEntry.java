package emo.image.plugin.ico;

import emo.image.plugin.common.PICDateInputStream;

import java.io.IOException;

/** One picture of an icon file: its size (0 stands for 256), colour depth and where its data lies. */
public class ICODirEntry {

    private final int width;
    private final int height;
    private final int colorCount;
    private final int bitCount;
    private final int bytesInRes;
    private final int imageOffset;

    public ICODirEntry(PICDateInputStream input) throws IOException {
        int w = input.readUnsignedByte();
        int h = input.readUnsignedByte();
        width = w == 0 ? 256 : w;
        height = h == 0 ? 256 : h;
        colorCount = input.readUnsignedByte();
        input.readUnsignedByte();
        input.readShort();
        bitCount = input.readShort() & 0xFFFF;
        bytesInRes = input.readInt();
        imageOffset = input.readInt();
    }

    protected void dispose() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getColorCount() {
        return colorCount;
    }

    public int getBitCount() {
        return bitCount;
    }

    public int getBytesInRes() {
        return bytesInRes;
    }

    public int getImageOffset() {
        return imageOffset;
    }
}
