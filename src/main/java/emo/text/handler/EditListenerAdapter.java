package emo.text.handler;

import emo.text.style2.ElementInfo;

/**
 * A layout listener that only wants to hear that an edit of the document has been laid out:
 * registered with WpEditView.addShapeListener, it hands the end of each layout pass to
 * onDocumentEdited (the laid-out sizes are known then); the start of a pass is ignored.
 */
public abstract class EditListenerAdapter implements TextListener {

    @Override
    public void layoutStart(ElementInfo elem) {
    }

    @Override
    public void layoutEnd(ElementInfo elem) {
        onDocumentEdited(elem);
    }

    /**
     * The edit described by info has been laid out.
     */
    public void onDocumentEdited(ElementInfo info) {
    }
}
