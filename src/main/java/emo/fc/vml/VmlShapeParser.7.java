package emo.fc.vml;

import com.android.java.awt.Color;

import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.ShapeStyle;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.CellFormatUtil;
import emo.fc.oox.table.NoteImporter;
import emo.pg.layout2.Table;
import emo.sheet.AuxSheet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetModel;
import emo.ss.model.ShareObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * applyTextBody uses idByShapeId and nextTextboxes without null checks, so both static maps must
 * be set before it runs.
 */
public class VmlShapeParser {

	public static SheetModel model;

	public static Hashtable<String, ShapeObject> nextTextboxes;

	public static Hashtable<Integer, String> idByShapeId;

	private int shapeIndex;

	private byte docKind;

	private ShapeObject currentShape;

	private AuxSheet auxSheet;

	public boolean active;

	public float scale;

	private NoteImporter imageReader;

	private Table colorScheme;

	private ObjectCache objectCache = ObjectCache.getInstance();

	private int defaultIndex = -1;

	public static HashMap<String, ShapeObject> fillMap ;
	private boolean hasAlpha;

	private Vector<String> idList;


	/**
	 * Maps the VML shadow element onto the shape's shadow attribute. Types other than perspective,
	 * double and emboss use style 0.
	 */
	private void applyShadow(Element shape, boolean interior) {
		String type = shape.attributeValue("type", true);
		int style = 0;
		if ("perspective".equalsIgnoreCase(type)) {
			style = 2;
		}
		else if ("double".equalsIgnoreCase(type)) {
			style = 1;
		}
		else if ("emboss".equalsIgnoreCase(type)) {
			style = 5;
		}

		float[] origin = new float[2];
		String str = shape.attributeValue("origin", true);
		if (str != null) {
			float[] arr = ParseUtil.splitFloats(str, ',');
			origin[0] = arr[0];
			origin[1] = arr[1];
		}


		int[] offset = new int[4];

		str = shape.attributeValue("offset", true);
		if (str != null) {
			float[] arr = ParseUtil.splitFloats(str, ',');
			if (arr.length == 2) {
				offset[0] = (int)arr[0];
				offset[1] = (int)arr[1];
			}
			else if (arr.length == 1) {
				offset[0] = (int)arr[0];
			}
		}
		else if (type == null) {
			offset[0] = 2;
			offset[1] = 2;
		}

		str = shape.attributeValue("offset2", true);
		if (str != null) {
			float[] arr = ParseUtil.splitFloats(str, ',');
			if (arr.length == 1) {
				offset[2] = (int)arr[0];
			}
			else if (arr.length == 2) {
				offset[2] = (int)arr[0];
				offset[3] = (int)arr[1];
			}
		}

		float[] matrix = null;
		// A matrix is read only for perspective shadows and needs at least four values. Entries 4
		// and 5 are set only when six values are given. Entry 5 stays 0 when the sixth value is 0.
		if (style == 2) {
			String s = shape.attributeValue("matrix", true);
			if (s != null) {
				float[] arr = ParseUtil.splitFloats(s, ',');
				matrix = new float[6];
				matrix[0] = toFixedPoint( arr[0] );
				matrix[1] = toFixedPoint( arr[1] );
				matrix[2] = toFixedPoint( arr[2] );
				matrix[3] = toFixedPoint( arr[3] );

				if (arr.length == 6) {

					matrix[4] = toFixedPoint( arr[4] );
					if (arr[5] != 0) {
						if (arr[3] == 32768 || arr[3] == 0.5F)
							matrix[5] = -8;
						else
							matrix[5] = -16;
					}
				}
			}
		}
		int[] objProp;
		// Perspective shadows on shape type 20 skip ShapeStyle and use a fixed kind of 13 with
		// zero parameters.
		if (currentShape.getType() == 20 && style == 2) {
			objProp = new int[3];
			objProp[0] = 13;
		}
		else
			objProp = ShapeStyle.getShadowProperties(style, offset[0], offset[1], offset[2],
					offset[3], (int) (origin[0] * 65536), (int) (origin[1] * 65536),
					matrix);

		// 阴影透明度
		str = shape.attributeValue("opacity", true);
		// A missing opacity stays 0 and gives alpha 255. Any nonzero value gives 128.
		float xoparity = 0;
		if (str != null) {
			xoparity = NumberParser.parseFloat(str, 0.5f);
		}
		Color color = null;
		//阴影颜色
		str = shape.attributeValue("color", true);
		// When the colour is unreadable, a bracketed modifier is applied to white. Otherwise the
		// colour falls back to grey 128,128,128.
		color = parseColor(str, null);
		if (color == null){
			if (str != null && str.indexOf("(") != -1) {
				
				color = SheetObjectUtil.parseColorModifier(str, Color.WHITE);
			}
			else
				color = ShareObject.getColor(128, 128, 128);
		}


		int colorId = -1;
		if (docKind == 2){
			// A scheme colour index is resolved only for docKind 2. Elsewhere it stays -1.
			colorId = parseBracketIndex(colorScheme, str);
		}

		boolean visible = BiffUtil.parseBoolean(shape.attributeValue("on",true), false);
		boolean hide = BiffUtil.parseBoolean(shape.attributeValue("obscured",true), false);

		int k = objProp[0];
		// Kinds outside 0 to 20 leave the shadow unchanged. Kinds below 20 build a new shadow.
		// Kind 20 only changes the type, and only for non-interior shadows.
		if (k >= 0 && k <= 20) {
			int attr = currentShape.getShadowAttr();
			int part = currentShape.getShadowPart();
			AuxSheet auxSheet = this.auxSheet.getParent().getAuxSheet();
			if (k < 20) {
				attr = ShadowAttr.createShadow(auxSheet, part, visible, k, objProp[1],
						objProp[2], colorId, color,
						xoparity == 0.0F ? 255 : 128);

			}

			else if (!interior) {
				attr = ShadowAttr.setType(auxSheet,part, attr, k);
			}
			if (hide) {
				attr = ShadowAttr.setObscured(auxSheet, part, attr, hide);
			}

			// A half scale is applied only for wrap type 2 and only when the matrix has exactly
			// these six-value entries.
			if (currentShape.getWrapType() == 2) {
				if (matrix != null && matrix.length == 6 && matrix[1] == 46340 && matrix[3] == 32768 && matrix[5] == -8){
					
					attr = ShadowAttr.setScale(auxSheet, part, attr, 0.5f);
				}
			}

			int t = k;

			// The origin is not stored for kinds 10, 11, 14, 15 and 18. Kind 8 stores it mirrored.
			if (t != 10 && t != 11 && t != 14 && t != 15 && t != 18) {
				attr = ShadowAttr.setOriginX(auxSheet, part, attr, k == 8 ? -1.0F * origin[0] : origin[0]);
				attr = ShadowAttr.setOriginY(auxSheet, part, attr, k == 8 ? -1.0F * origin[1] : origin[1]);
			}
			currentShape.setShadowAttr(attr);
		}
	}

