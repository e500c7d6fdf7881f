package emo.resource.strings.wp;

/**
 * Undo step names of table and text commands. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface UndoNames {
    String TABLE_FORMAT = "";
    String TABLE_SCALE = "";
    String INSERT_TEXT = "";
    String INSERT_FIELD = "";
    String CELL_MARGIN = "";
}
