package emo.wp.layout;

import app.text.layout.ParagraphView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.RangeInfo;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocumentModel;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LineLayout {

    public static int computeWrapState(emo.text.layout.LayoutParams lp, boolean isFirst) {
        // collapse lp.kind into three groups: 0, 1 and 2
        int logicalKind = 0;
        switch (lp.kind) {
            case 0: case 4:
                logicalKind = 0;
                break;
            case 1: case 3: case 5:
                logicalKind = 1;
                break;
            case 2:
                logicalKind = 2;
                break;
        }
        switch (lp.mode) {
            case 0:
                if (lp.spanFlag == 1) return 2;
                if (lp.spanFlag == 0 && (logicalKind == 0 || logicalKind == 2)) {
                    return (lp.keepWithNext && isFirst) ? 1 : 0;
                }
                return (lp.keepWithNext && isFirst) ? 0 : 1;
            case 1:
                if (isFirst) return 1;
                break;
            case 2:
                if (lp.variant == 0) {
                    if (isFirst) {
                        if (logicalKind != 1) return 1;
                    } else {
                        if (logicalKind != 0 && logicalKind != 2) return 1;
                    }
                    return 0;
                } else {
                    return isFirst ? 3 : 2;
                }
            case 3:
                if (lp.variant == 0) {
                    if (isFirst) {
                        if (logicalKind == 0 || logicalKind == 2) return 1;
                    } else {
                        if (logicalKind == 1) return 1;
                    }
                    return 0;
                } else {
                    return isFirst ? 3 : 2;
                }
            case 4:
                if (lp.variant == 0) {
                    if (isFirst) {
                        if (logicalKind == 0 || logicalKind == 2) return 0;
                    } else {
                        if (logicalKind == 1) return 0;
                    }
                    return 1;
                } else {
                    return isFirst ? 3 : 2;
                }
        }
        return 0;
    }

    private static final long computeTextEnd(
        emo.text.style2.DocumentModel model, 
        emo.text.style2.CharSegment cr, 
        emo.text.layout.RunAttributes ra, 
        long start, long end, long limit, short format, boolean isFirst, int flags)
    {
        if (format == 1) {
             // end right after the note mark
             long noteLen = MUtilities.getNoteMarkLen(model, start);
             return start + noteLen; 
        } else if (format == 2 || format == 3) {
             return end;
        } else {
            if (ra.fontSize > 0.0f && isBitSet(flags, 28)) {
                return app.text.layout.TextJustifier.findBreakOffset(model, cr, ra, start, end, limit, format, isFirst);
            } else {
                if (isFirst) {
                    // scan at most 30 chars, stop at a tab or a control char
                    int breakIdx = 0;
                    int len = (int) (end - start);
                    int startIdx = cr.start + (int) (start - limit);
                    while (breakIdx < len) {
                        char c = cr.charAt(startIdx + breakIdx);
                        // Tab check
                        if (c == '\t') {
                             return start + breakIdx;
                        }
                        breakIdx++; 
                        if (breakIdx >= 30 || (c >= '\n' && c <= '\u000f')) {
                            break;
                        }
                    }
                    ra.styleId = breakIdx + start;
                    return start + breakIdx;
                } else {
                    ra.styleId = end;
                    return end;
                }
            }
        }
    }

    public static emo.border.PooledBorder layoutLine(TextRun run, ParaLayout lines, emo.text.layout.LayoutParams lp, emo.text.layout.RunAttributes ra, short format) {
        return layoutLine(run, lines, lp, ra, format, false);
    }
    
    public static emo.border.PooledBorder layoutLine(TextRun run, ParaLayout lines, emo.text.layout.LayoutParams lp, emo.text.layout.RunAttributes ra, short format, boolean isDrop) {
        return layoutLine(run, lines, lp, ra, format, isDrop, false);
    }
    
    public static emo.border.PooledBorder layoutLine(TextRun run, ParaLayout lines, emo.text.layout.LayoutParams lp, emo.text.layout.RunAttributes ra, short format, boolean isDrop, boolean isMaster) {
            lines.setFormat(format);
            lines.releaseLayout();
            lines.paint = null;
            
            if (lp.placement == 1 || lp.placement == 2) {
                 ra.border = null;
                 ra.tabStops = null;
                 return null;
            } else {
                 lines.setupLayout(run, ra.border, ra.spaceBefore, ra.spaceAfter, isDrop, isMaster);
                 lines.setupColors(ra.tabStops, ra.foreground, ra.background, ra.lineLevel);
                 
                 return (emo.border.PooledBorder)lines.getStyle();
             }
    }
    
    public static FloatRectangle layoutCell(
        DocumentModel model, LayoutContext ss, emo.text.layout.LayoutParams lp, 
        emo.text.layout.RunAttributes ra, ParaLayout lines, Vector notes, Vector ranges, 
        FloatRectangle boundary, float width, float leftInset, float rightInset, float spaceBefore, 
        int flags, long orphanOffset, long regionEnd, long changeStart)
    {
        layoutLineSegment(model, ss, lp, ra, lines, notes, ranges, width, leftInset, rightInset, spaceBefore, true, flags, orphanOffset, regionEnd, changeStart, boundary);
        
        return boundary;
    }

    public static TextRun layoutTableRow(DocumentModel model, LayoutContext ss, emo.text.layout.LayoutParams lp, emo.text.layout.RunAttributes ra, ParaLayout lines, Vector notes, Vector ranges, float width, float leftInset, float rightInset, float spaceBefore, long startX, boolean isMaster, int flags) {
        lines.setFormat((short)2);
        lines.setNeedRaoPai(ra.embossText);
        int oldLeavel = lines.getPageCount();
        TextRun Child;
        if (oldLeavel == 4) {
            if (isBitSet(flags, 29)) {
                width = width + 3;
                rightInset = rightInset - 7;
            }
            WPDocument doc = null;
            doc = (WPDocument)model;
            TextRun lastChild = lines.getLastChild();
            doc.setTableMaxLeavel(1);
            ArrayList<TextRun> rows = doc.getFtNextFollows();
            
            boolean ftSplit = rows.size() > 0;
            ArrayList<TextRun> tempRows = null;
            if (ftSplit) {
            	tempRows = new ArrayList<TextRun>();
            	
            	for (TextRun temp : rows) {
            		tempRows.add(temp);
				}
            	
            	doc.setTableMaxLeavel(3);
            	rows.clear();
            } else {
            	tempRows = new ArrayList<TextRun>();
            	collectTables(lines, tempRows, doc);
            	tempRows.add(lines);
            }
            
            if (doc.getTableMaxLeavel() > 4) {
            	boolean isPage = false;
        		int allRowcount = tempRows.size();
        		float restHeight = spaceBefore;
        		int index = 0;
        		Child = null;
        		float allheight = 0;
        		while(index <= allRowcount - 1){
        			lines = (ParaLayout) tempRows.get(index);
        			float heightTemp = 0;
        			float widthTemp = 0;
        			if(index == allRowcount - 1){
        				heightTemp = leftInset;
        				widthTemp = width;
        			}else{
        				heightTemp = 0;
        				widthTemp = 0;
        			}
        			
        			lines.appendRun(lastChild);
        			allheight = 0;
        			lines.setBaseline(allheight);
        			float tmpWidth = 0.0F;
                    lines.setLeft(tmpWidth);
        			Child = layoutRowSegment(model, ss, lp, ra, lines, notes, ranges, widthTemp, heightTemp, rightInset, restHeight, isMaster, flags, (short) 2);
        			if(Child != null){
        				// retry the same row with a larger height
        				restHeight *= 50.0F;
        				isPage = true;
        			}else{
        				index++;
        			}
        		}
        		if(isPage == true){
        			
        			if (ftSplit) {
        				doc.setSplitIng(true);
        			}
        			
        			index = 0;
        			float restBotHeight = 0.0F;
        			while(index <= allRowcount - 1){
        				lines = (ParaLayout) tempRows.get(index);
        				float heightTemp = getSpaceHeight(lines);
        				float widthTemp = leadingWidth(lines);
        				if (widthTemp > lp.leadLimit) {
        					if (lines != null && !rows.contains(lines)) {
        						rows.add(lines);
        					}
        					
        					index++;
							continue;
        				}
        				
        				if(index == allRowcount - 1){
        					widthTemp  = leftInset;
        					heightTemp = width;
        				}
        				
        				restBotHeight = spaceBefore - leadingWidthUntil(lines, tempRows.get(allRowcount - 1));
        				float oldWidth = lines.getLastChild().getWidth();  
        				Child = layoutRowSegment(model, ss, lp, ra, lines, notes, ranges, heightTemp, widthTemp, oldWidth, restBotHeight, isMaster, flags, (short) 2);
        				
        				if (Child != null && Child instanceof ParagraphView && !rows.contains(Child)) {
        					rows.add(Child);
        				}
        				
        				index++;
        			}
        		}
        		((WPDocument)model).setSplitIng(false);
        		
        		tempRows.clear();
            } else {
            	doc.setTableMaxLeavel(1);
            	Child = layoutRowSegment(model, ss, lp, ra, lines, notes, ranges, width, leftInset, rightInset, spaceBefore, isMaster, flags, (short) 2);
            }
            
            if (ra.embossText) {
            	if (((ParagraphView)lines).getModel().getState() != 0
            			&& !isBitSet(flags, 8)
            			&& !isBitSet(flags, 2)) {
            		((ParagraphView)lines).getModel().setState((byte)1);
            	}
            }
        }
        else if (isBitSet(flags, 19)
                && !isBitSet(flags, 25)
                && !ss.inTable) {
            Child = justifyTopLine(model, ss, lp, ra, lines, notes, ranges, width, leftInset, rightInset, spaceBefore, startX, isMaster, flags);
        } else {
            Child = layoutLeftToRight(model, ss, lp, ra, lines, notes, ranges, width, leftInset, rightInset, spaceBefore, startX, isMaster, flags);
        }
        if (Child != lines && ra.embossText && lines.getPageCount() != 3
        		&& ranges != null && notes != null && oldLeavel != 23) {
        	 if (!notes.contains(lines)) {
        		notes.add(lines);
        		if (!isBitSet(flags, 2)) {
        			RangeInfo info = ((ViewRun)lines).getRenderer();
        			List<RangeInfo> infos = lp.rangeInfos;
        			if (info != null && infos != null) {
        				if (info.getState() == 0 && !infos.contains(info)) {
        					infos.add(info);
        				}
        			}
        		}
        	}
        	
        	long lastNoteStart = lp.limitOffset;
        	long lastNoteEnd = lines.getLastOffset(model);
        	long leftRange = lines.getStartOffset2(model);
        	
        	if (!isBitSet(flags, 8) && (lastNoteStart == 0 
        			|| (lastNoteEnd >= lastNoteStart))) {
        		AddNoteUtil.addShapeNote(model, null, lines, lastNoteEnd, leftRange, notes, isBitSet(flags, 16));
        		if (!isBitSet(flags, 2)
        				&& notes != null && ranges != null
        				&& (notes.size() > 0
        						|| ranges.size() > 0)) {
        			AddNoteUtil.addNoteRange(model, lines, lastNoteEnd, leftRange, notes, ranges);
        		}
        	}
        }
        return Child;
    }
}
