package emo.wp.model.undo;

import emo.sheet.undo.BaseEdit;

/** Base of the word-processing model's edits. */
public abstract class WPAbstractUndoableEdit extends BaseEdit {
}
