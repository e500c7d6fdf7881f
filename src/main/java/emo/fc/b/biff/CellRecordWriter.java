/*
 * Writes the chart records of one data series into a BufferedRandomFile. Every setting is read
 * from an AuxSheet through CellAttrUtil lookups, keyed by the series index or by a point key of
 * (series << 16) + point. writeRecords drives the sequence: series header, linked data, a
 * series-wide format block, then per-point format blocks. After those come a series-to-chart or
 * trend-line block chosen by formatVersion, and then legend exceptions. The header's count fields
 * are later overwritten in place through writeShortAt by writeLinkedData and buildRefFormula, so
 * the header must come before the linked data. setIndices moves one instance on to another series,
 * while usedSet, formulaList, maxCount and headerWritten carry over and are read back by the
 * getters and buildIndexMap.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.ss.border.AutoFill;
import emo.chart.pie.ColorUtil;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.sheetexport.FormatRefRegistry;
import emo.sheet.AuxSheet;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import java.io.File;
import java.io.IOException;

/**
 * Writes the BIFF chart records of one series: series header, linked data,
 * data formats, trend lines and legend exceptions.
 */
public class CellRecordWriter {
    /**
     * Destination stream. Most methods append to it, but count fields are overwritten afterwards
     * by seeking back with writeShortAt, or with setPosition followed by restoring the previous
     * position.
     */
    private BufferedRandomFile out;
    /**
     * Largest cell or value count seen for any series written by this instance. It only grows and
     * is read through getMaxCount.
     */
    private int maxCount;
    /**
     * Optional prebuilt link blocks. Under formatVersion 655360, writeLinkedData copies rows
     * styleIndex * 4 through styleIndex * 4 + 3 instead of computing them, so four rows must exist
     * for each styleIndex in use.
     */
    private byte[][] rawData;
    private int sheetIndex;

    private AuxSheet sheetModel;
    /**
     * Key of the current series in attribute lookups. Point keys put it in the upper 16 bits:
     * series 2, point 3 gives (2 << 16) + 3 = 131075, and shifting that right by 16 gets 2 back.
     */
    private int baseIndex;
    /**
     * Only the values 655360 and 851968 select dedicated branches. Any other value takes the
     * generic paths, for example four empty link blocks in writeLinkedData.
     */
    private int formatVersion;
    /**
     * Compared only against 3, in writeLinkedData, where that value switches to references
     * computed from styleIndex and metrics.
     */
    private int kind;
    /**
     * Only element 5 is read, as a multiplier for the computed references in the kind 3 branch of
     * writeLinkedData.
     */
    private int[] metrics;

    /**
     * Written into every data-format block, and used to index rawData and the computed references.
     */
    private int styleIndex;

    /**
     * Flat list of pairs appended by writeLinkedData: a series index, then -1 when its categories
     * are numeric or -3 otherwise. buildIndexMap reads the entry right after each series index.
     */
    private IntList formulaList;
    /**
     * Series indexes whose data was counted or referenced. Each is added at most once, because
     * every add is guarded by an indexOf check.
     */
    private IntList usedSet;
    /**
     * Shared instance from StyleReader.getInstance. It supplies palette lookup, block start and
     * end markers, fill and border bytes, and the slot list used by the default checks.
     */
    private StyleReader styleHelper;

    /**
     * Set after the first series of type group 3 is written in mode 1, so later series of that
     * group skip the synthesized per-point blocks. Nothing shown resets it.
     */
    private boolean headerWritten;
    /**
     * Read once in the constructor. Value 1 makes the isDefault checks return false and switches
     * many branches to colours computed by ColorUtil.getSeriesColor from the series position.
     */
    private int mode;
    /**
     * Scratch value written by the default-format checks and then passed to fillSlots: 0 when the
     * series' -180 attribute is 1, otherwise 1.
     */
    private int useAltFlag;

    /**
     * Takes the output stream and the model position of the first series. mode is read only here,
     * so later option changes are not seen by this instance.
     */
    public CellRecordWriter(BufferedRandomFile out, AuxSheet sheetModel, int sheetIndex,
                            int baseIndex, int styleIndex, int formatVersion, int kind, int[] metrics) {
        this.out = out;
        this.sheetModel = sheetModel;
        this.sheetIndex = sheetIndex;
        this.baseIndex = baseIndex;
        this.styleIndex = styleIndex;
        this.formatVersion = formatVersion;
        this.kind = kind;
        this.metrics = metrics;
        this.formulaList = new IntList();
        this.styleHelper = StyleReader.getInstance();
        this.usedSet = new IntList();
        this.mode = CellAttrUtil.getOptionValue(sheetModel, sheetIndex);
    }

    /** Writes the series record and returns the position of its count fields. */
    private int writeXfHeader(int chartType) throws IOException {
        // The int 790531 splits into the shorts 4099 and 12 (4099 + (12 << 16)), and exactly 12
        // bytes follow it. The category data type is 1 for type groups 3 and 6 and otherwise
        // follows the value type; chartType 196610 gives group 196610 >> 16 = 3, so 1.
        int valueDataType = formatVersion == 655360 ? 3 : 1;
        int categoryDataType = chartType >> 16 == 3 || chartType >> 16 == 6 ? 1 : valueDataType;
        out.writeIntLE(790531);
        out.writeShortLE(categoryDataType);
        out.writeShortLE(1);
        // countPosition marks the category count. The value count follows at +2 and a bubble count
        // at +6, while the category data type sits 4 bytes before. All of these get initial values
        // here that writeLinkedData overwrites.
        int countPosition = out.position();
        if (formatVersion == 655360) {
            out.writeShortLE(1);
            out.writeShortLE(3);
        } else {
            out.writeShortLE(2);
            out.writeShortLE(2);
        }
        out.writeShortLE(1);
        out.writeShortLE(0);
        return countPosition;
    }

    /**
     * Resolves a workbook names index for the reference's document and sheet, returning -1 when no
     * sheet name can be found. A docId containing a separator is split at its last one into a
     * directory that keeps the separator and a bare file name: with separator "/",
     * "/data/book.xls" gives "/data/" and "book.xls". Without a docId, the directory and the file
     * name are both empty strings.
     */
    private int findNameIndex(SheetRefAttr ref) {
        String fileName = ref.getDocId();
        if (fileName != null) {
            int separatorIndex = fileName.lastIndexOf(File.separator);
            WorkBook book = sheetModel.getParent().getWorkBook();
            String directory;
            if (separatorIndex >= 0) {
                directory = fileName.substring(0, separatorIndex + 1);
                separatorIndex++;
                fileName = fileName.substring(separatorIndex);
            } else {
                directory = "";
            }
            String sheetName;
            // Flag 16 takes the sheet name from the reference itself. Otherwise the book's name
            // for the sheet index is used, falling back to ref.sheetName when that is null.
            if (BiffUtil.hasFlag(ref.getFlags(), 16)) {
                sheetName = ref.sheetName;
            } else {
                sheetName = book.getSheetName(ref.getSheetIndex());
            }
            if (sheetName == null) {
                sheetName = ref.sheetName;
            }
            if (directory != null && fileName != null && sheetName != null) {
                // The sheet name is passed twice, once for each sheet argument of getNamesIndex.
                return book.getNamesIndex(directory, fileName, sheetName, sheetName);
            }
        } else {
            String name = ref.sheetName;
            if (name != null) {
                return sheetModel.getParent().getWorkBook().getNamesIndex("", "", name, name);
            }
        }
        return -1;
    }

