/*
 * Static chart helpers: one finds the chart behind a cell-bound shape, two fill a sheet with a
 * labelled grid and insert a chart over it, and one records undo edits. getChartFromCell goes from
 * the shape to its cell object, then to the binder found by name, its source link and finally the
 * linked shape, and returns null when any step is missing. Both builders write a header column and
 * row around a numeric block, pass one BasicRange anchored at (0,0) to a reflectively created
 * ChartInserter and return the shape it makes.
 */
package emo.chart.axis;

import emo.cell.attr.ChartObject;
import emo.ss.border.ChartInserter;
import emo.draw.shape.ShapeObject;
import emo.edit.column.LinkUtils;
import emo.edit.column.RegistrableLink;
import emo.edit.column.SelectionLink;
import emo.edit.column.SettableLink;
import emo.edit.column.SourceObjectLink;
import emo.resource.chart.ChartStrings;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.UndoManager;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Sheet;

import java.util.Vector;

/**
 * 图表工具类
 */
public class ChartUtils {

	/**
	 * 通过与单元格绑定的图形，得到对应图表
	 * @param shape 与单元格绑定的图形对象
	 * @return 图形对应的图表
	 */
	public static ChartObject getChartFromCell(final ShapeObject shape) {
		// The shape must be a text shape with a cell store and border style 79; 79 is also the
		// first argument of the cell-store lookup below.
		if(shape == null || !shape.isTextShape() || shape.getCellStore() == null
				|| shape.getBorderStyle() != 79) {
			return null;
		}
		// The fill style is reused as the lookup key into the cell store.
		int key = shape.getFillStyle();
		Object obj = shape.getCellStore().getCellObject(79, key);
		if(obj instanceof SelectionLink) {  //如果已经注册，取被绑定的数据模型
			SettableLink dlink = (SettableLink) obj;
			SheetContext rBook = DocumentManager.findBinderByName(dlink.getSourceBinderName()); //根据名字获取模型
			// An unknown binder name yields null rather than an exception.
			if(rBook == null) {
				return null;
			} else {
				RegistrableLink elink = rBook.getDocumentSettings().findSource((SelectionLink) obj, false); //得到绑定点
				if(!(elink instanceof SourceObjectLink)) {
					return null;
				}
				ShapeObject boundShape = LinkUtils.findShape(((SourceObjectLink) elink).getSourceBinderName(), ((SourceObjectLink) elink).getSheetID(), ((SourceObjectLink) elink).getCellIndex()); //根据文档名、表索引、位置索引可以在工程内找到唯一的某个Container
				if(boundShape != null && boundShape.getContent() instanceof ChartObject) {
					return (ChartObject) boundShape.getContent();
				}
			}
		}
		return null;
	}

	/**
	 * 创建新图表实材料用于创建图表
	 * @param sheet 实材料，要插入图表的表格
	 * @param kind  图表类型
	 */
	public static ShapeObject createSampleChart(final Sheet sheet, final int kind) {
		final String[] axisSubTitles = ChartStrings.quarters;
		final String[] dataSeriesNames = ChartStrings.compassDirections;
		// Indexing profits[i - 1][j - 1] requires width at most 3 and height at most 4, the size
		// of this literal table.
		final int[][] profits = { { 35, 78, 71, 75 }, { 30, 28, 83, 73 }, { 38, 64, 70, 60 } };
		final int width = dataSeriesNames.length;
		final int height = axisSubTitles.length;
		for(int i = 0; i <= width; i++) { // 横向循环
			for(int j = 0; j <= height; j++) { // 纵向循环
				// 第一列用来存放坐标轴主标题，第一行用来存放坐标轴子标题
				if(i == 0 || j == 0) { // 不在数据区时，标题区
					String value = null;
					if(i > 0) {
						value = dataSeriesNames[i - 1]; //主标题
					} else if(j > 0) {
						value = axisSubTitles[j - 1]; //子标题
					}
					// At (0,0) neither branch runs, so the corner cell gets null; for example i=2,
					// j=0 writes dataSeriesNames[1].
					sheet.setCellValue(i, j, value);
				} else { // 数据区
					sheet.setCellValue(i, j, Long.valueOf(profits[i - 1][j - 1]));
				}
			}
		}
		Vector ranges = new Vector();
		// The range runs from (0,0) to (width,height), so it includes the title cells as well as
		// the data.
		ranges.addElement(new BasicRange(0, 0, width, height));
		ChartInserter inserter = (ChartInserter) ReflectUtil.newInstance(
				"emo.chart.dialog.wizard.ChartWizardModel", sheet, true, false, null); //生成ChartWizardModel
		// Embedded sheets pass the first column width and first row height instead of the fixed
		// 100.0F values.
		if(sheet.isEmbedSheet()) {
			return inserter.insertChartAt(ranges, sheet.getColumnWidth(0, true), sheet.getRowHeight(0, true), kind);
		} else {
			return inserter.insertChartAt(ranges, 100.0F, 100.0F, kind); //用ChartWizardModel在表格上生成图形对象
		}
	}

