/*
 * Lays out, positions, looks up and draws RevisionView objects for tracked revisions.
 * layoutRevisionRange reads revision tags at a run and calls layoutRevisionItem.
 * layoutRevisionItem builds a RevisionView filled with paragraph layouts and adds it to
 * params.revisions. mergeRevisions gathers revision views onto a page, layoutRevisions sets their
 * start and end points, and drawRevisions paints those that meet the clip. A revision that cannot
 * be finished in one pass is carried to the next through the pendingRevision, pendingStart and
 * pendingEnd fields of RunAttributes. The detach and reattach methods move revision chains between
 * paragraph blocks around a relayout, and the find helpers search a layout unit's revision list by
 * offset.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Rectangle;

import emo.border.PooledBorder;
import app.text.warp.Alignment;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import app.text.layout.ParagraphView;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.font.DecoratedGraphics;
import emo.text.style2.AttrCache;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.action.ViewCache;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.TrackerFindUtility;
import emo.wp.model.TrackerUtility;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds no per-document state apart from the singleton reference; every method works only on its
 * arguments and on the objects reached through them.
 */
public class RevisionLayout {
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static RevisionLayout instance = null;

	/**
	 * Returns the pixel width of a revision box. With comment unit 1, the stored width is
	 * converted by UnitUtil.toPixels. With unit 0, the stored width is read as a percentage of the
	 * page width of the section that owns the position. Any other unit leaves the width at 0, so
	 * the floor of 80 is returned.
	 */
	private float computeCommentWidth(DocumentModel model, long position, TextRun layoutUnit) {
		float width = 0;
		// Negative offsets are clamped to 0 before they are used for the text box and section
		// lookups.
		position = Math.max(0, position);
		int revisionCommentUnit = ((WPDocument) model).getTracker().getRevisionCommentUnit();
		if (revisionCommentUnit == 1)
			width = UnitUtil.toPixels(((WPDocument) model).getTracker().getRevisionCommentWidth(), revisionCommentUnit);
		if (revisionCommentUnit == 0) {
			AttrStyleManager sm = model.getAttributeStyleManager();
			// Text inside a text box has no section of its own, so when a view is active the
			// shape's anchor offset is used to find the section.
			if (EditOps.getActiveView() != null) {
				ShapeObject so = WPShapeUtil.getTextBoxByOffset(model, position);
				if (so != null) {
					position = WPShapeUtil.getShapeOffset(model, so);
				}
			}
			TextAttributes attributes = model.getSection(position).getAttributes();
			byte multiPageType = (byte) sm.getMultiPageType((TextAttributes) model);
			short[] margins = sm.getSectionMargin(attributes);
			short[] paper = sm.getSectionPaper(attributes);
			int mlorf = sm.getMarginDirection(margins);
			float pagew = sm.getPaperWidth(paper) * UnitUtil.pixelScale;
			// Multi-page type 2 halves the page width only when the margin direction is 0, while
			// types 3 and 4 always halve it.
			switch (multiPageType) {
			case 2:
				if (mlorf == 0)
					pagew /= 2;
				break;
			case 3:
			case 4:
				pagew /= 2;
				break;
			default:
				break;
			}
			float margin = UnitUtil.pixelScale * sm.getLeftMargin(margins);
			float tmargin = UnitUtil.pixelScale * sm.getRightMargin(margins);
			int commentMargin = ((WPDocument) model).getTracker().getRevisionCommentMargin();
			float percent = ((WPDocument) model).getTracker().getRevisionCommentWidth() / 100f;
			// Worked example: pagew 800, left margin 100, stored width 30 gives percent 0.3, so
			// the width is (240 + 800 - 100) * 0.3 = 282. commentMargin 1 uses the right margin
			// instead of the left.
			if (commentMargin == 0) // 在左侧
			{
				width = (pagew * percent + pagew - margin) * percent;
			} else {
				width = (pagew * percent + pagew - tmargin) * percent;
			}
		}
		// Neither unit path returns less than 80 pixels, including when the computed percentage is
		// 0.
		return Math.max(width, 80);
	}

	/**
	 * synchronized, so two threads that call first at the same time still get one shared instance.
	 */
	public static synchronized RevisionLayout getInstance() {
		if (instance == null)
			instance = new RevisionLayout();
		return instance;
	}

