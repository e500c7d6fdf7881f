/*
 * Maps integer preset ids to fixed formatting values, grouped by category, through three parallel
 * kinds of static lookup. One kind builds a fill attribute through the private makeBorderAttr
 * helper, handing the document's attribute library to ShapeFillKit.buildColorFill, and returns
 * that int, or Integer.MIN_VALUE when the id has no entry. A second kind writes constant values
 * into fields of a caller-supplied TextStyle2 and returns that same object, or null, leaving it
 * untouched, when the id is not listed. A third kind returns a new three-element Vector of two
 * Booleans and a Color. Nothing is kept between calls, and any id a switch does not list, negative
 * ones included, takes its default branch.
 */
package app.border;

import com.android.java.awt.Color;

import emo.i.effects.ShapeFillKit;
import emo.text.style2.DocumentModel;
import emo.wp.border.TextStyle2;
import emo.wp.model.DocDoorsKit;

import java.util.Vector;

/**
 * Holds only static lookups and no fields, so it needs no instance. Each category usually has a
 * resolve…Attr, an apply…Style and a get…Defaults method taking the same presetId, but the three
 * lists of handled ids differ per category. An id can yield an attribute and no style changes, or
 * the reverse. Callers must therefore test each result for its own sentinel: Integer.MIN_VALUE for
 * the attribute, null for the style, and the Booleans inside the Vector for the defaults.
 */
