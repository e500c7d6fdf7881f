package emo.fc.drawing;

import emo.core.convert.escher.EscherConst;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import emo.fc.b.ppt.PptBinaryWriter;
import emo.fc.b.ppt.SheetFormatHelper;
import emo.fc.ole.Workbook;
import emo.log.ErrorLog;
import emo.pg.layout2.Table;
import emo.pg.render.AnimatedShape;
import emo.ss.model.Sheet;
import emo.ss.model.data.OtherApplication;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Writes the body of one shape container (0xF004) of a drawing: the group box (0xF009) of a
 * group, the shape record (0xF00A: shape id and flags), the property table (0xF00B, whose entries
 * ShapeWriter2 writes) and the anchor records of the host. The caller writes the container header
 * and back-fills its length, as ShapeWriter and ShapeStreamWriter do.
 * <p>
 * Hosts (ShapeWriter's mode, ShapeWriter2's kind): 1 sheet, 2 slide, 3 document, 103 a document's
 * inline picture. Kinds (ShapeWriter's kind byte, ShapeWriter2's mode): 0 the drawing's top group,
 * 1 the background shape, 2 a shape, 3 the group record of a nested group; ShapeStreamWriter's
 * inline pictures use 4 and 5.
 */
public class ShapeRecordWriter {

	/**
	 * Set by ShapeStreamWriter.writePictureShape while it writes a picture at its intrinsic size.
	 */
	public static boolean useBasicSize;

	// Shape record flags (0xF00A).
	private static final int FLAG_GROUP = 0x0001;
	private static final int FLAG_CHILD = 0x0002;
	private static final int FLAG_PATRIARCH = 0x0004;
	private static final int FLAG_OLE = 0x0010;
	private static final int FLAG_FLIP_H = 0x0040;
	private static final int FLAG_FLIP_V = 0x0080;
	private static final int FLAG_CONNECTOR = 0x0100;
	private static final int FLAG_ANCHOR = 0x0200;
	private static final int FLAG_BACKGROUND = 0x0400;
	private static final int FLAG_SHAPE_TYPE = 0x0800;

	/**
	 * How sheet anchors are measured (ShapeWriter's defaultFill, set by SheetDrawingWriter.
	 * writeObjects): -1 cells of the sheet; 1 cells, the shapes lying scaleX/scaleY pixels off the
	 * sheet's origin (a chart sheet's chart offset); 2 thousandths of the chart area, whose width
	 * and height are scaleX/scaleY (1/4000 each, the chart's own anchors).
	 */
	protected byte defaultFill = -1;
	protected float scaleX;
	protected float scaleY;

	private ShapeObject shape;
	private int shapeId;
	private BufferedRandomFile stream;
	private boolean asPicture;
	private SlideReadContext context;

	// slide host
	private Table pgContext;
	private PptBinaryWriter textWriter;

	// sheet host
	private Sheet sheet;
	private Workbook book;
	private Hashtable<ShapeObject, OtherApplication> appByObject;
	private boolean indexed;
	private int currentIndex;

	public ShapeRecordWriter(ShapeObject shape, int shapeId, BufferedRandomFile stream, boolean asPicture,
			SlideReadContext context) {
		this.shape = shape;
		this.shapeId = shapeId;
		this.stream = stream;
		this.asPicture = asPicture;
		this.context = context;
	}

	/**
	 * The background shape of a slide or a document, which has no shape object.
	 */
	public ShapeRecordWriter(int shapeId, BufferedRandomFile stream, SlideReadContext context) {
		this(null, shapeId, stream, false, context);
	}

	/**
	 * Action buttons (preset types 189 to 200) are locked whole, as the writer's lock flags give
	 * them.
	 */
	public static boolean isActionShape(ShapeObject shape) {
		if (shape == null) {
			return false;
		}
		int type = shape.getShapeType();
		return type >= 189 && type <= 200;
	}

	public void setDrawingHost(Table pgContext, PptBinaryWriter textWriter) {
		this.pgContext = pgContext;
		this.textWriter = textWriter;
	}

	public void setSheetContext(Sheet sheet, Workbook book, Hashtable<ShapeObject, OtherApplication> appByObject,
			boolean indexed, int currentIndex) {
		this.sheet = sheet;
		this.book = book;
		this.appByObject = appByObject;
		this.indexed = indexed;
		this.currentIndex = currentIndex;
	}

