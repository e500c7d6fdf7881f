/*
 * Keeps slides in step with the top-level paragraphs of the slide document as text is typed or
 * removed. A first insert into a document with no slides creates slide 0. A single typed line
 * break before a level 0 paragraph splits the current section element, inserts one slide and may
 * merge the two sections that follow; inserted text with several breaks adds one section and one
 * slide per top-level paragraph lacking a slide. Removals in edit area 0 reset the first
 * paragraph's style and refresh the slides listed in the model's tracker state. Structural changes
 * are paired with ParagraphRowEdit, ViewRefreshEdit or CaretRefreshEdit undo records.
 */
package emo.pg.layout;

import emo.clipboard.ClipItem;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.undo.CaretRefreshEdit;
import emo.pg.undo.InsertElementCommand;
import emo.pg.undo.ParagraphRowEdit;
import emo.pg.undo.ViewRefreshEdit;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocTracker;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.ArrayList;

/**
 * The SlideDocTracker follows text input in the slide document and inserts or
 * refreshes slides when paragraphs are split or removed.<br>
 */
public final class SlideDocTracker implements DocTracker {

	/** the document */
	private DocumentModel model;

	/**
	 * Creates a tracker for the given document.
	 * 
	 * @param model
	 *            the document
	 */
	public SlideDocTracker(DocumentModel model) {
		this.model = model;
	}

	@Override
	public void copy(long[] mv, ClipItem pi) {

	}

	@Override
	public void insertBreak(long offset, TextAttributes attr, int dataLength,
			int direction) {
		final PresentationModel dc = SlideLayoutUtils.getPresentationModel(model);
		// A break in an empty presentation creates slide 0 without the ViewRefreshEdit that
		// insertString records for the same case.
		if (dc.getPageCountValue() == 0) {
			SlideLayoutUtils.insertSlide(dc, 0, false);
		}
	}

	@Override
	public void insertNote(long offset, TextAttributes attr, int dataLength,
			String uid, int direction) {
	}

	@Override
	public void insertShapeLeaf(long offset, TextAttributes attr) {
	}

