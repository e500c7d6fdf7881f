package emo.text.style2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;

import org.junit.Test;

/**
 * Edits reach the manager as a document fires them (UndoListener.addUndoableEdit) while an
 * action is open, and the action is closed with its name, as the editors do.
 */
public class CompoundUndoManagerTest {

	/** A text insertion into a buffer standing in for the document. */
	static class InsertEdit extends BaseEdit {
		private final StringBuilder doc;
		private final int offset;
		private final String text;

		InsertEdit(StringBuilder doc, int offset, String text) {
			this.doc = doc;
			this.offset = offset;
			this.text = text;
			doc.insert(offset, text);
		}

		@Override
		public boolean undo() {
			if (!super.undo())
				return false;
			doc.delete(offset, offset + text.length());
			return true;
		}

		@Override
		public boolean redo() {
			if (!super.redo())
				return false;
			doc.insert(offset, text);
			return true;
		}
	}

	private final StringBuilder doc = new StringBuilder();
	private final CompoundUndoManager manager = new CompoundUndoManager(100);

	private void fire(int offset, String text) {
		manager.addUndoableEdit(new UndoEditEvent(doc, new InsertEdit(doc, offset, text)));
	}

	private void type(int offset, String text) {
		manager.initActiveEdit(new CompoundEdit());
		fire(offset, text);
		manager.fireUndoActionName(text, text, offset, false);
	}

	@Test
	public void anActionIsUndoneAndRedoneAsOneStep() {
		manager.initActiveEdit(new CompoundEdit());
		fire(0, "ab");
		fire(2, "cd");
		manager.fireUndoActionName("Paste");
		assertEquals("abcd", doc.toString());

		assertTrue(manager.undo());
		assertEquals("", doc.toString());
		assertTrue(manager.canRedo());
		assertTrue(manager.redo());
		assertEquals("abcd", doc.toString());
		assertTrue(manager.canUndo());
	}

	@Test
	public void aCollectedCompoundEditIsOneStep() {
		manager.startCollectEdit();
		fire(0, "x");
		fire(1, "y");
		CompoundEdit collected = manager.endCollectEdit();
		assertEquals(2, collected.getEdits().size());
		manager.fireUndoEdit(collected, "Shape");
		assertEquals("Shape", manager.editToBeUndone().getPresentationName());

		assertTrue(manager.undo());
		assertEquals("", doc.toString());
		assertTrue(manager.redo());
		assertEquals("xy", doc.toString());
	}

	@Test
	public void contiguousTypingJoinsThePreviousStep() {
		type(0, "ab");
		type(2, "cd");
		assertEquals(1, manager.getUndoListSize());

		assertTrue(manager.undo());
		assertEquals("", doc.toString());
	}

	@Test
	public void typingElsewhereIsAStepOfItsOwn() {
		type(0, "ab");
		type(0, "cd");
		assertEquals(2, manager.getUndoListSize());

		assertTrue(manager.undo());
		assertEquals("ab", doc.toString());
	}

	@Test
	public void editsTheDocumentFiresWhileUndoReplaysAreDropped() {
		manager.initActiveEdit(new CompoundEdit());
		manager.addUndoableEdit(new UndoEditEvent(doc, new InsertEdit(doc, 0, "ab") {
			@Override
			public boolean undo() {
				// the document reports the change the replay makes, as it does for any change
				fire(0, "");
				return super.undo();
			}
		}));
		manager.fireUndoActionName("Typing");
		manager.initActiveEdit(new CompoundEdit());

		assertTrue(manager.undo());
		manager.fireUndoActionName("Next");
		assertTrue(manager.canRedo());
		assertTrue(manager.redo());
		assertEquals("ab", doc.toString());
	}

	@Test
	public void anActionWithoutEditsAddsNoStep() {
		manager.initActiveEdit(new CompoundEdit());
		manager.fireUndoActionName("Nothing");
		assertEquals(0, manager.getUndoListSize());
		assertFalse(manager.undo());
	}

	@Test
	public void aNewStepAfterUndoDropsTheRedo() {
		type(0, "ab");
		type(0, "x");
		assertTrue(manager.undo());
		manager.editBreak();
		type(0, "y");
		assertFalse(manager.canRedo());
		assertEquals("yab", doc.toString());
		assertTrue(manager.undo());
		assertTrue(manager.undo());
		assertEquals("", doc.toString());
	}
}
