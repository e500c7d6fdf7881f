package emo.resource.text.hyperlink;

/**
 * Default title of a hyperlink. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface LinkTitles {
    String DEFAULT = "";
}
