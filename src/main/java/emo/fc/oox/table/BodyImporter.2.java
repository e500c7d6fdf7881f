package emo.fc.oox.table;

import emo.common.config.defaults.DefaultConsts;
import emo.draw.shape.ShapeObject;
import app.fc.ImportHandler;
import emo.fc.attr.NumberParser;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.ole.ConvertState;
import emo.fc.layout.FieldCodes;
import app.strings.OOXReader;
import app.fc.DocumentReader;
import emo.fc.core.util.ExceptionLogger;
import emo.fc.drawing.ObjectCache;
import app.strings.ImportContext;
import emo.fc.vml.FieldInfo;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.VmlShapeParser;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.text.font.FontDefaults;
import emo.text.font.FontFallback;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.cellobj.TextFontAttr;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;
import java.util.Enumeration;

/**
 * Reads document body content. Field codes and ruby elements become text runs, and phonetic
 * entries are stored as cell objects of kind 33 at increasing cellIndex.
 */
public class BodyImporter implements OOXReader, DocumentReader, ImportHandler {
	protected long baseFlagsBit = 5764607523034234880L;
	protected long baseFlagsHigh = 4611686018427387904L;
	protected AttributeArraySet charAttr = new AttributeArraySet(DefaultConsts.defaultAttrs);
	private SheetContext binder;
	protected WPDocument document;
	protected ConvertState blockBuilder = new ConvertState();
	protected AttrStyleManager styleManager;
	protected AuxSheet cellSink;
	private int fieldDepth;
	/**
	 * This is the next free slot for phonetic cell objects. Each stored entry takes one, and it
	 * only grows.
	 */
	private int cellIndex;
	private boolean abortRequested;
	private ParseThread parseThread;
	private FieldInfo fieldState;
	private RubyState fieldState2;
	public ImportContext importContext;
	private String documentName;

