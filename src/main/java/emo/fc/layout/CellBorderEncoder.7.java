package emo.fc.layout;

import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.doc.util.ErrorReporter;
import emo.print.PageSetup;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

public class CellBorderEncoder {

    static final int GRID_TYPE_LINECHAR = 3;

    static final int SPRM_TXT_BOLDITALIC = 2050;

    static final int SPRM_TXT_DEL = 2048;

    static final int SPRM_TXT_DEL_ID = 18531;

    static final int SPRM_TXT_DEL_DATE = 26724;

    static final int SPRM_TXT_EMPHMARK = 2108;

    static final int SPRM_TXT_FONTNAME = 27145;

    static final int SPRM_TXT_INS = 2049;

    static final int SPRM_TXT_INS_DATE = 26629;

    static final int SPRM_TXT_INS_END = 10883;

    static final int SPRM_TXT_INS_END_AUTHOR = 51849;

    static final int SPRM_TXT_INS_START = 18436;

    static final int SPRM_TXT_LINECOLOR = 2133;

    static final int SPRM_TXT_LINTTYPE = 2134;

    static final int SPRM_TXT_LOCK = 2165;

    static final int SPRM_TXT_SMALLCAPS = 2054;

    static final int SPRM_TXT_UNDERLINE = 2058;

    static final int SPRM_TXT_UNDERLINE_COLOR = 27139;

    static final int STYLE_LRC = 268435470;

    protected int[] lineOffsets;

    protected int[] sectionPositions;

    private short[] sectionGrid;

    private long position;

    protected int baseOffset;

    protected int depth;

    protected String fontName;

    protected int flags;

    protected float scale;

    protected int count;

    protected boolean bidiFlag;

    protected TextAttributes currentAttrs;

    protected int flagValue;

    protected TextAttributes charAttrs;

    protected TextAttributes auxWriter;

    protected DocElement bodyParagraph;

    private WPDocument document;

    private ClipboardUtil borderWriter;

    private FormulaContext columnLayout;

    private ObjectHandler handler;

    private AttrStyleManager styleManager;

    private int initState;

    private Vector<DocElement> items;

    private IntList codeMapE;

    private Vector<Boolean> flagList;

    protected byte[] tempBuffer;

    private int gridInitState;

    private Vector<DocElement> elements;

    protected byte[] dataBuffer;

