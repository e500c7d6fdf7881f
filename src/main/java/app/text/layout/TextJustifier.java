package app.text.layout;

import com.android.java.awt.Color;

import emo.draw.shape.ShapeObject;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.CharFormat;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.CharRun;
import emo.wp.layout.FloatSpan;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.ParagraphBlock;
import emo.wp.layout.RubyRun;
import emo.wp.layout.TextFragment;
import emo.wp.layout.TextRun2;
import emo.wp.model.AttrStyleManager;

import unnamed.Graphics;

public class TextJustifier {
    private static float extraWidth;

    private static float getExtraWidth() {
        return TextJustifier.extraWidth;
    }

    private static float roundToTenth(final float value) {
        final float tenths = value * 10.0f;
        final float fraction = tenths - (int) tenths;
        float roundedFraction;
        if (fraction <= 0.25) {
            roundedFraction = 0.0f;
        }
        else if (fraction > 0.75) {
            roundedFraction = 1.0f;
        }
        else {
            roundedFraction = 0.5f;
        }
        return ((int) tenths + roundedFraction) / 10.0f;
    }

    private static float measureSpecialCharWidth(final DocumentModel documentModel, final long start, final long end, final DocElement docElement, final CompositeFontMetrics compositeFontMetrics, final CharFormat charFormat, final boolean compact, final int flags, final CompositeFont compositeFont) {
        final long length = Math.min(end, documentModel.getAreaEndOffset(end)) - start;
        final CharSegment text = documentModel.getText(start, length);
        final AttrStyleManager attributeStyleManager = documentModel.getAttributeStyleManager();
        final boolean unitedChar = attributeStyleManager.isUnitedChar(docElement);
        if (attributeStyleManager.getCircledCharStyle(docElement) > 0) {
            final char[] charArray = attributeStyleManager.getCircle(docElement).toCharArray();
            final float circleWidth = compositeFontMetrics.measureChars(charArray, 0, charArray.length, charFormat, true, flags);
            return Math.max(TextFontCache.getFontSetInfo(compositeFont).measureChars(text.getArray(), text.getBeginIndex(), text.getEndIndex() - text.getBeginIndex(), charFormat, compact, flags), circleWidth);
        }
        if (unitedChar) {
            final CompositeFontMetrics fontSetInfo = TextFontCache.getFontSetInfo(compositeFont);
            int aboveLength = (int) attributeStyleManager.getUnitedCharAboveLength(docElement);
            if (aboveLength < 0) {
                if (length <= 2L) {
                    aboveLength = 1;
                }
                else if (length > 2L) {
                    aboveLength = 2;
                }
            }
            final float aboveWidth = fontSetInfo.measureChars(text.getArray(), text.getBeginIndex(), aboveLength, charFormat, compact, flags);
            float belowWidth;
            if (length > aboveLength) {
                final int belowStart = text.getBeginIndex() + aboveLength;
                belowWidth = fontSetInfo.measureChars(text.getArray(), belowStart, text.getEndIndex() - belowStart, charFormat, compact, flags);
            }
            else {
                belowWidth = fontSetInfo.measureCharResolved('\u3000', charFormat, compact, flags);
            }
            return Math.max(aboveWidth, belowWidth);
        }
        return 0.0f;
    }

    private static float measureRunWidth(final DocumentModel documentModel, final StyledRun run, final ParagraphBlock paragraphBlock, final boolean keepScript, final boolean withPinyin, final boolean keepScale, final boolean keepSpacing) {
        // a run holding only a line break is measured through the run before it
        StyledRun run2;
        if (run.getPageCount() == 0) run2 = resolveJustifiedRun(run, documentModel);
        else run2 = run;
        if (run2 == null) {
            return 0.0f;
        }
        if (!isTextOrFieldRun(run2)) {
            return 0.0f;
        }
        run2.getPageCount();
        final CharFormat charFormat = run2.getAttrs();
        final float alpha = charFormat.alpha;
        final float spacingBefore = charFormat.spacingBefore;
        final byte script = charFormat.script;
        final byte rightIndent = charFormat.rightIndent;
        if (!keepScript) {
            if (charFormat.hidden) {
                return 0.0f;
            }
            charFormat.script = 0;
            charFormat.rightIndent = 0;
        }
        if (!keepScale) {
            charFormat.alpha = 1.0f;
        }
        if (!keepSpacing) {
            charFormat.spacingBefore = 0.0f;
        }
        final CompositeFontMetrics fontMetrics = run2.getFont();
        final long lastOffset = run2.getLastOffset(documentModel);
        final long startOffset2 = run2.getStartOffset2(documentModel);
        final boolean visible = run2.isVisible();
        float width;
        if (run2.getPageCount() == 13) {
            final int fontSize = ((RubyRun) run2).fontSize;
            final RubyRun rubyRun = (RubyRun) run2;
            final int fontSize2 = rubyRun.fontSize;
            final CharSegment text = documentModel.getText(lastOffset, startOffset2 - lastOffset);
            width = fontMetrics.measureChars(text.getArray(), text.getBeginIndex(), text.getEndIndex() - text.getBeginIndex(), charFormat, visible, fontSize2);
            if (keepScale && keepSpacing && withPinyin) {
                final float pinyinWidth = rubyRun.getPinyinWidth();
                width = Math.max(pinyinWidth >= width ? pinyinWidth : width, 1.0f);
            }
        }
        else {
            final int styleFlags = ((TextRun2) run2).styleFlags;
            final CharSegment text2 = documentModel.getText(lastOffset, startOffset2 - lastOffset);
            final float spaceWidth = fontMetrics.normalMetrics.measureCharFlags(' ', charFormat, visible, styleFlags);
            final float measureMaxAdvance = fontMetrics.asianMetrics.getMaxAdvanceFor(charFormat);
            final char[] array = text2.getArray();
            final int beginIndex = text2.getBeginIndex();
            final int lastIndex = text2.getEndIndex() - text2.getBeginIndex() + beginIndex - 1;
            char c;
            int charIndex;
            if (run2 == run && isLineBreakChar(array[lastIndex])) {
                c = array[lastIndex - 1];
                charIndex = lastIndex - 1;
            }
            else {
                c = array[lastIndex];
                charIndex = lastIndex;
            }
            if (c != ' ') {
                width = fontMetrics.measureCharResolved(c, charFormat, visible, styleFlags);
            }
            else {
                char c2;
                if (charIndex < 1) {
                    c2 = '\0';
                }
                else {
                    c2 = array[charIndex - 1];
                }
                char c3;
                if (charIndex < lastIndex) {
                    c3 = array[charIndex + 1];
                }
                else {
                    c3 = '\0';
                }
                if (paragraphBlock != null && paragraphBlock.isSpecialPair(c2, c3, (int)(lastIndex - 1 + (run2.getLastOffset(documentModel) - paragraphBlock.getLastOffset(documentModel)) + paragraphBlock.getIndent()), fontMetrics.normalMetrics.fontFamily)) {
                    width = 0.0f + measureMaxAdvance;
                }
                else {
                    width = 0.0f + spaceWidth;
                }
            }
        }
        charFormat.script = script;
        charFormat.rightIndent = rightIndent;
        charFormat.alpha = alpha;
        charFormat.spacingBefore = spacingBefore;
        return width;
    }