public class BorderPresets {

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveBorderAttr(DocumentModel doc, int presetId) {
        // Only ids 1, 2, 3, 7 and 17 reach makeBorderAttr. Every one passes Color(255,255,255) as
        // the second color, so presets differ only in the type number and the first color. For
        // example, id 2 passes type 6 with Color(255,255,0), while ids 1 and 3 share the first
        // color Color(0,128,128) but use types 1 and 7. New Color objects are built on each call.
        switch (presetId) {
            case 1:  return makeBorderAttr(doc, 1, new Color(0,128,128), new Color(255,255,255));
            case 2:  return makeBorderAttr(doc, 6, new Color(255,255,0), new Color(255,255,255));
            case 3:  return makeBorderAttr(doc, 7, new Color(0,128,128), new Color(255,255,255));
            case 7:  return makeBorderAttr(doc, 1, new Color(192,192,192), new Color(255,255,255));
            case 17: return makeBorderAttr(doc, 13, new Color(0,0,0), new Color(255,255,255));
            // Integer.MIN_VALUE is the "no attribute" signal here and in every other resolve
            // method. A caller should compare against it rather than test for zero or for negative
            // values, because the shown code puts no range on what buildColorFill returns.
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * Creates an attribute of the given type and two colors in the document's attribute library.
     */
    private static int makeBorderAttr(DocumentModel doc, int type, Color firstColor, Color secondColor) {
        // Presets differ only in the type and the two colors passed here. The attribute library
        // argument, the large constant, and the -1 and 0 arguments are the same for every preset.
        // Nothing is cached, so every resolve call for a listed id reaches buildColorFill again; a
        // caller that needs the same result twice should keep the returned int.
        return ShapeFillKit.buildColorFill(DocDoorsKit.getAttrLib(doc), 268435479, -1, type, -1, firstColor, -1, secondColor, 0);
    }

    /**
     * Sets the preset's fields on the style; returns null for presets without settings.
     */
    public static TextStyle2 applyBorderStyle(int presetId, TextStyle2 s) {
        // Writes directly into the passed style and returns the same reference, so the caller's
        // object changes even if the return value is ignored. Fields a case does not assign keep
        // whatever the style held before. Calling several apply methods on one style in a row
        // therefore layers their writes, and the last write to a field wins.
        switch (presetId) {
            case 1:
                // Preset 1 writes sixteen fields. It sets highlight, background, emphasis and
                // strike each to style 0 with Color(0,128,128) and a width or alpha of 1.5f. It
                // sets borderStyle to 0. It sets shadowStyle to -2 while still giving shadowOffset
                // 0.75f and shadowColor Color(0,255,255).
                s.highlightType = 0;
                s.highlightColor = new Color(0, 128, 128);
                s.highlightAlpha = 1.5f;
                s.backgroundStyle = 0;
                s.backgroundColor = new Color(0, 128, 128);
                s.backgroundAlpha = 1.5f;
                s.emphasisStyle = 0;
                s.emphasisColor = new Color(0, 128, 128);
                s.emphasisWidth = 1.5f;
                s.strikeStyle = 0;
                s.strikeColor = new Color(0, 128, 128);
                s.strikeWidth = 1.5f;
                s.shadowStyle = -2;
                s.borderStyle = 0;
                s.shadowOffset = 0.75f;
                s.shadowColor = new Color(0, 255, 255);
                break;

            case 2:
                // Only the background group gets real values here: style 0, alpha 1.5f,
                // Color(0,0,0). The other five style fields are set to -2 and their colors and
                // widths are left alone. Preset 13 below has the same shape and differs only in
                // its background color, Color(128,128,128).
                s.highlightType = -2;
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 3:
                // Uses 2.25f for the highlight alpha, strike width, background alpha and emphasis
                // width, all black. The shadow and underline get Color(192,192,192) at 0.75f, with
                // shadowStyle 0. This is one of the few cases that writes underlineColor and
                // underlineWidth.
                s.highlightType = 0;
                s.highlightAlpha = 2.25f;
                s.highlightColor = new Color(0, 0, 0);
                s.strikeStyle = 0;
                s.strikeWidth = 2.25f;
                s.strikeColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 2.25f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = 0;
                s.emphasisWidth = 2.25f;
                s.emphasisColor = new Color(0, 0, 0);
                s.borderStyle = 0;
                s.shadowColor = new Color(192, 192, 192);
                s.shadowOffset = 0.75f;
                s.shadowStyle = 0;
                s.underlineColor = new Color(192, 192, 192);
                s.underlineWidth = 0.75f;
                break;

            case 4:
                // The only case in this method that uses style value 6, which it gives to
                // highlight, emphasis, background and strike, each at 0.75f and black. Shadow and
                // underline get the smaller value 0.25f, also black, with borderStyle and
                // shadowStyle 0.
                s.highlightType = 6;
                s.highlightAlpha = 0.75f;
                s.highlightColor = new Color(0, 0, 0);
                s.emphasisStyle = 6;
                s.emphasisWidth = 0.75f;
                s.emphasisColor = new Color(0, 0, 0);
                s.backgroundStyle = 6;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 0, 0);
                s.strikeStyle = 6;
                s.strikeWidth = 0.75f;
                s.strikeColor = new Color(0, 0, 0);
                s.borderStyle = 0;
                s.shadowOffset = 0.25f;
                s.shadowColor = new Color(0, 0, 0);
                s.shadowStyle = 0;
                s.underlineWidth = 0.25f;
                s.underlineColor = new Color(0, 0, 0);
                break;

            case 5:
                // Presets 5 and 6 assign exactly the same values. Both give black highlight and
                // background at 1.5f and set emphasis, strike, border and shadow styles to -2. A
                // change meant for one id must be copied into the other case if the two are to
                // stay equal.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 6:
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 7:
                // Black highlight, background, emphasis and strike, all at 1.5f, with border and
                // shadow styles -2. Presets 11 and 21 write this same set of values in a different
                // order. Preset 15 writes it too except for borderStyle, which it leaves
                // unchanged.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.emphasisColor = new Color(0, 0, 0);
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                s.strikeColor = new Color(0, 0, 0);
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 8:
                // This is the only case in applyBorderStyle that touches dotCount and dotStyle,
                // setting both to -2. Emphasis and strike widths here are 0.75f while highlight
                // and background alphas stay at 1.5f. applyBorderStyleFlagged has no case for 8,
                // so it will not later overwrite these two fields for this id.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = 0;
                s.emphasisWidth = 0.75f;
                s.emphasisColor = new Color(0, 0, 0);
                s.strikeStyle = 0;
                s.strikeWidth = 0.75f;
                s.strikeColor = new Color(0, 0, 0);
                s.borderStyle = -2;
                s.shadowStyle = -2;
                s.dotCount = -2;
                s.dotStyle = -2;
                break;

            case 9:
                // Same shape as presets 5 and 6, but the highlight and background color is
                // Color(0,128,0) instead of black. Emphasis, strike, border and shadow styles are
                // all set to -2.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 128, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 128, 0);
                s.borderStyle = -2;
                s.shadowStyle = -2;
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                break;

            case 10:
                // Presets 10, 20 and 22 only set the six style fields (highlight, emphasis,
                // strike, background, border and shadow) to -2. No colors, widths or alphas are
                // written, so those fields keep their earlier values.
                s.highlightType = -2;
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.backgroundStyle = -2;
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 11:
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.emphasisColor = new Color(0, 0, 0);
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                s.strikeColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 12:
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 128, 128);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 128, 128);
                s.emphasisStyle = 0;
                s.emphasisWidth = 0.75f;
                s.emphasisColor = new Color(0, 128, 128);
                s.strikeStyle = 0;
                s.strikeWidth = 0.75f;
                s.strikeColor = new Color(0, 128, 128);
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 13:
                // Like preset 2, every style except background is set to -2. The background gets
                // style 0, alpha 1.5f and Color(128,128,128).
                s.highlightType = -2;
                s.strikeStyle = -2;
                s.emphasisStyle = -2;
                s.borderStyle = -2;
                s.shadowStyle = -2;
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(128, 128, 128);
                break;

            case 14:
                // Differs from presets 5 and 6 only in leaving borderStyle unassigned. Whatever
                // border style the incoming object held survives this call.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.shadowStyle = -2;
                break;

            case 15:
                // Matches presets 7, 11 and 21 in every field it writes, but never assigns
                // borderStyle, so the caller's prior border style is kept.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.emphasisColor = new Color(0, 0, 0);
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                s.strikeColor = new Color(0, 0, 0);
                s.shadowStyle = -2;
                break;

            case 16:
                // The smallest non-null case: only shadowStyle becomes -2. The style is still
                // returned rather than null, which tells the caller the id is known.
                s.shadowStyle = -2;
                break;

            case 17:
                // Sets only the border and shadow styles. Preset 17 is also handled by
                // applyBorderStyleFlagged, which sets dotCount or dotStyle to 0. Callers who want
                // both effects need to call the two methods.
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 18:
                // Same field set as preset 15, but with color Color(0,128,0) and emphasis and
                // strike widths of 1.0f instead of 1.5f. borderStyle is again left untouched.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 128, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 128, 0);
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.0f;
                s.emphasisColor = new Color(0, 128, 0);
                s.strikeStyle = 0;
                s.strikeWidth = 1.0f;
                s.strikeColor = new Color(0, 128, 0);
                s.shadowStyle = -2;
                break;

            case 19:
                // Clears highlight, emphasis, strike and background to -2 but turns on border and
                // shadow with style 0. Shadow and underline both use Color(255,255,255) at 2.25f.
                s.highlightType = -2;
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.backgroundStyle = -2;
                s.borderStyle = 0;
                s.shadowOffset = 2.25f;
                s.shadowColor = new Color(255, 255, 255);
                s.shadowStyle = 0;
                s.underlineWidth = 2.25f;
                s.underlineColor = new Color(255, 255, 255);
                break;

            case 20:
                s.highlightType = -2;
                s.backgroundStyle = -2;
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 21:
                // Writes the same values as preset 11, just ordered with background second. The
                // outcome for the style object is identical.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.emphasisColor = new Color(0, 0, 0);
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                s.strikeColor = new Color(0, 0, 0);
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 22:
                // Identical to presets 10 and 20: six style fields set to -2 and nothing else.
                s.highlightType = -2;
                s.backgroundStyle = -2;
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.borderStyle = -2;
                s.shadowStyle = -2;
                break;

            case 23:
                // Uses Color(0,0,128) at 0.75f for highlight, background, emphasis, strike and
                // underline, with borderStyle -2. shadowStyle becomes 0, but shadowColor and
                // shadowOffset are not written here, so they keep the style's earlier values.
                s.highlightType = 0;
                s.highlightAlpha = 0.75f;
                s.highlightColor = new Color(0, 0, 128);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 0, 128);
                s.emphasisStyle = 0;
                s.emphasisWidth = 0.75f;
                s.emphasisColor = new Color(0, 0, 128);
                s.strikeStyle = 0;
                s.strikeWidth = 0.75f;
                s.strikeColor = new Color(0, 0, 128);
                s.borderStyle = -2;
                s.shadowStyle = 0;
                s.underlineWidth = 0.75f;
                s.underlineColor = new Color(0, 0, 128);
                break;