	/**
	 * The records of a shape inside a drawing (ShapeWriter): group box, shape record, properties,
	 * then the anchor and client records of the host. records is the document's stream set (host
	 * 3), null for the other hosts.
	 */
	public void write(byte host, byte kind, DocStreams records) throws IOException {
		switch (kind) {
		case 0:
			// the drawing's top group: an empty group box and the patriarch record
			ErrorLog.writeHeader(61449, 1, 16, this.stream);
			this.stream.writeZeros(16);
			ErrorLog.writeHeader(61450, 2, 8, this.stream);
			this.stream.writeInt(this.shapeId);
			this.stream.writeInt(FLAG_GROUP | FLAG_PATRIARCH);
			return;
		case 1:
			this.writeShapeRecord(1, FLAG_BACKGROUND | FLAG_SHAPE_TYPE);
			this.writeProperties(host, kind, records);
			return;
		case 3:
			this.writeGroupBox();
			this.writeShapeRecord(0, this.flagsOf(FLAG_GROUP | FLAG_ANCHOR));
			this.writeAnchor(host, records);
			return;
		default:
			this.writeRecords(host, kind, records);
			this.writeAnchor(host, records);
			if (host == 2 && this.shape.getParentObject() == null) {
				this.writeSlideText();
			} else if (host == 3) {
				this.writeDocText(records);
			}
		}
	}

	/**
	 * The shape record and the property table of a shape; the anchors are the caller's
	 * (ShapeStreamWriter writes an inline picture, which has none).
	 */
	public void writeRecords(byte host, byte kind, DocStreams records) throws IOException {
		int type = this.asPicture ? 75 : this.shape.getShapeType();
		int flags = FLAG_SHAPE_TYPE | (host == 103 ? 0 : FLAG_ANCHOR);
		if (this.shape.getFlipH()) {
			flags |= FLAG_FLIP_H;
		}
		if (this.shape.isFlipY()) {
			flags |= FLAG_FLIP_V;
		}
		if (SheetObjectUtil.isConnectorType(type, false)) {
			flags |= FLAG_CONNECTOR;
		}
		// object kinds 15 and 27 are embedded and linked objects (ShapeWriter2's object ids)
		int objectType = this.shape.getObjectType();
		if (objectType == 15 || objectType == 27) {
			flags |= FLAG_OLE;
		}
		this.writeShapeRecord(type, this.flagsOf(flags));
		this.writeProperties(host, kind, records);
	}

	// adds the child flag to a shape inside a group
	private int flagsOf(int flags) {
		if (this.shape != null && this.shape.getParentObject() != null) {
			flags |= FLAG_CHILD;
		}
		return flags;
	}

	private void writeShapeRecord(int type, int flags) throws IOException {
		ErrorLog.writeHeader(61450, (type << 4) | 2, 8, this.stream);
		this.stream.writeInt(this.shapeId);
		this.stream.writeInt(flags);
	}

	/**
	 * The property table: ShapeWriter2 writes the fixed entries and the variable data after them;
	 * the instance is the count of fixed (6-byte) entries, as StyleReader.writeChunks counts it.
	 */
	private void writeProperties(byte host, byte kind, DocStreams records) throws IOException {
		int start = this.stream.getPosition();
		ErrorLog.writeHeader(61451, 3, 0, this.stream);
		ShapeWriter2 writer = new ShapeWriter2(host);
		writer.init(this.shape, records, this.stream, kind, false, this.context);
		if (this.pgContext != null) {
			writer.setContext(this.pgContext, this.textWriter);
		}
		writer.writeShape();
		int length = this.stream.getPosition() - start - 8;
		this.stream.writeShortAt(start, ((length - writer.getRecordSize()) / 6 << 4) | 3);
		this.stream.writeIntAt(start + 4, length);
	}

	/**
	 * The group's own coordinate box; its children are anchored in the same units (EMU of their
	 * drawing position), so the box is the group's bounds.
	 */
	private void writeGroupBox() throws IOException {
		ErrorLog.writeHeader(61449, 1, 16, this.stream);
		this.writeBounds(this.shape);
	}

	private void writeBounds(ShapeObject target) throws IOException {
		float x = target.getOriginX();
		float y = target.getOriginY();
		this.stream.writeInt((int) (x * EscherConst.pixelScale));
		this.stream.writeInt((int) (y * EscherConst.pixelScale));
		this.stream.writeInt((int) ((x + target.getWidth()) * EscherConst.pixelScale));
		this.stream.writeInt((int) ((y + target.getHeight()) * EscherConst.pixelScale));
	}

