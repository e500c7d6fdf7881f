package emo.resource.strings.pg;

/**
 * Prompt texts of slide placeholders (body levels and the default). Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String FIRST_GRID_TEXT = "";
    String SECOND_GRID_TEXT = "";
    String THIRD_GRID_TEXT = "";
    String OTHER_GRID_TEXT = "";
    String PLACEHOLDER_TEXT = "";
}
