/*
 * Lays out and paints a span of base text together with a pinyin annotation string placed beside
 * it on the cross axis. render() must run first: it resolves the base font, colour and CharFormat
 * from the document attributes and view settings, takes the stored pinyin attribute or builds a
 * default one, and measures the pinyin. layoutLine() or measure() then measure the base text, and
 * the run's extent along the line is the larger of the text and pinyin widths, never below 1.
 * draw() and drawRange() place both strings through drawRuby/drawRubyStyled and then draw
 * decorations from the base text origin those return. The inherited type field (0 to 3) picks the
 * axis and direction for nearly every calculation, and getEndPos() clears the state and hands the
 * run back to the pool.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import emo.border.PooledBorder;
import emo.ebeans.Theme;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.Drawable2;
import emo.ss.model.funcs.CellComp;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FamilyFont;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharFormat;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.tonemark.PinyinToneMarker;
import emo.wp.action.EditOps;
import emo.wp.funcs.cellobj.TextFontAttr;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;

/**
 * Layout run for text that carries a pinyin (ruby) annotation drawn beside the base text.
 */
public class RubyRun extends AbstractLayoutNode implements Drawable2, StyledRun, Container {
   /**
    * Pool bookkeeping: unregister() releases to the pool only while this is false and then sets it
    * true, so a second call does not release the run again; setFree() sets it.
    */
   private boolean registered = true;
   /**
    * Metrics for the base text; set by render() and needed by every measuring and drawing method,
    * cleared to null by getEndPos().
    */
   protected CompositeFontMetrics baseFont;
   /**
    * Metrics built in render() from the pinyin attribute's font, at half size when the double-line
    * setting is 2.
    */
   protected CompositeFontMetrics pinyinFont;
   /**
    * Annotation attribute supplying the pinyin characters, colour, scaled size and the font index
    * that drawRuby reads as its alignment choice.
    */
   private TextFontAttr pinyin;
   protected Color textColor;
   /**
    * Offset of the run relative to getRunStart(); getLastOffset() adds the two.
    */
   protected int start;
   /**
    * Number of base characters; layoutLine() sets it to 0 when the run does not fit.
    */
   protected int length;
   /**
    * Index into the text element's own char array; -1 makes containsFarEast() and drawRuby() read
    * through the document model instead.
    */
   public int charOffset = -1;
   private boolean hidden;
   /**
    * Format of the base text, assigned in render(); initPinyinAttrs() derives pinyinAttrs from it,
    * so it must be set first.
    */
   protected CharFormat charAttrs;
   protected CharFormat pinyinAttrs;
   /**
    * Both spacings are passed unchanged to TextLayout.drawDecorations().
    */
   public float spacingBefore;
   public float spacingAfter;
   private byte verticalAlign;
   public byte direction;
   /**
    * Size of the base font taken in render(), passed to the measuring and segment-layout calls.
    */
   public int fontSize;
   private boolean pinyinVisible;
   private byte pinyinAlign;
   /**
    * Cached sizes: textWidth comes from layoutLine() or measure(), pinyinWidth from render() or
    * measure(), pinyinHeight from render(); the draw methods read them without re-measuring.
    */
   private float textWidth;
   private float textHeight;
   private float pinyinWidth;
   private float pinyinHeight;
   private PoolBlock listener;
   private int level;

   /**
    * Only stores the element; fonts, formats and sizes stay null or zero until render() runs.
    */
   public RubyRun(DocElement element) {
      this.setText(element);
   }

   @Override
   public boolean isSelected() {
      return this.hidden;
   }

   @Override
   public int getLevel() {
      return this.charOffset;
   }

   @Override
   public boolean isVisible() {
      return true;
   }

   @Override
   public byte getAlignment() {
      return 0;
   }

   @Override
   public byte getVerticalAlign() {
      return this.verticalAlign;
   }

   @Override
   public Color getColor() {
      return this.textColor;
   }

   @Override
   public void setVerticalAlign(byte verticalAlign) {
      this.verticalAlign = verticalAlign;
   }

   @Override
   public byte getBaseDirection() {
      return 0;
   }

   @Override
   public boolean isUnderlined() {
      return true;
   }

   // Walks up the parents to the enclosing run of kind 3.
   public final TextRun getLine() {
      TextRun run;
      // Follows the getLastChild() chain and stops at the first run whose getPageCount() is 3; the
      // result is null when the chain ends first.
      for(run = this.getLastChild(); run != null && run.getPageCount() != 3; run = run.getLastChild()) {
      }

      return run;
   }

   private void initPinyinAttrs() {
      // A fresh CharFormat starts at defaults; only position modes 2 and 3 are carried over, while
      // effect flags and style are always copied.
      this.pinyinAttrs = new CharFormat();
      if (this.charAttrs.positionMode == 2 || this.charAttrs.positionMode == 3) {
         this.pinyinAttrs.positionMode = this.charAttrs.positionMode;
      }

      this.pinyinAttrs.effectFlags = this.charAttrs.effectFlags;
      this.pinyinAttrs.effectStyle = this.charAttrs.effectStyle;
   }

   /**
    * Sums per-character widths under CharFormat.DEFAULT, so an empty pinyin gives 0; measure()
    * instead sums under pinyinAttrs, and the two totals can differ.
    */
   private float measurePinyinWidth() {
      char[] chars = this.pinyin.getNameChars();
      float total = 0.0F;

      for(int i = 0; i < chars.length; ++i) {
         total += this.pinyinFont.normalMetrics.measureCharFlags(chars[i], CharFormat.DEFAULT, false, this.fontSize);
      }

      return total;
   }

   public float getPinyinWidth() {
      return this.pinyinWidth;
   }

   private float measurePinyinHeight() {
      return this.pinyinFont.getHeightFor(CharFormat.DEFAULT);
   }

   private float measureTextHeight() {
      // Height of the base text as ascent plus descent under the run's own format.
      return this.baseFont.getAscentFor(this.charAttrs) + this.baseFont.getDescentFor(this.charAttrs);
   }

   @Override
   public synchronized void getEndPos() {
      super.getEndPos();
      this.baseFont = null;
      this.pinyinFont = null;
      this.pinyin = null;
      this.textColor = null;
      this.start = 0;
      this.length = 0;
      this.charOffset = -1;
      this.verticalAlign = 0;
      this.unregister();
   }

   public void unregister() {
      if (!this.registered) {
         ObjectFactory.afPool.release(this);
         this.registered = true;
      }

   }

