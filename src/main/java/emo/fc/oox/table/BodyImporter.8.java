package emo.fc.oox.table;

import emo.common.config.defaults.DefaultConsts;
import emo.constant.model.attr.ElementConsts;
import emo.common.chars.SpecialChars;
import emo.draw.shape.ShapeObject;
import app.fc.DocumentReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.attr.PositionConverter;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.ole.ConvertState;
import emo.fc.ole.EntryInfo;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.CellStyle;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.oox.drawing.DrawingParser;
import emo.fc.vml.FieldInfo;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetTable;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.url.HyperLink;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * OOXML 正文导入器：处理段落、嵌套表格、域、图形与分节
 */
public class BodyImporter implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {

    private WorkerThread worker;
    private SheetContext binder;
    /// 为 true 时段落写入正文 sheet，否则写入单元格 sheet
    private boolean bodyMode;
    /// 已处理的分节数
    private int columnCount;
    /// 单元格属性缓存
    private DCellAttr cellAttr;
    private CellStyle lastBlock;
    /// 当前嵌套表格区域
    private CellRegionState currentFrame;
    /// 待处理的段落组
    private ListState blockStack;
    private java.util.Vector<AttributeArraySet> floatingShapes;
    private boolean hasFloatingPending;
    private FieldInfo fieldState;
    private WorkBook workBook;
    private LibSet libSet;
    /// 当前嵌套层级，0 表示位于正文段落上下文
    private int nestLevel;
    private Sheet sheet;
    private AuxSheet currentAuxSheet;
    protected AuxSheet mainSheet;
    private HyperLink autoshapeFlag;
    private int autoshapeSize;
    /// 绘图读取器，负责处理图片等绘图内容
    private DrawingParser drawingReader;
    private boolean ignoreBreaks;
    private boolean alternateSkip;
    protected AuxSheet cellSink;
    protected WPDocument document;
    protected AttrStyleManager styleManager;
    protected SheetData2 attrContext;
    protected Relationships relations;
    protected Relationships context;
    protected long offset;
    protected long altBaseId;
    protected int blockType;
    protected AttributeSet2 paraAttr;
    protected PositionConverter docBuilder;
    protected WordmlStyleParser attrParser;
    protected NoteImporter noteImporter;
    protected int defaultFontId = 111;
    protected int defaultSectionFlags = 111;
    protected ConvertState blockBuilder = new ConvertState();
    /// 合并相邻文本片段时使用的缓冲区
    private StringBuffer textBuffer = new StringBuffer();
    protected AttributeArraySet charAttr = new AttributeArraySet(DefaultConsts.EMPTY);
    private IntList intList = new IntList();
    private java.util.Vector<Sheet> sheetStack = new java.util.Vector<Sheet>();
    private int auxRowIndex = 251;
    private IntList indexStack = new IntList();
    private java.util.Vector<CellRegionState> regionStack = new java.util.Vector<CellRegionState>();
    private int maxFieldCount = 10000;
    protected long baseFlagsHigh = 0x5000000000000000l;
    protected int auxIndex = defaultSheetIndex;
    SheetTable sheetTable = null;
    protected int headerIndex = 111;
    protected long firstPageOffset = 1152921504606846976l;
    protected int footerIndex = 111;
    protected long footerMask = 2305843009213693952l;
    public OOXReader owner;

    private void finishHeaderFooter() {
        // An open paragraph group is flushed through the same path as a normal paragraph end.
        if (blockStack != null && blockStack.count > 0) {
            ConvertState state = createRowState();
            blockBuilder = state;
            endRuby();
        }
    }

    private void parseDrawing(Element elem1) {
        List items = elem1.content();
        if (items != null) {
            int count = items.size();
            for (int idx = 0; idx < count; idx++) {
                Node child = (Node) items.get(idx);
                // Only element nodes (type 1) are read. Tag names match case-insensitively and map
                // top, left, bottom, right to 0 to 3.
                if (child.getNodeType() != 1) continue;
                String tag = child.getName();
                Element elem2 = (Element) child;
                if ("top".equalsIgnoreCase(tag)) {
                    applyIndent(elem2, 0);
                } else if ("left".equalsIgnoreCase(tag)) {
                    applyIndent(elem2, 1);
                } else if ("bottom".equalsIgnoreCase(tag)) {
                    applyIndent(elem2, 2);
                } else if ("right".equalsIgnoreCase(tag)) {
                    applyIndent(elem2, 3);
                }
            }
        }
    }

