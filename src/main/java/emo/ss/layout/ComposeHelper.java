/*
 * Edits the rich text of sheet cells. Nearly every sheet-taking method first gets the sheet's
 * document through getSheetDocument and then reads, inserts, removes or restyles a range of
 * offsets in it. Text leaves are edited through their own insert and remove methods, while
 * ComposeElement ranges go through the document model with absolute offsets. mergeParagraphRows
 * and restoreParagraphRows form a pair: the first packs a multi-row element into its first row and
 * returns a packed long, and the second takes that long back. Cell formats (DCellAttr) become text
 * attributes in buildCellFont, which copies only the fields whose has-flags are set.
 */
package emo.ss.layout;

import emo.sheet.AuxSheet;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;

import java.lang.reflect.Array;

/**
 * 单元格富文本（ComposeElement）文档操作工具
 */

public class ComposeHelper {

    /**
     * Passes an empty short array and the given value to the editor's internCell and returns its
     * result; createTextElement uses this to build new Text leaves.
     */
    private static int resolveIndex(AuxSheet sheet, int ei) {
        short[] r = {};
        return sheet.getParent().getEditor().internCell(r, ei);
    }

    /**
     * Returns -1 without locking or changing anything when the element spans one row or fewer.
     * Otherwise it returns the start row's column count in the high 32 bits and the last row in
     * the low 32 bits. For example, 3 columns and end row 5 give (3 << 32) + 5, which
     * restoreParagraphRows unpacks as startCol 3 and endRow 5.
     */
    public static long mergeParagraphRows(ComposeElement composeElement, DocumentModel model) {
        // The row span is inclusive: start 2 and end 4 give a rowCount of 3.
        int rowCount = (int) (composeElement.getEndIndex(model) - composeElement.getStartIndex(model) + 1);
        if (rowCount <= 1)
            return -1;

        // The write lock covers every row move and is released in finally, even if a cast or
        // lookup throws.
        model.writeLock();
        try {
            long composeEndOffset = composeElement.getEndOffset(model);
            AuxSheet auxSheet = composeElement.getSheet();
            int startRow = (int) composeElement.getStartIndex(model);
            int startColCount = DocDoorsKit.getColCount(auxSheet, startRow);

            int endRow = (int) composeElement.getEndIndex(model);
            // baseCol is the next free column in the start row and moves up by one for each
            // element appended there.
            int baseCol = DocDoorsKit.getColCount(auxSheet, startRow);
            // 去掉 paragraph 分割线
            for (int addrEnd=startRow; addrEnd<endRow; addrEnd++) {
                int col = DocDoorsKit.getColCount(auxSheet, addrEnd) - 1;
                Text child = (Text) DocDoorsKit.getElement(auxSheet, addrEnd, col);
                char[] chars = child.copyChars();
                chars[chars.length - 1] = ' ';
            }

            // Each later row's elements, from column 1 on, are appended to the start row. Column 0
            // is skipped, which matches the rows createComposeElement builds, where column 0 holds
            // the paragraph element.
            for (int addrStart=startRow+1; addrStart <= endRow; addrStart++) {
                int col = DocDoorsKit.getColCount(auxSheet, addrStart);
                for (int addrEnd=1; addrEnd<col; addrEnd++) {
                    DocDoorsKit.setData(model, auxSheet, startRow, baseCol, DocDoorsKit.getElement(auxSheet, addrStart, addrEnd));
                    baseCol++;
                }
            }
            // After the copy, the element ends at its start row. The first paragraph's end offset
            // is stretched to the old element end, so one paragraph spans all the text.
            composeElement.setEndRow(startRow);
            ((ParagraphElement) composeElement.getChildOfIndex(model, composeElement.getStartIndex(model))).setEndOffs(composeEndOffset);
            // The cast binds before the shift, so the column count is shifted as a long and cannot
            // wrap. Because endRow is not negative, adding it gives the same bits as OR-ing it.
            return ((long) startColCount << 32) + endRow;
        } finally {
            model.writeUnlock();
        }
    }

    /**
     * Returns the leaf at an absolute offset in the sheet's document.
     */
    public static TextAttributes getLeafElement(Sheet sheet, long docOffset) {
        DocumentModel doc = getSheetDocument(sheet);
        return doc.getLeaf(docOffset);
    }

