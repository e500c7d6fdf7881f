/*
 * Applies batches of paragraph and structural element updates, gathered while a document is read,
 * to the document's auxiliary sheet and fires model events so views refresh. A reader fills a
 * RowChangeSet through addParagraphGroup, addParagraph followed by a queueElement call,
 * setCellElement and the addElement and flag setters. applyChange then sends the set to
 * applyInsertions (kind 0) or applyChanges (kind 1). Each of these runs under the document write
 * lock and resets the set afterwards. shiftRows and shiftElementRows keep stored paragraph-row
 * ranges in step as rows are inserted or removed, while the private fire methods wrap each batch
 * in ElementChange objects for the WPDocument.
 */
package emo.fc.layout;

import android.util.Log;

import emo.fc.attr.SheetFormatUtils;
import emo.fc.b.ppt.BuildProgress;
import emo.main.FileReaderHandler;
import emo.sheet.AuxSheet;
import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementChange;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;
import emo.wp.model.WPDocument.DefaultModelEvent;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds only static helpers and nested types; the one piece of shared state is the class lock
 * taken by applyChange.
 */
public class DocStructureUtil {
	
	/**
	 * 更新指定位置上的段落行对应的偏移宽度等信息
	 * @param doc
	 * @param rowCount
	 * @param offset
	 */
	public static void shiftRows(DocumentModel doc, int rowCount, long offset)
	{
		// parRow picks which element rows get shifted: every row after parRow up to 105. For
		// example, parRow 102 shifts rows 103, 104 and 105 but not 102. A parRow outside 101 to
		// 104 shifts nothing.
		int parRow = doc.getIterator(0L).getRangeRow(offset);//所在的行
		AuxSheet auxSheet = doc.getIterator(offset).getRangeSheet(0L);
		int colCount = 0;
		if(parRow == 101){
			// Each non-null ComposeElement in row 102 has both ends of its paragraph-row range
			// moved by rowCount and is written back through setData. rowCount may be negative, as
			// detachRows passes it.
			colCount = DocDoorsKit.getColCount(auxSheet, 102);
			for(int i = 0; i < colCount; i++)
			{
				ComposeElement e = (ComposeElement)doc.getElement(offset, 102, i);
				if (e != null)
				{
					// Example: an element covering paragraph rows 10 to 12 with rowCount 3 ends up
					// covering 13 to 15.
					e.setStartParaRow(e.getStartParaRow(doc) + rowCount);
					e.setEndParaRow(e.getEndParaRow(doc) + rowCount);
					DocDoorsKit.setData(doc, auxSheet, 102, i, e);
				}
			}
		}
		if(parRow == 101 || parRow == 102){
			colCount = DocDoorsKit.getColCount(auxSheet, 103);
			for(int i = 0; i < colCount; i++)
			{
				ComposeElement e = (ComposeElement)doc.getElement(offset, 103, i);
				if (e != null)
				{
					e.setStartParaRow(e.getStartParaRow(doc) + rowCount);
					e.setEndParaRow(e.getEndParaRow(doc) + rowCount);
					DocDoorsKit.setData(doc, auxSheet, 103, i, e);
				}
			}
		}
		
		if(parRow == 101 || parRow == 102 ||
				parRow == 103)
		{
			colCount = DocDoorsKit.getColCount(auxSheet, 104);
			for(int i = 0; i < colCount; i++)
			{
				ComposeElement e = (ComposeElement)doc.getElement(offset, 104, i);
				if (e != null)
				{
					e.setStartParaRow(e.getStartParaRow(doc) + rowCount);
					e.setEndParaRow(e.getEndParaRow(doc) + rowCount);
					DocDoorsKit.setData(doc, auxSheet, 104, i, e);
				}
			}
		}
		
		if(parRow == 101 || parRow == 102 ||
				parRow == 103 || parRow == 104)
		{
			colCount = DocDoorsKit.getColCount(auxSheet, 105);
			for(int i = 0; i < colCount; i++)
			{
				ComposeElement e = (ComposeElement)doc.getElement(offset, 105, i);
				if (e != null)
				{
					e.setStartParaRow(e.getStartParaRow(doc) + rowCount);
					e.setEndParaRow(e.getEndParaRow(doc) + rowCount);
					DocDoorsKit.setData(doc, auxSheet, 105, i, e);
				}
			}
		}
	}
	
	/*
	 * 读取内容未结束，此时可能不需要更新界面
	 */
	public static boolean isChangeDone(BuildProgress change)
	{
		// The cast requires a ChangeRequest; unlike applyChange, there is no instanceof check
		// here.
		RowChangeSet cs = (RowChangeSet)((ChangeRequest)change).getChange();
		// A request without a change set counts as done; otherwise the set's fields-need-update
		// flag is the answer.
		return cs == null ? true : cs.isFieldsNeedUpdate();
	}
	
	/**
	 * 应用一次读取内容的变化
	 * @param change
	 * @param o
	 * @return
	 */
	public static synchronized boolean applyChange(BuildProgress change, Object o)
	{
		// Synchronized on the class, so two threads can never apply change sets at the same time
		// through this method.
		WpEditView view = (WpEditView)o;
		// Returns false without touching the view for a non-ChangeRequest, a null view, a null
		// set, or a set whose fileReadEnded flag markFileRead has already raised.
		if(!(change instanceof ChangeRequest))
			return false;
		ChangeRequest cr = (ChangeRequest)change;
		RowChangeSet cs = (RowChangeSet)cr.getChange();
		if(view == null || cs == null) return false;
		
		if(cs.fileReadEnded)
			return false;

		// The view is attached before any sheet rows are written, so the events fired by the apply
		// methods reach it.
		view.attachView();
		
		// Kind 0 inserts new rows only and kind 1 also handles the element rows 102 to 105. Any
		// other kind applies nothing, yet the method still returns true.
		if(cr.getKind() == 0)
			cs.applyInsertions(view.getDocument());

		if(cr.getKind() == 1)
			cs.applyChanges(view.getDocument());
		
		return true;
	}
	
