/*
 * Writes one drawing shape's properties to a BufferedRandomFile as a table of two-byte ids, each
 * followed by a four-byte value, and then appends the variable-length data that some of those
 * entries announce. After init, and setContext where kind 2 branches read the table context,
 * writeShape calls the per-area writers in a fixed order: rotation, locks, text margins, picture,
 * geometry, fill, line, shadow, 3D, callout and name entries. It ends with writeDetails, which
 * appends path, text, name and link data and patches each length left as a zero placeholder at an
 * offset saved earlier. recordSize counts the appended bytes, and reset clears it and the saved
 * offsets between shapes. begin and writeBackground reuse the fill writers from an attribute
 * position alone, and picture fills take ids from the shared SlideReadContext.
 */
package emo.fc.drawing;

import emo.draw.shape.ObjectEditor;
import com.android.java.awt.Color;
import com.android.java.awt.Point;

import emo.common.constants.tables.FormatTables;
import emo.ebeans.Theme;
import app.fc.BufferedRandomFile;
import app.strings.CellFormatUtil;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.PictureFiles;
import emo.fc.b.ppt.PptBinaryWriter;
import emo.fc.b.sheetexport.BiffStyleWriter;
import emo.fc.binary.sheetexport.HyperlinkWriter;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import app.text.warp.GeometryUtil;
import emo.shape.GuideSet;
import emo.shape.ArcShape;
import emo.shape.ConnectorShape2;
import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.shape.CurvePath;
import emo.shape.Formula2;
import emo.shape.ShapeHandle;
import emo.draw.shape.ShapeObject;
import emo.i.geom.TextArtShape;
import emo.image.Picture;
import emo.url.HyperLink;
import emo.main.MainApp;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.Table;
import app.strings.OoxTables;
import emo.shape2.EmbeddedObject;
import emo.sheet.PictureObject;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.text.font.FontFallback;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import unnamed.Bounds;
import unnamed.Point2D;

public class ShapeWriter2 {

	// suffix character appended to the watermark object names
	public static byte watermarkSuffix = 49;

	/**
	 * Every entry goes to this stream. It is set by begin, writeBackground or init. All the offset
	 * fields below hold positions in this stream, so they lose their meaning if the stream changes
	 * between writeShape and writeDetails.
	 */
	private BufferedRandomFile stream;

	/**
	 * The output flavour is tested throughout as 1, 2, 3 or 103. Kind 2 turns colour indices 0 to
	 * 7 into palette entries, and kinds 3 and 103 share most branches. The constructor and reset
	 * set it; init does not.
	 */
	private byte kind;

	/**
	 * Holds the mode byte from init; begin forces 1. writeShape tests 2 for objectType 21 entries
	 * and 4 to replace line entries with the fixed no-line entry, and writeFlags tests 3.
	 */
	private byte mode;

	/**
	 * Holds eighteen arc coordinates, computed by writeShapeGeometry for shapeId 19 and appended
	 * as trailing data by writeDetails. reset sets it back to null, so an arc of one shape never
	 * leaks into the next.
	 */
	private int[] arcVertices;

	/**
	 * Holds six arc connection-site coordinates (start, end, centre), filled together with
	 * arcVertices and appended right after them.
	 */
	private int[] arcConnectionSites;

	/**
	 * The shape being written, set by init. writeShape and the writers it calls read it, so
	 * writeShape does nothing useful before init has supplied a shape.
	 */
	private ShapeObject shape;

	/**
	 * Table context from setContext. Kind 2 branches call isDisabled, getAttributes, getAttrValue
	 * and getTypeCode on it, mostly without a null test, so it must be set before those branches
	 * run. reset clears it.
	 */
	private Table sheetContext;

	/**
	 * Caches shape.getObjectType() at the start of writeShape, for reuse by writePictureProps,
	 * writeShapeGeometry and writeDetails; reset sets it to 0.
	 */
	private int objectType;

	/**
	 * True when init or writeShape marks the shape as a placeholder. It makes writeShape write
	 * fixed fill and line entries instead of the attribute-driven ones, and makes writeDetails
	 * skip the gradient and fill-name data.
	 */
	private boolean placeholder;

	/**
	 * Optional palette lookup, consulted by writeColorFill only while useColorTable is true, which
	 * happens inside writeBackground.
	 */
	private BiffStyleWriter colorMapper;

	/**
	 * Passed through setWriter to each PictureRecord created for texture, pattern or pattern-line
	 * fills.
	 */
	private PptBinaryWriter styleSet;

	/**
	 * Shared across shapes. It supplies blip ids (getBaseOffset and getCount), a running object id
	 * (getBaseSize), buffers for queued record headers, and the offset maps that writePlacement
	 * registers positions in.
	 */
	private SlideReadContext shapeContext;

	/**
	 * The shape type that geometry and name decisions use. For connectors, writeShape replaces the
	 * shape's type with the ElbowConnector type, so every later test of this field sees that type.
	 */
	private int shapeId;

	/**
	 * Receives whole PictureRecords for kind 103 through addRecord; other kinds queue only the
	 * header in the context.
	 */
	private DocStreams recordSink;

	/**
	 * Turned on only for the writeBorder call inside writeBackground, so colours there are written
	 * as colorMapper indices when a mapper is set.
	 */
	private boolean useColorTable;

	/**
	 * Holds the picture, texture or pattern name found by writeTextRun. writeGradientRecord
	 * appends it later when writeTextRun did not write it inline; null means no name is appended.
	 */
	private String text;

	// 是否包含标签记录
	private boolean hasLabel;

	/**
	 * Index into FormatTables.presetLabels, read by writeDetails for kind 1 labels. Values outside
	 * 0 to 5 fall back to entry 0.
	 */
	private int labelIndex;

	/**
	 * Byte length of the hyperlink data that writeDetails appended for the current shape; reset
	 * returns it to 0.
	 */
	private int hyperlinkLength;

	/**
	 * Stream position of the zero placeholder for the hyperlink data length. writeSpecialFlags
	 * sets it and writeDetails patches it. A value of 0 means no placeholder exists, which
	 * writeDetails tests before writing a link.
	 */
	private int hyperlinkOffset;

	/**
	 * Placeholder position for the wrap polygon data length, set by writeSpecialFlags for kinds 3
	 * and 103 and patched by writeDetails.
	 */
	private int wrapPolygonOffset;

	/**
	 * Placeholder position for the shape name length, set in writeShape (and again in
	 * writeSpecialFlags for kind 1 objectType 10). writeDetails tests it for kind 1 names.
	 */
	private int nameOffset;

	/**
	 * Placeholder position for the description length, saved only when the description is
	 * non-empty, which is the same test writeDetails uses before patching.
	 */
	private int descriptionOffset;

	/**
	 * Placeholder position for the preset name length, saved for shapeId 100 or 204 to 282 and
	 * patched by writeDetails with the name's byte length.
	 */
	private int presetNameOffset;

	/**
	 * Placeholder for the vertex data length, set by writeShapeGeometry, writeImageBounds or
	 * writeOleBounds. writeDetails patches it once the vertex table has been appended.
	 */
	private int verticesOffset;

	/**
	 * Placeholder for the segment data length, saved next to verticesOffset and patched with the
	 * same timing.
	 */
	private int segmentsOffset;

	/**
	 * This placeholder and the four below (directions, handles, guides, inscribe rectangles) exist
	 * only for preset geometry, and writeDetails fills them in the same order.
	 */
	private int connectionSitesOffset;

	private int connectionDirsOffset;

	private int handlesOffset;

	private int guidesOffset;

	private int inscribeOffset;

	/**
	 * Running total of bytes appended after the property entries: names, path tables, gradient
	 * stops and inline picture records. getRecordSize exposes it, and reset zeroes it.
	 */
	private int recordSize;

	/**
	 * Only the kind is stored; init or begin must supply the stream and context before anything is
	 * written.
	 */
	public ShapeWriter2(byte kind) {
		this.kind = kind;
	}

	// maps the special adjust values to 16.16 fixed point, others are truncated
	private int toFixed(float value) {
		int result;
		if (value == 0.5) {
			result = 32768;
		} else if (value == -0.5) {
			result = -32768;
		} else if (value == -1.0F) {
			result = -65536;
		} else if (value == 0.0F) {
			// Zero maps to 65536 rather than 0. Only writeFillProps calls this, and it writes
			// scales[0] without a zero test, so this case reaches the output only for that first
			// scale.
			result = 65536;
		} else {
			// Any other value is truncated toward zero without being scaled, so 2.9 becomes 2 and
			// -1.5 becomes -1.
			result = (int) value;
		}

		return result;
	}

	/**
	 * Queues a picture record according to the kind: kinds 1, 2 and 3 add only its header to the
	 * context's buffers, kind 103 adds the whole record to refresher.slideEntries, and any other
	 * kind drops it. The callers in this class invoke it only when the context count is -1, that
	 * is, after a new blip id has been allocated.
	 */
	protected static void addRecord(byte type, SlideReadContext context, DocStreams refresher, PictureRecord record) {
		if (type != 2 && type != 1 && type != 3) {
			if (type == 103) {
				refresher.slideEntries.add(record);
			}
		} else {
			context.getBuffers().add(record.getHeader());
		}

	}

	/**
	 * Writes the colour part of a non-gradient mode 0 fill. In order: the foreground colour, an
	 * optional opacity, then either a packed shade value (fillType 0) or the secondary colour, and
	 * finally a secondary opacity. row is the fill group and col the index; both are passed to
	 * ShapeFillKit in that order.
	 */
	private void writeFill(int fillType, SheetData2 sheetData, int row, int col) throws IOException {
		Color foreColor = ShapeFillKit.getFillColorByIndex(sheetData, row, col);
		int foreIndex = ShapeFillKit.getFillColorIndex(sheetData, row, col);
		this.stream.writeShortLE(385);
		this.writeColor(foreColor, ShareObject.WHITE, foreIndex);
		float transparency = ShapeFillKit.getTransparencyPercent(sheetData, row, col);
		if (transparency != 0.0F) {
			this.stream.writeShortLE(386);
			// A transparency percent becomes a 16.16 opacity as 65536 - p * 655.36, so 25 gives
			// 49152, 50 gives 32768 and 100 gives 0. The same formula appears wherever opacity is
			// written.
			this.stream.writeIntLE((int) (65536.0 - transparency * 655.36));
		}

		if (fillType == 0) {
			this.stream.writeShortLE(387);
			this.stream.writeByte(240);
			int shade = ShapeFillKit.getFillAngle(sheetData, row, col);
			// A missing angle (-1) or one above 510 falls back to 118.
			if (shade == -1 || shade > 510) {
				shade = 118;
			}

			// shade / 256 + 1 is 1 for shades 0 to 255 and 2 for 256 to 510. The next byte folds
			// values above 255 back as 510 - shade, so shade 300 writes the bytes 240, 2, 210, 16.
			this.stream.writeByte(shade / 256 + 1);
			this.stream.writeByte(shade > 255 ? 510 - shade : shade);
			this.stream.writeByte(16);
		} else {
			Color backColor = ShapeFillKit.getFillSecondaryColor(sheetData, row, col);
			int backIndex = ShapeFillKit.getFillSecondaryIndex(sheetData, row, col);
			// Kind 2 with an index of 0 to 7 writes a palette index, so the secondary entry is
			// written even without a colour. Otherwise it is written only when a colour exists,
			// because writeColor is given no default colour here.
			boolean isIndexed = this.kind == 2 && backIndex >= 0 && backIndex <= 7;
			boolean useRgb = !isIndexed;
			if (!useRgb || backColor != null) {
				this.stream.writeShortLE(387);
				this.writeColor(backColor, (Color) null, backIndex);
			}
		}

		// The secondary opacity uses the fill brightness value with the same percent formula; zero
		// writes nothing.
		float backTransparency = ShapeFillKit.getFillBrightness(sheetData, row, col);
		if (backTransparency != 0.0F) {
			this.stream.writeShortLE(388);
			this.stream.writeIntLE((int) (65536.0 - backTransparency * 655.36));
		}

	}

	/**
	 * Resolves the name and PictureRecord for a texture (textType 1), a pattern (2) or a picture
	 * (any other value, as fill mode 3 passes). It then either embeds the record inline
	 * (useHyperlink) or writes a blip id that points to a queued record. When the image has no
	 * file data, it sets text to null and writes no entry at all.
	 */
	private void writeTextRun(int textType, SheetData2 sheetData, int row, int col, boolean useHyperlink)
			throws IOException {
		// noFrame never changes, so the last argument of setSource and setResource is false
		// exactly when the record is embedded inline.
		boolean noFrame = true;
		PictureRecord record = new PictureRecord(this.shapeContext);
		record.setWriter(this.styleSet);
		if (textType == 1) {
			this.text = ShapeFillKit.getImageName(sheetData, row, col);
			int textureIndex = ShapeFillKit.getPictureType(sheetData, row, col);
			// Texture indices of 32 or more come from a picture resource and are checked for file
			// data. Smaller ones are passed as a built-in texture number with source type 2.
			if (textureIndex >= 32) {
				PictureObject picture = ShapeFillKit.getPictureResource(sheetData, row, col);
				if (PictureFiles.getImageFileLength(picture, 3) <= 0L) {
					this.text = null;
					return;
				}

				record.setSource(picture, this.kind, 5, useHyperlink ? false : noFrame);
			} else {
				record.setSource(Integer.valueOf(textureIndex), this.kind, 2, useHyperlink ? false : noFrame);
			}
		} else if (textType == 2) {
			int pattern = ShapeFillKit.getFillBlend(sheetData, row, col);
			this.text = BiffUtil.lookupString(OoxTables.PATTERN_PRESETS, pattern); // the pattern's title, as VmlShapeWriter's
			record.setResource(pattern, this.kind, useHyperlink ? false : noFrame);
		} else {
			PictureObject picture = ShapeFillKit.getImageResource(sheetData, row, col);
			if (PictureFiles.getImageFileLength(picture, 3) <= 0L) {
				this.text = null;
				return;
			}

			this.text = picture.getSource();
			record.setSource(picture, this.kind, 5, useHyperlink ? false : noFrame);
		}

		// Inline form: the size placeholder written next is patched once the record bytes are
		// known, and the name follows the record directly instead of being left to
		// writeGradientRecord.
		if (useHyperlink) {
			this.stream.writeShortLE(49542);
			int sizePosition = this.stream.position();
			this.stream.writeZeros(4);
			if (this.text != null && this.text.length() != 0) {
				this.stream.writeShortLE(49543);
				// A name length counts two bytes per character plus a two-byte terminator, so a
				// four-character name gives 10.
				this.stream.writeIntLE((this.text.length() + 1) * 2);
			}

			this.stream.writeShortLE(447);
			this.stream.writeIntBE(469769984);
			int start = this.stream.position();
			record.writeOut(this.stream, false);
			int length = this.stream.position() - start;
			// The record length is patched into the placeholder and also added to recordSize,
			// because the record bytes are part of the appended data.
			this.stream.writeIntAt(sizePosition, length);
			this.recordSize += length;
			if (this.text != null && this.text.length() != 0) {
				this.stream.writeString(this.text);
				this.stream.writeZeros(2);
				this.recordSize += (this.text.length() + 1) * 2;
			}
		} else {
			// Blip id allocation, shared with writeLine and writePictureProps. If the context
			// count is not -1, that count is reused as the id. Otherwise the base offset is
			// incremented and stored, so base 4 gives id 5 and leaves the base at 5.
			int blipId = this.shapeContext.getBaseOffset();
			if (this.shapeContext.getCount() != -1) {
				blipId = this.shapeContext.getCount();
			} else {
				blipId++;
				this.shapeContext.setBaseOffset(blipId);
			}

			this.stream.writeShortLE(16774);
			this.stream.writeIntLE(blipId);
			// In this non-inline form only the length is announced here; writeGradientRecord
			// appends the name itself for fill modes 1 to 3.
			if (this.text != null && this.text.length() != 0) {
				this.stream.writeShortLE(49543);
				this.stream.writeIntLE((this.text.length() + 1) * 2);
			}

			// A record is queued only when a new id was allocated above; with a fixed count, no
			// record is queued.
			if (this.shapeContext.getCount() == -1) {
				addRecord(this.kind, this.shapeContext, this.recordSink, record);
			}
		}

	}

	/**
	 * Chooses between a palette index and an RGB value. Kind 2 with an index of 0 to 7 passes
	 * false, and writeColorFill then writes the index. Every other case writes RGB, with
	 * defaultColor standing in for a null colour. isColorIndex becomes writeColorFill's useRgb
	 * argument.
	 */
	private void writeColor(Color color, Color defaultColor, int index) throws IOException {
		boolean isColorIndex;
		if (this.kind == 2 && index >= 0 && index <= 7) {
			isColorIndex = false;
		} else {
			isColorIndex = true;
		}

		this.writeColorFill(color, defaultColor, index, isColorIndex);
	}

	/**
	 * Always writes exactly four bytes, which the gradient size n * 8 + 6 relies on. The RGB form
	 * is R, G, B, 0; the palette or mapped form is one index byte, two zero bytes and 8.
	 */
	private void writeColorFill(Color color, Color defaultColor, int index, boolean useRgb) throws IOException {
		if (useRgb) {
			// color wins over defaultColor. On this path at least one of the two must be non-null,
			// since its components are read below.
			if (color != null) {
				defaultColor = color;
			}

			if (!this.useColorTable) {
				this.stream.writeByte(defaultColor.getRed());
				this.stream.writeByte(defaultColor.getGreen());
				this.stream.writeByte(defaultColor.getBlue());
				this.stream.writeByte(0);
			} else if (this.colorMapper != null) {
				this.stream.writeByte(this.colorMapper.findColorIndex(defaultColor.getRGB()));
				this.stream.writeZeros(2);
				this.stream.writeByte(8);
			} else {
				this.stream.writeByte(defaultColor.getRed());
				this.stream.writeByte(defaultColor.getGreen());
				this.stream.writeByte(defaultColor.getBlue());
				this.stream.writeByte(0);
			}
		} else {
			this.stream.writeByte(index);
			this.stream.writeZeros(2);
			this.stream.writeByte(8);
		}

	}

