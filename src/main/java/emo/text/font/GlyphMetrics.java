/*
 * Supplies per-font character widths and vertical metrics for a fixed set of font names, built
 * from tables in LabelSet and cached by name. forFontName builds an instance in steps: the
 * constructor loads the vertical metrics, then setters fill the per-style fallback widths and the
 * per-range width tables, and later setters replace aliases made by earlier ones. getCharWidth
 * then picks a table by character range and weight, or falls back to one width per style when no
 * table covers the character. Each stored width or metric is the raw table number divided by 20;
 * the extra metrics and style flags are kept raw.
 */
package emo.text.font;

import java.util.HashMap;

public class GlyphMetrics {
	/**
	 * Keyed by the exact font name. Only names that matched a branch are stored, so an unknown
	 * name runs the whole comparison chain again on every call. Cached instances are shared by all
	 * callers.
	 */
	private static HashMap<String, GlyphMetrics> cache = new HashMap<String, GlyphMetrics>();
	
	/**
	 * Widths for chars 32..126, indexed by c - 32; a one-entry array gives every such char the
	 * same width.
	 */
	private int[] asciiWidths;
	/**
	 * Set by setAsciiWidths to a copy with 55 added to each entry, unless the font's branch later
	 * supplies its own bold table.
	 */
	private int[] asciiBoldWidths;
	/**
	 * Defaults to the very same array as asciiWidths, so regular and alternate widths match unless
	 * a branch sets a separate table.
	 */
	private int[] asciiAltWidths;
	private int[] asciiBoldAltWidths;
	/**
	 * Read only by getSymbolWidth, at indexes 0..2 for three specific symbols.
	 */
	private int[] cjkWidths;
	/**
	 * Indexed by c - 8192 for chars 8192..8758, so a table set here needs at least 567 entries.
	 */
	private int[] punctWidths;

	private int[] extraMetrics = new int[2];
	/**
	 * -2 marks a width never set; branches that skip setBaseSize leave all four style widths at
	 * -2, and getStyleWidth returns that value as is.
	 */
	private float regularWidth = -2;
	private float boldWidth = -2;
	private float italicWidth = -2;
	private float boldItalicWidth = -2;
	/**
	 * Stays true unless the font's branch calls setAutoScale(false).
	 */
	private boolean autoScale = true;
	
	private float ascent;
	private float descent;
	private float leading;
	private float lineGap;
	
	private int styleFlags;
	
	/**
	 * Needs at least seven entries: entries 0..3 become ascent, descent, leading and line gap
	 * after division by 20 (e.g. 1200 gives 60.0); entries 4 and 5 are kept raw as extra metrics
	 * and entry 6 as the style flags.
	 */
	GlyphMetrics(int[] numbers) {
		this.ascent = numbers[0] / 20f;
		this.descent = numbers[1] / 20f;
		this.leading = numbers[2] / 20f;
		this.lineGap = numbers[3] / 20f;
		this.extraMetrics[0] = numbers[4];
		this.extraMetrics[1] = numbers[5];
		this.styleFlags = numbers[6];
	}
	
