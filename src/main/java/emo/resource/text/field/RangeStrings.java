package emo.resource.text.field;

/**
 * Texts of a reference that stands above or below its target. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface RangeStrings {
    String above = "";
    String below = "";
}
