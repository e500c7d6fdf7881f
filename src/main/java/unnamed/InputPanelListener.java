package unnamed;

/**
 * Told by the chat screen whether its input panel takes input; false closes the panel (and the
 * keyboard unless the change came from the keyboard itself, autoTrigger).
 */
public interface InputPanelListener {
    void setInputEnabled(boolean autoTrigger);
}