   public CharFormat getPinyinAttrs() {
      return this.pinyinAttrs;
   }

   public boolean containsFarEast() {
      boolean found = false;
      // Characters come straight from the element's array when charOffset is set and charOffset +
      // length fits in the element, otherwise from the model over the run's offset range.
      DocumentModel model = this.getTextSource();
      long startOffset = this.getLastOffset(model);
      long endOffset = this.getStartOffset2(model);
      char[] chars;
      if (this.charOffset != -1 && this.charOffset + this.length <= this.textModel.getLength(model)) {
         chars = new char[(int)(endOffset - startOffset)];
         System.arraycopy(((Text)this.textModel).getChars(), this.charOffset, chars, 0, chars.length);
      } else {
         chars = model.getText(startOffset, endOffset - startOffset).toCharArray();
      }

      for(int i = 0; i < chars.length; ++i) {
         // Ideographic space U+3000 is skipped; the loop stops at the first character FontFallback
         // treats as high priority for the current script setting.
         if (chars[i] != '\u3000' && FontFallback.isHighPriorityChar(chars[i], model.getAttributeStyleManager().isFarEastScript(this.textModel))) {
            found = true;
            break;
         }
      }

      return found;
   }

   @Override
   public float setIndent(int mode) {
      // Mode 1 returns ascent over full height: ascent 12 with height 16 gives 0.75; any other
      // mode gives 0.
      float ratio;
      if (mode == 1) {
         float height = this.baseFont.getHeightFor(this.charAttrs);
         ratio = this.baseFont.getAscentFor(this.charAttrs) / height;
      } else {
         ratio = 0.0F;
      }

      return ratio;
   }

   @Override
   public float measureWidth(DocumentModel model, LayoutContext context, RunAttributes params) {
      // The run is as wide as the wider of base text and pinyin, floored at 1: text 20 with pinyin
      // 34 gives 34, and two zero widths give 1.
      return Math.max(this.pinyinWidth >= this.textWidth ? this.pinyinWidth : this.textWidth, 1.0F);
   }

   @Override
   public float measureRange(DocumentModel model, LayoutContext context, RunAttributes params, long startOffset, long endOffset, boolean withBorder) {
      float zero = 0.0F;
      float max = Math.max(this.pinyinWidth >= this.textWidth ? this.pinyinWidth : this.textWidth, 1.0F);
      return withBorder
            ? this.type != 0 && this.type != 1
            ? this.type == 3 ? max + (this.getStyle() != null ? ((PooledBorder)this.getStyle()).getBottomExtent() : zero)
            : max + (this.getStyle() != null ? ((PooledBorder)this.getStyle()).getTopExtent() : zero) : (this.getStyle() != null ? ((PooledBorder)this.getStyle()).getLeftExtent() : 0.0F) + max
            : max;
   }

   @Override
   public int getCharCount() {
      return this.start;
   }

   @Override
   public int getEnd() {
      return this.length;
   }

   @Override
   public int layoutLine(DocumentModel model, LayoutContext context, LayoutParams state, RunAttributes params, float available, int flags, DocElement element) {
      int result = 0;
      long startOffset = this.getLastOffset(model);
      long endOffset = this.length + startOffset;
      // Base text width is measured fresh here because measureWidth() reads textWidth, while
      // pinyinWidth must already hold render()'s result.
      this.textWidth = this.baseFont.measureString(model.getTextString(startOffset, endOffset - startOffset), this.charAttrs, false, this.fontSize);
      this.textHeight = this.measureTextHeight();
      float size = this.measureWidth(model, context, params);
      // Both sides are rounded up with a 0.95 bias before comparing: size 40.1 becomes 41 and
      // available 40.5 becomes 41, so it fits. A run that is too wide, with flag bit 4 clear and
      // verticalAlign at most 0, gets length 0 and result 1.
      if ((int)(size + 0.95F) > (int)(available + 0.95F) && !LineLayout.isBitSet(flags, 4) && this.verticalAlign <= 0) {
         this.length = 0;
         result = 1;
      }

      // Types 0 and 1 put the extent into width, types 2 and 3 into height, matching the axis
      // tests used elsewhere.
      if (this.type != 1 && this.type != 0) {
         this.height = size;
      } else {
         this.width = size;
      }

      return result;
   }

   @Override
   public long findOffset(float px, float py, boolean[] leading, boolean exact) {
      DocumentModel model = this.getTextSource();
      boolean after;
      // The hit is tested against the midpoint of the main axis; types 1 and 3 reverse the
      // comparison, so the far half on screen counts as before the run.
      if (this.type == 0) {
         after = px > this.x + this.width / 2.0F;
      } else if (this.type == 1) {
         after = px < this.x + this.width / 2.0F;
      } else if (this.type == 2) {
         after = py > this.y + this.height / 2.0F;
      } else {
         after = py < this.y + this.height / 2.0F;
      }

      long offset;
      // The whole run is one caret unit: the second half returns the run end with leading true,
      // the first half the run start with leading false.
      if (after) {
         leading[0] = true;
         offset = this.getStartOffset2(model);
      } else {
         leading[0] = false;
         offset = this.getLastOffset(model);
      }

      return offset;
   }

   @Override
   public long locate(long offset, boolean forward, boolean extend, boolean[] leading, boolean visual) {
      DocumentModel model = this.getTextSource();
      // Negative offsets are entry sentinels: -1 enters from one side and -2 from the other, and
      // types 1 and 3 swap which side counts as the start.
      if (offset < 0L) {
         boolean atStart;
         if (offset == -1L) {
            atStart = this.type == 1 || this.type == 3;
         } else {
            atStart = this.type == 0 || this.type == 2;
         }

         if (atStart) {
            leading[0] = true;
            return this.getLastOffset(model) + 1L;
         } else {
            leading[0] = false;
            return this.getStartOffset2(model) - 1L;
         }
      } else {
         // Types 1 and 3 reverse the logical stepping direction before delegating to locateEnd().
         if (this.type == 1) {
            forward = !forward;
         } else if (this.type == 3) {
            forward = !forward;
         }

         return this.locateEnd(offset, forward, extend, leading, visual);
      }
   }

