package emo.wp.model;

import emo.pg.clipboard.ObjectEditUtils;
import emo.pg.layout.SlideLayoutUtils;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.WPEditUtil;
import java.util.ArrayList;

/**
 * Copy and paste of the text of a document through a clip binder (WPClipItemInfo).
 * <p>
 * A copier (getCopier) copies the text of one edit area: 111 the main text, 102 headers, 103
 * footers, 104 foot notes, 105 end notes. The copied paragraphs and leaves are cloned into the
 * clip binder's copy of the paragraph sheet, one row per copy, and kept as the copy's text roots
 * (WPClipItemInfo.getTextRoots, read back by getRootElements as PageClipUtil.pasteClip reads
 * them); the data the document's handlers keep beside the text follows through WPEditUtil.
 * copyFeatures / pasteFeatures, the paragraph styles through copyParaStyle / pasteParaStyle and
 * the fonts the text uses through handlePanoseObject.
 * <p>
 * Ranges are (offset, length), as the callers pass them (WPDocument.mcopy,
 * PageClipUtil, ClipCopier).
 */
public final class CopyUtility {

    /**
     * The tag of a text root ({kind, tag, sheet id, row, column}). No reader tells the roots apart
     * by it (getRootElements reads kind, sheet, row and column), so it is a key of this class's
     * own, beside PageClipUtil's section tag 995328.
     */
    private static final int TEXT_ROOT_TAG = 995329;

    /** Clone mode of a copy into a clip binder (ClipCopier's copy of cells into its clip). */
    private static final int COPY_MODE = 268435456;

    /** Clone mode of a paste from a clip binder (SlideLayoutUtils.applyPasteStyles' transfer). */
    private static final int PASTE_MODE = 536870912;

    /**
     * The paragraph attributes of the style tables (AttrStyleManager's paragraph ids); a style
     * array holds these and the character ones (ClipboardPaster.isParagraphType reads the list).
     */
    public static final int[] PARA_IDS = {
        AttrStyleManager.FOLLOW_STYLE, AttrStyleManager.PARA_ALIGN, AttrStyleManager.PARA_LEVEL,
        AttrStyleManager.PARA_LEFT, AttrStyleManager.PARA_LEFT_BY_CHAR, AttrStyleManager.PARA_RIGHT,
        AttrStyleManager.PARA_SPECIAL_TYPE, AttrStyleManager.PARA_SPECIAL_VALUE,
        AttrStyleManager.PARA_SPECIAL_BY_CHAR, AttrStyleManager.PARA_BEFORE,
        AttrStyleManager.PARA_BEFORE_BY_CHAR, AttrStyleManager.PARA_AFTER,
        AttrStyleManager.PARA_AFTER_BY_CHAR, AttrStyleManager.PARA_AFTER_AUTO,
        AttrStyleManager.LINE_SPACE_TYPE, AttrStyleManager.LINE_SPACE_VALUE, AttrStyleManager.BN_INDEX,
        AttrStyleManager.BN_LEVEL, AttrStyleManager.HIDE_BN, AttrStyleManager.PARA_ABOVE_BORDER,
        AttrStyleManager.PARA_BELOW_BORDER, AttrStyleManager.PARA_LEFT_BORDER,
        AttrStyleManager.PARA_RIGHT_BORDER, AttrStyleManager.PARA_CENTRE_BORDER,
        AttrStyleManager.PARA_SHADING, AttrStyleManager.TABSET, AttrStyleManager.SAME_PAGE_NEXT,
        AttrStyleManager.NO_NEW_PAGE, AttrStyleManager.SNAP_TO_GRID, AttrStyleManager.COLLAPSE,
        AttrStyleManager.NEED_RAOPAI, AttrStyleManager.PUNCT_OVERFLOW,
        AttrStyleManager.ENGLISH_NEWLINE, AttrStyleManager.CHINESE_ALIGN,
        AttrStyleManager.DELETED_TABSET, AttrStyleManager.WILL_DELETED_TABSET,
        AttrStyleManager.ISOLATED_PARA_CONTROL, AttrStyleManager.NEW_PAGE_BEFORE_PARA,
        AttrStyleManager.NO_LINENUMBER, AttrStyleManager.PARA_BODY_INDEX,
        AttrStyleManager.PARA_IS_BEFORE_SPACE_AUTO, AttrStyleManager.PARA_WORK_TABLE,
        AttrStyleManager.PARA_RIGHT_BY_CHAR, AttrStyleManager.NO_SPACE_BETWEEN_SAME_PARA,
        AttrStyleManager.OBJECT_ALIGN_TYPE
    };

