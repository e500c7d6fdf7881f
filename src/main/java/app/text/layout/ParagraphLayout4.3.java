package app.text.layout;

import com.android.java.awt.Color;
import emo.ebeans.UIColors;
import emo.graphics.BorderInfo;
import emo.layout.box.LayoutArea;
import app.text.layout.TableRow;
import emo.text.style2.AttrCache;
import emo.text.style2.TextAttributes;
import emo.text.model.TextDocument;
import emo.text.model.TextElement;
import emo.text.view.AnchorView;
import emo.text.view.LayoutOptions;
import emo.text.view.ParaViewAttr;
import emo.text.view.ParagraphView;
import emo.text.view.ViewContext;
import emo.wp.layout.AnchorLayout;
import emo.wp.layout.LayoutFrame;
import emo.wp.layout.LayoutUtil;
import emo.wp.layout.VisibilityUtil;
import emo.wp.layout.WpParagraphView;
import emo.wp.model.AttrStyleManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import unnamed.Point2D;

public class ParagraphLayout4 {

	static int count;
	static final Color highlightColor = new Color(204, 0, 255);
	static volatile long cacheKey = -1L;
	public static final AttrCache defaultStyle = new AttrCache();

	// Returns 0 when neither style is set, otherwise 1 or 2 for the side that wins.
	static int compareStyles(int s1, float w1, Color c1, int s2, float w2, Color c2) {
		if (s1 < 0 && s2 < 0) {
			return 0;
		}
		if (s1 < 0) {
			return s2 == 1 ? 1 : 2;
		}
		if (s2 < 0) {
			return s1 != 1 ? 1 : 2;
		}
		int result;
		if (s1 == s2) {
			if (w1 == w2) {
				int col2 = UIColors.defaultColor.getRGB();
				int col1 = c1 != null ? c1.getRGB() : col2;
				if (c2 != null) {
					col2 = c2.getRGB();
				}
				result = matchColorIndex(col1, col2, Color.black);
				if (result == 0) result = matchColorIndex(col1, col2, Color.red);
				if (result == 0) result = matchColorIndex(col1, col2, Color.blue);
				if (result == 0) result = matchColorIndex(col1, col2, Color.green);
				if (result == 0) result = matchColorIndex(col1, col2, highlightColor);
				if (result == 0) result = matchColorIndex(col1, col2, Color.orange);
				if (result == 0) result = matchColorIndex(col1, col2, Color.yellow);
				if (result == 0) result = matchColorIndex(col1, col2, Color.white);
				return result == 0 ? 1 : result;
			}
			return !(w1 < w2) ? 1 : 2;
		}
		if (s1 == 0) {
			return (s2 == 1 || s2 == 3) ? 1 : 2;
		}
		if (s2 == 0) {
			return (s1 != 1 && s1 != 3) ? 1 : 2;
		}
		result = compareInRanges(s1, s2, 19, 21);
		if (result != 0) return result;
		result = compareInRanges(s1, s2, 8, 16);
		if (result != 0) return result;
		result = compareInRanges(s1, s2, 23, 23);
		if (result != 0) return result;
		result = compareInRanges(s1, s2, 17, 18);
		if (result != 0) return result;
		if (s1 == 1) return 2;
		if (s2 == 1) return 1;
		if (s2 == 2) return 2;
		if (s1 == 2) return 1;
		if (s2 == 22) return 2;
		if (s1 == 22) return 1;
		if (s1 == 7) return 1;
		if (s2 == 7) return 2;
		if (s1 == 5) return 1;
		if (s2 == 5) return 2;
		if (s1 == 4) return 1;
		if (s2 == 4) return 2;
		if (s1 == 6) return 1;
		if (s2 == 6) return 2;
		if (s1 == 3) return 1;
		if (s2 == 3) return 2;
		return 1;
	}

	static TableRow findLeftNode(ParagraphLayout2 container, RowContainer region, float x, float y) {
		if (container != null) {
			if (!checkPosition(container.getBottom(region, x, region.getKind()), y, 1)) {
				container = container.getNextSibling();
			}
		} else if (region != null && checkPosition(y, region.getBottomAt(x), 2) && y > region.getTopAt(x)) {
			container = (ParagraphLayout2) region.getFirstChild();
		} else {
			container = null;
		}
		return container != null ? container.getRow() : null;
	}

	static TableRow findLeftNodeInRange(ParagraphLayout2 container, RowContainer region, float x, float y, float height) {
		return findLeftNode(container, region, x, y);
	}

