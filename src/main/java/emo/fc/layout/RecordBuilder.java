/*
 * Builds a binary document layout out of two parts: a fixed 599-byte header image held in memory,
 * and variable-length records appended to a BufferedRandomFile. The constructor seeds the header
 * from FieldCodes default blocks and 15 per-sheet bytes, and the set* methods then patch single
 * bits, bytes or little-endian fields at fixed offsets. writeBuffer writes the header as it stands
 * at that moment, so any setter called afterwards is not in the stream unless writeBuffer runs
 * again. Most write* methods return {start, length} pairs, taking start from the stream size, so
 * callers can note where each record sits. After release, every method that touches the buffer or
 * the stream fails.
 */
package emo.fc.layout;

import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.sheet.SheetContext;
import emo.text.font.FontFamily;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

/**
 * Owns both the header image and the stream until release. Some setters share bytes with each
 * other (5, 6, 7, 83, 90), so the order of calls decides the final bits.
 */
public class RecordBuilder {
    /**
     * Header image of exactly 599 bytes. Every setter writes fixed offsets inside it, and
     * writeBuffer emits it whole.
     */
    private byte[] buffer;
    private BufferedRandomFile stream;
    /**
     * Snapshots taken when the class is first loaded. writeFonts copies them back over the shared
     * FieldCodes arrays before each font, so one font's values never leak into the next.
     */
    private static final byte[] FONT_HEADER_INITIAL = FieldCodes.FONT_HEADER.clone();
    private static final byte[] FONT_SIGNATURE_INITIAL = FieldCodes.FONT_SIGNATURE.clone();

    /**
     * Copies the four default blocks to offsets 0, 298, 400 and 494 and leaves every other byte
     * zero. It then overlays per-sheet bytes taken from the sheet at index 600001.
     */
    protected RecordBuilder(BufferedRandomFile bufferedRandomFile, SheetContext sheetContext) {
        this.stream = bufferedRandomFile;
        this.buffer = new byte[599];
        System.arraycopy(FieldCodes.DEFAULT_HEADER, 0, this.buffer, 0, 186);
        System.arraycopy(FieldCodes.DEFAULT_TITLE_BLOCK, 0, this.buffer, 298, 38);
        System.arraycopy(FieldCodes.DEFAULT_PAGE_BLOCK, 0, this.buffer, 400, 11);
        System.arraycopy(FieldCodes.DEFAULT_OPTION_BLOCK, 0, this.buffer, 494, 14);
        // The value from getDoorsUnit(17, 0) is cast to byte[], and the code below uses only its
        // first 15 bytes.
        byte[] doorsUnit = (byte[]) sheetContext.getSheetByIndex(600001).getDoorsUnit(17, 0);
        // When there are fewer than 15 bytes, or none, only byte 514 is set (to 2), and the
        // default-block values stay in place for all other offsets.
        if (doorsUnit == null || doorsUnit.length < 15) {
            this.buffer[514] = 2;
            return;
        }
        // The 15 bytes are spread in runs: 0-1 go to 8-9, 2-5 to 84-87, 6-11 to 509-514 and 12-14
        // to 590-592. Several of these overwrite bytes that were just copied from DEFAULT_HEADER.
        this.buffer[8] = doorsUnit[0];
        this.buffer[9] = doorsUnit[1];
        this.buffer[84] = doorsUnit[2];
        this.buffer[85] = doorsUnit[3];
        this.buffer[86] = doorsUnit[4];
        this.buffer[87] = doorsUnit[5];
        this.buffer[509] = doorsUnit[6];
        this.buffer[510] = doorsUnit[7];
        this.buffer[511] = doorsUnit[8];
        this.buffer[512] = doorsUnit[9];
        this.buffer[513] = doorsUnit[10];
        this.buffer[514] = doorsUnit[11];
        this.buffer[590] = doorsUnit[12];
        this.buffer[591] = doorsUnit[13];
        this.buffer[592] = doorsUnit[14];
    }

    // Stores the length and the UTF-16LE characters of the text in one of two title slots.
    private void writeString(boolean primary, String text) {
        // The primary slot keeps its length at 94 and its text from 298, on top of the default
        // title block. The secondary slot uses 92 and 96. The length is kept in one byte. Example:
        // primary "AB" gives buffer[94]=2 and bytes 298..301 = 'A',0,'B',0. A null text leaves the
        // slot untouched, and an empty text clears only the length byte.
        int lengthIndex = primary ? 94 : 92;
        int dataIndex = primary ? 298 : 96;
        if (text != null) {
            int length = text.length();
            if (length < 1) {
                this.buffer[lengthIndex] = (byte) 0;
                return;
            }
            this.buffer[lengthIndex] = (byte) length;
            int byteCount = length * 2;
            for (int i = 0; i < byteCount; i += 2) {
                this.buffer[dataIndex + i] = (byte) text.charAt(i / 2);
                this.buffer[dataIndex + i + 1] = (byte) (text.charAt(i / 2) >> 8);
            }
        }
    }

