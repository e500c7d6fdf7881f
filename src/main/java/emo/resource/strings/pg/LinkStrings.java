package emo.resource.strings.pg;

/**
 * Addresses of the slide show jumps of an action (next, previous, first, last slide, end of show). Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied (arrays sized by the indexes their callers read).
 */
public interface LinkStrings {
    String[] NAMES = {"", "", "", "", ""};
}
