package emo.resource.text.hyperlink;

/**
 * Names of the slide show jumps of a hyperlink (next, previous, first, last slide, end of show). Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied (arrays sized by the indexes their callers read).
 */
public interface LinkNames {
    String[] TARGETS = {"", "", "", "", ""};
}
