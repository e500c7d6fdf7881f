package emo.resource.text.pg;

/**
 * Texts of the page number, date and header fields of slides. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface FieldStrings {
    String pageNumberText = "";
    String dateText = "";
    String headerText = "";
}
