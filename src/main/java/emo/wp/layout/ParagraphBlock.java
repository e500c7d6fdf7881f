package emo.wp.layout;

import emo.main.MainApp;
import android.graphics.Canvas;
import emo.border.PooledBorder;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFallback;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharSpacing;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.SpacingTable;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.pg.layout.Drawable2;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.Paint2;
import com.android.java.awt.Font;
import emo.pg.layout.ContentTypes;
import emo.text.font.CompositeFontMetrics;
import emo.wp.border.TextPainter;
import emo.text.font.FontFileParseKit;
import emo.text.font.TextFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.layout.LayoutContainer;
import com.android.java.awt.Rectangle;
import app.text.layout.TextJustifier;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.wp.layout.TextRun2;
import emo.text.style2.AttrCache;
import emo.wp.action.EditOps;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.clipboard.SearchHighlight;
import emo.unit.UnitUtil;
import emo.text.style2.AttributeArraySet;
import emo.border.Attribute2;

/**
 * A Paragraph Block.
 */
public class ParagraphBlock extends AbstractLayoutNode implements Drawable2, CharSpacing, Container {

	private PoolBlock decoration;

	protected byte alignment;
	private byte alignment2;

    private float lineWidth;

	protected int length;
	protected int startOffset;
	protected float leadingWidth;
	/** The line holds revision marks (RevisionLayout sets it; the paragraph draws change bars for it). */
	private boolean revisionMark;
	private boolean temporary;
	private boolean hasListSymbol;
	private float indentWidth;

	private Paint2[] glyphs;
	private float[] tabStops;

	protected float lineSpacing;

	private float minWidth = Float.MAX_VALUE;

	private SpacingTable highlight;

	protected boolean visible;

	protected boolean active = true;

	protected boolean wrapped;
	private boolean wrapped2;

	protected boolean hasBreak;

	protected boolean hidden;

	private RevisionView container;

	private boolean hasNegativeOffset;

	private boolean needsRelayout;

    private boolean narrowSpace;

    private Vector<Integer> adjustPositions;

	private Hashtable<Integer, Integer> indexMap;

	private boolean autoWrap;

	private int rowIndex;

	protected OffsetValueTable font;

	private KashidaDrawer controller;

	protected ParagraphBlock(DocElement context) {
		setContext(context);
	}

	/**
	 * 是否跳过行末字符.
	 */
	private boolean shouldTrimLast() {
		return getParent().getType() != 39 || getNext() == null;
	}

	/**
	 * 调整 text run 长度来填充空隙, 同时记录 text run 的坐标值.
	 */
	private float distributeExtraSpace(DocumentModel document, float gap, SpacingTable adjust, byte alignment,
			RunAttributes attrs) {
		long firstOffset = getLastOffset(document);
		CharSegment cs = document.getText(firstOffset, getStartOffset2(document) - firstOffset);
		byte[] flags = FontFallback.isSpecialFlags(cs.toCharArray());
		float ret = gap;
		if (flags != null) {
			int len = flags.length;
			int[] positions = new int[len];
			int count = 0;
			for (int level = 3; level >= 0; level--) {
				for (int i = len - 1; i >= 0; i--) {
					if ((flags[i] >> 2) == level && (flags[i] & 3) != 0) { // 优先级1~3
						TextRun run = getRunAt(i + firstOffset);
						if (run != null) {
							float t = ((StyledRun) run).getSpacingFor(alignment, ret);
							if (t > 0) {
								if (positions[i] == 0) {
									// 低位为索引, 16~17位为优先级
									positions[i] = i;
									count++;
									positions[i] |= (flags[i] & 3) << 16;
								}
								positions[i] += 1 << 24;// 24位以上为调整次数
								ret -= t;
							} else {
								level = -1;// 直接退出所有循环
								break;
							}
						}
					}
				}
				if (count > 0 && level == 0 && ret > 0) {// 仍有空隙, 从最高优先级重新开始
					level = 4;
				}
			}
			if (count > 0) {
				int[] temp = new int[count];
				for (int i = 0, pos = 0; i < len; i++) {
					if (positions[i] != 0) {
						temp[pos] = positions[i];
						pos++;
					}
				}
				adjust.priorities = temp;
			}
		}

		if (adjust.priorities != null) {
			TextRun run = getRoot();
			float x = 0;
			if (alignment == 0) {
				while (run != null) {
					run.setBaseline(x);
					x += run.getDescentOf(alignment);
					run = run.getNext();
				}
				width += gap - ret;
			} else {
				while (run != null) {
					run.setLeft(x);
					x += run.getDescentOf(alignment);
					run = run.getNext();
				}
				height += gap - ret;
			}
		}
		return ret;
	}

    /**
     * Layout a line.
     *
     * @param context The layout context.
     * @param params The layout parameters.
     * @param attrs The factors.
     * @param width The avail span of this paragraph block.
     * @return The trailing run holding a break character, or null.
     */
    private StyledRun layoutLine(LayoutContext context, LayoutParams params, RunAttributes attrs, float width) {
		DocumentModel document = getDocument();
		long firstOffset = getStartOffset(document);
		long editArea = MUtilities.getEditArea(firstOffset);
		AttrStyleManager attrStyleManager = document.getAttributeStyleManager();
		boolean isJustify = attrs.justifyEnabled && params.gridType == 3
				&& editArea != 0x1000000000000000L && editArea != 0x2000000000000000L;
		boolean rtl = attrs.direction == 1;
		if (isJustify) {
			attrs.alignment = rtl ? (byte) 2 : (byte) 0;
		}
		alignment2 = attrs.alignment;
        float w = 0;
		float x = (controller != null ? controller.getX() : 0) + this.width;
		boolean reverse = rtl && wrapped;
		TextRun run = reverse ? getRoot() : duplicate();
		CharSegment cs;
		long lastOffset = firstOffset + length;
		cs = document.getText(firstOffset, lastOffset - firstOffset);
		long end = 0;
		long start = 0;
		StyledRun lastRun;
		int lastIdx;
		if (!attrs.noTrim && !attrs.measureOnly) {
			float sp3b, sp2b, spen, spwid;
			boolean hasWhiteSpace = true;
			int count = 0;
			int maxIdx = 0;
			lastRun = null;
			lastIdx = -1;
			for (; run != null; run = reverse ? run.getNext() : run.getPrevious()) {
				if ((((StyledRun) run).isEmpty() != rtl) || isSeparatorRun(run)) {
					lastIdx = -1;
					break;
				}
				long offset1 = run.getStartOffset(document);
				long offset2 = ((StyledRun) run).getLength() + offset1;
				int idx = (int) (cs.start + offset1 - firstOffset);
				lastIdx = (int) (offset2 - offset1 + idx - 1L);
				if (run.getRunType() == 0) {
					spwid = ((TextRun2) run).getSpaceWidth(narrowSpace); // 标准空白
					if ((params.spacingLevel > 0
							|| (params.gridType == 3 && ((TextRun2) run).getAttrs().bold))
							&& editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
						spwid = params.gridPitch + spwid; //字符间距增加
					}
					sp3b = ((TextRun2) run).getFont().measureCharFlags('\u3000', ((TextRun2) run).charAttrs,
							true, 0);
					if (params.gridType == 2 && ((TextRun2) run).getAttrs().bold
                            && editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
						sp3b = params.gridPitch - context.defaultSpacing + sp3b;
					}
					sp2b = ((TextRun2) run).getFont().measureCharFlags('\u2002', ((TextRun2) run).charAttrs, true,
							0);
					spen = ((TextRun2) run).getFont().measureCharFlags('\u2003', ((TextRun2) run).charAttrs, true,
							0);
				} else {
					sp3b = sp2b = spen = spwid = 0.0F;
				}
				char ch;
				for (; lastIdx >= idx; lastIdx--) {
					ch = cs.charAt(lastIdx);
					if (ch == ' ') { // 标准空白
						count++;
						maxIdx++;
						if (maxIdx == 1 && run.getRunType() == 0) {
							boolean temp = isSpecialPair('\0', '\0', startOffset + lastIdx - cs.start,
									((TextRun2) run).getFont().normalMetrics.fontFamily);
							w += ((TextRun2) run).getSpaceWidth(temp);
							if ((params.spacingLevel > 0
									|| (params.gridType == 3 && ((TextRun2) run).getAttrs().bold))
									&& editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
								w += params.gridPitch;
							}
						} else {
							w += spwid;
						}
					} else if (ch == '\u2002') { // en空格
						count++;
						w += sp2b;
						maxIdx++;
					} else if (ch == '\u2003') { // em空格
						count++;
						w += spen;
						maxIdx++;
					} else if (ch == '\u3000') { // 全角空白
						count++;
						w += sp3b;
						maxIdx++;
					} else if (ch == '\u000b' || ch == '\n' || ch == '\r') { // 软回车, 换行, 段落符
						maxIdx++;
						((StyledRun) run).setDescent(8.0F);
					} else if (ch == '\f' || ch == '\u000e' || ch == '\u000f') { // 分页符等控制符
						maxIdx++;
						lastRun = (StyledRun) run;
					} else {
						hasWhiteSpace = false;
						break;
					}
				}
				if (!hasWhiteSpace)
					break;
			}
		} else {
			lastRun = null;
			lastIdx = -1;
		}
		lineWidth = w;// 行尾空白宽度
		if (rtl || attrs.alignment != 0) {
			if (rtl) {
				this.x -= w;
				if (attrs.alignment == 0) {
					highlight = null;
					CharSegment.recycle(cs);
					return lastRun;
				}
			}
			float measure = width - x + w;
			if (!(measure <= 0)) {
				if (alignment2 == 2) {
					this.x += measure;
					highlight = null;
					CharSegment.recycle(cs);
				} else if (alignment2 == 1) {
					this.x += measure / 2;
					highlight = null;
					CharSegment.recycle(cs);
				} else {
					// 段落的最后一行不做两端对齐
					check: {
						if (alignment2 == 3) {
							char last = cs.last();
							if (last != '\n' && last != '\r' && (!context.softBreakEnds
									|| last != '\u000b' && last != '\u000f' && last != '\f')) {
								if (context.softBreakEnds || last != '\f') {
									break check;
								}
								if (cs.length > 2) {
									char last2 = cs.charAt(cs.start + cs.length - 2);
									if (last2 != '\n' && last2 != '\r')
										break check;
								}
							}
							if (findAreaAt(document, lastOffset, true) != null) {
								if (rtl) {
									this.x += measure;
								}
								highlight = null;
								CharSegment.recycle(cs);
								return lastRun;
							}
						}
					}
					if (!(measure < 3)) {
						if (highlight == null) {
							highlight = new SpacingTable();
						} else {
							highlight.spacing = 0;
							highlight.priorities = null;
							highlight.positions = null;
						}
						if (wrapped) {
							if (context.autoSpacing) {
								measure = distributeExtraSpace(document, measure, highlight, (byte) 0, attrs);
							}
							if (measure < 3) {
								CharSegment.recycle(cs);
								return lastRun;
							}
						}
						boolean isRJ = alignment2 == 3;//两端对齐
						boolean isAvail = true;
						boolean loopup = false;
						Vector<Integer> offsetStep = null;
						if (wrapped)
							offsetStep = new Vector<Integer>();
						int highlightLen = 0;
						AnnotationUtil curPeer = null;
						while (run != null && isAvail) {
							long offset1 = run.getStartOffset(document);
							long offset2 = ((StyledRun) run).getLength() + offset1;
							int idx = (int) (cs.start + offset1 - firstOffset);
							boolean arabic = ((StyledRun) run).isEmpty();
							if (attrStyleManager.getTextAdjustWidth(run.getAttributes()) > 0) {
								// 调整宽度的区域整体只算一个调整点
								if (curPeer == null)
									curPeer = (AnnotationUtil) document.getHandler(21);
								long cstart = curPeer.getRegionStart(run);
								if (adjustPositions == null) {
									adjustPositions = new Vector<Integer>();
								}
								adjustPositions.add(Integer.valueOf((int) (cstart - firstOffset)));
								adjustPositions.add(Integer.valueOf((int) (curPeer.getRegionEnd(run) - firstOffset)));
								if (loopup) {
									highlightLen++;
									if (wrapped) {
										if (reverse && run.getNext() == null)
											highlightLen--;
										else
											offsetStep.add(new Integer((int) (cstart - firstOffset)));
									} else {
										start = cstart;
									}
								} else {
									if (reverse) {
										highlightLen++;
										offsetStep.add(new Integer((int) (cstart - firstOffset)));
									}
									end = cstart - 1;
									loopup = true;
								}
								if (reverse)
									run = AnnotationUtil.nextRun(run);
								else
									run = curPeer.previousRun(run);
								continue;
							}
							if (isSeparatorRun(run)) {
								// 装饰字符串整个当作一个空格来进行处理
								if (loopup) {
									highlightLen++;
									if (wrapped) {
										if (reverse && run.getNext() == null)
											highlightLen--;
										else
											offsetStep.add(new Integer((int) (offset1 - firstOffset)));
									} else {
										start = offset1;
									}
								} else {
									if (reverse) {
										highlightLen++;
										offsetStep.add(new Integer((int) (offset1 - firstOffset)));
									}
									end = offset1 - 1;
									loopup = true;
								}
								run = reverse ? run.getNext() : run.getPrevious();
								continue;
							}
							if (loopup || (!loopup && lastIdx == -1)) {
								lastIdx = (int) (offset2 - offset1 + idx - 1L);
								if (loopup && reverse && !((StyledRun) run).isEmpty()
									&& run.getNext() == null) {
									lastIdx--;
								}
							}
							if (!loopup) {
								if (!reverse || ((StyledRun) run).isEmpty()) {
									if (cs.charAt(lastIdx) == '\t') {
										break;
									}
									if (shouldTrimLast()) {
										lastIdx--;
									}
								}
								end = lastIdx + offset1 - idx;
								loopup = true;
							}
							// 下一个 run 是装饰字符串或调整宽度区域时, 本 run 末字符也参与调整
							boolean nextAE = isSeparatorRun(run.getNext())
									|| attrStyleManager.getTextAdjustWidth(document.getLeaf(offset2)) > 0;
							for (; lastIdx >= idx; lastIdx--) {
								char ch = cs.charAt(lastIdx);
								if (ch == '\t') {
									isAvail = false;
									break;
								}
								if (isRJ && (nextAE || FontFallback.isAlef(ch) || FontFallback.isEnOrEmSpace(ch, arabic))
										|| !isRJ && !FontFallback.isNoBreakSpace(ch)) {
									highlightLen++;
									if (wrapped) {
										offsetStep.add(new Integer((int) (lastIdx + offset1 - idx - firstOffset)));
									} else {
										start = lastIdx + offset1 - idx;
									}
									if (nextAE)
										nextAE = false;
								}
							}
							if (reverse)
								run = run.getNext();
							else
								run = run.getPrevious();
						}
						if (highlightLen <= 0) {
							if (isRJ) {
								if (rtl)
									this.x += measure;
							} else {
								this.x += measure / 2;
							}
							if (highlight.priorities == null)
								highlight = null;
						} else {
							if (wrapped) {
								int size = offsetStep.size();
								highlight.positions = new int[size];
								for (int i = 0; i < size; i++) {
									highlight.positions[i] = offsetStep.get(i).intValue();
								}
								offsetStep.clear();
							} else {
								highlight.positions = new int[2];
								highlight.positions[0] = (int) (start - firstOffset);
								highlight.positions[1] = (int) (end - firstOffset);
							}
							highlight.spacing = measure / highlightLen;
							run = getRoot();
							if (isRJ) {
								boolean adjusted = false;
								float y = 0;
								while (run != null) {
									if (adjusted) {
										run.setBaseline(run.getSpan() + y);
										y = run.getDescentOf((byte) 0) + y;
										run = run.getNext();
										continue;
									}
									long count = 0;
									long offset1 = run.getStartOffset(document);
									long offset2 = ((StyledRun) run).getLength() + offset1;
									boolean arabic = ((StyledRun) run).isEmpty();
									int idx = (int) (cs.start + offset1 - firstOffset);
									long runOffset = offset1 - firstOffset;
									int leng1 = (int) (idx + offset2 - offset1);
									int mi = idx;
									while (mi < leng1) {
										if (attrStyleManager.getTextAdjustWidth(run.getAttributes()) > 0) {
											if (curPeer == null)
												curPeer = (AnnotationUtil) document.getHandler(21);
											if (curPeer.hasSpacing(run)) {
												int runKernels = (int) (mi + runOffset - idx);
												if (!wrapped && runKernels >= highlight.positions[0]
														&& runKernels <= highlight.positions[1]
														|| wrapped && containsOffset(runKernels))
													count++;
											}
											break;
										}
										if (!isSeparatorRun(run)) {
											char ch = cs.charAt(mi);
											int runKernels = (int) (mi + runOffset - idx);
											boolean atEdge = mi + 1 >= leng1 && (isSeparatorRun(run.getNext())
													|| attrStyleManager.getTextAdjustWidth(document.getLeaf(offset2)) > 0);
											if ((atEdge || FontFallback.isAlef(ch) || FontFallback.isEnOrEmSpace(ch, arabic))
													&& (!wrapped && runKernels >= highlight.positions[0]
													&& runKernels <= highlight.positions[1]
													|| wrapped && containsOffset(runKernels)))
												count++;
											mi++;
											continue;
										}
										int runKernels = (int) (mi + runOffset - idx);
										if (!wrapped && runKernels >= highlight.positions[0]
												&& runKernels <= highlight.positions[1]
												|| wrapped && containsOffset(runKernels))
											count++;
										break;
									}
									run.setBaseline(run.getSpan() + y);
									run.setEndX(count * highlight.spacing + run.getTop());
									y += run.getDescentOf((byte) 0);
									adjusted = !wrapped && offset2 - offset1 + runOffset > highlight.positions[1]
											? true
											: adjusted;
									run = run.getNext();
								}
							} else {
								boolean adjusted = false;
								float y = 0;
								while (run != null) {
									if (adjusted) {
										run.setBaseline(run.getSpan() + y);
										y = run.getDescentOf((byte) 0) + y;
										run = run.getNext();
										continue;
									}
									long offset1 = run.getStartOffset(document);
									long offset2 = offset1 + ((StyledRun) run).getLength();
									int idx = (int) (cs.start + offset1 - firstOffset);
									run.setBaseline(run.getSpan() + y);
									long count = 0;
									if (wrapped) {
										int leng1 = (int) (offset2 - offset1 + idx);
										for (int mi = idx; mi < leng1; mi++) {
											cs.charAt(mi);
											if (containsOffset((int) (mi + offset1 - idx - firstOffset))) {
												count++;
												if (isSeparatorRun(run)
													|| attrStyleManager.getTextAdjustWidth(run.getAttributes()) > 0)
													break;
											}
										}
									} else {
										long cstart = offset1 - firstOffset;
										offset2 -= firstOffset;
										if (offset2 > highlight.positions[0] && cstart <= highlight.positions[1]) {
											if (attrStyleManager.getTextAdjustWidth(run.getAttributes()) > 0) {
												if (curPeer == null)
													curPeer = (AnnotationUtil) document.getHandler(21);
												if (curPeer.hasSpacing(run))
													count = 1;
											} else if (isSeparatorRun(run)) {
												count = 1;
											} else {
												count = Math.min(highlight.positions[1] + 1, offset2)
														- Math.max(highlight.positions[0], cstart);
											}
										}
									}
									run.setEndX(count * highlight.spacing + run.getTop());
									y += run.getDescentOf((byte) 0);
									adjusted = !wrapped && offset2 >= highlight.positions[1] + 1
											? true
											: adjusted;
									run = run.getNext();
								}
							}
							this.width += measure;
						}
						CharSegment.recycle(cs);
						return lastRun;
					}
					highlight = null;
					CharSegment.recycle(cs);
				}
			}
		}
		return lastRun;
	}

	private void drawWithinBounds(Canvas canvas, DecoratedGraphics graphics, float originX, float originY,
			float outlineWidth, final PooledBorder border, float margin, float extra) {
		float realX = border.boundX + originX + x;
		float realY = y + (border.boundY + originY);
		float realWidth = border.boundWidth;
		float realHeight = border.boundHeight;
		if (getFlowMode() != 0 && getFlowMode() != 1) {
			float deviationX = getAscentOf((byte) 0) + originX - margin;
			if (realX < deviationX) {
				float adjustmentDeviationX = Math.abs(realX - deviationX - border.insetLeft);
				realX = border.insetLeft + deviationX - 1.0F;
				realWidth -= adjustmentDeviationX;
			}
			float span = getDescentOf((byte) 0) + extra + margin;
			float clippedWidth = realX + realWidth > deviationX + span - border.insetRight
					? realWidth - Math.abs(realX + realWidth - (deviationX + span - border.insetRight))
					: realWidth;
			float adjustmentDeviationY = border.sideSize(0, outlineWidth) / outlineWidth;
			realWidth = clippedWidth - adjustmentDeviationY * 2.0F;
			realX += adjustmentDeviationY;
		} else {
			float deviationY = getAscentOf((byte) 1) + originY - margin;
			if (realY < deviationY) {
				float adjustmentDeviationY = Math.abs(realY - deviationY - border.getTopInset());
				realY = border.getTopInset() + deviationY - 1.0F;
				realHeight -= adjustmentDeviationY;
			}
			float span = getDescentOf((byte) 1) + extra + margin;
			float clippedHeight = realY + realHeight > deviationY + span - border.getBottomInset()
					? realHeight - Math.abs(realY + realHeight - (deviationY + span - border.getBottomInset()))
					: realHeight;
			float adjustmentDeviationX = border.sideSize(2, outlineWidth) / outlineWidth;
			realHeight = clippedHeight - adjustmentDeviationX * 2.0F;
			realY += adjustmentDeviationX;
		}
		border.paint(graphics, realX, realY, realWidth, realHeight, outlineWidth, graphics.getClip());
	}


    private float floatOffset;
    /**
     * The horizontal shift alignLine gives the line for its alignment (the space left over, half of
     * it when centred, less the trailing blanks).
     */
    private float alignOffset;
    private float leading;
    private boolean autoFit;
    private byte listIndent;
    private boolean shifted;
    /**
     * Float.MAX_VALUE marks an unset minimum width. The shift methods test for exactly this value.
     */

    // Lays the runs out in one pass when none of them is scaled, horizontally aligned,
    // a note/footnote run or styled; otherwise falls back to the full line layout.
    private void layoutRun(LayoutContext context, LayoutParams params, RunAttributes runAttributes,
                           TextFragment lastAutoWrap, short wrapPortion) {
        TextRun root = this.getRoot();
        TextRun gap = root;
        int gapCount = 0;
        int tcCount = 0;
        int noteCount = 0;
        int count = 0;

        // Each counter is only ever 0 or 1. The first matching run stops the scan, and any match
        // sends the paragraph to layoutLines.
        while ( gap != null ) {
            StyledRun styledRun = (StyledRun)gap;
            if ( styledRun.getAttrs().scale != 0.0 ) {
                gapCount = 1;
                break;
            }

            if ( styledRun.getAttrs().rightIndent > 0 ) {
                tcCount = 1;
                break;
            }

            if ( gap.getPageCount() == 13 || gap.getPageCount() == 18 ) {
                noteCount = 1;
                break;
            }

            if ( gap.getStyle() != null ) {
                count = 1;
                break;
            }

            gap = gap.getNext();
        }

        if ( noteCount == 0 && count == 0 && gapCount == 0 && tcCount == 0 ) {
            this.width = 0.0F;
            byte vertAlign = runAttributes.vertAlign;
            // Content type 8 always uses vertical alignment 2, whatever the run attributes say.
            if ( this.getTextSource().getContentType() == 8 ) {
                vertAlign = 2;
            }

            float px = 0.0F;
            float oul = 0.0F;
            float h = 0.0F;
            boolean bl = true;
            gap = root;
            float height8;
            float stretchy;
            float stretchx;

            while ( gap != null ) {
                StyledRun sr = (StyledRun)gap;
                this.width += gap.getDescentOf((byte) 0);
                // A line-break-only plain run of page count 0 is skipped for measuring when it is
                // the last of several runs, or the first run of a wrapped paragraph with more runs
                // after it. It keeps the previous maxima, so an empty break does not make the line
                // taller. The TextRun2 cast is the last test, so it is reached only after both
                // position tests pass.
                if ( sr.getPageCount() == 0 && (!bl && sr.getNext() == null || bl && this.wrapped && sr.getNext() != null) && ((TextRun2)sr).isLineBreakOnly() ) {
                    height8 = h;
                    stretchy = oul;
                    stretchx = px;
                } else {
                    CompositeFontMetrics fm = sr.getFont();
                    Font font = fm.getFont();
                    // Only page count 13 runs keep their own height; every other run is measured
                    // by the line height of its font size. Both stretches are added in either
                    // case.
                    stretchy = sr.getHeight() + sr.getStretch(true) + sr.getStretch(false);
                    if ( gap.getPageCount() != 13 ) {
                        stretchy = ContentTypes.lineHeightOf(font.getSize2D()) + sr.getStretch(true) + sr.getStretch(false);
                    }

                    height8 = sr.getHeight();
                    // px tracks the largest setIndent(1) times the run height over the measured
                    // runs.
                    stretchx = gap.setIndent(1) * height8;
                    // Outline levels 1 and 2 remove a share of the font height, weighted by entry
                    // 3 or entry 1 of the normal metrics.
                    if ( sr.getAttrs().rightIndent == 1 ) {
                        float factor = fm.normalMetrics.getScales()[3];
                        stretchy -= sr.getFont().getHeightFor(sr.getAttrs()) * factor;
                    } else if ( sr.getAttrs().rightIndent == 2 ) {
                        float factor = fm.normalMetrics.getScales()[1];
                        stretchy -= sr.getFont().getHeightFor(sr.getAttrs()) * factor;
                    }

                    // px, oul and h become running maxima over the measured runs. With the `!(a >
                    // b)` form, a NaN measure keeps the previous value.
                    if ( !(stretchx > px) ) {
                        stretchx = px;
                    }

                    if ( !(stretchy > oul) ) {
                        stretchy = oul;
                    }

                    if ( !(h < height8) ) {
                        height8 = h;
                    }
                }

                h = height8;
                px = stretchx;
                oul = stretchy;
                bl = false;
                gap = gap.getNext();
            }

            this.height = oul;
            int attr1;
            if ( this.getTextSource().getContentType() == 8 ) {
                attr1 = this.getTextSource().getAttributeStyleManager().getParaLevel(this.getLastChild().getParent2().getAttributes());
                // Content type 8 paragraphs at paragraph level 0 are never shorter than 82. For
                // example, a measured oul of 60 gives height 82.
                if ( this.height < 82.0F && attr1 == 0 ) {
                    this.height = 82.0F;
                }
            }

            float realHeight;
            // lineSpacing is the baseline offset that applyVerticalShift later scales. Cases 0, 1
            // and 3 put it at oul - h + px: oul 20, h 12 and px 9 give 17. Any other value leaves
            // the runs where they are.
            switch (vertAlign) {
                case 0:
                    gap = this.getRoot();
                    this.lineSpacing = oul - h + px;

                    for ( ; gap != null; gap = gap.getNext() ) {
                        realHeight = gap.getTopSpace();
                        gap.moveTo(gap.getX(), 0.0F - realHeight);
                    }

                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.getHeight();
                        lastAutoWrap.setLeft(0.0F - lastAutoWrap.getTopSpace());
                    }
                    break;
                case 1:
                    gap = this.getRoot();
                    realHeight = this.height;
                    this.lineSpacing = oul - h + px;

                    for ( ; gap != null; gap = gap.getNext() ) {
                        // Centres each run in the line. A run of height 10 in a line of 20 has its
                        // top inset placed at 5.
                        float pivot = (realHeight - gap.getHeight()) / 2.0F;
                        stretchx = gap.getTopSpace();
                        gap.moveTo(gap.getX(), pivot - stretchx);
                    }

                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setLeft((realHeight - lastAutoWrap.getHeight()) / 2.0F + this.y - lastAutoWrap.getTopSpace() + lastAutoWrap.getY());
                    }
                    break;
                case 2:
                case 4:
                    gap = this.getRoot();
                    // Case 2/4 puts the baseline 5/8 of the way into the space above the tallest
                    // run, plus px. Height 20, h 12 and px 9 give 5 and a lineSpacing of 14.
                    stretchy = (this.height - h) * 5.0F / 8.0F;
                    this.lineSpacing = stretchy + px;

                    for ( ; gap != null; gap = gap.getNext() ) {
                        height8 = gap.getHeight() * gap.setIndent(1);
                        stretchx = gap.getTopSpace();
                        gap.moveTo(gap.getX(), stretchy + px - height8 - stretchx);
                    }

                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.getHeight();
                        height8 = lastAutoWrap.getLineHeight();
                        lastAutoWrap.setLeft(this.lineSpacing + this.y - height8 - lastAutoWrap.getTopSpace() + lastAutoWrap.getY());
                    }
                    break;
                case 3:
                    gap = this.getRoot();
                    realHeight = this.height;
                    this.lineSpacing = oul - h + px;

