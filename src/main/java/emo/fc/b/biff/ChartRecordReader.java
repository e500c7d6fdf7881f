/*
 * Reads the records of one chart series from the shared RecordReader and turns them into
 * attributes on the chart's AuxSheet object. readRecords drives the flow: readHeader stores four
 * counts in formatData, then a loop sends each opcode to a reader for format blocks, the series
 * name, data labels, point formats or data references, until it reaches the 0x1034 record. After
 * the loop the series number is settled, and writeSeries or writeSeriesData writes the buffered
 * fields out. Fields such as rawRecords, refTypes, titleText and the style arrays hold one series'
 * state, which reset clears. objectTable, formatData, seriesValues, valueList, rowIndexList and
 * maxIndex build up across series and are read back through the getters.
 */
package emo.fc.b.biff;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.ss.border.AutoFill;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import java.io.IOException;
import java.util.Vector;

/**
 * FC图表记录读取器
 */
public class ChartRecordReader
{
    /**
     * axisType is the high 16 bits of the constructor's type and picks the row or column branch in
     * writeMainSheetRefs. currentGroup takes pendingGroup only after a series read in mode 0.
     * currentIndex is the point key built by readPointFormat; -1 there means no point is being
     * formatted.
     */
    private int axisType, currentGroup, currentIndex, pendingGroup;
    /**
     * sheetIndex comes from the 0x1045 record, with 0xffff mapped to 0. seriesId stays -1 until a
     * series-level format block or readRecords assigns it. seriesCount is the count of style
     * records in the last series-level format block.
     */
    private int sheetIndex, seriesId, seriesCount;
    /**
     * recordVersion 2 means data records carry two-byte positions instead of formula bytes. In
     * flags, bit n is set when slot n has ref type 1, bit 5 is set by a type-57 token and bit 4 by
     * a built ref with flag bits in 0xFF0000. maxIndex is the largest series number seen.
     */
    private int recordVersion, flags, maxIndex, valueStart, pointCounter;
    /**
     * mode is 0 for a plain series, 1 after a 0x104B record and 2 after a 0x105B record.
     * groupIndex is the 0x104A value minus one. objectId is passed to every CellAttrUtil call.
     */
    private int mode, groupIndex, objectId;
    /**
     * Copies of the border, fill and line arrays from the last series-level format block, which
     * writeSeriesData reads after the record loop.
     */
    private int[] dataFormat, axisRefs, markerRefs;
    /**
     * invertFlag is the parser's shadowed result for the series block. hasExternRef is set by
     * tokens 60 and 61 during one buildRefSeries call.
     */
    private boolean invertFlag, hasExternRef;
    private String titleText;

    /**
     * 11 sets bits 1, 2 and 8. readPointFormat and readDataLabels change bits here before mode 1
     * writes the value, and reset restores 11.
     */
    private int styleFlags = 11; // 样式标志

    // 工作簿
    private WorkBook workBook;

    // FC读取器
    private RecordReader reader;

    // 样式解析器
    private StyleReader styleParser;

    // 对象表和值列表
    private AttrSet objectTable;
    /**
     * valueList gets four ints per mode-0 series: the seriesId, then one status code each for
     * line, fill and marker. seriesValues holds triples (valueStart, seriesId, sheetIndex).
     * formatData holds the four header counts, then referenceType and seriesId.
     */
    private IntList valueList, rowIndexList, seriesValues, formatData;

    // 对象、数据块、类型
    private AuxSheet chartObject;
    /**
     * Four formula or position slots, indexed by the first byte of each data record; readHeader
     * reallocates them for every series.
     */
    private byte[][] rawRecords;
    /**
     * The ref type byte for each slot; writeSeries parses a slot only when its type is 2.
     */
    private int[] refTypes;

    /**
     * 构造函数
     */
    public ChartRecordReader(RecordReader reader, AuxSheet sheet, int objId, int type)
    {
        // type packs two values: for example, 0x10002 gives axisType 1 and recordVersion 2.
        this.axisType = type >> 16;  // 轴类型
        this.reader = reader;
        this.chartObject = sheet;
        this.objectId = objId;
        this.recordVersion = 0xffff & type;
        this.seriesId = -1;
        // The style reader is fetched once and used again for every record; its result arrays are
        // read straight after each parse call.
        styleParser = StyleReader.getInstance();
        workBook = sheet.getParent().getWorkBook();
        // -1 marks that no group has been taken yet.
        currentGroup = -1;
        pendingGroup = -1;
    }

