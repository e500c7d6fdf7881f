/*
 * Caches fonts, six-font sets, font metrics, dash and stroke objects, bitmap shaders and curve
 * arrays for drawing text, so equal requests get back one shared instance. Most lookups fill a
 * shared mutable key (specKey, setKey, dashKey) under a lock and probe a Hashtable. On a miss they
 * trim the table and store the new value under a freshly built key, because the shared key is
 * overwritten by the next lookup. Font-set paths resolve a run's attributes into six fonts (latin,
 * asia, complex, replace and two fallbacks) in the shared fontSlots array, then intern them as a
 * CompositeFont; scaling and restyling rebuild each slot at the new size or style. View lookups
 * also memoize the six fonts per text and paragraph attribute id pair in parallel lists, emptied
 * when the style manager changes.
 */
package emo.text.font;

import app.strings.CellFormatUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.DashPathEffect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.geom.AffineTransform;

import emo.ebeans.Theme;
import emo.main.SystemConfig;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.StrokeStyle;

public class TextFontCache {
    /**
     * The manager whose view-font memo rows are currently held; a lookup for a different manager
     * empties the memo before filling it.
     */
    private static AttrStyleManager currentManager;
    /**
     * Fonts derived with a transform, keyed by base font, direction byte and transform hash;
     * created together with dirKey on the first deriveDirFont call.
     */
    private static transient Hashtable<DirFontKey, Font> dirFontCache;
    /**
     * Shared probe key for dirFontCache; null until the first deriveDirFont call, which takes that
     * as its signal to build the cache.
     */
    private static transient DirFontKey dirKey;
    /**
     * Shared probe key for fontCache and fileFontCache; every lookup rewrites it, so it is never
     * stored as a map key itself and each miss stores a new FontSpecKey instead.
     */
    private static transient FontSpecKey specKey;
    /**
     * Shared probe key for fontSetCache, filled from the six slot fonts before each lookup.
     */
    private static transient FontSetKey setKey;
    /**
     * Sized fonts keyed by family, style, tenfold size and alternate family; every value this
     * class puts here is a FamilyFont, which the casts in toCustomFont and getFontByName rely on.
     */
    private static transient Hashtable<FontSpecKey, Font> fontCache;
    /**
     * One CompositeFont per six-font combination, so equal requests share one set object and
     * therefore one entry in fontSetMetricsCache.
     */
    private static transient Hashtable<FontSetKey, CompositeFont> fontSetCache;
    /**
     * Fonts built for families that FontFileParseKit finds a file for, keyed by the family name as
     * asked for with a null alternate family.
     */
    private static transient Hashtable<FontSpecKey, Font> fileFontCache;
    /**
     * Per-font metrics, keyed by the FamilyFont object itself.
     */
    private static transient Hashtable<FamilyFont, TextFontMetrics> metricsCache;
    /**
     * Per-set metrics, keyed by the CompositeFont object itself.
     */
    private static transient Hashtable<CompositeFont, CompositeFontMetrics> fontSetMetricsCache;
    // latin, asia, complex, replace, latin fallback and asia fallback font of the last lookup
    private static Font[] fontSlots;
    /**
     * Memo rows: index i of these six lists together with textAttrIds and paraAttrIds forms one
     * row, so all eight are added to, truncated and cleared together to keep rows aligned.
     */
    private static Vector latinFonts;
    private static Vector asiaFonts;
    private static Vector complexFonts;
    private static Vector replaceFonts;
    private static Vector latinFallbackFonts;
    private static Vector asiaFallbackFonts;
    /**
     * Boxed text and paragraph attribute ids of each memo row, matched as a pair by
     * resolveViewFonts.
     */
    private static Vector textAttrIds;
    private static Vector paraAttrIds;
    /**
     * Installed font names from SystemConfig, searched case-insensitively by matchSystemFontName.
     */
    private static String[] systemFonts;
    /**
     * Ten-slot most-recently-used list of curve arrays, newest at index 0 and filled from the
     * front with no gaps; shared by getCachedArray and getCachedArrayByName.
     */
    static TextFontCache.CurveCacheEntry[] curveCache;
    /**
     * Strokes by dash type, width and intervals; guarded, like dashKey, by the dashEffectCache
     * object rather than the class lock.
     */
    public static Hashtable<TextFontCache.DashKey, StrokeStyle> strokeCache;
    /**
     * Shared probe key for strokeCache and dashEffectCache; setValues resets it before each
     * lookup, so its starting values never take part in a match.
     */
    private static TextFontCache.DashKey dashKey;
    /**
     * Dash effects per key; this table object is also the lock that getDashPathEffect and
     * getStroke both take.
     */
    public static Hashtable<TextFontCache.DashKey, DashPathEffect> dashEffectCache;
    /**
     * Repeating shaders keyed by their bitmap; recycleShaders recycles these bitmaps.
     */
    public static Hashtable<Bitmap, Shader> bitmapShaderCache;

    /**
     * Multiplies by ten and truncates toward zero: 12.5 gives 125 and 12.55 also gives 125, so
     * sizes within the same tenth of a point share one cache entry.
     */
    public static int scaleToInt(float size) {
        return (int)(size * 10.0F);
    }

    /**
     * trimCache hands back the same table it was given, so reassigning dashEffectCache keeps the
     * lock object unchanged. The key holds type, stroke width and intervals, while the effect
     * itself is built from the stroke's own dash array and phase.
     */
    public static final DashPathEffect getDashPathEffect(int type, float[] intervals, StrokeStyle stroke) {
        synchronized(dashEffectCache) {
            float width = stroke.getLineWidth();
            dashKey.setValues(type, width, intervals);
            DashPathEffect effect = dashEffectCache.get(dashKey);
            if (effect == null) {
                dashEffectCache = trimCache(dashEffectCache);
                // A new key is stored on a miss because the shared dashKey changes on the next
                // call.
                TextFontCache.DashKey key = new TextFontCache.DashKey(type, width, intervals);
                effect = new DashPathEffect(stroke.getDashArray(), stroke.getDashPhase());
                dashEffectCache.put(key, effect);
            }

            return effect;
        }
    }

    /**
     * One shader per bitmap, tiling it with REPEAT on both axes; a miss trims the table first,
     * which can drop shaders of other bitmaps, and those are rebuilt on their next request.
     */
    public static final Shader getBitmapShader(Bitmap bitmap) {
        synchronized(bitmapShaderCache) {
            Shader shader = bitmapShaderCache.get(bitmap);
            if (shader == null) {
                bitmapShaderCache = trimCache(bitmapShaderCache);
                shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bitmapShaderCache.put(bitmap, shader);
            }

            return shader;
        }
    }

    /**
     * Derives a transformed font once per base font, direction byte and transform hash. The first
     * call creates dirKey and dirFontCache (24 slots, load factor 1.0); later calls only refill
     * dirKey. The derived font depends on the transform alone, while the direction byte splits
     * cache entries.
     */
    public static synchronized Font deriveDirFont(Font font, byte charDir, AffineTransform transform) {
        int transformHash;
        if (dirKey == null) {
            transformHash = transform.hashCode();
            dirKey = new DirFontKey(font, charDir, transformHash);
            dirFontCache = new Hashtable<>(24, 1.0F);
        } else {
            transformHash = transform.hashCode();
            dirKey.setValues(font, charDir, transformHash);
        }

        Font derived = dirFontCache.get(dirKey);
        if (derived == null) {
            derived = font.deriveFont(transform);
            // A new key is stored because dirKey is rewritten by the next call.
            DirFontKey key = new DirFontKey(font, charDir, transformHash);
            dirFontCache.put(key, derived);
        }

        return derived;
    }

    /**
     * Rebuilds the font at its size times scale plus 0.5, keeping name and style with no alternate
     * family: a 12-point font at scale 1.5 gives 18.5 and key 185. getSize is the integer size, so
     * any fraction in the input font's size is not carried over.
     */
    public static synchronized Font deriveSizedFont(Font font, float scale) {
        float size = 0.5F + font.getSize() * scale;
        int sizeKey = scaleToInt(size);
        int style = font.getStyle();
        String name = font.getName();
        specKey.setValues(name, style, sizeKey, null);
        Font sized = fontCache.get(specKey);
        if (sized == null) {
            fontCache = trimCache(fontCache);
            // specKey.family is the font's name just set, so the font and the stored key name the
            // same family.
            sized = new FamilyFont(specKey.family, specKey.style, size, null);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, null);
            fontCache.put(key, sized);
        }

