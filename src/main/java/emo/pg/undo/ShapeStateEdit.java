package emo.pg.undo;

import emo.hit.EditorView;
import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.MergeManager;
import emo.pg.layout2.Table;
import emo.pg.render.AnimatedShape;
import emo.pg.view.PageObjectController;
import emo.sheet.CellOps;
import emo.sheet.undo.BaseEdit;

import java.util.Vector;

/**
 * 形状状态编辑类，用于处理演示文稿中形状对象状态的修改操作。
 * 继承自BaseEdit，实现形状状态的撤销和重做功能。
 * 
 * 该类负责管理形状对象的编辑状态，包括形状的属性变更、组管理、层次结构调整等。
 * 通过记录编辑前后的状态信息，支持完整的撤销/重做功能。
 * 
 * @see BaseEdit 基础编辑类
 * @see MergeManager 编辑管理器
 * @see PresentationModel 演示文稿模型
 */
public final class ShapeStateEdit extends BaseEdit {

	/** 记录撤销操作的根索引位置 */
	private int rootIndex = -1;

	/** 记录重做操作的根索引位置 */
	private int redoRootIndex = -1;

	/** 操作模式标识 */
	private int mode = 0;

	/** 待处理的模式标识 */
	private int pendingMode = 0;

	/** 撤销操作的操作记录向量 */
	private Vector<int[]> undoOps;

	/** 重做操作的操作记录向量 */
	private Vector<int[]> redoOps;

	/** 撤销操作的组索引数组 */
	private int[][] undoGroups;

	/** 重做操作的组索引数组 */
	private int[][] redoGroups;

	/** 坐标编辑管理器 */
	private MergeManager editor;

	/** 编辑操作的起始样式 */
	private int startStyle;

	/** 编辑操作的起始值 */
	private int startValue;

	/** 编辑操作的结束样式 */
	private int endStyle;

	/** 编辑操作的结束值 */
	private int endValue;

	/** 是否使用备用句柄的标记 */
	private boolean useAltHandle;

	/** 撤销操作的第一组索引 */
	private int[] undoFirst;
	/** 撤销操作的第二组索引 */
	private int[] undoSecond;

	/** 重做操作的第一组索引 */
	private int[] redoFirst;
	/** 重做操作的第二组索引 */
	private int[] redoSecond;

	/** 存储上一次的第二组索引 */
	private int prevSecond;

	/** 存储上一次的第一组索引 */
	private int prevFirst;

	/** 编辑操作的状态列表 */
	private Vector<AnimatedShape> states;
	/** 编辑操作的索引列表 */
	private Vector<Integer> indexList;

	/** 撤销操作的其他属性数组 */
	private short[] undoOthers;
	/** 重做操作的其他属性数组 */
	private short[] redoOthers;

	/** 编辑操作所属的演示模型 */
	PresentationModel owner;

	/** 选中的形状对象列表 */
	private Vector<ShapeObject> selectedShapes;

	/** 目标表格对象 */
	private Table target;

	/** 可动画形状源项目 */
	private AnimatedShape sourceItem;

	/**
	 * 构造函数，创建形状状态编辑对象
	 * @param editor 坐标编辑管理器
	 * @param owner 演示文稿模型
	 * @param mode 编辑模式
	 */
	public ShapeStateEdit(MergeManager editor, PresentationModel owner, int mode) {
		// Only this constructor creates states and indexList, so clear() checks both for null.
		this.editor = editor;
		this.owner = owner;
		this.mode = mode;
		this.states = new Vector<AnimatedShape>();
		this.indexList = new Vector<Integer>();
	}

	/**
	 * 构造函数，创建形状状态编辑对象
	 * @param target 目标表格对象
	 * @param sourceItem 可动画形状源项目
	 * @param owner 演示文稿模型
	 * @param mode 编辑模式
	 */
	public ShapeStateEdit(Table target, AnimatedShape sourceItem, PresentationModel owner, int mode) {
		// Leaves editor null. Modes that reach setPrevIndexes or toggleOrder need a constructor
		// that sets it.
		this.target = target;
		this.sourceItem = sourceItem;
		this.owner = owner;
		this.mode = mode;
	}