    /**
     * 解析字段
     */
    private int parseFields(IntList[] seriesFields, int block, int dataType)
    {
        // Parses one token of rawRecords[block] at index dataType. Reference tokens append their
        // coordinates to the five lists. The method returns the index of the next token, or -2 to
        // stop the caller's loop. A single-cell token (58 or 60) uses 7 bytes: type, sheet index,
        // row and column. An area token (59 or 61) uses 11 bytes, with two rows and two columns.
        // If a token runs past the end of the array, it throws, and buildRefSeries catches this.
        int off;
        int sheetOrDocIndex, startRows, endRows, startCols, endCols;
        int selKey;
        byte[] data = rawRecords[block];

        // Type bytes 58 to 61 are references; 60 and 61 also mark the ref as external.
        if (data[dataType] >= 58 && data[dataType] <= 61)
        {
            if (data[dataType] == 60 || data[dataType] == 61)
            {
                hasExternRef |= true;
            }
            if (data[dataType] == 58 || data[dataType] == 60)
            {
                // 单元格引用：一个行号、一个列号
                sheetOrDocIndex = (data[dataType + 1] & 0xff) + ((data[dataType + 2] & 0xff) << 8);

                startRows = (data[dataType + 3] & 0xff) + ((data[dataType + 4] & 0xff) << 8);

                selKey = data[dataType + 5] & 0xff;
                selKey += (data[dataType + 6] & 0xff) << 8;
                endCols = selKey;

                off = dataType + 7;
                // For a single cell the end row and end column equal the start, so both token
                // shapes feed the same range lists.
                endRows = startRows;
                startCols = endCols;
            }
            else
            {
                // 区域引用：起止行号、起止列号
                sheetOrDocIndex = (data[dataType + 1] & 0xff) + ((data[dataType + 2] & 0xff) << 8);

                startRows = (data[dataType + 3] & 0xff) + ((data[dataType + 4] & 0xff) << 8);

                selKey = data[dataType + 5] & 0xff;
                selKey += (data[dataType + 6] & 0xff) << 8;
                endRows = selKey;

                selKey = data[dataType + 7] & 0xff;
                selKey += (data[dataType + 8] & 0xff) << 8;
                startCols = selKey;

                selKey = data[dataType + 9] & 0xff;
                selKey += (data[dataType + 10] & 0xff) << 8;
                endCols = selKey;

                off = dataType + 11;
            }
            // Only the first reference token's sheet index is stored; later tokens add only row
            // and column entries.
            if (seriesFields[0] == null)
            {
                seriesFields[0] = new IntList();
                seriesFields[0].add(sheetOrDocIndex);
            }
            if (seriesFields[1] == null)
            {
                seriesFields[1] = new IntList();
            }
            seriesFields[1].add(startRows);
            if (seriesFields[2] == null)
            {
                seriesFields[2] = new IntList();
            }
            seriesFields[2].add(endRows);
            if (seriesFields[3] == null)
            {
                seriesFields[3] = new IntList();
            }
            seriesFields[3].add(startCols);
            if (seriesFields[4] == null)
            {
                seriesFields[4] = new IntList();
            }
            seriesFields[4].add(endCols);
        }
        else if (data[dataType] == 57)
        {
            // Token 57 sets bit 5 of flags and returns -2. buildRefSeries then skips building the
            // ref and returns null.
            flags |= 32;
            off = -2;
        }
        else
        {
            // Any other token is skipped: type 16 moves on 1 byte and other types move on 3.
            off = data[dataType] == 16 ? dataType + 1 : dataType + 3;
        }
        return off;
    }

    /**
     * 创建引用
     */
    private SheetRefAttr createRef(int val, int proto)
    {
        // A ref is built from the external manager's text parts: the doc id joins the first two
        // parts and the third is the sheet name. When getRefText returns null, an empty
        // SheetRefAttr comes back.
        SheetRefAttr refAttr = new SheetRefAttr();
        String[] res = workBook.getExternDataManagerFC().getRefText(val);
        if (res != null)
        {
            refAttr.setDocId(res[0] + res[1]);
            refAttr.sheetName = res[2];

            // A negative proto leaves the sheet index at its default.
            if (proto >= 0)
            {
                refAttr.setSheetIndex(proto);
            }
        }
        return refAttr;
    }

