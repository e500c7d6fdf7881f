package emo.fc.vml;

import emo.draw.shape.ObjectEditor;
import com.android.java.awt.Color;

import emo.core.common.format.FormatTables;
import emo.core.common.format.UnitScale;
import emo.shape.CurvePath;
import emo.draw.geom.Geometry;
import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.SheetFormatHelper;
import app.strings.OOXReader;
import app.strings.OoxUtil;
import app.strings.Relationship;
import app.strings.Relationships;
import emo.image.ImageKit;
import emo.image.Picture;
import emo.image.PictureUtil;
import emo.pg.data.PresentationUtil;
import emo.pg.layout.ColorScheme;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.unit.UnitUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

public class VmlShapeParser {
	private static String resourceUrl;
	private static Color[] colorTable;
	private static String fchartUrl;
	private static String defaultColor;
	public static AttrSet context;
	protected static ArrayList<Element> divElements;
	public static ArrayList<ShapeObject> divShapes;
	public static ArrayList<Boolean> divFlags;
	public static Relationships mediaParts;
	public static OOXReader packageReader;
	public static Hashtable<String, ShapeObject> shapesById;
	private HashMap extractedPaths;
	private int shapeType;
	private byte docKind;
	private ShapeObject currentShape;
	private AuxSheet auxSheet;
	private int originX;
	private int originY;
	private ColorScheme colorScheme;
	private HashMap<Integer, Integer> placeholderSizes;
	private Vector<String> keys;
	public boolean active;
	private Vector<String> idList;
	public Color color;
	public float scale;
	protected ArrayList<String> colorList;
	protected String fallbackImagePath;
	private int sptType = -1;
	private VmlContext owner;

	/**
	 * Canonical paths remove ".." segments before comparison. The prefix includes the separator,
	 * so a base of "/tmp/x" does not contain "/tmp/xy/f". An IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String file) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(file).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The width and height pairs form a 3-by-3 grid. Width (narrow, absent, wide) selects the row
	 * and height (short, absent, long) selects the column, so "wide" with no height gives 7. Any
	 * other combination returns 0, the same as narrow and short.
	 */
	private int getDimensionCode(String width, String height) {
		int aspect = 0;
		if ("narrow".equalsIgnoreCase(width) && "short".equalsIgnoreCase(height))
			aspect = 0;
		else if ("narrow".equalsIgnoreCase(width) && height == null)
			aspect = 1;
		else if ("narrow".equalsIgnoreCase(width) && "long".equalsIgnoreCase(height))
			aspect = 2;
		else if (width == null && "short".equalsIgnoreCase(height))
			aspect = 3;
		else if (width == null && height == null)
			aspect = 4;
		else if (width == null && "long".equalsIgnoreCase(height))
			aspect = 5;
		else if ("wide".equalsIgnoreCase(width) && "short".equalsIgnoreCase(height))
			aspect = 6;
		else if ("wide".equalsIgnoreCase(width) && height == null)
			aspect = 7;
		else if ("wide".equalsIgnoreCase(width) && "long".equalsIgnoreCase(height))
			aspect = 8;
		return aspect;
	}