    /**
     * Appends count fixed-layout entries at the current position and returns the number of bytes
     * written. skipLink and values need at least count elements. names may be shorter, or null,
     * and any entry past its end gets FieldCodes.DEFAULT_STYLE_NAME.
     */
    protected int writeNameEntries(int count, boolean[] skipLink, Vector<char[]> names, int[] values) throws IOException {
        int length;
        int size = this.stream.size();
        if (names == null) {
            names = new Vector<>();
        }
        int i = 0;
        int linkIndex = 0;
        while (i < count) {
            char[] name = FieldCodes.DEFAULT_STYLE_NAME;
            if (names.size() > i) {
                name = names.get(i);
            }
            length = name.length;
            // A name longer than 9 characters is passed through SheetFormatUtils.subChars(name, 0,
            // 8), and the length written is that of the result.
            if (length > 9) {
                name = SheetFormatUtils.subChars(name, 0, 8);
                length = name.length;
            }
            this.stream.writeShortLE(length);
            this.stream.writeChars(name);
            // Pads with zero shorts so that each name takes nine slots. A 9-character name gets no
            // padding.
            for (int j = 0; j < 9 - length; j++) {
                this.stream.writeShortLE(0);
            }
            this.stream.writeShortLE(values[i]);
            this.stream.writeShortLE(0);
            this.stream.writeShortLE(0);
            // linkIndex counts only the linked entries. With skipLink {false, true, false}, the
            // first and third entries get 22973 and 22974, and the second gets the 65535 pair.
            if (skipLink[i]) {
                this.stream.writeShortLE(65535);
                this.stream.writeShortLE(65535);
            } else {
                this.stream.writeShortLE(linkIndex + 22973);
                linkIndex++;
                this.stream.writeShortLE(544);
            }
            i++;
        }
        return this.stream.size() - size;
    }

    protected void setScale(float scale) {
        // Stored as a 16-bit little-endian value in units of 1/20. Example: 12.5 gives 250, so
        // byte 10 is 250 and byte 11 is 0. Any bits above 16 are dropped.
        int value = Math.round(scale * 20.0f);
        this.buffer[10] = (byte) (value >>> 0);
        this.buffer[11] = (byte) (value >>> 8);
    }

    protected void setOffset(int position) {
        // Only the write position moves. The returned start offsets come from the stream size, so
        // they match where the bytes actually land only when the position is at the end.
        this.stream.setPosition(position);
    }

    protected void setRowFormat(int type, float size, int mode) {
        // Remaps type codes 2→4, 0→1 and 1→3, and passes any other value through unchanged.
        if (type == 2) {
            type = 4;
        } else if (type == 0) {
            type = 1;
        } else if (type == 1) {
            type = 3;
        }
        // Bits 0-2 hold the type, bits 3-11 the integer part of size, and bits 12-13 the mode.
        // Example: type 0, size 12.7, mode 1 gives 0x1000 | 0x60 | 1 = 0x1061, so byte 82 is 0x61
        // and byte 83 is 0x10. This replaces all of byte 83.
        int packed = ((mode << 12) & 12288) | ((((int) size) << 3) & 4088) | (type & 7);
        this.buffer[82] = (byte) packed;
        this.buffer[83] = (byte) (packed >>> 8);
    }

    protected void setDisplayFlags(int lowBits, int extra, int highBits) {
        // lowBits is not masked, so any value above 3 overlaps highBits. extra overwrites the
        // first two bytes of the option block at 494.
        int packed = lowBits | (highBits << 2);
        this.buffer[52] = (byte) packed;
        this.buffer[53] = (byte) (packed >> 8);
        this.buffer[494] = (byte) extra;
        this.buffer[495] = (byte) (extra >> 8);
    }

    protected void setRangeBounds(int kind, int lowBits, int extra, int highBits) {
        // Replaces the top three bits of byte 0 with kind+1 and keeps the low five bits, so bit 0
        // from setProtected survives whichever order the two are called in. Example: kind 1 gives
        // 0x40 in the high bits.
        this.buffer[0] = (byte) ((kind + 1) << 5 | (this.buffer[0] & 31));
        int packed = (highBits << 2) | lowBits;
        this.buffer[2] = (byte) packed;
        this.buffer[3] = (byte) (packed >> 8);
        this.buffer[492] = (byte) extra;
        this.buffer[493] = (byte) (extra >> 8);
    }

    /**
     * Width and height are always written as 16-bit little-endian values. The margins at 400-403
     * are written, and bit 7 of byte 409 cleared, only when skipMargins is false.
     */
    protected void setDefaultColumnWidth(int width, int height, boolean skipMargins, int marginX, int marginY, int lowFlags, int highFlags) {
        this.buffer[404] = (byte) width;
        this.buffer[405] = (byte) (width >> 8);
        this.buffer[406] = (byte) height;
        this.buffer[407] = (byte) (height >> 8);
        if (!skipMargins) {
            this.buffer[409] = (byte) (this.buffer[409] & Byte.MAX_VALUE);
            this.buffer[400] = (byte) marginX;
            this.buffer[401] = (byte) (marginX >> 8);
            this.buffer[402] = (byte) marginY;
            this.buffer[403] = (byte) (marginY >> 8);
        }
        // Keeps only bit 7 of byte 408 and ORs in lowFlags, so the low seven bits are replaced,
        // not merged.
        this.buffer[408] = (byte) (this.buffer[408] & Byte.MIN_VALUE);
        this.buffer[408] = (byte) (this.buffer[408] | ((byte) lowFlags));
        // highFlags is applied only when positive. It keeps bit 7 of byte 409, which may already
        // have been cleared above, and replaces the rest.
        if (highFlags > 0) {
            this.buffer[409] = (byte) (this.buffer[409] & Byte.MIN_VALUE);
            this.buffer[409] = (byte) (this.buffer[409] | ((byte) highFlags));
        }
    }