	/**
	 *  将offset所在区域的段落信息进行删除转移
	 * @param doc
	 * @param auxSheet
	 * @param offset
	 */
	public static ComposeElement[] detachRows(DocumentModel doc, AuxSheet auxSheet, long offset) {
		// Picks sheet row 103 when the edit area of offset equals the listed constant, otherwise
		// row 102. It then reads the elements in columns 0 to 2, and all three must be non-null.
		ComposeElement e[] = new ComposeElement[3];
		int row = (MUtilities.getEditArea(offset) == 2305843009213693952L ?
			103 : 102);
		e[0] = (ComposeElement) auxSheet.getCellObjectForFC(row, 0);
		e[1] = (ComposeElement) auxSheet.getCellObjectForFC(row, 1);
		e[2] = (ComposeElement) auxSheet.getCellObjectForFC(row, 2);
		
		int lastRow = e[2].getEndRow();
		int start = e[0].getStartRow();
		// The block runs from the first element's start row to the third one's end row inclusive.
		// Example: start 40 and lastRow 45 give rows 5, so six sheet rows are deleted and later
		// ranges shift by -6.
		int rows = lastRow - start;
		
		auxSheet.deleteSysRows(start, rows + 1);
		// The three cells are cleared after their rows are gone, so the row no longer points at
		// the detached elements.
		auxSheet.setCellObjectForFC(row, 0, null);
		auxSheet.setCellObjectForFC(row, 1, null);
		auxSheet.setCellObjectForFC(row, 2, null);
		shiftRows(doc, -rows - 1, offset);
		
		// The removed elements are returned so applyChanges can pass them to fireReplaceChange.
		return e;		
	}
	
	/**
	 * Fires an insert update over the same offset and length as e, using a fresh event. It does
	 * nothing for a null model or event.
	 */
	private static void fireInsertUpdate2(DocumentModel model, DefaultModelEvent e) {
		if(model == null || e == null) return;
		
		DefaultModelEvent event = ((WPDocument) model).new DefaultModelEvent(
				model, e.getOffset(), e.getLength(), 1, 0);
		((WPDocument) model).fireInsertUpdate(event);
	}
	
	private static void fireElementAdd(DocumentModel model, DefaultModelEvent e, int row,
			DocElement[] children, DocElement[] children2) {
		// children must be non-null because its length is read; an empty array fires nothing. A
		// null children2 becomes an empty array.
		if(e == null || children.length == 0) return;
		
		long offset = e.getOffset();
		long length = e.getLength();
		
		if(children2 == null)
			children2 = new DocElement[0];
		
		// Uses a special event built by createSpecialEvent with the shown flag instead of a plain
		// DefaultModelEvent; the change is keyed to row 101.
		DefaultModelEvent event = ((WPDocument)model).createSpecialEvent(model,
				offset, length, 1, 262144);//某行中少部分插入导致的
				
		ElementChange change = new ElementChange(model, 101,
				row, (short) 101, 
				new DocElement[0], children, children2);//标识村文本单元格中的变化，多对多的更新
		
		event.addElementChange(change);//添加变化
		
		((WPDocument)model).fireStructureUpdate(event);
	}

	/**
	 * Unlike the other fire helpers, this one reuses and mutates the event it receives.
	 * applyChanges and applyInsertions later hand that same event to fireInsertUpdate2.
	 */
	static private void fireStructureChange(DocumentModel model, DefaultModelEvent e, long start, long end,
			int row, int code, DocElement[] children, DocElement parent) {
		if(e == null) return;
		
		//产生单元格中的变化
		ElementChange change = new ElementChange(model, parent, row, code,
		    new DocElement[0], children);
		
		// The parent becomes the element path only when the event has none yet.
		if(e.getElementPath() == null && parent != null)
			e.setElementPath(new DocElement[]{parent});
		
		e.addElementChange(change);
		// The length is computed after the offset is set, so it equals end minus start. Example:
		// start 100 and end 250 give length 150.
		e.setOffset(start); e.setLength(end - e.getOffset());
		
		((WPDocument)model).fireStructureUpdate(e);//结构化更新，引起界面更新
		// Dereferences getParagraphChange().getEndPath() (the children the change added). The
		// event must hold a paragraph change at this point.
		Log.i("DocReadUtility", e.getOffset() + " " + e.getLength() + " " + e.getParagraphChange().getEndPath().length + " time " + System.currentTimeMillis());
	}
	
	/**
	 * Builds a fresh event with e's offset and length and reports the children under change code
	 * 105. An empty array fires nothing.
	 */
	static private void fireDeleteChange(DocumentModel model, DefaultModelEvent e, int row,
			int col, DocElement[] children) {
		if(e == null) return;
		if(children.length == 0) return;
		
		DefaultModelEvent event = ((WPDocument)model).new DefaultModelEvent(
				model, e.getOffset(), e.getLength(), 1, 0);
		
		ElementChange change = new ElementChange(model, row, col,
			(short) 105, new DocElement[0], children);
		
		event.addElementChange(change);
		
		((WPDocument)model).fireStructureUpdate(event);
	}
	
