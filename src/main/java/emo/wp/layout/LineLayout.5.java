package emo.wp.layout;
import emo.attr.RunInsets;
import emo.frame.chain.FrameChain;
import emo.i18n.BidiUtils;
import emo.table.view.CellView;
import emo.table.view.RowView;
import app.text.layout.TableLayout;
import emo.table.view.TableView;
import emo.text.layout.BaseDC;
import emo.text.layout.LayoutView;
import emo.text.layout.LeafView;
import emo.text.layout.RunAttributes;
import emo.text.style2.TextAttributes;
import emo.text.layout.TextLayoutParam;
import emo.text.model.TextElement;
import emo.text.model.TextModel;
import emo.text.model.TextSegment;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Static helpers that lay out lines, runs and boxes.
 */
public class LineLayout {
	/**
	 * Lays out the runs of a table run.
	 */
	public static LayoutView layoutTableRun(TextModel model,
			TextLayoutParam param, BaseDC baseDC,
			TextAttributes attrSet, ContainerView parent, Vector mgrs,
			Vector pfcts, float x, float y,
			float width, float areaWidth, boolean newLine, int delta,
			short lineHeightOption) {
		TableView tableRun = (TableView) parent;
		TableLayout manager = tableRun.getTableLayout();
		
		if (manager != null && !manager.isDisposed()) {
			return manager.getEngine().layoutRun(model, param, baseDC, attrSet,
					parent, mgrs, pfcts, x, y, width, areaWidth, newLine,
					delta, lineHeightOption);
		}
		return null;
	}

	/**
	 * Splits the line into two sections at the given position: The right
	 * section (after the offset position), which forms a new line, is moved
	 * to the next line.
	 * @param model The text model.
	 * @param param The TxtLayoutParam instance which provides information for
	 *              layoutRuns operations.
	 * @param baseDC The base DC.
	 * @param attrs Text attribute set.
	 * @param mgr The line manager.
	 * @param areaWidth The area width.
	 * @param off The line offset.
	 * @param ignoreTrail Indicates whether ignore trail character.
	 * @return The new line.
	 */
	protected static LayoutView splitRunAt(TextModel model,
			TextLayoutParam param, BaseDC baseDC,
			TextAttributes attrs, LineManager mgr, float areaWidth,
			long off, boolean ignoreTrail) {
		// Firstly, separate the runs.
		LayoutView curr = mgr.getRoot();
		LayoutView prev = null;
		LayoutView carry;
		short lineDir = mgr.getDirection();
		AttrStyleManager asm = model.getAttributeStyleManager();
		while (true) {
			if (curr == null) {
				carry = null;
				curr = prev;
				break;
			}
			long first = curr.getLastOffset(model);
			long last = first + ((LeafView) curr).getEnd();
			if (off <= first) {
				if (curr != mgr.getRoot() || !ignoreTrail
						|| asm.getTextAdjustWidth(model.getLeaf(off)) > 0) {
					prev = curr.getPrevious();

					// The current leaf is empty.
					if (first == last && first > prev.getStartOffset2(model)) {
						long start = prev.getStartOffset2(model);
						// Steps back over the marker characters before it.
						for (long pos = first - 1; pos >= start; pos--) {
							char ch = model.getChar(pos);
							if (ch != '\b' && ch != '\u0001') {
								break;
							}
							off = pos;
						}
					}
					carry = curr;
					curr = prev;
					break;
				}
				off = first + 1;
			}

			if (off == last) {
				carry = curr.getNext();
				break;
			}

			if (off > first && off < last) {
				if (curr.getPageCount() == 0) {
					LeafView tmp = (LeafView) curr;
					LeafView next = (LeafView) tmp
							.subRun(model, first, off);
					mgr.replaceRange(tmp.getPrevious(), next);
					next.moveTo(curr.getX(), curr.getY());
					RunInsets style = (RunInsets) tmp
							.getStyle();
					float ox;
					float oy;

					if (lineDir != 0 && lineDir != 1) {
						ox = tmp.getWidth();
						oy = next.measureWidth(model, param, attrs);
						if (style != null) {
							if (!style.isLeadingInsetSkipped())
								oy += style.getLeadingInset();
							if (!style.isTrailingInsetSkipped())
								oy += style.getTrailingInset();
						}
					} else {
						ox = next.measureWidth(model, param, attrs);
						oy = tmp.getHeight();
						if (style != null) {
							if (!style.isBeforeInsetSkipped())
								ox = style.getBeforeInset() + ox;
							if (!style.isAfterInsetSkipped())
								ox += style.getAfterInset();
						}
					}

					next.setSize(ox, oy);
					carry = next.getNext();
					curr = next;

					break;
				} else if (curr == mgr.getRoot() && ignoreTrail) {
					carry = curr.getNext();
					off = last;
					break;
				} else {
					LayoutView before = curr.getPrevious();
					off = first;
					carry = curr;
					curr = before;
					break;
				}
			}

			LayoutView following = curr.getNext();
			prev = curr;
			curr = following;
		}

		if (curr != null) {
			RunInsets style = (RunInsets) curr.getStyle();
			if (style != null) {
				if (lineDir == 0) {
					if (style.isAfterInsetSkipped()) {
						style.setAfterInsetSkipped(false);
						float w = curr.getWidth();
						curr.setWidth(style.getAfterInset() + w);
					}
				} else if (lineDir == 2) {
					if (style.isTrailingInsetSkipped()) {
						style.setTrailingInsetSkipped(false);
						float left = curr.getHeight();
						curr.setLeadingWidth(style.getTrailingInset() + left);
					}
				} else {
					if (style.isLeadingInsetSkipped()) {
						style.setLeadingInsetSkipped(false);
						float left = curr.getHeight();
						curr.setLeadingWidth(style.getLeadingInset() + left);
					}
				}
			}
		}

		// Secondly, carry the remaining runs to the new line.
		if (carry != null) {
			mgr.addRunAt(carry, true);
		}

		mgr.setEndChar((int) (off - mgr.getOwnerElement()
				.getStartOffset(model)));

		return curr;
	}