   @Override
   public long locateEnd(long offset, boolean forward, boolean extend, boolean[] leading, boolean visual) {
      DocumentModel model = this.getTextSource();
      long next;
      // -1 and -2 give the offset one inside the run end or start; an ordinary step that passes an
      // edge returns the sentinel instead. With start 10 and length 3 the end is 13: stepping
      // forward from 12 gives 13 with leading true, and from 13 gives -2.
      if (offset == -1L) {
         leading[0] = false;
         next = this.getStartOffset2(model) - 1L;
      } else if (offset == -2L) {
         leading[0] = true;
         next = this.getLastOffset(model) + 1L;
      } else if (forward) {
         next = 1L + offset;
         long endOffset = this.getStartOffset2(model);
         if (next > endOffset) {
            next = -2L;
         } else if (next == endOffset) {
            leading[0] = true;
         }
      } else {
         next = offset - 1L;
         long startOffset = this.getLastOffset(model);
         if (next < startOffset) {
            next = -1L;
         } else if (next == startOffset) {
            leading[0] = false;
         }
      }

      return next;
   }

   @Override
   public long getOffsetOf(DocumentModel model) {
      return model.getLeafEndOffset(this.getLastOffset(model));
   }

   @Override
   public long getEndOffset2(DocumentModel model) {
      return model.getLeafStartOffset(this.getLastOffset(model));
   }

   @Override
   public long getLastOffset(DocumentModel model) {
      // Absolute start of the run: the enclosing run's start plus the relative start field.
      return this.getRunStart(model) + this.start;
   }

   @Override
   public long getStartOffset2(DocumentModel model) {
      return this.getLastOffset(model) + this.length;
   }

   /**
    * Builds a zero-thickness caret rectangle whose length is the base font height. Offsets up to
    * the run start go on the leading edge, others on the trailing edge; type 0 pushes past the
    * margins and type 1 puts the leading edge on the right.
    */
   @Override
   public FloatRectangle getBoundsAt(long offset, boolean leading, FloatRectangle rect) {
      DocumentModel model = this.getTextSource();
      FloatRectangle bounds = this.getBoundsIn(rect);
      if (offset <= this.getLastOffset(model)) {
         if (this.type == 0) {
            bounds.setRect(bounds.left - 0.0F - this.marginLeft, bounds.top, 0.0F, this.getWidthOf(model));
         } else if (this.type == 1) {
            bounds.setRect(bounds.left + bounds.width + 0.0F, bounds.top, 0.0F, this.getWidthOf(model));
         } else if (this.type == 2) {
            bounds.setRect(bounds.left, bounds.top - 0.0F, this.getWidthOf(model), 0.0F);
         } else {
            bounds.setRect(bounds.left, bounds.top + bounds.height + 0.0F, this.getWidthOf(model), 0.0F);
         }
      } else if (this.type == 0) {
         bounds.setRect(bounds.left + bounds.width + 0.0F + this.marginRight, bounds.top, 0.0F, this.getWidthOf(model));
      } else if (this.type == 1) {
         bounds.setRect(bounds.left - 0.0F, bounds.top, 0.0F, this.getWidthOf(model));
      } else if (this.type == 2) {
         bounds.setRect(bounds.left, bounds.top + bounds.height + 0.0F, this.getWidthOf(model), 0.0F);
      } else {
         bounds.setRect(bounds.left, bounds.top - 0.0F, this.getWidthOf(model), 0.0F);
      }

      return bounds;
   }

   public long getRunStart(DocumentModel model) {
      // Climbs the getLastChild() chain to the first run of kind 3 or 4 and uses its
      // getEndOffset2(); without one the run is taken to start at 0.
      for(TextRun run = this.getLastChild(); run != null; run = run.getLastChild()) {
         if (run.getPageCount() == 3 || run.getPageCount() == 4) {
            return run.getEndOffset2(model);
         }
      }

      return 0L;
   }

   @Override
   public TextRun subRun(DocumentModel model, long startOffset, long endOffset) {
      // No partial run is produced for any offset range; callers always receive null.
      return null;
   }

   @Override
   public CompositeFontMetrics getFont() {
      return this.baseFont;
   }

   @Override
   public CharFormat getAttrs() {
      return this.charAttrs;
   }

   @Override
   public float getWidth() {
      // Returns the spacingAfter stored in charAttrs.
      return this.charAttrs.spacingAfter;
   }

   @Override
   public float getAscent() {
      // Picks the Asian or normal extra leading by whether the text holds a high-priority far-east
      // character; containsFarEast() rescans the text on every call.
      return this.containsFarEast() ? this.baseFont.getAsianExtraLeadingFor(this.charAttrs) : this.baseFont.getNormalExtraLeadingFor(this.charAttrs);
   }

   @Override
   public float getAscentOf(byte axis) {
      // Axis 1 gives the top edge including the margin, any other axis the left edge including the
      // margin.
      return axis == 1 ? this.y - this.marginTop : this.x - this.marginLeft;
   }

   @Override
   public float getDescentOf(byte axis) {
      float zero = 0.0F;
      // The pinyin's cross-axis space is its height plus its scaled size; it is added on axis 1
      // for types 0 and 1 and on the other axis for types 2 and 3. Height 20, margins 2 and 2,
      // pinyin height 8 and scaled size 3 give 35 on axis 1.
      float extra = this.pinyinHeight + this.pinyin.getScaledSize();
      float size;
      if (axis == 1) {
         float base = this.height + this.marginTop + this.marginBottom;
         size = (this.type == 0 || this.type == 1 ? extra : zero) + base;
      } else {
         float base = this.width + this.marginLeft + this.marginRight;
         size = (this.type == 2 || this.type == 3 ? extra : zero) + base;
      }

      return size;
   }

   @Override
   public float getWidthOf(DocumentModel model) {
      // The caret thickness used by getBoundsAt() is the base font height under the run's format.
      return this.baseFont.getHeightFor(this.charAttrs);
   }

   @Override
   public byte getScript() {
      return this.direction;
   }

   @Override
   public int getIndex() {
      return this.level;
   }

   @Override
   public int getPageCount() {
      return 13;
   }

   @Override
   public void setIndent2(int end) {
      // Takes an end in the same relative numbering as start: start 4 and end 7 give length 3.
      this.length = end - this.start;
   }

   @Override
   public void setAlignment(byte pinyinAlign) {
      this.pinyinAlign = pinyinAlign;
   }

   @Override
   public void setLength(int start) {
      this.start = start;
   }

   @Override
   public void setSpacing(int spacing) {
   }

   @Override
   public void setOffset(long offset) {
      // Narrows the offset to int for use as an index into the element's char array.
      this.charOffset = (int)offset;
   }

   @Override
   public void setWidth(float spacingBefore) {
      this.spacingBefore = spacingBefore;
   }

   @Override
   public void setHeight(float spacingAfter) {
      this.spacingAfter = spacingAfter;
   }

