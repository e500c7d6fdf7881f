/*
 * Keeps a compact, growable list of formatting attributes. Each attribute is stored as three
 * shorts: a signed code, then the high and low halves of a 32-bit value, with codes in ascending
 * order as put inserts them. Setters encode a property and store it with put; getters decode it
 * through getOrDefault. A property is encoded as a scaled float, a value bit paired with a
 * "specified" mask bit, a color int, or an index into the SheetData2 tables that init supplies.
 * getOrDefault falls back first to the style named under -307 in pool, then to AttrStyleHelper's
 * default for endPos. Settings with no code here go through AttrStyleManager on a copy of the
 * array, which then replaces it through setData, and Integer.MIN_VALUE marks a missing value
 * throughout.
 */
package emo.fc.attr;

import com.android.java.awt.Color;

import emo.common.config.defaults.DefaultConsts;
import emo.sheet.AttrSet;
import emo.sheet.SheetData2;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.pagenum.PageNumberSetting;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

/**
 * One instance holds both the attribute triples and the context they are read in (document, table,
 * endPos, pool), plus a one-entry cache for getAttrIndex. A typical cycle is therefore init, then
 * setters or setData, then toArray, then clear or reset.
 */
public class AttributeSet2
{
    // attributes stored as (code, high 16 bits, low 16 bits) triples, sorted by code
    private short[] data;
    /**
     * Counts shorts in use, not attributes. put and remove change it by 3, getCount divides it by
     * 3, and setData sets it to the length of the array it takes.
     */
    private int size;
    public AttributeSet2()
    {
        // 60 shorts leave room for 20 attributes before grow first runs.
        this(60);
    }
    public AttributeSet2(int aSize)
    {
        if (aSize < 0)
            throw new IllegalArgumentException("Illegal Capacity: " + aSize);
        // A request below one triple is raised to 3, so the buffer can hold at least one
        // attribute.
        if (aSize < 3) aSize = 3;
        // Rounds up to a multiple of 3 so that no triple straddles the end of the buffer: 10
        // becomes (10 + 2) / 3 * 3 = 12, while 60 stays 60.
        data = new short[aSize % 3 != 0 ? (aSize + 2) / 3 * 3 : aSize];
    }

    private void grow()
    {
        int oldCapacity = data.length;
        short[] oldData = data;
        // Doubling plus 3 keeps a multiple of 3 a multiple of 3 (60 becomes 123, 3 becomes 9).
        // Only the size shorts in use are copied into the new buffer.
        int newCapacity = oldCapacity * 2 + 3;
        data = new short[newCapacity];
        System.arraycopy(oldData, 0, data, 0, size);
    }

    /**
     * Answers membership without decoding the value. Codes are compared as the stored shorts, and
     * the search branch depends on the ascending order that put maintains.
     */
    private final boolean containsCode(int code)
    {
        boolean containsCode = false;
        // Below 12 shorts, that is at most three attributes, a plain scan over the triple starts
        // is used instead of the search.
        if (size < 12)
        {
            for (int i = 0; i < size; i += 3)
            {
                if (data[i] == code)
                {
                    containsCode = true;
                    break;
                }
            }
        } else
        {
            // binary search over the sorted triples
            for (int low = 0, high = size - 1, mid; low <= high;)
            {
                // low and high are short indices, and mid is their average rounded down to a
                // triple start. With size 15: low 0 and high 14 give mid = (14 / 6) * 3 = 6, the
                // third triple. The bounds then move by whole triples, mid + 3 or mid - 3, until
                // they cross.
                mid = ((low + high) / 6) * 3;
                if (data[mid] < code)
                {
                    low = mid + 3;
                } else if (data[mid] > code)
                {
                    high = mid - 3;
                } else
                {
                    containsCode = true;
                    break;
                }
            }
        }
        return containsCode;
    }

    public final int getIndentLeft()
    {
        // Reads code -268, the value setFirstLineCode stores, with style and default fallback and
        // no decoding.
        return getOrDefault(this, -268);
    }

    public final void setIndentLeft(float v)
    {
        // -2.1474836E09F is Integer.MIN_VALUE as a float. Storing Integer.MIN_VALUE makes findCode
        // report -325 as absent, so later reads fall back to the style and the default.
        if (v == -2.1474836E09F)
        {
            put(-325, Integer.MIN_VALUE);
        } else
        {
            // Keeps the sign -325 already has, the special indent's type as setIndentDirection
            // sets it, so only the magnitude changes. When nothing is stored, the default's sign
            // decides.
            int Z = getOrDefault(this, -325) >= 0 ? 1 : -1;
            int s = (int) (Math.abs(v) * 10000f / 100);
            int h = Z * s;
            // Hundredths above a set bit 0, which marks the value as given in characters. With a
            // non-negative sign, 2.5 gives s = 250 and (250 << 1) | 1 = 501, which
            // getSpecialIndentChars reads back as (501 >> 1) / 100 = 2.5.
            int value = (h << 1) | 0x1;
            put(-325, value);
        }
    }

    public final void setAlignment(int v)
    {
        put(-348, v);
    }

    public final void setBold(boolean v)
    {
        put(-351, v ? 1 : 0);
    }

    public final int getIndentRight()
    {
        // Reads -371, the code setRightIndentCode writes, with style and default fallback.
        return getOrDefault(this, -371);
    }

    public final void setIndentRight(float v)
    {
        int s = (int) (v * 10000f / 100);
        // Leaves bit 0 of -324 clear, unlike setIndentFirst, which writes the same code with bit 0
        // set. 1.5 becomes 150 << 1 = 300, and getSpaceBeforeValue reads it back as (300 >> 1) /
        // 100 = 1.5.
        int value = s << 1;
        put(-324, value);
    }

    public final void setLineStyle(int v)
    {
        put(-347, v);
    }

    public final void setItalic(boolean v)
    {
        // -357 packs bit 0 (set here), bit 1 (setUnderline) and, from bit 2 up, setVerticalAlign's
        // value. The clearing mask 0x3e drops bit 0 and also any bit above 5: 0x5 (this flag plus
        // vertical align 1) becomes 0x4.
        int value = getOrDefault(this, -357);
        put(-357, v ? value | 0x1 : value & 0x3e);
    }

    public final int getIndentFirst()
    {
        // Reads -307, the code that resolveFrom, findIn and the resolvers below follow as a style
        // id and that setCharCount writes.
        return getOrDefault(this, -307);
    }

    public final void setIndentFirst(float v)
    {
        int s = (int) (v * 10000f / 100);
        // Same scaling as setIndentRight, with bit 0 set, under the same code -324: 1.5 becomes
        // (150 << 1) | 1 = 301. A later call to either setter replaces the other's value.
        int value = (s << 1) | 0x1;
        put(-324, value);
    }

    public final void setUnderlineStyle(int v)
    {
        put(-333, v);
    }

    public final void setUnderline(boolean v)
    {
        int value = getOrDefault(this, -357);
        // Sets or clears bit 1 of -357. The clearing mask 0x3d keeps bit 0 and bits 2 to 5.
        put(-357, v ? value | 0x2 : value & 0x3d);
    }

    public final void setSpaceBefore(float v)
    {
        // Writes -323, the same code setSpaceAfter writes; here bit 0 stays clear, there it is
        // set. getSpaceAfterValue reads (value >> 1) / 100 either way: 6.0 gives 600 << 1 = 1200,
        // which reads back as 6.0.
        int s = (int) (v * 10000f / 100);
        int value = s << 1;
        put(-323, value);
    }

    public final void setTabStop(int index)
    {
        put(-362, index);
    }

    public final void setStrikeThrough(boolean v)
    {
        int value = getOrDefault(this, -320);
        // -320 pairs each flag with a mask bit that records it as specified; here the value bit is
        // 0x1 and the mask is 0x8. Setting turns both on. Clearing turns the mask on and the value
        // bit off, and the 0x7ffffffe constant also clears the sign bit, so a negative starting
        // value ends up non-negative.
        put(-320, v ? value | 0x9 : (value | 0x8) & 0x7ffffffe);
    }

    public final short[] getTabStops()
    {
        // Code 151 holds an index into table, written by setFieldData. Any negative index, such as
        // the -0x7fffffff setFieldData stores for null or empty input, yields the shared empty
        // array without a table lookup.
        int index = getOrDefault(this, 151);
        short[] tabStops = index < 0 ? DefaultConsts.EMPTY_SHORTS :
                (short[]) getObject(536870969, index);
        return tabStops;
    }

    public int getCount()
    {
        // Three shorts per attribute.
        return size / 3;
    }

    public final void setSpaceAfter(float v)
    {
        int s = (int) (v * 10000f / 100);
        // Same hundredths as setSpaceBefore under the same code -323, but with bit 0 set: 6.0
        // gives (600 << 1) | 1 = 1201, still read back as 6.0.
        int value = (s << 1) | 0x1;
        put(-323, value);
    }

    public final void setVerticalAlign(int v)
    {
        int value = getOrDefault(this, -357);
        // Keeps bits 0 and 1 (the 0x3 flags) and replaces everything above them with v: v = 2
        // applied to 0x7 gives 0x3 | 0x8 = 0xb.
        put(-357, (value & 0x3) | (v << 2));
    }

    public final void setSmallCaps(boolean v)
    {
        int value = getOrDefault(this, -320);
        // Same paired scheme in -320 as setStrikeThrough, with value bit 0x2 and mask 0x10.
        put(-320, v ? value | 0x12 : (value | 0x10) & 0x7ffffffd);
    }

    public final void setLineSpacing(float sv)
    {
        // Rounds instead of truncating and adds no flag bit: 1.5 becomes 150, and 1.237 becomes
        // 124.
        int s = Math.round(sv * 10000f / 100);
        put(-321, s);
    }

    public final void setFontSize(int size)
    {
        put(-8, size);
    }

    public final void setAllCaps(boolean v)
    {
        int value = getOrDefault(this, -320);
        // Value bit 0x4 with mask 0x20 in -320. The three -320 flags use separate bits, so setting
        // one does not clear another.
        put(-320, v ? value | 0x24 : (value | 0x20) & 0x7ffffffb);
    }

    public final void setMinLineHeight(float v)
    {
        // Values under 1 are raised to 1. The result is stored in thousandths, v * 1000: 12
        // becomes 12000, which getFloatRatio reads from -304 as 12000 / 1000 = 12.
        if (v < 1.0f) v = 1.0f;
        int s = (int) (v * 10000f / 10);
        put(-304, s);
    }

    public final void setFontIndex(int code)
    {
        put(-329, code);
    }

    public final void setShadow(boolean v)
    {
        int value = getOrDefault(this, -319);
        // -319 uses the paired scheme too; here the value bit is 0x1 and the mask is 0x40.
        put(-319, v ? value | 0x41 : (value | 0x40) & 0x7ffffffe);
    }

    public final void setMaxLineHeight(float v)
    {
        // Thousandths like setMinLineHeight, but with no lower bound, under its own code -302.
        put(-302, (int) (v * 10000f / 10));
    }

    public final void setFontColorIndex(int code)
    {
        put(-328, code);
    }

