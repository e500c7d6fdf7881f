/*
 * Records a text view's caret and selection before an edit (origin) and after it (target), and
 * puts them back around the child edits that the ShapeEdit base undoes and redoes. Instances come
 * from a static pool through obtain or capture, end reads the final caret, and die returns them to
 * the pool. uniteEdit folds a later CaretEdit into this one, so a single undo spans both.
 * Restoring branches on component type: types 8 and 11 set a focus view and restore one caret
 * directly, while other types reselect the recorded slide and go through restoreCarets, which
 * checks each range against the view's text element.
 */
package emo.pg.undo;

import java.util.ArrayList;
import java.util.Vector;

import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.view.PresentationView;
import emo.sheet.undo.UndoableEdit;
import emo.text.handler.EditorState;
import emo.text.handler.PaintHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.MergeableEdit;
import emo.wp.action.WPCaret;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPDocument;

/**
 * 记录并恢复光标位置的编辑
 * @see ShapeEdit
 * @see MergeableEdit
 */
public final class CaretEdit extends ShapeEdit implements MergeableEdit {
	/**
	 * Free list shared by all instances. obtain takes from its end, and die appends to it.
	 */
	private static ArrayList<CaretEdit> pool = new ArrayList<CaretEdit>();

	/** 另外一个目标开始 */
	private long otherStart;
	/** 另外一个目标结束 */
	private long otherEnd;
	/** 原来的开始偏移 */
	private long originStart;
	/** 原来的结束偏移 */
	private long originEnd;
	/** 编辑并保存目标开始 */
	private long caretStart;
	/** 编辑并保存目标结束 */
	private long caretEnd;
	/** 另外一个目标的偏移 */
	private long otherOffset;
	/** 可视化组件,所要改变的文字视图 */
	private WpEditView target, origin, otherTarget;
	/** 可视化组件的类型 注:WPcomponetType */
	private int originType, targetType;
	/** 另外一个目标是否拆分 */
	private boolean otherSide;
	/** 原始目标文本是否拆分 */
	private boolean originSide;
	/** 另外一个目标的高亮 */
	private long[] otherHighlights;
	/** 原始目标文本高亮 */
	private long[] originHighlights;
	/** 编辑后保存的光标偏移位置 */
	private long[] savedCaretPos;
	/** 原始光标偏移位置 */
	private long[] originCaretPos;
	/** 文字宿主起始位置 */
	private int caretStartPm = -1;
	/** 文字宿主终止位置  */
	private int caretEndPm = -1;

	/** 初始化时当前焦点视图是否为 1 */
	private boolean wasInFocus;

	/**
	 * 构造
	 * @param doc 文档
	 * @param source 可视化组件
	 * @param start 原始开始偏移
	 * @param end 原始结束偏移
	 * @param side 原始是否拆分
	 * @param highlights 高亮情况
	 * @param obj 对象
	 */
	private CaretEdit(PresentationModel doc, WpEditView source, long start, long end,
	        boolean side, long[] highlights, ShapeObject obj) {
		super(doc, obj);
		origin = source;
		target = source;
		originStart = start;
		originEnd = end;
		originSide = side;
		originHighlights = highlights;
		originType = source.getComponentType();
		targetType = originType;
		// Undo and redo for type 8 restore the caret only when this was true, meaning focus view 1
		// was current at capture.
		wasInFocus = doc.getViewPane().getCurrentFocusView() == 1;
		savedRow = doc.getCurrentIndex();
		// Selection array snapshot. Undo hands it back through setSelectionArray after
		// restoreCarets, so it replaces whatever selection the range restore left.
		originCaretPos = ((WPCaret) source.getCaret()).copySelection();
	}

	/**
	 * Reuses the most recently pooled instance when there is one, passing it through reinit.
	 * Otherwise it builds a new one; both paths take the same arguments.
	 */
	public static synchronized CaretEdit obtain(PresentationModel doc, WpEditView source,
	        long start, long end, boolean side, long[] highlights, ShapeObject obj) {
		CaretEdit edit;
		if (pool.size() > 0) {
			edit = pool.remove(pool.size() - 1);
			edit.reinit(doc, source, start, end, side, highlights, obj);
		} else {
			edit = new CaretEdit(doc, source, start, end, side, highlights, obj);
		}
		return edit;
	}