   @Override
   public void setDirection(byte direction) {
      this.direction = direction;
   }

   public byte getDirection() {
      return this.direction;
   }

   @Override
   public void setFree(boolean registered) {
      this.registered = registered;
   }

   @Override
   public boolean isEmpty() {
      return this.pinyinVisible;
   }

   @Override
   public void setUnderlineStyle(byte style) {
   }

   @Override
   public void setDescent(float descent) {
   }

   @Override
   public void setVisible(boolean pinyinVisible) {
      this.pinyinVisible = pinyinVisible;
   }

   @Override
   public void setNewLine(boolean newLine) {
   }

   @Override
   public void setUnderlined(boolean underlined) {
   }

   @Override
   public float getBaseline() {
      return 0.0F;
   }

   @Override
   public float getSpacingFor(byte axis, float available) {
      // The extra amount is the width of one U+0640 character in the base font. If available space
      // is larger, it is added to width on axis 0 or to height otherwise and returned: extra 5
      // with 12 available adds 5, and 5 available returns 0.
      float extra = this.baseFont.measureCharFlags('\u0640', this.charAttrs, false, this.fontSize);
      if (available - extra > 0.0F) {
         if (axis == 0) {
            this.width += extra;
         } else {
            this.height += extra;
         }
      } else {
         extra = 0.0F;
      }

      return extra;
   }

   @Override
   public Object newInstance() {
      // Offsets, fonts, pinyin and colour are shared by reference; charAttrs, pinyinAttrs and the
      // cached sizes stay unset in the copy.
      RubyRun copy = new RubyRun(this.textModel);
      copy.start = this.start;
      copy.length = this.length;
      copy.baseFont = this.baseFont;
      copy.pinyinFont = this.pinyinFont;
      copy.pinyin = this.pinyin;
      copy.textColor = this.textColor;
      return copy;
   }

   @Override
   public float getStretch(boolean withPinyin) {
      float stretch;
      // With the pinyin flag the pinyin height plus scaled size is counted; a border adds its
      // bottom extent for types 0 and 1 and its right extent for types 2 and 3.
      if (withPinyin) {
         stretch = 0.0F + (this.pinyinHeight + this.pinyin.getScaledSize());
      } else {
         stretch = 0.0F;
      }

      if (this.attributes != null) {
         if (this.type != 0 && this.type != 1) {
            stretch += ((PooledBorder)this.attributes).getRightExtent();
         } else {
            stretch += ((PooledBorder)this.attributes).getBottomExtent();
         }
      }

      return stretch;
   }

   @Override
   public boolean containsRect(float px, float py, float rectWidth, float rectHeight) {
      boolean hit;
      // A rectangle with zero or negative width or height never hits.
      if (!(rectWidth <= 0.0F) && !(rectHeight <= 0.0F)) {
         float right = rectWidth + px;
         float bottom = rectHeight + py;
         float extra = this.pinyinHeight + this.pinyin.getScaledSize();
         float minX = this.x - this.marginLeft;
         float minY = this.y - this.marginTop;
         float endX = this.width + this.x;
         float maxX = this.marginRight + endX;
         float maxY = this.height + this.y + this.marginBottom;
         // The box is widened on the cross axis by the pinyin space, but the final test checks
         // overlap only on the main axis: x for types 0 and 1, y for types 2 and 3. With x 10,
         // width 20 and no margins, type 0 spans [10, 30), and a rect at px 25 of width 10 hits.
         if (this.type != 0 && this.type != 1) {
            minX -= extra;
            maxX += extra;
         } else {
            minY -= extra;
            maxY += extra;
         }

         hit = (this.type == 0 || this.type == 1) && minX < right && px < maxX || (this.type == 2 || this.type == 3) && minY < bottom && py < maxY;
      } else {
         hit = false;
      }

      return hit;
   }

   @Override
   public PoolBlock getBlock() {
      return this.listener;
   }

   @Override
   public void setBlock(PoolBlock listener) {
      this.listener = listener;
   }

   @Override
   public void setIndex(int level) {
      this.level = level;
   }

   @Override
   public synchronized void draw(Canvas canvas, DecoratedGraphics g, float dx, float dy, float scale) {
      DocumentModel model = this.getTextSource();
      long startOffset = this.getLastOffset(model);
      long endOffset = this.getStartOffset2(model);
      float left = this.x + dx;
      float top = this.y + dy;
      // The run background is painted only while EditOps.isEnabled() is false.
      if (!EditOps.isEnabled()) {
         TextLayout.drawRunBackground(g, dx, dy, this, this.textModel, model, this.charAttrs, this.type, false, scale);
      }

      // The origin moves past the border's top extent in types 2 and 3, or its left extent in
      // types 0 and 1.
      if (this.type != 0 && this.type != 1) {
         top += this.attributes == null ? 0.0F : ((PooledBorder)this.attributes).getTopExtent();
      } else {
         left += this.attributes == null ? 0.0F : ((PooledBorder)this.attributes).getLeftExtent();
      }

      // drawRuby returns the base text origin, which anchors the decorations below.
      float[] positions = this.drawRuby(g, left, top, startOffset, endOffset, scale);
      // Decorations are drawn only for underline values above 1; in types 0 and 1 the width grows
      // by 2 when the next styled run has the same underline value.
      if (this.charAttrs.underline > 1) {
         TextRun next = this.getNext();
         boolean sameUnderline = false;
         if (next instanceof StyledRun) {
            CharFormat nextAttrs = ((StyledRun)next).getAttrs();
            if (nextAttrs != null && this.charAttrs != null && nextAttrs.underline == this.charAttrs.underline) {
               sameUnderline = true;
            }
         }

         TextLayout.drawDecorations(this, this.charAttrs, g, this.baseFont, positions[0], positions[1], dx, dy, this.width + (sameUnderline && (this.type == 0 || this.type == 1) ? 2 : 0), this.height, this.spacingBefore, this.spacingAfter, this.type, this.pinyinAlign, scale);
      }

   }

