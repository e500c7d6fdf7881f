package emo.ss.model;

import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.text.style2.CompoundUndoManager;

/**
 * What the open workbooks share: the undo list of the spreadsheet edits, the recalculation
 * mode and the R1C1 reference style (SettingsAccessor reads and sets both).
 */
public final class WorkBooks {
	/** The undo list of the spreadsheet edits of all open workbooks. */
	public static final CompoundUndoManager undo = new CompoundUndoManager();

	private static final java.util.Vector<WorkBook> books = new java.util.Vector<WorkBook>();
	private static int recalcType;
	private static boolean rcFlag;

	private WorkBooks() {
	}

	/**
	 * Adds the book to the open books (those references of other books reach).
	 */
	public static void addWorkBook(WorkBook book) {
		if (!books.contains(book))
			books.add(book);
	}

	public static void removeWorkBook(WorkBook book) {
		books.remove(book);
	}

	/**
	 * Redraws the views of every open book (after an undo, a redo or a recalculation changed
	 * cells anywhere: SheetContext.updateView).
	 */
	public static void refereshAllTable() {
		for (WorkBook b : getOpenBooks())
			if (b.getParent() != null)
				b.getParent().updateView();
	}

	/**
	 * Has every chart of the open books laid out anew at its next paint (AbstractETableModel, on
	 * the pane events 0x10 / 0x20 that SheetView takes as freeze / split). Only charts already made
	 * (ChartObject.getChartHandle) are flagged; the others are laid out when first made.
	 */
	public static void refereshAllChart() {
		for (WorkBook b : getOpenBooks()) {
			java.util.Vector<Sheet> sheets = b.getSheetVector();
			for (int i = 0; sheets != null && i < sheets.size(); i++) {
				emo.draw.shape.ShapeObject[] objects = sheets.get(i).getShapeModel().getAllObjects();
				for (int j = 0; objects != null && j < objects.length; j++) {
					Object content = objects[j] == null ? null : objects[j].getContent();
					if (content instanceof emo.cell.attr.ChartObject) {
						emo.chart.axis.ChartView chart = ((emo.cell.attr.ChartObject) content).getChartHandle();
						if (chart != null) {
							chart.setNeedLayout(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the sheets (of source, in the given order) into target (DocumentManager.mergeBinder
	 * bringing a template's or a file's book into a document; ChartReader taking an embedded
	 * chart's book): each gets a new sheet of target with the next id and a copy of its rows
	 * (cells and the rows the sheet keeps beside them, name and tab state included) and of its
	 * auxiliary sheet's (shapes, charts, pictures: loaded then as a read sheet's are,
	 * Sheet.recoverData), placed before the
	 * tab of the sheet ctrlSheetID (-1 or not in target: after the last tab). Sheets of target with
	 * the same name keep theirs; the copy's name is not changed.
	 *
	 * @return the pairs {source id, target id, ...} ascending by source id, as mergeBinder's
	 *         remapAuxIds searches them (DocumentManager.findPairIndex); null when nothing was
	 *         copied
	 */
	public static int[] importBook(WorkBook source, java.util.Vector<Sheet> sheets, WorkBook target, int ctrlSheetID) {
		if (source == null || target == null || sheets == null || sheets.isEmpty())
			return null;
		java.util.TreeMap<Integer, Integer> pairs = new java.util.TreeMap<Integer, Integer>();
		for (int i = 0; i < sheets.size(); i++) {
			Sheet from = sheets.get(i);
			if (from == null)
				continue;
			int id = 1;
			for (Sheet s : target.getSheetVector())
				id = Math.max(id, s.getID() + 1);
			Sheet to = new Sheet(target, id, -1, -1, false);
			copyRows(from, to);
			// the sheet's shapes, charts and pictures (its auxiliary sheet, id + 100000)
			emo.sheet.AuxSheet fromAux = from.getAuxSheet();
			emo.sheet.AuxSheet toAux = to.getAuxSheet();
			if (fromAux != null && toAux != null && fromAux != toAux) {
				copyRows(fromAux, toAux);
				to.recoverData();
			}
			to.setHide(from.isHide());
			target.placeSheetBefore(to, ctrlSheetID);
			pairs.put(Integer.valueOf(from.getID()), Integer.valueOf(id));
		}
		if (pairs.isEmpty())
			return null;
		int[] result = new int[pairs.size() * 2];
		int k = 0;
		for (java.util.Map.Entry<Integer, Integer> e : pairs.entrySet()) {
			result[k++] = e.getKey().intValue();
			result[k++] = e.getValue().intValue();
		}
		target.takeApplications(source);
		return result;
	}

	/**
	 * Copies every stored unit of one sheet to the same place of another: DoorsObject units clone
	 * themselves into the target, the others are deep-copied (DataSheet.clone's copy, with the
	 * target given).
	 */
	private static void copyRows(emo.sheet.AuxSheet from, emo.sheet.AuxSheet to) {
		for (int r = 0, rows = from.getRowCount(); r < rows; r++) {
			for (int c = 0, columns = from.getColumnCount(r); c < columns; c++) {
				Object value = from.getCellObjectForFC(r, c);
				if (value instanceof emo.sheet.DoorsObject)
					value = ((emo.sheet.DoorsObject) value).clone(from, r, to, r, 805306368);
				else
					value = emo.sheet.CellOps.deepCloneValue(value);
				to.setCellObjectForFC(r, c, value);
			}
		}
	}

	/** The open books. */
	public static WorkBook[] getOpenBooks() {
		return books.toArray(new WorkBook[0]);
	}

	/**
	 * The open book with this file name (and folder, when one is given), or null.
	 */
	public static WorkBook getWorkBook(String path, String name) {
		for (WorkBook b : books) {
			String p = b.getNamePath();
			if (name.equalsIgnoreCase(b.getOnlyName()) && (path == null || path.length() == 0 || path.equals(p)))
				return b;
		}
		return null;
	}

	/**
	 * The other open books whose formulas refer to the sheet of the book.
	 */
	public static WorkBook[] getRefBooks(WorkBook book, Sheet sheet) {
		java.util.Vector<WorkBook> refs = new java.util.Vector<WorkBook>();
		for (WorkBook b : books.toArray(new WorkBook[0]))
			if (b != book && b.isRefTo(book, sheet))
				refs.add(b);
		return refs.toArray(new WorkBook[refs.size()]);
	}

	public static int getRecalcType() {
		return recalcType;
	}

	/**
	 * Sets the recalculation mode of all workbooks (SettingsAccessor passes the active one).
	 */
	public static void setRecalcType(WorkBook book, int type, boolean fromFile) {
		recalcType = type;
	}

	/**
	 * The statistics of the selection the status bar shows (quick calculation): bit i selects the
	 * i-th of the six values FormulaMath.computeStatistics gives (SheetSelectionState masks the
	 * others); 0 shows none. The default is given nowhere in the code: 0 until a setting sets it.
	 */
	public static int getQuickFunctionType() {
		return quickFunctionType;
	}

	public static void setQuickFunctionType(int mask) {
		quickFunctionType = mask & 0x3f;
	}

	private static int quickFunctionType;

	/** Whether references are shown in the R1C1 style. */
	public static boolean isRCFlag() {
		return rcFlag;
	}

	public static void setRCFlag(WorkBook book, boolean flag) {
		rcFlag = flag;
	}

	/**
	 * Records the edit as one undo step under the given name.
	 */
	public static void fireUndoableEditUpdate(UndoableEdit edit, String name) {
		if (edit == null)
			return;
		CompoundEdit step;
		if (edit instanceof CompoundEdit) {
			step = (CompoundEdit) edit;
		} else {
			step = new CompoundEdit();
			step.addEdit(edit);
		}
		undo.fireUndoEdit(step, name);
	}

	public static void fireUndoableEditUpdate(UndoableEdit edit, WorkBook book, String name) {
		fireUndoableEditUpdate(edit, name);
	}

	/**
	 * The book name and the ids of the selected sheets say where the edit was made; the undo list
	 * is shared, so they do not change where it goes.
	 */
	public static void fireUndoableEditUpdate(UndoableEdit edit, String name, String bookName, int[] sheetIDs,
			boolean a, boolean b, boolean c) {
		fireUndoableEditUpdate(edit, name);
	}

	public static void fireUndoableEditUpdate(UndoableEdit edit, String name, String sourceBookName,
			String bookName, int[] sourceSheetIDs, int[] sheetIDs, boolean a, boolean b, boolean c) {
		emo.sheet.SheetContext doc = edit == null ? null : emo.sheet.DocumentManager.findBinderByName(bookName);
		WorkBook book = doc == null ? null : doc.getWorkBook();
		if (book == null || book.getSheet() == null) {
			fireUndoableEditUpdate(edit, name);
			return;
		}
		// the step keeps the book's selection (SSStateEdit), as the paste sets it on the step fired
		emo.ss.model.undo.SSStateEdit step = new emo.ss.model.undo.SSStateEdit(book, false);
		step.addEdit(edit);
		fireUndoableEditUpdate(step, name);
	}
}
