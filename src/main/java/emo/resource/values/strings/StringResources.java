package emo.resource.values.strings;

/**
 * Undo step name of cut and the prefix of numbered object names. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String UNDO_CUT = "";
    String DOC_FIELD_NAME = "";
}
