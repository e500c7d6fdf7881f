package emo.resource.strings.presentation;

/**
 * Hint shown on an empty presentation. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String EMPTY_PRESENTATION_HINT = "";
}
