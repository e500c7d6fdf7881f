package emo.fc.layout;

import com.android.java.awt.Color;

import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.SheetFormatUtils;
import emo.wp.funcs.pagenum.PageNumberSetting;

import java.io.IOException;

public class RecordWriter {
    private BufferedRandomFile output;
    private BufferedRandomFile sectStream;
    protected BufferedRandomFile paraStream;
    protected BufferedRandomFile charStream;
    private byte[] buffer;
    private int charCount;

    protected RecordWriter(BufferedRandomFile out) throws IOException {
        output = out;
        sectStream = new BufferedRandomFile(
                BiffUtil.resolvePath(BiffUtil.tempDir, "sectAttrStream.txt"), "");
        sectStream.writeShortLE(0);
        paraStream = new BufferedRandomFile(
                BiffUtil.resolvePath(BiffUtil.tempDir, "para.txt"), "", 512);
        charStream = new BufferedRandomFile(
                BiffUtil.resolvePath(BiffUtil.tempDir, "char.txt"), "", 512);
    }

    protected int seekRead(int offset) {
        output.setPosition(offset);
        return output.readIntLE();
    }

    protected long patchLength(long startPos) throws IOException {
        int currentPos = sectStream.size();
        sectStream.setPosition((int) startPos);
        sectStream.writeShortLE((int) (currentPos - startPos - 2L));
        sectStream.setPosition(currentPos);
        sectStream.writeShortLE(0);
        return currentPos;
    }

    protected void writeHeaderTemplate() throws IOException {
        buffer = new byte[1536];
        System.arraycopy(FieldCodes.HEADER_BYTES_1, 0, buffer, 0, 34);
        System.arraycopy(FieldCodes.HEADER_BYTES_2, 0, buffer, 34, 30);
        System.arraycopy(FieldCodes.HEADER_BYTES_3, 0, buffer, 108, 46);
        buffer[1018] = 2;
        buffer[1020] = -39;
        buffer[1466] = (byte) (buffer[1466] | 0x2);
        buffer[1468] = (byte) (buffer[1468] | 0xC);
        buffer[1469] = (byte) (buffer[1469] | 0x1);
        output.setPosition(0);
        output.writeBytes(buffer);
    }

    protected void writeIndent(float indent) throws IOException {
        sectStream.writeShortLE(45093);
        sectStream.writeShortLE((int) (indent * 20.0F));
    }

    protected void writeSpacing(float before, float after) throws IOException {
        sectStream.writeShortLE(45087);
        sectStream.writeShortLE((int) (after * 20.0F));
        sectStream.writeShortLE(45088);
        sectStream.writeShortLE((int) (before * 20.0F));
    }

    protected void writeMargins(float left, float right, boolean indent)
            throws IOException {
        sectStream.writeShortLE(45079);
        sectStream.writeShortLE((int) (left * 20.0F));
        sectStream.writeShortLE(45080);
        sectStream.writeShortLE((int) (right * 20.0F));
        if (indent) {
            sectStream.writeShortLE(12298);
            sectStream.writeByte(1);
        }
    }

    protected void writeBorderInsets(float left, float top, float right, float bottom)
            throws IOException {
        sectStream.writeShortLE(45089);
        sectStream.writeShortLE(Math.round(left * 20.0F));
        sectStream.writeShortLE(45090);
        sectStream.writeShortLE(Math.round(top * 20.0F));
        sectStream.writeShortLE(36899);
        sectStream.writeShortLE(Math.round(right * 20.0F));
        sectStream.writeShortLE(36900);
        sectStream.writeShortLE(Math.round(bottom * 20.0F));
    }

