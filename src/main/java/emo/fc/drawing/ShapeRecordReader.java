package emo.fc.drawing;

import com.android.java.awt.Color;

import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.fc.b.biff.SheetRecordLoader;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.IntList;
import emo.fc.b.ppt.ListDefinition;
import emo.fc.b.ppt.RtfBodyReader;
import emo.fc.ole.CompoundFile;
import app.fc.RecordReader;
import emo.fc.reader.drawing.BorderCodes;
import emo.fc.reader.drawing.LayoutStateUpdater;
import emo.image.Picture;
import emo.pg.layout2.Table;
import emo.shape.ConnectorShape;
import emo.shape.ConnectorShape2;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the shapes of a drawing (the Escher records ShapeRecordWriter and ShapeWriter2 write):
 * containers 0xF002 (drawing), 0xF003 (group) and 0xF004 (shape), in each shape the group box
 * 0xF009, the shape record 0xF00A (type, id, flags), the property tables 0xF00B/0xF122 (into a
 * ShapeStyle, whose apply methods put them on the shape) and the anchors 0xF00F/0xF010.
 * <p>
 * Hosts: 1 a sheet (DrawingWriter; the shapes go into the sheet setSheet gives, as DrawingReader
 * puts them, and are kept for getShapes), 2 a slide (ObjectFactory;
 * the shapes become the table's cells), 3 a document's drawing (PictureRecordParser; the shapes
 * are put in the ObjectCache by shape id, placed by the document's anchor table setShapeMap
 * gives), 0x67 a document's inline picture (PictureRecordParser.parsePicture; readShape reads the
 * one shape).
 * <p>
 * Read in this first form: the shape's kind (picture, text box, preset geometry), position,
 * flips, fill, line, shadow, 3-D, geometry, WordArt, callout and picture properties, groups,
 * connector rules, a sheet shape's text (the TXO records among the drawing records), a slide
 * shape's client text box (through RtfBodyReader) and client data (LayoutStateUpdater: its
 * placeholder kind, actions and animation), a sheet shape's chart (its OBJ record and
 * substream). Not yet read: the sheet's other OBJ records, the document's text box stories.
 */
public class ShapeRecordReader extends LayoutStateUpdater {

	// Shape record flags (0xF00A), as ShapeRecordWriter writes them.
	private static final int FLAG_GROUP = 0x0001;
	private static final int FLAG_PATRIARCH = 0x0004;
	private static final int FLAG_DELETED = 0x0008;
	private static final int FLAG_FLIP_H = 0x0040;
	private static final int FLAG_FLIP_V = 0x0080;
	private static final int FLAG_BACKGROUND = 0x0400;

	private RecordReader in;
	private byte host;
	private AuxSheet auxSheet;

	private Color[] colors;

	// sheet host
	private Sheet sheet;
	private CompoundFile root;
	private boolean isXls;
	private ChartObject chart;
	private RecordReader biffStream;
	private IntList objOffsets;
	private AttrSet objPositions;

	// slide host
	private Table table;
	private boolean afterLoad;
	private RtfBodyReader textReader;

	// document hosts
	private HashMap<Integer, PictureEntry> shapeMap;
	private ArrayList<Object> propertyList;
	private int layerIndex;

	private ShapeStyle options;
	private ShapeObject current;
	private int lastShapeId;
	private int lastFlags;
	// the drawing's shapes by shape id and its connector rules (0xF012: start, end, connector,
	// start site, end site), joined when the drawing has been read
	private HashMap<Integer, ShapeObject> shapesById;
	private ArrayList<int[]> connectorRules;
	private int recordType;
	private int recordLength;
	private ArrayList<ShapeObject> shapes;

	public ShapeRecordReader(RecordReader in, byte host, AuxSheet auxSheet) {
		super(in);
		this.init(in, host, auxSheet);
	}

	/**
	 * Binds the next stream; reset has dropped the last drawing's shapes and settings.
	 */
	public void init(RecordReader in, byte host, AuxSheet auxSheet) {
		this.in = in;
		this.setInput(in);
		this.host = host;
		this.auxSheet = auxSheet;
	}

	public void reset() {
		this.sheet = null;
		this.root = null;
		this.chart = null;
		this.biffStream = null;
		this.objOffsets = null;
		this.objPositions = null;
		this.table = null;
		this.textReader = null;
		this.shapeMap = null;
		this.propertyList = null;
		this.options = null;
		this.current = null;
		this.shapes = null;
	}

	public void releaseResources() {
		this.reset();
		this.in = null;
		this.auxSheet = null;
		this.colors = null;
	}

	/** The sheet's colour palette, for palette-indexed colours. */
	public void setColors(Color[] colors) {
		this.colors = colors;
	}

	public void setSheet(Sheet sheet, CompoundFile root, boolean isXls, ChartObject chart) {
		this.sheet = sheet;
		this.root = root;
		this.isXls = isXls;
		this.chart = chart;
	}

	/**
	 * The sheet stream and the OBJ records DrawingWriter set aside: their offsets in the copied
	 * drawing stream, and by offset the position of the record in the sheet stream.
	 */
	public void setSources(RecordReader biffStream, IntList objOffsets, AttrSet objPositions) {
		this.biffStream = biffStream;
		this.objOffsets = objOffsets;
		this.objPositions = objPositions;
	}

	public void setAuxSheet(AuxSheet auxSheet) {
		this.auxSheet = auxSheet;
	}

	/** The slide (or master) the shapes belong to. */
	public void read(Table table, boolean afterLoad, RtfBodyReader textReader) {
		this.table = table;
		this.afterLoad = afterLoad;
		this.textReader = textReader;
	}

