/*
 * Switches a paragraph's flag set through setNeedRaoPai between the value given for undo (byN) and
 * the one for redo (needRaoPai), then notifies listeners and refreshes the view's sheet id. Each
 * call builds a fresh attribute set, so repeated undos or redos leave the same state.
 */
package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class ParagraphStyleUndoEdit extends WPAbstractUndoableEdit {
	
	private DocumentModel textModel;
	private SheetView sheetObject;
	private ParagraphElement paragraph;
	private boolean undoFlag;
	private boolean redoFlag;
	
	public ParagraphStyleUndoEdit(DocumentModel textModel, SheetView sheetObject, ParagraphElement paragraph, boolean byN, boolean needRaoPai)
	{
		this.textModel = textModel;
		this.sheetObject = sheetObject;
		this.paragraph = paragraph;
		this.undoFlag = byN;
		this.redoFlag = needRaoPai;
	}
	
	private void applyStyle(boolean calledByUndo){
		boolean needRaoPai = this.undoFlag;
		if(!calledByUndo){
			needRaoPai = this.redoFlag;
		}
		AttributeArraySet newParaAttr = new AttributeArraySet();
		textModel.getAttributeStyleManager().setNeedRaoPai(newParaAttr, needRaoPai);
		this.paragraph.setAttributes(newParaAttr, textModel.getAuxSheet());
		// textModel must be a WPDocument for this cast; the event covers length 1 from the view's
		// start position.
		WPDocument.DefaultModelEvent mm = ((WPDocument)textModel).new DefaultModelEvent(textModel, 
				sheetObject.getStartPos(), 1L, 1, 0);
		((WPDocument)textModel).fireInsertUpdate(mm);
		CellMerge.createSheetId(sheetObject);
	}
	
	@Override
	public void die()
	{
		sheetObject = null;
	}
	
	@Override
	public boolean redo(){
		if(canRedo()){
			applyStyle(false);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean undo()
	{
		if(canUndo()){
			applyStyle(true);
			return true;
		}
		return false;
	}

}
