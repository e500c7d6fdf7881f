package emo.fc.reader.drawing;

import emo.log.ErrorLog;

import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import app.fc.RecordReader;
import emo.fc.b.ppt.RtfBodyReader;
import emo.fc.drawing.DrawingRecordReader;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.ShapeRecordReader;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.Table;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;

public class ObjectFactory
{
	private ObjectCache cache;
	private RecordReader input;
	private RecordReader output;
	private ShapeRecordReader reader;
	private AuxSheet auxSheet;
	protected static boolean busy = false;

	public ObjectFactory(RecordReader in, RecordReader out, AuxSheet auxSheet) {
		this.input = in;
		this.output = out;
		this.auxSheet = auxSheet;
		this.cache = ObjectCache.getInstance();
    }

	/**
	 * Each table type reads its own pair of child shapes; a missing child falls back to the
	 * header's default pattern ids. The seven ids keep the same order in every branch.
	 */
	public static void applyShapeIds(Table table, int tableType)
	{
		applyShapeIds(table, tableType, false);
	}

	/**
	 * The same; shared: a .ppt's master, whose shapes' rows are taken into the shared column
	 * (sharedIds).
	 */
	public static void applyShapeIds(Table table, int tableType, boolean shared)
	{
		ObjectCache cache = ObjectCache.getInstance();

		if (tableType == 1)
		{
			ShapeObject so = table.getElementAt(3);
			int[] patternIds = null;
			if (so == null) patternIds = ShapeFillPainter.getPatternIds(cache.getHeader());
			else patternIds = sharedIds(so, shared);

			((GroupShape) table).setCornerPoints(patternIds);
			so = table.getElementAt(10);
			patternIds = null;
			if (so == null) patternIds = ShapeFillPainter.getPatternIds(cache.getHeader());
			else patternIds = sharedIds(so, shared);
			((GroupShape) table).setEdgePoints(patternIds);
		}
		else if (tableType == 0)
		{
			ShapeObject so = table.getElementAt(1);
			int[] patternIds = null;
			if (so == null) patternIds = ShapeFillPainter.getPatternIds(cache.getHeader());
			else patternIds = sharedIds(so, shared);
			((GroupShape) table).setCornerPoints(patternIds);
			so = table.getElementAt(2);
			patternIds = null;
			if (so == null) patternIds = ShapeFillPainter.getPatternIds(cache.getHeader());
			else patternIds = sharedIds(so, shared);
			((GroupShape) table).setEdgePoints(patternIds);
		}
		else if (tableType == 3)
		{
			ShapeObject ss = table.getElementAt(4);
			int[] patternIds = null;
			if (ss == null) patternIds = ShapeFillPainter.getPatternIds(cache.getHeader());
			else patternIds = sharedIds(ss, shared);

			((ConnectorShape) table).setCornerPoints(patternIds);
			ss = table.getElementAt(5);
			patternIds = null;
			if (ss == null) patternIds = ShapeFillPainter.getPatternIds(cache.getHeader());
			else patternIds = sharedIds(ss, shared);
			((ConnectorShape) table).setEdgePoints(patternIds);
		}
	}

	/**
	 * The seven attribute rows of the master's shape (fill, line, shadow, 3-D, shared, auto-shape,
	 * line fill); shared: each taken into the shared column, 201326602, where a .ppt's added
	 * placeholders look them up (ShapeObject.applyDefaultAttrs links them under -32765, as
	 * getPatternIds' rows).
	 */
	private static int[] sharedIds(ShapeObject so, boolean shared)
	{
		SheetData2 data = so.getDocument2();
		int[] codes = { so.getTypeCodeB(), so.getTypeCodeC(), so.getTypeCodeE(), so.getTypeCodeD(), so.getTypeCodeA(),
				so.getTypeCodeF(), so.getTypeCodeB() };
		int[] ids = { so.getSolidIndex(), so.getFillIndex(), so.getShadowIndex(), so.getThreeDAttrIndex(),
				so.getSharedAttrIndex(), so.getAutoShapeIndex(), so.getThreeDIndex() };
		for (int i = 0; shared && i < 7; i++)
		{
			short[] cell = data.cellArray(codes[i], ids[i]);
			ids[i] = cell == null ? -1 : data.internCell(cell.clone(), 201326602);
		}
		return ids;
	}

	/**
	 * 释放资源
	 */
	public void release()
	{
		if (reader != null)
		{
			reader.releaseResources();
			reader = null;
		}
	}

	/**
	 * 读取Object
     * @param table
     */
	public void readObject(Table table, boolean afterLoad, RtfBodyReader reader)
	{
		// 读取OfficeArt Record
		int fileKey;
		int pos = input.getPosition();
		// Skip the ver/instance word to reach the record type.
		input.skip(2);
		fileKey = input.readUShort();

		if (fileKey == 61440)
		{
			// 将对象数据拷贝到目标流中
			new DrawingRecordReader().readRecordList(input, output, input.readInt(), cache.getObjectList());
		}
		else if (fileKey == 61442)
		{
			int tableType = table.getTypeCode();

            // The reader is built once and reused through reset and init; the document key is set
            // only on first creation. release drops it.
            if (this.reader == null) {
                cache.setDocumentKey(auxSheet.getParent().getBookId());
                this.reader = new ShapeRecordReader(input, (byte) 2, auxSheet);
            } else {
                this.reader.reset();
                this.reader.init(input, (byte) 2, auxSheet);
            }

            busy = false;
            this.reader.read(table, afterLoad, reader);
            cache.clearObjects();
			input.seek(pos + 4); //记录长度
			int nextPos = input.readInt() + pos + 8; //下一个槽点
			input.seek(pos); //回到记录开头
			// finally runs trimEntries, the style ids and the seek to the next record even when
			// readRecords throws; the exception is logged, not rethrown.
			try
			{
				this.reader.readRecords();
			}
			catch (Exception e)
			{
				ErrorLog.log(e);
			}
			finally
			{
				table.trimEntries(); // the end of the slide's cells, as ShapeImporter ends a page

				// 为子形状设置样式索引
				if (tableType != 4 && tableType != 5)
					applyShapeIds(table, tableType, true);
				input.seek(nextPos); //跳到下一个槽点
			}
		}
		else
		{
			// Other record types rewind to the header so the caller can read it again.
			input.seek(pos);
		}
	}
}
