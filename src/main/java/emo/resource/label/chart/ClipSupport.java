package emo.resource.label.chart;

/**
 * Undo step names of chart actions. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied (arrays sized by the indexes their callers read).
 */
public interface ClipSupport {
    String[] undoLabels = {""};
}
