package emo.resource.strings.help;

/**
 * Label of a linked range. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface HelpWizard {
    String RANGE_LABEL = "";
}