	/**
	 * children2 fills the first element array, the slot the other helpers fill with an empty
	 * array. The children go second under change code 102.
	 */
	static private void fireReplaceChange(DocumentModel model, DefaultModelEvent e, int row,
			int col, DocElement[] children, DocElement[] children2) {
		if(e == null) return;
		if(children.length == 0) return;
		
		DefaultModelEvent event = ((WPDocument)model).new DefaultModelEvent(
				model, e.getOffset(), e.getLength(), 1, 0);
		
		if(children2 == null)
			children2 = new DocElement[0];
		
		ElementChange change = new ElementChange(model, row, col,
		     (short) 102, children2, children);
		
		event.addElementChange(change);
	
		((WPDocument)model).fireStructureUpdate(event);
	}
	
	/**
	 * Same shape as fireDeleteChange, but with change code 104.
	 */
	static private void fireAuxChange(DocumentModel model, DefaultModelEvent e, int row,
			int col, DocElement[] children) {
		if(e == null) return;
		if(children.length == 0) return;
		
		DefaultModelEvent event = ((WPDocument)model).new DefaultModelEvent(
				model, e.getOffset(), e.getLength(), 1, 0);

		ElementChange change = new ElementChange(model, row, col,
			(short) 104, new DocElement[0], children);
		
		event.addElementChange(change);
		
		((WPDocument)model).fireStructureUpdate(event);
	}
	
	/**
	 * Same shape as fireReplaceChange, with change code 103, and children2 again goes in the first
	 * array slot.
	 */
	static private void fireAuxReplace(DocumentModel model, DefaultModelEvent e, int row,
			int col, DocElement[] children, DocElement[] children2) {
		if(e == null) return;
		if(children.length == 0) return;

		DefaultModelEvent event = ((WPDocument)model).new DefaultModelEvent(
				model, e.getOffset(), e.getLength(), 1, 0);
		
		if(children2 == null)
			children2 = new DocElement[0];
		
		ElementChange change = new ElementChange(model, row, col,
		     (short) 103, children2, children);
		
		event.addElementChange(change);
	
		((WPDocument)model).fireStructureUpdate(event);
	}
	
	/**
	 * Collects one batch of reading results until applyInsertions or applyChanges writes it into
	 * the sheet and calls reset. Lists with matching suffixes run in parallel: an element and its
	 * column share one index.
	 */
	public static class RowChangeSet
	{
		/**
		 * Appended to sheet row 63 after the entries already there, then sorted by the bookmark
		 * handler.
		 */
		public Vector<Bookmark> bookmarks = new Vector<Bookmark>();

		/**
		 * paragraphGroups holds each added group, and paragraphs holds the first element of each
		 * group at the same index.
		 */
		public ArrayList<DocElement[]> paragraphGroups = new ArrayList<DocElement[]>();
		public ArrayList<DocElement> paragraphs = new ArrayList<DocElement>();
		
		/**
		 * Queued cells for sheet row 101, indexed in parallel with the column values in cellRows;
		 * setCellElement keeps at most one entry per column.
		 */
		public ArrayList<DocElement> cellElements = new ArrayList<DocElement>();
		public ArrayList<Integer> cellRows = new ArrayList<Integer>();
		
		public ArrayList<DocElement> elements105 = new ArrayList<DocElement>();
		public ArrayList<Integer> rows105 = new ArrayList<Integer>();
		
		public ArrayList<DocElement> elements104 = new ArrayList<DocElement>();
		public ArrayList<Integer> rows104 = new ArrayList<Integer>();

		/**
		 * Each entry is the list of paragraph groups that were pending when the element at the
		 * same index was queued.
		 */
		private ArrayList<ArrayList<DocElement[]>> elementGroups102 = new ArrayList<ArrayList<DocElement[]>>();
		private ArrayList<Integer> rows102 = new ArrayList<Integer>();
		public ArrayList<DocElement> elements102 = new ArrayList<DocElement>();

		private ArrayList<ArrayList<DocElement[]>> elementGroups103 = new ArrayList<ArrayList<DocElement[]>>();
		private ArrayList<Integer> rows103 = new ArrayList<Integer>();
		public ArrayList<DocElement> elements103 = new ArrayList<DocElement>();
		
		/**
		 * Groups added by addParagraph since the last queueElement call; null when none are
		 * pending.
		 */
		private ArrayList<DocElement[]> pendingParagraphs; //for 102,103,104,105

		private ArrayList<ArrayList<DocElement[]>> elementGroups105 = new ArrayList<ArrayList<DocElement[]>>();
		private ArrayList<ArrayList<DocElement[]>> elementGroups104 = new ArrayList<ArrayList<DocElement[]>>();

		/**
		 * startRow 0 marks an empty set, which addParagraphGroup relies on. count is the number of
		 * groups added, and therefore the number of sheet rows inserted.
		 */
		public int startRow, count;

		/** The reader is building the document into the set (its composing pass). */
		public boolean composing;
		/** The reader has read the file to its end. */
		public boolean readEnded;
		/** The document's default paragraph has been marked (only ever set, never cleared). */
		public boolean defaultParaMarked;

		public void setComposing(boolean composing) {
			this.composing = composing;
		}

		public void setReadEnded(boolean readEnded) {
			this.readEnded = readEnded;
		}

		public DocumentModel document;
		public AuxSheet sheet;

		/**
		 * startOffset is the first group's start and endOffset the last group's end. Both move
		 * with the paragraphs when the apply methods shift offsets.
		 */
		public long startOffset, endOffset;
		
		
		/**
		 * When set, bullet numbering is refreshed from startOffset after the new rows are in
		 * place.
		 */
		public boolean needsRefresh;
		
		/**
		 * fileReadEnded is raised only by markFileRead, and reset never clears it. After it is
		 * set, applyChange turns down this set.
		 */
		private boolean fieldsNeedUpdate, specialRowFlagA, specialRowFlagB, fileReadEnded;
		/**
		 * Taken from the first group and used as the element path of the structure event.
		 */
		public DocElement parentElement;
		