    public final void setOutline(boolean v)
    {
        int value = getOrDefault(this, -319);
        // Value bit 0x2 with mask 0x80 in -319.
        put(-319, v ? value | 0x82 : (value | 0x80) & 0x7ffffffd);
    }

    public final void setSignedIndent(float v)
    {
        // Keeps the sign already stored under -293 (setSignCode sets it) and uses only the
        // magnitude of v. With -293 at -30, v = 2 stores -200. No flag bit is added, and
        // getAbsWidth reads the value back as |-200 / 100| = 2.
        int Z = getOrDefault(this, -293) >= 0 ? 1 : -1;
        int s = (int) (v * 10000f / 100);
        int h = Z * Math.abs(s);
        put(-293, h);
    }

    public final void setIndentDirection(int v)
    {
        int value = getOrDefault(this, -325);
        // Zero carries no sign, so 30 takes its place before the sign is applied. An existing
        // value keeps its magnitude, bit 0 included.
        if (value == 0) value = 30;
        // 2 makes -325 negative and 1 makes it positive, which getSpecialIndentType and
        // getAlignCode read back as 2 and 1. Any other v stores 0, which also erases the
        // magnitude. From an empty -325 with a zero default, v = 1 stores 30, which
        // getSpecialIndent reads as (30 >> 1) / 100 = 0.15.
        if (v == 2)
        {
            put(-325, -Math.abs(value));
        } else if (v == 1)
        {
            put(-325, Math.abs(value));
        } else
        {
            put(-325, 0);
        }
    }

    /** The special indent's kind as setIndentDirection stores it in the sign of -325: 1 first line, 2 hanging, 0 none. */
    public final int getSpecialIndentType()
    {
        int value = getOrDefault(this, -325);
        return value > 0 ? 1 : value < 0 ? 2 : 0;
    }

    /** The special indent in characters (setIndentLeft keeps it times 100 above the by-character bit); 0 when it is given in points. */
    public final float getSpecialIndentChars()
    {
        int value = getOrDefault(this, -325);
        return (value & 0x1) == 1 ? (value >> 1) / 100f : 0f;
    }

    /** Whether the special indent (-325) is given in characters (its by-character bit). */
    public final boolean hasSpecialIndentChars()
    {
        return (getOrDefault(this, -325) & 0x1) == 1;
    }

    /** The special indent in points (setHangingIndent's encoding, signed by its type); 0 when it is given in characters. */
    public final float getSpecialIndent()
    {
        int value = getOrDefault(this, -325);
        return (value & 0x1) == 0 ? (value >> 1) / 100f : 0f;
    }

    /** Whether the left indent (-327) is given in characters (setCharHeight). */
    public final boolean hasLeftIndentChars()
    {
        return (getOrDefault(this, -327) & 0x1) == 1;
    }

    /** Whether the right indent (-326) is given in characters (setLineOffset). */
    public final boolean hasRightIndentChars()
    {
        return (getOrDefault(this, -326) & 0x1) == 1;
    }

    /** The right indent in characters (setLineOffset's encoding); 0 when it is given in points. */
    public final float getRightIndentChars()
    {
        int value = getOrDefault(this, -326);
        return (value & 0x1) == 1 ? (value >> 1) / 100f : 0f;
    }

    public final void setEngraved(boolean v)
    {
        int value = getOrDefault(this, -319);
        // Value bit 0x4 with mask 0x100 in -319.
        put(-319, v ? value | 0x104 : (value | 0x100) & 0x7ffffffb);
    }

    public final void setSignedOffset(float v)
    {
        // Like setSignedIndent, but under -292, whose sign setOffsetSign sets.
        int Z = getOrDefault(this, -292) >= 0 ? 1 : -1;
        int s = (int) (v * 10000f / 100);
        int r = Z * Math.abs(s);
        put(-292, r);
    }

    public final void setOffsetCode(int b)
    {
        put(-322, b);
    }

    public final void setEmbossed(boolean v)
    {
        int value = getOrDefault(this, -319);
        // Value bit 0x8 with mask 0x200 in -319.
        put(-319, v ? value | 0x208 : (value | 0x200) & 0x7ffffff7);
    }

    public final void setCharRatio(float v)
    {
        // Stored as a percentage: 1.5 becomes 150, and getSizeRatio divides -290 by 100 to read it
        // back.
        put(-290, (int) (100 * v));
    }

    public final void setLayoutCode(int code)
    {
        put(-317, code);
    }

    public final void setSubscript(boolean v)
    {
        int value = getOrDefault(this, -319);
        // Value bit 0x10 with mask 0x400 in -319. Superscript uses bits 0x20 and 0x800, so neither
        // setter clears the other.
        put(-319, v ? value | 0x410 : (value | 0x400) & 0x7fffffef);
    }

    public final void setSpacingRatio(float v)
    {
        // Hundredths with no flag bit, under -288.
        put(-288, (int) (v * 10000f / 100));
    }

    // A border setting's distances from the text, in hundredths of a point like the left one
    // under -288 (setSpacingRatio): the readers pass top, bottom and right through these three
    // (AttributeParser's sprmSBrcTop80..Right80 and paragraph borders, the UOF reader's 边距).
    // No code for them appears in the code: these three are chosen here.
    public static final int BORDER_SPACE_TOP = -291;
    public static final int BORDER_SPACE_BOTTOM = -285;
    public static final int BORDER_SPACE_RIGHT = -281;
    // The page border's options, one value laid out as sprmSPgbProp (RecordWriter.writeParaFlags
    // writes them so): bits 0-2 the pages (1 first page only, 2 all but the first), bit 3 set
    // when the border lies behind the text, bits 5-7 what the distances are measured from (0 the
    // text, 1 the page edge). No code for it appears in the code: chosen here.
    public static final int PAGE_BORDER_OPTIONS = -280;

    public final void setSpaceScale(float v)
    {
        // Stores v in hundredths under BORDER_SPACE_TOP: 4.5 becomes 450. The next two setters do
        // the same for the bottom and right codes.
        put(BORDER_SPACE_TOP, (int) (v * 10000f / 100));
    }

    public final void setIndentScale(float v)
    {
        put(BORDER_SPACE_BOTTOM, (int) (v * 10000f / 100));
    }

    public final void setLeading(float v)
    {
        put(BORDER_SPACE_RIGHT, (int) (v * 10000f / 100));
    }

    private int pageBorderOptions()
    {
        // Reads this set only, through findCode, with no style or default fallback. An absent
        // value becomes 0, so the bit edits below start from empty options.
        int value = findCode(PAGE_BORDER_OPTIONS);
        return value == Integer.MIN_VALUE ? 0 : value;
    }

    public final void setBorderInFront(boolean v)
    {
        // Clears bits 3 and 4, then sets bit 3 only when v is false: options 0x9 become 0x1 with v
        // true and stay 0x9 with v false.
        int value = pageBorderOptions() & ~0x18;
        put(PAGE_BORDER_OPTIONS, v ? value : value | 0x8);
    }

    public final void setBorderMeasure(int v)
    {
        // Replaces bits 5 to 7 with the low three bits of v: v = 1 on options 0x1 gives 0x21.
        // Higher bits of v are dropped.
        put(PAGE_BORDER_OPTIONS, (pageBorderOptions() & ~0xe0) | ((v & 7) << 5));
    }

    public final void setFirstPageBorder(boolean v)
    {
        int value = pageBorderOptions();
        // Setting replaces the page choice in bits 0 to 2 with 1. Clearing resets those bits only
        // while they still hold 1, so clearing after setOtherPagesBorder(true) leaves 2 in place.
        if (v)
            put(PAGE_BORDER_OPTIONS, (value & ~7) | 1);
        else if ((value & 7) == 1)
            put(PAGE_BORDER_OPTIONS, value & ~7);
    }

    public final void setOtherPagesBorder(boolean v)
    {
        int value = pageBorderOptions();
        // Mirror of setFirstPageBorder with page choice 2; clearing leaves a choice of 1 in place.
        if (v)
            put(PAGE_BORDER_OPTIONS, (value & ~7) | 2);
        else if ((value & 7) == 2)
            put(PAGE_BORDER_OPTIONS, value & ~7);
    }

    public final void setRunCode(int code)
    {
        put(-10, code);
    }

    public final void setSuperscript(boolean v)
    {
        int value = getOrDefault(this, -319);
        // Value bit 0x20 with mask 0x800 in -319.
        put(-319, v ? value | 0x820 : (value | 0x800) & 0x7fffffdf);
    }

    public final void setKernSize(float v)
    {
        // Hundredths as 100 * v: 1.25 becomes 125.
        put(-203, (int) (100 * v));
    }

    public final void setHeightValue(int value)
    {
        // 106 is also written by setLabel, and read by getHeightCode and getFontId, so the last of
        // these writers wins.
        put(106, value);
    }

    public final void setBorderLeft(boolean v)
    {
        // -318 holds six paired flags: left 0x1 with mask 0x40, right 0x2 with 0x80, top 0x4 with
        // 0x100, bottom 0x8 with 0x200, inside 0x10 with 0x400, outside 0x20 with 0x800. Each
        // setter touches only its own pair.
        int value = getOrDefault(this, -318);
        put(-318, v ? value | 0x41 : (value | 0x40) & 0x7ffffffe);
    }

    public final void setWidthCode(int value)
    {
        // 107 is shared with setSubtitle and read by getWidthCode.
        put(107, value);
    }

    public final void setBorderRight(boolean v)
    {
        int value = getOrDefault(this, -318);
        put(-318, v ? value | 0x82 : (value | 0x80) & 0x7ffffffd);
    }

    public final void setDepthCode(int value)
    {
        // 108 is shared with setFontIndexText.
        put(108, value);
    }

    public final void setBorderTop(boolean v)
    {
        int value = getOrDefault(this, -318);
        put(-318, v ? value | 0x104 : (value | 0x100) & 0x7ffffffb);
    }

    public final void setSpanValue(int value)
    {
        // 109 is shared with setRef.
        put(109, value);
    }

    public final void setBorderBottom(boolean v)
    {
        int value = getOrDefault(this, -318);
        put(-318, v ? value | 0x208 : (value | 0x200) & 0x7ffffff7);
    }

    public final void setNumberCode(int v)
    {
        put(-301, v);
    }

    public final void setBorderInside(boolean v)
    {
        int value = getOrDefault(this, -318);
        put(-318, v ? value | 0x410 : (value | 0x400) & 0x7fffffef);
    }

    public final void setHeaderValue(int b)
    {
        put(-298, b);
    }

    public final void setBorderOutside(boolean v)
    {
        int value = getOrDefault(this, -318);
        put(-318, v ? value | 0x820 : (value | 0x800) & 0x7fffffdf);
    }

    public final void setListCode(int value)
    {
        put(-297, value);
    }

    public final void setPrintOnly(boolean v)
    {
        put(-309, v ? 1 : 0);
    }

    public final void setBorderCode(int value)
    {
        // Turns on all four mask bits 0x10 to 0x80 of -296 and replaces the four value bits with
        // the low nibble of value, discarding anything else -296 held. 4 gives 0xf4, which clears
        // the value bits that setWrapBorder and setKeepNext set.
        put(-296, (value & 0xf) | 0xf0);
    }

    public final void setAutoFit(boolean v)
    {
        put(-308, v ? 1 : 0);
    }

