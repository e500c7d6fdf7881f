package emo.resource.strings;

/**
 * Texts of the date, footer and header fields of pasted slides. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface FieldLabels {
    String DATE_TEXT = "";
    String FOOTER_TEXT = "";
    String HEADER_TEXT = "";
}