	/**
	 * 利用数据源生成实材料，用于创建图表
	 * @param sheet 实材料，要插入图表的表格
	 * @param chart 模板图形对象
	 * @return ShapeObject 新创建的图形对象
	 */
	public static ShapeObject buildChartFromData(final Sheet sheet, final ShapeObject chart) {
		ChartView view = ChartRenderer.getActiveChart();
		// Four series names come from view.setWidth(0) through setWidth(3), so height is always 4.
		String[] dataSeriesNames = { view.setWidth(0), view.setWidth(1), view.setWidth(2), view.setWidth(3) };
		String[][] axisSubTitles = view.getCategoryLabels(); //获得数据
		final double[][] profits = view.getYValues();
		// Width is the number of labels in the first category row, so getCategoryLabels must
		// return at least one row.
		final int width = axisSubTitles[0].length;
		final int height = dataSeriesNames.length;
		for(int i = 0; i <= width; i++) { // 横向循环---循环次数为数据源中单列中的单元格个数
			for(int j = 0; j <= height; j++) { // 纵向循环
				// 第一列用来存放坐标轴主标题，第一行用来存放坐标轴子标题
				if(i == 0 || j == 0) { // 不在数据区时，则为数据列标题或行标题
					String value = null;
					if(i > 0) {
						// The roles are swapped from createSampleChart: i>0 takes category labels
						// here and j>0 takes series names.
						value = axisSubTitles[0][i - 1];
					} else if(j > 0) {
						value = dataSeriesNames[j - 1];
					}
					sheet.setCellValue(i, j, value);
				} else { // 数据区---即为数据源中实际数值
					// profits is indexed [j - 1][i - 1], series first, and intValue truncates
					// toward zero, for example 72.9 becomes 72 and -1.5 becomes -1.
					sheet.setCellValue(i, j, Long.valueOf(new Double(profits[j - 1][i - 1]).intValue()));
				}
			}
		}
		Vector ranges = new Vector();
		ranges.addElement(new BasicRange(0, 0, width, height));
		ChartInserter inserter;
		inserter = (ChartInserter) ReflectUtil.newInstance(
				"emo.chart.dialog.wizard.ChartWizardModel", sheet, true, false, null); //创建ChartWizardModel
		return inserter.insertChartFromTemplate(ranges, sheet.getColumnWidth(0, true), sheet.getRowHeight(0, true), chart, view); //根据数据源创建图表
	}

	/**
	 * 加入撤销记录
	 * @param undoManager 	撤销记录管理
	 * @param edit			撤销记录
	 * @param presentName	操作名称
	 */
	public static void addUndoableEdit(UndoManager undoManager, UndoableEdit edit, String presentName) {
		// The name is set before the edit is handed to the manager, then the application's undo
		// state is refreshed from that manager.
		edit.setPresentationName(presentName);
		undoManager.addEdit(edit);
		emo.main.MainApp.getInstance().updateUndo(undoManager);//更新Undo
	}
}