	/**
	 * Writes fill entries for begin, where no shape is involved. Kinds 3 and 103 use writeBorder
	 * plus fixed entries when the fill is solid and col is not negative. Kind 2 does the same
	 * unless the table context is disabled. Kind 1 and other kinds write nothing. Here row is the
	 * fill group and col the index, and they are passed on swapped to match the parameter order of
	 * writeBorder and writeGradientRecord.
	 */
	private void writeLineStyle(SheetData2 sheetData, int row, int col) throws IOException {
		if (this.kind != 3 && this.kind != 103) {
			// sheetContext must already be set through setContext, because isDisabled is called on
			// it without a null test.
			if (this.kind == 2 && !this.sheetContext.isDisabled()) {
				if (ShapeFillKit.isFillSolid(sheetData, row, col)) {
					this.writeBorder(sheetData, col, row, false, -1);
					this.stream.writeShortBE(1027);
					this.stream.writeIntBE(150994944);
					this.stream.writeShortBE(16131);
					this.stream.writeIntBE(16777472);
					this.writeGradientRecord(sheetData, col, row);
				} else {
					// A fill that is not solid writes a fixed set of entries with no attribute
					// lookups.
					this.stream.writeShortBE(33025);
					this.stream.writeIntBE(-256);
					this.stream.writeShortBE(33537);
					this.stream.writeIntBE(83886088);
					this.stream.writeShortBE(37633);
					this.stream.writeIntBE(-1902146816);
					this.stream.writeShortBE(37889);
					this.stream.writeIntBE(-558012416);
					this.stream.writeShortBE(48897);
					this.stream.writeIntBE(301994496);
					this.stream.writeShortBE(65281);
					this.stream.writeIntBE(2048);
					this.stream.writeShortBE(1027);
					this.stream.writeIntBE(150994944);
					this.stream.writeShortBE(16131);
					this.stream.writeIntBE(16777472);
				}
			}
		} else if (col < 0 ? false : ShapeFillKit.isFillSolid(sheetData, row, col)) {
			this.writeBorder(sheetData, col, row, false, -1);
			this.stream.writeShortBE(51969);
			this.stream.writeZeros(4);
			this.stream.writeShortBE(65281);
			this.stream.writeIntBE(2048);
			this.stream.writeShortBE(1027);
			this.stream.writeIntBE(150994944);
			this.stream.writeShortBE(16131);
			this.stream.writeIntBE(16777472);
			// Gradient stops or the fill name are appended right after these entries, because
			// begin has no writeDetails step to append them later.
			this.writeGradientRecord(sheetData, col, row);
		} else {
			this.stream.writeShortBE(48897);
			this.stream.writeIntBE(4096);
			this.stream.writeShortBE(51969);
			this.stream.writeZeros(4);
			this.stream.writeShortBE(65281);
			this.stream.writeIntBE(2048);
			this.stream.writeShortBE(1027);
			this.stream.writeIntBE(150994944);
			this.stream.writeShortBE(16131);
			this.stream.writeIntBE(16777472);
		}

	}

	/**
	 * Writes a shape's fill entries from the attribute at group col and index row (ShapeFillKit is
	 * called with col first). doubleValue true is the background form: picture fills are embedded
	 * inline by writeTextRun, and the closing flag entry is left out for fill modes other than 0
	 * and -1. doubleValue2 is the getSmallValue code that writeShape passes, or -1 from the other
	 * callers.
	 */
	private void writeBorder(SheetData2 sheetData, int row, int col, boolean doubleValue, int doubleValue2)
			throws IOException {
		// A fill that is not solid writes only a closing flag entry. Its value depends on the kind
		// 2 code in doubleValue2 or on an objectType 21 shape, and for code 11 also on whether the
		// context's current index is above 0.
		if (!ShapeFillKit.isFillSolid(sheetData, col, row)) {
			this.stream.writeShortLE(447);
			if (this.kind == 2 && (doubleValue2 == 19 || doubleValue2 == 20 || doubleValue2 == 22
					|| doubleValue2 == 21 || doubleValue2 == 24 || doubleValue2 == 23)
					|| this.shape != null && this.shape.getObjectType() == 21) {
				this.stream.writeIntBE(16781568);
			} else if (this.kind == 2 && doubleValue2 == 4) {
				this.stream.writeIntBE(285217024);
			} else if (this.kind == 2 && doubleValue2 == 11) {
				if (this.shapeContext.getCurrentIndex() > 0) {
					this.stream.writeIntBE(16781568);
				} else {
					this.stream.writeIntBE(16777472);
				}
			} else {
				this.stream.writeIntBE(4096);
			}
		} else if (this.kind == 2 && ShapeFillKit.isFillInverted(sheetData, col, row)) {
			this.stream.writeShortLE(384);
			this.stream.writeIntLE(9);
			this.stream.writeShortLE(385);
			int attrValue = this.sheetContext.getAttrValue();
			SheetData2 attributes = this.sheetContext.getAttributes();
			if (ShapeFillKit.isFillSolid(attributes, 268435479, attrValue)) {
				Color background = ShareObject.WHITE;
				// A fill with the rotated flag uses Theme.inverseTextColor. A mode 0 fill that is
				// not a gradient (pattern 2) uses its indexed colour. Anything else uses its plain
				// fill colour.
				Color fillColor = ShapeFillKit.isFillRotated(attributes, 268435479, attrValue) ? Theme.inverseTextColor
						: ShapeFillKit.getFillMode(attributes, 268435479, attrValue) == 0
								&& ShapeFillKit.getFillPattern(attributes, 268435479, attrValue) != 2
										? ShapeFillKit.getFillColorByIndex(attributes, 268435479, attrValue)
										: ShapeFillKit.getFillColor(attributes, 268435479, attrValue);
				int fillIndex = ShapeFillKit.getFillColorIndex(attributes, 268435479, attrValue);
				this.writeColor(fillColor, background, fillIndex);
			} else {
				this.stream.writeIntLE(134217728);
			}

			this.stream.writeShortLE(387);
			this.stream.writeIntLE(134217728);
			this.stream.writeShortLE(447);
			this.stream.writeIntBE(335549440);
		} else {
			// The fill mode picks the branch: -1 plain colour, 0 pattern or gradient, 1 texture, 2
			// pattern picture, 3 picture. The value after id 384 repeats the choice (7, 5 or 6 for
			// mode 0; 2, 1 and 3 for the others), while mode -1 writes no 384 entry.
			int fillMode = ShapeFillKit.getFillMode(sheetData, col, row);
			if (fillMode == -1) {
				this.stream.writeShortLE(385);
				// Kind 2 with the rotated flag writes the fixed value 134217732 in place of a
				// colour.
				if (this.kind == 2 && ShapeFillKit.isFillRotated(sheetData, col, row)) {
					this.stream.writeIntLE(134217732);
				} else {
					Color background = ShareObject.WHITE;
					Color fillColor = ShapeFillKit.isFillRotated(sheetData, col, row) ? Theme.inverseTextColor
							: ShapeFillKit.getFillColor(sheetData, col, row);
					int fillIndex = ShapeFillKit.getFillColorIndex(sheetData, col, row);
					this.writeColor(fillColor, background, fillIndex);
				}

				int transparency = ShapeFillKit.getTransparencyPercent(sheetData, col, row);
				if (transparency != 0) {
					this.stream.writeShortLE(386);
					this.stream.writeIntLE((int) (65536.0 - transparency * 655.36));
				}
			} else if (fillMode == 0) {
				// Gradient styles 4 and 5 select values 5 and 6; every other style, including a
				// plain pattern, writes 7.
				int gradientStyle = ShapeFillKit.getGradientStyle(sheetData, col, row);
				if (gradientStyle == 4) {
					this.stream.writeShortLE(384);
					this.stream.writeIntLE(5);
				} else if (gradientStyle == 5) {
					this.stream.writeShortLE(384);
					this.stream.writeIntLE(6);
				} else {
					this.stream.writeShortLE(384);
					this.stream.writeIntLE(7);
				}

				int pattern = ShapeFillKit.getFillPattern(sheetData, col, row);
				// Pattern 2 is the gradient case. Only the first and last colours are written
				// here, and writeTextStyle announces the full stop table that is appended later.
				if (pattern == 2) {
					this.writeGradientFill(sheetData, col, row);
				} else {
					this.writeFill(pattern, sheetData, col, row);
				}

				this.writeTextStyle(pattern, sheetData, col, row);
			} else {
				// Cleared before the picture branches, so that writeGradientRecord appends only a
				// name found for this fill; writeTextRun sets it again.
				this.text = null;
				if (fillMode == 1) {
					this.stream.writeShortLE(384);
					this.stream.writeIntLE(2);
					if (this.shape != null) {
						// Without a shape, no foreground colour entry is written for the texture.
						Color color = ShapeFillKit.getResolvedFillColorByMode(sheetData, col, row,
								this.sheetContext == null ? null : this.sheetContext.getFormat(), 0, 1);
						this.stream.writeShortLE(385);
						this.writeColor(color, ShareObject.WHITE, -1);
					}

					int transparency = ShapeFillKit.getTransparencyPercent(sheetData, col, row);
					if (transparency != 0) {
						this.stream.writeShortLE(386);
						this.stream.writeIntLE((int) (65536.0 - transparency * 655.36));
					}

					this.writeTextRun(fillMode, sheetData, col, row, doubleValue);
				} else if (fillMode == 2) {
					this.stream.writeShortLE(384);
					this.stream.writeIntLE(1);
					this.stream.writeShortLE(385);
					// Pattern picture: getStartColor and getFillFlag give the foreground,
					// getEndColor and getStartColorIndex the background, with black and white as
					// defaults. Both opacities use the same transparency percent.
					Color foreColor = ShapeFillKit.getStartColor(sheetData, col, row);
					int foreIndex = ShapeFillKit.getFillFlag(sheetData, col, row);
					this.writeColor(foreColor, ShareObject.BLACK, foreIndex);
					int transparency = ShapeFillKit.getTransparencyPercent(sheetData, col, row);
					if (transparency != 0) {
						this.stream.writeShortLE(386);
						this.stream.writeIntLE((int) (65536.0 - transparency * 655.36));
					}

					this.stream.writeShortLE(387);
					Color backColor = ShapeFillKit.getEndColor(sheetData, col, row);
					int backIndex = ShapeFillKit.getStartColorIndex(sheetData, col, row);
					this.writeColor(backColor, ShareObject.WHITE, backIndex);
					if (transparency != 0) {
						this.stream.writeShortLE(388);
						this.stream.writeIntLE((int) (65536.0 - transparency * 655.36));
					}

					this.writeTextRun(fillMode, sheetData, col, row, doubleValue);
				} else if (fillMode == 3) {
					this.stream.writeShortLE(384);
					this.stream.writeIntLE(3);
					Color background = ShareObject.WHITE;
					Color fillColor;
					if (ShapeFillKit.isFillRotated(sheetData, col, row)) {
						fillColor = Theme.inverseTextColor;
					} else {
						fillColor = ShapeFillKit.getFillColor(sheetData, col, row);
					}

					int fillIndex = ShapeFillKit.getFillColorIndex(sheetData, col, row);
					// When no colour is set and the index is not 1 to 6, the shape's fill cache
					// resolves a colour, provided a shape and cache exist. Otherwise the looked-up
					// colour is used as it is.
					Color color = fillColor == null && (fillIndex <= 0 || fillIndex >= 7) && this.shape != null
							&& this.shape.getFillCache() != null
									? this.shape.getFillCache().resolveFontColor(sheetData, col, row,
											this.sheetContext == null ? null : this.sheetContext.getFormat(), 0, 1)
									: fillColor;
					this.stream.writeShortLE(385);
					this.writeColor(color, background, fillIndex);
					int transparency = ShapeFillKit.getTransparencyPercent(sheetData, col, row);
					if (transparency != 0) {
						this.stream.writeShortLE(386);
						this.stream.writeIntLE((int) (65536.0 - transparency * 655.36));
					}

					this.writeTextRun(fillMode, sheetData, col, row, doubleValue);
					// Fill type 2 on the non-inline path adds four more entries, each with the
					// same fixed value.
					if (!doubleValue && ShapeFillKit.getFillType(sheetData, col, row) == 2) {
						this.stream.writeShortLE(405);
						this.stream.writeIntLE(8);
						this.stream.writeShortLE(408);
						this.stream.writeIntBE(25231359);
						this.stream.writeShortLE(409);
						this.stream.writeIntBE(25231359);
						this.stream.writeShortLE(410);
						this.stream.writeIntBE(25231359);
						this.stream.writeShortLE(411);
						this.stream.writeIntBE(25231359);
					}
				}
			}

			// The closing flag entry is skipped only for inline (doubleValue) fills whose mode is
			// neither 0 nor -1.
			if (!doubleValue || doubleValue && (fillMode == 0 || fillMode == -1)) {
				this.stream.writeShortLE(447);
				int flags;
				if (fillMode == -1) {
					flags = 1048592;
				} else {
					flags = 1310740;
				}

				// Kind 2 codes 4 and 11 also pass bits 0 and 16 to setBit on top of the base
				// flags.
				int value = this.kind == 2 && (doubleValue2 == 4 || doubleValue2 == 11)
						? BiffUtil.setBit(BiffUtil.setBit(flags, 0, true), 16, true)
						: flags;
				this.stream.writeIntLE(value);
			}
		}

	}