	/**
	 * 构造函数，创建形状状态编辑对象
	 * @param target 目标表格对象
	 * @param editor 坐标编辑管理器
	 * @param mode 编辑模式
	 */
	public ShapeStateEdit(Table target, MergeManager editor, int mode) {
		// target must be non-null, since owner comes from it. sourceItem stays null here, so mode
		// 3 only posts the event.
		this.owner = target.getDocument();
		this.target = target;
		this.editor = editor;
		this.mode = mode;
	}

	/**
	 * 发送状态改变的动作
	 */
	private void postEditAction() {
		SelectionEvent se = null;
		// The event id follows the mode after toggleOrder or toggleGroups has flipped it. Any edit
		// in the view is stopped before the event fires.
		if (mode == 2 || mode == 5) {
			se = new SelectionEvent(owner, 116);
		} else if (mode == 1 || mode == 4) {
			se = new SelectionEvent(owner, 117);
		} else if (mode == 3) {
			se = new SelectionEvent(owner, 118);
		} else {
			se = new SelectionEvent(owner, 115);
		}
		PageObjectController pvc = owner.getListenerHost();
		EditorView view = (pvc != null) ? pvc.getView() : null;
		if (view != null) {
			view.stopEdit();
		}
		owner.fireSelectionEvent(se);
	}

	/**
	 * 设置前一个索引集合
	 * @param first 第一组索引
	 * @param second 第二组索引
	 */
	private void setPrevIndexes(int first, int second) {
		// undo and redo both pass (prevSecond, prevFirst), so the stored pair swaps on each call.
		// With prevFirst 4 and prevSecond 7, the call writes (7, 4) and the fields become 7 and 4.
		editor.getOrCreateRowObject().swapCells(first, second);
		prevFirst = first;
		prevSecond = second;
	}

	/**
	 * 应用属性，对形状对象的属性进行修改。
	 * @param startStyle 动画的起始样式。
	 * @param startValue 动画的起始值。
	 * @param endStyle 动画的结束样式。
	 * @param endValue 动画的结束值。
	 * @param others 其他属性的短整型数组。
	 * @param shape1 第一个形状对象。
	 * @param shape2 第二个形状对象。
	 */
	private void applyAttributes(int startStyle, int startValue, int endStyle, int endValue, short[] others,
			ShapeObject shape1, ShapeObject shape2) {
		// Nothing happens without sourceItem. undo passes the end and start arguments swapped, so
		// a shape added on redo is removed on undo.
		if (sourceItem != null) {
			// 如果起始样式或值与结束样式或值不同，则执行相关操作
			if (endStyle != startStyle || endValue != startValue) {
				sourceItem.clear();
			}
			// 获取目标形状对象
			// The animation's row is its target shape's kind (timeShift, as MergeRowObject.insertCell
			// sets it); the alternative handle reads the kind kept in direction (MergeManager restores
			// timeShift from it). Table.findByCellIndex finds a shape by kind.
			ShapeObject shape = useAltHandle ? target.findByCellIndex(sourceItem.getDirection())
					: target.findByCellIndex(sourceItem.getTimeShift());
			// 如果起始样式为3，则从目标形状对象中移除shape1
			if (startStyle == 3) {
				// When either style is 3, the shape found by the reference must be non-null.
				shape.removeChildShape(shape1);
			}
			// 如果结束样式为3，则将shape2添加到目标形状对象中
			if (endStyle == 3) {
				shape.addChildShape(shape2);
			}
			// 设置结束样式和值
			sourceItem.setTypeAndId(endStyle, endValue);
			// 设置其他属性
			sourceItem.setOthers(others);
		}
	}

