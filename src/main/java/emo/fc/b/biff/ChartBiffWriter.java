/*
 * Writes one chart held in an AuxSheet as a sequence of little-endian records into a
 * BufferedRandomFile, reading every setting through CellAttrUtil with chartModel and chartIndex.
 * writeChart is the entry point: for index 0 it writes the axis-group count, the coordinate block,
 * the series for positions 0 and 1 (and sometimes 4), line-series cells and the title and area
 * formatting, then hands each slot pair to ChartWriter. When StyleReader reports a second axis
 * group, it recurses once with index 1 for positions 2 and 3. All helpers write straight to
 * output, so the bytes appear in call order, and writeEnd(true) and writeEnd(false) calls bracket
 * each block. seriesIndex is set by writeChart before writeSeriesValues reads it, and labelWriter
 * is built lazily and shared by writeErrorBar and writeChart.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.sheet.AuxSheet;
import emo.ss.model.format.EDate;
import emo.text.style2.AttrStyleHelper;
import emo.unit.font.CellFont;

import java.io.IOException;
import java.util.Calendar;

/**
 * BIFF 图表写入器
 * 负责将图表对象及其系列、样式、坐标轴等信息写成 BIFF 数据流。
 */
public class ChartBiffWriter {
    /** 输出流 */
    private BufferedRandomFile output;
    
    /** 图表模型 */
    private AuxSheet chartModel;
    
    /** 样式写入器 */
    private StyleReader styleWriter;
    
    /** 单元格绘制器 */
    private CellPainter labelWriter;
    
    /** 系列索引 */
    private int seriesIndex;
    
    /** 图表索引，用于从 AuxSheet 读取属性 */
    private int chartIndex;

    /**
     * 构造图表写入器
     *
     * @param out 输出流
     * @param chartModel 图表模型
     * @param chartIndex 图表索引
     */
    public ChartBiffWriter(BufferedRandomFile out, AuxSheet chartModel, int chartIndex) {
        // The constructor only stores references and writes nothing; labelWriter stays null here
        // and is built on first use by writeErrorBar or writeChart.
        this.output = out;
        this.chartModel = chartModel;
        this.chartIndex = chartIndex;
        // The style helper is not passed in but taken from StyleReader.getInstance(); its palette
        // mapper, border and fill builders, hasPicture flag and writeEnd markers are used by most
        // methods below.
        this.styleWriter = StyleReader.getInstance();
    }

    /**
     * 写入系列坐标
     */
    private void writeSeriesValues() throws IOException {
        // 写入值部分记录头
        output.writeShortLE(4161);
        output.writeShortLE(18);
        // seriesIndex is set by writeChart just before this call, so this value and the branch
        // below follow the axis group: 0 for the primary group, 1 for the second.
        output.writeShortLE(seriesIndex);

        // For the second group no coordinates are read: sixteen zero bytes are written in place of
        // the four coordinate ints, and the trailing 4175 block also carries zeros.
        if (seriesIndex == 1) {
            output.writeZeros(16);
            // The true call here is matched by the writeEnd(output, false) at the end of
            // writeChart, after all series and the title have been written.
            styleWriter.writeEnd(output, true);

            output.writeShortLE(4175);
            output.writeShortLE(20);
            output.writeShortLE(2);
            output.writeShortLE(2);
            output.writeZeros(16);
        } else {
            // The four coordinates are chart-level floats read with key 262144 and ids 16211 to
            // 16214.
            float coord0 = CellAttrUtil.getFloatOther(chartModel, chartIndex, 262144, 16211);
            float coord1 = CellAttrUtil.getFloatOther(chartModel, chartIndex, 262144, 16212);
            float coord2 = CellAttrUtil.getFloatOther(chartModel, chartIndex, 262144, 16213);
            float coord3 = CellAttrUtil.getFloatOther(chartModel, chartIndex, 262144, 16214);

            // 这里先转换为 EXCEL 的单位
            int[] coords = new int[4];
            // Each test amounts to coord > -0.999, so a value of -1 in any one coordinate leaves
            // all four at 0. Otherwise each is scaled by 4000 and truncated; for example, 0.1,
            // 0.2, 0.5 and 0.5 become 400, 800, 2000 and 2000.
            if ((coord0 + 1) > 0.001 && (coord1 + 1) > 0.001 && (coord2 + 1) > 0.001 && (coord3 + 1) > 0.001) {
                coords[0] = (int) (coord0 * 4000);
                coords[1] = (int) (coord1 * 4000);
                coords[2] = (int) (coord2 * 4000);
                coords[3] = (int) (coord3 * 4000);
            }

            // The same four ints are written twice, here and again after the 4175 header, so both
            // blocks carry identical coordinates.
            output.writeIntLE(coords[0]);
            output.writeIntLE(coords[1]);
            output.writeIntLE(coords[2]);
            output.writeIntLE(coords[3]);

            styleWriter.writeEnd(output, true);

            output.writeShortLE(4175);
            output.writeShortLE(20);
            output.writeShortLE(2);
            output.writeShortLE(2);
            output.writeIntLE(coords[0]);
            output.writeIntLE(coords[1]);
            output.writeIntLE(coords[2]);
            output.writeIntLE(coords[3]);
        }
    }