	private void convertEquationField() {
		try {
			FieldInfo fi = fieldState;
			String code = fi.code; // "\\ac(xxx,yyy)"

			String parsedValue = "";
			int firstOpen = code.indexOf("("), comma = code.indexOf(","),
					lastClose = code.lastIndexOf(")");
			// This branch needs "(" after position 0, a comma after it and a ")" after the comma.
			// Codes with parentheses but no comma fall to the plain-text branch at the end.
			if (firstOpen > 0 && comma > firstOpen && lastClose > comma) { // ac,ad,up
				String str1 = code.substring(firstOpen + 1, comma);
				String str2 = code.substring(comma + 1, lastClose);

				// several comma separated parts
				if (countChar(',', code) != 1) {
					applyFormulaText(str1, firstOpen + 1);

					// Each later segment's start is tracked in code coordinates so its run
					// attributes can be found. For "\x(a,bb,c)" (firstOpen 2, comma 4), the calls
					// get "a" at 3, "bb" at 5 and "c" at 8.
					int k = comma + 1, n = str2.indexOf(",");
					while (n >= 0) {
						applyFormulaText(str2.substring(0, n), k);
						str2 = str2.substring(n + 1);
						n++;
						k = k + n;
						n = str2.indexOf(",");
					}
					applyFormulaText(str2, k);
				}

				// up
				else if (code.indexOf("\\ac") <= 0 && code.indexOf("\\ad") <= 0) {
					if (code.indexOf("\\up") > 0) {
						float fontsize = 10.5f;
						int abovelen = 0;

						AttributeArraySet attr = charAttr;

						int s1 = str1.indexOf('('), s2 = str1.indexOf(')');
						int p1 = str2.indexOf('('), p2 = str2.indexOf(')');
						if (s1 > 0 && s2 > s1) {
							// 获取字号
							int u1 = str1.indexOf("\\up");
							int u2 = s1;
							if (u1 + 3 < u2) {
								String s = str1.substring(u1 + 3, u2).trim();
								fontsize = NumberParser.parseFloatPrefix(s, 10);
							}
							parsedValue += str1.substring(s1 + 1, s2);
							abovelen = s2 - s1 - 1;

							int type = fieldState.runs.size();
							if (type > 0) {
								// runs split the code text in order, with attrs at the same index.
								// Walking cumulative lengths finds the run covering j, which is
								// the first character inside str1's parentheses measured from the
								// start of the code.
								int j = s1 + 1 + firstOpen + 1, nums = 0;
								for (int i = 0; i < type; i++) {
									String str = fieldState.runs.elementAt(i);
									if (j >= nums && j < nums + str.length()) {
										attr = fieldState.attrs.elementAt(i);
										break;
									}
									nums += str.length();
								}
							}
						}
						if (p1 > 0 && p2 > p1) {
							parsedValue += str2.substring(p1 + 1, p2);
						} else {
							if (str2.length() > 0)
								parsedValue = parsedValue + str2;
						}

						// Without a parenthesised part in str1, the whole combined text counts as
						// the part above.
						if (abovelen == 0) {
							abovelen = parsedValue.length();
						}
						if (s1 == -1 && s2 == -1) {
							parsedValue = parsedValue + str1;

							// 根据字段起始位置在代码中的相对位置计算在run中索引
							int type = fieldState.runs.size();
							if (type > 0) {
								// Here s1 is -1, so j reduces to firstOpen + 1, the start of str1.
								int j = s1 + 1 + firstOpen + 1, nums = 0;
								for (int i = 0; i < type; i++) {
									String str = fieldState.runs.elementAt(i);
									if (j >= nums && j < nums + str.length()) {
										attr = fieldState.attrs.elementAt(i);
										break;
									}
									nums += str.length();
								}
							}
						}

						// 字号
						if (attr != null) {
							fontsize = styleManager.getFontSize(attr, FontDefaults.defaultFontType);
						} else {
							attr = charAttr;
							styleManager.setFontSize(attr, fontsize);
						}

						if (parsedValue.length() > 0) {
							appendText(attr, parsedValue);
							styleManager.setIsUnitedChar(attr, true);

							// 混合排版
							String name;
							if (AttrStyleHelper.hasFarEastAttribute(attr, -58, document)
									&& styleManager.isFarEastScript(attr)
									|| FontFallback.isHighPriorityChar(parsedValue.charAt(0), false)) {
								name = styleManager.getAsiaNameForFC(attr, FontDefaults.defaultFontType);
							} else {
								name = styleManager.getLatinNameForFC(attr, FontDefaults.defaultFontType);
							}
							styleManager.setUnitedAsiaFontName(attr, name);
							styleManager.setUnitedLatinFontName(attr, name);

							styleManager.setUnitedCharFontSize(attr, fontsize);
							styleManager.setUnitedCharAboveLength(attr, abovelen);

							// Combined text of five or more characters is shrunk to 0.66.
							if (parsedValue.length() >= 5) {
								styleManager.setUnitedCharZoom(attr, 0.66f);
							}
						}
					} else {
						AttributeArraySet attr = new AttributeArraySet(DefaultConsts.defaultAttrs);
						if (fieldState.attrs.size() > 0)
							attr = fieldState.attrs.elementAt(0);
						int slash = str1.indexOf("\\"), open = str1.indexOf("(");
						String text = slash >= 0 && open > slash ? str1.substring(open + 1) : str1;
						appendText(attr, text + str2);
					}
				}

				// ac,ad: enclosed characters
				else {
					int circlePos, textPos;
					String text, circle;
					// Whichever argument contains a special character is taken as the enclosure,
					// and the other as the enclosed text. The two positions swap the same way.
					if (SheetFormatUtils.containsSpecialChar(str1)) {
						circlePos = firstOpen + 1;
						textPos = comma + 1;
						text = str2;
						circle = str1;
					} else {
						circlePos = comma + 1;
						textPos = firstOpen + 1;
						text = str1;
						circle = str2;
					}

					AttributeArraySet attr = charAttr;
					int type = fieldState.runs.size();
					int circleStyle = 1;
					float fontsize = 10.5f;
					if (type > 0) {
						int nums = 0;
						for (int i = 0; i < type; i++) {
							String str = fieldState.runs.elementAt(i);
							if (textPos >= nums && textPos < nums + str.length()) {
								attr = fieldState.attrs.elementAt(i);
								break;
							}
							nums += str.length();
						}
						nums = 0;
						for (int i = 0; i < type; i++) {
							String str = fieldState.runs.elementAt(i);
							if (circlePos >= nums && circlePos < nums + str.length()) {
								AttributeArraySet circleAttr = fieldState.attrs.elementAt(i);
								if (AttrStyleHelper.hasFarEastAttribute(circleAttr, -292, document)
										&& styleManager.getCharPositionType(circleAttr) == 2) {
									circleStyle = 2;
								}
								fontsize = styleManager.getFontSize(circleAttr, FontDefaults.defaultFontType);
								break;
							}
							nums += str.length();
						}
					}

					styleManager.setFarEastScript(attr, true);
					if (text.length() > 0) {
						appendText(attr, text);
						// The text's own size is read before the enclosure size may overwrite it,
						// so the circle size is enclosure over original text size: 21 over 10.5
						// gives 2.
						float textFontsize = styleManager.getFontSize(attr, FontDefaults.defaultFontType);
						if (circleStyle == 1) {
							styleManager.setFontSize(attr, fontsize);
						}
						styleManager.setCircledCharStyle(attr, circleStyle);
						styleManager.setCircle(attr, circle);
						styleManager.setCircleSize(attr, fontsize / textFontsize);
					}
				}

			} else if (firstOpen > 0 && lastClose > firstOpen) {
				String str = code.substring(firstOpen + 1, lastClose);
				if (str.length() > 0) {
					AttributeArraySet attr = new AttributeArraySet(DefaultConsts.defaultAttrs);
					if (fieldState.attrs.size() > 0)
						attr = fieldState.attrs.elementAt(0);
					appendText(attr, str);
				}
			}
		} catch (Exception ex) {
			// A failure while parsing a field is logged, and the rest of that field is skipped
			// without stopping the import.
			ExceptionLogger.printError(ex);
		}
	}