	/**
	 * 应用一系列操作到当前源项目对象
	 * @param vector 包含一系列整数数组的向量，定义了要执行的操作及其参数
	 * @param index 根索引
	 */
	private void applyOps(Vector<int[]> vector, int index) {
		if (vector != null) {
			// dir and interval accumulate across the list. Once both are set, setTypeAndValue runs
			// after every later entry too: key 0 with value 2, then key 9 with value 500, gives
			// setTypeAndValue(2, 500).
			int interval = -1;
			int dir = -1;
			// 遍历操作列表并应用到源项目对象
			for (int i = 0, len = vector.size(); i < len; i++) {
				int[] ops = vector.get(i);
				// Each entry is {key, kind, value}. Kind -1 sets the keyed setting, and kind 3 is
				// a time (seconds) stored under the attribute key ops[0]. Kinds -2 and -3 toggle a flag, and any other kind stores
				// the value under the attribute key ops[0] (setIntAttr). Millisecond values are divided by 1000, so 1500 becomes 1.5.
				if (ops[1] == -1)
				{
					switch (ops[0]) {
					case -1:
						// 毫秒转换为秒
						// The delay moves the effect's start, keeping its length.
						sourceItem.setStart(ops[2] / 1000.0f);
						break;
					case 0:
						dir = ops[2];
						break;
					case 1:
						sourceItem.setStartType(ops[2]);
						break;
					case 2:
						// The effect option (variant) of the type/effect pair keys 0 and 9 set.
						sourceItem.setVariant(ops[2]);
						break;
					case 3:
						sourceItem.setSpeedPreset(ops[2]);
						break;
					case 4:
						// The repeat mode (kind 0-5 gives the repeat count).
						sourceItem.setKind(ops[2]);
						break;
					case 5:
						// 毫秒转换为秒
						sourceItem.setDuration(ops[2] / 1000.0f);
						break;
					case 6:
						sourceItem.setLoop(ops[2] == 1 ? 1 : 0);
						break;
					case 7:
						// The shape the effect plays on (its row kind) and its entry in the table.
						sourceItem.setTimeShift(ops[2]);
						sourceItem.setSequence(index);
						break;
					case 8:
						sourceItem.setRepeat(ops[2]);
						break;
					case 9:
						interval = ops[2];
						break;
					case 10:
						sourceItem.setTriggerMode(ops[2]);
						break;
					case 11:
						// 毫秒转换为秒
						sourceItem.setSpacing(ops[2] / 1000.0f);
						break;
					case 12:
						break;
					case 13:
						sourceItem.setSound(ops[2]);
						break;
					case 14:
						break;
					case 15:
						break;
					default:
						break;
					}

					if ((dir != -1) && (interval != -1)) {
						sourceItem.setTypeAndId(dir, interval);
					}
				} else if (ops[1] == 3) {
					// 毫秒转换为秒
					sourceItem.setFloatAttr(ops[0], ops[2] / 1000.0f);
				} else if (ops[1] == -2) {
					// The flag is toggled rather than set, so replaying the list reverses it.
					// selectedShapes must be non-empty.
					if (selectedShapes != null) {
						ShapeObject shape = null;
						shape = selectedShapes.get(0);
						// "Hide after animation" is the selected shape's effect's remove-after flag.
						sourceItem.setRemoveAfter(!sourceItem.isRemoveAfter());
					}
				} else if (ops[1] == -3) {
					if (selectedShapes != null) {
						ShapeObject shape = null;
						shape = selectedShapes.get(0);
						sourceItem.setRewindOnEnd((sourceItem.isRewindOnEnd()) ? false : true);
					}
				} else {
					sourceItem.setIntAttr(ops[0], ops[2]);
				}
			}
		}
	}

	/**
	 * 切换第一个和第二个坐标点的集合。
	 *
	 * @param first 第一个坐标点的集合，以int数组的形式表示。
	 * @param second 第二个坐标点的集合，以int数组的形式表示。
	 */
	private void toggleOrder(int[] first, int[] second) {
		// The index arrays are written first. Mode 1 then removes the shapes from their parents
		// and mode 2 re-adds them. Each branch flips the mode, so the next undo or redo does the
		// opposite.
		editor.getOrCreateRowObject().setRowIndexes(first);
		editor.getOrCreateRowObject().setColumnIndexes(second);
		int size = (selectedShapes == null) ? 0 : selectedShapes.size();
		if (mode == 1) { // 模式1：将选中的形状对象从其父形状对象中移除
			for (int i = 0; i < size; i++) {
				ShapeObject shape = selectedShapes.elementAt(i);
				if (shape != null) {
					if (i == 0) {
						PageObjectController pvc = owner.getListenerHost();
						if ((pvc != null) && (pvc.getView() != null)) {
							pvc.getView().setLineEdit(false);
						}
					}
					((ShapeObject) shape.getCellTargetShape()).removeChildShape(shape);
				}
			}
			mode = 2;
		} else if (mode == 2)// 模式2：将选中的形状对象添加到其父形状对象中
		{
			// Re-adds in reverse list order.
			for (int i = size - 1; i >= 0; i--) {
				ShapeObject shape = selectedShapes.elementAt(i);
				if (shape != null) {
					ShapeObject sp = (ShapeObject) shape.getCellTargetShape();
					// When both parent and child have an outline, the parent is made unselectable
					// before the child is re-added.
					if (sp.hasOutline() && shape.hasOutline()) {
						sp.setSelectable(false);
					}
					sp.addChildShape(shape);
				}
			}
			mode = 1;
		}

		// A state change is fired only if there were selected shapes and a view is present.
		if (size > 0) {
			PageObjectController pvc = owner.getListenerHost();
			if ((pvc != null) && (pvc.getView() != null)) {
				pvc.fireStateChangeEvent(
						emo.hit.SelectionEvent.createFlagged(pvc.getView(), (ShapeObject[]) null, true));
			}
		}
	}

