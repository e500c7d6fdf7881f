/*
 * Lays out and paints a block of labels, each a marker followed by text, for chart series,
 * category points or individual data points, reading visibility, fonts and sizes from chart
 * attributes. layout() must run before paint(): it measures the marker font, fills the labels
 * vector through buildLabels, and then arrangeLabels works out the grid, places the whole block
 * and positions each LayoutState's origin, anchor and cursor. The grid is itemsPerLine labels per
 * row over a number of rows held in columns. Sizes and positions are kept in model units, and
 * paint and drawLabels multiply them by the width and height scales. The label list, the size
 * maxima, markerWidth and columnPitch are shared state, and each step reads what the step before
 * it left there. Automatic layout (both fixed ratios -1) and fixed-size layout follow separate
 * branches throughout.
 */
package emo.chart.axis;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import emo.unit.UnitUtil;
import emo.unit.font.CellFont;
import emo.sheet.SheetData2;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import app.text.warp.GeometryUtil;
import emo.wp.layout.TextLayout;

import java.util.Vector;

import unnamed.Graphics;

public class LabelLayout2 extends ObjectBounds {

	//每列标签数
	private int itemsPerLine;
	/**
	 * Set in buildLabels when a single series shows one label per category point instead of one
	 * per series; drawLabels then takes the highest point index from the chart's point count.
	 */
	boolean useCategoryLabels;
	/**
	 * Starts each layout equal to fontSize and is widened to marginDivisor when any shown series
	 * or point needs it; it is the marker slot at the left of every label.
	 */
	private int markerWidth;//marker的宽度;
	private int maxLabelHeight;//最大标签高度
	private int maxLabelWidth;//最大标签宽度
	private int fontSize;//字号大小
	/**
	 * Number of grid rows, the ceiling of the label count divided by itemsPerLine; for example 10
	 * labels at 3 per line give 4.
	 */
	private int columns;//标签行数
	//记录每个系列展示时在标签vector中对应的集合长度
	private int[] categoryStart;
	/**
	 * Both are set by measureFontSize from the marker font. fontAscent receives the metrics
	 * height, not the ascent, and drawLabels uses height minus descent as the text offset within a
	 * row.
	 */
	private int fontDescent;
	private int fontAscent;

	/**
	 * Width of one grid cell: markerWidth + maxLabelWidth + gap / 2, recomputed whenever a visible
	 * label raises the maximum.
	 */
	private int columnPitch;
	/**
	 * All labels in build order. buildLabels refills this vector, applyStacking may replace it
	 * with a reordered one, and release sets it to null.
	 */
	private Vector<LayoutState> labels = new Vector<LayoutState>();

	/**
	 * Spacing in model units for margins around the block and between marker, text and
	 * neighbouring cells.
	 */
	private int gap = 4;
	/**
	 * Serves both as the widened marker width and as the divisor for the side margins when an
	 * automatic block is wider than the chart (width / 25 on each side).
	 */
	private int marginDivisor = 25;
	/**
	 * Set from the first series' type when the position is neither 1 nor 3. When true, buildLabels
	 * adds each row's labels last to first, and applyStacking may reverse them again.
	 */
	private boolean stacked = false;

	public LabelLayout2(ChartView context){
		super(context);

	}

	
	
	/**
	 * Finds the font that sizes the markers. It starts from the chart-level font attribute,
	 * falling back to a second attribute group, and then keeps whichever image index has the
	 * largest font size; the first index wins ties, and a size not above 0 is never chosen. It
	 * sets fontAscent and fontDescent from that font's metrics and returns its size divided by the
	 * pixel scale, truncated to an int.
	 */
	private int measureFontSize() {
		SheetData2 atom = context.editHelper.getParent().getEditor();
		
		int fontAttrIndex = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
			458752, 10);

