/*
 * Holds the format of one numbering level as a DoorsObject record: type, level, line and fill
 * styles, two low bits plus a flag bit, indents kept as integers and shown as floats, number text,
 * byte and short arrays, and a picture file name. The comparison methods decide whether two levels
 * match, and toDisplayString renders a summary of " + label: value" parts. The clone methods
 * deep-copy the arrays and move the short arrays when the copy lands in another sheet. getBytes
 * writes the stored fields in a fixed order, calling flushName before and restoreName after so the
 * file name is written in its stored form.
 */
package emo.wp.funcs.bullet;

import emo.text.style2.ClipSupport;
import emo.fc.attr.ZlibFiles;
import emo.resource.insert.LabelStrings;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.storage.FileCache;
import emo.ss.formula.FormulaMath;
import emo.text.style2.AttrStyleHelper;
import emo.unit.UnitUtil;
import emo.numbering.BulletStyles;
import emo.unit.numbering.NumberingUtil;

import java.io.IOException;

public class CharFormat implements DoorsObject {

    /**
     * The four name fields are transient and getBytes does not write them; their setters turn ""
     * into null, and only equalsFormat compares them.
     */
    transient String name;

    transient String nameEa;

    transient String nameCs;

    transient String nameOther;

    /**
     * Written first by getBytes and moved between aux sheets by the cross-sheet clone unless the
     * display mode's flag is 3.
     */
    private short[] auxShorts;

    private byte lineStyle;

    /**
     * Compared by sameAttributesCore only when its flag is true, together with enabled.
     */
    private byte fillStyle;

    /**
     * setBits sets the two low bits and keeps the 4 bit, and getBits reads only the low bits;
     * setBitFlag and isBitFlag handle bit position 2 through NumberingUtil. Non-zero low bits make
     * toDisplayString show the first indent as 0.
     */
    private byte bits;

    /**
     * sameAttributesIf reads data[0] - 1 as the index of the character it skips, so data needs at
     * least one element whenever both char arrays hold text.
     */
    private byte[] data;

    /**
     * On a clone into a sheet with another parent, these are interned in the source editor and
     * replaced by the target editor's array.
     */
    private short[] shorts;

    /**
     * Indents are integers: the float setters convert through UnitUtil.roundToTwips and the float
     * getters convert back through twentiethsToFloat, while the Raw accessors bypass both.
     */
    private int indentLeft;

    private int indentRight;

    private int indentFirst;

    private boolean visible;

    private boolean enabled;

    /**
     * flushName acts only when special and marked are both true and hidden is false.
     */
    private boolean special;

    private boolean marked;

    /**
     * Resolved path of the picture; resolveFileName may fill it from rawName or swap it for an
     * inflated copy, and flushName clears it.
     */
    private String fileName;

    private boolean hidden;

    /**
     * Number text; getChars hands back an empty array instead of null, so hasChars is the way to
     * tell that the text is absent.
     */
    private char[] chars;

    private String rawName;

    /**
     * Keeps an external fileName across a getBytes call so restoreName can put it back after
     * flushName has cleared it.
     */
    private transient String tempName;

    /**
     * -1 means unset (see hasKind); toDisplayString omits the type for 127, and for 23 shows
     * NONE_TEXT and drops level and line style.
     */
    private byte kind = -1;

    private int level = -1;

    private int position = -1;

    private int weight = -1;

    /**
     * Level defaults to 1 here; both constructors overwrite the field's initial -1.
     */
    public CharFormat() {
        this.level = 1;
    }

    public CharFormat(int lv) {
        this.level = lv;
    }

    /**
     * Compares kind, bits, level, special, marked, weight, data, the resolved file names, chars
     * and both short arrays; names, indents, styles and position are ignored. resolveFileName may
     * change either argument's fileName while comparing.
     */
    public static boolean sameAttributes(CharFormat left, CharFormat right) {
        return left.kind == right.kind && left.bits == right.bits && left.level == right.level && left.special == right.special && left.marked == right.marked && left.weight == right.weight && valuesEqual(left.data, right.data) && valuesEqual(left.resolveFileName(), right.resolveFileName()) && valuesEqual(left.chars, right.chars) && ClipSupport.arraysEqual(left.shorts, right.shorts) && ClipSupport.arraysEqual(left.auxShorts, right.auxShorts);
    }