	/**
	 * Reads the image data attributes (crop, colour adjustments and source)
	 * into the picture of the current shape.
	 */
	private void parseImageData(Element element) {
		// Only picture shapes (sptType 75) or objects of type 17 read image data. Any other shape
		// ignores the element entirely.
		if (sptType == 75 || currentShape.getObjectType() == 17) {
			ObjectEditor content = currentShape.getContent();
			Picture picture;
			if (content instanceof Picture) {
				picture = (Picture) content;
			} else {
				picture = new Picture();
				// If the content is not a Picture, the cell object registered under this shape's
				// id is removed before a fresh Picture replaces the content.
				auxSheet.delCellObject(48, currentShape.getObjectId());
				currentShape.setContent(picture);
			}
			picture.setISheet(auxSheet);
			String chromaKey = element.attributeValue("chromakey", true);
			if (chromaKey != null) {
				picture.setTransparencyColor(ParseUtil.parseColor(chromaKey));
			}
			// crop values within [-1, 1] are fractions, larger ones are fixed-point
			String cropBottom = element.attributeValue("cropbottom", true);
			if (cropBottom != null) {
				float value = ParseUtil.parseFloat(cropBottom, 0.0F);
				// The int cast truncates, so any value strictly between -2 and 2 counts as a
				// fraction. For example, 0.25 becomes 25 and 1.5 becomes 150. Other values are
				// divided, so 6552.636 becomes 10.
				if ((int) value >= -1 && (int) value <= 1) {
					picture.setCropBottom(value * 100.0F);
				} else {
					picture.setCropBottom(value / 655.2636F);
				}
			}
			String cropLeft = element.attributeValue("cropleft", true);
			if (cropLeft != null) {
				float value = ParseUtil.parseFloat(cropLeft, 0.0F);
				if ((int) value >= -1 && (int) value <= 1) {
					picture.setCropLeft(value * 100.0F);
				} else {
					picture.setCropLeft(value / 655.2636F);
				}
			}
			String cropRight = element.attributeValue("cropright", true);
			if (cropRight != null) {
				float value = ParseUtil.parseFloat(cropRight, 0.0F);
				if ((int) value >= -1 && (int) value <= 1) {
					picture.setCropRight(value * 100.0F);
				} else {
					picture.setCropRight(value / 655.2636F);
				}
			}
			String cropTop = element.attributeValue("croptop", true);
			if (cropTop != null) {
				float value = ParseUtil.parseFloat(cropTop, 0.0F);
				if ((int) value >= -1 && (int) value <= 1) {
					picture.setCropTop(value * 100.0F);
				} else {
					picture.setCropTop(value / 655.2636F);
				}
			}
			String blackLevel = element.attributeValue("blacklevel", true);
			if (blackLevel != null) {
				float value = ParseUtil.parseFloat(blackLevel, 0.0F);
				// Values strictly between -10 and 10 are scaled by 65536 first, so 0.5 becomes
				// 32768. Larger magnitudes are passed through unchanged.
				picture.setLumInt(SheetFormatHelper.toBrightness(
						(int) (value < 10.0F && value > -10.0F ? value * 65536.0F : value)));
			}
			String gain = element.attributeValue("gain", true);
			if (gain != null) {
				// An unparsable gain defaults to 65536. Values in (0, 30) are scaled by 65536, so
				// 2 becomes 131072. Zero, negative and larger values pass through unchanged.
				float value = ParseUtil.parseFloat(gain, 65536.0F);
				picture.setContrastInt(SheetFormatHelper.toContrast(
						(int) (value < 30.0F && value > 0.0F ? value * 65536.0F : value)));
			}
			if ("t".equalsIgnoreCase(element.attributeValue("grayscale", true))) {
				picture.setMode(1);
			}
			// This is checked after grayscale, so when both flags are "t" the mode ends up as 2.
			if ("t".equalsIgnoreCase(element.attributeValue("bilevel", true))) {
				picture.setMode(2);
			}
			String path = null;
			// The attribute holding the source depends on the document kind. Kind 25 looks up "id"
			// in the relationships, kinds 24 and 26 resolve "relid" through the package reader,
			// and all other kinds read "src" directly.
			if (docKind == 25) {
				String id = element.attributeValue("id", true);
				if (id != null && mediaParts != null) {
					Relationship relationship = mediaParts.getRelationship(id);
					if (relationship != null) {
						path = relationship.getTarget();
					}
				}
			} else if (docKind != 24 && docKind != 26) {
				path = element.attributeValue("src", true);
			} else {
				String relId = element.attributeValue("relid", true);
				if (relId != null && mediaParts != null) {
					path = packageReader.getPartPath(mediaParts, relId, null, 0);
				}
			}
			String altHref = element.attributeValue("althref", true);
			// A non-null althref replaces whatever path was found, unless it ends in ".pcz".
			if (altHref != null && !altHref.endsWith(".pcz")) {
				path = altHref;
			}
			if (path != null) {
				boolean formatPath = true;
				try {
					// Kinds 24 and 26 without an owner already hold a package part path, so only
					// the other cases are resolved against resourceUrl.
					if (owner != null || docKind == 25 || (docKind != 24 && docKind != 26)) {
						path = ParseUtil.resolveFile(resourceUrl, path).getPath();
					}
					// The fallback image applies only when the resolved path yields no metadata.
					// It is cleared here, so it is used at most once.
					if (PictureUtil.getPictureService().getMetedata(path) == null && fallbackImagePath != null
							&& fallbackImagePath.length() > 1) {
						path = fallbackImagePath;
						path = ParseUtil.resolveFile(resourceUrl, path).getPath();
						fallbackImagePath = null;
					}
					String name = path;
					if (name != null) {
						try {
							String unzipDir = packageReader.getUnzipDir(false);
							if (unzipDir != null && new File(unzipDir).exists()) {
								// The unzipped copy is used only if the joined path resolves
								// inside the unzip directory and the file exists. Otherwise the
								// part is extracted from the package.
								if (isInsideDir(unzipDir, unzipDir + name) && new File(unzipDir + name).exists()) {
									path = unzipDir + name;
								} else {
									path = OoxUtil.extractPart(packageReader.getPart(name), name);
								}
							} else if (extractedPaths != null && extractedPaths.get(name) != null) {
								path = (String) extractedPaths.get(name);
							} else {
								path = OoxUtil.extractPart(packageReader.getPart(name), name);
								if (extractedPaths != null) {
									extractedPaths.put(name, path);
								}
							}
						} catch (Exception ex) {
							// fall back to the unresolved name, without format conversion
							path = name;
							formatPath = false;
						}
					}
					// This is false only after extraction failed. In that case the raw name is
					// kept without format conversion.
					if (formatPath) {
						path = ImageKit.getFormatPath(path);
					}
				} catch (Exception ex) {
					// keep the path resolved so far
				}
				// Compressed metafiles are converted into a temporary .wmf or .emf file. If
				// conversion throws, the compressed path is kept.
				if (path != null && (path.endsWith(".wmz") || path.endsWith(".emz"))) {
					String tempPath = BiffUtil.createTempPath(path.endsWith(".wmz") ? ".wmf" : ".emf");
					try {
						path = convertMetafile(path, tempPath);
					} catch (Exception ex) {
						SheetFormatHelper.handleException(ex);
					}
				}
				picture.setImagePath(path);
				if (currentShape.getObjectType() == 17) {
					((EmbeddedPicture) picture).setSource(path, false);
				}
			}
		}
	}