	/**
	 * Returns null for a null name or a name that matches no branch. On a cache miss it builds the
	 * instance, and each branch's setter order matters because setAsciiWidths resets the bold and
	 * alternate tables and setBaseSize resets the bold widths.
	 */
	public static GlyphMetrics forFontName(String fontName) {
		GlyphMetrics metrics;
		if (fontName == null) {
			metrics = null;
		} else {
			metrics = cache.get(fontName);
			if (metrics == null) {
				// Each branch supplies its own metrics and width tables; most call
				// setBaseSize(1000) first, which gives the fallback widths 50 regular and 52.75
				// bold.
				if (fontName.equals("SimSun-ExtB")) {
					metrics = new GlyphMetrics(LabelSet.simSunExtBMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.simSunExtBWidths);
				} else if (fontName.equals("方正大标宋_GBK")) {
					metrics = new GlyphMetrics(LabelSet.fzDaBiaoSongGbkMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzDaBiaoSongGbkWidths);
				} else if (fontName.equals("方正大标宋简体")) {
					metrics = new GlyphMetrics(LabelSet.fzDaBiaoSongJianTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzDaBiaoSongJianTiWidths);
				} else if (fontName.equals("方正大黑_GBK")) {
					metrics = new GlyphMetrics(LabelSet.fzDaHeiGbkMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzDaHeiGbkWidths);
				} else if (fontName.equals("方正大黑简体")) {
					metrics = new GlyphMetrics(LabelSet.fzDaHeiJianTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzDaHeiJianTiWidths);
				} else if (fontName.equals("方正仿宋_GBK")) {
					metrics = new GlyphMetrics(LabelSet.fzFangSongGbkMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzFangSongGbkWidths);
				} else if (fontName.equals("方正仿宋简体")) {
					metrics = new GlyphMetrics(LabelSet.fzFangSongJianTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzFangSongJianTiWidths);
				} else if (fontName.equals("方正黑体_GBK")) {
					metrics = new GlyphMetrics(LabelSet.fzHeiTiGbkMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzHeiTiGbkWidths);
				} else if (fontName.equals("方正黑体简体")) {
					metrics = new GlyphMetrics(LabelSet.fzHeiTiJianTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzHeiTiJianTiWidths);
				} else if (fontName.equals("方正楷体_GBK")) {
					metrics = new GlyphMetrics(LabelSet.fzKaiTiGbkMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzKaiTiGbkWidths);
				} else if (fontName.equals("方正楷体_GB18030")) {
					metrics = new GlyphMetrics(LabelSet.fzKaiTiGb18030Metrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzKaiTiGb18030Widths);
				} else if (fontName.equals("方正静蕾简体")) {
					metrics = new GlyphMetrics(LabelSet.fzJingLeiJianTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzJingLeiJianTiWidths);
				} else if (fontName.equals("方正楷体简体")) {
					metrics = new GlyphMetrics(LabelSet.fzKaiTiJianTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzKaiTiJianTiWidths);
				} else if (fontName.equals("方正舒体")) {
					metrics = new GlyphMetrics(LabelSet.fzShuTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzShuTiWidths);
					// A CJK table gives this font its own widths for the three symbols handled by
					// getSymbolWidth.
					metrics.setCjkWidths(LabelSet.fzShuTiCjkWidths);
				} else if (fontName.equals("方正宋一简体")) {
					metrics = new GlyphMetrics(LabelSet.fzSongYiJianTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzSongYiJianTiWidths);
				} else if (fontName.equals("方正小标宋_GBK")) {
					metrics = new GlyphMetrics(LabelSet.fzXiaoBiaoSongGbkMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzXiaoBiaoSongGbkWidths);
				} else if (fontName.equals("方正小标宋简体")) {
					metrics = new GlyphMetrics(LabelSet.fzXiaoBiaoSongJianTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzXiaoBiaoSongJianTiWidths);
				} else if (fontName.equals("方正姚体")) {
					metrics = new GlyphMetrics(LabelSet.fzYaoTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fzYaoTiWidths);
					metrics.setCjkWidths(LabelSet.fzYaoTiCjkWidths);
				} else if (fontName.equals("仿宋")) {
					metrics = new GlyphMetrics(LabelSet.fangSongMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fangSongWidths);
				} else if (fontName.equals("仿宋_GB2312")) {
					metrics = new GlyphMetrics(LabelSet.fangSongGb2312Metrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.fangSongGb2312Widths);
				} else if (fontName.equals("黑体")) {
					metrics = new GlyphMetrics(LabelSet.heiTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.heiTiWidths);
				} else if (fontName.equals("华文彩云")) {
					metrics = new GlyphMetrics(LabelSet.huaWenCaiYunMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenCaiYunWidths);
				} else if (fontName.equals("华文仿宋")) {
					metrics = new GlyphMetrics(LabelSet.huaWenFangSongMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenFangSongWidths);
				} else if (fontName.equals("华文楷体")) {
					metrics = new GlyphMetrics(LabelSet.huaWenKaiTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenKaiTiWidths);
				} else if (fontName.equals("华文隶书")) {
					metrics = new GlyphMetrics(LabelSet.huaWenLiShuMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenLiShuWidths);
				} else if (fontName.equals("华文宋体")) {
					metrics = new GlyphMetrics(LabelSet.huaWenSongTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenSongTiWidths);
				} else if (fontName.equals("华文细黑")) {
					metrics = new GlyphMetrics(LabelSet.huaWenXiHeiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenXiHeiWidths);
				} else if (fontName.equals("华文新魏")) {
					metrics = new GlyphMetrics(LabelSet.huaWenXinWeiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenXinWeiWidths);
				} else if (fontName.equals("华文行楷")) {
					metrics = new GlyphMetrics(LabelSet.huaWenXingKaiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenXingKaiWidths);
				} else if (fontName.equals("华文中宋")) {
					metrics = new GlyphMetrics(LabelSet.huaWenZhongSongMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenZhongSongWidths);
				} else if (fontName.equals("华文琥珀")) {
					metrics = new GlyphMetrics(LabelSet.huaWenHuPoMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.huaWenHuPoWidths);
				} else if (fontName.equals("楷体")) {
					metrics = new GlyphMetrics(LabelSet.kaiTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.kaiTiWidths);
				} else if (fontName.equals("楷体_GB2312")) {
					metrics = new GlyphMetrics(LabelSet.kaiTiGb2312Metrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.kaiTiGb2312Widths);
				} else if (fontName.equals("隶书")) {
					metrics = new GlyphMetrics(LabelSet.liShuMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.liShuWidths);
				} else if (fontName.equals("宋体")) {
					metrics = new GlyphMetrics(LabelSet.songTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.songTiWidths);
				} else if (fontName.equals("宋体-PUA")) {
					metrics = new GlyphMetrics(LabelSet.songTiPuaMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.songTiPuaWidths);
				} else if (fontName.equals("宋体-方正超大字符集")) {
					metrics = new GlyphMetrics(LabelSet.songTiFzSupersetMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.songTiFzSupersetWidths);
				} else if (fontName.equals("微软雅黑")) {
					metrics = new GlyphMetrics(LabelSet.yaHeiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.yaHeiWidths);
					// Calling setBoldSize after setBaseSize makes the bold fallback 50, equal to
					// regular, so hasEqualWidths is true and no 55 is added for bold punctuation
					// or symbols.
					metrics.setBoldSize(1000);
					metrics.setAsciiBoldWidths(LabelSet.yaHeiBoldWidths);
					// The only branch with a punctuation table, so it is the only font whose chars
					// 8192..8758 get per-char widths.
					metrics.setPunctWidths(LabelSet.yaHeiPunctWidths);
					metrics.setCjkWidths(LabelSet.yaHeiCjkWidths);
				} else if (fontName.equals("新宋体")) {
					metrics = new GlyphMetrics(LabelSet.xinSongTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.xinSongTiWidths);
				} else if (fontName.equals("幼圆")) {
					metrics = new GlyphMetrics(LabelSet.youYuanMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.youYuanWidths);
				} else if (fontName.equals("文星标宋")) {
					metrics = new GlyphMetrics(LabelSet.wenXingBiaoSongMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.wenXingBiaoSongWidths);
					metrics.setCjkWidths(LabelSet.wenXingBiaoSongCjkWidths);
				} else if (fontName.equals("文星仿宋")) {
					metrics = new GlyphMetrics(LabelSet.wenXingFangSongMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.wenXingFangSongWidths);
					metrics.setCjkWidths(LabelSet.wenXingFangSongCjkWidths);
				} else if (fontName.equals("文星楷体")) {
					metrics = new GlyphMetrics(LabelSet.wenXingKaiTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.wenXingKaiTiWidths);
					metrics.setCjkWidths(LabelSet.wenXingKaiTiCjkWidths);
				} else if (fontName.equals("文星黑体")) {
					metrics = new GlyphMetrics(LabelSet.wenXingHeiTiMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.wenXingHeiTiWidths);
					metrics.setCjkWidths(LabelSet.wenXingHeiTiCjkWidths);
				} else if (fontName.equals("文星书宋")) {
					metrics = new GlyphMetrics(LabelSet.wenXingShuSongMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.wenXingShuSongWidths);
					metrics.setCjkWidths(LabelSet.wenXingShuSongCjkWidths);
				} else if (fontName.equals("Cambria")) {
					metrics = new GlyphMetrics(LabelSet.cambriaMetrics);
					// This branch never calls setBaseSize, so the style widths keep their -2
					// initial value and only the ASCII tables give real widths.
					metrics.setAutoScale(false);
					metrics.setAsciiWidths(LabelSet.cambriaWidths);
					metrics.setAsciiBoldWidths(LabelSet.cambriaBoldWidths);
					metrics.setAsciiAltWidths(LabelSet.cambriaAltWidths);
					metrics.setAsciiBoldAltWidths(LabelSet.cambriaBoldAltWidths);
				} else if (fontName.equals("Calibri")) {
					metrics = new GlyphMetrics(LabelSet.calibriMetrics);
					metrics.setAutoScale(false);
					metrics.setAsciiWidths(LabelSet.calibriWidths);
					metrics.setAsciiBoldWidths(LabelSet.calibriBoldWidths);
				} else if (fontName.equals("Times New Roman")) {
					metrics = new GlyphMetrics(LabelSet.timesNewRomanMetrics);
					metrics.setAutoScale(false);
					metrics.setAsciiWidths(LabelSet.timesNewRomanWidths);
					metrics.setAsciiBoldWidths(LabelSet.timesNewRomanBoldWidths);
					metrics.setAsciiAltWidths(LabelSet.timesNewRomanAltWidths);
					metrics.setAsciiBoldAltWidths(LabelSet.timesNewRomanBoldAltWidths);
				} else if (fontName.equals("Arial")) {
					metrics = new GlyphMetrics(LabelSet.arialMetrics);
					metrics.setAutoScale(false);
					metrics.setAsciiWidths(LabelSet.arialWidths);
					metrics.setAsciiBoldWidths(LabelSet.arialBoldWidths);
					metrics.setAsciiAltWidths(LabelSet.arialAltWidths);
					metrics.setAsciiBoldAltWidths(LabelSet.arialBoldAltWidths);
				} else if (fontName.equals("Arial Black")) {
					metrics = new GlyphMetrics(LabelSet.arialBlackMetrics);
					metrics.setAutoScale(false);
					metrics.setAsciiWidths(LabelSet.arialBlackWidths);
				} else if (fontName.equals("Arial Unicode MS")) {
					metrics = new GlyphMetrics(LabelSet.arialUnicodeMsMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.arialUnicodeMsWidths);
				} else if (fontName.equals("Courier New")) {
					metrics = new GlyphMetrics(LabelSet.courierNewMetrics);
					metrics.setAutoScale(false);
					// Base and bold sizes of 600 give 30 for every style, so hasEqualWidths holds
					// and bold adds nothing.
					metrics.setBaseSize(600);
					metrics.setAsciiWidths(LabelSet.courierNewWidths);
					metrics.setBoldSize(600);
					metrics.setAsciiBoldWidths(LabelSet.courierNewBoldWidths);
				} else if (fontName.equals("Droid Sans Mono")) {
					metrics = new GlyphMetrics(LabelSet.droidSansMonoMetrics);
					metrics.setAutoScale(false);
					metrics.setBaseSize(600);
					metrics.setAsciiWidths(LabelSet.droidSansMonoWidths);
				} else if (fontName.equals("Droid Sans Fallback") || fontName.equals("Droid Sans")) {
					metrics = new GlyphMetrics(LabelSet.droidSansMetrics);
					metrics.setBaseSize(1000);
					metrics.setAsciiWidths(LabelSet.droidSansWidths);
					metrics.setAsciiBoldWidths(LabelSet.droidSansBoldWidths);
					metrics.setAsciiAltWidths(LabelSet.droidSansAltWidths);
					metrics.setAsciiBoldAltWidths(LabelSet.droidSansBoldAltWidths);
				} else if (fontName.equals("Wingdings")) {
					metrics = new GlyphMetrics(LabelSet.wingdingsMetrics);
					metrics.setAutoScale(false);
					metrics.setBaseSize(500);
					metrics.setAsciiWidths(LabelSet.wingdingsWidths);
				} else if (fontName.equals("Symbol")) {
					metrics = new GlyphMetrics(LabelSet.symbolMetrics);
					metrics.setAutoScale(false);
					metrics.setBaseSize(600);
					metrics.setAsciiWidths(LabelSet.symbolWidths);
				}
				// Only a successful match is cached; a null result is returned uncached.
				if (metrics != null)
					cache.put(fontName, metrics);
			}
		}
		return metrics;
	}

