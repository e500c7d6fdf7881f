package emo.resource.text.show;

/**
 * The title and subtitle the slide show view starts with (SlideShowView). Their texts are given
 * nowhere in the code (no string resource holds them): each is empty until they are supplied.
 */
public interface SlideShowText {
    String TITLE_TEXT = "";
    String SUBTITLE_TEXT = "";
}
