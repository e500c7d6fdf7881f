package emo.wp.layout;

import emo.text.layout.LayoutContext;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.CharSegment;
import emo.text.style2.DocumentModel;

public class LineLayout{
	
	
    // Stacks the boxes of a paragraph along its direction, starting from the matching edge.
    private static void layoutBoxes(TextParagraph paragraph, int reset) {
        if (reset == 0) {
            return;
        }
        TextRun firstBox = paragraph.getFirstChild();
        if (firstBox == null) {
            return;
        }
        short position = paragraph.getDirection();
        if (position == 2) {
            float d = paragraph.getInset((byte) 1) + paragraph.getPadding() + TextLayout.defaultFontSize;
            for (TextRun box = firstBox; box != null; box = box.getNext()) {
                box.setX(d);
                d += box.getWidth();
            }
        } else if (position == 1) {
            float d = paragraph.getHeight() - paragraph.getInset((byte) 0) - paragraph.getPadding() - TextLayout.defaultFontSize;
            for (TextRun box = firstBox; box != null; box = box.getNext()) {
                // Subtract before placing, so each box ends where the previous one began.
                d = d - box.getHeight();
                box.setY(d);
            }
        } else if (position == 0) {
            float d = paragraph.getInset((byte) 0) + paragraph.getPadding() + TextLayout.defaultFontSize;
            for (TextRun box = firstBox; box != null; box = box.getNext()) {
                box.setY(d);
                d += box.getHeight();
            }
        } else {
            float d = paragraph.getWidth() - paragraph.getInset((byte) 1) - paragraph.getPadding() - TextLayout.defaultFontSize;
            for (TextRun box = firstBox; box != null; box = box.getNext()) {
                d = d - box.getWidth();
                box.setX(d);
            }
        }
    }

	// Shifts the runs following a line according to its alignment, ignoring trailing spaces.
	private static void alignLine(StyledRun line, StyledRun end, boolean includeEnd, float endWidth, LayoutContext context, float maxWidth) {
		float lineWidth = line.getWidth();
		int align = ((TextRun2)line).getLevel5();
		float width = 0.0F;
		TextRun run = line.getNext();
		TextRun lastRun = null;

		while (run != null) {
			if (run == end) {
				width += includeEnd ? endWidth : 0.0F;
				lastRun = run;
				break;
			}
			width += run.getExtent((byte) 1);
			
			if (run.getNext() == null) {
				lastRun = run;
			}
			run = run.getNext();
		}
		
		// Width of the trailing spaces, walking back over runs that hold only whitespace.
		float right = 0.0F;
		if( lastRun instanceof TextRun2){
			TextRun2 last = (TextRun2)lastRun;
			DocumentModel model = last.getDocument();
			while(true){
				boolean hadData = false;
				long off = last.getStartOffset(model);
				CharSegment seg = model.getText(off, last.getEndOffset(model) - off);
				float adv = last.getSpaceWidth(context.zoom);
				// Scans backwards: spaces add the run's space width, line breaks add nothing, and
				// any other character stops the scan.
				for (int i = seg.getEndIndex() - 1; i >= seg.getBeginIndex(); i-- ) {
					char c = seg.charAt(i);
					if( c == ' '){
						right += adv;
					}else if(c != '\n' && c!='\r'){
						hadData = true;
						break;
					}
				}
				CharSegment.recycle(seg);
				
				if( hadData == true){
					break;
				}
				
				// Steps into the previous run only when this one held nothing but whitespace.
				if(last.getPrevious() instanceof TextRun2){
					last = (TextRun2)last.getPrevious();
				}else{
					break;
				}
			}
		}
		// Trailing spaces are taken off the measured width, so they never push the line away from
		// its edge.
		width -= right;
		
		if (align == 1) {
			float half = width / 2.0F;
			// Worked example: lineWidth 100 and width 40 give x 80, but with maxWidth 110 the sum
			// 120 is too big, so x becomes 110 - 40 = 70.
			float x = lineWidth - half;
			if (width + x > maxWidth) {
				x = maxWidth - width;
			}
			width = x;
		}else if (align == 2 || align == 3) {
			float x = lineWidth - width;
			width = x;
		}
		// A shift of zero or less leaves the runs where they are and resets the offset to 0.
		if (width > 0.0F) {
			line.setOffset(width);
			run = line.getNext();
			while (run != null) {
				run.setX(run.getX() + width);
				run = run.getNext();
			}
		}else{
			line.setOffset(0.0F);
		}
	}
	
}