	/**
	 * 根据虚线类型和线端参数获得线型
	 * 
	 * @param dashstyle
	 *            虚线类型参数
	 * @param linecap
	 *            线端参数
	 */
	private int parseDashType(String dashstyle, String linecap) {

		int type = 0;
		// dashstyle must not be null. The "1 1" pattern picks 1 or 2 depending on whether the line
		// cap is round. Unrecognised patterns return 0.
		if (dashstyle.equalsIgnoreCase("1 1")) {
			type = "round".equalsIgnoreCase(linecap) ? 1 : 2;
		} else if (dashstyle.equalsIgnoreCase("dash"))
			type = 3;
		else if (dashstyle.equalsIgnoreCase("dashDot"))
			type = 4;
		else if (dashstyle.equalsIgnoreCase("longDash"))
			type = 5;
		else if (dashstyle.equalsIgnoreCase("longDashDot"))
			type = 6;
		else if (dashstyle.equalsIgnoreCase("longDashDotDot"))
			type = 7;

		return type;
	}


	private void applyExtrusion(Element e) {

		boolean exist = false;

		// Only "t" turns the extrusion on. A missing or other value leaves it off.
		String str = e.attributeValue("on", true);
		if ("t".equalsIgnoreCase(str))
			exist = true;

		float angle = -135;
		String skewangle = e.attributeValue("skewangle", true);
		if (skewangle != null) {
			angle = ParseUtil.parseFloatPrefix(skewangle, 0);

		}

		float amount = 50;
		String skewamount = e.attributeValue("skewamount", true);
		if (skewamount != null) {
			amount = ParseUtil.parseFloatPrefix(skewamount, 0);
		}


		float x0 = 50000;
		float y0 = 0;
		float z0 = 10000;

		String lightposition = e.attributeValue("lightposition", true);

		String lightposition2 = e.attributeValue("lightposition2", true);

		// "n" 表示沿用 x0 的值
		if (lightposition != null) {
			String[] pos = ParseUtil.split(lightposition, ',', 'n');

			if (pos != null) {
				if (pos.length == 3) {
					x0 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x0);

					y0 = ("n".equalsIgnoreCase(pos[1])) ? x0 : NumberParser.parseFloat(
							pos[1], y0);
					z0 = ("n".equalsIgnoreCase(pos[2])) ? x0 : NumberParser.parseFloat(
							pos[2], z0);
				} else if (pos.length == 2) {
					x0 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x0);

					y0 = ("n".equalsIgnoreCase(pos[1])) ? x0 : NumberParser.parseFloat(
							pos[1], y0);
				} else if (pos.length == 1) {
					x0 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x0);
				}
			}
		}


		float x1 = -50000;
		float y1 = 0;
		float z1 = 10000;

		if (lightposition2 != null) {
			String[] pos = ParseUtil.split(lightposition2, ',', 'n');
			if (pos != null) {
				if (pos.length == 3) {
					x1 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x1);

					y1 = ("n".equalsIgnoreCase(pos[1])) ? x0 : NumberParser.parseFloat(
							pos[1], y1);
					z1 = ("n".equalsIgnoreCase(pos[2])) ? x0 : NumberParser.parseFloat(
							pos[2], z1);
				} else if (pos.length == 2) {
					x1 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x1);

					y1 = ("n".equalsIgnoreCase(pos[1])) ? x0 : NumberParser.parseFloat(
							pos[1], y1);
				} else if (pos.length == 1) {
					x1 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x1);
				}
			}
		}

		float rx = 0;
		float ry = 0;

		String rotationangle = e.attributeValue("rotationangle", true);
		if (rotationangle != null) {
			float[] rotate = ParseUtil.splitFloats(rotationangle, ',', 0);
			if (rotate != null) {
				rx = rotate[0];
				if (rotate.length == 2)
					ry = rotate[1];
			}
		}

		float backdpeth = 36;
		String str1 = e.attributeValue("backdepth", true);
		if (str1 != null) {
			backdpeth = ParseUtil.parseNumber(str1);
		}

		// A nonzero foredepth replaces the back depth with its negation. For example, 12 gives
		// -12.
		String str2 = e.attributeValue("foredepth", true);
		if (str2 != null) {
			float foredepth = ParseUtil.parseNumber(str2);
			if (foredepth != 0)
				backdpeth = -foredepth;
		}


		float light = 1;

		str1 = e.attributeValue("brightness", true);
		str2 = e.attributeValue("lightlevel", true);
		String str3 = e.attributeValue("lightlevel2", true);
		// Only these two exact triples of brightness and light levels lower the light. Every other
		// combination keeps 1.
		if ("10000f".equalsIgnoreCase(str1)
				&& "44000f".equalsIgnoreCase(str2)
				&& "24000f".equalsIgnoreCase(str3))
			light = 0.7f;
		else if ("4000f".equalsIgnoreCase(str1)
				&& "52000f".equalsIgnoreCase(str2)
				&& "14000f".equalsIgnoreCase(str3))
			light = 0.4f;


		boolean perp = false;
		str1 = e.attributeValue("type", true);
		if ("perspective".equalsIgnoreCase(str1)) {
			perp = true;
		}


		Color color = null;
		str1 = e.attributeValue("color", true);
		if (str1 != null) {
			// docKind 25 parses the colour with the cell-format parser.
			color = (docKind == 25) ? CellFormatUtil.parseColor(str1)
					: ParseUtil.parseColor(str1);

		}

		// Material is 0 for wireframe, 2 for specularity 80000f, and 3 when metal is also "t".
		// Anything else stays 1.
		int material = 1;
		str1 = e.attributeValue("render", true);
		if ("wireFrame".equalsIgnoreCase(str1))
			material = 0;
		else {
			// 反光度
			str1 = e.attributeValue("specularity", true);
			if ("80000f".equalsIgnoreCase(str1)) {
				str1 = e.attributeValue("metal", true);

				material = (("t".equalsIgnoreCase(str1)) ? 3
						: 2);
			}

		}

		int style = currentShape.getExtrusionAttr();

		// Amount is passed as a fraction, so the default 50 becomes 0.5. The first light's z value
		// and the x rotation are negated.
		int exv = ShadowEffects.createExtrusion(objectCache.getSheet(), style, exist, angle, amount/100F, new float[]{x0, y0, -z0}, new float[]{x1, y1, z1}, -rx, ry, backdpeth, -1, light, perp, color, material);

		currentShape.setExtrusionAttr(exv);
	}

	/**
	 * 根据文本框属性解析文本体格式，如方向、对齐方式、自适应文字、内边距
	 */
	private void applyTextBody(Element textbox, boolean datapilot) {

		// This is null when the shape id has no registered name. In that case the mso-next-textbox
		// link is not recorded.
		String myid = idByShapeId.get(currentShape.getShapeId());

		AuxSheet data = currentShape.getAuxSheet();
		int attr = currentShape.getTextPart();

		int row = currentShape.getTextAttr();
		// Text-body settings are collected in this fresh attribute set and merged at the end.
		int col = data.createAttr(5);


		String fit = null;
		String flow_alt = null;
		String layoutflow = null;

		String str = textbox.attributeValue("STYLE", true);
		if (str != null) {
			FormulaEncoder lex = new FormulaEncoder();
			FormulaEncoder.AbstractAttr attrs = lex.parse(str);


			if(docKind == 1 || docKind == 24){
				str = (String) attrs.get("direction");
				if ("RTL".equalsIgnoreCase(str)){
					data.setInt(col, -256, 1);
				}else{
					data.setInt(col, -256, 0);
				}
			}


			fit = (String) attrs.get("mso-fit-shape-to-text");

			flow_alt = (String) attrs.get("mso-layout-flow-alt");
			layoutflow = (String) attrs.get("layout-flow");

			str = (String) attrs.get("mso-next-textbox");
			if (str != null && myid != null) {
				// The first character of the mso-next-textbox reference is dropped before
				// comparing it with this shape's id. A reference back to the shape itself is
				// ignored. Otherwise the map records, under the target id, the shape that chains
				// to it.
				str = str.substring(1);
				if (!myid.equalsIgnoreCase(str)){
					nextTextboxes.put(str, currentShape);
				}
			}


			str = (String) attrs.get("v-text-anchor");

			int anchor = 0;
			// For datapilot, the anchor starts from the stored value. An explicit v-text-anchor
			// overrides it. Baseline variants map to their non-baseline anchors.
			if (datapilot) {

				anchor = SpacingAttr.getAnchor(data, attr, row);
			}
			if (str != null) {
				if ("top".equalsIgnoreCase(str)) {
					anchor = 0;
				} else if ("middle".equalsIgnoreCase(str)) {
					anchor = 1;
				} else if ("bottom".equalsIgnoreCase(str)) {
					anchor = 2;
				} else if ("top-center".equalsIgnoreCase(str)){
					anchor = 3 ;
				}else if ("middle-center".equalsIgnoreCase(str)) {
					anchor = 4;
				} else if ("bottom-center".equalsIgnoreCase(str)) {
					anchor = 5;
				}

				else if ("top-baseline".equalsIgnoreCase(str)) {
					anchor = 0;
				} else if ("bottom-baseline".equalsIgnoreCase(str)) {
					anchor = 2;

				}

				else if ("top-center-baseline".equalsIgnoreCase(str)){
					anchor = 3 ;
				}else if ("bottom-center-baseline".equalsIgnoreCase(str)) {
					anchor = 5;
				}
			}

			// The parsed anchor is written only while the stored anchor is still 0. A nonzero
			// anchor from an earlier source is kept.
			if (SpacingAttr.getAnchor(data, attr, row) == 0)
				data.setInt(col, -423, anchor);

			str = (String) attrs.get("mso-rotate");

			int flag = -1;
			if ("90".equalsIgnoreCase(str))
				flag = 1;
			else if ("180".equalsIgnoreCase(str))
				flag = 2;
			else if ("270".equalsIgnoreCase(str))
				flag = 3;
			else if ("0".equalsIgnoreCase(str))
				flag = 0;

			if (flag != -1) {
				data.setInt(col, -255, flag);
			}
		}

		// When fit-to-text is on, the current text size is also copied into the auto size.
		if ("t".equalsIgnoreCase(fit)) {
			data.setInt(col, -430, 1);
			currentShape.setAutoWidth(currentShape.getTextWidth());
			currentShape.setAutoHeight(currentShape.getTextHeight());
		} else
			data.setInt(col, -430, 0);

		int flow = 0;
		if (datapilot) {
			flow = SpacingAttr.getFrameType(data, attr, row);
		}

		if (flow_alt != null || layoutflow != null) {

			// Vertical flow is 3, but 5 for top-to-bottom and 2 for bottom-to-top.
			if ("vertical".equalsIgnoreCase(layoutflow)) {
				flow = 3;
				if ("top-to-bottom".equalsIgnoreCase(flow_alt)) {
					flow = 5;
				} else if ("bottom-to-top".equalsIgnoreCase(flow_alt)) {
					flow = 2;
				}
			} else if ("vertical-ideographic".equalsIgnoreCase(layoutflow)) {
				flow = 1;
			} else if ("horizontal-ideographic".equalsIgnoreCase(layoutflow)) {
				flow = 4;
			}
		}
		data.setInt(col, -362, flow);


		// This runs after the STYLE direction, so an explicit direction attribute overrides it.
		str = textbox.attributeValue("direction", true);

		if (str != null) {
			int dir = 1;
			if ("ltr".equalsIgnoreCase(str)) {
				dir = 1;
			} else if ("rtl".equalsIgnoreCase(str)) {
				dir = 2;
			} else if ("context".equalsIgnoreCase(str)) {
				dir = 0;
			}


			data.setInt(col, -256, dir);
		}

		str = textbox.attributeValue("inset", true);

		// Missing or blank inset positions keep these defaults. For example, "5pt" changes only
		// the left inset.
		float left = 7.2f;
		float top = 3.6f;
		float right = 7.2f;
		float bottom = 3.6f;
		if (str != null) {
			String[] value = ParseUtil.split(str, ',', ' ');
			int count = value.length;
			left = (value[0].length() > 0 && !" ".equalsIgnoreCase(value[0])) ? ParseUtil
					.parseNumber(value[0])
					: 7.2f;
			top = (count > 1 && value[1].length() > 0 && !" "
					.equalsIgnoreCase(value[1])) ? ParseUtil
					.parseNumber(value[1]) : 3.6f;
			right = (count > 2 && value[2].length() > 0 && !" "
					.equalsIgnoreCase(value[2])) ? ParseUtil
					.parseNumber(value[2]) : 7.2f;
			bottom = (count > 3 && value[3].length() > 0 && !" "
					.equalsIgnoreCase(value[3])) ? ParseUtil
					.parseNumber(value[3]) : 3.6f;
		}


		if (docKind != 1 && docKind != 24) {
			if (datapilot) {
				if (top == 7.2f)
					top = SpacingAttr.getTopInset(data, attr, row);
				if (bottom == 7.2f)
					bottom = SpacingAttr.getBottomInset(data, attr, row);
				if (left == 3.6f)
					left = SpacingAttr.getLeftInset(data, attr, row);
				if (right == 3.6f)
					right = SpacingAttr.getRightInset(data, attr, row);
			}


			// Negative insets are clamped to 0 before they are stored.
			if (left < 0)
				left = 0;
			if (right < 0)
				right = 0;
			if (top < 0)
				top = 0;
			if (bottom < 0)
				bottom = 0;

			// 上、下、左、右内边距
			data.setFloat(col, -426, top);
			data.setFloat(col, -425, bottom);
			data.setFloat(col, -428, left);
			data.setFloat(col, -427, right);

		} else {
			Element parent = textbox.getParent();
			String insetmode = parent.attributeValue("insetmode", true);
			// Auto inset mode zeroes all four insets. Otherwise insets are written only when an
			// inset attribute exists.
			if ("auto".equalsIgnoreCase(insetmode)) {
				data.setInt(col, -426, 0);
				data.setInt(col, -425, 0);
				data.setInt(col, -428, 0);
				data.setInt(col, -427, 0);
			} else if (str != null) {

				if (left < 0)
					left = 0;
				if (right < 0)
					right = 0;
				if (top < 0)
					top = 0;
				if (bottom < 0)
					bottom = 0;
				data.setFloat(col, -426, top);
				data.setFloat(col, -425, bottom);
				data.setFloat(col, -428, left);
				data.setFloat(col, -427, right);
			}


			int halign = 0;
			int valign = 0;
			// The alignment comes from the TextHAlign and TextVAlign children of ClientData. A
			// missing or unknown value gives 0, and the last matching child wins.
			Node client = ParseUtil.selectChild(parent,
					"ClientData");
			if (client != null && client.getNodeType() == Node.ELEMENT_NODE) {

				List l = ((Element) client).content();
				if (l != null) {
					int size = l.size();
					for (int j = 0; j < size; j++) {
						if (((Node) l.get(j)).getNodeType() == Element.ELEMENT_NODE) {
							Element node = (Element) l.get(j);
							String name = node.getName();

							if ("TextHAlign".equalsIgnoreCase(name)) {
								String type = node.getText();
								if ("Left".equalsIgnoreCase(type)) {
									halign = 0;
								} else if ("Center".equalsIgnoreCase(type)) {
									halign = 1;
								} else if ("Right".equalsIgnoreCase(type)) {
									halign = 2;
								} else if ("Justify".equalsIgnoreCase(type)) {
									halign = 3;
								} else if ("Distributed".equalsIgnoreCase(type)) {
									halign = 4;
								}

							} else if ("TextVAlign".equalsIgnoreCase(name)) {

								String type = node.getText();
								if ("Top".equalsIgnoreCase(type)) {
									valign = 0;
								} else if ("Center".equalsIgnoreCase(type)) {
									valign = 1;

								} else if ("Bottom".equalsIgnoreCase(type)) {
									valign = 2;

								} else if ("Justify".equalsIgnoreCase(type)) {
									valign = 3;

								} else if ("Distributed".equalsIgnoreCase(type)) {
									valign = 4;
								}
							}
						}
					}
				}

			}

			data.setInt(col, -259, halign);
			data.setInt(col, -258, valign);

			// Distributed (4) is the only vertical alignment not copied into the anchor.
			if (valign >= 0 && valign <= 3) {
				data.setInt(col, -423, valign);
				if (docKind == 2 || docKind == 24) {
					data.setInt(col, -424, 1);
				}
			}
		}

		// This attribute is read after the STYLE value, so when both give a rotation, this one
		// wins.
		str = textbox.attributeValue("mso-rotate", true);
		int flag = -1;
		if ("90".equalsIgnoreCase(str))
			flag = 1;
		else if ("180".equalsIgnoreCase(str))
			flag = 2;
		else if ("270".equalsIgnoreCase(str))
			flag = 3;
		else if ("0".equalsIgnoreCase(str))
			flag = 0;

		if (flag != -1) {
			data.setInt(col, -255, flag);
		}

		// All settings gathered in col are merged onto the existing text attributes here. Any
		// setInt placed after this line would be lost.
		int child = data.mergeAttr(col, attr, row);
		currentShape.setTextAttr(child);


		if(docKind == 25){
			List l = textbox.content();
			if (l != null) {
				int size = l.size();
				for (int j = 0; j < size; j++) {
					Node node = (Node) l.get(j);
					if ("txbxContent".equalsIgnoreCase(node.getName())
							&& node.getNodeType() == Element.ELEMENT_NODE) {
						int textWrap = currentShape.getWrapType();
						// Text content is handed to the image reader only for wrap types other
						// than 0, 17, 2, 3 and 14.
						if (textWrap != 0 && textWrap != 17 && textWrap != 2 && textWrap != 3 && textWrap != 14)
							imageReader.addXmlShape(currentShape, (Element) node);
					}
				}
			}

		}
		else if(docKind == 1 || docKind == 24){
			List l = textbox.content();
			if (l != null) {
				int size = l.size();
				for (int j = 0; j < size; j++) {
					Node node = (Node) l.get(j);
					if ("DIV".equalsIgnoreCase(node.getName())) {
						applyPadding((Element) node, currentShape);
					}
				}
			}

		}
		else if (docKind == 3){
			// For docKind 3, a textbox without a div child is recorded under its parent's id. The
			// map is created on first use, and a repeated id replaces the earlier shape.
			if(!findDivChild(textbox)){
				String id = textbox.getParent().attributeValue("id", true);
				if(ParseUtil.isNotEmpty(id)){
					if(fillMap == null)
						fillMap = new HashMap<String,ShapeObject>();
					fillMap.put(id, currentShape);
				}
			}
		}

	}

}