	/**
	 * Reads the from/to attributes of a line element and sets the bounds of the
	 * current shape.
	 */
	private void applyLineCoords(Element element, boolean sheet) {
		String from = element.attributeValue("from", true);
		String to = element.attributeValue("to", true);
		if (from != null && to != null && from.indexOf(',') != -1) {
			float[] fromF = ParseUtil.splitFloats(from, ',', true);
			if (to.indexOf(',') != -1) {
				float[] toF = ParseUtil.splitFloats(to, ',', true);
				fromF[0] *= UnitUtil.pixelScale;
				fromF[1] *= UnitUtil.pixelScale;
				toF[0] *= UnitUtil.pixelScale;
				toF[1] *= UnitUtil.pixelScale;
				if (sheet) {
					if (docKind == 2) {
						fromF[0] /= UnitScale.scaleDown;
						fromF[1] /= UnitScale.scaleDown;
						toF[0] /= UnitScale.scaleDown;
						toF[1] /= UnitScale.scaleDown;
					} else {
						if (docKind == 3 || docKind == 25) {
							fromF[0] *= UnitScale.scaleUp;
							fromF[1] *= UnitScale.scaleUp;
							toF[0] *= UnitScale.scaleUp;
							toF[1] *= UnitScale.scaleUp;
						} else {
							if (docKind == 1) {
								currentShape.setOriginX(0);
								currentShape.setOriginY(0);
							}
						}
					}
					currentShape.setBoundsAnimated(fromF[0], fromF[1], toF[0], toF[1], true);
				} else {
					// In kind 1 outside a sheet, the coordinates are stored through separate
					// setters relative to the parser's origin instead of as bounds.
					if (docKind == 1) {
						currentShape.setOriginX(this.originX);
						currentShape.setOriginY(this.originY);
						currentShape.setAttrFloat(fromF[0]);
						currentShape.setLeftEdge(fromF[1]);
						currentShape.setBaseX(this.originX);
						currentShape.setBaseY(this.originY);
						currentShape.setTransparency(toF[0]);
						currentShape.setOpacity(toF[1]);
					} else {
						// For kinds 3 and 25, each axis is reordered so that "from" is never
						// greater than "to". A swap is recorded in flag B for x or flag C for y.
						// For example, from (10,5) to (2,8) gives x from 2 to 10 with flag B set.
						if (docKind == 3 || docKind == 25) {
							if (fromF[0] > toF[0]) {
								currentShape.setAttrBoolB(true);
								float temp = fromF[0];
								fromF[0] = toF[0];
								toF[0] = temp;
							}

							if (fromF[1] > toF[1]) {
								currentShape.setAttrBoolC(true);
								float temp = fromF[1];
								fromF[1] = toF[1];
								toF[1] = temp;
							}
						}
						currentShape.setBoundsAnimated(fromF[0], fromF[1], toF[0], toF[1], true);
					}
				}
				// A CurvePath geometry gets a two-node path using the scaled and possibly swapped
				// endpoints.
				Geometry geometry = currentShape.getGeometry();
				if (geometry instanceof CurvePath) {
					((CurvePath) geometry).attachSheet(auxSheet);
					int[] indices = new int[] { CurvePath.encodeNode(0, 0, 1),
							CurvePath.encodeNode(2, 0, 1) };
					((CurvePath) geometry).setData(new float[] { fromF[0], fromF[1], toF[0], toF[1] }, indices);
					((CurvePath) geometry).setMode(3);
				}
			}
		}
	}

