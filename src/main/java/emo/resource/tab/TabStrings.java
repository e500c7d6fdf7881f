package emo.resource.tab;

/**
 * Labels of the tab stop description. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface TabStrings {
    String TAB_STOPS = "";
    String LEFT = "";
    String CENTER = "";
    String RIGHT = "";
    String DECIMAL = "";
    String BAR = "";
}
