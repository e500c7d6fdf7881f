package emo.wp.layout;

import com.android.java.awt.Color;
import emo.border.Attribute2;
import emo.border.PooledBorder;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.text.layout.Element;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutObject;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.funcs.wpshape.WPShapeMediator;
import java.util.List;

public class LineLayout {

	private static final int MARK_TO_SHAPE = 49;

	public static byte mapAlignment(byte paraAlignment, byte border_align) {
		byte xfo = 0;
		switch (paraAlignment) {
		case 1:
			xfo = 1;
			break;
		case 2:
			xfo = 0x33;
			break;
		case 3:
			xfo = 0x11;
			break;
		case 4:
			xfo = 0x30;
			break;
		// Values outside 1..4 map to 0.
		default:
			break;
		}
		return xfo;
	}

	private static boolean collectDataLayer(DocumentModel model, LayoutContext lc, ParagraphBlock p,
			LayoutParams param, long paraStart, long lineStart, long endCp, int flag, List dataElems,
			List imageElems, List<LayoutObject> dataShapes, int c) {
		boolean breakLayout = false;
		ShapeObject shape = (ShapeObject) DocDoorsKit.getData(model.getAuxSheet(), MARK_TO_SHAPE, flag);
		if (shape != null) {
			if (lc != null && lc.viewMode != 0 && shape.getVisibility() == 0) {
				breakLayout = true;
			} else if (GeometryUtil.isMarkShape(shape) && ((WPShapeMediator) model.getHandler(2)).isMarkHide()) {
				breakLayout = true;
			} else if (dataElems != null && (endCp == 0l || paraStart < endCp && lineStart <= paraStart)) {
				List target;
				List source;
				// continued paragraphs and shapes of type 3 go to the other list
				if (p.getPrevious() == null && shape.getAnchorType() != 3 && shape.getFlowType() != 3) {
					target = dataElems;
					source = imageElems;
				} else {
					target = imageElems;
					source = dataElems;
				}
				if (target != null) {
					Element layout = TextElementFactory.createLines(shape, FloatLayout.createFloatItem(p, false));
					layout.setDataType(MARK_TO_SHAPE);
					layout.setDataIndex(flag);
					// Add only if neither list already holds an equal element, so each shape ends
					// up in at most one list; when both lists are the same object, only target is
					// checked.
					if (!target.contains(layout) && (source == null || source == target || !source.contains(layout))) {
						target.add(layout);
					}
					if (dataShapes != null && shape.getDataState() == 0 && !dataShapes.contains(shape)) {
						dataShapes.add(shape);
					}
				}
			}
		}
		// Revisions are attached only to shapes that did not break the layout.
		if (breakLayout == false && shape != null) {
			LayoutUnit revUnit = TextLayout.findNextMark(p);
			if (revUnit != null) {
				RevisionLayout.getInstance().attachRevisions(shape, param, revUnit);
			}
		}
		// True when layout broke, no shape was found, or the shape is not kind 6 and bit 29 of c
		// is clear.
		return breakLayout || shape == null || shape.getShapeKind() != 6 && !isBitSet(c, 29);
	}

	private static boolean markFirstLine(DocumentModel model, LineNode lineNode, LayoutParams layoutParams) {
		if (lineNode != null && lineNode.getBreakRun() != null && lineNode.getBreakRun().getType() == 46) {
			long test = lineNode.getElement().getEndOffset(model);
			long lineStart = lineNode.getStartOffset(model);
			// markStart is set once, while it is still 0, and only if the line starts before its
			// element ends.
			if (lineStart < test && layoutParams.markStart == 0l) {
				layoutParams.markStart = lineStart;
				return true;
			}
		}
		return false;
	}

	private static final boolean layoutNumericRun(DocumentModel model, StyledRun lastRun, StyledRun run, CharSegment seq, RunAttributes flags, LayoutContext lc, long numericStart, long numericEnd, long runStart, boolean alignRight) {
        int run1=0;
		int nc = (int) (numericEnd - numericStart);
		int startpos = seq.start + (int) (numericStart - runStart);
		boolean inside = false;
		char ch;
		int last = -1;
		// scan up to the decimal point or the end of the leading number
		for (; run1 < nc; run1++) {
			ch = seq.charAt(startpos + run1);
			if (ch == '.') {
				inside = true;
				last = -1;
				break;
			}
			// A comma counts only after a digit has been seen.
			if ((ch >= '0' && ch <= '9') || (last >= 0 && ch == ',')) {
				inside = true;
				last = run1;
			}
			else if (last >= 0) {
				break;
			}
		}
		if (inside) {
			// When '.' was hit, last is -1 and the length is the dot's index, e.g. "1,234.5" gives
			// 5 and covers "1,234". Otherwise it runs to the last digit or comma, so leading
			// characters count: " 42x" gives 3.
			int numericLength = last >= 0 ? last + 1 : run1;
			long beaconPos = numericStart + numericLength;
			float beaconWidth = run.measureWidth(model, lc, flags, numericStart, beaconPos, true);
			if (alignRight)
				alignLine(lastRun, run, true, beaconWidth, lc, 0f);
			else
				justifyLine(lastRun, run, true, beaconWidth, lc, 0f);
		}
		return inside;
	}

