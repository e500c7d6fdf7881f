package emo.text.font;

import java.util.ArrayList;
import java.util.List;

/**
 * Fonts read from font files. userFontNames: the family names of the user's font files, in the order
 * they were loaded; the font lists show them after the default families (SystemConfig.getSystemFonts).
 */
public class FontFileParseKit {
	public static List<String> userFontNames = new ArrayList<String>();
}
