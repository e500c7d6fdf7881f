package emo.resource.strings;

/**
 * Name of a pasted presentation and the default notes text. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String PASTE_NAME = "";
    String DEFAULT_NOTE_TEXT = "";
}