		/**
		 * Flags the document's fields for update when the feature check passes and the field
		 * handler holds any of the four listed field types. It then marks this set as ended and
		 * tells the file reader handler that reading has finished.
		 */
		private void markFileRead(DocumentModel document)
		{
			if(WPEditUtil.hasAuxSheetFeature(document))
			{
				FieldHandler handler = (FieldHandler)document.getHandler(4);
				if(handler.hasFieldsOfTypes(new int[]{76, 80, 75, 49}))
					((WPDocument)document).setFieldNeedUpdate(true);
			}
			fileReadEnded = true;
			FileReaderHandler.getInstance().readFileEnd();
		}
		
		/**
		 * Clears the batch but keeps document, sheet, parentElement, pendingParagraphs,
		 * fileReadEnded and the public reader flags. Because startRow returns to 0, the next
		 * addParagraphGroup sets document, sheet and parent again.
		 */
		public void reset()
		{
			paragraphGroups.clear();
			paragraphs.clear();
			
			count = 0;
			startRow = 0;
			
			endOffset = 0;
			startOffset = 0;
			
			cellRows.clear();
			cellElements.clear();
			
			specialRowFlagA = specialRowFlagB = false;
			
			elements102.clear();
			rows102.clear();
			elementGroups102.clear();
			
			elements103.clear();
			elementGroups103.clear();
			rows103.clear();
			
			elements104.clear();
			elementGroups104.clear();
			rows104.clear();
			
			elements105.clear();
			elementGroups105.clear();
			rows105.clear();
			
			bookmarks.clear();
			
			needsRefresh = false;
			fieldsNeedUpdate = false;
		}

