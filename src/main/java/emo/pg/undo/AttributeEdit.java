/*
 * Records an edit to one layout attribute across several tables, so that it can be undone and
 * redone. The attribute is either an integer (an indent or the line-spacing mode) or a boolean
 * flag. The constructor reads each table's current value through the getter that matches
 * changeType. undo and redo then write the old or new values back through the matching setter.
 * After the values are written, a selection event is fired on the owning model so that every view
 * redraws.
 */
package emo.pg.undo;

import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.Table;
import emo.pg.view.ViewScope;
import emo.sheet.undo.BaseEdit;

/**
 * 属性编辑操作类
 * 用于记录和撤销/重做对图形对象属性的修改操作
 */
public final class AttributeEdit extends BaseEdit {
	/** 操作的目标表格数组 */
	Table[] targets;
	/** 操作所属的演示模型 */
	PresentationModel owner;

	/** 属性类型标识 */
	int changeType;
	/** 新的属性值数组 */
	int[] newValues;
	/** 旧的属性值数组 */
	int[] oldValues;

	/** 新的布尔属性值 */
	boolean newFlag;
	/** 旧的布尔属性值数组 */
	boolean[] oldFlags;

	/**
	 * 构造函数
	 * @param tables 目标表格数组
	 * @param changeType 修改的属性类型
	 * @param value 新的属性值
	 */
	public AttributeEdit(Table[] tables, int changeType, int value) {
		targets = tables;
		// The array must have at least one table, because the owner is taken from the first one.
		// The redraw event goes to that document alone.
		owner = tables[0].getDocument();
		this.changeType = changeType;
		// Both arrays run parallel to tables, so index i belongs to targets[i]. Every entry in
		// newValues gets the same value.
		newValues = new int[tables.length];
		oldValues = new int[tables.length];
		// 记录修改前的属性值
		for (int i = 0; i < tables.length; i++) {
			// If changeType matches none of the four integer types, both entries stay 0.
			if (changeType == -243) {
				oldValues[i] = tables[i].getIndentLeft();
				newValues[i] = value;
			} else if (changeType == -239) {
				oldValues[i] = tables[i].getLineSpacingMode();
				newValues[i] = value;
			} else if (changeType == -236) {
				oldValues[i] = tables[i].getIndentFirst();
				newValues[i] = value;
			} else if (changeType == -242) {
				oldValues[i] = tables[i].getIndentRight();
				newValues[i] = value;
			}
		}
	}

	/**
	 * 构造函数
	 * @param tables 目标表格数组
	 * @param changeType 修改的属性类型
	 * @param flag 新的布尔属性值
	 */
	public AttributeEdit(Table[] tables, int changeType, boolean flag) {
		targets = tables;
		owner = tables[0].getDocument();
		this.changeType = changeType;
		this.newFlag = flag;
		// This constructor leaves newValues and oldValues null, and the int constructor leaves
		// oldFlags null. So each changeType has to be built with the constructor of its own kind:
		// the flag types with this one, the integer types with the other.
		oldFlags = new boolean[tables.length];
		for (int i = 0; i < tables.length; i++) {
			if (changeType == -235) {
				oldFlags[i] = tables[i].isKeepTogether();
			} else if (changeType == -234) {
				oldFlags[i] = tables[i].isKeepLines();
			} else if (changeType == -241) {
				oldFlags[i] = tables[i].isFitToPage();
			}
		}
	}

	/**
	 * 发送重绘事件
	 */
	private void postRedraw() {
		SelectionEvent event = new SelectionEvent(owner, 113);
		event.setView(ViewScope.All);
		owner.fireSelectionEvent(event);
	}

	/**
	 * 清理资源
	 */
	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * 重做操作
	 * @return 操作是否成功
	 */
	@Override
	public boolean redo() {
		boolean b = false;
		// If the base redo refuses, no table is touched and false is returned.
		if (super.redo()) {
			// 根据changeType应用新的属性值
			for (int i = 0; i < targets.length; i++) {
				// Each type pairs a getter with a setter. For example, -243 is captured with
				// getIndentLeft and written back with setIndent.
				if (changeType == -243) {
					targets[i].setIndent(newValues[i]);
				} else if (changeType == -239) {
					targets[i].setLineSpacing(newValues[i]);
				} else if (changeType == -236) {
					targets[i].setFirstIndent(newValues[i]);
				} else if (changeType == -235) {
					// The flag types pair up as follows: -235 uses isKeepTogether and setFlagAux2,
					// -234 uses isKeepLines and setFlagAux3, and -241 uses isFitToPage and
					// setFlagAux.
					targets[i].setFlagAux2(newFlag);
				} else if (changeType == -234) {
					targets[i].setFlagAux3(newFlag);
				} else if (changeType == -241) {
					targets[i].setFlagAux(newFlag);
				} else if (changeType == -242) {
					targets[i].setIndentRight(newValues[i]);
				}
			}
			// The event is fired once, after every table has been updated, so a single redraw
			// covers the whole batch.
			postRedraw();
			b = true;
		}
		return b;
	}

	/**
	 * 撤销操作
	 * @return 操作是否成功
	 */
	@Override
	public boolean undo() {
		boolean b = false;
		// This mirrors redo, but restores each table's own captured old value rather than the
		// shared new one.
		if (super.undo()) {
			// 根据changeType恢复旧的属性值
			for (int i = 0; i < targets.length; i++) {
				if (changeType == -243) {
					targets[i].setIndent(oldValues[i]);
				} else if (changeType == -239) {
					targets[i].setLineSpacing(oldValues[i]);
				} else if (changeType == -236) {
					targets[i].setFirstIndent(oldValues[i]);
				} else if (changeType == -235) {
					targets[i].setFlagAux2(oldFlags[i]);
				} else if (changeType == -234) {
					targets[i].setFlagAux3(oldFlags[i]);
				} else if (changeType == -241) {
					targets[i].setFlagAux(oldFlags[i]);
				} else if (changeType == -242) {
					targets[i].setIndentRight(oldValues[i]);
				}
			}
			postRedraw();
			b = true;
		}
		return b;
	}

}