    public final void setLeftCode(int b)
    {
        put(-295, b);
    }

    public final void setKeepTogether(boolean v)
    {
        put(-306, v ? 1 : 0);
    }

    public final void setGapCode(int b)
    {
        put(-279, b);
    }

    public final void setTransparent(boolean v)
    {
        put(-305, v ? 1 : 0);
    }

    public final void setSignCode(int v)
    {
        int value = getOrDefault(this, -293);
        // The same sign handling as setIndentDirection, applied to -293: zero becomes 30, 2 makes
        // it negative, 1 positive, anything else 0.
        if (value == 0) value = 30;
        if (v == 2)
        {
            put(-293, -Math.abs(value));
        } else if (v == 1)
        {
            put(-293, Math.abs(value));
        } else
        {
            put(-293, 0);
        }
    }

    public final void setReversed(boolean v)
    {
        put(-284, v ? 1 : 0);
    }

    public final void setOffsetSign(int v)
    {
        // The same sign handling, applied to -292.
        int value = (int) getOrDefault(this, -292);
        if (value == 0) value = 30;
        if (v == 1)
        {
            put(-292, Math.abs(value));
        } else if (v == 2)
        {
            put(-292, -Math.abs(value));
        } else
        {
            put(-292, 0);
        }
    }

    public final void setClipped(boolean v)
    {
        put(-283, v ? 1 : 0);
    }

    public final void setLinkCode(int value)
    {
        put(16428, value);
    }

    public final void setDoubleUnderline(boolean v)
    {
        put(-58, v ? 1 : 0);
    }

    public final void setColorCode(int v)
    {
        put(-487, v);
    }

    public final void setWrapBorder(boolean v)
    {
        int value = getOrDefault(this, -296);
        // Setting clears value bits 0x4 and 0x8 (setDoubleStrike and setEmboss), sets masks 0x10,
        // 0x40 and 0x80, and sets bit 0. Clearing marks mask 0x10 and drops bit 0 and the sign
        // bit, leaving the other flags as they were.
        put(-296, v ? (value & 0x7ffffff3) | 0xd1 : (value | 0x10) & 0x7ffffffe);
    }

    // index of the empty attribute array, created once and cached
    public int getEmptyAttrIndex(SheetData2 sheetData)
    {
        // cachedIndex starts at -1, and only a positive index stops later calls from interning
        // again. With a null sheetData the cached value is returned unchanged, which is -1 before
        // any interning.
        if (sheetData != null && cachedIndex <= 0)
        {
            cachedIndex = sheetData.internCell(new short[]{}, 268435478);
        }
        return cachedIndex;
    }

    public int getAttrIndex(SheetData2 sheetData, Color aColor, float aSpacing, int key)
    {
        int index;
        // Returns -1 when there is no sheetData and the shared empty index for key -2. Otherwise a
        // call whose key, spacing and color match the last miss returns cachedValue. A null color
        // matches only a null one; any other color is compared with equals. A miss interns an
        // attribute array and records the three inputs as the new cache key.
        if (sheetData == null)
        {
            index = -1;
        } else if (key == -2)
        {
            index = getEmptyAttrIndex(sheetData);
        } else if (key == cachedKey && aSpacing == spacing
                && (aColor == null && color == null || aColor != null && aColor.equals(color)))
        {
            index = cachedValue;
        } else
        {
            int spacingBits = Float.floatToIntBits(aSpacing);
            short[] attrs;
            if (aColor != null)
            {
                int rgb = aColor.getRGB();
                attrs = new short[]{};
            } else
            {
                attrs = new short[]{};
            }
            cachedValue = sheetData.internCell(attrs, 268435478);
            cachedKey = key;
            spacing = aSpacing;
            color = aColor;
            index = sheetData.internCell(attrs, 268435478);
        }
        return index;
    }

    // looks the code up in ref, falling back to the style referenced by -307
    public int resolveFrom(AttributeSet2 ref, int code)
    {
        // Looks in ref's own triples first. If the code is absent, the style id under ref's -307
        // is looked up in pool, and findIn then follows that style's own -307 chain. A missing or
        // negative style id, or one pool does not hold, leaves Integer.MIN_VALUE.
        int value = ref.findCode(code);
        if (value == Integer.MIN_VALUE)
        {
            int styleId = ref.findCode(-307);
            if (styleId >= 0)
            {
                short[] style = (short[]) pool.get(styleId);
                if (style != null)
                {
                    value = findIn(style, code);
                }
            }
        }
        return value;
    }

    public int toInt(short high, short low)
    {
        // The char cast zero-extends low, so its sign does not spill into the high half: high 1
        // and low -1 (0xffff) give 0x1ffff = 131071.
        return high << 16 | (char) low;
    }

    public int findIn(short[] attrs, int code)
    {
        // A direct match returns at once. The last -307 seen is remembered, and only when code is
        // absent does the search continue into that style in pool, which repeats the same search.
        int styleId = Integer.MIN_VALUE;
        for (int i = 0, length = attrs.length; i < length; i += 3)
        {
            if (attrs[i] == code)
            {
                return toInt(attrs[i + 1], attrs[i + 2]);
            }
            if (attrs[i] == -307)
            {
                styleId = toInt(attrs[i + 1], attrs[i + 2]);
            }
        }
        if (styleId < 0)
        {
            return Integer.MIN_VALUE;
        }
        short[] style = (short[]) pool.get(styleId);
        return style == null ? Integer.MIN_VALUE : findIn(style, code);
    }

    public void clear()
    {
        // Only the count is reset: the buffer keeps its capacity, and later puts overwrite the
        // stale shorts.
        size = 0;
    }

    public final void setFlag(byte flag)
    {
        // The byte is widened with its sign, so (byte) -1 stores -1. The resolvers below narrow
        // -54 back to a byte when they pass it to BulletUtils.
        put(-54, flag);
    }

    public final void setWidth(float v)
    {
        put(-406, (int) (v * 10000f / 100));
    }

    public void remove(int code)
    {
        // Searches linearly, so it does not depend on order, and a missing code leaves the set
        // untouched. The tail after the triple moves left by three shorts; if the triple is the
        // last one, only the count shrinks.
        int i = 0;
        for (; i < size; i += 3)
        {
            if (data[i] == code) break;
        }
        if (i >= size)
        {
            return;
        }
        if (i + 3 < size)
        {
            System.arraycopy(data, i + 3, data, i, size - i - 3);
        }
        size -= 3;
    }

    public void put(int code, int value)
    {
        // i++ in the loop header plus i += 2 at the end of the body step through triple starts. An
        // equal code is overwritten in place, and the first larger code marks the insertion point,
        // which keeps codes ascending as containsCode's search needs. Codes are compared with
        // stored shorts, so a code must fit in a short to ever match. Example: with -325 and 106
        // stored, put(-8, v) passes -325, stops at 106 and shifts it from index 3 to 6.
        int i = 0;
        for (; i < size; i++)
        {
            if (data[i] == code)
            {
                // value >> 16 carries the sign into the high short, and the (short) cast keeps the
                // low 16 bits; findCode and toInt join the two halves back together.
                data[i + 1] = (short)(value >> 16);
                data[i + 2] = (short) value;
                return;
            } else if (data[i] > code)
            {
                // Grows before shifting so the copy has room for three more shorts.
                if (size + 3 > data.length) { grow(); }
                System.arraycopy(data, i, data, i + 3, size - i);
                data[i] = (short) code;
                data[i + 1] = (short) (value >> 16);
                data[i + 2] = (short) value;
                size += 3;
                return;
            }
            i += 2;
        }
        // No larger code was found, so the triple is appended at the end.
        if (size + 3 > data.length)
        {
            grow();
        }

        data[size] = (short) code;
        data[size + 1] = (short) (value >> 16);
        data[size + 2] = (short) value;
        size += 3;
    }

    public final void setPageNumber(PageNumberSetting v)
    {
        // null stores Integer.MIN_VALUE, which reads back as not set. Otherwise the object goes to
        // table.findFreeSlot with a type tag, and the returned index is stored. The setters below
        // that take objects follow this pattern, each with its own code and tag.
        if (v == null)
        {
            put(144, Integer.MIN_VALUE);
        } else
        {
            put(144, table.findFreeSlot(v, 536870976));
        }
    }

    public final void setZoom(ZoomValue v)
    {
        if (v == null)
        {
            put(129, Integer.MIN_VALUE);
        } else
        {
            put(129, table.findFreeSlot(v, 536870971));
        }
    }

