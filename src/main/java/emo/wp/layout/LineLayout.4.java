package emo.wp.layout;

import emo.border.PooledBorder;
import emo.field.run.BreakRun;
import emo.field.run.FieldRun;
import emo.field.run.IField;
import emo.field.run.ShapeBounds;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.ParaMetrics;
import emo.text.layout.TextRun;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.Vector;

public class LineLayout {

	/**
	 * Lays out the lines of one paragraph layout, wrapping around floating objects where needed.
	 * Returns the layout that holds the lines that did not fit, the paragraph itself when nothing
	 * fitted, or null when the paragraph is complete.
	 */
	private static TextRun layoutLineSegment(DocumentModel model, LayoutContext context, LayoutParams params,
			ParaMetrics metrics, ParaLayout line, Vector leading, Vector trailing, float x, float y, float width,
			float height, boolean layoutFrag, int wrapFlags, long segStart, long segEnd, long limitOffset,
			FloatRectangle clip) {
		long savedAnchor = params.anchorOffset;
		boolean cacheCreated;
		if (line.getLayoutCache() == null) {
			LayoutCache cache = LayoutCache.create(line);
			ParaLayout.cachePool.register(cache);
			line.setLayoutCache(cache);
			cacheCreated = initLayoutCache(model, line, params);
		} else {
			cacheCreated = false;
		}
		AttrStyleManager styleManager = model.getAttributeStyleManager();
		line.getLayoutCache().begin();
		line.setLayouting(true);
		DocElement para = line.getElement();
		boolean keepTogether = isFlagSet(wrapFlags, 6);
		long startOffset = para.getStartOffset(model);
		long endOffset = para.getEndOffset(model);
		long lineStart = line.getStart(model);
		long lineEnd = line.getEnd(model);
		long stopOffset = params.stopOffset;
		if (stopOffset <= 0L || stopOffset > lineStart
				|| MUtilities.getEditArea(stopOffset) != MUtilities.getEditArea(lineStart)) {
			long floatStart = params.floatStartOffset;
			if (floatStart <= lineStart) {
				floatStart = lineStart;
			}
			long layoutEnd;
			if (lineStart < stopOffset && endOffset > stopOffset) {
				layoutEnd = stopOffset;
			} else {
				layoutEnd = endOffset;
			}
			LayoutContainer container = line.getContainer();
			boolean wrapFloats = floatStart < layoutEnd && !isFlagSet(wrapFlags, 2) && trailing != null
					&& leading != null;
			TextRun parent = line.getParent();
			boolean inField = parent != null && parent.getType() == 28;

			// Snap the right indent so that the text width is a whole number of grid cells.
			if ((parent == null || parent.getType() != 28) && params.gridType >= 2 && width < Float.MAX_VALUE) {
				long editArea = MUtilities.getEditArea(startOffset);
				if (editArea != 1152921504606846976L && editArea != 2305843009213693952L
						&& editArea != 5764607523034234880L) {
					float gridCount = width / params.gridPitch;
					if ((int) (gridCount + 0.0005) - gridCount > 0.0005) {
						float residual = (gridCount - (int) gridCount) * params.gridPitch;
						metrics.rightIndent = (residual / UnitUtil.pixelScale * 20.0F < 1.0F
								? 0.05F * UnitUtil.pixelScale : residual) + metrics.rightIndent;
					}
				}
			}
			float availWidth = width - (metrics.leftIndent + metrics.rightIndent);

			boolean reuse;
			if (availWidth == line.getWidth() && !(metrics.fixedWidth > 0.0F)) {
				reuse = TextLayout.canReuseLayout(model, line, container, lineStart, lineEnd, leading);
			} else {
				reuse = false;
			}
			if (!reuse) {
				line.setReuseWidth(-1.0F);
			}
			long reuseLength = 0L;
			TextRun firstRun = line.getFirstChild();
			TextRun reuseRun;
			if (reuse) {
				if (clip == null) {
					clip = new FloatRectangle();
				}
				if (container != null && container.getType() != 10) {
					segStart = TextLayout.findReuseStart(container, lineStart, lineEnd);
					reuseLength = TextLayout.getReuseLength(container);
				} else {
					reuseLength = segEnd - segStart;
				}
				reuseRun = TextLayout.findRunAt(line, segStart);
				if (reuseRun != null) {
					lineStart = reuseRun.getStart(model);
					TextLayout.initClip(line, reuseRun, clip, (byte) 0);
				} else {
					reuseRun = firstRun;
				}
			} else {
				if (clip != null) {
					TextLayout.initClip(line, line.getFirstChild(), clip, (byte) 0);
				}
				reuseRun = firstRun;
				segStart = lineStart;
			}

			// Decide whether this is the first line of the paragraph, skipping leading field marks.
			boolean firstLine = isFlagSet(wrapFlags, 30) || !keepTogether && lineStart == startOffset;
			boolean afterFields = false;
			if (!isFlagSet(wrapFlags, 22)) {
				for (long pos = startOffset; pos <= lineStart; pos += 1L) {
					char ch = model.getChar(pos);
					if (ch != '\u000f' && ch != '\u000e') {
						firstLine = isFlagSet(wrapFlags, 30) || pos == lineStart;
						if (firstLine) {
							afterFields = startOffset != lineStart;
						}
						break;
					}
				}
			} else {
				firstLine = isFlagSet(wrapFlags, 30) || lineStart == startOffset;
			}
			if (!firstLine && startOffset == lineStart) {
				metrics.spaceBefore = 0.0F;
			}
			boolean hasPrevious = line.getPrevious() != null;
			if (context.chinese) {
				if (metrics.bulletSpacingBefore && startOffset > model.getAreaStartOffset(startOffset)
						&& BulletUtils.isBulletBreak(model, para, model.getParagraph(startOffset - 1L))) {
					metrics.spaceBefore = 0.0F;
				}
				if (metrics.bulletSpacingAfter && endOffset < model.getAreaEndOffset(endOffset)
						&& BulletUtils.isBulletBreak(model, para, model.getParagraph(endOffset))) {
					metrics.spaceAfter = 0.0F;
				}
			}
			if (!hasPrevious && metrics.spaceBefore != 0.0F) {
				if (line.getParent() != null && line.getParent().getElement() != null
						&& lineStart != line.getParent().getContentStart(model) && !afterFields
						&& !metrics.ignoreSectionBreak) {
					TextRun section = line.getParent();
					while (section != null && section.getType() != 8) {
						section = section.getParent();
					}
					if (section != null && TextLayout.hasBreakBefore(((SectionRun) section).getSectionAttributes(),
							line.getParent().getY(), 3)) {
						metrics.spaceBefore = 0.0F;
					}
				} else if (context.chinese && metrics.bulletSpacingBefore
						&& lineStart == model.getAreaStartOffset(lineStart)) {
					metrics.spaceBefore = 0.0F;
				}
			}

			if (metrics.contextualSpacing) {
				if (firstLine && metrics.spaceBefore != 0.0F && startOffset > model.getAreaStartOffset(startOffset)) {
					DocElement lastPara = model.getParagraph0(startOffset - 1L);
					if (AttrStyleHelper.haveSameBasedStyle(model, para.getAttributes(), lastPara.getAttributes())) {
						metrics.spaceBefore = 0.0F;
					}
				}
				if (metrics.spaceAfter != 0.0F && endOffset < model.getAreaEndOffset(startOffset)) {
					DocElement nextPara = model.getParagraph0(endOffset);
					if (AttrStyleHelper.haveSameBasedStyle(model, para.getAttributes(), nextPara.getAttributes())) {
						metrics.spaceAfter = 0.0F;
					}
				}
			} else if (context.chinese && metrics.spaceBefore != 0.0F) {
				TextRun prevPara = line.getPrevious();
				if (prevPara == null && model.getAreaStartOffset(startOffset) == 0L) {
					prevPara = line.getParent();
					if (prevPara != null && prevPara.getType() == 28) {
						IField field = ((FieldRun) prevPara).getField();
						if (field != null) {
							prevPara = field.getNextRun();
							if (prevPara == null || prevPara.getType() != 3) {
								prevPara = null;
							}
						} else {
							prevPara = null;
						}
					} else {
						while (prevPara != null && prevPara.getType() != 8) {
							prevPara = prevPara.getParent();
						}
						if (prevPara != null) {
							prevPara = prevPara.getPrevious();
						}
						while (prevPara != null && prevPara.getType() != 3) {
							prevPara = prevPara.getNext();
						}
					}
				}
				if (firstLine && prevPara != null) {
					metrics.spaceBefore -= prevPara.getTrailingSpace();
					if (metrics.spaceBefore < 0.0F) {
						metrics.spaceBefore = 0.0F;
					}
				}
				if (metrics.spaceBefore != 0.0F && firstLine && line.getPrevious() != null
						&& line.getPrevious().getType() == 4 && ((BreakRun) line.getPrevious()).isColumnBreak()) {
					metrics.spaceBefore = 0.0F;
				}
			}

			PooledBorder border = (PooledBorder) line.getBorder();
			float borderTop = 0.0F;
			float borderBottom;
			if (border != null) {
				if (!border.isTopHidden()) {
					borderTop = border.getTopWidth() + border.topSpace;
				}
				if (!border.isBottomHidden()) {
					borderBottom = border.getBottomWidth() + border.bottomSpace;
				} else {
					borderBottom = 0.0F;
				}
			} else {
				borderBottom = 0.0F;
			}

			if (firstLine) {
				height -= metrics.spaceBefore;
			}

			if (layoutFrag) {
				if (firstLine) {
					line.setSpaceBefore(metrics.spaceBefore);
				} else if (layoutFrag && !reuse) {
					line.setSpaceBefore(0.0F);
				}
				if (metrics.direction == 1) {
					line.setLeftInset(metrics.rightIndent);
					line.setRightInset(metrics.leftIndent);
				} else {
					line.setLeftInset(metrics.leftIndent);
					line.setRightInset(metrics.rightIndent);
				}
				line.setLocation(line.getLeftInset() + x, line.getTopGap() + y + borderTop);
				line.setAvailableWidth(availWidth);
			}

			float remaining = height - (borderTop + borderBottom);
			float topY;
			float totalHeight;
			if (reuse && reuseRun != null && line.getFirstChild() != reuseRun) {
				topY = reuseRun.getY() - reuseRun.getTopGap();
				totalHeight = 0.0F + topY;
				remaining -= topY;
			} else {
				totalHeight = 0.0F;
				topY = 0.0F;
			}

			TextLayout.prepareReuse(line, reuseRun);
			if (reuse) {
				TextLayout.shiftOffsets(model, (ParaFrag) reuseRun, segStart, reuseLength);
			}
			line.setDirection(metrics.direction);

			CharSpacing.prepare(model, startOffset, endOffset, limitOffset, context, metrics);

			TextRun firstFrag = TextElementFactory.create(para, (short) 2, null);
			line.appendChild(firstFrag);
			((ParaFrag) firstFrag).setStartIndex((int) (lineStart - startOffset));
			((ParaFrag) firstFrag).setEndIndex((int) (endOffset - startOffset));
			firstFrag.setLayoutState((short) 0);

			float leftIndent = metrics.leftIndent;
			boolean pageWrap = isFlagSet(wrapFlags, 4);
			int status = 0;
			boolean checkFloats = isFlagSet(wrapFlags, 3);
			TextRun nextReuse;
			if (reuse) {
				nextReuse = reuseRun;
			} else {
				nextReuse = null;
			}
			boolean singleLine = isFlagSet(wrapFlags, 11);
			boolean retryOverflow = false;
			boolean listInLine = context.view.viewType == 16 || context.view.viewType == 14;
			boolean forceFirst = pageWrap;
			float floatGap = 0.0F;
			float floatOffset = 0.0F;
			TextRun current = firstFrag;
			boolean resetReuse = true;
			TextRun lastRun;
			long nextStart;
			lineLoop: while (true) {
				if ((!(remaining > 0.0F) || layoutEnd <= lineStart) && (!forceFirst || current != line.getFirstChild())
						&& !retryOverflow) {
					lastRun = null;
					nextStart = lineStart;
					break;
				}
				if (reuse) {
					if (TextLayout.tryReuseLine(model, topY, (ParaFrag) current, (ParaFrag) nextReuse, segStart)) {
						TextLayout.appendReused(line, current.getPrevious(), nextReuse);
						totalHeight = line.getContentHeight();
						nextStart = line.getNext().getEnd(model);
						if (layoutEnd > nextStart && layoutFrag) {
							status = TextLayout.resumeStatus(model, line.getNext(), wrapFlags);
							line.appendChild(current);
							((ParaFrag) current).setStartIndex((int) (nextStart - startOffset));
							current.setLayoutState((short) 0);
							lastRun = nextReuse;
							break;
						}
						current.invalidate();
						lastRun = nextReuse;
						break;
					}
					nextReuse = nextReuse == null ? null : nextReuse.nextInChain();
					resetReuse = false;
				}

				float indent = getLeftIndent(params, line, metrics, firstLine);
				TextFragment listSymbol = null;
				if (firstLine && !listInLine) {
					listSymbol = line.createListSymbol(model, para, leftIndent, indent,
							getLeftIndent(params, line, metrics, false), (short) 0, params.numbering, metrics, params,
							context, wrapFlags);
					resetReuse = false;
					if (listSymbol != null) {
						if (context.layoutMode == 2) {
							indent = 0.0F;
						}
						indent += listSymbol.getWidth();
						resetReuse = false;
					}
				} else if (listInLine) {
					char ch;
					if (reuse && lineStart > 0L && lineStart != startOffset) {
						char prevCh = model.getChar(lineStart - 1L);
						if (prevCh != '\f' && prevCh != '\u000e' && prevCh != '\u000f') {
							ch = '\f';
						} else {
							ch = model.getChar(lineStart);
						}
					} else {
						ch = model.getChar(lineStart);
					}
					if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
						listSymbol = line.createListSymbol(model, para, leftIndent,
								getLeftIndent(params, line, metrics, true), getLeftIndent(params, line, metrics, true),
								(short) 0, params.numbering, metrics, params, context, wrapFlags);
						if (context.view.viewType != 16) {
							indent = 0.0F;
						}
						if (listSymbol != null) {
							indent += listSymbol.getWidth();
						}
						listInLine = false;
						resetReuse = false;
					}
				}

				((ParaFrag) current).setHasListSymbol(listSymbol != null);

				// Snap the indent to the character grid.
				if (params.gridType == 3) {
					long editArea = MUtilities.getEditArea(startOffset);
					if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
						TextRun first = current.getFirstChild();
						if (first == null || first.getType() != 21) {
							float offset = ((float) ((int) (indent / UnitUtil.pixelScale * 100.0F) / 5)
									+ (int) (metrics.leftIndent / UnitUtil.pixelScale * 100.0F) / 5) * 5.0F / 100.0F;
							float offsetX = UnitUtil.pixelScale * offset;
							float snapped = 0.0F;
							if (offsetX > 0.0F) {
								while (offsetX > 0.0F) {
									offsetX -= params.gridPitch;
									snapped += params.gridPitch;
								}
								indent = snapped - metrics.leftIndent;
							} else if (offsetX < 0.0F) {
								while (offsetX < 0.0F) {
									offsetX += params.gridPitch;
									snapped -= params.gridPitch;
								}
								indent = snapped + params.gridPitch - metrics.leftIndent;
							}
						}
					}
				}
				if (metrics.direction == 1) {
					current.setRightInset(indent);
				} else {
					current.setLeftInset(indent);
				}

				float lineWidth = availWidth - indent;
				current.setLocation(current.getLeftInset(), topY);
				current.setLayouting(true);

				status = layoutRun(model, (ParaFrag) current, styleManager, para, context, params, metrics, listSymbol,
						wrapFloats ? leading : null, wrapFloats ? trailing : null, leftIndent + indent, indent, topY,
						lineWidth, remaining, startOffset, endOffset, limitOffset, wrapFlags, 0);

				current.setLayouting(false);
				float lineHeight = current.getExtent((byte) 1);
				if (status == 5) {
					TabList tab = (TabList) TextElementFactory.create(para, (short) 14, null);

					status = TabLayout.getInstance().layoutTabs(model, styleManager, para, line, line, tab, current,
							listSymbol, context, params, metrics, leading, trailing, indent, topY, lineWidth, remaining,
							leftIndent, startOffset, endOffset, limitOffset, wrapFlags, wrapFloats, status);

					if (!tab.isEmpty()) {
						tab.setHasListSymbol(listSymbol != null);
						lineHeight = tab.getExtent((byte) 1);
						current = tab;
					}
				}

				if (lineHeight <= 0.0F) {
					lastRun = null;
					nextStart = lineStart;
					break;
				}
				if (forceFirst && (int) (lineHeight - remaining) > 0 || current.getFirstChild() == null) {
					checkFloats = false;
				}

				if (current.getPrevious() == null && leading != null && leading.size() > 0) {
					if (wrapFloats && !isFlagSet(wrapFlags, 8)) {
						FloatLayout.wrapFloats(model, null, line, floatStart, current.getEnd(model), leading,
								isFlagSet(wrapFlags, 16));
					}
				} else if (current.getPrevious() == null) {
					checkFloats = false;
				}

				FloatSpan span = null;
				boolean emptySpan = false;
				float neededHeight;
				if (checkFloats) {
					boolean fillsRest = TextLayout.compare(remaining - lineHeight, 0.0F, 1);
					if (firstLine) {
						neededHeight = metrics.spaceBefore + borderTop + lineHeight;
					} else {
						neededHeight = lineHeight;
					}
					long runEnd = current.getEnd(model);
					if (endOffset == runEnd && !fillsRest) {
						neededHeight += metrics.spaceAfter + borderBottom;
					} else if (endOffset < runEnd) {
						float withBorder = neededHeight + borderBottom;
						if (!styleManager.isHiddenForView2(model.getLeaf(endOffset - 1L), line.getElement(), context,
								false) && !fillsRest) {
							neededHeight = withBorder + metrics.spaceAfter;
						} else {
							float afterSpace = 0.0F;
							if (runEnd < limitOffset) {
								DocElement basePara = model.getParagraph0(runEnd - 1L);
								if (basePara != null && runEnd == basePara.getEndOffset(model)) {
									if (styleManager.getParaIsAfterSpaceAuto(basePara)) {
										afterSpace = 5.0F * UnitUtil.pixelScale;
									} else {
										float paraAfterSpace = styleManager.getParaAfterSpace(basePara);
										if (styleManager.isParaAfterSpaceByChar(basePara)) {
											paraAfterSpace *= TextLayout.getCharUnit(model, runEnd);
										}
										afterSpace = paraAfterSpace * UnitUtil.pixelScale;
									}
								}
							}
							neededHeight = withBorder + afterSpace;
						}
					}
					if (fillsRest) {
						neededHeight -= current.getTrailingSpace();
					}
				} else {
					neededHeight = lineHeight;
				}

				boolean fixedWidth = metrics.fixedWidth > 0.0F;
				boolean firstFragOfPara = isFlagSet(wrapFlags, 28) && current.getStart(model) == para.getStartOffset(model)
						&& current.getPrevious() == null;

				// Move the line down past floats that leave no room beside it.
				while (span == null && checkFloats) {
					float spanWidth = fixedWidth ? metrics.fixedWidth - leftIndent - indent - metrics.rightIndent
							: lineWidth;
					if (firstLine) {
						span = FloatLayout.findFreeSpace(model, line, 0, x + leftIndent,
								line.getTopOffset((byte) 1) + topY + floatOffset, spanWidth + indent, neededHeight,
								leading);
					} else {
						span = FloatLayout.findFreeSpace(model, line, 0, x + leftIndent,
								line.getY() + topY + floatOffset, lineWidth + indent, neededHeight, leading);
					}
					if (metrics.direction == 1 && span != null) {
						span = FloatLayout.mirror(span, metrics);
					}
					if (firstFragOfPara && span != null && span.width > 0.0F && !ShapeBounds.overlaps(span, 0.0F,
							current.getY(), current.getX() + current.getWidth(), current.getContentHeight())) {
						span.width = 0.0F;
					}
					if (span == null || span.width != 0.0F || !(span.height > 0.0F)) {
						break;
					}
					if (TextLayout.compare(lineHeight, remaining, 1) || forceFirst) {
						floatOffset = floatOffset + span.height + (firstLine ? line.getTopGap() : 0.0F);
					}
					span = null;
					if (!(floatOffset > 0.0F) || !(floatOffset + lineHeight <= remaining)) {
						break;
					}
				}

				int spanFlags;
				if (span != null && span.next != null && !metrics.noFloatWrap && params.renderMode <= 1) {
					spanFlags = setFlag(wrapFlags, 12, true);
				} else {
					spanFlags = wrapFlags;
				}

				float minSpanWidth = 0.125F * UnitUtil.baseUnit;
				float firstMinWidth;
				if (floatOffset != 0.0F) {
					if (TextLayout.compare(floatOffset + lineHeight, remaining, 4)) {
						if (line.getFirstChild() != current || !forceFirst && layoutFrag) {
							if (line.getFirstChild() == current) {
								totalHeight = 0.0F;
								lastRun = null;
								nextStart = lineStart;
								break;
							}
							lastRun = null;
							nextStart = lineStart;
							break;
						}
						floatOffset = remaining - lineHeight;
						checkFloats = false;
						span = null;
					}
					topY += floatOffset;
					remaining -= floatOffset;
					totalHeight += floatOffset;
					floatGap += floatOffset;
					if (span == null) {
						span = new FloatSpan();
						span.x = 0.0F;
						span.y = y + topY;
						span.width = lineWidth + indent;
						span.height = lineHeight + floatGap;
						minSpanWidth = 0.0F;
						emptySpan = true;
						firstMinWidth = 0.0F;
						spanFlags = wrapFlags;
					} else {
						firstMinWidth = minSpanWidth;
					}
				} else {
					firstMinWidth = minSpanWidth;
				}

				// Split the line into pieces placed in the free spans between floats.
				if (span != null) {
					TextRun wrapLine = TextElementFactory.create(para, (short) 3, null);
					((WrapLine) wrapLine).setHangingIndent(metrics.hangingMode == 1 ? metrics.hangingIndent : 0.0F);
					((ParaFrag) wrapLine).setStartIndex((int) (lineStart - startOffset));
					wrapLine.setSpaceBefore(floatGap);
					TextRun previous = current.getPrevious();
					RunRecycler.getInstance().recycle(current, params, metrics, model, leading);
					if (previous != null) {
						previous.setNext(wrapLine);
						wrapLine.setPrevious(previous);
						current.detach();
						wrapLine.setParent(line);
					} else {
						line.removeChild(current, true);
						line.appendChild(wrapLine);
					}
					wrapLine.setLayoutState((short) 0);
					wrapLine.setLocation(0.0F, topY);
					wrapLine.setLayouting(true);
					float maxWidth = 0.0F;
					float maxHeight = 0.0F;
					float minHeight = 2.1474836E09F;
					long pieceStart = lineStart;
					while (true) {
						if (span != null) {
							minHeight = Math.min(minHeight, span.height);
							if (!(indent > 0.0F) && !(leftIndent > 0.0F)) {
								if (span.width <= minSpanWidth && minSpanWidth > 0.0F) {
									span = span.next;
									continue;
								}
							} else {
								float shift = 0.0F;
								boolean atLeft = span.x == 0.0F;
								if (firstLine) {
									if (wrapLine.getFirstChild() == null) {
										shift = indent;
									}
									span.x += shift;
								} else if (span.x <= leftIndent + indent) {
									span.x += indent;
									shift = indent;
								}
								if (firstLine && wrapLine.getFirstChild() == null && (emptySpan || !atLeft)
										&& span.width - shift <= firstMinWidth && span.next == null) {
									span.width = 1.0F + firstMinWidth;
								} else {
									if (firstLine && span.width - shift <= minSpanWidth || span.width - shift <= 0.0F) {
										span = span.next;
										continue;
									}
									span.width -= shift;
								}
							}
							TextRun piece = TextElementFactory.create(para, (short) 2, null);
							wrapLine.appendChild(piece);
							piece.setLayouting(true);
							((ParaFrag) piece).setStartIndex((int) (pieceStart - startOffset));
							piece.setLayoutState((short) 0);
							if (piece == wrapLine.getFirstChild()) {
								if (metrics.direction == 0) {
									wrapLine.setStartX(span.x);
									wrapLine.setLeftInset(span.x);
								} else {
									FloatSpan last = span;
									while (last.next != null) {
										last = last.next;
									}
									wrapLine.setStartX(last.x);
									wrapLine.setLeftInset(last.x);
								}
							}
							piece.setLocation(span.x - wrapLine.getX(), 0.0F);
							CharSpacing.reset(metrics);
							if (listSymbol != null && piece == wrapLine.getFirstChild()) {
								listSymbol.setOffsetX(0.0F);
								listSymbol.setOffsetY(0.0F);
								listSymbol.setBaseY(wrapLine.getY());
							}
							if (span.x + span.width < (int) width) {
								((ParaFrag) piece).setWrapWidth(span.width);
							}
							boolean savedOverflow = metrics.allowOverflow;
							metrics.allowOverflow = false;
							status = layoutRun(model, (ParaFrag) piece, styleManager, para, context, params, metrics,
									piece == wrapLine.getFirstChild() ? listSymbol : null, null, null,
									span.x + leftIndent, span.x, 0.0F, span.width, remaining, startOffset, layoutEnd,
									limitOffset, spanFlags, 0);
							piece.setLayouting(false);
							if (status == 5) {
								TabList tab = (TabList) TextElementFactory.create(para, (short) 14, null);
								status = TabLayout.getInstance().layoutTabs(model, styleManager, para, line, wrapLine,
										tab, piece, piece == wrapLine.getFirstChild() ? listSymbol : null, context,
										params, metrics, leading, trailing, span.x - wrapLine.getX(), 0.0F, span.width,
										remaining, leftIndent, startOffset, endOffset, limitOffset, wrapFlags,
										wrapFloats, status);
								if (!tab.isEmpty()) {
									piece = tab;
								}
							}
							metrics.allowOverflow = savedOverflow;
							long pieceEnd = piece.getEnd(model);
							float pieceWidth = piece.getWidth();
							float pieceHeight = piece.getExtent((byte) 1);
							boolean accepted;
							if (pieceHeight > 0.0F && pieceHeight <= remaining && pieceEnd > pieceStart && !emptySpan) {
								if (pieceWidth == 0.0F) {
									if (status > 1) {
										accepted = true;
									} else {
										accepted = emptySpan;
									}
								} else if (pieceWidth > 0.0F) {
									if (status == 1 && TextLayout.compare(pieceWidth, span.width, 2)) {
										accepted = true;
									} else if (TextLayout.compare(pieceWidth - ((ParaFrag) piece).getTabOverflow(),
											span.width, 2)) {
										accepted = true;
									} else {
										accepted = emptySpan;
									}
								} else {
									accepted = emptySpan;
								}
							} else {
								accepted = emptySpan;
							}
							float acceptedHeight;
							if (accepted) {
								acceptedHeight = piece.getExtent((byte) 1);
								maxWidth = Math.max(pieceWidth, piece.getX() + pieceWidth);
							} else {
								acceptedHeight = 0.0F;
							}
							if (acceptedHeight == 0.0F || piece.getFirstChild() == null) {
								RunRecycler.getInstance().recycle(piece, params, metrics, model, leading);
								wrapLine.removeChild(piece, false);
								minSpanWidth = Math.max(span.width, minSpanWidth);
								span = span.next;
								continue;
							}
							maxHeight = Math.max(maxHeight, acceptedHeight);
							((ParaFrag) wrapLine).setEndIndex((int) (pieceEnd - startOffset));
							if (pieceEnd < layoutEnd && status != 3 && status != 2) {
								minSpanWidth = firstMinWidth;
								span = span.next;
								pieceStart = pieceEnd;
								continue;
							}
						}
						if (maxWidth <= 0.0F) {
							maxWidth = availWidth;
						}
						wrapLine.setSize(maxWidth, maxHeight);
						wrapLine.setLayouting(false);
						if (maxHeight > 0.0F && wrapLine.getFirstChild() != null) {
							float alignWidth = fixedWidth ? metrics.fixedWidth - metrics.leftIndent - metrics.rightIndent
									: availWidth;
							((ParaFrag) wrapLine).align(context, params, metrics, listSymbol, alignWidth, (short) 2,
									!isFlagSet(wrapFlags, 9));
							lineHeight = wrapLine.getExtent((byte) 1) - floatGap;
							current = wrapLine;
							break;
						}
						// Nothing fitted beside the floats: retry below the lowest of them.
						nextStart = wrapLine.getStart(model);
						floatOffset = Math.max(minHeight, 1.0F);
						if (floatOffset + lineHeight > remaining) {
							if (line.getFirstChild() != wrapLine) {
								lastRun = null;
								current = wrapLine;
								break lineLoop;
							}
							if (!forceFirst) {
								totalHeight = 0.0F;
								lastRun = null;
								current = wrapLine;
								break lineLoop;
							}
							checkFloats = false;
						}
						line.removeChild(wrapLine, true);
						current = TextElementFactory.create(para, (short) 2, null);
						line.appendChild(current);
						((ParaFrag) current).setStartIndex((int) (nextStart - startOffset));
						current.setLayoutState((short) 0);
						lineStart = nextStart;
						continue lineLoop;
					}
				}

				nextStart = current.getEnd(model);
				if (!forceFirst && stopOffset == layoutEnd && nextStart > layoutEnd) {
					if (current.getPrevious() != null) {
						totalHeight = current.getExtent((byte) 1);
						lastRun = null;
						nextStart = lineStart;
						break;
					}
					totalHeight = 0.0F;
					lastRun = null;
					nextStart = lineStart;
					break;
				}
				topY += lineHeight;
				remaining -= lineHeight;
				if (layoutFrag && !forceFirst && TextLayout.compare(remaining, 0.0F, 1)
						&& (metrics.lineRule != 4 && !inField ? current.getTrailingSpace() : 0.0F) + remaining < 0.0F) {
					lastRun = null;
					nextStart = lineStart;
					break;
				}
				totalHeight += lineHeight;
				if (current.getParent() != line) {
					current.setParent(line);
				}
				if (singleLine) {
					lastRun = null;
					current = null;
					break;
				}
				boolean keepNext = status == 7;
				if (isFlagSet(wrapFlags, 29) && nextStart >= limitOffset) {
					lastRun = null;
					current = null;
					break;
				}
				if (keepTogether && status == 3 && !keepNext
						|| (!layoutFrag || nextStart >= layoutEnd) && (layoutFrag || nextStart >= lineEnd)) {
					if (inField && metrics.spaceAfter > remaining && !forceFirst) {
						totalHeight -= lineHeight;
						nextStart = current.getStart(model);
						lastRun = null;
						break;
					}
					lastRun = null;
					current = null;
					break;
				}

				TextRun nextFrag = TextElementFactory.create(para, (short) 2, null);
				linkAfter(line, current, nextFrag);
				((ParaFrag) nextFrag).setStartIndex((int) (nextStart - startOffset));
				((ParaFrag) nextFrag).setEndIndex((int) (endOffset - startOffset));
				nextFrag.setLayoutState((short) 0);
				retryOverflow = metrics.widowControl && remaining < 0.0F ? !retryOverflow : retryOverflow;
				if (forceFirst) {
					forceFirst = false;
					wrapFlags = setFlag(wrapFlags, 4, false);
				}
				floatOffset = 0.0F;
				firstLine = false;
				current = nextFrag;
				lineStart = nextStart;
				floatGap = 0.0F;
			}

