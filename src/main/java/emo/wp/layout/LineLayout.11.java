package emo.wp.layout;

import emo.base.RunPadding;
import emo.common.core.LayoutBounds;
import app.text.layout.ParagraphLayout2;
import emo.text.font.FontFallback;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.model.TextLayout;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.view.LayoutView;
import emo.text.layout.RunAttributes;
import emo.text.view.RunElement;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.List;

public class LineLayout {

	/**
	 * 排版新的一行内容
	 * @param model 所要排版的文档模型
	 * @param block 该行所在的段落块
	 * @param wpm 样式管理器
	 * @param f 该行所在的段落元素
	 * @param ctx 布局时所需要的上下文内容
	 * @param pgs 布局时所需要的布局参数
	 * @param attrs 布局时所需要的布局属性
	 * @return 断行状态, 0 表示未断行
	 */
	public static int layoutLine(DocumentModel model, ParagraphBlock block, AttrStyleManager wpm, DocElement f,
			LayoutContext ctx, LayoutParams pgs, RunAttributes attrs, TextFragment lb, List parTracks, List tracks,
			float flowX, float flowY, float flowWidth, float diff, float prefWidth, long paraStart, long foffset,
			long maxOffset, int layoutFlags, int paraEndOffset) {
		pgs.lineWidth = prefWidth;
		block.setScale(ctx.scale);
		byte paraAlign = attrs.align;
		long lineStart = block.getStartOffset(model);
		// 是否在RAB中排版段落
		if (block.getParent().getParent() instanceof ParagraphLayout2 && attrs.alignTypes != null
				&& attrs.alignTypes.length == 1 && attrs.alignTypes[0] == 3) {
			// RAB需要计算起始行的宽度后在计算居中位置
			TextLayout formattedText = model.getFormattedText(lineStart, foffset - lineStart, ctx,
					TextLayout.obtain());
			DocElement bidiRun = model.getBidiRun(lineStart);
			if (bidiRun != null) {
				long endOffset = bidiRun.getEndOffset(model);
				byte bidiDirection = bidiRun.getBidiDirection(model);
				if (endOffset < foffset || bidiDirection != 0) {
					formattedText.normalizeOffsets();
				}
			}
			float startLineWidth = TextAdjust.measureWidth(model, ctx, attrs, formattedText, block,
					lineStart > 0L ? -1 : 0, 1, prefWidth, true, layoutFlags);
			if (attrs.alignPositions[0] - startLineWidth > 0.0F) {
				block.setTrailing(block.getTrailing() + attrs.alignPositions[0] - startLineWidth);
				block.setCoords(block.getY(), block.getX() + attrs.alignPositions[0] - startLineWidth);
			}
			TextLayout.recycle(formattedText);
		}
		long breakOffset = -1L;
		DocElement bidiRun = model.getBidiRun(lineStart);
		byte bidiDirection;
		long endOffset;
		if (bidiRun != null) {
			endOffset = bidiRun.getEndOffset(model);
			bidiDirection = bidiRun.getBidiDirection(model);
		} else {
			endOffset = Long.MAX_VALUE;
			bidiDirection = 0;
		}
		int status = 0;
		TextAttributes paraAtts = f.getAttributes();
		long editArea = MUtilities.getEditArea(lineStart);
		boolean isHeaderArea = editArea == 1152921504606846976L || editArea == 2305843009213693952L
				|| pgs.includeTextBox && editArea == 5764607523034234880L;
		boolean hasHidden = false;
		boolean space = !hasFlag(layoutFlags, 13);
		boolean showObjects = !hasFlag(layoutFlags, 14);
		int runFlags = setFlag(layoutFlags, 4, true);
		long objectStart = pgs.objectStart;
		long objectEnd = pgs.objectEnd;
		long startMark = editArea == objectStart ? objectStart : 0L;
		long endMark = editArea == objectEnd ? objectEnd : 0L;
		long stopOffset;
		if (editArea == MUtilities.getEditArea(pgs.stopOffset)) {
			stopOffset = pgs.stopOffset;
		} else {
			stopOffset = 0L;
		}
		long leafStartOffset = model.getLeafStartOffset(lineStart);
		DocElement range = null;
		boolean firstPara = true;
		attrs.overflowAdjusted = false;
		int docType = ctx.settings.docType;
		boolean isAutoShow2PageText = ctx.settings.gridEnabled && docType != 23
				&& (pgs.viewMode != 1 && pgs.viewMode != 2 || isHeaderArea) || docType == 20
				|| model.getContentType() == 11 && docType == 17;
		if (stopOffset > 0L) {
			maxOffset = Math.min(maxOffset, stopOffset);
		}
		boolean full_blank = true;
		boolean skipBreakWdith = false;
		boolean checkAfterTwo = false;
		boolean checkFirstLeaf = true;
		boolean autoAdjust = false;
		int adjustDirection = 0;
		DocElement para = f;
		boolean overflowFixed = false;
		boolean adjustHidden = false;
		boolean splitLast = false;
		boolean firstRun = true;
		RunElement cr = null;
		long curOffset = lineStart;
		RunElement holder = null;
		float usedWidth = 0.0F;
		long offset;
		while (true) {
			if (curOffset >= maxOffset || status != 0 && checkFirstLeaf) {
				offset = curOffset;
				break;
			}
			// 取得偏移对应的文档元素，一般为文档树的叶节点
			DocElement leaf = model.getLeaf(curOffset);
			long leafEndOffset = model.getLeafEndOffset(curOffset);
			TextAttributes run_atts = leaf.getAttributes();
			if (docType != 14 && docType != 16 && docType != 26) {
				RevisionLayout.getInstance().apply(model, ctx, pgs, attrs, para, leaf, block, curOffset,
						leafEndOffset, runFlags, paraEndOffset);
			}
			if (isAutoShow2PageText) {
				short textAdjustWidth = wpm.getTextAdjustWidth(leaf);
				autoAdjust = textAdjustWidth > 0;
				if (autoAdjust) {
					int layoutMode = TextAdjust.checkAdjustRange(model, leaf, para, wpm, ctx, block, leafEndOffset,
							paraStart, textAdjustWidth);
					if ((layoutMode >>> 4 & 1) == 1) {
						adjustDirection++;
						adjustDirection = (byte) adjustDirection;
					}
					skipBreakWdith = (layoutMode & 1) == 1;
					checkFirstLeaf = (layoutMode >>> 2 & 1) == 1;
					checkAfterTwo = (layoutMode >>> 3 & 1) == 1;
					adjustHidden = (layoutMode >>> 1 & 1) == 1;
				} else {
					checkAfterTwo = false;
				}
			}
			boolean hidden = wpm.isFieldHidden(run_atts)
					|| wpm.isHiddenForView2(run_atts, paraAtts, ctx, showObjects) && !hasFlag(runFlags, 29);
			if (!hidden) {
				int auto = wpm.getAutoshape(run_atts);
				if (auto >= 0) {
					hidden = !showObjects || hideShape(model, ctx, block, pgs, curOffset, endMark, startMark, auto,
							parTracks, tracks, pgs.wrapValue, runFlags);
				}
			}
			if (hidden) {
				if (leafEndOffset != maxOffset || !hasFlag(runFlags, 21) || hasFlag(runFlags, 29)) {
					if (leafEndOffset >= foffset && leafEndOffset < maxOffset) {
						if (firstPara) {
							para = model.getParagraph0(leafEndOffset);
							if (para.getStartOffset(model) >= leafEndOffset
									&& wpm.getParaSpecialType(para.getAttributes()) != Integer.MIN_VALUE) {
								attrs.specialBreak = true;
								hasHidden = true;
								offset = leafEndOffset;
								break;
							}
							range = wpm.getParaSpecialType(para.getAttributes()) == 0 ? model.getRange(leafEndOffset)
									: range;
							firstPara = false;
						}
						if (range != null) {
							para = range.getChild(model, leafEndOffset);
						} else {
							para = model.getParagraph0(leafEndOffset);
						}
						if (wpm.getParaSpecialType(para.getAttributes()) != Integer.MIN_VALUE) {
							attrs.specialBreak = true;
							hasHidden = true;
							offset = leafEndOffset;
							break;
						}
						foffset = para.getEndOffset(model);
					}
					if (endOffset <= leafEndOffset && leafEndOffset < maxOffset) {
						DocElement nextRun = model.getBidiRun(leafEndOffset);
						if (nextRun != null) {
							endOffset = nextRun.getEndOffset(model);
							bidiDirection = nextRun.getBidiDirection(model);
						} else {
							bidiDirection = 0;
							endOffset = Long.MAX_VALUE;
						}
					}
					// 隐藏内容跳过, 从叶节点结尾继续
					leafStartOffset = leafEndOffset;
					hasHidden = true;
					curOffset = leafEndOffset;
					continue;
				}
				offset = leafEndOffset - 1L;
			} else {
				offset = curOffset;
			}
			if (wpm.getDoubleline(run_atts) == 2 && paraEndOffset != 1 && pgs.gridType == 0
					&& ctx.settings.gridEnabled && diff > 0.0F && wpm.getTextAdjustWidth(run_atts) <= 0
					&& !LineBreaker.getInstance().isWrapBreak(model.getChar(offset))) {
				status = 5;
				attrs.align = 0;
				break;
			}
			boolean isMaxNumberToBreakText = true;
			// 取得当前文档元素内容
			CharSegment text = model.getText(offset, leafEndOffset - offset);
			long runEnd = offset;
			curOffset = offset;
			while (isMaxNumberToBreakText) {
				long limit;
				if (endOffset >= leafEndOffset) {
					isMaxNumberToBreakText = false;
					limit = leafEndOffset;
				} else {
					limit = endOffset;
				}
				if (stopOffset > 0L) {
					limit = Math.min(limit, stopOffset);
				}
				short font = getLeafFont(model, leaf);
				while (true) {
					runStep: {
						if (runEnd < limit) {
							int singleChar = 0;
							// 从起始偏移开始取出相应的字符进行计算，直到放不下时进行换行
							runEnd = nextRunEnd(model, text, attrs, curOffset, limit, offset, font, space, runFlags);
							if (stopOffset != 0L) {
								runEnd = Math.min(runEnd, stopOffset);
							}
							if (checkAfterTwo) {
								if (splitLast) {
									adjustHidden = true;
									splitLast = false;
								} else if (runEnd == leafEndOffset) {
									if (runEnd - curOffset <= 1L) {
										adjustHidden = true;
										splitLast = false;
									} else {
										runEnd -= 1L;
										splitLast = true;
									}
								}
							}
							if (runEnd == curOffset && !checkAfterTwo && !autoAdjust) {
								singleChar = 1;
								runEnd += 1L;
							}
							if (singleChar == 1) {
								cr = (RunElement) TextElementFactory.createElement(leaf, (short) 1, model);
							} else if (isHeaderArea && MUtilities.isField(leaf, model)) {
								int pageFieldID = MUtilities.getPageFieldID(curOffset, model);
								if (pageFieldID != 55 && pageFieldID != 98 && pageFieldID != 58) {
									if (pageFieldID == 74) {
										cr = (RunElement) TextElementFactory.createElement(leaf, (short) 18, model);
									} else {
										cr = (RunElement) TextElementFactory.createElement(leaf, (short) 0, model);
									}
								} else {
									cr = (RunElement) TextElementFactory.createElement(leaf, (short) 11, model);
									int pageType;
									switch (pageFieldID) {
										case 55:
											pageType = 0;
											break;
										case 58:
											pageType = 2;
											break;
										case 98:
											pageType = 1;
											break;
										default:
											pageType = 0;
											break;
									}
									((TextRun) cr).setPageType(pageType);
								}
							} else {
								cr = (RunElement) TextElementFactory.createElement(leaf, (short) 0, model);
							}
							if (singleChar == 1 && holder != null) {
								adjustHolder(holder, cr, false, 0.0F, ctx, prefWidth - holder.getX());
								usedWidth += holder.getWidth();
							}
							if (autoAdjust) {
								cr.setAdjustIndex((byte) adjustDirection);
							}
							status = layoutRun(model, ctx, pgs, attrs, para, block, cr, flowX, 0.0F, usedWidth,
									prefWidth - usedWidth, bidiDirection, singleChar, curOffset, runEnd, paraStart,
									runFlags, true, leafStartOffset);
							if (cr.getType() == 22) {
								((TextRun) cr).updateField();
							}
							if (status == 0 && stopOffset != 0L && cr.getEndOffset(model) >= stopOffset) {
								status = 7;
							}
							if (adjustHidden && autoAdjust) {
								TextAdjust.adjustRuns(model, ctx, pgs, attrs, block, cr, skipBreakWdith, 0);
							}
							if (usedWidth != cr.getX()) {
								usedWidth = cr.getX();
							}
							cr.getWidth();
							float runWidth = cr.getWidth();
							if (singleChar == 1 && !attrs.fixedWidth
									&& TextAdjust.isLess(prefWidth - usedWidth, runWidth, 1) && !overflowFixed
									&& pgs.fitMode == 0) {
								// 单个字符也放不下时, 放宽该行可用宽度
								attrs.overflowAdjusted = true;
								attrs.align = 0;
								float maxWidth = LayoutBounds.maxWidth;
								if (attrs.direction == 1) {
									prefWidth = maxWidth - block.getTrailing();
									overflowFixed = true;
								} else {
									prefWidth = maxWidth - block.getLeading();
									overflowFixed = true;
								}
							}
							if (singleChar == 1) {
								if (((PlaceholderRun) cr).getHolderType() > 0) {
									runWidth -= cr.getWidth();
									holder = cr;
								} else {
									holder = null;
								}
							} else if (holder != null && ((PlaceholderRun) holder).getHolderType() == 3
									&& canJoinHolder(model, holder, cr, text, attrs, ctx, curOffset, leafEndOffset,
											offset, true)) {
								runWidth = holder.getWidth() + runWidth;
								holder = null;
							}
							usedWidth += runWidth;
							if (adjustHidden && autoAdjust && status == 0) {
								status = prefWidth - usedWidth < 0.0F ? 1 : status;
							}
							gridStep: {
								if (status != 0) {
									breakOffset = cr.getEndOffset(model);
									if (status == 2 && 1L + breakOffset == pgs.breakCharOffset
											&& 1L + breakOffset <= maxOffset && !hasFlag(runFlags, 5)
											&& model.getChar(breakOffset) == '\f') {
										breakOffset += 1L;
										cr.setEndIndex((int) (breakOffset - paraStart));
									}
									if (status == 3 && breakOffset == cr.getStartOffset(model)) {
										block.removeFrom(cr, true);
									}
									if (status != 1 || !autoAdjust) {
										isMaxNumberToBreakText = false;
										curOffset = runEnd;
										break runStep;
									}
									curOffset = runEnd;
									status = prefWidth - usedWidth > 0.0F ? 0 : status;
								} else {
									if (pgs.viewType == 3) {
										runEnd = cr.getEndOffset(model);
										byte gridFlags = cr.getGridMode();
										if ((gridFlags & 0x10) == 16) {
											// 按网格对齐同一组的元素
											byte gridMode = (byte) (gridFlags & 0xf);
											float totalWidth = cr.getWidth() + cr.getLeading();
											if ((gridMode & 7) == 6) {
												totalWidth += cr.getTrailing();
												usedWidth += cr.getTrailing();
											}
											int count = 1;
											RunElement gridRun = cr;
											while (true) {
												RunElement prev = (RunElement) gridRun.getPrevious();
												if (prev == null || prev.getGridMode() != gridMode) {
													float gridWidth = 0.0F;
													for (float remain = totalWidth; remain > 0.0F; remain -= pgs.gridUnit) {
														gridWidth += pgs.gridUnit;
													}
													float half = (gridWidth - totalWidth) / 2.0F;
													byte gridAlign = (byte) (gridMode & 7);
													int index = 0;
													boolean broken;
													while (true) {
														if (index >= count) {
															curOffset = runEnd;
															broken = false;
															break;
														}
														gridRun.setGridMode(gridAlign);
														if (index == 0) {
															gridRun.setLeading(gridRun.getLeading() + half);
															usedWidth += half;
														}
														gridRun.setX(gridRun.getX() + half);
														if (index == count - 1) {
															gridRun.setTrailing(gridRun.getTrailing() + half);
															usedWidth += half;
														}
														if (!(gridRun.getPosition((byte) 1)
																+ gridRun.getExtent((byte) 1) > prefWidth)) {
															gridRun = (RunElement) gridRun.getNext();
															index++;
															continue;
														}
														float runX = usedWidth - gridRun.getExtent((byte) 1);
														leafStartOffset = model
																.getLeafStartOffset(gridRun.getStartOffset(model));
														status = layoutRun(model, ctx, pgs, attrs, para, block, gridRun,
																flowX, 0.0F, gridRun.getX(), prefWidth - gridRun.getX(),
																bidiDirection, singleChar, gridRun.getStartOffset(model),
																gridRun.getEndOffset(model), paraStart, runFlags, false,
																leafStartOffset);
														if (runX != gridRun.getX()) {
															runX = gridRun.getX();
														}
														usedWidth = runX + gridRun.getExtent((byte) 1);
														breakOffset = gridRun.getEndOffset(model);
														isMaxNumberToBreakText = false;
														broken = true;
														block.removeFrom(gridRun.getNext(), true);
														cr = gridRun;
														curOffset = runEnd;
														break;
													}
													if (broken) {
														break runStep;
													}
													break gridStep;
												}
												totalWidth = prev.getWidth() + totalWidth;
												count++;
												gridRun = prev;
											}
										}
									}
									curOffset = runEnd;
								}
							}
							if (firstRun) {
								firstRun = false;
								runFlags = setFlag(runFlags, 4, false);
							}
							continue;
						}
					}
					if (isMaxNumberToBreakText) {
						DocElement nextRun = model.getBidiRun(curOffset);
						if (nextRun != null) {
							endOffset = nextRun.getEndOffset(model);
							bidiDirection = nextRun.getBidiDirection(model);
							break;
						}
						endOffset = Long.MAX_VALUE;
						bidiDirection = 0;
					}
					break;
				}
			}
			if (curOffset == leafEndOffset) {
				if (autoAdjust && adjustHidden && status != 0) {
					char ch = model.getChar(leafEndOffset);
					if (ch == '\u000b' || ch == '\n' || ch == '\r') {
						status = 0;
					}
				}
			} else {
				leafEndOffset = leafStartOffset;
			}
			leafStartOffset = leafEndOffset;
			full_blank = false;
		}
		if (breakOffset != -1L && status != 1) {
			block.setLineEnd((int) (breakOffset - paraStart));
			offset = breakOffset;
		} else {
			block.setLineEnd((int) (offset - paraStart));
		}
		if (full_blank) {
			block.setAdvance(1.0F);
			block.setWidth(0.0F);
			attrs.align = paraAlign;
		} else {
			if (breakOffset != -1L && status == 1) {
				CharSegment text = model.getText(lineStart, Math.max(foffset, offset) - lineStart);
				if (hasHidden) {
					// 用占位字符填充已布局元素之间被跳过的内容
					text = text.copy();
					LayoutView child = block.getFirstChild();
					long fieldOffset = lineStart;
					for (; child != null; child = child.getNext()) {
						long start = child.getStartOffset(model);
						if (start > fieldOffset) {
							int index = (int) (fieldOffset - lineStart) + text.start;
							for (; fieldOffset < start; fieldOffset += 1L) {
								text.setChar(index, 'a');
								index++;
							}
						}
						fieldOffset = child.getEndOffset(model);
					}
					// 填充字符串
					if (fieldOffset < breakOffset) {
						int index = (int) (fieldOffset - lineStart) + text.start;
						for (; fieldOffset < breakOffset; fieldOffset += 1L) {
							text.setChar(index, 'a');
							index++;
						}
					}
				}
				long lineArea = MUtilities.getEditArea(paraStart);
				boolean hangPunctuation = false;
				if (pgs.viewType >= 3 && lineArea != 1152921504606846976L && lineArea != 2305843009213693952L) {
					int type = Character.getType(model.getChar(breakOffset));
					if (type >= 20 && type <= 24 || type >= 29 && type <= 30) {
						hangPunctuation = true;
					}
				}
				if (hangPunctuation && cr != null) {
					attrs.hangingLeading = false;
					attrs.hangingTrailing = true;
					cr.setAdvance(cr.getAdvance() + 1.0F);
					cr.setEndIndex((int) (cr.getEndOffset(model) - paraStart + 1L));
					breakOffset = 1L + breakOffset;
				}
				boolean adjusted = wpm.getTextAdjustWidth(model.getLeaf(breakOffset - 1L)) != 0;
				long brkOffset;
				if (isAutoShow2PageText && adjusted) {
					long[] pos = TextAdjust.getAdjustRange(model, breakOffset, true);
					brkOffset = pos != null
							? block.getFirstChild() != null && block.getFirstChild().getStartOffset(model) >= pos[0]
									? breakOffset
									: pos[0]
							: lineStart;
				} else {
					brkOffset = lineStart + FontFallback.findLineBreak(text, (int) (breakOffset - lineStart), false,
							bidiDirection, (short) attrs.direction, hasFlag(runFlags, 5), attrs);
					if (isAutoShow2PageText && TextAdjust.getAdjustWidth(model, brkOffset) > 0) {
						long[] pos = TextAdjust.getAdjustRange(model, brkOffset, true);
						if (pos != null) {
							if (pos[0] == lineStart) {
								brkOffset = breakOffset;
							} else {
								brkOffset = pos[0];
							}
						}
					}
				}
				long runEnd;
				if (cr != null && cr.getType() == 15 && (runEnd = cr.getEndOffset(model)) < brkOffset) {
					DocElement nextRun = model.getBidiRun(runEnd);
					if (nextRun != null) {
						nextRun.getBidiDirection(model);
					}
					relayoutRun(model, ctx, pgs, attrs, para, block,
							(RunElement) TextElementFactory.createElement(model.getLeaf(runEnd), (short) 0, model),
							flowWidth, cr.getX(), cr.getY(), 10000.0F, (byte) 0, 0, runEnd, brkOffset, paraStart,
							runFlags, true, runEnd);
				} else if (brkOffset > breakOffset && cr != null) {
					RunPadding borders = (RunPadding) cr.getPadding();
					cr.setEndIndex((int) (brkOffset - paraStart));
					float width = cr.measure(model, ctx, attrs);
					float tmpWidth;
					if (borders != null) {
						float left = borders.getLeft();
						tmpWidth = borders.getRight() + left;
					} else {
						tmpWidth = 0.0F;
					}
					cr.setWidth(tmpWidth + width);
					char ch = text.charAt((int) (brkOffset - lineStart - 1L) + text.start);
					if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
						if (ch == '\u000b' || ch == '\n' || ch == '\r') {
							if (1L + brkOffset == pgs.breakCharOffset && 1L + brkOffset <= maxOffset
									&& !hasFlag(runFlags, 5) && model.getChar(brkOffset) == '\f') {
								brkOffset += 1L;
								cr.setEndIndex((int) (brkOffset - paraStart));
								status = 3;
							} else {
								status = 2;
							}
							cr.setWidth(cr.getWidth() - 8.0F);
						}
					} else {
						// 分栏，分页符号
						status = 3;
					}
				}
				int zeroWidth = 0;
				if (ctx.bidiLayout && status != 3 && status != 2 && bidiDirection == 1 && attrs.direction == 1) {
					int[] offsetArr = FontFallback.getCharOffsets(text.chars(), (int) (brkOffset - lineStart),
							(int) (breakOffset - lineStart));
					if (offsetArr != null) {
						brkOffset = offsetArr[0] + lineStart;
						zeroWidth = offsetArr[1] == 1 ? 1 : 0;
					}
				}
				LayoutView previouselement = breakLine(model, ctx, pgs, attrs, block, flowX, brkOffset, true);
				if (zeroWidth != 0 && previouselement != null) {
					KashidaDrawer kd = new KashidaDrawer();
					kd.init(model, pgs, attrs, para, previouselement.getSource());
					float height = 0.0F;
					for (LayoutView runTmp = block.getFirstChild(); runTmp != null; runTmp = runTmp.getNext()) {
						height += runTmp.getAdvance();
					}
					if (diff - height - kd.getWidth() <= 0.0F) {
						breakLine(model, ctx, pgs, attrs, block, flowX,
								FontFallback.getCharOffsets(text.chars(), (int) (brkOffset - lineStart),
										(int) (breakOffset - lineStart))[0],
								true);
					}
					kd.setPosition(block.getY(), block.getX());
					block.setKashida(kd);
					block.setCoords(kd.getWidth() + kd.getOffset(), block.getX());
				}
				CharSegment.recycle(text);
			}
			if (holder != null) {
				adjustHolder(holder, null, false, 0.0F, ctx, prefWidth - holder.getX());
			}
			long lineArea = MUtilities.getEditArea(paraStart);
			if (status != 5 && status != 7
					&& (pgs.viewType < 3 || lineArea == 1152921504606846976L || lineArea == 2305843009213693952L)) {
				block.alignRuns(block.getEndOffset(model), paraStart, prefWidth, ctx, pgs, attrs, ctx.settings,
						bidiDirection, runFlags);
			}
			reorderRuns(block, model);
			block.finishLine(ctx, pgs, attrs, lb, prefWidth, (short) 0, !hasFlag(runFlags, 9) || paraEndOffset == 1);
			breakRuns(block, model, attrs, paraStart);
			// 移除本行之后已处理的修订视图
			if (pgs.pendingRevisions != null && pgs.pendingRevisions.size() > 0) {
				for (int i = pgs.pendingRevisions.size() - 1; i >= 0; i--) {
					RevisionView rv = pgs.pendingRevisions.get(i);
					if (MUtilities.getEditArea(rv.getStartOffset(model)) != MUtilities
							.getEditArea(block.getEndOffset(model)) || rv.getParent() != block
							|| rv.getStartOffset(model) < block.getEndOffset(model)) {
						break;
					}
					pgs.pendingRevisions.remove(rv);
				}
			}
			attrs.align = paraAlign;
		}
		return status;
	}
}
