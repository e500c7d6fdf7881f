/*
 * Finds text in a WpEditView's document and paints translucent yellow rectangles over the matches
 * as runs are drawn. search releases earlier highlights, runs the backward find of handler 24 and
 * registers each match's start and end with the document's PositionManager2, so the stored ranges
 * follow later edits. drawHighlight turns those handles back into offsets for each run and fills
 * the clipped area. The static highlightRanges vector holds handles in start/end pairs and is
 * shared with clearHighlight and removeHighlight. currentView is set only by search and names the
 * document all four methods act on.
 */
package emo.wp.funcs.clipboard;

import com.android.java.awt.Color;

import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.wp.layout.ObjectFactory;
import emo.wp.model.PositionManager2;
import emo.wp.model.WPDocument;

import java.util.Vector;

import unnamed.Graphics;

public class SearchHighlight {
	
	private static Vector highlightRanges;
	private static WpEditView currentView;
	
	public static Color highlightColor = new Color(255, 255, 0, 60);
	

	public static Vector search(WpEditView curView, Object[] paras) {
		Vector results = null;
		if(curView == null)
			return results;
		DocumentModel model = curView.getDocument();
		// The old ranges are released before currentView is replaced, because clearHighlight only
		// acts on the current view's document.
		clearHighlight(model);
		currentView = curView;
		int findType = 8519680;
		FindReplacer replacer = (FindReplacer) currentView.getDocument().getHandler(24);
        replacer.setRunning(true);
        
        // paras[0] and paras[1] are Booleans that toggle bits 1 and 4 of the find flags, and
        // paras[2] is the search text.
        if (((Boolean)paras[0]).booleanValue()) {
            findType |= 1;
        } else {
            findType &= ~1;
        }
		findType = ((Boolean)paras[1]).booleanValue() ? findType | 4 : findType & ~4;
        
        results = replacer.startFindBackward(findType, (String)paras[2], null, null);
        // results is read as a flat list of Long offsets, start then end, and length/2 ignores an
        // odd trailing element. For a model that is not a WPDocument the matches are returned but
        // nothing is highlighted.
        if(results != null && model instanceof WPDocument) {
			int length = results.size();
			PositionManager2 pm = ((WPDocument)model).getPM2();
			if(highlightRanges == null) 
				highlightRanges = new Vector();
			else
				highlightRanges.clear();
			for(int i = 0; i < length/2; i ++) {
				long startOffset = ((Long)results.get(i*2)).longValue();
				long endOffset   = ((Long)results.get(i*2 + 1)).longValue(); 
				highlightRanges.addElement(pm.addPosition(startOffset, false));
				highlightRanges.addElement(pm.addPosition(endOffset, true));
			}
		}
        
        if(currentView != null) {
        	currentView.refreshView();
        }
        
		return results;
        
	}
	
