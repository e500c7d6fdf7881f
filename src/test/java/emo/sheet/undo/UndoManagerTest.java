package emo.sheet.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UndoManagerTest {

	static class Step extends BaseEdit {
		final int[] value;
		final int before;
		final int after;
		boolean dead;

		Step(int[] value, int after) {
			this.value = value;
			this.before = value[0];
			this.after = after;
			value[0] = after;
		}

		@Override
		public boolean undo() {
			if (!super.undo())
				return false;
			value[0] = before;
			return true;
		}

		@Override
		public boolean redo() {
			if (!super.redo())
				return false;
			value[0] = after;
			return true;
		}

		@Override
		public void die() {
			super.die();
			dead = true;
		}
	}

	@Test
	public void theOldestStepsGoBeyondTheLimit() {
		int[] value = { 0 };
		UndoManager manager = new UndoManager(2);
		Step first = new Step(value, 1);
		manager.addEdit(first);
		manager.addEdit(new Step(value, 2));
		manager.addEdit(new Step(value, 3));
		assertTrue(first.dead);
		assertTrue(manager.compoundUndo(2));
		assertEquals(1, value[0]);
		assertFalse(manager.undo());
	}

	@Test
	public void anEditInProgressCannotBeUndone() {
		int[] value = { 0 };
		CompoundEdit compound = new CompoundEdit();
		compound.addEdit(new Step(value, 1));
		assertFalse(compound.undo());
		compound.end();
		assertFalse(compound.addEdit(new Step(value, 2)));
		assertTrue(compound.undo());
		assertEquals(0, value[0]);
		assertFalse(compound.undo());
	}

	@Test
	public void anInsertedEditIsUndoneLast() {
		final int[] shared = { 0 };
		CompoundEdit compound = new CompoundEdit();
		compound.addEdit(new Step(shared, 2));
		compound.insertEdit(new Step(new int[] { 5 }, 7) {
			@Override
			public boolean undo() {
				assertEquals(0, shared[0]);
				return super.undo();
			}
		});
		compound.end();
		assertTrue(compound.undo());
	}

	@Test
	public void aDeadEditIsNotRedone() {
		int[] value = { 0 };
		UndoManager manager = new UndoManager();
		manager.addEdit(new Step(value, 1));
		assertTrue(manager.undo());
		manager.discardAllEdits();
		assertFalse(manager.redo());
		assertEquals(0, value[0]);
	}
}
