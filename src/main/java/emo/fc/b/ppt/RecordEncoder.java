/*
 * Serializes records to a random-access output, mostly as little-endian values. Each record method
 * writes an 8-byte header through writeRecordHeader, followed by a body of fixed layout. The small
 * writeX helpers emit raw values for callers that build their own bodies. Callers writing
 * variable-length blocks save position() at the block's header and later call endBlock, which
 * patches the length once the body is complete. writeSizeRecord and endBlock go back to fill a
 * value and then resume at the end, so later writes follow the body. A static counter shared by
 * every instance hands out ids through nextId until resetIds clears it.
 */
package emo.fc.b.ppt;

import com.android.java.awt.Color;

import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.SlideLayout2;
import emo.pg.layout2.Table;

import java.io.IOException;

public class RecordEncoder {
    /**
     * Shared by all instances and only cleared by resetIds; nextId pre-increments it, so the first
     * id after a reset is 1.
     */
    private static int idCounter = 0;
    /**
     * Every method writes at this stream's current position, so callers must not move it between
     * the parts of one record.
     */
    private BufferedRandomFile output;

    public RecordEncoder(BufferedRandomFile out) {
        output = out;
    }

    /**
     * Writes a 12-byte border block, a 4-byte type then eight byte values, for type codes 0, 1 and
     * 4; any other code writes nothing. Code 4 casts the table to SlideLayout, so a table of
     * another class carrying that code throws ClassCastException.
     */
    private void writeBorderStyle(Table table) throws IOException {
        if (table.getTypeCode() == 0) {
            output.writeIntLE(1);
            output.writeByte(1);
            output.writeByte(2);
            output.writeByte(7);
            output.writeByte(9);
            output.writeByte(8);
            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
        } else if (table.getTypeCode() == 1) {
            output.writeIntLE(2);
            output.writeByte(3);
            output.writeByte(4);
            output.writeByte(7);
            output.writeByte(9);
            output.writeByte(8);
            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
        } else if (table.getTypeCode() == 4) {
            SlideLayout2 layoutData = ((SlideLayout) table).getOwnerInfo();
            output.writeIntLE(layoutData.getLayoutType());
            for (int i = 0; i < 8; i++) {
                output.writeByte(layoutData.getCell(i));
            }
        }
    }

    /**
     * Not tied to an instance: ids keep rising across every encoder until resetIds is called.
     */
    public static int nextId() {
        return ++idCounter;
    }

    /**
     * Integer division truncates toward zero, e.g. 1000 becomes 8 and 1124 also becomes 8.
     */
    private int toUnits(int emu) {
        return emu / 125;
    }

    public BufferedRandomFile getOutput() {
        return output;
    }

    public void seek(int position) {
        output.setPosition(position);
    }

    /**
     * Sizes other than 1, 2, 4 or 8 write nothing.
     */
    public void writeValue(int value, int size) throws IOException {
        if (size == 1) {
            output.writeByte(value);
        } else if (size == 2) {
            output.writeShortLE(value);
        } else if (size == 4) {
            output.writeIntLE(value);
        } else if (size == 8) {
            output.writeLong(value);
        }
    }

    public void writeRecordHeader(int version, int instance, int recType, int dataLen) throws IOException {
        // Version fills the high bits and only the low four bits of instance are kept, e.g.
        // version 3 with instance 18 gives (3 << 4) + 2 = 50.
        int headerField = (version << 4) + (instance & 15);
        // The header is 8 bytes: this combined short, the record type short and the 4-byte body
        // length, which should equal the bytes the caller writes next.
        output.writeShortLE(headerField);
        output.writeShortLE(recType);
        output.writeIntLE(dataLen);
    }

    public void writeSizeRecord(int boundWidth, int boundHeight, int xPad, int yPad,
                               int colCount, int tableType) throws IOException {
        // Body is 4+4+1+1+2+1+3 = 16 bytes, matching the declared length.
        writeRecordHeader(0, 0, 1017, 16);
        output.writeIntLE(boundWidth);
        output.writeIntLE(boundHeight);
        output.writeByte(xPad);
        output.writeByte(yPad);
        // Reserve a zero short here, fill it with tableType after the rest of the body, then
        // return to mark1 so later writes follow the body.
        int mark2 = output.position();
        output.writeShortLE(0);
        output.writeByte(colCount);
        output.writeZeros(3);
        int mark1 = output.position();
        output.setPosition(mark2);
        output.writeShortLE(tableType);
        output.setPosition(mark1);
    }

