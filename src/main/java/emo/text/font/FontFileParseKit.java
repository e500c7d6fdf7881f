package emo.text.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.java.awt.Font;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Fonts read from font files. userFontNames: the family names of the user's font files, in the order
 * they were loaded; the font lists show them after the default families (SystemConfig.getSystemFonts).
 */
public class FontFileParseKit {
	public static List<String> userFontNames = new ArrayList<String>();

	/** The font files found by family, and the names looked up; TextFontCache.clearCaches empties both. */
	public static HashMap<String, File> fontFileCache = new HashMap<String, File>();

	public static HashMap<String, String> fontNameCache = new HashMap<String, String>();

	/** The families that have a font file: a live view of fontFileCache's names. */
	public static Set<String> fontNames = fontFileCache.keySet();

	/**
	 * The sub- and superscript factors, by the format's script code (rightIndent 2 subscript, 1
	 * superscript): { subscript size, subscript offset, superscript size, superscript offset }. The
	 * sizes scale the font size; the offsets scale the size, ascent or descent each caller moves the
	 * baseline by. Both sizes are 0.6: DecoratedGraphics.scaleSize2 takes 0.4 of the size off for
	 * either script. The code gives no offset; 0.5 is Android's own shift for its sub- and
	 * superscript spans (half the ascent).
	 */
	public static final float[] scriptFactors = { 0.6f, 0.5f, 0.6f, 0.5f };

	/** The font file of the family, as found (fontFileCache), or null. */
	public static File getFontFile(String family) {
		return family == null ? null : fontFileCache.get(family);
	}

	/** Whether the family draws from a font file rather than from a typeface of the system. */
	public static boolean isFileFont(String family) {
		return getFontFile(family) != null;
	}

	/** The families that have a font file, in no particular order. */
	public static List<String> getFamilyNames() {
		return new ArrayList<String>(fontFileCache.keySet());
	}