	public static LayoutView resolveRun(
			LayoutView run, TextModel model, AttrStyleManager asm,
			TextElement leaf, short lineDir, boolean end) {
		return null;
	}

	public static short getDirectionCode(byte paraDir, byte leafDir) {
		if (leafDir == 0) {
			switch (paraDir) {
			case 1:
			case 3:
			case 5:
				return 2;
			case 2:
				return 3;
			default:
				return 0;
			}
		} else {
			switch (paraDir) {
			case 0:
			case 4:
				return 1;
			case 1:
			case 3:
			case 5:
				return 3;
			case 2:
				return 2;
			default:
				return 0;
			}
		}
	}

	private static short getLeafType(TextModel model,
			TextElement leaf) {
		if (MUtilities.isNoteNumber(leaf, model)) {
			return 1;
		} else if (MUtilities.isChineseVersionLeaf(leaf, model)) {
			return 2;
		} else if (MUtilities.isPinyin(leaf, model)) {
			return 3;
		} else {
			return 0;
		}
	}

	// Shifts the runs of the line by its alignment, leaving out trailing spaces.
	private static void justifyLine(LeafView line, LeafView lastRun,
			boolean ignoreTrail, float realWidth, TextLayoutParam param,
			float areaWidth) {
		float aw = line.getWidth();
		int alignment = ((TextRun) line).getLevel5();
		float w = 0;
		LayoutView run = line.getNext();
		LayoutView last = null;
		while (run != null) {
			if (run == lastRun) {
				w = ignoreTrail ? w + realWidth : w;
				last = run;
				break;
			}

			w += run.getDescentOf((byte) 0);
			if (run.getNext() == null) {
				last = run;
			}

			run = run.getNext();
		}

		float sw = 0;
		if (last instanceof TextRun) {
			TextRun lastTxt = (TextRun) last;
			TextModel model = lastTxt.getModel();

			while (true) {
				long start = lastTxt.getLastOffset(model);
				TextSegment text = model.getText(start,
						lastTxt.getStartOffset2(model) - start);
				float spaceWidth = lastTxt.measureCharHeight(param.charMode);
				boolean found = false;
				// Scans the trailing characters from the end.
				for (int i = text.getEndIndex() - 1; i >= text.getBeginIndex(); i--) {
					char ch = text.charAt(i);
					if (ch == ' ') {
						sw += spaceWidth;
					} else if (ch != '\n' && ch != '\r') {
						found = true;
						break;
					}
				}

				TextSegment.recycle(text);
				if (found || !(lastTxt.getPrevious() instanceof TextRun)) {
					break;
				}
				lastTxt = (TextRun) lastTxt.getPrevious();
			}
		}

		w = w - sw;

		if (alignment == 1) {
			float start = aw - w / 2;
			if (w + start > areaWidth) {
				w = areaWidth - w;
			} else {
				w = start;
			}
		} else {
			if (alignment == 2
					|| alignment == 3) {
				w = aw - w;
			}
		}

		if (w > 0) {
			line.setWidth(w);
			run = line.getNext();
			while (run != null) {
				run.setLeft(run.getX() + w);
				run = run.getNext();
			}
		} else {
			line.setWidth(0);
		}
	}

