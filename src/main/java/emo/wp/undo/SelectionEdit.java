/*
 * Records the full selection state of a word-processing view, both before and after an edit, and
 * puts it back on undo and redo. That state covers highlight offsets and level, selected shapes
 * plus their linked objects, caret, FT state and multi-select mode. Instances come from a shared
 * pool: obtain captures the "before" state, captureAfter the "after" state, and die returns the
 * instance to the pool after clearing it. Undo and redo replay the child edits, then restore state
 * into every view ViewCache finds for the document, or into the capturing view alone. Merging
 * keeps this edit's before-state, takes the other edit's after-state and recycles the other.
 */
package emo.wp.undo;

import com.android.java.awt.Dimension;

import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.hit.EditorView;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.pg.layout.LayoutUpdater;
import emo.sheet.view.ChartController;
import emo.text.handler.EditorState;
import emo.text.handler.PaintHandler;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.style2.DocumentModel;
import emo.text.style2.MergeableEdit;
import emo.wp.action.EditOps;
import emo.wp.action.SelectionPainter;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import emo.wp.action.WPCaret;
import emo.wp.model.MUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 存储选区状态，如选中对象、文本选区等
 */
public class  SelectionEdit extends CompoundEdit implements MergeableEdit {
	
	private WpEditView comp;
	private DocumentModel doc;
	
	private long undoEndPos;
	private long undoStartPos;
	private ShapeObject[] undoSelection;
	private WPCaret.CaretState undoCaret;	
	/**
	 * -2 is the value both on construction and after release, meaning no FT state has been
	 * captured yet.
	 */
	private int undoFtState = -2;	
	private long redoEndPos;
	private long redoStartPos;
	private ShapeObject[] redoSelection;
	private WPCaret.CaretState redoCaret;	
	private int redoFtState = -2;
	
	// 多文本选中模式标志
	private boolean undoMultiSelect;
	private boolean redoMultiSelect;
	
	FloatRectangle[] savedFields;		// 保存编辑前高亮文字的矩形集合
    long[] highlightRanges;				// 保存编辑前高亮文字的offset值二元组
    private int undoHighlightMode;  // 编辑前高亮级别
    
    private int redoHighlightMode;
    FloatRectangle[] redoFields;		// 编辑后高亮文字矩形集合数组
    long[] redoHighlightRanges;			// 编辑后高亮文字offset值二元组
	
	/**
	 * Selection of the active mediator before the edit; captureBefore fills it only for
	 * non-header, non-text-area components, and restoreState uses it only when it holds exactly
	 * one object.
	 */
	protected ShapeObject[] savedObjects;		
	
	private boolean editing;					// 编辑前活动 mediator 视图的编辑状态

	private ObjectEditor mediator;	// 编辑前的活动 mediator
	
	/**
	 * When false, restoreState leaves shape selection alone and restores only caret, highlight and
	 * modes.
	 */
	private boolean selectionEnabled = true;

	/**
	 * Cleared with the other references when the pool takes the edit back; nothing in this code
	 * sets or reads it otherwise (its type is not given anywhere: Object).
	 */
	private Object bookSheetFlag;
	
	/**
	 * Singleton pool of cleared instances; every access to the free list is synchronized on the
	 * pool.
	 */
	static class Pool {
		private static Pool instance = new Pool();
		private List<SelectionEdit> free;
		
		public Pool() {
			free = new ArrayList<SelectionEdit>(11);
		}
		
		// 使用单例
		public static Pool getInstance() {
			// clear() nulls the singleton, so the next call builds a fresh, empty pool.
			if (instance == null) {
				instance = new Pool();
			}
			return instance;
		}
		
		public SelectionEdit acquire(WpEditView comp) {
			SelectionEdit edit = null;
			synchronized(this) {				
				int size = free.size();
				if (size > 0) {
					// Takes from the end of the list so removal shifts no elements.
					size--;
					edit = free.remove(size);
					edit.captureBefore(comp);
				}
			}
			// Falls back to a new instance when the pool is empty; either way the result has its
			// before-state captured.
			return edit == null ? new SelectionEdit().captureBefore(comp) : edit;
		}
		