            case 25:
                // Only the four text-decoration styles become -2; border and shadow are untouched.
                // There is no case 24 in this switch, so id 24 returns null here even though
                // applyBorderStyleFlagged and several get…Defaults methods do handle it.
                s.highlightType = -2;
                s.emphasisStyle = -2;
                s.strikeStyle = -2;
                s.backgroundStyle = -2;
                break;

            case 26:
                // Sets styles and the emphasis and strike widths but no colors and no highlight or
                // background alpha. The resulting colors therefore come entirely from what the
                // style held before the call.
                s.highlightType = 0;
                s.backgroundStyle = 0;
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                s.shadowStyle = 0;
                s.borderStyle = -2;
                break;

            case 27:
                // Turns highlight and background off with -2 and gives emphasis and strike style 0
                // at 1.5f. Border, shadow and all colors are left alone.
                s.highlightType = -2;
                s.backgroundStyle = -2;
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                break;

            case 28:
                // Presets 28 and 30 are the same: four styles at 0 with 1.5f alpha or width, and
                // no colors, border or shadow. Preset 29 writes the same plus shadowStyle 0 and
                // borderStyle -2.
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                break;

            case 29:
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                s.shadowStyle = 0;
                s.borderStyle = -2;
                break;

            case 30:
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.emphasisStyle = 0;
                s.emphasisWidth = 1.5f;
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                break;

            case 31:
                // Only styles and colors are written, all in Color(0,0,128), including the shadow
                // and underline colors. No width, alpha or offset is assigned, so those fields
                // keep their earlier values.
                s.highlightType = 0;
                s.highlightColor = new Color(0, 0, 128);
                s.backgroundStyle = 0;
                s.backgroundColor = new Color(0, 0, 128);
                s.emphasisStyle = 0;
                s.emphasisColor = new Color(0, 0, 128);
                s.strikeStyle = 0;
                s.strikeColor = new Color(0, 0, 128);
                s.borderStyle = 0;
                s.shadowColor = new Color(0, 0, 128);
                s.shadowStyle = 0;
                s.underlineColor = new Color(0, 0, 128);
                break;

