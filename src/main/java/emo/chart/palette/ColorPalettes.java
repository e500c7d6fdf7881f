/*
 * Holds fifty-two fixed colour palettes, each a Color array paired with a float weight array one
 * entry shorter, all filled once by the static initializer from three 0x00–0xff components per
 * colour through ShareObject.getColor. Two lookups read different ranges of the same tables:
 * loadColorSet maps types 1–24 to palettes 01–24, and loadAltColorSet maps types 1–28 to palettes
 * 25–52. Each lookup stores its choice in the shared static currentColors, appends that palette's
 * colours to the caller's list and returns the matching weight array. An out-of-range type appends
 * nothing and returns null. Each call sets currentColors before reading it, so the calls need no
 * particular order.
 */
package emo.chart.palette;

import com.android.java.awt.Color;

import emo.ss.model.ShareObject;

import java.util.ArrayList;

/**
 * 预设的一些颜色集合，共52组。
 */
public class ColorPalettes {
    /**
     * Written by both load methods: it points at the palette picked by the most recent call, or is
     * null after a call whose type matched no case. Only the elements are copied into caller
     * lists; the array itself is never returned.
     */
    private static Color[] currentColors;
    /**
     * Colour arrays for palettes 01–52, each assigned once in the static initializer. static final
     * fixes only the array reference, and the fields are package-private, so code in this package
     * can still replace single elements and change every later lookup.
     */
    static final Color[] palette01Colors;
    static final Color[] palette02Colors;
    static final Color[] palette03Colors;
    static final Color[] palette04Colors;
    static final Color[] palette05Colors;
    static final Color[] palette06Colors;
    static final Color[] palette07Colors;
    static final Color[] palette08Colors;
    static final Color[] palette09Colors;
    static final Color[] palette10Colors;
    static final Color[] palette11Colors;
    static final Color[] palette12Colors;
    static final Color[] palette13Colors;
    static final Color[] palette14Colors;
    static final Color[] palette15Colors;
    static final Color[] palette16Colors;
    static final Color[] palette17Colors;
    static final Color[] palette18Colors;
    static final Color[] palette19Colors;
    static final Color[] palette20Colors;
    static final Color[] palette21Colors;
    static final Color[] palette22Colors;
    static final Color[] palette23Colors;
    static final Color[] palette24Colors;
    static final Color[] palette25Colors;
    static final Color[] palette26Colors;
    static final Color[] palette27Colors;
    static final Color[] palette28Colors;
    static final Color[] palette29Colors;
    static final Color[] palette30Colors;
    static final Color[] palette31Colors;
    static final Color[] palette32Colors;
    static final Color[] palette33Colors;
    static final Color[] palette34Colors;
    static final Color[] palette35Colors;
    static final Color[] palette36Colors;
    static final Color[] palette37Colors;
    static final Color[] palette38Colors;
    static final Color[] palette39Colors;
    static final Color[] palette40Colors;
    static final Color[] palette41Colors;
    static final Color[] palette42Colors;
    static final Color[] palette43Colors;
    static final Color[] palette44Colors;
    static final Color[] palette45Colors;
    static final Color[] palette46Colors;
    static final Color[] palette47Colors;
    static final Color[] palette48Colors;
    static final Color[] palette49Colors;
    static final Color[] palette50Colors;
    static final Color[] palette51Colors;
    static final Color[] palette52Colors;
    /**
     * Weight arrays matched to the colour arrays by number. Each one, checked palette by palette,
     * holds exactly one entry fewer than its colour array; palette01 has five colours and four
     * weights. A caller that pairs them by index therefore has no weight for the last colour.
     */
    static final float[] palette01Weights;
    static final float[] palette02Weights;
    static final float[] palette03Weights;
    static final float[] palette04Weights;
    static final float[] palette05Weights;
    static final float[] palette06Weights;
    static final float[] palette07Weights;
    static final float[] palette08Weights;
    static final float[] palette09Weights;
    static final float[] palette10Weights;
    static final float[] palette11Weights;
    static final float[] palette12Weights;
    static final float[] palette13Weights;
    static final float[] palette14Weights;
    static final float[] palette15Weights;
    static final float[] palette16Weights;
    static final float[] palette17Weights;
    static final float[] palette18Weights;
    static final float[] palette19Weights;
    static final float[] palette20Weights;
    static final float[] palette21Weights;
    static final float[] palette22Weights;
    static final float[] palette23Weights;
    static final float[] palette24Weights;
    static final float[] palette25Weights;
    static final float[] palette26Weights;
    static final float[] palette27Weights;
    static final float[] palette28Weights;
    static final float[] palette29Weights;
    static final float[] palette30Weights;
    static final float[] palette31Weights;
    static final float[] palette32Weights;
    static final float[] palette33Weights;
    static final float[] palette34Weights;
    static final float[] palette35Weights;
    static final float[] palette36Weights;
    static final float[] palette37Weights;
    static final float[] palette38Weights;
    static final float[] palette39Weights;
    static final float[] palette40Weights;
    static final float[] palette41Weights;
    static final float[] palette42Weights;
    static final float[] palette43Weights;
    static final float[] palette44Weights;
    static final float[] palette45Weights;
    static final float[] palette46Weights;
    static final float[] palette47Weights;
    static final float[] palette48Weights;
    static final float[] palette49Weights;
    static final float[] palette50Weights;
    static final float[] palette51Weights;
    static final float[] palette52Weights;