		public void release(SelectionEdit edit) {
			synchronized (this) {
				// A second release of the same edit is ignored, so it is never listed twice and
				// cannot be handed out to two callers.
				if (!free.contains(edit)) {
					edit.highlightRanges = null;
					edit.savedFields = null;
					edit.undoHighlightMode = -1;
					edit.undoSelection = null;					
					edit.undoStartPos = 0;
					edit.undoEndPos = 0;
					edit.undoFtState = -2;
					edit.undoCaret = null;					
					edit.redoHighlightRanges = null;
					edit.redoFields = null;
					edit.redoHighlightMode = -1;
					edit.redoSelection = null;
					edit.redoEndPos = 0;
					edit.redoStartPos = 0;
					edit.redoFtState = -2;
					edit.redoCaret = null;					
					edit.comp = null;
					edit.doc = null;			
					edit.mediator = null;		
					edit.savedObjects = null;			
					edit.editing = false;				
					edit.selectionEnabled = true;
					// Child edits are killed last to first, then the vector is emptied so a reused
					// edit starts with no children.
					if (edit.edits != null) {
						final int size = edit.edits.size();
						for (int i = size - 1; i >= 0; i--) {
							((UndoableEdit) edit.edits.get(i)).die();
						}
						edit.edits.setSize(0);
					}
					edit.bookSheetFlag = null;
					edit.setPresentationName(null);
					free.add(edit);
				}
			}
		}
		
		public void clear() {
			synchronized (this) {
				free.clear();
				instance = null;
			}
		}
	}
	
	// 清空内存池
	public static void clearPool() {
		Pool.getInstance().clear();
	}
	
