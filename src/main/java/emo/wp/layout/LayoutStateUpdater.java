package emo.wp.layout;

import emo.border.BorderFactory;
import emo.border.PooledBorder;
import emo.core.shared.DirNode;
import emo.draw.shape.ShapeObject;
import emo.i18n.IBreakIterator;
import emo.i18n.RuleBasedBreakIterator;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.FamilyFont;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttrCache;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.style2.TextLayout;
import emo.unit.UnitUtil;
import emo.wp.funcs.cellobj.TextFontAttr;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.ObjectPool;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.Text;
import unnamed.Bounds;

import java.util.Arrays;
import java.util.Vector;

public class LayoutStateUpdater {
   //词的断字
   private static RuleBasedBreakIterator wordBreakIterator;

   public static char[] startPunctuationChars;
   public static char[] endPunctuationChars;
   //两属标点
   public static char[] middlePunctuationChars;
   //开启标点
   private static char[] openingPunctuationChars;
   //结束标点
   private static char[] closingPunctuationChars;

   protected static ObjectPool objectPool;
   private static Container breakFactory;

   static {
      LayoutStateUpdater.startPunctuationChars = DirNode.startPunctuation.toCharArray();
      LayoutStateUpdater.endPunctuationChars = DirNode.endPunctuation.toCharArray();
      LayoutStateUpdater.middlePunctuationChars = new char[] { '\u00b7', '\uff0e' };

      LayoutStateUpdater.openingPunctuationChars = new char[] { '\u2018', '\u201c', '\u3008', '\u300a', '\u300c', '\u300e', '\u3010', '\u3014', '\u3016', '\uff08', '\uff3b', '\uff5b' };
      LayoutStateUpdater.closingPunctuationChars = new char[] { '\u00b7', '\u2019', '\u201d', '\u3001', '\u3002' ,'\u3009', '\u300b', '\u300d', '\u300f', '\u3011', '\u3015', '\u3017', '\uff01', '\uff07', '\uff09', '\uff0c', '\uff0e', '\uff1a', '\uff1b', '\uff3d', '\uff5d' };
      LayoutStateUpdater.objectPool = new ObjectPool(512, 256);
      LayoutStateUpdater.breakFactory = new OffsetValueTable();
   }

   /**
    * char 宽度
    */
   public static float getCharWidth(final int charOffset, final char ch, final DocumentModel docModel, final AttrCache attrCache, final ParagraphBlock el, final LayoutContext layoutContext, final LayoutParams layoutParam, final RunAttributes runAttributes, final int searchType, final boolean bl) {
      return getCharWidthInText(charOffset, ch, docModel, attrCache, el, layoutContext, layoutParam, runAttributes, searchType, null, 0, bl);
   }


   private static float getCharWidthInText(final int charOffset, final char ch, final DocumentModel doc, final AttrCache attrCache, final ParagraphBlock paragraph, final LayoutContext layoutContext, final LayoutParams layoutParam, final RunAttributes runAttr, final int searchType, final char[] textCharArray, final int i, final boolean bl) {
      //获取字符偏移出的属性
      runAttr.runs = runAttr.tabs.getAttrsRange(charOffset, searchType, runAttr.runs);
      //char 宽度之和
      float charWidthSum = 0.0F;
      //文本属性管理器
      final AttrStyleManager attrStyleManager = doc.getAttributeStyleManager();
      //判断每个字符文本属性  attrSet
      if(attrStyleManager.getTextAdjustWidth(runAttr.runs[0]) > 0) {
         charWidthSum = 1000.0F;
      } else {
         final long baseOffset = findAncestorOfType3((TextRun)paragraph).getStartOffset(doc);
         //自选图形
         if(attrStyleManager.isAutoshape(runAttr.runs[0])) {
            final Bounds.Rect ins = new Bounds.Rect();
            final ShapeObject shapeByColumn = WPShapeUtil.getShapeByColumn(doc, attrStyleManager.getAutoshape(runAttr.runs[0]));
            if(shapeByColumn == null) {
               return 1000.0F;
            }
            final short paragraphAlignment = paragraph.getDirection();
            if(paragraphAlignment == 1 || paragraphAlignment == 0) {
               charWidthSum = WPShapeUtil.getRealRect(shapeByColumn, ins).width;
            } else if(paragraphAlignment == 2 || paragraphAlignment == 3) {
               charWidthSum = WPShapeUtil.getRealRect(shapeByColumn, ins).height;
            }
         } else if(attrStyleManager.isUnitedChar(runAttr.runs[0])) {
            charWidthSum = getUnitedCharWidth(doc, attrStyleManager, attrCache, paragraph, runAttr, charOffset, searchType) * 2.0F;
            //圈号字符
         } else if(attrStyleManager.getCircledCharStyle(runAttr.runs[0]) > 0) {
            charWidthSum = getCircledCharWidth(doc, attrStyleManager, attrCache, paragraph, runAttr, charOffset, searchType) * 2.0F;
            //普通字符
         } else {

            //获取字体信息
            final CompositeFontMetrics compositeFont = TextFontCache.getFontSetInfo(TextFontCache.getFontSetForViews(runAttr.runs[0], runAttr.runs[1], attrStyleManager));
            //解析属性字符
            final CharFormat charFormat = attrStyleManager.getCharFontAttrsForView(attrCache, runAttr.runs[0], runAttr.runs[1], runAttr.runs[0].getOtherAttr());
            //测量空格宽度
            if(ch==' '){
               if (paragraph.isSpecialPair((i != 0 && textCharArray != null && (i < textCharArray.length)) ? textCharArray[i - 1] : '\0', ch, charOffset, compositeFont.normalMetrics.fontFamily)) {
                  charWidthSum = compositeFont.asianMetrics.getSpaceWidth(charFormat);
               } else {
                  charWidthSum = compositeFont.measureCharFlags(ch, charFormat, attrStyleManager.isFarEastScript(runAttr.runs[0]), 0);
               }
            }else{
               charWidthSum = compositeFont.measureCharFlags(ch, charFormat, attrStyleManager.isFarEastScript(runAttr.runs[0]), 0);
            }


            //字符对齐网格
            if(bl && layoutParam !=null && layoutContext !=null && layoutParam.gridType == 2 && attrStyleManager.isCharSnapToGrid(runAttr.runs[1])) {
               final float s = layoutParam.gridPitch;
               final float diff = s - layoutContext.charWidth;
               if(ch >= 0x4E00 && ch <= 0xFA29) {
                  runAttr.leftPadding = diff;
               } else {
                  runAttr.leftPadding = diff / 2.0F;
               }
               charWidthSum += runAttr.leftPadding;
            } else {
               runAttr.leftPadding = 0.0F;
            }
            //拼音 读音显示
            final TextFontAttr pinYin = attrStyleManager.getPinYin(runAttr.runs[0]);
            if(pinYin != null) {
               final float n2 = charWidthSum * doc.getLeaf(charOffset + baseOffset).getLength(doc);
               final FamilyFont fontName = pinYin.getFont(DocDoorsKit.getAttrLib(doc));
               final CompositeFontMetrics compositeFont2 = TextFontCache.getFontSetInfo(new CompositeFont(fontName, fontName, fontName, fontName, fontName, fontName));
               final char[] charArray = pinYin.getName().toCharArray();
               float n3 = 0.0F;
               for(int k = 0; k < charArray.length; k++) {
                  n3 += compositeFont2.asianMetrics.measureCharFlags(charArray[k], CharFormat.DEFAULT, FontFallback.isCompactMode(), 0);
               }
               charWidthSum = Math.max(n2, n3);
            }
         }
         //字符边框
         final short[] charBorder = attrStyleManager.getCharBorder(runAttr.runs[0]);
         if(charBorder != null) {
            runAttr.reversed = false;
            final int n5 = runAttr.tabs.mapOffset(charOffset, searchType == 2);
            final long leafStartOffset = doc.getLeafStartOffset(n5 + baseOffset);
            final float lineWidth = BorderFactory.getLineWidth(attrStyleManager.getBorderLineType(charBorder),attrStyleManager.getBorderWidth(charBorder) * UnitUtil.pixelScale);
            if(n5 + baseOffset == leafStartOffset) {
               charWidthSum += lineWidth;
               runAttr.reversed = true;
            }
            if(n5 + baseOffset + 1L == doc.getLeafEndOffset(n5 + baseOffset)) {
               charWidthSum += lineWidth;
               runAttr.reversed = true;
            }
         }
      }
      return charWidthSum;
   }

