/*
 * Holds one text style and plugs it into sheets as a DoorsObject: font family, size and zoom,
 * color, bold and lean, several flags, text, a picture name and raw bytes. The sheet hooks do
 * nothing, and clone ignores its sheet arguments, so a style moves between sheets as a plain copy.
 * getBytes writes the fields in a fixed order, and equals and hashCode give value semantics over
 * them.
 */
package emo.text.style;

import com.android.java.awt.Color;

import java.util.Arrays;

import emo.sheet.DoorsObject;
import emo.sheet.AuxSheet;
import emo.storage.Bytes;
import emo.storage.ByteBuilder;

public class TextStyle2 implements DoorsObject{

    private float zoomSize;

    private int fontSize;

    private String family;

    private Color color;

    private boolean bold;

    private boolean lean;

    private String text;

    private boolean picture;
    private boolean flag;
    private boolean semiTransparent;
    private boolean lunge;

    private String pictureName;
    private byte[] data;
    private int index;

    @Override
    public void clear(AuxSheet paramEditHelper, int paramInt1, int paramInt2) {
    }

    public void adjustAfterOpen(AuxSheet paramEditHelper, int paramInt1, int paramInt2) {
    }

    public void adjustBeforeSave(AuxSheet paramEditHelper, int paramInt1, int paramInt2) {
    }

    @Override
    public DoorsObject clone(AuxSheet srcSheet, int srcColumn, AuxSheet targetSheet, int targetColumn, int paramInt3) {
        // Sheets and columns play no part; the result equals clone(), with data duplicated.
        return (TextStyle2) this.clone();
    }

    @Override
    public void prepareMove(AuxSheet srcSheet, int srcColumn, AuxSheet targetSheet, int targetColumn, int paramInt3, int paramInt4) {
    }
    @Override
    public byte[] getBytes(AuxSheet editHelper, int paramInt) {
        // Both hooks are no-ops in this class and run with -1 as index and length around the
        // write.
        adjustAfterOpen(editHelper, -1, -1);
        ByteBuilder builder = new ByteBuilder();
        // Each int is written by growing the buffer 4 bytes and filling the slot just reserved at
        // size - 4. Order: index, bold, zoomSize as float bits, lunge, text, family, fontSize,
        // color, lean, semiTransparent, picture, flag, pictureName, data. Booleans are written as
        // 1 or 0.
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.index);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.bold ? 1 : 0);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, Float.floatToIntBits(this.zoomSize));
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.lunge ? 1 : 0);
        // A null string, color or data adds no bytes at all, so the length varies; with only color
        // null, the fontSize int is followed directly by the lean int.
        if (this.text != null) {
            builder.appendAll(Bytes.stringToBytes(this.text));
        }
        if (this.family != null) {
            builder.appendAll(Bytes.stringToBytes(this.family));
        }
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.fontSize);
        if (this.color != null) {
            builder.advance(4);
            Bytes.putInt(builder.data, builder.size - 4, this.color.getRGB());
        }

        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.lean ? 1 : 0);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.semiTransparent ? 1 : 0);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.picture ? 1 : 0);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.flag ? 1 : 0);

        if (this.pictureName != null) {
            builder.appendAll(Bytes.stringToBytes(this.pictureName));
        }
        if (this.data != null) {
            builder.appendAll(this.data);
        }
        adjustBeforeSave(editHelper, -1, -1);
        return builder.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 917504;
    }

    @Override
    public Object clone() {
        TextStyle2 obj = null;
        try {
            obj = (TextStyle2) super.clone();
            // The byte array is cloned so the copy has its own, while the strings and color stay
            // shared references; if super.clone() throws, null is returned.
            obj.data = this.data != null ? (byte[]) this.data.clone() : null;
        } catch (CloneNotSupportedException localCloneNotSupportedException) {
        }
        return obj;
    }

    @Override
    public boolean equals(Object other) {
        // Object fields use null-safe checks and data uses Arrays.equals, so two nulls count as
        // equal; zoomSize is compared with !=, so 0.0 and -0.0 match.
        boolean bool = true;
        if (other != this) {
            if ((other == null) || (!(other instanceof TextStyle2))) {
                bool = false;
            } else {
                TextStyle2 localTextStyle2 = (TextStyle2) other;
                if ((!same(localTextStyle2.pictureName, this.pictureName))
                        || (!same(localTextStyle2.color, this.color))
                        || (!same(localTextStyle2.family, this.family))
                        || (!same(localTextStyle2.text, this.text))
                        || (localTextStyle2.lean != this.lean)
                        || (localTextStyle2.picture != this.picture)
                        || (localTextStyle2.semiTransparent != this.semiTransparent)
                        || (localTextStyle2.bold != this.bold)
                        || (localTextStyle2.fontSize != this.fontSize)
                        || (localTextStyle2.index != this.index)
                        || (localTextStyle2.zoomSize != this.zoomSize)
                        || (localTextStyle2.lunge != this.lunge)
                        || (localTextStyle2.flag != this.flag)
                        || (!Arrays.equals(localTextStyle2.data, this.data))) {
                    bool = false;
                }
            }
        }
        return bool;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Mixes only index, fontSize, the three strings, color and data with the 31 multiplier;
        // each of these also takes part in equals, so equal styles hash alike. Example: index 1,
        // fontSize 2 and everything else null give 33, then 33 times 31 five times, 944761983.
        int h = this.index;
        h = 31 * h + this.fontSize;
        h = 31 * h + (this.family != null ? this.family.hashCode() : 0);
        h = 31 * h + (this.text != null ? this.text.hashCode() : 0);
        h = 31 * h + (this.pictureName != null ? this.pictureName.hashCode() : 0);
        h = 31 * h + (this.color != null ? this.color.hashCode() : 0);
        h = 31 * h + Arrays.hashCode(this.data);
        return h;
    }

    @Override
    public String toString() {
        // Lists text, color, family, both sizes, lunge, lean, semiTransparent, picture and
        // pictureName; index, bold, flag and data are left out.
        return getClass().getName() + ": [ Text = " + this.text + ", Color = " + this.color + ", Family = "
                + this.family + ", fontSize = " + this.fontSize + ", zoomSize = "
                + this.zoomSize + ", islunge = " + this.lunge + ", isLean = " + this.lean + ", isSemiTransparent = " + this.semiTransparent
                + ", isPicture = " + this.picture + ", pictrue = " + this.pictureName;
    }
}