	private void convertPhoneticField() {
		try {
			// 取得注音的对齐方式（默认1：居中）
			int jc = 1, qian = 0;
			String str = fieldState.code;
			int p = str.indexOf("jc");
			if (p > 0) {
				qian = 2;
				str = str.substring(p + qian);
				p = str.indexOf(" ");
				if (p > 0) {
					String t = str.substring(0, p).trim();
					jc = NumberParser.parseNumber(t);
					str = str.substring(p + 1);
				} else {
					p = str.indexOf("\\");
					if (p > 0) {
						String t = str.substring(0, p).trim();
						jc = NumberParser.parseNumber(t);
						str = str.substring(p + 1);
					}
				}
				// Only jc 3 and 4 are kept, shifted to 1 and 2, and any other explicit value
				// becomes 0. A code with no jc at all keeps 1.
				if (jc == 3 || jc == 4) {
					jc -= 2;
				} else {
					jc = 0;
				}
			} else {
				jc = 1; // default:居中
			}

			// 取得注音的字体名
			String name = "";
			p = str.indexOf("Font:"); // 取得字体
			if (p > 0) {
				qian = 5;
				str = str.substring(p + qian);
				p = str.indexOf("\"");
				if (p > 0) {
					name = str.substring(0, p);
					str = str.substring(p + 1);
				} else {
					p = str.indexOf("\\");
					if (p > 0) {
						name = str.substring(0, p).trim();
						str = str.substring(p + 1);
					}
				}
			}

			// 取得注音字基准、上标的字号
			qian = 0;
			float basefontsize = 10.0f;
			p = str.indexOf("hps");
			if (p > 0) {
				qian = 3;
				str = str.substring(p + qian);
				p = str.indexOf(" ");
				if (p > 0) {
					String t = str.substring(0, p).trim();
					// hps is in half-points, so hps21 gives 10.5.
					basefontsize = NumberParser.parseFloat(t) / 2;
					str = str.substring(p + 1);
				} else {
					p = str.indexOf("\\");
					if (p > 0) {
						String t = str.substring(0, p).trim();
						basefontsize = NumberParser.parseFloat(t) / 2;
						str = str.substring(p + 1);
					}
				}
			}
			float upfontsize = 1.0f;
			p = str.indexOf("up");
			if (p > 0) {
				qian = 2;
				str = str.substring(p + qian);
				p = str.indexOf("(");
				if (p > 0) {
					String t = str.substring(0, p).trim();
					upfontsize = NumberParser.parseFloat(t);
				}
			}

			String content = ""; // 注音内容
			p = str.lastIndexOf("(");
			if (p > 0) {
				qian = 1;
				str = str.substring(p + qian);
				p = str.indexOf(")");
				if (p > 0) {
					content = str.substring(0, p).trim();
				}
			}

			String value = "";
			p = str.indexOf(",");
			if (p > 0) {
				qian = 1;
				str = str.substring(p + qian);
				p = str.indexOf(")");
				if (p > 0) {
					value = str.substring(0, p);
				}
			} else {
				p = str.indexOf(";");
				if (p > 0) {
					qian = 1;
					str = str.substring(p + qian);
					p = str.indexOf(")");
					if (p > 0) {
						value = str.substring(0, p);
					}
				}
			}
			// Without a comma or semicolon followed by ")" after the last "(", the field adds no
			// text.
			if (value.length() < 1)
				return;

			int fontType = 0;
			int length = content.length();
			if (length > 0) {
				char ch = content.charAt(length - 1);
				boolean isDigit = Character.isDigit(ch);
				if (isDigit) {
					fontType = ch - '0';
					if (fontType < 0 || fontType > 4) {
						fontType = 0;
					}
				}

				if (isDigit == false) {
					// Without a trailing digit, each content character is looked up in
					// pinyinChars, and the table position modulo 4 plus one (1 to 4) becomes the
					// type. Later characters overwrite earlier matches.
					int len = FieldCodes.pinyinChars.length;
					for (int j = 0; j < length; j++) {
						for (int i = 0; i < len; i++) {
							if (content.charAt(j) == FieldCodes.pinyinChars[i]) {
								fontType = i % 4 + 1;
							}
						}
					}
				}
			}

			AttributeArraySet attr = charAttr;
			// The first position of the value in the whole code picks the run whose attributes the
			// text takes. Position 0 or not found keeps charAttr.
			p = fieldState.code.indexOf(value);
			if (p > 0) {
				int type = fieldState.runs.size();
				if (type > 0) {
					int i = 0, j = p;
					for (int u = 0; u < type; u++) {
						String str1 = fieldState.runs.elementAt(u);
						if (j >= i && j < str1.length() + i) {
							attr = fieldState.attrs.elementAt(u);
							break;
						}
						i = i + str1.length();
					}
				}
			}

			int color = 0;
			p = fieldState.code.indexOf(content);
			if (p > 0) {
				int type = fieldState.runs.size();
				if (type > 0) {
					int i = 0, j = p;
					for (int u = 0; u < type; u++) {
						String str1 = fieldState.runs.elementAt(u);
						if (j >= i && j < str1.length() + i) {
							color = styleManager.getFontColorRGB(fieldState.attrs.elementAt(u));
							// Integer.MIN_VALUE marks a run with no explicit font color.
							if (styleManager.getFontColor(fieldState.attrs.elementAt(u)) == null) {
								color = Integer.MIN_VALUE;
							}
							break;
						}
						i = i + str1.length();
					}
				}
			}

			appendText(attr, value);
			if (content.length() >= 1) {
				// The raise is stored relative to the run's size, plus one. An up of 12 over a
				// 10.5-point run gives 2.5.
				float vUpFontsize = upfontsize - styleManager.getFontSize(attr, FontDefaults.defaultFontType);

				vUpFontsize += 1;

				TextFontAttr tfa = new TextFontAttr();

				tfa.setFontIndex(jc);
				tfa.setSize(vUpFontsize);
				tfa.setName(content);
				tfa.setFontFamily(fontType);
				tfa.applyToDocument(document, name, basefontsize, color);

				// 加到cell注音集中
				this.cellSink.setCellObjectForFC(33, cellIndex++, tfa);
				AttrStyleHelper.removeAttributeRange(attr, 32733, cellIndex - 1);
			}
		} catch (Exception ex) {
			ExceptionLogger.printError(ex);
		}
	}

