package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Rectangle;

import emo.pg.layout.Drawable2;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.MUtilities;

public class BlockLayout extends ParagraphBlock {
	
	private PoolBlock style;
	
	/* 缩进级别*/
	private int depth;

	protected boolean attached = true;
	
	protected BlockLayout(DocElement textSource) {
		super(textSource);
	}

	@Override
	public void setBlock(PoolBlock style) {
		this.style = style;
	}
	
	 /**
     * 指定给几何的缩进深度结构。
     * 
     * @param level 缩进深度
     */
	@Override
	public void setIndex(int level) {
		this.depth = level;
	}

	@Override
	public void setContext(DocElement textSource) {
		this.textModel = textSource;
	}
	
	@Override
	public float getDescentOf(byte flag) {
		
		TextRun node = getRoot();
		float span = 0;
		if (type != 2 && type != 3) {

			while (node != null) {
				if (flag == 0) {
					span += node.getDescentOf(flag);
				} else if (flag == 1) {
					span = Math.max(span, node.getDescentOf(flag));
				}
				node = node.getNext();
			}
		} else {

			while (node != null) {
				if (flag == 1) {
					span +=  node.getDescentOf(flag);
				} else if (flag == 0) {
					span = Math.max(span, node.getDescentOf(flag));
				}
				node = node.getNext();
			}
		}
		if (flag == 0) 
			span += marginLeft + marginRight;
		else if (flag == 1) {
			if (getFlowMode() == 1) {}
			span += marginTop + marginBottom;
		}
		return span;
	}

	@Override
	public long getStartOffset2(DocumentModel s) {
		return duplicate().getStartOffset2(s);
	}

	@Override
	public long getLastOffset(DocumentModel s) {
		return getRoot().getLastOffset(s);
	}
	
	@Override
	public float getWidth8() {return width;}
	
	@Override
	public void release() {
		if (!attached) {
			ObjectFactory.gPool.release(this);
			attached = true;
		}
	}

	@Override
	public void setFree(boolean attached) {
		this.attached = attached;
	}

	@Override
	public float getSheetIndex() {
		return height;
	}
	
	@Override
	public Object newInstance() {
		BlockLayout b = new BlockLayout(textModel);
		copyStateTo(b);
		return b;
	}

	@Override
	public PoolBlock getBlock() {
		return style;
	}

	@Override
	public int getIndex() {
		return depth;
	}
	
	/** The number of the block's child runs. */
	public int getChildCount() {
		int count = 0;
		for (TextRun child = getFirstChild(); child != null; child = child.getNext()) {
			count++;
		}
		return count;
	}

	/** True while nothing was laid out into the block (a tab or wrap block LineLayout then drops). */
	public boolean isEmpty() {
		return getFirstChild() == null;
	}

	@Override
	public int getPageCount() {
		return 39;
	}

	
	
	private void alignVertically(RunAttributes attr, TextFragment trailing) {
		
		TextRun node = getRoot();
		float sum = lineSpacing = 0;
		height = 0;
		while (node instanceof ParagraphBlock) {
			
			sum = ((ParagraphBlock) node).getDescent3() + node.getTop();
			if (sum > lineSpacing) {lineSpacing = sum;}
			sum = node.getDescentOf((byte) 1);
			if (sum > height) height = sum;
			node = node.getNext();
		}
		
		if (trailing != null) {
			height = Math.max(height, trailing.getDescentOf((byte) 1));
			lineSpacing = Math.max(lineSpacing, trailing.getLineHeight());
		}
		
		if (lineSpacing != 0) {
			
			node = getRoot();
			boolean isFirst = true;
			while (node instanceof ParagraphBlock) {
				
				sum = lineSpacing - ((ParagraphBlock) node).getDescent3() - node.getTop();
				node.setEndX(sum + node.getTop());	
				node.setLeft(sum + node.getY());
				if (node.getDescentOf((byte) 1) < height) {
					node.setScale(height - node.getY() - node.getSheetIndex());
				}
				if (isFirst) { //offset the trailing
					if (trailing != null) {
						sum = lineSpacing - trailing.getLineHeight();
						trailing.setEndX(trailing.getTop() + sum);	
						trailing.setLeft(sum + trailing.getY());
					}
					isFirst = false;
				}
				node = node.getNext();
			}
		}
		
	}
	