    // upper 32 bits of a packed pair
    private static int getHighWord(final long packed) {
        return (int)(packed >> 32);
    }

    private static long packWords(final int high, final int low) {
        return (0L | high) << 32 | 4294967295L & low;
    }

    public static final long findBreakOffset(final DocumentModel documentModel, final CharSegment charSegment, final RunAttributes runAttributes, final long n, long n2, final long n3, final short n4, final boolean b) {
        if (b) {
            int n5 = 0;
            final int n6 = (int)(n2 - n);
            final int n7 = charSegment.start + (int)(n - n3);
            boolean b2 = false;
            boolean b4 = false;
            while (n5 < n6) {
                final char char1 = charSegment.charAt(n7 + n5);
                if (char1 == '\t') {
                    b4 = true;
                    break;
                }
                ++n5;
                if (isLineBreakChar(char1)) {
                    b2 = true;
                    break;
                }
                if (n5 >= 30) {
                    break;
                }
            }
            if (runAttributes.fontSize > 0.0f) {
                if (b4) {
                    if (n5 - 1 > 0) {
                        --n5;
                    }
                }
                else if (b2) {
                    if (n5 - 2 > 0) {
                        n5 -= 2;
                    }
                }
                else if (n5 < n6) {
                    if (isLineBreakChar(charSegment.charAt(n7 + n5))) {
                        --n5;
                    }
                }
                else if (n5 >= n6 && n5 - 1 > 0) {
                    --n5;
                }
            }
            if (!b4) {
                runAttributes.styleId = n5 + n;
            }
            n2 = n + n5;
            return n2;
        }
        runAttributes.styleId = n2;
        return n2;
    }

    private static long layoutCircledChars(final DocumentModel documentModel, final TextRun textRun, final long n, final float n2) {
        int n3 = 0;
        int n4 = 0;
        final AttrStyleManager attributeStyleManager = documentModel.getAttributeStyleManager();
        TextJustifier.extraWidth = 0.0f;
        for (TextRun next = textRun; next != null && next.getLastOffset(documentModel) < n; next = next.getNext()) {
            final DocElement parent2 = next.getParent2();
            long lastOffset = next.getLastOffset(documentModel);
            long startOffset2 = next.getStartOffset2(documentModel);
            if (attributeStyleManager.isUnitedChar(parent2)) {
                final long[] splitPoint = findSplitPoint(documentModel, (StyledRun) next, lastOffset, startOffset2, parent2, n2);
                if (splitPoint != null && splitPoint.length >= 2) {
                    final long n5 = splitPoint[0];
                    final long n6 = splitPoint[1] + n5;
                    if (n5 == lastOffset) {
                        lastOffset = n6;
                    }
                    else if (n6 == startOffset2) {
                        startOffset2 = n5;
                    }
                    final long measureRangeWords = measureRangeWords(documentModel, next, n5, n6 - n5);
                    final long measureRangeWords2 = measureRangeWords(documentModel, next, lastOffset, startOffset2 - lastOffset);
                    if (measureRangeWords > 0L && measureRangeWords2 > 0L) {
                        n4 = getHighWord(measureRangeWords) - getHighWord(measureRangeWords2) + n4;
                        n3 = getLowWord(measureRangeWords) - getLowWord(measureRangeWords2) + n3;
                    }
                }
            }
            else if (next.getPageCount() == 18 && attributeStyleManager.getCircledCharStyle(parent2) > 0) {
                final long n9 = Math.min(startOffset2, documentModel.getAreaEndOffset(n)) - lastOffset;
                final CharSegment text = documentModel.getText(lastOffset, n9);
                final CharRun charRun = (CharRun) next;
                final int styleFlags = charRun.styleFlags;
                final CharFormat attrs = charRun.getAttrs();
                final float spacingBefore = attrs.spacingBefore;
                final CompositeFontMetrics font = charRun.getFont();
                final CompositeFont fontSet = charRun.getFontSet();
                final boolean visible = charRun.isVisible();
                final char[] charArray = attributeStyleManager.getCircle(parent2).toCharArray();
                final float measureChars = font.measureChars(charArray, 0, charArray.length, attrs, true, styleFlags);
                final float measureChars2 = TextFontCache.getFontSetInfo(fontSet).measureChars(text.getArray(), text.getBeginIndex(), text.getEndIndex() - text.getBeginIndex(), attrs, visible, styleFlags);
                attrs.spacingBefore = n2;
                final float measureChars3 = font.measureChars(charArray, 0, charArray.length, attrs, true, styleFlags);
                final float measureChars4 = TextFontCache.getFontSetInfo(fontSet).measureChars(text.getArray(), text.getBeginIndex(), text.getEndIndex() - text.getBeginIndex(), attrs, visible, styleFlags);
                if (measureChars2 > measureChars && measureChars4 < measureChars3) {
                    final long measureRangeWords3 = measureRangeWords(documentModel, next, lastOffset, n9);
                    n4 -= getHighWord(measureRangeWords3);
                    n3 += charArray.length - getLowWord(measureRangeWords3);
                    attrs.spacingBefore = 0.0f;
                    TextJustifier.extraWidth = font.measureChars(charArray, 0, charArray.length, attrs, true, styleFlags) - TextFontCache.getFontSetInfo(fontSet).measureChars(text.getArray(), text.getBeginIndex(), text.getEndIndex() - text.getBeginIndex(), attrs, visible, styleFlags) + TextJustifier.extraWidth;
                }
                else if (measureChars2 < measureChars && measureChars4 > measureChars3) {
                    final long measureRangeWords4 = measureRangeWords(documentModel, next, lastOffset, n9);
                    n4 += getHighWord(measureRangeWords4);
                    n3 += getLowWord(measureRangeWords4) - charArray.length;
                    attrs.spacingBefore = 0.0f;
                    final float circleWidth = font.measureChars(charArray, 0, charArray.length, attrs, true, styleFlags);
                    TextJustifier.extraWidth = TextFontCache.getFontSetInfo(fontSet).measureChars(text.getArray(), text.getBeginIndex(), text.getEndIndex() - text.getBeginIndex(), attrs, visible, styleFlags) - circleWidth + TextJustifier.extraWidth;
                }
                attrs.spacingBefore = spacingBefore;
            }
        }
        if (n3 <= 0 && n4 <= 0) {
            return 0L;
        }
        return packWords(n4, n3);
    }