    public void writeOptionalFields(int groupId, int attrFlags, int rotation, int zOrder,
                                 int rangeA, int rangeB, byte[] text, int vertAlign,
                                 boolean fullScreen, int dataCompress) throws IOException {
        // The mask is written first, and each later field appears only when its bit is set. Fields
        // follow the order tested below rather than bit order, so a reader must check any of bits
        // 0-15, then 16, 21, 22, 23, 17, 18 and 19 in this same sequence.
        output.writeIntLE(dataCompress);
        // Any bit in the low 16 bits, e.g. a mask of 0x0004, is enough to include groupId.
        if ((65535 & dataCompress) != 0) {
            output.writeShortLE(groupId);
        }
        if (BiffUtil.isBitSet(dataCompress, 16)) {
            output.writeShortLE(attrFlags);
        }
        if (BiffUtil.isBitSet(dataCompress, 21)) {
            output.writeShortLE(rotation);
        }
        if (BiffUtil.isBitSet(dataCompress, 22)) {
            output.writeShortLE(zOrder);
        }
        if (BiffUtil.isBitSet(dataCompress, 23)) {
            // With fullScreen set, bit 23 contributes no bytes; otherwise it writes rangeA.
            if (fullScreen) {
                byte[] excear = new byte[0];
                output.writeBytes(excear);
            } else {
                output.writeShortLE(rangeA);
            }
        }
        if (BiffUtil.isBitSet(dataCompress, 17)) {
            output.writeShortLE(rangeB);
        }
        if (BiffUtil.isBitSet(dataCompress, 18)) {
            // text is copied raw, so its length is whatever the caller passed.
            output.writeBytes(text);
        }
        if (BiffUtil.isBitSet(dataCompress, 19)) {
            output.writeShortLE(vertAlign);
        }
        int mark2 = output.position();
        output.setPosition(mark2);
    }

    public void writeSpanRecord(int hAlign, int vAlign, int flags, int style,
                                byte[] fillColor, int fontSize, int fontWeight, int fontStrike,
                                int bgMode, int fillAlpha, int lineWidth, int flags2, int fillStyle,
                                short fillEffect, int dataCompress) throws IOException {
        // As in writeOptionalFields, the mask comes first and fields follow in the tested order:
        // bits 0-3, 7, 4, 6, 5, 11, 12, 13, 14, 8, 10, 16, 17-19, 21. Bits 9, 15 and 20 add
        // nothing.
        output.writeIntLE(dataCompress);
        // Any of bits 0-3 writes hAlign once, e.g. mask 0x5 writes one short, not two.
        if (BiffUtil.isBitSet(dataCompress, 0)
                || BiffUtil.isBitSet(dataCompress, 1)
                || BiffUtil.isBitSet(dataCompress, 2)
                || BiffUtil.isBitSet(dataCompress, 3)) {
            output.writeShortLE(hAlign);
        }
        if (BiffUtil.isBitSet(dataCompress, 7)) {
            output.writeShortLE(vAlign);
        }
        if (BiffUtil.isBitSet(dataCompress, 4)) {
            output.writeShortLE(flags);
        }
        if (BiffUtil.isBitSet(dataCompress, 6)) {
            output.writeShortLE(style);
        }
        if (BiffUtil.isBitSet(dataCompress, 5)) {
            output.writeBytes(fillColor);
        }
        if (BiffUtil.isBitSet(dataCompress, 11)) {
            output.writeShortLE(fontSize);
        }
        if (BiffUtil.isBitSet(dataCompress, 12)) {
            output.writeShortLE(fontWeight);
        }
        if (BiffUtil.isBitSet(dataCompress, 13)) {
            output.writeShortLE(fontStrike);
        }
        if (BiffUtil.isBitSet(dataCompress, 14)) {
            output.writeShortLE(bgMode);
        }
        if (BiffUtil.isBitSet(dataCompress, 8)) {
            output.writeShortLE(fillAlpha);
        }
        if (BiffUtil.isBitSet(dataCompress, 10)) {
            output.writeShortLE(lineWidth);
        }
        if (BiffUtil.isBitSet(dataCompress, 16)) {
            output.writeShortLE(flags2);
        }
        // fillStyle is written once if any of bits 17, 18 or 19 is set.
        if (BiffUtil.isBitSet(dataCompress, 17)
                || BiffUtil.isBitSet(dataCompress, 18)
                || BiffUtil.isBitSet(dataCompress, 19)) {
            output.writeShortLE(fillStyle);
        }
        if (BiffUtil.isBitSet(dataCompress, 21)) {
            output.writeShortLE(fillEffect);
        }
    }

