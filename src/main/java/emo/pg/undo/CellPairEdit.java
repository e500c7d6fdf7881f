package emo.pg.undo;

import emo.draw.shape.ShapeObject;
import emo.pg.render.CellAttribute;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.undo.BaseEdit;

/**
 * 两个单元格的编辑
 * @see BaseEdit
 */
public final class CellPairEdit extends BaseEdit {

	/** 对象 */
	private ShapeObject target;

	/** 第一个单元格.第二个单元格 */
	private int oldFirst, oldSecond;

	/** 第一个目标单元格,第二个目标单元格 */
	private int newFirst, newSecond;

	/** 一个boolean类型的数据,用来表示是否重做 */
	private boolean redone = true;

	/**
	 * 构造
	 * @param obj 操作单元格所属的对象
	 * @param first 第一个单元格
	 * @param second 第二个单元格
	 * @param newFirst 想要改成的新单元格1
	 * @param newSecond 想要改成的新单元格2
	 */
	public CellPairEdit(ShapeObject obj, int first, int second, int newFirst,
			int newSecond) {
		// Values of -1 mean no cell. When both new values are -1, redo removes the cell reference
		// instead of assigning cells.
		target = obj;
		this.newFirst = newFirst;
		this.newSecond = newSecond;
		oldFirst = first;
		oldSecond = second;
	}

	/**
	 * 清理编辑内的所有数据和引用
	 */
	@Override
	public void clear() {
		super.clear();
		// Cells are released only while the model and the shape's cell store (where its action
		// settings, objects of kind 29, are kept) still exist. The target is dropped only inside
		// this branch.
		if (target != null && target.getPathHolderA() != null
				&& target.getPathHolderA().getDocument() != null
				&& target.getCellStore() != null) {
			// 清除表中不再使用的单元格对象
			if (redone) {
				// After a redo the old cells are no longer referenced, so they are released. After
				// an undo the new cells are released instead.
				if (oldFirst != -1
						&& target.getPathHolderA().getDocument() != null) {
					AuxSheet table = target.getPathHolderA().getDocument()
							.getSheet();
					CellOps.clearCellObject(table,
							29,
							oldFirst, table.getID());
				}
				if (oldSecond != -1
						&& target.getPathHolderA().getDocument() != null) {
					AuxSheet table = target.getPathHolderA().getDocument()
							.getSheet();
					CellOps.clearCellObject(table,
							29,
							oldSecond, table.getID());
				}
			} else {
				if (newFirst != -1
						&& target.getPathHolderA().getDocument() != null) {
					AuxSheet table = target.getPathHolderA().getDocument()
							.getSheet();
					CellOps.clearCellObject(table,
							29,
							newFirst,
							table.getID());
				}
				if (newSecond != -1
						&& target.getPathHolderA().getDocument() != null) {
					AuxSheet table = target.getPathHolderA().getDocument()
							.getSheet();
					CellOps.clearCellObject(table,
							29,
							newSecond,
							table.getID());
				}
			}
			target = null;
		}
	}

	/**
	 * 重做
	 * @return 是否成功重做
	 */
	@Override
	public boolean redo() {
		boolean exist = true;
		if (!super.redo()) {
			exist = false;
		} else {
			redone = true;
			// Both cells are -1, so the cell reference, text info and cell object are all cleared
			// rather than set.
			if (newFirst == -1 && newSecond == -1) {
				target.setActionSetting((CellAttribute) null);
				target.setExtraActionSetting((CellAttribute) null);
				target.setCellObject((Object) null);

			} else {
				target.setOthers32726(newFirst);

				target.setOthers32727(newSecond);
				// The print setting is reapplied only after both cells are set.
				target.setCellObject(target.getActionSetting()
						.getTarget());
			}

		}
		return exist;
	}

	/**
	 * 撤消
	 * @return
	 *  true 撤消成功
	 *  false 撤消失败
	 */
	@Override
	public boolean undo() {
		boolean exist = false;
		if (super.undo()) {
			redone = false;
			// Undo mirrors redo. Both old cells at -1 means the object had no cell reference
			// before the edit.
			if (oldFirst == -1 && oldSecond == -1) {
				target.setActionSetting((CellAttribute) null);
				target.setCellObject((Object) null);
				target.setExtraActionSetting((CellAttribute) null);

			} else {
				target.setOthers32726(oldFirst);

				target.setOthers32727(oldSecond);
				target.setCellObject(target.getActionSetting()
						.getTarget());
			}
			exist = true;
		}
		return exist;
	}
}