    private static long measureRangeWords(final DocumentModel documentModel, final TextRun textRun, final long offset, final long length) {
        final CharSegment text = documentModel.getText(offset, length);
        long counts = 0L;
        if (text != null && text.getLength() > 0 && textRun instanceof StyledRun) {
            final int pageCount = textRun.getPageCount();
            int flags = 0;
            if (pageCount == 0) {
                flags = ((TextRun2)textRun).styleFlags;
            }
            else if (pageCount == 18) {
                flags = ((CharRun)textRun).styleFlags;
            }
            else if (pageCount == 13) {
                flags = ((RubyRun)textRun).fontSize;
            }
            counts = countJustifiableChars(documentModel, text.getArray(), text.getBeginIndex(), text.getEndIndex() - text.getBeginIndex(), (StyledRun)textRun, flags, text.offset - text.start);
        }
        return counts;
    }

    private static long countJustifiableChars(final DocumentModel documentModel, final char[] array, int index, final int count, final StyledRun styledRun, final int flags, final long textOffset) {
        long counts = 0L;
        if (array != null && array.length > 0) {
            int normalCount = 0;
            int wideCount = 0;
            final int min = Math.min(index + count, array.length);
            while (index < min) {
                final char c = array[index];
                char next;
                if (index == min - 1) {
                    next = '\0';
                }
                else {
                    next = array[index + 1];
                }
                if (styledRun.getPageCount() == 0 ? isWideChar(c, styledRun.isVisible(), flags) : isCompressibleChar(c, styledRun.isVisible(), flags)) {
                    ++wideCount;
                }
                else if (c == ' ') {
                    char previous;
                    if (index == 0) {
                        previous = '\0';
                    }
                    else {
                        previous = array[index - 1];
                    }
                    if (isSpaceBreakable(documentModel, styledRun, textOffset + index, previous, next)) {
                        ++wideCount;
                    }
                    else {
                        ++normalCount;
                    }
                }
                else {
                    ++normalCount;
                }
                ++index;
            }
            counts = (wideCount | 0L) << 32 | normalCount;
        }
        return counts;
    }

    private static StyledRun resolveJustifiedRun(final StyledRun styledRun, final DocumentModel documentModel) {
        if (styledRun.getPageCount() == 0) {
            final long lastOffset = styledRun.getLastOffset(documentModel);
            final CharSegment text = documentModel.getText(lastOffset, styledRun.getStartOffset2(documentModel) - lastOffset);
            final char[] array = text.getArray();
            final int beginIndex = text.getBeginIndex();
            final int length = text.getEndIndex() - text.getBeginIndex();
            if (isLineBreakChar(array[beginIndex + length - 1]) && length <= 1) {
                return (StyledRun) styledRun.getPrevious();
            }
        }
        return styledRun;
    }

    public static void drawHighlightBar(final Graphics graphics, final long start, final long end, final WpEditView wpEditView, final TextRun textRun, final float offsetX, final float offsetY, final float scale) {
        if (textRun.getLayout() != null) {
            TextRun lastChild;
            for (lastChild = textRun.getLastChild(); lastChild != null && lastChild.getPageCount() != 3 && lastChild.getPageCount() != 28; lastChild = lastChild.getLastChild()) {}
            if (lastChild != null) {
                final byte format = (byte)lastChild.getFormat();
                if (format != 0 && format != 1) {
                    final TextRun lastChild2 = lastChild.getLastChild();
                    if (lastChild2 != null && lastChild2.getPageCount() == 28 && textRun instanceof ParagraphBlock) {
                        final ParagraphBlock paragraphBlock = (ParagraphBlock)textRun;
                        final float barOffset = paragraphBlock.getDescent3() >= paragraphBlock.getBoundsHeight() ? -1.0f : -3.0f;
                        final float x = textRun.getX();
                        final float y = textRun.getY();
                        final Color c = graphics.getColor();
                        graphics.setColor(Color.cyan);
                        graphics.fillRect((int)((x + offsetX) * scale), (int)(barOffset + (y + offsetY + textRun.getBoundsHeight()) * scale), (int)(textRun.getBoundsWidth() * scale), 3);
                        graphics.setColor(c);
                    }
                }
            }
        }
    }

    private static void scaleObject(final DocumentModel documentModel, final RubyRun rubyRun, final float maxWidth) {
        final float pinyinWidth = rubyRun.getPinyinWidth();
        if (pinyinWidth > maxWidth) {
            rubyRun.getPinyinAttrs().alpha = maxWidth / pinyinWidth;
            rubyRun.measure(documentModel);
        }
    }