	/**
	 * A shape inside a group gets a child anchor (0xF00F) in its group's units; a top-level shape
	 * gets the host's client anchor: sheet cells (18 bytes) and an empty client data record, slide
	 * master units (1/576 inch) top/left/right/bottom, or for a document the shape anchor entry
	 * (26 bytes, the layout of ShapeWriter's line groups, in twips) kept in records by shape id
	 * with a 4-byte client anchor and client data.
	 */
	private void writeAnchor(byte host, DocStreams records) throws IOException {
		if (this.shape.getParentObject() != null) {
			ErrorLog.writeHeader(61455, 0, 16, this.stream);
			this.writeBounds(this.shape);
			if (host == 3) {
				ErrorLog.writeHeader(61457, 0, 4, this.stream);
				this.stream.writeInt(1);
			}
			return;
		}
		float x = this.shape.getOriginX();
		float y = this.shape.getOriginY();
		float width = this.shape.getWidth();
		float height = this.shape.getHeight();
		if (host == 1) {
			ErrorLog.writeHeader(61456, 0, 18, this.stream);
			this.writeSheetAnchor(x, y, width, height);
			ErrorLog.writeHeader(61457, 0, 0, this.stream);
		} else if (host == 2) {
			ErrorLog.writeHeader(61456, 0, 8, this.stream);
			float scale = 8.0F / UnitUtil.pixelScale;
			this.stream.writeShort(Math.round(y * scale));
			this.stream.writeShort(Math.round(x * scale));
			this.stream.writeShort(Math.round((x + width) * scale));
			this.stream.writeShort(Math.round((y + height) * scale));
			// a placeholder's client data: its placeholder atom (3011), its place (getSpanIndex) and
			// its kind, as the reader turns the atom's into getSmallValue (LayoutStateUpdater
			// .applyPictureFlags: 4 to 10 become 10 and 4 to 9), turned back
			int kind = this.shape.getSmallValue();
			// and the shape's effect on the slide being written (SlideWriter.assignRowIndexes)
			AnimatedShape anim = SheetFormatHelper.pendingCellInfos == null ? null
					: SheetFormatHelper.pendingCellInfos.get(this.shape.getKind());
			if (kind != 0 || anim != null) {
				int data = this.stream.getPosition();
				ErrorLog.writeHeader(61457, 15, 0, this.stream);
				if (kind != 0) {
					ErrorLog.writeHeader(3011, 0, 8, this.stream);
					this.stream.writeInt(Math.max(this.shape.getSpanIndex(), 0));
					this.stream.writeByte(kind == 10 ? 4 : kind >= 4 && kind <= 9 ? kind + 1 : kind);
					this.stream.writeByte(0);
					this.stream.writeShort(0);
				}
				if (anim != null) {
					writeTableExtra(this.stream, null, this.shape, anim);
				}
				this.stream.writeIntAt(data + 4, this.stream.getPosition() - data - 8);
			}
		} else if (host == 3) {
			if (records != null) {
				// the document's unit, twips
				float twips = 20.0F / UnitUtil.pixelScale;
				byte[] anchor = new byte[26];
				System.arraycopy(ErrorLog.toBytes(this.shapeId), 0, anchor, 0, 4);
				System.arraycopy(ErrorLog.toBytes(Math.round(x * twips)), 0, anchor, 4, 4);
				System.arraycopy(ErrorLog.toBytes(Math.round(y * twips)), 0, anchor, 8, 4);
				System.arraycopy(ErrorLog.toBytes(Math.round((x + width) * twips)), 0, anchor, 12, 4);
				System.arraycopy(ErrorLog.toBytes(Math.round((y + height) * twips)), 0, anchor, 16, 4);
				System.arraycopy(ErrorLog.toShortBytes(106), 0, anchor, 20, 2);
				records.putPicture(this.shape.getId(), anchor);
			}
			ErrorLog.writeHeader(61456, 0, 4, this.stream);
			this.stream.writeInt(0);
			ErrorLog.writeHeader(61457, 0, 4, this.stream);
			this.stream.writeInt(1);
		}
	}

