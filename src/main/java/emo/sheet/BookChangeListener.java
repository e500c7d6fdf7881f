/*
 * Callback given both workbooks and both sheet ids of a change.
 */
package emo.sheet;

import emo.ss.model.WorkBook;

public interface BookChangeListener {
	
	public void changeBookAndID(WorkBook oldBook, WorkBook newBook, int  oldSheetId, int newSheetId);

}