   @Override
   public void drawRange(DecoratedGraphics g, float dx, float dy, float scale, long startOffset, long count, AttributeArraySet overrides) {
      DocumentModel model = this.getTextSource();
      long runStart = this.getLastOffset(model);
      long runEnd = this.getStartOffset2(model);
      AttrStyleManager styles = model.getAttributeStyleManager();
      CompositeFontMetrics font = this.baseFont;
      boolean forceUnderline;
      Color fontColor;
      // Overrides can set a colour (attribute -303), derive a different base font, and force an
      // underline (attribute -301); without overrides the run's own font and colour are used.
      if (overrides != null) {
         if (overrides.hasAttribute(-303)) {
            fontColor = styles.getFontColor(overrides);
         } else {
            fontColor = null;
         }

         font = TextFontCache.getFontSetInfo(ContentTypes.deriveFont((CompositeFont)this.baseFont.getFont(), model, overrides));
         forceUnderline = overrides.hasAttribute(-301);
      } else {
         forceUnderline = false;
         fontColor = null;
      }

      // The override colour is kept apart because it also decides the pinyin colour below, while
      // fontColor falls back to the run's text colour.
      Color overrideColor = fontColor;
      if (fontColor == null) {
         fontColor = this.textColor;
      }

      // The graphics font and colour are saved here and restored at the end of the method.
      Font oldFont = g.getFont();
      Color oldColor = g.getColor();
      Font face = font.getFont();
      g.applyFont(scale != 1.0F ? TextFontCache.scaleFontSetFloat((CompositeFont)face, scale) : face, this.charAttrs);
      g.setColor(fontColor);
      float left = this.x + dx;
      float top = this.y + dy;
      long textStart = this.getLastOffset(model);
      // The base text is re-measured with the possibly overridden font, so alignment and
      // decoration sizes follow that font instead of textWidth.
      float measured = font.measureString(model.getTextString(textStart, this.getStartOffset2(model) - textStart), this.charAttrs, false, this.fontSize);
      float fontHeight = font.getHeightFor(this.charAttrs);
      if (this.type != 0 && this.type != 1) {
         top += this.attributes == null ? 0.0F : ((PooledBorder)this.attributes).getTopExtent();
      } else {
         left += this.attributes == null ? 0.0F : ((PooledBorder)this.attributes).getLeftExtent();
      }

      Color pinyinColor;
      // Pinyin colour order: an override colour wins; otherwise view type 26 uses the normal
      // colour; otherwise the pinyin's stored colour or the text colour, replaced by the revision
      // comment colour when the text has a revision and the view mode is 0 or 2.
      if (overrideColor == null) {
         if (this.getLayout().getFrame().viewSettings.viewType == 26) {
            pinyinColor = styles.getNormalColor();
         } else {
            pinyinColor = this.pinyin.readColor(DocDoorsKit.getAttrLib(model)) == null ? this.textColor : this.pinyin.readColor(DocDoorsKit.getAttrLib(model));
            int[] revision = styles.getRevision(this.textModel.getAttributes());
            if (revision != null) {
               int revisionViewMode = model.getRevisionViewMode();
               if (revisionViewMode == 0 || revisionViewMode == 2) {
                  pinyinColor = ((WPDocument)model).getTracker().getRevisionCommentColor(revision[0]);
               }
            }
         }
      } else {
         pinyinColor = fontColor;
      }

      float[] positions = this.drawRubyStyled(g, left, top, runStart, runEnd, scale, fontColor, pinyinColor, font, measured);
      // A forced underline temporarily sets underline to 2 and passes 2 / scale as the spacing
      // before, then restores the stored value so the shared charAttrs is unchanged afterwards.
      if (forceUnderline) {
         int underline = this.charAttrs.underline;
         this.charAttrs.underline = 2;
         float after = this.spacingAfter;
         // Decoration size is the larger of pinyin and base text in each dimension.
         TextLayout.drawDecorations(this, this.charAttrs, g, font, positions[0], positions[1], dx, dy, Math.max(this.pinyinWidth, measured), Math.max(this.pinyinHeight, fontHeight), 2.0F / scale, after, this.type, this.pinyinAlign, scale);
         this.charAttrs.underline = underline;
      } else {
         TextLayout.drawDecorations(this, this.charAttrs, g, font, positions[0], positions[1], dx, dy, Math.max(this.pinyinWidth, measured), Math.max(this.pinyinHeight, fontHeight), this.spacingBefore, this.spacingAfter, this.type, this.pinyinAlign, scale);
      }

      g.setFont(oldFont);
      g.setColor(oldColor);
   }

   @Override
   public void drawChildren(DecoratedGraphics g, float dx, float dy, float scale, AttributeArraySet overrides) {
      // Draws the full run range from start offset to end offset.
      this.drawRange(g, dx, dy, scale, this.getLastOffset(this.getTextSource()), this.getStartOffset2(this.getTextSource()) - this.getLastOffset(this.getTextSource()), overrides);
   }

   /**
    * Re-measures base and pinyin width without touching the layout size; the pinyin total is reset
    * to 0 first because the loop adds into the field.
    */
   public void measure(DocumentModel model) {
      long startOffset = this.getLastOffset(model);
      long endOffset = this.length + startOffset;
      this.textWidth = this.baseFont.measureString(model.getTextString(startOffset, endOffset - startOffset), this.charAttrs, false, this.fontSize);
      this.textHeight = this.measureTextHeight();
      this.pinyinWidth = 0.0F;
      char[] chars = this.pinyin.getNameChars();

      for(int i = 0; i < chars.length; ++i) {
         this.pinyinWidth += this.pinyinFont.normalMetrics.measureCharFlags(chars[i], this.pinyinAttrs, false, this.fontSize);
      }

   }