	public static void drawHighlight(Graphics g, TextRun run, float x, float y, float scale) {
		// highlightRanges is created only by search after currentView is set, so currentView is
		// non-null whenever this check passes.
		if(highlightRanges == null || highlightRanges.size() < 1)
			return;
		DocumentModel model = run.getTextSource();
		if(!model.equals(currentView.getDocument()))
			return;
		PositionManager2 pm = ((WPDocument)model).getPM2();
		
        long endBody = run.getLastOffset(model);
        // 偏移量位于 0x1000000000000000L 与 0x5000000000000000L 之间时不绘制
        if (endBody > 0x1000000000000000L && endBody < 0x5000000000000000L) return;
		TextRun lastChild;
		// 查找 getPageCount() 为 3 的 run，找不到时使用 run.getLastChild()
        for (lastChild = run.getLastChild(); (lastChild != null) &&
                (lastChild.getPageCount() != 3); lastChild = lastChild.getLastChild()) {
        }
        if (lastChild ==  null) {
            lastChild = run.getLastChild();
        }
        // lunEnd is the end of the deepest last child whose page count is 3, falling back to the
        // direct last child. endSub is the run's end when the direct last child has page count 3,
        // that child's end when it has 39, and 0 otherwise. deta is applied only when the two
        // match.
        long lunEnd = lastChild.getLastOffset(currentView.getDocument());
        long endSub = 0L;
        if (run.getLastChild().getPageCount() == 3) {
            endSub = run.getLastOffset(currentView.getDocument());
        } else if (run.getLastChild().getPageCount() == 39) {
            endSub = run.getLastChild().getLastOffset(currentView.getDocument());
        }
		Color color = g.getColor();
		g.setColor(highlightColor);
		short style = run.getFormat();
		int length = highlightRanges.size()/2;
		float deta = 0;
		for(int i = 0; i < length; i ++) {
			if(highlightRanges.get(i*2) == null)
				continue;
			// The offsets are read back through the handles, so they reflect edits made since the
			// search.
			long startOffset = pm.getPosition(((Integer)highlightRanges.get(i*2 )).intValue());
			long endOffset   = pm.getPosition(((Integer)highlightRanges.get(i*2 + 1)).intValue());
			long textEnd = run.getStartOffset(model);
			long leftOffset = run.getLastOffset(model);
			// textEnd holds the run's start and leftOffset its last offset, and every range is
			// clipped to that span. A match from 5 to 20 over a run from 10 to 15 becomes 10 to
			// 15. Ranges that miss the run, or end up empty, are skipped.
			if(startOffset < textEnd) {
				if(endOffset <= textEnd)
					continue;
				startOffset = textEnd;
				endOffset = Math.min(leftOffset, endOffset);
			}
			else if(startOffset >= leftOffset)
				continue;
			else {
				endOffset = Math.min(leftOffset, endOffset);
			}
            if(startOffset >= endOffset)
				continue;

			run.getAscentOf((byte) 0);
			float up = run.getAscentOf((byte) 1);
			
			FloatRectangle rect1 = run.getBoundsAt(startOffset, false,
					ObjectFactory.getTextFactory());
			
			
			FloatRectangle rect2 = run.getBoundsAt(endOffset, true, ObjectFactory.getTextFactory());
			
			
			float left;
			float top;
			float width;
			float height;
			// Formats 0 and 1 take the distance between the two bounds along the left coordinate
			// as the width. Every other format takes it along the top coordinate as the height.
			// Format 2 puts the top at the first bound, and the others lift the top by that
			// height.
			if(style != 0 && style != 1){
				left = x + rect1.left;
				if(style == 2){
					top = up + (rect1.top + y);
					height = Math.abs(rect1.top - rect2.top);
					if(endSub == lunEnd){
						deta = lastChild.getLeftSpace();
					}
				}
				else{
					height = Math.abs(rect1.top - rect2.top);
					top = rect1.top + y - height + up;
					if(endSub == lunEnd){
						deta = lastChild.getDescent();
					}
					left -= run.getLeftSpace() + deta;
				}
				width = run.getDescentOf((byte) 0) - run.getDescent() + deta;
			}
			else{
				left = x + rect1.left;
				top = up + y;
				if(endSub == lunEnd){
					deta = lastChild.getTop();
					top -= deta;
				}
				width = Math.abs(rect1.left - rect2.left);
				height = run.getDescentOf((byte) 1) - run.getHeight() + deta;
			}
			
			rect1.reset();
			rect2.reset();
			float scaledX = left*scale;
			float scaledY = top*scale;
			// The sizes are differences of truncated scaled edges, so neighbouring rectangles
			// meet. With scaledX 10.6 and a scaled width of 5.6 the right edge is (int)16.2 = 16
			// and the width is 6, where truncating 5.6 alone would give 5.
			g.fillRect((int) scaledX, (int) scaledY, (int) ((width * scale) + scaledX) - (int) scaledX,
					(int) (height * scale + scaledY) - (int) scaledY);
		}
		g.setColor(color);
		
		
	}
	
	public static void clearHighlight(DocumentModel model) {
		if(model == null || currentView == null) {
			return;
		}
		
		
		// Every non-null handle is removed from the position manager; the null check skips slots
		// that removeHighlight has cleared. The vector is then dropped, so the next search builds
		// a new one, while currentView keeps its value.
		if (model.equals(currentView.getDocument())) {
			if (highlightRanges != null) {
				if (model instanceof WPDocument) {
					PositionManager2 pm = ((WPDocument)model).getPM2();
					for (int i = 0; i < highlightRanges.size(); i++) {
						Object handle = highlightRanges.get(i);
						if (handle != null)
							pm.removePosition(((Integer)handle).intValue());
					}
				}
				highlightRanges.clear();
				highlightRanges = null;
			}
		}
		
		
	}
	
	public static void removeHighlight(DocumentModel model, long offset) {
		if(model == null || currentView == null) {
			return;
		}
		
		if (!model.equals(currentView.getDocument()) || highlightRanges == null)
			return ;
		int length = highlightRanges.size()/2;
		PositionManager2 pm = ((WPDocument)model).getPM2();
		// Only the first pair whose current start equals offset is released. Its slots become null
		// instead of being removed, so later pairs keep even indices.
		for(int i = 0; i < length; i ++) {
			if(highlightRanges.get(i*2) == null)
				continue;
			long startOffset = pm.getPosition(((Integer)highlightRanges.get(i*2 )).intValue());
			System.out.println("sssss: "+ startOffset);
			if(startOffset == offset) {
				pm.removePosition(((Integer)highlightRanges.get(i*2 )).intValue());
				pm.removePosition(((Integer)highlightRanges.get(i*2 + 1 )).intValue());
				highlightRanges.set(i*2, null);
				highlightRanges.set(i*2 + 1, null);
				return;
			}
		}
		
	}
	
	
}
