package emo.wp.model.undo;

import emo.sheet.undo.CompoundEdit;

/** Base of the word-processing model's compound edits. */
public class WPCompoundEdit extends CompoundEdit {
}