	// 将保存的状态设置给视图并刷新
	private void restoreState(WpEditView comp, long[] hRages, FloatRectangle[] hField, int higMode,
			  				  long start, long end, ShapeObject[] sel, boolean multiSelect,
			  				  WPCaret.CaretState caret, int ftState) {
		// Nothing is restored for a null view, and it is not an error.
		if (comp == null) {
			return;
		}
		int componentType = comp.getComponentType();
		// 是否是文本框类
		boolean textAreaType = EditOps.isTextAreaType(componentType) || componentType == 13;

		// 文本框类在非正文编辑区时不恢复
		if (textAreaType && (componentType == 1 || componentType == 2) && MUtilities.getEditArea(caret.dot) != 0) {
			return;
		}

		if (selectionEnabled && sel != null) {
			ObjectEditor op = comp.getMediator();
			if (!textAreaType) {
				op.deSelectAll();
			}
			
			// Everything currently selected, and its root group, is made unselectable first; then
			// only the saved objects are made selectable again, so the selection ends up as
			// exactly sel.
			ShapeObject[] objs = op.getSelectedObjects(2);
			
			for (int i = 0; objs != null && i < objs.length; ++i) {
				if (objs[i] == null) {
					continue;
				}
				objs[i].setSelectable(false);
				
				ShapeObject grroup = Alignment.getRootObject(objs[i]);
				if (grroup != null) {
					grroup.setSelectable(false);
				}
			}
			
			for (int i = 0; i < sel.length; ++i) {
				if (sel[i] != null) {
					sel[i].setSelectable(true);
					
				}
			}
		}

		WPCaret caret1 = (WPCaret)comp.getCaret();

		// 状态始终恢复
		comp.getFTState().setState(ftState);

		if (textAreaType) {
			caret1.setHandler(caret);
			PaintHandler highlighter = comp.getHighlighter();
			// Captured arrays are stored only when their first offset is non-zero, so null or a
			// leading zero means no highlight: flushPaint runs instead of replacing ranges.
			if (hRages != null && hRages[0] != 0) {
				highlighter.replaceSelectionRanges(hRages);
			} else {
				highlighter.flushPaint();
			}
			if (highlighter instanceof SelectionPainter) {
				((SelectionPainter)highlighter).updateSelectionRects(hField, higMode);
			}
			comp.setMultiSelectMode(multiSelect);
		} else if (EditOps.isHeaderType(componentType)) {		
			comp.refreshDocument();
			comp.getInputAttrManager().updateSelection();
			PaintHandler highlighter = comp.getHighlighter();
			if (hRages != null && hRages[0] != 0) {
				highlighter.replaceSelectionRanges(hRages);
			} else {
				highlighter.flushPaint();
			}
			if (hRages == null) {
				caret1.setDot(caret.dot);
				caret1.setEnabled(true);
			}
			caret1.setHandler(caret);
		} else {
			// The caret stays marked not dirty while the document is refreshed and objects are
			// laid out, and is set dirty again at the end.
			comp.getCaret().setDirty(false);
			if (sel != null) {
				comp.getMediator().synchronizeState(sel);
			}
			long pos = caret.dot;
			comp.refreshDocument();
			
			// Only a single saved object from the edit's own mediator gets its editing state
			// replayed; chart controllers keep their selection.
			if (selectionEnabled && savedObjects != null && savedObjects.length == 1 && mediator != null) {
				if (!(mediator instanceof ChartController)) {
					ShapeObject[] pObjs = mediator.getSelectedObjects();
					for (int i = 0; pObjs != null && i < pObjs.length; ++i) {
						// Deselects each selected object that differs from the saved one, or that
						// reports isTypeTwentyTwo.
						if (pObjs[i] != null && pObjs[i].isTypeTwentyTwo() || pObjs[i] != savedObjects[0]) {
							mediator.deSelectAll(false, pObjs[i]);
						}
					}
					savedObjects[0].setSelectable(true);
				}
				ShapeObject[] objs = null;
				// A grouped object is searched through its children, so the text box holding the
				// caret is found inside a group.
				if (savedObjects[0].isGrouped3()) {
					objs = savedObjects[0].getChildShapes();
				} else {
					objs = new ShapeObject[]{savedObjects[0]};
				}
				for (int k = 0; k < objs.length; ++k) {
					emo.draw.shape.ObjectEditor content = objs[k].getContent();
					if (content instanceof ShapeTextObject) {
						ShapeTextObject textObject = (ShapeTextObject) content;
						// Only the text object whose offset range contains the restored caret
						// position is started or stopped editing, to match the recorded editing
						// flag.
						if (textObject.getStartOffset() <= pos && textObject.getEndOffset() >= pos) {
							EditorView view = mediator.getView();
							if (view == null) {
								break;
							}
							if (editing && !objs[k].isEditing()) {
								view.beginEdit(objs[k]);
							} else if (!editing && objs[k].isEditing()) {
								view.stopEdit(objs[k]);
							}
							textObject.refreshAlignment();
							LayoutUpdater.layoutObjectMode(objs[k], view, 1);
							// Component type 12 is measured again by its UI and laid out at its
							// current left and top with that size.
							if (comp.getComponentType() == 12) {
								Dimension size = comp.getUI().getDimension(comp);
								comp.layout(comp.getLeft(), comp.getTop(), comp.getLeft() + size.width, comp.getTop() + size.height);
							}
						}
					}
				}
			}
			PaintHandler highlighter = comp.getHighlighter();
			if (hRages != null && hRages[0] != 0) {
				highlighter.replaceSelectionRanges(hRages);
			} else {
				highlighter.flushPaint();
			}
			caret1.setHandler(caret);
			// With no saved highlight, the caret is placed from the dot and the backward flag
			// alone.
			if (hRages == null) {
				caret1.setCaretFlag(caret.dot, caret.backward);
			}
			caret1.refreshCaret();
			comp.setMultiSelectMode(multiSelect);
			comp.getCaret().setDirty(true);
			comp.getInputAttrManager().updateSelection();
		}
	}
	
	// 获取一个编辑操作
	public static SelectionEdit obtain(WpEditView comp) {
		return Pool.getInstance().acquire(comp);
	}
	