    protected void setPageMode(int mode, boolean flag) {
        // Byte 5 is reset to 11 on every call, which wipes earlier changes such as
        // setHidden(false). Call setHidden after this method.
        this.buffer[5] = 11;
        // Modes 0 and 2 set bit 3 of byte 7, modes 1 and 3 clear it, and any other mode leaves it
        // alone. Byte 549 becomes 0xE0 only for mode 1, and 0xF0 for every other mode.
        if (mode == 0 || mode == 2) {
            this.buffer[7] = (byte) (this.buffer[7] | 8);
        } else if (mode == 1 || mode == 3) {
            this.buffer[7] = (byte) (this.buffer[7] & -9);
        }
        if (flag) {
            this.buffer[5] = (byte) (this.buffer[5] | Byte.MIN_VALUE);
        }
        if (mode == 1) {
            this.buffer[549] = -32;
        } else {
            this.buffer[549] = -16;
        }
    }

    // Dates are packed as minute | hour << 6 | day << 11 | month << 16 | (year - 1900) << 20 | weekday << 29.
    protected void setTimestamps(long created, long revised, long printed, int revision, long editSeconds) {
        // Uses the default time zone. The numeric Calendar fields are MINUTE, HOUR_OF_DAY,
        // DAY_OF_MONTH, MONTH (0-based, hence +1), YEAR and DAY_OF_WEEK (Sunday is 1, hence -1). A
        // zero timestamp is stored as four zero bytes.
        Calendar instance = Calendar.getInstance();
        if (created != 0) {
            instance.setTimeInMillis(created);
            // The sum is computed as an int, so a weekday of 4 or more sets the sign bit. Only the
            // low 32 bits are stored, so the bytes written are the same either way.
            created = (long) (instance.get(12) + (instance.get(11) << 6) + (instance.get(5) << 11) + ((instance.get(2) + 1) << 16) + ((instance.get(1) - 1900) << 20) + ((instance.get(7) + -1) << 29));
        }
        this.buffer[20] = (byte) ((int) created);
        this.buffer[21] = (byte) ((int) (created >>> 8));
        this.buffer[22] = (byte) ((int) (created >>> 16));
        this.buffer[23] = (byte) ((int) (created >>> 24));
        if (revised != 0) {
            instance.setTimeInMillis(revised);
            revised = (long) (instance.get(12) + (instance.get(11) << 6) + (instance.get(5) << 11) + ((instance.get(2) + 1) << 16) + ((instance.get(1) - 1900) << 20) + ((instance.get(7) + -1) << 29));
        }
        this.buffer[24] = (byte) ((int) revised);
        this.buffer[25] = (byte) ((int) (revised >>> 8));
        this.buffer[26] = (byte) ((int) (revised >>> 16));
        this.buffer[27] = (byte) ((int) (revised >>> 24));
        if (printed != 0) {
            instance.setTimeInMillis(printed);
            printed = (long) (instance.get(12) + (instance.get(11) << 6) + (instance.get(5) << 11) + ((instance.get(2) + 1) << 16) + ((instance.get(1) - 1900) << 20) + ((instance.get(7) + -1) << 29));
        }
        this.buffer[28] = (byte) ((int) printed);
        this.buffer[29] = (byte) ((int) (printed >>> 8));
        this.buffer[30] = (byte) ((int) (printed >>> 16));
        this.buffer[31] = (byte) ((int) (printed >>> 24));
        this.buffer[32] = (byte) revision;
        this.buffer[33] = (byte) (revision >>> 8);
        // Whole minutes, rounded down: 125 seconds gives 2. They are ORed into 34-37 rather than
        // stored, so bits already in those bytes, from the defaults or an earlier call, stay set.
        long editMinutes = editSeconds / 60;
        this.buffer[34] = (byte) (this.buffer[34] | ((byte) ((int) editMinutes)));
        this.buffer[35] = (byte) (this.buffer[35] | ((byte) ((int) (editMinutes >>> 8))));
        this.buffer[36] = (byte) (this.buffer[36] | ((byte) ((int) (editMinutes >>> 16))));
        this.buffer[37] = (byte) (this.buffer[37] | ((byte) ((int) (editMinutes >>> 24))));
    }

    protected void setTitles(String first, String second, boolean enabled) {
        // When disabled, nothing changes: neither the flag bits in 90-91 nor either text slot.
        // Bits are only ever set here, never cleared.
        if (enabled) {
            this.buffer[90] = (byte) (this.buffer[90] | 16);
            this.buffer[91] = (byte) (this.buffer[91] | 1);
            writeString(true, first);
            writeString(false, second);
        }
    }

    protected void setProtected(boolean enabled) {
        // Only sets bit 0 of byte 0. Passing false leaves whatever the default header or an
        // earlier call put there.
        if (enabled) {
            this.buffer[0] = (byte) (this.buffer[0] | 1);
        }
    }

    protected void setCalcMode(boolean first, boolean second, int mode) {
        byte secondBit;
        // Mode 1 is stored as 3, and any other mode is ORed in as given. Byte 90 gets bit 0 for
        // first and bit 1 for second. It shares that byte with setTitles (bit 4) and setFreezeInfo
        // type 2 (bit 5).
        this.buffer[54] = (byte) (this.buffer[54] | ((byte) (mode == 1 ? 3 : mode)));
        if (second) {
            secondBit = 2;
        } else {
            secondBit = 0;
        }
        this.buffer[90] = (byte) (this.buffer[90] | ((byte) (secondBit + (!first ? 0 : 1))));
    }

