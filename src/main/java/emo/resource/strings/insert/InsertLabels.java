package emo.resource.strings.insert;

/**
 * Labels of the attribute description (automatic colour, other). Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface InsertLabels {
    String AUTO_COLOR = "";
    String OPTION_OTHER = "";
}