    private CopyUtility() {
    }

    /**
     * The copier of the document's edit area (111 main text, 102 headers, 103 footers, 104 foot
     * notes, 105 end notes).
     */
    public static Copier getCopier(DocumentModel doc, short area) {
        return new Copier(area, 0);
    }

    /**
     * The copier of an area for a kind of range: 3 a whole composite element (a text box's or a
     * cell's text, WPDocument.copy/paste with a ComposeElement), whose closing paragraph mark the
     * copy keeps.
     */
    public static Copier getCopier(DocumentModel doc, short area, int mode) {
        return new Copier(area, mode);
    }

    /**
     * Copies the text of [offset, offset + length) of the main area with all that goes with it
     * (the handlers' data, paragraph styles, fonts): a cell's contents for a table copy
     * (ClipCopier).
     */
    public static WPClipItemInfo fullCopy(DocumentModel doc, long offset, long length, SheetContext binder) {
        WPClipItemInfo info = getCopier(doc, (short) 111).copy(doc, offset, length, binder);
        handlePanoseObjectForCopy(doc.getSysSheet().getParent(), binder, info);
        return info;
    }

    /**
     * Pastes a fullCopy into the range [offset, offset + length) of the document, before the
     * range's closing mark (a table cell's end mark: WpTablePasteOp.fillCell), with the fonts of
     * the copy when it comes from another document.
     */
    public static void fullPaste(DocumentModel doc, long offset, long length, WPClipItemInfo info) {
        handlePanoseObjectForPaste(info.getClipBinder(), doc.getSysSheet().getParent(), info, doc);
        paste(doc, offset, length, info);
    }

    /**
     * Pastes the copy into the element range [offset, offset + length): its text goes before the
     * range's closing paragraph mark.
     */
    public static void paste(DocumentModel doc, long offset, long length, WPClipItemInfo info) {
        long at = length > 0 ? offset + length - 1 : offset;
        getCopier(doc, (short) 111).paste(doc, at, info);
    }

    /**
     * Takes over the styles of a copy from another document before its elements are adjusted:
     * the fonts the copy's styles name (as pasteFeatures does for another document's copy); the
     * attribute memory of the style manager is dropped so the styles are read anew.
     */
    public static void pasteStyle(DocumentModel doc, WPClipItemInfo info) {
        if (info == null) {
            return;
        }
        handlePanoseObjectForPaste(info.getClipBinder(), doc.getSysSheet().getParent(), info, doc);
        doc.getAttributeStyleManager().resetAttrMemory();
    }

    /**
     * Gives the elements (paragraphs and leaves) pasted at offset the paragraph styles of the copy
     * (SlideLayoutUtils.applyPasteStyles, the slides' step for the same lists).
     */
    public static void adjustElements(DocumentModel doc, long offset, DocElement[] elements, WPClipItemInfo info) {
        SlideLayoutUtils.applyPasteStyles(doc, elements, info, offset);
    }

    /**
     * Keeps the paragraph styles the text of [start, start + length) uses in the copy
     * (SlideLayoutUtils.copyStyleList into the copy's clip binder).
     */
    public static void copyParaStyle(DocumentModel doc, long start, long length, WPClipItemInfo info) {
        if (info.getClipBinder() != null && length > 0) {
            SlideLayoutUtils.copyStyleList(info.getClipBinder(), doc, start, length, info);
        }
    }