    /**
     * Compares chars while skipping index data[0] - 1 of left; for example, data[0] = 2 makes
     * {'a','b','c'} match {'a','x','c'}. The arrays must both be null, or both present with equal
     * length; sameAttributesCore then compares the rest.
     */
    public static boolean sameAttributesIf(CharFormat left, CharFormat right, boolean flag) {
        boolean boo = false;
        if (left.chars != null || right.chars != null) {
            if (left.chars == null || right.chars == null) {
                return boo;
            }
            if (left.chars.length != right.chars.length) {
                return boo;
            }
            for (int i = 0; i < left.chars.length; i++) {
                if (i == left.data[0] - 1) {
                    continue;
                }
                if (left.chars[i] != right.chars[i]) {
                    return boo;
                }
            }
        }
        boo = sameAttributesCore(left, right, flag);
        return boo;
    }

    /**
     * Both null is a match and one null is not; byte and char arrays are compared element by
     * element, and anything else by equals. When a is an array, b must be of the same array type
     * or the cast fails.
     */
    public static boolean valuesEqual(Object a, Object b) {
        boolean boo = false;
        if (a == null && b == null) {
            boo = true;
        } else if (a == null || b == null) {
            boo = false;
        } else {
            if (a instanceof byte[]) {
                byte[] aa = (byte[]) a;
                byte[] ab = (byte[]) b;
                if (aa.length == ab.length) {
                    boo = true;
                    for (int i = 0; i < aa.length; i++) {
                        if (aa[i] != ab[i]) {
                            boo = false;
                            break;
                        }
                    }
                }
            } else if (a instanceof char[]) {
                char[] aa = (char[]) a;
                char[] ab = (char[]) b;
                if (aa.length == ab.length) {
                    boo = true;
                    for (int i = 0; i < aa.length; i++) {
                        if (aa[i] != ab[i]) {
                            boo = false;
                            break;
                        }
                    }
                }
            } else {
                boo = a.equals(b);
            }
        }
        return boo;
    }

    /**
     * Unlike sameAttributes, it also checks lineStyle, position and visible, leaves level and
     * chars to its callers, and compares enabled and fillStyle only when flag is set.
     */
    private static boolean sameAttributesCore(CharFormat left, CharFormat right, boolean flag) {
        return left.kind == right.kind && left.lineStyle == right.lineStyle && left.bits == right.bits && left.position == right.position && left.visible == right.visible && left.special == right.special && left.marked == right.marked && left.weight == right.weight && (!flag || left.enabled == right.enabled && left.fillStyle == right.fillStyle) && valuesEqual(left.data, right.data) && valuesEqual(left.resolveFileName(), right.resolveFileName()) && ClipSupport.arraysEqual(left.shorts, right.shorts) && ClipSupport.arraysEqual(left.auxShorts, right.auxShorts);
    }

    public String getName() {
        return this.name;
    }

    public String getNameEa() {
        return this.nameEa;
    }

    public String getNameCs() {
        return this.nameCs;
    }

    public String getNameOther() {
        return this.nameOther;
    }

    public int getLevel() {
        return this.level;
    }

    protected AuxSheet auxSheetOf(AuxSheet sheet) {
        return sheet.getAuxSheet();
    }

