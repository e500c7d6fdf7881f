package emo.resource.text.labels;

/**
 * Labels of the empty field areas of a pivot table. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface FieldLabels {
    String pageFieldLabel = "";
    String rowFieldLabel = "";
    String colFieldLabel = "";
    String dataFieldLabel = "";
}
