/*
 * Wraps a compound edit's child edits with a follow-up refresh of one shape, an array of shapes,
 * or both. After the base undo or redo succeeds, applyChanges looks up an editor view. For each
 * text-bearing shape, or each direct child of a group, it refreshes the text and alignment,
 * re-lays the shape out and repaints it. updateText chooses between a document refresh, which
 * rebuilds the editor only when it is needed, and a plain alignment refresh. In app type 1, linked
 * shapes are set aside so that each chain root is refreshed once, at the end.
 */
package emo.pg.undo;

import emo.hit.EditorView;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.main.MainApp;
import emo.pg.data.PresentationModel;
import emo.pg.layout.LayoutUpdater;
import emo.sheet.undo.CompoundEdit;
import emo.text.handler.WpEditView;
import emo.wp.action.ShapeTextObject;

import java.util.Vector;

/**
 * 形状编辑撤销支持类，继承自复合编辑类。主要用于管理对一个或多个形状对象的编辑操作，
 * 支持文本更新、形状状态恢复及视图刷新等功能。该类负责在撤销/重做过程中应用形状变更，
 * 并根据需要重新布局和重绘。
 * 
 * @see emo.sheet.edit.CompoundEdit
 * @see emo.pg.data.PresentationModel
 * @see emo.draw.shape.ShapeObject
 * @see emo.hit.EditorView
 */
public class ShapeEdit extends CompoundEdit {
	/** 标记是否需要更新文本内容，默认为true */
	protected boolean updateText = true;
	/** 标识对应演示文稿模型 */
	protected PresentationModel owner;
	/** 标记对应的单个形状对象，用于处理单一形状编辑 */
	protected ShapeObject shape;
	/** 保存编辑前的状态标记 */
	protected int savedCount;
	/** 存储多个形状对象的数组，用于处理批量形状编辑 */
	private ShapeObject[] shapes;

	/**
	 * 构造函数
	 * @param ivksThis 演示文稿模型
	 * @param emodel 形状对象
	 */
	public ShapeEdit(PresentationModel ivksThis, ShapeObject emodel) {
		owner = ivksThis;
		this.shape = emodel;
		// savedCount is recorded only when there is an owner; otherwise it stays 0.
		if (owner != null)
			savedCount = owner.getCurrentIndex();
	}

	/**
	 * 构造函数
	 * @param ivksThis 演示文稿模型
	 * @param emodel 形状对象数组
	 */
	public ShapeEdit(PresentationModel ivksThis, ShapeObject[] emodel) {
		owner = ivksThis;
		this.shapes = emodel;
		if (owner != null)
			savedCount = owner.getCurrentIndex();
	}

	/**
	 * 应用形状编辑到指定的形状对象
	 * @param shape 目标形状对象
	 * @param editor 编辑器视图
	 */
	private void applyToShape(ShapeObject shape, EditorView editor) {
		// Only the direct children of a group are visited. A child that is itself a group is not
		// descended into.
		if (shape.isGroup()) { // 处理组合形状
			ShapeObject[] children = shape.getChildShapes();
			if (children != null) {
				// 遍历子形状
				for (int i = 0; i < children.length; i++) {
					ObjectEditor oe = children[i].getContent();
					// A child whose content is not a ShapeTextObject is skipped entirely,
					// including its relayout.
					if (oe instanceof ShapeTextObject) {
						ShapeTextObject sto = (ShapeTextObject) oe;
						// 文本更新逻辑
						if (updateText) {
							WpEditView view = sto.getEditorView();
							view.refreshDocument();
							// With updateText, the document is refreshed first, and the editor is
							// rebuilt only if the view no longer lays out the object's own block
							// (ensureEditState). Without updateText, the editor is always rebuilt.
							if (view.getUI().getSelection().getContent() != sto.ensureEditState()) {
								sto.refreshAlignment();
							}
						} else {
							sto.refreshAlignment();
						}
						// 重新布局子形状
						LayoutUpdater.layoutObjectMode(children[i], editor, 2);
						if (editor.getAppType() == 2) {
						}
					}
				}
			}
		} else { // 处理非组合形状
			// A non-group shape takes the same refresh-then-layout path as a group child.
			ObjectEditor oe = shape.getContent();
			if (oe instanceof ShapeTextObject) {
				ShapeTextObject sto = (ShapeTextObject) oe;
				if (updateText) {
					WpEditView view = sto.getEditorView();
					view.refreshDocument();
					if (view.getUI().getSelection().getContent() != sto.ensureEditState()) {
						sto.refreshAlignment();
					}
				} else {
					sto.refreshAlignment();
				}
				LayoutUpdater.layoutObjectMode(shape, editor, 2);
				if (editor.getAppType() == 2) {
				}
			}
		}
	}