	/**
	 * 复制另一个编辑操作的编辑后状态
	 * @param other 来源编辑操作
	 */
	private void copyFrom(SelectionEdit other) {		    
		this.redoHighlightRanges = other.redoHighlightRanges;
        this.redoFields = other.redoFields;
        this.redoHighlightMode = other.redoHighlightMode;
		    
		this.redoEndPos = other.redoEndPos;
		this.redoStartPos = other.redoStartPos;
		this.redoSelection = other.redoSelection;
		this.redoCaret = other.redoCaret;
		this.redoFtState = other.redoFtState;
		this.redoMultiSelect = other.redoMultiSelect;
	}
	
	/**
	 * 将编辑操作对象进行回收
	 * @param obj 选区编辑操作
	 */
	private void recycle(SelectionEdit obj) {
		Pool.getInstance().release(obj);
	}	
	
	/**
	 * 初始化一个选区状态对象
	 */
	SelectionEdit() {}

	/**
	 * Resets the inherited done, alive and in-progress flags so a pooled instance acts as a newly
	 * opened compound edit.
	 */
	SelectionEdit captureBefore(WpEditView comp) {
		this.hasBeenDone = true;
        this.alive = true;
        this.inProgress = true;		
		this.comp = comp;
		doc = comp.getDocument();
		EditorState caret = comp.getCaret();
		PaintHandler highlighter = comp.getHighlighter();

		long[] hRages = highlighter.getOffsets();
		if(hRages != null && hRages[0] != 0)
		{
			// The offsets are cloned so later highlight changes cannot alter the saved values.
			this.highlightRanges = (long[])hRages.clone();
		}

		undoHighlightMode = highlighter.selectionLevel();
		
		// 是否是文本框类
		int componentType = comp.getComponentType();
		boolean textAreaType = EditOps.isTextAreaType(componentType) || componentType == 13;
		boolean headerType = EditOps.isHeaderType(componentType);
		
		if (!headerType) {
			// Header components record no mediator, shape selection or editing flag; only
			// highlight, caret, FT state and multi-select mode are kept.
			mediator = MainApp.getActiveMediator();
			if (!textAreaType && mediator != null) {
				savedObjects = mediator.getSelectedObjectsAndComment(2);
				if (mediator != null && mediator.getView() != null) {
					editing = mediator.getView().isEditing();
				}
			}
			undoSelection = comp.getMediator().getSelectedObjects(2);
			if (undoSelection != null) {
				// 追加关联对象
				ShapeObject[] shape = GeometryUtil.getLinkedObjects(undoSelection);
				// Linked objects are added after the selection: two selected plus one linked gives
				// an array of three; if the same array comes back, nothing is added.
				if(shape != null && undoSelection != shape)
				{
					ShapeObject[] bs = new ShapeObject[undoSelection.length+shape.length];
					System.arraycopy(undoSelection, 0, bs, 0, undoSelection.length);
					System.arraycopy(shape, 0, bs, undoSelection.length, shape.length);
					undoSelection = bs;			
				}
			}
		}
		undoMultiSelect = comp.isMultiSelectMode();
		undoCaret = caret.getHolder();	
		undoFtState = comp.getFTState().getState();
		return this;
	}
	
	public void setSelectionEnabled(boolean b) {
		this.selectionEnabled = b;
	}
	
	/**
	 * Must follow captureBefore on the same instance; it overwrites only the redo fields.
	 */
	public void captureAfter(WpEditView comp) {		
		EditorState caret = comp.getCaret();
		PaintHandler highlighter = comp.getHighlighter();
	
		long[] hRages = highlighter.getOffsets();
		if(hRages != null && hRages[0] != 0)
		{
			this.redoHighlightRanges = (long[])hRages.clone();
		}
			
		redoHighlightMode = highlighter.selectionLevel();
				
		redoSelection = comp.getMediator().getSelectedObjects(2);
		if (redoSelection != null) {
			// 追加关联对象
			ShapeObject[] shape = GeometryUtil.getLinkedObjects(redoSelection);
			if(shape != null && redoSelection != shape)
			{
				ShapeObject[] bs = new ShapeObject[redoSelection.length+shape.length];
				System.arraycopy(redoSelection, 0, bs, 0, redoSelection.length);
				System.arraycopy(shape, 0, bs, redoSelection.length, shape.length);
				redoSelection = bs;			
			}
		}

		redoMultiSelect = comp.isMultiSelectMode();
		redoCaret = caret.getHolder();
		redoFtState = comp.getFTState().getState();
	}
	