	/**
	 * Adds 55 before dividing for the bold styles: 1000 gives regular and italic 50, bold and bold
	 * italic 1055 / 20 = 52.75.
	 */
	private void setBaseSize(float width) {
		this.regularWidth = width / 20f;
		this.boldWidth = (width + 55) / 20;
		this.italicWidth = width / 20f;
		this.boldItalicWidth = (width + 55) / 20f;
	}

	private void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	/**
	 * Stores the array itself for regular and alternate widths. The clone keeps the +55 bold
	 * adjustment from touching the shared LabelSet table: 500 becomes 555, which is 27.75 after
	 * division. Any dedicated bold or alternate setter must run after this one, or it is
	 * overwritten.
	 */
	private void setAsciiWidths(int[] ints) {
		this.asciiWidths = ints;
		this.asciiBoldWidths = ints.clone();
		for (int i = 0; i < this.asciiBoldWidths.length; i++)
			this.asciiBoldWidths[i] += 55;
		this.asciiAltWidths = ints;
		this.asciiBoldAltWidths = this.asciiBoldWidths;
	}

	/**
	 * Replaces the bold widths that setBaseSize made, so it must run after setBaseSize.
	 */
	private void setBoldSize(float width) {
		this.boldWidth = width / 20f;
		this.boldItalicWidth = width / 20f;
	}
	