	private void closeRuby() {
		try {
			// Both texts must be non-empty. This also keeps the last-character read below from
			// indexing an empty array.
			if (fieldState2 == null
					|| !ParseUtil.isNotEmpty(fieldState2.baseText)
					|| !ParseUtil.isNotEmpty(fieldState2.rubyText)) {
				return;
			}
			fieldState2.index = -1;

			// This mapping (0 centre, 1 left, 2 right) differs from the jc mapping used for
			// phonetic field codes.
			int jc = 0; //居中
			if (ParseUtil.isNotEmpty(fieldState2.align)) {
				if ("left".equalsIgnoreCase(fieldState2.align)) {
					jc = 1; //左对齐
				} else if ("right".equalsIgnoreCase(fieldState2.align)) {
					jc = 2; //右对齐
				}
			}
			float basefontsize = styleManager.getFontSize(fieldState2.baseAttr, FontDefaults.defaultFontType);
			if (ParseUtil.isNotEmpty(fieldState2.baseSize)) {
				basefontsize = NumberParser.parseFloat(fieldState2.baseSize) / 2;
			}
			float rubyfontsize = styleManager.getFontSize(fieldState2.rubyAttr, FontDefaults.defaultFontType);
			if (ParseUtil.isNotEmpty(fieldState2.rubySize)) {
				rubyfontsize = NumberParser.parseFloat(fieldState2.rubySize) / 2;
			}
			float upfontsize = 0f;
			if (ParseUtil.isNotEmpty(fieldState2.offset)) {
				// Offset and sizes are in half-points, and the ruby size is truncated before
				// subtracting. Offset "20" with a 5.5-point ruby gives 10 + 1 - 5 = 6.
				upfontsize = NumberParser.parseFloat(fieldState2.offset) / 2 + 1 - (int) rubyfontsize;
			}
			int color = styleManager.getFontColorRGB(fieldState2.baseAttr);

			if (styleManager.getFontColor(fieldState2.baseAttr) == null) {
				color = Integer.MIN_VALUE;
			}

			String name = "";
			if (AttrStyleHelper.hasFarEastAttribute(fieldState2.baseAttr, -58, document)
					&& styleManager.isFarEastScript(fieldState2.baseAttr)) {
				name = styleManager.getAsiaNameForFC(fieldState2.baseAttr);
			} else {
				name = styleManager.getLatinNameForFC(fieldState2.baseAttr);
			}

			appendText(fieldState2.rubyAttr, fieldState2.rubyText);
			int fontType = 0;
			char ch;
			char[] p = fieldState2.baseText.toCharArray();
			int length = p.length;
			ch = p[length - 1];
			boolean isDigit = Character.isDigit(ch);
			if (isDigit) {
				fontType = ch - '0';
				if (fontType < 0 || fontType > 4) {
					fontType = 0;
				}
			}

			// The break only leaves the inner loop, so the last matching character of the base
			// text decides the type.
			if (isDigit == false) {
				for (int j = 0; j < length; j++) {
					int len = FieldCodes.pinyinChars.length;
					for (int i = 0; i < len; i++) {
						if (p[j] == FieldCodes.pinyinChars[i]) {
							fontType = i % 4 + 1;
							break;
						}
					}
				}
			}
			TextFontAttr tfa = new TextFontAttr();

			tfa.setFontIndex(jc);
			tfa.setSize(upfontsize);
			tfa.setName(fieldState2.baseText);
			tfa.setFontFamily(fontType);

			tfa.applyToDocument(document, name, basefontsize, color);
			// 加到cell注音集中
			this.cellSink.setCellObjectForFC(33, cellIndex++, tfa);
			AttrStyleHelper.removeAttributeRange(fieldState2.rubyAttr, 32733, cellIndex - 1);
		} catch (Exception ex) {
			ExceptionLogger.printError(ex);
		}
	}

