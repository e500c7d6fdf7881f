/*
 * Reads one object's block of length-prefixed records from a RecordReader and stores what it finds
 * as attributes of a single object id on an AuxSheet, through CellAttrUtil and the shared
 * StyleReader. parseObject is the entry point: it reads the header depth, then dispatches record
 * ids, handing shape records to ShapeRecordReader and each 4125 block to parseRecord, until a 4148
 * record ends the object. parseRecord reads the block's mode and walks its sub-records until its
 * own 4148. The handlers share state through fields: styleFlags and flags gather bits that are
 * written when a block closes, pattern (from 4129) decides how later fill and line records are
 * stored, and visible and hasFrame carry results from one record to later ones. The static
 * SheetRecordLoader.sheetFlags is also updated as blocks close.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.b.sheetexport.DoorsBiffParser;
import emo.sheet.AuxSheet;
import emo.ss.formula2.FormatClassifier;
import emo.text.style2.AttrStyleHelper;
import emo.unit.font.CellFont;

import java.io.IOException;

public class RecordParser {
    /**
     * Each ShapeRecordReader is given this same stream, so its reads move this parser's position
     * forward.
     */
    private RecordReader stream;

    /**
     * Taken from StyleReader.getInstance(); its borderAttrs and fillAttrs arrays are filled by its
     * read calls and then read here, so each write must follow the read that fills it.
     */
    private StyleReader drawState;

    private AuxSheet canvas;

    private int objectId;

    /**
     * Set from the header by readHeader; depth 0 takes the extra paths for sheet flags, layout and
     * the closing row attributes.
     */
    private int depth;

    /**
     * Starts at depth * 2 - 1 in parseObject and goes up by one for each 4125 record; it is passed
     * as the layer argument of most attribute writes.
     */
    private int layer;

    /**
     * The first short of each 4125 block; with depth and pattern it picks indexes, keys and
     * sheetFlags bits.
     */
    private int mode;

    /**
     * Keeps the last value read by readColumnWidth.
     */
    private int columnWidth = 100;

    /**
     * Set by parseRecord when a 4198 or 4106 fill comes with pattern 3 and mode 0, and not cleared
     * anywhere in this class; applyFrame uses it to pick its attribute keys.
     */
    private boolean hasFrame;

    /**
     * Stays -1 until a 4129 record is read, and parseRecord does not reset it, so a value can
     * carry into later blocks.
     */
    private int pattern = -1;

    /**
     * Reset to 0x30 at the start of each parseRecord call, changed by applyPattern and readFont,
     * and written under key -190 when the block closes.
     */
    private int flags;

    /**
     * Reset to 0x8141 at the start of each parseRecord call, changed by the color, border,
     * cell-flag and line handlers, and written under key -189 when the block closes.
     */
    private int styleFlags;

    /**
     * Cleared by applyPattern for a pattern-0 line with borderAttrs[0] == 1 and borderAttrs[4] ==
     * 0; this skips the sheetFlags update at the block's 4148, which then sets it back to true.
     */
    private boolean visible = true;

    public RecordParser(RecordReader ims, AuxSheet sheet, int id) {
        stream = ims;
        canvas = sheet;
        objectId = id;

        // The style reader is a shared instance, not one per parser.
        drawState = StyleReader.getInstance();
    }

    // 将按年/月编码的值换算为自 1900 年起的序列天数
    private int toSerialDate(int val, int type) {
        // Type 0 returns val unchanged. Type 1 reads val as months since 1900 and type 2 as years
        // since 1900; any other type keeps January 1900.
        if (type != 0) {
            int y, m, l, n;
            y = 1900;
            m = 1;
            // Example: type 1 with val 13 gives y = 1901 and m = 2.
            if (type == 1) {
                y = val / 12 + 1900;
                m = val % 12 + 1;
            } else if (type == 2)
                y = val + 1900;

            if (y < 30) // 2位日期
                y += 2000;
            else if (y < 100)
                y += 1900;

            l = ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) ? 1 : 0;
            int[] da = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

            // Days up to the start of year y, counting every leap day through year y; for y = 1901
            // this gives 1901*365 - 693959 + 475 - 19 + 4 = 366.
            n = y * 365 - 693959 + y / 4 - y / 100 + y / 400;
            // This adds the full months before m. For type 1, m is val % 12 + 1, so it ranges 1..12,
            // and for m below 2 the loop adds nothing.
            for (int i = m - 2; i >= 0; i--) {
                n += da[i];
            }
            // y / 4 already counted this year's leap day, which has not happened yet in January or
            // February, so one day is taken back.
            if ((m < 3) && l != 0) {
                n--;
            }
            // Finishing the 1901 example: 366 + 31 for January gives 397, no leap correction, so
            // the result is 398.
            return n + 1;
        } else
            return val;
    }

    /**
     * Reads the object's length-prefixed header, keeps only its first short as depth, and jumps to
     * the end of the body.
     */
    private void readHeader() {
        int len = stream.readShort();
        int end = stream.getPosition() + len;

        depth = stream.readShort();
        stream.setPosition(end);
    }

    /**
     * Reads a font index from the record and applies the color from the latest 4126 record to that
     * font; a null color clears the font's color and its set flag.
     */
    private void applyColor(Color c) {
        int len = stream.readShort();
        int end = stream.getPosition() + len;

        short fontId = stream.readShort();
        stream.setPosition(end);

        // Special fonts are written with sheet index 2, and all others with 0: the font test of
        // ChartRecordReader's text record (isStyleVisible: a font the scaled-font table knows).
        int sheetIndex = 0;
        if (SheetRecordLoader.objectReader.isStyleVisible(fontId)) {
            sheetIndex = 2;
        }

        // Stores the sheet index chosen above under key -188 before the font is resolved.
        CellAttrUtil.clearAttrByKey(canvas, objectId, 131072, layer, -188, sheetIndex);

        // The font object is changed in place, so the new color is also seen by anything else
        // holding the same CellFont.
        CellFont font = drawState.getFont(fontId);
        if (font != null) {
            if (c != null) {
                font.setColor(c);
                font.setColorSet(true);
                if (font.isColorLinked()) {
                    font.setLinkedColor(c);
                }
            } else {
                font.setColor(null);
                font.setColorSet(false);
            }

            // The changed font is turned into a document attribute index, and that index is stored
            // under key 10.
            int attrId = AttrStyleHelper.getDocAttrIndex(font, canvas.getParent().getEditor());
            CellAttrUtil.clearAttrByKey(canvas, objectId, 131072, layer, 10, attrId);
        }

    }

    /**
     * Returns true only when a 4198 or 4106 record came with pattern 3 and mode 0, which tells
     * parseObject that a frame fill was written.
     */
    private boolean parseRecord() throws IOException {
        boolean renderFrame = false;

        int len = stream.readShort();
        int end = len + stream.getPosition();

        mode = stream.readShort();
        stream.setPosition(end);

        // Each block starts from the same default bits, so flags from an earlier block do not
        // carry over.
        styleFlags = 0x8141;
        flags = 0x30;

        int value;

        // If the block does not open with 4147, the two id bytes are unread so parseObject's loop
        // reads this id again, and nothing is stored.
        if ((value = stream.readUShort()) != 4147) {
            stream.setPosition(stream.getPosition() - 2);
            return renderFrame;
        }

        // The body of the opening 4147 record is not used.
        stream.skip(stream.readShort());

        Color color = null;
        // Set by a 2129 record so that the next 4133 or 4147 block is skipped as nested.
        boolean hold = false;

        while (true) {
            value = stream.readUShort();

            switch (value) {
            case 4126:
                // The color is only kept here; it takes effect when a later 4134 record calls
                // applyColor.
                color = this.readColor();
                hold = false;
                break;

            case 4133:
                int index = -1;
                // Example: depth 1 with mode 1 gives index 9; any mode other than 0 or 1 makes the
                // record be skipped.
                if (mode == 0) {
                    index = depth * 2 + 6;
                } else if (mode == 1) {
                    index = depth * 2 + 7;
                }

                if (index == -1) {
                    if (hold) {
                        drawState.skipRecords(1);
                    } else {
                        drawState.skipRecord(true);
                    }
                } else {
                    SheetRecordLoader.objectReader.parse(index);
                }

                hold = false;
                break;
            case 4134:
                this.applyColor(color);
                hold = false;
                break;
            // Unlike most cases, 4194 and 2135 leave the hold mark as it is.
            case 4194:
                this.applyCellFlags();
                break;

            case 2129:
                this.stream.skip(6);
                // 2129 marks the next 4133 or 4147 block as nested, so it is skipped with
                // skipRecords. Every other known record clears the mark.
                hold = true;
                break;

            case 2134:
                this.readColumnWidth();
                hold = false;
                break;

            case 2135:
                this.readAlignment();
                break;

            case 4127:
                this.applyLineStyle();
                hold = false;
                break;

            case 4128:
                this.applyBorder();
                hold = false;
                break;
            case 4129:
                this.stream.skip(2);
                // Two bytes are skipped, then the short that selects how the 4103, 4198 and 4106
                // records below are stored.
                pattern = this.stream.readShort();
                hold = false;
                break;

            case 4174:
                this.readFont();
                hold = false;
                break;
            case 4103:
                this.applyPattern();
                hold = false;
                break;

            case 4198:
                // With pattern 3 and mode 0 the image fill is written under keys 69 and 19 at row
                // level and the block reports a frame; otherwise it is written once under key 68.
                if ((pattern == 3) && (mode == 0)) {
                    hasFrame = true;
                    renderFrame = true;
                    drawState.readImageData();
                    drawState.writeFill(262144, -1, 69, drawState.fillAttrs);
                    drawState.writeFill(262144, -1, 19, drawState.fillAttrs);
                } else {
                    drawState.readImageData();
                    drawState.writeFill(262144, -1, 68, drawState.fillAttrs);
                }
                hold = false;
                break;

            case 4106:
                // Same choice as for 4198, but the fill comes from readColorAttrs, and the keys 19
                // and 69 are written in the other order.
                if ((pattern == 3) && (mode == 0)) {
                    hasFrame = true;
                    renderFrame = true;
                    drawState.readColorAttrs(true);
                    drawState.writeFill(262144, -1, 19, drawState.fillAttrs);
                    drawState.writeFill(262144, -1, 69, drawState.fillAttrs);
                } else {
                    drawState.readColorAttrs(true);
                    drawState.writeFill(262144, -1, 68, drawState.fillAttrs);
                }
                hold = false;
                break;
            case 4147:
                if (hold) {
                    drawState.skipRecords(2);
                } else {
                    drawState.skipRecord(false);
                }

                hold = false;
                break;
            case 4148:
                stream.skip(stream.readShort());

                // For depth 0, modes 0, 1 and 2 set 0x10, 0x20 and 0x200; for deeper objects,
                // modes 0 and 1 set 0x40 and 0x80; other modes set nothing.
                if (visible) {
                    if (depth == 0) {
                        if (mode == 0) {
                            SheetRecordLoader.sheetFlags |= 0x10;
                        } else if (mode == 1) {
                            SheetRecordLoader.sheetFlags |= 0x20;
                        } else if (mode == 2) {
                            SheetRecordLoader.sheetFlags |= 0x200;
                        }
                    } else {
                        if (mode == 0) {
                            SheetRecordLoader.sheetFlags |= 0x40;
                        } else if (mode == 1) {
                            SheetRecordLoader.sheetFlags |= 0x80;
                        }
                    }
                }

                // visible is set back to true so the next block starts out visible.
                visible = true;
                if (layer >= 5) {
                    return renderFrame;
                }
                // The flags gathered during the block are written only here, so a block cut off
                // before its 4148 stores neither word.
                CellAttrUtil.clearAttrByKey(canvas, objectId, 131072, layer, -190, flags);
                CellAttrUtil.clearAttrByKey(canvas, objectId, 131072, layer, -189, styleFlags);
                return renderFrame;
            default:
                this.stream.skip(this.stream.readShort());
                hold = false;
                break;
            }

        }
    }

    /**
     * Reads four shorts; each of the first three is stored only when it is between 2 and 31999,
     * and bits for the other cases go into the key -140 word.
     */
    private void applyBorder() {
        int len = stream.readShort();
        int end = len + stream.getPosition();

        // 131056 keeps bits 4 through 16 and clears the low four bits, then bit 3 is set.
        styleFlags &= 131056;
        styleFlags |= 8;

        short hpage = stream.readShort();
        short hval = stream.readShort();
        short vpage = stream.readShort();
        short vval = stream.readShort();

        stream.setPosition(end);

        // Starts from the stored key -140 word, so the bits below change it rather than replace
        // it.
        int attr = CellAttrUtil.lookupAttrTwo(canvas, objectId, 131072, layer, 29, -140);

        if ((hpage > 1) && (hpage < 32000)) {
            CellAttrUtil.setFloatAttrIndexFlag(canvas, objectId, 131072, layer, 29, -137, hpage);
        }
        if ((hval > 1) && (hval < 32000)) {
            CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -139, hval);
            // XOR flips bit 5 from its stored state, while the else branch always sets it.
            attr ^= 32;
        } else {
            attr |= 32;
        }

        if ((vpage > 1) && (vpage < 32000)) {
            CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -136, vpage);
        }

        if ((vval & 4) == 4) {
            attr |= 128;
        }
        if ((vval & 2) == 2) {
            attr |= 256;
        }
        // When bit 0 of vval is clear, bit 9 is flipped, not set.
        if ((vval & 1) != 1) {
            attr ^= 512;
        }

        CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -140, attr);
    }

    /**
     * Reads nine unsigned shorts and uses the hint word to choose how styleFlags changes and which
     * values are stored.
     */
    private void applyCellFlags() {
        int len = stream.readShort();
        int end = len + stream.getPosition();

        int firstRow = stream.readUShort();
        int lastRow = stream.readUShort();
        int firstCol = stream.readUShort();
        int lastCol = stream.readUShort();
        int day = stream.readUShort();
        int fmt = stream.readUShort();
        int mth = stream.readUShort();
        int start = stream.readUShort();
        int hint = stream.readUShort();

        // Neither bit 4 nor bit 7 of hint is set: the low four bits of styleFlags become 8 and
        // nothing else is stored.
        if (!BiffUtil.isBitSet(hint, 4) && !BiffUtil.isBitSet(hint, 7)) {
            styleFlags &= 131056;
            styleFlags |= 8;
        } else if (!BiffUtil.isBitSet(hint, 4) && ((hint & 47) == 47)) {
            if (BiffUtil.isBitSet(hint, 7)) {
                styleFlags |= 65536;
            }
        } else {
            styleFlags &= 131056;
            styleFlags |= 4;
            if (BiffUtil.isBitSet(hint, 7)) {
                styleFlags |= 65536;
            } else {
                styleFlags &= 65535;
            }

            int attr = CellAttrUtil.lookupAttrTwo(canvas, objectId, 131072, layer, 29, -140);

            if (!BiffUtil.isBitSet(hint, 0)) {
                // firstRow, lastRow and start are turned into serial days with mth as the type, so
                // mth 0 stores them unchanged.
                CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -468, toSerialDate(firstRow, mth));
                attr ^= 1024;
            }
            if (!BiffUtil.isBitSet(hint, 1)) {
                CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -469, toSerialDate(lastRow, mth));
                attr ^= 2048;
            }

            if (!BiffUtil.isBitSet(hint, 2)) {
                CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -471, lastCol);
                CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -472, firstCol);
                attr ^= 8192;
            }

            if (!BiffUtil.isBitSet(hint, 3)) {
                CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -473, fmt);
                CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -474, day);
                attr ^= 16384;
            }

            if (!BiffUtil.isBitSet(hint, 5)) {
                CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -470, mth);
                attr ^= 4096;
            }
            if (!BiffUtil.isBitSet(hint, 6)) {
                CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -475, toSerialDate(start, mth));
                attr ^= 32768;
            }

            CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -140, attr);
        }

        // Jumping to end after any branch skips the rest of the body, even when nothing was
        // stored.
        stream.setPosition(end);
    }

    /**
     * Reads five doubles and a hint short, stores each double whose hint bit is clear, and
     * replaces the key -140 word as a whole.
     */
    private void applyLineStyle() {
        int len = stream.readShort();
        int end = len + stream.getPosition();

        styleFlags &= 131056;
        styleFlags |= 1;

        double position = stream.readDouble();
        double width = stream.readDouble();
        double height = stream.readDouble();
        double xOffset = stream.readDouble();
        double yOffset = stream.readDouble();

        short hint = stream.readShort();

        // Hint bit 5 makes each value a power of ten, so 2.0 becomes 100.0, before any of them are
        // stored.
        if ((hint & 32) == 32) {
            position = Math.pow(10D, position);
            width = Math.pow(10D, width);
            height = Math.pow(10D, height);
            xOffset = Math.pow(10D, xOffset);
            yOffset = Math.pow(10D, yOffset);
        }

        stream.setPosition(end);

        // 95 sets bits 0 to 4 and 6; each value that is stored clears its own bit, so hint 0
        // leaves 64 before bits 7 and 8 are added.
        int attr = 95;
        if ((hint & 0x1) != 1) {
            CellAttrUtil.setDoubleAttr(canvas, objectId, 131072, layer, 135, position);
            attr ^= 1;
        }

        if ((hint & 0x2) != 2) {
            CellAttrUtil.setDoubleAttr(canvas, objectId, 131072, layer, 136, width);
            attr ^= 2;
        }

        if ((hint & 0x4) != 4) {
            CellAttrUtil.setDoubleAttr(canvas, objectId, 131072, layer, 137, height);
            attr ^= 4;
        }

        if ((hint & 0x8) != 8) {
            CellAttrUtil.setDoubleAttr(canvas, objectId, 131072, layer, 138, xOffset);
            attr ^= 8;
        }

        if ((hint & 0x10) != 16) {
            CellAttrUtil.setDoubleAttr(canvas, objectId, 131072, layer, 139, yOffset);
            attr ^= 16;
        }

        if ((hint & 0x40) == 64) {
            attr |= 128;
        }

        if ((hint & 0x80) == 128) {
            attr |= 256;
        }

        CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -140, attr);
    }

    /**
     * drawState.readFillAttrs consumes the record, then its borderAttrs are stored under a key
     * chosen by pattern and mode; any other pattern, including -1, stores nothing.
     */
    private void applyPattern() {
        drawState.readFillAttrs();

        int[] lineAttr = drawState.borderAttrs;

        if (pattern == 0) {
            // This pattern-0 case stores no line and only clears visible.
            if ((lineAttr[0] == 1) && (lineAttr[4] == 0)) {
                visible = false;
            } else {
                drawState.writeLine(131072, layer, 70, lineAttr);
            }
        } else if (pattern == 1) {
            flags |= 2;
            drawState.writeLine(131072, layer, 71, lineAttr);
        } else if (pattern == 2) {
            flags |= 64;
            drawState.writeLine(131072, layer, 82, lineAttr);
        } else if ((pattern == 3) && (mode == 0)) {
            drawState.writeLine(262144, -1, 27, lineAttr);
            drawState.writeLine(262144, -1, 75, lineAttr);
        } else if ((pattern == 3) && (mode == 1)) {
            drawState.writeLine(262144, -1, 74, lineAttr);
        }
    }

    /**
     * Rebuilds bits 4 to 15 of styleFlags from three selector bytes, stores angle attributes, and
     * returns the palette color, or null when bit 0 of flag is set.
     */
    private Color readColor() {
        int len = stream.readShort();
        int end = len + stream.getPosition();

        int hint = stream.readByte();
        // 65551 keeps the low four bits and bit 16, so the three groups below start cleared; a
        // byte outside 0 to 3 leaves its group at zero.
        styleFlags &= 65551;
        //`第一组
        if (hint == 0) {
            styleFlags |= 16;
        } else if (hint == 1) {
            styleFlags |= 64;
        } else if (hint == 2) {
            styleFlags |= 32;
        } else if (hint == 3) {
            styleFlags |= 128;
        }
        //`第二组
        hint = stream.readByte();
        if (hint == 0) {
            styleFlags |= 256;
        } else if (hint == 1) {
            styleFlags |= 1024;
        } else if (hint == 2) {
            styleFlags |= 512;
        } else if (hint == 3) {
            styleFlags |= 2048;
        }
        //`第三组
        hint = stream.readByte();
        if (hint == 0) {
            styleFlags |= 4096;
        } else if (hint == 1) {
            styleFlags |= 16384;
        } else if (hint == 2) {
            styleFlags |= 8192;
        } else if (hint == 3) {
            styleFlags |= 32768;
        }

        stream.skip(21);

        short flag = stream.readShort();
        // 调色板下标折算到 8..63 范围内
        int color = stream.readShort();
        // Folds the index into 8 to 63: 70 becomes 14, 64 becomes 8 and 3 becomes 11.
        while (color > 63) {
            color -= 56;
        }
        while (color < 8) {
            color += 8;
        }

        Color c = DoorsBiffParser.colorPalette[color];

        int inc = stream.readUShort();
        // A value above 90 other than 255 is reflected, so 120 becomes -30.
        if (((inc < 0) || (inc > 90)) && (inc != 255)) {
            inc = 90 - inc;
        }

        // Type 1 with 255 stores 1 under key -256 and gives angle 0; types 2 and 3 force 90 and
        // -90; otherwise the value from inc is kept.
        int type2007 = BiffUtil.getBits(2, 3, flag);
        int angle = inc;
        if ((type2007 == 1) && (inc == 255)) {
            CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 26, -256, 1);
            angle = 0;
        } else if (type2007 == 2) {
            angle = 90;
        } else if (type2007 == 3) {
            angle = -90;
        }

        // With bit 0x20 clear, 0 is stored under key -149; with it set, no angle is stored.
        if ((flag & 0x20) != 32) {
            CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 26, -149, 0);
        } else {
            angle = 0;
        }
        if (angle != 0) {
            CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 26, -255, angle);
        }
        stream.setPosition(end);

        // The position is already at the end, so a null return here still leaves the stream at the
        // next record.
        if ((flag & 0x1) == 1) {
            c = null;
        }

        return c;
    }

    private void readFont() {
        int len = stream.readUShort();
        int end = len + stream.getPosition();

        int cid = stream.readShort();
        stream.setPosition(end);

        // 内置格式编号不在表中时使用 INNER_ 前缀查找
        String code = cid < 59
                ? DoorsBiffParser.numberFormats.get(Integer.toHexString(cid)) != null ? Integer.toHexString(cid)
                : "INNER_".concat(Integer.toHexString(cid)) : Integer.toHexString(cid);
        // Example: cid 14 looks up "e" when numberFormats has it and "INNER_e" when it does not;
        // cid 59 and above always use the plain hex string.
        String format = DoorsBiffParser.lookupNumberFormat(code);
 
        if (format != null) {
            // flags starts at 0x30 in each block, so the first format found clears bit 4 and a
            // second one would set it again.
            flags ^= 16;
            int id = FormatClassifier.classify(format);
            // A format that FormatClassifier does not place (-1) stores nothing, though bit 4 of
            // flags has already been flipped.
            if (id != -1) {
                String usr = format;
                if (usr != null) {
                    CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 25, -260, id);
                    int attrId = CellAttrUtil.findAttrIndex(canvas, objectId, 131072, layer, 25);
                    int strIndex = CellAttrUtil.indexOfString(canvas, 268435485, attrId, 124, usr);
                    CellAttrUtil.clearAttrByKey(canvas, objectId, 131072, layer, 25, strIndex);
                }
            }
        }
    }

    /**
     * Skips four bytes of the body and stores its next byte under key -138, then jumps to the end
     * using the unsigned length.
     */
    private void readAlignment() {
        int l = stream.readUShort();
        int t = stream.getPosition();
        stream.skip(4);
        int align = stream.readByte();
        CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 29, -138, align);

        stream.setPosition(t + l);
    }

    /**
     * Skips four bytes, keeps the next short in columnWidth and stores it under key 26 / -148.
     */
    private void readColumnWidth() {
        int len = stream.readShort();
        int end = len + stream.getPosition();

        stream.skip(4);
        columnWidth = stream.readShort();
        stream.setPosition(end);
        CellAttrUtil.setIntAttrPair(canvas, objectId, 131072, layer, 26, -148, columnWidth);
    }

    /**
     * Both branches read with readRecords(true) and write at row level; before any frame fill at
     * depth 0 they use keys 27 and 19, which are the same keys parseRecord uses for a frame fill,
     * and otherwise keys 72 and 66.
     */
    private void applyFrame() throws IOException {
        if ((!hasFrame) && (depth == 0)) {
            drawState.readRecords(true);
            drawState.writeLine(262144, -1, 27, drawState.borderAttrs);
            drawState.writeFill(262144, -1, 19, drawState.fillAttrs);
        } else {
            drawState.readRecords(true);
            drawState.writeLine(262144, -1, 72, drawState.borderAttrs);
            drawState.writeFill(262144, -1, 66, drawState.fillAttrs);
        }
    }

    /**
     * Each call reads its own header, so layer is set again here; the loop returns only at a 4148
     * record.
     */
    protected void parseObject(boolean parseLayout) throws IOException {
        boolean frame = false;
        readHeader();

        // Example: depth 0 starts at -1, so the first 4125 block is layer 0; depth 1 starts at 1.
        layer = (depth * 2 - 1);

        while (true) {
            int value = this.stream.readUShort();
            switch (value) {
            case 4116:
                // The shape reader reads from the same stream, so this loop carries on after the
                // shape records.
                ShapeRecordReader reader = new ShapeRecordReader(stream, canvas, objectId, depth);
                reader.parseRecords();
                break;
            case 4133:
                SheetRecordLoader.objectReader.parse(depth + 4);
                break;
            case 4146:
                applyFrame();
                frame = true;
                break;
            case 4175:
                parseLayout(parseLayout);
                break;
            case 4125:
                // At depth 0 the third block moves from 2 to 4; once layer is above 3, further
                // blocks are skipped, which is after the third block at depth 0 or the second at
                // depth 1.
                layer += 1;
                if (layer > 3) {
                    drawState.skipRecord(true);
                } else if ((layer != 2) || (depth != 0)) {
                    frame |= parseRecord();
                } else {
                    layer = 4;
                    frame |= parseRecord();
                }
                break;
            case 4148:
                this.stream.skip(this.stream.readUShort());
                // A depth-0 object with no frame fill and no block at layer 4 gets 1 stored under
                // keys -155 and -210 on its row.
                if ((depth == 0) && (!frame) && (layer != 4)) {
                    CellAttrUtil.setIntAttrOnRow(canvas, objectId, 262144, 27, -155, 1);
                    CellAttrUtil.setIntAttrOnRow(canvas, objectId, 262144, 19, -210, 1);
                }
                // Layer 0 here means exactly one 4125 block was read at depth 0.
                if ((depth == 0) && (layer == 0)) {
                    SheetRecordLoader.sheetFlags |= 0x20;
                }
                return;
            default:
                this.stream.skip(this.stream.readUShort());
            }
        }
    }

    /**
     * Reads the layout only for depth 0 when parseLayout is true; otherwise the body is skipped.
     */
    protected void parseLayout(boolean parseLayout) {
        if ((this.depth == 0) && (parseLayout)) {
            int len = stream.readUShort();
            int end = len + stream.getPosition();

            stream.skip(4);

            // Values are divided by 4000, so 2000 becomes 0.5.
            float x = stream.readInt() / 4000.0F;
            float y = stream.readInt() / 4000.0F;
            float width = stream.readInt() / 4000.0F;
            float height = stream.readInt() / 4000.0F;

            // The rectangle is stored only if its size is positive and it fits in the unit square,
            // with 0.01 of slack on the vertical edge.
            if ((width > 0) && (height > 0) && (x + width <= 1) && (y + height <= 1.01)) {
                CellAttrUtil.setFloatAttr(canvas, objectId, 262144, 16211, x);
                CellAttrUtil.setFloatAttr(canvas, objectId, 262144, 16212, y);
                CellAttrUtil.setFloatAttr(canvas, objectId, 262144, 16213, width);
                CellAttrUtil.setFloatAttr(canvas, objectId, 262144, 16214, height);
            }

            stream.setPosition(end);
        } else {
            // This branch skips the body using a signed length, while the branch above reads it as
            // unsigned.
            stream.skip(stream.readShort());
        }
    }
}
