package emo.resource.text.shape;

/**
 * Undo step names of the shape order and insert/delete commands. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String SEND_TO_BACK = "";
    String BRING_FORWARD = "";
    String SEND_BACKWARD = "";
    String BRING_TO_FRONT = "";
    String INSERT_PICTURE = "";
    String DELETE_OBJECT = "";
}