    /**
     * 按类型（1-28）选取第25至52组颜色，追加到 colors 中，并返回对应的权重；未知类型返回 null。
     */
    public static final float[] loadAltColorSet(int type, ArrayList<Color> colors) {
        // Stays null unless a case below matches, and that null is what the method returns for a
        // type outside 1–28, such as 0, 29 or a negative value.
        float[] weights = null;
        // Alternate type n selects palette n + 24. For example, type 5 picks palette29, appends
        // its five colours and returns the four weights 0.28, 0.17, 0.17 and 0.38. Type 28 reaches
        // palette52, the last table.
        switch (type) {
        case 1:
            currentColors = palette25Colors;
            weights = palette25Weights;
            break;
        case 2:
            currentColors = palette26Colors;
            weights = palette26Weights;
            break;
        case 3:
            currentColors = palette27Colors;
            weights = palette27Weights;
            break;
        case 4:
            currentColors = palette28Colors;
            weights = palette28Weights;
            break;
        case 5:
            currentColors = palette29Colors;
            weights = palette29Weights;
            break;
        case 6:
            currentColors = palette30Colors;
            weights = palette30Weights;
            break;
        case 7:
            currentColors = palette31Colors;
            weights = palette31Weights;
            break;
        case 8:
            currentColors = palette32Colors;
            weights = palette32Weights;
            break;
        case 9:
            currentColors = palette33Colors;
            weights = palette33Weights;
            break;
        case 10:
            currentColors = palette34Colors;
            weights = palette34Weights;
            break;
        case 11:
            currentColors = palette35Colors;
            weights = palette35Weights;
            break;
        case 12:
            currentColors = palette36Colors;
            weights = palette36Weights;
            break;
        case 13:
            currentColors = palette37Colors;
            weights = palette37Weights;
            break;
        case 14:
            currentColors = palette38Colors;
            weights = palette38Weights;
            break;
        case 15:
            currentColors = palette39Colors;
            weights = palette39Weights;
            break;
        case 16:
            currentColors = palette40Colors;
            weights = palette40Weights;
            break;
        case 17:
            currentColors = palette41Colors;
            weights = palette41Weights;
            break;
        case 18:
            currentColors = palette42Colors;
            weights = palette42Weights;
            break;
        case 19:
            currentColors = palette43Colors;
            weights = palette43Weights;
            break;
        case 20:
            currentColors = palette44Colors;
            weights = palette44Weights;
            break;
        case 21:
            currentColors = palette45Colors;
            weights = palette45Weights;
            break;
        case 22:
            currentColors = palette46Colors;
            weights = palette46Weights;
            break;
        case 23:
            currentColors = palette47Colors;
            weights = palette47Weights;
            break;
        case 24:
            currentColors = palette48Colors;
            weights = palette48Weights;
            break;
        case 25:
            currentColors = palette49Colors;
            weights = palette49Weights;
            break;
        case 26:
            currentColors = palette50Colors;
            weights = palette50Weights;
            break;
        case 27:
            currentColors = palette51Colors;
            weights = palette51Weights;
            break;
        case 28:
            currentColors = palette52Colors;
            weights = palette52Weights;
            break;
        // Resetting currentColors here is needed: without it, an unknown type would append
        // whatever palette the previous call of either method had left in the shared field.
        default:
            currentColors = null;
        }
        // The non-short-circuit & evaluates both null tests. They have no side effects, so the
        // result equals &&. A null list skips the append, but the weights are still returned for a
        // valid type.
        if ((currentColors!=null)
                &(colors != null)) {

            // Appends in array order without clearing the list or skipping duplicates. Two calls
            // with type 1 leave the six palette25 colours in the list twice, twelve entries in
            // all. Repeated entries inside a palette, such as the two white-component entries of
            // palette45, are also added once per occurrence.
            for(Color color:currentColors) {
                colors.add(color);
            }
        }
        // Returns the static array itself, not a copy, so a caller that writes into it changes
        // that palette's weights for every later lookup in the process.
        return weights;
    }

