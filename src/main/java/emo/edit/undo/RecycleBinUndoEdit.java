/*
 * Undo cuts a table's span out of a WPDocument into a recycle bin item of the ProxyDocument, and
 * redo passes that item, the table id and -2 to recycleRemovedElements. Both steps hold the write
 * lock with getPM().isEnable cleared. Both return true without checking canUndo or canRedo. Of the
 * constructor arguments, only the document, table, table id and hasPre are kept. die releases the
 * item and each embedded table it lists.
 */
package emo.edit.undo;

import emo.table.layout.SheetView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.ProxyDocument;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;
import emo.ss.view.EmbedTable;

/**
 * 回收站的操作的撤消/重做
 */
public class RecycleBinUndoEdit extends WPAbstractUndoableEdit
{
	private ProxyDocument.RecycleBinItem recycleItem;
	private long id;

	private DocumentModel document;

	private SheetView model;

	private boolean hasPrevious;

	public RecycleBinUndoEdit(DocumentModel doc, SheetView sv, long tId,
			int length, DocElement[] segments, String text, boolean hasPre,
			long leftp, short[] sectionEles){
		this.id = tId;
		document = doc;
		model = sv;
		hasPrevious = hasPre;
	}

	public void die(){
		//释放回收站中的元素
		if (recycleItem != null)
		{
			// Each table number listed by the item is looked up in column 91 of the aux sheet,
			// cleared there, and then disposed, before the item itself is disposed.
			for(int t:recycleItem.getSSTables(document))
			{
				EmbedTable et = (EmbedTable) document.getAuxSheet()
						.getCellObject(91, t);
				document.getAuxSheet().setCellForWP(
						91, t, null);
				et.dispose();
			}
			recycleItem.dispose();
			recycleItem = null;
		}
		document = null;
		model = null;
	}

	/****
	 * 重做
	 */
	public boolean redo()
	{
		
		try
		{
			document.writeLock();
			document.getPM().isEnable = false;
			((WPDocument)document).getProxyDocument().recycleRemovedElements(
					document, id, recycleItem, -2);
			document.getPM().isEnable = true;
		}
		finally
		{
			document.writeUnlock();
		}

		return true;
	}

	/*****
	 * 撤消
	 */
	public boolean undo()
	{
		try
		{
			document.writeLock();
			document.getPM().isEnable = false;
			// The span starts at the table id, one position earlier when hasPrevious is set: id
			// 100, end 150 and hasPrevious give offset 99 and length 51.
			long offset = model.getTableId();
			if (hasPrevious)
	        {
				offset -= 1;
			}
			long offsetEnd = model.getEndPos();
			// The item is filled before mremove deletes the span, so it takes the elements while
			// they are still in the document.
			recycleItem = ((WPDocument)document).getProxyDocument()
					.putRemovedElementsinRecycleBin(document, offset,
							offsetEnd - offset);
			((WPDocument)document).mremove(offset, offsetEnd - offset);
			document.getPM().isEnable = true;
		}
		finally
		{
			document.writeUnlock();
		}

		return true;
	}

}