		/*
		 * 应用变化
		 */
		protected void applyChanges(DocumentModel document)
		{
			// In these early returns the set is not reset, so its contents stay queued. sheet must
			// be non-null here.
			if(paragraphGroups.size() == 0 || document == null) return;
			if(sheet.getParent() == null) return;
			
			// The write lock covers every sheet edit and event; the finally block releases it even
			// if an edit throws, though reset is then skipped.
			document.writeLock();

			// One event gathers the structure change and is later reused for the insert update.
			DefaultModelEvent event = ((WPDocument)document).new DefaultModelEvent(document, 0L, 0L, 1);
			
			try
			{
				ArrayList<DocElement> newCellElements = new ArrayList<DocElement>();
				ArrayList<DocElement> changedCellElements = new ArrayList<DocElement>();
				int minNewCellRow = -1;
				
				if(paragraphGroups.size() != 0)
				{
					int row = startRow;
					// Opens count rows at startRow and fills them in group order. Example:
					// startRow 20 and count 3 fill rows 20, 21 and 22.
					sheet.insertSysRows(startRow, count);
					
					for(int i = 0; i < count; i++)
					{
						DocElement[] children = (DocElement[])paragraphGroups.get(i);
						sheet.setSingleRowObjectForFC(row++, children);
					}
				
					// The element in column 0 of the row before startRow ends where the new text
					// must begin, so startRow must be at least 1 and that cell set.
					DocElement parentElement = (DocElement)sheet.getCellObjectForFC(startRow - 1, 0);
					// Example: the parent ends at 500 and the first paragraph starts at 480, so
					// every queued paragraph and both batch offsets move by 20. Zero leaves them
					// as they are.
					long offsetShift = parentElement.getEndOffset(document) - ((DocElement)paragraphs.get(0)).getStartOffset(document);
					
					if(offsetShift != 0)
					{
						for(DocElement e : paragraphs)
						{
							ParagraphElement p = (ParagraphElement)e;
							p.setOffset(document, e.getStartOffset(document) + offsetShift);
						}
						
						startOffset += offsetShift;
						endOffset += offsetShift;
					}

					for(int i = 0; i < cellRows.size(); i++)
				    {
						int cellRow = ((Integer)cellRows.get(i)).intValue();
						
						// A cell with no element yet at row 101 counts as new. An existing cell
						// whose attribute ID differs counts as changed. Either way the queued
						// element replaces the cell.
						ComposeElement e = (ComposeElement)sheet.getCellObjectForFC(101, cellRow);
						
						if(e == null)
						{
							if(minNewCellRow == -1)
								minNewCellRow = cellRow;
							else if(minNewCellRow < cellRow)
								minNewCellRow = cellRow;
							newCellElements.add((DocElement)cellElements.get(i));
						}
						else if(((DocElement)cellElements.get(i)).getAttrsID() != e.getAttrsID())
							changedCellElements.add((DocElement)cellElements.get(i));
						
						sheet.setCellObjectForFC(101, ((Integer)cellRows.get(i)).intValue(), cellElements.get(i));
				    }
					
					// Moves the paragraph-row ranges of the later element rows by the number of
					// rows just inserted.
					shiftRows(this.document, count, startOffset);
					
					if(needsRefresh)
						SheetFormatUtils.refreshBulletNumbering((WPDocument)document, startOffset);
				}
			    
			    ComposeElement e[] = null;
			    
			    if(specialRowFlagA)
			    {
			    	// Detaches the existing block for this offset, keeping the removed elements
			    	// for the replace event. The queued elements are then shifted by -3.
			    	e = DocStructureUtil.detachRows(document, sheet, 1152921504606846976L);
			    	this.shiftElementRows(document, 0L, -3);
			    }
			    
			    ArrayList<DocElement[]> pList;
			    for(int i = 0; i < rows102.size(); i++)
			    {
			    	// elementGroups102 and rows102 are filled together by queueElement102, so
			    	// index i pairs an element with its groups and column.
			    	if(elementGroups102.size() == 0) continue;
			    	pList = (ArrayList<DocElement[]>)elementGroups102.get(i);
			    	
			    	long offset = pList.get(0)[0].getStartOffset(document);
			    	DocElement el = (DocElement)elements102.get(i);//实际存放的结构化元素
		    		// The element is placed at the paragraph row holding its first paragraph. When
		    		// there is none (-1), the iterator's end row for that offset is used instead.
		    		int y = MUtilities.getParagraphRow(document, offset);//所插入的段落行
		    		
		    		if(y == -1)
		    			y = document.getIterator(0L).getDocParaEndRow(offset);
		    		
		    		((ComposeElement)el).setStartParaRow(y);
		    		((ComposeElement)el).setEndParaRow(y + pList.size());
			    	
		    		sheet.setCellObjectForFC(102, ((Integer)rows102.get(i)).intValue(), el);//添加单元格结构化元素数据
		    		
		    		//多段落时增加段落行数
				    sheet.insertSysRows(y, pList.size());//插入表格行
				    
				    long shift = 0;
				    
				    // At the listed constant offset no shift is applied. Elsewhere the groups are
				    // aligned to the end of the paragraph in the row above y.
				    if(offset != 1152921504606846976L)
				    {
						DocElement parentElement2 = (DocElement)sheet.getCellObjectForFC(y - 1, 0);
						shift = parentElement2.getEndOffset(document) - offset;
				    }

				    for(int j = 0; j < pList.size(); j++)
				    {
				    	DocElement[] paragraphGroup = (DocElement[])pList.get(j);
				      
				    	if(shift != 0)
				    	{
				    		// Only the first element of each group gets the new offset, all by the
				    		// same shift.
				    		ParagraphElement p = (ParagraphElement)paragraphGroup[0];
				    		p.setOffset(document, paragraphGroup[0].getStartOffset(document) + shift);
				    	}
				    	sheet.setSingleRowObjectForFC(y++, paragraphGroup);
				    }
				    shiftRows(this.document, pList.size(), 1152921504606846976L);
			    }
			    
			    // Numbering is refreshed once, from the start of the first queued element.
			    if(rows102.size() > 0)
			    	SheetFormatUtils.refreshBulletNumbering((WPDocument)document, ((ComposeElement)elements102.get(0)).getStartOffset(document));
			    
			    ComposeElement e2[] = null;
			    
			    if(specialRowFlagB)
			    {
			    	// Same detach step as above, for the second constant offset, shifting the
			    	// queued elements after it by -3.
			    	e2 = DocStructureUtil.detachRows(document, sheet, 2305843009213693952L);
			    	this.shiftElementRows(document, 1152921504606846976L, -3);
			    }
			    
			    
			    // Same placement as the 102 loop, but into sheet row 103 and with its own constant
			    // offset.
			    for(int i = 0; i < rows103.size(); i++)
			    {
			    	if(elementGroups103.size() == 0) continue;
			    	pList = (ArrayList<DocElement[]>)elementGroups103.get(i);
			    	
			    	long offset = ((DocElement[])pList.get(0))[0].getStartOffset(document);
			    	DocElement el = (DocElement)elements103.get(i);
    				int y = MUtilities.getParagraphRow(document, offset);
		    		if(y == -1)
		    			y = document.getIterator(0L).getDocParaEndRow(offset);
		    		
		    		((ComposeElement)el).setStartParaRow(y);
		    		((ComposeElement)el).setEndParaRow(y + pList.size());
			    	
		    		sheet.setCellObjectForFC(103, ((Integer)rows103.get(i)).intValue(), el);
		    		
				    sheet.insertSysRows(y, pList.size());//增加段落行数
				    
				    long shift = 0;
				    
				    if(offset != 2305843009213693952L)
				    {
						DocElement parentElement2 = (DocElement)sheet.getCellObjectForFC(y - 1, 0);
						shift = parentElement2.getEndOffset(document) - offset;
				    }

				    for(int j = 0; j < pList.size(); j++)
				    {
				    	DocElement[] paragraphGroup = (DocElement[])pList.get(j);
				    	if(shift != 0)
				    	{
				    		ParagraphElement p = (ParagraphElement)paragraphGroup[0];
				    		p.setOffset(document, paragraphGroup[0].getStartOffset(document) + shift);
				    	}
				    	sheet.setSingleRowObjectForFC(y++, paragraphGroup);
				    }
				    shiftRows(this.document, pList.size(), 2305843009213693952L);
			    }
			    
			    if(rows103.size() > 0)
			    	SheetFormatUtils.refreshBulletNumbering((WPDocument)document, ((ComposeElement)elements103.get(0)).getStartOffset(document));
			    	
			    // Entries added through addElement104 have no groups; when elementGroups104 is
			    // empty, every iteration is skipped. This loop also refreshes numbering at its
			    // constant offset on each pass.
			    for(int i = 0; i < rows104.size(); i++)
			    {
			    	if(elementGroups104.size() == 0) continue;
			    	
			    	pList = (ArrayList<DocElement[]>)elementGroups104.get(i);
			    	
			    	long offset = ((DocElement[])pList.get(0))[0].getStartOffset(document);
			    	DocElement el = (DocElement)elements104.get(i);
    				int y = MUtilities.getParagraphRow(document, offset);
		    		if(y == -1)
		    			y = document.getIterator(0L).getDocParaEndRow(offset);
		    		
		    		((ComposeElement)el).setStartParaRow(y);
		    		((ComposeElement)el).setEndParaRow(y + pList.size());
			    	
		    		sheet.setCellObjectForFC(104, ((Integer)rows104.get(i)).intValue(), el);
		    		
				    sheet.insertSysRows(y, pList.size());//增加段落行数
				    
				    long shift = 0;
				    
				    if(offset != 3458764513820540928L)
				    {
						DocElement parentElement2 = (DocElement)sheet.getCellObjectForFC(y - 1, 0);
						shift = parentElement2.getEndOffset(document) - offset;
				    }

				    for(int j = 0; j < pList.size(); j++)
				    {
				    	DocElement[] paragraphGroup = (DocElement[])pList.get(j);
				    	if(shift != 0)
				    	{
				    		ParagraphElement p = (ParagraphElement)paragraphGroup[0];
				    		p.setOffset(document, paragraphGroup[0].getStartOffset(document) + shift);
				    	}
				    	sheet.setSingleRowObjectForFC(y++, paragraphGroup);
				    }
				    shiftRows(this.document, pList.size(), 3458764513820540928L);
				    
					SheetFormatUtils.refreshBulletNumbering((WPDocument)document, 3458764513820540928L);
			    }
			    
			    if(rows104.size() > 0)
			    	SheetFormatUtils.refreshBulletNumbering((WPDocument)document, ((ComposeElement)elements104.get(0)).getStartOffset(document));
			    
			    // Same as the 104 loop, for sheet row 105 and its constant offset.
			    for(int i = 0; i < rows105.size(); i++)
			    {
			    	if(elementGroups105.size() == 0) continue;
			    	
			    	pList = (ArrayList<DocElement[]>)elementGroups105.get(i);
			    	
			    	long offset = ((DocElement[])pList.get(0))[0].getStartOffset(document);
			    	DocElement el = (DocElement)elements105.get(i);
    				int y = MUtilities.getParagraphRow(document, offset);
		    		if(y == -1)
		    			y = document.getIterator(0L).getDocParaEndRow(offset);
		    		
		    		((ComposeElement)el).setStartParaRow(y);
		    		((ComposeElement)el).setEndParaRow(y + pList.size());
			    	
		    		sheet.setCellObjectForFC(105, ((Integer)rows105.get(i)).intValue(), el);
		    		
				    sheet.insertSysRows(y, pList.size());//增加段落行数
				    
				    long shift = 0;
				    
				    if(offset != 4611686018427387904L)
				    {
						DocElement parentElement2 = (DocElement)sheet.getCellObjectForFC(y - 1, 0);
						shift = parentElement2.getEndOffset(document) - offset;
				    }

				    for(int j = 0; j < pList.size(); j++)
				    {
				    	DocElement[] paragraphGroup = (DocElement[])pList.get(j);
				    	if(shift != 0)
				    	{
				    		ParagraphElement p = (ParagraphElement)paragraphGroup[0];
				    		p.setOffset(document, paragraphGroup[0].getStartOffset(document) + shift);
				    	}
				    	sheet.setSingleRowObjectForFC(y++, paragraphGroup);
				    }
				    shiftRows(this.document, pList.size(), 4611686018427387904L);
				    
					SheetFormatUtils.refreshBulletNumbering((WPDocument)document, 4611686018427387904L);
			    }
			    
			    if(rows105.size() > 0)
			    	SheetFormatUtils.refreshBulletNumbering((WPDocument)document, ((ComposeElement)elements105.get(0)).getStartOffset(document));
			    
			    // The add event reports new cells and changed cells together.
			    if(changedCellElements.size() > 0 || newCellElements.size() > 0)
			    	DocStructureUtil.fireElementAdd(document, event, minNewCellRow,
			    		(DocElement[])newCellElements.toArray(new DocElement[0]), (DocElement[])changedCellElements.toArray(new DocElement[0]));
			    
			    // Sets the shared event's offset and length to the batch range. The events below
			    // keep that range because each copies it.
			    DocStructureUtil.fireStructureChange(document, event, startOffset, endOffset,
			    		startRow, startRow - 111, paragraphs.toArray(new DocElement[0]), parentElement);
			    
			    // Each queued kind gets its own event, keyed to startRow and to the column of the
			    // first queued element.
			    if(rows105.size() > 0)
			    	DocStructureUtil.fireDeleteChange(document, event, startRow, ((Integer)rows105.get(0)).intValue(),
			    		(DocElement[])elements105.toArray(new DocElement[0]));
			    
			    if(rows104.size() > 0)
			    	DocStructureUtil.fireAuxChange(document, event, startRow, ((Integer)rows104.get(0)).intValue(),
			    		(DocElement[])elements104.toArray(new DocElement[0]));
			    
			    // The elements detached earlier go along only when specialRowFlagA detached them.
			    if(rows102.size() > 0)
			    	DocStructureUtil.fireReplaceChange(document, event, startRow, ((Integer)rows102.get(0)).intValue(),
			    		(DocElement[])elements102.toArray(new DocElement[0]), specialRowFlagA ? e : null);
			    
			    if(rows103.size() > 0)
			    	DocStructureUtil.fireAuxReplace(document, event, startRow, ((Integer)rows103.get(0)).intValue(),
			    		(DocElement[])elements103.toArray(new DocElement[0]), specialRowFlagB ? e2 : null);
			    
				// Example: four bookmarks already in row 63 and two queued put the new ones in
				// columns 4 and 5 before sorting.
				int rows = document.getAuxSheet().getRowDataLength(63);
				for(int i = 0; i < bookmarks.size(); i++)
				    document.getAuxSheet().setCellObjectForFC(63, i + rows, bookmarks.elementAt(i));
				
				((BookmarkHandler)document.getHandler(0)).bookmarkQuikSort();

				if(fieldsNeedUpdate)
				{
					// This raises fileReadEnded, so applyChange will turn down this set from now
					// on.
					markFileRead(document);
				}
				
				// Reset comes before the insert update; that event was already given its range, so
				// clearing the set does not change it.
				this.reset();
				
			    DocStructureUtil.fireInsertUpdate2(document, event);
			}
			finally
			{
				document.writeUnlock();
			}
		}

