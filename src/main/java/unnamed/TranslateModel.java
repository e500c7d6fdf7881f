package unnamed;

/**
 * The two lines a translated text message shows (TranslationView): the text and, when there is
 * one, its translation.
 */
public class TranslateModel {
    public String text;
    public String translation;
}