		if(fontAttrIndex==-1)
			fontAttrIndex = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
					196608, 10);
		
		
		int[] indexes = CellAttrUtil.getImageIndexes(context.editHelper, context.chartIndex);

	
		int size = 0;
		if(indexes!=null){
			int ind = 0;
			int len = indexes.length;
			while (ind < len) {
				int fontId = getFontId(indexes[ind]);
				int newSize = readFontSize(atom, fontId);
				if(newSize>size){
					fontAttrIndex = indexes[ind];
					size = newSize;
				}
				ind++;
			}
		}
		CompositeFontMetrics metrics = ColorUtil.getFontMetrics(getLabelFont(fontAttrIndex, true), context.editHelper);



		fontAscent = metrics.getHeight();
		fontDescent = metrics.getDescent();
		return (int) (metrics.getFont().getSize()/UnitUtil.pixelScale);
	}

	/**
	 * Width allowed for one label's text when measuring. Horizontal layout gives a third of the
	 * model width less the marker and spacing, e.g. 600 / 3 - 12 - 8 - 2 = 178 with marker 12 and
	 * gap 4. Otherwise it is the full width less padding on both sides, or with a fixed size the
	 * fixed width less the same marker and spacing. The result is at least 1, so measuring never
	 * gets a zero or negative box.
	 */
	private int availableWidth() {
		int width = context.getModelWidth() / 3 - markerWidth - gap * 2 - gap / 2;
		if (!isHorizontal()) {
			width = context.getModelWidth() - padding * 2;
		}
		if(getFixedWidthRatio() != -1f || getFixedHeightRatio() != -1f) {
			width = getFixedWidth() - markerWidth - gap*2 - gap/2;
			
		}
		return width <= 0 ? 1 : width;
	}

	/**
	 * Height allowed when measuring: the model height less both paddings when horizontal, half the
	 * height less one padding otherwise, or the fixed height when a fixed ratio is set; at least
	 * 1.
	 */
	private int availableHeight() {
		int availableHeight = context.getModelHeight() - padding * 2;
		if (!isHorizontal()) {
			availableHeight = context.getModelHeight() / 2 - padding;
		}
		if(getFixedWidthRatio() != -1f || getFixedHeightRatio() != -1f) {
			availableHeight = getFixedHeight();
		}
		return availableHeight <= 0 ? 1 : availableHeight;
	}


	/**
	 * Returns how many leading entries of labels drawLabels paints. It walks the visible labels,
	 * moves down a row each time the count passes itemsPerLine, and stops at the first label whose
	 * row top plus two gaps exceeds the fixed height; that label is still counted. Example: height
	 * 50, rows 20 high, one per line, gap 4: the rows end at 20, 40 and 60, and 60 + 8 > 50 ends
	 * the count at 3. Returns 0 when no label has height.
	 */
	private int visibleLabelCount() {
		int visCount = 0;
		if (maxLabelHeight == 0) {
			return visCount /* 0 */;
		}
		int h = getFixedHeight();
		visCount = labels.size();
		// count starts at 1 and is raised before the test, so with one label per line y advances
		// on every visible label, the first one included.
		for (int i = 0, y = 0, count = 1; i < visCount; i++) {
			if (labels.get(i).getVisible()) {
				count++;
				if (count > itemsPerLine) {
					y += maxLabelHeight;
					count = 1;
				}
				if (y + gap * 2 > h) {
					visCount = i + 1;
					break;
				}
			}
		}
		return visCount;
	}

	/**
	 * The order matters. computeColumns sets itemsPerLine and columns and may reorder labels.
	 * placeBlock turns those values into the block's fixed size and offset. positionLabels then
	 * uses that size to place each label.
	 */
	private void arrangeLabels() {
		int size = labels.size();
		int visibleCount = 0;
		for (int i = 0; i < size; i++) {
			visibleCount = labels.get(i).getVisible() ? visibleCount + 1
				: visibleCount;
		}
		boolean horz = isHorizontal();
		//计算每行显示几个,每列显示几行
		computeColumns(horz, visibleCount);
		//记录整个块的位置
		placeBlock(horz);
		//记录每个明细子项的位置
		positionLabels(horz, visibleCount);

	}

	/**
	 * Reads attribute -304 from the font's attribute array; measureFontSize compares it as the
	 * font size.
	 */
	private int readFontSize(SheetData2 sheetData, int fontId) {
		int style = AttrStyleHelper.findAttributeValue(
				sheetData.cellArray(268435470, fontId), -304);
		return  style;
	}

	/**
	 * Builds the label for one data point, whose index packs the series in the high 16 bits and
	 * the point in the low 16. The label is hidden unless bit 0 of its -172 attribute is set. Its
	 * text is measured with its own font inside the space availableWidth and availableHeight
	 * allow, then cut to the measured size, which becomes maxSize. The label is added to vector
	 * whether it is visible or not.
	 */
	private LayoutState addItemLabel(Vector vector, int labelSourceIndex) {
		LayoutState item = new LayoutState(this);
		//获取labelvisible attrIndex
		int attrIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				851968, labelSourceIndex, -172);

		if (!CellAttrUtil.hasBit(
				attrIndex
				, 0)) {
			item.setVisible(false);
		}

		int width = availableWidth();
		int height = availableHeight();

		char[] chars = ColorUtil.labelText(context, labelSourceIndex).toCharArray();
		// Because + binds tighter than <<, the series part is raised by one before shifting back:
		// 0x00020005 becomes 0x00030005. item.index stores the same value, so drawing looks up the
		// same font.
		int labelFontIndex = getLabelFont(((labelSourceIndex>>16)+1<<16)+(labelSourceIndex&0xffff), true);
		CompositeFontMetrics metrics = ColorUtil.getFontMetrics(labelFontIndex, context.editHelper);
		CellFont cf = AttrStyleHelper.applyHeadingDoc(labelFontIndex, context.editHelper.getParent().getEditor(), ChartRenderer.textContext);
		CharFormat chAttr = ColorUtil.toCharFormat(cf);
		float[] reviseSize = TextLayout.measureChars(chars, chAttr, metrics, width, height, false, 0, 0);
		item.index = ((labelSourceIndex>>16)+1<<16)+(labelSourceIndex&0xffff);
		item.label = ColorUtil.fitText(String.valueOf(chars), reviseSize);
		item.maxSize.setSize((int)reviseSize[0], (int)reviseSize[1]);
		vector.add(item);
		return item;
	}

	/**
	 * Builds the label for series rowIndexes[index]. It is hidden when the series' -181 attribute
	 * is 0, and its text is the resolved series name, or empty when there is none. The text is
	 * measured and cut like the other labels, and index is the series row index.
	 */
	private LayoutState addSeriesLabel(Vector vector, int index, int[] rowIndexes, int kind, int subKind) {
		LayoutState item = new LayoutState(this);


		int labelVisible =
				CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
						655360, rowIndexes[index], -181);
		if (labelVisible == 0) {
			item.setVisible(false);
		}

		int width = availableWidth();
		int height = availableHeight();
		String seriesName = context.resolveSeriesName(rowIndexes[index], 0, false, true);



		if(seriesName == null)
			seriesName = "";

		// Every measured text ends in a line break; a name already ending in \r or \n is left as
		// it is.
		if(!seriesName.endsWith("\r") && !seriesName.endsWith("\n"))
			seriesName = seriesName.concat("\n");

		int labelFontIndex = getLabelFont(rowIndexes[index], true);
		CompositeFontMetrics metrics = ColorUtil.getFontMetrics(labelFontIndex, context.editHelper);
		CellFont cf = AttrStyleHelper.applyHeadingDoc(labelFontIndex, context.editHelper.getParent().getEditor(), ChartRenderer.textContext);
		CharFormat chAttr = ColorUtil.toCharFormat(cf);
		float[] reviseSize = TextLayout.measureChars(seriesName.toCharArray(), chAttr, metrics, width, height, false, 0, 0);
		item.index = rowIndexes[index];
		item.label = ColorUtil.fitText(seriesName, reviseSize);
		item.maxSize.setSize((int)reviseSize[0], (int)reviseSize[1]);
		vector.add(item);
		return item;
	}


	/**
	 * Builds the label for one category point of a packed (series << 16) + point index; it is
	 * hidden when its -459 attribute is 0. The text is the joined multi-level label when one is
	 * given, else the first-level category label at the point position. It is empty when the
	 * labels or that position are missing. Both the font and the index use only the low 16 bits.
	 */
	private LayoutState addCategoryLabel(Vector vector, int labelSourceIndex,
			String[][] categoryLabels, int kind, int chartSubType,
			boolean hasMultiLevelCat, String multiLevelCatLabel) {
		LayoutState item = new LayoutState(this);
		int width = availableWidth();
		int height = availableHeight();
		String labelText = null;
		int labelVisible = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				327680, labelSourceIndex, -459);
		if (labelVisible == 0) {
			item.setVisible(false);
		}
		if (hasMultiLevelCat) {
			labelText = multiLevelCatLabel;
		} else {
			if (categoryLabels != null && categoryLabels[0] != null) {
				if ((labelSourceIndex & 0xFFFF) < categoryLabels[0].length)
					labelText = categoryLabels[0][(labelSourceIndex & 0xFFFF)];
			}
		}

		if (labelText == null)
			labelText = "";
		if (!labelText.endsWith("\r") && !labelText.endsWith("\n"))
			labelText = labelText.concat("\n");
		
		int labelFontIndex = getLabelFont(labelSourceIndex & 0xFFFF, true);
		CompositeFontMetrics metrics = ColorUtil.getFontMetrics(labelFontIndex, context.editHelper);
		CellFont cf = AttrStyleHelper.applyHeadingDoc(labelFontIndex, context.editHelper.getParent().getEditor(), ChartRenderer.textContext);
		CharFormat chAttr = ColorUtil.toCharFormat(cf);
		
		float[] reviseSize = TextLayout.measureChars(labelText.toCharArray(), chAttr, metrics, width, height, false, 0, 0);
		
		item.index = (labelSourceIndex & 0xFFFF);
		item.label = ColorUtil.fitText(labelText, reviseSize);
		item.maxSize.setSize((int)reviseSize[0], (int)reviseSize[1]);

		vector.add(item);
		return item;
	}

	/**
	 * Paints the first visibleLabelCount labels with the graphics translated to the block corner.
	 * Each visible label gets its marker from ChartRenderer at its anchor and then its text lines
	 * at its cursor, with all positions multiplied by the scales. The graphics must be a
	 * DecoratedGraphics, because it is cast without a check.
	 */
	private void drawLabels(Graphics graphics, int modelX, int modelY,
			boolean print, int mode, float widthScale, float heightScale) {
		DecoratedGraphics decoratedGraphics = (DecoratedGraphics) graphics;
		decoratedGraphics.getCanvas().save();
		decoratedGraphics.translate(modelX, modelY);
		int count = visibleLabelCount();

		int maxPointIndex = CellAttrUtil.getLastRowIndex(context.editHelper,
				context.chartIndex);
		// With per-point labels, the highest point index comes from the chart's point count
		// instead of the last row index.
		if(useCategoryLabels)
			maxPointIndex = context.getMaxPointNum() -1;

		int minRowIndex = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
		int maxRowIndex = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);

		for (int i = 0; i < count; i++) {
			LayoutState ls = labels.get(i);
			if (ls.getVisible()) {
				// Drawing passes false so widthScale applies to the font; measuring used
				// getLabelFont with true, which fixes that factor at 1.
				int labelFontIndex = getLabelFontScaled(ls.index, false,
						widthScale);
				CompositeFontMetrics metrics = ColorUtil
						.getFontMetrics(labelFontIndex, context.editHelper);
				int labelX = (int) (ls.anchor.x * widthScale);
				// The marker is lifted to the text line at row top + fontAscent - fontDescent -
				// fontSize, e.g. 40 + 18 - 4 - 12 = 42; drawChartData receives both the scaled and
				// the unscaled values.
				int labelY = (int) ((ls.anchor.y+fontAscent-fontDescent-fontSize) * heightScale);
				ChartRenderer.drawChartData(decoratedGraphics, context, labelX, labelY,
						(int) (markerWidth * widthScale),(int) (fontSize * heightScale), ls.index/* labelTypeIndex */, true,
						useCategoryLabels, print, mode, maxPointIndex, maxRowIndex, minRowIndex,
						ls.anchor.x, ls.anchor.y+fontAscent-fontDescent-fontSize, markerWidth, fontSize, widthScale,heightScale);

				CellFont cf = AttrStyleHelper.applyHeadingDoc(labelFontIndex, context.editHelper.getParent().getEditor(), ChartRenderer.textContext);
				CharFormat format = ColorUtil.toCharFormat(cf);
				CompositeFont font = (CompositeFont)metrics.getFont();
				decoratedGraphics.applyFont(font, format);
				
				// Only mode 0 uses the font's own colour; any other mode, or a font with no
				// colour, draws black.
				if (mode == 0 && cf != null && cf.getColor() != null) {
					decoratedGraphics.setColor(cf.getColor());
				} else {
					decoratedGraphics.setColor(Color.black);
				}
				
				
				

				int h = metrics.getHeight();
				String[] lines = GeometryUtil.splitLines(ls.label, '\n');
				int len = lines.length;
		        // Baseline of the first line: the scaled row top plus the height minus the
		        // descent, less the font's ascent. Each further line drops by one metrics height.
		        int labelY1 = (int) ((ls.cursor.y + fontAscent - fontDescent) * heightScale) - metrics.getAscent();
				for (int idx1 = 0; idx1 < len; idx1++) {
					if (lines[idx1] == null)
						continue;
					int labelX1 = ls.cursor.x;
					
					labelX1 =(int) ((0+labelX1)*widthScale);
					
					// Lines come from splitting on '\n' and null entries are skipped; style flag
					// 0x200 is added to the font's style id.
					TextLayout.drawText(lines[idx1].toCharArray(), labelX1, (float) labelY1 + idx1 * h
						, decoratedGraphics , metrics, null, (byte)0, false, 0, (byte)0, font.styleId | 0x200, 1.0F);
				}
			}
		}

		// The translation is undone before the canvas saved at the start is restored, which keeps
		// save and restore paired.
		decoratedGraphics.translate(-modelX, -modelY);
		decoratedGraphics.getCanvas().restore();
	}

	/**
	 * Rebuilds the label list in three passes. The first pass over the series rows decides stacked
	 * and whether markerWidth must widen, and the data-point indexes can also widen it. The second
	 * pass adds series or category labels and tracks the largest label size and columnPitch; when
	 * not stacked, it stops adding once the grid would overflow the space. If nothing overflowed,
	 * the data-point labels are appended last. layout passes labels itself, so categoryStart
	 * records positions in this same vector.
	 */
	private void buildLabels(Vector vector) {
		vector.removeAllElements();
		int chartType = context.getChartType();
		int chartCode = context.getChartSubType();
		int rows = CellAttrUtil.nextSubIndex(context.editHelper, context.chartIndex);
		// One slot per series row. Rows with no series keep -1, and applyStacking treats them as
		// empty blocks.
		categoryStart = new int[rows];
		for(int ind = 0;ind<rows;ind++){
			categoryStart[ind] = -1;
		}
		stacked = false;
		boolean horz = isHorizontal();
		boolean layout = true;
		// 是否设置了固定的宽高比例
		boolean fixed = !(getFixedWidthRatio()==-1 && getFixedHeightRatio()==-1);
		int rowWidth = gap;
		int labelCount = 0;
		int fixedWidth = getFixedWidth();
		int fixedHeight = getFixedHeight();
		int availH = availableHeight();
		int modelWidth = context.getModelWidth();

		//计算标签是否需要倒序排列以及marker的宽度
		for (int i = 0; i < rows; i++) {

			int[] rowIndexes = CellAttrUtil.getRowIndexes(context.editHelper, context.chartIndex, i);
			if (rowIndexes == null || rowIndexes.length == 0)
				continue;

			int kind;
			int chartSubType;
			// A per-series type override packs the chart kind in the high 16 bits and the sub type
			// in the low 16; -1 means the chart-wide kind and sub type apply.
			int attrIndex = CellAttrUtil.lookupSubOther(context.editHelper, context.chartIndex, 
					655360, rowIndexes[0], 16243, false);
			if (attrIndex == -1) {
				chartSubType = chartCode;
				kind = chartType;
			} else {
				kind = attrIndex >> 16;
				chartSubType = attrIndex & 0xFFFF;
			}

			boolean needStacked = false;
			
			int tmpInt1 =
					CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
							655360, rowIndexes[0], -180);
			// Attribute -180 equal to 1 selects set 58, and anything else selects set 59; bit 0 of
			// that set's -124 attribute is tested below.
			tmpInt1 = (tmpInt1==1) ? 58:59;
			
			int iDef =
					CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
							196608, tmpInt1, -124);
			// The test groups as (bit 0 set and kind 2 or 4) or kind 7, so kind 7 always sets
			// needStacked.
			if ( CellAttrUtil.hasBit(iDef, 0) && (kind==2 || kind==4) || kind == 7) {
				needStacked = true;
			}

			// Only the first row decides stacked, and never for positions 1 and 3, which
			// placeBlock puts at bottom centre and top centre.
			if (i == 0) {
				int pos = getPosition();
				if (pos != 3 && pos != 1) {
					if ((kind == 0 || kind == 2 || kind == 5)
							&& (chartSubType == 1 || chartSubType == 2 || chartSubType == 4 || chartSubType == 5)) {
						stacked = true;
					} else if (kind == 1 && (chartSubType == 0 || chartSubType == 3)
							|| (kind == 10 || kind == 11 || kind == 12) && chartSubType == 3) {
						stacked = !CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex,
								131072, 0, 29, -140), 7);
					}
				}
			}

			// Kind 3 with several rows shows one label per row. Kinds 3 and 6 in a single row, or
			// a single series whose points vary, show one label per category instead.
			int len = kind == 3 && rows > 1 ? 1 : rowIndexes.length;
			useCategoryLabels = false;
			if ((kind == 3 || kind == 6) && rows == 1) {
				String[][] catLabels = context.getFormatCategoryLabels();
				len = catLabels != null && catLabels[0] != null ? catLabels[0].length : 0;
				useCategoryLabels = true;
			} else if (rowIndexes.length == 1 && rows == 1) {
				useCategoryLabels = ChartRenderer.hasVaryingPoints(context, rowIndexes, kind, chartSubType);
				if (useCategoryLabels) {
					String[][] catLabels = context.getFormatCategoryLabels();
					len = catLabels != null && catLabels[0] != null ? catLabels[0].length : 0;
				}
			}

			// Looks for a shown series or point whose key setting is not 1. The first one found
			// widens markerWidth to marginDivisor and ends the search for this row only.
			for (int k = 0; k < len; k++) {
				if ((kind != 3 && kind != 6 || rows != 1) && !useCategoryLabels) {
					if (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
							655360, rowIndexes[k], -181) != 0) {
						int seriesAttr = CellAttrUtil.lookupSubOther(context.editHelper, context.chartIndex,
								655360, rowIndexes[k], 16243, false);
						if (seriesAttr == -1) {
							kind = chartType;
							chartSubType = chartCode;
						} else {
							kind = seriesAttr >> 16;
							chartSubType = seriesAttr & 0xFFFF;
						}
						// kind and chartSubType now hold this series' own type, and the new values
						// carry into later iterations. The -155 key setting is read only when the
						// series has attribute 72 or the chart is not kind 4 with sub type 0; an
						// unset value on such a chart counts as 1.
						if ((kind == 2 || kind == 4 || kind == 7 && chartSubType != 2)
								&& (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
										655360, rowIndexes[k], 72) != -1 || chartType != 4 || chartSubType != 0)) {
							int showKey = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex,
									655360, rowIndexes[k], 72, -155);
							if (showKey == -1 && chartType == 4 && chartSubType == 0) {
								showKey = 1;
							}
							if (showKey != 1 && needStacked) {
								markerWidth = marginDivisor;
								break;
							}
						}
					}
				} else if (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
						327680, (rowIndexes[0] << 16) + k, -459) != 0
						&& (kind == 2 || kind == 4 || kind == 7 && chartSubType != 2)) {
					// For per-point labels the point's own key setting (attribute 74) wins, with
					// the series' attribute 72 as the fallback.
					int showKey = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex,
							327680, (rowIndexes[0] << 16) + k, 74, -155);
					if (showKey == -1) {
						showKey = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex,
								655360, rowIndexes[0], 72, -155);
					}
					// When neither the point nor its series has a setting and the chart is kind 4
					// with sub type 0, showKey counts as 1, so no marker widening happens.
					if ((showKey == -1 && chartType == 4 && chartSubType == 0 ? 1 : showKey) != 1 && needStacked) {
						markerWidth = marginDivisor;
						break;
					}
				}
			}
		}

		// Data-point indexes, ordered by whether the chart is stacked. Any enabled, visible one
		// whose key-76 setting is not 1 also widens the marker.
		int[] indexes =  CellAttrUtil.getSortedValueIndexes(context.editHelper, context.chartIndex, stacked);
		if (indexes != null && indexes.length > 0) {
			int len = indexes.length;
			int[] rowIndex1 = CellAttrUtil.getRowIndexesOfKind(context.editHelper, context.chartIndex);
			for (int i = 0; i < len; i++) {
				if (ColorUtil.containsValue(rowIndex1, indexes[i] >> 16)
						&& ColorUtil.isSeriesEnabled(context.editHelper, context.chartIndex, indexes[i], context.getHeightRatio())
						&& CellAttrUtil.hasBit(
							CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
								851968, indexes[i], -172) , 0)
						&& CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 
								851968, indexes[i], 76, -155) != 1){
					markerWidth = marginDivisor;
					break;
				}
			}
		}

		//分类标签的间距和需要显示的标签
		for (int i = 0; i < rows; i++) {

			int[] rowIndexes = CellAttrUtil.getRowIndexes(context.editHelper, context.chartIndex, i);
			if (rowIndexes == null || rowIndexes.length == 0)
				continue;

			int kind;
			int chartSubType;
			int attrIndex = CellAttrUtil.lookupSubOther(context.editHelper, context.chartIndex, 
					655360, rowIndexes[0], 16243, false);
			if (attrIndex == -1) {
				chartSubType = chartCode;
				kind = chartType;
			} else {
				kind = attrIndex >> 16;
				chartSubType = attrIndex & 0xFFFF;
			}

			int len= kind == 3 && rows > 1 ? 1: rowIndexes.length;

			// Stacked rows add their labels without the overflow checks used in the unstacked
			// branch.
			if (stacked) {
				// 以准线左边为中心分类标签
				useCategoryLabels = false;
				String[][] catLabels = null;
				int hierLevelDepth = 0;
				int depth = 0;
				int hierIdx[][] = null;
				boolean hasHier = false;
				// In stacked mode, per-point labels apply only to a single series in a single row
				// whose points vary; len then becomes the number of values in that series.
				if (rowIndexes.length == 1 && rows == 1) {
					useCategoryLabels = ChartRenderer.hasVaryingPoints(context, rowIndexes, kind, chartSubType);
					if(useCategoryLabels) {
						catLabels = context.getFormatCategoryLabels();
						hierLevelDepth = catLabels != null && catLabels[0] != null ? catLabels[0].length : 0;
						double widthR[] = context.getSeriesValues(rowIndexes[0]);
						depth = widthR == null ? 0 : widthR.length;
						len = depth;

						hierIdx = buildCategoryIndex(depth);
						hasHier = hierIdx != null && hierIdx.length > 1;
					}
				}

				// Multi-level categories: each point gets one label joining its non-empty labels
				// from the outermost level down to level 0, e.g. 'East' and 'Q1' give 'East Q1'.
				// Outer levels reuse the last non-empty entry, so a blank outer entry after 'East'
				// still reads 'East Q2'.
				if(hasHier) {

					// The buffer is shared through ColorUtil and cleared for each point, so its
					// content is copied to a String before the next point.
					StringBuffer sb = ColorUtil.sharedBuffer;
					int levelcount = hierIdx.length;
					int pointCount = hierIdx[0].length;
					for(int m = 0; m < pointCount; m++) {
						sb.setLength(0);
						for(int k = levelcount - 1; k >= 0; k--) {
							if(hierIdx[k][m] == -1) {
								continue;
							}
							int n = hierIdx[k][m];
							if(catLabels[k][n] == null || catLabels[k][n].length() <= 0) {
								continue;
							}
							sb.append(catLabels[k][n]);
							if(k > 0) {
								sb.append(' ');
							}
						}
						String sbItem = sb.toString();

						LayoutState catLabel = addCategoryLabel(vector, (rowIndexes[0] << 16) + m, catLabels, kind, chartSubType, hasHier, sbItem);
						if (catLabel.getVisible()) {
							if (catLabel.maxSize.height > maxLabelHeight)
								maxLabelHeight = catLabel.maxSize.height;
							if (catLabel.maxSize.width > maxLabelWidth)
								maxLabelWidth = catLabel.maxSize.width;
							columnPitch = markerWidth + maxLabelWidth + gap / 2;
						}
					}
				} else {
					// Labels are added from the last series or point to the first.
					for (int k = len - 1; k >= 0; k--) {
						LayoutState catLabel;
						if(useCategoryLabels)
							catLabel = addCategoryLabel(vector, (rowIndexes[0] << 16) + k, catLabels, kind, chartSubType, false, null);
						else
							catLabel = addSeriesLabel(vector, k, rowIndexes, kind, chartSubType);

						if (catLabel.getVisible()) {
							if (catLabel.maxSize.height > maxLabelHeight) {
								maxLabelHeight = catLabel.maxSize.height;
							}
							if (catLabel.maxSize.width > maxLabelWidth) {
								maxLabelWidth = catLabel.maxSize.width;
							}
							columnPitch = markerWidth
								+ maxLabelWidth
								+ gap / 2;
						}
					}
				}
			} else {
				// Unstacked: kinds 3 and 6 in a single row always use category labels; otherwise a
				// single series whose points vary does.
				useCategoryLabels = false;
				String[][] catLabels = null;
				if((kind==3 || kind==6)&&rows ==1) {
					catLabels = context.getFormatCategoryLabels();
					len = catLabels != null && catLabels[0] != null ? catLabels[0].length : 0;
					useCategoryLabels = true;
				} else if (rowIndexes.length == 1
						&& rows == 1) {
					useCategoryLabels = ChartRenderer.hasVaryingPoints(context, rowIndexes, kind, chartSubType);
					if(useCategoryLabels) {
						catLabels = context.getFormatCategoryLabels();
						len = catLabels != null && catLabels[0] != null ? catLabels[0].length : 0;
					}
				}

				int depth = 0;
				int hierIdx[][] = null;
				boolean hasHier = false;
				// For category labels the count comes from the number of series values, not from
				// the label array, and hierIdx is built for that many points.
				if((kind==3 || kind==6)&&rows ==1 || useCategoryLabels) {
					double[] widthR = context.getSeriesValues(rowIndexes[0]);
					depth = widthR == null ? 0 : widthR.length;
					hierIdx = buildCategoryIndex(depth);
					hasHier = hierIdx != null && hierIdx.length > 1;
					len = depth;
				}


				if(hasHier) {
					StringBuffer sb = ColorUtil.sharedBuffer;
					int levelcount = hierIdx.length;
					int pointCount = hierIdx[0].length;
					for(int m = 0; m < pointCount; m++) {
						sb.setLength(0);
						for(int k = levelcount - 1; k >= 0; k--) {
							if(hierIdx[k][m] == -1) {
								continue;
							}
							int n = hierIdx[k][m];
							if(catLabels[k][n] == null || catLabels[k][n].length() <= 0) {
								continue;
							}
							sb.append(catLabels[k][n]);
							if(k > 0) {
								sb.append(' ');
							}
						}
						String sbItem = sb.toString();
						LayoutState catLabel = addCategoryLabel(vector, (rowIndexes[0] << 16) + m, catLabels, kind, chartSubType, hasHier, sbItem);
						if (catLabel.getVisible()) {
							if (catLabel.maxSize.height > maxLabelHeight) {
								maxLabelHeight = catLabel.maxSize.height;
							}
							if (catLabel.maxSize.width > maxLabelWidth) {
								maxLabelWidth = catLabel.maxSize.width;
							}
							columnPitch = markerWidth
								+ maxLabelWidth
								+ gap / 2;

							// labelCount counts only visible labels. The checks below stop adding
							// labels for this row once the grid no longer fits.
							labelCount++;
							if(fixed) {
								// 固定尺寸情况下的标签排列设置
								itemsPerLine = fixedWidth / columnPitch;
								// Fixed size: the row holds as many columnPitch-wide cells as the
								// fixed width allows, at least 1, and while the running row width
								// still fits, every label goes on one line. columns is the ceiling
								// of labelCount / itemsPerLine.
								if(itemsPerLine == 0) itemsPerLine = 1;
								rowWidth += catLabel.maxSize.width + markerWidth + gap / 2 + gap;
								int fRealW = fixedWidth;
								if (fRealW > rowWidth) {
									itemsPerLine = len;
								}

								columns = labelCount/itemsPerLine;
								if (labelCount % itemsPerLine > 0) {
									columns++;
								}

								int maxy = columns*maxLabelHeight;
								int fH = fixedHeight;
								// Adding stops once the rows are taller than the fixed height and
								// the last row is full. layout is cleared unless this was the
								// final point, and a cleared layout drops the data-point labels.
								if(maxy>fH&&labelCount>=columns * itemsPerLine){
									if(m!=len-1)
										layout = false;

									break;
								}
							} else  {
								// 判断是否为列排列
								if (horz) {
									// Horizontal layout puts one label per row, so adding stops
									// when labelCount rows outgrow the available height.
									int height = maxLabelHeight * labelCount;
									int displayHeight = availH;
									if (height > displayHeight) {
										if(m!=len-1)
											layout = false;
										break;
									}
								}
								else {
									// 根据标签宽度决定排列列数
									int hSpacing = columnPitch + gap;
									rowWidth += catLabel.maxSize.width + markerWidth + gap / 2 + gap;
									int displayWidth = modelWidth;
									if(rowWidth > displayWidth) {
										// Once the row is wider than the chart, cells of
										// columnPitch + gap fill 14/15 of the model width, e.g.
										// 600 * 14 / 15 / 74 = 7 per line.
										itemsPerLine = displayWidth * 14/15 / hSpacing;
										if(itemsPerLine == 0) itemsPerLine = 1;
										if (itemsPerLine != 0) {
											if (labelCount % itemsPerLine > 0) {
												columns = labelCount / itemsPerLine + 1;
											}
											else
												columns = labelCount / itemsPerLine;
										}

										int maxy = columns*maxLabelHeight;
										int displayHeight = availH;
										if(maxy>displayHeight&&labelCount>=columns * itemsPerLine){
											if(m!=len-1)
												layout = false;

											break;
										}
									}
								}
							}
						}
					}
				} else {
					// The same loop for labels without hierarchy, in forward order.
					for (int k = 0; k < len; k++) {
						LayoutState catLabel;
						if((kind==3 || kind==6)&&rows ==1 || useCategoryLabels) {
							catLabel = addCategoryLabel(vector, (rowIndexes[0] << 16) + k, catLabels, kind, chartSubType, false, null);
						} else {
							catLabel = addSeriesLabel(vector, k, rowIndexes, kind, chartSubType);
						}
						if (catLabel.getVisible()) {
							if (catLabel.maxSize.height > maxLabelHeight)
								maxLabelHeight = catLabel.maxSize.height;
							if (catLabel.maxSize.width > maxLabelWidth)
								maxLabelWidth = catLabel.maxSize.width;

							columnPitch = markerWidth + maxLabelWidth + gap / 2;

						labelCount++;
						// Example: fixed width 200 and columnPitch 60 give 3 per line once the
						// running width passes 200. With rows 20 high and a fixed height of 50,
						// the 7th label makes 3 rows (60 > 50), but 7 < 9 so adding goes on, and
						// the 9th label stops it.
						if(fixed) {
							// 固定尺寸情况下的标签排列设置
							itemsPerLine = fixedWidth / columnPitch;
							if(itemsPerLine == 0) itemsPerLine = 1;
							rowWidth += catLabel.maxSize.width + markerWidth + gap / 2 + gap;
							int fRealW = fixedWidth;
							if (fRealW > rowWidth) {
								itemsPerLine = len;
							}

							columns = labelCount/itemsPerLine;
							if (labelCount % itemsPerLine > 0) {
								columns++;
							}

							int maxy = columns*maxLabelHeight;
							int fH = fixedHeight;
							if(maxy>fH&&labelCount>=columns * itemsPerLine){
								if(k!=len-1)
									layout = false;

								break;
							}
						} else  {
							// 判断是否为列排列
							if (horz) {
								int height = maxLabelHeight * labelCount;
								int displayHeight = availH;
								if (height > displayHeight) {
									if(k!=len-1)
										layout = false;
									break;
								}
							}
							else {
								// 根据标签宽度决定排列列数
								int hSpacing = columnPitch + gap;
								rowWidth += catLabel.maxSize.width + markerWidth + gap / 2 + gap;
								int displayWidth = modelWidth;
								if(rowWidth > displayWidth) {
									itemsPerLine = displayWidth * 14/15 / hSpacing;
									if(itemsPerLine == 0) itemsPerLine = 1;
									if (itemsPerLine != 0) {
										if (labelCount % itemsPerLine > 0) {
											columns = labelCount / itemsPerLine + 1;
										}
										else
											columns = labelCount / itemsPerLine;
									}

									int maxy = columns*maxLabelHeight;
									int displayHeight = availH;
									if(maxy>displayHeight&&labelCount>=columns * itemsPerLine){
										if(k!=len-1)
											layout = false;

										break;
									}
								}
							}
						}
						}
					}
				}
			}
			// Running end of this row's block in labels; a skipped row keeps -1.
			categoryStart[i] = labels.size();
		}

		// Data-point labels are added only when no row stopped early. Their sizes count toward the
		// maxima, and columnPitch is recomputed once afterwards.
		if (layout) {
			if (indexes != null && indexes.length > 0) {
				int len = indexes.length;
				int[] rowIndex1 = CellAttrUtil.getRowIndexesOfKind(context.editHelper, context.chartIndex);
				for (int i = 0; i < len; i++) {
					if (ColorUtil.containsValue(rowIndex1, indexes[i] >> 16)
							&& ColorUtil.isSeriesEnabled(context.editHelper, context.chartIndex, indexes[i], context.getHeightRatio())) {
						LayoutState seriesLabel = addItemLabel(vector, indexes[i]);
						if (seriesLabel.getVisible()) {
							if (seriesLabel.maxSize.height > maxLabelHeight) {
								maxLabelHeight = seriesLabel.maxSize.height;
							}
							if (seriesLabel.maxSize.width > maxLabelWidth) {
								maxLabelWidth = seriesLabel.maxSize.width;
							}
						}

					}
				}

				columnPitch = markerWidth + maxLabelWidth + gap / 2;
			}

		}
	}

	/**
	 * Chooses itemsPerLine and columns from visibleCount. Automatic horizontal layout puts one
	 * label per line. Automatic vertical layout puts all labels on one line when their widths plus
	 * spacing fit the model width, and otherwise fits as many columnPitch + gap cells as 14/15 of
	 * that width holds. Fixed size fits columnPitch cells into the fixed width less two gaps, or
	 * puts every label on one line if their widths fit.
	 */
	private void computeColumns(boolean horz, int visibleCount) {
		if (getFixedWidthRatio()==-1 && getFixedHeightRatio()==-1) {

			if (horz) {
				columns = visibleCount;
				itemsPerLine = 1;

			} else {
				int w = gap;
				int horzPitch = columnPitch;
				int pitch = horzPitch + gap;
				int count = labels.size();
				for (int i = 0; i < count; i++) {
					LayoutState item = labels.get(i);
					if (!item.getVisible()) {
						continue;
					}
					w += item.maxSize.width + markerWidth + gap / 2
						+ gap;
				}
				int modelWidth = context.getModelWidth();

				// A zero model width never counts as fitting, so it falls to the cell calculation,
				// which then yields 1 per line.
				if (modelWidth != 0
						&& w
						< modelWidth) {
					itemsPerLine = visibleCount;
					columns = 1;

				} else {
					// Example: width 600 and pitch 74 give 560 / 74 = 7 per line, so 10 labels
					// need 2 rows.
					itemsPerLine = modelWidth * 14 / 15
						/ pitch;
					if (itemsPerLine == 0)
						itemsPerLine = 1;
					if (itemsPerLine != 0) {
						if (visibleCount % itemsPerLine > 0)
							columns = visibleCount / itemsPerLine + 1;
						else
							columns = visibleCount / itemsPerLine;
					}
				}

			}

		} else {
			int w = getFixedWidth();
			if (columnPitch != 0)
				itemsPerLine = (w - gap * 2)
					/ columnPitch;
			if (itemsPerLine == 0)
				itemsPerLine = 1;
			int count = labels.size();
			int labelWidth = 0;
			for (int i = 0; i < count; i++) {
				LayoutState item = labels.get(i);
				if (!item.getVisible()) {
					continue;
				}
				labelWidth += item.maxSize.width + markerWidth + gap / 2;
			}
			// When every label fits, one line holds them all. With no label visible this sets
			// itemsPerLine to 0, and columns keeps its old value.
			if (w > labelWidth + gap * 2)
				itemsPerLine = visibleCount;
			if (itemsPerLine != 0)
				columns = visibleCount / itemsPerLine;
			if (itemsPerLine != 0
					&& (visibleCount % itemsPerLine) > 0)
				columns++;
		}
		// applyStacking runs only with two or more labels per line; a single column keeps the
		// order buildLabels produced.
		if (itemsPerLine >= 2) {
			applyStacking(visibleCount);
		}

	}

	/**
	 * In automatic layout, labels are placed from the block's top-left gap. In a single row (not
	 * horizontal), each label starts after the previous label's own width plus a gap; otherwise
	 * labels go into fixed cells of columnPitch + gap by row and column. Fixed-size layout is
	 * handed to placeColumns, and nothing is placed when itemsPerLine is 0.
	 */
	private void positionLabels(boolean horz, int visibleCount) {
		if (getFixedWidthRatio()==-1 && getFixedHeightRatio()==-1) {
			if (itemsPerLine != 0) {
				int originX = gap;
				int originY = gap;
				int itemWidth = columnPitch;
				int itemHeight = maxLabelHeight;

				Vector vector = new Vector();
				int lw = 0;
				int count = labels.size();
				int p = -1;
				// The width list is shifted by one: entry 0 is 0 and entry p holds the width of
				// the visible label before p. Label widths 30 and 50 with marker 12 and gap 4 give
				// 0, 44, 64 and x offsets 0 and 48.
				if (columns == 1 && !horz) {
					vector.add(Integer.toString(0));
					for (int k = 0; k < count; k++) {

						if (labels.get(k).getVisible()) {
							LayoutState ls = labels.get(k);
							itemWidth = ls.maxSize.width + markerWidth + gap / 2;
							vector.add(Integer.toString(itemWidth));
						} else {
							continue;
						}

					}
				}
				int l = 0;
				for (int i = 0; i < count; i++) {
					LayoutState item = labels.get(i);
					if (!item.getVisible()) {
						continue;
					}
					if (item.getVisible()) {
						p = p + 1;
					}
					if (columns == 1 && !horz) {
						lw = Integer.parseInt((String) vector.get(p));
						itemWidth = markerWidth + item.maxSize.width + gap / 2;
					}

					if (columns == 1 && !horz) {
						if (p == 0)
							l = l + lw;
						else
							l = l + lw + gap;
					} else
						l = p % itemsPerLine * (gap + itemWidth);
					// The row is p / itemsPerLine, each row maxLabelHeight tall, below the top
					// gap.
					item.origin.setLocation(originX + l,  originY
							+ p / itemsPerLine * itemHeight);
					item.size.setSize(itemWidth, itemHeight);

					item.anchor.setLocation(originX + l , originY  + p / itemsPerLine * itemHeight);
					// anchor marks the marker's left edge and cursor the start of the text, one
					// marker width plus half a gap to the right. bounds use the label's own width,
					// while size uses the cell width.
					item.cursor.setLocation(originX + l + markerWidth + gap / 2, 
							originY + p / itemsPerLine * itemHeight);


					item.getBounds().setBounds(originX + l, 
							originY + p / itemsPerLine * itemHeight,
							markerWidth + item.maxSize.width + gap / 2, itemHeight);
				}

			}

		} else {
			placeColumns(visibleCount);
		}
	}

	/**
	 * Font attribute for an index, falling back to the chart-level font and then to a second
	 * attribute group; -1 when none exists.
	 */
	private int getFontId(int i) {
		int indexInList = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				524288, i, 10);

		if (indexInList == -1) {
			indexInList = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
					458752, 10);
		}
		if (indexInList == -1) {
			indexInList = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
					196608, 10);

		}
		return indexInList;
	}

	/**
	 * Reorders labels block by block using categoryStart. Each row's block is copied last to
	 * first, and after the last row the entries from that row's end up to visibleCount are copied
	 * last to first as well. Example: ends 3 and 5 with visibleCount 7 give 2,1,0,4,3,6,5. It runs
	 * only when stacked, or for a chart-wide kind 1 with sub type 0 or 3.
	 */
	private void applyStacking(int visibleCount) {
		int kind = context.getChartType();
		int chartSubType = context.getChartSubType();
		if(!stacked)
			if(kind != 1 || (chartSubType != 0 && chartSubType != 3))
				return;
		Vector<LayoutState> v = new Vector<LayoutState>();
		int len = categoryStart.length;
		for (int i = 0, id = 0; i < len; i++) {
			int next = categoryStart[i] == -1 ? id : categoryStart[i];
			for (int z = next - 1; z >= id; z--){
				v.add(labels.get(z));
			}
			if (i == len - 1) {
				for (int z = visibleCount - 1; z >= next; z--)
					v.add(labels.get(z));
			}

			id = next;
		}
		// With no rows the new vector stays empty, and labels is kept as it is.
		if (v.size() > 0)
			labels = v;
	}

	/**
	 * Places labels inside the fixed width and height, and does nothing if either is 0. With one
	 * row, the spare width is split so each label gets space on both sides. Otherwise each label
	 * is centred in an equal share, w / itemsPerLine, of the width. Rows are spread evenly over
	 * the height.
	 */
	private void placeColumns(int visibleCount) {
		int w = getFixedWidth();
		int h = getFixedHeight();
		if (w == 0 || h == 0) {
			return;
		}
		int itemWidth =  columnPitch;
		int itemHeight = maxLabelHeight;
		int labelWidth = 0;
		int count = labels.size();
		for (int i = 0; i < count; i++) {
			LayoutState item = labels.get(i);
			if (!item.getVisible()) {
				continue;
			}
			labelWidth += item.maxSize.width + markerWidth + gap / 2;
		}
		int space = 0;

		// Example: width 200, label widths 44 and 64, and 2 per line give space = 92 / 4 = 23. The
		// labels then start at 4 + 23 = 27 and 4 + 23 + 44 + 46 = 117.
		if (columns == 1) {
			int remaining = w - labelWidth;

			if (itemsPerLine >= 1)
				space = remaining / (itemsPerLine * 2);
		}
		Vector vector = new Vector();
		int lw = 0;
		// The offset list holds space first and then the width of the previous visible label, so
		// each label's x steps past its predecessor plus two spaces.
		if (columns == 1) {
			LayoutState prevls = null;
			for (int k = 0; k < count; k++) {
				// 列排列时，对标签位置左对齐
				LayoutState ls = labels.get(k);
				if (!ls.getVisible()) {
					continue;
				}
				if (prevls == null) {
					vector.add(Integer.toString(space));
				} else {
					itemWidth = prevls.maxSize.width + markerWidth + gap / 2;
					vector.add(Integer.toString(itemWidth));
				}
				prevls = ls;
			}
		}
		int l = 0;
		int p = -1;
		for (int i = 0; i < count; i++) {
			LayoutState item = labels.get(i);
			if (!item.getVisible()) {
				continue;
			}
			if (item.getVisible()) {
				p = p + 1;
			}
			// 如果明细标签的宽度为0，则不再对明细标签进行布局
			if (itemWidth == 0) {
				continue;
			}

			if (columns == 1) {
				lw = Integer.parseInt((String) vector.get(p));
				itemWidth = markerWidth + item.maxSize.width + gap / 2;
			}
			// 计算程序绘制时的左右边缘
			int innerPadding = (w / itemsPerLine - itemWidth) / 2;
			// In cells, the columnPitch-wide label is centred in its share but kept at least gap
			// from the share's left edge; one-row layout always uses gap.
			if (innerPadding < gap) {
				innerPadding = gap;
			}
			// 计算当前项的坐标
			if (columns == 1) {
				if (p == 0) {
					l = l + lw;
				} else {
					l = l + lw + space * 2;
				}
			} else {
				l = p % itemsPerLine * (w / itemsPerLine);
			}
			if (columns == 1)
				innerPadding = gap;
			int originX = innerPadding + l;

			// The first row is centred in a 1/columns share of the height, or set to gap - 2 when
			// that is below gap. Later rows are pitched at (h - 2 gaps) / columns, but at least
			// one label height apart. Example: h 100 with 2 rows of 20 gives tops at 15 and 61.
			int h1 = (h / columns - itemHeight) / 2;
			if (h1 < gap) {
				h1 = gap - 2;
			}
			int pp = (h - gap * 2) / columns;

			if (pp < itemHeight)
				pp = itemHeight;
			int originY = h1 + pp * (p / itemsPerLine);
			item.origin.setLocation(originX, originY);
			item.size.setSize(itemWidth, itemHeight);
			
			item.anchor.setLocation(originX , originY);
			item.cursor.setLocation(originX + markerWidth + gap / 2, originY);
			
			item.getBounds().setBounds(originX, originY,
					markerWidth + item.maxSize.width + gap / 2, itemHeight);
			
		}

	}


	// 计算分类标签是否有多级标签，如果有将合并为一个
	private int[][] buildCategoryIndex(int depth) {
		// Maps each level and point to the label index it shows. Level 0 maps to itself, outer
		// levels repeat the last non-empty entry, and positions past a level's data are -1.
		// Formatted labels are used, with the raw label as the fallback when an entry is null.
		// Returns null unless both label sets exist and the formatted set does not have exactly
		// one level.
		String[][] catLabels = context.getCategoryLabels();
		String[][] catLabels1 = context.getFormatCategoryLabels();
		int hierIdx[][] = null;
		if(catLabels != null && catLabels1 != null && catLabels1.length != 1) {
			int levelcount = catLabels1.length;
			hierIdx = new int[levelcount][depth];
			for(int i = levelcount - 1; i >= 0; i--) {
				if(catLabels1[i] != null) {
					int datalen = catLabels1[i].length;
					int curgIdx = 0;
					for(int m = 0; m < depth; m++) {
						if(m >= datalen) {
							hierIdx[i][m] = -1;
						} else {
							String data = catLabels1[i][m];
							if(data == null) {
								data = catLabels[i][m];
							}
							if(i > 0) {
								if(data == null || data.length() == 0) {
									hierIdx[i][m] = curgIdx;
								} else {
									hierIdx[i][m] = m;
									curgIdx = m;
								}
							} else {
								hierIdx[i][m] = m;
							}
						}
					}
				}
			}
		}
		return hierIdx;
	}

	/**
	 * The four ratio getters read float attributes 16221 to 16224. The layout treats a fixed width
	 * or height ratio of -1 as unset, and either one being set selects fixed-size layout.
	 */
	@Override
	public float getWidthRatio() {

		return CellAttrUtil.getFloatOther(context.editHelper, context.chartIndex, 
				458752, 16221);

	}

	@Override
	public float getHeightRatio() {
		return CellAttrUtil.getFloatOther(context.editHelper, context.chartIndex, 
				458752, 16222);

	}

	@Override
	public float getFixedWidthRatio() {
		return CellAttrUtil.getFloatOther(context.editHelper, context.chartIndex, 
				458752, 16223);
	}

	@Override
	public float getFixedHeightRatio() {
		return CellAttrUtil.getFloatOther(context.editHelper, context.chartIndex, 
				458752, 16224);
	}

	/**
	 * Integer.MAX_VALUE from the flagged lookup means there is no per-index value, so the
	 * chart-level -184 attribute is returned. getLabelFontScaled treats a result of 0 as leaving
	 * out the chart scale.
	 */
	public int getFontIndex(int i) {
		int indexInList = CellAttrUtil.lookupAttrFlagged(context.editHelper, context.chartIndex, 
			524288, i, -183, false);
		if (indexInList == Integer.MAX_VALUE)
			return CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
				458752, -184);
		return indexInList;
	}

	/**
	 * A missing attribute (-1) counts as horizontal, as does 1; in automatic layout, horizontal
	 * means one label per line.
	 */
	public boolean isHorizontal() {
		int iDefault = CellAttrUtil.lookupAttrNoCreate(context.editHelper, context.chartIndex, 
			458752, 16225);


		return iDefault == -1 || iDefault == 1;

	}

	/**
	 * Position code used by placeBlock: 4 right, 5 left, 1 bottom centre, 3 top centre, 2 top
	 * right. Codes 2 and 3 move below the title when there is one.
	 */
	public int getPosition() {
		return CellAttrUtil.lookupAttrNoCreate(context.editHelper, context.chartIndex, 
			458752, 16220);
	}

	public int getBorderWidth() {
		return CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
			458752, 19);
	}

	public int getBorderStyle() {
		return CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
			458752, 27);
	}


	/**
	 * Releases each label and drops the list; layout and paint cannot run afterwards because
	 * labels is null.
	 */
	public void release() {
		if (labels != null) {
			int len = labels.size();
			for (int i = 0; i < len; i++) {
				labels.get(i).release();
				labels.set(i, null);
			}
			labels = null;
		}
	}

	/**
	 * Counts visible labels and stops once a second one is seen; true only for exactly one.
	 */
	public boolean hasSingleLabel() {
		int len = labels.size();
		int index = 0;
		for (int i = 0; i < len; i++) {
			if(labels.get(i).getVisible()) index++;
			if(index > 1) break;
		}
		return index == 1;
	}

	public int getLabelFont(int rowIndex, boolean flag) {
		return getLabelFontScaled(rowIndex, flag, context.getWidthScale());
	}

	/**
	 * Resolves a label's font index from its own font attribute, else the chart-level one; with
	 * neither, the context supplies it. flag true fixes the width factor at 1 (measuring), and
	 * false uses widthScale (drawing). Embedded charts use 0.7 of the chart scale; otherwise a
	 * getFontIndex of 0 leaves the chart scale out.
	 */
	public int getLabelFontScaled(int index, boolean flag, float widthScale) {
		int fontId = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
			524288, index, 10);
		if( fontId == -1 ) fontId = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
			458752, 10);
		if( fontId == -1 ) {
			return context.computeWidth(flag, widthScale);
		}
		float hs = widthScale;
		if(flag)
			hs = 1;

		if(context.isEmbedded())
			return ChartRenderer.applyScaledText(context, context.getScale()*0.7, fontId);

		if(getFontIndex(index)==0)
			return ChartRenderer.applyScaledText(context, hs, fontId);
		else
			return ChartRenderer.applyScaledText(context, context.getScale()*hs, fontId);

	}

	/**
	 * Paints the block. The text clip rectangle and the frame rectangle are each clamped inside
	 * the chart less handleHalfSize margins, the frame fill and border are drawn, and then the
	 * labels are drawn clipped. layout must have run first, so that labels and their positions
	 * exist.
	 */
	public void paint(Graphics g, boolean beginPrint, int mode,float widthScale, float heightScale) {
		int labelWidth = computeFixedWidth(widthScale);
		int labelHeight = computeFixedHeight(heightScale);
		int x = computeWidth(widthScale);
		int y = computeHeight(heightScale);
		int width = context.setWidth(widthScale);
		int height = context.computeHeight(heightScale);


		// An oversized area shrinks to the chart less two handle margins. The x and y checks below
		// then push it back inside on each side, and the far edge wins when they conflict.
		if (labelWidth > width) {
			labelWidth = width  - ChartRenderer.handleHalfSize *2;;
		}

		if (labelHeight > height) {
			labelHeight = height - ChartRenderer.handleHalfSize *2;
		}
		if (x < ChartRenderer.handleHalfSize) {
			x = ChartRenderer.handleHalfSize;
		}

		if (y < ChartRenderer.handleHalfSize) {
			y = ChartRenderer.handleHalfSize;
		}

		if (x + labelWidth > width - ChartRenderer.handleHalfSize) {
			x = width - ChartRenderer.handleHalfSize - labelWidth;
		}

		if (y + labelHeight > height -  ChartRenderer.handleHalfSize) {
			y = height -  ChartRenderer.handleHalfSize - labelHeight;
		}



		DecoratedGraphics dg = (DecoratedGraphics) g;
		dg.getCanvas().save();

		int xpos = getFixedWidth();
		int ypos = getFixedHeight();
		int vwidth = getWidth3();
		int vheight = getHeight4();

		

		int modelWidth = context.getModelWidth();
		int modelHeight = context.getModelHeight();

		if (xpos > modelWidth) {
			xpos = modelWidth - ChartRenderer.handleHalfSize *2;;
		}

		if (ypos > modelHeight) {
			ypos = modelHeight - ChartRenderer.handleHalfSize *2;
		}
		if (vwidth < ChartRenderer.handleHalfSize) {
			vwidth = ChartRenderer.handleHalfSize;
		}

		if (vheight < ChartRenderer.handleHalfSize) {
			vheight = ChartRenderer.handleHalfSize;
		}

		if (vwidth + xpos > modelWidth - ChartRenderer.handleHalfSize) {
			vwidth = modelWidth - ChartRenderer.handleHalfSize - xpos;
		}

		if (vheight + ypos > modelHeight -  ChartRenderer.handleHalfSize) {
			vheight = modelHeight -  ChartRenderer.handleHalfSize - ypos;
		}

		// 图例背景
		if (CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 
				458752, -185), 1)) {
			// Bit 1 of attribute -185 selects fill mode 2 for the frame, else -1. The frame and
			// border receive model values multiplied by the scales.
			ColorUtil.drawFrame(context.editHelper, -1, getBorderWidth(), dg,
					vwidth * widthScale, vheight * heightScale, xpos * widthScale, ypos
							* heightScale, 2, beginPrint, mode, false);
		} else {
			ColorUtil.drawFrame(context.editHelper, -1, getBorderWidth(), dg,
					vwidth * widthScale, vheight * heightScale, xpos * widthScale, ypos
							* heightScale, -1, beginPrint, mode, false);
		}

		int border = getBorderStyle();
		ColorUtil.drawBorder(true, context.editHelper, -1, border, dg, vwidth * widthScale, 
			vheight * heightScale, xpos * widthScale, ypos * heightScale, -1.0F, -1, null,
			-1, beginPrint, mode, widthScale);

		// Text is clipped to the clamped label area before drawLabels translates to its corner.
		dg.clipRect(x, y, labelWidth, labelHeight);
		
		drawLabels(dg, x, y, beginPrint, mode, widthScale, heightScale);

		dg.getCanvas().restore();
	}

	/**
	 * Entry point for layout. The maxima are reset because buildLabels only raises them.
	 * markerWidth starts at the measured font size before buildLabels, which may widen it and uses
	 * it in columnPitch.
	 */
	public void layout() {
		maxLabelHeight = 0;
		columnPitch = 0;
		maxLabelWidth = 0;

		fontSize = measureFontSize();
		markerWidth = fontSize;

		buildLabels(labels);
		arrangeLabels();
	}

	/**
	 * Sizes and places the whole block, for automatic layout only; with a fixed ratio it returns
	 * at once. Horizontal: one cell wide and columns rows tall plus two gaps, capped at the height
	 * less 1/30 margins. Otherwise: the summed label widths in one row, or itemsPerLine cells,
	 * plus gaps between and around. A position-dependent cap and offset follow, with setWidth and
	 * setHeight receiving the left and top offsets.
	 */
	public void placeBlock(boolean horz) {
		
		if (!(getFixedWidthRatio()==-1 && getFixedHeightRatio()==-1))
			return;


		int width = context.getModelWidth();
		int height = context.getModelHeight();
		int itemWidth = 0;
		int itemHeight = 0;
		if (horz) {
			itemWidth = columnPitch;

			for (int i = 0; i < columns; i++)
				itemHeight += maxLabelHeight;
			itemWidth += gap * 2;
			itemHeight += gap * 2;

			int c = height / 30;
			if (itemHeight >= height - c * 2) {
				itemHeight = height - c * 2;
			}

		} else {
			if (columns == 1 && !horz) {
				int w = 0;
				int count = labels.size();
				for (int i = 0; i < count; i++) {
					LayoutState item = labels.get(i);
					if (!item.getVisible()) {
						continue;
					}
					w += item.maxSize.width + markerWidth + gap / 2;
				}
				itemWidth = w;
			} else {
				for (int i = 0; i < itemsPerLine; i++)
					itemWidth += columnPitch;
			}

			for (int i = 0; i < columns; i++)
				itemHeight += maxLabelHeight;
			// Example: 3 cells of 70 and 2 rows of 20 with gap 4 give 210 + 8 + 8 = 226 by 40 + 8
			// = 48, stored as 227 by 49.
			itemWidth += gap * 2 + (itemsPerLine - 1) * gap;
			itemHeight += gap * 2;
			if (itemWidth >= width)
				itemWidth = width - width / marginDivisor * 2;

		}
		int pos = getPosition();
		// Top and bottom positions take at most about half the chart height.
		if ((pos == 1 || pos == 3) && (itemHeight > height / 2))
			itemHeight = height / 2 - 5;

		setFixedWidth(itemWidth+1);// 宽高各加1
		setFixedHeight(itemHeight+1);
		// Side and top-right positions are limited to a third of the chart width.
		if (pos == 4 || pos == 5 || pos == 2)
		{
			if (getFixedWidth() > width / 3)
				setFixedWidth(width / 3);
			if (getFixedHeight() > height)
				setFixedHeight(height - gap * 2);
		} else{
			if (getFixedWidth() > width)
				setFixedWidth(width - gap * 2);
			if (getFixedHeight() > height)
				setFixedHeight(height / 2 - padding);
		}

		// Codes outside 1 to 5 leave the offsets unchanged.
		if (pos == 4) {
			setWidth(width - padding - getFixedWidth());
			setHeight(height / 2 - getFixedHeight() / 2);
		} else if (pos == 1) {
			setWidth(width / 2 - getFixedWidth() / 2);
			setHeight(height - padding - getFixedHeight());
		} else if (pos == 5) {
			setWidth(padding);
			setHeight(height / 2 - getFixedHeight() / 2);
		} else if (pos == 3) {
			// With a title, the block starts below the title's fixed height plus two paddings.
			if(context.getTitle() != null) {
				setWidth(width / 2 - getFixedWidth() / 2);
				setHeight(padding * 2 + context.getTitle().getFixedHeight());
			} else {
				setWidth(width / 2 - getFixedWidth() / 2);
				setHeight(padding);
			}
		} else if (pos == 2) {
			if(context.getTitle() != null) {
				setWidth(width - padding - getFixedWidth());
				setHeight(padding * 2 + context.getTitle().getFixedHeight());
			} else {
				setWidth(width - padding - getFixedWidth());
				setHeight(padding);
			}

		}


	}
}
