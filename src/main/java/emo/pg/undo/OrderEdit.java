/*
 * Reorders a table's entries for undo and redo. The constructor stores two order arrays and the
 * shapes affected. Each direction passes its array to setEntries and then, if the table belongs to
 * a document, fires presentation event 203 carrying those shapes.
 */
package emo.pg.undo;

import emo.draw.shape.ShapeObject;
import emo.pg.event.PresentationEvent;
import emo.pg.layout2.Table;
import emo.sheet.undo.BaseEdit;

/**
 * 编辑表格顺序的类，继承自BaseEdit，用于处理表格中元素的顺序调整。
 */
public final class OrderEdit extends BaseEdit {
	/** 撤销操作时的顺序数组 */
	private int[] undoOrder;
	/** 重做操作时的顺序数组 */
	private int[] redoOrder;
	/** 目标表格对象 */
	private Table target;
	/** 要调整顺序的形状数组 */
	private ShapeObject[] shapes;

	/**
	 * 构造函数，创建顺序编辑对象
	 * @param target 目标表格对象
	 * @param shapes 要调整顺序的形状数组
	 * @param undoOrder 撤销操作时的顺序数组
	 * @param redoOrder 重做操作时的顺序数组
	 */
	public OrderEdit(Table target, ShapeObject[] shapes, int[] undoOrder, int[] redoOrder) {
		this.target = target;
		this.shapes = shapes;
		this.undoOrder = undoOrder;
		// The arrays are stored by reference, not copied. If the caller changes them later, what
		// undo and redo apply changes too.
		this.redoOrder = redoOrder;
	}

	@Override
	public void clear() {
		super.clear();
		undoOrder = null;
		target = null;
	}
	
	@Override
	public boolean redo() {
		boolean rb = false;
		// 调用父类的redo方法进行重做操作
		if (super.redo()) {
			// 根据记录的重做顺序数组，重新设置表格元素的顺序
			target.setEntries(redoOrder);
			// A table without a document is still reordered, but no event is sent.
			if (target.getDocument() != null) {
				// 发送事件，更新演示文稿模型
				PresentationEvent pe = new PresentationEvent(target, 203, shapes);
				target.getDocument().fireEvent(pe);
			}
			rb = true;
		}
		return rb;
	}

	@Override
	public boolean undo() {
		boolean rb = false;
		// 调用父类的undo方法进行撤销操作
		if (super.undo()) {
			// 根据记录的撤销顺序数组，重新设置表格元素的顺序
			target.setEntries(undoOrder);
			if (target.getDocument() != null) {
				// 发送事件，更新演示文稿模型
				PresentationEvent pe = new PresentationEvent(target, 203, shapes);
				target.getDocument().fireEvent(pe);
			}
			rb = true;
		}
		return rb;
	}

}
