package emo.text.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The tables GlyphMetrics keeps for the fonts it knows by name. None of these fonts is on this
 * machine, so the numbers are not the fonts' own: every table is MEASURED when this class loads,
 * from the font that draws in the named font's place (TextFontCache.getTypeface: the default
 * Typeface for every name but the Droid ones), with an android.graphics.Paint at text size 1000,
 * the base size GlyphMetrics sets. All values are in units of that size.
 * <p>
 * A *Metrics table is GlyphMetrics(int[])'s layout: ascent, descent, leading, then the slot
 * GlyphMetrics calls the line gap and TextFontMetrics, its only reader, takes as the maximum
 * advance (here the widest of the measured Basic Latin characters, as Paint gives no maximum
 * advance), then two extra values and the style flags. Nothing reads the extra values or the
 * style flags and nothing in the code says what they hold, so they are 0.
 * A *Widths table holds the widths of U+0020..U+007E (getCharWidth indexes it from the space), in
 * the style GlyphMetrics' weight names (0 regular, 1 bold, 2 alternate = italic, 3 bold
 * alternate); a *CjkWidths table those of the symbols getSymbolWidth indexes (degree, times,
 * divide); a *PunctWidths table those of U+2000..U+2236 (getCharWidth indexes it from U+2000).
 */
final class LabelSet {
	/** The text size of every measurement: GlyphMetrics' base size. */
	private static final float SIZE = 1000f;

	/** The symbols getSymbolWidth indexes, in its order. */
	private static final char[] SYMBOLS = { '\u00b0', '\u00d7', '\u00f7' };

