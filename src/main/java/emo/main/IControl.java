package emo.main;

import android.view.View;

/**
 * The controller of one open document (EditorControl for text, SheetController for workbooks): MainApp
 * hands the frame's actions and value requests to the active one.
 */
public interface IControl {
	void actionEvent(int actionID, Object value);

	Object getActionValue(int actionID);

	void dispose();

	boolean unselect();

	void resizeView(int width, int height);

	void getSelectObjectType();

	View getView();
}
