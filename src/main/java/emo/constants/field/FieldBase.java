package emo.constants.field;

/**
 * Field parts as applyFieldFlags takes them: 0 is the code part, which is hidden too.
 */
public interface FieldBase {
    /** The hidden mark in front of a comment: a hidden part. */
    int HIDDEN_COMMENT = 0;
}
