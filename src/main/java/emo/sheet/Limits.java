/*
 * Holds process-wide font and number defaults in static fields, set when the class loads. The
 * static block calls initFonts first, so its later assignments replace the decimal places and the
 * three font names that initFonts set. The FamilyFont fields keep the fonts loaded under
 * initFonts' names.
 */
package emo.sheet;

import emo.config.SettingsAccessor;
import emo.ebeans.Theme;
import emo.text.font.FamilyFont;
import emo.text.font.TextFontCache;

public class Limits {
    public static int fontStyle;
    public static int fontSize;
    public static FamilyFont primaryFont;
    public static FamilyFont secondaryFont;
    public static FamilyFont tertiaryFont;

    public static FamilyFont primaryFont2;
    public static FamilyFont secondaryFont2;
    public static FamilyFont tertiaryFont2;

    public static float scaleFactor;
    public static int decimalPlaces;
    public static String primaryFontName;
    public static String secondaryFontName;
    public static String tertiaryFontName;
    public static int maxCharValue;
	public static int maxByteValue;

	/** Last row and last column of a sheet (0-based): 65535 and 255, as the sheet edits take them. */
	public static final int MAX_ROW = 65535;
	public static final int MAX_COLUMN = 255;
	/**
	 * Aliases of the constants above.
	 */
	public static final int maxRow = MAX_ROW;
	public static final int maxColumn = MAX_COLUMN;

	static {

		initFonts();

		scaleFactor = 3.6265F;

		decimalPlaces = 3;


		primaryFontName = Theme.defaultFontName;

		secondaryFontName = primaryFontName;

		tertiaryFontName = primaryFontName;

        // Largest char and unsigned byte values.
        maxCharValue = 0xFFFF;

        maxByteValue = 0xFF;
    }

	/**
	 * Can be called again to reload all six fonts at size 9 with the current fontStyle, which is 0
	 * unless assigned; each field ending in 2 is fetched with the same arguments as its
	 * counterpart.
	 */
	public static void initFonts() {

		tertiaryFontName = "Droid Sans Fallback";
		secondaryFontName = "Droid Sans";
		primaryFontName = tertiaryFontName;


		fontSize = 9;

        primaryFont = (FamilyFont) TextFontCache.getFontWithSize(primaryFontName, fontStyle, fontSize);
        secondaryFont = (FamilyFont) TextFontCache.getFontWithSize(secondaryFontName, fontStyle, fontSize);
        tertiaryFont = (FamilyFont) TextFontCache.getFontWithSize(tertiaryFontName, fontStyle, fontSize);

        primaryFont2 = (FamilyFont) TextFontCache.getFontWithSize(primaryFontName, fontStyle, fontSize);
        secondaryFont2 = (FamilyFont) TextFontCache.getFontWithSize(secondaryFontName, fontStyle, fontSize);
        tertiaryFont2 = (FamilyFont) TextFontCache.getFontWithSize(tertiaryFontName, fontStyle, fontSize);

        decimalPlaces = SettingsAccessor.getDecimalPlaces();
	}

}