   // Draws the pinyin and the base text; returns where the base text was drawn.
   private float[] drawRuby(DecoratedGraphics g, float left, float top, long startOffset, long endOffset, float scale) {
      DocumentModel model = this.getTextSource();
      char[] chars;
      // Same character source rule as containsFarEast(): direct array when charOffset is set and
      // in range, model text otherwise.
      if (this.charOffset != -1 && this.charOffset + this.length <= this.textModel.getLength(model)) {
         chars = new char[(int)(endOffset - startOffset)];
         System.arraycopy(((Text)this.textModel).getChars(), this.charOffset, chars, 0, chars.length);
      } else {
         chars = model.getText(startOffset, endOffset - startOffset).toCharArray();
      }

      float[] positions;
      // An empty run draws nothing and reports origin (0, 0).
      if (chars.length == 0) {
         positions = new float[]{0.0F, 0.0F};
      } else {
         // The pinyin font index chooses alignment: 0 shifts the narrower string by half the width
         // difference, 1 leaves it at the start edge, any other value shifts it by the full
         // difference. Text 20 with pinyin 30 gives an offset of 5, used as 5 for align 0 and as
         // 10 otherwise.
         int align = this.pinyin.getFontIndex();
         float offset = Math.abs((this.textWidth - this.pinyinWidth) / 2.0F);
         float ascent = this.baseFont.getAscentFor(this.charAttrs);
         Color pinyinColor;
         // View type 26 uses the normal colour, content types 8 and 11 use black, and other
         // content uses the pinyin's stored colour or the text colour when none is stored.
         if (this.getLayout().getFrame().viewSettings.viewType == 26) {
            pinyinColor = model.getAttributeStyleManager().getNormalColor();
         } else if (model.getContentType() != 8 && model.getContentType() != 11) {
            pinyinColor = this.pinyin.readColor(DocDoorsKit.getAttrLib(this.getTextSource())) == null ? this.textColor : this.pinyin.readColor(DocDoorsKit.getAttrLib(this.getTextSource()));
         } else {
            pinyinColor = Color.BLACK;
         }

         float drawX;
         float drawY;
         // Types 0 and 1 put the pinyin baseline above the text top by its height and scaled size,
         // with the base baseline at top plus ascent. Type 3 puts the pinyin on the left of the
         // base text, and type 2 puts it past the base font height on the right.
         if (this.type != 0 && this.type != 1) {
            if (this.type == 3) {
               drawX = this.pinyinFont.getAscentFor(CharFormat.DEFAULT) + left - this.pinyinHeight - this.pinyin.getScaledSize();
               left += ascent;
               drawY = top;
            } else {
               drawX = this.baseFont.getHeightFor(this.charAttrs) + left + this.pinyinFont.getAscentFor(CharFormat.DEFAULT) + this.pinyin.getScaledSize();
               left += this.baseFont.getAscentFor(this.charAttrs);
               drawY = top;
            }
         } else {
            drawY = this.pinyinFont.getAscentFor(CharFormat.DEFAULT) + top - this.pinyinHeight - this.pinyin.getScaledSize();
            top += this.baseFont.getAscentFor(this.charAttrs);
            drawX = left;
         }

         // Types 1 and 3 start from the far edge of the run, so both origins move by the run's
         // width or height.
         if (this.type == 1) {
            drawX += this.width;
            left += this.width;
         } else if (this.type == 3) {
            drawY += this.height;
            top += this.height;
         }

         // The base origin is recorded before the alignment shifts below, so decorations keep the
         // unshifted origin.
         positions = new float[]{left, top};
         Font pinyinFace = this.pinyinFont.getFont();
         if (scale != 1.0F) {
            pinyinFace = TextFontCache.scaleFontSetFloat((CompositeFont)pinyinFace, scale);
         }

         Font textFace = this.baseFont.getFont();
         if (scale != 1.0F) {
            textFace = TextFontCache.scaleFontSetFloat((CompositeFont)textFace, scale);
         }

         // When the pinyin is wider it is drawn at its origin and the base text is shifted along
         // the main axis by the alignment offset. The cross coordinate is reset to the base text
         // line so only the main axis moves.
         if (this.textWidth < this.pinyinWidth) {
            g.applyFont(pinyinFace, this.pinyinAttrs);
            g.setColor(pinyinColor);
            char[] pinyinChars = this.pinyin.getNameChars();
            if (pinyinChars != null) {
               TextLayout.layoutSegment(pinyinChars, pinyinChars.length, drawX, drawY, g, this.pinyinFont, null, 0, 0, this.type, this.pinyinAlign, false, 0, 0, scale);
            }

            g.applyFont(textFace, this.charAttrs);
            g.setColor(this.textColor);
            if (align == 0) {
               if (this.type == 0) {
                  drawY = top;
                  drawX += offset;
               } else if (this.type == 1) {
                  drawY = top;
                  drawX -= offset;
               } else if (this.type == 3) {
                  drawY -= offset;
                  drawX = left;
               } else {
                  drawY += offset;
                  drawX = left;
               }
            } else if (align == 1) {
               if (this.type != 0 && this.type != 1) {
                  drawX = left;
               } else {
                  drawY = top;
               }
            } else if (this.type == 0) {
               drawY = top;
               drawX += 2.0F * offset;
            } else if (this.type == 1) {
               drawY = top;
               drawX -= 2.0F * offset;
            } else if (this.type == 3) {
               drawY -= 2.0F * offset;
               drawX = left;
            } else {
               drawY += 2.0F * offset;
               drawX = left;
            }

            TextLayout.layoutSegment(chars, chars.length, drawX, drawY, g, this.baseFont, null, 0, 0, this.type, this.pinyinAlign, false, 0, this.fontSize, scale);
         } else {
            // Otherwise the pinyin is shifted by the alignment offset while its cross coordinate
            // stays on the pinyin line, and the base text is drawn at the unshifted origin.
            g.applyFont(pinyinFace, this.pinyinAttrs);
            g.setColor(pinyinColor);
            if (align == 0) {
               if (this.type == 0) {
                  drawX = left + offset;
               } else if (this.type == 1) {
                  drawX = left - offset;
               } else if (this.type == 3) {
                  drawY = top - offset;
               } else {
                  drawY = top + offset;
               }
            } else if (align == 1) {
               if (this.type != 0 && this.type != 1) {
                  drawY = top;
               } else {
                  drawX = left;
               }
            } else if (this.type == 0) {
               drawX = left + 2.0F * offset;
            } else if (this.type == 1) {
               drawX = left - 2.0F * offset;
            } else if (this.type == 3) {
               drawY = top - 2.0F * offset;
            } else {
               drawY = top + 2.0F * offset;
            }

            char[] pinyinChars = this.pinyin.getNameChars();
            if (pinyinChars != null) {
               TextLayout.layoutSegment(pinyinChars, pinyinChars.length, drawX, drawY, g, this.pinyinFont, null, 0, 0, this.type, this.pinyinAlign, false, 0, 0, scale);
            }

            g.applyFont(textFace, this.charAttrs);
            g.setColor(this.textColor);
            TextLayout.layoutSegment(chars, chars.length, left, top, g, this.baseFont, null, 0, 0, this.type, this.pinyinAlign, false, 0, this.fontSize, scale);
         }
      }

      return positions;
   }

