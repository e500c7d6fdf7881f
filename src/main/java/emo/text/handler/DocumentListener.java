package emo.text.handler;

/**
 * The listener an editor view keeps on its document (LayoutHelper.getCaret): besides the model's
 * events, it can be switched off, flushed as a whole, emptied and let go.
 */
public interface DocumentListener extends emo.text.style2.DocumentListener {
    void fireFullUpdate();

    void setEnabled(boolean enabled);

    void reset();

    void dispose();
}