    /**
     * 将待处理的段落组写入嵌套表格，或作为浮动图形处理；返回插入的字符数
     */
    private int nextSheetIndex() {
        ConvertState formulaRow = blockBuilder;
        int textLen = totalTextLength(formulaRow);
        blockBuilder = blockStack.items.get(0);
        CellStyle blockStyle = blockBuilder.style;
        AttributeArraySet rowAttrs = (AttributeArraySet) blockBuilder.attrs.clone();
        // The group ends where the current paragraph's text begins. That is offset minus the
        // current paragraph's length, which is added back to offset at the end of this branch.
        blockStack.length = offset - textLen;
        int inserted;
        // A group becomes a nested table only when a position recorded by noteImporter falls
        // inside its range. Every other group takes the floating-shape branch below.
        if (noteImporter.hasPositionInRangeOf(blockStack.offset, blockStack.length)) {
            long end = offset;
            int savedLevel = nestLevel;
            nestLevel = blockStack.items.get(0).level + 1;
            if (workBook == null) {
                workBook = binder.getWorkBook();
                if (workBook == null) {
                    workBook = new WorkBook(binder);
                    binder.setWorkBook(workBook);
                }
            }
            // Save the outer sheet and its row cursor. Every path below pops them again before
            // returning.
            sheetStack.add(sheet);
            indexStack.push(auxRowIndex);
            sheet = workBook.addFTSheet(-1, -1);
            currentAuxSheet = sheet.getAuxSheet();
            // Rows in aux sheets start at 251. Each cell object spans from its start row up to
            // auxRowIndex.
            auxRowIndex = 251;
            sheet.setSaveFlag(false);
            currentAuxSheet.setSaveFlag(false);
            if (libSet == null) {
                libSet = workBook.getLibSet();
            }

            AttributeArraySet paraAttrs = new AttributeArraySet(DefaultConsts.EMPTY);
            SheetTable fb = new SheetTable();
            applyParagraphStyle(rowAttrs, blockStyle, fb, paraAttrs);

            int bX = auxRowIndex;
            IntList valueStack = new IntList();
            int depth = 0;
            int h = 0;
            int dh = 0;
            inserted = 0;
            // Walk the grouped paragraphs in order. A level change pushes or pops a nested frame.
            // cellEnds and rowEnds hold 1-based paragraph counts, so with cellEnds {2, 5} cell 0
            // closes after index 1 and cell 1 after index 4.
            for (int i = 0; i < blockStack.count; i++) {
                blockBuilder = blockStack.items.get(i);
                applyRowState(blockBuilder);

                if (blockBuilder.level > 0 && depth < blockBuilder.level) {
                    // 进入更深一层的嵌套表格
                    int fc = 0;
                    // One level is pushed per pass, so going from depth 0 to level 2 pushes two
                    // frames.
                    while (depth < blockBuilder.level) {
                        sheetStack.add(sheet);
                        indexStack.push(auxRowIndex);
                        valueStack.add(bX);
                        // Remember where the frame being left stood, so its row and cell cursors
                        // resume when it is popped.
                        if (currentFrame != null) {
                            currentFrame.savedRow = h;
                            currentFrame.savedCell = dh;
                        }
                        regionStack.addElement(currentFrame);
                        // The first frame is found by scanning for the region at level depth + 1.
                        // Each later pass takes the region at the index just before the one
                        // removed.
                        if (fc <= 0) {
                            for (; fc < blockStack.regionCount; fc++) {
                                currentFrame = blockStack.regions.get(fc);
                                if (depth + 1 == currentFrame.level) {
                                    blockStack.regions.removeElementAt(fc);
                                    break;
                                }
                            }
                        } else {
                            currentFrame = blockStack.regions.get(fc - 1);
                            fc--;
                            blockStack.regions.removeElementAt(fc);
                        }
                        sheet = currentFrame.sheet;
                        currentAuxSheet = sheet.getAuxSheet();
                        auxRowIndex = 251;
                        h = 0;
                        bX = auxRowIndex;
                        depth++;
                        dh = 0;
                    }
                    depth = blockBuilder.level;
                    nestLevel = depth + 1;

                    sheet.setSaveFlag(false);
                    currentAuxSheet.setSaveFlag(false);

                } else if (depth > blockBuilder.level) {
                    // 退回外层表格
                    depth = blockBuilder.level;
                    nestLevel = depth + 1;

                    sheet.setSaveFlag(true);
                    currentAuxSheet.setSaveFlag(true);

                    sheet = sheetStack.remove(sheetStack.size() - 1);
                    currentAuxSheet = sheet.getAuxSheet();
                    auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
                    bX = valueStack.removeAt(valueStack.size() - 1);

                    // The finished inner table becomes one row object in the outer aux sheet, and
                    // its table is registered with the document.
                    currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, currentFrame.rowObjects);
                    auxRowIndex++;
                    CellMerge.addTable(document, currentFrame.table);
                    currentFrame = regionStack.remove(regionStack.size() - 1);
                    if (currentFrame != null) {
                        h = currentFrame.savedRow;
                        dh = currentFrame.savedCell;
                    } else {
                        dh = 0;
                        h = 0;
                    }
                }
                // Pending fragments are flushed once, on the first paragraph. The inserted
                // characters move the group's end and every later position.
                if (i == 0) {

                    inserted = flushPendingFragments();
                    if (inserted > 0) {
                        shiftPositions(blockStack.offset, offset, inserted + blockStack.offset);
                        blockStack.length += (long) inserted;
                        end += (long) inserted;
                    }
                }

                advance();
                // At depth 0 the paragraph belongs directly to the new sheet, so no cell or row is
                // closed.
                if (depth <= 0) {
                    continue;
                }

                // A cell end is checked before a row end. The cell spans rows bX to auxRowIndex,
                // while a row end takes only the last row.
                if (dh < currentFrame.cellCount && i + 1 == currentFrame.cellEnds.valueAt(dh)) {

                    int objAttrs = styleManager.createElementAttrs(-1, 268435468);

                    ComposeElement compId1 = new ComposeElement(currentAuxSheet, bX, auxRowIndex, objAttrs, (short) 10000);
                    CellMerge.setCellObject2(sheet, h, currentFrame.cellColumns.valueAt(dh), compId1);
                    bX = auxRowIndex;
                    dh++;

                } else if (h < currentFrame.rowCount && i + 1 == currentFrame.rowEnds.valueAt(h)) {

                    int objAttrs = styleManager.createElementAttrs(-1, 268435468);

                    ComposeElement compId1 = new ComposeElement(currentAuxSheet, auxRowIndex - 1, auxRowIndex, objAttrs, (short) 10000);
                    CellMerge.setCellObject2(sheet, h, currentFrame.rowColumns.valueAt(h), compId1);
                    bX = auxRowIndex;
                    h++;

                }
            }
            // If the last paragraph is still nested, close that innermost table and emit one extra
            // row. This adds one character to the group.
            if (blockStack.items.get(blockStack.count - 1).level > 0) {
                nestLevel = blockBuilder.level;
                sheet.setSaveFlag(true);
                currentAuxSheet.setSaveFlag(true);

                sheet = sheetStack.remove(sheetStack.size() - 1);
                currentAuxSheet = sheet.getAuxSheet();
                auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
                valueStack.removeAt(valueStack.size() - 1);

                currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, currentFrame.rowObjects);
                auxRowIndex++;
                CellMerge.addTable(document, currentFrame.table);
                currentFrame = regionStack.remove(regionStack.size() - 1);
                blockBuilder = createRowState();
                advance();
                shiftPositions(blockStack.length, end, blockStack.length + 1L);
                blockStack.length += 1L;
                end += 1L;
            }

