package emo.resource.strings.messages;

/**
 * Labels of an option that is on or off in the attribute description. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface MessageLabels {
    String OPTION_OFF = "";
    String OPTION_ON = "";
}
