/*
 * Static helpers for caption text. buildViewString uses findStyledLeaf to locate the first leaf or
 * paragraph whose based style matches a requested type, then turns it into a list or bullet label
 * or into its trimmed text. The other helpers test punctuation, test whether a range exactly spans
 * a table, check selection types, check whether every leaf in a range is revision-hidden, and
 * extract or test single bytes of a long.
 */
package emo.wp.funcs.caption;

import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.editor.selection.FormatToggler;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContext;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities2;

public class TextViewUtils {

    /**
     * long值的byte1，即最低字节
     *
     * @param l 长整型值
     */
    public static byte byte1(long l) {
        // Narrowing keeps the low 8 bits, so 0x1FF gives (byte)0xFF, which is -1.
        return (byte) (int) l;
    }

    /**
     * Position 0 or 2 searches leaves, and any other value searches paragraphs. A len below 1
     * returns an empty string, and no match returns a fixed error message. The table flags choose
     * the label kind in the priority 6, 3, 1, 5, and only flag 3 passes ignore to getListLabel.
     */
    public static String buildViewString(DocumentModel model, long ignore, long starOff, long len, int type, int position, boolean[] table) {
        if (len < 1L) return "";
        AttrStyleManager attrStyleManager = model.getAttributeStyleManager();
        Object[] ele = null;
        boolean isLeaf = false;
        if ((position == 0) || (position == 2)) {
            isLeaf = true;
        }
        // Above this threshold the given range is not searched. The scan runs backwards from
        // starOff to offset 0, then forwards from starOff to the area end.
        if (ignore > 0x5000000000000000L) {
            if (starOff > 0L)
                ele = findStyledLeaf(model, starOff, 0L, type, isLeaf);
            if (ele == null)
                ele = findStyledLeaf(model, starOff, model.getAreaEndOffset(starOff), type, isLeaf);
        } else {
            // table[0]: search the range backwards from its last character
            if (!table[0]) {
                ele = findStyledLeaf(model, starOff, starOff + len, type, isLeaf);
            } else {
                // The backward scan stops once an element starts before starOff.
                ele = findStyledLeaf(model, starOff + len - 1L, starOff, type, isLeaf);
            }
            long vo;
            // Fallback: search backwards from starOff to the document start, then forwards from
            // the range end to the area end. The forward search is skipped when the range already
            // reaches the area end.
            if (ele == null) {
                vo = 0L;
                if (starOff > vo)
                    ele = findStyledLeaf(model, starOff, vo, type, isLeaf);
                if (ele == null) {
                    long areaOff = model.getAreaEndOffset(starOff);
                    if (starOff + len < areaOff)
                        ele = findStyledLeaf(model, starOff + len, areaOff, type, isLeaf);
                }
            }
        }
        if (ele == null) {
            return "错误！文档中没有指定样式的文字。";
        }
        String vs = null;
        if (table[6])
            vs = BulletUtils.getBulletLabel(model, attrStyleManager, (DocElement) ele[3], 1);
        else if (table[3])
            vs = BulletUtils.getListLabel(model, attrStyleManager, (DocElement) ele[3], 4, ignore, table[4]);
        else if (table[1])
            vs = BulletUtils.getListLabel(model, attrStyleManager, (DocElement) ele[3], 5, -1L, table[4]);
        else if (table[5])
            vs = BulletUtils.getListLabel(model, attrStyleManager, (DocElement) ele[3], 6, -1L, table[4]);
        else
            vs = "";
        // For these flags an empty label becomes "0", so the result is never empty.
        if ((table[6]) || (table[3]) || (table[1]) || (table[5])) {
            if ("".equals(vs))
                vs = "0";
        } else {
            // ele[0] and ele[1] hold the boxed start and end offsets, so start 10 and end 25 give
            // a length of 15.
            long vo = ((Long) ele[0]).longValue();
            long vlen = ((Long) ele[1]).longValue() - vo;
            CharSegment cs = MUtilities2.getViewString(model, vo, vlen);
            if (cs != null) {
                vs = cs.toString().trim().replaceAll("", " ").replaceAll("\n|\r", "");
            }
            // Plain text results are cut to at most 256 characters.
            int max = 256;
            if (vs.length() > max)
                vs = vs.substring(0, max);
        }
        return vs;
    }

