/*
 * Tracks one open document's backing file and save state, and offers static helpers that open
 * documents by path, copy files and move shapes through the clipboard. A handler gets its document
 * and file from the constructor, setDocument or attachFile. saveAs writes through FileHelper,
 * swaps in the new current file, records the new save state and registers that file with
 * DataStream; close and clear drop that registration and reset the fields. save reuses the current
 * file and clears the static saving flag whether or not it succeeds. Static fields such as
 * activeDocument, saving and forceSync are shared by every handler.
 */
package emo.file.storage;

import android.view.View;

import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.common.config.data.LookupTable;
import emo.dialog.CrashLogger;
import emo.dialog.DoorTable;
import emo.dialog.PathUtil;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.main.FileHelper;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.pg.view.PresentationView;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.storage.FileCache;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.view.SheetView;
import emo.text.handler.WpEditView;
import emo.wp.model.WPClipItemInfo;

import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class DocumentHandler {
	private static int	sequence;
	
	private String currentPath;
	
	private File currentFile;
	
	private boolean locked;
	
	private boolean temporary;
	
	private String displayName;
	
	private byte[] previewData;
	
	private String password;
	
	/**
	 * 0 after construction or attachFile, 1 or 2 after setDocument depending on binder.isValid(),
	 * 4 after a successful saveAs; close and saveAs delete the old file only while it is 0.
	 */
	private int saveState;
	
	public static final String baseDir;
	
	public static final String realTimeSaveDir;
	
	/**
	 * Static, so shared by every handler; closeDocument (on close) and clear set it back to null.
	 */
	public static SheetContext activeDocument;
	
	/**
	 * When true, copyFile syncs the destination to disk before closing it; copyFile's finally
	 * block resets it, so it covers only the next copy.
	 */
	private static boolean forceSync;
	
	private boolean removeOld;
	
	public static boolean changed;
	
	/**
	 * Filled lazily from LookupTable.values on the first getLookup call and dropped again by
	 * clear.
	 */
	private int[] lookupTable;
	
	private String label;
	
	private String backupPath;
	
	/**
	 * Set by the second constructor, by setDocument, or by the first saveAs when still null;
	 * isExpired, discardEdits and copyColumnData use it without a null check.
	 */
	private SheetContext document;
	
	String title;
	
	public boolean dirty;
	
	public boolean hasPath;
	
	/**
	 * Taken from the file's timestamp after setDocument and after each successful saveAs.
	 */
	private long lastModified;
	
	public static boolean opened;	

	/** A save of a binder is running. */
	public static boolean saving;

	private boolean busy;

	private boolean writing;

	private boolean readOnly;

	private int mode;

	/**
	 * Starts with save state 0, so a file later given by attachFile is treated as removable on
	 * close unless a save moves the state on.
	 */
	public DocumentHandler() {
		removeOld = true;
		saveState = 0;
	}

	/**
	 * Same start state as the no-argument constructor, with the document already bound.
	 */
	public DocumentHandler( SheetContext doc ) {
		removeOld = true;
		saveState = 0;
		document = doc;
	}

	public boolean isProtected() {
		return false;
	}

	public int getVersion() {
		return 0;
	}

	public long getFormatCode() {
		return 4097L;
	}

	public boolean isNew() {
		return false;
	}

	public int getErrorCode( String path ) {
		return 0;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getLabel() {
		return label;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * viewId plays no part in the result; protectionInfo indexes the shared table directly, so an
	 * index outside it throws ArrayIndexOutOfBoundsException.
	 */
	public int getLookup( int protectionInfo, int viewId ) {
		if ( lookupTable == null ) {
			lookupTable = LookupTable.values;
		}
		return lookupTable[protectionInfo];
	}

	public boolean isBusy() {
		return busy;
	}	

	/** Set while the binder is taken over by another operation (a merge of workbooks). */
	public void setBusy( boolean busy ) {
		this.busy = busy;
	}

	/** Set while the library's entries are being written. */
	public boolean isWriting() {
		return writing;
	}

	public void setWriting( boolean writing ) {
		this.writing = writing;
	}

	public void setReadOnly( boolean readOnly ) {
		this.readOnly = readOnly;
	}

	/**
	 * Whether the document's layout may not be changed: it is open read-only (setReadOnly).
	 */
	public boolean isLayoutLocked() {
		return readOnly;
	}

	/** The document flag SettingsAccessor.setDocumentFlag sets before the binder is saved. */
	private boolean documentFlag;

	public void setDocumentFlag( boolean flag ) {
		this.documentFlag = flag;
	}

	/** Whether the binder may be saved now (off while a cell editor is being built: SheetView). */
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}

	/**
	 * Saves the binder to the file it was opened from or last saved to (DocumentManager.saveBinder
	 * sets saving before); false when it has none yet.
	 */
	public boolean save( SheetContext binder ) {
		try {
			// no save while saving is switched off (setEnabled)
			return enabled && currentFile != null && saveAs( currentFile, binder, MainApp.getInstance() );
		} finally {
			saving = false;
		}
	}

	public boolean isEncrypted() {
		return false;
	}	

	/**
	 * 如果当前进程中有该文档的绑定book，把book读进来并返回。
	 * @param path 文档路径名。
	 * @return responsible sheet bundle.
	 */
	public static SheetContext openDocument( String path ) {
		// A binder already loaded under this name is reused, so the same path is never read twice
		// in one process.
		SheetContext binder = DocumentManager.findBinderByName(path);
		if(binder == null){
			binder = openDocumentFile( path, false );
		}
		return binder;
	}

	public static SheetContext openDocumentFile(String path, boolean flag){
		// A missing file yields null before any type check is made.
		File file = new File( path);
		if (file.exists()) {
			try {
				// If canonicalisation fails, the path as given is kept.
				file = file.getCanonicalFile();
			} catch (IOException e) {
			}
			int fileType = FileHelper.getFileType(file);
			// Type 3 is refused outright. Only type 1 is opened below; any other type leaves
			// binder null, and the method returns null.
			if (fileType == 3) {
				return null;
			}
			SheetContext binder = null;
			try {
				if (fileType == 1) {
					FileHelper.OpenFileResult result = FileHelper.openTempFile(MainApp.getActivity(), null, null, file.getAbsolutePath(), false);
					binder = (result != null ? result.binder : null);
				} else if (path.toLowerCase().endsWith(".csv")) {
				}
				if (binder == null) {
					return null;
				}
			} catch (Exception e) {
				// On any failure the temporary binder is cleared and the error logged, so a
				// half-read document is not left registered.
				DocumentManager.clearTempBinder();
				CrashLogger.writeLog(e);
				return null;
			}
			// Called on every successful open, with its result discarded, before the binder is
			// returned.
			binder.getRowHeight(1073741824);
			return binder;
		}
		return null;
	}
	
	public static SheetContext readFromStream( DataStream dataStream, long startPos, long length ) {
		
		return null;
	}

	public static SheetContext openFromStream( DataStream dataStream, long startPos, long length ) {
		
		return null;
	}

	public void setSilent( boolean isSilence ) {
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void discardUndo() {
		try {
			// Any exception while discarding edits is swallowed, so callers never see a failure
			// here.
			discardEdits();
		} catch ( Exception e ){
			// 清理撤销记录失败时忽略
		}
	}
	
	public void setTemporary( boolean isTemp ) {
		temporary = isTemp;
	}
	
	public static boolean canEdit( SheetContext binder, int userId ) {
		return true;
	}

	public static String normalizePath( String path ) {
		return path;
	}

	private void closeDocument( SheetContext binder, boolean isEnding ) {
		getCurrentPath();
		if ( isEnding ) { 
			// The file's DataStream entry is removed only when closing for good and only if one
			// exists.
			if(DataStream.findEntry(currentFile) != -1){
				DataStream.removeEntry(currentFile);
			}
			activeDocument = null;
		}
	}
	
	public static boolean hasUnsavedChanges( SheetContext binder ) {
		if( binder == null ) {
			return false;
		}
		WorkBook book = binder.getWorkBook();
		
		// The workbook counts as changed only if it has at least one sheet; a workbook flagged for
		// saving but with no sheets falls through to the per-sheet check.
		if ( book != null && book.isMustSave() ) {
			Vector sheets = book.getSheetVector();
			if ( sheets != null && sheets.size() > 0
					&& book.isMustSave() ) {
				return true;
			}
		}

		Vector childSheets = binder.getSheets();
		if ( childSheets != null ) {
			int sheetCount = childSheets.size();
			for ( int index = 0; index < sheetCount; index++ ) {
				// Each child is cast to AuxSheet, and the first one flagged for saving makes the
				// answer true.
				AuxSheet sheet = (AuxSheet)childSheets.elementAt( index );
				if ( sheet != null && sheet.isMustSave() ) {
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * 从源文件的 spos 位置开始复制到 dest，len 为 -1 时复制整个源文件。
	 */
	public static boolean copyFile(File src, File dest, int spos, long len){
		boolean isLengthEq = true;
		if(src == null || dest == null){
			return false;
		}
		byte [] bytes = new byte[8192];
		long srcLen = src.length();
		DataStream srcStream = null,	desStream = null;
		int limit;
		// len -1 means "to the end". Example: a 20000-byte source with spos 100 copies 8192 + 8192
		// + 3516 = 19900 bytes, and the loop stops when read returns -1.
		if(len == -1){
			limit = (int)srcLen;
		}else{
			limit = (int)len;
		}
		int totalNum = 0;
		try{
			File desPar = dest.getParentFile();
			if(!desPar.exists()){
				desPar.mkdirs();
			}
			srcStream = new DataStream( src, "r" );
			// Opened read-write, so an existing destination is overwritten in place; the setLength
			// below cuts off any old bytes beyond the copied data.
			desStream = new DataStream( dest, "rw" );
			if(spos != 0){
				// 先修改复制源的位置
				srcStream.skipBytes(spos);
			}
			while (limit > totalNum) {
				int deltalen = limit - totalNum;
				if (deltalen > 8192) {
					deltalen = 8192;
				}
				int readLen = srcStream.read( bytes, 0, deltalen);
				// A short source ends the loop early and is not treated as an error.
				if(readLen <= 0){
					// 读完了或错误了.
					break;
				}
				desStream.write( bytes, 0, readLen );
				totalNum += readLen;
			}
			// 先修改位置,再指定长度
			desStream.seek(0L);
			if(len == -1){    
				// Example: srcLen 20000, spos 100 gives a final length of 19900.
				desStream.setLength((long)srcLen - spos);
			}else {
				desStream.setLength((long)len);
			}
			srcStream.close();
			srcStream = null;
			if( forceSync ) {
                FileDescriptor fd = desStream.getRandomAccessFile().getFD();
                fd.sync();
            }
			desStream.close();
			desStream = null;
		}catch (IOException e) {
			CrashLogger.writeLog(e);
			// The result is false only for an IOException that is not an EOFException; reaching
			// end of file still counts as success.
			isLengthEq = e instanceof EOFException;
		} finally {
			// Resetting here means a sync request covers exactly one copy, even when that copy
			// fails.
			forceSync = false;
			try {
				if( srcStream != null ) {
					srcStream.close();
					srcStream = null;
				}
				if( desStream != null ) {
					desStream.close();
					desStream = null;
				}
			} catch ( IOException e ) {
				
			}
		}
		return isLengthEq;
	}

	private static ClipItem createClipData( SheetContext binder, int sheetIndex, ShapeObject[] shapes ) {
		// Each shape is copied into the clip item's own binder, and one 7-int row per shape
		// records the source sheet id and the new cell id; all rows go into a single grid layer.
		ClipItem clipItem = ClipboardManager2.newItem();
		int[][][] grid = new int[1][][];
		int[][] cells = new int[shapes.length][7];
		ArrayList itemInfoList = new ArrayList();
		AuxSheet sheet = binder.getSheet( sheetIndex ).getAuxSheet();
		int n = shapes.length;
		for ( int j = 0; j < n; j ++ ) {
			int shapeId = shapes[j].getKind();
			int newShapeId = CellOps.copyCellByOwner( sheet, 49, shapeId,
					clipItem.getBinder(), 49, -1, 268435456 );
			cells[j] = new int[] { 1, 1769472, sheet.getID(), 49, newShapeId, -1, -1 };

			ShapeObject newShape = (ShapeObject)clipItem.getBinder().getSheet( sheet.getID() ).getCellObject( 49, newShapeId );
			// The copied shape's group index is set to its new id in the clip binder.
			newShape.setGroupIndex( newShapeId );
			if ( shapes[j].isGrouped() ) {
			}
		}
		grid[0] = cells;
		clipItem.setGrid( grid );
		if ( itemInfoList.size() > 0 ) {
			WPClipItemInfo[] infos = (WPClipItemInfo[])itemInfoList.toArray( new WPClipItemInfo[0] );
			clipItem.setItemInfos( infos );
		}

		return clipItem;
	}

	public static String saveToTempFile( SheetContext binder, int sheetIndex, ShapeObject[] shapes ) {
		String filename = BiffUtil.createTempFileName( ".tmp" );
		File file = new File( filename );
		// Clipboard mode 1 is held only while the clip item is built and made current; it returns
		// to 0 before the file check.
		ClipboardManager2.setMode( 1 );
		ClipItem clipItem = createClipData( binder, sheetIndex, shapes );
		ClipboardManager2.setCurrent( clipItem );
		DataStream dataStream;
		try {
			// The file is created by opening it read-write and closing it, and is marked to be
			// removed when the JVM exits.
			dataStream = new DataStream( file, "rw" );
			file.deleteOnExit();
			dataStream.close();
		} catch ( IOException e ) {
			CrashLogger.writeLog(e);
		}
		ClipboardManager2.setMode( 0 );
		// The name is returned only if the file really exists; if creating it failed, the result
		// is null.
		if ( !file.exists() ) {
			return null;
		}
		return filename;
	}

	public static ClipItem loadClipData( String filename ) {
		if ( filename == null ) {
			return null;
		}
		SheetContext binder = null;
		DataStream dataStream;
		try {
			dataStream = new DataStream( filename, "r" );
			// The whole file, from offset 0 to its length, is handed to readFromStream; an
			// IOException is logged and leaves binder null.
			binder = readFromStream( dataStream, 0, dataStream.length() );
			dataStream.close();
		} catch ( IOException e ) {
			CrashLogger.writeLog(e);
		}
		if ( binder != null ) {
			return ClipboardManager2.createItem( binder );
		}
		return null;
	}

	public int copyColumnData( SheetContext binder, int column ) {
		// Column 0 or below is returned unchanged.
		if ( column > 0 ) {
			Object columnId = binder.getSheetByIndex(600001).getDoorsUnit( 16, column );
			if ( columnId != null
					&& ( columnId instanceof byte[] ) ) {
				AuxSheet sheet = document.getSheetByIndex(600001);
				int newColumn = 1;
				int columnCount = sheet.getColumnCount( 16 );
				// Looks for the first empty slot from 1 upward in this handler's document.
				// Example: slots 1 and 2 filled and 3 empty gives 3; if none are empty, the slot
				// at getColumnCount is used.
				for ( ; newColumn < columnCount; newColumn++ ) {
					if ( sheet.getDoorsUnit( 16, newColumn ) == null ) {
						break;
					}
				}
				// The byte array is cloned, so the two binders do not share it.
				sheet.setDoorsUnit( 16, newColumn, ( (byte[])columnId ).clone() );
				column = newColumn;
			} else {
				// A missing value, or one that is not a byte array, maps the column to 0.
				column = 0;
			}
		}
		return column;
	}

	public void attachFile( File file ) {
		// A newly attached file starts at state 0 and not dirty, so close deletes it unless a save
		// succeeds first.
		saveState = 0;
		dirty = false;
		currentFile = file;
		currentPath = toPath( file );
		hasPath = true;
	}

	public boolean saveAs( File file, SheetContext binder, MainApp application ) {
		// The ".pdf" check is case-sensitive. If the active pane is none of the three view types,
		// the normal save below runs instead.
		if( SystemConfig.WORD_SAVEAS_PDF && file != null && file.getAbsolutePath().endsWith( ".pdf" )){
			View activePane = MainApp.getActivePane();
			if( activePane != null && activePane instanceof WpEditView ){
				return FileHelper.saveWordToPdf( activePane, file );
			}
			if( activePane != null && activePane instanceof PresentationView ){
				return FileHelper.savePptToPdf( activePane, file );
			}
			if( activePane != null && activePane instanceof SheetView ) {
				return FileHelper.saveXlsToPdf( activePane, file );
			}
		}
		
		if(document == null){
			document = binder;
		}
		String curPath = toPath( file );
		file = FileHelper.getCanonicalFile( curPath );

		boolean z = true;
		String oldName = binder.getDisplayName();
		binder.setName( normalizePath( curPath ) );

		// The old file's DataStream entry is dropped before writing, whether or not the save then
		// succeeds.
		if ( DataStream.findEntry( currentFile ) != -1 ) {
			DataStream.removeEntry( currentFile );
		}	
		z = FileHelper.saveToMSFile( MainApp.getInstance(), binder, file );
		if ( !z ) {
			binder.setName( oldName );// 保存失败时，还原旧的path
		} else {
			dirty = false;

			// A state-0 file is replaced rather than kept: after a successful save to a different
			// path, the old file is deleted.
			if ( saveState == 0 && currentFile != null && !locked && removeOld ) {
				if ( !currentFile.getAbsolutePath().equals( file.getAbsolutePath() ) ) {
					currentFile.delete();
				}
			}

			currentFile = file;
			lastModified = currentFile.lastModified();
			// State 4 marks the handler as saved, which stops close from deleting the new file.
			saveState = 4;
			currentPath = curPath;

			if ( currentFile != null && currentFile.exists() ) {
				String path = currentPath.toLowerCase();
				// .ppt and .pot files are registered with type 2; every other extension uses the
				// plain entry.
				if ( path.endsWith( ".ppt" ) || path.endsWith( ".pot" ) ) {
					DataStream.addEntryWithType( currentFile, 2 );
				} else {
					DataStream.addEntry( currentFile );
				}
			}
		}

		return z;
	}

	public void setSaveState( int saveState ) {
		this.saveState = saveState;
	}

	public void setPrompt( boolean val ) {
		
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public int getSaveState() {
		return saveState;
	}

	public int getMode() {
		return mode;
	}

	public void setMode( int mode ) {
		this.mode = mode;
	}

	public void setPassword( String password ) {
		this.password = password;
	}

	public boolean isExpired() {
		boolean flag = false;
		// Returns false when the first cell is not a Long. If the first is a Long and the second
		// is not, it returns true; otherwise it returns id1 >= id2 (for example, 5 and 5 give
		// true).
		Object od = document.getCellData( 600001, 19, 2 );
		if( od instanceof Long) {
			long id1 = ((Long)od).longValue();
			od = document.getCellData( 600001, 1, 6 );
			if( od instanceof Long ) {
				long id2 = ((Long)od).longValue();
				flag = id1 >= id2 ? true : false;
			} else {
				flag = true;
			}
		}
		return flag;
	}
	
	public static String toPath( File file ) {
		return file.getAbsolutePath();
	}

	public int getLookupValue( int protectionInfo ) {
		return getLookup( protectionInfo, 200000 );
	}

	public static int getSequence() {
		return sequence;
	}

	private void discardEdits() {
		View pane = MainApp.getActivePane();
		if ( pane instanceof SheetView ) {
			// Sheet views share the static WorkBooks undo manager, so every sheet edit is
			// discarded there, not only this document's.
			WorkBooks.undo.discardAllEdits();
		} else if ( pane instanceof WpEditView ) {
			String tag = String.valueOf( System.identityHashCode( document ) );
		} else if ( pane instanceof PresentationView ) {
			PresentationView ppPane = (PresentationView)pane;
			ppPane.getUndoManager().discardAllEdits();
		} 
		
		// Whatever the pane type, the workbook's unused data is cleared afterwards.
		WorkBook book = document.getWorkBook();
		if ( book != null ) {
			book.clearUnusedData();
		}
	}	

	public void clear() {
		changed = false;
		title = null;
		displayName = null;
		previewData = null;
		password = null;
		currentFile = null;
		currentPath = null;
		lookupTable = null;
		label = null;
		if(activeDocument != null){
			activeDocument.refresh();
			activeDocument = null;
		}
	
		backupPath = null;
		if ( document != null ) {
			// A local reference is kept because the field is nulled before refresh is called; the
			// binder is removed from DocumentManager first.
			SheetContext binder = document;
			DocumentManager.removeBinder( document );
			document = null;
			binder.refresh();
		}
		// Resets the FileCache forced flag as the last step of the reset.
		FileCache.setForced(false);
	}	

	public String getBackupPath() {
		return backupPath;
	}

	/* 设置入口信息 */
	public void setDocument( SheetContext binder ) {
		// A null binder is ignored and leaves all state unchanged.
		if ( binder != null ) {
			document = binder;
			DoorTable.clearDoors( binder );
			opened = true;
			currentPath = binder.getDisplayName();
			currentFile = new File( currentPath );
			lastModified = currentFile.lastModified();
			// Valid binders get state 2 and others state 1; neither is 0, so close never deletes a
			// file opened this way.
			if ( binder.isValid() ) {
				saveState = 2;
			} else {
				saveState = 1;
			}
			binder.setCellData( 600001, 1, 30, "EIO2006" );
			// The serial id is stamped with the current time in milliseconds on each call.
			binder.setSerialId( System.currentTimeMillis() );
		}
	}

	public void setDisplayName( String aDisplayName ) {
	}

	public boolean close( SheetContext binder ) {
		if ( binder.isBusy() ) {
			// For a busy binder, the file named by its tag is deleted before closing.
			if (binder.getTag() != null) {
				new File (binder.getTag()).delete();
			}
		}
		closeDocument( binder, true );
		// Runs after closeDocument, so the file is already unregistered from DataStream when it is
		// deleted.
		if ( saveState == 0 && currentFile != null && !locked && removeOld ) {
			currentFile.delete();
		}
		currentFile = null;
		currentPath = null;
		return true;
	}

	static {
		// Resolved once, when the class loads; realTimeSaveDir is a fixed subfolder of it.
		baseDir = PathUtil.getPath( 6 );
		realTimeSaveDir = baseDir + File.separatorChar + "RealTimeSave";
		sequence = 1;
	}
}
