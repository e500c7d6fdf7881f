package emo.resource.text.pg;

/**
 * Prompt texts a new slide's placeholders are filled with (PlaceholderFactory: the title, the
 * subtitle, the eight body levels and the date, footer and slide number fields). Their texts are
 * given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResource {
    String TITLE_TEXT = "";
    String SUBTITLE_TEXT = "";
    String BODY_LEVEL1_TEXT = "";
    String BODY_LEVEL2_TEXT = "";
    String BODY_LEVEL3_TEXT = "";
    String BODY_LEVEL4_TEXT = "";
    String BODY_LEVEL5_TEXT = "";
    String BODY_LEVEL6_TEXT = "";
    String BODY_LEVEL7_TEXT = "";
    String BODY_LEVEL8_TEXT = "";
    String DATE_FIELD_TEXT = "";
    String FOOTER_FIELD_TEXT = "";
    String SLIDE_NUMBER_FIELD_TEXT = "";
}
