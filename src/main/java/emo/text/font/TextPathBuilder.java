/*
 * Turns text into vector outlines, one Android Path per character, and offers related
 * word-processor helpers. buildGlyphPaths() puts the string into visual order and drops U+FFFF.
 * For each character it then picks a font: the given one, a symbol-area remapping or a fallback
 * family. That font goes through createPaint(), and the Paint supplies the character's outline.
 * applyFontFallback() runs a similar check on a text attribute set, replacing Asian or Latin font
 * names that cannot show the first character. The remaining methods find a shape in a section's
 * odd-page header and move a selection end so it does not split a united character.
 */
package emo.text.font;

import app.strings.CellFormatUtil;
import emo.pg.layout.ContentTypes;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.android.java.awt.Font;
import com.android.java.awt.geom.AffineTransform;

import emo.i18n.BidiUtils;
import emo.wp.layout.TextLayout;
import emo.wp.layout.ContainerNode;
import emo.wp.action.EditOps;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.BidiCacheStrategy;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.unit.UnitUtil;
import emo.ebeans.Theme;
import emo.sheet.AuxSheet;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlyphSource;

/**
 * 文本路径构建工具 — 负责将字体转换为Android Paint以及构建字符路径
 *
 */
public final class TextPathBuilder {

    /**
     * 将字体转换为Android Paint，用于文本路径构形。
     * 字体样式 1:粗体 2:斜体 3:粗斜体，其余按常规处理。
     */
    public static Paint createPaint(Font font) {
        Paint paint = new Paint();
        int style = font.getStyle();
        int androidStyle = Typeface.NORMAL;
        if (style == 1) {
            androidStyle = Typeface.BOLD;
        } else if (style == 2) {
            androidStyle = Typeface.ITALIC;
        } else if (style == 3) {
            androidStyle = Typeface.BOLD_ITALIC;
        }
        paint.setTypeface(Typeface.create(font.getFamily(), androidStyle));
        // The size is passed on unchanged, so the Paint uses the same unit as the Font's size.
        paint.setTextSize(font.getSize());
        return paint;
    }

    /**
     * 原字体为斜体时，取指定字族的非斜体字体并加错切变换来模拟斜体；
     * 否则直接返回原字体
     */
    private static Font deriveItalicFont(Font baseFont, String emulatedFontName,
            int style, float fontSize) {
        if (baseFont.isItalic()) {
            AffineTransform skewTransform = GeometryUtil.newTransform();
            // The x-shear stays 0 and the y-shear is 0.3, so each point moves vertically by 0.3
            // times its x coordinate.
            skewTransform.setToShear(0.0, 0.3);
            // Replaces the incoming style with bold or plain, dropping italic so that the skew
            // alone supplies the slant.
            style = baseFont.isBold() ? 1 : 0;
            Font emuFont = TextFontCache.getFontWithSize(emulatedFontName, style, fontSize);
            return TextFontCache.deriveDirFont(emuFont,
                    (byte) 0, skewTransform);
        }
        return baseFont;
    }

    /**
     * 查找光标所在节的奇数页页眉范围内的图形对象
     * @return 找不到时返回null
     */
    public static ShapeObject findHeaderForDocument(WpEditView view) {
        if (view == null) return null;
        DocumentModel doc = view.getDocument();
        if ((int[]) DocDoorsKit.getData(doc.getAuxSheet(), 77, 1) == null)
            return null;

        // Searches the section that contains the caret.
        long pos = view.getCaret().getOffset();
        return findHeaderAtPosition(view, doc, pos);
    }