	/**
	 * Also sets the bold alternate table, which setAsciiBoldAltWidths can replace afterwards.
	 */
	private void setAsciiBoldWidths(int[] ints) {
		this.asciiBoldWidths = ints;
		this.asciiBoldAltWidths = ints;
	}
	
	/**
	 * Builds and caches the metrics as a side effect when the name is known.
	 */
	public static boolean isAvailable(String fontName) {
		return forFontName(fontName) != null;
	}

	/**
	 * Returns -1 for any char other than the three listed symbols. A font without a CJK table gets
	 * its style width for them instead.
	 */
	private float getSymbolWidth(char c, int fontWeight) {
		int i;
		switch (c) {
		case '°':
			i = 0;
			break;
		case '×':
			i = 1;
			break;
		case '÷':
			i = 2;
			break;
		default:
			i = -1;
			break;
		}
		if (i == -1)
			return -1; 
		else if (this.cjkWidths != null) {
			// Bold weights (1 and 3) add 55 only when the bold fallback differs from the regular
			// one: 80 becomes 135, i.e. 6.75, under setBaseSize(1000), but stays 80, i.e. 4.0,
			// when the two are equal.
			int addition = (fontWeight == 1 || fontWeight == 3) ? this.hasEqualWidths() ? 0 : 55 : 0;
			// Falls back to the first entry when the table has no entry for this symbol.
			return (((i >= this.cjkWidths.length) ? this.cjkWidths[0] : this.cjkWidths[i]) + addition) / 20f;
		}	else
			return this.getStyleWidth(fontWeight);
	}
	
	
	private void setAsciiAltWidths(int[] ints) {
		this.asciiAltWidths = ints;
	}