	static final int[] simSunExtBMetrics = metrics("SimSun-ExtB");
	static final int[] simSunExtBWidths = asciiWidths("SimSun-ExtB", Typeface.NORMAL);
	static final int[] fzDaBiaoSongGbkMetrics = metrics("方正大标宋_GBK");
	static final int[] fzDaBiaoSongGbkWidths = asciiWidths("方正大标宋_GBK", Typeface.NORMAL);
	static final int[] fzDaBiaoSongJianTiMetrics = metrics("方正大标宋简体");
	static final int[] fzDaBiaoSongJianTiWidths = asciiWidths("方正大标宋简体", Typeface.NORMAL);
	static final int[] fzDaHeiGbkMetrics = metrics("方正大黑_GBK");
	static final int[] fzDaHeiGbkWidths = asciiWidths("方正大黑_GBK", Typeface.NORMAL);
	static final int[] fzDaHeiJianTiMetrics = metrics("方正大黑简体");
	static final int[] fzDaHeiJianTiWidths = asciiWidths("方正大黑简体", Typeface.NORMAL);
	static final int[] fzFangSongGbkMetrics = metrics("方正仿宋_GBK");
	static final int[] fzFangSongGbkWidths = asciiWidths("方正仿宋_GBK", Typeface.NORMAL);
	static final int[] fzFangSongJianTiMetrics = metrics("方正仿宋简体");
	static final int[] fzFangSongJianTiWidths = asciiWidths("方正仿宋简体", Typeface.NORMAL);
	static final int[] fzHeiTiGbkMetrics = metrics("方正黑体_GBK");
	static final int[] fzHeiTiGbkWidths = asciiWidths("方正黑体_GBK", Typeface.NORMAL);
	static final int[] fzHeiTiJianTiMetrics = metrics("方正黑体简体");
	static final int[] fzHeiTiJianTiWidths = asciiWidths("方正黑体简体", Typeface.NORMAL);
	static final int[] fzKaiTiGbkMetrics = metrics("方正楷体_GBK");
	static final int[] fzKaiTiGbkWidths = asciiWidths("方正楷体_GBK", Typeface.NORMAL);
	static final int[] fzKaiTiGb18030Metrics = metrics("方正楷体_GB18030");
	static final int[] fzKaiTiGb18030Widths = asciiWidths("方正楷体_GB18030", Typeface.NORMAL);
	static final int[] fzJingLeiJianTiMetrics = metrics("方正静蕾简体");
	static final int[] fzJingLeiJianTiWidths = asciiWidths("方正静蕾简体", Typeface.NORMAL);
	static final int[] fzKaiTiJianTiMetrics = metrics("方正楷体简体");
	static final int[] fzKaiTiJianTiWidths = asciiWidths("方正楷体简体", Typeface.NORMAL);
	static final int[] fzShuTiMetrics = metrics("方正舒体");
	static final int[] fzShuTiWidths = asciiWidths("方正舒体", Typeface.NORMAL);
	static final int[] fzShuTiCjkWidths = symbolWidths("方正舒体");
	static final int[] fzSongYiJianTiMetrics = metrics("方正宋一简体");
	static final int[] fzSongYiJianTiWidths = asciiWidths("方正宋一简体", Typeface.NORMAL);
	static final int[] fzXiaoBiaoSongGbkMetrics = metrics("方正小标宋_GBK");
	static final int[] fzXiaoBiaoSongGbkWidths = asciiWidths("方正小标宋_GBK", Typeface.NORMAL);
	static final int[] fzXiaoBiaoSongJianTiMetrics = metrics("方正小标宋简体");
	static final int[] fzXiaoBiaoSongJianTiWidths = asciiWidths("方正小标宋简体", Typeface.NORMAL);
	static final int[] fzYaoTiMetrics = metrics("方正姚体");
	static final int[] fzYaoTiWidths = asciiWidths("方正姚体", Typeface.NORMAL);
	static final int[] fzYaoTiCjkWidths = symbolWidths("方正姚体");
	static final int[] fangSongMetrics = metrics("仿宋");
	static final int[] fangSongWidths = asciiWidths("仿宋", Typeface.NORMAL);
	static final int[] fangSongGb2312Metrics = metrics("仿宋_GB2312");
	static final int[] fangSongGb2312Widths = asciiWidths("仿宋_GB2312", Typeface.NORMAL);
	static final int[] heiTiMetrics = metrics("黑体");
	static final int[] heiTiWidths = asciiWidths("黑体", Typeface.NORMAL);
	static final int[] huaWenCaiYunMetrics = metrics("华文彩云");
	static final int[] huaWenCaiYunWidths = asciiWidths("华文彩云", Typeface.NORMAL);
	static final int[] huaWenFangSongMetrics = metrics("华文仿宋");
	static final int[] huaWenFangSongWidths = asciiWidths("华文仿宋", Typeface.NORMAL);
	static final int[] huaWenKaiTiMetrics = metrics("华文楷体");
	static final int[] huaWenKaiTiWidths = asciiWidths("华文楷体", Typeface.NORMAL);
	static final int[] huaWenLiShuMetrics = metrics("华文隶书");
	static final int[] huaWenLiShuWidths = asciiWidths("华文隶书", Typeface.NORMAL);
	static final int[] huaWenSongTiMetrics = metrics("华文宋体");
	static final int[] huaWenSongTiWidths = asciiWidths("华文宋体", Typeface.NORMAL);
	static final int[] huaWenXiHeiMetrics = metrics("华文细黑");
	static final int[] huaWenXiHeiWidths = asciiWidths("华文细黑", Typeface.NORMAL);
	static final int[] huaWenXinWeiMetrics = metrics("华文新魏");
	static final int[] huaWenXinWeiWidths = asciiWidths("华文新魏", Typeface.NORMAL);
	static final int[] huaWenXingKaiMetrics = metrics("华文行楷");
	static final int[] huaWenXingKaiWidths = asciiWidths("华文行楷", Typeface.NORMAL);
	static final int[] huaWenZhongSongMetrics = metrics("华文中宋");
	static final int[] huaWenZhongSongWidths = asciiWidths("华文中宋", Typeface.NORMAL);
	static final int[] huaWenHuPoMetrics = metrics("华文琥珀");
	static final int[] huaWenHuPoWidths = asciiWidths("华文琥珀", Typeface.NORMAL);
	static final int[] kaiTiMetrics = metrics("楷体");
	static final int[] kaiTiWidths = asciiWidths("楷体", Typeface.NORMAL);
	static final int[] kaiTiGb2312Metrics = metrics("楷体_GB2312");
	static final int[] kaiTiGb2312Widths = asciiWidths("楷体_GB2312", Typeface.NORMAL);
	static final int[] liShuMetrics = metrics("隶书");
	static final int[] liShuWidths = asciiWidths("隶书", Typeface.NORMAL);
	static final int[] songTiMetrics = metrics("宋体");
	static final int[] songTiWidths = asciiWidths("宋体", Typeface.NORMAL);
	static final int[] songTiPuaMetrics = metrics("宋体-PUA");
	static final int[] songTiPuaWidths = asciiWidths("宋体-PUA", Typeface.NORMAL);
	static final int[] songTiFzSupersetMetrics = metrics("宋体-方正超大字符集");
	static final int[] songTiFzSupersetWidths = asciiWidths("宋体-方正超大字符集", Typeface.NORMAL);
	static final int[] yaHeiMetrics = metrics("微软雅黑");
	static final int[] yaHeiWidths = asciiWidths("微软雅黑", Typeface.NORMAL);
	static final int[] yaHeiBoldWidths = asciiWidths("微软雅黑", Typeface.BOLD);
	static final int[] yaHeiPunctWidths = punctWidths("微软雅黑");
	static final int[] yaHeiCjkWidths = symbolWidths("微软雅黑");
	static final int[] xinSongTiMetrics = metrics("新宋体");
	static final int[] xinSongTiWidths = asciiWidths("新宋体", Typeface.NORMAL);
	static final int[] youYuanMetrics = metrics("幼圆");
	static final int[] youYuanWidths = asciiWidths("幼圆", Typeface.NORMAL);
	static final int[] wenXingBiaoSongMetrics = metrics("文星标宋");
	static final int[] wenXingBiaoSongWidths = asciiWidths("文星标宋", Typeface.NORMAL);
	static final int[] wenXingBiaoSongCjkWidths = symbolWidths("文星标宋");
	static final int[] wenXingFangSongMetrics = metrics("文星仿宋");
	static final int[] wenXingFangSongWidths = asciiWidths("文星仿宋", Typeface.NORMAL);
	static final int[] wenXingFangSongCjkWidths = symbolWidths("文星仿宋");
	static final int[] wenXingKaiTiMetrics = metrics("文星楷体");
	static final int[] wenXingKaiTiWidths = asciiWidths("文星楷体", Typeface.NORMAL);
	static final int[] wenXingKaiTiCjkWidths = symbolWidths("文星楷体");
	static final int[] wenXingHeiTiMetrics = metrics("文星黑体");
	static final int[] wenXingHeiTiWidths = asciiWidths("文星黑体", Typeface.NORMAL);
	static final int[] wenXingHeiTiCjkWidths = symbolWidths("文星黑体");
	static final int[] wenXingShuSongMetrics = metrics("文星书宋");
	static final int[] wenXingShuSongWidths = asciiWidths("文星书宋", Typeface.NORMAL);
	static final int[] wenXingShuSongCjkWidths = symbolWidths("文星书宋");
	static final int[] cambriaMetrics = metrics("Cambria");
	static final int[] cambriaWidths = asciiWidths("Cambria", Typeface.NORMAL);
	static final int[] cambriaBoldWidths = asciiWidths("Cambria", Typeface.BOLD);
	static final int[] cambriaAltWidths = asciiWidths("Cambria", Typeface.ITALIC);
	static final int[] cambriaBoldAltWidths = asciiWidths("Cambria", Typeface.BOLD_ITALIC);
	static final int[] calibriMetrics = metrics("Calibri");
	static final int[] calibriWidths = asciiWidths("Calibri", Typeface.NORMAL);
	static final int[] calibriBoldWidths = asciiWidths("Calibri", Typeface.BOLD);
	static final int[] timesNewRomanMetrics = metrics("Times New Roman");
	static final int[] timesNewRomanWidths = asciiWidths("Times New Roman", Typeface.NORMAL);
	static final int[] timesNewRomanBoldWidths = asciiWidths("Times New Roman", Typeface.BOLD);
	static final int[] timesNewRomanAltWidths = asciiWidths("Times New Roman", Typeface.ITALIC);
	static final int[] timesNewRomanBoldAltWidths = asciiWidths("Times New Roman", Typeface.BOLD_ITALIC);
	static final int[] arialMetrics = metrics("Arial");
	static final int[] arialWidths = asciiWidths("Arial", Typeface.NORMAL);
	static final int[] arialBoldWidths = asciiWidths("Arial", Typeface.BOLD);
	static final int[] arialAltWidths = asciiWidths("Arial", Typeface.ITALIC);
	static final int[] arialBoldAltWidths = asciiWidths("Arial", Typeface.BOLD_ITALIC);
	static final int[] arialBlackMetrics = metrics("Arial Black");
	static final int[] arialBlackWidths = asciiWidths("Arial Black", Typeface.NORMAL);
	static final int[] arialUnicodeMsMetrics = metrics("Arial Unicode MS");
	static final int[] arialUnicodeMsWidths = asciiWidths("Arial Unicode MS", Typeface.NORMAL);
	static final int[] courierNewMetrics = metrics("Courier New");
	static final int[] courierNewWidths = asciiWidths("Courier New", Typeface.NORMAL);
	static final int[] courierNewBoldWidths = asciiWidths("Courier New", Typeface.BOLD);
	static final int[] droidSansMonoMetrics = metrics("Droid Sans Mono");
	static final int[] droidSansMonoWidths = asciiWidths("Droid Sans Mono", Typeface.NORMAL);
	static final int[] droidSansMetrics = metrics("Droid Sans Fallback");
	static final int[] droidSansWidths = asciiWidths("Droid Sans Fallback", Typeface.NORMAL);
	static final int[] droidSansBoldWidths = asciiWidths("Droid Sans Fallback", Typeface.BOLD);
	static final int[] droidSansAltWidths = asciiWidths("Droid Sans Fallback", Typeface.ITALIC);
	static final int[] droidSansBoldAltWidths = asciiWidths("Droid Sans Fallback", Typeface.BOLD_ITALIC);
	static final int[] wingdingsMetrics = metrics("Wingdings");
	static final int[] wingdingsWidths = asciiWidths("Wingdings", Typeface.NORMAL);
	static final int[] symbolMetrics = metrics("Symbol");
	static final int[] symbolWidths = asciiWidths("Symbol", Typeface.NORMAL);