    /**
     * Gives the text pasted at [start, start + length) the paragraph styles kept by copyParaStyle.
     */
    public static void pasteParaStyle(DocumentModel doc, long start, long length, WPClipItemInfo info) {
        if (info == null || info.getClipBinder() == null || length <= 0) {
            return;
        }
        DocElement[] elements = getElements(doc, start, start + length, null);
        SlideLayoutUtils.applyPasteStyles(doc, elements, info, start);
    }

    /**
     * The paragraphs of a composite element each followed by its leaves, in order (the list
     * SlideLayoutUtils.applyPasteStyles walks: a paragraph's attributes are read before its
     * leaves).
     */
    public static DocElement[] getAllElements(DocElement composite, DocumentModel doc) {
        if (composite == null) {
            return null;
        }
        return getElements(doc, composite.getStartOffset(doc), composite.getEndOffset(doc), null);
    }

    /**
     * The paragraphs over [start, end) each followed by its leaves (ObjectEditUtils.copyParagraphs'
     * walk); starts, when given, gets the start offset of each (a paragraph's own start).
     */
    private static DocElement[] getElements(DocumentModel doc, long start, long end, ArrayList<Long> starts) {
        ArrayList<DocElement> list = new ArrayList<DocElement>();
        long pos = start;
        while (pos < end) {
            DocElement para = doc.getParagraph(pos);
            if (para == null) {
                break;
            }
            list.add(para);
            if (starts != null) {
                starts.add(para.getStartOffset(doc));
            }
            long paraEnd = para.getEndOffset(doc);
            if (paraEnd <= pos) {
                break;
            }
            while (pos < paraEnd && pos < end) {
                DocElement leaf = doc.getLeaf(pos);
                if (leaf == null) {
                    break;
                }
                list.add(leaf);
                if (starts != null) {
                    starts.add(doc.getLeafStartOffset(pos));
                }
                long next = doc.getLeafEndOffset(pos);
                pos = next > pos ? next : paraEnd;
            }
            pos = Math.max(pos, paraEnd);
        }
        return list.toArray(new DocElement[list.size()]);
    }

    /**
     * The paragraph part of a style's attributes (its paragraph ids and its based style).
     */
    public static short[] getParaNormalAttr(short[] attrs, int contentType) {
        return filter(attrs, true);
    }

    /**
     * The character part of a style's attributes (all but the paragraph ids; the based style
     * stays, the callers drop it where the leaf must not name it).
     */
    public static short[] getLeafNormalAttr(short[] attrs, int contentType) {
        return filter(attrs, false);
    }

    /** As getLeafNormalAttr, for a leaf of any content type (ClipboardPaster's font entry). */
    public static short[] getLeafNormalAttr(short[] attrs) {
        return filter(attrs, false);
    }

    /**
     * Whether the attribute array (code, high, low triples) holds a paragraph attribute (one of
     * the paragraph ids the split above uses): WPDocument.msetParagraphAttributes then reports a
     * paragraph change (1024) rather than a plain one (4).
     */
    public static boolean isParagraphAttr(short[] attrs) {
        for (int i = 0; attrs != null && i + 2 < attrs.length; i += 3) {
            if (isParaId(attrs[i])) {
                return true;
            }
        }
        return false;
    }

    private static boolean isParaId(int id) {
        for (int p : PARA_IDS) {
            if (p == id) {
                return true;
            }
        }
        return false;
    }

    /** The entries (code, high, low triples) of attrs that are (para) or are not paragraph ids. */
    private static short[] filter(short[] attrs, boolean para) {
        if (attrs == null) {
            return null;
        }
        short[] out = new short[attrs.length - attrs.length % 3];
        int n = 0;
        for (int i = 0; i + 2 < attrs.length; i += 3) {
            int id = attrs[i];
            boolean keep = id == AttrStyleManager.BASED_STYLE || isParaId(id) == para;
            if (keep) {
                out[n++] = attrs[i];
                out[n++] = attrs[i + 1];
                out[n++] = attrs[i + 2];
            }
        }
        if (n == 0) {
            return null;
        }
        short[] r = new short[n];
        System.arraycopy(out, 0, r, 0, n);
        return r;
    }

