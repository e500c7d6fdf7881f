package emo.resource.locale.text;

/**
 * Default text of a notes page. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String DEFAULT_NOTE_TEXT = "";
}
