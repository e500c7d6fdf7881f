package app.strings;

import org.dom4j.Element;

/**
 * The theme fonts of the package being read (OOXReader.getShapeStore): what a font reference to the
 * theme stands for. A presentation names them "+mj-lt", "+mn-ea", "+mj-cs" ... (major or minor
 * font; latin, east asian or complex script), a word document "majorHAnsi", "minorEastAsia",
 * "majorBidi" ... (its rFonts' theme attributes). Where the theme gives no east asian or complex
 * script typeface, the typeface of its script font for the language in force is taken: the run's
 * language (setLanguage), or the document's east asian and bidi languages (w:themeFontLang).
 */
public class ShapeStore {

    /** The theme part (OOXReader.onPartBegin/openPart bind each part the readers enter). */
    private DocumentPart part;
    private String language;
    private String eastAsiaLanguage;
    private String bidiLanguage;

    public void setPart(DocumentPart part) {
        this.part = part;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The document's theme font languages (w:themeFontLang: val, eastAsia, bidi). */
    public void readFontLang(Element element) {
        String value = element.attributeValue("val");
        if (value != null && value.length() > 0) {
            language = value;
        }
        value = element.attributeValue("eastAsia");
        if (value != null && value.length() > 0) {
            eastAsiaLanguage = value;
        }
        value = element.attributeValue("bidi");
        if (value != null && value.length() > 0) {
            bidiLanguage = value;
        }
    }

    /** The typeface a theme reference such as "+mn-ea" stands for; any other name is itself. */
    public String resolveTypeface(String typeface) {
        return typeface != null && typeface.startsWith("+") ? resolveFontName(typeface) : typeface;
    }

    /** The typeface of "+mj-lt", "+mj-ea", "+mj-cs", "+mn-lt", "+mn-ea" or "+mn-cs" (null when the theme gives none). */
    public String resolveFontName(String reference) {
        if (reference == null || reference.length() < 6 || reference.charAt(0) != '+') {
            return null;
        }
        String collection = reference.substring(1, 4);
        String kind = reference.substring(4);
        return themeFont(collection, kind);
    }

    /**
     * The typeface of a word document's theme font name: major or minor, then Ascii or HAnsi
     * (latin), EastAsia or Bidi (complex script).
     */
    public String getFontName(String themeName) {
        if (themeName == null) {
            return null;
        }
        String collection;
        if (themeName.startsWith("major")) {
            collection = "mj-";
        } else if (themeName.startsWith("minor")) {
            collection = "mn-";
        } else {
            return null;
        }
        String rest = themeName.substring(5);
        if ("EastAsia".equals(rest)) {
            return themeFont(collection, "ea");
        }
        if ("Bidi".equals(rest)) {
            return themeFont(collection, "cs");
        }
        return themeFont(collection, "lt");
    }

    private String themeFont(String collection, String kind) {
        if (part == null) {
            return null;
        }
        String typeface = part.getThemeFont(collection + kind);
        if (typeface == null || typeface.length() == 0) {
            String script = null;
            if ("ea".equals(kind)) {
                script = eastAsianScript(eastAsiaLanguage != null ? eastAsiaLanguage : language);
            } else if ("cs".equals(kind)) {
                script = complexScript(bidiLanguage != null ? bidiLanguage : language);
            }
            if (script != null) {
                String scriptFace = part.getThemeFont(collection + script);
                if (scriptFace != null && scriptFace.length() > 0) {
                    typeface = scriptFace;
                }
            }
        }
        return typeface;
    }

    /** The theme's script (ISO 15924, as a:font names it) of an east asian language. */
    private static String eastAsianScript(String lang) {
        if (lang == null) {
            return null;
        }
        String l = lang.toLowerCase();
        if (l.startsWith("zh")) {
            return l.endsWith("tw") || l.endsWith("hk") || l.endsWith("mo") ? "Hant" : "Hans";
        }
        if (l.startsWith("ja")) {
            return "Jpan";
        }
        if (l.startsWith("ko")) {
            return "Hang";
        }
        return null;
    }

    /** The theme's script of a complex script language. */
    private static String complexScript(String lang) {
        if (lang == null) {
            return null;
        }
        String l = lang.toLowerCase();
        if (l.startsWith("ar") || l.startsWith("fa") || l.startsWith("ur")) {
            return "Arab";
        }
        if (l.startsWith("he")) {
            return "Hebr";
        }
        if (l.startsWith("th")) {
            return "Thai";
        }
        return null;
    }

    public void release() {
        part = null;
        language = null;
        eastAsiaLanguage = null;
        bidiLanguage = null;
    }
}