	/**
	 * 应用形状编辑到指定的形状数组
	 * @param shapes 形状对象数组
	 * @param view 编辑器视图
	 */
	private void applyToShapes(ShapeObject[] shapes, EditorView view) {
		// The vector is created only when a linked shape turns up. It holds distinct chain roots.
		Vector<ShapeObject> vector = null;
		for (int i = 0; i < shapes.length; i++) {
			ShapeObject shape = shapes[i];
			// Null entries in the array are skipped. Group children are not checked for null.
			if (shape == null)
				continue;
			if (shape.isGroup()) { // 处理组合形状
				ShapeObject[] shapeSeries = shape.getChildShapes();
				if (shapeSeries != null) {
					// 遍历子形状
					for (int j = 0; j < shapeSeries.length; j++) {
						ObjectEditor oe = shapeSeries[j].getContent();
						if (oe instanceof ShapeTextObject) {
							ShapeTextObject sto = (ShapeTextObject) oe;
							// 文本更新逻辑
							if (updateText) {
								WpEditView wpView = sto.getEditorView();
								wpView.refreshDocument();
								if (wpView.getUI().getSelection().getContent() != sto.ensureEditState()) {
									sto.refreshAlignment();
								}
							} else {
								sto.refreshAlignment();
							}
							// 重新布局子形状
							LayoutUpdater.layoutObjectMode(shapeSeries[j], view, 2);
							if (view.getAppType() == 2) {
							}
						}
					}
				}
			} else { // 处理非组合形状
				ObjectEditor aoe = shape.getContent();
				if (aoe instanceof ShapeTextObject) {
					// 链中的形状先收集其根形状，最后统一刷新
					if (view.getAppType() == 1 && NodeChain.isLinked(shape)) {
						if (vector == null)
							vector = new Vector<ShapeObject>();
						((ShapeTextObject) aoe).updateParagraphAlignment(false);
						ShapeObject expe = NodeChain.getRoot(shape);
						// The contains check queues each root only once. For example, three
						// selected shapes from one chain lead to a single root refresh.
						if (!vector.contains(expe)) {
							vector.add(expe);
						}
					} else {
						ShapeTextObject sto = (ShapeTextObject) (aoe);
						// Unlike the group branch, a null owner also forces the plain alignment
						// refresh.
						if (!updateText || owner == null) {
							sto.refreshAlignment();
						} else {
							WpEditView wpView = sto.getEditorView();
							wpView.refreshDocument();
							if (wpView.getUI().getSelection().getContent() != sto.ensureEditState()) {
								sto.refreshAlignment();
							}
						}
						LayoutUpdater.layoutObjectMode(shape, view, 2);
						if (view.getAppType() == 2) {
						}
					}
				}
			}
		}
		// The queued roots are refreshed after every other shape. A root whose content is not a
		// ShapeTextObject is skipped.
		if (vector != null) {
			for (int i = 0; i < vector.size(); i++) {
				ShapeObject root = vector.get(i);
				if (root.getContent() instanceof ShapeTextObject) {
					ShapeTextObject sto = (ShapeTextObject) root.getContent();
					sto.refreshAlignment();
				}
			}
		}
	}
	/**
	 * 应用形状编辑的变更。此方法会在撤销或重做形状编辑操作后被调用，
	 * 根据当前的编辑状态更新形状对象，并重新布局和重绘相关区域。
	 * @see GeometryUtil#relayoutChildren(ShapeObject[])
	 * @see #applyToShape(ShapeObject, EditorView)
	 * @see #applyToShapes(ShapeObject[], EditorView)
	 */
	protected void applyChanges() {
		// The owner's listener host view is tried first, then the active mediator's view. If
		// neither exists, nothing is laid out or repainted, but undo and redo still return true.
		EditorView view = null;
		// 获取编辑器视图
		if (owner != null) {
			if (owner.getListenerHost() != null) {
				view = owner.getListenerHost().getView();
			}
		}
		if (view == null) {
			if (MainApp.getActiveMediator() != null) {
				view = MainApp.getActiveMediator().getView();
			}
		}
		if(view != null) {
			// For the single shape, its children are relaid and it is repainted before the text
			// refresh. The array is refreshed first and repainted afterwards.
			if(shape != null) { // 处理单个形状
				GeometryUtil.relayoutChildren(new ShapeObject[]{shape});
				view.repaint(new ShapeObject[]{shape}, false);
				applyToShape(shape, view);
			}
			
			// shape and shapes can both be set, for instance by the single-shape constructor
			// followed by addShapes, and in that case both branches run.
			if(shapes != null) { // 处理多个形状
				applyToShapes(shapes, view);
				view.repaint(shapes, false);
			}
		}
	}

