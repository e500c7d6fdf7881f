/*
 * Turns one drawing object from the model into VML markup held in dom4j elements: a shape element,
 * its id, adj, style, path and fill attributes, and child elements for fill, image data, shadow,
 * stroke, text box and mode-specific data. The caller puts the object in the public shape field,
 * and sheet as well for mode 1, then calls writeShape. addShapeElement picks the element name and
 * the numeric shape type, writeShapeAttributes fills the attributes and writeShapeChildren appends
 * the children. Those calls share state through fields: shapeType set by the first is read by the
 * other two, drawn is reset in writeShapeChildren and set by writeImageData before writeStroke
 * reads it, and idMap, filled per shape, is read later by writeOleObject. shapeIdCounter, zCounter
 * and imageNameCache persist across every shape written through one instance, so ids keep rising
 * and converted pictures are reused.
 */
package emo.fc.oox.drawing;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.common.constants.tables.FormatTables;
import emo.common.constants.text.WordArtConstants;
import emo.core.common.tables.VmlTables;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape.ArcShape;
import emo.shape.ConnectorShape2;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.shape.Formula2;
import emo.shape.GuideSet;
import emo.shape.BaseShape;
import emo.shape.ShapeHandle;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.i.ole.EmbeddedPicture;
import app.text.warp.ShapeBinder;
import emo.i.geom.TextArtShape;
import emo.ebeans.Theme;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.PictureFiles;
import emo.fc.attr.ZlibFiles;
import emo.fc.binary.drawing.GifTemplates;
import emo.fc.drawing.PictureRecord;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.CellFormatUtil;
import app.strings.OOXHandle;
import emo.fc.vml.ParseUtil;
import emo.image.IMetedata;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.image.PictureUtil;
import emo.url.HyperLink;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.Table;
import emo.pg.render.ImageElement;
import app.strings.OoxTables;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.storage.FileCache;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.DocDoorsKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import orge.dom4j.tree.CompoundAttribute;
import orge.dom4j.tree.DefaultIValue;
import orge.dom4j.tree.IFElement;

import unnamed.BitmapCanvas;
import unnamed.Point2D;

/**
 * Instance fields mix settings (exportMode, truncatePaths) with running counters (shapeIdCounter,
 * zCounter), so writing the same model object twice through one instance gives it two different
 * spids.
 */
