/*
 * Registers itself as a caret listener on a WpEditView when created. It holds an offsets array
 * that getOffsets hides while suspended. release unregisters it and drops both references.
 */
package emo.wp.action;

import emo.text.handler.ChangeListener;
import emo.text.handler.HandlerHolder;
import emo.text.handler.WpEditView;

public class SelectionTracker implements ChangeListener {
	private long[] offsets;
	private boolean suspended;
	private WpEditView caret;

	private SelectionTracker(WpEditView caret) {
		this.caret = caret;
		caret.addCaretListener(this);
	}
	
	public static SelectionTracker create(WpEditView caret) {
		return new SelectionTracker(caret);
	}

	public void onOffsetChanged(long newOffset) {
	}

	@Override
	public void onSelectionChanged(HandlerHolder handler) {
	}
	
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
	
	public boolean isSuspended() {
		return suspended;
	}
	
	/**
	 * Returns null while suspended and also after release, so callers must handle null.
	 */
	public long[] getOffsets() {
		if (suspended) {
			return null;
		}
		return offsets;
	}
	
	public void release() {
		if (caret != null) {
			caret.removeCaretListener(this);
		}
		caret = null;
		offsets = null;
	}
}
