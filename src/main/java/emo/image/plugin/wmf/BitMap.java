/*
 * Decodes a device-independent bitmap held in a metafile stream into an array of ARGB ints, one
 * per pixel. The constructor records the stream position as the bitmap's base. readWmfBitMapInfo
 * or readEmfBitMapInfo must then run, so that width, height, bit count, compression, colours used,
 * data offset and data size are known. readBitMapBits then picks a decoder by bit count, and each
 * decoder seeks to base plus offBits. The 1-, 4- and 8-bit decoders expand indices, drop row
 * padding with dibFilter and flip rows with dibReverse. Afterwards a black or white first pixel is
 * made transparent wherever it repeats.
 */
package emo.image.plugin.wmf;

import java.io.IOException;

public class BitMap
{
    private int bmpWidth;
    private int bmpHeight;
    private int bmpBitCount;
    private int clrReplace;
    private int bmpCompress;
    private int bmpSize;
    /**
     * Offset of the pixel data from filePos; every decoder seeks to filePos + offBits.
     */
    private int offBits;
    private int bmpClrUsed;
    private MetaFileInputStream fileStream;
    /**
     * Base stream position of the bitmap header; colour tables are read at filePos + 40.
     */
    private int filePos;
    
    /**
     * Leaves offBits and bmpSize at zero, for readWmfBitMapInfo to fill in.
     */
    public BitMap(final MetaFileInputStream in) {
        this.fileStream = in;
        this.filePos = this.fileStream.getFilePointer();
    }
    
    /**
     * With this constructor readEmfBitMapInfo parses the header, since offBits is non-zero.
     */
    public BitMap(final MetaFileInputStream in, final int offBits, final int bmpSize) {
        this.fileStream = in;
        this.offBits = offBits;
        this.bmpSize = bmpSize;
        this.filePos = this.fileStream.getFilePointer();
    }
    
    // Compacts padded rows of orgSize entries down to newSize entries per row, in place.
    private byte[] dibFilter(final byte[] input, final int orgSize, final int newSize, final int height) {
        // The copy works in place because pos never passes j. Example: orgSize 32, newSize 20,
        // height 2. Row 0 copies 0..19 onto itself and row 1 copies 32..51 to 20..39. Entries past
        // height*newSize are left stale.
        int pos = 0;
        for (int i = 0; i < height; ++i) {
            for (int end = i * orgSize + newSize, j = i * orgSize; j < end; ++j, ++pos) {
                input[pos] = input[j];
            }
        }
        return input;
    }
    
    // Flips the rows vertically, turning bottom-up DIB data into top-down order.
    private int[] dibReverse(final int[] input, final int lineSize, final int height) {
        final int mid = height / 2;
        final int size = input.length;
        int pos = 0;
        // Swaps row i with the row i-th from the end; pos walks the top rows in order. This needs
        // input.length == lineSize*height, which callers check. For odd heights the middle row
        // stays put, e.g. height 3 swaps only rows 0 and 2.
        for (int i = 0; i < mid; ++i) {
            int end = size - lineSize * i;
            int j = size - (i + 1) * lineSize;
            while (j < end) {
                final int temp = input[j];
                input[j] = input[pos];
                input[pos] = temp;
                ++pos;
                ++j;
            }
        }
        return input;
    }
    
    /**
     * Returns the colour table size in bytes, at 4 bytes per entry. 8-bit with clrUsed 0 gives 1
     * << 10 = 1024; clrUsed 5 gives 20. 1-bit caps clrUsed at 2. Other bit counts get 0.
     */
    private int getColorTableLen(final int bitCount, int clrUsed) {
        int val = 0;
        if (bitCount == 1 && clrUsed > 2) {
            clrUsed = 2;
        }
        if (bitCount == 1 || bitCount == 4 || bitCount == 8) {
            if (clrUsed >= 1) {
                val = clrUsed * 4;
            }
            else {
                val = 1 << bitCount + 2;
            }
        }
        return val;
    }
    
    /**
     * Skips trailing zeros, counts the run of ones, and returns 8 minus its width, so the
     * extracted field scales to 8 bits. Example: 0x7C00 has width 5, giving shift 3.
     */
    private static int maskToLShift(int mask) {
        int index = 0;
        if (mask != 0) {
            while ((mask & 0x1) == 0x0) {
                mask >>= 1;
            }
            while ((mask & 0x1) == 0x1) {
                mask >>= 1;
                ++index;
            }
            index = 8 - index;
        }
        return index;
    }
    