	/** The document's shape anchors by shape id. */
	public void setShapeMap(HashMap<Integer, PictureEntry> shapeMap) {
		this.shapeMap = shapeMap;
	}

	/**
	 * The pictures and link texts read before an inline picture's shape; its blip index (1-based)
	 * points into them.
	 */
	public void setPropertyList(ArrayList<Object> propertyList, int layerIndex) {
		this.propertyList = propertyList;
		this.layerIndex = layerIndex;
	}

	public ShapeObject[] getShapes() {
		return this.shapes == null ? null : this.shapes.toArray(new ShapeObject[this.shapes.size()]);
	}

	/** The shape readShape read last; null when it made none. */
	public ShapeObject currentObject() {
		return this.current;
	}

	/** The properties of the shape read last. */
	public ShapeStyle getOptions() {
		return this.options;
	}

	/**
	 * Reads the container at the stream's position and every shape in it; the top-level shapes
	 * (groups with their members) are placed as the host keeps them.
	 */
	public void readRecords() {
		if (this.in.getLength() - this.in.getPosition() < 8) {
			return;
		}
		this.in.skip(2);
		int type = this.in.readUShort();
		int length = this.in.readInt();
		ArrayList<ShapeObject> top = new ArrayList<ShapeObject>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		this.shapesById = new HashMap<Integer, ShapeObject>();
		this.connectorRules = null;
		int start = this.in.getPosition();
		if (type == 0xF004) {
			this.readShape(length, null, false);
			if (this.current != null) {
				top.add(this.current);
				ids.add(this.lastShapeId);
			}
			this.in.seek(start + length);
		} else if (type == 0xF003) {
			this.readGroup(start + length, null, top, ids);
		} else {
			this.readContainer(start + length, top, ids);
		}
		for (int i = 0; i < top.size(); i++) {
			this.place(top.get(i), ids.get(i).intValue());
		}
		this.connectShapes();
	}

	/**
	 * The connector rules, as ShapeWriter writes them (writeLinkRecord): each connector is attached
	 * to its start and end shapes at their connection sites, as ShapeImporter attaches a
	 * DrawingML connector.
	 */
	private void connectShapes() {
		if (this.connectorRules == null) {
			return;
		}
		for (int[] rule : this.connectorRules) {
			ShapeObject connector = this.shapesById.get(rule[2]);
			if (connector == null || !(connector.getGeometry() instanceof ConnectorShape)) {
				continue;
			}
			ConnectorShape geometry = (ConnectorShape) connector.getGeometry();
			ShapeObject startShape = this.shapesById.get(rule[0]);
			ShapeObject endShape = this.shapesById.get(rule[1]);
			if (startShape != null) {
				geometry.setStartHandle(connector, startShape, false);
				geometry.setStartPointIndex(rule[3]);
			}
			if (endShape != null) {
				geometry.setEndHandle(connector, endShape, false);
				geometry.setEndPointIndex(rule[4]);
			}
		}
	}

	// the solver container's connector rules (0xF012); other rules (arcs, callouts) are skipped
	private void readRules(int end) {
		while (this.nextRecord(end)) {
			int start = this.in.getPosition();
			if (this.recordType == 0xF012 && this.recordLength >= 24) {
				this.in.skip(4);
				int startId = this.in.readInt();
				int endId = this.in.readInt();
				int connectorId = this.in.readInt();
				int startSite = this.in.readInt();
				int endSite = this.in.readInt();
				if (this.connectorRules == null) {
					this.connectorRules = new ArrayList<int[]>();
				}
				this.connectorRules.add(new int[] { startId, endId, connectorId, startSite, endSite });
			}
			this.in.seek(start + this.recordLength);
		}
		this.in.seek(end);
	}

	// a drawing's records up to end: its group of shapes (the patriarch) and the shapes
	private void readContainer(int end, ArrayList<ShapeObject> top, ArrayList<Integer> ids) {
		while (this.nextRecord(end)) {
			int type = this.recordType;
			int length = this.recordLength;
			int start = this.in.getPosition();
			if (type == 0xF002) {
				this.readContainer(start + length, top, ids);
			} else if (type == 0xF005) {
				this.readRules(start + length);
			} else if (type == 0xF003) {
				this.readGroup(start + length, null, top, ids);
			} else if (type == 0xF004) {
				this.readShape(length, null, false);
				if (this.current != null) {
					top.add(this.current);
					ids.add(this.lastShapeId);
				}
			}
			this.in.seek(start + length);
		}
		this.in.seek(end);
	}