    private static void distributeSpacing(final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes, final ParagraphBlock paragraphBlock, final StyledRun styledRun, final boolean b, final int n, final DocumentModel documentModel, final float n2, final long n3, final TextRun textRun, final TextFragment textFragment) {
        float fullWidth = 0.0f;
        float widthNoSpacing = 0.0f;
        float widthNoScale = 0.0f;
        int wideCount = 0;
        int normalCount = 0;
        final float measureRunWidth = measureRunWidth(documentModel, styledRun, paragraphBlock, true, true, true, true);
        final float measureRunWidth2 = measureRunWidth(documentModel, styledRun, paragraphBlock, true, false, true, false);
        final float measureRunWidth3 = measureRunWidth(documentModel, styledRun, paragraphBlock, false, false, false, false);
        final StyledRun resolveJustifiedRun = resolveJustifiedRun(styledRun, documentModel);
        final boolean sectionBreak = isSectionBreak(textRun);
        int runCount = 0;
        boolean reachedLast = false;
        float runExtent = 0.0f;
        TextRun current;
        if (sectionBreak) {
            current = textRun.getNext();
        }
        else {
            current = textRun;
        }
        for (; current != null && current.getLastOffset(documentModel) < n3; current = current.getNext()) {
            if (!reachedLast) {
                final StyledRun styledRun2 = (StyledRun)current;
                runExtent += n == 2 ? current.getBoundsWidth() : current.getBoundsHeight();
                fullWidth += measureLineWidth(documentModel, styledRun2, paragraphBlock, true, true, true, true);
                widthNoSpacing += measureLineWidth(documentModel, styledRun2, paragraphBlock, true, false, true, false);
                widthNoScale += measureLineWidth(documentModel, styledRun2, paragraphBlock, true, false, false, false);
                reachedLast = current == resolveJustifiedRun;
                final int[] countSpaces = countSpaces(documentModel, styledRun2, layoutContext, reachedLast, b);
                if (countSpaces != null && countSpaces.length >= 2) {
                    wideCount = countSpaces[0] + wideCount;
                    normalCount += countSpaces[1];
                }
            }
            ++runCount;
        }
        if (runCount <= 0 || wideCount + normalCount <= 0) {
            return;
        }
        final float[] computeSpacingFactors = computeSpacingFactors(documentModel, textRun, n3, widthNoSpacing, widthNoScale, wideCount, normalCount, n2 - (runExtent - fullWidth), measureRunWidth, measureRunWidth2, measureRunWidth3);
        final boolean scaleChars = computeSpacingFactors[0] == 1.0f;
        final boolean resetScale = computeSpacingFactors[3] == 1.0f;
        final float factor = computeSpacingFactors[1];
        final AttrStyleManager attributeStyleManager = documentModel.getAttributeStyleManager();
        final float[] array = new float[runCount];
        boolean b2 = false;
        int n30 = 0;
        TextRun textRun4 = sectionBreak ? textRun.getNext() : textRun;
        while (textRun4 != null && textRun4.getLastOffset(documentModel) < n3) {
            final StyledRun styledRun3 = (StyledRun)textRun4;
            if (resolveJustifiedRun == styledRun3) {
                b2 = true;
            }
            if (b2) {
                copyPreviousStyle(styledRun3);
            }
            array[n30] = measureLineWidth(documentModel, styledRun3, paragraphBlock, true, true, true, true);
            textRun4 = textRun4.getNext();
            ++n30;
        }
        float n31;
        TextRun start = textRun;
        if (n == 2) {
            if (sectionBreak) {
                n31 = start.getX() + start.getBoundsWidth();
                start = start.getNext();
            }
            else {
                n31 = start.getX();
            }
        }
        else if (sectionBreak) {
            n31 = start.getY() + start.getBoundsHeight();
            start = start.getNext();
        }
        else {
            n31 = start.getY();
        }
        int n32 = 0;
        boolean b3 = false;
        for (TextRun textRun5 = start; textRun5 != null && textRun5.getLastOffset(documentModel) < n3; textRun5 = textRun5.getNext()) {
            final StyledRun styledRun4 = (StyledRun)textRun5;
            final DocElement parent2 = textRun5.getParent2();
            final CharFormat charFormat = styledRun4.getAttrs();
            final float n34 = array[n32];
            ++n32;
            if (resolveJustifiedRun == styledRun4) {
                b3 = true;
            }
            charFormat.enabled = false;
            if (scaleChars && factor != 0.0f) {
                charFormat.alpha = factor;
                if (!attributeStyleManager.isUnitedChar(parent2)) {
                    charFormat.spacingBefore = 0.0f;
                }
            }
            else {
                charFormat.spacingBefore = factor;
                if (resetScale) {
                    charFormat.alpha = 1.0f;
                }
            }
            if (b3 && isTextOrFieldRun(styledRun4)) {
                charFormat.spacingBefore = 0.0f;
            }
            final float measureLineWidth = measureLineWidth(documentModel, styledRun4, paragraphBlock, true, false, true, true);
            final int pageCount = styledRun4.getPageCount();
            if (pageCount == 13) {
                scaleObject(documentModel, (RubyRun)styledRun4, measureLineWidth);
            }
            else if (pageCount == 18) {
                ((CharRun)styledRun4).adjustWidth(documentModel);
            }
            float n36;
            if (n != 1 && n != 0) {
                n36 = styledRun4.getBoundsWidth() + measureLineWidth - n34;
                styledRun4.setStartX(n31);
                styledRun4.setTop(n36);
            }
            else {
                n36 = styledRun4.getBoundsHeight() + measureLineWidth - n34;
                styledRun4.setLeft(n31);
                styledRun4.setBoundsHeight(n36);
            }
            n31 = n36 + n31;
        }
    }

