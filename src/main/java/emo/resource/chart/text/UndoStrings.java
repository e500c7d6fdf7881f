package emo.resource.chart.text;

/**
 * Undo step names of chart commands. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied (arrays sized by the indexes their callers read).
 */
public interface UndoStrings {
    String[] names = {"", "", "", "", "", "", ""};
}
