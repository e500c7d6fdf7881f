package emo.wp.layout;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.border.Attribute2;
import emo.border.BorderFactory;
import emo.border.LineStyle;
import emo.border.PooledBorder;
import emo.ebeans.Theme;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.LayoutHelper;
import emo.text.layout.CharFormat;
import emo.text.layout.CharSpacing;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.model.AttrStyleManager;

import unnamed.Paint2;
import unnamed.Point2D;

/**
 * Static queries over a word view's layout tree: the node, paragraph, page or main unit that holds
 * an offset or a point, a node's bounds in document coordinates, the page rectangles, and the unit
 * conversions the layout works with.
 *
 * The tree hangs under the view's layout helper: its OffsetView holds the content (the body with
 * its pages, each page its paragraphs and runs). A node's x and y are relative to its parent, so
 * document coordinates are the sum over the node and its ancestors. Layout coordinates are
 * unzoomed: callers divide view coordinates by the zoom before asking.
 */
public final class TextLayout {

    /** getPageCount() of a page node (LayoutContainer and ObjectFactory test it before casting). */
    private static final int PAGE_TYPE = 8;

    /**
     * The room a side chain of a layout block (its notes) keeps for its separator line, counted
     * once before the items (LayoutContainer.recalcStartSize/recalcEndSize); the line is drawn a
     * fifth of it away from them. No value for it appears in the code: 12 layout units (a
     * 12-point line at zoom 1).
     */
    public static float separatorSpace = 12.0F;

    private TextLayout() {
    }

    // units

    /**
     * Points to layout units (screen pixels at zoom 1, UnitUtil.pixelScale a point).
     */
    /**
     * Draws count characters of chars at (x, y) (unscaled; the graphics scales them by scale) in
     * the font and format already set on g: spacing is the line piece that spaces the characters
     * (null for free text), offset the first character's index in it, type the text direction (0 horizontal, 1 to 3 the rotated ones),
     * layoutFlags and farEast the line's layout flags, complexTextNumber the document's complex
     * script count and styleFlags the run's character flags (caps, symbol and high-ANSI fonts),
     * which DecoratedGraphics draws each character with. The width given to the tab and
     * emphasis marks is each character's width in font.
     */
    public static void layoutSegment(char[] chars, int count, float x, float y, DecoratedGraphics g,
                                     CompositeFontMetrics font, CharSpacing spacing, int offset, int start, short type,
                                     byte layoutFlags, boolean farEast, int complexTextNumber, int styleFlags,
                                     float scale) {
        if (chars == null || g == null || count <= 0) {
            return;
        }
        int length = Math.min(count, chars.length - start);
        if (length <= 0) {
            return;
        }
        CharFormat format = g.getTextStyle();
        float height = font == null ? 0.0F : font.getHeightFor(format);
        // DecoratedGraphics' character loops draw every character of a call at the one pen point
        // (its own drawChars calls them a character at a time, moving x on by each width): so
        // here each character is drawn on its own, the pen moved on by its width (and the extra
        // the line piece gives it, as measureRun counts it) along the run: down for type 1, up
        // for type 3 (TextRun3 starts those at the run's right / bottom edge), else to the right.
        for (int i = start; i < start + length; i++) {
            float width = font == null ? 0.0F : font.measureChars(chars, i, 1, format, farEast, styleFlags);
            if (spacing != null) {
                width += spacing.getExtraWidth(offset + i);
            }
            g.drawCharsStyled(chars, i, 1, x, y, width, height, type, styleFlags, scale);
            if (type == 1) {
                y += width;
            } else if (type == 3) {
                y -= width;
            } else {
                x += width;
            }
        }
    }

    /**
     * Draws a whole line of characters from (x, y) (layoutSegment over all of chars, from offset 0):
     * the chart labels draw their lines so, with no piece spacing.
     */
    public static void drawText(char[] chars, float x, float y, DecoratedGraphics g, CompositeFontMetrics font,
            CharSpacing spacing, byte type, boolean farEast, int complexTextNumber, byte layoutFlags,
            int styleFlags, float scale) {
        if (chars == null || g == null || font == null) {
            return;
        }
        // The callers give the line's top (each line one font height below the last); the
        // characters stand on its baseline, the font's ascent below it.
        layoutSegment(chars, chars.length, x, y + font.getAscentFor(g.getTextStyle()), g, font, spacing, 0, 0,
                type, layoutFlags, farEast, complexTextNumber, styleFlags, scale);
    }

    /**
     * Lays chars out in lines of at most width (the chart labels' wrap): the result is {the widest
     * line's width, the kept lines' height, then the offsets into chars at which lines 2, 3, ...
     * start, ascending}, the array ColorUtil.wrapText breaks the text by. A line ends at a '\n'
     * (the next starts after it) or where the next character would pass width: after the line's
     * last space when it has one, else before that character (a line keeps at least one). Lines
     * are kept while their height (the format's line height each) fits in height, at least one; a
     * width or height of 0 or less does not bound. compact and flags are passed to each
     * character's measure. styleId, the style id of the font the metrics measure (the callers read
     * it off metrics.getFont()), names that same font, so the widths do not read it.
     */
    public static float[] measureChars(char[] chars, CharFormat format, CompositeFontMetrics metrics, int width,
                                       int height, boolean compact, int flags, int styleId) {
        if (chars == null || metrics == null) {
            return null;
        }
        float lineHeight = metrics.getHeightFor(format);
        java.util.ArrayList<Integer> starts = new java.util.ArrayList<Integer>();
        float widest = 0.0F;
        float lineWidth = 0.0F;
        int lineStart = 0;
        int lastSpace = -1;
        int lines = 1;
        int i = 0;
        while (i < chars.length) {
            char c = chars[i];
            int next = -1;
            if (c == '\n') {
                next = i + 1;
            } else {
                float w = metrics.measureCharAt(c, format, compact, flags);
                if (width > 0 && i > lineStart && lineWidth + w > width) {
                    next = lastSpace >= lineStart ? lastSpace + 1 : i;
                } else {
                    lineWidth += w;
                    if (c == ' ') {
                        lastSpace = i;
                    }
                }
            }
            if (next < 0) {
                i++;
                continue;
            }
            if (next >= chars.length || height > 0 && (lines + 1) * lineHeight > height) {
                // The line breaks before a last character position, or the next line would not
                // fit: the rest stays on this line.
                widest = Math.max(widest, lineWidth);
                lineWidth = -1.0F;
                break;
            }
            // The line ends before next: its width is measured again up to there.
            widest = Math.max(widest, metrics.measureChars(chars, lineStart, lineEndOf(chars, lineStart, next) - lineStart,
                    format, compact, flags));
            starts.add(Integer.valueOf(next));
            lines++;
            lineStart = next;
            lastSpace = -1;
            lineWidth = 0.0F;
            i = next;
        }
        if (lineWidth >= 0.0F) {
            widest = Math.max(widest, lineWidth);
        }
        float[] size = new float[2 + starts.size()];
        size[0] = widest;
        size[1] = lines * lineHeight;
        for (int k = 0; k < starts.size(); k++) {
            size[2 + k] = starts.get(k).intValue();
        }
        return size;
    }

    /** measureChars under the name the pie labels call it by (the same arguments and result). */
    public static float[] measure(char[] chars, CharFormat format, CompositeFontMetrics metrics, int width,
                                  int height, boolean compact, int flags, int styleId) {
        return measureChars(chars, format, metrics, width, height, compact, flags, styleId);
    }

    // The end of the line that runs from start to next: a '\n' ending it is not measured.
    private static int lineEndOf(char[] chars, int start, int next) {
        return next > start && chars[next - 1] == '\n' ? next - 1 : next;
    }

    /**
     * The width of chars in font with format: each character's width, plus the extra width the
     * line piece spacing gives the character at its index (offset + i; compressed punctuation,
     * fit-text regions), stopping once maxWidth is passed. start is where the run begins on the
     * line (y for the rotated directions); script is what the layout context passes beside the
     * direction (TextRun3 its complex-script count, TextRunView its scale), which the widths do not
     * depend on.
     */
    public static float measureRun(char[] chars, CompositeFontMetrics font, CharFormat format, float start,
                                   CharSpacing spacing, int offset, boolean farEast, short type,
                                   float script, float maxWidth, int styleFlags) {
        if (chars == null || font == null) {
            return 0.0F;
        }
        float width = 0.0F;
        for (int i = 0; i < chars.length; i++) {
            width += font.measureChars(chars, i, 1, format, true, styleFlags);
            if (spacing != null) {
                width += spacing.getExtraWidth(offset + i);
            }
            if (width > maxWidth) {
                break;
            }
        }
        return width;
    }

