/*
 * Maps drawable state sets to icon-font glyph strings, in the same shape as a colour state list:
 * parallel arrays of state specs and glyphs, searched in order. Instances come from three sources:
 * the array constructor, ofIconFont for a single state-independent glyph, or inflating a selector
 * XML resource. In that XML, each item child carries a glyph attribute plus state attributes.
 * Parsing gathers the items into growable arrays, then copies them into exact-sized arrays.
 * updateDefault then picks a fallback glyph.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IconFontStateList {
    /**
     * This value is used as the default when the list has no items.
     */
    private static String defaultIconFontValue =  "";
    /**
     * A single empty spec matches every state set, so the glyph from ofIconFont is returned for
     * any state.
     */
    private static final int[][] emptyStates = {new int[]{}};
    private String[] iconFonts;
    private int[][] stateSpecs;
    private String defaultIconFont;

    private IconFontStateList() {
    }

    public IconFontStateList(int[][] states, String[] iconFonts) {
        stateSpecs = states;
        this.iconFonts = iconFonts;
        updateDefault();
    }

    @NonNull

    public static IconFontStateList ofIconFont(String iconFont) {
        return new IconFontStateList(emptyStates, new String[]{iconFont});
    }

    @NonNull
    public static IconFontStateList inflate(@NonNull Resources r, @NonNull XmlPullParser parser,
                                            @Nullable Resources.Theme theme) throws XmlPullParserException, IOException {
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips forward to the first start tag. Reaching the end of the document first means the
        // XML has no root element.
        while ((type = parser.next()) != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT) {
            // Seek parser to start tag.
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return createFromXmlInner(r, parser, attrs, theme);
    }

    /**
     * Create an IconFontStateList from an inflated XML file.
     *
     * @param r          Resources against which the state list should be inflated.
     * @param parser     An inflated XML parser containing the state list.
     * @param attrs      The styled attributes for the root tag of the parser.
     * @param theme      Optional theme to apply to the state list, may be
     *                   {@code null}.
     * @return A new icon font state list.
     */
    @NonNull
    static IconFontStateList createFromXmlInner(@NonNull Resources r,
                                                @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme theme)
            throws XmlPullParserException, IOException {
        final IconFontStateList colorStateList;

        final String name = parser.getName();
        // Only a selector root is accepted; any other tag throws.
        if ("selector".equals(name)) {
            colorStateList = new IconFontStateList();
        } else {
            throw new XmlPullParserException(parser.getPositionDescription()
                    + ": invalid icon font state list tag " + name);
        }

        colorStateList.parseXml(r, parser, attrs, theme);

        return colorStateList;
    }

    private void parseXml(@NonNull Resources r, @NonNull XmlPullParser parser,
                          @NonNull AttributeSet attrs, @Nullable Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // Items are direct children of the selector, one level deeper than it.
        final int innerDepth = parser.getDepth() + 1;
        int type;
        int depth;

        String defaultIconFont = defaultIconFontValue;
        // The initial capacity is innerDepth, which is at least 2 because the parser is on the
        // root start tag. The arrays grow further below when more items arrive.
        int[][] stateSpecList = new int[innerDepth][];
        String[] iconFontList = new String[stateSpecList.length];

        int listSize = 0;

        // The loop ends at the end of the document or at an end tag shallower than innerDepth,
        // which is the selector's closing tag.
        while (((type = parser.next()) != XmlPullParser.END_DOCUMENT)
                && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {
            // Only direct item start tags are read; text and deeper elements are skipped.
            if (type != XmlPullParser.START_TAG || depth > innerDepth
                    || !parser.getName().equals("item")) {
                continue;
            }
            TypedArray a = null;
            a = r.obtainAttributes(attrs, R.styleable.IconFontStateListItem);
            String iconFont = a.getString(R.styleable.IconFontStateListItem_taurus_icon_font);

            a.recycle();

            // The spec is built from every attribute except the glyph. A true state stores its id
            // positive and a false state stores it negative, so a false state means that state
            // must be absent. j counts the filled slots.
            int j = 0;
            final int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            for (int i = 0; i < numAttrs; i++) {
                final int stateResId = attrs.getAttributeNameResource(i);
                if (stateResId == R.attr.taurus_icon_font) {
                    continue;
                } else {
                    stateSpec[j++] = attrs.getAttributeBooleanValue(i, false) ?
                            stateResId : -stateResId;
                }
            }
            // Cuts the spec down to the j slots actually filled, dropping the slot left by the
            // glyph attribute.
            stateSpec = StateSet.trimStateSet(stateSpec, j);

            // Use this item as the default icon font if it is the first one or has no states.
            if (listSize == 0 || stateSpec.length == 0) {
                defaultIconFont = iconFont;
            }

            // Grow the lists when there are more items than initial slots
            if (listSize >= iconFontList.length) {
                // Capacity becomes listSize*2+1: for example, with 2 slots full it grows to 5.
                iconFontList = Arrays.copyOf(iconFontList, listSize * 2 + 1);
                stateSpecList = Arrays.copyOf(stateSpecList, listSize * 2 + 1);
            }
            iconFontList[listSize] = iconFont;
            stateSpecList[listSize] = stateSpec;
            listSize++;
        }

        // This value is replaced when updateDefault runs at the end of this method.
        this.defaultIconFont = defaultIconFont;

        iconFonts = new String[listSize];
        stateSpecs = new int[listSize][];
        System.arraycopy(iconFontList, 0, iconFonts, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        updateDefault();
    }

    /**
     * The first item whose spec matches wins, so specific items must come before general ones. If
     * nothing matches, the caller's fallback is returned; the stored default is not consulted
     * here.
     */
    public String getIconFont(@Nullable int[] stateSet, String defaultIconFont) {
        final int[][] stateSpecs = this.stateSpecs;
        final int setLength = stateSpecs.length;
        for (int i = 0; i < setLength; i++) {
            final int[] stateSpec = stateSpecs[i];
            if (StateSet.stateSetMatches(stateSpec, stateSet)) {
                return iconFonts[i];
            }
        }
        return defaultIconFont;
    }

    private void updateDefault() {
        // The default is the last item with an empty spec, or else the first item, or else the
        // static empty value. Example: specs [[pressed],[],[]] give index 2.
        String defaultIconFont = defaultIconFontValue;
        final int[][] stateSpecs = this.stateSpecs;
        final String[] iconFonts = this.iconFonts;
        final int N = stateSpecs.length;
        if (N > 0) {
            defaultIconFont = iconFonts[0];
            for (int i = N - 1; i >= 0; i--) {
                if (stateSpecs[i].length == 0) {
                    defaultIconFont = iconFonts[i];
                    break;
                }
            }
        }
        this.defaultIconFont = defaultIconFont;
    }

    public boolean isStateful() {
        // Only the first spec is checked. A list whose first item has no states reports not
        // stateful, even if later items require states.
        return stateSpecs.length >= 1 && stateSpecs[0].length > 0;
    }
}
