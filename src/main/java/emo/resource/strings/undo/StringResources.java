package emo.resource.strings.undo;

/**
 * Undo step names of the touch editing of shapes. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String ROTATE = "";
    String RESIZE = "";
    String MOVE = "";
    String CROP = "";
    String RESHAPE = "";
    String ADD_TEXT = "";
}
