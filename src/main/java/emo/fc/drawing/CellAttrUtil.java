package emo.fc.drawing;

/**
 * The built-in picture blocks of the pattern fills (PictureRecord source kind 3, set by
 * setResource from ShapeWriter/ShapeWriter2 with the fill's pattern index): one block a pattern,
 * indexed 0..47 (PictureRecord falls back to 0 outside that range). A block starts with the
 * picture's 16-byte id and its tag byte (PictureRecord copies those 17 bytes into the
 * blip entry header at offset 10) and is written whole as the picture body. The bytes appear
 * nowhere in the code: written empty until supplied (so a pattern picture cannot be written yet).
 */
public final class CellAttrUtil {

    private CellAttrUtil() {
    }

    /** The pattern picture blocks, by pattern index 0..47. */
    public static final byte[][] blocks = new byte[48][0];

    /** The block of pattern index, written as the picture's body. */
    public static byte[] getBlock(int index) {
        return blocks[index];
    }
}