		/*
		 * 更新指定位置后元素行的偏移信息
		 */
		public void shiftElementRows(DocumentModel doc, long offset, int shift) {
			// Same cascade as shiftRows, but applied to the queued elements: 101 moves 102,
			// 101..102 move 103, 101..103 move 104, and 101..104 move 105.
			int parRow = doc.getIterator(0L).getRangeRow(offset);
			// Only the queued elements' ranges change here; the sheet itself is left alone.
			if(parRow == 101)
			{
				ArrayList<ComposeElement> lists = (ArrayList<ComposeElement>)(ArrayList)elements102;
				for(ComposeElement e : lists)
				{
					int rows = 0;
					// Example: a queued element covering 8 to 10 with shift 1 becomes 9 to 11.
					rows = e.getStartParaRow(doc) + shift;
					e.setStartParaRow(rows);
					rows = e.getEndParaRow(doc) + shift;
					e.setEndParaRow(rows);
				}
			}
			
			if(parRow == 101 || parRow == 102)
			{
				ArrayList<ComposeElement> lists = (ArrayList<ComposeElement>)(ArrayList)elements103;
				for(ComposeElement e : lists)
				{
					int rows = 0;
					rows = e.getStartParaRow(doc) + shift;
					e.setStartParaRow(rows);
					rows = e.getEndParaRow(doc) + shift;
					e.setEndParaRow(rows);
				}
			}
			
			if(parRow == 101 || parRow == 102
					|| parRow == 103)
			{
				ArrayList<ComposeElement> lists = (ArrayList<ComposeElement>)(ArrayList)elements104;
				for(ComposeElement e : lists)
				{
					int rows = 0;
					rows = e.getStartParaRow(doc) + shift;
					e.setStartParaRow(rows);
					rows = e.getEndParaRow(doc) + shift;
					e.setEndParaRow(rows);
				}
			}
			
			if(parRow == 101 || parRow == 102
					|| parRow == 103 || parRow == 104)
			{
				ArrayList<ComposeElement> lists = (ArrayList<ComposeElement>)(ArrayList)elements105;
				for(ComposeElement e : lists)
				{
					int rows = 0;
					rows = e.getStartParaRow(doc) + shift;
					e.setStartParaRow(rows);
					rows = e.getEndParaRow(doc) + shift;
					e.setEndParaRow(rows);
				}
			}
		}