   // Same as drawRuby, but with the given colours and font for the base text.
   private float[] drawRubyStyled(DecoratedGraphics g, float left, float top, long startOffset, long endOffset, float scale, Color baseColor, Color pinyinColor, CompositeFontMetrics font, float measuredWidth) {
      // Characters always come from the model here, and the alignment offset uses the caller's
      // measured width instead of textWidth.
      char[] chars = this.getTextSource().getText(startOffset, endOffset - startOffset).toCharArray();
      float[] positions;
      if (chars.length == 0) {
         positions = new float[]{0.0F, 0.0F};
      } else {
         int align = this.pinyin.getFontIndex();
         float offset = Math.abs((measuredWidth - this.pinyinWidth) / 2.0F);
         float ascent = font.getAscentFor(this.charAttrs);
         float drawY;
         float drawX;
         if (this.type != 0 && this.type != 1) {
            if (this.type == 3) {
               drawX = this.pinyinFont.getAscentFor(CharFormat.DEFAULT) + left - this.pinyinHeight - this.pinyin.getScaledSize();
               left += ascent;
               drawY = top;
            } else {
               drawX = font.getHeightFor(this.charAttrs) + left + this.pinyinFont.getAscentFor(CharFormat.DEFAULT) + this.pinyin.getScaledSize();
               left += font.getAscentFor(this.charAttrs);
               drawY = top;
            }
         } else {
            drawY = this.pinyinFont.getAscentFor(CharFormat.DEFAULT) + top - this.pinyinHeight - this.pinyin.getScaledSize();
            top += font.getAscentFor(this.charAttrs);
            drawX = left;
         }

         if (this.type == 1) {
            drawX += this.width;
            left += this.width;
         } else if (this.type == 3) {
            drawY += this.height;
            top += this.height;
         }

         positions = new float[]{left, top};
         Font pinyinFace = this.pinyinFont.getFont();
         if (scale != 1.0F) {
            pinyinFace = TextFontCache.scaleFontSetFloat((CompositeFont)pinyinFace, scale);
         }

         Font textFace = font.getFont();
         if (scale != 1.0F) {
            textFace = TextFontCache.scaleFontSetFloat((CompositeFont)textFace, scale);
         }

         // The pinyin format carries only position modes 2 and 3 from charAttrs; unlike
         // pinyinAttrs it copies no effect flags or style.
         CharFormat pinyinFormat = new CharFormat();
         if (this.charAttrs.positionMode == 2 || this.charAttrs.positionMode == 3) {
            pinyinFormat.positionMode = this.charAttrs.positionMode;
         }

         if (measuredWidth < this.pinyinWidth) {
            g.applyFont(pinyinFace, pinyinFormat);
            g.setColor(pinyinColor);
            char[] pinyinChars = this.pinyin.getNameChars();
            if (pinyinChars != null) {
               TextLayout.layoutSegment(pinyinChars, pinyinChars.length, drawX, drawY, g, this.pinyinFont, null, 0, 0, this.type, this.pinyinAlign, false, 0, this.fontSize, scale);
            }

            g.applyFont(textFace, this.charAttrs);
            g.setColor(baseColor);
            if (align == 0) {
               if (this.type == 0) {
                  drawY = top;
                  drawX += offset;
               } else if (this.type == 1) {
                  drawY = top;
                  drawX -= offset;
               } else if (this.type == 3) {
                  drawY -= offset;
                  drawX = left;
               } else {
                  drawY += offset;
                  drawX = left;
               }
            } else if (align == 1) {
               if (this.type != 0 && this.type != 1) {
                  drawX = left;
               } else {
                  drawY = top;
               }
            } else if (this.type == 0) {
               drawY = top;
               drawX += 2.0F * offset;
            } else if (this.type == 1) {
               drawY = top;
               drawX -= 2.0F * offset;
            } else if (this.type == 3) {
               drawY -= 2.0F * offset;
               drawX = left;
            } else {
               drawY += 2.0F * offset;
               drawX = left;
            }

            TextLayout.layoutSegment(chars, chars.length, drawX, drawY, g, font, null, 0, 0, this.type, this.pinyinAlign, false, 0, this.fontSize, scale);
         } else {
            g.applyFont(pinyinFace, pinyinFormat);
            g.setColor(pinyinColor);
            if (align == 0) {
               if (this.type == 0) {
                  drawX = left + offset;
               } else if (this.type == 1) {
                  drawX = left - offset;
               } else if (this.type == 3) {
                  drawY = top - offset;
               } else {
                  drawY = top + offset;
               }
            } else if (align == 1) {
               if (this.type != 0 && this.type != 1) {
                  drawY = top;
               } else {
                  drawX = left;
               }
            } else if (this.type == 0) {
               drawX = left + 2.0F * offset;
            } else if (this.type == 1) {
               drawX = left - 2.0F * offset;
            } else if (this.type == 3) {
               drawY = top - 2.0F * offset;
            } else {
               drawY = top + 2.0F * offset;
            }

            char[] pinyinChars = this.pinyin.getNameChars();
            if (pinyinChars != null) {
               TextLayout.layoutSegment(pinyinChars, pinyinChars.length, drawX, drawY, g, this.pinyinFont, null, 0, 0, this.type, this.pinyinAlign, false, 0, this.fontSize, scale);
            }

            g.applyFont(textFace, this.charAttrs);
            g.setColor(baseColor);
            // The base text origin is truncated to whole units before layout in this branch.
            TextLayout.layoutSegment(chars, chars.length, (int)left, (int)top, g, font, null, 0, 0, this.type, this.pinyinAlign, false, 0, this.fontSize, scale);
         }
      }

      return positions;
   }

