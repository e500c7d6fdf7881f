package emo.resource.text.edit;

/**
 * Undo step names of the text wrapping and delete commands of shapes. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface EdResourceMapper {
    String IN_FRONT_OF_TEXT = "";
    String BEHIND_TEXT = "";
    String DELETE = "";
}
