package emo.resource.text.pg;

/**
 * Texts of the header, footer and date placeholders of slides. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface PlaceholderText {
    String HEADER = "";
    String FOOTER = "";
    String DATE = "";
}
