package emo.resource.lang.draw;

/**
 * Prefix of the numbered names of new shapes. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String SHAPE_NAME_PREFIX = "";
}
