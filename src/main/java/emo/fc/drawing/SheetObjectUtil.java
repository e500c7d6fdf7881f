package emo.fc.drawing;

import com.android.java.awt.Color;

import emo.cell.attr.ChartObject;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.common.constants.tables.FormatTables;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import app.text.warp.Alignment;
import emo.draw.control.WarpHelper;
import emo.draw.edit.ShapeFlipper;
import emo.shape.ArcShape;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.draw.shape.GroupShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.ole.CompoundFile;
import emo.fc.layout.DocumentBuilder;
import emo.fc.vml.ParseUtil;
import emo.file.storage.DocumentHandler;
import emo.image.Picture;
import emo.edit.column.LinkUtils;
import emo.pg.layout2.BodyLayout;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.ObjectFilter;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.layout2.TitleLayout;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.ss.model.Cell;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.OtherApplication;
import emo.ss.model.event.ReshapeInterface;
import emo.ss.model.format.DCellAttr;
import emo.text.font.FontFallback;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import unnamed.Point2D;

/**
 *	电子表格各种格式通用的一些工具方法集合
 */
public class SheetObjectUtil {

	public static HashMap<Integer, Byte> lockFlags;

	public static HashMap<Integer, LayoutState> pictureInfos;

	public static HashMap<Integer, int[]> connectorRoutes;

	public static HashMap<Integer, int[]> groupRoutes;

	public static HashMap<Integer, int[]> groupLinks;

	public static HashMap<Integer, Float[]> polygonPoints;

	public static HashMap<Sheet, Vector<ShapeObject>> sheetObjects;

	// 行范围
	public static HashMap<Integer, Vector<int[]>> clipRanges;

	// 列范围
	public static HashMap<Integer, Vector<int[]>> printRanges;

	public static boolean hasClosePath;

	private static int[] rowHeights;
	private static byte[] rowHidden;
	private static int[] columnWidths;
	private static byte[] columnHidden;

	private static int defaultRowHeight;
	private static int defaultColumnWidth;
	private static int maxRowCount;
	private static int maxColumnCount;

	private static float[] scratchFloats;

	private static Color[] stops;
	private static float[] offsets;

	// type 为 4 时读取 short，否则读取 int
	private static float readFloatByType(RecordReader reader, int type) {
		return type == 4 ? (float) reader.readShort() : reader.readInt();
	}

	// 计算百分比
	public static int percentFromFloat(float f) {
		if (f <= 0) {
			return 0;
		}
		if (f <= 1)
			return (int) (100 * f);
		return (int) Math.round((100 - f / 655.36));
	}

	public static int pathCommandSize(int cmd, int count) {
		int res = 1;
		if (cmd >= 0 && cmd <= 0xca) {
			if (cmd != 0x4b && cmd != 0xc9) {
				if (cmd >= 0x88 && cmd <= 0xaf || cmd >= 0x18 && cmd <= 0x1f) {
					res = 2;
				} else if (cmd == 0xca) {
					res = 7;
				}
			} else if (count == 3 || cmd != 0xc9) {
				res = 0;
			}
		}
		return res;
	}

	/**
	 * 压缩3个字节到一个int中
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @return
	 */
	public static int packTriple(int a, int b, int c) {
		return ((b & 0xff) << 8) + a + ((c & 0xff) << 16);
	}

	/**
	 * The three values packTriple packed, low byte first: a VML cd-audio time (starttrack, endtrack) as
	 * {track, minutes, seconds}.
	 */
	public static int[] toTrackTimes(int packed) {
		return new int[] { packed & 0xff, (packed >> 8) & 0xff, (packed >> 16) & 0xff };
	}

	/**
	 * 调整颜色
	 * 
	 * @param style
	 *            类型
	 * @param mod
	 *            参数
	 * @param color
	 *            颜色
	 * @return 处理后的颜色
	 */
	public static Color tintColor(int style, int mod, Color color) {
		Color result = null;
		if (color != null) {
			switch (style) {
			case 1:// 与黑色混合
				result = ShareObject.getColor(color.getRed() * mod >> 8, 
						color.getGreen() * mod >> 8, 
						color.getBlue() * mod >> 8);  
				break;
			case 2:// 与白色混合
				int c = (255 - mod) * 255;
				result = ShareObject.getColor(color.getRed() * mod + c >> 8, 
						color.getGreen() * mod + c >> 8, 
						c + color.getBlue() * mod >> 8);  
				break;
			case 3:// 增亮
				int idx = color.getRed() + mod;
				int idx1 = color.getGreen() + mod;
				int idx2 = color.getBlue() + mod;
				result = ShareObject.getColor(idx > 0xff ? 0xff : idx, 
						idx1 > 0xff ? 0xff : idx1, idx2 > 0xff ? 0xff : idx2);  
				break;
			case 4:
				result = null;
				break;
			case 5:
				result = null;
				break;
			case 6:
				result = null;
				break;
			default:
				result = null;
				break;
			}
		}
		return result;
	}

	/**
	 * 获取配色方案 index 处的颜色值
	 * 
	 * @return 默认返回黑色
	 */
	public static Color colorOfFill(Table table, int index) {
		Color result = ShareObject.BLACK;
		if (table != null) {
			ColorPalette scher = null;
			switch (table.getTypeCode()) {
			case 0:
				scher = ((TitleLayout) table).getFormat();
				break;
			case 1:
				scher = ((BodyLayout) table).getFormat();
				break;
			case 2:
				scher = ((ObjectFilter) table).getFormat();
				break;
			case 3:
				scher = ((ConnectorShape) table).getFormat();
				break;
			case 4:
				scher = ((SlideLayout) table).getFormat();
				break;
			case 5:
				scher = ((ImageShape) table).getFormat();
				break;
			default:
				break;
			}
			if (scher != null) {
				result = scher.getColor(index);
			}
		}
		return result;
	}

