package emo.resource.text.sheet;

/**
 * The label LinkRangePainter draws on the placeholder of a linked range that is shown. Its text is
 * given nowhere in the code (no string resource holds it): empty until it is supplied.
 */
public interface DisplayedText {
    String LABEL = "";
}