    /**
     * Starts from a copy of in's attributes and overrides only the fields whose has-flag is set.
     * attrTag decides how style applies: 0 sets the combined bold/italic type, 1 sets only bold, 2
     * sets only italic, and any other value leaves style unchanged.
     */
    private static TextAttributes buildCellFont(Sheet sheet, DCellAttr cellAttr, int attrTag, TextAttributes in) {
        DocumentModel doc = getSheetDocument(sheet);
        AttrStyleManager asm = doc.getAttributeStyleManager();
        AttributeArraySet aas = new AttributeArraySet(in.getAttributes(doc));
        if (cellAttr.hasEnName)
            asm.setLatinName(aas, cellAttr.enname);
        if (cellAttr.hasAsiaName)
            asm.setAsiaName(aas, cellAttr.asianame);
        if (cellAttr.hasStyle) {
            if (attrTag == 0)
                asm.setBoldItalicType(aas, cellAttr.style);
            else if (attrTag == 1)
                asm.setBold(aas, cellAttr.isBold);
            else if (attrTag == 2)
                asm.setItalic(aas, cellAttr.isItalic);
        }
        if (cellAttr.hasSize)
            asm.setFontSize(aas, cellAttr.size);
        if (cellAttr.hasFGround)
            asm.setFontColor(aas, cellAttr.fontColor);
        if (cellAttr.hasUType)
            asm.setUnderlineType(aas, cellAttr.underLineType);
        if (cellAttr.hasUColor)
            asm.setUnderlineColor(aas, cellAttr.underLineColor);
        if (cellAttr.hasDelLine)
            asm.setStrikeType(aas, cellAttr.delLineType);
        if (cellAttr.hasSupSub)
            asm.setScriptType(aas, cellAttr.supSub);
        if (cellAttr.hasFontEffect)
            asm.setDecorateType(aas, cellAttr.fontEffect);
        if (cellAttr.hasCaps)
            asm.setCapsType(aas, cellAttr.caps);
        return aas;
    }

    /**
     * Every helper that takes a Sheet goes through this method, so all of them work on the
     * document of the editor obtained with id 24 from the sheet's aux sheet.
     */
    public static DocumentModel getSheetDocument(Sheet sheet) {
        return ShapeTextObject.getEditor2(sheet.getAuxSheet(), 24).getDocument();
    }

    /**
     * Builds a single-row table holding the paragraph element followed by the children, then
     * allocates it with type 7. For example, two children give a row of three columns.
     */
    public static ComposeElement createComposeElement(Sheet sheet, Text[] children) {
        DocumentModel doc = getSheetDocument(sheet);
        DocElement paragraphElement = MUtilities.createParagraphElement(doc, null, 0, 1);
        DocElement[][] addElement = (DocElement[][]) Array.newInstance(DocElement.class, 1, children.length + 1);
        addElement[0][0] = paragraphElement;
        System.arraycopy(children, 0, addElement[0], 1, children.length);
        return MUtilities.allocateRange(7, doc, doc.getAuxSheet(), addElement);
    }

    /**
     * Each leaf ends with '\r'. For example, "ab" is stored as "ab\r", and a null or empty string
     * gives a leaf holding only '\r'.
     */
    public static Text createTextElement(Sheet sheet, String str) {
        DocumentModel doc = getSheetDocument(sheet);
        if (str != null && str.length() > 0)
            return new Text(resolveIndex((AuxSheet)sheet, 268435470), str + '\r', null, doc);
        return new Text(resolveIndex((AuxSheet)sheet, 268435470), new char[]{'\r'}, null, doc);
    }

    /**
     * For a Text leaf, returns its characters with one trailing '\r' or '\n' dropped. For a
     * ComposeElement, joins the leaves from column 1 of rows start up to, but not including, end,
     * then drops one trailing break. Returns null for other types, for a null sheet, when start
     * equals end, or when no characters were collected.
     */
    public static String getElementText(DocElement docElement) {
        String text;
        if (docElement.getElementType() == 1) {
            char[] chars = ((Text) docElement).copyChars();
            int length = chars.length;
            // Only the last character is checked, and the leaf must hold at least one character;
            // createTextElement guarantees this through the trailing '\r'.
            if (chars[length - 1] == '\r' || chars[length - 1] == '\n') {
                length--;
            }
            text = new String(chars, 0, length);
        } else if (docElement.getType(null) == 2) {
            StringBuffer sb = new StringBuffer();
            int start = ((ComposeElement) docElement).getStartParaRow(null);
            int end = ((ComposeElement) docElement).getEndParaRow(null);
            AuxSheet auxSheet = ((ComposeElement) docElement).getSheet();
            if(start != end && auxSheet != null){
	            for (int addrStart=start; addrStart<end; addrStart++) {
	                int col = DocDoorsKit.getColCount(auxSheet, addrStart);;
	                for (int addrEnd=1; addrEnd<col; addrEnd++) {
	                    Text leafElement = (Text) DocDoorsKit.getData(auxSheet, addrStart, addrEnd);
	                    if (leafElement != null) {
	                        char[] chars = leafElement.copyChars();
	                        sb.append(chars);
	                    }
	                }
	            }
	            int length = sb.length();
	            // An empty buffer yields null rather than "".
	            if (length == 0) {
	                text = null;
	            } else {
	                if (sb.charAt(length - 1) == '\r' || sb.charAt(length - 1) == '\n') {
	                    length--;
	                }
	                text = sb.substring(0, length);
	            }
            }else{
            	text = null;
            }
        } else {
            text = null;
        }
        return text;
    }