    /**
     * Builds one SheetRefAttr from the formula bytes in slot blockIx. It collects range
     * coordinates, resolves the first token's sheet index through the external data manager, and
     * sets type bits on the ref. It returns null when the slot is empty, holds no reference token,
     * bit 5 of flags is set, or parsing throws.
     */
    private SheetRefAttr buildRefSeries(int blockIx, String pre)
    {
        int sheetType = 0;
        String sheetName = null;
        SheetRefAttr ref = null;
        // Cleared on each call so that only this slot's tokens can add the 262144 bit.
        hasExternRef = false;
        try
        {
            IntList[] fields = new IntList[5];
            int startIx, len;
            len = rawRecords[blockIx] == null ? 0 : rawRecords[blockIx].length;
            startIx = 0;
            // The loop ends at the end of the array or when parseFields returns -2.
            while (startIx >= 0 && startIx < len)
            {
                startIx = parseFields(fields, blockIx, startIx);
            }
            if (!BiffUtil.isBitSet(flags, 5))
            {
                if (startIx == -2 && rawRecords[blockIx] != null)
                {
                    len = rawRecords[blockIx].length;
                    int parOffset; // 参数偏移
                    parOffset = 0;
                    while (parOffset >= 0 && parOffset < len)
                    {
                        parOffset = parseFields(fields, blockIx, parOffset);
                    }
                }
                if (fields[0] != null)
                {
                    int refSheetIndex = 1;
                    if (fields[0] != null)
                    {
                        int val = fields[0].get(0);
                        // getRefArray maps the stored sheet index to a pair: arr[0] > 0 marks an
                        // external book, and arr[1] is a sheet position.
                        int[] arr = lookupRefArray(val);
                        if (arr != null)
                        {
                            if (arr[0] > 0)
                            {
                                // arr[0] is positive here, so the choice rests on arr[1]: {1, 2}
                                // gives 65536 and {1, -1} gives 393216.
                                sheetType = arr[0] >= 0 && arr[1] >= 0 ? 65536 : 393216;
                                ref = createRef(fields[0].get(0), arr[1]);
                            }
                            else
                            {
                                Vector<Sheet> vector = workBook.getSheetVector();
                                // A local sheet position that is out of range or empty gives flag
                                // 131072 and leaves sheetName null.
                                if (arr[1] >= 0 && arr[1] < vector.size() && vector.elementAt(arr[1]) != null)
                                {
                                    sheetName = workBook.getSheetFromIndex(arr[1]).getName();
                                }
                                else
                                {
                                    sheetType = 131072;
                                }
                                // The reference keeps the sheet's id, as the book's getSheet finds it.
                                refSheetIndex = workBook.getSheetID(arr[1]);
                            }
                        }
                        else
                        {
                            sheetType = 131072;
                        }
                    }
                    else
                    {
                        sheetType = 262144;
                    }

                    // With no external ref, a local ref is built from the book name pre, the sheet
                    // id and the name found above, which may be null.
                    if (ref == null)
                    {
                        ref = new SheetRefAttr();
                        ref.setSheetIndex(refSheetIndex);
                        ref.setDocId(pre);
                        ref.sheetName = sheetName;
                    }
                    // A 60 or 61 token anywhere in the slot adds bit 262144 to whatever type was
                    // chosen.
                    if (hasExternRef)
                    {
                        sheetType |= 262144;
                    }
                    // 16711680 is 0xFF0000. Any of those type bits sets bit 4 of flags; for
                    // example, 131072 does.
                    if ((sheetType & 16711680) != 0)
                    {
                        flags |= 16;
                    }

                    ref.setFlags(sheetType);

                    // The four arrays run in parallel: entry i of each is the range of the i-th
                    // reference token.
                    if (fields[1] != null)
                    {
                        ref.setStartRows(fields[1].toArray());
                    }

                    if (fields[2] != null)
                    {
                        ref.setEndRows(fields[2].toArray());
                    }
                    if (fields[3] != null)
                    {
                        ref.setStartCols(fields[3].toArray());
                    }
                    if (fields[4] != null)
                    {
                        ref.setEndCols(fields[4].toArray());
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ref;
    }

    /**
     * 写入系列
     */
    private void writeSeries(int type)
    {
        // referenceType collects one bit per built ref: 1 for slot 0, 4 for slot 1, 2 for slot 2
        // and 8 for slot 3. Version 2 records go through writeMainSheetRefs instead and add
        // nothing to formatData.
        int referenceType = 0;
        if (recordVersion == 2)
        {
            writeMainSheetRefs();
        }
        else
        {
            String pre = workBook.getBookName();
            SheetRefAttr xValRef = null;
            SheetRefAttr yValRef = null;
            SheetRefAttr bubbleRef = null;
            SheetRefAttr bowTiesRef = null;

            if (refTypes[0] == 2)
            {
                xValRef = buildRefSeries(0, pre);
                referenceType = 1;
            }
            if (refTypes[1] == 2)
            {
                referenceType |= 4;
                bowTiesRef = buildRefSeries(1, pre);
                if (bowTiesRef != null)
                {
                    // The bit was just set, so XOR clears it when the ref's flags are exactly 1.
                    // Slot 0 has no such check.
                    if (bowTiesRef.getFlags() == 1)
                    {
                        referenceType ^= 4;
                    }
                }
            }
            if (refTypes[2] == 2)
            {
                referenceType |= 2;
                yValRef = buildRefSeries(2, pre);
                if (yValRef != null)
                {
                    if (yValRef.getFlags() == 1)
                    {
                        referenceType ^= 2;
                    }
                }
            }
            if (refTypes[3] == 2)
            {
                referenceType |= 8;
                bubbleRef = buildRefSeries(3, pre);
                if (bubbleRef != null)
                {
                    if (bubbleRef.getFlags() == 1)
                    {
                        referenceType ^= 8;
                    }
                }
            }

            // The series object is keyed by seriesId. A non-empty title is stored as its cell
            // string before the refs are attached.
            ObjectLinkAttr seriesInfo = new ObjectLinkAttr(seriesId);
            if (titleText != null && titleText.length() > 0)
            {
                AutoFill.setCellString(chartObject, seriesInfo, titleText);
            }
            // The refs are passed in the order x, y, slot 1 and bubble.
            AutoFill.setCorners(chartObject, objectId, seriesInfo, xValRef, yValRef, bowTiesRef, bubbleRef);

            // Bits are cleared for refs that came back null. For example, if all four slots have
            // type 2 and only slot 2 fails, 15 & 0xfd gives 13.
            if (xValRef == null)
            {
                referenceType &= 0xfe;
            }
            if (yValRef == null)
            {
                referenceType &= 0xfd;
            }
            if (bowTiesRef == null)
            {
                referenceType &= 0xfb;
            }
            if (bubbleRef == null)
            {
                referenceType &= 0xf7;
            }

            // The table is created on first use and kept across series. put under an existing
            // seriesId replaces the earlier object.
            if (objectTable == null)
            {
                objectTable = new AttrSet(15);
            }
            objectTable.put(seriesId, seriesInfo);
            // These two values follow the four header counts readHeader appended for this series.
            formatData.add(referenceType);
            formatData.add(seriesId);
        }
    }

    /**
     * 写入数组记录
     */
    private void writeArrayRecord(int idx0, int idx1, int attr, int[] params)
    {
        // params[0] is always stored under -163. When it is 2, params[1] to params[6] must exist
        // because they are read to build the record.
        CellAttrUtil.setIntAttrPair(chartObject, objectId, idx0, idx1, attr, -163, params[0]);
        if (params[0] == 2)
        {
            int objId = 2;
            int arrType = params[1];
            int col = params[2];
            int len = params[3];
            int ele1 = params[4], ele2 = params[5], ele3 = params[6];
            // The marker record (268435490: -163 shown, -162 type, -161 size, -157/-156 colours,
            // -159/-158 their automatic modes), made as ShapeRecordReader makes it from the same
            // MARKERFORMAT values, then set as the attribute's record index.
            int arrayIdx = CellAttrUtil.createAttrRecord(chartObject, objId, arrType, col, len, ele1, ele2, ele3);
            CellAttrUtil.clearAttrByKey(chartObject, objectId, idx0, idx1, attr, arrayIdx);
        }

    }

    /**
     * 写入系列数据
     */
    private void writeSeriesData(boolean b)
    {
        // Mode 0 writes series-level attributes under 655360 and seriesId. Mode 1 writes
        // point-level attributes under 851968 and currentIndex. Mode 2 writes nothing.
        if (mode == 0)
        {
            if (seriesValues == null)
            {
                seriesValues = new IntList(3);
            }
            // The value stored under 16244 is this series' triple number, taken before the append.
            // For example, six entries already present give 2.
            CellAttrUtil.setSubOtherInt(chartObject, objectId, 655360, seriesId, 16244, seriesValues.size() / 3);
            CellAttrUtil.setSubOtherInt(chartObject, objectId, 655360, seriesId, 16242, sheetIndex);
            seriesValues.add(valueStart);
            seriesValues.add(seriesId);
            seriesValues.add(sheetIndex);
            if (valueList == null)
            {
                valueList = new IntList();
            }
            // After the seriesId, each of the three style kinds adds one code. It is -2 when the
            // array is present and its tested field is non-zero, and -1 when that field is zero.
            // When the array is absent, the code is -1 if any series-level block was read and -3
            // if none was.
            valueList.add(seriesId);
            if (invertFlag)
            {
                // A shadowed series block is recorded as 1 under -182.
                CellAttrUtil.clearAttrByKey(chartObject, objectId, 655360, seriesId, -182, 1);
            }
            if (dataFormat != null)
            {
                styleParser.writeLine(655360, seriesId, 72, dataFormat);
                if (dataFormat[0] == 0)
                {
                    valueList.add(-1);
                }
                else
                {
                    valueList.add(-2);
                }
            }
            else if (b)
            {
                valueList.add(-1);
            }
            else
            {
                valueList.add(-3);
            }

            if (axisRefs != null)
            {
                CellAttrUtil.setIntAttrPair(chartObject, objectId, 655360, seriesId, 66, -212, axisRefs[0]);
                styleParser.writeFill(655360, seriesId, 66, axisRefs);

                if (axisRefs[2] == 0)
                {
                    valueList.add(-1);
                }
                else
                {
                    valueList.add(-2);
                }
            }
            else if (b)
            {
                valueList.add(-1);
            }
            else
            {
                valueList.add(-3);
            }

            if (markerRefs != null)
            {
                writeArrayRecord(655360, seriesId, 30, markerRefs);
                if (markerRefs[0] == 0)
                {
                    valueList.add(-1);
                }
                else
                {
                    valueList.add(-2);
                }
            }
            else if (b)
            {
                valueList.add(-1);
            }
            else
            {
                valueList.add(-3);
            }

            // A series block with three style records stores 1, any other non-zero count stores 0,
            // and zero stores nothing.
            if (seriesCount != 0)
            {
                CellAttrUtil.setSubOtherInt(chartObject, objectId, 655360, seriesId, 16397, seriesCount == 3 ? 1 : 0);
            }
        }
        else if (mode == 1)
        {
            // A point that readPointFormat could not place (currentIndex -1) is skipped.
            if (currentIndex != -1)
            {
                // The stored index is the pair number in SheetRecordLoader.pendingFlagSet, which
                // then gains the pair (valueStart, currentIndex).
                CellAttrUtil.setSubOtherInt(chartObject, objectId, 851968, currentIndex, 16235, SheetRecordLoader.pendingFlagSet.size() / 2);
                // The accumulated styleFlags are stored, with bit 64 added when the series block
                // was shadowed.
                CellAttrUtil.clearAttrByKey(chartObject, objectId, 851968, currentIndex, -172, invertFlag ? styleFlags | 64 : styleFlags);
                SheetRecordLoader.pendingFlagSet.add(valueStart);
                SheetRecordLoader.pendingFlagSet.add(currentIndex);
                styleParser.writeLine(851968, currentIndex, 76, dataFormat);
            }
        }
        else if (mode == 2)
        {

        }
    }

    /**
     * 查找外部引用数组
     */
    private int[] lookupRefArray(int index)
    {
        // Returns the external data manager's array for the index, or null.
        int[] result = workBook.getExternDataManagerFC().getRefArray(index);
        if (result != null)
        {
            return result;
        }
        return null;
    }

    /**
     * 读取头部信息
     **/
    private void readHeader()
    {
        // Fresh slots for each series, so data from an earlier series never carries over.
        rawRecords = new byte[4][];
        refTypes = new int[4];

        // Each record body starts with a two-byte length. Seeking to offset plus length afterwards
        // lands on the next opcode however much of the body was read.
        int len = reader.readUShort();
        int offset = reader.getPosition();

        int xType = reader.readUShort();
        reader.skip(2);
        // The counts are read at body offsets 4, 6 and 10, after the type at offset 0, skipping
        // two-byte gaps.
        int xCount = reader.readUShort(), yCount = reader.readUShort();
        reader.skip(2);
        int bubbleCount = reader.readUShort();
        reader.seek(len + offset);
        if (formatData == null)
        {
            formatData = new IntList();
        }
        formatData.add(xType);
        formatData.add(xCount);
        formatData.add(yCount);
        formatData.add(bubbleCount);
    }

    /**
     * 读取数据记录
     **/
    private void readDataRecord()
    {
        int len = reader.readUShort();
        int offset = reader.getPosition();
        // The first byte picks the slot, and values past the four slots make the record be
        // skipped.
        int seriesIx = reader.readUByte();
        int skipPoint;

        if (seriesIx >= rawRecords.length || seriesIx >= refTypes.length)
        {
            reader.seek(len + offset);
            return;
        }

        if (recordVersion == 2)
        {
            // In version 2 only a two-byte position is kept, found after 5 skipped bytes.
            // writeMainSheetRefs decodes it.
            reader.skip(5);
            rawRecords[seriesIx] = new byte[]{(byte)reader.readUByte(), (byte)reader.readUByte()};
        }
        else
        {
            skipPoint = reader.readUByte();
            refTypes[seriesIx] = skipPoint;
            // Ref type 1 sets the slot's flag bit. For example, slot 2 sets bit value 4.
            flags |= refTypes[seriesIx] == 1 ? 1 << seriesIx : 0;
            reader.skip(4);
            int dataLen = reader.readUShort();
            // A zero data length leaves the slot null, which buildRefSeries treats as empty.
            if (dataLen > 0)
            {
                rawRecords[seriesIx] = new byte[dataLen];

                reader.readBytes(rawRecords[seriesIx], 0, dataLen);
            }
        }

        reader.seek(len + offset);
    }

    /**
     * 读取系列标题文字
     */
    private void readSeriesName()
    {
        int len = reader.readUShort();
        int offset = reader.getPosition();
        reader.skip(2);
        // The first byte read is passed as readString's first argument and the next byte as its
        // second.
        int startPoint = reader.readUByte();
        titleText = reader.readString(startPoint, reader.readUByte());
        reader.seek(len + offset);
    }

    /**
     * 写入主表引用
     */
    private void writeMainSheetRefs()
    {
        // Builds the four refs of a version 2 series from the two-byte positions. Each ref runs
        // from its position across the main sheet's used area, ending at startRow or startCol. All
        // four slots must hold two bytes, or the reads below throw.
        SheetRefAttr xValRef, bowTiesRef, yValRef, bubbleRef = null;

        String pre = workBook.getBookName();
        Sheet sheet = (Sheet)chartObject.getMainSheet();
        int sheetId = sheet.getID(); // 获取ID
        // One below the sheet's maximum row and column, used as the far end of each range.
        int startRow = sheet.getMaxRow() - 1;
        int startCol = sheet.getMaxColumn() - 1;

        ObjectLinkAttr sereisInfo = new ObjectLinkAttr(seriesId);
        // Both bytes are read unsigned, low byte first, and the second byte is shifted by 8. For
        // example, {5, 1} gives 5 + 256 = 261.
        int xValStartRow = (rawRecords[0][0] & 0xff) + ((rawRecords[0][1] & 0xff) << 8);

        byte colLow = rawRecords[1][0];
        int xValStartCol = (colLow & 0xff) + ((rawRecords[1][1] & 0xff) << 8);

        int yValStartRow = (rawRecords[2][0] & 0xff) + ((rawRecords[2][1] & 0xff) << 8);
        int yValStartCol = (rawRecords[3][0] & 0xff) + ((rawRecords[3][1] & 0xff) << 8);

        // axisType 1 puts each position in the third and fifth arguments with columns 1 to
        // startCol. Otherwise the position goes in the fourth and sixth with rows 1 to startRow.
        if (axisType == 1)
        {
            xValRef = new SheetRefAttr(pre, sheetId, xValStartCol, 1, xValStartCol, startCol, false);
            bowTiesRef = new SheetRefAttr(pre, sheetId, xValStartRow, 0, xValStartRow, 0, false);
            yValRef = new SheetRefAttr(pre, sheetId, yValStartRow, 1, yValStartRow, startCol, false);

            // A bubble position of 0, or one past the limit, gives no bubble ref.
            if (yValStartCol == 0 || yValStartCol > startRow)
            {
                bubbleRef = null;
            }
            else
            {
                bubbleRef = new SheetRefAttr(pre, sheetId, yValStartCol, 1, yValStartCol, startCol, false);
            }

            if (titleText != null && titleText.length() > 0)
            {
                AutoFill.setCellString(chartObject, sereisInfo, titleText);
            }
        }
        else
        {
            xValRef = new SheetRefAttr(pre, sheetId, 1, xValStartCol, startRow, xValStartCol, false);
            bowTiesRef = new SheetRefAttr(pre, sheetId, 0, xValStartRow, 0, xValStartRow, false);
            yValRef = new SheetRefAttr(pre, sheetId, 1, yValStartRow, startRow, yValStartRow, false);
            if (yValStartCol == 0 || yValStartCol > startCol)
            {
                bubbleRef = null;
            }
            else
            {
                bubbleRef = new SheetRefAttr(pre, sheetId, 1, yValStartCol, startRow, yValStartCol, false);
            }

            if (titleText != null && titleText.length() > 0)
            {
                AutoFill.setCellString(chartObject, sereisInfo, titleText);
            }
        }
        // The refs are passed in the order slot 1, y, x and bubble. No referenceType is written on
        // this path.
        AutoFill.setCorners(chartObject, objectId, sereisInfo, bowTiesRef, yValRef, xValRef, bubbleRef);
        if (objectTable == null)
        {
            objectTable = new AttrSet(15);
        }
        objectTable.put(seriesId, sereisInfo);
    }

    /**
     * 读取图表块
     **/
    private boolean readChartBlock() throws IOException
    {
        // Reads one format block, which is a header record followed by style records up to 4148.
        // When the header's first value is not -1, the block is written at once as a point-level
        // format and the method returns false. When it is -1, the block's styles are kept for the
        // series and the method returns true.
        boolean b = false;
        int val, indexKey, formIndex = 0;
        boolean flag = false;
        int len = reader.readUShort();
        int offset = reader.getPosition();

        val = reader.readShort();
        indexKey = reader.readShort();
        short index = reader.readShort();
        maxIndex = index > maxIndex ? index : maxIndex;
        // Seeks past the header so the loop starts on the first style record.
        reader.seek(len + offset);
        int[] formats = null, fills = null, lines = null;
        short markerIndex = -1;
        int opcode;
        do
        {
            opcode = reader.readUShort();
            switch (opcode)
            {
                case 4198:
                    styleParser.readImageData();
                    fills = styleParser.fillAttrs;
                    break;

                case 4107:
                {
                    // Only the first short of this record is kept, as markerIndex.
                    int dataLength = reader.readUShort();
                    markerIndex = reader.readShort();
                    reader.skip(dataLength - 2);
                }
                break;
                case 4103:
                    // formIndex counts style records: 4103 adds 1, and 4189 adds 1 or 2 depending
                    // on readFlagRecord.
                    ++formIndex;
                    styleParser.readFillAttrs();
                    formats = styleParser.borderAttrs;
                    break;
                case 4106:
                    styleParser.readColorAttrs(false);
                    fills = styleParser.fillAttrs;
                    break;
                case 4105:
                    styleParser.readLineStyle(index);
                    lines = styleParser.lineAttrs;
                    break;
                case 4191:
                {
                    reader.skip(2);
                    short shape = reader.readShort();
                    // Shape values 1, 257 or 513, and 256 or 512, each store a different value
                    // under 16209; other values store nothing.
                    if (shape == 1)
                    {
                        CellAttrUtil.setOtherInt(chartObject, objectId, 196608, 16209, 655360);
                    }
                    else if (shape == 257 || shape == 513)
                    {
                        CellAttrUtil.setOtherInt(chartObject, objectId, 196608, 16209, 720896);
                    }
                    else if (shape == 256 || shape == 512)
                    {
                        CellAttrUtil.setOtherInt(chartObject, objectId, 196608, 16209, 786432);
                    }
                }
                break;
                case 4189:
                    ++formIndex;
                    flag = styleParser.readFlagRecord(reader);
                    if (flag)
                    {
                        ++formIndex;
                    }
                    b = styleParser.shadowed;
                    break;
                default:
                    // Unlisted records, including the 4148 end record, are skipped by their
                    // length.
                    reader.skip(reader.readShort());
            }
        }
        while (opcode != 4148);

        if (val != -1)
        {
            // The key packs the block's index into the high half. For example, index 2 and val 5
            // give 131077.
            int inKey = (index << 16) + val;
            CellAttrUtil.clearAttrByKey(chartObject, objectId, 327680, inKey, -178, b ? 1 : 0);
            styleParser.writeLine(327680, inKey, 74, formats);
            if (fills != null)
            {
                CellAttrUtil.setIntAttrPair(chartObject, objectId, 327680, inKey, 68, -212, fills[0]);
                styleParser.writeFill(327680, inKey, 68, fills);
            }
            if (lines != null)
            {
                writeArrayRecord(327680, inKey, 30, lines);
            }
            if (markerIndex >= 0)
            {
                CellAttrUtil.setSubOtherInt(chartObject, objectId, 327680, inKey, 16426, (int)markerIndex);
            }
        }
        else
        {
            if (markerIndex > -1)
            {
                // The marker index sits in the low half and the block index in the high half;
                // readRecords copies this to currentGroup only in mode 0.
                pendingGroup = markerIndex;
                pendingGroup |= index << 16;
            }
            // These values become the series' valueStart, number and shadow flag, and
            // writeSeriesData uses them after the loop.
            valueStart = indexKey;
            seriesId = index;
            invertFlag = b;
            if (formats != null)
            {
                int num = formats.length;
                dataFormat = new int[num];
                System.arraycopy(formats, 0, dataFormat, 0, num);
            }
            if (fills != null)
            {
                int num = fills.length;
                axisRefs = new int[num];
                System.arraycopy(fills, 0, axisRefs, 0, num);
            }
            if (lines != null)
            {
                int num = lines.length;
                markerRefs = new int[num];
                System.arraycopy(lines, 0, markerRefs, 0, num);
            }
            seriesCount = formIndex;
            return true;
        }
        return false;
    }

    /**
     * 读取点格式
     **/
    private void readPointFormat()
    {
        // Maps the first two bytes to a form type. b1 of 0 gives 2, or 0 when b2 is 1; b1 of 1
        // gives 4, 2 gives 1 and 3 gives 3. b1 of 4 gives 5 and any other value gives 0. Only form
        // type 2 keeps b2 as groupType, and only 5 keeps it as dataType; all others use 2. For
        // example, b1 0 and b2 3 give form 2 with group 3.
        int formType, groupType, dataType;
        double posD, posX, posY;
        int len = reader.readUShort();
        int offset = reader.getPosition();

        byte b1 = reader.readByte();

        byte b2 = reader.readByte();
        if (b1 == 0 && b2 != 1)
        {
            formType = 2;
            groupType = b2;
            dataType = 2;
        }
        else if (b1 == 0 && b2 == 1)
        {
            formType = 0;
            groupType = dataType = 2;
        }
        else if (b1 == 1)
        {
            formType = 4;
            groupType = dataType = 2;
        }
        else if (b1 == 2)
        {
            formType = 1;
            groupType = dataType = 2;
        }
        else if (b1 == 3)
        {
            formType = 3;
            groupType = dataType = 2;
        }
        else if (b1 == 4)
        {
            formType = 5;
            dataType = b2;
            groupType = 2;
        }
        else
        {
            formType = 0;
            groupType = dataType = 2;
        }

        posD = reader.readDouble();
        // Each option byte equal to 1 adds its bit to styleFlags, which mode 1 later writes out.
        if (reader.readByte() == 1)
        {
            styleFlags |= 16;
        }
        if (reader.readByte() == 1)
        {
            styleFlags |= 32;
        }
        posX = reader.readDouble();
        posY = reader.readDouble();
        reader.seek(len + offset);

        // This needs a 0x104A group and at least one stored series triple. It finds the first
        // triple whose valueStart equals groupIndex and takes that triple's seriesId. If none
        // matches, the earlier currentIndex is used.
        if (groupIndex >= 0 && seriesValues != null)
        {
            final int yy = seriesValues.size();
            for (int k = 0; k < yy; k += 3)
            {
                if (seriesValues.get(k) == groupIndex)
                {
                    currentIndex = seriesValues.get(k + 1);
                    break;
                }
            }
            // The key is the found series in the high half plus this seriesId. For example, 1 and
            // 3 give 65539.
            currentIndex = (currentIndex << 16) + seriesId;
            int[] pts = CellAttrUtil.getObjectIndexes(chartObject, objectId);
            IntList list = new IntList();
            int k;

            if (pts == null)
            {
                k = -1;
            }
            else
            {
                k = pts.length - 1;
            }
            for (; k >= 0; k--)
            {
                list.add(pts[k]);
            }

            // 跳过已占用的点编号
            while (list.indexOf(currentIndex) != -1)
            {
                currentIndex++;
            }

            // A NaN position means absent, and it is neither stored nor flagged.
            if (!new Double(posD).isNaN())
            {
                styleFlags |= 4;
                CellAttrUtil.setDoubleAttr(chartObject, objectId, 851968, currentIndex, 142, posD);
            }
            if (titleText != null)
            {
                CellAttrUtil.setSubStringAttr(chartObject, objectId, 851968, currentIndex, 128, titleText);
                // A title toggles bit 8 off the default: 11 ^ 8 = 3. With no title the bit is
                // forced on.
                styleFlags ^= 8;
            }
            else
            {
                styleFlags |= 8;
            }
            CellAttrUtil.clearAttrByKey(chartObject, objectId, 851968, currentIndex, -170, formType);
            // pointCounter numbers points in read order. Neither reset nor clearState clears it,
            // so numbering continues across series.
            CellAttrUtil.clearAttrByKey(chartObject, objectId, 851968, currentIndex, -171, pointCounter);
            pointCounter++;
            if (formType == 2)
            {
                CellAttrUtil.clearAttrByKey(chartObject, objectId, 851968, currentIndex, -167, groupType);
            }
            else if (formType == 5)
            {
                CellAttrUtil.clearAttrByKey(chartObject, objectId, 851968, currentIndex, -168, dataType);
            }

            if (!new Double(posX).isNaN())
            {
                CellAttrUtil.setDoubleAttr(chartObject, objectId, 851968, currentIndex, 141, posX);
            }
            if (!new Double(posY).isNaN())
            {
                CellAttrUtil.setDoubleAttr(chartObject, objectId, 851968, currentIndex, 143, posY);
            }
        }
        else
        {
            // -1 tells writeSeriesData and readDataLabels to skip this point.
            currentIndex = -1; // 当前读取点
        }
    }

    /**
     * 读取数据标签
     **/
    private void readDataLabels() throws IOException
    {
        boolean b;
        int val;
        int selKey;

        // In point mode with no placed point, the whole record is skipped by the style parser.
        if (mode == 1 && currentIndex == -1)
        {
            styleParser.skipRecord(true);
        }
        else
        {
            int len = reader.readUShort();
            int offset = reader.getPosition();
            val = reader.readShort();

            selKey = reader.readUShort();

            reader.seek(len + offset);
            // Bit 0 of the option word is the show flag. In mode 1 it toggles bit 1 of styleFlags,
            // so 11 becomes 10.
            b = (selKey & 1) == 1 ? true : false; // 是否显示值

            if (b)
            {
                if (mode == 1)
                {
                    styleFlags ^= 1;
                }
                else if (mode == 0 && val != -1)
                {
                    CellAttrUtil.clearAttrByKey(chartObject, objectId, 327680, val, -459, 0);
                }
            }

            // Series-level labels add the seriesId and show flag in mode 0. Later lines may add
            // two more values, and readRecords pads to a multiple of four, so each label group is
            // four ints.
            if (val == -1)
            {
                if (rowIndexList == null)
                {
                    rowIndexList = new IntList();
                }
                if (mode == 0)
                {
                    rowIndexList.add(seriesId);
                    rowIndexList.add(b ? 1 : 0);
                }
            }

            // Peeks at the next opcode and steps back two bytes when it is not 4147, leaving the
            // stream on that opcode.
            if (reader.readShort() != 4147)
            {
                reader.seek(reader.getPosition() - 2);
            }
            else
            {
                reader.skip(reader.readUShort());
                boolean flag;
                // A 4133 record is parsed by the shared object reader. Its visibility and
                // attribute index are then stored for the series, the point or the value key.
                if (reader.readUShort() == 4133)
                {
                    SheetRecordLoader.objectReader.parse(10);
                    flag = SheetRecordLoader.objectReader.isStyleVisible(-1);
                    int ti = SheetRecordLoader.objectReader.getAttrIndex();
                    if (mode == 0)
                    {
                        if (val == -1)
                        {
                            rowIndexList.add(flag ? 2 : 0);
                            rowIndexList.add(ti);
                        }
                        else
                        {
                            CellAttrUtil.clearAttrByKey(chartObject, objectId, 524288, val, -183, flag ? 2 : 0);
                            CellAttrUtil.clearAttrByKey(chartObject, objectId, 524288, val, 10, ti);
                        }
                    }
                    else if (mode == 1)
                    {
                        // The label key raises the high half by one and keeps the low byte. For
                        // example, currentIndex 65539 gives 2 and 3, so the key is 131075.
                        int inid = (currentIndex >> 16) + 1;
                        int objId = (inid << 16) + (currentIndex & 255);
                        CellAttrUtil.clearAttrByKey(chartObject, objectId, 524288, objId, 10, ti);
                        if (!flag)
                        {
                            CellAttrUtil.clearAttrByKey(chartObject, objectId, 524288, objId, -183, 0);
                        }
                    }
                }
                else
                {
                    reader.seek(reader.getPosition() - 2);
                }
                // Consumes the next record's opcode, length and body, whatever that record is.
                reader.skip(2);
                reader.skip(reader.readUShort());
            }
        }
    }

    /**
     * 重置单个系列的读取状态
     */
    protected void reset()
    {
        // Clears only one series' state. flags, maxIndex, pointCounter, pendingGroup, seriesCount
        // and the accumulated lists and tables are kept.
        titleText = null;
        rawRecords = null;
        refTypes = null;
        mode = 0;
        groupIndex = -1;
        sheetIndex = 0;
        valueStart = 0;
        seriesId = -1;
        currentIndex = 0;
        styleFlags = 11;
        invertFlag = false;
        dataFormat = null;
        axisRefs = null;
        markerRefs = null;
    }

    /**
     * 读取记录
     **/
    protected void readRecords() throws IOException
    {
        int[] series;

        int val;

        // The header must come first because it allocates the slots that readDataRecord fills.
        readHeader();
        boolean b = false;
        int opcode;
        do
        {
            opcode = reader.readUShort();
            switch (opcode)
            {
                case 0x1006:
                    // OR keeps b true once any series-level block has been read.
                    b |= readChartBlock();
                    break;

                case 0x100D:
                    readSeriesName();
                    break;

                case 0x1043:
                    readDataLabels();
                    if (rowIndexList != null)
                    {
                        // Pads with -1 so each label group takes four ints even when the 4133 part
                        // was missing.
                        while (rowIndexList.size() % 4 != 0)
                        {
                            rowIndexList.add(-1);
                        }
                    }
                    break;

                case 0x1045:
                {
                    int len = reader.readUShort();
                    int offset = reader.getPosition();

                    sheetIndex = reader.readUShort();

                    if (sheetIndex == 0xffff)
                    {
                        sheetIndex = 0;
                    }
                    reader.seek(len + offset);
                    break;
                }

                case 0x104A:
                {
                    int len = reader.readUShort();
                    int offset = reader.getPosition();
                    // A stored 0 becomes -1, which makes readPointFormat skip its point.
                    groupIndex = reader.readUShort() - 1;
                    reader.seek(len + offset);
                    break;
                }

                case 0x104B:
                    mode = 1;
                    readPointFormat();
                    break;

                case 0x1051:
                    readDataRecord();
                    break;

                case 0x105B:
                    // Falls through to default, so the record body is skipped by its length. The
                    // loop ends after 0x1034, whose body is also skipped there.
                    mode = 2;
                    // 记录内容本身仍按默认方式跳过
                default:
                    reader.skip(reader.readUShort());
                    break;
            }
        } while (opcode != 0x1034);
        // currentGroup is updated only for a plain series, so point-format records leave it
        // unchanged.
        if (mode == 0)
        {
            currentGroup = pendingGroup;
        }

        series = (objectTable == null) ? null : objectTable.keys();

        // With no series-level block, the first number from 0 up with no table entry is used, or
        // the table size if none is free. For example, keys {0, 1, 3} give seriesId 2 and
        // valueStart 3.
        if (seriesId < 0)
        {
            // 未指定系列号时取第一个空位
            if (series != null)
            {
                val = series.length;
                for (int k = 0; k < val; k++)
                {
                    if (objectTable.get(k) == null)
                    {
                        seriesId = k;
                        break;
                    }
                }
                if (seriesId < 0)
                {
                    seriesId = val;
                }
                valueStart = objectTable.size();
            }
            else
            {
                seriesId = 0;
                valueStart = 0;
            }
        }
        else if (series != null)
        {
            // 系列号已被占用时改用当前最大号之后的编号
            boolean found = false;
            val = series.length;
            for (int k = 0; k < val; k++)
            {
                if (series[k] == seriesId)
                {
                    found = true;
                    break;
                }
            }
            // A number already in the table is replaced by maxIndex + 1. For example, maxIndex 4
            // gives 5.
            if (found)
            {
                seriesId = maxIndex + 1;
            }
        }

        // Raised before writeSeries stores the object, so getSeriesObjects' scan up to maxIndex
        // reaches every key.
        maxIndex = maxIndex > seriesId ? maxIndex : seriesId;
        if (mode == 0)
        {
            // The position is saved and restored so the stream stays just after the end record.
            int pos = reader.getPosition();
            writeSeries(axisType);
            reader.seek(pos);
        }
        else
        {
            // 移除头部写入的四个值
            int secFileIndex = formatData.size() - 1;
            formatData.removeAt(secFileIndex--);
            formatData.removeAt(secFileIndex--);
            formatData.removeAt(secFileIndex--);
            formatData.removeAt(secFileIndex--);
        }
        writeSeriesData(b);
    }

    /**
     * 取系列对象
     */
    protected ObjectLinkAttr[] getSeriesObjects()
    {
        // Fills the array in key order from 0 to maxIndex, skipping gaps. objectTable must hold at
        // least one series, or this throws.
        ObjectLinkAttr[] result = new ObjectLinkAttr[objectTable.size()];

        int pos = 0;

        for (int i = 0; i <= maxIndex; i++)
        {
            ObjectLinkAttr obj = (ObjectLinkAttr)objectTable.get(i);
            if (obj != null)
            {
                result[pos++] = obj;
            }
        }
        return result;
    }

    /**
     * 取系列值
     */
    protected IntList getSeriesValues()
    {
        return seriesValues;
    }

    /**
     * 取格式数据
     */
    protected IntList getFormatData()
    {
        return formatData;
    }

    /**
     * 取值列表
     */
    protected IntList getValueList()
    {
        return valueList;
    }

    /**
     * 取引用标志集合
     */
    protected int getFlagBits()
    {
        // The shift drops bit 0. For example, flags 50 (slot 1 type 1, bit 4 and bit 5) gives 25.
        return flags >> 1;
    }

    /**
     * 取行索引列表
     */
    protected IntList getRowIndexList()
    {
        return rowIndexList;
    }

    /**
     * 清除所有状态
     */
    protected void clearState()
    {
        // Clears the accumulated table, the series values and the format data. valueList,
        // rowIndexList, flags, maxIndex and pointCounter are kept.
        titleText = null;
        objectTable = null;
        seriesValues = null;
        formatData = null;
        rawRecords = null;
        refTypes = null;
        dataFormat = null;
        axisRefs = null;
        markerRefs = null;
    }

    /**
     * 获取当前组
     */
    protected int getCurrentGroup()
    {
        // Returns -1 until a plain series follows a series block with a marker index. After that
        // it returns the block index in the high half and the marker index in the low half.
        return currentGroup;
    }
}
