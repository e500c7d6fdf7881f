/*
 * Static helpers shared by the link classes. They build a linked copy of a chart shape, resolve
 * binders by name and find shapes on a sheet. They also keep a lazily created table of Operable
 * handlers keyed by integer id. One static updating flag is set here on request from registration
 * and index edits.
 */
package emo.edit.column;

import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import unnamed.BitmapCanvas;

import java.util.Hashtable;

public class LinkUtils {
	private static Hashtable<Integer, Operable> handlers;
	private static boolean updating = false;

	public static ChartObject resolveCellLink(ShapeObject shape) {
		// Only shapes with mode value 14 are examined. The shape's border and fill styles serve as
		// the row and column of the cell object.
		if (shape != null && shape.getCellStore() != null && shape.getModeValue() == 14) {
			AuxSheet sheet = shape.getCellStore();
			if (sheet != null) {
				Object cell = sheet.getCellObject(shape.getBorderStyle(), shape.getFillStyle());
				if (cell instanceof SelectionLink) {
					SelectionLink link = (SelectionLink)cell;
					SheetContext binder = DocumentManager.findBinderByName(link.getSourceBinderName());
					if (binder == null) {
					}
				}
			}
		}

		return null;
	}

	public static UndoableEdit linkCells(ShapeObject sourceShape, ShapeObject targetShape, BitmapCanvas canvas) {
		if (sourceShape != null && targetShape != null) {
			// Both link objects take the shape's kind as their cell index and use link type 3.
			SourceObjectLink sourceLink = new SourceObjectLink(sourceShape.getCellStore(), sourceShape.getKind(), 3);
			SelectionLink selectionLink = new SelectionLink(targetShape.getCellStore(), targetShape.getKind(), 3);
			emo.draw.shape.ObjectEditor data = sourceShape.getContent();
			ChartObject chartObj;
			// For a chart, the target gets a copied chart with its own new handle, and that handle
			// is also registered on the source chart.
			if (data instanceof ChartObject) {
				chartObj = (ChartObject)data;
				ChartObject newChart = chartObj.copyChart();
				ChartView chartView = newChart.newChartHandle();
				newChart.setChartHandle(chartView);
				chartObj.registerChart(chartView);
				targetShape.setContent(newChart);
			}

			CompoundEdit edit = new CompoundEdit();
			AuxSheet m_sheet = targetShape.getCellStore();
			if (m_sheet != null) {
				// The column edit itself is delegated to the target sheet's document view. Without
				// a target sheet, the compound edit ends empty.
				edit.addEdit(m_sheet.getParent().getDocumentView().applyColumnEdit(m_sheet, sourceLink, selectionLink, sourceShape, targetShape));
			}

			edit.end();
			return edit;
		} else {
			return null;
		}
	}

	public static SheetContext findBinder(String name, boolean isLinkBook) {
		// A null, empty or single-space name gives null. The isLinkBook flag does not change the
		// lookup.
		if (name != null && !name.equals("")) {
			if (name.equals(" ")) {
				return null;
			} else {
				SheetContext binder = DocumentManager.findBinderByName(name);
				return binder;
			}
		} else {
			return null;
		}
	}

	public static ObjectEditor findPage(String binderName, int sheetID) {
		return null;
	}

	public static ShapeObject findShapeByIndex(AuxSheet sheet, int kind) {
		// Shapes live in row 49. The first with a matching kind whose column index (the kind
		// index setColIndex keeps, as ColumnEditCommand tests it for 3 and 14) is not 3 is
		// returned.
		int colCount = sheet.getColumnCount(49);

		for(int i = 0; i < colCount; ++i) {
			Object cellObj = sheet.getCellObject(49, i);
			if (cellObj instanceof ShapeObject) {
				ShapeObject shape = (ShapeObject)cellObj;
				if (shape.getKind() == kind && !shape.isColIndexThree()) {
					return shape;
				}
			}
		}

		return null;
	}

	public static ShapeObject findShape(String binderName, int sheetID, int cellIndex) {
		SheetContext binder = DocumentManager.findBinderByName(binderName);
		if (binder != null) {
			AuxSheet m_sheet = binder.getSheetAt(sheetID);
			if (m_sheet != null) {
				ShapeObject shape = findShapeByIndex(m_sheet, cellIndex);
				return shape;
			}
		}

		return null;
	}

	/**
	 * Synchronized so that concurrent first calls create the table only once. Any id with no
	 * handler in the table gives null.
	 */
	public static synchronized Operable getHandler(int id) {
		if (handlers == null) {
			handlers = new Hashtable();
		}

		return (Operable)handlers.get(id);
	}

	public static void setUpdating(boolean isUpdating) {
		updating = isUpdating;
	}

	public static boolean isLinkable(Object obj) {
		if (obj instanceof SettableLink) {
			int type = ((SettableLink)obj).getLinkType();
			// Link types 6 and 7 are excluded and every other SettableLink counts. Objects that
			// are not SettableLink never count.
			if (type == 7 || type == 6) {
				return false;
			}

			return true;
		}

		return false;
	}

	public static boolean isLinkCell(ShapeObject shape) {
		if (shape == null) {
			return false;
		} else {
			// A shape is a link cell when its border style is 79 and its fill style is positive
			// and not Integer.MAX_VALUE. For example, (79, 5) qualifies, while (79, 0) and (80, 5)
			// do not.
			int flag = shape.getBorderStyle();
			if (flag == 79) {
				flag = shape.getFillStyle();
				if (flag > 0 && flag != Integer.MAX_VALUE) {
					return true;
				}
			}

			return false;
		}
	}
}
