package emo.resource.strings;

/**
 * Undo step name of pasting slides. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface UndoNames {
    String SLIDE_PASTE = "";
}