public class VmlShapeWriter {
	/**
	 * The qualified names built from these namespaces decide the prefix (v, o, x, p or w) each
	 * element or attribute is written with.
	 */
	private Namespace vmlNs = new Namespace("v", "urn:schemas-microsoft-com:vml");
	private static Namespace officeNs = new Namespace("o", "urn:schemas-microsoft-com:office:office");
	private Namespace excelNs = new Namespace("x", "urn:schemas-microsoft-com:office:excel");
	private Namespace powerPointNs = new Namespace("p", "urn:schemas-microsoft-com:office:powerpoint");
	private static Namespace wordNs = new Namespace("w", "urn:schemas-microsoft-com:office:word");
	/**
	 * Appended to every length written in points: sizes, positions, shadow offsets, extrusion
	 * depth, callout distances and wrap distances.
	 */
	private static String unitSuffix = "pt";
	private DrawingExporter drawingPart;
	/**
	 * Read only by appendHex, which uses the last two shifts (4 and 0) to pick the high and low
	 * nibble of a colour byte.
	 */
	private final char[] hexDigits = { '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };
	private final int[] hexShifts = {28, 24, 20, 16, 12, 8, 4, 0};
	/**
	 * Each call of writeShapeAttributes takes one value and increments it, so the shapes written
	 * get _x0000_s1026, _x0000_s1027 and so on, whether or not that value ends up in an attribute.
	 */
	protected int shapeIdCounter = 1026;
	/**
	 * Must be set before writeShape; setExportMode sets it to null, so assign it after changing
	 * the mode.
	 */
	public ShapeObject shape;
	/**
	 * Maps the model id of each written shape to the anchor id or spid string written for it;
	 * created on first use and read by writeOleObject to fill ShapeID.
	 */
	private AttrSet idMap;
	/**
	 * Read only in mode 1: for the row heights and column widths subtracted from positions, for
	 * zero-size fallbacks and for the z-order list kept in its aux sheet.
	 */
	public Sheet sheet;

	/**
	 * Set by addShapeElement and then passed to writeShapeAttributes and writeShapeChildren, so it
	 * always describes the element that was just added.
	 */
	private int shapeType;
	/**
	 * Value 8 is stored as 2 by setExportMode. Modes 1 and 2 take their own branches in most
	 * writers, and every other value shares a third branch that adds palette indexes to colours.
	 */
	private int exportMode;
	/**
	 * Read by writeFill for the background fill, writeStroke for small value 12, writeShapeType
	 * for the placeholder remap and colorWithPaletteIndex for palette colours. writeShapeType
	 * falls back to type code 4 when it is null.
	 */
	private Table document;
	/**
	 * Cleared by writeShape for each shape. When writeImageData finds it set, it writes it
	 * directly; otherwise writeImageData works it out and stores the result here.
	 */
	private String imageSrc;
	/**
	 * When true in mode 1, z-index values are handed out 1, 2, 3 in call order, left and top stay
	 * 0, and zero sizes fall back to the cell size at the cached indexes.
	 */
	private boolean zIndexCounting;
	/**
	 * When true, the z-index found in the sorted order list is moved up by zCounter so that it
	 * follows the counted ones.
	 */
	private boolean needMerge;
	/**
	 * Last z-index handed out in counting mode; starts at 0 so the first shape gets 1.
	 */
	private int zCounter;

	/**
	 * Same as the three-argument form with no second object.
	 */
	public VmlShapeWriter(int mode, OOXHandle exporter) {
		this(mode, null, exporter);
	}

	/**
	 * The session is stored before the mode is set because setExportMode does not touch it, while
	 * it resets shape and the path flags.
	 */
	public VmlShapeWriter(int mode, Object ole, OOXHandle exporter) {
		exportSession = exporter;
		setExportMode(mode, ole);
	}

	/**
	 * Writes the id, spid, adj, href, style, path, fill and alt attributes on the shape element
	 * and records its id in idMap. A negative shapeType falls back to the model type, and that
	 * value is returned. root is the parent element, which gets an id only in mode 4.
	 */
	private int writeShapeAttributes(Element root, Element shape,
			boolean hasImage, boolean inGroup, int shapeType) {
		if (shapeType < 0)
			shapeType = this.shape.getType();
		String anchorId = null;
		// Types 204 to 282 use the string from SheetObjectUtil.getColorName as their id when it is
		// not null; that string is also what idMap records for them.
		if (shapeType >= 204 && shapeType <= 282) {
			anchorId = SheetObjectUtil.getColorName(shapeType);
			if (anchorId != null)
				shape.addAttribute("id", anchorId);
		}
		// Objects with a cell value in mode 0 or 2 get a fixed id. dom4j replaces an attribute of
		// the same name, so this id wins over an anchor id set above.
		String markId = null;
		if (this.shape.getCellValue() != null) {
			int mode = this.shape.getModeValue();
			if (mode == 0)
				markId = "WordPictureWatermark3";
			else if (mode == 2)
				markId = "PowerPlusWaterMarkObject3";
		}
		if (markId != null)
			shape.addAttribute("id", markId);
		// Built from the counter before the branches below, so the counter moves even when the
		// element keeps an anchor or type-name id.
		String fileName = "_x0000_s" + shapeIdCounter++;
		if (idMap == null)
			idMap = new AttrSet(10);
		// Other writers look this entry up by model id, so it must hold whatever the element is
		// known by: the anchor id for ranged types, otherwise the generated spid.
		if (shapeType >= 204 && shapeType <= 282 && anchorId != null)
			idMap.put(this.shape.getId(), anchorId);
		else
			idMap.put(this.shape.getId(), fileName);
		// Only a top-level shape in mode 4 also labels the parent element with the spid.
		if (!inGroup && exportMode == 4)
			root.addAttribute("id", fileName);
		// Ranged types and watermarks keep their id and get the spid as o:spid. An ungrouped shape
		// in mode 1 gets its type name as id and the spid as o:spid. Everything else gets the spid
		// as its plain id, e.g. id="_x0000_s1027".
		if ((shapeType >= 204 && shapeType <= 282) || markId != null)
			shape.addAttribute(new QName("spid", officeNs), fileName);
		else if (exportMode == 1 && !this.shape.isGrouped()) {
			shape.addAttribute("id", this.shape.getTypeName());
			shape.addAttribute(new QName("spid", officeNs), fileName);
		} else
			shape.addAttribute("id", fileName);
		if (hasImage && this.shape.getModeValue() == 21)
			shape.addAttribute("editas", "canvas");
		// Only type 19 (arc) gets a 20-slot array. writeAdjustments fills it and writePath reads
		// the same array to build the arc path, so these three steps must stay in this order.
		int adj[] = null;
		if (shapeType == 19)
			adj = new int[20];
		writeAdjustments(shape, adj);
		// Hyperlinks are written only in modes 1 and 2; the cell object is cast to HyperLink
		// without a type check.
		if ((exportMode == 1 || exportMode == 2)
				&& (this.shape.getCellObjectA()) != null)
			writeHyperlink(shape, (HyperLink) this.shape.getCellObjectA());
		DefaultIValue style = new DefaultIValue();
		style.setCSS(true);
		// Absolute positioning is left out only for a top-level shape in mode 2 whose wrap byte is
		// 6; writeBounds leaves out left and top for the same case.
		if (exportMode != 2 || inGroup || this.shape.getModeByteE() != 6)
			style.addAttribute("position", "absolute");
		style.addAttribute("text-indent", "0");
		// Lines get from and to attributes at the end instead of a box; in mode 2 their style
		// still gets left:0.
		if (!"line".equalsIgnoreCase(shape.getName()))
			writeBounds(inGroup, style, hasImage, shape);
		else if (exportMode == 2)
			style.addAttribute("left", "0");
		// True here means a connector, whose rotation and flip come from the ElbowConnector
		// geometry and not from the shape.
		boolean isGroup = SheetObjectUtil.isConnectorType(shapeType, false);
		// Shapes of kind 3, or flagged ones, skip rotation and flip. The fill branch below also
		// treats them as unfilled.
		int retRotate = SheetObjectUtil.getShapeKind(this.shape);
		boolean retRotate1 = false;
		if (retRotate == 3 || this.shape.isFlagged())
			retRotate1 = true;
		if (!retRotate1) {
			writeRotation(isGroup, style);
			writeFlip(isGroup, style, shapeType);
		}
		// Mode 2 takes its z-index and positioning from writePositioning. Mode 1 works out a
		// z-index here. Grouped shapes in either mode get none.
		if (exportMode == 2 && !inGroup)
			writePositioning(this.shape, style, shape);
		else if (exportMode == 1 && !inGroup) {
			String orderString = null;
			// Counting mode hands out consecutive numbers per writer: zCounter 0 becomes 1, then
			// 2, 3 and so on for the later top-level shapes.
			if (zIndexCounting) {
				if (zCounter == 0) {
					zCounter = 1;
				} else {
					zCounter++;
				}
				orderString = String.valueOf(zCounter);
			} else {
				// Unit 201/43 of the sheet's aux sheet holds shape ids in z-order. A shape found
				// at index i gets i + 1, e.g. index 2 gives "3"; with needMerge and zCounter 4 it
				// gives "7".
				int sortedOrder[] = (int[]) sheet.getAuxSheet().getDoorsUnit(201, 43);
				if (sortedOrder != null) {
					int key = this.shape.getId();
					for (int i = 0, len = sortedOrder.length; i < len; i++) {
						if (sortedOrder[i] == key) {
							if (needMerge) {
								orderString = String.valueOf((zCounter + i) + 1);
							} else {
								orderString = String.valueOf(i + 1);
							}
							break;
						}
					}
				}
				// A shape missing from the order list, or a sheet with no list, gets z-index 1.
				if (orderString == null) {
					orderString = "1";
				}
			}
			style.addAttribute("z-index", orderString);
		}
		// Outside mode 2, shared attribute 1 hides the shape. A mode 1 note (mode value 10) is
		// visible only when getCellIndexC returns 1.
		if (exportMode != 2)
			if (this.shape.getSharedAttr() == 1)
				style.addAttribute("visibility", "hidden");
			else if (exportMode == 1 && this.shape.getModeValue() == 10)
				style
						.addAttribute(
								"visibility",
								this.shape.getCellIndexC() == 1 ? "visible"
										: "hidden");
		// Only free curves and arcs produce a path; writePath writes nothing for other types.
		if (!"line".equalsIgnoreCase(shape.getName()))
			writePath(shape, this.shape, adj);
		// Fill data is read from the editor of the aux sheet's parent, using type code B and the
		// fill attribute index; writeShapeChildren and writeStroke read fills the same way.
		AuxSheet auxSheet = this.shape.getAuxSheet();
		SheetData2 sheetAttr = auxSheet.getParent().getEditor();
		int sheet_index = this.shape.getTypeCodeB();
		int attr_index = this.shape.getFillAttrIndex();
		boolean isFill = ShapeFillKit.isFillSolid(sheetAttr, sheet_index, attr_index);
		// A solid fill on a shape that is not flagged and not of kind 3, 4 or 5 writes filled="t".
		// Connectors with a solid fill get no filled attribute at all, and every other case falls
		// to filled="f".
		if (isFill && !retRotate1 && retRotate != 4 && retRotate != 5) {
			if (!SheetObjectUtil.isConnectorType(this.shape.getType(), false)) {
				shape.addAttribute("filled", "t");
				Color color = null;
				int alpha;
				// Outside modes 1 and 2 a rotated fill keeps a null colour with index 4, so
				// colorWithPaletteIndex takes palette entry 4 and writes it with a " [4]" suffix.
				if (exportMode != 1 && exportMode != 2
						&& ShapeFillKit.isFillRotated(sheetAttr, sheet_index, attr_index)) {
					alpha = 4;
				} else {
					// In modes 1 and 2 a rotated fill is written as the theme auto colour;
					// otherwise the stored colour is used, with the index from getFillRotation.
					if (ShapeFillKit.isFillRotated(sheetAttr, sheet_index, attr_index))
						color = Theme.AUTO_COLOR;
					else
						color = ShapeFillKit.getFillColorValue(sheetAttr, sheet_index,
								attr_index);
					alpha = ShapeFillKit.getFillRotation(sheetAttr, sheet_index, attr_index);
				}
				// "white" is used only when no colour can be resolved.
				shape.addAttribute("fillcolor", colorWithPaletteIndex(color,
						alpha, "white"));
			}
		} else {
			// In mode 7, small values 11 and 4 write no filled attribute at all, so the default
			// fill stays in effect.
			boolean needFilled = true;
			if (exportMode == 7) {
				int orgShapeCode = this.shape.getSmallValue();
				if (orgShapeCode == 11 || orgShapeCode == 4)
					needFilled = false;
			}
			if (needFilled)
				shape.addAttribute("filled", "f");
		}
		if (this.shape.getText2() != null)
			shape.addAttribute("alt", this.shape.getText2());
		ObjectEditor cObj = this.shape.getContent();
		// Text content (type 7) chooses square wrapping when SpacingAttr.isDoubleLine is true and
		// no wrapping otherwise.
		if (cObj != null && cObj.getContentType() == 7) {
			boolean doubleLine = SpacingAttr.isDoubleLine(
					sheetAttr, this.shape.getTypeCodeF(), this.shape
							.getAutoShapeIndex());
			style
					.addAttribute("mso-wrap-style", doubleLine ? "square"
							: "none");
		}
		if (style.size() > 0)
			shape.add(new CompoundAttribute("style", style));
		// In mode 2, a grouped mode-21 shape without an image gets o:preferrelative="f".
		if (exportMode == 2 && this.shape.getModeValue() == 21 && inGroup
				&& !hasImage)
			shape.addAttribute(new QName("preferrelative", officeNs), "f");
		// Runs after the style is attached, so a line's from and to come after its style
		// attribute.
		if ("line".equalsIgnoreCase(shape.getName()))
			writeFromTo(shape, inGroup);
		return shapeType;
	}

	/**
	 * Maps the four 16.16 fixed-point values for ±0.5 and ±1 to short strings and zero to an empty
	 * string. Any other value is written as a float with an 'f' suffix, e.g. 1000.0f gives
	 * "1000.0f".
	 */
	private static String floatToVml(float val) {
		if (val == 32768.0f) {
			return "0.5";
		} else if (val == -32768.0f) {
			return "-0.5";
		} else if (val == 65536.0f) {
			return "1";
		} else if (val == -65536.0f) {
			return "-1";
		} else if (val == 0.0f) {
			return "";
		}
		return Float.toString(val) + 'f';
	}

	/**
	 * Adds w:wrap for wrap bytes 0 to 3; byte 6 and any other value write nothing. The side from
	 * wrap byte F (1 left, 2 right, 3 largest) is added only when a wrap element was made.
	 * Exceptions are logged and leave the shape without a wrap child.
	 */
	protected static void writeWrap(Element shape, ShapeObject source, Namespace wordNs) {
		try {
			Element wrap = null;
			String typeValue;
			switch (source.getModeByteE()) {
			case 0:
				typeValue = "square";
				break;
			case 1:
				typeValue = "tight";
				break;
			case 2:
				typeValue = "through";
				break;
			case 3:
				typeValue = "topAndBottom";
				break;
			case 6:
				typeValue = null;
				break;
			default:
				typeValue = null;
				break;
			}
			String sideValue;
			byte side = source.getModeByteF();
			if (side == 1) {
				sideValue = "left";
			} else if (side == 2) {
				sideValue = "right";
			} else if (side == 3) {
				sideValue = "largest";
			} else {
				sideValue = null;
			}
			if (typeValue != null) {
				wrap = shape.addElement(new QName("wrap", wordNs));
				wrap.addAttribute("type", typeValue);
			}
			if (sideValue != null && wrap != null) {
				wrap.addAttribute("side", sideValue);
			}
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
		}
	}

	/**
	 * When false, writeImageData keeps only the file name of a gzipped metafile; setExportMode
	 * sets it true only for mode 2, where the full temp path is kept.
	 */
	private boolean truncatePaths;
	private boolean compressionEnabled;

	/**
	 * Writes path and coordsize for a free curve (mode 1, type 0, curve kind not 3), or the fixed
	 * two-part path for an arc (mode 1, type 19) from the adj array that writeAdjustments filled.
	 * Other shapes get nothing.
	 */
	protected static void writePath(Element vml, ShapeObject source, int[] adj) {
		if (source.getModeValue() == 1 && source.getType() == 0) {
			CurvePath curve = (CurvePath) source.getGeometry();
			if (curve.getKind() != 3) {
				boolean newPath = false;
				boolean sharedAttr, flipped;
				sharedAttr = source.hasSharedAttrFlag();
				flipped = source.isFlipVertical();
				// The flip is applied to the curve in place only for a curve with no target shape
				// and at least one flip flag. It is called again with the same flags after the
				// path is built, so it applies only while the coordinates are read.
				if (source.getCellTargetShape() == null && (sharedAttr || flipped)) {
					newPath = true;
					curve.flip(sharedAttr, flipped);
				}
				StringBuffer path = new StringBuffer();
				curve.updateBounds();
				// Coordinates are written relative to the left edge (the smaller of getLeft and
				// getRight) and the top of the bounds, so the path starts at the element's own
				// origin.
				float boundLeft = curve.getLeft();
				// x origin of the path is the smaller of the two bounds
				float originX = curve.getRight();
				if (!(boundLeft > originX))
					originX = boundLeft;
				float top = curve.getTop();
				// Each code packs a handle mark (flag bits) and a segment kind. Kind 1 writes 'l',
				// kind 0 writes 'c' and takes one extra point, and kind 2 on the previous code
				// opens a new subpath with 'm'.
				int[] codes = curve.getCodes();
				float[] points = curve.getCoords();
				int bufLen = points.length;
				// n walks the flat x,y coordinate array two values at a time; every point read
				// advances it by 2.
				int n = 0;
				boolean isSubPath = false;
				int codeCount = codes.length;
				byte actionC = 0;
				// The first code opens the path, middle codes add points, and the last code adds
				// the end point and then either closes the path or writes its handle mark, ending
				// with 'e'.
				for (int i = 0; i < codeCount; i++) {
					byte mark = (byte) CurvePath.getFlagBits(codes[i]);
					byte action = (byte) CurvePath.getKindBits(codes[i]);
					// Stops as soon as the coordinates are used up, so a code list longer than the
					// points is cut short without an error.
					if (n >= bufLen) {
						break;
					}
					// Example: codes (line, last) with points (0,0) and (a,b) relative to the
					// origin give "m,l" followed by the scaled a and b and "e"; appendScaledCoord
					// writes nothing for a zero coordinate.
					if (i == 0) {
						path.append('m');
						appendScaledCoord(path, points[n++] - originX);
						path.append(',');
						appendScaledCoord(path, points[n++] - top);
						appendHandleFlag(path, mark);
						// A curve code writes its first control point right after 'c'; the next
						// code supplies the second control point and the end point.
						if (action == 1) {
							path.append('l');
						} else if (action == 0) {
							path.append('c');
							appendScaledCoord(path, points[n++] - originX);
							path.append(',');
							appendScaledCoord(path, points[n++] - top);
						}
					} else if (i + 1 == codeCount) {
						// After a curve or a subpath start, the last code writes one more point
						// before the end point, with commas around it.
						if (actionC == 0 || actionC == 2) {
							path.append(',');
							appendScaledCoord(path, points[n++] - originX);
							path.append(',');
							appendScaledCoord(path, points[n++] - top);
							path.append(',');
						}
						if (n < bufLen) {
							appendScaledCoord(path, points[n++] - originX);
							path.append(',');
							appendScaledCoord(path, points[n++] - top);
						}
						// A closed curve with more than one code and no subpath gets a closing
						// segment back to the first point: a 'c' with two more control points for
						// a curve code, otherwise an 'l', then 'x' to close.
						if (curve.isClosed2() && codeCount > 1 && !isSubPath) {
							if (action == 0) {
								path.append('c');
								appendScaledCoord(path, points[n++] - originX);
								path.append(',');
								appendScaledCoord(path, points[n++] - top);
								path.append(',');
								appendScaledCoord(path, points[n++] - originX);
								path.append(',');
								appendScaledCoord(path, points[n++] - top);
								path.append(',');
							} else {
								path.append('l');
							}
							appendScaledCoord(path, points[0] - originX);
							path.append(',');
							appendScaledCoord(path, points[1] - top);
							path.append('x');
						} else {
							appendHandleFlag(path, mark);
						}
						path.append('e');
					} else {
						// After a curve code the middle code first writes the second control
						// point, between commas, then its own end point. After a kind-2 code it
						// starts a new subpath, which also stops the closing segment at the end.
						if (actionC == 0) {
							path.append(',');
							appendScaledCoord(path, points[n++] - originX);
							path.append(',');
							appendScaledCoord(path, points[n++] - top);
							path.append(',');
						} else if (actionC == 2) {
							isSubPath = true;
							path.append('m');
						}
						appendScaledCoord(path, points[n++] - originX);
						path.append(',');
						appendScaledCoord(path, points[n++] - top);
						appendHandleFlag(path, mark);
						if (action == 1) {
							path.append('l');
						} else if (action == 0) {
							path.append('c');
							appendScaledCoord(path, points[n++] - originX);
							path.append(',');
							appendScaledCoord(path, points[n++] - top);
						}
					}
					// The kind of this code decides what the next code writes first.
					actionC = action;
				}
				if (path.length() > 0) {
					// coordsize is the shape size scaled by the same vmlScale factor
					// appendScaledCoord applies to the coordinates, truncated to int, so the path
					// coordinates map one to one onto the shape box.
					vml.addAttribute("coordsize", new StringBuffer()
							.append((int) (source.getWidth() * FormatTables.vmlScale)).append(',')
							.append((int) (source.getHeight() * FormatTables.vmlScale)).toString());
					vml.addAttribute("path", path.toString());
				}
				// Undoes the flip made before the path was built, so the model geometry is left as
				// it was found.
				if (newPath) {
					curve.flip(sharedAttr, flipped);
				}
				return;
			}
		} else if (source.getModeValue() == 1 && source.getType() == 19 && adj != null && adj.length > 0) {
			StringBuffer path = new StringBuffer();
			// Slots 18 and 19 hold the shape size in arc units and serve as coordsize, so the arc
			// units map onto the element box.
			vml.addAttribute("coordsize", new StringBuffer().append(adj[18]).append(',').append(adj[19]).toString());
			// The first subpath is the arc from the box in slots 0 to 3, between the start and end
			// points in slots 4 to 7, with fill off ("nf"). The second repeats it, draws a line to
			// the centre in slots 16 and 17 and closes with stroke off ("ns"), giving an outline
			// arc over a filled pie.
			path.append("wr").append(adj[0]).append(',').append(adj[1]).append(',').append(adj[2]).append(',')
					.append(adj[3]).append(',').append(adj[4]).append(',').append(adj[5]).append(',').append(adj[6])
					.append(',').append(adj[7]).append("nfewr").append(adj[0]).append(',').append(adj[1]).append(',')
					.append(adj[2]).append(',').append(adj[3]).append(',').append(adj[4]).append(',').append(adj[5])
					.append(',').append(adj[6]).append(',').append(adj[7]).append('l').append(adj[16]).append(',')
					.append(adj[17]).append("nsxe");
			vml.addAttribute("path", path.toString());
		}
	}

	/**
	 * Builds the href from the link type and adds a title only when an href was written. A null or
	 * blank address writes nothing.
	 */
	private void writeHyperlink(Element shape, HyperLink linkObj) {
		String address = linkObj.getAddress();
		if (address == null || address.trim().length() == 0)
			return;
		int type = linkObj.getType();
		int target = linkObj.getTarget();
		String s = null;
		// Type 1 (a place in the document) is written only in modes 1 and 2; in mode 1 a target of
		// 0 writes nothing. Target 1 uses the frame name, with "_Top" when there is no frame name
		// and the link flag is 0. Other targets use "#" plus the address.
		if (type == 1) {
			if (exportMode == 1 || exportMode == 2)
				if (target != 0 || exportMode != 1) {
					if (target == 1) {
						String frame = linkObj.getFrameName();
						if (frame == null && linkObj.getFlag() == 0)
							frame = "_Top";
						if (frame != null && frame.length() != 0)
							s = "#".concat(frame);
					} else
						s = "#".concat(address);
				}
		} else if (type == 2) {
			// A colon at index 1 (a drive letter) or a leading ".." gets a "file:" prefix, e.g.
			// "C:\a.doc" becomes "file:C:\a.doc"; other addresses are written as they are.
			if (address.indexOf(':') == 1 || address.startsWith("..")) {
				s = "file:".concat(address);
			} else {
				s = address;
			}
		} else if (type == 3) {
			if (address.startsWith("mailto:"))
				s = address;
			else
				s = "mailto:".concat(address);
		} else {
			// Any other link type uses the link's default target.
			s = linkObj.getDefaultTarget();
		}
		if (s != null && s.length() != 0) {
			shape.addAttribute("href", s);
			String tip = linkObj.getTooltip();
			if (tip != null && tip.length() != 0) {
				shape.addAttribute("title", tip);
			}
		}
	}

	/**
	 * Adds child elements in the order they appear in the output. Each child is added first and
	 * removed when its writer returns false or throws, so one failing child neither stops the
	 * others nor leaves an empty element behind. vml is the parent of the shape element; it takes
	 * the OLE object.
	 */
	private void writeShapeChildren(Element vml, Element shape, int shapeType,
			boolean inGroup) {
		Element data;
		int mode = this.shape.getModeValue();
		// Callout data is written only for types that ShapeFillPainter.isBorderedTypeFlags
		// accepts.
		if (ShapeFillPainter.isBorderedTypeFlags(this.shape.getType(), false, false)) {
			data = shape.addElement(new QName("CALLOUT", officeNs));
			try {
				writeCallout(data);
			} catch (Exception exp) {
				shape.remove(data);
				SheetObjectUtil.printError(exp);
			}
		}
		// Extrusion is tried only for modes 1, 7, 18, 2 and 10. An exception is logged but leaves
		// the element in place.
		if (mode == 1 || mode == 7 || mode == 18 || mode == 2 || mode == 10) {
			data = shape.addElement(new QName("EXTRUSION", officeNs));
			try {
				if (!writeThreeDEffect(data, this.shape))
					shape.remove(data);
			} catch (Exception exp) {
				SheetObjectUtil.printError(exp);
			}
		}
		// For a flagged shape writeFill is skipped and the fill element stays with no attributes.
		data = shape.addElement(new QName("fill", vmlNs));
		try {
			if (!this.shape.isFlagged()) {
				AuxSheet auxSheet = this.shape.getAuxSheet();
				SheetData2 sheetAttr2 = auxSheet.getParent().getEditor();
				int sheet_index = this.shape.getTypeCodeB();
				int solid_index = this.shape.getFillAttrIndex();
				boolean writed = writeFill(data, sheetAttr2, sheet_index, solid_index);
				// When writeFill writes nothing, modes 1 and 2 keep an empty fill only for a
				// mode-21 shape in mode 2, marked to catch mouse clicks. Other modes keep it for
				// small values 0x13 to 0x18.
				if (!writed) {
					if (exportMode == 1 || exportMode == 2) {
						if (exportMode == 2 && this.shape.getModeValue() == 21)
							data.addAttribute(new QName("detectmouseclick", officeNs), "t");
						else
							shape.remove(data);
					} else {
						int smallType = this.shape.getSmallValue();
						if (smallType == 0x13 || smallType == 0x14 || smallType == 0x16 || smallType == 0x15 || smallType == 0x18 || smallType == 0x17)
							data.addAttribute(new QName("detectmouseclick", officeNs), "t");
						else
							shape.remove(data);
					}
				}
			}
		} catch (Exception exp) {
			shape.remove(data);
			SheetObjectUtil.printError(exp);
		}
		// Reset before writeImageData, which sets it when it draws a media outline image to a
		// file. writeStroke then turns the stroke off and writeImageData skips the crop
		// attributes.
		drawn = false;
		// Image data is written for pictures, OLE and media modes, frame pictures (mode 11 with
		// type 75), modes 8, 9 and 24, shapes of any kind other than -1 and flagged shapes. Modes
		// 13 and 14 get it below only as type 75.
		if (mode == 0 || mode == 17 || mode == 5 || mode == 6 || mode == 12 || mode == 16
				|| (mode == 11 && shapeType == 75) || mode == 8 || mode == 9
				|| mode == 24 || SheetObjectUtil.getShapeKind(this.shape) != -1 ||
				this.shape.isFlagged()) {
			data = shape.addElement(new QName("IMAGEDATA", vmlNs));
			try {
				writeImageData(data);
			} catch (Exception exp) {
				shape.remove(data);
				SheetObjectUtil.printError(exp);
			}
		} else if ((mode == 13 || mode == 14) && shapeType == 75) {
			data = shape.addElement(new QName("IMAGEDATA", vmlNs));
			try {
				writeImageData(data);
			} catch (Exception exp) {
				shape.remove(data);
				SheetObjectUtil.printError(exp);
			}
		}
		// Aspect-ratio lock value 1 writes o:lock aspectratio="t".
		if (this.shape.getAspectLock() == 1) {
			data = shape.addElement(new QName("LOCK", officeNs));
			try {
				data.addAttribute("aspectratio", "t");
			} catch (Exception exp) {
				shape.remove(data);
				SheetObjectUtil.printError(exp);
			}
		}
		// A free curve gets a path element with arrowok. A curve with isNoDrag set is also marked
		// as an ink annotation.
		if (mode == 1 && this.shape.getType() == 0) {
			CurvePath curvePath = (CurvePath) this.shape.getGeometry();
			if (curvePath.getKind() != 3) {
				data = shape.addElement(new QName("PATH", vmlNs));
				try {
					writeArrowOkPath(data);
				} catch (Exception exp) {
					shape.remove(data);
					SheetObjectUtil.printError(exp);
				}
				if (curvePath.isNoDrag())
					shape.addElement(new QName("INK", officeNs))
							.addAttribute("annotation", "t");
			}
		} else if (mode == 1 && this.shape.getType() == 100) {
			// Type 100 (custom geometry) takes coordsize from getRadiusX/getRadiusY, coordorigin
			// from getOffsetX/getOffsetY and the path text as stored; its handles and formulas are
			// added further down.
			BaseShape shapeGeom = this.shape.getGeometry();
			StringBuffer vertices = new StringBuffer();
			vertices.append(shapeGeom.getRadiusX()).append(",").append(shapeGeom.getRadiusY());
			shape.addAttribute("coordsize", vertices.toString());

			vertices.setLength(0);
			vertices.append(shapeGeom.getOffsetX()).append(",").append(shapeGeom.getOffsetY());
			shape.addAttribute("coordorigin", vertices.toString());

			String pathValue = shapeGeom.getText();
			if (pathValue != null) {
				shape.addAttribute("path", pathValue);
			}
		} else if (exportMode == 7 && this.shape != null && this.shape.getSmallValue() == 4) {
			// Mode 7 small value 4 gets a fixed path element with gradientshapeok, fillok="f" and
			// a rect connection type.
			data = shape.addElement(new QName("PATH", vmlNs));
			data.addAttribute("gradientshapeok", "t");
			data.addAttribute("fillok", "f");
			data.addAttribute(new QName("connecttype", officeNs), "rect");
		}
		// writeShadow gets the mode as an argument because it is static.
		data = shape.addElement(new QName("shadow", vmlNs));
		try {
			if (!writeShadow(data, this.shape, exportMode))
				shape.remove(data);
		} catch (Exception exp) {
			shape.remove(data);
			SheetObjectUtil.printError(exp);
		}

		data = shape.addElement(new QName("stroke", vmlNs));
		// Shapes that are selectable, of a kind other than -1, or flagged get only stroke on="f";
		// writeStroke runs for the rest.
		if (!SheetObjectUtil.isSelectable(this.shape)
				&& SheetObjectUtil.getShapeKind(this.shape) == -1
				&& !this.shape.isFlagged()) {
			try {
				writeStroke(data);
			} catch (Exception exp) {
				shape.remove(data);
				SheetObjectUtil.printError(exp);
			}
		} else {
			data.addAttribute("on", "f");
		}
		// A text box needs text content (type 7), an auto-shape index above 0 and a shape that is
		// not flagged.
		if (this.shape.getContent() != null
				&& this.shape.getContent().getContentType() == 7
				&& this.shape.getAutoShapeIndex() > 0
				&& !this.shape.isFlagged()) {
			data = shape.addElement(new QName("textbox", vmlNs));
			try {
				writeTextBox(shape, data, this.shape, exportMode);
			} catch (Exception exp) {
				shape.remove(data);
				SheetObjectUtil.printError(exp);
			}
		}
		if (mode == 1 && this.shape.getType() == 100) {
			BaseShape geometry = this.shape.getGeometry();
			writeHandles(geometry, shape);
			// Formulas whose text is null are skipped, so the f elements can be fewer than the
			// formula objects.
			ArrayList<Formula2> formulas = geometry.getTextParts();
			if (formulas != null && formulas.size() > 0) {
				Element formulasData = shape.addElement(new QName(
						"FORMULAS", vmlNs));
				for (int i = 0, len = formulas.size(); i < len; i++) {
					Formula2 formula = formulas.get(i);
					String formulaValue = formula.getFormula();
					if (formulaValue != null)
						formulasData.addElement(new QName("F", vmlNs)).addAttribute("eqn", formulaValue);
				}
			}
			// A closed custom geometry gets a second path element with limo="500,500".
			if (geometry.isClosed())
				shape.addElement(new QName("PATH", vmlNs)).addAttribute("limo", "500,500");
		}
		// WordArt text paths are written only for mode 2; writeTextPath returns false for a
		// geometry that is not a TextArtShape.
		if (mode == 2) {
			Element textpath = shape.addElement(new QName("textpath", vmlNs));
			try {
				if (!writeTextPath(textpath, this.shape, exportMode))
					shape.remove(textpath);
			} catch (Exception exp) {
				shape.remove(textpath);
				SheetObjectUtil.printError(exp);
			}
		}
		// In modes 1 and 2 the OLE object goes inside a conditional-comment element and vml is
		// switched to that element. In other modes it is added directly under the parent passed
		// in.
		if (mode == 17) {
			if (exportMode == 2)
				vml = IFElement.addIFElement(vml, "[if gte mso 9]", (short) 15);
			else if (exportMode == 1)
				vml = IFElement.addIFElement(vml, "[if gte mso 9]", (short) 15);
			Element oleObject = vml.addElement(new QName("OLEObject", officeNs));
			try {
				writeOleObject(oleObject);
			} catch (Exception exp) {
				vml.remove(oleObject);
				SheetObjectUtil.printError(exp);
			}
		}
		// Outside modes 1 and 2, small values 1 to 29 get an edit lock on text and a placeholder
		// element, and media modes 5, 6 and 12 get a media element.
		if (exportMode != 1 && exportMode != 2) {
			int orgShapeCode = this.shape.getSmallValue();
			if (orgShapeCode > 0 && orgShapeCode < 0x1E) {
				data = shape.addElement(new QName("LOCK", officeNs));
				try {
					data.addAttribute(new QName("ext", vmlNs), "edit");
					data.addAttribute("text", "f");
				} catch (Exception exp) {
					shape.remove(data);
					SheetObjectUtil.printError(exp);
				}
				data = shape.addElement(new QName("PLACEHOLDER", powerPointNs));
				try {
					writeShapeType(data, orgShapeCode, this.shape);
				} catch (Exception exp) {
					shape.remove(data);
					SheetObjectUtil.printError(exp);
				}
			}
			this.shape.getActionSettingIndex();
			this.shape.getLinkIndex();
			if (mode == 5 || mode == 6 || mode == 12) {
				data = shape.addElement(new QName("MEDIA", powerPointNs));
				try {
					writeMedia(data);
				} catch (Exception exp) {
					shape.remove(data);
					SheetObjectUtil.printError(exp);
				}
			}
		} else if (exportMode == 2 && !inGroup) {
			// Only top-level shapes in mode 2 get wrapping. An anchor lock is added when
			// isFlagSecondary is true, or for an in-line (wrap byte 6) picture or shape with a
			// rotation.
			writeWrap(shape, this.shape, wordNs);
			if (this.shape.isFlagSecondary() || (this.shape.getModeByteE() == 6 && (mode == 0 || mode == 1) && this.shape.getRotation() != 0.0f)) {
				shape.addElement(new QName("anchorlock", wordNs));
			}
		} else if (exportMode == 1) {
			// Mode 1 always adds ClientData. It is removed at the end if nothing was put inside
			// it.
			Element clientData = shape.addElement(new QName("ClientData",
					excelNs));
			// Anchor mode 1 writes only SizeWithCells, mode 2 writes MoveWithCells and
			// SizeWithCells, and any other value writes neither.
			int anchorType = this.shape.getAnchorMode();
			// Notes (mode 10) always get AutoFill False plus their row and column, so their
			// ClientData is never empty.
			if (mode == 10) {
				clientData.addAttribute("ObjectType", "Note");
				if (anchorType == 1) {
					clientData.addElement(new QName("SizeWithCells", excelNs));
				} else if (anchorType == 2) {
					clientData.addElement(new QName("MoveWithCells", excelNs));
					clientData.addElement(new QName("SizeWithCells", excelNs));
				}
				clientData.addElement(new QName("AutoFill", excelNs))
						.addText("False");
				clientData.addElement(new QName("Row", excelNs)).addText(
						Integer.toString(this.shape.getIndexQ()));
				clientData.addElement(new QName("Column", excelNs)).addText(
						Integer.toString(this.shape.getIndexR()));
				if (this.shape.getCellIndexC() == 1)
					clientData.addElement(new QName("Visible", excelNs));
			} else if (this.shape.getContent() instanceof ShapeTextObject) {
				// Text objects of type 0xca are "Text" and other text objects are "Shape"; OLE
				// (mode 17) objects without text are "Pict".
				if (this.shape.getType() == 0xca)
					clientData.addAttribute("ObjectType", "Text");
				else
					clientData.addAttribute("ObjectType", "Shape");
				if (anchorType == 1) {
					clientData.addElement(new QName("SizeWithCells", excelNs));
				} else if (anchorType == 2) {
					clientData.addElement(new QName("MoveWithCells", excelNs));
					clientData.addElement(new QName("SizeWithCells", excelNs));
				}
			} else {
				if (mode == 17)
					clientData.addAttribute("ObjectType", "Pict");
				else
					clientData.addAttribute("ObjectType", "Shape");
				if (anchorType == 1) {
					clientData.addElement(new QName("SizeWithCells", excelNs));
				} else if (anchorType == 2) {
					clientData.addElement(new QName("MoveWithCells", excelNs));
					clientData.addElement(new QName("SizeWithCells", excelNs));
				}
			}
			// writeBounds uses getCachedLayerIndex as a column index and getCachedZOrder as a row
			// index. Here those cached values alternate with the rounded paddings as four
			// index/offset pairs, written with a leading space.
			if (this.shape.getSharedAttr() == 2 || this.shape.getModeValue() == 10) {
				String binaryAnchor = " " + this.shape.getCachedLayerIndex()
						+ ", " + Math.round(this.shape.getPaddingLeft()) + ", "
						+ this.shape.getCachedZOrder() + ", "
						+ Math.round(this.shape.getPaddingRight()) + ", "
						+ this.shape.getCachedWrapType() + ", "
						+ Math.round(this.shape.getPaddingTop()) + ", "
						+ this.shape.getCachedAnchorType() + ", "
						+ Math.round(this.shape.getPaddingBottom());
				clientData.addElement(new QName("Anchor", excelNs)).addText(
						binaryAnchor);
			}
			// Only a non-note object whose anchor mode adds no child reaches this with an empty
			// ClientData.
			if (clientData.elements().size() == 0)
				shape.remove(clientData);
		}
	}

	/**
	 * Writes adj for connectors (bend positions), arcs (angles and centre) and other shapes (the
	 * geometry's stored values). For an arc it also fills adies, which must have at least 20
	 * slots.
	 */
	private void writeAdjustments(Element shape, int adies[]) {
		int type = this.shape.getType();
		// The connector's bend points are written in 21600ths of the span from start to end point.
		if (SheetObjectUtil.isConnectorType(type, false)) {
			StringBuffer buffer = new StringBuffer();
			ElbowConnector groupShape = (ElbowConnector) this.shape.getGeometry();
			int shapeType = groupShape.getShapeType();
			Point2D.Point2[] points = groupShape.getBendPoints();
			// A connector with no bend points writes no adj.
			if (points != null && points.length > 0) {
				Point2D.Point2 startPt = groupShape.getStartPoint();
				Point2D.Point2 endPt = groupShape.getEndPoint();
				float diffX, diffY;
				// The smallest span is one model unit, or 0.05 * UnitUtil.pixelScale in mode 2.
				if (exportMode == 2) {
					diffX = diffY = 0.05f * UnitUtil.pixelScale;
				} else {
					diffX = diffY = 1f;
				}
				// The span is forced to at least diffX by diffY (1, or 0.05 * UnitUtil.pixelScale in
				// mode 2), so the divisions below never use a smaller span.
				if (endPt.x - startPt.x < diffX) {
					endPt.setLocation(startPt.x + diffX, endPt.y);
				}
				if (endPt.y - startPt.y < diffY) {
					endPt.setLocation(endPt.x, diffY + startPt.y);
				}
				// setLocation may have moved the end point, so the span is read again after the
				// checks.
				diffX = endPt.x - startPt.x;
				diffY = endPt.y - startPt.y;
				// Elbow types 34/38 write one value, 35/39 two and 36/40 three, using x of bend 0,
				// y of bend 1 and x of bend 2. Example: start x 0, end x 200, bend x 50 gives
				// 21600 * 50 / 200 = 5400.
				switch (shapeType) {
					case 34:
					case 38:
						buffer.append((int) (21600 * (points[0].x - startPt.x) / diffX));
						break;
					case 35:
					case 39:
						buffer.append((int) (21600 * (points[0].x - startPt.x) / diffX));
						buffer.append(',');
						buffer.append((int) (21600 * (points[1].y - startPt.y) / diffY));
						break;
					case 36:
					case 40:
						buffer.append((int) (21600 * (points[0].x - startPt.x) / diffX));
						buffer.append(',');
						buffer.append((int) (21600 * (points[1].y - startPt.y) / diffY));
						buffer.append(',');
						buffer.append((int) (21600 * (points[2].x - startPt.x) / diffX));
						break;
				}
			}
			if (buffer.length() > 0) {
				shape.addAttribute("adj", buffer.toString());
			}
		} else if (type == 19) {
			// Arc values are written in 21600 units per quarter of the arc's width and height,
			// measured from the shape origin.
			ArcShape arc = (ArcShape) this.shape.getGeometry();
			// A top-level arc is flipped before its points are read and flipped again afterwards
			// with the same flags; arcs in a group are read as they are.
			if (this.shape.getParentObject() == null) {
				arc.flip(this.shape.hasSharedAttrFlag(), this.shape.isFlipVertical());
			}
			float vertical = this.shape.getOriginX();
			float horizontal = this.shape.getOriginY();
			// width and height are half of halfWidth and halfHeight; the box written is the centre
			// plus and minus these values.
			float width = arc.halfWidth() / 2f;
			float height = arc.halfHeight() / 2f;
			float xp = arc.getCenterX();
			float yp = arc.getCenterY3();
			float hx1 = xp - width;
			float vy1 = yp - height;
			float hx2 = xp + width;
			float vy2 = yp + height;
			Point[] points = arc.getPoints();
			float bmpX = (float) points[0].getX();
			float bmpY = (float) points[0].getY();
			float crazy_x = (float) points[1].getX();
			float crazy_y = (float) points[1].getY();
			// VML arc coordinates are expressed in 21600 units per radius
			float ratioWidth = 21600f / width;
			// Example: width 50 gives a ratio of 432, so a shape 100 wide gets a coordsize width
			// of 43200 in slot 18.
			float ratioHeight = 21600f / height;
			float adj1X = (xp - vertical) * ratioWidth;
			float adj1Y = (yp - horizontal) * ratioHeight;
			float adj2X = (bmpX - vertical) * ratioWidth;
			float adj2Y = (bmpY - horizontal) * ratioHeight;
			float adj2SX = (crazy_x - vertical) * ratioWidth;
			float adj2SY = (crazy_y - horizontal) * ratioHeight;
			float hBucketX = (hx1 - vertical) * ratioWidth;
			float hBucketY = (vy1 - horizontal) * ratioHeight;
			float hBucketX2 = (hx2 - vertical) * ratioWidth;
			float vBucketY2 = (vy2 - horizontal) * ratioHeight;
			// Slots 0 to 7 hold the box corners, then the first and second arc points. Slots 8 to
			// 15 repeat them, slots 16 and 17 hold the centre and slots 18 and 19 the shape size;
			// writePath reads this layout.
			adies[0] = (int) (hBucketX);
			adies[1] = (int) (hBucketY);
			adies[2] = (int) (hBucketX2);
			adies[3] = (int) (vBucketY2);
			adies[4] = (int) (adj2X);
			adies[5] = (int) (adj2Y);
			adies[6] = (int) (adj2SX);
			adies[7] = (int) (adj2SY);
			adies[8] = (int) (hBucketX);
			adies[9] = (int) (hBucketY);
			adies[10] = (int) (hBucketX2);
			adies[11] = (int) (vBucketY2);
			adies[12] = (int) (adj2X);
			adies[13] = (int) (adj2Y);
			adies[14] = (int) (adj2SX);
			adies[15] = (int) (adj2SY);
			adies[16] = (int) (adj1X);
			adies[17] = (int) (adj1Y);
			adies[18] = (int) (this.shape.getWidth() * ratioWidth);
			adies[19] = (int) (this.shape.getHeight() * ratioHeight);
			if (this.shape.getParentObject() == null) {
				arc.flip(this.shape.hasSharedAttrFlag(), this.shape.isFlipVertical());
			}
			// Angles are moved down by 360 and then reduced while above 360. A negative start is
			// made positive and the end is taken as an absolute value, e.g. a start of 90 becomes
			// -270 and then 270.
			double startAngle = arc.getStartAngle() - 360.0D;
			double endAgnle = arc.getEndAngle() - 360.0D;
			while (startAngle > 360.0D) {
				startAngle -= 360.0D;
			}
			if (startAngle < 0.0D)
				startAngle = -startAngle;
			while (endAgnle > 360.0D) {
				endAgnle -= 360.0D;
			}
			// The cast happens before the multiply, so fractions of a degree are dropped: 270.7
			// gives 270 * 65536 = 17694720.
			int config_start = (int) startAngle * 65536;
			int config_end = (int) (endAgnle < 0 ? -endAgnle : endAgnle) * 65536;
			int value1 = (int) adj1X;
			int value2 = (int) adj1Y;
			StringBuffer adjBuffer = new StringBuffer();
			// The arc's adj is start angle, end angle, centre x and centre y, the last two in the
			// units of slots 16 and 17.
			adjBuffer.append(config_start).append(',').append(config_end).append(',').append(value1).append(',').append(value2);
			shape.addAttribute("adj", adjBuffer.toString());
		} else {
			// Any other shape writes its stored values joined by commas, e.g. {5400, 10800} gives
			// "5400,10800"; a null array writes no adj.
			int[] values = this.shape.getGeometry().getValues();
			if (values != null) {
				StringBuffer buf = new StringBuffer();
				for (int i = 0, ed = values.length; i < ed; i++) {
					buf.append(values[i]);
					if (i + 1 != ed)
						buf.append(',');
				}
				shape.addAttribute("adj", buf.toString());
			}
		}
	}

	/**
	 * A connector takes its angle from the geometry's getSegmentIndex, any other shape from its
	 * rotation. Zero writes nothing.
	 */
	private void writeRotation(boolean isGroup, DefaultIValue style) {
		float angle;
		String readyRotation = null;
		BaseShape geometry = this.shape.getGeometry();
		if (isGroup) {
			angle = ((ElbowConnector) geometry).getSegmentIndex();
		} else {
			angle = (float) this.shape.getRotation();
		}

		if (angle != 0.0f) {
			// Truncated to three decimals: 30.12345 gives (int) 30123.45 = 30123, divided by 1000
			// gives "30.123".
			readyRotation = String.valueOf((int) (angle * 1000) / 1000f);
		}
		if (readyRotation != null) {
			style.addAttribute("rotation", readyRotation);
		}
	}

	/**
	 * Builds the flip style from the connector geometry's flags, or from the shape's horizontal
	 * and vertical flags.
	 */
	private void writeFlip(boolean isGroup, DefaultIValue style, int shapeType) {
		boolean x, y;
		String readyFlip = null;
		x = y = false;
		if (isGroup) {
			ElbowConnector groupShape = (ElbowConnector) this.shape.getGeometry();
			if (groupShape.isFlipX2())
				x = true;
			if (groupShape.isFlipY2())
				y = true;
		} else {
			// hasSharedAttrFlag sets the horizontal flip, as in writePath and writeAdjustments.
			if (this.shape.hasSharedAttrFlag())
				x = true;
			boolean flippedY = this.shape.isFlipVertical();
			// A frame picture (type 75) keeps its flips only for modes 0, 17, 5, 6 and 12 with an
			// image file longer than 0 bytes. Otherwise both flips are dropped, since y is still
			// false here.
			if (shapeType == 75) {
				int mode = this.shape.getModeValue();
				if (mode != 0 && mode != 17 && mode != 5 && mode != 6 && mode != 12)
					x = false;
				else if (PictureFiles.getImageFileLength(this.shape.getContent(), 0) <= 0L)
					x = false;
				else
					y = flippedY;
			} else {
				y = flippedY;
			}
		}
		// Both flips give "x y"; one gives "x" or "y"; none writes no flip.
		if (x && y) {
			readyFlip = "x y";
		} else if (x) {
			readyFlip = "x";
		} else if (y) {
			readyFlip = "y";
		}
		if (readyFlip != null)
			style.addAttribute("flip", readyFlip);
	}

	/**
	 * Outside a group, the style gets left and top (margin-left and margin-top in modes 1 and 2)
	 * and a size in points, each model value divided by UnitUtil.pixelScale. Inside a group it gets
	 * whole-number left, top, width and height in group units, scaled by vmlScale in mode 2 and by
	 * ooxScale in modes other than 1.
	 */
	private void writeBounds(boolean isGroup, DefaultIValue style, boolean hasImage, Element shape) {
		// left and top stay 0 when no branch sets them, as in mode 1 with zIndexCounting.
		float top = 0.0f, left = 0.0f;
		String coordSizeWritable = null, coordOriginWritable = null;
		if (!isGroup) {
			float width, height;
			// Connector bounds come from getShapeBounds, which already divides by the pixel scale
			// and subtracts the anchor in mode 2, so only the other modes are converted here.
			if (SheetObjectUtil.isConnectorType(this.shape.getType(), false)) {
				float[] geomArray = getShapeBounds(false, this.shape, exportMode);
				left = geomArray[0];
				top = geomArray[1];
				width = geomArray[2] - left;
				height = geomArray[3] - top;
				// Mode 1 first moves the box so that it is measured from row rowOffset and column
				// columnOffset, then converts it to points.
				if (exportMode == 1) {
					for (int i = 0; i < rowOffset; ++i) {
						top -= this.sheet.getRowHeight(i, false);
					}
					for (int j = 0; j < columnOffset; ++j) {
						left -= this.sheet.getColumnWidth(j, true);
					}
					left = left / UnitUtil.pixelScale;
					top = top / UnitUtil.pixelScale;
					width = width / UnitUtil.pixelScale;
					height = height / UnitUtil.pixelScale;
				} else if (exportMode != 2) {
					left = left / UnitUtil.pixelScale;
					top = top / UnitUtil.pixelScale;
					width = width / UnitUtil.pixelScale;
					height = height / UnitUtil.pixelScale;
				}
			} else {
				// Render bounds replace the model box for kind 3, for any kind other than -1 with
				// a rotation, and for flagged shapes.
				boolean transVml = false;
				int orgShapeCode = SheetObjectUtil.getShapeKind(this.shape);
				if (orgShapeCode == 3
						|| (orgShapeCode != -1 && this.shape.getRotation() != 0.0f)
						|| this.shape.isFlagged()) {
					transVml = true;
				}
				Rectangle realRender = null;

				if (transVml) {
					realRender = this.shape.getRenderBounds().getBounds();
				}

				// Mode 2 measures from getPosX/getPosY, or from the render box relative to the
				// anchor when render bounds are used; a null anchor counts as 0,0.
				if (exportMode == 2) {
					left = this.shape.getPosX(true) / UnitUtil.pixelScale;
					top = this.shape.getPosY(true) / UnitUtil.pixelScale;
					if (transVml) {
						Point2D anchor = this.shape.getAnchor();
						float anchorLoca1 = anchor == null ? 0 : (float) anchor
								.getX();
						float anchorLoca2 = anchor == null ? 0 : (float) anchor
								.getY();
						left = ((realRender.x - anchorLoca1) / UnitUtil.pixelScale);
						top = ((realRender.y - anchorLoca2) / UnitUtil.pixelScale);
					}
				} else if (exportMode == 1) {
					// In counting mode, mode 1 leaves left and top at 0; otherwise they are
					// measured from rowOffset and columnOffset.
					if (!zIndexCounting) {
						float[] relRt = getRelativeBounds(this.shape);
						left = relRt[0];
						top = relRt[1];
					}
				} else {
					// Modes other than 1 and 2 use the model origin, or the render box origin,
					// converted to points.
					left = this.shape.getOriginX() / UnitUtil.pixelScale;
					top = this.shape.getOriginY() / UnitUtil.pixelScale;
					if (transVml) {
						left = realRender.x / UnitUtil.pixelScale;
						top = realRender.y / UnitUtil.pixelScale;
					}
				}
				width = this.shape.getWidth() / UnitUtil.pixelScale;
				height = this.shape.getHeight() / UnitUtil.pixelScale;
				// The render box size is used only when there is no kind or no rotation. A rotated
				// shape of another kind keeps its model size, because the style rotation is
				// applied to that box.
				if (transVml && (orgShapeCode == -1 || this.shape.getRotation() == 0.0f)) {
					width = (float) (realRender.getWidth() / UnitUtil.pixelScale);
					height = (float) (realRender.getHeight() / UnitUtil.pixelScale);
				}
				// A zero width or height in counting mode falls back to the width of column
				// getCachedLayerIndex or the height of row getCachedZOrder.
				if (exportMode == 1 && zIndexCounting) {
					if (width == 0.0f) {
						width = this.sheet.getColumnWidth(this.shape
								.getCachedLayerIndex(), true)
								/ UnitUtil.pixelScale;
					}
					if (height == 0.0f) {
						height = this.sheet.getRowHeight(this.shape
								.getCachedZOrder(), false)
								/ UnitUtil.pixelScale;
					}
				}
			}
			// An in-line mode 2 shape (wrap byte 6) gets no left or top. Modes 1 and 2 use
			// margin-left/margin-top and the others left/top, e.g. 12.5 gives
			// "margin-left:12.5pt".
			if (exportMode != 2 || this.shape.getModeByteE() != 6) {
				// In mode 2, a shape with isAllowInCell false also gets left:0.
				if (exportMode == 2 && !this.shape.isAllowInCell())
					style.addAttribute("left", "0");
				style.addAttribute(
						(exportMode == 1 || exportMode == 2) ? "margin-left"
								: "left", left + unitSuffix);
				style
						.addAttribute((exportMode == 1 || exportMode == 2) ? "margin-top"
								: "top", top + unitSuffix);
			}
			style.addAttribute("width", width + unitSuffix);
			style.addAttribute("height", height + unitSuffix);
			// coordorigin and coordsize are written only when hasImage is true. Mode 2 scales the
			// origin by vmlScale and the size in points by 20, mode 1 keeps the model origin and
			// scales the size back by the pixel scale, and the others use ooxScale and a factor of
			// 8.
			if (hasImage) {
				int alt6;
				int alt7;
				int alt8;
				int alt9;
				float alt10 = this.shape.getOriginX();
				float alt11 = this.shape.getOriginY();
				if (exportMode == 2) {
					alt8 = (int) (alt10 * FormatTables.vmlScale);
					alt9 = (int) (FormatTables.vmlScale * alt11);
					alt6 = (int) (20.0f * width);
					alt7 = (int) (height * 20.0f);
				} else if (exportMode == 1) {
					alt9 = (int) alt11;
					alt6 = (int) (UnitUtil.pixelScale * width);
					alt7 = (int) (height * UnitUtil.pixelScale);
					alt8 = (int) alt10;
				} else {
					alt8 = (int) (alt10 * FormatTables.ooxScale);
					alt9 = (int) (FormatTables.ooxScale * alt11);
					alt6 = (int) (8.0f * width);
					alt7 = (int) (height * 8.0f);
				}
				coordOriginWritable = new StringBuffer().append(alt8).append(',')
						.append(alt9).toString();
				coordSizeWritable = new StringBuffer().append(alt6).append(',')
						.append(alt7).toString();
			}
		} else {
			float originLeft;
			float originTop;
			float width;
			float height;
			// Grouped shapes are measured in the group's coordinates and written as whole numbers
			// with no unit.
			if (SheetObjectUtil.isConnectorType(this.shape.getType(), false)) {
				float[] geomArray = getShapeBounds(true, this.shape, exportMode);
				originLeft = geomArray[0];
				originTop = geomArray[1];
				width = geomArray[2] - originLeft;
				height = geomArray[3] - originTop;
			} else {
				originLeft = this.shape.getOriginX();
				originTop = this.shape.getOriginY();
				float endX = originLeft + this.shape.getWidth();
				float endY = originTop + this.shape.getHeight();
				this.shape.getWidth();
				this.shape.getHeight();
				int shapeKind = SheetObjectUtil.getShapeKind(this.shape);
				// Kinds 4 and 5 grow by half the line width to the right and upward, and kind 5
				// also to the left. Example: origin (10,10), size 100x50, line width 2 and kind 4
				// give top 9, width 101 and height 51.
				if (shapeKind == 4 || shapeKind == 5) {
					// the shape's line width, as its geometry strokes it (BaseShape)
					float halfLine = LineAttr.getLineWidth(this.shape.getSheetData(), this.shape.getTypeCodeC(), this.shape.getLineAttrIndex()) / 2.0f;
					if (shapeKind == 4) {
						endX = halfLine + endX;
						originTop -= halfLine;
					} else if (shapeKind == 5) {
						endX = halfLine + endX;
						originTop -= halfLine;
						originLeft -= halfLine;
					}
				}
				// endY was taken before top moved, so raising the top makes the height larger.
				width = endX - originLeft;
				height = endY - originTop;
				// Mode 2 scales by vmlScale, mode 1 keeps model units and the other modes use
				// ooxScale; connectors were scaled the same way by getShapeBounds.
				if (exportMode == 2) {
					originLeft = FormatTables.vmlScale * originLeft;
					originTop = FormatTables.vmlScale * originTop;
					width = FormatTables.vmlScale * width;
					height *= FormatTables.vmlScale;
				} else if (exportMode != 1) {
					originLeft = FormatTables.ooxScale * originLeft;
					originTop = FormatTables.ooxScale * originTop;
					width = FormatTables.ooxScale * width;
					height *= FormatTables.ooxScale;
				}
			}
			style.addAttribute("left", String.valueOf((int) originLeft));
			style.addAttribute("top", String.valueOf((int) originTop));
			style.addAttribute("width", String.valueOf((int) width));
			style.addAttribute("height", String.valueOf((int) height));
			// Inside a group, coordorigin and coordsize repeat the truncated box written to the
			// style.
			if (hasImage) {
				coordOriginWritable = new StringBuffer().append((int) originLeft).append(',')
						.append((int) originTop).toString();
				coordSizeWritable = new StringBuffer().append((int) width).append(',')
						.append((int) height).toString();
			}
		}
		if (hasImage && coordOriginWritable != null && coordSizeWritable != null) {
			shape.addAttribute("coordorigin", coordOriginWritable);
			shape.addAttribute("coordsize", coordSizeWritable);
		}
	}

	/**
	 * True for mode 1 type 1 shapes, and, outside modes 1 and 2, for mode 7 type 202 shapes with a
	 * small value from 1 to 29; addShapeElement writes v:rect for these.
	 */
	private boolean isRectShape(ShapeObject shapeObject) {
		boolean flag = true;
		if (shapeObject.getModeValue() != 1 || shapeObject.getType() != 1) {
			if (exportMode != 1 && exportMode != 2
					&& shapeObject.getModeValue() == 7
					&& shapeObject.getType() == 202) {
				int orgShapeCode = shapeObject.getSmallValue();
				if (orgShapeCode > 0 && orgShapeCode < 0x1E)
					return flag;
			}
			flag = false;
		}
		return flag;
	}

	/**
	 * Used for note fills. A fillType of 1 is a tile: texture index 32 and up is a file, and
	 * lower indexes are built-in images addressed by number. A value of 3 is a frame picture.
	 * Returns false and writes nothing when no relation id comes back.
	 */
	private boolean writePictureRef(Element fill,
			SheetData2 sheetAttr, int key, int col, int fillType) {
		boolean flag;
		String imagePath = null;
		// A tile (fillType 1) resolves its picture through a PictureRecord. A frame (3) takes the
		// image resource path. Any other fillType leaves the path null and relies on exportImage.
		if (fillType == 1) {
			int pictureType = ShapeFillKit.getPictureType(sheetAttr, key,
					col);
			PictureRecord record2 = new PictureRecord(null);
			if (pictureType >= 32)
				record2.setSource(PictureFiles.resolvePath(ShapeFillKit.getPictureResource(
								sheetAttr, key, col), 3),
						(byte) 0, 1, false);
			else
				record2.setSource(ShareObject.getInteger(pictureType),
						(byte) 0, 2, false);
			imagePath = record2.getPath();
		} else if (fillType == 3) {
			imagePath = PictureFiles.resolvePath(ShapeFillKit.getImageResource(
					sheetAttr, key, col), 3);
		}
		// The master relations are set on the style writer before each exportImage call, so the
		// relation id is created in the sheet's relations. drawingPart is dereferenced here
		// without a check, so it must be set before a note fill is written.
		drawingPart.styleWriter.setMasterRels(drawingPart.sheetRelations);
		String relId = drawingPart.styleWriter
				.exportImage(shape, imagePath,
						exportSession.relations);
		// An empty relation id writes nothing on the fill element and returns false, so the
		// caller's fallback runs.
		if (!ParseUtil.isNotEmpty(relId)) {
			flag = false;
		} else {
			fill.addAttribute(new QName("relid", officeNs), relId);
			if (fillType == 1)
				fill.addAttribute("type", "tile");
			else if (fillType == 3)
				fill.addAttribute("type", "frame");
			int transparency = ShapeFillKit.getTransparencyPercent(sheetAttr,
					key, col);
			if (transparency > 0) {
				// Transparency percent t becomes 65536 - 655.36 * t in 16.16 fixed point, e.g. 25
				// gives 49152 and "49152f"; 0 writes no opacity.
				String opacity = Integer.toString((int) (65536.0d - transparency * 655.36d)).concat("f");
				if (ParseUtil.isNotEmpty(opacity))
					fill.addAttribute("opacity", opacity);
			}
			if (ShapeFillKit.isFillRotated(sheetAttr, key, col))
				fill.addAttribute("rotate", "t");
			flag = true;
		}
		return flag;
	}

	/**
	 * Writes extrusion attributes and returns true when the shape's 3-D setting is on; when it is
	 * off it writes nothing and returns false, and the caller removes the element.
	 */
	protected static boolean writeThreeDEffect(Element element,
			ShapeObject shapeObject) {
		boolean flag = false;
		AuxSheet auxSheet = shapeObject.getAuxSheet();
		SheetData2 sheetAttr = auxSheet.getParent().getEditor();
		int threeDIndex = shapeObject.getThreeDAttrIndex();
		int typeCode = shapeObject.getTypeCodeD();
		if (ShadowEffects.isShadowEnabled(sheetAttr, typeCode, threeDIndex)) {
			element.addAttribute("on", "t");
			float angle = ShadowEffects.getAngle(sheetAttr, typeCode,
					threeDIndex);
			// An angle of exactly -135 writes no viewpoint and no skew angle. Only the whole
			// angles listed below write viewpoint values; any other angle writes only skewangle.
			if (angle != -135.0F) {
				StringBuffer viewpoint = new StringBuffer();
				StringBuffer viewpointOrigin = new StringBuffer();
				switch ((int) angle) {
				case 45:
					viewpoint.append(-1250000);
					viewpoint.append(',');
					viewpoint.append(1250000);
					viewpointOrigin.append(-0.5);
					viewpointOrigin.append(',');
					viewpointOrigin.append(0.5);
					break;
				case 90:
					viewpoint.append(0);
					viewpoint.append(',');
					viewpoint.append(1250000);
					viewpointOrigin.append(0);
					viewpointOrigin.append(',');
					viewpointOrigin.append(0.5);
					break;
				case -45:
					viewpoint.append(-1250000);
					viewpointOrigin.append(-0.5);
					break;
				case 180:
					viewpoint.append(',');
					viewpoint.append(0);
					viewpointOrigin.append(',');
					viewpointOrigin.append(0);
					break;
				case -90:
					viewpoint.append(0);
					viewpointOrigin.append(0);
					break;
				case 0:
					viewpoint.append(0);
					viewpoint.append(',');
					viewpoint.append(0);
					viewpointOrigin.append(0);
					viewpointOrigin.append(',');
					viewpointOrigin.append(0);
					break;
				case 135:
					viewpoint.append(',');
					viewpoint.append(1250000);
					viewpointOrigin.append(',');
					viewpointOrigin.append(0.5);
					break;
				case -360:
					viewpoint.append(-1250000);
					viewpoint.append(',');
					viewpoint.append(0);
					viewpointOrigin.append(-0.5);
					viewpointOrigin.append(',');
					viewpointOrigin.append(0);
				}
				if (viewpoint.length() > 0)
					element.addAttribute("viewpoint", viewpoint.toString());
				if (viewpointOrigin.length() > 0)
					element.addAttribute("viewpointorigin", viewpointOrigin.toString());
				element.addAttribute("skewangle", String.valueOf(angle));
			}
			// The x rotation is written negated, e.g. offsets (10, 20) give rotationangle
			// "-10.0,20.0"; both zero write nothing.
			float rotationX = ShadowEffects.getOffsetX(sheetAttr, typeCode,
					threeDIndex);
			float rotationY = ShadowEffects.getOffsetY(sheetAttr, typeCode,
					threeDIndex);
			if (rotationX != 0.0F || rotationY != 0.0F)
				element.addAttribute("rotationangle", new StringBuffer()
						.append(-rotationX).append(',').append(rotationY).toString());
			float depth = ShadowEffects.getScale(sheetAttr, typeCode,
					threeDIndex);
			// A non-negative scale is written as backdepth and a negative one as foredepth with
			// its sign removed, e.g. -12 gives foredepth "12.0pt".
			if (depth >= 0.0F)
				element.addAttribute("backdepth", depth + unitSuffix);
			else
				element.addAttribute("foredepth", -depth + unitSuffix);
			if (ShadowEffects.isFlipped(sheetAttr, typeCode, threeDIndex))
				element.addAttribute("type", "perspective");
			// Variant 0 renders as wire frame, 2 adds specularity, and 3 adds specularity,
			// diffusity and metal; other variants write nothing.
			switch (ShadowEffects.getVariant(sheetAttr, typeCode,
					threeDIndex)) {
			case 0:
				element.addAttribute("render", "wireFrame");
				break;
			case 2:
				element.addAttribute("specularity", "80000f");
				break;
			case 3:
				element.addAttribute("specularity", "80000f");
				element.addAttribute("diffusity", "43712f");
				element.addAttribute("metal", "t");
			}
			float spread = ShadowEffects.getSpread(sheetAttr, typeCode,
					threeDIndex);
			// Only spreads of exactly 0.7 and 0.4 write the fixed brightness and light levels.
			if (spread == 0.7F) {
				element.addAttribute("brightness", "10000f");
				element.addAttribute("lightlevel", "44000f");
				element.addAttribute("lightlevel2", "24000f");
			} else if (spread == 0.4F) {
				element.addAttribute("brightness", "4000f");
				element.addAttribute("lightlevel", "52000f");
				element.addAttribute("lightlevel2", "14000f");
			}
			String color = CellFormatUtil.colorToString(ShadowEffects.getShadowColorOrDefault(sheetAttr, typeCode,
					threeDIndex));
			if (color != null)
				element.addAttribute("color", color);
			StringBuffer lightPosition = new StringBuffer();
			StringBuffer lightPosition2 = new StringBuffer();
			float[] lightCoords = ShadowEffects.getCoordsX(sheetAttr, typeCode,
					threeDIndex);
			// Default parts are left out: an x of 50000 or a y of 0 for the first light, and
			// -50000 or 0 for the second. Example: (50000, 9000) gives lightposition ",9000".
			int i = (int) lightCoords[0];
			if (i != 50000)
				lightPosition.append(i);
			int j = (int) lightCoords[1];
			if (j != 0) {
				lightPosition.append(',');
				lightPosition.append(j);
			}
			float[] lightCoords2 = ShadowEffects.getCoordsY(
					sheetAttr, typeCode, threeDIndex);
			int k = (int) lightCoords2[0];
			if (k != -50000)
				lightPosition2.append(k);
			int m = (int) lightCoords2[1];
			if (m != 0) {
				lightPosition2.append(',');
				lightPosition2.append(m);
			}
			if (lightPosition.length() > 0)
				element.addAttribute("lightposition", lightPosition.toString());
			if (lightPosition2.length() > 0)
				element.addAttribute("lightposition2", lightPosition2.toString());
			flag = true;
		}
		return flag;
	}

	/**
	 * Writes shadow attributes and returns true, or false when there is no shadow (mode 8 or an
	 * invisible shadow) so the caller removes the element. Static, so the mode is passed in.
	 */
	protected static boolean writeShadow(Element element, ShapeObject shape,
			int exportMode) {
		boolean written;
		AuxSheet auxSheet = shape.getAuxSheet();
		SheetData2 sheetAttr = auxSheet.getParent().getEditor();
		int shadowIndex = shape.getShadowIndex();
		int typeCode = shape.getTypeCodeE();
		String matrix = "";
		if (shape.getModeValue() == 8) {
			written = false;
		} else if (!ShadowAttr.isShadowVisible(sheetAttr, typeCode, shadowIndex)) {
			written = false;
		} else {
			String obscuredWritable = null;
			if (ShadowAttr.isShadowFlag(sheetAttr, typeCode, shadowIndex))
				obscuredWritable = "t";
			String opacityWritable = null;
			// Only an alpha of exactly 128 writes an opacity, ".5".
			if (ShadowAttr.getShadowAlpha(sheetAttr, typeCode, shadowIndex) == 128) {
				opacityWritable = ".5";
			}
			int shadowType = ShadowAttr.getShadowStyle(sheetAttr, typeCode, shadowIndex);
			Color shadowColor = ShadowAttr.getShadowColor(sheetAttr,
					typeCode, shadowIndex);
			// With no stored shadow colour, one is derived from the shape's fill through
			// ShapeBinder.
			if (shadowColor == null) {
				shadowColor = ShapeBinder.getDefaultColor(sheetAttr,
						shape, null, ShadowAttr.getShadowAlpha(sheetAttr,
								typeCode, shadowIndex), shadowType, 0, ShapeBinder
								.getFillColor(sheetAttr, shape, shadowType,
										0));
			}
			String color;
			// The colour is kept only in mode 2 and for notes. Elsewhere it is null, and modes
			// other than 1 and 2 then write "gray" below.
			if ((exportMode != 2) && (shape.getModeValue() != 10)) {
				color = null;
			} else
				color = CellFormatUtil.colorToString(shadowColor);
			int shadowMode = ShadowAttr.getShadowType(sheetAttr, typeCode, shadowIndex);
			String originWritable;
			String offsetWritable;
			String offset2Writable;
			String typeWritable;
			String color2Writable;
			// Integer.MAX_VALUE means the shadow is described by a style number, expanded by
			// buildShadowValues. Any other value means stored offsets, origin and matrix are
			// written as they are.
			if (shadowMode == Integer.MAX_VALUE) {
				// Mode 7 small value 4 writes only obscured="t" and reports success; the on
				// attribute is not written.
				if ((exportMode == 7) && (shape.getSmallValue() == 4)) {
					element.addAttribute("obscured", "t");
					return true;
				}
				if (shadowType == 20) {
					return false;
				}
				int shadowX = ShadowAttr.getShadowOffsetX(sheetAttr,
						typeCode, shadowIndex);
				int shadowY = ShadowAttr.getShadowOffsetY(sheetAttr,
						typeCode, shadowIndex);
				// Style 13 with no offset and a #808080 colour writes no shadow; that colour can
				// match only in mode 2 or for a note.
				if ((shadowType == 13) && (shadowX == 0) && (shadowY == 0)
						&& ("#808080".equalsIgnoreCase(color))) {
					return false;
				}
				// Slot 0 of the expanded array picks the type (1 double, 2 perspective, 5 emboss),
				// slots 1 to 4 hold the offsets and slots 11 and 12 the origin for the skewed
				// styles.
				int[] shadowArray = SheetObjectUtil.buildShadowValues(
						shadowType, shadowX, shadowY);
				int shObject = shadowArray[0];
				if (shObject == 1) {
					typeWritable = "double";
					color2Writable = "shadow add(102)";
				} else {
					color2Writable = null;
					typeWritable = null;
				}
				if (shObject == 2) {
					typeWritable = "perspective";
				} else if (shObject == 5) {
					typeWritable = "emboss";
					color = color == null ? "lineOr darken(153)" : color;
					color2Writable = "shadow add(102)";
				}
				// The second offset is doubled from the array; when both parts are 0 no offset2 is
				// written. Example: slots 3 and 4 of 1 and 2 give "2pt,4pt".
				int offsetX = shadowArray[1];
				int offsetY = shadowArray[2];

				int offsetX2 = shadowArray[3] * 2;
				int offsetY2 = shadowArray[4] * 2;
				offsetWritable = new StringBuffer().append(offsetX)
						.append(unitSuffix).append(",").append(offsetY)
						.append(unitSuffix).toString();
				offset2Writable = offsetX2 == 0 && offsetY2 == 0 ? null
						: new StringBuffer().append(offsetX2)
								.append(unitSuffix).append(",").append(
										offsetY2).append(unitSuffix)
								.toString();
				String originXWritable;
				String originYWritable;
				// Styles 10, 11, 14, 15 and 18 take their origin from slots 11 and 12, where only
				// ±32768 writes a value. The other styles take it from the blur and spread values.
				if ((shadowType != 10) && (shadowType != 11)
						&& (shadowType != 14) && (shadowType != 15)
						&& (shadowType != 18)) {
					Float shadowxScale;
					shadowxScale = shadowType == 8 ? -1.0f * ShadowAttr
							.getShadowBlur(sheetAttr, typeCode, shadowIndex)
							: ShadowAttr.getShadowBlur(
									sheetAttr, typeCode, shadowIndex);

					Float shadowYScale;
					shadowYScale = shadowType == 8 ? -1.0f * ShadowAttr
							.getShadowSpread(sheetAttr, typeCode, shadowIndex)
							: ShadowAttr.getShadowSpread(
									sheetAttr, typeCode, shadowIndex);
					// The origin is kept in the blur/spread slots, as VmlShapeParser.applyShadow
					// stores it and ShapeWriter2.writeGeometry writes it.
					// Scales of 0.5 and -0.5 are written as ".5" and "-.5", and zero as nothing.
					// If both parts are empty, no origin is written. Type 8 negates both scales
					// first.
					if (shadowxScale.floatValue() == 0.5f)
						originXWritable = ".5";
					else if (shadowxScale.floatValue() == -0.5f)
						originXWritable = "-.5";
					else if (shadowxScale.floatValue() == 0.0f)
						originXWritable = "";
					else
						originXWritable = Float.toString(shadowxScale.floatValue());

					if (shadowYScale.floatValue() == 0.5f)
						originYWritable = ".5";
					else if (shadowYScale.floatValue() == -0.5f)
						originYWritable = "-.5";
					else if (shadowYScale.floatValue() == 0.0f)
						originYWritable = "";
					else
						originYWritable = Float.toString(shadowYScale.floatValue());
				} else {
					if (shadowArray[11] == 32768)
						originXWritable = ".5";
					else if (shadowArray[11] == -32768)
						originXWritable = "-.5";
					else
						originXWritable = "";
					if (shadowArray[12] == 32768)
						originYWritable = ".5";
					else if (shadowArray[12] == -32768)
						originYWritable = "-.5";
					else
						originYWritable = "";
				}
				if (originXWritable.length() == 0
						&& originYWritable.length() == 0)
					originWritable = null;
				else {
					originWritable = originXWritable + "," + originYWritable;
				}
				// Each listed style writes a fixed matrix string, with mode 2 and a scale of
				// exactly 0.5 changing style 10's string; other styles write no matrix.
				if (shadowType == 2) {
					matrix = ",56756f,,.5";
				} else if (shadowType == 3) {
					matrix = ",-56756f,,.5";
				} else if (shadowType == 6) {
					matrix = ",56756f,,-.5";
				} else if (shadowType == 7) {
					matrix = ",-56756f,,-.5";
				} else if (shadowType == 8) {
					matrix = ".75,,,.75";
				} else if (shadowType == 9) {
					matrix = "1.25,,,1.25";
				} else if (shadowType == 10) {
					if ((shape.getModeValue() == 2)
							&& (ShadowAttr.getShadowScale(
									sheetAttr, typeCode, shadowIndex) == 0.5D)) {
						matrix = ",46340f,,.5,,-4768371582e-16";
					} else
						matrix = ",92680f,,,,-95367431641e-17";
				} else if (shadowType == 11) {
					matrix = ",-92680f,,,,-95367431641e-17";
				} else if (shadowType == 14) {
					matrix = ",92680f,,-1,,-95367431641e-17";
				} else if (shadowType == 15) {
					matrix = ",-92680f,,-1,,-95367431641e-17";
				} else if (shadowType == 18) {
					matrix = ",,,.5,,-4768371582e-16";
				} else if (shadowType == 19) {
					matrix = ",,,-1";
				} else
					matrix = "";
			} else {
				// Stored shadows write their offsets truncated to whole points.
				int offX = (int) ShadowAttr.getShadowOffsetX(sheetAttr,
						typeCode, shadowIndex);
				int offY = (int) ShadowAttr.getShadowOffsetY(sheetAttr,
						typeCode, shadowIndex);
				offsetWritable = new StringBuffer().append(offX).append(
						unitSuffix).append(",").append(offY).append(unitSuffix)
						.toString();
				int off2X = (int) ShadowAttr.getShadowOffset2X(sheetAttr,
						typeCode, shadowIndex);
				int off2Y = (int) ShadowAttr.getShadowOffset2Y(sheetAttr,
						typeCode, shadowIndex);
				if ((off2X == 0) && (off2Y == 0))
					offset2Writable = null;
				else {
					offset2Writable = new StringBuffer().append(off2X).append(
							unitSuffix).append(",").append(off2Y).append(
							unitSuffix).toString();
				}
				// A perspective shadow (mode 2) writes the origin as "x,y" with zero parts left
				// empty, e.g. (0, 0.5) gives ",0.5".
				if (shadowMode == 2) {
					float originX = ShadowAttr.getShadowBlur(
							sheetAttr, typeCode, shadowIndex);
					float originY = ShadowAttr.getShadowSpread(
							sheetAttr, typeCode, shadowIndex);
					originWritable = (originX != 0.0F ? "" + originX : "") + ",";
					if (originY != 0.0F)
						originWritable = originWritable + originY;
					// A 4-value array is written as a 2x2 matrix and any other as 6 values. Listed
					// values are written plainly, others through floatToVml, and zero as nothing,
					// e.g. {0.5, 0, 0, 1.25} gives "0.5,,,1.25".
					float[] matrixValues = ShadowAttr.getShadowOffsets(
							sheetAttr, typeCode, shadowIndex);
					if (matrixValues.length == 4) {
						matrix = "";
						for (int i = 0; i < 4; i++) {
							float f = matrixValues[i];
							String matrixPart = "";
							if ((f == 0.5D) || (f == -0.5D) || (f == 0.75D)
									|| (f == -1.25D) || (f == 1.25D)
									|| (f == -1.0F))
								matrixPart = String.valueOf(f);
							else if (f != 0.0F) {
								matrixPart = floatToVml(f);
							}
							matrix += (i != 3 ? matrixPart + "," : matrixPart);
						}
					} else {
						matrix = "";
						for (int i = 0; i < 6; i++) {
							float f = matrixValues[i];
							String matrixPart = "";
							// Two fixed values get fixed strings in the 6-value form, matching
							// those used for the style-based matrices above.
							if (f == -16.0F)
								matrixPart = "-95367431641e-17";
							else if (f == -8.0F)
								matrixPart = "-4768371582e-16";
							else if ((f == 0.5D) || (f == -0.5D) || (f == 0.75D)
									|| (f == -1.25D) || (f == 1.25D)
									|| (f == -1.0F))
								matrixPart = String.valueOf(f);
							else if (f != 0.0F) {
								matrixPart = floatToVml(f);
							}
							matrix += (i != 5 ? matrixPart + "," : matrixPart);
						}
					}
					color2Writable = null;
					typeWritable = "perspective";
				} else if (shadowMode == 1) {
					// Double (1) and emboss (5) write no origin. Emboss without a colour uses
					// "lineOr darken(153)" and a second colour of "shadow add(102)".
					originWritable = null;
					typeWritable = "double";
					color2Writable = "shadow add(102)";
				} else if (shadowMode == 5) {
					originWritable = null;
					typeWritable = "emboss";
					color2Writable = "shadow add(102)";
					color = color == null ? "lineOr darken(153)" : color;
				} else {
					originWritable = null;
					color2Writable = null;
					typeWritable = null;
				}
			}
			// Attributes are written only when set, so a plain offset shadow in mode 1 or 2 can be
			// just on="t" and an offset.
			element.addAttribute("on", "t");
			if (typeWritable != null)
				element.addAttribute("type", typeWritable);
			if (color != null)
				element.addAttribute("color", (color.indexOf("#") != 0) ? "#".concat(color)
						: color);
			else if ((exportMode != 1) && (exportMode != 2)) {
				element.addAttribute("color", "gray");
			}
			if (obscuredWritable != null)
				element.addAttribute("obscured", "t");
			if (opacityWritable != null)
				element.addAttribute("opacity", opacityWritable);
			if (color2Writable != null)
				element.addAttribute("color2", color2Writable);
			if (originWritable != null)
				element.addAttribute("origin", originWritable);
			if (offsetWritable != null)
				element.addAttribute("offset", offsetWritable);
			if (offset2Writable != null)
				element.addAttribute("offset2", offset2Writable);
			if (matrix.length() != 0)
				element.addAttribute("matrix", matrix);
			written = true;
		}
		return written;
	}

	/**
	 * Writes inset, style and, in mode 1, a styled div for text content (type 7); otherwise it
	 * removes the text box from its parent itself and returns false.
	 */
	protected static boolean writeTextBox(Element bookElement,
			Element textbox, ShapeObject shape, int exportMode) {
		boolean written = true;
		ObjectEditor objectEditor = shape.getContent();
		if (objectEditor == null || objectEditor.getContentType() != 7) {

			bookElement.remove(textbox);
			written = false;

		} else {
			AuxSheet auxSheet = shape.getAuxSheet();
			SheetData2 sheetAttr = auxSheet.getParent().getEditor();
			int typeCode = shape.getTypeCodeF();
			int autoShapeIndex = shape.getAutoShapeIndex();
			// The text box id is the cell id plus 848.
			textbox.addAttribute("id", String.valueOf(shape.getCellId()
					+ 848));
			float insetLeft = SpacingAttr.getMarginLeft(sheetAttr,
					typeCode, autoShapeIndex);
			float insetTop = SpacingAttr.getMarginTop(sheetAttr, typeCode,
					autoShapeIndex);
			float insetRight = SpacingAttr.getMarginRight(sheetAttr, typeCode,
					autoShapeIndex);
			float insetBottom = SpacingAttr.getMarginBottom(sheetAttr, typeCode,
					autoShapeIndex);
			// Stays true only when all four insets are negative, and then "0,0,0,0" is written
			// instead of four empty parts.
			boolean allNegative = true;
			// The US locale keeps a dot as the decimal mark whatever the default locale is.
			NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
			String inset = "";
			// insets are stored in points and written in millimetres
			if (insetLeft >= 0.0F) {
				// Example: a left inset of 7.2 points is 7.2 * 25.4 / 72 = 2.54, written as
				// "2.54mm,". A negative inset leaves an empty part between commas.
				inset += numberFormat.format(insetLeft * 25.4D / 72.0D) + "mm,";
				allNegative = false;
			} else
				inset += ",";
			if (insetTop >= 0.0F) {
				inset += numberFormat.format(insetTop * 25.4D / 72.0D) + "mm,";
				allNegative = false;
			} else
				inset += ",";
			if (insetRight >= 0.0F) {
				inset += numberFormat.format(insetRight * 25.4D / 72.0D) + "mm,";
				allNegative = false;
			} else
				inset += ",";
			if (insetBottom >= 0.0F) {
				inset += numberFormat.format(insetBottom * 25.4D / 72.0D) + "mm";
				allNegative = false;
			} else
				inset += ",";
			if (allNegative) {
				textbox.addAttribute("inset", "0,0,0,0");
				textbox.addAttribute(new QName("insetmode", officeNs), "custom");
			} else {
				textbox.addAttribute("inset", inset);
				textbox.addAttribute(new QName("insetmode", officeNs), "custom");
			}
			String anchor = null;
			// Vertical anchors 0 to 5 map to top, middle, bottom and their -center forms; -1 and
			// other values write nothing.
			int verticalAnchor = SpacingAttr.getVerticalAnchor(sheetAttr,
					typeCode, autoShapeIndex);
			if (verticalAnchor != -1)
				if (verticalAnchor == 0)
					anchor = "top";
				else if (verticalAnchor == 1)
					anchor = "middle";
				else if (verticalAnchor == 2)
					anchor = "bottom";
				else if (verticalAnchor == 3)
					anchor = "top-center";
				else if (verticalAnchor == 4)
					anchor = "middle-center";
				else if (verticalAnchor == 5)
					anchor = "bottom-center";
			String layoutFlow = null;
			String layoutFlowAlt = null;
			// The flow code from getFirstLineIndent picks layout-flow; codes 5 and 2 also pick the
			// alternate top-to-bottom or bottom-to-top flow.
			int textFlow = SpacingAttr.getFirstLineIndent(sheetAttr, typeCode,
					autoShapeIndex);
			if (textFlow != -1)
				if (textFlow == 0)
					layoutFlow = "horizontal";
				else if (textFlow == 1)
					layoutFlow = "vertical-ideographic";
				else if (textFlow == 4)
					layoutFlow = "horizontal-ideographic";
				else if (textFlow == 3)
					layoutFlow = "vertical";
				else if (textFlow == 5) {
					layoutFlow = "vertical";
					layoutFlowAlt = "top-to-bottom";
				} else if (textFlow == 2) {
					layoutFlow = "vertical";
					layoutFlowAlt = "bottom-to-top";
				}
			DefaultIValue style = new DefaultIValue();
			style.setCSS(true);
			if (layoutFlow != null)
				style.addAttribute("layout-flow", layoutFlow);
			if (layoutFlowAlt != null)
				style.addAttribute("mso-layout-flow-alt", layoutFlowAlt);
			if (anchor != null)
				style.addAttribute("v-text-anchor", anchor);
			// SpacingAttr.isKeepTogether turns on fit-shape-to-text.
			boolean fitToText = SpacingAttr.isKeepTogether(
					sheetAttr, typeCode, autoShapeIndex);
			if (fitToText)
				style.addAttribute("mso-fit-shape-to-text", "t");
			int textRotation = SpacingAttr.getLineSpacing(
					sheetAttr, typeCode, autoShapeIndex);
			// Outside modes 1 and 2, when no text rotation is stored, mso-rotate follows the
			// shape's rotation: 45 to 135 gives 270, 135 to 225 gives 180, 225 to 315 gives 90,
			// anything else 0.
			if (((exportMode != 1) && (exportMode != 2))
					&& (!(SpacingAttr.hasRotation( // a stored text rotation (-255) is written as it is
							sheetAttr, typeCode, autoShapeIndex)))) {
				int rotate = 0;
				float angle = shape.getRotationAngle();
				if ((angle >= 45.0F) && (angle < 135.0F)) {
					rotate = 270;
				} else if ((angle >= 135.0F) && (angle < 225.0F)) {
					rotate = 180;
				} else if ((angle >= 225.0F) && (angle < 315.0F)) {
					rotate = 90;
				}
				// A vertical flip adds 180 modulo 360, e.g. 100 degrees flipped gives (270 + 180)
				// % 360 = 90.
				if (shape.isFlipVertical()) {
					rotate = (rotate + 180) % 360;
				}
				style.addAttribute("mso-rotate", String.valueOf(rotate));
			} else if (textRotation > 0) {
				// Otherwise a stored text rotation 1, 2 or 3 is written as 90, 180 or 270; 0 or
				// less writes nothing.
				int rotate = textRotation == 3 ? 270
						: textRotation == 2 ? 180 : textRotation == 1 ? 90 : 0;
				style.addAttribute("mso-rotate", String.valueOf(rotate));
			}
			if (style.size() > 0)
				textbox.add(new CompoundAttribute("style", style));
			// Mode 1 adds a div whose text-align comes from the space-before code looked up in
			// VmlTables.textAlignNames; content that is not a ShapeTextObject is centred.
			if (exportMode == 1) {
				Element div = textbox.addElement("div");
				String textAlign = null;
				DefaultIValue style1 = new DefaultIValue();
				ShapeTextObject objectApi = null;
				ObjectEditor objectEditor1 = shape.getContent();
				if (objectEditor1 instanceof ShapeTextObject) {
					objectApi = (ShapeTextObject) objectEditor1;
					textAlign = BiffUtil.lookup(
							VmlTables.textAlignNames, SpacingAttr
									.getSpaceBefore(shape.getDocument2(), shape
											.getTypeCodeF(), shape
											.getAutoShapeIndex()));
				} else
					textAlign = "center";
				style1.addAttribute("text-align", textAlign);
				if (objectApi != null) {
					// An edit state is created, when missing and the text is not top-aligned,
					// before the first line's top is read for padding-top.
					if ((!"top".equals(textAlign))
							&& (objectApi.getEditState() == null)) {
						objectApi.ensureEditState();
					}
					float paddingTop = objectApi.getFirstLineTop();
					if (paddingTop > 0.0f) {
						style1.addAttribute("padding-top", String
								.valueOf(paddingTop / UnitUtil.pixelScale)
								+ "pt");
					}
				}
				if (style1.size() > 0)
					div.add(new CompoundAttribute("style", style1));
				if (shape.getModeValue() != 10) {
				}
			}
		}
		return written;
	}

	/**
	 * Returns {startX, startY, endX, endY} of a connector. Mode 2 scales by vmlScale inside a
	 * group, or measures from the anchor in points outside one. Other modes scale by ooxScale only
	 * inside a group. Mode 1 and top-level shapes in other modes get raw model values for the
	 * caller to convert.
	 */
	protected static float[] getShapeBounds(boolean inGroup,
			ShapeObject shapeObject, int exportMode) {
		ElbowConnector shape = (ElbowConnector) shapeObject
				.getGeometry();
		Point2D.Point2 startPoint = shape.getStartPoint();
		Point2D.Point2 endPoint = shape.getEndPoint();
		float[] bounds = { startPoint.x, startPoint.y, endPoint.x,
				endPoint.y };
		if (exportMode == 2) {
			if (inGroup) {
				bounds[0] = (int) (startPoint.x * FormatTables.vmlScale);
				bounds[1] = (int) (startPoint.y * FormatTables.vmlScale);
				bounds[2] = (int) (endPoint.x * FormatTables.vmlScale);
				bounds[3] = (int) (endPoint.y * FormatTables.vmlScale);
			} else {
				Point2D anchor = shapeObject.getAnchor();
				float anchorX = anchor == null ? 0 : (float) anchor.getX();
				float anchorY = anchor == null ? 0 : (float) anchor.getY();
				bounds[0] = ((startPoint.x - anchorX) / UnitUtil.pixelScale);
				bounds[1] = ((startPoint.y - anchorY) / UnitUtil.pixelScale);
				bounds[2] = ((endPoint.x - anchorX) / UnitUtil.pixelScale);
				bounds[3] = ((endPoint.y - anchorY) / UnitUtil.pixelScale);
			}
		} else if (exportMode != 1) {
			if (inGroup) {
				bounds[0] *= FormatTables.ooxScale;
				bounds[1] *= FormatTables.ooxScale;
				bounds[2] *= FormatTables.ooxScale;
				bounds[3] *= FormatTables.ooxScale;
			}
		}
		return bounds;
	}

	private void writeCallout(Element callout) {
		ConnectorShape2 shape = (ConnectorShape2) this.shape
				.getGeometry();
		// Each callout is marked on. The angle codes 1 to 4 give 30, 45, 60 and 90 degrees, and
		// any other code gives "auto".
		callout.addAttribute("on", "t");
		if (shape.halfWidth())
			callout.addAttribute("accentbar", "t");
		int angleCode = shape.computeRotation();
		if (angleCode == 1)
			callout.addAttribute("angle", "30");
		else if (angleCode == 2)
			callout.addAttribute("angle", "45");
		else if (angleCode == 3)
			callout.addAttribute("angle", "60");
		else if (angleCode == 4)
			callout.addAttribute("angle", "90");
		else
			callout.addAttribute("angle", "auto");
		// A positive distance is written in points; otherwise the drop variant 0, 1 or 2 picks
		// top, center or bottom, and other variants write no drop.
		float distance = shape.getMargin();
		if (distance > 0.0F) {
			callout.addAttribute("distance", String.valueOf(distance)
					+ unitSuffix);
		} else {
			int dropVariant = shape.getVariant();
			String drop = null;
			if (dropVariant == 0)
				drop = "top";
			else if (dropVariant == 1)
				drop = "center";
			else if (dropVariant == 2)
				drop = "bottom";
			if (drop != null)
				callout.addAttribute("drop", drop);
		}
		if (shape.halfHeight())
			callout.addAttribute("dropauto", "t");
		float gap = shape.getArrowSize();
		if (gap > 0.0F)
			callout.addAttribute("gap", String.valueOf(gap)
					+ unitSuffix);
		// A positive length also marks lengthspecified. Without one, lengthspecified follows the
		// same halfHeight flag as dropauto.
		float length = shape.getFixedOffset();
		if (length > 0.0F) {
			callout.addAttribute("length", String.valueOf(length)
					+ unitSuffix);
			callout.addAttribute("lengthspecified", "t");
		} else if (shape.halfHeight())
			callout.addAttribute("lengthspecified", "t");
		// minusx, minusy and textborder are written as "t" or "f" in every case, never left out.
		if (shape.isFlippedX())
			callout.addAttribute("minusx", "t");
		else
			callout.addAttribute("minusx", "f");
		if (shape.isFlippedY())
			callout.addAttribute("minusy", "t");
		else
			callout.addAttribute("minusy", "f");
		if (shape.isShowFrame())
			callout.addAttribute("textborder", "t");
		else
			callout.addAttribute("textborder", "f");
	}

	/**
	 * Writes from and to for a line: group coordinates with no unit inside a group, points with
	 * "pt" at the top level.
	 */
	private void writeFromTo(Element element, boolean inGroup) {
		String from;
		String to;
		if (inGroup) {
			float x = this.shape.getOriginX();
			float y = this.shape.getOriginY();
			float width = this.shape.getWidth();
			float height = this.shape.getHeight();
			// Scaling inside a group follows writeBounds: vmlScale in mode 2, model units in mode
			// 1, ooxScale otherwise.
			if (exportMode == 2) {
				x *= FormatTables.vmlScale;
				y *= FormatTables.vmlScale;
				width *= FormatTables.vmlScale;
				height *= FormatTables.vmlScale;
			} else if (exportMode != 1) {
				x *= FormatTables.ooxScale;
				y *= FormatTables.ooxScale;
				width *= FormatTables.ooxScale;
				height *= FormatTables.ooxScale;
			}
			float toX = x + width;
			float toY = height + y;
			from = new StringBuffer().append(x).append(",")
					.append(y).toString();
			to = new StringBuffer().append(toX).append(",")
					.append(toY).toString();
		} else {
			float x;
			float y;
			// Top-level origins follow writeBounds: relative to rowOffset and columnOffset in mode
			// 1, getPosX/getPosY in mode 2, the model origin otherwise.
			if (exportMode == 1) {
				float[] relativeBounds = getRelativeBounds(this.shape);
				x = relativeBounds[0];
				y = relativeBounds[1];
			} else if (exportMode == 2) {
				x = this.shape.getPosX(true) / UnitUtil.pixelScale;
				y = this.shape.getPosY(true) / UnitUtil.pixelScale;
			} else {
				x = this.shape.getOriginX() / UnitUtil.pixelScale;
				y = this.shape.getOriginY() / UnitUtil.pixelScale;
			}
			// Example: x 24 and a width of 100 after division give from "24.0pt,…" and to
			// "124.0pt,…".
			float toX = (this.shape.getWidth() / UnitUtil.pixelScale) + x;
			float toY = (this.shape.getHeight() / UnitUtil.pixelScale) + y;
			from = new StringBuffer().append(x).append(unitSuffix)
					.append(",").append(y).append(unitSuffix).toString();
			to = new StringBuffer().append(toX).append(unitSuffix)
					.append(",").append(toY).append(unitSuffix).toString();
		}
		element.addAttribute("from", from);
		element.addAttribute("to", to);
	}

	/**
	 * Writes the WordArt text, font style and fit flags on the textpath and returns true; any
	 * geometry that is not a TextArtShape returns false with nothing written.
	 */
	protected static boolean writeTextPath(Element textpath,
			ShapeObject shapeObject, int exportMode) {
		boolean written;
		BaseShape shape = shapeObject.getGeometry();
		if (!(shape instanceof TextArtShape)) {
			written = false;
		} else {
			TextArtShape artShape = (TextArtShape) shape;
			String text = artShape.getText3();
			String fontFamily = artShape.getFont().getFamily();
			if (fontFamily == null) {
				fontFamily = "";
			}
			// For a symbol font, characters from 0x21 to 0xFE are moved up by 0xF000, e.g. 'A'
			// (0x41) becomes 0xF041; other characters are kept.
			if (CellFormatUtil.isSymbolFont(fontFamily)) {
				StringBuffer tmpf = new StringBuffer();
				int len = text.length();
				for (int index = 0; index < len; ++index) {
					char c = text.charAt(index);
					// move printable single-byte characters into the symbol font range
					if ((c > '\u0020') && (c < '\u00FF')) {
						c = (char) (c + '\uF000');
					}
					tmpf.append(c);
				}
				text = tmpf.toString();
			}
			float fontSize = artShape.getFontSizeValue();
			// In mode 3, a size of exactly 110 on an object with a cell value is written as 1.
			if ((fontSize - 110.0F == 0.0F) && (exportMode == 3)) {
				if (shapeObject.getCellValue() != null) {
					fontSize = 1.0F;
				}
			}
			String fontSizeText = null;
			// A size of 36 writes no font-size; other sizes are rounded to whole points, e.g. 27.6
			// gives "28pt".
			if (fontSize != 36.0F)
				fontSizeText = String.valueOf(Math.round(fontSize)).concat(unitSuffix);
			String fontWeight = null;
			if (artShape.isBold())
				fontWeight = "bold";
			String fontStyle = null;
			if (artShape.isItalic())
				fontStyle = "italic";
			DefaultIValue style1 = new DefaultIValue();
			style1.setEscapeText(false);
			style1.setCSS(true);
			String fontName = artShape.getFont().getName();
			String quotedFontName;
			quotedFontName = DefaultIValue.isOneWord(fontName) ? "\""
					+ fontName + "\"" : fontName;
			style1.addAttribute("font-family", quotedFontName);
			if (fontSizeText != null)
				style1.addAttribute("font-size", fontSizeText);
			if (fontWeight != null)
				style1.addAttribute("font-weight", fontWeight);
			if (fontStyle != null)
				style1.addAttribute("font-style", fontStyle);
			String textAlign;
			// Guide types 0 and 2 to 5 name a text alignment from WordArtConstants.ALIGN_NAMES; 1
			// and values out of range write none.
			int guideType = SheetObjectUtil.mapGuideType(artShape.halfHeight());
			textAlign = null;
			if ((guideType >= 0) && (guideType <= 5) && (guideType != 1))
				textAlign = WordArtConstants.ALIGN_NAMES[guideType];
			if (textAlign != null)
				style1.addAttribute("v-text-align", textAlign);
			// The spacing is converted to fixed point and written as an integer with an 'f'
			// suffix; zero writes nothing.
			float spacing = SheetObjectUtil.toFixedPoint(artShape.getRotationValue());
			if (spacing != 0.0f) {
				style1.addAttribute("v-text-spacing", Integer.toString((int) spacing).concat("f"));
			}
			boolean rotateLetters = artShape.computeRotation();
			String rotateLettersFlag = null;
			if (rotateLetters)
				rotateLettersFlag = "t";
			if (rotateLettersFlag != null)
				style1.addAttribute("v-rotate-letters", rotateLettersFlag);
			boolean kern = artShape.isFlipY3();
			String kernFlag = null;
			if (kern)
				kernFlag = "t";
			if (kernFlag != null)
				style1.addAttribute("v-text-kern", kernFlag);
			boolean sameHeights = artShape.isFlipX3();
			String sameHeightsFlag = null;
			if (sameHeights)
				sameHeightsFlag = "t";
			if (sameHeightsFlag != null)
				style1.addAttribute("v-same-letter-heights", sameHeightsFlag);
			if (style1.size() > 0)
				textpath.add(new CompoundAttribute("style", style1));
			// trim and fitpath are always written as "t", and the text is written as the string
			// attribute.
			textpath.addAttribute("trim", "t");
			textpath.addAttribute("fitpath", "t");
			textpath.addAttribute("string", text);
			written = true;
		}
		return written;
	}

	/**
	 * Returns the origin in points relative to row rowOffset and column columnOffset. Example: an
	 * origin y of 400 with two rows of 100 before rowOffset gives 200 before the division by
	 * UnitUtil.pixelScale.
	 */
	private float[] getRelativeBounds(ShapeObject shapeObject) {
		float x = shapeObject.getOriginX();
		float y = shapeObject.getOriginY();
		for (int i = 0; i < rowOffset; ++i) {
			y -= this.sheet.getRowHeight(i, false);
		}
		for (int i = 0; i < columnOffset; ++i) {
			x -= this.sheet.getColumnWidth(i, false);
		}
		return new float[] { (x / UnitUtil.pixelScale), (y / UnitUtil.pixelScale) };
	}

	/**
	 * Writes src, title and picture adjustments on an image data element, taking the source from
	 * imageSrc, the picture cache or a converted file. Removes the element when there is no
	 * picture or no usable file.
	 */
	private void writeImageData(Element vml) {
		if (imageSrc != null) {
			vml.addAttribute("src", imageSrc);
		} else {
			// Cast without a check; the caller runs this only for modes where the content is
			// expected to be a Picture, and an exception is caught there and the element removed.
			Picture pObj = (Picture) this.shape.getContent();
			if (pObj == null) {
				vml.getParent().remove(vml);
			} else {
				// A null path means no stored picture file. Media modes (5, 6, 12) then draw the
				// outline image to a temp GIF in modes 1 and 2, or when the media has a path;
				// other modes leave mPicture null.
				String mPicture = PictureFiles.resolvePath(pObj, 0);
				if (mPicture == null) {
					int mode = this.shape.getModeValue();
					boolean objVal;
					if (mode != 5 && mode != 12 && mode != 6) {
						objVal = true;
					} else {
						objVal = exportMode == 1 || exportMode == 2
								|| ((ImageElement) this.shape.getContent()).getPath() != null;
						if (objVal) {
							String outline = BiffUtil.tempPathFor(".gif");
							if (ImageToFile.imageToFile(this.shape.getOutlineImage(),
									outline)) {
								mPicture = outline;
								drawn = true;
							}
						}
					}
					// Outside modes 1 and 2, a placeholder (small value 1 to 29) with no picture
					// and no media image loses its image data element.
					if (exportMode != 1 && exportMode != 2) {
						int smallValue = this.shape.getSmallValue();
						if (smallValue > 0 && smallValue < 30 && !objVal) {
							vml.getParent().remove(vml);
							return;
						}
					}
				}
				// A null or empty path writes no src or title but still writes the adjustments
				// below.
				if (mPicture != null && mPicture.length() > 0) {
					String title = fileBaseName(mPicture);
					if (title != null)
						vml.addAttribute(new QName("title", officeNs), title);

					// The cache maps the original picture path to the file name written before, so
					// a picture used by several shapes is converted only once per writer.
					String fileSrc = null;
					if (this.imageNameCache != null) {
						fileSrc = this.imageNameCache
								.get(mPicture);
					}
					if (fileSrc == null) {
						// An EMZ is first inflated to a sibling path (kept as is if that fails),
						// then gzipped again by gzipMetafile; a failure there falls back to the
						// unconverted path.
						if (mPicture.endsWith(".emf") || mPicture.endsWith(".emz")) {
							if (mPicture.endsWith(".emz")) {
								try {
									String alt10 = PictureFiles.withFExtension(mPicture);
									if (ZlibFiles.inflateFile(mPicture, alt10)) {
										mPicture = alt10;
									}
								} catch (Exception exp) {

								}
							}
							try {
								fileSrc = gzipMetafile(mPicture, ".emz");
								try {
									// When truncatePaths is false the directory is cut off; in
									// mode 2, where it is true, the full temp path is kept.
									if (!truncatePaths)
										fileSrc = fileSrc
												.substring(fileSrc
														.lastIndexOf(File.separator) + 1);
								} catch (Exception exp) {
									SheetObjectUtil.printError(exp);
								}
							} catch (Exception exp) {
								SheetObjectUtil.printError(exp);
								fileSrc = mPicture;
							}
						} else if (mPicture.endsWith(".wmf") || mPicture.endsWith(".wmz")) {
							// WMZ and WMF files take the same steps as EMZ and EMF, with
							// gzipMetafile adding a header to a plain WMF.
							if (mPicture.endsWith(".wmz")) {
								try {
									String alt10_t = PictureFiles.withFExtension(mPicture);
									mPicture = ZlibFiles.inflateFile(mPicture,
											alt10_t) ? alt10_t : mPicture;
								} catch (Exception exp) {

								}
							}
							try {
								fileSrc = gzipMetafile(mPicture, ".wmz");
								try {
									if (!truncatePaths)
										fileSrc = fileSrc
												.substring(fileSrc
														.lastIndexOf(File.separator) + 1);
								} catch (Exception exp) {
									SheetObjectUtil.printError(exp);
								}
							} catch (Exception exp) {
								SheetObjectUtil.printError(exp);
								fileSrc = mPicture;
							}
						} else {
							// These two names stand for a picture with no file: its source image,
							// or a blank canvas of at least 1x1 when there is none, is saved to a
							// temp GIF, retried with format code 3 if the first save fails.
							if (mPicture.equals("null_text") || mPicture.equals("nopic.txt")) {
								BitmapCanvas img = pObj.getSrcImage();
								if (img == null) {
									int n = (int) this.shape.getWidth();
									int end = (int) this.shape.getHeight();
									if (n <= 0)
										n = 1;
									if (end <= 0)
										end = 1;
									img = new BitmapCanvas(n, end, 2);
								}
								mPicture = BiffUtil.tempPathFor(".gif");
								if (!ImageToFile.imageToFile(img, mPicture))
									ImageToFile.imageToFile(img, mPicture, 3);
							}
							// The suffix loop below leaves nothing set; every path in this branch
							// is used as it is.
							IMetedata info = PictureUtil.getPictureService()
									.getMetedata(mPicture);
							if (info != null) {
								String[] support = info.getSuffix();
								if (mPicture.lastIndexOf('.') != -1 && support != null) {
									String extend = mPicture
											.substring(mPicture.lastIndexOf('.') + 1);
									for (int i = 0, e = support.length; i < e && !extend.equalsIgnoreCase(support[i]); i++) {
									}
								}
							}
							fileSrc = mPicture;
						}
						// The cache stores only the file name, so a later hit gives a name without
						// a directory even where truncatePaths would have kept one.
						if (fileSrc != null && fileSrc.length() > 0) {
							if (this.imageNameCache == null)
								this.imageNameCache = new HashMap<String, String>();
							this.imageNameCache.put(PictureFiles.resolvePath(
									pObj, 0), fileSrc.substring(fileSrc
									.lastIndexOf(File.separator) + 1));
						}
					}
					// Stored so the next call for this shape writes the same src without
					// converting again.
					imageSrc = fileSrc;
					// Mode 2 writes no src for a .txt placeholder; mode 1 removes the element
					// instead.
					if (exportMode == 2) {
						if (!fileSrc.endsWith(".txt"))
							vml.addAttribute("src", fileSrc);
					} else {
						if (exportMode == 1 && fileSrc.endsWith(".txt")) {
							vml.getParent().remove(vml);
							return;
						}
						vml.addAttribute("src", fileSrc);
					}
				}
				// Adjustments are written only when the picture has a sheet. Mode 1 is grayscale,
				// mode 2 is grayscale plus bilevel, brightness and contrast are left out at 50,
				// and a transparency colour becomes a chromakey.
				if (pObj.getISheet() != null) {
					int alt6 = pObj.getMode();
					if (alt6 == 1) {
						vml.addAttribute("grayscale", "t");
					} else if (alt6 == 2) {
						vml.addAttribute("grayscale", "t");
						vml.addAttribute("bilevel", "t");
					}
					int alt8 = pObj.getLumInt();
					if (alt8 != 50) {
						vml.addAttribute("blacklevel", String
								.valueOf(SheetObjectUtil.toAdjustFixed(alt8))
								+ 'f');
					}
					alt8 = pObj.getContrastInt();
					if (alt8 != 50) {
						vml.addAttribute("gain", String
								.valueOf(SheetObjectUtil.toAdjustPercent(alt8))
								+ 'f');
					}
					Color alt9 = pObj.getTransparencyColor();
					if (alt9 != null)
						vml.addAttribute("chromakey", colorToHex(alt9, null));
					// Crops are skipped when the picture was drawn from a media outline, since
					// that file has no crop. Each nonzero crop is multiplied by a fixed factor,
					// truncated and given an 'f' suffix.
					if (!drawn) {
						double alt10 = pObj.getCropTop();
						if (alt10 != 0.0d)
							vml.addAttribute("croptop", String
									.valueOf((int) (alt10 * 655.2636108398438d))
									+ 'f');
						alt10 = pObj.getCropBottom();
						if (alt10 != 0.0d)
							vml.addAttribute("cropbottom", String
									.valueOf((int) (alt10 * 655.2636108398438d))
									+ 'f');
						alt10 = pObj.getCropLeft();
						if (alt10 != 0.0d)
							vml.addAttribute("cropleft", String
									.valueOf((int) (alt10 * 655.2636108398438d))
									+ 'f');
						alt10 = pObj.getCropRight();
						if (alt10 != 0.0d)
							vml.addAttribute("cropright", String
									.valueOf((int) (alt10 * 655.2636108398438d))
									+ 'f');
					}
				}
			}
		}
	}

	/**
	 * Gzips a metafile. Returns the gzipped file's path once the whole file has been written, and returns the given
	 * path if the file does not exist or writing fails. The finally block closes every stream that
	 * was opened.
	 */
	private String gzipMetafile(String path, String postfix)
			throws IOException {
		// A null or missing path is returned unchanged with no file created.
		if (path != null && new File(path).exists()) {
			FileOutputStream fos = null;
			FileInputStream fis = null;
			GZIPOutputStream gos = null;
			try {
				fis = new FileInputStream(path);
				String target = BiffUtil.tempPathFor(postfix);
				fos = new FileOutputStream(target);
				gos = new GZIPOutputStream(fos);
				byte[] buffer = new byte[1024];
				// Only WMZ output checks the first block, for a plain metafile signature, before
				// the copy loop.
				if (".wmz".equals(postfix)) {
					int len = fis.read(buffer, 0, 1024);
					if (len > 4) {
						// That block is written after the optional header. The loop below
						// continues from the stream position, so no byte is written twice.
						if (buffer[0] == 1 && buffer[1] == 0 && buffer[2] == 9
								&& buffer[3] == 0) {
							// a plain WMF gets a placeable metafile header in front
							byte[] header = new byte[22];
							header[0] = -41;
							header[1] = -51;
							header[2] = -58;
							header[3] = -102;
							IMetedata me = PictureUtil.getPictureService()
									.getMetedata(path);
							// Width and height from the picture metadata go in little-endian at
							// bytes 10 to 13.
							header[10] = (byte) me.getWidth();
							header[11] = (byte) (me.getWidth() >> 8);
							header[12] = (byte) me.getHeight();
							header[13] = (byte) (me.getHeight() >> 8);
							header[14] = 96;
							// The checksum XORs the first ten little-endian 16-bit words of the
							// header and is stored little-endian at bytes 20 and 21.
							int sum = 0;
							for (int count = 0; count < 10; count++) {
								sum ^= ((header[count * 2 + 1] & 0xFF) << 8) + (header[count * 2] & 0xFF);
							}
							header[20] = (byte) sum;
							header[21] = (byte) (sum >> 8);
							gos.write(header);
						}
						gos.write(buffer, 0, len);
					}
				}
				int len;
				while ((len = fis.read(buffer, 0, 1024)) > 0) {
					gos.write(buffer, 0, len);
				}
				// Switched to the new file only after the whole copy succeeded; an exception
				// leaves the original path to be returned.
				path = target;
			} catch (Exception e) {
				SheetObjectUtil.printError(e);
			} finally {
				// The gzip stream is closed before its file stream so the gzip trailer is written
				// into the file first.
				if (gos != null)
					gos.close();
				if (fos != null)
					fos.close();
				if (fis != null)
					fis.close();
			}
		}
		return path;
	}

	/**
	 * Number of leading columns, and below rows, whose widths and heights are subtracted from mode
	 * 1 positions; at 0 nothing is subtracted.
	 */
	private int columnOffset;
	private int rowOffset;

	/**
	 * Returns the name between the last separator and the last dot, e.g. "/tmp/pic.png" gives
	 * "pic". A path with no separator, no dot or a dot before the last separator gives null.
	 */
	protected static String fileBaseName(String path) {
		int end, start;
		if (path == null)
			return null;
		end = path.lastIndexOf('.');
		start = path.lastIndexOf(File.separator) + 1;
		if (start > 0 && start < end)
			return path.substring(start, end);
		return null;
	}

	/**
	 * Set by writeImageData when the image came from a media outline; read by writeStroke and the
	 * crop step.
	 */
	private boolean drawn;
	/**
	 * Created on first use and kept for the life of the writer.
	 */
	private HashMap<String, String> imageNameCache;

	private void writeArrowOkPath(Element path) {
		path.addAttribute("arrowok", "t");
	}

	/**
	 * Supplies the relations that drawn pattern GIFs and note pictures are exported into.
	 */
	private OOXHandle exportSession;

	/**
	 * Writes stroke on/off, dash, line style, weight, colour or pattern and arrowheads. The line
	 * colour and its on/off state come from the line fill (type code B, line fill index), while
	 * dash, style, width and cap come from the line attributes (type code C).
	 */
	private void writeStroke(Element stroke) {
		String lineType;
		AuxSheet auxSheet = this.shape.getAuxSheet();
		SheetData2 sheetAttr = auxSheet.getParent().getEditor();
		int attrIndex = this.shape.getLineAttrIndex();
		int sheetIndex = this.shape.getTypeCodeC();
		int solidIndex = this.shape.getLineFillAttrIndex();
		int sheetIndex_b = this.shape.getTypeCodeB();
		// A solid line is on unless the image was drawn from a media outline, which turns the
		// stroke off.
		if (ShapeFillKit.isFillSolid(sheetAttr, sheetIndex_b, solidIndex)) {
			if (drawn)
				stroke.addAttribute("on", "f");
			else
				stroke.addAttribute("on", "t");
		} else {
			// With no line fill the stroke is off. Outside modes 1 and 2, placeholders with no
			// content, and the listed small values, also get o:forcedash and nothing more.
			stroke.addAttribute("on", "f");
			if (exportMode != 1 && exportMode != 2) {
				int methodCheck = this.shape.getSmallValue();
				ObjectEditor ec = this.shape.getContent();
				if ((ec == null || !ec.hasContent()) && methodCheck > 0
						&& methodCheck < 0x1E) {
					stroke.addAttribute(new QName("forcedash", officeNs), "t");
					return;
				}
				if (methodCheck == 6 || methodCheck == 8
						|| methodCheck == 9 || methodCheck == 7
						|| methodCheck == 5 || methodCheck == 1
						|| methodCheck == 2 || methodCheck == 10
						|| methodCheck == 3 || methodCheck == 11
						|| methodCheck == 4) {
					stroke.addAttribute(new QName("forcedash", officeNs), "t");
					return;
				}
				// Small value 12 reads document, which must then be set and be an ImageShape for
				// the cast to succeed.
				if (methodCheck == 12 && document.isNestedTable()
						&& ((ImageShape) document).getImageElement().isDisplayed()) {
					stroke.addAttribute(new QName("forcedash", officeNs), "t");
					return;
				}
			}
		}
		writeDashStyle(LineAttr.getDashStyle(sheetAttr,
				sheetIndex, attrIndex), stroke);
		int cmpType = LineAttr.getLineStyle(
				sheetAttr, sheetIndex, attrIndex);
		switch (cmpType) {
		case 1:
			lineType = "thinThin";
			break;
		case 2:
			lineType = "thickThin";
			break;
		case 3:
			lineType = "thinThick";
			break;
		case 4:
			lineType = "thickBetweenThin";
			break;
		default:
			lineType = null;
		}
		if (lineType != null) {
			stroke.addAttribute("linestyle", lineType);
		}
		float weight = LineAttr.getLineWidth(sheetAttr,
				sheetIndex, attrIndex);
		// A width of 0.75 points writes no weight; anything else is written in points, e.g.
		// "1.5pt".
		if (weight != 0.75f) {
			stroke.addAttribute("weight", weight + unitSuffix);
		}
		// A square end cap is written only for lines (type 20) with cap style 2.
		if (LineAttr.getCapStyle(sheetAttr, sheetIndex, attrIndex) == 2
				&& this.shape.getType() == 20)
			stroke.addAttribute("endcap", "square");
		int fillType = ShapeFillKit.getFillType(sheetAttr,
				sheetIndex_b, solidIndex);
		// A plain line colour (fill type -1) in modes 1 and 2 is black when the fill is rotated.
		// Other modes use palette index 1, which colorWithPaletteIndex writes with a " [1]"
		// suffix.
		if (fillType == -1) {
			Color strokeColor = ShapeFillKit.getFillColorValue(
					sheetAttr, sheetIndex_b, solidIndex);
			int idx = ShapeFillKit.getFillRotation(sheetAttr,
					sheetIndex_b, solidIndex);
			if (ShapeFillKit.isFillRotated(sheetAttr, sheetIndex_b,
					solidIndex)) {
				if (exportMode == 1 || exportMode == 2) {
					strokeColor = Color.BLACK;
				} else
					idx = 1;
			}
			String colorString = colorWithPaletteIndex(strokeColor, idx,
					"black");
			if (colorString != null) {
				stroke.addAttribute("color", colorString);
			}
			// A transparency of exactly 50 percent writes "32768f", half of 65536.
			if (ShapeFillKit.getTransparencyPercent(sheetAttr, sheetIndex_b,
					solidIndex) == 50) {
				stroke.addAttribute("opacity", "32768f");
			}
		} else if (fillType == 2) {
			// A pattern line (fill type 2) gets its pattern drawn to a temp GIF, exported as a
			// relation and deleted, plus fore and back colours.
			String gifPath = createGifFile(ShapeFillKit.getFillBlend(sheetAttr,
					sheetIndex_b, solidIndex));
			if (gifPath != null && drawingPart != null) {
				drawingPart.styleWriter.setMasterRels(drawingPart.sheetRelations);
				String relID = drawingPart.styleWriter.exportImage(
						null, gifPath, exportSession.relations);
				File file = new File(gifPath);
				file.delete();
				stroke.addAttribute(new QName("relid", officeNs), relID);
			}
			stroke.addAttribute(new QName("title", officeNs), "");
			String colorWriteable = colorWithPaletteIndex(ShapeFillKit.getStartColor(sheetAttr,
					sheetIndex_b, solidIndex), ShapeFillKit.getFillFlag(sheetAttr,
					sheetIndex_b, solidIndex), "black");
			if (colorWriteable != null)
				stroke.addAttribute("color", colorWriteable);
			String color2Writable = colorWithPaletteIndex(ShapeFillKit.getEndColor(sheetAttr,
					sheetIndex_b, solidIndex), ShapeFillKit.getStartColorIndex(sheetAttr,
					sheetIndex_b, solidIndex), "white");
			if (color2Writable != null)
				stroke.addAttribute("color2", color2Writable);
			stroke.addAttribute("filltype", "pattern");
		}
		// Arrowheads are read only for mode 1 geometry with attributes. getShadowX and getShadowY
		// give the start type and size, getShadowBlur and getShadowAlpha the end type and size; a
		// type of 0 writes no arrow at that end.
		if (this.shape.getModeValue() == 1) {
			BaseShape geom = this.shape.getGeometry();
			if (geom.hasAttributes()) {
				int hxx = geom.getShadowX();
				int hyx = geom.getShadowBlur();
				int wxx = geom.getShadowY();
				int wyx = geom.getShadowAlpha();
				if (hxx != 0) {
					writeArrowType(hxx, true, stroke);
					writeArrowSize(wxx, stroke, true);
				}
				if (hyx != 0) {
					writeArrowType(hyx, false, stroke);
					writeArrowSize(wyx, stroke, false);
				}
			}
		}
	}

	/**
	 * Codes 1 to 5 map to block, open, classic, diamond and oval; 0 and other codes write nothing.
	 */
	protected static void writeArrowType(int endType, boolean isStart,
			Element stroke) {
		String endWriteable = null;
		switch (endType) {
		case 1:
			endWriteable = "block";
			break;
		case 2:
			endWriteable = "open";
			break;
		case 3:
			endWriteable = "classic";
			break;
		case 4:
			endWriteable = "diamond";
			break;
		case 5:
			endWriteable = "oval";
		}
		if (endWriteable != null) {
			if (isStart) {
				stroke.addAttribute("startarrow", endWriteable);
			} else
				stroke.addAttribute("endarrow", endWriteable);
		}
	}

	/**
	 * Sizes 0 to 8 pick a width (narrow, wide or none) and a length (short, long or none); a part
	 * left null writes no attribute, so size 4 writes nothing.
	 */
	protected static void writeArrowSize(int arrowSize, Element stroke,
			boolean isStart) {
		String widthWriteable = null;
		String lengthWriteable = null;
		switch (arrowSize) {
		case 0:
			widthWriteable = "narrow";
			lengthWriteable = "short";
			break;
		case 1:
			widthWriteable = "narrow";
			break;
		case 2:
			widthWriteable = "narrow";
			lengthWriteable = "long";
			break;
		case 5:
			lengthWriteable = "long";
			break;
		case 6:
			widthWriteable = "wide";
			lengthWriteable = "short";
			break;
		case 7:
			widthWriteable = "wide";
			break;
		case 8:
			widthWriteable = "wide";
			lengthWriteable = "long";
			break;
		// Size 3 falls through into the empty case 4, so it writes only the short length.
		case 3:
			lengthWriteable = "short";
		case 4:
		}
		if (widthWriteable != null) {
			if (isStart) {
				stroke.addAttribute("startarrowwidth", widthWriteable);
			} else
				stroke.addAttribute("endarrowwidth", widthWriteable);
		}
		if (lengthWriteable != null) {
			if (isStart) {
				stroke.addAttribute("startarrowlength", lengthWriteable);
			} else
				stroke.addAttribute("endarrowlength", lengthWriteable);
		}
	}

	/**
	 * Writes the GIF template header, the bytes for the pattern and a two-byte end value to a
	 * temp file. The path is returned even when writing failed. The pattern must be a valid index into
	 * GifTemplates.frames.
	 */
	private String createGifFile(int pattern) {
		String tmpfile = BiffUtil.tempPathFor(".gif");
		try {
			BufferedRandomFile raf = BiffUtil.open(tmpfile, "rw");
			raf.writeBytes(GifTemplates.header, 0, GifTemplates.header.length);
			int[] offsets = GifTemplates.frames[pattern];
			for (int i = 0, len = offsets.length; i < len; i++) {
				int offset = offsets[i];
				raf.writeByte(offset);
			}
			raf.writeShortBE(59);
			raf.close();
		} catch (Exception e) {
			SheetObjectUtil.printError(e);
		}
		return tmpfile;
	}

	/**
	 * Dash codes 1 and 2 both write "1 1", and code 1 also rounds the end cap; 3 to 7 write the
	 * named dashes, and 0 or other codes write no dash style.
	 */
	protected static void writeDashStyle(int sh, Element stroke) {
		String w = null;
		switch (sh) {
		case 2:
			w = "1 1";
			break;
		case 3:
			w = "dash";
			break;
		case 4:
			w = "dashDot";
			break;
		case 5:
			w = "longDash";
			break;
		case 6:
			w = "longDashDot";
			break;
		case 7:
			w = "longDashDotDot";
			break;
		case 1:
			w = "1 1";
			stroke.addAttribute("endcap", "round");
		}
		if (w != null)
			stroke.addAttribute("dashstyle", w);
	}

	/**
	 * Writes the fill element for the fill at (key, col) and returns whether it holds anything. A
	 * false return lets writeShapeChildren remove the element or keep it for mouse clicks.
	 */
	protected boolean writeFill(Element fill, SheetData2 sheetAttr,
			int key, int col) {
		boolean flag;
		String backgroundColor = null;

		// An inverted fill is written as the page background: a solid fill marked with o:fill type
		// background, whose colour comes from the document background fill when that fill is
		// solid. document must be set for this branch.
		if (ShapeFillKit.isFillInverted(sheetAttr, key,
				col)) {
			fill.addAttribute("type", "solid");
			Element fillElement = fill
					.addElement(new QName("FILL", officeNs));
			fillElement.addAttribute("type", "background");
			int paletteIndex = this.document.getAttrValue();
			SheetData2 attributes = this.document
					.getAttributes();
			if (ShapeFillKit.isFillSolid(attributes, 268435479,
					paletteIndex)) {
				Color fillColor = ShareObject.WHITE;
				if (ShapeFillKit.isFillRotated(attributes, 268435479,
						paletteIndex)) {
					fillColor = Theme.AUTO_COLOR;
				} else if (ShapeFillKit.getFillType(attributes, 268435479,
						paletteIndex) == 0
						&& ShapeFillKit.getFillPattern(attributes, 268435479,
								paletteIndex) != 2) {
					fillColor = ShapeFillKit.getFillColorByIndex(attributes,
							268435479, paletteIndex);
				} else {
					fillColor = ShapeFillKit.getFillColorValue(attributes,
							268435479, paletteIndex);
				}
				paletteIndex = ShapeFillKit.getFillRotation(attributes,
						268435479, paletteIndex);
				backgroundColor = colorWithPaletteIndex(fillColor, paletteIndex,
						"white");
			}
			if (backgroundColor != null)
				fill.addAttribute("color", backgroundColor);
			// color2 is always "white [0]" here, even in modes 1 and 2.
			fill.addAttribute("color2", "white [0]");
			flag = true;
		} else if (SheetObjectUtil.isSelectable(this.shape)) {
			// Selectable objects and non-solid fills write nothing; mode 7 small values 11 and 4
			// are kept only to catch mouse clicks.
			flag = false;
		} else if (!ShapeFillKit.isFillSolid(sheetAttr, key,
				col)) {
			if (exportMode == 7 && this.shape != null) {
				int smallValue = this.shape.getSmallValue();
				if (smallValue != 11 && smallValue != 4) {
					flag = false;
				} else {
					fill.addAttribute(new QName("detectmouseclick", officeNs), "t");
					flag = true;
				}
			} else
				flag = false;
		} else {
			String rotate = null;
			if (ShapeFillKit.isFillRotated(sheetAttr, key, col))
				rotate = "t";
			int fillType = ShapeFillKit.getFillType(sheetAttr, key,
					col);
			String opacity = null;
			String opacity2 = null;
			// Transparency percent t gives an opacity of 65536 - 655.36 * t with an 'f' suffix,
			// e.g. 50 gives "32768f"; 0 gives none.
			int transparency = ShapeFillKit.getTransparencyPercent(sheetAttr, key,
					col);
			if (transparency != 0)
				opacity = Integer.toString((int) (65536.0D - transparency * 655.36D)).concat("f");
			int transparency2 = ShapeFillKit.getTransparencyPercent(sheetAttr, key,
					col);
			if (transparency2 != 0)
				opacity2 = Integer.toString((int) (65536.0D - transparency2 * 655.36D)).concat("f");
			if (fillType == 2)
				opacity2 = opacity;
			if (opacity != null)
				fill.addAttribute("opacity", opacity);
			if (opacity2 != null)
				fill.addAttribute("opacity2", opacity2);
			switch (fillType) {
			// A plain colour fill adds only opacity here, since writeShapeAttributes already wrote
			// fillcolor, so the element is kept only when an opacity was written.
			case -1:
				flag = opacity != null;
				break;
			case 0: {
				String focusPosition = null;
				String angle = null;
				String method = null;
				String focus = null;
				int pattern = ShapeFillKit.getFillPattern(sheetAttr,
						key, col);
				String colors;
				String color;
				String patColorWriteable;
				// A multi-stop gradient (pattern 2) needs one more colour than positions.
				// Otherwise no colours list is built and the fill is dropped. The first and last
				// colours also go in color and color2.
				if (pattern == 2) {
					method = "none";
					Color[] gradientColors = ShapeFillKit.getGradientColors(
							sheetAttr, key, col);
					float[] gradientPositions = ShapeFillKit.getGradientPositions(
							sheetAttr, key, col);
					if ((gradientColors != null)
							&& (gradientPositions != null)
							&& (gradientColors.length == gradientPositions.length + 1))
						colors = gradientStops(gradientColors, gradientPositions);
					else
						colors = null;
					if ((colors == null) || (colors.length() == 0)) {
						flag = false;
						break;
					}
					color = colorWithPaletteIndex(gradientColors[0],
							-1, null);
					patColorWriteable = colorWithPaletteIndex(
							gradientColors[(gradientColors.length - 1)], -1,
							null);
				} else {
					// Pattern 0 is a shaded fill: its second colour is the first one darkened or
					// lightened by the shade.
					if (pattern == 0)
						method = "linear sigma";
					color = colorWithPaletteIndex(ShapeFillKit.getFillColorByIndex(sheetAttr,
							key, col), ShapeFillKit.getFillColorIndex(sheetAttr,
							key, col), "white");
					if (pattern == 0) {
						int shade = ShapeFillKit.getFillAngle(sheetAttr,
								key, col);
						// A missing shade (-1) or one above 510 becomes 118. Shades above 255
						// lighten by 510 minus the shade, e.g. 300 gives "fill lighten(210)";
						// others darken, e.g. 100 gives "fill darken(100)".
						if ((shade == -1) || (shade > 510))
							shade = 118;
						if (shade > 255)
							patColorWriteable = "fill lighten("
									+ (510 - shade) + ")";
						else
							patColorWriteable = "fill darken("
									+ shade + ")";
						colors = null;
					} else {
						// Other patterns use the secondary colour, falling back to "black".
						patColorWriteable = colorWithPaletteIndex(ShapeFillKit.getFillSecondaryColor(sheetAttr,
								key, col), ShapeFillKit.getFillSecondaryIndex(sheetAttr,
								key, col), "black");
						colors = null;
					}
				}
				int gradientStyle = ShapeFillKit.getGradientStyle(sheetAttr,
						key, col);
				int patTypeWriteable = ShapeFillKit.getFillRepeat(sheetAttr,
						key, col);
				String gradientType;
				// Styles 0 to 3 are linear: 1, 2 and 3 set angles -90, -135 and -45, and the
				// repeat code picks the focus, e.g. style 1 with repeat 2 gives angle -90 and
				// focus -50%.
				if ((gradientStyle != 4) && (gradientStyle != 5)) {
					if (gradientStyle == 1)
						angle = "-90";
					if (gradientStyle == 2)
						angle = "-135";
					if (gradientStyle == 3)
						angle = "-45";
					if (patTypeWriteable == 3) {
						if (gradientStyle == 0)
							focus = "-50%";
						else
							focus = "50%";
					} else if (patTypeWriteable == 2) {
						if (gradientStyle == 0)
							focus = "50%";
						else
							focus = "-50%";
					} else if (patTypeWriteable == 1) {
						if (gradientStyle == 3)
							focus = "100%";
					} else if (gradientStyle != 3)
						focus = "100%";
					focusPosition = null;
					gradientType = "gradient";
				} else {
					// Style 4 adds an o:fill marked gradientCenter with a focus position from the
					// repeat code, and style 5 is centred at .5,.5. Both are radial with focus
					// 100%, except style 5 with repeat 1, which has none.
					if (gradientStyle == 4) {
						Element element = fill
								.addElement(new QName("FILL", officeNs));
						element.addAttribute(new QName("ext", vmlNs),
								"view");
						element.addAttribute("type", "gradientCenter");
						if (patTypeWriteable == 1)
							focusPosition = "1";
						else if (patTypeWriteable == 2)
							focusPosition = ",1";
						else if (patTypeWriteable == 3)
							focusPosition = "1,1";
					} else {
						focusPosition = ".5,.5";
					}
					focus = "100%";
					if ((gradientStyle == 5) && (patTypeWriteable == 1))
						focus = null;
					angle = null;
					gradientType = "gradientRadial";
				}
				if (color != null)
					fill.addAttribute("color", color);
				if (patColorWriteable != null)
					fill.addAttribute("color2", patColorWriteable);
				if (rotate != null)
					fill.addAttribute("rotate", rotate);
				if (focusPosition != null)
					fill.addAttribute("focusposition", focusPosition);
				if (angle != null)
					fill.addAttribute("angle", angle);
				// A multi-stop gradient without a colours list writes no method, focus or type and
				// reports failure.
				if (colors != null) {
					fill.addAttribute("colors", colors);
				} else if (pattern == 2) {
					flag = false;
					break;
				}
				if (method != null)
					fill.addAttribute("method", method);
				if (focus != null)
					fill.addAttribute("focus", focus);
				fill.addAttribute("type", gradientType);
				flag = true;
				break;
			}
			case 1: {
				// Notes (mode value 10) write tiles as relation references through
				// writePictureRef.
				if (this.shape.getModeValue() == 10) {
					flag = writePictureRef(fill, sheetAttr,
							key, col, fillType);
					break;
				}
				String imgPath;
				int imgRelID = ShapeFillKit.getPictureType(sheetAttr,
						key, col);
				String imageName = ShapeFillKit.getImageName(sheetAttr,
						key, col);
				// Only picture types 32 and above have a file; built-in textures below 32 make the
				// tile fill fail here. Compressed metafiles are inflated first, keeping the
				// original path if that fails.
				if (imgRelID >= 32) {
					imgPath = PictureFiles.resolvePath(ShapeFillKit.getPictureResource(sheetAttr,
							key, col), 3);
					if ((imgPath == null) || (imgPath.length() == 0)) {
						flag = false;
						break;
					}
					if ((imgPath.endsWith(".wmz"))
							|| (imgPath.endsWith(".emz"))) {
						try {
							String inflatedPath = PictureFiles
									.withFExtension(imgPath);
							imgPath = ZlibFiles.inflateFile(imgPath, inflatedPath) ? inflatedPath
									: imgPath;
						} catch (Exception exp) {

						}
					}
				} else {
					imgPath = null;
				}
				if ((imgPath == null) || (imgPath.length() == 0)) {
					flag = false;
					break;
				}
				Color frColor = ShareObject.WHITE;
				Color tileColor;
				if (ShapeFillKit.isFillRotated(sheetAttr, key,
						col))
					tileColor = Theme.AUTO_COLOR;
				else
					tileColor = ShapeFillKit.getFillColorValue(sheetAttr,
							key, col);
				int colorIndex = ShapeFillKit.getFillRotation(sheetAttr,
						key, col);
				// The colour comes from the shape's fill cache when it has one and the colour
				// index is 0 or less, or 7 or more; otherwise the tile colour with that index is
				// used.
				fill.addAttribute("color", colorWithPaletteIndex(
						(this.shape != null)
								&& (this.shape.getFillCache() != null)
								&& ((colorIndex <= 0) || (colorIndex >= 7))
								? this.shape.getFillCache().resolveFontColor(sheetAttr,
										key, col, document == null ? null : document
												.getFormat(), 0, 1)
								: tileColor, colorIndex, null));
				fill.addAttribute("src", imgPath);
				fill.addAttribute(new QName("title", officeNs),
						imageName == null ? "" : imageName);
				if (rotate != null)
					fill.addAttribute("rotate", rotate);
				fill.addAttribute("type", "tile");
				flag = true;
				break;
			}
			case 2: {
				int patternIndex = ShapeFillKit.getFillBlend(sheetAttr,
						key, col);
				Color patternColor = ShapeFillKit.getStartColor(sheetAttr,
						key, col);
				String foreColor = colorWithPaletteIndex(
						patternColor,
						ShapeFillKit.getFillFlag(sheetAttr,
								key, col), "black");
				patternColor = ShapeFillKit.getEndColor(sheetAttr,
						key, col);
				String backColor = colorWithPaletteIndex(
						patternColor,
						ShapeFillKit.getStartColorIndex(sheetAttr,
								key, col),
						"white");
				if (foreColor != null)
					fill.addAttribute("color", foreColor);
				// The pattern is drawn to a temp GIF, exported as a relation and deleted. Without
				// a drawingPart the fill still gets its colours, title and type, but no relation.
				String gifPath = createGifFile(patternIndex);
				if ((gifPath != null) && (drawingPart != null)) {
					drawingPart.styleWriter.setMasterRels(drawingPart.sheetRelations);
					String relID = drawingPart.styleWriter
							.exportImage(null,
									gifPath,
									exportSession.relations);
					File file = new File(gifPath);
					file.delete();
					fill.addAttribute(new QName("relid", officeNs),
							relID);
				}
				// The title is the preset pattern name from OoxTables.PATTERN_PRESETS, or empty
				// when the index has no name.
				String patternName = BiffUtil.lookup(
						OoxTables.PATTERN_PRESETS, patternIndex);
				fill.addAttribute(new QName("title", officeNs),
						patternName == null ? "" : patternName);
				if (backColor != null)
					fill.addAttribute("color2", backColor);
				if (rotate != null)
					fill.addAttribute("rotate", rotate);
				fill.addAttribute("type", "pattern");
				flag = true;
				break;
			}
			case 3: {
				// Notes write frame pictures through writePictureRef; others need a non-empty
				// image path, inflated first when it is compressed.
				if (this.shape.getModeValue() == 10) {
					flag = writePictureRef(fill, sheetAttr,
							key, col, 3);
					break;
				}
				String imagePath = PictureFiles.resolvePath(ShapeFillKit.getImageResource(sheetAttr, key,
						col), 3);
				if ((imagePath == null) || (imagePath.length() == 0)) {
					flag = false;
					break;
				}
				if ((imagePath.endsWith(".wmz"))
						|| (imagePath.endsWith(".emz"))) {
					try {
						String inflatedPath = PictureFiles.withFExtension(imagePath);
						imagePath = ZlibFiles.inflateFile(imagePath, inflatedPath) ? inflatedPath
								: imagePath;
					} catch (Exception exp) {

					}
				}
				// The title is the file's base name, or empty when fileBaseName finds none.
				String title = fileBaseName(imagePath);
				boolean fixedSize = ShapeFillKit.getFillType(sheetAttr,
						key, col) == 2;
				String sizeWriteable = null;
				String aspectWriteable = null;
				String originWriteable = null;
				String posWriteable = null;
				// Picture fill mode 2 (-214) writes the fixed size, aspect, origin and position values
				// below.
				if (fixedSize) {
					sizeWriteable = "0, 0";
					aspectWriteable = "atLeast";
					originWriteable = "-32767f,-32767f";
					posWriteable = "-32767f,-32767f";
				}
				Color frameColor = ShareObject.WHITE;
				if (ShapeFillKit.isFillRotated(sheetAttr, key,
						col))
					frameColor = Theme.AUTO_COLOR;
				else {
					frameColor = ShapeFillKit.getFillColorValue(sheetAttr,
							key, col);
				}
				int colorIndex = ShapeFillKit.getFillRotation(sheetAttr,
						key, col);
				fill.addAttribute("color", colorWithPaletteIndex(frameColor, colorIndex,
						null));
				fill.addAttribute("src", imagePath);
				fill.addAttribute(new QName("title", officeNs),
						title == null ? "" : title);
				if (aspectWriteable != null) {
					fill.addAttribute("size", sizeWriteable);
					fill.addAttribute("aspect", aspectWriteable);
					fill.addAttribute("origin", originWriteable);
					fill.addAttribute("position", posWriteable);
				}
				if (rotate != null)
					fill.addAttribute("rotate", rotate);
				fill.addAttribute("type", "frame");
				flag = true;
				break;
			}
			default:
				flag = false;
			}
		}
		return flag;
	}

	private void writeOleObject(Element oleObject) {
		ObjectEditor editorObject = this.shape.getContent();
		if (editorObject instanceof EmbeddedPicture) {
			EmbeddedPicture eofActivate = (EmbeddedPicture) editorObject;
			String alt_ezf = eofActivate.getEofPath();
			String eofLamdaK = alt_ezf;
			// .ezf paths that contain FileCache.SEPARATOR lose their extension before the
			// ProgID lookup.
			if (alt_ezf != null && alt_ezf.endsWith(".ezf") && alt_ezf.indexOf(FileCache.SEPARATOR) != -1)
				eofLamdaK = alt_ezf.substring(0, alt_ezf.lastIndexOf("."));
			// Every embedded object is written as Type Embed, with the ProgID read from the
			// object's stored data; DrawAspect is Icon when getMode2 returns 1 and Content
			// otherwise.
			oleObject.addAttribute("Type", "Embed");
			oleObject.addAttribute("ProgID", SheetObjectUtil.readCompObjType(eofLamdaK, ""));
			// The spid comes from idMap, filled by writeShapeAttributes for this shape earlier in
			// the same writeShape call.
			oleObject.addAttribute("ShapeID", (String) this.idMap
					.get(this.shape.getId()));
			if (eofActivate.getMode2() == 1)
				oleObject.addAttribute("DrawAspect", "Icon");
			else
				oleObject.addAttribute("DrawAspect", "Content");
			String eofLamdaL = null;
			if (exportMode == 1) {
				for (; eofLamdaL.length() < 8; eofLamdaL = "0".concat(eofLamdaL)) ;
				eofLamdaL = "MBD".concat(eofLamdaL);
			} else if (exportMode == 2) {
			}
			oleObject.addAttribute("ObjectID", eofLamdaL);
		}
	}

	/**
	 * Writes type, source and playback flags on a media element, or removes it when the shape has
	 * no media content.
	 */
	private void writeMedia(Element mediaObject) {
		String alt_mediaContentType;
		int alt_contentType;
		ImageElement mediaObj = (ImageElement) this.shape.getContent();
		if (mediaObj == null)
			mediaObject.getParent().remove(mediaObject);
		else {
			String fileSource = mediaObj.getPath();
			// With no file path, placeholders (small value 1 to 29) lose the element; other shapes
			// keep it without href or length.
			if (fileSource == null || fileSource.length() <= 0) {
				int methodCheck = this.shape.getSmallValue();
				if (methodCheck > 0 && methodCheck < 0x1E) {
					mediaObject.getParent().remove(mediaObject);
					return;
				}
			} else {
				// The length is the file size in bytes, written only when greater than 0.
				long mediaLength = new File(fileSource).length();
				if (mediaLength > 0) {
					mediaObject.addAttribute("length", String.valueOf(mediaLength));
				}
				mediaObject.addAttribute("href", fileSource);
			}
			// The default type is embeddedWAV. Content type 12 is cdAudio with fixed start and end
			// tracks packed by SheetObjectUtil.packTriple, 5 is midi and 6 is mci.
			alt_contentType = mediaObj.getContentType();
			alt_mediaContentType = "embeddedWAV";
			if (alt_contentType == 12) {
				alt_mediaContentType = "cdAudio";
				mediaObject.addAttribute("starttrack", String.valueOf(SheetObjectUtil.packTriple(1, 0, 0)));
				mediaObject.addAttribute("endtrack", String.valueOf(SheetObjectUtil.packTriple(16, 6, 6)));
			} else if (alt_contentType == 5)
				alt_mediaContentType = "midi";
			else if (alt_contentType == 6)
				alt_mediaContentType = "mci";
			mediaObject.addAttribute("type", alt_mediaContentType);
			// isCropped, isKeepRatio and isOutlined set isNarration, loops and rewinds.
			if (mediaObj.isCropped())
				mediaObject.addAttribute("isNarration", "t");
			if (mediaObj.isKeepRatio())
				mediaObject.addAttribute("loops", "t");
			if (mediaObj.isOutlined())
				mediaObject.addAttribute("rewinds", "t");
		}
	}

	/**
	 * Picks the placeholder type name for the given index and adds a position from the shape's
	 * span index.
	 */
	private void writeShapeType(Element placeholder, int placeholderIndex, ShapeObject shapeObject) {
		String typeName = null;
		try {
			// The index is remapped by the document's type code before the name lookup, e.g. type
			// code 1 turns 10 into 16 and 3 into 15; with no document the code is 4 and nothing is
			// remapped.
			int typeCode = 4;
			if (document != null)
				typeCode = document.getTypeCode();
			if (typeCode == 1) {
				if (placeholderIndex == 10)
					placeholderIndex = 16;
				else if (placeholderIndex == 3)
					placeholderIndex = 15;
			} else if (typeCode == 0) {
				if (placeholderIndex == 1)
					placeholderIndex = 13;
				else if (placeholderIndex == 2)
					placeholderIndex = 14;
			} else if (typeCode == 3) {
				if (placeholderIndex == 4)
					placeholderIndex = 11;
				else if (placeholderIndex == 5)
					placeholderIndex = 14;
			} else if ((typeCode == 5) && (placeholderIndex == 12))
				placeholderIndex = 14;
			typeName = VmlTables.shapeTypeNames[placeholderIndex];
		} catch (Exception exp) {
			// An index outside VmlTables.shapeTypeNames is caught here and leaves the placeholder
			// with no type.
			typeName = null;
			SheetObjectUtil.printError(exp);
		}
		if (typeName != null) {
			ObjectEditor content = shapeObject.getContent();
			// A placeholder named by entry 22 whose content is a picture with an image path is
			// removed entirely.
			if ((VmlTables.shapeTypeNames[22].equals(typeName))
					&& (content != null)
					&& (content instanceof Picture)
					&& (((Picture) content).getImagePath() != null)) {
				placeholder.getParent().remove(placeholder);
				return;
			}
			placeholder.addAttribute("type", typeName);
		}
		// A span index below 0 writes no position.
		int index = this.shape.getSpanIndex();
		if (index >= 0)
			placeholder.addAttribute("position", String.valueOf(index));
	}

	/**
	 * Writes vmlScale times the value, truncated to int, and writes nothing for exactly 0, so a
	 * zero coordinate shows up as an empty field between commas.
	 */
	private static void appendScaledCoord(StringBuffer buf, double value1) {
		if (value1 != 0)
			buf.append((int) (FormatTables.vmlScale * value1));
	}

	/**
	 * Marks 1, 2 and 3 append hh, hf and hd; any other mark appends nothing.
	 */
	private static void appendHandleFlag(StringBuffer buf, byte handle) {
		switch (handle) {
			case 1:
				buf.append("hh");
				break;
			case 2:
				buf.append("hf");
				break;
			case 3:
				buf.append("hd");
				break;
		}
	}

	/**
	 * Writes one v:h per guide set under a v:handles element. Slots 0 to 4 of each set become
	 * position, xrange, yrange, polar and radiusrange, each as "formula,altFormula". A set with no
	 * handles gives an empty v:h.
	 */
	private void writeHandles(BaseShape found, Element elem) {
		GuideSet[] gs = found.getArrowHeads();
		if (gs != null) {
			Element parentElem = elem.addElement(new QName("handles", vmlNs));
			for (GuideSet gSet : gs) {
				ShapeHandle handle0 = gSet.getHandle(0);
				Element handleElem = parentElem
						.addElement(new QName("h", vmlNs));
				if (handle0 != null) {
					String x = handle0.getFormula() + ","
							+ handle0.getAltFormula();
					handleElem.addAttribute("position", x);
				}
				ShapeHandle handle1 = gSet.getHandle(1);
				if (handle1 != null) {
					String xrg = handle1.getFormula() + ","
							+ handle1.getAltFormula();
					handleElem.addAttribute("xrange", xrg);
				}
				ShapeHandle handle2 = gSet.getHandle(2);
				if (handle2 != null) {
					String yrg = handle2.getFormula() + ","
							+ handle2.getAltFormula();
					handleElem.addAttribute("yrange", yrg);
				}
				ShapeHandle handle3 = gSet.getHandle(3);
				if (handle3 != null) {
					String pl = handle3.getFormula() + "," + handle3.getAltFormula();
					handleElem.addAttribute("polar", pl);
				}
				ShapeHandle handle4 = gSet.getHandle(4);
				if (handle4 != null) {
					String rr = handle4.getFormula() + ","
							+ handle4.getAltFormula();
					handleElem.addAttribute("radiusrange", rr);
				}
			}
		}
	}

	/**
	 * Returns "#RRGGBB" in upper case, e.g. (255, 128, 0) gives "#FF8000", or defaultValue when
	 * the colour is null.
	 */
	private String colorToHex(Color color, String defaultValue) {
		String result = defaultValue;
		StringBuffer buf;
		if (color != null) {
			buf = new StringBuffer();
			buf.append('#');

			appendHex(buf, color.getRed());
			appendHex(buf, color.getGreen());
			appendHex(buf, color.getBlue());
			result = buf.toString();
		}
		return result;
	}

	/**
	 * Writes the high nibble, then the low one, e.g. 200 (0xC8) gives "C8".
	 */
	private void appendHex(StringBuffer buf, int c) {
		for (int i = 0; i < 2; i++)
			buf.append(hexDigits[(c >> hexShifts[6 + i]) & 0xF]);
	}

	/**
	 * Outside modes 1 and 2, an index from 0 to 7 replaces the colour with the document's palette
	 * entry and appends " [index]". Otherwise the colour's hex form is returned, or colorWriteable
	 * when the colour is null. Example: mode 3, index 4 gives "#RRGGBB [4]".
	 */
	private String colorWithPaletteIndex(Color color_key, int alpha,
			String colorWriteable) {
		if ((exportMode != 1 && exportMode != 2)
				&& ((alpha >= 0) && (alpha <= 7)))
			color_key = SheetObjectUtil.colorOfFill(document,
					alpha);
		String colorString = null;
		if (color_key != null)
			colorString = colorToHex(color_key, "white");
		if (colorString != null)
			colorWriteable = colorString;
		if ((exportMode != 1 && exportMode != 2)
				&& ((alpha >= 0) && (alpha <= 7)))
			colorWriteable = new StringBuffer().append(colorWriteable).append(
					" [").append(alpha).append("]").toString();
		return colorWriteable;
	}

	/**
	 * Builds the VML colours list: the first colour at 0, then each next colour at the running sum
	 * of the positions as a 16.16 fraction. Example: positions {0.5, 0.5} with three colours give
	 * "0 c0;0.5 c1;1 c2".
	 */
	private String gradientStops(Color[] colors, float[] anchors) {
		int anchorIdx = 0;
		float n = 0;
		String listStops = null;
		for (int i = 0, len = colors.length; i < len; i++) {
			if (i == 0) {
				listStops = "0 "
						+ colorWithPaletteIndex(colors[i], -1, "");
			} else {
				listStops = listStops
						+ ";"
						+ floatToVml((anchors[anchorIdx] + n)
								* 65536f)
						+ " "
						+ colorWithPaletteIndex(
								colors[i], -1, "");
				// The running sum makes each stored position a step from the previous stop rather
				// than an absolute offset.
				n += anchors[anchorIdx];
				anchorIdx++;
			}
		}
		return listStops;
	}

	/**
	 * Resets shape to null and the path flags, so set shape after calling it. Mode 8 is stored as
	 * 2 but keeps truncatePaths false, so it keeps only file names where mode 2 keeps full paths.
	 */
	public void setExportMode(int exportMode, Object spreadSheet) {
		this.exportMode = exportMode;
		this.compressionEnabled = false;
		this.shape = null;
		this.truncatePaths = false;
		if (exportMode == 2) {
			this.truncatePaths = true;
		} else if (exportMode == 8) {
			this.exportMode = 2;
		}
	}

	public void writeShape(Element element, boolean inGroup) {
		// Cleared per shape so image data from the previous shape is not reused.
		this.imageSrc = null;
		// Must run first: addShapeElement sets shapeType, which the next two calls read.
		Element shapeElement = addShapeElement(element);
		writeShapeAttributes(element, shapeElement, false, inGroup, shapeType);
		writeShapeChildren(element, shapeElement, shapeType, inGroup);
	}

	/**
	 * Stores the exporter used for relations and pattern images, then writes as above.
	 */
	public void writeShape(Element element, boolean inGroup, DrawingExporter exporter) {
		drawingPart = exporter;
		writeShape(element, inGroup);
	}

	private Element addShapeElement(Element parent) {
		int type = this.shape.getType();
		Element element;
		// Lines (type 20) become v:line, rectangles as isRectShape decides become v:rect, ovals
		// (type 3) become v:oval, and anything else v:shape.
		if (type == 20) {
			element = parent.addElement(new QName("line", vmlNs));
		} else if (isRectShape(this.shape)) {
			element = parent.addElement(new QName("rect", vmlNs));
		} else if (type == 3) {
			element = parent.addElement(new QName("oval", vmlNs));
		} else {
			element = parent.addElement(new QName("shape", vmlNs));
			if (SheetObjectUtil.isConnectorType(type, false)) {
				ElbowConnector connector = (ElbowConnector) this.shape.getGeometry();
				// Connectors are synced with the shape before their type is read: computeEndpoints
				// fills the end points and bends getShapeType counts.
				connector.computeEndpoints(this.shape);
				type = connector.getShapeType();
			}
		}
		int mode = this.shape.getModeValue();
		// Mode 1 note rectangles get type 202.
		if (exportMode == 1 && mode == 10 && type == 1) {
			type = 202;
		} else if (mode == 2) {
			// WordArt presets 39, 40, 19 and 20 map to 154, 155, 174 and 175; any other preset
			// adds 135, e.g. preset 1 gives 136.
			BaseShape geometry = this.shape.getGeometry();
			if (geometry instanceof TextArtShape) {
				// halfWidth reads the WordArt preset (-434, setPreset)
				int artType = ((TextArtShape) geometry).halfWidth();
				if (artType == 39) {
					type = 154;
				} else if (artType == 40) {
					type = 155;
				} else if (artType == 19) {
					type = 174;
				} else if (artType == 20) {
					type = 175;
				} else {
					type = artType + 135;
				}
			}
		} else if (mode != 13 && mode != 16 && mode != 11 && mode != 8 && mode != 9 && mode != 24 && mode != 14
				&& SheetObjectUtil.getShapeKind(this.shape) == -1 && !this.shape.isFlagged()) {
			// Pictures, OLE and media objects become frame pictures (type 75). Outside modes 1 and
			// 2 a placeholder with no content, or with no image path when the mode is not 5,
			// becomes a rectangle (type 1).
			if (mode == 0 || mode == 17 || mode == 5 || mode == 6 || mode == 12) {
				type = 75;
				if (exportMode != 1 && exportMode != 2) {
					int smallValue = this.shape.getSmallValue();
					if (smallValue > 0 && smallValue < 30) {
						ObjectEditor content = this.shape.getContent();
						if (content == null || mode != 5 && ((Picture) content).getImagePath() == null) {
							type = 1;
						}
					}
				}
			}
		} else {
			// Modes 13, 16, 11, 8, 9, 24 and 14, shapes of any kind other than -1 and flagged
			// shapes are also frame pictures. Outside modes 1 and 2, placeholders in modes 13 and
			// 14 with no content, and in mode 11, fall back to type 1.
			type = 75;
			if ((mode == 13 || mode == 14 || mode == 11) && exportMode != 1 && exportMode != 2) {
				int smallValue = this.shape.getSmallValue();
				if (smallValue > 0 && smallValue < 30 && (this.shape.getContent() == null || mode == 11)) {
					type = 1;
				}
			}
		}
		// The type is written as a reference to the VML shape type id, e.g. "#_x0000_t75".
		element.addAttribute("type", "#_x0000_t" + type);
		shapeType = type;
		return element;
	}

	/**
	 * Writes z-index, alignment, relative-to, wrap distance, overlap and wrap polygon values for a
	 * top-level mode 2 shape; in-line shapes (wrap byte 6) get none of them.
	 */
	protected static void writePositioning(ShapeObject source, DefaultIValue style, Element shape) {
		String verticalRelative = null;
		byte wrapMode = source.getModeByteE();
		if (wrapMode != 6) {
			String zIndex;
			// Wrap byte 5 starts at z-index 3 and byte 4 at -1. A shape found in the document's
			// order list gets a value from its position instead.
			if (wrapMode == 5) {
				zIndex = "3";
			} else if (wrapMode == 4) {
				zIndex = "-1";
			} else {
				zIndex = null;
			}
			AuxSheet auxSheet = source.getAuxSheet();
			if (auxSheet != null) {
				// Doors data 77 holds shape ids in order and 78 their count; a missing count reads
				// as 0, which skips the search.
				int[] order = (int[]) DocDoorsKit.getData(auxSheet, 77, 1);
				Integer orderCount = (Integer) DocDoorsKit.getData(auxSheet, 78, 1);
				int count;
				if (orderCount != null) {
					count = orderCount;
				} else {
					count = 0;
				}
				if (order != null) {
					int key = source.getId();
					for (int i = 0; i < count; i++) {
						if (order[i] == key) {
							// Shapes in front get i + count + 5 and wrap byte 4 gets -count - 2 +
							// i, e.g. count 3 and index 1 give 9 or -4.
							if (wrapMode != 4) {
								zIndex = String.valueOf(i + count + 5);
								break;
							}
							zIndex = String.valueOf(-count - 2 + i);
							break;
						}
					}
				}
			}
			if (zIndex != null) {
				style.addAttribute("z-index", zIndex);
			}
			String horizontal;
			// Alignment codes -1 to 4 map to absolute, left, center, right, inside and outside;
			// other codes write nothing.
			switch (source.getModeByte()) {
				case -1:
					horizontal = "absolute";
					break;
				case 0:
					horizontal = "left";
					break;
				case 1:
					horizontal = "center";
					break;
				case 2:
					horizontal = "right";
					break;
				case 3:
					horizontal = "inside";
					break;
				case 4:
					horizontal = "outside";
					break;
				default:
					horizontal = null;
					break;
			}
			if (horizontal != null) {
				style.addAttribute("mso-position-horizontal", horizontal);
			}
			// Relative codes 0, 1 and 3 map to margin, page and char (line for vertical); other
			// codes write nothing.
			byte horizontalRelativeType = source.getModeByteB();
			String horizontalRelative;
			if (horizontalRelativeType == 0) {
				horizontalRelative = "margin";
			} else if (horizontalRelativeType == 1) {
				horizontalRelative = "page";
			} else if (horizontalRelativeType == 3) {
				horizontalRelative = "char";
			} else {
				horizontalRelative = null;
			}
			if (horizontalRelative != null) {
				style.addAttribute("mso-position-horizontal-relative", horizontalRelative);
			}
			String vertical;
			switch (source.getModeByteC()) {
				case -1:
					vertical = "absolute";
					break;
				case 0:
					vertical = "top";
					break;
				case 1:
					vertical = "center";
					break;
				case 2:
					vertical = "bottom";
					break;
				case 3:
					vertical = "inside";
					break;
				case 4:
					vertical = "outside";
					break;
				default:
					vertical = null;
					break;
			}
			if (vertical != null) {
				style.addAttribute("mso-position-vertical", vertical);
			}
			byte verticalRelativeType = source.getModeByteD();
			if (verticalRelativeType == 0) {
				verticalRelative = "margin";
			} else if (verticalRelativeType == 1) {
				verticalRelative = "page";
			} else if (verticalRelativeType == 3) {
				verticalRelative = "line";
			}
			if (verticalRelative != null) {
				style.addAttribute("mso-position-vertical-relative", verticalRelative);
			}
			// Distances are converted to points. Top and bottom are left out at 0, left and right
			// at 9, e.g. a left distance of 12 writes "12.0pt".
			float distanceTop = source.getAttrFloatA(false) / UnitUtil.pixelScale;
			if (distanceTop != 0.0F) {
				style.addAttribute("mso-wrap-distance-top", distanceTop + unitSuffix);
			}
			float distanceLeft = source.getAttrFloatC(false) / UnitUtil.pixelScale;
			if (distanceLeft != 9.0F) {
				style.addAttribute("mso-wrap-distance-left", distanceLeft + unitSuffix);
			}
			float distanceBottom = source.getAttrFloatB(false) / UnitUtil.pixelScale;
			if (distanceBottom != 0.0F) {
				style.addAttribute("mso-wrap-distance-bottom", distanceBottom + unitSuffix);
			}
			float distanceRight = source.getAttrFloatD(false) / UnitUtil.pixelScale;
			if (distanceRight != 9.0F) {
				style.addAttribute("mso-wrap-distance-right", distanceRight + unitSuffix);
			}
			// Overlap and in-cell are written only when off, as "f".
			if (!source.isAllowOverlap()) {
				shape.addAttribute(new QName("allowoverlap", officeNs), "f");
			}
			if (!source.isAllowInCell()) {
				shape.addAttribute(new QName("allowincell", officeNs), "f");
			}
			// A wrap polygon needs at least two values; each is multiplied by 216 and truncated
			// and joined with spaces, e.g. {0.5, 1} gives "108 216".
			Object polygon = source.getWrapPolygon();
			if (polygon != null && polygon instanceof float[]) {
				float[] coords = (float[]) polygon;
				int last = coords.length - 1;
				if (last > 0) {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < last; i++) {
						buffer.append((int) (coords[i] * 216.0F)).append(" ");
					}
					shape.addAttribute("wrapcoords", buffer.append((int) (coords[last] * 216.0F)).toString());
				}
			}
		}
	}
}