    /**
     * Shows the type unless kind is 127 or style is 0, and level and line style unless kind is 23.
     * The three indents are always shown, each followed by the unit name.
     */
    public String toDisplayString(byte docType, int style) {
        boolean isMixed = this.kind == 127;
        boolean isNone = this.kind == 23;
        StringBuffer sb = new StringBuffer();
        if (!isMixed && style != 0) {
            sb.append(" + ");
            sb.append(LabelStrings.TYPE_LABEL);
            sb.append(": ");
            sb.append(isNone ? LabelStrings.NONE_TEXT : NumberingUtil.getKindName(this.kind));
        }
        if (!isNone) {
            sb.append(" + ");
            sb.append(LabelStrings.LEVEL_LABEL);
            sb.append(": ");
            sb.append(level);
            sb.append(" + ");
            sb.append(LabelStrings.LINE_STYLE_LABEL);
            sb.append(": ");
            sb.append(BulletStyles.nameTableA[this.lineStyle]);
        }
        // The comments setting picks the dot unit; otherwise the thread count serves as the scale
        // for both the unit name and the conversion.
        boolean useDot = SettingsAccessor.isShowComments();
        int scale = SettingsAccessor.getThreadCount();
        String unit = useDot ? UnitUtil.getUnitNameD() : UnitUtil.getUnitName(scale);
        sb.append(" + ");
        sb.append(LabelStrings.INDENT_LEFT_LABEL);
        sb.append(": ");
        float leftVal = UnitUtil.twentiethsToFloat(this.indentLeft);
        if (leftVal == 0.0F) {
            sb.append(0);
        } else if (useDot) {
            // Scales and rounds half up; for example, 18.0 gives 18 * 1.3333536 + 0.5 = 24.50...,
            // which truncates to 24.
            sb.append((int) (leftVal * 1.3333536F + 0.5D));
        } else {
            double d = FormulaMath.round(UnitUtil.fromPixels(leftVal, scale), 2.0D);
            sb.append(UnitUtil.formatTwoDecimals((float) d));
        }
        sb.append(unit);
        sb.append(" + ");
        sb.append(LabelStrings.INDENT_FIRST_LABEL);
        sb.append(": ");
        // Any non-zero low bit shows the first indent as 0, whatever its stored value.
        float firstVal = (this.bits & 3) == 0 ? UnitUtil.twentiethsToFloat(this.indentFirst) : 0.0F;
        if (firstVal == 0.0F) {
            sb.append(0);
        } else if (useDot) {
            sb.append((int) (firstVal * 1.3333536F + 0.5D));
        } else {
            double d = FormulaMath.round(UnitUtil.fromPixels(firstVal, scale), 2.0D);
            sb.append(UnitUtil.formatTwoDecimals((float) d));
        }
        sb.append(unit);
        sb.append(" + ");
        sb.append(LabelStrings.INDENT_RIGHT_LABEL);
        sb.append(": ");
        float rightVal = UnitUtil.twentiethsToFloat(this.indentRight);
        if (rightVal == 0.0F) {
            sb.append(0);
        } else if (useDot) {
            sb.append((int) (rightVal * 1.3333536F + 0.5D));
        } else {
            double d = FormulaMath.round(UnitUtil.fromPixels(rightVal, scale), 2.0D);
            sb.append(UnitUtil.formatTwoDecimals((float) d));
        }
        return sb.append(unit).toString();
    }

    public void setKind(byte k) {
        this.kind = k;
    }

    public void setIndentFirst(float px) {
        this.indentFirst = UnitUtil.roundToTwips(px);
    }

    public void setLevel(int lv) {
        this.level = lv;
    }

    /**
     * Runs only for a special, marked entry that is not hidden. It fills fileName from rawName if
     * needed, remembers an external path in tempName, and replaces rawName with the result of
     * resolveOrCopy. It then clears fileName so the next resolveFileName starts over from rawName.
     */
    public void flushName(AuxSheet sheet, int colIdx, int rowIdx) {
        if (!this.hidden && this.special && this.marked) {
            if (this.fileName == null) {
                this.fileName = FileCache.resolve(this.rawName, this.fileName);
            }
            if (FileCache.isExternalPath(this.rawName, this.fileName)) {
                this.tempName = this.fileName;
            }
            this.rawName = FileCache.resolveOrCopy(this.rawName, this.fileName, false, sheet);
            this.fileName = null;
        }
    }

    public void setFileName(String fn) {
        this.fileName = fn;
    }

    public void setHidden(boolean flag) {
        this.hidden = flag;
    }

    public void setData(byte[] d) {
        this.data = d;
    }

    public void setChars(char[] c) {
        this.chars = c;
    }

    /**
     * The number text as a string (a level's text with its level characters in place, as the
     * readers build it); null clears it.
     */
    public void setText(String text) {
        this.chars = text == null ? null : text.toCharArray();
    }

    public void setShorts(short[] t) {
        this.shorts = t;
    }

    /**
     * Adds the four names and the level to sameAttributesIf, passing flag on.
     */
    public boolean equalsFormat(CharFormat other, boolean flag) {
        return valuesEqual(this.name, other.name) && valuesEqual(this.nameEa, other.nameEa) && valuesEqual(this.nameCs, other.nameCs) && valuesEqual(this.nameOther, other.nameOther) && this.level == other.level && sameAttributesIf(this, other, flag);
    }

    public byte getKind() {
        return this.kind;
    }

    /**
     * "" becomes null, so valuesEqual treats an empty name and a missing one as equal.
     */
    public void setName(String s) {
        this.name = s == null || s.equals("") ? null : s;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }

    public void setLineStyle(byte l) {
        this.lineStyle = l;
    }

    public void setIndentLeft(float px) {
        this.indentLeft = UnitUtil.roundToTwips(px);
    }

    /**
     * Undoes the clearing of fileName by flushName for an external path; tempName itself is kept.
     */
    public void restoreName(AuxSheet sheet, int colIdx, int rowIdx) {
        if (FileCache.isExternalPath(this.rawName, this.tempName)) {
            this.fileName = this.tempName;
        }
    }

