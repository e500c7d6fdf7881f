package emo.resource.text.edit;

/**
 * Undo step name of editing the points of a shape. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String EDIT_POINTS = "";
}