		/*
		 * 增加一个段落组
		 */
		public void addParagraphGroup(DocumentModel doc, AuxSheet as, DocElement parentElement, DocElement[] children, long start, long end, int row)
		{
			// children must be non-empty, since its first element is stored. A group added at row
			// 0 leaves startRow at 0, so the next group is again taken as the first.
			paragraphGroups.add(children);
			paragraphs.add(children[0]);
			
			if(startRow == 0)
			{
				startOffset = start;
				startRow = row;
				sheet = as;
				document = doc;
				this.parentElement = parentElement;
			}

			endOffset = end;
			count++;

			// Each group will become one inserted sheet row, so queued elements after start move
			// down by one.
			this.shiftElementRows(doc, start, 1);
		}

		public void queueElement102(DocElement element, int row) {
			// Pairs the element with all groups pending since the last queue call. With nothing
			// pending, the element is not queued at all.
			if(this.pendingParagraphs != null)
			{
				elements102.add(element);
				elementGroups102.add(this.pendingParagraphs);
				rows102.add(Integer.valueOf(row));
				// Clearing the pending list makes the next addParagraph start a new group list for
				// the next element.
				this.pendingParagraphs = null;
			}
		}
		
		public void queueElement103(DocElement element, int row) {
			if(this.pendingParagraphs != null)
			{
				elements103.add(element);
				elementGroups103.add(this.pendingParagraphs);
				rows103.add(Integer.valueOf(row));
				this.pendingParagraphs = null;
			}
		}
		
		public void queueElement104(DocElement element, int row) {
			if(this.pendingParagraphs != null)
			{
				elements104.add(element);
				elementGroups104.add(this.pendingParagraphs);
				rows104.add(Integer.valueOf(row));
				this.pendingParagraphs = null;
			}
		}
		
		public void queueElement105(DocElement element, int row) {
			if(this.pendingParagraphs != null)
			{
				elements105.add(element);
				elementGroups105.add(this.pendingParagraphs);
				rows105.add(Integer.valueOf(row));
				this.pendingParagraphs = null;
			}
		}

		public void setFieldsNeedUpdate(boolean b)
		{
			fieldsNeedUpdate = b;
		}

		public void setSpecialRowFlagA(boolean b)
		{
			specialRowFlagA = b;
		}

		public void addBookmarks(Vector<Bookmark> bb)
		{
			bookmarks.addAll(bb);
		}

		public void setSpecialRowFlagB(boolean b)
		{
			specialRowFlagB = b;
		}

		/**
		 * Queues an element without paragraph groups; applyInsertions writes it straight into row
		 * 104.
		 */
		public void addElement104(DocElement element, int row)
		{
			elements104.add(element);
			rows104.add(Integer.valueOf(row));
		}
		
		public void addElement105(DocElement element, int row)
		{
			elements105.add(element);
			rows105.add(Integer.valueOf(row));
		}
		
		public boolean isFieldsNeedUpdate() {
			return fieldsNeedUpdate;
		}

		/**
		 * The first call after a queue call creates a new pending list.
		 */
		public void addParagraph(DocElement[] children) {
			if(pendingParagraphs == null)
				pendingParagraphs = new ArrayList<DocElement[]>();
			pendingParagraphs.add(children);
		}

