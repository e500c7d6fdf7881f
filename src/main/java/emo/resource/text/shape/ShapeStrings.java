package emo.resource.text.shape;

/**
 * Texts of an empty and an invalid autotext field. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ShapeStrings {
    String EMPTY_FIELD_TEXT = "";
    String INVALID_FIELD_TEXT = "";

    /**
     * The format switch of the date field a sheet header/footer's &D becomes (HeaderFooterComposer):
     * "Date \@ yyyy-M-d", as &T becomes "Time \@ h:mm"; the composer's sample result "2007-8-1"
     * is in this form.
     */
    String currentDate = "\\@ yyyy-M-d";
}