    public static void justifyLine(final LayoutContext layoutContext, final LayoutParams layoutParams, final RunAttributes runAttributes, final ParagraphBlock paragraphBlock, final StyledRun styledRun, final boolean b, final int n, final DocumentModel documentModel, final float n2, final TextFragment textFragment) {
        if (styledRun == null) {
            return;
        }
        if (n2 <= 0.0f) {
            return;
        }
        final long startOffset2 = paragraphBlock.getStartOffset2(documentModel);
        final TextRun runAt = paragraphBlock.getRunAt(paragraphBlock.getLastOffset(documentModel));
        if (runAt == null) {
            return;
        }
        distributeSpacing(layoutContext, layoutParams, runAttributes, paragraphBlock, styledRun, b, n, documentModel, n2, startOffset2, runAt, textFragment);
    }

    private static boolean isLineBreakChar(final char c) {
        return c == '\u000f' || c == '\f' || c == '\n' || c == '\u000b' || c == '\r' || c == '\u000e' || c == '\u0002' || c == '\u0002' || c == '\b' || c == '\t';
    }

    private static boolean isCompressibleChar(final char c, final boolean compact, final int flags) {
        final int charClass = FontFallback.computeCharClass(c, compact, flags) & 0xF0000000;
        return charClass == 1610612736 || charClass == 536870912;
    }

    private static boolean isRectContained(final float x, final float y, final float width, final float height, final float otherX, final float otherY, final float otherWidth, final float otherHeight) {
        boolean contained = false;
        if (!(width < 0.0f) && !(height < 0.0f) && !(otherWidth < 0.0f) && !(otherHeight < 0.0f) && !(otherX < x) && !(otherY < y)) {
            final float right = width + x;
            final float otherRight = otherWidth + otherX;
            if (otherRight <= otherX ? !(right >= x) && !(otherRight > right) : !(right >= x) || !(otherRight > right)) {
                final float bottom = height + y;
                final float otherBottom = otherHeight + otherY;
                if (otherBottom <= otherY ? !(bottom >= y) && !(otherBottom > bottom) : !(bottom >= y) || !(otherBottom > bottom)) {
                    contained = true;
                }
            }
        }
        return contained;
    }

    /*
     * The ClipHandler these two take is a table cell (ParagraphLayout2; PolygonTextWrap casts a run
     * of type 28 to it and ParagraphLayout4.buildSegments walks its edges): its view, its layout
     * container (a text box, type 17, when the table stands in one), and the first piece of the
     * cell, which keeps the cell's content list. Reading to review: getParentClip as that first
     * piece (getOwnerCell).
     */
    public static boolean isCaretInEditableArea(final ParagraphLayout2 clipHandler) {
        boolean b = false;
        if (clipHandler == null) {
            return false;
        }
        final WpEditView wpEditView = (WpEditView)clipHandler.getView();
        if (wpEditView == null || clipHandler == null) {
            return false;
        }
        final EditorState caret = wpEditView.getCaret();
        final ShapeObject[] selectedObjects = wpEditView.getMediator().getSelectedObjects();
        if ((wpEditView.getTextObject() == null && selectedObjects != null && selectedObjects[0].getContent() instanceof ShapeTextObject) || !wpEditView.isEditable()) {
            return b;
        }
        final LayoutContainer layout = clipHandler.getLayout();
        if (layout != null && layout.getPageCount() == 17 && !((FlowLayoutBlock)layout).isRotationLocked()) {
            return b;
        }
        b = isCaretValid(clipHandler, caret.isEmpty(), caret.getOffset());
        return b;
    }

    public static boolean isCaretValid(final ParagraphLayout2 clipHandler, final boolean emptyCaret, long offset) {
        boolean valid = true;
        boolean result = false;
        if (clipHandler != null) {
            if (emptyCaret) {
                offset -= 1L;
            }
            final ParagraphLayout2 parentClip = clipHandler.getOwnerCell();
            if (parentClip != null && parentClip.hasContent() && offset >= parentClip.getModelStart(null) && offset < parentClip.getModelEnd(null)) {
                if (parentClip.getChildList() != null) {
                    final ElementList history = parentClip.getChildList();
                    final int indexOfPos = history.indexAt(offset, parentClip.getDocument());
                    TextRun node;
                    if (indexOfPos == -1 || (node = history.getNode(indexOfPos)) == null || node.getPageCount() == 4) {
                        valid = false;
                    }
                    result = valid;
                }
                else {
                    result = true;
                }
            }
        }
        return result;
    }

    private static boolean isSpaceBreakable(final DocumentModel documentModel, final StyledRun run, final long offset, final char previous, final char next) {
        final String normalFamily = run.getFont().normalMetrics.fontFamily;
        TextRun textRun;
        for (textRun = run; textRun != null && textRun.getPageCount() != 1; textRun = textRun.getLastChild()) {}
        final ParagraphBlock paragraphBlock = (ParagraphBlock)((textRun != null) ? textRun : null);
        boolean specialPair = false;
        if (paragraphBlock != null) {
            specialPair = paragraphBlock.isSpecialPair(previous, next, (int)(offset - paragraphBlock.getLastOffset(documentModel) + paragraphBlock.getIndent()), normalFamily);
        }
        return specialPair;
    }

    private static boolean isTextOrFieldRun(final StyledRun styledRun) {
        return styledRun.getPageCount() == 0 || styledRun.getPageCount() == 13;
    }

    private static boolean isSpecialRun(final StyledRun styledRun, final DocElement docElement, final AttrStyleManager attrStyleManager) {
        boolean special = false;
        if (styledRun != null) {
            if (styledRun.getPageCount() == 18 || docElement != null && attrStyleManager.isField(docElement) || attrStyleManager.isField(styledRun.getParent2())) {
                special = true;
            }
        }
        else if (docElement != null && (attrStyleManager.isUnitedChar(docElement) || attrStyleManager.isField(docElement) || attrStyleManager.getCircledCharStyle(docElement) > 0)) {
            special = true;
        }
        return special;
    }

    private static boolean isSectionBreak(final TextRun textRun) {
        return textRun.getPageCount() == 9;
    }