    public void init(WPDocument doc, SheetData2 table, int startPos, int endPos)
    {
        // Must run before any setter that uses table, since those setters dereference it, and
        // before reads whose defaults depend on endPos. startPos is handed on to table.replaceRefs
        // by the array setters.
        this.document = doc;
        this.table = table;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public final void setBackColor(Color v)
    {
        // null stores -0x7fffffff, one above Integer.MIN_VALUE. Unlike a missing value, findCode
        // finds it, so it stops the style and default fallback. A color stores its getRGB int.
        if (v == null)
        {
            put(-303, -0x7fffffff);
        } else
        {
            put(-303, v.getRGB());
        }
    }

    public final void setFontName(String v)
    {
        if (v == null)
        {
            put(121, Integer.MIN_VALUE);
        } else
        {
            // null stores Integer.MIN_VALUE; any string, including an empty one, is passed to
            // findFreeSlot and its index is stored under 121.
            put(121, table.findFreeSlot(v, 536870966));
        }
    }

    public final void setHidden(boolean v)
    {
        put(-476, v ? 1 : 0);
    }

    public final void setTabArray(float[] data)
    {
        // There is no null branch here: the array goes straight to findFreeSlot, and its index is
        // stored under 100.
        put(100, table.findFreeSlot(data, 536870968));
    }

    public final void setIntArray(int[] v)
    {
        if (v == null)
        {
            put(16042, Integer.MIN_VALUE);
        } else
        {
            put(16042, table.findFreeSlot(v, 536870967));
        }
    }

    public void setData(short[] data)
    {
        // null leaves everything as it was, and an empty array only empties the set. An array at
        // least as long as the buffer becomes the buffer itself, so it is shared with the caller
        // and later puts write into it until grow replaces it. A shorter array is copied into the
        // existing buffer. In both cases its order is used as given.
        if (data != null)
        {
            int newSize = data.length;
            if (newSize == 0)
            {
                size = 0;
                return;
            }
            if (newSize >= this.data.length)
            {
                this.data = data;
            } else
            {
                System.arraycopy(data, 0, this.data, 0, newSize);
            }
            size = newSize;
        }
    }

    public final void setKeepLines(int value)
    {
        put(-488, value);
    }

    /** Keep lines together: the -319 paragraph flag 0x2 (set mask 0x80) the .doc writer reads as sprmPFKeep. */
    public final void setKeepLines(boolean v)
    {
        setOutline(v);
    }

    public final void setKeepNext(boolean v)
    {
        int value = getOrDefault(this, -296);
        // Setting clears value bits 0x4 and 0x8, sets masks 0x20, 0x40 and 0x80, and sets bit 1.
        // Clearing marks mask 0x20 and drops bit 1 and the sign bit.
        put(-296, v ? (value & 0x7ffffff3) | 0xe2 : (value | 0x20) & 0x7ffffffd);
    }

    public final void setWidowControl(int value)
    {
        put(-489, value);
    }

    /** Widow control: the -319 paragraph flag 0x1 (set mask 0x40) the .doc writer reads as sprmPFWidowControl. */
    public final void setWidowControl(boolean v)
    {
        setShadow(v);
    }

    public final void setDoubleStrike(boolean value)
    {
        // Setting goes through setBorderCode(4), which leaves 0x4 as the only value bit, with all
        // four masks on. Clearing marks mask 0x40 and drops bit 0x4 and the sign bit, leaving the
        // other bits as they were.
        if (value)
        {
            setBorderCode(4);
        } else
        {
            put(-296, (getOrDefault(this, -296) | 0x40) & 0x7ffffffb);
        }
    }

    public final void setFirstLineCode(int value)
    {
        put(-268, value);
    }

    public final void setEmboss(boolean value)
    {
        // Setting goes through setBorderCode(8). Clearing marks mask 0x80 and drops bit 0x8 and
        // the sign bit.
        if (value)
        {
            setBorderCode(8);
        } else
        {
            put(-296, (getOrDefault(this, -296) | 0x80) & 0x7ffffff7);
        }
    }

    public final void setRightIndentCode(int value)
    {
        put(-371, value);
    }

    public final void setPageBreak(boolean value)
    {
        put(-294, value ? 1 : 0);
    }

    public final void setSpacingCode(int value)
    {
        put(-145, value);
    }

    public final void setColumnBreak(boolean value)
    {
        put(-289, value ? 1 : 0);
    }

    public final void setOutlineLevel(int value)
    {
        put(-12, value);
    }

    public final void setAutoHyphen(boolean value)
    {
        put(-15, value ? 1 : 0);
    }

    public final void setCharCount(int value)
    {
        // -307 is the style reference that resolveFrom, findIn and the resolvers below follow into
        // pool; getStyleIndex and getIndentFirst read it back.
        put(-307, value);
    }

    public final void setStyleId(int styleId)
    {
        // Stores under -205. The style reference the lookups follow is -307, which setCharCount
        // writes.
        put(-205, styleId);
    }

    public final void setListId(int v)
    {
        put(-230, v);
    }

    public final boolean containsKey(int code)
    {
        // An empty set answers false without searching.
        if (size == 0) return false;
        return containsCode(code);
    }

    public final short[] getAttributes()
    {
        // Returns a copy, so edits to the result do not reach this set.
        return toArray();
    }

    // the style the attributes are based on (-307)
    public final int getStyleIndex()
    {
        // findCode reads this set only: no style or default fallback, and Integer.MIN_VALUE when
        // absent.
        return findCode(-307);
    }

    // the Latin font (106), the font a style names first
    public final int getFontId()
    {
        // Reads this set only, with no style fallback.
        return findCode(106);
    }

    /*
     * Document, section and paragraph settings that have no code of their own here
     * are written the way their readers take them back: through the document's attribute
     * manager (emo.wp.model.AttrStyleManager), on a copy of these attributes.
     */
    private interface Setting
    {
        void applyTo(AttributeArraySet set);
    }

    private void apply(Setting setting)
    {
        // The triples are copied into an AttributeArraySet, the setting edits that copy, and the
        // array it produces replaces this whole set through setData. Every value stored here, not
        // only the edited key, comes from that output.
        AttributeArraySet set = new AttributeArraySet(toArray());
        setting.applyTo(set);
        setData(set.getAttributes(null));
    }

    public final void setTrackRevisions(final boolean v)
    {
        // Each of the setters below is a single apply call, so the stored encoding of v is
        // whatever AttrStyleManager writes. Reading such a value back goes through
        // AttrStyleManager on toTextFragment, as getBorderSetting does.
        apply(a -> AttrStyleManager.setIsTrackRevisions(a, v));
    }

    /** The run's revision marks (ids of the insert/delete records), as the .doc reader sets them. */
    public final void setRevision(final int[] v)
    {
        apply(a -> AttrStyleManager.setRevision(a, v));
    }

    public final void setMultiPageType(final int v)
    {
        apply(a -> AttrStyleManager.setMultiPageType(a, v));
    }

    /** Sheets in one book fold (the DOP's book-fold printing): 0 all, else the count. */
    public final void setBookFoldSheets(final int v)
    {
        apply(a -> AttrStyleManager.setBookFoldSheets(a, v));
    }

    public final void setDefaultTabStop(final float v)
    {
        apply(a -> AttrStyleManager.setDocTab(a, v));
    }

    public final void setGutterPosition(final int v)
    {
        apply(a -> AttrStyleManager.setBindingLinePosition(a, v));
    }

    public final void setViewType(final int v)
    {
        apply(a -> AttrStyleManager.setDocViewType(a, v));
    }

    public final void setProtectionType(final int v)
    {
        apply(a -> AttrStyleManager.setDocProtectMode(a, v));
    }

    /**
     * Tracked-changes protection (w:documentProtection edit="trackedChanges"): protection mode 1,
     * the mode DocReader gives a .doc locked for revisions. false leaves the mode as it is (the
     * caller sets the mode itself next, with setProtectionType).
     */
    public final void setTrackedChangesProtection(final boolean v)
    {
        if (v) {
            setProtectionType(1);
        }
    }

    public final void setProtectionKey(final int v)
    {
        apply(a -> AttrStyleManager.setDocFCPassword(a, v));
    }

    public final void setProtectionPassword(final String v)
    {
        apply(a -> AttrStyleManager.setDocProtectCode(a, v));
    }

    public final void setFacingPages(final boolean v)
    {
        apply(a -> AttrStyleManager.setSectionOddEvenPage(a, v));
    }

    public final void setEndnotePosition(final int v)
    {
        apply(a -> AttrStyleManager.setEndNotePositionType(a, v));
    }

    public final void setFollowingPunctuation(final String v)
    {
        apply(a -> AttrStyleManager.setEndPunctuation(a, v));
    }

    public final void setLeadingPunctuation(final String v)
    {
        apply(a -> AttrStyleManager.setStartPunctuation(a, v));
    }

    public final void setCustomKinsoku(final boolean v)
    {
        apply(a -> AttrStyleManager.setFirstCharCustom(a, v));
    }

    public final void setCompressPunctuation(final boolean v)
    {
        apply(a -> AttrStyleManager.setOnlyCompressPunctuationSpace(a, v));
    }

    public final void setBalanceCharWidth(final boolean v)
    {
        apply(a -> AttrStyleManager.setDocFullAngleHalfAngle(a, v));
    }

    public final void setUnderlineTrailingSpaces(final boolean v)
    {
        apply(a -> AttrStyleManager.setDocAddUnderlineForEndSpace(a, v));
    }

    public final void setNoTabForIndent(final boolean v)
    {
        apply(a -> AttrStyleManager.setDocNotAddTabsetForHanging(a, v));
    }

    public final void setNoBreakWrappedTables(final boolean v)
    {
        apply(a -> AttrStyleManager.setDocNotAllowTableCrossPage(a, v));
    }

    public final void setNoHtmlParagraphAutoSpacing(final boolean v)
    {
        apply(a -> AttrStyleManager.setDocNotUseHtmlParaAutoSpace(a, v));
    }

    /*
     * DOP settings DocReader reads that no attribute of the document takes: the page border
     * surrounds the header and the footer, the page size is forced, the numbering's tab stop
     * comes from the indent; loaded once the DOP has been read.
     */
    private boolean surroundHeader;
    private boolean surroundFooter;
    private boolean forcePageSize;
    private boolean numberingTabFromIndent;
    private boolean loaded;

    public final void setSurroundHeader(boolean v)
    {
        surroundHeader = v;
    }

    public final void setSurroundFooter(boolean v)
    {
        surroundFooter = v;
    }

    public final void setForcePageSize(boolean v)
    {
        forcePageSize = v;
    }

    public final void setNumberingTabFromIndent(boolean v)
    {
        numberingTabFromIndent = v;
    }

    public final void setLoaded(boolean v)
    {
        loaded = v;
    }

    /*
     * Compatibility options that the UOF reader (WordXmlLoader) writes under these names of the
     * attribute manager: "do not expand the spacing of lines ending in Shift+Enter" (the .doc
     * reader's copts bit 0x2000 clear, which the docx reader clears for doNotExpandShiftReturn),
     * "adjust row height to the grid in tables" and "align table rows independently".
     */
    public final void setNoExpandShiftReturn(final boolean v)
    {
        apply(a -> AttrStyleManager.setAddNoSpaceForShift(a, v));
    }

    public final void setAdjustLineHeightInTable(final boolean v)
    {
        apply(a -> AttrStyleManager.setDocNotChangeTableRowHeightToGrid(a, v));
    }

    public final void setAlignTablesRowByRow(final boolean v)
    {
        apply(a -> AttrStyleManager.setDocSnapToTableRow(a, v));
    }

    /**
     * A run's fit-text width (w:fitText val, in twips as CellBorderEncoder writes it back in
     * sprmCFitText): AttrStyleManager's text adjust width.
     */
    public final void setFitTextWidth(final int v)
    {
        apply(a -> AttrStyleManager.setTextAdjustWidth(a, v));
    }

    /** Kerning of punctuation as well as western text (the UOF reader's "western-and-punctuation"). */
    public final void setKerningPunctuation(final boolean v)
    {
        apply(a -> AttrStyleManager.setAdjustEnglishPunctuationSpace(a, v));
    }

    // the document grid (DOP dxaGrid/dyaGrid, their origins, dxGridDisplay/dyGridDisplay)
    public final void setGridPitchX(final float v)
    {
        apply(a -> AttrStyleManager.setGridHorizontalSpace(a, v));
    }

    public final void setGridPitchY(final float v)
    {
        apply(a -> AttrStyleManager.setGridVerticalSpace(a, v));
    }

    public final void setGridOriginX(final float v)
    {
        apply(a -> AttrStyleManager.setGridHorizontalStart(a, v));
    }

    public final void setGridOriginY(final float v)
    {
        apply(a -> AttrStyleManager.setGridVerticalStart(a, v));
    }

    public final void setGridFollowMargins(final boolean v)
    {
        apply(a -> AttrStyleManager.setGridUseMargin(a, v));
    }

    public final void setGridRowDisplay(final int v)
    {
        apply(a -> AttrStyleManager.setGridVerticalSpan(a, v));
    }

    public final void setGridColumnDisplay(final int v)
    {
        apply(a -> AttrStyleManager.setGridHorizontalSpan(a, v));
    }

    public final void setGridDisplayMode(final int v)
    {
        apply(a -> AttrStyleManager.setShowGridType(a, v));
    }

    public final void setNextStyle(final int v)
    {
        apply(a -> AttrStyleManager.setFollowStyle(a, v));
    }

    public final void setDeletedTabs(final float[] v)
    {
        apply(a -> AttrStyleManager.setDeletedTabset(a, v));
    }

    // section settings
    public final void setSectionProtected(final boolean v)
    {
        apply(a -> AttrStyleManager.setSectionProtected(a, v));
    }

    /** sprmSFEndnote: true when the section's endnotes are not collected at its end (the operand is 0). */
    public final void setEndnoteFlag(final boolean v)
    {
        apply(a -> AttrStyleManager.setNoEndNote(a, v));
    }

    public final void setTitlePage(final boolean v)
    {
        apply(a -> AttrStyleManager.setSectionFirstPage(a, v));
    }

    public final void setSectionVerticalAlignment(final int v)
    {
        apply(a -> AttrStyleManager.setSectionAlignType(a, v));
    }

    public final void setTextDirection(final int v)
    {
        apply(a -> AttrStyleManager.setTextDirection(a, v));
    }

    public final void setLineNumbering(final boolean v)
    {
        apply(a -> AttrStyleManager.setHasLineNumber(a, v));
    }

    /*
     * The section's arrays: margins, paper and grid, each an attribute array of its own (built in
     * an AttributeSet2 and handed over through toArray, as the readers do). Their codes, read off
     * the defaults AttrStyleHelper.getDefaultAttrValue gives them: margins top/bottom -47/-46
     * (72 points), left/right -45/-44 (90 points), header -41 (1.5 cm), footer -40 (1.75 cm),
     * gutter -43, orientation -42; paper width -30 (595.35 points), height -29 (841.95), size
     * index -31 (9, A4); grid type -36, line pitch -32, character pitch -34.
     */
    public final void setMarginData(final short[] v)
    {
        apply(a -> AttrStyleManager.setSectionMargin(a, v));
    }

    public final void setPaperData(final short[] v)
    {
        apply(a -> AttrStyleManager.setSectionPaper(a, v));
    }

    public final void setGridData(final short[] v)
    {
        apply(a -> AttrStyleManager.setSectionGrid(a, v));
    }

    // the endnote number format (-364; the footnote's is -362, as the defaults pair them)
    public final void setEndnoteFormat(int v)
    {
        put(-364, v);
    }

    /*
     * The section's note settings as the .doc section sprms carry them and RecordWriter
     * .writeColumns/writeFontRef write them back from AttrStyleManager: footnote position 0x303B,
     * numbering restart 0x303C, start 0x503F, number format 0x5040; endnote restart 0x303E, start 0x5041,
     * number format 0x5042 (the endnote format under AttrStyleManager's key, which the writer
     * reads; setEndnoteFormat above keeps the -364 code of the style defaults).
     */
    /** Where the footnotes stand (sprmSFpc 0x303B less 1, as writeColumns writes it plus 1). */
    public final void setFootnotePosition(final int v)
    {
        apply(a -> AttrStyleManager.setFootNotePositionType(a, v));
    }

    public final void setFootnoteNumberType(final int v)
    {
        apply(a -> AttrStyleManager.setFootNoteNumberType(a, v));
    }

    public final void setFootnoteStart(final int v)
    {
        apply(a -> AttrStyleManager.setFootNoteBeginNumber(a, v));
    }

    public final void setFootnoteNumberFormat(final int v)
    {
        // v is narrowed to a byte, so values above 127 wrap: 200 becomes -56.
        apply(a -> AttrStyleManager.setFootNoteNumberFormat(a, (byte) v));
    }

    public final void setEndnoteNumberType(final int v)
    {
        apply(a -> AttrStyleManager.setEndNoteNumberType(a, v));
    }

    public final void setEndnoteStart(final int v)
    {
        apply(a -> AttrStyleManager.setEndNoteBeginNumber(a, v));
    }

    public final void setEndnoteNumberFormat(final int v)
    {
        // Same byte narrowing as setFootnoteNumberFormat.
        apply(a -> AttrStyleManager.setEndNoteNumberFormat(a, (byte) v));
    }

    // the character border, its second line and the border setting (shadow) they share
    public final short[] getBorderSetting()
    {
        // Reads through AttrStyleManager on a fresh copy. A null result becomes the shared empty
        // array, whereas getCharBorder passes null through.
        short[] v = AttrStyleManager.getBorderSetting(toTextFragment());
        return v == null ? DefaultConsts.EMPTY_SHORTS : v;
    }

    public final void setBorderSetting(final short[] v)
    {
        apply(a -> AttrStyleManager.setBorderSetting(a, v));
    }

    public final short[] getCharBorder()
    {
        return AttrStyleManager.getCharBorder(toTextFragment());
    }

    public final void setCharBorder(final short[] v)
    {
        apply(a -> AttrStyleManager.setCharBorder(a, v));
    }

    public final void setCharBorderTwo(final short[] v)
    {
        apply(a -> AttrStyleManager.setCharBorderTwo(a, v));
    }

    public final void setBorderData(final short[] v)
    {
        // Writes the same key as setBorderSetting, so the later of the two calls wins.
        apply(a -> AttrStyleManager.setBorderSetting(a, v));
    }

    /**
     * The tables behind findFreeSlot, internCell, replaceRefs, cellValue and cellArray. init sets
     * it; it is null before init and after reset.
     */
    public SheetData2 table;
    /**
     * Passed to table.replaceRefs by each setter that interns an array.
     */
    public int startPos;
    /**
     * color, cachedKey and spacing form getAttrIndex's cache key, and cachedValue is its result;
     * all start at their zero values.
     */
    private Color color;
    private int cachedKey;
    private int cachedValue;
    private float spacing;
    /**
     * -1 means the empty array has not been interned yet.
     */
    private int cachedIndex = -1;
    /**
     * Handed to BulletUtils by the resolvers below.
     */
    public WPDocument document;
    /**
     * The second argument of AttrStyleHelper.getDefaultAttrValue. The resolvers below take their
     * BulletUtils branch only when it is not 8, 9, 10, 11 or 14.
     */
    public int endPos;
    /**
     * Style arrays by id, whose entries resolveFrom, findIn and the resolvers cast to short[].
     * reset clears and drops it.
     */
    public AttrSet pool = new AttrSet(12);

    public int findCode(int code)
    {
        // Scans this set only, with no style fallback. Integer.MIN_VALUE means absent, so a stored
        // Integer.MIN_VALUE also reads as absent.
        int value = Integer.MIN_VALUE;
        for (int i = 0; i < size; i += 3)
        {
            if (data[i] == code)
            {
                // The high short keeps its sign, and the low short is masked to 16 bits before the
                // two are joined.
                value = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
                break;
            }
        }
        return value;
    }

    public int getOrDefault(AttributeSet2 ref, int code)
    {
        // ref is searched, but the default is chosen with this object's endPos. Every call in this
        // class passes this as ref.
        int value = resolveFrom(ref, code);
        if (value == Integer.MIN_VALUE)
        {
            value = AttrStyleHelper.getDefaultAttrValue(code, endPos);
        }
        return value;
    }

    public Object getObject(int code, int index)
    {
        // Delegates to table, so it needs init first.
        return table.cellValue(code, index);
    }

    public void reset()
    {
        // Unlike clear, which only empties the triples, reset also drops the links init sets, the
        // attribute buffer, the getAttrIndex cache and the style pool.
        color = null;
        cachedValue = 0;
        cachedKey = 0;
        spacing = 0;
        data = null;
        document = null;
        table = null;
        endPos = 0;
        startPos = 0;
        if (pool != null)
        {
            pool.clear();
            pool = null;
        }
    }

    public final void setMargin(float value)
    {
        put(-404, (int) (value * 10000f / 100));
    }

    public final void setForeColor(Color v)
    {
        if (v == null)
        {
            // Same null handling as setBackColor, under -299.
            put(-299, -0x7fffffff);
        } else
        {
            put(-299, v.getRGB());
        }
    }

    public final void setAltName(String v)
    {
        if (v == null)
        {
            put(119, Integer.MIN_VALUE);
        } else
        {
            // Like setFontName, but under 119. An empty string is still stored, unlike setLabel.
            put(119, table.findFreeSlot(v, 536870966));
        }
    }

    public final void setVisible(boolean v)
    {
        put(-17, v ? 1 : 0);
    }

    public final void setFloatArray(float[] data)
    {
        // No null branch; the index is stored under 101.
        put(101, table.findFreeSlot(data, 536870968));
    }

    public final void setBytes(short[] data)
    {
        put(90, table.findFreeSlot(data, 536870963));
    }

    public final void setPadding(float v)
    {
        put(-403, (int) (v * 10000f / 100));
    }

    public final void setBorderStyle(int v)
    {
        // Only v == 1 maps to 9; every other v stores 8. setVAlignCode writes the same code -359.
        put(-359, v == 1 ? 9 : 8);
    }

    public final void setShadowColor(Color v)
    {
        // Unlike setForeColor, null stores Integer.MIN_VALUE here, so a null shadow color reads as
        // not set and falls back to the style and the default.
        put(-287, v == null ? Integer.MIN_VALUE : v.getRGB());
    }

    public final void setTitle(String v)
    {
        if (v == null)
        {
            put(120, Integer.MIN_VALUE);
        } else
        {
            // Like setFontName, but under 120.
            put(120, table.findFreeSlot(v, 536870966));
        }
    }

    public final void setEnabled(boolean v)
    {
        put(-16, v ? 1 : 0);
    }

    public final void setPositions(float[] data)
    {
        if (data == null)
        {
            // null stores the current default for 155 explicitly instead of leaving the code
            // absent, so later reads see that value even when the style holds another.
            put(155, AttrStyleHelper.getDefaultAttrValue(155, endPos));
        } else
        {
            put(155, table.findFreeSlot(data, 536870968));
        }
    }

    public final void setShorts(short[] data)
    {
        put(114, table.findFreeSlot(data, 536870965));
    }

    public short[] toArray()
    {
        short[] c;
        if (size == 0)
        {
            // An empty set returns the shared DefaultConsts.EMPTY_SHORTS. Otherwise the result is
            // a fresh array of exactly size shorts, unaffected by later puts.
            c = DefaultConsts.EMPTY_SHORTS;
        } else
        {
            c = new short[size];
            System.arraycopy(data, 0, c, 0, size);
        }
        return c;
    }

    public AttributeArraySet toTextFragment()
    {
        // Wraps a copy, so AttrStyleManager reads cannot change this set.
        return new AttributeArraySet(toArray());
    }

    public final void setOffset(float v)
    {
        put(-401, (int) (v * 10000f / 100));
    }

    public final void setIndex(int v)
    {
        put(-394, v);
    }

    public final void setOutlineColor(Color v)
    {
        if (v == null)
        {
            put(-204, -0x7fffffff);
        } else
        {
            put(-204, v.getRGB());
        }
    }

    public final void setLabel(String v)
    {
        // null and "" both store Integer.MIN_VALUE, so an empty label reads as not set. Code 106
        // is also written by setHeightValue.
        put(106, v == null || v.length() == 0 ? Integer.MIN_VALUE : table.findFreeSlot(v, 536870972));
    }

    public final void setLocked(boolean v)
    {
        put(-21, v ? 1 : 0);
    }

    /** The locked setting setLocked puts under -21. */
    public final boolean isLocked()
    {
        return findCode(-21) == 1;
    }

    /** The wrap setting setWrap puts under -56. */
    public final boolean isWrapped()
    {
        return findCode(-56) == 1;
    }

    public final void setRuns(short[] data)
    {
        put(113, table.findFreeSlot(data, 536870964));
    }

    public final int getBackColorCode()
    {
        // Reads -8, the code setFontSize writes, with style and default fallback.
        return getOrDefault(this, -8);
    }

    public final void setSpacingScale(float v)
    {
        put(-400, (int) (v * 10000f / 100));
    }

    public final void setLevel(int v)
    {
        put(-388, v);
    }

    public final void setEmphasisColor(Color v)
    {
        if (v == null)
        {
            put(-229, -0x7fffffff);
        } else
        {
            put(-229, v.getRGB());
        }
    }

    public final void setSubtitle(String v)
    {
        // Same as setLabel, under 107.
        put(107, v == null || v.length() == 0 ? Integer.MIN_VALUE : table.findFreeSlot(v, 536870972));
    }

    public final void setDoubleSpace(boolean v)
    {
        // -365 is also written by setEdited (5 or 4), so the later call wins.
        put(-365, v ? 10 : 8);
    }

    public final void setPictureData(short[] data)
    {
        // Interns the array in table, hands the new index and startPos to table.replaceRefs, then
        // stores the index under 146. The other array setters that follow the same three steps
        // differ only in code, in tag and in whether they handle null.
        int v = table.internCell(data, 268435478);
        table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
        put(146, v);
    }

    public final void setSpacingFloat(float v)
    {
        // Ten-thousandths, not hundredths: 0.5 becomes 5000.
        put(-34, (int) (10000f * v));
    }

    public final void setSpaceWidth(int v)
    {
        put(-142, v);
    }

    public final void setOutlineFloat(Color v)
    {
        if (v == null)
        {
            put(-212, -0x7fffffff);
        } else
        {
            put(-212, v.getRGB());
        }
    }

    public final void setFontIndexText(String v)
    {
        // Same as setLabel, under 108.
        put(108, v == null || v.length() == 0 ? Integer.MIN_VALUE : table.findFreeSlot(v, 536870972));
    }

    public final void setScaleFloat(boolean v)
    {
        put(-395, v ? 1 : 0);
    }

    public final void setObjectData(short[] data)
    {
        int v = table.internCell(data, 268435478);
        table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
        put(147, v);
    }

    /**
     * Resolves bit 0 of -327, the by-character bit setCharHeight sets, with style inheritance. A
     * stored -327 decides directly. Otherwise, when endPos is 8, 9, 10, 11 or 14, or -10 is below
     * -1, the style under -307 is searched with hasAll. An absent -10 reads as Integer.MIN_VALUE
     * and so counts as below -1. With -10 at -1 or more and any other endPos, the result is false.
     */
    public final boolean isLeftToRight()
    {
        boolean aLeftToRight = false;
        int styleId = Integer.MIN_VALUE;
        int charWidth = Integer.MIN_VALUE;
        int charHeight = Integer.MIN_VALUE;
        for (int i = 0; i < size; i += 3)
        {
            if (data[i] == -327)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                styleId = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                charWidth = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (charHeight != Integer.MIN_VALUE)
        {
            aLeftToRight = (charHeight & 0x1) != 0;
        } else
        {
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11
                    || endPos == 14) || charWidth < -1)
            {
                if (styleId != Integer.MIN_VALUE)
                {
                    short[] v = (short[]) pool.get(styleId);
                    if (v != null) aLeftToRight = hasAll(v);
                }
            }
        }
        return aLeftToRight;
    }

