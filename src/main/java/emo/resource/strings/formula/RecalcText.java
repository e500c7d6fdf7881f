package emo.resource.strings.formula;

/**
 * Texts of the recalculation mode (INFO function). Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface RecalcText {
    String MODE_ONE = "";
    String OTHER_MODE = "";
}