	/**
	 * Stroke and fill are appended together, so idList and keys stay index-aligned and are created
	 * at the same time. A null fill goes into keys but not into colorList.
	 */
	private void addStyleEntry(final String fill, final String stroke) {
		if (shapeType > 2 || shapeType != 25) {
			if (stroke != null && stroke.length() > 0) {
				if (idList == null) {
					idList = new Vector<String>();
					keys = new Vector<String>();
				}
				idList.add(stroke);
				keys.add(fill);
			}
		}

		if (colorList == null) {
			colorList = new ArrayList<String>();
		}
		if (fill != null) {
			colorList.add(fill);
		}
	}

	/**
	 * Applies the aspectratio attribute from the VML element onto the shape
	 * object. Supports "t" (lock aspect ratio) and "f" (do not lock).
	 *
	 * @param element the VML DOM element
	 */
	private void applyAspectRatio(Element element) {
		// A missing attribute, or any value other than "t" or "f", leaves the setting unchanged.
		String aspect = element.attributeValue("aspectratio", true);
		if ("t".equalsIgnoreCase(aspect)) {
			currentShape.setAttrIntB(1);
		} else if ("f".equalsIgnoreCase(aspect)) {
			currentShape.setAttrIntB(0);
		}
	}

	/**
	 * "points" is read as x,y pairs. A trailing odd number is ignored. The minimum starts at the
	 * first point, so it is the true minimum over all points.
	 */
	private void buildPolyline(Element element, boolean scale) {
		currentShape = new ShapeObject(auxSheet, 1, 0, null, null);
		currentShape.setCustomGeometry(true);
		CurvePath pth = (CurvePath) currentShape.getGeometry();
		pth.attachSheet(auxSheet);
		String points = element.attributeValue("points", true);
		float minX = 0, minY = 0;
		if (points != null) {
			float[] nums = ParseUtil.splitFloats(points, ',', true);
			int npts = nums.length / 2;
			minX = nums[0] * UnitUtil.pixelScale;
			minY = nums[1] * UnitUtil.pixelScale;
			int[] command = new int[npts];
			float[] pts = new float[npts * 2];
			int kind = 0;
			for (int i = 0; i < npts; i++) {
				float x = UnitUtil.pixelScale * nums[i * 2];
				float y = nums[i * 2 + 1] * UnitUtil.pixelScale;
				if (x < minX) {
					minX = x;
				}
				if (y < minY) {
					minY = y;
				}
				command[i] = CurvePath.encodeNode(kind, 0, 1);
				kind += 2;
				pts[i * 2] = x;
				pts[i * 2 + 1] = y;
			}
			pth.setPathData(command, pts);
		}
		// Only the minimum corner is scaled here. The stored path points keep the pixel scale
		// alone.
		if (scale) {
			if (docKind == 2) {
				minX /= UnitScale.scaleDown;
				minY /= UnitScale.scaleDown;
			} else if (docKind == 3 || docKind == 25) {
				minX *= UnitScale.scaleUp;
				minY *= UnitScale.scaleUp;
			}
		}
		float width = 0, height = 0, right = 0, bottom = 0;
		String coordSize = element.attributeValue("coordsize", true);
		// Without coordsize, width and height stay 0, so the right and bottom edges also stay 0.
		if (coordSize != null) {
			float[] nums = ParseUtil.splitFloats(coordSize, ',');
			width = nums[0];
			if (nums.length > 1) {
				height = nums[1];
			}
			if (docKind == 2) {
				width /= UnitScale.scaleDown;
				height /= UnitScale.scaleDown;
			} else if (docKind == 3 || docKind == 25) {
				width *= UnitScale.scaleUp;
				height *= UnitScale.scaleUp;
			}
			bottom = minY + height;
			right = minX + width;
		}

		if (docKind == 1) {
			if (scale) {
				currentShape.setOriginX(0);
				currentShape.setOriginY(0);
				currentShape.setBoundsAnimated(minX, minY, right, bottom, true);
			} else {
				currentShape.setOriginX(originX);
				currentShape.setOriginY(originY);
				currentShape.setAttrFloat(minX);
				currentShape.setLeftEdge(minY);
				currentShape.setPosition3(width, height);
			}
		} else {
			currentShape.setBoundsAnimated(minX, minY, right, bottom, true);
		}
	}