    /**
     * 查找给定位置所在节的奇数页页眉范围内的图形对象
     * @return 找不到时返回null
     */
    public static ShapeObject findHeaderAtPosition(WpEditView view, DocumentModel doc, long pos) {
        DocElement header = MUtilities.getOddHeader(doc, doc.getSection(pos));  // 【奇数页页头】元素
        long from = header.getStartOffset(doc);
        long end = header.getEndOffset(doc);
        AuxSheet aux = doc.getAuxSheet();
        // getNodeAt gives the header's first paragraph node (a ParaLayout, not a LayoutUnit); its
        // owner is the header container (ContainerNode), whose collectIndices lists the aux-sheet
        // ids of the floating objects (level 49) it holds.
        emo.text.layout.TextRun joint = TextLayout.getNodeAt(view, from, false);
        if (joint == null) return null;
        final List<Integer> ids = new ArrayList<Integer>(10);
        ContainerNode owner = findOwnerContainer(joint);
        if (owner == null) return null;
        List<Integer> nodeIDs = owner.collectIndices(ids, joint);
        // Scans ids from last to first, so the last qualifying shape in the container's list wins.
        for (int i = nodeIDs.size() - 1; i >= 0; i--) {
            ShapeObject shape = (ShapeObject) DocDoorsKit.getData(aux, 49, nodeIDs.get(i));
            if (shape != null) {
                long nodeStart = doc.getPosition(shape.getCountP());
                // 图形必须在页头范围内
                if (nodeStart <= end && nodeStart >= from && shape.getCellValue() != null) {
                    // Both ends of the header range are inclusive, and a shape also needs a
                    // non-null cell value. Shapes whose mode byte is 6 are passed over, and the
                    // scan continues.
                    if (shape.getModeByteE() != 6) {
                        return shape;
                    }
                }
            }
        }
        return null;
    }

    /** The nearest container node (header or footer content) above the run, or null. */
    private static ContainerNode findOwnerContainer(emo.text.layout.TextRun run) {
        // Starts from the run's parent, so the run itself is never returned, and climbs until it
        // reaches the first ContainerNode or the root.
        for (emo.text.layout.TextRun r = run == null ? null : run.getParent(); r != null; r = r.getParent()) {
            if (r instanceof ContainerNode) {
                return (ContainerNode) r;
            }
        }
        return null;
    }

    /** 为true时applyFontFallback()直接跳过 */
    public static boolean disabled = false;

    /**
     * 字体回退替换
     *
     * 根据首字符检查亚洲字体或西文字体能否显示该字符，不能显示时替换为默认字体。
     */
    public static void applyFontFallback(DocumentModel doc, TextAttributes flatSet,
            String s) {
        // Only AttributeArraySet instances are changed, because every setter below needs that
        // type. Any other set, a null or empty string, or the disabled flag leaves the attributes
        // untouched.
        if (disabled || s == null || s.length() == 0 || flatSet == null
                || !(flatSet instanceof AttributeArraySet)) return;

        AttrStyleManager mgr = doc.getAttributeStyleManager();
        // Only the first character decides, so later characters of s are never checked against the
        // chosen fonts.
        char firstChar = s.charAt(0);
        int bi = mgr.getBoldItalicType(flatSet);

        if (FontFallback.isHighPriorityChar(firstChar, true)) {
            String asiaFont = mgr.getAsiaName(flatSet);
            // Private-use characters also set the far-east script flag to
            // FontFallback.fallbackEnabled and copy the Asian font name into the Latin slot.
            if (FontFallback.isPrivateUse(firstChar)) {
                mgr.setFarEastScript((AttributeArraySet) flatSet, FontFallback.fallbackEnabled);
                mgr.setLatinName((AttributeArraySet) flatSet, asiaFont);
            }
            // The display check uses the set's bold/italic type, and a failure switches the Asian
            // name to the first fallback family.
            if (!FontFileParseKit.canDisplay(asiaFont, bi, firstChar)) {
                mgr.setAsiaName((AttributeArraySet) flatSet, Theme.fontFallbackChain[0]);
            }
        } else {
            String latinFont = mgr.getLatinName(flatSet);
            // A symbol font is kept without a display check for characters up to 0xFF. For
            // example, 0x00E9 keeps it, while 0x0152 switches to the third fallback family.
            if (CellFormatUtil.isSymbolFont(latinFont)) {
                if (firstChar > 0xFF) {
                    mgr.setLatinName((AttributeArraySet) flatSet, Theme.fontFallbackChain[2]);
                }
            } else {
                if (!FontFileParseKit.canDisplay(latinFont, bi, firstChar)) {
                    mgr.setLatinName((AttributeArraySet) flatSet, Theme.fontFallbackChain[2]);
                }
            }
        }

        // Runs after the replacements above, so in presentations the complex-script name receives
        // the Latin name as it now stands.
        if (FontFallback.containsCharInPrefix(s, 0)) {
            if (ContentTypes.isPresentation(doc.getContentType())) {
                String latinName = mgr.getLatinName(flatSet);
                mgr.setComplexTextName((AttributeArraySet) flatSet, latinName);
            }
            else {
                mgr.setFarEastScript((AttributeArraySet) flatSet, FontFallback.fallbackEnabled);
            }
        }
    }