    protected void writeCharFormat(int fontCode, boolean overrideFont, int style, float size, float flags,
                                   Color color) throws IOException {
        sectStream.writeShortLE(FieldCodes.BORDER_CODES[fontCode]);
        sectStream.writeByte(8);
        if (color != null) {
            sectStream.writeByte(color.getRed());
            sectStream.writeByte(color.getGreen());
            sectStream.writeByte(color.getBlue());
            sectStream.writeByte(0);
        } else {
            sectStream.writeByte(0);
            sectStream.writeByte(0);
            sectStream.writeByte(0);
            sectStream.writeByte(255);
        }
        sectStream.writeByte((int) (size * 8.0F));
        sectStream.writeByte(style);
        int b = Math.round(flags);
        if (overrideFont) {
            b |= 0x20;
        }
        sectStream.writeByte(b);
        sectStream.writeByte(0);
        int index = SheetFormatUtils.paletteIndexOf(color);
        if (index != -1) {
            sectStream.writeShortLE(FieldCodes.BORDER_PALETTE_CODES[fontCode]);
            sectStream.writeByte((int) (size * 8.0F));
            sectStream.writeByte(style);
            sectStream.writeByte(index);
            sectStream.writeByte(b);
        }
    }

    protected void writeBullet(int num, float spacing, boolean flag)
            throws IOException {
        if (flag) {
            sectStream.writeShortLE(12313);
            sectStream.writeByte(1);
        }
        sectStream.writeShortLE(20491);
        sectStream.writeShortLE(num - 1);
        sectStream.writeShortLE(36876);
        sectStream.writeShortLE((int) (spacing * 20.0F));
    }

    protected void writeFrameLine(int sideFlag, float width1, int style, float width2)
            throws IOException {
        this.sectStream.writeShortLE(36913);
        this.sectStream.writeShortLE(style);

        if (sideFlag != 0) {
            this.sectStream.writeShortLE(20530);
            this.sectStream.writeShortLE(
                    sideFlag == 1 ? 2
                            : sideFlag == 2 ? 1 : sideFlag);
        }

        float diff = width1 - width2;
        boolean negative = false;
        if (diff < 0.0F) {
            negative = true;
            diff = -diff;
        }

        diff = (int) (diff * 10000.0F) / 10000.0F;
        if (diff > 0.0F) {
            // integer part followed by three hexadecimal fraction digits
            int intPart = (int) diff;
            float decimalPart = diff - intPart;
            int byte1 = (int) (decimalPart * 16.0F);
            decimalPart = decimalPart * 16.0F - byte1;
            int byte2 = (int) (decimalPart * 16.0F);
            decimalPart = decimalPart * 16.0F - byte2;
            int byte3 = (int) (decimalPart * 16.0F);
            decimalPart = decimalPart * 16.0F - byte3;

            int encoded = intPart << 12 | byte1 << 8 | byte2 << 4 | byte3;
            if (negative) {
                encoded = (int) (4294967296L - encoded);
            }
            this.sectStream.writeShortLE(28720);
            this.sectStream.writeIntLE(encoded);
        }
    }

    protected void writeTabs(int count, float[] tabs, float[] lengths, boolean flag) throws IOException {
        byte[] buf = new byte[10 * count + 9];
        System.arraycopy(FieldCodes.TAB_TEMPLATE, 0, buf, 0, 14);
        buf[5] = (byte) (count - 1);
        buf[6] = (byte) (count - 1 >>> 8);
        buf[9] = 0;
        buf[12] = (byte) (int) ((int) lengths[0] * 20.0F);
        buf[13] = (byte) ((int) ((int) lengths[0] * 20.0F) >>> 8);
        if (flag) {
            buf[2] = 1;
        }
        for (int i = 0; i < count; i++) {
            buf[10 * i + 14] = 3;
            buf[10 * i + 15] = -14;
            buf[10 * i + 16] = (byte) i;
            int pos = (int) (tabs[i] * 20.0F);
            buf[10 * i + 17] = (byte) pos;
            buf[10 * i + 18] = (byte) (pos >>> 8);
        }
        for (int i = 0; i + 1 < count; i++) {
            buf[10 * i + 19] = 4;
            buf[10 * i + 20] = -14;
            buf[10 * i + 21] = (byte) i;
            int len = (int) (lengths[i] * 20.0F);
            buf[10 * i + 22] = (byte) len;
            buf[10 * i + 23] = (byte) (len >>> 8);
        }
        sectStream.writeBytes(buf);
    }