    public void writePageSetup(int pageWidth, int pageHeight, int marginLeft, boolean isWitch, int marginRight,
                               int marginTop, int pageCount, boolean isActive, boolean landscape,
                               boolean portrait, boolean isSquare) throws IOException {

        // Instance 1, record type 1001, with a declared 40-byte body.
        writeRecordHeader(0, 1, 1001, 40);

        // known page sizes use fixed values, others are scaled
        if (pageWidth == 756099 && pageHeight == 1008150) {
            output.writeIntLE(6048);
            output.writeIntLE(8064);
        } else if (pageHeight == 756099 && pageWidth == 1008150) {
            output.writeIntLE(8064);
            output.writeIntLE(6048);
        }
        else if (pageWidth == 779900 && pageHeight == 540049) {
            output.writeIntLE(6240);
            output.writeIntLE(4320);
        } else if (pageHeight == 779900 && pageWidth == 540049) {
            output.writeIntLE(4320);
            output.writeIntLE(6240);
        }
        else if (pageWidth == 852500 && pageHeight == 639299) {
            output.writeIntLE(6820);
            output.writeIntLE(5115);
        } else if (pageHeight == 852500 && pageWidth == 639299) {
            output.writeIntLE(5115);
            output.writeIntLE(6820);
        }
        else if (pageWidth == 564450 && pageHeight == 423250) {
            output.writeIntLE(4516);
            output.writeIntLE(3387);
        } else if (pageHeight == 564450 && pageWidth == 423250) {
            output.writeIntLE(3387);
            output.writeIntLE(4516);
        }
        else if (pageWidth == 809950 && pageHeight == 540049) {
            output.writeIntLE(6480);
            output.writeIntLE(4320);
        } else if (pageHeight == 809950 && pageWidth == 540049) {
            output.writeIntLE(4320);
            output.writeIntLE(6480);
        } else {
            // Unknown sizes are divided by 125 with truncation, e.g. 1000000 by 750000 becomes
            // 8000 by 6000.
            output.writeIntLE(toUnits(pageWidth));
            output.writeIntLE(toUnits(pageHeight));
        }

        // notesSize: the notes page, the slide turned a quarter unless the notes are landscape
        if (isWitch) {
            output.writeIntLE(toUnits(pageWidth));
            output.writeIntLE(toUnits(pageHeight));
        } else {
            output.writeIntLE(toUnits(pageHeight));
            output.writeIntLE(toUnits(pageWidth));
        }
        // Two constants precede the margins. marginLeft is written later as a short after
        // pageCount, not with the other margins.
        output.writeIntLE(5);
        output.writeIntLE(10);
        output.writeIntLE(marginRight);
        output.writeIntLE(marginTop);
        output.writeShortLE(pageCount);
        output.writeShortLE(marginLeft);
        output.writeBoolean(isActive);
        output.writeBoolean(landscape);
        output.writeBoolean(portrait);
        output.writeBoolean(isSquare);
    }

    public void writeBlob(int offset, int version, byte[] blobData) throws IOException {
        writeRecordHeader(0, 1, 1009, 8);
        output.writeIntLE(offset);
        output.writeShortLE(version);
        output.writeBytes(blobData);
    }

    public void writeString(int index, String text) throws IOException {
        // index is passed as the header version, so it lands in the upper bits: index 2 gives a
        // header short of 32. The declared length counts two bytes per char.
        writeRecordHeader(index, 0, 4026, text.length() * 2);
        output.writeString(text);
    }

    public void writeCellFormat(Table table, int style, int row, int col) throws IOException {
        // Body is the 12-byte border block from writeBorderStyle plus 4+4+2+2 bytes, giving the
        // declared 24 for type codes 0, 1 and 4.
        writeRecordHeader(0, 2, 1007, 24);
        writeBorderStyle(table);
        output.writeIntLE(style);
        output.writeIntLE(row);
        output.writeShortLE(col);
        output.writeShortLE(0);
    }