    /**
     * Builds a property run in tempBuffer from index 0 and leaves its end offset in depth. depth
     * is 0 when current is null or anything throws, and it is just the fixed prefix when target is
     * null. Modes without a prefix branch, such as 10 or 11, start at offset 0.
     */
    protected void computeEndPosition(TextAttributes target, TextAttributes current, int mode) {
        try {
            if (current == null) {
                depth = 0;
            } else {
                // Every write returns the next free index, so each call must continue from the
                // offset the previous one returned.
                int offset = 0;
                if (mode == 1) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, 0);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 2) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, flags);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_UNDERLINE);
                    offset = writeByte(tempBuffer, offset, 1);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINTTYPE);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 5 || mode == 13) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, flags);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LOCK);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 3) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_BOLDITALIC);
                    offset = writeByte(tempBuffer, offset, 129);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, flags);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_SMALLCAPS);
                    offset = writeByte(tempBuffer, offset, 1);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 6) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_FONTNAME);
                    offset = writeInt16(tempBuffer, offset, getFontIndex(fontName));
                    offset = writeInt16(tempBuffer, offset, count);
                } else if (mode == 7) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, flags);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_EMPHMARK);
                    offset = writeByte(tempBuffer, offset, 129);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                }
                if (target == null) {
                    depth = offset;
                } else {
                    // This local shadows the field of the same name, so the reassignment further
                    // down changes only what writeAttrDiff receives, never the field.
                    TextAttributes currentAttrs = target;
                    boolean preWrite = false;
                    // Mode 10 skips revision marks entirely and writes only the attribute
                    // difference.
                    if (mode != 10) {
                        int[] rids = styleManager.getRevision(target);
                        if (rids != null) {
                            // This local count shadows the field count, which mode 6 writes; the
                            // field is not touched here.
                            int count = styleManager.getRevisionCount(rids);
                            // The deletion and insertion header pairs are written once per run,
                            // before the first revision of their type. After that, each revision
                            // adds only its own id and packed date. first1 lets only the first
                            // type-12 revision write its block; later type-12 revisions add
                            // nothing.
                            boolean first1 = true;
                            boolean first2 = true;
                            boolean first3 = true;
                            // The calendar is created once, on first need, and then reused through
                            // handler for every packed date.
                            if (handler.calendar == null) {
                                handler.calendar = Calendar.getInstance();
                            }
                            for (int i = 0; i < count; i++) {
                                int t = styleManager.getRevisionType(rids, i);
                                long ti = styleManager.getRevisionTime(rids, i);
                                // rids is read with a stride of 4, and ni is the first int of each
                                // group plus 1. For example, rids[8] = 4 at i = 2 gives ni = 5.
                                int ni = rids[i * 4] + 1;
                                if (t == 2) {
                                    if (first2) {
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_DEL);
                                        offset = writeByte(tempBuffer, offset, 129);
                                        first2 = false;
                                    }
                                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_DEL_ID);
                                    offset = writeInt16(tempBuffer, offset, ni);
                                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_DEL_DATE);
                                    offset = writeInt(tempBuffer, offset, SheetFormatUtils.packDateTime(ti, handler.calendar));
                                } else if (t == 1) {
                                    if (first3) {
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS);
                                        offset = writeByte(tempBuffer, offset, 129);
                                        first3 = false;
                                    }
                                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_START);
                                    offset = writeInt16(tempBuffer, offset, ni);
                                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_DATE);
                                    offset = writeInt(tempBuffer, offset, SheetFormatUtils.packDateTime(ti, handler.calendar));
                                } else if (first1 && t == 12) {
                                    int tab_attr = AttrStyleHelper.getAttrIndex(currentAttrs.getOtherAttr(), 16362);
                                    short[] oldTabs = handler.attrStore.lookup(STYLE_LRC, tab_attr);
                                    short[] newTabs = currentAttrs.getAttributes(document);
                                    if (currentAttrs instanceof DocElement) {
                                        int attrID = ((DocElement) currentAttrs).getAttrsID();
                                        newTabs = handler.attrStore.lookup(STYLE_LRC, attrID);
                                    }
                                    short[] changedAttrs = AttrStyleHelper.diffAttributes(newTabs, oldTabs, auxWriter.getAttributes(document), document);
                                    // The old attributes are written only when both the stored set
                                    // and a difference exist. In that case only the difference is
                                    // passed on to writeAttrDiff instead of the whole target.
                                    if (oldTabs != null && changedAttrs != null) {
                                        offset = writeAttrDiff(new AttributeArraySet(oldTabs), current, mode, offset, false);
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_END);
                                        offset = writeByte(tempBuffer, offset, 1);
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_END_AUTHOR);
                                        offset = writeByte(tempBuffer, offset, 7);
                                        offset = writeByte(tempBuffer, offset, 1);
                                        offset = writeInt16(tempBuffer, offset, ni);
                                        offset = writeInt(tempBuffer, offset, SheetFormatUtils.packDateTime(ti, handler.calendar));
                                        currentAttrs = new AttributeArraySet(changedAttrs);
                                        preWrite = true;
                                        first1 = false;
                                    } else {
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_END);
                                        offset = writeByte(tempBuffer, offset, 1);
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_END_AUTHOR);
                                        offset = writeByte(tempBuffer, offset, 7);
                                        offset = writeByte(tempBuffer, offset, 1);
                                        offset = writeInt16(tempBuffer, offset, ni);
                                        offset = writeInt(tempBuffer, offset, SheetFormatUtils.packDateTime(ti, handler.calendar));
                                        preWrite = true;
                                        first1 = false;
                                    }
                                }
                            }
                        }
                    }
                    // preWrite is true only after a type-12 block has been written into the buffer
                    // ahead of the attribute difference.
                    depth = writeAttrDiff(currentAttrs, current, mode, offset, preWrite);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            depth = 0;
        }
    }

    /**
     * The offset parameter is used three ways: as the mode for computeEndPosition, and as the
     * index into sectionPositions and lineOffsets. Both arrays must be longer than offset + 1.
     */
    protected void layoutSection(DocElement element, int offset) throws IOException {
        TextAttributes attr = element.getAttributes();
        short[] attrs = attr.getAttributes(document);
        int direction = styleManager.getTextDirection(attr);
        borderWriter.setTextDirection(direction);
        if (styleManager.getAttribute(attr, 144) >= 0) {
            borderWriter.setPageNumbering(styleManager.getPageNumberSetting(attr));
        }
        if (handler.protectionOn && !styleManager.isSectionProtected(attr)) {
            borderWriter.setUnprotected();
        }
        short[] cm = styleManager.getSectionMargin(attr);
        short[] paper = styleManager.getSectionPaper(attr);
        int margin_direction = styleManager.getMarginDirection(cm);
        borderWriter.setMarginDirection(margin_direction);
        if (styleManager.hasLineNumber(attr)) {
            int line_number_type = 0;
            if (AttrStyleHelper.containsAttribute(attrs, -347)) {
                line_number_type = styleManager.getLineNumberType(attr);
            }
            int step = 1;
            if (AttrStyleHelper.containsAttribute(attrs, -348)) {
                step = styleManager.getLineNumberSpace(attr);
            }
            int offsets = 1;
            if (AttrStyleHelper.containsAttribute(attrs, -350)) {
                offsets = styleManager.getStartLineNumber(attr);
            }
            float start = 0;
            if (AttrStyleHelper.containsAttribute(attrs, -349)) {
                start = styleManager.getLineNumberBetweenText(attr);
            }
            borderWriter.setLineNumbering(line_number_type, step, offsets, start);
        }
        if (AttrStyleHelper.containsAttribute(attrs, -363)) {
            int typenum = styleManager.getSectionType(attr);
            borderWriter.setSectionType(typenum);
        }
        computeEndPosition(attr, SheetFormatUtils.getNoteFlags(element, document), offset);
        float width = styleManager.getPaperWidth(paper);
        float height = styleManager.getPaperHeight(paper);
        int page_type = styleManager.getMultiPageType(document);
        // Page types 3 and 4 always halve the width. Type 2 halves the height when
        // margin_direction is 1 and the width otherwise, so 595 wide becomes 297.5. The halved
        // size is also what findIndex sees.
        if (page_type == 4 || page_type == 3) {
            width = width / 2.0f;
        } else if (page_type == 2) {
            if (margin_direction == 1) {
                height = height / 2.0f;
            } else {
                width = width / 2.0f;
            }
        }
        // Height is passed before width.
        borderWriter.setPageSize(height, width);
        int paper_index = PageSetup.findIndex(width, height);
        if (paper_index == 13) {
            borderWriter.setCustomPaper();
        }
        float left = styleManager.getLeftMargin(cm);
        float right = styleManager.getRightMargin(cm);
        float top = styleManager.getAboveMargin(cm);
        float bottom = styleManager.getBelowMargin(cm);
        borderWriter.setMargins(left, right, top, bottom);
        float binding = styleManager.getBindingLine(cm);
        int bindingIndex = styleManager.getBindingLinePosition(document);
        borderWriter.setGutter(binding);
        columnLayout.setGutterPosition(bindingIndex);
        // Values 2 and 3 are swapped between the style manager and the writer; every other value
        // passes through unchanged.
        int col_align_type = styleManager.getSectionAlignType(attr);
        if (col_align_type == 2) {
            col_align_type = 3;
        } else if (col_align_type == 3) {
            col_align_type = 2;
        }
        borderWriter.setVerticalAlign(col_align_type);
        float header = styleManager.getHeaderSpace(cm);
        float footer = styleManager.getFooterSpace(cm);
        writeColumns(attr);
        boolean differentPage = styleManager.getSectionFirstPage(attr);
        borderWriter.setHeaderFooter(header, footer, differentPage);
        this.sectionGrid = styleManager.getSectionGrid(attr);
        // Used when no character attributes are set. It also feeds the spacing fallback and the
        // clamps below.
        float fontsize = 10.5f;
        if (charAttrs != null) {
            fontsize = styleManager.getFontSize(charAttrs);
        }
        float linespace = fontsize;
        if (AttrStyleHelper.containsAttribute(sectionGrid, -34)) {
            linespace = styleManager.getLineCharSpan(sectionGrid);
        }
        float height2 = styleManager.getPageLineSpan(sectionGrid);
        int grid_type = 1;
        if (AttrStyleHelper.containsAttribute(sectionGrid, -36)) {
            grid_type = styleManager.getGridType(sectionGrid);
        }
        int draft_type = styleManager.getDraftType(attr);
        if (draft_type == 1) {
            grid_type = GRID_TYPE_LINECHAR;
            int row_col_type = styleManager.getDraftRowColumnType(attr);
            float lineExtent;
            float charExtent;
            // Directions other than 0 and 4 swap the line and character axes.
            if (direction != 0 && direction != 4) {
                if (bindingIndex == 1) {
                    charExtent = height - top - bottom - binding;
                    lineExtent = width - left - right;
                } else {
                    charExtent = height - top - bottom;
                    lineExtent = width - left - right - binding;
                }
            } else if (bindingIndex == 1) {
                lineExtent = height - top - bottom - binding;
                charExtent = width - left - right;
            } else {
                lineExtent = height - top - bottom;
                charExtent = width - left - right - binding;
            }
            // Extents are divided into fixed counts of lines by characters. Type 0 gives 10 by 20,
            // type 1 gives 15 by 20, type 3 gives 20 by 25, and any other type gives 20 by 20. For
            // example, a 600 line extent with type 1 gives height2 = 40.
            if (row_col_type == 0) {
                height2 = lineExtent / 10.0f;
                linespace = charExtent / 20.0f;
            } else if (row_col_type == 1) {
                height2 = lineExtent / 15.0f;
                linespace = charExtent / 20.0f;
            } else if (row_col_type == 3) {
                height2 = lineExtent / 20.0f;
                linespace = charExtent / 25.0f;
            } else {
                height2 = lineExtent / 20.0f;
                linespace = charExtent / 20.0f;
            }
        } else if (draft_type == 2) {
            grid_type = 1;
            int row_col_type = styleManager.getDraftRowColumnType(attr);
            float lineExtent;
            // Here the axis comes from margin_direction rather than text direction. Binding is
            // subtracted only from the extent on the side bindingIndex selects. Line spacing stays
            // at the font size; only the line count varies, with 24 for type 3.
            if (margin_direction == 1) {
                if (bindingIndex == 1) {
                    lineExtent = height - top - bottom - binding;
                } else {
                    lineExtent = height - top - bottom;
                }
            } else if (bindingIndex == 1) {
                lineExtent = width - left - right;
            } else {
                lineExtent = width - left - right - binding;
            }
            if (row_col_type == 0) {
                height2 = lineExtent / 10.0f;
                linespace = fontsize;
            } else if (row_col_type == 1) {
                height2 = lineExtent / 15.0f;
                linespace = fontsize;
            } else if (row_col_type == 3) {
                height2 = lineExtent / 24.0f;
                linespace = fontsize;
            } else {
                height2 = lineExtent / 20.0f;
                linespace = fontsize;
            }
        }
        // height2 is kept in (0, 1584]. A non-positive value falls back to 1.36 times the font
        // size, so 10.5 gives 14.28. The cap keeps height2 * 20 at or below 31680 at setDocGrid.
        if (height2 > 1584.0f) {
            height2 = 1584.0f;
        } else if (height2 <= 0) {
            height2 = fontsize * 1.36f;
        }
        // linespace is kept between 0.9 times the font size and 1584. With the default 10.5 the
        // floor is 9.45.
        if (linespace > 1584.0f) {
            linespace = 1584.0f;
        } else if (linespace < 0.9d * fontsize) {
            linespace = 0.9f * fontsize;
        }
        // This matches one exact width, font size and spacing and replaces only that spacing
        // value. Any other input passes through unchanged.
        if (width - left - right - binding == 442.24994f && fontsize == 16 && linespace == 15.7946f) {
            linespace = 15.792725f;
        }
        // height2 is scaled by 20 and truncated, so 14.28 becomes 285.
        borderWriter.setDocGrid(grid_type, linespace, (int) (height2 * 20.0f), fontsize);
        if (styleManager.isNoEndNote(attr)) {
            borderWriter.suppressEndnotes();
        }
        this.applyBorders(attr);
        // The writer size is captured before writeAt. sectionPositions gets the position from
        // before this section, so it records where the section starts; position is a long and is
        // stored truncated to int.
        lineOffsets[offset + 1] = borderWriter.getSize();
        sectionPositions[offset] = (int) position;
        position = borderWriter.writeAt(position);
    }

    /**
     * Reuses an earlier entry at size 5 where possible, otherwise encodes a new one at depth + 6.
     * Only type 0 searches, always from the newest item backward so the latest match wins.
     * Paragraphs carrying attribute 16428 are never matched.
     */
    protected void placeParagraph(DocElement para, int level, int count, int type) {
        // Buffers are set up lazily while initState is 0.
        if (initState == 0) {
            initBuffer(level);
        }
        if (type == 0) {
            if (para == null) {
                // A null paragraph reuses the newest null item. If there is none, depth is set to
                // 0 and a new entry of size 6 is added.
                for (int i = items.size() - 1; i >= 0; i--) {
                    DocElement pEle = items.get(i);
                    if (pEle == null) {
                        addItem(pEle, false, 5, level, count, type, i);
                        return;
                    }
                }
                depth = 0;
            } else {
                boolean hasBookmark = AttrStyleHelper.containsAttribute(para.getOtherAttr(), 16428);
                if (!hasBookmark) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        // codeMapE and flagList are read at the same index as items, so all three
                        // must grow together and stay the same length.
                        if (flagValue != codeMapE.get(i) || bidiFlag != flagList.get(i)) {
                            continue;
                        }
                        DocElement pEle = items.get(i);
                        boolean isSame = sameAttrs(para, pEle);
                        if (isSame) {
                            addItem(pEle, false, 5, level, count, type, i);
                            return;
                        }
                    }
                }
                TextAttributes current = para.getAttributes();
                computeEndPosition(current, currentAttrs, type);
            }
            addItem(para, true, depth + 6, level, count, type, -1);
        } else {
            if (para != null) {
                TextAttributes pa = para.getAttributes();
                computeEndPosition(pa, currentAttrs, type);
            } else {
                computeEndPosition(null, currentAttrs, type);
            }
            addItem(para, true, depth + 6, level, count, type, -1);
        }
    }

    /**
     * Types 11 and 14 always encode a new row at baseOffset + 20. Other types first search
     * elements from the front, so the oldest match wins, and a match is reused at size 17. A null
     * paragraph sets baseOffset to 0, giving size 20.
     */
    protected void placeStyledParagraph(DocElement para, int start, int end, int count, int type) {
        if (gridInitState == 0) {
            initAltBuffer(end);
        }
        if (type == 11) {
            if (para != null) {
                TextAttributes pa = para.getAttributes();
                // encodeCellAttrs returns the start position that the row is added at.
                start = encodeCellAttrs(pa, currentAttrs, type, start);
            } else {
                baseOffset = 0;
            }
            addRow(start, para, true, baseOffset + 20, end, count, type, -1);
        } else if (type == 14) {
            if (para != null) {
                // Type 14 ignores the paragraph's own attributes. It encodes a copy of auxWriter
                // with numbering index, indents, the -325 range, line and before/after spacing and
                // snap-to-grid reset; para only needs to be non-null.
                AttributeArraySet pa = new AttributeArraySet(auxWriter, document);
                styleManager.setBNIndex(pa, -1);
                styleManager.setParaLeftIndent(pa, 0.0F);
                styleManager.setParaRightIndent(pa, 0.0F);
                AttrStyleHelper.removeAttributeRange(pa, -325, 0);
                styleManager.setParaLineSpaceType(pa, 0);
                styleManager.setParaBeforeSpace(pa, 0.0F);
                styleManager.setParaIsBeforeSpaceAuto(pa, false);
                styleManager.setParaAfterSpace(pa, 0.0F);
                styleManager.setParaIsAfterSpaceAuto(pa, false);
                styleManager.setParaSnapToGrid(pa, false);
                start = encodeCellAttrs(pa, currentAttrs, type, start);
            } else {
                baseOffset = 0;
            }
            addRow(start, para, true, baseOffset + 20, end, count, type, -1);
        } else {
            int size = elements.size();
            for (int i = 0; i < size; i++) {
                DocElement pEle = elements.get(i);
                boolean isSame = sameAttrs(para, pEle);
                if (isSame) {
                    addRow(start, pEle, false, 17, end, count, type, i);
                    return;
                }
            }
            if (para != null) {
                TextAttributes pa = para.getAttributes();
                start = encodeCellAttrs(pa, currentAttrs, type, start);
            } else {
                baseOffset = 0;
            }
            addRow(start, para, true, baseOffset + 20, end, count, type, -1);
        }
    }
}
