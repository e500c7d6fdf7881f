package emo.image.plugin.tif;

import java.io.IOException;

/**
 * One entry of an image file directory: tag, field type, value count and the value itself (when
 * it fits in four bytes) or the offset of the values.
 */
public class TIFField {

    private int tag;
    private int type;
    private int count;
    private int valueOffset;

    protected void read(SeekInputStream input) throws IOException {
        tag = input.readUnsignedShort();
        type = input.readUnsignedShort();
        count = input.readInt();
        if (type == 3 && count == 1) {
            valueOffset = input.readUnsignedShort();
            input.readUnsignedShort();
        } else {
            valueOffset = input.readInt();
        }
    }

    @Override
    public String toString() {
        return "TIFField[tag=" + tag + ", type=" + type + ", count=" + count + ", value=" + valueOffset + "]";
    }
}