    public static boolean intersectsAnyRect(FloatSpan floatSpan, final float x, final float y, final float width, final float height) {
        while (floatSpan != null) {
            if (isRectContained(floatSpan.x, floatSpan.y, floatSpan.width, floatSpan.height, x, y, width, height)) {
                return true;
            }
            floatSpan = floatSpan.next;
        }
        return false;
    }

    public static boolean isAutoshapeInText(final AttrStyleManager attrStyleManager, final DocElement docElement, final DocumentModel documentModel) {
        final int autoshape = attrStyleManager.getAutoshape(docElement.getAttributes());
        return autoshape >= 0 && WPShapeUtil.isObjectInText(documentModel, autoshape);
    }

    private static float[] computeSpacingFactors(final DocumentModel documentModel, final TextRun textRun, final long n, final float n2, float n3, final int n4, final int n5, final float n6, final float n7, final float n8, final float n9) {
        float scaleMode = 0.0f;
        float factor = 0.0f;
        float remainder = 0.0f;
        float available = UnitUtil.fromPixelsUnit(n6);
        float measured = UnitUtil.fromPixelsUnit(n2);
        final float minimumWidth = UnitUtil.fromPixelsUnit(n9);
        float shrinkSpacing;
        if (available <= measured) {
            n3 = UnitUtil.fromPixelsUnit(n3);
            if (!(available <= n3)) {
                scaleMode = 0.0f;
                shrinkSpacing = 1.0f;
            }
            else {
                scaleMode = 1.0f;
                factor = available / n3;
                if (factor < 0.15) {
                    factor = 0.15f;
                    available = n3 * 0.15f;
                    scaleMode = 1.0f;
                    shrinkSpacing = 0.0f;
                }
                else {
                    shrinkSpacing = 0.0f;
                }
            }
        }
        else {
            shrinkSpacing = 0.0f;
        }
        if (scaleMode != 1.0f) {
            // wide chars count twice
            int count = n4 * 2 + n5;
            float spacing;
            if (shrinkSpacing != 1.0f) {
                spacing = (available - measured) / count;
            }
            else {
                spacing = (available - n3 - minimumWidth) / count;
                measured = n3;
            }
            synchronized (TextJustifier.class) {
                final long layoutCircledChars = layoutCircledChars(documentModel, textRun, n, spacing);
                if (layoutCircledChars != 0L) {
                    measured += UnitUtil.fromPixelsUnit(getExtraWidth());
                    count = (getHighWord(layoutCircledChars) + n4) * 2 + (getLowWord(layoutCircledChars) + n5);
                    spacing = (available - measured) / count;
                }
            }
            final float roundToTenth = roundToTenth(spacing);
            final float roundToTenth2 = roundToTenth(available - (count * roundToTenth + measured));
            factor = UnitUtil.toPixelsFloat(roundToTenth);
            remainder = UnitUtil.toPixelsFloat(roundToTenth2);
        }
        return new float[] { scaleMode, factor, remainder, shrinkSpacing };
    }

    private static int[] countSpaces(final DocumentModel documentModel, final StyledRun styledRun, final LayoutContext layoutContext, final boolean b, final boolean b2) {
        long lastOffset = styledRun.getLastOffset(documentModel);
        long startOffset2 = styledRun.getStartOffset2(documentModel);
        final AttrStyleManager attributeStyleManager = documentModel.getAttributeStyleManager();
        final DocElement parent2 = styledRun.getParent2();
        final DocElement paragraph = documentModel.getParagraph(lastOffset);
        final int pageCount = styledRun.getPageCount();
        int n3;
        if (pageCount == 0) {
            n3 = ((TextRun2)styledRun).styleFlags;
        }
        else {
            if (pageCount == 15) {
                return null;
            }
            if (pageCount == 18) {
                if (attributeStyleManager.getCircledCharStyle(parent2) > 0) {
                    final CharRun charRun = (CharRun)styledRun;
                    final CompositeFontMetrics fontMetrics = styledRun.getFont();
                    final CharFormat charFormat = styledRun.getAttrs();
                    final boolean visible = styledRun.isVisible();
                    final char[] charArray = attributeStyleManager.getCircle(parent2).toCharArray();
                    final float circleWidth = fontMetrics.measureChars(charArray, 0, charArray.length, charFormat, true, 0);
                    final CharSegment text = documentModel.getText(lastOffset, startOffset2 - lastOffset);
                    if (circleWidth > TextFontCache.getFontSetInfo(charRun.getFontSet()).measureChars(text.getArray(), text.getBeginIndex(), text.getEndIndex() - text.getBeginIndex(), charFormat, visible, 0)) {
                        return new int[] { 0, 0 + charArray.length };
                    }
                }
                else {
                    final long[] unitedSplitPoint = findUnitedSplitPoint(documentModel, styledRun, lastOffset, startOffset2, layoutContext, parent2, paragraph);
                    if (unitedSplitPoint != null && unitedSplitPoint.length >= 2) {
                        lastOffset = unitedSplitPoint[0];
                        startOffset2 = unitedSplitPoint[1] + lastOffset;
                    }
                }
            }
            n3 = 0;
        }
        final CharSegment text2 = documentModel.getText(lastOffset, startOffset2 - lastOffset);
        final long countJustifiableChars = countJustifiableChars(documentModel, text2.getArray(), text2.getBeginIndex(), text2.getEndIndex() - text2.getBeginIndex(), styledRun, n3, text2.offset - text2.start);
        int n4;
        boolean b3;
        if (pageCount == 0 && b && endsWithBreakChar(styledRun, documentModel)) {
            n4 = -1;
            b3 = true;
        }
        else {
            b3 = false;
            n4 = 0;
        }
        int n5;
        if (countJustifiableChars != 0L) {
            n5 = 0 + getHighWord(countJustifiableChars);
            n4 += getLowWord(countJustifiableChars);
        }
        else {
            n5 = 0;
        }
        if (n5 + n4 >= 1 && b && !b2) {
            final long n7 = (b3 ? startOffset2 - 1L : startOffset2) - 1L;
            final CharSegment text3 = documentModel.getText(n7, 1L);
            if (text3 != null && !isSpecialRun(styledRun, documentModel.getLeaf(n7), attributeStyleManager)) {
                final char first = text3.first();
                if (styledRun.getPageCount() == 0 ? isWideChar(first, styledRun.isVisible(), n3) : isCompressibleChar(first, styledRun.isVisible(), n3)) {
                    --n5;
                }
                else if (first == ' ') {
                    final char[] array = text2.getArray();
                    final int lastIndex = text2.getBeginIndex() + (text2.getEndIndex() - text2.getBeginIndex()) - 1;
                    int n8;
                    if (b3) {
                        n8 = lastIndex - 1;
                    }
                    else {
                        n8 = lastIndex;
                    }
                    char c;
                    if (n8 - 1 < 0) {
                        c = '\0';
                    }
                    else {
                        c = array[n8 - 1];
                    }
                    char c2;
                    if (n8 < lastIndex) {
                        c2 = array[n8 + 1];
                    }
                    else {
                        c2 = '\0';
                    }
                    if (isSpaceBreakable(documentModel, styledRun, text2.offset - text2.start + n8, c, c2)) {
                        --n5;
                    }
                    else {
                        --n4;
                    }
                }
                else {
                    --n4;
                }
            }
        }
        if (n4 <= 0 && n5 <= 0) {
            return null;
        }
        return new int[] { n5, n4 };
    }

