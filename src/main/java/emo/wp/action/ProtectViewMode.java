/*
 * Sets up an editor mode only when it is constructed with view type 7. For that type, reset wires
 * handlers, the action manager, focus flags and an undo listener, then selects mouse handler 2;
 * invalidate re-lays out the view and clears its action manager. The touch handler is created on
 * first request and released by dispose, which also drops the view.
 */
package emo.wp.action;

import emo.main.MainApp;
import emo.text.handler.WpEditView;
import emo.text.style2.UndoableEditor;
import emo.wp.model.undo.WPUndoConfig;

import java.util.Hashtable;

public class ProtectViewMode extends WPEditorMode
{
	private WpEditView view;
	/**
	 * Created on the first getTouchHandler call and released in dispose.
	 */
	private TouchHandler panel;
	/**
	 * Returned by getIndex. Only the value 7 enables the work in reset, invalidate and resetMouse.
	 */
	private int viewType;

	public ProtectViewMode(WpEditView view, int viewType)
	{
		super(view);
		this.viewType = viewType;
		this.view = view;
	}

	/**
	 * Attaches handlers, installs the shared action manager, makes the view focusable and
	 * clickable, and registers the view's undo manager as an undo listener.
	 */
	private void setupView()
	{
		attachHandlers();
		onReset();
		// While MainApp reports an active table, all, paragraph, space and tab marks are hidden.
		if (MainApp.getActiveTable() != null)
		{
			this.view.setShowAllMark(0);
			this.view.setShowParaMark(0);
			this.view.setShowSpaceMark(0);
			this.view.setShowTabMark(0);
		}
		DeleteAction actionManager = obtainActionManager();
		this.view.setActionManager(actionManager);
		this.view.setFocusable(true);
		this.view.setFocusableInTouchMode(true);
		this.view.setClickable(true);
		this.view.setLongClickable(true);
		this.view.addUndoListener2((UndoableEditor) WPUndoConfig.config.getUndoManager(this.view));
		// the caret's float value 1, as CaretModeController's sheet and read-only setups set it
		this.view.getCaret().setFloatValue(1.0F);
	}

	private void enableEditing()
	{
		this.view.onLayoutChanged();
		this.view.clearActionManager();
	}

	private void startProtect()
	{
		setupView();
		this.view.getMouseManager().selectHandler((byte) 2);
		this.view.setEnterHighligtDisply(true);
	}

	private void resumeProtect()
	{
		enableEditing();
	}

	private void pauseProtect()
	{
		resetMouse();
	}

	// Reuses the action manager shared through the view's function table.
	private DeleteAction obtainActionManager()
	{
		// The manager is created on first use and stored under "WpActionManager", so later modes
		// on the same view get the same instance.
		Hashtable funcTable = this.view.getFuncTable();
		Object stored = funcTable.get("WpActionManager");
		DeleteAction actionManager;
		if (stored == null)
		{
			actionManager = new DeleteAction();
			funcTable.put("WpActionManager", actionManager);
		}
		else
		{
			actionManager = (DeleteAction) stored;
		}
		return actionManager;
	}

	@Override
	public void reset()
	{
		if (this.viewType == 7)
			startProtect();
		// Runs for every view type but only acts for type 7, reselecting handler 2 together with
		// the table and shape mouse modes.
		pauseProtect();
	}

	@Override
	public void invalidate()
	{
		if (this.viewType == 7)
			resumeProtect();
	}

	@Override
	public int getIndex()
	{
		return this.viewType;
	}

	@Override
	public TouchHandler getTouchHandler()
	{
		if (this.panel == null)
			this.panel = new TouchHandler(this.view);
		return this.panel;
	}

	@Override
	public void dispose()
	{
		// Afterwards the view is null, so no other method of this mode may be called.
		if (this.panel != null)
		{
			this.panel.release();
			this.panel = null;
		}
		this.view = null;
	}

	public void resetMouse()
	{
		try
		{
			if (this.viewType == 7)
			{
				this.view.getMouseManager().selectHandler((byte) 2);
				this.view.getMouseManager().useFreeTableMouse((byte) 2);
				this.view.getMouseManager().useAutoShapeMouse((byte) 2);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
