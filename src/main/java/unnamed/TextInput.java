package unnamed;

/**
 * A text input of the photo editor that shows the text to edit (EditTextActionLayout).
 */
public interface TextInput {
    void showText(String text);
}
