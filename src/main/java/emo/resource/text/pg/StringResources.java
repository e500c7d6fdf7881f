package emo.resource.text.pg;

/**
 * Undo step names of the presentation and its default prompt text. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String REPLACE = "";
    String MOVE_SLIDE = "";
    String defaultPromptText = "";
}
