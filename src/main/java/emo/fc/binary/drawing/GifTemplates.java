package emo.fc.binary.drawing;

/**
 * The GIF images of the fill patterns that the VML writer stores beside a pattern-filled shape
 * (VmlShapeWriter.createGifFile): a common header, then each pattern's image bytes by the fill's
 * pattern code 0..47 (as app.strings.OoxTables.PATTERN_PRESETS), then the trailer the writer adds.
 * The bytes appear nowhere in the code: written empty until supplied.
 */
public final class GifTemplates {

    private GifTemplates() {
    }

    /** The bytes before each pattern's image data. */
    public static final byte[] header = new byte[0];

    /** Each pattern's image data, one byte a value, by pattern code. */
    public static final int[][] frames = new int[48][0];
}
