package emo.common.constants.text;

/**
 * Names of the word art text's attributes in VML.
 */
public final class WordArtConstants {

    private WordArtConstants() {
    }

    /**
     * The v-text-align values of a word art text, by index: the VML reader takes the index of the name
     * (VmlShapeParser, turned into the text's alignment by DrawingUnits.toTextAlignment: 0 to 4, 2 to 1,
     * 3 to 3, 4 to 5, 5 to 6, others to 2) and the VML writer writes the name of
     * SheetObjectUtil.mapGuideType(alignment), its inverse (index 1, the default alignment 2, is not
     * written). The names appear nowhere in the code: written empty until supplied.
     */
    public static final String[] ALIGN_NAMES = new String[6];
}
