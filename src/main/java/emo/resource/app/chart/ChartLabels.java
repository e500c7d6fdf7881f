package emo.resource.app.chart;

/**
 * Labels of chart items. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied (arrays sized by the indexes their callers read).
 */
public interface ChartLabels {
    String[] items = {"", "", "", "", "", "", "", "", "", ""};
}