    /**
     * Returns the count of trailing zero bits, e.g. 10 for 0x7C00; a zero mask gives 0.
     */
    private static int maskToRShift(int mask) {
        int index = 0;
        if (mask != 0) {
            while ((mask & 0x1) == 0x0) {
                mask >>= 1;
                ++index;
            }
        }
        return index;
    }
    
    // Number of pixels in the bitmap, which must fit into the given number of entries.
    private int pixelCount(final long available) throws IOException {
        // A long product keeps a large width*height from wrapping to a small or negative int
        // before the check.
        final long count = (long) this.bmpWidth * this.bmpHeight;
        if (this.bmpWidth < 0 || this.bmpHeight < 0 || count > available) {
            throw new IOException("Bitmap dimensions exceed the image data");
        }
        return (int) count;
    }
    
    // Length of the padded pixel rows, which must fit into the bitmap data size.
    private int dataLength(final int bytesPerPixel) throws IOException {
        if (this.bmpWidth < 0 || this.bmpHeight < 0) {
            throw new IOException("Invalid bitmap dimensions");
        }
        // Rows are padded to 4 bytes. Width 5 at 3 bytes per pixel gives (15+3)/4*4 = 16 bytes per
        // row.
        final long row = ((long) this.bmpWidth * bytesPerPixel + 3) / 4 * 4;
        final long length = row * this.bmpHeight;
        if (length > this.bmpSize) {
            throw new IOException("Bitmap dimensions exceed the image data");
        }
        return (int) length;
    }
    
    private int[] readBitMap1() throws IOException {
        this.fileStream.seek(this.filePos + 40);
        // The two palette entries sit right after the 40-byte header; alpha is forced opaque.
        final int color1 = this.fileStream.readInt() | 0xFF000000;
        final int color2 = this.fileStream.readInt() | 0xFF000000;
        this.fileStream.seek(this.filePos + this.offBits);
        // The upper bound keeps bmpSize*8 from overflowing, and the zero-height check guards the
        // division below.
        if (this.bmpSize < 0 || this.bmpSize > Integer.MAX_VALUE / 8 || this.bmpHeight == 0) {
            throw new IOException("Invalid bitmap data size");
        }
        byte t = 0;
        final byte[] tempData = new byte[this.bmpSize * 8];
        int index = 0;
        for (int i = 0; i < this.bmpSize; ++i) {
            t = this.fileStream.readByte();
            // Each byte becomes eight 0/1 entries, most significant bit first.
            tempData[index + 0] = (byte)((t & 0x80) >> 7);
            tempData[index + 1] = (byte)((t & 0x40) >> 6);
            tempData[index + 2] = (byte)((t & 0x20) >> 5);
            tempData[index + 3] = (byte)((t & 0x10) >> 4);
            tempData[index + 4] = (byte)((t & 0x8) >> 3);
            tempData[index + 5] = (byte)((t & 0x4) >> 2);
            tempData[index + 6] = (byte)((t & 0x2) >> 1);
            tempData[index + 7] = (byte)((t & 0x1) >> 0);
            index += 8;
        }
        // For an expanded length from 1024 to 1088, the first length-1024 entries are overwritten
        // with the entry at index 512.
        if (tempData.length >= 1024 && tempData.length <= 1088) {
            final int last = tempData.length - 1024;
            final byte c = tempData[512];
            for (int j = 0; j < last; ++j) {
                tempData[j] = c;
            }
        }
        final int count = this.pixelCount(tempData.length);
        // Bits per stored row, padding included; rows wider than the image are compacted to
        // bmpWidth.
        final int temp = this.bmpSize * 8 / this.bmpHeight;
        if (this.bmpWidth < temp) {
            this.dibFilter(tempData, temp, this.bmpWidth, this.bmpHeight);
        }
        final int[] result = new int[count];
        for (int k = 0; k < result.length; ++k) {
            if (tempData[k] == 0) {
                result[k] = color1;
            }
            else if (tempData[k] == 1) {
                result[k] = color2;
            }
        }
        // Only positive heights, which mark bottom-up storage, are flipped to top-down.
        return (this.bmpHeight > 0 && result.length == this.bmpWidth * this.bmpHeight) ? this.dibReverse(result, this.bmpWidth, this.bmpHeight) : result;
    }
    