	private void linkPendingShapes() {
		// 连接文本框与对应的形状
		if (VmlShapeParser.nextTextboxes != null && VmlShapeParser.shapesById != null) {
			Enumeration<String> keys = VmlShapeParser.nextTextboxes.keys();
			if (keys != null) {
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();
					ShapeObject key_shape = VmlShapeParser.nextTextboxes.get(key);
					ShapeObject shape = VmlShapeParser.shapesById.get(key);
					if (key_shape != null && shape != null) {
						key_shape.linkShape(shape);
						shape.setParentShape(key_shape);
					}
				}
			}
			VmlShapeParser.shapesById.clear();
			VmlShapeParser.shapesById = null;
			VmlShapeParser.nextTextboxes.clear();
			VmlShapeParser.nextTextboxes = null;
		}
		// 清空临时对象
		if (VmlShapeParser.idByShapeId != null) {
			VmlShapeParser.idByShapeId.clear();
			VmlShapeParser.idByShapeId = null;
		}
	}

	/**
	 * 为文档添加图层
	 *
	 */
	private void addRegisteredLayers() {
		if (VmlShapeParser.registeredIndexes != null) {
			int count = VmlShapeParser.registeredIndexes.size();
			// An empty list is left in place along with the context. Both are cleared and released
			// only after at least one index was processed.
			if (count > 0) {
				Object tempObj = null;
				ShapeObject shape = null;
				for (int i = 0; i < count; i++) {
					// 找出该形状对应的ShapeObject
					tempObj = VmlShapeParser.context.getByIndex(VmlShapeParser.registeredIndexes.get(i).intValue());
					if (tempObj != null) { // 获取ShapeObject
						shape = ObjectCache.getInstance().getObject((Integer) tempObj);
					} else {
						shape = null;
					}
					if (shape != null) {
						// 将绘图层添加到文档中
						((WPShapeMediator) document.getHandler(2)).addLayer(shape.getLayer());
					}
				}
				VmlShapeParser.registeredIndexes.clear();
				VmlShapeParser.registeredIndexes = null;
				VmlShapeParser.context.release();
				VmlShapeParser.context = null;
			}
		}
	}

	private void clearState() {}
}
