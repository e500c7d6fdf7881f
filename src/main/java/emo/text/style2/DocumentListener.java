package emo.text.style2;

/**
 * Told of each change of a DocumentModel: added with addDocumentListener, called by the model
 * after text is inserted or removed, attributes change, or the element structure changes.
 */
public interface DocumentListener extends java.util.EventListener {
    void insertUpdate(ElementInfo event);

    void removeUpdate(ElementInfo event);

    void changedUpdate(ElementInfo event);

    void updateStructure(ElementInfo event);
}
