package emo.resource.labels;

/**
 * Base of the numbered names of new lists. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface HeaderDefaults {
    String BASE_NAME = "";
}
