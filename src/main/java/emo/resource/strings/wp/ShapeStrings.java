package emo.resource.strings.wp;

/**
 * Result texts of fields that fail to compute. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ShapeStrings {
    String unknownPropertyMessage = "";
    String errorMessage = "";
    String missingOperandMessage = "";
    String syntaxErrorMessage = "";
}
