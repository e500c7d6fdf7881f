/*
 * Static registry and factory for sheet documents, called binders, kept in class-wide fields
 * shared by every caller: the current active binder, a temporary binder, lazily made system and
 * null binders, the list of opened binders, the "cloneBinder" list and a name-to-number map. The
 * createBinder and new*Document methods build Document2 objects and optionally register and
 * activate them, while findBinderByName and findBinderById search those fields in a fixed order.
 * closeBinder and removeBinder take binders out again, and closing the last listed one tears down
 * shared caches. mergeBinder copies one binder's sheets into another, recording source/target
 * sheet id pairs in pairIds, which exists only while a merge runs.
 */
package emo.sheet;

import emo.file.storage.DocumentHandler;
import emo.dialog.DoorTable;
import emo.dialog.PathUtil;
import emo.wp.action.ViewCache;
import emo.wp.action.ShapeTextObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.wp.model.MUtilities;
import emo.config.SettingsAccessor;
import emo.config.SheetUtils;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.i.effects.ImageHolder;
import emo.common.registry.AuxRegistry;
import emo.pg.data.PresentationUtil;
import emo.pg.data.PresentationModel;
import emo.text.style2.DocumentModel;
import emo.table.layout.CellMerge;
import emo.ss.formula.RecalcEngine;
import emo.ss.layout.SheetGeometry;
import emo.ss.layout.SheetSelectionState;
import emo.ss.layout.CellLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class DocumentManager {

	/**
	 * Four lookup tables filled once by initTables from SheetData2 and CellOps; each stays null
	 * until initTables runs.
	 */
	static int[] primaryIndexTable;
	static int[] secondaryIndexTable;
	static int[] tertiaryIndexTable;
	static int[] quaternaryIndexTable;
	public static transient boolean enabled;

	private static int clipCounter;

	/**
	 * Single SheetHolder behind getAttribute and setAttribute, so every attribute call goes to the
	 * same object whatever appID and docID are given.
	 */
	private static SheetHolder accessor = new SheetHolder();

	public static boolean isRcEnabled() {
		return WorkBooks.isRCFlag();
	}

	/**
	 * Binder made by the one-argument and two-argument create methods but not put in binderList;
	 * findBinderByName and findBinderById still check it after the list, and getTempBinder drops
	 * it once its display name is null.
	 */
	private static SheetContext tempBinder;
	/**
	 * Set to true whenever a temporary binder is made the active binder because none was active.
	 */
	private static boolean activeFlag;
	
	
	/**
	 * 初始化文档的默认属性
	 * @param binder
	 */
	static void initBinderProperties(SheetContext binder){
		// Key 4 is overwritten on every call, while keys 5, 6 and 16 below are written only when
		// still null, so a binder keeps its first recorded times across repeated saves.
		binder.setCellStyle(600001, 1, 4, "示例办公 文件");
		// Keys 5 and 18 are set together only the first time, when key 5 has no value yet.
		if(binder.getCellData(600001, 1, 5) == null){
			binder.setCellStyle(600001, 1, 5, Long.valueOf(System.currentTimeMillis()));
			binder.setCellData(600001, 1, 18, Boolean.valueOf(false));
		}
		if(binder.getCellData(600001, 1, 6) == null){
			binder.setCellStyle(600001, 1, 6, Long.valueOf(System.currentTimeMillis()));
		}
		if(binder.getCellData(600001, 1, 16) == null){
			binder.setCellData(600001, 1, 16, Boolean.FALSE);
		}
	}

	/**
	 * 由文件名查找文档
	 * @param fileName
	 * @return
	 */
	public synchronized static SheetContext findBinderByName(String fileName) {
		// A null or empty name means the active binder, which may itself be null.
		if(fileName == null || fileName.length() == 0){
			return getActiveBinder();
		}
		fileName = fileName.trim();
		SheetContext binder;
		// Names with this prefix are first matched exactly and case-sensitively against
		// openBinders; if none matches, the search goes on through the normalized path comparison
		// below.
		if(fileName.startsWith("cloneBinder")){
			for(int i=0;i<openBinders.size();i++){
				binder = openBinders.get(i);
				if(binder.getDisplayName().equals(fileName)){
					return binder;
				}
			}
		}
		// Both sides are normalized and then compared by sameFileName with noPath false, so a bare
		// name like "report.doc" matches "dir/REPORT.txt" by base name, ignoring case and
		// extension.
		fileName = DocumentHandler.normalizePath(fileName);
		String docName;
		for (int i = 0, max = binderList.size(); i < max; i++) {
            binder = binderList.get(i);
			if (binder != null){
				docName = DocumentHandler.normalizePath(binder.getDisplayName());
				if (docName != null &&
						sameFileName(fileName, docName, false)){
					return binder;}
            }
		}
		// Checked last, through getTempBinder, which first clears a temporary binder whose display
		// name has become null.
		binder = getTempBinder();
		if (binder !=null) {
			docName = DocumentHandler.normalizePath(binder.getDisplayName());
			if (docName != null &&
					sameFileName(fileName, docName, false)){
				return binder;}
		}
		return null;
	}

	/**
	 * 创建新虚拟文档,这个文档并不加入到文档列表中，仅用来操作使用
	 * @param name
	 * @param type
	 * @return
	 */
	public static SheetContext createBinder(String name, int type) {
		// The fourth constructor argument is false here, and the binder is never added to
		// binderList.
		tempBinder = new Document2(name, type, 1 << 30, false);
		// Only when no binder is active does the temporary binder become active; it then gets the
		// same name-based number as a registered binder. A name seen for the first time takes
		// nameCounter, for example 0 for "a" and 1 for "b", and a later "a" reuses 0.
		if (activeBinder == null) {
			activeBinder = tempBinder;
			Object id;
			if (name != null) {
				id = nameIds.get(name);
				if (id instanceof Integer) activeBinder.getRowHeight(((Integer)id).intValue());
				else {nameIds.put(name, nameCounter); activeBinder.getRowHeight(nameCounter++);} 
			}
			DoorTable.resetDoors(activeBinder);
			activeFlag = true;
		}
		
		// The new binder starts clean whether or not it was made active.
		tempBinder.setDirty(false);
		return tempBinder;
	}

	/**
	 * 创建并打开新文档
	 * @param name
	 * @param type
	 * @param isNewDocument
	 * @return
	 */
	public static SheetContext createBinder(String name, int type, boolean isNewDocument) {
		return createBinder(name, type, isNewDocument, false);
	}
	/**
	 * 创建并打开新文档
	 * @param name
	 * @param type
	 * @param isNewDocument
	 * @param temp 是否是临时文档
	 * @return
	 */
	public static SheetContext createBinder(String name, int type, boolean isNewDocument, boolean temp) {
		SheetContext binder;
		// A temporary binder is neither registered nor made active and gets no name-based number;
		// it is only marked clean.
		if (temp){
			binder = new Document2(name, type, -1, isNewDocument);
			binder.setDirty(false);
			return binder;
		}

		// A non-temporary binder always replaces the active binder and is appended to binderList
		// before its number is assigned.
		activeBinder = binder = new Document2(name, type, -1, isNewDocument);
		addToBinderList(binder);
		
		Object id;
		// Same name-to-number rule as the two-argument overload: a known name reuses its stored
		// Integer, a new one takes nameCounter and advances it.
		if (name != null) {
			id = nameIds.get(name);
			if (id instanceof Integer) binder.getRowHeight(((Integer)id).intValue());
			else {nameIds.put(name, nameCounter); binder.getRowHeight(nameCounter++);} 
		}
		DoorTable.resetDoors(binder);
		binder.setDirty(false);
		return binder;
	}


	/** 由AuxSheet ID 得到辅助文档对象
	 * @param auxID
	 * @return
	 */
	public synchronized static AuxSheet getSheetById(int auxID) {
		// The first call seeds ids 0 and 1; any other id not yet present gets its own DataSheet on
		// first request, so this never returns null.
		if (sheetsById.size() == 0)
			for (int i = 0; i < 2; i++)
				sheetsById.put(Integer.valueOf(i), new DataSheet(null, 0, i, 2));
		if (sheetsById.get(Integer.valueOf(auxID)) == null)
			sheetsById.put(Integer.valueOf(auxID), new DataSheet(null, 0, auxID, 2));
		return (AuxSheet)sheetsById.get(Integer.valueOf(auxID));
	}

	/**
	 * 取得对象属性
	 * @param appID
	 * @param docID
	 * @param key
	 */
	public static Object getAttribute(int appID, int docID, int key){
		// All three setAttribute overloads and this getter are thin forwards to the shared
		// accessor, differing only in the value type passed.
		return getAccessor().getDoorsUnit(appID, docID, key);
	}

	/**
	 * 设置对象属性
	 * @param appID
	 * @param docID
	 * @param key
	 * @param value
	 */
	public static void setAttribute(int appID, int docID, int key, int value){
		getAccessor().setDoorsUnit(appID, docID, key, value);
	}

	/**
	 * 设置对象属性
	 * @param appID
	 * @param docID
	 * @param key
	 * @param value
	 */
	public static void setAttribute(int appID, int docID, int key, Object value){
		getAccessor().setDoorsUnitObject(appID, docID, key, value);
	}

	/**
	 * 设置对象属性
	 * @param appID
	 * @param docID
	 * @param key
	 * @param bit
	 */
	public static void setAttribute(int appID, int docID, int key, boolean bit){
		getAccessor().setDoorsUnitFlag(appID, docID, key, bit);
	}

	/*
	 * key: AppID(aux), value: AuxSheet 
	 */
	protected static Hashtable<Integer, AuxSheet> sheetsById = new Hashtable<Integer, AuxSheet>();

	/* 以"cloneBinder"开头命名的文档 */
	private static Vector<SheetContext> openBinders = new Vector<SheetContext>();
	/**
	 * Resets every static registry: pairIds is dropped, each binder in openBinders and binderList
	 * is refreshed before the lists are emptied, and the active, temporary, system and null
	 * binders are refreshed and set to null.
	 */
	public static void clearAllBinders(){
		if(pairIds != null){
			pairIds.clear();
			pairIds = null;
		}
		if(openBinders != null){
			int max = openBinders.size();
			for(int i=0;i<max;i++){
				SheetContext binder = (SheetContext)openBinders.get(i);
				if(binder != null){
					binder.refresh();
				}
			}
			openBinders.clear();
		}
		if(binderList != null){
			int max = binderList.size();
			for(int i=0;i<max;i++){
				SheetContext binder = (SheetContext)binderList.get(i);
				if(binder != null){
					binder.refresh();
				}
			}
			binderList.clear();
		}
		// nameIds is emptied, but nameCounter keeps its value, so numbers handed out after this
		// call continue from where they stopped.
		if(nameIds != null){
			nameIds.clear();
		}
		if(activeBinder != null){
			activeBinder.refresh();
			activeBinder = null;
		}
		if(tempBinder != null){
			tempBinder.refresh();
			tempBinder = null;
		}
		if(systemBinder != null){
			systemBinder.refresh();
			systemBinder = null;
		}
		if(nullIdBinder != null){
			nullIdBinder.refresh();
			nullIdBinder = null;
		}
	}

	/**
	 * Unlike initBinderProperties, every value here is written unconditionally, and the serial id
	 * is taken from the same clock.
	 */
	public static void initBinderAttributes(SheetContext binder){
		binder.setCellData(600001, 1, 18, Boolean.TRUE);
		binder.setCellData(600001, 1, 6, Long.valueOf(System.currentTimeMillis()));
		binder.setCellData(600001, 1, 17, SettingsAccessor.getUserName());
		binder.setCellData(600001, 1, 3, Long.valueOf(SheetUtils.getFileSize(binder)));
		binder.setSerialId(System.currentTimeMillis());
	}

	/**
	 * 取得与源文档ID对应的目标文档ID,无对应时返回原ID
	 * 用于剪贴操作
	 * @param id - 源文档ID
	 * @return int
	 */
	public static int mapToPairedId(int id){
		// Linear scan over the source entries at even positions; the first matching pair wins, and
		// any id with no pair, or any call outside a merge when pairIds is null, returns the id
		// unchanged.
		if(pairIds != null){
			int max = pairIds.size();
			for(int i=0;i<max;i+=2){
				if(pairIds.get(i).intValue() == id){
					return pairIds.get(i+1).intValue();
				}
			}
			return id;
		}
		return id;
	}

	/*
	 * 在成对存放的ID列表中二分查找源ID
	 */
    private static final int findPairIndex(ArrayList list, int key) {
        // Binary search over pair indexes, not list positions: a list of 2n entries holds n pairs
        // sorted by their even-position key. For [3,10,7,12] and key 7, mid 0 reads 3, then mid 1
        // reads 7 and position 2 is returned.
        int low = 0;
        int high = (list.size() >>> 1) - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int val = ((Integer)list.get(mid*2)).intValue();
            if (val < key) low = mid + 1;
            else if (val > key) high = mid - 1;
            else return mid*2; // key found
        }
		// On a miss, low is the pair index where the key belongs; for [3,10,7,12] and key 5 this
		// is 1, giving -2.
		return -(low + 1);	// -1 ~ -size
    }
    
    private final static int toPairOffset(int index){
		// A miss result -(k+1) becomes list position 2k, so -2 gives 2 and the new pair lands
		// between 3 and 7; a hit is returned as is, so a repeated key is inserted before the
		// existing pair.
		if (index < 0) index = (-index - 1) << 1;
		return index;
    }
    
    /**
     * Same pair search as the list version, used on the int[] pair arrays built at the end of
     * mergeBinder; the array must be sorted by its even entries.
     */
    private static final int findPairIndex(int[] list, int key) {
        int low = 0;
        int high = (list.length >>> 1) - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int val = list[mid*2];
            if (val < key) low = mid + 1;
            else if (val > key) high = mid - 1;
            else return mid*2; // key found
        }
		return -(low + 1);	// -1 ~ -size
    }

	/**
	 * 功能描述：取得内部文档
	 * @param binder SheetContext
	 * @return SheetContext
	 */
	public static SheetContext getInnerBinder(SheetContext binder) {
        // The binder must be a Document2, or the cast throws ClassCastException.
        return ((Document2)binder).getOwner();
	}

	/*
	 * 合并时源文档ID与目标文档ID成对存放
	 */
	private static ArrayList<Integer> pairIds;
	/**
	 * Replaced by every registering create call and by createDocument; the temporary create
	 * methods set it only while it is null.
	 */
	private static SheetContext activeBinder;
	/**
	 * Next number for a name not yet in nameIds; only ever incremented.
	 */
	private static int nameCounter;
	/**
	 * Registered binders, searched by findBinderByName, findBinderById, getVisibleBinders and
	 * removeBinder.
	 */
	private static Vector<SheetContext> binderList = new Vector<SheetContext>(1,1);
	/**
	 * Maps a display name to the number given to getRowHeight, so reopening a name reuses its
	 * number.
	 */
	private static Hashtable<String, Integer> nameIds = new Hashtable<String, Integer>();

	/**
	 * new Document & return DataSheet
	 * @param name
	 * @return
	 */
	public static AuxSheet newSheetDocument(String name){
		// Replaces any previous temporary binder; if there is no active binder it also becomes
		// active, otherwise it is given 1 << 30 through getRowHeight.
		tempBinder = new Document2(name);
		if (activeBinder == null) {activeBinder = tempBinder; activeFlag = true;}
		else tempBinder.getRowHeight(1<<30);
		DoorTable.resetDoors(tempBinder);
		// 65 is 1 | 0x40, the same value createDocument asks for when registering a type 1
		// document.
		AuxSheet sheet = tempBinder.getSheetView(65);
		sheet.setName(name);
		return sheet;
	}

	/**
	 * new Document & return sheet of type 1
	 * @param name
	 * @return
	 */
	public static AuxSheet newDocument(String name) {
		return createDocument(name, 1, false);
	}

	/**
	 * new Document & return sheet of type 2
	 * @param name
	 * @return
	 */
	public static AuxSheet newAuxDocument(String name) {
		return createDocument(name, 2, false);
	}
	
	public static AuxSheet newTemplateDocument(String name){
		// Same set-up as newSheetDocument, except that DoorTable.resetDoors is not called.
		tempBinder = new Document2(name);
		if (activeBinder == null) {activeBinder = tempBinder; activeFlag = true;}
		else tempBinder.getRowHeight(1<<30);
		// 66 is 2 | 0x40, the value createDocument uses for a type 2 document.
		AuxSheet sheet = tempBinder.getSheetView(66);
		sheet.setName(name);
		return sheet;
	}

	public static String getDefaultTemplatePath() {
		// Path index 4 from PathUtil joined with a fixed file name using the platform separator.
		return PathUtil.getPath(4) + File.separator + "DefaultTemplate";
	}

	public static void saveBinder(SheetContext binder) {
		// The saving flag is set even when binder is null; properties are refreshed before the
		// command manager writes the binder.
		DocumentHandler.saving = true;
		if (binder != null) {
			updateBinderProperties(binder);
			binder.getCommandManager().save(binder);
		}
	}

	/**
	 * 由路径取得文件名,数字扩展名被保留
	 * @param path
	 * @return
	 */
	public static String getBaseName(String path) {
		// Takes the later of a "/" or platform-separator position. For "/tmp/book.xls" start is 4,
		// the extension "xls" is not an integer, end is 9 and the result is "book". For
		// "/tmp/book.3" the extension parses, end stays -1 and "book.3" is returned.
		int start = Math.max(path.lastIndexOf("/"), path.lastIndexOf(File.separator));
		int dot = path.lastIndexOf('.');
		int end = -1;
		// A dot at index 0 is never treated as an extension separator.
		if (dot > 0) {
			dot++;
			String ext = path.substring(dot);
			try {
				Integer.parseInt(ext);
			} catch (NumberFormatException e) {
				end = path.lastIndexOf('.');
			}
		}
		// A dot that lies before the last separator, as in "/a.b/file", gives end 2, which is not
		// past start 4, so the whole file name "file" is kept.
		return path.substring(start + 1, end <= start ? path.length() : end);
	}

	public static Vector<SheetContext> getVisibleBinders() {
		Vector<SheetContext> v = new Vector<SheetContext>(1,1);
		int max = binderList.size();
		for (int i=0;i<max;i++) {
			SheetContext binder = (SheetContext)binderList.get(i);
            // A binder is kept only when getSheetCount returns less than 1 << 28; larger values
            // are left out of the returned copy.
            if (binder.getSheetCount() < (1 << 28))
            	v.add(binder);
		}
		return v;
	}

	/**
	 * 创建文档并返回指定类型的sheet
	 * @param name
	 * @param appID
	 * @param isNewDocument
	 * @return
	 */
	private static AuxSheet createDocument(String name, int appID, boolean isNewDocument) {
		SheetContext binder = new Document2(name);
		// Type 3 first switches the active sheet to 1; the callers shown pass only 1 and 2.
		if (appID == 3){
			binder.setActiveSheet(1);
		}
		AuxSheet aux;
		// With isNewDocument the binder is only marked clean and returns its plain sheet; it is
		// not registered or activated and gets no number.
		if (isNewDocument) {binder.setDirty(false);
			aux = binder.getSheet(appID);
			aux.setName(name);
		} else {
			addToBinderList(binder);
			activeBinder = binder;
			DoorTable.resetDoors(binder);
			if (name != null) {
				Object id = nameIds.get(name);
				// Unlike the createBinder methods, the value stored for a new name is what
				// getRowHeight returns for the current counter, not the counter itself.
				if (id instanceof Integer) binder.getRowHeight(((Integer)id).intValue());
				else {nameIds.put(name, binder.getRowHeight(nameCounter++));}
			}
			// Asks for the view variant by setting bit 0x40, so type 1 gives 65 and type 2 gives
			// 66.
			aux = binder.getSheetView(appID | 0x40);
			aux.setName(name);
			binder.setDirty(false);
		}
		return aux;
	}

	private static void addToBinderList(SheetContext binder){
		binderList.add(binder);
	}

	public static void closeBinder(SheetContext binder) {
		if (binder != null) {
			// The command manager closes first, then dependent workbooks are collected before this
			// binder's workbook is closed, so the list reflects links that existed before closing.
			DocumentHandler handler = binder.getCommandManager();
			if (handler != null) handler.close(binder);
			Vector<WorkBook> dependentSheets = null;
			if (binder.getWorkBook() != null) {
				dependentSheets = RecalcEngine.collectDependentBooks(binder.getWorkBook(), false);
				binder.getWorkBook().close();
			}

			// Dependents are recalculated only when the binder was registered and others remain;
			// removing the last registered binder clears shared caches instead.
			if (removeBinder(binder)) {
				binder.refresh();
				if(binderList.size() == 0){
					closeAllSubsystems();
				}else {
					if(dependentSheets != null){
						RecalcEngine.recalcBooks(dependentSheets);
					}
				}
			}else{
				// A binder that was not in binderList only causes the clipboard data to be
				// cleared.
				EIODataTransfer.clearClipboard();
			}
		}
		
	}

	public static SheetContext getActiveBinder() {
		return activeBinder;
	}

	public static String getActiveName() {
		// Requires an active binder and throws NullPointerException when there is none;
		// getActiveBinderName returns null in that case.
		return activeBinder.getDisplayName();
	}
	
	public static String getActiveBinderName() {
		SheetContext activeBinder = getActiveBinder();
		return activeBinder == null ? null : activeBinder.getDisplayName();
	}
	
	public static synchronized SheetContext getSystemBinder() {
		// Made on first use under the class lock and given Integer.MIN_VALUE, the id
		// findBinderById maps straight to this binder; getNullBinder below follows the same
		// pattern with its own instance.
		if (systemBinder == null) {
			systemBinder = new Document2();
			systemBinder.getRowHeight(Integer.MIN_VALUE);
		}
		return systemBinder;
	}
	
	public static synchronized SheetContext getNullBinder() {
		if (nullIdBinder == null) {
			nullIdBinder = new Document2();
			nullIdBinder.getRowHeight(Integer.MIN_VALUE);
		}
		return nullIdBinder;
	}

	public static synchronized SheetContext newClipBinder() {
		SheetContext binder = new Document2("ClipItem");
		// Each call takes the next counter with bit 0x10000000 set, for example counter 3 gives
		// 0x10000003; clip binders are not registered anywhere here.
		binder.getRowHeight(clipCounter++ | 0x10000000);
		binder.getClipboardState().reset();
		return binder;
	}
	
	static void initTables() {
		// Each table is assigned only while null, so later calls keep the first references.
		if(primaryIndexTable == null){
			primaryIndexTable = SheetData2.INDEX_CODES;
		}
		if(secondaryIndexTable == null){
			secondaryIndexTable = SheetData2.ALL_CODES;
		}
		if(tertiaryIndexTable == null){
			tertiaryIndexTable = CellOps.codeTable;
		}
		if(quaternaryIndexTable == null){
			quaternaryIndexTable = CellOps.categoryTable;
		}
	}

	private static boolean sameFileName(String name, String docName, boolean noPath) {
		if (name == null || docName == null)
			return false;
		// Both names are brought to the platform separator before searching for the last separator
		// and the last dot.
		name = name.replace('/', File.separatorChar);
		docName = docName.replace('/', File.separatorChar);
		// i and j are the start of the base name; end and eod are the last character before the
		// extension, or the last character when there is no dot.
		int i = name.lastIndexOf(File.separator);
		if (i < 0)
			i = 0;
		else
			i++;
		int end = name.lastIndexOf('.');
		if (end < 0)
			end = name.length() - 1;
		else
			end--;
		int j = docName.lastIndexOf(File.separator);
		if (j < 0)
			j = 0;
		else
			j++;
		int eod = docName.lastIndexOf('.');
		if (eod < 0)
			eod = docName.length() - 1;
		else
			eod--;
		// When the searched name contains a separator, a name with a dot is compared whole against
		// the whole document name, while a name without a dot is compared from position 0 of both
		// for its own length. A bare name keeps the base-name-only comparison.
		if (!noPath) {
			if (i != 0) {
				if (end != name.length() - 1) {
					i = 0;
					j = 0;
					end = name.length() - 1;
					eod = docName.length() - 1;
				} else {
					j = 0;
					i = 0;
				}
			}
		}
		// Lengths must agree before the case-insensitive region compare. For "report.doc" against
		// "dir/REPORT.txt" both regions are 6 characters, "report" and "REPORT", so they match.
		if (end - i + 1 == eod - j + 1) {
			return name.regionMatches(true, i, docName, j, end - i + 1);
		}
		return false ;
	}

	/**
	 * 由文档ID找到SheetContext
	 * @param id
	 * @return
	 */
	public static SheetContext findBinderById(int id) {
		// Integer.MIN_VALUE always resolves to the system binder, creating it if needed.
		if (id == Integer.MIN_VALUE)
			return getSystemBinder();
		if (binderList == null) return null;
		final int max = binderList.size();
		if (max == 0) return null;
		for (int i=0; i<max; i++) {
			int realId;
			boolean ownInner;
			// 第29位表示取内部文档
			if ((id & (1 << 29)) != 0) {
				// With bit 29 set, only the low 28 bits are compared and the owner of the matching
				// binder is returned. For example (1 << 29) | 5 looks for 5 and returns that
				// binder's getOwner().
				realId = id & 0xfffffff;
				ownInner = true;
			} else {
				ownInner = false;
				realId = id;
			}
	        SheetContext obj = (SheetContext)binderList.get(i);
			if (realId == obj.getSheetCount()) {
				if(ownInner)obj = obj.getOwner();
				return(obj);
			}
		}
		// The temporary binder is compared with the raw id, so an id carrying bit 29 never matches
		// it.
		if (tempBinder != null && tempBinder.getSheetCount() == id) return tempBinder;
		return null;
	}

	/**
	 * 移除文档,同时移除同名的文档
	 * @param fileItem -
	 * @return boolean
	 */
	public static boolean removeBinder(SheetContext fileItem) {
		if (fileItem == null || binderList == null) return false;
		// After the given binder is removed, other registered binders found under the same display
		// name are also removed and refreshed. The loop stops when the lookup finds nothing, finds
		// the temporary binder, or finds a binder no longer in binderList, for example a
		// cloneBinder entry.
		if (binderList.remove(fileItem)) {
			String fileName =  fileItem.getDisplayName();
			while(true){
				SheetContext binder = findBinderByName(fileName);
				if( binder!= null ){
					if(binder == tempBinder || !binderList.remove(binder)){
						break;
					}
					binder.refresh();
				}else break;
			}
			return true;
		}else{
			return false;
		}
	}

	public static SheetContext getTempBinder() {
		// A temporary binder whose display name is null is forgotten here, so this and every
		// lookup that uses it return null for it.
		if(tempBinder != null && tempBinder.getDisplayName() == null){
			tempBinder = null;
		}
		return tempBinder;

	}

	/**
	 * 清除临时文档
	 *
	 */
	public static void clearTempBinder(){
		if(tempBinder != null){
			tempBinder = null;
		}

	}

	private static SheetContext systemBinder, nullIdBinder;

	public static SheetContext getCurrentBinder() {
		return getActiveBinder();
	}

	public static SheetHolder getAccessor() {
		return accessor;
	}

	private static void updateBinderProperties(SheetContext binder) {
		initBinderProperties(binder);
		binder.setSerialId(System.currentTimeMillis());
	}


	/**
	 * 把源binder的数据转入到指定binder中,并处理相应的前后辅助文档
	 * @param sourceBinder       - 源binder
	 * @param targetBinder       - 目标binder
	 * @param indexToReplace     - 替换类型，-1表示全部
	 * @param ctrlSheetID        - 控制表ID
	 * @param keepDoors          - 是否保留属性
	 * @param fileName           - 文件名称
	 * @return int
	 */
	public static int mergeBinder(SheetContext sourceBinder, SheetContext targetBinder,
			int indexToReplace, int ctrlSheetID, boolean keepDoors, String fileName) {
			return mergeBinder(sourceBinder, targetBinder, indexToReplace, ctrlSheetID, keepDoors, fileName, false);
	}

	/**
	 * 把源binder的数据转入到指定binder中,并处理相应的前后辅助文档
	 * @param sourceBinder       - 源binder
	 * @param targetBinder       - 目标binder
	 * @param indexToReplace     - 替换类型，-1表示全部
	 * @param ctrlSheetID        - 控制表ID
	 * @param keepDoors          - 是否保留属性
	 * @param fileName           - 文件名称
	 * @return 最后复制的目标文档ID,失败返回-1
	 */
	public static int mergeBinder(SheetContext sourceBinder, SheetContext targetBinder,
			int indexToReplace, int ctrlSheetID, boolean keepDoors, String fileName, boolean expView) {
		int offset;
		// Returns -1 when either binder is null.
		if(sourceBinder != null&& targetBinder != null) {
			Vector<Sheet> sheetVector = null;
			WorkBook sourceWorkBook = sourceBinder.getWorkBook();
			// The source book is marked as being rebuilt; recoverData is a setter and cannot fail,
			// so the merge always goes on (the block below was the failure test's else branch).
			if (sourceWorkBook != null)
				sourceWorkBook.recoverData(true);
			{
				// The target counts as a new document unless both the target binder and the source
				// command manager report version 1.
				boolean isNewDocument = ((targetBinder.getVersion() != 1) || (sourceBinder.getCommandManager().getVersion() != 1));
				boolean isOpen = targetBinder.isOpen();
				int idx = 0;
				DocumentHandler handler = targetBinder.getCommandManager();
				// The busy state is saved so it can be restored after the merge, which runs with
				// busy set to false.
				boolean isBusy = handler.isBusy();
				if(!isNewDocument) {
					String removeIDs[] = null;
					Vector<AuxSheet> sheets = targetBinder.getSheets();
					int count = sheets == null? 0 : sheets.size();
					if(count > 0) {
						removeIDs = new String[count];
					}
				}
				Vector<AuxSheet> sheets = sourceBinder.getSheets();
				int count = (sheets == null) ? 0 : sheets.size();
				Vector<Sheet> xsheetVector;
				if (sourceWorkBook != null) {
					xsheetVector = sourceWorkBook.getSheetVector();
					if (xsheetVector != null && xsheetVector.size() > 0)
						sheetVector = (Vector<Sheet>)sourceWorkBook.getSheetVector().clone();
				} else {
					xsheetVector = null;
				}
				// pairIds is kept sorted by source id through findPairIndex and toPairOffset, so
				// the int[] built after cloning can be searched by findPairIndex. Each source
				// sheet whose type matches indexToReplace, or every sheet for -1, gets a target
				// sheet of the same type and one (source, target) id pair.
				pairIds = new ArrayList<Integer>();
				for(int i = 0; i < count; i++) {
					AuxSheet sourceDocument = (AuxSheet)sheets.get(i);
					int sourceId = sourceDocument.getID();
					int auxID = sourceDocument.getAppType();
					if(indexToReplace == -1 || auxID == indexToReplace) {
						AuxSheet targetDocument = targetBinder.getSheet(auxID);
						int tempId = targetDocument.getID();
						int pairOffset = toPairOffset(findPairIndex(pairIds, sourceDocument.getID()));
						idx++;
						pairIds.add(pairOffset, sourceDocument.getID());
						pairIds.add(pairOffset+1, targetDocument.getID());
						// Strings keyed by the source id are copied under the target id; type 1
						// sheets also carry a second entry with the suffix "01".
						Hashtable orignals = ((Document2)sourceBinder).getStrings(false);

						if(orignals != null){
							Hashtable<String, String> tbStrings = ((Document2)targetBinder).getStrings(true);
							String string = (String)orignals.get(sourceId + "");
							if(string != null){
								tbStrings.put(tempId + "", string);
							}
							if (auxID == 1) {
								string = (String)orignals.get(sourceId + "01");
								if(string != null)
									tbStrings.put(tempId + "01", string);
							}

						}
					}
				}
				WorkBook targetWorkBook = targetBinder.getWorkBook();
				// For a target that is not open, its workbook's control sheet id replaces the one
				// passed in.
				if(targetWorkBook != null && !isOpen){
					ctrlSheetID = targetWorkBook.getCtrlSheetID();
				}
				// When the target is not open, is protected and was busy, the source file is first
				// copied into the real-time save directory.
				if(!isOpen && handler.isProtected() && isBusy){
					String srcName = sourceBinder.getDisplayName();
					File sourcefile = new File(srcName);
					String targetDocName = targetBinder.getSubtitle();
					int realIndex = 0 ;
					File targetfile = new File(DocumentHandler.realTimeSaveDir+File.separatorChar+targetDocName+realIndex+".imp");
					// File.length is 0 for a missing file, so this picks the first index whose
					// file is missing or empty; if name0.imp and name1.imp hold data, name2.imp is
					// used.
					while(targetfile.length() > 0){
						realIndex++;
						targetfile = new File(DocumentHandler.realTimeSaveDir+File.separatorChar+targetDocName+realIndex+".imp");
					}
					DocumentHandler.copyFile(sourcefile, targetfile, 0, -1L);
				}
				handler.setBusy(false);
				int[] realrefs;
				// Workbook data is imported only for a source workbook when indexToReplace is 0 or
				// -1, or when the source has FT or table sheets; a missing target workbook is
				// created first.
				if(sourceWorkBook != null
					&& (indexToReplace == 0 ||
					indexToReplace == -1 ||
					sourceWorkBook.getFTSheetVector() != null ||
					sourceWorkBook.getTableSheetVector() != null)){
					if(targetWorkBook == null){
						targetWorkBook = new WorkBook(targetBinder, 0, false);
					}
					// Form sheets are removed from the clone while the loop reads the original
					// vector by index, so indexes stay valid as the clone shrinks.
					if(isNewDocument && sourceBinder.getCommandManager().getVersion() != 0){
						int maxOriSize = sheetVector == null ? 0 : sheetVector.size();
						for(int r=0;r< maxOriSize;r++){
							Sheet sheet = xsheetVector.get(r);
							if(sheet.isFormSheet()){
								sheetVector.remove(sheet);
							}
						}
					}
					if(sheetVector != null && sheetVector.size() > 0){
						// The filtered clone is imported only if removal changed its size;
						// otherwise the source's own vector is passed. realrefs is what importBook
						// returns and is searched later by findPairIndex.
						realrefs = sheetVector.size() != xsheetVector.size()
							? WorkBooks.importBook(sourceWorkBook,sheetVector,targetWorkBook,ctrlSheetID)
							: WorkBooks.importBook(sourceWorkBook,sourceWorkBook.getSheetVector(),targetWorkBook,ctrlSheetID);
						if(fileName != null){
							targetWorkBook.setLastSavePath(fileName);
						}
						idx++;
					}else{
						realrefs = null;
					}
				}else{
					realrefs = null;
				}
				// offset ends up as the id of the last target sheet cloned, or stays -1 if no
				// pairs were made.
				int maxsize = pairIds.size();
				offset = -1;
				AuxSheet sourceDocument, targetDocument, sourceAux, targetAux;
				for (int i = 0; i < maxsize; i+=2) {
					sourceDocument = sourceBinder.findSheet(pairIds.get(i).intValue());
					int auxID = sourceDocument.getAppType();
					sourceAux = sourceDocument.getAuxSheet();
					targetDocument = targetBinder.findSheet(pairIds.get(i+1).intValue());
					if((auxID == 1 || auxID == 3) && sourceDocument instanceof FlagPart){
						((FlagPart)targetDocument).flagLSD = true;
					}
					targetAux = targetDocument.getAuxSheet();
					// The aux sheet is cloned before the sheet itself, each into the target binder
					// under the target ids.
					sourceAux.clone(targetAux.getID(), targetBinder);
					sourceDocument.clone(targetDocument.getID(), targetBinder);
					targetDocument.setLastSavePath(fileName);
					// Without keepDoors the target's door unit at (0, 0) is cleared; entry (0,
					// 249) is always set to the source display name.
					if(!keepDoors){
						targetDocument.setDoorsUnit(0, 0, null);
					}
					targetDocument.setDoorsUnit(0, 249, sourceBinder.getDisplayName());
					AuxRegistry.register(targetAux);
					if(auxID == 1 || auxID == 3){
						MUtilities.moveDocAttr(sourceDocument, targetDocument);
						// A cached text model for the source sheet is moved to the target sheet
						// and re-registered under it, and its attribute cache is cleared.
						DocumentModel doc = ViewCache.findCachedDocument(sourceDocument);
						if (doc != null) {
							ViewCache.removeDocument(sourceDocument);
							doc.changeSheet(targetDocument); // 改变文档中的sheet
							ViewCache.registerDocument(doc, targetDocument);
							CellMerge.clearAttrCache(doc);
						}
						targetDocument.setMSPassword(sourceDocument.hasMSPassword()); // 传递密码
						if (auxID == 3 && targetBinder.getVersion() == 0) {
							targetBinder.setActiveSheet(1);
						}
					}else if(auxID == 2){
						MUtilities.moveDocAttr(sourceDocument, targetDocument);
						// Type 2 sheets refresh the target presentation view only when the source
						// presentation was initialized.
						if (PresentationUtil.getPresentation(sourceDocument).isInitialized()) {
							PresentationModel doc = PresentationUtil.getPresentation(targetDocument);
							if (doc != null) {
								doc.refreshView();
							}
						}
					}
					offset = targetDocument.getID();
				}
				int siz = pairIds.size();
				if(siz >0){
					int[] temp = new int[siz];
					for(int t=0;t<siz;t++){
						temp[t] = pairIds.get(t).intValue();
					}
					// The sorted pair array and realrefs drive both the link remapping and the
					// workbook's changeOtherAppID.
					remapAuxIds(sourceBinder,targetBinder,realrefs,temp);
					WorkBook resultWorkBook = targetBinder.getWorkBook();
					if(resultWorkBook != null) resultWorkBook.changeOtherAppID(realrefs, temp);
				}
				// pairIds is cleared and nulled, so mapToPairedId returns ids unchanged after the
				// merge.
				pairIds.clear();
				pairIds = null;
				// idx counts matched sheet pairs plus one for a workbook import; with none, the
				// result is -1 and the busy state is not restored.
				if(idx == 0) {
					offset =  -1;
				} else {
					if(targetWorkBook != null){
						Vector<Sheet> targetSheets = targetWorkBook.getSheetVector();
						if(targetSheets == null || targetSheets.size() == 0) targetWorkBook.changeBookName(sourceBinder.getDisplayName(),targetBinder.getDisplayName());
					}
					// The saved busy state is restored only after at least one pair or import
					// happened.
					handler.setBusy(isBusy);
					if(!isOpen && handler.isProtected()){
						AuxSheet userNameSheet = targetBinder.findSheet(600001);
						// For a protected target that was not open, each column 6 door unit of
						// sheet 600001, from the last to the first, is written back with its own
						// value.
						for(int n = userNameSheet.getColumnCount(6)-1;n>=0;n--){
							userNameSheet.setDoorsUnit(6,n,userNameSheet.getDoorsUnit(6,n));
						}
					}
				}
			}
		} else {
			offset = -1;
		}

		return(offset);
	}

	/**
	 * 按源文档与目标文档ID的对应关系更新目标文档中的链接信息
	 */
	private static final void remapAuxIds(SheetContext sourceBinder, SheetContext targetBinder, int[] realrefs, int[] pairs) {
		// Each grid row holds an int[] in slot 0; entry 2 is the sheet id looked up in the pair
		// array, and entries 3 to 5 are copied when a reference maps.
		Object[][] sourceLinks = sourceBinder.getCellGrid();
		Object[][] targetLinks = targetBinder.getCellGrid();
		if (sourceLinks != null && sourceLinks.length > 0) {
			for (int i = sourceLinks.length - 1; i >= 0; i--) {
				int[] sourceInfo = (int[]) sourceLinks[i][0];
				// Source rows whose sheet was not merged are skipped.
				int index = findPairIndex(pairs, sourceInfo[2]);
				if (index < 0) {
					continue;
				}
				int targetId = pairs[index + 1];
				// Only source rows with a positive entry 3 are applied, and only to target rows
				// pointing at the mapped sheet whose entry 3 is zero or less.
				if (sourceInfo[3] > 0) {
					for (int j = targetLinks.length - 1; j >= 0; j--) {
						Object[] link = targetLinks[j];
						int[] targetInfo = (int[]) link[0];
						if (targetInfo[2] == targetId && targetInfo[3] <= 0) {
							// Entry 3 is looked up among realrefs pairs; with no realrefs, or no
							// match, the target row keeps its values.
							int refIndex = realrefs == null ? -1 : findPairIndex(realrefs, sourceInfo[3]);
							if (refIndex >= 0) {
								targetInfo[3] = realrefs[refIndex + 1];
								targetInfo[4] = sourceInfo[4];
								targetInfo[5] = sourceInfo[5];
							}
						}
						// Every target row visited in this inner loop is written back through
						// DoorTable, matched or not.
						DoorTable.setDoorsRow(targetBinder, targetLinks, -1, link);
					}
				}
			}
		}
	}

    public static synchronized ImageHolder newSession() {
		return new ImageHolder();
    }

	/**
	 * Called only when closeBinder removes the last registered binder; clears text, registry,
	 * geometry, selection, layout and link-range state, then empties openBinders.
	 */
	private static void closeAllSubsystems() {
		ShapeTextObject.clearCaches();
		AuxRegistry.clear();
		SheetGeometry.disposeAll();
		SheetSelectionState.reset();
		CellLayout.disposeCaches();
		LinkRangeDrawer.disposeAll();
		openBinders.clear();
	}
}