	static TableRow findRightNode(ParagraphLayout2 container, RowContainer region, float x, float y, float top,
			float bottom) {
		float min = Math.min(bottom, top);
		if (container != null) {
			if (!checkPosition(container.getTop(region, x, region.getKind()), min, 4)) {
				container = (ParagraphLayout2) container.getPreviousView();
			}
		} else if (region != null && checkPosition(min, region.getTopAt(x), 3)) {
			container = region.getLastContainer();
		} else {
			container = null;
		}
		return container != null ? container.getRow() : null;
	}

	// Lays out the paragraphs of a container; returns the paragraph that no longer fits, or null.
	public static ParagraphView layoutParagraphs(float top, float left, float availHeight, float availWidth,
			LayoutFrame frame, ParagraphLayout2 container, TextDocument doc, Vector anchors, Vector floats,
			LayoutOptions options, ViewContext context, LayoutArea area, int flags, boolean fixedLayout,
			boolean firstParagraph) {
		ParagraphView overflow = null;
		container.resetLayout();
		ParagraphIterator iterator = container.getParagraphIterator();
		ParagraphView para = iterator.next();
		if (para != null) {
			para.setContainer(container);
			para.startOffset(doc);
			long firstEnd = para.endOffset(doc);
			long limit = context.limitOffset;
			HashMap<ParagraphView, Point2D.Value> shifts = null;
			float usedHeight = 0.0F;
			container.setLayoutPass((short) 1);
			para.setPrevious(null);
			boolean keepSpacing = container.getProperties().hasFlag(29);
			int collapsed = 0;
			int baseFlags = LayoutUtil.setFlag(LayoutUtil.setFlag(
					LayoutUtil.setFlag(LayoutUtil.setFlag(flags, 0, true), 1, true), 6, false), 21, true);
			int viewMode = options.settings.viewMode;
			int layoutFlags = LayoutUtil.setFlag(LayoutUtil.setFlag(viewMode != 14 && viewMode != 16
					? fixedLayout
							? LayoutUtil.setFlag(LayoutUtil.setFlag(LayoutUtil.setFlag(baseFlags, 3, false), 8, true), 2,
									false)
							: LayoutUtil.setFlag(LayoutUtil.setFlag(LayoutUtil.setFlag(baseFlags, 3, true), 2,
									firstEnd <= limit), 8, firstEnd <= limit)
					: LayoutUtil.setFlag(LayoutUtil.setFlag(LayoutUtil.setFlag(baseFlags, 3, false), 8, true), 2, true),
					4, firstParagraph), 22, true);
			int first = 1;
			AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
			ParaViewAttr attrs = new ParaViewAttr();
			float bottom = top + availHeight;
			long containerEnd = container.getEndOffset(doc);
			int stop = 0;
			container.setEmpty(false);
			int atStart = container.getLastParagraph() == null ? 1 : 0;
			boolean allowSplit = container.isSplittable();
			if (!attrs.inHiddenRun) {
				attrs.hiddenStart = -1L;
			}
			BorderInfo prevBorder = null;
			ParagraphView previous = null;
			float remaining = availHeight;
			while (para != null) {
				TextElement element = para.getElement();
				ParagraphView current;
				// Skip over hidden paragraphs, remembering the hidden range.
				while (true) {
					if (!VisibilityUtil.isHidden(doc, attributeStyleManager, options, context, element)) {
						current = para;
						break;
					}
					attrs.inHiddenRun = true;
					if (attrs.hiddenStart == -1L) {
						attrs.hiddenStart = element.getStartOffset(doc);
					}
					attrs.hiddenEnd = element.getEndOffset(doc);
					if (containerEnd == para.endOffset(doc)) {
						container.setEmpty(container.getFirstChild() == null);
						element = para.getElement();
						attrs.inHiddenRun = false;
						attrs.hiddenStart = -1L;
						attrs.hiddenEnd = -1L;
						current = para;
						break;
					}
					para.setHidden(true);
					para = iterator.next();
					if (para == null) {
						attrs.inHiddenRun = false;
						attrs.hiddenStart = -1L;
						attrs.hiddenEnd = -1L;
						current = para;
						break;
					}
					((WpParagraphView) para).setState(0);
					if (containerEnd > para.startOffset(doc)) {
						element = para.getElement();
						continue;
					}
					attrs.inHiddenRun = false;
					attrs.hiddenStart = -1L;
					attrs.hiddenEnd = -1L;
					current = null;
					break;
				}
				if (current == null) {
					break;
				}
				current.setHidden(false);
				current.setNext((ParagraphView) null);
				container.setLastParagraph(current);
				attributeStyleManager.fillParaAttrForView(options.settings, element, attrs);
				if (options.collapseSpacing) {
					if (attrs.collapseSpaceBefore && atStart != 0) {
						attrs.spaceBefore = 0.0F;
					}
					if (attrs.collapseSpaceAfter && element.getEndOffset(doc) == containerEnd) {
						attrs.spaceAfter = 0.0F;
					}
				}
				if (atStart != 0) {
					atStart = 0;
				}
				if (fixedLayout) {
					attrs.breakMode = 0;
				}
				if (!options.gridEnabled) {
					attrs.snapToGrid = false;
				}
				attrs.keepLines = false;
				attrs.keepNext = false;
				attrs.breakBefore = false;
				attrs.widowControl = false;
				if (viewMode != 14 && viewMode != 16 && !fixedLayout) {
					long end = current.endOffset(doc);
					layoutFlags = LayoutUtil.setFlag(LayoutUtil.setFlag(layoutFlags, 2, end <= limit), 8, end <= limit);
				}
				if (attrs.isContainer) {
					if (first != 0) {
						first = 0;
					}
					overflow = layoutParagraph(bottom, left, availWidth, doc, anchors, floats, options, context,
							layoutFlags, current, attrs, containerEnd,
							current.getType() == 4 ? availHeight : 1.0737418E09F, allowSplit, true);
					if (anchors.size() > 0) {
						iterator.rewindTo(current.endOffset(doc));
						return null;
					}
					if (overflow != null) {
						overflow.setContinued(true);
						break;
					}
					para = iterator.next();
					if (para != current && para != null) {
						((WpParagraphView) para).setState(0);
						para.setPrevious(null);
						previous = current;
						continue;
					}
					current.setNext((ParagraphView) null);
					overflow = null;
					break;
				}
				BorderInfo border = LayoutUtil.getBorder(previous, (WpParagraphView) current, context, attrs,
						(short) 1);
				int merged;
				float borderOffset;
				if (prevBorder != null && border != null && prevBorder.joinNext) {
					float borderSpace = prevBorder.spacing + prevBorder.getLineWidth();
					bottom -= borderSpace;
					remaining += borderSpace;
					usedHeight -= borderSpace;
					borderOffset = 0.0F;
					if (border.position == 3) {
						bottom += border.offset;
						remaining -= border.offset;
						usedHeight += border.offset;
						borderOffset = border.offset;
					}
					merged = 1;
				} else {
					merged = 0;
					borderOffset = 0.0F;
				}
				float maxHeight = current.getType() == 4 ? availHeight : 1.0737418E09F;
				current.setShift(0.0F);
				overflow = layoutParagraph(bottom, left, availWidth, doc, anchors, floats, options, context,
						layoutFlags, current, attrs, containerEnd, maxHeight, allowSplit, true);
				if (options.spacingUnit == 2) {
					float spaceBefore = current.getSpaceBefore();
					TextAttributes attributes = element.getAttributes();
					if (first != 0) {
						spaceBefore = 0.0F;
						first = 0;
					} else if (attributeStyleManager.isParaBeforeSpaceByChar(attributes)) {
						spaceBefore = attributeStyleManager.getParaBeforeSpace(attributes)
								* current.getFirstChild().getCharSize();
					}
					current.setSpaceBefore(spaceBefore);
					float oldAfter = current.getSpaceAfter();
					float spaceAfter;
					if (iterator.peek() == null) {
						spaceAfter = 0.0F;
					} else if (attributeStyleManager.isParaAfterSpaceByChar(attributes)) {
						spaceAfter = attributeStyleManager.getParaAfterSpace(attributes)
								* current.getLastChild().getCharSize();
					} else {
						spaceAfter = oldAfter;
					}
					current.setSpaceAfter(spaceAfter);
					current.setY(spaceAfter + current.getY() - oldAfter);
				}
				float consumed = current.getHeight((byte) 0);
				if (!keepSpacing && hasZeroHeight(container, current, doc, options)) {
					consumed = 0.0F;
					collapsed = 1;
				}
				long endOffset = current.endOffset(doc);
				if (anchors.size() > 0) {
					iterator.rewindTo(endOffset);
					return null;
				}
				remaining -= consumed;
				if (previous != null && consumed <= 0.0F && !fixedLayout || overflow != null) {
					if (overflow == current) {
						if (current.getPreviousView() != null) {
							current.getPreviousView().setNext((ParagraphView) null);
						}
						current.setPrevious(null);
						if (container.getLastChild() == current) {
							container.resetLayout();
						}
					}
					stop = 1;
				}
				if (!((WpParagraphView) current).isFloating()) {
					float oldY = current.getY();
					float newY = current.getSpaceAfter() + remaining + top;
					current.setY((border != null ? border.getLineWidth() + border.spacing : 0.0F) + newY);
					endOffset = current.endOffset(doc);
					current.getModelEnd(doc);
					if (!LayoutUtil.hasFlag(layoutFlags, 8) && !LayoutUtil.hasFlag(layoutFlags, 2)) {
						if (anchors != null && anchors.size() > 0 && limit < endOffset) {
							AnchorLayout.placeAnchors(doc, null, current, limit, endOffset, anchors, floats, false);
						}
						if (floats.size() > 0) {
							if (shifts != null) {
								shifts.clear();
							}
							Iterator it = floats.iterator();
							long paraStart = current.startOffset(doc);
							long paraEnd = current.endOffset(doc);
							while (it.hasNext()) {
								AnchorView anchor = (AnchorView) it.next();
								long anchorOffset = anchor.getOffset(doc);
								if (paraStart <= anchorOffset && anchorOffset < paraEnd) {
									if (shifts == null) {
										shifts = new HashMap<>();
									}
									if (!shifts.containsKey(current)) {
										shifts.put(current, new Point2D.Value(
												current.getY() + current.getHeight((byte) 0) - oldY, 0.0F));
									}
									AnchorLayout.placeAnchor(doc, container, 6, current, paraStart, paraEnd, anchor,
											shifts);
								}
							}
							if (shifts != null) {
								shifts.clear();
							}
						}
						if (limit < endOffset && anchors != null && floats != null
								&& (anchors.size() > 0 || floats.size() > 0)) {
							AnchorLayout.updateAnchors(doc, current, limit, endOffset, floats, anchors);
						}
					}
					if (anchors.size() > 0) {
						iterator.rewindTo(endOffset);
						return null;
					}
				}
				if (firstParagraph) {
					layoutFlags = LayoutUtil.setFlag(layoutFlags, 4, false);
					firstParagraph = false;
				}
				if (merged != 0) {
					prevBorder.setAdjusted(true);
					prevBorder.offset = borderOffset;
				}
				bottom -= consumed;
				usedHeight += consumed;
				if (endOffset > current.getModelEnd(doc)) {
					iterator.shiftFrom(endOffset, doc);
					ParagraphView next = iterator.peek();
					if (next != null) {
						((WpParagraphView) next).moveStart(endOffset, doc);
						((WpParagraphView) next).setDirtyLevel(3);
					}
				} else {
					ParagraphView next = iterator.peek();
					if (next != null) {
						((WpParagraphView) next).setState(0);
					}
				}
				if (stop != 0) {
					break;
				}
				para = iterator.next();
				if (para == current || para == null) {
					current.setNext((ParagraphView) null);
					overflow = null;
					break;
				}
				prevBorder = border;
				previous = current;
			}
			if (overflow != null) {
				overflow.setContinued(true);
				iterator.setOverflow(overflow);
			}
			iterator.setUsedHeight(usedHeight);
			container.setCollapsed(collapsed != 0 && overflow == null);
			return overflow;
		}
		return null;
	}