    private int[] readBitMap16() throws IOException {
        // The masks are read from wherever the header reader left the stream, which is just past
        // the info header.
        final int bitFiledRed = this.fileStream.readInt();
        final int bitFiledGreen = this.fileStream.readInt();
        final int bitFiledBlue = this.fileStream.readInt();
        this.fileStream.seek(this.filePos + this.offBits);
        final int length = this.dataLength(2);
        // Padding bytes per row: an odd width gives 2 (width 3: 6 % 4 = 2, so 4 - 2 = 2), an even
        // width 0.
        int temp = this.bmpWidth * 2 % 4;
        if (temp != 0) {
            temp = 4 - temp;
        }
        final int[] result = new int[this.bmpHeight * this.bmpWidth];
        final byte[] data = new byte[length];
        this.fileStream.readArray(data, 0, data.length);
        int m = 0;
        int index = 0;
        // Compression 3 takes the colour fields from the masks. Each field is shifted down to bit
        // 0 and then up to 8 bits.
        if (this.bmpCompress == 3) {
            final int shiftR = maskToRShift(bitFiledRed);
            final int shiftG = maskToRShift(bitFiledGreen);
            final int shiftB = maskToRShift(bitFiledBlue);
            final int shiftLR = maskToLShift(bitFiledRed);
            final int shiftLG = maskToLShift(bitFiledGreen);
            final int shiftLB = maskToLShift(bitFiledBlue);
            for (int i = 0; i < this.bmpHeight; ++i) {
                for (int j = 0; j < this.bmpWidth; ++j, ++index, ++m) {
                    // Pixels are little-endian 16-bit words; m moves two bytes per pixel, one in
                    // the for header and one in the body.
                    final int origin = (data[m] & 0xFF) | (data[m + 1] & 0xFF) << 8;
                    result[index] = ((bitFiledBlue & origin) >> shiftB << shiftLB & 0xFF | (0xFF000000 | (((bitFiledRed & origin) >> shiftR << shiftLR & 0xFF) << 16 | ((bitFiledGreen & origin) >> shiftG << shiftLG & 0xFF) << 8)));
                    ++m;
                }
                m += temp;
            }
        }
        else if (this.bmpCompress == 0) {
            for (int i = 0; i < this.bmpHeight; ++i) {
                for (int j = 0; j < this.bmpWidth; ++j, ++index, ++m) {
                    final int origin = (data[m] & 0xFF) | (data[m + 1] & 0xFF) << 8;
                    result[index] = ((origin & 0x1F) >> 0 << 3 & 0xFF | (0xFF000000 | (((origin & 0x7C00) >> 10 << 3 & 0xFF) << 16 | ((origin & 0x3E0) >> 5 << 3 & 0xFF) << 8)));
                    ++m;
                }
                m += temp;
            }
        }
        return (this.bmpHeight > 0 && result.length == this.bmpWidth * this.bmpHeight) ? this.dibReverse(result, this.bmpWidth, this.bmpHeight) : result;
    }
    
    private int[] readBitMap24() throws IOException {
        this.fileStream.seek(this.filePos + this.offBits);
        // dataLength rejects a size larger than bmpSize. It also bounds width*height, so the
        // result allocation cannot overflow.
        final int length = this.dataLength(3);
        int temp = this.bmpWidth * 3 % 4;
        if (temp != 0) {
            temp = 4 - temp;
        }
        final int[] result = new int[this.bmpHeight * this.bmpWidth];
        final byte[] data = new byte[length];
        this.fileStream.readArray(data, 0, data.length);
        int m = 0;
        for (int i = 0; i < this.bmpHeight; ++i) {
            // Rows are written straight into their flipped position, so no dibReverse pass is
            // needed. Bytes are stored blue, green, red.
            final int top = (this.bmpHeight - i - 1) * this.bmpWidth;
            for (int j = 0; j < this.bmpWidth; ++j) {
                result[top + j] = (0xFF000000 | (data[m + 2] & 0xFF) << 16 | (data[m + 1] & 0xFF) << 8 | (data[m] & 0xFF));
                m += 3;
            }
            m += temp;
        }
        return result;
    }
    
    private int[] readBitMap32() throws IOException {
        this.fileStream.seek(this.filePos + this.offBits);
        if (this.bmpSize < 0) {
            throw new IOException("Invalid bitmap data size");
        }
        final byte[] data = new byte[this.bmpSize];
        this.fileStream.readArray(data, 0, data.length);
        // Width and height are ignored while decoding; every 4 bytes of data become one pixel.
        final int[] result = new int[this.bmpSize / 4];
        int index = 0;
        for (int i = 0; index < result.length; i += 4, ++index) {
            final byte r = data[i + 2];
            final byte g = data[i + 1];
            final byte b = data[i + 0];
            // The alpha byte needs no mask: shifting the sign-extended byte by 24 drops the
            // extension bits.
            result[index] = ((r & 0xFF) << 16 | data[i + 3] << 24 | (g & 0xFF) << 8 | (b & 0xFF));
        }
        return (this.bmpHeight > 0 && result.length == (long) this.bmpWidth * this.bmpHeight) ? this.dibReverse(result, this.bmpWidth, this.bmpHeight) : result;
    }
    
