/*
 * Draws, sizes and finishes editing a chart text label. Its content and formatting come from chart
 * attribute records that CellAttrUtil looks up under the current shapeType. measureContent lays
 * out the bound object's text and sets the fixed box size, or the fixed-size ratios when ratios
 * are in use, and for plain text it also caches the wrapped lines. drawContent clamps the box
 * inside the model or chart area, draws the frame and border, then paints the text either from
 * that cache or through a shape text object. While editing, layoutEnd moves the editor view after
 * each layout pass, and setLocked commits or removes the text, discards undo edits and saves.
 * setShapeType should come first, because every attribute lookup is keyed on shapeType.
 */
package emo.chart.axis;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;

import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import emo.main.MainApp;
import emo.sheet.AbstractAttr;
import emo.ss.view.SheetView;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.unit.font.CellFont;
import app.text.warp.GeometryUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.OffsetView;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.Text;
import unnamed.Graphics;

/**
 * Registered as a TextListener on the editor view, so layoutStart and layoutEnd are called as the
 * edited text is laid out; setLocked removes the listener again.
 */
public class TextLabel extends ObjectBounds implements TextListener {
   /**
    * Text object used while editing; getActiveTextObject falls back to it when the bound object is
    * not a shape text object, and setLocked releases it.
    */
   private ShapeTextObject editor;
   private int shapeType;
   /**
    * While true, drawContent draws nothing, so only the editor view shows the text.
    */
   private boolean editing;
   /**
    * Wrapped lines from measureContent's plain-text measuring; when null, drawContent always takes
    * the text-object painting path.
    */
   private String cachedText;
   /**
    * Layout limits passed to measuring and text setup, and also the caps on the fixed width and
    * height; measureContent recomputes both from the model size when shapeType is 0.
    */
   private int offsetX;
   private int offsetY;
   /**
    * Horizontal position and width of the editor from the previous layoutEnd; anchorX of 0 means
    * no anchor yet, so the view's own x is taken.
    */
   private int anchorX;
   private int anchorWidth;

   public TextLabel(ChartView view) {
      super(view);
   }