    protected void setWindowOptions(boolean setsLowBit, boolean setsBit6, boolean clearsBit6, boolean setsBit2, boolean clearsBit3, boolean clearsBit7, boolean clearsBit5, boolean setsExtraBit2) {
        // Unlike the OR-only setters, every bit named here is forced to a definite state. The bits
        // in 84/85 are mirrored into 508/509, so both copies always agree after this call,
        // replacing the bytes that the constructor copied from the sheet.
        this.buffer[84] = setsLowBit ? (byte) (this.buffer[84] | 1) : (byte) (this.buffer[84] & 254);
        this.buffer[508] = setsLowBit ? (byte) (this.buffer[508] | 1) : (byte) (this.buffer[508] & 254);
        this.buffer[85] = clearsBit6 ? (byte) (this.buffer[85] & 191) : (byte) (this.buffer[85] | 64);
        this.buffer[509] = clearsBit6 ? (byte) (this.buffer[509] & 191) : (byte) (this.buffer[509] | 64);
        this.buffer[85] = clearsBit5 ? (byte) (this.buffer[85] & 223) : (byte) (this.buffer[85] | 32);
        this.buffer[509] = clearsBit5 ? (byte) (this.buffer[509] & 223) : (byte) (this.buffer[509] | 32);
        this.buffer[85] = clearsBit7 ? (byte) (this.buffer[85] & Byte.MAX_VALUE) : (byte) (this.buffer[85] | Byte.MIN_VALUE);
        this.buffer[509] = clearsBit7 ? (byte) (this.buffer[509] & Byte.MAX_VALUE) : (byte) (this.buffer[509] | Byte.MIN_VALUE);
        // Byte 512 holds three independent bits: bit 2 is set by setsBit2, bit 6 by setsBit6, and
        // bit 3 is cleared by clearsBit3. Byte 513 bit 2 follows setsExtraBit2.
        this.buffer[512] = setsBit2 ? (byte) (this.buffer[512] | 4) : (byte) (this.buffer[512] & 251);
        this.buffer[512] = setsBit6 ? (byte) (this.buffer[512] | 64) : (byte) (this.buffer[512] & 191);
        this.buffer[512] = clearsBit3 ? (byte) (this.buffer[512] & 247) : (byte) (this.buffer[512] | 8);
        this.buffer[513] = setsExtraBit2 ? (byte) (this.buffer[513] | 4) : (byte) (this.buffer[513] & 251);
    }

    protected void writeBytes(byte[] data) throws IOException {
        // Appends the whole array at the end of the stream and reports no offset.
        writeBytesLength(data, data.length);
    }

    protected void writeBytesLength(byte[] data, int length) throws IOException {
        // Seeks to the end first, so this append is unaffected by an earlier setOffset.
        this.stream.setPosition(this.stream.size());
        this.stream.writeBytes(data, 0, length);
    }

    /**
     * Writes all 599 header bytes at the current position without seeking. The length returned is
     * 599 when the position was at the end.
     */
    protected int[] writeBuffer() throws IOException {
        int size = this.stream.size();
        this.stream.writeBytes(this.buffer);
        return new int[]{size, this.stream.size() - size};
    }

    /**
     * Always 12 bytes. The second int is count*2 + 1536, so count 5 gives 1546. The length is
     * measured from the position, not the size.
     */
    protected int[] writeIndexRecord(int count, int value) throws IOException {
        int size = this.stream.size();
        this.stream.writeIntLE(1536);
        this.stream.writeIntLE((count * 2) + 1536);
        this.stream.writeIntLE(value);
        return new int[]{size, this.stream.position() - size};
    }

