package emo.resource.field;

/**
 * Error texts that the index field inserter (emo.wp.funcs.field3.FieldInserter) writes in bold in
 * place of an index it cannot build. Their texts are given nowhere in the code (no string resource
 * holds them): each is empty until they are supplied.
 */
public interface FieldStrings {
    /** The field stands outside the main text (a header, footer, note or text box). */
    String AREA_ERROR = "";
    /** No index entries (XE fields) were found, or the field's argument asks for none. */
    String INDEX_ERROR = "";
}