            // cellAttr is reused across calls. It is cleared so that only the wrap flags reach
            // cell (0, 0).
            if (cellAttr == null) {
                cellAttr = new DCellAttr();
            } else {
                cellAttr.clear();
            }
            cellAttr.isWrap = true;
            cellAttr.setWrap = true;

            int dcAttrIndex = libSet.getDCAttrIndex(cellAttr);
            Cell fc0 = sheet.getCell(0, 0);
            if (fc0 == null) {
                fc0 = new Cell();
            }
            fc0 = fc0.setAttrIndex(dcAttrIndex);
            sheet.setCell(0, 0, fc0, 512);

            // Column 0 references every row from 251 onward. Column 1 gets the single row appended
            // next.
            int objAttrs = styleManager.createElementAttrs(-1, 268435468);
            ComposeElement compId1 = new ComposeElement(currentAuxSheet, 251, auxRowIndex, objAttrs, (short) 10000);
            CellMerge.setCellObject2(sheet, 0, 0, compId1);

            blockBuilder = createRowState();
            advance();
            shiftPositions(blockStack.length, end, blockStack.length + 1L);
            compId1 = new ComposeElement(currentAuxSheet, auxRowIndex - 1, auxRowIndex, objAttrs, (short) 10000);
            CellMerge.setCellObject2(sheet, 0, 1, compId1);

