package emo.resource.text.autotext;

/**
 * Names of the header/footer auto-text entries that FieldInserter.insertField turns into fields
 * and labels (matched ignoring case; CREATED_BY, CREATED_ON, LAST_PRINTED and LAST_SAVED_BY are
 * also written before their field as the label, followed by ':'). Their texts are given nowhere in
 * the code (no string resource holds them): each is null until they are supplied, so no name
 * matches one and insertField inserts the name as plain text, its fallback.
 */
public interface AutoTextNames {
    /** "- PAGE -": the page field between two dashes. */
    String PAGE_DASHED = null;
    /** Author, page and date, separated by tabs. */
    String AUTHOR_PAGE_DATE = null;
    /** The confidential label, page and date, separated by tabs. */
    String LABEL_PAGE_DATE = null;
    String CREATED_BY = null;
    String CREATED_ON = null;
    String FILE_NAME = null;
    String FILE_PATH = null;
    String LAST_PRINTED = null;
    String LAST_SAVED_BY = null;
    /** Page X of Y: the page field and the page count field. */
    String PAGE_X_OF_Y = null;
    String WORKSHEET_NAME = null;
}