        return sized;
    }

    /**
     * Builds a font for the key's family and style at size, but only when FontFileParseKit finds a
     * file for that family; with no file, or when building throws, it returns null and callers
     * keep the slot's ordinary font. Callers, not this method, store the result in fileFontCache.
     */
    private static synchronized Font loadFileFont(TextFontCache.FontSpecKey key, float size) {
        File file = FontFileParseKit.getFontFile(key.family);
        Font font = null;
        if (file != null) {
            try {
                fileFontCache = trimCache(fileFontCache);
                // The Font model draws by family name (getTypeface), so the file's font is the
                // family's Font once its file is found.
                font = new Font(key.family, Font.PLAIN, 1).deriveFont(key.style, size);
            } catch (Exception ignored) {
            }
        }

        return font;
    }

    /**
     * Scales size by UnitUtil.pixelScale first: at scale 2, size 12 becomes 24 and key 240. The
     * name is matched to an installed font name, then FontFallback.resolveFontName may swap the
     * family; the matched name stays in the key as alternate family, which FontSpecKey drops when
     * it equals the family.
     */
    public static synchronized Font getNamedFont(String family, int style, float size) {
        float scaledSize = size * UnitUtil.pixelScale;
        int sizeKey = scaleToInt(scaledSize);
        String normalizedName = matchSystemFontName(family);
        String resolvedName = FontFallback.resolveFontName(normalizedName, false);
        if (resolvedName != null) {
            family = resolvedName;
        }

        specKey.setValues(family, style, sizeKey, normalizedName);
        Font font = fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(family, style, scaledSize, normalizedName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(family, style, sizeKey, normalizedName);
            fontCache.put(key, font);
        }

        return font;
    }

    /**
     * Keyed like dash effects and locked on the same dashEffectCache object, since both share
     * dashKey. Types below 5 give a plain stroke of the width; type 5 and above give a dashed
     * stroke with the given intervals, miter limit 10 and phase 0.
     */
    public static final StrokeStyle getStroke(int type, float width, float[] intervals) {
        synchronized(dashEffectCache) {
            dashKey.setValues(type, width, intervals);
            StrokeStyle stroke = strokeCache.get(dashKey);
            if (stroke == null) {
                strokeCache = trimCache(strokeCache);
                if (type < 5) {
                    stroke = new StrokeStyle(width);
                } else {
                    stroke = new StrokeStyle(width, 0, 0, 10.0F, intervals, 0.0F);
                }

                TextFontCache.DashKey key = new TextFontCache.DashKey(type, width, intervals);
                strokeCache.put(key, stroke);
            }

            return stroke;
        }
    }

    /**
     * Reads the cell's attribute array for this id from the sheet editor and builds its font set
     * through getFontSetFromAttrs.
     */
    public static synchronized CompositeFont getFontSetById(int id, SheetContext context) {
        short[] attrs = context.getEditor().cellArray(268435470, id);
        return getFontSetFromAttrs(attrs, context);
    }

    /**
     * Latin and asia fonts whose names FontFallback maps to another family are swapped for that
     * family at the same style and size, so both the key and the set hold the mapped fonts. The
     * first four fonts must be FamilyFont instances after this step, or the constructor casts
     * throw; the two fallbacks may be any Font.
     */
    public static synchronized CompositeFont getFontSet(Font latin, Font asia, Font complex, Font replace, Font latinFallback, Font asiaFallback) {
        String latinFamily = FontFallback.resolveFontFamily(latin.getName());
        if (latinFamily != null) {
            latin = getFontByName(latinFamily, latin.getStyle(), latin.getSize());
        }

        String asiaFamily = FontFallback.resolveFontFamily(asia.getName());
        if (asiaFamily != null) {
            asia = getFontByName(asiaFamily, asia.getStyle(), asia.getSize());
        }

        // Probe with the shared setKey; the miss path stores a new FontSetKey because setKey is
        // refilled on the next call.
        setKey.setValues(latin, asia, complex, replace, latinFallback, asiaFallback);
        CompositeFont fontSet = fontSetCache.get(setKey);
        if (fontSet == null) {
            fontSetCache = trimCache(fontSetCache);
            fontSet = new CompositeFont((FamilyFont)latin, (FamilyFont)asia, (FamilyFont)complex, (FamilyFont)replace, latinFallback, asiaFallback);
            TextFontCache.FontSetKey key = new TextFontCache.FontSetKey(latin, asia, complex, replace, latinFallback, asiaFallback);
            fontSetCache.put(key, fontSet);
        }

        return fontSet;
    }

    /**
     * View font set at document size with no zoom; the memo and the double-line halving happen in
     * getFontSetForCurrentManager.
     */
    public static synchronized CompositeFont getFontSetForViews(TextAttributes text, TextAttributes paragraph, AttrStyleManager manager) {
        return getFontSetForCurrentManager(text, paragraph, manager, false);
    }

    public static synchronized CompositeFont getFontSetForViewsZoomed(TextAttributes text, TextAttributes paragraph, AttrStyleManager manager, boolean zoom) {
        CompositeFont fontSet = getFontSetForViews(text, paragraph, manager);
        if (zoom) {
            // The zoom percent becomes a factor: 150 gives 1.5, which scaleFontSetFloat applies to
            // every family slot.
            float scale = (float)AttrStyleManager.getZoomFont();
            scale /= 100.0F;
            fontSet = scaleFontSetFloat(fontSet, scale);
        }

        return fontSet;
    }

    /**
     * Like the zoomed form, but passes altView on to the view-font lookup. The double-line halving
     * inside that lookup comes first, and zoom then scales its result.
     */
    public static synchronized CompositeFont getFontSetForViewsDoubleline(TextAttributes text, TextAttributes paragraph, AttrStyleManager manager, boolean zoom, boolean altView) {
        CompositeFont fontSet = getFontSetForCurrentManager(text, paragraph, manager, altView);
        if (zoom) {
            float scale = (float)AttrStyleManager.getZoomFont();
            scale /= 100.0F;
            fontSet = scaleFontSetFloat(fontSet, scale);
        }

        return fontSet;
    }

    /**
     * Rebuilds every slot at the absolute size given, not a factor, keeping the set's style. The
     * four family slots are keyed by family and alternate family. The two fallback slots are
     * looked up as system fonts by the names of latinFont and fallbackFont, and when no font file
     * exists they take the new normal and asian fonts.
     */
    public static synchronized CompositeFont scaleFontSet(CompositeFont fontSet, float size) {
        int sizeKey = scaleToInt(size);
        int style = fontSet.getStyle();
        String normalName = fontSet.normalFamily.family;
        // setValues fixes style and size key once; each setFamilies below changes only the names,
        // so every slot is looked up at the same style and size.
        specKey.setValues(normalName, style, sizeKey, fontSet.normalFamily.altFamily);
        Font normal = fontCache.get(specKey);
        if (normal == null) {
            fontCache = trimCache(fontCache);
            normal = new FamilyFont(specKey.family, specKey.style, size, fontSet.normalFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(normalName, style, sizeKey, fontSet.normalFamily.altFamily);
            fontCache.put(key, normal);
        }

        String asianName = fontSet.asianFamily.family;
        specKey.setFamilies(asianName, fontSet.asianFamily.altFamily);
        Font asian = fontCache.get(specKey);
        if (asian == null) {
            fontCache = trimCache(fontCache);
            asian = new FamilyFont(specKey.family, specKey.style, size, fontSet.asianFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(asianName, style, sizeKey, fontSet.asianFamily.altFamily);
            fontCache.put(key, asian);
        }

        String reservedName = fontSet.reservedFamily.family;
        specKey.setFamilies(reservedName, fontSet.reservedFamily.altFamily);
        Font reserved = fontCache.get(specKey);
        if (reserved == null) {
            fontCache = trimCache(fontCache);
            reserved = new FamilyFont(specKey.family, specKey.style, size, fontSet.reservedFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(reservedName, style, sizeKey, fontSet.reservedFamily.altFamily);
            fontCache.put(key, reserved);
        }

        String arabName = fontSet.arabFamily.family;
        specKey.setFamilies(arabName, fontSet.arabFamily.altFamily);
        Font arab = fontCache.get(specKey);
        if (arab == null) {
            fontCache = trimCache(fontCache);
            arab = new FamilyFont(specKey.family, specKey.style, size, fontSet.arabFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(arabName, style, sizeKey, fontSet.arabFamily.altFamily);
            fontCache.put(key, arab);
        }

        String latinName = fontSet.latinFont.getName();
        specKey.setFamilies(latinName, null);
        Font latin = fileFontCache.get(specKey);
        if (latin == null) {
            fileFontCache = trimCache(fileFontCache);
            // loadSystemFont rewrites specKey with its own values, which is why the stored key
            // below is built from the saved name, style and size key rather than from specKey.
            latin = loadSystemFont(specKey.family, specKey.style, size);
            if (latin == null) {
                latin = normal;
            } else {
                TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(latinName, style, sizeKey, null);
                fileFontCache.put(key, latin);
            }
        }

        String fallbackName = fontSet.fallbackFont.getName();
        specKey.setFamilies(fallbackName, null);
        Font fallback = fileFontCache.get(specKey);
        if (fallback == null) {
            fileFontCache = trimCache(fileFontCache);
            fallback = loadSystemFont(specKey.family, specKey.style, size);
            if (fallback == null) {
                fallback = asian;
            } else {
                TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(fallbackName, style, sizeKey, null);
                fileFontCache.put(key, fallback);
            }
        }

        // The arab font goes into the complex slot and the reserved font into the replace slot,
        // the same order withFamily uses when it passes the set's fields back.
        return getFontSet(normal, asian, arab, reserved, latin, fallback);
    }

    /**
     * Rebuilds every slot at a new style, keeping sizes. The normal, asian and reserved slots take
     * the normal slot's exact size, while the arab slot keeps its own exact size, so a
     * complex-script size that differs from the main one survives restyling.
     */
    public static synchronized CompositeFont styleFontSet(CompositeFont fontSet, int style) {
        float size = fontSet.normalFamily.getExactSize();
        int sizeKey = scaleToInt(size);
        String normalName = fontSet.normalFamily.family;
        specKey.setValues(normalName, style, sizeKey, fontSet.normalFamily.altFamily);
        Font normal = fontCache.get(specKey);
        if (normal == null) {
            fontCache = trimCache(fontCache);
            normal = new FamilyFont(specKey.family, specKey.style, size, fontSet.normalFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(normalName, style, sizeKey, fontSet.normalFamily.altFamily);
            fontCache.put(key, normal);
        }

        String asianName = fontSet.asianFamily.family;
        specKey.setFamilies(asianName, fontSet.asianFamily.altFamily);
        Font asian = fontCache.get(specKey);
        if (asian == null) {
            fontCache = trimCache(fontCache);
            asian = new FamilyFont(specKey.family, specKey.style, size, fontSet.asianFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(asianName, style, sizeKey, fontSet.asianFamily.altFamily);
            fontCache.put(key, asian);
        }

        String reservedName = fontSet.reservedFamily.family;
        specKey.setFamilies(reservedName, fontSet.reservedFamily.altFamily);
        Font reserved = fontCache.get(specKey);
        if (reserved == null) {
            fontCache = trimCache(fontCache);
            reserved = new FamilyFont(specKey.family, specKey.style, size, fontSet.reservedFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(reservedName, style, sizeKey, fontSet.reservedFamily.altFamily);
            fontCache.put(key, reserved);
        }

        String arabName = fontSet.arabFamily.family;
        float arabSize = fontSet.arabFamily.getExactSize();
        int arabSizeKey = scaleToInt(arabSize);
        // The arab slot needs a full setValues because its size key can differ from the main one.
        specKey.setValues(arabName, style, arabSizeKey, fontSet.arabFamily.altFamily);
        Font arab = fontCache.get(specKey);
        if (arab == null) {
            fontCache = trimCache(fontCache);
            arab = new FamilyFont(specKey.family, specKey.style, arabSize, fontSet.arabFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(arabName, style, arabSizeKey, fontSet.arabFamily.altFamily);
            fontCache.put(key, arab);
        }

        String latinName = fontSet.latinFont.getName();
        // setValues rather than setFamilies, because the arab lookup left its own size key in
        // specKey and the latin font must be looked up at the main size.
        specKey.setValues(latinName, style, sizeKey, null);
        Font latin = fileFontCache.get(specKey);
        if (latin == null) {
            fileFontCache = trimCache(fileFontCache);
            latin = loadSystemFont(specKey.family, specKey.style, size);
            if (latin == null) {
                latin = normal;
            } else {
                TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(latinName, style, sizeKey, null);
                fileFontCache.put(key, latin);
            }
        }

        String fallbackName = fontSet.fallbackFont.getName();
        specKey.setFamilies(fallbackName, null);
        Font fallback = fileFontCache.get(specKey);
        if (fallback == null) {
            fileFontCache = trimCache(fileFontCache);
            fallback = loadSystemFont(specKey.family, specKey.style, size);
            if (fallback == null) {
                fallback = asian;
            } else {
                TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(fallbackName, style, sizeKey, null);
                fileFontCache.put(key, fallback);
            }
        }

        return getFontSet(normal, asian, arab, reserved, latin, fallback);
    }

    /**
     * Replaces only the latin slot with family at the set's style and normal exact size, with no
     * alternate family; the other five slots pass through, and getFontSet may still map the new
     * family through FontFallback.
     */
    public static synchronized CompositeFont withFamily(CompositeFont fontSet, String family) {
        int style = fontSet.getStyle();
        float size = fontSet.normalFamily.getExactSize();
        int sizeKey = scaleToInt(size);
        specKey.setValues(family, style, sizeKey, null);
        Font font = fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(family, style, size, null);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(family, style, sizeKey, null);
            fontCache.put(key, font);
        }

        return getFontSet(font, fontSet.asianFamily, fontSet.arabFamily, fontSet.reservedFamily, fontSet.latinFont, fontSet.fallbackFont);
    }

    /**
     * Font set of a stored style with extraAttrs merged in by ClipSupport when given; the same
     * attribute set serves as both text and paragraph attributes, and no zoom is applied.
     */
    public static synchronized CompositeFont getFontSetByStyleId(AttrStyleManager manager, int styleId, AttributeArraySet extraAttrs) {
        AttributeArraySet attrs = new AttributeArraySet(manager.getStyle(manager.getStyleIndexByID(styleId)));
        if (extraAttrs != null) {
            emo.text.style2.ClipSupport.mergeInto(attrs, extraAttrs);
        }

        return getFontSetForViewsNoZoom(attrs, attrs, manager);
    }

    /**
     * The latin slot uses the chain entry unless the run's latin name is "Lucida Sans", which is
     * kept; asia and complex use fixed names. Replace is the run's replace font only when
     * CellFormatUtil reports it as a symbol font, else the latin font. The fallback slots repeat
     * latin and asia, and getFontWithSize scales every size by pixelScale.
     */
    public static synchronized CompositeFont getFontSetForLatin(AttrStyleManager manager, TextAttributes text, TextAttributes paragraph, float size) {
        String latinName = manager.getLatinName(text, paragraph);
        String defaultLatinName = Theme.fontFallbackChain[2];
        Font latin = getFontWithSize(!"Lucida Sans".equals(latinName) ? defaultLatinName : latinName, 0, size);
        Font asia = getFontWithSize("Droid Sans Fallback", 0, size);
        Font complex = getFontWithSize("NORWEST Tuz", 0, size);
        String replaceName = manager.getReplaceFontName(text, paragraph);
        Font replace = latin;
        if (replaceName != null && CellFormatUtil.isSymbolFont(replaceName)) {
            replace = getFontWithSize(replaceName, 0, size);
        }

        return getFontSet(latin, asia, complex, replace, latin, asia);
    }

    /**
     * Font set of a stored style that carries over from the run only a "Lucida Sans" latin name
     * and a symbol replace font; no other run attribute reaches the result.
     */
    public static synchronized CompositeFont getFontSetForAttr(AttrStyleManager manager, TextAttributes text, TextAttributes paragraph, int styleId) {
        AttributeArraySet attrs = new AttributeArraySet(manager.getStyle(manager.getStyleIndexByID(styleId)));
        String latinName = manager.getLatinName(text, paragraph);
        if ("Lucida Sans".equals(latinName)) {
            manager.setLatinName(attrs, latinName);
        }

        String replaceName = manager.getReplaceFontName(text, paragraph);
        if (replaceName != null && CellFormatUtil.isSymbolFont(replaceName)) {
            manager.setReplaceFontName(attrs, replaceName);
        }

        return getFontSetForViewsNoZoom(attrs, attrs, manager);
    }

    /**
     * Builds a set from a cell's attribute array. AttrStyleHelper returns Integer.MIN_VALUE for an
     * absent attribute, which is read as 0. Only the low bit of each flag counts: bold gives style
     * 1, italic 2, both 3; the complex-script flags build complexStyle the same way.
     */
    public static synchronized CompositeFont getFontSetFromAttrs(short[] attrs, SheetContext context) {
        SheetData2 data = context.getEditor();
        int bold = AttrStyleHelper.findAttributeValue(attrs, -306);
        if (bold == Integer.MIN_VALUE) {
            bold = 0;
        }

        int italic = AttrStyleHelper.findAttributeValue(attrs, -305);
        if (italic == Integer.MIN_VALUE) {
            italic = 0;
        }

        int boldComplex = AttrStyleHelper.findAttributeValue(attrs, -284);
        if (boldComplex == Integer.MIN_VALUE) {
            boldComplex = 0;
        }

        int italicComplex = AttrStyleHelper.findAttributeValue(attrs, -283);
        if (italicComplex == Integer.MIN_VALUE) {
            italicComplex = 0;
        }

        int style = 0;
        if ((bold & 1) == 1) {
            style = 1;
        }

        if ((italic & 1) == 1) {
            style |= 2;
        }

        int complexStyle = 0;
        if ((boldComplex & 1) == 1) {
            complexStyle = 1;
        }

        if ((italicComplex & 1) == 1) {
            complexStyle |= 2;
        }

        // Font names are stored as indexes resolved through the editor's cellValue table; a
        // negative index, which includes the absent MIN_VALUE, picks the default name instead.
        int latinIndex = AttrStyleHelper.findAttributeValue(attrs, 106);
        String latinName = latinIndex < 0 ? Theme.fontFallbackChain[2] : (String)data.cellValue(536870972, latinIndex);
        int asiaIndex = AttrStyleHelper.findAttributeValue(attrs, 107);
        String asiaName = asiaIndex < 0 ? Theme.fontFallbackChain[0] : (String)data.cellValue(536870972, asiaIndex);
        int complexIndex = AttrStyleHelper.findAttributeValue(attrs, 108);
        String complexName = complexIndex < 0 ? "NORWEST Tuz" : (String)data.cellValue(536870972, complexIndex);
        int replaceIndex = AttrStyleHelper.findAttributeValue(attrs, 109);
        String replaceName = replaceIndex < 0 ? Theme.fontFallbackChain[2] : (String)data.cellValue(536870972, replaceIndex);
        int sizeValue = AttrStyleHelper.findAttributeValue(attrs, -304);
        // Sizes are stored in thousandths of a point: 12000 gives 12.0 and 10500 gives 10.5; a
        // negative or absent value gives 12.
        float size = sizeValue < 0 ? 12.0F : sizeValue / 1000.0F;
        int complexSizeValue = AttrStyleHelper.findAttributeValue(attrs, -302);
        float complexSize = complexSizeValue < 0 ? 12.0F : complexSizeValue / 1000.0F;
        // loadFontsByName fills the shared fontSlots array, so its six entries are read straight
        // into getFontSet while the class lock is still held.
        Font[] fonts = loadFontsByName(latinName, asiaName, complexName, replaceName, style, complexStyle, size, complexSize);
        return getFontSet(fonts[0], fonts[1], fonts[2], fonts[3], fonts[4], fonts[5]);
    }

    /**
     * Set metrics built on first request; a trim can drop entries, which are then rebuilt on
     * demand.
     */
    public static synchronized CompositeFontMetrics getFontSetInfo(CompositeFont fontSet) {
        CompositeFontMetrics metrics = fontSetMetricsCache.get(fontSet);
        if (metrics == null) {
            fontSetMetricsCache = trimCache(fontSetMetricsCache);
            metrics = new CompositeFontMetrics(fontSet);
            fontSetMetricsCache.put(fontSet, metrics);
        }

        return metrics;
    }

    /**
     * A FamilyFont comes back as is; any other font is rebuilt as a FamilyFont from its name,
     * style and integer size, with no alternate family and no pixel scaling, and interned in
     * fontCache.
     */
    public static synchronized FamilyFont toCustomFont(Font font) {
        FamilyFont familyFont;
        if (font instanceof FamilyFont) {
            familyFont = (FamilyFont)font;
        } else {
            int size = font.getSize();
            int sizeKey = scaleToInt((float)size);
            String name = font.getName();
            int style = font.getStyle();
            specKey.setValues(name, style, sizeKey, null);
            Font cached = fontCache.get(specKey);
            if (cached == null) {
                fontCache = trimCache(fontCache);
                cached = new FamilyFont(name, style, (float)size, null);
                TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(name, style, sizeKey, null);
                fontCache.put(key, cached);
            }

            // The cast holds because every value this class puts in fontCache is a FamilyFont.
            familyFont = (FamilyFont)cached;
        }

        return familyFont;
    }

    /**
     * Font metrics built on first request and kept per FamilyFont until trimmed or cleared.
     */
    public static synchronized TextFontMetrics getFontInfo(FamilyFont font) {
        TextFontMetrics metrics = metricsCache.get(font);
        if (metrics == null) {
            metricsCache = trimCache(metricsCache);
            metrics = new TextFontMetrics(font);
            metricsCache.put(font, metrics);
        }

        return metrics;
    }

    // returns the installed font name matching the given name case-insensitively
    private static String matchSystemFontName(String name) {
        String result;
        if (name != null) {
            // The search runs from the last installed name down, so of two names differing only in
            // case the later one wins; a null name gives null and an unmatched name comes back
            // unchanged.
            for(int index = systemFonts.length - 1; index >= 0; --index) {
                if (name.equalsIgnoreCase(systemFonts[index])) {
                    name = systemFonts[index];
                    break;
                }
            }

            result = name;
        } else {
            result = null;
        }

        return result;
    }

    // drops half of the entries once the cache is full
    public static synchronized Hashtable trimCache(Hashtable cache) {
        // Only a size of exactly 128 triggers a trim. Callers trim just before adding one entry,
        // so a table reaching 128 is cut to 64 before it grows further. Which keys go follows the
        // Hashtable's enumeration order, not age or use, so a frequently used entry can be dropped
        // and rebuilt.
        if (cache.size() == 128) {
            Enumeration keys = cache.keys();
            int remaining = 64;

            while(remaining-- > 0 && keys.hasMoreElements()) {
                cache.remove(keys.nextElement());
            }
        }

        return cache;
    }

    /**
     * Empties the font, set and both metrics caches and the related caches in FontFileParseKit,
     * DecoratedGraphics and TextLayout, then reinitializes FontFallback's cache. fileFontCache,
     * dirFontCache, the stroke, dash, shader and curve caches and the view-font memo stay as they
     * are.
     */
    public static synchronized void clearCaches() {
        fontCache.clear();
        fontSetCache.clear();
        metricsCache.clear();
        fontSetMetricsCache.clear();
        if (FontFileParseKit.fontFileCache != null) {
            FontFileParseKit.fontFileCache.clear();
        }

        if (FontFileParseKit.fontNameCache != null) {
            FontFileParseKit.fontNameCache.clear();
        }

        if (DecoratedGraphics.defaultTransform != null) {
            DecoratedGraphics.defaultTransform = null;
        }

        if (TextLayout.shaderCache != null) {
            TextLayout.shaderCache.clear();
        }

        FontFallback.initFontCache();
    }

    /**
     * All eight lists are emptied in one step so no partial row remains.
     */
    public static synchronized void clearViewFontLists(AttrStyleManager manager) {
        latinFonts.clear();
        asiaFonts.clear();
        complexFonts.clear();
        replaceFonts.clear();
        latinFallbackFonts.clear();
        asiaFallbackFonts.clear();
        textAttrIds.clear();
        paraAttrIds.clear();
    }

    /**
     * Resolves a run's six fonts into the shared fontSlots array and returns it, so a caller must
     * read the entries before the next lookup overwrites them. With remember set, the id pair is
     * appended first and each font is appended to its list as it is found, together forming one
     * memo row.
     */
    private static synchronized Font[] loadFontsWithAttrs(int textAttrsId, int paraAttrsId, String latinName, String asiaName, String complexName, String replaceName, int style, int complexStyle, float size, float complexSize, boolean remember) {
        if (remember) {
            textAttrIds.add(new Integer(textAttrsId));
            paraAttrIds.add(new Integer(paraAttrsId));
        }

        // Main size in points times pixelScale: at scale 1.5, 11 points give 16.5 and key 165.
        float scaledSize = size * UnitUtil.pixelScale;
        int sizeKey = scaleToInt(scaledSize);
        // resolveFontName may map the latin family; the name as asked for stays as alternate
        // family, so different requested names mapping to one family get separate fontCache
        // entries.
        String resolvedLatin = FontFallback.resolveFontName(latinName, false);
        if (resolvedLatin == null) {
            specKey.setValues(latinName, style, sizeKey, null);
        } else {
            specKey.setValues(resolvedLatin, style, sizeKey, latinName);
        }

        Font latin = fontCache.get(specKey);
        if (latin == null) {
            fontCache = trimCache(fontCache);
            latin = new FamilyFont(specKey.family, specKey.style, scaledSize, latinName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, latinName);
            fontCache.put(key, latin);
        }

        if (remember) {
            latinFonts.add(latin);
        }

        fontSlots[0] = latin;
        // setFamilies keeps the style and size key from the latin lookup, so asia and replace are
        // sized like latin.
        String resolvedAsia = FontFallback.resolveFontFamily(asiaName);
        if (resolvedAsia == null) {
            specKey.setFamilies(asiaName, null);
        } else {
            specKey.setFamilies(resolvedAsia, asiaName);
        }

        Font asia = fontCache.get(specKey);
        if (asia == null) {
            fontCache = trimCache(fontCache);
            asia = new FamilyFont(specKey.family, specKey.style, scaledSize, asiaName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, asiaName);
            fontCache.put(key, asia);
        }

        if (remember) {
            asiaFonts.add(asia);
        }

        fontSlots[1] = asia;
        String resolvedReplace = FontFallback.resolveFontFamily(replaceName);
        if (resolvedReplace == null) {
            specKey.setFamilies(replaceName, null);
        } else {
            specKey.setFamilies(resolvedReplace, replaceName);
        }

        Font replace = fontCache.get(specKey);
        if (replace == null) {
            fontCache = trimCache(fontCache);
            replace = new FamilyFont(specKey.family, specKey.style, scaledSize, replaceName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, replaceName);
            fontCache.put(key, replace);
        }

        if (remember) {
            replaceFonts.add(replace);
        }

        fontSlots[3] = replace;
        String latinFallbackFamily = FontFallback.resolveFontFamily(latinName);
        if (latinFallbackFamily == null) {
            specKey.setFamilies(latinName, null);
        } else {
            specKey.setFamilies(latinFallbackFamily, latinName);
        }

        // The fallback slots reuse the latin and asia fonts already found; unlike loadFontsByName,
        // no font file is looked for here.
        Font latinFallback = fontSlots[0];
        if (remember) {
            latinFallbackFonts.add(latinFallback);
        }

        fontSlots[4] = latinFallback;
        String asiaFallbackFamily = FontFallback.resolveFontFamily(asiaName);
        if (asiaFallbackFamily == null) {
            specKey.setFamilies(asiaName, null);
        } else {
            specKey.setFamilies(asiaFallbackFamily, asiaName);
        }

        Font asiaFallback = fontSlots[1];
        if (remember) {
            asiaFallbackFonts.add(asiaFallback);
        }

        fontSlots[5] = asiaFallback;
        // The complex slot has its own style and size, so setValues resets the whole key before
        // the optional family mapping.
        float scaledComplexSize = complexSize * UnitUtil.pixelScale;
        int complexSizeKey = scaleToInt(scaledComplexSize);
        specKey.setValues(complexName, complexStyle, complexSizeKey, null);
        String resolvedComplex = FontFallback.resolveFontFamily(complexName);
        if (resolvedComplex != null) {
            specKey.setFamilies(resolvedComplex, complexName);
        }

        Font complex = fontCache.get(specKey);
        if (complex == null) {
            fontCache = trimCache(fontCache);
            complex = new FamilyFont(specKey.family, specKey.style, scaledComplexSize, complexName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, complexStyle, complexSizeKey, complexName);
            fontCache.put(key, complex);
        }

        if (remember) {
            complexFonts.add(complex);
        }

        fontSlots[2] = complex;
        // Past 100 rows the memo is cut to its first 50, so the oldest rows stay and the newest
        // go; every list is cut together, keeping rows aligned.
        if (textAttrIds.size() > 100) {
            latinFonts.setSize(50);
            asiaFonts.setSize(50);
            complexFonts.setSize(50);
            replaceFonts.setSize(50);
            latinFallbackFonts.setSize(50);
            asiaFallbackFonts.setSize(50);
            textAttrIds.setSize(50);
            paraAttrIds.setSize(50);
        }

        return fontSlots;
    }

    /**
     * The same six-slot resolution as loadFontsWithAttrs without the memo, except that the two
     * fallback slots come from font files. Each is looked up in fileFontCache under the raw latin
     * or asia name at the main style and size, and without a file it falls back to the font in
     * slot 0 or slot 1.
     */
    private static synchronized Font[] loadFontsByName(String latinName, String asiaName, String complexName, String replaceName, int style, int complexStyle, float size, float complexSize) {
        float scaledSize = size * UnitUtil.pixelScale;
        int sizeKey = scaleToInt(scaledSize);
        String resolvedLatin = FontFallback.resolveFontName(latinName, false);
        if (resolvedLatin == null) {
            specKey.setValues(latinName, style, sizeKey, null);
        } else {
            specKey.setValues(resolvedLatin, style, sizeKey, latinName);
        }

        Font font = fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(specKey.family, specKey.style, scaledSize, latinName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, latinName);
            fontCache.put(key, font);
        }

        fontSlots[0] = font;
        String resolvedAsia = FontFallback.resolveFontFamily(asiaName);
        if (resolvedAsia == null) {
            specKey.setFamilies(asiaName, null);
        } else {
            specKey.setFamilies(resolvedAsia, asiaName);
        }

        font = fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(specKey.family, specKey.style, scaledSize, asiaName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, asiaName);
            fontCache.put(key, font);
        }

        fontSlots[1] = font;
        String resolvedReplace = FontFallback.resolveFontFamily(replaceName);
        if (resolvedReplace == null) {
            specKey.setFamilies(replaceName, null);
        } else {
            specKey.setFamilies(resolvedReplace, replaceName);
        }

        font = fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(specKey.family, specKey.style, scaledSize, replaceName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, replaceName);
            fontCache.put(key, font);
        }

        fontSlots[3] = font;
        // setFamilies keeps the main style and size key, so file fonts are keyed at the latin
        // font's size; loadFileFont reads family and style from this key.
        specKey.setFamilies(latinName, null);
        font = fileFontCache.get(specKey);
        if (font == null) {
            font = loadFileFont(specKey, scaledSize);
            if (font == null) {
                font = fontSlots[0];
            } else {
                TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(latinName, style, sizeKey, null);
                fileFontCache.put(key, font);
            }
        }

        fontSlots[4] = font;
        specKey.setFamilies(asiaName, null);
        font = fileFontCache.get(specKey);
        if (font == null) {
            font = loadFileFont(specKey, scaledSize);
            if (font == null) {
                font = fontSlots[1];
            } else {
                TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(asiaName, style, sizeKey, null);
                fileFontCache.put(key, font);
            }
        }

        fontSlots[5] = font;
        // The complex slot has its own style and size, so the key is fully reset before the
        // optional family mapping.
        float scaledComplexSize = complexSize * UnitUtil.pixelScale;
        int complexSizeKey = scaleToInt(scaledComplexSize);
        specKey.setValues(complexName, complexStyle, complexSizeKey, null);
        String resolvedComplex = FontFallback.resolveFontFamily(complexName);
        if (resolvedComplex != null) {
            specKey.setFamilies(resolvedComplex, complexName);
        }

        font = fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(specKey.family, specKey.style, scaledComplexSize, complexName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, complexStyle, complexSizeKey, complexName);
            fontCache.put(key, font);
        }

        fontSlots[2] = font;
        return fontSlots;
    }

    /**
     * Returns the 73-row array cached for hashKey and sizeKey, or a new empty one for the caller
     * to fill. A hit deeper than index 1 moves to the front, while one at index 0 or 1 stays put.
     * The scan stops at the first null slot, since entries fill from the front with no gaps.
     */
    public static synchronized float[][] getCachedArray(int hashKey, int sizeKey) {
        int length = curveCache.length;

        int index;
        TextFontCache.CurveCacheEntry entry;
        for(index = 0; index < length && (entry = curveCache[index]) != null; ++index) {
            if (entry.hashKey == hashKey && entry.sizeKey == sizeKey) {
                if (index > 1) {
                    System.arraycopy(curveCache, 0, curveCache, 1, index);
                    curveCache[0] = entry;
                }

                return entry.rows;
            }
        }

        // shift the entries down; a full cache drops its last entry
        if (index == length) {
            // With all 10 slots taken, entries 0 to 8 move to 1 to 9 and the old last entry is
            // lost; otherwise the null slot at index is overwritten.
            System.arraycopy(curveCache, 0, curveCache, 1, index - 1);
        } else {
            System.arraycopy(curveCache, 0, curveCache, 1, index);
        }

        float[][] rows = new float[73][];
        curveCache[0] = new TextFontCache.CurveCacheEntry(hashKey, sizeKey, rows);
        return rows;
    }

    /**
     * Keyed by the name's hashCode, returning the entry's 25-row extra array, created on first
     * request. Both curve methods share curveCache, so an int key equal to a name's hash reaches
     * the same entry. A miss also creates the entry's 73-row array, left empty.
     */
    public static synchronized float[][] getCachedArrayByName(String name, int sizeKey) {
        int length = curveCache.length;
        int hashKey = name.hashCode();

        int index;
        TextFontCache.CurveCacheEntry entry;
        for(index = 0; index < length && (entry = curveCache[index]) != null; ++index) {
            if (entry.hashKey == hashKey && entry.sizeKey == sizeKey) {
                if (index > 1) {
                    System.arraycopy(curveCache, 0, curveCache, 1, index);
                    curveCache[0] = entry;
                }

                if (entry.extraRows == null) {
                    entry.extraRows = new float[25][];
                }

                return entry.extraRows;
            }
        }

        if (index == length) {
            System.arraycopy(curveCache, 0, curveCache, 1, index - 1);
        } else {
            System.arraycopy(curveCache, 0, curveCache, 1, index);
        }

        float[][] rows = new float[73][];
        curveCache[0] = new TextFontCache.CurveCacheEntry(hashKey, sizeKey, rows);
        entry = curveCache[0];
        entry.extraRows = new float[25][];
        return entry.extraRows;
    }

    /**
     * Matches four names case-insensitively to platform family names for Typeface.create with the
     * given style; any other name keeps family at its initial value.
     */
    public static Typeface getTypeface(String name, int style) {
        String family = "";
        if (name.equalsIgnoreCase("Droid Serif")) {
            family = "serif";
        } else if (name.equalsIgnoreCase("Droid Sans")) {
            family = "sans-serif";
        } else if (name.equalsIgnoreCase("Droid Sans Mono")) {
            family = "monospace";
        } else if (name.equalsIgnoreCase("Droid Sans Fallback")) {
            family = "DroidSansFallback";
        }

        return Typeface.create(family, style);
    }

    /**
     * Like getNamedFont, but the family is mapped with FontFallback.resolveFontFamily instead of
     * resolveFontName; size is scaled by pixelScale and the matched installed name is kept as
     * alternate family.
     */
    public static synchronized Font getFontWithSize(String family, int style, float size) {
        float scaledSize = size * UnitUtil.pixelScale;
        int sizeKey = scaleToInt(scaledSize);
        String normalizedName = matchSystemFontName(family);
        String resolvedName = FontFallback.resolveFontFamily(normalizedName);
        if (resolvedName != null) {
            family = resolvedName;
        }

        specKey.setValues(family, style, sizeKey, normalizedName);
        Font font = fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(family, style, scaledSize, normalizedName);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(family, style, sizeKey, normalizedName);
            fontCache.put(key, font);
        }

        return font;
    }

    /**
     * Null gives null; a FamilyFont gets its font metrics, a CompositeFont its set metrics, and
     * any other font is converted by toCustomFont first.
     */
    public static synchronized FontMetrics getFontMetrics(Font font) {
        FontMetrics metrics;
        if (font != null) {
            if (font instanceof FamilyFont) {
                metrics = getFontInfo((FamilyFont)font);
            } else if (font instanceof CompositeFont) {
                metrics = getFontSetInfo((CompositeFont)font);
            } else {
                FamilyFont familyFont = toCustomFont(font);
                metrics = getFontInfo(familyFont);
            }
        } else {
            metrics = null;
        }

        return metrics;
    }

    /**
     * Interns a set without getFontSet's latin and asia remapping; the view paths here pass fonts
     * already resolved by name. The first four fonts must still be FamilyFont instances for the
     * constructor casts.
     */
    public static synchronized CompositeFont getFontSetDirect(Font latin, Font asia, Font complex, Font replace, Font latinFallback, Font asiaFallback) {
        setKey.setValues(latin, asia, complex, replace, latinFallback, asiaFallback);
        CompositeFont fontSet = fontSetCache.get(setKey);
        if (fontSet == null) {
            fontSetCache = trimCache(fontSetCache);
            fontSet = new CompositeFont((FamilyFont)latin, (FamilyFont)asia, (FamilyFont)complex, (FamilyFont)replace, latinFallback, asiaFallback);
            TextFontCache.FontSetKey key = new TextFontCache.FontSetKey(latin, asia, complex, replace, latinFallback, asiaFallback);
            fontSetCache.put(key, fontSet);
        }

        return fontSet;
    }

    public static synchronized CompositeFont getFontSetForViewsNoZoom(TextAttributes text, TextAttributes paragraph, AttrStyleManager manager) {
        return getFontSetForViewsScaled(text, paragraph, manager, false);
    }

    /**
     * Resolves the run's six fonts by name, interns them, and when zoom is set scales the set by
     * the zoom percent over 100.
     */
    public static synchronized CompositeFont getFontSetForViewsScaled(TextAttributes text, TextAttributes paragraph, AttrStyleManager manager, boolean zoom) {
        Font[] fonts = resolveFontNames(text, paragraph, manager);
        CompositeFont fontSet = getFontSetDirect(fonts[0], fonts[1], fonts[2], fonts[3], fonts[4], fonts[5]);
        if (zoom) {
            float scale = (float)AttrStyleManager.getZoomFont();
            scale /= 100.0F;
            fontSet = scaleFontSetFloat(fontSet, scale);
        }

        return fontSet;
    }

    /**
     * Scales every family slot by a factor. Sizes of 13 or less get 0.5 added after scaling and
     * larger ones do not: a set of size 10 at 1.5 gives 15.5 and key 155, while size 20 gives
     * 30.0. The complex slot keeps its own style and always adds 0.5 to its own scaled size. The
     * fallback slots become the new normal and asian fonts.
     */
    public static synchronized CompositeFont scaleFontSetFloat(CompositeFont fontSet, float scale) {
        float size;
        // small sizes are rounded when scaled
        if (fontSet.getSize() <= 13) {
            size = fontSet.getSize() * scale + 0.5F;
        } else {
            size = fontSet.getSize() * scale;
        }

        int sizeKey = scaleToInt(size);
        FamilyFont normalFamily = fontSet.normalFamily;
        int style = normalFamily.getStyle();
        String normalName = normalFamily.getName();
        specKey.setValues(normalName, style, sizeKey, fontSet.normalFamily.altFamily);
        Font normal = fontCache.get(specKey);
        if (normal == null) {
            fontCache = trimCache(fontCache);
            normal = new FamilyFont(specKey.family, specKey.style, size, normalFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, normalFamily.altFamily);
            fontCache.put(key, normal);
        }

        String asianName = fontSet.asianFamily.getName();
        specKey.setFamilies(asianName, fontSet.asianFamily.altFamily);
        Font asian = fontCache.get(specKey);
        if (asian == null) {
            fontCache = trimCache(fontCache);
            asian = new FamilyFont(specKey.family, specKey.style, size, fontSet.asianFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, fontSet.asianFamily.altFamily);
            fontCache.put(key, asian);
        }

        String reservedName = fontSet.reservedFamily.getName();
        specKey.setFamilies(reservedName, fontSet.reservedFamily.altFamily);
        Font reserved = fontCache.get(specKey);
        if (reserved == null) {
            fontCache = trimCache(fontCache);
            reserved = new FamilyFont(specKey.family, specKey.style, size, fontSet.reservedFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, style, sizeKey, fontSet.reservedFamily.altFamily);
            fontCache.put(key, reserved);
        }

        FamilyFont arabFamily = fontSet.arabFamily;
        String arabName = arabFamily.getName();
        int arabStyle = arabFamily.getStyle();
        float arabSize = arabFamily.getSize() * scale + 0.5F;
        int arabSizeKey = scaleToInt(arabSize);
        specKey.setValues(arabName, arabStyle, arabSizeKey, arabFamily.altFamily);
        Font arab = fontCache.get(specKey);
        if (arab == null) {
            fontCache = trimCache(fontCache);
            arab = new FamilyFont(specKey.family, specKey.style, arabSize, arabFamily.altFamily);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(specKey.family, arabStyle, arabSizeKey, arabFamily.altFamily);
            fontCache.put(key, arab);
        }

        return getFontSetDirect(normal, asian, arab, reserved, normal, asian);
    }

    /**
     * Like withFamily, but the new font fills both the latin and asia slots.
     */
    public static synchronized CompositeFont withFamilyNoScale(CompositeFont fontSet, String family) {
        int style = fontSet.getStyle();
        float size = fontSet.normalFamily.getExactSize();
        int sizeKey = scaleToInt(size);
        specKey.setValues(family, style, sizeKey, null);
        Font font = fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(family, style, size, null);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(family, style, sizeKey, null);
            fontCache.put(key, font);
        }

        return getFontSet(font, font, fontSet.arabFamily, fontSet.reservedFamily, fontSet.latinFont, fontSet.fallbackFont);
    }

    /**
     * Every cached bitmap is recycled before the table is emptied, so neither those bitmaps nor
     * shaders handed out earlier can be drawn afterwards.
     */
    public static void recycleShaders() {
        synchronized(bitmapShaderCache) {
            for (Bitmap bitmap : bitmapShaderCache.keySet()) {
                bitmap.recycle();
            }

            bitmapShaderCache.clear();
        }
    }

    /**
     * A CompositeFont is used directly, a FamilyFont fills all six slots of a set, and any other
     * font is converted to a FamilyFont first.
     */
    public static synchronized CompositeFontMetrics getFontSetInfoForFont(Font font) {
        CompositeFont fontSet;
        if (font instanceof CompositeFont) {
            fontSet = (CompositeFont)font;
        } else if (font instanceof FamilyFont) {
            fontSet = getFontSet(font, font, font, font, font, font);
        } else {
            FamilyFont familyFont = toCustomFont(font);
            fontSet = getFontSet(familyFont, familyFont, familyFont, familyFont, familyFont, familyFont);
        }

        return getFontSetInfo(fontSet);
    }

    /**
     * Exact lookup: no pixelScale, no installed-name matching, no FontFallback mapping and no
     * alternate family.
     */
    public static synchronized FamilyFont getFontByName(String family, int style, float size) {
        int sizeKey = scaleToInt(size);
        specKey.setValues(family, style, sizeKey, null);
        FamilyFont font = (FamilyFont)fontCache.get(specKey);
        if (font == null) {
            fontCache = trimCache(fontCache);
            font = new FamilyFont(family, style, size, null);
            TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(family, style, sizeKey, null);
            fontCache.put(key, font);
        }

        return font;
    }

    /**
     * Reads bold, italic, names and sizes from the manager's view attributes; names left null are
     * filled from Theme.fontFallbackChain, "NORWEST Tuz" or the latin name, and the fonts are
     * loaded through loadFontsByName.
     */
    private static synchronized Font[] resolveFontNames(TextAttributes text, TextAttributes paragraph, AttrStyleManager manager) {
        int style = 0;
        if (manager.isBoldForView(text, paragraph)) {
            style = 1;
        }

        if (manager.isItalicForView(text, paragraph)) {
            style |= 2;
        }

        // Complex-script text carries its own bold and italic flags, so its style can differ from
        // the main style.
        int complexStyle = 0;
        if (manager.isBoldComplexTextForView(text, paragraph)) {
            complexStyle = 1;
        }

        if (manager.isItalicComplexTextForView(text, paragraph)) {
            complexStyle |= 2;
        }

        String latinName = manager.getLatinName(text, paragraph);
        String asiaName = manager.getAsiaName(text, paragraph);
        String complexTextName = manager.getComplexTextName(text, paragraph);
        String replaceFontName = manager.getReplaceFontName(text, paragraph);
        float fontSize = manager.getFontSize(text, paragraph);
        float fontSizeComplexText = manager.getFontSizeComplexText(text, paragraph);
        latinName = latinName == null ? Theme.fontFallbackChain[2] : latinName;
        asiaName = asiaName == null ? Theme.fontFallbackChain[0] : asiaName;
        complexTextName = complexTextName == null ? "NORWEST Tuz" : complexTextName;
        // no replace font named: it stays the latin font (as getFontSetForLatin keeps it)
        replaceFontName = replaceFontName == null ? latinName : replaceFontName;
        return loadFontsByName(latinName, asiaName, complexTextName, replaceFontName, style, complexStyle, fontSize, fontSizeComplexText);
    }

    /**
     * text and paragraph must be a Text and a ParagraphElement, whose attribute ids for the
     * manager's document select the memo row. Only runs whose other attributes are null or empty
     * read the memo and are added to it; other runs are resolved afresh each time. A run with an
     * id pair already stored returns that row's six fonts without any font lookup.
     */
    private static synchronized Font[] resolveViewFonts(TextAttributes text, TextAttributes paragraph, AttrStyleManager manager, boolean altView) {
        DocumentModel document = manager.getDocument();
        int textAttrsId = ((Text)text).getAttrsID(document);
        int paraAttrsId = ((ParagraphElement)paragraph).getAttrsID(document);
        boolean plainText;
        if (text.getOtherAttr() != null && text.getOtherAttr().length != 0) {
            plainText = false;
        } else {
            plainText = true;
        }

        if (plainText) {
            // If a row index runs past the end of one of the lists, the catch drops through to a
            // fresh lookup.
            try {
                int count = textAttrIds.size();

                for(int index = 0; index < count; ++index) {
                    if (textAttrsId == ((Integer)textAttrIds.get(index)).intValue() && paraAttrsId == ((Integer)paraAttrIds.get(index)).intValue()) {
                        fontSlots[0] = (FamilyFont)latinFonts.get(index);
                        fontSlots[1] = (FamilyFont)asiaFonts.get(index);
                        fontSlots[2] = (FamilyFont)complexFonts.get(index);
                        fontSlots[3] = (FamilyFont)replaceFonts.get(index);
                        fontSlots[4] = (Font)latinFallbackFonts.get(index);
                        fontSlots[5] = (Font)asiaFallbackFonts.get(index);
                        return fontSlots;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
        }

        // Bold and italic are the run's over its paragraph's in either view (as resolveFontNames).
        int style = 0;
        int complexStyle = 0;
        if (manager.isBoldForView(text, paragraph)) {
            style = 1;
        }

        if (manager.isItalicForView(text, paragraph)) {
            style |= 2;
        }

        if (manager.isBoldComplexTextForView(text, paragraph)) {
            complexStyle = 1;
        }

        if (manager.isItalicComplexTextForView(text, paragraph)) {
            complexStyle |= 2;
        }

        String latinName = manager.getLatinName(text, paragraph);
        String asiaName = manager.getAsiaName(text, paragraph);
        String complexTextName = manager.getComplexTextName(text, paragraph);
        String replaceFontName = manager.getReplaceFontName(text, paragraph);
        // Unlike resolveFontNames, the asia name is first matched to an installed font name, and a
        // null result takes the chain entry.
        String systemAsiaName = matchSystemFontName(asiaName);
        float fontSize = manager.getFontSize(text, paragraph);
        float fontSizeComplexText = manager.getFontSizeComplexText(text, paragraph);
        latinName = latinName == null ? Theme.fontFallbackChain[2] : latinName;
        systemAsiaName = systemAsiaName == null ? Theme.fontFallbackChain[0] : systemAsiaName;
        complexTextName = complexTextName == null ? "NORWEST Tuz" : complexTextName;
        // no replace font named: it stays the latin font (as getFontSetForLatin keeps it)
        replaceFontName = replaceFontName == null ? latinName : replaceFontName;
        // plainText doubles as the remember flag, so only runs eligible for the memo are stored in
        // it.
        return loadFontsWithAttrs(textAttrsId, paraAttrsId, latinName, systemAsiaName, complexTextName, replaceFontName, style, complexStyle, fontSize, fontSizeComplexText, plainText);
    }

    /**
     * A fileFontCache hit is returned directly. On a miss a font is built and stored only when
     * FontFileParseKit finds a file for the family; a missing file or an exception gives null,
     * which is not cached.
     */
    public static synchronized Font loadSystemFont(String family, int style, float size) {
        int sizeKey = scaleToInt(size);
        specKey.setValues(family, style, sizeKey, null);
        Font font = fileFontCache.get(specKey);
        if (font == null) {
            File file = FontFileParseKit.getFontFile(family);
            if (file != null) {
                try {
                    fileFontCache = trimCache(fileFontCache);
                    font = new Font(family, Font.PLAIN, 1).deriveFont(style, size);
                    TextFontCache.FontSpecKey key = new TextFontCache.FontSpecKey(family, style, sizeKey, null);
                    fileFontCache.put(key, font);
                } catch (Exception ignored) {
                }
            }
        }

        return font;
    }

    /**
     * Makes manager the one the view-font memo serves, emptying the memo when it changes (as
     * getFontSetForCurrentManager does on a lookup). EditorControl passes null after rewriting the
     * document's styles, so the next lookup finds the memo empty and fills it afresh.
     */
    public static synchronized void setStyleManager(AttrStyleManager manager) {
        if (currentManager != manager) {
            // Rows are dropped before the switch so that no row built under the previous manager's
            // styles is served for the new one.
            clearViewFontLists(currentManager);
            currentManager = manager;
        }
    }

    /**
     * Switches the memo to manager when it differs, resolves the run's fonts through the memo and
     * interns them. A getDoubleline value of 2 halves the set: a set of size 12 becomes 12 times
     * 0.5 plus 0.5, which is 6.5 and key 65.
     */
    private static synchronized CompositeFont getFontSetForCurrentManager(TextAttributes text, TextAttributes paragraph, AttrStyleManager manager, boolean altView) {
        if (currentManager != manager) {
            clearViewFontLists(currentManager);
            currentManager = manager;
        }

        Font[] fonts = resolveViewFonts(text, paragraph, manager, altView);
        // resolveViewFonts returns the shared slots array, so it is read here at once.
        CompositeFont fontSet = getFontSetDirect(fonts[0], fonts[1], fonts[2], fonts[3], fonts[4], fonts[5]);
        if (manager.getDoubleline(text) == 2) {
            float scale = 0.5F;
            fontSet = scaleFontSetFloat(fontSet, scale);
        }

        return fontSet;
    }

    /**
     * Metrics by exact family, style and size, without pixelScale or name mapping.
     */
    public static synchronized TextFontMetrics getFontInfoByName(String family, int style, float size) {
        return getFontInfo(getFontByName(family, style, size));
    }

    static {
        // The shared probe keys must exist before any lookup, since lookups write into them
        // without null checks; dirKey is the only key created lazily, by deriveDirFont.
        specKey = new TextFontCache.FontSpecKey((String)null, 0, 0, (String)null);
        setKey = new TextFontCache.FontSetKey((Font)null, (Font)null, (Font)null, (Font)null, (Font)null, (Font)null);
        fontCache = new Hashtable<>(32, 1.0F);
        fontSetCache = new Hashtable<>(32, 1.0F);
        fileFontCache = new Hashtable<>(16, 1.0F);
        metricsCache = new Hashtable<>(32, 1.0F);
        fontSetMetricsCache = new Hashtable<>(32, 1.0F);
        fontSlots = new Font[6];
        // The memo lists start at capacity 50, the size they are cut back to past 100 rows.
        latinFonts = new Vector(50);
        asiaFonts = new Vector(50);
        complexFonts = new Vector(50);
        replaceFonts = new Vector(50);
        latinFallbackFonts = new Vector(50);
        asiaFallbackFonts = new Vector(50);
        textAttrIds = new Vector(50);
        paraAttrIds = new Vector(50);
        // Installed names are read once, when the class loads, so fonts installed later are not
        // matched.
        systemFonts = SystemConfig.getSystemFonts();
        curveCache = new TextFontCache.CurveCacheEntry[10];
        strokeCache = new Hashtable<>();
        dashKey = new TextFontCache.DashKey(2, 1.0F, (float[])null);
        dashEffectCache = new Hashtable<>();
        bitmapShaderCache = new Hashtable<>();
    }

    /**
     * One curveCache slot: the key pair, the 73-row array from getCachedArray and the 25-row array
     * from getCachedArrayByName, which stays null until that method asks for it.
     */
    static class CurveCacheEntry {
        float[][] extraRows;
        int hashKey;
        int sizeKey;
        float[][] rows;

        protected CurveCacheEntry(int hashKey, int sizeKey, float[][] rows) {
            this.hashKey = hashKey;
            this.sizeKey = sizeKey;
            this.rows = rows;
        }
    }

    /**
     * Key shared by strokeCache and dashEffectCache; the instance in dashKey is reused for probes.
     */
    static class DashKey {
        private int type;
        private float width;
        private float[] intervals;

        public DashKey(int type, float width, float[] intervals) {
            this.type = type;
            this.width = width;
            this.intervals = intervals;
        }

        public void setValues(int type, float width, float[] intervals) {
            this.type = type;
            this.width = width;
            this.intervals = intervals;
        }

        /**
         * Type and width must match exactly. Intervals arrays are compared by identity through
         * Object.equals on arrays, and are not compared at all when either side is null.
         */
        @Override
        public boolean equals(Object other) {
            boolean result = true;
            if (other != this) {
                if (other instanceof TextFontCache.DashKey) {
                    TextFontCache.DashKey key = (TextFontCache.DashKey)other;
                    boolean sameIntervals = true;
                    if (key.intervals != null && this.intervals != null) {
                        sameIntervals = key.intervals.equals(this.intervals);
                    }

                    result = key.type == this.type && key.width == this.width && sameIntervals;
                } else {
                    result = false;
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            // Mixes type times 1000, width in thousandths and the first interval truncated, or 1
            // without intervals: type 6, width 1.5 and first interval 4 give 6000 ^ 1500 ^ 4. A
            // non-null intervals array must have at least one element.
            return this.type * 1000 ^ (int)(this.width * 1000.0F) ^ (int)(this.intervals != null ? this.intervals[0] : 1.0F);
        }
    }

    /**
     * Key for deriveDirFont; font must be non-null whenever the key is hashed or compared.
     */
    public static class DirFontKey {
        Font font;
        byte charDir;
        int transformHash;

        public DirFontKey(Font font, byte charDir, int transformHash) {
            this.font = font;
            this.charDir = charDir;
            this.transformHash = transformHash;
        }

        public void setValues(Font font, byte charDir, int transformHash) {
            this.font = font;
            this.charDir = charDir;
            this.transformHash = transformHash;
        }

        @Override
        public boolean equals(Object other) {
            boolean result = true;
            if (other != this) {
                if (other instanceof TextFontCache.DirFontKey) {
                    TextFontCache.DirFontKey key = (TextFontCache.DirFontKey)other;
                    result = key.font.equals(this.font) && key.charDir == this.charDir && key.transformHash == this.transformHash;
                } else {
                    result = false;
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            return (this.font.hashCode() * 17 + this.charDir) * 17 + this.transformHash;
        }

        @Override
        public String toString() {
            return "DirKey: [ font: " + this.font.toString() + ", charDir: " + this.charDir;
        }
    }

    /**
     * Key for fontSetCache over six fonts compared by their own equals; all six must be non-null
     * when the key is hashed or compared, because both methods call into each one.
     */
    public static class FontSetKey {
        private Font latin;
        private Font asia;
        private Font complex;
        private Font replace;
        private Font latinFallback;
        private Font asiaFallback;

        public FontSetKey(Font latin, Font asia, Font complex, Font replace, Font latinFallback, Font asiaFallback) {
            this.latin = latin;
            this.asia = asia;
            this.complex = complex;
            this.replace = replace;
            this.latinFallback = latinFallback;
            this.asiaFallback = asiaFallback;
        }

        protected void setValues(Font latin, Font asia, Font complex, Font replace, Font latinFallback, Font asiaFallback) {
            this.latin = latin;
            this.asia = asia;
            this.complex = complex;
            this.replace = replace;
            this.latinFallback = latinFallback;
            this.asiaFallback = asiaFallback;
        }

        @Override
        public boolean equals(Object other) {
            boolean result = true;
            if (other != this) {
                if (other instanceof TextFontCache.FontSetKey) {
                    TextFontCache.FontSetKey key = (TextFontCache.FontSetKey)other;
                    result = key.latin.equals(this.latin) && key.asia.equals(this.asia) && key.complex.equals(this.complex) && key.replace.equals(this.replace) && key.latinFallback.equals(this.latinFallback) && key.asiaFallback.equals(this.asiaFallback);
                } else {
                    result = false;
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            // Base-17 polynomial over the six font hashes, so slot order counts in the hash.
            return ((((this.latin.hashCode() * 17 + this.asia.hashCode()) * 17 + this.complex.hashCode()) * 17 + this.replace.hashCode()) * 17 + this.latinFallback.hashCode()) * 17 + this.asiaFallback.hashCode();
        }
    }

    /**
     * Key for fontCache and fileFontCache. family is the family drawn; fallbackFamily holds the
     * requested name when it differs and is stored as null when equal, so ("Serif", 0, 120,
     * "Serif") and ("Serif", 0, 120, null) are one key.
     */
    public static class FontSpecKey {
        public String family;
        public int style;
        public int size;
        public String fallbackFamily;

        public FontSpecKey(String family, int style, int size, String fallbackFamily) {
            this.family = family;
            this.style = style;
            this.size = size;
            if (this.family != null && this.family.equals(fallbackFamily)) {
                this.fallbackFamily = null;
            } else {
                this.fallbackFamily = fallbackFamily;
            }

        }

        /**
         * Refills every field; used before a lookup at a new style or size.
         */
        public void setValues(String family, int style, int size, String fallbackFamily) {
            this.family = family;
            this.style = style;
            this.size = size;
            if (this.family != null && this.family.equals(fallbackFamily)) {
                this.fallbackFamily = null;
            } else {
                this.fallbackFamily = fallbackFamily;
            }

        }

        /**
         * Changes only the two names and leaves style and size as the last setValues set them,
         * which the multi-slot lookups rely on to share one style and size.
         */
        public void setFamilies(String family, String fallbackFamily) {
            this.family = family;
            if (this.family != null && this.family.equals(fallbackFamily)) {
                this.fallbackFamily = null;
            } else {
                this.fallbackFamily = fallbackFamily;
            }

        }

        @Override
        public boolean equals(Object other) {
            boolean result = true;
            if (other != this) {
                if (other instanceof TextFontCache.FontSpecKey) {
                    TextFontCache.FontSpecKey key = (TextFontCache.FontSpecKey)other;
                    // family must be non-null on this key; a null fallbackFamily matches only
                    // another null one.
                    boolean sameSpec = this.size == key.size && this.style == key.style && this.family.equals(key.family);
                    if (this.fallbackFamily != null) {
                        result = sameSpec && this.fallbackFamily.equals(key.fallbackFamily);
                    } else {
                        result = sameSpec && key.fallbackFamily == null;
                    }
                } else {
                    result = false;
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            // Multiplication binds before ^, so this is the family hash ^ ((style + 1) * 17) ^
            // (size * 17); the + 1 keeps style 0 from adding nothing. Style 0 at size 120 gives
            // familyHash ^ 17 ^ 2040.
            int hash = this.family.hashCode() ^ (this.style + 1) * 17 ^ this.size * 17;
            return this.fallbackFamily != null ? hash * 31 + this.fallbackFamily.hashCode() : hash;
        }

        @Override
        public String toString() {
            return "befamily: " + this.fallbackFamily + "family: " + this.family + " style: " + this.style + " size: " + this.size;
        }
    }
}