	private static void linkNode(LayoutView head, LayoutView tail, LayoutView curr) {
		tail.insertRun(curr);
		curr.removeRun(tail);
		curr.appendRun(head);
		curr.insertRun((LayoutView) null);
	}

	/**
	 * Collects the table runs nested in the given run and raises the
	 * document's table depth for each of them.
	 */
	public static void collectTables(LayoutView rootRun,
			ArrayList<LayoutView> tables, WPDocument doc) {
		LayoutView layoutRun = rootRun.getRoot();

		while (layoutRun != null) {
			if (layoutRun instanceof RowView) {

				collectTables(layoutRun, tables, doc);
			} else if (layoutRun instanceof CellView) {
				collectTables(layoutRun, tables, doc);
			} else if (layoutRun instanceof TableView) {
				collectTables(layoutRun, tables, doc);
				doc.setTableMaxLeavel(doc.getTableMaxLeavel() + 1);
				tables.add(layoutRun);
			}

			layoutRun = layoutRun.getNext();
		}
	}

	private static void setBidiAttrs(BaseDC baseDC, TextAttributes attrs,
			byte paraDir, LeafView layoutRun) {
		byte dir = baseDC.direction;
		layoutRun.setIndent2(getDirectionCode(dir, paraDir));
		layoutRun.setAlignment(mapAlignment(dir, paraDir));
	}

