package emo.fc.vml;

import com.android.java.awt.Color;

import emo.draw.shape.ShapeObject;
import emo.fc.drawing.LayoutState;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.shape.CurvePath;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.unit.UnitUtil;
import emo.core.convert.base.FormatTables;
import emo.i.effects.SpacingAttr;
import app.text.warp.GeometryUtil;
import emo.ss.model.ShareObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.dom4j.Element;

import unnamed.PathBuilder;

public class VmlShapeParser  {

	public static AttrSet sharedAttrs;
	public static Hashtable<String, ShapeObject> shapeTable;
	private boolean initialized = false;
	private ShapeObject currentShape;
	private boolean needsLayer;
	private int angleValue;
	private byte docKind;
	private float offsetX, offsetY;
	private int cachedIndexP = -1;
	private boolean flipX, flipY;
	private byte fillStyle;
	private int originX, originY;
	private AuxSheet auxSheet;
	public boolean enabled;
	private Vector<String> nameList;
	public Color borderColor;
	public boolean aspectLocked;
	public byte gradientType;
	public float scale;

	/**
	 * Parses a VML path string in one of two modes. With returnListOnly, numeric tokens go into an
	 * IntList and an array is returned only when that list reports type 18. Otherwise the path
	 * replaces currentShape and the method always returns null.
	 */
	private int[] parsePath(String path, char delimiter, boolean returnListOnly) {
		if (path == null)
			return null;
		int length = path.length();
		if (length == 0)
			return null;

		IntList coords = returnListOnly ? new IntList() : null;
		boolean hasX = false;
		StringBuffer numBuffer = new StringBuffer();
		String lastCmd = "";
		int argCount = 0;
		int tripleCount = 0;
		int cType = 0; // segment type selected by an 'h' command
		ArrayList<String> cmdCounter = null;
		PathBuilder parser = null;
		ArrayList cmdList = null;
		IntList cTypes = null;

		if (!returnListOnly) {
			cmdCounter = new ArrayList();
			parser = new PathBuilder();
			cmdList = new ArrayList();
			cTypes = new IntList();
		}

		int index = 0;
		while (index < length) {
			char ch = path.charAt(index++);
			if (ch == delimiter) {
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
				}
				continue;
			}

			// A path containing '@' is not parsed in either mode, and the result is null.
			if (ch == '@') {
				return null;
			}

			if (isNumericChar(ch)) {
				numBuffer.append(ch);
				continue;
			}

			// With ',' as the delimiter, a space splits numbers only when a numeric char sits on
			// both sides. So "10 20" gives two values, while the space in "l 10" is skipped.
			if (ch == ' ' && delimiter == ',') {
				if (isNumericChar(path.charAt(index)) && isNumericChar(path.charAt(index - 2))) {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
				}
				continue;
			}

			switch (ch) {
			// 'h' plus the next letter picks the segment type for every later segment; the letter
			// is consumed here. Mapping: a/b/i→0, c/d→3, e/f→2, g/h→1. Any other letter keeps the
			// previous type.
			case 'h':
				switch (path.charAt(index)) {
				case 'a':
				case 'b':
				case 'i':
					cType = 0;
					break;
				case 'c':
				case 'd':
					cType = 3;
					break;
				case 'e':
				case 'f':
					cType = 2;
					break;
				case 'g':
				case 'h':
					cType = 1;
					break;
				}
				index++;
				break;
			case 'l':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
					lastCmd = "lineto";
					argCount = 2;
				}
				break;
			case 'c':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
					lastCmd = "curveto";
					argCount = 6;
				}
				break;
			// The first moveto does not flush the buffer, since nothing is pending before it.
			// Unlike l/c/r/v, 'm' adds no entry to cTypes.
			case 'm':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					if (tripleCount != 0)
						parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					lastCmd = "moveto";
					argCount = 2;
					tripleCount = 1;
				}
				break;
			case 'x':
				hasX = true;
				break;
			// In build mode 'e' flushes only as the last char of the path; an 'e' anywhere else is
			// ignored.
			case 'e':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
				} else {
					if (index != length)
						break;
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
				}
				break;
			case 'r':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
					lastCmd = "rlineto";
					argCount = 2;
				}
				break;
			case 'v':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
					lastCmd = "rcurveto";
					argCount = 6;
				}
				break;
			case 't':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					if (tripleCount != 0)
						parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					lastCmd = "rmoveto";
					argCount = 2;
					break;
				}
			// In list mode these letters also skip the following char, as two-letter commands. In
			// build mode they reject the whole path with null.
			case 'n':
			case 'q':
			case 'a':
			case 'w':
				if (returnListOnly) {
					index++;
				} else {
					return null;
				}
				break;
			}
		}

		if (returnListOnly) {
			if (coords.getType() == 18) {
				return coords.toArray();
			}
			return null;
		}

		// cachedIndexP is reset to 0 for the new shape. readShapeProperties tests it against 19
		// and the 32..40 range.
		try {
			currentShape = new ShapeObject(auxSheet, 1, 0, null, null);
			cachedIndexP = 0;
			CurvePath path2 = (CurvePath) currentShape.getCurvePath();
			path2.setOwner(auxSheet);

			convertPath(parser, path2, cmdList.size(), cTypes);
			cmdList.clear();
			path2.setMode(0);
		} catch (Exception e) {
			currentShape = new ShapeObject(auxSheet, 1, 1, null, null);
		}
		currentShape.setLayoutFlag(true);
		return null;
	}

	/**
	 * Applies the element's adj/arcsize, STYLE and related attributes to currentShape, which must
	 * already exist. When hasGroup is set, position, flip and rotation go to paramLayoutState
	 * instead. Returns adjust values only while cachedIndexP is in 32..40. Elsewhere the array, if
	 * any, stays zero-filled, or the result is null.
	 */
	private int[] readShapeProperties(Element el, boolean hasGroup, LayoutState paramLayoutState, boolean paramBoolean2, boolean paramBoolean3, boolean table) {
		int[] result = null;
		if (!hasGroup) {
			String str2;
			if ("ROUNDRECT".equalsIgnoreCase(el.getName())) {
				str2 = el.attributeValue("arcsize", true);
			} else {
				str2 = el.attributeValue("adj", true);
			}
			if (str2 != null) {
				String[] arrayOfString = str2.split(",");
				int i2 = arrayOfString.length;
				result = new int[i2];
				for (int i3 = 0; i3 < i2; i3++) {
					// 10800, half the 21600 scale used below, stays in place when a token is empty
					// or fails to parse.
					int i4 = 10800;
					String str = arrayOfString[i3];
					if (str != null) {
						try {
							if (str.length() != 0) {
								if ("ROUNDRECT".equalsIgnoreCase(el.getName())) {
									float f = NumberParser.toFloat(str);
									// An arcsize above 1 is read as a fraction of 65536, otherwise
									// as a plain fraction. Both "0.25" and "16384" give 5400.
									if (f > 1.0f) {
										i4 = (int) (f * 21600.0f / 65536.0f);
									} else {
										i4 = (int) (f * 21600.0f);
									}
								} else {
									i4 = NumberParser.toInt(str);
								}

								// The adjust value reaches the path before the cachedIndexP range
								// check, so shapes outside 32..40 still get it.
								currentShape.getCurvePath().setAdjustValue(i3, i4);
							}
						} catch (NumberFormatException localNumberFormatException) {
							SheetObjectUtil.printError(localNumberFormatException);
						}
					}
					if ((this.cachedIndexP >= 32) && (this.cachedIndexP <= 40)) {
						result[i3] = i4;
					}
				}
			} else if ((this.cachedIndexP >= 32) && (this.cachedIndexP <= 40)) {
				// With no adj attribute, shapes in 32..40 get three defaults of 10800.
				result = new int[3];
				Arrays.fill(result, 10800);
			}
		}
		if (this.docKind != 2) {
			String str = el.attributeValue("href", true);
			if ((str != null) && (str.trim().length() > 0)) {
			}
		}
		// Reset for each element. Only docKind 24 with hidden visibility sets it to 1.
		this.fillStyle = 0;
		String str = el.attributeValue("STYLE", true);
		if ((str != null) && (str.length() > 0)) {
			FormulaEncoder.StyleMap map = new FormulaEncoder().parseStyle(str);
			if ((this.docKind != 25) && (this.docKind != 26) && (this.docKind == 24) && ("hidden".equals(map.get("visibility")))) {
				this.fillStyle = 1;
			}
			String str2 = (String) map.get("flip");
			if (str2 != null) {
				boolean f1, f2;
				f1 = f2 = false;
				// Only "x y", "x" and "y" are recognised, ignoring case; "y x" sets neither flip.
				if (str2.equalsIgnoreCase("x y")) {
					f1 = f2 = true;
				} else if (str2.equalsIgnoreCase("x")) {
					f1 = true;
				} else if (str2.equalsIgnoreCase("y")) {
					f2 = true;
				}

				if ((hasGroup) && (paramLayoutState != null)) {
					paramLayoutState.flipH = f1;
					paramLayoutState.flipV = f2;
				} else if (cachedIndexP != 19) {
					if (f1) {
						currentShape.setAttrBoolB(true);
					}
					if (f2) {
						currentShape.setAttrBoolC(true);
					}
				} else {
					flipX = f1;
					flipY = f2;
				}
			}
			if (!paramBoolean3) {
				float f1 = 0.0f, f2 = 0.0f;
				str2 = (String) map.get("position");
				if ((str2 == null) || ("static".equalsIgnoreCase(str2))) {
					this.currentShape.setPositionMode((byte) 6);
				}
				// For docKind 2 or paramBoolean2, left/top are read. Otherwise
				// margin-left/margin-top are read, falling back to left/top.
				boolean bool = ((this.docKind == 2) || (paramBoolean2));
				if (bool) {
					str2 = (String) map.get("left");
				} else {
					str2 = (String) map.get("margin-left");
				}
				if ((str2 == null) && (!bool)) {
					str2 = (String) map.get("left");
				}
				if (str2 != null) {
					// paramBoolean2 values are taken as unitless numbers; all others are lengths
					// scaled by pixelScale.
					if (paramBoolean2) {
						f1 = ParseUtil.parseValue(str2, 0.0f);
					} else {
						f1 = ParseUtil.parseLength(str2, 0.0f) * UnitUtil.pixelScale;
					}
				}
				if (bool) {
					str2 = (String) map.get("top");
				} else {
					str2 = (String) map.get("margin-top");
				}
				if ((str2 == null) && (!bool)) {
					str2 = (String) map.get("top");
				}
				if (str2 != null) {
					if (paramBoolean2) {
						f2 = ParseUtil.parseValue(str2, 0.0f);
					} else {
						f2 = ParseUtil.parseLength(str2, 0.0f) * UnitUtil.pixelScale;
					}
				}
				// Kind 8 skips width/height, so offsetX/offsetY keep whatever the previous element
				// left in them.
				if (this.currentShape.getKindValue() != 8) {
					str2 = (String) map.get("width");
					if (str2 != null) {
						if (paramBoolean2) {
							this.offsetX = ParseUtil.parseValue(str2, 0.0F);
						} else {
							this.offsetX = (ParseUtil.parseLength(str2, 0.0f) * UnitUtil.pixelScale);
						}
					}

					str2 = (String) map.get("height");
					if (str2 != null) {
						if (paramBoolean2) {
							this.offsetY = ParseUtil.parseValue(str2, 0.0F);
						} else {
							this.offsetY = (ParseUtil.parseLength(str2, 0.0F) * UnitUtil.pixelScale);
						}
					}
				}
				// Sizes are clamped to at least 0.1, so "width:0" still yields a non-empty box.
				this.offsetX = (this.offsetX <= 0.1D ? 0.1F : this.offsetX);
				this.offsetY = (this.offsetY <= 0.1D ? 0.1F : this.offsetY);

				if (paramBoolean2) {
					if ((this.docKind == 2) || (this.docKind == 26)) {
						f1 /= FormatTables.ratioPt;
						f2 /= FormatTables.ratioPt;
						this.offsetX /= FormatTables.ratioPt;
						this.offsetY /= FormatTables.ratioPt;
					} else if ((this.docKind == 3) || (this.docKind == 25)) {
						f1 *= FormatTables.ratioCm;
						f2 *= FormatTables.ratioCm;
						this.offsetX *= FormatTables.ratioCm;
						this.offsetY *= FormatTables.ratioCm;
					}
					if (this.docKind == 1) {
						currentShape.setLeftAnchor(0);
						currentShape.setTopAnchor(0);
					}
					if (!hasGroup && currentShape.getKindValue() != 21) {
						// Bounds are x1, y1, x2, y2, where x2 is left plus width.
						currentShape.setBoundsAnimated(f1, f2, this.offsetX + f1, this.offsetY + f2, true);
					}
				} else if ((!hasGroup) && (!paramBoolean2)) {
					if ((this.docKind == 1) || (this.docKind == 24)) {
						currentShape.setLeftAnchor(this.originX);
						currentShape.setTopAnchor(this.originY);
						currentShape.setAttrFloat(f1);
						currentShape.setLeftEdge(f2);
						currentShape.setPosition3(this.offsetX, this.offsetY);
					} else if ((this.docKind == 2) || (this.docKind == 3) || (this.docKind == 25) || (this.docKind == 26)) {
						currentShape.setBoundsAnimated(f1, f2, this.offsetX + f1, this.offsetY + f2, true);
					}
				}
				if ((hasGroup) && (paramLayoutState != null)) {
					paramLayoutState.x1 = f1;
					paramLayoutState.y1 = f2;
					paramLayoutState.x2 = (this.offsetX + f1);
					paramLayoutState.y2 = (this.offsetY + f2);
					if ((!paramBoolean2) && (this.docKind == 1)) {
						paramLayoutState.originX = this.originX;
						paramLayoutState.originY = this.originY;
						paramLayoutState.anchorX1 = f1;
						paramLayoutState.anchorY1 = f2;
						paramLayoutState.anchorX2 = (this.offsetX + f1);
						paramLayoutState.anchorY2 = (this.offsetY + f2);
					}
				}
			}
			str2 = (String) map.get("rotation");
			float f = 0.0F;
			if (str2 != null) {
				// An "fd" suffix means 1/65536 of a degree: "5898240fd" gives 90. Negative angles
				// are lifted into range, so -90 becomes 270. Values of 360 and above are left as
				// they are.
				if (str2.endsWith("fd")) {
					f = NumberParser.parseFloat(str2.substring(0, str2.length() - 2), 0.0F) / 65536.0f;
				} else {
					f = NumberParser.parseFloat(str2, 0.0F);
				}
			}
			while (f < 0.0F) {
				f += 360.0F;
			}
			if (!hasGroup) {
				this.currentShape.setRotation(f);
			} else if (paramLayoutState != null) {
				paramLayoutState.rotation = f;
			}
			// A z-index that fails to parse counts as 1. A missing z-index sets needsLayer instead
			// of registering the shape.
			this.angleValue = 0;
			if (!paramBoolean2) {
				this.needsLayer = false;
				str2 = (String) map.get("z-index");
				if (str2 != null) {
					this.angleValue = NumberParser.parseInt(str2, 1);
					registerShape(angleValue, currentShape);
				} else {
					this.needsLayer = true;
				}
			}
			if ("hidden".equalsIgnoreCase((String) map.get("visibility"))) {
				this.currentShape.setAttrIntA(1);
			}
			if ((this.docKind == 3) || (this.docKind == 25)) {
				str2 = (String) map.get("mso-position-horizontal");
				String strHRel = (String) map.get("mso-position-horizontal-relative");
				String strV = (String) map.get("mso-position-vertical");
				String strVRel = (String) map.get("mso-position-vertical-relative");
				if (str2 != null) {
					if (str2.equalsIgnoreCase("left")) {
						this.currentShape.setHorizontalAlign((byte) 0);
					} else if (str2.equalsIgnoreCase("center")) {
						this.currentShape.setHorizontalAlign((byte) 1);
					} else if (str2.equalsIgnoreCase("right")) {
						this.currentShape.setHorizontalAlign((byte) 2);
					} else if (str2.equalsIgnoreCase("inside")) {
						this.currentShape.setHorizontalAlign((byte) 3);
					} else if (str2.equalsIgnoreCase("outside")) {
						this.currentShape.setHorizontalAlign((byte) 4);
					}
				} else {
					// A missing position-horizontal stores -1, while an unknown value leaves the
					// previous setting in place. The same holds for position-vertical.
					this.currentShape.setHorizontalAlign((byte) -1);
				}
				if (strHRel != null) {
					if (strHRel.equalsIgnoreCase("margin")) {
						this.currentShape.setHorizontalRel((byte) 0);
					} else if (strHRel.equalsIgnoreCase("page")) {
						this.currentShape.setHorizontalRel((byte) 1);
					} else if (strHRel.equalsIgnoreCase("char")) {
						// Codes are not in keyword order: char→3, text→2, and text is the default
						// when absent.
						this.currentShape.setHorizontalRel((byte) 3);
					} else if (strHRel.equalsIgnoreCase("text")) {
						this.currentShape.setHorizontalRel((byte) 2);
					}
				} else {
					this.currentShape.setHorizontalRel((byte) 2);
				}
				if (strV != null) {
					if (strV.equalsIgnoreCase("top")) {
						this.currentShape.setVerticalRel((byte) 0);
					} else if (strV.equalsIgnoreCase("center")) {
						this.currentShape.setVerticalRel((byte) 1);
					} else if (strV.equalsIgnoreCase("bottom")) {
						this.currentShape.setVerticalRel((byte) 2);
					} else if (strV.equalsIgnoreCase("inside")) {
						this.currentShape.setVerticalRel((byte) 3);
					} else if (strV.equalsIgnoreCase("outside")) {
						this.currentShape.setVerticalRel((byte) 4);
					}
				} else {
					this.currentShape.setVerticalRel((byte) -1);
				}
				if (strVRel != null) {
					if (strVRel.equalsIgnoreCase("margin")) {
						this.currentShape.setVerticalRelTo((byte) 0);
					} else if (strVRel.equalsIgnoreCase("page")) {
						this.currentShape.setVerticalRelTo((byte) 1);
					} else if (strVRel.equalsIgnoreCase("line")) {
						this.currentShape.setVerticalRelTo((byte) 3);
					} else if (strVRel.equalsIgnoreCase("text")) {
						this.currentShape.setVerticalRelTo((byte) 2);
					}
				} else {
					this.currentShape.setVerticalRelTo((byte) 2);
				}
				String valU = (String) map.get("mso-wrap-distance-top");
				String valL = (String) map.get("mso-wrap-distance-left");
				String valD = (String) map.get("mso-wrap-distance-bottom");
				String valR = (String) map.get("mso-wrap-distance-right");
				if (valU != null) {
					this.currentShape.setAttrFloatA(ParseUtil.parseDistance(valU) * UnitUtil.pixelScale);
				}
				if (valL != null) {
					this.currentShape.setAttrFloatC(ParseUtil.parseDistance(valL) * UnitUtil.pixelScale);
				} else {
					// Left and right wrap distances default to 12. Top and bottom are left unset
					// when absent.
					this.currentShape.setAttrFloatC(12.0F);
				}
				if (valD != null) {
					this.currentShape.setAttrFloatB(ParseUtil.parseDistance(valD) * UnitUtil.pixelScale);
				}
				if (valR != null) {
					this.currentShape.setAttrFloatD(ParseUtil.parseDistance(valR) * UnitUtil.pixelScale);
				} else {
					this.currentShape.setAttrFloatD(12.0F);
				}
				if (!paramBoolean2) {
					// The sign of the z-index picks the position mode: 0→6, negative→4,
					// positive→5.
					if (this.angleValue == 0) {
						this.currentShape.setPositionMode((byte) 6);
					} else if (this.angleValue < 0) {
						this.currentShape.setPositionMode((byte) 4);
					} else {
						this.currentShape.setPositionMode((byte) 5);
					}
				}
				this.currentShape.setHideState((byte) 1);
			}
			int i = this.currentShape.getKindValue();
			// Text-box settings for kinds 1, 7 and 10 go into a new row of 9 in sheetData2. The
			// row is keyed by clearKey at the end.
			if ((!hasGroup) && ((i == 1) || (i == 7) || (i == 10))) {
				SheetData2 sheetData2 = this.currentShape.getDocument2();
				int j = this.currentShape.getTypeCodeF();
				int k = this.currentShape.getAutoShapeIndex();
				int n = sheetData2.appendRow(9);

				int i4 = 0;
				// With table, the vertical anchor defaults to the computed alignment, otherwise to
				// 0. Baseline variants map to the code of their non-baseline form.
				if (table) {
					i4 = SpacingAttr.computeAlign(sheetData2, j, k);
				}
				String verticalAnchor = (String) map.get("v-text-anchor");
				if (verticalAnchor != null) {
					if ("top".equalsIgnoreCase(verticalAnchor)) {
						i4 = 0;
					} else if ("middle".equalsIgnoreCase(verticalAnchor)) {
						i4 = 1;
					} else if ("bottom".equalsIgnoreCase(verticalAnchor)) {
						i4 = 2;
					} else if ("top-center".equalsIgnoreCase(verticalAnchor)) {
						i4 = 3;
					} else if ("middle-center".equalsIgnoreCase(verticalAnchor)) {
						i4 = 4;
					} else if ("bottom-center".equalsIgnoreCase(verticalAnchor)) {
						i4 = 5;
					} else if ("top-baseline".equalsIgnoreCase(verticalAnchor)) {
						i4 = 0;
					} else if ("bottom-baseline".equalsIgnoreCase(verticalAnchor)) {
						i4 = 2;
					} else if ("top-center-baseline".equalsIgnoreCase(verticalAnchor)) {
						i4 = 3;
					} else if ("bottom-center-baseline".equalsIgnoreCase(verticalAnchor)) {
						i4 = 5;
					}
				}
				sheetData2.setRawValue(n, -423, i4);

				String wrapStyle = (String) map.get("mso-wrap-style");
				if (wrapStyle != null) {
					if ("none".equalsIgnoreCase(wrapStyle)) {
						// "none" always gives -1. Any other value acts like an absent one.
						sheetData2.setRawValue(n, -429, -1);
					} else if (table) {
						int i7 = SpacingAttr.isDoubleLine(sheetData2, j, k) ? 2 : -1;
						sheetData2.setRawValue(n, -429, i7);
					} else {
						sheetData2.setRawValue(n, -429, 2);
					}
				} else if (table) {
					int i7 = SpacingAttr.isDoubleLine(sheetData2, j, k) ? 2 : -1;
					sheetData2.setRawValue(n, -429, i7);
				} else {
					sheetData2.setRawValue(n, -429, 2);
				}
				if (this.docKind == 2) {
					sheetData2.setRawValue(n, -424, 1);
				}
				if ((!table) && (GeometryUtil.checkLayout(this.currentShape))) {
					sheetData2.setRawValue(n, -362, 0);
					sheetData2.setFloatAt(n, -426, 3.6F);
					sheetData2.setFloatAt(n, -425, 3.6F);
					sheetData2.setFloatAt(n, -428, 7.2F);
					sheetData2.setFloatAt(n, -427, 7.2F);
				}
				// Runs after the defaults above, so auto insets for docKind 1 override them with
				// 0.
				if (("auto".equalsIgnoreCase(el.attributeValue("insetmode", true)))
						&& (this.docKind == 1)) {
					sheetData2.setRawValue(n, -426, 0);
					sheetData2.setRawValue(n, -425, 0);
					sheetData2.setRawValue(n, -428, 0);
					sheetData2.setRawValue(n, -427, 0);
				}
				// Must follow every setRawValue on row n; the returned index is stored on the
				// shape.
				int anchorIndex = sheetData2.clearKey(n, j, k);
				this.currentShape.setTextAnchorIndex(anchorIndex);
			}
		}
		if ((this.docKind == 3) || (this.docKind == 25)) {
			// Overlap and in-cell placement stay allowed unless the attribute is exactly "f",
			// ignoring case.
			this.currentShape.setAllowOverlap(!"f".equalsIgnoreCase(el.attributeValue("allowoverlap", true)));
			this.currentShape.setAllowInCell(!"f".equalsIgnoreCase(el.attributeValue("allowincell", true)));
			String strBottom = el.attributeValue("bordertopcolor", true);
			if (strBottom != null) {
				Color Color = ParseUtil.parseColor(strBottom);
				// A colour that fails to parse falls back to black.
				this.borderColor = (Color != null ? Color : ShareObject.BLACK);
			}

			if ("t".equalsIgnoreCase(el.attributeValue("hr", true))) {
				this.aspectLocked = true;
				this.gradientType = 0;
				strBottom = el.attributeValue("hralign", true);
				if ("center".equalsIgnoreCase(strBottom))
					this.gradientType = 1;
				else if ("right".equalsIgnoreCase(strBottom)) {
					this.gradientType = 2;
				}
				String str3 = el.attributeValue("hrpct", true);
				if (str3 != null) {
					// "1000" gives a scale of 1.0.
					this.scale = (ParseUtil.parseValue(str3, 0.0F) / 1000.0F);
				}
			}
			strBottom = el.attributeValue("wrapcoords", true);
			if (strBottom != null) {
				StringTokenizer localStringTokenizer = new StringTokenizer(strBottom, " ");
				ArrayList localArrayList = new ArrayList();
				while (localStringTokenizer.hasMoreTokens()) {
					// Each coordinate is divided by 216, so "21600 0" becomes 100 and 0.
					localArrayList.add(Float.valueOf(NumberParser.toFloat(localStringTokenizer.nextToken()) / 216.0F));
				}
				int i1 = localArrayList.size();
				if (i1 > 0) {
					float[] arrayOfFloat = new float[i1];
					for (int i5 = 0; i5 < i1; i5++) {
						arrayOfFloat[i5] = ((Float) localArrayList.get(i5)).floatValue();
					}
					this.currentShape.buildPolygonPoints(arrayOfFloat);
					this.currentShape.setBit31(false);
				}
			}
		}
		// Diagram attributes are read only after initialized is set.
		if (this.initialized) {
			str = el.attributeValue("dgmnodekind");
			if (str != null) {
				if (str.equalsIgnoreCase("1")) {
					currentShape.setOther16434(1);
				} else if (str.equalsIgnoreCase("0")) {
					currentShape.setOther16434(2);
				} else if (str.equalsIgnoreCase("2")) {
					currentShape.setOther16434(3);
				}
			}
			str = el.attributeValue("dgmlayout");
			if (str != null) {
				// dgmlayout 2 and 3 map to 3 and 2; 0 and 1 map to themselves.
				if (str.equalsIgnoreCase("0")) {
					currentShape.setOther16436(0);
				} else if (str.equalsIgnoreCase("1")) {
					currentShape.setOther16436(1);
				} else if (str.equalsIgnoreCase("2")) {
					currentShape.setOther16436(3);
				} else if (str.equalsIgnoreCase("3")) {
					currentShape.setOther16436(2);
				}
			}
		}
		return result;
	}

	/**
	 * Matching ignores case; an unknown name gives 0.
	 */
	private int parseArrowType(String paramString, boolean paramBoolean) {
		int i2 = 0;

		if (paramString.equalsIgnoreCase("block")) {
			i2 = 1;
		} else if (paramString.equalsIgnoreCase("open")) {
			i2 = 2;
		} else if (paramString.equalsIgnoreCase("classic")) {
			i2 = 3;
		} else if (paramString.equalsIgnoreCase("diamond")) {
			i2 = 4;
		} else if (paramString.equalsIgnoreCase("oval")) {
			i2 = 5;
		}
		return i2;
	}

	/**
	 * Calls removePair three times with the same index.
	 */
	private void addTriple(ArrayList paramArrayList, int paramInt) {
		removePair(paramArrayList, paramInt);
		removePair(paramArrayList, paramInt);
		removePair(paramArrayList, paramInt);
	}
}
