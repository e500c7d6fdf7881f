/*
 * Keeps a registry of ListObject instances per sheet. Each list is keyed by its name, converted to
 * half-width and lower case, so lookups ignore width and case. The constructor registers this
 * object as the book's LIST function and attaches it to the NAME manager. Lookups by name, by
 * range or by cell walk the registry and return the first match. funChanged passes each
 * single-range edit to the lists on the affected sheet; for types 13 and 14 it moves lists to a
 * target range and copies their exported styles there. bookChanged drops whole sheets, and dispose
 * and save visit every list.
 */
package emo.ss.list;

import emo.dialog.ErrorDialog;
import emo.resource.ss.list.ListConstants;
import emo.ss.formula2.FormatSymbols;
import emo.ss.model.BookEvent;
import emo.ss.model.BookEventListener;
import emo.ss.model.FunEvent;
import emo.ss.model.FunEventListener;
import emo.ss.model.IFunction;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.funcs.NamedRangeManager;
import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ListManager implements BookEventListener, FunEventListener, IFunction {

	/**
	 * Maps each sheet to a table from normalized name to ListObject. It is null until the first
	 * addList and again after dispose, and removeList drops a sheet once its table is empty.
	 */
	private Hashtable<Sheet, Hashtable> sheetLists;
	/**
	 * Next numeric suffix tried by newName. It starts at 1 and only grows, so a suffix is never
	 * reused.
	 */
	private int nameIndex = 1;

	ListManager(WorkBook newBook){
		super();
		newBook.registerFunction("LIST", this);
		setupListManager(newBook);
	}

	/**
	 * Uses the book's existing NAME function if there is one, or builds a NamedRangeManager for
	 * the book if not, and links either one back to this manager.
	 */
	private void setupListManager(WorkBook newBook) { 
		NamedRangeManager tmpNameManager = (NamedRangeManager)newBook.getFunction("NAME");
		if (tmpNameManager == null) {
			tmpNameManager = new NamedRangeManager(newBook,false);
		}
		tmpNameManager.setListManager(this);
	}
	
	/**
	 * Normalizes the name the same way addList builds its keys and returns the first hit across
	 * all sheets. Hashtable iteration order is not defined, so if two sheets hold the same key,
	 * which list comes back is not fixed.
	 */
	public ListObject findByName(String listName) {
		String name = FormatSymbols.toHalfWidth(listName).toLowerCase();
		ListObject list = null;
		if (sheetLists != null) {
			Hashtable table = null;
			Iterator iter = sheetLists.values().iterator();
			while (iter.hasNext()) {
				table = (Hashtable)iter.next();
				if (table != null) {
					if ((list = (ListObject)table.get(name)) != null) {
						return list;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Searches with a one-cell range, so the result is the attribute for that row from the first
	 * list whose range covers the cell, or null when no list covers it.
	 */
	public DCellAttr getCellAttr(Sheet sheet,int row,int column){
		ListObject list = findOverlapping(sheet, row, column, row, column);
		if(list!=null){
			return list.getRowAttr(row);
		}
		return null;			
	}
	
	/**
	 * Checks both lists and named ranges through nameExists. Example: nameIndex is 1 and prefix+1
	 * exists, so the loop moves to prefix+2, which is free; prefix+2 is returned and nameIndex
	 * ends at 3.
	 */
	String newName(WorkBook book) {
		String prefix = ListConstants.NAME_PREFIX;
		String listName = prefix + nameIndex;
		while (nameExists(book, listName)) {
			listName = prefix + (++nameIndex);
		}

		nameIndex++;
		return listName;
	}

	/**
	 * Returns the live values view of the sheet's table, not a copy, or null when the sheet has no
	 * lists. Callers that may remove lists while looping copy it first, as funChanged does.
	 */
	public Collection<ListObject> getLists(Sheet sheet) {
		Collection<ListObject> collection = null;
		if(sheetLists == null) {
			collection = null;
		}
		else {
			Hashtable table = (Hashtable)sheetLists.get(sheet);
			collection = (table == null)?null:table.values();
		}

		return collection;
	}

	/**
	 * Creates the outer map and the sheet's table on demand. Hashtable.put replaces any list on
	 * the same sheet with the same normalized name.
	 */
	void addList(ListObject obj) {
		if(sheetLists == null) {
			Hashtable table = new Hashtable();
			table.put(FormatSymbols.toHalfWidth(obj.getName()).toLowerCase(), obj);
			sheetLists  = new Hashtable();
			sheetLists.put(obj.getSheet(), table);	
		}
		else {
			Hashtable table = (Hashtable)sheetLists.get(obj.getSheet());
			if(table == null) {
				table = new Hashtable();		
				sheetLists.put(obj.getSheet(), table);
			}
			table.put(FormatSymbols.toHalfWidth(obj.getName()).toLowerCase(), obj);
		}
	}
	
	/**
	 * Counts the lists whose compareRange gives 0 or 1 for the range. A single match is not a
	 * conflict; there must be more than one.
	 */
	boolean  hasConflict(Sheet sheet,int sRow,int sCol,int eRow,int eCol){
		boolean hasConflict=false;
		Collection<ListObject> list= getLists(sheet);
		if (list!=null) {
			ListObject obj = null;
			int count=0;
			for (Iterator it = list.iterator(); it.hasNext();) {
				obj = (ListObject)it.next();
				int rangeInt = obj.compareRange(sheet, sRow, sCol, eRow, eCol);
				if(obj!=null&&(rangeInt==0||rangeInt==1)){
					count++;
				}							
			}
			if(count>1){
				hasConflict=true;
			}
		}
		return hasConflict;
	}

	/**
	 * findByName normalizes the name, but hasName receives it exactly as given.
	 */
	boolean nameExists(WorkBook book, String name) {
		NamedRangeManager tmpNameManager = (NamedRangeManager)book.getFunction("NAME");

		return (findByName(name) != null) || ((tmpNameManager != null) && tmpNameManager.hasName(name));
	}
	
	/**
	 * Returns the first list whose contains accepts the bounds, in Hashtable order.
	 */
	public ListObject findOverlapping(Sheet sheet, int sRow, int sCol, int eRow, int eCol) {
		Collection<ListObject> list = getLists(sheet);

		if(list != null) {
			ListObject obj = null;
			
			for (Iterator it = list.iterator(); it.hasNext();) {
				obj = (ListObject)it.next();
				if(obj != null && obj.contains(sRow, sCol, eRow, eCol)) {
					return obj;
				}				
			}
		}

		return null;
	}

	/**
	 * Releases the list only when its sheet has a table. Dropping an empty table keeps getLists
	 * returning null rather than an empty view.
	 */
	void removeList(ListObject obj) {
		if(sheetLists != null) {
			Hashtable table = (Hashtable)sheetLists.get(obj.getSheet());
			if(table != null) {
				table.remove(FormatSymbols.toHalfWidth(obj.getName()).toLowerCase());
				obj.release();
				if (table.isEmpty()) {
					sheetLists.remove(obj.getSheet());
				}
			}
		}
	}

	/**
	 * For event type 3, removes the tables of every sheet in the event, so their lists are no
	 * longer reachable through this manager.
	 */
	public void bookChanged(BookEvent event, CompoundEdit ce) {
		if (sheetLists != null && !sheetLists.isEmpty() && event.getEventType() == 3) {
			Sheet[] sheets = event.getSheets();
			for (int i = sheets.length - 1; i >= 0; i--) {
				sheetLists.remove(sheets[i]);
			}
		}
	}


	/**
	 * Matches only a list for which isSameRange accepts exactly these bounds.
	 */
	public ListObject findContaining(Sheet sheet, int sRow, int sCol, int eRow, int eCol) {
		Collection<ListObject> list = getLists(sheet);

		if(list != null) {
			ListObject obj = null;

			for (Iterator it = list.iterator(); it.hasNext();) {
				obj = (ListObject)it.next();
				if(obj != null && obj.isSameRange(sRow, sCol, eRow, eCol)) {
					return obj;
				}
			}
		}

		return null;
	}
	
	/**
	 * ANDs the answers of all lists. Because && short-circuits, no list after the first refusal is
	 * asked; with no lists the result is true.
	 */
	public boolean canOperate(FunEvent e, int opcode) {
		boolean ret = true;
		if (sheetLists != null) {
			Collection<Hashtable> values = sheetLists.values();
			for (Hashtable table : values) {
				if (table != null) {
					Collection values1 = table.values();
					for (Object o : values1) {
						if (o != null) {
							ret = ret && ((ListObject)o).canOperate(e, opcode);
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Disposes each list and then sets the map to null, so lookups return null and a later addList
	 * starts a new map.
	 */
	public void dispose() {
		if (sheetLists != null) {
			for (Hashtable table : sheetLists.values()) {
				if (table != null) {
					Collection values = table.values();
					for (Object o : values) {
						((ListObject)o).dispose();
					}
					table.clear();
				}
			}
			sheetLists.clear();
			sheetLists = null;
		}
	}

	/**
	 * Only events with exactly one range go on; a null or multi-range event shows an error message
	 * instead.
	 */
	public void funChanged(FunEvent event, CompoundEdit ce) {
		int type = event.getEventType();
		BasicRange[] ranges = event.getRanges();
		if(ranges==null||ranges.length>1){
			ErrorDialog.showMessage("w11425");
		}else {
			BasicRange range = ranges[0];
			Sheet[] ss = event.getSheets();

			if (ss != null && ss.length <= 1) {
				Sheet s = ss[0];
				Object o = event.getObject();
				// Works on a copy because removeList and transfers below can change the sheet's
				// live table during the loop.
				Vector lists = new Vector();
				Collection<ListObject> list1 = getLists(s);
				if(list1 != null) { 
					for (Object object : list1) {
						lists.add(object);
					}
				}

				int startRow = range.getStartRow(),  endRow = range.getEndRow();
				int startColumn = range.getStartColumn(), endColumn = range.getEndColumn();
				if (type == 13 || type == 14) {
					int method = 0;
					
					if(o!=null){
						method = (Integer)o;
					}else {
						method = -1;
					}
					
					// exported cell styles of the source lists
					Vector styles = new Vector();
					// pairs of target range and transferred list
					Vector styles1 = new Vector();
					// The target is handled only when target sheets and at most one target range
					// are present.
					BasicRange[] tars = event.getTargetRanges();
					Sheet[] ts = event.getTargetSheets();
					if (ts != null && tars != null && tars.length <= 1) {

						Sheet sheet = ts[0];
						BasicRange targetRange = tars[0];
						int sRow = targetRange.getStartRow();
						int sCol = targetRange.getStartColumn();
						int eRow = targetRange.getEndRow();
						int eCol = targetRange.getEndColumn();

						for (int i = 0; i < lists.size(); i++) {
							if (!event.isOperateForeAft() && type == 14 || type == 13) {
								ListObject obj = (ListObject)lists.get(i);																				
								// The list returned by transferTo has its range shifted from the
								// source start to the target start. Example: the source starts at
								// (5,2), the target at (20,4), and a returned range starts at
								// (6,3) with 3 rows and 2 columns, giving rows 21 to 23 and
								// columns 5 to 6. styles1 stores each pair as the range at the
								// even index and the list at the odd index.
								ListObject retObj = obj.transferTo(s, sheet, type, startRow, startColumn, endRow, endColumn, ce);	
								if(retObj != null) {
									BasicRange oldRange = retObj.getRange();
									int rs = oldRange.getStartRow() - startRow + sRow, re = rs + oldRange.getRowCount() - 1;
									int cs = oldRange.getStartColumn() - startColumn + sCol, ce1 = cs + oldRange.getColumnCount() - 1;
									styles1.add(new BasicRange(rs, cs, re, ce1));
									styles1.add(retObj);
								}
								if (!event.isOperateForeAft()) {
									// Read below as int[] where indexes 0 to 3 are a row offset, a
									// column offset, a row count and a column count, and index j+4
									// holds the value for row j.
									styles.add(obj.exportStyles(startRow, startColumn, endRow, endColumn));
								}
								
							}																										
						}

						Vector targetList = new Vector();	
						Collection<ListObject> list2 = getLists(sheet);
						if(list2 != null) {
							for (Object object : list2) {
								targetList.add(object);
							}		
						}					

						
						// Applies a range of the source's size at the target start to each list on
						// the target sheet. For type 14 it skips lists that were just transferred.
						// If no list accepts and the edit is not fore-aft, each transferred list
						// is relocated to its shifted range.
						if (method == 0 || o == null) {
							
							boolean movable = false;
							for (int i = 0; i < targetList.size(); i++) {
								ListObject obj = (ListObject)targetList.get(i);	
								boolean succeed = false;
								if (type == 14) {
									boolean contained = false;
									for(int k = 0; k < styles1.size() / 2; k ++) {
										if (obj == (ListObject)styles1.get(k * 2 + 1)) {
											contained = true;
										}
									}
										
									if (contained) {
										continue;
									}
								}
								
								succeed = obj.adjustForRangeEdit(styles1, sheet, sRow, sCol, sRow + range.getRowCount() - 1, sCol + range.getColumnCount() - 1, ce, event.isOperateForeAft());
								movable = movable || succeed ;
							}

							if ((styles1 != null) && !movable && !event.isOperateForeAft()) {
								for (int i = 0; i < styles1.size() / 2; i ++) {
									ListObject obj = (ListObject)styles1.get(i * 2 + 1);
									BasicRange oldRange = (BasicRange)styles1.get(i * 2);
									obj.relocate(type, sheet, oldRange.getStartRow(), oldRange.getStartColumn(), oldRange.getEndRow(), oldRange.getEndColumn(), ce);
								}
							}
						}
				
						// stays 1 only while every target list compares with at least 3
						int addMovable = 1;
						// With no target lists the flag stays 1, and once it is 0 the condition
						// keeps it at 0.
						for (int i = 0; i < targetList.size(); i++) {
							ListObject obj = (ListObject)targetList.get(i);	
							if (addMovable != 0 && obj.compareRange(sheet, sRow, sCol, sRow + range.getRowCount() - 1, sCol + range.getColumnCount() - 1) >= 3) {
								addMovable = 1;
							}
							else {
								addMovable = 0;
							}
						}
								
						if (addMovable != 0 && styles.size() != 0) {
							// Styles are copied only for method 3, -1 or 8, and only when the edit
							// is not fore-aft; a null export is skipped.
							if ((method == 3 || method == -1|| method == 8) && !event.isOperateForeAft()) {
								for (int i = 0; i < styles.size(); i ++) {
									if (styles.get(i) == null) {
										continue;
									}
									int sr = ((int[])styles.get(i))[0];	
									int sc = ((int[])styles.get(i))[1];	
									int rc = ((int[])styles.get(i))[2];	
									int cc = ((int[])styles.get(i))[3];	
									
									
									LibSet libSet = sheet.getBook().getLibSet();
									
									for (int j = 0; j < rc; j++) {
										for (int k = 0; k < cc; k ++) {
											int r = sRow + sr + j, c = sCol + sc + k;
											// Each row has one exported value, used for every
											// column in that row. If the cell already has an
											// attribute index of 1 or more, the two are merged
											// through the LibSet; otherwise the exported value is
											// set directly.
											int t = sheet.getEntireAttrIndex(r, c);
											if (t >= 1) {
												sheet.setAttrIndex(r, c, libSet.addCellAttrIndex(((int[])styles.get(i))[j + 4], t, (short) 255),0);
											}
											else {
												sheet.setAttrIndex(r, c, ((int[])styles.get(i))[j + 4], 0);
											}
										}
									}

								}
							}						
						}
					}
				}				
				else {

					for (int i = 0; i < lists.size(); i++) {																				
						ListObject obj = (ListObject)lists.get(i);

						// imap is used only by cases 10 and 12.
						int imap = obj.compareRange(s, startRow, startColumn, endRow, endColumn);						
						switch (type) {
						case 10:
							// A result of 1 removes the list. A result of 0 starting at or above
							// the list's first row, or 2 starting on that row, rewrites the header
							// for the edited columns.
							if (imap == 1) {
								removeList(obj);
								break;
							}
							if ((imap == 0 && startRow <= obj.getRange().getStartRow()) ||
									(imap == 2 && startRow == obj.getRange().getStartRow())) {
								obj.writeRangeHeader(ce, startColumn, endColumn, 1);
							}
							break;

						case 11:
							// The style is kept only when the range lies inside the list without
							// being its whole range; every other case turns the style off.
							if (obj.contains(startRow, startColumn, endRow, endColumn) &&
									!obj.getRange().equals(startRow, startColumn, endRow, endColumn)) {
								break;
							}
							obj.toggleStyle(false);
							break;

						case 12:
							// A range strictly inside the list may rewrite the header under the
							// same rule as case 10. Any other range removes the list.
							if (obj.contains(startRow, startColumn, endRow, endColumn) && 
									!obj.getRange().equals(startRow, startColumn, endRow, endColumn)) {
								if ((imap == 0 && startRow <= obj.getRange().getStartRow()) ||
										(imap == 2 && startRow == obj.getRange().getStartRow())) {
									obj.writeRangeHeader(ce, startColumn, endColumn, 1); 
								}
								break;
							}
							removeList(obj);
							break;

						case 16:
							obj.handleSheetRangeEdit(s, startRow, startColumn, endRow, endColumn, ce, event.isOperateForeAft());
							break;

						case 18:
							BasicRange lrange = obj.getRange();
							
							// Here the event object must be a Boolean. The list grows only when
							// its range holds the start cell and the edit reaches past its last
							// row or column.
							if (lrange.contains(startRow, startColumn) &&
									(endRow > lrange.getEndRow() || endColumn > lrange.getEndColumn())) {
								obj.extendOrInsert(startRow, startColumn, endRow, endColumn, ((Boolean)o).booleanValue(), event.isOperateForeAft(), ce);
							}
							break;

						case 22:
							event.getTargetRanges()[0].getStartRow();
							event.getTargetRanges()[0].getStartColumn();
							// The far corner comes from the end of the first target range. The
							// table is extended only when autoExpand is set, tmap is below 3 and
							// the edit does not start above the list.
							int tRow = event.getTargetRanges()[0].getEndRow();
							int tCol = event.getTargetRanges()[0].getEndColumn();
							int tmap = obj.compareRange(s, startRow, startColumn, tRow, tCol);
							if (obj.autoExpand && tmap < 3 && startRow >= obj.getRange().getStartRow()) {
								obj.extendTable(startRow, startColumn, tRow, tCol, ce);
							}
							break;
							
						default :
							break;
						}	
					}							
				}
			}				
		}
	}

	
	
	/**
	 * Saves every list in every sheet, in Hashtable order.
	 */
	public void save() {
		if (sheetLists != null) {
			Collection<Hashtable> values = sheetLists.values();
			for (Hashtable table : values) {
				if (table != null) {
					Collection values1 = table.values();
					for (Object o : values1) {
						((ListObject)o).save();
					}
				}
			}
		}
	}
}