    /**
     * 按类型（1-24）选取第1至24组颜色，追加到 colors 中，并返回对应的权重；未知类型返回 null。
     */
    public static final float[] loadColorSet(int type, ArrayList<Color> colors) {
        // Remains null for any type the switch does not list. That covers 25–28, which only the
        // alternate method accepts, so a type number alone does not name a palette unless you also
        // know which method is called.
        float[]         weights = null;
        // Type n maps directly to palette n. For example, type 11 appends the three palette11
        // colours and returns {0.5, 0.5}, and type 24 appends eight colours and returns seven
        // weights.
        switch (type) {
        case 1:
            currentColors = palette01Colors;
            weights = palette01Weights;
            break;
        case 2:
            currentColors = palette02Colors;
            weights = palette02Weights;
            break;
        case 3:
            currentColors = palette03Colors;
            weights = palette03Weights;
            break;
        case 4:
            currentColors = palette04Colors;
            weights = palette04Weights;
            break;
        case 5:
            currentColors = palette05Colors;
            weights = palette05Weights;
            break;
        case 6:
            currentColors = palette06Colors;
            weights = palette06Weights;
            break;
        case 7:
            currentColors = palette07Colors;
            weights = palette07Weights;
            break;
        case 8:
            currentColors = palette08Colors;
            weights = palette08Weights;
            break;
        case 9:
            currentColors = palette09Colors;
            weights = palette09Weights;
            break;
        case 10:
            currentColors = palette10Colors;
            weights = palette10Weights;
            break;
        case 11:
            currentColors = palette11Colors;
            weights = palette11Weights;
            break;
        case 12:
            currentColors = palette12Colors;
            weights = palette12Weights;
            break;
        case 13:
            currentColors = palette13Colors;
            weights = palette13Weights;
            break;
        case 14:
            currentColors = palette14Colors;
            weights = palette14Weights;
            break;
        case 15:
            currentColors = palette15Colors;
            weights = palette15Weights;
            break;
        case 16:
            currentColors = palette16Colors;
            weights = palette16Weights;
            break;
        case 17:
            currentColors = palette17Colors;
            weights = palette17Weights;
            break;
        case 18:
            currentColors = palette18Colors;
            weights = palette18Weights;
            break;
        case 19:
            currentColors = palette19Colors;
            weights = palette19Weights;
            break;
        case 20:
            currentColors = palette20Colors;
            weights = palette20Weights;
            break;
        case 21:
            currentColors = palette21Colors;
            weights = palette21Weights;
            break;
        case 22:
            currentColors = palette22Colors;
            weights = palette22Weights;
            break;
        case 23:
            currentColors = palette23Colors;
            weights = palette23Weights;
            break;
        case 24:
            currentColors = palette24Colors;
            weights = palette24Weights;
            break;
        // Clearing the shared field keeps a palette chosen by an earlier call, including one made
        // through loadAltColorSet, from being appended for an unknown type.
        default:
            currentColors = null;
        }
        // Tests the same two null conditions as loadAltColorSet in the reverse order. Because &
        // evaluates both sides anyway, the order does not change the outcome.
        if ((colors!=null)&(currentColors!=null)) {

            // Adds the colours after whatever the list already holds. The caller must clear the
            // list first if it wants only this palette.
            for(Color c:currentColors) {
                colors.add(c);
            }
        }

        // Hands back the shared static weights array. Palettes 20 and 24 hold equal values in two
        // separate arrays, so writing into one leaves the other unchanged.
        return weights;
    }
    static {
        // Palette 01, loadColorSet type 1: five colours running from components 0x00,0x00,0x82 to
        // 0xff,0x82,0x00, paired with the four palette01Weights.
        palette01Colors =
                new Color[]{
                        ShareObject.getColor(0x00, 0x00, 0x82),
                        ShareObject.getColor(0x66, 0x00, 0x8f),
                        ShareObject.getColor(0xba, 0x00, 0x66),
                        ShareObject.getColor(0xff, 0x00, 0x00),
                        ShareObject.getColor(0xff, 0x82, 0x00)
                };
        // Palette 02, type 2: six colours, the first with all three components 0x00. It pairs with
        // five weights.
        palette02Colors =
                new Color[]{
                        ShareObject.getColor(0x00, 0x00, 0x00),
                        ShareObject.getColor(0x00, 0x00, 0x40),
                        ShareObject.getColor(0x40, 0x00, 0x40),
                        ShareObject.getColor(0x8f, 0x00, 0x40),
                        ShareObject.getColor(0xf2, 0x73, 0x00),
                        ShareObject.getColor(0xff, 0xbf, 0x00)
                };
        // Palette 03, type 3: five colours, also starting with all components 0x00, matched by
        // four weights.
        palette03Colors =
                new Color[]{
                        ShareObject.getColor(0x00, 0x00, 0x00),
                        ShareObject.getColor(0x0a, 0x12, 0x8c),
                        ShareObject.getColor(0x18, 0x1c, 0xc7),
                        ShareObject.getColor(0x70, 0x05, 0xd4),
                        ShareObject.getColor(0x8c, 0x3d, 0x91)
                };
        // Palette 04, type 4: four colours. The trailing comma before the closing brace is legal
        // in a Java array initializer and adds no element.
        palette04Colors =
                new Color[]{
                        ShareObject.getColor(0x5e, 0x9e, 0xff),
                        ShareObject.getColor(0x85, 0xc2, 0xff),
                        ShareObject.getColor(0xc4, 0xd6, 0xe8),
                        ShareObject.getColor(0xff, 0xeb, 0xfa),
                };
        // Palette 05, type 5: ten colours, the longest of palettes 01–24. The triple
        // 0x83,0xa7,0xc3 appears at both index 1 and index 3.
        palette05Colors =
                new Color[]{
                        ShareObject.getColor(0xdc, 0xeb, 0xf5),
                        ShareObject.getColor(0x83, 0xa7, 0xc3),
                        ShareObject.getColor(0x76, 0x8f, 0xb9),
                        ShareObject.getColor(0x83, 0xa7, 0xc3),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0x9c, 0x65, 0x63),
                        ShareObject.getColor(0x80, 0x30, 0x2d),
                        ShareObject.getColor(0xc0, 0x52, 0x4e),
                        ShareObject.getColor(0xeb, 0xda, 0xd4),
                        ShareObject.getColor(0x55, 0x26, 0x1c)
                };
        // Palette 06, type 6: eight colours. The triple 0xf8,0xb0,0x49 occurs three times, at
        // indices 1, 2 and 7.
        palette06Colors =
                new Color[]{
                        ShareObject.getColor(0xfc, 0x9f, 0xcb),
                        ShareObject.getColor(0xf8, 0xb0, 0x49),
                        ShareObject.getColor(0xf8, 0xb0, 0x49),
                        ShareObject.getColor(0xfe, 0xe7, 0xf2),
                        ShareObject.getColor(0xf9, 0x52, 0xa0),
                        ShareObject.getColor(0xc5, 0x08, 0x49),
                        ShareObject.getColor(0xb4, 0x3e, 0x85),
                        ShareObject.getColor(0xf8, 0xb0, 0x49),
                };
        // Palette 07, type 7: four colours paired with three weights.
        palette07Colors =
                new Color[]{
                        ShareObject.getColor(0x03, 0xd4, 0xa8),
                        ShareObject.getColor(0x21, 0xd6, 0xe0),
                        ShareObject.getColor(0x00, 0x87, 0xe6),
                        ShareObject.getColor(0x00, 0x5c, 0xbf),
                };
        // Palette 08, type 8: six colours whose last two mirror the first two (0xcc,0xcc,0xff and
        // 0x99,0xcc,0xff), so the list reads the same from both ends there.
        palette08Colors =
                new Color[]{
                        ShareObject.getColor(0xcc, 0xcc, 0xff),
                        ShareObject.getColor(0x99, 0xcc, 0xff),
                        ShareObject.getColor(0x99, 0x66, 0xff),
                        ShareObject.getColor(0xcc, 0x99, 0xff),
                        ShareObject.getColor(0x99, 0xcc, 0xff),
                        ShareObject.getColor(0xcc, 0xcc, 0xff),
                };
        // Palette 09, type 9: four colours, each with a blue component of 0x00 or 0x08.
        palette09Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0xf2, 0x00),
                        ShareObject.getColor(0xff, 0x7a, 0x00),
                        ShareObject.getColor(0xff, 0x03, 0x00),
                        ShareObject.getColor(0x4d, 0x08, 0x08),
                };
        // Palette 10, type 10: four colours, with index 1 and index 2 holding the same triple
        // 0xd4,0xde,0xff.
        palette10Colors =
                new Color[]{
                        ShareObject.getColor(0x84, 0x88, 0xc4),
                        ShareObject.getColor(0xd4, 0xde, 0xff),
                        ShareObject.getColor(0xd4, 0xde, 0xff),
                        ShareObject.getColor(0x96, 0xab, 0x94),
                };
        // Palette 11, type 11: three colours, one of the two shortest palettes in 01–24 together
        // with palette 14.
        palette11Colors =
                new Color[]{
                        ShareObject.getColor(0xdd, 0xeb, 0xcf),
                        ShareObject.getColor(0x9c, 0xb8, 0x6e),
                        ShareObject.getColor(0x15, 0x6b, 0x13),
                };
        // Palette 12, type 12: seven colours, all distinct, paired with six weights.
        palette12Colors =
                new Color[]{
                        ShareObject.getColor(0x33, 0x99, 0xff),
                        ShareObject.getColor(0x00, 0xcc, 0xcc),
                        ShareObject.getColor(0x99, 0x99, 0xff),
                        ShareObject.getColor(0x2e, 0x67, 0x92),
                        ShareObject.getColor(0x33, 0x33, 0xcc),
                        ShareObject.getColor(0x11, 0x70, 0xff),
                        ShareObject.getColor(0x00, 0x66, 0x99),
                };
        // Palette 13, type 13: six colours. 0xff,0xcc,0x8f appears at indices 2 and 4, and index 1
        // repeats palette06's 0xfe,0xe7,0xf2.
        palette13Colors =
                new Color[]{
                        ShareObject.getColor(0xfb, 0xea, 0xc7),
                        ShareObject.getColor(0xfe, 0xe7, 0xf2),
                        ShareObject.getColor(0xff, 0xcc, 0x8f),
                        ShareObject.getColor(0xeb, 0xa2, 0x79),
                        ShareObject.getColor(0xff, 0xcc, 0x8f),
                        ShareObject.getColor(0xfe, 0xd5, 0xf2),
                };
        // Palette 14, type 14: three colours paired with two weights.
        palette14Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0xef, 0xd1),
                        ShareObject.getColor(0xf0, 0xeb, 0xd5),
                        ShareObject.getColor(0xd1, 0xc3, 0x9f),
                };
        // Palette 15, type 15: four colours paired with three weights.
        palette15Colors =
                new Color[]{
                        ShareObject.getColor(0xd6, 0xb1, 0x6c),
                        ShareObject.getColor(0xd4, 0x9e, 0x6c),
                        ShareObject.getColor(0xa6, 0x55, 0x28),
                        ShareObject.getColor(0x66, 0x30, 0x12),
                };
        // Palette 16, type 16: seven colours whose first and last entries are the same triple
        // 0xa6,0x03,0xab.
        palette16Colors =
                new Color[]{
                        ShareObject.getColor(0xa6, 0x03, 0xab),
                        ShareObject.getColor(0x08, 0x19, 0xfb),
                        ShareObject.getColor(0x1a, 0x8d, 0x48),
                        ShareObject.getColor(0xff, 0xff, 0x00),
                        ShareObject.getColor(0xee, 0x3f, 0x17),
                        ShareObject.getColor(0xe8, 0x17, 0x66),
                        ShareObject.getColor(0xa6, 0x03, 0xab),
                };
        // Palette 17, type 17: five colours paired with four equal weights.
        palette17Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0x33, 0x99),
                        ShareObject.getColor(0xff, 0x66, 0x33),
                        ShareObject.getColor(0xff, 0xff, 0x00),
                        ShareObject.getColor(0x01, 0xa7, 0x8f),
                        ShareObject.getColor(0x33, 0x66, 0xff),
                };
        // Palette 18, type 18: six entries built from three triples, each used twice in the order
        // A, B, C, B, C, A.
        palette18Colors =
                new Color[]{
                        ShareObject.getColor(0xe6, 0xdc, 0xac),
                        ShareObject.getColor(0xe6, 0xd7, 0x8a),
                        ShareObject.getColor(0xc7, 0xac, 0x4c),
                        ShareObject.getColor(0xe6, 0xd7, 0x8a),
                        ShareObject.getColor(0xc7, 0xac, 0x4c),
                        ShareObject.getColor(0xe6, 0xdc, 0xac),
                };
        // Palette 19, type 19: eight colours. 0xbd,0x92,0x2a appears three times and
        // 0xfb,0xe4,0xae twice.
        palette19Colors =
                new Color[]{
                        ShareObject.getColor(0xfb, 0xe4, 0xae),
                        ShareObject.getColor(0xbd, 0x92, 0x2a),
                        ShareObject.getColor(0xbd, 0x92, 0x2a),
                        ShareObject.getColor(0xfb, 0xe4, 0xae),
                        ShareObject.getColor(0xbd, 0x92, 0x2a),
                        ShareObject.getColor(0x83, 0x5e, 0x17),
                        ShareObject.getColor(0xa2, 0x89, 0x49),
                        ShareObject.getColor(0xfa, 0xe3, 0xb7),
                };
        // Palette 20, type 20: eight entries alternating two triples, four of each, starting with
        // 0x82,0x56,0x00.
        palette20Colors =
                new Color[]{
                        ShareObject.getColor(0x82, 0x56, 0x00),
                        ShareObject.getColor(0xff, 0xa8, 0x00),
                        ShareObject.getColor(0x82, 0x56, 0x00),
                        ShareObject.getColor(0xff, 0xa8, 0x00),
                        ShareObject.getColor(0x82, 0x56, 0x00),
                        ShareObject.getColor(0xff, 0xa8, 0x00),
                        ShareObject.getColor(0x82, 0x56, 0x00),
                        ShareObject.getColor(0xff, 0xa8, 0x00),
                };
        // Palette 21, type 21: nine colours, each with three equal components. 0xff appears three
        // times, and 0x1f and 0xcf twice each.
        palette21Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0x1f, 0x1f, 0x1f),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0x63, 0x63, 0x63),
                        ShareObject.getColor(0xcf, 0xcf, 0xcf),
                        ShareObject.getColor(0xcf, 0xcf, 0xcf),
                        ShareObject.getColor(0x1f, 0x1f, 0x1f),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0x7f, 0x7f, 0x7f),
                };
        // Palette 22, type 22: eight colours, again with equal components in each triple.
        // 0x5f,0x5f,0x5f fills indices 1 and 2.
        palette22Colors =
                new Color[]{
                        ShareObject.getColor(0xcb, 0xcb, 0xcb),
                        ShareObject.getColor(0x5f, 0x5f, 0x5f),
                        ShareObject.getColor(0x5f, 0x5f, 0x5f),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0xb2, 0xb2, 0xb2),
                        ShareObject.getColor(0x29, 0x29, 0x29),
                        ShareObject.getColor(0x77, 0x77, 0x77),
                        ShareObject.getColor(0xea, 0xea, 0xea),
                };
        // Palette 23, type 23: six entries. 0xe6,0xe6,0xe6 occurs three times and 0x7d,0x84,0x96
        // twice.
        palette23Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0xe6, 0xe6, 0xe6),
                        ShareObject.getColor(0x7d, 0x84, 0x96),
                        ShareObject.getColor(0xe6, 0xe6, 0xe6),
                        ShareObject.getColor(0x7d, 0x84, 0x96),
                        ShareObject.getColor(0xe6, 0xe6, 0xe6),
                };
        // Palette 24, type 24: eight entries alternating two triples. The first, 0x00,0x00,0x82,
        // is also palette01's first colour.
        palette24Colors =
                new Color[]{
                        ShareObject.getColor(0x00, 0x00, 0x82),
                        ShareObject.getColor(0x00, 0x47, 0xff),
                        ShareObject.getColor(0x00, 0x00, 0x82),
                        ShareObject.getColor(0x00, 0x47, 0xff),
                        ShareObject.getColor(0x00, 0x00, 0x82),
                        ShareObject.getColor(0x00, 0x47, 0xff),
                        ShareObject.getColor(0x00, 0x00, 0x82),
                        ShareObject.getColor(0x00, 0x47, 0xff),
                };
        // Palette 25, loadAltColorSet type 1: six colours. Its second-to-last triple,
        // 0x75,0xc5,0xf0, recurs in palettes 32, 37, 40 and 49.
        palette25Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0x78, 0xbd),
                        ShareObject.getColor(0xee, 0x9b, 0xa0),
                        ShareObject.getColor(0x49, 0x57, 0x78),
                        ShareObject.getColor(0xfe, 0x65, 0x00),
                        ShareObject.getColor(0x75, 0xc5, 0xf0),
                        ShareObject.getColor(0xb9, 0x00, 0x54),
                };
        // Palette 26, alternate type 2: five colours paired with four weights.
        palette26Colors =
                new Color[]{
                        ShareObject.getColor(0xde, 0x3f, 0x6f),
                        ShareObject.getColor(0xff, 0xfb, 0x9d),
                        ShareObject.getColor(0x7c, 0xc5, 0xa1),
                        ShareObject.getColor(0xb8, 0x51, 0x90),
                        ShareObject.getColor(0xe7, 0x78, 0x45),
                };
        // Palette 27, alternate type 3: five colours, starting with 0xe7,0x79,0x19.
        palette27Colors =
                new Color[]{
                        ShareObject.getColor(0xe7, 0x79, 0x19),
                        ShareObject.getColor(0xc3, 0xc3, 0xc3),
                        ShareObject.getColor(0x9b, 0xa3, 0xb7),
                        ShareObject.getColor(0xba, 0x71, 0xa4),
                        ShareObject.getColor(0xf8, 0xc4, 0x00),
                };
        // Palette 28, alternate type 4: three colours. Its middle entry equals palette27's first
        // triple.
        palette28Colors =
                new Color[]{
                        ShareObject.getColor(0x6d, 0x5b, 0x9e),
                        ShareObject.getColor(0xe7, 0x79, 0x19),
                        ShareObject.getColor(0x29, 0x16, 0x6f),
                };
        // Palette 29, alternate type 5: five colours, starting with 0xff,0xf5,0x00, which also
        // opens palette 35.
        palette29Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0xf5, 0x00),
                        ShareObject.getColor(0xa3, 0x47, 0x2a),
                        ShareObject.getColor(0x80, 0xc1, 0x34),
                        ShareObject.getColor(0xf6, 0xd4, 0x58),
                        ShareObject.getColor(0x8e, 0x85, 0xb7),
                };
        // Palette 30, alternate type 6: four colours, each with a red component of 0x00.
        palette30Colors =
                new Color[]{
                        ShareObject.getColor(0x00, 0x92, 0x40),
                        ShareObject.getColor(0x00, 0xa5, 0x3d),
                        ShareObject.getColor(0x00, 0x7b, 0x66),
                        ShareObject.getColor(0x00, 0x51, 0x35),
                };
        // Palette 31, alternate type 7: three colours paired with two equal weights.
        palette31Colors =
                new Color[]{
                        ShareObject.getColor(0xdf, 0xdf, 0xdf),
                        ShareObject.getColor(0x99, 0xb0, 0xbf),
                        ShareObject.getColor(0x42, 0x93, 0x9f),
                };
        // Palette 32, alternate type 8: six colours. 0x75,0xc5,0xf0 sits at both ends and
        // 0x00,0x4c,0x92 at indices 2 and 4.
        palette32Colors =
                new Color[]{
                        ShareObject.getColor(0x75, 0xc5, 0xf0),
                        ShareObject.getColor(0x0a, 0x40, 0x8a),
                        ShareObject.getColor(0x00, 0x4c, 0x92),
                        ShareObject.getColor(0x00, 0x7c, 0xc3),
                        ShareObject.getColor(0x00, 0x4c, 0x92),
                        ShareObject.getColor(0x75, 0xc5, 0xf0),
                };
        // Palette 33, alternate type 9: nine entries using only two triples, 0xdb,0x21,0x4d six
        // times and 0xff,0xf5,0x00 three times.
        palette33Colors =
                new Color[]{
                        ShareObject.getColor(0xdb, 0x21, 0x4d),
                        ShareObject.getColor(0xdb, 0x21, 0x4d),
                        ShareObject.getColor(0xff, 0xf5, 0x00),
                        ShareObject.getColor(0xff, 0xf5, 0x00),
                        ShareObject.getColor(0xdb, 0x21, 0x4d),
                        ShareObject.getColor(0xdb, 0x21, 0x4d),
                        ShareObject.getColor(0xff, 0xf5, 0x00),
                        ShareObject.getColor(0xdb, 0x21, 0x4d),
                        ShareObject.getColor(0xdb, 0x21, 0x4d),
                };
        // Palette 34, alternate type 10: eight entries from three triples. 0xc3 grey and 0xff
        // white appear three times each, and 0xaa,0xa9,0xa9 twice.
        palette34Colors =
                new Color[]{
                        ShareObject.getColor(0xc3, 0xc3, 0xc3),
                        ShareObject.getColor(0xc3, 0xc3, 0xc3),
                        ShareObject.getColor(0xaa, 0xa9, 0xa9),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0xaa, 0xa9, 0xa9),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0xc3, 0xc3, 0xc3),
                };
        // Palette 35, alternate type 11: five colours that begin and end with the same triple
        // 0xff,0xf5,0x00.
        palette35Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0xf5, 0x00),
                        ShareObject.getColor(0xc0, 0xb0, 0x22),
                        ShareObject.getColor(0xf5, 0xeb, 0x51),
                        ShareObject.getColor(0xf6, 0xd4, 0x58),
                        ShareObject.getColor(0xff, 0xf5, 0x00),
                };
        // Palette 36, alternate type 12: seven distinct colours paired with six weights.
        palette36Colors =
                new Color[]{
                        ShareObject.getColor(0xdb, 0x21, 0x4d),
                        ShareObject.getColor(0xdd, 0x7f, 0x2c),
                        ShareObject.getColor(0xe1, 0xf5, 0x00),
                        ShareObject.getColor(0x00, 0xa1, 0x3b),
                        ShareObject.getColor(0x1a, 0xac, 0x8c),
                        ShareObject.getColor(0x36, 0xb2, 0xc6),
                        ShareObject.getColor(0x75, 0x6b, 0xa4),
                };
        // Palette 37, alternate type 13: six colours, the first shared with palettes 25 and 32.
        palette37Colors =
                new Color[]{
                        ShareObject.getColor(0x75, 0xc5, 0xf0),
                        ShareObject.getColor(0xa8, 0xd3, 0x99),
                        ShareObject.getColor(0x7c, 0xc5, 0xa1),
                        ShareObject.getColor(0x91, 0xc5, 0xe6),
                        ShareObject.getColor(0xb9, 0xdd, 0xc8),
                        ShareObject.getColor(0x3e, 0x73, 0xac),
                };
        // Palette 38, alternate type 14: five distinct colours paired with four weights.
        palette38Colors =
                new Color[]{
                        ShareObject.getColor(0x5a, 0x35, 0x30),
                        ShareObject.getColor(0x8d, 0x5d, 0x46),
                        ShareObject.getColor(0x73, 0x40, 0x31),
                        ShareObject.getColor(0xbd, 0x84, 0x69),
                        ShareObject.getColor(0x87, 0x4e, 0x36),
                };
        // Palette 39, alternate type 15: eleven entries, the longest palette. 0x97,0x49,0x2b fills
        // eight of them, and three other triples break the run.
        palette39Colors =
                new Color[]{
                        ShareObject.getColor(0x97, 0x49, 0x2b),
                        ShareObject.getColor(0x97, 0x49, 0x2b),
                        ShareObject.getColor(0xc9, 0x8c, 0x6b),
                        ShareObject.getColor(0x97, 0x49, 0x2b),
                        ShareObject.getColor(0x97, 0x49, 0x2b),
                        ShareObject.getColor(0xb7, 0x68, 0x3e),
                        ShareObject.getColor(0x97, 0x49, 0x2b),
                        ShareObject.getColor(0x97, 0x49, 0x2b),
                        ShareObject.getColor(0xbc, 0x83, 0x5c),
                        ShareObject.getColor(0x97, 0x49, 0x2b),
                        ShareObject.getColor(0x97, 0x49, 0x2b),
                };
        // Palette 40, alternate type 16: eight entries. 0x0c,0x0c,0x0e appears four times, and
        // index 2 holds the different triple 0x0c,0x0e,0x10.
        palette40Colors =
                new Color[]{
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                        ShareObject.getColor(0x00, 0x93, 0xdd),
                        ShareObject.getColor(0x0c, 0x0e, 0x10),
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                        ShareObject.getColor(0x00, 0x7c, 0xc3),
                        ShareObject.getColor(0x75, 0xc5, 0xf0),
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                };
        // Palette 41, alternate type 17: five colours with 0xff,0xff,0xff at both ends.
        palette41Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0x88, 0xc7, 0xf3),
                        ShareObject.getColor(0x24, 0x00, 0x9c),
                        ShareObject.getColor(0x2f, 0x7d, 0xd1),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                };
        // Palette 42, alternate type 18: seven colours. 0x70,0x45,0x8b is at both ends and
        // 0x5f,0x3c,0x75 at indices 3 and 5.
        palette42Colors =
                new Color[]{
                        ShareObject.getColor(0x70, 0x45, 0x8b),
                        ShareObject.getColor(0x91, 0x69, 0xa1),
                        ShareObject.getColor(0xbb, 0x90, 0xbb),
                        ShareObject.getColor(0x5f, 0x3c, 0x75),
                        ShareObject.getColor(0x8b, 0x7c, 0xaf),
                        ShareObject.getColor(0x5f, 0x3c, 0x75),
                        ShareObject.getColor(0x70, 0x45, 0x8b),
                };
        // Palette 43, alternate type 19: five entries, four of them 0x0c,0x0c,0x0e around a single
        // 0xc3,0xc3,0xc3 in the middle.
        palette43Colors =
                new Color[]{
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                        ShareObject.getColor(0xc3, 0xc3, 0xc3),
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                };
        // Palette 44, alternate type 20: six distinct colours paired with five weights.
        palette44Colors =
                new Color[]{
                        ShareObject.getColor(0x84, 0xc3, 0x26),
                        ShareObject.getColor(0xe3, 0x56, 0xb5),
                        ShareObject.getColor(0xf6, 0xc6, 0xb5),
                        ShareObject.getColor(0xb8, 0x51, 0x90),
                        ShareObject.getColor(0xbc, 0x83, 0x5c),
                        ShareObject.getColor(0xba, 0x71, 0xa4),
                };
        // Palette 45, alternate type 21: six entries. White fills indices 1 and 2, and
        // 0x00,0xa1,0x3b fills indices 3 and 4.
        palette45Colors =
                new Color[]{
                        ShareObject.getColor(0x00, 0x7c, 0xc3),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0x00, 0xa1, 0x3b),
                        ShareObject.getColor(0x00, 0xa1, 0x3b),
                        ShareObject.getColor(0xb7, 0x68, 0x3e),
                };
        // Palette 46, alternate type 22: seven entries. 0x0c,0x0c,0x0e is at both ends,
        // 0x90,0x2b,0x35 appears three times and white twice.
        palette46Colors =
                new Color[]{
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                        ShareObject.getColor(0x90, 0x2b, 0x35),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0x90, 0x2b, 0x35),
                        ShareObject.getColor(0x90, 0x2b, 0x35),
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                };
        // Palette 47, alternate type 23: six colours, all with near-equal components.
        palette47Colors =
                new Color[]{
                        ShareObject.getColor(0x1f, 0x1a, 0x17),
                        ShareObject.getColor(0xdf, 0xdf, 0xde),
                        ShareObject.getColor(0x4e, 0x4b, 0x4a),
                        ShareObject.getColor(0xc3, 0xc3, 0xc2),
                        ShareObject.getColor(0xe1, 0xe1, 0xe1),
                        ShareObject.getColor(0xaa, 0xa9, 0xa9),
                };
        // Palette 48, alternate type 24: three colours, one of the two shortest palettes in 25–52
        // together with palettes 28 and 31.
        palette48Colors =
                new Color[]{
                        ShareObject.getColor(0xdb, 0x21, 0x4d),
                        ShareObject.getColor(0xff, 0xff, 0xff),
                        ShareObject.getColor(0x0c, 0x0c, 0x0e),
                };
        // Palette 49, alternate type 25: five colours paired with four weights.
        palette49Colors =
                new Color[]{
                        ShareObject.getColor(0x00, 0x93, 0xdd),
                        ShareObject.getColor(0x62, 0x62, 0xd1),
                        ShareObject.getColor(0x75, 0xc5, 0xf0),
                        ShareObject.getColor(0x6a, 0xc1, 0xef),
                        ShareObject.getColor(0x00, 0x9f, 0xdf),
                };
        // Palette 50, alternate type 26: four colours. The first and last triples equal
        // palette25's first and last.
        palette50Colors =
                new Color[]{
                        ShareObject.getColor(0xff, 0x78, 0xbd),
                        ShareObject.getColor(0xe5, 0x21, 0x41),
                        ShareObject.getColor(0xd9, 0x7c, 0x25),
                        ShareObject.getColor(0xb9, 0x00, 0x54),
                };
        // Palette 51, alternate type 27: four colours paired with three weights.
        palette51Colors =
                new Color[]{
                        ShareObject.getColor(0xee, 0x98, 0x68),
                        ShareObject.getColor(0xa2, 0x92, 0x8f),
                        ShareObject.getColor(0x63, 0x63, 0x64),
                        ShareObject.getColor(0x39, 0x36, 0x33),
                };
        // Palette 52, alternate type 28: palette51's colours with the first two swapped and
        // 0xb6,0x8e,0x75 inserted at index 2, giving five.
        palette52Colors =
                new Color[]{
                        ShareObject.getColor(0xa2, 0x92, 0x8f),
                        ShareObject.getColor(0xee, 0x98, 0x68),
                        ShareObject.getColor(0xb6, 0x8e, 0x75),
                        ShareObject.getColor(0x63, 0x63, 0x64),
                        ShareObject.getColor(0x39, 0x36, 0x33),
                };
        // Four weights for palette01's five colours. They add up to about 1: 0.30000305 +
        // 0.34999084 + 0.25 + 0.1000061 ≈ 0.99999999.
        palette01Weights =
                new float[]{
                        0.30000305f,
                        0.34999084f,
                        0.25000000f,
                        0.10000610f,
                };
        // Five weights for six colours. The running sum is 0.5 after two, 0.75 after three and
        // about 1.0 after all five.
        palette02Weights =
                new float[]{
                        0.19999695f,
                        0.30000305f,
                        0.25000000f,
                        0.14999390f,
                        0.10000610f,
                };
        // Four weights for five colours: 0.3999939 + 0.30000305 + 0.18000793 + 0.11999512 ≈ 1.0.
        palette03Weights =
                new float[]{
                        0.39999390f,
                        0.30000305f,
                        0.18000793f,
                        0.11999512f,
                };
        // Three weights for palette04's four colours, with the first two equal.
        palette04Weights =
                new float[]{
                        0.39999390f,
                        0.39999390f,
                        0.30000305f,
                };
        // Nine weights for ten colours. The largest, 0.30999756, is at index 3, and the nine
        // values sum to about 1.0.
        palette05Weights =
                new float[]{
                        0.08000183f,
                        0.05000305f,
                        0.08000183f,
                        0.30999756f,
                        0.039993286f,
                        0.020004272f,
                        0.13000488f,
                        0.22999573f,
                        0.05999756f,
                };
        // Seven weights for eight colours. palette19Weights and palette22Weights hold the same
        // values in separate arrays, so writing into one leaves the other two unchanged.
        palette06Weights =
                new float[]{
                        0.13000488f,
                        0.08000183f,
                        0.41999817f,
                        0.039993286f,
                        0.020004272f,
                        0.13000488f,
                        0.17999268f,
                };
        // Three weights for four colours, 0.25 + 0.5 + 0.25, summing to exactly 1 in float.
        palette07Weights =
                new float[]{
                        0.25000000f,
                        0.50000000f,
                        0.25000000f,
                };
        // Five weights for six colours, with the first and last both 0.17999268. The total is
        // about 1.0.
        palette08Weights =
                new float[]{
                        0.17999268f,
                        0.18000793f,
                        0.25000000f,
                        0.21000671f,
                        0.17999268f,
                };
        // Three weights for four colours: 0.44999695 + 0.25 + 0.30000305 ≈ 1.0.
        palette09Weights =
                new float[]{
                        0.44999695f,
                        0.25000000f,
                        0.30000305f,
                };
        // Three weights for four colours: 0.5299988 + 0.30000305 + 0.16999817 ≈ 1.0.
        palette10Weights =
                new float[]{
                        0.52999880f,
                        0.30000305f,
                        0.16999817f,
                };
        // Two equal halves for palette11's three colours.
        palette11Weights =
                new float[]{
                        0.50000000f,
                        0.50000000f,
                };
        // Six weights for seven colours. The largest, 0.3102417, is at index 1, and the total is
        // about 1.0.
        palette12Weights =
                new float[]{
                        0.15997314f,
                        0.31024170f,
                        0.13000488f,
                        0.11000061f,
                        0.099990845f,
                        0.19000244f,
                };
        // Five weights for six colours, written as short decimals, unlike the other arrays of
        // 01–24. They sum to 1.0.
        palette13Weights =
                new float[]{
                        0.20000000f,
                        0.15000000f,
                        0.25000000f,
                        0.20000000f,
                        0.20000000f,
                };
        // Two weights for three colours: 0.6499939 + 0.3500061 ≈ 1.0.
        palette14Weights =
                new float[]{
                        0.64999390f,
                        0.35000610f,
                };
        // Three weights for four colours, the middle one larger: 0.3 + 0.4 + 0.3.
        palette15Weights =
                new float[]{
                        0.30000305f,
                        0.39999390f,
                        0.30000305f,
                };
        // Six weights for seven colours, ranging from 0.11999512 to 0.21000671 and summing to
        // about 1.0.
        palette16Weights =
                new float[]{
                        0.21000671f,
                        0.13999939f,
                        0.16999817f,
                        0.20999146f,
                        0.15000916f,
                        0.11999512f,
                };
        // Four equal quarters for palette17's five colours.
        palette17Weights =
                new float[]{
                        0.25000000f,
                        0.25000000f,
                        0.25000000f,
                        0.25000000f,
                };
        // Five weights for six colours. The largest is 0.32000732 at index 3, and the sum is about
        // 1.0.
        palette18Weights =
                new float[]{
                        0.11999512f,
                        0.18000793f,
                        0.14999390f,
                        0.32000732f,
                        0.22999573f,
                };
        // Seven weights for eight colours, with the same values as palette06Weights in a separate
        // array.
        palette19Weights =
                new float[]{
                        0.13000488f,
                        0.08000183f,
                        0.41999817f,
                        0.039993286f,
                        0.020004272f,
                        0.13000488f,
                        0.17999268f,
                };
        // Seven weights for eight colours, each between 0.13 and 0.15. palette24Weights repeats
        // these values.
        palette20Weights =
                new float[]{
                        0.13000488f,
                        0.14999390f,
                        0.14999390f,
                        0.15000916f,
                        0.13999939f,
                        0.14999390f,
                        0.13000488f,
                };
        // Eight weights for nine colours. The smallest, 0.019989014, is at index 1, and the eight
        // add up to about 1.0.
        palette21Weights =
                new float[]{
                        0.15997314f,
                        0.019989014f,
                        0.24000550f,
                        0.11000061f,
                        0.13000488f,
                        0.099990845f,
                        0.02999878f,
                        0.21000671f,
                };
        // Seven weights for eight colours, the third array with palette06's values.
        palette22Weights =
                new float[]{
                        0.13000488f,
                        0.08000183f,
                        0.41999817f,
                        0.039993286f,
                        0.020004272f,
                        0.13000488f,
                        0.17999268f,
                };
        // Five weights for six colours. The largest, 0.38000488, is at index 3, and the sum is
        // about 1.0.
        palette23Weights =
                new float[]{
                        0.070007324f,
                        0.25000000f,
                        0.14999390f,
                        0.38000488f,
                        0.14999390f,
                };
        // Seven weights for eight colours, equal in value to palette20Weights but a distinct
        // array.
        palette24Weights =
                new float[]{
                        0.13000488f,
                        0.14999390f,
                        0.14999390f,
                        0.15000916f,
                        0.13999939f,
                        0.14999390f,
                        0.13000488f,
                };
        // Five weights for palette25's six colours. From here on weights are written as round
        // decimals: 0.07 + 0.24 + 0.19 + 0.30 + 0.20 = 1.00.
        palette25Weights =
                new float[]{
                        0.07000000f,
                        0.24000000f,
                        0.19000000f,
                        0.30000000f,
                        0.20000000f,
                };
        // Four weights for five colours: 0.25 + 0.28 + 0.27 + 0.20 = 1.00.
        palette26Weights =
                new float[]{
                        0.25000000f,
                        0.28000000f,
                        0.27000000f,
                        0.20000000f,
                };
        // Four weights for five colours: 0.23 + 0.27 + 0.25 + 0.25 = 1.00.
        palette27Weights =
                new float[]{
                        0.23000000f,
                        0.27000000f,
                        0.25000000f,
                        0.25000000f,
                };
        // Two weights for palette28's three colours, split 0.6 and 0.4.
        palette28Weights =
                new float[]{
                        0.60000000f,
                        0.40000000f,
                };
        // Four weights for five colours: 0.28 + 0.17 + 0.17 + 0.38 = 1.00.
        palette29Weights =
                new float[]{
                        0.28000000f,
                        0.17000000f,
                        0.17000000f,
                        0.38000000f,
                };
        // Three weights for four colours: 0.32 + 0.34 + 0.34 = 1.00.
        palette30Weights =
                new float[]{
                        0.32000000f,
                        0.34000000f,
                        0.34000000f,
                };
        // Two equal halves for palette31's three colours.
        palette31Weights =
                new float[]{
                        0.50000000f,
                        0.50000000f,
                };
        // Five weights for six colours: three of 0.25, then 0.13 and 0.12, totalling 1.00.
        palette32Weights =
                new float[]{
                        0.25000000f,
                        0.25000000f,
                        0.25000000f,
                        0.13000000f,
                        0.12000000f,
                };
        // Eight weights for nine colours. 0.38 at index 4 is the largest, and the sum is 1.00.
        palette33Weights =
                new float[]{
                        0.25000000f,
                        0.02000000f,
                        0.03000000f,
                        0.03000000f,
                        0.38000000f,
                        0.04000000f,
                        0.03000000f,
                        0.22000000f,
                };
        // Seven weights for eight colours, the largest being 0.25 at the end. The sum is 1.00.
        palette34Weights =
                new float[]{
                        0.15000000f,
                        0.16000000f,
                        0.12000000f,
                        0.14000000f,
                        0.07000000f,
                        0.11000000f,
                        0.25000000f,
                };
        // Four weights for five colours, including three-place values: 0.225 + 0.275 + 0.33 + 0.17
        // = 1.00.
        palette35Weights =
                new float[]{
                        0.22500000f,
                        0.27500000f,
                        0.33000000f,
                        0.17000000f,
                };
        // Six weights for seven colours, between 0.14 and 0.18, summing to 1.00.
        palette36Weights =
                new float[]{
                        0.14000000f,
                        0.18000000f,
                        0.18000000f,
                        0.17000000f,
                        0.16000000f,
                        0.17000000f,
                };
        // Five weights for six colours: 0.13 + 0.12 + 3 × 0.25 = 1.00.
        palette37Weights =
                new float[]{
                        0.13000000f,
                        0.12000000f,
                        0.25000000f,
                        0.25000000f,
                        0.25000000f,
                };
        // Four weights for five colours: 0.20 + 0.33 + 0.35 + 0.12 = 1.00.
        palette38Weights =
                new float[]{
                        0.20000000f,
                        0.33000000f,
                        0.35000000f,
                        0.12000000f,
                };
        // Ten weights for palette39's eleven entries, the longest weight array. The last, 0.35, is
        // the largest, and the total is 1.00.
        palette39Weights =
                new float[]{
                        0.19000000f,
                        0.04000000f,
                        0.04000000f,
                        0.10000000f,
                        0.02000000f,
                        0.09000000f,
                        0.07000000f,
                        0.03000000f,
                        0.07000000f,
                        0.35000000f,
                };
        // Seven weights for eight colours. The largest is 0.22 at index 5, and the sum is 1.00.
        palette40Weights =
                new float[]{
                        0.14000000f,
                        0.11000000f,
                        0.21000000f,
                        0.14000000f,
                        0.09000000f,
                        0.22000000f,
                        0.09000000f,
                };
        // Four weights for five colours. 0.02 at index 1 is much smaller than the other three.
        palette41Weights =
                new float[]{
                        0.34000000f,
                        0.02000000f,
                        0.31000000f,
                        0.33000000f,
                };
        // Six weights for seven colours. The smallest is 0.01 at index 3 and the largest is 0.40
        // at index 2.
        palette42Weights =
                new float[]{
                        0.20000000f,
                        0.02000000f,
                        0.40000000f,
                        0.01000000f,
                        0.25000000f,
                        0.12000000f,
                };
        // Four weights for palette43's five entries. The last, 0.66, is the largest.
        palette43Weights =
                new float[]{
                        0.19000000f,
                        0.07000000f,
                        0.06000000f,
                        0.66000000f,
                };
        // Five weights for six colours, dominated by 0.45 first and 0.42 last. The total is 1.00.
        palette44Weights =
                new float[]{
                        0.45000000f,
                        0.05000000f,
                        0.01000000f,
                        0.07000000f,
                        0.42000000f,
                };
        // Five weights for six colours: 0.29 + 0.07 + 0.26 + 0.14 + 0.24 = 1.00.
        palette45Weights =
                new float[]{
                        0.29000000f,
                        0.07000000f,
                        0.26000000f,
                        0.14000000f,
                        0.24000000f,
                };
        // Six weights for seven colours. The last, 0.41, is the largest, and the sum is 1.00.
        palette46Weights =
                new float[]{
                        0.24000000f,
                        0.09000000f,
                        0.07000000f,
                        0.06000000f,
                        0.13000000f,
                        0.41000000f,
                };
        // Five weights for six colours: 0.33 + 0.18 + 0.13 + 0.26 + 0.10 = 1.00.
        palette47Weights =
                new float[]{
                        0.33000000f,
                        0.18000000f,
                        0.13000000f,
                        0.26000000f,
                        0.10000000f,
                };
        // Two weights for palette48's three colours, split 0.8 and 0.2.
        palette48Weights =
                new float[]{
                        0.80000000f,
                        0.20000000f,
                };
        // Four weights for five colours. Half goes to index 0, and 0.02 goes to index 1.
        palette49Weights =
                new float[]{
                        0.50000000f,
                        0.02000000f,
                        0.26000000f,
                        0.22000000f,
                };
        // Three weights for four colours: 0.30 + 0.44 + 0.26 = 1.00.
        palette50Weights =
                new float[]{
                        0.30000000f,
                        0.44000000f,
                        0.26000000f,
                };
        // Three weights for four colours: 0.47 + 0.30 + 0.23 = 1.00.
        palette51Weights =
                new float[]{
                        0.47000000f,
                        0.30000000f,
                        0.23000000f,
                };
        // Four weights for palette52's five colours: 0.52 + 0.20 + 0.20 + 0.08 = 1.00.
        palette52Weights =
                new float[]{
                        0.52000000f,
                        0.20000000f,
                        0.20000000f,
                        0.08000000f,
                };
    }
}
