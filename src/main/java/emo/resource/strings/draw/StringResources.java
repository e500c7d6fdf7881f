package emo.resource.strings.draw;

/**
 * Undo step names of the 3-D settings of shapes. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String UNDO_TOGGLE = "";
    String UNDO_PRESET = "";
    String UNDO_SETTINGS = "";
    String UNDO_COLOR = "";
    String UNDO_TILT = "";
}
