package emo.resource.strings.wp;

/**
 * Texts the index and table-of-contents fields write in place of their result. Their texts are
 * given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied. (IndexBuilder named this table WpStrings: one name, since the two would differ only
 * in case.)
 */
public interface WPStrings {
    /** Put before the page number of an index entry whose bookmark is not defined. */
    String MISSING_BOOKMARK = "";
    /** A table of contents outside the main text (header, footer, note, text box). */
    String TOC_IN_EDIT_AREA = "";
    /** A table of contents that found no heading paragraphs. */
    String TOC_NO_ENTRIES = "";
}
