package emo.resource.insert;

/**
 * Tooltip of a cell whose value breaks its validation. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface CellErrorStrings {
    String errorMessage = "";
}