	/**
	 * Whether the font is an East Asian (CJK) font: its name starts with a CJK ideograph, the test
	 * FontMatcher uses to pick a CJK fallback for an unknown name.
	 */
	public static boolean isCjkFont(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		char c = name.charAt(0);
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/**
	 * Whether the family in the style draws the character: the Android typeface of that family
	 * name and style is asked for a glyph of it.
	 */
	public static boolean canDisplay(String family, int style, char c) {
		if (family == null) {
			return false;
		}
		Paint paint = new Paint();
		paint.setTypeface(Typeface.create(family, style));
		return paint.hasGlyph(String.valueOf(c));
	}

	public static boolean hasGlyph(String family, int style, char c) {
		return canDisplay(family, style, c);
	}

	/**
	 * The PANOSE classification (10 bytes) of the family's font file, the font data a FontFamily
	 * keeps (BodyImporter gives it the panose1 value, RecordBuilder writes it as the font's panose):
	 * read from the OS/2 table of the font-th font of the file (0 for a single font file; a
	 * collection holds several, FontCollectionFile). Null when the family has no font file, the
	 * font has no OS/2 table or the file cannot be read.
	 */
	public static byte[] readFontData(String family, int font) {
		File file = getFontFile(family);
		if (file == null || font < 0) {
			return null;
		}
		FontCollectionFile collection = null;
		try {
			collection = new FontCollectionFile(file.getPath());
			FontTableReader[] fonts = collection.getTables();
			if (fonts == null || font >= fonts.length) {
				return null;
			}
			try {
				FontTable table = fonts[font].getTable("OS/2");
				byte[] panose = table instanceof Os2Table ? ((Os2Table) table).getPanose() : null;
				return panose != null ? panose.clone() : null;
			} finally {
				for (FontTableReader reader : fonts) {
					reader.close();
				}
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (collection != null) {
				try {
					collection.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * The family's sub- and superscript factors, in the order of scriptFactors (subscript size,
	 * subscript offset, superscript size, superscript offset): the OS/2 script metrics of its font
	 * file over the file's units per em; scriptFactors (a copy) when the family has no font file or
	 * the file gives no such metrics. A family has one font file here (fontFileCache), so the style
	 * picks no other face: the file's first font is read.
	 */
	public static float[] getMetricValues(String family, int style) {
		return readScriptMetrics(family, 0);
	}

	/** The same factors for a font's family in the style (TextFragment's twin call passes both). */
	public static float[] metricsOf(Font font, int style) {
		return getMetricValues(font != null ? font.getFamily() : null, style);
	}

	private static float[] readScriptMetrics(String family, int font) {
		float[] factors = scriptFactors.clone();
		File file = getFontFile(family);
		if (file == null) {
			return factors;
		}
		FontCollectionFile collection = null;
		try {
			collection = new FontCollectionFile(file.getPath());
			FontTableReader[] fonts = collection.getTables();
			if (fonts == null || font >= fonts.length) {
				return factors;
			}
			try {
				FontTable os2 = fonts[font].getTable("OS/2");
				FontTable head = fonts[font].getTable("head");
				int unitsPerEm = head instanceof HeadTable ? ((HeadTable) head).getUnitsPerEm() : 0;
				if (os2 instanceof Os2Table && unitsPerEm > 0) {
					short[] metrics = ((Os2Table) os2).getScriptMetrics();
					for (int i = 0; i < factors.length; i++) {
						// the offsets are stored as distances (the subscript's downwards)
						float value = Math.abs(metrics[i]) / (float) unitsPerEm;
						if (value > 0f) {
							factors[i] = value;
						}
					}
				}
			} finally {
				for (FontTableReader reader : fonts) {
					reader.close();
				}
			}
		} catch (IOException e) {
			return factors;
		} finally {
			if (collection != null) {
				try {
					collection.close();
				} catch (IOException ignored) {
				}
			}
		}
		return factors;
	}

	/** The same test for a font: its family and style. */
	public static boolean hasGlyph(Font font, char c) {
		return font != null && canDisplay(font.getFamily(), font.getStyle(), c);
	}

	/**
	 * Whether the family hash (FamilyFont.familyHash, the name's hash code) is that of a vertical
	 * font: a family named with a leading '@', the faces East Asian fonts turn for vertical text,
	 * among the families with a font file or loaded by the user.
	 */
	public static boolean isVerticalFont(int familyHash) {
		for (String name : fontNames) {
			if (name.startsWith("@") && name.hashCode() == familyHash)
				return true;
		}
		for (String name : userFontNames) {
			if (name.startsWith("@") && name.hashCode() == familyHash)
				return true;
		}
		return false;
	}

	/** The glyph box of each family's font file over its units per em (getGlyphBounds); 0 when the file gives none. */
	private static final HashMap<String, Float> glyphBoxes = new HashMap<String, Float>();

	/**
	 * The height of the family's glyph box at the size (TextFontMetrics.getGlyphBounds; the
	 * composite metrics take what it exceeds the font height by as extra leading): the OS/2
	 * typographic ascender less descender of its font file over the file's units per em (read
	 * once per family), times the size; without a font file or those values the metrics' own
	 * height (no extra leading). Reading to review: cjk, familyHash and the format change nothing
	 * here.
	 */
	public static float getGlyphBounds(String family, boolean cjk, int familyHash, float size,
			com.android.java.awt.FontMetrics metrics, emo.text.layout.CharFormat format) {
		float height = metrics.getAscent() + metrics.getDescent() + metrics.getLeading();
		File file = getFontFile(family);
		if (file == null)
			return height;
		Float box;
		synchronized (glyphBoxes) {
			box = glyphBoxes.get(family);
			if (box == null) {
				box = readGlyphBox(file);
				glyphBoxes.put(family, box);
			}
		}
		return box > 0f ? box * size : height;
	}

	private static float readGlyphBox(File file) {
		FontCollectionFile collection = null;
		try {
			collection = new FontCollectionFile(file.getPath());
			FontTableReader[] fonts = collection.getTables();
			if (fonts == null || fonts.length == 0)
				return 0f;
			try {
				FontTable os2 = fonts[0].getTable("OS/2");
				FontTable head = fonts[0].getTable("head");
				int unitsPerEm = head instanceof HeadTable ? ((HeadTable) head).getUnitsPerEm() : 0;
				if (os2 instanceof Os2Table && unitsPerEm > 0) {
					int box = ((Os2Table) os2).getTypoAscender() - ((Os2Table) os2).getTypoDescender();
					return box > 0 ? box / (float) unitsPerEm : 0f;
				}
				return 0f;
			} finally {
				for (FontTableReader reader : fonts)
					reader.close();
			}
		} catch (IOException e) {
			return 0f;
		} finally {
			if (collection != null) {
				try {
					collection.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * The kerning between c1 and c2 in the family and style at the size (ParagraphBlock.measureChar):
	 * what the pair's width differs from its two characters' widths, as the Android typeface of
	 * that family measures them.
	 */
	public static synchronized float getKerning(String family, int style, float size, char c1, char c2) {
		if (family == null) {
			return 0f;
		}
		if (kerningPaint == null) {
			kerningPaint = new Paint();
		}
		kerningPaint.setTypeface(Typeface.create(family, style));
		kerningPaint.setTextSize(size);
		return kerningPaint.measureText(new char[] {c1, c2}, 0, 2) - kerningPaint.measureText(String.valueOf(c1))
				- kerningPaint.measureText(String.valueOf(c2));
	}

	/** The paint getKerning measures with, made on first use. */
	private static Paint kerningPaint;
}