	private void alignByDirection(RunAttributes attr, TextFragment trailing, short type) {
		
		TextRun node = getRoot();
		float sum = lineSpacing = width = 0;
		node = getRoot();
		boolean first = true;
		boolean horizontal = type == 0;
		while (node != null) {
			sum = ((ParagraphBlock) node).getDescent3() + (horizontal ? node.getSpan() : node.getDescent());
			if (sum > lineSpacing) {lineSpacing = sum;}
			sum = node.getDescentOf((byte) 0) - sum;
			if (sum > width) width = sum;
			node = node.getNext();
		}

		if (trailing != null) {
			width = Math.max(width, trailing.getDescentOf((byte) 0));
			lineSpacing = Math.max(lineSpacing, trailing.getLineHeight());
		}

		width += lineSpacing;

		node = getRoot();
		if (horizontal) {

			if (lineSpacing != 0) {
				while (node != null) {

					sum = lineSpacing - ((ParagraphBlock) node).getDescent3() - node.getSpan();
					node.setStartX(node.getSpan() + sum);	
					node.setBaseline(sum + node.getX());
					if (first) { //offset the trailing
						if (trailing != null) {
							sum = lineSpacing - trailing.getLineHeight();
							trailing.setStartX(trailing.getSpan() + sum);	
							trailing.setBaseline(sum + trailing.getX());
						}
						first = false;
					}
					node = node.getNext();
				}
			}

		} else {

			while (node != null) {

				float shift = lineSpacing - ((ParagraphBlock) node).getDescent3() - node.getDescent();
				node.setAscent(node.getDescent() + shift);	
				sum = width - node.getDescent() - node.getWidth8();
				node.setBaseline(sum);
				node.setStartX(sum);	
				if (first) {
					if (trailing != null) {
						trailing.setAscent(shift + trailing.getDescent());	
						sum = width - trailing.getDescent() - trailing.getWidth8();
						trailing.setBaseline(sum);
						trailing.setStartX(sum);
					}
					first = false;
				}
				node = node.getNext();
			}
		}

		node = horizontal ? getRoot() : duplicate();
		if (node != null) {
			height = node.getSheetIndex() + node.getY();
		}
	}

	private void justifyLine(LayoutContext fcon, LayoutParams layoutParam, 
			RunAttributes attr, TextFragment trailing, float orient, short type, boolean oddEven) {
		
		DocumentModel textSource = getTextSource();
		final long area = MUtilities.getEditArea(getLastOffset(textSource));
		
		ParagraphBlock paragraph = duplicate() instanceof DecoratedTextRun ?
				(ParagraphBlock) ((DecoratedTextRun) duplicate()).getRoot() : (ParagraphBlock) duplicate();
				
		float indent = paragraph.measureLeadingSpace(fcon, layoutParam, attr);
		float offset = orient - updateRuler(); 
		offset += indent;
		
		boolean justifyLastLine = attr.underlineStyle == 1;
		if (attr.underline && layoutParam.mode == 3 && 
				area != 1152921504606846976L && area != 2305843009213693952L) {
			attr.horizAlign = justifyLastLine ? (byte) 2 : (byte) 0;
		}
		
		byte alignment = attr.horizAlign;
		if (alignment == 0) {
			
			if (!justifyLastLine) {
				paragraph.findBreakLeaf(fcon, layoutParam, attr , orient, type, false);
				
			} else {
				
				// make the indent result to old position
				indent = -indent;
				setBaseline(getX() + indent);	
				setStartX(indent + getX());
				paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, true);
			}
			return;
		} 
		