	/**
	 * All four of from, control1, control2 and to are required for a path. Without them the bounds
	 * start at (0,0).
	 */
	private void buildCurve(Element element, boolean scale) {
		currentShape = new ShapeObject(auxSheet, 1, 0, null, null);
		currentShape.setCustomGeometry(true);
		CurvePath pth = (CurvePath) currentShape.getGeometry();
		pth.attachSheet(auxSheet);
		// curve element data
		float minX = 0, minY = 0;
		float fromX;
		float fromY;
		float ctrl1X;
		float ctrl1Y;
		float ctrl2X;
		float ctrl2Y;
		float toX;
		float toY;
		String from = element.attributeValue("from", true);
		String ctrl1 = element.attributeValue("control1", true);
		String ctrl2 = element.attributeValue("control2", true);
		String to = element.attributeValue("to", true);
		if (from != null && to != null && ctrl1 != null && ctrl2 != null) {
			float[] tmpnums = ParseUtil.splitFloats(from, ',');
			fromX = tmpnums[0] * UnitUtil.pixelScale;
			fromY = tmpnums[1] * UnitUtil.pixelScale;
			tmpnums = ParseUtil.splitFloats(ctrl1, ',');
			ctrl1X = tmpnums[0] * UnitUtil.pixelScale;
			ctrl1Y = UnitUtil.pixelScale * tmpnums[1];
			if (ctrl1X < fromX) {
				minX = ctrl1X;
			} else {
				minX = fromX;
			}

			if (ctrl1Y < fromY) {
				minY = ctrl1Y;
			} else {
				minY = fromY;
			}
			tmpnums = ParseUtil.splitFloats(ctrl2, ',');
			ctrl2X = UnitUtil.pixelScale * tmpnums[0];
			ctrl2Y = tmpnums[1] * UnitUtil.pixelScale;
			if (ctrl2X < minX) {
				minX = ctrl2X;
			}
			if (ctrl2Y < minY) {
				minY = ctrl2Y;
			}
			tmpnums = ParseUtil.splitFloats(to, ',');
			toX = tmpnums[0] * UnitUtil.pixelScale;
			toY = tmpnums[1] * UnitUtil.pixelScale;
			if (toX < minX) {
				minX = toX;
			}
			if (toY < minY) {
				minY = toY;
			}
			// points relative to the top-left corner
			fromX -= minX;
			fromY -= minY;
			ctrl1X -= minX;
			ctrl1Y -= minY;
			ctrl2X -= minX;
			ctrl2Y -= minY;
			toX -= minX;
			toY -= minY;
			int[] types = new int[2];
			types[0] = CurvePath.encodeNode(0, 0, 0);
			types[1] = CurvePath.encodeNode(6, 0, 0);
			pth.setData(new float[] { fromX, fromY, ctrl1X, ctrl1Y, ctrl2X, ctrl2Y, toX, toY }, types);
			pth.setMode(0);
		}
		pth.setMode(0);
		if (scale) {
			if (docKind == 2) {
				minX /= UnitScale.scaleDown;
				minY /= UnitScale.scaleDown;
			} else if (docKind == 3 || docKind == 25) {
				minX *= UnitScale.scaleUp;
				minY *= UnitScale.scaleUp;
			}
		}
		float width = 0, height = 0;
		String coordSize = element.attributeValue("coordsize", true);
		if (coordSize != null) {
			float[] nums = ParseUtil.splitFloats(coordSize, ',');
			width = nums[0];
			if (nums.length > 1) {
				height = nums[1];
			}
			if (docKind == 2) {
				width /= UnitScale.scaleDown;
				height /= UnitScale.scaleDown;
			} else if (docKind == 3 || docKind == 25) {
				width *= UnitScale.scaleUp;
				height *= UnitScale.scaleUp;
			}
			// Width and height become the right and bottom edges here. Kind 1 subtracts the
			// minimum again to get the size.
			width += minX;
			height += minY;
		}
		if (docKind == 1) {
			currentShape.setOriginX(originX);
			currentShape.setOriginY(originY);
			currentShape.setAttrFloat(minX);
			currentShape.setLeftEdge(minY);
			currentShape.setPosition3(width - minX, height - minY);
		} else {
			currentShape.setBoundsAnimated(minX, minY, width, height, true);
		}

	}

