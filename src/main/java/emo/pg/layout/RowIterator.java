package emo.pg.layout;

import emo.clipboard.ClipItem;
import emo.pg.undo.ViewRefreshEdit;
import emo.sheet.AuxSheet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import emo.wp.model.WPElemIterator;

import java.util.ArrayList;

/**
 * Element iterator whose rows come from the presentation page model: ranges start at its gap row
 * and paragraphs at its base row.
 */
public final class RowIterator extends WPElemIterator {

	private int startRow;
	private int docParaStartRow;

	/**
	 * Reads the start rows from the page model of the document.
	 * @param model emo.text.style2.DocumentModel
	 */
	public RowIterator(DocumentModel model){
		super(model);
		// the outline's ranges and paragraphs are in the presentation's own sheet (initDocument
		// reads the sys sheet; DocComposer writes row 200 there)
		this.sheet = model.getSysSheet();

		emo.pg.data.PresentationModel pg = SlideLayoutUtils.getPresentationModel(model);
		startRow = pg.getGap();
		docParaStartRow = pg.getBaseRow();
		resetRangeStartRow(startRow);
	}

	/**
	 * @param offset
	 * @return int
	 */
	@Override
	public int getDocParaStartRow(long offset) {
		// The offset is ignored; every paragraph shares the page model's base row.
		return docParaStartRow;
	}

	/**
	 * @param offset long
	 * @return int
	 */
	@Override
	public int getRangeRow(long offset) {
		// For example, edit area index 2 with a gap of 5 gives row 7.
		return MUtilities.getEditAreaIndex(offset) + startRow;
	}

	@Override
	public void initDocument(){
		AuxSheet sheet = doc.getSysSheet();
		doc.getHandler(3);
		doc.getHandler(5);

		int contentStart = getDocParaStartRow(0);
		// No unit at column 1 of the base row means the document is empty.
		if(sheet.getDoorsUnit(contentStart, 1) == null){	// empty document: create section, paragraph and end mark
			int startRow = getRangeRow(0);
			AuxSheet paragraphSheet = getParagraphSheet(0);
			AuxSheet asheet = getParagraphSheet(0);
			DocElement section = MUtilities.createSectionElement(doc, null, contentStart, contentStart + 1);
			DocDoorsKit.setData(doc, asheet, startRow, 0, section);
			DocElement para = MUtilities.createParagraphElement(doc, new AttributeArraySet(), 0, 1);
			DocDoorsKit.setData(doc, paragraphSheet, contentStart, 0, para);
			DocElement leaf = MUtilities.createLeafElement(doc, null, new char[]{'\r'});
			DocDoorsKit.setData(doc, paragraphSheet, contentStart, 1, leaf);
		}
	}

	/**
	 * @param start long
	 * @param end long
	 * @return boolean
	 */
	@Override
	public boolean isCopySection(long start, long end){
		// Sections are never copied.
		return false;
	}

	@Override
	public boolean isRemoveJoinPre(long pos, long len, ElementInfo ei, short type){
		boolean remove = true;
		switch(type){
		case 111:
			DocElement p = doc.getParagraph(pos);
			// For type 111, the join is kept when pos opens a paragraph other than the first and
			// either side has level 0.
			if(pos != 0 && p.getStartOffset(doc) == pos
					&& (doc.getAttributeStyleManager().getParaLevel(p) == 0
					|| doc.getAttributeStyleManager().getParaLevel(doc.getParagraph(pos + len)) == 0)){
				remove = false;
			}
			break;
		}
		return remove;
	}

	/** WPDocument.remove calls this with the removed range's offset and LENGTH (the second parameter). */
	@Override
	public void removeSection(long start, long end){
		SlideLayoutUtils.mergeSections(doc, start, end);
	}