	/**
	 * Returns this edit to the pool, which clears its fields and kills its child edits, so the
	 * edit must not be used afterwards.
	 */
	@Override
	public void die() {
		recycle(this);
	}
	
	@Override
	public boolean redo() {
		boolean flag = false;
		int componentType = comp.getComponentType();
		boolean textAreaType = EditOps.isTextAreaType(componentType) || componentType == 13;
		// Views other than text areas are attached before the child edits are replayed.
		if(!textAreaType){
			comp.attachView();
		}
		if(super.redo())
		{
			flag = true;
			// Every view showing the same document gets the state, so split or cached views stay
			// in step.
			WpEditView[] views = ViewCache.findViews(doc);
			if(views != null){
				for(int i = 0; i < views.length; i++){
					if(views[i] != null)
					{
						restoreState(views[i], redoHighlightRanges, redoFields, redoHighlightMode, redoStartPos, redoEndPos, redoSelection,
								redoMultiSelect, redoCaret, redoFtState);
					}
				}
			} else {
				restoreState(comp, redoHighlightRanges, redoFields, redoHighlightMode, redoStartPos, redoEndPos, redoSelection,
						redoMultiSelect, redoCaret, redoFtState);
			}
		}
		return flag;
	}
	
	@Override
	public boolean undo() {
		boolean flag = false;
		int componentType = comp.getComponentType();
		boolean textAreaType = EditOps.isTextAreaType(componentType) || componentType == 13;
		if(!textAreaType){
			comp.attachView();
		}
		if(super.undo())
		{
			flag = true;
			WpEditView[] views = ViewCache.findViews(doc);
			if(views != null)
			{
				for(int i = 0; i < views.length; i++){
					if(views[i] != null){
						restoreState(views[i], highlightRanges, savedFields, undoHighlightMode, undoStartPos, undoEndPos, undoSelection,
								undoMultiSelect, undoCaret, undoFtState);
					}
				}
			} else {
				restoreState(comp, highlightRanges, savedFields, undoHighlightMode, undoStartPos, undoEndPos, undoSelection,
						undoMultiSelect, undoCaret, undoFtState);
			}
		}
		return flag;
	}
	
	@Override
	public boolean uniteEdit(MergeableEdit anEdit) {
		boolean flag = false;
		// Only another SelectionEdit can be merged; this one keeps its before-state and takes the
		// other's after-state via copyFrom.
		if (this != anEdit && anEdit instanceof SelectionEdit) {
			boolean handle = false;
			SelectionEdit edit = (SelectionEdit) anEdit;
			Vector<UndoableEdit> edits = getEdits();
			Vector<UndoableEdit> edits2 = edit.getEdits();
			// With one child each, say E1 here and E2 there, E1 tries to absorb E2; if it refuses,
			// E2 is moved here.
			if (edits2.size() == 1) {
				Object lastEdit = edits.lastElement();
				if (lastEdit instanceof MergeableEdit) {
					Object otherEdit = edits2.lastElement();
					if (otherEdit instanceof MergeableEdit) {
						handle = ((MergeableEdit) lastEdit).uniteEdit((MergeableEdit) otherEdit);
					}
				}
			}
			if (!handle) {
				edits.addAll(edits2);
				// Emptying the other list before its die() stops the pool from killing the edits
				// just moved here.
				edits2.clear();
			}
			copyFrom(edit);
			edit.die();
			flag = true;
		}
		return flag;
	}
}