	/**
	 * The sheet anchor: flags, then the start and end cell with their offsets (1/1024 of the
	 * column width, 1/256 of the row height); in a chart area (defaultFill 2) four ints of 1/4000
	 * of its width and height.
	 */
	private void writeSheetAnchor(float x, float y, float width, float height) throws IOException {
		this.stream.writeShort(0);
		if (this.defaultFill == 2 && this.scaleX > 0 && this.scaleY > 0) {
			this.stream.writeInt(Math.round(x * 4000 / this.scaleX));
			this.stream.writeInt(Math.round(y * 4000 / this.scaleY));
			this.stream.writeInt(Math.round((x + width) * 4000 / this.scaleX));
			this.stream.writeInt(Math.round((y + height) * 4000 / this.scaleY));
			return;
		}
		if (this.defaultFill == 1) {
			x -= this.scaleX;
			y -= this.scaleY;
		}
		if (this.sheet == null) {
			// no sheet to measure against: the cells the shape keeps
			this.stream.writeShort(this.shape.getStartColumn());
			this.stream.writeShort(0);
			this.stream.writeShort(this.shape.getStartRow());
			this.stream.writeShort(0);
			this.stream.writeShort(this.shape.getEndColumn());
			this.stream.writeShort(0);
			this.stream.writeShort(this.shape.getEndRow());
			this.stream.writeShort(0);
			return;
		}
		this.writeCell(SheetObjectUtil.locateColumn(0, Math.max(0, x), this.sheet, true, false), true);
		this.writeCell(SheetObjectUtil.locateRow(0, Math.max(0, y), this.sheet, true), false);
		this.writeCell(SheetObjectUtil.locateColumn(0, Math.max(0, x + width), this.sheet, true, false), true);
		this.writeCell(SheetObjectUtil.locateRow(0, Math.max(0, y + height), this.sheet, true), false);
	}

	private void writeCell(float[] cell, boolean column) throws IOException {
		int index = (int) cell[0];
		float size = column ? this.sheet.getColumnWidth(index, true) : this.sheet.getRowHeight(index, true);
		int parts = column ? 1024 : 256;
		int offset = size > 0 ? Math.min(parts, Math.round(cell[1] * parts / size)) : 0;
		this.stream.writeShort(index);
		this.stream.writeShort(offset);
	}

	/**
	 * A document shape's text: its story is the next of the document's text box stories (the
	 * shapes in DocStreams.shapeEntries, their shape ids in indexes and their entries in the
	 * secondary stream, as ShapeWriter's line groups add theirs); the client text box (0xF00D)
	 * holds the story's number in its high word.
	 */
	private void writeDocText(DocStreams records) throws IOException {
		if (records == null || records.shapeEntries == null || !(this.shape.getContent() instanceof ShapeTextObject)) {
			return;
		}
		records.shapeEntries.add(this.shape);
		ErrorLog.writeHeader(61453, 0, 4, this.stream);
		this.stream.writeShort(0);
		this.stream.write(ErrorLog.toShortBytes(records.shapeEntries.size()));
		records.indexes.add(Integer.valueOf(this.shapeId));
		records.writeSecondary(new byte[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1 });
		records.writeSecondary(ErrorLog.toBytes(this.shapeId));
		records.writeSecondary(new byte[] { 0, 0, 0, 0 });
	}

	/**
	 * A slide shape's text goes into its client text box (0xF00D), written by the slide writer's
	 * text records as PptBinaryWriter writes a placeholder's.
	 */
	private void writeSlideText() throws IOException {
		ObjectEditor content = this.shape.getContent();
		if (!(content instanceof ShapeTextObject) || this.textWriter == null || this.textWriter.sheetWriter == null) {
			return;
		}
		ErrorLog.writeHeader(61453, 15, 0, this.stream);
		int start = this.stream.getPosition();
		this.textWriter.sheetWriter.writeHeader(this.stream, this.pgContext, this.shape, 0, null, false);
		this.stream.writeIntAt(start - 4, this.stream.getPosition() - start);
	}