	@Override
	public void replace(long wPos, long wLen, String wS, TextAttributes wAttr){

		WPDocument doc = (WPDocument)this.doc;
		// The removal half of the replace goes through the outline's removal check first, as
		// OutlineEditListener.remove does: it deletes the slides the range takes away, records the
		// slides to refresh (the tracker state read below) and answers false when cancelled.
		boolean canInsert = OutlineEditListener.removeRange(doc, wPos, wLen, wS);
		if(canInsert){
			DocElement wp = doc.getParagraph(wPos);
			int wLevel = doc.getAttributeStyleManager().getParaLevel(wp.getAttributes());
			if(wLevel == 0){
				if(wPos == wp.getStartOffset(doc)){
					long endPos = wp.getEndOffset(doc);
					// Skips the in-paragraph path when the range runs past this paragraph and ends
					// exactly on another paragraph's end.
					if(!(wPos + wLen > endPos && wPos + wLen == doc.getParagraph(wPos + wLen - 1).getEndOffset(doc))){
						if(wPos + wLen == endPos){
							// Range ends on this paragraph's end, so its final mark is kept. For
							// example, wLen 5 removes only 4.
							long _wLen = wLen - 1;
							if(_wLen > 0){
								doc.mremove(wPos, _wLen);
							}
							if(!"\n".equals(wS) && !"\r".equals(wS))
								doc.minsertString(wPos, wS, wAttr);

						}else{
							// A range ending on a paragraph end leaves that paragraph's mark in
							// place.
							if(wPos + wLen == doc.getParagraph(wPos + wLen - 1).getEndOffset(doc)){
								wLen --;
							}
							if(wLen > 0){
								doc.mremove(wPos, wLen);
							}
							// Slides touched by the removal are refreshed, and the list cleared,
							// before the insert adds entries of its own.
							ArrayList listTracked = doc.getTrackerState();
							if(listTracked != null){
								emo.pg.data.PresentationModel docPresentationmodel = SlideLayoutUtils.getPresentationModel(doc);
								for(Integer anInteger:(ArrayList<Integer>)listTracked){
									SlideLayoutUtils.refreshSlide(anInteger, docPresentationmodel);
									doc.fireUndoableEditUpdate(new ViewRefreshEdit(docPresentationmodel, anInteger, false));
								}
								listTracked.clear();
							}
							doc.insertString(wPos, wS, wAttr);
						}
					}else{
						// the range runs past the first paragraph: remove the tail first, then the head
						doc.mremove(endPos, wPos + wLen - endPos);
						// Tail is already gone, so endPos is still valid here; the -1 keeps the
						// paragraph end mark. For example, wPos 10 and endPos 20 removes 9
						// characters.
						doc.mremove(wPos, endPos - wPos - 1);
						if(!"\n".equals(wS) && !"\r".equals(wS)){
							doc.minsertString(wPos, wS, wAttr);
						}
					}
				}else{
					if(wPos + wLen == doc.getParagraph(wPos + wLen - 1).getEndOffset(doc)){
						wLen --;
					}
					if(wLen > 0){
						doc.mremove(wPos, wLen);
					}
					ArrayList listTracked = doc.getTrackerState();
					if(listTracked != null){
						emo.pg.data.PresentationModel docPresentationmodel = SlideLayoutUtils.getPresentationModel(doc);
						for(Integer anInteger:(ArrayList<Integer>)listTracked){
							SlideLayoutUtils.refreshSlide(anInteger, docPresentationmodel);
							doc.fireUndoableEditUpdate(new ViewRefreshEdit(docPresentationmodel, anInteger, false));
						}
						listTracked.clear();
					}
					doc.insertString(wPos, wS, wAttr);
				}
			}else{
				if(wPos + wLen == doc.getParagraph(wPos + wLen - 1).getEndOffset(doc)){
					wLen --;
				}
				if(wLen > 0){
					doc.mremove(wPos, wLen);
				}
				ArrayList listTracked = doc.getTrackerState();
				if(listTracked != null){
					emo.pg.data.PresentationModel docPresentationmodel = SlideLayoutUtils.getPresentationModel(doc);
					for(Integer anInteger:(ArrayList<Integer>)listTracked){
						SlideLayoutUtils.refreshSlide(anInteger, docPresentationmodel);
						doc.fireUndoableEditUpdate(new ViewRefreshEdit(docPresentationmodel, anInteger, false));
					}
					listTracked.clear();
				}
				doc.insertString(wPos, wS, wAttr);
			}

			// Refreshes slides recorded by the insert; each refresh also fires an undoable view
			// edit.
			ArrayList listTracked = doc.getTrackerState();
			if(listTracked != null){
				emo.pg.data.PresentationModel docPresentationmodel = SlideLayoutUtils.getPresentationModel(doc);
				for(Integer anInteger:(ArrayList<Integer>)listTracked){
					SlideLayoutUtils.refreshSlide(anInteger, docPresentationmodel);
					doc.fireUndoableEditUpdate(new ViewRefreshEdit(docPresentationmodel, anInteger, false));
				}
				listTracked.clear();
			}
		}
	}

	@Override
	public void updateComposeElement(ElementInfo ei, ComposeElement composeElement){
		ElementChange pc = ei.getParagraphChange();
		if(pc != null){
			long offset = ei.getOffset();
			int startPara = pc.getStartOffset();
			// Change in path depth; zero means nesting is unchanged and addresses need no update.
			int offset_ = (pc.getEndPath().length - pc.getStartPath().length);

			if(composeElement != null){
				// A compose element supplies its own start row instead of the change's offset.
				startPara = composeElement.getStartParaRow(doc);
			}
			if(offset_ != 0){
				// The range holding the changed paragraphs ends offset_ rows later and the ranges
				// after it move as many rows: WPElemIterator's update, which finds that range from
				// the compose element or the change's start row as above.
				super.updateComposeElement(ei, composeElement);
				// the shape texts' auxiliary copies of the shifted ranges are stale now
				SlideLayoutUtils.disposeAuxElements(doc.getAuxSheet());
			}
		}
	}

	@Override
	public void postPaste(long pos , ClipItem clipItem){

	}

	@Override
	public void prevPaste(long pos , ClipItem clipItem){

	}
}