   /**
    * Inner padding of the text inside the frame; each caller clamps a negative result to 0 before
    * using it.
    */
   private int getSpacing() {
      return CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 27, -153);
   }

   /**
    * Paragraph attributes with alignment type 1 and the control start/end character flag set,
    * applied before the text is painted or measured.
    */
   private AttributeArraySet createCenterStyle(WpEditView view) {
      AttrStyleManager styleManager = view.getDocument().getAttributeStyleManager();
      AttributeArraySet attributes = new AttributeArraySet();
      styleManager.setParaAlignType(attributes, 1);
      styleManager.setControlStartEndChar(attributes, true);
      return attributes;
   }

   /**
    * Section attributes carrying only a text direction; every caller here passes 5 when
    * isVerticalText is true.
    */
   private AttributeArraySet createDirectionStyle(WpEditView view, int direction) {
      AttrStyleManager styleManager = view.getDocument().getAttributeStyleManager();
      AttributeArraySet attributes = new AttributeArraySet();
      styleManager.setTextDirection(attributes, direction);
      return attributes;
   }

   /**
    * The bound object is returned only when its type code is 3670016, the same code measureContent
    * handles as a shape text object; otherwise the editing text object is returned, which may be
    * null.
    */
   public ShapeTextObject getActiveTextObject() {
      AbstractAttr bound = this.getBoundObject();
      return bound != null && bound.getDoorsObjectType() == 3670016 ? (ShapeTextObject)bound : this.editor;
   }

   /**
    * Rotation in degrees: every caller converts it with Math.toRadians before passing it on.
    */
   public int getRotation() {
      return CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 26, -255);
   }

   /**
    * Only shapeTypes 5, 6, 7 and 8 can return true. Types 5 and 6 test the kind of the first
    * filtered row and types 7 and 8 the kind of the second. Each then needs bit 6 of its record's
    * flag attribute, a positive count and an attribute object for that shapeType. The record index
    * is 0, 1, 3 and 2 for types 5, 6, 8 and 7.
    */
   public boolean isTextVisible() {
      int[] firstIndexes = CellAttrUtil.getIndexesFiltered(this.context.editHelper, this.context.chartIndex, true, true, false);
      int firstKind;
      // A null or empty index list gives kind -1, which every branch below rejects; the kind is
      // the row kind's upper 16 bits.
      if (firstIndexes != null && firstIndexes.length > 0) {
         firstKind = CellAttrUtil.getRowKind(this.context.editHelper, this.context.chartIndex, firstIndexes[0]) >> 16;
      } else {
         firstKind = -1;
      }

      int[] secondIndexes = CellAttrUtil.getIndexesFiltered(this.context.editHelper, this.context.chartIndex, false, true, false);
      int secondKind;
      if (secondIndexes != null && secondIndexes.length > 0) {
         secondKind = CellAttrUtil.getRowKind(this.context.editHelper, this.context.chartIndex, secondIndexes[0]) >> 16;
      } else {
         secondKind = -1;
      }

      // Type 5 alone also requires the first kind to be 4 or 8, beyond not being -1, 3 or 6.
      if (this.shapeType == 5 && firstKind != -1 && firstKind != 3 && firstKind != 6) {
         if (firstKind == 4 || firstKind == 8) {
            boolean flagged = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 131072, 0, 29, -140), 6);
            int count = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 131072, 0, 29, -138);
            if (CellAttrUtil.getAttrObject(this.context.editHelper, this.context.chartIndex, 786432, 5) != null) {
               if (count > 0 && flagged) {
                  return true;
               }
            }
         }
      }

      // Unlike type 5, type 6 accepts any first kind other than -1, 3 and 6.
      if (this.shapeType == 6 && firstKind != -1 && firstKind != 3 && firstKind != 6) {
         boolean flagged = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 131072, 1, 29, -140), 6);
         int count = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 131072, 1, 29, -138);
         if (CellAttrUtil.getAttrObject(this.context.editHelper, this.context.chartIndex, 786432, 6) != null) {
            if (count > 0 && flagged) {
               return true;
            }
         }
      }

      // Types 8 and 7 are gated on the second row kind, not the first.
      if (this.shapeType == 8 && secondKind != -1 && secondKind != 3 && secondKind != 6) {
         boolean flagged = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 131072, 3, 29, -140), 6);
         int count = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 131072, 3, 29, -138);
         if (CellAttrUtil.getAttrObject(this.context.editHelper, this.context.chartIndex, 786432, 8) != null) {
            if (count > 0 && flagged) {
               return true;
            }
         }
      }

      if (this.shapeType == 7 && secondKind != -1 && secondKind != 3 && secondKind != 6) {
         boolean flagged = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 131072, 2, 29, -140), 6);
         int count = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 131072, 2, 29, -138);
         if (CellAttrUtil.getAttrObject(this.context.editHelper, this.context.chartIndex, 786432, 7) != null) {
            if (count > 0 && flagged) {
               return true;
            }
         }
      }

      return false;
   }

   public int getLayoutMode() {
      return CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 19);
   }

   public int getBorderStyle() {
      return CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 27);
   }

   public int getVerticalMode() {
      return CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 26, -259);
   }

   /**
    * True only when the attribute equals exactly 1; any other value, including a missing one,
    * means horizontal.
    */
   public boolean isVerticalText() {
      return CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 26, -256) == 1;
   }

   /**
    * Tests bit 2 of the -187 flags; drawContent checks the same bit inline to pick frame mode 2
    * over -1.
    */
   public boolean isBordered() {
      return CellAttrUtil.hasBit(CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, -187), 2);
   }

   @Override
   public float getWidthRatio() {
      return CellAttrUtil.getSubFloatOther(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 16215);
   }

   /**
    * The result is used by callers as a text attribute id, not a pixel width. With no attribute
    * under key 10, the context decides. An embedded chart always uses the context scale times 0.7.
    * Otherwise scale mode 0 uses the scale alone, which is 1 when unscaled, and any other mode
    * multiplies it by the context scale. For example, widthScale 2, mode 1 and context scale 0.5
    * pass 1.0.
    */
   public int computeWidth(boolean unscaled, float widthScale) {
      float scale = unscaled ? 1.0F : widthScale;
      int attrsId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 10);
      return attrsId == -1 ? this.context.computeWidth(unscaled, widthScale) : (this.context.isEmbedded() ? ChartRenderer.applyScaledText(this.context, this.context.getScale() * 0.7, attrsId) : (this.getScaleMode() == 0 ? ChartRenderer.applyScaledText(this.context, scale, attrsId) : ChartRenderer.applyScaledText(this.context, scale * this.context.getScale(), attrsId)));
   }

   public void drawContent(Graphics graphics, boolean printing, int viewMode, float scaleX, float scaleY) {
      // The whole draw is skipped during editing; the editor view paints the text instead.
      if (!this.editing) {
         int[] firstIndexes = CellAttrUtil.getIndexesFiltered(this.context.editHelper, this.context.chartIndex, true, false, false);
         int firstIndex = firstIndexes[0];
         int firstKind = CellAttrUtil.getRowKind(this.context.editHelper, this.context.chartIndex, firstIndex) >> 16;
         int secondKind = -1;
         int[] secondIndexes = CellAttrUtil.getIndexesFiltered(this.context.editHelper, this.context.chartIndex, false, false, false);
         if (secondIndexes != null) {
            int secondIndex = secondIndexes[0];
            secondKind = CellAttrUtil.getRowKind(this.context.editHelper, this.context.chartIndex, secondIndex) >> 16;
         }

         // Skips the label when shapeType is 1 or 2 and the first kind is 3 or 6. It also skips
         // when the first kind is 3 or 6 and the second kind is absent or also 3 or 6, unless
         // shapeType is 0.
         if ((this.shapeType != 1 && this.shapeType != 2 || firstKind != 3 && firstKind != 6) && (firstKind != 3 && firstKind != 6 || (secondKind == -1 || secondKind != 3 && secondKind != 6) && secondKind != -1 || this.shapeType == 0)) {
            // The same rule for kind 7: skipped for shapeTypes 1 and 2 when the first kind is 7,
            // and when the first kind is 7 and the second is absent or 7, except for shapeTypes 0
            // and 6.
            if ((this.shapeType != 1 && this.shapeType != 2 || firstKind != 7) && (firstKind != 7 || (secondKind == -1 || secondKind != 7) && secondKind != -1 || this.shapeType == 0 || this.shapeType == 6)) {
               // Box position and size in unscaled model units; the frame is scaled only when
               // drawn.
               int x = this.getWidth3();
               int y = this.getHeight4();
               int width = this.getFixedWidth();
               int height = this.getFixedHeight();
               int modelWidth = this.context.getModelWidth();
               int modelHeight = this.context.getModelHeight();
               // keep the label inside the model bounds
               if (this.shapeType != 0) {
                  // Non-zero shapeTypes are placed relative to the chart area origin, so its
                  // offset counts in every bound. For example, x -10 with paddingLeft 5 becomes
                  // -2, putting the absolute left edge at 3.
                  ChartLayout chartArea = this.context.getChartArea();
                  int paddingLeft = chartArea.getX();
                  int paddingTop = chartArea.getY();
                  if (x + paddingLeft < 0) {
                     x = 3 - paddingLeft;
                  }

                  if (y + paddingTop < 0) {
                     y = 3 - paddingTop;
                  }

                  // The far-edge clamps run after the near-edge ones and win when the box does not
                  // fit. Example: modelHeight 100, height 40, paddingTop 10 and y 60 give 113 >
                  // 100, so y becomes 47.
                  y = y + height + paddingTop + 3 > modelHeight ? modelHeight - height - paddingTop - 3 : y;
                  x = x + width + paddingLeft + 3 > modelWidth ? modelWidth - width - paddingLeft - 3 : x;
               } else {
                  // shapeType 0 is positioned directly in model coordinates with a 3-unit gap.
                  if (x < 0) {
                     x = 3;
                  }

                  if (y < 0) {
                     y = 3;
                  }

                  if (x + width + 3 > modelWidth) {
                     x = modelWidth - width - 3;
                  }

                  // Example with modelHeight 100 and height 40: y 61 gives 101 > 100 and is moved
                  // to 57, while y 59 is left as it is.
                  if (y + height > modelHeight) {
                     y = modelHeight - height - 3;
                  }
               }

               // Callers must pass DecoratedGraphics. The canvas save and restore bracket the
               // frame and border so that any scale change stays inside them.
               DecoratedGraphics canvasGraphics = (DecoratedGraphics)graphics;
               canvasGraphics.getCanvas().save();
               if (CellAttrUtil.hasBit(CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, -187), 2)) {
                  ColorUtil.drawFrame(this.context.editHelper, -3, this.getLayoutMode(), canvasGraphics, (float)x * scaleX, (float)y * scaleY, (float)width * scaleX, (float)height * scaleY, 2, printing, viewMode, false);
               } else {
                  ColorUtil.drawFrame(this.context.editHelper, -3, this.getLayoutMode(), canvasGraphics, (float)x * scaleX, (float)y * scaleY, (float)width * scaleX, (float)height * scaleY, -1, printing, viewMode, false);
               }

               float frameScaleX = scaleX;
               float frameScaleY = scaleY;
               int borderStyle = this.getBorderStyle();
               boolean scaled = ColorUtil.needsScale(this.context.editHelper, borderStyle, false);
               if (scaled) {
                  float factorX = 1.0F;
                  float factorY = 1.0F;
                  canvasGraphics.scale(1.0F / factorX, 1.0F / factorY);
                  frameScaleX *= factorX;
                  frameScaleY *= factorY;
               }

               // The border uses the same box as the frame, multiplied by the possibly adjusted
               // scale factors.
               ColorUtil.drawBorder(true, this.context.editHelper, -3, borderStyle, canvasGraphics, (float)x * frameScaleX, (float)y * frameScaleY, (float)width * frameScaleX, (float)height * frameScaleY, -1.0F, -1, null, -1, printing, viewMode, frameScaleX);
               if (scaled) {
                  canvasGraphics.scale(1.0F, 1.0F);
               }

               canvasGraphics.getCanvas().restore();
               // Text is drawn only when the label's attribute record holds a bound object; the
               // frame above is drawn either way.
               AbstractAttr bound = this.getBoundObject();
               if (bound != null) {
                  // Spacing insets the text on each side of the box; a negative value counts as
                  // none.
                  int spacing = this.getSpacing();
                  if (spacing < 0) {
                     spacing = 0;
                  }

                  // A second save and restore isolates the text clip, font and color from later
                  // drawing.
                  canvasGraphics.getCanvas().save();
                  // plain text content; otherwise a shape text object
                  if (bound.getDoorsObjectType() == 4325376) {
                     // The box is recomputed in scaled units through the scale-taking overloads
                     // and clamped again against the scaled area, with the same 3-unit gaps as the
                     // model-unit clamp above.
                     int left = this.computeWidth(scaleX);
                     int top = this.computeHeight(scaleY);
                     int boxWidth = this.computeFixedWidth(scaleX);
                     int boxHeight = this.computeFixedHeight(scaleY);
                     int areaWidth = this.context.setWidth(scaleX);
                     int areaHeight = this.context.computeHeight(scaleY);
                     if (this.shapeType != 0) {
                        ChartLayout chartArea = this.context.getChartArea();
                        int paddingRight = chartArea.getScaledX(scaleX);
                        int paddingBottom = chartArea.getScaledY(scaleY);
                        if (left + paddingRight < 0) {
                           left = 3 - paddingRight;
                        }

                        if (top + paddingBottom < 0) {
                           top = 3 - paddingBottom;
                        }

                        top = top + boxHeight + paddingBottom + 3 > areaHeight ? areaHeight - boxHeight - paddingBottom - 3 : top;
                        left = left + boxWidth + paddingRight + 3 > areaWidth ? areaWidth - boxWidth - paddingRight - 3 : left;
                     } else {
                        if (left < 0) {
                           left = 3;
                        }

                        if (top < 0) {
                           top = 3;
                        }

                        if (left + boxWidth + 3 > areaWidth) {
                           left = areaWidth - boxWidth - 3;
                        }

                        if (top + boxHeight > areaHeight) {
                           top = areaHeight - boxHeight - 3;
                        }
                     }

                     // Matches measureContent's choice. When layout attribute 26 exists and there
                     // is rotation, vertical text or a vertical mode other than 1, or when no
                     // cached lines exist, the text is laid out through the context's text object;
                     // otherwise the cached lines are drawn directly.
                     if (CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 26) != -1 && (this.getRotation() != 0 || this.isVerticalText() || this.getVerticalMode() != 1) || this.cachedText == null) {
                        ShapeTextObject textObject = this.context.getTextObject();
                        WpEditView view = textObject.getEditorView();
                        DocumentModel document = view.getDocument();
                        // The context's text object is reconfigured for this label, so its
                        // paragraph attributes at the element start are copied here and put back
                        // after painting.
                        TextAttributes startAttributes = textObject.getParagraphAttributes(textObject.getOrCreateElement().getStartOffset(document));
                        AttributeArraySet savedAttributes = new AttributeArraySet(startAttributes, document);
                        int paraAlignType = document.getAttributeStyleManager().getParaAlignType(savedAttributes);
                        document.getAttributeStyleManager().setParaAlignType(savedAttributes, paraAlignType);
                        Text text = this.context.getText();
                        // The attribute id is scaled by scaleX so that the font matches the scaled
                        // box.
                        int attrsId = this.computeWidth(false, scaleX);
                        text.setAttrsID(attrsId, this.context.editHelper);
                        text.setText(((Text)bound).getText().toCharArray());
                        // The stored offsets are converted by the context's width and height
                        // scales, and the rotation from degrees to radians.
                        textObject.setText(text, this.offsetX * this.context.getWidthScale(), this.offsetY * this.context.getHeightScale(), Math.toRadians((double)this.getRotation()));
                        textObject.setParagraphAttributes((TextAttributes)this.createCenterStyle(view));
                        if (this.isVerticalText()) {
                           textObject.setSectionAttributes(this.createDirectionStyle(view, 5));
                        } else {
                           textObject.setTextDirection(0);
                        }

                        // Inset by spacing+2 from the top-left and shrunk by spacing on each side;
                        // scale 1 is passed because the box is already in scaled units.
                        textObject.paint(canvasGraphics, left + spacing + 2, top + spacing + 2, boxWidth - spacing * 2, boxHeight - spacing * 2, (float)Math.toRadians((double)this.getRotation()), -1, 1.0F, 1.0F, false, viewMode, printing);
                        textObject.setParagraphAttributes((TextAttributes)savedAttributes);
                     } else {
                        // Direct path: each cached line is drawn with the label font, clipped to
                        // the box.
                        int attrsId = this.computeWidth(false, scaleX);
                        CompositeFontMetrics metrics = ColorUtil.getFontMetrics(attrsId, this.context.editHelper);
                        canvasGraphics.clipRect(left, top, boxWidth + 2, boxHeight);
                        CellFont cellFont = AttrStyleHelper.applyHeadingDoc(attrsId, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext);
                        CharFormat charFormat = ColorUtil.toCharFormat(cellFont);
                        CompositeFont font = (CompositeFont)metrics.getFont();
                        canvasGraphics.applyFont(font, charFormat);
                        // The font color applies only in view mode 0; other modes and a missing
                        // color draw black.
                        if (viewMode == 0 && cellFont != null && cellFont.getColor() != null) {
                           canvasGraphics.setColor(cellFont.getColor());
                        } else {
                           canvasGraphics.setColor(Color.black);
                        }

                        int textWidth = boxWidth - spacing * 2;
                        int lineHeight = metrics.getHeight();
                        String[] lines = GeometryUtil.splitLines(this.cachedText, '\n');
                        int index = 0;

                        for(int count = lines.length; index < count; ++index) {
                           float measured = metrics.measureString(lines[index], charFormat, false, font.styleId);
                           // Lines wider than the text width are centered as if exactly that wide,
                           // so they start at the left inset and are cut by the clip. For example,
                           // textWidth 100 and measured 60 start 20 units past left+spacing+1.
                           float lineWidth = measured > (float)textWidth ? (float)textWidth : measured;
                           // Each line goes down by the metrics height; the 2-unit top inset is
                           // scaled by scaleY.
                           float lineY = top + spacing + 2.0F * scaleY + index * lineHeight;
                           // center each line horizontally
                           TextLayout.drawText(lines[index].toCharArray(), (float)(left + spacing + 1) + ((float)textWidth - lineWidth) / 2.0F, lineY, canvasGraphics, metrics, null, (byte)0, false, 0, (byte)0, font.styleId | 512, 1.0F);
                        }
                     }
                  } else {
                     // Shape text objects carry their own content, so alignment, direction and
                     // rotation are set on the bound object itself before painting.
                     ShapeTextObject shapeText = (ShapeTextObject)bound;
                     WpEditView view = shapeText.getEditorView();
                     shapeText.setParagraphAttributes((TextAttributes)this.createCenterStyle(view));
                     if (this.isVerticalText()) {
                        shapeText.setSectionAttributes(this.createDirectionStyle(view, 5));
                        shapeText.ensureEditState().setRotation(Math.toRadians((double)this.getRotation()));
                     } else {
                        shapeText.setTextDirection(0);
                        shapeText.ensureEditState().setRotation(Math.toRadians((double)this.getRotation()));
                     }

                     // The box coordinates are divided by the same factors that are multiplied
                     // into the paint scales. For an embedded chart, 70 is passed as 100 with
                     // scale 0.7.
                     float divisorX = 1.0F;
                     float divisorY = 1.0F;
                     if (this.context.isEmbedded()) {
                        scaleX = 0.7F;
                        scaleY = 0.7F;
                        divisorX = 0.7F;
                        divisorY = 0.7F;
                     }

                     if (this.context.isLinkChart()) {
                        float scale = this.context.getScale();
                        // Once the chart is ready, the link scale becomes 1, leaving only the
                        // embedded factor in place.
                        if (this.context.isChartReady()) {
                           scale = 1.0F;
                        }

                        scaleX *= scale;
                        scaleY *= scale;
                        divisorX *= scale;
                        divisorY *= scale;
                     }

                     shapeText.paint(canvasGraphics, (float)(x + spacing + 2) / divisorX, (float)(y + spacing + 2) / divisorY, (float)(width - spacing * 2) / divisorX, (float)(height - spacing * 2) / divisorY, (float)Math.toRadians((double)this.getRotation()), -1, scaleX, scaleY, false, viewMode, printing);
                  }

                  canvasGraphics.getCanvas().restore();
               }

            }
         }
      }
   }

   /**
    * After each layout of the edited text, the editor view is resized to the laid-out text, both
    * sizes multiplied by the width scale. Its horizontal center is kept on the previous anchor's
    * center, within a 3-unit right gap and never left of 3. It moves up when its bottom plus a
    * margin of 10 times the width scale would pass the view height. Example: anchor 100 with width
    * 200 and a new width of 240 gives 80.
    */
   @Override
   public void layoutEnd(ElementInfo element) {
      int left = 3;
      WpEditView view = this.getActiveTextObject().getEditorView();
      OffsetView content = view.getUI().getSelection();
      int viewX = (int)view.getX();
      int viewY = (int)view.getY();
      int width = (int)(content.getLayoutHeight() * this.context.getWidthScale());
      int height = (int)(content.getContentHeight() * this.context.getWidthScale());
      if (this.anchorX == 0) {
         this.anchorX = viewX;
         this.anchorWidth = width;
      }

      // keep the editor centered on the first anchor
      int centeredX = this.anchorX + this.anchorWidth / 2 - width / 2;
      if (centeredX + width > this.context.getViewWidth()) {
         centeredX = this.context.getViewWidth() - width - 3;
      }

      if (centeredX >= 3) {
         left = centeredX;
      }

      int margin = (int)(10.0F * this.context.getWidthScale());
      int top;
      if (viewY + height + margin > this.context.getViewHeight()) {
         top = this.context.getViewHeight() - margin - height;
      } else {
         top = viewY;
      }

      // The applied position and width become the anchor for the next layout pass, so the center
      // carries over between passes.
      view.setEditBounds(left, top, width, height);
      this.anchorX = left;
      this.anchorWidth = width;
   }

   @Override
   public void setLocked(boolean locked) {
      // Editing is cleared first so that drawContent paints the label again; the locked argument
      // has no effect here.
      this.editing = false;
      // The view is captured before the editor reference is dropped, because the undo cleanup
      // below still needs it.
      WpEditView view = this.editor.getEditorView();
      view.hideKeyboard();
      view.removeShapeListener(this);
      this.editor.stopEdit(this.context);
      boolean hasContent;
      // Content that is empty, or only a single newline, counts as no text and removes the label's
      // attribute record.
      if (this.editor.isOnlyOneText()) {
         Text text = (Text)this.editor.getContentElement();
         char[] chars = text.getChars();
         if (chars != null && chars.length != 0 && (chars.length != 1 || chars[0] != '\n')) {
            int attrsId = text.getAttrsID();
            // The text's attribute id is stored under key 10 only when it differs from the label's
            // unscaled style id.
            if (attrsId != this.getStyleId(true)) {
               CellAttrUtil.clearAttrByKey(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 10, attrsId);
            }

            // Edited content is written back only while an edit is pending; for shapeType 0, the
            // -187 flags are first rewritten through applyBit with false for bit 0.
            if (this.editor.isEditPending()) {
               if (this.shapeType == 0) {
                  int flags = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, -187);
                  int newFlags = CellAttrUtil.applyBit(flags, false, 0);
                  CellAttrUtil.clearAttrByKey(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, -187, newFlags);
               }

               CellAttrUtil.updateObjectAttr(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, text);
            }

            hasContent = true;
         } else {
            if (this.shapeType == 0) {
               int flags = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, 0, -187);
               int newFlags = CellAttrUtil.applyBit(flags, false, 0);
               CellAttrUtil.clearAttrByKey(this.context.editHelper, this.context.chartIndex, 786432, 0, -187, newFlags);
            }

            // Zeroing the fixed size leaves no stale box for the removed text.
            CellAttrUtil.removeSubAttr(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType);
            this.setFixedWidth(0);
            this.setFixedHeight(0);
            hasContent = false;
         }

         // In this branch the editor is disposed; in the other branch only the reference is
         // dropped.
         this.editor.dispose();
         this.editor = null;
      } else {
         String content = this.editor.getText();
         if (content != null && content.length() != 0 && (content.length() != 1 || !content.equals("\n"))) {
            if (this.editor.isEditPending()) {
               if (this.shapeType == 0) {
                  int flags = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, -187);
                  int newFlags = CellAttrUtil.applyBit(flags, false, 0);
                  CellAttrUtil.clearAttrByKey(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, -187, newFlags);
               }

               CellAttrUtil.updateObjectAttr(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, this.editor);
            }

            hasContent = true;
         } else {
            CellAttrUtil.removeSubAttr(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType);
            if (this.shapeType == 0) {
               int flags = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, 0, -187);
               int newFlags = CellAttrUtil.applyBit(flags, false, 0);
               CellAttrUtil.clearAttrByKey(this.context.editHelper, this.context.chartIndex, 786432, 0, -187, newFlags);
            }

            this.setFixedWidth(0);
            this.setFixedHeight(0);
            hasContent = false;
         }

         this.editor = null;
      }

      // Undo edits made during text editing are discarded, and the editor view is detached from
      // the active table's undo listener.
      SheetView activeTable = MainApp.getActiveTable();
      if (activeTable != null) {
         if (activeTable.getTextUndoManger() != null) {
            activeTable.getTextUndoManger().discardAllEdits();
         }

         activeTable.detachUndoListener(view);
      }

      // Only a label that kept content is re-measured and repositioned before the chart is marked
      // dirty and saved.
      if (hasContent) {
         this.centerInModel();
      }

      CellAttrUtil.setShapeDirty(this.context.editHelper, this.context.chartIndex, true);
      this.context.editHelper.getParent().save();
   }

   @Override
   public float getHeightRatio() {
      return CellAttrUtil.getSubFloatOther(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 16216);
   }

   @Override
   public void layoutStart(ElementInfo element) {
   }

   @Override
   public float getFixedWidthRatio() {
      return CellAttrUtil.getSubFloatOther(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 16217);
   }

   public int getStyleId(boolean unscaled) {
      return this.computeWidth(unscaled, this.context.getWidthScale());
   }

   @Override
   public float getFixedHeightRatio() {
      return CellAttrUtil.getSubFloatOther(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 16218);
   }

   /**
    * Writes key 16216, the value getHeightRatio reads back.
    */
   public void setMarginTop(float value) {
      CellAttrUtil.setFloatAttrOnRow(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 16216, value);
   }

   public void setShapeType(int shapeType) {
      this.shapeType = shapeType;
   }

   /**
    * Writes key 16217, the value getFixedWidthRatio reads back.
    */
   public void setMarginRight(float value) {
      CellAttrUtil.setFloatAttrOnRow(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 16217, value);
   }

   public void setOffsetX(int offsetX) {
      this.offsetX = offsetX;
   }

   /**
    * Writes key 16218, the value getFixedHeightRatio reads back.
    */
   public void setMarginBottom(float value) {
      CellAttrUtil.setFloatAttrOnRow(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 16218, value);
   }

   public void setOffsetY(int offsetY) {
      this.offsetY = offsetY;
   }

   @Override
   public int getScaleMode() {
      // computeWidth treats mode 0 as applying the given scale alone and any other value as also
      // applying the context scale.
      return CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, -186);
   }

   /**
    * Re-measures first, which updates the fixed size. Only shapeType 0 with both ratios at -1 is
    * repositioned: setWidth receives half the model width minus half the measured width, so 400
    * and 120 give 140, and setHeight receives 10.
    */
   public void centerInModel() {
      Dimension size = this.measureContent();
      if (this.shapeType == 0 && this.getWidthRatio() == -1.0F && this.getHeightRatio() == -1.0F) {
         this.setWidth(this.context.getModelWidth() / 2 - size.width / 2);
         this.setHeight(10);
         this.setFixedWidth(size.width);
         this.setFixedHeight(size.height);
      }

   }

   public Dimension measureContent() {
      if (this.shapeType == 0) {
         // For shapeType 0 the limits follow the model size. Width 500 gives offsetX 392 and
         // height 300 gives offsetY 146.
         this.offsetX = (int)((double)this.context.getModelWidth() * 0.8) - 8;
         this.offsetY = this.context.getModelHeight() / 2 - 4;
      }

      int spacing = this.getSpacing();
      if (spacing < 0) {
         spacing = 0;
      }

      AbstractAttr bound = this.getBoundObject();
      // With no bound object the size stays 0 by 0, so the fixed box becomes 4+spacing by
      // 8+spacing.
      float[] size = new float[2];
      if (bound != null && bound.getDoorsObjectType() == 3670016) {
         // Rotation can be set only when the shape text object has an edit state.
         if (((ShapeTextObject)bound).ensureEditState() != null) {
            ((ShapeTextObject)bound).ensureEditState().setRotation(Math.toRadians((double)this.getRotation()));
         }

         if (this.isVerticalText()) {
            ShapeTextObject shapeText = (ShapeTextObject)bound;
            WpEditView view = shapeText.getEditorView();
            shapeText.setSectionAttributes(this.createDirectionStyle(view, 5));
         } else {
            ((ShapeTextObject)bound).setTextDirection(0);
         }

         // The returned width and height are scaled the same way drawContent scales the paint: by
         // 0.7 when embedded, and by the context scale for a link chart that is not ready.
         size = ((ShapeTextObject)bound).setTextSize(this.offsetX, this.offsetY);
         if (this.context.isEmbedded()) {
            size[0] = (float)((double)size[0] * 0.7);
            size[1] = (float)((double)size[1] * 0.7);
         }

         if (this.context.isLinkChart()) {
            float scale = this.context.getScale();
            if (this.context.isChartReady()) {
               scale = 1.0F;
            }

            size[0] *= scale;
            size[1] *= scale;
         }
      } else if (bound != null) {
         // Plain text is measured through the context's shared Text, using the unscaled style id.
         Text source = (Text)bound;
         int layoutAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType, 26);
         Text text = this.context.getText();
         int styleId = this.getStyleId(true);
         text.setAttrsID(styleId, this.context.editHelper);
         text.setText(source.getText().toCharArray());
         // Horizontal text with no rotation is measured with font metrics, and the wrapped lines
         // are cached for drawContent's direct path. Otherwise the context's text object lays it
         // out, and the wrapping follows its layout size.
         if (layoutAttr == -1 || this.getRotation() == 0 && !this.isVerticalText() && this.getVerticalMode() == 1) {
            CompositeFontMetrics metrics = ColorUtil.getFontMetrics(styleId, this.context.editHelper);
            CellFont cellFont = AttrStyleHelper.applyHeadingDoc(styleId, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext);
            CharFormat charFormat = ColorUtil.toCharFormat(cellFont);
            CompositeFont font = (CompositeFont)metrics.getFont();
            size = TextLayout.measureChars(text.getText().toCharArray(), charFormat, metrics, this.offsetX, this.offsetY, false, 0, font.styleId);
            this.cachedText = ColorUtil.wrapText(text.getText(), size);
         } else {
            this.context.getTextObject().setText(text, this.offsetX, this.offsetY, Math.toRadians((double)this.getRotation()), false);
            if (this.isVerticalText()) {
               WpEditView view = this.context.getTextObject().getEditorView();
               AttributeArraySet direction = this.createDirectionStyle(view, 5);
               this.context.getTextObject().setSectionAttributes(direction);
            } else {
               this.context.getTextObject().setTextDirection(0);
            }

            size = this.context.getTextObject().setTextSize(this.offsetX, this.offsetY);
            this.cachedText = ColorUtil.wrapText(source.getText(), this.context.getTextObject().getLayoutSize());
         }
      }

      // With both fixed ratios at -1 the size is stored in model units, for example 96 by 20 with
      // spacing 2 giving 102 by 30. Otherwise it is stored as fractions of the model size, for
      // example 102 over 400 giving 0.255.
      if (this.getFixedWidthRatio() == -1.0F && this.getFixedHeightRatio() == -1.0F) {
         this.setFixedWidth((int)size[0] + 4 + spacing);
         this.setFixedHeight((int)size[1] + 8 + spacing);
      } else {
         this.setMarginRight(((int)size[0] + 4 + spacing) * 1.0F / (float)this.context.getModelWidth());
         this.setMarginBottom(((int)size[1] + 8 + spacing) * 1.0F / (float)this.context.getModelHeight());
      }

      // offsetX and offsetY cap the box: a larger width or height is cut down to them, as a size
      // or as a ratio depending on the same test.
      int maxWidth = this.offsetX;
      if (this.getFixedWidth() > maxWidth) {
         if (this.getFixedWidthRatio() == -1.0F && this.getFixedHeightRatio() == -1.0F) {
            this.setFixedWidth(maxWidth);
         } else {
            this.setMarginRight((float)maxWidth * 1.0F / (float)this.context.getModelWidth());
         }
      }

      int maxHeight = this.offsetY;
      if (this.getFixedHeight() > maxHeight) {
         if (this.getFixedWidthRatio() == -1.0F && this.getFixedHeightRatio() == -1.0F) {
            this.setFixedHeight(maxHeight);
         } else {
            this.setMarginBottom((float)maxHeight * 1.0F / (float)this.context.getModelHeight());
         }
      }

      return new Dimension(this.getFixedWidth(), this.getFixedHeight());
   }

   public int getShapeType() {
      return this.shapeType;
   }

   public AbstractAttr getBoundObject() {
      // A shapeType of -1 means no record, so no bound object.
      return this.shapeType != -1 ? CellAttrUtil.getMarkObject(this.context.editHelper, this.context.chartIndex, 786432, this.shapeType) : null;
   }

   /**
    * The label is dropped from its chart: its text editor, if one is open, is disposed with it.
    */
   public void dispose() {
      if (this.editor != null) {
         this.editor.dispose();
         this.editor = null;
      }

      this.editing = false;
      // Clearing the cache makes the next drawContent use the text-object path until
      // measureContent runs again.
      this.cachedText = null;
   }

   public boolean isEditing() {
      return this.editing;
   }

   public void endEditing() {
      // Passing true makes no difference, since setLocked ignores its argument.
      this.setLocked(true);
   }

   public void clearEditState() {
      // Unlike dispose, the editor is only dereferenced here, not disposed.
      if (this.editor != null) {
         this.editor = null;
      }

      this.cachedText = null;
   }
}