	/**
	 * A group container: its first shape is the group's own record (the group box and where the
	 * group lies); the members are anchored in the box. The drawing's top group (the patriarch)
	 * makes no group: its members are the top-level shapes. A group of members becomes a
	 * RotatableGroup holding their ids, as DrawingReader builds groups.
	 */
	private void readGroup(int end, float[] parentMap, ArrayList<ShapeObject> top, ArrayList<Integer> ids) {
		ArrayList<ShapeObject> members = new ArrayList<ShapeObject>();
		ArrayList<Integer> memberIds = new ArrayList<Integer>();
		float[] childMap = parentMap;
		boolean patriarch = false;
		boolean first = true;
		int groupId = 0;
		while (this.nextRecord(end)) {
			int type = this.recordType;
			int length = this.recordLength;
			int start = this.in.getPosition();
			if (type == 0xF004) {
				float[] box = this.readShape(length, first ? parentMap : childMap, false);
				if (first && (this.lastFlags & FLAG_PATRIARCH) != 0) {
					patriarch = true;
				} else if (first && box != null) {
					childMap = box;
					groupId = this.lastShapeId;
				} else if (this.current != null) {
					members.add(this.current);
					memberIds.add(this.lastShapeId);
				}
				first = false;
			} else if (type == 0xF003) {
				this.readGroup(start + length, childMap, members, memberIds);
				first = false;
			}
			this.in.seek(start + length);
		}
		this.in.seek(end);
		if (patriarch || childMap == parentMap) {
			top.addAll(members);
			ids.addAll(memberIds);
			return;
		}
		if (members.isEmpty()) {
			return;
		}
		RotatableGroup group = new RotatableGroup(this.auxSheet, members.size(), null);
		int[] indices = group.getIndices();
		for (int i = 0; i < members.size(); i++) {
			indices[i] = members.get(i).getId();
			members.get(i).setCellTarget(group);
		}
		DrawingReader.applyDefaultStyle(group);
		SheetObjectUtil.initAdjustFlags(group);
		group.setBounds(childMap[4], childMap[5], childMap[6], childMap[7]);
		if (this.shapesById != null) {
			this.shapesById.put(groupId, group);
		}
		top.add(group);
		ids.add(groupId);
	}

	// the next record header before end: false when none is left. Records of the host stream
	// between the drawing records (a sheet's TXO, whose header is type and length shorts) are
	// stepped over.
	private boolean nextRecord(int end) {
		while (this.in.getPosition() + 8 <= end && this.in.getPosition() + 8 <= this.in.getLength()) {
			int first = this.in.readUShort();
			int type = this.in.readUShort();
			if (type >= 0xF000 && type <= 0xF1FF) {
				this.recordType = type;
				this.recordLength = this.in.readInt();
				if (this.recordLength < 0) {
					return false;
				}
				return true;
			}
			// first is the host record's type, type its length
			if (first == 0x01B6) {
				this.readTextObject(type);
			} else {
				this.in.skip(type);
			}
		}
		return false;
	}