    /**
     * Does nothing unless the cell value is a ComposeElement. If it is, paragraph offsets are
     * added starting at the element's start offset.
     */
    public static void addCellParaOffset(Cell cell, AuxSheet sheet) {
        if (cell.getCellValue() instanceof ComposeElement) {
            ComposeElement ce = (ComposeElement) cell.getCellValue();
            DocumentModel doc = ShapeTextObject.getEditor2(sheet.getAuxSheet(), 24).getDocument();
            GUtilities.addParaOffset(doc, ce, ce.getStartOffset(doc));
        }
    }

    /**
     * The range is given as absolute start and end offsets and is passed on as start plus length,
     * with a fixed attribute set replacing the leaf attributes.
     */
    public static void clearAttributes(Sheet sheet, long start, long end) {
        DocumentModel doc = getSheetDocument(sheet);
        doc.setLeafAttributes(start, end - start, new AttributeArraySet(new short[]{-9, 0, 0}));
    }

    public static void setAttributes(Sheet sheet, long start, long end, TextAttributes highlightAtts) {
        DocumentModel doc = getSheetDocument(sheet);
        doc.setLeafAttributes(start, end - start, highlightAtts);
    }

    public static void removeElement(Sheet sheet, DocElement docElement) {
        DocumentModel doc = getSheetDocument(sheet);
        removeLeaf(doc, docElement);
    }

    public static void removeRange(Sheet sheet, DocElement docElement, long start, long end) {
        DocumentModel doc = getSheetDocument(sheet);
        removeRangeIn(doc, docElement, start, end);
    }

    /**
     * start and end are relative to the element and are made absolute by adding its start offset.
     * The attributes of the leaf at the replace start are captured before removal, so the inserted
     * text keeps them; if no leaf is found, null is passed on.
     */
    public static void replaceText(Sheet sheet, DocElement docElement, long start, long end, String str) {
        DocumentModel doc = getSheetDocument(sheet);
        long oStart = docElement.getStartOffset(doc);
        DocElement leaf = doc.getLeaf(oStart + start);
        TextAttributes attrs = leaf == null ? null : leaf.getAttributes();
        removeRange(sheet, docElement, oStart + start, oStart + end);
        insertText(sheet, docElement, start + oStart, str, attrs);
    }

    /**
     * For a Text leaf, start is an index into its characters and atts is ignored. For a
     * ComposeElement, start is an absolute document offset and atts styles the new text. Any other
     * element type is left untouched.
     */
    public static void insertText(Sheet sheet, DocElement docElement, long start, String str, TextAttributes atts) {
        DocumentModel doc = getSheetDocument(sheet);
        if (docElement instanceof Text) {
            ((Text) docElement).insertString((int) start, str.toCharArray());
        } else if (docElement instanceof ComposeElement) {
            doc.insertString(start, str, atts);
        }
    }

    /**
     * Inserts a single apostrophe at the element's start offset.
     */
    public static void insertApostrophe(Sheet sheet, DocElement e, TextAttributes atts) {
        DocumentModel doc = getSheetDocument(sheet);
        long start = e.getStartOffset(doc);
        insertText(sheet, e, start, "'", atts);
    }

    /**
     * Clears only the span of the first leaf, measured from the element start.
     * clearElementAttributes clears the whole element range instead.
     */
    public static void clearElement(Sheet sheet, ComposeElement element) {
        DocumentModel doc = getSheetDocument(sheet);
        long eStartOffset = element.getStartOffset(doc);
        DocElement leaf = doc.getLeaf(eStartOffset);
        long eEndOffset = eStartOffset + leaf.getLength(doc);
        clearAttributes(sheet, eStartOffset, eEndOffset);
    }