	/**
	 * Start is the caret offset, end is getLong and side is isEmpty. Highlights are copied into a
	 * new array only when the offsets exist and their first entry is nonzero; otherwise null is
	 * kept, which restoreCaret treats as no highlight.
	 */
	public static CaretEdit capture(WpEditView view) {
		PresentationModel doc = SlideLayoutUtils.getPresentationModel(view.getDocument());
		long start = view.getCaret().getOffset();
		long end = view.getCaret().getLong();
		boolean side = view.getCaret().isEmpty();
		long[] tem = view.getHighlighter().getOffsets();
		long[] viewHighlights = null;
		if (tem != null && tem[0] != 0) {
			viewHighlights = new long[tem.length];
			System.arraycopy(tem, 0, viewHighlights, 0, tem.length);
		}
		ShapeObject obj = ContentTypes.getCurrentShape(view.getDocument());
		return obtain(doc, view, start, end, side, viewHighlights, obj);
	}

	/**
	 * Highlights are flushed when highs is null or its first entry is 0, otherwise set as ranges.
	 * Backward is set before the dot, and the dot before the mark. When the view has a parent and
	 * a UI selection, the dot is set again: a selecting move when side is true, a plain move when
	 * false.
	 */
	private void restoreCaret(WpEditView v, long start, long end, boolean side, long[] highs) {
		PaintHandler highlighter = v.getHighlighter();
		if (highs == null || highs[0] == 0) {
			highlighter.flushPaint();
		} else {
			highlighter.setSelectionRanges(highs);
		}
		WPCaret caret = (WPCaret) v.getCaret();
		caret.setBackward(side); // the side recorded by isEmpty (WPCaret.backward)
		caret.setDot(start);
		caret.setMark(end, false);// 如果 dot 与 mark 不同，则会得到一个选定范围
		if (v.getParent() != null && v.getUI().getSelection() != null) {
			// WPCaret's moveDot is private: its two public forms, a selecting move for side.
			if (side) {
				caret.selectDotTo(start);
			} else {
				caret.setDot(start);
			}
		}
	}

	/**
	 * A range fits the element [ps, pe] when its smaller end is at least ps and its larger end is
	 * below pe for a collapsed caret, or at most pe for a selection. Example with ps 10 and pe 20:
	 * caret 20..20 is rejected, selection 15..20 is accepted.
	 */
	private void restoreCarets(WpEditView targetView, long targetStart, long targetEnd,
	        boolean targetSide, long[] targerHighlight, WpEditView otherView,
	        long otherStart, long otherEnd, boolean otherSide,
	        long[] otherHighlight) {
		// When both views are the same, at most one range is restored. Other's range is tried
		// first when it carries highlights, otherwise target's is tried first, and the first one
		// that fits is used.
		if (otherView == targetView) {
			if (targetView.getTextObject() != null) {
				ComposeElement elem = targetView.getTextObject()
						.getElement();
				long ps = elem.getStartOffset(targetView.getDocument());
				long pe = elem.getEndOffset(targetView.getDocument());
				// 有另外一个目标的高亮时优先恢复它，否则优先恢复目标
				if (otherHighlight != null) {
					if (ps <= Math.min(otherStart, otherEnd)
							&& (otherStart == otherEnd ? Math.max(otherStart,
									otherEnd) < pe
									: Math.max(otherStart, otherEnd) <= pe)) {
						restoreCaret(otherView, otherStart, otherEnd, otherSide,
								otherHighlight);
					} else if (ps <= Math.min(targetStart, targetEnd)
							&& (targetStart == targetEnd ? Math.max(targetStart,
									targetEnd) < pe
									: Math.max(targetStart, targetEnd) <= pe)) {
						restoreCaret(targetView, targetStart, targetEnd,
								targetSide, targerHighlight);
					}
				} else if (ps <= Math.min(targetStart, targetEnd)
						&& (targetStart == targetEnd ? Math.max(targetStart,
								targetEnd) < pe
								: Math.max(targetStart, targetEnd) <= pe)) {
					restoreCaret(targetView, targetStart, targetEnd,
							targetSide, targerHighlight);
				} else if (ps <= Math.min(otherStart, otherEnd)
						&& (otherStart == otherEnd ? Math.max(otherStart,
								otherEnd) < pe
								: Math.max(otherStart, otherEnd) <= pe)) {
					restoreCaret(otherView, otherStart, otherEnd, otherSide,
							otherHighlight);
				}
			}
		} else {
			// When the views differ, each range is checked against its own view's element. A view
			// without a text object is skipped here.
			if (targetView.getTextObject() != null) {
				ComposeElement elem = targetView.getTextObject()
						.getElement();
				long ps = elem.getStartOffset(targetView.getDocument());
				long pe = elem.getEndOffset(targetView.getDocument());
				if (ps <= Math.min(targetStart, targetEnd)
						&& (targetStart == targetEnd ? Math.max(targetStart,
								targetEnd) < pe
								: Math.max(targetStart, targetEnd) <= pe)) {
					restoreCaret(targetView, targetStart, targetEnd,
							targetSide, targerHighlight);
				}
			}
			// Other view without a text object is still restored, with no range check, when its
			// type is 11 or 8.
			if (otherView != null) {
				if (otherView.getTextObject() != null) {
					ComposeElement elem = otherView.getTextObject()
							.getElement();
					long ps = elem.getStartOffset(otherView.getDocument());
					long pe = elem.getEndOffset(otherView.getDocument());
					if (ps <= Math.min(otherStart, otherEnd)
							&& (otherStart == otherEnd ? Math.max(otherStart,
									otherEnd) < pe
									: Math.max(otherStart, otherEnd) <= pe)) {
						restoreCaret(otherView, otherStart, otherEnd,
								otherSide, otherHighlight);
					}
				} else if (otherView.getComponentType() == 11
						||otherView.getComponentType()==8) {
					restoreCaret(otherView, otherStart, otherEnd, otherSide,
							otherHighlight);
				}
			}
		}
	}// /restoreCarets()

