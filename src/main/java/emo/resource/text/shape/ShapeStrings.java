package emo.resource.text.shape;

/**
 * Texts of an empty and an invalid autotext field. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ShapeStrings {
    String EMPTY_FIELD_TEXT = "";
    String INVALID_FIELD_TEXT = "";
}