	/**
	 * Stacks the boxes of the container one below the other and grows the
	 * container to fit them.
	 * @param mgr    The box container.
	 */
	public static void arrangeItems(BoxContainer mgr, LayoutBox item, float dir,
			float minWidth, float minHeight, float width, float height,
			int layoutMode, int autoFit, float scale, boolean recalf) {
		float sy = dir;

		LayoutView pre;
		if (!recalf) {
			LayoutView prev = item.getPrevious();
			pre = prev == null ? item : prev;
		} else {
			pre = item;
		}
		if (pre == null) {
			pre = mgr.getRoot();
			sy = dir;
		} else if (!recalf) {
			// 计算要从什么地方开始重新排列.
			float x = pre.getX();
			sy = pre.getY();
			LayoutView tmp = pre;
			while (tmp != null) {
				tmp = tmp.getNext();
				if (tmp != null) {
					float tmpx = tmp.getX();
					float tmpy = tmp.getY();
					if (tmpx < x || tmpx == x && tmpy > sy) {
						break;
					}
					sy = Math.min(sy, tmpy);
					x = tmpx;
				}
			}
		}

		float halfGap = dir * scale / 2 / scale;
		float ph = width / scale - halfGap;
		float maxWidth = 0f;
		float height2 = 0f;
		// 是否已找到指定的位置.
		boolean find = false;

		LayoutView curr = pre;
		LayoutView next;
		for (; curr != null; curr = next) {
			if (!find) {
				if (curr == item) {
					find = true;
				} else {
					find = false;
				}
			}

			float w = curr.getDescentOf((byte) 0);

			if (((LayoutBox) curr).getKind() == 0) {
				sy -= sy;
			}

			curr.moveTo(0f, sy);
			sy += curr.getHeight() + dir;
			maxWidth = Math.max(maxWidth, 2 * 0f + w);
			float h;
			if (mgr.isAutoHeight()) {
				float bottom = ((LayoutBox) curr).getBottomMargin();
				h = ((LayoutBox) curr).getBottomMargin() + bottom;
			} else {
				h = curr.getHeight() + dir;
			}
			height2 = h + height2;

			next = curr.getNext();
			// 计算得到要求的高度后的操作.
			if (!recalf && height2 > height / scale + minHeight && find
					&& !HeightFitter.fitsWithinHeight(curr, height / scale + minHeight)) {
				break;
			}
		}

		// 设置排列后的宽度.
		float max = Math.max(maxWidth, ph + halfGap);
		// 设置排列后的高度.
		float max1 = Math.max(height / scale, sy);

		if (!recalf && (mgr.getHeight() < max1 || mgr.getWidth() < max)) {
			if (!mgr.isAutoHeight()) {
				mgr.setSize(max, max1);
			}
		} else if (recalf && !mgr.isAutoHeight()) {
			mgr.setSize(max, max1);
		}
	}

	/**
	 * 对所有容器中的图形对象重新排列.
	 * @param mgr    The box container.
	 * @param width  要排列的宽度.
	 */
	public static void arrangeAllItems(BoxContainer mgr, LayoutBox item, float dir, float width, float height,
			int layoutMode, int autoFit, float scale) {
		arrangeItems(mgr, item, dir, 0, 0, width, height, layoutMode, autoFit, scale, true);
	}

	// Lays out the range in every text box of a linked chain, or relays out the single node.
	public static void propagateRange(TextFrameView node, long start, long end) {
		if (FrameChain.isChained(node.getFrame())
				&& node.getFrame().getAreaPosition() == 1) {
			TextFrameView currTxt = node.getChain().getFirstItem();
			while (currTxt != null) {
				currTxt.layoutRange(start, end);
				currTxt = FrameChain.nextInChain(currTxt);
			}
		} else {
			node.relayout();
		}
	}

	public static void updateLayout(LayoutContainer mgr, int layoutMode) {
		alignComponents(mgr, layoutMode);
		layoutBoxes(mgr, layoutMode);
	}