    private static long[] findSplitPoint(final DocumentModel documentModel, final StyledRun styledRun, final long n, final long n2, final DocElement docElement, final float n3) {
        int n4 = 0;
        final int n5 = (int)(n2 - n);
        final CharSegment text = documentModel.getText(n, n5);
        final int unitedCharAboveLength = (int)documentModel.getAttributeStyleManager().getUnitedCharAboveLength(docElement);
        int n6 = 0;
        resolveLength: {
            if (unitedCharAboveLength < 0) {
                if (n5 <= 2) {
                    n6 = 1;
                    break resolveLength;
                }
                if (n5 > 2) {
                    n6 = 2;
                    break resolveLength;
                }
            }
            n6 = unitedCharAboveLength;
        }
        final int n7 = n5 - n6;
        final CompositeFontMetrics fontMetrics = styledRun.getFont();
        final CharFormat charFormat = styledRun.getAttrs();
        final boolean visible = styledRun.isVisible();
        int styleFlags = n4;
        if (styledRun instanceof CharRun) {
            styleFlags = ((CharRun)styledRun).styleFlags;
        }
        final float measureChars = fontMetrics.measureChars(text.getArray(), text.getBeginIndex(), n6, charFormat, visible, styleFlags);
        float measureChars2;
        if (n7 > 0) {
            measureChars2 = fontMetrics.measureChars(text.getArray(), text.getBeginIndex() + n6, n7, charFormat, visible, styleFlags);
        }
        else {
            measureChars2 = 0.0f;
        }
        final float spacingBefore = charFormat.spacingBefore;
        charFormat.spacingBefore = n3;
        final float measureChars3 = fontMetrics.measureChars(text.getArray(), text.getBeginIndex(), n6, charFormat, visible, styleFlags);
        float measureChars4;
        if (n7 > 0) {
            measureChars4 = fontMetrics.measureChars(text.getArray(), text.getBeginIndex() + n6, n7, charFormat, visible, styleFlags);
        }
        else {
            measureChars4 = 0.0f;
        }
        charFormat.spacingBefore = spacingBefore;
        long[] array;
        if (measureChars >= measureChars2 && measureChars3 >= measureChars4) {
            array = null;
        }
        else if (measureChars < measureChars2 && measureChars3 < measureChars4) {
            array = null;
        }
        else {
            int n8 = -1;
            int n9 = 0;
            if (measureChars3 >= measureChars4 && measureChars3 > 0.0f) {
                n8 = text.getBeginIndex();
                n9 = n6;
            }
            else if (measureChars4 > 0.0f) {
                n8 = text.getBeginIndex() + n6;
                n9 = n7;
            }
            else {
                n9 = n5;
            }
            if (n8 != -1) {
                array = new long[] { text.offset + n8 - text.start, n9 };
            }
            else {
                array = null;
            }
        }
        return array;
    }

    private static long[] findUnitedSplitPoint(final DocumentModel documentModel, final StyledRun styledRun, final long n, final long n2, final LayoutContext layoutContext, final DocElement docElement, final DocElement docNode) {
        final int n3 = (int)(n2 - n);
        final CharSegment text = documentModel.getText(n, n3);
        final AttrStyleManager attributeStyleManager = documentModel.getAttributeStyleManager();
        final CompositeFontMetrics fontMetrics = styledRun.getFont();
        final CharFormat charFormat = styledRun.getAttrs();
        final boolean visible = styledRun.isVisible();
        int styleFlags = 0;
        if (styledRun instanceof CharRun) {
            styleFlags = ((CharRun)styledRun).styleFlags;
        }
        final boolean unitedChar = attributeStyleManager.isUnitedChar(docElement);
        if (attributeStyleManager.getCircledCharStyle(docElement) > 0) {
            attributeStyleManager.getCircle(docElement).toCharArray();
        }
        else if (unitedChar) {
            int n4 = (int)attributeStyleManager.getUnitedCharAboveLength(docElement);
            if (n4 < 0) {
                if (n3 <= 2) {
                    n4 = 1;
                }
                else if (n3 > 2) {
                    n4 = 2;
                }
            }
            final int n5 = n3 - n4;
            final float measureChars = fontMetrics.measureChars(text.getArray(), text.getBeginIndex(), n4, charFormat, visible, styleFlags);
            float measureChars2;
            if (n5 > 0) {
                measureChars2 = fontMetrics.measureChars(text.getArray(), text.getBeginIndex() + n4, n5, charFormat, visible, styleFlags);
            }
            else {
                measureChars2 = 0.0f;
            }
            int beginIndex;
            if (measureChars >= measureChars2 && measureChars > 0.0f) {
                beginIndex = text.getBeginIndex();
            }
            else if (measureChars2 > 0.0f) {
                beginIndex = text.getBeginIndex() + n4;
                n4 = n5;
            }
            else {
                beginIndex = -1;
                n4 = n3;
            }
            if (beginIndex != -1) {
                return new long[] { text.offset + beginIndex - text.start, n4 };
            }
        }
        return null;
    }