	@Override
	public long insertString(long offset, String string, TextAttributes attr) {
		final PresentationModel dc = SlideLayoutUtils.getPresentationModel(model);
		// An insert into a presentation with no slides only creates slide 0; no paragraph or
		// section work follows.
		if (dc.getPageCountValue() == 0) {
			SlideLayoutUtils.insertSlide(dc, 0, false);
			model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, 0, false));
		} else {
			// The level comes from the paragraph just after offset; only level 0 there leads to
			// slide splitting.
			DocElement p1 = model.getParagraph(offset + 1);
			int level = model.getAttributeStyleManager().getParaLevel(p1.getAttributes());
			// Exactly one CR or LF typed: the new paragraph gets the slide style, and one section
			// and one slide are added.
			if (level == 0 && ("\r".equals(string) || "\n".equals(string))) {
				int localIndex = dc.getCurrentIndex();
				SlideLayout page = dc.getPageAt(localIndex);
				// Without a page at the current index, the style source falls back to page 0.
				GroupShape s = page != null ? page.getSourceSlide()
						: dc.getPage(0);
				AttributeArraySet aas = new AttributeArraySet();
				// SLIDE0 resolves through getStyleIndex to 9 plus the source's style index, e.g. a
				// source index of 18 gives row 27.
				String id = "SLIDE" + String.valueOf(0);
				model.getAttributeStyleManager().setBasedStyle(aas,
						dc.getLayoutHelper().getStyleIndex(id,
								s));
				((WPDocument) model).msetParagraphAttributes(offset + 1, 1L, aas);
				ComposeElement se = (ComposeElement) model.getSection(offset);
				// row is the section's last paragraph row; ss copies the section attributes minus
				// key -362 for the new section.
				int row = se.getEndParaRow(model) - 1;
				int sc = dc.getGap();
				int pc = SlideLayoutUtils.indexOfColumn(dc, se);
				AttributeArraySet ss = new AttributeArraySet(se.getAttributes(),
						model);
				ss.removeAttribute(-362);
				DocElement p2 = model.getParagraph(offset);
				// Break at offset 0 or at the start of a paragraph that still holds text: the new
				// section spans rows row-1 to row and is placed at se's column, se keeps only its
				// last row, and the new slide goes in at the current index.
				if ((offset == 0 || offset == p2.getStartOffset(model))
						&& p1.getLength(model) > 1) {
					se.setStartParaRow(row);
					se.setEndParaRow(row + 1);
					DocElement ssPara = MUtilities.createSectionElement(model, ss, row - 1,
							row);
					DocDoorsKit.replace(
							model,
							model.getSysSheet(),
							sc,
							pc,
							0,
							new Object[] { ssPara });

					model.fireUndoableEditUpdate(new ParagraphRowEdit(SlideLayoutUtils.getPresentationModel(model), (ComposeElement) ssPara, pc));

					SlideLayoutUtils.insertSlide(dc, localIndex, false);
					model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex + 1, false));
					// Refreshes localIndex + 1, the position right after the slide inserted at
					// localIndex.
					SlideLayoutUtils.refreshSlide(localIndex + 1, dc);
				} else {
					// Otherwise the new section holds only the last row and goes one column after
					// se, which now ends a row earlier; the current slide is refreshed before a
					// new one is inserted after it.
					pc++;
					se.setEndParaRow(row);
					DocElement ssPara = MUtilities.createSectionElement(model, ss, row, row + 1);
					DocDoorsKit.replace(
							model,
							model.getSysSheet(),
							sc,
							pc,
							0,
							new Object[] { ssPara });
					model.fireUndoableEditUpdate(new ParagraphRowEdit(SlideLayoutUtils.getPresentationModel(model), (ComposeElement) ssPara, pc));

					SlideLayoutUtils.refreshSlide(localIndex, dc);
					model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex, false));
					SlideLayoutUtils.insertSlide(dc, localIndex + 1, false);
					model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex + 1, false));
					
					// se2 and se now name the two sections in the columns after the inserted one,
					// each null if absent.
					pc++;
					ComposeElement se2 = (ComposeElement) DocDoorsKit.getElement(
							model.getSysSheet(),
							sc,
							pc);
					pc++;
					se = (ComposeElement) DocDoorsKit.getElement(
							model.getSysSheet(),
							sc,
							pc);
					if (se2 != null && se != null) {
						DocElement pe = DocDoorsKit.getElement(
								model.getSysSheet(),
								se2.getStartParaRow(model), 0);
						DocElement pe2 = DocDoorsKit.getElement(
								model.getSysSheet(),
								se.getStartParaRow(model), 0);
						// both following sections start with outline text: merge them
						if (model.getAttributeStyleManager().getParaLevel(pe) > 0
								&& model.getAttributeStyleManager().getParaLevel(pe2) > 0) {
							// Records the later section's offset, length, rows, attribute id and
							// se2's old row span before se2 is stretched to se's end row and one
							// entry at column pc is replaced with nothing.
							model.fireUndoableEditUpdate(new InsertElementCommand(model,
																				  pe2.getStartOffset(model),
																				  se.getLength(model),
																				  new int[] { se.getStartParaRow(model) },
																				  new int[] { se.getEndParaRow(model) },
																				  new int[] { se.getAttrsID() },
																				  new int[] { se2.getStartParaRow(model), se2.getEndParaRow(model) },
																				  pc,
																				  true,
																				  true,
																				  false));
							se2.setEndParaRow(se.getEndParaRow(model));
							DocDoorsKit.replace(
									model,
									model.getSysSheet(),
									sc,
									pc,
									1,
									new Object[] {});
						}
					}
					SlideLayoutUtils.refreshSlide(localIndex + 1, dc);
				}
				// Both branches end by selecting the slide after the current index.
				ContentTypes.selectSlide(dc, localIndex + 1);
			} else if (level == 0 && (string.indexOf(0xa) != -1 || string.indexOf(0xd) != -1)) {
				// n counts top-level paragraphs lacking a slide; e.g. 5 such paragraphs and 3
				// slides give 2 new sections and 2 new slides.
				int n = SlideLayoutUtils.countTopLevelParagraphs(model) - dc.getPageCountValue();
				int localIndex = dc.getCurrentIndex();
				SlideLayout page = dc.getPageAt(localIndex);
				GroupShape s = page != null ? page.getSourceSlide()
						: dc.getPage(0);
				AttributeArraySet aas = new AttributeArraySet();
				String id = "SLIDE" + String.valueOf(0);
				model.getAttributeStyleManager().setBasedStyle(aas,
						dc.getLayoutHelper().getStyleIndex(id,
						s));
				// The slide style covers the inserted text minus its last character, starting at
				// offset.
				model.setParagraphAttributes(offset, string.length()-1, aas);
				model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex, false));
				ComposeElement se = (ComposeElement) model.getSection(offset);
				DocElement pe = model.getParagraph(string.length()+offset);
				// Text ending exactly at the start of a nonempty paragraph: one-row sections for
				// rows row to row+n-1 go in before se at rising columns, se starts n rows later,
				// and the slides are inserted at the current index.
				if (string.length()+offset == pe.getStartOffset(model) && pe.getLength(model) > 1) {
					int row = se.getStartParaRow(model);
					se.setStartParaRow(row+n);
					int pc = SlideLayoutUtils.indexOfColumn(dc, se);
					int sc = dc.getGap();
					for (int i = 0; i < n; i++) {
						DocElement ssPara = MUtilities.createSectionElement(model, se.getAttributes(), row+i, row+i+1);
						DocDoorsKit.replace(
								model,
								model.getSysSheet(),
								sc,
								pc,
								0,
								new Object[] { ssPara });
						model.fireUndoableEditUpdate(new ParagraphRowEdit(SlideLayoutUtils.getPresentationModel(model), (ComposeElement) ssPara, pc));
						pc = pc + 1;
					}
					
					// The current index is read before insertSlides, so the CaretRefreshEdit
					// records the position from before the insert.
					int currentIndex = dc.getCurrentIndex();
					SlideLayoutUtils.insertSlides(dc, localIndex, n, false);
					
					// Refreshes the slide before, the current one and the one right after the n
					// new slides.
					SlideLayoutUtils.refreshSlide(localIndex-1, dc);
					SlideLayoutUtils.refreshSlide(localIndex, dc);
					SlideLayoutUtils.refreshSlide(localIndex+n, dc);
					
					model.fireUndoableEditUpdate(new CaretRefreshEdit(dc, currentIndex, true));
					for (int i = 0; i < n; i++) {
						model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex+i, false));
					}
					model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex-1, false));
					model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex+n, false));
				} else {
					// Otherwise se gives up its last n rows, each becoming a one-row section
					// placed after se, with pc advanced before each insert, and the slides go
					// after the current one.
					int row = se.getEndParaRow(model)-n;
					se.setEndParaRow(row);
					SlideLayoutUtils.refreshSlide(localIndex, dc);
					int pc = SlideLayoutUtils.indexOfColumn(dc, se);
					int sc = dc.getGap();
					for (int i = 0; i < n; i++) {
						DocElement ssPara = MUtilities.createSectionElement(model, se.getAttributes(), row+i, row+i+1);
						pc = pc + 1;
						DocDoorsKit.replace(
								model,
								model.getSysSheet(),
								sc,
								pc,
								0,
								new Object[] { ssPara });
						model.fireUndoableEditUpdate(new ParagraphRowEdit(SlideLayoutUtils.getPresentationModel(model), (ComposeElement) ssPara, pc));
					}
					
					int currentIndex = dc.getCurrentIndex();
					SlideLayoutUtils.insertSlides(dc, localIndex + 1, n, false);
					
					SlideLayoutUtils.refreshSlide(localIndex-1, dc);
					SlideLayoutUtils.refreshSlide(localIndex, dc);
					SlideLayoutUtils.refreshSlide(localIndex+n, dc);
					
					model.fireUndoableEditUpdate(new CaretRefreshEdit(dc, currentIndex, true));
					for (int i = 0; i < n; i++) {
						model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex+i+1, false));
					}
					model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex-1, false));
					model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, localIndex, false));
					model.fireUndoableEditUpdate(new CaretRefreshEdit(dc, localIndex-1, false));
				}
				// In the second branch this is the last new slide; in the first it is the slide
				// right after the new ones.
				ContentTypes.selectSlide(dc, localIndex + n);
			}
		}
		return offset;
	}

	@Override
	public void insertString(long offset, String string, TextAttributes a0,
			TextAttributes a1, int direction) {
		insertString(offset, string, a0);
	}

	@Override
	public void insertString(long offset, String[] prefix, String suffix,
			TextAttributes[] attrs) {
		insertString(offset, suffix, null);
	}

	@Override
	public boolean isInterrupted() {
		// Always reports not interrupted; setInterrupted ignores its flag.
		return false;
	}

	@Override
	public void moveShapeLeaf(long s, long e) {
	}

	@Override
	public void paste(long offset, ClipItem param) {
	}

	@Override
	public void remove(long offset, long length) {
		// Only removals in edit area 0 are handled; any other area returns at once.
		long area = MUtilities.getEditArea(offset);
		if (area != 0L) {
			return;
		}

		DocElement p0 = model.getParagraph(0L);
		PresentationModel dc = SlideLayoutUtils.getPresentationModel(model);

		int level =model.getAttributeStyleManager().getParaLevel(p0.getAttributes());
		// A first paragraph above level 0 has its based style rounded down to a multiple of 18,
		// e.g. 41 becomes 36, and slide 0 is redrawn.
		if (level>0) {
			int style = model.getAttributeStyleManager().getBasedStyle(p0.getAttributes());
			style -= style % 18;
			AttributeArraySet aas = new AttributeArraySet();
			model.getAttributeStyleManager().setBasedStyle(aas, style);
			((WPDocument) model).msetParagraphAttributes(0, 1, aas);
			SlideLayoutUtils.refreshSlide(0, dc);
		}
		
		// Slide indexes collected in the model's tracker state are refreshed, recorded in one
		// ViewRefreshEdit, then cleared so the next removal starts empty; every entry must be an
		// Integer or the cast fails.
		ArrayList trackerState = model.getTrackerState();
		if (trackerState != null) {
			int size = trackerState.size();
			int[] oldSlideIndexs = new int[size];
			for (int i = 0; i < size; i++) {
				int index = (Integer) trackerState.get(i);
				SlideLayoutUtils.refreshSlide(index, dc);
				oldSlideIndexs[i] = index;
			}
			model.fireUndoableEditUpdate(new ViewRefreshEdit(dc, oldSlideIndexs, false));
			trackerState.clear();
		}
	}

	@Override
	public void removeShapeLeaf(long offset) {
	}

	@Override
	public void removeShapeLeaf(long s, long e) {
	}

	@Override
	public void setDocAttributes(TextAttributes attr) {
	}

	@Override
	public void setInterrupted(boolean flag) {
	}

	@Override
	public void setLeafAttributes(long offset, long length, TextAttributes attr) {
	}

	@Override
	public void setLeafStyle(long offset, long length, int style) {
	}

	@Override
	public void setParagraphAttributes(long offset, int area, int layer,
			TextAttributes attr) {
	}

	@Override
	public void setParagraphAttributes(long offset, long length,
			TextAttributes attr) {
	}

	@Override
	public void setParagraphStyle(long offset, long length, int style) {
	}

	@Override
	public void setSectionAttributes(long offset, long length,
			TextAttributes attr) {
	}

}