	// Sets the table metrics and stores them on the box's element.
	public static void setupTableMetrics(LayoutBox box, BaseDC baseDC,
			TextLayoutParam param) {
		ComposeElement tableLeaf = (ComposeElement) box.getOwnerElement();
		if (baseDC.kind == 1) {
			float topMargin = box.getTopMargin();
			float startMargin = box.getStartMargin();
			float bottomMargin = box.getBottomMargin();
			float endMargin = box.getEndMargin();
			int length;
			int border;
			if (baseDC.variant == 0) {
				length = 10;
				border = 20;
			} else if (baseDC.variant == 1) {
				length = 15;
				border = 20;
			} else if (baseDC.variant != 2 && baseDC.variant != 4) {
				length = 20;
				border = 25;
			} else {
				length = 20;
				border = 20;
			}

			boolean vertical = box.getDirection() == 0
					|| box.getDirection() == 1;
			baseDC.mode = 3;
			baseDC.pad = (short) border;
			baseDC.sizeA = vertical ? (box.getWidth() - topMargin - startMargin) / border
					: (box.getHeight() - bottomMargin - endMargin) / border;
			if (baseDC.sizeA <= 0) {
				baseDC.sizeA = 1f;
			}
			baseDC.sizeA = (((int) (baseDC.sizeA * 1000)) / 1000f);
			baseDC.count = (short) length;
			baseDC.sizeB = vertical ? (box.getHeight() - bottomMargin - endMargin) / length
					: (box.getWidth() - topMargin - startMargin) / length;
			if (baseDC.sizeB <= 0) {
				baseDC.sizeB = 1f;
			}
			param.tableParam.minWidth = baseDC.sizeA < baseDC.sizeB * 4 / 6 ? baseDC.sizeA
					: baseDC.sizeB * 4 / 6;
			param.tableParam.wrap = false;
			param.tableParam.autoFit = false;
			param.tableParam.hidden = false;
			param.tableParam.locked = false;
			param.tableParam.dirty = false;
			param.tableParam.fixed = false;

			param.tableParam.hidden = false;
			param.tableParam.locked = false;
			param.tableParam.dirty = false;
			param.tableParam.fixed = false;
			
			Object spList = tableLeaf.getTempData(2);
			float[] property = null;
			if (spList == null) {
				property = new float[5];
			} else {
				property = (float[]) spList;
			}
			property[0] = baseDC.pad;
			property[1] = baseDC.sizeA;
			property[2] = baseDC.count;
			property[3] = baseDC.sizeB;
			property[4] = param.tableParam.minWidth;
			tableLeaf.setTempData(2, property);

		} else if (baseDC.kind == 2) {
			float bottomMargin = box.getBottomMargin();
			float endMargin = box.getEndMargin();
			int length;
			if (baseDC.variant == 0) {
				length = 10;
			} else if (baseDC.variant == 1) {
				length = 15;
			} else if (baseDC.variant == 2) {
				length = 20;
			} else {
				length = 24;
			}

			boolean vertical = box.getDirection() == 0
					|| box.getDirection() == 1;
			baseDC.mode = 1;
			baseDC.count = (short) length;
			baseDC.sizeB = vertical ? (baseDC.totalHeight - bottomMargin - endMargin)
					/ length : (baseDC.totalWidth - box.getTopMargin() - box
							.getStartMargin())
					/ length;
			if (baseDC.sizeB <= 0) {
				baseDC.sizeB = 1f;
			}

			param.tableParam.minWidth = Math.max((baseDC.sizeB * 4 / 6), 5f);
			param.tableParam.wrap = true;
			param.tableParam.autoFit = false;
			param.tableParam.hidden = false;
			param.tableParam.locked = false;
			param.tableParam.dirty = false;
			param.tableParam.fixed = false;
			
			param.tableParam.hidden = false;
			param.tableParam.locked = false;
			param.tableParam.dirty = false;
			param.tableParam.fixed = false;
			
			Object spList = tableLeaf.getTempData(2);
			float[] property = null;
			if (spList == null) {
				property = new float[5];
			} else {
				property = (float[]) spList;
			}
			property[0] = 0;
			property[1] = 0;
			property[2] = baseDC.count;
			property[3] = baseDC.sizeB;
			property[4] = param.tableParam.minWidth;
			tableLeaf.setTempData(2, property);

		}
		int[] style = (int[]) tableLeaf.getTempData(1);
		if (style == null) {
			style = new int[5];
		}
		style[0] = baseDC.kind;
		style[1] = baseDC.variant;
		style[2] = baseDC.flagsA;
		style[3] = baseDC.flagsB;
		tableLeaf.setTempData(1, style);
	}