	/**
	 * 设置文本更新标志。更新标志会影响形状编辑时是否需要更新形状内的文本内容。
	 * @param update 是否需要更新文本
	 */
	public void setUpdateText(boolean update) {
		this.updateText =update;
	}

	/**
	 * 添加形状对象到当前编辑对象中。
	 * @param newShapes 新添加的形状对象数组，若为null则不执行任何操作
	 */
	public void addShapes(ShapeObject[] newShapes) {
		// The first call adopts the given array by reference, even if it is null. Later calls
		// concatenate into a new array, existing shapes first; for example, 2 existing plus 3 new
		// gives 5. A null newShapes is ignored once shapes is set.
		if (this.shapes == null) {
			this.shapes = newShapes;
			return;
		}
		if (newShapes == null) {
			return;
		}
		// 将新形状对象添加到当前形状集合中
		ShapeObject[] temp = new ShapeObject[this.shapes.length + newShapes.length];
		System.arraycopy(this.shapes, 0, temp, 0, this.shapes.length);
		System.arraycopy(newShapes, 0, temp, this.shapes.length, newShapes.length);
		this.shapes = temp;
	}

	@Override
	public void clear() {
		// Clears child edits and drops references. With owner null, a later applyChanges falls
		// back to the active mediator's view.
		super.clear();
		shape = null;
		shapes = null;
		owner = null;
	}

	/**
	 * 执行重做操作。调用父类的重做方法，并在成功重做后应用更改。只有当父类的redo方法返回true时，才会应用更改。
	 */
	@Override
	public boolean redo() {
		if (!super.redo())
			return false;
		// Changes are applied only after the child edits have been redone successfully.
		applyChanges();
		return true;
	}

	/**
	 * 执行撤销操作。调用父类的撤销方法，并在成功撤销后应用更改。
	 */
	@Override
	public boolean undo() {
		if (!super.undo())
			return false;
		if (owner != null && savedCount != owner.getCurrentIndex()) {
		}
		// The refresh runs after the child edits are undone, so it sees the restored state.
		applyChanges();
		return true;
	}

	public void setShapes(ShapeObject[] shapes) {
		// This replaces the array outright, unlike addShapes, which appends to it.
		this.shapes = shapes;
	}
}
