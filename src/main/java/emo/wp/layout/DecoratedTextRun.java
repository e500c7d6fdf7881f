/*
 * Draws a run that wraps its child runs between an opening and a closing bracket mark, and answers
 * hit-testing and geometry queries for it. The two marks are the entries at lineIndex*2 and
 * lineIndex*2+1 of LineBreaker.bracketPairs, and bits of decorationFlags decide which of them
 * appear. drawContent paints the marks through drawUnderlines, using the run's own style, and then
 * paints the children that meet the clip. drawRange and drawChildren paint the marks through
 * drawMarks, which can take attribute overrides, and then recurse into Drawable2 children. The
 * geometry methods walk the child chain from getRoot through getNext and shift results by x and y.
 * Marks draw only after setBracketPair stores a non-negative index, and getEndPos turns them off
 * again.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.Rectangle;

import emo.config.SettingsAccessor;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.Drawable2;
import emo.text.font.ColorPaint;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditOps;
import emo.wp.border.TextPainter;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.AttrStyleManager;

import unnamed.Graphics;
import unnamed.GraphicsState;
import unnamed.Paint2;

/**
 * A run holding child runs between bracket marks. The inherited type field chooses the axis:
 * values 0 and 1 put the marks to the left and right of the content, and the other values put them
 * in bands above and below it.
 */