    /**
     * Refines layout runs order by adjusting the offsets of each layout run if necessary.
     *
     * @param  manager The line manager.
     * @param  model The text model.
     */
	public static void reorderRuns(LineManager manager, TextModel model) {
		TextElement root = model.getBidiRun(manager.getLastOffset(model));
		long nextOff = root != null ? root.getEndOffset(model) : Long.MAX_VALUE;
		// One bidi run covers the whole line.
		if (nextOff >= manager.getStartOffset2(model)) {
			LeafView run = (LeafView) manager.getRoot();
			if (run != null) {
				boolean flag = run.isEmpty();
				manager.setFullLine(flag);
				if (!flag) {
					return;
				}
			}
		}

		manager.setFullLine(true);
		byte level = root != null ? root.getLevel(model) : 0;
		byte[] levels = new byte[10];
		LayoutView[] runs = new LayoutView[10];
		int count = 0;
		int space = 10;
		LayoutView run = manager.getRoot();
		while (run != null) {
			if (count >= space) {
				space += 10;

				byte[] tmp = new byte[space];
				System.arraycopy(levels, 0, tmp, 0, space - 10);

				levels = tmp;

				LayoutView[] seq = new LayoutView[space];
				System.arraycopy(runs, 0, seq, 0, space - 10);

				runs = seq;
			}

			runs[count] = run;
			long off = run.getLastOffset(model);
			if (nextOff <= off) {
				root = model.getBidiRun(off);
				if (root != null) {
					nextOff = root.getEndOffset(model);
					level = root.getLevel(model);
				} else {
					nextOff = Long.MAX_VALUE;
					level = 0;
				}
			}

			levels[count] = level;
			run = run.getNext();
			count++;
		}

		if (count < space) {
			byte[] tmp = new byte[count];
			System.arraycopy(levels, 0, tmp, 0, count);

			levels = tmp;

			LayoutView[] seq = new LayoutView[count];
			System.arraycopy(runs, 0, seq, 0, count);

			runs = seq;
		}

		if (BidiUtils.reorderVisually(levels, runs)) {
			short dir = manager.getDirection();
			float y = 0;
			float x = 0;
			for (int i = 0; i < count; i++) {
				if (dir != 0 && dir != 1) {
					runs[i].setBaseline(runs[i].getSpan() + y);
				} else {
					runs[i].setLeft(runs[i].getTop() + x);
				}

				if (i == 0) {
					manager.setFirstRun(runs[i]);
					runs[i].removeRun(null);
				} else {
					runs[i].removeRun(runs[i - 1]);
				}

				if (i + 1 < count) {
					runs[i].insertRun(runs[i + 1]);
				} else {
					runs[i].insertRun((LayoutView) null);
				}

				if (dir != 0 && dir != 1) {
					y += runs[i].getDescentOf((byte) 1);
				} else {
					x += runs[i].getDescentOf((byte) 0);
				}
			}
		}
	}

    /**
     * Groups the runs that follow a run of the same kind and hands each group to the manager.
     */
    private static void breakRuns(LineManager manager, TextModel model, TextAttributes attrs, long irregular) {
        LayoutView prev = null;
        LayoutView run;
        for (LayoutView root = manager.getRoot(); root != null; root = run) {
            LeafView head = (LeafView) root;
            RunAttributes style = head.getAttrs();
            if (style.kind > 1) {
                for (run = root.getNext(); run != null; run = run.getNext()) {
                    if (run.getPageCount() == 0 && ((TextRun) run).isLineBreakOnly()) {
                        prev = run.getPrevious();
                    } else {
                        prev = run;
                    }

                    if (prev == null) {
                        prev = run;
                    }

                    RunAttributes rstyle = ((LeafView) prev).getAttrs();
                    boolean verl = style.orientation == 2;
                    boolean verr = rstyle.orientation == 2;

                    boolean orientationDiffers = verl != verr;
                    boolean shiftSignDiffers = style.shift >= 0 ? rstyle.shift < 0 : rstyle.shift >= 0;
                    boolean turnsVertical = style.orientation == 1 && verr;
                    boolean breaks = style.kind != rstyle.kind || orientationDiffers || shiftSignDiffers
                            || turnsVertical || (verl && verr && style != rstyle);
                    if (breaks) {
                        prev = prev.getPrevious();
                        manager.justifyRange(model, root, prev);

                        break;
                    }
                }

                if (run == null) {
                    manager.justifyRange(model, root, prev);
                    return;
                }
            } else {
                run = root.getNext();
            }
        }
    }

    /**
     * Tells whether the bit at the given index is set.
     *
     * @param status The bit set.
     * @param idx The bit index.
     * @return Whether the bit is set.
     */
    public static boolean isBitSet(int status, int idx) {
        return ((status >>> idx) & 1) == 1;
    }
}
