package emo.text.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.java.awt.Font;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fonts read from font files. userFontNames: the family names of the user's font files, in the order
 * they were loaded; the font lists show them after the default families (SystemConfig.getSystemFonts).
 */
public class FontFileParseKit {
	public static List<String> userFontNames = new ArrayList<String>();

	/** The font files found by family, and the names looked up; TextFontCache.clearCaches empties both. */
	public static HashMap<String, File> fontFileCache = new HashMap<String, File>();

	public static HashMap<String, String> fontNameCache = new HashMap<String, String>();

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

	/** The same test for a font: its family and style. */
	public static boolean hasGlyph(Font font, char c) {
		return font != null && canDisplay(font.getFamily(), font.getStyle(), c);
	}
}
