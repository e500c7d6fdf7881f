package emo.resource.strings.common;

/**
 * Undo step name of paragraph formatting. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface CommonStrings {
    String PARAGRAPH_FORMAT = "";
}