    /**
     * The character boundary a point hits in a run's characters (the hit test of TextRun3.findOffset):
     * the characters stand from start along the run, forward for types 0 and 2 and backward from the
     * far edge for types 1 and 3 (which start at the run's right or bottom edge, as they are drawn),
     * each as wide as measureRun measures it (its width plus the extra the line piece spacing gives
     * it at offset + i). A target inside character i gives i in its first half and i + 1 in its
     * second; before the run 0, past it chars.length. farEast and the complex-script count do not
     * change the widths (measureRun takes them the same way).
     */
    public static int getCharOffset(char[] chars, CompositeFontMetrics font, CharFormat format, float start,
                                    float target, CharSpacing spacing, int offset, short type, boolean farEast,
                                    int complexTextNumber, int styleFlags) {
        if (chars == null || font == null || chars.length == 0) {
            return 0;
        }
        float distance = type == 1 || type == 3 ? start - target : target - start;
        if (!(distance > 0.0F)) {
            return 0;
        }
        float edge = 0.0F;
        for (int i = 0; i < chars.length; i++) {
            float w = font.measureChars(chars, i, 1, format, true, styleFlags);
            if (spacing != null) {
                w += spacing.getExtraWidth(offset + i);
            }
            if (distance < edge + w) {
                return distance < edge + w / 2.0F ? i : i + 1;
            }
            edge += w;
        }
        return chars.length;
    }

    /**
     * measureRun for a horizontal run that starts at x on its line.
     */
    public static float measureWidth(char[] chars, CompositeFontMetrics font, CharFormat format, DocumentModel doc,
                                     LayoutContext context, emo.text.layout.RunAttributes attributes, float x,
                                     CharSpacing spacing, int offset, boolean farEast, short type,
                                     float script, float maxWidth, int styleFlags) {
        return measureRun(chars, font, format, x, spacing, offset, farEast, type, script, maxWidth,
                styleFlags);
    }