    /**
     * Carries the fonts (font families with their panose data, the book's font table) of one book
     * to another (ObjectEditUtils.copyFonts).
     */
    public static void handlePanoseObject(SheetContext from, SheetContext to) {
        if (from != to) {
            ObjectEditUtils.copyFonts(from, to);
        }
    }

    /** A copy takes the fonts of the document's book into the clip binder. */
    public static void handlePanoseObjectForCopy(SheetContext book, SheetContext binder, WPClipItemInfo info) {
        if (info != null) {
            handlePanoseObject(book, binder);
        }
    }

    /**
     * A paste takes the fonts of the clip binder into the document's book when the copy came from
     * another document (info: the first copied group).
     */
    public static void handlePanoseObjectForPaste(SheetContext binder, SheetContext book, WPClipItemInfo info,
            DocumentModel doc) {
        if (info == null || info.getSrcDochashCode() != System.identityHashCode(doc)) {
            handlePanoseObject(binder, book);
        }
    }

    /**
     * The copier of one edit area: copy clones the text of a range into the clip binder (its text
     * roots) and hands the range to the document's handlers; paste inserts those roots at an
     * offset and hands the pasted range to the handlers.
     */
    public static final class Copier {
        private final short area;
        private final int mode;

        Copier(short area, int mode) {
            this.area = area;
            this.mode = mode;
        }

        /**
         * The copy of [offset, offset + length) of the main text: for the main area its text;
         * for a header/footer/note area the composite elements of that area the range holds
         * (IAreaDirector.getAreaCompositeElements), each copied whole as a child.
         */
        public WPClipItemInfo copy(DocumentModel doc, long offset, long length, SheetContext binder) {
            WPClipItemInfo info = new WPClipItemInfo(area, binder, doc);
            if (area == 111 || area == 0) {
                long len = length;
                long areaEnd = doc.getAreaEndOffset(offset);
                // the closing mark of an area stays with the area (as cut keeps it), but not
                // the closing mark of a whole composite element copied as one (mode 3)
                if (mode != 3 && len > 1 && offset + len >= areaEnd) {
                    len = areaEnd - offset - 1;
                }
                copyText(doc, offset, len, info);
                return info;
            }
            IAreaDirector dire = doc.getAreaDirector(area);
            DocElement[] elements = dire == null ? null : dire.getAreaCompositeElements(offset, offset + length);
            for (int i = 0; elements != null && i < elements.length; i++) {
                if (elements[i] == null) {
                    continue;
                }
                WPClipItemInfo child = new WPClipItemInfo(area, binder, doc);
                copyText(doc, elements[i].getStartOffset(doc), elements[i].getLength(doc), child);
                info.appendChild(child);
            }
            return info;
        }

        /**
         * Pastes the copy at offset: the main area's text there; for a header/footer/note area
         * each child into the area's composite elements from the one at offset on, before each
         * one's closing mark (the elements the pasted main text made).
         */
        public void paste(DocumentModel doc, long offset, WPClipItemInfo info) {
            if (info == null) {
                return;
            }
            if (area == 111 || area == 0) {
                pasteText(doc, offset, info);
                return;
            }
            IAreaDirector dire = doc.getAreaDirector(area);
            if (dire == null) {
                return;
            }
            int first = dire.getAreaCompositeElementindex(offset);
            int count = dire.getAreaCompositeElementCount();
            for (int i = 0; i < info.getChildCount() && first >= 0 && first + i < count; i++) {
                DocElement e = dire.getAreaCompositeElement(first + i);
                if (e != null) {
                    pasteText(doc, e.getEndOffset(doc) - 1, info.getChildInfo(i));
                }
            }
        }

