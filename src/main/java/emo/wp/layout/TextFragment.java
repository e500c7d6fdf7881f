/*
 * Holds and draws one laid-out piece of a line: a run of characters or an image, followed by a gap
 * whose size comes from tab stops, a default tab grid, a space width or nothing. layout() resolves
 * the attributes, font, colors, character format, decoration stroke metrics and content, then
 * measures the content width and the gap and stores the gap in one of four extents chosen by
 * orientation. draw() and drawChildren() later render from that stored state: highlight, clipping,
 * text or image, decoration lines, the gap's bar line and an XOR selection box. Instances come
 * from a shared ObjectPool through obtain(), and reset() or getEndPos() clears a fragment and
 * releases it at most once per setFree(false). The parent line, set through setParent or
 * appendRun, must be present before drawing, because the line geometry, view and format are read
 * from it.
 */
package emo.wp.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.border.Attribute2;
import emo.border.PooledBorder;
import emo.ebeans.Theme;
import emo.config.SettingsAccessor;
import emo.glyph.LatinChecks;
import emo.i18n.BidiUtils;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.Drawable2;
import emo.ss.model.ShareObject;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFallback;
import emo.text.font.FontFileParseKit;
import emo.text.font.TextFontCache;
import emo.text.font.TextFontMetrics;
import emo.text.handler.WpEditView;
import emo.text.layout.CharFormat;
import emo.text.layout.CharSpacing;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.NullRun;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.AttrCache;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.action.WPCaret;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.ObjectPool;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Graphics;
import unnamed.GraphicsState;