	/**
	 * 根据给定的二维数组切换组的状态
	 *
	 * @param groups 表示组状态的二维数组
	 */

	private void toggleGroups(int[][] groups) {
		// Writes the group table, then flips mode 4 and mode 5 just as toggleOrder flips mode 1
		// and mode 2.
		target.setCellTableValue(groups);
		if (mode == 4) {
			if (selectedShapes != null) {
				for (int i = 0, size = selectedShapes.size(); i < size; i++) {
					ShapeObject shape = selectedShapes.elementAt(i);
					if (shape != null) {
						((ShapeObject) shape.getCellTargetShape()).removeChildShape(shape);
					}
				}
			}
			mode = 5;
		} else if (mode == 5) {
			if (selectedShapes != null) {
				for (int i = 0, size = selectedShapes.size(); i < size; i++) {
					ShapeObject shape = selectedShapes.elementAt(i);
					if (shape != null) {
						((ShapeObject) shape.getCellTargetShape()).addChildShape(shape);
					}
				}
			}
			mode = 4;
		}
	}

	/**
	 * 设置编辑状态
	 * @param startStyle 开始样式
	 * @param startValue 开始值
	 * @param endStyle 结束样式
	 * @param endValue 结束值
	 * @param useAltHandle 是否使用备用句柄
	 */
	public void setEditState(int startStyle, int startValue, int endStyle, int endValue, boolean useAltHandle) {
		this.startStyle = startStyle;
		this.startValue = startValue;
		this.endStyle = endStyle;
		this.endValue = endValue;
		this.useAltHandle = useAltHandle;
	}

	/**
	 * 添加形状对象到选中列表中
	 * @param shape 要添加的形状对象
	 */
	public void addShape(ShapeObject shape) {
		if (selectedShapes == null) {
			selectedShapes = new Vector<ShapeObject>();
		}
		selectedShapes.add(shape);
	}

	/**
	 * 设置撤销索引
	 * @param undoFirst 撤销的第一个索引
	 * @param undoSecond 撤销的第二个索引
	 */
	public void setUndoIndexes(int[] undoFirst, int[] undoSecond) {
		this.undoFirst = undoFirst;
		this.undoSecond = undoSecond;
	}

	/**
	 * 报告已删除的项
	 * @param first 第一个数组
	 * @param second 第二个数组
	 * @param firstCount 第一个数组的项数
	 * @param secondCount 第二个数组的项数
	 * @param parentFlag 父标志
	 */
	public void reportRemovedItems(int[] first, int[] second, int firstCount, int secondCount, boolean parentFlag) {
		// With parentFlag, index 0 of both arrays is skipped. Entries of first missing from second
		// are cleared, and all of them are cleared when second has none to compare. For example,
		// first {5,6,7} against second {5,7} clears only 6.
		int index = parentFlag ? 1 : 0;
		// 遍历第一个数组
		for (int i = index; i < firstCount; i++) {
			// 如果第二个数组中有可比较的项
			if (secondCount != index) {
				boolean flag = false;
				int value = first[i];
				// 遍历第二个数组
				for (int j = index; j < secondCount; j++) {
					// 如果当前值在第二个数组中存在
					if (value == second[j]) {
						flag = true;
						break;
					}
				}

				// 如果当前值不存在
				if (!flag) {
					CellOps.clearCellObject(owner.getSheet(), 76, first[i], owner.getSheet().getID());
				}
			} else {
				CellOps.clearCellObject(owner.getSheet(), 76, first[i], owner.getSheet().getID());
			}
		}
	}