		public void setCellElement(DocElement e, int row) {
			// indexOf receives a boxed Integer, so existing entries match by column value. A
			// repeated column drops the old entry and moves the new one to the end.
			int r = cellRows.indexOf(row);
			
			if(r != -1)
			{
				cellElements.remove(r);
				cellRows.remove(r);
			}
			
			cellElements.add(e);
			cellRows.add(row);
		}

		/**
		 * 将元素添加到对应行或替换现有元素后输出
		 * @param doc
		 */
		protected void applyInsertions(DocumentModel doc)
		{
			// A simpler pass than applyChanges: it does no detaching, does not place rows 102 or
			// 103, and does not track changed cells. Elements for rows 104 and 105 are written
			// directly at their columns.
			if(paragraphGroups.size() == 0 || doc == null) return;
			if(sheet.getParent() == null) return;
			
			doc.writeLock();
				
			DefaultModelEvent event = ((WPDocument)doc).new DefaultModelEvent(doc, 0L, 0L, 1);
			
			try
			{
				sheet.insertSysRows(startRow, count);//将辅助表格行的值进行扩充
				
				int row = startRow;
				for(int i = 0; i < count; i++)
				{
					DocElement[] children = (DocElement[])paragraphGroups.get(i);
					sheet.setSingleRowObjectForFC(row++, children);
				}
			
				// Same alignment as in applyChanges: startRow must be at least 1 with a parent
				// element in column 0 of the row above.
				DocElement parentElement = (DocElement)sheet.getCellObjectForFC(startRow - 1, 0);//父结构
				long offsetShift = parentElement.getEndOffset(doc) - ((DocElement)paragraphs.get(0)).getStartOffset(doc);//整个文档末尾相对偏移位置
				
				if(offsetShift != 0)
				{
					for(DocElement e : paragraphs)
					{
						ParagraphElement p = (ParagraphElement)e;
						p.setOffset(doc, e.getStartOffset(doc) + offsetShift);
					}
					
					startOffset += offsetShift;
					endOffset += offsetShift;
				}
				
				ArrayList newCellElements = new ArrayList();
				int minNewCellRow = -1;
				
			    for(int i = 0; i < cellRows.size(); i++)
			    {
			    	int cellRow = ((Integer)cellRows.get(i)).intValue();//共用的单元格行值
			    	
			    	// Only empty cells are reported as new; an occupied cell is overwritten
			    	// without an event.
			    	if(sheet.getCellObjectForFC(101, cellRow) == null)
			    	{
			    		if(minNewCellRow == -1)
			    			minNewCellRow = cellRow;
			    		else if(minNewCellRow < cellRow)
			    		    minNewCellRow = cellRow;

			    		newCellElements.add((DocElement)cellElements.get(i));
			    	}
			        sheet.setCellObjectForFC(101, ((Integer)cellRows.get(i)).intValue(),
			        	cellElements.get(i));
			    }
					
				shiftRows(this.document, count, startOffset);
				
				if(needsRefresh)
					SheetFormatUtils.refreshBulletNumbering((WPDocument)doc, startOffset);

				for(int i = 0; i < rows105.size(); i++)
				{
					sheet.setCellObjectForFC(105, ((Integer)rows105.get(i)).intValue(), elements105.get(i));
				}
				
				for(int i = 0; i < rows104.size(); i++)
				{
					sheet.setCellObjectForFC(104, ((Integer)rows104.get(i)).intValue(), elements104.get(i));
				}

				if(newCellElements.size() > 0)
				    DocStructureUtil.fireElementAdd(doc, event, minNewCellRow, (DocElement[])newCellElements.toArray(new DocElement[0]), null);
				
				DocStructureUtil.fireStructureChange(doc, event, startOffset, endOffset, startRow, startRow - 111, paragraphs.toArray(new DocElement[0]), parentElement);
				
				// By now row has moved past the inserted groups. Example: startRow 20 and count 3
				// leave row at 23.
				if(rows105.size() > 0)
				    DocStructureUtil.fireDeleteChange(doc, event, row, ((Integer)rows105.get(0)).intValue(), (DocElement[])elements105.toArray(new DocElement[0]));
					
				if(rows104.size() > 0)
				    DocStructureUtil.fireAuxChange(doc, event, row, ((Integer)rows104.get(0)).intValue(), (DocElement[])elements104.toArray(new DocElement[0]));
				
				int rows = doc.getAuxSheet().getRowDataLength(63);
				for(int i = 0; i < bookmarks.size(); i++)
				    doc.getAuxSheet().setCellObjectForFC(63, i + rows, bookmarks.elementAt(i));
				((BookmarkHandler)doc.getHandler(0)).bookmarkQuikSort();
				
				if(fieldsNeedUpdate)
				{
					// Numbering is refreshed at each of the four constant offsets before the set
					// is marked as fully read.
					SheetFormatUtils.refreshBulletNumbering((WPDocument)doc, 1152921504606846976L);
					SheetFormatUtils.refreshBulletNumbering((WPDocument)doc, 2305843009213693952L);
					SheetFormatUtils.refreshBulletNumbering((WPDocument)doc, 4611686018427387904L);
					SheetFormatUtils.refreshBulletNumbering((WPDocument)doc, 3458764513820540928L);
					markFileRead(doc);
				}
				
				this.reset();
				
			    DocStructureUtil.fireInsertUpdate2(doc, event);
			}
			finally
			{
				doc.writeUnlock();
			}
		}
	}

	/**
	 * 修改表格中的数据
	 */
	public static interface ChangeRequest
	{
		/**
		 * getKind selects the apply path in applyChange: 0 for insertions, 1 for changes.
		 */
		RowChangeSet getChange();
		int getKind();
	}
}