	/**
	 * 按 shadow/lighten/darken(值) 形式的描述调整颜色
	 */
	public static Color applyColorModifier(String value, Color color) {
		Color result;
		if (color != null && value != null && value.length() != 0) {
			int start = value.indexOf("(");
			int end = value.indexOf(")");
			if (start != -1 && end != -1) {
				start++;
				String arg = value.substring(start, end);
				if (arg != null) {
					int mod = NumberParser.parseIntValue(arg, -1);
					if (value.indexOf("shadow") != -1) {
						return tintColor(1, mod, color);
					}
					if (value.indexOf("lighten") != -1) {
						return tintColor(2, mod, color);
					}
					if (value.indexOf("darken") != -1) {
						return tintColor(1, mod, color);
					}
				}
			}
			result = Color.WHITE;
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * 解析路径字符串，命令写入 commands，返回坐标列表
	 */
	public static IntList parsePathString(IntList commands, String path) {
		StringBuffer buffer = new StringBuffer();
		IntList points = new IntList();
		int count = 0;
		int index = 0;
		boolean relLine = false;
		boolean relCurve = false;
		boolean relMove = false;
		int length = path.length();
		boolean isRef = false;
		String command = null;
		for (int i = 0; i < length; i++) {
			char ch = path.charAt(i);
			if (ch >= '0' && ch <= '9' || ch == '.' || ch == '-') {
				buffer.append(ch);
			} else if (ch == ',' || i > 0 && isNotNumberChar(ch)
					&& (!isNotNumberChar(path.charAt(i - 1)) || path.charAt(i - 1) == ',')) {
				if (buffer.length() == 0) {
					buffer.append(0);
				}
				if (isRef) {
					points.add(NumberParser.parseIntValue(buffer.toString(), 0) + Integer.MIN_VALUE);
					buffer.setLength(0);
					isRef = false;
				} else {
					points.add(NumberParser.parseIntValue(buffer.toString(), 0));
					buffer.setLength(0);
				}
				count++;
			}
			if (i == length - 1 && (ch == ',' || !isNotNumberChar(ch))) {
				if (buffer.length() == 0) {
					buffer.append(0);
				}
				if (isRef) {
					points.add(NumberParser.parseIntValue(buffer.toString(), 0) + Integer.MIN_VALUE);
					buffer.setLength(0);
					isRef = false;
				} else {
					points.add(NumberParser.parseIntValue(buffer.toString(), 0));
					buffer.setLength(0);
				}
				count++;
			}
			if (ch == '@') {
				isRef = true;
			}
			// 相对坐标转换为绝对坐标
			if (ch == 'r' && path.charAt(i - 1) != 'a' && path.charAt(i - 1) != 'w') {
				relLine = true;
				index = points.size();
			}
			if (relLine && index > 1 && index < points.size() - 1) {
				points.set(index, points.get(index - 2) + points.get(index));
				int base = points.get(index - 1);
				points.set(index + 1, points.get(index + 1) + base);
				index = 0;
				relLine = false;
			}
			if (ch == 'v') {
				relCurve = true;
				index = points.size();
			}
			if (relCurve && index > 1 && index < points.size() - 5) {
				points.set(index, points.get(index - 2) + points.get(index));
				points.set(index + 1, points.get(index - 1) + points.get(index + 1));
				points.set(index + 2, points.get(index - 2) + points.get(index + 2));
				points.set(index + 3, points.get(index - 1) + points.get(index + 3));
				points.set(index + 4, points.get(index - 2) + points.get(index + 4));
				int base = points.get(index - 1);
				points.set(index + 5, points.get(index + 5) + base);
				index = 0;
				relCurve = false;
			}
			if (ch == 't' && path.charAt(i - 1) != 'a') {
				relMove = true;
				index = points.size();
			}
			if (relMove && index > 1 && index < points.size() - 1) {
				points.set(index, points.get(index - 2) + points.get(index));
				int base = points.get(index - 1);
				points.set(index + 1, points.get(index + 1) + base);
				relMove = false;
				index = 0;
			}
			if (ch == 'm') {
				appendPathCommand(commands, command, count);
				command = "m";
				count = 0;
			} else if (ch == 'l' && path.charAt(i - 1) != 'a') {
				if (!"r".equals(command) && !"l".equals(command)) {
					appendPathCommand(commands, command, count);
					command = "l";
					count = 0;
				}
			} else if (ch == 'r' && path.charAt(i - 1) != 'a' && path.charAt(i - 1) != 'w') {
				if (!"l".equals(command) && !"r".equals(command)) {
					appendPathCommand(commands, command, count);
					command = "r";
					count = 0;
				}
			} else if (ch == 'c') {
				appendPathCommand(commands, command, count);
				command = "c";
				count = 0;
			} else if (ch == 'x' && path.charAt(i - 1) != 'q') {
				appendPathCommand(commands, command, count);
				command = "x";
				count = 0;
			} else if (ch == 'e' && path.charAt(i - 1) != 'a') {
				appendPathCommand(commands, command, count);
				command = "e";
				count = 0;
				if (i == length - 1) {
					commands.add(0x8000);
				}
			} else if (ch == 't' && path.charAt(i - 1) != 'a') {
				appendPathCommand(commands, command, count);
				command = "t";
				count = 0;
			} else if (ch == 'v') {
				appendPathCommand(commands, command, count);
				command = "v";
				count = 0;
			} else if (ch == 'n') {
				if (path.charAt(i + 1) == 'f') {
					appendPathCommand(commands, command, count);
					command = "nf";
					count = 0;
				} else if (path.charAt(i + 1) == 's') {
					appendPathCommand(commands, command, count);
					command = "ns";
					count = 0;
				}
			} else if (ch == 'a') {
				if (path.charAt(i + 1) == 'e') {
					appendPathCommand(commands, command, count);
					command = "ae";
					count = 0;
				} else if (path.charAt(i + 1) == 'l') {
					appendPathCommand(commands, command, count);
					command = "al";
					count = 0;
				} else if (path.charAt(i + 1) == 't') {
					appendPathCommand(commands, command, count);
					command = "at";
					count = 0;
				} else if (path.charAt(i + 1) == 'r') {
					appendPathCommand(commands, command, count);
					command = "ar";
					count = 0;
				}
			} else if (ch == 'w') {
				if (path.charAt(i + 1) == 'a') {
					appendPathCommand(commands, command, count);
					command = "wa";
					count = 0;
				} else if (path.charAt(i + 1) == 'r') {
					appendPathCommand(commands, command, count);
					command = "wr";
					count = 0;
				}
			} else if (ch == 'q') {
				if (path.charAt(i + 1) == 'x') {
					appendPathCommand(commands, command, count);
					command = "qx";
					count = 0;
				} else if (path.charAt(i + 1) == 'y') {
					appendPathCommand(commands, command, count);
					command = "qy";
					count = 0;
				} else if (path.charAt(i + 1) == 'b') {
					appendPathCommand(commands, command, count);
					command = "qb";
					count = 0;
				}
			} else if (i == length - 1 && (ch == ',' || !isNotNumberChar(ch))) {
				appendPathCommand(commands, command, count);
			}
		}
		return points;
	}

	/**
	 * 根据单元格中的对象生成浮动图形
	 */
	public static ShapeObject createCellObject(AuxSheet auxSheet, Sheet sheet, AttrSet attrSet, Cell cell, int row,
			int column, Object data, int objectType, boolean createIcon) {
		ShapeObject shape;
		if (objectType == 1703936) {
			cell.getExtAttrValue(16256);
			Picture picture = (Picture) ((Picture) data).clone(auxSheet, -1, auxSheet, -1, 0);
			shape = new ShapeObject(auxSheet, picture, 75, null, null);
		} else if (objectType == 65536) {
			shape = new ShapeObject(auxSheet, (ChartObject) data, 201, null, null);
		} else if (objectType == 3080192) {
			((OtherApplication) data).getAppSheetType();
			BiffUtil.tempPathFor(".png");
			if (createIcon) {
				Picture picture = new Picture();
				picture.setISheet(auxSheet);
				shape = new ShapeObject(auxSheet, picture, 75, null, null);
			} else {
				shape = null;
			}
		} else {
			shape = null;
		}
		if (shape != null) {
			// The object's fill and line are switched off, as ShapeObject does for picture and
			// chart contents and SheetFormatUtils for its frames (fill cell, then line fill cell).
			shape.setFlagRange(ShapeFillKit.setFillEnabled(auxSheet.getParent().getEditor(), shape.getTypeCodeB(),
					shape.getSolidIndex(), false));
			shape.setVerticalOffset(ShapeFillKit.setFillEnabled(shape.getDocument2(), shape.getTypeCodeB(),
					shape.getThreeDIndex(), false));
			shape.setLayoutMode(0);
			if (shape.isLayoutLocked()) {
				shape.setAttrBoolC(false);
			}
			if (cell.getDoorsObjectType() == 2822400) {
				int linkIndex = cell.getExtAttrValue(32715);
				if (linkIndex != Integer.MAX_VALUE && auxSheet.getCellObjectForFC(30, linkIndex) != null) {
					shape.setLinkIndex(linkIndex);
				}
			}
			int endRow = row + 1;
			int endColumn = column + 1;
			DCellAttr attr = (DCellAttr) attrSet.get(cell.getAttrIndex());
			float cellWidth = sheet.getColumnWidth(column, true);
			float cellHeight = sheet.getRowHeight(row, true);
			boolean isMerge = false;
			if (attr != null) {
				isMerge = attr.isMerge;
				if (isMerge) {
					// 合并单元格时取整个合并区域的大小
					Vector<BasicRange> mergeVector = sheet.getMergeVector();
					int mergeCount = mergeVector != null ? mergeVector.size() : 0;
					for (int i = 0; i < mergeCount; i++) {
						BasicRange range = mergeVector.elementAt(i);
						if (range.getStartRow() == row && range.getStartColumn() == column) {
							endRow = range.getEndRow() + 1;
							endColumn = range.getEndColumn() + 1;
							cellWidth = 0.0F;
							cellHeight = 0.0F;
							for (int r = row; r < endRow; r++) {
								cellHeight += (float) sheet.getRowHeight(r, true);
							}
							for (int c = column; c < endColumn; c++) {
								cellWidth += (float) sheet.getColumnWidth(c, true);
							}
							break;
						}
					}
				}
			}
			float left = -1.0F;
			float top = -1.0F;
			float right = -1.0F;
			float bottom = -1.0F;
			boolean asIcon = false;
			boolean hasPosition = false;
			if (objectType == 3080192 || objectType == 1716224 || objectType == 1716480) {
				asIcon = true;
			} else if (objectType == 1703936 || objectType == 65536) {
				ReshapeInterface reshape = null;
				if (objectType == 65536) {
					reshape = (ReshapeInterface) data;
				}
				Cell entireCell;
				if (reshape == null && cell.getDoorsObjectType() == 2822400
						&& (entireCell = sheet.getEntireCell(row, column)) instanceof ReshapeInterface) {
					reshape = (ReshapeInterface) entireCell;
				}
				if (reshape != null) {
					if (!reshape.isDisplay()) {
						asIcon = true;
					} else if (!reshape.isFitToCell()) {
						float horiScale = reshape.getHoriScale();
						float vertScale = reshape.getVertScale();
						if (reshape.isBoth()) {
							vertScale = reshape.getBothScale();
							horiScale = vertScale;
						}
						int horizontalAlign = reshape.getHorizontalAlign();
						int verticalAlign = reshape.getVerticalAlign();
						float leftMargin = reshape.getLeftMargin();
						float topMargin = reshape.getTopMargin();
						float objectWidth = reshape.getWidth();
						float objectHeight = reshape.getHeight();
						if (horizontalAlign == 0) {
							left = leftMargin;
						} else if (horizontalAlign == 1) {
							if (cellWidth > objectWidth * horiScale + leftMargin) {
								left = (cellWidth - objectWidth * horiScale) / 2.0F - leftMargin;
							} else {
								left = leftMargin;
							}
						} else if (horizontalAlign == 2) {
							left = 0.0F;
							if (cellWidth > objectWidth * horiScale + leftMargin) {
								left = cellWidth - (objectWidth * horiScale + leftMargin);
							}
						}
						if (cellWidth > leftMargin + objectWidth * horiScale) {
							right = horiScale * objectWidth + left;
						} else {
							right = -1.0F;
						}
						if (verticalAlign == 0) {
							top = topMargin;
						} else if (verticalAlign == 1) {
							if (cellHeight > objectHeight * vertScale + topMargin) {
								top = (cellHeight - objectHeight * vertScale) / 2.0F - topMargin;
							} else {
								top = topMargin;
							}
						} else if (verticalAlign == 2) {
							top = 0.0F;
							if (cellHeight > objectHeight * vertScale + topMargin) {
								top = cellHeight - (objectHeight * vertScale + topMargin);
							}
						} else {
							top = -1.0F;
						}
						bottom = cellHeight > objectHeight * vertScale + topMargin ? vertScale * objectHeight + top
								: -1.0F;
						hasPosition = true;
					}
				}
			}
			if (asIcon) {
				// 以图标显示时图标大小为19
				right = cellWidth > 19.0F ? 19.0F : 0.0F;
				if (cellHeight > 19.0F) {
					top = (cellHeight - 19.0F) / 2.0F;
					bottom = 19.0F + top;
				} else {
					top = 0.0F;
					bottom = 0.0F;
				}
				left = 0.0F;
				hasPosition = true;
			}
			float objectWidth = right - left;
			float objectHeight = bottom - top;
			shape.setPosition3(objectWidth > 0.0F ? objectWidth : cellWidth, objectHeight > 0.0F ? objectHeight : cellHeight);
			float endOffsetY;
			int lastColumn;
			float startOffsetY;
			float endOffsetX;
			float startOffsetX;
			int lastRow;
			if (hasPosition) {
				float rightOffset;
				int rightColumn;
				if (right > 0.0F) {
					if (isMerge) {
						int c = column;
						float remain = right;
						int found;
						while (true) {
							if (c > endColumn) {
								remain = right;
								found = endColumn;
								break;
							}
							float w = sheet.getColumnWidth(c, true);
							if (remain <= w) {
								found = c;
								break;
							}
							remain -= w;
							if (remain < 0.0F) {
								remain = right;
								found = endColumn;
								break;
							}
							c++;
						}
						rightOffset = remain;
						rightColumn = found;
					} else {
						rightColumn = endColumn - 1;
						rightOffset = right;
					}
				} else {
					rightOffset = 0.0F;
					rightColumn = endColumn;
				}
				if (left > 0.0F) {
					if (isMerge) {
						int c = column;
						float remain = left;
						while (true) {
							if (c > rightColumn) {
								remain = left;
								break;
							}
							float w = sheet.getColumnWidth(c, true);
							if (remain <= w) {
								column = c;
								break;
							}
							remain -= w;
							if (remain < 0.0F) {
								remain = left;
								break;
							}
							c++;
						}
						left = remain;
					}
				} else {
					left = 0.0F;
				}
				if (bottom > 0.0F) {
					if (isMerge) {
						int r = row;
						float remain = bottom;
						while (true) {
							if (r > endRow) {
								remain = bottom;
								r = endRow;
								break;
							}
							float h = sheet.getRowHeight(r, true);
							if (remain <= h) {
								break;
							}
							remain -= h;
							if (remain < 0.0F) {
								remain = bottom;
								r = endRow;
								break;
							}
							r++;
						}
						endOffsetY = remain;
						endRow = r;
					} else {
						endRow--;
						endOffsetY = bottom;
					}
				} else {
					endOffsetY = 0.0F;
				}
				if (top > 0.0F) {
					if (isMerge) {
						int r = row;
						float remain = top;
						while (true) {
							if (r > endRow) {
								remain = top;
								break;
							}
							float h = sheet.getRowHeight(r, true);
							if (remain <= h) {
								row = r;
								break;
							}
							remain -= h;
							if (remain < 0.0F) {
								remain = top;
								break;
							}
							r++;
						}
						startOffsetY = remain;
					} else {
						startOffsetY = top;
					}
				} else {
					startOffsetY = 0.0F;
				}
				lastColumn = rightColumn;
				endOffsetX = rightOffset;
				startOffsetX = left;
				lastRow = endRow;
			} else {
				endOffsetX = right;
				startOffsetY = top;
				startOffsetX = left;
				lastColumn = endColumn;
				lastRow = endRow;
				endOffsetY = bottom;
			}
			if (lastRow >= 65536) {
				lastRow = 65535;
				endOffsetY = sheet.getRowHeight(65535, true);
			}
			if (lastColumn >= 256) {
				lastColumn = 255;
				endOffsetX = sheet.getColumnWidth(255, true);
			}
			shape.setStartRow(row);
			shape.setStartColumnOffset(!(startOffsetX >= 0.0F) ? 0.0F : startOffsetX);
			shape.setStartColumn(column);
			shape.setStartRowOffset(startOffsetY >= 0.0F ? startOffsetY : 0.0F);
			shape.setEndRow(lastRow);
			shape.setTransparency(!(endOffsetX >= 0.0F) ? 0.0F : endOffsetX);
			shape.setEndColumn(lastColumn);
			shape.setOpacity(endOffsetY >= 0.0F ? endOffsetY : 0.0F);
		}
		return shape;
	}

	/**
	 * 将剪贴板数据粘贴为图形
	 */
	public static ShapeObject pasteClipObject(String data, AuxSheet auxSheet, int appType) {
		ShapeObject shape = null;
		ClipboardManager2.setMode(1);
		ClipItem item = DocumentHandler.loadClipData(data);
		if (item != null) {
			SheetContext context = item.getBinder();
			int[][][] refs = item.getGrid();
			int length = refs.length;
			int count = 0;
			for (int i = 0; i < length; i++) {
				int[][] sheetRefs = refs[i];
				for (int[] ref : sheetRefs) {
					if ((ref[1] & 0x1b0000) == 1769472) {
						count++;
					}
				}
			}
			if (count == 0) {
				ClipboardManager2.setMode(0);
				return null;
			}
			ShapeObject[] shapes = new ShapeObject[count];
			int index = 0;
			for (int i = 0; i < length; i++) {
				for (int[] ref : refs[i]) {
					if ((ref[1] & 0x1b0000) == 1769472) {
						AuxSheet source = context.getSheetAt(ref[2]);
						switch (ref[0]) {
						case 0:
							shapes[index] = (ShapeObject) source.getDoorsUnit(ref[3], ref[4]);
							break;
						case 1:
							shapes[index] = (ShapeObject) source.getCellObject(ref[3], ref[4]);
							break;
						default:
							shapes[index] = null;
							break;
						}
						index++;
					}
				}
			}
			shape = (ShapeObject) shapes[0].copyShape(shapes[0].getSheet(), auxSheet, 0, false);
			if (shape.isGrouped3()) {
				int infoIndex = 0;
				WPClipItemInfo[] infos = null;
				ShapeObject[] children = shape.getChildShapes();
				for (int i = 0; i < children.length; i++) {
					emo.draw.shape.ObjectEditor content = children[i].getContent();
					if (content != null && content instanceof ShapeTextObject) {
						if (infos == null) {
							infos = item.getItemInfos();
						}
						ShapeTextObject textObject = (ShapeTextObject) content;
						textObject.setComponentType(appType);
						textObject.setTextMode((byte) -1);
						WPDocument document;
						if (appType == 13) {
							document = DocumentBuilder.currentDocument;
						} else {
							document = (WPDocument) textObject.getEditorView().getDocument();
						}
						document.setPrintConstructDoc(true);
						document.paste(textObject.getPosition(), infos[infoIndex]);
						document.setPrintConstructDoc(false);
						infoIndex++;
					}
				}
			}
			shape.setSelected(false);
		}
		ClipboardManager2.setMode(0);
		return shape;
	}

	/**
	 * 获取部分预设图形的路径字符串
	 * (the listed types have their own path; the others give the shape type's VML path, getText)
	 */
	public static String getPresetPath(BaseShape shape, int type) {
		String path = shape.getText();
		switch (type) {
		case 205:
			path = "m12960,3927l14760,3927c17640,4713,18000,3535,18000,2356,18000,785,15840,,10800,,6120,,3600,785,3600,2356,3600,3535,4320,4713,6840,3927l8640,3927,8640,5891,6840,5891c5400,5891,4320,7069,4320,8640l4320,10996,2880,10996,2880,8640c2880,7855,2520,7069,1440,7069,720,7069,,7855,,8640l0,10604,,17280c0,18065,720,18851,1440,18851,2520,18851,2880,18065,2880,17280l2880,14531,4320,14531,4320,15709c4320,18458,6840,21600,10800,21600,15120,21600,17280,18458,17280,15709l17280,14531,18720,14531,18720,17280c18720,18065,19440,18851,20160,18851,20880,18851,21600,18065,21600,17280l21600,10604,21600,8640c21600,7855,20880,7069,20160,7069,19440,7069,18720,7855,18720,8640l18720,10996,17280,10996,17280,8640c17280,7069,16200,5891,14760,5891l12960,5891xm12960,3927,2880,10996,4320,10996l4320,14531m2880,14531l2880,10996m17280,10996,18720,10996l18720,14531m17280,14531l17280,10996m8640,3927l12960,3927m12960,5891l8640,5891";
			break;
		case 209:
			path = "m16994,15388l16994,13553,19535,13553,19535,10729,19535,6776,19535,,10800,,2065,,2065,6776,2065,10729,2065,13553,4606,13553,4606,15388,,15388,,21600,10800,21600,21600,21600,21600,15388,16994,15388xem4606,15388l4606,13553,16994,13553,16994,15388,4606,15388em4606,11294l4606,2259,16994,2259,16994,11294,4606,11294m13976,17082l13976,16376,20171,16376,20171,17082,13976,17082e";
			break;
		case 210:
			path = "m21022,20295l18828,18396,18828,13174,15478,13174,15478,11631,17326,11631,17326,11156,17326,,10858,,4274,,4274,11037,4274,11631,6122,11631,6122,13174,2772,13174,2772,18514,693,20295,462,20413,231,20651,116,20888,,21125,,21244,116,21363,116,21481,231,21481,347,21600,578,21600,693,21600,10858,21600,20907,21600,21138,21600,21253,21600,21369,21481,21484,21481,21600,21363,21600,21244,21600,21125,21484,20888,21369,20651,21253,20413,21022,20295xem18019,18514l17326,17921,4389,17921,3696,18514,18019,18514xem19174,19701l18481,19108,3119,19108,2426,19701,19174,19701xem20560,20769l19867,20176,1848,20176,1155,20769,20560,20769xem18828,18396l17442,17209,4158,17209,2772,18514m13168,14123l13168,14716,17788,14716,17788,14123,13168,14123xem6122,1899l6122,9732,15478,9732,15478,1899,6122,1899m6122,11631l15478,11631,15478,13174,6122,13174,6122,11631xe";
			break;
		case 211:
			path = "m18250,17743l17557,16971,5429,16971,4736,17743,18250,17743xem18250,17743,19405,19131l18712,18360,4274,18360,3581,19131,19405,19131xem19405,19131,20560,20520l19867,19749,3119,19749,2426,20520,20560,20520xem20560,20520,4620,16971l5313,16200,7624,16200,7624,14194,5891,14194,5891,,12013,,18135,,18135,10800,18135,14194,16402,14194,16402,16200,17788,16200,19059,17743,21022,19903,21253,20057,21369,20366,21600,20674,21600,20829,21600,20983,21600,21137,21600,21291,21600,21291,21484,21446,21369,21446,21138,21600,21022,21600,10973,21600,2079,21600,1848,21600,1733,21446,1617,21446,1502,21291,1386,21291,1386,21137,1386,20983,1386,20829,1502,20674,1617,20366,1733,20057,1964,19903,,19903,,10800,,2777,4620,2777,4620,16971m4620,16971,4620,16971l4158,17434,2541,19286,1964,19903,4620,16971xem7624,2314,16402,2314l16402,11880,7624,11880,7624,2314xem578,4011,4043,4011l4043,4320,578,4320,578,4011xm7624,14194l16402,14194,16402,16200,7624,16200";
			break;
		case 212:
			path = "m10800,21600l19872,21600,19872,19623,21600,19623,21600,11104,21600,1217,21600,913,21384,761,21168,456,20952,304,20736,152,20520,,19872,,19440,,10800,,1944,,1512,,1080,,648,152,432,304,216,456,,761,,913,,1217,,11104,,19623,1728,19623,1728,21600,10800,21600xem17496,11256l17712,11256,17928,11256,17928,11104,18144,11104,18144,10952,18144,10800,18144,2586,18144,2434,18144,2282,17928,2130,17712,1977,17496,1977,3888,1977,3672,1977,3456,1977,3456,2130,3240,2130,3240,2282,3024,2282,3024,2434,3024,2586,3024,10800,3024,10952,3240,11104,3456,11256,3672,11256,3888,11256,17496,11256m2808,19623l2808,19927,2808,21144,2808,21600,2808,19623m4104,19623l4104,19927,4104,21144,4104,21600,4104,19623m5184,19623l5184,19927,5184,21144,5184,21600,5184,19623m6480,19623l6480,19927,6480,21144,6480,21600,6480,19623m7560,19623l7560,19927,7560,21144,7560,21600,7560,19623m8856,19623l8856,19927,8856,21144,8856,21600,8856,19623m10152,19623l10152,19927,10152,21144,10152,21600,10152,19623m11232,19623l11232,19927,11232,21144,11232,21600,11232,19623m12528,19623l12528,19927,12528,21144,12528,21600,12528,19623m13608,19623l13608,19927,13608,21144,13608,21600,13608,19623m14904,19623l14904,19927,14904,21144,14904,21600,14904,19623m16200,19623l16200,19927,16200,21144,16200,21600,16200,19623m17280,19623l17280,19927,17280,21144,17280,21600,17280,19623m18576,19623l18576,19927,18576,21144,18576,21600,18576,19623m19872,19623l16848,19623,5400,19623,1728,19623,19872,19623m12096,14146l12096,13386,19224,13386,19224,14146,12096,14146e";
			break;
		case 237:
			path = "m21600,10885l21600,,10634,,,,,10885,,19729,1163,19729,1163,21600,10800,21600,20603,21600,20603,19729,21600,19729,21600,10885xem1163,19729l4320,19729,16449,19729,20603,19729,1163,19729m1495,2381l2160,2381,4985,2381,5982,2381,1495,2381,1495,3402,2160,3402,4985,3402,5982,3402,1495,3402,1495,4422,2160,4422,4985,4422,5982,4422,1495,4422,1495,5443,2160,5443,4985,5443,5982,5443,1495,5443,1495,6463,2160,6463,4985,6463,5982,6463,1495,6463,1495,7483,2160,7483,4985,7483,5982,7483,1495,7483,1495,8504,2160,8504,4985,8504,5982,8504,1495,8504,1495,9524,2160,9524,4985,9524,5982,9524,1495,9524,1495,10545,2160,10545,4985,10545,5982,10545,1495,10545,1495,11565,2160,11565,4985,11565,5982,11565,1495,11565,1495,12586,2160,12586,4985,12586,5982,12586,1495,12586,1495,13606,2160,13606,4985,13606,5982,13606,1495,13606,1495,14627,2160,14627,4985,14627,5982,14627,1495,14627,1495,15647,2160,15647,4985,15647,5982,15647,1495,15647,1495,16668,2160,16668,4985,16668,5982,16668,1495,16668,1495,17688,2160,17688,4985,17688,5982,17688,1495,17688m1994,19729l1994,20069,1994,21260,1994,21600,1994,19729,2658,19729,2658,20069,2658,21260,2658,21600,2658,19729,3489,19729,3489,20069,3489,21260,3489,21600,3489,19729,4320,19729,4320,20069,4320,21260,4320,21600,4320,19729,5151,19729,5151,20069,5151,21260,5151,21600,5151,19729,5982,19729,5982,20069,5982,21260,5982,21600,5982,19729,6812,19729,6812,20069,6812,21260,6812,21600,6812,19729,7643,19729,7643,20069,7643,21260,7643,21600,7643,19729,8474,19729,8474,20069,8474,21260,8474,21600,8474,19729,9305,19729,9305,20069,9305,21260,9305,21600,9305,19729,10135,19729,10135,20069,10135,21260,10135,21600,10135,19729,10966,19729,10966,20069,10966,21260,10966,21600,10966,19729,11797,19729,11797,20069,11797,21260,11797,21600,11797,19729,12462,19729,12462,20069,12462,21260,12462,21600,12462,19729,13292,19729,13292,20069,13292,21260,13292,21600,13292,19729,14123,19729,14123,20069,14123,21260,14123,21600,14123,19729,14954,19729,14954,20069,14954,21260,14954,21600,14954,19729,15785,19729,15785,20069,15785,21260,15785,21600,15785,19729,16615,19729,16615,20069,16615,21260,16615,21600,16615,19729,17446,19729,17446,20069,17446,21260,17446,21600,17446,19729,18277,19729,18277,20069,18277,21260,18277,21600,18277,19729,19108,19729,19108,20069,19108,21260,19108,21600,19108,19729,19938,19729,19938,20069,19938,21260,19938,21600,19938,19729m1495,1531l5982,1531,5982,18539,1495,18539,1495,1531m7311,1531l7975,1531,7975,8334,7311,8334,7311,1531m7145,9865l8142,9865,8142,10715,7145,10715,7145,9865m8972,1531l12462,1531,12462,5443,8972,5443,8972,1531m13625,1531l20271,1531,20271,5443,13625,5443,13625,1531m18609,6463l20437,6463,20437,10885,18609,10885,18609,6463e";
			break;
		case 240:
			path = "m6837,21600l3108,19849,3108,17659,,15178,,10508,,3941,8081,1168,10722,1605,12587,1751,17871,,21600,1751,21600,10508,21600,16346,10722,20286,6837,21600xem3108,5254l2642,4962,777,4232,155,3941m6837,7005l6216,6714,3885,5546,3108,5254m19735,14595l19735,4816,9790,8319,9790,18243,19735,14595m3108,17659l3108,5254,12742,1751m21600,1751l6837,7005,6837,21600e";
			break;
		case 246:
			path = "m10673,0l19186,,21600,4703,21600,10800,21600,16548,18042,16548,18042,21600,10673,21600,3176,21600,3176,16548,,16548,,10800,,4703,2414,,10673,0xem0,4703l3558,4703,17026,4703,21600,4703,,4703m16518,4703l16518,10452,,10452m4320,16548l4320,17419,4320,20555,4320,21600,4320,16548m16899,16548l16899,17419,16899,20555,16899,21600,16899,16548m15247,14981l15247,10452,16899,16548,18042,16548,16518,10452m15247,14981l15247,14981,16772,17942,4447,17942,5972,14981,5972,10452,4320,16548,3176,16548,4701,10452m20202,5574l20711,5574,20711,7839,20202,7839,20202,5574m5972,14981l7496,14981,13341,14981,15247,14981e";
			break;
		case 268:
			path = "m21600,11183l21600,14017,21600,21600,10800,21600,2353,21600,2353,18996,1991,18919,1689,18766,1388,18536,1086,18230,905,18000,664,17617,483,17387,362,17004,302,16621,181,16315,121,15932,60,15626,,15243,,14936,,14630,60,14323,121,13787,302,13251,483,12715,724,12255,1026,11719,1327,11336,1508,11183,1750,11030,1931,10877,2172,10800,4646,10800,10800,6587,20454,,20755,1226,6034,11183,21600,11183xem2353,18996l5551,18996,17618,18996,21600,18996,2353,18996m3017,18996l3017,19455,3017,21064,3017,21600,3017,18996m3861,18996l3861,19455,3861,21064,3861,21600,3861,18996m4646,18996l4646,19455,4646,21064,4646,21600,4646,18996m5430,18996l5430,19455,5430,21064,5430,21600,5430,18996m6275,18996l6275,19455,6275,21064,6275,21600,6275,18996m7059,19455l7059,21064,7059,21600,7059,18996,7844,18996m7844,19455l7844,21064,7844,21600,7844,18996,8688,18996m8688,19455l8688,21064,8688,21600,8688,18996,9473,18996m9473,19455l9473,21064,9473,21600,9473,18996,10317,18996m10317,19455l10317,21064,10317,21600,10317,18996,11102,18996m11102,19455l11102,21064,11102,21600,11102,18996,11946,18996m11946,21064l11946,21600,11946,18996,12731,18996,12731,19455m12731,21064l12731,21600,12731,18996,13515,18996,13515,19455m13515,21064l13515,21600,13515,18996,14360,18996,14360,19455m14360,21064l14360,21600,14360,18996,15144,18996,15144,19455m15144,21064l15144,21600,15144,18996,15989,18996,15989,19455m15989,21064l15989,21600,15989,18996,16773,18996,16773,19455m16773,21600l16773,18996,17558,18996,17558,19455,17558,21064m17558,21600l17558,18996,18402,18996,18402,19455,18402,21064m18402,21600l18402,18996,19187,18996,19187,19455,19187,21064m19187,21600l19187,18996,20031,18996,20031,19455,20031,21064m20031,21600l20031,18996,20816,18996,20816,19455,20816,21064,20816,21600m19488,11872l20031,11872,20031,12332,19488,12332,19488,11872m20454,11872l21057,11872,21057,12332,20454,12332,20454,11872e";
			break;
		case 269:
			path = "m0,0l21600,,21600,21600,,21600,,0xem1662,1709l9046,1709,9046,2331,1662,2331,1662,1709m0,4351l10892,4351,10892,14141,21600,14141m11631,1243l20492,1243,20492,1554,11631,1554,11631,1243m11631,3263l20492,3263,20492,3574,11631,3574,11631,3263m11631,6060l20492,6060,20492,6371,11631,6371,11631,6060m11631,8081l20308,8081,20308,8391,11631,8391,11631,8081m11631,4196l12369,4196,12369,4817,11631,4817,11631,4196m14400,4196l15138,4196,15138,4817,14400,4817,14400,4196m16985,4196l17723,4196,17723,4817,16985,4817,16985,4196m19754,4196l20492,4196,20492,4817,19754,4817,19754,4196m11631,9635l12369,9635,12369,10256,11631,10256,11631,9635m14400,9635l15138,9635,15138,10256,14400,10256,14400,9635m16985,9635l17723,9635,17723,10256,16985,10256,16985,9635m19754,9635l20492,9635,20492,10256,19754,10256,19754,9635m10892,14141l10892,15384,10892,20046,10892,21600,10892,14141m10892,4351l10892,3574,10892,932,10892,,10892,4351e";
			break;
		case 270:
			path = "m10595,21600l21600,21600,21600,10800,21600,,10709,,,,,10545,,21600,10595,21600xem9478,6945l8157,7200,6835,7625,5787,8249,4762,9014,4375,9524,3987,10006,3646,10431,3349,10913,3144,11537,2962,12076,2848,12557,2848,13124,2962,13861,3053,14400,3258,14995,3532,15619,3828,16157,4170,16781,4671,17263,5104,17688,5696,18057,6334,18425,6927,18794,7656,18964,8339,19219,9091,19332,9866,19474,10709,19474,11438,19474,12213,19332,12965,19219,13739,18964,14377,18794,15061,18425,15608,18057,16200,17688,16724,17263,17134,16781,17613,16157,17863,15619,18159,14995,18342,14400,18456,13861,18547,13124,18456,12557,18342,12076,18251,11537,17954,10913,17704,10431,17430,10006,17020,9524,16633,9014,15699,8362,14582,7625,13352,7200,12030,6945m10800,12557l11096,12444,11301,12444,11438,12331,11643,12076,11825,11820,11939,11594,11939,11282,12030,11055,12030,3912,11939,3543,11939,3288,11825,3061,11643,2806,11438,2636,11301,2494,11096,2381,10800,2381,10595,2381,10299,2494,10162,2636,9957,2806,9775,3061,9661,3288,9661,3543,9570,3912,9570,11055,9661,11282,9661,11594,9775,11820,9957,12076,10162,12331,10299,12444,10595,12444,10800,12557m6289,6463l6539,6350,6722,6350,7018,6094,7223,5981,7405,5669,7519,5414,7610,5074,7610,4706,7610,4337,7519,4139,7405,3770,7223,3543,7018,3288,6722,3175,6539,3061,6289,3061,5992,3061,5696,3175,5514,3288,5309,3543,5104,3770,4967,4139,4967,4337,4876,4706,4967,5074,4967,5414,5104,5669,5309,5981,5514,6094,5696,6350,5992,6350,6289,6463m15311,6463l15061,6350,14878,6350,14582,6094,14377,5981,14195,5669,14081,5414,13990,5074,13990,4706,13990,4337,14081,4139,14195,3770,14377,3543,14582,3288,14878,3175,15061,3061,15311,3061,15608,3061,15904,3175,16086,3288,16382,3543,16496,3770,16633,4139,16633,4337,16724,4706,16633,5074,16633,5414,16496,5669,16382,5981,16086,6094,15904,6350,15608,6350,15311,6463e";
			break;
		case 271:
			path = "m11172,21600l13854,21600,21600,13811,21600,11834,21600,,11172,,,,,11594,,21600,11172,21600xem6376,8418l5482,9677,4886,11025,4350,12253,4022,13511,4022,13991,4022,14620,4022,15279,4141,15758,4350,16297,4558,16687,4767,17106,5154,17556,5571,17915,6108,18245,6614,18454,7150,18574,7716,18694,8372,18694,9087,18694,9713,18574,10428,18364,11172,18155,11768,17825,12513,17436,13198,17016,13854,16567,14569,15998,15194,15459,15790,14740,16327,14080,16803,13391,17250,12732,17578,12043,17846,11324,18055,10575,18263,9976,18382,9227,18472,8628,18382,7999,18382,7400,18144,6860,17935,6321,17667,5842,17250,5393,16922,5033,16446,4793,15999,4584,15463,4374,14986,4254,14450,4164,13854,4164,13318,4254,12096,4494,10845,5033,9504,5602,8372,6531m10845,11025l11053,10695,11172,10485,11292,10246,11292,9976,11292,9766,11172,9437,11053,9227,10845,9017,6376,4584,6227,4374,6018,4254,5810,4164,5482,4164,5273,4164,5005,4254,4767,4374,4558,4584,4350,4793,4231,5033,4231,5303,4141,5512,4231,5722,4231,6052,4350,6261,4558,6411,8968,11025,9176,11115,9504,11234,9713,11324,9921,11324,10189,11324,10428,11234,10636,11115,10845,11025m3545,10695l3754,10485,3903,10156,3903,9976,4022,9677,3903,9347,3903,9017,3754,8868,3545,8628,3337,8418,3098,8209,2801,8089,2473,8089,2205,8089,1996,8209,1668,8418,1460,8628,1222,8868,1192,9017,1073,9347,1073,9677,1073,9976,1192,10156,1222,10485,1460,10695,1668,10905,1996,11025,2205,11115,2473,11115,2801,11115,3098,11025,3337,10905,3545,10695m10636,3565l10428,3775,10159,3925,9921,3925,9623,4044,9295,3925,8968,3925,8819,3775,8491,3565,8372,3355,8163,3116,8163,2816,8044,2487,8163,2217,8163,2007,8372,1678,8491,1468,8819,1228,8968,1198,9295,1079,9623,1079,9921,1079,10159,1198,10428,1228,10636,1468,10845,1678,10964,2007,11053,2217,11053,2487,11053,2816,10964,3116,10845,3355,10636,3565e";
			break;
		case 272:
			path = "m17641,17591l18067,17165,18443,16689,18794,16162,19144,15661,19420,15135,19645,14584,19871,13982,20071,13406,20297,13456,20472,13456,20648,13406,20823,13331,20948,13206,21099,13080,21149,12905,21299,12704,21425,12253,21550,11727,21600,11276,21600,10800,21600,10324,21550,9823,21425,9347,21299,8896,21149,8695,21099,8520,20948,8344,20823,8269,20648,8169,20472,8144,20297,8144,20071,8169,19871,7618,19645,7016,19420,6490,19144,5939,18794,5438,18443,4961,18067,4460,17691,4034,17215,3608,16739,3232,16263,2832,15686,2506,15185,2205,14609,1929,14032,1704,13431,1503,13481,1278,13481,1103,13431,952,13356,777,13256,626,13080,526,12930,426,12704,301,12278,175,11802,25,11276,,10825,,10324,,9848,25,9347,175,8921,301,8695,426,8545,526,8394,626,8269,777,8169,952,8144,1103,8144,1278,8219,1503,7618,1704,7066,1929,6490,2205,5939,2456,5438,2781,4961,3132,4485,3533,4059,3959,3633,4385,3232,4861,2857,5387,2506,5889,2205,6465,1955,7016,1729,7568,1529,8169,1303,8144,1128,8144,977,8169,802,8269,652,8344,526,8520,451,8695,326,8896,200,9347,50,9823,,10324,,10800,,11276,50,11727,200,12253,326,12704,451,12905,526,13080,652,13206,802,13331,977,13406,1128,13456,1303,13456,1529,13406,1729,13982,1955,14584,2255,15135,2556,15736,2907,16263,3283,16764,3684,17240,4110,17741,4535,18117,5012,18493,5463,18844,5989,19144,6490,19420,7066,19645,7618,19921,8219,20071,8144,20297,8144,20472,8169,20648,8269,20823,8394,20948,8545,21074,8695,21149,8921,21299,9347,21425,9848,21550,10324,21600,10825,21600,11276,21600,11802,21550,12278,21425,12704,21299,12930,21149,13080,21074,13256,20948,13356,20823,13431,20648,13481,20472,13481,20297,13431,20071,14032,19871,14609,19645,15135,19395,15686,19094,16213,18768,16739,18393,17165,18017,17641,17591xem13431,1503l13080,1428,12780,1378,12479,1278,12128,1253,11802,1203,11477,1203,11151,1153,10825,1153,10449,1153,10174,1203,9798,1203,9472,1253,9171,1278,8820,1378,8545,1428,8219,1503m1529,8169l1453,8520,1403,8820,1303,9121,1253,9447,1228,9823,1228,10098,1178,10449,1178,10800,1178,11126,1228,11502,1228,11777,1253,12128,1303,12429,1403,12755,1453,13080,1529,13406m13431,20071l13080,20172,12780,20222,12479,20297,12128,20347,11802,20397,11477,20397,11151,20447,10825,20447,10449,20447,10174,20397,9798,20397,9472,20347,9171,20297,8820,20222,8545,20172,8219,20071m20071,13406l20172,13080,20222,12755,20297,12429,20347,12128,20397,11777,20447,11502,20447,11126,20447,10800,20447,10449,20447,10098,20397,9823,20347,9447,20297,9121,20222,8820,20172,8520,20071,8169e";
			break;
		case 274:
			path = "m0,2184l6664,,10800,,21600,,21600,11649,21600,19416,15166,21600,10570,21600,,21600,,11528,,2184xem0,2184l0,2184,14706,2184,21600,0m0,2184l14706,2184,14706,5339,14706,17474,14706,21600m1149,3034l13328,3034,13328,3519,1149,3519,1149,3034m1149,4490l13328,4490,13328,4854,1149,4854,1149,4490m1149,5946l13328,5946,13328,6310,1149,6310,1149,5946e";
			break;
		default:
			break;
		}
		return path;
	}

	/**
	 * 从复合文档的 CompObj 流中读取对象类型名，读取失败时返回默认值
	 */
	public static String readCompObjType(String path, String defaultType) {
		RecordReader reader = null;
		CompoundFile compoundFile = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				return defaultType;
			}
			compoundFile = new CompoundFile();
			compoundFile.open(file, false);
			reader = compoundFile.openStream("\u0001CompObj", false);
			int remaining = reader.length();
			if (reader != null && remaining > 28) {
				reader.seek(28);
				remaining -= 28;
				int length = reader.readInt();
				if (remaining > length && length > 0) {
					reader.skip(length);
					length += 4;
					remaining -= length;
					int length2 = reader.readInt();
					if (remaining > length2 && length2 > 0) {
						reader.skip(length2);
						length2 += 4;
						remaining -= length2;
					} else if (length2 == -2) {
						reader.skip(4);
						length2 += 8;
						remaining -= length2;
					} else {
						return defaultType;
					}
					int length3 = reader.readInt();
					if (remaining > length3 && length3 > 0) {
						defaultType = reader.readString(length3 - 1, 0);
					}
				}
			}
			return defaultType;
		} catch (Exception e) {
			return defaultType;
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (compoundFile != null) {
				compoundFile.close();
			}
		}
	}