	/**
	 * 设置撤销其他短整型数组
	 * @param undoOthers 要撤销的其他短整型数组
	 */
	public void setUndoOthers(short[] undoOthers) {
		this.undoOthers = undoOthers;
	}

	/**
	 * 设置撤销组信息
	 * @param undoGroups 二维整型数组，表示需要撤销的组信息
	 */
	public void setUndoGroups(int[][] undoGroups) {
		this.undoGroups = undoGroups;
	}

	/**
	 * 设置重做索引
	 * @param redoFirst 重做的第一个索引数组
	 * @param redoSecond 重做的第二个索引数组
	 */
	public void setRedoIndexes(int[] redoFirst, int[] redoSecond) {
		this.redoFirst = redoFirst;
		this.redoSecond = redoSecond;
	}

	/**
	 * 设置重做操作的其他参数
	 * @param redoOthers 短整型数组，表示重做操作的其他参数
	 */
	public void setRedoOthers(short[] redoOthers) {
		this.redoOthers = redoOthers;
	}

	/**
	 * 设置重做组信息
	 * @param redoGroups 二维整型数组，表示需要重做的组信息
	 */
	public void setRedoGroups(int[][] redoGroups) {
		this.redoGroups = redoGroups;
	}

	/**
	 * 报告所有组的信息
	 * @param groups 二维整型数组，包含所有组的信息
	 */
	public void reportAll(int[][] groups) {
		// Index 0 of each group is skipped. Every group row must be non-null.
		for (int i = 0, length = groups.length; i < length; i++) {
			for (int j = 1, length2 = groups[i].length; j < length2; j++) {
				CellOps.clearCellObject(owner.getSheet(), 76, groups[i][j], owner.getSheet().getID());
			}
		}
	}

	/**
	 * 清理资源，包括选中的形状列表、撤销操作列表、重做操作列表等
	 */
	@Override
	public void clear() {
		super.clear();
		// 清理选中的形状列表
		if (selectedShapes != null) {
			int size = selectedShapes.size();
			// Mode 3 releases only the shape that pendingMode, set by the last redo or undo, marks
			// as detached.
			if (mode == 3)
			{
				for (int i = 0; i < size; i++) {
					ShapeObject shape = selectedShapes.get(i);
					if ((shape != null) && (((pendingMode == 1) && (i == 0)) || ((pendingMode == 2) && (i == 1))
							|| ((i == 0) && (pendingMode == 0) && (startStyle == 3)))) {
						CellOps.clearCellObject(owner.getSheet(), 49, shape.getKind(),
								owner.getSheet().getID());
					}
				}
			} else {
				for (int i = 0; i < size; i++) {
					ShapeObject shape = selectedShapes.get(i);
					// Mode 2 or 5 means the last toggle removed the shapes from their parents, so
					// their cells are released.
					if ((shape != null) && ((mode == 2) || (mode == 5))) {
						CellOps.clearCellObject(owner.getSheet(), 49, shape.getKind(),
								owner.getSheet().getID());
					}
				}
			}
			selectedShapes.clear();
			selectedShapes = null;
		}

		// 清理撤销操作列表
		if (undoOps != null) {
			undoOps.clear();
			undoOps = null;
		}
		// 清理重做操作列表
		if (redoOps != null) {
			redoOps.clear();
			redoOps = null;
		}
		// 清理索引列表
		if (indexList != null) {
			indexList.clear();
			indexList = null;
		}
		// 清理状态列表
		if (states != null) {
			states.clear();
			states = null;
		}
		// 清理其他属性数组
		if (undoOthers != null) {
			undoOthers = null;
			redoOthers = null;
		}
		// 清理索引数组
		if ((undoSecond != null) || (redoSecond != null)) {
			// Only in mode 2 does the longer array report entries the shorter lacks. Equal lengths
			// report nothing.
			if (mode == 2) {
				int lo = 0;
				int lr = 0;
				if (undoSecond != null) {
					lo = undoSecond.length;
				}
				if (redoSecond != null) {
					lr = redoSecond.length;
				}
				// 较长的一方报告另一方中不存在的项
				if (lo > lr) {
					reportRemovedItems(undoSecond, redoSecond, lo, lr, false);
				} else if (lo < lr) {
					reportRemovedItems(redoSecond, undoSecond, lr, lo, false);
				}
			}
			undoFirst = null;
			undoSecond = null;
			redoFirst = null;
			redoSecond = null;
		}

		// 清理组信息
		if ((undoGroups != null) || (redoGroups != null)) {
			if (mode == 5) {
				int lo = 0;
				int lr = 0;
				if (undoGroups != null) {
					lo = undoGroups.length;
				}
				if (redoGroups != null) {
					lr = redoGroups.length;
				}
				// If one side is empty, all of the other side is cleared. Equal group counts are
				// compared group by group, where a null group counts as length 1, its head only.
				// Unequal non-zero counts report nothing.
				if (lo == 0)// 为空，报告全部
				{
					reportAll(redoGroups);
				} else if (lr == 0)// 为空，报告全部
				{
					reportAll(undoGroups);
				} else if (lo == lr)// 两边相等对比内部项大小，大的报告未删除项
				{
					for (int i = 0; i < lo; i++) {
						int mo = 1;
						int mr = 1;
						if (undoGroups[i] != null) {
							mo = undoGroups[i].length;
						}
						if (redoGroups[i] != null) {
							mr = redoGroups[i].length;
						}
						if (mo > mr) {
							reportRemovedItems(undoGroups[i], redoGroups[i], mo, mr, true);
						} else if (mo < mr) {
							reportRemovedItems(redoGroups[i], undoGroups[i], mr, mo, true);
						}
					}
				}
			}
		}
	}