public class DecoratedTextRun
  extends ParagraphBlock
{
  /**
   * Bits 0 and 1 enable the opening and closing marks when type is 0 or 1. Bits 2 and 3 enable
   * them for the other types. Set through setStyleFlag and cleared to 0 by getEndPos.
   */
  private byte decorationFlags;
  /**
   * Added to the mark's x position when type is not 0 or 1, and to its y position otherwise.
   */
  private float indent;
  private PoolBlock layoutStyle;
  /**
   * Chooses the bracket pair: the opening mark is bracketPairs[lineIndex*2] and the closing one is
   * bracketPairs[lineIndex*2+1], so 3 selects entries 6 and 7. Any negative value makes both
   * drawing methods return at once.
   */
  private int lineIndex = -1;
  private int rowIndex2;
  /**
   * release hands this object to the pool only while this is false, and then sets it back to true,
   * so a second release does nothing until setActive(false) is called.
   */
  protected boolean attached = true;
  
  protected DecoratedTextRun(DocElement element)
  {
    super(element);
  }
  
  // Draws the leading and/or trailing bracket mark of this run, honouring the given attribute overrides.
  private void drawMarks(Canvas canvas, DecoratedGraphics dg, float offsetX, float offsetY, float scale, AttributeArraySet attrs, boolean opening, boolean closing)
  {
    // A negative index means no bracket pair has been assigned, so there is nothing to draw.
    if (this.lineIndex < 0) {
      return;
    }
    DocumentModel localDocumentModel = getTextSource();
    AttrStyleManager localAttrStyleManager = localDocumentModel.getAttributeStyleManager();
    float left = offsetX + this.x;
    float top = offsetY + this.y;
    TextRun localTextRun1 = getRoot();
    // Climbs through getRoot until it reaches a StyledRun, whose attributes, font, color and
    // painter style the marks. If none is found, or it has no getParent2, nothing is drawn.
    while ((localTextRun1 != null) && (!(localTextRun1 instanceof StyledRun))) {
      localTextRun1 = localTextRun1.getRoot();
    }
    if ((localTextRun1 == null) || (localTextRun1.getParent2() == null)) {
      return;
    }
    Font savedFont = dg.getFont();
    Color savedColor = dg.getColor();
    TextRun localTextRun2 = getLastChild();
    Rectangle localRectangle = dg.getClipBounds();
    short format = 0;
    StyledRun localStyledRun1 = (StyledRun)localTextRun1;
    CharFormat localCharFormat = localStyledRun1.getAttrs();
    // The saved state covers the clip, so the clipRect calls below are undone by the restore at
    // the end, together with the font and color saved just above.
    Object savedState = GraphicsState.save((Graphics)dg);
    if (localTextRun2 != null)
    {
      // For the band layout, the clip is narrowed horizontally to the last child's orientation-0
      // extent starting at offsetX, and that child's last child supplies the format that picks the
      // mode. The clip is left alone when the content type is 15.
      if ((type != 0) && (type != 1))
      {
        if (localTextRun2.getLastChild() != null) {
          format = localTextRun2.getLastChild().getFormat();
        }
        float extent = localTextRun2.getDescentOf((byte)0);
        if (getTextSource().getContentType() != 15) {
          dg.clipRect((int)(offsetX * scale), localRectangle.y, (int)(extent * scale), localRectangle.height);
        }
      }
      else
      {
        // For the side layout, the clip is narrowed vertically to the last child's orientation-1
        // extent starting at offsetY instead.
        float extent = localTextRun2.getDescentOf((byte)1);
        if (getTextSource().getContentType() != 15) {
          dg.clipRect(localRectangle.x, (int)(offsetY * scale), localRectangle.width, (int)(extent * scale));
        }
      }
    }
    CompositeFontMetrics localCompositeFontMetrics = null;
    Font markFont;
    // A styled run that reports page count 18 with circle mode 2 takes its mark font from the
    // circle font; any other run takes it from its font metrics. In both cases deriveSizedFont is
    // applied with factor 2.0.
    if ((localStyledRun1.getPageCount() == 18) && (((CharRun)localStyledRun1).getCircleMode() == 2))
    {
      CompositeFont localCompositeFont = ((CharRun)localStyledRun1).getCircleFont();
      // When overrides are given, the font is first re-derived from the composite font through
      // ContentTypes.deriveFont with these attributes.
      if (attrs != null) {
        markFont = TextFontCache.deriveSizedFont((Font)ContentTypes.deriveFont(localCompositeFont, localDocumentModel, attrs), 2.0F);
      } else {
        markFont = TextFontCache.deriveSizedFont(localCompositeFont.getAsianFamily(), 2.0F);
      }
    }
    else
    {
      localCompositeFontMetrics = localStyledRun1.getFont();
      if (attrs != null) {
        markFont = TextFontCache.deriveSizedFont((Font)ContentTypes.deriveFont((CompositeFont)localCompositeFontMetrics.getFont(), localDocumentModel, attrs), 2.0F);
      } else {
        markFont = TextFontCache.deriveSizedFont(localCompositeFontMetrics.getNormalFont(), 2.0F);
      }
    }
    Color textColor = localStyledRun1.getColor();
    // circled runs have no run metrics, so the mark font's metrics are used
    float descent = (localCompositeFontMetrics != null ? localCompositeFontMetrics : TextFontCache.getFontSetInfoForFont(markFont)).asianMetrics.getDescentFor(localCharFormat);
    // Attribute -303 in the overrides replaces the run's color with the font color resolved by the
    // style manager.
    if ((attrs != null) && (attrs.hasAttribute(-303))) {
      textColor = localAttrStyleManager.getFontColor(attrs);
    }
    CompositeFontMetrics markMetrics = TextFontCache.getFontSetInfoForFont(markFont);
    // markMetrics comes from the unscaled mark font, while a scale other than 1 gives a separately
    // derived font for the graphics. A scale of exactly 1 reuses markFont.
    Font scaledFont = scale != 1.0F ? TextFontCache.deriveSizedFont(markFont, scale) : markFont;
    Paint2 painter = localStyledRun1.getPainter();
    dg.applyFont(scaledFont, localCharFormat);
    dg.setColor(textColor);
    // Null when the run has no layout container; in that case the background fills below are
    // skipped.
    Color background = resolveBackgroundColor(dg, localStyledRun1);
    float bandWidth = localTextRun2.getContentWidth();
    float bandHeight = localTextRun2.getSheetIndex();
    if ((type != 0) && (type != 1))
    {
      int mode;
      // Mode 3 is used when the last child has no last child of its own, or that child's format is
      // 0; any other format gives mode 1. The mode is passed to layoutSegment as its direction
      // byte.
      if (format == 0) {
        mode = 3;
      } else {
        mode = 1;
      }
      float markX = left + this.indent;
      float underlineY;
      float underlineX;
      float markY;
      if (mode == 3)
      {
        // In mode 3 the mark sits below top by twice spacingBefore plus the descent, e.g. top 100,
        // spacingBefore 1, descent 4 gives 106. The underline starts at top and markX.
        markY = localCharFormat.spacingBefore * 2.0F + descent + top;
        underlineY = top;
        underlineX = markX;
      }
      else
      {
        // In mode 1 the underline starts a fifth of a descent below top and one descent left of
        // markX, e.g. descent 5 and markX 50 give an underline at x 45 and y top+1.
        underlineY = 0.2F * descent + top;
        underlineX = markX - descent;
        markY = top;
      }
      if ((LineLayout.isBitSet(this.decorationFlags, 2)) && (opening))
      {
        // The painter fill goes first, then the background fill, then the glyph, so the glyph ends
        // up on top. The color is set back to textColor after each fill.
        if (painter != null)
        {
          TextPainter.paintRect(canvas, dg, offsetX + this.x, offsetY + this.y, bandWidth, this.marginTop, scale, painter);
          dg.setColor(textColor);
        }
        if (background != null)
        {
          dg.setColor(background);
          dg.fillRect((int)((this.x + offsetX) * scale), (int)((this.y + offsetY) * scale), (int)(bandWidth * scale), (int)(this.marginTop * scale));
          dg.setColor(textColor);
        }
        // In mode 3 the opening mark's y also adds the run height (getSheetIndex) and marginTop to
        // markY.
        TextLayout.layoutSegment(LineBreaker.bracketPairs[(this.lineIndex * 2)], 1, markX, mode == 3 ? getSheetIndex() + markY + this.marginTop : markY, dg, markMetrics, null, 0, 0, type, (byte)mode, true, 0, localStyledRun1.getStyleFlags(), scale);
        // A style above 1 draws an underline in the format's color. Its length is the scaled width
        // of the mark's first character, and its thickness is 5% of the descent.
        if (localCharFormat.style > 1)
        {
          dg.setColor(localCharFormat.color);
          dg.drawUnderline(underlineX, underlineY, markMetrics.asianMetrics.measureCharScaled(LineBreaker.bracketPairs[(this.lineIndex * 2)][0], localCharFormat, true, 0), descent * 0.05F, localCharFormat.style, false, true, scale);
          dg.setColor(textColor);
        }
        // After the opening mark, the underline origin moves to the mark position, so the closing
        // underline below is computed from it.
        underlineY = markY;
        underlineX = markX;
      }
      if ((LineLayout.isBitSet(this.decorationFlags, 3)) && (closing))
      {
        float closingY;
        if (mode != 3)
        {
          // In mode 1 the closing mark moves down by the height, marginTop and the scaled widest
          // line width. markY takes the same value so the mark and its underline line up, and the
          // underline shifts left by one more descent.
          closingY = getSheetIndex() + this.marginTop + getLineWidth() * scale + markY;
          underlineX -= descent;
          markY = closingY;
        }
        else
        {
          // In mode 3 the closing y comes from underlineY, which is markY if the opening mark was
          // drawn and top otherwise.
          closingY = getSheetIndex() - descent + this.marginBottom + underlineY;
        }
        if (painter != null)
        {
          TextPainter.paintRect(canvas, dg, offsetX + this.x, this.y + offsetY + getSheetIndex() + this.marginBottom, bandWidth, this.marginBottom, scale, painter);
          dg.setColor(textColor);
        }
        if (background != null)
        {
          dg.setColor(background);
          dg.fillRect((int)((this.x + offsetX) * scale), (int)((this.y + offsetY + getSheetIndex() + this.marginBottom) * scale), (int)(bandWidth * scale), (int)(this.marginBottom * scale));
          dg.setColor(textColor);
        }
        TextLayout.layoutSegment(LineBreaker.bracketPairs[(this.lineIndex * 2 + 1)], 1, markX, markY, dg, markMetrics, null, 0, 0, type, (byte)mode, true, 0, localStyledRun1.getStyleFlags(), scale);
        if (localCharFormat.style > 1)
        {
          dg.setColor(localCharFormat.color);
          dg.drawUnderline(underlineX, closingY, markMetrics.asianMetrics.measureCharScaled(LineBreaker.bracketPairs[(this.lineIndex * 2 + 1)][0], localCharFormat, true, 0), descent * 0.05F, localCharFormat.style, false, true, scale);
          dg.setColor(textColor);
        }
      }
    }
    else
    {
      // In the side layout both marks share the y position top+indent. The opening mark sits at
      // left and the closing one just after the content.
      float markY = top + this.indent;
      if ((LineLayout.isBitSet(this.decorationFlags, 0)) && (opening))
      {
        if (painter != null)
        {
          TextPainter.paintRect(canvas, dg, offsetX + this.x, offsetY + this.y, this.marginLeft, bandHeight, scale, painter);
          dg.setColor(textColor);
        }
        if (background != null)
        {
          dg.setColor(background);
          dg.fillRect((int)((this.x + offsetX) * scale), (int)((this.y + offsetY) * scale), (int)(this.marginLeft * scale), (int)(bandHeight * scale));
          dg.setColor(textColor);
        }
        TextLayout.layoutSegment(LineBreaker.bracketPairs[(this.lineIndex * 2)], 1, left, markY, dg, markMetrics, null, 0, 0, type, (byte)0, true, 0, localStyledRun1.getStyleFlags(), scale);
        if (localCharFormat.style > 1)
        {
          float lineY = markY + 0.05F * descent;
          // A rightIndent of 1 lifts the underline by scales[3] times the descent. For example,
          // markY 200 and descent 10 give lineY 200.5, and a scale entry of 0.3 moves the line to
          // 197.5.
          float underlineY = localCharFormat.rightIndent == 1 ? lineY - markMetrics.asianMetrics.getScales()[3] * descent : lineY;
          dg.setColor(localCharFormat.color);
          dg.drawUnderline(left, underlineY, markMetrics.asianMetrics.measureCharScaled(LineBreaker.bracketPairs[(this.lineIndex * 2)][0], localCharFormat, true, 0), descent * 0.05F, localCharFormat.style, false, false, scale);
          dg.setColor(textColor);
        }
      }
      if ((LineLayout.isBitSet(this.decorationFlags, 1)) && (closing))
      {
        // The closing mark starts after the content and the left margin, e.g. left 10, width 100
        // and marginLeft 8 give x 118.
        float closingX = left + (getContentWidth() + this.marginLeft);
        if (painter != null)
        {
          TextPainter.paintRect(canvas, dg, this.x + offsetX + getContentWidth() + this.marginLeft, offsetY + this.y, this.marginRight, bandHeight, scale, painter);
          dg.setColor(textColor);
        }
        if (background != null)
        {
          dg.setColor(background);
          dg.fillRect((int)((this.x + offsetX + getContentWidth() + this.marginLeft) * scale), (int)((this.y + offsetY) * scale), (int)(this.marginRight * scale), (int)(bandHeight * scale));
          dg.setColor(textColor);
        }
        TextLayout.layoutSegment(LineBreaker.bracketPairs[(this.lineIndex * 2 + 1)], 1, closingX, markY, dg, markMetrics, null, 0, 0, type, (byte)0, true, 0, localStyledRun1.getStyleFlags(), scale);
        if (localCharFormat.style > 1)
        {
          float lineY = markY + 0.05F * descent;
          float underlineY = localCharFormat.rightIndent == 1 ? lineY - markMetrics.asianMetrics.getScales()[3] * descent : lineY;
          dg.setColor(localCharFormat.color);
          dg.drawUnderline(closingX, underlineY, markMetrics.asianMetrics.measureCharScaled(LineBreaker.bracketPairs[(this.lineIndex * 2 + 1)][0], localCharFormat, true, 0), descent * 0.05F, localCharFormat.style, false, false, scale);
          dg.setColor(textColor);
        }
      }
    }
    // The state restore comes first, so the clip is back before the saved font and color are set
    // again.
    GraphicsState.restore(dg, savedState);
    dg.setFont(savedFont);
    dg.setColor(savedColor);
  }
  
  // Draws both bracket marks of this run with the run's own font and color.
  private void drawUnderlines(Canvas canvas, DecoratedGraphics dg, float offsetX, float offsetY, float scale, boolean paramBoolean)
  {
    // Same mark drawing as drawMarks, but without attribute overrides and without the
    // opening/closing filter: only the flag bits decide which marks are drawn.
    if (this.lineIndex < 0) {
      return;
    }
    float left = offsetX + this.x;
    float top = offsetY + this.y;
    TextRun localTextRun1 = getRoot();
    // Climbs to the nearest StyledRun ancestor. Without one, or without its getParent2, nothing is
    // drawn.
    while ((localTextRun1 != null) && (!(localTextRun1 instanceof StyledRun))) {
      localTextRun1 = localTextRun1.getRoot();
    }
    if ((localTextRun1 == null) || (localTextRun1.getParent2() == null)) {
      return;
    }
    Font savedFont = dg.getFont();
    Color savedColor = dg.getColor();
    TextRun localTextRun2 = getLastChild();
    Rectangle localRectangle = dg.getClipBounds();
    short format = 0;
    StyledRun localStyledRun = (StyledRun)localTextRun1;
    CharFormat localCharFormat = localStyledRun.getAttrs();
    // The clip changes made below are undone by the restore at the end of the method.
    Object savedState = GraphicsState.save((Graphics)dg);
    if (localTextRun2 != null)
    {
      if ((type != 0) && (type != 1))
      {
        if (localTextRun2.getLastChild() != null) {
          format = localTextRun2.getLastChild().getFormat();
        }
        float extent = localTextRun2.getDescentOf((byte)0);
        if (getTextSource().getContentType() != 15) {
          dg.clipRect((int)(offsetX * scale), localRectangle.y, (int)(extent * scale), localRectangle.height);
        }
      }
      else
      {
        float extent = localTextRun2.getDescentOf((byte)1);
        if (getTextSource().getContentType() != 15) {
          dg.clipRect(localRectangle.x, (int)(offsetY * scale), localRectangle.width, (int)(extent * scale));
        }
      }
    }
    Font markFont;
    // Uses the same circle-font test as drawMarks, always at size factor 2.0, with no attribute
    // re-derivation.
    if ((localStyledRun.getPageCount() == 18) && (((CharRun)localStyledRun).getCircleMode() == 2)) {
      markFont = TextFontCache.deriveSizedFont(((CharRun)localStyledRun).getCircleFont().getAsianFamily(), 2.0F);
    } else {
      markFont = TextFontCache.deriveSizedFont(localStyledRun.getFont().getNormalFont(), 2.0F);
    }
    CompositeFontMetrics markMetrics = TextFontCache.getFontSetInfoForFont(markFont);
    Font scaledFont = scale != 1.0F ? TextFontCache.deriveSizedFont(markFont, scale) : markFont;
    Paint2 painter = localStyledRun.getPainter();
    dg.applyFont(scaledFont, localCharFormat);
    Color textColor = localStyledRun.getColor();
    dg.setColor(textColor);
    // Unlike drawMarks, the descent always comes from the mark font's metrics and not from the
    // run's metrics.
    float descent = markMetrics.asianMetrics.getDescentFor(localCharFormat);
    Color background = resolveBackgroundColor(dg, localStyledRun);
    float bandWidth = localTextRun2.getContentWidth();
    float bandHeight = localTextRun2.getSheetIndex();
    // The band layout places marks above and below the content, using widths from the last child.
    // The else branch places them left and right, using heights from the last child.
    if ((type != 0) && (type != 1))
    {
      int mode;
      if (format == 0) {
        mode = 3;
      } else {
        mode = 1;
      }
      float markX = left + this.indent;
      float underlineY;
      float underlineX;
      float markY;
      if (mode == 3)
      {
        // Mode 3 puts the mark below top by twice spacingBefore plus the descent. Mode 1 keeps it
        // at top and offsets the underline by 0.2 of a descent down and one descent left.
        markY = localCharFormat.spacingBefore * 2.0F + descent + top;
        underlineY = top;
        underlineX = markX;
      }
      else
      {
        underlineY = 0.2F * descent + top;
        underlineX = markX - descent;
        markY = top;
      }
      if (LineLayout.isBitSet(this.decorationFlags, 2))
      {
        if (painter != null)
        {
          TextPainter.paintRect(canvas, dg, offsetX + this.x, offsetY + this.y, bandWidth, this.marginTop, scale, painter);
          dg.setColor(textColor);
        }
        if (background != null)
        {
          dg.setColor(background);
          dg.fillRect((int)((this.x + offsetX) * scale), (int)((this.y + offsetY) * scale), (int)(bandWidth * scale), (int)(this.marginTop * scale));
          dg.setColor(textColor);
        }
        // In mode 3 the opening mark's y also adds the run height and marginTop.
        TextLayout.layoutSegment(LineBreaker.bracketPairs[(this.lineIndex * 2)], 1, markX, mode == 3 ? getSheetIndex() + markY + this.marginTop : markY, dg, markMetrics, null, 0, 0, type, (byte)mode, true, 0, localStyledRun.getStyleFlags(), scale);
        if (localCharFormat.style > 1)
        {
          dg.setColor(localCharFormat.color);
          dg.drawUnderline(underlineX, underlineY, markMetrics.asianMetrics.measureCharScaled(LineBreaker.bracketPairs[(this.lineIndex * 2)][0], localCharFormat, true, 0), descent * 0.05F, localCharFormat.style, false, true, scale);
          dg.setColor(textColor);
        }
        underlineY = markY;
        underlineX = markX;
      }
      if (LineLayout.isBitSet(this.decorationFlags, 3))
      {
        float closingY;
        if (mode != 3)
        {
          // The closing mark's y in mode 1 adds the height, marginTop and the scaled widest line
          // width to markY, and the underline moves one more descent to the left.
          closingY = getSheetIndex() + this.marginTop + getLineWidth() * scale + markY;
          underlineX -= descent;
          markY = closingY;
        }
        else
        {
          closingY = getSheetIndex() - descent + this.marginBottom + underlineY;
        }
        if (painter != null)
        {
          TextPainter.paintRect(canvas, dg, offsetX + this.x, this.y + offsetY + getSheetIndex() + this.marginBottom, bandWidth, this.marginBottom, scale, painter);
          dg.setColor(textColor);
        }
        if (background != null)
        {
          dg.setColor(background);
          dg.fillRect((int)((this.x + offsetX) * scale), (int)((this.y + offsetY + getSheetIndex() + this.marginBottom) * scale), (int)(bandWidth * scale), (int)(this.marginBottom * scale));
          dg.setColor(textColor);
        }
        TextLayout.layoutSegment(LineBreaker.bracketPairs[(this.lineIndex * 2 + 1)], 1, markX, markY, dg, markMetrics, null, 0, 0, type, (byte)mode, true, 0, localStyledRun.getStyleFlags(), scale);
        if (localCharFormat.style > 1)
        {
          dg.setColor(localCharFormat.color);
          dg.drawUnderline(underlineX, closingY, markMetrics.asianMetrics.measureCharScaled(LineBreaker.bracketPairs[(this.lineIndex * 2 + 1)][0], localCharFormat, true, 0), descent * 0.05F, localCharFormat.style, false, true, scale);
          dg.setColor(textColor);
        }
      }
    }
    else
    {
      float markY = top + this.indent;
      if (LineLayout.isBitSet(this.decorationFlags, 0))
      {
        if (painter != null)
        {
          TextPainter.paintRect(canvas, dg, offsetX + this.x, offsetY + this.y, this.marginLeft, bandHeight, scale, painter);
          dg.setColor(textColor);
        }
        if (background != null)
        {
          dg.setColor(background);
          dg.fillRect((int)((this.x + offsetX) * scale), (int)((this.y + offsetY) * scale), (int)(this.marginLeft * scale), (int)(bandHeight * scale));
          dg.setColor(textColor);
        }
        TextLayout.layoutSegment(LineBreaker.bracketPairs[(this.lineIndex * 2)], 1, left, markY, dg, markMetrics, null, 0, 0, type, (byte)0, true, 0, localStyledRun.getStyleFlags(), scale);
        if (localCharFormat.style > 1)
        {
          float lineY = markY + 0.05F * descent;
          // A rightIndent of 1 raises the underline by scales[3] times the descent; otherwise it
          // sits a twentieth of a descent below the mark.
          float underlineY = localCharFormat.rightIndent == 1 ? lineY - markMetrics.asianMetrics.getScales()[3] * descent : lineY;
          dg.setColor(localCharFormat.color);
          dg.drawUnderline(left, underlineY, markMetrics.asianMetrics.measureCharScaled(LineBreaker.bracketPairs[(this.lineIndex * 2)][0], localCharFormat, true, 0), descent * 0.05F, localCharFormat.style, false, false, scale);
          dg.setColor(textColor);
        }
      }
      if (LineLayout.isBitSet(this.decorationFlags, 1))
      {
        // The closing mark starts at left plus the content width plus marginLeft, after the left
        // band and the content.
        float closingX = left + (getContentWidth() + this.marginLeft);
        if (painter != null)
        {
          TextPainter.paintRect(canvas, dg, this.x + offsetX + getContentWidth() + this.marginLeft, offsetY + this.y, this.marginRight, bandHeight, scale, painter);
          dg.setColor(textColor);
        }
        if (background != null)
        {
          dg.setColor(background);
          dg.fillRect((int)((this.x + offsetX + getContentWidth() + this.marginLeft) * scale), (int)((this.y + offsetY) * scale), (int)(this.marginRight * scale), (int)(bandHeight * scale));
          dg.setColor(textColor);
        }
        TextLayout.layoutSegment(LineBreaker.bracketPairs[(this.lineIndex * 2 + 1)], 1, closingX, markY, dg, markMetrics, null, 0, 0, type, (byte)0, true, 0, localStyledRun.getStyleFlags(), scale);
        if (localCharFormat.style > 1)
        {
          float lineY = markY + 0.05F * descent;
          float underlineY = localCharFormat.rightIndent == 1 ? lineY - markMetrics.asianMetrics.getScales()[3] * descent : lineY;
          dg.setColor(localCharFormat.color);
          dg.drawUnderline(closingX, underlineY, markMetrics.asianMetrics.measureCharScaled(LineBreaker.bracketPairs[(this.lineIndex * 2 + 1)][0], localCharFormat, true, 0), descent * 0.05F, localCharFormat.style, false, false, scale);
          dg.setColor(textColor);
        }
      }
    }
    // Restores the clip state, then the saved font and color, so the caller's graphics come back
    // unchanged.
    GraphicsState.restore(dg, savedState);
    dg.setFont(savedFont);
    dg.setColor(savedColor);
  }
  
  @Override
  public float getContentWidth()
  {
    // The width field. The drawing code uses it as the extent of the content between the side
    // marks.
    return this.width;
  }
  
  // Returns the child with the largest extent along the layout direction.
  protected TextRun getLargestChild()
  {
    // Keeps the first child with a strictly larger extent, so on a tie the earlier child wins. If
    // no child has a positive extent, the root is kept, and null is returned when there are no
    // children. Types 2 and 3 compare getSheetIndex instead of content width.
    float largestExtent = 0.0F;
    TextRun largest = getRoot();
    if ((type != 2) && (type != 3))
    {
      for (TextRun child = largest; child != null; child = child.getNext()) {
        if (largestExtent < child.getContentWidth())
        {
          largestExtent = child.getContentWidth();
          largest = child;
        }
      }
    }
    else
    {
      for (TextRun child = largest; child != null; child = child.getNext()) {
        if (largestExtent < child.getSheetIndex())
        {
          largestExtent = child.getSheetIndex();
          largest = child;
        }
      }
    }
    return largest;
  }
  
  @Override
  protected int countSpaces(RunAttributes cachedAttrs, LayoutParams params, LayoutContext ctx, boolean addWordSpace)
  {
    // Counting is delegated to the largest child, which must be a ParagraphBlock for the cast to
    // succeed.
    return ((ParagraphBlock)getLargestChild()).countSpaces(cachedAttrs, params, ctx, addWordSpace);
  }
  
  @Override
  public synchronized long findOffset(float positionX, float positionY, boolean[] dims, boolean jump)
  {
    // Converts the point to coordinates local to this run before it is matched against child
    // extents.
    positionX -= this.x;
    positionY -= this.y;
    float f2 = this.width;
    float f1 = this.height;
    TextRun localTextRun;
    if ((type != 0) && (type != 1))
    {
      // For type 2, a point at or before 0 goes to duplicate() and a point past the width goes to
      // the root, the opposite of type 3. Otherwise the loop adds each child's width, span and
      // descent until the point lies beyond the running end.
      if (type == 2)
      {
        if (positionX <= 0.0F)
        {
          localTextRun = duplicate();
        }
        else if (positionX > f2)
        {
          localTextRun = getRoot();
        }
        else
        {
          localTextRun = getRoot();
          f2 = 0.0F;
          while (localTextRun != null)
          {
            f1 = localTextRun.getContentWidth() + localTextRun.getSpan() + localTextRun.getDescent();
            if (positionX > f2 + f1) {
              break;
            }
            f2 += f1;
            localTextRun = localTextRun.getNext();
          }
        }
        if (localTextRun == null) {
          localTextRun = duplicate();
        }
      }
      else
      {
        if (positionX <= 0.0F)
        {
          localTextRun = getRoot();
        }
        else if (positionX > f2)
        {
          localTextRun = duplicate();
        }
        else
        {
          localTextRun = getRoot();
          f1 = 0.0F;
          // For type 3, the loop stops at the first child whose running end reaches the point. For
          // example, extents 10 and 12 with positionX 15 select the second child, since 15 > 10
          // and 15 <= 22.
          while (localTextRun != null)
          {
            f2 = localTextRun.getContentWidth() + localTextRun.getSpan() + localTextRun.getDescent();
            if (positionX <= f1 + f2) {
              break;
            }
            f1 += f2;
            localTextRun = localTextRun.getNext();
          }
        }
        // A point past every child falls back to the root.
        if (localTextRun == null) {
          localTextRun = getRoot();
        }
      }
    }
    else if (positionY <= 0.0F)
    {
      localTextRun = getRoot();
    }
    else if (positionY > f1)
    {
      localTextRun = duplicate();
    }
    else
    {
      localTextRun = getRoot();
      f1 = 0.0F;
      while (localTextRun != null)
      {
        // In the vertical case each child spans its sheet index, top and height. The strict
        // comparison sends a point that lies exactly on a boundary to the next child, e.g. extents
        // 20 and 20 with y 20 select the second child.
        f2 = localTextRun.getSheetIndex() + localTextRun.getTop() + localTextRun.getHeight();
        if (positionY < f1 + f2) {
          break;
        }
        f1 += f2;
        localTextRun = localTextRun.getNext();
      }
      if (localTextRun == null) {
        localTextRun = getRoot();
      }
    }
    // Only reached when the run has no children, so there is nothing to hit.
    if (localTextRun == null) {
      return 0L;
    }
    // The child receives coordinates local to this run, not to the child itself.
    return localTextRun.findOffset(positionX, positionY, dims, jump);
  }
  
  public Color resolveBackgroundColor(DecoratedGraphics dg, StyledRun run)
  {
    LayoutContainer localLayoutContainer = getLayout();
    // With no layout container there is no background, and the drawing code skips the background
    // fill.
    if (localLayoutContainer == null) {
      return null;
    }
    int pageCount = localLayoutContainer.getPageCount();
    DocumentModel localDocumentModel = getTextSource();
    int contentType = localDocumentModel.getContentType();
    boolean presentation = ContentTypes.isPresentation(contentType);
    boolean textArea = EditOps.isTextAreaType(contentType);
    // True either when the layout's page count is 14 and backup is enabled, or when the content
    // is not a presentation and the page count is not 14.
    boolean shown = (pageCount == 14) && (SettingsAccessor.isBackupEnabled()) || (!presentation) && (pageCount != 14);
    // Auto-recovery counts as on only when the interval setting equals 1.
    boolean recover = SettingsAccessor.getAutoRecoverInterval() == 1;
    // Graphics that are a ColorPaint are reported to getBackgroundColor through this flag.
    boolean colorPaint = dg instanceof ColorPaint;
    return TextLayout.getBackgroundColor(localDocumentModel.getAttributeStyleManager(), textArea, shown, run, recover, false, colorPaint);
  }
  
  @Override
  public FloatRectangle getBoundsAt(long offset, boolean leading, FloatRectangle rect)
  {
    TextRun localTextRun = getRoot();
    // Takes the first child that reports the offset as selected, falling back to the root when
    // none does.
    while ((localTextRun != null) && (!localTextRun.isSelectedAt(offset, leading))) {
      localTextRun = localTextRun.getNext();
    }
    if (localTextRun == null) {
      localTextRun = getRoot();
    }
    // With no children, a zero-size rectangle at this run's position is returned. The caller's
    // rectangle is reused when one is passed in.
    if (localTextRun == null)
    {
      if (rect == null) {
        return new FloatRectangle(this.x, this.y, 0.0F, 0.0F);
      }
      rect.setRect(this.x, this.y, 0.0F, 0.0F);
      return rect;
    }
    rect = localTextRun.getBoundsAt(offset, leading, rect);
    if (rect != null)
    {
      // Child bounds are relative to this run, so x and y are added to move them into the parent's
      // space.
      rect.left += this.x;
      rect.top += this.y;
    }
    return rect;
  }
  
  /**
   * Sets or clears the given bit. The drawing code reads only bits 0 to 3.
   */
  public void setStyleFlag(int bit, boolean on)
  {
    // The result is cast to a byte, so only bits 0 to 7 are kept.
    this.decorationFlags = (byte)LineLayout.withBitFlag(this.decorationFlags, bit, on);
  }
  
  @Override
  public synchronized void drawContent(Canvas canvas, DecoratedGraphics dg, float offsetX, float offsetY, float scale, boolean paramBoolean)
  {
    // The marks are drawn before the children, so the children paint over any band fills.
    drawUnderlines(canvas, dg, offsetX, offsetY, scale, paramBoolean);
    Rectangle localRectangle = dg.getClipBounds();
    offsetX += this.x;
    offsetY += this.y;
    // Works on a copy so the graphics object's own clip is not changed.
    localRectangle = new Rectangle(localRectangle);
    // Moves the clip into this run's unscaled local space and clamps its origin to the run's size.
    // For example, clip x 300, offsetX 100 and scale 2 give 100, then 100 / 2 = 50, which is
    // clamped to the range 0 to width.
    localRectangle.x = ((int)(localRectangle.x - offsetX * scale));
    localRectangle.y = ((int)(localRectangle.y - offsetY * scale));
    localRectangle.x = ((int)TextLayout.clamp(0.0F, this.width, localRectangle.x / scale));
    localRectangle.y = ((int)TextLayout.clamp(0.0F, this.height, localRectangle.y / scale));
    // Width and height are rounded to the nearest integer after dividing by the scale.
    localRectangle.width = ((int)(localRectangle.width / scale + 0.5F));
    localRectangle.height = ((int)(localRectangle.height / scale + 0.5F));
    // Only children whose containsRect accepts the local clip are drawn, and they receive offsets
    // that already include this run's x and y.
    for (TextRun localTextRun = getRoot(); localTextRun != null; localTextRun = localTextRun.getNext()) {
      if (localTextRun.containsRect(localRectangle.x, localRectangle.y, localRectangle.width, localRectangle.height)) {
        localTextRun.draw(canvas, dg, offsetX, offsetY, scale);
      }
    }
  }
  
  @Override
  public void drawRange(DecoratedGraphics dg, float offsetX, float offsetY, float scale, long start, long count, AttributeArraySet attrs)
  {
    TextRun localTextRun = getRoot();
    DocumentModel localDocumentModel = getTextSource();
    // The opening mark is tied to the root's last offset and the closing mark to the start offset
    // from duplicate(). Each mark is drawn only when its offset falls inside the range: the
    // opening offset counts when it is at start, the closing one when it is at start+count.
    float openingOffset = getLastOffset(localDocumentModel);
    float closingOffset = getStartOffset2(localDocumentModel);
    if ((start <= openingOffset) && (openingOffset < start + count)) {
      // drawMarks adds x and y back, so subtracting them here keeps the caller's offsets, which
      // already include this run's position.
      drawMarks(null, dg, offsetX - this.x, offsetY - this.y, scale, attrs, true, false);
    }
    if ((start < closingOffset) && (closingOffset <= start + count)) {
      drawMarks(null, dg, offsetX - this.x, offsetY - this.y, scale, attrs, false, true);
    }
    long end = start + count;
    // Stops at the first child that is not Drawable2. Each child starts drawing at the later of
    // the carried start and its own last offset, and the walk stops once that start passes end.
    while ((localTextRun != null) && ((localTextRun instanceof Drawable2)))
    {
      long childStart = localTextRun.getLastOffset(localDocumentModel);
      if (start >= childStart) {
        childStart = start;
      }
      if (childStart > end) {
        break;
      }
      ((Drawable2)localTextRun).drawRange(dg, offsetX + localTextRun.getX(), offsetY + localTextRun.getY(), scale, childStart, end - childStart, attrs);
      localTextRun = localTextRun.getNext();
      start = childStart;
    }
  }
  
  @Override
  public void drawChildren(DecoratedGraphics dg, float offsetX, float offsetY, float scale, AttributeArraySet attrs)
  {
    // Draws both marks with the overrides, then lets each Drawable2 child draw itself, stopping at
    // the first child that is not one.
    drawMarks(null, dg, offsetX - this.x, offsetY - this.y, scale, attrs, true, true);
    for (TextRun localTextRun = getRoot(); (localTextRun != null) && ((localTextRun instanceof Drawable2)); localTextRun = localTextRun.getNext()) {
      ((Drawable2)localTextRun).drawChildren(dg, offsetX + localTextRun.getX(), offsetY + localTextRun.getY(), scale, attrs);
    }
  }
  
  @Override
  public void setBlock(PoolBlock block)
  {
    this.layoutStyle = block;
  }
  
  @Override
  public void setIndex(int index)
  {
    this.rowIndex2 = index;
  }
  
  @Override
  public void setContext(DocElement element)
  {
    // Becomes the element handed to the constructor when newInstance builds a copy.
    this.textModel = element;
  }
  
  @Override
  public float getDescentOf(byte orientation)
  {
    // For types other than 2 and 3, orientation 1 adds up the children's extents and orientation 0
    // takes the largest one; types 2 and 3 swap the two. Any other orientation value gives 0 with
    // no margins added.
    TextRun localTextRun = getRoot();
    float extent;
    if ((type != 2) && (type != 3))
    {
      extent = 0.0F;
      for (; localTextRun != null; localTextRun = localTextRun.getNext()) {
        if (orientation == 1) {
          extent += localTextRun.getDescentOf(orientation);
        } else if (orientation == 0) {
          extent = Math.max(extent, localTextRun.getDescentOf(orientation));
        }
      }
    }
    else
    {
      extent = 0.0F;
      for (; localTextRun != null; localTextRun = localTextRun.getNext()) {
        if (orientation == 0) {
          extent += localTextRun.getDescentOf(orientation);
        } else if (orientation == 1) {
          extent = Math.max(extent, localTextRun.getDescentOf(orientation));
        }
      }
    }
    // Margins are added on the measured axis. For example, type 0, orientation 0, children 30 and
    // 40, and side margins 5 and 5 give 40 + 10 = 50.
    if (orientation == 0)
    {
      extent += this.marginLeft + this.marginRight;
    }
    else if (orientation == 1)
    {
      if (getAttrIndex() == 1) {}
      extent += this.marginTop + this.marginBottom;
    }
    return extent;
  }
  
  @Override
  public long getStartOffset2(DocumentModel doc)
  {
    // Delegated to duplicate(). drawRange treats the result as the position of the closing mark.
    return duplicate().getStartOffset2(doc);
  }
  
  @Override
  public long getLastOffset(DocumentModel doc)
  {
    // Delegated to the root, which must exist. drawRange treats the result as the position of the
    // opening mark.
    return getRoot().getLastOffset(doc);
  }
  
  @Override
  public void release()
  {
    // Returns this object to ObjectFactory.iPool only when it was marked inactive by
    // setActive(false), and then marks it active so it is not released twice.
    if (!this.attached)
    {
      ObjectFactory.iPool.release(this);
      this.attached = true;
    }
  }
  
  public void setIndent(float indent)
  {
    this.indent = indent;
  }
  
  public void setBracketPair(int lineIndex)
  {
    this.lineIndex = lineIndex;
  }
  
  @Override
  public float getLineWidth()
  {
    // The widest line among the children, with each child cast to ParagraphBlock; 0 when there are
    // no children.
    Object localObject = getRoot();
    float widest = 0.0F;
    while (localObject != null)
    {
      widest = Math.max(widest, ((ParagraphBlock)localObject).getLineWidth());
      localObject = ((TextRun)localObject).getNext();
    }
    return widest;
  }
  
  @Override
  public void setActive(boolean attached)
  {
    this.attached = attached;
  }
  
  public boolean updateRuler()
  {
    // True when the attribute index is 1; getDescent3 uses it to choose how it measures.
    return getAttrIndex() == 1;
  }
  
  @Override
  public float getDescent3()
  {
    // The result is stored in lineSpacing as well as returned. For type 0 the sum is 2d + top -
    // sheetIndex, where d is the root's value, e.g. d 4, top 10 and sheetIndex 12 give 6. Type 3
    // adds the root's content width, type 2 adds its descent, and type 1 adds nothing.
    if (updateRuler())
    {
      ParagraphBlock localParagraphBlock = (ParagraphBlock)getRoot();
      this.lineSpacing = localParagraphBlock.getDescent3();
      if (type == 0) {
        this.lineSpacing += localParagraphBlock.getTop() - (localParagraphBlock.getSheetIndex() - this.lineSpacing);
      } else if (type == 3) {
        this.lineSpacing += localParagraphBlock.getContentWidth();
      } else if (type == 2) {
        this.lineSpacing += localParagraphBlock.getDescent();
      }
      return this.lineSpacing;
    }
    ParagraphBlock localParagraphBlock1 = (ParagraphBlock)getRoot();
    ParagraphBlock localParagraphBlock2 = (ParagraphBlock)duplicate();
    // When updateRuler is false, the value is the root's plus the one from duplicate().
    this.lineSpacing = (localParagraphBlock1.getDescent3() + localParagraphBlock2.getDescent3());
    return this.lineSpacing;
  }
  
  @Override
  public synchronized void getEndPos()
  {
    // Resetting after super clears the marks. A lineIndex of -1 turns bracket drawing off until
    // setBracketPair is called again.
    super.getEndPos();
    this.decorationFlags = 0;
    this.lineIndex = -1;
    this.indent = 0.0F;
  }
  
  @Override
  public float getSheetIndex()
  {
    // The height field, used throughout as the run's extent on the vertical axis.
    return this.height;
  }
  
  @Override
  public Object newInstance()
  {
    DecoratedTextRun localDecoratedTextRun = new DecoratedTextRun(this.textModel);
    // The new run is built around the same element, and copyStateTo moves this run's state into
    // it.
    copyStateTo(localDecoratedTextRun);
    this.decorationFlags = 0;
    this.lineIndex = 0;
    this.indent = 0.0F;
    return localDecoratedTextRun;
  }
  
  @Override
  public PoolBlock getBlock()
  {
    return this.layoutStyle;
  }
  
  @Override
  public int getIndex()
  {
    return this.rowIndex2;
  }
  
  @Override
  public int getPageCount()
  {
    // A constant 40 for this class. drawMarks compares a StyledRun's value of this method against
    // 18.
    return 40;
  }
}