	/**
	 * Sets the start and end points of one revision, relative to layoutUnit. The start point is at
	 * the revision's anchor in its line. The end point shares the start's y and has its x at the
	 * margin edge chosen by the tracker's comment margin setting.
	 */
	private void layoutRevisionComment(WpEditView ow, RevisionView rev, TextRun layoutUnit) {
		byte st = (byte) rev.getType();
		DocumentModel model = ow.getDocument();
		long offset = rev.getStartOffset2(model);
		// Revisions whose start lies in this edit area are measured against the text box's own
		// layout by layoutCommentInTextBox.
		if (MUtilities.getEditArea(offset) == 5764607523034234880L) {
			layoutCommentInTextBox(ow, rev, layoutUnit);
			return;
		}
		long offset2 = 0;
		// Types 1 and 2 cover a range, so their end offset is also read. Other types are treated
		// as a single point.
		if (st == 1 || st == 2)
			offset2 = rev.getEndOffset(model);
		else
			offset2 = offset;
		// after is true only when the revision spans a range and its end falls exactly on a node
		// start. It is passed to getBoundsAt as the bias flag for the start offset.
		boolean after = offset != offset2 ? TextLayout.getNodeStart(ow, offset2, true) == offset2 : false;

		int commentMargin = ((WPDocument) model).getTracker().getRevisionCommentMargin();

		TextRun lineRun = rev.getParent();
		if (lineRun != null && lineRun.getElement() != null) {
			short horAlignment = lineRun.getFormat();
			float height = lineRun.getHeight();
			FloatRectangle rc = lineRun.getBoundsAt(offset, after, ObjectFactory.getTextFactory());
			float oX = 0;
			float oY = 0;
			boolean hasDecoratedParent = false;
			// When the line is the first child of a type-2 DecoratedTextRun, y is pushed down by
			// one extra line height below.
			if (lineRun.getParent() instanceof DecoratedTextRun && lineRun.getParent().getType() == 2
					&& lineRun.getParent().getFirstChild() == lineRun) { // 首元素是修饰行元素
				hasDecoratedParent = true;
			}

			// Adds up the x and y of each ancestor above the line, stopping before layoutUnit or
			// before the first ancestor with layoutUnit's run type. This turns the line-relative
			// caret box into layoutUnit coordinates.
			while (lineRun != null && lineRun.getParent() != null) {
				lineRun = lineRun.getParent();
				if (lineRun == layoutUnit || lineRun.getRunType() == layoutUnit.getRunType())
					break;
				oX += lineRun.getX();
				oY += lineRun.getY();
			}

			int x1 = (int) (oX + rc.left);
			int x2 = 0;
			// Comment margin 1 ends the line at the inner right edge (width minus right margin).
			// Any other value ends it at the left margin.
			if (commentMargin == 1) {
				x2 = (int) (layoutUnit.getWidth() - ((LayoutUnit) layoutUnit).getMarginRight());
			} else
				x2 = (int) ((LayoutUnit) layoutUnit).getMarginLeft();
			// For alignments other than 2 and 3, y is the bottom of the line. Example: oY 100,
			// rc.top 20, height 15 and no decorated parent give 100 + 20 + 15 - 2 = 133.
			if (horAlignment != 2 && horAlignment != 3) {
				int y = (int) ((hasDecoratedParent ? height : 0) + (oY + rc.top + height)) - 2;
				rev.setStartX(x1);
				rev.setStartY(y);
				rev.setEndX(x2);
				// For type 17, the end point is raised by the height and top space of the run at
				// the revision end. Example: y 133, run height 15, top space 4 gives 133 - 15 - 4
				// + 10 = 124. If no run is found, y is used.
				if (st == 17) {
					TextRun run = TextLayout.findRunAt(ViewCache.findView(model), rev.getEndOffset(model), true);
					if (run != null) {
						// 去掉run元素y值中段前段后等属性值的影响
						rev.setEndY((int) (y - run.getHeight() - run.getTopSpace() + 10.0F));
					} else
						rev.setEndY(y);
				} else
					rev.setEndY(y);
			} else {
				int y = (int) ((hasDecoratedParent ? height : 0) + (oY + rc.top)) - 2;
				rev.setStartX(x1);
				rev.setStartY(y);
				rev.setEndX(x2);
				rev.setEndY(y);
			}
			// The rectangle came from ObjectFactory's pool, so it goes back before the early
			// return. The return skips the empty-cell branch.
			rc.recycle();
			return;
		}
		// Reached only when the revision has no usable parent line. If layoutUnit has no children,
		// it is treated as an empty cell and both points go on its top margin.
		if (layoutUnit.getFirstChild() == null) {
			LayoutUnit cell = (LayoutUnit) layoutUnit; // 空单元格
			int y = (int) cell.getMarginTop();
			int x2 = 0;
			if (commentMargin == 1) {
				x2 = (int) (cell.getWidth() - cell.getMarginRight());
			} else
				x2 = (int) (cell.getMarginLeft());
			// Alignments 2 and 3 start the line at the cell's inner right edge, and all other
			// alignments start it at the left margin.
			short alignment = cell.getAlignment();
			if (alignment != 2 && alignment != 3) {
				rev.setStartX((int) cell.getMarginLeft());
				rev.setStartY(y);
				rev.setEndX(x2);
				rev.setEndY(y);
			} else {
				int x1 = (int) (cell.getWidth() - cell.getMarginRight());
				rev.setStartX(x1);
				rev.setStartY(y);
				rev.setEndX(x2);
				rev.setEndY(y);
			}
		}
	}

	/**
	 * 调整选区范围, 必须考虑到痕迹, 选区不能跨过痕迹起止位置, 只允许包含痕迹 或者在痕迹范围内部选取
	 */
	static public long[] adjustSelectionRange(WpEditView e, long[] range, boolean isEndFix) {
		// Changes range in place and returns the same array. range[0] and range[1] are the two
		// ends, and range[2] is the value range[1] falls back to. The range is left as it is when
		// no revision is found at either end, or when the revision at either end spans exactly
		// range[0] to range[1].
		DocumentModel model = e.getDocument();
		LayoutUnit layoutUnit = TextLayout.getLayoutUnit(e, range[0]);
		EditorState ecs = e.getCaret();
		// The left end uses the caret's direction, while the right end always searches forward.
		// findRevisionAt returns null for a backward search, so leftPointRevision is null whenever
		// the caret is not moving forward.
		RevisionView leftPointRevision = RevisionLayout.getInstance().findRevisionAt(layoutUnit, range[0],
				ecs.isForward());
		RevisionView rightPointRevision = RevisionLayout.getInstance().findRevisionAt(layoutUnit, range[1], true);
		if ((leftPointRevision != null || rightPointRevision != null)
				&& (leftPointRevision == null || leftPointRevision.getStartOffset2(model) != range[0]
						|| leftPointRevision.getEndOffset(model) != range[1])) {
			// 选区正好是痕迹范围
			if (rightPointRevision != null && rightPointRevision.getEndOffset(model) == range[1]
					&& rightPointRevision.getStartOffset2(model) == range[0]) {

			} else {
				// When only one end is inside a revision, the moving end goes back to range[2].
				if (leftPointRevision == null && rightPointRevision != null) {
					range[1] = range[2];
				} else if (leftPointRevision != null && rightPointRevision == null) {
					range[1] = range[2];
				} else if (leftPointRevision != null) {
					// With a revision at the left end, range[1] is clamped into that revision.
					// Example: revision 10 to 20 and range {12, 25, 12} give range[1] = 20. Range
					// {10, 25, 10} starts at the revision start with range[0] equal to range[2],
					// so it is left unchanged. An end before 10 is moved to 10.
					long revEnd = leftPointRevision.getEndOffset(model);
					long revStart = leftPointRevision.getStartOffset2(model);
					if (range[1] > revEnd) {
						if (range[0] == revStart) {
							if (range[0] != range[2])
								range[1] = revEnd;
						} else {
							range[1] = revEnd;
						}
					} else if (range[1] < revStart) {
						range[1] = revStart;
					}

				}
			}

		}
		return range;
	}