            default:
                // Returns before any assignment, so for an unlisted id the style object is exactly
                // as it was. A null result therefore means "no change", not "cleared".
                return null;
        }
        // Every listed case breaks to here, so the returned reference is always the argument
        // itself, never a copy.
        return s;
    }

    /**
     * Sets the dot count (or the dot style when flagged) for the presets that use it;
     * returns null for all other presets.
     */
    public static TextStyle2 applyBorderStyleFlagged(int presetId, TextStyle2 s, boolean flagged) {
        // The flag picks which field is written: dotCount when false, dotStyle when true. Both
        // branches handle the same ids, 17, 24, 26, 28, 29 and 30, and write 0. For example, (26,
        // s, true) sets s.dotStyle to 0 and s.borderColor to Color(0,0,0), then returns s. For (8,
        // s, true) it returns null and leaves s unchanged.
        if (!flagged) {
            switch (presetId) {
                case 17:
                    s.dotCount = 0;
                    return s;
                case 24:
                    s.dotCount = 0;
                    return s;
                case 26:
                    s.dotCount = 0;
                    // The only place in the class that writes borderColor. It is done for id 26 in
                    // both branches, so the color is set to black whichever flag is passed.
                    s.borderColor = new Color(0, 0, 0);
                    return s;
                case 28:
                    s.dotCount = 0;
                    return s;
                case 29:
                    s.dotCount = 0;
                    return s;
                case 30:
                    s.dotCount = 0;
                    return s;
                default:
                    // Unlisted ids return null before any write, the same convention as
                    // applyBorderStyle.
                    return null;
            }
        } else {
            // Mirrors the branch above id for id, writing dotStyle instead of dotCount. Keep the
            // two case lists in step when adding a preset.
            switch (presetId) {
                case 17:
                    s.dotStyle = 0;
                    return s;
                case 24:
                    s.dotStyle = 0;
                    return s;
                case 26:
                    s.dotStyle = 0;
                    s.borderColor = new Color(0, 0, 0);
                    return s;
                case 28:
                    s.dotStyle = 0;
                    return s;
                case 29:
                    s.dotStyle = 0;
                    return s;
                case 30:
                    s.dotStyle = 0;
                    return s;
                default:
                    return null;
            }
        }
    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getBorderDefaults(int presetId) {
        // useOld starts true and the default branch clears it. Only the empty case list at 21–30
        // keeps it true, so ids 21, 22, 23 and 30 give [true, false, Color(0,0,0)]. Ids 1 and 7
        // give false with white and Color(0,0,128) respectively. Any other id gives [false, false,
        // Color(0,0,0)].
        boolean useOld = true;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 1:
                color = new Color(255, 255, 255);
                useOld = false;
                break;
            case 7:
                color = new Color(0, 0, 128);
                useOld = false;
                break;
            // These ids skip every assignment and keep the starting values, useOld true and color
            // black.
            case 21:
            case 22:
            case 23:
            case 30:
                break;
            default:
                useOld = false;
                break;
        }
        // The Vector layout is fixed: index 0 the first Boolean, index 1 the second, index 2 the
        // Color. Here index 1 is always Boolean false, since this method has no second flag
        // variable. It is a raw-typed Vector, so readers must cast each element.
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(false));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveShadowAttr(DocumentModel doc, int presetId) {
        // Presets 12, 17 and 18 pass identical arguments, type 1 with Color(192,192,192), so they
        // yield the same kind of attribute. Each call still runs its own buildColorFill. Preset 13
        // uses type 6 with Color(0,255,0), and 19 uses type 6 with black.
        switch (presetId) {
            case 12: return makeBorderAttr(doc, 1, new Color(192, 192, 192), new Color(255,255,255));
            case 13: return makeBorderAttr(doc, 6, new Color(0, 255, 0), new Color(255,255,255));
            case 17: return makeBorderAttr(doc, 1, new Color(192, 192, 192), new Color(255,255,255));
            case 18: return makeBorderAttr(doc, 1, new Color(192, 192, 192), new Color(255,255,255));
            case 19: return makeBorderAttr(doc, 6, new Color(0, 0, 0), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * No preset has settings here.
     */
    public static TextStyle2 applyShadowStyle(int presetId, TextStyle2 s) {
        // Ignores both arguments and always returns null, so for this category the style object is
        // never changed whatever id is passed.
        return null;
    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getShadowDefaults(int presetId) {
        // Here both flags vary. Traced examples: id 8 gives [false, true, white]; id 12 gives
        // [true, true, Color(128,0,0)]; id 5 gives [false, true, black]. Ids 0, 4 and any unlisted
        // id such as 9 all give [false, false, black].
        boolean useNew = false;
        boolean useOld = true;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 0:
                useOld = false;
                break;
            case 1:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 2:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            // Listed ids keep both starting values and produce [true, false, Color(0,0,0)]. Cases
            // 16, 17 and 18 further down assign black again and so give the same result.
            case 3:
            case 10:
            case 19:
            case 21:
            case 24:
            case 25:
            case 29:
                break;
            case 4:
                useOld = false;
                break;
            case 5:
                useOld = false;
                useNew = true;
                break;
            case 6:
                color = new Color(255, 255, 255);
                break;
            case 7:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 8:
                color = new Color(255, 255, 255);
                useOld = false;
                useNew = true;
                break;
            case 11:
                color = new Color(255, 255, 255);
                break;
            case 12:
                color = new Color(128, 0, 0);
                useNew = true;
                break;
            case 13:
                color = new Color(255, 255, 255);
                break;
            case 14:
                color = new Color(0, 0, 128);
                break;
            case 15:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 16:
                color = new Color(0, 0, 0);
                break;
            case 17:
                color = new Color(0, 0, 0);
                break;
            case 18:
                color = new Color(0, 0, 0);
                break;
            case 22:
            case 23:
                color = new Color(255, 255, 255);
                break;
            case 31:
                color = new Color(255, 255, 255);
                break;
            case 32:
                color = new Color(255, 255, 255);
                break;
            default:
                useOld = false;
                break;
        }
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(useNew));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveFillAttr(DocumentModel doc, int presetId) {
        // Only ids 17, 18 and 19 produce an attribute: type 1 with Color(128,128,128), type 7 with
        // Color(255,255,0), and type 2 with black.
        switch (presetId) {
            case 17: return makeBorderAttr(doc, 1, new Color(128, 128, 128), new Color(255,255,255));
            case 18: return makeBorderAttr(doc, 7, new Color(255, 255, 0), new Color(255,255,255));
            case 19: return makeBorderAttr(doc, 2, new Color(0, 0, 0), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * No preset has settings here.
     */
    public static TextStyle2 applyFillStyle(int presetId, TextStyle2 s) {
        // Always null; the parameters are not read.
        return null;

    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getFillDefaults(int presetId) {
        // Traced results: 1 gives [false, false, white]; 7 and 8 give [false, false,
        // Color(0,0,128)]; 24 is the only id giving a true second flag, [false, true, black]. Ids
        // 10, 25, 26, 27, 28 and 31 give [true, false, black]. Id 2 and any unlisted id give
        // [false, false, black].
        boolean useOld = true;
        boolean useNew = false;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 1:
                color = new Color(255, 255, 255);
                useOld = false;
                break;
            case 2:
                useOld = false;
                break;
            case 7:
                color = new Color(0, 0, 128);
                useOld = false;
                break;
            case 8:
                color = new Color(0, 0, 128);
                useOld = false;
                break;
            case 10:
            case 25:
            case 26:
            case 27:
            case 28:
            case 31:
                break;
            case 24:
                useOld = false;
                useNew = true;
                break;
            default:
                useOld = false;
                break;
        }
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(useNew));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveHighlightAttr(DocumentModel doc, int presetId) {
        // Ids 21 and 23 pass the same type 1 and Color(192,192,192); id 22 uses type 8 with black.
        switch (presetId) {
            case 21: return makeBorderAttr(doc, 1, new Color(192, 192, 192), new Color(255,255,255));
            case 22: return makeBorderAttr(doc, 8, new Color(0, 0, 0), new Color(255,255,255));
            case 23: return makeBorderAttr(doc, 1, new Color(192, 192, 192), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * No preset has settings here.
     */
    public static TextStyle2 applyHighlightStyle(int presetId, TextStyle2 s) {
        // Always null regardless of id.
        return null;
    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getHighlightDefaults(int presetId) {
        // Ids 0, 4 and 5 clear useOld exactly as the default does, so they match an unlisted id:
        // [false, false, black]. Id 1 gives [true, true, white] and id 2 gives [true, true,
        // black]. All other listed ids, including 7 and 16–18, which reassign black, give [true,
        // false, black].
        boolean useOld = true;
        boolean useNew = false;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 0:
                useOld = false;
                break;
            case 1:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 2:
                useNew = true;
                break;
            case 3:
            case 6:
            case 8:
            case 10:
            case 21:
            case 23:
            case 24:
            case 25:
            case 29:
                break;
            case 4:
                useOld = false;
                break;
            case 5:
                useOld = false;
                break;
            case 7:
                color = new Color(0, 0, 0);
                break;
            case 16:
                color = new Color(0, 0, 0);
                break;
            case 17:
                color = new Color(0, 0, 0);
                break;
            case 18:
                color = new Color(0, 0, 0);
                break;
            default:
                useOld = false;
                break;
        }
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(useNew));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveDashAttr(DocumentModel doc, int presetId) {
        // Ids 21 and 22 both use type 7, with Color(255,255,0) and Color(0,255,0) respectively. Id
        // 23 uses type 3 with black.
        switch (presetId) {
            case 21: return makeBorderAttr(doc, 7, new Color(255, 255, 0), new Color(255,255,255));
            case 22: return makeBorderAttr(doc, 7, new Color(0, 255, 0), new Color(255,255,255));
            case 23: return makeBorderAttr(doc, 3, new Color(0, 0, 0), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * No preset has settings here.
     */
    public static TextStyle2 applyDashStyle(int presetId, TextStyle2 s) {
        // Always null regardless of id.
        return null;

    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getDashDefaults(int presetId) {
        // Follows getFillDefaults case for case except at id 8. This method has no case for 8, so
        // it gives [false, false, black], whereas getFillDefaults gives Color(0,0,128) there.
        boolean useOld = true;
        boolean useNew = false;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 0:
                useOld = false;
                break;
            case 1:
                color = new Color(255, 255, 255);
                useOld = false;
                break;
            case 2:
                useOld = false;
                break;
            case 7:
                color = new Color(0, 0, 128);
                useOld = false;
                break;
            case 10:
            case 25:
            case 26:
            case 27:
            case 28:
            case 31:
                break;
            case 24:
                useOld = false;
                useNew = true;
                break;
            default:
                useOld = false;
                break;
        }
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(useNew));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveCornerAttr(DocumentModel doc, int presetId) {
        // The widest table in the class. Most ids use type 1, with exceptions 8 (type 13), 13
        // (type 19), 19 (type 2) and 26/27 (type 8). Id 13 is the only call in the class whose
        // second color is not Color(255,255,255); it passes Color(0,128,0). Ids 22 and 23 share
        // one return through case fall-through.
        switch (presetId) {
            case 1:  return makeBorderAttr(doc, 1, new Color(0,0,0), new Color(255,255,255));
            case 2:  return makeBorderAttr(doc, 1, new Color(128, 0, 0), new Color(255,255,255));
            case 3:  return makeBorderAttr(doc, 1, new Color(0, 128, 128), new Color(255,255,255));
            case 6:  return makeBorderAttr(doc, 1, new Color(128, 0, 128), new Color(255,255,255));
            case 7:  return makeBorderAttr(doc, 1, new Color(0, 0, 128), new Color(255,255,255));
            case 8:  return makeBorderAttr(doc, 13, new Color(0, 0, 128), new Color(255,255,255));
            case 11: return makeBorderAttr(doc, 1, new Color(0, 0, 0), new Color(255,255,255));
            case 12: return makeBorderAttr(doc, 1, new Color(192, 192, 192), new Color(255,255,255));
            case 13: return makeBorderAttr(doc, 19, new Color(0, 128, 128), new Color(0, 128, 0));
            case 15: return makeBorderAttr(doc, 1, new Color(128, 128, 128), new Color(255,255,255));
            case 17: return makeBorderAttr(doc, 1, new Color(128, 128, 128), new Color(255,255,255));
            case 18: return makeBorderAttr(doc, 1, new Color(192, 192, 192), new Color(255,255,255));
            case 19: return makeBorderAttr(doc, 2, new Color(0, 0, 0), new Color(255,255,255));
            case 22:
            case 23: return makeBorderAttr(doc, 1, new Color(0, 0, 128), new Color(255,255,255));
            case 26: return makeBorderAttr(doc, 8, new Color(255, 255, 0), new Color(255,255,255));
            case 27: return makeBorderAttr(doc, 8, new Color(255, 255, 0), new Color(255,255,255));
            case 31: return makeBorderAttr(doc, 1, new Color(0, 0, 128), new Color(255,255,255));
            case 32: return makeBorderAttr(doc, 1, new Color(0, 0, 0), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * Sets the preset's fields on the style; returns null for presets without settings.
     */
    public static TextStyle2 applyCornerStyle(int presetId, TextStyle2 s) {
        // Most cases write only the background group, varying the alpha among 0.5f, 0.75f and 1.5f
        // and the color among black and Color(0,128,0). Ids 8, 26 and 29 leave backgroundAlpha
        // unassigned, and 26, 28, 29 and 30 leave backgroundColor unassigned, so those fields keep
        // prior values.
        switch (presetId) {
            case 2:
                s.backgroundStyle = 0;
                s.backgroundColor = new Color(0, 0, 0);
                s.backgroundAlpha = 1.5f;
                break;
            case 3:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 5:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 0.5f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 6:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 7:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 8:
                s.backgroundStyle = 0;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 9:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 128, 0);
                break;
            case 10:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 12:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 13:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 14:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 15:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 16:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 17:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 18:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0, 128, 0);
                break;
            case 19:
                // The one case in this method that reaches outside the background group. It sets
                // highlight, emphasis, strike and background styles and both dot fields to -1
                // rather than the -2 used in applyBorderStyle.
                s.highlightType = -1;
                s.emphasisStyle = -1;
                s.strikeStyle = -1;
                s.backgroundStyle = -1;
                s.dotStyle = -1;
                s.dotCount = -1;
                break;
            case 21:
                // The only background style other than 0 or -1 written in this method.
                s.backgroundStyle = 6;
                s.backgroundAlpha = 0.75f;
                s.backgroundColor = new Color(0, 0, 0);
                break;
            case 26:
                s.backgroundStyle = 0;
                break;
            case 28:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                break;
            case 29:
                s.backgroundStyle = 0;
                break;
            case 30:
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                break;
            default:
                return null;
        }
        return s;
    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getCornerDefaults(int presetId) {
        // Example traces: 14 gives [true, true, Color(0,0,128)]; 11 gives [false, false, white]; 5
        // gives [false, true, black]. Ids such as 4, 9, 12 and 19 have no case and fall to the
        // default, [false, false, black].
        boolean useOld = true;
        boolean useNew = false;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 0:
                useOld = false;
                break;
            case 1:
            case 2:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 3:
                color = new Color(255, 255, 255);
                break;
            case 5:
                useOld = false;
                useNew = true;
                break;
            case 6:
                color = new Color(255, 255, 255);
                break;
            case 7:
            case 8:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 10:
                color = new Color(0, 0, 0);
                break;
            case 11:
                color = new Color(255, 255, 255);
                useOld = false;
                break;
            case 13:
                color = new Color(255, 255, 255);
                break;
            case 14:
                color = new Color(0, 0, 128);
                useNew = true;
                break;
            case 15:
                color = new Color(255, 255, 255);
                break;
            case 16:
                color = new Color(0, 0, 0);
                break;
            case 17:
                color = new Color(0, 0, 0);
                break;
            case 18:
                color = new Color(0, 0, 0);
                break;
            case 22:
                color = new Color(255, 255, 255);
                break;
            case 23:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 25:
                break;
            case 31:
            case 32:
                color = new Color(255, 255, 255);
                break;
            default:
                useOld = false;
                break;
        }
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(useNew));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveGridAttr(DocumentModel doc, int presetId) {
        // Ids 7 and 13 pass Color(255,255,255) as both colors. Id 18 is the only caller of
        // makeBorderAttr in the class with type 0.
        switch (presetId) {
            case 7:  return makeBorderAttr(doc, 1, new Color(255, 255, 255), new Color(255,255,255));
            case 8:  return makeBorderAttr(doc, 13, new Color(0, 0,0), new Color(255,255,255));
            case 13: return makeBorderAttr(doc, 1, new Color(255, 255, 255), new Color(255,255,255));
            case 17: return makeBorderAttr(doc, 1, new Color(128, 128, 128), new Color(255,255,255));
            case 18: return makeBorderAttr(doc, 0, new Color(0, 0, 0), new Color(255,255,255));
            case 27: return makeBorderAttr(doc, 8, new Color(255, 255, 0), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * Sets the preset's fields on the style; returns null for presets without settings.
     */
    public static TextStyle2 applyGridStyle(int presetId, TextStyle2 s) {
        // Every listed id sets highlightType to 0, and most also set an alpha and color for it.
        // Only 5 and 6 also write the background group, and only 6 writes -1 into the emphasis,
        // strike and dot fields. Id 29 sets just highlightType.
        switch (presetId) {
            case 5:
                s.highlightType = 0;
                s.highlightAlpha = 0.5f;
                s.highlightColor = new Color(0,0,0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0,0,0);
                break;
            case 6:
                s.highlightType = 0;
                s.highlightAlpha = 0.75f;
                s.highlightColor = new Color(0,0,0);
                s.backgroundStyle = 0;
                s.backgroundAlpha = 1.5f;
                s.backgroundColor = new Color(0,0,0);
                s.emphasisStyle = -1;
                s.strikeStyle = -1;
                s.dotStyle = -1;
                s.dotCount = -1;
                break;
            case 7:
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0,0, 0);
                break;
            case 9:
                s.highlightType = 0;
                s.highlightAlpha = 0.75f;
                s.highlightColor = new Color(0, 128, 0);
                break;
            case 10:
                s.highlightType = 0;
                s.highlightAlpha = 0.75f;
                s.highlightColor = new Color(0, 0, 0);
                break;
            case 12:
                s.highlightType = 0;
                s.highlightAlpha = 0.75f;
                s.highlightColor = new Color(0, 0, 0);
                break;
            case 13:
                s.highlightType = 0;
                s.highlightAlpha = 0.75f;
                s.highlightColor = new Color(0, 0, 0);
                break;
            case 14:
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 0, 0);
                break;
            case 18:
                s.highlightType = 0;
                s.highlightAlpha = 1.5f;
                s.highlightColor = new Color(0, 128, 0);
                break;
            case 23:
                s.highlightType = 0;
                s.highlightAlpha = 0.75f;
                s.highlightColor = new Color(0, 0, 128);
                break;
            case 29:
                s.highlightType = 0;
                break;
            default:
                return null;
        }
        return s;
    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getGridDefaults(int presetId) {
        // Close to getShadowDefaults but not identical. For example, id 5 here gives [true, false,
        // black], while getShadowDefaults gives [false, true, black]. Id 24 gives [true, true,
        // black].
        boolean useNew = false;
        boolean useOld = true;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 0:
                useOld = false;
                break;
            case 1:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 2:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 3:
            case 5:
            case 10:
            case 19:
            case 21:
            case 25:
            case 26:
            case 27:
            case 29:
                break;
            case 4:
                useOld = false;
                break;
            case 6:
                color = new Color(255, 255, 255);
                break;
            case 7:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 8:
                color = new Color(255, 255, 255);
                useNew = true;
                break;
            case 11:
                color = new Color(255, 255, 255);
                break;
            case 12:
                color = new Color(128, 0, 0);
                useNew = true;
                break;
            case 13:
                new Color(255, 255, 255);
            case 15:
                color = new Color(255, 255, 255);
                break;
            case 14:
                color = new Color(0, 0, 128);
                break;
            case 16:
                color = new Color(0, 0, 0);
                break;
            case 17:
                color = new Color(0, 0, 0);
                break;
            case 18:
                color = new Color(0, 0, 0);
                break;
            case 22:
            case 23:
                color = new Color(255, 255, 255);
                break;
            case 24:
                useNew = true;
                break;
            case 31:
                color = new Color(255, 255, 255);
                break;
            case 32:
                color = new Color(255, 255, 255);
                break;
            default:
                useOld = false;
                break;
        }
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(useNew));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveArrowAttr(DocumentModel doc, int presetId) {
        // All three listed ids use type 1, differing only in the first color: Color(0,0,128),
        // Color(0,128,128) and Color(192,192,192).
        switch (presetId) {
            case 1:  return makeBorderAttr(doc, 1, new Color(0,0,128), new Color(255,255,255));
            case 3:  return makeBorderAttr(doc, 1, new Color(0, 128,128), new Color(255,255,255));
            case 6:  return makeBorderAttr(doc, 1, new Color(192,192,192), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * Sets the preset's fields on the style; returns null for presets without settings.
     */
    public static TextStyle2 applyArrowStyle(int presetId, TextStyle2 s) {
        // Every listed id turns on the strike group in black, with widths 0.75f, 0.5f, 1.5f and
        // 1.5f for ids 3, 5, 10 and 17. Id 3 also turns on emphasis at the larger width 4.5f.
        switch (presetId) {
            case 3:
                s.strikeStyle = 0;
                s.strikeWidth = 0.75f;
                s.strikeColor = new Color(0,0,0);
                s.emphasisStyle = 0;
                s.emphasisColor = new Color(0, 0,0);
                s.emphasisWidth = 4.5f;
                break;
            case 5:
                s.strikeStyle = 0;
                s.strikeColor = new Color(0,0,0);
                s.strikeWidth = 0.5f;
                break;
            case 10:
                s.strikeStyle = 0;
                s.strikeWidth = 1.5f;
                s.strikeColor = new Color(0,0,0);
                break;
            case 17:
                // Besides the strike settings, id 17 writes -1 into the highlight, emphasis and
                // background styles and both dot fields.
                s.highlightType = -1;
                s.emphasisStyle = -1;
                s.backgroundStyle = -1;
                s.strikeStyle= 0;
                s.strikeWidth = 1.5f;
                s.strikeColor = new Color(0,0,0);
                s.dotCount = -1;
                s.dotStyle = -1;
                break;
            default:
                return null;
        }
        return s;
    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getArrowDefaults(int presetId) {
        // Id 1 keeps useOld true while changing the color to white, giving [true, false, white].
        // Ids 6, 7 and 8 give [true, false, Color(0,0,128)], id 14 gives [true, true,
        // Color(0,0,128)], and 23 and 24 give [true, true, black].
        boolean useNew = false;
        boolean useOld = true;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 0:
                useOld = false;
                break;
            case 1:
                color = new Color(255, 255, 255);
                break;
            case 2:
            case 3:
            case 5:
            case 10:
            case 12:
            case 13:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            case 29:
            case 31:
                break;
            case 4:
                useOld = false;
                break;
            case 6:
                color = new Color(0, 0, 128);
                break;
            case 7:
                color = new Color(0, 0, 128);
                break;
            case 8:
                color = new Color(0, 0, 128);
                break;
            case 14:
                color = new Color(0, 0, 128);
                useNew = true;
                break;
            case 16:
                color = new Color(0, 0, 0);
                break;
            case 17:
                color = new Color(0, 0, 0);
                break;
            case 18:
                color = new Color(0, 0, 0);
                break;
            case 23:
                useNew = true;
                break;
            case 24:
                useNew = true;
                break;
            default:
                useOld = false;
                break;
        }
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(useNew));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveTextAttr(DocumentModel doc, int presetId) {
        // Only id 2 builds an attribute, type 1 with Color(192,192,192).
        switch (presetId) {
            case 2:  return makeBorderAttr(doc, 1, new Color(192,192,192), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * Sets the preset's fields on the style; returns null for presets without settings.
     */
    public static TextStyle2 applyTextStyle(int presetId, TextStyle2 s) {
        // Only id 10 changes the style: emphasis on at 0.75f in black. Every other id returns
        // null.
        switch (presetId) {
            case 10:
                s.emphasisStyle = 0;
                s.emphasisColor = new Color(0,0,0);
                s.emphasisWidth = 0.75f;
                break;
            default:
                return null;
        }
        return s;
    }

    /**
     * Returns two flags and a color for a preset.
     */
    public static Vector getTextDefaults(int presetId) {
        // Id 14 clears useOld just as the default does, so it matches an unlisted id. Id 23 is the
        // only one giving a true second flag, [true, true, black]. Ids 7 and 8 give [false, false,
        // Color(0,0,128)].
        boolean useOld = true;
        boolean useNew = false;
        Color color = new Color(0, 0, 0);
        switch (presetId) {
            case 1:
                color = new Color(255, 255, 255);
                useOld = false;
                break;
            case 7:
            case 8:
                color = new Color(0, 0, 128);
                useOld = false;
                break;
            case 10:
            case 25:
            case 26:
            case 27:
            case 28:
            case 31:
                break;
            case 14:
                useOld = false;
                break;
            case 23:
                useNew = true;
                break;
            default:
                useOld = false;
                break;
        }
        Vector vector = new Vector<>();
        vector.add(Boolean.valueOf(useOld));
        vector.add(Boolean.valueOf(useNew));
        vector.add(color);
        return vector;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveMarkerAttr(DocumentModel doc, int presetId) {
        // All three ids use type 1, with first colors black, Color(128,0,128) and Color(0,0,128).
        switch (presetId) {
            case 3:  return makeBorderAttr(doc, 1, new Color(0,0,0), new Color(255,255,255));
            case 6:  return makeBorderAttr(doc, 1, new Color(128, 0,128), new Color(255,255,255));
            case 22: return makeBorderAttr(doc, 1, new Color(0, 0,128), new Color(255,255,255));
            default:  return Integer.MIN_VALUE;
        }
    }

    /**
     * Sets the preset's fields on the style; returns null for presets without settings.
     */
    public static TextStyle2 applyMarkerStyle(int presetId, TextStyle2 s) {
        // Only id 10 is handled, setting emphasisStyle to -2.
        switch (presetId) {
            case 10:
                s.emphasisStyle = -2;
                break;
            default:  return null;
        }
        return s;
    }

    /**
     * Returns the attribute created for a preset, or Integer.MIN_VALUE if the preset has none.
     */
    public static int resolveOutlineAttr(DocumentModel doc, int presetId) {
        // Only id 22 builds an attribute, with the same type and colors as resolveMarkerAttr uses
        // for id 22.
        switch (presetId) {
            case 22: return makeBorderAttr(doc, 1, new Color(0, 0,128), new Color(255,255,255));
            default:   return Integer.MIN_VALUE;
        }
    }

    /**
     * Sets the preset's fields on the style; returns null for presets without settings.
     */
    public static TextStyle2 applyOutlineStyle(int presetId, TextStyle2 s) {
        // Only id 10 is handled, setting highlightType to -2; all other ids return null with the
        // style untouched.
        switch (presetId) {
            case 10:
                s.highlightType = -2;
                break;
            default:
                return null;
        }
        return s;
    }

    /**
     * No preset has an attribute here.
     */
    public static int resolveNoneAttr(DocumentModel doc, int presetId) {
        // Never calls makeBorderAttr, so the document argument is not used and no library work
        // happens for any id.
        return Integer.MIN_VALUE;
    }

    /**
     * No preset has settings here.
     */
    public static TextStyle2 clearNoneStyle(int presetId, TextStyle2 s) {
        // Always returns null and writes nothing, despite the name suggesting it clears the style.
        return null;
    }

    /**
     * No preset has an attribute here.
     */
    public static int resolveEmptyAttr(DocumentModel doc, int presetId) {
        // Same constant result as resolveNoneAttr for every input.
        return Integer.MIN_VALUE;
    }


}