    /**
     * Starts from the attributes found at the element start, overlays the cell format with tag 0,
     * and applies the result over the first leaf's span.
     */
    public static void applyCellAttr(Sheet sheet, ComposeElement element, DCellAttr cellAttr) {
        DocumentModel doc = getSheetDocument(sheet);
        TextAttributes leaf = getLeafElement(sheet, element.getStartOffset(doc));
        TextAttributes attrs = buildCellFont(sheet, cellAttr, 0, leaf);
        setElementAttributes(sheet, element, attrs);
    }

    /**
     * Starts from an empty attribute set, so only the flagged fields are set. The result is
     * applied over the element's full start-to-end range.
     */
    public static void applyCellAttrStyle(Sheet sheet, ComposeElement element, DCellAttr cellAttr, int tag) {
        AttributeArraySet aas = new AttributeArraySet();
        TextAttributes attrs = buildCellFont(sheet, cellAttr, tag, aas);
        DocumentModel doc = getSheetDocument(sheet);
        setAttributes(sheet, element.getStartOffset(doc), element.getEndOffset(doc), attrs);
    }

    public static void setElementAttributes(Sheet sheet, ComposeElement element, TextAttributes attributes) {
        DocumentModel doc = getSheetDocument(sheet);
        long eStartOffset = element.getStartOffset(doc);
        DocElement leaf = doc.getLeaf(eStartOffset);
        long eEndOffset = eStartOffset + leaf.getLength(doc);
        setLeafAttributes2(doc, eStartOffset, eEndOffset, attributes);
    }

    public static void setLeafAttributes2(DocumentModel doc, long start, long end, TextAttributes attrs) {
        doc.setLeafAttributes(start, end - start, attrs);
    }

    /**
     * Removes a one-unit range at the leaf's start offset.
     */
    public static void removeLeaf(DocumentModel doc, DocElement leaf) {
        long start = leaf.getStartOffset(doc);
        removeRangeIn(doc, leaf, start, start + 1);
    }

    /**
     * For a Text leaf, start and end are indexes into its characters. For a ComposeElement, they
     * are absolute offsets turned into a length. Other element types are ignored.
     */
    public static void removeRangeIn(DocumentModel doc, DocElement leaf, long start, long end) {
        if (leaf instanceof Text) {
            ((Text) leaf).remove((int) start, (int) end - (int) start);
        } else if (leaf instanceof ComposeElement) {
            doc.remove(start, end - start);
        }
    }

    /**
     * 还原 mergeParagraphRows 返回的值所记录的段落行
     */
    public static void restoreParagraphRows(ComposeElement composeElement, DocumentModel model, long rowRange) {
        // -1, which is returned by a merge of one row or fewer, means there is nothing to restore.
        if (rowRange != -1) {
            model.writeLock();
            // Unpacks the merge result: the low 32 bits give endRow and the high 32 bits give the
            // start row's original column count.
            int endRow = (int) rowRange;
            int startCol = (int) (rowRange >> 32);
            try {
                AuxSheet auxSheet = composeElement.getSheet();
                int startRow = (int) composeElement.getStartIndex(model);
                int colCount = DocDoorsKit.getColCount(auxSheet, startRow);
                // Resets the end row, then replaces the start row's columns from startCol to its
                // end with null. For example, startCol 3 and colCount 7 cover 4 columns.
                composeElement.setEndRow(endRow);
                DocDoorsKit.replace(model, composeElement, auxSheet, startRow, startCol, colCount - startCol, null);

                // 恢复 原 paragraph 分割线
                for (int addrEnd=startRow; addrEnd<endRow; addrEnd++) {
                    int col = DocDoorsKit.getColCount(auxSheet, addrEnd) - 1;
                    Text child = (Text) DocDoorsKit.getElement(auxSheet, addrEnd, col);
                    char[] chars = child.copyChars();
                    chars[chars.length - 1] = '\n';
                }
                ((ParagraphElement) composeElement.getChildOfIndex(model, composeElement.getStartIndex(model)))
                        .setEndOffs(((ParagraphElement) composeElement.getChildOfIndex(model, composeElement.getStartIndex(model) + 1)).getStartOffset());
            } finally {
                model.writeUnlock();
            }
        }
    }

    public static AttrStyleManager getAttributeStyleManager2(Sheet sheet) {
        DocumentModel doc = getSheetDocument(sheet);
        return doc.getAttributeStyleManager();
    }

    /**
     * Clears attributes across the whole element range, not just its first leaf.
     */
    public static void clearElementAttributes(Sheet sheet, ComposeElement element) {
        DocumentModel doc = getSheetDocument(sheet);
        long start = element.getStartOffset(doc);
        long end = element.getEndOffset(doc);
        clearAttributes(sheet, start, end);
    }
}