   protected static float adjustSpacingBefore(final int n2, final float n3, final char c1, final char c2, final ParagraphBlock paragraphBlock, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      float result = n3;
      if (c1 != ' ' && c1 != '\u3000' && c1 != '\b') {
         classifyChar(c2, runAttributes.cellFlags);
         if (!runAttributes.cellFlags[0] && (!runAttributes.cellFlags[13] || (!runAttributes.cellFlags[1] && !runAttributes.cellFlags[2]))) {
            if (runAttributes.cellFlags[1] || runAttributes.cellFlags[2]) {
               result = adjustSpacingLeft(n2, n3, c1, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
            } else if (runAttributes.cellFlags[5]) {
               result = adjustSpacingCenter(n2, n3, c1, c2, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
            } else if (runAttributes.cellFlags[6]) {
               result = adjustSpacingFull(n2, n3, c1, c2, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
            } else if (runAttributes.cellFlags[8] && !runAttributes.cellFlags[9]) {
               result = adjustSpacingEdge(n2, n3, c1, c2, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
            } else if (runAttributes.cellFlags[2] && runAttributes.cellFlags[10]) {
               result = adjustSpacingCenterLeft(n2, n3, c1, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
            } else if (runAttributes.cellFlags[2] && runAttributes.cellFlags[11]) {
               result = adjustSpacingRight(n2, n3, c1, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
            } else {
               result = Math.min(n3, runAttributes.lineWidth);
            }
         } else {
            result = adjustSpacingAfter(n2, n3, c1, c2, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
         }
      }
      return result;
   }

   private static float adjustSpacingLeft(final int n, float n3, final char c1, final ParagraphBlock en, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      float result = n3;
      final DocumentModel doc=en.getDocument();
      classifyChar(c1, runAttributes.rowFlags);
      if (!runAttributes.rowFlags[1] && !runAttributes.rowFlags[2]) {
         if (!runAttributes.rowFlags[6] &&! runAttributes.rowFlags[5] &&  runAttributes.rowFlags[9] ) {
            float w=getCharWidth(n-1,c1,doc,attrCache,en,layoutContext,layoutParams,runAttributes,1,true);
            float wx= runAttributes.shading.adjustedValue(n-1,w);
            if (n3 < wx / 2.0F) {
               result = Math.min(n3, runAttributes.lineWidth);
            } else {
               result = Math.min(runAttributes.lineWidth, wx / 2.0F);
            }
         } else if (runAttributes.rowFlags[13]) {
            float w = getCharWidth(n - 1, c1, doc, attrCache, en, layoutContext, layoutParams, runAttributes, 1, true);
            float wx = runAttributes.shading.adjustedValue(n - 1, w);

            if (n3 < wx / 2.0F) {
               result = Math.min(n3, runAttributes.lineWidth);
            } else {
               result = Math.min(runAttributes.lineWidth, wx / 2.0F);
            }
         } else if (!runAttributes.rowFlags[5] && (runAttributes.rowFlags[9] || !runAttributes.rowFlags[8])) {
            if (n < 2) {
               result = Math.min(n3, runAttributes.lineWidth);
            } else {
               float w = getCharWidth(n - 1, c1, doc, attrCache, en, layoutContext, layoutParams, runAttributes, 1, true);
               float wx = runAttributes.shading.adjustedValue(n - 1, w);
               final char charIndexPre = runAttributes.tabs.getCharAt(n - 2, 1);
               classifyChar(charIndexPre, runAttributes.columnFlags);
               if (runAttributes.columnFlags[13]) {
                  if (runAttributes.columnFlags[13] &&  runAttributes.columnFlags[6]&& !runAttributes.columnFlags[9]
                          ) {
                     final float width = getCharWidth(n - 2, charIndexPre, doc, attrCache, en, layoutContext, layoutParams, runAttributes, 1, true);
                     result = Math.min(runAttributes.lineWidth +  wx + runAttributes.shading.adjustedValue(n - 2, width), n3);
                  } else {
                     result = Math.min(n3, runAttributes.lineWidth);
                  }
               }
            }
         } else if (n < 2) {
            result = Math.min(n3, runAttributes.lineWidth);
         } else {
            float w = getCharWidth(n - 1, c1, doc, attrCache, en, layoutContext, layoutParams, runAttributes, 1, true);
            float wx = runAttributes.shading.adjustedValue(n - 1, w);
            final char charIndexPre = runAttributes.tabs.getCharAt(n - 2, 1);
            classifyChar(charIndexPre, runAttributes.columnFlags);
            if (runAttributes.columnFlags[13]) {
               result = Math.min(n3, runAttributes.lineWidth);
            } else if (runAttributes.columnFlags[13] &&  runAttributes.columnFlags[5]&&  !runAttributes.columnFlags[9]
                    ) {
               result = Math.min(runAttributes.lineWidth + wx, n3);
            } else if (runAttributes.columnFlags[13] && runAttributes.columnFlags[8]&& !runAttributes.columnFlags[9]
                    ) {
               result = Math.min(runAttributes.lineWidth + wx, n3);
            } else if (runAttributes.columnFlags[1] || runAttributes.columnFlags[2]) {
               result = Math.min(runAttributes.lineWidth + wx, n3);
            } else if (!runAttributes.columnFlags[13] && runAttributes.columnFlags[6] && !runAttributes.columnFlags[9]
                    ) {
               final float width = getCharWidth(n - 2, charIndexPre, doc, attrCache, en, layoutContext, layoutParams, runAttributes, 1, true);
               result = Math.min(runAttributes.lineWidth + wx + runAttributes.shading.adjustedValue(n - 2, width), n3);
            } else {
               result = Math.min(n3, runAttributes.lineWidth);
            }
         }
      } else if (n < 2) {
         result = Math.min(n3, runAttributes.lineWidth);
      } else {
         float w = getCharWidth(n - 1, c1, doc, attrCache, en, layoutContext, layoutParams, runAttributes, 1, true);
         float wx = runAttributes.shading.adjustedValue(n - 1, w);
         final char c2 = runAttributes.tabs.getCharAt(n - 2, 1);
         classifyChar(c2, runAttributes.columnFlags);
         if (runAttributes.columnFlags[13]) {
            if (!runAttributes.columnFlags[9] || !runAttributes.columnFlags[5]) {
               result = Math.min(n3, runAttributes.lineWidth);
            }
         } else if (runAttributes.columnFlags[1] || runAttributes.columnFlags[2]) {
            if (!runAttributes.rightToLeft) {
               result = Math.min(runAttributes.lineWidth + wx, n3);
            }
         } else if (runAttributes.columnFlags[13] && runAttributes.columnFlags[5]&& !runAttributes.columnFlags[9]
                 ) {
            result = Math.min(runAttributes.lineWidth + wx, n3);
         } else if (runAttributes.columnFlags[13] && runAttributes.columnFlags[6] && !runAttributes.columnFlags[9]
                 ) {
            final float width = getCharWidth(n - 2, c2, doc, attrCache, en, layoutContext, layoutParams, runAttributes, 1, true);
            result = Math.min(runAttributes.lineWidth + wx + runAttributes.shading.adjustedValue(n - 2, width), n3);
         }
      }
      return result;
   }

   private static float adjustSpacingWord(final int n5, final float n6, float n, final char c1, final char[] charArray, final ParagraphBlock en, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      //doc模型
      final DocumentModel doc=en.getDocument();

      float n8 = 0.0F;

      float totalRunWidth = totalRunWidth(en);
      int i;
      if (containsHighChar(charArray)) {
         final float n3 = getCharWidth(n5, charArray[0], doc,attrCache, en, layoutContext, null, runAttributes, 2, false);
         if (emo.wp.layout.TextLayout.compareTwips(totalRunWidth + n3 - n, n6, 4)) {
            n = 0.0F;
         } else {
            runAttributes.lineWidth = getCharAdvance(n5, n3, en, layoutContext, layoutParams, runAttributes, doc);
            float n2 = 0.0F + runAttributes.lineWidth;
            final float before = adjustSpacingBefore(n5, n, c1, charArray[0], en, layoutContext, layoutParams, runAttributes,attrCache);
            if (!((int)(runAttributes.lineWidth + totalRunWidth - before + 0.95F) > 0.95F + n6)) {
               float n4 = totalRunWidth + runAttributes.lineWidth;
               i = 1;
               do {
                  final float n7 = getCharWidth(n5 + i, charArray[i], doc, attrCache, en, layoutContext, null, runAttributes, 2, false);
                  runAttributes.lineWidth = getCharAdvance(n5 + i, n7, en, layoutContext, layoutParams, runAttributes, doc);
                  if (i == charArray.length - 1 && emo.wp.layout.TextLayout.compareTwips(runAttributes.lineWidth - runAttributes.leftPadding, n7, 4)) {
                     runAttributes.shading.removeFrom(charArray.length + n5 - 1);
                     runAttributes.lineWidth = n7;
                  }
                  n2 += runAttributes.lineWidth;
                  n = runAttributes.shading.totalWidth();
                  if ((int)(runAttributes.lineWidth + n4 - n + 0.95F) > (int)(0.95F + n6)) {
                     n = 0.0F;
                     return n;
                  }
                  n4 += runAttributes.lineWidth;
                  i++;
               } while (i < charArray.length);
               runAttributes.lineWidth = getCharBorderWidth(charArray.length + n5 - 1, doc, runAttributes, 2) + n2;
               return n;
            }
            n = 0.0F;
         }
      } else {
         if (!runAttributes.breakWithinWord) {
            float n2 = 0.0F;
            for (i = 0; i < charArray.length; i++) {
               n8 = getCharWidthInText(n5 + i, charArray[i], doc, attrCache, en, null, null, runAttributes, 2, charArray, i, false);
               if (i == 0 && emo.wp.layout.TextLayout.compareTwips(totalRunWidth + n8, n6, 4)) {
                  n = 0.0F;
                  return n;
               }
               runAttributes.lineWidth = getCharAdvance(n5 + i, n8, en, layoutContext, layoutParams, runAttributes, doc);
               n2 = runAttributes.lineWidth + n2;
               if ((int)(totalRunWidth + n2 + 0.95F) > (int)(0.95F + n6)
                       && charArray.length - i > 2 && charArray.length > 20) {

                  runAttributes.lineWidth += 1000.0F;
                  n = 0.0F;
                  return n;
               }
            }
            if (runAttributes.lineWidth - runAttributes.leftPadding > n8) {
               runAttributes.shading.removeFrom(charArray.length + n5 - 1);
               n2 -= runAttributes.lineWidth - n8;
            }
            runAttributes.lineWidth = getCharBorderWidth(charArray.length + n5 - 1, doc, runAttributes, 2) + n2;
            if ((int)(totalRunWidth + n2 - runAttributes.shading.totalWidth() + 0.95F) > (int)(0.95F + n6)) {
               n = 0.0F;
               return n;
            }
            n = totalRunWidth + n2 - n6;
            return n;
         }
         float n9 = getCharWidth(n5, charArray[0], doc, attrCache, en, layoutContext, null, runAttributes, 2, true);
         if (!(totalRunWidth + n9 > n6)) {
            i = 1;
            float n10;
            do {
               totalRunWidth += n9;
               n10 = n9 / 2.0F;
               n9 = getCharWidth(n5 + i, charArray[i], doc, attrCache, en, layoutContext, layoutParams, runAttributes, 2, true);
               i++;
            } while (totalRunWidth - n10 <= n6 && i < charArray.length);
            n = totalRunWidth - n6;
            return n;
         }
         classifyChar(charArray[0], runAttributes.cellFlags);
         if (!runAttributes.punctuationKerning || runAttributes.cellFlags[13] || !runAttributes.cellFlags[6]) {
            final float width = getCharWidth(n5 - 1, c1, doc, attrCache ,en, layoutContext, layoutParams, runAttributes, 1, true);
            n=runAttributes.shading.adjustedValue(n5 - 1, width);
         }
         if (!(totalRunWidth + n9 - n > n6)) {
            n = totalRunWidth + n9 - n6;
         }
      }
      return n;
   }

   protected static float getCharAdvance(final int n, final float n2, final ParagraphBlock en, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes, final DocumentModel doc) {
      final int a = runAttributes.tabs.mapOffset(n, true);
      final AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
      final int c = runAttributes.tabs.getText().length;
      final char c2;
      if (a > 0) {
         c2 = runAttributes.tabs.getCharAt(a - 1, 1);
      } else {
         c2 = '\0';
      }
      final char c3 = runAttributes.tabs.getCharAt(a, 2);
      final char c4;
      if (a + 1 >= c) {
         c4 = '\0';
      } else {
         c4 = runAttributes.tabs.getCharAt(a + 1, 2);
      }
      runAttributes.runs = runAttributes.tabs.getAttrsRange(a, 2, runAttributes.runs);
      classifyChar(c3, runAttributes.cellFlags);
      float n3 = n2;
      boolean b = true;
      if (runAttributes.cellFlags[9] && en != null && a != en.startOffset) {
         if (FontFallback.matchesCharClass(c3, 0)) {
            b = runAttributes.tabs.getFlag(a);
         }
         if (b) {
            final int b2 = runAttributes.tabs.getStyleId(a);
            if (b2 == 2052 || b2 == 1028 || b2 == 1024) {
               runAttributes.shading.put(a, n2, 0.0F);
            }
         }
      }
      if (runAttributes.cellFlags[9]) {
         if (layoutContext.punctuationCompress) {
            if (runAttributes.cellFlags[10]) {
               if (en != null && a == en.startOffset) {
                  if (runAttributes.compressLineStartBracket && b) {
                     runAttributes.shading.put(a, n2, n2 / 2.0F);
                     n3 = n2 / 2.0F;
                  }
               } else {
                  final float autoSpaceFontSize = attributeStyleManager.getAutoSpaceFontSize(runAttributes.runs[0], runAttributes.runs[1]);
                  final float fontSize = attributeStyleManager.getFontSize(runAttributes.runs[0], runAttributes.runs[1]);
                  if (autoSpaceFontSize > 0.0F && autoSpaceFontSize <= fontSize) {
                     classifyChar(c2, runAttributes.rowFlags);
                     if (runAttributes.rowFlags[10]) {
                        runAttributes.runs = runAttributes.tabs.getAttrsRange(a - 1, 1, runAttributes.runs);
                        if (!runAttributes.tabs.fitsWithin(a, -1) && attributeStyleManager.isSpecialAttr(runAttributes.runs[0])) {
                           return n3;
                        }
                        final float autoSpaceFontSize2 = attributeStyleManager.getAutoSpaceFontSize(runAttributes.runs[0], runAttributes.runs[1]);
                        final float fontSize2 = attributeStyleManager.getFontSize(runAttributes.runs[0], runAttributes.runs[1]);
                        if (autoSpaceFontSize2 > 0.0F && autoSpaceFontSize2 <= fontSize2 && b) {
                           runAttributes.shading.put(a, n2, n2 / 2.0F);
                           n3 = n2 / 2.0F;
                        }
                     }
                  }
               }
            } else {
               final float autoSpaceFontSize3 = attributeStyleManager.getAutoSpaceFontSize(runAttributes.runs[0], runAttributes.runs[1]);
               final float fontSize3 = attributeStyleManager.getFontSize(runAttributes.runs[0], runAttributes.runs[1]);
               if (autoSpaceFontSize3 > 0.0F && autoSpaceFontSize3 <= fontSize3) {
                  float n5 = n2;
                  if (c4 == '\0' || c4 == '\r' || c4 == '\u000b') {
                     n5 = n2;
                  }
                  classifyChar(c4, runAttributes.columnFlags);
                  if (runAttributes.columnFlags[9]) {
                     runAttributes.runs = runAttributes.tabs.getAttrsRange(a + 1, 2, runAttributes.runs);
                     if (!runAttributes.tabs.fitsWithin(a, 1) && attributeStyleManager.isSpecialAttr(runAttributes.runs[0])) {
                        n5 = n2;
                     }
                     final float autoSpaceFontSize4 = attributeStyleManager.getAutoSpaceFontSize(runAttributes.runs[0], runAttributes.runs[1]);
                     final float fontSize4 = attributeStyleManager.getFontSize(runAttributes.runs[0], runAttributes.runs[1]);
                     if (autoSpaceFontSize4 > 0.0F && autoSpaceFontSize4 <= fontSize4) {
                        if (b) {
                           runAttributes.shading.put(a, n2, n2 / 2.0F);
                           n5 = n2 / 2.0F;
                        }
                     } else {
                        n5 = n2;
                     }
                  }
                  n3 = n5;
               }
            }
         }
      } else if (!runAttributes.cellFlags[3] && !runAttributes.cellFlags[4] && (runAttributes.cellFlags[1] || runAttributes.cellFlags[2] || runAttributes.cellFlags[0])) {
         boolean b2 = true;
         if (!runAttributes.tabs.fitsWithin(a, 1) && attributeStyleManager.isSpecialAttr(runAttributes.tabs.getAttributesAt(a + 1, 2))) {
            b2 = false;
         }
         if (runAttributes.cellFlags[1]) {
            if (!runAttributes.autoSpaceLetters) {
               b2 = false;
            }
         } else if (runAttributes.cellFlags[2] &&  !runAttributes.autoSpaceDigits) {
            b2 = false;
         }
         if (runAttributes.cellFlags[0] && b2) {
            classifyChar(c4, runAttributes.columnFlags);
            if ((runAttributes.columnFlags[1] || runAttributes.columnFlags[2]) && (!runAttributes.columnFlags[13] && ((runAttributes.columnFlags[1] && runAttributes.autoSpaceLetters) || (runAttributes.columnFlags[2] && runAttributes.autoSpaceDigits)))  ) {

               runAttributes.shading.put(a, -n2 / 4.0F, -n2 / 4.0F);
               n3 = n2 + n2 / 4.0F;
            }
         } else if (b2 && !runAttributes.cellFlags[13] ) {
            classifyChar(c4, runAttributes.columnFlags);
            if (runAttributes.columnFlags[0]) {
               final float lineWidth = attributeStyleManager.getFontSize(runAttributes.runs[0], runAttributes.runs[1]) * UnitUtil.pixelScale;
               runAttributes.shading.put(a, -n2 / 4.0F, -lineWidth / 4.0F);
               n3 = n2 + lineWidth / 4.0F;
            }
         }
      }
      if (layoutParams != null && layoutParams.gridType == 2 && attributeStyleManager.isCharSnapToGrid(runAttributes.runs[1])) {
         final float lineWidth2 = layoutParams.gridPitch - layoutContext.charWidth;
         if (runAttributes.cellFlags[13]) {
            runAttributes.leftPadding = lineWidth2;
         } else {
            runAttributes.leftPadding = lineWidth2 / 2.0F;
         }
         n3 += runAttributes.leftPadding;
      } else {
         runAttributes.leftPadding = 0.0F;
      }
      return n3;
   }

   private static float getCharBorderWidth(final int n, final DocumentModel docModel, final RunAttributes runAttributes, final int n2) {
      float lineWidth = 0.0F;
      final AttrStyleManager styleManager = docModel.getAttributeStyleManager();
      runAttributes.runs = runAttributes.tabs.getAttrsRange(n, n2, runAttributes.runs);
      final short[] charBorder = styleManager.getCharBorder(runAttributes.runs[0]);
      if (charBorder == null || runAttributes.reversed) {
         lineWidth = 0.0F;
      } else {
         lineWidth = BorderFactory.getLineWidth(styleManager.getBorderLineType(charBorder), styleManager.getBorderWidth(charBorder) * UnitUtil.pixelScale);
      }
      return lineWidth;
   }

   /**
    * 偏移处的间距调整值
    * @param offset 偏移
    * @param runAttributes 属性
    * @return
    */
   protected static float getSpacingAt(final long offset, final RunAttributes runAttributes) {
      if(runAttributes != null && runAttributes.shading != null) {
         return runAttributes.shading.valueAt(offset);
      } else{
         return 0.0F;
      }
   }

   /**
    * 获取合并字符宽度
    * @param doc 文档
    * @param manager 属性样式管理器
    * @param attrCache 属性缓存
    * @param paragraphBlock 段落
    * @param runAttributes 属性
    * @param charOffset 字符偏移
    * @param searchOffset 查找方式
    * @return 字符串长度
    */
   private static float getUnitedCharWidth(final DocumentModel doc, final AttrStyleManager manager, final AttrCache attrCache, final ParagraphBlock paragraphBlock, final RunAttributes runAttributes, final int charOffset, final int searchOffset) {
      float result = 0.0F;
      final int offset = runAttributes.tabs.mapOffset(charOffset, searchOffset == 2);
      final long baseOffset = findAncestorOfType3((TextRun)paragraphBlock).getStartOffset(doc);
      final boolean farEastScript = manager.isFarEastScript(runAttributes.runs[0], runAttributes.runs[1]);
      final DocElement leaf = doc.getLeaf(offset + baseOffset);
      if(leaf == null) {
         result = 1000.0F;
      } else {
         final char[] chars = ((Text)leaf).getChars();
         final int length = chars.length;
         final float fontSize = manager.getFontSize(runAttributes.runs[0], runAttributes.runs[1]);
         final float unitedCharFontSize = manager.getUnitedCharFontSize(runAttributes.runs[0]);
         final CompositeFontMetrics metrics = TextFontCache.getFontSetInfo(TextFontCache.scaleFontSetFloat(TextFontCache.getFontSetForViews(runAttributes.runs[0], runAttributes.runs[1], manager), unitedCharFontSize / fontSize));
         final CharFormat charFontAttrsForView = manager.getCharFontAttrsForView(attrCache, runAttributes.runs[0], runAttributes.runs[1], leaf.getOtherAttr());
         if(length >= 5) {
            charFontAttrsForView.zoom = manager.getUnitedCharZoom(runAttributes.runs[0]);
         }
         final int n2 = length / 2;
         result = Math.max(metrics.measureChars(chars, 0, n2, charFontAttrsForView, farEastScript, 0), metrics.measureChars(chars, n2, length, charFontAttrsForView, farEastScript, 0));
      }

      return result;
   }

   /**
    * 统计运行带宽度
    * @param textRun 文本段
    * @return
    */
   private static float totalRunWidth(final ParagraphBlock textRun) {
      TextRun nextRun = textRun.getFirstChild();
      float total = 0.0F;
      while (nextRun != null) {
         float width;
         if (nextRun.getDirection() == 0) {
            width = nextRun.getWidth();
         } else {
            width = nextRun.getHeight();
         }
         total += width;
         nextRun = nextRun.getNext();
      }
      return total;
   }

   public static IBreakIterator getWordBreakIterator() {
      if (LayoutStateUpdater.wordBreakIterator == null) {
         LayoutStateUpdater.wordBreakIterator = (RuleBasedBreakIterator)RuleBasedBreakIterator.createWordBreakInstance();
      }
      return LayoutStateUpdater.wordBreakIterator;
   }

   private static TextRun findAncestorOfType3(final TextRun te) {
      TextRun textRun;
      for (textRun = te.getParent(); textRun != null && textRun.getRunType() != 3; textRun = textRun.getParent()) {
      }
      return textRun;
   }

   //字符分类
   private static void classifyChar(char c, boolean[] bArray) {
      final int length = bArray.length;
      for (int i = 0; i < length; i++) {
         bArray[i] = false;
      }
      if(c > '}') {
         bArray[13] = true;
      }
      // 中文
      if (c >= '\u4e00' && c <= '\ufa29'  ) {
         bArray[0] = true;
         // 字母
      } else if ((c >= 'A' && c <= 'Z') || (c >= 'a'&& c <= 'z') || (c >= 'Ａ' && c <= 'Ｚ') || (c >= 'ａ' && c <= 'ｚ')) {
         bArray[1] = true;
         //空格
      } else if (c == ' ' || c == '\u3000') {
         bArray[3] = true;
         // 跳格
      } else if (c == '\t') {
         bArray[4] = true;
         //数字
      } else if ((c >= '0' && c <= '9') || (c >= '０' && c <= '９')) {
         bArray[2] = true;
      } else {
         //开始标点符号
         if (isStartPunctuation(c)) {
            bArray[5] = true;
            //同时是结束标点符号
            if (isEndPunctuation(c)) {
               bArray[7] = true;
            }
         //结束标点符号
         } else if (isEndPunctuation(c)) {
            bArray[6] = true;
            if (isStartPunctuation(c)) {
               bArray[5] = true;
            }
         } else {
            //其他字符
            bArray[8] = true;
         }
         //是否开始括弧
         if (isOpeningPunctuationChar(c)) {
            bArray[9] = true;
            bArray[10] = true;
         }
         //是否关闭括弧
         if (isClosingPunctuation(c)) {
            bArray[9] = true;
            bArray[11] = true;
         }
      }
   }

   //调整字符间距并重新排布行末的元素
   protected static void layoutCharRun(int charOffset, float n2, final ParagraphBlock paragraphBlock, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes, AttrCache attrCache, final byte b3, final int n3) {
      final DocumentModel doc =paragraphBlock.getDocument();
      final AttrStyleManager attrStyleManager = doc.getAttributeStyleManager();
      final int a = runAttributes.tabs.mapOffset(charOffset, true);
      //判断字符是否在布局字符索引范围内
      if ( a < runAttributes.tabs.getText().length) {
         boolean a2 = runAttributes.tabs.hasSpacing();
         runAttributes.tabs.setHasSpacing(false);
         final char b = runAttributes.tabs.getCharAt(a, 2);
         runAttributes.runs = runAttributes.tabs.getAttrsRange(a - 1, 2, runAttributes.runs);
         final int doubleline = attrStyleManager.getDoubleline(runAttributes.runs[0]);
         runAttributes.runs = runAttributes.tabs.getAttrsRange(a, 2, runAttributes.runs);
         if (b == '\b') {
            final int autoshape = attrStyleManager.getAutoshape(runAttributes.runs[0]);
            if (autoshape >= 0) {
               final ShapeObject shapeByColumn = WPShapeUtil.getShapeByColumn(doc, autoshape);
               if ((shapeByColumn != null && shapeByColumn.getShapeType() != 6) || runAttributes.skipShapes) {
                  return;
               }
            }
         }
         if (doubleline == attrStyleManager.getDoubleline(runAttributes.runs[0])) {
            runAttributes.tabs.setHasSpacing(a2);
            char c6;
            if (a > 0) {
               c6 = runAttributes.tabs.getCharAt(a - 1, 1);
            } else {
               c6 = '\0';
            }
            final char b2 = runAttributes.tabs.getCharAt(a, 2);
            if (b2 != '\n' && b2 != '\u000b' && b2 != '\f' && b2 != '\u000f' && b2 != '\r' && b2 != '\0' && b2 != '\t' && b2 != '\u000e' && c6 != '\f' && c6 != '\u000f' && c6 != '\r' && c6 != '\u000b' && c6 != '\n' && c6 != '\0' && c6 != '\t' && c6 != '\u000e') {
               final float c2 = getCharWidth(a, b2, doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 2, false);
               runAttributes.lineWidth = getCharAdvance(a, c2, paragraphBlock, layoutContext, layoutParams, runAttributes, doc);
               runAttributes.shading.removeFrom((!isPunctuation(b2) && !(runAttributes.lineWidth - c2 > 0.0F) ? 0 : 1) + a);
               if (runAttributes.lineWidth - c2 > 0.0F) {
                  runAttributes.shading.removeFrom(a);
                  runAttributes.lineWidth = c2;
               }
               final float totalWidth = runAttributes.shading.totalWidth();
               final char[] nextWordChars = getNextWordChars(a, runAttributes);
               if (!FontFallback.isNoAdjustChar(b2) && !FontFallback.isNoAdjustChar(nextWordChars[0])
                       && (!runAttributes.rightToLeft || nextWordChars.length != 1 || !isStartPunctuation(b2))
               ) {
                  if (nextWordChars.length == 1) {
                     runAttributes.lineWidth += getCharBorderWidth(a, doc, runAttributes, 2);
                  }
                  float lineWidth;
                  if (nextWordChars.length == 1) {
                     lineWidth = adjustSpacingBefore(a, totalWidth, c6, b2, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
                  } else {
                     lineWidth = adjustSpacingWord(a, n2, totalWidth, c6, nextWordChars, paragraphBlock, layoutContext, layoutParams, runAttributes,attrCache);
                  }
                  final float totalWidth2 = runAttributes.shading.totalWidth();
                  if (totalWidth2 != 0.0F) {
                     final float totalRunWidth = totalRunWidth(paragraphBlock);
                     //最后一个子元素
                     StyledRun styledRun = (StyledRun)paragraphBlock.getLastChild();
                     if (lineWidth == 0.0F || emo.wp.layout.TextLayout.compareTwips(lineWidth+n2, runAttributes.lineWidth + totalRunWidth, 1)) {
                        float n10 = runAttributes.lineWidth + totalRunWidth - lineWidth - n2;
                        if (n10 > 0.0F && n10 < 0.05) {
                           lineWidth += n10;
                        } else {
                           n10 = runAttributes.shading.valueAt(a - 1);
                           if (n10 < 0.0F) {
                              if (styledRun.getDirection() == 0) {
                                 styledRun.setWidth(n10 + styledRun.getWidth());
                              } else {
                                 styledRun.setHeight(n10 + styledRun.getHeight());
                              }
                              runAttributes.shading.removeFrom(a - 1);
                           }
                           return;
                        }
                     }
                     if (n2 > runAttributes.lineWidth + totalRunWidth - lineWidth) {
                        lineWidth = runAttributes.lineWidth - (n2 - totalRunWidth);
                     }
                     if (lineWidth > 0.0F) {
                        runAttributes.shading.distribute(totalWidth2, lineWidth);
                     } else if (n2 - totalRunWidth < runAttributes.lineWidth) {
                       return;
                     }
                     int n11 = nextWordChars.length;
                     final TextRun findAncestorOfType3 = findAncestorOfType3((TextRun)paragraphBlock);
                     DocElement paragraph = findAncestorOfType3.getElement();
                     final long startOffset = paragraph.getStartOffset(doc);
                     long endOffset = paragraph.getEndOffset(doc);
                     final long me = doc.getLeafEndOffset(styledRun.getStartOffset(doc));
                     if (attrStyleManager.getTextAdjustWidth(doc.getLeaf(a + startOffset)) <= 0) {
                        shiftElements(paragraphBlock, startOffset, runAttributes);
                        final long f = a + startOffset + n11;
                        paragraphBlock.spacingAdjusted = true;
                        if (me == doc.getLeafEndOffset(f >= endOffset ? endOffset - 1L : f)) {
                           if ((b3 == 0 || (b3 == 1 && runAttributes.alignMode == 1)) && runAttributes.tabs.getText().length > a + n11) {
                              char a8;
                              for (a8 = runAttributes.tabs.getText().charAt(a + n11); a8 == ' ' || a8 == '\u3000'; a8 = runAttributes.tabs.getText().charAt(a + n11)) {
                                 n11++;
                              }
                              runAttributes.fillChar = a8;
                           }
                           if (runAttributes.fillChar == '\n' || runAttributes.fillChar == '\u000b' || runAttributes.fillChar == '\r') {
                              n11++;
                           }
                           styledRun.setIndent2(a + n11);
                           final PooledBorder border = (PooledBorder)styledRun.getAttribute();
                           if (styledRun.getDirection() == 0) {
                              final float width = styledRun.measureWidth(doc, layoutContext, runAttributes) - (runAttributes.fillChar != '\n' && runAttributes.fillChar != '\u000b' ? 0 : 8);
                              float inset;
                              if (border != null) {
                                 final float left = border.getLeftExtent();
                                 inset = border.getRightExtent() + left;
                              } else {
                                 inset = 0.0F;
                              }
                              styledRun.setWidth(inset + width);
                           } else {
                              final float width = styledRun.measureWidth(doc, layoutContext, runAttributes) - (runAttributes.fillChar != '\n' && runAttributes.fillChar != '\u000b' ? 0 : 8);
                              float inset;
                              if (border != null) {
                                 final float top = border.getTopExtent();
                                 inset = border.getBottomExtent() + top;
                              } else {
                                 inset = 0.0F;
                              }
                              styledRun.setHeight(inset + width);
                           }
                           paragraphBlock.setEndChar(a + n11);
                        } else {
                           //更新段内文字长度
                           long c7 = me - styledRun.getEndOffset(doc);
                           if (c7 > nextWordChars.length) {
                              c7 = nextWordChars.length;
                           }
                           if (c7 > 0L) {
                              final boolean reversed = runAttributes.reversed;
                              float n12 = 0.0F;
                              for (int i = 0; i < c7 && i < n11; ++i) {
                                 float c8 = getCharWidthInText(a + i, nextWordChars[i],doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 2, null, 0, true);
                                 n12 += runAttributes.shading.adjustedValue(a + i, c8);
                              }
                              //文本更新位置
                              styledRun.setIndent2((int)(a + c7));
                              final PooledBorder border = (PooledBorder)styledRun.getAttribute();
                              if (styledRun.getDirection() == 0) {
                                 final float width = styledRun.getWidth() + n12;
                                 float inset;
                                 if (reversed && border != null) {
                                    final float right = border.getRightExtent();
                                    inset = border.getLeftExtent() + right;
                                 } else {
                                    inset = 0.0F;
                                 }
                                 styledRun.setWidth(width - inset);
                              } else {
                                 final float height = styledRun.getHeight() + n12;
                                 float inset;
                                 if (reversed && border != null) {
                                    final float top = border.getTopExtent();
                                    inset = border.getBottomExtent() + top;
                                 } else {
                                    inset = 0.0F;
                                 }
                                 styledRun.setHeight(height - inset);
                              }
                              n11 = (int)(n11 - c7);
                           }

                           //现在当前位置元素长度
                           long c1 = styledRun.getEndOffset(doc);
                           float posY = 0.0F;
                           float posX;
                           float remaining;
                           if (styledRun.getDirection() == 0) {
                              remaining = n2 - (styledRun.getX() + styledRun.getWidth());
                              final float x = styledRun.getX();
                              posX = styledRun.getWidth() + x;
                              posY = paragraphBlock.getY();
                           } else if (styledRun.getDirection() == 2) {
                              remaining = n2 - (styledRun.getY() + styledRun.getHeight());
                              posX = paragraphBlock.getX();
                              posY = styledRun.getY() + styledRun.getHeight();
                           } else if (styledRun.getDirection() == 3) {
                              remaining = n2 - styledRun.getY();
                              posX = paragraphBlock.getX();
                              posY = styledRun.getY();
                           } else {
                              posX = 0.0F;
                              remaining = 0.0F;
                           }

                           //编辑区域
                           final long fieldID = MUtilities.getEditArea(c1);
                           final int n14 = (fieldID == 1152921504606846976L || fieldID == 2305843009213693952L || (layoutParams.notesFields && fieldID == 5764607523034234880L)) ? 1 : 0;
                           boolean b7 = false;
                           while ((c1 - startOffset < runAttributes.tabs.getText().length && remaining > 0.0F && n11 > 0) || b7) {
                              final DocElement leaf2 = doc.getLeaf(c1);
                              StyledRun d6;
                              if (n14 != 0 && MUtilities.isField(leaf2, doc)) {
                                 final int pageFieldID = MUtilities.getPageFieldID(c1, doc);
                                 if (pageFieldID != 55 && pageFieldID != 98 &&pageFieldID != 58) {
                                    d6 = (StyledRun)ObjectFactory.createElement(leaf2, (short)0, doc);
                                 } else {
                                    d6 = (StyledRun)ObjectFactory.createElement(leaf2, (short)11, doc);
                                    ((emo.wp.layout.TextRun)d6).setMode((pageFieldID == 55)?0:1);
                                 }
                              } else {
                                 d6 = (StyledRun)ObjectFactory.createElement(leaf2, (short)0, doc);
                              }
                              final long leafEndOffset2 = doc.getLeafEndOffset(c1);
                              final long offset = doc.getLeafStartOffset(c1);
                              final long max = Math.max(offset, c1);
                              if (attrStyleManager.isHiddenForView(leaf2.getAttributes(), paragraph.getAttributes(), layoutContext, true)) {
                                 if (leafEndOffset2 >= endOffset) {
                                    paragraph = doc.getParagraph(leafEndOffset2);
                                    endOffset = paragraph.getEndOffset(doc);
                                 }
                                 c1 = leafEndOffset2;
                                 b7 = false;
                                 continue;
                              }
                              if (paragraphBlock.getDirection() == 0) {
                                 LineLayout.layoutLine(doc, layoutContext, layoutParams, runAttributes, paragraph, paragraphBlock, d6, findAncestorOfType3.getX(), posX, posY, remaining, b3, 0, max, Math.min(leafEndOffset2, n11 + max), startOffset, n3, true, offset);
                              } else {
                                 LineLayout.layoutParagraph(doc, layoutContext, layoutParams, runAttributes, paragraph, paragraphBlock, d6, findAncestorOfType3.getX(), posX, posY, remaining, b3, 0, max, Math.min(leafEndOffset2, n11 + max), startOffset, n3, true, offset);
                              }
                              if (d6.getDirection() == 0) {
                                 remaining -= d6.getWidth();
                                 posX += d6.getWidth();
                              } else if (d6.getDirection() == 2) {
                                 remaining -= d6.getHeight();
                                 posY += d6.getHeight();
                              } else if (d6.getDirection() == 3) {
                                 remaining -= d6.getHeight();
                                 posY -= d6.getHeight();
                              }
                              n11 = (int)(n11 - leaf2.getLength(doc));
                              c1 = doc.getLeafEndOffset(c1);
                              b7 = n11 == 0 && remaining <= 0.0F && d6.getType() == 21 && c1 < doc.getAreaEndOffset(c1) && doc.getChar(c1) == '\n';
                           }

                           //检查最后剩余字符数量
                           styledRun = (StyledRun)paragraphBlock.getLastChild();
                           final long lastIndex = styledRun.getEndOffset(doc);
                           int n17 = 0;
                           if ((b3 == 0 || (b3 == 1 && runAttributes.alignMode == 1))
                                   && runAttributes.tabs.getText().length > lastIndex - startOffset) {
                              int n18 = (int)(lastIndex - startOffset);
                              char a5;
                              for (a5 = runAttributes.tabs.getText().charAt(n18); a5 == ' ' || a5 == '\u3000'; a5 = runAttributes.tabs.getText().charAt(n18)) {
                                 ++n18;
                                 ++n17;
                              }
                              runAttributes.fillChar = a5;
                           }

                           boolean b9 = false;
                           if (runAttributes.fillChar == '\n' || runAttributes.fillChar == '\u000b' || runAttributes.fillChar == '\r') {
                              final char char1 = doc.getChar(lastIndex - 1L);
                              if (lastIndex < endOffset && char1 != '\n' && char1 != '\u000b' && char1 != '\r') {
                                 b9 = (runAttributes.fillChar == '\n' || runAttributes.fillChar == '\u000b');
                                 ++n17;
                              }
                           }
                           if (n17 > 0) {
                              styledRun.setIndent2((int)(lastIndex - startOffset + n17));
                              final PooledBorder border = (PooledBorder)styledRun.getAttribute();
                              if (styledRun.getDirection() == 0) {
                                 final float width = styledRun.measureWidth(doc, layoutContext, runAttributes) - (b9 ? 8 : 0);
                                 float inset;
                                 if (border != null) {
                                    final float left = border.getLeftExtent();
                                    inset = border.getRightExtent() + left;
                                 } else {
                                    inset = 0.0F;
                                 }
                                 styledRun.setWidth(inset + width);
                              } else {
                                 final float width = styledRun.measureWidth(doc, layoutContext, runAttributes) - (b9 ? 8 : 0);
                                 float inset;
                                 if (border != null) {
                                    final float top = border.getTopExtent();
                                    inset = border.getBottomExtent() + top;
                                 } else {
                                    inset = 0.0F;
                                 }
                                 styledRun.setHeight(inset + width);
                              }
                           }
                        }
                        if (paragraphBlock.getContainer().getType() == 10) {
                           final long areaEndOffset = doc.getAreaEndOffset(startOffset);
                           long max2 = styledRun.getEndOffset(doc);
                           if (max2 < areaEndOffset) {
                              while (max2 < areaEndOffset && doc.getChar(max2) == '\f') {
                                 ++max2;
                              }
                              styledRun.setIndent2((int)(max2 - startOffset));
                           }
                        }
                        paragraphBlock.setEndChar((int)(styledRun.getEndOffset(doc) - startOffset));
                     }
                  }
               }
            }
         }
      }
   }

   public static void updatePunctuation(final DocumentModel docModel) {
      final AttrStyleManager attributeStyleManager = docModel.getAttributeStyleManager();
      int n = 0;
      final String startPunctuation = attributeStyleManager.getStartPunctuation((TextAttributes)docModel);
      if (startPunctuation != null && startPunctuation.length() > 0) {
         final char[] stripSpaces = stripSpaces(startPunctuation);
         if (!Arrays.equals(stripSpaces, LayoutStateUpdater.startPunctuationChars)) {
            n = 1;
            LayoutStateUpdater.startPunctuationChars = stripSpaces;
         } else if (stripSpaces.length != startPunctuation.length()) {
            LayoutStateUpdater.startPunctuationChars = stripSpaces;
         }
      }
      final String endPunctuation = attributeStyleManager.getEndPunctuation((TextAttributes)docModel);
      if (endPunctuation != null && endPunctuation.length() > 0) {
         final char[] stripSpaces2 = stripSpaces(endPunctuation);
         if (!Arrays.equals(stripSpaces2, LayoutStateUpdater.endPunctuationChars)) {
            n = 1;
            LayoutStateUpdater.endPunctuationChars = stripSpaces2;
         } else if (stripSpaces2.length != endPunctuation.length()) {
            LayoutStateUpdater.endPunctuationChars = stripSpaces2;
         }
      }
      if (n != 0) {
         final Vector<Character> vector = new Vector<Character>();
         for (int i = 0; i < LayoutStateUpdater.startPunctuationChars.length; ++i) {
            for (int j = 0; j < LayoutStateUpdater.endPunctuationChars.length; ++j) {
               if (LayoutStateUpdater.startPunctuationChars[i] == LayoutStateUpdater.endPunctuationChars[j]) {
                  vector.add(LayoutStateUpdater.startPunctuationChars[i]);
               }
            }
         }
         final int size = vector.size();
         if (size > 0) {
            LayoutStateUpdater.middlePunctuationChars = new char[size];
            for (int k = 0; k < size; ++k) {
               LayoutStateUpdater.middlePunctuationChars[k] = (char)vector.get(k);
            }
         }
         FontFallback.initLineBreak();
         LayoutStateUpdater.wordBreakIterator = (RuleBasedBreakIterator)RuleBasedBreakIterator.createWordBreakInstance();
      }
   }

   protected static void prepareFormatting(final DocumentModel docModel, final long start, final long end, final long limit, final LayoutContext layoutContext, final RunAttributes runAttributes) {
      prepareFormattingInternal(docModel, start, end, limit, layoutContext, runAttributes, false);
   }

   protected static void prepareFormattingInternal(final DocumentModel docModel, final long start, long end, final long limit, final LayoutContext layoutContext, final RunAttributes runAttributes, final boolean force) {
      if (layoutContext.charSpacingControl || layoutContext.punctuationCompress || runAttributes.autoSpaceDigits || runAttributes.autoSpaceLetters || runAttributes.compressLineStartBracket || force) {
         if (runAttributes.tabs != null) {
            runAttributes.tabs.release();
         } else {
            runAttributes.tabs = TextLayout.obtain();
            runAttributes.cellFlags = new boolean[14];
            runAttributes.rowFlags = new boolean[14];
            runAttributes.columnFlags = new boolean[14];
            runAttributes.shading = new PositionFloatMap();
            runAttributes.runs = new TextAttributes[2];
         }
         final long areaEndOffset = docModel.getAreaEndOffset(start);
         final AttrStyleManager attributeStyleManager = docModel.getAttributeStyleManager();
         DocElement paragraph = docModel.getParagraph(start);
         long paraEnd = paragraph.getEndOffset(docModel);
         DocElement leaf = docModel.getLeaf(paraEnd - 1L);
         final int[] revision = attributeStyleManager.getRevision(leaf);
         if ((!layoutContext.showHidden && !layoutContext.printHidden || revision != null && revision.length > 0) && layoutContext.view.viewType != 14 && layoutContext.view.viewType != 26) {
            while (attributeStyleManager.isHiddenForView(leaf, paragraph, layoutContext, true) && paraEnd < areaEndOffset && paraEnd < limit) {
               paragraph = docModel.getParagraph(paraEnd);
               paraEnd = paragraph.getEndOffset(docModel);
               leaf = docModel.getLeaf(paraEnd - 1L);
               end = paraEnd;
            }
         }
         docModel.getFormattedText(start, (end < limit ? end : limit) - start, layoutContext, runAttributes.tabs);
      } else {
         runAttributes.tabs = null;
      }
   }

   public static void flushSpacing(final RunAttributes runAttributes) {
      if (runAttributes != null && runAttributes.shading != null) {
         runAttributes.shading.clear();
      }
   }

   /**
    * 还原刷新调位的距离
    * @param runAttributes 属性
    * @param offset 偏移
    */
   public static void flushSpacingAt(final RunAttributes runAttributes, final long offset) {
      if(runAttributes != null && runAttributes.shading != null) {
         runAttributes.shading.trimBefore(offset);
      }
   }

   private static void shiftElements(final ParagraphBlock paragraphBlock, final long base, final RunAttributes runAttributes) {
      final DocumentModel doc=paragraphBlock.getDocument();
      float shift = 0.0F;
      for (TextRun next = paragraphBlock.getFirstChild(), run = next; run != null; next = null, run = run.getNext()) {
         //获取段落针对偏移的位置
         final float sumInRange = runAttributes.shading.sumInRange(run.getStartOffset(doc) - base, run.getEndOffset(doc) - base);
         if (run.getDirection() == 0) {
            run.setWidth(run.getWidth() - sumInRange);
         } else {
            run.setHeight(run.getHeight() - sumInRange);
         }
         shift += sumInRange;
         next = run.getNext();
         if (next != null && shift > 0.0F) {
            if (next.getDirection() == 0) {
               next.setX(next.getX() - shift);
            } else if (next.getDirection() == 2) {
               next.setY(next.getY() - shift);
            } else if (next.getDirection() == 3) {
               next.setY(next.getY() + shift);
            }
         }
      }
   }

   protected static void flushAdjust(final ParagraphBlock paragraphBlock, final RunAttributes runAttributes) {
      if ( runAttributes.shading.hasAny()) {
         paragraphBlock.font = (OffsetValueTable)objectPool.acquire(breakFactory );
         paragraphBlock.font.setValues( runAttributes.shading.positions,  runAttributes.shading.firstValues,  runAttributes.shading.count);
      }
      runAttributes.shading.clear();
   }

   public static boolean isStartPunctuation(final char c) {
      return containsChar(LayoutStateUpdater.startPunctuationChars, c);
   }

   private static boolean containsHighChar(final char[] array) {
      boolean b = false;
      if (array != null) {
         for (int i = 0; i < array.length; ++i) {
            if (array[i] > '}') {
               b = true;
               break;
            }
         }
      }
      return b;
   }

   //二分搜索查询char contains
   private static boolean containsChar(final char[] array, final char c) {
      final boolean b = true;
      final int length = array.length;//数组长度
      if (length > 0) {
         int i = length / 2;//midIndex
         int h = length - 1;
         int j = 0;
         while (j <= h) {
            if (j == h) {
               return c == array[j]; // 只有一个元素
            }
            if (c < array[j] || c > array[h]) {
               return false;
            }
            if (c == array[j] || c == array[h] || c == array[i]) {
               return b;
            }
            if (c >= array[i]) {
               // 接着搜索上半部分
               j = i;
               i = h;
            }
            j++;
            h = i - 1;
            i = (j + h) / 2;
         }
      }
      return false;
   }

   //取下一个词的字符
   private static char[] getNextWordChars(final int index, final RunAttributes runAttributes) {
      char c = '\0';
      CharSegment text = runAttributes.tabs.getTrailingText(index);
      if (text == null) {
         text = runAttributes.tabs.getText();
      }
      if (LayoutStateUpdater.wordBreakIterator == null) {
         LayoutStateUpdater.wordBreakIterator = (RuleBasedBreakIterator)RuleBasedBreakIterator.createWordBreakInstance();
      }
      LayoutStateUpdater.wordBreakIterator.lock();
      try {
         LayoutStateUpdater.wordBreakIterator.beginIterator(runAttributes.rightToLeft, runAttributes.breakWithinWord);
         LayoutStateUpdater.wordBreakIterator.setText(text, index);
         if (index >= text.length) {
            if (index < text.length) {
               c = text.charAt(index);
            }
            runAttributes.fillChar = c;
            return new char[] { '\0' };
         }
         int wordEnd = LayoutStateUpdater.wordBreakIterator.following(index);
         if (wordEnd - index < 1) {
            if (index < text.length) {
               c = text.charAt(index);
            }
            runAttributes.fillChar = c;
            return new char[] { '\0' };
         }
         // 前一个字符是空格
         if (wordEnd - 1 > 0 && text.charAt(wordEnd - 1) == ' ') {
            wordEnd = index + 1;
         // 连上后面的下划线
         } else if (text.charAt(wordEnd) == '_') {
            for (int i = wordEnd; wordEnd < text.length && (text.charAt(i) == '_' || (runAttributes.rightToLeft && isEndPunctuation(text.charAt(i)))); ++i, ++wordEnd) {}
         // 连上后面的结束标点
         } else if (runAttributes.rightToLeft && isEndPunctuation(text.charAt(wordEnd))) {
            ++wordEnd;
            for (int j = wordEnd; wordEnd < text.length && isEndPunctuation(text.charAt(wordEnd)); ++wordEnd, ++j) {}
         // 数字后的破折号
         } else if (wordEnd - 1 > 0) {
            final char before = text.charAt(wordEnd - 1);
            if (before >= '0' && before <= '9') {
               for (int k = wordEnd; wordEnd < text.length && (text.charAt(k) == '—' || (runAttributes.rightToLeft && isEndPunctuation(text.charAt(k)))); ++k, ++wordEnd) {}
            }
         }

         if (wordEnd < text.length && text.charAt(wordEnd) == '\u00a0') {
            ++wordEnd;
         }

         final char[] array = new char[wordEnd - index];
         text.getChars(index, wordEnd, array);

         if (wordEnd < text.length) {
            c = text.charAt(wordEnd);
         }
         runAttributes.fillChar = c;
         // 跳过后面的空格，检查其后的结束标点
         if (runAttributes.rightToLeft && (runAttributes.fillChar == ' ' || runAttributes.fillChar == '\u3000')) {
            for (int l = wordEnd + 1; l < text.length; ++l) {
               final char after = text.charAt(l);
               if (after != ' ') {
                  // 全角空格
                  if (after == '\u3000') {
                     continue;
                  }
                  if (isEndPunctuation(after)) {
                     array[0] = '\u0590';
                  }
                  break;
               }
            }
         }
         LayoutStateUpdater.wordBreakIterator.endIterator();
         return array;
      } catch (Exception ex) {
         return new char[] { '\0' };
      } finally {
         LayoutStateUpdater.wordBreakIterator.unlock();
      }
   }

   private static char[] stripSpaces(final String s) {
      final int length = s.length();
      int n = 0;
      final char[] array = new char[length];
      for (int i = 0; i < length; ++i) {
         final char char1 = s.charAt(i);
         if (char1 != ' ') {
            if (char1 == '\u3000') {
               continue;
            }
            if (char1 == '-') {
               continue;
            }
            if (char1 == '\u009c') {
               continue;
            }
            if (char1 == '\u0090') {
               continue;
            }
            if (char1 == '\u0002') {
               continue;
            }
            if (char1 == '\u0081') {
               continue;
            }
            if (char1 == '\u008d') {
               continue;
            }
            if (char1 == '\u008f') {
               continue;
            }
            array[n++] = s.charAt(i);
         }
      }
      Object o;
      if (length != n) {
         o = new char[n];
         System.arraycopy(array, 0, o, 0, n);
      } else {
         o = array;
      }
      return (char[])o;
   }

   private static float adjustSpacingAfter(final int n, float n2, final char c1, final char c2, final ParagraphBlock paragraphBlock, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      final DocumentModel doc=paragraphBlock.getDocument();
      float result = n2;
      classifyChar(c1, runAttributes.rowFlags);
      if (runAttributes.rowFlags[5]) {
         if (!runAttributes.rowFlags[9]) {
            final float n3 = getCharWidth(n - 1, c1, doc, attrCache, paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
            final float adjustedValue = runAttributes.shading.adjustedValue(n - 1, n3);
            if (n2 <= adjustedValue / 2.0F) {
               result = Math.min(n2, runAttributes.lineWidth);
            } else if (runAttributes.rightToLeft) {
               result = Math.min(n2, runAttributes.lineWidth);
            } else {
               result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
            }
         } else if (!runAttributes.rightToLeft) {
            final float n4 = getCharWidth(n - 1, c1, doc, attrCache, paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
            final float adjustedValue2 = runAttributes.shading.adjustedValue(n - 1, n4);
            result = Math.min(runAttributes.lineWidth, adjustedValue2 / 2.0F);
         }
      } else if (runAttributes.cellFlags[6] && runAttributes.cellFlags[9]) {
         if (n < 2) {
            result = Math.min(n2, runAttributes.lineWidth);
         } else {
            final float n5 = getCharWidth(n - 1, c1,doc,  attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
            final float adjustedValue3 = runAttributes.shading.adjustedValue(n - 1, n5);
            classifyChar(runAttributes.tabs.getCharAt(n - 2, 1), runAttributes.columnFlags);
            if (runAttributes.columnFlags[5] || runAttributes.columnFlags[6]) {
               result = Math.min(runAttributes.lineWidth, adjustedValue3 / 2.0F);
            } else if (n2 <= adjustedValue3 / 2.0F) {
               result = Math.min(n2, runAttributes.lineWidth);
            } else {
               result = Math.min(runAttributes.lineWidth, adjustedValue3 / 2.0F);
            }
         }
      } else if (!runAttributes.rowFlags[3]) {
         final float n6 = getCharWidth(n - 1, c1, doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
         final float adjustedValue4 = runAttributes.shading.adjustedValue(n - 1, n6);
         final float n7 = getCharWidth(n, c2, doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 2, true);
         if (n2 <= adjustedValue4 / 2.0F) {
            if (runAttributes.lineWidth > n7) {
               result = Math.min(n2, runAttributes.lineWidth + runAttributes.lineWidth - n7);
            } else {
               result = Math.min(n2, runAttributes.lineWidth);
            }
         } else if (runAttributes.lineWidth > n7) {
            result = Math.min(runAttributes.lineWidth, adjustedValue4 / 2.0F);
         } else if (!runAttributes.rowFlags[13] && adjustedValue4 < runAttributes.lineWidth) {
            classifyChar(c2, runAttributes.cellFlags);
            if ((runAttributes.rowFlags[2] || runAttributes.rowFlags[1]) && runAttributes.cellFlags[0]) {
               result = Math.min(runAttributes.lineWidth, adjustedValue4 / 2.0F - runAttributes.leftPadding);
            } else {
               result = runAttributes.lineWidth / 2.0F;
            }
         } else {
            result = Math.min(runAttributes.lineWidth, adjustedValue4 / 2.0F - runAttributes.leftPadding);
         }
      }
      return result;
   }

   private static float adjustSpacingRight(final int n, float result, final char c, final ParagraphBlock paragraphBlock, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      final float n2 = getCharWidth(n - 1, c, paragraphBlock.getDocument(), attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
      final float adjustedValue = runAttributes.shading.adjustedValue(n - 1, n2);
      classifyChar(c, runAttributes.rowFlags);

      if (runAttributes.rowFlags[9] && runAttributes.rowFlags[5]) {
         if (n < 2) {
            result = Math.min(result, runAttributes.lineWidth);
         } else {
            classifyChar(runAttributes.tabs.getCharAt(n - 2, 1), runAttributes.columnFlags);
            if (runAttributes.columnFlags[9] && runAttributes.columnFlags[5]) {
               if (result < adjustedValue / 2.0F) {
                  result = Math.min(result, runAttributes.lineWidth);
               } else {
                  result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
               }
            } else {
               result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
            }
         }
      } else if (runAttributes.rowFlags[9] && (runAttributes.rowFlags[8] || runAttributes.rowFlags[6])) {
         if (n < 2) {
            result = Math.min(result, runAttributes.lineWidth);
         } else {
            classifyChar(runAttributes.tabs.getCharAt(n - 2, 1), runAttributes.columnFlags);
            if (runAttributes.columnFlags[9] && runAttributes.columnFlags[5]) {
               if (result < adjustedValue / 2.0F) {
                  result = Math.min(result, runAttributes.lineWidth);
               } else {
                  result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
               }
            } else {
               result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
            }
         }
      } else if (result < adjustedValue / 2.0F) {
         result = Math.min(result, runAttributes.lineWidth);
      } else {
         result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
      }

      return result;
   }

   private static float getCircledCharWidth(final DocumentModel doc, final AttrStyleManager manager, final AttrCache attrCache, final ParagraphBlock paragraphBlock, final RunAttributes runAttributes, final int n, final int charOffset) {
      float result = 0.0F;

      //获取圈号字符
      final char[] toCharArray = manager.getCircle(runAttributes.runs[0]) == null ? null : manager.getCircle(runAttributes.runs[0]).toCharArray();

      if (toCharArray == null) {
         result = 1000.0F;
      } else {
         final int offset = runAttributes.tabs.mapOffset(n, charOffset == 2);
         final DocumentModel doc2 = doc;

         final long baseOffset = findAncestorOfType3((TextRun)paragraphBlock).getStartOffset(doc2);
         final DocElement leaf = doc2.getLeaf(baseOffset + offset);
         manager.isFarEastScript(runAttributes.runs[0], runAttributes.runs[1]);

         final CompositeFont compositeFont = TextFontCache.getFontSetForViews(runAttributes.runs[0], runAttributes.runs[1], manager);
         CompositeFontMetrics compositeFontMetrics = TextFontCache.getFontSetInfo(compositeFont);
         final CharFormat charFontAttrsForView = manager.getCharFontAttrsForView(attrCache, runAttributes.runs[0], runAttributes.runs[1], leaf.getOtherAttr());

         //圈号大小
         final float circleSize = manager.getCircleSize(runAttributes.runs[0]);
         //圈号样式
         final int circledCharStyle = manager.getCircledCharStyle(runAttributes.runs[0]);
         CompositeFont compositeFont2;
         CompositeFont compositeFont3;
         if (circleSize != 1.0) {
            compositeFont2 = circledCharStyle == 1 ? TextFontCache.scaleFontSetFloat(compositeFont, 1.0F / circleSize) : compositeFont;
            if (circledCharStyle == 2) {
               compositeFont3 = TextFontCache.scaleFontSetFloat(compositeFont, circleSize);
               compositeFontMetrics = TextFontCache.getFontSetInfo(compositeFont3);
               compositeFont2 = compositeFont;
            } else {
               compositeFont3 = compositeFont;
            }
         } else {
            compositeFont2 = compositeFont;
            compositeFont3 = compositeFont;
         }

         final float a = compositeFontMetrics.measureChars(toCharArray, 0, toCharArray.length, charFontAttrsForView, true, compositeFont3.styleId);
         final char[] chars = ((Text)leaf).getChars();
         result = Math.max(a, TextFontCache.getFontSetInfo(compositeFont2).measureChars(chars, 0, chars.length, charFontAttrsForView, true, compositeFont3.styleId));
      }

      return result;
   }

   public static boolean isEndPunctuation(final char c) {
      return containsChar(LayoutStateUpdater.endPunctuationChars, c);
   }

   private static float adjustSpacingCenter(final int n, float n2, final char c1, final char c2, final ParagraphBlock paragraphBlock, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      final DocumentModel doc=paragraphBlock.getDocument();
      final float n3 = getCharWidth(n - 1, c1, doc, attrCache, paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
      final float adjustedValue = runAttributes.shading.adjustedValue(n - 1, n3);
      float result = 0.0f;
      classifyChar(c2, runAttributes.cellFlags);
      classifyChar(c1, runAttributes.rowFlags);
      if (runAttributes.cellFlags[9]) {
         if (!runAttributes.rowFlags[9] || (!runAttributes.rowFlags[5] && !runAttributes.rowFlags[6])) {
            if (n2 < adjustedValue / 2.0F) {
               result = Math.min(n2, runAttributes.lineWidth);
            } else {
               result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
            }
         } else {
            result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
         }
      } else if (!runAttributes.cellFlags[13]) {
         boolean b = true;
         if (n < 2) {
            b = false;
         }
         char b2 = '\0';
         if (b) {
            b2 = runAttributes.tabs.getCharAt(n - 2, 1);
            classifyChar(b2, runAttributes.columnFlags);
         }
         if (!runAttributes.rowFlags[13] && !runAttributes.rowFlags[9] && runAttributes.rowFlags[6]) {
            if (!b) {
               result = Math.min(n2, runAttributes.lineWidth);
            } else if (!runAttributes.columnFlags[13] && !runAttributes.columnFlags[9] &&  runAttributes.columnFlags[6]) {
               result = runAttributes.lineWidth;
            } else {
               result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
            }
         } else if (!runAttributes.rowFlags[2] && !runAttributes.rowFlags[1]) {
            if (!runAttributes.rowFlags[13] && !runAttributes.rowFlags[9] && runAttributes.rowFlags[5]) {
               if (!b) {
                  result = Math.min(n2, runAttributes.lineWidth);
               } else if (!runAttributes.columnFlags[13] && runAttributes.columnFlags[8]) {
                  result = Math.min(n2, runAttributes.lineWidth);
               } else {
                  result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
               }
            } else if (runAttributes.rowFlags[9] && (runAttributes.rowFlags[5] || runAttributes.rowFlags[6])) {
               result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
            } else if (n2 < adjustedValue / 2.0F) {
               result = Math.min(n2, runAttributes.lineWidth);
            } else {
               result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
            }
         } else if (!b) {
            result = Math.min(n2, runAttributes.lineWidth);
         } else {
            if (!runAttributes.columnFlags[13] && !runAttributes.columnFlags[9]) {
               if (runAttributes.columnFlags[5]) {
                  return Math.min(runAttributes.lineWidth + adjustedValue, n2);
               }
               if (runAttributes.columnFlags[6]) {
                  final float n5 = getCharWidth(n - 2, b2,  doc,attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
                  return Math.min(runAttributes.lineWidth + adjustedValue + runAttributes.shading.adjustedValue(n - 2, n5), n2);
               }
            }
            result = Math.min(n2, runAttributes.lineWidth);
         }
      } else if (runAttributes.rowFlags[9] && (runAttributes.rowFlags[5] || runAttributes.rowFlags[6])) {
         result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
      } else if (n2 < adjustedValue / 2.0F) {
         result = Math.min(n2, runAttributes.lineWidth);
      } else {
         result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
      }
      return result;
   }

   private static float adjustSpacingCenterLeft(final int n, float result, final char c, final ParagraphBlock paragraphBlock, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      final float n2 = getCharWidth(n - 1, c, paragraphBlock.getDocument(), attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
      final float adjustedValue = runAttributes.shading.adjustedValue(n - 1, n2);
      classifyChar(c, runAttributes.rowFlags);
      if (runAttributes.rowFlags[9] && runAttributes.rowFlags[5]) {
         result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
      } else if (runAttributes.rowFlags[9] && (runAttributes.rowFlags[8] || runAttributes.rowFlags[6])) {
         result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
      } else if (result < adjustedValue / 2.0F) {
         result = Math.min(result, runAttributes.lineWidth);
      } else {
         result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
      }
      return result;
   }

   public static boolean isOpeningPunctuationChar(final char c) {
      return containsChar(LayoutStateUpdater.openingPunctuationChars, c);
   }

   private static float adjustSpacingFull(final int n, float result, final char c1, final char c2, final ParagraphBlock paragraphBlock, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      final DocumentModel doc=paragraphBlock.getDocument();

      classifyChar(c2, runAttributes.cellFlags);
      if ( runAttributes.cellFlags[9]) {
         if (!runAttributes.rightToLeft) {
            classifyChar(c1, runAttributes.rowFlags);
            if(runAttributes.rowFlags[13]){
               if(runAttributes.rowFlags[9] && (runAttributes.rowFlags[6] || runAttributes.rowFlags[8])){
                  if (!runAttributes.rightToLeft) {
                     final float n3 = getCharWidth(n - 1, c1, doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
                     final float adjustedValue2 = runAttributes.shading.adjustedValue(n - 1, n3);
                     result = Math.min(runAttributes.lineWidth, adjustedValue2 / 2.0F);
                  }
               }else if (!runAttributes.rightToLeft) {
                  final float n3 = getCharWidth(n - 1, c1, doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
                  final float adjustedValue2 = runAttributes.shading.adjustedValue(n - 1, n3);
                  result = Math.min(runAttributes.lineWidth, adjustedValue2 / 2.0F);
               }
            }else if (!runAttributes.rightToLeft) {
               final float n3 = getCharWidth(n - 1, c1, doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
               final float adjustedValue2 = runAttributes.shading.adjustedValue(n - 1, n3);
               result = Math.min(runAttributes.lineWidth, adjustedValue2 / 2.0F);
            }
         }
      } else {
         final float n2 = getCharWidth(n - 1, c1, doc, attrCache,  paragraphBlock,layoutContext, layoutParams, runAttributes, 1, true);
         final float adjustedValue = runAttributes.shading.adjustedValue(n - 1, n2);
         if (runAttributes.cellFlags[13]) {
            if (result < adjustedValue / 2.0F) {
               result = Math.min(result, runAttributes.lineWidth);
            } else if(!runAttributes.rightToLeft) {
               result = Math.min(runAttributes.lineWidth, adjustedValue);
            }
         } else {
            classifyChar(c1, runAttributes.rowFlags);

            if (runAttributes.rowFlags[13]) {
               if (result < adjustedValue / 2.0F) {
                  result = Math.min(result, runAttributes.lineWidth);
               } else {
                  result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
               }
            } else if (n < 2) {
               result = Math.min(result, runAttributes.lineWidth);
            } else {
               final char b = runAttributes.tabs.getCharAt(n - 2, 1);
               classifyChar(b, runAttributes.columnFlags);
               if (runAttributes.columnFlags[13]) {
                  result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
               } else if(!runAttributes.punctuationKerning){
                  result = Math.min(adjustedValue + runAttributes.lineWidth, result);
               }
            }
         }
      }
      return result;
   }

   public static boolean isClosingPunctuation(final char c) {
      return containsChar(LayoutStateUpdater.closingPunctuationChars, c);
   }

   private static float adjustSpacingEdge(final int n, final float n2, final char c1, final char c2, final ParagraphBlock paragraphBlock, final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes,final AttrCache attrCache) {
      final DocumentModel doc=paragraphBlock.getDocument();
      classifyChar(c2, runAttributes.cellFlags);
      final float n3 = getCharWidth(n - 1, c1, doc, attrCache, paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
      final float adjustedValue = runAttributes.shading.adjustedValue(n - 1, n3);

      float result = n2;

      if (runAttributes.cellFlags[13]) {
            result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
      } else {
         classifyChar(c1, runAttributes.rowFlags);

            if (!runAttributes.rowFlags[9] && runAttributes.rowFlags[8]) {
               if (runAttributes.rowFlags[13]) {
                     result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
               } else if (n < 2) {
                     result = Math.min(n2, runAttributes.lineWidth);
               } else {
                        final char b = runAttributes.tabs.getCharAt(n - 2, 1);
                        classifyChar(b, runAttributes.columnFlags);
                        if (runAttributes.columnFlags[13]) {
                              result = Math.min(n2, runAttributes.lineWidth);
                        }else if(runAttributes.columnFlags[2]){
                              result = Math.min(n2, runAttributes.lineWidth);
                        } else  if (!runAttributes.columnFlags[9] && runAttributes.columnFlags[6]) {
                              if(runAttributes.punctuationKerning) {
                                 final float n4 = getCharWidth(n - 2, b, doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
                                 result = Math.min(runAttributes.lineWidth + adjustedValue + runAttributes.shading.adjustedValue(n - 2, n4), n2);
                              }else{
                                 result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                              }
                        } else {
                        result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                     }
               }
            } else if (!runAttributes.rowFlags[2] && !runAttributes.rowFlags[1]) {
               if (!runAttributes.rowFlags[5] && !runAttributes.rowFlags[6]) {
                  if (n2 < adjustedValue / 2.0F) {
                        result = Math.min(n2, runAttributes.lineWidth);
                  } else if (!runAttributes.rowFlags[3]) {
                     result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
                  }
               } else if (runAttributes.rowFlags[9]) {
                  result = Math.min(runAttributes.lineWidth, adjustedValue / 2.0F);
               } else if (n < 2) {
                  result = Math.min(n2, runAttributes.lineWidth);
               } else {

                        final char b = runAttributes.tabs.getCharAt(n - 2, 1);
                        classifyChar(b, runAttributes.columnFlags);
                        if (runAttributes.rowFlags[6]) {
                              if (runAttributes.rowFlags[13]) {
                                 result = Math.min(n2, runAttributes.lineWidth);
                              } else {
                                       if (runAttributes.columnFlags[9] && runAttributes.columnFlags[6]) {
                                          if(runAttributes.punctuationKerning) {
                                             final float n4 = getCharWidth(n - 2, b, doc, attrCache, paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
                                             result = Math.min(runAttributes.lineWidth + adjustedValue + runAttributes.shading.adjustedValue(n - 2, n4), n2);
                                          }
                                          else{
                                             result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                                          }
                                       } else {
                                             result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                                       }
                              }
                        } else if (runAttributes.columnFlags[13]) {
                              if(!runAttributes.columnFlags[9]) {
                                 if(runAttributes.punctuationKerning) {
                                    result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                                 } else {
                                    result = Math.min(n2, runAttributes.lineWidth);
                                 }

                              }else{
                                    result = Math.min(runAttributes.lineWidth, n2);

                              }
                        }else if(!runAttributes.columnFlags[9] && runAttributes.columnFlags[6]) {
                              if(runAttributes.punctuationKerning) {
                                 final float n4 = getCharWidth(n - 2, b, doc, attrCache,paragraphBlock, layoutContext, layoutParams, runAttributes, 1, true);
                                 result = Math.min(runAttributes.lineWidth + adjustedValue + runAttributes.shading.adjustedValue(n - 2, n4), n2);
                              }else{
                                 result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                              }
                        } else {
                           result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                     }
               }
            } else if (n < 2) {
               result = Math.min(n2, runAttributes.lineWidth);
            } else {
               classifyChar(runAttributes.tabs.getCharAt(n - 2, 1), runAttributes.columnFlags);
               if (runAttributes.columnFlags[13]) {
                  result = Math.min(n2, runAttributes.lineWidth);
               } else if (runAttributes.rowFlags[13]) {
                  if (runAttributes.columnFlags[9] || !runAttributes.columnFlags[6]) {
                     result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                  } else if(!runAttributes.punctuationKerning) {
                     result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
                  }
               } else if (runAttributes.columnFlags[9] || !runAttributes.columnFlags[6]) {
                  result = Math.min(runAttributes.lineWidth + adjustedValue, n2);
               } else {
                  result = Math.min(n2, runAttributes.lineWidth);
               }
            }
         }
      return result;
   }

   public static boolean isPunctuation(final char c) {
      return containsChar(LayoutStateUpdater.openingPunctuationChars, c) || containsChar(LayoutStateUpdater.closingPunctuationChars, c);
   }

}
