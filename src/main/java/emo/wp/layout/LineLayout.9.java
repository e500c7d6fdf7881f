package emo.wp.layout;

import emo.border.PooledBorder;
import emo.frame.layout.FrameBlock;
import emo.frame.layout.LayoutItem;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.funcs.paragraph.ParagraphUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.Vector;

public class LineLayout
{
	private static TextRun layoutLine(DocumentModel doc, LayoutContext context, LayoutParams params, RunAttributes item,
			LineNode insertLine, Vector items, Vector lineItems, float startX, float startY, float pageWidth, float width,
			boolean flag, int i, long h, long start, long end, FloatRectangle rectangle) {
		long savedMark = params.markOffset;
		boolean resetMark;
		if (insertLine.getLayoutTask() == null) {
			PooledRun layoutTask = PooledRun.obtain(insertLine);
			LineNode.cache.add(layoutTask);
			insertLine.setLayoutTask(layoutTask);
			resetMark = markFirstLine(doc, insertLine, params);
		} else {
			resetMark = false;
		}
		insertLine.setMaxWidth(-1.0F);
		insertLine.getLayoutTask().start();
		insertLine.setRunVisible(true);
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		DocElement element = insertLine.getParent2();
		boolean keepFirst = isBitSet(i, 6);
		long startOffset = element.getStartOffset(doc);
		long endOffset = element.getEndOffset(doc);
		long lineStart = insertLine.getLastOffset(doc);
		long lineLimit = insertLine.getStartOffset2(doc);
		long floatStart = params.layoutStart;
		if (floatStart <= lineStart) {
			floatStart = lineStart;
		}
		long limit = params.layoutLimit;
		long stopOffset;
		if (lineStart < limit && endOffset > limit) {
			stopOffset = limit;
		} else {
			stopOffset = endOffset;
		}
		TextRun parentRun = insertLine.getLastChild();
		int inFrame;
		if (parentRun != null && parentRun.getType() == 28) {
			inFrame = 1;
		} else {
			inFrame = 0;
		}
		boolean checkFloats;
		if (floatStart < stopOffset && !isBitSet(i, 2) && lineItems != null && items != null) {
			checkFloats = true;
		} else {
			checkFloats = false;
		}
		if (rectangle != null) {
			TextLayout.prepareFloats(insertLine, insertLine.getRoot(), rectangle, (byte) 1);
		}
		boolean firstLine = !keepFirst && lineStart == startOffset;
		int afterMarks = 0;
		if (!isBitSet(i, 22)) {
			// skip leading 0x0E/0x0F marks to find out whether this line starts the paragraph text
			for (long pos = startOffset; pos <= lineStart; pos += 1L) {
				char ch = doc.getChar(pos);
				if (ch != '\u000f' && ch != '\u000e') {
					if (pos == lineStart) {
						firstLine = true;
					} else {
						firstLine = false;
					}
					if (firstLine) {
						afterMarks = startOffset != lineStart ? 1 : 0;
					}
					break;
				}
			}
		} else {
			firstLine = lineStart == startOffset;
		}
		if (!firstLine && startOffset == lineStart) {
			item.spaceBefore = 0.0F;
		}
		if (!(insertLine.getLastChild() instanceof FrameBlock) && params.gridMode >= 2 && width < Float.MAX_VALUE) {
			long editArea = MUtilities.getEditArea(startOffset);
			if (editArea != 1152921504606846976L && editArea != 2305843009213693952L && editArea != 5764607523034234880L) {
				item.trailingIndent += (int) (width % params.gridPitch / UnitUtil.pixelScale * 100.0F) / 5 * 5 / 100.0F * UnitUtil.pixelScale;
			}
		}
		float available = width - (item.leadingIndent + item.trailingIndent);
		float used = 0.0F;
		int hasPrevious = insertLine.getPrevious() != null ? 1 : 0;
		if (context.adjustSpacing) {
			if (item.sameStyleBefore && startOffset > doc.getAreaStartOffset(startOffset)
					&& ParagraphUtil.areSameParagraphs(doc, element, doc.getParagraph(startOffset - 1L))) {
				item.spaceBefore = 0.0F;
			}
			if (item.sameStyleAfter && endOffset < doc.getAreaEndOffset(endOffset)
					&& ParagraphUtil.areSameParagraphs(doc, element, doc.getParagraph(endOffset))) {
				item.spaceAfter = 0.0F;
			}
		}
		if (hasPrevious == 0 && item.spaceBefore != 0.0F) {
			if (insertLine.getLastChild() != null && insertLine.getLastChild().getParent2() != null
					&& lineStart != insertLine.getLastChild().getFirstOffset(doc) && afterMarks == 0 && !item.keepSpaceBefore) {
				item.spaceBefore = 0.0F;
			} else if (context.adjustSpacing && item.sameStyleBefore && lineStart == doc.getAreaStartOffset(lineStart)) {
				item.spaceBefore = 0.0F;
			}
		}
		if (item.styleBasedSpacing) {
			if (firstLine && item.spaceBefore != 0.0F && startOffset > doc.getAreaStartOffset(startOffset)) {
				DocElement paragraph0 = doc.getParagraph0(startOffset - 1L);
				if (AttrStyleHelper.haveSameBasedStyle(doc, element.getAttributes(), paragraph0.getAttributes())) {
					item.spaceBefore = 0.0F;
				}
			}
			if (item.spaceAfter != 0.0F && endOffset < doc.getAreaEndOffset(startOffset)) {
				DocElement paragraph0 = doc.getParagraph0(endOffset);
				if (AttrStyleHelper.haveSameBasedStyle(doc, element.getAttributes(), paragraph0.getAttributes())) {
					item.spaceAfter = 0.0F;
				}
			}
		} else if (context.adjustSpacing && item.spaceBefore != 0.0F) {
			// find the line above this one to subtract its trailing space
			TextRun previous = insertLine.getPrevious();
			if (previous == null && doc.getAreaStartOffset(startOffset) == 0L) {
				previous = insertLine.getLastChild();
				if (previous != null && previous.getType() == 28) {
					LayoutItem layoutItem = ((FrameBlock) previous).getLayoutItem();
					if (layoutItem != null) {
						previous = layoutItem.getEndLine();
						if (previous == null || previous.getType() != 3) {
							previous = null;
						}
					} else {
						previous = null;
					}
				} else {
					for (; previous != null && previous.getType() != 8; previous = previous.getLastChild()) {}
					if (previous != null) {
						previous = previous.getPrevious();
					}
					for (; previous != null && previous.getType() != 3; previous = previous.getLastLine()) {}
				}
			}
			if (firstLine && previous != null) {
				item.spaceBefore -= previous.getTrailing();
				if (item.spaceBefore < 0.0F) {
					item.spaceBefore = 0.0F;
				}
			}
		}
		PooledBorder border = (PooledBorder) insertLine.getStyle();
		float bottomBorder = 0.0F;
		float topBorder;
		if (border != null) {
			bottomBorder = border.bottomPadding;
			if (!border.isBottomHidden()) {
				bottomBorder += border.getBottomWidth();
			}
			if (!border.isTopHidden()) {
				topBorder = 0.0F + (border.getTopWidth() + border.topPadding);
			} else {
				topBorder = 0.0F;
			}
		} else {
			topBorder = 0.0F;
		}
		if (firstLine) {
			pageWidth -= item.spaceBefore;
		}
		if (flag) {
			if (firstLine) {
				insertLine.setAscent(item.spaceBefore);
			} else if (flag) {
				insertLine.setAscent(0.0F);
			}
			if (item.direction == 1) {
				insertLine.setEndX(item.trailingIndent);
				insertLine.setScale(item.leadingIndent);
			} else {
				insertLine.setEndX(item.leadingIndent);
				insertLine.setScale(item.trailingIndent);
			}
			insertLine.moveTo(startX - insertLine.getAscent() - topBorder, insertLine.getTop() + startY);
			insertLine.setAvailableWidth(available);
		}
		float remainingHeight = pageWidth - (bottomBorder + topBorder);
		insertLine.setDirection(item.direction);
		insertLine.addRunAt(insertLine.getRoot(), true);
		LineSpacing.setupCacheAfterLayout(doc, startOffset, endOffset, end, context, item);
		TextRun line = TextElementFactory.createTextElement(element, (short) 2, null);
		insertLine.mergeRun(line);
		((ParagraphBlock) line).setStartChar((int) (lineStart - startOffset));
		((ParagraphBlock) line).setEndChar((int) (endOffset - startOffset));
		line.setFormat((short) 2);
		float offsetY = 0.0F;
		float indent = item.leadingIndent;
		boolean fitFirst = isBitSet(i, 4);
		int result = 0;
		boolean checkWrap = isBitSet(i, 3);
		int overflowToggle = 0;
		boolean mustFit = fitFirst;
		float floatHeight = 0.0F;
		float skipped = 0.0F;
		boolean bulletPending = firstLine;
		TextRun lastLine;
		long nextStart;
		outer: while (true) {
			if ((!(remainingHeight > 0.0F) || stopOffset <= lineStart) && (!mustFit || line != insertLine.getRoot()) && overflowToggle == 0) {
				nextStart = lineStart;
				lastLine = line;
				break;
			}
			float indentWidth = indentOffset(params, insertLine, item, firstLine);
			TextFragment bullet = null;
			if (firstLine) {
				bullet = insertLine.createBulletElement(doc, element, indent, indentWidth, indentOffset(params, insertLine, item, false),
						(short) 2, params.bulletItem, item, params, context, i);
				bulletPending = false;
				if (bullet != null) {
					if (context.viewMode == 2) {
						indentWidth = 0.0F;
					}
					indentWidth += bullet.getWidth();
					bulletPending = false;
				}
			}
			if (params.gridMode == 3) {
				// snap the indent to the document grid
				long editArea = MUtilities.getEditArea(startOffset);
				if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
					TextRun firstRun = line.getRoot();
					if (firstRun == null || firstRun.getType() != 21) {
						float units = ((float) ((int) (indentWidth / UnitUtil.pixelScale * 100.0F) / 5)
								+ (int) (item.leadingIndent / UnitUtil.pixelScale * 100.0F) / 5) * 5.0F / 100.0F;
						float rest = UnitUtil.pixelScale * units;
						float snapped = 0.0F;
						if (rest > 0.0F) {
							while (rest > 0.0F) {
								rest -= params.gridPitch;
								snapped += params.gridPitch;
							}
							indentWidth = snapped - item.leadingIndent;
						} else if (rest < 0.0F) {
							while (rest < 0.0F) {
								rest += params.gridPitch;
								snapped -= params.gridPitch;
							}
							indentWidth = snapped + params.gridPitch - item.leadingIndent;
						}
					}
				}
			}
			if (item.direction == 1) {
				line.setScale(indentWidth);
			} else {
				line.setEndX(indentWidth);
			}
			float lineWidth = available - indentWidth;
			line.moveTo(offsetY, line.getTop());
			line.setRunVisible(true);
			result = layoutLine2(doc, (ParagraphBlock) line, attributeStyleManager, element, context, params, item, bullet,
					checkFloats ? items : null, checkFloats ? lineItems : null, indent + indentWidth, offsetY, indentWidth,
					remainingHeight, lineWidth, startOffset, endOffset, end, i, 0);
			line.setRunVisible(false);
			float lineHeight = line.getDescentOf((byte) 0);
			if (result == 5) {
				WrapBlock wrap = (WrapBlock) TextElementFactory.createTextElement(element, (short) 14, null);
				result = WrapLayout.getInstance()
						.layoutWrap(doc, attributeStyleManager, element, insertLine, insertLine, wrap, line, bullet, context,
						params, item, items, lineItems, offsetY, indentWidth, remainingHeight, lineWidth, indent + indentWidth,
						startOffset, endOffset, end, i, checkFloats, result);
				if (!wrap.isEmpty()) {
					wrap.setHasBullet(bullet != null);
					lineHeight = wrap.getDescentOf((byte) 0);
					lastLine = wrap;
				} else {
					lastLine = line;
				}
			} else {
				lastLine = line;
			}
			if (lineHeight <= 0.0F) {
				nextStart = lineStart;
				break;
			}
			if (mustFit && (int) (lineHeight - remainingHeight) > 0 || lastLine.getRoot() == null) {
				checkWrap = false;
			}
			if (lastLine.getPrevious() == null && items != null && items.size() > 0) {
				float lineExtent = insertLine.getDescentOf((byte) 0);
				if (lineExtent != 0.0F) {
					insertLine.setOffset(insertLine.getOffset() - lineExtent);
				}
				if (checkFloats && !isBitSet(i, 8)) {
					FloatLayout.placeFloats(doc, null, insertLine, floatStart, lastLine.getStartOffset2(doc), items, isBitSet(i, 16));
				}
				if (lineExtent != 0.0F) {
					insertLine.setOffset(lineExtent + insertLine.getOffset());
				}
			} else if (lastLine.getPrevious() == null) {
				checkWrap = false;
			}
			lastLine.setAscent(lastLine.getAscent() + skipped);
			int created = 0;
			FloatSpan span = null;
			float needed;
			if (checkWrap) {
				if (firstLine) {
					needed = item.spaceBefore + topBorder + lineHeight;
				} else {
					needed = lineHeight;
				}
				long lineEndOffset = lastLine.getStartOffset2(doc);
				if (endOffset == lineEndOffset) {
					needed += item.spaceAfter + bottomBorder;
				} else if (endOffset < lineEndOffset) {
					float withBorder = needed + bottomBorder;
					if (!attributeStyleManager.isHiddenForView2(doc.getLeaf(endOffset - 1L), insertLine.getParent2(), context, false)) {
						needed = withBorder + item.spaceAfter;
					} else {
						float afterSpace = 0.0F;
						if (lineEndOffset < end) {
							DocElement paragraph0 = doc.getParagraph0(lineEndOffset - 1L);
							if (paragraph0 != null && lineEndOffset == paragraph0.getEndOffset(doc)) {
								if (attributeStyleManager.getParaIsAfterSpaceAuto(paragraph0)) {
									afterSpace = 5.0F * UnitUtil.pixelScale;
								} else {
									float paraAfterSpace = attributeStyleManager.getParaAfterSpace(paragraph0);
									if (attributeStyleManager.isParaAfterSpaceByChar(paragraph0)) {
										paraAfterSpace *= TextLayout.getCharUnit(doc, lineEndOffset);
									}
									afterSpace = paraAfterSpace * UnitUtil.pixelScale;
								}
							}
						}
						needed = withBorder + afterSpace;
					}
				}
			} else {
				needed = lineHeight;
			}
			// skip past floating objects that leave no room beside them
			while (checkWrap) {
				if (firstLine) {
					span = FloatLayout.findFloatSpan(doc, insertLine, 6, startX + offsetY - skipped - needed, startY + indent, needed, lineWidth, items);
				} else {
					span = FloatLayout.findFloatSpan(doc, insertLine, 6, insertLine.getOffset() + offsetY - skipped - needed, startY + indent, needed, lineWidth, items);
				}
				if (item.direction == 1 && span != null) {
					span = FloatLayout.mirror(span, item);
				}
				if (span == null || span.width != 0.0F || !(span.height > 0.0F)) {
					break;
				}
				if (TextLayout.compare(lineHeight, remainingHeight, 1) || mustFit) {
					skipped += span.height;
				}
				span = null;
				if (!(skipped > 0.0F) || !(skipped + lineHeight <= remainingHeight)) {
					break;
				}
			}
			int flags;
			if (span != null && span.next != null && !item.hasRightToLeft) {
				flags = withBitFlag(i, 12, true);
			} else {
				flags = i;
			}
			float minWidth = 0.25F * UnitUtil.dpi;
			float threshold;
			if (skipped != 0.0F) {
				if (TextLayout.compare(skipped + lineHeight, remainingHeight, 4)) {
					if (insertLine.getRoot() != lastLine || !mustFit && flag) {
						if (insertLine.getRoot() == lastLine) {
							used = 0.0F;
							nextStart = lineStart;
							break;
						}
						nextStart = lastLine.getStartOffset2(doc);
						used = lineHeight + used;
						if (keepFirst && result == 3 || (!flag || nextStart >= stopOffset) && (flag || nextStart >= lineLimit)) {
							lastLine = null;
							break;
						}
						TextRun newLine = TextElementFactory.createTextElement(element, (short) 2, null);
						appendLine(insertLine, lastLine, newLine);
						((ParagraphBlock) newLine).setStartChar((int) (nextStart - startOffset));
						((ParagraphBlock) newLine).setEndChar((int) (endOffset - startOffset));
						newLine.setFormat((short) 2);
						if (item.forceFit && remainingHeight < 0.0F) {
							lastLine = newLine;
							break;
						}
						lastLine = newLine;
						break;
					}
					skipped = remainingHeight - lineHeight;
					checkWrap = false;
					span = null;
				}
				offsetY -= skipped;
				remainingHeight -= skipped;
				used += skipped;
				floatHeight += skipped;
				if (span == null) {
					span = new FloatSpan();
					span.y = startX - offsetY - skipped;
					span.x = startY + indentWidth;
					span.width = lineWidth + indentWidth;
					span.height = lineHeight;
					threshold = 0.0F;
					created = 1;
					minWidth = 0.0F;
					flags = i;
				} else {
					threshold = minWidth;
				}
			} else {
				threshold = minWidth;
			}
			if (span != null) {
				// lay the line out piece by piece in the gaps between floating objects
				TextRun container = TextElementFactory.createTextElement(element, (short) 3, null);
				((ParagraphBlock) container).setStartChar((int) (lineStart - startOffset));
				TextRun previous = lastLine.getPrevious();
				RevisionLayout.getInstance().detachRevisionsFromView(lastLine, params, item, doc, items);
				if (previous != null) {
					previous.insertRun(container);
					container.removeRun(previous);
					lastLine.unlink();
					container.appendRun(insertLine);
				} else {
					insertLine.addRunAt(lastLine, true);
					insertLine.mergeRun(container);
				}
				container.setFormat((short) 2);
				if (item.direction == 1) {
					container.setEndX(indentWidth);
				} else {
					container.setScale(indentWidth);
				}
				container.setAscent(floatHeight);
				container.moveTo(offsetY, container.getTop());
				container.setRunVisible(true);
				if (bullet != null) {
					bullet.setOffset(offsetY);
					bullet.setTrailing(0.0F);
					bullet.setAscent(0.0F);
				}
				float maxHeight = 0.0F;
				float maxWidth = 0.0F;
				float minSpan = 2.1474836E09F;
				long partEnd = lineStart;
				long partStart = lineStart;
				while (true) {
					if (span != null) {
						minSpan = Math.min(minSpan, span.height);
						if (!(indentWidth > 0.0F) && !(indent > 0.0F)) {
							if (span.width <= threshold && threshold > 0.0F) {
								span = span.next;
								continue;
							}
						} else {
							float shift = 0.0F;
							if (firstLine) {
								if (container.getRoot() == null) {
									shift = indentWidth;
								}
								span.x += shift;
							} else if (span.x <= indent + indentWidth) {
								span.x += indentWidth;
								shift = indentWidth;
							}
							if (firstLine && container.getRoot() == null && span.width - shift <= minWidth && span.next == null) {
								span.width = 1.0F + minWidth;
							} else {
								if (firstLine && span.width - shift <= threshold || span.width - shift <= 0.0F) {
									span = span.next;
									continue;
								}
								span.width -= shift;
							}
						}
						TextRun part = TextElementFactory.createTextElement(element, (short) 2, null);
						container.mergeRun(part);
						part.setRunVisible(true);
						((ParagraphBlock) part).setStartChar((int) (partStart - startOffset));
						part.setFormat((short) 2);
						if (part == container.getRoot()) {
							if (item.direction == 0) {
								container.setLeft(span.x);
								container.setEndX(span.x);
							} else {
								FloatSpan lastSpan;
								for (lastSpan = span; lastSpan.next != null; lastSpan = lastSpan.next) {}
								container.setLeft(lastSpan.x);
								container.setEndX(lastSpan.x);
							}
						}
						part.moveTo(0.0F, span.x - container.getLeft());
						float partHeight = 0.0F;
						if (span.width > minWidth) {
							LineSpacing.flushSpacing(item);
							if (span.x + span.width < (int) width) {
								((ParagraphBlock) part).setSpaceAfter(span.width);
							}
							boolean savedBunch = item.bunchLayout;
							item.bunchLayout = false;
							result = layoutLine2(doc, (ParagraphBlock) part, attributeStyleManager, element, context, params, item,
									part == container.getRoot() ? bullet : null, null, null, span.x + indent + indentWidth,
									span.y + offsetY, span.x + indentWidth, remainingHeight, span.width, startOffset, stopOffset, end,
									flags, 0);
							item.bunchLayout = savedBunch;
							part.setRunVisible(false);
							if (result == 5) {
								WrapBlock wrap = (WrapBlock) TextElementFactory.createTextElement(element, (short) 14, null);
								result = WrapLayout.getInstance()
										.layoutWrap(doc, attributeStyleManager, element, insertLine, container, wrap, part,
										part == container.getRoot() ? bullet : null, context, params, item, items, lineItems,
										offsetY, span.x, remainingHeight, span.width, indent, startOffset, endOffset, end, i,
										checkFloats, result);
								if (!wrap.isEmpty()) {
									part = wrap;
								}
							}
							float partExtent = part.getDescentOf((byte) 0);
							float partWidth = part.getDescentOf((byte) 1);
							partEnd = part.getStartOffset2(doc);
							int fits;
							if (partExtent > 0.0F && partExtent < remainingHeight && partEnd > partStart && created == 0) {
								if (partWidth == 0.0F) {
									if (result > 1) {
										fits = 1;
									} else {
										fits = created;
									}
								} else if (partWidth > 0.0F) {
									if (result == 1 && TextLayout.compare(partExtent, span.height, 2)) {
										fits = 1;
									} else if (TextLayout.compare(partWidth - ((ParagraphBlock) part).getIndent(), span.width, 2)) {
										fits = 1;
									} else {
										fits = created;
									}
								} else {
									fits = created;
								}
							} else {
								fits = created;
							}
							if (fits != 0) {
								partHeight = part.getDescentOf((byte) 0);
								maxWidth = Math.max(partWidth, part.getLeft() + partWidth);
							} else {
								partHeight = 0.0F;
							}
						}
						if (partHeight == 0.0F || part.getRoot() == null) {
							RevisionLayout.getInstance().detachRevisionsFromView(part, params, item, doc, items);
							container.addRunAt(part, true);
							threshold = Math.max(span.width, threshold);
							span = span.next;
							continue;
						}
						maxHeight = Math.max(maxHeight, partHeight);
						((ParagraphBlock) container).setEndChar((int) (partEnd - startOffset));
						if (partEnd < stopOffset && result != 3 && result != 2) {
							partStart = partEnd;
							threshold = minWidth;
							span = span.next;
							continue;
						}
					}
					if (maxWidth <= 0.0F) {
						maxWidth = available;
					}
					container.setSize(maxHeight, maxWidth);
					container.setRunVisible(false);
					if (maxHeight > 0.0F && container.getRoot() != null) {
						((ParagraphBlock) container).alignLine(context, params, item, bullet, available, (short) 1, !isBitSet(i, 9));
						lineHeight = container.getDescentOf((byte) 0) - floatHeight;
						lastLine = container;
						break;
					}
					nextStart = container.getLastOffset(doc);
					skipped = Math.max(Math.max(minSpan, 1.0F), lineHeight);
					if (remainingHeight < indentWidth + lineHeight) {
						if (insertLine.getRoot() != container) {
							lastLine = container;
							break outer;
						}
						if (!mustFit) {
							used = 0.0F;
							lastLine = container;
							break outer;
						}
						checkWrap = false;
					}
					insertLine.addRunAt(container, true);
					line = TextElementFactory.createTextElement(element, (short) 2, null);
					insertLine.mergeRun(line);
					((ParagraphBlock) line).setStartChar((int) (nextStart - startOffset));
					line.setFormat((short) 3);
					lineStart = nextStart;
					continue outer;
				}
			}
			nextStart = lastLine.getStartOffset2(doc);
			if (!mustFit && limit == stopOffset && nextStart > stopOffset) {
				if (lastLine.getPrevious() != null) {
					used = lastLine.getDescentOf((byte) 0);
					nextStart = lineStart;
					break;
				}
				used = 0.0F;
				nextStart = lineStart;
				break;
			}
			offsetY -= lineHeight;
			remainingHeight -= lineHeight;
			if (flag && !mustFit && TextLayout.compare(remainingHeight, 0.0F, 1)
					&& (item.spacingRule != 4 && inFrame == 0 ? lastLine.getTrailing() : 0.0F) + remainingHeight < 0.0F) {
				nextStart = lineStart;
				break;
			}
			used += lineHeight;
			if (lastLine.getLastChild() != insertLine) {
				lastLine.appendRun(insertLine);
			}
			if (keepFirst && result == 3 && result != 7 || (!flag || nextStart >= stopOffset) && (flag || nextStart >= lineLimit)) {
				if (inFrame != 0 && item.spaceAfter > remainingHeight && !mustFit) {
					used -= lineHeight;
					nextStart = lastLine.getLastOffset(doc);
					break;
				}
				lastLine = null;
				break;
			}
			line = TextElementFactory.createTextElement(element, (short) 2, null);
			appendLine(insertLine, lastLine, line);
			((ParagraphBlock) line).setStartChar((int) (nextStart - startOffset));
			((ParagraphBlock) line).setEndChar((int) (endOffset - startOffset));
			line.setFormat((short) 2);
			overflowToggle = item.forceFit && remainingHeight < 0.0F ? overflowToggle == 0 ? 1 : 0 : overflowToggle;
			if (mustFit) {
				mustFit = false;
				i = withBitFlag(i, 4, false);
			}
			floatHeight = 0.0F;
			skipped = 0.0F;
			firstLine = false;
			lineStart = nextStart;
		}
		if (bulletPending) {
			insertLine.releaseBullet();
		}
		params.markOffset = resetMark ? savedMark : params.markOffset;
		LineNode continuation;
		if (used <= 0.0F) {
			RevisionLayout.getInstance().detachRevisionsFromView(lastLine, params, item, doc, items);
			insertLine.setSize(0.0F, 0.0F);
			if (lineItems != null && lineItems.size() > 0) {
				lineItems.clear();
				continuation = insertLine;
			} else {
				continuation = insertLine;
			}
		} else {
			insertLine.setRunVisible(false);
			insertLine.setSize(used, available);
			if (endOffset <= nextStart) {
				insertLine.markParagraphEnd();
				if (endOffset == nextStart) {
					insertLine.setBreakType(0);
					insertLine.setTrailing(item.spaceAfter);
					continuation = null;
				} else {
					insertLine.setBreakType(1);
					insertLine.setSplitOffset(nextStart - startOffset);
					if (!attributeStyleManager.isHiddenForView2(doc.getLeaf(endOffset - 1L), insertLine.getParent2(), context, false)) {
						insertLine.setTrailing(item.spaceAfter);
						continuation = null;
					} else {
						float afterSpace = 0.0F;
						if (nextStart < end) {
							DocElement paragraph0 = doc.getParagraph0(nextStart - 1L);
							if (paragraph0 != null && nextStart == paragraph0.getEndOffset(doc)) {
								if (attributeStyleManager.getParaIsAfterSpaceAuto(paragraph0)) {
									afterSpace = 5.0F * UnitUtil.pixelScale;
								} else {
									float paraAfterSpace = attributeStyleManager.getParaAfterSpace(paragraph0);
									afterSpace = (attributeStyleManager.isParaAfterSpaceByChar(paragraph0)
											? paraAfterSpace * TextLayout.getCharUnit(doc, nextStart) : paraAfterSpace) * UnitUtil.pixelScale;
								}
							}
						}
						insertLine.setTrailing(afterSpace);
						continuation = null;
					}
				}
			} else if (flag) {
				// the paragraph goes on past this block: move the rest to a continuation node
				insertLine.setTrailing(0.0F);
				if (border != null) {
					border.setBottomHidden(true);
					border.bottomPadding = 0.0F;
				}
				int needContinuation = 1;
				if (result != 3 && item.forceFit && lastLine != null) {
					TextRun previous = lastLine.getPrevious();
					int lineCount = 0;
					while (previous != null) {
						previous = previous.getPrevious();
						lineCount++;
					}
					int atEnd;
					if (lastLine.getStartOffset2(doc) >= endOffset) {
						atEnd = 1;
					} else {
						atEnd = 0;
					}
					if (lineCount >= 2 && (atEnd == 0 || lineCount >= 3)) {
						if (atEnd != 0) {
							lastLine = lastLine.getPrevious();
							nextStart = lastLine.getLastOffset(doc);
							used -= lastLine.getDescentOf((byte) 0);
							insertLine.setSize(used, available);
							continuation = null;
						} else {
							continuation = null;
						}
					} else if (!fitFirst) {
						insertLine.setSize(0.0F, 0.0F);
						needContinuation = 0;
						continuation = insertLine;
					} else {
						continuation = null;
					}
				} else {
					continuation = null;
				}
				if (needContinuation != 0) {
					continuation = (LineNode) insertLine.getContinuation();
					if (continuation == null) {
						continuation = (LineNode) TextElementFactory.createTextElement(element, (short) 4, null);
						insertLine.setContinuation(continuation);
						continuation.appendRun(insertLine.getLastChild());
					}
					continuation.setRunVisible(true);
					continuation.setStart(nextStart, doc);
					if (lastLine != null) {
						continuation.addRunAt(continuation.getFirstContent(), true);
						if (lastLine.getPrevious() != null) {
							lastLine.getPrevious().insertRun((TextRun) null);
						}
						continuation.prependRun(lastLine);
						lastLine.removeRun(null);
						if (((ParagraphBlock) lastLine).hasLinkedParts()) {
							LinkedPart nextPart;
							for (LinkedPart part = ((ParagraphBlock) lastLine).getFirstPart(); part != null; part = nextPart) {
								nextPart = (LinkedPart) part.getNext();
								part.unlink();
							}
						}
						((ParagraphBlock) lastLine).setFirstPart((LinkedPart) null);
					}
					insertLine.insertRun((TextRun) null);
				}
			} else {
				continuation = null;
			}
			insertLine.finishLayout();
		}
		TextRun run = insertLine.getRoot();
		float total = 0.0F;
		TextFragment bulletRun = insertLine.getBulletRun();
		for (; run != null; run = run.getNext()) {
			total += run.getDescentOf((byte) 0);
			run.setOffset(used - total + run.getTrailing());
			if (bulletRun != null) {
				bulletRun.setOffset(used - total + bulletRun.getTrailing());
				bulletRun = null;
			}
		}
		if (rectangle != null) {
			TextLayout.layoutFloats(insertLine, insertLine.getRoot(), null, rectangle, context, (short) 1, (byte) 1, used);
		}
		insertLine.getLayoutTask().finish();
		return continuation;
	}
}