	/**
	 * Returns false for an unknown or null name; a known name is built and cached first.
	 */
	public static boolean supportsAutoScale(String fontName) {
		GlyphMetrics metrics = forFontName(fontName);
		return metrics != null ? metrics.isAutoScale() : false;
	}

	private void setAsciiBoldAltWidths(int[] ints) {
		this.asciiBoldAltWidths = ints;
	}

	private void setCjkWidths(int[] ints) {
		this.cjkWidths = ints;
	}
	
	private void setPunctWidths(int[] ints) {
		this.punctWidths = ints;
	}

	/**
	 * Tested in order: ASCII table, fullwidth and CJK punctuation (style width only), general
	 * punctuation (table or style width), then the three symbols, with -1 for anything else or for
	 * a weight outside 0..3 in the ASCII range.
	 */
	public float getCharWidth(char c, int fontWeight) { //0 = regular, 1 = bold, 2 = alternate, 3 = bold alternate.
		float width;
		if (c >= 32 && c <= 126) { // Basic Latin
			int[] array;
			if (fontWeight == 0)
				array = this.asciiWidths;
			else if (fontWeight == 1)
				array = this.asciiBoldWidths;
			else if (fontWeight == 2)
				array = this.asciiAltWidths;
			else if (fontWeight == 3)
				array = this.asciiBoldAltWidths;
			else
				array = null;
			// A one-entry table ignores the char; otherwise 'A' (65) reads index 33, and a stored
			// 600 returns 30.0.
			width = array == null ? -1 : array.length == 1 ? array[0] / 20f : array[c - 32] / 20f;
		} else if ((c >= 12288 && c <= 12311) || (c >= 65281 && c <= 65374)) { // CJK punctuation and fullwidth forms
			width = this.getStyleWidth(fontWeight);
		} else if (c >= 8192 && c <= 8758) { // General punctuation up to mathematical operators
			if (this.punctWidths == null)
				width = this.getStyleWidth(fontWeight);
			else {
				// Same bold rule as in getSymbolWidth, so a bold width comes out 55 above the
				// regular one unless the font's regular and bold fallbacks are equal.
				int addition = (fontWeight == 1 || fontWeight == 3) ? this.hasEqualWidths() ? 0 : 55 : 0;
				// For example, c = 8212 reads index 20.
				width = (this.punctWidths[c - 8192] + addition) / 20f;
			}
		} else
			width = this.getSymbolWidth(c, fontWeight);
		return width;
	}
	