	/**
	 * 检查当前的焦点视图
	 */
	private void refreshFocus() {
		PresentationView panel = owner.getViewPane();
		if (panel != null) {
			if (panel.getCurrentFocusView() <= 3) {
			}
		}
	}

	/**
	 * Mirrors the constructor for a pooled instance, and also resets the base flags alive,
	 * inProgress and hasBeenDone, plus owner and shape. The host positions go back to -1, so end
	 * will not use them.
	 */
	private void reinit(PresentationModel doc, WpEditView source, long start, long end,
					boolean side, long[] highlights, ShapeObject obj) {
		alive = true;
		inProgress = true;
		owner = doc;
		origin = source;
		target = source;
		originStart = start;
		originEnd = end;
		originSide = side;
		this.originHighlights = highlights;
		this.shape = obj;
		originType = source.getComponentType();
		targetType = originType;
		wasInFocus = doc.getViewPane().getCurrentFocusView() == 1;
		savedRow = doc.getCurrentIndex();

		originCaretPos = ((WPCaret) source.getCaret()).copySelection();

		caretStartPm = -1;
		caretEndPm = -1;
		hasBeenDone = true;
	}

	/**
	 * The final caret range, side, highlights and selection array are copied.
	 */
	public void copyFrom(CaretEdit another) {
		// The arrays are shared by reference. uniteEdit then calls die on another, which nulls
		// another's fields but leaves these references intact.
		caretStart = another.caretStart;
		caretEnd = another.caretEnd;
		savedCaretSide = another.savedCaretSide;
		savedHighlights = another.savedHighlights;
		savedCaretPos = another.savedCaretPos;
	}

	/**
	 * 回收编辑
	 */
	@Override
	public void die() {
		// Child edits die in reverse order before the list is emptied. Base state is then cleared,
		// and view references and snapshots are dropped before the instance goes back to the pool.
		if (edits != null) {
			for (int i = edits.size() - 1; i >= 0; i--) {
				((UndoableEdit) edits.get(i)).die();
			}
			edits.setSize(0);
		}

		super.clear();

		this.owner = null; // the presentation the edit was set up with (super.clear drops it too)
		setPresentationName(null);
		origin = null;
		target = null;
		otherTarget = null;
		originHighlights = null;
		savedHighlights = null;

		originCaretPos = null;
		savedCaretPos = null;

		caretStartPm = -1;
		caretEndPm = -1;
		// The contains check keeps a second die call from adding the same instance twice, which
		// would let obtain hand it out twice.
		if (!pool.contains(this)) {
			pool.add(this);
		}
	}

	/** The slide current when the caret was recorded; undo and redo select it again. */
	private int savedRow;
	/**
	 * Side flag from isEmpty at end, passed to restoreCaret on redo.
	 */
	private boolean savedCaretSide;
	/**
	 * Copy of the target's highlights, taken in end only for a non-empty range.
	 */
	private long[] savedHighlights;
	/**
	 * 结束编辑
	 */
	@Override
	public void end() {
		// super.end runs first; the final caret is then read from target, which uniteEdit may have
		// replaced.
		super.end();
		EditorState caret = target.getCaret();
		caretStart = caret.getOffset();
		caretEnd = caret.getLong();
		// When host positions are set and target is not origin, offsets come from origin's
		// document through getPosition instead of from the caret.
		if (caretStartPm != -1 && target != origin) {
			caretStart = ((WPDocument) origin.getDocument()).getPM2().getPosition(caretStartPm);
			caretEnd = ((WPDocument) origin.getDocument()).getPM2().getPosition(caretEndPm);
		}
		savedCaretSide = caret.isEmpty();
		if (caretStart != caretEnd) {
			long[] tem = target.getHighlighter().getOffsets();
			if (tem != null && tem[0] != 0) {
				savedHighlights = new long[tem.length];
				System.arraycopy(tem, 0, savedHighlights, 0, tem.length);
			}
		}

		// Final selection array, reapplied on redo after restoreCarets.
		savedCaretPos = ((WPCaret) caret).copySelection();
	}

