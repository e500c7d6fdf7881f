package emo.resource.text.validation;

/**
 * Default title and message of a data validation alert. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ValidationStrings {
    String defaultTitle = "";
    String defaultMessage = "";
    String alertSuffix = "";
}