    /**
     * 调整选区终点：避免截断联合字符
     *
     * @return 调整后的range数组（与入参指向同一对象）
     */
    public static long[] adjustUnitedSelection(WpEditView view, long[] range) {
        if (range == null || range[0] == range[1]) return range;

        long end = range[1];
        DocumentModel doc = view.getDocument();
        AttrStyleManager mgr = doc.getAttributeStyleManager();
        // Only an end strictly inside a united-character leaf moves. With the leaf spanning 10 to
        // 14, the range {5, 12} becomes {5, 14} and {20, 12} becomes {20, 10}, while an end at
        // exactly 10 or 14 stays where it is. The caller's array is changed in place.
        if (mgr.isUnitedChar(doc.getLeaf(end)) &&
                end > doc.getLeafStartOffset(end) && end < doc.getLeafEndOffset(end)) {
            range[1] = range[0] < range[1] ? doc.getLeafEndOffset(end) :
                    doc.getLeafStartOffset(end);
        }
        return range;
    }

    /**
     * 核心路径构建方法 — 将文本转换为每个字符一条路径的 Path 数组
     *
     *
     * @param charArrayList 用于接收每条路径实际使用的字符
     */
    public static Path[] buildGlyphPaths(GlyphSource glyphSource, String inputString, Font font,
            boolean warpShift, ArrayList<char[]> charArrayList) {
        // Each call adds exactly one array to charArrayList, holding the characters actually
        // drawn, in the same order as the returned paths.
        char[] glyphChars = inputString.toCharArray();
        // 将逻辑顺序的字符重新排序为视觉顺序
        if (BidiUtils.requiresBidi(glyphChars)) {
            FontFallback.reorderChars(glyphChars, 0, glyphChars.length, 0);
            BidiUtils.changeLogicalToVisualText(glyphChars, BidiCacheStrategy.isMixed(glyphChars) ? 0 : -2, 0);
        }
        inputString = String.valueOf(glyphChars);
        // 过滤0xFFFF字符
        if (inputString.indexOf('\uFFFF') >= 0) {
            // Removal happens after reordering, so the paths and finalChars index the visual
            // string without U+FFFF and can be shorter than the input.
            inputString = inputString.replaceAll(String.valueOf('\uFFFF'), "");
            glyphChars = inputString.toCharArray();
        }

        int glyphCount = glyphChars.length;
        Path[] path2dArray = new Path[glyphCount];

        String fontFamily = font.getFamily();
        int fontStyle = font.getStyle();
        // The scaled size applies only to fonts fetched from TextFontCache, while the original
        // font keeps its own size.
        float fontSize = font.getSize() / UnitUtil.pixelScale;
        // A single buffer is reused, and at the end of each iteration it holds the drawn
        // character, which finalChars then records.
        char[] charArray = new char[1];

        char[] finalChars = new char[glyphCount];

        int hashcode = fontFamily.hashCode();
        for (int i = 0; i < glyphCount; i++) {
            char c;
            if (warpShift && FontFileParseKit.isCjkFont(fontFamily)) {
                c = FontFallback.toFullWidthQuote(glyphChars[i]);
            } else {
                c = glyphChars[i];
            }

            // 符号字体的0x21~0xFF字符映射到0xF000起的私用区
            if (CellFormatUtil.isSymbolFont(fontFamily)
                    && c > 0x20 && c <= 0xff) {
                // For example, '!' at 0x21 becomes 0xF021 and is drawn with the given font without
                // a display check. Space (0x20) and anything below it are not remapped.
                c = (char) (c + 0xf000);
                charArray[0] = c;
                path2dArray[i] = new Path();
                createPaint(font).getTextPath(charArray, 0, charArray.length, 0f, 0f, path2dArray[i]);
            } else {
                // 字体无法显示该字符时只保留低8位
                if (FontFallback.isPuaGlyph(c) && !FontFileParseKit.canDisplay(fontFamily, fontStyle, c)) {
                    // Keeps only the low 8 bits, so a value such as 0xF041 becomes 0x41.
                    c = (char) (c & 0xff);
                }

                charArray[0] = c;
                // hashCode为2046749032的字族不直接用原字体绘制
                if (hashcode != 2046749032 && FontFileParseKit.canDisplay(fontFamily, fontStyle, c)) {
                    Font emuFont = font;
                    // With warpShift, high-priority characters that are not bracket-like get
                    // emulated italic, but only when the font itself is italic.
                    if (warpShift && FontFallback.isHighPriorityChar(c, false) && !FontFallback.isBracketLike(c)) {
                        emuFont = deriveItalicFont(font, fontFamily, fontStyle, fontSize);
                    }
                    path2dArray[i] = new Path();
                    createPaint(emuFont).getTextPath(charArray, 0, charArray.length, 0f, 0f, path2dArray[i]);
                } else {
                    // 未找到指定字体，调用默认字体规则
                    Font defaultFont;
                    // The fallback choice tests the original glyphChars[i], while the outline is
                    // drawn for c, which may have been changed above.
                    if (FontFallback.isPrivateUse(glyphChars[i])) {
                        defaultFont = TextFontCache.getFontWithSize("EUDC", fontStyle,
                                fontSize);
                    } else if (FontFallback.isHighPriorityChar(glyphChars[i], false)) {
                        // Checks the first fallback family with plain style 0 but loads it in the
                        // requested style. If it cannot show the character, a fixed family is used
                        // instead.
                        if (FontFileParseKit.canDisplay(Theme.fontFallbackChain[0], 0, glyphChars[i])) {
                            defaultFont = TextFontCache.getFontWithSize(Theme.fontFallbackChain[0], fontStyle,
                                    fontSize);
                        } else {
                            defaultFont = TextFontCache.getFontWithSize("Dialog", fontStyle, fontSize);
                        }
                        if (warpShift && !FontFallback.isBracketLike(glyphChars[i])) {
                            defaultFont = deriveItalicFont(defaultFont, Theme.fontFallbackChain[0],
                                    fontStyle, fontSize);
                        }
                    } else {
                        if (hashcode == 2046749032) {
                            defaultFont = TextFontCache.getFontWithSize(fontFamily, fontStyle, fontSize);
                        } else if (FontFallback.isArabicChar(glyphChars[i])) {
                            defaultFont = TextFontCache.getFontWithSize("NORWEST Tuz", fontStyle, fontSize);
                        } else if (FontFallback.isCommonSymbol(glyphChars[i])) {
                            defaultFont = TextFontCache.getFontWithSize("Droid Sans", fontStyle, fontSize);
                        } else {
                            // Characters that match none of the cases above end up with the third
                            // fallback family.
                            defaultFont = TextFontCache.getFontWithSize(Theme.fontFallbackChain[2], fontStyle,
                                    fontSize);
                        }
                    }
                    path2dArray[i] = new Path();
                    // Every path is built with its origin at 0,0, so it carries no position or
                    // advance.
                    createPaint(defaultFont).getTextPath(charArray, 0, charArray.length, 0f, 0f, path2dArray[i]);
                }
            }
            finalChars[i] = charArray[0];
        }
        charArrayList.add(finalChars);
        return path2dArray;
    }
}