	/**
	 * Does the same job as layoutRevisionComment for text inside a text box. Points are measured
	 * from the rectangle returned by layoutUnit's parent and are offset by layoutUnit's own x and
	 * y. Nothing is set when the start is outside that edit area, when the clamped end is
	 * negative, or when no line block is found.
	 */
	private void layoutCommentInTextBox(WpEditView ow, RevisionView rev, TextRun layoutUnit) {
		byte st = (byte) rev.getType();
		DocumentModel model = ow.getDocument();
		long offset = rev.getStartOffset2(model);
		long offset2 = offset;
		if (st == 1 || st == 2)
			offset2 = rev.getEndOffset(model);
		int commentMargin = ((WPDocument) model).getTracker().getRevisionCommentMargin();

		if (MUtilities.getEditArea(offset) == 5764607523034234880L) {
			long areaEnd = model.getAreaEndOffset(offset);
			// The end is clamped to the last offset of the area, so an end at the area boundary
			// still maps to a paragraph inside the box.
			if (offset2 >= areaEnd)
				offset2 = areaEnd - 1;
			if (offset2 < 0) {
				return;
			}
			TextRun lineRun = TextLayout.getParagraphAt(ow, offset2, false);
			lineRun = TextLayout.getLineBlock(lineRun);
			if (lineRun == null)
				return;
			ShapeObject so = WPShapeUtil.getTextBoxByOffset(offset);

			if (so != null) {
				long pos = WPShapeUtil.getShapeOffset(model, so);
				// When the shape is anchored in either of these two edit areas, the layout unit at
				// the revision offset replaces the one passed in.
				if (MUtilities.getEditArea(pos) == 1152921504606846976L
						|| MUtilities.getEditArea(pos) == 2305843009213693952L) {
					layoutUnit = TextLayout.getLayoutUnit(ow, offset);
				}
			}
			short horAlignment = lineRun.getFormat();
			FloatRectangle rc = ObjectFactory.getTextFactory();
			// The caret box of the offset in the text box's layout (layoutUnit's parent).
			rc = layoutUnit.getParent().getBoundsAt(offset, false, rc);

			// 找到位置
			int x1 = (int) (rc.getX() - layoutUnit.getX());
			int x2 = 0;
			if (commentMargin == 1) {
				x2 = (int) (layoutUnit.getWidth() - ((LayoutUnit) layoutUnit).getMarginRight());
			} else
				x2 = (int) ((LayoutUnit) layoutUnit).getMarginLeft();

			// The alignment cases here are the reverse of layoutRevisionComment. Alignments other
			// than 2 and 3 use the top of the caret box, and alignments 2 and 3 add the height of
			// the revision's parent.
			if (horAlignment != 2 && horAlignment != 3) {
				int y = (int) (rc.top - layoutUnit.getY()) - 2;
				rev.setStartX(x1);
				rev.setStartY(y);
				rev.setEndX(x2);
				rev.setEndY(y);
			} else {
				int y = (int) (rc.top - layoutUnit.getY() + rev.getParent().getHeight()) - 2;
				rev.setStartX(x1);
				rev.setStartY(y);
				rev.setEndX(x2);
				if (rev.getType() == 17) {
					TextRun run = rev.getParent();
					float h = run.getHeight();
					// Example for type 17: y 60, top space 4 and height 15 give y2 = 60 - (4 + 15
					// - 10) = 51.
					int y2 = y - (int) (run.getTopSpace() + h - 10.0F);
					rev.setEndY(y2);
				} else
					rev.setEndY(y);
			}
			rc.recycle();
		}
	}

	/**
	 * Returns -1 when showRevisions is off in the attribute cache or when no ancestor of the run
	 * has run type 49. Otherwise it returns the type of the nearest enclosing RevisionView.
	 */
	public byte getRevisionType(LayoutContext lc, StyledRun run) {
		byte type = -1;
		if (lc.attrCache.showRevisions) {
			TextRun inlineRev = run;
			while (inlineRev != null && inlineRev.getRunType() != 49) {
				inlineRev = inlineRev.getParent();
			}
			if (inlineRev != null)
				type = (byte) ((RevisionView) inlineRev).getType();
		}

		return type;
	}

	/**
	 * Returns the offset to start laying out from, never later than start. It moves back to the
	 * earliest revision start found by TrackerFindUtility, or else to the start of a type 1 or 2
	 * revision in layoutUnit that covers start. mark is flagged as changed when the move crosses a
	 * paragraph boundary, or when it jumps to such a revision's start.
	 */
	protected long adjustRevisionStart(WpEditView ow, long offset, long start, ChangeMarker mark, TextRun layoutUnit,
			DocumentModel model) {

		long refineStart = TrackerFindUtility.getInstanceTF().getMinimumRevisionStart(model, start);
		// If the finder returns -1, the min is -1 and the inner check leaves offset as passed.
		refineStart = Math.min(start, refineStart);
		if (start != refineStart) {
			if (refineStart != -1) {
				if (TextLayout.getParagraphAt(ow, start, false) != TextLayout.getParagraphAt(ow, refineStart, false))
					mark.setChanged(true);
				offset = refineStart;
			}
		} else if (layoutUnit != null) {
			EditorState ecs = ow.getCaret();
			List<RevisionView> initReviewList = ((LayoutUnit) layoutUnit).getRevisions();
			if (initReviewList != null && initReviewList.size() > 0) {
				// Only the first type 1 or 2 revision selected at start is used. If start is
				// already that revision's start, offset is left unchanged.
				for (Iterator<RevisionView> iterator = initReviewList.iterator(); iterator.hasNext();) {
					RevisionView rev = iterator.next();
					byte type = (byte) rev.getType();
					if (rev.isSelectedAt(start, ecs.isForward()) && (type == 1 || type == 2)) {
						long temp = rev.getStartOffset2(model);
						if (start != temp) {
							mark.setChanged(true);
							offset = temp;
						}
						break;
					}
				}
			}
		}
		return offset;
	}

