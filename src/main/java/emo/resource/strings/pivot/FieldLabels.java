package emo.resource.strings.pivot;

/**
 * Default name and data caption of a pivot table. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface FieldLabels {
    String DEFAULT_TABLE_NAME = "";
    String DEFAULT_DATA_CAPTION = "";
}
