package emo.resource.chart.text;

/**
 * Default chart texts: titles (labels), their prefixes and suffixes, and cell texts. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied (arrays sized by the indexes their callers read).
 */
public interface ResourceStrings {
    String[] texts = {"", "", "", "", "", "", "", "", "", ""};
    String[] prefixes = {""};
    String[] suffixes = {""};
    String[] labels = {"", "", "", ""};
}