   @Override
   public void render(DocumentModel model, DocElement element, LayoutContext context, RunAttributes run, LayoutParams params) {
      TextAttributes attrs = this.textModel.getAttributes();
      TextAttributes paraAttrs;
      // Paragraph attributes are null when no element is given and are passed on as such to the
      // font and style lookups.
      if (element == null) {
         paraAttrs = null;
      } else {
         paraAttrs = element.getAttributes();
      }

      AttrStyleManager styles = model.getAttributeStyleManager();
      CompositeFont font = null;
      boolean presentation = ContentTypes.isPresentation(model.getContentType());
      boolean applyAttrs;
      // Outside the formatted view, view types 14 and 26 take font, colour and character format
      // from the normal style (style 0), and applyAttrs stays false so that format is kept.
      if (!context.viewSettings.formattedView) {
         if (context.viewSettings.viewType == 14 || context.viewSettings.viewType == 26) {
            font = TextFontCache.getFontSetForAttr(styles, attrs, paraAttrs, 0);
            this.baseFont = TextFontCache.getFontSetInfo(font);
            this.textColor = styles.getNormalColor();
            AttributeArraySet normalStyle = new AttributeArraySet(styles.getStyle(0));
            this.charAttrs = styles.getCharFontAttrsForView(normalStyle, normalStyle, this.textModel.getOtherAttr());
            this.charAttrs.hidden = styles.isHiddenForView(attrs, paraAttrs, context, true);
            this.charAttrs.field = styles.isField(attrs);
            applyAttrs = false;
         } else if (context.viewSettings.viewType == 20 || model.getContentType() == 11 || context.viewSettings.viewType == 17) {
            if (model.getContentType() == 11) {
               font = TextFontCache.getFontSetForLatin(styles, attrs, paraAttrs, 10.0F);
            } else {
               font = TextFontCache.getFontSetForLatin(styles, attrs, paraAttrs, 32.0F);
               if (styles.getParaLevel(paraAttrs) == 0) {
                  font = TextFontCache.styleFontSet(font, 1);
               }
            }

            if (model.getContentType() == 11) {
               // Style bits: 2 for italic plus 1 for bold, so bold italic gives 3 and plain gives
               // 0.
               int style = 0;
               if (styles.isItalic(attrs, paraAttrs)) {
                  style = 2;
               }

               font = TextFontCache.styleFontSet(font, styles.isBold(attrs, paraAttrs) ? style + 1 : style);
            } else {
               int style = 0;
               if (styles.isItalic(attrs, paraAttrs)) {
                  style = 2;
               }

               if (styles.getParaLevel(paraAttrs) == 0) {
                  ++style;
                  font = TextFontCache.styleFontSet(font, style);
               } else if (style > 0) {
                  font = TextFontCache.styleFontSet(font, style);
               }
            }

            this.baseFont = TextFontCache.getFontSetInfo(font);
            this.textColor = Color.black;
            applyAttrs = true;
         } else {
            // Any other unformatted view uses the zoomed font for the attributes; textColor is not
            // assigned in this branch.
            font = TextFontCache.getFontSetForViewsZoomed(attrs, paraAttrs, styles, params.zoomFonts);
            this.baseFont = TextFontCache.getFontSetInfo(font);
            applyAttrs = true;
         }
      } else {
         // In view type 23, outside presentation content, the font is rescaled to the size of
         // style 30: style size 12 with pixel scale 1.5 over a font size of 24 gives a factor of
         // 0.75, an 18-unit font.
         boolean useStyleSize = !presentation && context.viewSettings.viewType == 23;
         font = TextFontCache.getFontSetForViewsZoomed(attrs, paraAttrs, styles, !useStyleSize && params.zoomFonts);
         if (useStyleSize) {
            AttributeArraySet style = new AttributeArraySet(styles.getStyleByID(30));
            font = TextFontCache.scaleFontSetFloat(font, styles.getFontSize(style, style) * UnitUtil.pixelScale / font.getSize());
         }

         this.baseFont = TextFontCache.getFontSetInfo(font);
         // Presentation content takes its colour from ContentTypes except content types 8 and 11,
         // which use black; other documents use the view's font colour for the background.
         if (presentation) {
            if (model.getContentType() != 8 && model.getContentType() != 11) {
               this.textColor = ContentTypes.getTextColor(this.textModel, element, model, false);
            } else {
               this.textColor = Color.black;
            }
         } else {
            this.textColor = styles.getFontColorForView(attrs, paraAttrs, false, run.kerning, params.backgroundColor);
         }

         applyAttrs = true;
      }

      // The character format is built from the text and paragraph attributes; presentation content
      // also gets its underline colour from the enclosing line and an adjusted underline style.
      if (applyAttrs) {
         this.charAttrs = styles.getCharFontAttrsForView(context.viewSettings, attrs, paraAttrs, this.textModel.getOtherAttr());
         if (presentation) {
            if (model.getContentType() != 8 && model.getContentType() != 11) {
               this.charAttrs.underlineColor = ContentTypes.getUnderlineColor(this, (ParaLayout)this.getLine(), model);
            } else {
               this.charAttrs.underlineColor = Color.BLACK;
            }

            this.charAttrs.underline = ContentTypes.adjustStyle((byte) this.charAttrs.underline, this.textModel, element, model);
         }
      }

      this.hidden = this.charAttrs.hidden;
      this.pinyin = styles.getPinYin(attrs);
      if (this.pinyin == null) {
         // No stored pinyin: build a default one from the character's reading.
         this.pinyin = new TextFontAttr();
         // The default pinyin uses the first fallback font family at size 10.
         this.pinyin.applyToDocument((WPDocument)this.getTextSource(), Theme.fontFallbackChain[0], 10.0F, Integer.MIN_VALUE);
         // The default reading is taken from the character at charOffset in the element's text, so
         // charOffset must be a valid index when no pinyin is stored.
         char ch = this.textModel.getText().charAt(this.charOffset);
         String reading = PinyinToneMarker.applyToneMark(CellComp.getPY(ch), CellComp.getSD(ch));
         // An empty or missing reading falls back to the single letter a, so the pinyin is never
         // empty.
         this.pinyin.setNameChars(reading != null && reading.length() > 0 ? reading.toCharArray() : new char[]{'a'});
      }

      this.fontSize = font.getSize();
      FamilyFont pinyinFace = this.pinyin.getFont(DocDoorsKit.getAttrLib(model));
      // Double-line setting 2 halves the pinyin font size.
      if (styles.getDoubleline(attrs) == 2) {
         pinyinFace = (FamilyFont)TextFontCache.deriveSizedFont(pinyinFace, 0.5F);
      }

      // The same pinyin face fills every slot of the font set, so all scripts in the pinyin use
      // one face.
      this.pinyinFont = TextFontCache.getFontSetInfo(TextFontCache.getFontSet(pinyinFace, pinyinFace, pinyinFace, pinyinFace, pinyinFace, pinyinFace));
      // Character borders and shading are resolved only in the formatted view outside outline
      // view.
      if (context.viewSettings.formattedView && !context.viewSettings.outlineView) {
         this.attributes = TextLayout.buildCharBorder(model, element, this);
         this.renderer = TextLayout.getCharShadingColor(model, element, this);
      }

      // Hidden text gets underline style 18.
      if (this.charAttrs.hidden) {
         this.charAttrs.underline = 18;
      }

      // Order matters: initPinyinAttrs() needs charAttrs, and both measurements need pinyin and
      // pinyinFont assigned above.
      this.initPinyinAttrs();
      this.pinyinWidth = this.measurePinyinWidth();
      this.pinyinHeight = this.measurePinyinHeight();
   }

   public void setText(DocElement element) {
      this.textModel = element;
   }
}
