package emo.resource.text.slide;

/**
 * The word a slide without title text is named by, before its number (SlideLayout's title: the
 * label, a space and the slide number). Its text is given nowhere in the code (no string resource
 * holds it): empty until it is supplied.
 */
public interface SlideNames {
    String SLIDE_LABEL = "";
}