    /**
     * Only these fourteen ASCII characters count, so any other character, including non-ASCII
     * punctuation, returns false.
     */
    public static boolean isPunctuation(char c) {
        if ((c == ',') || (c == '.') || (c == '/') || (c == '\\') || (c == ';') || (c == ':') || (c == '(') || (c == ')') || (c == '[') || (c == ']') || (c == '{') || (c == '}') || (c == '-') || (c == '|'))
            return true;
        return false;
    }

    /**
     * Returns true only when a table exists at off1, begins exactly at off1, ends exactly at off2,
     * and off1 is not a table blind spot. A null table gives false.
     */
    public static boolean isAtPosition(long off1, long off2, DocumentModel model) {
        SheetView stable = CellMerge.findTableAt(off1, model);
        if ((stable != null) && (off1 == stable.getStartPos()) && (off2 == stable.getEndPos()) && (!GUtilities.isTableBlindSpot(model, off1)))
            return true;
        return false;
    }

    /**
     * Matches six selection type codes returned by FormatToggler.
     */
    static boolean isSpecialCharType(WpEditView view) {
        int type = FormatToggler.getSelectionType(view);
        if ((type == 4) || (type == 3) || (type == 2) || (type == 8) || (type == 9) || (type == 14))
            return true;
        return false;
    }

    /**
     * Walks leaf by leaf from the start of the leaf containing start, advancing by each leaf's
     * length. It returns false at the first leaf not reported hidden. If that leaf start is
     * already at or past end, it returns true without checking anything.
     */
    public static boolean isRangeHidden(DocumentModel model, AttrStyleManager styleManager, long start, long end) {
        long si = model.getLeafStartOffset(start);
        LayoutContext layContext = new LayoutContext();
        // Document attributes are filled into one layout context and reused for every leaf check.
        styleManager.fillDocAttrForView((TextAttributes) model, layContext);
        DocElement ele = null;
        for (; si < end; ) {
            ele = model.getLeaf(si);
            if (!styleManager.isReversionHidden(ele.getAttributes(), model.getParagraph(si), layContext)) {
                return false;
            }
            si += ele.getLength(model);
        }
        return true;
    }

    /**
     * The direction comes from the arguments. When starOff is below end, the scan walks forwards
     * while each element starts before end. Otherwise it walks backwards while each element starts
     * at or after end, so end is inclusive there. Type 10 also matches a based style of
     * Integer.MIN_VALUE. Returns the start offset, end offset, element and paragraph, or null.
     */
    public static Object[] findStyledLeaf(DocumentModel model, long starOff, long end, int type, boolean usingLeaf) {
        boolean right = starOff < end;
        ElementCursor cursor = null;
        if (usingLeaf) {
            cursor = model.getLeafPath(starOff);
        } else {
            cursor = model.getParagraphPath(starOff);
        }
        while ((cursor != null) && (right ? cursor.getStartOffset5() < end : cursor.getStartOffset5() >= end)) {
            DocElement ele = cursor.getChild();
            int styleId = model.getAttributeStyleManager().getBasedStyle(ele.getAttributes());
            if ((styleId == type) || ((type == 10) && (styleId == Integer.MIN_VALUE)))
                return new Object[]{Long.valueOf(cursor.getStartOffset5()), Long.valueOf(cursor.getEndOffset()), ele, model.getParagraph(cursor.getStartOffset5())};
            cursor = right ? cursor.next() : cursor.previous();
        }
        return null;
    }

    /**
     * long值的第8到15位是否为0
     *
     * @param l 长整型值
     */
    public static boolean byte1IsZero(long l) {
        // Example: 0x10034 masks to 0 and gives true, while 0x12034 masks to 0x2000 and gives
        // false.
        return (l & 0xFF00L) == 0;
    }

    /**
     * long值的byte2
     *
     * @param l 长整型值
     */
    public static byte byte2(long l) {
        // Shifting by 16 returns bits 16–23, so 0xAB0000 gives (byte)0xAB.
        return (byte) (int) (l >> 16);
    }

    /**
     * long值的第24到31位是否为0
     *
     * @param l 长整型值
     */
    public static boolean byte3IsZero(long l) {
        // Example: 0x00FFFFFF has no bits set in this range and gives true.
        return (l & 0xFF000000L) == 0;
    }

    /**
     * long值的byte4
     *
     * @param l 长整型值
     */
    public static byte byte4(long l) {
        // Shifting by 32 returns bits 32–39.
        return (byte) (int) (l >> 32);
    }
}
