package emo.wp.layout;
import java.util.Vector;

import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.LayoutView;
import emo.text.layout.RunPosition;
import emo.text.layout.SegmentPosition;
import emo.text.model.TextModel;

public class LineLayout {


	@SuppressWarnings("unused")
	public static RunPosition layoutLine(TextModel doc, LayoutContext context, LayoutView view, LayoutParams lp, ParaLayout pl,Vector depend,
			Vector belyingSpaceAreas,RunPosition curRunPos, float x, float y, float ctLeft2, float ctRight2,
			int type, long subLineAreaHeight, long preBaseline, long rubyheight) {

		// Read before the run layout, which may move the line start and change the width.
		float lineStart = pl.getLineStart((byte) 0);
		float lineWidth = pl.getLineWidth();

		layoutLineRuns(doc, context, view, lp, pl, depend, belyingSpaceAreas, x+lineStart, y, ctLeft2, ctRight2, true, type,
				subLineAreaHeight, preBaseline, rubyheight, curRunPos);

		// keep the line width unchanged when the start position moved during layout
		lineWidth -= pl.getLineStart((byte) 0) - lineStart;
		if (curRunPos != null) {
			// Shifts the returned run offset by however much the kept width differs from what the
			// run layout set. For example, if the start moved from 10 to 14, the width drops from
			// 100 to 96; if the runs left it at 90, the offset gains 6.
			curRunPos.offset += lineWidth - pl.getLineWidth();
		}
		pl.setLineWidth(lineWidth);

		// Belying spaces are skipped when bit 8 or bit 2 of type is set.
		if (!isBitSet(type, 8) && !isBitSet(type, 2)) {
			if (belyingSpaceAreas != null && depend!=null) {
				if (belyingSpaceAreas.size() > 0 || depend.size() > 0) {
					DependAreaLayout.layoutBelyingSpaces(doc, pl, pl.getStartOffset(doc), pl.getEndOffset(doc), depend,
							belyingSpaceAreas);
				}
			}
		}

		return curRunPos;
	}


	@SuppressWarnings("unused")
	public static SegmentPosition layoutSegment(TextModel doc, LayoutContext context, LayoutView view, final LayoutParams lp,
			final ParaLayout pl, Vector depend, Vector belyingSpaceAreas,
			float x, float y, float ctLeft2, float ctRight2, long subLineAreaHeight,
			boolean relayout, int type) {
		SegmentPosition curSegPos;

		pl.setLayoutFlag((short) 1);
		pl.setTrackDependents(lp.trackDependents);

		// Layout type 4 bypasses the alignment bits entirely.
		if (pl.getLayoutType() == 4) {
			curSegPos = layoutSpecialSegment(doc, context, view, lp, pl,
                    depend, belyingSpaceAreas, x, y, ctLeft2, ctRight2, relayout,
                    type, (short) 1);
		} else if (!isBitSet(type, 19) || isBitSet(type, 25) || context.ignoreAlignment) {
			curSegPos = layoutRightToLeft(doc, context, view, lp, pl,
                    depend, belyingSpaceAreas, x, y, ctLeft2, ctRight2, subLineAreaHeight,
                    relayout, type);
		} else {
			curSegPos = justifyRightLine(doc, context, view, lp, pl,
                    depend, belyingSpaceAreas, x, y, ctLeft2, ctRight2, subLineAreaHeight,
                    relayout, type);
		}

		// register the paragraph as a dependent area and lay out the areas that depend on it
		if(curSegPos!=pl && lp.trackDependents && pl.getLayoutType() != 3 && depend!=null && belyingSpaceAreas!=null) {
			// Guards against registering the same paragraph twice.
			if(!depend.contains(pl)) depend.add(pl);
			boolean isp = isBitSet(type, 8);
			long tddy = view.dependStartOffset;
			long startOffset=pl.getStartOffset(doc);
			long endOffset=pl.getEndOffset(doc);
			// Dependents are added only when no dependent start offset is set (0) or the paragraph
			// starts at or after it.
			if(!isp && (tddy==0 || startOffset>=tddy)) {
				DependAreaLayout.addDependents(doc, null, pl, startOffset, endOffset, depend, false);
				
				if(!isBitSet(type, 2)) {
					if (belyingSpaceAreas != null && depend != null) {
						if (belyingSpaceAreas.size() > 0 || depend.size() > 0) {
							DependAreaLayout.layoutBelyingSpaces(doc, pl, startOffset, endOffset, depend,
									belyingSpaceAreas);
						}
					}
				}
			}
		}

		return curSegPos;
	}

	
}