    /**
     * Writes one 20-byte marker block (shorts 4105 and 20) for the series or point selected by
     * attrType and attrKey. A marker whose -163 value is 1 gets a fixed layout coloured by the
     * series position. A missing or zero-flagged marker gets a computed or fixed layout, or, for a
     * point in mode 0, falls back to the series' own marker. Otherwise the stored type, size,
     * colours and automatic flags are written.
     */
    private void writeCellStyle(int attrType, int attrKey, int typeGroup, int subType) throws IOException {
        out.writeShortLE(4105);
        out.writeShortLE(20);
        int markerIndex = CellAttrUtil.lookupAttrFlagged(sheetModel, sheetIndex, attrType, attrKey, 30, false);
        int noMarker = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435490, markerIndex, -163);
        if (noMarker == 1) {
            // Palette index from the series position: add 32, subtract 56 until below 64, then add
            // 8 if below 8. Series 0 gives 32 and series 40 gives 72 - 56 = 16; for a non-negative
            // series the result lies in 8..63.
            int colorIndex = baseIndex + 32;
            while (colorIndex >= 64) {
                colorIndex -= 56;
            }
            if (colorIndex < 8) {
                colorIndex += 8;
            }
            // The same palette index is used for both colours, and the writes total
            // 2+2+2+2+4+2+2+2+2 = 20 bytes.
            out.writeZeros(2);
            out.writeShortLE(128);
            out.writeZeros(2);
            out.writeShortLE(128);
            out.writeZeros(4);
            out.writeShortLE(colorIndex);
            out.writeShortLE(colorIndex);
            out.writeShortLE(100);
            out.writeZeros(2);
        } else {
            // Entered when the lookup found no marker or the marker's -163 value is 0.
            if (markerIndex == Integer.MAX_VALUE || noMarker == 0 || noMarker == 0 && mode == 1) {
                // A point in mode 0 skips this and takes the series marker below; every other case
                // writes a block here and returns.
                if (attrType != 327680 || mode != 0) {
                    // In mode 1 these type groups get a marker built from the computed series
                    // colour instead of the fixed block.
                    if (mode == 1 && (typeGroup == 2 || typeGroup == 4 || typeGroup == 7 && subType != 2)) {
                        int seriesMarker = CellAttrUtil.lookupAttrFlagged(sheetModel, sheetIndex, 655360, baseIndex, 30, false);
                        int lastIndex = CellAttrUtil.getLastRowIndex(sheetModel, sheetIndex);
                        int rowMin = CellAttrUtil.getOptionValue(sheetModel, sheetIndex);
                        int rowMax = CellAttrUtil.getOptionIndex(sheetModel, sheetIndex);
                        int markerType = CellAttrUtil.readSharedInt(sheetModel, 268435490, seriesMarker, -162, false);
                        // A missing type falls back to the default chosen by the series position.
                        if (markerType == Integer.MAX_VALUE) {
                            markerType = ColorUtil.getDefaultMarkerType(baseIndex);
                        }
                        Color color = ColorUtil.getSeriesColor(baseIndex, lastIndex, rowMax, rowMin);
                        int paletteIndex = styleHelper.paletteMapper.findColorIndex(color.getRGB());
                        // Same layout as the explicit path: foreground RGB at 0..2, background RGB
                        // at 4..6, type at 8, flags at 10, foreground and background palette
                        // indexes at 12 and 14, and 100 in the size field at 16.
                        byte[] record = new byte[20];
                        record[0] = (byte) color.getRed();
                        record[1] = (byte) color.getGreen();
                        record[2] = (byte) color.getBlue();
                        // For these subtypes the marker type is kept only when the chart-level
                        // type attribute 16209 belongs to group 9; otherwise type 0 is written.
                        if (typeGroup == 2 && (subType == 0 || subType == 1 || subType == 2) || typeGroup == 4 && (subType == 2 || subType == 4)
                                || typeGroup == 7 && subType == 0) {
                            if (CellAttrUtil.lookupAttrNoCreate(sheetModel, sheetIndex, 196608, 16209) >> 16 == 9) {
                                record[8] = (byte) markerType;
                            } else {
                                record[8] = 0;
                            }
                        } else {
                            record[8] = (byte) markerType;
                        }
                        record[12] = (byte) paletteIndex;
                        // An outline marker gets background bytes of 255, flag 16 and index 78,
                        // the same bit and index that the explicit path uses for an automatic
                        // background.
                        if (ColorUtil.isOutlineMarker(markerType)) {
                            record[4] = -1;
                            record[5] = -1;
                            record[6] = -1;
                            record[10] = 16;
                            record[14] = 78;
                        } else {
                            record[4] = (byte) color.getRed();
                            record[5] = (byte) color.getGreen();
                            record[6] = (byte) color.getBlue();
                            record[14] = (byte) paletteIndex;
                        }
                        record[16] = 100;
                        out.writeBytes(record);
                        return;
                    }
                    // Fixed block: 8 zero colour bytes, then shorts 2, 1, 77, 77 and 60 and two
                    // zero bytes, 20 bytes in all.
                    out.writeZeros(8);
                    out.writeShortLE(2);
                    out.writeShortLE(1);
                    out.writeShortLE(77);
                    out.writeShortLE(77);
                    out.writeShortLE(60);
                    out.writeZeros(2);
                    return;
                }
                // A point without its own marker reuses the series marker, or writes the fixed
                // block when the series has none either.
                markerIndex = CellAttrUtil.lookupAttrFlagged(sheetModel, sheetIndex, 655360, baseIndex, 30, false);
                if (markerIndex == Integer.MAX_VALUE) {
                    out.writeZeros(8);
                    out.writeShortLE(2);
                    out.writeShortLE(1);
                    out.writeShortLE(77);
                    out.writeShortLE(77);
                    out.writeShortLE(60);
                    out.writeZeros(2);
                    return;
                }
                // Re-reads the series' -163 value, so the no-marker handling below reflects the
                // series rather than the point.
                noMarker = CellAttrUtil.lookupAttrTwo(sheetModel, sheetIndex, 655360, baseIndex, 30, -163);
            }
            int markerType = CellAttrUtil.readSharedInt(sheetModel, 268435490, markerIndex, -162, false);
            int markerSize = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435490, markerIndex, -161);
            int foreColor = CellAttrUtil.readSharedInt(sheetModel, 268435490, markerIndex, -157, false);
            int backColor = CellAttrUtil.readSharedInt(sheetModel, 268435490, markerIndex, -156, false);
            int autoFore = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435490, markerIndex, -159);
            int autoBack = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435490, markerIndex, -158);
            // Stored colours are written directly unless the type is group 2, group 7 subtype 1 or
            // group 4 outside subtypes 2 and 4, and a colour is also missing. In that case the
            // else branch fills the gaps from the computed series colour.
            if (typeGroup != 2 && (typeGroup != 7 || subType != 1) && (typeGroup != 4 || subType == 2 || subType == 4)
                    || foreColor != Integer.MAX_VALUE && backColor != Integer.MAX_VALUE) {
                // Same palette fold as above, used for any colour left unset.
                int colorIndex = baseIndex + 32;
                while (colorIndex >= 64) {
                    colorIndex -= 56;
                }
                if (colorIndex < 8) {
                    colorIndex += 8;
                }
                if (foreColor == Integer.MAX_VALUE) {
                    foreColor = BiffUtil.DEFAULT_PALETTE[colorIndex].getRGB();
                }
                // Each colour goes out as red, green, blue and a zero byte, taken from bits
                // 16..23, 8..15 and 0..7 of the packed RGB.
                out.writeByte(foreColor >> 16);
                out.writeByte(foreColor >> 8);
                out.writeByte(foreColor);
                out.writeByte(0);
                if (backColor == Integer.MAX_VALUE) {
                    backColor = BiffUtil.DEFAULT_PALETTE[colorIndex].getRGB();
                }
                out.writeByte(backColor >> 16);
                out.writeByte(backColor >> 8);
                out.writeByte(backColor);
                out.writeByte(0);
                // Type 0 when the marker is flagged absent; otherwise the stored type or the
                // default for this series position.
                int type = noMarker == 1 ? 0 : markerType == Integer.MAX_VALUE ? ColorUtil.getDefaultMarkerType(baseIndex) : markerType;
                out.writeShortLE(type);
                int flags;
                // Flag bit 1 is set when the -163 value is 0, then 0x20 for an automatic
                // foreground and 0x10 for an automatic background. Example: a -163 value of 0 with
                // only the foreground automatic gives 1 | 0x20 = 33, with foreground index 77.
                if (noMarker == 0) {
                    flags = 1;
                } else {
                    flags = 0;
                }
                int foreIndex = autoFore == -2 ? 77 : styleHelper.paletteMapper.findColorIndex(foreColor);
                int backIndex = autoBack == -2 ? 78 : styleHelper.paletteMapper.findColorIndex(backColor);
                if (autoFore == -2) {
                    flags |= 0x20;
                }
                int allFlags = autoBack == -2 ? flags | 0x10 : flags;
                out.writeShortLE(allFlags);
                out.writeShortLE(foreIndex);
                out.writeShortLE(backIndex);
                // Size is clamped to 2..32 and written times 20: 5 gives 100, 1 gives 40 and 50
                // gives 640.
                if (markerSize > 32) {
                    markerSize = 32;
                }
                int size = markerSize < 2 ? 2 : markerSize;
                out.writeIntLE(size * 20);
            } else {
                // Each missing colour takes the computed series colour and its palette index,
                // while set colours keep their own; the size field is fixed at 100.
                int lastIndex = CellAttrUtil.getLastRowIndex(sheetModel, sheetIndex);
                int rowMin = CellAttrUtil.getOptionValue(sheetModel, sheetIndex);
                int rowMax = CellAttrUtil.getOptionIndex(sheetModel, sheetIndex);
                int type = CellAttrUtil.readSharedInt(sheetModel, 268435490, markerIndex, -162, false);
                if (type == Integer.MAX_VALUE) {
                    type = ColorUtil.getDefaultMarkerType(baseIndex);
                }
                Color color = ColorUtil.getSeriesColor(baseIndex, lastIndex, rowMax, rowMin);
                int paletteIndex = styleHelper.paletteMapper.findColorIndex(color.getRGB());
                byte[] record = new byte[20];
                if (foreColor == Integer.MAX_VALUE) {
                    record[0] = (byte) color.getRed();
                    record[1] = (byte) color.getGreen();
                    record[2] = (byte) color.getBlue();
                    record[12] = (byte) paletteIndex;
                } else {
                    record[0] = (byte) (foreColor >> 16);
                    record[1] = (byte) (foreColor >> 8);
                    record[2] = (byte) foreColor;
                    record[12] = (byte) (autoFore == -2 ? 77 : styleHelper.paletteMapper.findColorIndex(foreColor));
                }
                if (backColor == Integer.MAX_VALUE) {
                    record[4] = (byte) color.getRed();
                    record[5] = (byte) color.getGreen();
                    record[6] = (byte) color.getBlue();
                    record[14] = (byte) paletteIndex;
                } else {
                    record[4] = (byte) (backColor >> 16);
                    record[5] = (byte) (backColor >> 8);
                    record[6] = (byte) backColor;
                    record[14] = (byte) (autoBack == -2 ? 78 : styleHelper.paletteMapper.findColorIndex(backColor));
                }
                record[8] = (byte) type;
                record[16] = 100;
                out.writeBytes(record);
            }
        }
    }

    /**
     * Writes the area-format part of a data-format block. For the whole series under 655360
     * (pointIndex 65535) it picks, in order: a fixed block for a default area in mode 0, the
     * stored fill from areaIndex, or a computed-colour block for the listed groups in mode 1;
     * otherwise it writes nothing. For points and other versions, mode 1 without a fill gets a
     * computed-colour block, and everything else uses the stored fill.
     */
    private void writeBorderStyle(int pointIndex, int chartType, boolean defaultArea, int areaIndex) throws IOException {
        int typeGroup = chartType >> 16;
        if (pointIndex == 65535 && formatVersion == 655360) {
            if (defaultArea && mode == 0) {
                out.writeShortLE(4106);
                out.writeShortLE(16);
                // Foreground palette slot from the series position: add 24 and subtract 56 until
                // below 64, with no add-8 step. Series 0 gives 24 and series 45 gives 69 - 56 =
                // 13.
                int colorIndex = baseIndex + 24;
                while (colorIndex >= 64) {
                    colorIndex -= 56;
                }
                int rgb = BiffUtil.DEFAULT_PALETTE[colorIndex].getRGB();
                int paletteIndex = styleHelper.paletteMapper.findColorIndex(rgb);
                // 16 bytes follow: the foreground RGB and a zero, the int 16777215, two shorts of
                // 1, and two palette indexes.
                out.writeByte((byte) (rgb >>> 16));
                out.writeByte((byte) (rgb >>> 8));
                out.writeByte((byte) rgb);
                out.writeByte(0);
                out.writeIntLE(16777215);
                out.writeShortLE(1);
                out.writeShortLE(1);
                out.writeShortLE(paletteIndex);
                out.writeShortLE(styleHelper.paletteMapper.findColorIndex(16777215));
            } else if (areaIndex != -1) {
                byte[] record = styleHelper.buildFillBytes(areaIndex, 0, false);
                out.writeBytes(record);
                // Picture chunks follow the fill only when the helper's hasPicture is set; they
                // come from the series' 66 attribute.
                if (styleHelper.hasPicture) {
                    styleHelper.writeChunks(out, CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, formatVersion, baseIndex, 66), false);
                }
            } else if ((typeGroup == 0 || typeGroup == 1 || typeGroup == 3 || typeGroup == 5 || typeGroup == 6 || chartType == 458754
                    || typeGroup == 8 || typeGroup == 10 || typeGroup == 11 || typeGroup == 12) && mode == 1) {
                int lastIndex = CellAttrUtil.getLastRowIndex(sheetModel, sheetIndex);
                int rowMin = CellAttrUtil.getOptionValue(sheetModel, sheetIndex);
                int rowMax = CellAttrUtil.getOptionIndex(sheetModel, sheetIndex);
                Color color = ColorUtil.getSeriesColor(baseIndex, lastIndex, rowMax, rowMin);
                // The first four bytes hold 10 + (16 << 8) = 4106 and 16 as little-endian shorts,
                // the same pair the fixed branch writes, so the array is a complete 20-byte block.
                // The RGB goes at 4..6 and its palette index at 16.
                byte[] record = new byte[20];
                record[0] = 10;
                record[1] = 16;
                record[2] = 16;
                int paletteIndex = styleHelper.paletteMapper.findColorIndex(color.getRGB());
                record[4] = (byte) color.getRed();
                record[5] = (byte) color.getGreen();
                record[6] = (byte) color.getBlue();
                record[12] = 1;
                record[16] = (byte) paletteIndex;
                record[18] = 79;
                out.writeBytes(record);
            }
        } else if (mode == 1 && areaIndex == -1) {
            int rowMin = CellAttrUtil.getOptionValue(sheetModel, sheetIndex);
            int rowMax = CellAttrUtil.getOptionIndex(sheetModel, sheetIndex);
            int lastIndex = CellAttrUtil.getLastRowIndex(sheetModel, sheetIndex);
            // Outside type groups 3 and 6 the colour follows the series. In those groups each
            // point gets its own colour, with countPoints() - 1 passed as the last index.
            if (typeGroup != 3 && typeGroup != 6) {
                Color color = ColorUtil.getSeriesColor(baseIndex, lastIndex, rowMax, rowMin);
                byte[] record = new byte[20];
                record[0] = 10;
                record[1] = 16;
                record[2] = 16;
                int paletteIndex = styleHelper.paletteMapper.findColorIndex(color.getRGB());
                record[4] = (byte) color.getRed();
                record[5] = (byte) color.getGreen();
                record[6] = (byte) color.getBlue();
                record[12] = 1;
                record[16] = (byte) paletteIndex;
                record[18] = 79;
                out.writeBytes(record);
            } else {
                Color color = ColorUtil.getSeriesColor((byte) ((baseIndex << 16) + pointIndex), countPoints() - 1, rowMax, rowMin);
                byte[] record = new byte[20];
                record[0] = 10;
                record[1] = 16;
                record[2] = 16;
                int paletteIndex = styleHelper.paletteMapper.findColorIndex(color.getRGB());
                record[4] = (byte) color.getRed();
                record[5] = (byte) color.getGreen();
                record[6] = (byte) color.getBlue();
                record[12] = 1;
                record[16] = (byte) paletteIndex;
                record[18] = 79;
                out.writeBytes(record);
            }
        } else {
            // The caller passes the point's 68 area or else the series' 66 one. Picture chunks
            // likewise prefer the point's 68 attribute and use the series' 66 otherwise.
            int pointKey = (baseIndex << 16) + pointIndex;
            byte[] record = styleHelper.buildFillBytes(areaIndex, 0, false);
            out.writeBytes(record);
            if (styleHelper.hasPicture) {
                if (CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKey, 68) == -1) {
                    styleHelper.writeChunks(out, CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, formatVersion, baseIndex, 66), false);
                } else {
                    styleHelper.writeChunks(out, CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKey, 68), false);
                }
            }
        }
    }

    /**
     * Writes one data-format block: shorts 4102 and 8, then the point index (65535 for the whole
     * series), styleIndex, the series index and two zero bytes. A block start, a 4191 record and
     * the line, area, marker and related records follow. There are three layouts: the whole series
     * under 655360, the whole series under 851968 with fixed content, and single points.
     */
    private void writeCellRecord(int rowIndex, IntList cells, int chartType) throws IOException {
        out.writeShortLE(4102);
        out.writeShortLE(8);
        out.writeShortLE(rowIndex);
        out.writeShortLE(styleIndex);
        int typeGroup = chartType >> 16;
        // The low 16 bits of chartType are the subtype and the upper bits the type group; 262147
        // splits into group 4, subtype 3.
        short subType = BiffUtil.getBits(0, 16, (long) chartType);
        if (rowIndex == 65535 && formatVersion == 655360) {
            // The series' label flags come from the cells list, in the entry after the key
            // -baseIndex - 1 (series 0 uses key -1). This branch therefore needs a non-null cells
            // list.
            int labelFlags = cells.get(cells.indexOf(-baseIndex - 1) + 1);
            out.writeShortLE(baseIndex);
            out.writeZeros(2);
            styleHelper.writeEnd(out, true);
            out.writeShortLE(4191);
            out.writeShortLE(2);
            // The 2-byte value depends on the group: 10 gives 1, 11 gives 257 or 513, 12 gives 256
            // or 512, and any other group gives 0. Subtypes 2 and 5 pick the 512 family, so group
            // 11 subtype 5 writes 513.
            if (typeGroup != 10 && typeGroup != 11 && typeGroup != 12) {
                out.writeZeros(2);
            } else if (typeGroup == 10) {
                out.writeShortLE(1);
            } else if (typeGroup == 11) {
                if (subType != 2 && subType != 5) {
                    out.writeShortLE(257);
                } else {
                    out.writeShortLE(513);
                }
            } else if (subType != 2 && subType != 5) {
                out.writeShortLE(256);
            } else {
                out.writeShortLE(512);
            }
            int lineIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, formatVersion, baseIndex, 72);
            boolean defaultLine = isDefaultLineFormat(chartType, lineIndex);
            int areaIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, formatVersion, baseIndex, 66);
            boolean defaultArea = isDefaultAreaFormat(chartType, areaIndex);
            int shadow;
            // A -182 attribute of 1 turns on the shadow bit written further down.
            if (CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, formatVersion, baseIndex, -182) == 1) {
                shadow = 1;
            } else {
                shadow = 0;
            }
            // With no stored smoothing, chartTypes 262147 and 262148 (group 4, subtypes 3 and 4)
            // default to smooth.
            int smoothAttr = CellAttrUtil.lookupSubOther(sheetModel, sheetIndex, formatVersion, baseIndex, 16397, false);
            int smooth;
            if (smoothAttr == -1) {
                if (chartType != 262147 && chartType != 262148) {
                    smooth = 0;
                } else {
                    smooth = 1;
                }
            } else if (smoothAttr == 1) {
                smooth = 1;
            } else {
                smooth = 0;
            }
            boolean defaultMarker = isDefaultMarkerFormat(chartType,
                    CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, baseIndex, 30));
            int explosion;
            int defaultExplosion;
            // Explosion matters only for groups 3 and 6. It comes from chart attribute 16424 when
            // the series' -180 is 1, else from 16425. For chartType 393216 it is default when it
            // equals 25 if the chart-level type is 393217, and when it equals 0 otherwise; for
            // other types it is default when it equals 25.
            if (typeGroup != 3 && typeGroup != 6) {
                defaultExplosion = 1;
                explosion = 0;
            } else {
                if (CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, baseIndex, -180) == 1) {
                    explosion = CellAttrUtil.lookupAttrNoCreate(sheetModel, sheetIndex, 196608, 16424);
                } else {
                    explosion = CellAttrUtil.lookupAttrNoCreate(sheetModel, sheetIndex, 196608, 16425);
                }
                if (explosion != -1 && explosion != Integer.MAX_VALUE) {
                    if (chartType == 393216) {
                        if (CellAttrUtil.lookupAttrNoCreate(sheetModel, sheetIndex, 196608, 16209) == 393217) {
                            defaultExplosion = explosion == 25 ? 1 : 0;
                        } else {
                            defaultExplosion = explosion == 0 ? 1 : 0;
                        }
                    } else {
                        defaultExplosion = explosion == 25 ? 1 : 0;
                    }
                } else if (typeGroup == 3 && (subType == 3 || subType == 4) || typeGroup == 6 && subType == 1) {
                    defaultExplosion = 1;
                    explosion = 25;
                } else {
                    defaultExplosion = 1;
                    explosion = 0;
                }
            }
            // When line, area, marker, shadow, explosion and smoothing are all default and no
            // label bit in 0x3f is set, only the block end is written. Smoothing is default when
            // it is off for group 2 and when it is on for group 4.
            if (defaultLine && defaultArea && defaultMarker && shadow == 0 && defaultExplosion != 0
                    && !(typeGroup == 2 && smooth != 0 || typeGroup == 4 && smooth == 0)
                    && (labelFlags == -1 || labelFlags == Integer.MAX_VALUE || (labelFlags & 0x3f) == 0)) {
                styleHelper.writeEnd(out, false);
            } else {
                writeLineFormat(rowIndex, chartType, lineIndex);
                writeBorderStyle(rowIndex, chartType, defaultArea, areaIndex);
                out.writeShortLE(4107);
                out.writeShortLE(2);
                // Explosion value of the 4107 record; in the all-default case above this record is
                // left out entirely.
                out.writeShortLE(explosion);
                // Flags short: 4 for shadow and 1 for smoothing, so both together give 5. Group 4
                // subtypes above 0 write the record even when both bits are 0.
                if (shadow != 0 || typeGroup == 4 && subType > 0 || smooth != 0) {
                    out.writeShortLE(4189);
                    out.writeShortLE(2);
                    int flags;
                    if (shadow != 0) {
                        flags = 4;
                    } else {
                        flags = 0;
                    }
                    int allFlags = smooth != 0 ? flags | 1 : flags;
                    out.writeShortLE(allFlags);
                }
                writeMarkerRecord(rowIndex, chartType);
                writeAttachedLabel(labelFlags, typeGroup, subType);
                styleHelper.writeEnd(out, false);
            }
        } else if (rowIndex == 65535 && formatVersion == 851968) {
            // Only the low byte of the series index is written in this layout.
            out.writeShortLE(baseIndex & 0xff);
            out.writeZeros(2);
            styleHelper.writeEnd(out, true);
            out.writeShortLE(4191);
            out.writeShortLE(2);
            out.writeZeros(2);
            // Without a 76 attribute, a fixed 12-byte line block is written: six zero bytes and
            // the shorts 1, 1 and 77.
            int borderIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, formatVersion, baseIndex, 76);
            if (borderIndex == -1) {
                out.writeShortLE(4103);
                out.writeShortLE(12);
                out.writeZeros(6);
                out.writeShortLE(1);
                out.writeShortLE(1);
                out.writeShortLE(77);
            } else {
                byte[] record = styleHelper.buildBorderBytes(borderIndex, 0, -1, 1);
                out.writeBytes(record);
            }
            // Fixed area, explosion and marker blocks follow. Their content does not depend on the
            // series' settings, and their byte counts match the lengths 16, 2 and 20.
            out.writeShortLE(4106);
            out.writeShortLE(16);
            out.writeZeros(10);
            out.writeShortLE(1);
            out.writeShortLE(77);
            out.writeShortLE(77);
            out.writeShortLE(4107);
            out.writeShortLE(2);
            out.writeZeros(2);
            out.writeShortLE(4105);
            out.writeShortLE(20);
            out.writeZeros(8);
            out.writeShortLE(2);
            out.writeShortLE(1);
            out.writeShortLE(77);
            out.writeShortLE(77);
            out.writeShortLE(60);
            out.writeShortLE(0);
            styleHelper.writeEnd(out, false);
        } else {
            out.writeShortLE(baseIndex);
            out.writeZeros(2);
            styleHelper.writeEnd(out, true);
            out.writeShortLE(4191);
            out.writeShortLE(2);
            out.writeZeros(2);
            // Shifting the point key right by 16 gives the series index back, which is how the
            // line and area lookups fall back to the series' 72 and 66 attributes when the point
            // has no 74 or 68 of its own.
            int pointKey = (baseIndex << 16) + rowIndex;
            int pointLine = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKey, 74);
            int lineIndex = pointLine == -1 ? CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, pointKey >> 16, 72) : pointLine;
            int pointArea = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKey, 68);
            int areaIndex = pointArea == -1 ? CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, pointKey >> 16, 66) : pointArea;
            writeLineFormat(rowIndex, chartType, lineIndex);
            writeBorderStyle(rowIndex, chartType, false, areaIndex);
            out.writeShortLE(4107);
            out.writeShortLE(2);
            if (typeGroup != 3 && typeGroup != 6) {
                out.writeZeros(2);
            } else {
                // The explosion is resolved in order: the point's own value, then the chart-level
                // value chosen by the series' -180 attribute, then 25 or 0 by type. A negative
                // value still left over is written as 25.
                int explosion = CellAttrUtil.lookupSubOther(sheetModel, sheetIndex, 327680, pointKey, 16426, false);
                if (explosion < 0) {
                    if (CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, baseIndex, -180) == 1) {
                        explosion = CellAttrUtil.lookupAttrNoCreate(sheetModel, sheetIndex, 196608, 16424);
                    } else {
                        explosion = CellAttrUtil.lookupAttrNoCreate(sheetModel, sheetIndex, 196608, 16425);
                    }
                }
                if (explosion == -1 || explosion == Integer.MAX_VALUE) {
                    if (typeGroup == 3 && (subType == 3 || subType == 4) || typeGroup == 6 && subType == 1) {
                        explosion = 25;
                    } else {
                        explosion = 0;
                    }
                }
                if (explosion >= 0) {
                    out.writeShortLE(explosion);
                } else {
                    out.writeShortLE(25);
                }
            }
            // A shadow record is written for the point when its -178 attribute is 1, carrying flag
            // 4 only.
            if (CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKey, -178) == 1) {
                out.writeShortLE(4189);
                out.writeShortLE(2);
                out.writeShortLE(4);
            }
            writeMarkerRecord(rowIndex, chartType);
            styleHelper.writeEnd(out, false);
        }
    }

    /**
     * Writes a 4109 record with the series text; null or empty text writes nothing. The length
     * field counts 4 header bytes (two zeros, a character-count byte and a unicode flag of 0 or 1)
     * plus the characters, at one byte each or two when needsUnicode says so. Example: "Sales"
     * gives 5 + 4 = 9; a 3-character text needing unicode gives 6 + 4 = 10.
     */
    private void writeSeriesText(String text) throws IOException {
        int length;
        if (text != null && !text.equals("")) {
            length = text.length();
        } else {
            length = 0;
        }
        if (length > 0) {
            out.writeShortLE(4109);
            boolean unicode = BiffUtil.needsUnicode(text);
            int size;
            if (unicode) {
                size = length * 2;
            } else {
                size = length;
            }
            out.writeShortLE(size + 4);
            out.writeZeros(2);
            out.writeByte(length);
            if (unicode) {
                out.writeByte(1);
                out.writeString(text);
            } else {
                out.writeByte(0);
                out.writeStringBytes(text);
            }
        }
    }

    /**
     * Returns true only when the series line needs no record of its own, and mode 1 gives false.
     * For group 4, the line is not default when any slot's chart type is another group 4 type. A
     * missing line (-1 or Integer.MAX_VALUE) is default. A stored line is default when its -155
     * value is 0 for any type but 262144, or 1 for 262144; group 9 with a stored line is not
     * default.
     */
    private boolean isDefaultLineFormat(int chartType, int lineIndex) {
        boolean result = true;
        boolean isDefault = false;
        if (mode != 1) {
            int typeGroup = chartType >> 16;
            if (typeGroup == 4) {
                IntList slots = new IntList();
                // Also stores useAltFlag as a side effect; isDefaultMarkerFormat sets the same
                // field.
                useAltFlag = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, baseIndex, -180) == 1 ? 0 : 1;
                styleHelper.fillSlots(slots, useAltFlag);
                if (slots != null && slots.size() > 0) {
                    int size = slots.size();
                    // Slots come in pairs, and only the second entry of each pair, a chart type,
                    // is compared.
                    for (int slot = 0; slot < size; slot += 2) {
                        if (slots.get(slot + 1) >> 16 == typeGroup && typeGroup == 4 && slots.get(slot + 1) != chartType) {
                            return isDefault;
                        }
                    }
                }
            }
            boolean noLine;
            if (lineIndex != -1 && lineIndex != Integer.MAX_VALUE) {
                noLine = false;
            } else {
                noLine = true;
            }
            if (!noLine && typeGroup != 9) {
                int autoLine = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435487, lineIndex, -155);
                if (autoLine == 0) {
                    if (chartType == 262144) {
                        result = false;
                    }
                } else if (autoLine == 1) {
                    if (chartType != 262144) {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = noLine;
            }
            isDefault = result;
        }
        return isDefault;
    }

    /** Builds the reference formula of a linked range; writes the cell count at countPosition unless it is -1. */
    private byte[] buildRefFormula(SheetRefAttr ref, int countPosition, int count) {
        // Every path returns a non-null array. Missing area arrays, an empty area list or any
        // exception give {0, 0}, a zero-length formula.
        byte[] formula;
        try {
            ref.getSheetIndex();
            int[] firstRows = ref.getStartRows();
            int[] lastRows = ref.getEndRows();
            int[] firstColumns = ref.getStartCols();
            int[] lastColumns = ref.getEndCols();
            int flags = ref.getFlags();
            // Bit 0x10000 of the reference flags marks the series as used before any area is read.
            if ((0x10000 & flags) != 0 && usedSet.indexOf(baseIndex) == -1) {
                usedSet.add(baseIndex);
            }
            if (firstRows != null && firstColumns != null && lastColumns != null && lastRows != null) {
                int length = firstRows.length;
                if (length == 0) {
                    formula = new byte[]{0, 0};
                } else {
                    int cellCount = 0;
                    IntList tokens = new IntList();
                    int size = 0;
                    // A single cell adds 3 ints (token, row, column) and costs 7 bytes; a range
                    // adds 5 ints (token, both rows, both columns) and costs 11. Tokens 60 and 61
                    // replace 58 and 59 when any bit of 0x60000 is set. A range over rows 0..2 and
                    // columns 0..1 counts 3 * 2 = 6 cells.
                    for (int area = 0; area < length; area++) {
                        int firstRow = firstRows[area];
                        int lastRow = lastRows[area];
                        int firstColumn = firstColumns[area];
                        int lastColumn = lastColumns[area];
                        if (firstRow == lastRow && firstColumn == lastColumn) {
                            if ((0x60000 & flags) != 0) {
                                tokens.add(60);
                            } else {
                                tokens.add(58);
                            }
                            tokens.add(firstRow);
                            tokens.add(firstColumn);
                            size += 7;
                            cellCount++;
                        } else {
                            if ((0x60000 & flags) != 0) {
                                tokens.add(61);
                            } else {
                                tokens.add(59);
                            }
                            tokens.add(firstRow);
                            tokens.add(lastRow);
                            tokens.add(firstColumn);
                            tokens.add(lastColumn);
                            size += 11;
                            cellCount = (lastRow - firstRow + 1) * (lastColumn - firstColumn + 1) + cellCount;
                        }
                    }
                    int pos;
                    // Layout: a 2-byte length, then the tokens. Several areas add a 41 token with
                    // its own 2-byte length, one union byte 16 between areas and a closing 21,
                    // hence size + length + 5 bytes. Two single cells give size 14, total 21,
                    // outer length 19 and inner length 15 (14 token bytes plus one union).
                    if (length == 1) {
                        formula = new byte[size + 2];
                        formula[0] = (byte) size;
                        pos = 2;
                        formula[1] = (byte) (size >>> 8);
                    } else {
                        int total = size + (length + 5);
                        formula = new byte[total];
                        formula[0] = (byte) (total - 2);
                        formula[1] = (byte) (total - 2 >>> 8);
                        formula[2] = 41;
                        formula[3] = (byte) (total - 6);
                        pos = 5;
                        formula[4] = (byte) (total - 6 >>> 8);
                    }
                    // The same extern index, written as a little-endian short, goes into every
                    // token of this formula.
                    int externIndex = FormatRefRegistry.indexOfFormat(findNameIndex(ref),
                            ((Sheet) sheetModel.getMainSheet()).getBook());
                    int tokenCount = 0;
                    int tokenPos = 0;
                    // Each token is written as its id, the extern index, first row and first
                    // column; ranges add last row and last column. tokenPos advances by 3 or 5 to
                    // match how the list was filled.
                    while (tokenPos < tokens.size()) {
                        int token = tokens.get(tokenPos);
                        formula[pos++] = (byte) token;
                        formula[pos++] = (byte) externIndex;
                        formula[pos++] = (byte) (externIndex >>> 8);
                        formula[pos++] = (byte) tokens.get(tokenPos + 1);
                        formula[pos++] = (byte) (tokens.get(tokenPos + 1) >>> 8);
                        formula[pos++] = (byte) tokens.get(tokenPos + 2);
                        formula[pos++] = (byte) (tokens.get(tokenPos + 2) >>> 8);
                        if (token != 58 && token != 60) {
                            if (token == 59 || token == 61) {
                                formula[pos++] = (byte) tokens.get(tokenPos + 3);
                                formula[pos++] = (byte) (tokens.get(tokenPos + 3) >>> 8);
                                formula[pos++] = (byte) tokens.get(tokenPos + 4);
                                formula[pos++] = (byte) (tokens.get(tokenPos + 4) >>> 8);
                                tokenPos += 5;
                            }
                        } else {
                            tokenPos += 3;
                        }
                        // union operator between the areas
                        if (tokenCount > 0) {
                            formula[pos++] = 16;
                        }
                        tokenCount++;
                    }
                    if (length > 1) {
                        formula[pos] = 21;
                    }
                    // A countPosition of -1 skips count patching, as for the name reference.
                    // Otherwise the count written is the larger of the caller's count and the
                    // cells covered, capped at 32000, while maxCount tracks the uncapped cell
                    // count. Example: a count of 40000 with 10 cells writes 32000 and raises
                    // maxCount to at least 10.
                    if (countPosition != -1) {
                        // Any of bits 16..18 of the flags marks the series as used.
                        if (BiffUtil.getBits(16, 3, (long) flags) != 0 && usedSet.indexOf(baseIndex) == -1) {
                            usedSet.add(baseIndex);
                        }
                        if (cellCount > count) {
                            count = cellCount;
                        }
                        int written = count > 32000 ? 32000 : count;
                        out.writeShortAt(countPosition, written);
                        maxCount = maxCount > cellCount ? maxCount : cellCount;
                    }
                }
            } else {
                formula = new byte[]{0, 0};
            }
        } catch (Exception ex) {
            SheetObjectUtil.printException(ex);
            formula = new byte[]{0, 0};
        }
        return formula;
    }

    /**
     * Writes four 4177 link blocks, with ids 0 to 3, for series text, values, categories and
     * bubble sizes, and overwrites the header counts. Versions other than 655360 write four empty
     * blocks. Under 655360, rawData is copied when set; kind 3 computes references from
     * styleIndex; otherwise the series' ObjectLinkAttr decides, for each block, between a
     * reference formula (type 2), literal data (type 1) and nothing (type 0).
     */
    private void writeLinkedData(int countPosition) throws IOException {
        int bubbleType = 1;
        if (formatVersion != 655360) {
            out.writeShortLE(4177);
            out.writeShortLE(8);
            out.writeByte(0);
            out.writeByte(1);
            out.writeZeros(6);
            // The text record follows the first block unless hasFlag reports flag 3 on the series'
            // -172 attribute.
            if (!BiffUtil.hasFlag(CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, formatVersion, baseIndex, -172), 3)) {
                writeSeriesText(CellAttrUtil.getSubString(sheetModel, sheetIndex, formatVersion, baseIndex, 128));
            }
            out.writeShortLE(4177);
            out.writeShortLE(8);
            out.writeByte(1);
            out.writeByte(1);
            out.writeZeros(6);
            out.writeShortLE(4177);
            out.writeShortLE(8);
            out.writeByte(2);
            out.writeByte(1);
            out.writeZeros(6);
            out.writeShortLE(4177);
            out.writeShortLE(8);
            out.writeByte(3);
            out.writeByte(1);
            out.writeZeros(6);
        } else if (rawData != null) {
            out.writeBytes(rawData[styleIndex * 4]);
            out.writeBytes(rawData[styleIndex * 4 + 1]);
            out.writeBytes(rawData[styleIndex * 4 + 2]);
            out.writeBytes(rawData[styleIndex * 4 + 3]);
        } else {
            ObjectLinkAttr link = CellAttrUtil.getLinkAttr(sheetModel, sheetIndex, baseIndex);
            // Each kind 3 block is 2 + 6 bytes, with a reference row of styleIndex * metrics[5] +
            // 1; styleIndex 2 with metrics[5] = 3 gives 7. The last block uses styleIndex * 2 + 2
            // only when metrics[5] is 2, else 0.
            if (kind == 3) {
                out.writeShortLE(4177);
                out.writeShortLE(8);
                out.writeByte(0);
                out.writeByte(1);
                out.writeByte(2);
                out.writeZeros(3);
                out.writeShortLE(styleIndex * metrics[5] + 1);
                writeSeriesText(AutoFill.getCellText(sheetModel, link));
                out.writeShortLE(4177);
                out.writeShortLE(8);
                out.writeByte(1);
                out.writeByte(1);
                out.writeByte(2);
                out.writeZeros(3);
                out.writeShortLE(styleIndex * metrics[5] + 1);
                out.writeShortLE(4177);
                out.writeShortLE(8);
                out.writeByte(2);
                out.writeByte(1);
                out.writeByte(2);
                out.writeZeros(3);
                out.writeShortLE(0);
                out.writeShortLE(4177);
                out.writeShortLE(8);
                out.writeByte(3);
                out.writeByte(1);
                out.writeByte(2);
                out.writeZeros(3);
                out.writeShortLE(metrics[5] == 2 ? styleIndex * 2 + 2 : 0);
            } else {
                // Bits of linkFlags choose which parts come from a sheet range: 1 the name, 4 the
                // values, 2 the categories and 8 the bubble sizes.
                int linkFlags = AutoFill.getLinkedIndex(link);
                String name = null;
                byte[] formula = null;
                int nameType;
                if ((linkFlags & 1) == 1) {
                    SheetRefAttr ref = AutoFill.getRangeAttr(link, 16236, sheetModel, sheetIndex);
                    formula = buildRefFormula(ref, -1, 0);
                    if (formula != null) {
                        nameType = 2;
                    } else {
                        nameType = 0;
                    }
                    // With flag 16 on the name reference, the cell text is written as well as the
                    // formula.
                    if (BiffUtil.hasFlag(ref.getFlags(), 16)) {
                        name = AutoFill.getCellText(sheetModel, link);
                    }
                } else {
                    nameType = 0;
                }
                // Without a name formula, the cell text is written as literal type 1, even when
                // that text is null or empty.
                if (nameType != 2) {
                    name = AutoFill.getCellText(sheetModel, link);
                    nameType = 1;
                }
                out.writeShortLE(4177);
                if (formula != null) {
                    // Block length is the formula plus 6 bytes (id, type and four zeros); a block
                    // without a formula has length 8.
                    out.writeShortLE(formula.length + 6);
                    out.writeByte(0);
                    out.writeByte(nameType);
                    out.writeZeros(4);
                    out.writeBytes(formula);
                    formula = null;
                } else {
                    out.writeShortLE(8);
                    out.writeByte(0);
                    out.writeByte(nameType);
                    out.writeZeros(6);
                }
                writeSeriesText(name);
                double[] values = AutoFill.getValues(sheetModel, link, 32760);
                int valueType;
                if ((linkFlags & 4) == 4) {
                    // The value count at countPosition + 2 becomes the number of cached values, or
                    // the cells the range covers if that is more.
                    formula = buildRefFormula(AutoFill.getRangeAttr(link, 16238, sheetModel, sheetIndex), countPosition + 2,
                            values == null ? 0 : values.length);
                    if (formula != null) {
                        valueType = 2;
                    } else {
                        valueType = 0;
                    }
                } else {
                    valueType = 0;
                }
                // Literal values set the value count to their number and mark the series used.
                // With neither a formula nor values the type is 0 and the count keeps the header's
                // initial value.
                if (valueType != 2) {
                    if (values != null) {
                        if (usedSet.indexOf(baseIndex) == -1) {
                            usedSet.add(baseIndex);
                        }
                        maxCount = maxCount > values.length ? maxCount : values.length;
                        out.writeShortAt(countPosition + 2, values.length);
                        valueType = 1;
                    } else {
                        valueType = 0;
                    }
                }
                out.writeShortLE(4177);
                if (formula != null) {
                    out.writeShortLE(formula.length + 6);
                    out.writeByte(1);
                    out.writeByte(valueType);
                    out.writeZeros(4);
                    out.writeBytes(formula);
                    formula = null;
                } else {
                    out.writeShortLE(8);
                    out.writeByte(1);
                    out.writeByte(valueType);
                    out.writeZeros(6);
                }
                String[] categories = AutoFill.getCellStringArray(sheetModel, link);
                boolean categoriesByName;
                int categoryType;
                int numericCategories;
                if ((linkFlags & 2) == 2) {
                    SheetRefAttr ref = AutoFill.getRangeAttr(link, 16237, sheetModel, sheetIndex);
                    formula = buildRefFormula(ref, countPosition, categories == null ? 0 : categories.length);
                    categoriesByName = BiffUtil.hasFlag(ref.getFlags(), 16);
                    // A category formula gets type 2 unless the range takes names (flag 16) and
                    // cached categories exist; in that case the cached strings are written as
                    // literal data.
                    categoryType = formula != null && (!categoriesByName || categories == null) ? 2 : 0;
                    numericCategories = 0;
                } else {
                    categoriesByName = false;
                    categoryType = 0;
                    numericCategories = 1;
                }
                if (categoryType != 2) {
                    if (categories != null) {
                        if (usedSet.indexOf(baseIndex) == -1) {
                            usedSet.add(baseIndex);
                        }
                        // Categories count as numeric when each parses with Double.parseDouble:
                        // {"1", "2.5"} passes and {"Q1"} fails. Without a category range, the
                        // start value 1 survives only if all parse; with a by-name range,
                        // all-numeric data sets it to 1.
                        int allNumbers = 0;
                        try {
                            for (int category = categories.length - 1; category >= 0; category--) {
                                Double.parseDouble(categories[category]);
                            }
                            allNumbers = 1;
                        } catch (Exception ex) {
                            // a category that is no number leaves allNumbers at 0
                        }
                        if (categoriesByName && allNumbers != 0) {
                            numericCategories = 1;
                        } else {
                            numericCategories &= allNumbers;
                        }
                        out.writeShortAt(countPosition, categories.length);
                        categoryType = 1;
                    } else {
                        // With no categories at all, the category count copies the value count
                        // already written at countPosition + 2, read back from the stream before
                        // the position is restored.
                        int current = out.position();
                        out.setPosition(countPosition + 2);
                        int valueCount = out.readUnsignedShortLE();
                        out.writeShortAt(countPosition, valueCount);
                        out.setPosition(current);
                        categoryType = 0;
                    }
                }
                out.writeShortLE(4177);
                if (formula != null) {
                    out.writeShortLE(formula.length + 6);
                    out.writeByte(2);
                    out.writeByte(categoryType);
                    out.writeZeros(4);
                    out.writeBytes(formula);
                    formula = null;
                } else {
                    out.writeShortLE(8);
                    out.writeByte(2);
                    out.writeByte(categoryType);
                    out.writeZeros(6);
                }
                // Overwrites the category data type in the header, 4 bytes before countPosition,
                // with 1 or 3, and records the same choice as -1 or -3 in formulaList.
                formulaList.add(baseIndex);
                if (numericCategories != 0) {
                    out.writeShortAt(countPosition - 4, 1);
                    formulaList.add(-1);
                } else {
                    out.writeShortAt(countPosition - 4, 3);
                    formulaList.add(-3);
                }
                // bubbleType starts at 1. Literal bubble sizes keep 1 and set the count at
                // countPosition + 6, no sizes give 0, and a formula gives 2.
                double[] bubbleSizes = AutoFill.getValues(sheetModel, link, 32761);
                int bubbleRefType;
                if ((linkFlags & 8) == 8
                        && (formula = buildRefFormula(AutoFill.getRangeAttr(link, 16239, sheetModel, sheetIndex), countPosition + 6,
                        bubbleSizes == null ? 0 : bubbleSizes.length)) != null) {
                    bubbleRefType = 2;
                } else {
                    bubbleRefType = 0;
                }
                if (bubbleRefType != 2) {
                    if (bubbleSizes != null) {
                        if (usedSet.indexOf(baseIndex) == -1) {
                            usedSet.add(baseIndex);
                        }
                        out.writeShortAt(countPosition + 6, bubbleSizes.length);
                    } else {
                        bubbleType = 0;
                    }
                } else {
                    bubbleType = bubbleRefType;
                }
                out.writeShortLE(4177);
                if (formula != null) {
                    out.writeShortLE(formula.length + 6);
                    out.writeByte(3);
                    out.writeByte(bubbleType);
                    out.writeZeros(4);
                    out.writeBytes(formula);
                } else {
                    out.writeShortLE(8);
                    out.writeByte(3);
                    out.writeByte(bubbleType);
                    out.writeZeros(6);
                }
            }
        }
    }

    /**
     * Writes the line-format part of a data-format block. The int 790535 is 4103 + (12 << 16), the
     * same pair that opens the hand-built 16-byte arrays (7 + (16 << 8) = 4103, then 12). Points
     * and other versions use the stored line through buildBorderBytes; in mode 1 without a usable
     * line, the method calls itself with 65535 to reuse the series-wide choice.
     */
    private void writeLineFormat(int pointIndex, int chartType, int lineIndex) throws IOException {
        int noColorIndex = -1;
        int typeGroup = chartType >> 16;
        short subType = BiffUtil.getBits(0, 16, (long) chartType);
        if (pointIndex == 65535 && formatVersion == 655360) {
            // Fixed block for a default line: four zero bytes, then the shorts 5, 65535, 8 and 77,
            // 12 bytes in all.
            if (chartType == 262144 && lineIndex == -1 && mode == 0 || mode == 1 && lineIndex == -1
                    && (typeGroup == 1 || typeGroup == 0 || typeGroup == 3 || typeGroup == 6 || typeGroup == 5 || typeGroup == 8
                    || chartType == 458754 || chartType == 262144)) {
                out.writeIntLE(790535);
                out.writeZeros(4);
                out.writeShortLE(5);
                out.writeShortLE(65535);
                out.writeShortLE(8);
                out.writeShortLE(77);
            } else if (mode == 1 && lineIndex == -1) {
                int lastIndex = CellAttrUtil.getLastRowIndex(sheetModel, sheetIndex);
                int rowMin = CellAttrUtil.getOptionValue(sheetModel, sheetIndex);
                int rowMax = CellAttrUtil.getOptionIndex(sheetModel, sheetIndex);
                // When the group is not 2, not 7 with a subtype other than 2, and not 4 with a
                // subtype other than 0, only groups 4, 3, 6, 10, 11 and 12 get the fixed block;
                // group 9, for instance, gets none. The remaining cases get a block coloured with
                // the series colour.
                if (typeGroup != 2 && (typeGroup != 7 || subType == 2) && (typeGroup != 4 || subType == 0)) {
                    if (typeGroup == 4 || typeGroup == 3 || typeGroup == 6 || typeGroup == 10 || typeGroup == 11 || typeGroup == 12) {
                        out.writeIntLE(790535);
                        out.writeZeros(4);
                        out.writeShortLE(5);
                        out.writeShortLE(65535);
                        out.writeShortLE(8);
                        out.writeShortLE(77);
                    }
                } else {
                    Color color = ColorUtil.getSeriesColor(baseIndex, lastIndex, rowMax, rowMin);
                    int paletteIndex = styleHelper.paletteMapper.findColorIndex(color.getRGB());
                    byte[] record = new byte[16];
                    record[0] = 7;
                    record[1] = 16;
                    record[2] = 12;
                    record[4] = (byte) color.getRed();
                    record[5] = (byte) color.getGreen();
                    record[6] = (byte) color.getBlue();
                    record[14] = (byte) paletteIndex;
                    out.writeBytes(record);
                }
            } else {
                int lineColor = CellAttrUtil.readSharedInt(sheetModel, 268435487, lineIndex, -151, false);
                int autoLine = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435487, lineIndex, -155);
                // A stored line is written as is unless mode is 1, no colour is stored, the
                // automatic value is not 1 and the group is 2, 4, or 7 with a subtype other than
                // 1. buildBorderBytes receives the series index for groups 2 and 4 and -1
                // otherwise.
                if (typeGroup != 2 && (typeGroup != 7 || subType == 1) && typeGroup != 4 || mode != 1
                        || lineColor != Integer.MAX_VALUE || autoLine == 1) {
                    byte[] record = styleHelper.buildBorderBytes(lineIndex, 0, typeGroup == 2 || typeGroup == 4 ? baseIndex : noColorIndex, 0);
                    out.writeBytes(record);
                } else {
                    int lastIndex = CellAttrUtil.getLastRowIndex(sheetModel, sheetIndex);
                    int rowMin = CellAttrUtil.getOptionValue(sheetModel, sheetIndex);
                    int rowMax = CellAttrUtil.getOptionIndex(sheetModel, sheetIndex);
                    // Here only groups 2 and 4, and group 7 outside subtype 2, get the computed
                    // block; group 7 subtype 2 reaches this branch and writes nothing.
                    if (typeGroup == 2 || typeGroup == 7 && subType != 2 || typeGroup == 4) {
                        Color color = ColorUtil.getSeriesColor(baseIndex, lastIndex, rowMax, rowMin);
                        int paletteIndex = styleHelper.paletteMapper.findColorIndex(color.getRGB());
                        byte[] record = new byte[16];
                        record[0] = 7;
                        record[1] = 16;
                        record[2] = 12;
                        record[4] = (byte) color.getRed();
                        record[5] = (byte) color.getGreen();
                        record[6] = (byte) color.getBlue();
                        record[14] = (byte) paletteIndex;
                        out.writeBytes(record);
                    }
                }
            }
        } else if (mode == 1 && lineIndex == -1) {
            // A point without its own line in mode 1 reuses the series-wide choice.
            writeLineFormat(65535, chartType, lineIndex);
        } else {
            int lineColor = CellAttrUtil.readSharedInt(sheetModel, 268435487, lineIndex, -151, false);
            int autoLine = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435487, lineIndex, -155);
            if (typeGroup != 2 && (typeGroup != 7 || subType == 1) && typeGroup != 4 || mode != 1
                    || lineColor != Integer.MAX_VALUE || autoLine == 1) {
                byte[] record = styleHelper.buildBorderBytes(lineIndex, 0, typeGroup == 2 || typeGroup == 4 ? baseIndex : noColorIndex, 0);
                out.writeBytes(record);
            } else {
                writeLineFormat(65535, chartType, lineIndex);
            }
        }
    }

    /**
     * True only when the area needs no record of its own, and mode 1 gives false. A missing area
     * (-1 or Integer.MAX_VALUE) is default. A stored area with automatic value 0 is default for
     * groups 0, 1, 3, 5, 6 and 8 and for chartType 458754. With automatic value 1 it is default
     * for groups 2 and 4 and chartTypes 458752 and 458753; any other value, or group 9, is not
     * default.
     */
    private boolean isDefaultAreaFormat(int attrValue, int index) {
        boolean isDefault = false;
        if (mode != 1) {
            int typeGroup = attrValue >> 16;
            boolean noArea;
            if (index != -1 && index != Integer.MAX_VALUE) {
                noArea = false;
            } else {
                noArea = true;
            }
            if (!noArea && typeGroup != 9) {
                int autoArea = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435479, index, -210);
                if (autoArea == 0) {
                    if (typeGroup != 0 && typeGroup != 1 && typeGroup != 3 && typeGroup != 5 && typeGroup != 6
                            && attrValue != 458754 && typeGroup != 8) {
                        return isDefault;
                    }
                    return true;
                }
                if (autoArea == 1) {
                    if (typeGroup != 2 && typeGroup != 4 && attrValue != 458753 && attrValue != 458752) {
                        return isDefault;
                    }
                    return true;
                }
            }
            isDefault = noArea;
        }
        return isDefault;
    }

    /**
     * Writes a 6-byte label record (the int 135180 is 4108 + (2 << 16), then one short) or
     * nothing; a labelFlags of -1 counts as 0. Outside groups 3 and 6, or without bit 8, the value
     * is 1 when bit 4 is set and 16 otherwise. In that case nothing is written when the low three
     * bits equal 1 or the low five bits are all 0. In groups 3 and 6 with bit 8, the value is 22
     * when the low three bits are all set, else 2. Group 9 subtypes 2 and 3 write 0; flags 4 in
     * group 0 write 1.
     */
    private void writeAttachedLabel(int labelFlags, int typeGroup, int subType) throws IOException {
        if (labelFlags == -1) {
            labelFlags = 0;
        }
        int showFlags;
        if (typeGroup != 3 && typeGroup != 6 || (labelFlags & 8) != 8) {
            showFlags = (labelFlags & 4) == 4 ? 1 : 16;
            if ((labelFlags & 7) == 1 || (labelFlags & 0x1f) == 0) {
                return;
            }
        } else {
            showFlags = (labelFlags & 7) == 7 ? 22 : 2;
        }
        int value = typeGroup == 9 && (subType == 2 || subType == 3) ? 0 : showFlags;
        out.writeIntLE(135180);
        out.writeShortLE(value);
    }

    /**
     * Same structure as isDefaultLineFormat, for markers, with the slot check applied to groups 2
     * and 4. A stored marker with automatic value 0 is default only for group 2 above subtype 2,
     * group 4 outside subtypes 2 and 4, and chartType 458753. With value 1 it is default unless
     * the type is group 2 from subtype 3, group 4 other than 262146 and 262148, group 7 subtype 1,
     * or group 9.
     */
    private boolean isDefaultMarkerFormat(int chartType, int markerIndex) {
        boolean result = true;
        boolean isDefault = false;
        if (mode != 1) {
            int typeGroup = chartType >> 16;
            short subType = BiffUtil.getBits(0, 16, (long) chartType);
            if (typeGroup == 2 || typeGroup == 4) {
                IntList slots = new IntList();
                useAltFlag = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, baseIndex, -180) == 1 ? 0 : 1;
                styleHelper.fillSlots(slots, useAltFlag);
                if (slots != null && slots.size() > 0) {
                    int size = slots.size();
                    for (int slot = 0; slot < size; slot += 2) {
                        if (slots.get(slot + 1) >> 16 == typeGroup && (typeGroup == 2 || typeGroup == 4)
                                && slots.get(slot + 1) != chartType) {
                            return isDefault;
                        }
                    }
                }
            }
            boolean noMarker;
            if (markerIndex != -1 && markerIndex != Integer.MAX_VALUE) {
                noMarker = false;
            } else {
                noMarker = true;
            }
            if (!noMarker && typeGroup != 9) {
                int autoMarker = CellAttrUtil.readSharedIntOrDefault(sheetModel, 268435490, markerIndex, -163);
                if (autoMarker == 0) {
                    if ((typeGroup != 2 || subType <= 2) && (typeGroup != 4 || subType == 2 || subType == 4) && chartType != 458753) {
                        result = false;
                    }
                } else if (autoMarker == 1) {
                    if ((typeGroup == 2 || typeGroup == 4 || typeGroup == 7 || typeGroup == 9) && (typeGroup != 2 || subType >= 3)
                            && chartType != 262146 && chartType != 262148 && (typeGroup != 7 || subType == 1)) {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = noMarker;
            }
            isDefault = result;
        }
        return isDefault;
    }

    /**
     * Writes shorts 4165 and 2, then the series' 16242 value; a negative lookup result writes 0.
     */
    private void writeSeriesToChart() throws IOException {
        this.out.writeShortLE(4165);
        this.out.writeShortLE(2);
        int groupIndex = CellAttrUtil.lookupSubOther(this.sheetModel, this.sheetIndex, 655360, this.baseIndex, 16242, false);
        if (groupIndex < 0) {
            groupIndex = 0;
        }

        this.out.writeShortLE(groupIndex);
    }

    /**
     * For the whole series under 655360 with no stored marker, the listed types get a fixed
     * 20-byte block. Most of them get shorts 2, 1, 77 and 77 and size 60. chartTypes 262146 and
     * 262148, group 2 below subtype 3 and group 7 subtype 0 get zeros with 77, 77 and size 100.
     * Everything else goes through writeCellStyle, with the point key for single points.
     */
    private void writeMarkerRecord(int rowIndex, int chartType) throws IOException {
        int typeGroup = chartType >> 16;
        short subType = BiffUtil.getBits(0, 16, (long) chartType);
        if (rowIndex == 65535 && formatVersion == 655360) {
            int markerIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, baseIndex, 30);
            if ((typeGroup == 2 && subType < 3 || chartType == 262146 || chartType == 262148 || typeGroup == 7 && subType != 1
                    || typeGroup != 2 && typeGroup != 4 && typeGroup != 7)
                    && (markerIndex == -1 || markerIndex == Integer.MAX_VALUE)) {
                out.writeShortLE(4105);
                out.writeShortLE(20);
                out.writeZeros(8);
                if (chartType != 262146 && chartType != 262148 && (typeGroup != 2 || subType >= 3) && (typeGroup != 7 || subType != 0)) {
                    out.writeShortLE(2);
                    out.writeShortLE(1);
                    out.writeShortLE(77);
                    out.writeShortLE(77);
                    out.writeIntLE(60);
                } else {
                    out.writeZeros(4);
                    out.writeShortLE(77);
                    out.writeShortLE(77);
                    out.writeIntLE(100);
                }
            } else {
                writeCellStyle(formatVersion, baseIndex, typeGroup, subType);
            }
        } else {
            writeCellStyle(327680, (baseIndex << 16) + rowIndex, typeGroup, subType);
        }
    }

    /**
     * Writes a 4170 record naming the parent series, then a 28-byte 4171 record: type and order
     * bytes, an 8-byte intercept, two option bytes, and two doubles from attributes 141 and 143.
     */
    private void writeTrendline() throws IOException {
        this.out.writeShortLE(4170);
        this.out.writeShortLE(2);
        // The parent comes from the upper 16 bits of the series index and is rotated by one for
        // chart types 589826 (modulo 4) and 589827 (modulo 5); parent 3 under 589826 becomes 0.
        int parentIndex = this.baseIndex >> 16;
        int chartType = CellAttrUtil.lookupAttrNoDefault(sheetModel, sheetIndex, 196608, 16209, false);
        if (chartType == 589826) {
            parentIndex++;
            parentIndex %= 4;
        } else if (chartType == 589827) {
            parentIndex++;
            parentIndex %= 5;
        }
        // The parent is replaced by its position in the ordered sub-index list, searching from the
        // end. A stored 16244 value for that position overrides it, and the result is written
        // one-based.
        int[] order = CellAttrUtil.getOrderedSubIndexes(sheetModel, sheetIndex, false);
        int position;
        if (order == null) {
            position = -1;
        } else {
            position = order.length - 1;
        }
        for (; position >= 0; position--) {
            if (parentIndex == order[position]) {
                parentIndex = position;
                break;
            }
        }
        int storedParent = CellAttrUtil.lookupSubOther(sheetModel, sheetIndex, 655360, parentIndex, 16244, false);
        if (storedParent >= 0) {
            parentIndex = storedParent;
        }
        this.out.writeShortLE(parentIndex + 1);
        this.out.writeShortLE(4171);
        this.out.writeShortLE(28);
        int trendKind = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 851968, this.baseIndex, -170);
        int trendOrder;
        int trendType;
        // The -170 value selects type and order: 1 gives type 2, 2 gives type 0 with the order
        // from -167, 3 gives type 3, 4 gives type 1, and 5 gives type 4 with the order from -168.
        // Anything else gives type 0, order 1.
        if (trendKind == 1) {
            trendOrder = 1;
            trendType = 2;
        } else if (trendKind == 2) {
            trendOrder = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 851968, this.baseIndex, -167);
            trendType = 0;
        } else if (trendKind == 3) {
            trendType = 3;
            trendOrder = 1;
        } else if (trendKind == 4) {
            trendOrder = 1;
            trendType = 1;
        } else if (trendKind == 5) {
            trendOrder = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 851968, this.baseIndex, -168);
            trendType = 4;
        } else {
            trendOrder = 1;
            trendType = 0;
        }
        this.out.writeByte(trendType);
        this.out.writeByte(trendOrder);
        int flags = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 851968, this.baseIndex, -172);
        // With flag 2, the intercept from attribute 142 is written, with a NaN or infinite value
        // written as 0.0. Otherwise 8 fixed bytes (int -1, shorts 256 and 65535) take its place.
        if (BiffUtil.hasFlag(flags, 2)) {
            double intercept = CellAttrUtil.getDoubleAttr(sheetModel, sheetIndex, 851968, this.baseIndex, 142);
            double value = Double.isInfinite(intercept) || Double.isNaN(intercept) ? 0.0 : intercept;
            this.out.writeLong(Double.doubleToLongBits(value));
        } else {
            this.out.writeIntLE(-1);
            this.out.writeShortLE(256);
            this.out.writeShortLE(65535);
        }
        // Bits 0x10 and 0x20 of -172 become the two option bytes, forced to 0 for type 4.
        if ((flags & 0x10) == 16 && trendType != 4) {
            this.out.writeByte(1);
        } else {
            this.out.writeByte(0);
        }
        if ((flags & 0x20) == 32 && trendType != 4) {
            this.out.writeByte(1);
        } else {
            this.out.writeByte(0);
        }
        double forward = CellAttrUtil.getDoubleAttr(sheetModel, sheetIndex, 851968, this.baseIndex, 141);
        this.out.writeLong(Double.doubleToLongBits(forward));
        double backward = CellAttrUtil.getDoubleAttr(sheetModel, sheetIndex, 851968, this.baseIndex, 143);
        this.out.writeLong(Double.doubleToLongBits(backward));
    }

    /**
     * Writes 4163 records for the series and, in groups 3 and 6, for its points. The series record
     * carries 65535 and flag 1 when the entry is deleted, or flag 2 when the series key is among
     * the legend keys; its text follows through CellPainter. Under 655360 "deleted" means -181
     * equals 0 and the key is the series index. Under 851968 it means bit 1 of -172 is clear and
     * the key is the series index + 65536. Other versions use key -1 and are not treated as
     * deleted.
     */
    private void writeLegendExceptions() throws IOException {
        int[] legendKeys = CellAttrUtil.getImageIndexes(sheetModel, sheetIndex);
        int seriesKey;
        int deleted;
        if (this.formatVersion == 655360) {
            deleted = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 655360, this.baseIndex, -181) == 0 ? 1 : 0;
            seriesKey = this.baseIndex;
        } else if (this.formatVersion == 851968) {
            deleted = (CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 851968, this.baseIndex, -172) & 1) != 1 ? 1 : 0;
            seriesKey = this.baseIndex + 65536;
        } else {
            seriesKey = -1;
            deleted = 0;
        }
        int keyCount;
        if (legendKeys == null) {
            keyCount = 0;
        } else {
            keyCount = legendKeys.length;
        }
        // Copy of the legend keys in reverse order; point keys are removed from it as their
        // records are written.
        IntList remainingKeys = new IntList(keyCount);
        CellPainter painter = null;
        if (keyCount != 0 || deleted != 0) {
            int seriesPosition = -1;
            for (int key = keyCount - 1; key >= 0; key--) {
                remainingKeys.add(legendKeys[key]);
                if (seriesKey == legendKeys[key]) {
                    seriesPosition = key;
                }
            }
            if (deleted != 0 || seriesPosition != -1) {
                out.writeShortLE(4163);
                out.writeShortLE(4);
                out.writeShortLE(65535);
                int legendFlags = deleted != 0 ? 1 : 2;
                out.writeShortLE(legendFlags);
                this.styleHelper.writeEnd(out, true);
                // Text flag 0 when the key's -183 attribute is 0, else 1.
                int textFlag = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 524288, seriesKey, -183) == 0 ? 0 : 1;
                if (0 == 0) {
                    painter = new CellPainter(out, sheetModel, sheetIndex);
                } else {
                    painter = null;
                }
                painter.writeCell(6, seriesKey, textFlag);
                this.styleHelper.writeEnd(out, false);
            }
        }
        int typeAttr = CellAttrUtil.lookupSubOther(sheetModel, sheetIndex, formatVersion, baseIndex, 16243, false);
        // Type group from the series' 16243 attribute, or from the chart-level 16209 when the
        // series value is -1.
        int typeGroup = (typeAttr == -1 ? CellAttrUtil.lookupAttrNoCreate(sheetModel, sheetIndex, 196608, 16209) : typeAttr) >> 16;
        if (typeGroup == 3 || typeGroup == 6) {
            int[] pointKeys = CellAttrUtil.getObjectIndexesOf(sheetModel, sheetIndex, this.baseIndex);
            int pointCount = pointKeys == null ? 0 : pointKeys.length;
            for (int point = 0; point < pointCount; point++) {
                // A point whose -459 value is 0 gets a record with its low 16 bits and flag 1. If
                // the point is also a legend key, its text follows and the key is dropped from the
                // remaining list.
                if (CellAttrUtil.lookupAttrFlagged(sheetModel, sheetIndex, 327680, pointKeys[point], -459, true) == 0) {
                    out.writeShortLE(4163);
                    out.writeShortLE(4);
                    out.writeShortLE(pointKeys[point] & 0xffff);
                    out.writeShortLE(1);
                    if (remainingKeys.indexOf(pointKeys[point]) != -1) {
                        remainingKeys.removeValue(pointKeys[point]);
                        this.styleHelper.writeEnd(out, true);
                        int textFlag = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 524288, pointKeys[point], -183) == 0 ? 0 : 1;
                        if (painter == null) {
                            painter = new CellPainter(out, sheetModel, sheetIndex);
                        }
                        painter.writeCell(6, pointKeys[point], textFlag);
                        this.styleHelper.writeEnd(out, false);
                    }
                }
            }
            int remainingCount = remainingKeys.size();
            // Remaining legend keys whose upper 16 bits equal the series index get a record with
            // flag 2 and their text. The painter is created on first use and shared across these
            // records.
            for (int position = 0; position < remainingCount; position++) {
                int key = remainingKeys.get(position);
                if (key >> 16 == this.baseIndex) {
                    this.out.writeShortLE(4163);
                    this.out.writeShortLE(4);
                    this.out.writeShortLE(key);
                    this.out.writeShortLE(2);
                    this.styleHelper.writeEnd(out, true);
                    int textFlag = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 524288, key, -183) == 0 ? 0 : 1;
                    if (painter == null) {
                        painter = new CellPainter(out, sheetModel, sheetIndex);
                    }
                    painter.writeCell(6, key, textFlag);
                    this.styleHelper.writeEnd(out, false);
                }
            }
        }
    }

    /**
     * Counts the series' points. A value range adds lastColumn + lastRow - firstColumn - firstRow
     * + 1 per area, so rows 0..9 of column 0 give 10. Literal values give their number, and no
     * values give 0.
     */
    private int countPoints() {
        int count = 0;
        ObjectLinkAttr link = CellAttrUtil.getLinkAttr(sheetModel, sheetIndex, baseIndex);
        if ((AutoFill.getLinkedIndex(link) & 4) == 4) {
            SheetRefAttr ref = AutoFill.getRangeAttr(link, 16238, sheetModel, sheetIndex);
            int length = ref.getStartCols().length;
            int[] firstColumns = ref.getStartCols();
            int[] firstRows = ref.getStartRows();
            int[] lastColumns = ref.getEndCols();
            int[] lastRows = ref.getEndRows();
            for (int area = 0; area < length; area++) {
                count = count + lastColumns[area] + lastRows[area] - firstColumns[area] - firstRows[area] + 1;
            }
        } else {
            double[] values = AutoFill.getValues(sheetModel, link, 32760);
            count = values == null ? 0 : values.length;
        }
        return count;
    }

    protected IntList getUsedSet() {
        return usedSet;
    }

    /**
     * Moves the writer on to another series; usedSet, formulaList, maxCount, headerWritten and
     * rawData are kept.
     */
    protected void setIndices(int baseIndex, int styleIndex, int formatVersion) {
        this.baseIndex = baseIndex;
        this.styleIndex = styleIndex;
        this.formatVersion = formatVersion;
    }

    /**
     * Entry point for one series. The chart type comes from the series' 16243 attribute or, when
     * that is -1, from the chart-level 16209. The header must come first because writeLinkedData
     * overwrites its count fields. Under 655360 the series-wide block is followed by synthesized
     * point blocks in mode 1, and then by blocks for points with their own settings.
     */
    protected void writeRecords(IntList cells) throws IOException {
        int chartType = CellAttrUtil.lookupSubOther(sheetModel, sheetIndex, formatVersion, baseIndex, 16243, false);
        if (chartType == -1) {
            chartType = CellAttrUtil.lookupAttrNoCreate(sheetModel, sheetIndex, 196608, 16209);
        }
        int countPosition = writeXfHeader(chartType);
        styleHelper.writeEnd(out, true);
        writeLinkedData(countPosition);
        writeCellRecord(65535, cells, chartType);
        if (formatVersion == 655360) {
            int shadow;
            if (CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, formatVersion, baseIndex, -182) == 1) {
                shadow = 1;
            } else {
                shadow = 0;
            }
            int[] pointKeys = CellAttrUtil.getObjectIndexesOf(sheetModel, sheetIndex, this.baseIndex);
            int pointCount;
            if (pointKeys == null) {
                pointCount = 0;
            } else {
                pointCount = pointKeys.length;
            }
            int typeGroup = chartType >> 16;
            // In mode 1, the first group 3 series and every group 6 series get a block for each
            // point up to countPoints(), plus one extra for group 3 subtypes 2 and 5; a count
            // above 16 produces none.
            if (this.mode == 1 && (typeGroup == 3 && !this.headerWritten || typeGroup == 6)) {
                if (typeGroup == 3) {
                    this.headerWritten = true;
                }
                int count = countPoints();
                short subType = BiffUtil.getBits(0, 16, (long) chartType);
                if (typeGroup == 3 && (subType == 2 || subType == 5)) {
                    count++;
                }
                if (count > 16) {
                    count = 0;
                }
                for (int point = 0; point < count; point++) {
                    // When explicit point keys exist, a listed point with its own marker, area or
                    // line, a different shadow, or an explosion other than 25 and -1 is skipped
                    // here, because the loop below writes it.
                    if (pointCount > 0) {
                        int useDefault = 1;
                        if (BiffUtil.indexOf(pointKeys, point) != -1) {
                            int markerIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, point, 30);
                            int areaIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, point, 68);
                            int lineIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, point, 74);
                            int explosion = CellAttrUtil.lookupSubOther(sheetModel, sheetIndex, 327680, point, 16426, false);
                            int pointShadow = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, point, -178) == 1 ? 1 : 0;
                            if (areaIndex != -1 || markerIndex != -1 || lineIndex != -1 || explosion != 25 && explosion != -1
                                    || pointShadow != shadow) {
                                useDefault = 0;
                            }
                        }
                        if (useDefault != 0) {
                            // Point indexes are cut to their low byte here and to their low 16
                            // bits in the loop below.
                            writeCellRecord(point & 0xff, null, chartType);
                        }
                    } else {
                        writeCellRecord(point & 0xff, null, chartType);
                    }
                }
            }
            // Explicit points are written only when they differ from the series: a marker, area or
            // line of their own, a shadow unlike the series', or an explosion other than 25 and
            // -1.
            for (int point = 0; point < pointCount; point++) {
                int markerIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKeys[point], 30);
                int areaIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKeys[point], 68);
                int lineIndex = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKeys[point], 74);
                int pointShadow = CellAttrUtil.findAttrIndex(sheetModel, sheetIndex, 327680, pointKeys[point], -178) == 1 ? 1 : 0;
                int explosion = CellAttrUtil.lookupSubOther(sheetModel, sheetIndex, 327680, pointKeys[point], 16426, false);
                if (areaIndex != -1 || lineIndex != -1 || markerIndex != -1 || pointShadow != shadow
                        || explosion != 25 && explosion != -1) {
                    writeCellRecord(pointKeys[point] & 0xffff, null, chartType);
                }
            }
        }

        // 655360 ends with the series-to-chart record, 851968 with the trend line, and other
        // versions with neither; legend exceptions and the block end follow in every case.
        if (formatVersion == 655360) {
            writeSeriesToChart();
        } else if (formatVersion == 851968) {
            writeTrendline();
        }

        writeLegendExceptions();
        styleHelper.writeEnd(out, false);
    }

    /**
     * Must be set before writeRecords to take effect, and is read only when formatVersion is
     * 655360.
     */
    protected void setRawData(byte[][] data) {
        this.rawData = data;
    }

    protected int getMaxCount() {
        return maxCount;
    }

    /**
     * Maps each used series, in the order it entered usedSet, to the -1 or -3 recorded after it in
     * formulaList. Example: formulaList {0, -1, 1, -3} with usedSet {1, 0} gives {-3, -1}. Only
     * writeLinkedData's branch for ObjectLinkAttr-based links fills formulaList.
     */
    protected int[] buildIndexMap() {
        int[] indexMap;
        if (this.formulaList != null && this.usedSet != null) {
            indexMap = new int[this.usedSet.size()];
            int count = this.usedSet.size();
            for (int position = 0; position < count; position++) {
                indexMap[position] = this.formulaList.get(this.formulaList.indexOf(this.usedSet.get(position)) + 1);
            }
        } else {
            indexMap = null;
        }
        return indexMap;
    }
}