    protected void writeAt(int offset, int value) throws IOException {
        output.setPosition(offset);
        output.writeIntLE(value);
    }

    protected void writeFontRef(int type, int font, int height) throws IOException {
        sectStream.writeShortLE(12350);
        sectStream.writeByte(type);
        sectStream.writeShortLE(20545);
        sectStream.writeShortLE(height);
        sectStream.writeShortLE(20546);
        sectStream.writeShortLE(font);
    }

    protected void writeFontMetrics(int mode, int value, int number, float width) throws IOException {
        sectStream.writeShortLE(12307);
        sectStream.writeByte(mode);
        sectStream.writeShortLE(20501);
        sectStream.writeShortLE(value);
        sectStream.writeShortLE(20507);
        sectStream.writeShortLE(number - 1);
        sectStream.writeShortLE(36886);
        sectStream.writeShortLE((int) (width * 20.0F));
    }

    protected void writeColumns(int count, int flag, int spacing, int width) throws IOException {
        sectStream.writeShortLE(12347);
        sectStream.writeByte(count + 1);
        sectStream.writeShortLE(12348);
        sectStream.writeByte(flag);
        sectStream.writeShortLE(20543);
        sectStream.writeShortLE(width);
        sectStream.writeShortLE(20544);
        sectStream.writeShortLE(spacing);
    }

    protected void writeCoords(int offset, int[] coords) throws IOException {
        output.setPosition(offset);
        output.writeIntLE(coords[0]);
        output.writeIntLE(coords[1]);
    }

    protected void writeParaFlags(boolean hasPrev, int minHeight, boolean atBottom, boolean atTop)
            throws IOException {
        int flags = hasPrev ? 0 : 8;
        flags |= minHeight != 0 ? 32 : 0;
        if (atBottom && !atTop) {
            flags |= 1;
        } else if (atTop && !atBottom) {
            flags |= 2;
        }
        if (flags != 0) {
            sectStream.writeShortLE(21039);
            sectStream.writeShortLE(flags);
        }
    }

    protected void writeSegment(BufferedRandomFile other) {
        int endPos = output.size();
        output.setPosition(endPos);
        other.setPosition(0);
        BiffUtil.copyStream(other, output, other.size());
    }

    protected void writeRunProps(PageNumberSetting settings) throws IOException {
        int level = settings.getLevel();
        int style = settings.getSeparatorIndex();
        int start = settings.getStartValue();
        String fmt = settings.getFormatString().trim();

        int idx = -1;
        for (int i = 0, n = FieldCodes.NAMES.length; i < n; i++) {
            if (FieldCodes.NAMES[i].equals(fmt)) {
                idx = i;
                break;
            }
        }

        if (idx >= 0 && idx < FieldCodes.FORMAT_CODES.length) {
            if (FieldCodes.FORMAT_CODES[idx] != 0) {
                sectStream.writeShortLE(12302);
                sectStream.writeByte(FieldCodes.FORMAT_CODES[idx]);
            }
        }

        if (settings.isUseHeadingNumber()) {
            if (style > 0 && style < 5) {
                sectStream.writeShortLE(12288);
                sectStream.writeByte(style);
            }
            if (level >= 0 && level < 9) {
                sectStream.writeShortLE(12289);
                sectStream.writeByte(level + 1);
            }
        }

        if (!settings.isRestartNumbering() && start >= 0) {
            sectStream.writeShortLE(12305);
            sectStream.writeByte(1);
            sectStream.writeShortLE(20508);
            sectStream.writeShortLE(start);
        }
    }

    protected void writeString(String s) throws IOException {
        int off = output.size();
        output.setPosition(off);
        output.writeString(s);
        charCount += s.length();
    }

    protected void writeChars(char[] chars) throws IOException {
        int off = output.size();
        output.setPosition(off);
        output.writeChars(chars);
        charCount += chars.length;
    }

    protected void writeCharsEscaped(char[] chars, int length) throws IOException {
        int off = output.size();
        output.setPosition(off);
        for (int i = 0; i < length; i++) {
            if (chars[i] == '\n') {
                output.writeShortLE(13);
            } else if (chars[i] == '\u000f') {
                output.writeShortLE(12);
            } else {
                output.writeShortLE(chars[i]);
            }
        }
        charCount += length;
    }

