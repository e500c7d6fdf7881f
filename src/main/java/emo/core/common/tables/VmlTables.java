package emo.core.common.tables;

/**
 * Attribute values the VML writer (emo.fc.oox.drawing.VmlShapeWriter) gives by the model's codes.
 * Their texts appear nowhere in the code: the tables are written empty until supplied.
 */
public final class VmlTables {

    private VmlTables() {
    }

    /**
     * The text-align values of a shape's text box by the text's alignment code (looked up with
     * bounds checks, a code outside the table writes none). Neither the texts nor the codes' range
     * are given in the code: empty until supplied.
     */
    public static final String[] textAlignNames = new String[0];

    /**
     * The placeholder type names by the placeholder index after the writer's remapping by document
     * type (up to 16); the entry at 22 is the picture placeholder's, dropped for a picture with an
     * image path. Sized by the largest index the writer names.
     */
    public static final String[] shapeTypeNames = new String[23];
}
