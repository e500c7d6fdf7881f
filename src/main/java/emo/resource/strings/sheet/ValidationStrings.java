package emo.resource.strings.sheet;

/**
 * Undo step name of clearing cells. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ValidationStrings {
    String clearCellsUndo = "";
}