	public static ParagraphView findEnclosingBlock(ParagraphView view) {
		for (ParagraphView parent = view; parent != null; parent = parent.getParentView()) {
			if (parent.getType() == 8) {
				return parent;
			}
		}
		return null;
	}

	static void resetDefaultStyle() {
		defaultStyle.bit0 = false;
		defaultStyle.bit1 = false;
		defaultStyle.bit2 = false;
		defaultStyle.bit3 = false;
		defaultStyle.bit4 = false;
		defaultStyle.bit5 = false;
		defaultStyle.bit6 = false;
		defaultStyle.bit7 = false;
		defaultStyle.bit8 = true;
		defaultStyle.bit9 = false;
		defaultStyle.bit10 = false;
		defaultStyle.bit11 = false;
		defaultStyle.bit12 = false;
		defaultStyle.bit13 = false;
		defaultStyle.bit14 = false;
		defaultStyle.bit15 = false;
		defaultStyle.bit45 = false;
		defaultStyle.bit17 = false;
		defaultStyle.bit18 = false;
		defaultStyle.bit19 = false;
		defaultStyle.bit20 = false;
		defaultStyle.bit21 = false;
		defaultStyle.bit24 = false;
		defaultStyle.bit25 = false;
		defaultStyle.bit26 = false;
		defaultStyle.bit27 = false;
		defaultStyle.bit28 = false;
		defaultStyle.bit29 = false;
		defaultStyle.bit30 = false;
		defaultStyle.bit31 = false;
		defaultStyle.bit32 = false;
		defaultStyle.bit33 = false;
		defaultStyle.bit34 = false;
		defaultStyle.bit35 = false;
		defaultStyle.bit36 = false;
		defaultStyle.bit38 = false;
		defaultStyle.bit39 = false;
		defaultStyle.bit40 = false;
		defaultStyle.bit41 = false;
		defaultStyle.bit42 = false;
		defaultStyle.bit43 = false;
		defaultStyle.bit44 = false;
		defaultStyle.bit45 = false;
		defaultStyle.bit46 = false;
		defaultStyle.bit47 = false;
		defaultStyle.bit48 = false;
		defaultStyle.bit49 = false;
		defaultStyle.bit50 = false;
		defaultStyle.bit51 = false;
		defaultStyle.bit52 = false;
		defaultStyle.bit53 = false;
		defaultStyle.bit54 = false;
		defaultStyle.bit55 = false;
		defaultStyle.bit56 = false;
		defaultStyle.bit57 = false;
		defaultStyle.bit58 = false;
		defaultStyle.bit59 = false;
		defaultStyle.bit60 = false;
		defaultStyle.bit61 = false;
		defaultStyle.bit62 = false;
		defaultStyle.bit63 = false;
		defaultStyle.bit64 = false;
		defaultStyle.bit65 = false;
		defaultStyle.bit66 = false;
		defaultStyle.bit67 = false;
		defaultStyle.bit68 = false;
		defaultStyle.bit69 = false;
		defaultStyle.bit70 = false;
		defaultStyle.bit71 = false;
		defaultStyle.bit72 = false;
		defaultStyle.bit73 = false;
		defaultStyle.bit74 = false;
		defaultStyle.bit75 = false;
		defaultStyle.bit76 = false;
		defaultStyle.bit77 = false;
		defaultStyle.bit78 = false;
		defaultStyle.bit79 = false;
		defaultStyle.bit80 = false;
		defaultStyle.bit81 = false;
		defaultStyle.bit82 = false;
		defaultStyle.bit83 = false;
		defaultStyle.bit84 = false;
		defaultStyle.bit85 = false;
		defaultStyle.bit86 = false;
		defaultStyle.bit87 = false;
		defaultStyle.bit88 = false;
		defaultStyle.bit89 = false;
		defaultStyle.bit90 = false;
		defaultStyle.bit91 = false;
		defaultStyle.bit92 = false;
		defaultStyle.bit93 = false;
		defaultStyle.bit94 = false;
		defaultStyle.bit95 = false;
		defaultStyle.bit96 = false;
	}