	/**
	 * Any weight other than 0..3 falls back to the regular width.
	 */
	public float getStyleWidth(int fontWeight) {
		return fontWeight == 0 ? this.regularWidth : 
			fontWeight == 1 ? this.boldWidth : 
				fontWeight == 2 ? this.italicWidth : 
					fontWeight == 3 ? this.boldItalicWidth : this.regularWidth;
	}

	public boolean isAutoScale() {
		return this.autoScale;
	}

	/**
	 * Ignores the char and returns only the style width.
	 */
	public float getDefaultCharWidth(char c, int fontWeight) {
		return this.getStyleWidth(fontWeight);
	}
	
	/**
	 * Returns the instance's own array, which the cache shares, so a write to it changes what
	 * every later caller sees.
	 */
	public int[] getExtraMetrics() {
		return this.extraMetrics;
	}
	
	public int getStyleFlags() {
		return this.styleFlags;
	}
	
	public float getAscent() {
		return this.ascent;
	}
	
	public float getDescent() {
		return this.descent;
	}
	
	public float getLeading() {
		return this.leading;
	}
	
	public float getLineGap() {
		return this.lineGap;
	}
	
	/**
	 * True for fonts given no base size (both stay -2) and for those given equal base and bold
	 * sizes; false after setBaseSize alone, since bold is 2.75 wider.
	 */
	public boolean hasEqualWidths() {
		return this.regularWidth == this.boldWidth;
	}
	
	/**
	 * Every branch of forFontName sets the ASCII table, so this is defined for any instance it
	 * returns.
	 */
	public boolean isSingleWidth() {
		return this.asciiWidths.length == 1;
	}
}