	/**
	 * Writes the adjust values of an elbow or curved connector. Each bend coordinate is expressed
	 * in a 21600 box that spans start to end: start x 0, width 200 and bend x 50 give 50 * 21600 /
	 * 200 = 5400. Nothing is written when the connector has no bends, or when the end lies left of
	 * or above the start.
	 */
	private void writeArcPath(ElbowConnector path) throws IOException {
		Point2D.Point2[] bendPoints = path.getBendPoints();
		if (bendPoints != null && bendPoints.length != 0) {
			Point2D.Point2 start = path.getStartPoint();
			Point2D.Point2 end = path.getEndPoint();
			if (!(end.x < start.x) && !(end.y < start.y)) {
				float minSize;
				if (this.kind == 2) {
					minSize = 0.125F * UnitUtil.pixelScale;
				} else if (this.kind == 1) {
					minSize = 1.0F;
				} else if (this.kind == 3) {
					minSize = 0.05F * UnitUtil.pixelScale;
				} else {
					minSize = -1.0F;
				}

				// A kind-dependent minimum span widens a zero or tiny width or height, so that the
				// divisions below do not divide by zero. It is 1 for kind 1 and a fraction of
				// UnitUtil.pixelScale for kinds 2 and 3; kind 103 and others keep the raw span.
				if (minSize != -1.0F) {
					if (end.x - start.x <= minSize) {
						end.setLocation(start.x + minSize, end.y);
					}

					if (end.y - start.y <= minSize) {
						end.setLocation(end.x, minSize + start.y);
					}
				}

				float width = end.x - start.x;
				float height = end.y - start.y;
				// shapeId is the ElbowConnector type set in writeShape. Types 34 and 38 need one
				// bend point, 35 and 39 two, and 36 and 40 three; they are written as the
				// consecutive adjust ids 327 to 329. Other types, including 32, 33 and 37, write
				// nothing.
				switch (this.shapeId) {
				case 34:
				case 38:
					this.stream.writeShortLE(327);
					this.stream.writeIntLE((int) ((bendPoints[0].x - start.x) * 21600.0F / width));
					break;
				case 35:
				case 39:
					this.stream.writeShortLE(327);
					this.stream.writeIntLE((int) ((bendPoints[0].x - start.x) * 21600.0F / width));
					this.stream.writeShortLE(328);
					this.stream.writeIntLE((int) ((bendPoints[1].y - start.y) * 21600.0F / height));
					break;
				case 36:
				case 40:
					this.stream.writeShortLE(327);
					this.stream.writeIntLE((int) ((bendPoints[0].x - start.x) * 21600.0F / width));
					this.stream.writeShortLE(328);
					this.stream.writeIntLE((int) ((bendPoints[1].y - start.y) * 21600.0F / height));
					this.stream.writeShortLE(329);
					this.stream.writeIntLE((int) ((bendPoints[2].x - start.x) * 21600.0F / width));
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Appends a gradient stop table: the count twice, an entry size of 8, then a four-byte colour
	 * and a 16.16 position per stop, so n stops take n * 8 + 6 bytes. Positions are running sums
	 * of floatArray, which holds the gaps between stops, so {0.25, 0.75} gives 0, 16384 and 65536.
	 * colorArray must be one element longer than floatArray, which every caller checks first.
	 */
	private void writeGradient(Color[] colorArray, float[] floatArray) throws IOException {
		int length = colorArray.length;
		this.stream.writeShortLE(length);
		this.stream.writeShortLE(length);
		this.stream.writeShortLE(8);
		float position = 0.0F;

		for (int i = 0; i < length; ++i) {
			this.writeColorFill(colorArray[i], (Color) null, -1, true);
			if (i == 0) {
				this.stream.writeIntLE(0);
			} else {
				this.stream.writeIntLE((int) ((floatArray[i - 1] + position) * 65536.0F));
				position += floatArray[i - 1];
			}
		}

	}

	/**
	 * Writes the gradient-shape entries of a mode 0 fill: 395 from gradient style 1 to 3, then 396
	 * and 397 to 400 from the style and the repeat variant, then two fixed entries for kind 2. For
	 * a gradient (textType 2) it also writes the 406 and 49559 entries, whose stop table
	 * writeGradientRecord appends later. textType is the fill pattern that writeBorder passes.
	 */
	private void writeTextStyle(int textType, SheetData2 sheetData, int row, int col) throws IOException {
		int style = ShapeFillKit.getGradientStyle(sheetData, row, col);
		int variant = ShapeFillKit.getFillRepeat(sheetData, row, col);
		if (style == 1 || style == 2 || style == 3) {
			if (style == 1) {
				this.stream.writeShortLE(395);
				this.stream.writeIntBE(42751);
			} else if (style == 2) {
				this.stream.writeShortLE(395);
				this.stream.writeIntBE(31231);
			} else if (style == 3) {
				this.stream.writeShortLE(395);
				this.stream.writeIntBE(54271);
			}
		}

		// Styles 4 and 5 take the lower branch. For the other styles, variant 0 writes 396 unless
		// the style is 3, variant 1 writes it only for style 3, and variants 2 and 3 swap two
		// fixed values depending on whether the style is 0.
		if (style != 4 && style != 5) {
			if (variant == 0) {
				if (style != 3) {
					this.stream.writeShortLE(396);
					this.stream.writeIntBE(1677721600);
				}
			} else if (variant == 1) {
				if (style == 3) {
					this.stream.writeShortLE(396);
					this.stream.writeIntBE(1677721600);
				}
			} else if (variant == 2) {
				this.stream.writeShortLE(396);
				if (style == 0) {
					this.stream.writeIntBE(838860800);
				} else {
					this.stream.writeIntBE(-822083585);
				}
			} else if (variant == 3) {
				this.stream.writeShortLE(396);
				if (style == 0) {
					this.stream.writeIntBE(-822083585);
				} else {
					this.stream.writeIntBE(838860800);
				}
			}
		} else if (style == 4 || style == 5 && (variant == 0 || variant == 2)) {
			this.stream.writeShortLE(396);
			this.stream.writeIntLE(100);
		}

		if (style == 4) {
			if (variant == 1) {
				this.stream.writeShortLE(397);
				this.stream.writeIntBE(256);
				this.stream.writeShortLE(399);
				this.stream.writeIntBE(256);
			} else if (variant == 2) {
				this.stream.writeShortLE(398);
				this.stream.writeIntBE(256);
				this.stream.writeShortLE(400);
				this.stream.writeIntBE(256);
			} else if (variant == 3) {
				this.stream.writeShortLE(397);
				this.stream.writeIntBE(256);
				this.stream.writeShortLE(398);
				this.stream.writeIntBE(256);
				this.stream.writeShortLE(399);
				this.stream.writeIntBE(256);
				this.stream.writeShortLE(400);
				this.stream.writeIntBE(256);
			}
		} else if (style == 5) {
			this.stream.writeShortLE(397);
			this.stream.writeIntBE(8388608);
			this.stream.writeShortLE(398);
			this.stream.writeIntBE(8388608);
			this.stream.writeShortLE(399);
			this.stream.writeIntBE(8388608);
			this.stream.writeShortLE(400);
			this.stream.writeIntBE(8388608);
		}

		if (this.kind == 2) {
			this.stream.writeShortLE(403);
			this.stream.writeIntBE(-1902146816);
			this.stream.writeShortLE(404);
			this.stream.writeIntBE(-558012416);
		}

		Color[] colors = ShapeFillKit.getGradientColors(sheetData, row, col);
		float[] positions = ShapeFillKit.getGradientPositions(sheetData, row, col);
		// The announced length must equal what writeGradientRecord appends, so the same checks
		// (non-null arrays and one more colour than positions) guard both places.
		if (textType == 2 && colors != null && positions != null && colors.length == positions.length + 1) {
			this.stream.writeShortLE(406);
			int focusType = ShapeFillKit.getGradientStopCount(sheetData, row, col);
			// Stop counts of 100 or more shift the value, so 103 writes 139; anything lower writes
			// 136.
			if (focusType >= 100) {
				this.stream.writeIntLE(focusType - 100 + 136);
			} else {
				this.stream.writeIntLE(136);
			}

			this.stream.writeShortLE(49559);
			int length = colors.length;
			this.stream.writeIntLE(length * 8 + 6);
		}

		if (textType == 0) {
			this.stream.writeShortLE(412);
			this.stream.writeIntBE(184549440);
		} else if (textType == 2) {
			this.stream.writeShortLE(412);
			this.stream.writeIntBE(0);
		}

	}

	/**
	 * Writes only the end colours of a gradient, the first and last stops, as foreground and
	 * background, each with its own opacity. The colour array must hold at least one element,
	 * since both ends are read without a check.
	 */
	private void writeGradientFill(SheetData2 sheetData, int row, int col) throws IOException {
		Color[] colors = ShapeFillKit.getGradientColors(sheetData, row, col);
		this.stream.writeShortLE(385);
		this.writeColorFill(colors[0], ShareObject.WHITE, -1, true);
		float transparency = ShapeFillKit.getTransparencyPercent(sheetData, row, col);
		if (transparency != 0.0F) {
			this.stream.writeShortLE(386);
			this.stream.writeIntLE((int) (65536.0 - transparency * 655.36));
		}

		this.stream.writeShortLE(387);
		this.writeColorFill(colors[colors.length - 1], ShareObject.BLACK, -1, true);
		float backTransparency = ShapeFillKit.getFillBrightness(sheetData, row, col);
		if (backTransparency != 0.0F) {
			this.stream.writeShortLE(388);
			this.stream.writeIntLE((int) (65536.0 - backTransparency * 655.36));
		}

	}

	/**
	 * Writes the rotation in 16.16 degrees when it is not zero, so 30 degrees becomes 1966080. For
	 * shape kinds 4 and 5, the angle is mirrored to 360 - rotation when exactly one of the
	 * shared-attribute flag and the vertical flip is set, because ^ binds tighter than &&.
	 */
	private void writeRotation() throws IOException {
		float rotation = this.shape.getRotation();
		if (rotation != 0.0F) {
			this.stream.writeShortBE(1024);
			float angle = (SheetObjectUtil.getShapeKind(this.shape) == 4 || SheetObjectUtil.getShapeKind(this.shape) == 5)
					&& this.shape.hasSharedAttrFlag() ^ this.shape.isFlipVertical() ? 360.0F - rotation : rotation;
			this.stream.writeIntLE((int) (angle * 65536.0F));
		}

	}

	/**
	 * Writes a shadow from a preset style; writeFillProps takes this path when the shadow type is
	 * Integer.MAX_VALUE. Style 20 writes nothing. Style 13 with full alpha and no offset writes
	 * only colour and visibility. Every other style expands through buildShadowValues into
	 * thirteen values. Here row is the index and col the group, and ShadowAttr receives them group
	 * first.
	 */
	private void writeGeometry(SheetData2 sheetData, int row, int col) throws IOException {
		int geometry = ShadowAttr.getShadowStyle(sheetData, col, row);
		if (geometry != 20) {
			int alpha = ShadowAttr.getShadowAlpha(sheetData, col, row);
			Color color = ShadowAttr.getShadowColor(sheetData, col, row);
			int skewX = ShadowAttr.getShadowOffsetX(sheetData, col, row);
			int skewY = ShadowAttr.getShadowOffsetY(sheetData, col, row);
			if (geometry == 13 && alpha == 255 && skewX == 0 && skewY == 0) {
				this.stream.writeShortBE(258);
				int index = ShadowAttr.getShadowIndex(sheetData, col, row);
				// Kind 2 with no colour and no index falls back to palette index 2; the other
				// kinds write ShareObject.GRAY in that case.
				int colorIndex = this.kind == 2 && color == null && index == -1 ? 2 : index;
				this.writeColor(color, ShareObject.GRAY, colorIndex);
				if (alpha == 128) {
					this.stream.writeShortBE(1026);
					this.stream.writeIntLE(32768);
				}

				if (ShadowAttr.isShadowVisible(sheetData, col, row)) {
					this.stream.writeShortLE(575);
					if (ShadowAttr.isShadowFlag(sheetData, col, row)) {
						this.stream.writeIntBE(50332416);
					} else {
						this.stream.writeIntBE(33554944);
					}
				}
			} else {
				int[] values = SheetObjectUtil.buildShadowValues(geometry, skewX, skewY);
				// Styles 10, 11, 14, 15 and 18 keep values[11] and values[12] from
				// buildShadowValues. The others take blur and spread as 16.16, negated for style
				// 8, so 0.5 gives 32768, or -32768 for style 8.
				if (geometry != 10 && geometry != 11 && geometry != 14 && geometry != 15 && geometry != 18) {
					float coordX = ShadowAttr.getShadowBlur(sheetData, col, row);
					float coordY = ShadowAttr.getShadowSpread(sheetData, col, row);
					values[11] = Math.round(geometry == 8 ? coordX * -65536.0F : coordX * 65536.0F);
					values[12] = Math.round(geometry == 8 ? -65536.0F * coordY : 65536.0F * coordY);
				}

				// Object type 2 with a shadow scale of 0.5 overrides values 6, 8 and 10 with fixed
				// numbers.
				if (this.shape.getObjectType() == 2 && ShadowAttr.getShadowScale(sheetData, col, row) == 0.5) {
					values[6] = 46340;
					values[8] = 32768;
					values[10] = -8;
				}

				this.stream.writeShortBE(2);
				this.stream.writeIntLE(values[0]);
				this.stream.writeShortBE(258);
				int index = ShadowAttr.getShadowIndex(sheetData, col, row);
				int colorIndex = this.kind == 2 && color == null && index == -1 ? 2 : index;
				this.writeColor(color, ShareObject.GRAY, colorIndex);
				if (geometry == 12 || geometry == 16 || geometry == 17) {
					this.stream.writeShortBE(514);
					this.stream.writeIntBE(-217881072);
				}

				if (alpha == 128) {
					this.stream.writeShortBE(1026);
					this.stream.writeIntLE(32768);
				}

				this.stream.writeShortBE(1282);
				// Values 1 and 2 are scaled by 12700, and values 3 and 4 by 25400, so a value of 2
				// becomes 25400 or 50800. The rest are written raw. From value 3 on, zeros are
				// skipped.
				this.stream.writeIntLE(values[1] * 12700);
				this.stream.writeShortBE(1538);
				this.stream.writeIntLE(values[2] * 12700);
				if (values[3] != 0) {
					this.stream.writeShortBE(1794);
					this.stream.writeIntLE(values[3] * 25400);
				}

				if (values[4] != 0) {
					this.stream.writeShortBE(2050);
					this.stream.writeIntLE(values[4] * 25400);
				}

				if (values[5] != 0) {
					this.stream.writeShortBE(2306);
					this.stream.writeIntLE(values[5]);
				}

				if (values[6] != 0) {
					this.stream.writeShortBE(2562);
					this.stream.writeIntLE(values[6]);
				}

				if (values[7] != 0) {
					this.stream.writeShortBE(2818);
					this.stream.writeIntLE(values[7]);
				}

				if (values[8] != 0) {
					this.stream.writeShortBE(3074);
					this.stream.writeIntLE(values[8]);
				}

				if (values[9] != 0) {
					this.stream.writeShortBE(3330);
					this.stream.writeIntLE(values[9]);
				}

				if (values[10] != 0) {
					this.stream.writeShortBE(3586);
					this.stream.writeIntLE(values[10]);
				}

				if (values[11] != 0) {
					this.stream.writeShortBE(4098);
					this.stream.writeIntLE(values[11]);
				}

				if (values[12] != 0) {
					this.stream.writeShortBE(4354);
					this.stream.writeIntLE(values[12]);
				}
			}
		}
	}

	/**
	 * Builds the lock entry. Each lock passes bit n and its companion bit n + 16 to setBit
	 * (rotation 8, aspect 7, position 6, select 5, cropping 4, vertices 3, text 2, handles 1,
	 * grouping 0). The entry is written only when the result is non-zero. A shape with a shape
	 * kind locks rotation, cropping, text, handles and vertices.
	 */
	private void writeFlags() throws IOException {
		boolean lockRotation = false;
		boolean lockAspectRatio = false;
		boolean lockCropping = false;
		boolean lockVertices = false;
		boolean lockText = false;
		boolean lockAdjustHandles = false;
		if (this.shape.getAspectLock() == 1) {
			lockAspectRatio = true;
		}

		boolean hasKind;
		if (SheetObjectUtil.getShapeKind(this.shape) != -1) {
			hasKind = true;
		} else {
			hasKind = false;
		}

		if (hasKind) {
			lockRotation = true;
			lockCropping = true;
			lockText = true;
			lockAdjustHandles = true;
			lockVertices = true;
		}

		boolean lockPosition;
		boolean lockGrouping;
		// Kinds 3 and 103 lock everything except aspect, select and text for a mode byte 6 shape
		// that is an action shape, or that is objectType 21 written in mode 3. Kind 2 locks
		// grouping for placeholder codes 1 to 103.
		if (this.kind != 3 && this.kind != 103) {
			if (this.kind == 2) {
				int placeholderType = this.shape.getSmallValue();
				if (placeholderType > 0 && placeholderType < 104) {
					lockPosition = false;
					lockGrouping = true;
				} else {
					lockPosition = false;
					lockGrouping = false;
				}
			} else {
				lockPosition = false;
				lockGrouping = false;
			}
		} else if (this.shape.getModeByteE() == 6 && (ShapeRecordWriter.isActionShape(this.shape)
				|| this.mode == 3 && this.objectType == 21)) {
			lockRotation = true;
			lockPosition = true;
			lockCropping = true;
			lockVertices = true;
			lockAdjustHandles = true;
			lockGrouping = true;
		} else {
			lockPosition = false;
			lockGrouping = false;
		}

		// Select is locked only while the application's hide-ink flag is on, and only for a valid
		// ink object with line scale style 0, a shape with bit 8, or object type 1001.
		boolean lockSelect = MainApp.getInstance().getHideInkFlag()
				&& (emo.shape2.ShapeBinder.isValidInkObject(this.shape) && this.shape.getLineScaleStyle() == 0
						|| this.shape.isBit8() || this.shape.getObjectType() == 1001);
		int flags;
		if (lockRotation) {
			flags = BiffUtil.setBit(BiffUtil.setBit(0, 8, true), 24, true);
		} else {
			flags = 0;
		}

		if (lockAspectRatio) {
			flags = BiffUtil.setBit(BiffUtil.setBit(flags, 7, true), 23, true);
		} else {
			// Without an aspect lock, shapes with a kind and the object types 0, 5, 6, 12 and 17
			// still get companion bit 23, with bit 7 passed false.
			int type = this.shape.getObjectType();
			if (hasKind || type == 0 || type == 17 || type == 5 || type == 6 || type == 12) {
				flags = BiffUtil.setBit(BiffUtil.setBit(flags, 7, false), 23, true);
			}
		}

		if (lockPosition) {
			flags = BiffUtil.setBit(BiffUtil.setBit(flags, 6, true), 22, true);
		}

		if (lockSelect) {
			flags = BiffUtil.setBit(BiffUtil.setBit(flags, 5, true), 21, true);
		}

		if (lockCropping) {
			flags = BiffUtil.setBit(BiffUtil.setBit(flags, 4, true), 20, true);
		}

		if (lockVertices) {
			flags = BiffUtil.setBit(BiffUtil.setBit(flags, 3, true), 19, true);
		}

		if (lockText) {
			flags = BiffUtil.setBit(BiffUtil.setBit(flags, 2, true), 18, true);
		}

		if (lockAdjustHandles) {
			flags = BiffUtil.setBit(BiffUtil.setBit(flags, 1, true), 17, true);
		}

		if (lockGrouping) {
			flags = BiffUtil.setBit(BiffUtil.setBit(flags, 0, true), 16, true);
		}

		if (flags != 0) {
			this.stream.writeShortBE(32512);
			this.stream.writeIntLE(flags);
		}

	}

	/**
	 * Appends the trailing data of a solid fill: the gradient stop table for a mode 0 gradient,
	 * and for fill modes 1 to 3 the name that writeTextRun left in text, with a two-byte
	 * terminator. Here col is the index and row the group. Each append is added to recordSize: a
	 * three-stop gradient adds 30, and the name "abc" adds 8.
	 */
	private void writeGradientRecord(SheetData2 sheetData, int col, int row) throws IOException {
		if (ShapeFillKit.isFillSolid(sheetData, row, col)) {
			int fillMode = ShapeFillKit.getFillMode(sheetData, row, col);
			if (fillMode == 0 && ShapeFillKit.getFillPattern(sheetData, row, col) == 2) {
				Color[] colors = ShapeFillKit.getGradientColors(sheetData, row, col);
				float[] positions = ShapeFillKit.getGradientPositions(sheetData, row, col);
				if (colors != null && positions != null && colors.length == positions.length + 1) {
					this.writeGradient(colors, positions);
					this.recordSize = colors.length * 8 + 6 + this.recordSize;
				}
			}

			if ((fillMode == 1 || fillMode == 2 || fillMode == 3) && this.text != null
					&& this.text.length() != 0) {
				this.stream.writeString(this.text);
				this.stream.writeShortBE(0);
				this.recordSize += (this.text.length() + 1) * 2;
			}

		}
	}

	/**
	 * Writes text margin, wrap, spacing, direction and link entries for a shape with text content
	 * (type 7), ending with a flags entry. Attributes are read from the sheet's editor at
	 * getTypeCodeF and getAutoShapeIndex.
	 */
	private void writePlacement() throws IOException {
		SheetData2 format = this.shape.getSheet().getParent().getEditor();
		int typeCode = this.shape.getTypeCodeF();
		int autoShapeIndex = this.shape.getAutoShapeIndex();
		this.stream.writeShortLE(128);
		if (this.kind != 3 && this.kind != 103) {
			// Kinds other than 3 and 103 derive the id as the shape index plus the context limit
			// plus 848.
			this.stream.writeIntLE(this.shape.getIndex() + this.shapeContext.getLimit() + 848);
		} else if (this.shape != null) {
			// Kinds 3 and 103 advance the context's base size by 65536 for each text box, even
			// when a child shape writes 0 here and registers this position under its id through
			// putOffset.
			int baseSize = this.shapeContext.getBaseSize() + 65536;
			if (this.shape.getParentShape() != null) {
				int position = this.stream.position();
				this.shapeContext.putOffset(this.shape.getId(), position);
				this.stream.writeIntLE(0);
			} else {
				this.stream.writeIntLE(baseSize);
			}

			this.shapeContext.setBaseSize(baseSize);
		}

		int flags;
		// Kind 1 with all four margins zero writes no margin entries and starts the flags with
		// bits 3 and 19. Otherwise each margin is written only when its value rounded to tenths
		// differs from 72 (left, right) or 36 (top, bottom), scaled by 12700, so 5 becomes 63500.
		if (this.kind == 1 && SpacingAttr.getMarginLeft(format, typeCode, autoShapeIndex) == 0.0F
				&& SpacingAttr.getMarginRight(format, typeCode, autoShapeIndex) == 0.0F
				&& SpacingAttr.getMarginBottom(format, typeCode, autoShapeIndex) == 0.0F
				&& SpacingAttr.getMarginTop(format, typeCode, autoShapeIndex) == 0.0F) {
			flags = BiffUtil.setBit(BiffUtil.setBit(0, 3, true), 19, true);
		} else {
			float marginLeft = SpacingAttr.getMarginLeft(format, typeCode, autoShapeIndex);
			if (Math.round(marginLeft * 10.0F) != 72) {
				this.stream.writeShortLE(129);
				this.stream.writeIntLE(Math.round(marginLeft * 12700.0F));
			}

			float marginTop = SpacingAttr.getMarginTop(format, typeCode, autoShapeIndex);
			if (Math.round(marginTop * 10.0F) != 36) {
				this.stream.writeShortLE(130);
				this.stream.writeIntLE(Math.round(marginTop * 12700.0F));
			}

			float marginRight = SpacingAttr.getMarginRight(format, typeCode, autoShapeIndex);
			if (Math.round(marginRight * 10.0F) != 72) {
				this.stream.writeShortLE(131);
				this.stream.writeIntLE(Math.round(marginRight * 12700.0F));
			}

			float marginBottom = SpacingAttr.getMarginBottom(format, typeCode, autoShapeIndex);
			if (Math.round(marginBottom * 10.0F) != 36) {
				this.stream.writeShortLE(132);
				this.stream.writeIntLE(Math.round(marginBottom * 12700.0F));
			}

			flags = 0;
		}

		// When isDoubleLine is false the entry is 2; kind 1 writes 1 when it is true; other kinds
		// write nothing in that case.
		if (!SpacingAttr.isDoubleLine(format, typeCode, autoShapeIndex)) {
			this.stream.writeShortLE(133);
			this.stream.writeIntLE(2);
		} else if (this.kind == 1) {
			this.stream.writeShortLE(133);
			this.stream.writeIntLE(1);
		}

		int lineSpacing = SpacingAttr.getLineSpacing(format, typeCode, autoShapeIndex);
		if (lineSpacing > 0) {
			this.stream.writeShortLE(135);
			this.stream.writeIntLE(lineSpacing);
		}

		int spaceAfter = SpacingAttr.getSpaceAfter(format, typeCode, autoShapeIndex);
		if (spaceAfter > 0) {
			this.stream.writeShortLE(136);
			this.stream.writeIntLE(spaceAfter);
		}

		// On the path for kinds other than 2, or for vertical text, the 137 entry carries this
		// getLineSpacing value when it is positive.
		int textRotation = SpacingAttr.getLineSpacing(format, typeCode, autoShapeIndex);
		if (this.kind == 2 && !SpacingAttr.isVertical(format, typeCode, autoShapeIndex)) {
			float angle = this.shape.getRotationAngle();
			int degrees;
			// Kind 2 horizontal text maps the rotation to quarter turns: 45 to 135 gives 270, 135
			// to 225 gives 180, 225 to 315 gives 90, and anything else 0; a vertical flip adds
			// 180. Angle 100 with a flip gives 270 + 180 = 450, mod 360 = 90, written as direction
			// 1.
			if (angle >= 45.0F && angle < 135.0F) {
				degrees = 270;
			} else if (angle >= 135.0F && angle < 225.0F) {
				degrees = 180;
			} else if (angle >= 225.0F && angle < 315.0F) {
				degrees = 90;
			} else {
				degrees = 0;
			}

			if (this.shape.isFlipVertical()) {
				degrees += 180;
				degrees %= 360;
			}

			int direction = degrees == 90 ? 1 : (degrees == 180 ? 2 : (degrees == 270 ? 3 : 0));
			this.stream.writeShortLE(137);
			this.stream.writeIntLE(direction);
		} else if (textRotation > 0) {
			this.stream.writeShortLE(137);
			this.stream.writeIntLE(textRotation);
		}

		ShapeObject refObject = this.shape.getRefObject();
		if (refObject != null) {
			this.stream.writeShortLE(138);
			int position = this.stream.position();
			// The position of the zero is stored as a string under the referenced object's id,
			// in place of a value; ShapeStreamWriter patches it with the object's written id.
			this.shapeContext.putIndexedString(refObject.getId(), String.valueOf(position));
			this.stream.writeIntLE(0);
		}

		if (this.kind == 1) {
			int columns = SpacingAttr.getLineSpacingMode(format, typeCode, autoShapeIndex);
			if (columns > 0) {
				this.stream.writeShortLE(139);
				this.stream.writeIntLE(columns);
			}
		}

		int textFlags;
		// Right-to-left sets bit 1 with bit 17; otherwise bit 1 is passed false and bit 17 true.
		// Either way this builds on the margin bits chosen above.
		if (SpacingAttr.isRightToLeft(format, typeCode, autoShapeIndex)) {
			textFlags = BiffUtil.setBit(BiffUtil.setBit(flags, 1, true), 17, true);
		} else {
			textFlags = BiffUtil.setBit(BiffUtil.setBit(flags, 1, false), 17, true);
		}

		if (SpacingAttr.isVertical(format, typeCode, autoShapeIndex)) {
			textFlags = BiffUtil.setBit(BiffUtil.setBit(textFlags, 2, true), 18, true);
		}

		if (textFlags != 0) {
			this.stream.writeShortLE(191);
			this.stream.writeIntLE(textFlags);
		}

	}

	/**
	 * Writes the entries of a text-art geometry, and does nothing for any other geometry. The text
	 * and font name whose byte lengths are announced here are appended by writeDetails for
	 * objectType 2, the only case in which writeShape calls this.
	 */
	private void writeTextProperties() throws IOException {
		BaseShape geometry = this.shape.getGeometry();
		if (geometry instanceof TextArtShape) {
			TextArtShape textArt = (TextArtShape) geometry;
			// The length counts a two-byte terminator, so "Hello" gives 12. writeDetails keeps the
			// character count when it remaps symbol fonts, so this length stays correct.
			int textSize = (textArt.getText3().length() + 1) * 2;
			this.stream.writeShortBE(49344);
			this.stream.writeIntLE(textSize);
			// halfHeight reads the alignment entry (-329, setTextAlign); mapGuideType numbers it as
			// the records do
			int align = SheetObjectUtil.mapGuideType(textArt.halfHeight());
			if (align != 1) {
				this.stream.writeShortBE(49664);
				this.stream.writeIntLE(align);
			}

			float fontSize = textArt.getFontSizeValue();
			// The cast applies to the rounded point size before scaling, so 20.6 gives 21 * 65536
			// = 1376256. Autosize (entry -67, which ShapeStyle sets for a read size of 1) writes 1 * 65536,
			// and a size of 36 (2359296) is not written. The spacing is entry -432 (getRotationValue).
			int size = (int) ((textArt.hasOutlineFill() ? 1.0F : fontSize) + 0.5) * 65536;
			if (size != 2359296) {
				this.stream.writeShortBE(49920);
				this.stream.writeIntLE(size);
			}

			int spacing = SheetObjectUtil.toFixedPoint(textArt.getRotationValue());
			if (spacing != 0) {
				this.stream.writeShortBE(50176);
				this.stream.writeIntLE(spacing);
			}

			// Only the font name's length goes into this entry; writeDetails appends the name
			// itself right after the text.
			int fontNameSize = (textArt.getFont().getName().length() + 1) * 2;
			this.stream.writeShortBE(50624);
			this.stream.writeIntLE(fontNameSize);
			int flags = -47360;
			if (textArt.computeRotation()) { // rotated letters (-362, VML v-rotate-letters): bit 0x2000
				flags = -39168;
			}

			if (textArt.isFlipY3()) {
				flags |= 0x1000;
			}

			if (textArt.isFlipX3()) {
				flags |= 0x80;
			}

			if (textArt.isBold()) {
				flags |= 0x20;
			}

			int value = textArt.isItalic() ? flags | 0x10 : flags;
			this.stream.writeShortBE(65280);
			this.stream.writeIntLE(value);
		}
	}

	/**
	 * Writes picture and embedded-object entries, unless the border style is -1112. Non-picture
	 * types write a blip id and, in kind-specific cases, an object id that may advance the
	 * context's base size. Picture types (0, 5, 6, 12, 17) write crop, blip id, file name length,
	 * colour adjustments and mode flags. Blip ids come from the shared allocation in the context,
	 * and the flag entry is written only when non-zero.
	 */
	private void writePictureProps() throws IOException {
		if (this.shape.getBorderStyle() != -1112) {
			// Kind 2 writes nothing unless the context is enabled, and kind 1 skips objectType 14
			// unless flag M is set.
			boolean enabled = this.kind == 2 ? this.shapeContext.isEnabled() : true;
			boolean writeBlip = this.kind == 1 && this.objectType == 14 && !this.shapeContext.isFlagM()
					? false
					: enabled;
			int flags = 0;
			if (writeBlip) {
				if (this.objectType != 0 && this.objectType != 17 && this.objectType != 5 && this.objectType != 12
						&& this.objectType != 6) {
					int blipId = this.shapeContext.getBaseOffset();
					if (this.shapeContext.getCount() != -1) {
						blipId = this.shapeContext.getCount();
					} else {
						blipId++;
						this.shapeContext.setBaseOffset(blipId);
					}

					this.stream.writeShortLE(16644);
					this.stream.writeIntLE(blipId);
					// This test is false only for kinds 3 and 103 when the object type is 5, 6 or
					// 11, or when flag N is set and the type is 9, 13, 14, 15 or 27. That case
					// takes the else branch, which advances the base size by 65536.
					if (this.kind != 3 && this.kind != 103
							|| this.objectType != 5 && this.objectType != 6 && this.objectType != 11
									&& (!this.shapeContext.isFlagN() || this.objectType != 15
											&& this.objectType != 27 && this.objectType != 14 && this.objectType != 9
											&& this.objectType != 13)) {
						// Kind 1 takes a new object id one above the base size. Kind 2 with flag N
						// reuses the current base size without advancing it. Other combinations
						// write only the blip id. Types 15 and 27 add entry 300 with 1 or 2.
						if (this.kind == 1 && (this.objectType == 5 || this.objectType == 6
								|| this.shapeContext.isFlagN() && (this.objectType == 15 || this.objectType == 27
										|| this.objectType == 14 || this.objectType == 9 || this.objectType == 13))) {
							int objectId = this.shapeContext.getBaseSize() + 1;
							this.shapeContext.setBaseSize(objectId);
							this.stream.writeShortLE(267);
							this.stream.writeIntLE(objectId);
							if (this.objectType == 15) {
								this.stream.writeShortLE(300);
								this.stream.writeIntLE(1);
							} else if (this.objectType == 27) {
								this.stream.writeShortLE(300);
								this.stream.writeIntLE(2);
							}

							flags = BiffUtil.setBit(0, 16, true);
						} else if (this.kind == 2 && this.shapeContext.isFlagN()
								&& (this.objectType == 15 || this.objectType == 27 || this.objectType == 9
										|| this.objectType == 14 || this.objectType == 13
										|| this.objectType == 7 && this.shape.isImageFrame())) {
							this.stream.writeShortLE(267);
							this.stream.writeIntLE(this.shapeContext.getBaseSize());
							if (this.objectType == 15) {
								this.stream.writeShortLE(300);
								this.stream.writeIntLE(1);
							} else if (this.objectType == 27) {
								this.stream.writeShortLE(300);
								this.stream.writeIntLE(2);
							}

							flags = BiffUtil.setBit(0, 16, true);
						}
					} else {
						int objectId = this.shapeContext.getBaseSize() + 65536;
						this.shapeContext.setBaseSize(objectId);
						this.stream.writeShortLE(267);
						this.stream.writeIntLE(objectId);
						if (this.objectType == 15) {
							this.stream.writeShortLE(300);
							this.stream.writeIntLE(1);
						} else if (this.objectType == 27) {
							this.stream.writeShortLE(300);
							this.stream.writeIntLE(2);
						}

						flags = BiffUtil.setBit(0, 16, true);
					}
				} else {
					Picture picture = (Picture) this.shape.getContent();
					if (picture != null && picture.getISheet() != null) {
						float cropTop = picture.getCropTop();
						float cropBottom = picture.getCropBottom();
						float cropLeft = picture.getCropLeft();
						float cropRight = picture.getCropRight();
						if (cropTop != 0.0F) {
							this.stream.writeShortLE(256);
							// Crop values are scaled by 655.2636 and rounded, so 10 becomes 6553;
							// a zero crop writes no entry.
							this.stream.writeIntLE(Math.round(cropTop * 655.2636F));
						}

						if (cropBottom != 0.0F) {
							this.stream.writeShortLE(257);
							this.stream.writeIntLE(Math.round(cropBottom * 655.2636F));
						}

						if (cropLeft != 0.0F) {
							this.stream.writeShortLE(258);
							this.stream.writeIntLE(Math.round(655.2636F * cropLeft));
						}

						if (cropRight != 0.0F) {
							this.stream.writeShortLE(259);
							this.stream.writeIntLE(Math.round(655.2636F * cropRight));
						}

						int blipId = this.shapeContext.getBaseOffset();
						if (this.shapeContext.getCount() != -1) {
							blipId = this.shapeContext.getCount();
						} else {
							blipId++;
							this.shapeContext.setBaseOffset(blipId);
						}

						this.stream.writeShortLE(16644);
						this.stream.writeIntLE(blipId);
						String imagePath = picture.getImagePath();
						if (imagePath != null) {
							// Announces the file name after the last separator, at two bytes per
							// character plus two, so "a.png" gives 12. This matches what
							// writeDetails appends for picture types.
							int nameSize = imagePath.substring(imagePath.lastIndexOf(File.separator) + 1).length() * 2 + 2;
							this.stream.writeShortLE(49413);
							this.stream.writeIntLE(nameSize);
						}

						// Entry 262 is 1 for kind 2 and 2 for kinds 3 and 103. Kind 1 and the
						// object types 14 and 17 leave it out.
						if (this.objectType != 17 && this.objectType != 14) {
							if (this.kind != 3 && this.kind != 103) {
								if (this.kind == 2) {
									this.stream.writeShortLE(262);
									this.stream.writeIntLE(1);
								}
							} else {
								this.stream.writeShortLE(262);
								this.stream.writeIntLE(2);
							}
						}

						Color transparencyColor = picture.getTransparencyColor();
						if (transparencyColor != null) {
							this.stream.writeShortLE(263);
							this.writeColorFill(transparencyColor, transparencyColor, -1, true);
						}

						int contrastInt = picture.getContrastInt();
						// Contrast and brightness default to 50 and are written only when changed,
						// converted through toAdjustPercent and toAdjustFixed.
						if (contrastInt != 50) {
							this.stream.writeShortLE(264);
							this.stream.writeIntLE(SheetObjectUtil.toAdjustPercent(contrastInt));
						}

						int lumInt = picture.getLumInt();
						if (lumInt != 50) {
							this.stream.writeShortLE(265);
							this.stream.writeIntLE(SheetObjectUtil.toAdjustFixed(lumInt));
						}

						// Types 17 and 14 with flag N take an object id: kind 1 adds 1 to the base
						// size, kinds 3 and 103 add 65536, and kind 2 keeps it. Bit 16 is set
						// unless the type is 17 or shapeId is 201.
						if ((this.objectType == 17 || this.objectType == 14) && this.shapeContext.isFlagN()) {
							int objectId = this.shapeContext.getBaseSize();
							if (this.kind != 3 && this.kind != 103) {
								if (this.kind == 1) {
									objectId++;
								}
							} else {
								objectId += 65536;
							}

							this.shapeContext.setBaseSize(objectId);
							this.stream.writeShortLE(267);
							this.stream.writeIntLE(objectId);
							if (this.objectType != 17 && this.shapeId != 201) {
								flags = BiffUtil.setBit(0, 16, true);
							} else {
								flags = 0;
							}
						} else {
							flags = 0;
						}

						// Picture mode 1 sets bits 2, 17 and 18, and mode 2 additionally sets bit
						// 1. Otherwise, contrast 15 together with brightness 85 sets bit 17 alone.
						int pictureMode = picture.getMode();
						if (pictureMode == 1) {
							flags = BiffUtil.setBit(BiffUtil.setBit(BiffUtil.setBit(flags, 17, true), 2, true), 18, true);
						} else if (pictureMode == 2) {
							flags = BiffUtil.setBit(BiffUtil.setBit(
									BiffUtil.setBit(BiffUtil.setBit(flags, 1, true), 17, true), 2, true), 18, true);
						} else if (contrastInt == 15 && lumInt == 85) {
							flags = BiffUtil.setBit(flags, 17, true);
						}
					} else if (picture != null) {
						int blipId = this.shapeContext.getBaseOffset();
						if (this.shapeContext.getCount() != -1) {
							blipId = this.shapeContext.getCount();
						} else {
							blipId++;
							this.shapeContext.setBaseOffset(blipId);
						}

						this.stream.writeShortLE(16644);
						this.stream.writeIntLE(blipId);
						String imagePath = picture.getImagePath();
						if (imagePath != null) {
							int nameSize = imagePath.substring(imagePath.lastIndexOf(File.separator) + 1).length() * 2 + 2;
							this.stream.writeShortLE(49413);
							this.stream.writeIntLE(nameSize);
						}
					}
				}

				if (flags != 0) {
					this.stream.writeShortLE(319);
					this.stream.writeIntLE(flags);
				}
			}
		}
	}

	/**
	 * Writes geometry entries by shape. An arc (shapeId 19) gets its box, angles and centre in a
	 * 21600 scale, plus vertex and site arrays kept for writeDetails. Preset paths (100 and 204 to
	 * 282) get bounds, adjust values and a zero placeholder for each piece of path data.
	 * Connectors go to writeArcPath. Any other geometry writes its adjust values as ids 327
	 * upward. writeDetails must later fill every placeholder saved here, under the same
	 * conditions.
	 */
	private void writeShapeGeometry() throws IOException {
		BaseShape geometry = this.shape.getGeometry();
		// An objectType 21 arc in mode 2 writes these two fixed entries here; writeShape writes
		// the same pair after geometry for other shapeIds.
		if (this.objectType == 21 && this.mode == 2 && this.shapeId == 19) {
			this.stream.writeShortLE(344);
			this.stream.writeIntLE(0);
			this.stream.writeShortLE(383);
			this.stream.writeIntLE(3735609);
		}

		if (this.shapeId == 19) {
			// Without a cached shape, flip is applied before the coordinates are read and again
			// with the same arguments after them.
			if (this.shape.getCachedShape() == null) {
				geometry.flip(this.shape.hasSharedAttrFlag(), this.shape.isFlipVertical());
			}

			float left = this.shape.getLeft();
			float top = this.shape.getTop();
			ArcShape arc = (ArcShape) geometry;
			// Each coordinate is measured from the shape's left or top in units of 21600 per
			// radius. halfWidth 100 gives radiusX 50 and scaleX 432, so a point 25 right of the
			// left edge maps to 10800.
			float radiusX = arc.halfWidth() / 2.0F;
			float radiusY = arc.halfHeight() / 2.0F;
			float centerX = arc.getCenterX();
			float centerY = arc.getCenterY();
			float minX = centerX - radiusX;
			float minY = centerY - radiusY;
			float maxX = centerX + radiusX;
			float maxY = centerY + radiusY;
			Point[] points = arc.getPoints();
			float startX = (float) points[0].getX();
			float startY = (float) points[0].getY();
			float endX = (float) points[1].getX();
			float endY = (float) points[1].getY();
			float scaleX = 21600.0F / radiusX;
			float scaleY = 21600.0F / radiusY;
			float centerGeoX = (centerX - left) * scaleX;
			float centerGeoY = (centerY - top) * scaleY;
			float startGeoX = (startX - left) * scaleX;
			float startGeoY = (startY - top) * scaleY;
			float endGeoX = (endX - left) * scaleX;
			float endGeoY = (endY - top) * scaleY;
			float minGeoX = (minX - left) * scaleX;
			float minGeoY = (minY - top) * scaleY;
			float maxGeoX = (maxX - left) * scaleX;
			float maxGeoY = (maxY - top) * scaleY;
			int width = (int) (this.shape.getWidth() * scaleX);
			int height = (int) (this.shape.getHeight() * scaleY);
			this.stream.writeShortBE(16897);
			this.stream.writeIntLE(width);
			this.stream.writeShortBE(17153);
			this.stream.writeIntLE(height);
			// 78 is 18 four-byte values plus 6 header bytes, the size of the arcVertices table
			// that writeDetails appends.
			this.stream.writeShortBE(17857);
			this.stream.writeIntLE(78);
			// Angles have 360 subtracted, are reduced while above 360, and are made positive when
			// negative. The int cast drops the fraction before the 16.16 scaling, so 45.7 is
			// written as 45 * 65536 = 2949120.
			double startAngle = arc.getStartAngle() - 360.0;
			double endAngle = arc.getEndAngle() - 360.0;
			while (startAngle > 360.0) {
				startAngle -= 360.0;
			}
			if (startAngle < 0.0) {
				startAngle = -startAngle;
			}

			while (endAngle > 360.0) {
				endAngle -= 360.0;
			}
			double sweepEnd = endAngle < 0.0 ? -endAngle : endAngle;
			this.stream.writeShortBE(18177);
			this.stream.writeIntLE((int) startAngle * 65536);
			this.stream.writeShortBE(18433);
			this.stream.writeIntLE((int) sweepEnd * 65536);
			this.stream.writeShortBE(18689);
			this.stream.writeIntLE((int) centerGeoX);
			this.stream.writeShortBE(18945);
			this.stream.writeIntLE((int) centerGeoY);
			// 30 is the six connection-site values times 4, plus 6 header bytes.
			this.stream.writeShortBE(20929);
			this.stream.writeIntLE(30);
			// The vertices are the bounding corners, start and end, repeated once, then the
			// centre; the sites are start, end and centre.
			this.arcVertices = new int[18];
			this.arcConnectionSites = new int[6];
			this.arcVertices[0] = (int) minGeoX;
			this.arcVertices[1] = (int) minGeoY;
			this.arcVertices[2] = (int) maxGeoX;
			this.arcVertices[3] = (int) maxGeoY;
			this.arcVertices[4] = (int) startGeoX;
			this.arcVertices[5] = (int) startGeoY;
			this.arcVertices[6] = (int) endGeoX;
			this.arcVertices[7] = (int) endGeoY;
			this.arcVertices[8] = (int) minGeoX;
			this.arcVertices[9] = (int) minGeoY;
			this.arcVertices[10] = (int) maxGeoX;
			this.arcVertices[11] = (int) maxGeoY;
			this.arcVertices[12] = (int) startGeoX;
			this.arcVertices[13] = (int) startGeoY;
			this.arcVertices[14] = (int) endGeoX;
			this.arcVertices[15] = (int) endGeoY;
			this.arcVertices[16] = (int) centerGeoX;
			this.arcVertices[17] = (int) centerGeoY;
			this.arcConnectionSites[0] = (int) startGeoX;
			this.arcConnectionSites[1] = (int) startGeoY;
			this.arcConnectionSites[2] = (int) endGeoX;
			this.arcConnectionSites[3] = (int) endGeoY;
			this.arcConnectionSites[4] = (int) centerGeoX;
			this.arcConnectionSites[5] = (int) centerGeoY;
			if (this.shape.getCachedShape() == null) {
				geometry.flip(this.shape.hasSharedAttrFlag(), this.shape.isFlipVertical());
			}
		} else if (this.shapeId >= 204 && this.shapeId <= 282 || this.shapeId == 100) {
			// Path bounds are written as left, top, and left or top plus the radius, each
			// truncated to an int.
			float pathLeft = geometry.getOffsetX();
			float pathTop = geometry.getOffsetY();
			this.stream.writeShortBE(16385);
			this.stream.writeIntLE((int) pathLeft);
			this.stream.writeShortBE(16641);
			this.stream.writeIntLE((int) pathTop);
			this.stream.writeShortBE(16897);
			this.stream.writeIntLE((int) (pathLeft + geometry.getRadiusX()));
			this.stream.writeShortBE(17153);
			this.stream.writeIntLE((int) (pathTop + geometry.getRadiusY()));
			this.stream.writeShortBE(17857);
			// Each zero int from here on is a length placeholder whose position is saved;
			// writeDetails seeks back to it and writes the real length.
			this.verticesOffset = this.stream.position();
			this.stream.writeIntBE(0);
			this.stream.writeShortBE(18113);
			this.segmentsOffset = this.stream.position();
			this.stream.writeIntBE(0);
			int[] adjustValues = geometry.getValues();
			if (adjustValues != null) {
				for (int i = 0; i < adjustValues.length; i++) {
					this.stream.writeShortLE(i + 327);
					this.stream.writeIntLE(adjustValues[i]);
				}
			}

			// getFontName, getFontColor and getFontStyle carry the connection sites, their
			// directions and the inscribe rectangles as text. A placeholder exists only when its
			// text does, and writeDetails tests the same getters before patching.
			if (geometry.getFontName() != null) {
				this.stream.writeShortBE(20929);
				this.connectionSitesOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}

			if (geometry.getFontColor() != null) {
				this.stream.writeShortBE(21185);
				this.connectionDirsOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}

			if (geometry.isClosed()) { // limo as VmlShapeWriter writes it: a closed path
				this.stream.writeShortBE(21249);
				this.stream.writeIntLE(500);
				this.stream.writeShortBE(21505);
				this.stream.writeIntLE(500);
			}

			// Handle and guide placeholders are always written. writeDetails fills them only when
			// handles or guides exist, so otherwise they stay zero.
			this.stream.writeShortBE(21953);
			this.handlesOffset = this.stream.position();
			this.stream.writeIntBE(0);
			this.stream.writeShortBE(22209);
			this.guidesOffset = this.stream.position();
			this.stream.writeIntBE(0);
			if (geometry.getFontStyle() != null) {
				this.stream.writeShortBE(22465);
				this.inscribeOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}
		} else if (SheetObjectUtil.isConnectorType(this.shapeId, false)) {
			this.writeArcPath((ElbowConnector) geometry);
		} else if (geometry != null) {
			int[] adjustValues = geometry.getValues();
			if (adjustValues != null) {
				for (int i = 0; i < adjustValues.length; i++) {
					this.stream.writeShortLE(i + 327);
					this.stream.writeIntLE(adjustValues[i]);
				}
			}

			// A kind 2 shape whose getSmallValue code is 4 adds a fixed 383 entry after its adjust
			// values.
			if (this.kind == 2 && this.shape != null && this.shape.getSmallValue() == 4) {
				this.stream.writeShortLE(383);
				this.stream.writeIntBE(256);
			}
		}

	}

	/**
	 * Writes a freeform path's size and the vertex and segment placeholders that writeDetails
	 * fills. The size is the path bounds, recomputed by updateBounds, times emuPerPixel and made
	 * positive; without bounds, the shape's own size is used.
	 */
	private void writeImageBounds() throws IOException {
		CurvePath freeform = (CurvePath) this.shape.getGeometry();
		freeform.updateBounds();
		Bounds bounds = freeform.getBounds();
		int width;
		int height;
		if (bounds != null) {
			width = (int) (bounds.getWidth() * FormatTables.emuPerPixel);
			height = (int) (bounds.getHeight() * FormatTables.emuPerPixel);
			if (width < 0) {
				width = -width;
			}

			if (height < 0) {
				height = -height;
			}
		} else {
			width = (int) (this.shape.getWidth() * FormatTables.emuPerPixel);
			height = (int) (this.shape.getHeight() * FormatTables.emuPerPixel);
		}

		this.stream.writeShortBE(16897);
		this.stream.writeIntLE(width);
		this.stream.writeShortBE(17153);
		this.stream.writeIntLE(height);
		this.stream.writeShortBE(17409);
		this.stream.writeIntLE(4);
		this.stream.writeShortBE(17857);
		this.verticesOffset = this.stream.position();
		this.stream.writeIntLE(0);
		this.stream.writeShortBE(18113);
		this.segmentsOffset = this.stream.position();
		this.stream.writeIntLE(0);
		this.stream.writeShortBE(32513);
		this.stream.writeIntBE(16777472);
	}

	/**
	 * Same layout as writeImageBounds, for ink content (EmbeddedObject). It is written only when that content
	 * is present, which is also the condition for writeDetails to fill the two lengths.
	 */
	private void writeOleBounds() throws IOException {
		if ((EmbeddedObject) this.shape.getContent() != null) {
			int width = (int) (this.shape.getWidth() * FormatTables.emuPerPixel);
			int height = (int) (this.shape.getHeight() * FormatTables.emuPerPixel);
			this.stream.writeShortBE(16897);
			this.stream.writeIntLE(width);
			this.stream.writeShortBE(17153);
			this.stream.writeIntLE(height);
			this.stream.writeShortBE(17409);
			// Unlike writeImageBounds, the size always comes from the shape, and entry 17409 holds
			// 2 instead of 4.
			this.stream.writeIntLE(2);
			this.stream.writeShortBE(17857);
			this.verticesOffset = this.stream.position();
			this.stream.writeIntLE(0);
			this.stream.writeShortBE(18113);
			this.segmentsOffset = this.stream.position();
			this.stream.writeIntLE(0);
			this.stream.writeShortBE(32513);
			this.stream.writeIntBE(16777472);
		}

	}

	/**
	 * Writes ink pen entries in place of writeLine: a colour when the stored value is not 0, the
	 * translucency as a 16.16 opacity, and the stroke width divided by pixelScale and scaled by
	 * 12700. Nothing is written without ink content.
	 */
	private void writeDrawingFill() throws IOException {
		EmbeddedObject ink = (EmbeddedObject) this.shape.getContent();
		if (ink != null) {
			int rgb = ink.getColor();
			// A stored colour value of 0 writes no colour entry.
			if (rgb != 0) {
				Color color = new Color(rgb);
				this.stream.writeShortBE(49153);
				this.stream.writeByte(color.getRed());
				this.stream.writeByte(color.getGreen());
				this.stream.writeByte(color.getBlue());
				this.stream.writeByte(0);
			}

			// the pen's translucency: 25 (percent) for a colour with alpha, as the ink style keeps it
			int transparency = ink.getShadowOffset();
			if (transparency != 0) {
				this.stream.writeShortBE(49409);
				this.stream.writeIntLE((int) (65536.0 - transparency * 655.36));
			}

			// A width of 1.5 * pixelScale is written as 19050, and a zero width writes no entry.
			float lineWidth = ink.getStrokeWidth() / UnitUtil.pixelScale;
			if (lineWidth != 0.0F) {
				this.stream.writeShortBE(51969);
				this.stream.writeIntLE((int) (lineWidth * 12700.0F));
			}
		}

	}

	/**
	 * Writes line entries from the line fill (group getTypeCodeB, index getLineFillAttrIndex) and
	 * the line attributes (group getTypeCodeC, index getFillIndex). A solid line writes colour or
	 * pattern, width, style, dash, arrow heads, cap and a closing flag. Any other line writes only
	 * a width and a flag chosen from the kind 2 placeholder code.
	 */
	private void writeLine() throws IOException {
		SheetData2 sheetData = this.shape.getSheet().getParent().getEditor();
		int lineIndex = this.shape.getFillIndex();
		int lineGroup = this.shape.getTypeCodeC();
		int lineFillIndex = this.shape.getLineFillAttrIndex();
		int fillGroup = this.shape.getTypeCodeB();
		if (ShapeFillKit.isFillSolid(sheetData, fillGroup, lineFillIndex)) {
			// Object type 11 writes only the fixed flag and returns, except kind 2 codes 4 and 11,
			// which go on to the full line entries.
			if (this.shape != null && this.shape.getObjectType() == 11) {
				if (this.kind != 2) {
					this.stream.writeShortBE(65281);
					this.stream.writeIntBE(2048);
					return;
				}

				int placeholderType = this.shape.getSmallValue();
				if (placeholderType != 4 && placeholderType != 11) {
					this.stream.writeShortBE(65281);
					this.stream.writeIntBE(2048);
					return;
				}
			}

			int fillMode = ShapeFillKit.getFillMode(sheetData, fillGroup, lineFillIndex);
			if (fillMode == -1) {
				this.stream.writeShortBE(49153);
				boolean rotated = ShapeFillKit.isFillRotated(sheetData, fillGroup, lineFillIndex);
				if (this.kind == 2 && rotated) {
					this.stream.writeIntLE(134217729);
				} else {
					this.writeColor(rotated ? ShareObject.BLACK : ShapeFillKit.getFillColor(sheetData, fillGroup, lineFillIndex),
							ShareObject.BLACK, ShapeFillKit.getFillColorIndex(sheetData, fillGroup, lineFillIndex));
				}

				// Only a transparency of exactly 50 is written, as 32768; other values write no
				// opacity entry.
				if (ShapeFillKit.getTransparencyPercent(sheetData, fillGroup, lineFillIndex) == 50) {
					this.stream.writeShortBE(49409);
					this.stream.writeIntLE(32768);
				}
			} else if (fillMode == 2) {
				this.stream.writeShortBE(49153);
				Color foreColor = ShapeFillKit.getStartColor(sheetData, fillGroup, lineFillIndex);
				int foreIndex = ShapeFillKit.getFillFlag(sheetData, fillGroup, lineFillIndex);
				this.writeColor(foreColor, ShareObject.BLACK, foreIndex);
				this.stream.writeShortBE(49665);
				Color backColor = ShapeFillKit.getEndColor(sheetData, fillGroup, lineFillIndex);
				int backIndex = ShapeFillKit.getStartColorIndex(sheetData, fillGroup, lineFillIndex);
				this.writeColor(backColor, ShareObject.WHITE, backIndex);
				this.stream.writeShortBE(50177);
				this.stream.writeIntLE(1);
				PictureRecord record = new PictureRecord(this.shapeContext);
				record.setWriter(this.styleSet);
				// Pattern line: the pattern picture becomes a record that is referenced through a
				// blip id allocated the same way as for fills, and queued only for a new id.
				record.setResource(ShapeFillKit.getFillBlend(sheetData, fillGroup, lineFillIndex), this.kind, true);
				int blipId = this.shapeContext.getBaseOffset();
				if (this.shapeContext.getCount() != -1) {
					blipId = this.shapeContext.getCount();
				} else {
					blipId++;
					this.shapeContext.setBaseOffset(blipId);
				}

				this.stream.writeShortBE(50497);
				this.stream.writeIntLE(blipId);
				if (this.shapeContext.getCount() == -1) {
					addRecord(this.kind, this.shapeContext, this.recordSink, record);
				}
			}

			// Widths are scaled by 12700 and truncated, so 0.75 gives 9525.
			int lineWidth = (int) (LineAttr.getLineWidth(sheetData, lineGroup, lineIndex) * 12700.0F);
			this.stream.writeShortBE(51969);
			this.stream.writeIntLE(lineWidth);
			this.stream.writeShortBE(52481);
			this.stream.writeIntLE(LineAttr.getLineStyle(sheetData, lineGroup, lineIndex));
			int dashStyle = LineAttr.getDashStyle(sheetData, lineGroup, lineIndex);
			int dashing;
			// Dash styles 1 and 2 share value 2; styles 3 to 7 map to 6, 8, 7, 9 and 10; any other
			// style writes 0.
			switch (dashStyle) {
			case 1:
				dashing = 2;
				break;
			case 2:
				dashing = 2;
				break;
			case 3:
				dashing = 6;
				break;
			case 4:
				dashing = 8;
				break;
			case 5:
				dashing = 7;
				break;
			case 6:
				dashing = 9;
				break;
			case 7:
				dashing = 10;
				break;
			default:
				dashing = 0;
				break;
			}

			this.stream.writeShortBE(52737);
			this.stream.writeIntLE(dashing);
			if (this.shape.getObjectType() == 1 || this.shape.getObjectType() == 21) {
				BaseShape geometry = this.shape.getGeometry();
				// isLockedAspect answers the shape type's arrowok (its path takes arrow heads)
				if (geometry.isLockedAspect()) {
					int startArrow = geometry.getShadowX();
					int endArrow = geometry.getShadowBlur();
					int endType = endArrow < 0 ? 0 : endArrow;
					int startHead;
					// Arrow types 0, 1, 2, 3 and 4 map to 0, 1, 5, 2 and 3, anything larger maps
					// to 4, and negative types count as 0; the end arrow uses the same table.
					switch (startArrow < 0 ? 0 : startArrow) {
					case 0:
						startHead = 0;
						break;
					case 1:
						startHead = 1;
						break;
					case 2:
						startHead = 5;
						break;
					case 3:
						startHead = 2;
						break;
					case 4:
						startHead = 3;
						break;
					default:
						startHead = 4;
						break;
					}

					int endHead;
					switch (endType) {
					case 0:
						endHead = 0;
						break;
					case 1:
						endHead = 1;
						break;
					case 2:
						endHead = 5;
						break;
					case 3:
						endHead = 2;
						break;
					case 4:
						endHead = 3;
						break;
					default:
						endHead = 4;
						break;
					}

					this.stream.writeShortBE(53249);
					this.stream.writeIntLE(startHead);
					this.stream.writeShortBE(53505);
					this.stream.writeIntLE(endHead);
					if (startHead != 0) {
						// The size code holds width times three plus length, so 7 gives width 2
						// and length 1. Sizes are written only for heads that are present.
						int startSize = geometry.getShadowY();
						int startWidth = startSize / 3;
						int startLength = startSize % 3;
						this.stream.writeShortBE(53761);
						this.stream.writeIntLE(startWidth);
						this.stream.writeShortBE(54017);
						this.stream.writeIntLE(startLength);
					}

					if (endHead != 0) {
						int endSize = geometry.getShadowAlpha();
						int endWidth = endSize / 3;
						int endLength = endSize % 3;
						this.stream.writeShortBE(54273);
						this.stream.writeIntLE(endWidth);
						this.stream.writeShortBE(54529);
						this.stream.writeIntLE(endLength);
					}
				}
			}

			// Cap 2 on shape type 20 writes 1. Otherwise dash style 1 writes 0. In any other case
			// there is no entry.
			if (LineAttr.getCapStyle(sheetData, lineGroup, lineIndex) == 2 && this.shape.getShapeType() == 20) {
				this.stream.writeShortBE(55041);
				this.stream.writeIntLE(1);
			} else if (dashStyle == 1) {
				this.stream.writeShortBE(55041);
				this.stream.writeIntLE(0);
			}

			this.stream.writeShortBE(65281);
			BaseShape geometry = this.shape.getGeometry();
			int placeholderType = this.shape.getSmallValue();
			// The closing flag has three fixed values: kind 2 codes 4 and 11, geometry that takes
			// arrow heads, and everything else.
			if (this.kind == 2 && (placeholderType == 4 || placeholderType == 11)) {
				this.stream.writeIntBE(150997248);
			} else if (geometry != null && geometry.isLockedAspect()) {
				this.stream.writeIntBE(402659328);
			} else {
				this.stream.writeIntBE(134219776);
			}
		} else {
			int lineWidth = (int) (LineAttr.getLineWidth(sheetData, lineGroup, lineIndex) * 12700.0F);
			// A width of 0 or less falls back to 9525.
			int width = lineWidth <= 0 ? 9525 : lineWidth;
			this.stream.writeShortBE(51969);
			this.stream.writeIntLE(width);
			if (this.shapeId != 0 && this.shapeId != 20) {
				this.stream.writeShortBE(65281);
				int flags;
				if (this.kind == 2 && this.shape != null) {
					int placeholderType = this.shape.getSmallValue();
					ObjectEditor content = this.shape.getContent();
					// The flag is 589825 for kind 2 placeholders of codes 1 to 29 without content,
					// for codes 1 to 11 in any case, for a displayed notes slide image, and for a
					// type 19 text placeholder that is empty in text mode 2. Every other case
					// writes 524288.
					if (content != null && content.hasContent() || placeholderType <= 0 || placeholderType >= 30) {
						if (placeholderType != 6 && placeholderType != 8 && placeholderType != 9 && placeholderType != 7
								&& placeholderType != 5 && placeholderType != 1 && placeholderType != 2
								&& placeholderType != 10 && placeholderType != 3 && placeholderType != 11
								&& placeholderType != 4) {
							// The notes page's slide image (placeholder 12), as VmlShapeWriter tests it for forcedash.
							if (placeholderType == 12 && this.sheetContext.isNestedTable()
									&& ((ImageShape) this.sheetContext).getImageElement().isDisplayed()) {
								flags = 589825;
							} else if (placeholderType == 19 && content != null && content.getContentType() == 7) {
								ShapeTextObject wordContent = (ShapeTextObject) content;
								byte layoutMode = wordContent.getTextMode();
								// The text mode is switched to 2 only for the hasContent test and
								// restored right after, so the content keeps its own mode.
								wordContent.setTextMode((byte) 2);
								flags = !content.hasContent() ? 589825 : 524288;
								wordContent.setTextMode(layoutMode);
							} else {
								flags = 524288;
							}
						} else {
							flags = 589825;
						}
					} else {
						flags = 589825;
					}
				} else {
					flags = 524288;
				}

				this.stream.writeIntLE(flags);
			} else {
				this.stream.writeShortBE(65281);
				this.stream.writeIntBE(2048);
			}
		}

	}

	/**
	 * Writes shadow entries from the shadow attribute (group getTypeCodeE, index getShadowIndex).
	 * Type Integer.MAX_VALUE goes through writeGeometry. Type 0 without offsets writes colour, raw
	 * offsets and visibility, then returns. Other types write type, colour, offsets scaled by
	 * 12700, second offsets, scales for type 2 and 16.16 origins. Apart from that early return, a
	 * flag entry closes the shadow.
	 */
	private void writeFillProps() throws IOException {
		SheetData2 sheetData = this.shape.getSheet().getParent().getEditor();
		int shadowIndex = this.shape.getShadowIndex();
		int shadowGroup = this.shape.getTypeCodeE();
		int shadowType = ShadowAttr.getShadowType(sheetData, shadowGroup, shadowIndex);
		if (shadowType == Integer.MAX_VALUE) {
			this.writeGeometry(sheetData, shadowIndex, shadowGroup);
		} else {
			int alpha = ShadowAttr.getShadowAlpha(sheetData, shadowGroup, shadowIndex);
			Color color = ShadowAttr.getShadowColor(sheetData, shadowGroup, shadowIndex);
			int offsetX = (int) ShadowAttr.getShadowOffsetX(sheetData, shadowGroup, shadowIndex);
			int offsetY = (int) ShadowAttr.getShadowOffsetY(sheetData, shadowGroup, shadowIndex);
			if (shadowType == 0 && offsetX == 0 && offsetY == 0) {
				this.stream.writeShortBE(258);
				int colorIndex = ShadowAttr.getShadowIndex(sheetData, shadowGroup, shadowIndex);
				this.writeColor(color, ShareObject.GRAY, colorIndex);
				if (alpha == 128) {
					this.stream.writeShortBE(1026);
					this.stream.writeIntLE(32768);
				}

				this.stream.writeShortBE(1282);
				this.stream.writeIntLE(offsetX);
				this.stream.writeShortBE(1538);
				this.stream.writeIntLE(offsetY);
				if (ShadowAttr.isShadowVisible(sheetData, shadowGroup, shadowIndex)) {
					this.stream.writeShortLE(575);
					if (ShadowAttr.isShadowFlag(sheetData, shadowGroup, shadowIndex)) {
						this.stream.writeIntBE(50332416);
					} else {
						this.stream.writeIntBE(33554944);
					}
				}

				// This return skips the closing flag entry below; the branch has already written
				// its own visibility entry when the shadow is visible.
				return;
			}

			this.stream.writeShortBE(2);
			this.stream.writeIntLE(shadowType);
			this.stream.writeShortBE(258);
			int colorIndex = ShadowAttr.getShadowIndex(sheetData, shadowGroup, shadowIndex);
			this.writeColor(color, ShareObject.GRAY, colorIndex);
			int geometry = ShadowAttr.getShadowStyle(sheetData, shadowGroup, shadowIndex);
			if (geometry == 12 || geometry == 16 || geometry == 17) {
				this.stream.writeShortBE(514);
				this.stream.writeIntBE(-217881072);
			}

			if (alpha == 128) {
				this.stream.writeShortBE(1026);
				this.stream.writeIntLE(32768);
			}

			this.stream.writeShortBE(1282);
			// Offsets are whole units scaled by 12700, so an offset of 3 writes 38100; the
			// fractional part was dropped by the int casts above.
			this.stream.writeIntLE(offsetX * 12700);
			this.stream.writeShortBE(1538);
			this.stream.writeIntLE(offsetY * 12700);
			int secondOffsetX = (int) ShadowAttr.getShadowOffset2X(sheetData, shadowGroup, shadowIndex);
			if (secondOffsetX != 0) {
				this.stream.writeShortBE(1794);
				this.stream.writeIntLE(secondOffsetX * 12700);
			}

			int secondOffsetY = (int) ShadowAttr.getShadowOffset2Y(sheetData, shadowGroup, shadowIndex);
			if (secondOffsetY != 0) {
				this.stream.writeShortBE(2050);
				this.stream.writeIntLE(secondOffsetY * 12700);
			}

			if (shadowType == 2) {
				// Type 2 writes six scale values through toFixed. The first is written even when
				// it is zero, the others only when they are not. The attribute must supply at
				// least six values.
				float[] scales = ShadowAttr.getShadowOffsets(sheetData, shadowGroup, shadowIndex);
				this.stream.writeShortBE(2306);
				this.stream.writeIntLE(this.toFixed(scales[0]));
				if (scales[1] != 0.0F) {
					this.stream.writeShortBE(2562);
					this.stream.writeIntLE(this.toFixed(scales[1]));
				}

				if (scales[2] != 0.0F) {
					this.stream.writeShortBE(2818);
					this.stream.writeIntLE(this.toFixed(scales[2]));
				}

				if (scales[3] != 0.0F) {
					this.stream.writeShortBE(3074);
					this.stream.writeIntLE(this.toFixed(scales[3]));
				}

				if (scales[4] != 0.0F) {
					this.stream.writeShortBE(3330);
					this.stream.writeIntLE(this.toFixed(scales[4]));
				}

				if (scales[5] != 0.0F) {
					this.stream.writeShortBE(3586);
					this.stream.writeIntLE(this.toFixed(scales[5]));
				}
			}

			// Origins are 16.16, so -0.5 gives -32768, and zero writes nothing.
			float originX = ShadowAttr.getShadowBlur(sheetData, shadowGroup, shadowIndex);
			if (originX != 0.0F) {
				this.stream.writeShortBE(4098);
				this.stream.writeIntLE((int) (originX * 65536.0F));
			}

			float originY = ShadowAttr.getShadowSpread(sheetData, shadowGroup, shadowIndex);
			if (originY != 0.0F) {
				this.stream.writeShortBE(4354);
				this.stream.writeIntLE((int) (originY * 65536.0F));
			}
		}

		this.stream.writeShortLE(575);
		int flags;
		// Visible with the flag gives 196611, visible without it 131074, and hidden 131072. A kind
		// 2 shape whose getSmallValue code is 4 also passes bits 0 and 16 to setBit.
		if (ShadowAttr.isShadowVisible(sheetData, shadowGroup, shadowIndex)) {
			if (ShadowAttr.isShadowFlag(sheetData, shadowGroup, shadowIndex)) {
				flags = 196611;
			} else {
				flags = 131074;
			}
		} else {
			flags = 131072;
		}

		int value = this.kind == 2 && this.shape.getSmallValue() == 4
				? BiffUtil.setBit(BiffUtil.setBit(flags, 0, true), 16, true)
				: flags;
		this.stream.writeIntLE(value);
	}

	/**
	 * Writes 3D entries when the attribute (group getTypeCodeD, index getThreeDAttrIndex) is
	 * enabled. In order: surface variant, depth, colour, a packed flag value, two rotations, a
	 * viewpoint and origin chosen by angle, skew amount, light intensities and positions, and a
	 * closing flag value.
	 */
	private void writeEffectProps() throws IOException {
		int harshFlag = 1;
		SheetData2 sheetData = this.shape.getSheet().getParent().getEditor();
		int index = this.shape.getThreeDAttrIndex();
		int group = this.shape.getTypeCodeD();
		byte enabled = (byte) (ShadowEffects.isShadowEnabled(sheetData, group, index) ? 1 : 0);
		if (enabled != 0) {
			int metallic;
			int specular;
			// Variant 0 sets metallic, written later as 713. Variants 2 and 3 write fixed entries,
			// and variant 3 also sets the specular bit.
			switch (ShadowEffects.getVariant(sheetData, group, index)) {
			case 0:
				metallic = 1;
				specular = 0;
				break;
			case 2:
				this.stream.writeShortLE(640);
				this.stream.writeIntLE(80000);
				metallic = 0;
				specular = 0;
				break;
			case 3:
				this.stream.writeShortLE(640);
				this.stream.writeIntLE(80000);
				this.stream.writeShortLE(641);
				this.stream.writeIntLE(43712);
				metallic = 0;
				specular = 1;
				break;
			default:
				metallic = 0;
				specular = 0;
				break;
			}

			int depth = (int) (ShadowEffects.getScale(sheetData, group, index) * 12700.0F);
			// A negative depth is written as positive under 644, any other depth under 645; both
			// are scaled by 12700.
			if (depth < 0) {
				this.stream.writeShortLE(644);
				this.stream.writeIntLE(-depth);
			} else {
				this.stream.writeShortLE(645);
				this.stream.writeIntLE(depth);
			}

			int colorIndex = ShadowEffects.getStyleIndex(sheetData, group, index);
			if (colorIndex >= 0 && colorIndex <= 7 && this.kind == 2) {
				this.stream.writeShortLE(647);
				this.writeColorFill(null, null, colorIndex, false);
			} else {
				Color color = ShadowEffects.getShadowColor(sheetData, group, index, null);
				if (color != null) {
					this.stream.writeShortLE(647);
					this.writeColorFill(color, ShareObject.WHITE, -1, true);
				}
			}

			this.stream.writeShortLE(703);
			// enabled is 1 inside this block, so the value is 786440 plus 4 for specular, which
			// gives 786444 for variant 3.
			this.stream.writeIntLE((specular << 2) + ((enabled << 3) + 786432));
			int rotationY = (int) (ShadowEffects.getOffsetY(sheetData, group, index) * 65536.0F);
			if (rotationY != 0) {
				this.stream.writeShortLE(704);
				this.stream.writeIntLE(rotationY);
			}

			int rotationX = (int) (ShadowEffects.getOffsetX(sheetData, group, index) * 65536.0F);
			if (rotationX != 0) {
				this.stream.writeShortLE(705);
				// Rotations are 16.16 and zero writes nothing; the X value is negated when
				// written.
				this.stream.writeIntLE(-rotationX);
			}

			if (metallic == 1) {
				this.stream.writeShortLE(713);
				this.stream.writeIntLE(1);
			}

			int skewAngle = (int) (ShadowEffects.getAngle(sheetData, group, index) * 65536.0F);
			// Angles are 16.16 degrees: -8847360 is -135 and writes nothing. The cases are -360,
			// -90, -45, 0, 45, 90, 135 and 180, each picking viewpoint and origin values, with -1
			// meaning that entry is skipped. Any other angle writes only entry 720.
			if (skewAngle != -8847360) {
				int originY;
				int originX;
				int viewpointY;
				int viewpointX;
				switch (skewAngle) {
				case -23592960:
					viewpointY = 0;
					viewpointX = -1250000;
					originX = -32768;
					originY = 0;
					break;
				case -5898240:
					originY = -1;
					originX = 0;
					viewpointY = -1;
					viewpointX = 0;
					break;
				case -2949120:
					viewpointY = -1;
					viewpointX = -1250000;
					originX = -32768;
					originY = -1;
					break;
				case 0:
					originY = 0;
					originX = 0;
					viewpointY = 0;
					viewpointX = 0;
					break;
				case 2949120:
					viewpointX = -1250000;
					viewpointY = 1250000;
					originX = -32768;
					originY = 32768;
					break;
				case 5898240:
					originX = 0;
					viewpointY = 1250000;
					viewpointX = 0;
					originY = 32768;
					break;
				case 8847360:
					originX = -1;
					viewpointY = 1250000;
					viewpointX = -1;
					originY = 32768;
					break;
				case 11796480:
					originY = 0;
					originX = -1;
					viewpointY = 0;
					viewpointX = -1;
					break;
				default:
					originY = -1;
					originX = -1;
					viewpointY = -1;
					viewpointX = -1;
					break;
				}

				if (viewpointX != -1) {
					this.stream.writeShortLE(715);
					this.stream.writeIntLE(viewpointX);
				}

				if (viewpointY != -1) {
					this.stream.writeShortLE(716);
					this.stream.writeIntLE(viewpointY);
				}

				if (originX != -1) {
					this.stream.writeShortLE(718);
					this.stream.writeIntLE(originX);
				}

				if (originY != -1) {
					this.stream.writeShortLE(719);
					this.stream.writeIntLE(originY);
				}

				this.stream.writeShortLE(720);
				this.stream.writeIntLE(skewAngle);
			}

			int skewAmount = (int) (ShadowEffects.getDistance(sheetData, group, index) * 65536.0F);
			// The value left out is 32768, which is 0.5 in 16.16.
			if (skewAmount != 32768) {
				this.stream.writeShortLE(721);
				this.stream.writeIntLE(skewAmount);
			}

			float intensity = ShadowEffects.getSpread(sheetData, group, index);
			int ambientIntensity;
			int keyIntensity;
			int fillIntensity;
			// Only spreads of exactly 0.7F or 0.4F write light intensities, since the float
			// comparison needs an exact match.
			if (intensity == 0.7F) {
				ambientIntensity = 10000;
				keyIntensity = 44000;
				fillIntensity = 24000;
			} else if (intensity == 0.4F) {
				ambientIntensity = 4000;
				keyIntensity = 52000;
				fillIntensity = 14000;
			} else {
				fillIntensity = 0;
				keyIntensity = 0;
				ambientIntensity = 0;
			}

			if (ambientIntensity != 0) {
				this.stream.writeShortLE(722);
				this.stream.writeIntLE(ambientIntensity);
			}

			float[] keyLight = ShadowEffects.getCoordsX(sheetData, group, index);
			int keyX = (int) keyLight[0];
			// Key light X defaults to 50000 and Y to 0, and fill light X defaults to -50000 and Y
			// to 0; only other values are written.
			if (keyX != 50000) {
				this.stream.writeShortLE(723);
				this.stream.writeIntLE(keyX);
			}

			int keyY = (int) keyLight[1];
			if (keyY != 0) {
				this.stream.writeShortLE(724);
				this.stream.writeIntLE(keyY);
			}

			if (keyIntensity != 0) {
				this.stream.writeShortLE(726);
				this.stream.writeIntLE(keyIntensity);
			}

			float[] fillLight = ShadowEffects.getCoordsY(sheetData, group, index);
			int fillX = (int) fillLight[0];
			if (fillX != -50000) {
				this.stream.writeShortLE(727);
				this.stream.writeIntLE(fillX);
			}

			int fillY = (int) fillLight[1];
			if (fillY != 0) {
				this.stream.writeShortLE(728);
				this.stream.writeIntLE(fillY);
			}

			if (fillIntensity != 0) {
				this.stream.writeShortLE(730);
				this.stream.writeIntLE(fillIntensity);
			}

			byte parallel = (byte) (ShadowEffects.isFlipped(sheetData, group, index) ? 0 : 1);
			this.stream.writeShortLE(767);
			// parallel is 1 when the attribute is not flipped, and spread 0.4 adds the harsh bit
			// 1. An unflipped 0.4 attribute gives 4 + 458752 + 2 + 1 = 458759.
			int harsh = intensity != 0.4F ? 0 : harshFlag;
			this.stream.writeIntLE((parallel << 2) + 458752 + 2 + harsh);
		}
	}

	/**
	 * Writes three independent entries: a context index for a kind 2 code-11 shape on a type 5
	 * table, the connector style taken from the shape's own type rather than the replaced shapeId,
	 * and a fixed value for kind 3 objectType 21 in mode 2.
	 */
	private void writeMisc() throws IOException {
		if (this.kind == 2 && this.sheetContext != null && this.sheetContext.getTypeCode() == 5
				&& this.shape != null && this.shape.getSmallValue() == 11
				&& this.shapeContext.getCurrentIndex() > 0) {
			this.stream.writeShortLE(769);
			this.stream.writeIntLE(this.shapeContext.getCurrentIndex());
		}

		int shapeType = this.shape.getShapeType();
		if (SheetObjectUtil.isConnectorType(shapeType, false)) {
			this.stream.writeShortLE(771);
			// Type 32 writes 0, types 33 to 36 write 1, and types 37 to 40 write 2.
			if (shapeType == 32) {
				this.stream.writeIntLE(0);
			} else if (shapeType >= 33 && shapeType <= 36) {
				this.stream.writeIntLE(1);
			} else if (shapeType >= 37 && shapeType <= 40) {
				this.stream.writeIntLE(2);
			}
		}

		if (this.kind == 3 && this.mode == 2 && this.shape.getObjectType() == 21) {
			this.stream.writeShortLE(831);
			this.stream.writeIntLE(1048576);
		}
	}

	private void writeConnector() throws IOException {
		int flags = 0;
		// The callout geometry (VmlShapeWriter.writeCallout reads the same members): computeRotation
		// is the angle index, halfWidth the accent bar, halfHeight drop auto, the fixed offset the
		// length, showFrame the text border.
		ConnectorShape2 callout = (ConnectorShape2) this.shape.getGeometry();
		this.stream.writeShortLE(832);
		this.stream.writeIntLE(callout.getType());
		this.stream.writeShortLE(833);
		// Distances are converted by * 12700 / pixelScale and rounded, here and for the margin and
		// fixed offset below.
		this.stream.writeIntLE(Math.round(callout.getArrowSize() * 12700.0F / UnitUtil.pixelScale));
		if (callout.computeRotation() != 0) {
			this.stream.writeShortLE(834);
			this.stream.writeIntLE(callout.computeRotation());
		}

		// A variant other than 4 is written directly. Variant 4 writes the margin instead, when it
		// is not -1.
		if (callout.getVariant() != 4) {
			this.stream.writeShortLE(835);
			this.stream.writeIntLE(callout.getVariant());
		} else if (callout.getMargin() != -1.0F) {
			this.stream.writeShortLE(836);
			this.stream.writeIntLE(Math.round(callout.getMargin() * 12700.0F / UnitUtil.pixelScale));
		}

		if (callout.isFixedOffsetEnabled()) {
			flags = BiffUtil.setBit(BiffUtil.setBit(0, 0, true), 16, true);
			if (callout.getFixedOffset() != -1.0F) {
				this.stream.writeShortLE(837);
				this.stream.writeIntLE(Math.round(callout.getFixedOffset() * 12700.0F / UnitUtil.pixelScale));
			}
		}

		// Bits 6 and 22 are passed for every callout, and each true callout flag adds its own bit
		// pair.
		int bits = BiffUtil.setBit(BiffUtil.setBit(flags, 6, true), 22, true);
		if (callout.halfWidth()) {
			bits = BiffUtil.setBit(BiffUtil.setBit(bits, 5, true), 21, true);
		}

		if (callout.isShowFrame()) {
			bits = BiffUtil.setBit(BiffUtil.setBit(bits, 4, true), 20, true);
		}

		if (callout.isFlippedX()) {
			bits = BiffUtil.setBit(BiffUtil.setBit(bits, 3, true), 19, true);
		}

		if (callout.isFlippedY()) {
			bits = BiffUtil.setBit(BiffUtil.setBit(bits, 2, true), 18, true);
		}

		if (callout.halfHeight()) {
			bits = BiffUtil.setBit(BiffUtil.setBit(bits, 1, true), 17, true);
		}

		if (bits != 0) {
			this.stream.writeShortLE(895);
			this.stream.writeIntLE(bits);
		}
	}

	/**
	 * Writes name, link, wrap and flag entries that vary by object type and kind, saving
	 * placeholder positions (name, preset name, hyperlink, wrap polygon) for writeDetails. Object
	 * type 10 writes only an optional kind 1 name placeholder and a visibility value.
	 */
	private void writeSpecialFlags() throws IOException {
		int flags = 0;
		int type = this.shape.getObjectType();
		if (type == 10) {
			if (this.kind == 1 && !this.shape.isDefaultName()) {
				this.stream.writeShortBE(32963);
				this.nameOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}

			if (this.shape.isVisible()) {
				this.stream.writeShortLE(959);
				this.stream.writeIntBE(2560);
			} else {
				this.stream.writeShortLE(959);
				this.stream.writeIntBE(33556992);
			}
		} else if (this.kind != 3 && this.kind != 103) {
			if (this.kind == 1) {
				if (this.shapeId >= 204 && this.shapeId <= 282 || this.shapeId == 100) {
					this.stream.writeShortBE(32963);
					this.presetNameOffset = this.stream.position();
					this.stream.writeIntBE(0);
				}

				// The label entry length is fixed at 6, the same 6 bytes that writeDetails adds to
				// recordSize when it appends the label.
				if (this.hasLabel) {
					this.stream.writeShortBE(32963);
					this.stream.writeIntLE(6);
				}

				if (type != 3) {
					Object link = this.shape.getCellObjectA();
					if (link != null && link instanceof HyperLink) {
						this.stream.writeShortBE(33475);
						this.hyperlinkOffset = this.stream.position();
						this.stream.writeIntBE(0);
						this.stream.writeShortLE(959);
						this.stream.writeIntBE(134219776);
						// A kind 1 hyperlink also starts the flags at 524296; the shared-attribute
						// bits may be added below.
						flags = 524296;
					}
				}

				if (this.shape.getSharedAttr() == 1) {
					flags = BiffUtil.setBit(BiffUtil.setBit(flags, 1, true), 17, true);
				}

				if (flags != 0) {
					this.stream.writeShortBE(48899);
					this.stream.writeIntLE(flags);
				}
			} else if (this.kind == 2) {
				if (this.shapeId >= 204 && this.shapeId <= 282 || this.shapeId == 100) {
					this.stream.writeShortBE(32963);
					this.presetNameOffset = this.stream.position();
					this.stream.writeIntBE(0);
				}

				if (this.shape.getSharedAttr() == 1) {
					flags = BiffUtil.setBit(BiffUtil.setBit(0, 1, true), 17, true);
				}

				if (flags != 0) {
					this.stream.writeShortBE(48899);
					this.stream.writeIntLE(flags);
				}
			} else {
				this.stream.writeShortBE(48899);
				this.stream.writeIntBE(2048);
			}
		} else {
			// A watermark writes a fixed name value for object types 0 and 2 in place of a preset
			// name placeholder.
			if (this.shape.getWatermark() != null) {
				int watermarkType = this.shape.getObjectType();
				if (watermarkType == 0) {
					this.stream.writeShortBE(32963);
					this.stream.writeIntBE(738197504);
				} else if (watermarkType == 2) {
					this.stream.writeShortBE(32963);
					this.stream.writeIntBE(872415232);
				}
			} else if (this.shapeId >= 204 && this.shapeId <= 282 || this.shapeId == 100) {
				this.stream.writeShortBE(32963);
				this.presetNameOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}

			Object link = this.shape.getCellObjectA();
			if (link != null && link instanceof HyperLink) {
				this.stream.writeShortBE(33475);
				this.hyperlinkOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}

			Object wrapPolygon = this.shape.getWrapPolygon();
			if (wrapPolygon != null && wrapPolygon instanceof float[]) {
				this.stream.writeShortLE(50051);
				this.wrapPolygonOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}

			// Wrap distances are converted by * 12700 / pixelScale and written unless they equal
			// the defaults: 114300 for left and right, 0 for top and bottom.
			int wrapLeft = (int) (this.shape.getAttrFloatC(false) * 12700.0F / UnitUtil.pixelScale);
			int wrapTop = (int) (this.shape.getAttrFloatA(false) * 12700.0F / UnitUtil.pixelScale);
			int wrapRight = (int) (this.shape.getAttrFloatD(false) * 12700.0F / UnitUtil.pixelScale);
			int wrapBottom = (int) (this.shape.getAttrFloatB(false) * 12700.0F / UnitUtil.pixelScale);
			if (wrapLeft != 114300) {
				this.stream.writeShortBE(33795);
				this.stream.writeIntLE(wrapLeft);
			}

			if (wrapTop != 0) {
				this.stream.writeShortBE(34051);
				this.stream.writeIntLE(wrapTop);
			}

			if (wrapRight != 114300) {
				this.stream.writeShortBE(34307);
				this.stream.writeIntLE(wrapRight);
			}

			if (wrapBottom != 0) {
				this.stream.writeShortBE(34563);
				this.stream.writeIntLE(wrapBottom);
			}

			// The final flag packs inline (mode byte E of 4) at bit 5, link presence at bits 3 and
			// 19, the constant 2097152, and 131074 for shared attributes. Inline and linked
			// without sharing gives 32 + 2097152 + 524288 + 8 = 2621480.
			int inline = this.shape.getModeByteE() == 4 ? 1 : 0;
			byte linked = (byte) (this.shape.getCellObjectA() == null ? 0 : 1);
			int value = (inline << 5) + (2097152 + (linked << 19)) + (linked << 3)
					+ (this.shape.getSharedAttr() == 1 ? 131074 : flags);
			this.stream.writeShortBE(48899);
			this.stream.writeIntLE(value);
		}
	}

	/**
	 * Appends the variable data after the entries, in a fixed order: text-art text and font, path
	 * or arc tables, gradient stops or fill name, watermark, preset or shape name, label,
	 * hyperlink, description and wrap polygon. Each piece is added to recordSize. Where a
	 * placeholder exists, its length is patched with writeIntAt or with seek and a write.
	 */
	private void writeDetails() throws IOException {
		BaseShape geometry = this.shape.getGeometry();
		if (this.objectType == 2 && geometry != null) {
			TextArtShape textArt = (TextArtShape) geometry;
			String content = textArt.getText3();
			// Symbol fonts shift characters between space and 0xFF by 61440, so "A" (65) becomes
			// 61505. The character count stays as writeTextProperties announced it.
			if (CellFormatUtil.isSymbolFont(textArt.getFont().getFamily())) {
				StringBuffer buffer = new StringBuffer();
				int length = content.length();
				for (int i = 0; i < length; i++) {
					char charAt = content.charAt(i);
					if (charAt > ' ' && charAt < '\u00ff') {
						charAt += 61440;
					}
					buffer.append(charAt);
				}
				content = buffer.toString();
			}

			this.stream.writeString(content);
			this.stream.writeShortBE(0);
			this.recordSize = (content.length() + 1) * 2 + this.recordSize;
			String name = textArt.getFont().getName();
			this.stream.writeString(name);
			this.stream.writeShortBE(0);
			this.recordSize = (name.length() + 1) * 2 + this.recordSize;
		}

		if (this.objectType == 1 && this.shape.getShapeType() == 0
				&& ((CurvePath) geometry).getKind() != 3) {
			CurvePath freeform = (CurvePath) geometry;
			// Path kind 3 writes no path data here, matching writeShape, which then did not call
			// writeImageBounds.
			freeform.updateBounds();
			int[] segmentTypes = freeform.getCodes();
			float[] coords = freeform.getCoords();
			int length = coords.length;
			ArrayList<float[]> list = new ArrayList<>();
			int segmentCount = segmentTypes.length;
			IntList segments = new IntList();
			// The segment codes start with 16384. Each segment except the last adds its encoded
			// count and kind plus a fixed code (8193 for kind 0, 1 for kind 1, 16384 for kind 2),
			// and consumes up to three, one or one coordinate pairs. The last segment adds only
			// its code and one pair. The loop also stops when the coordinates run out.
			segments.add(16384);
			boolean closed = false;
			int pointIndex = 0;
			int segment = 0;
			while (segment < segmentCount && pointIndex < length) {
				int count = CurvePath.getFlagBits(segmentTypes[segment]);
				int segmentKind = CurvePath.getKindBits(segmentTypes[segment]);
				if (segment != segmentCount - 1) {
					if (segmentKind == 0) {
						segments.add(SheetObjectUtil.encodeSegment(count, segmentKind));
						segments.add(8193);
						if (pointIndex < length - 1) {
							float[] point = new float[2];
							point[0] = coords[pointIndex++];
							point[1] = coords[pointIndex++];
							list.add(point);
						}
						if (pointIndex < length - 1) {
							float[] point = new float[2];
							point[0] = coords[pointIndex++];
							point[1] = coords[pointIndex++];
							list.add(point);
						}
						if (pointIndex < length - 1) {
							float[] point = new float[2];
							point[0] = coords[pointIndex++];
							point[1] = coords[pointIndex++];
							list.add(point);
						}
					} else if (segmentKind == 1) {
						segments.add(SheetObjectUtil.encodeSegment(count, segmentKind));
						segments.add(1);
						if (pointIndex < length - 1) {
							float[] point = new float[2];
							point[0] = coords[pointIndex++];
							point[1] = coords[pointIndex++];
							list.add(point);
						}
					} else if (segmentKind == 2) {
						closed = true;
						segments.add(SheetObjectUtil.encodeSegment(count, segmentKind));
						segments.add(16384);
						if (pointIndex < length - 1) {
							float[] point = new float[2];
							point[0] = coords[pointIndex++];
							point[1] = coords[pointIndex++];
							list.add(point);
						}
					}
					segment++;
					continue;
				}

				segments.add(SheetObjectUtil.encodeSegment(count, segmentKind));
				if (pointIndex < length - 1) {
					float[] point = new float[2];
					point[0] = coords[pointIndex++];
					point[1] = coords[pointIndex++];
					list.add(point);
				}
				break;
			}

			// close the path back to its first point
			if (freeform.isClosed2() && segmentCount > 1 && !closed) {
				// A last segment of kind 0 closes with 8193, the first segment's code and up to
				// two more pairs; any other kind closes with 1 and the first code. Either way, the
				// first point is appended again.
				if (CurvePath.getKindBits(segmentTypes[segmentCount - 1]) == 0) {
					segments.add(8193);
					segments.add(SheetObjectUtil.encodeSegment(CurvePath.getFlagBits(segmentTypes[0]),
							CurvePath.getKindBits(segmentTypes[0])));
					if (pointIndex < length - 1) {
						float[] point = new float[2];
						point[0] = coords[pointIndex++];
						point[1] = coords[pointIndex++];
						list.add(point);
					}
					if (pointIndex < length - 1) {
						float[] point = new float[2];
						point[0] = coords[pointIndex++];
						point[1] = coords[pointIndex++];
						list.add(point);
					}
				} else {
					segments.add(1);
					segments.add(SheetObjectUtil.encodeSegment(CurvePath.getFlagBits(segmentTypes[0]),
							CurvePath.getKindBits(segmentTypes[0])));
				}
				list.add(new float[] { coords[0], coords[1] });
			}

			Object[] points = list.toArray();
			int pointCount = points.length;
			int start = this.stream.position();
			this.stream.writeShortLE(pointCount);
			this.stream.writeShortLE(pointCount);
			this.stream.writeShortLE(8);
			// Points are made relative to the smaller of left and right and to the top, then
			// scaled by emuPerPixel.
			float minX = freeform.getLeft();
			float maxX = freeform.getRight();
			if (minX > maxX) {
				minX = maxX;
			}
			float minY = freeform.getTop();
			for (int i = 0; i < pointCount; i++) {
				float[] point = (float[]) points[i];
				this.stream.writeIntLE((int) ((point[0] - minX) * FormatTables.emuPerPixel));
				this.stream.writeIntLE((int) ((point[1] - minY) * FormatTables.emuPerPixel));
			}

			int segmentsStart = this.stream.position();
			int size = segments.size();
			// total counts the codes plus a terminator, and one more for a closed path, whose
			// terminator is the four-byte value below that holds two codes.
			int total = size + 1;
			if (freeform.isClosed2()) {
				total++;
			}
			this.stream.writeShortLE(total);
			this.stream.writeShortLE(total);
			this.stream.writeShortBE(512);
			for (int i = 0; i < size; i++) {
				this.stream.writeShortLE(segments.get(i));
			}

			if (freeform.isClosed2()) {
				this.stream.writeIntBE(23068800);
			} else {
				this.stream.writeShortLE(32768);
			}

			list.clear();
			segments.clear();
			int end = this.stream.position();
			this.recordSize += end - start;
			// The vertex placeholder takes 8 bytes per point without the 6 header bytes, while the
			// segment placeholder takes the full length of the segment block.
			this.stream.writeIntAt(this.verticesOffset, pointCount * 8);
			this.stream.writeIntAt(this.segmentsOffset, end - segmentsStart);
		} else if (this.objectType == 1001) {
			EmbeddedObject ink = (EmbeddedObject) this.shape.getContent();
			if (ink != null) {
				byte[] commands = ink.getStyle().getData();
				float[] coords = ink.getValues();
				// An odd coordinate count returns at once, so neither the ink path nor any of the
				// later trailing data is written for this shape.
				if (coords.length % 2 != 0) {
					return;
				}

				int start = this.stream.position();
				int pointCount = coords.length / 2;
				this.stream.writeShortLE(pointCount);
				this.stream.writeShortLE(pointCount);
				this.stream.writeShortLE(8);
				for (int i = 0; i < coords.length; i++) {
					// Ink coordinates are scaled by emuPerPixel with no offset.
					this.stream.writeIntLE((int) (coords[i] * FormatTables.emuPerPixel));
				}

				int segmentsStart = this.stream.position();
				IntList segments = new IntList();
				int length = commands.length;
				for (int i = 0; i < length; i++) {
					// Commands 0 and 1 add a start code (16384 or 1) followed by encodeSegment(0,
					// 1), command 3 adds 8193 with encodeSegment(0, 2), command 4 adds 24577, and
					// other commands add nothing. The list always ends with 32768.
					switch (commands[i]) {
					case 0:
						segments.add(16384);
						segments.add(SheetObjectUtil.encodeSegment(0, 1));
						break;
					case 1:
						segments.add(1);
						segments.add(SheetObjectUtil.encodeSegment(0, 1));
						break;
					case 3:
						segments.add(8193);
						segments.add(SheetObjectUtil.encodeSegment(0, 2));
						break;
					case 4:
						segments.add(24577);
						break;
					default:
						break;
					}
				}

				segments.add(32768);
				int size = segments.size();
				this.stream.writeShortLE(size);
				this.stream.writeShortLE(size);
				this.stream.writeShortBE(512);
				for (int i = 0; i < size; i++) {
					this.stream.writeShortLE(segments.get(i));
				}

				int end = this.stream.position();
				this.recordSize += end - start;
				this.stream.writeIntAt(this.verticesOffset, pointCount * 8);
				this.stream.writeIntAt(this.segmentsOffset, end - segmentsStart);
				this.stream.seek(end);
			}
		} else if (this.objectType == 1 && this.shapeId == 19) {
			if (this.arcVertices != null) {
				this.stream.writeShortBE(2304);
				this.stream.writeIntBE(201328640);
				for (int i = 0; i < this.arcVertices.length; i++) {
					this.stream.writeIntLE(this.arcVertices[i]);
				}
				// 18 values give 78 bytes and the six sites give 30, the lengths that
				// writeShapeGeometry wrote in advance.
				this.recordSize += this.arcVertices.length * 4 + 6;
			}

			if (this.arcConnectionSites != null) {
				this.stream.writeShortBE(768);
				this.stream.writeIntBE(67110912);
				for (int i = 0; i < this.arcConnectionSites.length; i++) {
					this.stream.writeIntLE(this.arcConnectionSites[i]);
				}
				this.recordSize += this.arcConnectionSites.length * 4 + 6;
			}
		} else if ((this.shapeId >= 204 && this.shapeId <= 282 || this.shapeId == 100)
				&& (this.objectType == 1 || this.objectType == 7)) {
			String path = SheetObjectUtil.getPresetPath(geometry, this.shapeId);
			if (path != null) {
				IntList segments = new IntList();
				// parsePathString fills the segment list and returns the vertices as flat x, y
				// values, so vertexCount / 2 is the number of points.
				IntList vertices = SheetObjectUtil.parsePathString(segments, path);
				int vertexCount = vertices.size();
				int segmentCount = segments.size();
				int start = this.stream.position();
				if (vertexCount > 0) {
					this.stream.writeShortLE(vertexCount / 2);
					this.stream.writeShortLE(vertexCount / 2);
					this.stream.writeShortBE(2048);
					for (int i = 0; i < vertexCount; i++) {
						this.stream.writeIntLE(vertices.get(i));
					}
				}

				if (segmentCount > 0) {
					this.stream.writeShortLE(segmentCount);
					this.stream.writeShortLE(segmentCount);
					this.stream.writeShortBE(512);
					for (int i = 0; i < segmentCount; i++) {
						this.stream.writeShortLE(segments.get(i));
					}
				}

				int end = this.stream.position();
				this.recordSize += end - start;
				this.stream.seek(this.verticesOffset);
				// These lengths include the 6 header bytes, so 10 vertex values give 46 and 4
				// segments give 14.
				this.stream.writeIntLE(vertexCount * 4 + 6);
				this.stream.seek(this.segmentsOffset);
				this.stream.writeIntLE(segmentCount * 2 + 6);
				this.stream.seek(end);
				if (geometry.getFontName() != null) {
					int sitesStart = this.stream.position();
					IntList sites = SheetObjectUtil.parseCoordinateList(geometry.getFontName());
					int count = sites.size();
					this.stream.writeShortLE(count / 2);
					this.stream.writeShortLE(count / 2);
					this.stream.writeShortBE(2048);
					for (int i = 0; i < count; i++) {
						this.stream.writeIntLE(sites.get(i));
					}
					int sitesEnd = this.stream.position();
					this.recordSize = sitesEnd - sitesStart + this.recordSize;
					this.stream.seek(this.connectionSitesOffset);
					this.stream.writeIntLE(count * 4 + 6);
					this.stream.seek(sitesEnd);
				}

				if (geometry.getFontColor() != null) {
					int dirsStart = this.stream.position();
					IntList directions = SheetObjectUtil.parseCoordinateList(geometry.getFontColor());
					int count = directions.size();
					this.stream.writeShortLE(count);
					this.stream.writeShortLE(count * 2);
					this.stream.writeShortBE(1024);
					for (int i = 0; i < count; i++) {
						this.stream.writeIntLE(directions.get(i) * 65536);
					}
					int dirsEnd = this.stream.position();
					this.recordSize = dirsEnd - dirsStart + this.recordSize;
					this.stream.seek(this.connectionDirsOffset);
					this.stream.writeIntLE(count * 4 + 6);
					this.stream.seek(dirsEnd);
				}

				GuideSet[] handles = geometry.getArrowHeads();
				if (geometry.getPoints() != null && handles != null && handles.length > 0) {
					int handlesStart = this.stream.position();
					int length = handles.length;
					int presetType = geometry.getShapeType();
					// The default handle flags are 544. Types 248 and 253 use 8, 215 uses 8200,
					// 255 uses 160, 282 uses 36, and types 250 and 277 pick flags per handle
					// index.
					int handleFlags = 544;
					if (presetType != 248 && presetType != 253) {
						if (presetType == 215) {
							handleFlags = 8200;
						} else if (presetType == 255) {
							handleFlags = 160;
						} else if (presetType == 282) {
							handleFlags = 36;
						}
					} else {
						handleFlags = 8;
					}

					this.stream.writeShortLE(length);
					this.stream.writeIntLE(2359300);
					for (int i = 0; i < length; i++) {
						if (presetType == 250) {
							handleFlags = i == 0 ? 800 : 1184;
						} else if (presetType == 277) {
							if (i == 0) {
								handleFlags = 672;
							} else if (i == 1) {
								handleFlags = 1184;
							} else if (i == 2) {
								handleFlags = 800;
							}
						}

						this.stream.writeIntLE(handleFlags);
						// Slot 0 is written only when present. A missing slot 3 writes two zeros,
						// and missing range slots write 128 and -129 as big-endian ints.
						ShapeHandle position = handles[i].getHandle(0);
						if (position != null) {
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(position.getFormula()));
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(position.getAltFormula()));
						}

						ShapeHandle center = handles[i].getHandle(3);
						if (center != null) {
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(center.getFormula()));
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(center.getAltFormula()));
						} else {
							this.stream.writeIntLE(0);
							this.stream.writeIntLE(0);
						}

						ShapeHandle rangeX = handles[i].getHandle(1);
						ShapeHandle polarRange = handles[i].getHandle(4);
						if (rangeX != null) {
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(rangeX.getFormula()));
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(rangeX.getAltFormula()));
						} else if (polarRange != null) {
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(polarRange.getFormula()));
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(polarRange.getAltFormula()));
						} else {
							this.stream.writeIntBE(128);
							this.stream.writeIntBE(-129);
						}

						ShapeHandle rangeY = handles[i].getHandle(2);
						if (rangeY != null) {
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(rangeY.getFormula()));
							this.stream.writeIntLE(SheetObjectUtil.encodeFormulaRef(rangeY.getAltFormula()));
						} else {
							this.stream.writeIntBE(128);
							this.stream.writeIntBE(-129);
						}
					}

					int handlesEnd = this.stream.position();
					this.recordSize += handlesEnd - handlesStart;
					this.stream.seek(this.handlesOffset);
					// Each handle is sized as 36 bytes: one flag and four pairs of ints.
					this.stream.writeIntLE(length * 36 + 6);
					this.stream.seek(handlesEnd);
				}

				ArrayList<Formula2> guides = geometry.getTextParts();
				if (guides != null && guides.size() > 0) {
					int size = guides.size();
					int guidesStart = this.stream.position();
					this.stream.writeShortLE(size);
					this.stream.writeShortLE(size);
					this.stream.writeShortBE(2048);
					String[] tokens = null;
					for (int i = 0; i < size; i++) {
						// Each guide formula is split on spaces into the reused four-slot token
						// array, so a formula must have no more than four tokens. parseFormulaArgs
						// turns them into four shorts, 8 bytes per guide.
						StringTokenizer tokenizer = new StringTokenizer(guides.get(i).getFormula(), " ");
						if (tokens == null) {
							tokens = new String[4];
						} else {
							for (int k = 0; k < 4; k++) {
								tokens[k] = null;
							}
						}

						byte tokenIndex = 0;
						while (tokenizer.hasMoreElements()) {
							tokens[tokenIndex] = (String) tokenizer.nextElement();
							tokenIndex++;
						}

						short[] encoded = SheetObjectUtil.parseFormulaArgs(tokens);
						for (int k = 0; k < 4; k++) {
							this.stream.writeShortLE(encoded[k]);
						}
					}

					int guidesEnd = this.stream.position();
					this.recordSize += guidesEnd - guidesStart;
					this.stream.seek(this.guidesOffset);
					this.stream.writeIntLE(size * 8 + 6);
					this.stream.seek(guidesEnd);
				}

				if (geometry.getFontStyle() != null) {
					int rectsStart = this.stream.position();
					IntList rects = SheetObjectUtil.parseCoordinateList(geometry.getFontStyle());
					int count = rects.size();
					// Inscribe rectangles take four values each, so the first count is the number
					// of rectangles.
					this.stream.writeShortLE(count / 4);
					this.stream.writeShortLE(count);
					this.stream.writeShortBE(4096);
					for (int i = 0; i < count; i++) {
						this.stream.writeIntLE(rects.get(i));
					}
					int rectsEnd = this.stream.position();
					this.recordSize += rectsEnd - rectsStart;
					this.stream.seek(this.inscribeOffset);
					this.stream.writeIntLE(count * 4 + 6);
					this.stream.seek(rectsEnd);
				}
			}
		} else if (this.shape.getBorderStyle() != -1112 && (this.objectType == 0 || this.objectType == 17
				|| this.objectType == 5 || this.objectType == 6 || this.objectType == 12)) {
			Picture picture = (Picture) this.shape.getContent();
			if (picture != null) {
				String imagePath = picture.getImagePath();
				if (imagePath != null) {
					String fileName = imagePath.substring(imagePath.lastIndexOf(File.separator) + 1);
					this.stream.writeString(fileName);
					this.stream.writeShortBE(0);
					this.recordSize = fileName.length() * 2 + 2 + this.recordSize;
				}
			}
		}

		if (!this.placeholder) {
			// Non-placeholder shapes append gradient stops or the fill name here, passing the
			// solid index as col and the fill group as row.
			this.writeGradientRecord(this.shape.getSheet().getParent().getEditor(), this.shape.getSolidIndex(),
					this.shape.getTypeCodeB());
		}

		if (this.shape.getWatermark() != null) {
			int type = this.shape.getObjectType();
			byte[] bytes = null;
			if (type == 0) {
				// A fixed name byte array ending in the current watermarkSuffix and a terminator;
				// the post-increment gives the next watermark a different suffix.
				bytes = new byte[] { 87, 0, 111, 0, 114, 0, 100, 0, 80, 0, 105, 0, 99, 0, 116, 0, 117, 0, 114, 0, 101, 0,
						87, 0, 97, 0, 116, 0, 101, 0, 114, 0, 109, 0, 97, 0, 114, 0, 107, 0, watermarkSuffix++, 0, 0,
						0 };
			} else if (type == 2) {
				bytes = new byte[] { 80, 0, 111, 0, 119, 0, 101, 0, 114, 0, 80, 0, 108, 0, 117, 0, 115, 0, 87, 0, 97, 0,
						116, 0, 101, 0, 114, 0, 77, 0, 97, 0, 114, 0, 107, 0, 79, 0, 98, 0, 106, 0, 101, 0, 99, 0, 116,
						0, watermarkSuffix++, 0, 0, 0 };
			}

			if (bytes != null) {
				this.stream.writeBytes(bytes);
				this.recordSize = bytes.length + this.recordSize;
			}
		} else if (this.shapeId >= 204 && this.shapeId <= 282 || this.shapeId == 100) {
			int start = this.stream.position();
			// The preset name comes from getColorName by shapeId. Its byte length, 0 when there is
			// none, is patched at presetNameOffset.
			String presetName = SheetObjectUtil.getColorName(this.shapeId);
			if (presetName != null) {
				this.stream.writeString(presetName);
				this.stream.writeShortBE(0);
			}

			int end = this.stream.position();
			int length = end - start;
			this.stream.seek(this.presetNameOffset);
			this.stream.writeIntLE(length);
			this.stream.seek(end);
			this.recordSize = length + this.recordSize;
		} else if (this.kind == 1 && this.nameOffset > 0 && !this.shape.isDefaultName()
				|| !this.shape.isDefaultName() && this.shape.getObjectType() == 1001) {
			int start = this.stream.position();
			String name = this.shape.getName();
			if (name != null) {
				this.stream.writeString(name);
				this.stream.writeShortBE(0);
			}

			int end = this.stream.position();
			int length = end - start;
			this.stream.seek(this.nameOffset);
			this.stream.writeIntLE(length);
			this.stream.seek(end);
			this.recordSize = length + this.recordSize;
		}

		if (this.kind == 1 && this.hasLabel) {
			// Indices outside 0 to 5 use label 0, and recordSize grows by a fixed 6.
			String label = FormatTables.presetLabels[this.labelIndex <= 5 && this.labelIndex >= 0 ? this.labelIndex : 0];
			this.stream.writeString(label);
			this.stream.writeZeros(2);
			this.recordSize += 6;
		}

		// Kind 2 writes no hyperlink data here. Other kinds write it through HyperlinkWriter when
		// a placeholder exists, and patch its length.
		if (this.kind != 2 && this.hyperlinkOffset != 0) {
			int type = this.shape.getObjectType();
			if (type != 10 && type != 3) {
				Object link = this.shape.getCellObjectA();
				if (link != null && link instanceof HyperLink) {
					int start = this.stream.position();
					HyperlinkWriter.write(this.kind, this.stream, (HyperLink) link);
					this.hyperlinkLength = this.stream.position() - start;
					this.recordSize += this.hyperlinkLength;
					this.stream.writeIntAt(this.hyperlinkOffset, this.hyperlinkLength);
				}
			}
		}

		if (this.shape != null) {
			String description = this.shape.getDescription();
			// writeShape saves the description placeholder under this same non-empty test, so the
			// patch target always exists here.
			if (description != null && description.length() > 0) {
				int start = this.stream.position();
				this.stream.writeString(description);
				this.stream.writeShortBE(0);
				int end = this.stream.position();
				int length = end - start;
				this.stream.seek(this.descriptionOffset);
				this.stream.writeIntLE(length);
				this.stream.seek(end);
				this.recordSize += length;
			}
		}

		if (this.kind == 3 || this.kind == 103) {
			Object wrapPolygon = this.shape.getWrapPolygon();
			if (wrapPolygon != null && wrapPolygon instanceof float[]) {
				float[] polygon = (float[]) wrapPolygon;
				int length = polygon.length;
				this.stream.writeShortLE(length / 2);
				this.stream.writeShortLE(length / 2);
				this.stream.writeShortLE(8);
				for (int i = 0; i < length; i++) {
					// Polygon values are scaled by 216. n values take 4n + 6 bytes, computed as (n
					// + 2) * 4 - 2, so 8 values give 38.
					this.stream.writeIntLE((int) (polygon[i] * 216.0F));
				}

				int size = (length + 2) * 4 - 2;
				this.recordSize += size;
				this.stream.writeIntAt(this.wrapPolygonOffset, size);
			}
		}
	}

	/**
	 * Writes the complete property set of the shape given to init, in a fixed order that the
	 * placeholders and the final writeDetails step depend on. Does nothing when no shape is set.
	 */
	public void writeShape() throws IOException {
		if (this.shape != null) {
			this.objectType = this.shape.getObjectType();
			this.shapeId = this.shape.getShapeType();
			// Connector shape types are replaced by their ElbowConnector preset type (its
			// getShapeType: 32 straight, 33 + bends elbow, 37 + bends curved), so every later
			// shapeId test sees the preset type.
			if (SheetObjectUtil.isConnectorType(this.shapeId, false)) {
				this.shapeId = ((ElbowConnector) this.shape.getGeometry()).getShapeType();
			}

			// A shape with a shape kind, or one with no fill or line, is also treated as a
			// placeholder for the rest of this call; a true value from init is kept.
			if (!this.placeholder) {
				this.placeholder = SheetObjectUtil.getShapeKind(this.shape) != -1
						|| SheetObjectUtil.hasNoFillOrLine(this.shape);
			}

			if (SheetObjectUtil.isConnectorType(this.shapeId, false)) {
				// Connectors write their own rotation in degrees; other shapes with fill or line
				// use writeRotation.
				int degrees = ((ElbowConnector) this.shape.getGeometry()).getRotationDegrees();
				if (degrees != 0) {
					this.stream.writeShortBE(1024);
					this.stream.writeIntLE(degrees * 65536);
				}
			} else if (!SheetObjectUtil.hasNoFillOrLine(this.shape)) {
				this.writeRotation();
			}

			this.writeFlags();
			// Text margin entries are written only for text content (type 7) with an auto shape
			// index, and not for kind 2 image frames.
			if ((this.kind != 2 || !this.shape.isImageFrame()) && this.shape.getContent() != null
					&& this.shape.getContent().getContentType() == 7 && this.shape.getAutoShapeIndex() > 0) {
				this.writePlacement();
			}

			if (this.objectType == 2) {
				this.writeTextProperties();
			}

			if (this.objectType == 0 || this.placeholder || this.objectType == 17 || this.objectType == 5
					|| this.objectType == 6 || this.objectType == 12 || this.objectType == 14 || this.objectType == 13
					|| this.objectType == 16 || this.objectType == 15 || this.objectType == 11 || this.objectType == 8
					|| this.objectType == 9 || this.objectType == 24 || this.objectType == 27 || this.objectType == 1001
					|| this.objectType == 7 && this.shape.isImageFrame()) {
				this.writePictureProps();
			}

			// Freeform paths other than kind 3 and ink shapes get bounds with vertex and segment
			// placeholders; everything else goes through writeShapeGeometry.
			if (this.objectType == 1 && this.shapeId == 0
					&& ((CurvePath) this.shape.getGeometry()).getKind() != 3) {
				this.writeImageBounds();
			} else if (this.objectType == 1001) {
				this.writeOleBounds();
			} else {
				this.writeShapeGeometry();
			}

			if (this.objectType == 21 && this.mode == 2 && this.shapeId != 19) {
				this.stream.writeShortLE(344);
				this.stream.writeIntLE(0);
				this.stream.writeShortLE(383);
				this.stream.writeIntLE(3735609);
			}

			// Fill index 0, like a placeholder, writes a single fixed no-fill entry. The fill's index
			// goes with the fill group (getTypeCodeB), as ShapeFillKit reads a shape's fill: its
			// solid index (getFillIndex is the line's, which LineAttr reads with getTypeCodeC).
			if (!this.placeholder && this.shape.getSolidIndex() != 0) {
				// Shape type 502 writes a fixed value, 1114113 for kind 2 shapes with a
				// getSmallValue code. objectType 14 on kinds 3 and 103 writes one fixed flag.
				// Other shapes write the full fill.
				if (this.objectType == 1 && this.shapeId == 502) {
					this.stream.writeShortBE(48897);
					if (this.kind == 2) {
						int placeholderType = this.shape.getSmallValue();
						if (placeholderType != 0 && placeholderType != -1) {
							this.stream.writeIntLE(1114113);
						} else {
							this.stream.writeIntLE(1048576);
						}
					} else {
						this.stream.writeIntLE(1048576);
					}
				} else if (this.objectType == 14 && (this.kind == 3 || this.kind == 103)) {
					this.stream.writeShortLE(447);
					this.stream.writeIntBE(201334528);
				} else {
					this.writeBorder(this.shape.getSheet().getParent().getEditor(), this.shape.getSolidIndex(),
							this.shape.getTypeCodeB(), false, this.shape.getSmallValue());
				}
			} else {
				this.stream.writeShortBE(48897);
				this.stream.writeIntLE(1048576);
			}

			// Placeholders, shapes without a line and mode 4 get the fixed no-line entry instead
			// of line entries; ink uses writeDrawingFill.
			if (!this.placeholder && !this.shape.hasNoLine() && this.mode != 4) {
				if (this.objectType == 1001) {
					this.writeDrawingFill();
				} else {
					this.writeLine();
				}
			} else {
				this.stream.writeShortBE(65281);
				this.stream.writeIntBE(2048);
			}

			// Shadow index 0 and the object types 8 and 30 get no shadow entries.
			if (this.shape.getShadowIndex() != 0 && this.shape.getObjectType() != 8
					&& this.shape.getObjectType() != 30) {
				this.writeFillProps();
			}

			// 3D entries are written only for these object types, and for objectType 21 only in
			// mode 2.
			if (this.objectType == 1 || this.objectType == 7 || this.objectType == 18 || this.objectType == 2
					|| this.objectType == 10 || this.objectType == 11 || this.objectType == 21 && this.mode == 2) {
				this.writeEffectProps();
			}

			this.writeMisc();
			// The name and description placeholders are saved here; writeDetails patches them with
			// the lengths of the appended text.
			if (!this.shape.isDefaultName()) {
				this.stream.writeShortBE(32963);
				this.nameOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}

			if (this.shape != null && this.shape.getDescription() != null
					&& this.shape.getDescription().length() > 0) {
				this.stream.writeShortBE(33219);
				this.descriptionOffset = this.stream.position();
				this.stream.writeIntBE(0);
			}

			// Callout entries are written only for kind 3 and the shape types that isSpecialShape
			// accepts.
			if (this.kind == 3 && SheetObjectUtil.isSpecialShape(this.shapeId, false, false)) {
				this.writeConnector();
			}

			this.writeSpecialFlags();
			if (this.shape.getObjectType() == 28) {
				this.stream.writeShortLE(8198);
				this.stream.writeIntLE(1);
			}

			if (this.shape.getObjectType() == 1001) {
				this.stream.writeShortLE(8208);
				this.stream.writeIntLE(1);
			}

			// writeDetails must run last: it appends after the final entry and patches the
			// placeholders saved above.
			this.writeDetails();
		}
	}

	/**
	 * Prepares for the next shape under a new kind. It clears recordSize, the placeholder offsets
	 * that writeDetails patches, the arc arrays, the cached type and shapeId, and the table
	 * context, so setContext must be called again wherever a kind 2 branch needs it.
	 */
	public void reset(byte shapeKind) {
		this.kind = shapeKind;
		this.recordSize = 0;
		this.verticesOffset = 0;
		this.segmentsOffset = 0;
		this.connectionSitesOffset = 0;
		this.inscribeOffset = 0;
		this.presetNameOffset = 0;
		this.guidesOffset = 0;
		this.handlesOffset = 0;
		this.connectionDirsOffset = 0;
		this.descriptionOffset = 0;
		this.nameOffset = 0;
		this.hyperlinkLength = 0;
		this.hyperlinkOffset = 0;
		this.arcVertices = null;
		this.arcConnectionSites = null;
		this.objectType = 0;
		this.shapeId = 0;
		this.sheetContext = null;
	}

	/**
	 * Writes fill entries from an attribute position alone: it stores the stream, sink and
	 * context, sets mode 1, and hands row as the fill group and col as the index to
	 * writeLineStyle.
	 */
	public void begin(DocStreams records, BufferedRandomFile stream, SheetData2 sheetData, int row, int col,
			SlideReadContext context) throws IOException {
		this.recordSink = records;
		this.stream = stream;
		this.mode = 1;
		this.shapeContext = context;
		this.writeLineStyle(sheetData, row, col);
	}

	public void setColorMapper(BiffStyleWriter mapper) {
		this.colorMapper = mapper;
	}

	/**
	 * Writes background fill entries in the background form (doubleValue true). useColorTable is
	 * on only for writeBorder, so those colours become colorMapper indices when a mapper is set;
	 * the gradient stop table is then appended as plain RGB. Here col is the fill group and row
	 * the index.
	 */
	public void writeBackground(BufferedRandomFile stream, SheetData2 sheetData, int row, int col) throws IOException {
		this.stream = stream;
		this.useColorTable = true;
		this.writeBorder(sheetData, row, col, true, -1);
		this.useColorTable = false;
		if (ShapeFillKit.isFillSolid(sheetData, col, row) && ShapeFillKit.getFillMode(sheetData, col, row) == 0
				&& ShapeFillKit.getFillPattern(sheetData, col, row) == 2) {
			Color[] colors = ShapeFillKit.getGradientColors(sheetData, col, row);
			float[] positions = ShapeFillKit.getGradientPositions(sheetData, col, row);
			if (colors != null && positions != null && colors.length == positions.length + 1) {
				this.writeGradient(colors, positions);
				this.recordSize = colors.length * 8 + 6 + this.recordSize;
			}
		}

	}

	/**
	 * Binds the shape and its output for writeShape. The kind comes from the constructor or reset,
	 * and the table context from setContext.
	 */
	public void init(ShapeObject shapeobj, DocStreams records, BufferedRandomFile stream, byte modeByte,
			boolean placeholder, SlideReadContext shapeContext) {
		this.shape = shapeobj;
		this.recordSink = records;
		this.stream = stream;
		this.mode = modeByte;
		this.placeholder = placeholder;
		this.shapeContext = shapeContext;
	}

	/**
	 * sheetContext is read by the kind 2 branches and by the inverted fill in writeBorder; the
	 * writer goes to each PictureRecord.
	 */
	public void setContext(Table sheetContext, PptBinaryWriter writer) {
		this.sheetContext = sheetContext;
		this.styleSet = writer;
	}

	/**
	 * Controls the label entry that writeSpecialFlags writes and the label text that writeDetails
	 * appends, both for kind 1 only.
	 */
	public void setLabel(boolean hasLabel, int labelIndex) {
		this.hasLabel = hasLabel;
		this.labelIndex = labelIndex;
	}

	/**
	 * Bytes appended as trailing data since the last reset, not counting the fixed-size entries.
	 */
	public int getRecordSize() {
		return this.recordSize;
	}

}
