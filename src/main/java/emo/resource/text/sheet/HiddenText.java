package emo.resource.text.sheet;

/**
 * The label LinkRangePainter draws on the placeholder of a linked range that is hidden. Its text
 * is given nowhere in the code (no string resource holds it): empty until it is supplied.
 */
public interface HiddenText {
    String LABEL = "";
}