		if (offset <= 0) { //stretch will cause overlapping
			paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, true);
		}

		else if (alignment == 1) {
				
				offset /= 2;
				setBaseline(getX() + offset);	
				setStartX(getSpan() + offset);
				setAscent(offset + getDescent());

				paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, true);

			} else if (alignment == 2) {
				setBaseline(getX() + offset);	
				setStartX(getSpan() + offset);

				paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, true);

			} else {	
				//不对强制到换页符的的这行进行调整
				//if this line end with breakspace, then don't get the word range
		 	 	if (alignment == 3) {
			 	 	CharSegment u = null;
					u = textSource.getText(paragraph.getLastOffset(textSource), paragraph.getStartOffset2(textSource) - paragraph.getLastOffset(textSource));
					char l = u.last();
					if (l == '\n' || l == '\r' ||
								(fcon.sectionMode && (l == '\u000B' 
										|| l == '\u000F' || l == '\f')) || 
								!fcon.sectionMode	&& l == '\f' 
										&& (u.length <= 2 || u.charAt(u.start + u.length - 2) == '\n'
										|| u.charAt(u.start + u.length - 2) == '\r') ) {
					
						if (paragraph.findAreaAt(textSource, paragraph.getStartOffset2(textSource), true) != null) {
							
							//sketch the justification through an easy ways
							if (justifyLastLine)
								setBaseline(getX() + offset);
							
							TextRun child = getRoot();
							boolean temp = attr.doubleStrike;
							attr.doubleStrike = true; //disable the update range

							while (child != null) {
								if (child.getPageCount() == 40) {
									ParagraphBlock cell = (ParagraphBlock) child.getRoot();
									float descent = cell.getDescentOf((byte) 0);
									descent = Math.max(descent, child.duplicate().getDescentOf((byte) 0));
									indent = cell.getWidth8();
									if (indent != descent) {
										cell.layoutLine(fcon, layoutParam, attr, null, descent);
										cell.setTop(descent);
									}
									
									cell = (ParagraphBlock) cell.getNext();
									if (cell != null) {
										cell.layoutLine(fcon, layoutParam, attr, null, descent);
										cell.setTop(descent);
									}
								}
								child = child.getNext();
							}
							
							attr.doubleStrike = temp;
							
							//re-layout the chunk between CR and end of its parent
							paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, true);
							return;
						}
					}
				}

				int blankNumber = countFlexItems(attr, layoutParam, fcon);
				float stretch = offset / blankNumber;
				
				TextRun child = getRoot();
				float base = child != null ? child.getX() : 0;
				boolean last = false;
				boolean temp = attr.doubleStrike;
				while (child != null && blankNumber > 0 && !(stretch <= 0)) {

					child.setBaseline(base);
					last = child.getNext() == null;
					if (!last) {
						attr.doubleStrike = true; //disable the update range
					} else {
						attr.doubleStrike = temp;
						indent = orient - child.getX();
					}
					if (child.getPageCount() == 40) {
						
						attr.doubleStrike = true; //disable the update range
						ParagraphBlock _paragraph = (ParagraphBlock) ((DecoratedTextRun) child).getLargestChild();
						int ticks = _paragraph.countSpaces(attr, layoutParam, fcon, true);
						float layoutOrient = _paragraph.getWidth8() + ticks * stretch;
						
						ParagraphBlock cell = (ParagraphBlock) child.getRoot();
						if (cell.getJustifyRange() != null) {
							cell.adjustWidths();
						}
						cell.layoutLine(fcon, layoutParam, attr, null, layoutOrient);
						cell.setTop(layoutOrient);
						cell = (ParagraphBlock) cell.getNext();
						if (cell != null) {
							cell.layoutLine(fcon, layoutParam, attr, null, layoutOrient);
							cell.setTop(layoutOrient);
						}
						
						child.setAscent(child.getDescent() + stretch);
						child.setTop(layoutOrient);
						attr.doubleStrike = temp;

					} else {
						
						int ticks = ((ParagraphBlock)child).countSpaces(attr, layoutParam, fcon, last);
						float lineWidth = last ? indent : child.getWidth8() + ticks * stretch;
						((ParagraphBlock)child).layoutLine(fcon, layoutParam, attr, null, lineWidth);
					}
					base = child.getDescentOf((byte) 0) + base;
					child = child.getNext();
				}
				attr.doubleStrike = temp;
				
				//re-layout the chunk between CR and end of its parent
				paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, true);
			}
	}
	
	private void adjustOffsetX(RunAttributes attr, TextFragment trail) {
		if (trail == null) return;
		
		TextRun child = getRoot();
		if (attr.underlineStyle == 0) {
			float width = -trail.getDescentOf((byte) 0);
			trail.setBaseline(width + getX());	
			if (child != null) {	
				width = trail.getX();
				trail.setBaseline(child.getX() + width);
			}
		} else {
			
			float width = trail.getSpan();
			trail.setBaseline(width + getX());	
			if (child != null) {
				width = trail.getX() + child.getX();
				trail.setBaseline(child.getWidth8() + width);
			}
		}
	}
	
	private void adjustOffsetY(RunAttributes attr, TextFragment trail, short type) {
		if (trail == null) return;

		TextRun child = getRoot();
		if (type != 1) {
			
			if (attr.underlineStyle == 0) {
				float distance = trail.getTop();
				trail.setLeft(distance + getY());	
				if (child != null) {	
					distance = trail.getY() + child.getY();
					trail.setLeft(child.getSheetIndex() + distance);
				}
			} else {
				float distance = -trail.getDescentOf((byte) 1);
				trail.setLeft(distance + getY());	
				if (child != null) {	
					distance = trail.getY();
					trail.setLeft(child.getY() + distance);
				}
			}
			
		} else {
			
			if (attr.underlineStyle == 0) {
				float distance = -trail.getDescentOf((byte) 1);
				trail.setLeft(distance + getY());	
				if (child != null) {	
					distance = trail.getY();
					trail.setLeft(child.getY() + distance);
				}
			} else {
				
				float distance = trail.getTop();
				trail.setLeft(distance + getY());	
				if (child != null) {
					distance = trail.getY() + child.getY();
					trail.setLeft(child.getSheetIndex() + distance);
				}
			}
		}
	}

	private void justifyLineVertical(LayoutContext fcon, LayoutParams layoutParam, 
			RunAttributes attr, TextFragment trailing, float orient, short type, boolean oddEven) {
		
		DocumentModel textSource = getTextSource();
		final long area = MUtilities.getEditArea(getLastOffset(textSource));
		ParagraphBlock paragraph = duplicate() instanceof DecoratedTextRun ?
				(ParagraphBlock) ((DecoratedTextRun) duplicate()).getRoot() : (ParagraphBlock) duplicate();
		boolean horizontal = type == 0;
		
		float indent = paragraph.measureLeadingSpace(fcon, layoutParam, attr);
		float offset = orient - getDescentOf((byte) 1) + indent;
		
		boolean justifyLastLine = attr.underlineStyle == 1;
		if (attr.underline && layoutParam.mode == 3 && 
				area != 1152921504606846976L && area != 2305843009213693952L) {
			attr.horizAlign = justifyLastLine ? (byte) 2 : (byte) 0;
		}
		
		byte alignment = attr.horizAlign;
		if (alignment == 0) {

			if (type == 0) {
				float mover = 0 - indent;
				setEndX((horizontal ? 0 : getY()) + offset);	
				setLeft((horizontal ? 0 : getY()) + offset);
				TextRun child = duplicate();

				while (child != null) {
					child.setLeft(mover);
					mover += child.getDescentOf((byte) 1);
					child = child.getPrevious();
				}

				paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, false);
			}
			return;
		} 

		if (alignment == 1) {
			indent = horizontal ? indent : 0; 
			offset = (offset - indent) / 2;
			setEndX((horizontal ? 0 : getY()) + offset);	
			setLeft((horizontal ? 0 : getY()) + offset);

			float mover = 0;
			TextRun child = horizontal ? duplicate() : getRoot();

			while (child != null) {
				child.setLeft(mover);
				mover += child.getDescentOf((byte) 1);
				child = horizontal ? child.getPrevious() : child.getNext();
			}
			
			paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, false);

		} else if (alignment == 2) {
		
			if (!justifyLastLine && horizontal) {
				offset = -indent;
			}
			if (horizontal)
				setEndX((horizontal ? 0 : getY()) + offset);
			else 
				setEndX(getY() + offset);	
			setLeft((horizontal ? 0 : getY()) + offset);
			float mover = 0;
			TextRun child = horizontal ? duplicate() : getRoot();

			while (child != null) {
				child.setLeft(mover);
				mover += child.getDescentOf((byte) 1);
				child = horizontal ? child.getPrevious() : child.getNext(); 
			}
			
			paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, false);
			
		} else {
			//不对强制到换页符的的这行进行调整
			//if this line end with breakspace, then don't get the word range
	 	 	if (alignment == 3) {
		 	 	CharSegment u = null;
				u = textSource.getText(paragraph.getLastOffset(textSource), paragraph.getStartOffset2(textSource) - paragraph.getLastOffset(textSource));
				char l = u.last();
				if (l == '\n' || l == '\r' ||
							(fcon.sectionMode && (l == '\u000B' 
									|| l == '\u000F' || l == '\f')) || 
							!fcon.sectionMode	&& l == '\f' 
									&& (u.length <= 2 || u.charAt(u.start + u.length - 2) == '\n'
									|| u.charAt(u.start + u.length - 2) == '\r') ) {
				
					if (paragraph.findAreaAt(textSource, paragraph.getStartOffset2(textSource), true) != null) {
						
						if (type == 0) {
							float mover = indent;
							float shifted = offset + (horizontal ? -2 * indent : 0);
							//sketch the justification through an easy ways
							setEndX((horizontal ? 0 : getY()) + shifted);
							setLeft((horizontal ? 0 : getY()) + shifted);
							TextRun child = duplicate();

							while (child != null) {
								child.setLeft(mover);
								mover += child.getDescentOf((byte) 1);
								child = child.getPrevious();
							}
							
							paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, false);
						}

						TextRun child = getRoot();
						boolean temp = attr.doubleStrike;
						attr.doubleStrike = true; //disable the update range

						while (child != null) {
							if (child.getPageCount() == 40) {
								float f = child.getTop();	
								ParagraphBlock cell = (ParagraphBlock) child.getRoot();
								float descent = cell.getDescentOf((byte) 1);
								descent = Math.max(descent, child.duplicate().getDescentOf((byte) 1));
								indent = cell.getWidth8();
								if (indent != descent) {
									cell.placeMarker(fcon, layoutParam, attr, null, descent, type);
									cell.setLeadingWidth(descent);
									cell.setEndX(0);	
									cell.setLeft(f);
								}
								
								cell = (ParagraphBlock) cell.getNext();
								if (cell != null) {
									cell.placeMarker(fcon, layoutParam, attr, null, descent, type);
									cell.setLeadingWidth(descent);
									cell.setEndX(0);	
									cell.setLeft(f);
								}
							}
							child = child.getNext();
						}
						
						attr.doubleStrike = temp;
						return;
					}
				}
			}
			
			int blankNumber = countFlexItems(attr, layoutParam, fcon);
			float stretch = offset / blankNumber;
			
			TextRun child = getRoot();
			float base = 0;
			boolean last = false;
			boolean temp = attr.doubleStrike;
			while (child != null && blankNumber > 0 && !(stretch <= 0)) {
				last = child.getNext() == null;
				if (!last) {
					attr.doubleStrike = true; //disable the update range
				} else {
					attr.doubleStrike = temp;
				}
				if (child.getPageCount() == 40) {
					attr.doubleStrike = true; //disable the update range
					float f = child.getTop();					
					ParagraphBlock _paragraph = (ParagraphBlock) ((DecoratedTextRun) child).getLargestChild();
					int ticks = _paragraph.countSpaces(attr, layoutParam, fcon, true);
					float layoutOrient = _paragraph.getSheetIndex() + ticks * stretch;
					
					ParagraphBlock cell = (ParagraphBlock) child.getRoot();
					if (cell.getJustifyRange() != null) {
						cell.adjustHeights();
					}
					cell.placeMarker(fcon, layoutParam, attr, null, layoutOrient, type);
					cell.setLeft((horizontal ? stretch : 0) + f);
					cell.setEndX(0);	
					cell = (ParagraphBlock) cell.getNext();

					if (cell != null) {
						cell.placeMarker(fcon, layoutParam, attr, null, layoutOrient, type);
						cell.setLeft((horizontal ? stretch : 0) + f);
						cell.setEndX(0);	
					}
					if (horizontal) {
						child.setEndX(child.getTop() + stretch);
					} else
						child.setScale(child.getHeight() + stretch);
					attr.doubleStrike = temp;
				} else {
					int ticks = ((ParagraphBlock)child).countSpaces(attr, layoutParam, fcon, last);
					float lineHeight = child.getSheetIndex() + ticks * stretch;
					((ParagraphBlock)child).placeMarker(fcon, layoutParam, attr, null, lineHeight - (last ? indent : 0), type);
					child.setEndX(0);	
					((ParagraphBlock)child).setLeadingWidth(lineHeight);
				}
				base = child.getDescentOf((byte) 1) + base;
				child = child.getNext();
			}
			
			float mover = horizontal ? -indent : 0; 
			setLeft((horizontal ? 0 : getY()) + mover);
			setEndX(horizontal ? -indent : 0);
			mover = 0;
			child = horizontal ? duplicate() : getRoot();

			while (child != null) {
				child.setLeft(mover);
				mover = child.getDescentOf((byte) 1) + mover;
				child = horizontal ? child.getPrevious() : child.getNext(); 
			}
			
			attr.doubleStrike = temp;
			paragraph.findBreakLeaf(fcon, layoutParam, attr, orient, type, false);
		}
	}
	
	private float updateRuler() {
		TextRun child = getRoot();
		float orient = 0;
		do {
			if (child.getPageCount() == 40) {
				orient += child.getDescentOf((byte) 0);
			} else {
				orient += child.getWidth8();
			}
			child = child.getNext();
		} while (child != null);
		return orient;
	}

	protected int countFlexItems(RunAttributes attr, LayoutParams layoutParam, LayoutContext fcon) {
		TextRun child = getRoot();
		boolean last = false;
		boolean temp = attr.doubleStrike;
		int count = 0;
		while (child != null) {
			last = child.getNext() == null;
			if (!last) {
				attr.doubleStrike = true; //disable the update range
			} else {
				attr.doubleStrike = temp;
			}
			if (child.getPageCount() == 40) {
				attr.doubleStrike = true; //disable the update range
				count = ((DecoratedTextRun) child).countSpaces(attr, layoutParam, fcon, last) + count;
				attr.doubleStrike = temp;
			} else if (child.getPageCount() == 1) {
				count = ((ParagraphBlock)child).countSpaces(attr, layoutParam, fcon, last) + count;
			}
			child = child.getNext();
		}
		attr.doubleStrike = temp;
		return count;
	}

	@Override
	public synchronized long findOffset(float x, float y, boolean[] trailing, boolean d) {
		
		if ((getRoot() == null || duplicate() == null))
			return 0L;
		
		float xx = x - this.x, yy = y - this.y;
		float width = getWidth8(), height = getSheetIndex();
		TextRun child = null;
		if (type == 0 || type == 1) {
			
			if (xx <= 0)
				child = getRoot();
			else {
				if (xx > width)
					child = duplicate();
				else {
					float sum = 0, allme = 0;
					child = getRoot();
					while (child != null) {
						allme = child.getWidth8() + child.getSpan() + child.getDescent();
						if (xx < sum + allme) { //逐行加
							break;
						}
						sum += allme;
						child = child.getNext();
					}
					if (child == null)
						child = duplicate();
				}
			}
			
		} else if (type != 2) {
			
			float sum = 0;
			if (yy <= 0)
				child = duplicate();
			else {
				if (yy > height)
					child = getRoot();
				else {
					child = getRoot();
					sum = height;
					while (child != null) {
						sum -= child.getSheetIndex() + child.getTop() + child.getHeight();
						if (yy >= sum) {
							break;
						}
						child = child.getNext();
					}
					if (child == null)
						child = getRoot();
				}
			}
			
		} else {
			
			float sum = 0, allme = 0;
			if (yy <= 0)
				child = getRoot();
			else {
				if (yy > height)
					child = duplicate();
				else {
					child = getRoot();
					while (child != null) {
						allme = child.getSheetIndex() + child.getTop() + child.getHeight();
						if (yy < sum + allme) {
							break;
						}
						sum += allme;
						child = child.getNext();
					}
					if (child == null)
						child = duplicate();
				}
			}
		}
		
		return child == null ? 0L : child.findOffset(xx, yy, trailing, d);
	}

	@Override
	public FloatRectangle getBoundsAt(long offset, boolean trailing, FloatRectangle rc) {
		
		TextRun child = getRoot();
		while (child != null && !child.isSelectedAt(offset, trailing)) {
	 		child = child.getNext();
		}
		
		if (child == null) child = getRoot();
		
		if (child == null) {
			
			if (rc == null) rc = new FloatRectangle(x, y, 0, 0);
			else rc.setRect(x, y, 0, 0);
			
		} else {

			rc = child.getBoundsAt(offset, trailing, rc);
			if (rc != null) {

				rc.left += x;
				rc.top += y;

				if (rc.width == 0 || rc.height == 0) {
					if (type != 0 && type != 1)
						rc.height = 1;
					else 
						rc.width = 1;
				}
			}
		}

		return rc;
	}
	
	@Override
	public void drawContent(Canvas canvas, DecoratedGraphics g, float xOffset, float yOffset, float scale, boolean oddEven) {
		
		Rectangle cb = g.getClipBounds(); //当前剪切域
		xOffset += x; yOffset += y; //定位起点, 缩放之前
		Rectangle clip = new Rectangle(cb);
		//当前剪切域,文档原点为参考原点
		clip.x -= xOffset * scale; clip.y -= yOffset * scale;
		clip.x = (int) TextLayout.clamp(0, width, clip.x / scale);
		clip.y = (int) TextLayout.clamp(0, height, clip.y / scale);
		clip.width = (int) (clip.width / scale + .5f);
		clip.height = (int) (clip.height / scale + .5f);
		
		TextRun child = getRoot();
		while (child != null) {
            if (child.containsRect(clip.x, clip.y, clip.width, clip.height)) {
                child.draw(canvas, g, xOffset, yOffset, scale);
            }
            child = child.getNext();
		}
	}
	
	@Override
	public void finishLayout(LayoutContext fcon, LayoutParams g, RunAttributes a, TextFragment t, float f, short e) {}

	@Override
	public void layoutContent(LayoutContext layoutContext, LayoutParams layoutParam, 
			RunAttributes attr, TextFragment trailing, float orient, short type, boolean oddEven) {
		
		if (type != 0 && type != 1) {
			
			alignVertically(attr, trailing);
			if (oddEven) {
				justifyLine(layoutContext, layoutParam, attr, trailing, orient, type, oddEven);
				adjustOffsetX(attr, trailing);
			}
			alignEntry(layoutParam, attr, trailing, height, height, 0);
		
		} else {
			
			alignByDirection(attr, trailing, type);
			if (oddEven) {
				justifyLineVertical(layoutContext, layoutParam, attr, trailing, orient, type, oddEven);
				adjustOffsetY(attr, trailing, type);
			}
			alignEntryAt(layoutParam, attr, trailing, type, width, width, 0);
		}
		
		width = getDescentOf((byte) 0) - marginLeft - marginRight;
		height = getDescentOf((byte) 1) - marginTop - marginBottom;
		TextRun child = getRoot();
		while (child != null) {
			if (child.getPageCount() == 40) {
				child.setTop(child.getDescentOf((byte) 0) - child.getSpan() - child.getDescent());
				child.setLeadingWidth(child.getDescentOf((byte) 1) - child.getTop() - child.getHeight());
				TextRun _child = child.getRoot();
				while (_child != null) {
					super.alignElements(_child, layoutContext, attr);
					_child = _child.getNext();
				}
			} else {
				super.alignElements(child, layoutContext, attr);
			}
			child = child.getNext();
		}
	}
	
	@Override
	public void drawRange(DecoratedGraphics g, float xOffset, float yOffset, float scale, long start, long length, AttributeArraySet parent) {
		
		TextRun run = getRoot();
		DocumentModel ts = getTextSource();
		//顺序扫描
		long end = start + length;
		while (run != null && run instanceof Drawable2) {
			
			length = start;
			start = run.getLastOffset(ts); //原先头部越限
			if (start < length) start = length;
			
			if (start > end) break; //运行完了
			((Drawable2) run).drawRange(g, xOffset + run.getX(), yOffset + run.getY(), scale, start, end - start, parent);	
			run = run.getNext();
		}
	}

	@Override
	public void drawChildren(DecoratedGraphics g, float xOffset, float yOffset, float scale, AttributeArraySet parent) {
		TextRun run = getRoot();
		while (run != null && run instanceof Drawable2) {
			((Drawable2) run).drawChildren(g, xOffset + run.getX(), yOffset + run.getY(), scale, parent);	
			run = run.getNext();
		}
	}
}