    /**
     * 写入系列类型
     */
    private void writeSeriesType(int type) throws IOException {
        // writeSeries passes its series position as type, so this maps positions: 0 and 2 write 0,
        // 4 writes 2, and 1, 3 and any other value write 1, followed by sixteen zero bytes.
        output.writeShortLE(4125);
        output.writeShortLE(18);

        if (type == 0 || type == 2) {
            output.writeShortLE(0);
        } else if (type == 4) {
            output.writeShortLE(2);
        } else {
            output.writeShortLE(1);
        }

        output.writeZeros(16);
    }

    /**
     * 写入数据标签
     */
    private void writeDataLabels(int idx, int flags) throws IOException {
        // Writes a fixed 4128 header, three clamped shorts, a small bit set, a fixed int, and then
        // a tail whose layout depends on the series -189 flag word and on the flags passed in.
        output.writeShortLE(4128);
        output.writeShortLE(8);

        // 获取数据标签属性
        int attrIndex = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, idx, 29);
        // All label settings come through readSharedFloat and readSharedIntOrDefault with key
        // 268435489, at the index found for attribute 29 of this series; the padding float is
        // truncated to int.
        int labelPadding = (int) CellAttrUtil.readSharedFloat(chartModel, 268435489, attrIndex, -137);
        int labelRotation = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -139);
        int labelMargin = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -136);
        // Padding and margin are clamped to at least 1, so 0 or -3 become 1. Rotation also becomes
        // 1 when it is below 1 or when BiffUtil.hasBit reports bit 5 of flags.
        labelPadding = labelPadding < 1 ? 1 : labelPadding;
        labelRotation = labelRotation >= 1 && !BiffUtil.hasBit(flags, 5) ? labelRotation : 1;
        labelMargin = labelMargin < 1 ? 1 : labelMargin;
        // Flag bits 0x80, 0x100 and 0x200 map to 4, 2 and 1, so flags 0x180 gives 6. A flags value
        // of -1 is excluded, so it yields 0 rather than 7.
        int red = 0;
        if (flags != -1 && (flags & 0x80) == 0x80) {
            red = 4;
        }
        if (flags != -1 && (flags & 0x100) == 0x100) {
            red |= 2;
        }
        if (flags != -1 && (flags & 0x200) == 0x200) {
            red |= 1;
        }
        output.writeShortLE(labelPadding);
        output.writeShortLE(labelRotation);
        output.writeShortLE(labelMargin);
        output.writeShortLE(red);
        output.writeIntLE(0x121062);

        // id is the -189 flag word of the series, and isFirst tests bit 16 of that same word
        // through BiffUtil.hasBit.
        int id = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, idx, -189);
        boolean isFirst = BiffUtil.hasBit(CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, idx, -189), 16);
        // There are three tail layouts. The first is a fixed block ending in 0x4F when bit 16 is
        // clear and bit 3 is set. The second is a fixed block ending in 0xEF when bit 16 is set,
        // bit 2 is clear and all flag bits in 0xFC00 are set. Otherwise the nine computed shorts
        // below are written. A flags value of -1 passes the 0xFC00 test, just as if all those bits
        // were set.
        if (!isFirst && BiffUtil.hasBit(id, 3)) { 
            output.writeZeros(4);
            output.writeShortLE(1);
            output.writeShortLE(0);
            output.writeByte(1);
            output.writeZeros(7);
            output.writeShortLE(0x4F);
        } else if (isFirst && !BiffUtil.hasBit(id, 2) && (flags & 0xFC00) == 0xFC00) {
            output.writeZeros(4);
            output.writeByte(0x1);
            output.writeZeros(3);
            output.writeByte(0x1);
            output.writeZeros(7);
            output.writeShortLE(0xEF);
        } else {
            // units gathers one bit per condition: 0x80 for isFirst, and 0x10 when bit 2 of id is
            // set or any 0xFC00 flag bit is missing. It then gets 0x1, 0x2, 0x4, 0x8, 0x20 and
            // 0x40 for a defaulted x index, y index, first pair, second pair, angle and index.
            int units = 0;

            if (isFirst) {
                units = 0x80;
            }

            if (BiffUtil.hasBit(id, 2) || (flags & 0xFC00) != 0xFC00) {
                units |= 0x10;
            }

            int yIndex = 0;
            int xIndex = 0;
            // A field is defaulted either when its flag bit (10 to 15) is set or when its stored
            // value is -1. In both cases its unit bit is set and the value becomes 0, or 1 for x1
            // and x2.
            if (BiffUtil.hasBit(flags, 10)) {
                units |= 0x1;
            } else {
                xIndex = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -468);
                if (xIndex == -1) {
                    units |= 0x1;
                    xIndex = 0;
                }
            }
            if (BiffUtil.hasBit(flags, 11)) {
                units |= 0x2;
            } else {
                yIndex = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -469);
                if (yIndex == -1) {
                    units |= 0x2;
                    yIndex = 0;
                }
            }
            int y1 = 0, x1 = 0;
            // For each pair only the x value is tested for -1; when it is -1, the y value already
            // read is dropped and reset to 0. When the flag bit is set, the y value is never read
            // and stays 0.
            if (BiffUtil.hasBit(flags, 13)) {
                x1 = 1;
                units |= 0x4;
            } else {
                x1 = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -472);
                y1 = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -471);
                if (x1 == -1) {
                    x1 = 1;
                    units |= 0x4;
                    y1 = 0;
                }
            }
            int y2 = 0, x2 = 0;
            if (BiffUtil.hasBit(flags, 14)) {
                x2 = 1;
                units |= 0x8;
            } else {
                x2 = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -474);
                y2 = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -473);
                if (x2 == -1) {
                    x2 = 1;
                    units |= 0x8;
                    y2 = 0;
                }
            }
            // angle also selects the unit for convertDateUnit below: 0 leaves xIndex, yIndex and
            // index unchanged, 1 converts them to months, and any other value converts them to
            // years.
            int angle = 0;
            if (BiffUtil.hasBit(flags, 12)) {
                units |= 0x20;
            } else {
                angle = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -470);
                if (angle == -1) {
                    units |= 0x20;
                    angle = 0;
                }
            }
            int index = 0;
            if (BiffUtil.hasBit(flags, 15)) {
                units |= 0x40;
            } else {
                index = CellAttrUtil.readSharedIntOrDefault(chartModel, 268435489, attrIndex, -475);
                if (index == -1) {
                    units |= 0x40;
                    index = 0;
                }
            }
            // Nine shorts follow; angle itself is written raw, while the three index values pass
            // through convertDateUnit with it.
            output.writeShortLE(convertDateUnit(xIndex, angle));
            output.writeShortLE(convertDateUnit(yIndex, angle));
            output.writeShortLE(x1);
            output.writeShortLE(y1);
            output.writeShortLE(x2);
            output.writeShortLE(y2);
            output.writeShortLE(angle);
            output.writeShortLE(convertDateUnit(index, angle));
            output.writeShortLE(units);
        }
    }

    /**
     * 写入格式化信息
     */
    private void writeSymbolFormat(int pos, int flags, int color) throws IOException {
        // Writes a 4126 record in this order: three mapped nibbles, a constant byte, an RGB
        // triple, 17 zero bytes, a flag word, a palette index and a degree value.
        output.writeShortLE(4126);
        output.writeShortLE(30);

        // The nibbles at 0xF0, 0xF00 and 0xF000 of flags all map the same way: only 0x1 gives 0,
        // only 0x2 gives 2, only 0x4 gives 1, and zero or any mix gives 3. For example, flags
        // 0x0124 writes 2, 0 and 3.
        int type = flags & 0xF0;
        int highlightMode = flags & 0xF00;
        int state = flags & 0xF000;
        if (type == 0x10) {
            output.writeByte(0);
        } else if (type == 0x20) {
            output.writeByte(2);
        } else if (type == 0x40) {
            output.writeByte(1);
        } else {
            output.writeByte(3);
        }

        if (highlightMode == 0x100) {
            output.writeByte(0);
        } else if (highlightMode == 0x200) {
            output.writeByte(2);
        } else if (highlightMode == 0x400) {
            output.writeByte(1);
        } else {
            output.writeByte(3);
        }

        if (state == 0x1000) {
            output.writeByte(0);
        } else if (state == 0x2000) {
            output.writeByte(2);
        } else if (state == 0x4000) {
            output.writeByte(1);
        } else {
            output.writeByte(3);
        }
        output.writeByte(1); 
        int val = 0;
        CellFont cc = null;
        Color c;
        // A colour of -1, or a null CellFont from createHeadingDoc, leaves c null. Then three zero
        // bytes are written instead of RGB, bit 0x1 of val is set, and the palette short near the
        // end becomes 0x4D.
        if (color != -1 && (cc = AttrStyleHelper.createHeadingDoc(color, chartModel.getParent().getEditor())) != null) {
            c = cc.getColor();
        } else {
            c = null;
        }
        if (c != null) {
            output.writeByte(c.getRed());
            output.writeByte(c.getGreen());
            output.writeByte(c.getBlue());
        } else {
            val = 1;
            output.writeZeros(3);
        }
        output.writeZeros(17); 
        // degree is attribute -255 under attribute 26 of the series, and a negative value is
        // mapped to 90 minus it, so -30 becomes 120. A value of exactly 90 sets bit 0x8.
        // Otherwise, attribute -256 equal to 1 sets bit 0x4 and forces degree to 255.
        int degree = CellAttrUtil.lookupAttrTwo(chartModel, chartIndex, 131072, pos, 26, -255);
        if (degree < 0) {
            degree = 90 - degree;
        }
        if (degree == 90) {
            val |= 0x8;
        } else if (degree == -90) {
            val |= 0x10;
        } else {
            if (CellAttrUtil.lookupAttrTwo(chartModel, chartIndex, 131072, pos, 26, -256) == 1) {
                val |= 0x4;
                degree = 255;
            }
        }
        // Attribute -149 equal to 1 adds 0x20 regardless of the degree bits above.
        if (CellAttrUtil.lookupAttrTwo(chartModel, chartIndex, 131072, pos, 26, -149) == 1) {
            val |= 0x20;
        }
        output.writeShortLE(val);
        if (c == null) {
            output.writeShortLE(0x4D);
        } else {
            // With a colour, the palette index is looked up from the RGB of the same Color whose
            // three bytes were written above.
            output.writeShortLE(styleWriter.paletteMapper.findColorIndex(c.getRGB()));
        }
        output.writeShortLE(degree);
    }

    /**
     * 写入图表系列
     */
    private void writeSeries(int pos, boolean xs, boolean hasLabels, boolean hasErrorBar)
            throws IOException {
        // Series block order is fixed: the type record and an opening writeEnd(true), then at most
        // one of the label, double-value or error-bar branches. After that come the marker, colour
        // and symbol records when hasLabels holds, then the data sources and the closing
        // writeEnd(false).
        writeSeriesType(pos);
        styleWriter.writeEnd(output, true);
        boolean isDoubleParticle = false;
        // attrIndex holds the -190 flag word and barFlags the -189 flag word of this series; both
        // are tested bit by bit, and barFlags is later passed to writeSymbolFormat as its flags.
        int attrIndex = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, pos, -190);
        int barFlags = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, pos, -189);
        int dataLabelFlags = CellAttrUtil.lookupAttrTwo(chartModel, chartIndex, 131072, pos, 29, -140);
        // For example, barFlags 0x1 on position 1 with no error bar fails the first test (bits 8
        // and 4 clear) and the second (odd position). Bit 1 is set and the position is odd, so the
        // double-value record is written, followed by an error bar when attribute -138 is above 0.
        // If no branch matches, nothing is written here.
        if ((barFlags & 8) == 8 || (barFlags & 4) == 4) {
            writeDataLabels(pos, dataLabelFlags);
        } else if (!hasLabels && (pos % 2 == 0)) { //是否x轴系列
            writeDataLabels(pos, dataLabelFlags);
        } else if ((barFlags & 1) == 1) {
            if ((pos % 2 == 0) && !hasErrorBar) { //是否x轴系列
                writeDataLabels(pos, dataLabelFlags);
            } else {
                isDoubleParticle = true;
                writeDoubleProperties(pos, dataLabelFlags);
                int value = CellAttrUtil.lookupAttrTwo(chartModel, chartIndex, 131072, pos, 29, -138);
                if (value > 0) {
                    writeErrorBar(pos);
                }
            }
        }
        if (hasLabels) {
            // 数据点标志
            int type = CellAttrUtil.lookupAttrTwo(chartModel, chartIndex, 131072, pos, 26, -148);
            // Type 100 skips the marker block, and so does any series that took the double-value
            // branch; otherwise type is written after a fixed 2134 header.
            if ((type != 100) && !isDoubleParticle) {
                output.writeBytes(new byte[]{});
                byte[] empty = {};
                output.writeBytes(empty);
                output.writeBytes(empty);
                output.writeBytes(new byte[]{});
                output.writeShortLE(2134);
                output.writeShortLE(12);
                output.writeShortLE(2134);
                output.writeZeros(2);

                output.writeShortLE(type);
                output.writeShortLE(2);
                output.writeShortLE(33561);
                output.writeZeros(2);
            }

            // 数据点颜色
            int index = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, pos, 25);
            // Bit 4 of the -190 word suppresses the colour record, as does a missing attribute 25
            // (-1). The ARGB string and the stored index -260 are combined by the palette mapper
            // into the short written after 0x104E.
            if (!BiffUtil.hasBit(attrIndex, 4) && index != -1) {
                String colorArgb = CellAttrUtil.readSharedString(chartModel, 268435485, index, 124);
                int colorIdx = CellAttrUtil.lookupAttrTwo(chartModel, chartIndex, 131072, pos, 25, -260);
                colorIdx = styleWriter.paletteMapper.getNumberFormatIndex(colorArgb, colorIdx);
                output.writeShortLE(0x104E);
                output.writeShortLE(2);
                output.writeShortLE(colorIdx);
            }

            // 图例标记颜色
            int colorIndex = CellAttrUtil.lookupAttrFlagged(chartModel, chartIndex, 131072, pos, 10, true);
            // Integer.MAX_VALUE from lookupAttrFlagged means no value, and the style helper's
            // defaultIndex is used instead; the same colorIndex feeds both the symbol format and
            // the id reference.
            if (colorIndex == Integer.MAX_VALUE) {
                colorIndex = styleWriter.defaultIndex;
            }
            writeSymbolFormat(pos, barFlags, colorIndex);
            writeSeriesIdRef(colorIndex, pos);
        }
        // Sources 0 to 2 are always attempted, but each may write nothing depending on its flags.
        // Source 3 is written only when xs (isOS2 from writeChart) holds and the position is not
        // 4.
        writeDataSource(pos, 0);
        writeDataSource(pos, 1);
        writeDataSource(pos, 2);

        if (xs && (pos != 4)) {
            writeDataSource(pos, 3);
        }
        // Closes the block opened by the writeEnd(output, true) call at the start of this method.
        styleWriter.writeEnd(output, false);
    }

    // 这里把EXCEL所用日期对应不同的单位
    private int convertDateUnit(int data, int type) {
        // Type 0 returns data unchanged. Otherwise the day-of-year, millisecond, year and month
        // fields of the calendar held in EDate.calendar are overwritten in place. Type 1 then
        // returns (year - 1900) * 12 + month, and any other type returns year - 1900.
        if (type != 0)  {
            Calendar cal = EDate.calendar;
            cal.set(Calendar.DAY_OF_YEAR, data - 1);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.YEAR, 1900);
            cal.set(Calendar.MONTH, 0);
            if (type == 1) {
                data = (cal.get(Calendar.YEAR) - 1900) * 12 + cal.get(Calendar.MONTH);
            } else {
                data = cal.get(Calendar.YEAR) - 1900;
            }
        }
        return data;
    }

    /**
     * 写入标题
     */
    private void writeTitle() throws IOException {
        // The title block starts with fixed headers and an opening writeEnd(true), which each
        // branch below closes with writeEnd(false).
        output.writeShortLE(0x1035);
        output.writeZeros(2);
        output.writeShortLE(0x1032);
        output.writeShortLE(4);
        output.writeZeros(2);
        output.writeShortLE(0x3);
        styleWriter.writeEnd(output, true);
        // category packs major in the upper 16 bits and minor in the low 4 bits. For example,
        // 0x00010003 gives major 1 and minor 3 and takes the first branch, while 0x00010002 takes
        // the second.
        int category = CellAttrUtil.lookupAttrNoCreate(chartModel, chartIndex, 196608, 16209);
        int major = category >> 16;
        int minor = category & 0xF;
        if (major == 10
                || major == 11
                || major == 12
                || (major == 0 && minor > 2)
                || (major == 1 && minor > 2)) {
            // In the first branch the border comes from chart attribute 72 and the fill from 66.
            // Each is written only when its lookup is neither -1 nor Integer.MAX_VALUE, so either
            // record may be absent.
            int index = CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 72);
            if (index != -1 && index != Integer.MAX_VALUE) {
                byte[] bytes = styleWriter.buildBorderBytes(index, 0, -1, 0);
                output.writeBytes(bytes);
            }
            int index1 = CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 66);
            if (index1 != -1 && index1 != Integer.MAX_VALUE) {
                // A fill kind of 0 in attribute -210 writes a fixed 0xFFFFFF fill record instead
                // of built fill bytes; picture chunks are added only after built fills and only
                // when hasPicture is set.
                if (CellAttrUtil.readSharedIntOrDefault(chartModel, 268435479, index1, -210) == 0) { // 判断 0 = None
                    output.writeShortLE(0x100A); // Fill
                    output.writeShortLE(16);
                    output.writeIntLE(0xFFFFFF);
                    output.writeZeros(4);
                    output.writeShortLE(1);
                    output.writeShortLE(1);
                    output.writeShortLE(styleWriter.paletteMapper.findColorIndex(0xFFFFFF));
                    output.writeShortLE(0x4D);
                } else {
                    byte[] bytes = styleWriter.buildFillBytes(index1, 0, false);
                    output.writeBytes(bytes);
                    if (styleWriter.hasPicture) {
                        styleWriter.writeChunks(output, index1, false);
                    }
                }
            }
            styleWriter.writeEnd(output, false);
        } else {
            // In the second branch, a missing border (-1 for attribute 27) writes a fixed 0x1007
            // record with 0x808080. The fill falls back to a fixed 0x100A record unless both 16199
            // and attribute 19 are present.
            int fillType = CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 27);
            if (fillType == -1) {
                output.writeShortLE(0x1007);
                output.writeShortLE(12);
                output.writeIntLE(0x808080);
                output.writeZeros(6);
                output.writeShortLE(styleWriter.paletteMapper.findColorIndex(0x808080));
            } else {
                byte[] bytes = styleWriter.buildBorderBytes(fillType, 0, -1, 0);
                output.writeBytes(bytes);
            }

            int fillColorIndex = CellAttrUtil.lookupAttrNoCreate(chartModel, chartIndex, 196608, 16199);
            int fillType1 = CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 19);
            if (fillColorIndex != -1 && fillType1 != -1) {
                if (CellAttrUtil.readSharedIntOrDefault(chartModel, 268435479, fillType1, -210) == 0) { // 判断 0 = None
                    output.writeShortLE(0x100A); // Fill
                    output.writeShortLE(16);
                    output.writeIntLE(0xFFFFFF);
                    output.writeZeros(4);
                    output.writeShortLE(1);
                    output.writeShortLE(1);
                    output.writeShortLE(styleWriter.paletteMapper.findColorIndex(0xFFFFFF));
                    output.writeShortLE(0x4D);
                } else {
                    byte[] bytes = styleWriter.buildFillBytes(fillType1, 0, false);
                    output.writeBytes(bytes);
                    if (styleWriter.hasPicture) {
                        styleWriter.writeChunks(output, CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 19),
                                false);
                    }
                }
            } else {
                output.writeShortLE(0x100A); // Fill
                output.writeShortLE(16);
                output.writeIntLE(0x0C0C0C);
                output.writeZeros(4);
                output.writeIntLE(1);
                output.writeShortLE(styleWriter.paletteMapper.findColorIndex(0xC0C0C0));
                output.writeShortLE(styleWriter.paletteMapper.findColorIndex(0));
            }
            styleWriter.writeEnd(output, false);
        }
    }

    /**
     * 写入 ErrorBar
     */
    private void writeErrorBar(int pos) throws IOException {
        // Writes a fixed run of ints around the error-bar values; pos % 2 separates even and odd
        // positions, and positions 0 and 1 write 1 where later positions write 3.
        output.writeIntLE(0xC0852);
        output.writeIntLE(0x852);
        output.writeZeros(4);

        output.writeIntLE(pos % 2);
        output.writeIntLE(0xC0852);
        output.writeIntLE(0x852);

        output.writeIntLE(4);
        output.writeIntLE(pos < 2 ? 1 : 3);
        // This -138 value is the same one writeSeries required to be above 0 before calling here;
        // it is written as a single byte.
        int errorBar = CellAttrUtil.lookupAttrTwo(chartModel, chartIndex, 131072, pos, 29, -138);
        output.writeIntLE(0x100857);
        output.writeIntLE(0x857);
        output.writeByte(errorBar);

        output.writeZeros(7);
        output.writeIntLE(0x34059);
        output.writeIntLE(0xC0854);
        output.writeIntLE(0x854);
        output.writeShortLE(16);
        output.writeZeros(6);

        // labelWriter is kept in the field once built, so writeChart reuses the same painter for
        // its line-series cells.
        if (labelWriter == null) {
            labelWriter = new CellPainter(output, chartModel, chartIndex);
        }
        // The cell is addressed at pos + 5, so position 1 uses 6. style is 0 only when the -186
        // lookup under key 786432 returns exactly 0, and 1 for any other result, including -1.
        int attrIndex = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 786432, pos + 5, -186);
        int style = 1;
        if (attrIndex == 0) {
            style = 0;
        }
        labelWriter.writeCell(3, pos + 5, style);
        output.writeIntLE(0xC0855);
        output.writeIntLE(0x855);
        output.writeShortLE(0x10); // 16
        output.writeZeros(6);
    }

    /**
     * 写入双参数
     */
    private void writeDoubleProperties(int pos, int dataLabelFlags) throws IOException {
        // Writes five 8-byte slots and then a flag short. Each of flag bits 0x1 to 0x10 replaces
        // the matching double attribute, 135 to 139, with zeros and adds a bit to result.
        output.writeShortLE(4127);
        output.writeShortLE(42);
        // result always carries 0x100, and bit 0x1 of the flags makes it 0x101. For example, flags
        // 0x5 yields 0x105, with zeros for 135 and 137 and the stored values of 136, 138 and 139.
        int result = 0;
        long bits = 0;
        double value = 0;
        if ((dataLabelFlags & 0x1) == 0x1) {
            result = 0x101;
            output.writeZeros(8);
        } else {
            value = CellAttrUtil.getDoubleAttr(chartModel, chartIndex, 131072, pos, 135);
            // Double.doubleToLongBits gives the IEEE 754 bit pattern, so each stored value is
            // written as its raw 64 bits.
            bits = Double.doubleToLongBits(value);
            output.writeLong(bits);
            result = 0x100;
        }

        if ((dataLabelFlags & 0x2) == 0x2) {
            result |= 0x2;
            output.writeZeros(8);
        } else {
            value = CellAttrUtil.getDoubleAttr(chartModel, chartIndex, 131072, pos, 136);
            bits = Double.doubleToLongBits(value);
            output.writeLong(bits);
        }

        if ((dataLabelFlags & 0x4) == 0x4) {
            result |= 0x4;
            output.writeZeros(8);
        } else {
            value = CellAttrUtil.getDoubleAttr(chartModel, chartIndex, 131072, pos, 137);
            bits = Double.doubleToLongBits(value);
            output.writeLong(bits);
        }

        if ((dataLabelFlags & 0x8) == 0x8) {
            result |= 0x8;
            output.writeZeros(8);
        } else {
            value = CellAttrUtil.getDoubleAttr(chartModel, chartIndex, 131072, pos, 138);
            bits = Double.doubleToLongBits(value);
            output.writeLong(bits);
        }

        if ((dataLabelFlags & 0x10) == 0x10) {
            result |= 0x10;
            output.writeZeros(8);
        } else {
            value = CellAttrUtil.getDoubleAttr(chartModel, chartIndex, 131072, pos, 139);
            bits = Double.doubleToLongBits(value);
            output.writeLong(bits);
        }

        // Flag bits 0x80 and 0x100 add 0x40 and 0x80 to result without writing any slot.
        if ((dataLabelFlags & 0x80) == 0x80) {
            result |= 0x40;
        }

        if ((dataLabelFlags & 0x100) == 0x100) {
            result |= 0x80;
        }
        output.writeShortLE(result);
    }

    /**
     * 写入系列 ID 引用
     */
    private void writeSeriesIdRef(int colorIndex, int pos) throws IOException {
        // width comes from series attribute -188, with chart-level attribute -194 used when the
        // series has none (Integer.MAX_VALUE); any non-zero width sets smooth to 1.
        int width = CellAttrUtil.lookupAttrFlagged(chartModel, chartIndex, 131072, pos, -188, false);
        if (width == Integer.MAX_VALUE) {
            width = CellAttrUtil.lookupAttr(chartModel, chartIndex, 196608, -194);
        }
        int smooth = width != 0 ? 1 : 0;
        int paletteIndex = styleWriter.findIndex(colorIndex, smooth);
        // The 0x1026 record is written only when findIndex returns something other than -1.
        if (paletteIndex != -1) {
            output.writeShortLE(0x1026);
            output.writeShortLE(2);
            output.writeShortLE(paletteIndex);
        }
    }

    /**
     * 写入数据源
     */
    private void writeDataSource(int pos, int type) throws IOException {
        // Each source type uses the same 4129 header, followed by the type number and a border
        // block. Types 1 and 2 depend on bits 0x2 and 0x40 of the series -190 word, and type 3
        // depends on the position.
        if (type == 0) {
            int index = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, pos, 70);
            byte[] bytes = styleWriter.buildBorderBytes(index, 0, -1, 0);
            int flags = CellAttrUtil.lookupAttr(chartModel, chartIndex, 196608, -197);
            // posFlags picks one bit of the chart-level -197 word per position: 2^pos * 0x10,
            // doubled for position 4. For example, position 2 gives 0x40 and position 4 gives
            // 0x200.
            int posFlags = (int) Math.pow(2, pos) * 0x10;
            if (pos == 4) {
                posFlags = posFlags * 2;
            }
            // When the bit is set, an index of 0 or -1 writes nothing at all; otherwise 4 is ORed
            // into byte 12 of the border block. When the bit is clear, bytes 8, 10 and 14 are
            // overwritten, so the block must hold at least 15 bytes.
            if ((flags & posFlags) == posFlags) {
                if (index == 0 || index == -1) {
                    return;
                }
                bytes[12] = (byte) (bytes[12] | 4);
            } else {
                bytes[8] = 5;
                bytes[10] = 0;
                bytes[14] = (byte) 0x4D;
            }

            output.writeShortLE(4129);
            output.writeShortLE(2);
            output.writeShortLE(type);
            output.writeBytes(bytes);
        } else if (type == 1) {
            int mainType = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, pos, -190);
            if ((mainType & 0x2) != 0) {
                int index = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, pos, 71);
                byte[] bytes = styleWriter.buildBorderBytes(index, 0, -1, 0);
                output.writeShortLE(4129);
                output.writeShortLE(2);
                output.writeShortLE(type);
                output.writeBytes(bytes);
            }
        } else if (type == 2) {
            if ((CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072, pos, -190) & 0x40) != 0) {
                byte[] bytes = styleWriter.buildBorderBytes(CellAttrUtil.findAttrIndex(chartModel, chartIndex, 131072,
                        pos, 82), 0, -1, 0);
                output.writeShortLE(4129);
                output.writeShortLE(2);
                output.writeShortLE(type);
                output.writeBytes(bytes);
            }
        } else if (type == 3) {
            // Type 3 always writes its header, but only positions 0 and 1 add border and fill
            // blocks: position 0 uses chart attributes 27 and 19, and position 1 uses 74 and 68.
            output.writeShortLE(4129);
            output.writeShortLE(2);
            output.writeShortLE(type);

            if (pos == 0) {
                byte[] bytes = styleWriter.buildBorderBytes(CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 27),
                        0, -1, 0);
                output.writeBytes(bytes);

                // A 16199 value of -1 writes a fixed 0x100A fill instead of building one from
                // attribute 19; hasPicture is still checked afterwards in either case.
                if (CellAttrUtil.getFloatOther(chartModel, chartIndex, 196608, 16199) == -1) {
                    output.writeShortLE(0x100A); // Fill
                    output.writeShortLE(16);
                    output.writeIntLE(0x0C0C0C);
                    output.writeZeros(4);
                    output.writeIntLE(1);
                    output.writeShortLE(styleWriter.paletteMapper.findColorIndex(0xC0C0C0));
                    output.writeShortLE(styleWriter.paletteMapper.findColorIndex(0));
                } else {
                    output.writeBytes(styleWriter
                            .buildFillBytes(CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 19), 0, false));
                }
                if (styleWriter.hasPicture) {
                    styleWriter.writeChunks(output, CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 19), false);
                }
            } else if (pos == 1) {
                byte[] bytes = styleWriter.buildBorderBytes(CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 74),
                        0, -1, 0);
                output.writeBytes(bytes);

                int index;
                // Both -1 and Integer.MAX_VALUE count as no fill here and write the fixed record,
                // whose layout puts the zeros before the 0xFFFFFF int.
                if ((index = CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 68)) == -1
                        || index == Integer.MAX_VALUE) {
                    output.writeShortLE(0x100A); // Fill
                    output.writeShortLE(16);
                    output.writeZeros(4);
                    output.writeIntLE(0xFFFFFF);
                    output.writeShortLE(1);
                    output.writeShortLE(1);
                    output.writeShortLE(0x4D);
                    output.writeShortLE(0x4E);
                } else {
                    output.writeBytes(styleWriter.buildFillBytes(
                            CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 68), 0, false));
                }
                if (styleWriter.hasPicture) {
                    styleWriter.writeChunks(output, CellAttrUtil.lookupAttr(chartModel, chartIndex, 262144, 68), false);
                }
            }
        }
    }

    /**
     * 写入图表
     */
    protected void writeChart(int index, double[] regionValue) throws IOException {
        // seriesIndex must be set before writeSeriesValues, which reads it. fillSlots fills
        // attrIndexList with value pairs and reports whether a second axis group exists.
        seriesIndex = index;
        IntList attrIndexList = new IntList();
        boolean isDoubleAxis = styleWriter.fillSlots(attrIndexList, index);
        // Only the index 0 call writes 0x1046, so the nested call for the second group does not
        // repeat it.
        if (index == 0) {
            output.writeShortLE(0x1046);
            output.writeShortLE(2); // record length = 2

            // 是否有两组坐标轴
            if (isDoubleAxis) {
                output.writeShortLE(2);
            } else {
                output.writeShortLE(1);
            }
        }

        writeSeriesValues();

        // isOS2 can become true only on the index 0 call, and only when chart attribute 59 is
        // missing (-1). It then depends on the 16209 word: 0x00010005 or 0x000B0000 set it, while
        // 0x00010002 does not. It reaches writeSeries as xs.
        boolean isOS2 = false;
        if (index == 0
                && CellAttrUtil.lookupAttr(chartModel, chartIndex, 196608, 59) == -1) {
            int type = CellAttrUtil.lookupAttrNoCreate(chartModel, chartIndex, 196608, 16209);
            if ((type >> 16) < 2 && (type & 0xFFFF) > 2
                    || (type >> 16) > 9) {
                isOS2 = true;
            }
        }

        int bitsIndex;
        // Series are written unless the slot list is empty or holds exactly one pair whose second
        // entry has upper value 3 or 6.
        if (attrIndexList.size() != 0
                && !(attrIndexList.size() == 2 && ((attrIndexList.get(1) >> 16) == 3
                        || attrIndexList.get(1) >> 16 == 6))) {
            int cPrimaryAxis = CellAttrUtil.lookupAttr(chartModel, chartIndex, 196608, -197);
            int[] joinSeries = CellAttrUtil.getGroupIndexes(chartModel, chartIndex);
            boolean hasErrorBar = false;
            // hasErrorBar is true only for a single pair with upper value 4 or 8, and it is passed
            // to every writeSeries call of this group.
            if (attrIndexList.size() == 2
                    && ((attrIndexList.get(1) >> 16) == 4
                            || (attrIndexList.get(1) >> 16) == 8)) {
                hasErrorBar = true;
            }
            // Positions are index * 2 and index * 2 + 1, so the primary group writes 0 and 1 and
            // the second group writes 2 and 3. Each gets hasLabels when it is in the group list
            // and bit position + 4 of the -197 word is set; the first position is also labelled
            // when the second slot entry has upper value 7.
            boolean fh = BiffUtil.indexOfValue(joinSeries, index * 2) != -1;
            boolean firstHandled = BiffUtil.hasBit(cPrimaryAxis, index * 2 + 4) & fh;
            writeSeries(index * 2, isOS2, (attrIndexList.size() >= 2
                    && (attrIndexList.get(1) >> 16) == 7) | firstHandled, hasErrorBar);

            writeSeries(index * 2 + 1, isOS2, BiffUtil.indexOfValue(joinSeries, index * 2 + 1) != -1
                    & BiffUtil.hasBit(cPrimaryAxis, index * 2 + 5), hasErrorBar);

            // Position 4 is added only when the second slot entry has upper value 0, 10, 11 or 12
            // and low 4 bits equal to 6; its label test uses bit 9 of the -197 word.
            if ((((attrIndexList.get(1) >> 16) == 0
                    || (attrIndexList.get(1) >> 16) == 10
                    || (attrIndexList.get(1) >> 16) == 11
                    || (attrIndexList.get(1) >> 16) == 12))
                    && ((attrIndexList.get(1) & 0xF) == 6)) {
                writeSeries(4, isOS2, BiffUtil.indexOfValue(joinSeries, 4) != -1
                        & BiffUtil.hasBit(cPrimaryAxis, 9), hasErrorBar);
            }
            
            // For each of positions index * 2 + 1 and index * 2 + 2 found in the line index list,
            // a cell is written with style 0 when the -186 lookup returns 0, and 1 otherwise.
            int[] types = CellAttrUtil.getLineIndexes(chartModel, chartIndex);
            if (BiffUtil.indexOfValue(types, index * 2 + 1) != -1) {
                if (labelWriter == null)
                    labelWriter = new CellPainter(output, chartModel, chartIndex);
                bitsIndex = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 786432, index * 2 + 1, -186);
                labelWriter.writeCell(3, index * 2 + 1, bitsIndex == 0 ? 0 : 1);
            }
            if (BiffUtil.indexOfValue(types, index * 2 + 2) != -1) {
                if (labelWriter == null)
                    labelWriter = new CellPainter(output, chartModel, chartIndex);
                bitsIndex = CellAttrUtil.findAttrIndex(chartModel, chartIndex, 786432, index * 2 + 2, -186);
                labelWriter.writeCell(3, index * 2 + 2, bitsIndex == 0 ? 0 : 1);
            }
        }

        // Title and area formatting are written once, on the index 0 call, after that group's
        // series.
        if (index == 0) {
            writeTitle();
        }

        // Each pair in attrIndexList is a negative start followed by a value, decoded as rStart =
        // -v - 1, so an entry of -3 gives start 2. Index 0 passes 0x3A to ChartWriter and the
        // second group passes 0x3B.
        int type = index == 0 ? 0x3A : 0x3B;
        ChartWriter chartWriter = new ChartWriter(output, chartModel, chartIndex);
        if (attrIndexList != null && attrIndexList.size() > 0) {
            int rStart;
            for (int i = 0, cnt = attrIndexList.size(); i < cnt; i += 2) {
                rStart = -attrIndexList.get(i) - 1;
                chartWriter.writeChart(rStart, attrIndexList.get(i + 1), type, regionValue);
            }
        }

        // Closes the block opened in writeSeriesValues before the nested call, so the second
        // group's records start after it.
        styleWriter.writeEnd(output, false);

        // Recursion goes at most one level: the nested call has index 1, so neither this test nor
        // the index 0 records run again, and it receives regionValue as null.
        if (index == 0 && isDoubleAxis) {
            writeChart(1, null);
        }
    }
}