	/**
	 * 重做操作，根据模式执行相应的重做逻辑。
	 *
	 * @return 如果重做成功则返回true，否则返回false。
	 */
	@Override
	public boolean redo() {
		boolean success = false;
		if (super.redo()) {
			if (mode == 0)
			{
				applyOps(redoOps, redoRootIndex);
			} else if (mode == 3)
			{
				ShapeObject unionse = null;
				ShapeObject unionss = null;
				if (selectedShapes != null) {
					// With two shapes, redo removes the first and adds the second, and undo swaps
					// them. pendingMode records which shape clear() must release.
					if (selectedShapes.size() > 1) {
						pendingMode = 1;
						unionse = selectedShapes.get(0);
						unionss = selectedShapes.get(1);
					} else if (startStyle == 3) {
						pendingMode = 1;
						unionse = selectedShapes.get(0);
					} else if (endStyle == 3) {
						pendingMode = 3;
						unionss = selectedShapes.get(0);
					}
				}
				applyAttributes(startStyle, startValue, endStyle, endValue, redoOthers, unionse, unionss);
			} else if (mode == 6)
			{
				// undo and redo share this call, because setPrevIndexes swaps the pair on each
				// use.
				setPrevIndexes(prevSecond, prevFirst);
			} else if (mode > 3)
			{
				// Modes 4, 5 and any above 6 toggle groups. Modes 1, 2 and negatives toggle order.
				toggleGroups(redoGroups);
			} else {
				toggleOrder(redoFirst, redoSecond);
			}

			postEditAction();
			success = true;
		}
		return success;
	}

	/**
	 * 撤销操作，根据当前模式执行相应的撤销逻辑。
	 * 模式0恢复动画操作；模式3恢复样式属性；模式6恢复前一组索引；
	 * 模式大于3时恢复组；否则恢复顺序。
	 * @return 如果撤销操作成功则返回true，否则返回false
	 */
	@Override
	public boolean undo() {
		boolean success = false;
		if (super.undo()) {
			if (mode == 0)
			{
				applyOps(undoOps, rootIndex);
			} else if (mode == 3)
			{
				ShapeObject unionse = null;
				ShapeObject unionss = null;
				if (selectedShapes != null) {
					if (selectedShapes.size() == 2) {
						pendingMode = 2;
						unionse = selectedShapes.get(1);
						unionss = selectedShapes.get(0);
					} else if (startStyle == 3) {
						pendingMode = 3;
						unionss = selectedShapes.get(0);
					} else if (endStyle == 3) {
						pendingMode = 1;
						unionse = selectedShapes.get(0);
					}
				}
				applyAttributes(endStyle, endValue, startStyle, startValue, undoOthers, unionse, unionss);
			} else if (mode == 6)
			{
				setPrevIndexes(prevSecond, prevFirst);
			} else if (mode > 3)
			{
				toggleGroups(undoGroups);
			} else {
				toggleOrder(undoFirst, undoSecond);
			}
			postEditAction();
			success = true;
		}
		return success;
	}

}