    private int[] readBitMap4() throws IOException {
        int[] result;
        // RLE4-compressed data is not decoded, and null is returned.
        if (this.bmpCompress == 2) {
            result = null;
        }
        else {
            // The table buffer always holds 16 entries, so a nibble index (at most 15, byte offset
            // 60) stays in range. Entries not read stay zero, i.e. black.
            int tableSize = 64;
            if (this.bmpClrUsed > 0 && this.bmpClrUsed < 16) {
                tableSize = this.bmpClrUsed * 4;
            }
            final byte[] colorTable = new byte[64];
            this.fileStream.seek(this.filePos + 40);
            this.fileStream.readArray(colorTable, 0, tableSize);
            this.fileStream.seek(this.filePos + this.offBits);
            // The upper bound keeps bmpSize*2 from overflowing, and the zero-height check guards
            // the division below.
            if (this.bmpSize < 0 || this.bmpSize > Integer.MAX_VALUE / 2 || this.bmpHeight == 0) {
                throw new IOException("Invalid bitmap data size");
            }
            final byte[] data = new byte[this.bmpSize * 2];
            int index = 0;
            for (int i = 0; i < data.length; i += 2) {
                byte t = this.fileStream.readByte();
                // The high nibble comes first, so byte 0xA3 gives indices 10 then 3.
                data[i] = (byte)((t & 0xF0) >>> 4);
                data[i + 1] = (byte)(t & 0xF);
            }
            final int count = this.pixelCount(data.length);
            // Entries per stored row, including padding nibbles.
            final int lineSize = data.length / this.bmpHeight;
            if (this.bmpWidth < lineSize) {
                this.dibFilter(data, lineSize, this.bmpWidth, this.bmpHeight);
            }
            final int[] temp = new int[count];
            for (int j = 0; j < temp.length; ++j) {
                index = (data[j] & 0xFF) * 4;
                final int r = colorTable[index + 2] & 0xFF;
                final int g = colorTable[index + 1] & 0xFF;
                final int b = colorTable[index] & 0xFF;
                temp[j] = (0xFF000000 | (r << 16 | g << 8 | b));
            }
            result = ((this.bmpHeight > 0 && temp.length == this.bmpWidth * this.bmpHeight) ? this.dibReverse(temp, this.bmpWidth, this.bmpHeight) : temp);
        }
        return result;
    }
    
    private int[] readBitMap8() throws IOException {
        int[] result;
        // RLE8-compressed data is not decoded, and null is returned.
        if (this.bmpCompress == 1) {
            result = null;
        }
        else {
            // A full 256-entry table is read unless clrUsed is 1..255. The 1024-byte buffer covers
            // any index byte up to 255 (offset 1020).
            int tableSize = 1024;
            if (this.bmpClrUsed > 0 && this.bmpClrUsed < 256) {
                tableSize = this.bmpClrUsed * 4;
            }
            final byte[] colorTable = new byte[1024];
            this.fileStream.seek(this.filePos + 40);
            this.fileStream.readArray(colorTable, 0, tableSize);
            this.fileStream.seek(this.filePos + this.offBits);
            if (this.bmpSize < 0 || this.bmpHeight == 0) {
                throw new IOException("Invalid bitmap data size");
            }
            final byte[] data = new byte[this.bmpSize];
            this.fileStream.readArray(data, 0, data.length);
            final int count = this.pixelCount(data.length);
            // Stored bytes per row, padding included; rows are compacted to bmpWidth when wider.
            final int lineSize = data.length / this.bmpHeight;
            if (this.bmpWidth < lineSize) {
                this.dibFilter(data, lineSize, this.bmpWidth, this.bmpHeight);
            }
            int index = 0;
            final int[] temp = new int[count];
            for (int i = 0; i < temp.length; ++i) {
                index = (data[i] & 0xFF) * 4;
                final int r = colorTable[index + 2] & 0xFF;
                final int g = colorTable[index + 1] & 0xFF;
                final int b = colorTable[index] & 0xFF;
                temp[i] = (0xFF000000 | (r << 16 | g << 8 | b));
            }
            result = ((this.bmpHeight > 0 && temp.length == this.bmpWidth * this.bmpHeight) ? this.dibReverse(temp, this.bmpWidth, this.bmpHeight) : temp);
        }
        return result;
    }
    
