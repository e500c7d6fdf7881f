package emo.resource.strings.chart;

/**
 * Default chart title and axis texts and their suffix. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied (arrays sized by the indexes their callers read).
 */
public interface ChartStrings {
    String[] titleTexts = {"", "", "", ""};
    String[] axisTexts = {""};
    String[] suffixes = {""};
}