    private static float measureLineWidth(final DocumentModel documentModel, final StyledRun styledRun, final ParagraphBlock paragraphBlock, final boolean b, final boolean b2, final boolean b3, final boolean b4) {
        final CharFormat charFormat = styledRun.getAttrs();
        final float alpha = charFormat.alpha;
        final float spacingBefore = charFormat.spacingBefore;
        final byte script = charFormat.script;
        final byte rightIndent = charFormat.rightIndent;
        final CompositeFontMetrics fontMetrics = styledRun.getFont();
        float n = 0.0f;
        final long lastOffset = styledRun.getLastOffset(documentModel);
        final long startOffset2 = styledRun.getStartOffset2(documentModel);
        final boolean visible = styledRun.isVisible();
        if (!b) {
            if (charFormat.hidden) {
                return n;
            }
            charFormat.script = 0;
            charFormat.rightIndent = 0;
        }
        if (!b3) {
            charFormat.alpha = 1.0f;
        }
        if (!b4) {
            charFormat.spacingBefore = 0.0f;
        }
        final int pageCount = styledRun.getPageCount();
        if (pageCount == 0) {
            final int styleFlags = ((TextRun2)styledRun).styleFlags;
            final CharSegment text = documentModel.getText(lastOffset, startOffset2 - lastOffset);
            final float measureCharFlags = fontMetrics.normalMetrics.measureCharFlags(' ', charFormat, visible, styleFlags);
            final float measureMaxAdvance = fontMetrics.asianMetrics.getMaxAdvanceFor(charFormat);
            final char[] array = text.getArray();
            int n2 = text.getBeginIndex();
            final int n3 = text.getEndIndex() - text.getBeginIndex() + n2 - 1;
            int n6 = 0;
            while (n2 <= n3) {
                final char c = array[n2];
                final boolean last = n2 == n3;
                final char c2 = last ? '\0' : array[n2 + 1];
                if (c == ' ') {
                    char c4;
                    if (n2 == 0) {
                        c4 = '\0';
                    }
                    else {
                        c4 = array[n2 - 1];
                    }
                    if (paragraphBlock != null && paragraphBlock.isSpecialPair(c4, c2, (int)(styledRun.getLastOffset(documentModel) - paragraphBlock.getLastOffset(documentModel) + n6 + paragraphBlock.getIndent()), fontMetrics.normalMetrics.fontFamily)) {
                        n += measureMaxAdvance;
                    }
                    else {
                        n += measureCharFlags;
                    }
                }
                else if (isLineBreakChar(c) && last && styledRun == paragraphBlock.duplicate()) {
                    // the paragraph's closing break char takes no width
                    --n6;
                }
                else {
                    n += fontMetrics.measureCharResolved(c, charFormat, visible, styleFlags);
                }
                ++n2;
                ++n6;
            }
        }
        else if (pageCount == 18) {
            final CharRun charRun = (CharRun)styledRun;
            final int styleFlags2 = charRun.styleFlags;
            n = measureSpecialCharWidth(documentModel, lastOffset, startOffset2, styledRun.getParent2(), fontMetrics, charFormat, visible, styleFlags2, charRun.getFontSet());
        }
        else if (pageCount == 13) {
            final RubyRun rubyRun = (RubyRun)styledRun;
            final int fontSize = rubyRun.fontSize;
            final CharSegment text2 = documentModel.getText(lastOffset, startOffset2 - lastOffset);
            n = fontMetrics.measureChars(text2.getArray(), text2.getBeginIndex(), text2.getEndIndex() - text2.getBeginIndex(), charFormat, visible, fontSize);
            if (b3 && b4 && b2) {
                final float pinyinWidth = rubyRun.getPinyinWidth();
                n = Math.max(pinyinWidth >= n ? pinyinWidth : n, 1.0f);
            }
        }
        else if (pageCount != 22 && pageCount != 21) {
            n = 0.0f;
        }
        charFormat.script = script;
        charFormat.rightIndent = rightIndent;
        charFormat.alpha = alpha;
        charFormat.spacingBefore = spacingBefore;
        return n;
    }

    // lower 32 bits of a packed pair
    private static int getLowWord(final long n) {
        return (int)(n << 32 >> 32);
    }

    private static void copyPreviousStyle(final StyledRun styledRun) {
        if (styledRun.getPageCount() != 0) {
            return;
        }
        final StyledRun styledRun2 = (StyledRun)styledRun.getPrevious();
        if (styledRun2 == null || styledRun2.getAttrs() != styledRun.getAttrs()) {
            return;
        }
        final CharFormat charFormat = styledRun2.getAttrs();
        if (charFormat == null) {
            return;
        }
        ((TextRun2)styledRun).setStyle(styledRun.getColor(), (CharFormat)charFormat.clone(), styledRun.getFont());
    }

    private static boolean isWideChar(final char c, final boolean compact, final int flags) {
        return FontFallback.isAsianChar(c, compact, flags);
    }

    private static boolean endsWithBreakChar(final StyledRun styledRun, final DocumentModel documentModel) {
        boolean endsWithBreak = false;
        if (styledRun.getPageCount() != 13 && styledRun.getPageCount() == 0) {
            final CharSegment text = documentModel.getText(styledRun.getLastOffset(documentModel), styledRun.getStartOffset2(documentModel) - styledRun.getLastOffset(documentModel));
            final int lastIndex = text.getBeginIndex() + (text.getEndIndex() - text.getBeginIndex()) - 1;
            endsWithBreak = isLineBreakChar(text.getArray()[lastIndex]);
        }
        return endsWithBreak;
    }
}
