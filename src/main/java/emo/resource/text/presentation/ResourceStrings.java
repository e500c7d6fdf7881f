package emo.resource.text.presentation;

/**
 * Default title of a slide object. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ResourceStrings {
    String DEFAULT_TITLE = "";
}
