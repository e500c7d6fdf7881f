/*
 * Writes the drawing containers of a slide into a BufferedRandomFile. writeDrawingGroup and
 * writeSlideShapes each write two nested container headers with zero lengths, write the content,
 * then patch both lengths once the end position is known. The ShapeWriter is kept between slides
 * and reset each time. Before slide shapes are written, assignRowIndexes fills the shared
 * SheetFormatHelper.pendingCellInfos map.
 */
package emo.fc.drawing;

import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import emo.fc.b.ppt.PptBinaryWriter;
import emo.fc.b.ppt.SheetFormatHelper;
import emo.pg.layout2.MergeManager;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.Table;
import emo.pg.render.AnimatedShape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SlideWriter {

	private ShapeWriter shapeWriter;
	private SlideReadContext context;
	private PptBinaryWriter writer;

	public SlideWriter(SlideReadContext context, PptBinaryWriter writer) {
		this.context = context;
		this.writer = writer;
	}

	/**
	 * For each row index, stores the first shape of type 0 and sets its delay to the number of its
	 * segment. For example, segment starts [0, 3, 5] give cells 0 to 2 delay 0 and cells 3 and 4
	 * delay 1.
	 */
	private void assignRowIndexes(Table table) {
		MergeManager mergeManager = table.getLockHelper();
		if (mergeManager != null) {
			SheetFormatHelper.pendingCellInfos = new HashMap<Integer, AnimatedShape>();
			MergeRowObject row = mergeManager.getOrCreateRowObject();
			if (row != null) {
				Vector<Integer> segmentStarts = row.getSegmentStarts();
				int count = segmentStarts.size() - 1;
				for (int i = 0; i < count; i++) {
					int start = segmentStarts.get(i).intValue();
					int end = segmentStarts.get(i + 1).intValue();
					for (int j = start; j < end; j++) {
						AnimatedShape shape = row.getCell(j);
						int rowIndex = row.getRowIndex(j);
						if (shape != null && shape.getType() == 0 && !SheetFormatHelper.pendingCellInfos.containsKey(rowIndex)) {
							shape.setDelay(i);
							SheetFormatHelper.pendingCellInfos.put(rowIndex, shape);
						}
					}
				}
			}
		}
	}

	public void writeDrawingGroup(BufferedRandomFile file) throws IOException {
		int offset = file.position();
		SheetObjectUtil.writeTriple(0x040B, 0x0f, 0, file);
		SheetObjectUtil.writeTriple(0xF000, 0x0f, 0, file);
		DrawingGroupWriter groupWriter = new DrawingGroupWriter(file, context);
		groupWriter.write((byte) 2);
		// The outer length excludes its own 8-byte header and the inner one also excludes the
		// outer header; for example, 100 bytes written give 92 and 84.
		int size = file.position() - offset;
		file.writeIntAt(offset + 4, size - 8);
		file.writeIntAt(offset + 12, size - 16);
	}

	public void writeSlideShapes(Table table, BufferedRandomFile file) throws IOException {
		if (table != null) {
			ShapeObject[] drawObjs = table.getCellElements();
			if (drawObjs != null) {
				assignRowIndexes(table);
				ArrayList<ShapeObject> collection = new ArrayList<ShapeObject>();
				int count = drawObjs.length;
				for (int i = 0; i < count; i++) {
					// Shapes that have a cell target are left out of this list.
					if (drawObjs[i].getCellTargetShape() == null) {
						collection.add(drawObjs[i]);
					}
				}
				int size = collection.size();
				if (collection.size() > 0) {
					drawObjs = new ShapeObject[size];
					collection.toArray(drawObjs);
				} else {
					// When every shape is filtered out, null is passed on to the shape writer.
					drawObjs = null;
				}
			}
			// The remap index is cleared before each slide's shapes are written.
			context.clearRemapIndex();
			int offset = file.position();
			SheetObjectUtil.writeTriple(0x040C, 0x0f, 0, file);
			SheetObjectUtil.writeTriple(0xF002, 0x0f, 0, file);
			if (shapeWriter == null) {
				shapeWriter = new ShapeWriter((byte) 2, context);
			} else {
				shapeWriter.reset();
				shapeWriter.init((byte) 2, context);
			}
			shapeWriter.setDrawingHost(table, writer);
			shapeWriter.writeShapes(drawObjs, true, file);
			int size = file.position() - offset;
			file.writeIntAt(offset + 4, size - 8);
			file.writeIntAt(offset + 12, size - 16);
		}
	}
}
