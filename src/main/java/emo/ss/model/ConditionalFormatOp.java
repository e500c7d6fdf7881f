package emo.ss.model;

import emo.sheet.BasicRange;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.data.ConditionalFormatData;

import java.util.Vector;

/**
 * The conditional formats of cells that are cut and pasted: they go with the cells.
 */
public final class ConditionalFormatOp {

	private ConditionalFormatOp() {
	}

	/**
	 * Moves the conditional formats with the cut cells: the part of each format of the source
	 * sheet that lies in the cut range moves by the paste's offset onto the target sheet and the
	 * rest stays where it is; the formats of the target sheet lose the cells the paste covers (the
	 * pasted cells bring their own). A format keeps the rest of its area as up to four rectangles
	 * with the same conditions. The conditions themselves are not rewritten. ECut keeps both
	 * sheets' formats for undo beforehand.
	 */
	public static void cutRange(CopyRange src, CopyRange des) {
		Sheet srcSheet = src == null ? null : src.getSheet();
		Sheet desSheet = des == null ? null : des.getSheet();
		if (srcSheet == null || desSheet == null || src.rowCount <= 0 || src.columnCount <= 0) {
			return;
		}
		BasicRange cut = new BasicRange(src.row, src.column, src.row + src.rowCount - 1, src.column + src.columnCount - 1);
		int rowOffset = des.row - src.row, columnOffset = des.column - src.column;
		BasicRange pasted = new BasicRange(cut.getStartRow() + rowOffset, cut.getStartColumn() + columnOffset,
				cut.getEndRow() + rowOffset, cut.getEndColumn() + columnOffset);

		Vector<ConditionalFormatRange> moved = new Vector<ConditionalFormatRange>();
		Vector<ConditionalFormatRange> formats = srcSheet.getConditionalFormatVector();
		if (formats != null) {
			for (ConditionalFormatRange f : formats) {
				BasicRange r = f == null ? null : f.getRange();
				if (r == null || !r.intersects(cut)) {
					continue;
				}
				moved.add(new ConditionalFormatRange(new BasicRange(Math.max(r.getStartRow(), cut.getStartRow()) + rowOffset,
						Math.max(r.getStartColumn(), cut.getStartColumn()) + columnOffset,
						Math.min(r.getEndRow(), cut.getEndRow()) + rowOffset,
						Math.min(r.getEndColumn(), cut.getEndColumn()) + columnOffset), f.getConditionalFormat()));
			}
			srcSheet.setConditionalFormatVector(without(formats, cut));
		}
		Vector<ConditionalFormatRange> target = desSheet.getConditionalFormatVector();
		Vector<ConditionalFormatRange> result = target == null ? new Vector<ConditionalFormatRange>()
				: without(target, pasted);
		result.addAll(moved);
		desSheet.setConditionalFormatVector(result.isEmpty() ? null : result);
	}

	/** The formats with the area taken out: each one that meets it keeps the rest of its cells. */
	private static Vector<ConditionalFormatRange> without(Vector<ConditionalFormatRange> formats, BasicRange area) {
		Vector<ConditionalFormatRange> kept = new Vector<ConditionalFormatRange>();
		for (ConditionalFormatRange f : formats) {
			BasicRange r = f == null ? null : f.getRange();
			if (r == null) {
				continue;
			}
			if (!r.intersects(area)) {
				kept.add(f);
				continue;
			}
			ConditionalFormatData data = f.getConditionalFormat();
			int r0 = r.getStartRow(), c0 = r.getStartColumn(), r1 = r.getEndRow(), c1 = r.getEndColumn();
			if (r0 < area.getStartRow())
				kept.add(new ConditionalFormatRange(new BasicRange(r0, c0, area.getStartRow() - 1, c1), data));
			if (r1 > area.getEndRow())
				kept.add(new ConditionalFormatRange(new BasicRange(area.getEndRow() + 1, c0, r1, c1), data));
			int m0 = Math.max(r0, area.getStartRow()), m1 = Math.min(r1, area.getEndRow());
			if (c0 < area.getStartColumn())
				kept.add(new ConditionalFormatRange(new BasicRange(m0, c0, m1, area.getStartColumn() - 1), data));
			if (c1 > area.getEndColumn())
				kept.add(new ConditionalFormatRange(new BasicRange(m0, area.getEndColumn() + 1, m1, c1), data));
		}
		return kept;
	}
}