	// Lays the paragraph out a second time with display options switched off, then restores them.
	protected static void layoutUnbounded(TextDocument doc, LayoutOptions options, ViewContext context,
			ParaViewAttr attrs, Vector anchors, Vector floats, long start, long end, long limit, int flags,
			WpParagraphView view, boolean skipType3) {
		if (view.getType() != 3 || !skipType3) {
			view.layout(doc, options, context, attrs, anchors, floats, null, start, end, limit, (short) 1, flags,
					Float.MAX_VALUE);
		}
		boolean paintMarks = options.settings.paintMarks;
		boolean wrapText = options.settings.wrapText;
		boolean showHidden = options.settings.showHidden;
		boolean measureOnly = options.settings.measureOnly;
		options.settings.paintMarks = false;
		options.settings.wrapText = false;
		options.settings.showHidden = false;
		options.settings.measureOnly = true;
		byte level = context.level;
		if (context.level > 1) {
			context.level = 1;
		}
		view.layout(doc, options, context, attrs, anchors, floats, null, start, end, limit, (short) 1,
				LayoutUtil.setFlag(flags, 28, true), Float.MAX_VALUE);
		attrs.measuredWidth = 0.0F;
		options.settings.wrapText = wrapText;
		options.settings.paintMarks = paintMarks;
		options.settings.showHidden = showHidden;
		options.settings.measureOnly = measureOnly;
		context.level = level;
	}
}