	public static DocElement[] getFootNotesInRange(DocumentModel model, long start, long end) {
		// Null unless start lies in edit area 0.
		return MUtilities.getEditArea(start) == 0l ? model.getFootNotes(start, end - start) : null;
    }

	static float getSpaceHeight(TextRun run) {
		// Sums spacing up the parent chain, stopping at null or at a Container, whose own spacing
		// is left out.
		return run == null || run instanceof Container ? 0 : run.getSpacing() + getSpaceHeight(run.getParent());
	}
    
	protected static int layoutParagraph(DocumentModel model, LayoutContext lc, LayoutParams layoutParams, RunAttributes flags, DocElement p, ParagraphBlock paragraph, StyledRun run, float y, float x, float wMax, float wTot, byte tabAlign, int linePos, long start, long newStart, long end, int flag, boolean isNewLine, long paraStart) {
		if (isNewLine)
			paragraph.addRun(run);
		int colorMode = 1;
		TextRun lastRun = run.getPrevious();
		// A plain run following a plain run of the same owner copies its attributes and skips
		// rendering, unless it carries revisions.
		if (lastRun != null && run.getType() == 0 && lastRun.getType() == 0 && lastRun.getOwner() == run.getOwner()) {
			if (run.getRevisionCount() > 0)
				colorMode = 1;
			else {
				((TextRun2) run).copyAttributes(model, p, lc, (TextRun2) lastRun);
				colorMode = 0;
			}
		}
		run.setOffset(start - paraStart);
		applyIndent(layoutParams, flags, tabAlign, run);
		run.setUnderlined(linePos == 1);
		run.setVisible(tabAlign == 1);
		run.setLength((int) (start - end));
		run.setIndent2((int) (newStart - end));
		
		if (colorMode != 0) {
			if (linePos == 2 && lastRun != null) {
				((TextRun2) run).setStyle(Color.black, ((StyledRun) lastRun).getStyleIndex(), ((StyledRun) lastRun).getStyleFlags());
			}
			else
				run.render(model, p, lc, flags, layoutParams);
		}
		// Width is read before moveTo and passed to moveBy at the end.
		float ox = run.getWidthOf(model);
		run.moveTo(x, wMax);
		Attribute2 attr2 = run.getStyle();
		Attribute2 atrLast = null;
		if (lastRun != null)
			atrLast = lastRun.getStyle();
		float borderSize;
		if (attr2 != null) {
			borderSize = ((PooledBorder) attr2).getTopExtent() + ((PooledBorder) attr2).getBottomExtent();
			if (atrLast != null && ((PooledBorder) attr2).getLinkedName() != null && ((PooledBorder) attr2).getLinkedName().equals(((PooledBorder) atrLast).getFontName())
				   && ((PooledBorder) atrLast).isNoTop() == ((PooledBorder) attr2).isNoTop()) {
				// Joined borders give back the previous run's right extent as usable width.
				wTot += ((PooledBorder) atrLast).getRightExtent();
			}
		} else
			borderSize = 0;
		float wText;
		int fitResult;
		if (linePos == 1) {
			CharSpacing.flushSpacingAt(flags, start - end);
			wText = measureSegment(model, run, lc, layoutParams, flags, y + wMax, p, (int) (run.getStartOffset(model) - paragraph.getStartOffset(model)), paragraph, wTot, true, flag);
            
			// The run takes no width when strict width overflows, or when both widths are
			// non-positive and start is past the paragraph end.
			if ((flags.strictWidth && wText > wTot || wText <= 0 && wTot <= 0) && start > paragraph.getEndOffset(model)) {
				// nothing fits on this line
				wText = 0;
				run.setIndent2((int) (start - end));
				fitResult = 1;
			} else {
				fitResult = 0;
			}
		} else {
			// Layout gets the width minus the border, and the border is added back to the measured
			// width below.
			fitResult = run.layoutLine(model, lc, layoutParams, flags, wTot - borderSize, flag, p);
			wText = run.getWidth();
		}
		
		if (attr2 != null) {
			wText += borderSize;
			if (atrLast != null && ((PooledBorder) attr2).getFontName().equals(((PooledBorder) atrLast).getFontName())
					   && ((PooledBorder) atrLast).isNoTop() == ((PooledBorder) attr2).isNoTop()) {
				lastRun.setAscent(lastRun.getWidth() - ((PooledBorder) atrLast).getRightExtent());
				run.setWidth(wMax - ((PooledBorder) atrLast).getRightExtent());
			}
		}
		run.moveBy(ox, wText);
		return fitResult;
    }
    
}