			if (resetReuse) {
				line.clearReuse();
			}
			params.anchorOffset = cacheCreated ? savedAnchor : params.anchorOffset;

			if (reuseRun != null && line.getFirstChild() != reuseRun) {
				TextLayout.restoreRuns(reuseRun, nextReuse);
			}

			if (reuse && firstFrag != null) {
				TextLayout.finishClip(line, firstFrag, lastRun, clip, context, (short) 2, (byte) 0, totalHeight);
				if (container != null && container.getType() != 10) {
					container.setClipRect(clip);
				}
			} else {
				if (clip != null) {
					TextLayout.finishClip(line, line.getFirstChild(), null, clip, context, (short) 2, (byte) 0,
							totalHeight);
				}
				if (container != null && container.getType() != 10) {
					container.setClipRect(null);
				}
			}

			ParaLayout nextLayout;
			if (totalHeight <= 0.0F) {
				RunRecycler.getInstance().recycle(current, params, metrics, model, leading);
				line.setSize(0.0F, 0.0F);
				if (trailing != null && trailing.size() > 0) {
					trailing.clear();
					nextLayout = line;
				} else {
					nextLayout = line;
				}
			} else {
				line.setLayouting(false);
				line.setSize(availWidth, totalHeight);

				if (singleLine) {
					line.getLayoutCache().end();
					return null;
				}

				if (endOffset <= nextStart) {
					line.markComplete();
					nextLayout = null;
					if (endOffset == nextStart) {
						line.setBreakType(0);
						line.setSpaceAfter(metrics.spaceAfter);
					} else {
						line.setBreakType(1);
						line.setSplitOffset(nextStart - startOffset);
						if (!styleManager.isHiddenForView2(model.getLeaf(endOffset - 1L), line.getElement(), context,
								false)) {
							line.setSpaceAfter(metrics.spaceAfter);
						} else {
							float afterSpace = 0.0F;
							if (nextStart < limitOffset) {
								DocElement basePara = model.getParagraph0(nextStart - 1L);
								if (basePara != null && nextStart == basePara.getEndOffset(model)) {
									if (styleManager.getParaIsAfterSpaceAuto(basePara)) {
										afterSpace = 5.0F * UnitUtil.pixelScale;
									} else {
										float paraAfterSpace = styleManager.getParaAfterSpace(basePara);
										afterSpace = (styleManager.isParaAfterSpaceByChar(basePara)
												? paraAfterSpace * TextLayout.getCharUnit(model, nextStart)
												: paraAfterSpace) * UnitUtil.pixelScale;
									}
								}
							}
							line.setSpaceAfter(afterSpace);
						}
					}
				} else if (layoutFrag) {
					line.setSpaceAfter(0.0F);
					if (border != null) {
						border.setBottomHidden(true);
						border.bottomSpace = 0.0F;
					}
					boolean split = true;
					// Widow and orphan control: keep at least two lines on each side of the break.
					if (status != 3 && metrics.widowControl && current != null) {
						TextRun prev = current.getPrevious();
						int lineCount = 0;
						while (prev != null) {
							prev = prev.getPrevious();
							lineCount++;
						}
						boolean lastLine = current.getEnd(model) >= endOffset;
						if (lineCount >= 2 && (!lastLine || lineCount >= 3)) {
							if (lastLine) {
								current = current.getPrevious();
								nextStart = current.getStart(model);
								line.setSize(availWidth, totalHeight - current.getExtent((byte) 1));
							}
							nextLayout = null;
						} else if (!pageWrap) {
							line.setSize(0.0F, 0.0F);
							split = false;
							nextLayout = line;
						} else {
							nextLayout = null;
						}
					} else {
						nextLayout = null;
					}
					if (split) {
						nextLayout = (ParaLayout) line.getNextLayout();
						if (nextLayout == null) {
							nextLayout = (ParaLayout) TextElementFactory.create(para, (short) 4, null);
							line.setNextLayout(nextLayout);
							nextLayout.setParent(line.getParent());
						}
						nextLayout.setLayouting(true);
						nextLayout.setStartOffset(nextStart, model);
						if (current != null) {
							nextLayout.removeChild(nextLayout.getDefaultLine(), true);
							if (current.getPrevious() != null) {
								current.getPrevious().setNext((TextRun) null);
							}
							nextLayout.setFirstChild(current);
							current.setPrevious(null);
							RunRecycler.getInstance().recycle(current, params, metrics, model, leading);
							((ParaFrag) current).setRunInfo((RunInfo) null);
						}
						line.setNext((TextRun) null);
					}
				} else {
					nextLayout = null;
				}

				if (!isFlagSet(wrapFlags, 8) && !isFlagSet(wrapFlags, 2) && leading != null && trailing != null
						&& (leading.size() > 0 || trailing.size() > 0)) {
					FloatLayout.wrapFloats(model, null, line, floatStart, layoutEnd, trailing, leading,
							isFlagSet(wrapFlags, 16));
					FloatLayout.updateFloats(model, line, floatStart, nextStart, leading, trailing);
				}

				line.finishLayout();
			}
			line.getLayoutCache().end();
			return nextLayout;
		}
		return line;
	}
}
