package unnamed;

/**
 * A text ding's body.
 */
public class TextAttachment extends AttachmentInfo {
    public String text;

    public TextAttachment(String text) {
        this.text = text;
    }
}
