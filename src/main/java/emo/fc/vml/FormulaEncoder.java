package emo.fc.vml;

import java.util.HashMap;

/**
 * Reads the CSS-like style attribute of a VML element ("position:absolute;margin-left:10pt;
 * flip:x y") into a map from declaration name to value. Names are kept in lower case (CSS names
 * are case-insensitive); values are trimmed and kept as written. A declaration without a colon
 * is skipped.
 */
public class FormulaEncoder {

    /**
     * The declarations of one style attribute.
     */
    public static class AbstractAttr extends HashMap<String, String> {
    }

    /**
     * The declarations of one style attribute, read by name through getValue.
     */
    public static class StyleMap extends AbstractAttr {
        public String getValue(String name) {
            return get(name);
        }
    }

    public FormulaEncoder() {
    }

    public AbstractAttr parse(String style) {
        return read(style, new AbstractAttr());
    }

    public StyleMap parseStyle(String style) {
        return read(style, new StyleMap());
    }

    private <T extends AbstractAttr> T read(String style, T map) {
        if (style == null) {
            return map;
        }
        int start = 0;
        int length = style.length();
        while (start < length) {
            int end = style.indexOf(';', start);
            if (end == -1) {
                end = length;
            }
            int colon = style.indexOf(':', start);
            if (colon != -1 && colon < end) {
                String name = style.substring(start, colon).trim().toLowerCase();
                if (name.length() > 0) {
                    map.put(name, style.substring(colon + 1, end).trim());
                }
            }
            start = end + 1;
        }
        return map;
    }
}
