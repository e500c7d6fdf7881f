/*
 * Lays out and paints one run of text whose characters come either from its parent's text or, for
 * page-number runs, from a formatted page number. render must run first: it fixes font, color,
 * character attributes and page-number settings from the view type and document content type, then
 * builds chars, which the measuring, layout and drawing methods read. Document positions are a
 * base offset, found by walking outward from the run, plus the offset and length fields. Caret
 * movement uses -1 and -2 as edge markers, and updateText shifts the following runs when a page
 * number's width changes. The run is pooled: getEndPos clears it and release hands it back.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import emo.border.PooledBorder;
import emo.pg.layout.ContentTypes;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharFormat;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;

public class TextRun extends AbstractLayoutNode implements StyledRun, Container
{
    /**
     * Start of the run, counted from the base that findStartOffset finds; getLastOffset adds it.
     * getCharCount and setLength read and write this field, not length.
     */
    protected int offset;
    /**
     * Number of document positions the run covers; getStartOffset2 adds it to getLastOffset.
     */
    protected int length;

    /**
     * Set by setWidth and setHeight instead of width and height, and passed to
     * TextLayout.drawDecorations.
     */
    public float marginLeft3;
    public float marginTop2;
    protected CompositeFontMetrics font;
    protected Color color;
    protected CharFormat attrs;
    private byte dir;
    private byte sc;
    public byte flag;
    private byte layout;
    private boolean farEast;
    private char[] chars;//显示的文字
    private boolean hidden;
    private PoolBlock listener;
    private int index;
    private byte mode;//显示页号
    /**
     * Set by setVisible and read by isEmpty; when set, page-number text goes through
     * FontFallback.reorderChars before display.
     */
    private boolean transform;
    /**
     * True while the run is in the pool; release returns it to ObjectFactory.aaPool only when this
     * is false.
     */
    private boolean dirty4 = true;
    private int pageNumber = -1;    //文本中的页号类型, 默认为无类型
    private emo.wp.funcs.pagenum.PageNumberSetting pageNumberSetting;

    @Override
    public boolean isHidden()
    {
        return hidden;
    }

    private char[] getDisplayChars(LayoutUnit next)
    {
        char[] value;

        // Without a page node the run shows its parent's text as it is.
        if ( next == null)
            value = getParent2().getText().toCharArray();
        else
        {
            int offset = next.getPageIndex();
            // Mode 1 is the NUMPAGES field (field 98; LineLayout sets the mode): the number is the
            // page's body's child count (getAttrIndex counts the children: the pages); otherwise
            // the page index.
            int id = mode == 1 && next != null && next.getBody() != null ? next.getBody().getAttrIndex() : offset;
            String text = emo.wp.funcs.pagenum.PageNumberFormatter.formatNumber(id, pageNumberSetting, this, pageNumber);
            value = text.toCharArray();
            if (transform)
            {
                // The reordered array is then copied into a fresh array of the text's length.
                emo.text.font.FontFallback.reorderChars(value, 0, text.length(), 0);
                char [] c = new char[text.length()];
                System.arraycopy(value, 0, c, 0, text.length());
                value = c;
            }
        }
        return value;
    }

    @Override
    public int getCharCount()
    {
        return offset;
    }

    @Override
    public void setLength(int count)
    {
        offset = count;
    }

    @Override
    public byte getVerticalAlign()
    {
        return dir;
    }

    @Override
    public byte getScript()
    {
        return flag;
    }

    @Override
    public void setVerticalAlign(byte flag)
    {
        this.flag = flag;
    }

    @Override
    public void setDescent(float descent)
    {
    }

    @Override
    public void setUnderlined(boolean flag)
    {
    }

    @Override
    public void setUnderlineStyle(byte style)
    {
    }

    @Override
    public int getPageCount()
    {
        // Kind code of this node; other code compares these codes, as markContainerDirty does with
        // 7 and 17 and findStartOffset with 3 and 4.
        return 22;
    }

    @Override
    public void setFree(boolean isPooled)
    {
        dirty4 = isPooled;
    }


    @Override
    public Object newInstance()
    {
        // A pool copy takes only offset, length, font and color; attrs, chars and the page-number
        // state stay unset until render runs on the copy.
        TextRun elem = new TextRun(textModel);
        elem.offset = offset;
        elem.length = length;
        elem.font = font;
        elem.color = color;
        return elem;
    }

    public TextRun(emo.text.style2.DocElement source)
    {
        setSource(source);
    }

    @Override
    public byte getBaseDirection()
    {
        return 0;
    }

    @Override
    public byte getAlignment()
    {
        return 0;
    }

    @Override
    public emo.text.layout.CharFormat getAttrs()
    {
        return attrs;
    }

    @Override
    public int getLevel()
    {
        return 0;
    }

    @Override
    public void setSpacing(int level)
    {
    }

    @Override
    public void setDirection(byte dir)
    {
        this.dir = dir;
    }

    public byte getDirection()
    {
        return this.dir;
    }

    @Override
    public Color getColor()
    {
        return color;
    }

    @Override
    public float getWidth()
    {
        // Reads the character attributes, so render must have filled attrs first.
        return attrs.spacingAfter;
    }

    public byte getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = (byte)mode;
    }

    public void release()
    {
        // Only a run taken from the pool goes back, and dirty4 is then set, so a second release,
        // such as one through getEndPos, does not return it twice.
        if (!dirty4)
        {
            ObjectFactory.aaPool.release(this);
            dirty4 = true;
        }
    }

    // Marks the nearest enclosing block of type 7 (ContainerNode) or 17 (FlowLayoutBlock, a text
    // frame) for a field refresh
    public void markContainerDirty()
    {
        emo.text.layout.TextRun node;
        for (node = getLastChild(); node != null && node.getPageCount() != 7 && node.getPageCount() != 17; node = node.getLastChild())
            ;
        if (node != null)
        {
            if (node.getPageCount() == 7)
            {
                // Runs in mode 1 or 2 request only the page-field refresh; any other mode marks
                // the container's layout dirty.
                if (mode != 1 && mode != 2)
                    ((ContainerNode)node).setLayoutDirty(true);
                else
                    ((ContainerNode)node).setPageFieldDirty(true);
            }
            else if (node.getPageCount() == 17)
                ((FlowLayoutBlock)node).setPageFieldDirty(true);
        }
    }

    @Override
    public void render(DocumentModel doc, emo.text.style2.DocElement elem, LayoutContext context, RunAttributes run, LayoutParams params)
    {
        boolean finish;
        emo.text.style2.DocElement para = null;

        TextAttributes self = textModel.getAttributes();
        TextAttributes parent = elem == null ? null : elem.getAttributes();
        AttrStyleManager manager = doc.getAttributeStyleManager();

        // Without formatting marks, view types 14 and 26 take font, color and character attributes
        // from a style (index 89 for 26, 0 for 14) and set finish false, so the common attribute
        // step below is skipped. View 20, and view 17 for content type 11, use a Latin font of
        // size 32.0 in black; any other view leaves font and color as they were.
        if (!context.view.showFormatting)
        {
            if (context.view.viewType == 14 || context.view.viewType == 26)
            {
                int index = context.view.viewType == 26 ? 89 : 0;
                CompositeFont fs = TextFontCache.getFontSetForAttr(manager, self, parent, index);
                font = TextFontCache.getFontSetInfo(fs);

                color = manager.getNormalColor();
                emo.text.style2.AttributeArraySet set = new emo.text.style2.AttributeArraySet(manager.getStyle(manager.getStyleIndexByID(index)));
                attrs = manager.getCharFontAttrsForView(set, set, textModel.getOtherAttr());
                farEast = manager.isFarEastScript(self, parent);
                attrs.hidden = manager.isHiddenForView(self, parent, context, true);
                // strike takes isFieldHidden and underlined takes isField, so the hidden test
                // below also covers these field flags.
                attrs.strike = manager.isFieldHidden(self);
                attrs.underlined = manager.isField(self);
                finish = false;
            }
            else if (context.view.viewType == 20 ||
                    getTextSource().getContentType() == 11 && context.view.viewType == 17)
            {
                CompositeFont fs = TextFontCache.getFontSetForLatin(manager, self, parent, 32.0F);
                font = TextFontCache.getFontSetInfo(fs);
                color = Color.black;
                finish = true;
            }
            else
                finish = true;
        }
        else
        {
            CompositeFont fs = TextFontCache.getFontSetForViews(self, parent, manager);
            if (context.view.viewType == 23)
            {
                emo.text.style2.AttributeArraySet set = new emo.text.style2.AttributeArraySet(manager.getStyle(30));
                // Scales the font so its size matches style 30 in pixels: a style size of 10,
                // pixelScale 1.5 and a font size of 12 give a ratio of 1.25.
                float ratio = manager.getFontSize(set, set) * emo.unit.UnitUtil.pixelScale / fs.getSize();
                fs = TextFontCache.scaleFontSetFloat(fs, ratio);
            }

            font = TextFontCache.getFontSetInfo(fs);
            if (ContentTypes.isPresentation(doc.getContentType()))
            {
                // Presentation documents of content type 1 or 3 keep their previous color here.
                if (doc.getContentType() != 1 && doc.getContentType() != 3)
                    color = ContentTypes.getTextColor(textModel, elem, doc, false);
            }
            else
            {
                color = manager.getFontColorForView(self, parent, false, run.kerning, params.backgroundColor);
            }
            finish = true;
        }

        if (finish)
        {
            attrs = manager.getCharFontAttrsForView(context.view, self, parent, textModel.getOtherAttr());
            farEast = manager.isFarEastScript(self, parent);
            if (ContentTypes.isPresentation(doc.getContentType()))
            {
                if (getTextSource().getContentType() == 1 || getTextSource().getContentType() == 3)
                    attrs.color = Color.BLACK;
                else
                    attrs.color = ContentTypes.getFormatColor(this, (ParaLayout)findParagraph(), doc);
                attrs.style = ContentTypes.adjustStyle(attrs.style, textModel, elem, doc);
            }
        }

        // A run counts as hidden when either flag is set, and isHidden reports this.
        hidden = attrs.strike || attrs.hidden;

        if (context.view.showFormatting && !context.view.hideCharBorders)
        {
            attributes = TextLayout.buildCharBorder(doc, elem, this);
            renderer = TextLayout.getCharShadingColor(doc, elem, this);
        }

        // The page node feeds getDisplayChars and also gives the section whose page-number setting
        // applies.
        LayoutUnit next = emo.wp.funcs.pagenum.PageNumberFormatter.findPageNode(this);
        if (next != null)
            para = next.getSection();

        // The section's own setting is used only for mode 0 runs whose section has attribute 144
        // or whose element lies in the edit area tested here; otherwise a default setting is made,
        // so pageNumberSetting is set on both paths.
        if (para != null && (manager.getAttribute(para, 144) >= 0 || elem != null && MUtilities.getEditArea(elem.getStartOffset(doc)) == 5764607523034234880L) && mode == 0)
        {
            pageNumberSetting = manager.getPageNumberSetting(para);
            // Reset before the field lookup, so a numbering type parsed from the field text below
            // takes precedence.
            pageNumber = -1;
        }
        else
            pageNumberSetting = new emo.wp.funcs.pagenum.PageNumberSetting();

        // Handler 4 looks for a field at the run's start; the field's text, when present, sets the
        // numbering type used to format the number.
        FieldNode node = ((FieldHandler)doc.getHandler(4)).findFieldAt(getLastOffset(doc));
        if (node != null)
        {
            String text = FieldParser.getTextBetween(doc, node);
            if (text != null)
                pageNumber = FieldParser.getNumberingType(text);
        }

        // Built last because it depends on the page node, pageNumberSetting and pageNumber set
        // above.
        chars = getDisplayChars(next);
        // Hidden runs switch to style 18 after the display text is built.
        if (attrs.hidden)
            attrs.style = 18;
    }

    @Override
    public void setBlock(PoolBlock block)
    {
        listener = block;
    }

    @Override
    public void setNewLine(boolean flag)
    {
    }

    @Override
    public boolean containsRect(float offx, float offy, float cr, float mouseY)
    {
        boolean yes = false;
        // The run's box is widened by its margins on both sides; cr and mouseY are the extents of
        // the probe strip that starts at offx and offy.
        float x = this.x - marginLeft;
        float y = this.y - marginTop;
        float width = this.width ;
        float height = this.height ;

        // A probe or run with a non-positive extent never matches.
        if (cr <= 0 || mouseY <= 0 || width <= 0 || height <= 0)
            return yes;

        float wt = width + (this.x + marginRight);
        float hg = height + (this.y + marginBottom);

        // Horizontal types test only x overlap and vertical types only y overlap: x 10, marginLeft
        // 2, width 20 and marginRight 1 span 8 to 31, so offx 0 with cr 9 overlaps.
        boolean xCondition = (type == 0 || type == 1) && (x < offx + cr) && (offx < wt);
        boolean yCondition = (type == 2 || type == 3) && (y < offy + mouseY) && (offy < hg);
        if (xCondition || yCondition)
            yes = true;
        return yes;
    }

    @Override
    public float setIndent(int type) // the share of the height above the baseline, as RubyRun/TextRunView give it
    {
        float rto;

        if (type == 1)
        {
            // Example: an ascent of 12 and a height of 16 give 0.75; any type other than 1 gives
            // 0.
            float height = font.getHeightFor(attrs);
            rto = font.getAscentFor(attrs) / height;
        }
        else
            rto = 0;

        return rto;
    }

    @Override
    public float getSpacingFor(byte p, float gap)
    {
        // The width of one 'ـ' is added along the run's direction (width for p 0, height
        // otherwise) only when gap exceeds it: gap 5 and width 3 grow the run by 3 and return 3,
        // while gap 3 returns 0.
        float space = font.measureCharAt('ـ', attrs, farEast, sc);
        if (gap - space > 0)
        {
            if (p == 0)
                width += space;
            else
                height += space;
        }
        else
            space = 0;
        return space;
    }

    @Override
    public float measureWidth(DocumentModel doc, LayoutContext context, RunAttributes run)
    {
        // A layout of 0 (both nibbles clear) with a type other than 0 or 1 takes the measureRun
        // path; every other case goes through measureWidth with the document and run attributes.
        return (byte)(layout >> 4) == 0 && (layout & 0xf) == 0 && type != 0 && type != 1
                ? TextLayout.measureRun(chars, font, attrs, y, null, offset, farEast, type, context.textContext, Float.MAX_VALUE, sc)
                : TextLayout.measureWidth(chars, font, attrs, doc, context, run, y, null, offset, farEast, type, context.textContext, Float.MAX_VALUE, 0);
    }

    @Override
    public float measureRange(DocumentModel doc, LayoutContext context, RunAttributes run, long start, long end, boolean withBorder)
    {
        // start and end are not read; the whole run is measured, and withBorder adds one border
        // extent: top on the measureRun path, bottom for types other than 0 and 1, and left for
        // types 0 and 1.
        float w;
        if ((byte)(layout >> 4) == 0 && (layout & 0xf) == 0 && type != 0 && type != 1)
        {
            w = TextLayout.measureRun(chars, font, attrs, y, null, offset, farEast, type, context.textContext, Float.MAX_VALUE, sc);
            if (withBorder)
                w = (getAttribute() != null ? ((PooledBorder)getAttribute()).getTopExtent() : 0.0F) + w;
        }
        else
        {
            w = TextLayout.measureWidth(chars, font, attrs, doc, context, run, y, null, offset, farEast, type, context.textContext, Float.MAX_VALUE, 0);
            if (withBorder)
                w = type != 0 && type != 1 ? (getAttribute() != null ? ((PooledBorder)getAttribute()).getBottomExtent() : 0.0F) + w
                        : (getAttribute() != null ? ((PooledBorder)getAttribute()).getLeftExtent() : 0.0F) + w;
        }
        return w;
    }

    @Override
    public int layoutLine(DocumentModel doc, LayoutContext context, LayoutParams params, RunAttributes run, float avail, int flags, emo.text.style2.DocElement elem)
    {
        int result;
        if ((byte)(layout >> 4) == 0 && (layout & 0xf) == 0 && type != 0 && type != 1)
        {
            result = TextLayout.layoutChars(chars, font, attrs, avail, null, offset, farEast, context.textContext, this, flags, context, params, null, null, 0);
        }
        else
        {
            long editArea = MUtilities.getEditArea(getLastOffset(doc));
            // From lineIndex 3 on, and outside the two edit areas tested here, layoutChars gets no
            // run attributes; otherwise it gets run.
            if (params.lineIndex >= 3 && editArea != 1152921504606846976L && editArea != 2305843009213693952L)
            {
                // length is saved and restored around layoutChars, so any change that layoutChars
                // makes to it through the this argument is undone.
                int saved = length;
                result = TextLayout.layoutChars(chars, font, attrs, avail, null, offset, farEast, context.textContext, this, flags, context, params, null, doc, 0);
                length = saved;
            }
            else
            {
                int saved = length;
                result = TextLayout.layoutChars(chars, font, attrs, avail, null, offset, farEast, context.textContext, this, flags, context, params, run, doc, 0);
                length = saved;
            }
        }
        // Flag bit 4 keeps the run's size when the result is 1; without it the run collapses to
        // zero length and size. Any other result leaves a length of at least 1.
        boolean keep = LineLayout.isBitSet(flags, 4);
        if (result == 1)
        {
            if (!keep)
            {
                length = 0;
                width = 0.0F;
                height = 0.0F;
            }
        }
        else if (length == 0)
            length = 1;
        // Tells the line whether the page-number format is custom (2) or standard (1); this is
        // skipped while no setting exists.
        if (pageNumberSetting != null)
            params.fieldState = pageNumberSetting.isCustomFormat() ? (byte)2 : (byte)1;
        return result;
    }

    @Override
    public long findOffset(float mouseX, float mouseY, boolean[] edge, boolean extend)
    {
        DocumentModel root = getTextSource();
        long position;
        // A click in the left half maps to the run's start with edge set, and a click in the right
        // half maps to its end; for example, x 100 and width 40 put the split at 120.
        if (mouseX < getX() + getBoundsWidth() / 2.0F)
        {
            edge[0] = true;
            position = getLastOffset(root);
        }
        else
        {
            edge[0] = false;
            position = getStartOffset2(root);
        }
        return position;
    }

    @Override
    public int getIndex()
    {
        return index;
    }

    public boolean hasFarEastChars()
    {
        boolean has = false;

        // Stops at the first high-priority char; getAscent uses the result to choose the Asian or
        // the normal extra leading.
        if (chars != null)
        {
            int len = chars.length;
            for (int i = 0; i < len; i++)
            {
                if (emo.text.font.FontFallback.isHighPriorityChar(chars[i], farEast))
                    return true;
            }
        }
        return has;
    }

    @Override
    public float getAscent()
    {
        return hasFarEastChars() ? font.getAsianExtraLeadingFor(attrs) : font.getNormalExtraLeadingFor(attrs);
    }

    @Override
    public boolean isVisible()
    {
        return farEast;
    }

    @Override
    public float getStretch(boolean yes)
    {
        // A run without a border gives 0; types 0 and 1 use the bottom extent, and other types use
        // the right extent.
        return attributes == null ? 0 : type == 0 || type == 1 ? ((PooledBorder)attributes).getBottomExtent() : ((PooledBorder)attributes).getRightExtent();
    }

    @Override
    public boolean isUnderlined()
    {
        return true;
    }

    public long findStartOffset(DocumentModel doc)
    {
        long startOffset = 0;
        // Walks the getLastChild chain until it reaches a node of kind 3 or 4 and takes that
        // node's getEndOffset2; when none is found the base is 0.
        emo.text.layout.TextRun next = getLastChild();
        while (next != null)
        {
            if (next.getPageCount() == 3 || next.getPageCount() == 4)
            {
                startOffset = next.getEndOffset2(doc);
                break;
            }
            next = next.getLastChild();
        }
        return startOffset;
    }

    public final emo.text.layout.TextRun findParagraph()
    {
        emo.text.layout.TextRun run;

        for (run = getLastChild(); run != null && !(run instanceof ParaLayout); run = run.getLastChild())
        ;
        return run;
    }

    public void setSource(emo.text.style2.DocElement source)
    {
        textModel = source;
    }

    @Override
    public long getLastOffset(DocumentModel doc)
    {
        // Run start: a base of 100 from findStartOffset and an offset of 5 give 105, and
        // getStartOffset2 then adds a length of 3 for 108.
        return findStartOffset(doc) + offset;
    }

    @Override
    public long getStartOffset2(emo.text.style2.DocumentModel start)
    {
        return getLastOffset(start) + length;
    }

    @Override
    public long getOffsetOf(DocumentModel root)
    {
        return root.getLeafEndOffset(getLastOffset(root));
    }

    @Override
    public long getEndOffset2(DocumentModel root)
    {
        return root.getLeafStartOffset(getLastOffset(root));
    }

    @Override
    public int getEnd()
    {
        return length;
    }

    @Override
    public void setIndent2(int indent)
    {
        // Stores the given end as a length relative to offset: 12 with an offset of 5 gives a
        // length of 7.
        this.length = indent - offset;
    }

    @Override
    public void setAlignment(byte layout)
    {
        this.layout = layout;
    }

    @Override
    public void setVisible(boolean visible)
    {
        transform = visible;
    }

    @Override
    public void setOffset(long offset)
    {
    }

    @Override
    public boolean isEmpty()
    {
        return transform;
    }

    @Override
    public float getWidthOf(DocumentModel root)
    {
        // The font height for the run's attributes; getBoundsAt uses it as the caret's length.
        return font.getHeightFor(attrs);
    }

    @Override
    public float getBaseline()
    {
        return 0f;
    }

    @Override
    public void setWidth(float width)
    {
        marginLeft3 = width;
    }

    @Override
    public void setHeight(float height)
    {
        marginTop2 = height;
    }

    @Override
    public emo.text.font.CompositeFontMetrics getFont()
    {
        return font;
    }

    @Override
    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public emo.text.layout.TextRun subRun(DocumentModel root, long start, long end)
    {
        return null;
    }


    @Override
    public synchronized void draw(Canvas g2d, DecoratedGraphics offScr, float offX, float offY, float factor)
    {
        DocumentModel root = getTextSource();
        // bx and by read the fields before the locals x and y shadow them.
        float bx = x + offX;
        float by = y + offY;

        TextLayout.drawRunBackground(offScr, offX, offY, this, textModel, root, attrs, type, false, factor);

        float x, y;
        // The text origin sits on the baseline: horizontal types move down by the ascent and right
        // past a left border; vertical types move right by the ascent, then past the top border
        // (type 2) or back by the bottom border (type 3).
        if (type == 0 || type == 1)
        {
            x = bx;
            y = by + font.getAscentFor(attrs);
            if (attributes != null)
                x = x + ((PooledBorder)attributes).getLeftExtent();
        }
        else
        {
            x = bx + font.getAscentFor(attrs);
            y = by;
            if (attributes != null)
            {
                if (type == 2)
                    y = y + ((PooledBorder)attributes).getTopExtent();
                else
                    y = y - ((PooledBorder)attributes).getBottomExtent();
            }
        }

        int complexTextNumber = root.getComplexTextNumber();

        Font font1 = offScr.getFont();
        Color color = offScr.getColor();

        Font f = font.getFont();
        // The font is scaled only when factor differs from 1; the graphics font and color saved
        // above are restored at the end.
        offScr.applyFont(factor != 1.0F ? TextFontCache.scaleFontSetFloat((CompositeFont)f, factor) : f, attrs);
        offScr.setColor(this.color);
        // Types 1 and 3 draw from the far edge, so the origin moves by the run's width or height.
        if (type == 1)
        {
            x = x + width;
        }
        else if (type == 3)
        {
            y = y + height;
        }

        if (chars != null)
            TextLayout.layoutSegment(this.chars, chars.length, x, y, offScr, font, null, offset, 0, this.type, layout, farEast, complexTextNumber, 0, factor);

        TextLayout.drawDecorations(this, attrs, offScr, font, x, y, offX, offY, width, height, marginLeft3, marginTop2, this.type, layout, factor);

        offScr.setFont(font1);
        offScr.setColor(color);
    }

    @Override
    public FloatRectangle getBoundsAt(long position, boolean direction, FloatRectangle box)
    {
        DocumentModel root = getTextSource();
        FloatRectangle rect = getBoundsIn(box);
        // Returns a caret rectangle of zero thickness, as long as the font height. At or before
        // the run's start it sits on the leading edge (left for type 0, right for 1, top for 2,
        // bottom for 3); after the start it sits on the opposite edge.
        if (position <= getLastOffset(root))
        {
            if (type == 0)
            {
                rect.setRect(rect.left - marginLeft, rect.top, 0, getWidthOf(root));
            }
            else if (type == 1)
            {
                rect.setRect(rect.left + rect.width, rect.top, 0, getWidthOf(root));
            }
            else if (type == 2)
                rect.setRect(rect.left, rect.top, getWidthOf(root), 0);
            else
                rect.setRect(rect.left, rect.top + rect.height, getWidthOf(root), 0);
        }
        else
        {
            if (type == 0)
            {
                rect.setRect(rect.left + rect.width + marginRight, rect.top, 0, getWidthOf(root));
            }
            else if (type == 1)
            {
                rect.setRect(rect.left, rect.top, 0, getWidthOf(root));
            }
            else if (type == 2)
            {
                rect.setRect(rect.left, rect.top + rect.height, getWidthOf(root), 0);
            }
            else
            {
                rect.setRect(rect.left, rect.top, getWidthOf(root), 0);
            }
        }
        return rect;
    }

    @Override
    public long locate(long offset, boolean direction, boolean right, boolean[] edge, boolean extend)
    {
        // Negative offsets ask to enter the run from an edge. -1 with type 1 or 3, or any other
        // negative with type 0 or 2, gives one past the start with edge set; the remaining cases
        // give one before the end.
        if (offset < 0)
        {
            DocumentModel root = getTextSource();

            boolean atEnd = offset == -1L ? type == 1 || type == 3 : type == 0 || type == 2;
            if (atEnd)
            {
                edge[0] = true;
                return getLastOffset(root) + 1;
            }
            else
            {
                edge[0] = false;
                return getStartOffset2(root) - 1;
            }
        }
        else
        {
            // Types 1 and 3 are handled as reversed, so the move direction is flipped before
            // locateEnd runs.
            boolean forward = this.type == 1 ? !direction : this.type == 3 ? !direction : direction;
            return locateEnd(offset, forward, right, edge, extend);
        }
    }

    @Override
    public long locateEnd(long offset, boolean front, boolean right, boolean[] edge, boolean extend)
    {
        DocumentModel root = getTextSource();

        long position;
        // -1 and -2 mean entering from the end or from the start; a step that leaves the run
        // returns -2 (past the end) or -1 (before the start) instead of a position.
        if (offset == -1L)
        {
            edge[0] = false;
            position = getStartOffset2(root) - 1;
        }
        else if (offset == -2L)
        {
            edge[0] = true;
            position = getLastOffset(root) + 1;
        }
        else if (front)
        {
            position = offset + 1;
            long start = getStartOffset2(root);
            // Example with start 105 and end 108: forward from 107 gives 108 with edge set;
            // forward from 108 gives 109, which is past the end, so the result is -2.
            if (position > start)
                position = -2L;
            else if (position == start)
                edge[0] = true;
        }
        else
        {
            position = offset - 1;
            long end = getLastOffset(root);
            if (position < end)
                position = -1L;
            else if (position == end)
                edge[0] = false;
        }
        return position;
    }

    public void updateText(int length)
    {
        // Only runs with a non-zero mode change their text; the given length is the number to
        // format, and mode 2 uses TextLayout.getNumberText instead of the formatter.
        if (mode != 0)
        {
            char[] value;

            if (mode == 2)
                value = TextLayout.getNumberText(this, pageNumber, length);
            else
            {
                String text = emo.wp.funcs.pagenum.PageNumberFormatter.formatNumber(length, pageNumberSetting, this, pageNumber);
                value = text.toCharArray();
            }

            char[] cs = value;
            if (transform)
            {
                emo.text.font.FontFallback.reorderChars(value, 0, value.length, 0);
                cs = new char[value.length];
                System.arraycopy(value, 0, cs, 0, cs.length);
            }

            // Geometry changes only when the character count changes; with equal counts the array
            // is just swapped.
            if (chars != null && cs.length != chars.length)
            {
                // w is the change in width: an old width of 20 and a new one of 28 give 8. setTop
                // gets the new width, and an enclosing node of kind 1 grows by w.
                float w = font.measureChars(cs, 0, cs.length, attrs, false, sc) - width;
                setTop(width + w);

                emo.text.layout.TextRun r = getLastChild();
                if (r != null && r.getPageCount() == 1)
                {
                    r.setTop(r.getBoundsWidth() + w);
                }

                emo.text.layout.TextRun next = getNext();
                while (next != null)
                {
                    // Following runs shift by w, except a non-breaking TextRun2 of kind 0 that is
                    // wide enough to absorb it: that run shrinks by w (width 10 becomes 2) and
                    // ends the walk. A narrower one is shifted like the others.
                    if (next.getPageCount() != 0 ||
                            !((TextRun2)next).isNonBreaking())
                        next.setBaseline(next.getX() + w);
                    else if (next.getBoundsWidth() >= w)
                    {
                        next.setTop(next.getBoundsWidth() - w);
                        break;
                    }
                    else
                        next.setBaseline(next.getX() + w);
                    next = next.getNext();
                }
            }
            chars = cs;
        }
    }

    @Override
    public synchronized void getEndPos()
    {
        // Clears the measured and page-number state after the inherited reset, then returns the
        // run to the pool. The method is synchronized like draw, so a reset cannot interleave with
        // painting on the same run.
        super.getEndPos();
        font = null;
        color = null;
        offset = 0;
        length = 0;

        width = 0;
        height = 0;

        chars = null;

        pageNumberSetting = null;
        pageNumber = -1;

        release();
    }

    @Override
    public PoolBlock getBlock()
    {
        return listener;
    }
}