    public void setPosition(int start) {
        this.position = start;
    }

    public boolean hasKind() {
        return this.kind != -1;
    }

    public void setNameEa(String s) {
        this.nameEa = s == null || s.equals("") ? null : s;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public void setFillStyle(byte f) {
        this.fillStyle = f;
    }

    public void setIndentRight(float px) {
        this.indentRight = UnitUtil.roundToTwips(px);
    }

    public void setWeight(int w) {
        this.weight = w;
    }

    public byte getLineStyle() {
        return this.lineStyle;
    }

    public void setNameCs(String s) {
        this.nameCs = s == null || s.equals("") ? null : s;
    }

    public void setBitFlag(boolean b) {
        this.bits = (byte) NumberingUtil.setBitValue(this.bits, 2, b);
    }

    /**
     * Example: bits 6 and b 1 give (1 & 3) + (6 & 4) = 5.
     */
    public void setBits(byte b) {
        this.bits = (byte) ((b & 3) + (this.bits & 4));
    }

    public void setIndentLeftRaw(int data0) {
        this.indentLeft = data0;
    }

    public int getPosition() {
        return this.position;
    }

    public void setNameOther(String s) {
        this.nameOther = s == null || s.equals("") ? null : s;
    }

    public void setSpecial(boolean b) {
        this.special = b;
    }

    public void setIndentRightRaw(int data0) {
        this.indentRight = data0;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setMarked(boolean b) {
        this.marked = b;
    }

    public void setIndentFirstRaw(int data0) {
        this.indentFirst = data0;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public byte getFillStyle() {
        return this.fillStyle;
    }

    public byte[] getData() {
        return this.data;
    }

    public boolean isBitFlag() {
        return NumberingUtil.getBitValue(this.bits, 2);
    }

    public byte getBits() {
        return (byte) (this.bits & 3);
    }

    public short[] getShorts() {
        return this.shorts;
    }

    public int getWeight() {
        return this.weight;
    }

    public float getIndentFirst() {
        return UnitUtil.twentiethsToFloat(this.indentFirst);
    }

    public float getIndentLeft() {
        return UnitUtil.twentiethsToFloat(this.indentLeft);
    }

    public float getIndentRight() {
        return UnitUtil.twentiethsToFloat(this.indentRight);
    }

    public int getIndentLeftRaw() {
        return this.indentLeft;
    }

    public int getIndentRightRaw() {
        return this.indentRight;
    }

    public int getIndentFirstRaw() {
        return this.indentFirst;
    }

    public char[] getChars() {
        return this.chars == null ? "".toCharArray() : this.chars;
    }

    public boolean hasChars() {
        return this.chars != null;
    }

    public boolean isSpecial() {
        return this.special;
    }

    public String getRawName() {
        return this.rawName;
    }

    /**
     * Without rawName, a fileName ending in ".emz" or "wmz" is inflated into a name that keeps
     * everything before its last 'z' and adds "f", so "pic.emz" becomes "pic.emf". fileName
     * switches to it only when inflateFile reports success, and an IOException leaves it
     * unchanged. With rawName, fileName is resolved when null and, for a marked ".emf" or ".wmf"
     * raw name, replaced by the result of openStream.
     */
    public String resolveFileName() {
        String result;
        if (this.rawName == null) {
            if (this.fileName != null && (this.fileName.endsWith(".emz") || this.fileName.endsWith("wmz"))) {
                int index = this.fileName.lastIndexOf('z');
                String decompressed = this.fileName.substring(0, index) + "f";
                try {
                    boolean boo = ZlibFiles.inflateFile(this.fileName, decompressed);
                    if (boo) {
                        this.fileName = decompressed;
                    }
                } catch (IOException e) {
                }
            }
            result = this.fileName;
        } else {
            if (this.fileName == null) {
                this.fileName = FileCache.resolve(this.rawName, this.fileName);
            }
            if (this.isMarked() && this.rawName != null && (this.rawName.endsWith(".emf") || this.rawName.endsWith(".wmf"))) {
                this.fileName = FileCache.openStream(this.rawName, this.fileName);
            }
            result = this.fileName;
        }
        return result;
    }

    public boolean isMarked() {
        return this.marked;
    }

    /**
     * Drops all four arrays, whereas clear keeps shorts.
     */
    public void release() {
        this.data = null;
        this.shorts = null;
        this.chars = null;
        this.auxShorts = null;
    }

    @Override
    public void clear(AuxSheet sheet, int colIdx, int rowIdx) {
        this.data = null;
        this.chars = null;
        this.auxShorts = null;
    }

    /**
     * Deep-copies first. When the two sheets have different parents (compared by identity), shorts
     * are interned in the source editor and their index is carried over with transferCellIdx. The
     * copy's shorts are then replaced by the target editor's array under the same type code.
     */
    @Override
    public DoorsObject clone(AuxSheet prev, int colIdx, AuxSheet sheet, int rowIdx, int displayMode) {
        CharFormat result = (CharFormat) this.clone();
        if (prev.getParent() != sheet.getParent()) {
            short[] t = this.getShorts();
            SheetData2 originSheet = prev.getParent().getEditor();
            SheetData2 targetSheet = sheet.getParent().getEditor();
            int sid = originSheet.internCell(t, 268435470);
            sid = SheetData2.transferCellIdx(originSheet, targetSheet, 268435470, sid, prev.getID(), displayMode);
            result.setShorts(targetSheet.cellArray(268435470, sid));
        }
        // auxShorts move only when the display mode's flag is not 3; otherwise the copy keeps the
        // cloned array.
        if (AbstractAttr.getFlag(displayMode) != 3) {
            if (this.auxShorts != null) {
                result.auxShorts = CellOps.moveEntriesBetweenSheets(this.auxShorts, this.auxSheetOf(prev), this.auxSheetOf(sheet), displayMode);
            }
        }
        return result;
    }

    /**
     * Object.clone copies the fields; the four arrays are duplicated so changes to the copy leave
     * this one alone, while strings stay shared. If cloning is refused, a new default format with
     * level 1 is returned.
     */
    @Override
    public Object clone() {
        CharFormat result;
        try {
            result = (CharFormat) super.clone();
            if (this.data != null) {
                result.data = (byte[]) this.data.clone();
            }
            if (this.chars != null) {
                result.chars = (char[]) this.chars.clone();
            }
            if (this.shorts != null) {
                result.shorts = (short[]) this.shorts.clone();
            }
            if (this.auxShorts != null) {
                result.auxShorts = (short[]) this.auxShorts.clone();
            }
        } catch (CloneNotSupportedException e) {
            result = new CharFormat();
        }
        return result;
    }

    /**
     * Calls flushName first so rawName is in stored form, and restoreName last.
     */
    @Override
    public byte[] getBytes(AuxSheet sheet, int colIdx) {
        this.flushName(null, -1, -1);
        ByteBuilder builder = new ByteBuilder();
        byte[] buf = CellOps.toCellBytes(this.auxShorts, sheet, colIdx);
        if (buf != null) {
            builder.appendAll(buf);
        }
        // advance grows size by the given count, and each value goes into the slots just added, at
        // size - 1 or size - 4.
        builder.advance(1);
        builder.data[builder.size - 1] = this.kind;
        builder.advance(1);
        builder.data[builder.size - 1] = this.lineStyle;
        builder.advance(1);
        builder.data[builder.size - 1] = this.fillStyle;
        builder.advance(1);
        builder.data[builder.size - 1] = this.bits;
        // After the four single bytes come data, level, position, shorts, the three indents, then
        // visible, enabled, special and marked as 0 or 1. Then come the resolved file name,
        // weight, hidden, chars and rawName; arrays and names that are null add nothing.
        if (this.data != null) {
            builder.appendAll(this.data);
        }
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.level);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.position);
        byte[] shortBuf = Bytes.shortsToBytes(this.shorts);
        if (shortBuf != null) {
            builder.appendAll(shortBuf);
        }
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.indentLeft);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.indentRight);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.indentFirst);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.visible ? 1 : 0);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.enabled ? 1 : 0);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.special ? 1 : 0);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.marked ? 1 : 0);
        // When flushName acted it cleared fileName, so this resolves afresh from rawName.
        String name = this.resolveFileName();
        if (name != null) {
            builder.appendAll(Bytes.stringToBytes(name));
        }
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.weight);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.hidden ? 1 : 0);
        byte[] cBuf = Bytes.charsToBytes(this.chars);
        if (cBuf != null) {
            builder.appendAll(cBuf);
        }
        if (this.rawName != null) {
            builder.appendAll(Bytes.stringToBytes(this.rawName));
        }
        restoreName(null, -1, -1);
        return builder.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 3866624;
    }

    @Override
    public void prepareMove(AuxSheet oldSheet, int oldIdx, AuxSheet newSheet, int newIdx, int size, int step) {
    }
}