    private void readBitMapInfoHeader() throws IOException {
        // Reads the info header from the current stream position. The planes field and the three
        // fields after the compression field are skipped.
        final int infoHeaderSize = this.fileStream.readInt();
        this.bmpWidth = this.fileStream.readInt();
        this.bmpHeight = this.fileStream.readInt();
        this.fileStream.skip(2);
        this.bmpBitCount = this.fileStream.readUShort();
        this.bmpCompress = this.fileStream.readInt();
        this.fileStream.skip(12);
        this.bmpClrUsed = this.fileStream.readInt();
        if (this.bmpBitCount == 1) {
            // For 1-bit images the first palette entry, made opaque, is kept as clrReplace.
            this.fileStream.seek(this.filePos + 40);
            this.clrReplace = (this.fileStream.readInt() | 0xFF000000);
        }
        // Moves past the header using its own declared size, not a fixed 40, ready for any masks
        // or colour table.
        this.fileStream.seek(infoHeaderSize + this.filePos);
    }
    
    public int getBmpBitCount() {
        return this.bmpBitCount;
    }
    
    public int getBmpHeight() {
        return this.bmpHeight;
    }
    
    public int getBmpWidth() {
        return this.bmpWidth;
    }
    
    /**
     * Only the EMF header path sets this value, and only for 1-bit bitmaps; otherwise it stays
     * zero.
     */
    public int getClrReplace() {
        return this.clrReplace;
    }
    
    public int[] readBitMapBits() throws IOException {
        // Unsupported bit counts and the two compressed palette cases leave result null.
        int[] result = null;
        switch (this.bmpBitCount) {
            case 1: {
                result = this.readBitMap1();
                break;
            }
            case 4: {
                result = this.readBitMap4();
                break;
            }
            case 8: {
                result = this.readBitMap8();
                break;
            }
            case 16: {
                result = this.readBitMap16();
                break;
            }
            case 24: {
                result = this.readBitMap24();
                break;
            }
            case 32: {
                result = this.readBitMap32();
                break;
            }
        }
        if (result != null && result.length != 0) {
            // A black or white first pixel is treated as the transparent background colour.
            final int repeatColor = result[0];
            // 32-bit images are left alone, since they keep their own alpha. The non-short-circuit
            // & only combines two booleans here.
            if ((((repeatColor & 0xFFFFFF) == 0x0 || (repeatColor & 0xFFFFFF) == 0xFFFFFF) & (this.bmpBitCount < 32))) {
                boolean setAlpha = true;
                for (int size = result.length, i = 0; i < size; ++i) {
                    // The match is on full ARGB. Matches lose their alpha, and all others are
                    // forced opaque.
                    if (result[i] == repeatColor) {
                        result[i] &= 0xFFFFFF;
                    }
                    else {
                        result[i] |= 0xFF000000;
                        setAlpha = false;
                    }
                }
                // A single-coloured image stays fully opaque.
                if (setAlpha) {
                    for (int size = result.length, i = 0; i < size; ++i) {
                        result[i] |= 0xFF000000;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Header parsing is skipped when offBits is zero, since such a bitmap has no data offset.
     */
    public void readEmfBitMapInfo() throws IOException {
        if (this.offBits != 0) {
            this.readBitMapInfoHeader();
        }
    }
    
    public void readWmfBitMapInfo(final int len) throws IOException {
        // The first header field, the header size, starts offBits; the colour table length is
        // added to it below.
        this.offBits = this.fileStream.readInt();
        this.bmpWidth = this.fileStream.readInt();
        this.bmpHeight = this.fileStream.readInt();
        this.fileStream.skip(2);
        this.bmpBitCount = this.fileStream.readUShort();
        this.bmpCompress = this.fileStream.readInt();
        this.fileStream.skip(12);
        this.bmpClrUsed = this.fileStream.readInt();
        // Returns to the end of the 40-byte header, where the colour table or masks begin.
        this.fileStream.seek(this.filePos + 40);
        final int tableSize = this.getColorTableLen(this.bmpBitCount, this.bmpClrUsed);
        // The pixel data size is what len leaves after the header and colour table. For example,
        // len 1078 for an 8-bit image with a full table gives 1078 - 1024 - 40 = 14.
        this.bmpSize = len - tableSize - 40;
        this.offBits += tableSize;
    }
    
    /**
     * Overrides the header's height; decoders read this field, so call it before readBitMapBits.
     */
    public void setBmpHeight(final int height) {
        this.bmpHeight = height;
    }
    
    /**
     * Overrides the header's width; decoders read this field, so call it before readBitMapBits.
     */
    public void setBmpWidth(final int width) {
        this.bmpWidth = width;
    }
}