    public final float getLineSpacingValue()
    {
        float aLineSpacingValue;
        boolean has54 = false;
        int charWidth = Integer.MIN_VALUE;
        int charHeight = Integer.MIN_VALUE;
        int styleId = Integer.MIN_VALUE;
        int flag = Integer.MIN_VALUE;
        for (int i = 0; i < size; i += 3)
        {
            if (data[i] == -327)
            {
                flag = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                styleId = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                charWidth = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -54)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (flag != Integer.MIN_VALUE)
        {
            // Drops the by-character bit: 501 gives (501 >> 1) / 100 = 2.5, and 600 gives 3.0.
            aLineSpacingValue = (flag >> 1) / 100.0f;
        } else
        {
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11 || endPos == 14))
            {
                has54 = false;
            } else
            {
                has54 = true;
            }
            // When endPos is not 8, 9, 10, 11 or 14, a non-negative -10 takes its value from
            // BulletUtils.getBulletIndent, with -54 narrowed to a byte. An absent -54,
            // Integer.MIN_VALUE, narrows to 0, and a -10 of exactly -1 gives 0. Other cases fall
            // to the style through computeFloat, or to the -327 default when there is no style or
            // pool lacks it.
            if (has54)
            {
                if (charWidth >= 0)
                {
                    return BulletUtils.getBulletIndent(document, charWidth, (byte) charHeight);
                } else if (charWidth == -1)
                {
                    return 0;
                }
            }
            if (styleId == Integer.MIN_VALUE)
            {
                aLineSpacingValue = (AttrStyleHelper.getDefaultAttrValue(-327, endPos) >> 1) / 100.0f;
            } else
            {
                short[] v = (short[]) pool.get(styleId);
                if (v != null)
                {
                    aLineSpacingValue = computeFloat(v);
                } else
                {
                    aLineSpacingValue = (AttrStyleHelper.getDefaultAttrValue(-327, endPos) >> 1) / 100.0f;
                }
            }
        }
        return aLineSpacingValue;
    }

    public final void setScaleFactor(float v)
    {
        // Ten-thousandths, like setSpacingFloat.
        put(-32, (int) (10000f * v));
    }

    public final void setCharsetCode(int v)
    {
        put(-37, v);
    }

    public final void setRef(String v)
    {
        // Same as setLabel, under 109.
        put(109, v == null || v.length() == 0 ? Integer.MIN_VALUE : table.findFreeSlot(v, 536870972));
    }

    public final void setAutoKern(boolean v)
    {
        put(-391, v ? 1 : 0);
    }

    public final void setFrameData(short[] data)
    {
        int v = table.internCell(data, 268435478);
        table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
        put(148, v);
    }

    public final void setShiftValue(float v)
    {
        put(-26, (int) (v * 10000f / 100));
    }

    public final void setScriptCode(int v)
    {
        put(-38, v);
    }

    public final void setHasBorder(boolean v)
    {
        int value = getOrDefault(this, -396);
        // -396 holds paired flags: value 0x1 with mask 0x8 here, 0x2 with 0x10 in setVertical, and
        // 0x4 with 0x20 in setBlink.
        put(-396, v ? value | 0x9 : (value | 0x8) & 0x7ffffffe);
    }

    public final void setImageData(short[] data)
    {
        int v = table.internCell(data, 268435478);
        table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
        put(149, v);
    }

    public final boolean isUnderlined()
    {
        // Bit 0 of -326, the by-character bit that setLineOffset sets and setLineOffsetBase leaves
        // clear.
        return (getOrDefault(this, -326) & 0x1) != 0;
    }

    public final float getFloatValue()
    {
        // Drops the bit: 301 gives 1.5.
        return (getOrDefault(this, -326) >> 1) / 100.0f;
    }

    public final void setSpaceFloat(float v)
    {
        put(-25, (int) (v * 10000f / 100));
    }

    public final void setFontMode(int v)
    {
        put(-42, v);
    }

    public final void setVertical(boolean v)
    {
        int value = getOrDefault(this, -396);
        put(-396, v ? value | 0x12 : (value | 0x10) & 0x7ffffffd);
    }

    /**
     * The array form of isLeftToRight, with the same branches; it recurses through style ids in
     * pool.
     */
    public final boolean hasAll(short[] data)
    {
        boolean aHasAll = false;
        int styleId = Integer.MIN_VALUE;
        int charWidth = Integer.MIN_VALUE;
        int charHeight = Integer.MIN_VALUE;
        for (int i = 0, length = data.length; i < length; i += 3)
        {
            if (data[i] == -327)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                styleId = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                charWidth = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (charHeight != Integer.MIN_VALUE)
        {
            aHasAll = (charHeight & 0x1) != 0;
        } else
        {
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11 || endPos == 14)
                    || charWidth < -1)
            {
                if (styleId != Integer.MIN_VALUE)
                {
                    short[] v = (short[]) pool.get(styleId);
                    if (v != null) aHasAll = hasAll(v);
                }
            }
        }
        return aHasAll;
    }

    /**
     * The array form of getLineSpacingValue, recursing through style ids in pool. It is how a
     * style's own left indent is resolved, with the same BulletUtils and default branches.
     */
    public final float computeFloat(short[] data)
    {
        float aComputeFloat;
        boolean has54 = false;
        int styleId = Integer.MIN_VALUE;
        int charHeight = Integer.MIN_VALUE;
        int charWidth = Integer.MIN_VALUE;
        int charCount = Integer.MIN_VALUE;
        for (int i = 0, length = data.length; i < length; i += 3)
        {
            if (data[i] == -327)
            {
                charWidth = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                styleId = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                charCount = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -54)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (charWidth != Integer.MIN_VALUE)
        {
            aComputeFloat = (charWidth >> 1) / 100.0f;
        } else
        {
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11 || endPos == 14))
            {
                has54 = false;
            } else
            {
                has54 = true;
            }
            if (has54)
            {
                if (charCount >= 0)
                {
                    return BulletUtils.getBulletIndent(document, charCount, (byte) charHeight);
                } else if (charCount == -1)
                {
                    return 0;
                }
            }
            if (styleId == Integer.MIN_VALUE)
            {
                aComputeFloat = (AttrStyleHelper.getDefaultAttrValue(-327, endPos) >> 1) / 100.0f;
            } else
            {
                short[] v = (short[]) pool.get(styleId);
                if (v != null)
                {
                    aComputeFloat = computeFloat(v);
                } else
                {
                    aComputeFloat = (AttrStyleHelper.getDefaultAttrValue(-327, endPos) >> 1) / 100.0f;
                }
            }
        }
        return aComputeFloat;
    }

    /**
     * Turns the sign of -325 into 0 for zero, 1 for positive and 2 for negative, as
     * getSpecialIndentType does. Without -325, and when endPos is not 8, 9, 10, 11 or 14, a
     * non-negative -10 takes the sign of BulletUtils.getBulletIndentDelta, and -1 gives 0.
     * Otherwise computeAlign on the style decides. With no style the result stays 0 and no default
     * is consulted.
     */
    public final int getAlignCode()
    {
        int aAlignCode = 0;
        boolean lineSpacingCode = false;
        int styleId = Integer.MIN_VALUE;
        int marginCode = Integer.MIN_VALUE;
        int pageCode = Integer.MIN_VALUE;
        int charHeight = Integer.MIN_VALUE;
        for (int i = 0; i < size; i += 3)
        {
            if (data[i] == -325)
            {
                pageCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                styleId = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                marginCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -54)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (pageCode != Integer.MIN_VALUE)
        {
            if (pageCode == 0)
            {
                aAlignCode = 0;
            } else if (pageCode > 0)
            {
                aAlignCode = 1;
            } else
            {
                aAlignCode = 2;
            }
        } else
        {

            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11
                    || endPos == 14) == false)
            {
                lineSpacingCode = true;
            }
            if (lineSpacingCode)
            {
                if (marginCode >= 0)
                {
                    float width = BulletUtils.getBulletIndentDelta(document, marginCode, (byte) charHeight);
                    if (width == 0) aAlignCode = 0;
                    else if (width > 0) aAlignCode = 1;
                    else aAlignCode = 2;
                    return aAlignCode;
                } else if (marginCode == -1)
                {
                    return 0;
                }
            }
            if (styleId != Integer.MIN_VALUE)
            {
                short[] newArray = (short[]) pool.get(styleId);
                if (newArray != null) aAlignCode = computeAlign(newArray);
            }
        }
        return aAlignCode;
    }

    public final void setFirstIndent(float v)
    {
        put(-24, (int) (v * 10000f / 100));
    }

    public final void setBlinkCode(int v)
    {
        put(-387, v);
    }

    public final void setBlink(boolean v)
    {
        int value = getOrDefault(this, -396);
        put(-396, v ? value | 0x24 : (value | 0x20) & 0x7ffffffb);
    }

    /**
     * The magnitude of the special indent from -325 with bit 0 shifted off: 501 and -500 both give
     * 2.5. Without -325 it falls back as getAlignCode does, except that the -325 default is used
     * when no style applies.
     */
    public final float getRatio()
    {
        float aGetRatio;
        boolean lineSpacingCode = false;
        int styleId = Integer.MIN_VALUE;
        int marginCode = Integer.MIN_VALUE;
        int pageCode = Integer.MIN_VALUE;
        int charHeight = Integer.MIN_VALUE;
        for (int i = 0; i < size; i += 3)
        {
            if (data[i] == -325)
            {
                pageCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                styleId = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                marginCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -54)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (pageCode != Integer.MIN_VALUE)
        {
            aGetRatio = Math.abs((pageCode >> 1) / 100.0f);
        } else
        {
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11 || endPos == 14))
            {
                lineSpacingCode = false;
            } else
            {
                lineSpacingCode = true;
            }
            if (lineSpacingCode)
            {
                if (marginCode >= 0)
                {
                    return Math.abs(BulletUtils.getBulletIndentDelta(document, marginCode, (byte) charHeight));
                } else if (marginCode == -1)
                {
                    return 0;
                }
            }
            if (styleId == Integer.MIN_VALUE)
            {
                // abs is taken of the shifted int before dividing: a default of -60 gives |-30| /
                // 100 = 0.3.
                aGetRatio = Math.abs(AttrStyleHelper.getDefaultAttrValue(-325, endPos) >> 1) / 100.0f;
            } else
            {
                short[] newArray = (short[]) pool.get(styleId);
                if (newArray != null)
                {
                    aGetRatio = computeWidth(newArray);
                } else
                {
                    aGetRatio = Math.abs(AttrStyleHelper.getDefaultAttrValue(-325, endPos) >> 1) / 100.0f;
                }
            }
        }
        return aGetRatio;
    }

    /**
     * The array form of getAlignCode. A missing style, or one pool does not hold, gives 0.
     */
    public final int computeAlign(short[] data)
    {
        int aComputeAlign = 0;
        int pageCode = Integer.MIN_VALUE;
        int marginCode = Integer.MIN_VALUE;
        int charCount = Integer.MIN_VALUE;
        int charHeight = Integer.MIN_VALUE;
        for (int i = 0, length = data.length; i < length; i += 3)
        {
            if (data[i] == -325)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                marginCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                charCount = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -54)
            {
                pageCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (charHeight == Integer.MIN_VALUE)
        {
            int method;
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11
                    || endPos == 14) == false)
            {
                method = 1;
            } else
            {
                method = 0;
            }
            if (method != 0)
            {
                if (charCount >= 0)
                {
                    float alignCode = BulletUtils.getBulletIndentDelta(document, charCount, (byte) pageCode);
                    return alignCode == 0 ? 0 : alignCode > 0 ? 1 : 2;
                } else if (charCount == -1)
                {
                    return 0;
                }
            }
            if (marginCode == Integer.MIN_VALUE)
            {
                aComputeAlign = 0;
            } else
            {
                short[] newArray = (short[]) pool.get(marginCode);
                if (newArray == null) aComputeAlign = 0;
                else
                    aComputeAlign = computeAlign(newArray);
            }
        } else
        {
            aComputeAlign = charHeight == 0 ? 0 : charHeight > 0 ? 1 : 2;
        }
        return aComputeAlign;
    }

    public final void setSpaceScaleCode(float v)
    {
        put(-23, (int) (v * 10000f / 100));
    }

    public final void setSpacingModeCode(int v)
    {
        put(-399, v);
    }

    public final void setAutoSpace(boolean v)
    {
        put(-402, v ? 1 : 0);
    }

    /**
     * The array form of getRatio, recursing through style ids in pool.
     */
    public final float computeWidth(short[] data)
    {
        float aComputeWidth;
        int pageCode = Integer.MIN_VALUE;
        int charHeight = Integer.MIN_VALUE;
        int marginCode = Integer.MIN_VALUE;
        int charCount = Integer.MIN_VALUE;
        for (int i = 0, length = data.length; i < length; i += 3)
        {
            if (data[i] == -325)
            {
                charCount = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                marginCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -54)
            {
                pageCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (charCount != Integer.MIN_VALUE)
        {
            aComputeWidth = Math.abs((charCount >> 1) / 100.0f);
        } else
        {
            int method;
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11
                    || endPos == 14) == false)
            {
                method = 1;
            } else
            {
                method = 0;
            }
            if (method != 0)
            {
                if (marginCode >= 0)
                {
                    return Math.abs(BulletUtils.getBulletIndentDelta(document, marginCode, (byte) pageCode));
                } else if (marginCode == -1)
                {
                    return 0;
                }
            }
            if (charHeight == Integer.MIN_VALUE)
            {
                aComputeWidth = Math.abs(AttrStyleHelper.getDefaultAttrValue(-325, endPos) >> 1) / 100.0f;
            } else
            {
                short[] newArray = (short[]) pool.get(charHeight);
                if (newArray != null)
                {
                    aComputeWidth = computeWidth(newArray);
                } else
                {
                    aComputeWidth = Math.abs(AttrStyleHelper.getDefaultAttrValue(-325, endPos) >> 1) / 100.0f;
                }
            }
        }
        return aComputeWidth;
    }

    public final void setLineSpaceFloat(float v)
    {
        put(-30, (int) (v * 10000f / 100));
    }

    public final void setFlowCode(int v)
    {
        put(-398, v);
    }

    public final void setFrozen(boolean v)
    {
        put(-373, v ? 1 : 0);
    }

    /**
     * Resolves bit 0 of -325, the by-character bit setIndentLeft sets, with style inheritance. A
     * stored -325 decides. When endPos is not 8, 9, 10, 11 or 14, a non-negative -10 gives false;
     * otherwise the style is searched with hasFlag. Here an absent -10 starts at -1 rather than
     * Integer.MIN_VALUE, so absence alone never takes the early false.
     */
    public final boolean isHighlighted()
    {
        boolean aIsHighlighted = false;
        boolean has327 = false;
        int styleId = Integer.MIN_VALUE;
        int charWidth = -1;
        int charHeight = Integer.MIN_VALUE;
        for (int i = 0; i < size; i += 3)
        {
            if (data[i] == -325)
            {
                charHeight = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                styleId = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                charWidth = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (charHeight != Integer.MIN_VALUE)
        {
            aIsHighlighted = (charHeight & 0x1) != 0;
        } else
        {
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11
                    || endPos == 14) == false)
            {
                has327 = true;
            }
            if (has327)
            {
                if (charWidth >= 0)
                {
                    return aIsHighlighted;
                }
            }
            if (styleId != Integer.MIN_VALUE)
            {
                short[] newArray = (short[]) pool.get(styleId);
                if (newArray != null) aIsHighlighted = hasFlag(newArray);
            }
        }
        return aIsHighlighted;
    }

    public final float getSpaceBeforeValue()
    {
        // Reads -324 as written by setIndentRight or setIndentFirst, bit 0 shifted off.
        return (getOrDefault(this, -324) >> 1) / 100.0f;
    }

    public final void setSpaceBeforeFloat(float v)
    {
        put(-29, (int) (v * 10000f / 100));
    }

    public final void setSelectedCode(int v)
    {
        put(-397, v);
    }

    public final void setSelected(boolean v)
    {
        put(-376, v ? 1 : 0);
    }

    /**
     * The array form of isHighlighted.
     */
    public final boolean hasFlag(short[] data)
    {
        boolean aHasFlag = false;
        int charWidth = -1;
        int styleId = Integer.MIN_VALUE;
        int pageCode = Integer.MIN_VALUE;
        for (int i = 0, length = data.length; i < length; i += 3)
        {
            if (data[i] == -325)
            {
                pageCode = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -307)
            {
                styleId = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            } else if (data[i] == -10)
            {
                charWidth = (int) data[i + 1] << 16 | data[i + 2] & 0xffff;
            }
        }
        if (pageCode != Integer.MIN_VALUE)
        {
            aHasFlag = (pageCode & 0x1) != 0;
        } else
        {
            int method;
            if ((endPos == 8 || endPos == 9 || endPos == 10 || endPos == 11
                    || endPos == 14) == false)
            {
                method = 1;
            } else
            {
                method = 0;
            }
            if (method != 0)
            {
                if (charWidth >= 0)
                {
                    return aHasFlag;
                }
            }
            if (styleId != Integer.MIN_VALUE)
            {
                short[] newArray = (short[]) pool.get(styleId);
                if (newArray != null)
                {
                    aHasFlag = hasFlag(newArray);
                }
            }
        }
        return aHasFlag;
    }

    public final float getSpaceAfterValue()
    {
        // Reads -323 as written by setSpaceBefore or setSpaceAfter.
        return (getOrDefault(this, -323) >> 1) / 100.0f;
    }

    public final void setFixed(boolean v)
    {
        put(-375, v ? 1 : 0);
    }

    public final void setLeftPadding(float v)
    {
        put(-47, (int) (v * 10000f / 100));
    }

    public final void setFontCode(int v)
    {
        put(-36, v);
    }

    public final void setTabsData(short[] data)
    {
        if (data == null)
        {
            // null stores -0x7fffffff, which is found as a present negative value rather than
            // falling back.
            put(47, -0x7fffffff);
        } else
        {
            int v = table.internCell(data, 268435478);
            table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
            put(47, v);
        }
    }

    public final void setRightPadding(float v)
    {
        put(-46, (int) (v * 10000f / 100));
    }

    public final void setFillPattern(int v)
    {
        put(-22, v);
    }

    /**
     * Combined characters (two lines in one; .doc sprmCFELayout fWarichu, w:eastAsianLayout
     * combine) under AttrStyleManager's DOUBLELINE key 21: 2 lays the run out as two lines in one.
     */
    public final void setDoubleline(int v)
    {
        put(21, v);
    }

    /** The combined characters' group id (FELayout iFELayoutID, w:eastAsianLayout id), key 228. */
    public final void setDoublelineID(int v)
    {
        put(228, v);
    }

    /**
     * The combined characters' brackets, key 258 (AttrStyleManager KUO_HAO_TYPE): 0 none, 1 (),
     * 2 [], 3 <>, 4 {} (FELayout iWarichuBracket, w:combineBrackets round/square/angle/curly).
     */
    public final void setKuoHaoType(int v)
    {
        put(258, v);
    }

    public final void setPrinted(boolean v)
    {
        put(-1, v ? 1 : 0);
    }

    public final void setHeaderData(short[] data)
    {
        if (data == null)
        {
            put(48, -0x7fffffff);
        } else
        {
            int v = table.internCell(data, 268435478);
            table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
            put(48, v);
        }
    }

    public final short[] getBorderData()
    {
        int v = getOrDefault(this, 154);
        // Reads 154, which setTableData fills with an index interned under the same tag. Any
        // negative value gives null instead of a table lookup.
        return v < 0 ? null : (short[]) table.cellArray(268435479, v);
    }

    public final void setTopPadding(float v)
    {
        put(-45, (int) (v * 10000f / 100));
    }

    public final void setLineCode(int v)
    {
        put(-31, v);
    }

    public final void setLocal(boolean v)
    {
        put(-374, v ? 1 : 0);
    }

    public final void setFooterData(short[] data)
    {
        if (data == null)
        {
            put(49, -0x7fffffff);
        } else
        {
            int v = table.internCell(data, 268435478);
            table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
            put(49, v);
        }
    }

    public final short[] getShadingData()
    {
        int v = getOrDefault(this, 145);
        // Reads 145, which setSectionData writes; a negative index gives null.
        short[] result = v < 0 ? null : (short[]) getObject(536870969, v);
        return result;
    }

    public final void setBottomPadding(float v)
    {
        put(-44, (int) (v * 10000f / 100));
    }

    public final void setCodeValue(int v)
    {
        put(-39, v);
    }

    public final void setReadOnly(boolean v)
    {
        put(-372, v ? 1 : 0);
    }

    public final void setNotesData(short[] data)
    {
        if (data == null)
        {
            put(50, -0x7fffffff);
        } else
        {
            int v = table.internCell(data, 268435478);
            table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
            put(50, v);
        }
    }

    public final boolean isAutoSize()
    {
        // Bit 0 of -306, which setKeepTogether stores as 1 or 0.
        return (getOrDefault(this, -306) & 0x1) == 1;
    }

    public final float getFloatRatio()
    {
        // Thousandths, matching setMinLineHeight.
        return getOrDefault(this, -304) / 1000.0f;
    }

    public final void setLeftOffset(float v)
    {
        put(-43, (int) (v * 10000f / 100));
    }

    public final void setRowCode(int v)
    {
        put(-363, v);
    }

    public final void setWrap(boolean v)
    {
        put(-56, v ? 1 : 0);
    }

    public final void setListData(short[] data)
    {
        if (data == null)
        {
            put(153, -0x7fffffff);
        } else
        {
            int v = table.internCell(data, 268435478);
            table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
            put(153, v);
        }
    }

    public final int getHeightCode()
    {
        return getOrDefault(this, 106);
    }

    public final void setRightOffset(float v)
    {
        put(-41, (int) (v * 10000f / 100));
    }

    public final void setAnchorCode(int v)
    {
        int value = getOrDefault(this, -361);
        // Only v == 1 sets value bit 0x1; any other v clears it. Both paths mark mask 0x8, and
        // clearing also drops the sign bit.
        put(-361, v == 1 ? value | 0x9 : (value | 0x8) & 0x7ffffffe);
    }

    public final void setStartNewPage(boolean v)
    {
        put(-68, v ? 1 : 0);
    }

    public final void setTableData(short[] data)
    {
        if (data == null)
        {
            put(154, Integer.MIN_VALUE);
        } else
        {
            // Uses the tag that getBorderData and getMarkData read with, not the one most array
            // setters use. null stores Integer.MIN_VALUE, so the code reads as not set.
            int v = table.internCell(data, 268435479);
            table.replaceRefs(-1, -1, -1, 268435479, v, startPos);
            put(154, v);
        }
    }

    public final int getWidthCode()
    {
        return getOrDefault(this, 107);
    }

    public final void setTopOffset(float v)
    {
        put(-40, (int) (v * 10000f / 100));
    }

    public final void setCellCode(int v)
    {
        int value = getOrDefault(this, -361);
        // Keeps bit 0 and bits 3 and up, forces bits 4 and 5 on, and writes v's low two bits into
        // bits 1 and 2. From 0 with v = 2: (0x30 >> 3) << 2 = 24, then 24 | 2 = 26, then 26 << 1 =
        // 52 = 0x34.
        put(-361, (value & 0x1) | (((((value | 0x30) >> 3) << 2 | (v & 0x3)) << 1)));
    }

    public final void setFloating(boolean v)
    {
        put(-65, v ? 1 : 0);
    }

    public final void setSectionData(short[] data)
    {
        if (data == null)
        {
            // null stores the current default for 145 explicitly, as setPositions does for 155.
            put(145, AttrStyleHelper.getDefaultAttrValue(145, endPos));
        } else
        {
            put(145, table.findFreeSlot(data, 536870969));
        }
    }

    public final int getHeaderCode()
    {
        return getOrDefault(this, -298);
    }

    public final void setBottomOffset(float v)
    {
        // Divides by 1000, not 100, so the stored value is v * 10: 2.5 becomes 25.
        put(-349, (int) (v * 10000f / 1000));
    }

    public final void setColumnCode(int v)
    {
        put(-332, v);
    }

    public final void setDirty(boolean v)
    {
        put(-20, v ? 1 : 0);
    }

    public final void setStyleData(short[] data)
    {
        if (data == null)
        {
            put(51, -0x7fffffff);
        } else
        {
            int v = table.internCell(data, 268435478);
            table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
            put(51, v);
        }
    }

    public final int getFooterCode()
    {
        return getOrDefault(this, -295);
    }

    public final void setCharWidth(float v)
    {
        // The points form of the left indent: bit 0 stays clear, so hasLeftIndentChars is false. 3
        // becomes 300 << 1 = 600, which getLeftIndent reads as 3.0.
        if (v == -2.1474836E09F)
        {
            put(-327, Integer.MIN_VALUE);
        } else
        {
            put(-327, (int) (v * 10000f / 100) << 1);
        }
    }

    public final void setSpanCode(int v)
    {
        put(-360, v);
    }

    public final void setNoWrap(boolean v)
    {
        put(-19, v ? 1 : 0);
    }

    public final void setCaptionData(short[] data)
    {
        if (data == null)
        {
            put(150, -0x7fffffff);
        } else
        {
            int v = table.internCell(data, 268435478);
            table.replaceRefs(-1, -1, -1, 268435478, v, startPos);
            put(150, v);
        }
    }

    public final float getAbsWidth()
    {
        return Math.abs(getOrDefault(this, -293) / 100f);
    }

    /** The left indent (-327) as setCharWidth/setCharHeight store it, above the by-character bit. */
    public final float getLeftIndent()
    {
        return (getOrDefault(this, -327) >> 1) / 100.0f;
    }

    public final void setCharHeight(float v)
    {
        if (v == -2.1474836E09F)
        {
            put(-327, Integer.MIN_VALUE);
        } else
        {
            // The by-character form: 2 becomes (200 << 1) | 1 = 401, which getLeftIndent reads as
            // 2.0 and hasLeftIndentChars reports as true.
            put(-327, ((int) (v * 10000f / 100) << 1) | 0x1);
        }
    }

    public final void setVAlignCode(int v)
    {
        // 0x30 with v's low two bits in bits 1 and 2: v = 1 gives 48 | 2 = 50. It shares -359 with
        // setBorderStyle.
        put(-359, 48 | (v & 0x3) << 1);
    }

    public final void setRepeat(boolean v)
    {
        put(-18, v ? 1 : 0);
    }

    public final void setGroupData(short[] data)
    {
        if (data == null)
        {
            put(62, Integer.MIN_VALUE);
        } else
        {
            int v = table.internCell(data, 268435479);
            table.replaceRefs(-1, -1, -1, 268435479, v, startPos);
            // Interned under the same tag as setTableData. getMarkData reads code 62 back with
            // that tag.
            put(62, v);
        }
    }

    public final float getSizeRatio()
    {
        return getOrDefault(this, -290) / 100f;
    }

    public final void setBreakFlag(boolean v)
    {
        put(-51, v ? 1 : 0);
    }

    public final void setHeightMode(int v)
    {
        put(-331, v);
    }

    public final void setFieldData(short[] data)
    {
        // null or empty input stores -0x7fffffff, which getTabStops treats as a negative index and
        // answers with the empty array.
        if (data == null || data.length == 0)
        {
            put(151, -0x7fffffff);
        } else
        {
            put(151, table.findFreeSlot(data, 536870969));
        }
    }

    public final void setLineOffsetBase(float v)
    {
        // The points form of -326, with bit 0 clear: 1.5 becomes 300.
        put(-326, v == -2.1474836E09F ? Integer.MIN_VALUE : (int) (v * 10000f / 100) << 1);
    }

    public final void setLineOffset(float v)
    {
        // The by-character form, with bit 0 set: 1.5 becomes 301, which getRightIndentChars and
        // getFloatValue read as 1.5.
        put(-326, v == -2.1474836E09F ? Integer.MIN_VALUE : ((int) (v * 10000f / 100) << 1) | 0x1);
    }

    public final void setPageCode(int v)
    {
        put(-358, v);
    }

    public final void setEdited(boolean v)
    {
        // Shares -365 with setDoubleSpace.
        put(-365, v ? 5 : 4);
    }

    public final short[] getPageData()
    {
        int v = getOrDefault(this, 51);
        // Reads 51, which setStyleData fills with an interned index; a negative value gives null.
        return v < 0 ? null : (short[]) table.cellArray(268435478, v);
    }

    public final void setHangingIndent(float v)
    {
        if (v == -2.1474836E09F)
        {
            put(-325, Integer.MIN_VALUE);
        } else
        {
            // The points form of -325, with bit 0 clear and the existing sign kept. 2.5 with a
            // negative -325 gives -250 << 1 = -500, which getSpecialIndent reads as (-500 >> 1) /
            // 100 = -2.5 and getSpecialIndentType as 2.
            int Z = getOrDefault(this, -325) >= 0 ? 1 : -1;
            int s = (int) (Math.abs(v) * 10000f / 100);
            int h = Z * s;
            int value = (h << 1);

            put(-325, value);
        }
    }

    public final void setMarginCode(int v)
    {
        put(-350, v);
    }

    public final void setHeader(boolean v)
    {
        put(-334, v ? 1 : 0);
    }

    public final short[] getMarkData()
    {
        // Reads 62, which setGroupData fills; a negative value gives null.
        int v = getOrDefault(this, 62);
        return v < 0 ? null : (short[]) table.cellArray(268435479, v);
    }

    /*
     * The document settings w:autoHyphenation, w:doNotHyphenateCaps and w:snapToGrid: the
     * attribute manager keeps no key for them, so they are kept here as the reader sets them.
     */
    private boolean autoHyphenation;
    private boolean doNotHyphenateCaps;
    private boolean snapToGrid;

    public final void setAutoHyphenation(boolean v)
    {
        autoHyphenation = v;
    }

    public final void setDoNotHyphenateCaps(boolean v)
    {
        doNotHyphenateCaps = v;
    }

    public final void setSnapToGrid(boolean v)
    {
        snapToGrid = v;
    }
}