                    for ( ; gap != null; gap = gap.getNext() ) {
                        float adjust = realHeight - gap.getHeight();
                        stretchx = gap.getTopSpace();
                        gap.moveTo(gap.getX(), adjust - stretchx);
                    }

                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.getHeight();
                        lastAutoWrap.setLeft(this.lineSpacing + this.y - lastAutoWrap.getLineHeight() - lastAutoWrap.getTopSpace() + lastAutoWrap.getY());
                    }
                    break;
                default:
            }

            // This runs for every vertical alignment, after all runs have been moved.
            this.alignEntry(params, runAttributes, lastAutoWrap, this.height, this.height, 0.0F);
        } else {
            this.layoutLines(context, params, runAttributes, lastAutoWrap, wrapPortion);
        }
    }

    private void layoutLine(LayoutContext context, RunAttributes runAttributes) {
        this.alignElements(this, context, runAttributes);
    }

    private void applyIndent(StyledRun sr, RunAttributes runAttributes, short attr0, boolean attr1) {
        float px;
        if ( sr != null && attr1 ) {
            px = 0.0F;
            TextRun focus = this.getLastChild();

            // Descends through last children until a run of page count 3 is found. If that run's
            // last child has page count 28, or the chain ends first, no descent is set. Otherwise
            // focus restarts at this block's last child and the loop runs only once more.
            while ( true ) {
                if ( focus != null ) {
                    if ( focus.getPageCount() == 3 ) {
                        if ( focus.getLastChild().getPageCount() == 28 ) {
                            focus = null;
                        } else {
                            focus = this.getLastChild();
                        }
                    } else {
                        focus = focus.getLastChild();
                        continue;
                    }
                }

                if ( focus != null ) {
                    float x1;
                    float x2;
                    if ( focus.getPageCount() == 2 ) {
                        px = this.x;
                        px += focus.getX();
                        // The descent keeps 8 units of space from the focus width. Focus width
                        // 100, x 10 and width 50 give 100 - 8 - 10 - 50 = 32, and a negative
                        // result is clamped to 0.
                        x1 = focus.getLastChild().getWidth() - 8.0F;
                    } else {
                        px = this.x;
                        x2 = focus.getWidth();
                        x1 = x2 - 8.0F;
                    }

                    x2 = runAttributes.underlineStyle == 1 ? px : x1 - px - this.width;
                    sr.setDescent(x2 > 0.0F ? x2 : 0.0F);
                }
                break;
            }
        }

        // attr1 picks the axis: true measures widths and x, false measures heights and y.
        if ( sr != null && !attr1 ) {
            px = 0.0F;
            TextRun focus = this.getLastChild();

            while ( true ) {
                if ( focus != null ) {
                    if ( focus.getPageCount() == 3 ) {
                        if ( focus.getLastChild().getPageCount() == 28 ) {
                            focus = null;
                        } else {
                            focus = this.getLastChild();
                        }
                    } else {
                        focus = focus.getLastChild();
                        continue;
                    }
                }

                if ( focus != null ) {
                    boolean flag;
                    flag = false;
                    float x;
                    float x2;
                    // Vertical case. attr0 of 1 pairs with underline style 1 and any other value
                    // with style 0, which flips which side keeps the offset. Focus height 60, y 5
                    // and height 40 give 7.
                    if ( attr0 == 1 ) {
                        flag = runAttributes.underlineStyle == 1;
                        px = this.y;
                    } else {
                        flag = runAttributes.underlineStyle == 0;
                        px = this.y;
                    }

                    if ( focus.getPageCount() == 2 ) {
                        px += focus.getY();
                        x = focus.getLastChild().getHeight() - 8.0F;
                    } else {
                        x = focus.getHeight() - 8.0F;
                    }

                    x2 = flag ? px : x - px - this.height;
                    sr.setDescent(x2 > 0.0F ? x2 : 0.0F);
                }
                break;
            }
        }

    }

    // Sets each run's new-line flag from the combination of base directions (1 to 4) found among the runs.
    private void applyTabAlignment(LayoutParams param, RunAttributes runAttributes) {
        // Nothing is changed unless the root run is a StyledRun.
        if ( this.getRoot() instanceof StyledRun ) {
            StyledRun sr = (StyledRun)this.getRoot();
            byte index = 0;
            boolean bl = false;
            boolean bl2 = false;
            boolean bl3 = false;
            boolean bl4 = false;

            // Every run after the root must also be a StyledRun, or the casts below fail.
            while ( sr != null ) {
                index = sr.getBaseDirection();
                sr = (StyledRun)sr.getNext();
                // Once a run of base direction 0 is met, the flags gathered so far are dropped.
                // Every run then breaks only if its direction is 0 or 4, and the combination cases
                // below are skipped.
                if ( index == 0 ) {
                    sr = (StyledRun)this.getRoot();

                    while ( sr != null ) {
                        index = sr.getBaseDirection();
                        boolean bl5 = index == 0 || index == 4;
                        sr.setNewLine(bl5);
                        sr = (StyledRun)sr.getNext();
                    }

                    return;
                }

                if ( index == 1 ) {
                    bl = true;
                } else if ( index == 2 ) {
                    bl2 = true;
                } else if ( index == 3 ) {
                    bl3 = true;
                } else if ( index == 4 ) {
                    bl4 = true;
                }
            }

            // Only directions 1 to 4 set a flag. With no runs, or only other values, no case
            // matches and no flag is changed.
            if ( bl && !bl2 && !bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    sr.setNewLine(true);
                }

                return;
            }

            if ( !bl && bl2 && !bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    sr.setNewLine(true);
                }

                return;
            }

            if ( !bl && !bl2 && bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    sr.setNewLine(true);
                }

                return;
            }

            if ( !bl && !bl2 && !bl3 && bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    sr.setNewLine(true);
                }

                return;
            }

            if ( bl && bl2 && !bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 2;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( bl && !bl2 && bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 1;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( bl && !bl2 && !bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                StyledRun tab = null;
                byte index2 = 0;

                while ( sr != null ) {
                    index = sr.getBaseDirection();
                    boolean bl5 = index == 4;
                    sr.setNewLine(bl5);
                    // When a direction-4 run directly follows a direction-1 run, the direction-1
                    // run is marked as well.
                    if ( tab != null && index == 4 && index2 == 1 ) {
                        tab.setNewLine(true);
                    }

                    tab = sr;
                    index2 = index;
                    sr = (StyledRun)sr.getNext();
                }

                return;
            }

            if ( !bl && bl2 && bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 2;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( !bl && bl2 && !bl3 && bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 4 || runAttributes.direction != 3 && param.mode == 0;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( !bl && !bl2 && bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                StyledRun tab = null;

                for (byte lastTab = 0; sr != null; sr = (StyledRun)sr.getNext()) {
                    index = sr.getBaseDirection();
                    boolean bl5 = index == 4;
                    sr.setNewLine(bl5);
                    if ( tab != null && index == 4 && lastTab == 3 ) {
                        tab.setNewLine(true);
                    }

                    tab = sr;
                    lastTab = index;
                }

                return;
            }

            if ( bl && bl2 && bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 2;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( bl && bl2 && !bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                byte index2 = 0;
                StyledRun tab = null;
                boolean bl5 = false;

                for ( ; sr != null; sr = (StyledRun)sr.getNext() ) {
                    index = sr.getBaseDirection();
                    boolean bl6 = index == 4;
                    sr.setNewLine(bl6);
                    if ( tab != null && index == 4 && index2 == 1 && runAttributes.direction != 3 && param.mode == 0 ) {
                        tab.setNewLine(true);
                        bl5 = true;
                    }

                    tab = sr;
                    index2 = index;
                }

                // When no pair was marked and the last run has direction 2, that last run takes
                // the line break instead. As with the pair test, this happens only when the
                // direction is not 3 and mode is 0.
                if ( !bl5 && tab != null && index2 == 2 && runAttributes.direction != 3 && param.mode == 0 ) {
                    tab.setNewLine(true);
                }

                return;
            }

            if ( bl && !bl2 && bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                StyledRun tab = null;

                for (byte index2 = 0; sr != null; sr = (StyledRun)sr.getNext()) {
                    index = sr.getBaseDirection();
                    boolean bl5 = index == 4;
                    sr.setNewLine(bl5);
                    if ( tab != null && index == 4 && (index2 == 3 || index2 == 1) ) {
                        tab.setNewLine(true);
                    }

                    tab = sr;
                    index2 = index;
                }

                return;
            }

            if ( !bl && bl2 && bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                byte index2 = 0;
                StyledRun tab = null;
                boolean bl5 = false;

                for ( ; sr != null; sr = (StyledRun)sr.getNext() ) {
                    index = sr.getBaseDirection();
                    boolean bl6 = index == 4;
                    sr.setNewLine(bl6);
                    if ( tab != null && index == 4 && index2 == 3 && runAttributes.direction != 3 && param.mode == 0 ) {
                        tab.setNewLine(true);
                        bl5 = true;
                    }

                    tab = sr;
                    index2 = index;
                }

                if ( !bl5 && tab != null && index2 == 2 && runAttributes.direction != 3 && param.mode == 0 ) {
                    tab.setNewLine(true);
                }

                return;
            }

            if ( bl && bl2 && bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                byte index2 = 0;
                StyledRun tab = null;
                boolean bl5 = false;

                for ( ; sr != null; sr = (StyledRun)sr.getNext() ) {
                    index = sr.getBaseDirection();
                    boolean bl6 = index == 4;
                    sr.setNewLine(bl6);
                    if ( tab != null && index == 4 && (index2 == 3 || index2 == 1) && runAttributes.direction != 3 && param.mode == 0 ) {
                        tab.setNewLine(true);
                        bl5 = true;
                    }

                    tab = sr;
                    index2 = index;
                }

                if ( !bl5 && tab != null && index2 == 2 && runAttributes.direction != 3 && param.mode == 0 ) {
                    tab.setNewLine(true);
                }
            }

        }
    }

    // Distributes the extra space prefH according to the vertical alignment.
    private void applyVerticalShift(RunAttributes runAttributes, TextFragment lastAutoWrap, float preW,
                                    float prefH) {
        float px;
        float x;
        // Case 0 adds all of prefH to the bottom space. Case 1 moves y and top by half and adds
        // the other half to the bottom. Case 3 moves y and top by the whole amount.
        switch (runAttributes.vertAlign) {
            case 0:
                this.setScale(this.getBottomSpace() + prefH);
                // lastAutoWrap, when given, always gets the same shift as this block.
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setScale(lastAutoWrap.getBottomSpace() + prefH);
                }
                break;
            case 1:
                px = prefH / 2.0F;
                this.setLeft(this.getY() + px);
                this.setEndX(this.getTop() + px);
                this.setScale(this.getBottomSpace() + px);
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setLeft(lastAutoWrap.getY() + px);
                    lastAutoWrap.setEndX(lastAutoWrap.getTop() + px);
                    lastAutoWrap.setScale(px + lastAutoWrap.getBottomSpace());
                }
                break;
            case 2:
            case 4:
                // minWidth still at Float.MAX_VALUE means it was never set, and the shift is
                // lineSpacing scaled by prefH / preW. lineSpacing 14, prefH 10 and preW 20 give 7.
                // preW must be nonzero.
                if ( this.minWidth == 3.4028235E38F ) {
                    px = this.lineSpacing * prefH / preW;
                } else {
                    if ( prefH < 0.0F ) {
                        // The negated minWidth is stored in the field, so it carries into later
                        // calls.
                        this.minWidth = -this.minWidth;
                    }

                    x = prefH - this.minWidth;
                    // minWidth 10, prefH 20, lineSpacing 14 and preW 20 give 4 + 10 * 14 / 20 =
                    // 11. Of that, 11 goes above and 9 goes to the bottom space.
                    px = 0.4F * this.minWidth + x * this.lineSpacing / preW;
                }

                this.setLeft(this.getY() + px);
                this.setEndX(this.getTop() + px);
                this.setScale(this.getBottomSpace() + prefH - px);
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setLeft(lastAutoWrap.getY() + px);
                    lastAutoWrap.setEndX(lastAutoWrap.getTop() + px);
                    lastAutoWrap.setScale(lastAutoWrap.getBottomSpace() + prefH - px);
                }
                break;
            case 3:
                this.setEndX(this.getTop() + prefH);
                this.setLeft(this.getY() + prefH);
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setEndX(lastAutoWrap.getTop() + prefH);
                    lastAutoWrap.setLeft(lastAutoWrap.getY() + prefH);
                }
            default:
        }

    }

    // Distributes the extra space prefH according to the vertical alignment; charPos picks the side.
    private void applyShift(RunAttributes runAttributes, TextFragment lastAutoWrap, float preW, float prefH,
                            short charPos) {
        float px;
        switch (runAttributes.vertAlign) {
            case 0:
                // charPos picks the side: in case 0, charPos 0 takes the ascent side and any other
                // value moves baseline and start. Case 3 reverses this.
                if ( charPos == 0 ) {
                    this.setAscent(this.getDescent() + prefH);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setAscent(lastAutoWrap.getDescent() + prefH);
                    }
                } else {
                    this.setBaseline(this.getX() + prefH);
                    this.setStartX(this.getSpan() + prefH);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setBaseline(lastAutoWrap.getX() + prefH);
                        lastAutoWrap.setStartX(lastAutoWrap.getSpan() + prefH);
                    }
                }
                break;
            case 1:
                px = prefH / 2.0F;
                this.setBaseline(this.getX() + px);
                this.setStartX(this.getSpan() + px);
                this.setAscent(this.getDescent() + px);
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setBaseline(lastAutoWrap.getX() + px);
                    lastAutoWrap.setStartX(lastAutoWrap.getSpan() + px);
                    lastAutoWrap.setAscent(px + lastAutoWrap.getDescent());
                }
                break;
            case 2:
            case 4:
                if ( this.minWidth == 3.4028235E38F ) {
                    px = this.lineSpacing * prefH / preW;
                } else {
                    if ( prefH < 0.0F ) {
                        this.minWidth = -this.minWidth;
                    }

                    float x = prefH - this.minWidth;
                    px = 0.4F * this.minWidth + x * this.lineSpacing / preW;
                }

                // charPos 0 puts px before the text and the rest after it; any other value
                // reverses this.
                if ( charPos == 0 ) {
                    this.setBaseline(this.getX() + px);
                    this.setStartX(this.getSpan() + px);
                    this.setAscent(this.getDescent() + prefH - px);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setBaseline(lastAutoWrap.getX() + px);
                        lastAutoWrap.setStartX(lastAutoWrap.getSpan() + px);
                        lastAutoWrap.setAscent(lastAutoWrap.getDescent() + prefH - px);
                    }
                } else {
                    this.setBaseline(this.getX() + prefH - px);
                    this.setStartX(this.getSpan() + prefH - px);
                    this.setAscent(this.getDescent() + px);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setBaseline(lastAutoWrap.getX() + prefH - px);
                        lastAutoWrap.setStartX(lastAutoWrap.getSpan() + prefH - px);
                        lastAutoWrap.setAscent(px + lastAutoWrap.getDescent());
                    }
                }
                break;
            case 3:
                if ( charPos == 0 ) {
                    this.setBaseline(this.getX() + prefH);
                    this.setStartX(this.getSpan() + prefH);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setBaseline(lastAutoWrap.getX() + prefH);
                        lastAutoWrap.setStartX(lastAutoWrap.getSpan() + prefH);
                    }
                } else {
                    this.setAscent(this.getDescent() + prefH);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setAscent(lastAutoWrap.getDescent() + prefH);
                    }
                }
            default:
        }
    }

    private boolean isSeparatorRun(TextRun currRun) {
        boolean bl = false;
        if ( currRun != null ) {
            // true for page counts 13, 18 and 21. For 15 it is true unless the note type is 2.
            // Null, 0 and every other count give false.
            int type = currRun.getPageCount();
            if ( type != 0 ) {
                if ( type != 18 && type != 21 ) {
                    if ( type == 13 ) {
                        bl = true;
                    } else if ( type == 15 ) {
                        // Page count 15 runs must be TextRun3 for this cast.
                        bl = ((TextRun3)currRun).getNoteType() != 2;
                    }
                } else {
                    bl = true;
                }
            }
        }

        return bl;
    }

    protected boolean indentHang;
    protected int startIndex;
    protected float spacing;
    private float trailingWidth;
    private boolean narrowSpaces;

    /**
     * Measures the blanks at the end of the line and places the line according to its
     * alignment, spreading the remaining width over the gaps when the line is justified.
     */
    private StyledRun alignLine(LayoutContext context, LayoutParams params, RunAttributes attrs, float available) {
        DocumentModel document = getDocument();
        long start = getLastOffset(document);
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        long editArea = MUtilities.getEditArea(start);
        int startAligned = attrs.justifyEnabled && params.gridType == 3 && editArea != 1152921504606846976L && editArea != 2305843009213693952L ? 1 : 0;
        boolean rightToLeft;
        if (attrs.direction == 1) {
            rightToLeft = true;
        } else {
            rightToLeft = false;
        }
        if (startAligned != 0) {
            attrs.alignment = !rightToLeft ? (byte) 0 : (byte) 2;
        }
        int reversed;
        // the block's text flow direction (TextRun.getDirection: 2 and 3 the vertical flows)
        if (getDirection() == 2) {
            reversed = 1;
        } else {
            reversed = 0;
        }
        alignment2 = attrs.alignment;
        float trailing = 0.0F;
        float lineEnd = (controller != null ? controller.measureWidth() : 0.0F) + width;
        int forward;
        if (rightToLeft && wrapped) {
            forward = 1;
        } else {
            forward = 0;
        }
        TextRun run;
        if (forward != 0) {
            run = getRoot();
        } else {
            run = duplicate();
        }
        long end = start + length;
        CharSegment text = document.getText(start, end - start);
        long rangeStart = 0L;
        StyledRun breakRun;
        int index;
        // measure the blanks at the end of the line
        if (!attrs.noTrim && !attrs.measureOnly) {
            int allBlank = 1;
            int blankCount = 0;
            int trailingCount = 0;
            trailing = 0.0F;
            breakRun = null;
            index = -1;
            for (; run != null; run = forward != 0 ? run.getNext() : run.getPrevious()) {
                if (((StyledRun) run).isEmpty() != rightToLeft || isSeparatorRun(run)) {
                    index = -1;
                    break;
                }
                long runStart = run.getStartOffset(document);
                long runEnd = run.getEndOffset(document);
                int runFirst = (int) (text.start + runStart - start);
                index = (int) (runEnd - runStart + runFirst - 1L);
                float ideographicSpace;
                float spaceWidth;
                float emSpace;
                float enSpace;
                if (run.getRunType() == 0) {
                    byte fitMode = ((TextRun2) run).getAlign();
                    if ((byte) (fitMode >> 4) == 0 && (byte) (fitMode & 0xf) == 0 && (run.getFormat() == 3 || run.getFormat() == 2)) {
                        spaceWidth = ((TextRun2) run).getWidthOf(document);
                        ideographicSpace = 0.0F;
                        emSpace = 0.0F;
                        enSpace = 0.0F;
                    } else {
                        spaceWidth = ((TextRun2) run).getSpaceWidth(narrowSpaces);
                        if ((params.spacingLevel > 0 || params.gridType == 3 && ((TextRun2) run).getAttrs().bold) && editArea != 1152921504606846976L
                                && editArea != 2305843009213693952L) {
                            spaceWidth = params.gridPitch + spaceWidth;
                        }
                        ideographicSpace = ((TextRun2) run).getFont().measureCharFlags('\u3000', ((TextRun2) run).charAttrs, true, 0);
                        if (params.gridType == 2 && ((TextRun2) run).getAttrs().bold && editArea != 1152921504606846976L
                                && editArea != 2305843009213693952L) {
                            ideographicSpace = params.gridPitch - context.margin + ideographicSpace;
                        }
                        enSpace = ((TextRun2) run).getFont().measureCharFlags('\u2002', ((TextRun2) run).charAttrs, true, 0);
                        emSpace = ((TextRun2) run).getFont().measureCharFlags('\u2003', ((TextRun2) run).charAttrs, true, 0);
                    }
                } else {
                    ideographicSpace = 0.0F;
                    spaceWidth = 0.0F;
                    emSpace = 0.0F;
                    enSpace = 0.0F;
                }
                for (; index >= runFirst; index--) {
                    char ch = text.charAt(index);
                    if (ch == ' ') {
                        blankCount++;
                        trailingCount++;
                        if (trailingCount == 1 && run.getRunType() == 0) {
                            boolean narrow = isSpecialPair('\0', '\0', startOffset + index - text.start, ((TextRun2) run).getFont().normalMetrics.fontFamily);
                            float width = trailing + ((TextRun2) run).getSpaceWidth(narrow);
                            trailing = params.spacingLevel <= 0 && (params.gridType != 3 || !((TextRun2) run).getAttrs().bold) || editArea == 1152921504606846976L
                                    || editArea == 2305843009213693952L ? width : params.gridPitch + width;
                        } else {
                            trailing += spaceWidth;
                        }
                    } else if (ch == '\u2002') {
                        blankCount++;
                        trailing += enSpace;
                        trailingCount++;
                    } else if (ch == '\u2003') {
                        blankCount++;
                        trailing += emSpace;
                        trailingCount++;
                    } else if (ch == '\u3000') {
                        blankCount++;
                        trailing += ideographicSpace;
                        trailingCount++;
                    } else if (ch != '\u000b' && ch != '\n' && ch != '\r') {
                        if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
                            allBlank = 0;
                            break;
                        }
                        trailingCount++;
                        breakRun = (StyledRun) run;
                    } else {
                        trailingCount++;
                        ((StyledRun) run).setDescent(8.0F);
                    }
                }
                if (allBlank == 0) {
                    break;
                }
            }
        } else {
            breakRun = null;
            index = -1;
        }
        this.trailingWidth = trailing + 0.0F;
        if (reversed != 0) {
            if (!rightToLeft && attrs.alignment == 0) {
                return breakRun;
            }
            if (rightToLeft && attrs.alignment == 2) {
                setX(available - width);
                return breakRun;
            }
        } else if (!rightToLeft) {
            if (available > params.maxWidth) {
                setX(params.maxWidth - width);
            } else {
                setX(available - width);
            }
            if (attrs.alignment == 0) {
                return breakRun;
            }
        } else {
            setX(getX());
            if (attrs.alignment == 2) {
                return breakRun;
            }
        }
        float extra;
        justify: {
            if (reversed != 0) {
                if (alignment2 == 0) {
                    alignOffset = -(trailing + 0.0F);
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                extra = available - lineEnd + trailing + 0.0F;
                if (extra <= 0.0F) {
                    return breakRun;
                }
                if (alignment2 == 2) {
                    alignOffset += extra;
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                if (alignment2 == 1) {
                    if (!rightToLeft) {
                        alignOffset += extra / 2.0F;
                    } else {
                        alignOffset = extra / 2.0F - (trailing + 0.0F);
                    }
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                if (rightToLeft) {
                    alignOffset = -(trailing + 0.0F);
                }
                if (alignment2 == 3) {
                    char last = text.last();
                    if (last != '\n' && last != '\r' && (!context.breakAtSoftMarks || last != '\u000b' && last != '\u000f' && last != '\f')) {
                        if (context.breakAtSoftMarks || last != '\f') {
                            break justify;
                        }
                        if (text.length > 2) {
                            char ch = text.charAt(text.start + text.length - 2);
                            if (ch != '\n' && ch != '\r') {
                                break justify;
                            }
                        }
                    }
                    if (findAreaAt(document, end, true) != null) {
                        if (rightToLeft) {
                            alignOffset = available - width;
                        }
                        highlight = null;
                        CharSegment.recycle(text);
                        return breakRun;
                    }
                }
            } else {
                if (alignment2 == 2) {
                    alignOffset = -(trailing + 0.0F);
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                extra = available - lineEnd + trailing + 0.0F;
                if (extra <= 0.0F) {
                    return breakRun;
                }
                if (alignment2 == 0) {
                    alignOffset += extra;
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                if (alignment2 == 1) {
                    if (rightToLeft) {
                        alignOffset += extra / 2.0F;
                    } else {
                        alignOffset = extra / 2.0F - (trailing + 0.0F);
                    }
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                if (!rightToLeft) {
                    alignOffset = -(trailing + 0.0F);
                }
                if (alignment2 == 3) {
                    char last = text.last();
                    if (last != '\n' && last != '\r' && (!context.breakAtSoftMarks || last != '\u000b' && last != '\u000f' && last != '\f')) {
                        if (context.breakAtSoftMarks || last != '\f') {
                            break justify;
                        }
                        if (text.length > 2) {
                            char ch = text.charAt(text.start + text.length - 2);
                            if (ch != '\n' && ch != '\r') {
                                break justify;
                            }
                        }
                    }
                    if (findAreaAt(document, end, true) != null) {
                        if (!rightToLeft) {
                            alignOffset = available - width;
                        }
                        highlight = null;
                        CharSegment.recycle(text);
                        return breakRun;
                    }
                }
            }
        }
        if (!(extra < 3.0F)) {
            if (highlight == null) {
                highlight = new SpacingTable();
            } else {
                highlight.spacing = 0.0F;
                highlight.priorities = null;
                highlight.positions = null;
            }
            if (wrapped) {
                if (context.distributeSpace) {
                    extra = distributeExtraSpace(document, extra, highlight, (byte) 1, attrs);
                }
                if (extra < 3.0F) {
                    CharSegment.recycle(text);
                    return breakRun;
                }
            }
            int justified;
            if (alignment2 == 3) {
                justified = 1;
            } else {
                justified = 0;
            }
            int scanning = 1;
            int first = 1;
            Vector gaps;
            if (wrapped) {
                gaps = new Vector<>();
            } else {
                gaps = null;
            }
            AnnotationUtil fitUtil = null;
            int gapCount = 0;
            long rangeEnd = 0L;
            // collect the positions that receive the extra width
            while (run != null && scanning != 0) {
                long runStart = run.getStartOffset(document);
                long runEnd = run.getEndOffset(document);
                int runFirst = (int) (text.start + runStart - start);
                boolean asian = ((StyledRun) run).isEmpty();
                if (attributeStyleManager.getTextAdjustWidth(run.getAttributes()) > 0) {
                    if (fitUtil == null) {
                        fitUtil = (AnnotationUtil) document.getHandler(21);
                    }
                    long fitStart = fitUtil.getStart(run);
                    if (adjustPositions == null) {
                        adjustPositions = new Vector<>();
                    }
                    adjustPositions.add(Integer.valueOf((int) (fitStart - start)));
                    adjustPositions.add(Integer.valueOf((int) (fitUtil.getEnd(run) - start)));
                    if (first == 0) {
                        gapCount++;
                        if (wrapped) {
                            if (forward != 0 && run.getNext() == null) {
                                gapCount--;
                            } else {
                                gaps.add(new Integer((int) (fitStart - start)));
                            }
                        } else {
                            rangeStart = fitStart;
                        }
                    } else {
                        if (forward != 0) {
                            gapCount++;
                            gaps.add(new Integer((int) (fitStart - start)));
                        }
                        rangeEnd = fitStart - 1L;
                        first = 0;
                    }
                    if (forward != 0) {
                        run = AnnotationUtil.nextAfter(run);
                    } else {
                        run = fitUtil.previousBefore(run);
                    }
                    continue;
                }
                if (isSeparatorRun(run)) {
                    if (first == 0) {
                        gapCount++;
                        if (wrapped) {
                            if (forward != 0 && run.getNext() == null) {
                                gapCount--;
                            } else {
                                gaps.add(new Integer((int) (runStart - start)));
                            }
                        } else {
                            rangeStart = runStart;
                        }
                    } else {
                        if (forward != 0) {
                            gapCount++;
                            gaps.add(new Integer((int) (runStart - start)));
                        }
                        rangeEnd = runStart - 1L;
                        first = 0;
                    }
                    run = forward != 0 ? run.getNext() : run.getPrevious();
                    continue;
                }
                if (first == 0 || first != 0 && index == -1) {
                    index = (int) (runEnd - runStart + runFirst - 1L);
                    if (first == 0 && forward != 0 && !((StyledRun) run).isEmpty() && run.getNext() == null) {
                        index--;
                    }
                }
                if (first != 0) {
                    if (forward == 0 || ((StyledRun) run).isEmpty()) {
                        if (text.charAt(index) == '\t') {
                            break;
                        }
                        if (shouldTrimLast()) {
                            index--;
                        }
                    }
                    rangeEnd = index + runStart - runFirst;
                    first = 0;
                }
                int forceGap = !isSeparatorRun(run.getNext()) && attributeStyleManager.getTextAdjustWidth(document.getLeaf(runEnd)) <= 0 ? 0 : 1;
                for (; index >= runFirst; index--) {
                    char ch = text.charAt(index);
                    if (ch == '\t') {
                        scanning = 0;
                        break;
                    }
                    if (justified != 0 && (forceGap != 0 || FontFallback.isSpaceChar(ch) || FontFallback.isHighPriorityChar(ch, asian))
                            || justified == 0 && !FontFallback.isHiddenChar(ch)) {
                        gapCount++;
                        if (wrapped) {
                            gaps.add(new Integer((int) (index + runStart - runFirst - start)));
                        } else {
                            rangeStart = index + runStart - runFirst;
                        }
                        if (forceGap != 0) {
                            forceGap = 0;
                        }
                    }
                }
                if (forward != 0) {
                    run = run.getNext();
                } else {
                    run = run.getPrevious();
                }
            }
            if (gapCount <= 0) {
                if (justified != 0) {
                    if (rightToLeft && reversed != 0 || !rightToLeft && reversed == 0) {
                        alignOffset += extra;
                    }
                } else {
                    alignOffset += extra / 2.0F;
                }
                if (highlight.priorities == null) {
                    highlight = null;
                }
            } else {
                if (wrapped) {
                    int size = gaps.size();
                    highlight.positions = new int[size];
                    for (int i = 0; i < size; i++) {
                        highlight.positions[i] = (Integer) gaps.get(i);
                    }
                    gaps.clear();
                } else {
                    highlight.positions = new int[2];
                    highlight.positions[0] = (int) (rangeStart - start);
                    highlight.positions[1] = (int) (rangeEnd - start);
                }
                highlight.spacing = extra / gapCount;
                TextRun child = getRoot();
                int done = 0;
                if (justified != 0) {
                    int passed = 0;
                    float shift = 0.0F;
                    while (child != null) {
                        if (passed != 0) {
                            child.setX(child.getX() + shift);
                            shift = child.getDescentOf((byte) 0) + shift;
                            child = child.getNext();
                            continue;
                        }
                        long count = 0L;
                        long childStart = child.getStartOffset(document);
                        long childEnd = child.getEndOffset(document);
                        int childFirst = (int) (text.start + childStart - start);
                        boolean asian = ((StyledRun) child).isEmpty();
                        long relativeStart = childStart - start;
                        int limit = (int) (childEnd - childStart + childFirst);
                        int pos = childFirst;
                        while (pos < limit) {
                            if (attributeStyleManager.getTextAdjustWidth(child.getAttributes()) > 0) {
                                if (fitUtil == null) {
                                    fitUtil = (AnnotationUtil) document.getHandler(21);
                                }
                                if (fitUtil.isFitStart(child)) {
                                    int relative = (int) (pos + relativeStart - childFirst);
                                    if (!wrapped && relative >= highlight.positions[0] && relative <= highlight.positions[1] || wrapped && inHiddenRange(relative)) {
                                        count += 1L;
                                    }
                                }
                                break;
                            }
                            if (!isSeparatorRun(child)) {
                                char ch = text.charAt(pos);
                                int relative = (int) (pos + relativeStart - childFirst);
                                if (((pos + 1 < limit ? 0
                                        : !isSeparatorRun(child.getNext()) && attributeStyleManager.getTextAdjustWidth(document.getLeaf(childEnd)) <= 0
                                        ? 0 : 1) != 0 || FontFallback.isSpaceChar(ch) || FontFallback.isHighPriorityChar(ch, asian))
                                        && (!wrapped && relative >= highlight.positions[0] && relative <= highlight.positions[1] || wrapped && inHiddenRange(relative))) {
                                    count += 1L;
                                }
                                pos++;
                                continue;
                            }
                            int relative = (int) (pos + relativeStart - childFirst);
                            if (!wrapped && relative >= highlight.positions[0] && relative <= highlight.positions[1] || wrapped && inHiddenRange(relative)) {
                                count += 1L;
                            }
                            break;
                        }
                        child.setX(child.getX() + shift);
                        float added = count * highlight.spacing;
                        if (reversed == 0 && child.getRunType() == 21) {
                            child.setEndX(added);
                        } else {
                            child.setEndX(added + child.getTop());
                        }
                        shift += child.getDescentOf((byte) 0);
                        passed = !wrapped && childEnd - childStart + relativeStart > highlight.positions[1] ? 1 : passed;
                        child = child.getNext();
                    }
                } else {
                    float shift = 0.0F;
                    while (child != null) {
                        ((StyledRun) child).isEmpty();
                        if (done != 0) {
                            child.setX(child.getX() + shift);
                            shift = child.getDescentOf((byte) 0) + shift;
                            child = child.getNext();
                            continue;
                        }
                        long childStart = child.getStartOffset(document);
                        long childEnd = child.getEndOffset(document);
                        int childFirst = (int) (text.start + childStart - start);
                        child.setX(child.getX() + shift);
                        long count = 0L;
                        if (wrapped) {
                            int limit = (int) (childEnd - childStart + childFirst);
                            for (int pos = childFirst; pos < limit; pos++) {
                                text.charAt(pos);
                                if (inHiddenRange((int) (pos + childStart - childFirst - start))) {
                                    count += 1L;
                                    if (isSeparatorRun(child) || attributeStyleManager.getTextAdjustWidth(child.getAttributes()) > 0) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            long relativeStart = childStart - start;
                            childEnd -= start;
                            if (childEnd > highlight.positions[0] && relativeStart <= highlight.positions[1]) {
                                if (attributeStyleManager.getTextAdjustWidth(child.getAttributes()) > 0) {
                                    if (fitUtil == null) {
                                        fitUtil = (AnnotationUtil) document.getHandler(21);
                                    }
                                    if (fitUtil.isFitStart(child)) {
                                        count = 1L;
                                    }
                                } else if (isSeparatorRun(child)) {
                                    count = 1L;
                                } else {
                                    count = Math.min(highlight.positions[1] + 1, childEnd) - Math.max(highlight.positions[0], relativeStart);
                                }
                            }
                        }
                        child.setEndX(count * highlight.spacing + child.getTop());
                        shift += child.getDescentOf((byte) 0);
                        done = !wrapped && childEnd >= highlight.positions[1] + 1 ? 1 : done;
                        child = child.getNext();
                    }
                }
                width += extra;
            }
            CharSegment.recycle(text);
            return breakRun;
        }
        highlight = null;
        CharSegment.recycle(text);
        return breakRun;
    }



    /**
     * glyphs and tabStops run in parallel. Entry i uses tabStops[4*i] to tabStops[4*i+3], so
     * tabStops must hold at least 4 * glyphs.length floats.
     */


    /**
     * Starts at Float.MAX_VALUE so the first Math.min takes the run's value. It stays there when
     * no text run supplies vertical metrics.
     */




    private boolean dirty5;
    /** Set once LayoutStateUpdater has spread the line's character spacing (its shading table); nothing reads it yet. */
    boolean spacingAdjusted;

    /**
     * Sums run widths and finds the extent above and below the reference line for attrs.vertAlign.
     * It then positions every run, adjusts for clipSupport when one is given, and hands the result
     * to alignEntry. width and minWidth are reset on each call, but hasNegativeOffset is only ever
     * set to true here.
     */
    private void layoutLines(LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes attrs, TextFragment clipSupport, short alignment3)
    {
        DocumentModel wm = getTextSource();
        StyledRun styledRun = ((StyledRun) this.getRoot());
        float maxAbove = 0.0f;
        // Reset so repeated layout of the same block does not accumulate width.
        this.width = 0.0f;
        this.minWidth = Float.MAX_VALUE;
        float maxBelow = 0.0f;
        float scriptShift = 0.0f;
        boolean firstRun = true;
        if (getPrevious() != null && (getPrevious()).getPageCount() == 40) {
            firstRun = false;
        }
        float maxExtent = 0.0f;
        // Mode 0 counts every run's ascent and mode 1 only runs whose alignment has bit 0x10 set.
        // Any other mode counts no ascent.
        boolean addAscent = layoutContext.layoutMode == 0;
        boolean addFlaggedAscent = layoutContext.layoutMode == 1;
        long lastOffset = getLastOffset(wm);
        long editArea = MUtilities.getEditArea(lastOffset);
        boolean wrapsInEditArea = attrs.underline && layoutParams.fixed != 0 && editArea != 1152921504606846976L && editArea != 2305843009213693952L && layoutParams.wrapsText;
        // Place the runs of the line by their vertical alignment
        switch (attrs.vertAlign) {
            case 0:
            {
                float above = 0.0f;
                maxExtent = 0.0f;
                float below = 0.0f;
                boolean doubleShift = false;
                while (styledRun != null) {
                    if (!styledRun.isUnderlined()) {
                        // Any run whose getPageCount() is 0 must be a TextRun2, or this cast
                        // throws.
                        if (styledRun.getBaseDirection() != 2 || styledRun.getPageCount() == 0 && !((TextRun2) styledRun).isLineBreakOnly()) {
                            this.width += styledRun.getDescentOf((byte) 0);
                        }
                        styledRun = (StyledRun) styledRun.getNext();
                        continue;
                    }
                    // Flags are computed before the run's metrics are read below.
                    if (styledRun.getPageCount() == 0) {
                        ((TextRun2) styledRun).computeFlags(wm);
                    }
                    float runHeight = styledRun.getWidthOf(wm);
                    float ascent = !addAscent && (!addFlaggedAscent || (styledRun.getAlignment() & 0x10) == 0) ? 0.0f : styledRun.getAscent();
                    this.width += styledRun.getDescentOf((byte) 0);
                    float shift = styledRun.getWidth();
                    float total = runHeight + ascent;
                    float upLead = styledRun.getStretch(true);
                    float lowLead = styledRun.getStretch(false);
                    // Runs with getPageCount() 21 never widen maxExtent.
                    if (styledRun.getPageCount() != 21) {
                        maxExtent = Math.max(maxExtent, total + upLead + lowLead);
                    }
                    float runAbove = upLead + shift;
                    // above becomes a running maximum of upLead + shift, because runAbove is
                    // raised to the current value and then stored. Example: upLead 2, shift 3,
                    // total 10, lowLead 1 gives above 5, below 8, height 13.
                    if (!(runAbove > above)) {
                        runAbove = above;
                    }
                    float runBelow = lowLead - shift + total;
                    if (runBelow > below) {
                        below = runBelow;
                    }
                    int scriptLevel = styledRun.getAttrs().rightIndent;
                    if (scriptLevel > 0) {
                        doubleShift = scriptLevel > 1;
                        // scriptShift keeps the largest runBelow / 3.6 among runs with rightIndent
                        // above 0, e.g. 18 gives 5. doubleShift reflects only the last such run.
                        scriptShift = Math.max(runBelow / 3.6F, scriptShift);
                    }
                    styledRun = (StyledRun) styledRun.getNext();
                    if (firstRun) {
                        firstRun = false;
                    }
                    above = runAbove;
                }
                this.lineSpacing = above;
                this.height = below + above;
                // Each node is placed at above minus its own shift and moved down by scriptShift
                // when doubleShift is set.
                for (TextRun node = getRoot(); node != null; node = node.getNext()) {
                    if (doubleShift) {
                        node.setLeft(scriptShift + above - node.getWidth());
                    } else {
                        node.setLeft(above - node.getWidth());
                    }
                    this.hasNegativeOffset = this.hasNegativeOffset ? this.hasNegativeOffset : node.getY() < 0.0f;
                }
                if (clipSupport != null) {
                    float size = clipSupport.getHeight8();
                    float offset = clipSupport.getWidth();
                    float extentTop = clipSupport.getEndX();
                    float extentBottom = clipSupport.getHeight();
                    // A positive offset extends the clip's top and a negative one extends its
                    // bottom by its magnitude.
                    if (offset > 0.0f) {
                        extentTop += offset;
                    } else if (offset < 0.0f) {
                        extentBottom -= offset;
                    }
                    // A clip taller than the runs above the reference line moves the block down by
                    // the excess and takes it out of size.
                    if (extentTop > above) {
                        setEndX(getTop() + extentTop - above);
                        setLeft(getY() + extentTop - above);
                        size -= extentTop - above;
                    }
                    if (above > extentTop) {
                        extentBottom += above - extentTop;
                    }
                    if (doubleShift) {
                        extentBottom += scriptShift;
                    }
                    clipSupport.setEndX(clipSupport.getEndX() + extentBottom);
                    clipSupport.setLeft(clipSupport.getY() + extentBottom);
                    float displayOffset = extentBottom + size;
                    // Only one of amount and scale is non-zero. Example: extentBottom 4 and size
                    // 10 give 14. With height 13, the amount is 0 and the scale is 1.
                    float finalLength = Math.max(displayOffset, this.height);
                    clipSupport.setScale(finalLength - displayOffset);
                    setScale(finalLength - this.height);
                }
                break;
            }
            case 1:
            {
                float above = 0.0f;
                boolean doubleShift = false;
                maxExtent = 0.0f;
                float below = 0.0f;
                while (styledRun != null) {
                    if (!styledRun.isUnderlined()) {
                        if (styledRun.getBaseDirection() != 2 || styledRun.getPageCount() == 0 && !((TextRun2) styledRun).isLineBreakOnly()) {
                            this.width += styledRun.getDescentOf((byte) 0);
                        }
                        styledRun = (StyledRun) styledRun.getNext();
                        continue;
                    }
                    if (styledRun.getPageCount() == 0) {
                        ((TextRun2) styledRun).computeFlags(wm);
                    }
                    float runHeight = styledRun.getWidthOf(wm);
                    float ascent = !addAscent && (!addFlaggedAscent || (styledRun.getAlignment() & 0x10) == 0) ? 0.0f : styledRun.getAscent();
                    this.width += styledRun.getDescentOf((byte) 0);
                    float shift = styledRun.getWidth();
                    float total = runHeight + ascent;
                    float upLead = styledRun.getStretch(true);
                    float lowLead = styledRun.getStretch(false);
                    if (styledRun.getPageCount() != 21) {
                        maxExtent = Math.max(maxExtent, total + upLead + lowLead);
                    }
                    // Centred: half of each run's total sits on each side. Example: total 10,
                    // upLead 2, shift 0 gives runAbove 7.
                    float runAbove = upLead + total / 2.0f + shift;
                    float runBelow = lowLead + total / 2.0f - shift;
                    if (runAbove > above) {
                        above = runAbove;
                    }
                    if (runBelow > below) {
                        below = runBelow;
                    }
                    int scriptLevel = styledRun.getAttrs().rightIndent;
                    if (scriptLevel > 0) {
                        doubleShift = scriptLevel > 1;
                        scriptShift = Math.max(total / 3.6F, scriptShift);
                    }
                    styledRun = (StyledRun) styledRun.getNext();
                    if (firstRun) {
                        firstRun = false;
                    }
                }
                this.lineSpacing = above;
                this.height = above + below;
                for (StyledRun run = (StyledRun) getRoot(); run != null; run = (StyledRun) run.getNext()) {
                    if (doubleShift) {
                        // The run's middle is placed on the line's reference at above.
                        run.setLeft(scriptShift + above - run.getWidthOf(wm) / 2.0f - run.getWidth());
                    } else {
                        run.setLeft(above - run.getWidthOf(wm) / 2.0f - run.getWidth());
                    }
                    this.hasNegativeOffset = this.hasNegativeOffset ? this.hasNegativeOffset : run.getY() < 0.0f;
                }
                if (clipSupport != null) {
                    float offset = clipSupport.getWidth();
                    float extentTop = clipSupport.getEndX();
                    float extentBottom = clipSupport.getHeight();
                    float size = clipSupport.getHeight8();
                    float top = size / 2.0f + extentTop;
                    float bottom = size / 2.0f + extentBottom;
                    if (offset > 0.0f) {
                        top += offset;
                    } else if (offset < 0.0f) {
                        bottom -= offset;
                    }
                    if (top > above) {
                        setEndX(getTop() + top - above);
                        setLeft(getY() + top - above);
                    } else {
                        top = above;
                    }
                    float startPos = top - (offset + size / 2.0f);
                    if (doubleShift) {
                        startPos += scriptShift;
                    }
                    clipSupport.setEndX(startPos);
                    clipSupport.setLeft(startPos + clipSupport.getY());
                    // The break leaves the switch, so a taller clip bottom sets scale and never
                    // sets amount.
                    if (bottom > below) {
                        setScale(bottom - below);
                        break;
                    }
                    if (bottom < below) {
                        clipSupport.setScale(below - bottom);
                    }
                }
                break;
            }
            case 2:
            case 4:
            {
                maxExtent = 0.0f;
                boolean doubleShift = false;
                scriptShift = 0.0f;
                float below = 0.0f;
                while (styledRun != null) {
                    if (!styledRun.isUnderlined()) {
                        if (styledRun.getBaseDirection() != 2 || styledRun.getPageCount() == 0 && !((TextRun2) styledRun).isLineBreakOnly()) {
                            this.width += styledRun.getDescentOf((byte) 0);
                        }
                        styledRun = (StyledRun) styledRun.getNext();
                        continue;
                    }
                    if (styledRun.getPageCount() == 0) {
                        ((TextRun2) styledRun).computeFlags(wm);
                    }
                    float runAbove;
                    float total;
                    float runBelow;
                    float ascent;
                    // Text runs supply [above, below, minWidth] from getVerticalMetrics, and the
                    // array needs at least three entries. Other runs split total + ascent by
                    // getSpacingOf(1).
                    if (styledRun.getPageCount() == 0 && (addAscent || addFlaggedAscent && (styledRun.getAlignment() & 0x10) != 0)) {
                        // Text runs supply their own metrics: above, below and a minimum width
                        float[] tevExtents = ((TextRun2) styledRun).getVerticalMetrics();
                        this.minWidth = Math.min(tevExtents[2], this.minWidth);
                        runAbove = tevExtents[0];
                        runBelow = tevExtents[1];
                        // Base direction 1, and base direction 2 after another run, add nothing
                        // below.
                        if (styledRun.getBaseDirection() == 1) {
                            runBelow = 0.0f;
                        }
                        if (styledRun.getBaseDirection() == 2 && styledRun.getPrevious() != null) {
                            runBelow = 0.0f;
                        }
                        total = runAbove + runBelow;
                        ascent = 0.0f;
                    } else {
                        total = styledRun.getWidthOf(wm);
                        if (!addAscent && (!addFlaggedAscent || (styledRun.getAlignment() & 0x10) == 0)) {
                            ascent = 0.0f;
                        } else {
                            ascent = styledRun.getAscent();
                        }
                        // Example: ascent 10, total 20, spacing 0.8 gives runAbove 4 + 16 = 20 and
                        // runBelow 10. The two always sum to total + ascent.
                        runAbove = 0.4f * ascent + styledRun.getSpacingOf((byte) 1) * total;
                        runBelow = total + ascent - runAbove;
                    }
                    this.width += styledRun.getDescentOf((byte) 0);
                    float shift = styledRun.getWidth();
                    float upLead = styledRun.getStretch(true);
                    float lowLead = styledRun.getStretch(false);
                    if (styledRun.getPageCount() != 21) {
                        // On the text-run path ascent is 0, because total already spans above and
                        // below.
                        maxExtent = Math.max(maxExtent, ascent + (total + upLead + lowLead));
                    }
                    float posLoc = runAbove + shift;
                    float negLoc = runBelow - shift;
                    // Only this branch uses maxAbove. Leads are added here rather than folded into
                    // runAbove.
                    if (posLoc + upLead > maxAbove) {
                        maxAbove = posLoc + upLead;
                    }
                    if (negLoc + lowLead > below) {
                        below = negLoc + lowLead;
                    }
                    int scriptLevel = styledRun.getAttrs().rightIndent;
                    if (scriptLevel > 0) {
                        doubleShift = scriptLevel > 1;
                        scriptShift = Math.max(total / 3.6F, scriptShift);
                    }
                    styledRun = (StyledRun) styledRun.getNext();
                    if (firstRun) {
                        firstRun = false;
                    }
                }
                this.lineSpacing = maxAbove;
                this.height = maxAbove + below;
                for (StyledRun run = (StyledRun) getRoot(); run != null; run = (StyledRun) run.getNext()) {
                    // The run's getSpacingOf(1) point is aligned to maxAbove. Example: height 20,
                    // spacing 0.8 puts it 16 above its top.
                    float roofLoc = run.getWidthOf(wm) * run.getSpacingOf((byte) 1);
                    if (doubleShift) {
                        run.setLeft(scriptShift + maxAbove - roofLoc - run.getWidth());
                    } else {
                        run.setLeft(maxAbove - roofLoc - run.getWidth());
                    }
                    this.hasNegativeOffset = this.hasNegativeOffset ? this.hasNegativeOffset : run.getY() < 0.0f;
                }
                if (clipSupport != null) {
                    float offset = clipSupport.getWidth();
                    float extentTop = clipSupport.getEndX();
                    float extentBottom = clipSupport.getHeight();
                    float size = clipSupport.getHeight8();
                    float roofOffset = clipSupport.getLineHeight();
                    float maxBase = size - roofOffset;
                    if (offset > 0.0f) {
                        roofOffset += offset;
                    } else if (offset < 0.0f) {
                        maxBase -= offset;
                    }
                    // Either the block moves down by the clip's excess above, or the clip end and
                    // origin are set. Both never happen in one call.
                    if (roofOffset + extentTop > maxAbove) {
                        float roofAdjust = roofOffset + extentTop - maxAbove;
                        setEndX(roofAdjust);
                        setLeft(roofAdjust + getY());
                    } else {
                        // A negative offset is subtracted, which moves the mark further down.
                        float roofMark = maxAbove - roofOffset - (!(offset < 0.0f) ? 0.0f : offset);
                        if (doubleShift) {
                            roofMark += scriptShift;
                        }
                        clipSupport.setEndX(roofMark);
                        clipSupport.setLeft(roofMark + clipSupport.getY());
                    }
                    // A deeper clip sets scale and leaves the switch. Otherwise amount takes the
                    // remainder, which is zero or more.
                    if (maxBase + extentBottom > below) {
                        setScale(maxBase + extentBottom - below);
                        break;
                    }
                    clipSupport.setScale(below - maxBase - extentBottom);
                }
                break;
            }
            case 3:
            {
                boolean doubleShift = false;
                maxExtent = 0.0f;
                float above = 0.0f;
                while (styledRun != null) {
                    if (!styledRun.isUnderlined()) {
                        if (styledRun.getBaseDirection() != 2 || styledRun.getPageCount() == 0 && !((TextRun2) styledRun).isLineBreakOnly()) {
                            this.width += styledRun.getDescentOf((byte) 0);
                        }
                        styledRun = (StyledRun) styledRun.getNext();
                        continue;
                    }
                    if (styledRun.getPageCount() == 0) {
                        ((TextRun2) styledRun).computeFlags(wm);
                    }
                    float ascent = !addAscent && (!addFlaggedAscent || (styledRun.getAlignment() & 0x10) == 0) ? 0.0f : styledRun.getAscent();
                    float runHeight = styledRun.getWidthOf(wm);
                    this.width += styledRun.getDescentOf((byte) 0);
                    float shift = styledRun.getWidth();
                    float total = runHeight + ascent;
                    float upLead = styledRun.getStretch(true);
                    float lowLead = styledRun.getStretch(false);
                    if (styledRun.getPageCount() != 21) {
                        maxExtent = Math.max(maxExtent, total + upLead + lowLead);
                    }
                    float runAbove = upLead + shift;
                    float runBelow = lowLead - shift;
                    // maxBelow becomes a running maximum of lowLead - shift, never below 0. above
                    // keeps the largest total + upLead + shift.
                    if (!(runBelow > maxBelow)) {
                        runBelow = maxBelow;
                    }
                    if (total + runAbove > above) {
                        above = total + runAbove;
                    }
                    int scriptLevel = styledRun.getAttrs().rightIndent;
                    if (scriptLevel > 0) {
                        doubleShift = scriptLevel > 1;
                        scriptShift = Math.max(total / 3.6F, scriptShift);
                    }
                    styledRun = (StyledRun) styledRun.getNext();
                    if (firstRun) {
                        firstRun = false;
                    }
                    maxBelow = runBelow;
                }
                this.lineSpacing = above;
                this.height = maxBelow + above;
                for (StyledRun run = (StyledRun) getRoot(); run != null; run = (StyledRun) run.getNext()) {
                    if (doubleShift) {
                        // height - maxBelow equals above, so each run's bottom edge is placed on
                        // the reference line.
                        run.setLeft(this.height + scriptShift - maxBelow - run.getWidthOf(wm) - run.getWidth());
                    } else {
                        run.setLeft(this.height - maxBelow - run.getWidthOf(wm) - run.getWidth());
                    }
                    this.hasNegativeOffset = this.hasNegativeOffset ? this.hasNegativeOffset : run.getY() < 0.0f;
                }
                if (clipSupport != null) {
                    float offset = clipSupport.getWidth();
                    float extentTop = clipSupport.getEndX();
                    float extentBottom = clipSupport.getHeight();
                    if (offset > 0.0f) {
                        extentTop += offset;
                    } else if (offset < 0.0f) {
                        extentBottom -= offset;
                    }
                    // Only one of scale and amount is set, depending on which bottom is deeper.
                    // They are equal when neither is set.
                    if (extentBottom > maxBelow) {
                        setScale(extentBottom - maxBelow);
                    } else if (extentBottom < maxBelow) {
                        clipSupport.setScale(maxBelow - extentBottom);
                    }
                    float top = clipSupport.getHeight8() + extentTop;
                    // A clip top above the runs moves the block down by the difference, and that
                    // becomes the new above.
                    if (top > above) {
                        setLeft(getY() + top - above);
                        setEndX(top - above);
                        above = top;
                    } else if (!(top < above)) {
                        above = top;
                    }
                    float startAdjust = above - clipSupport.getHeight8() - clipSupport.getWidth();
                    if (doubleShift) {
                        startAdjust += scriptShift;
                    }
                    clipSupport.setLeft(clipSupport.getY() + startAdjust);
                    clipSupport.setEndX(startAdjust);
                }
                break;
            }
            default:
                break;
        }
        // For an unrecognised vertAlign no run is visited. width stays 0 and height keeps its
        // previous value when passed here.
        alignEntry(layoutParams, attrs, clipSupport, maxExtent, this.height, scriptShift);
    }

    /**
     * glyphs must be non-null. Each entry is drawn at the block's x and y plus its stored offset
     * and the given offsets, and its other two values are passed unchanged.
     */
    private void drawPieces(Canvas canvas, DecoratedGraphics grafix, float offsetX, float offsetY, float factor) {
        for ( int index =0; index<glyphs.length; ++index) {
            TextPainter.paintRect(canvas, grafix, tabStops[index * 4] + offsetX + x, tabStops[index * 4 + 1] + offsetY + y, tabStops[index * 4 + 2], tabStops[index * 4 + 3], factor, glyphs[index]);
        }
    }


    private float verticalShift;
    protected byte pageCount;
    private boolean dirty;
    private boolean adjusted;
    private float[] lineOffsets;

    /**
     * Lays out the runs of this block along the vertical axis for one vertical-alignment mode.
     * Each mode does three things in order. First it scans the runs to find the largest extent
     * above and below the alignment line. Then it places every run's baseline from those totals.
     * Finally it reconciles the result with the optional truncation box. height and minWidth are
     * rebuilt on every call, and adjust always runs last, even when a mode exits early.
     */
    private void alignLines(LayoutContext context, LayoutParams lp,
            RunAttributes attr, TextFragment truncation, short align) {
        DocumentModel dm = getTextSource();
        StyledRun run = (StyledRun) getRoot();
        float maxTop = 0.0F;
        // the depth below plus the height above the alignment line, as the mode found it
        float extent = 0.0F;
        height = 0.0F;
        minWidth = Float.MAX_VALUE;
        float ha = 0.0F;
        float maxWidth = 0.0F;
        boolean firstRun = true;
        // firstRun starts false when the previous block reports page count 40.
        if (getPrevious() != null && getPrevious().getPageCount() == 40) {
            firstRun = false;
        }
        // Run ascent counts only in pass 0, or in pass 1 for runs whose alignment has bit 0x10
        // set. Otherwise ascent is 0.
        boolean is首段落 = context.pass == 0;
        boolean is末端落 = context.pass == 1;
        byte vertAlign = attr.vertAlign;
        // For layout kinds 1 and 5, vertical alignment 4 is treated as centre. For other kinds, 4
        // shares the baseline case with 2.
        if ((lp.layoutKind == 1 || lp.layoutKind == 5) && vertAlign == 4) {
            vertAlign = 1;
        }
        long editArea = MUtilities.getEditArea(getLastOffset(dm));
        if (attr.underline && lp.flags != 0 && editArea != 1152921504606846976L && editArea != 2305843009213693952L && lp.wrapAllowed) {}
        switch (vertAlign) {
            case 0:
                {
                    // top
                    float baseLine = 0.0F;
                    float maxFontHeight = 0.0F;
                    boolean multiLine = false;
                    maxWidth = 0.0F;
                    while (run != null) {
                        // Runs that are not underlined add only their descent to height and take
                        // no part in the extents. The && binds first: descent is skipped only for
                        // base direction 2 runs that have a nonzero page count or are
                        // line-break-only. The cast to TextRun2 is reached only for direction 2
                        // runs with page count 0.
                        if (!run.isUnderlined()) {
                            if (run.getBaseDirection() != 2 || run.getPageCount() == 0 && !((TextRun2) run).isLineBreakOnly()) {
                                height += run.getDescentOf((byte) 1);
                            }
                            run = (StyledRun) run.getNext();
                            continue;
                        }
                        // Page count 0 runs get their flags computed from the text source before
                        // any width is read.
                        if (run.getPageCount() == 0) {
                            ((TextRun2) run).computeFlags(dm);
                        }
                        float width = run.getWidthOf(dm);
                        float ascent = !is首段落 && (!is末端落 || (run.getAlignment() & 0x10) == 0) ? 0.0F : run.getAscent();
                        height += run.getDescentOf((byte) 1);
                        float vshift = run.getWidth();
                        float size = width + ascent;
                        float tt2 = run.getStretch(true);
                        float bt2 = run.getStretch(false);
                        // Runs with page count 21 still shape extent but are left out of maxWidth.
                        if (run.getPageCount() != 21) {
                            maxWidth = Math.max(maxWidth, size + tt2 + bt2);
                        }
                        float tt1 = tt2 + vshift;
                        if (!(tt1 > maxFontHeight)) {
                            tt1 = maxFontHeight;
                        }
                        float bt1 = bt2 - vshift + size;
                        if (bt1 > baseLine) {
                            baseLine = bt1;
                        }
                        int lineCount = run.getAttrs().rightIndent;
                        if (lineCount > 0) {
                            // multiLine reflects only the last run that has any lines, not whether
                            // any run had more than one. ha keeps the largest share seen, for
                            // example a size of 18 gives 18 / 3.6 = 5.
                            multiLine = lineCount > 1;
                            ha = Math.max(bt1 / 3.6F, ha);
                        }
                        run = (StyledRun) run.getNext();
                        if (firstRun) {
                            firstRun = false;
                            maxFontHeight = tt1;
                            continue;
                        }
                        maxFontHeight = tt1;
                    }
                    // Both firstRun branches in the top loop store tt1, and tt1 is never below the
                    // previous maxFontHeight. So maxFontHeight ends as the largest tt2 + vshift of
                    // any underlined run.
                    lineSpacing = maxFontHeight;
                    // extent is the depth below plus the height above, for example 6 + 18 = 24.
                    extent = baseLine + maxFontHeight;
                    StyledRun placed = (StyledRun) getRoot();
                    // Mode 0 places runs down from the top. Any other mode mirrors the same
                    // position from extent.
                    if (align == 0) {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            if (multiLine) {
                                placed.setBaseline(ha + maxFontHeight - placed.getWidth());
                            } else {
                                placed.setBaseline(maxFontHeight - placed.getWidth());
                            }
                            // hasNegativeOffset is sticky: once a run at x < 0 is seen, later runs
                            // and calls in this method never clear it.
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipSize = truncation.getWidth7();
                            float clipShift = truncation.getWidth();
                            float clipTop = truncation.getStartX();
                            float clipBottom = truncation.getDescent();
                            // A positive shift enlarges the clip's top part, and a negative one
                            // enlarges its bottom. For example, shift -3 with bottom 2 gives 5.
                            if (clipShift > 0.0F) {
                                clipTop += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBottom -= clipShift;
                            }
                            // At most one of this and the next adjustment applies. When clipTop
                            // equals maxFontHeight, neither does.
                            if (clipTop > maxFontHeight) {
                                setStartX(getSpan() + clipTop - maxFontHeight);
                                setBaseline(getX() + clipTop - maxFontHeight);
                                clipSize -= clipTop - maxFontHeight;
                            }
                            if (maxFontHeight > clipTop) {
                                clipBottom += maxFontHeight - clipTop;
                            }
                            if (multiLine) {
                                clipBottom += ha;
                            }
                            truncation.setStartX(truncation.getStartX() + clipBottom);
                            truncation.setBaseline(truncation.getX() + clipBottom);
                            // The taller of the clip and the runs wins, and the shorter one gets
                            // the difference. For clip 30 and extent 24, the truncation size
                            // becomes 0 and the bottom space becomes 6.
                            float clipExtent = clipBottom + clipSize;
                            float max = Math.max(clipExtent, extent);
                            truncation.setAscent(max - clipExtent);
                            setBottomSpace(max - extent);
                        }
                        break;
                    }
                    for (; placed != null; placed = (StyledRun) placed.getNext()) {
                        if (multiLine) {
                            placed.setBaseline(extent - (ha + maxFontHeight - placed.getWidth()) - placed.getWidthOf(dm));
                        } else {
                            placed.setBaseline(extent - (maxFontHeight - placed.getWidth()) - placed.getWidthOf(dm));
                        }
                        hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                    }
                    if (truncation != null) {
                        float clipSize = truncation.getWidth7();
                        float clipShift = truncation.getWidth();
                        float clipTop = truncation.getStartX();
                        float clipBottom = truncation.getDescent();
                        if (clipShift > 0.0F) {
                            clipTop += clipShift;
                        } else if (clipShift < 0.0F) {
                            clipBottom -= clipShift;
                        }
                        if (clipTop > maxFontHeight) {
                            setBottomSpace(getBottomSpace() + clipTop - maxFontHeight);
                            clipSize -= clipTop - maxFontHeight;
                        }
                        if (maxFontHeight > clipTop) {
                            clipBottom += maxFontHeight - clipTop;
                        }
                        // The truncation size becomes its own bottom space plus the adjusted clip
                        // bottom.
                        truncation.setAscent(truncation.getDescent() + clipBottom);
                        float clipExtent = clipBottom + clipSize;
                        float max = Math.max(clipExtent, extent);
                        float offset = max - clipExtent;
                        if (multiLine) {
                            offset -= ha;
                        }
                        truncation.setStartX(offset);
                        truncation.setBaseline(offset + truncation.getX());
                        setStartX(max - extent);
                        setBaseline(getX() + max - extent);
                    }
                    break;
                }
            case 1:
                {
                    // centre
                    float baseLine = 0.0F;
                    float maxFontHeight = 0.0F;
                    maxWidth = 0.0F;
                    boolean multiLine = false;
                    while (run != null) {
                        if (!run.isUnderlined()) {
                            if (run.getBaseDirection() != 2 || run.getPageCount() == 0 && !((TextRun2) run).isLineBreakOnly()) {
                                height += run.getDescentOf((byte) 1);
                            }
                            run = (StyledRun) run.getNext();
                            continue;
                        }
                        if (run.getPageCount() == 0) {
                            ((TextRun2) run).computeFlags(dm);
                        }
                        float width = run.getWidthOf(dm);
                        float ascent = !is首段落 && (!is末端落 || (run.getAlignment() & 0x10) == 0) ? 0.0F : run.getAscent();
                        height += run.getDescentOf((byte) 1);
                        float vshift = run.getWidth();
                        float size = width + ascent;
                        float tt2 = run.getStretch(true);
                        float bt2 = run.getStretch(false);
                        if (run.getPageCount() != 21) {
                            maxWidth = Math.max(maxWidth, size + tt2 + bt2);
                        }
                        // Centring puts half the run above the centre line, raised by vshift. For
                        // size 20, stretch 2 and vshift 1, the top is 2 + 10 + 1 = 13 and the
                        // bottom is bt2 + 10 - 1.
                        float tt1 = tt2 + size / 2.0F + vshift;
                        float bt1 = bt2 + size / 2.0F - vshift;
                        if (tt1 > maxFontHeight) {
                            maxFontHeight = tt1;
                        }
                        if (bt1 > baseLine) {
                            baseLine = bt1;
                        }
                        int lineCount = run.getAttrs().rightIndent;
                        if (lineCount > 0) {
                            multiLine = lineCount > 1;
                            ha = Math.max(size / 3.6F, ha);
                        }
                        run = (StyledRun) run.getNext();
                        if (firstRun) {
                            firstRun = false;
                        }
                    }
                    lineSpacing = maxFontHeight;
                    extent = maxFontHeight + baseLine;
                    StyledRun placed = (StyledRun) getRoot();
                    if (align == 0) {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            if (multiLine) {
                                placed.setBaseline(ha + maxFontHeight - placed.getWidthOf(dm) / 2.0F - placed.getWidth());
                            } else {
                                placed.setBaseline(maxFontHeight - placed.getWidthOf(dm) / 2.0F - placed.getWidth());
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getWidth();
                            float clipTop = truncation.getStartX();
                            float clipBottom = truncation.getDescent();
                            float clipSize = truncation.getWidth7();
                            // The clip is likewise split in half around the centre, with its own
                            // extents added on each side.
                            float clipAbove = clipSize / 2.0F + clipTop;
                            float clipBelow = clipSize / 2.0F + clipBottom;
                            if (clipShift > 0.0F) {
                                clipAbove += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBelow -= clipShift;
                            }
                            if (clipAbove > maxFontHeight) {
                                setStartX(getSpan() + clipAbove - maxFontHeight);
                                setBaseline(getX() + clipAbove - maxFontHeight);
                            } else {
                                // Clamping to maxFontHeight measures the offset from whichever top
                                // is taller.
                                clipAbove = maxFontHeight;
                            }
                            float offset = clipAbove - (clipShift + clipSize / 2.0F);
                            if (multiLine) {
                                offset += ha;
                            }
                            truncation.setStartX(offset);
                            truncation.setBaseline(offset + truncation.getX());
                            if (clipBelow > baseLine) {
                                setBottomSpace(clipBelow - baseLine);
                                // This break leaves the whole switch, not just the if, so the
                                // truncation size is left unchanged. adjust below still runs.
                                break;
                            }
                            if (clipBelow < baseLine) {
                                truncation.setAscent(baseLine - clipBelow);
                            }
                        }
                        break;
                    }
                    for (; placed != null; placed = (StyledRun) placed.getNext()) {
                        if (multiLine) {
                            placed.setBaseline(extent - (ha + maxFontHeight + placed.getWidthOf(dm) / 2.0F - placed.getWidth()));
                        } else {
                            placed.setBaseline(extent - (placed.getWidthOf(dm) / 2.0F + maxFontHeight - placed.getWidth()));
                        }
                        hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                    }
                    if (truncation != null) {
                        float clipShift = truncation.getWidth();
                        float clipTop = truncation.getStartX();
                        float clipBottom = truncation.getDescent();
                        float clipSize = truncation.getWidth7();
                        float clipAbove = clipSize / 2.0F + clipTop;
                        float clipBelow = clipSize / 2.0F + clipBottom;
                        if (clipShift > 0.0F) {
                            clipAbove += clipShift;
                        } else if (clipShift < 0.0F) {
                            clipBelow -= clipShift;
                        }
                        if (clipAbove > maxFontHeight) {
                            setBottomSpace(clipAbove - maxFontHeight);
                        } else if (clipAbove < maxFontHeight) {
                            truncation.setAscent(maxFontHeight - clipAbove);
                        }
                        // Only a positive shift carries into the offset. A negative one was
                        // already added to clipBelow.
                        if (!(clipShift > 0.0F)) {
                            clipShift = 0.0F;
                        }
                        if (clipBelow > baseLine) {
                            setStartX(clipBelow - baseLine);
                            setBaseline(clipBelow + getX() - baseLine);
                        } else if (clipBelow < baseLine) {
                            clipShift += baseLine - clipBelow;
                        }
                        float offset = clipShift + clipBottom;
                        if (multiLine) {
                            offset -= ha;
                        }
                        truncation.setBaseline(truncation.getX() + offset);
                        truncation.setStartX(offset);
                    }
                    break;
                }
            case 2:
            case 4:
                {
                    // baseline
                    maxWidth = 0.0F;
                    boolean multiLine = false;
                    float baseLine = 0.0F;
                    ha = 0.0F;
                    while (run != null) {
                        if (!run.isUnderlined()) {
                            if (run.getBaseDirection() != 2 || run.getPageCount() == 0 && !((TextRun2) run).isLineBreakOnly()) {
                                height += run.getDescentOf((byte) 1);
                            }
                            run = (StyledRun) run.getNext();
                            continue;
                        }
                        if (run.getPageCount() == 0) {
                            ((TextRun2) run).computeFlags(dm);
                        }
                        float above;
                        float size;
                        float below;
                        float ascent;
                        // Runs with page count 0 whose ascent counts take above and below from
                        // their vertical metrics. Index 0 is above, 1 is below, and 2 only lowers
                        // minWidth. So minWidth stays at Float.MAX_VALUE unless such a run exists
                        // in this mode.
                        if (run.getPageCount() == 0 && (is首段落 || is末端落 && (run.getAlignment() & 0x10) != 0)) {
                            float[] metrics = ((TextRun2) run).getVerticalMetrics();
                            minWidth = Math.min(metrics[2], minWidth);
                            above = metrics[0];
                            below = metrics[1];
                            // Base direction 1 never adds depth below. Base direction 2 adds none
                            // except on the first run.
                            if (run.getBaseDirection() == 1) {
                                below = 0.0F;
                            }
                            if (run.getBaseDirection() == 2 && run.getPrevious() != null) {
                                below = 0.0F;
                            }
                            size = above + below;
                            ascent = 0.0F;
                        } else {
                            size = run.getWidthOf(dm);
                            if (!is首段落 && (!is末端落 || (run.getAlignment() & 0x10) == 0)) {
                                ascent = 0.0F;
                            } else {
                                ascent = run.getAscent();
                            }
                            // Other runs split their size around the baseline. For size 10, ascent
                            // 5 and spacing(1) 0.8: above = 0.4 * 5 + 0.8 * 10 = 10, and below =
                            // 10 + 5 - 10 = 5.
                            above = 0.4F * ascent + run.getSpacingOf((byte) 1) * size;
                            below = size + ascent - above;
                        }
                        height += run.getDescentOf((byte) 1);
                        float vshift = run.getWidth();
                        float tt2 = run.getStretch(true);
                        float bt2 = run.getStretch(false);
                        if (run.getPageCount() != 21) {
                            maxWidth = Math.max(maxWidth, ascent + (size + tt2 + bt2));
                        }
                        float tt1 = above + vshift;
                        float bt1 = below - vshift;
                        // maxTop and baseLine keep the largest reach above and below the baseline,
                        // including stretch.
                        if (tt1 + tt2 > maxTop) {
                            maxTop = tt1 + tt2;
                        }
                        if (bt1 + bt2 > baseLine) {
                            baseLine = bt1 + bt2;
                        }
                        int lineCount = run.getAttrs().rightIndent;
                        if (lineCount > 0) {
                            multiLine = lineCount > 1;
                            ha = Math.max(size / 3.6F, ha);
                        }
                        run = (StyledRun) run.getNext();
                        if (firstRun) {
                            firstRun = false;
                        }
                    }
                    lineSpacing = maxTop;
                    extent = maxTop + baseLine;
                    StyledRun placed = (StyledRun) getRoot();
                    if (align == 0) {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            // This matches the spacing(1) * size part of "above" from the scan, so
                            // each run's baseline sits at the same line below maxTop.
                            float baseOffset = placed.getWidthOf(dm) * placed.getSpacingOf((byte) 1);
                            if (multiLine) {
                                placed.setBaseline(ha + maxTop - baseOffset - placed.getWidth());
                            } else {
                                placed.setBaseline(maxTop - baseOffset - placed.getWidth());
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getWidth();
                            float clipTop = truncation.getStartX();
                            float clipBottom = truncation.getDescent();
                            float clipSize = truncation.getWidth7();
                            float clipBase = truncation.getLineHeight();
                            float clipBelow = clipSize - clipBase;
                            if (clipShift > 0.0F) {
                                clipBase += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBelow -= clipShift;
                            }
                            if (clipBase + clipTop > maxTop) {
                                float offset = clipBase + clipTop - maxTop;
                                setStartX(offset);
                                setBaseline(offset + getX());
                            } else {
                                // A positive shift was already added to clipBase, so only a
                                // negative shift is applied here.
                                float offset = maxTop - clipBase - (!(clipShift < 0.0F) ? 0.0F : clipShift);
                                if (multiLine) {
                                    offset += ha;
                                }
                                truncation.setStartX(offset);
                                truncation.setBaseline(offset + truncation.getX());
                            }
                            if (clipBelow + clipBottom > baseLine) {
                                setBottomSpace(clipBelow + clipBottom - baseLine);
                                // Leaves the switch once the clip bottom exceeds the runs;
                                // otherwise the truncation is grown to fill the gap under the
                                // runs.
                                break;
                            }
                            truncation.setAscent(baseLine - clipBelow - clipBottom);
                        }
                    } else {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            float baseOffset = placed.getWidthOf(dm) * placed.getSpacingOf((byte) 1);
                            if (multiLine) {
                                placed.setBaseline(extent - (ha + maxTop - baseOffset - placed.getWidth() + placed.getWidthOf(dm)));
                            } else {
                                placed.setBaseline(extent - (maxTop - baseOffset - placed.getWidth() + placed.getWidthOf(dm)));
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getWidth();
                            float clipTop = truncation.getStartX();
                            float clipBottom = truncation.getDescent();
                            float clipSize = truncation.getWidth7();
                            float clipBase = truncation.getLineHeight();
                            float clipBelow = clipSize - clipBase;
                            if (clipShift > 0.0F) {
                                clipBase += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBelow -= clipShift;
                            }
                            if (clipBase + clipTop > maxTop) {
                                setBottomSpace(clipBase + clipTop - maxTop);
                            } else {
                                truncation.setAscent(maxTop - clipBase - clipShift);
                            }
                            if (clipBelow + clipBottom > baseLine) {
                                float offset = clipBelow + clipBottom - baseLine;
                                setStartX(offset);
                                setBaseline(offset + getX());
                                // baseLine is raised to the clip bottom so the offset below
                                // reduces to the positive shift alone.
                                baseLine = clipBelow + clipBottom;
                            }
                            float offset = (!(clipShift > 0.0F) ? 0.0F : clipShift) + (baseLine - clipBelow - clipBottom);
                            if (multiLine) {
                                offset -= ha;
                            }
                            truncation.setStartX(offset);
                            truncation.setBaseline(offset + truncation.getX());
                        }
                    }
                    break;
                }
            case 3:
                {
                    // bottom
                    float maxFontHeight = 0.0F;
                    float baseLine = 0.0F;
                    maxWidth = 0.0F;
                    boolean multiLine = false;
                    while (run != null) {
                        if (!run.isUnderlined()) {
                            if (run.getBaseDirection() != 2 || run.getPageCount() == 0 && !((TextRun2) run).isLineBreakOnly()) {
                                height += run.getDescentOf((byte) 1);
                            }
                            run = (StyledRun) run.getNext();
                            continue;
                        }
                        if (run.getPageCount() == 0) {
                            ((TextRun2) run).computeFlags(dm);
                        }
                        float ascent = !is首段落 && (!is末端落 || (run.getAlignment() & 0x10) == 0) ? 0.0F : run.getAscent();
                        float width = run.getWidthOf(dm);
                        height += run.getDescentOf((byte) 1);
                        float vshift = run.getWidth();
                        float size = width + ascent;
                        float tt2 = run.getStretch(true);
                        float bt2 = run.getStretch(false);
                        if (run.getPageCount() != 21) {
                            maxWidth = Math.max(maxWidth, size + tt2 + bt2);
                        }
                        float tt1 = tt2 + vshift;
                        float bt1 = bt2 - vshift;
                        if (bt1 > baseLine) {
                            baseLine = bt1;
                        }
                        // In bottom mode the whole run plus its stretch and shift sits above the
                        // bottom line, and only stretch minus shift falls below it.
                        if (size + tt1 > maxFontHeight) {
                            maxFontHeight = size + tt1;
                        }
                        int lineCount = run.getAttrs().rightIndent;
                        if (lineCount > 0) {
                            multiLine = lineCount > 1;
                            ha = Math.max(size / 3.6F, ha);
                        }
                        run = (StyledRun) run.getNext();
                        if (firstRun) {
                            firstRun = false;
                        }
                    }
                    lineSpacing = maxFontHeight;
                    extent = baseLine + maxFontHeight;
                    StyledRun placed = (StyledRun) getRoot();
                    if (align == 0) {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            if (multiLine) {
                                placed.setBaseline(extent - ha - baseLine - placed.getWidthOf(dm) - placed.getWidth());
                            } else {
                                placed.setBaseline(extent - baseLine - placed.getWidthOf(dm) - placed.getWidth());
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getWidth();
                            float clipTop = truncation.getStartX();
                            float clipBottom = truncation.getDescent();
                            if (clipShift > 0.0F) {
                                clipTop += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBottom -= clipShift;
                            }
                            if (clipBottom > baseLine) {
                                setBottomSpace(clipBottom - baseLine);
                            } else if (clipBottom < baseLine) {
                                truncation.setAscent(baseLine - clipBottom);
                            }
                            // The truncation size used here may already have been replaced at the
                            // line above, when clipBottom fell short of baseLine.
                            float clipAbove = truncation.getWidth7() + clipTop;
                            if (clipAbove > maxFontHeight) {
                                setBaseline(getX() + clipAbove - maxFontHeight);
                                setStartX(clipAbove - maxFontHeight);
                                // maxFontHeight becomes the larger of itself and the clip's reach.
                                // The runs move down by the excess.
                                maxFontHeight = clipAbove;
                            } else if (!(clipAbove < maxFontHeight)) {
                                maxFontHeight = clipAbove;
                            }
                            // This reads truncation.getWidth7() after the possible setSize above, so
                            // the size written there feeds this offset. Moving this line before
                            // that update changes the result.
                            float offset = maxFontHeight - truncation.getWidth7() - truncation.getWidth();
                            if (multiLine) {
                                offset -= ha;
                            }
                            truncation.setBaseline(truncation.getX() + offset);
                            truncation.setStartX(offset);
                        }
                    } else {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            if (multiLine) {
                                placed.setBaseline(ha + baseLine + placed.getWidth());
                            } else {
                                placed.setBaseline(placed.getWidth() + baseLine);
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getWidth();
                            float clipTop = truncation.getStartX();
                            float clipBottom = truncation.getDescent();
                            if (clipShift > 0.0F) {
                                clipTop += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBottom -= clipShift;
                            }
                            if (clipBottom > baseLine) {
                                setStartX(clipBottom - baseLine);
                                setBaseline(getX() + clipBottom - baseLine);
                            } else if (clipBottom < baseLine) {
                                // The offset below is taken from the deeper of the clip bottom and
                                // the runs.
                                clipBottom = baseLine;
                            }
                            // Unlike the align == 0 branch, this size is read before any setSize
                            // in this block, so it is the original truncation size.
                            float clipAbove = clipTop + truncation.getWidth7();
                            if (clipAbove > maxFontHeight) {
                                setBottomSpace(clipAbove - maxFontHeight);
                            } else if (clipAbove < maxFontHeight) {
                                truncation.setAscent(maxFontHeight - clipAbove);
                            }
                            float offset = clipBottom + truncation.getWidth();
                            if (multiLine) {
                                offset += ha;
                            }
                            truncation.setBaseline(truncation.getX() + offset);
                            truncation.setStartX(offset);
                        }
                    }
                    break;
                }
            // For an unknown alignment no run is placed, height stays 0, and adjust receives
            // maxWidth 0 and extent 0.
            default:
                ha = 0.0F;
                break;
        }
        // This always runs, including after the early breaks inside the truncation handling.
        alignEntryAt(lp, attr, truncation, align, maxWidth, extent, ha);
    }

    /**
     * Four floats per entry of glyphs, in the order x, y, width, height.
     */
    private float upperBound = Float.MAX_VALUE;

    // Computes the clip area (x, y, width, height) of every run that has a painter.
    private void layoutItems(float marginLeft, float marginTop) {
        Paint2 root;
        TextRun item;
        int count;
        // The first pass only counts runs with a painter, so both arrays are sized exactly. Slot i
        // of glyphs pairs with tabStops[4i] to tabStops[4i+3] as x, y, width, height. Three
        // painted runs give 12 floats, with the second run at indices 4 to 7.
        count = 0;
        item = getRoot();
        while (item != null) {
            if (item.getPainter() != null) {
                ++count;
            }
            item = item.getNext();
        }

        glyphs = new Paint2[count];
        tabStops = new float[count * 4];
        int index = 0;
        item = getRoot();
        TextRun cur = getLastChild();
        LayoutContainer layer = getLayout();
        LayoutContext context = null;
        if (layer != null)
            context = layer.getFrame();
        boolean canFit;
        // Clamping against the last child runs only when there is no frame or the frame auto-fits.
        // Otherwise only the line width is subtracted, and only when getPageCount() is 1.
        if (context == null || context.autoFit)
            canFit = true;
        else
            canFit = false;

        float left;
        float top;
        float h;
        float w;

        while (item != null) {
            root = item.getPainter();
            if (root != null) {
                if (item.getStyle() != null) {
                    PooledBorder b = (PooledBorder) item.getStyle();
                    // Border extents offset the clip origin, and their sums shrink its size. Left
                    // 2 and right 3 move x by 2 and take 5 off the width.
                    left = 0.0F + b.getLeftExtent();
                    top = 0.0F + b.getTopExtent();
                    w = 0.0F + b.getLeftExtent() + b.getRightExtent();
                    h = 0.0F + b.getTopExtent() + b.getBottomExtent();
                } else {
                    h = 0.0F;
                    left = 0.0F;
                    top = 0.0F;
                    w = 0.0F;
                }
                // A run of any other format keeps a null glyphs slot and a zero rectangle, but
                // still takes an index, because index advances for every painted run.
                if (item.getFormat() == 0 || item.getFormat() == 1) {
                    glyphs[index] = root;
                    float descent = item.getSpan();
                    tabStops[index * 4] = left + item.getX() - descent;
                    tabStops[index * 4 + 1] = top;
                    tabStops[index * 4 + 2] = descent + (item.getBoundsWidth() - w) + item.getDescent();
                    tabStops[index * 4 + 3] = height - h + 0.25F;
                } else if (item.getFormat() == 2 || item.getFormat() == 3) {
                    glyphs[index] = root;
                    float baseLine = item.getTop();
                    tabStops[index * 4] = left;
                    tabStops[index * 4 + 1] = top + item.getY() - baseLine;
                    tabStops[index * 4 + 2] = width - w + 0.25F;
                    tabStops[index * 4 + 3] = baseLine + (item.getSheetIndex() - h) + item.getHeight();
                }

                if (getFormat() == 0 || getFormat() == 1) {
                    float maxWidth = getBoundsWidth();
                    if (canFit) {
                        float boundX = 0.0F;
                        // With a last child of page count 2, a positive indentWidth is the bound.
                        // Otherwise the bound is that child's last child's advance less the
                        // child's own x.
                        if (cur != null && cur.getPageCount() == 2) {
                            if (indentWidth <= 0.0F) {
                                boundX = cur.getLastChild().getBoundsWidth() - cur.getX();
                            } else {
                                boundX = indentWidth;
                            }
                        } else {
                            boundX = cur.getBoundsWidth();
                        }
                        if (getX() + maxWidth > boundX) {
                            float s = 0.0F;
                            if (getPageCount() == 1)
                                s = getLineWidth();
                            // When the run would overrun boundX, the limit shrinks only by the
                            // line width s and never drops below boundX - getX(). With getX() 10,
                            // advance 100, boundX 80 and s 5, this gives max(80, 105) - 10 = 95.
                            maxWidth = Math.max(boundX, (maxWidth + getX()) - s) - getX();
                        }
                    } else if (getPageCount() == 1) {
                        float s = getLineWidth();
                        maxWidth -= s;
                    }
                    // A clip reaching past maxWidth is cut to end at maxWidth, widened by
                    // TextLayout.computeLineOffset for the overflow, then w is subtracted. With x
                    // 10, width 100 and maxWidth 90, the overflow is 20 and the width is 80 before
                    // those two steps.
                    if (tabStops[index * 4] + tabStops[index * 4 + 2] > maxWidth) {
                        float excess = tabStops[index * 4] + tabStops[index * 4 + 2] - maxWidth;
                        tabStops[index * 4 + 2] = maxWidth - tabStops[index * 4];
                        tabStops[index * 4 + 2] += TextLayout.computeLineOffset(cur, item, type, null, excess);
                        tabStops[index * 4 + 2] -= w;
                    }
                } else if (getFormat() == 2) {
                    float maxHeight = getSheetIndex();
                    if (canFit) {
                        float boundY = 0.0F;
                        if (cur != null && cur.getPageCount() == 2) {
                            if (indentWidth <= 0.0F) {
                                boundY = cur.getLastChild().getSheetIndex() - cur.getY();
                            } else {
                                boundY = indentWidth;
                            }
                        } else {
                            boundY = cur.getSheetIndex();
                        }
                        if (getY() + maxHeight > boundY) {
                            float s = 0.0F;
                            if (getPageCount() == 1)
                                s = getLineWidth();
                            maxHeight = Math.max(boundY, (maxHeight + getY()) - s) - getY();
                        }
                    } else if (getPageCount() == 1) {
                        float s = getLineWidth();
                        maxHeight -= s;
                    }
                    if (tabStops[index * 4 + 1] + tabStops[index * 4 + 3] > maxHeight) {
                        float excess = tabStops[index * 4 + 1] + tabStops[index * 4 + 3] - maxHeight;
                        tabStops[index * 4 + 3] = maxHeight - tabStops[index * 4 + 1];
                        tabStops[index * 4 + 3] += TextLayout.computeLineOffset(cur, item, type, null, excess);
                        tabStops[index * 4 + 3] -= h;
                    }
                } else {
                    // For other node formats only the top edge is checked. A clip that starts
                    // above zero after adding getY() is moved by getY() and shortened to match,
                    // then moved back by the computeLineOffset amount for the overshoot.
                    if (canFit) {
                        if (tabStops[index * 4 + 1] + getY() < 0.0F) {
                            float excess = Math.abs((tabStops[index * 4 + 1] + getY()));
                            tabStops[index * 4 + 1] -= getY();
                            tabStops[index * 4 + 3] += getY();
                            excess = TextLayout.computeLineOffset(cur, item, type, null, excess);
                            tabStops[index * 4 + 1] -= excess;
                            tabStops[index * 4 + 3] += excess;
                        }
                    } else if (getPageCount() == 1) {
                        // Without fitting, and at page count 1, a clip starting above the line
                        // width s is pushed down to s and shortened by the same amount before the
                        // offset correction.
                        float s = getLineWidth();
                        if (tabStops[index * 4 + 1] < s) {
                            float excess = s - tabStops[index * 4 + 1];
                            tabStops[index * 4 + 3] -= s - tabStops[index * 4 + 1];
                            tabStops[index * 4 + 1] = s;
                            excess = TextLayout.computeLineOffset(cur, item, type, null, excess);
                            tabStops[index * 4 + 1] -= excess;
                            tabStops[index * 4 + 3] += excess;
                        }
                    }
                }
                ++index;
            }
            item = item.getNext();
        }
    }

    /**
     * Returns true only when idx equals one of highlight.positions; a null table or null bounds gives
     * false.
     */
    private boolean containsOffset(int idx) {
        boolean isExternal = false;
        if (highlight != null && highlight.positions != null) {
            int length = highlight.positions.length;
            for (int i = 0; i < length; i++) {
                if (highlight.positions[i] == idx)
                    return true;
            }
        }
        return isExternal;
    }

    private void updateRuler() {
        if (controller != null) {
            controller.setPosition(controller.getX(), y + getRoot().getY());
        }
    }

    /**
     * adjustPositions holds start and end pairs with the end excluded, so it must hold an even
     * count. The pair 4, 9 covers offsets 4 to 8.
     */
    private boolean inHiddenRange(int offset) {
        if (adjustPositions != null) {
            int size = adjustPositions.size();
            for (int i = 0; i < size; i = i + 2) {
                int start = adjustPositions.get(i);
                int end = adjustPositions.get(i + 1);
                if (offset >= start && offset < end) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public SpacingTable getJustifyRange() {
        return highlight;
    }

    public int getIndent() {
        return startOffset;
    }

    public boolean isFramed() {
        return container != null || visible;
    }

    public boolean isFullWidth() {
        return autoWrap;
    }

    /**
     * Counts, per run, the characters inside the justify range that take extra spacing, and
     * reduces each run by that many spacing units.
     */
    protected void adjustWidths() {
        DocumentModel doc = getDocument();
        AttrStyleManager hm = doc.getAttributeStyleManager();
        TextRun current;
        current = getRoot();
        boolean pastRange = false;
        AnnotationUtil handler = null;
        long minOffset = getLastOffset(doc);
        CharSegment window = doc.getText(minOffset, getStartOffset2(doc) - minOffset);
        float currentWidth = 0.0F;
        while (current != null) {
            if (pastRange) {
                current.setBaseline(current.getSpan() + currentWidth);
                currentWidth += current.getDescentOf((byte) 0);
                current = current.getNext();
                continue;
            }
            long cnt = 0;
            long start = current.getLastOffset(doc);
            long end = ((StyledRun) current).getEnd() + start;
            boolean b1 = ((StyledRun) current).isVisible();
            // index1 maps the run start into the window's backing text, while ll is the offset
            // from the paragraph start. With window.start 100, paragraph start 500 and run start
            // 520, index1 is 120, segOffset is 20, and k 123 gives ll 23.
            int index1 = (int) (window.start + start - minOffset);
            long segOffset = start - minOffset;
            int index2 = (int) (index1 + end - start);
            int k = index1;
            int ll;
            while (k < index2) {
                if (hm.getTextAdjustWidth(current.getElement()) > 0) {
                    if (handler == null)
                        handler = (AnnotationUtil) doc.getHandler(21);
                    if (handler.isAdjusted(current)) {
                        ll = (int) (k + segOffset - index1);
                        // Without wrapping, highlight.positions[0] and bounds[1] form an inclusive
                        // offset range. With wrapping, bounds is a list of single offsets tested
                        // by containsOffset. Either way highlight must be non-null here.
                        if ((!wrapped && ll >= highlight.positions[0] && ll <= highlight.positions[1])
                                || (wrapped && containsOffset(ll)))
                            ++cnt;
                    }
                    // A run whose text adjust width is positive contributes at most one point, and
                    // its characters are not scanned further.
                    break;
                } else if (isSeparatorRun(current)) {
                    ll = (int) (k + segOffset - index1);
                    if ((!wrapped && ll >= highlight.positions[0] && ll <= highlight.positions[1])
                            || (wrapped && containsOffset(ll)))
                        ++cnt;
                    // A run that is a state copy also counts once, at its first character, and is
                    // not scanned further.
                    break;
                } else {
                    char c = window.charAt(k);
                    ll = (int) (k + segOffset - index1);
                    // The last character counts when the next run is a state copy or is itself adjusted.
                    boolean b2 = k + 1 < index2 ? false
                            : (isSeparatorRun(current.getNext()) || hm.getTextAdjustWidth(doc.getLeaf(end)) > 0);
                    if ((b2 || FontFallback.isSpaceChar(c) || FontFallback.isHighPriorityChar(c, b1))
                            && ((!wrapped && ll >= highlight.positions[0] && ll <= highlight.positions[1])
                                    || (wrapped && containsOffset(ll))))
                        ++cnt;
                }
                ++k;
            }
            // Runs sit back to back: each baseline is the run's span plus the summed
            // getDescentOf(0) of the runs before it, and the final sum becomes the node width.
            current.setBaseline(current.getSpan() + currentWidth);
            // Each counted point removes one spacingUnit, so 3 points with a unit of 1.5 take 4.5
            // off the run.
            float change = cnt * highlight.spacing;
            current.setTop(current.getBoundsWidth() - change);
            currentWidth += current.getDescentOf((byte) 0);
            // Once a run ends past bounds[1] without wrapping, later runs are only repositioned
            // and never recounted.
            if (!wrapped && end - start + segOffset > highlight.positions[1])
                pastRange = true;
            current = current.getNext();
        }
        width = currentWidth;
    }

    /**
     * Same count as adjustWidths along the other axis; the running sum of getDescentOf(1) becomes
     * the node height.
     */
    protected void adjustHeights() {
        DocumentModel doc = getDocument();
        AttrStyleManager hm = doc.getAttributeStyleManager();
        TextRun current;
        current = getRoot();
        boolean pastRange = false;
        AnnotationUtil handler = null;
        long minOffset = getLastOffset(doc);
        long maxOffset = getStartOffset2(doc);
        int v = type == 2 ? 1 : 0;
        CharSegment window = doc.getText(minOffset, maxOffset - minOffset);
        float startHeight = 0.0F;

        while (current != null) {
            if (pastRange) {
                current.setLeft(current.getTop() + startHeight);
                startHeight += current.getDescentOf((byte) 1);
                current = current.getNext();
                continue;
            }
            long cnt = 0;
            long start = current.getLastOffset(doc);
            long end = current.getStartOffset2(doc);
            int index1 = (int) (window.start + start - minOffset);
            boolean b1 = ((StyledRun) current).isVisible();
            long segOffset = start - minOffset;
            int index2 = (int) (end - start + index1);
            int ll;
            for (int j = index1; j < index2; ++j) {
                if (hm.getTextAdjustWidth(current.getElement()) > 0) {
                    if (handler == null)
                        handler = (AnnotationUtil) doc.getHandler(21);
                    if (handler.isAdjusted(current)) {
                        ll = (int) (j + segOffset - index1);
                        if ((!wrapped && ll >= highlight.positions[0] && ll <= highlight.positions[1])
                                || (wrapped && containsOffset(ll)))
                            ++cnt;
                    }
                    break;
                } else if (isSeparatorRun(current)) {
                    ll = (int) (j + segOffset - index1);
                    if ((!wrapped && ll >= highlight.positions[0] && ll <= highlight.positions[1])
                            || (wrapped && containsOffset(ll)))
                        ++cnt;
                    break;
                } else {
                    char c = window.charAt(j);
                    ll = (int) (j + segOffset - index1);
                    // The last character counts when the next run is a state copy or is itself adjusted.
                    boolean b2 = j + 1 < index2 ? false
                            : (isSeparatorRun(current.getNext()) || hm.getTextAdjustWidth(doc.getLeaf(end)) > 0);
                    if ((b2 || FontFallback.isSpaceChar(c) || FontFallback.isHighPriorityChar(c, b1))
                            && ((!wrapped && ll >= highlight.positions[0] && ll <= highlight.positions[1])
                                    || (wrapped && containsOffset(ll))))
                        ++cnt;
                }
            }
            current.setLeft(current.getTop() + startHeight);
            float change = cnt * highlight.spacing;
            // When type is not 2 and the run's page count is 21, the amount goes to setEndX
            // instead of being taken off the run.
            if (v == 0 && current.getPageCount() == 21) {
                current.setEndX(change);
            } else {
                current.setLeadingWidth(current.getSheetIndex() - change);
            }
            startHeight += current.getDescentOf((byte) 1);
            if (!wrapped && end - start + segOffset > highlight.positions[1])
                pastRange = true;
            current = current.getNext();
        }

        height = startHeight;
    }

    /** Whether views hang on this line (its chain of floats and revision balloons, see addFloat). */
    public boolean hasTabs() {
        return container != null;
    }

    /** The first of the views hanging on this line (floats and revision balloons, see addFloat). */
    public RevisionView getTabs() {
        return container;
    }

    @Override
    public float measureChar(int i, char c1, char c2, CharFormat fmt, TextFontMetrics tm, boolean flag) {
        return !flag && !tm.fontSpec.fallbackDisabled ? FontFileParseKit.getKerning(tm.fontFamily, tm.style, tm.size, c1, c2) : 0.0F;
    }

    @Override
    public float measureOffset(long offset, float width, LayoutContext context, RunAttributes attr, DocumentModel doc) {
        // The checks run in this order. A last child with page count 40 gives zero. A clean node
        // reads the cached offset table, or zero when the table is absent. A dirty, non-hidden
        // node with context and attributes adds spacing only for borders, shading, outline, hidden
        // or all-caps text. Everything else falls back to LayoutStateUpdater.getSpacingAt, where
        // attr may be null.
        float result = 0.0F;
        if (getLastChild().getPageCount() == 40) {
            result = 0.0F;
        } else if (!dirty) {
            if (font != null)
                result = font.valueAt(offset);
            else
                result = 0.0F;
        } else if (context != null && attr != null && !hidden) {
            if (context.hasBorder || context.hasShading || attr.outlineText || attr.hiddenText || attr.allCaps)
                result = width - LayoutStateUpdater.getCharAdvance((int) offset, width, this, context, null, attr, doc);
            else
                result = 0.0F;
        } else {
            result = LayoutStateUpdater.getSpacingAt(offset, attr);
        }
        return result;
    }

    /**
     * Sums the width of blank characters, scanning each run from its last character backward. When
     * same is set, it walks forward from the root; otherwise it walks backward from duplicate().
     * It stops at the first other character, or at a run that is a state copy or whose isEmpty
     * differs from flag.
     */
    protected float measureLeadingSpace(LayoutContext context, LayoutParams params, RunAttributes attr) {
        DocumentModel doc = getDocument();
        long res = getLastOffset(doc);
        long kty = MUtilities.getEditArea(res);
        int ll = attr.underline && params.alignMode == 3 && kty != 1152921504606846976L && kty != 2305843009213693952L ? 1 : 0;

        boolean flag;
        flag = (attr.underlineStyle == 1);

        // Side effect: with underline, alignMode 3 and an edit area other than the two excluded
        // values, attr.horizAlign is overwritten with 2 or 0 according to underlineStyle.
        if (ll != 0) {
            attr.horizAlign = flag ? (byte) 2 : (byte) 0;
        }
        int spaceCount = 0;
        float baseW = 0.0F;
        float referenceW = (controller != null ? controller.measureWidth() : 0.0F) + width;
        int leadingSpaces = 0;
        boolean same = flag && wrapped;
        TextRun item = same ? getRoot() : duplicate();
        CharSegment window = doc.getText(res, length + res - res);
        boolean advance = true;
        // With doubleStrike set, no run is scanned and the result is zero.
        if (!attr.doubleStrike) {
            while (item != null && ((StyledRun) item).isEmpty() == flag && !isSeparatorRun(item)) {
                long co = item.getLastOffset(doc);
                long diff = ((StyledRun) item).getEnd() + co;
                int iStart = (int) (window.start + co - res);
                // iEnd is the run's last character, inclusive: a run of 5 characters at iStart 10
                // gives iEnd 14.
                int iEnd = (int) (diff - co + iStart - 1L);
                float spaceWidth;
                float enwidth;
                float emWidth;
                float cjkWidth;

                if (item.getPageCount() == 0) {
                    spaceWidth = ((TextRun2) item).getSpaceWidth(dirty5);
                    // With leading tabs, or alignMode 3 on a bold run, each plain space is widened
                    // by params.extraIndent.
                    if ((params.leadingTabs > 0 || params.alignMode == 3 && ((TextRun2) item).getAttrs().bold)
                            && kty != 1152921504606846976L && kty != 2305843009213693952L)
                        spaceWidth = params.extraIndent + spaceWidth;
                    cjkWidth = ((TextRun2) item).getFont().measureCharFlags('\u3000', ((TextRun2) item).charAttrs, true, 0);
                    if (params.alignMode == 2 && ((TextRun2) item).getAttrs().bold && kty != 1152921504606846976L
                            && kty != 2305843009213693952L) {
                        cjkWidth = params.extraIndent - context.indentOffset + cjkWidth;
                    }
                    enwidth = ((TextRun2) item).getFont().measureCharFlags('\u2002', ((TextRun2) item).charAttrs, true, 0);
                    emWidth = ((TextRun2) item).getFont().measureCharFlags('\u2003', ((TextRun2) item).charAttrs, true, 0);
                } else {
                    cjkWidth = 0.0F;
                    enwidth = 0.0F;
                    spaceWidth = 0.0F;
                    emWidth = 0.0F;
                }
                int pos = iEnd;

                while (pos >= iStart) {
                    char c = window.charAt(pos);
                    if (c == 32) {
                        ++spaceCount;
                        ++leadingSpaces;
                        // Only the first counted character, when it is an ASCII space, takes its
                        // width from measureCharHeight with the isSpecialPair result; later spaces
                        // use spaceWidth. Line breaks also raise leadingSpaces, so a space after
                        // one is not measured this way.
                        if (leadingSpaces == 1 && item.getPageCount() == 0) {
                            boolean b2 = isSpecialPair('\0', '\0', startOffset + pos - window.start, ((TextRun2) item).getFont().normalMetrics.fontFamily);
                            float proposed = ((TextRun2) item).getSpaceWidth(b2);
                            baseW = proposed + baseW;
                        } else
                            baseW += spaceWidth;
                    } else if (c == '\u2002') {
                        ++spaceCount;
                        leadingSpaces++;
                        baseW += enwidth;
                    } else if (c == '\u2003') {
                        ++spaceCount;
                        leadingSpaces++;
                        baseW += emWidth;
                    } else if (c == '\u3000') {
                        ++spaceCount;
                        leadingSpaces++;
                        baseW += cjkWidth;
                    } else if (c == 0xB || c == '\n' || c == '\r') {
                        leadingSpaces++;
                        ((StyledRun) item).setDescent(8.0F);
                    } else if (c == '\f' || c == 0xE || c == 0xF) {
                        leadingSpaces++;
                    } else {
                        advance = false;
                        break;
                    }
                    pos--;
                }
                if (!advance)
                    break;
                item = same ? item.getNext() : item.getPrevious();
            }
        }
        return baseW + 0.0F;
    }

    /**
     * Same scan as measureLeadingSpace, without the extraIndent additions.
     */
    public float measureTrailingSpace(RunAttributes attr) {
        DocumentModel doc = getDocument();
        long res = getLastOffset(doc);
        MUtilities.getEditArea(res);
        boolean flag;
        flag = (attr.underlineStyle == 1);
        // Records attr.horizAlign so that getFlowMode returns it after this call.
        alignment2 = attr.horizAlign;
        int spaceCount = 0;
        float baseW = 0.0F;
        float referenceW = (controller != null ? controller.measureWidth() : 0.0F) + height;
        int trailingSpaces = 0;
        boolean same = flag && wrapped;
        TextRun item = same ? getRoot() : duplicate();
        CharSegment window = doc.getText(res, length + res - res);
        if (!attr.doubleStrike) {
            boolean advance = true;
            while (item != null && ((StyledRun) item).isEmpty() == flag && !isSeparatorRun(item)) {
                long start = item.getLastOffset(doc);
                long end = item.getStartOffset2(doc);
                int iStart = (int) (window.start + start - res);
                int iEnd = (int) (end - start + iStart - 1L);
                float spaceWidth;
                float ideoW;
                float enwidth;
                float emWidth;

                if (item.getPageCount() == 0) {
                    byte align = ((TextRun2) item).getAlign();
                    // A run of format 2 or 3 whose align byte has both nibbles zero takes its
                    // space width from getWidthOf, and gives the other space kinds zero width.
                    if ((byte) (align >> 4) == 0 && (byte) (align & 0xF) == 0 && (item.getFormat() == 3 || item.getFormat() == 2)) {
                        spaceWidth = ((TextRun2) item).getWidthOf(doc);
                        ideoW = 0.0F;
                        enwidth = 0.0F;
                        emWidth = 0.0F;
                    } else {
                        spaceWidth = ((TextRun2) item).getSpaceWidth(dirty5);
                        ideoW = ((TextRun2) item).getFont().measureCharFlags('\u3000', ((TextRun2) item).charAttrs, true, 0);
                        enwidth = ((TextRun2) item).getFont().measureCharFlags('\u2002', ((TextRun2) item).charAttrs, true, 0);
                        emWidth = ((TextRun2) item).getFont().measureCharFlags('\u2003', ((TextRun2) item).charAttrs, true, 0);
                    }
                } else {
                    spaceWidth = 0.0F;
                    ideoW = 0.0F;
                    enwidth = 0.0F;
                    emWidth = 0.0F;
                }

                int pos = iEnd;

                while (pos >= iStart) {
                    char c = window.charAt(pos);
                    if (c == 32) {
                        ++spaceCount;
                        ++trailingSpaces;
                        if (trailingSpaces == 1 && item.getPageCount() == 0) {
                            boolean b2 = isSpecialPair('\0', '\0', startOffset + pos - window.start, ((TextRun2) item).getFont().normalMetrics.fontFamily);
                            float proposed = ((TextRun2) item).getSpaceWidth(b2);
                            baseW = proposed + baseW;
                        } else
                            baseW += spaceWidth;
                    } else if (c == '\u2002') {
                        ++spaceCount;
                        trailingSpaces++;
                        baseW += enwidth;
                    } else if (c == 0x2003) {
                        ++spaceCount;
                        trailingSpaces++;
                        baseW += emWidth;
                    } else if (c == '\u3000') {
                        ++spaceCount;
                        trailingSpaces++;
                        baseW += ideoW;
                    } else if (c == 0xB || c == '\n' || c == '\r') {
                        trailingSpaces++;
                        ((StyledRun) item).setDescent(8.0F);
                    } else if (c == '\f' || c == 0xE || c == 0xF) {
                        trailingSpaces++;
                        StyledRun run = (StyledRun) item;
                    } else {
                        advance = false;
                        break;
                    }
                    pos--;
                }
                if (!advance)
                    break;
                item = same ? item.getNext() : item.getPrevious();
            }
        }
        return baseW;
    }

    /**
     * Returns the value last recorded by measureTrailingSpace, which is zero before the first
     * call.
     */
    public int getFlowMode() {
        return alignment2;
    }


    protected int charOffset;
    private float lastWidth;
    private float maxExtent = Float.MAX_VALUE;
    private float[] charWidths;

    /**
     * Counts the characters of the line that take part in alignment, scanning
     * backwards from the end of the line until a tab is met.
     */
    protected int countSpaces(RunAttributes cachedAttrs,
                              LayoutParams params,
                              LayoutContext ctx,
                              boolean addWordSpace) {
        DocumentModel model = getTextSource();
        final long startCaret = getLastOffset(model);
        long leafMode = MUtilities.getEditArea(startCaret);
        AttrStyleManager styleMgr = model.getAttributeStyleManager();
        boolean needJustify = cachedAttrs.underline && params.alignMode == 3 && leafMode != 1152921504606846976L && leafMode != 2305843009213693952L;
        boolean isRtl = cachedAttrs.underlineStyle == 1;
        if (needJustify) {
            cachedAttrs.horizAlign = isRtl ? (byte) 2 : (byte) 0;
        }
        byte effectiveAlign = cachedAttrs.horizAlign;
        int spaceCount = 0;
        float spaceWidth = 0.0F;
        float compensation = (controller != null ? controller.measureWidth() : 0.0F) + width;
        int breakCount = 0;
        boolean reversed = isRtl && wrapped;
        TextRun block = reversed ? getRoot() : duplicate();
        int startPos = -1;
        CharSegment chars = model.getText(startCaret, startOffset + startCaret - startCaret);
        boolean onlyTrailing = true;
        if (!cachedAttrs.doubleStrike) {
            while (block != null) {
                if (((TextRun2) block).isEmpty() == isRtl && !isSeparatorRun(block)) {
                    long st = block.getLastOffset(model);
                    long en = ((TextRun2) block).getLength() + st;
                    int ss = (int) (chars.start + st - startCaret);
                    startPos = (int) (en - st + ss - 1L);
                    float blankWidth;
                    float emSpaceWidth;
                    float enSpaceWidth;
                    float ideoSpaceWidth;
                    if (block.getPageCount() == 0) {
                        blankWidth = ((TextRun2) block).getSpaceWidth(autoWrap);
                        if ((params.indentLevel > 0 || params.alignMode == 3 && ((TextRun2) block).getAttrs().bold)
                                && leafMode != 1152921504606846976L && leafMode != 2305843009213693952L) {
                            blankWidth = params.extraSpace + blankWidth;
                        }
                        ideoSpaceWidth = ((TextRun2) block).getFont().measureCharFlags('\u3000', ((TextRun2) block).charAttrs, true, 0);
                        if (params.alignMode == 2 && ((TextRun2) block).getAttrs().bold
                                && leafMode != 1152921504606846976L && leafMode != 2305843009213693952L) {
                            ideoSpaceWidth = params.extraSpace - ctx.leftIndent + ideoSpaceWidth;
                        }
                        enSpaceWidth = ((TextRun2) block).getFont().measureCharFlags('\u2002', ((TextRun2) block).charAttrs, true, 0);
                        emSpaceWidth = ((TextRun2) block).getFont().measureCharFlags('\u2003', ((TextRun2) block).charAttrs, true, 0);
                    } else {
                        blankWidth = 0.0F;
                        emSpaceWidth = 0.0F;
                        ideoSpaceWidth = 0.0F;
                        enSpaceWidth = 0.0F;
                    }
                    for (; startPos >= ss; startPos--) {
                        char ch = chars.charAt(startPos);
                        if (ch == ' ') {
                            spaceCount++;
                            breakCount++;
                            if (breakCount == 1 && block.getPageCount() == 0) {
                                boolean breakable = isSpecialPair('\0', '\0', charOffset + startPos - chars.start,
                                        ((TextRun2) block).getFont().normalMetrics.fontFamily);
                                spaceWidth = ((TextRun2) block).getSpaceWidth(breakable) + spaceWidth;
                            } else {
                                spaceWidth += blankWidth;
                            }
                        } else if (ch == '\u2002') {
                            spaceCount++;
                            breakCount++;
                            spaceWidth += enSpaceWidth;
                        } else if (ch == '\u2003') {
                            spaceCount++;
                            breakCount++;
                            spaceWidth += emSpaceWidth;
                        } else if (ch == '\u3000') {
                            spaceCount++;
                            breakCount++;
                            spaceWidth += ideoSpaceWidth;
                        } else if (ch != '\u000b' && ch != '\n' && ch != '\r') {
                            if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
                                onlyTrailing = false;
                                break;
                            }
                            breakCount++;
                        } else {
                            breakCount++;
                            ((TextRun2) block).setDescent(8.0F);
                        }
                    }
                    if (onlyTrailing) {
                        block = reversed ? block.getNext() : block.getPrevious();
                        continue;
                    }
                    break;
                }
                startPos = -1;
                break;
            }
        }
        int count = 0;
        boolean justified = effectiveAlign == 3;
        boolean skipSpacesAtEdge = true;
        boolean isFirstRun = true;
        AnnotationUtil annotations = null;
        while (block != null && skipSpacesAtEdge) {
            long st = block.getLastOffset(model);
            long en = ((TextRun2) block).getLength() + st;
            int ss = (int) (chars.start + st - startCaret);
            boolean isVisible = ((TextRun2) block).isVisible();
            if (styleMgr.getTextAdjustWidth(block.getElement()) > 0) {
                if (annotations == null) {
                    annotations = (AnnotationUtil) model.getHandler(21);
                }
                annotations.hasSpacing(block);
                if (!isFirstRun) {
                    count++;
                    if (wrapped && reversed && block.getNext() == null) {
                        count--;
                    }
                } else {
                    isFirstRun = false;
                    count = reversed ? count + 1 : count;
                }
                if (reversed) {
                    block = AnnotationUtil.nextRun(block);
                } else {
                    block = annotations.previousRun(block);
                }
                continue;
            }
            if (isSeparatorRun(block)) {
                if (!isFirstRun) {
                    count++;
                    if (wrapped && reversed && block.getNext() == null) {
                        count--;
                    }
                } else {
                    if (reversed) {
                        count++;
                    }
                    isFirstRun = false;
                }
                block = reversed ? block.getNext() : block.getPrevious();
                continue;
            }
            if (!isFirstRun || isFirstRun && startPos == -1) {
                startPos = (int) (en - st + ss - 1L);
                if (!isFirstRun && reversed && !((TextRun2) block).isEmpty() && block.getNext() == null) {
                    startPos--;
                }
            }
            if (isFirstRun) {
                if (!reversed || ((TextRun2) block).isEmpty()) {
                    if (chars.charAt(startPos) == '\t') {
                        return count;
                    }
                    if (addWordSpace) {
                        startPos--;
                    }
                }
                isFirstRun = false;
            }
            boolean firstWord = isSeparatorRun(block.getNext()) || styleMgr.getTextAdjustWidth(model.getLeaf(en)) > 0;
            for (; startPos >= ss; startPos--) {
                char ch = chars.charAt(startPos);
                if (ch == '\t') {
                    skipSpacesAtEdge = false;
                    break;
                }
                if (justified && (firstWord || FontFallback.isSpaceChar(ch) || FontFallback.isHighPriorityChar(ch, isVisible))
                        || !justified && !FontFallback.isArabicChar(ch)) {
                    count++;
                    if (firstWord) {
                        firstWord = false;
                    }
                }
            }
            if (reversed) {
                block = block.getNext();
            } else {
                block = block.getPrevious();
            }
        }
        return count;
    }

    public synchronized long offsetAt(float x, float y, boolean[] pos, boolean justify) {
        float runIndex = 0.0f;
        float dx = x - this.x;
        float dy = y - this.y;
        float dw = width;
        float dh = height;
        TextRun child;
        if (type != 0 && type != 1) {
            if (type == 2) {
                if (dy <= 0.0f) {
                    child = getRoot();
                } else if (!(dy > dh)) {
                    for (child = getRoot(); child != null; child = child.getNext()) {
                        float h = child.getSheetIndex() + child.getTop() + child.getHeight();
                        if (dy < runIndex + h) {
                            break;
                        }
                        runIndex += h;
                    }
                } else {
                    child = duplicate();
                }
                if (child == null) {
                    child = duplicate();
                }
            } else {
                if (dy <= 0.0f) {
                    child = duplicate();
                } else if (!(dy > dh)) {
                    for (child = getRoot(); child != null; child = child.getNext()) {
                        dh -= child.getSheetIndex() + child.getTop() + child.getHeight();
                        if (dy >= dh) {
                            break;
                        }
                    }
                } else {
                    child = getRoot();
                }
                if (child == null) {
                    child = getRoot();
                }
            }
        } else if (dx <= 0.0f) {
            child = getRoot();
        } else if (!(dx > dw)) {
            for (child = getRoot(); child != null; child = child.getNext()) {
                float w = child.getX() + child.getSpan() + child.getDescent();
                if (dx < runIndex + w) {
                    break;
                }
                runIndex += w;
            }
            if (child == null) {
                child = duplicate();
            }
        } else {
            child = duplicate();
        }

        return child == null ? 0L : child.getOffsetAt(dx, dy, pos, justify);
    }

    @Override
    public long locate(long offset, boolean prev, boolean isCaret, boolean[] wrapped, boolean flg) {
        long run2left;
        TextRun child;
        if (offset >= 0L) {
            DocumentModel model = getTextSource();
            long docEnd = model.getAreaEndOffset(offset);
            long left = -1L;
            long right = -1L;
            run2left = offset;
            boolean find = true;
            child = null;
            while (find) {
                for (child = getRoot(); child != null; child = child.getNext()) {
                    long runStart = child.getLastOffset(model);
                    long runEnd = child.getStartOffset2(model);
                    if (runStart < run2left && run2left < runEnd || runStart == run2left && !isCaret || run2left == runEnd && isCaret) {
                        find = false;
                        break;
                    }
                }
                if (child == null) {
                    if (right == -1L) {
                        right = getStartOffset2(model);
                        left = getLastOffset(model);
                        if (run2left >= left && run2left <= right && run2left <= docEnd && (run2left != docEnd || isCaret)
                                && (run2left != left || !isCaret)) {
                            if (run2left == right && !isCaret) {
                                break;
                            }
                            if (run2left == right && isCaret) {
                                run2left -= 1L;
                            }
                            run2left = isCaret ? model.getLeafStartOffset(run2left) : model.getLeafEndOffset(run2left);
                            continue;
                        }
                    } else if (run2left >= left && run2left <= right && run2left <= docEnd && (run2left != docEnd || isCaret)
                            && (run2left != left || !isCaret)) {
                        if (run2left == right && !isCaret) {
                            break;
                        }
                        run2left = isCaret ? model.getLeafStartOffset(run2left - 1L) : model.getLeafEndOffset(run2left);
                        continue;
                    }
                    break;
                }
            }
        } else if (offset == -1L) {
            child = type != 0 && type != 2 ? getRoot() : duplicate();
            run2left = offset;
        } else {
            child = type != 0 && type != 2 ? duplicate() : getRoot();
            run2left = offset;
        }
        while (child != null) {
            offset = child.locate(run2left, prev, isCaret, wrapped, flg);
            if (offset >= 0L) {
                break;
            }
            if (prev) {
                child = type != 0 && type != 2 ? child.getPrevious() : child.getNext();
                run2left = -2L;
                continue;
            }
            child = type != 0 && type != 2 ? child.getNext() : child.getPrevious();
            run2left = -1L;
        }
        return offset;
    }

    @Override
    public synchronized FloatRectangle getBoundsAt(long offset, boolean prev, FloatRectangle bounds) {
        TextRun leaf = this.getRunEndingAt(offset, prev);
        if (leaf != null) {
            bounds = leaf.getBoundsAt(offset, prev, bounds);
            if (type == 0 || type == 1) {
                bounds.left += x;
                bounds.top = y;
                bounds.height = height;
            } else {
                bounds.left = x;
                bounds.top += y;
                bounds.width = width;
            }
        }
        return bounds;
    }

    public TextRun findAreaAt(DocumentModel model, long area_index, boolean isCaret) {
        TextRun run = getRoot();
        while (run != null) {
            long p = run.getLastOffset(model);
            long q = run.getStartOffset2(model);
            if (p < area_index && area_index < q || p == area_index && !isCaret || area_index == q && isCaret) {
                return run;
            }
            run = run.getNext();
        }
        return run;
    }

    protected TextRun findBreakLeaf(LayoutContext ctx,
                                    LayoutParams params,
                                    RunAttributes cachedAttrs,
                                    float paraLeft,
                                    short mode,
                                    boolean addWordSpace) {
        DocumentModel model = getTextSource();
        final long startCaret = getLastOffset(model);
        boolean isRtl = cachedAttrs.underlineStyle == 1;
        boolean reversed = isRtl && wrapped;
        TextRun leaf = reversed ? getRoot() : duplicate();
        CharSegment chars = model.getText(startCaret, startOffset + startCaret - startCaret);
        TextRun2 lastLeaf;
        if (!cachedAttrs.doubleStrike) {
            boolean findLastLeaf = true;
            lastLeaf = null;
            for (; leaf != null; leaf = reversed ? leaf.getNext() : leaf.getPrevious()) {
                if (((TextRun2) leaf).isEmpty() != isRtl || isSeparatorRun(leaf)) {
                    break;
                }
                long st = leaf.getLastOffset(model);
                long en = ((TextRun2) leaf).getLength() + st;
                int ss = (int) (chars.start + st - startCaret);
                for (int i = (int) (en - st + ss - 1L); i >= ss; i--) {
                    char ch = chars.charAt(i);
                    if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
                        findLastLeaf = false;
                        break;
                    }
                    lastLeaf = (TextRun2) leaf;
                }
                if (!findLastLeaf) {
                    break;
                }
            }
        } else {
            lastLeaf = null;
        }
        applyIndent(lastLeaf, cachedAttrs, mode, addWordSpace);
        return lastLeaf;
    }

    public void putIndexMapping(int originalIndex, int newIndex) {
        if (this.indexMap == null) {
            this.indexMap = new Hashtable<>();
        }
        this.indexMap.put(originalIndex, newIndex);
    }

    public void layoutLeaves(long leafStartOffset, long realStartOffset, float shift,
                             LayoutContext ctx, LayoutParams params, RunAttributes attrs,
                             LayoutContext.DocSettings attrCache, byte unit, int level) {
        if (ctx.justifying || ctx.stretching || attrs.outlineText || attrs.hiddenText || attrs.allCaps) {
            if (ctx.justifying && params.indentLevel != 1) {
                LayoutStateUpdater.layoutCharRun((int) (leafStartOffset - realStartOffset),
                        shift, this, ctx, params, attrs, ctx.attrCache, unit, level);
                LayoutStateUpdater.flushAdjust(this, attrs);
            } else {
                TextRun leaf;
                // The spacing adjustment of the character before the leaf (LayoutStateUpdater's
                // per-position map): a compression moves the leaf once, and the entry is cleared.
                float realShift = LayoutStateUpdater.getSpacingAt(leafStartOffset - realStartOffset - 1L, attrs);
                if (realShift < 0.0f) {
                    attrs.shading.put(leafStartOffset - realStartOffset - 1L, 0.0F, 0.0F);
                    leaf = duplicate();
                    if (leaf != null) {
                        short u = leaf.getFormat();
                        if (u == 0) {
                            leaf.setTop(realShift + leaf.getX());
                        } else if (u == 2 || u == 3) {
                            leaf.setAscent(realShift + leaf.getSheetIndex());
                        }
                    }
                }
                LayoutStateUpdater.flushAdjust(this, attrs);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, DecoratedGraphics text, float x, float y, float scale) {
        this.drawContent(canvas, text, x, y, scale, false);
    }

    public synchronized void drawContent(Canvas canvas, DecoratedGraphics g, float ox, float oy, float scale, boolean flg) {
        if (this.dirty) {
            return;
        }
        DocumentModel model = this.getTextSource();
        if (model == null) {
            return;
        }
        g.getCanvas().save();
        Rectangle clip = g.getClipBounds();
        if (!this.wrapped2) {
            this.layoutItems(this.x, this.y);
            this.wrapped2 = true;
        }
        long startCaret = this.getLastOffset(model);
        long endCaret = this.getStartOffset2(model);
        float distanceTop = 0.0f;
        float distanceBottom = 0.0f;
        TextRun lastLeaf = this.getLastChild();
        PooledBorder back = (PooledBorder) lastLeaf.getStyle();
        int gapID = lastLeaf.getPageCount();
        LayoutContainer thead = this.getLayout();
        if (this.type != 0 && this.type != 1) {
            if (!(this.marginLeft < 0.0f) && !(this.marginRight < 0.0f) && !this.hasNegativeOffset) {
                distanceBottom = 0.0f;
            } else {
                float startShift = this.getPosition((byte) 0);
                boolean startCaretTooSmall = startCaret == this.getEndOffset2(model);
                boolean endCaretTooBig = endCaret >= this.getEndOffset(model);
                if (startCaretTooSmall && this.type == 3 || endCaretTooBig && this.type == 2) {
                    distanceTop = lastLeaf.getSpan() + (back != null ? back.getRightExtent() + back.insetRight : 0.0f);
                } else {
                    distanceTop = 0.0f;
                }
                if (startCaretTooSmall && this.type == 2 || endCaretTooBig && this.type == 3) {
                    distanceBottom = lastLeaf.getDescent() + (back != null ? back.getLeftExtent() + back.insetTop : 0.0f);
                } else {
                    distanceBottom = 0.0f;
                }
                if (thead != null && thead.getPageCount() == 17) {
                    if (((FlowLayoutBlock) thead).isAutoHeight()) {
                        g.clipRect((int) ((ox + startShift - distanceTop) * scale) - 1, clip.y,
                                (int) ((ox + startShift + this.getExtent((byte) 0) + distanceBottom) * scale)
                                        - (int) ((ox + startShift - distanceTop) * scale) + 2,
                                clip.height);
                    }
                } else {
                    g.clipRect((int) ((ox + startShift - distanceTop) * scale) - 1, clip.y,
                            (int) ((ox + startShift + this.getExtent((byte) 0) + distanceBottom) * scale)
                                    - (int) ((ox + startShift - distanceTop) * scale) + 2,
                            clip.height);
                }
            }
            if (gapID == 2 && this.indentWidth > 0.0f) {
                if (this.type == 2) {
                    g.clipRect(clip.x, clip.y, clip.width, (int) ((this.y + oy - this.getTop() + this.indentWidth) * scale) - clip.y);
                } else {
                    g.clipRect(clip.x, (int) ((this.y + oy + this.getExtent((byte) 1) - this.indentWidth) * scale), clip.width,
                            (int) this.indentWidth);
                }
            }
        } else {
            if (this.marginTop < 0.0f || this.marginBottom < 0.0f || this.hasNegativeOffset) {
                float startShift = this.getPosition((byte) 1);
                if (startCaret == this.getEndOffset2(model)) {
                    distanceTop = lastLeaf.getTop() + (back != null ? back.getTopExtent() + back.insetLeft : 0.0f);
                }
                if (endCaret >= this.getEndOffset(model)) {
                    distanceBottom = lastLeaf.getHeight() + (back != null ? back.getBottomExtent() + back.insetRight : 0.0f);
                }
                if (thead != null && thead.getPageCount() == 17) {
                    if (((FlowLayoutBlock) thead).isAutoHeight()) {
                        g.clipRect(clip.x, (int) ((oy + startShift - distanceTop) * scale) - 1, clip.width,
                                (int) ((oy + startShift + this.getExtent((byte) 1) + distanceBottom) * scale)
                                        - (int) ((startShift + oy - distanceTop) * scale) + 2);
                    }
                } else {
                    g.clipRect(clip.x, (int) ((oy + startShift - distanceTop) * scale) - 1, clip.width,
                            (int) ((oy + startShift + this.getExtent((byte) 1) + distanceBottom) * scale)
                                    - (int) ((startShift + oy - distanceTop) * scale) + 2);
                }
            }
            if (gapID == 2 && this.indentWidth > 0.0f) {
                g.clipRect(clip.x, clip.y, (int) ((this.x + ox - this.getSpan() + this.indentWidth) * scale) - clip.x, clip.height);
            }
        }
        gapID = thead != null ? thead.getPageCount() : 0;
        if (thead != null && gapID != 26 && !MainApp.getInstance().isPlay()) {
            if (g.isHollow()) {
                TextJustifier.drawHighlightBar(g, this.getLastOffset(model), this.getStartOffset2(model), (WpEditView) this.getView5(), this, ox, oy, scale);
            } else {
                // the fit-text region bar, as the hollow branch draws it (same block range)
                TextJustifier.drawHighlightBar(g, startCaret, endCaret, (WpEditView) this.getView5(), this, ox, oy, scale);
            }
        }
        this.drawPieces(canvas, g, ox, oy, scale);
        SearchHighlight.drawHighlight(g, this, ox, oy, scale);
        boolean isNumbered = ContentTypes.isPresentation(model.getContentType()) && MainApp.getInstance().isPlay();
        boolean draw = !isNumbered;
        if (draw) {
            WPEditUtil.paintHandlerLayer(g, startCaret, endCaret, this, 4, ox, oy, scale);
            if (this.width > 0.0f && WPEditUtil.hasAux65(model, startCaret) && WPEditUtil.hasHandler(3, model) && gapID != 26) {
                ((RevisionCommentLayout) model.getHandler(3)).paintSelectionHighlight(g, startCaret, endCaret, (WpEditView) this.getView5(), model, this, ox, oy, scale);
            }
        }
        if (!EditOps.isEnabled() && thead != null) {
            TextLayout.drawParagraphHighlights(g, this, model, thead, ox + this.x, oy + this.y, scale);
        }
        super.draw(canvas, g, ox, oy, scale);
        TextRun run = this.getRoot();
        while (run != null) {
            back = (PooledBorder) run.getStyle();
            if (back != null) {
                this.drawWithinBounds(canvas, g, ox, oy, scale, back, distanceTop, distanceBottom);
            }
            run = run.getNext();
        }
        if (this.controller != null) {
            this.controller.draw(canvas, g, ox, oy, scale);
        }
        WPEditUtil.paintHandlerLayer(g, startCaret, endCaret, this, -1, ox, oy, scale);
        if (draw) {
            WPEditUtil.paintHandlerLayer(g, startCaret, endCaret, this, 3, ox, oy, scale);
        }
        g.getCanvas().restore();
    }


	private boolean unlocked;

	private float extentLimit;

	protected byte textAlign;

	protected int flags;


	private boolean dirty2;

	private byte firstAlign;

	private boolean bridged;


	private boolean adhere;

	private boolean comfort;

	private Vector<Integer> tipstrip;

	@Override
	public synchronized void addRunAt(TextRun target,
			boolean before) {
		super.addRunAt(target, before);

	}

	@Override
	public void draw(Canvas sourceGraphics, DecoratedGraphics graphics,
			float x, float y, int state, byte shift, short level, byte flip, float angle) {
		// Descends one level when the last child has page count 2 or 39; drawing happens only if
		// the resulting run has page count 3, otherwise nothing is drawn.
		TextRun textRun = getLastChild();
		if (textRun != null && (textRun.getPageCount() == 2 || textRun.getPageCount() == 39)) {
			textRun = textRun.getLastChild();
		}
		if (textRun != null && textRun.getPageCount() == 3) {
			long endOffset = state
					+ textRun.getEndOffset2(textRun.getTextSource());
			TextRun run = getRunEndingAt(endOffset, false);
			// Falls back to a baseline of 0 when no run ends at the shifted offset.
			float baseline = run != null ? ((TextRun2) run).getBaseline() : 0;
			// The paragraph (page count 3: ParaLayout) draws its mark after this, its last line.
			((ParaLayout) textRun).drawSectionMark(graphics, x,
					y, baseline, shift, level, flip, angle, this);
		}
	}

	/**
	 * 根据指定范围内各 run 的字体度量，计算并设置这些 run 的宽度与高度。
	 * 
	 * @param begin
	 *            指定范围内的第一个StyledRun
	 * @param end
	 *            指定范围内的最后一个StyledRun
	 */
	public void justifyRange(DocumentModel m, TextRun begin,
			TextRun end) {
		float width = 0;
		float scale = 0;
		float preferredBreakY2 = 0;
		float descent = 0;

		if (begin == null)
			return;

		CharFormat beginAttr = ((emo.text.layout.StyledRun) begin).getAttrs();
		CompositeFontMetrics beginFont = ((emo.text.layout.StyledRun) begin).getFont();
		boolean ing = false;
		boolean wc0 = false;
		boolean prefer = false;
		boolean twoLen = false;
		boolean reversed = false;
		short format = getLastChild().getFormat();
		float min_e = 1;
		boolean oof = true;
		boolean lineBreakOnly = false;
		// Walks siblings from begin and stops after end; if end is never met, the walk runs on to
		// the last sibling.
		for (TextRun node = begin; node != null; node = node.getNext()) {

			emo.text.layout.StyledRun sr = (emo.text.layout.StyledRun) node;
			switch (sr.getPageCount()) {
			case 0:
				TextRun2 tr = (TextRun2) sr;
				lineBreakOnly = tr.isLineBreakOnly();
				break;
			}
			CharFormat attr = sr.getAttrs();
			CompositeFontMetrics font = sr.getFont();
			final int charIndex = font.normalMetrics.style;
			float curSize = beginFont.normalMetrics.size;
			float tmp_scale = 1;
			// Each run's ascent is weighted by this value, and scale sums the weights, so width at
			// the end is a weighted mean. For example, ascents 10 and 20 with weights 1 and 3 give
			// (10 + 60) / 4 = 17.5.
			float tmp_width = node.getDescentOf((byte) 0);

			twoLen = attr.rightIndent == 1 ? true : false;
			boolean fourLen = attr.rightIndent == 2 ? true : false;

			ing = attr.spacingAfter > 0.0F ? true : false;
			// Runs with a nonzero rightIndent and a font size below 50 count at half their ascent.
			if (attr.rightIndent == 0) {
				wc0 = true;
			} else {
				if (font.normalMetrics.size < 50) {
					tmp_scale = 0.5f;
				}
			}
			float scaleMore = fourLen ? 2 : 1;

			if (attr.spacingAfter == 0) {
				prefer = true;
			}
			if (attr.style > 1 && !lineBreakOnly) {
				final float ascent = font.getAscentFor(attr);
				float descent2 = font.getDescentFor(attr);
				width += tmp_scale * (ascent * tmp_width);
				// A descent above 24% of the ascent is halved before the max is taken. For
				// example, ascent 20 and descent 6 exceed 4.8, so 3 is used.
				if (descent2 > 0.24f * ascent) {
					descent2 /= 2;
				}
				preferredBreakY2 = Math.max(preferredBreakY2, scaleMore * descent2);
				scale += tmp_width;
			}
			descent = Math.max(descent, sr.getAscent());
			float xxx = font.getDescentFor(attr) * 16 / curSize;
			// The oof flag limits the 1.7 boost to one run per call: the first run whose scaled
			// descent falls inside this narrow window.
			if (xxx > 1.1359f && xxx < 1.1361f && oof) {
				descent = 1.7f * descent;
				oof = false;
			}
			if (attr.rightIndent == 1) {
				if (sr.getPageCount() == 0) {
					TextRun2 tr = (TextRun2) sr;
					reversed ^= tr.isReversed();
				}
				// This overwrites min_e rather than keeping a running minimum, so only the last
				// run with rightIndent 1 counts.
				min_e = Math.min(
						FontFileParseKit.metricsOf(
								font.asianMetrics.getFont(), charIndex)[3],
						FontFileParseKit
								.metricsOf(font.normalMetrics.getFont(),
										charIndex)[3]);
			}

			if (node.equals(end)) {
				break;
			}
		}
		width = width / scale;
		// twoLen comes from the last run visited only, while wc0 is set if any run in the range
		// had rightIndent 0.
		if (twoLen && !wc0) {
			width = width * 0.5F;
			float curSize = beginFont.normalMetrics.size;
			if (format == 2) {
				if (reversed) {
					preferredBreakY2 -= curSize * min_e * 2.5F;
				} else {
					preferredBreakY2 -= curSize * min_e * 2;
				}

			} else if (format == 0) {
				preferredBreakY2 -= curSize * 0.4F;
			} else {
				preferredBreakY2 += curSize * 0.45F;
			}

		}
		// ing reflects the last run and prefer reflects any run with zero spacing, but the amount
		// comes from begin's spacingAfter. For example, 11 / 0.55 shifts the value by 20.
		if(ing && !prefer) {
			if(format != 1) {				
				preferredBreakY2 = preferredBreakY2 - beginAttr.spacingAfter / 0.55F;
			} else {
				preferredBreakY2 = preferredBreakY2 + beginAttr.spacingAfter / 0.55F;
			}
		}
		preferredBreakY2 += 0.6F * descent;
		// Every run in the range gets the same width and height. For example, a mean width of 28.5
		// gives 28.5 / 14.25 = 2.
		for (TextRun node2 = begin; node2 != null; node2 = node2.getNext()) {
			emo.text.layout.StyledRun span = (emo.text.layout.StyledRun) node2;
			span.setWidth(width / 14.25F);			
			float scale2 = 0.5F;
			span.setHeight(scale2 * preferredBreakY2);
			if (node2.equals(end)) {
				break;
			}
		}

	}

	/**
	 * 布局段落末尾的 run，并调整其与片段的位置，最后按起始 x 的变化量更新起点。
	 */
	protected void layoutLine(LayoutContext ctx,
			LayoutParams a, RunAttributes b, TextFragment c, float available) {
		// x is captured before the tail run is laid out, so setStartX receives how far that layout
		// moved x.
		float startX = x;
		emo.text.layout.StyledRun tailRun = layoutLine(ctx, a, b, available);
		if (tailRun != null) {
			TextRun wraper = getLastChild();
			// Descends through last children until one has page count 3. wraper then becomes null
			// if that run's last child has page count 28, and otherwise becomes this block's last
			// child. If no page count 3 is found, wraper ends null and no descent is set.
			while (wraper != null) {
				if (wraper.getPageCount() != 3) {
					wraper = wraper.getLastChild();
					continue;
				}
				if (wraper.getLastChild().getPageCount() == 28) {
					wraper = null;
				} else {
					wraper = getLastChild();
				}
				break;
			}
			if (wraper != null) {
				float bound2x = x;
				float reserve = 0;
				if (wraper.getPageCount() == 2) {
					bound2x += wraper.getX();
					reserve = wraper.getLastChild().getWidth();
				} else {
					reserve = wraper.getWidth();
				}

				reserve -= 8;

				// For any underline style other than 1, bound2x becomes the room left after x and
				// width. For example, reserve 100 - 8 = 92, x 10 and width 50 give 32. Negative
				// room is clamped to 0 below.
				if (b.underlineStyle != 1)
					bound2x = reserve - bound2x - width;

				tailRun.setDescent(bound2x > 0 ? bound2x : 0);
			}
		}
		if (c != null) {
			if (b.underlineStyle == 0)
				c.setBaseline(-c.getDescentOf((byte) 0) + getX());
			else
				c.setBaseline(width + c.getSpan() + getX());
		}
		setStartX(x - startX);

	}

	/**
	 * 布局未进行处理的行，参考{@link #layoutContent}。
	 * 
	 * @see #layoutContent
	 */
	public void finishLayout(LayoutContext ctx, LayoutParams a,
			RunAttributes b, TextFragment c, float available, short alignment) {
		// Only acts when layoutContent deferred the line layout. Clearing the flag makes a
		// repeated call a no-op. Alignments 0 and 1 go to layoutDeferred and all others to
		// layoutLine, the same split as layoutContent.
		if (unlocked) {
			switch (alignment) {
			case 0:
			case 1:
				placeMarker(ctx, a, b, c, available, alignment);
				break;
			default:
				layoutLine(ctx, a, b, c, available);
				break;
			}
			layoutLine(ctx, b);
			unlocked = false;
		}
	}

	/**
	 * 按对齐方式布局段落内容；instantLayout 为 false 时行的布局推迟到
	 * {@link #finishLayout} 中进行。
	 */
	public void layoutContent(LayoutContext ctx, LayoutParams a,
			RunAttributes b, TextFragment c, float available,
			short alignment, boolean instantLayout) {

        applyTabAlignment(a, b);
         
		switch (alignment) {
		case 0:
		case 1:
			alignLines(ctx, a, b, c, alignment);
			if (instantLayout)
				placeMarker(ctx, a, b, c, available, alignment);
			else
				unlocked = true;
			break;

		default:
			if (ContentTypes.isPresentation(getTextSource().getContentType())) {
				layoutRun(ctx, a, b, c, alignment);
			} else {
				layoutLines(ctx, a, b, c, alignment);
			}
			updateRuler();
			if (instantLayout)
				layoutLine(ctx, a, b, c, available);
			else
				unlocked = true;
			break;
		}
		// This runs even when the line layout is deferred; finishLayout applies the line
		// attributes again after the deferred step.
		layoutLine(ctx, b);

		// Only the first page-count-16 view on the last-child chain is touched. Its baseY is
		// raised to at least this block's descent and is never lowered.
		for (TextRun tlv = getLastChild(); tlv != null; tlv = tlv
				.getLastChild()) {
			if (tlv.getPageCount() == 16) {
				TextLayoutView v = (TextLayoutView) tlv;
				v.baseY = Math.max(v.baseY,
						getDescentOf((byte) 0));
				break;
			}
		}

	}

	/**
	 * 计算行内各带边框元素的边框余量与边框范围。<br>
	 * 先按垂直对齐方式为每个元素设置余量，再与前后属于同一组的元素合并范围，
	 * 最后按段落的可用宽度或高度裁剪。
	 */
	protected void alignElements(TextRun target,
			LayoutContext ctx, RunAttributes c) {

		byte vertAlign = c.vertAlign;
		short alignment = getFormat();
		float margin = 0;

		// Two passes are needed: the second pass reads the shifts of neighbouring runs on both
		// sides, so every bordered run must have its shifts set first.
		for (TextRun run2 = target.getRoot(); run2 != null; run2 = run2.getNext()) {

			PooledBorder style2 = ((PooledBorder) run2.getStyle());
			if (style2 == null) {
				continue;
			}

			// margin is not reset per run, so a run that fails this test reuses the margin of the
			// last run that passed.
			if (ctx != null
					&& (ctx.mode == 0 || ctx.mode == 1
							&& (((emo.text.layout.StyledRun) run2).getAlignment() & 16) != 0)) {
				margin = ((emo.text.layout.StyledRun) run2).getAscent();
			}

			if (alignment == 0 || alignment == 1) {
				if (vertAlign == 0)
					style2.shiftLeft = margin;
				else if (vertAlign == 1) {
					style2.shiftTop = style2.shiftLeft = margin / 2;
				} else if (vertAlign == 3)
					style2.shiftTop = margin;
				else {
					// Other vertical alignments split the margin 2/5 and 3/5. For example, a
					// margin of 10 gives 4 and 6.
					style2.shiftTop = 2 * margin / 5F;
					style2.shiftLeft = 3 * margin / 5F;
				}

			}

			else if (alignment == 2) {
				if (vertAlign == 0)
					style2.shiftBottom = margin;
				else if (vertAlign == 1) {
					style2.shiftRight = style2.shiftBottom = margin / 2;
				} else if (vertAlign == 3)
					style2.shiftRight = margin;
				else {
					style2.shiftRight = 2 * margin / 5F;
					style2.shiftBottom = 3 * margin / 5F;
				}
			}

			else if (alignment == 3) {
				if (vertAlign == 0)
					style2.shiftRight = margin;
				else if (vertAlign == 1) {
					style2.shiftRight = style2.shiftBottom = margin / 2;
				} else if (vertAlign == 3)
					style2.shiftBottom = margin;
				else {
					style2.shiftBottom = 2 * margin / 5F;
					style2.shiftRight = 3 * margin / 5F;
				}
			}
		}

		for (TextRun node = target.getRoot(); node != null; node = node.getNext()) {

			PooledBorder border = (PooledBorder) node.getStyle();
			if (border == null) {
				continue;
			}
			float runLeft = node.getX();
			float top = node.getY();
			float runRight = runLeft + node.getWidth();
			float bottom = top + node.getSheetIndex();
			float left;
			float right;

			if (alignment == 0 || alignment == 1) {
				top = top - (((emo.text.layout.StyledRun) node).getStretch(true) - border.getBottomExtent())
						- border.shiftTop;
				bottom = border.shiftLeft + bottom;
				left = runLeft - node.getSpan();
				right = node.getDescent() + runRight;
			} else {
				float interval = ((emo.text.layout.StyledRun) node).getStretch(true) - border.getRightExtent();
				if (alignment == 2) {
					top -= node.getTop();
					bottom = node.getHeight() + bottom;
					runRight += interval;
				} else if (alignment == 3) {
					top -= node.getTop();
					bottom = node.getHeight() + bottom;
					runLeft -= interval;
				}
				left = runLeft - border.shiftBottom;
				right = runRight + border.shiftRight;
			}
			// Merges the bounds of adjacent runs that share the key and group. The scan stops at
			// the first run that differs, so matching runs beyond a gap are not merged.
			TextRun node2 = node.getPrevious();
			TextRun node3 = node.getNext();
			while (node2 != null) {
				PooledBorder border2 = (PooledBorder) node2.getStyle();
				if (alignment == 0 || alignment == 1) {
					if (border2 != null
							&& border.getKey().equals(
									border2.getKey())
							&& border2.layer == border.layer) {
						float interval = ((emo.text.layout.StyledRun) node2).getStretch(true)
								- border2.getBottomExtent() + border2.shiftTop;

						if (node2.getY() - interval < top) {
							top = node2.getY() - interval;
						}
						if (node2.getY()
								+ node2.getSheetIndex()
								+ border2.shiftLeft > bottom) {
							bottom = border2.shiftLeft
									+ (node2.getY() + node2.getSheetIndex());
						}
					} else
						break;
				} else {
					if (border2 != null
							&& border.getKey().equals(
									border2.getKey())
							&& border2.layer == border.layer) {
						float interval = ((emo.text.layout.StyledRun) node2).getStretch(true)
								- border2.getRightExtent();
						if (node.getFormat() == 3) {
							interval += border2.shiftBottom;
							if (node2.getX() - interval < left) {
								left = node2.getX() - interval;
							}
							if (node2.getX() + node2.getBoundsWidth()
									+ border2.shiftRight > right) {
								right = border2.shiftRight
										+ (node2.getX() + node2.getBoundsWidth());
							}
						} else {
							interval -= border2.shiftBottom;
							if (node2.getX() + interval < left) {
								left = node2.getX() + interval;
							}
							if (node2.getX() + node2.getBoundsWidth() + interval
									+ border2.shiftRight + border2.shiftBottom > right) {
								right = interval + (node2.getX()
										+ node2.getBoundsWidth()) + border2.shiftRight
										+ border2.shiftBottom;
							}
						}

					} else
						break;
				}
				node2 = node2.getPrevious();
			}
			while (node3 != null) {
				PooledBorder border2 = (PooledBorder) node3.getStyle();
				if (alignment == 0 || alignment == 1) {
					if (border2 != null
							&& border.getKey().equals(
									border2.getKey())
							&& border2.layer == border.layer) {
						float interval = ((emo.text.layout.StyledRun) node3).getStretch(true)
								- border2.getBottomExtent() + border2.shiftTop;

						if (node3.getY() - interval < top) {
							top = node3.getY() - interval;
						}
						if (node3.getY()
								+ node3.getSheetIndex()
								+ border2.shiftLeft > bottom) {
							bottom = border2.shiftLeft
									+ (node3.getY() + node3.getSheetIndex());
						}
					} else
						break;
				} else {
					if (border2 != null
							&& border.getKey().equals(
									border2.getKey())
							&& border2.layer == border.layer) {
						float interval = ((emo.text.layout.StyledRun) node3).getStretch(true)
								- border2.getRightExtent();
						if (node.getFormat() == 3) {
							interval += border2.shiftBottom;
							if (node3.getX() - interval < left) {
								left = node3.getX() - interval;
							}
							if (node3.getX() + node3.getBoundsWidth()
									+ border2.shiftRight > right) {
								right = border2.shiftRight
										+ (node3.getX() + node3.getBoundsWidth());
							}
						} else {
							interval -= border2.shiftBottom;

							if (node3.getX() + interval < left) {
								left = node3.getX() + interval;
							}
							if (node3.getX() + node3.getBoundsWidth() + interval
									+ border2.shiftBottom + border2.shiftRight > right) {
								right = interval + (node3.getX()
										+ node3.getBoundsWidth()) + border2.shiftBottom
										+ border2.shiftRight;
							}
						}

					} else
						break;
				}
				node3 = node3.getNext();
			}
			float height2 = bottom - top;
			float span = right - left;
			// The bounds are clipped to the container only when there is no context or
			// justification is requested; otherwise only the line width is subtracted for page
			// count 1.
			boolean ok = ctx == null || ctx.justifyFlag;
			TextRun wraper = getLastChild();
			if (alignment == 0 || alignment == 1) {

				float max = getWidth();
				if (ok) {
					float limit;
					if (wraper != null && wraper.getPageCount() == 2) {
						if (extentLimit <= 0) {
							limit = wraper.getLastChild().getWidth()
									- wraper.getX();
						} else {
							limit = extentLimit;

						}
					} else {
						limit = wraper.getWidth();
					}
					// For example, getX 30, max 100 and limit 110 with wd 0 give max(110, 130) -
					// 30 = 100.
					if (getX() + max > limit) {
						float wd = getPageCount() == 1 ? getLineWidth() : 0;
						max = Math.max(limit, max + getX() - wd) - getX();
					}
				} else if (getPageCount() == 1) {
					max -= getLineWidth();
				}
				// A border starting past the limit hides all four sides, but its bounds are still
				// written below.
				if (left > max) {
					border.setNoLeft(true);
					border.setNoRight(true);
					border.setNoTop(true);
					border.setNoBottom(true);
				} else if (left + span > max) {
					span = max
							- left
							+ TextLayout.computeLineOffset(wraper, node,
									alignment, border, left + span - max);
				}
			} else if (alignment == 2) {
				float max = getSheetIndex();
				if (ok) {
					float limit;
					if (wraper != null && wraper.getPageCount() == 2) {
						if (extentLimit <= 0) {
							limit = wraper.getLastChild().getSheetIndex()
									- wraper.getY();
						} else {
							limit = extentLimit;
						}
					} else {
						limit = wraper.getSheetIndex();
					}
					if (getY() + max > limit) {
						float wd = getPageCount() == 1 ? getLineWidth() : 0;
						max = Math.max(limit, max + getY() - wd) - getY();
					}
				} else if (getPageCount() == 1) {
					max -= getLineWidth();
				}
				if (top > max) {
					border.setNoLeft(true);
					border.setNoRight(true);
					border.setNoTop(true);
					border.setNoBottom(true);
				} else if (top + height2 > max) {
					height2 = max
							- top
							+ TextLayout.computeLineOffset(wraper, node,
									alignment, border, top + height2 - max);
				}
			} else {
				// The remaining alignment clips at the top edge: the part above -getY() is
				// trimmed, and all sides are hidden if nothing is left.
				if (ok) {
					if (getY() + top < 0) {
						float interval = Math.abs(getY() + top);
						height2 -= -getY() - top;
						top = -getY();
						if (height2 <= 0) {
							border.setNoLeft(true);
							border.setNoRight(true);
							border.setNoTop(true);
							border.setNoBottom(true);
						} else {
							interval = TextLayout.computeLineOffset(wraper,
									node, alignment, border, interval);
							top = top - interval;
							height2 += interval;
						}
					}
				} else if (getPageCount() == 1) {
					float max = getLineWidth();
					if (top < max) {
						float interval = max - top;
						height2 -= max - top;
						if (height2 <= 0) {
							border.setNoLeft(true);
							border.setNoRight(true);
							border.setNoTop(true);
							border.setNoBottom(true);
							top = max;
						} else {
							interval = TextLayout.computeLineOffset(wraper,
									node, alignment, border, interval);
							top = max - interval;
							height2 += interval;
						}
					}
				}

			}
			border.boundX = left;
			border.boundY = top;
			border.boundWidth = span;
			border.boundHeight = height2;
		}

	}


    private boolean checkPairs;
    private byte subAlignment;
    private boolean cellWrapped;

    protected void alignEntry(final LayoutParams params, final RunAttributes RAttrs, final TextFragment fragLast, final float lineWidth, float elemWidth, final float minCharHeight) {
        final long editArea = MUtilities.getEditArea(this.getLastOffset(this.getTextSource()));
        // grid snapping is not applied in header and footer areas
        final boolean gridMode = RAttrs.underline && params.gridMode != 0 && editArea != 1152921504606846976L && editArea != 2305843009213693952L && params.snapEnabled;
        if (!gridMode && RAttrs.direction != 3 && RAttrs.direction != 4) {
            elemWidth = lineWidth;
        }
        final float maxHeight = Math.max(elemWidth, (fragLast != null) ? fragLast.getDescentOf((byte) 1) : 0.0f);
        if (gridMode) {
            final float scale = RAttrs.scale;
            final float pitch = params.gridPitch;
            if (RAttrs.direction == 3) {
                if (scale <= 0.0f) {
                    return;
                }
                float slot;
                for (slot = pitch; maxHeight > slot; slot += pitch) {}
                if (scale > slot) {
                    slot = scale;
                }
                if (scale > maxHeight && scale > pitch) {
                    final float shift = slot - maxHeight;
                    this.setLeft(this.getY() + shift);
                    this.setEndX(this.getTop() + shift);
                    if (fragLast != null) {
                        fragLast.setLeft(fragLast.getY() + shift);
                        fragLast.setEndX(shift + fragLast.getTop());
                    }
                } else {
                    final float half = (slot - maxHeight) / 2.0f;
                    if (half > minCharHeight) {
                        this.setLeft(this.getY() + half - minCharHeight);
                        this.setEndX(this.getTop() + half - minCharHeight);
                        this.setScale(this.getHeight() + half + minCharHeight);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + half - minCharHeight);
                            fragLast.setEndX(fragLast.getTop() + half - minCharHeight);
                            fragLast.setScale(half + fragLast.getHeight() + minCharHeight);
                        }
                    } else {
                        this.setLeft(this.getY() + half);
                        this.setEndX(this.getTop() + half);
                        this.setScale(this.getHeight() + half);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + half);
                            fragLast.setEndX(fragLast.getTop() + half);
                            fragLast.setScale(half + fragLast.getHeight());
                        }
                    }
                }
            } else if (RAttrs.direction == 4) {
                if (scale <= 0.0f) {
                    return;
                }
                this.applyVerticalShift(RAttrs, fragLast, elemWidth, scale - maxHeight);
            } else {
                float factor;
                if (RAttrs.direction == 0) {
                    factor = 1.0f;
                } else if (RAttrs.direction == 1) {
                    factor = 1.5f;
                } else if (RAttrs.direction == 2) {
                    factor = 2.0f;
                } else {
                    factor = ((scale < 1.0f) ? 1.0f : scale);
                }
                float unit = (pitch <= 0.0f) ? maxHeight : pitch;
                final float heightUnits = (float)(int)(maxHeight / UnitUtil.pixelScale * 20.0f);
                final float unitUnits = (float)(int)(unit / UnitUtil.pixelScale * 20.0f);
                float lines = heightUnits / unitUnits;
                if (lines > (int)lines) {
                    lines = (int)lines + 1;
                }
                unit *= Math.max(lines, factor);
                final float shift = (unit - maxHeight) / 2.0f;
                if (shift > minCharHeight) {
                    this.setLeft(this.getY() + shift - minCharHeight);
                    this.setEndX(this.getTop() + shift - minCharHeight);
                    this.setScale(this.getHeight() + shift + minCharHeight);
                    if (fragLast != null) {
                        fragLast.setLeft(fragLast.getY() + shift - minCharHeight);
                        fragLast.setEndX(fragLast.getTop() + shift - minCharHeight);
                        fragLast.setScale(shift + fragLast.getHeight() + minCharHeight);
                    }
                } else {
                    this.setLeft(this.getY() + shift);
                    this.setEndX(this.getTop() + shift);
                    this.setScale(this.getHeight() + shift);
                    if (fragLast != null) {
                        fragLast.setLeft(fragLast.getY() + shift);
                        fragLast.setEndX(fragLast.getTop() + shift);
                        fragLast.setScale(shift + fragLast.getHeight());
                    }
                }
            }
            if (RAttrs.direction != 4 && this.getDescentOf((byte) 1) < this.height + minCharHeight) {
                this.height += minCharHeight;
            }
        } else {
            float offset;
            switch (RAttrs.direction) {
                case 0: {
                    offset = 0.0f;
                    break;
                }
                case 1: {
                    offset = elemWidth / 2.0f;
                    break;
                }
                case 2: {
                    offset = elemWidth;
                    break;
                }
                case 3: {
                    offset = Math.max(maxHeight, RAttrs.scale) - maxHeight;
                    break;
                }
                case 4: {
                    offset = ((RAttrs.scale > 0.0f) ? (RAttrs.scale - maxHeight) : (1.0f - maxHeight));
                    break;
                }
                case 5: {
                    if (RAttrs.scale <= 0.0f) {
                        if (ContentTypes.isPresentation(this.getTextSource().getContentType())) {
                            offset = -elemWidth + 1.0f;
                            break;
                        }
                        offset = elemWidth;
                        break;
                    }
                    offset = RAttrs.scale * elemWidth - elemWidth;
                    break;
                }
                default: {
                    offset = 0.0f;
                    break;
                }
            }
            if (offset > 0.0f) {
                if (RAttrs.direction == 3) {
                    if (offset > minCharHeight) {
                        this.setLeft(this.getY() + offset - minCharHeight);
                        this.setEndX(this.getTop() + offset - minCharHeight);
                        this.setScale(this.getHeight() + minCharHeight);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + offset - minCharHeight);
                            fragLast.setEndX(fragLast.getTop() + offset - minCharHeight);
                            fragLast.setScale(fragLast.getHeight() + minCharHeight);
                        }
                    } else {
                        this.setLeft(this.getY() + offset);
                        this.setEndX(this.getTop() + offset);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + offset);
                            fragLast.setEndX(fragLast.getTop() + offset);
                        }
                    }
                } else if (RAttrs.direction == 4) {
                    this.applyVerticalShift(RAttrs, fragLast, elemWidth, offset);
                } else if (ContentTypes.isPresentation(this.getTextSource().getContentType())) {
                    if (RAttrs.direction != 1 && RAttrs.direction != 2) {
                        this.setLeft(this.getY() + offset);
                        this.setEndX(this.getTop() + offset);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + offset);
                            fragLast.setEndX(fragLast.getTop() + offset);
                        }
                    } else {
                        this.setLeft(this.getY() + 0.8f * offset);
                        this.setEndX(this.getTop() + 0.8f * offset);
                        this.setScale(this.getHeight() + 0.2f * offset);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + 0.8f * offset);
                            fragLast.setEndX(fragLast.getTop() + 0.8f * offset);
                            fragLast.setScale(fragLast.getHeight() + 0.2f * offset);
                        }
                    }
                } else {
                    this.setScale(this.getHeight() + offset);
                    if (fragLast != null) {
                        fragLast.setScale(fragLast.getHeight() + offset);
                    }
                }
            } else if (offset < 0.0f) {
                this.applyVerticalShift(RAttrs, fragLast, elemWidth, offset);
            }
            if (RAttrs.direction != 4 && offset < minCharHeight) {
                this.height += minCharHeight;
            }
        }
    }

    protected void alignEntryAt(final LayoutParams params, final RunAttributes attrs, final TextFragment textFragment, final short orientation, final float lineWidth, float elemWidth, final float minCharWidth) {
        float offset = 0.0f;
        final long editArea = MUtilities.getEditArea(this.getLastOffset(this.getTextSource()));
        // grid snapping is not applied in header and footer areas
        final boolean gridMode = attrs.underline && params.gridMode != 0 && editArea != 1152921504606846976L && editArea != 2305843009213693952L && params.snapEnabled;
        if (!gridMode && attrs.direction != 3 && attrs.direction != 4) {
            elemWidth = lineWidth;
        }
        final float maxWidth = Math.max(elemWidth, (textFragment != null) ? textFragment.getDescentOf((byte) 0) : 0.0f);
        if (gridMode) {
            final float scale = attrs.scale;
            final float gridPitch = params.gridPitch;
            if (attrs.direction == 3) {
                if (scale <= 0.0f) {
                    return;
                }
                float slot;
                for (slot = gridPitch; maxWidth > slot; slot += gridPitch) {}
                if (scale > slot) {
                    slot = scale;
                }
                if (scale > maxWidth && scale > gridPitch) {
                    final float shift = slot - maxWidth;
                    if (orientation == 0) {
                        this.setBaseline(this.getX() + shift);
                        this.setStartX(this.getSpan() + shift);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + shift);
                            textFragment.setStartX(shift + textFragment.getSpan());
                        }
                    } else {
                        this.setBaseline(this.getX() - shift);
                        this.setAscent(this.getDescent() + shift);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() - shift);
                            textFragment.setAscent(shift + textFragment.getDescent());
                        }
                    }
                } else {
                    final float half = (slot - maxWidth) / 2.0f;
                    if (half > minCharWidth) {
                        if (orientation == 0) {
                            this.setBaseline(this.getX() + half - minCharWidth);
                            this.setStartX(this.getSpan() + half - minCharWidth);
                            this.setAscent(this.getDescent() + half + minCharWidth);
                            if (textFragment != null) {
                                textFragment.setBaseline(textFragment.getX() + half - minCharWidth);
                                textFragment.setStartX(textFragment.getSpan() + half - minCharWidth);
                                textFragment.setAscent(half + textFragment.getDescent() + minCharWidth);
                            }
                        } else {
                            this.setBaseline(this.getX() - half + minCharWidth);
                            this.setStartX(this.getSpan() + half + minCharWidth);
                            this.setAscent(this.getDescent() + half - minCharWidth);
                            if (textFragment != null) {
                                textFragment.setBaseline(textFragment.getX() - half + minCharWidth);
                                textFragment.setStartX(textFragment.getSpan() + half + minCharWidth);
                                textFragment.setAscent(half + textFragment.getDescent() - minCharWidth);
                            }
                        }
                    } else if (orientation == 0) {
                        this.setBaseline(this.getX() + half);
                        this.setStartX(this.getSpan() + half);
                        this.setAscent(this.getDescent() + half);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + half);
                            textFragment.setStartX(textFragment.getSpan() + half);
                            textFragment.setAscent(half + textFragment.getDescent());
                        }
                    } else {
                        this.setBaseline(this.getX() - half);
                        this.setStartX(this.getSpan() + half);
                        this.setAscent(this.getDescent() + half);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() - half);
                            textFragment.setStartX(textFragment.getSpan() + half);
                            textFragment.setAscent(half + textFragment.getDescent());
                        }
                    }
                }
            } else if (attrs.direction == 4) {
                if (scale <= 0.0f) {
                    return;
                }
                this.applyShift(attrs, textFragment, elemWidth, scale - maxWidth, orientation);
            } else {
                float factor;
                if (attrs.direction == 0) {
                    factor = 1.0f;
                } else if (attrs.direction == 1) {
                    factor = 1.5f;
                } else if (attrs.direction == 2) {
                    factor = 2.0f;
                } else {
                    factor = ((scale < 1.0f) ? 1.0f : scale);
                }
                float unit = (gridPitch <= 0.0f) ? maxWidth : gridPitch;
                final float widthUnits = (float)(int)(maxWidth / UnitUtil.pixelScale * 20.0f);
                final float unitUnits = (float)(int)(unit / UnitUtil.pixelScale * 20.0f);
                float lines = widthUnits / unitUnits;
                if (lines > (int)lines) {
                    lines = (int)lines + 1;
                }
                unit *= Math.max(lines, factor);
                final float shift = (unit - maxWidth) / 2.0f;
                if (shift > minCharWidth) {
                    if (orientation == 0) {
                        this.setBaseline(this.getX() + shift - minCharWidth);
                        this.setStartX(this.getSpan() + shift - minCharWidth);
                        this.setAscent(this.getDescent() + shift + minCharWidth);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + shift - minCharWidth);
                            textFragment.setStartX(textFragment.getSpan() + shift - minCharWidth);
                            textFragment.setAscent(shift + textFragment.getDescent() + minCharWidth);
                        }
                    } else {
                        this.setBaseline(this.getX() - shift + minCharWidth);
                        this.setStartX(this.getSpan() + shift + minCharWidth);
                        this.setAscent(this.getDescent() + shift - minCharWidth);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() - shift + minCharWidth);
                            textFragment.setStartX(textFragment.getSpan() + shift + minCharWidth);
                            textFragment.setAscent(shift + textFragment.getDescent() - minCharWidth);
                        }
                    }
                } else if (orientation == 0) {
                    this.setBaseline(this.getX() + shift);
                    this.setStartX(this.getSpan() + shift);
                    this.setAscent(this.getDescent() + shift);
                    if (textFragment != null) {
                        textFragment.setBaseline(textFragment.getX() + shift);
                        textFragment.setStartX(textFragment.getSpan() + shift);
                        textFragment.setAscent(shift + textFragment.getDescent());
                    }
                } else {
                    this.setBaseline(this.getX() - shift);
                    this.setStartX(this.getSpan() + shift);
                    this.setAscent(this.getDescent() + shift);
                    if (textFragment != null) {
                        textFragment.setBaseline(textFragment.getX() - shift);
                        textFragment.setStartX(textFragment.getSpan() + shift);
                        textFragment.setAscent(shift + textFragment.getDescent());
                    }
                }
            }
            if (attrs.direction != 4 && this.getDescentOf((byte) 0) < this.width + minCharWidth) {
                this.width += minCharWidth;
            }
        } else {
            switch (attrs.direction) {
                case 1: {
                    offset = elemWidth / 2.0f;
                    break;
                }
                case 2: {
                    offset = elemWidth;
                    break;
                }
                case 3: {
                    offset = Math.max(maxWidth, attrs.scale) - maxWidth;
                    break;
                }
                case 4: {
                    offset = ((attrs.scale > 0.0f) ? (attrs.scale - maxWidth) : (1.0f - maxWidth));
                    break;
                }
                case 5: {
                    if (attrs.scale <= 0.0f) {
                        offset = elemWidth;
                        break;
                    }
                    offset = attrs.scale * elemWidth - elemWidth;
                    break;
                }
                default: {
                    break;
                }
            }
            if (offset > 0.0f) {
                if (attrs.direction == 3) {
                    if (offset > minCharWidth) {
                        if (orientation == 0) {
                            this.setBaseline(this.getX() + offset - minCharWidth);
                            this.setStartX(this.getSpan() + offset - minCharWidth);
                            this.setAscent(this.getDescent() + minCharWidth);
                            if (textFragment != null) {
                                textFragment.setBaseline(textFragment.getX() + offset - minCharWidth);
                                textFragment.setStartX(textFragment.getSpan() + offset - minCharWidth);
                                textFragment.setAscent(textFragment.getDescent() + minCharWidth);
                            }
                        } else {
                            this.setStartX(this.getSpan() + minCharWidth);
                            this.setAscent(this.getDescent() + offset - minCharWidth);
                            if (textFragment != null) {
                                textFragment.setStartX(textFragment.getSpan() + minCharWidth);
                                textFragment.setAscent(textFragment.getDescent() + offset - minCharWidth);
                            }
                        }
                    } else if (orientation == 0) {
                        this.setBaseline(this.getX() + offset);
                        this.setStartX(this.getSpan() + offset);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + offset);
                            textFragment.setStartX(textFragment.getSpan() + offset);
                        }
                    } else {
                        this.setAscent(this.getDescent() + offset);
                        if (textFragment != null) {
                            textFragment.setAscent(textFragment.getDescent() + offset);
                        }
                    }
                } else if (attrs.direction == 4) {
                    this.applyShift(attrs, textFragment, elemWidth, offset, orientation);
                } else if (orientation == 0) {
                    if (ContentTypes.isPresentation(this.getTextSource().getContentType())) {
                        this.setBaseline(this.getX() + offset);
                        this.setStartX(this.getSpan() + offset);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + offset);
                            textFragment.setStartX(textFragment.getSpan() + offset);
                        }
                    } else {
                        this.setAscent(this.getDescent() + offset);
                        if (textFragment != null) {
                            textFragment.setAscent(textFragment.getDescent() + offset);
                        }
                    }
                } else if (ContentTypes.isPresentation(this.getTextSource().getContentType())) {
                    this.setAscent(this.getDescent() + offset);
                    if (textFragment != null) {
                        textFragment.setAscent(textFragment.getDescent() + offset);
                    }
                } else {
                    this.setBaseline(this.getX() + offset);
                    this.setStartX(this.getSpan() + offset);
                    if (textFragment != null) {
                        textFragment.setBaseline(textFragment.getX() + offset);
                        textFragment.setStartX(textFragment.getSpan() + offset);
                    }
                }
            } else if (offset < 0.0f) {
                this.applyShift(attrs, textFragment, elemWidth, offset, orientation);
            }
            if (attrs.direction != 4 && offset < minCharWidth) {
                this.width += minCharWidth;
            }
        }
    }

    @Override
    public void drawRange(final DecoratedGraphics decoratedGraphics, final float offsetX, final float offsetY, final float zoom, final long start, final long rangeLength, final AttributeArraySet set) {
        TextRun run = this.splitAt(start);
        final long end = start + rangeLength;
        final long lineEnd = this.getEndOffset(this.getTextSource());
        if (run != null) {
            long runStart = run.getLastOffset(this.getTextSource());
            long runEnd = run.getEndOffset(this.getTextSource());
            long position = start;
            while (position < end && run != null && position <= runEnd && end > runStart) {
                if (runStart <= start) {
                    runStart = start;
                }
                final long drawEnd = (runEnd < end) ? runEnd : end;
                if (run == null) {
                    return;
                }
                if (run instanceof Drawable2) {
                    ((Drawable2)run).drawRange(decoratedGraphics, offsetX, offsetY, zoom, runStart, drawEnd - runStart, set);
                }
                if (runEnd == lineEnd) {
                    return;
                }
                TextRun nextRun;
                if (WPEditUtil.hasItemsInRange(this.getTextSource(), runEnd, runEnd)) {
                    nextRun = run.getNext();
                } else {
                    nextRun = this.splitAt(runEnd);
                }
                if (nextRun == null || nextRun == run) {
                    return;
                }
                runStart = nextRun.getLastOffset(this.getTextSource());
                final long nextEnd = nextRun.getEndOffset(this.getTextSource());
                run = nextRun;
                position = runEnd;
                runEnd = nextEnd;
            }
        }
    }

    @Override
    public void drawChildren(final DecoratedGraphics decoratedGraphics, final float offsetX, final float offsetY, final float zoom, final AttributeArraySet set) {
        for (TextRun textRun = this.getRoot(); textRun != null; textRun = textRun.getNext()) {
            if (textRun instanceof Drawable2) {
                ((Drawable2)textRun).drawChildren(decoratedGraphics, offsetX, offsetY, zoom, set);
            }
        }
    }

    @Override
    public void setBlock(final PoolBlock decoration) {
        this.decoration = decoration;
    }

    public void addFloat(final RevisionView container) {
        container.setParent(this);
        container.setNext((TextRun)null);
        TextRun owner;
        // walk up to the enclosing paragraph layout
        for (owner = this.getLastChild(); owner.getPageCount() != 3; owner = owner.getLastChild()) {}
        if (!((ParaLayout)owner).isSealed()) {
            ((ParaLayout)owner).setSealed(true);
        }
        if (this.container == null) {
            this.container = container;
        } else {
            TextRun last;
            for (last = this.container; last.getNext() != null; last = last.getNext()) {}
            last.setNext(container);
            container.setPrevious(last);
        }
    }

    public void setController(final KashidaDrawer controller) {
        this.controller = controller;
    }

    protected void copyStateTo(final ParagraphBlock paragraphBlock) {
        paragraphBlock.startOffset = this.startOffset;
        paragraphBlock.length = this.length;
        if (this.highlight != null) {
            paragraphBlock.highlight = new SpacingTable();
            if (this.highlight.positions != null) {
                paragraphBlock.highlight.positions = this.highlight.positions.clone();
            }
            paragraphBlock.highlight.spacing = this.highlight.spacing;
        }
        paragraphBlock.lineSpacing = this.lineSpacing;
    }

    @Override
    public boolean isSpecialPair(char previous, char next, final int offset, final String fontName) {
        if (this.checkPairs && !FontFallback.isPreferredFontName(fontName)) {
            if (previous == '\0') {
                final int index = offset - this.startOffset - 1;
                if (index >= 0) {
                    final DocumentModel textSource = this.getTextSource();
                    previous = textSource.getChar(this.getLastOffset(textSource) + index);
                }
            }
            if (next == '\0') {
                final DocumentModel textSource = this.getTextSource();
                if (this.getEndOffset2(textSource) + offset < this.getOffsetOf(textSource)) {
                    final int index = offset - this.startOffset + 1;
                    next = textSource.getChar(this.getLastOffset(textSource) + index);
                }
                else {
                    next = ' ';
                }
            }
            if (FontFallback.isNonAsciiPair(previous, next)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsRect(final float rectX, final float rectY, final float rectWidth, final float rectHeight) {
        final float rectRight = rectWidth + rectX;
        final float rectBottom = rectHeight + rectY;
        // types 0 and 1 are tested on the vertical axis, all others on the horizontal one
        final boolean checkVertical = this.type == 0 || this.type == 1;
        final float left = this.x - this.marginLeft;
        final float top = this.y - this.marginTop;
        final float right = this.width + this.x + this.marginRight;
        final float bottom = this.height + this.y + this.marginBottom;
        return (!checkVertical && left < rectRight && rectX <= right) || (checkVertical && rectY <= bottom && top < rectBottom);
    }

    @Override
    public void setIndex(final int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public float getExtraWidth(final int offset) {
        float extra = 0.0f;
        if (this.highlight != null && !this.dirty && this.highlight.positions != null) {
            final int index = offset - this.startOffset;
            if (((this.wrapped && this.containsOffset(index)) || (!this.wrapped && index >= this.highlight.positions[0] && index <= this.highlight.positions[1])) && !this.inHiddenRange(index)) {
                extra = this.highlight.spacing;
            }
        }
        return extra;
    }

    public float measureSpaces(final RunAttributes runAttributes) {
        final DocumentModel textSource = this.getTextSource();
        final long start = this.getLastOffset(textSource);
        final CharSegment text = textSource.getText(start, this.length);
        int spaceCount = 0;
        float spaceWidth = 0.0f;
        final boolean emptyRuns = runAttributes.underlineStyle == 1;
        final boolean forward = emptyRuns && this.wrapped;
        TextRun run = forward ? this.getRoot() : this.duplicate();
        boolean onlySpaces = true;
        int trailingCount = 0;
        while (run != null && ((StyledRun)run).isEmpty() == emptyRuns && !this.isSeparatorRun(run)) {
            final long runStart = run.getLastOffset(textSource);
            final long runEnd = ((StyledRun)run).getEnd() + runStart;
            final int first = (int)(text.start + runStart - start);
            int index = (int)(runEnd - runStart + first - 1L);
            float spaceCharWidth;
            float ideographicWidth;
            float enWidth;
            float emWidth;
            if (run.getPageCount() == 0) {
                spaceCharWidth = ((TextRun2)run).getSpaceWidth(this.checkPairs);
                ideographicWidth = ((TextRun2)run).getFont().measureCharFlags('\u3000', ((TextRun2)run).charAttrs, true, 0);
                enWidth = ((TextRun2)run).getFont().measureCharFlags('\u2002', ((TextRun2)run).charAttrs, true, 0);
                emWidth = ((TextRun2)run).getFont().measureCharFlags('\u2003', ((TextRun2)run).charAttrs, true, 0);
            } else {
                spaceCharWidth = 0.0f;
                ideographicWidth = 0.0f;
                enWidth = 0.0f;
                emWidth = 0.0f;
            }
            // walk the run backwards, summing the widths of trailing blanks
            while (true) {
                if (index >= first) {
                    final char ch = text.charAt(index);
                    if (ch == ' ') {
                        spaceCount++;
                        if (++trailingCount == 1 && run.getPageCount() == 0) {
                            final boolean pair = this.isSpecialPair('\0', '\0', this.startOffset + index - text.start, ((TextRun2)run).getFont().normalMetrics.fontFamily);
                            spaceWidth = ((TextRun2)run).getSpaceWidth(pair) + spaceWidth;
                        } else {
                            spaceWidth += spaceCharWidth;
                        }
                        index--;
                        continue;
                    }
                    if (ch == '\u2002') {
                        spaceCount++;
                        trailingCount++;
                        spaceWidth += enWidth;
                        index--;
                        continue;
                    }
                    if (ch == '\u2003') {
                        spaceCount++;
                        trailingCount++;
                        spaceWidth += emWidth;
                        index--;
                        continue;
                    }
                    if (ch == '\u3000') {
                        spaceCount++;
                        trailingCount++;
                        spaceWidth += ideographicWidth;
                        index--;
                        continue;
                    }
                    if (ch == '\u000b' || ch == '\n' || ch == '\r') {
                        trailingCount++;
                        ((StyledRun)run).setDescent(8.0f);
                        index--;
                        continue;
                    }
                    if (ch == '\f' || ch == '\u000e' || ch == '\u000f') {
                        trailingCount++;
                        final StyledRun styledRun = (StyledRun)run;
                        index--;
                        continue;
                    }
                    onlySpaces = false;
                }
                if (onlySpaces) {
                    run = forward ? run.getNext() : run.getPrevious();
                    break;
                }
                return spaceWidth;
            }
        }
        return spaceWidth;
    }


    private emo.i18n.IBreakIterator breaker;

    public void setContext(DocElement textModel) {
        this.textModel = textModel;
    }

    /**
     * Lays out the line, then sets the line's descent and the fragment's left position. In mode 0
     * it also sets every run's left position. Last, it records with setEndX how far y moved during
     * the layout.
     */
    protected void placeMarker(LayoutContext context, LayoutParams params, RunAttributes attributes, TextFragment fragment,
            float maxWidth, short mode) {
        float oldY = y;
        emo.text.layout.StyledRun line = alignLine(context, params, attributes, maxWidth);
        if (line != null) {
            TextRun ancestor = getLastChild();
            // Walks down the last-child chain until a node reporting page count 3 is found. If
            // that node's own last child reports 28, no descent is set. Otherwise the work
            // continues from this block's own last child, not from the node found.
            while (ancestor != null) {
                if (ancestor.getPageCount() != 3) {
                    ancestor = ancestor.getLastChild();
                    continue;
                }
                if (ancestor.getLastChild().getPageCount() == 28) {
                    ancestor = null;
                } else {
                    ancestor = getLastChild();
                }
                break;
            }
            if (ancestor != null) {
                // sameSide is 1 when mode 1 pairs with underline style 1, or when any other mode
                // pairs with style 0.
                int sameSide = mode == 1 ? attributes.underlineStyle == 1 ? 1 : 0 : attributes.underlineStyle == 0 ? 1 : 0;
                float offset = y;
                float limit;
                if (ancestor.getPageCount() == 2) {
                    offset += ancestor.getY();
                    limit = ancestor.getLastChild().getSheetIndex();
                } else {
                    limit = ancestor.getSheetIndex();
                }
                float available = limit - 8.0F;
                // On the other side the offset is measured back from the limit, less 8. A limit of
                // 100, y of 10 and height of 20 give 100 - 8 - 10 - 20 = 62.
                if (sameSide == 0) {
                    offset = available - offset - height;
                }
                // Zero, negative and NaN offsets all become a descent of 0.
                line.setDescent(!(offset > 0.0F) ? 0.0F : offset);
            }
        }

        if (fragment != null) {
            // The two modes swap which formula each underline style uses.
            if (mode == 1) {
                if (attributes.underlineStyle == 0) {
                    fragment.setLeft(-fragment.getDescentOf((byte) 1) + getY());
                } else {
                    fragment.setLeft(height + fragment.getTop() + getY());
                }
            } else if (attributes.underlineStyle == 0) {
                fragment.setLeft(height + fragment.getTop() + getY());
            } else {
                fragment.setLeft(-fragment.getDescentOf((byte) 1) + getY());
            }
        }

        // Runs are placed back from sheetIndex by the running sum of their descents. With
        // sheetIndex 50 and descents 10 and 5, the first run goes at 40 plus its top and the
        // second at 35 plus its top.
        if (mode == 0) {
            TextRun run = getRoot();
            float sheetIndex = getSheetIndex();
            float total = 0.0F;
            for (; run != null; run = run.getNext()) {
                total += run.getDescentOf((byte) 1);
                run.setLeft(sheetIndex - total + run.getTop());
            }
        }

        // This is zero when laying out the line left y unchanged.
        setEndX(y - oldY);
    }

    // Finds the run holding the offset; with no match the first pass is repeated, accepting run boundaries on both sides.
    @Override
    public TextRun getRunEndingAt(long offset, boolean backward) {
        DocumentModel doc = getTextSource();
        int searching = 1;
        long areaEndOffset = doc.getAreaEndOffset(offset);
        int relaxed = 0;
        long lineStart = -1L;
        long lineEnd = -1L;
        TextRun run = null;
        while (searching != 0) {
            for (run = getRoot(); run != null; run = run.getNext()) {
                long runStart = run.getLastOffset(doc);
                long runEnd = run.getStartOffset2(doc);
                if (runStart < offset && offset < runEnd || runStart == offset && (!backward || relaxed != 0)
                        || offset == runEnd && (backward || relaxed != 0)) {
                    searching = 0;
                    break;
                }
            }
            if (run == null) {
                // After the first full pass misses, later passes also accept a run whose start or
                // end equals the offset, whatever the direction.
                if (relaxed == 0) {
                    relaxed = 1;
                    continue;
                }
                // After both passes miss, the line bounds are read once, the offset is moved to
                // the adjacent leaf boundary, and the search repeats. Null comes back when moving
                // forward at the line end, when the offset is outside the line, when moving
                // forward at the area end, or when moving backward at the line start.
                if (lineEnd == -1L) {
                    lineEnd = getStartOffset2(doc);
                    lineStart = getLastOffset(doc);
                    if (offset >= lineStart && offset <= lineEnd && offset <= areaEndOffset
                            && (offset != areaEndOffset || backward) && (offset != lineStart || !backward)) {
                        if (offset == lineEnd && !backward) {
                            return run;
                        }
                        // Moving back one first makes the leaf lookup happen inside the last leaf
                        // rather than on its end boundary.
                        if (offset == lineEnd && backward) {
                            offset -= 1L;
                        }
                        offset = backward ? doc.getLeafStartOffset(offset) : doc.getLeafEndOffset(offset);
                        continue;
                    }
                } else if (offset >= lineStart && offset <= lineEnd && offset <= areaEndOffset
                        && (offset != areaEndOffset || backward) && (offset != lineStart || !backward)) {
                    if (offset == lineEnd && !backward) {
                        return run;
                    }
                    offset = backward ? doc.getLeafStartOffset(offset - 1L) : doc.getLeafEndOffset(offset);
                    continue;
                }
                return run;
            }
        }
        return run;
    }

    /**
     * Follows the same search as getRunEndingAt and returns the matching run or null.
     */
    public TextRun findLeafAfter(long offset, boolean backward) {
        DocumentModel doc = getTextSource();
        int searching = 1;
        long areaEndOffset = doc.getAreaEndOffset(offset);
        int relaxed = 0;
        long lineStart = -1L;
        long lineEnd = -1L;
        TextRun run = null;
        while (searching != 0) {
            for (run = getRoot(); run != null; run = run.getNext()) {
                long runStart = run.getLastOffset(doc);
                long runEnd = run.getStartOffset2(doc);
                if (runStart < offset && offset < runEnd || runStart == offset && !backward
                        || offset == runEnd && (backward || relaxed != 0)) {
                    searching = 0;
                    break;
                }
            }
            if (run == null) {
                // Only the end boundary is relaxed here. A run starting exactly at the offset is
                // never chosen when moving backward, unlike in getRunEndingAt.
                if (relaxed == 0) {
                    relaxed = 1;
                    continue;
                }
                if (lineEnd == -1L) {
                    lineEnd = getStartOffset2(doc);
                    lineStart = getLastOffset(doc);
                    if (offset >= lineStart && offset <= lineEnd && offset <= areaEndOffset
                            && (offset != areaEndOffset || backward) && (offset != lineStart || !backward)) {
                        if (offset == lineEnd && !backward) {
                            return run;
                        }
                        if (offset == lineEnd && backward) {
                            offset -= 1L;
                        }
                        offset = backward ? doc.getLeafStartOffset(offset) : doc.getLeafEndOffset(offset);
                        continue;
                    }
                } else if (offset >= lineStart && offset <= lineEnd && offset <= areaEndOffset
                        && (offset != areaEndOffset || backward) && (offset != lineStart || !backward)) {
                    if (offset == lineEnd && !backward) {
                        return run;
                    }
                    offset = backward ? doc.getLeafStartOffset(offset - 1L) : doc.getLeafEndOffset(offset);
                    continue;
                }
                return run;
            }
        }
        return run;
    }

    // Offsets -1 and -2 are markers resolved against the line bounds; other offsets are passed on to the runs.
    @Override
    public long locateEnd(long offset, boolean forward, boolean backward, boolean[] flags, boolean extended) {
        DocumentModel doc = getTextSource();
        // -1 resolves to one before the value getStartOffset2 reports for this line, with flags[0]
        // cleared. Callers must pass an array of at least one element for both markers.
        if (offset == -1L) {
            flags[0] = false;
            offset = getStartOffset2(doc) - 1L;
        } else {
            if (offset != -2L) {
                TextRun run = null;
                long lineEnd = -1L;
                long lineStart = -1L;
                int searching = 1;
                long areaEndOffset = doc.getAreaEndOffset(offset);
                long pos = offset;
                // This lookup has no relaxed pass. A run matches if pos lies strictly inside it,
                // or on its start when moving forward, or on its end when moving backward.
                while (searching != 0) {
                    for (run = getRoot(); run != null; run = run.getNext()) {
                        long runStart = run.getLastOffset(doc);
                        long runEnd = run.getStartOffset2(doc);
                        if (runStart < pos && pos < runEnd || runStart == pos && !backward || pos == runEnd && backward) {
                            searching = 0;
                            break;
                        }
                    }
                    if (run != null) {
                        continue;
                    }
                    // On the first miss the line bounds are read once. A pos inside them is
                    // stepped to the next leaf boundary in the search direction and looked up
                    // again. Forward at the line end, forward at the area end, or backward at the
                    // line start stops the search with no run.
                    if (lineEnd == -1L) {
                        lineEnd = getStartOffset2(doc);
                        lineStart = getLastOffset(doc);
                        if (pos >= lineStart && pos <= lineEnd && pos <= areaEndOffset && (pos != areaEndOffset || backward)
                                && (pos != lineStart || !backward)) {
                            if (pos == lineEnd && !backward) {
                                break;
                            }
                            // Stepping back one keeps the leaf lookup inside the last leaf rather
                            // than on the boundary after it.
                            if (pos == lineEnd && backward) {
                                pos -= 1L;
                            }
                            pos = backward ? doc.getLeafStartOffset(pos) : doc.getLeafEndOffset(pos);
                            continue;
                        }
                        break;
                    }
                    if (pos < lineStart || pos > lineEnd || pos > areaEndOffset || pos == areaEndOffset && !backward
                            || pos == lineStart && backward) {
                        break;
                    }
                    if (pos == lineEnd && !backward) {
                        break;
                    }
                    pos = backward ? doc.getLeafStartOffset(pos - 1L) : doc.getLeafEndOffset(pos);
                }
                // Each run gets a chance to resolve the position. A negative result means it could
                // not, so the search moves to the neighbouring run and tries again. This repeats
                // until one run answers or no run is found; in that case the last negative value
                // is returned.
                while (run != null) {
                    offset = run.locateEnd(pos, forward, backward, flags, extended);
                    if (offset >= 0L) {
                        return offset;
                    }
                    // Forward continues from this run's end with backward cleared, so the boundary
                    // test picks the run starting there. The other direction continues from this
                    // run's start with backward set, so it picks the run ending there. The
                    // caller's backward flag is overwritten from here on.
                    if (forward) {
                        pos = run.getStartOffset2(doc);
                        backward = false;
                    } else {
                        pos = run.getLastOffset(doc);
                        backward = true;
                    }
                    int searchingNext = 1;
                    while (searchingNext != 0) {
                        for (run = getRoot(); run != null; run = run.getNext()) {
                            long runStart = run.getLastOffset(doc);
                            long runEnd = run.getStartOffset2(doc);
                            if (runStart < pos && pos < runEnd || runStart == pos && !backward || pos == runEnd && backward) {
                                searchingNext = 0;
                                break;
                            }
                        }
                        if (run != null) {
                            continue;
                        }
                        if (lineEnd == -1L) {
                            lineEnd = getStartOffset2(doc);
                            lineStart = getLastOffset(doc);
                            if (pos >= lineStart && pos <= lineEnd && pos <= areaEndOffset && (pos != areaEndOffset || backward)
                                    && (pos != lineStart || !backward)) {
                                if (pos == lineEnd && !backward) {
                                    break;
                                }
                                if (pos == lineEnd && backward) {
                                    pos -= 1L;
                                }
                                if (backward) {
                                    pos = doc.getLeafStartOffset(pos);
                                    continue;
                                }
                                pos = doc.getLeafEndOffset(pos);
                                continue;
                            }
                            break;
                        }
                        if (pos < lineStart || pos > lineEnd || pos > areaEndOffset || pos == areaEndOffset && !backward
                                || pos == lineStart && backward) {
                            break;
                        }
                        if (pos == lineEnd && !backward) {
                            break;
                        }
                        if (backward) {
                            pos = doc.getLeafStartOffset(pos - 1L);
                            continue;
                        }
                        pos = doc.getLeafEndOffset(pos);
                    }
                }
                return offset;
            }
            // For a one-character line that is not extended, -2 gives the line start with flags[0]
            // false. Otherwise it gives one past the start with flags[0] true. For a line starting
            // at 100, that is 100 or 101.
            if (length == 1 && !extended) {
                flags[0] = false;
                offset = getLastOffset(doc);
            } else {
                flags[0] = true;
                offset = getLastOffset(doc) + 1L;
            }
        }
        return offset;
    }

    public void drawDefault(Canvas canvas, DecoratedGraphics graphics, float x, float y, float baseline) {
        super.draw(canvas, graphics, x, y, baseline);
    }

    public void setContainer(RevisionView container) {
        this.container = container;
        TextRun run = this.getLastChild();

        // Descends the last-child chain to the first node reporting 3, 4, 23 or 24. That node is
        // cast to ParaLayout, so any other type there throws ClassCastException.
        while (run != null && run.getPageCount() != 3 && run.getPageCount() != 4 && run.getPageCount() != 24 && run.getPageCount() != 23) {
            run = run.getLastChild();
        }

        // Sealing happens only when a container is set; passing null never unseals.
        if (container != null && run != null && !((ParaLayout) run).isSealed()) {
            ((ParaLayout) run).setSealed(true);
        }

    }

    /**
     * Copies layout metrics and geometry. wrapped2 and hidden are reset instead of copied. The
     * glyphs array is shared rather than cloned, so changing its elements affects both blocks.
     */
    public void copyFrom(ParagraphBlock paragraphBlock) {
        this.indentWidth = paragraphBlock.indentWidth;
        this.lineWidth = paragraphBlock.lineWidth;
        this.alignment = paragraphBlock.alignment;
        this.leadingWidth = paragraphBlock.leadingWidth;
        this.hasBreak = paragraphBlock.hasBreak;
        this.lineSpacing = paragraphBlock.lineSpacing;
        this.wrapped = paragraphBlock.wrapped;
        this.dirty5 = paragraphBlock.dirty5;
        this.alignment2 = paragraphBlock.alignment2;
        this.wrapped2 = false;
        this.hidden = false;
        this.visible = paragraphBlock.visible;
        this.renderer = paragraphBlock.renderer;
        this.glyphs = paragraphBlock.glyphs;
        this.x = paragraphBlock.x;
        this.y = paragraphBlock.y;
        this.width = paragraphBlock.width;
        this.height = paragraphBlock.height;
        this.marginLeft = paragraphBlock.marginLeft;
        this.marginRight = paragraphBlock.marginRight;
        this.marginTop = paragraphBlock.marginTop;
        this.marginBottom = paragraphBlock.marginBottom;
        this.type = paragraphBlock.type;
    }

    /**
     * textModel must be non-null here, for example set through setContext.
     */
    @Override
    public boolean allowsPunctuationOverflow() {
        return this.getTextSource().getAttributeStyleManager().isAllowPunctuationOverflow(this.textModel.getAttributes());
    }

    @Override
    public byte getAlignment() {
        return this.alignment;
    }

    public void setRevisionMark(boolean revisionMark) {
        this.revisionMark = revisionMark;
    }

    public boolean hasRevisionMark() {
        return revisionMark;
    }

    /**
     * A line or block laid out on trial (LineBreaker): set while its fit is being measured and
     * removed again when it does not fit, cleared once it is kept.
     */
    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public boolean isTemporary() {
        return temporary;
    }

    /** Whether the line carries its paragraph's list symbol (bullet or number), as LineLayout lays it. */
    public void setHasListSymbol(boolean hasListSymbol) {
        this.hasListSymbol = hasListSymbol;
    }

    public boolean hasListSymbol() {
        return hasListSymbol;
    }

    public float getLeadingWidth() {
        return this.leadingWidth;
    }

    /** The line's baseline offset (lineSpacing: the height above the baseline); DecoratedTextRun computes its own. */
    public float getDescent3() {
        return this.lineSpacing;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setEndOfLine(boolean value) {
        this.autoWrap = value;
    }

    public void setSpaceAfter(float value) {
        this.indentWidth = value;
    }

    public void setStartChar(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Length is taken against the current startOffset, so setStartChar must come first. Start 5
     * and end 12 give length 7.
     */
    public void setEndChar(int end) {
        this.length = end - this.startOffset;
    }

    public void setWrapped(boolean value) {
        this.wrapped = value;
    }

    @Override
    public void setActive(boolean value) {
        this.active = value;
    }

    /**
     * The pool marks the block taken (false) or free (true): the same flag release() tests.
     */
    @Override
    public void setFree(boolean free) {
        this.active = free;
    }

    /**
     * Returns the whole entry whose low 16 bits equal the index relative to startOffset. It
     * returns 0 when there is no table, when the block is dirty, or when nothing matches. With
     * startOffset 10, index 13 looks for low bits 3, so an entry 0x00020003 would be returned as
     * is. The first match wins.
     */
    @Override
    public int getSpacingEntry(int index) {
        int result = 0;
        if (highlight != null && !dirty && highlight.priorities != null) {
            int relative = index - startOffset;
            int count = highlight.priorities.length;
            for (int i = 0; i < count; i++) {
                // the low 16 bits hold the position inside the line
                if (relative == (highlight.priorities[i] & 0xffff)) {
                    return highlight.priorities[i];
                }
            }
            return result;
        }
        return result;
    }

    /**
     * An empty or absent map and an unmapped index all give 0, so 0 cannot tell a miss from an
     * index mapped to 0.
     */
    @Override
    public int getMappedIndex(int index) {
        int mapped;
        if (indexMap != null && indexMap.size() > 0) {
            if (indexMap == null) {
                mapped = 0;
            } else {
                Integer value = indexMap.get(index);
                mapped = value != null ? value.intValue() : 0;
            }
        } else {
            mapped = 0;
        }
        return mapped;
    }

    /**
     * 返回本节点对象在文档模型中的结束位置
     *
     * @param textSource 文档模型对象
     */
    @Override
    public long getStartOffset2(DocumentModel textSource) {
        // With a parent starting at 200, startOffset 5 and length 7, this gives 212 and
        // getLastOffset gives 205.
        return this.getParent2().getStartOffset(textSource) + this.startOffset + this.length;
    }

    /**
     * 返回本行对象在文档模型中的开始位置
     *
     * @param textSource 文档模型对象
     */
    @Override
    public long getLastOffset(DocumentModel textSource) {
        return this.getParent2().getStartOffset(textSource) + this.startOffset;
    }

    /** The line's start, as the paragraph layouts read it (the element's start is the paragraph's). */
    @Override
    public long getStartOffset(DocumentModel textSource) {
        return getLastOffset(textSource);
    }

    /** The line's end, as the paragraph layouts read it (the element's end is the paragraph's). */
    @Override
    public long getEndOffset(DocumentModel textSource) {
        return getStartOffset2(textSource);
    }

    public void setJustified(boolean value) {
        this.dirty5 = value;
    }

    /** Whether the line is laid out justified (setJustified: the pass's justify flag). */
    public boolean isJustified() {
        return this.dirty5;
    }

    public void setHidden(boolean value) {
        this.visible = value;
    }

    @Override
    public Attribute2 getAttribute() {
        return null;
    }

    @Override
    public synchronized void reset() {
        super.reset();
    }

    /**
     * Returns the block to its empty state and resets each run and each container part. It then
     * hands the block back to the factory through release.
     */
    @Override
    public synchronized void getEndPos() {
        // The first run is read before the superclass reset, and each successor is read before its
        // run is reset. The walk therefore only uses links read ahead of the resets.
        TextRun run = this.getRoot();
        super.getEndPos();
        this.startOffset = 0;
        this.length = 0;
        this.highlight = null;
        this.lineSpacing = 0.0F;
        this.indentWidth = 0.0F;
        this.lineWidth = 0.0F;
        if (this.breaker != null) {
            this.breaker.endIterator();
            this.breaker = null;
        }

        this.dirty = false;
        this.wrapped2 = false;
        this.wrapped = false;
        this.alignment2 = 0;
        this.alignment = 0;
        this.leadingWidth = 0.0F;
        this.revisionMark = false;
        this.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
        this.dirty5 = false;
        this.spacingAdjusted = false;

        TextRun next;
        for (; run != null; run = next) {
            next = run.getNext();
            run.getEndPos();
        }

        TextRun nextPart;
        // A container part whose last child is not this block ends the reset here. The container
        // is cleared through setContainer, and the steps below are skipped: the font, indexMap,
        // adjustPositions, hidden and needsRelayout resets and the call to release.
        for (TextRun part = this.container; part != null; part = nextPart) {
            if (part.getLastChild() != this) {
                this.setContainer((RevisionView) null);
                return;
            }

            nextPart = part.getNext();
            part.getEndPos();
        }

        this.container = null;
        if (this.font != null) {
            this.font.returnToPool();
            this.font = null;
        }

        this.hidden = false;
        this.indexMap = null;
        this.adjustPositions = null;
        this.needsRelayout = false;
        this.release();
    }

    /**
     * Recycles only an inactive block and then marks it active again, so a second call does
     * nothing.
     */
    public void release() {
        if (!this.active) {
            ObjectFactory.largeElementPool.release(this);
            this.active = true;
        }

    }

    @Override
    public String toString() {
        return "Line :{[" + this.startOffset + "," + this.length + "][(x,y,h,w)" + this.x + "," + this.y + "," + this.height + "," + this.width + "][(t,l,b,r)" + this.marginTop + "," + this.marginLeft + "," + this.marginBottom + "," + this.marginRight + "]}";
    }

    /**
     * The copy shares textModel; the rest of its state comes from copyStateTo.
     */
    @Override
    public Object newInstance() {
        ParagraphBlock copy = new ParagraphBlock(this.textModel);
        this.copyStateTo(copy);
        return copy;
    }

    @Override
    public PoolBlock getBlock() {
        return this.decoration;
    }

    @Override
    public int getIndex() {
        return this.rowIndex;
    }

    @Override
    public int getPageCount() {
        return 1;
    }

	public float getLeading() {
		return leading;
	}

	/**
	 * The width of the blanks at the end of the line (alignLine measures them; the line's width
	 * leaves them out).
	 */
	public float getTrailingWidth() {
		return trailingWidth;
	}

	/**
	 * Sets the width of the line's trailing blanks (0 once a caller has added them to the width).
	 */
	public void setTrailingSpace(float value) {
		this.trailingWidth = value;
	}

	public int getType() {
		return type;
	}

	public void setBaseline(float baseline) {
		this.baseline = baseline;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setY(float y) {
		this.y = y;
	}
}