	/**
	 * Returns the first type 1 or 2 revision in list order that is selected at the offset. The
	 * result is null when forward is false, when lineRun is null or when no view is active. The
	 * selection test uses the caret's backward flag, not the forward argument.
	 */
	public RevisionView findRevisionAt(LayoutUnit lineRun, long offset, boolean forward) {
		RevisionView rev = null;
		if (lineRun == null)
			return null;
		if (!forward)
			return null;
		WpEditView e = EditOps.getActiveView();
		if (e == null)
			return null;
		EditorState ecs = e.getCaret();
		boolean b = ecs.isBackward();
		List<RevisionView> initReviewList = lineRun.getRevisions();
		if (initReviewList != null && initReviewList.size() > 0) {
			for (Iterator<RevisionView> iterator = initReviewList.iterator(); iterator.hasNext();) {
				rev = iterator.next();
				byte type = (byte) rev.getType();
				if (type == 1 || type == 2) {
					if (rev.isSelectedAt(offset, b)) {
						return rev;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 找出起始偏移量与offset相同的修订痕迹
	 */
	public RevisionView findRevisionAtOffset(LayoutUnit lineRun, long offset, boolean forward, DocumentModel model) {
		RevisionView rev = null;
		if (lineRun == null)
			return null;
		if (forward)
			return null;
		List<RevisionView> initReviewList = lineRun.getRevisions();
		if (initReviewList != null && initReviewList.size() > 0) {
			for (Iterator<RevisionView> iterator = initReviewList.iterator(); iterator.hasNext();) {
				rev = iterator.next();
				byte type = (byte) rev.getType();
				if (type == 1 || type == 2) {
					if (rev.getStartOffset2(model) == offset)
						return rev;
				}
			}
		}

		return null;
	}

	/**
	 * Keeps only type 1 and 2 revisions, as getRevisionsAtFiltered does with isComment true.
	 */
	public List<RevisionView> getRevisionsAt(LayoutUnit lineRun, long offset, DocumentModel model) {
		return getRevisionsAtFiltered(lineRun, offset, model, true);
	}

	/**
	 * 获取指定位置的批注列表
	 * @param isComment 是否过滤批注(true 过滤)
	 */
	public List<RevisionView> getRevisionsAtFiltered(LayoutUnit lineRun, long offset, DocumentModel model,
			boolean isComment) {
		if (lineRun == null)
			return null;
		// Returns null only for a null lineRun. Otherwise it returns a list, which may be empty.
		return filterRevisionsAt(lineRun.getRevisions(), offset, model, isComment);
	}

	/**
	 * As getRevisionsAt, for the revision views a page holds (RevisionView reaches its page as a
	 * PageLayout, whose list is getRevisionViews).
	 */
	public List<RevisionView> getRevisionsAt(PageLayout page, long offset, DocumentModel model) {
		if (page == null)
			return null;
		return filterRevisionsAt(page.getRevisionViews(), offset, model, true);
	}

	/**
	 * Both ends are inclusive. For a revision from 10 to 20, offsets 10, 15 and 20 match and 21
	 * does not. With isComment false, revisions of every type that cover the offset are returned.
	 */
	private List<RevisionView> filterRevisionsAt(List<RevisionView> initReviewList, long offset,
			DocumentModel model, boolean isComment) {
		// A new list on each call, so callers can change it without touching the layout unit's
		// list.
		List<RevisionView> result = new Vector<RevisionView>();
		if (initReviewList != null && initReviewList.size() > 0) {
			for (Iterator<RevisionView> iterator = initReviewList.iterator(); iterator.hasNext();) {
				RevisionView rev = iterator.next();
				if (offset >= rev.getStartOffset2(model) && offset <= rev.getEndOffset(model)) {
					byte type = (byte) rev.getType();
					if (!isComment || type == 1 || type == 2) {
						result.add(rev);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds the revision list for a page and returns null if either input list is null. Kept
	 * revisions are added once each and get initLayoutUnit as their PageLayout parent view.
	 * Revisions from currentReviewList that reach the else branch have the layout tasks of their
	 * child paragraphs removed from ParaLayout.cache.
	 */
	public List<RevisionView> mergeRevisions(LayoutUnit initLayoutUnit, DocumentModel model,
			List<RevisionView> initReviewList, List<RevisionView> currentReviewList) {
		if (initReviewList == null || currentReviewList == null) {
			return null;
		}

		List<RevisionView> allReviewList = new Vector<RevisionView>();
		for (int i = 0, size = initReviewList.size(); i < size; i++) {
			RevisionView rev = initReviewList.get(i);
			TextRun run = rev.getParent();
			// A revision is kept only if its parent chain reaches a run of type 3 that itself has
			// a parent.
			while (run != null && run.getRunType() != 3) {
				run = run.getParent();
			}
			if (run != null && run.getParent() != null && !allReviewList.contains(rev)) {
				allReviewList.add(rev);
				rev.setParentView((PageLayout) initLayoutUnit);
			}
		}

		long initStart = TextLayout.getUnitStart(initLayoutUnit, model);
		long initEnd = TextLayout.getUnitEnd(initLayoutUnit, model);
		if (currentReviewList != null) {
			for (int i = 0, size = currentReviewList.size(); i < size; i++) {
				RevisionView rev = currentReviewList.get(i);
				TextRun run = rev.getParent();
				while (run != null && run.getRunType() != 3) {
					run = run.getParent();
				}

				if (run != null && run.getParent() != null && !allReviewList.contains(rev)) {
					TextRun parent = run.getParent();
					// Under a type 17 parent, the revision belongs to a shape. It is kept only if
					// the shape's anchor is outside edit area 0, or falls in this unit's half-open
					// range from initStart to initEnd.
					if (parent.getRunType() == 17) {
						ShapeObject so = ((FlowLayoutBlock) parent).getShape();
						if (so != null) {
							long offset = model.getPosition(so.getCountP());
							ShapeObject parentShape = Alignment.getRootObject(so);
							// A shape whose root shape maps to a negative position is skipped, and
							// the revision is neither added nor cleared.
							if (parentShape != null && model.getPosition(parentShape.getCountP()) < 0)
								continue;
							if (MUtilities.getEditArea(offset) != 0L || offset >= initStart && offset < initEnd) {
								allReviewList.add(rev);
								rev.setParentView((PageLayout) initLayoutUnit);
							}
						}

					} else {
						allReviewList.add(rev);
						rev.setParentView((PageLayout) initLayoutUnit);
					}

				} else {
					// For revisions that are not kept, the layout tasks of their paragraphs leave
					// the layout cache (as RevisionView.dispose releases them), which clears them.
					run = rev.getFirstChild();
					while (run != null) {
						ParaLayout line = (ParaLayout) run;
						if (line.getLayoutTask() != null) {
							ParaLayout.cache.remove(line.getLayoutTask());
						}

						run = run.getNext();
					}
				}
			}
		}

		return allReviewList;
	}

	// 为修订内容的排版重置属性缓存中的开关
	public void resetRevisionAttributes(byte type, AttrCache ac) {
		ac.applyFontName = false;
		ac.applyFontSize = false;
		ac.applyBold = false;
		ac.applyItalic = false;
		ac.applyUnderline = false;
		ac.applyColor = false;
		ac.applyStrike = false;
		ac.applyDoubleStrike = false;
		ac.applySuperscript = false;
		ac.applySubscript = false;
		ac.applyShadow = false;
		ac.applyOutline = false;
		ac.applyEmboss = false;
		ac.applyEngrave = false;
		ac.applySmallCaps = false;
		ac.applyAllCaps = false;
		ac.applyHidden = false;
		ac.applyHighlight = false;
		ac.applyCharSpacing = false;
		ac.applyCharScale = false;
		ac.showInsertMark = true;
		ac.showDeleteMark = true;
		ac.showFormatMark = true;
		ac.showMoveMark = true;
		ac.showChangeBar = true;
		ac.showInsertColor = true;
		ac.showDeleteColor = true;
		ac.showFormatColor = true;
		ac.applyBackground = false;
		ac.applyParaBorder = false;
		ac.applyRevisionText = true;
		if (type != 1 && type != 2) {
			ac.applyAlignment = false;
			ac.applyLeftIndent = false;
			ac.applyRightIndent = false;
			ac.applyFirstIndent = false;
			ac.applySpaceBefore = false;
			ac.applySpaceAfter = false;
			ac.applyLineSpacing = false;
			ac.applyTabs = false;
			ac.applyNumbering = false;
			ac.applyShading = false;
			ac.applyKeepNext = false;
			ac.applyKeepLines = false;
			ac.applyWidowControl = false;
			ac.applyPageBreakBefore = false;
			ac.applyOutlineLevel = false;
			ac.applyParaBorder = false;
		}
		ac.showRevisions = true;
	}

	public void drawRevisions(Canvas canvas, DecoratedGraphics g, float ox, float oy, float scale,
			List<RevisionView> revVector, DocumentModel model, boolean inTextbox) {
		// The clip is moved by the origin and divided by scale to reach document units. Example:
		// clip x 300, ox 50 and scale 2 give (300 - 100) / 2 = 100.
		Rectangle clipRect = g.getClipBounds();
		Rectangle curRect = new Rectangle(clipRect);
		curRect.x -= ox * scale;
		curRect.y -= oy * scale;
		boolean o = g.isClipEnabled();
		for (int i = 0; i < revVector.size(); i++) {
			RevisionView revision = revVector.get(i);
			float rx, ry, width, height;
			rx = curRect.x / scale;
			ry = curRect.y / scale;
			width = curRect.width / scale;
			height = curRect.height / scale;
			// Revisions whose bounds miss the clip are not drawn.
			if (!revision.containsRect(rx, ry, width, height))
				continue;
			long pos = revision.getStartOffset2(model);
			ShapeObject so = WPShapeUtil.getTextBoxByOffset(model, pos);
			if (so != null)
				pos = WPShapeUtil.getShapeOffset(model, so);
			// For anchors in either of these two edit areas, clipping is turned off inside a text
			// box and on otherwise. The setting stays on g for the rest of the loop and is put
			// back to its saved value only after the loop.
			if (MUtilities.getEditArea(pos) == 1152921504606846976L
					|| MUtilities.getEditArea(pos) == 2305843009213693952L) {
				g.setClipEnabled(inTextbox ? false : true);
				revision.draw(canvas, g, ox, oy, scale);
			} else {
				revision.draw(canvas, g, ox, oy, scale);
			}

		}
		g.setClipEnabled(o);
	}

	/**
	 * 实时更新批注图形内容
	 */
	public void attachRevisions(ShapeObject shape, LayoutParams params, LayoutUnit ownerLayout){
		if (shape != null && shape.getEditor() instanceof ShapeTextObject){
			ShapeTextObject so  = (ShapeTextObject)shape.getEditor();
			FlowLayoutBlock fb = so.getEditState();
			 if (fb != null) {
				 	List<RevisionView> revisions = fb.getRevisions();
				 	if (revisions != null) {
				 		List<RevisionView> reviewList = ownerLayout.getRevisions();
				 		for (int i = 0; i < revisions.size(); i++) {
							RevisionView rev = revisions.get(i);
							if (reviewList == null || !reviewList.contains(rev)) {
								if (params.revisions == null) {
									params.revisions = new ArrayList<RevisionView>();
								}
								params.revisions.add(rev);
							}
						}
					}
				}
		}
	}
	
	/**
	 * Walks table rows, then cells, then the runs in each cell, recursing into nested tables of
	 * run type 4. For each soft-table line, it goes down to the first run of type 1 and then
	 * visits its siblings. Every revision chained on a visited block is recycled, and the chain
	 * head is cleared.
	 */
	public void clearRevisionLists(ParagraphView block) {
		TextRun row = block.getFirstChild();
		while (row != null) {
			TextRun cell = row.getFirstChild();
			while (cell != null) {
				TextRun paraRun = cell.getFirstChild();
				while (paraRun != null) {
					if (paraRun.getRunType() == 4)// 表格中有表格
						clearRevisionLists((ParagraphView) paraRun);
					else if (((ParaLayout) paraRun).isSoftTable()) {
						// 如果是软表格
						TextRun lineRun = paraRun.getFirstChild();
						while (lineRun != null) {
							TextRun para = lineRun;
							while (para != null && para.getRunType() != 1)
								para = para.getFirstChild();
							while (para != null) {
								if (para != null && ((ParagraphBlock) para).hasTabs()) {
									RevisionView rev = ((ParagraphBlock) para).getTabs();
									while (rev != null) {
										// The next link is read before recycle, so the walk does
										// not depend on the recycled node's links.
										RevisionView rev2 = (RevisionView) rev.getNext();
										rev.recycle();
										rev = rev2;
									}
									((ParagraphBlock) para).setContainer((RevisionView) null);
								}
								para = para.getNext();
							}
							lineRun = lineRun.getNext();
						}
					}
					paraRun = paraRun.getNext();
				}
				cell = cell.getNext();
			}
			row = row.getNext();
		}
	}

	/**
	 * Positions every revision in layoutUnit's list through layoutRevisionComment. It returns
	 * early when the list is empty or when the document's revision view mode is 1 or 3.
	 */
	public void layoutRevisions(WpEditView ow, LayoutUnit layoutUnit) {
		List<RevisionView> revVector = layoutUnit.getRevisions();
		if (revVector == null || revVector.size() <= 0) {
			return;
		}
		// 显示类型
		DocumentModel model = ow.getDocument();
		int st = ((model)).getAttributeStyleManager().getRevisionViewMode((TextAttributes) model);
		if (st == 1 || st == 3) {
			return;
		}
		// st is reused here, now holding the revision count.
		st = revVector.size();
		if (revVector == null || st <= 0) {
			return;
		}
		for (int i = 0; i < st; i++) {
			RevisionView rev = revVector.get(i);
			layoutRevisionComment(ow, rev, layoutUnit);
		}
	}

	/**
	 * 对一个范围内的痕迹进行排版
	 */
	public void layoutRevisionRange(DocumentModel model, LayoutContext lc, LayoutParams params, RunAttributes ra,
			DocElement parag, DocElement run, ParagraphBlock ownerlayout, long start, long end, int breaker,
			int width) {
		// revisionPass is false for the whole call and true on either return path, but it stays
		// false when bit 29 is set. Bit 29 is the bit layoutRevisionItem sets on the breaker it
		// passes to LineLayout.layoutLine, and nothing is laid out here while it is set.
		lc.revisionPass = false;
		if (!LineLayout.isBitSet(breaker, 29)) {
			Object[] revTag = null;
			AttrStyleManager attrMgr = model.getAttributeStyleManager();
			// Resumes a revision that a previous pass left pending, but only when the current run
			// is in the same edit area as the pending start. Once it finishes, the pending state
			// is cleared and the normal path below is skipped.
			if (ra.pendingRevision && MUtilities.getEditArea(start) == MUtilities.getEditArea(ra.pendingStart)) {
				// 前一区域没有布局完痕迹，现在接上
				model.getLeaf(start).getAttributes();
				boolean b = true;
				long startOffset = ra.pendingStart;
				while (b) {
					revTag = TrackerFindUtility.getInstanceTF().getAllRevisionsForView(model, startOffset, true);
					if (revTag != null && revTag.length > 0) {
						b = false;
						// revTag holds groups of five: start, end, type, an unused slot and a
						// Boolean that must be true. Flagged type 1 or 2 entries move startOffset
						// to their end and run the query again, so chained revisions are laid out
						// in turn. A zero-length one stops the group scan before it is laid out.
						// Type 17 entries are not laid out on this path.
						for (int i = 0; i < revTag.length; i += 5) {
							if (((Boolean) revTag[i + 4])) {
								DocElement run2 = model.getLeaf((Long) revTag[i]);
								DocElement para2 = model.getParagraph((Long) revTag[i]);
								byte type = (Byte) revTag[i + 2];
								if (type == 1 || type == 2) {
									if (revTag[i].equals(revTag[i + 1]))
										break;
									startOffset = (Long) revTag[i + 1];
									b = true;
								}
								if (type == 12) {
									run2 = model.getLeaf((Long) revTag[i]);
								}
								if (type != 17) {
									layoutRevisionItem(model, lc, params, ra, para2, run2, ownerlayout,
											(Long) revTag[i], (Long) revTag[i + 1], breaker, i, revTag);
									if (model.isSupportTrackChange() && !ownerlayout.hasRevisionMark()) {
										ownerlayout.setRevisionMark(true);
									}
								}
							}
						}
					} else {
						// With no tags at this offset and the leaf's comment hidden, the search
						// moves to the leaf's end and tries again.
						if (attrMgr.isCommentHidden(model.getLeaf(startOffset).getAttributes())) {
							startOffset = model.getLeafEndOffset(startOffset);
							b = true;
							continue;
						}
						b = false;
					}

				}
				// 结束，将标记设为false
				ra.pendingRevision = false;
				ra.pendingStart = -1;
				lc.revisionPass = true;
				return;
			}
			// The finder is queried only when the run carries a revision, or when start is the
			// paragraph start and the paragraph carries one.
			if (attrMgr.getRevision(run) != null
					|| start == parag.getStartOffset(model) && attrMgr.getRevision(parag) != null) {
				revTag = TrackerFindUtility.getInstanceTF().getAllRevisionsForView(model, start, false);
			}
			if (revTag != null && revTag.length != 0) {
				for (int i = 0; i < revTag.length; i += 5) {
					if (((Boolean) revTag[i + 4])) {
						byte type = (Byte) revTag[i + 2];
						DocElement run2;
						if (type == 1 || type == 2) {
							run2 = model.getLeaf((Long) revTag[i]);
						} else if (type == 12) {
							run2 = model.getLeaf((Long) revTag[i]);
						} else {
							// For type 17 the paragraph end may be skipped. revisionPass is true
							// only while isHiddenInView runs (a hidden paragraph skips its end mark).
							if (type == 17) {
								// parag is replaced for type 17, and the new value is kept for
								// later groups in the same call.
								parag = model.getParagraph((Long) revTag[i]);
								lc.revisionPass = true;
								if (TextLayout.isHiddenInView(model, attrMgr, lc, params, parag)) {
									// 修订段尾处理
									lc.revisionPass = false;
									continue;
								}
								lc.revisionPass = false;
							}
							run2 = run;
						}

						layoutRevisionItem(model, lc, params, ra, parag, run2, ownerlayout, (Long) revTag[i],
								(Long) revTag[i + 1], breaker, i, revTag);
						if (model.isSupportTrackChange() && !ownerlayout.hasRevisionMark()) {
							ownerlayout.setRevisionMark(true);
						}
						// Later groups see the run used for this revision.
						run = run2;
					}
				}
			}
			lc.revisionPass = true;
		}
	}

	/**
	 * 布局一条修订痕迹
	 */
	public void layoutRevisionItem(DocumentModel model, LayoutContext lc, LayoutParams params, RunAttributes ra,
			DocElement parag, DocElement run, ParagraphBlock ownerlayout, long start, long end, int breaker,
			int width, Object[] revTag) {
		byte type = (Byte) revTag[width + 2];
		LayoutUnit layoutUnit = null;
		// In this edit area, shape type 23 is skipped. If the shape's own layout unit already has
		// a type 1 or 2 revision at the shape's anchor, no second one is built.
		if (MUtilities.getEditArea(start) == 5764607523034234880L) {
			ShapeObject so = WPShapeUtil.getTextBoxByOffset(model, start);
			if (so != null) {
				if (so.getShapeType() == 23)
					return;
				long shapeOffset = WPShapeUtil.getShapeOffset(model, so);
				layoutUnit = TextLayout.getLayoutUnit(((ShapeTextObject) so.getEditor()).getEditView(),
						WPShapeUtil.getShapeOffset(model, so));
				if (layoutUnit != null) {
					List<RevisionView> list = RevisionLayout.getInstance().getRevisionsAt(layoutUnit, shapeOffset,
							model);
					if (list != null && list.size() > 0)
						return;
				}
			}

		} else {
			layoutUnit = TextLayout.getOwnerUnit(ownerlayout);
		}

		// Without a layout unit, the pending state is cleared so that layoutRevisionRange does not
		// try to resume this revision.
		if (layoutUnit == null) {
			ra.pendingRevision = false;
			ra.pendingStart = -1;
			ra.pendingEnd = -1;
			return;
		}
		// height is the inner padding above and below the text: 6 for types 1 and 2, and 1
		// otherwise.
		float height = 1;
		if (type == 1 || type == 2) {
			height = 6;
		}
		RevisionView revision = null;

		float contentWidth = 0;
		if (type == 1 || type == 2) {
			revision = (RevisionView) ObjectFactory.createElement(null, (short) 19, model);
			revision.bindRevision(model, revTag, width);
			// Text width is the box width less 6 on each side. Example: 282 - 12 = 270.
			contentWidth = computeCommentWidth(model, start, layoutUnit) - 2 * 6.0F;
		} else {
			DocumentModel formatDoc = null;
			if (type == 17) {
				formatDoc = TrackerUtility.getFormatRevisionDoc(parag, null, model);
			} else {
				formatDoc = TrackerUtility.getFormatRevisionDoc(run, parag, model);
			}
			if (formatDoc == null)
				return;
			// The end becomes the last offset of the format document's area, and layout switches
			// to that document from the area's first offset.
			end = formatDoc.getLength(5764607523034234880L) + 5764607523034234880L - 1;
			revision = (RevisionView) ObjectFactory.createElement(null, (short) 19, formatDoc);
			revision.bind(model, formatDoc, revTag, width);
			contentWidth = computeCommentWidth(model, start, layoutUnit) - 2 * 6.0F;
			// 之后在格式修订文档中布局
			start = 5764607523034234880L;
			model = formatDoc;
		}
		ownerlayout.addFloat(revision);
		// Bit 29 marks the nested layout calls, and layoutRevisionRange does nothing while it is
		// set.
		breaker = LineLayout.setBit(breaker, 29, true);
		// Remaining height for the loop. A unit with height 0 is treated as unlimited.
		float y = layoutUnit.getHeight() == 0 ? Float.MAX_VALUE : layoutUnit.getHeight();

		AttrStyleManager asm = model.getAttributeStyleManager();
		RunAttributes cra = new RunAttributes();
		AttrCache ac = lc.attrCache;
		// The caller's attribute cache is saved and replaced by a revision-specific one. It is put
		// back at the end, inside the block that registers the revision.
		lc.attrCache = new AttrCache();
		resetRevisionAttributes(type, lc.attrCache);
		LayoutParams lp = new LayoutParams();
		lp.heightLimit = 0;
		PooledBorder borders = null;
		float joinSpace = 0;
		boolean joined = false;
		DocElement textBase = GUtilities.getCommonRange(model, start, end - start);
		long lastOffset = end - 1;
		AuxSheet sec;
		int paraRow, paraRowEnd;
		if (textBase != null) {
			sec = textBase.getSheet(model);
			paraRow = (int) textBase.getChildIndex(model, start);
			paraRowEnd = (int) textBase.getChildIndex(model, lastOffset);
		} else {
			sec = model.getSection(start).getSheet(model);
			paraRow = MUtilities.getParagraphRow(model, start);
			paraRowEnd = MUtilities.getParagraphRow(model, lastOffset);
		}
		PooledBorder prevBorders = null;
		boolean first = true;
		float heightacc = 0;
		float top = height;
		long paraEnd = end;
		ParaLayout prevPara = null;
		// Lays out one paragraph row at a time while space remains. Bit 30 of the breaker is set
		// only while first is true.
		while (paraRow <= paraRowEnd && y > 0) {
			breaker = LineLayout.setBit(breaker, 30, first);
			DocElement data = (DocElement) DocDoorsKit.getData(sec, paraRow, 0);
			if (data == null)
				break;
			int special = asm.getParaSpecialType(data.getAttributes());
			ParaLayout para;
			// A leading paragraph of these special kinds is replaced by the paragraph at
			// getLength(0L) - 1. Its start index is set to that paragraph's last character, and
			// paraEnd becomes its end.
			if (first && (GUtilities.isFT(model, data) || special == -48 || special == 1)) {
				DocElement paragraph = model.getParagraph(model.getLength(0L) - 1L);
				para = (ParaLayout) ObjectFactory.createFlaggedParagraph(asm, paragraph, model, false);
				para.setStartIndex((int) (paragraph.getEndOffset(model) - 1L - paragraph.getStartOffset(model)));
				first = false;
				para.setSpecial(true);
				paraEnd = paragraph.getEndOffset(model);
			} else {
				para = (ParaLayout) ObjectFactory.createFlaggedParagraph(asm, data, model, false);
			}
			if (first) {
				// The first paragraph starts mid-paragraph at the revision start. Example: start
				// 105 in a paragraph starting at 100 gives index 5.
				para.setStartIndex((int) (start - data.getStartOffset(model)));
				first = false;
			}
			para.setFormat((short) 2);
			revision.appendChild(para);
			try {
				asm.fillParaAttrForView(lc.attrCache, data, cra);
				if (type == 1 || type == 2) {
					// Types 1 and 2 use line spacing type 5 with a value of 1.2.
					cra.lineSpacingType = 5;
					cra.lineSpacing = 1.2F;
				}
				cra.continued = false;
				// The paragraph border as PageLayouter lays it (LineLayout.layoutLine: the border
				// after the previous paragraph's, a joined pair locked), read as PageLayouter reads it.
				borders = LineLayout.layoutLine(prevPara, para, lp, cra, (short) 2, true);
				if (borders != null) {
					cra.leftIndent = borders.insetLeft + borders.getLeftExtent();
					cra.rightIndent = borders.insetRight + borders.getRightExtent();
					cra.spaceBefore = borders.insetTop + borders.getTopExtent();
					cra.spaceAfter = borders.insetBottom + borders.getBottomExtent();
				}
				// 与上一段的边框相连时去掉重复的间距
				if (prevBorders != null && borders != null && prevBorders.locked) {
					float prevBottom = prevBorders.insetBottom + prevBorders.getBottomExtent();
					top -= prevBottom;
					y += prevBottom;
					joinSpace = 0;
					if (borders.centreSide == 0) {
						top += borders.insetTop;
						y -= borders.insetTop;
						joinSpace = borders.insetTop;
					}
					joined = true;
				} else {
					joinSpace = 0;
					joined = false;
				}
				// The paragraph is not laid out when its page count is 4 and the type is 1.
				if (para.getPageCount() != 4 || type != 1) {
					LineLayout.layoutLine(model, lc, lp, cra, para, new Vector(), new Vector(), 6.0F, top,
							contentWidth, y, paraEnd, true, breaker);
				}
			} catch (Exception e) {
				// An exception is printed and the loop continues with the next row.
				e.printStackTrace();
			}
			para.setDirty(false);
			// The joined previous border loses its bottom side and keeps only joinSpace as its
			// bottom inset.
			if (joined) {
				prevBorders.setNoBottom(true);
				prevBorders.insetBottom = joinSpace;
			}
			// top advances to the next paragraph's position, heightacc collects the content
			// height, and y shrinks by the same amount.
			float paraHeight = para.getExtent((byte) 1);
			top += paraHeight;
			heightacc += paraHeight;
			y -= paraHeight;
			// A split paragraph keeps paraRow unchanged after the increment below, so the same row
			// is laid out again, now up to end. Split: the pass stopped before the paragraph's end
			// (layout state 1, the rest pending, as LineLayout's passes leave it).
			if (para.getLayoutState() == 1) {
				paraRow--;
				paraEnd = end;
			}
			if (para.getBlock() != null) {
				para.getBlock().complete();
			}
			paraRow++;
			prevBorders = borders;
			prevPara = para;
		}
		// Final size: width is contentWidth plus 6 on each side, and height is the content plus
		// padding on both sides, less 3 for types 1 and 2 and less 1 otherwise. Example for type 1
		// with heightacc 50: 12 + 50 - 3 = 59.
		if (heightacc != 1.0F) {
			if (params.revisions == null) {
				params.revisions = new ArrayList<RevisionView>();
			}
			params.revisions.add(revision);
			lc.attrCache = ac;
			revision.setSize(contentWidth, heightacc);
			if (type != 1 && type != 2) {
				revision.setSize(2.0F * 6.0F + contentWidth, 2.0F * height + heightacc - 1.0F);
			} else {
				revision.setSize(2.0F * 6.0F + contentWidth, 2.0F * height + heightacc - 3.0F);
			}
			cra.clearRefs();
			lp.release();
		}
	}

	/**
	 * Runs only for paragraphs with page count 3. It unlinks each revision in the first type-1
	 * block's chain that starts before the paragraph element's start, and appends it to
	 * reviewList. Revisions starting at or after that offset stay in the chain.
	 */
	public void detachRevisions(DocumentModel model, ParaLayout para, List<RevisionView> reviewList) {
		if (para.getPageCount() == 3) {
			TextRun lastTerminator = para.getFirstChild();
			while (lastTerminator != null && lastTerminator.getRunType() != 1)
				lastTerminator = lastTerminator.getFirstChild();
			if (lastTerminator != null && ((ParagraphBlock) lastTerminator).hasTabs()) {
				long iOffset = para.getElementStartOffset(model);
				TextRun firstReviewH = ((ParagraphBlock) lastTerminator).getTabs();
				while (firstReviewH != null) {
					if (firstReviewH.getStartOffset(model) >= iOffset) {
						firstReviewH = firstReviewH.getNext();
					} else {
						TextRun next = null;
						// The removed node is cut out of the doubly linked chain. When it was the
						// head, the block's container becomes its successor.
						firstReviewH.setParent((TextRun) null);// 不再管其分块归属
						TextRun prev = firstReviewH.getPrevious();
						if (prev != null)
							prev.setNext(firstReviewH.getNext());
						else
							((ParagraphBlock) lastTerminator).setContainer((RevisionView) firstReviewH.getNext());
						next = firstReviewH.getNext();
						if (next != null)
							next.setPrevious(firstReviewH.getPrevious());
						firstReviewH.setPrevious(null);
						firstReviewH.setNext((TextRun) null);
						reviewList.add((RevisionView) firstReviewH);
						firstReviewH = next;
					}
				}
			}
		}
	}

	// 释放表格或软表格中段落上挂着的痕迹
	public void clearRevisionTree(TextRun run) {
		if (run.getRunType() == 4) {
			clearRevisionLists((ParagraphView) run);
		} else if (run.getRunType() == 3 && ((ParaLayout) run).isSoftTable()) {
			TextRun lineRun = run.getFirstChild();
			while (lineRun != null) {
				TextRun paraRun = lineRun;
				while (paraRun != null && paraRun.getRunType() != 1)
					paraRun = paraRun.getFirstChild();
				while (paraRun != null) {
					if (paraRun != null && ((ParagraphBlock) paraRun).hasTabs()) {
						RevisionView rev = ((ParagraphBlock) paraRun).getTabs();
						while (rev != null) {
							RevisionView rev2 = (RevisionView) rev.getNext();
							rev.recycle();
							rev = rev2;
						}
						((ParagraphBlock) paraRun).setContainer((RevisionView) null);
					}
					paraRun = paraRun.getNext();
				}
				lineRun = lineRun.getNext();
			}
		}
	}

	/**
	 * 将修订从布局中分离出来
	 */
	public void detachRevisionsFromView(TextRun layoutUnit, LayoutParams params, RunAttributes ra,
			DocumentModel model, Vector removedObjects) {
		if (params.revisions == null || params.revisions.size() <= 0 || !(layoutUnit.getRunType() == 1))
			return;
		RevisionView rev = ((ParagraphBlock) layoutUnit).getTabs();
		while (rev != null) {
			params.revisions.remove(rev);
			// A revision that starts before this unit is recorded as pending, so the next
			// layoutRevisionRange resumes it from pendingStart. If several qualify, the last one
			// in the chain is the one recorded.
			if (rev.getStartOffset2(model) < layoutUnit.getStartOffset(model)) {
				ra.pendingRevision = true;
				ra.pendingStart = rev.getStartOffset2(model);
				ra.pendingEnd = rev.getEndOffset(model);
			}
			rev = (RevisionView) rev.getNext();
		}
		TextRun shapeLayout = layoutUnit.getFirstChild();
		while (shapeLayout != null && shapeLayout.getRunType() != 21)
			shapeLayout = shapeLayout.getNext();
		if (shapeLayout != null) {
			// 文本框版式
			((AutoShapeRun) shapeLayout).setTextList(params.revisions);
		}
		if (removedObjects != null && removedObjects.size() > 0) {
			// Walked from the end of the list.
			for (int i = removedObjects.size() - 1; i >= 0; i--) {
				Object removed = removedObjects.get(i);
				if (removed instanceof ShapeView) {
					long lastOffset = ((ShapeView) removed).getLastOffset(model);
					if (layoutUnit.containsOffset(lastOffset, false)) {
						// 属于本段
						ObjectEditor oe = ((ShapeObject) ((ShapeView) removed).getTag()).getEditor();
						if (oe instanceof ShapeTextObject) {
							ShapeTextObject s = (ShapeTextObject) oe;
							if (s != null) {
								FlowLayoutBlock flb = s.getEditState();
								if (flb != null) {
									flb.setRevisions(params.revisions);
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Reverse of detachRevisions for a paragraph with page count 3. Each saved revision is added
	 * as a float to the first type-1 block and to params.revisions. Nothing happens if there is no
	 * such block or the list is empty.
	 */
	public void reattachRevisions(ParaLayout byteRun, LayoutParams params, List<RevisionView> reviewList) {
		if (byteRun.getPageCount() == 3) {
			TextRun paraRun = byteRun.getFirstChild();
			int sizetable = reviewList.size();
			while (paraRun != null && paraRun.getRunType() != 1)
				paraRun = paraRun.getFirstChild();
			if (paraRun != null && sizetable != 0) {
				for (int i = 0; i < sizetable; i++) {
					RevisionView rev = reviewList.get(i);
					((ParagraphBlock) paraRun).addFloat(rev);
					if (params.revisions == null) {
						params.revisions = new ArrayList<RevisionView>();
					}
					params.revisions.add(rev);
				}
			}
		}
	}

	/**
	 * Like findRevisionAtOffset, but it matches a type 1 or 2 revision whose end offset equals
	 * offset. It returns null when forward is true or layoutUnit is null.
	 */
	public RevisionView findRevisionEndingAt(LayoutUnit layoutUnit, long offset, boolean forward, DocumentModel model) {
		RevisionView rev = null;
		if (layoutUnit == null)
			return null;
		if (forward)
			return null;
		List<RevisionView> initReviewList = layoutUnit.getRevisions();
		if (initReviewList != null && initReviewList.size() > 0) {
			for (Iterator<RevisionView> iterator = initReviewList.iterator(); iterator.hasNext();) {
				rev = iterator.next();
				byte type = (byte) rev.getType();
				if (type == 1 || type == 2) {
					if (rev.getEndOffset(model) == offset) {
						return rev;
					}
				}
			}
		}

		return null;
	}
}