	/**
	 * A sheet's text object (TXO) after the shape whose text it holds: cchText at 10 and cbRuns
	 * at 12 of its body; DrawingWriter copied the bodies of its continue records after it (the
	 * text, a flag byte then the characters, 1 or 2 bytes each; then the runs). The text goes into
	 * the shape's text box as DrawingReader.readTextBox puts a text.
	 */
	private void readTextObject(int length) {
		int start = this.in.getPosition();
		this.in.skip(10);
		int count = this.in.readUShort();
		int runs = this.in.readUShort();
		this.in.seek(start + length);
		if (count <= 0) {
			return;
		}
		boolean wide = (this.in.readByte() & 0x01) != 0;
		StringBuilder text = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			text.append((char) (wide ? this.in.readUShort() : this.in.readByte() & 0xFF));
		}
		this.in.skip(runs);
		if (this.current != null) {
			DrawingReader.readTextBox(this.in, this.auxSheet, this.current, -1, text.toString().replace('\n', '\u000b'), -1, 0);
		}
	}

	/**
	 * Reads one shape container of the given length at the stream's position (the header has
	 * been read). groupMap maps child anchors (the group box and where the group lies), null for
	 * a top-level shape. A background shape is made only with drawBackground (an inline picture's
	 * caller asks for it; the drawings' walks leave theirs). Returns the group mapping when the
	 * shape is a group's own record.
	 */
	public float[] readShape(int length, float[] groupMap, boolean drawBackground) {
		int end = this.in.getPosition() + length;
		this.current = null;
		this.options = new ShapeStyle();
		this.options.setShapeKind(this.host == 0x67 ? (byte) 4 : this.host);
		int shapeType = 0;
		int shapeId = 0;
		int flags = 0;
		float[] box = null;
		float[] bounds = null;
		float[] chartAnchor = null;
		int textbox = -1;
		int textboxEnd = -1;
		int clientData = -1;
		int clientDataSize = 0;
		while (this.in.getPosition() + 8 <= end) {
			int verInst = this.in.readUShort();
			int type = this.in.readUShort();
			int size = this.in.readInt();
			int start = this.in.getPosition();
			switch (type) {
			case 0xF009:
				box = new float[] { this.in.readInt(), this.in.readInt(), this.in.readInt(), this.in.readInt() };
				break;
			case 0xF00A:
				shapeType = verInst >> 4;
				shapeId = this.in.readInt();
				flags = this.in.readInt();
				break;
			case 0xF00B:
			case 0xF122:
				this.readProperties(verInst >> 4, size);
				break;
			case 0xF00F:
				bounds = this.mapChild(groupMap, this.in.readInt(), this.in.readInt(), this.in.readInt(),
						this.in.readInt());
				break;
			case 0xF010:
				if (groupMap == null && this.host == 1 && this.sheet == null && size >= 18) {
					// a chart's drawing: thousandths (1/4000) of the chart area
					this.in.skip(2);
					chartAnchor = new float[] { this.in.readInt() / 4000.0F, this.in.readInt() / 4000.0F,
							this.in.readInt() / 4000.0F, this.in.readInt() / 4000.0F };
				} else if (groupMap == null) {
					bounds = this.readClientAnchor(size, shapeId);
				}
				break;
			case 0xF011:
				clientData = start;
				clientDataSize = size;
				break;
			case 0xF00D:
				// a slide shape's client text box: its text atoms, read once the shape is made
				textbox = start;
				textboxEnd = start + size;
				break;
			default:
				break;
			}
			this.in.seek(start + size);
		}
		this.in.seek(end);
		this.lastShapeId = shapeId;
		this.lastFlags = flags;
		if ((flags & FLAG_DELETED) != 0 || (flags & FLAG_PATRIARCH) != 0) {
			return null;
		}
		if (bounds == null && this.host == 3 && this.shapeMap != null) {
			bounds = this.anchorOf(shapeId);
		}
		if ((flags & FLAG_GROUP) != 0) {
			if (box == null || bounds == null) {
				return null;
			}
			return new float[] { box[0], box[1], box[2], box[3], bounds[0], bounds[1], bounds[2], bounds[3] };
		}
		if ((flags & FLAG_BACKGROUND) != 0 && !drawBackground) {
			return null;
		}
		ShapeObject shape = this.host == 1 && this.sheet != null && clientData >= 0
				? this.readChart(clientData + clientDataSize) : null;
		if (shape == null) {
			shape = this.createShape(shapeType);
		}
		if (shape == null) {
			return null;
		}
		if (bounds != null) {
			shape.setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
		}
		if (chartAnchor != null) {
			// kept as fractions of the chart area in the cell anchor fields, as DrawingReader
			// keeps a chart's shapes
			shape.setStartColumnOffset(chartAnchor[0]);
			shape.setStartRowOffset(chartAnchor[1]);
			shape.setEndColumnOffset(chartAnchor[2]);
			shape.setEndRowOffset(chartAnchor[3]);
		}
		if ((flags & FLAG_FLIP_H) != 0) {
			shape.setFlipH(true);
		}
		if ((flags & FLAG_FLIP_V) != 0) {
			shape.setFlipY(true);
		}
		this.applyOptions(shape);
		if (clientDataSize >= 8 && this.host == 2 && this.table != null) {
			// a slide shape's client data: its placeholder atom (3011) gives the placeholder kind
			this.in.seek(clientData);
			this.parseObjectRecords(this.table, this.textReader, shape,
					new int[] { shape.getObjectType(), shapeType, shapeId, 0 }, clientDataSize, null, new BorderCodes());
			this.in.seek(end);
		}
		if (textbox >= 0 && this.host == 2 && this.textReader != null) {
			this.readClientText(shape, textbox, textboxEnd);
			this.in.seek(end);
		}
		this.current = shape;
		if (this.shapesById != null) {
			this.shapesById.put(shapeId, shape);
		}
		if (this.host == 2) {
			// by shape id for the slide's effects (SheetFormatHelper.flushPendingCells)
			ObjectCache.getInstance().putObject(shapeId, shape);
		}
		return null;
	}

	/**
	 * A sheet shape's chart: the OBJ record that follows the shape's client data (DrawingWriter
	 * keeps its place in the sheet stream by the copied stream's offset), when it is a chart's
	 * (object type 5), and the chart's substream after it, read into a chart row of the sheet as
	 * a chart sheet's is (SheetRecordLoader); null for any other shape.
	 */
	private ShapeObject readChart(int objOffset) {
		Object at = this.objPositions == null ? null : this.objPositions.get(objOffset);
		if (!(at instanceof Integer)) {
			return null;
		}
		int position = this.biffStream.position();
		try {
			this.biffStream.seek(((Integer) at).intValue() + 2);
			int length = this.biffStream.readUShort();
			// its first part (ftCmo): type and size, then the object type
			this.biffStream.skip(4);
			if (this.biffStream.readUShort() != 5) {
				return null;
			}
			this.biffStream.seek(((Integer) at).intValue() + 4 + length);
			AuxSheet aux = this.sheet.getAuxSheet();
			int row = aux.setSingleRowObject(new ChartFlagAttr[] { new ChartFlagAttr() });
			ChartObject chart = new ChartObject(aux, row);
			new SheetRecordLoader(this.biffStream, this.sheet, aux, row, 0, aux.getParent()).load();
			ShapeObject shape = new ShapeObject(aux, chart, 1, null, null);
			shape.setColIndex(3);
			return shape;
		} catch (java.io.IOException e) {
			return null;
		} finally {
			this.biffStream.seek(position);
		}
	}

	/**
	 * A slide shape's client text box (0xF00D): its text header (3999, the text type), text
	 * (4000/4008) and style runs (4001) go to the page's RtfBodyReader as one text block of the
	 * shape's text object (a ListDefinition of the header's type, no placeholder), which readBody
	 * fills with the text's paragraphs and runs. A box that starts with an outline text reference
	 * (3998: the text is in the SlideListWithText) is left.
	 */
	private void readClientText(ShapeObject shape, int start, int end) {
		ShapeTextObject text;
		if (shape.getContent() == null) {
			// a slide's text (type 14, as ShapeTextObject.typeFor gives a presentation's sheet)
			text = new ShapeTextObject(this.auxSheet, 14);
			shape.setContent(text);
		} else if (shape.getContent() instanceof ShapeTextObject) {
			text = (ShapeTextObject) shape.getContent();
		} else {
			return;
		}
		this.in.seek(start);
		this.in.skip(2);
		if (this.in.readUShort() != 3999) {
			return;
		}
		this.in.skip(4);
		int kind = this.in.readInt();
		this.in.seek(start);
		this.textReader.setLayoutContext(this.table);
		this.textReader.setDefinition(new ListDefinition(text, kind, kind, 0, 0, 0, 0));
		this.textReader.readBody(end, false);
	}

	// a child anchor through the group's box into the group's place
	private float[] mapChild(float[] groupMap, int left, int top, int right, int bottom) {
		if (groupMap == null) {
			return this.toPixels(left, top, right, bottom);
		}
		float boxWidth = groupMap[2] - groupMap[0];
		float boxHeight = groupMap[3] - groupMap[1];
		float sx = boxWidth != 0 ? (groupMap[6] - groupMap[4]) / boxWidth : 1;
		float sy = boxHeight != 0 ? (groupMap[7] - groupMap[5]) / boxHeight : 1;
		return new float[] { groupMap[4] + (left - groupMap[0]) * sx, groupMap[5] + (top - groupMap[1]) * sy,
				groupMap[4] + (right - groupMap[0]) * sx, groupMap[5] + (bottom - groupMap[1]) * sy };
	}

	// EMU to pixels, as ShapeRecordWriter writes group boxes and child anchors
	private float[] toPixels(int left, int top, int right, int bottom) {
		float scale = 12700.0F / UnitUtil.pixelScale;
		return new float[] { left / scale, top / scale, right / scale, bottom / scale };
	}

	/**
	 * The host's client anchor: sheet cells (flags, then column, 1/1024 offset, row, 1/256 offset
	 * of the two corners), slide master units (1/576 inch; top, left, right, bottom as shorts in
	 * 8 bytes or ints in 16), a document's index (its place is in the anchor table).
	 */
	private float[] readClientAnchor(int size, int shapeId) {
		if (this.host == 1 && size >= 18 && this.sheet != null) {
			this.in.skip(2);
			float left = this.cellOffset(this.in.readUShort(), this.in.readUShort(), true);
			float top = this.cellOffset(this.in.readUShort(), this.in.readUShort(), false);
			float right = this.cellOffset(this.in.readUShort(), this.in.readUShort(), true);
			float bottom = this.cellOffset(this.in.readUShort(), this.in.readUShort(), false);
			return new float[] { left, top, right, bottom };
		}
		if (this.host == 2) {
			float scale = UnitUtil.pixelScale / 8.0F;
			float top;
			float left;
			float right;
			float bottom;
			if (size >= 16) {
				top = this.in.readInt();
				left = this.in.readInt();
				right = this.in.readInt();
				bottom = this.in.readInt();
			} else {
				top = this.in.readShort();
				left = this.in.readShort();
				right = this.in.readShort();
				bottom = this.in.readShort();
			}
			return new float[] { left * scale, top * scale, right * scale, bottom * scale };
		}
		if (this.host == 3) {
			return this.anchorOf(shapeId);
		}
		return null;
	}

	// the sheet position of a cell and its offset in parts of the cell
	private float cellOffset(int index, int offset, boolean column) {
		float position = 0;
		for (int i = 0; i < index; i++) {
			position += column ? this.sheet.getColumnWidth(i, true) : this.sheet.getRowHeight(i, true);
		}
		float size = column ? this.sheet.getColumnWidth(index, true) : this.sheet.getRowHeight(index, true);
		return position + size * offset / (column ? 1024.0F : 256.0F);
	}

	// the document's anchor of a shape: left, top, right, bottom in twips, the document's unit
	// (PictureEntry names the four ints blipType, offset, size, tag)
	private float[] anchorOf(int shapeId) {
		PictureEntry entry = this.shapeMap == null ? null : this.shapeMap.get(shapeId);
		if (entry == null) {
			return null;
		}
		float scale = UnitUtil.pixelScale / 20.0F;
		return new float[] { entry.blipType * scale, entry.offset * scale, entry.size * scale, entry.tag * scale };
	}

	/**
	 * A picture for a shape with a blip, a text box for type 202, otherwise a preset geometry of
	 * the shape's type.
	 */
	private ShapeObject createShape(int shapeType) {
		Object blip = this.blipOf(this.options.pictureId);
		if (blip == null && this.options.fillPictureId > 0 && shapeType == 75) {
			blip = this.blipOf(this.options.fillPictureId);
		}
		if (shapeType == 75 || blip != null && this.options.pictureId > 0) {
			Picture picture = new Picture();
			picture.setISheet(this.auxSheet);
			String path = null;
			float width = -1.0F;
			float height = -1.0F;
			if (blip instanceof Object[]) {
				Object[] values = (Object[]) blip;
				path = (String) values[0];
				width = ((Float) values[1]).floatValue();
				height = ((Float) values[2]).floatValue();
			} else if (blip instanceof String) {
				path = (String) blip;
			}
			this.options.applyToPicture(picture, path, height, width);
			return new ShapeObject(this.auxSheet, picture, 75, null, null);
		}
		// a slide's text box takes its text object from its client text (readClientText), once it
		// has its bounds
		if (shapeType == 202 && this.host != 2) {
			ShapeTextObject text = new ShapeTextObject(this.auxSheet, 12);
			return new ShapeObject(this.auxSheet, text, 202, null, null);
		}
		ShapeObject shape = new ShapeObject(this.auxSheet, 1, shapeType, null, null);
		if (shape.getGeometry() != null) {
			shape.getGeometry().setSheet(this.auxSheet);
		}
		return shape;
	}

	// a blip by its 1-based index: in the inline picture's list, else in the drawing's blip store
	private Object blipOf(int index) {
		if (index <= 0) {
			return null;
		}
		ArrayList<Object> list = this.propertyList;
		if (list == null) {
			list = ObjectCache.getInstance().getObjectList();
		} else {
			// the inline picture's list holds a link text ahead of the pictures; a picture read as
			// a path names the file PictureDecoder wrote
			ArrayList<Object> blips = new ArrayList<Object>();
			for (Object value : list) {
				if (!(value instanceof String) || new File((String) value).exists()) {
					blips.add(value);
				}
			}
			list = blips;
		}
		return list != null && index <= list.size() ? list.get(index - 1) : null;
	}

	/**
	 * Puts the read properties on the shape through the style's apply methods.
	 */
	private void applyOptions(ShapeObject shape) {
		ShapeStyle style = this.options;
		SheetData2 data = this.auxSheet != null && this.auxSheet.getParent() != null ? this.auxSheet.getParent().getEditor() : null;
		if (data == null) {
			return;
		}
		if (style.rotation != 0) {
			shape.setRotation(style.rotation);
		}
		// a picture, texture or pattern fill takes its blip (path, or path with size) from the store
		shape.setFlagRange(style.applyFill(shape.getFillAttrIndex(), shape.getTypeCodeB(),
				this.blipOf(style.fillPictureId), data, shape, ShareObject.WHITE, ShareObject.WHITE));
		style.applyLineStyle(shape, data, false);
		style.applyColorFill(shape, 0, data, false);
		style.applyShapeGeometry(shape, data, false);
		if (style.threeDEnabled) {
			// the 3-D attributes (ShadowEffects, the shape's threeDAttrIndex)
			style.applyShadowEffect(shape, data);
		}
		style.applyShadowOffsets(shape);
		if (style.adjustValues != null && shape.getGeometry() instanceof emo.shape.ArcShape) {
			// an arc's radii and end points (SheetObjectUtil.applyAdjustValues reads an arc only)
			style.applyAdjustments(shape);
		}
		if (shape.getGeometry() instanceof ConnectorShape2) {
			// the callout settings
			style.applyConnector(shape);
		}
		if (style.artText != null && shape.getGeometry() instanceof emo.i.geom.TextArtShape) {
			style.applyText(shape);
		}
		if (style.pictureName != null) {
			shape.setName(style.pictureName);
		}
		if (style.hidden) {
			// hidden (fHidden): entry -294 = 1, as VmlShapeParser keeps visibility:hidden and
			// VmlShapeWriter/ShapeWriter2 test it (getSharedAttr() == 1)
			shape.setAttrIntA(1);
		}
		if (style.wrapPolygon != null) {
			// kept as the shape's wrap polygon (getWrapPolygon), as VmlShapeParser hands over a VML one
			shape.buildPolygonPoints(style.wrapPolygon);
		}
	}

	// where a finished shape goes, by host
	private void place(ShapeObject shape, int shapeId) {
		if (this.host == 1 && this.sheet != null) {
			this.sheet.getShapeModel().setObjectInSheet(shape, false);
		} else if (this.host == 2 && this.table != null) {
			this.table.addCell(shape);
		} else if (this.host == 3) {
			ObjectCache.getInstance().putObject(shapeId, shape);
		}
		if (this.shapes == null) {
			this.shapes = new ArrayList<ShapeObject>();
		}
		this.shapes.add(shape);
	}

	/**
	 * A property table: count fixed entries (id with the blip and complex bits, 4-byte value),
	 * then the complex values in their order.
	 */
	private void readProperties(int count, int size) {
		int start = this.in.getPosition();
		int[] ids = new int[count];
		int[] values = new int[count];
		for (int i = 0; i < count && this.in.getPosition() + 6 <= start + size; i++) {
			ids[i] = this.in.readUShort();
			values[i] = this.in.readInt();
		}
		int complexAt = this.in.getPosition();
		for (int i = 0; i < count; i++) {
			int id = ids[i] & 0x3FFF;
			boolean complex = (ids[i] & 0x8000) != 0;
			if (complex) {
				int length = values[i];
				if (length < 0 || complexAt + length > start + size) {
					break;
				}
				this.readComplex(id, complexAt, length);
				complexAt += length;
			} else {
				this.readValue(id, values[i]);
			}
		}
		this.in.seek(start + size);
	}

	// the complex (variable) values the style keeps: names and texts (UTF-16), vertices
	private void readComplex(int id, int at, int length) {
		this.in.seek(at);
		switch (id) {
		case 0x00C0:
			this.options.artText = this.readText(length);
			break;
		case 0x00C5:
			this.options.artFont = this.readText(length);
			break;
		case 0x0105:
			this.options.pictureName = this.readText(length);
			break;
		case 0x0380:
			this.options.pictureName = this.readText(length);
			break;
		case 0x0381:
			this.options.pictureTitle = this.readText(length);
			break;
		case 0x0382:
			this.options.pictureLink = this.readText(length);
			break;
		case 0x0383:
			this.options.wrapPolygon = this.readWrapPolygon(length);
			break;
		default:
			break;
		}
	}

	// pWrapPolygonVertices: an array header (count, count allocated, element size), then the points
	// in the 21600-unit box, as ShapeWriter2 writes them (percent * 216); 8-byte elements are two
	// ints, the 0xFFF0 short form two shorts. Back to x,y percent pairs.
	private float[] readWrapPolygon(int length) {
		if (length < 6) {
			return null;
		}
		int count = this.in.readUShort();
		this.in.readUShort();
		int elementSize = this.in.readUShort();
		boolean shortForm = elementSize == 0xFFF0 || elementSize == 4;
		int bytes = shortForm ? 4 : 8;
		if (count <= 0 || 6 + count * bytes > length) {
			return null;
		}
		float[] pairs = new float[count * 2];
		for (int i = 0; i < pairs.length; i++) {
			int value = shortForm ? (short) this.in.readUShort() : this.in.readInt();
			pairs[i] = value / 216.0F;
		}
		return pairs;
	}

	private String readText(int length) {
		StringBuilder text = new StringBuilder(length / 2);
		for (int i = 0; i + 1 < length; i += 2) {
			char c = (char) this.in.readUShort();
			if (c == 0) {
				break;
			}
			text.append(c);
		}
		return text.toString();
	}

	// an Escher colour: RGB, or a palette index when the flag byte says so
	private Color toColor(int value) {
		int red = value & 0xFF;
		int green = (value >> 8) & 0xFF;
		int blue = (value >> 16) & 0xFF;
		int mode = (value >>> 24) & 0xFF;
		if (mode < 8) {
			return ShareObject.getColor(red, green, blue);
		}
		if (mode == 8 && this.colors != null && red < this.colors.length) {
			return this.colors[red];
		}
		return null;
	}

	// the fixed values, by property id, into the fields the style's apply methods read
	private void readValue(int id, int value) {
		ShapeStyle style = this.options;
		switch (id) {
		case 0x0004:
			style.rotation = value / 65536.0F;
			break;
		case 0x0081:
			style.insetLeft = value;
			break;
		case 0x0082:
			style.insetTop = value;
			break;
		case 0x0083:
			style.insetRight = value;
			break;
		case 0x0084:
			style.insetBottom = value;
			break;
		case 0x0085:
			style.wrapMode = value;
			break;
		case 0x0087:
			style.textAnchor = value;
			break;
		case 0x0088:
			style.textFlow = value;
			break;
		case 0x0089:
			style.textDirection = value;
			break;
		case 0x00C2:
			style.artAlign = DrawingUnits.toTextAlignment(value);
			break;
		case 0x00C3:
			style.artFontSize = value >> 16;
			break;
		case 0x00C4:
			style.artSpacing = value / 65536.0F;
			break;
		case 0x00FF:
			// the WordArt booleans ShapeWriter2 writes: bold 0x20, italic 0x10, with their use
			// bits (0x200000, 0x100000)
			if ((value & 0x200000) != 0) {
				style.artBold = (value & 0x20) != 0;
			}
			if ((value & 0x100000) != 0) {
				style.artItalic = (value & 0x10) != 0;
			}
			break;
		case 0x0100:
			style.cropTop = value;
			break;
		case 0x0101:
			style.cropBottom = value;
			break;
		case 0x0102:
			style.cropLeft = value;
			break;
		case 0x0103:
			style.cropRight = value;
			break;
		case 0x0104:
			style.pictureId = value;
			break;
		case 0x0107:
			style.transparentColor = this.toColor(value);
			break;
		case 0x0108:
			style.contrast = value;
			break;
		case 0x013F:
			// the picture booleans ShapeWriter2 writes: bi-level bit 1, grey bit 2, with their use
			// bits (17, 18)
			if ((value & 0x20000) != 0) {
				style.blackWhite = (value & 0x02) != 0;
			}
			if ((value & 0x40000) != 0) {
				style.grayscale = (value & 0x04) != 0;
			}
			break;
		case 0x0109:
			style.brightness = value;
			break;
		case 0x0140:
			style.pathLeft = value;
			break;
		case 0x0141:
			style.pathTop = value;
			break;
		case 0x0180:
			style.fillType = value;
			break;
		case 0x0181:
			style.fillColorA = this.toColor(value);
			break;
		case 0x0182:
			style.fillOpacity = value;
			break;
		case 0x0183:
			style.fillColorB = this.toColor(value);
			break;
		case 0x0184:
			style.fillBackOpacity = value;
			break;
		case 0x0186:
			style.fillPictureId = value;
			break;
		case 0x018B:
			style.fillAngle = value / 0x10000;
			break;
		case 0x018C:
			style.fillFocus = value;
			break;
		case 0x018D:
			style.fillToLeft = value;
			break;
		case 0x018E:
			style.fillToTop = value;
			break;
		case 0x019C:
			style.fillShadeType = value;
			break;
		case 0x01BF:
			if (SheetObjectUtil.checkBitFlag(value, 443, 447, true)) {
				style.fillDefined = true;
				style.filled = SheetObjectUtil.checkBitFlag(value, 443, 447, false);
			}
			break;
		case 0x01C0:
			style.lineColor = this.toColor(value);
			style.lineColorSet = style.lineColor != null;
			break;
		case 0x01C1:
			style.lineOpacity = value;
			break;
		case 0x01C2:
			style.lineBackColor = this.toColor(value);
			style.lineBackColorSet = style.lineBackColor != null;
			break;
		case 0x01C4:
			style.lineFillType = value;
			break;
		case 0x01CB:
			style.lineWidth = value;
			break;
		case 0x01CD:
			style.lineStyle = value;
			break;
		case 0x01CE:
			style.lineDashing = value;
			break;
		case 0x01D0:
			style.startArrowhead = value;
			break;
		case 0x01D1:
			style.endArrowhead = value;
			break;
		case 0x01D2:
			style.startArrowWidth = value;
			break;
		case 0x01D3:
			style.startArrowLength = value;
			break;
		case 0x01D4:
			style.endArrowWidth = value;
			break;
		case 0x01D5:
			style.endArrowLength = value;
			break;
		case 0x01D7:
			style.lineEndCap = value;
			break;
		case 0x01FF:
			// fLine (bit 3) with its use bit (19)
			if ((value & 0x80000) != 0) {
				style.stroked = (value & 0x08) != 0;
			}
			break;
		case 0x0340:
			style.connectorType = value;
			break;
		case 0x0341:
			style.connectorWidth = value;
			break;
		case 0x0342:
			style.connectorAngle = value;
			break;
		case 0x0343:
			style.connectorVariant = value;
			break;
		case 0x0344:
			style.connectorMargin = value;
			break;
		case 0x0345:
			style.connectorOffset = value;
			break;
		case 0x037F:
			// the callout booleans as ShapeWriter2.writeConnector writes them, each with its use
			// bit 16 places higher
			if ((value & 0x10000) != 0) {
				style.connectorOffsetSet = (value & 0x01) != 0;
			}
			if ((value & 0x20000) != 0) {
				style.connectorSizeLocked = (value & 0x02) != 0;
			}
			if ((value & 0x40000) != 0) {
				style.connectorFlipY = (value & 0x04) != 0;
			}
			if ((value & 0x80000) != 0) {
				style.connectorFlipX = (value & 0x08) != 0;
			}
			if ((value & 0x100000) != 0) {
				style.connectorLayered = (value & 0x10) != 0;
			}
			if ((value & 0x200000) != 0) {
				style.connectorExtendEnd = (value & 0x20) != 0;
			}
			break;
		case 0x0392:
			// pctHR, tenths of a percent
			style.cropValue = value / 10.0F;
			break;
		case 0x0393:
			style.cropIndex = value;
			break;
		case 0x0394:
			// dxHeightHR and dxWidthHR, twips
			style.cropY = value / 20.0F;
			break;
		case 0x0395:
			style.cropX = value / 20.0F;
			break;
		case 0x03BF:
			// the group booleans as ShapeWriter2 writes them: fHidden bit 1 (use bit 17); the
			// horizontal rule fHorizRule bit 11 (use bit 27)
			if ((value & 0x20000) != 0) {
				style.hidden = (value & 0x02) != 0;
			}
			if ((value & 0x8000000) != 0) {
				style.cropped = (value & 0x800) != 0;
			}
			break;
		case 0x0200:
			style.shadowType = value;
			break;
		case 0x0201:
			Color shadow = this.toColor(value);
			if (shadow != null) {
				style.shadowColor = shadow;
			}
			break;
		case 0x0204:
			style.shadowOpacity = value;
			break;
		case 0x0205:
			style.shadowOffsetX = value;
			break;
		case 0x0206:
			style.shadowOffsetY = value;
			break;
		case 0x0207:
			style.shadowSecondOffsetX = value;
			break;
		case 0x0208:
			style.shadowSecondOffsetY = value;
			break;
		case 0x0209:
			style.shadowScaleXToX = value;
			break;
		case 0x020A:
			style.shadowScaleYToX = value;
			break;
		case 0x020B:
			style.shadowScaleXToY = value;
			break;
		case 0x020C:
			style.shadowScaleYToY = value;
			break;
		case 0x020D:
			style.shadowPerspectiveX = value;
			break;
		case 0x020E:
			style.shadowPerspectiveY = value;
			break;
		case 0x0210:
			style.shadowOriginX = value;
			break;
		case 0x0211:
			style.shadowOriginY = value;
			break;
		case 0x023F:
			// fShadowObscured (bit 0), fShadow (bit 1) with their use bits (16, 17)
			if ((value & 0x20000) != 0) {
				style.shadowed = (value & 0x02) != 0;
			}
			if ((value & 0x10000) != 0) {
				style.shadowObscured = (value & 0x01) != 0;
			}
			break;
		case 0x0280:
			style.specularAmount = value;
			break;
		case 0x0284:
			style.extrusionForward = value / 12700.0F;
			break;
		case 0x0285:
			style.extrusionDepth = value / 12700.0F;
			break;
		case 0x0287:
			style.extrusionColor = this.toColor(value);
			style.extrusionColorSet = style.extrusionColor != null;
			break;
		case 0x02BF:
			// fc3DMetallic (bit 2), fc3D (bit 3) with their use bits (18, 19)
			if ((value & 0x80000) != 0) {
				style.threeDEnabled = (value & 0x08) != 0;
			}
			if ((value & 0x40000) != 0) {
				style.metallic = (value & 0x04) != 0;
			}
			break;
		case 0x02C0:
			style.yRotation = value;
			break;
		case 0x02C1:
			style.xRotation = value;
			break;
		case 0x02C9:
			style.renderMode = value;
			break;
		case 0x02D0:
			style.skewAngle = value / 65536.0F;
			break;
		case 0x02D1:
			style.skewAmount = value * 100.0F / 65536.0F;
			break;
		case 0x02D2:
			style.ambientIntensity = value;
			break;
		case 0x02D3:
			style.keyLightX = value;
			break;
		case 0x02D4:
			style.keyLightY = value;
			break;
		case 0x02D6:
			style.keyLightIntensity = value;
			break;
		case 0x02D7:
			style.fillLightX = value;
			break;
		case 0x02D8:
			style.fillLightY = value;
			break;
		case 0x02DA:
			style.fillLightIntensity = value;
			break;
		case 0x02FF:
			// fc3DKeyHarsh (bit 1), fc3DParallel (bit 2) with their use bits (17, 18)
			if ((value & 0x20000) != 0) {
				style.keyLightHarsh = (value & 0x02) != 0;
			}
			if ((value & 0x40000) != 0) {
				style.parallelProjection = (value & 0x04) != 0;
			}
			break;
		default:
			if (id >= 0x0147 && id <= 0x0150) {
				int index = id - 0x0147;
				if (style.adjustValues == null || style.adjustValues.length <= index) {
					int[] grown = new int[index + 1];
					if (style.adjustValues != null) {
						System.arraycopy(style.adjustValues, 0, grown, 0, style.adjustValues.length);
					}
					style.adjustValues = grown;
				}
				style.adjustValues[index] = value;
				style.adjustTo = Math.max(style.adjustTo, index + 1);
			}
			break;
		}
	}
}
