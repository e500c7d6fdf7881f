/*
 * Sets up a WpEditView for one editing mode, chosen by the integer index given at construction.
 * reset applies the shared setup, then the undo listener, mark display and mouse handler for that
 * mode. invalidate undoes the shared setup, but only for modes 13, 12 and 19. The touch handler is
 * created on first request and reused until repaint releases it and clears the view reference, so
 * reset and invalidate need the view to still be set.
 */
package emo.wp.action;

import emo.ss.model.WorkBooks;
import emo.text.handler.WpEditView;
import emo.text.style2.UndoableEditor;
import emo.wp.model.undo.WPUndoConfig;

public class CaretModeController extends WPEditorMode {
	private TouchHandler controller;
	private int mode;
	private WpEditView view;

	public CaretModeController(WpEditView owner, int mode) {
		super(owner);
		this.mode = mode;
		this.view = owner;
	}
	/**
	 * Runs in every reset branch and installs a new DeleteAction as the action manager each time.
	 */
	private void configureCommon() {
		attachHandlers();
		onReset();
		DeleteAction mnger = new DeleteAction();
		view.setActionManager(mnger);

		view.setAutoFireEvent(true);
		view.setNeedAltSelect(false);
		view.setNeedCtrlSelect(true);
		view.setNeedTextClick(false);
		view.setNeedWheelScroll(false);
	}
	/**
	 * Clears the action manager between the layout-changed and prepare-layout notifications on the
	 * view.
	 */
	private void releaseCommon() {
		view.onLayoutChanged();
		view.clearActionManager();
		view.onPrepareLayout();
	}
	
	/**
	 * Mode 13 takes its undo manager from WPUndoConfig for this particular view.
	 */
	private void setupUndoMode() {
		configureCommon();
		view.addUndoListener2((UndoableEditor) WPUndoConfig.config.getUndoManager(view));
	}
	/**
	 * Mode 12 sends undo to the shared WorkBooks.undo, hides every formatting mark and turns on
	 * enter highlighting.
	 */
	private void setupSheetMode() {
		configureCommon();
		view.getCaret().setFloatValue(1.0F);
		view.addUndoListener2((UndoableEditor) WorkBooks.undo);
		view.setShowAllMark(0);
		view.setShowParaMark(0);
		view.setShowSpaceMark(0);
		view.setShowTabMark(0);
		view.setEnterHighligtDisply(true);
	}
	/**
	 * Mode 19 hides the marks like mode 12 but attaches no undo listener.
	 */
	private void setupReadOnlyMode() {
		configureCommon();
		view.getCaret().setFloatValue(1.0F);
		view.setShowAllMark(0);
		view.setShowParaMark(0);
		view.setShowSpaceMark(0);
		view.setShowTabMark(0);
		view.getMouseManager().selectHandler((byte) 2);
	}
	private void releaseUndoMode() {
		releaseCommon();
	}
	private void releaseSheetMode() {
		releaseCommon();
	}
	private void releaseReadOnlyMode() {
		releaseCommon();
	}
	
	private void setupMouseMode() {
		resetMouse();
		setMouseModes();
	}
	private void setMouseModes() {
		view.getMouseManager().useFreeTableMouse((byte) 2);
        view.getMouseManager().useAutoShapeMouse((byte) 2);
	}
	
	@Override
	public void reset() {

		// Any mode other than 13, 12 and 19 gets only the shared setup; setupMouseMode runs
		// afterwards in every case.
		if (mode == 13) {
			setupUndoMode();
		} else if (mode == 12) {
			setupSheetMode();
		} else if (mode == 19) {
			setupReadOnlyMode();
		} else {
			configureCommon();
		}

		setupMouseMode();
	}

	@Override
	public void invalidate() {
		// Other modes have no release step here, so their action manager stays installed.
		if(mode == 13){
			releaseUndoMode();
		}else if (mode == 12){
			releaseSheetMode();
		}else if(mode == 19){
			releaseReadOnlyMode();
		}
	}

	@Override
	public int getIndex() {
		return mode;
	}
	
	@Override
	public TouchHandler getTouchHandler() {
		if (controller == null) {
			controller = new TouchHandler(view);
		}
		return controller;
	}
	
	@Override
	public void repaint() {
		if (controller != null) {
			controller.release();
			controller = null;
		}
		view = null;
	}

	/**
	 * Only modes 13, 12 and 19 switch to mouse handler 2; any other mode keeps its current
	 * handler.
	 */
	public void resetMouse() {
		if (mode == 13) {
			view.getMouseManager().selectHandler((byte) 2);
		}else if (mode == 12) {
			view.getMouseManager().selectHandler((byte) 2);
		}else if (mode == 19){
			view.getMouseManager().selectHandler((byte) 2);
		}
	}

}
