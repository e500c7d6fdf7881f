package emo.ss.celledit;

import android.view.View;

import com.android.java.awt.Rectangle;

import emo.sheet.Disposable;
import emo.ss.view.SheetView;

/**
 * Changes reach registered ActiveCellHost listeners; dispose() ends the registration.
 */
public interface ChangeSource extends Disposable
{
	void notifyChanged();

	void addListener(ActiveCellHost listener);

	View createView(SheetView sv, Object o, boolean fill, int row, int col, int golden,
					Rectangle where);

	void removeListener(ActiveCellHost listener);

	boolean dispatch(Object... array);

	@Override
	void dispose();

	Object getData();

	android.view.View getView();

	/**
	 * The range the editor holds locked while it picks a range (a click on a row header then
	 * inserts nothing); null when none is.
	 */
	Object getLockedRange();

	/** The object the editor edits while it picks a range; null when none. */
	Object getEditingObject();
}