	/**
	 * 重建
	 * @return true 重建成功
	 * false 重建失败
	 */
	@Override
	public boolean redo() {
		// Returns false and leaves the views untouched when base redo fails. Otherwise target's
		// document is refreshed before any caret work.
		boolean exist = false;
		if (!super.redo()) {
			exist = false;
		} else {
			exist = true;
			target.refreshDocument();
			if (targetType == 8){
				if (wasInFocus) {
					owner.getViewPane().setCurrentFocusView(1);
					restoreCaret(target, caretStart, caretEnd, savedCaretSide,
							savedHighlights);
					target.getCaret().clear();
					target.refreshView();
				}
			}else if(targetType == 11) {
				owner.getViewPane().setCurrentFocusView(3);
				restoreCaret(target, caretStart, caretEnd, savedCaretSide,
						savedHighlights);
			}else {

				// The recorded slide is reselected only when it differs from the current one,
				// before the caret is placed in it.
				if (savedRow != owner.getCurrentIndex()) {
					ContentTypes.selectSlide(owner,
							savedRow);
				}

				restoreCarets(target, caretStart, caretEnd, savedCaretSide,
						savedHighlights, otherTarget, otherStart, otherEnd,
						otherSide, otherHighlights);

				((WPCaret) target.getCaret())
						.setSelectionArray(savedCaretPos);
				// clear runs after the saved selection array is applied.
				target.getCaret().clear();
				if (targetType == 14) {
				}
				refreshFocus();
			}

			// Other target is refreshed on its own when it is a separate view. Its caret is
			// restored here only when originType is 8 or 11.
			if (otherTarget != null && otherTarget != target) {
				otherTarget.refreshDocument();
				if (originType == 8|| originType==11) {
					restoreCaret(otherTarget, otherStart, otherEnd, otherSide,
							otherHighlights);
				}
			}
		}

		return exist;
	}

	/**
	 * 撤消
	 * @return
	* true 撤消成功
	* false 撤消失败
	*/
	@Override
	public boolean undo() {
		// Same branching as redo, but uses origin's view, type and range, so undo returns to the
		// caret captured before the edit.
		boolean exist = false;
		if (!super.undo()) {
			exist = false;
		} else {
			exist = true;

			origin.refreshDocument();

			if (originType == 8) {
				if (wasInFocus) {
					owner.getViewPane().setCurrentFocusView(1);
					restoreCaret(origin, originStart, originEnd, originSide,
							originHighlights);
					origin.getCaret().clear();
					origin.refreshView();
				}
			}else if(originType == 11){
				owner.getViewPane().setCurrentFocusView(3);
				restoreCaret(origin, originStart, originEnd, originSide,
						originHighlights);

			}else {
					if (savedRow != owner.getCurrentIndex()) {
						ContentTypes.selectSlide(owner,
								savedRow);
					}

					// Other view gets the collapsed caret otherOffset..otherOffset, with side
					// false and no highlights.
					restoreCarets(origin, originStart, originEnd, originSide,
							originHighlights, otherTarget, otherOffset,
							otherOffset, false, null);

					((WPCaret) origin.getCaret())
							.setSelectionArray(originCaretPos);
					origin.getCaret().clear();

					if (originType == 14) {
					}
					refreshFocus();

			}

			if (otherTarget != null && otherTarget != origin) {
				otherTarget.refreshDocument();
				if (originType == 8 || originType==11) {
					restoreCaret(otherTarget, otherOffset, otherOffset, false,
							null);
				}
			}
		}
		return exist;
	}

	/**
	 * 合并编辑
	 * @return
	 *  true 合并成功
	 *  false 合并失败
	 */
	@Override
	public boolean uniteEdit(final MergeableEdit op) {
		// Refuses itself and any edit that is not a CaretEdit, returning false so the caller keeps
		// them separate.
		if (this == op || !(op instanceof CaretEdit)) {
			return false;
		}
		Vector edits = getEdits();
		CaretEdit u = (CaretEdit) op;
		final Vector uEdits = u.getEdits();
		// op's children go after this edit's own, preserving their order.
		edits.addAll(uEdits);
		CaretEdit you = u;

		// Takes op's final caret, target and target type, but keeps this edit's origin. Undo of
		// the merged edit returns to the first caret, and redo goes to the last.
		copyFrom(you);
		target = you.target;
		targetType = you.targetType;

		// op's list is emptied before op.die, so the children just moved here are not left in it.
		uEdits.clear();
		you.die();
		return true;
	}

}