            int sheetId = sheet.getID();
            fb.setRowFlag(docBuilder.convert(blockStack.offset, true));
            fb.setObjectId(blockStack.offset);
            fb.setSheetIndex(sheetId);
            fb.setStartRow(0);
            fb.setRowCount(0);
            fb.setStartColumn(0);
            fb.setColumnCount(1);

            int newIdx = cellSink.setCellObject(89, fb);
            DocElement p2 = MUtilities.createLeafElementForFC(document, null, ElementConsts.LEAF);
            short[] otherAttrs = p2.getOtherAttr();
            otherAttrs = AttrStyleHelper.putAttribute(otherAttrs, 16048, newIdx);
            p2.setOtherAttr(otherAttrs);
            // Step back to the enclosing level to choose where the paragraph pair goes. Level 0
            // means the body or cell sheet, depending on bodyMode.
            nestLevel--;
            sheet.setSaveFlag(true);
            currentAuxSheet.setSaveFlag(true);

            DocElement[] paraPair = new DocElement[]{
              MUtilities.createParagraphElementForFC(document, paraAttrs, blockStack.offset, bodyMode ? altBaseId : baseFlagsHigh, otherAttrs), p2
            };
            fb.setParagraph(paraPair[0]);
            if (nestLevel == 0) {

                if (bodyMode) {
                    // defaultFontId advances with each body row. endFieldChar compares it with
                    // defaultSectionFlags to tell whether a section holds rows.
                    mainSheet.setSingleRowObjectForFC(defaultFontId, paraPair);
                    defaultFontId++;
                } else {
                    cellSink.setSingleRowObjectForFC(auxIndex, paraPair);
                    auxIndex++;
                }
                // At the top level the saved outer sheet can be null, so only a non-null sheet
                // refreshes currentAuxSheet.
                sheet = sheetStack.remove(sheetStack.size() - 1);
                if (sheet != null) {
                    currentAuxSheet = sheet.getAuxSheet();
                }
                auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
            } else if (nestLevel > 0) {

                sheet = sheetStack.remove(sheetStack.size() - 1);
                currentAuxSheet = sheet.getAuxSheet();
                auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
                currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, paraPair);
                auxRowIndex++;
            }

            CellMerge.addTable(document, fb);
            // Restore the caller's level and re-add the current paragraph's length that was
            // excluded from the group.
            blockStack.reset();
            nestLevel = savedLevel;
            offset += (long) textLen;
        } else {
            // 作为浮动图形处理
            shiftPositions(blockStack.offset, blockStack.length, baseFlagsHigh & -4294967296l);
            shiftPositions(blockStack.length, offset, blockStack.offset);
            offset = offset - (blockStack.length - blockStack.offset);
            // Advance the high word and clear the low word, so each floating group gets its own
            // range. For example, 0x5000000000000000 becomes 0x5000000100000000.
            baseFlagsHigh += 4294967296l;
            baseFlagsHigh = baseFlagsHigh & -4294967296l;
            // A group that ends inside a nested level gets one extra row state appended before the
            // shape is built.
            if (blockStack.items.get(blockStack.count - 1).level > 0) {
                blockBuilder = createRowState();
                blockStack.items.addElement(blockBuilder);
                blockStack.count++;
            }
            if (blockStyle.type != 0) {
                for (int i = 0; i < blockStack.count; i++) {
                    blockBuilder = blockStack.items.get(i);
                    // When the style type is nonzero, alignment type 2 is rewritten as 1 on every
                    // paragraph of the group.
                    if (styleManager.getChineseAlignType(blockBuilder.attrs) == 2) {
                        styleManager.setChineseAlignType(blockBuilder.attrs, 1);
                    }
                }
            }

            ShapeObject dbe = SheetFormatUtils.buildFrameShape(blockStyle, rowAttrs, maxFieldCount, attrContext, document, cellSink, styleManager, styleManager.getTextDirection(attrParser.defaultSection));
            noteImporter.addAnchor(dbe, blockStack);
            hasFloatingPending = true;
            // maxFieldCount starts at 10000 and grows by one per floating shape built.
            maxFieldCount++;

            AttributeArraySet paraAttrs = new AttributeArraySet(DefaultConsts.EMPTY);
            int autoshape = dbe.getAutoshapeIndex();

            if (autoshape > -1) {
                styleManager.setAutoshape(paraAttrs, autoshape);
            }

            if (floatingShapes == null) {
                floatingShapes = new Vector<>();
            }
            floatingShapes.addElement(paraAttrs);
            processSections(blockStack);

            blockStack = new ListState();
            inserted = 0;
        }

        // Restore the paragraph that triggered the flush, so the caller continues with it.
        blockBuilder = formulaRow;
        return inserted;
    }

    private void parseSectionProperties(Element sectProps) {
        attrParser.parseSectionProps(sectProps);
    }

    /**
     * 结束当前段落
     */
    private void endRuby() {
        // The parser's textAdjust flag is cleared after copying, so it does not carry into the
        // next paragraph.
        blockBuilder.level = nestLevel;
        blockBuilder.textAdjust = attrParser.textAdjust;
        attrParser.textAdjust = false;
        // Only block types 0, 2 and 7 group paragraphs. A styled paragraph joins the pending group
        // and returns without advancing.
        if (blockType == 0 || blockType == 2 || blockType == 7) {
            if (blockBuilder.style != null) {
                pushBlockState();
                return;
            }
            if (blockStack != null && blockStack.count > 0) {
                int delta = nextSheetIndex();
                lastBlock = blockBuilder.style;
                // After a flush the current paragraph's text starts delta characters later, so its
                // positions are shifted by delta.
                if (delta > 0) {
                    long end = offset - totalTextLength(blockBuilder) + delta;
                    shiftPositions(end, offset, end + delta);
                }
            }
        }
        advance();
    }

    private void insertLineBreak(Element ele) {
        String breakType = ele.attributeValue("type");
        if ("page".equalsIgnoreCase(breakType)) {
            applyStyleInheritFor(SpecialChars.PAGE_BREAK);
        } else if ("column".equalsIgnoreCase(breakType)) {
            applyStyleInheritFor(SpecialChars.COLUMN_BREAK);
        } else {
            applyStyleInheritFor(SpecialChars.LINE_BREAK);
        }
    }

    /**
     * 同组中宽度相同的连续片段，将调整宽度设为单个宽度乘以片段数
     */
    private void equalizeTextWidths() {
        if (blockBuilder.textAdjust) {
            int sameWidth = 0;
            int groupLen = 0;
            int groupStart = 0;
            int lastId = 0;
            short width = 0;
            // A group id of 0 ends the current group. Consecutive runs with the same id join
            // without a width check. For example, three runs with ids 1, 2, 3 and width 120 each
            // get 360.
            for (int j = 0; j < blockBuilder.runCount; j++) {
                int curId = blockBuilder.runGroups.get(j);
                if (curId != 0) {
                    if (lastId == curId) {
                        groupLen++;
                    } else {
                        AttributeArraySet attrs = blockBuilder.runAttrs.elementAt(j);
                        if (groupLen == 0) {
                            width = styleManager.getTextAdjustWidth(attrs);
                            sameWidth = 1;
                            groupLen = 1;
                            groupStart = j;
                            lastId = curId;
                        } else {
                            short curWidth = styleManager.getTextAdjustWidth(attrs);
                            if (width == curWidth) {
                                groupLen++;
                                sameWidth++;
                            } else {
                                if (groupLen > 1 && sameWidth > 1) {
                                    for (int k = groupStart; k < groupStart + groupLen; k++) {
                                        AttributeArraySet run = blockBuilder.runAttrs.elementAt(k);
                                        styleManager.setTextAdjustWidth(run, (short) (width * sameWidth));
                                    }
                                }
                                sameWidth = 1;
                                groupLen = 1;
                                groupStart = j;
                                width = curWidth;
                            }
                            lastId = curId;
                        }
                    }
                } else {
                    if (groupLen > 1 && sameWidth > 1) {
                        for (int k = groupStart; k < groupStart + groupLen; k++) {
                            AttributeArraySet run = blockBuilder.runAttrs.elementAt(k);
                            styleManager.setTextAdjustWidth(run, (short) (width * sameWidth));
                        }
                    }
                    sameWidth = 0;
                    groupLen = 0;
                    groupStart = 0;
                    lastId = 0;
                    width = 0;
                }
            }
            if (groupLen > 1 && sameWidth > 1) {
                for (int k = groupStart; k < groupStart + groupLen; k++) {
                    AttributeArraySet run = blockBuilder.runAttrs.elementAt(k);
                    styleManager.setTextAdjustWidth(run, (short) (width * sameWidth));
                }
            }
        }
    }

    private void parsePicture(Element elem) {
        // Runs unless both flags are set. Under ignoreBreaks, the first accepted shape sets
        // alternateSkip, so later shapes are skipped.
        if (!ignoreBreaks || !alternateSkip) {
            ObjectCache.getInstance().getObjectByKey(cellSink.getParent().getKey());
            String docPath = owner.getBasePath(true) + "word/document.xml";

            if (drawingReader == null) {
                drawingReader = new DrawingParser(docPath, cellSink, document, relations, noteImporter, owner);
            } else {
                drawingReader.setRelationships(relations);
            }
            ShapeObject shape = drawingReader.createShape(elem);
            // Shapes that could not be built, or that belong to a group, add nothing at this
            // level.
            if (shape == null || shape.getGroup() != null) {
                return;
            }
            if (ignoreBreaks && !alternateSkip) {
                alternateSkip = true;
            }
            boolean b1 = false;
            int shapeType = shape.getType();
            if (blockType == 0 || blockType == 2 || blockType == 7) {
                b1 = true;
            } else if (shapeType != 1 && shapeType != 7 && shape.getWrapStyle() == 6) {
                b1 = true;
            }
            if (b1) {

                noteImporter.addPosition(offset);

                int autoshape = shape.getAutoshapeIndex();
                if (autoshape > -1) {
                    // Only the object mark carries the autoshape attributes. charAttr is put back
                    // so following text does not inherit them.
                    AttributeArraySet charAttrsp = charAttr.copy();
                    styleManager.setAutoshape(charAttr, autoshape);
                    applyFieldFlags(charAttr, SpecialChars.OBJECT_MARK);
                    charAttr = charAttrsp;
                    // The position is taken at offset - 1, the last position written.
                    shape.setOther16311(docBuilder.convert(offset - 1L, true));

                    if (shape.getWrapStyle() == 6 && autoshapeFlag != null) {
                        shape.setAutoshapeIndex(autoshapeSize);
                    }
                }
            }
        }
    }

    /**
     * 合并属性完全相同的相邻文本片段
     */
    private void closeField() {
        int count = blockBuilder.runCount;
        if (count <= 1) return;
        int merged = 0;
        AttributeArraySet previous = blockBuilder.runAttrs.elementAt(0);
        // Runs merge only when both have equal attributes and neither is united, circled, an
        // autoshape or a note. For example, "a", "b", "c" with equal attributes become one run
        // "abc".
        for (int i = 1; i < blockBuilder.runCount; i++) {
            AttributeArraySet current = blockBuilder.runAttrs.elementAt(i);
            if (styleManager.isUnitedChar(previous) || styleManager.getCircledCharStyle(previous) > 0
              || styleManager.isUnitedChar(current) || styleManager.getCircledCharStyle(current) > 0
              || styleManager.getAutoshape(previous) >= 0 || styleManager.getAutoshape(current) >= 0
              || styleManager.getNoteType(previous) != 0 || styleManager.getNoteType(current) != 0
              || !AttrStyleHelper.arraysEqual(previous.getAttributes(document), current.getAttributes(document))
              || !AttrStyleHelper.arraysEqual(previous.getOtherAttr(), current.getOtherAttr())) {
                if (merged != 0) {
                    blockBuilder.runTexts.setElementAt((String) blockBuilder.runTexts.elementAt(i - 1) + textBuffer.toString(), i - 1);
                    textBuffer.setLength(0);
                    merged = 0;
                }
                previous = current;
            } else {
                // Removing the run shifts the next one into index i, so i is decremented to
                // revisit it.
                textBuffer.append(blockBuilder.runTexts.remove(i));
                blockBuilder.runAttrs.remove(i);
                blockBuilder.runCount--;
                i--;
                merged = 1;
            }
        }
        // Text buffered from the final merged runs goes onto the last remaining run.
        if (merged != 0) {
            blockBuilder.runTexts.setElementAt((String) blockBuilder.runTexts.elementAt(blockBuilder.runCount - 1) + textBuffer.toString(), blockBuilder.runCount - 1);
            textBuffer.setLength(0);
        }
    }

    private void parseSimpleField(Element fieldEl) {
        try {
            String instr = fieldEl.attributeValue("instr");
            // A field with no instruction is skipped entirely.
            if (instr == null || instr.length() == 0) {
                return;
            }
            AttributeArraySet savedAttrs = charAttr.copy();
            beginField(false);
            fieldState.start = offset;

            if (handleFieldToken(instr) && isFieldTextVisible()) {
                // Each step starts from a fresh copy of the saved attributes, so field flags do
                // not leak into the field result or into later text.
                charAttr = savedAttrs.copy();
                applyFieldFlags(charAttr, 0);
                appendText(charAttr, instr);
                fieldState.type = 20;
                fieldState.separator = offset;
                charAttr = savedAttrs.copy();
                handleFieldCode(1);
            } else {
                fieldState.instruction = instr;
            }
            charAttr = savedAttrs.copy();
            readChildren(fieldEl);
            charAttr = savedAttrs;
            exitEntry();
        } catch (Exception e1) {
            SheetObjectUtil.printError(e1);
        }
    }

    /**
     * 结束当前分节，并写入该节的页眉与页脚
     */
    private void endFieldChar() {
        if (hasFloatingPending && styleManager.getTextDirection(attrParser.defaultSection) == 1) {
            noteImporter.flushAnchors();
        }
        hasFloatingPending = false;
        // Nothing is written unless body rows were added since the last section.
        if (defaultSectionFlags < defaultFontId) {

            DocElement e = MUtilities.createSectionElement(document, attrParser.defaultSection, defaultSectionFlags, defaultFontId);

            applyElement(e, columnCount, mainSheet);
            defaultSectionFlags = defaultFontId;
            noteImporter.addPosition(attrParser.marginRight);
            attrParser.defaultSection.reset(DefaultConsts.EMPTY);
            setPartMode(2);
            String[] p1;
            if (attrParser.headerParts == null) {
                p1 = null;
            } else {
                p1 = attrParser.headerParts.get(0);
            }
            // Each section owns three header and three footer slots. Section 2, for example, uses
            // columns 6, 7 and 8.
            ComposeElement o = (ComposeElement) mainSheet.getCellObjectForFC(102, columnCount * 3);
            if (o == null) {
                if (p1 == null) {
                    // Placeholder empty rows are written only for the first section when it has no
                    // header of its own.
                    if (columnCount == 0) {

                        emitEmptyRow(true, 102, columnCount * 3);
                        emitEmptyRow(true, 102, columnCount * 3 + 1);
                        emitEmptyRow(true, 102, columnCount * 3 + 2);
                    }
                } else {
                    processHeaderFooters(p1, true, 102, columnCount * 3, false);
                }
            } else {
                if (p1 != null) {

                    // When a slot already holds an object, both indices step back by 3 before the
                    // header is rewritten over it.
                    headerIndex = headerIndex - 3;
                    firstPageOffset = firstPageOffset - 3;
                    updateEditArea(document, mainSheet, 1152921504606846976l);
                    setPartMode(2);
                    processHeaderFooters(p1, true, 102, columnCount * 3, true);
                }
            }

            // The parts are cleared and nulled so the next section does not reuse them.
            if (attrParser.headerParts != null) {
                attrParser.headerParts.clear();
                attrParser.headerParts = null;
            }
            setPartMode(7);
            String[] p2;
            if (attrParser.footerParts == null) {
                p2 = null;
            } else {
                p2 = attrParser.footerParts.get(0);
            }
            o = (ComposeElement) mainSheet.getCellObjectForFC(103, columnCount * 3);
            if (o == null) {
                if (p2 == null) {
                    if (columnCount == 0) {

                        emitEmptyRow(false, 103, columnCount * 3);
                        emitEmptyRow(false, 103, columnCount * 3 + 1);
                        emitEmptyRow(false, 103, columnCount * 3 + 2);
                    }
                } else {
                    processHeaderFooters(p2, false, 103, columnCount * 3, false);
                }
            } else {
                if (p2 != null) {

                    footerIndex = footerIndex - 3;
                    footerMask = footerMask - 3;
                    updateEditArea(document, mainSheet, 2305843009213693952l);
                    setPartMode(7);
                    processHeaderFooters(p2, false, 103, columnCount * 3, true);
                }
            }

            if (attrParser.footerParts != null) {
                attrParser.footerParts.clear();
                attrParser.footerParts = null;
            }
            finishSectionBreak();
            columnCount++;
            setPartMode(0);
        }
    }

    private void parseFieldChar(Element fieldCharEl) {
        try {
            // Unknown field character types are ignored. Errors are printed and not rethrown, so
            // parsing continues.
            String typeStr = fieldCharEl.attributeValue("fldCharType");
            if ("begin".equalsIgnoreCase(typeStr)) {
                beginField(true);

            } else if ("separate".equalsIgnoreCase(typeStr)) {
                writePageRefSwitch();
                enterEntry();

            } else if ("end".equalsIgnoreCase(typeStr)) {
                exitEntry();

            }
        } catch (Exception e1) {
            SheetObjectUtil.printError(e1);
        }
    }

    private void applyFollowStyles() {
        int[] keys = attrParser.paraStyleList.keys();
        String[] entryValues = new String[attrParser.listSize];
        for (int i : keys) {
            EntryInfo entryInfo = (EntryInfo) attrParser.paraStyleList.get(i);
            // 按两个标志位给名称加上 0~3 的前缀
            if (entryInfo.paragraphStyle) {
                if (entryInfo.userDefined) {

                    entryInfo.name = Integer.toString(2) + entryInfo.name;
                } else {
                    entryInfo.name = Integer.toString(0) + entryInfo.name;
                }
            } else {
                if (entryInfo.userDefined) {
                    entryInfo.name = Integer.toString(3) + entryInfo.name;
                } else {
                    entryInfo.name = Integer.toString(1) + entryInfo.name;
                }
            }
            // Keys index entryValues directly, so every key must be below listSize.
            entryValues[i] = entryInfo.name;
            // A follow style that is missing, negative or unknown falls back to the style itself.
            if (entryInfo.followHash != -1) {

                Integer followId = (Integer) attrParser.styleIdByHash.get(entryInfo.followHash);
                if (followId != null && followId.intValue() >= 0 && attrParser.paraStyleList.containsKey(followId.intValue())) {

                    styleManager.setFollowStyle(entryInfo.attrs, followId);
                } else {
                    styleManager.setFollowStyle(entryInfo.attrs, i);
                }
            } else {
                styleManager.setFollowStyle(entryInfo.attrs, i);
            }
            // Style attributes go in column i + 2, because column 0 holds the name array.
            cellSink.setCellObjectForFC(50, i + 2, entryInfo.attrs.getAttributes(document));
        }

        cellSink.setCellObjectForFC(50, 0, entryValues);
        // Values 0 and 10 are always included, each only once.
        if (!intList.contains(0)) {
            intList.add(0);
        }
        if (!intList.contains(10)) {
            intList.add(10);
        }
        mainSheet.setCellObjectForFC(19, 4, intList.toArray());
    }
}
