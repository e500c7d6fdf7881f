package emo.wp.layout;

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
import emo.wp.funcs.adjust.AnnotationUtil;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.pg.layout.Drawable2;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.Paint2;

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

	private boolean hidden;

	private RevisionView container;

	private boolean hasNegativeOffset;

	private boolean needsRelayout;

    private boolean narrowSpace;

    private Vector<Integer> adjustPositions;

	private Hashtable<Integer, Integer> indexMap;

	private boolean autoWrap;

	private int rowIndex;

	protected FontInfo font;

	private LabelSet controller;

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
		long firstOffset = getStartOffset(document);
		CharSegment cs = document.getText(firstOffset, getEndOffset(document) - firstOffset);
		byte[] flags = FontFallback.isSpecialFlags(cs.toCharArray());
		float ret = gap;
		if (flags != null) {
			int len = flags.length;
			int[] positions = new int[len];
			int count = 0;
			for (int level = 3; level >= 0; level--) {
				for (int i = len - 1; i >= 0; i--) {
					if ((flags[i] >> 2) == level && (flags[i] & 3) != 0) { // 优先级1~3
						TextRun run = findRunAt(i + firstOffset);
						if (run != null) {
							float t = ((StyledRun) run).charSpacingOf(alignment, ret);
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
		boolean isJustify = attrs.justifyEnabled && params.alignment == 3
				&& editArea != 0x1000000000000000L && editArea != 0x2000000000000000L;
		boolean rtl = attrs.direction == 1;
		if (isJustify) {
			attrs.alignment = rtl ? (byte) 2 : (byte) 0;
		}
		alignment2 = attrs.alignment;
        float w = 0;
		float x = (controller != null ? controller.getOffset() : 0) + this.width;
		boolean reverse = rtl && wrapped;
		TextRun run = reverse ? getRoot() : getLastChild();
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
				if ((((StyledRun) run).isRightToLeft() != rtl) || isSpecialRun(run)) {
					lastIdx = -1;
					break;
				}
				long offset1 = run.getStartOffset(document);
				long offset2 = ((StyledRun) run).getLength() + offset1;
				int idx = (int) (cs.start + offset1 - firstOffset);
				lastIdx = (int) (offset2 - offset1 + idx - 1L);
				if (run.getType() == 0) {
					spwid = ((TextRun2) run).getSpaceWidth(narrowSpace); // 标准空白
					if ((params.spacingLevel > 0
							|| (params.alignment == 3 && ((TextRun2) run).getStyle().expandSpacing))
							&& editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
						spwid = params.charSpacing + spwid; //字符间距增加
					}
					sp3b = ((TextRun2) run).getMetrics().getCharWidth('\u3000', ((TextRun2) run).charStyle,
							true, 0);
					if (params.alignment == 2 && ((TextRun2) run).getStyle().expandSpacing
                            && editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
						sp3b = params.charSpacing - context.defaultSpacing + sp3b;
					}
					sp2b = ((TextRun2) run).getMetrics().getCharWidth('\u2002', ((TextRun2) run).charStyle, true,
							0);
					spen = ((TextRun2) run).getMetrics().getCharWidth('\u2003', ((TextRun2) run).charStyle, true,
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
						if (maxIdx == 1 && run.getType() == 0) {
							boolean temp = isNarrowSpace('\0', '\0', startOffset + lastIdx - cs.start,
									((TextRun2) run).getMetrics().font.charset);
							w += ((TextRun2) run).getSpaceWidth(temp);
							if ((params.spacingLevel > 0
									|| (params.alignment == 3 && ((TextRun2) run).getStyle().expandSpacing))
									&& editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
								w += params.charSpacing;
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
						((StyledRun) run).setMarkWidth(8.0F);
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
							if (findParagraph(document, lastOffset, true) != null) {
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
							boolean arabic = ((StyledRun) run).isArabic();
							if (attrStyleManager.getTextAdjustWidth(run.getLeaf()) > 0) {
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
							if (isSpecialRun(run)) {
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
								if (loopup && reverse && !((StyledRun) run).isRightToLeft()
									&& run.getNext() == null) {
									lastIdx--;
								}
							}
							if (!loopup) {
								if (!reverse || ((StyledRun) run).isRightToLeft()) {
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
							boolean nextAE = isSpecialRun(run.getNext())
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
									boolean arabic = ((StyledRun) run).isArabic();
									int idx = (int) (cs.start + offset1 - firstOffset);
									long runOffset = offset1 - firstOffset;
									int leng1 = (int) (idx + offset2 - offset1);
									int mi = idx;
									while (mi < leng1) {
										if (attrStyleManager.getTextAdjustWidth(run.getLeaf()) > 0) {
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
										if (!isSpecialRun(run)) {
											char ch = cs.charAt(mi);
											int runKernels = (int) (mi + runOffset - idx);
											boolean atEdge = mi + 1 >= leng1 && (isSpecialRun(run.getNext())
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
									run.setEndX(count * highlight.spacing + run.getAscent2());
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
												if (isSpecialRun(run)
													|| attrStyleManager.getTextAdjustWidth(run.getLeaf()) > 0)
													break;
											}
										}
									} else {
										long cstart = offset1 - firstOffset;
										offset2 -= firstOffset;
										if (offset2 > highlight.positions[0] && cstart <= highlight.positions[1]) {
											if (attrStyleManager.getTextAdjustWidth(run.getLeaf()) > 0) {
												if (curPeer == null)
													curPeer = (AnnotationUtil) document.getHandler(21);
												if (curPeer.hasSpacing(run))
													count = 1;
											} else if (isSpecialRun(run)) {
												count = 1;
											} else {
												count = Math.min(highlight.positions[1] + 1, offset2)
														- Math.max(highlight.positions[0], cstart);
											}
										}
									}
									run.setEndX(count * highlight.spacing + run.getAscent2());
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
		float realX = border.offsetX + originX + x;
		float realY = y + (border.offsetY + originY);
		float realWidth = border.width;
		float realHeight = border.height;
		if (getFlowMode() != 0 && getFlowMode() != 1) {
			float deviationX = getAscentOf((byte) 0) + originX - margin;
			if (realX < deviationX) {
				float adjustmentDeviationX = Math.abs(realX - deviationX - border.getHorizontalInset());
				realX = border.getTopInset() + deviationX - 1.0F;
				realWidth -= adjustmentDeviationX;
			}
			float span = getDescentOf((byte) 0) + extra + margin;
			float clippedWidth = realX + realWidth > deviationX + span - border.getHorizontalInset()
					? realWidth - Math.abs(realX + realWidth - (deviationX + span - border.getHorizontalInset()))
					: realWidth;
			float adjustmentDeviationY = border.getBorderWidth(0, outlineWidth) / outlineWidth;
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
			float adjustmentDeviationX = border.getBorderWidth(2, outlineWidth) / outlineWidth;
			realHeight = clippedHeight - adjustmentDeviationX * 2.0F;
			realY += adjustmentDeviationX;
		}
		border.draw(graphics, realX, realY, realWidth, realHeight, outlineWidth, graphics.getClip());
	}

}
