/*
 * Serializes the settings of one chart series, read from an AuxSheet's attributes, into a stream
 * of little-endian binary records, each starting with a two-byte id and a two-byte payload length.
 * writeChart is the entry point. It splits the type code into chartType and subType, stores the
 * series index and key in fields, and then calls the private writers in a fixed order. Each writer
 * checks those fields and either writes its record or writes nothing. The shared StyleReader
 * helper supplies palette lookups, border and fill byte blocks, and the writeEnd calls, which this
 * class issues in nested true/false pairs.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.sheet.AuxSheet;
import emo.ss.model.ShareObject;

import java.io.IOException;

public class ChartWriter {
    /**
     * chartType and subType are set by writeChart from the high and low halves of its type code.
     * Every writer branches on them, so the private methods are only meaningful when called from
     * writeChart.
     */
    private int chartType;
    private int subType;
    private int seriesIndex;
    /**
     * seriesId is the key for every per-series attribute lookup in group 196608. The value 58 also
     * selects the first attribute id of each pair in writeRotation, writeValueRange and
     * writeFooter.
     */
    private int seriesId;
    private BufferedRandomFile out;
    private AuxSheet model;
    /**
     * chartIndex, together with model, identifies the chart in every CellAttrUtil lookup this
     * class makes.
     */
    private int chartIndex;
    private StyleReader helper;

    /**
     * Writes go straight to out at its current position, in call order, with no buffering in this
     * class.
     */
    public ChartWriter(BufferedRandomFile out, AuxSheet model, int i) {
        this.out = out;
        this.model = model;
        this.chartIndex = i;
        this.helper = StyleReader.getInstance();
    }

    /**
     * The payload is 16 zeros, then 1 for chart types 3 and 6 (0 otherwise), then the series
     * index: 16 + 2 + 2 = 20 bytes, matching the length written.
     */
    private void writeHeader() throws IOException {
        this.out.writeShortLE(4116);
        this.out.writeShortLE(20);
        this.out.writeZeros(16);
        if (this.chartType == 3 || this.chartType == 6) {
            this.out.writeShortLE(1);
        } else {
            this.out.writeZeros(2);
        }
        // A negative index is stored back as 0, but writeChart decides on the plot area from its
        // own raw argument, not from this field.
        if (this.seriesIndex < 0) {
            this.seriesIndex = 0;
        }
        this.out.writeShortLE(this.seriesIndex);
    }

    /**
     * With i = 1 this writes a fixed 16-byte block (4 + 6 + 2 + 2 + 2), with i = 0 a 20-byte block
     * coloured from the model, and with any other value nothing. z is passed only to
     * ColorUtil.toColor.
     */
    private void writeColor(int i, boolean z) throws IOException {
        if (i == 1) {
            this.out.writeIntLE(790535);
            this.out.writeZeros(6);
            this.out.writeShortLE(1);
            this.out.writeShortLE(9);
            this.out.writeShortLE(79);
        }
        if (i == 0) {
            int rowMin = CellAttrUtil.getOptionValue(this.model, this.chartIndex);
            Color color = ColorUtil.toColor(CellAttrUtil.getOptionIndex(this.model, this.chartIndex), rowMin, z);
            // Colour bytes go in red, green, blue order, and the palette index is truncated to one
            // byte.
            byte[] bArr = new byte[20];
            // Bytes 0 and 1 hold 10 + 16 * 256 = 4106 in little-endian order, the same id that the
            // default fills in writeSeriesColors write with writeShortLE. Byte 2 is the length 16,
            // matching the 16 bytes after this 4-byte header.
            bArr[0] = (byte) 10;
            bArr[1] = (byte) 16;
            bArr[2] = (byte) 16;
            int indexOf = this.helper.paletteMapper.findColorIndex(color.getRGB());
            bArr[4] = (byte) color.getRed();
            bArr[5] = (byte) color.getGreen();
            bArr[6] = (byte) color.getBlue();
            bArr[12] = 1;
            bArr[16] = (byte) indexOf;
            bArr[18] = (byte) 79;
            this.out.writeBytes(bArr);
        }
    }

    /**
     * Writes two position records, then the CellPainter output, then an optional bordered block,
     * all nested inside one writeEnd pair. dArr may be null; if it is not null, it needs at least
     * two entries.
     */
    private void writePlotArea(double[] dArr) throws IOException {
        this.out.writeShortLE(4117);
        this.out.writeShortLE(20);
        // Attributes 16221 to 16224 are scaled by 4000 below, so a stored 0.25 becomes 1000.
        float floatAttr = CellAttrUtil.getFloatOther(this.model, this.chartIndex, 458752, 16221);
        float floatAttr2 = CellAttrUtil.getFloatOther(this.model, this.chartIndex, 458752, 16222);
        float floatAttr3 = CellAttrUtil.getFloatOther(this.model, this.chartIndex, 458752, 16223);
        float floatAttr4 = CellAttrUtil.getFloatOther(this.model, this.chartIndex, 458752, 16224);
        // Both coordinates must be strictly positive, so a zero x or y counts as having no
        // explicit position.
        boolean hasPosition = floatAttr > 0.0F && floatAttr2 > 0.0F;
        boolean hasSize = floatAttr3 > 0.0F && floatAttr4 > 0.0F;
        int lookupAttrNoCreate = CellAttrUtil.lookupAttrNoCreate(this.model, this.chartIndex, 458752, 16220);
        // An out-of-range stored position with no explicit coordinates falls back to 4, which the
        // mapping below turns into 3.
        if ((lookupAttrNoCreate < 1 || lookupAttrNoCreate > 5) && !hasPosition) {
            hasPosition = false;
            lookupAttrNoCreate = 4;
        }
        // stored position values 1..5 map to record values; anything else becomes 3
        int position = 3;
        if (lookupAttrNoCreate == 5) {
            position = 4;
        } else if (lookupAttrNoCreate == 3) {
            position = 2;
        } else if (lookupAttrNoCreate == 1) {
            position = 0;
        } else if (lookupAttrNoCreate == 2) {
            position = 1;
        }
        // Explicit coordinates override the mapped value and also select flags 2 instead of 15
        // further down.
        if (hasPosition) {
            position = 3;
        }
        // A null dArr forces the second record into its no-size form and avoids indexing it.
        if (dArr == null) {
            hasSize = false;
        }
        int x = (int) (floatAttr * 4000.0f);
        int y = (int) (floatAttr2 * 4000.0f);
        int dx = (int) (floatAttr3 * 4000.0f);
        int dy = (int) (floatAttr4 * 4000.0f);
        // The replacement is pairwise: if either x or y is negative, both take the defaults. A
        // zero is kept as it is.
        if (x < 0 || y < 0) {
            x = 3153;
            y = 1270;
        }
        if (dx < 0 || dy < 0) {
            dx = 798;
            dy = 1082;
        }
        this.out.writeIntLE(x);
        this.out.writeIntLE(y);
        this.out.writeIntLE(dx);
        this.out.writeIntLE(dy);
        this.out.writeByte(position);
        this.out.writeByte(1);
        // For example, without explicit coordinates and with attribute 16225 non-zero, the flags
        // are 15 | 16 = 31.
        int flags = 2;
        if (!hasPosition) {
            flags = 15;
        }
        if (CellAttrUtil.lookupAttrNoCreate(this.model, this.chartIndex, 458752, 16225) != 0) {
            flags |= 16;
        }
        this.out.writeShortLE(flags);
        this.helper.writeEnd(this.out, true);
        // The payload is 2 + 2 + 16 = 20 bytes: the constant 5, the size form (1 or 2), and four
        // ints.
        this.out.writeShortLE(4175);
        this.out.writeShortLE(20);
        this.out.writeShortLE(5);
        // In the sized form, width and height are rescaled when both dArr entries are positive;
        // for example, 0.5 * 800 - 3.5 = 396.5, which truncates to 396. Otherwise the 4000-scaled
        // values are kept.
        if (hasSize) {
            this.out.writeShortLE(1);
            if (dArr[0] > 0.0d && dArr[1] > 0.0d) {
                dx = (int) ((((double) floatAttr3) * dArr[0]) - 3.5d);
                dy = (int) ((((double) floatAttr4) * dArr[1]) - 3.5d);
            }
        } else {
            this.out.writeShortLE(2);
            dy = 0;
            dx = 0;
        }
        // x and y repeat the values written in the first record, including any defaults.
        this.out.writeIntLE(x);
        this.out.writeIntLE(y);
        this.out.writeIntLE(dx);
        this.out.writeIntLE(dy);
        boolean z3 = CellAttrUtil.lookupAttr(this.model, this.chartIndex, 458752, -184) != 0;
        new CellPainter(this.out, this.model, this.chartIndex).writeCell(7, -1, z3 ? 1 : 0);
        // i6 is 1 only when bit value 2 of attribute -185 is set.
        int i6 = (CellAttrUtil.lookupAttr(this.model, this.chartIndex, 458752, -185) & 2) == 2 ? 1 : 0;
        int lookupAttr = CellAttrUtil.lookupAttr(this.model, this.chartIndex, 458752, 19);
        int lookupAttr2 = CellAttrUtil.lookupAttr(this.model, this.chartIndex, 458752, 27);
        // The bordered block is skipped only when both attributes 19 and 27 are -1, bit 2 of -185
        // is clear and hasSize is false.
        if (!(lookupAttr == -1 && lookupAttr2 == -1 && i6 == 0 && !hasSize)) {
            // The payload is two shorts: 4 or 0 from i6, and 0 in the sized form or 1 otherwise.
            this.out.writeShortLE(4146);
            this.out.writeShortLE(4);
            this.out.writeShortLE(i6 != 0 ? 4 : 0);
            this.out.writeShortLE(hasSize ? 0 : 1);
            // This inner writeEnd pair (true here, false below) nests inside the pair opened after
            // the first record and closed at the end of the method.
            this.helper.writeEnd(this.out, true);
            this.out.writeBytes(this.helper.buildBorderBytes(CellAttrUtil.lookupAttr(this.model, this.chartIndex, 458752, 27), 0, -1, 0));
            this.out.writeBytes(this.helper.buildFillBytes(lookupAttr, 0, false));
            // Picture chunks for the fill attribute follow its fill bytes, only when the helper
            // reports hasPicture.
            if (this.helper.hasPicture) {
                this.helper.writeChunks(this.out, lookupAttr, false);
            }
            this.helper.writeEnd(this.out, false);
        }
        this.helper.writeEnd(this.out, false);
    }

    /**
     * Writes record 4119 only for chart types 0, 1, 10, 11 and 12. Its 6-byte payload is overlap,
     * gap and flags.
     */
    private void writeScale() throws IOException {
        int baseFlags;
        if (this.chartType == 0 || this.chartType == 1 || this.chartType == 10 || this.chartType == 11 || this.chartType == 12) {
            this.out.writeShortLE(4119);
            this.out.writeShortLE(6);
            // An overlap in -100..100 is written negated, so 50 becomes -50. Out of range, it
            // becomes 0 for subType 0 or 3 and 100 otherwise, which is written as -100.
            int overlap = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -132);
            if (overlap < -100 || overlap > 100) {
                overlap = (this.subType == 0 || this.subType == 3) ? 0 : 100;
            }
            this.out.writeShortLE(-overlap);
            // A gap outside 0..500 falls back to 150.
            int gap = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -133);
            if (gap < 0 || gap > 500) {
                gap = 150;
            }
            this.out.writeShortLE(gap);
            // The base is 9 for type 1 and 8 for type 0. For example, type 1 with subType 2 gives
            // 9 | 6 = 15, and subType 6 gives 0.
            if (this.chartType == 0 || this.chartType == 1) {
                if (this.chartType == 1) {
                    baseFlags = 9;
                } else {
                    baseFlags = 8;
                }
                int i4 = this.subType;
                int flags = 0;
                if (i4 == 1 || i4 == 4) {
                    flags = baseFlags | 2;
                } else if (i4 == 2 || i4 == 5) {
                    flags = baseFlags | 6;
                } else if (i4 != 6) {
                    flags = baseFlags;
                }
                this.out.writeShortLE(flags);
            } else if (this.chartType == 10 || this.chartType == 11 || this.chartType == 12) {
                // For types 10 to 12, subTypes 0 and 6 give 0, and any subType outside 0..6 gives
                // -1, which is written as 0xFFFF.
                int flags = 0;
                if (!(this.subType == 0 || this.subType == 6)) {
                    if (this.subType == 1) {
                        flags = 2;
                    } else if (this.subType == 2) {
                        flags = 6;
                    } else if (this.subType == 3) {
                        flags = 1;
                    } else if (this.subType == 4) {
                        flags = 3;
                    } else if (this.subType == 5) {
                        flags = 7;
                    } else {
                        flags = -1;
                    }
                }
                this.out.writeShortLE(flags);
            }
        }
    }

    /**
     * For type 2, value 1 is set unless subType is 0 or 3, and value 2 is added for subType 2 or
     * 5. So subType 5 gives 3 and subType 3 gives 0.
     */
    private void writeDataLabels() throws IOException {
        if (this.chartType == 2) {
            this.out.writeShortLE(4120);
            this.out.writeShortLE(2);
            int i = 0;
            if (!(this.subType == 0 || this.subType == 3)) {
                i = 1;
            }
            if (this.subType == 2 || this.subType == 5) {
                i |= 2;
            }
            this.out.writeShortLE(i);
        }
    }

    private void writeRotation() throws IOException {
        // Type 3 with a subType other than 2 or 5 skips this block and writes the angle form
        // below. Type 6 writes the angle and hole form. Every other combination writes nothing.
        if (this.chartType != 3 || this.subType == 2 || this.subType == 5) {
            if (this.chartType == 6) {
                this.out.writeShortLE(4121);
                this.out.writeShortLE(6);
                // The angle is kept only in 0..360 (else 0), and the hole size only in 10..90
                // (else 50).
                int startAngle = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -129);
                if (startAngle < 0 || startAngle > 360) {
                    startAngle = 0;
                }
                this.out.writeShortLE(startAngle);
                int holeSize = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -130);
                if (holeSize < 10 || holeSize > 90) {
                    holeSize = 50;
                }
                this.out.writeShortLE(holeSize);
                this.out.writeShortLE(1);
                return;
            }
            return;
        }
        this.out.writeShortLE(4121);
        this.out.writeShortLE(6);
        // Type 3 reads its angle from attribute -126 instead of -129 and writes two zero bytes
        // where type 6 writes the hole size.
        int startAngle = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -126);
        if (startAngle < 0 || startAngle > 360) {
            startAngle = 0;
        }
        this.out.writeShortLE(startAngle);
        this.out.writeZeros(2);
        // The last word is 3 when the paired attribute (16422 for seriesId 58, 16423 otherwise) is
        // non-zero, and 1 when it is not.
        if (CellAttrUtil.lookupAttrNoCreate(this.model, this.chartIndex, 196608, this.seriesId == 58 ? 16422 : 16423) != 0) {
            this.out.writeShortLE(3);
        } else {
            this.out.writeShortLE(1);
        }
    }

    /**
     * For type 5, subType 1 writes 5, subType 2 writes 7, and any other subType writes 0.
     */
    private void writeMarker() throws IOException {
        if (this.chartType == 5) {
            this.out.writeShortLE(4122);
            this.out.writeShortLE(2);
            int i = this.subType;
            if (i == 1) {
                this.out.writeShortLE(5);
            } else if (i == 2) {
                this.out.writeShortLE(7);
            } else {
                this.out.writeZeros(2);
            }
        }
    }

    /**
     * Types 4 and 8 write the same record except for its last word, 0 versus 1.
     */
    private void writeLineStyle() throws IOException {
        if (this.chartType == 4) {
            this.out.writeShortLE(4123);
            this.out.writeShortLE(6);
            this.out.writeShortLE(100);
            this.out.writeShortLE(1);
            this.out.writeZeros(2);
        } else if (this.chartType == 8) {
            this.out.writeShortLE(4123);
            this.out.writeShortLE(6);
            this.out.writeShortLE(100);
            this.out.writeShortLE(1);
            this.out.writeShortLE(1);
        }
    }

    /**
     * Only type 3 with subType 2 or 5 writes this record. Its 26 bytes are a header of 97 + 16 *
     * 256 = 4193 with length 22, then 22 payload bytes filled at fixed little-endian offsets.
     * Unfilled bytes stay zero.
     */
    private void writeValueRange() throws IOException {
        if (this.chartType == 3 && (this.subType == 2 || this.subType == 5)) {
            byte[] bArr = new byte[26];
            bArr[0] = (byte) 97;
            bArr[1] = (byte) 16;
            bArr[2] = (byte) 22;
            bArr[3] = (byte) 0;
            if (this.subType == 2) {
                bArr[4] = (byte) 1;
            } else {
                bArr[4] = (byte) 2;
            }
            // The mode from attribute -114 is stored in byte 6 and chooses which value is filled
            // in. A mode other than 0, 1 or 2 leaves bytes 8 to 11 and 16 to 23 zero.
            int lookupAttrTwo = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -114);
            bArr[6] = (byte) lookupAttrTwo;
            int i = this.seriesId == 58 ? 16418 : 16419;
            int i2 = this.seriesId == 58 ? 16420 : 16421;
            int i4 = this.seriesId == 58 ? 32683 : 32682;
            if (lookupAttrTwo == 0) {
                int lookupAttrNoCreate = CellAttrUtil.lookupAttrNoCreate(this.model, this.chartIndex, 196608, i);
                // A missing value (-1) or a stored 2 is written as 2 with byte 5 set to 1. Any
                // other value goes to bytes 8 and 9 with byte 5 left at 0.
                if (lookupAttrNoCreate == 2 || lookupAttrNoCreate == -1) {
                    bArr[5] = (byte) 1;
                    lookupAttrNoCreate = 2;
                }
                bArr[8] = (byte) lookupAttrNoCreate;
                bArr[9] = (byte) (lookupAttrNoCreate >> 8);
            } else if (lookupAttrTwo == 1) {
                double d = -1.0d;
                Double doubleObj = CellAttrUtil.getDoubleOther(this.model, this.chartIndex, 196608, i4);
                if (doubleObj != null) {
                    d = doubleObj.doubleValue();
                }
                // A null double is treated as -1 and so becomes 2.0, with byte 5 set.
                if (d == 2.0d || d == -1.0d) {
                    bArr[5] = (byte) 1;
                    d = 2.0d;
                }
                // little-endian IEEE 754 bits of the value
                long doubleToLongBits = Double.doubleToLongBits(d);
                bArr[16] = (byte) ((int) doubleToLongBits);
                bArr[17] = (byte) ((int) (doubleToLongBits >>> 8));
                bArr[18] = (byte) ((int) (doubleToLongBits >>> 16));
                bArr[19] = (byte) ((int) (doubleToLongBits >>> 24));
                bArr[20] = (byte) ((int) (doubleToLongBits >>> 32));
                bArr[21] = (byte) ((int) (doubleToLongBits >>> 40));
                bArr[22] = (byte) ((int) (doubleToLongBits >>> 48));
                bArr[23] = (byte) ((int) (doubleToLongBits >>> 56));
            } else if (lookupAttrTwo == 2) {
                int lookupAttrNoCreate2 = CellAttrUtil.lookupAttrNoCreate(this.model, this.chartIndex, 196608, i2);
                // Mode 2 works like mode 0, with a default of 10 written to bytes 10 and 11.
                if (lookupAttrNoCreate2 == 10 || lookupAttrNoCreate2 == -1) {
                    bArr[5] = (byte) 1;
                    lookupAttrNoCreate2 = 10;
                }
                bArr[10] = (byte) lookupAttrNoCreate2;
                bArr[11] = (byte) (lookupAttrNoCreate2 >> 8);
            }
            int lookupAttrTwo2 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -113);
            // Attribute -113 is kept in 5..200 (else 75), and attribute -112 in 0..200 (else 100).
            if (lookupAttrTwo2 < 5 || lookupAttrTwo2 > 200) {
                lookupAttrTwo2 = 75;
            }
            bArr[12] = (byte) lookupAttrTwo2;
            bArr[13] = (byte) (lookupAttrTwo2 >> 8);
            int lookupAttrTwo3 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -112);
            if (lookupAttrTwo3 < 0 || lookupAttrTwo3 > 200) {
                lookupAttrTwo3 = 100;
            }
            bArr[14] = (byte) lookupAttrTwo3;
            bArr[15] = (byte) (lookupAttrTwo3 >> 8);
            bArr[24] = (byte) 1;
            this.out.writeBytes(bArr);
        }
    }

    /**
     * For type 7, writeFlagA handles every subType except 2 and writeFlagB handles subType 2, so
     * exactly one of them writes. Each writes 3 if attribute -460 is non-zero (2 otherwise),
     * followed by 100.
     */
    private void writeFlagA() throws IOException {
        if (this.chartType != 7 || this.subType == 2) {
            return;
        }
        this.out.writeShortLE(4158);
        this.out.writeShortLE(4);
        this.out.writeShortLE(CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -460) != 0 ? 3 : 2);
        this.out.writeShortLE(100);
    }

    private void writeFlagB() throws IOException {
        if (this.chartType != 7 || this.subType != 2) {
            return;
        }
        this.out.writeShortLE(4160);
        this.out.writeShortLE(4);
        this.out.writeShortLE(CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -460) != 0 ? 3 : 2);
        this.out.writeShortLE(100);
    }

    /**
     * Derives i3, i2 and i from the mask in attribute -103. Record 4154, whose 14 bytes are seven
     * shorts, is then written for types 0 and 1 with subType above 2, for type 3 with subType 1 or
     * 3, and for types 10 to 12. Other types write nothing.
     */
    private void writeLabelLayout() throws IOException {
        int i;
        int i2;
        int i3;
        int lookupAttrTwo = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -103);
        // A mask of -1 is treated as if testBit reported both bit 0 and bit 1 set.
        if (BiffUtil.testBit(lookupAttrTwo, 0) || lookupAttrTwo == -1) {
            i3 = 5;
            i2 = 30;
        } else {
            // i2 comes from attribute -69, with -1 replaced by 30. No other range check is applied
            // to it.
            i2 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -69);
            if (i2 == -1) {
                i2 = 30;
                i3 = 1;
            } else {
                i3 = 1;
            }
        }
        // With a mask of -1, this gives i3 = 5 ^ 1 = 4, i2 = 30 and i = 100. With only bit 1 set,
        // i3 becomes 1 ^ 1 = 0.
        if (BiffUtil.testBit(lookupAttrTwo, 1) || lookupAttrTwo == -1) {
            i3 ^= 1;
            i = 100;
        } else {
            i = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -100);
            if (i == -1) {
                i = 100;
            }
        }
        if (i < 0 || i > 100) {
            i = 100;
        }
        if ((this.chartType == 0 || this.chartType == 1) && this.subType > 2) {
            this.out.writeShortLE(4154);
            this.out.writeShortLE(14);
            // Attributes -380 and -381 fall back to 20 and 15 respectively when the lookup returns
            // -1 or Integer.MAX_VALUE.
            int attrWithFlag = CellAttrUtil.lookupSubAttrOptional(this.model, this.chartIndex, 196608, this.seriesId, -380, false);
            if (attrWithFlag == -1 || attrWithFlag == Integer.MAX_VALUE) {
                attrWithFlag = 20;
            }
            this.out.writeShortLE(attrWithFlag);
            int attrWithFlag2 = CellAttrUtil.lookupSubAttrOptional(this.model, this.chartIndex, 196608, this.seriesId, -381, false);
            if (attrWithFlag2 == -1 || attrWithFlag2 == Integer.MAX_VALUE) {
                attrWithFlag2 = 15;
            }
            this.out.writeShortLE(attrWithFlag2);
            this.out.writeShortLE(i2);
            this.out.writeShortLE(i);
            // Attribute -379 is written unchecked.
            int i5 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -379);
            this.out.writeShortLE(i5);
            this.out.writeShortLE(150);
            int i4;
            // subType 3 gives 22, subType 6 gives 21, and 4, 5 or anything above 6 gives 20.
            if (this.subType == 3) {
                i4 = 22;
            } else if (this.subType == 6) {
                i4 = 21;
            } else {
                i4 = 20;
            }
            // The value 1 is cleared when testBit reports bit 1 set, and the value 4 is cleared
            // when it reports bit 0 clear; a mask of -1 skips both. For example, subType 3 with a
            // mask of 0 gives 22 & 251 = 18, then 18 | 1 = 19.
            if (BiffUtil.testBit(lookupAttrTwo, 1) && lookupAttrTwo != -1) {
                i4 &= 254;
            }
            if (!BiffUtil.testBit(lookupAttrTwo, 0) && lookupAttrTwo != -1) {
                i4 &= 251;
            }
            this.out.writeShortLE(i4 | i3);
        } else if (this.chartType == 3 && (this.subType == 1 || this.subType == 3)) {
            this.out.writeShortLE(4154);
            this.out.writeShortLE(14);
            this.out.writeZeros(2);
            // The mask is no longer needed in this branch, so the variable is reused for attribute
            // -128, which is kept in 10..80 (else 25).
            lookupAttrTwo = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -128);
            if (lookupAttrTwo < 10 || lookupAttrTwo > 80) {
                lookupAttrTwo = 25;
            }
            this.out.writeShortLE(lookupAttrTwo);
            this.out.writeShortLE(i2);
            this.out.writeShortLE(i);
            this.out.writeShortLE(100);
            this.out.writeShortLE(150);
            this.out.writeShortLE(i3);
        } else if (this.chartType == 10 || this.chartType == 11 || this.chartType == 12) {
            this.out.writeShortLE(4154);
            this.out.writeShortLE(14);
            int attrWithFlag3 = CellAttrUtil.lookupSubAttrOptional(this.model, this.chartIndex, 196608, this.seriesId, -380, false);
            if (attrWithFlag3 == -1 || attrWithFlag3 == Integer.MAX_VALUE) {
                attrWithFlag3 = 20;
            }
            this.out.writeShortLE(attrWithFlag3);
            int attrWithFlag4 = CellAttrUtil.lookupSubAttrOptional(this.model, this.chartIndex, 196608, this.seriesId, -381, false);
            if (attrWithFlag4 == -1 || attrWithFlag4 == Integer.MAX_VALUE) {
                attrWithFlag4 = 15;
            }
            this.out.writeShortLE(attrWithFlag4);
            this.out.writeShortLE(i2);
            this.out.writeShortLE(i);
            int i5 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -379);
            this.out.writeShortLE(i5);
            this.out.writeShortLE(150);
            // Unlike types 0 and 1, types 10 to 12 reach this with subType 0, which shares 22 with
            // subType 3.
            int i4 = 22;
            if (!(this.subType == 3 || this.subType == 0)) {
                i4 = this.subType == 6 ? 21 : 20;
            }
            if (BiffUtil.testBit(lookupAttrTwo, 1) && lookupAttrTwo != -1) {
                i4 &= 254;
            }
            if (!BiffUtil.testBit(lookupAttrTwo, 0) && lookupAttrTwo != -1) {
                i4 &= 251;
            }
            this.out.writeShortLE(i4 | i3);
        }
    }

    /**
     * Runs only when attribute -120 equals 1. It writes two 4157 blocks of the same shape, both
     * carrying attribute -119. The first uses border 78 and fill 63 with a red default; the second
     * uses border 81 and fill 64 with a blue default.
     */
    private void writeSeriesColors() throws IOException {
        if (CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -120) == 1) {
            int lookupAttrTwo = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, 63);
            int lookupAttrTwo2 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, 78);
            int lookupAttrTwo3 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, 64);
            int lookupAttrTwo4 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, 81);
            // When rowMin is 1, each block uses writeColor. Any other non-zero rowMin gives the
            // helper's default border bytes and the fill of the raw attribute. When rowMin is 0,
            // the series attributes decide, falling back to defaults when they are -1.
            int rowMin = CellAttrUtil.getOptionValue(this.model, this.chartIndex);
            this.out.writeShortLE(4157);
            this.out.writeShortLE(2);
            int lookupAttrTwo5 = CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -119);
            this.out.writeShortLE(lookupAttrTwo5);
            this.helper.writeEnd(this.out, true);
            if (lookupAttrTwo2 == -1 || rowMin != 0) {
                if (rowMin == 1) {
                    writeColor(1, false);
                } else {
                    this.out.writeBytes(this.helper.buildBorderBytes(0, -1, -1, 0));
                }
            } else {
                this.out.writeBytes(this.helper.buildBorderBytes(lookupAttrTwo2, 0, -1, 0));
            }
            // With rowMin 0, the attribute fill is used only when the attribute is not -1 and its
            // shared value -210 is non-zero. Otherwise the default fill record is written.
            if (!(lookupAttrTwo == -1 || CellAttrUtil.readSharedIntOrDefault(this.model, 268435479, lookupAttrTwo, -210) == 0) || rowMin != 0) {
                if (rowMin == 1) {
                    // The first block passes true to writeColor and the second passes false; the
                    // flag reaches only ColorUtil.toColor.
                    writeColor(0, true);
                } else {
                    this.out.writeBytes(this.helper.buildFillBytes(lookupAttrTwo, 0, false));
                    if (this.helper.hasPicture) {
                        this.helper.writeChunks(this.out, lookupAttrTwo, false);
                    }
                }
            } else {
                // default fill: red
                this.out.writeShortLE(4106);
                // The payload adds up to 16 bytes: three colour bytes, five zeros, then four
                // shorts (1, 0, the palette index of the colour, and 24).
                this.out.writeShortLE(16);
                Color color = ShareObject.RED;
                this.out.writeByte(color.getRed());
                this.out.writeByte(color.getGreen());
                this.out.writeByte(color.getBlue());
                this.out.writeZeros(5);
                this.out.writeShortLE(1);
                this.out.writeShortLE(0);
                this.out.writeShortLE(this.helper.paletteMapper.findColorIndex(color.getRGB()));
                this.out.writeShortLE(24);
            }
            this.helper.writeEnd(this.out, false);
            // The second block repeats the first block's record and -119 value, then runs the same
            // border and fill logic on attributes 81 and 64.
            this.out.writeShortLE(4157);
            this.out.writeShortLE(2);
            this.out.writeShortLE(lookupAttrTwo5);
            this.helper.writeEnd(this.out, true);
            if (lookupAttrTwo4 == -1 || rowMin != 0) {
                if (rowMin == 1) {
                    writeColor(1, false);
                } else {
                    this.out.writeBytes(this.helper.buildBorderBytes(0, -1, -1, 0));
                }
            } else {
                this.out.writeBytes(this.helper.buildBorderBytes(lookupAttrTwo4, 0, -1, 0));
            }
            if (!(lookupAttrTwo3 == -1 || CellAttrUtil.readSharedIntOrDefault(this.model, 268435479, lookupAttrTwo3, -210) == 0) || rowMin != 0) {
                if (rowMin == 1) {
                    writeColor(0, false);
                } else {
                    this.out.writeBytes(this.helper.buildFillBytes(lookupAttrTwo3, 0, false));
                    if (this.helper.hasPicture) {
                        this.helper.writeChunks(this.out, lookupAttrTwo3, false);
                    }
                }
            } else {
                // default fill: blue
                this.out.writeShortLE(4106);
                this.out.writeShortLE(16);
                Color color2 = ShareObject.BLUE;
                this.out.writeByte(color2.getRed());
                this.out.writeByte(color2.getGreen());
                this.out.writeByte(color2.getBlue());
                this.out.writeZeros(5);
                this.out.writeShortLE(1);
                this.out.writeShortLE(0);
                this.out.writeShortLE(this.helper.paletteMapper.findColorIndex(color2.getRGB()));
                this.out.writeShortLE(24);
            }
            this.helper.writeEnd(this.out, false);
        }
    }

    private void writeExtras() throws IOException {
        // The two parts are independent, so both, either or neither may write.
        if (this.chartType == 3 && (this.subType == 2 || this.subType == 5)) {
            this.out.writeShortLE(4124);
            this.out.writeShortLE(2);
            this.out.writeShortLE(2);
            // The payload of record 4103 is 6 zeros + 2 + 2 zeros + 2 = 12 bytes.
            this.out.writeShortLE(4103);
            this.out.writeShortLE(12);
            this.out.writeZeros(6);
            this.out.writeShortLE(65535);
            this.out.writeZeros(2);
            this.out.writeShortLE(79);
        }
        // This border is built from attribute 77 with a last argument of 2, where the other calls
        // in this class pass 0.
        if (CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, -121) == 1) {
            this.out.writeShortLE(4124);
            this.out.writeShortLE(2);
            this.out.writeShortLE(1);
            this.out.writeBytes(this.helper.buildBorderBytes(CellAttrUtil.findAttrIndex(this.model, this.chartIndex, 196608, this.seriesId, 77), 0, -1, 2));
        }
    }

    /**
     * After record 4102 (4 + 2 + 2 = 8 bytes), a writeEnd pair encloses 4191, the border and fill
     * bytes, the optional 4107 and 4189 records, and 4105.
     */
    private void writeFooter() throws IOException {
        this.out.writeShortLE(4102);
        this.out.writeShortLE(8);
        this.out.writeZeros(4);
        this.out.writeShortLE(65533);
        this.out.writeZeros(2);
        this.helper.writeEnd(this.out, true);
        this.out.writeShortLE(4191);
        this.out.writeShortLE(2);
        // Type 10 writes 1. Type 11 writes 257, or 513 for subType 2 or 5. Type 12 writes 256, or
        // 512 for subType 2 or 5. All other types write 0.
        if (this.chartType == 10 || this.chartType == 11 || this.chartType == 12) {
            if (this.chartType == 10) {
                this.out.writeShortLE(1);
            } else if (this.chartType == 11) {
                if (this.subType != 2 && this.subType != 5) {
                    this.out.writeShortLE(257);
                } else {
                    this.out.writeShortLE(513);
                }
            } else {
                if (this.subType != 2 && this.subType != 5) {
                    this.out.writeShortLE(256);
                } else {
                    this.out.writeShortLE(512);
                }
            }
        } else {
            this.out.writeZeros(2);
        }
        // For type 4 with subType 0, five bytes of the default border array are overwritten before
        // it is written, so the array must be at least 15 bytes long.
        byte[] buildBorderBytes = this.helper.buildBorderBytes(0, -1, -1, 0);
        if (this.chartType == 4 && this.subType == 0) {
            buildBorderBytes[8] = (byte) 5;
            buildBorderBytes[10] = (byte) -1;
            buildBorderBytes[11] = (byte) -1;
            buildBorderBytes[12] = (byte) 8;
            buildBorderBytes[14] = (byte) 77;
        }
        this.out.writeBytes(buildBorderBytes);
        this.out.writeBytes(this.helper.buildFillBytes(0, -1, false));
        // Record 4107 is written only for type 3 with a subType other than 2 or 5, and for type 6,
        // where subType 0 writes 0 and any other subType writes 25.
        if (this.chartType != 3 || this.subType == 2 || this.subType == 5) {
            if (this.chartType == 6) {
                this.out.writeShortLE(4107);
                this.out.writeShortLE(2);
                if (this.subType == 0) {
                    this.out.writeZeros(2);
                } else {
                    this.out.writeShortLE(25);
                }
            }
        } else {
            this.out.writeShortLE(4107);
            this.out.writeShortLE(2);
            // For type 3, subTypes 0 and 1 write 0. Higher subTypes write attribute 16424
            // (seriesId 58) or 16425 (otherwise), replacing a negative value with 25.
            if (this.subType < 2) {
                this.out.writeZeros(2);
            } else {
                int lookupAttrNoCreate = this.seriesId == 58 ? CellAttrUtil.lookupAttrNoCreate(this.model, this.chartIndex, 196608, 16424) : CellAttrUtil.lookupAttrNoCreate(this.model, this.chartIndex, 196608, 16425);
                if (lookupAttrNoCreate >= 0) {
                    this.out.writeShortLE(lookupAttrNoCreate);
                } else {
                    this.out.writeShortLE(25);
                }
            }
        }
        if (this.chartType == 4) {
            this.out.writeShortLE(4189);
            this.out.writeShortLE(2);
            this.out.writeShortLE(1);
        }
        // The payload is 8 zeros, then either 4 zeros or the shorts 2 and 1, then four shorts: 8 +
        // 4 + 8 = 20 bytes.
        this.out.writeShortLE(4105);
        this.out.writeShortLE(20);
        this.out.writeZeros(8);
        // The zero form applies to type 2 with subType below 3, type 4 with subType 2 or 4, and
        // type 7 with subType 0.
        if ((this.chartType == 2 && this.subType < 3) || ((this.chartType == 4 && this.subType == 2) || ((this.chartType == 4 && this.subType == 4) || (this.chartType == 7 && this.subType == 0)))) {
            this.out.writeZeros(4);
        } else {
            this.out.writeShortLE(2);
            this.out.writeShortLE(1);
        }
        this.out.writeShortLE(77);
        this.out.writeShortLE(77);
        this.out.writeShortLE(100);
        this.out.writeZeros(2);
        this.helper.writeEnd(this.out, false);
    }

    /**
     * Called once per series. The calls below set the record order in the output. The
     * writeEnd(true) after the header pairs with the final writeEnd(false), so every later record
     * of the series lies inside that pair.
     */
    protected void writeChart(int series, int typeCode, int seriesKey, double[] dArr) throws IOException {
        // high 16 bits: chart type, low 16 bits: sub type
        this.chartType = typeCode >>> 16;
        // Example: typeCode = (3 << 16) | 2 gives chart type 3 and sub type 2.
        this.subType = BiffUtil.extractBits(0, 16, (long) typeCode);
        this.seriesIndex = series;
        this.seriesId = seriesKey;
        writeHeader();
        this.helper.writeEnd(this.out, true);
        writeScale();
        writeDataLabels();
        writeRotation();
        writeMarker();
        writeLineStyle();
        writeValueRange();
        writeFlagA();
        writeFlagB();
        // This record is written for every chart type: 8 zeros and the value 15, 10 bytes in all.
        this.out.writeShortLE(4130);
        this.out.writeShortLE(10);
        this.out.writeZeros(8);
        this.out.writeShortLE(15);
        writeLabelLayout();
        // Attribute -197 is read for the chart as a whole, without the series key.
        int lookupAttr = CellAttrUtil.lookupAttr(this.model, this.chartIndex, 196608, -197);
        // The plot area is written only for the first series (series is 0) and only when bit 3 (value
        // 8) of attribute -197 is set. The test uses the raw series, so a negative series, which writeHeader
        // writes as 0, still skips it.
        if (series == 0 && (lookupAttr & 8) == 8) {
            writePlotArea(dArr);
        }
        writeSeriesColors();
        writeExtras();
        writeFooter();
        this.helper.writeEnd(this.out, false);
    }
}
