/*
 * Editor mode for a WpEditView chosen by an int mode. reset configures the editor: it attaches
 * handlers, installs a shared DeleteAction, turns off selection and scroll features and hides
 * marks. Mode 11 also installs a FlowLayoutBlock as the selection content. invalidate undoes the
 * setup only for mode 8, and repaint releases the lazy touch handler and drops the editor
 * reference.
 */
package emo.pg.layout;

import com.android.java.awt.Color;
import com.android.java.awt.Point;

import emo.wp.action.DeleteAction;
import emo.wp.action.TouchHandler;
import emo.wp.action.WPEditorMode;
import emo.wp.layout.FlowLayoutBlock;
import emo.text.handler.WpEditView;

import java.util.Hashtable;

public final class PageModeController extends WPEditorMode {
	/**
	 * 模式选择
	 */
	private int mode;
	private TouchHandler helper;
	private WpEditView editor3;

	public PageModeController(WpEditView editor, int mode) {
		super(editor);
		this.mode = mode;
		this.editor3 = editor;
	}

	/**
	 * attachHandlers and onReset run before the action manager is installed and the editor flags
	 * are forced.
	 */
	private void configureEditor() {
		attachHandlers();
		onReset();
		if (mode != 14 && mode == 10) {
		}

		editor3.setActionManager(getActionManager());

		//强制关闭
		editor3.setNeedAltSelect(false);
		editor3.setNeedCtrlSelect(false);
		editor3.setNeedTextClick(false);
		editor3.setNeedWheelScroll(false);
		editor3.setBackground(Color.white);
		editor3.setShowAllMark(0); //隐藏所有标识
		editor3.setShowParaMark(0); //隐藏段落
		editor3.setShowSpaceMark(0); //隐藏空格
		editor3.setShowTabMark(0); //隐藏Tab
		editor3.getCaret().setFloatValue(1.0F);
		editor3.setNeedShowNullParaList(true);
		editor3.getMouseManager().selectHandler((byte) 10);
	}

	private void clearEditor() {
		editor3.onLayoutChanged();
		editor3.clearActionManager();
		editor3.onPrepareLayout();
		editor3.setCheckManager(null);
	}

	private void enterPageMode() {
		configureEditor();
	}

	private void leavePageMode() {
		clearEditor();
	}

	private void initActionMode() {
		configureEditor();
		FlowLayoutBlock newRoot = new FlowLayoutBlock(editor3.getUI().getSelection(), (short) 0, (short) 2);
		editor3.getUI().getSelection().setContent((byte) 6, newRoot);
	}

	private void initDefaultMode() {
		configureEditor();
	}

	/**
	 * One DeleteAction is cached in the editor's function table under "PGActionManager", so every
	 * controller on the same editor shares it.
	 */
	private DeleteAction getActionManager() {
		Hashtable funcTable = editor3.getFuncTable();
		Object obj = funcTable.get("PGActionManager");
		if (obj == null) {
			DeleteAction actionManager = new DeleteAction();
			funcTable.put("PGActionManager", actionManager);
			return actionManager;
		}
		return (DeleteAction) obj;
	}

	@Override
	public void reset() {
		if (mode == 8) {
			enterPageMode();
		} else if (mode == 11) {
			initActionMode();
		} else {
			initDefaultMode();
		}
	}

	@Override
	public void setLocation(Point pt) {

	}

	/**
	 * 失效
	 */
	@Override
	public void invalidate() {
		if (mode == 8) {
			leavePageMode();
		}
	}

	@Override
	public int getIndex() {
		return mode;
	}

	@Override
	public TouchHandler getTouchHandler() {
		// Created on first request; repaint releases it and clears the field.
		if (helper == null) {
			helper = new TouchHandler(editor3);
		}
		return helper;
	}

	@Override
	public void repaint() {
		// After this call editor3 is null, so the methods that configure the editor rely on
		// running before it.
		editor3 = null;
		if(helper != null){
			helper.release();
			helper = null;
		}
	}

}