    public void writePalette(ColorPalette palette) throws IOException {
        // Reads palette entries 0 through 7 and stores each as red, green, blue and a zero byte,
        // 32 bytes in all.
        for (int i = 0; i < 8; i++) {
            Color color = palette.getColor(i);
            output.writeByte(color.getRed());
            output.writeByte(color.getGreen());
            output.writeByte(color.getBlue());
            output.writeByte(0);
        }
    }

    public void writeText(String text) throws IOException {
        output.writeString(text);
    }

    public void writeFlag(boolean flag) throws IOException {
        if (!flag) {
            byte[] excear = new byte[4];
            output.writeBytes(excear);
        } else {
            byte[] excear = new byte[4];
            output.writeBytes(excear);
        }
    }

    public void writeBytes(byte[] data) throws IOException {
        output.writeBytes(data);
    }

    /**
     * charSize picks the width each char is written at; any other size writes nothing.
     */
    public void writeChars(char[] arrayChar, int charSize) throws IOException {
        if (charSize == 1) {
            for (int i = 0; i < arrayChar.length; i++) {
                output.writeByte(arrayChar[i]);
            }
        } else if (charSize == 2) {
            for (int i = 0; i < arrayChar.length; i++) {
                output.writeShortLE(arrayChar[i]);
            }
        } else if (charSize == 4) {
            for (int i = 0; i < arrayChar.length; i++) {
                output.writeIntLE(arrayChar[i]);
            }
        } else if (charSize == 8) {
            for (int i = 0; i < arrayChar.length; i++) {
                output.writeLong(arrayChar[i]);
            }
        }
    }

    public int position() {
        return output.position();
    }

    /**
     * startPos must be where the record header begins. The length field sits 4 bytes in and
     * excludes the 8-byte header, e.g. startPos 100 and endPos 140 store 32.
     */
    public void endBlock(int startPos) throws IOException {
        int endPos = output.position();
        // If data already lies past endPos, the value is written in place through writeIntAt.
        // Otherwise the code seeks back, writes, and returns to endPos so appending continues.
        if (output.size() > endPos) {
            output.writeIntAt(startPos + 4, endPos - startPos - 8);
        } else {
            output.setPosition(startPos + 4);
            output.writeIntLE(endPos - startPos - 8);
            output.setPosition(endPos);
        }
    }

    public void writeRange(int startCol, int endCol) throws IOException {
        // endCol is written before startCol.
        writeRecordHeader(0, 0, 4058, 4);
        output.writeShortLE(endCol);
        output.writeShortLE(startCol);
    }

    public void writeDimensions(int firstRow, int lastRow, int firstCol, int lastCol) throws IOException {
        // Four ints plus a trailing zero int fill the 20-byte body.
        writeRecordHeader(0, 0, 1011, 20);
        output.writeIntLE(firstRow);
        output.writeIntLE(lastRow);
        output.writeIntLE(firstCol);
        output.writeIntLE(lastCol);
        output.writeIntLE(0);
    }

    public void writeSheetEnd() throws IOException {
        writeRecordHeader(0, 0, 4004, 10);
        byte[] excear = new byte[0];
        output.writeBytes(excear);
    }

    public void writeShort(int hFlags) throws IOException {
        output.writeShortLE(hFlags);
    }

    public void writePair(int hFlags, int vFlags) throws IOException {
        output.writeShortLE(hFlags);
        output.writeShortLE(vFlags);
    }

    public void writeFooter() throws IOException {
        writeRecordHeader(0, 0, 4005, 12);
        byte[] excear = new byte[0];
        output.writeBytes(excear);
    }

    public void writeInt(int values) throws IOException {
        output.writeIntLE(values);
    }

    /**
     * Writes the same four bytes as writePair: hFlags then vFlags.
     */
    public void writeSeparator(int hFlags, int vFlags) throws IOException {
        output.writeShortLE(hFlags);
        output.writeShortLE(vFlags);
    }

    public void writeVersion() throws IOException {
        // Header only: the declared length is zero and no body follows.
        writeRecordHeader(0, 0, 1002, 0);
    }

    public void writeWord(int i) throws IOException {
        output.writeShortLE(i);
    }

    public void writeByte(int i) throws IOException {
        output.writeShortLE(i);
    }

    public void resetIds() {
        // Clears the static counter, so this restarts ids for every encoder, not only this one.
        idCounter = 0;
    }

    public void writeInt8(int num) throws IOException {
        output.writeByte(num);
    }

    public void writeOffset(int blockLen) throws IOException {
        // Writes blockLen zero bytes at the current position.
        output.writeZeros(blockLen);
    }

}