	private LabelSet() {
	}

	/**
	 * A paint drawing the font that stands in for the named one, in the given Typeface style; the
	 * style the Typeface lacks is faked as PaintFontMetrics fakes it.
	 */
	private static Paint paint(String name, int style) {
		Paint paint = new Paint();
		paint.setTextSize(SIZE);
		Typeface typeface = TextFontCache.getTypeface(name, style);
		paint.setTypeface(typeface);
		int actual = typeface == null ? Typeface.NORMAL : typeface.getStyle();
		if (actual != style) {
			if ((style & Typeface.BOLD) != 0 && (actual & Typeface.BOLD) == 0)
				paint.setFakeBoldText(true);
			if ((style & Typeface.ITALIC) != 0 && (actual & Typeface.ITALIC) == 0)
				paint.setTextSkewX(-0.2f);
		}
		return paint;
	}

	/** The widths of the characters first..last, rounded to whole units. */
	private static int[] measure(Paint paint, char first, char last) {
		char[] chars = new char[last - first + 1];
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (first + i);
		return measure(paint, chars);
	}

	private static int[] measure(Paint paint, char[] chars) {
		float[] widths = new float[chars.length];
		paint.getTextWidths(chars, 0, chars.length, widths);
		int[] units = new int[chars.length];
		for (int i = 0; i < chars.length; i++)
			units[i] = Math.round(widths[i]);
		return units;
	}

	private static int[] metrics(String name) {
		Paint paint = paint(name, Typeface.NORMAL);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int maxAdvance = 0;
		for (int width : measure(paint, ' ', '~'))
			maxAdvance = Math.max(maxAdvance, width);
		return new int[] { Math.round(-fm.ascent), Math.round(fm.descent), Math.round(fm.leading), maxAdvance, 0, 0, 0 };
	}

	private static int[] asciiWidths(String name, int style) {
		return measure(paint(name, style), ' ', '~');
	}

	private static int[] symbolWidths(String name) {
		return measure(paint(name, Typeface.NORMAL), SYMBOLS);
	}

	private static int[] punctWidths(String name) {
		return measure(paint(name, Typeface.NORMAL), '\u2000', '\u2236');
	}
}