	/*****
	 * 将点集合转换为路径字符串
	 * 
	 * @param buffer
	 *            路径字符串
	 * @param pts
	 *            坐标集合
	 * @param flags
	 *            路径命令
	 * @return 返回转换后的路径字符串
	 ****/
	public static String buildPathString(StringBuffer buffer, int[] pts, int[] flags) {
		int num2 = 0;
		int len = flags.length;
	
		for (int i1 = 0; i1 < len; i1++) {
			int flag = flags[i1];
			if (flag == 0x4000) {
				buffer.append("m");
			} else if (flag > 0 && flag < 4095) {
				if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == 'm') {
					appendPoints(buffer, num2, pts);
					num2 += 2;
				}
				buffer.append("l");
				appendPointRange(buffer, num2, pts, num2 + flag * 2);
				num2 += 2 * flag;
			} else if (flag == 0x2001) {
				if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == 'm') {
					appendPoints(buffer, num2, pts);
					num2 += 2;
				}
				buffer.append("c");
				appendPointRange(buffer, num2, pts, num2 + 6);
				num2 += 6;
			} else if (((flag >> 8) == 0xa3) && ((flag - 0xa304) % 4 == 0)) {
				if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == 'm') {
					appendPoints(buffer, num2, pts);
					num2 += 2;
				}
				int i2 = (((flag - 0xa304) / 4) + 1) * 8;
				buffer.append("at");
				appendPointRange(buffer, num2, pts, num2 + i2);
				num2 += i2;
			} else if (((flag >> 8) == 0xa5) && ((flag - 0xa504) % 4 == 0)) {
				if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == 'm') {
					appendPoints(buffer, num2, pts);
					num2 += 2;
				}
				int i3 = (((flag - 0xa504) / 4) + 1) * 8;
				buffer.append("wa");
				appendPointRange(buffer, num2, pts, num2 + i3);
				num2 += i3;
			} else if (((flag >> 8) == 0xa6) && ((flag - 0xa604) % 4 == 0)) {
				if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == 'm') {
					appendPoints(buffer, num2, pts);
					num2 += 2;
				}
				int i4 = (((flag - 0xa604) / 4) + 1) * 8;
				buffer.append("wr");
				appendPointRange(buffer, num2, pts, num2 + i4);
				num2 += i4;
			} else if (flag == 0xa901) {
				buffer.append("qb");
				appendPointRange(buffer, num2, pts, num2 + 2);
				num2 += 2;
			} else if (flag == 0xaa00) {
				if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == 'm') {
					appendPoints(buffer, num2, pts);
					num2 += 2;
				}
				buffer.append("nf");
			} else if (flag == 0xab00) {
				if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == 'm') {
					appendPoints(buffer, num2, pts);
					num2 += 2;
				}
				buffer.append("ns");
			} else if (flag == 0x6001) {
				buffer.append("x");
			} else if (flag == 0x8000) {
				buffer.append("e");
			}
		}
		return buffer.toString();
	}

	/*****
	 * 将二进制路径记录解析成点类型列表
	 * 
	 * @param rd
	 *            记录读取器
	 * @param positions
	 *            子路径结束位置
	 * @param hedTypes
	 *            每个点的类型信息
	 **/
	public static ArrayList<Byte> parseBinaryPath(RecordReader rd, IntList positions, IntList hedTypes) {
		hasClosePath = false;
		ArrayList<Byte> adjustValues = new ArrayList<>();
		int length = rd.readUnsignedShort();
		rd.skip(4);
		boolean segmented = false;
		while (length > 0) {
			int code = 0xffff & rd.readShort();
			length--;
			switch (code) {
			case 0x2001: {
				rd.seek(rd.position() - 4);
				if ((rd.readShort() & 0xffff) == 0x4000) {
					adjustValues.add(Byte.valueOf((byte) 1));
					hedTypes.add(0);
				}
				rd.skip(2);
				int next = rd.readShort() & 0xffff;
				if (next != 0x2001 && next != 0x8000 && next != 0x6001) {
					if (next == 1) {
						adjustValues.add(Byte.valueOf((byte) 2));
						hedTypes.add(0);
					}
				} else {
					adjustValues.add(Byte.valueOf(next != 0x8000 && next != 0x6001 ? (byte) 3 : (byte) 2));
					hedTypes.add(0);
				}
				rd.seek(rd.position() - 2);
				continue;
			}
			case 0x4000: {
				int num = adjustValues.size();
				if (num != 0) {
					num--;
					positions.add(num);
				}
				break;
			}
			case 0x6001:
				hasClosePath = true;
				continue;
			case 0x8000:
				continue;
			case 0xa300:
			case 0xab00:
			case 0xac00:
			case 0xad00:
			case 0xae00:
			case 0xaf00:
			case 0xb000:
			case 0xb100:
			case 0xb200:
			case 0xb300: {
				int alignIndex = getTextAlignIndex(code);
				int mark = rd.position();
				rd.seek(rd.position() - 4);
				if (rd.readShort() == 0x4000 && positions.size() > 0) {
					rd.seek(rd.position() - 4);
					if (rd.readShort() == 0x6001) {
						rd.seek(rd.position() - 4);
					}
				} else {
					rd.seek(rd.position() - 2);
				}
				byte type;
				if ((rd.readShort() & 0xf000) == 0x2000) {
					type = (byte) 2;
				} else {
					type = 0;
				}
				rd.seek(mark);
				short next = rd.readShort();
				if ((0xf000 & next) == 0x2000) {
					type |= 1;
				}
				adjustValues.add(Byte.valueOf(type));
				hedTypes.add(alignIndex);
				int pointCount = next & 0xfff;
				if (pointCount > 1) {
					int kind = next & 0xf000;
					int start;
					if (kind == 0) {
						int value = rd.readUnsignedShort();
						if (value == 0xac00 || value == 0xb000) {
							pointCount--;
						}
						rd.seek(rd.position() - 2);
						start = 0;
					} else if (kind == 0x2000) {
						adjustValues.remove(adjustValues.size() - 1);
						hedTypes.removeAt(hedTypes.size() - 1);
						if (adjustValues.size() == 0) {
							adjustValues.add(Byte.valueOf((byte) 1));
							hedTypes.add(alignIndex);
							start = 1;
						} else {
							start = 0;
						}
						type = 3;
					} else {
						start = 0;
					}
					for (; start < pointCount; start++) {
						adjustValues.add(Byte.valueOf(type));
						hedTypes.add(alignIndex);
					}
				} else if (next == 0x6001) {
					hasClosePath = true;
				} else if (next == 0x4000) {
					int num = adjustValues.size();
					if (num != 0) {
						num--;
						positions.add(num);
					}
				} else if (next == 0x2001) {
					if (rd.readShort() == 0x4000) {
						adjustValues.add(Byte.valueOf((byte) 2));
					}
					rd.seek(rd.position() - 2);
				}
				length--;
				segmented = true;
				continue;
			}
			default: {
				if (segmented) {
					continue;
				}
				if ((0xf000 & code) == 0x2000) {
					adjustValues.add(Byte.valueOf((byte) 1));
					hedTypes.add(0);
					int len3 = (code & 0xfff) - 1;
					for (int j = 0; j < len3; j++) {
						adjustValues.add(Byte.valueOf((byte) 3));
						hedTypes.add(0);
					}
					adjustValues.add(Byte.valueOf((byte) 2));
					hedTypes.add(0);
					continue;
				}
				if (code == 0xa504) {
					int count = code - 0xa500;
					for (int i = 0; i < count; i++) {
						adjustValues.add(Byte.valueOf((byte) -1));
						hedTypes.add(0);
					}
					continue;
				}
				if (code != 0xaa00 && code != 0xab00) {
					for (int i = 0; i < code; i++) {
						adjustValues.add(Byte.valueOf((byte) 0));
						hedTypes.add(0);
					}
					break;
				}
				adjustValues.add(Byte.valueOf((byte) -1));
				hedTypes.add(0);
				continue;
			}
			}
		}
	
		if (adjustValues.size() == 1) { // 单个点时补齐第二个点
			if (adjustValues.get(0).byteValue() == 1) {
				adjustValues.add(Byte.valueOf((byte) 2));
				hedTypes.add(hedTypes.get(0));
			} else {
				adjustValues.add(Byte.valueOf((byte) 0));
				hedTypes.add(0);
			}
		}
		return adjustValues;
	}

	/**
	 * 将有序整数列表归并成连续区间
	 */
	public static Vector<int[]> findRanges(IntList data) {
		Vector vector;
		if(data == null || data.size() == 0)
			return null;
		
		vector = new Vector();
		int item[] = new int[2];
		int size = data.size();
		int i = 0;
		int count = 0;
		int before = -1;
		int current = -1;
		boolean flag = false;
		while(i < size)
		{
			current = data.get(i);
			if(!flag)
			{
				item = new int[2];
				if(i == 0)
				{
					item[0] = current;
					count = 0;
				}else
				{
					item[0] = before;
					count = 0;
				}
			}
			if(before != current - 1 && i != 0)
			{
				if(count > 1 && current - before == 1)
				{
					item[1] = before;
					vector.add(item);
					flag = false;
				}else
				{
					item[1] = before;
					vector.add(item);
					item = new int[2];
					item[0] = current;
					flag = false;
					count = 0;
				}
			}else
			{
				count++;
				flag = true;
			}
			i++;
			before = current;
		}
		if(before == current - 1 || current == before && current != -1)
		{
			item[1] = current;
			vector.add(item);
		}
		return vector;
	}

	/** Reports a failure the readers catch and go on after. */
	public static void printError(Throwable e) {
		emo.log.ErrorLog.printError(e);
	}

	public static void clearCaches() {
		if (pictureInfos != null) {
			pictureInfos.clear();
			pictureInfos = null;
		}
		if (connectorRoutes != null) {
			connectorRoutes.clear();
			connectorRoutes = null;
		}
		if (groupRoutes != null) {
			groupRoutes.clear();
			groupRoutes = null;
		}
		if (groupLinks != null) {
			groupLinks.clear();
			groupLinks = null;
		}
		if (polygonPoints != null) {
			polygonPoints.clear();
			polygonPoints = null;
		}
		if (sheetObjects != null) {
			sheetObjects.clear();
			sheetObjects = null;
		}
		if (clipRanges != null) {
			clipRanges.clear();
			clipRanges = null;
		}
		if (rowHidden != null) {
			rowHidden = null;
		}
		if (printRanges != null) {
			printRanges.clear();
			printRanges = null;
		}
		if (columnHidden != null) {
			columnHidden = null;
		}
	}

	/**
	 * 向文件中依次写入 b2、b1 两个 short 及 b3 一个 int
	 * 
	 * @param b1
	 * @param b2
	 * @param b3
	 * @param stream
	 * @throws IOException
	 */
	public static void writeTriple(int b1, int b2, int b3, BufferedRandomFile stream) throws IOException {
		stream.writeShortLE(b2);
		stream.writeShortLE(b1);
		stream.writeIntLE(b3);
	}

	private static void adjustControlPoints(Point2D pt1, Point2D pt2, Point2D pt3, float y1, float x2, float y2) {
		float tmpX1 = ((Point2D.FloatPoint) pt1).x;
		float tmpY2 = ((Point2D.FloatPoint) pt2).y;
		if (pt3 == null) {
			pt1.setLocation(tmpX1, (y1 + tmpY2) / 2);
			pt2.setLocation((tmpX1 + x2) / 2, tmpY2);
		} else {
			float tmpX2 = ((Point2D.FloatPoint) pt3).x;
			pt1.setLocation(tmpX1, (y1 + tmpY2) / 2);
			pt2.setLocation((tmpX1 + tmpX2) / 2, tmpY2);
			pt3.setLocation(tmpX2, (tmpY2 + y2) / 2);
		}
	}

	/**
	 * 清除图形的连接标记
	 * 
	 * @param cellStore
	 */
	public static void clearCellObjectFlags(AuxSheet cellStore) {
		if (cellStore == null)
			return;

		int count = cellStore.getColumnCount(49);
		for (int i = 0; i < count; i++) {
			Object doorsUnit = cellStore.getCellObject(49, i);
			if (doorsUnit != null && doorsUnit instanceof ShapeObject) {
				((ShapeObject) doorsUnit).setFlagBitHigh(false);
			}
		}
		int count1 = cellStore.getColumnCount(65);
		for (int i = 0; i < count1; i++) {
			Object doorsUnit = cellStore.getCellObject(65, i);
			if (doorsUnit != null && doorsUnit instanceof ShapeObject) {
				((ShapeObject) doorsUnit).setFlagBitHigh(false);
			}
		}
	}

	/**
	 * 重新计算图表内图形的各种坐标
	 * 
	 * @param parent
	 *            所属的表格
	 * @param owner
	 *            图形所属的图表对象
	 * @param width
	 *            图表宽度
	 * @param height
	 *            图表高度
	 */
	public static void layoutGroupChildren(AuxSheet parent, ChartObject owner, float width, float height) {
		ShapeObject[] currentObjects = owner.getShapeModel().getCurrentObjects();
		if (currentObjects != null) {
			float innerWidth = width - 10;
			float innerHeight = height - 10;
			int length = currentObjects.length;
			for (int i = 0; i < length; i++) {
				if (currentObjects[i].getCellTargetShape() == null) {
					ShapeObject shapeobject = currentObjects[i];
					float left = shapeobject.getPaddingLeft() * innerWidth;
					float top = shapeobject.getPaddingRight() * innerHeight;
					float right = shapeobject.getPaddingTop() * innerWidth;
					float bottom = shapeobject.getPaddingBottom() * innerHeight;
					float angle = shapeobject.getRotation();
					if (angle >= 45F && angle < 135F || angle >= 225F && angle < 315F) {
						float corners[] = rotateCorners(new float[] {left, top, right, bottom});
						left = corners[0];
						top = corners[1];
						right = corners[2];
						bottom = corners[3];
					}
					left += 5;
					top += 5;
					right += 5;
					bottom += 5;
					int mode = shapeobject.getModeValue();
					if (mode != 22 && mode != 21) {
						shapeobject.setBoundsAnimated(left, top, right, bottom, true);
					} else {
						if (mode == 21)
							((ShapeGroup) shapeobject).setBatchUpdating(true);
						shapeobject.setBounds(left, top, right - left, bottom - top);
						if (mode == 21)
							((ShapeGroup) shapeobject).setBatchUpdating(false);
					}
					int type = shapeobject.getType();
					if (mode != 22 && mode != 21) {
						if (type >= 32 && type <= 40) {
							if (groupRoutes != null) {
								int routePoints[] = groupRoutes.get(shapeobject.getKind());
								ElbowConnector connector = (ElbowConnector) shapeobject.getGeometry();
								connector.setTopLeft(left, top);
								connector.setBottomRight(right, bottom);
								applyArcPoints(connector, type, routePoints, left, top, right, bottom);
								connector.applyFlip(shapeobject);
								if (groupLinks != null) {
									int links[] = groupLinks.get(shapeobject.getKind());
									if (links != null) {
										connector.setStartHandle(shapeobject,
												links[0] == -1 ? null : (ShapeObject) parent.getCellObject(49, links[0]),
												false);
										connector.setEndHandle(shapeobject,
												links[1] == -1 ? null : (ShapeObject) parent.getCellObject(49, links[1]),
												false);
										connector.setStartPointIndex(links[2]);
										connector.setEndPointIndex(links[3]);
									}
								}
							}
						} else if (type == 19) {
							if (connectorRoutes != null) {
								int arcRoute[] = connectorRoutes.get(shapeobject.getKind());
								ArcShape arc = (ArcShape) shapeobject.getGeometry();
								if (arcRoute[0] != -1) {
									int adjustValues[] = new int[10];
									System.arraycopy(arcRoute, 0, adjustValues, 0, 10);
									applyAdjustValues(shapeobject, adjustValues, arcRoute[10], arcRoute[11]);
								} else {
									arc.setRadii(2 * shapeobject.getWidth(), 2 * shapeobject.getHeight(), 
											shapeobject.getOriginX(), shapeobject.getHeight() + shapeobject.getOriginY());
								}
								arc.applyType(shapeobject, 19);
								boolean flipX;
								boolean flipY;
								if (arcRoute[12] == 1) {
									flipX = true;
								} else {
									flipX = false;
								}
								if (arcRoute[13] == 1) {
									flipY = true;
								} else {
									flipY = false;
								}
								if (flipX || flipY) {
									arc.flip(flipX, flipY);
									if (flipX)
										shapeobject.setAttrBoolB(true);
									if (flipY)
										shapeobject.setAttrBoolC(true);
								}
							}
						} else if (shapeobject.getModeValue() == 3) {
							layoutGroupChildren(parent, (ChartObject) shapeobject.getContent(),
									shapeobject.getWidth(), shapeobject.getHeight());
						}
					} else if (shapeobject.isResized() || shapeobject.isLayoutLocked()) {
						ShapeFlipper.flip(shapeobject, shapeobject.isResized(), shapeobject.isLayoutLocked());
					}
				}
			}
		}
	}

	/**
	 * 读取路径坐标并设置到曲线图形
	 * 
	 * @param rd
	 *            文件读取器
	 * @param objs
	 *            点类型
	 * @param positions
	 *            子路径结束位置
	 * @param types
	 *            点的附加类型
	 * @param target
	 *            底层图形
	 * @param readType
	 *            坐标读取方式
	 */
	public static void applyLayoutForObjects(RecordReader rd, ArrayList<Byte> objs, IntList positions, IntList types,
			CurvePath target, int readType) {
		int size = objs.size();
		int count = 0;
		for (int i = 0; i < size; i++) {
			byte type = objs.get(i).byteValue();
			if (type == 3) {
				count += 6;
			} else if (type == 2 || type == 1) {
				count += 4;
			} else
				count += 2;
		}
		if (count != 0) {
			int adjustValues[] = buildAdjustValues(objs, types);
			float value[] = new float[count];
			int position = 0;
			for (int i2 = 0; i2 < size; i2++) {
				byte type = objs.get(i2).byteValue();
				if (position < count) {
					if (type == 3) {
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
					} else if (type == 2 || type == 1) {
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
					} else {
						value[position++] = readFloatByType(rd, readType);
						value[position++] = readFloatByType(rd, readType);
					}
				} else
					break;
			}
			target.setPathData(adjustValues, value);
			int hedSize = 0;
			if (positions != null) {
				hedSize = positions.size();
				for (int i1 = 0; i1 < hedSize; i1++) {
					target.setKindAt(positions.get(i1), 2, adjustValues);
				}
			}
			if (hasClosePath) {
				if (hedSize > 0) {
					target.setEndOpen(true);
					target.setClosed2(true);
				} else if (size > 1) {
					target.toggleClosed(size - 1);
				}
			}
		}
	}

	/**
	 * The Escher shadow entries of a shadow preset code (0..20, the code ShapeStyle.buildPathCodes
	 * reads from them), with the offsets ShadowAttr keeps beside the code. This is buildPathCodes
	 * run backwards. The result is a new array of 13: [0] shadowType (0 offset, 1 double,
	 * 2 perspective, 5 emboss), [1]/[2] offsets in points, [3]/[4] second offsets, [5]..[10] the
	 * matrix scaleXToX, scaleYToX, scaleXToY, scaleYToY, perspectiveX, perspectiveY (16.16, the
	 * perspective in weight 256), [11]/[12] the origin. A 0 entry stands for the Escher default and
	 * is not written (ShapeWriter2.writeGeometry). The matrices are the ones VmlShapeWriter writes
	 * for the same codes (",56756f,,.5" is scaleYToX 56756, scaleYToY 32768; -95367431641e-17 is
	 * perspectiveY -16). Not given anywhere: the second offsets of the double shadow (code 12) and
	 * the origins of codes 10, 11, 14, 15 and 18, which stay 0.
	 */
	public static int[] buildShadowValues(int code, int offsetX, int offsetY) {
		int[] values = new int[13];
		switch (code) {
		case 0:
		case 1:
		case 4:
		case 5:
			// The four fixed offset shadows: 0 is -6,-6, 1 is 6,-6, 4 is -6,6, 5 is 6,6.
			values[0] = 0;
			values[1] = code == 1 || code == 5 ? 6 : -6;
			values[2] = code == 4 || code == 5 ? 6 : -6;
			break;
		case 13:
			// Offsets kept relative to 2.
			values[0] = 0;
			values[1] = offsetX + 2;
			values[2] = offsetY + 2;
			break;
		case 12:
			// Double shadow, offsets kept relative to -3.
			values[0] = 1;
			values[1] = offsetX - 3;
			values[2] = offsetY - 3;
			break;
		case 16:
			values[0] = 5;
			values[1] = 1;
			values[2] = 1;
			break;
		case 17:
			// Emboss, offsets kept relative to -1 (-1,-1 kept as 0,0).
			values[0] = 5;
			values[1] = offsetX - 1;
			values[2] = offsetY - 1;
			break;
		case 2:
		case 3:
		case 6:
		case 7:
			values[0] = 2;
			values[1] = offsetX;
			values[2] = offsetY;
			values[6] = code == 2 || code == 6 ? 56756 : -56756;
			values[8] = code == 2 || code == 3 ? 32768 : -32768;
			break;
		case 8:
		case 9:
			// Scaled shadows: their offsets are kept shifted by 6.
			values[0] = 2;
			values[1] = offsetX - 6;
			values[2] = offsetY - 6;
			values[5] = code == 8 ? 49152 : 81920;
			values[8] = values[5];
			break;
		case 10:
		case 11:
		case 14:
		case 15:
			values[0] = 2;
			values[1] = offsetX;
			values[2] = offsetY;
			values[6] = code == 10 || code == 14 ? 92680 : -92680;
			if (code == 14 || code == 15) {
				values[8] = -65536;
			}
			values[10] = -16;
			break;
		case 18:
			values[0] = 2;
			values[1] = offsetX;
			values[2] = offsetY;
			values[8] = 32768;
			values[10] = -8;
			break;
		case 19:
			values[0] = 2;
			values[1] = offsetX;
			values[2] = offsetY;
			values[8] = -65536;
			break;
		default:
			break;
		}
		return values;
	}

	/**
	 * 将点类型及附加类型编码保存到数组中
	 */
	public static int[] buildAdjustValues(ArrayList<Byte> list, IntList types) {
		int size = list.size();
		int adjustValues[] = new int[size];
		int listSize = types.size();
		int position = 0;
		for (int i = 0; i < size; i++) {
			byte type = list.get(i).byteValue();
			int code;
			if (i < listSize)
				code = types.get(i);
			else
				code = 0;
			int isLine;
			if (type != 3 && type != 1)
				isLine = 1;
			else
				isLine = 0;
			adjustValues[i] = CurvePath.encodeNode(position, code, isLine);
			if (isLine == 0)
				position += 6;
			else
				position += 2;
		}
		return adjustValues;
	}

	/**
	 * 将路径命令及其坐标数量写入命令列表
	 */
	private static void appendPathCommand(IntList cmds, String cmd, int size) {
		if (cmd == null || size < 0) {
			return;
		}
		switch (cmd) {
			case "c":
				if (size > 0) {
					cmds.add((size / 6) + 0x2000);
				}
				break;
			case "e":
				cmds.add(0x8000);
				break;
			case "l":
				if (size > 0) {
					cmds.add(size / 2);
				}
				break;
			case "m":
				for (int i = 0, n = size / 2; i < n; i++)
					cmds.add(0x4000);
				break;
			case "r":
				if (size > 0) {
					cmds.add(size / 2);
				}
				break;
			case "v":
				if (size > 0)
					cmds.add((size / 6) + 0x2000);
				break;
			case "x":
				cmds.add(0x6001);
				break;
			case "ar":
				if (size > 0)
					cmds.add(0xa400 + (size / 2));
				break;
			case "at":
				if (size > 0)
					cmds.add(0xa300 + (size / 2));
				break;
			case "nf":
				cmds.add(0xaa00);
				break;
			case "qb":
				if (size > 0)
					cmds.add(0xa901);
				break;
			case "qx":
				if (size > 0)
					cmds.add(0xa700 + (size / 2));
				break;
			case "qy":
				if (size > 0)
					cmds.add(0xa800 + (size / 2));
				break;
			case "wa":
				if (size > 0)
					cmds.add(0xa500 + (size / 2));
				break;
			case "wr":
				if (size > 0)
					cmds.add(0xa600 + (size / 2));
				break;
			default:
				break;
		}
	}

	/**
	 * 根据行列缓存重新定位浮动图形
	 */
	public static void layoutObject(ShapeObject obj, Sheet sheet, int fcFlag) {
		LayoutState info;
		if (fcFlag != 10 && obj.isGrouped3() && !obj.hasSpecialType()) {
			if (pictureInfos == null) {
				return;
			}
			info = pictureInfos.get(obj.getKind());
			if (info == null) {
				return;
			}
		} else {
			info = null;
		}
		float bottomRightX = 0;
		float bottomRightY = 0;
		float width = 0;
		float height = 0;
		float absTop = 0;
		boolean behindDoc = fcFlag == 6 && obj.getSharedAttr() == 3;
		int startRow;
		int endColumn;
		float topLeftX;
		float absBottom;
		float absLeft;
		int endRow;
		int startColumn;
		float absRight;
		float topLeftY;
		layout: {
			if (fcFlag != 10 && obj.isGrouped3() && !obj.hasSpecialType()) {
				startRow = info.startRow;
				startColumn = info.startColumn;
				topLeftX = info.startColumnOffset;
				topLeftY = info.startRowOffset;
				bottomRightX = info.endColumnOffset;
				bottomRightY = info.endRowOffset;
				if (fcFlag == 1 || fcFlag == 24 || fcFlag == 21 || behindDoc) {
					endRow = info.endRow;
					endColumn = info.endColumn;
					absBottom = 0;
					absLeft = 0;
					absRight = 0;
					break layout;
				}
				if (fcFlag == 6) {
					width = bottomRightX - topLeftX;
					height = bottomRightY - topLeftY;
					float tmpX = 0;
					for (int i = 0; i < startColumn; i++)
						tmpX += columnWidthAt(i, false);
					float tmpY = 0;
					for (int i = 0; i < startRow; i++)
						tmpY += rowHeightAt(i, false);
					absTop = topLeftY + tmpY;
					absBottom = bottomRightY + tmpY;
					endRow = startRow;
					endColumn = startColumn;
					absRight = bottomRightX + tmpX;
					absLeft = topLeftX + tmpX;
					break layout;
				}
			} else {
				startRow = obj.getCachedZOrder();
				startColumn = obj.getCachedLayerIndex();
				topLeftX = obj.getPaddingLeft();
				topLeftY = obj.getPaddingRight();
				if ((fcFlag == 1 || fcFlag == 24 || fcFlag == 21 || behindDoc)
						&& (lockFlags == null || lockFlags.get(obj.getKind()) == null)) {
					if (fcFlag == 21 && obj.getModeValue() == 10) {
						fcFlag = 10;
						width = obj.getWidth();
						height = obj.getHeight();
						bottomRightX = topLeftX + width;
						bottomRightY = topLeftY + height;
						float tmpX = 0;
						for (int i = 0; i < startColumn; i++)
							tmpX += columnWidthAt(i, false);
						float tmpY = 0;
						for (int i = 0; i < startRow; i++)
							tmpY += rowHeightAt(i, false);
						absTop = topLeftY + tmpY;
						absBottom = bottomRightY + tmpY;
						endRow = startRow;
						endColumn = startColumn;
						absRight = bottomRightX + tmpX;
						absLeft = topLeftX + tmpX;
						break layout;
					}
					endRow = obj.getCachedAnchorType();
					endColumn = obj.getCachedWrapType();
					bottomRightX = obj.getPaddingTop();
					bottomRightY = obj.getPaddingBottom();
					absBottom = 0;
					absLeft = 0;
					absRight = 0;
					break layout;
				}
				if (fcFlag == 6 && obj.getType() == 20) {
					endRow = obj.getCachedAnchorType();
					endColumn = obj.getCachedWrapType();
					bottomRightX = obj.getPaddingTop();
					bottomRightY = obj.getPaddingBottom();
					float tmpX = 0;
					float tmpY = 0;
					for (int i = 0; i < startColumn; i++)
						tmpX += columnWidthAt(i, false);
					for (int i = 0; i < startRow; i++)
						tmpY += rowHeightAt(i, false);
					absLeft = topLeftX + tmpX;
					absTop = topLeftY + tmpY;
					float tmpX2 = 0;
					for (int i = 0; i < endColumn; i++)
						tmpX2 += columnWidthAt(i, false);
					float tmpY2 = 0;
					for (int i = 0; i < endRow; i++)
						tmpY2 += rowHeightAt(i, false);
					absRight = bottomRightX + tmpX2;
					absBottom = bottomRightY + tmpY2;
					width = Math.abs(absRight - absLeft);
					height = Math.abs(absBottom - absTop);
					break layout;
				}
				if (fcFlag == 6 || fcFlag == 10 || lockFlags != null && lockFlags.get(obj.getKind()) != null) {
					if (obj.getType() == 19) {
						int arr[] = connectorRoutes.get(obj.getKind());
						width = arr[14] / 1000F;
						height = arr[15] / 1000F;
					} else {
						width = obj.getWidth();
						height = obj.getHeight();
					}
					bottomRightX = topLeftX + width;
					bottomRightY = topLeftY + height;
					float tmpX = 0;
					for (int i = 0; i < startColumn; i++)
						tmpX += columnWidthAt(i, false);
					float tmpY = 0;
					for (int i = 0; i < startRow; i++)
						tmpY += rowHeightAt(i, false);
					absLeft = topLeftX + tmpX;
					absTop = topLeftY + tmpY;
					absRight = tmpX + bottomRightX;
					absBottom = bottomRightY + tmpY;
					float rotation = obj.getRotation();
					if (fcFlag == 24 && (rotation >= 45 && rotation < 135 || rotation >= 225 && rotation < 315)
							&& obj.getCachedWrapType() == -100 && obj.getCachedAnchorType() == -100) {
						// 旋转90度的图形交换宽高后重新定位
						float tmp[] = computeAnchorRect(sheet, absLeft, absTop, 360 - rotation, width, height, true, false);
						endRow = (int) tmp[0];
						endColumn = (int) tmp[1];
						topLeftY = tmp[2];
						topLeftX = tmp[3];
						bottomRightX = topLeftX + height;
						bottomRightY = topLeftY + width;
						float tmpX2 = 0;
						for (int i = 0; i < endColumn; i++)
							tmpX2 += columnWidthAt(i, false);
						float tmpY2 = 0;
						for (int i = 0; i < endRow; i++)
							tmpY2 += rowHeightAt(i, false);
						absTop = topLeftY + tmpY2;
						startColumn = endColumn;
						absRight = bottomRightX + tmpX2;
						absLeft = topLeftX + tmpX2;
						startRow = endRow;
						absBottom = bottomRightY + tmpY2;
						float tmp2 = width;
						width = height;
						height = tmp2;
						break layout;
					}
					endRow = startRow;
					endColumn = startColumn;
					break layout;
				}
			}
			endColumn = 0;
			absBottom = 0;
			absLeft = 0;
			endRow = 0;
			absRight = 0;
		}
		float cellPair[] = {
			absLeft, absTop, absRight, absBottom
		};
		if (fcFlag != 6 && fcFlag != 10 && (lockFlags == null || lockFlags.get(obj.getKind()) == null)) {
			if (fcFlag != 1 && fcFlag != 21 && fcFlag != 24) {
				bottomRightY = 0;
				topLeftY = 0;
				bottomRightX = 0;
				topLeftX = 0;
			} else {
				if (fcFlag != 24) {
					topLeftX *= columnWidthAt(startColumn, true);
					bottomRightX *= columnWidthAt(endColumn, true);
					topLeftY *= rowHeightAt(startRow, true);
					bottomRightY *= rowHeightAt(endRow, true);
				}
				float cPair[] = computeOffsetPair(true,
						printRanges == null ? null : printRanges.get(Integer.valueOf(sheet.getID())), startColumn,
						endColumn, topLeftX, bottomRightX);
				cellPair[0] = cPair[0];
				cellPair[2] = cPair[1];
				int columnFlag = (int) cPair[2];
				float rPair[] = computeOffsetPair(false,
						clipRanges == null ? null : clipRanges.get(Integer.valueOf(sheet.getID())), startRow, endRow,
						topLeftY, bottomRightY);
				cellPair[1] = rPair[0];
				cellPair[3] = rPair[1];
				if ((int) rPair[2] == 1 || columnFlag == 1) {
					obj.setAttrIntA(2);
					if (obj.isGrouped3())
						obj.setFlagBitHigh(false);
				}
				float rotation = obj.getRotation();
				if (obj.isGrouped3() && !obj.hasSpecialType())
					rotation = info.rotation;
				if (rotation >= 45 && rotation < 135 || rotation >= 225 && rotation < 315)
					cellPair = rotateCorners(cellPair);
			}
		} else {
			if (fcFlag == 6 && obj.getModeValue() == 10) {
				startRow = maxRowCount - 1;
				if (topLeftY < 0) {
					float locatedPair[] = locateCell(startRow, topLeftY, true);
					if (locatedPair != null) {
						startRow = (int) locatedPair[0];
						topLeftY = locatedPair[1];
					}
				}
			}
			float rotation = obj.getRotation();
			if (info != null && obj.isGrouped3())
				rotation = info.rotation;
			if (behindDoc) {
				obj.setAttrIntA(2);
				float tmpX = 0, tmpY = 0;
				for (int i = 0; i < startColumn; i++)
					tmpX += columnWidthAt(i, true);
				for (int i = 0; i < startRow; i++)
					tmpY += rowHeightAt(i, true);
				cellPair[0] = tmpX + topLeftX;
				cellPair[1] = tmpY + topLeftY;
				float tmpX2 = 0, tmpY2 = 0;
				for (int i = 0; i < endColumn; i++)
					tmpX2 += columnWidthAt(i, true);
				for (int i = 0; i < endRow; i++)
					tmpY2 += rowHeightAt(i, true);
				cellPair[2] = tmpX2 + bottomRightX;
				cellPair[3] = tmpY2 + bottomRightY;
				if (obj.isGrouped3())
					obj.setFlagBitHigh(false);
			} else {
				float tmp[] = computeAnchorRect(sheet, absLeft, absTop, rotation, width, height, true, false);
				startRow = (int) tmp[0];
				startColumn = (int) tmp[1];
				topLeftY = tmp[2];
				topLeftX = tmp[3];
				tmp = computeAnchorRect(sheet, absRight, absBottom, rotation, width, height, false, false);
				endRow = (int) tmp[0];
				endColumn = (int) tmp[1];
				bottomRightY = tmp[2];
				bottomRightX = tmp[3];
				if (isOffsetFlagged(printRanges == null ? null : printRanges.get(Integer.valueOf(sheet.getID())),
						startColumn, endColumn)
						|| isOffsetFlagged(clipRanges == null ? null : clipRanges.get(Integer.valueOf(sheet.getID())),
								startRow, endRow))
					obj.setAttrIntA(2);
			}
		}
		
		if (obj.isGrouped3() && !obj.hasSpecialType()) {
			int mode = obj.getModeValue();
			if (mode == 21)
				((ShapeGroup) obj).setBatchUpdating(true);
			if (fcFlag == 21) {
				if (obj.isTypeTwentyTwo()) {
					((RotatableGroup) obj).setNoOp(true);
				}
				obj.setBoundsAnimated(cellPair[0], cellPair[1], cellPair[2], cellPair[3], true);
			}
			obj.setBounds(cellPair[0], cellPair[1], cellPair[2] - cellPair[0], cellPair[3] - cellPair[1]);
			if (mode == 21)
				((ShapeGroup) obj).setBatchUpdating(false);
		} else {
			if (obj.getWidth() == 0 && cellPair[2] < cellPair[0])
				cellPair[2] = cellPair[0];
			obj.setBoundsAnimated(cellPair[0], cellPair[1], cellPair[2], cellPair[3], true);
		}
		obj.setStartRow(startRow);
		obj.setStartColumn(startColumn);
		obj.setEndRow(endRow);
		obj.setEndColumn(endColumn);
		obj.setStartColumnOffset(topLeftX);
		obj.setStartRowOffset(topLeftY);
		obj.setTransparency(bottomRightX);
		obj.setOpacity(bottomRightY);
		if (obj.getModeValue() == 10) {
			int row = obj.getIndexQ();
			int col = obj.getIndexR();
			byte v1 = row < maxRowCount && row >= 0 ? rowHidden[row] : (byte) 0;
			byte v2 = col < maxColumnCount && col >= 0 ? columnHidden[col] : (byte) 0;
			if (v1 == 1 || v2 == 1) {
				obj.setAttrIntA(2);
			}
			// A comment sized to its text (-430 = 1, VML fit="t", the key isKeepTogether reads) gets
			// its text laid out again at its new place.
			if (SpacingAttr.isKeepTogether(obj.getDocument2(), obj.getTypeCodeF(), obj.getAutoShapeIndex())) {
				obj.setFlagBitHigh(false);
				obj.setEditor(null);
				obj.setFlagBitHigh(true);
			}
		}
		int type = obj.getType();
		if (fcFlag != 10 && obj.isGrouped3() && !obj.hasSpecialType()) {
			if (info.flipH || info.flipV)
				ShapeFlipper.flip(obj, info.flipH, info.flipV);
			ShapeObject childs[] = ((GroupShape) obj).getChildShapes();
			boolean flag2 = obj.getSharedAttr() == 1;
			int count = childs.length;
			for (int i = 0; i < count; i++) {
				if (flag2)
					childs[i].setAttrIntA(2);
				if (childs[i].getModeValue() == 8)
					fixShape(childs[i]);
			}
		} else if (type == 19) {
			if (connectorRoutes != null) {
				int arr[] = connectorRoutes.get(obj.getKind());
				ArcShape curve = (ArcShape) obj.getGeometry();
				if (arr[0] != -1) {
					int arr2[] = new int[10];
					System.arraycopy(arr, 0, arr2, 0, 10);
					applyAdjustValues(obj, arr2, arr[10], arr[11]);
				} else {
					curve.setRadii(2 * obj.getWidth(), 2 * obj.getHeight(), obj.getOriginX(), obj.getHeight() + obj.getOriginY());
				}
				curve.applyType(obj, 19);
				boolean flag2 = arr[12] == 1;
				boolean flag3 = arr[13] == 1;
				if (flag2 || flag3) {
					curve.flip(flag2, flag3);
					if (flag2)
						obj.setAttrBoolB(true);
					if (flag3)
						obj.setAttrBoolC(true);
				}
			}
		} else if (type >= 32 && type <= 40) {
			if (fcFlag == 10) {
				if (polygonPoints != null) {
					Float arr[] = polygonPoints.get(obj.hashCode());
					if (arr != null) {
						ElbowConnector line = (ElbowConnector) obj.getGeometry();
						line.setTopLeft(cellPair[0], cellPair[1]);
						line.setBottomRight(cellPair[2], cellPair[3]);
						int len = arr.length;
						if (len == 6) {
							line.setPointFrom(new Point2D.FloatPoint(arr[4].floatValue(), arr[5].floatValue()), 2);
							line.setPointFrom(new Point2D.FloatPoint(arr[2].floatValue(), arr[3].floatValue()), 1);
							line.setPointFrom(new Point2D.FloatPoint(arr[0].floatValue(), arr[1].floatValue()), 0);
						} else if (len == 4) {
							line.setPointFrom(new Point2D.FloatPoint(arr[2].floatValue(), arr[3].floatValue()), 1);
							line.setPointFrom(new Point2D.FloatPoint(arr[0].floatValue(), arr[1].floatValue()), 0);
						} else if (len == 2) {
							line.setPointFrom(new Point2D.FloatPoint(arr[0].floatValue(), arr[1].floatValue()), 0);
						}
						line.applyFlip(obj);
					}
				}
			} else if (groupRoutes != null) {
				int arr[] = groupRoutes.get(obj.getKind());
				ElbowConnector line = (ElbowConnector) obj.getGeometry();
				line.setTopLeft(cellPair[0], cellPair[1]);
				line.setBottomRight(cellPair[2], cellPair[3]);
				applyArcPoints(line, type, arr, cellPair[0], cellPair[1], cellPair[2], cellPair[3]);
				line.applyFlip(obj);
				if (groupLinks != null) {
					int arr2[] = groupLinks.get(obj.getKind());
					if (arr2 != null) {
						line.setStartHandle(obj, arr2[0] == -1 ? null : (ShapeObject) sheet.getAuxSheet().getCellObject(49, arr2[0]), false);
						line.setEndHandle(obj, arr2[1] == -1 ? null : (ShapeObject) sheet.getAuxSheet().getCellObject(49, arr2[1]), false);
						line.setStartPointIndex(arr2[2]);
						line.setEndPointIndex(arr2[3]);
					}
				}
			}
		} else if (type != 20 && type != 0) {
			if (obj.getModeValue() == 8)
				fixShape(obj);
		} else {
			CurvePath curve = (CurvePath) obj.getGeometry();
			if (curve.getCoords() == null) {
				curve.setMode(3);
				curve.initDefault();
			}
		}
	}

	/**
	 * 设置组合图形的变形标记
	 * 
	 * @param obj
	 *            图形
	 * @param flag
	 *            标记
	 */
	public static void setObjectFlag(ShapeObject obj, boolean flag) {
		if (obj != null) {
			int mode = obj.getModeValue();
			if (mode == 22 || mode == 21) {
				WarpHelper.setWarp(obj, flag);
			}
		}
	}

	/**
	 * 根据调整值设置弧形的半径及端点
	 */
	public static void applyAdjustValues(ShapeObject shape, int[] values, int baseWidth, int baseHeight) {
		float originX = shape.getOriginX();
		float originY = shape.getOriginY();
		ArcShape arc = (ArcShape) shape.getGeometry();
		float w = shape.getWidth();
		float h = shape.getHeight();
		if (baseWidth != 0) {
			w = w * 21600.0F / baseWidth;
		}
		if (baseHeight != 0) {
			h = h * 21600.0F / baseHeight;
		}
		arc.setRadii(2.0F * w, 2.0F * h, Math.round(values[8] * w / 21600.0F + originX),
				Math.round(values[9] * h / 21600.0F + originY));
		if (values[4] < 0 && values[4] > -21600) {
			values[4] = -values[4];
		} else if (values[4] < -21600) {
			values[4] = 65536 + values[4];
		}
		if (values[5] < 0 && values[5] > -21600) {
			values[5] = -values[5];
		} else if (values[5] < -21600) {
			values[5] = 65536 + values[5];
		}
		if (values[6] < 0 && values[6] > -21600) {
			values[6] = -values[6];
		} else if (values[6] < -21600) {
			values[6] = 65536 + values[6];
		}
		if (values[7] < 0 && values[7] > -21600) {
			values[7] = -values[7];
		} else if (values[7] < -21600) {
			values[7] = 65536 + values[7];
		}
		float x1 = values[4] * w / 21600.0F + originX;
		float y1 = values[5] * h / 21600.0F + originY;
		float x2 = w * values[6] / 21600.0F + originX;
		float y2 = h * values[7] / 21600.0F + originY;
		arc.setPointFrom(new Point2D.FloatPoint(Math.round(x1), Math.round(y1)), 0);
		arc.setPointFrom(new Point2D.FloatPoint(Math.round(x2), Math.round(y2)), 1);
	}

	/**
	 * 设置调整信息
	 * 
	 * @param shape
	 *            需要设置的图形
	 * @param values
	 *            调整信息
	 */
	public static void setAdjustArray(ShapeObject shape, short values[]) {
		shape.setOthers(values);
	}

	public static void applyArcPoints(ElbowConnector line, int shapeType, int[] data,
			float x1, float y1, float x2, float y2) {
		if (data == null || data.length == 0)
			return;
		Point2D.FloatPoint in;
		Point2D.FloatPoint out;
		switch (shapeType) {
		case 33:
		case 37:
			line.setPointFrom((Point2D) null, 0);
			break;
		case 34:
		case 38:
			line.setPointFrom(new Point2D.FloatPoint(Math.abs(x2 - x1) * data[0] / 21600F
					+ x1, (y1 + y2) / 2), 0);
			break;
		case 35:
		case 39:
			in = new Point2D.FloatPoint(Math.abs(x2 - x1) * data[0] / 21600F + x1, 0);
			out = new Point2D.FloatPoint(0, Math.abs(y2 - y1) * data[1] / 21600F + y1);
			adjustControlPoints(in, out, null, y1, x2, y2);
			line.setPointFrom(out, 1);
			line.setPointFrom(in, 0);
			break;
		case 36:
		case 40:
			in = new Point2D.FloatPoint(Math.abs(x2 - x1) * data[0] / 21600F + x1, 0);
			out = new Point2D.FloatPoint(0, Math.abs(y2 - y1) * data[1] / 21600F + y1);
			Point2D.FloatPoint pp = new Point2D.FloatPoint(Math.abs(x2 - x1) * data[2] / 21600F + x1, 0);
			adjustControlPoints(in, out, pp, y1, x2, y2);
			line.setPointFrom(pp, 2);
			line.setPointFrom(out, 1);
			line.setPointFrom(in, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 对工作簿中每个表格的浮动图形重新布局
	 */
	public static void layoutWorkBook(WorkBook book) {
		Vector<Sheet> sheetVector = book.getSheetVector();
		if (sheetVector != null) {
			int size = sheetVector.size();
			int length = 0;
			for (int i = 0; i < size; i++) {
				Sheet sheet = sheetVector.get(i);
				Object doorsUnit = sheet.getAuxSheet().getDoorsUnit(201, 43);
				int[] indexes;
				if (doorsUnit != null) {
					indexes = (int[]) doorsUnit;
					length = indexes.length;
				} else {
					indexes = null;
				}
				if (indexes != null && length != 0) {
					applyLayoutForSheet(indexes, sheet);
				}
			}
		}
	}

	public static void printException(Exception e) {
		e.printStackTrace();
	}

	// 路径中以 @ 标记的坐标高16位为 0x8000
	private static void appendPoints(StringBuffer buffer, int startId,
			int[] points) {
		for(int i = startId; i < startId + 2; i ++) {
			if(((points[i] >> 16) & 0xffff) == 0x8000) {
				points[i] = points[i] - Integer.MIN_VALUE;
				buffer.append("@").append(points[i]);
			} else {
				if (i == startId) {
					buffer.append(points[i]).append(",");
				} else {
					buffer.append(points[i]);
				}
			}
		}
	}

	private static void appendPointRange(StringBuffer buffer, int startId,
			int[] points, int endId) {
		for(int i = startId; i < endId; i ++) {
			if(((points[i] >> 16) & 0xffff) == 0x8000) {
				points[i] = points[i] - Integer.MIN_VALUE;
				buffer.append("@").append(points[i]);
			} else {
				if (i != startId) {
					buffer.append(",").append(points[i]);
				} else {
					buffer.append(points[i]);
				}
			}
		}
	}

	/**
	 * 缓存表格的行高列宽后对其中的浮动图形重新布局
	 */
	public static void applyLayoutForSheet(int ai1[], Sheet sheet) {
		int fcFlag = sheet.getBook().getFCFlag();
		if (fcFlag == 22)
			return;
		maxRowCount = sheet.getMaxRow();
		if(maxRowCount > 65535)
			maxRowCount = 65536;
		maxColumnCount = sheet.getMaxColumn();
		if(maxColumnCount > 255)
			maxColumnCount = 256;
		rowHeights = new int[maxRowCount];
		rowHidden = new byte[maxRowCount];
		columnWidths = new int[maxColumnCount];
		columnHidden = new byte[maxColumnCount];
		for(int i = maxRowCount - 1; i >= 0; i--)
		{
			rowHeights[i] = sheet.getRowHeight(i, true);
			if(sheet.isRowHide(i)){				
				rowHidden[i] = 1;
			}
		}
		for(int i = maxColumnCount - 1; i >= 0; i--)
		{
			columnWidths[i] = sheet.getColumnWidth(i, true);
			if(sheet.isColumnHide(i)){
				columnHidden[i] = 1;
			}
		}
		defaultRowHeight = sheet.getGlobalRowHeight();
		defaultColumnWidth = sheet.getGlobalColumnWidth();
		if (fcFlag == 21 && sheetObjects != null) {
			Vector<ShapeObject> vector = sheetObjects.get(sheet);
			if (vector != null) {
				int size = vector.size();
				for (int i1 = 0; i1 < size; i1++) {
					final ShapeObject obj = vector.elementAt(i1);
					layoutObject(obj, sheet, fcFlag);
					if (obj.getModeValue() == 3) {
						layoutGroupChildren(sheet.getAuxSheet(), (ChartObject) obj.getContent(), obj.getWidth(), obj.getHeight());
					}
				}
			}
		} else {
			int length = ai1.length;
			for (int i = 0; i < length; i++) {
				ShapeObject obj = (ShapeObject) sheet.getAuxSheet().getCellObject(49, ai1[i]);
				if (obj != null && obj.getCellTargetShape() == null) {
					layoutObject(obj, sheet, fcFlag);
					final int mode = obj.getModeValue();
					if (mode == 3) {
						layoutGroupChildren(sheet.getAuxSheet(), (ChartObject) obj.getContent(), obj.getWidth(), obj.getHeight());
					} else if (mode == 22 || mode == 21) {
						ShapeObject[] childern = ((GroupShape) obj).getChildShapes();
						int childCount = childern.length;
						for (int j = 0; j < childCount; j++) {
							if (childern[j].getModeValue() == 3) {
								layoutGroupChildren(sheet.getAuxSheet(), (ChartObject) childern[j].getContent(),
										childern[j].getWidth(), childern[j].getHeight());
							}
						}
					}
				}
			}
		}
		clearCellObjectFlags(sheet.getAuxSheet());
	
		Object value = sheet.getAuxSheet().getCellObjectForFC(201, 19);
		if (fcFlag == 1 && value != null && (Boolean) value)
			sheet.getShapeModel().refreshLayout();
	}

	/**
	 * Marks a slide shape as an object placeholder (chart, table, diagram, media, clip art,
	 * picture): its text frame stops wrapping, as the OOXML reader does for those placeholders.
	 */
	public static void setPlaceholder(ShapeObject shape, boolean flag) {
		shape.setTextWrap(!flag);
	}

	public static void setObjectFlags(ShapeObject[] shapes, boolean flag) {
		if (shapes != null) {
			int length = shapes.length;
			for (int i = 0; i < length; i++) {
				if (shapes[i] != null) {
					setObjectFlag(shapes[i], flag);
				}
			}
		}
	}

	// 是否为数字以外的字符
	public static boolean isNotNumberChar(char c) {
		return c > '9' || c < '0' && c != '-' && c != '.';
	}

	public static boolean isCommentShape(int type) {
		return (type == 19 || type == 85 || type == 86 || type == 87 || type == 88 || type == 185 || type == 186);
	}

	/**
	 * A flag of an Escher boolean property group (the group's last property id holds one bit per
	 * property, the last property in bit 0): its value bit, or with use set the bit 16 places higher
	 * that tells whether the value is given.
	 */
	public static boolean checkBitFlag(int flags, int property, int group, boolean use) {
		int bit = group - property + (use ? 16 : 0);
		return bit >= 0 && bit < 32 && ((flags >>> bit) & 1) != 0;
	}

	public static boolean checkRecordLength(int type, int start, int end, boolean extended) {
		return BiffUtil.checkLength(type, extended ? end - start + 16 : end - start);
	}

	public static boolean isConnectorType(int type, boolean vml) {
		return type >= 32 && type <= 40 || vml && (type == 502 || type == 503);
	}

	public static boolean isSpecialShape(int type, boolean a, boolean b) {
		return type >= 41 && type <= 52 || type >= 178 && type <= 181
				|| a && b && (type >= 61 && type <= 63 || type == 106 
						|| type == 502 || type == 503) || a && !b && 
				(type >= 61 && type <= 63 || type == 106) 
				|| !a && b && (type == 502 || type == 503);
	}

	public static boolean isSelectable(ShapeObject shape) {
		return LinkUtils.isLinkCell(shape);
	}

	public static boolean isExistingFile(String path) {
		boolean result = false;
		if (path != null && path.length() > 0) {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				result = true;
			}
		}
		return result;
	}

	private static boolean isOffsetFlagged(Vector<int[]> ranges, int startTemp, int endTemp) {
		if(ranges != null)
		{
			int count = ranges.size();
			for(int i = 0; i < count; i++)
			{
				int start = ranges.get(i)[0];
				int end = ranges.get(i)[1];
				if(startTemp >= start && endTemp <= end)
					return true;
			}
		}
		return false;
	}

	/**
	 * 计算旋转90度后的图形坐标
	 * 
	 * @param x1
	 *            左边
	 * @param y1
	 *            上边
	 * @param x2
	 *            右边
	 * @param y2
	 *            下边
	 */
	public static float[] computeCenters(float x1, float y1, float x2, float y2) {
		float result[] = new float[4];
		result[0] = (x1 + x2 + y1 - y2) / 2;
		result[1] = (x1 + y1 + y2 - x2) / 2;
		result[2] = (x1 + x2 + y2 - y1) / 2;
		result[3] = (x2 + y1 + y2 - x1) / 2;
		return result;
	}

	/**
	 * 定位单行中的单元格
	 * 
	 * @param startRow
	 *            开始行
	 * @param rowOffset
	 *            行偏移
	 * @param sheet
	 *            电子表格
	 * @param order
	 *            传给行高计算的标志
	 * @return 偏移处的行及行内偏移
	 */
	public static float[] locateRow(int startRow, float rowOffset, Sheet sheet, boolean order) {
		float offsetPair[] = null;
		int r = startRow;
		int lastRow = 65536;
		int i2 = startRow;
		for (; i2 < lastRow; i2++) {
			if(!sheet.isRowHide(i2)) {
				rowOffset -= sheet.getRowHeight(i2, order);
			}
			if (rowOffset < 0) {
				offsetPair = new float[2];
				offsetPair[0] = r;
				offsetPair[1] = rowOffset + sheet.getRowHeight(i2, order);
				return offsetPair;
			}
			r++;
			if (rowOffset < sheet.getRowHeight(r, order)) {
				offsetPair = new float[2];
				offsetPair[0] = r;
				offsetPair[1] = rowOffset;
				return offsetPair;
			}
		}
		offsetPair = new float[2];
		offsetPair[0] = startRow;
		offsetPair[1] = rowOffset;
		return offsetPair;
	}

	/**
	 * 定位单列中的单元格
	 * 
	 * @param startColumn
	 *            开始列
	 * @param columnOffset
	 *            列偏移
	 * @param sheet
	 *            电子表格
	 * @param order
	 *            传给列宽计算的标志
	 * @param isRtl
	 *            是否为从右至左
	 * @return 偏移处的列及列内偏移
	 */
	public static float[] locateColumn(int startColumn, float columnOffset, Sheet sheet, boolean order, boolean isRtl) {
		float result[] = null;
		int c = isRtl ? 0xFF - startColumn : startColumn;
		int i2 = startColumn;
		for (int count = 0x100; i2 < count; i2++) {
			columnOffset -= sheet.getColumnWidth(isRtl ? 0xFF - i2 : i2, order);
			if (columnOffset < 0) {
				result = new float[2];
				result[0] = c;
				result[1] = sheet.getColumnWidth(isRtl ? 0xFF - i2 : i2, order) + columnOffset;
				return result;
			}
			if (isRtl)
				c--;
			else
				c++;
			if (columnOffset < sheet.getColumnWidth(c, order)) {
				result = new float[2];
				if (isRtl) {
					result[0] = c;
					result[1] = sheet.getColumnWidth(c, order) - columnOffset;
				} else {
					result[0] = c;
					result[1] = columnOffset;
				}
				return result;
			}
		}
		result = new float[2];
		result[0] = startColumn;
		result[1] = columnOffset;
		return result;
	}

	/**
	 * 根据缓存的行高查找偏移所在的行
	 * 
	 * @param startIndex
	 *            开始行
	 * @param offset
	 *            偏移，可为负
	 * @param showHidden
	 *            是否计入隐藏行的高度
	 */
	public static float[] locateCell(int startIndex, float offset, boolean showHidden) {
		float result[] = null;
		if (offset < 0) {
			for (int i = startIndex - 1; i >= 0; i--) {
				offset += rowHeightAt(i, showHidden);
				if (offset >= 0) {
					result = new float[2];
					result[0] = i;
					result[1] = offset;
					return result;
				}
			}
		} else {
			int r = startIndex;
			for (int count = 65536, i = startIndex; i < count; i++) {
				offset -= rowHeightAt(i, showHidden);
				if (offset < 0) {
					result = new float[2];
					result[0] = r;
					result[1] = rowHeightAt(i, showHidden) + offset;
					return result;
				}
				r++;
				if (offset < rowHeightAt(r, showHidden)) {
					result = new float[2];
					result[0] = r;
					result[1] = offset;
					return result;
				}
			}
		}
		result = new float[2];
		result[0] = startIndex;
		result[1] = offset;
		return result;
	}

	/**
	 * 将绝对坐标转换为行、列及偏移，返回 {行, 列, 行内偏移, 列内偏移}
	 */
	private static float[] computeAnchorRect(Sheet sheet, float x, float y, float rotation,
			float width, float height, boolean isStart, boolean showHidden) {
		if (scratchFloats == null)
			scratchFloats = new float[4];
		else
			Arrays.fill(scratchFloats, 0.0F);
		if (Alignment.isSidewaysAngle(rotation)) {
			if (isStart) {
				x = width / 2 + x - height / 2;
				y = height / 2 + y - width / 2;
			} else {
				x = x - width / 2 + height / 2;
				y = y - height / 2 + width / 2;
			}
		}
		
		int nextRow = 0;
		int nextH = 0;
		while (true) {
			float rowHeight = rowHeightAt(nextRow, showHidden);
			if (!(nextH + rowHeight <= y) || nextRow >= 0xFFFF) {
				break;
			}
			nextH = (int) (nextH + rowHeight);
			nextRow++;
		}
		scratchFloats[0] = nextRow;
		scratchFloats[2] = y - nextH;
		int nextCol = 0;
		int nextW = 0;
		while (true) {
			float columnWidth = columnWidthAt(nextCol, showHidden);
			if (!(nextW + columnWidth <= x) || nextCol >= 0xFF) {
				break;
			}
			nextW = (int) (nextW + columnWidth);
			nextCol++;
		}
		scratchFloats[1] = nextCol;
		scratchFloats[3] = x - nextW;
		return scratchFloats;
	}

	/**
	 * 扣除隐藏区间后重新计算坐标
	 * 
	 * @param isHorizontal
	 *            是否水平方向
	 * @param ranges
	 *            隐藏区间
	 * @param startRect
	 *            开始行或列
	 * @param endRect
	 *            结束行或列
	 * @param flagStart
	 *            开始位置偏移
	 * @param flagEnd
	 *            结束位置偏移
	 * @return 返回 {开始坐标, 结束坐标, 是否整体处于区间内}
	 */
	private static float[] computeOffsetPair(boolean isHorizontal, Vector<int[]> ranges, int startRect, int endRect, float flagStart, float flagEnd) {
		float offsetStart = flagStart + (isHorizontal ? sumColumnWidths(0, startRect - 1) : sumRowHeights(0, startRect - 1));
		float offsetEnd = flagEnd + (isHorizontal ? sumColumnWidths(0, endRect - 1) : sumRowHeights(0, endRect - 1));
		int flag = 0;
		
		if (ranges != null) {
			int count = ranges.size();
			for (int i = 0; i < count; i++) {
				int defStartRow = ranges.get(i)[0];
				int defEndRow = ranges.get(i)[1];
				if (startRect > defEndRow) {
					int temp;
					if (isHorizontal) {
						temp = sumColumnWidths(defStartRow, defEndRow);
					} else {
						temp = sumRowHeights(defStartRow, defEndRow);
					}
					offsetStart -= temp;
					offsetEnd -= temp;
				} else if (startRect < defEndRow) {
					if (startRect >= defStartRow) {
						if (endRect <= defEndRow) {
							flag = 1;
						} else {
							offsetStart -= (isHorizontal ? sumColumnWidths(defStartRow, startRect - 1)
									: sumRowHeights(defStartRow, startRect - 1)) + flagStart;
							offsetEnd -= isHorizontal ? sumColumnWidths(defStartRow, defEndRow)
									: sumRowHeights(defStartRow, defEndRow);
						}
					} else if (startRect < defStartRow && endRect >= defStartRow) {
						if (endRect <= defEndRow) {
							offsetEnd -= (isHorizontal ? sumColumnWidths(defStartRow, endRect - 1)
									: sumRowHeights(defStartRow, endRect - 1)) + flagEnd;
						} else if (endRect > defEndRow) {
							offsetEnd -= isHorizontal ? sumColumnWidths(defStartRow, defEndRow)
									: sumRowHeights(defStartRow, defEndRow);
						}
					}
				} else if (endRect == defEndRow) {
					flag = 1;
				} else {
					int temp;
					if (isHorizontal) {
						temp = sumColumnWidths(defStartRow, defEndRow - 1);
					} else {
						temp = sumRowHeights(defStartRow, defEndRow - 1);
					}
					offsetStart -= temp + flagStart;
					offsetEnd -= (isHorizontal ? columnWidthAt(defEndRow, true) : rowHeightAt(defEndRow, true)) + temp;
				}
			}
		}
		return new float[] {offsetStart, offsetEnd, flag};
	}

	// 旋转90度时的坐标变换
	public static float[] rotateCorners(float[] data) {
		return new float[] {(data[0] + data[1] + data[2] - data[3]) / 2, (data[0] + data[1] - data[2] + data[3]) / 2,
				(data[0] - data[1] + data[2] + data[3]) / 2, (-data[0] + data[1] + data[2] + data[3]) / 2};
	}

	/**
	 * 扩展调整值数组
	 */
	public static short[] extendAdjustValues(ShapeObject shape, int count) {
		short adjustValues[] = shape.getOthers();
		int length = count * 3;
		short result[];
		if (adjustValues == null) {
			result = new short[length];
		} else {
			int adjSize = adjustValues.length;
			result = new short[length + adjSize];
			System.arraycopy(adjustValues, 0, result, 0, adjSize);
		}
		return result;
	}

	/**
	 * 将字符串转换为图形对应的公式值，是 getFormulaName 的逆过程
	 */
	public static short[] parseFormulaArgs(String args[]) {
		short result[] = new short[4];
		String name = args[0];
		String op1;
		String op2;
		String op3;
		if ("val".equals(name)) {
			op1 = args[1];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
					result[0] = 8192;
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
		} else if ("sum".equals(name)) {
			op1 = args[1];
			op2 = args[2];
			op3 = args[3];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
					result[0] += 0x2000;
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
					result[0] += 0x4000;
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if (op3 != null && op3.length() > 0) {
				if (isAdjustRef(op3)) {
					result[3] = parseAdjustRef(op3);
					result[0] += 0x8000;
				} else {
					result[3] = (short) NumberParser.parseIntValue(op3, 0);
				}
			}
		} else if ("prod".equals(name)) {
			result[0] = 8193;
			op1 = args[1];
			op2 = args[2];
			op3 = args[3];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if (op3 != null && op3.length() > 0) {
				if (isAdjustRef(op3)) {
					result[3] = parseAdjustRef(op3);
				} else {
					result[3] = (short) NumberParser.parseIntValue(op3, 0);
				}
			}
		} else if ("mid".equals(name)) {
			result[0] = 24578;
			op1 = args[1];
			op2 = args[2];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
		} else if ("abs".equals(name)) {
			result[0] = 8195;
			op1 = args[1];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
		} else if ("min".equals(name)) {
			result[0] = 24580;
			op1 = args[1];
			op2 = args[2];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
		} else if ("max".equals(name)) {
			result[0] = 24581;
			op1 = args[1];
			op2 = args[2];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
		} else if ("atan2".equals(name)) {
			result[0] = 16392;
			op1 = args[1];
			op2 = args[2];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
		} else if ("sin".equals(name)) {
			result[0] = 16393;
			op1 = args[1];
			op2 = args[2];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if(isAdjustRef(op1) && isAdjustRef(op2))
				result[0] = (short) 0x6009;
		} else if ("cos".equals(name)) {
			result[0] = 0x400A;
			op1 = args[1];
			op2 = args[2];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if(isAdjustRef(op1) && isAdjustRef(op2))
				result[0] = (short) 0x600a;
		} else if ("if".equals(name) || "mod".equals(name)) {
			if("if".equals(name))
				result[0] = (short) 0xe006;
			else
				result[0] = 0x4007;
			op1 = args[1];
			op2 = args[2];
			op3 = args[3];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if (op3 != null && op3.length() > 0) {
				if (isAdjustRef(op3)) {
					result[3] = parseAdjustRef(op3);
				} else {
					result[3] = (short) NumberParser.parseIntValue(op3, 0);
				}
			}
		} else if ("cosatan2".equals(name)) {
			result[0] = 16395;
			op1 = args[1];
			op2 = args[2];
			op3 = args[3];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if (op3 != null && op3.length() > 0) {
				if (isAdjustRef(op3)) {
					result[3] = parseAdjustRef(op3);
				} else {
					result[3] = (short) NumberParser.parseIntValue(op3, 0);
				}
			}
		} else if ("sinatan2".equals(name)) {
			result[0] = 16396;
			op1 = args[1];
			op2 = args[2];
			op3 = args[3];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if (op3 != null && op3.length() > 0) {
				if (isAdjustRef(op3)) {
					result[3] = parseAdjustRef(op3);
				} else {
					result[3] = (short) NumberParser.parseIntValue(op3, 0);
				}
			}
		} else if ("sqrt".equals(name)) {
			result[0] = 16397;
			op1 = args[1];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
		} else if ("sumangle".equals(name)) {
			result[0] = 8206;
			op1 = args[1];
			op2 = args[2];
			op3 = args[3];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if (op3 != null && op3.length() > 0) {
				if (isAdjustRef(op3)) {
					result[3] = parseAdjustRef(op3);
				} else {
					result[3] = (short) NumberParser.parseIntValue(op3, 0);
				}
			}
		} else if ("ellipse".equals(name)) {
			result[0] = 8207;
			op1 = args[1];
			op2 = args[2];
			op3 = args[3];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
			if (op3 != null && op3.length() > 0) {
				if (isAdjustRef(op3)) {
					result[3] = parseAdjustRef(op3);
				} else {
					result[3] = (short) NumberParser.parseIntValue(op3, 0);
				}
			}
		} else if ("tan".equals(name)) {
			result[0] = 16400;
			op1 = args[1];
			op2 = args[2];
			if (op1 != null && op1.length() > 0) {
				if (isAdjustRef(op1)) {
					result[1] = parseAdjustRef(op1);
				} else {
					result[1] = (short) NumberParser.parseIntValue(op1, 0);
				}
			}
			if (op2 != null && op2.length() > 0) {
				if (isAdjustRef(op2)) {
					result[2] = parseAdjustRef(op2);
				} else {
					result[2] = (short) NumberParser.parseIntValue(op2, 0);
				}
			}
		}
		return result;
	}

	public static short[] scaleAdjustFloat(short[] buffer, int index, float value) {
		return CellOps.setFloatEntryWithFlags(buffer, index, value, false, false);
	}

	public static short[] scaleAdjustInt(short buffer[], int index, int value) {
		return CellOps.setIntEntryWithFlags(buffer, index, value, false, false);
	}

	public static short[] scaleAdjustFlag(short buffer[], int index, boolean value) {
		return CellOps.setIntEntryWithFlags(buffer, index, value ? 1 : 0, false, false);
	}

	public static int toFixedPoint(float v) {
		int i_result;
		if (v == 1.0 || v == 0) {
			i_result = 0;
			return i_result;
		}
		if (v == 0.8f) {
			i_result = 0xcccd;
		} else if(v == 0.9f){
			i_result = 0xe669;
		} else if (v == 1.2f) {
			i_result = 0x1333a;
		} else if (v == 1.5f) {
			i_result = 0x18000;
		} else {
			i_result = (int) (65536 * v);
		}
		return i_result;
	}

	public static int getBorderCode(int value, int mode) {
		int res = 44288;
		switch (value) {
			case 0 :
				if (mode != 0) {
					res = 44032;
				}
				break;
			case 1 :
				if (mode == 0) {
					res = 45824;
				} else {
					res = 45568;
				}
				break;
			case 2 :
				if (mode == 0) {
					res = 45312;
				} else {
					res = 45056;
				}
				break;
			case 3 :
				if (mode == 0) {
					res = 44800;
				} else {
					res = 44544;
				}
				break;
			default :
				break;
		}
		return res;
	}

	public static String getFormulaOf(ShapeObject obj) {
		String name;
		if (obj == null) {
			name = null;
		} else {
			AuxSheet sheet = obj.getSheet();
			name = DocumentHandler.saveToTempFile(sheet.getParent(), sheet.getID(), new ShapeObject[] { obj });
		}
		return name;
	}

	/*****
	 * 解析渐变色标信息
	 ****/
	public static void parseGradientStops(String data) {
		String datas[] = data.split(";");
		int size = datas.length;
		stops = new Color[size];
		offsets = new float[size - 1];
		float previous = 0;
		for (int i = 0; i < size; i++) {
			int divider = datas[i].indexOf(" ");
			float offset = NumberParser.parseFloatValue(datas[i].substring(0, divider), 0.0f);
			if (offset > 1) {
				offset = offset / 65536;
			}
			if (i != 0) 
				offsets[i - 1] = offset - previous;
			stops[i] = ParseUtil.parseColor(datas[i].substring(divider));
			previous = offset;
		}
	}

	public static boolean isGroupOrAnchorType(int currentShape, boolean vml) {
		return isSpecialShape(currentShape, vml, false);
	}

	/*****
	 * 将整形解析成4个字节型数据，低位在前
	 * 
	 * @param res
	 *            整型数据
	 * @return 返回4byte[]
	 ****/
	public static byte[] toBytes4(int res) {
		return new byte[] {(byte) (res >>> 0 & 0xff), (byte) (res >>> 8 & 0xff), (byte) (res >>> 16 & 0xff),
				(byte) (res >>> 24 & 0xff)};
	}

	public static int[] buildArcValues(int adjust, int wid, int hid) {
		int result[] = new int[13];
		switch (adjust) {
		case 0:
			result[0] = 0;
			result[1] = wid - 6;
			result[2] = hid - 6;
			break;
		case 1:
			result[0] = 0;
			result[1] = wid + 6;
			result[2] = hid - 6;
			break;
		case 2:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[6] = 56756;
			result[8] = 32768;
			result[12] = 32768;
			break;
		case 3:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[6] = -56756;
			result[8] = 32768;
			result[12] = 32768;
			break;
		case 4:
			result[0] = 0;
			result[1] = wid - 6;
			result[2] = hid + 6;
			break;
		case 5:
			result[0] = 0;
			result[1] = wid + 6;
			result[2] = hid + 6;
			break;
		case 6:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[6] = 56756;
			result[8] = -32768;
			result[12] = 32768;
			break;
		case 7:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[6] = -56756;
			result[8] = -32768;
			result[12] = 32768;
			break;
		case 8:
			result[0] = 2;
			result[1] = wid - 6;
			result[2] = hid - 6;
			result[5] = 49152;
			result[8] = 49152;
			result[11] = -32768;
			result[12] = -32768;
			break;
		case 9:
			result[0] = 2;
			result[1] = wid - 6;
			result[2] = hid - 6;
			result[5] = 81920;
			result[8] = 81920;
			result[11] = 32768;
			result[12] = 32768;
			break;
		case 10:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[6] = 92680;
			result[10] = -16;
			result[11] = -32768;
			result[12] = 32768;
			break;
		case 11:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[6] = -92680;
			result[10] = -16;
			result[11] = 32768;
			result[12] = 32768;
			break;
		case 12:
			result[0] = 1;
			wid -= 3;
			hid -= 3;
			if(wid == 0)
			{
				result[1] = -3;
				result[3] = -3;
			}else
			{
				result[1] = wid;
				result[3] = wid;
			}
			if(hid == 0)
			{
				result[2] = -3;
				result[4] = -3;
			}else
			{
				result[2] = hid;
				result[4] = hid;
			}
			break;
		case 13:
			result[0] = 0;
			result[1] = wid + 2;
			result[2] = hid + 2;
			break;
		case 14:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[6] = 92680;
			result[8] = -65536;
			result[10] = -16;
			result[11] = -32768;
			result[12] = 32768;
			break;
		case 15:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[6] = -92680;
			result[8] = -65536;
			result[10] = -16;
			result[11] = 32768;
			result[12] = 32768;
			break;
		case 16:
			result[0] = 5;
			result[1] = wid + 1;
			result[2] = hid + 1;
			break;
		case 17:
			result[0] = 5;
			result[1] = wid - 1;
			result[2] = hid - 1;
			break;
		case 18:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[8] = 32768;
			result[10] = -8;
			result[12] = 32768;
			break;
		case 19:
			result[0] = 2;
			result[1] = wid;
			result[2] = hid;
			result[8] = -65536;
			result[12] = 32768;
			break;
		default:
			break;
		}
		if(adjust != 12 && adjust != 16 && adjust != 17)
		{
			if(wid != 0)
				result[3] = wid;
			if(hid != 0)
				result[4] = hid;
		}
		return result;
	}

	public static Color[] getColorStops() {
		return stops;
	}

	public static int getAlignCode(int h, int v) {
		int res = 2;
		if (h == 0) {
			if (v == 0) {
				res = 0;
			} else if (v != 2) {
				res = 1;
			}
		} else if (h == 2) {
			if (v == 0) {
				res = 6;
			} else if (v == 2) {
				res = 8;
			} else
				res = 7;
		} else {
			if (v == 0) {
				res = 3;
			} else if (v == 2) {
				res = 5;
			} else
				res = 4;
		}

		return res;
	}

	private static int columnWidthAt(int column, boolean showHidden)
	{
		int result;
		if(column < maxColumnCount && column >= 0)
		{
			if(!showHidden && columnHidden[column] == 1)
				result = 0;
			else
				result = columnWidths[column];
		}else
		{
			result = defaultColumnWidth;
		}
		return result; 
	}

	public static int getShapeKind(ShapeObject shape) {
		int result = -1;
		if (shape != null) {
			int mode = shape.getModeValue();
			int type = shape.getType();
			if (mode == 27) {
				result = 1;
			} else if (mode == 15) {
				result = 2;
			} else if (mode == 8) {
				result = 6;
			} else if (mode > 10000) {
				result = 7;
			} else if (mode == 1) {
				if (type == 502 || type == 503) {
					result = 3;
				} else if (type == 500) {
					result = 4;
				} else if (type == 501) {
					result = 5;
				}
			}
		}
		return result;
	}

	public static int findColorIndex(String name) {
		int index = 100;
		for (int i = 0; i < 75; i++) {
			if (FormatTables.standardNames[i].equalsIgnoreCase(name)) {
				index = i + 204;
			}
		}
		return index == 230 ? 280 : index;
	}

	/*****
	 * 将整形解析成2个字节型数据，低位在前
	 * 
	 * @param res
	 *            整型数据
	 * @return 返回2byte[]
	 ****/
	public static byte[] toBytes2(int res) {
		return new byte[] {(byte) (res >>> 0 & 0xff), (byte) (res >>> 8 & 0xff)};
	}

	public static float[] getStopPositions() {
		return offsets;
	}

	private static int sumColumnWidths(int columnStart, int columnEnd) {
		int result = 0;
		for (int i = columnStart; i <= columnEnd; i++) {
			int width;
			if(i < maxColumnCount)
				width = columnWidths[i];
			else
				width = defaultColumnWidth;
			result += width;
		}
		return result;
	}

	private static int rowHeightAt(int row, boolean showHidden)
	{
		int result;
		if(row < maxRowCount && row >= 0)
		{
			if(!showHidden && rowHidden[row] == 1)
				result = 0;
			else
				result = rowHeights[row];
		}else
		{
			result = defaultRowHeight;
		}
		return result; 
	}

	/*****
	 * 将获取的字符串解析为整数列表，@ 开头的值作标记
	 * 
	 * @param str
	 *            解析前字符数据
	 * @return 分割后整数列表
	 ****/
	public static IntList parseCoordinateList(String str) {
		StringBuffer buffer = new StringBuffer();
		int res = 0;
		char ch;
		int len = str.length();
		IntList ar = new IntList();
		boolean isConvert = false;
		for (int i = 0; i < len; i++) {
			ch = str.charAt(i);
			if(ch == '@')
				isConvert = true;
			if (ch <= '9' && ch >= '0' || ch == '-' || ch == '.') {
				buffer.append(ch);
			} else {
				if (ch == ',' || ch == ';') {
					res = NumberParser.parseIntValue(buffer.toString(), 0);
					if(isConvert)	{
						res = res - Integer.MIN_VALUE;
						isConvert = false;
					}
					if (buffer.length() == 0)
						res = 0;
					ar.add(res);
					buffer.setLength(0);
				}
			}
		}
		res = NumberParser.parseIntValue(buffer.toString(), 0);
		ar.add(isConvert ? res - Integer.MIN_VALUE : res);
		return ar;
	}

	/**
	 * 清除所有缓存
	 */
	public static void clearAll() {
		if (lockFlags != null) {
			lockFlags.clear();
			lockFlags = null;
		}
		if (pictureInfos != null) {
			pictureInfos.clear();
			pictureInfos = null;
		}
		if (connectorRoutes != null) {
			connectorRoutes.clear();
			connectorRoutes = null;
		}
		if (groupRoutes != null) {
			groupRoutes.clear();
			groupRoutes = null;
		}
		if (groupLinks != null) {
			groupLinks.clear();
			groupLinks = null;
		}
		if (polygonPoints != null) {
			polygonPoints.clear();
			polygonPoints = null;
		}
		if (sheetObjects != null) {
			sheetObjects.clear();
			sheetObjects = null;
		}
		if (clipRanges != null) {
			clipRanges.clear();
			clipRanges = null;
		}
		if (printRanges != null) {
			printRanges.clear();
			printRanges = null;
		}
		rowHeights = null;
		rowHidden = null;
		columnWidths = null;
		columnHidden = null;
	}

	public static boolean isFilledShape(ShapeObject shape) {
		if (shape == null)
			return false;
		return isCommentShape(shape.getType());
	}

	/**
	 * The shape shows neither a fill nor an outline (ShapeWriter2 then writes it as a placeholder,
	 * without fill, line and gradient entries).
	 */
	public static boolean hasNoFillOrLine(ShapeObject shape) {
		return !shape.hasFill() && shape.hasNoLine();
	}

	public static int[] splitRgb(int i) {
		int res[] = new int[3];
		res[0] = i & 0xff;
		res[1] = i >> 8 & 0xff;
		res[2] = i >> 16 & 0xff;

		return res;
	}

	public static int toAdjustPercent(int a) {
		if (a == 15)
			return 0x4ccd;
		else if (a < 50)
			return (int) (65536 * a / 50D);
		else if (a > 50)
			return (int) (50D / (100 - a) * 65536D);

		return a;
	}

	private static int sumRowHeights(int rowStart, int rowEnd) {
		int result = 0;
		for (int i = rowStart; i <= rowEnd; i++) {
			int height;
			if(i < maxRowCount)
				height = rowHeights[i];
			else
				height = defaultRowHeight;
			result += height;
		}
		return result;
	}

	/**
	 * 将字符转换为锚点对应信息
	 * 
	 * @param anchorString
	 * @return
	 */
	public static int parseAnchorPosition(String anchorString) {
		int result = 0;
		if (anchorString.length() > 0) {
			anchorString = anchorString.toLowerCase();
			char c = anchorString.charAt(0);
			if (c == '@') {
				result = NumberParser.parseIntValue(anchorString.substring(1), 0) + 3;
			} else if (c == '#') {
				result = NumberParser.parseIntValue(anchorString.substring(1), 0) + 256;
			} else if ("topleft".equals(anchorString)) {
				result = 0;
			} else if ("bottomright".equals(anchorString)) {
				result = 1;
			} else if ("center".equals(anchorString)) {
				result = 2;
			} else
				result = NumberParser.parseIntValue(anchorString, 0);
		}
		return result;
	}

	public static void initAdjustFlags(ShapeObject shape) {
		if (shape != null) {
			setAdjustArray(shape, scaleAdjustFlag(scaleAdjustFlag(scaleAdjustFlag(scaleAdjustFlag(
					scaleAdjustFlag(extendAdjustValues(shape, 5), 16294, true), 16248, true), 16105, true), 16104,
					true), 16245, true));
		}
	}

	public static int toPercentFromFixed(int a) {
		if (a < 65536)
			return (int) Math.round((a * 100 * 0.5D) / 65536);
		else if (a > 65536)
			return (int) Math.round(-(1 / (a / (65536D) / 50D) - 100));
		else
			return 50;
	}

	private static void fixShape(ShapeObject shape) {
	}

	public static String[] splitTextRuns(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
	
		Vector buffer = new Vector();
	
		char[] chArray = text.toCharArray();
		int type = 0, previousType = -1, start = 0;
		for (int i = 0; i < chArray.length; i++) {
			if (FontFallback.isAsianChar(chArray[i], false, 1)) {
				type = 0;
			} else {
				type = 2;
			}
	
			if (previousType != -1 && type != previousType) {
				int length = i - start;
				char[] characters = new char[length];
				for (int n = 0; n < length; n++, start++)
					characters[n] = chArray[start];
	
				buffer.add(new String(characters));
			} else if (previousType != -1) {
				type = previousType;
			}
	
			if (i == chArray.length - 1) {
				int length = i - start + 1;
				char[] characters = new char[length];
				for (int n = 0; n < length; n++, start++)
					characters[n] = chArray[start];
	
				buffer.add(new String(characters));
			}
			previousType = type;
		}
		return (String[])buffer.toArray(new String[buffer.size()]);
	}

	public static int toAdjustFixed(int a) {
		if (a == 85)
			return 0x599a;
		else
			return (int) (32768 * a / 50D) - 32768;
	}

	/**
	 * 将#或者@对应的数据转换成对应值
	 * 
	 * @param str
	 * @return
	 */
	private static short parseAdjustRef(String str) {
		short result = 0;
		switch (str.charAt(0)) {
			case '#':
				result = (short) (NumberParser.parseIntValue(str.substring(1), 0) + 0x147);
				break;
	
			case '@':
				result = (short) (NumberParser.parseIntValue(str.substring(1), 0) + 0x400);
				break;
	
			default:
				if ("width".equalsIgnoreCase(str))
					result = (short) 0x142;
				else
					result = (short) 0x143;
				break;
		}
		return result;
	}

	public static int toPercentRounded(int a) {
		if (a == 0) {
			return 50;
		}
		double b = a / 65536D + 0.5D;
		return (int) Math.round(100 * b);
	}

	/**
	 * 解析字符是否为#或者@定义过的参数
	 * 
	 * @param str
	 * @return
	 */
	private static boolean isAdjustRef(String str) {
		str = str.toLowerCase();
		if (str.charAt(0) == '#' || str.charAt(0) == '@' || "width".equals(str) || "height".equals(str))
			return true;
		return false;
	}

	public static int getTextAlignIndex(int a) {
		int index = 0;
		switch (a) {
			case 44544:
			case 44800:
				index = 3;
				break;
			case 45056:
			case 45312:
				index = 2;
				break;
			case 45568:
			case 45824:
				index = 1;
				break;
			default:
				break;
		}
		return index;
	}

	/**
	 * The vertex escape of a path node, getTextAlignIndex backwards: the node's handle mode
	 * (CurvePath's flag bits: 0 auto, 1 symmetric, 2 smooth, 3 corner) picks the pair
	 * 0xAC00/0xB200/0xB000/0xAE00, whose odd member stands for a curve (segment kind 0) and the
	 * even one for a line or a move.
	 */
	public static int encodeSegment(int flag, int kind) {
		int code;
		switch (flag) {
		case 1:
			code = 0xb200;
			break;
		case 2:
			code = 0xb000;
			break;
		case 3:
			code = 0xae00;
			break;
		default:
			code = 0xac00;
			break;
		}
		return kind == 0 ? code + 0x100 : code;
	}

	public static int mapAlignCode(int i) {
		switch (i) {
		case 1:
			return 1;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		case 5:
			return 2;
		default:
			return 0;
		}
	}

	public static String getColorName(int index) {
		String buff = null;
		if (index == 0x118) {
			buff = FormatTables.standardNames[26];
		} else if (index == 281) {
			buff = FormatTables.standardNames[13];
		} else {
			for (int i = 0; i < 75; i++) {
				if (index == i + 204) {
					buff = FormatTables.standardNames[i];
				}
			}
		}
		return buff;
	}

	// 获取公式的名字
	public static String getFormulaName(int type) {
		String result = "val";
		switch (type) {
		case 0:
			result = "val";
			break;
		case 8192:
		case 16384:
		case 24576:
		case 32768:
		case 40960:
		case 49152:
			result = "sum";
			break;
		case 8193:
			result = "prod";
			break;
		case 8195:
		case 16387:
			result = "abs";
			break;
		case 8206:
		case 16398:
			result = "sumangle";
			break;
		case 8207:
		case 16399:
			result = "ellipse";
			break;
		case 16391:
			result = "mod";
			break;
		case 16392:
			result = "atan2";
			break;
		case 16393:
		case 24585:
			result = "sin";
			break;
		case 16394:
		case 24586:
			result = "cos";
			break;
		case 16395:
			result = "cosatan2";
			break;
		case 16396:
			result = "sinatan2";
			break;
		case 16397:
			result = "sqrt";
			break;
		case 16400:
			result = "tan";
			break;
		case 24578:
			result = "mid";
			break;
		case 24580:
			result = "min";
			break;
		case 24581:
			result = "max";
			break;
		case 57350:
			result = "if";
			break;
		default:
			break;
		}
		return result;
	}

	// 获取公式参数的名字
	public static String getAdjustName(int type) {
		String name = Integer.toString(type);
		switch (type) {
		case 322:
			name = "width";
			break;
		case 323:
			name = "height";
			break;
		case 327:
			name = "#0";
			break;
		case 328:
			name = "#1";
			break;
		case 329:
			name = "#2";
			break;
		case 330:
			name = "#3";
			break;
		case 331:
			name = "#4";
			break;
		case 332:
			name = "#5";
			break;
		case 333:
			name = "#6";
			break;
		case 334:
			name = "#7";
			break;
		case 335:
			name = "#8";
			break;
		case 336:
			name = "#9";
			break;
		default:
			break;
		}
		return (type >> 8) == 4 ? "@" + Integer.toString(type - 1024) : name;
	}

	/**
	 * A handle's position (a VML handle formula token) as the drawing records hold it, the
	 * inverse of getAnchorName: topLeft 0, bottomRight 1, center 2, @0 3, adjust values #n
	 * 256 + n, numbers as they are. Other guide references @n are marked as parseCoordinateList
	 * marks them (n - Integer.MIN_VALUE).
	 */
	public static int encodeFormulaRef(String value) {
		if (value == null) {
			return 0;
		}
		String token = value.trim();
		if ("topLeft".equals(token)) {
			return 0;
		} else if ("bottomRight".equals(token)) {
			return 1;
		} else if ("center".equals(token)) {
			return 2;
		} else if ("@0".equals(token)) {
			return 3;
		} else if (token.startsWith("#")) {
			return 256 + NumberParser.parseIntValue(token.substring(1), 0);
		} else if (token.startsWith("@")) {
			return NumberParser.parseIntValue(token.substring(1), 0) - Integer.MIN_VALUE;
		}
		return NumberParser.parseIntValue(token, 0);
	}

	public static String getAnchorName(int i) {
		String buf = Integer.toString(i);
		switch (i) {
		case 0 :
			buf = "topLeft";
			break;
		case 1:
			buf = "bottomRight";
			break;
		case 2:
			buf = "center";
			break;
		case 3:
			buf = "@0";
			break;
		case 256:
			buf = "#0";
			break;
		case 257:
			buf = "#1";
			break;
		case 258:
			buf = "#2";
			break;
		case 259:
			buf = "#3";
			break;
		default:
			break;
		}
		return buf;
	}

	public static int mapGuideType(int a) {
		int result;
		switch (a) {
		case 1:
			result = 2;
			break;
		case 2:
		case 5:
		case 6:
			result = a - 1;
			break;
		case 3:
			result = 3;
			break;
		case 4:
			result = 0;
			break;
		default:
			result = 1;
			break;
		}
		return result;
	}

	public static boolean isGroupOrAnchorTypeStrict(int shapeType) {
		return isGroupOrAnchorType(shapeType, true);
	}
}