    protected void writeEncodingMarker() throws IOException {
        sectStream.writeShortLE(20518);
        sectStream.writeShortLE(3328);
    }

    protected void writeSectionEnd(int type) throws IOException {
        if (type == 0) {
            sectStream.writeShortLE(12317);
            sectStream.writeByte(2);
        }
    }

    protected void writeRunEnd() throws IOException {
        sectStream.writeShortLE(12294);
        sectStream.writeByte(1);
    }

    protected void writeAlign(int alignType) throws IOException {
        sectStream.writeShortLE(12297);
        int code = 2;
        if (alignType == 1) {
            code = 0;
        } else if (alignType == 2) {
            code = 3;
        } else if (alignType == 3) {
            code = 4;
        } else if (alignType == 4) {
            code = 1;
        }
        sectStream.writeByte(code);
    }

    protected void writeReset() throws IOException {
        sectStream.writeShortLE(12306);
        sectStream.writeByte(0);
    }

    protected void writeSpacingAfter(int spacing) throws IOException {
        sectStream.writeShortLE(12314);
        sectStream.writeByte(spacing);
    }

    protected int getLength() {
        return charCount;
    }

    protected void writeChar(int c) throws IOException {
        int off = output.size();
        output.setPosition(off);
        output.writeShortLE(c);
        charCount++;
    }

    protected long finishPara() throws IOException {
        long offset = alignToSector();
        paraStream.setPosition(0);
        BiffUtil.copyStream(paraStream, output, paraStream.size());
        if (paraStream != null) {
            paraStream.delete();
            paraStream = null;
        }
        return offset;
    }

    protected void writeLeftIndent(int indent) throws IOException {
        sectStream.writeShortLE(20531);
        sectStream.writeShortLE(indent);
    }

    protected long finishChar() throws IOException {
        long offset = alignToSector();
        charStream.setPosition(0);
        BiffUtil.copyStream(charStream, output, charStream.size());
        if (charStream != null) {
            charStream.delete();
            charStream = null;
        }
        return offset;
    }

    protected long finishSect() throws IOException {
        long offset = alignToSector();
        output.writeIntLE(1536);
        output.writeIntLE(1536 + getLength() * 2);
        output.writeIntLE(253);
        output.writeZeros(494);
        output.setPosition(output.size());
        output.writeByte(4);
        output.writeByte(4);
        output.writeByte(0);
        output.writeByte(1);
        output.writeByte(1);
        output.writeByte(1);
        return offset;
    }

    protected void patchHeader() throws IOException {
        int savedPos = output.position();
        output.setPosition(10);
        byte flags = (byte) (output.readByte() | 8);
        output.setPosition(10);
        output.writeByte(flags);
        output.setPosition(savedPos);
    }

    protected void padToPage() throws IOException {
        int size = output.size();
        if (size < 4096) {
            output.setPosition(size);
            byte[] pad = new byte[4096 - size];
            output.writeBytes(pad);
        }
    }

    protected int getOffset() {
        return output.size();
    }

    protected long finishSectStream() throws IOException {
        long offset = alignToSector();
        sectStream.setPosition(0);
        BiffUtil.copyStream(sectStream, output, sectStream.size());
        if (sectStream != null) {
            sectStream.delete();
            sectStream = null;
        }
        return offset;
    }

    protected long alignToSector() throws IOException {
        int pos = output.size();
        output.setPosition(pos);
        if (pos % 512 != 0) {
            output.writeZeros(512 - pos % 512);
            pos = output.size();
            output.setPosition(pos);
        }
        return pos;
    }

    protected void writeEndFlag() throws IOException {
        output.setPosition(output.size() - 2);
        output.writeByte(7);
    }

    protected boolean checkEndFlag() {
        output.setPosition(output.size() - 2);
        return output.readByte() == 7;
    }

    protected void close() {
        buffer = null;
        if (output != null) {
            output.delete();
            output = null;
        }
    }
}
