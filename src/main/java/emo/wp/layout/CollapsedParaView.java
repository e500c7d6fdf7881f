/*
 * Lays out a collapsed-paragraph view and sizes its edit view to fit. The constructor builds the
 * paragraphs, sets type 2 and moves the view to (25, 5). layout() runs layoutCollapsed, which
 * picks a vertical position. When the view is done, that position comes from the first visible
 * run. Otherwise it comes from the painter's yPosition. The view then shifts itself and its last
 * child by the zoom-scaled visible rectangle.
 */
package emo.wp.layout;

import com.android.java.awt.Rectangle;
import emo.text.handler.WpEditView;
import emo.text.layout.Collapsible;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.zoom.ZoomController;

public class CollapsedParaView extends TextLayoutView implements Collapsible {

	protected static char[] ellipsis = new char[] { 0x2026 };

	public CollapsedParaView(DocumentModel model, TextRun paragraphs, int start) {
		
		super(model, paragraphs, start);
		buildParagraphs();
		
		type = 2;
		moveTo(25, 5);
	}
	
	public void layoutCollapsed() {
		
		// isDone() decides both where vy comes from and, further down, whether the resize runs
		// even when vy is below the sheet index.
		boolean empty = isDone();
		
		float vy;
		
		if (empty) {
			
			// 查找第一个可见的文本行
			TextRun run;
			// Stops at the first run with sheet index 0 that is not selected, then replaces it
			// with the run at the painter's saved cursor index (PageLayouter.savedIndex, its one paragraph
			// index). The painter must be a PageLayouter.
			for (run = getRoot(); run != null && (run.getSheetIndex() == 0 || run.isSelected()); run = run.getNext()) {
				
				if (run.getSheetIndex() == 0 && !run.isSelected()) {
					run = layoutFlow.get(((PageLayouter) painter).savedIndex);
					break;
				}
				
			}
			
			// Fallback when the first loop ran off the end: rescan from the root, skipping runs on
			// sheet 0 or selected.
			if (run == null) {
				
				run = getRoot();
				while (run != null && (run.getSheetIndex() == 0 || run.isSelected())) {
					run = run.getNext();
					empty = true;
				}
				
			}
			
			if (run != null && !run.isSelected()) {
				float y = run.getY();
				// View type 16 offsets from the run's descent for byte 1; any other type uses the
				// style's text indent, both added to the run's y.
				vy = (viewType == 16 ? run.getDescentOf((byte) 1) : TextLayout.getTextIndent(styleManager, run)) + y;
			} else {
				vy = 0;
			}
			
		} else {
			// The painter must also be a ViewWidthTracker here.
			vy = ((ViewWidthTracker) painter).yPosition;
		}
 
		if (empty || !(vy < getSheetIndex())) {
			
			baseX = vy;
			WpEditView view = (WpEditView) getView5();
			if(view != null) {
				
				float factor = ZoomController.getZoomFactor(view);
				
				Rectangle pr = view.getVisibleRect();
				float ph = pr.height;
				// Example: visible height 0 uses 532; with factor 2 that is 266, and vy 100 gives
				// max 266 + 3 = 269; the text height below becomes 272.
				float qy = Math.max(vy, (pr.height <= 0 ? 532 : ph) / factor) + 3;
				float px = pr.width / factor;
			
				getLastChild().moveBy(px, qy);
				moveBy(px, qy);
				
				view.setNormalTextWidth((int) Math.max(baseY, pr.width / factor));
				view.setNormalTextHeight((int) qy + 3);
				
				if(empty && view.getScrollY() == 0)
					view.postAction(2);
				
			}
		}
		
	}

	@Override
	public void layout() {
		layoutCollapsed();
	}

	@Override
	public boolean isCollapsed(TextRun paragraph) {
		// Type 16 views never report a paragraph as collapsed.
		return viewType == 16 ? false : styleManager.isParaCollapse(paragraph.getElement());
	}
		
	@Override
	public void reset() {
		
		super.reset();
		getEndPos();
		
	}
	
	@Override
	public void getEndPos() {
		
		// The superclass lookup runs only once a root run exists.
		if(this.getRoot() != null)
			super.getEndPos();
		
	}
	
}