    /**
     * Lays a run's characters out on the rest of a line avail wide (the character-level step of the
     * runs' layoutLine: TextRun, TextRunView and TextRun3 call it): the characters are measured as
     * measureRun measures them (each one's width plus the extra the line piece spacing gives it at
     * offset + i) up to the first one that passes avail or ends the line. The run is sized to what
     * was taken: the extent along the line is its width for directions 0/1 and its height for 2/3,
     * the font height the other extent. Returns 0 when all characters fit, 1 when one passes avail
     * (a later run of the line, bit 4 of flags clear, then ends before that character:
     * setIndent2(offset + i), offset being the run's own start; TextRun3 keeps the characters that
     * fit and the line finds the word break at or before them, TextRun and TextRunView empty
     * themselves), 2 when the run ends at a line break ('\u000b', '\n', '\r') and 3 at a
     * page/column/section break ('\f', '\u000e', '\u000f'), as LineLayout tests the line's last
     * character. script, context, params, attributes, doc and styleFlags are what the callers pass
     * beside (the complex-script count or the scale, the layout state); the widths depend on
     * styleFlags alone of them. With bit 4 set a run that overflows keeps at least its first
     * character's width.
     */
    public static int layoutChars(char[] chars, CompositeFontMetrics font, CharFormat format, float avail,
                                  CharSpacing spacing, int offset, boolean farEast, float script,
                                  emo.text.layout.StyledRun run, int flags, LayoutContext context,
                                  LayoutParams params, emo.text.layout.RunAttributes attributes,
                                  DocumentModel doc, int styleFlags) {
        if (chars == null || font == null) {
            return 0;
        }
        int status = 0;
        float width = 0.0F;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '\u000b' || c == '\n' || c == '\r') {
                status = 2;
                break;
            }
            if (c == '\f' || c == '\u000e' || c == '\u000f') {
                status = 3;
                break;
            }
            float w = font.measureChars(chars, i, 1, format, true, styleFlags);
            if (spacing != null) {
                w += spacing.getExtraWidth(offset + i);
            }
            if (width + w > avail) {
                status = 1;
                if (i == 0 && LineLayout.isBitSet(flags, 4)) {
                    width = w;
                } else if (run != null && !LineLayout.isBitSet(flags, 4)) {
                    run.setIndent2(offset + i);
                }
                break;
            }
            width += w;
        }
        if (run != null) {
            float height = font.getHeightFor(format);
            byte direction = run.getDirection();
            if (direction == 2 || direction == 3) {
                run.setBoundsHeight(width);
                run.setBoundsWidth(height);
            } else {
                run.setBoundsWidth(width);
                run.setBoundsHeight(height);
            }
        }
        return status;
    }

    /**
     * The page (layout unit, page kind 8 or 48) that holds the run: the walk up the parents that
     * PageNumberFormatter.findPageNode makes before it looks at header/footer anchors; null when
     * the run is not on a page.
     */
    public static LayoutUnit findNextMark(TextRun run) {
        while (run != null) {
            int kind = run.getPageCount();
            if (kind == 8 || kind == 48) {
                return (LayoutUnit) run;
            }
            run = run.getParent();
        }
        return null;
    }

    /**
     * The text of a page-number run in mode 2 (TextRun.updateText): the number in the run's
     * numbering type (its field's, FieldParser's number formats; -1, none, reads as 0, plain
     * digits, as PageNumberFormatter.formatNumber does), without the section's page-number
     * setting (no chapter prefix). The run is not read.
     */
    public static char[] getNumberText(emo.wp.layout.TextRun run, int numberingType, int number) {
        return emo.wp.funcs.field2.FieldParser.formatNumber(numberingType == -1 ? 0 : numberingType, number)
                .toCharArray();
    }

    public static float toLayoutUnits(float points) {
        return points * UnitUtil.pixelScale;
    }

    /**
     * Model lengths in points (insets, spacing, margins) to layout pixels.
     */
    public static float scaleByDensity(float points) {
        return points * UnitUtil.pixelScale;
    }

    public static float convertUnit(float points) {
        return points * UnitUtil.pixelScale;
    }

    public static float toPixels(float points) {
        return points * UnitUtil.pixelScale;
    }

    public static double toPixel(float points) {
        return points * UnitUtil.pixelScale;
    }

    /**
     * Layout pixels back to points: the inverse of convertUnit.
     */
    public static float convertWidth(float pixels) {
        return pixels / UnitUtil.pixelScale;
    }

    /**
     * value bounded to [min, max].
     */
    public static float clamp(float min, float max, float value) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    /**
     * Compares two lengths at twip precision (a twentieth of a point, rounded). The op codes are the
     * layout's comparison codes (as ParagraphLayout4.compareFloats): 1 a &lt; b, 2 a &lt;= b, 3 a == b,
     * 4 a &gt; b, 5 a &gt;= b, 6 a != b; any other code yields false.
     */
    public static boolean compareTwips(float a, float b, int op) {
        int ta = UnitUtil.roundToTwips(a);
        int tb = UnitUtil.roundToTwips(b);
        switch (op) {
            case 1:
                return ta < tb;
            case 2:
                return ta <= tb;
            case 3:
                return ta == tb;
            case 4:
                return ta > tb;
            case 5:
                return ta >= tb;
            case 6:
                return ta != tb;
            default:
                return false;
        }
    }

    /**
     * Letters, digits, punctuation and symbols print; controls, format characters and unassigned
     * code points do not.
     */
    public static boolean isPrintable(char ch) {
        if (Character.isISOControl(ch)) {
            return false;
        }
        int type = Character.getType(ch);
        return type != Character.FORMAT && type != Character.UNASSIGNED && type != Character.SURROGATE
                && type != Character.PRIVATE_USE;
    }

    // character units (indents "by characters")

    /**
     * The width of one character at an offset, in points: the section's horizontal grid pitch
     * where the section has a character grid, else the default font size.
     */
    public static float getCharUnit(DocumentModel doc, long offset) {
        if (doc == null) {
            return AttrStyleManager.getFontSize(null);
        }
        DocElement section = doc.getSection(offset);
        float pitch = section == null ? 0f
                : AttrStyleManager.getGridHorizontalSpace(section.getAttributes(), null);
        return pitch > 0f ? pitch : AttrStyleManager.getFontSize(null);
    }

    public static float getSectionCharSpacing(DocumentModel doc, long offset) {
        return getCharUnit(doc, offset);
    }

    public static float getLeftIndentUnit(DocumentModel doc, long offset) {
        return getCharUnit(doc, offset);
    }

    public static float getSpecialIndentUnit(DocumentModel doc, long offset) {
        return getCharUnit(doc, offset);
    }

    public static float getLeading(DocumentModel doc, long offset) {
        return getCharUnit(doc, offset);
    }

    /**
     * Whether a paragraph is hidden in the view of ctx (hidden text the view does not show).
     */
    public static boolean isHiddenInView(DocumentModel doc, AttrStyleManager styles, LayoutContext ctx,
            LayoutParams params, DocElement paragraph) {
        return paragraph != null && AttrStyleManager.isHiddenForView(paragraph.getAttributes(), null, ctx, false);
    }

    /**
     * Whether the view of ctx hides all of start..end (a paragraph's text with its mark): every leaf
     * is hidden text the view does not show or a deleted revision it does not show, as
     * TextViewUtils.isRangeHidden walks the leaves (here with the pass's own context). paraAttrs
     * (the paragraph's view attributes) and cellStart (the start of the cell being measured) are
     * passed by the table cell's measure (ParagraphLayout) and not needed for the test.
     */
    public static boolean isHiddenRange(DocumentModel doc, AttrStyleManager styles, LayoutContext ctx,
            RunAttributes paraAttrs, long start, long end, long cellStart) {
        if (doc == null || end <= start) {
            return false;
        }
        DocElement paragraph = doc.getParagraph(start);
        TextAttributes paraStyle = paragraph == null ? null : paragraph.getAttributes();
        long offset = doc.getLeafStartOffset(start);
        while (offset < end) {
            DocElement leaf = doc.getLeaf(offset);
            if (leaf == null) {
                return false;
            }
            if (!AttrStyleManager.isHiddenForView(leaf.getAttributes(), paraStyle, ctx, false)
                    && !AttrStyleManager.isReversionHidden(leaf.getAttributes(), paraStyle, ctx)) {
                return false;
            }
            long length = leaf.getLength(doc);
            if (length <= 0) {
                return false;
            }
            offset += length;
        }
        return true;
    }

    /**
     * The border round a run's characters (the character border, AttrStyleManager.getCharBorder: one
     * line on all four sides, with its shadow and its distances from the text), built as ParaLayout
     * builds paragraph borders: BorderFactory lines and corners in a pooled PooledBorder. Null where
     * the characters have none; the run holds the border and disposes of it.
     */
    public static Attribute2 buildCharBorder(DocumentModel doc, DocElement elem, TextRun run) {
        if (doc == null || elem == null) {
            return null;
        }
        short[] border = AttrStyleManager.getCharBorder(elem.getAttributes());
        int type = border == null ? -1 : AttrStyleManager.getBorderLineType(border);
        if (type <= 0) {
            return null;
        }
        Color color = AttrStyleManager.getBorderColor(border);
        LineStyle line = BorderFactory.createLine(type, color == null ? Theme.borderColor : color,
                AttrStyleManager.getBorderWidth(border) * UnitUtil.pixelScale);
        if (line == null) {
            return null;
        }
        PooledBorder frame = PooledBorder.obtain();
        frame.setSides(line, line, line, line);
        frame.setKey(java.nio.ShortBuffer.wrap(border.clone()));
        frame.configure(AttrStyleManager.getBorderHasShadow(border),
                AttrStyleManager.getBorderDistanceLeft(border, true) * UnitUtil.pixelScale,
                AttrStyleManager.getBorderDistanceTop(border, true) * UnitUtil.pixelScale,
                AttrStyleManager.getBorderDistanceRight(border, true) * UnitUtil.pixelScale,
                AttrStyleManager.getBorderDistanceBottom(border, true) * UnitUtil.pixelScale);
        // corners clockwise from the top left, each joining the two sides that meet there
        frame.setCorners(BorderFactory.createCorner(null, line, line, null),
                BorderFactory.createCorner(null, null, line, line),
                BorderFactory.createCorner(line, null, null, line),
                BorderFactory.createCorner(line, line, null, null));
        return frame;
    }

    /**
     * The fill behind a run's characters (the character shading, AttrStyleManager.getCharShading):
     * its background colour, else its foreground colour; null where the characters have none.
     */
    public static Paint2 getCharShadingColor(DocumentModel doc, DocElement elem, TextRun run) {
        short[] shading = elem == null ? null : AttrStyleManager.getCharShading(elem.getAttributes());
        if (shading == null) {
            return null;
        }
        Color fill = AttrStyleManager.getShadingBackground(shading);
        return fill != null ? fill : AttrStyleManager.getShadingForeground(shading);
    }

    /**
     * Paints what stands behind a run's characters, before they are drawn: the character shading
     * the run took at layout (its paint, getCharShadingColor), then the text highlight colour of its
     * element over it, both over the run's box (x, y the parent's origin, to which the run's position
     * is added; its extents along both axes, so the box of a vertical run (type 2, 3) stands as laid
     * out). The fills take their width and height as differences of rounded scaled edges, as
     * TextFragment fills its highlight, so neighbouring runs meet without gaps. The character border
     * is not drawn here: the line merges and draws the borders of side-by-side runs. Hidden text
     * (format.hidden) has no background. The flag (false from every caller) is not given a meaning
     * in the code, so it changes nothing.
     */
    public static void drawRunBackground(DecoratedGraphics g, float x, float y, TextRun run, DocElement elem,
            DocumentModel doc, CharFormat format, short type, boolean flag, float scale) {
        if (g == null || run == null || format != null && format.hidden) {
            return;
        }
        float w = run.getExtent((byte) 0);
        float h = run.getExtent((byte) 1);
        if (!(w > 0.0F) || !(h > 0.0F)) {
            return;
        }
        float x0 = x + run.getPosition((byte) 0);
        float y0 = y + run.getPosition((byte) 1);
        int left = (int) (x0 * scale);
        int top = (int) (y0 * scale);
        int width = (int) ((x0 + w) * scale) - left;
        int height = (int) ((y0 + h) * scale) - top;
        Paint2 shading = run.getPaint();
        Color highlight = elem == null ? null : AttrStyleManager.getHighlightColor(elem.getAttributes());
        if (shading == null && highlight == null) {
            return;
        }
        Paint2 oldPaint = g.getPaint();
        Color oldColor = g.getColor();
        if (shading != null) {
            g.setPaint(shading);
            g.fillRect(left, top, width, height);
        }
        if (highlight != null) {
            g.setColor(highlight);
            g.fillRect(left, top, width, height);
        }
        g.setColor(oldColor);
        if (oldPaint != null) {
            g.setPaint(oldPaint);
        }
    }

    /**
     * The decorations of a run drawn over its text (x, y the start of its baseline, width its
     * length): the format's strike lines and emphasis marks, which DecoratedGraphics.drawDecoratedRun
     * draws for a format at half the given height above the baseline - the run's ascent here, as the
     * tab fragment passes its own height. type is the run's direction, scale the zoom.
     */
    public static void drawDecorations(TextRun run, CharFormat format, DecoratedGraphics g, CompositeFontMetrics font,
            float x, float y, float offX, float offY, float width, float height, float marginLeft, float marginTop,
            short type, byte layout, float scale) {
        if (format == null || g == null || font == null || !(width > 0.0F)) {
            return;
        }
        g.drawDecoratedRun(format, x, y, width, font.getAscentFor(format), type, scale);
    }

    // the tree

    /**
     * The content under the view's OffsetView (the body), or null before the view is laid out.
     */
    private static TextRun contentOf(WpEditView view) {
        if (view == null) {
            return null;
        }
        LayoutHelper ui = view.getUI();
        OffsetView root = ui == null ? null : ui.getSelection();
        return root == null ? null : root.getContent();
    }

    private static OffsetView rootOf(WpEditView view) {
        LayoutHelper ui = view == null ? null : view.getUI();
        return ui == null ? null : ui.getSelection();
    }

    /**
     * Whether a node holds the offset: start &lt;= offset &lt; end, or offset == end when after.
     */
    private static boolean holds(TextRun run, DocumentModel doc, long offset, boolean after) {
        long start = run.getStartOffset(doc);
        long end = run.getEndOffset(doc);
        return after ? offset > start && offset <= end : offset >= start && offset < end;
    }

    private static TextRun childAt(TextRun parent, DocumentModel doc, long offset, boolean after) {
        TextRun last = null;
        for (TextRun c = parent.getFirstChild(); c != null; c = c.getNext()) {
            if (holds(c, doc, offset, after)) {
                return c;
            }
            last = c;
        }
        // the end of the document belongs to the last node
        if (last != null && offset == last.getEndOffset(doc)) {
            return last;
        }
        return null;
    }

    /**
     * The chain from a node down to the deepest node holding the offset; stops at the first node
     * of the wanted type (null: the deepest). Null when none holds it.
     */
    private static TextRun descend(TextRun from, DocumentModel doc, long offset, boolean after, Class<?> kind,
            int pageType) {
        TextRun found = null;
        TextRun cur = from;
        while (cur != null) {
            if (kind != null && kind.isInstance(cur) || pageType >= 0 && cur.getPageCount() == pageType) {
                return cur;
            }
            found = cur;
            cur = childAt(cur, doc, offset, after);
        }
        return kind == null && pageType < 0 ? found : null;
    }

    /**
     * The deepest node whose box holds the point (x, y), in the coordinates of from's parent.
     */
    private static TextRun descendAt(TextRun from, float x, float y, Class<?> kind, int pageType) {
        TextRun found = null;
        TextRun cur = from;
        float px = x;
        float py = y;
        while (cur != null) {
            if (kind != null && kind.isInstance(cur) || pageType >= 0 && cur.getPageCount() == pageType) {
                return cur;
            }
            found = cur;
            px -= cur.getX();
            py -= cur.getY();
            TextRun next = null;
            for (TextRun c = cur.getFirstChild(); c != null; c = c.getNext()) {
                if (px >= c.getX() && px < c.getX() + c.getBoundsWidth() && py >= c.getY()
                        && py < c.getY() + c.getBoundsHeight()) {
                    next = c;
                    break;
                }
            }
            cur = next;
        }
        return kind == null && pageType < 0 ? found : null;
    }

    /**
     * The node of the nearest box to the point among from's children (for points in the gaps
     * between pages), in from's own coordinates.
     */
    private static TextRun nearestChild(TextRun from, float x, float y) {
        TextRun best = null;
        float bestD = Float.MAX_VALUE;
        for (TextRun c = from.getFirstChild(); c != null; c = c.getNext()) {
            float dx = x < c.getX() ? c.getX() - x : Math.max(0f, x - c.getX() - c.getBoundsWidth());
            float dy = y < c.getY() ? c.getY() - y : Math.max(0f, y - c.getY() - c.getBoundsHeight());
            float d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    /**
     * The child of a text view (its paragraphs) that holds the offset (the last one for the end of
     * the text); null when none does.
     */
    public static TextRun findByPosition(DocumentModel doc, long offset, boolean after, TextRun view) {
        return view == null ? null : childAt(view, doc, offset, after);
    }

    /**
     * The child of a text view nearest the point (x, y, in the view's parent's coordinates): the
     * line a click there falls on.
     */
    public static TextRun findLineAt(TextRun view, AttrStyleManager styles, float x, float y) {
        return view == null ? null : nearestChild(view, x - view.getX(), y - view.getY());
    }

    @SuppressWarnings("unchecked")
    private static <T extends TextRun> T as(TextRun run) {
        return (T) run;
    }

    /**
     * The paragraph node (ParaLayout) that holds the offset, else the deepest node holding it.
     */
    public static <T extends TextRun> T getNodeAt(WpEditView view, long offset, boolean after) {
        TextRun content = contentOf(view);
        if (content == null) {
            return null;
        }
        DocumentModel doc = view.getDocument();
        TextRun para = descend(content, doc, offset, after, ParaLayout.class, -1);
        return as(para != null ? para : descend(content, doc, offset, after, null, -1));
    }

    /**
     * The laid-out unit (the page, a LayoutUnit) that holds the offset, as its callers typed
     * LayoutUnit read it; getNodeAt(view, offset, after) answers the paragraph.
     */
    public static LayoutUnit getNodeAt(WpEditView view, long offset) {
        return getPageAt(view, offset, false);
    }

    public static ParaLayout getParaLayout(WpEditView view, long offset, boolean after) {
        TextRun content = contentOf(view);
        return content == null ? null
                : (ParaLayout) descend(content, view.getDocument(), offset, after, ParaLayout.class, -1);
    }

    /**
     * The deepest node (the run) that holds the offset.
     */
    public static <T extends TextRun> T layoutRun(WpEditView view, long offset, boolean after) {
        TextRun content = contentOf(view);
        return content == null ? null : as(descend(content, view.getDocument(), offset, after, null, -1));
    }

    public static <T extends TextRun> T findRunAt(WpEditView view, long offset, boolean after) {
        return layoutRun(view, offset, after);
    }

    public static <T extends TextRun> T getTextRun(WpEditView view, long offset, boolean after) {
        return layoutRun(view, offset, after);
    }

    public static <T extends TextRun> T getViewAt(WpEditView view, long offset, boolean after) {
        return layoutRun(view, offset, after);
    }

    /**
     * The start offset of the run holding the offset (the offset itself when nothing holds it).
     */
    public static long getNodeStart(WpEditView view, long offset, boolean after) {
        TextRun run = layoutRun(view, offset, after);
        return run == null ? offset : run.getStartOffset(view.getDocument());
    }

    public static long getNodeEnd(WpEditView view, long offset, boolean after) {
        TextRun run = layoutRun(view, offset, after);
        return run == null ? offset : run.getEndOffset(view.getDocument());
    }

    /**
     * The offset after the run holding the offset: the next run's start.
     */
    public static long nextOffset(WpEditView view, long offset, boolean after) {
        return getNodeEnd(view, offset, after);
    }

    /**
     * The page node (type 8) that holds the offset.
     */
    public static <T extends TextRun> T getPageAt(WpEditView view, long offset, boolean after) {
        TextRun content = contentOf(view);
        return content == null ? null : as(descend(content, view.getDocument(), offset, after, null, PAGE_TYPE));
    }

    /**
     * The page node under a node of the tree (a body) that holds the offset.
     */
    public static <T extends TextRun> T findPageInBody(TextRun body, long offset, boolean after) {
        if (body == null) {
            return null;
        }
        DocumentModel doc = body.getDocument();
        return as(descend(body, doc, offset, after, null, PAGE_TYPE));
    }

    public static <T extends TextRun> T findPageAt(TextRun body, long offset) {
        return findPageInBody(body, offset, false);
    }

    /**
     * The page that a node stands on: its nearest ancestor of type 8.
     */
    public static <T extends TextRun> T getPageOfPara(TextRun run) {
        TextRun p = run;
        while (p != null && p.getPageCount() != PAGE_TYPE) {
            p = p.getParent();
        }
        return as(p);
    }

    /**
     * The main layout unit (the page) at a point of the view's layout; the nearest page when the
     * point falls between pages.
     */
    public static <T extends TextRun> T findMainAt(WpEditView view, float x, float y) {
        return findMainAtFlag(view, x, y, true);
    }

    /**
     * As findMainAt; with nearest false a point outside every page finds nothing.
     */
    public static <T extends TextRun> T findMainAtFlag(WpEditView view, float x, float y, boolean nearest) {
        OffsetView root = rootOf(view);
        TextRun content = root == null ? null : root.getContent();
        if (content == null) {
            return null;
        }
        float lx = x - root.getOffsetX();
        float ly = y - root.getOffsetY();
        TextRun page = descendAt(content, lx, ly, null, PAGE_TYPE);
        if (page == null && nearest) {
            page = nearestChild(content, lx - content.getX(), ly - content.getY());
        }
        return as(page);
    }

    public static <T extends TextRun> T getPageAtPoint(WpEditView view, float x, float y) {
        return findMainAtFlag(view, x, y, false);
    }

    public static <T extends TextRun> T getPageNearPoint(WpEditView view, float x, float y) {
        return findMainAtFlag(view, x, y, true);
    }

    /**
     * The pages of the body in order; index counts from 0.
     */
    public static <T extends TextRun> T getPageByIndex(WpEditView view, int index, boolean after) {
        TextRun content = contentOf(view);
        if (content == null) {
            return null;
        }
        int i = 0;
        for (TextRun p = content.getFirstChild(); p != null; p = p.getNext()) {
            if (i++ == index) {
                return as(p);
            }
        }
        return null;
    }

    private static int indexOf(TextRun node) {
        if (node == null || node.getParent() == null) {
            return -1;
        }
        int i = 0;
        for (TextRun c = node.getParent().getFirstChild(); c != null; c = c.getNext(), i++) {
            if (c == node) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The number of pages of the view's layout.
     */
    public static int getLineIndex(WpEditView view) {
        TextRun content = contentOf(view);
        int n = 0;
        for (TextRun p = content == null ? null : content.getFirstChild(); p != null; p = p.getNext()) {
            n++;
        }
        return n;
    }

    /**
     * The node of the given type code in the view's content (10: the BodyComponent whose children
     * are the pages; ViewCache looks the body up by the same code), else the content itself.
     */
    private static TextRun nodeOfType(WpEditView view, int type) {
        TextRun content = contentOf(view);
        for (TextRun n = content; n != null; n = n.getFirstChild()) {
            if (n.getPageCount() == type) {
                return n;
            }
        }
        return content;
    }

    /**
     * The type code (getPageCount()) of the view's layout node at a depth below its OffsetView
     * (0: the content itself, 1: its first child ...), -1 when there is none. Callers compare it
     * with 46, beside EditOps.isPageMode.
     */
    public static int getViewArea(WpEditView view, int depth) {
        TextRun n = contentOf(view);
        for (int i = 0; n != null && i < depth; i++) {
            n = n.getFirstChild();
        }
        return n == null ? -1 : n.getPageCount();
    }

    /**
     * The number of pages of the body (type code 10): the NumPages field.
     */
    public static int getDocumentOffset(WpEditView view, int bodyType) {
        TextRun body = nodeOfType(view, bodyType);
        int n = 0;
        for (TextRun p = body == null ? null : body.getFirstChild(); p != null; p = p.getNext()) {
            n++;
        }
        return n;
    }

    public static <T extends TextRun> T getNodeByIndex(WpEditView view, int index, boolean after) {
        return getPageByIndex(view, index, after);
    }

    public static <T extends TextRun> T getNodeByIndex2(WpEditView view, int index, boolean after) {
        return getPageByIndex(view, index, after);
    }

    public static <T extends TextRun> T findItemByIndex(WpEditView view, int index, boolean after) {
        return getPageByIndex(view, index, after);
    }

    /**
     * The number (from 1) of the page of the body (type code 10) that holds the offset: the PAGE
     * and SECTIONPAGES fields.
     */
    public static int countItemsBefore(long offset, boolean after, WpEditView view, int bodyType) {
        TextRun body = nodeOfType(view, bodyType);
        if (body == null) {
            return 0;
        }
        TextRun page = descend(body, view.getDocument(), offset, after, null, PAGE_TYPE);
        return page == null ? 0 : indexOf(page) + 1;
    }

    /**
     * The number of the page holding the offset as text (TOC and index entries).
     */
    public static String getItemSize(WpEditView view, long offset, boolean after, int bodyType) {
        return String.valueOf(countItemsBefore(offset, after, view, bodyType));
    }

    /**
     * The main unit (the page) that holds the offset.
     */
    public static <T extends TextRun> T getLayoutUnit(WpEditView view, long offset) {
        return getPageAt(view, offset, false);
    }

    /**
     * The unit a paragraph block stands on: its page.
     */
    public static <T extends TextRun> T getOwnerUnit(TextRun block) {
        return getPageOfPara(block);
    }

    public static long getUnitStart(TextRun unit, DocumentModel doc) {
        return unit.getStartOffset(doc);
    }

    public static long getUnitEnd(TextRun unit, DocumentModel doc) {
        return unit.getEndOffset(doc);
    }

    /**
     * The paragraph node under a node of the tree that holds the offset; its getNext() walks on
     * through the following paragraphs.
     */
    public static <T extends TextRun> T findParagraphAt(TextRun run, long offset) {
        return run == null ? null : as(descend(run, run.getDocument(), offset, false, ParaLayout.class, -1));
    }

    /**
     * The paragraph block (a laid-out part of a paragraph) that holds the offset.
     */
    public static <T extends TextRun> T getParagraphAt(WpEditView view, long offset, boolean after) {
        TextRun content = contentOf(view);
        return content == null ? null : as(descend(content, view.getDocument(), offset, after, ParagraphBlock.class, -1));
    }

    /**
     * The body (BodyComponent) that lays out the offset: the nearest one above the run holding
     * it, else the view's body (type code 10); null before the view is laid out.
     */
    public static BodyComponent getBody(WpEditView view, long offset) {
        for (TextRun p = layoutRun(view, offset, false); p != null; p = p.getParent()) {
            if (p instanceof BodyComponent) {
                return (BodyComponent) p;
            }
        }
        TextRun body = nodeOfType(view, 10);
        return body instanceof BodyComponent ? (BodyComponent) body : null;
    }

    /**
     * The end offset of the laid-out line (the ParagraphBlock) holding the offset; the offset
     * itself where no line holds it.
     */
    public static long getLineEnd(WpEditView view, long offset, boolean after) {
        TextRun line = getParagraphAt(view, offset, after);
        return line == null ? offset : line.getEndOffset(view.getDocument());
    }

    public static <T extends TextRun> T findEntry(WpEditView view, long offset, boolean after) {
        return getNodeAt(view, offset, after);
    }

    /**
     * The run holding the offset; the point is not moved (the run's own coordinates answer it).
     */
    public static <T extends TextRun> T findLeafAt(WpEditView view, long offset, boolean after, Point2D.Point2 point) {
        return layoutRun(view, offset, after);
    }

    /**
     * The text of a run from the offset to the run's end (a run that has not kept its characters
     * reads them from the document).
     */
    public static String getRunText(DocumentModel doc, TextRun run, long start) {
        long end = run.getEndOffset(doc);
        if (end <= start) {
            return "";
        }
        String text = doc.getTextString(start, end - start);
        return text == null ? "" : text;
    }

    /**
     * The number of laid-out lines of the view's document (the Lines document property): the line
     * blocks (ParagraphBlock) of its layout tree.
     */
    public static int getDocumentLength(WpEditView view) {
        return countLines(contentOf(view));
    }

    private static int countLines(TextRun node) {
        int n = 0;
        for (TextRun c = node == null ? null : node.getFirstChild(); c != null; c = c.getNext()) {
            n += c instanceof ParagraphBlock ? 1 : countLines(c);
        }
        return n;
    }

    /**
     * The index (from 0) of the page holding the offset, -1 when none does.
     */
    public static int getItemIndex(long offset, boolean after, WpEditView view) {
        return indexOf(getPageAt(view, offset, after));
    }

    /**
     * The number (from 1) of the page holding the offset, 0 when none does.
     */
    public static int getPageNumber(long offset, boolean after, WpEditView view) {
        return getItemIndex(offset, after, view) + 1;
    }

    public static int getIndexAtPoint(float x, float y, WpEditView view) {
        return indexOf(getPageAtPoint(view, x, y));
    }

    public static int getPageNumberAt(float x, float y, WpEditView view) {
        return getIndexAtPoint(x, y, view) + 1;
    }

    // bounds

    /**
     * A node's box in document coordinates: its x and y plus those of all its ancestors.
     */
    public static FloatRectangle calcNodeOffset(TextRun run, FloatRectangle rect) {
        if (rect == null) {
            rect = new FloatRectangle();
        }
        if (run == null) {
            return rect;
        }
        float x = 0f;
        float y = 0f;
        for (TextRun p = run; p != null; p = p.getParent()) {
            x += p.getX();
            y += p.getY();
        }
        rect.setRect(x, y, run.getBoundsWidth(), run.getBoundsHeight());
        return rect;
    }

    /**
     * Takes the paragraph's lines from the given one on out of its child chain before
     * LineLayout.layoutLineSegment lays them out anew; the lines before it stay. The lines taken
     * out keep their links to each other (the pass may take some of them over again) and are not
     * disposed here: restoreRuns does that once the pass is done. Its twin passes do the same in
     * one step with removeChild(first line, true). Nothing happens for a null line.
     */
    public static void prepareReuse(ParaLayout line, TextRun from) {
        if (from == null) {
            return;
        }
        if (line.getFirstChild() == from) {
            line.setFirstChild(null);
        } else if (from.getPrevious() != null) {
            from.getPrevious().setNext(null);
        }
        from.setPrevious(null);
    }

    /**
     * Disposes the old lines prepareReuse took out of a paragraph, from the given one up to (not
     * including) until, which the pass took over again; all of them when until is null.
     */
    public static void restoreRuns(TextRun from, TextRun until) {
        TextRun next;
        for (TextRun run = from; run != null && run != until; run = next) {
            next = run.getNext();
            run.dispose();
        }
    }

    /**
     * Whether LineLayout.layoutLineSegment may keep the lines of the paragraph that follow the
     * edited one (its incremental pass): the paragraph has lines from an earlier pass, no float
     * leads the pass (floats change the lines' widths; the pass's caller tests the width) and the
     * container holds the text change it lays out again (ElementInfo type 1 an insertion, 2 a
     * removal) at an offset within the paragraph; a container of type 10 hands the pass its range
     * itself.
     */
    public static boolean canReuseLayout(DocumentModel model, ParaLayout line,
            emo.text.layout.LayoutContainer container, long lineStart, long lineEnd, java.util.Vector leading) {
        if (line.getFirstChild() == null || container == null || leading != null && !leading.isEmpty()) {
            return false;
        }
        if (container.getType() == 10) {
            return true;
        }
        emo.text.style2.ElementInfo change = container.getSelection();
        if (change == null || (change.getType() & 3) == 0) {
            return false;
        }
        long offset = change.getOffset();
        return offset >= lineStart && offset <= lineEnd;
    }

    /** Where the container's text change starts, within the paragraph's range (canReuseLayout). */
    public static long findReuseStart(emo.text.layout.LayoutContainer container, long lineStart, long lineEnd) {
        emo.text.style2.ElementInfo change = container.getSelection();
        long offset = change == null ? lineStart : change.getOffset();
        return Math.max(lineStart, Math.min(offset, lineEnd));
    }

    /**
     * How far the container's text change moves the text after it: the length inserted (type 1),
     * less the length removed (type 2); 0 for other changes.
     */
    public static long getReuseLength(emo.text.layout.LayoutContainer container) {
        emo.text.style2.ElementInfo change = container.getSelection();
        if (change == null) {
            return 0L;
        }
        if ((change.getType() & 1) != 0) {
            return change.getLength();
        }
        if ((change.getType() & 2) != 0) {
            return -change.getLength();
        }
        return 0L;
    }

    /**
     * Moves the old lines (from first on) that start after the change at segStart by its length, so
     * that their character ranges (relative to the paragraph's start) name the text they hold now.
     */
    public static void shiftOffsets(DocumentModel model, ParagraphBlock first, long segStart, long length) {
        for (TextRun run = first; run != null; run = run.getNext()) {
            if (run instanceof ParagraphBlock) {
                ParagraphBlock block = (ParagraphBlock) run;
                if (block.getLastOffset(model) > segStart) {
                    block.startOffset += (int) length;
                }
            }
        }
    }

    /**
     * Whether the pass can take the old line over instead of laying out the new one: both start at
     * the same character, after the change at segStart (the old line's text is then unchanged and
     * breaks the same way in the same width). The old line and those after it are moved to the
     * new line's top (topY).
     */
    public static boolean tryReuseLine(DocumentModel model, float topY, ParagraphBlock current, ParagraphBlock old,
            long segStart) {
        if (old == null || current == null || old.getIndent() != current.getIndent()
                || old.getLastOffset(model) <= segStart) {
            return false;
        }
        float dy = topY - old.getY();
        if (dy != 0.0F) {
            for (TextRun run = old; run != null; run = run.getNext()) {
                run.setY(run.getY() + dy);
            }
        }
        return true;
    }

    /**
     * Links the old lines from first on after prev (as the paragraph's first lines when prev is
     * null) and makes the paragraph their parent; its height then reaches the last one's bottom.
     */
    public static void appendReused(ParaLayout line, TextRun prev, TextRun first) {
        if (first == null) {
            return;
        }
        if (prev == null) {
            line.setFirstChild(first);
        } else {
            prev.setNext(first);
        }
        first.setPrevious(prev);
        TextRun last = first;
        for (TextRun run = first; run != null; run = run.getNext()) {
            run.setParent(line);
            last = run;
        }
        line.setHeight(last.getY() + last.getExtent((byte) 1));
    }

    /**
     * The status the pass goes on with after the line taken over (as layoutLine2 returns it): 3
     * when it ends at a page, column or section break character, 2 at a line or paragraph end, 0
     * when it wraps.
     */
    public static int resumeStatus(DocumentModel model, TextRun lastLine, int wrapFlags) {
        if (!(lastLine instanceof ParagraphBlock)) {
            return 0;
        }
        long end = ((ParagraphBlock) lastLine).getStartOffset2(model);
        if (end <= 0L) {
            return 0;
        }
        char last = model.getChar(end - 1L);
        if (last == '\f' || last == '\u000e' || last == '\u000f') {
            return 3;
        }
        if (last == '\u000b' || last == '\n' || last == '\r') {
            return 2;
        }
        return 0;
    }

    /**
     * Whether the section (the attributes of a page's section element) starts with a break of the
     * given kind (AttrStyleManager.getSectionType) and the box at y stands at the top of its page
     * (y 0): LineLayout drops the space before a paragraph there.
     */
    public static boolean hasBreakBefore(TextAttributes section, float y, int type) {
        return section != null && AttrStyleManager.getSectionType(section) == type && y <= 0.0F;
    }

    /**
     * The gaps LineLayout's box passes leave before the first line (positionLines) and the first
     * box (layoutBoxes) after the container's insets and side chains; no code gives a value for
     * them, so none is left unless set.
     */
    public static float lineStartOffset;
    public static float defaultFontSize;

    /**
     * Whether the layout mirrors the text direction of the interface (a right-to-left interface;
     * ParaLayout hands it to LineLayout.getDirectionCode as the paragraph direction 1): set by
     * nobody yet, so false.
     */
    private static boolean mirrored;

    public static boolean isMirrored() {
        return mirrored;
    }

    /**
     * The part of an overflow (excess, past the limit ParagraphBlock clips a run's box or border
     * at) that stays visible: the border's own line width on the side cut (type as the block's
     * format: 0 and 1 the far end across, 2 the bottom, others the top), never more than the
     * excess; nothing without a border.
     */
    public static float computeLineOffset(TextRun container, TextRun node, short type, PooledBorder border,
            float excess) {
        if (border == null) {
            return 0.0F;
        }
        float side;
        if (type == 0 || type == 1) {
            side = border.getRightExtent();
        } else if (type == 2) {
            side = border.getBottomExtent();
        } else {
            side = border.getTopExtent();
        }
        return Math.max(0.0F, Math.min(excess, side));
    }

    /** The paragraph (ParaLayout) a line or run stands in; the run itself when it is one. */
    public static TextRun getLineBlock(TextRun run) {
        TextRun p = run;
        while (p != null && !(p instanceof ParaLayout)) {
            p = p.getParent();
        }
        return p;
    }

    /**
     * How far below its top a paragraph's text starts (CollapsedParaView places the collapsed
     * view's first visible line at the paragraph's y plus this): the space the paragraph keeps
     * above its content (getTopSpace). The style manager is not read.
     */
    public static float getTextIndent(AttrStyleManager styleManager, TextRun run) {
        return run == null ? 0.0F : run.getTopSpace();
    }

    /**
     * Outlines the selected items of a side chain (LayoutContainer.drawSideItems, after the
     * separator line): x, y the first item's origin, each item width wide along the chain's line and
     * as high as its extent along axis 1, grown by inset on each side, scaled. Items that are not
     * selected are not drawn. The flag (false from the caller) is not given a meaning in the code.
     */
    public static void strokeSelection(DecoratedGraphics g, TextRun items, float x, float y, float width,
            float inset, float scale, boolean flag) {
        if (g == null || items == null) {
            return;
        }
        for (TextRun item = items; item != null; item = item.getNext()) {
            if (item.isSelected()) {
                float left = x + item.getX() - items.getX() - inset;
                float top = y + item.getY() - items.getY() - inset;
                g.drawRect((int) (left * scale), (int) (top * scale), (int) ((width + 2 * inset) * scale),
                        (int) ((item.getExtent((byte) 1) + 2 * inset) * scale));
            }
        }
    }

    /**
     * Paints the shading of a line's paragraph (its paragraph shading, AttrStyleManager.getParaShading:
     * the background colour, else the foreground colour) behind the line, while the editing mode is
     * off, as the runs paint their character shading then (drawRunBackground): over the line's box
     * at x, y (the line's origin), its extents along both axes, scaled, the edges rounded as there.
     * The container the caller tests is not read.
     */
    public static void drawParagraphHighlights(DecoratedGraphics g, TextRun line, DocumentModel doc,
            emo.text.layout.LayoutContainer container, float x, float y, float scale) {
        TextRun para = getLineBlock(line);
        DocElement elem = para == null ? null : para.getElement();
        short[] shading = elem == null ? null : AttrStyleManager.getParaShading(elem.getAttributes());
        if (g == null || shading == null) {
            return;
        }
        Color fill = AttrStyleManager.getShadingBackground(shading);
        if (fill == null) {
            fill = AttrStyleManager.getShadingForeground(shading);
        }
        float w = line.getExtent((byte) 0);
        float h = line.getExtent((byte) 1);
        if (fill == null || !(w > 0.0F) || !(h > 0.0F)) {
            return;
        }
        int left = (int) (x * scale);
        int top = (int) (y * scale);
        Color oldColor = g.getColor();
        g.setColor(fill);
        g.fillRect(left, top, (int) ((x + w) * scale) - left, (int) ((y + h) * scale) - top);
        g.setColor(oldColor);
    }

    /**
     * The colour DecoratedTextRun fills behind a run of decorated text (after its shading): the
     * highlight colour of the run's element, as drawRunBackground fills it; null for none. The view
     * flags the caller gathers (text area, backup/print state, auto-recover interval 1, colour paint)
     * are not read: what they change is not in the code.
     */
    public static Color getBackgroundColor(AttrStyleManager styles, boolean textArea, boolean shown,
            emo.text.layout.StyledRun run, boolean recover, boolean unused, boolean colorPaint) {
        DocElement elem = run == null ? null : run.getElement();
        return elem == null ? null : AttrStyleManager.getHighlightColor(elem.getAttributes());
    }

    /**
     * Starts the area a line pass lays out again (the rectangle the passes carry: after a partial
     * relayout LineLayout hands it to the container as its clip, the part to repaint): the boxes, in
     * document coordinates (calcNodeOffset), that the line's runs from the given one to the last take
     * before the pass lays them out anew. The axis (0 horizontal lines, 1 vertical columns) changes
     * nothing for boxes.
     */
    public static void initClip(ParaLayout line, TextRun from, FloatRectangle rect, byte axis) {
        if (rect == null) {
            return;
        }
        rect.clear();
        addRunBoxes(from, null, rect);
    }

    /**
     * Ends the area initClip started: the boxes the runs from the given one to last (to the line's
     * end when null) take once laid out are added, so the rectangle holds the old and the new place
     * of the text. The context, flow kind (2 horizontal, 0/1 the vertical passes), axis and used
     * extent the passes give are not read: the boxes hold the places.
     */
    public static void finishClip(ParaLayout line, TextRun from, TextRun last, FloatRectangle rect,
            LayoutContext ctx, short kind, byte axis, float used) {
        if (rect == null) {
            return;
        }
        addRunBoxes(from, last, rect);
    }

    /** Adds to rect the document boxes of the runs from first to last (the chain's end when null). */
    private static void addRunBoxes(TextRun first, TextRun last, FloatRectangle rect) {
        FloatRectangle box = new FloatRectangle();
        for (TextRun run = first; run != null; run = run.getNext()) {
            calcNodeOffset(run, box);
            if (box.width > 0.0F || box.height > 0.0F) {
                if (rect.width <= 0.0F && rect.height <= 0.0F) {
                    rect.setRect(box.left, box.top, box.width, box.height);
                } else {
                    rect.unionInPlace(box);
                }
            }
            if (run == last) {
                break;
            }
        }
    }

    /**
     * The kind of break a paragraph that holds nothing but a break character ends with, as its
     * layout records it (ParaLayout.updateBreakType: 1 a section break '\u000f', 2 a column break
     * '\u000e', 3 a page break '\f'); 0 for any other paragraph or run. ParaLayout draws no border
     * round a section-break paragraph (1) and joins none into it.
     */
    public static int getBreakClass(DocumentModel doc, TextRun run) {
        return run instanceof ParaLayout ? ((ParaLayout) run).getBreakType() : 0;
    }

    public static FloatRectangle getBoundsOf(TextRun run, FloatRectangle rect) {
        return calcNodeOffset(run, rect);
    }

    public static FloatRectangle getTextBounds(TextRun run, FloatRectangle rect) {
        return calcNodeOffset(run, rect);
    }

    public static FloatRectangle getParagraphBounds(TextRun run, FloatRectangle rect) {
        return calcNodeOffset(run, rect);
    }

    /**
     * Adds the document position of the main unit (the page) to a rectangle given in the unit's
     * coordinates.
     */
    public static FloatRectangle addMainOffset(TextRun main, FloatRectangle rect) {
        if (rect == null || main == null) {
            return rect;
        }
        for (TextRun p = main; p != null; p = p.getParent()) {
            rect.left += p.getX();
            rect.top += p.getY();
        }
        return rect;
    }

    /**
     * Adds the positions along a node's ancestor chain to the rectangle. Headers and footers stand
     * once for all pages, so their chain ends below any page: with toMain the position of the page
     * the caller found (main) is added as well.
     */
    public static FloatRectangle accumulateOffset(TextRun run, FloatRectangle rect, boolean toMain, TextRun main) {
        if (rect == null) {
            rect = new FloatRectangle();
        }
        boolean underMain = false;
        for (TextRun p = run; p != null; p = p.getParent()) {
            if (p == main) {
                underMain = true;
            }
            rect.left += p.getX();
            rect.top += p.getY();
        }
        if (toMain && !underMain) {
            addMainOffset(main, rect);
        }
        return rect;
    }

    private static Rectangle toRectangle(TextRun page, Rectangle rect) {
        if (rect == null) {
            rect = new Rectangle();
        }
        if (page == null) {
            return null;
        }
        FloatRectangle f = calcNodeOffset(page, new FloatRectangle());
        rect.setBounds((int) f.left, (int) f.top, (int) f.width, (int) f.height);
        return rect;
    }

    /**
     * The rectangle (document coordinates) of the page that holds the offset; null when no page
     * holds it.
     */
    public static Rectangle getRectAtOffset(long offset, boolean after, Rectangle rect, WpEditView view) {
        return toRectangle(getPageAt(view, offset, after), rect);
    }

    /**
     * Whether the point (layout units, as the page's left/top) lies right of or below the page
     * unit: past its left + width or top + height (WPShapeMediator stops shifting pasted copies
     * there). No page: false.
     */
    public static boolean isBeyondPage(emo.wp.layout.LayoutUnit page, Point2D point) {
        if (page == null || point == null) {
            return false;
        }
        return point.getX() > page.getLeft() + page.getWidth() || point.getY() > page.getTop() + page.getHeight();
    }

    /**
     * Whether the document's layout has run through: its body (ViewCache.findCaret(doc, 10))
     * reaches the end of the main text (BodyComponent.isFinished), as YozoApplication.isFinishLayout
     * asks it. No body laid out: false.
     */
    public static boolean isLaidOut(DocumentModel doc) {
        Object body = emo.wp.action.ViewCache.findCaret(doc, 10);
        return body instanceof BodyComponent && ((BodyComponent) body).isFinished();
    }

    public static Rectangle getPageRectAtOffset(long offset, boolean after, Rectangle rect, WpEditView view) {
        return getRectAtOffset(offset, after, rect, view);
    }

    public static Rectangle getPageRect(long offset, boolean after, Rectangle rect, WpEditView view) {
        return getRectAtOffset(offset, after, rect, view);
    }

    /**
     * The page rectangle for an offset; where no page holds the offset (an anchor off the laid-out
     * text), the page nearest the given point.
     */
    public static Rectangle getRectAtOffsetNear(long offset, boolean after, Rectangle rect, WpEditView view,
            Point2D.Float point) {
        Rectangle r = getRectAtOffset(offset, after, rect, view);
        if (r == null && point != null) {
            r = getPageRectAtPoint(point.x, point.y, rect, view);
        }
        return r;
    }

    /**
     * The rectangle of the page at a point (layout coordinates), the nearest page between pages.
     */
    public static Rectangle getPageRectAtPoint(float x, float y, Rectangle rect, WpEditView view) {
        return toRectangle(getPageNearPoint(view, x, y), rect);
    }

    public static Rectangle getRectAtPointObject(Point point, Rectangle rect, WpEditView view) {
        return getPageRectAtPoint(point.x, point.y, rect, view);
    }

    /**
     * As getPageRectAtPoint for a point given in view coordinates at the zoom scale; the rectangle
     * comes back at that scale too.
     */
    public static Rectangle getRectAtPointScaled(float x, float y, Rectangle rect, WpEditView view, float scale) {
        Rectangle r = getPageRectAtPoint(x / scale, y / scale, rect, view);
        if (r != null) {
            r.setBounds((int) (r.x * scale), (int) (r.y * scale), (int) (r.width * scale), (int) (r.height * scale));
        }
        return r;
    }

    public static Rectangle getPageRectAt(float x, float y, Rectangle rect, WpEditView view, float scale) {
        return getRectAtPointScaled(x, y, rect, view, scale);
    }

    // offsets at points

    /**
     * The document offset at a point of the layout (unzoomed coordinates).
     */
    public static long getOffsetAt(WpEditView view, float x, float y) {
        OffsetView root = rootOf(view);
        return root == null || root.getContent() == null ? -1 : root.findOffset(x, y, new boolean[1], false);
    }

    public static long getPositionAt(WpEditView view, float x, float y) {
        return getOffsetAt(view, x, y);
    }

    /**
     * As getOffsetAt, but a point off the text still finds the nearest offset.
     */
    public static long getNearestOffset(WpEditView view, float x, float y) {
        OffsetView root = rootOf(view);
        return root == null || root.getContent() == null ? -1 : root.findOffset(x, y, new boolean[1], true);
    }

    /**
     * Whether the paragraph shows a list bullet or number before its text: ParagraphLayout then
     * measures an empty paragraph by the bullet's height (ParagraphLayoutUtil.layoutBulletHeight,
     * which makes the same tests) instead of by its indents. A hidden bullet, a document without
     * the list feature or a bullet BulletUtils would not show gives false.
     */
    public static boolean needsIndentFor(WpEditView view, DocumentModel doc, LayoutContext ctx, DocElement para) {
        if (para == null) {
            return false;
        }
        AttrStyleManager mgr = doc.getAttributeStyleManager();
        if (mgr.isHideBulletNumber(para)) {
            return false;
        }
        return emo.wp.funcs.WPEditUtil.hasDocAux52(doc)
                && emo.wp.funcs.bullet.BulletUtils.shouldShowBullet(doc, para, view, ctx, mgr.getBNIndex(para),
                        mgr.getBNLevel(para));
    }

    /**
     * The width of the comment (revision balloon) area beside a page of the given width and side
     * margins (pixels): the tracker's comment width, absolute (unit 1) or a share (unit 0, a
     * percentage) of the page grown by the margin on the comment side (0 left, else right), as
     * RevisionCommentLayout.computeMaxWidth and RevisionLayout's comment width work it out from the
     * section; never below 80. The paragraph and the view are not needed (WPCaret passes no
     * paragraph).
     */
    public static float getCommentMargin(DocumentModel doc, TextRun para, float pageWidth, float leftMargin,
            float rightMargin, WpEditView view) {
        if (!(doc instanceof emo.wp.model.WPDocument)) {
            return 0.0F;
        }
        emo.wp.model.Tracker tracker = ((emo.wp.model.WPDocument) doc).getTracker();
        float width = 0.0F;
        int unit = tracker.getRevisionCommentUnit();
        if (unit == 1) {
            width = UnitUtil.toIntPixels(tracker.getRevisionCommentWidth());
        } else if (unit == 0) {
            float share = tracker.getRevisionCommentWidth() / 100.0F;
            float margin = tracker.getRevisionCommentMargin() == 0 ? leftMargin : rightMargin;
            width = (pageWidth * share + pageWidth - margin) * share;
        }
        return Math.max(width, 80.0F);
    }

    /**
     * The text column (from 0) of its section that the offset's paragraph is laid out in: the
     * paragraph's left on its page, less the section's left margin, counted off along the
     * section's column widths and the spaces after them (points, in layout units); 0 for a section
     * of one column or before the offset is laid out.
     */
    public static int getColumnIndex(WpEditView view, long offset, boolean after) {
        DocumentModel doc = view.getDocument();
        DocElement section = doc.getSection(offset);
        TextAttributes attrs = section == null ? null : section.getAttributes();
        float[] widths = attrs == null ? null : AttrStyleManager.getColumnWidth(attrs);
        TextRun para = getNodeAt(view, offset, after);
        TextRun page = getPageAt(view, offset, after);
        if (widths == null || widths.length < 2 || para == null || page == null) {
            return 0;
        }
        float[] spaces = AttrStyleManager.getColumnSpace(attrs);
        float x = calcNodeOffset(para, null).left - calcNodeOffset(page, null).left
                - toLayoutUnits(AttrStyleManager.getLeftMargin(AttrStyleManager.getSectionMargin(attrs)));
        float end = 0f;
        for (int i = 0; i < widths.length - 1; i++) {
            end += toLayoutUnits(widths[i] + (spaces != null && i < spaces.length ? spaces[i] : 0f));
            if (x < end) {
                return i;
            }
        }
        return widths.length - 1;
    }

    /**
     * An edit mode takes the editor (WPTypedEditMode, after its setup): the editor's text is laid
     * out and edited in it (WpEditView.attachView makes it the active text pane), and the host
     * repainted.
     */
    public static void applyToDocument(WpEditView host, WpEditView editor) {
        if (editor != null) {
            editor.attachView();
        }
        if (host != null) {
            host.refreshView();
        }
    }

    /**
     * An edit mode lets the editor go (WPTypedEditMode, before its release): it stops being the
     * active text pane (EditOps.onViewReset).
     */
    public static void applyEditOp(WpEditView host, WpEditView editor) {
        emo.wp.action.EditOps.onViewReset(editor);
    }

    /**
     * The line of the offset's paragraph that holds it (the paragraph's child whose range holds the
     * offset, the paragraph itself when none does); null before the offset is laid out.
     */
    private static TextRun lineAt(WpEditView view, long offset, boolean after) {
        TextRun para = getNodeAt(view, offset, after);
        if (para == null) {
            return null;
        }
        DocumentModel doc = view.getDocument();
        for (TextRun line = para.getFirstChild(); line != null; line = line.getNext()) {
            long start = line.getStartOffset(doc);
            long end = line.getEndOffset(doc);
            if (offset >= start && (offset < end || after && offset == end)) {
                return line;
            }
        }
        return para;
    }

    /**
     * The box of the line that holds the offset (document coordinates, calcNodeOffset), in view
     * pixels when zoomed, put into rect (a new one when null); null before the offset is laid out.
     */
    public static FloatRectangle getLineBounds(WpEditView view, long offset, boolean after, FloatRectangle rect,
            boolean zoomed) {
        TextRun line = lineAt(view, offset, after);
        if (line == null) {
            return null;
        }
        rect = calcNodeOffset(line, rect);
        if (zoomed) {
            float zoom = view.getZoom();
            rect.setRect(rect.left * zoom, rect.top * zoom, rect.width * zoom, rect.height * zoom);
        }
        return rect;
    }

    /**
     * The box of the line that holds the offset (getLineBounds) scaled by scale, for the caret
     * that stands at the point (x, y) (WPCaret takes the extent across the line from it); null
     * before the offset is laid out.
     */
    public static FloatRectangle getLineBoundsAt(WpEditView view, long offset, float x, float y, boolean after,
            float scale, FloatRectangle rect) {
        rect = getLineBounds(view, offset, after, rect, false);
        if (rect != null && scale != 1f) {
            rect.setRect(rect.left * scale, rect.top * scale, rect.width * scale, rect.height * scale);
        }
        return rect;
    }

    /**
     * Paints the background of a shape's text block (ShapeTextObject, before it clips to the text
     * area): the block's shading (its paint, as drawRunBackground fills a run's) over the area x, y,
     * width, height, scaled, its edges rounded as there. Nothing without a shading. The flag (true
     * from the caller) is read nowhere.
     */
    public static void paintBackground(DecoratedGraphics g, FlowLayoutBlock block, float x, float y, float width,
            float height, float scale, boolean flag) {
        Paint2 shading = block == null ? null : block.getPaint();
        if (g == null || shading == null || !(width > 0.0F) || !(height > 0.0F)) {
            return;
        }
        int left = (int) (x * scale);
        int top = (int) (y * scale);
        Paint2 oldPaint = g.getPaint();
        g.setPaint(shading);
        g.fillRect(left, top, (int) ((x + width) * scale) - left, (int) ((y + height) * scale) - top);
        if (oldPaint != null) {
            g.setPaint(oldPaint);
        }
    }

    /**
     * The number (from 1) of the laid-out line that holds the offset, the lines counted as
     * getDocumentLength counts them (the ParagraphBlocks of the layout tree, in order): where
     * Navigator2's go-to-line steps from; 0 where no line holds the offset. Reading to review: the
     * name (the line, not a column).
     */
    public static int getColumn(WpEditView view, long offset, boolean after) {
        TextRun line = getParagraphAt(view, offset, after);
        int[] count = {0};
        return line != null && countLinesTo(contentOf(view), line, count) ? count[0] : 0;
    }

    private static boolean countLinesTo(TextRun node, TextRun line, int[] count) {
        for (TextRun c = node == null ? null : node.getFirstChild(); c != null; c = c.getNext()) {
            if (c instanceof ParagraphBlock) {
                count[0]++;
                if (c == line) {
                    return true;
                }
            } else if (countLinesTo(c, line, count)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The laid-out paragraph (ParaLayout) whose box holds the point (x, y in unzoomed view
     * coordinates, as findMainAt takes them), null where the point lies on no text
     * (WPShapeMouseEvent: a press on a shape behind the text goes to the text when it lands on a
     * paragraph). The four flags are read nowhere. Reading to review: the paragraph rather than
     * its line.
     */
    public static <T extends TextRun> T findHitNode(WpEditView view, float x, float y, boolean flag1, boolean flag2,
            boolean flag3, boolean flag4) {
        OffsetView root = rootOf(view);
        TextRun content = root == null ? null : root.getContent();
        return content == null ? null
                : as(descendAt(content, x - root.getOffsetX(), y - root.getOffsetY(), ParaLayout.class, -1));
    }

    /**
     * The shaders the text layout keeps for its fills, by key; TextFontCache.clearCaches empties
     * it with the font caches.
     */
    public static final java.util.Map<Object, android.graphics.Shader> shaderCache = new java.util.Hashtable<Object, android.graphics.Shader>();

    /**
     * Whether the page is one of the fixed paper pages of the page view (view type 0, the view
     * RevisionCommentLayout switches to before it shows a comment): RevisionCommentLayout lays the
     * comment balloons of such a page out beside it, fitted to their text for the pass.
     */
    public static boolean isFixedPage(TextRun page) {
        Object view = page == null ? null : page.getContainer();
        return view instanceof WpEditView && ((WpEditView) view).getViewType() == 0;
    }
    /**
     * Whether the paragraph is plain text of one format: its text stands in a single leaf that runs
     * from the paragraph's start to its end (ParagraphLayout's measure may then lay it out as it
     * stands).
     */
    public static boolean isSimpleParagraph(DocumentModel doc, DocElement para) {
        if (doc == null || para == null) {
            return false;
        }
        long start = para.getStartOffset(doc);
        DocElement leaf = doc.getLeaf(start);
        return leaf != null && doc.getLeafStartOffset(start) == start
                && start + leaf.getLength(doc) >= para.getEndOffset(doc);
    }

    /**
     * The width and height a table cell's paragraph takes with no width limit, measured as the
     * view would lay it out without its marks and hidden text shown (ParagraphLayout takes this
     * measure, instead of laying the paragraph's own run out, while the view shows them): a fresh
     * run of the paragraph is laid out in the cell unbounded (ParagraphLayout4.layoutDocumentNode,
     * as the plain measure lays a paragraph out) with those two view options off, and read as
     * that measure reads it (computeBaseWidth, computeHeightFor); a paragraph with a list bullet
     * is at least the bullet's height (bulletHeight, ParagraphLayoutUtil.layoutBulletHeight).
     * The range, cell start, cache and scale are the pass's, which the laid-out run takes from
     * the paragraph and the context itself.
     */
    public static float[] computeRunRange(DocumentModel doc, DocElement para, LayoutContext ctx,
            LayoutParams params, RunAttributes paraAttrs, emo.text.style2.AttrCache viewMode, long start, long end,
            long cellStart, float bulletHeight, float scale, app.text.layout.ParagraphLayout2 cell) {
        ParaLayout view = (ParaLayout) ObjectFactory.createParagraph(doc.getAttributeStyleManager(), para, doc);
        boolean marks = ctx.showMarks;
        boolean hidden = ctx.showHiddenText;
        ctx.showMarks = false;
        ctx.showHiddenText = false;
        try {
            app.text.layout.ParagraphLayout4.layoutDocumentNode(view, cell, doc, ctx, params, 0,
                    new java.util.Vector(), new java.util.Vector(), true);
        } finally {
            ctx.showMarks = marks;
            ctx.showHiddenText = hidden;
        }
        return new float[] {view.computeBaseWidth(), Math.max(view.computeHeightFor(paraAttrs, true), bulletHeight)};
    }

    /**
     * Whether a shape of a text run is left unpainted in a layout of the given document type
     * (AutoShapeRun.render; a placeholder keeps its room in the line): in type 16 only a shape in
     * line with the text (wrap type 6, getModeByteE) is painted, as AutoShapeRun paints it there.
     */
    public static boolean isPlaceholderNeeded(emo.draw.shape.ShapeObject shape, int docType) {
        return docType == 16 && shape.getModeByteE() != 6;
    }
}
