/*
 * Turns spreadsheet and DrawingML color markup held in dom4j elements into Color values, and keeps
 * the last result in fields that callers read after each call. resolveColor reads a theme
 * reference and then one of several literal color forms. It passes each through applyTransforms,
 * which walks the child modifier elements in document order and changes the color step by step in
 * gamma space, in a 0..255 integer HSL space, or as a transparency percentage. Theme names go
 * through mapSchemeAlias, an optional alias map and mapSchemeName before lookup in the color
 * scheme part. The scheme, the alias map and the indexed palette must be set before resolving, and
 * every resolveColor call overwrites the result fields.
 */
package app.strings;

import com.android.java.awt.Color;

import emo.fc.attr.BiffUtil;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.vml.ParseUtil;

import java.util.HashMap;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class ColorResolver {

    /**
     * Last foreground or single color produced by resolveColor; null when nothing matched, or
     * after setSources or clear.
     */
    private Color mainColor;
    /**
     * Set only from a bgColor child; stays null for every other markup form.
     */
    private Color backColor;
    /**
     * Theme slot chosen for a schemeClr, or -1 when none applies; applyTransforms can reset it.
     */
    private int schemeIndex = -1;
    /**
     * Transparency from 0 to 100, written by alpha modifiers; applyTransforms zeroes it on each
     * call, so it reflects only the last transformed node.
     */
    private int alphaPercent;
    private DocumentPart colorScheme;
    /**
     * Alias-to-theme-name map that getSchemeColor consults when it is non-null.
     */
    private HashMap<String, String> colorMap;
    /**
     * Palette read through "indexed" attributes; only positions 0..63 are ever read.
     */
    private Color[] indexedColors;
    /**
     * Only compared with 26 in resolveColor, to decide whether theme names also set schemeIndex.
     */
    private int version;

    public ColorResolver(int version) {
        this.version = version;
    }

    // tint blend: non-linear color interpolation between color and white
    private int tintChannel(int channel, float f) {
        double v = channel / 255.0D;
        double linear = Math.pow(v, 2.2222222222222223D);
        double result = linear * f + (1.0F - f);
        return (int) (Math.pow(result, 0.45D) * 255.0D + 0.5D);
    }

    // absolute, off or mod adjustment of one channel in gamma space
    private int modifyChannel(int channel, String mode, float value) {
        if (mode.length() == 0) {
            channel = (int) (255.0D * Math.pow(value < 0.0F ? 0.0F : value, 0.45D) + 0.5D);
        } else if ("off".equalsIgnoreCase(mode)) {
            float v = (float) (value + Math.pow(channel / 255.0D, 2.2222222222222223D));
            channel = (int) (Math.pow(v < 0.0F ? 0.0F : v, 0.45D) * 255.0D + 0.5D);
        } else if ("Mod".equalsIgnoreCase(mode)) {
            channel = (int) (channel * Math.pow(value < 0.0F ? 0.0F : value, 0.45D) + 0.5D);
        }
        // Only the upper bound needs a check because every branch already feeds a non-negative
        // value into the power.
        if (channel > 255)
            channel = 255;
        return channel;
    }

    // HSL to RGB conversion (integer math)
    private Color hslToColor(int hue, int sat, int lum) {
        int r, g, b;
        if (sat == 0) {
            b = lum * 255 / 255;
            if (hue == 170) {
                g = b;
                r = b;
            } else {
                g = b;
                r = b;
            }
        } else {
            int q;
            // Dark and light halves use different formulas for the upper level q.
            if (lum <= 127)
                q = ((255 + sat) * lum + 127) / 255;
            else
                q = lum + sat - (lum * sat + 127) / 255;
            int p = lum * 2 - q;
            // Multiplying by 255, adding 127 and dividing by 255 rounds the result back onto the
            // same scale.
            r = (hueToChannel(p, q, hue + 85) * 255 + 127) / 255;
            g = (hueToChannel(p, q, hue) * 255 + 127) / 255;
            b = (hueToChannel(p, q, hue - 85) * 255 + 127) / 255;
        }
        if (r > 255) r = 255;
        if (g > 255) g = 255;
        if (b > 255) b = 255;
        return new Color(r, g, b);
    }

    // apply all DrawingML transforms to a color
    private Color applyTransforms(Node node, Color color) {
        // Transparency starts from zero for every node, so alpha from an earlier call never
        // carries into this one.
        alphaPercent = 0;
        List children = ((Element) node).content();
        if (children != null) {
            int count = children.size();
            for (int i = 0; i < count; i++) {
                // Reset for each child visited, text nodes included, so an index set by
                // resolveColor survives only when the node has no child content.
                schemeIndex = -1;
                Node child = (Node) children.get(i);
                // dom4j node type 1 is an element; text, comments and other node types are
                // skipped.
                if (child.getNodeType() != 1)
                    continue;

                String name = child.getName();

                if ("tint".equalsIgnoreCase(name)) {
                    int tintVal = NumberParser.toInt(((Element) child).attributeValue("val"), 0);
                    // The full value 100000 and negative values are skipped, leaving the color as
                    // it is.
                    if (tintVal >= 0 && tintVal < 100000) {
                        float f = tintVal / 100000.0F;
                        int r = color.getRed();
                        int g = color.getGreen();
                        int b = color.getBlue();
                        r = tintChannel(r, f);
                        g = tintChannel(g, f);
                        b = tintChannel(b, f);
                        color = new Color(r, g, b);
                    }

                } else if ("shade".equalsIgnoreCase(name)) {
                    // Darkens toward black: each channel is multiplied by the shade fraction
                    // raised to about 0.45 and truncated, so shade 50000 turns 200 into 146.
                    float shadeVal = NumberParser.toInt(((Element) child).attributeValue("val"), 0) / 100000.0F;
                    // Values of 1.0 or more, and negative values, leave the color untouched.
                    if (shadeVal >= 0.0F && shadeVal < 1.0F) {
                        int r = color.getRed();
                        int g = color.getGreen();
                        int b = color.getBlue();
                        r = (int) (r * Math.pow(shadeVal, 0.44999998807907104D));
                        g = (int) (g * Math.pow(shadeVal, 0.44999998807907104D));
                        b = (int) (Math.pow(shadeVal, 0.44999998807907104D) * b);
                        color = new Color(r, g, b);
                    }

                } else if ("comp".equalsIgnoreCase(name)) {
                    int r = color.getRed();
                    int g = color.getGreen();
                    int b = color.getBlue();
                    // Complement by reflecting each channel through max plus min; pure red
                    // (255,0,0) gives a sum of 255 and becomes (0,255,255).
                    int max = Math.max(Math.max(r, g), b);
                    int min = Math.min(Math.min(r, g), b);
                    int sum = max + min;
                    color = new Color(sum - r, sum - g, sum - b);

                } else if ("inv".equalsIgnoreCase(name)) {
                    int r = color.getRed();
                    int g = color.getGreen();
                    int b = color.getBlue();
                    // Inverts in linear light: each channel is linearised, subtracted from one and
                    // re-encoded, so 0 becomes 255 and 255 becomes 0.
                    double p = Math.pow(r / 255.0D, 2.2222222222222223D);
                    r = (int) (Math.pow(1.0D - p, 0.45D) * 255.0D + 0.5D);
                    p = Math.pow(g / 255.0D, 2.2222222222222223D);
                    g = (int) (Math.pow(1.0D - p, 0.45D) * 255.0D + 0.5D);
                    p = Math.pow(b / 255.0D, 2.2222222222222223D);
                    b = (int) (Math.pow(1.0D - p, 0.45D) * 255.0D + 0.5D);
                    color = new Color(r, g, b);

                } else if ("invGamma".equalsIgnoreCase(name)) {
                    int r = color.getRed();
                    int g = color.getGreen();
                    int b = color.getBlue();
                    // Applies only the linearising exponent, which darkens mid tones; 128 becomes
                    // 55.
                    r = (int) (Math.pow(r / 255.0D, 2.2222222222222223D) * 255.0D + 0.5D);
                    g = (int) (Math.pow(g / 255.0D, 2.2222222222222223D) * 255.0D + 0.5D);
                    b = (int) (Math.pow(b / 255.0D, 2.2222222222222223D) * 255.0D + 0.5D);
                    color = new Color(r, g, b);

                } else if ("gray".equalsIgnoreCase(name)) {
                    int r = color.getRed();
                    int g = color.getGreen();
                    int b = color.getBlue();
                    // Weighted luminance with green weighted most and blue least, rounded and
                    // copied to all three channels; white stays 255 because the weights add up to
                    // one.
                    r = (int) (b * 0.0721D + (r * 0.2125D + g * 0.7154D) + 0.5D);
                    color = new Color(r, r, r);

                } else if (name.startsWith("hue")) {
                    String val = ((Element) child).attributeValue("val");
                    if (val != null) {
                        try {
                            // A name of length 3 means plain "hue"; otherwise the suffix after
                            // "hue" selects "off" or "Mod", and any other suffix leaves hsl null,
                            // so nothing changes.
                            float raw = Integer.parseInt(val) / 100000.0F;
                            int[] hsl = null;

                            if (name.length() == 3) {
                                // plain "hue" - absolute
                                hsl = colorToHsl(color);
                                // Scales the value onto the 0..255 hue circle: val 10800000 gives
                                // raw 108, and 108/216*255 rounds to 128.
                                hsl[0] = (int) (raw / 216.0F * 255.0F + 0.5F);
                            } else {
                                String suffix = name.substring(3);
                                if ("off".equalsIgnoreCase(suffix)) {
                                    hsl = colorToHsl(color);
                                    hsl[0] = (int) (raw / 216.0F * 255.0F + hsl[0] + 0.5F);
                                } else if ("Mod".equalsIgnoreCase(suffix)) {
                                    hsl = colorToHsl(color);
                                    // Mod multiplies the current hue and truncates; raw above 1
                                    // can exceed 255 before the bounding below.
                                    hsl[0] = (int) (raw * hsl[0]);
                                }
                            }

                            if (hsl != null) {
                                // Hue is bounded to 0..255 through BiffUtil.clamp rather than
                                // wrapped around the circle.
                                hsl[0] = BiffUtil.clamp(hsl[0], 0, 255);
                                color = hslToColor(hsl[0], hsl[1], hsl[2]);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }

                } else if (name.startsWith("sat")) {
                    // saturation
                    String val = ((Element) child).attributeValue("val");
                    if (val != null) {
                        try {
                            float raw = Integer.parseInt(val) / 100000.0F;
                            int[] hsl = null;

                            if (name.length() == 3) {
                                // plain "sat" - absolute
                                hsl = colorToHsl(color);
                                // Absolute saturation: val 50000 gives 0.5*255 plus 0.5, so 128.
                                hsl[1] = (int) (raw * 255.0F + 0.5F);
                            } else {
                                String suffix = name.substring(3);
                                if ("off".equalsIgnoreCase(suffix)) {
                                    hsl = colorToHsl(color);
                                    hsl[1] = (int) (raw * 255.0F + hsl[1] + 0.5F);
                                } else if ("Mod".equalsIgnoreCase(suffix)) {
                                    hsl = colorToHsl(color);
                                    hsl[1] = (int) (raw * hsl[1]);
                                }
                            }

                            if (hsl != null) {
                                // Over-saturation is capped at 255, and lightness is also pulled
                                // down by 15 minus 6 percent of itself: lum 100 becomes 91, and a
                                // result of 255 or more is held at 254. Negative saturation is
                                // raised to 0 and lightness is left alone.
                                if (hsl[1] > 255) {
                                    hsl[1] = 255;
                                    hsl[2] = (int) Math.round(hsl[2] - (-0.06D * hsl[2] + 15.0D));
                                    if (hsl[2] >= 128) {
                                        if (hsl[2] >= 255) {
                                            hsl[2] = 254;
                                        }
                                    }
                                } else if (hsl[1] < 0) {
                                    hsl[1] = 0;
                                }
                                color = hslToColor(hsl[0], hsl[1], hsl[2]);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }

                } else if (name.startsWith("lum")) {
                    // luminance
                    String val = ((Element) child).attributeValue("val");
                    if (val != null) {
                        try {
                            float raw = Integer.parseInt(val) / 100000.0F;
                            int[] hsl = null;

                            if (name.length() == 3) {
                                // plain "lum" - absolute
                                hsl = colorToHsl(color);
                                // Absolute lightness: val 25000 gives 0.25*255 plus 0.5, so 64.
                                hsl[2] = (int) (raw * 255.0F + 0.5F);
                            } else {
                                String suffix = name.substring(3);
                                if ("off".equalsIgnoreCase(suffix)) {
                                    hsl = colorToHsl(color);
                                    hsl[2] = (int) (raw * 255.0F + hsl[2] + 0.5F);
                                } else if ("Mod".equalsIgnoreCase(suffix)) {
                                    hsl = colorToHsl(color);
                                    hsl[2] = (int) (raw * hsl[2]);
                                }
                            }

                            if (hsl != null) {
                                // Bounded the same way as hue, so lumOff or lumMod can reach full
                                // black or white but not beyond.
                                hsl[2] = BiffUtil.clamp(hsl[2], 0, 255);
                                color = hslToColor(hsl[0], hsl[1], hsl[2]);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }

                } else if (name.startsWith("alpha")) {
                    // alpha - track as transparency percentage, not as RGB
                    String val = ((Element) child).attributeValue("val");
                    if (val != null) {
                        try {
                            float raw = Integer.parseInt(val) / 100000.0F;
                            // Plain alpha stores the inverse of the opacity as a transparency
                            // percentage: val 60000 gives 40. alphaOff subtracts from the
                            // transparency (40 with 10000 gives 30). alphaMod scales the opaque
                            // part, so 40 with 50000 gives 100 minus 30, that is 70.
                            if (name.length() == 5) {
                                alphaPercent = (int) ((1.0F - raw) * 100.0F + 0.5F);
                            } else {
                                String suffix = name.substring(5);
                                if ("off".equalsIgnoreCase(suffix)) {
                                    alphaPercent = (int) (alphaPercent - raw * 100.0F + 0.5F);
                                } else if ("Mod".equalsIgnoreCase(suffix)) {
                                    alphaPercent = (int) (100.0F - raw * (100 - alphaPercent) + 0.5F);
                                }
                            }
                            // Bounded to 0..100 after every alpha modifier, so later offsets start
                            // from a valid value.
                            alphaPercent = BiffUtil.clamp(alphaPercent, 0, 100);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                } else if (name.startsWith("red")) {
                    String val = ((Element) child).attributeValue("val");
                    if (val != null) {
                        try {
                            float raw = Integer.parseInt(val) / 100000.0F;
                            // The rest of the name after "red" is the mode: "red" is absolute,
                            // "redOff" an offset and "redMod" a scale, as handled by
                            // modifyChannel. A new Color is built only when the channel actually
                            // changes.
                            String mode = name.substring(3);
                            int r = modifyChannel(color.getRed(), mode, raw);
                            if (r != color.getRed()) {
                                color = new Color(r, color.getGreen(), color.getBlue());
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }

                } else if (name.startsWith("green")) {
                    String val = ((Element) child).attributeValue("val");
                    if (val != null) {
                        try {
                            float raw = Integer.parseInt(val) / 100000.0F;
                            // Same handling as red, with the five-letter "green" prefix removed to
                            // get the mode.
                            String mode = name.substring(5);
                            int g = modifyChannel(color.getGreen(), mode, raw);
                            if (g != color.getGreen()) {
                                color = new Color(color.getRed(), g, color.getBlue());
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }

                } else if (name.startsWith("blue")) {
                    String val = ((Element) child).attributeValue("val");
                    if (val != null) {
                        try {
                            float raw = Integer.parseInt(val) / 100000.0F;
                            // Same handling as red, with the four-letter "blue" prefix removed.
                            String mode = name.substring(4);
                            int b = modifyChannel(color.getBlue(), mode, raw);
                            if (b != color.getBlue()) {
                                color = new Color(color.getRed(), color.getGreen(), b);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }

                } else if ("gamma".equalsIgnoreCase(name)) {
                    int r = color.getRed();
                    int g = color.getGreen();
                    int b = color.getBlue();
                    // The opposite of invGamma: each channel goes through exponent 0.45, which
                    // lightens mid tones, so 55 returns to 128.
                    r = (int) (255.0D * Math.pow(r / 255.0D, 0.45D) + 0.5D);
                    g = (int) (255.0D * Math.pow(g / 255.0D, 0.45D) + 0.5D);
                    b = (int) (255.0D * Math.pow(b / 255.0D, 0.45D) + 0.5D);
                    color = new Color(r, g, b);
                }
            }
        }
        return color;
    }

    /**
     * Converts to hue, saturation and lightness, all on 0..255. Lightness is the rounded mean of
     * max and min. Saturation divides the spread by their sum, or by its complement in the light
     * half. Hue comes from how far each channel sits below the maximum, in steps where 42 is a
     * sixth of the circle. Pure red gives lum 128, sat 255 and hue 0.
     */
    private int[] colorToHsl(Color color) {
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        int max = Math.max(Math.max(r, g), b);
        int min = Math.min(Math.min(r, g), b);
        int lum = ((max + min) * 255 + 255) / 510;
        int sat;
        int hue;
        // Greys get the fixed hue 170 and zero saturation, which also avoids the division by max
        // minus min below.
        if (max == min) {
            hue = 170;
            sat = 0;
        } else {
            if (lum <= 127) {
                sat = ((max - min) * 255 + (max + min) / 2) / (max + min);
            } else {
                sat = ((max - min) * 255 + (510 - max - min) / 2) / (510 - max - min);
            }
            int rd = ((max - r) * 42 + (max - min) / 2) / (max - min);
            int gd = ((max - g) * 42 + (max - min) / 2) / (max - min);
            int bd = ((max - b) * 42 + (max - min) / 2) / (max - min);
            if (r == max) {
                hue = bd - gd;
            } else if (g == max) {
                hue = rd + 85 - bd;
            } else {
                hue = gd + 170 - rd;
            }
            // Negative results from the red branch wrap once toward the top of the circle; for
            // example bd minus gd of -10 becomes 245.
            if (hue < 0) hue += 255;
            if (hue > 255) hue -= 255;
        }
        return new int[]{hue, sat, lum};
    }

    /**
     * Returns the channel level for a hue position: rising from p to q over the first sixth,
     * holding q up to about half the circle, falling back toward p between 127 and 170, and
     * holding p after that. Callers shift the hue by at most 85, so one wrap brings it back into
     * 0..255.
     */
    private int hueToChannel(int p, int q, int hue) {
        if (hue < 0) hue += 255;
        if (hue > 255) hue -= 255;
        if (hue < 42) {
            hue = p + ((q - p) * hue + 21) / 42;
        } else if (hue < 127) {
            hue = q;
        } else if (hue < 170) {
            hue = p + ((q - p) * (170 - hue) + 21) / 42;
        } else {
            hue = p;
        }
        return hue;
    }

    // map background/text aliases to bg1/bg2/tx1/tx2
    private String mapSchemeAlias(String name) {
        if ("background1".equalsIgnoreCase(name)) {
            name = "bg1";
        } else if ("background2".equalsIgnoreCase(name)) {
            name = "bg2";
        } else if ("text1".equalsIgnoreCase(name)) {
            name = "tx1";
        } else if ("text2".equalsIgnoreCase(name)) {
            name = "tx2";
        }
        return name;
    }

    // map scheme names and theme indices to color scheme keys
    private String mapSchemeName(String name) {
        if (!"light1".equalsIgnoreCase(name) && !"bg1".equalsIgnoreCase(name) && !"0".equalsIgnoreCase(name)) {
            if (!"dark1".equalsIgnoreCase(name) && !"tx1".equalsIgnoreCase(name) && !"1".equalsIgnoreCase(name)) {
                if (!"light2".equalsIgnoreCase(name) && !"bg2".equalsIgnoreCase(name) && !"2".equalsIgnoreCase(name)) {
                    if (!"dark2".equalsIgnoreCase(name) && !"tx2".equalsIgnoreCase(name) && !"3".equalsIgnoreCase(name)) {
                        if ("4".equalsIgnoreCase(name)) {
                            name = "accent1";
                        } else if ("5".equalsIgnoreCase(name)) {
                            name = "accent2";
                        } else if ("6".equalsIgnoreCase(name)) {
                            name = "accent3";
                        } else if ("7".equalsIgnoreCase(name)) {
                            name = "accent4";
                        } else if ("8".equalsIgnoreCase(name)) {
                            name = "accent5";
                        } else if ("9".equalsIgnoreCase(name)) {
                            name = "accent6";
                        } else {
                            if (!"hyperlink".equalsIgnoreCase(name) && !"10".equalsIgnoreCase(name)) {
                                if ("followedHyperlink".equalsIgnoreCase(name) || "11".equalsIgnoreCase(name)) {
                                    name = "folHlink";
                                }
                            } else {
                                name = "hlink";
                            }
                        }
                    } else {
                        name = "dk2";
                    }
                } else {
                    name = "lt2";
                }
            } else {
                name = "dk1";
            }
        } else {
            name = "lt1";
        }
        return name;
    }

    public Color getMainColor() {
        return this.mainColor;
    }

    // apply tint to a color (positive = lighter, negative = darker)
    public Color applyTint(Color color, float tintVal) {
        float factor = tintVal;
        float bright = 0.0F;
        if (factor != 0.0F) {
            if (factor > 0.0F) {
                bright = 1.0F - factor;
            } else if (factor < 0.0F) {
                bright = 1.0F + factor;
                factor = 0.0F;
            } else {
                factor = 0.0F;
            }
            int[] hsl = colorToHsl(color);
            hsl[2] = (int) (bright * hsl[2] + 255.0F * factor);
            color = hslToColor(hsl[0], hsl[1], hsl[2]);
        }
        return color;
    }

    /**
     * Returns null when no scheme part is set. Without a map, the name is mapped directly. With a
     * map, the long alias is shortened, looked up in the map, and the mapped value is normalised
     * again: "background1" becomes "bg1", then a map value such as "lt1", then "lt1". A name
     * missing from the map falls back to direct mapping.
     */
    public Color getSchemeColor(String name) {
        Color result = null;
        if (colorScheme != null) {
            if (colorMap == null) {
                String mapped = mapSchemeName(name);
                result = colorScheme.getColor(mapped);
            } else {
                String alias = mapSchemeAlias(name);
                String mapped = colorMap.get(alias);
                if (mapped != null) {
                    String resolved = mapSchemeName(mapped);
                    result = colorScheme.getColor(resolved);
                } else {
                    String fallback = mapSchemeName(name);
                    result = colorScheme.getColor(fallback);
                }
            }
        }
        return result;
    }

    public void setColorScheme(DocumentPart scheme) {
        this.colorScheme = scheme;
    }

    public void setColorMap(HashMap<String, String> map) {
        this.colorMap = map;
    }

    /**
     * Replaces both sources and clears the results, so getMainColor and getBackColor return null
     * until the next resolve; alphaPercent is kept.
     */
    public void setSources(HashMap<String, String> map, DocumentPart scheme) {
        this.colorMap = map;
        this.colorScheme = scheme;
        this.schemeIndex = -1;
        this.mainColor = null;
        this.backColor = null;
    }

    /**
     * Replaces any map set earlier with one built by CellFormatUtil from the element's attributes.
     */
    public void loadColorMap(Element el) {
        this.colorMap = CellFormatUtil.attributesToMap(el);
    }

    /**
     * schemeClr is read first. Then exactly one of srgbClr, sysClr, scrgbClr, prstClr, the
     * fgColor/bgColor pair or color is tried, in that order, and any of them that sets mainColor
     * overwrites the theme result. defaultColor and defaultIndex are used only for the phClr
     * placeholder. Any exception is passed to SheetObjectUtil.printError and swallowed, leaving
     * whatever fields were set before it.
     */
    public void resolveColor(Element element, Color defaultColor, int defaultIndex) {
        try {
            // Resetting first stops a previous call's result from showing through when this
            // element holds no recognised color.
            schemeIndex = -1;
            mainColor = null;
            backColor = null;

            Node schemeClr = ParseUtil.selectChild(element, "schemeClr");
            if (schemeClr != null) {
                String val = ((Element) schemeClr).attributeValue("val");
                if (ParseUtil.isNotEmpty(val)) {
                    // phClr takes both its color and its index from the arguments.
                    if (val.equalsIgnoreCase("phClr")) {
                        mainColor = defaultColor;
                        schemeIndex = defaultIndex;
                    } else {
                        // For this version the theme name also yields a slot number: bg1 0, tx1 1,
                        // bg2 2, tx2 3, accent1 4, accent2 5, hlink 6, folHlink 7. accent3 to
                        // accent6 get no slot and keep -1.
                        if (version == 26) {
                            if ("bg1".equalsIgnoreCase(val)) {
                                schemeIndex = 0;
                            } else if ("tx1".equalsIgnoreCase(val)) {
                                schemeIndex = 1;
                            } else if ("bg2".equalsIgnoreCase(val)) {
                                schemeIndex = 2;
                            } else if ("tx2".equalsIgnoreCase(val)) {
                                schemeIndex = 3;
                            } else if ("accent1".equalsIgnoreCase(val)) {
                                schemeIndex = 4;
                            } else if ("accent2".equalsIgnoreCase(val)) {
                                schemeIndex = 5;
                            } else if ("accent3".equalsIgnoreCase(val) || "accent4".equalsIgnoreCase(val) || "accent5".equalsIgnoreCase(val) || "accent6".equalsIgnoreCase(val)) {
                                mainColor = getSchemeColor(val);
                            } else if ("hlink".equalsIgnoreCase(val)) {
                                schemeIndex = 6;
                            } else if ("folHlink".equalsIgnoreCase(val)) {
                                schemeIndex = 7;
                            }
                        }

                        // The color itself is always looked up by name, whatever the version
                        // branch did.
                        mainColor = getSchemeColor(val);
                    }
                }

                // Transforms run only when a color was found, so a missing theme entry leaves
                // mainColor null.
                if (mainColor != null) {
                    mainColor = applyTransforms(schemeClr, mainColor);
                }
            }

            Node srgbClr = ParseUtil.selectChild(element, "srgbClr");
            if (srgbClr != null) {
                String hex = ((Element) srgbClr).attributeValue("val");
                if (ParseUtil.isNotEmpty(hex)) {
                    mainColor = CellFormatUtil.parseColor(hex);
                }

                // Transforms run even when val is empty; in that case they modify the color taken
                // from schemeClr.
                mainColor = applyTransforms(srgbClr, mainColor);
            } else {
                Node sysClr = ParseUtil.selectChild(element, "sysClr");
                if (sysClr != null) {
                    // Only the lastClr hex attribute is used; the system color name is not read.
                    String lastClr = ((Element) sysClr).attributeValue("lastClr");
                    if (ParseUtil.isNotEmpty(lastClr)) {
                        mainColor = CellFormatUtil.parseColor(lastClr);
                    }

                    mainColor = applyTransforms(sysClr, mainColor);
                } else {
                    Node scrgbClr = ParseUtil.selectChild(element, "scrgbClr");
                    if (scrgbClr != null) {
                        // Components are divided by 100000 and passed to modifyChannel's absolute
                        // mode, which applies gamma, so r 50000 gives 187. A missing attribute
                        // counts as 0, while a non-numeric one throws and ends the whole call.
                        int r = 0;
                        int g = 0;
                        int b = 0;

                        String attr;
                        attr = ((Element) scrgbClr).attributeValue("r");
                        if (ParseUtil.isNotEmpty(attr)) {
                            r = Integer.parseInt(attr);
                        }

                        attr = ((Element) scrgbClr).attributeValue("g");
                        if (ParseUtil.isNotEmpty(attr)) {
                            g = Integer.parseInt(attr);
                        }

                        attr = ((Element) scrgbClr).attributeValue("b");
                        if (ParseUtil.isNotEmpty(attr)) {
                            b = Integer.parseInt(attr);
                        }

                        mainColor = new Color(modifyChannel(0, "", r / 100000.0F), modifyChannel(0, "", g / 100000.0F), modifyChannel(0, "", b / 100000.0F));
                        mainColor = applyTransforms(scrgbClr, mainColor);
                    } else {
                        Node prstClr = ParseUtil.selectChild(element, "prstClr");
                        String rgb;
                        String theme;
                        if (prstClr != null) {
                            // The prstClr val is handed to CellFormatUtil.parseColor in the same
                            // way as a hex string.
                            rgb = ((Element) prstClr).attributeValue("val");
                            if (ParseUtil.isNotEmpty(rgb)) {
                                mainColor = CellFormatUtil.parseColor(rgb);
                            }

                            mainColor = applyTransforms(prstClr, mainColor);
                        } else if (ParseUtil.selectChild(element, "fgColor") == null && ParseUtil.selectChild(element, "bgColor") == null) {
                            Node colorNode = ParseUtil.selectChild(element, "color");
                            if (colorNode != null) {
                                rgb = ((Element) colorNode).attributeValue("rgb");
                                if (rgb != null) {
                                    // A leading "FF" is removed, so "FF336699" becomes "336699";
                                    // other values are passed on whole.
                                    if (rgb.startsWith("FF")) {
                                        rgb = rgb.substring(2);
                                    }

                                    if (ParseUtil.isNotEmpty(rgb)) {
                                        mainColor = CellFormatUtil.parseColor(rgb);
                                    }
                                }

                                // Precedence within one element: rgb first, then theme replaces
                                // it, then a valid indexed entry replaces both. Unlike fgColor and
                                // bgColor, this child gets no transforms.
                                theme = ((Element) colorNode).attributeValue("theme");
                                if (theme != null) {
                                    mainColor = getSchemeColor(theme);
                                    float tintx = NumberParser.toFloat(((Element) colorNode).attributeValue("tint"), 0.0F);
                                    mainColor = applyTint(mainColor, tintx);
                                }

                                String indexed = ((Element) colorNode).attributeValue("indexed");
                                if (indexed != null) {
                                    // Indices outside 0..63, or unparseable ones turned into -1,
                                    // leave the earlier color in place.
                                    int idx = NumberParser.toInt(indexed, -1);
                                    if (idx >= 0 && idx < 64) {
                                        mainColor = indexedColors[idx];
                                    }
                                }
                            }
                        } else {
                            // fgColor fills mainColor with the same rgb, theme and indexed
                            // precedence as color and then runs transforms. bgColor does the same
                            // for backColor, so one element can set both.
                            Node fgColor = ParseUtil.selectChild(element, "fgColor");
                            if (fgColor != null) {
                                rgb = ((Element) fgColor).attributeValue("rgb");
                                if (rgb != null) {
                                    if (rgb.startsWith("FF")) {
                                        rgb = rgb.substring(2);
                                    }

                                    if (ParseUtil.isNotEmpty(rgb)) {
                                        mainColor = CellFormatUtil.parseColor(rgb);
                                    }
                                }

                                theme = ((Element) fgColor).attributeValue("theme");
                                if (theme != null) {
                                    mainColor = getSchemeColor(theme);
                                    float tintx = NumberParser.toFloat(((Element) fgColor).attributeValue("tint"), 0.0F);
                                    mainColor = applyTint(mainColor, tintx);
                                }

                                String ix = ((Element) fgColor).attributeValue("indexed");
                                if (ix != null) {
                                    int idx = NumberParser.toInt(ix, -1);
                                    if (idx >= 0 && idx < 64) {
                                        mainColor = indexedColors[idx];
                                    }
                                }

                                mainColor = applyTransforms(fgColor, mainColor);
                            }

                            Node bgColor = ParseUtil.selectChild(element, "bgColor");
                            if (bgColor != null) {
                                rgb = ((Element) bgColor).attributeValue("rgb");
                                if (rgb != null) {
                                    if (rgb.startsWith("FF")) {
                                        rgb = rgb.substring(2);
                                    }

                                    if (ParseUtil.isNotEmpty(rgb)) {
                                        backColor = CellFormatUtil.parseColor(rgb);
                                    }
                                }

                                theme = ((Element) bgColor).attributeValue("theme");
                                if (theme != null) {
                                    backColor = getSchemeColor(theme);
                                    float tint2 = NumberParser.toFloat(((Element) bgColor).attributeValue("tint"), 0.0F);
                                    backColor = applyTint(backColor, tint2);
                                }

                                // The theme variable is reused here to hold the indexed attribute.
                                theme = ((Element) bgColor).attributeValue("indexed");
                                if (theme != null) {
                                    int idx = NumberParser.toInt(theme, -1);
                                    if (idx >= 0 && idx < 64) {
                                        backColor = indexedColors[idx];
                                    }
                                }

                                backColor = applyTransforms(bgColor, backColor);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * One-shot resolving with no placeholder color; the results of earlier calls are cleared along
     * with the switch to the new sources.
     */
    public void resolveFrom(Element element, HashMap<String, String> map, DocumentPart scheme) {
        setSources(map, scheme);
        resolveColor(element, null, -1);
    }

    public void setIndexedColors(Color[] colors) {
        this.indexedColors = colors;
    }

    public Color getBackColor() {
        return this.backColor;
    }

    /**
     * Stays -1 unless a schemeClr set an index and applyTransforms did not reset it.
     */
    public int getSchemeIndex() {
        return this.schemeIndex;
    }

    public int getAlphaPercent() {
        return this.alphaPercent;
    }

    /**
     * Disposes the scheme part and empties the map object in place. Because setColorMap and
     * setSources keep the caller's reference, the caller's map is emptied too. backColor,
     * schemeIndex, alphaPercent and the indexed palette are kept.
     */
    public void clear() {
        mainColor = null;

        if (colorScheme != null) {
            colorScheme.dispose();
            colorScheme = null;
        }

        if (colorMap != null) {
            colorMap.clear();
            colorMap = null;
        }
    }

}