	/**
	 * This is a depth-first scan that stops at the first DIV among this element's direct children.
	 * That DIV is recorded together with the current shape and the flag true. Results from nested
	 * calls are ignored, so a DIV found deeper does not stop the scan of later siblings.
	 */
	private boolean recurseDocument(final Element root) {
		if (root != null) {
			final List children = root.content();
			if (ParseUtil.hasElements(children)) {
				final int size = children.size();
				for (int i = 0; i < size; i++) {
					final Node node = (Node) children.get(i);
					// Node type 1 is the DOM element node.
					if (node.getNodeType() == 1) {
						final Element elem = (Element) node;
						if ("DIV".equalsIgnoreCase(elem.getName())) {
							if (VmlShapeParser.divElements == null) {
								VmlShapeParser.divElements = new ArrayList<Element>();
								VmlShapeParser.divShapes = new ArrayList<ShapeObject>();
								VmlShapeParser.divFlags = new ArrayList<Boolean>();
							}
							VmlShapeParser.divElements.add(elem);
							VmlShapeParser.divShapes.add(VmlShapeParser.this.currentShape);
							VmlShapeParser.divFlags.add(true);
							return true;
						}
						this.recurseDocument(elem);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads the placeholder type of the element. Unless only queried, the type,
	 * position and size are applied to the current shape and 0 is returned.
	 */
	private int getShapeType(Element element, boolean queryOnly) {
		String type = element.attributeValue("type", true);
		int shapetype;
		if (type != null) {
			shapetype = BiffUtil.lookupShapeType(FormatTables.shapeTypeNames, type);
			int cType = 4;
			if (colorScheme != null) {
				cType = colorScheme.getTypeCode();
			}
			if (cType == 1) {
				if (shapetype == 16) {
					shapetype = 10;
				} else if (shapetype == 15) {
					shapetype = 3;
				}
			} else if (cType == 0) {
				if (shapetype == 13) {
					shapetype = 1;
				} else if (shapetype == 14) {
					shapetype = 2;
				}
			} else if (cType == 3) {
				if (shapetype == 11) {
					shapetype = 4;
				} else if (shapetype == 14) {
					shapetype = 5;
				}
			} else if (cType == 5) {
				if (shapetype == 14) {
					shapetype = 12;
				}
			}
		} else {
			shapetype = 0;
		}
		if (!queryOnly) {
			// Picture shapes keep their placeholder type unless the parsed type is 22. Type 23 is
			// stored as 0.
			if (sptType != 75 || sptType == 75 && shapetype == 22) {
				currentShape.setPlaceholderType(shapetype);
				if (shapetype == 23) {
					currentShape.setPlaceholderType(0);
				}
			}
			String position = element.attributeValue("position", true);
			if (position != null) {
				currentShape.setPlaceholderIndex(NumberParser.parseInt(position, -1));
			}
			if (shapeType == 5 || shapeType == 6) {
				if (PresentationUtil.isSpecialType(shapetype)) {
					SheetObjectUtil.setPlaceholder(currentShape, true);
				}
				String size = element.attributeValue("size", true);
				if (size != null) {
					// "half" records 0 and "quarter" records 1, keyed by shape id. A later entry
					// for the same id overwrites the earlier one.
					if ("half".equalsIgnoreCase(size)) {
						if (placeholderSizes == null) {
							placeholderSizes = new HashMap<>();
						}
						placeholderSizes.put(currentShape.getShapeId(), 0);
						if (currentShape.getSizeMode() == 2) {
							currentShape.setSizeMode(2);
						}
					} else if ("quarter".equalsIgnoreCase(size)) {
						if (placeholderSizes == null) {
							placeholderSizes = new HashMap<>();
						}
						placeholderSizes.put(currentShape.getShapeId(), 1);
					}
				}
			}
			shapetype = 0;
		}
		return shapetype;
	}

}
