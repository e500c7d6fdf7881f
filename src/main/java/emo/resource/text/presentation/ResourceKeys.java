package emo.resource.text.presentation;

/**
 * Text of the hyperlink that jumps to the last slide viewed (StyleEdit2 gives a link with this text
 * action 4, ppaction://hlinkshowjump?jump=lastslideviewed). Its text is given nowhere in the code (no
 * string resource holds it): empty until it is supplied.
 */
public interface ResourceKeys {
    String LINK_TEXT = "";
}
