package emo.resource.text.draw;

/**
 * The other default name of shape type 7. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface AltStringResources {
    String typeName7 = "";
}