    /**
     * Writes count offsets truncated to int, followed by last+3. The length is 4*(count+1), so
     * count 2 gives 12 bytes.
     */
    protected int[] writeRecordIndices(int last, int count, long[] offsets) {
        int size;
        int[] result = null;
        if (count > 0) {
            // Any exception, including a short offsets array, is rethrown unchecked. Count 0 gives
            // null. Bytes written before the failure stay in the stream.
            try {
                size = this.stream.size();
                for (int i = 0; i < count; i++) {
                    this.stream.writeIntLE((int) offsets[i]);
                }
                this.stream.writeIntLE(last + 3);
                result = new int[]{size, this.stream.size() - size};
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /**
     * The length is 4*(count+1) + 4*count. Example: count 2 gives 12 bytes of offsets and
     * terminator plus 8 bytes of entries, 20 in all.
     */
    protected int[] writeCellRecords(int last, int count, long[] offsets, int[] values, byte[] firstBytes, byte[] secondBytes) {
        int size;
        int[] result = null;
        if (count > 0) {
            // As in writeRecordIndices, a failure is rethrown and count 0 gives null. Each entry after the
            // terminator is a short plus two single bytes, so every array needs count entries.
            try {
                size = this.stream.size();
                for (int i = 0; i < count; i++) {
                    this.stream.writeIntLE((int) offsets[i]);
                }
                this.stream.writeIntLE(last + 3);
                for (int i = 0; i < count; i++) {
                    this.stream.writeShortLE(values[i]);
                    this.stream.writeByte(firstBytes[i]);
                    this.stream.writeByte(secondBytes[i]);
                }
                result = new int[]{size, this.stream.size() - size};
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /**
     * A 0xFFFF short and the int count come first, then each string as a short length followed by
     * writeString. Unlike writeStrings, count 0 writes nothing at all. count must not exceed
     * strings.length.
     */
    protected int[] writeStringArray(int count, String[] strings) {
        int size;
        int[] result = null;
        if (count > 0) {
            // A null element throws inside the try, which ends the write with an unchecked exception
            // and leaves the earlier bytes behind.
            try {
                size = this.stream.size();
                this.stream.writeShortLE(65535);
                this.stream.writeIntLE(count);
                for (int i = 0; i < count; i++) {
                    String str = strings[i];
                    this.stream.writeShortLE(str.length());
                    this.stream.writeString(str);
                }
                result = new int[]{size, this.stream.size() - size};
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /**
     * Always 21 bytes: a leading byte, three ints and eight single bytes. value is truncated to
     * int.
     */
    protected int[] writeFileInfo(long value) throws IOException {
        int size = this.stream.size();
        this.stream.writeByte(2);
        this.stream.writeIntLE(16);
        this.stream.writeIntLE(0);
        this.stream.writeIntLE((int) value);
        this.stream.writeByte(64);
        this.stream.writeByte(0);
        this.stream.writeByte(0);
        this.stream.writeByte(6);
        this.stream.writeByte(0);
        this.stream.writeByte(0);
        this.stream.writeByte(0);
        this.stream.writeByte(0);
        return new int[]{size, this.stream.position() - size};
    }

    /**
     * Writes a leading 0, then a running sum of half of each length (odd lengths round down), then
     * the last sum plus 3. Example: lengths 10 and 6 give 0, 5, 8, 11, which is 16 bytes. An empty
     * list writes nothing.
     */
    protected int[] writeRowIndex(IntList lengths) throws IOException {
        int size = this.stream.size();
        int count = lengths.size();
        if (count == 0) {
            return new int[]{size, 0};
        }
        this.stream.writeIntLE(0);
        int offset = 0;
        for (int i = 0; i < count; i++) {
            offset += lengths.getLength(i) / 2;
            this.stream.writeIntLE(offset);
        }
        this.stream.writeIntLE(offset + 3);
        return new int[]{size, this.stream.size() - size};
    }

    /**
     * Writes every value, then count-1 consecutive ints starting at start. Example: 3 values with
     * start 7 are followed by 7 and 8. One value gets no run, and an empty list writes nothing.
     */
    protected int[] writeRowRecord(IntList list, int start) throws IOException {
        int size = this.stream.size();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            this.stream.writeIntLE(list.getValue(i));
        }
        for (int i = 0; i < count - 1; i++) {
            this.stream.writeIntLE(start);
            start++;
        }
        return new int[]{size, this.stream.size() - size};
    }

    /**
     * After the 0xFFFF and 18 header shorts come 18 slots. Slots 7 and 8 both carry extra as a
     * length and a string when it is non-empty, and every other slot is a zero short. name must
     * not be null, since its length is read.
     */
    protected int[] writeNameRecord(String name, String extra) throws IOException {
        int size = this.stream.size();
        this.stream.writeShortLE(65535);
        this.stream.writeShortLE(18);
        int length = extra != null ? extra.length() : 0;
        for (int i = 0; i < 18; i++) {
            if ((i == 7 || i == 8) && length > 0) {
                this.stream.writeShortLE(length);
                this.stream.writeString(extra);
            } else {
                this.stream.writeShortLE(0);
            }
        }
        this.stream.writeShortLE(name.length());
        this.stream.writeString(name);
        return new int[]{size, this.stream.size() - size};
    }

    /**
     * Writes an int font count and then one variable-length record per font. The length is
     * measured from the position, so it matches the bytes written when writing started at the end.
     */
    protected int[] writeFonts(Vector<FontFamily> fonts) throws IOException {
        byte[] panose;
        int size = this.stream.size();
        int count = fonts.size();
        this.stream.writeIntLE(count);
        for (int i = 0; i < count; i++) {
            FontFamily fontFamily = fonts.get(i);
            // FONT_HEADER and FONT_SIGNATURE are shared static arrays changed for each font. They
            // are reset to their initial values first, so a font without a signature, or with one
            // of 24 bytes or fewer, is written with those values.
            System.arraycopy(FONT_HEADER_INITIAL, 0, FieldCodes.FONT_HEADER, 0, FONT_HEADER_INITIAL.length);
            System.arraycopy(FONT_SIGNATURE_INITIAL, 0, FieldCodes.FONT_SIGNATURE, 0, FONT_SIGNATURE_INITIAL.length);
            // The low three bits of the family type go into bits 4-6, over a fixed low nibble of
            // 6. Example: type 2 gives 0x26.
            FieldCodes.FONT_HEADER[0] = (byte) (((fontFamily.getFamilyType() & 7) << 4) | 6);
            byte[] signature = fontFamily.getExtraData();
            if (signature != null && signature.length > 0) {
                FieldCodes.FONT_HEADER[3] = signature[0];
                if (signature.length > 24) {
                    // Each 4-byte group is copied in reversed byte order.
                    int src = 1;
                    int dst = 0;
                    while (dst < 24 && src < 25) {
                        int next1 = dst + 1;
                        FieldCodes.FONT_SIGNATURE[dst] = signature[src + 3];
                        int next2 = next1 + 1;
                        FieldCodes.FONT_SIGNATURE[next1] = signature[src + 2];
                        int next3 = next2 + 1;
                        FieldCodes.FONT_SIGNATURE[next2] = signature[src + 1];
                        FieldCodes.FONT_SIGNATURE[next3] = signature[src];
                        src += 4;
                        dst = next3 + 1;
                    }
                }
            }
            byte[] fontPanose = fontFamily.getFontData();
            if (fontPanose == null) {
                panose = FieldCodes.DEFAULT_PANOSE;
            } else {
                panose = fontPanose;
            }
            String name = fontFamily.getFamilyName();
            String altName = fontFamily.getSimilarFamily();
            // A name longer than 31 characters keeps its first 32. The alternate name is cut the
            // same way, and only when it is present.
            if (name.length() > 31) {
                name = name.substring(0, 32);
            }
            if (!(altName == null || altName.length() <= 31)) {
                altName = altName.substring(0, 32);
            }
            String trimmedName = SheetFormatUtils.trimSpaces(name);
            String trimmedAltName = SheetFormatUtils.trimSpaces(altName);
            // A single-name record is written when there is no alternate name or it equals the
            // name ignoring case. Its leading byte is 2*len+41, so "Arial" gives 51, and the byte
            // after the header is 0.
            if (trimmedAltName == null || trimmedAltName.equalsIgnoreCase(trimmedName)) {
                this.stream.writeByte((trimmedName.length() * 2) + 41);
                this.stream.writeBytes(FieldCodes.FONT_HEADER);
                this.stream.writeByte(0);
                this.stream.writeBytes(panose);
                this.stream.writeBytes(FieldCodes.FONT_SIGNATURE);
                this.stream.writeString(trimmedName);
                // Two zero bytes after the name. Byte order makes no difference for zero.
                this.stream.writeShortBE(0);
            } else {
                // For two names, the leading byte adds both lengths and uses 43. The byte after
                // the header holds the main name's length plus 1, followed by both names, each
                // with two zero bytes after it.
                this.stream.writeByte(((trimmedName.length() + trimmedAltName.length()) * 2) + 43);
                this.stream.writeBytes(FieldCodes.FONT_HEADER);
                this.stream.writeByte(trimmedName.length() + 1);
                this.stream.writeBytes(panose);
                this.stream.writeBytes(FieldCodes.FONT_SIGNATURE);
                this.stream.writeString(trimmedName);
                this.stream.writeShortBE(0);
                this.stream.writeString(trimmedAltName);
                this.stream.writeShortBE(0);
            }
        }
        return new int[]{size, this.stream.position() - size};
    }

    protected int[] writeIntList(int[] values) throws IOException {
        // Four little-endian bytes per value, with no header or terminator. An empty array gives
        // length 0.
        int size = this.stream.size();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            this.stream.writeIntLE(values[i]);
        }
        return new int[]{size, this.stream.size() - size};
    }

    /**
     * Writes a leading 0, the values, then terminator, 4*(n+2) bytes in all. An empty array writes
     * nothing, not even the leading 0.
     */
    protected int[] writeIntListWithTerminator(int[] values, int terminator) throws IOException {
        int size = this.stream.size();
        int length = values.length;
        if (length == 0) {
            return new int[]{size, 0};
        }
        this.stream.writeIntLE(0);
        for (int i = 0; i < length; i++) {
            this.stream.writeIntLE(values[i]);
        }
        this.stream.writeIntLE(terminator);
        return new int[]{size, this.stream.size() - size};
    }

    protected int[] writeIntListTo(int[] values, BufferedRandomFile source) throws IOException {
        int size = this.stream.size();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            this.stream.writeIntLE(values[i]);
        }
        // Rewinds the other file and appends all of its bytes after the ints. The other file's
        // position is left wherever BiffUtil.copy leaves it.
        source.setPosition(0);
        BiffUtil.copy(source, this.stream, source.size());
        return new int[]{size, this.stream.size() - size};
    }

    protected int[] writeLinkRecords(int[] values, int[] targets, int base) throws IOException {
        int size = this.stream.size();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            this.stream.writeIntLE(values[i]);
        }
        // Each target adds a 12-byte entry: short 5, target+base, short 0, and int -1 (four 0xFF
        // bytes). The total is 4*values + 12*targets.
        int targetCount = targets.length;
        for (int i = 0; i < targetCount; i++) {
            this.stream.writeShortLE(5);
            this.stream.writeIntLE(targets[i] + base);
            this.stream.writeShortLE(0);
            this.stream.writeIntLE(-1);
        }
        return new int[]{size, this.stream.position() - size};
    }

    protected int[] writeIntShortList(int[] ints, short[] shorts) throws IOException {
        int size = this.stream.size();
        int length = ints.length;
        for (int i = 0; i < length; i++) {
            this.stream.writeIntLE(ints[i]);
        }
        // The two arrays are written back to back with no counts, so a reader must know both
        // lengths.
        int shortCount = shorts.length;
        for (int i = 0; i < shortCount; i++) {
            this.stream.writeShortLE(shorts[i]);
        }
        return new int[]{size, this.stream.size() - size};
    }

    public int[] writeLongRefs(long[] refs, int terminator) throws IOException {
        int size = this.stream.size();
        int length = refs.length;
        if (length == 0) {
            return new int[]{size, 0};
        }
        long previous = -1;
        int repeat = 1;
        for (int i = 0; i < length; i++) {
            long ref = refs[i];
            // Repeated values are shifted so that each written reference is distinct.
            if (ref == previous) {
                long shifted = ref + ((long) repeat);
                repeat++;
                ref = shifted;
            } else {
                repeat = 1;
                previous = ref;
            }
            this.stream.writeIntLE((int) ref);
        }
        this.stream.writeIntLE(terminator);
        return new int[]{size, this.stream.size() - size};
    }

    public int[] writeIntegerArray(Integer[] indices) throws IOException {
        int size = this.stream.size();
        int length = indices.length;
        if (length == 0) {
            return new int[]{size, 0};
        }
        // The header is 0xFFFF, the count and 10. Each index then adds six shorts (12 bytes),
        // using the same 22973 and 544 values as the linked entries in writeNameEntries. A null
        // element throws from intValue.
        this.stream.writeShortLE(65535);
        this.stream.writeShortLE(length);
        this.stream.writeShortLE(10);
        for (int i = 0; i < length; i++) {
            this.stream.writeShortLE(0);
            this.stream.writeShortLE(256);
            this.stream.writeShortLE(indices[i].intValue() + 22973);
            this.stream.writeShortLE(544);
            this.stream.writeShortLE(65535);
            this.stream.writeShortLE(65535);
        }
        return new int[]{size, this.stream.size() - size};
    }

    public int[] writeLongArray(Long[] values) throws IOException {
        int size = this.stream.size();
        int length = values.length;
        if (length == 0) {
            return new int[]{size, 0};
        }
        for (int i = 0; i < length; i++) {
            // Each Long is truncated to int and followed by a closing 14. An empty array writes
            // nothing.
            this.stream.writeIntLE(values[i].intValue());
        }
        this.stream.writeIntLE(14);
        return new int[]{size, this.stream.size() - size};
    }

    public int[] writeLongIntArrays(Long[] values, Integer[] codes) throws IOException {
        int size = this.stream.size();
        int length = values.length;
        if (length == 0) {
            return new int[]{size, 0};
        }
        // codes are written only when values is non-empty. Each code is a short followed by a zero
        // short, so each adds 4 bytes.
        for (int i = 0; i < length; i++) {
            this.stream.writeIntLE(values[i].intValue());
        }
        this.stream.writeIntLE(14);
        int codeCount = codes.length;
        for (int i = 0; i < codeCount; i++) {
            this.stream.writeShortLE(codes[i].intValue());
            this.stream.writeShortLE(0);
        }
        return new int[]{size, this.stream.size() - size};
    }

    protected int[] writeStrings(String[] strings) throws IOException {
        int size = this.stream.size();
        int length = strings.length;
        // The header is written even for an empty array. The count is the array length, including
        // null elements, which themselves write nothing.
        this.stream.writeShortLE(65535);
        this.stream.writeIntLE(length);
        for (int i = 0; i < length; i++) {
            String str = strings[i];
            if (str != null) {
                this.stream.writeShortLE((short) str.length());
                this.stream.writeString(str);
            }
        }
        return new int[]{size, this.stream.size() - size};
    }

    protected void setFontDefaults() {
        // Sets bytes 554 and 555 to fixed values and leaves everything else alone.
        this.buffer[554] = 1;
        this.buffer[555] = 63;
    }

    protected void setLevelFlags(int level, int value) {
        // Level 1 sets bits 3 and 6 of byte 7. A later setPageMode with mode 1 or 3 clears bit 3
        // again. Levels outside 1-5 set no flag, but value is stored at 78-81 for every level.
        if (level == 1) {
            this.buffer[7] = (byte) (this.buffer[7] | 72);
        } else if (level == 2) {
            this.buffer[6] = (byte) (this.buffer[6] | 16);
        } else if (level == 3 || level == 4 || level == 5) {
            this.buffer[7] = (byte) (this.buffer[7] | 2);
        }
        this.buffer[78] = (byte) value;
        this.buffer[79] = (byte) (value >>> 8);
        this.buffer[80] = (byte) (value >>> 16);
        this.buffer[81] = (byte) (value >>> 24);
    }

    protected void setHidden(boolean hidden) {
        // Byte 5 bit 0. setPageMode rewrites byte 5, so this must follow it to take effect.
        if (hidden) {
            this.buffer[5] = (byte) (this.buffer[5] | 1);
        } else {
            this.buffer[5] = (byte) (this.buffer[5] & 254);
        }
    }

    /**
     * Always 6 + 2*count bytes, so count 0 still writes the 6-byte header.
     */
    protected int[] writeZeroRecord(int count) throws IOException {
        int size = this.stream.size();
        this.stream.writeShortLE(65535);
        this.stream.writeIntLE(count);
        for (int i = 0; i < count; i++) {
            this.stream.writeShortLE(0);
        }
        return new int[]{size, this.stream.size() - size};
    }

    /**
     * There is no count or header, and empty strings are skipped entirely. A null element throws
     * when its length is read.
     */
    protected int[] writeStringVector(Vector<String> strings) throws IOException {
        int size = this.stream.size();
        int count = strings.size();
        for (int i = 0; i < count; i++) {
            String str = strings.get(i);
            int length = str.length();
            if (length > 0) {
                this.stream.writeShortLE(length);
                this.stream.writeString(str);
            }
        }
        return new int[]{size, this.stream.size() - size};
    }

    protected int[] writeIntsWithCodes(int[] values) throws IOException {
        int size = this.stream.size();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            this.stream.writeIntLE(values[i]);
            // FieldCodes.RECORD_SUFFIX follows every int, so each value takes 4 bytes plus the
            // suffix length.
            this.stream.writeBytes(FieldCodes.RECORD_SUFFIX);
        }
        return new int[]{size, this.stream.size() - size};
    }

    protected void setMagic() {
        // Writes the last byte of the header image, 0xB2.
        this.buffer[598] = -78;
    }

    protected void setViewType(int type) {
        // Type 2 sets bit 5 of byte 6, the same bit that setFreezeInfo type 1 sets.
        if (type == 2) {
            this.buffer[6] = (byte) (this.buffer[6] | 32);
        }
        // Only bit 0 of type reaches bit 7 of byte 83: type 1 sets it, and type 2 adds nothing
        // there. setRowFormat replaces byte 83, so call this after it.
        this.buffer[83] = (byte) (this.buffer[83] | ((byte) (type << 7)));
    }

    protected void setFreezeInfo(int type, int index) {
        // Types 3 and 4 store the border code of index at 556, and index 0 also sets 557 to 0xFF.
        // Type 4 sets bits 7 and 6 of byte 548, while type 3 sets only bit 6. Any other type
        // changes nothing.
        if (type == 4) {
            this.buffer[556] = (byte) SheetFormatUtils.indexToBorderCode(index);
            if (index == 0) {
                this.buffer[557] = -1;
            }
            this.buffer[548] = (byte) (this.buffer[548] | 128);
            this.buffer[548] = (byte) (this.buffer[548] | 64);
        } else if (type == 3) {
            this.buffer[556] = (byte) SheetFormatUtils.indexToBorderCode(index);
            if (index == 0) {
                this.buffer[557] = -1;
            }
            this.buffer[548] = (byte) (this.buffer[548] | 64);
        } else if (type == 2) {
            this.buffer[90] = (byte) (this.buffer[90] | 32);
        } else if (type == 1) {
            this.buffer[6] = (byte) (this.buffer[6] | 32);
        }
    }

    protected void setHasFilter(boolean enabled) {
        if (enabled) {
            // Unlike most flag setters, false actively clears bit 0 of byte 542.
            this.buffer[542] = (byte) (this.buffer[542] | 1);
        } else {
            this.buffer[542] = (byte) (this.buffer[542] & 254);
        }
    }

    protected int writeSpacerRows(int count) throws IOException {
        // Each row is a short index plus a zero int, 6 bytes, and a 0xFFFF terminator row follows.
        // Count 2 returns 18. Count 0 writes nothing and returns 0.
        if (count != 0) {
            int size = this.stream.size();
            for (int i = 0; i < count; i++) {
                this.stream.writeShortLE(i);
                this.stream.writeIntLE(0);
            }
            this.stream.writeShortLE(65535);
            this.stream.writeIntLE(0);
            count = this.stream.size() - size;
        }
        return count;
    }

    protected void setHasPrintArea() {
        // These three setters OR bits 4, 5 and 3 into byte 411, which lies just past the default
        // page block. There is no way to clear them.
        this.buffer[411] = (byte) (this.buffer[411] | 16);
    }

    protected void setHasRepeatRows() {
        this.buffer[411] = (byte) (this.buffer[411] | 32);
    }

    /**
     * Despite the name, only a 16-bit little-endian value is appended, at the end of the stream.
     */
    protected void writeIntRecord(int value) throws IOException {
        this.stream.setPosition(this.stream.size());
        this.stream.writeShortLE(value);
    }

    protected void setHasHeaderRow() {
        this.buffer[411] = (byte) (this.buffer[411] | 8);
    }

    /**
     * Appends a 4-byte little-endian value at the end. writeIntPosRecord does the same.
     */
    protected void writeIntRecordAt(int value) throws IOException {
        this.stream.setPosition(this.stream.size());
        this.stream.writeIntLE(value);
    }

    // Pads the stream with zeros up to the first 4096 bytes.
    protected void padToBlock() throws IOException {
        int size = this.stream.size();
        // A stream already 4096 bytes or longer is left as is. Example: size 1000 appends 3096
        // zeros.
        if (size < 4096) {
            this.stream.setPosition(size);
            this.stream.writeBytes(new byte[(4096 - size)]);
        }
    }

    protected void writeByteRecord(int value) throws IOException {
        this.stream.setPosition(this.stream.size());
        this.stream.writeByte(value);
    }

    /**
     * Calls delete on the stream and drops both references. Any later setter or write throws a
     * NullPointerException, and a second release only clears the buffer again.
     */
    protected void release() {
        this.buffer = null;
        if (this.stream != null) {
            this.stream.delete();
            this.stream = null;
        }
    }

    protected void writeIntPosRecord(int value) throws IOException {
        this.stream.setPosition(this.stream.size());
        this.stream.writeIntLE(value);
    }

    /**
     * Returns the stream size, not the write position, so after setOffset the two can differ.
     */
    protected int getPosition() {
        return this.stream.size();
    }

    /**
     * Returns the live stream. Bytes written through it change the sizes used as start offsets by
     * the write methods.
     */
    protected BufferedRandomFile getStream() {
        return this.stream;
    }
}