	/**
	 * The build effects of the animation info atom as LayoutStateUpdater.applyStyleCode reads them
	 * back: effect id, variant (-1 any), effect byte, direction byte.
	 */
	private static final int[][] BUILD_EFFECTS = {
		{ 2, -1, 0, 0 }, { 16, -1, 1, 0 }, { 0, 1, 2, 0 }, { 0, 0, 2, 1 }, { 17, -1, 5, 0 },
		{ 6, 1, 9, 4 }, { 6, 3, 9, 5 }, { 6, 0, 9, 6 }, { 6, 2, 9, 0 },
		{ 1, 2, 10, 0 }, { 1, 0, 10, 1 }, { 1, 1, 10, 2 }, { 1, 3, 10, 3 },
		{ 4, 1, 11, 0 }, { 4, 0, 11, 1 },
		{ 3, 1, 12, 0 }, { 3, 3, 12, 1 }, { 3, 2, 12, 2 }, { 3, 0, 12, 3 }, { 3, 6, 12, 4 }, { 3, 7, 12, 5 },
		{ 3, 4, 12, 6 }, { 3, 5, 12, 7 },
		{ 11, 1, 12, 8 }, { 11, 0, 12, 9 }, { 11, 2, 12, 10 }, { 11, 3, 12, 11 },
		{ 5, 1, 12, 12 }, { 5, 3, 12, 13 }, { 5, 2, 12, 14 }, { 5, 0, 12, 15 },
		{ 29, 0, 12, 16 }, { 29, 2, 12, 17 }, { 29, 3, 12, 18 }, { 29, 5, 12, 19 }, { 29, 1, 12, 20 }, { 29, 4, 12, 21 },
		{ 27, 0, 12, 22 }, { 27, 2, 12, 23 }, { 27, 4, 12, 24 }, { 27, 3, 12, 25 }, { 27, 1, 12, 26 },
		{ 49, -1, 12, 27 }, { 44, -1, 12, 28 }, { 22, -1, 13, 0 }, { 31, -1, 13, 1 }, { 12, -1, 14, 0 }
	};

	/**
	 * A slide shape's animation (SlideWriter's effect of the shape for the slide being written):
	 * the animation info container (4116) and its atom (4081), the record LayoutStateUpdater.
	 * readCellAttributes reads: dim colour (RGB with 0xfe, a scheme index, or 7 for none), flags
	 * (1 centred, 4 automatic = auto reverse / after the previous, 0x400 with the previous), two
	 * unused bytes, no sound, the delay in ms after the previous, the order, the slide count, the
	 * build type (1 as one object, 2 by paragraph), the effect and its direction, the after effect
	 * (0, 3 and 2 for the dim modes 2, 3 and 4, else 1) and the spread; the OLE verb and two
	 * unused bytes are 0.
	 */
	public static void writeTableExtra(BufferedRandomFile stream, PptBinaryWriter writer, ShapeObject shape,
			AnimatedShape anim) throws IOException {
		int start = stream.getPosition();
		ErrorLog.writeHeader(4116, 15, 0, stream);
		ErrorLog.writeHeader(4081, 1, 28, stream);
		int mode = anim.getMode();
		int palette = anim.getPaletteIndex();
		int color = anim.getColor();
		if (mode == 0 && palette >= 0) {
			stream.writeByte(0);
			stream.writeByte(0);
			stream.writeByte(0);
			stream.writeByte(palette);
		} else if (mode >= 1 && mode <= 3) {
			stream.writeByte(color >> 16);
			stream.writeByte(color >> 8);
			stream.writeByte(color);
			stream.writeByte(0xfe);
		} else {
			stream.writeInt(7 << 24);
		}
		int loop = anim.getLoop();
		int flags = anim.isCentered() ? 1 : 0;
		if (loop == 2 || anim.isAutoReverse()) {
			flags |= 4;
		} else if (loop == 1) {
			flags |= 0x400;
		}
		stream.writeShort(flags);
		stream.writeShort(0);
		stream.writeInt(0);
		stream.writeInt(loop == 2 ? (int) (anim.getStart() * 1000) : 0);
		stream.writeShort(anim.getDelay());
		stream.writeShort(anim.getEndSlides());
		stream.writeByte(anim.getTextIndex() == -1 ? 1 : 2);
		int effect = 0;
		int direction = 0;
		for (int[] row : BUILD_EFFECTS) {
			if (row[0] == anim.getEffectId() && (row[1] == -1 || row[1] == anim.getVariant())) {
				effect = row[2];
				direction = row[3];
				break;
			}
		}
		stream.writeByte(effect);
		stream.writeByte(direction);
		stream.writeByte(mode == 2 ? 0 : mode == 3 ? 3 : mode == 4 ? 2 : 1);
		stream.writeByte(anim.getSpread());
		stream.writeByte(0);
		stream.writeShort(0);
		stream.writeIntAt(start + 4, stream.getPosition() - start - 8);
	}
}
