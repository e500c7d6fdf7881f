package emo.resource.strings.shape;

/**
 * Undo step names of resizing and laying out shapes. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String RESIZE = "";
    String SHAPE_LAYOUT = "";
}