        /**
         * Clones the paragraphs and leaves of [offset, offset + length) into the clip binder (one
         * row of its copy of the paragraph sheet; paragraph offsets from 0) as the text roots,
         * then copies the handlers' data of the range.
         */
        private void copyText(DocumentModel doc, long offset, long length, WPClipItemInfo info) {
            SheetContext binder = info.getClipBinder();
            info.setCopyLength(Math.max(0, length));
            if (length <= 0) {
                return;
            }
            info.setText(doc.getTextString(offset, length));
            AuxSheet source = doc.getIterator(offset).getParagraphSheet(offset);
            AuxSheet target = binder == null || source == null ? null : binder.getSheet(source.getID());
            if (target != null) {
                long end = offset + length;
                int row = doc.getIterator(offset).getRangeRow(offset);
                int col = target.getMaxColumn(row, row);
                ArrayList<Integer> list = new ArrayList<Integer>();
                ArrayList<Long> starts = new ArrayList<Long>();
                DocElement[] elements = getElements(doc, offset, end, starts);
                for (int i = 0; i < elements.length; i++) {
                    Object copy = CellOps.cloneCellValue(elements[i], source, -1, target, col, COPY_MODE);
                    if (copy instanceof ParagraphElement) {
                        ParagraphElement p = (ParagraphElement) copy;
                        p.setStartOffs(Math.max(offset, p.getStartOffset()) - offset);
                        p.setEndOffs(Math.min(end, p.getEndOffset()) - offset);
                    } else if (copy instanceof Text) {
                        long ls = starts.get(i);
                        Text t = (Text) copy;
                        int from = (int) Math.max(0, offset - ls);
                        int to = (int) Math.min(t.length(), end - ls);
                        if (from > 0 || to < t.length()) {
                            char[] chars = new char[Math.max(0, to - from)];
                            System.arraycopy(t.getChars(), from, chars, 0, chars.length);
                            t.setText(chars);
                        }
                    } else if (copy == null) {
                        continue;
                    }
                    DocDoorsKit.setData(null, target, row, col, copy);
                    list.add(TEXT_ROOT_TAG);
                    list.add(row);
                    list.add(col);
                    col++;
                }
                info.addTextRoots(WPClipItemInfo.convertCliptoData(list, source.getID(), 0));
            }
            WPEditUtil.copyFeatures(doc, offset, length, info);
        }

        /**
         * Inserts the copy's text roots at offset (cloned into the document's paragraph sheet,
         * paragraph offsets moved there), as PageClipUtil.pasteClip inserts them, then pastes the
         * handlers' data over the inserted range.
         */
        private void pasteText(DocumentModel doc, long offset, WPClipItemInfo info) {
            if (info == null) {
                return;
            }
            long length = info.getCopyLength();
            DocElement[] roots = info.getRootElements(doc, info.getTextRoots());
            if (roots == null || length <= 0) {
                return;
            }
            int[][] rootIds = info.getTextRoots();
            AuxSheet target = doc.getIterator(offset).getParagraphSheet(offset);
            ArrayList<DocElement> elements = new ArrayList<DocElement>();
            for (int i = 0; i < roots.length; i++) {
                if (roots[i] == null) {
                    continue;
                }
                AuxSheet from = info.getClipBinder().getSheet(rootIds[i][2]);
                Object copy = CellOps.cloneCellValue(roots[i], from, -1, target, -1, PASTE_MODE);
                if (copy instanceof ParagraphElement) {
                    ParagraphElement p = (ParagraphElement) copy;
                    p.setStartOffs(p.getStartOffset() + offset);
                    p.setEndOffs(p.getEndOffset() + offset);
                }
                if (copy instanceof DocElement) {
                    elements.add((DocElement) copy);
                }
            }
            WPDocument.DefaultModelEvent event = ((WPDocument) doc).createSpecialEvent(doc, offset, length, 1, 0);
            EditBuffer.STRATEGY.insert(offset, length, elements.toArray(new DocElement[elements.size()]), -2,
                    event);
            doc.getBidiStrategy().insert(doc, offset, length, true);
            WPEditUtil.pasteFeatures(doc, offset, length, info);
        }
    }
}
