package emo.text.style2;

/**
 * Follows the edits of a DocumentModel (addDocTracker): each DocumentEditor operation is handed on
 * to the trackers, which may carry it further (slides, outline, attribute areas). A tracker that
 * is interrupted lets the edit pass.
 */
public interface DocTracker extends DocumentEditor {
    boolean isInterrupted();

    void setInterrupted(boolean interrupted);
}
