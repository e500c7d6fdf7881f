package emo.resource.text.presentation;

/**
 * Names of the presentation's undo steps and its default text. Their texts are given nowhere in the
 * code (no string resource holds them): each is empty until they are supplied.
 */
public interface StringResources {
    String ADD_ORGANIZATION = "";
    String ADD_WORD_ART = "";
    String DEFAULT_TEXT = "";
    String EDIT_MEDIA = "";
    String INSERT_OBJECT = "";
    String LINK_SHAPES = "";
    String ORDER_1 = "";
    String ORDER_2 = "";
    String ORDER_3 = "";
    String ORDER_4 = "";
}
