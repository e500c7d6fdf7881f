package emo.text.font;

/**
 * Character tests of the presentation reader beside FontFallback's: the complex scripts that
 * FontFallback.isComplexChar does not cover and whose runs take the complex-script font too.
 */
public final class CharUtils {

    private CharUtils() {
    }

    /**
     * The complex (shaping) scripts beyond Hebrew, Arabic, Syriac, Thaana, Thai and Lao
     * (FontFallback.isComplexChar): the Indic scripts (Devanagari to Sinhala), Tibetan, Myanmar
     * and Khmer. The ranges are those of the Unicode blocks.
     */
    public static boolean isExtendedComplexChar(char c) {
        return (c >= 0x0900 && c <= 0x0DFF) || (c >= 0x0F00 && c <= 0x109F) || (c >= 0x1780 && c <= 0x17FF);
    }
}