public class TextFragment extends NullRun implements Drawable2, CharSpacing,
        Container {
    
    /**
     * Shared by every fragment: obtain() acquires from it and returnToPool() releases into it.
     */
    public static ObjectPool pool = new ObjectPool(512, 256);
    
    /**
     * Created once, from the element of the first obtain() call, and then passed to pool.acquire
     * on every call; newInstance() on it copies only the element, position and lineHeight.
     */
    private static Container sharedInstance;
    /**
     * Metrics of the font chosen in layout(); draw() and drawChildren() return at once while it is
     * null.
     */
    private CompositeFontMetrics fontInfo;
    /**
     * Character format built in layout(); its style, rightIndent, leftIndent, italic, bold and
     * color fields steer the decoration lines and the bar line in draw().
     */
    private CharFormat charAttrs;
    /**
     * The line this fragment stands in; getLastChild(), getView5() and getTextSource() all read
     * it.
     */
    private TextRun parentBlock;
    /**
     * A char[] (the text, or the single U+2022 character in the bullet case) or a BaseImage; with
     * any other value the draw methods render no content.
     */
    private Object content;
    private Color foreColor;
    private Color highlightColor;
    private Graphics resource;
    private PoolBlock listener;
    /**
     * Copied from ctx.layoutModeValue and passed unchanged to every measure and draw call.
     */
    private int layoutMode;
    private BitmapCanvas layoutCache;
    
    /**
     * Gap beside the content on each side. getAscentOf subtracts the leading extent of an axis
     * from the position, and getDescentOf adds both extents of that axis to the size. draw() clips
     * specially when one of them is negative.
     */
    private float leftExtent;
    private float rightExtent;
    private float topExtent;
    private float bottomExtent;

    /**
     * Position and size of the content box; in vertical orientation layout() stores the measured
     * text width as height.
     */
    protected float x;
    protected float y;
    protected float width;
    protected float height;
    /**
     * Size of the gap after the content, as computed in layout(); getTotalWidth adds it to the
     * content width and drawBarLine uses it as the bar length.
     */
    private float tabLength;
    /**
     * Font ascent for this character format, or a weight-scaled size for weighted special images.
     */
    protected float lineHeight;
    /**
     * Share of the content width that counts toward the next position: 0 all of it, 1 half, 2
     * none. Used by layout() and getTotalWidth().
     */
    private byte emphasis;
    /**
     * 0 computes a tab gap and draws the bar line, 1 uses a space width (3.5 for specialMode 26),
     * and any other value leaves no gap.
     */
    private byte tabType;
    /**
     * When set, explicit tab stops are skipped and the fallback gap comes from the indents.
     */
    private boolean justified;
    /**
     * Entry of attrs.underlineOffsets at the index of the matched tab stop, passed to drawBarLine;
     * stays 0 when no stop matched.
     */
    private int tabPosition;
    /**
     * Orientation code from layout's tabalPosition: 0 and 1 lay the fragment along x, 2 and 3
     * along y. getFormat() returns it.
     */
    protected short alignment;
    /**
     * Copied from attrs.underlineStyle; selects which side of the content the gap and bar line go
     * on.
     */
    private byte tabAlign;
    /**
     * Input to LineLayout for the drawing direction code and the text alignment.
     */
    private byte align;
    private int index;
        
    protected DocElement element;
    /**
     * Attribute set built from the bullet format and the first or last leaf; used for the hidden
     * test, the Latin family name and the colors.
     */
    private AttributeArraySet paraStyle;
    
    /**
     * Document the fragment was laid out from; draw() reads the Latin family name through its
     * style manager.
     */
    private DocumentModel container;
    private boolean selected;
    /**
     * When true, draw() first fills the whole clip rectangle light gray; in this class only
     * clear() and copyFrom() assign it.
     */
    private boolean grayBackground;
    private boolean hidden;
    /**
     * Result of the style manager's far-east script test; passed to measuring and drawing and used
     * by containsWideSpace().
     */
    private boolean farEast;
    /**
     * Document-level setting read in layout(); isSpecialPair reports pairs only while it is set.
     */
    private boolean fullAngle;
    /**
     * True for the content types BulletUtils.isWhitespaceCode accepts. It changes the foreColor
     * choice, adds font flags and enables the one-character caret test in draw().
     */
    private boolean textContent;
    /**
     * Makes draw() zero charAttrs.leftIndent while the bar line is drawn; the old value is
     * restored afterwards.
     */
    private boolean strikeChanged;
    /**
     * Document range of the element. draw() compares the caret with it when length is 1, and
     * drawChildren() skips such fragments entirely.
     */
    private long startOffset;
    private long length;

    /**
     * Style bits from the font plus the bits layout() adds; passed to every measure and draw call.
     */
    private int fontFlags;
    /**
     * Thickness and cross-axis offset of the decoration line, set in layout() only when
     * charAttrs.style is above 1.
     */
    private float strokeWidth;
    private float strokeOffset;

    /**
     * Measured width of the content itself, not of a tab; directions 1 and 3 shift the draw start
     * by it.
     */
    private float tabWidth;
    /**
     * Starts out marked as pooled, so returnToPool does nothing until setFree(false) has been
     * called. This keeps an instance from being released to the pool twice.
     */
    private boolean inPool = true;

    /**
     * The first call creates the template from its own element, and later calls reuse it. Every
     * returned fragment gets the element passed here, since acquire may hand back any pooled
     * instance.
     */
    public static TextFragment obtain(DocElement element) {
        if (sharedInstance == null){
            sharedInstance = new TextFragment(element);
        }
        TextFragment frag = (TextFragment)pool.acquire(sharedInstance);
        frag.setElement(element);
        return frag;
    }

    /**
     * Sets only the element; layout() must run before the fragment has anything to draw.
     */
    public TextFragment(DocElement element) {
        setElement(element);
    }

    /**
     * Drops references, the position and the extents, and disposes the graphics resource. Sizes,
     * tab values and flags are left for clear() to reset.
     */
    private void clearFields() {
        fontInfo = null;
        charAttrs = null;
        parentBlock = null;
        content = null;
        element = null;
        foreColor = null;
        highlightColor = null;
        if (resource != null){
            resource.dispose();
            resource = null;
        }
        layoutCache = null;
        x = 0;
        y = 0;
        leftExtent = 0;
        rightExtent = 0;
        topExtent = 0;
        bottomExtent =0;
        paraStyle = null;
        container = null;
    }
    
    @Override
    public synchronized void draw(Canvas canvas, DecoratedGraphics g0, float x, float y,
            float scale) {
        // Nothing is drawn before layout() has set content and font, or when layout() judged the
        // text hidden.
        if(content==null||hidden||fontInfo==null)return;
        // A one-character whitespace-type fragment shows only at the caret with no selection. With
        // startOffset 10 and length 1 it draws when dot is 10 and mark is 10. It returns when mark
        // is below 10 or at least 11. When there is no caret it draws.
        if(textContent&&length==1){
            if (!ContentTypes.isDrawingAllowed(this)) {
                return;
            }
            WpEditView view = (WpEditView) getView5();
            WPCaret caret = (WPCaret) view.getCaret();
            if (caret!=null) {
                long dot = caret.getDot();
                long os = this.startOffset;
                long len = this.startOffset + this.length;
                if (os > dot || dot >= len) {
                    return;
                }
                long mark = caret.getMark();
                if(mark<os&&dot==os||mark>=len&&dot==os){
                    return;
                }
            }
        }
        // Every exit after this point restores the saved state, including the early return at the
        // missing-font check.
        Object state = GraphicsState.saveState((Graphics) g0);
        Rectangle r = g0.getClipBounds();
        Color oldColor = g0.getColor();
        // The gray fill covers the full clip rectangle, not just the fragment box.
        if(grayBackground&&r!=null){
            g0.setColor(Color.lightGray);
            g0.fillRect(r.x,r.y,r.width,r.height);
            g0.setColor(oldColor);
        }
        // Both values derive from align, which layout() copies from its underlineStyle argument.
        short direction = LineLayout.getDirectionCode(align, (byte) 0);
        byte textAlign = LineLayout.mapAlignment(align, (byte) 0);

        // The line is the parent's root, and the border style comes from the line's own root. With
        // no line there is no highlight and no border adjustment.
        TextRun parent = this.getLastChild();
        TextRun line = parent.getRoot();
        Attribute2 style = null;
        if (line != null) {
            TextRun frame = line.getRoot();
            if (frame != null) {
                style = frame.getStyle();
            }
        }
        // In vertical orientation the highlight spans the line across x and the fragment plus its
        // extents along y; in horizontal orientation it is the other way round. The frame style's
        // border extents then shrink it.
        if(highlightColor!=null&&line!=null){
            float h;
            float w;
            float y0;
            float x0;
            if (alignment != 0 && alignment != 1) {
                x0 = x + line.getX();
                float top = getAscentOf((byte) 1);
                w = line.getWidth7();
                h = getDescentOf((byte) 1);
                if (line.getFormat() == 2) {
                    y0 = top + y;
                    if (style != null) {
                        y0 += ((PooledBorder) style).getTopExtent();
                        float borderTop = ((PooledBorder) style).getTopExtent();
                        h -= ((PooledBorder) style).getBottomExtent() + borderTop;
                        w -= ((PooledBorder) style).getLeftExtent();
                    }
                } else {
                    // keep the highlight from starting above the line
                    if (line.getY() + top < 0.0F) {
                        // With line y -3 and top 1 the sum is -2, so top becomes 4 and the height
                        // shrinks by 3.
                        top -= line.getY();
                        h += line.getY();
                    }
                    y0 = top + y;
                    if (style != null) {
                        y0 += ((PooledBorder) style).getTopExtent();
                        float borderTop = ((PooledBorder) style).getTopExtent();
                        h -= ((PooledBorder) style).getBottomExtent() + borderTop;
                        w -= ((PooledBorder) style).getLeftExtent();
                    }
                }
            } else {
                float left = getAscentOf((byte) 0);
                y0 = y + line.getY();
                w = getDescentOf((byte) 0);
                h = line.getHeight8();
                x0 = left + x;
                if (style != null) {
                    x0 += ((PooledBorder) style).getLeftExtent();
                    float borderLeft = ((PooledBorder) style).getLeftExtent();
                    w -= ((PooledBorder) style).getRightExtent() + borderLeft;
                    h -= ((PooledBorder) style).getBottomExtent();
                }
            }
            Color color = g0.getColor();
            g0.setColor(highlightColor);
            // Each edge is rounded separately and the size is taken as the difference, so
            // neighbouring fills meet without gaps: x0 1.3, w 2.4 and scale 2 give int(7.4) -
            // int(2.6) = 5 rather than int(4.8) = 4.
            g0.fillRect((int) (x0 * scale), (int) (y0 * scale), (int) ((w + x0)
                    * scale) - (int) (x0 * scale), (int) ((h + y0) * scale)
                    - (int) (y0 * scale));
            g0.setColor(color);
        }

        if (alignment != 0 && alignment != 1) {
            // In vertical orientation, a negative extent along x narrows the clip to the
            // fragment's x span. The span is widened before by the parent's span for alignment 3
            // (or 2 on the last line), and after by the parent's descent for alignment 2 (or 3 on
            // the last line), with one pixel of slack at each end.
            if (r != null && (leftExtent < 0 || rightExtent < 0)) {
                float before = 0.0F;
                float after = 0.0F;
                float start = getAscentOf((byte) 0);
                boolean lastLine = line != null && line.getNext() == null;
                if (alignment == 3 || lastLine && alignment == 2) {
                    before = parent.getSpan();
                }
                float afterExtent = alignment == 2 || lastLine && alignment == 3
                        ? parent.getDescent() : after;
                g0.clipRect((int) ((x + start - before) * scale) - 1, r.y,
                        (int) ((afterExtent + (x + start + getDescentOf((byte) 0))) * scale)
                                - (int) ((start + x - before) * scale) + 2,
                        r.height);
            }
        } else if (r != null && (topExtent < 0 || bottomExtent < 0)) {
            // In horizontal orientation, a negative top or bottom extent clips y. Text types clip
            // to the parent's height from y. Other content clips to its own vertical span, widened
            // before by the parent's top and, on the last line, after by the parent's height.
            if(textContent){
                g0.clipRect(r.x, (int) (y * scale) - 1, r.width,
                        (int) (parent.getHeight8()* scale));
            }else{
                float start = getAscentOf((byte) 1);
                float lineTop = parent.getTop();
                float after = line != null && line.getNext() == null
                        ? parent.getHeight() : 0.0F;
                g0.clipRect(r.x, (int) ((y + start - lineTop) * scale) - 1,
                        r.width, (int) ((after + (y + start
                                + getDescentOf((byte) 1))) * scale)
                                - (int) ((start + y - lineTop) * scale) + 2);
            }
        }
        // Draw origin is the caller's offset plus the fragment's own position; the steps below
        // move it to the baseline.
        float cursorX = x + this.x;
        float cursorY = y + this.y;
        Font oldFont = g0.getFont();
        
        Font font = fontInfo.getFont();
        // Only the font is scaled here; positions stay unscaled and scale is passed on to each
        // drawing call.
        if(scale!=1.0f){
            font = TextFontCache.scaleFontSetFloat((CompositeFont) font,
                    scale);
        }
        if(fontInfo==null){
            GraphicsState.restoreState(g0, state);
            return;
        }
        g0.applyFont(font, charAttrs);
        g0.setColor(foreColor);
        // The ascent moves the origin onto the baseline across the run direction: x for direction
        // codes other than 0 and 1, y for those two.
        if (direction != 0 && direction != 1) {
            cursorX += fontInfo.getAscentFor(charAttrs);
        }else {
            cursorY += fontInfo.getAscentFor(charAttrs);
        }
        // For directions 1 and 3 the start moves to the far end of the content by its measured
        // width.
        if (direction == 1) {
            cursorX += tabWidth;
        } else if (direction == 3) {
            cursorY += tabWidth;
        }
        if (content instanceof char[]) {
            char[] unit = (char[]) content;
            String latinName = container.getAttributeStyleManager().getLatinName(paraStyle);
            // The paragraph's Latin family is used as a fallback only when LatinChecks accepts its
            // hash.
            if(unit!=null&&latinName!=null&&LatinChecks.isLatinHash(latinName.hashCode())){
                g0.setFallbackFamily(latinName);
                g0.setLocked(false);
            }
            TextLayout.layoutSegment(unit, unit.length, cursorX, cursorY, g0,
                    fontInfo, this, 0, 0, direction, textAlign, farEast,
                    layoutMode, fontFlags, scale);
            // Cleared right after the run so the fallback family does not carry over to later
            // drawing on the same graphics.
            g0.setFallbackFamily(null);
            drawUnderline(g0,cursorX,cursorY,x,y,scale);
        }else if (content instanceof BaseImage) {
            // Both sides are clamped to at least one pixel, so a 0.4-unit image at scale 1 still
            // draws 1 pixel wide.
            int width = (int) (this.width * scale);
            if (width < 1) {
                width = 1;
            }
            int height = (int) (this.height * scale);
            if (height < 1) {
                height = 1;
            }
            AffineTransform tan = g0.getTransform();
            float w0 = this.x + x;
            float h0 = this.y + y;
            g0.drawImage((BaseImage) content, (int) (w0 * scale),
                    (int) (h0 * scale), width, height, null);
            g0.setTransform(tan);
            drawUnderline(g0,cursorX,cursorY,x,y,scale);
            // After the image, the decoration run starts from the middle of the image: back by
            // half the width for vertical directions, down by half the height otherwise.
            if (direction != 0 && direction != 1) {
                cursorX -= (this.width / 2);
            } else {
                cursorY += (this.height / 2);
            }
            g0.drawDecoratedRun(charAttrs, cursorX, cursorY, tabWidth, this.height,
                    (short) textAlign, scale);
        }
        g0.setColor(oldColor);
        g0.setFont(oldFont);
        // Only tab-type gaps get a bar line, drawn across tabLength with the fragment's own font
        // and color.
        if(tabType==0){
            byte tmp =charAttrs.leftIndent;
            if(strikeChanged){
                charAttrs.leftIndent = 0;
            }
            float x0 = x + this.x;
            float y0 = y + this.y;
            int strikeType;
            // Vertical orientation offsets x by a fifth of the ascent and uses strike type 2
            // (starting after the content) for alignment 2 with tabAlign 0 or alignment 3 with
            // tabAlign 1, else 3. Horizontal orientation moves to the baseline and uses 0 after
            // the content for tabAlign 0, else 1 at the start.
            if (alignment != 0 && alignment != 1) {
                x0 += fontInfo.getAscentFor(charAttrs)*0.2f;
                if((alignment==2&&tabAlign==0)
                        ||(alignment==3&&tabAlign==1)){
                    y0 += tabWidth;
                    strikeType =2;
                }else{
                    strikeType =3;
                }
            }else{
                y0 += fontInfo.getAscentFor(charAttrs);
                if(tabAlign==0){
                    x0 += tabWidth;
                    strikeType =0;
                }else{
                    strikeType =1;
                }
            }
            g0.applyFont(font, charAttrs);
            g0.setColor(foreColor);
            g0.drawBarLine(x0, y0,tabLength,(short)strikeType,
                    tabPosition,scale);
            g0.setFont(oldFont);
            g0.setColor(oldColor);
            charAttrs.leftIndent = tmp;
        }
        // XOR mode inverts the box, so drawing the same box twice restores the pixels beneath.
        if(selected){
            Color color = g0.getColor();
            g0.setXORMode(Color.black);
            g0.fillRect((int) ((this.x + x) * scale),
                    (int) ((this.y + y) * scale), (int) (this.width * scale),
                    (int) (this.height * scale));
            g0.setPaintMode();
            g0.setColor(color);
        }
        GraphicsState.restoreState(g0, state);
    }
    
    /**
     * Draws the decoration line when charAttrs.style is above 1, using strokeWidth as the
     * thickness and strokeOffset as the distance from the baseline point the caller passes as x
     * and y.
     */
    private void drawUnderline(DecoratedGraphics g0, float x, float y, float x0,
            float y0, float scale) {
        byte style = charAttrs.style;
        if (style > 1) {
            Color old = g0.getColor();
            TextRun parent = this.getLastChild();
            float baseY = strokeWidth;
            float cursorY = strokeOffset;
            // rightIndent 2 halves the thickness and moves the line by an eighth of the font size
            // times scriptFactors[0], down unless the parent's format is 1.
            if (charAttrs.rightIndent == 2) {
                float delta = fontInfo.getFont().getSize()
                        * FontFileParseKit.scriptFactors[0] / 8.0F;
                baseY *= 0.5f;
                if (parent.getFormat() != 1) {
                    cursorY += delta;
                } else {
                    cursorY -= delta;
                }
            }
            // Lengths are rounded with the start point: for height 10.6 and y 3.7, alignment 2
            // gives 14 - 3 = 11 and alignment 3 gives 6 + 3 = 9.
            boolean vertical = (alignment == 2
                    || alignment == 3) ? true : false;
            int width;
            if (vertical) {
                if (alignment == 3) {
                    width = (int) (this.height - y) + (int) (y);
                } else {
                    width = (int) (this.height + y) - (int) (y);
                }
                // Parent format 1 moves the line back across by the ascent before the offset is
                // added.
                if (parent.getFormat() == 1) {
                    x -= fontInfo.getAscentFor(charAttrs);
                }
                x += cursorY;
            } else {
                if (alignment == 1) {
                    width = (int) (this.width - x) + (int) (x);
                } else {
                    width = (int) (this.width + x) - (int) (x);
                }
                y = cursorY + y;
            }
            if (width > 0) {
                // Alignments 1 and 3 run backward, so the start moves back by the content width or
                // height.
                if (alignment == 1) {
                    x -= this.width;
                }else if(alignment == 3){
                    y -= this.height;
                }
                // Render mode 2 forces black. Otherwise charAttrs.color is used unless italic is 2
                // or 3 in a mode other than 1, in which case Theme.shadowColor is used.
                int code = g0.getRenderMode();
                if (code==2) {
                    g0.setColor(Color.BLACK);
                } else if((charAttrs.italic!=2
                        &&charAttrs.italic!=3)
                        ||code==1){
                    g0.setColor(charAttrs.color);
                }else{
                    g0.setColor(Theme.shadowColor);
                }
                // Bold adds a light gray copy one scaled unit down and right before the main line.
                if(charAttrs.bold&&code!=2){
                    g0.setColor(Color.lightGray);
                    g0.drawUnderline(x + 1.0f* scale, y + 1.0f* scale, width,
                            baseY, style, false, vertical, scale);
                    g0.setColor(charAttrs.color);
                }
                g0.drawUnderline(x, y, width, baseY, style,
                        false, vertical, scale);
                if(!charAttrs.color.equals(Color.BLACK)){
                    g0.setColor(charAttrs.color);
                }
                // Italic values 2 and 3 add one more line, offset one unit up-left or down-right
                // in scaled space; render mode 2 skips it.
                if (code!=2) {
                    if(charAttrs.italic==2){
                        g0.drawUnderline(x -1.0f/scale, y -1.0f/scale, width,
                                baseY, style, false, vertical, scale);
                    }
                    else if(charAttrs.italic==3){
                        g0.drawUnderline(x +1.0f/scale, y +1.0f/scale, width,
                                baseY, style, false, vertical, scale);
                    }
                }
            }
            g0.setColor(old);
        }
    }

    /**
     * This overload is empty.
     */
    @Override
    public void draw(Canvas canvas, DecoratedGraphics g0, float x,
            float y, int zoom, byte state, short level, byte modifier,
            float scaleFactor) {
    }

    @Override
    public float getWidth7() {
        return width;
    }

    /**
     * Both measurement hooks report 0 for this run type.
     */
    @Override
    public float measureChar(int start, char pre, char next, CharFormat format,
            TextFontMetrics metric, boolean bidiUnit) {
        return 0f;
    }

    @Override
    public float measureOffset(long begin, float spaceWidth, LayoutContext ctx,
            RunAttributes attrs, DocumentModel doc) {
        return 0f;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Fills the caller's rectangle when one is given, otherwise allocates a new one.
     */
    @Override
    public FloatRectangle getBoundsIn(FloatRectangle frect) {
        if (frect == null){
            frect = new FloatRectangle();
        }
        frect.setRect(x, y, width, height);
        return frect;
    }

    @Override
    public void setHeightValue(float height) {
        this.height = height;
    }

    /**
     * Fills every draw-time field from the element's attributes and measures the content and its
     * trailing gap. width, leading and the counted content advance sum to the position that tab
     * stops are compared with. tabal feeds the edge tests, leading and tabal are minimum totals in
     * lineMode 2, and tabalPosition is the orientation. A null token or a missing boundary leaf
     * returns early.
     */
    public void layout(DocumentModel container, DocElement element,
            Object token, int length, byte strikeType, float width,
            float leading, float tabal, short tabalPosition,
            byte underlineStyle, RunAttributes attrs, LayoutParams parameters,
            LayoutContext ctx) {

        if (token == null){ 
            return;
        }
        this.container = container;
        // Orientation, gap side and direction input are set before any early return below, so they
        // change even if measuring does not happen.
        this.alignment = tabalPosition;
        this.tabAlign = attrs.underlineStyle;
        this.align = underlineStyle;
        this.height = 0;
        this.width = 0;
        AttrStyleManager man = container.getAttributeStyleManager();
        TextAttributes attr = element.getAttributes();
        startOffset = element.getStartOffset(container);
        this.length = element.getLength(container);
        // Both flags come from the container's content type, not from the element.
        textContent = BulletUtils.isWhitespaceCode(container.getContentType());
        boolean special = BulletUtils.isSpecialCode(container.getContentType());
        // The leaf at the last offset supplies the attributes in the usual case; the first leaf is
        // used for special content and for the Latin font sets.
        DocElement last = container
                .getLeaf(startOffset + this.length - 1L);
        if (last == null){
            return;
        }
        DocElement first = container.getLeaf(startOffset);
        if (first == null){
            return;
        }
        // Works on a clone, so clearing hidden, style and color affects only this copy;
        // ctx.attrCache itself is still passed to getCharFontAttrsForView for specialMode 26 and
        // to buildCharAttrs.
        AttrCache copy = (AttrCache) ctx.attrCache.clone();
        copy.hidden = false;
        copy.style = false;
        copy.color = false;
        TextAttributes lastAttr = last.getAttributes();
        TextAttributes firstAttr = first.getAttributes();
        emo.wp.funcs.bullet.CharFormat f = BulletUtils.getCharFormat(container, length, strikeType);
        boolean isbullet = f.getKind()==23;
        // In specialMode 26 the copied attribute set also replaces attr for the font lookup and
        // char format.
        if(copy.specialMode==26){
            paraStyle = BulletUtils.buildCopiedAttrs(container, lastAttr, f);
            attr = paraStyle;
        }else{
            paraStyle = BulletUtils.buildCharAttrs(container, 
               special?firstAttr:lastAttr, f);
        }
        // Special content is never hidden. Otherwise hidden text stays visible when show-all,
        // show-hidden or ctx.showHiddenFlag is on.
        if(!special){
            hidden = man.isHidden(paraStyle);
            if(hidden){
                hidden = !SettingsAccessor.isShowAll((WPDocument) container)
                        &&!SettingsAccessor.isShowHidden((WPDocument) container)
                        &&!ctx.showHiddenFlag;
            }
        }
        CompositeFont font;
        // Without a composite font, content types 8 and 11 use Latin font sets at 32 and 12, and
        // other types use the attribute font with the Latin family name. Color is gray for a
        // one-character whitespace type, black for longer ones, and the normal color otherwise.
        if(!copy.useComposite){
            if (container.getContentType() == 8) {
                font = TextFontCache.getFontSetForLatin(man,
                        firstAttr, element.getAttributes(), 32.0F);
            } else if (container.getContentType() == 11) {
                font = TextFontCache.getFontSetForLatin(man,
                        firstAttr, element.getAttributes(), 12.0F);
            }else{
                font = TextFontCache.withFamily(TextFontCache.getFontSetForAttr(man, attr, attr,
                        copy.specialMode == 26 ? 89 : 0), man.getLatinName(paraStyle));
            }
            if(textContent){
                if(this.length == 1){
                    foreColor = Color.gray;
                }else{
                    foreColor = Color.BLACK;
                }
            }else{
                foreColor = man.getNormalColor();
            }
        }else{
            font = TextFontCache.getFontSetForViewsScaled(paraStyle, attr, man,
                    attrs.autoFit);
            short[] shorts = f.getShorts();
            // Special content without attribute -304 is scaled by its weight percent, so weight
            // 150 gives 1.5 times the size.
            if(special&&shorts!=null&&
                    !AttrStyleHelper.containsAttribute(shorts, -304)){
                float fontWidth = f.getWeight();
                if(fontWidth>0f){
                    font = TextFontCache.scaleFontSetFloat(font,
                        fontWidth/100.0F);
                }
            }
            if(textContent){
                if(this.length == 1){
                    foreColor = Color.gray;
                }else{
                    if(container.getContentType()!=8&&container.getContentType()!=11){
                        foreColor = ContentTypes.getContentColor(
                            paraStyle, element, container);
                    }else{
                        foreColor = Color.BLACK;
                    }
                }
            }else{
                foreColor = man.getFontColorForView(paraStyle, attr, false, attrs.kerning,
                        parameters.backgroundColor);
            }
        }
        // Any null result from the color lookups falls back to the theme's shadow color.
        foreColor = foreColor!=null?foreColor:Theme.shadowColor;
        if(!special&&copy.highlight){
            highlightColor = man.getHighlightColor(lastAttr);
        }
        // specialMode 23 rescales to the size of style 30: factor = that size * pixelScale /
        // current size, so 24 against a 12-point font doubles it. Otherwise the size is capped at
        // maxFontSize when clamping is on.
        if(!special&&copy.specialMode==23){
            AttributeArraySet typeSet = new AttributeArraySet(
                    man.getStyleByID(30));
            font = TextFontCache.scaleFontSetFloat(font,
                    man.getFontSize(typeSet, typeSet) * UnitUtil.pixelScale / font.getSize());
        }else if (copy.clampFontSize && font.getSize2D() > copy.maxFontSize) {
            font = TextFontCache.scaleFontSet(font, copy.maxFontSize);
        }
        // Metrics are taken only after every rescale, so ascent and descent match the drawn font.
        this.fontInfo = TextFontCache.getFontSetInfo(font);
        if (copy.specialMode == 26) {
            this.charAttrs = man.getCharFontAttrsForView(ctx.attrCache,
                    paraStyle, attr, null);
        }else{
            this.charAttrs = man.getCharFontAttrsForView(copy, 
                    special?firstAttr:lastAttr, attr, null);
            this.charAttrs = buildCharAttrs(man, ctx.attrCache, this.charAttrs,f,
                    font.getSize(),this.foreColor);
        }

        // This test uses the tab type that is assigned below for this layout.
        strikeChanged = false;
        // strikeChanged is set when the built format's leftIndent is nonzero and differs from the
        // strike type the attributes give.
        if (copy.specialMode != 26 && copy.specialMode != 23 && f.getBits() == 0) {
            int strike = man.getStrikeType(firstAttr, attr);
            if (this.charAttrs.leftIndent != 0
                    && (strike != this.charAttrs.leftIndent)) {
                strikeChanged = true;
            }
        }
        this.layoutMode = ctx.layoutModeValue;
        this.emphasis = 0;
        this.justified = false;
        // specialMode 26 and 23 fix the tab type at 1 and 2 and keep justified and emphasis at
        // their reset values; otherwise all three come from the bullet format.
        if(copy.specialMode==26){
            tabType = 1;
        }else if(copy.specialMode==23){
            tabType = 2;
        }else{
            this.tabType = f.getBits();
            this.justified = f.isBitFlag();
            this.emphasis = f.getLineStyle();
        }
        // For special content, the mask 0x6f keeps only bits 0x01 to 0x08, 0x20 and 0x40 before
        // bit 1 is set. Bit 0x40 is always set, and for whitespace types a positive value from the
        // style manager goes into bits 13 and up.
        this.fontFlags = font.styleId;
        if (special) {
            fontFlags &= 0x6f;
            fontFlags |= 1;
        }
        fontFlags |= 0x40;
        if(textContent){
            int value = man.getText_22font_flag(paraStyle, attr);
            if(value>0){
                fontFlags = (value << 13) | fontFlags;
            }
        }

        // d starts as the full font height for this format and becomes the content's extent across
        // the line.
        float d = fontInfo.getHeightFor(this.charAttrs);
        this.lineHeight = fontInfo.getAscentFor(this.charAttrs);        
        fullAngle = man.isDocFullAngleHalfAngle((TextAttributes)container);
        // Decoration geometry: thickness = fontSize / 14.25, so an ascent of 28.5 gives 2.0,
        // halved when rightIndent is 1. The offset is 0.55 of the descent, adjusted for
        // rightIndent 1 by the parent's format using the font size and the smaller metric value
        // [3] of the two families.
        if (this.charAttrs.style > 1) {
            boolean originType = this.charAttrs.rightIndent == 1;
            float fontSize = lineHeight;
            float inset = fontInfo.getDescentFor(this.charAttrs);
            float delta = 1.0f;
            boolean halfSize = false;
            if (this.charAttrs.rightIndent == 1) {
                int v0 = fontInfo.normalMetrics.style;
                halfSize = containsWideSpace();
                delta = Math.min(FontFileParseKit.getMetricValues(
                        fontInfo.asianMetrics.fontFamily, v0)[3],
                        FontFileParseKit.getMetricValues(
                        fontInfo.normalMetrics.fontFamily, v0)[3]);
            }
            // Reads the parent's format, so the parent must be set before layout() for styled
            // text.
            short followStrikeType = getLastChild().getFormat();
            if (originType) {
                fontSize = fontSize * 0.5f;
                float size = fontInfo.normalMetrics.size;
                if (followStrikeType == 2) {
                    if (halfSize) {
                        inset -= size * delta * 2.5f;
                    }else{
                        inset -= size * delta * 2.0f;
                    }
                }else if (followStrikeType == 0) {
                    inset -= size * 0.4f;
                }else{
                    inset = size * 0.45f + inset;
                }
            }
            this.strokeWidth = fontSize / 14.25f;
            this.strokeOffset = inset * 0.55f;
        }
        float origWidth;
        boolean isImage;
        // Non-composite whitespace-type bullets draw the single U+2022 character instead of the
        // token.
        if (!copy.useComposite && textContent && isbullet) {
            char[] chars = "\u2022".toCharArray();
            content = chars;
            farEast = man.isFarEastScript(paraStyle, attr);
            short dir = LineLayout.getDirectionCode(this.align, (byte) 0);
            origWidth = TextLayout.measureWidth(
                    chars, fontInfo, charAttrs, null, null, null, 0f, this,
                    0, farEast, dir, this.layoutMode, Float.MAX_VALUE,
                    fontFlags);
            isImage = false;
        }else if (token instanceof String) {
            char[] chars = ((String) token).toCharArray();
            // Bullet characters are normalized only when the format has no kind; text needing bidi
            // handling is reordered before the logical-to-visual pass, whose direction follows
            // attrs.underlineStyle.
            if (!f.hasKind()) {
                FontFallback.normalizeBullets(chars);
            }
            if (attrs.underlineStyle == 1) {}
            if (BidiUtils.requiresBidi(chars)) {
                FontFallback.reorderCharsEx(
                        chars, 0, chars.length, 0, false);
            }
            BidiUtils.changeLogicalToVisualText(
                    chars, attrs.underlineStyle == 0 ? 0 : 1, 0);
            content = chars;
            farEast = man.isFarEastScript(paraStyle, attr);
            short dir = LineLayout.getDirectionCode(this.align, (byte) 0);
            origWidth = TextLayout.measureWidth(
                    chars, fontInfo, charAttrs, null, null, null, 0f, this,
                    0, farEast, dir, this.layoutMode, Float.MAX_VALUE,
                    fontFlags);
            isImage = false;
        } else if (token instanceof BaseImage) {
            // Images have no bar line offset. Width follows the aspect ratio times the font height
            // minus descent: a 200x100 image with height 20 and descent 4 becomes 16 high and 32
            // wide.
            this.charAttrs.leftIndent = 0;
            content = token;
            BaseImage image = (BaseImage)content;
            float ratio = (float)image.getWidth(null)/image.getHeight(null);
            d -= fontInfo.getDescentFor(this.charAttrs);
            origWidth = d * ratio;
            if(special){
                float fontWidth = f.getWeight();
                if(fontWidth>0f){
                    // point size to pixels, drawn at three fifths of the font size
                    float dis = ContentTypes.toPixelSize(man.getFontSize(
                            firstAttr, attr)*UnitUtil.pixelScale) * 3.0F / 5.0F;
                    // Weight is a percent, so weight 50 halves the image height, width and
                    // lineHeight relative to the three-fifths size.
                    this.lineHeight = dis * fontWidth / 100.0F;
                    d = dis * fontWidth / 100.0F;
                    origWidth = dis * ratio * fontWidth / 100.0F;
                }
            }
            isImage = true;
        } else {
            isImage = false;
            origWidth = 0.0F;
        }
        float advance;
        // The same three emphasis cases as in getTotalWidth decide how much content width counts
        // before the tab position.
        if (this.emphasis == 2) {
            advance = 0.0F;
        } else if (this.emphasis == 1) {
            advance = origWidth / 2.0F;
        } else {
            advance = origWidth;
        }
        float tabSpace;
        if (this.tabType == 0) {
            // pos is where the content ends; the first tab stop at or after it wins, unless the
            // text is justified or specialMode is 14. On no match, tabStop equals pos.
            float pos = width + leading + advance;
            this.tabPosition = 0;
            boolean tabExists = false;
            float tabStop;
            found: {
                if (!this.justified && copy.specialMode != 14) {
                    float[] tabStops = attrs.tabStopPositions;
                    if (tabStops != null) {
                        int count = tabStops.length;
                        for (int index = 0; index < count; index++) {
                            if (tabStops[index] >= pos) {
                                tabStop = tabStops[index];
                                this.tabPosition = attrs.underlineOffsets[index];
                                tabExists = true;
                                break found;
                            }
                        }
                    }
                }
                tabStop = pos;
            }
            // This branch runs exactly when a stop was found, so the gap reaches that stop. The
            // fallback below runs when none was found.
            if (!(pos > tabStop) && (pos != tabStop || tabExists)) {
                tabSpace = tabStop - pos;
            } else {
                // no explicit tab stop ahead: fall back to indents or default tab width
                float dtemp = tabal + width;
                // Justified text uses the distance to dtemp when ctx.tabAtEdge is set and dtemp
                // reaches pos; otherwise it uses the indent difference minus the advance, never
                // below 0.
                if (this.justified) {
                    if (ctx.tabAtEdge && dtemp >= tabStop) {
                        tabSpace = dtemp - pos;
                    } else {
                        tabSpace = Math.max(0.0F, Math
                                .abs(f.getIndentRight() - f.getIndentLeft())
                                * UnitUtil.pixelScale - advance);
                    }
                } else {
                    float docTab = man.getDocTab((WPDocument)container)
                            * UnitUtil.pixelScale;
                    // Zero is replaced by 1 so the division below is defined.
                    if(docTab==0){
                        docTab = 1f;
                    }
                    // Beyond the first default stop, the next multiple is used: docTab 36 and pos
                    // 80 give int(3.22) = 3, so 108 and a gap of 28. Exactly 72 also moves on to
                    // 108, while pos 30 keeps 36 and a gap of 6.
                    if (!(pos <= docTab)) {
                        docTab *= (float) (int) (pos / docTab + 1.0f);
                    }
                    if(copy.specialMode!=14){
                        // The edge counts unless both advance and dtemp are zero, and only when
                        // dtemp reaches pos or falls within 0.5 of it. It is then used only when
                        // it comes before the default stop.
                        boolean atEdge = !(advance == 0.0F && dtemp == 0.0F)
                                && (dtemp >= tabStop || tabStop - dtemp < 0.5F);
                        tabSpace = (ctx.tabAtEdge && atEdge && dtemp < docTab
                                ? dtemp : docTab) - pos;
                    }else{    
                        tabSpace = docTab - pos;
                    }
                }
            }
        } else if (this.tabType == 1) {
            // Tab type 1 is a fixed 3.5 in specialMode 26, else the width of one space in this
            // font.
            if (copy.specialMode == 26) {
                tabSpace = 3.5f;
            } else {
                tabSpace = fontInfo.measureCharResolved(' ', charAttrs,
                        farEast, 0);
            }
        }else{
            tabSpace = 0;
        }

        // In lineMode 2 the gap grows so that content plus gap is at least leading, then at least
        // tabal: width 10, gap 2 and leading 20 give a gap of 10.
        if (ctx.lineMode == 2) {
            if (origWidth + tabSpace < leading) {
                tabSpace += leading - origWidth - tabSpace;
            }
            if (origWidth + tabSpace < tabal) {
                tabSpace += tabal - origWidth - tabSpace;
            }
        }
        this.tabWidth = origWidth;
        this.tabLength = tabSpace;
        // Vertical orientation swaps the axes for text, so width becomes the font extent and
        // height the measured length, while images keep their own width and height. Only one
        // extent is written; the other three keep their earlier values until clearFields().
        if ((tabalPosition!=0)
                &&(tabalPosition!=1)) {
            this.width = isImage ? origWidth : d;
            this.height = !isImage ? origWidth : d;
            if ((tabalPosition == 2 && attrs.underlineStyle == 0)
                    || (tabalPosition == 3 && attrs.underlineStyle == 1)) {
                this.bottomExtent = tabSpace;
            }else{
                this.topExtent = tabSpace;
            }
        } else {
            this.width = origWidth;
            this.height = d;
            if (attrs.underlineStyle == 0) {
                this.rightExtent = tabSpace;
            }else{
                this.leftExtent = tabSpace;
            }
        }
    }
    
    /**
     * True as soon as one character other than U+3000 is high priority for FontFallback under the
     * current farEast setting; false for images or missing content.
     */
    public boolean containsWideSpace(){
        boolean wideSpace = false;
        if (content instanceof char[]) {
            char[] chars = (char[]) content;
            for (int i = 0; i < chars.length; i++) {
                if(chars[i]!=0x3000&&FontFallback.isHighPriorityChar(chars[i], farEast)){
                    return true;
                }
            }
        }
        return wideSpace;
    }
    
    /**
     * With tabWidth 20 and tabLength 8: emphasis 2 gives 8, emphasis 1 gives 18, and anything else
     * gives 28.
     */
    public float getTotalWidth() {
        if (emphasis == 2) {
            return tabLength;
        }
        if (emphasis == 1) {
            return tabWidth / 2 + tabLength;
        }
        return tabWidth + tabLength;
    }
    
    /**
     * false arms returnToPool for exactly one release; true turns it into a no-op.
     */
    @Override
    public void setFree(boolean cached) {
        inPool = cached;
    }

    public float getLineHeight () {
        return lineHeight;
    }    

    /**
     * Works on a clone of attr (or a new format), resets hidden and style, then overrides each
     * field whose cache flag is set and whose attribute the bullet format holds. With no format
     * shorts only the two resets apply.
     */
    private static final CharFormat buildCharAttrs(
            AttrStyleManager man,AttrCache cache,CharFormat attr, 
            emo.wp.funcs.bullet.CharFormat format, int pixelsize, Color fontColor) {
        if(attr==null){
            attr = new CharFormat();
        }else{
            attr = (CharFormat)attr.clone() ;
        }
        attr.hidden = false;
        attr.style = 0;
        short[] shorts = null;
        if(format!=null){
             shorts = format.getShorts();            
        }
        if(shorts!=null){
            // Attributes -298 and -297 map 1 and 2 to themselves and any other value to 0.
            if(cache.leftIndent){  
                if(AttrStyleHelper.containsAttribute(shorts, -298)){           
                    int attrID = man.getAttribute(shorts, -298);
                    if(attrID==1){
                        attr.leftIndent = 1;
                    }else if(attrID==2){
                        attr.leftIndent = 2;
                    }else{
                        attr.leftIndent = 0;
                    }
                }
            }
            if(cache.rightIndent){
                if(AttrStyleHelper.containsAttribute(shorts, -297)){           
                    int attrID = man.getAttribute(shorts, -297);
                    if(attrID==1){
                        attr.rightIndent = 1;
                    }else if(attrID==2){
                        attr.rightIndent = 2;
                    }else{
                        attr.rightIndent = 0;
                    }
                }
            }
            // Skew maps 2 or 3 to 1, 4 to 2, 8 to 3, else 0. Bold looks at the low four bits, so
            // 0x13 is bold with skew 0.
            if(AttrStyleHelper.containsAttribute(shorts, -296)){
                int attrID = man.getAttribute(shorts, -296);
                if(cache.italic){
                    byte skew;
                    if(attrID==2||attrID==3){
                        skew = 1;
                    }else if(attrID==4){
                        skew = 2;
                    }else if(attrID==8){
                        skew = 3;
                    }else{
                        skew = 0;
                    }
                    attr.italic = skew;
                }
                if(cache.bold){
                    attr.bold =((attrID &0x0f)==1||(attrID&0x0f)==3);
                }
            }
            if(cache.script){
                if(AttrStyleHelper.containsAttribute(shorts, -295)){
                    int attrID = man.getAttribute(shorts, -295);
                    if(attrID==2){
                        attrID = 2;
                    }else if(attrID ==1){
                        attrID = 1;
                    }else {
                        attrID = 0;
                    }
                    attr.script = (byte)attrID;
                }
            }
            if(cache.hidden){
                if(AttrStyleHelper.containsAttribute(shorts, -294)){
                    int attrID = man.getAttribute(shorts, -294);
                    attr.hidden = attrID==1;
                }
            }
            
            if(cache.style){
                if(AttrStyleHelper.containsAttribute(shorts, -301)){
                    int attrID = man.getAttribute(shorts, -301);
                    attr.style = (byte)attrID;
                }
            }
            // With the color flag set, a missing color attribute falls back to the passed font
            // color rather than keeping the old value.
            if(cache.color){
                if(AttrStyleHelper.containsAttribute(shorts, -299)){
                    int rgb =man.getAttribute(shorts, -299);
                    attr.color  = ShareObject.getColor(rgb);
                }else{
                    attr.color  = fontColor;
                }
            }
            
            // Alpha and the two spacings are stored as percents: 50 becomes 0.5, and spacing is
            // also multiplied by pixelScale.
            if(cache.alpha){
                if(AttrStyleHelper.containsAttribute(shorts, -290)){
                    attr.alpha  =  man.getAttribute(shorts,
                            -290)/100f;
                }
            }
            
            if(cache.spacingBefore){
                if(AttrStyleHelper.containsAttribute(shorts, -293)){
                    attr.spacingBefore  =  man.getAttribute(shorts,
                            -293) / 100f*UnitUtil.pixelScale;
                }
            }
            
            if(cache.spacingAfter){
                if(AttrStyleHelper.containsAttribute(shorts, -292)){
                    attr.spacingAfter  = man.getAttribute(shorts,
                            -292) / 100f*UnitUtil.pixelScale;
                }
            }
            if(cache.enabled){
                if(AttrStyleHelper.containsAttribute(shorts, -289)){
                    attr.enabled  =  man.getAttribute(shorts,
                            -289)==1;
                }
            }
            // The scale attribute is a percent. The result is visible only when the scale is
            // positive and scale * pixelScale does not exceed pixelsize.
            if(cache.visible){
                if(AttrStyleHelper.containsAttribute(shorts, -288)){
                    attr.scale  =  man.getAttribute(shorts,
                            -288)/100f;
                    attr.visible = attr.scale>0;
                    if(attr.visible){
                        if((attr.scale*UnitUtil.pixelScale)>pixelsize){
                            attr.visible = false;
                        }
                    }
                }
            }
            
            if(cache.index){
                if(AttrStyleHelper.containsAttribute(shorts, -279)){
                    attr.index = man.getAttribute(shorts,
                            -279);
                }
            }
        }
        return attr;
    }

    @Override
    public void drawRange(DecoratedGraphics g0, float x, float y, float scale, long start, long end, AttributeArraySet pattr){}

    /**
     * Unlike draw(), it skips one-character fragments, saves no graphics state, and lets pattr
     * override the color (when it holds -303) and the derived font. Positions are taken from x and
     * y directly, without this fragment's own offset.
     */
    @Override
    public void drawChildren(DecoratedGraphics g0, float x, float y, float scale, AttributeArraySet pattr){
        if(content==null||hidden||fontInfo==null||length==1){
            return;
        }
        DocumentModel arg = getTextSource();
        AttrStyleManager man = arg.getAttributeStyleManager();
        Color foreColor = null;
        CompositeFontMetrics fontInfo = this.fontInfo;
        if(pattr!=null){
            foreColor = pattr.hasAttribute(-303)?man.getFontColor(pattr):null;
            fontInfo = TextFontCache.getFontSetInfo(
                    ContentTypes.deriveFont((CompositeFont)
                    fontInfo.getFont(), arg, pattr));
        }
        foreColor = foreColor==null?this.foreColor:foreColor;

        Color oldColor = g0.getColor();
        short direction = LineLayout.getDirectionCode(align, (byte) 0);
        byte textAlign = LineLayout.mapAlignment(align, (byte) 0);
        Font oldFont = g0.getFont();
        Font font = fontInfo.getFont();
        if(scale!=1.0f){
            font = TextFontCache.scaleFontSetFloat((CompositeFont) font,
                    scale);
        }
        if (content instanceof char[]) {
            g0.setColor(foreColor);
            g0.applyFont(font,charAttrs);
            char[] unit = (char[]) content;
            if(direction==0||direction==1){
                y += fontInfo.getAscentFor(charAttrs);
            }else{
                x += fontInfo.getAscentFor(charAttrs);
            }
            // This shift uses the field tabWidth; the local measured below shadows it only from
            // then on.
            if (direction == 1) {
                x += tabWidth;
            } else if (direction == 3) {
                y += tabWidth;
            }
            float tabWidth = TextLayout.measureRun(unit, fontInfo,charAttrs, 0.0f, 
                    this,0, farEast, direction,layoutMode, Float.MAX_VALUE, fontFlags);
            TextLayout.layoutSegment(unit, unit.length, x, y, g0,
                    fontInfo, this, 0, 0, direction, textAlign, farEast,
                    layoutMode, fontFlags,scale);
            drawUnderline(g0,x,y,x+tabWidth,y,scale);
            g0.setColor(oldColor);
            g0.setFont(oldFont);
        }else if (content instanceof BaseImage) {
            int width = (int) (this.width * scale);
            if (width < 1) {
                width = 1;
            }
            int height = (int) (this.height * scale);
            if (height < 1) {
                height = 1;
            }
            g0.drawImage((BaseImage) content, (int) (x * scale),
                    (int) (y * scale),width, height, null);
        }
    }
    
    @Override
    public void setBlock(PoolBlock listener) {
        this.listener = listener;
    }

    /**
     * Reports a breakable pair only when fullAngle is set, the two characters form a non-ASCII
     * pair, and the font name is not a preferred one.
     */
    @Override
    public boolean isSpecialPair(char prev, char curr, int index, String fontName) {
        boolean breakable = false;
        if(fullAngle){
            if(FontFallback.isNonAsciiPair(prev, curr)){
                if(!FontFallback.isPreferredFontName(fontName)){
                    breakable = true;
                }
            }          
        }
        return breakable;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Start of the box including the leading extent: x 10 with leftExtent 4 gives 6; type 1 uses y
     * and topExtent.
     */
    @Override
    public float getAscentOf(byte type) {
        if (type == 1){
            return this.y-topExtent;
        }else{
            return this.x-leftExtent;
        }
    }

    @Override
    public float getExtraWidth(int height) {
        return 0f;
    }

    /**
     * Stores the value as the width.
     */
    @Override
    public void setTop(float top) {
        this.width = top;
    }

    /**
     * right and bottom are stored directly as width and height; x and y are not subtracted.
     */
    @Override
    public void setBounds4(float x, float y, float right, float bottom) {
        this.x = x;
        this.y = y;
        this.width = right;
        this.height = bottom;
    }

    public void setElement(DocElement element) {
        this.element = element;
    }

    @Override
    public boolean allowsPunctuationOverflow() {
        return false;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public byte getAlignment() {
        return 0;
    }

    /**
     * Span including both extents of the axis: width 20 with extents 4 and 6 gives 30; type 1 uses
     * height, top and bottom.
     */
    @Override
    public float getDescentOf(byte descent) {
        if(descent==1){
            return height+topExtent+bottomExtent;
        }else{
            return width+leftExtent+rightExtent;
        }
    }

    public float measureEmpty(boolean strikeType) {
        return 0;
    }

    @Override
    public int getMappedIndex(int strikeType) {
        return 0;
    }

    /**
     * Stores the value as x.
     */
    @Override
    public void setBaseline(float descent) {
        this.x = descent;
    }

    /**
     * Sets the parent line, the same as setParent.
     */
    @Override
    public void appendRun(TextRun paragraph) {
        this.parentBlock = paragraph;
    }

    @Override
    public void setFormat(short aligment) {
        this.alignment = aligment;
    }

    @Override
    public void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public float getLeadingWidth() {
        return 0;
    }

    @Override
    public int getSpacingEntry(int type) {
        return 0;
    }

    /**
     * Stores the value as y.
     */
    @Override
    public void setLeft(float left) {
        this.y = left;
    }

    /**
     * Sets the size; the position is not changed.
     */
    @Override
    public void moveBy(float w, float h) {
        this.width = w;
        this.height = h;
    }

    /**
     * Full reset of the laid-out state. It does not return the fragment to the pool and leaves
     * inPool, index and the block listener unchanged.
     */
    public void clear() {
        clearFields();
        selected = false;
        width = 0;
        height = 0;
        tabWidth = 0;
        tabLength = 0;
        lineHeight = 0;
        emphasis = 0;
        tabType = 0;
        justified = false;
        tabPosition = 0;
        tabAlign = 0;
        alignment = 0;
        layoutMode = 0;
        grayBackground = false;
        hidden = false;
        align = 0;
        farEast = false;
        fullAngle = false;
        fontFlags = 0;
        textContent = false;
        strokeWidth = 0;
        strokeOffset = 0;
        startOffset = 0;
        length = 0;
        strikeChanged = false;
    }

    /**
     * Takes over another fragment's laid-out state (the bullet of the same paragraph's other piece,
     * as ParaLayout copies the paragraph block with ParagraphBlock.copyFrom): what clear() resets
     * and clearFields() drops, except the parent (the caller sets it), the graphics resource and
     * the cached bitmap (each fragment owns and disposes its own) and the selection. The format
     * and font are shared, not cloned.
     */
    public void copyFrom(TextFragment other) {
        // The pool flag, the block listener and the index stay this fragment's own.
        fontInfo = other.fontInfo;
        charAttrs = other.charAttrs;
        content = other.content;
        element = other.element;
        foreColor = other.foreColor;
        highlightColor = other.highlightColor;
        x = other.x;
        y = other.y;
        leftExtent = other.leftExtent;
        rightExtent = other.rightExtent;
        topExtent = other.topExtent;
        bottomExtent = other.bottomExtent;
        paraStyle = other.paraStyle;
        container = other.container;
        width = other.width;
        height = other.height;
        tabWidth = other.tabWidth;
        tabLength = other.tabLength;
        lineHeight = other.lineHeight;
        emphasis = other.emphasis;
        tabType = other.tabType;
        justified = other.justified;
        tabPosition = other.tabPosition;
        tabAlign = other.tabAlign;
        alignment = other.alignment;
        layoutMode = other.layoutMode;
        grayBackground = other.grayBackground;
        hidden = other.hidden;
        align = other.align;
        farEast = other.farEast;
        fullAngle = other.fullAngle;
        fontFlags = other.fontFlags;
        textContent = other.textContent;
        strokeWidth = other.strokeWidth;
        strokeOffset = other.strokeOffset;
        startOffset = other.startOffset;
        length = other.length;
        strikeChanged = other.strikeChanged;
    }

    /**
     * Same as getEndPos(): clears the fragment and returns it to the pool.
     */
    @Override
    public void reset() {
        this.getEndPos();
    }

    /**
     * Synchronized like the scale-only draw(), so it cannot clear the fields while a draw of the
     * same fragment holds the lock.
     */
    @Override
    public synchronized void getEndPos() {
        this.clearFields();
        returnToPool();
    }

    /**
     * Reports the character format's spacingAfter, not the fragment width.
     */
    @Override
    public float getWidth() {
        return charAttrs.spacingAfter;
    }

    /**
     * Reports the bottom extent, not the height.
     */
    @Override
    public float getHeight() {
        return this.bottomExtent;
    }
    
    /**
     * Releases at most once per setFree(false) and then marks the fragment as pooled again.
     */
    public void returnToPool(){
        if(inPool){
            return;
        }else{
            pool.release(this);
            inPool = true;
        }
    }

    /**
     * Both the view and the text source come from the parent line and are null before one is set.
     */
    @Override
    public View getView5() {
        return this.parentBlock!=null?this.parentBlock.getView5():null;
    }

    @Override
    public short getFormat() {
        return this.alignment;
    }

    @Override
    public TextRun getLastChild() {
        return this.parentBlock;
    }

    @Override
    public DocumentModel getTextSource() {
        return this.parentBlock!=null?this.parentBlock.getTextSource():null;
    }

    /**
     * Reports the right extent.
     */
    @Override
    public float getDescent() {
        return this.rightExtent;
    }

    @Override
    public float getHeight8() {
        return this.height;
    }

    /**
     * Stores the value as the right extent.
     */
    @Override
    public void setAscent(float linespace) {
        rightExtent = linespace;
    }

    public float getStartX() {
        return leftExtent;
    }

    /**
     * Stores the value as the left extent, which getStartX() returns.
     */
    @Override
    public void setStartX(float spacing) {
        leftExtent = spacing;
    }

    /**
     * Creates a fresh fragment that copies only the element, position and lineHeight; everything
     * else, including inPool = true, starts at its default.
     */
    @Override
    public Object newInstance() {
        TextFragment f = new TextFragment(this.element);
        f.x = this.x;
        f.y = this.y;
        f.lineHeight = this.lineHeight;
        return f;
    }

    /**
     * Stores the value as the top extent, which getEndX() returns.
     */
    @Override
    public void setEndX(float leading) {
        topExtent = leading;
    }

    @Override
    public PoolBlock getBlock() {
        return listener;
    }

    /**
     * Stores the value as the bottom extent.
     */
    @Override
    public void setScale(float d) {
        bottomExtent = d;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public float getEndX() {
        return topExtent;
    }

    @Override
    public int getPageCount() {
        return 9;
    }

	/** The fragment's parent is the line it stands in (getLastChild answers it). */
	public void setParent(TextRun parent) {
		this.parentBlock = parent;
	}
}
