/*
 * Works out the list (bullet or numbering) status of the current text selection and applies list
 * actions to it. computeState and buildListState read the selection array, where slot 0 holds the
 * range count and each range k keeps its start and end in slots 2k and 2k+1. They look first at
 * the paragraph holding the first start. When the selection runs past that paragraph, they walk
 * every selected paragraph to decide whether it is mixed, uniform or spans several lists, and
 * getIndentInfo supplies the smallest indent. createSelectionState adds format arrays and
 * numbering sequences for applyListAction, and getListType matches the current format against a
 * style cache.
 */
package emo.numbering;

import emo.text.style2.ClipSupport;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ShapeObject;
import emo.resource.comment.ResourceIds;
import emo.config.SettingsAccessor;
import emo.table.layout.CellMerge;
import emo.text.handler.TextHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.unit.UnitUtil;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bullet.AttrChangeEdit;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;

import java.util.ArrayList;

public class BulletHelper {
	/** 默认级别，为 -1 时不生效 */
	private static int defaultLevel=-1;

	/**
	 * 根据选择的范围，计算出列表状态信息。
	 * @param selid
	 * @param selindexs 选择范围
	 * @param idoc
	 * @param isPara 为 true 时不计算缩进和前面的列表项
	 * @return 状态信息
	 */
	protected static BulletContext computeState(
			WpEditView selid, long[] selindexs,
			DocumentModel idoc,boolean isPara) {
		// With a range count of 0 the fresh state is returned as is, so setEmpty(false) is reached
		// only for a real selection.
		BulletContext state = new BulletContext();
		int selCount = (int) selindexs[0];
		if (selCount == 0) {
			return state;
		}
		state.setEmpty(false);

		AttrStyleManager asm = idoc.getAttributeStyleManager();
		// End of the last range: with count 2, ranges sit in slots 2..5 and this reads slot 5.
		long finalAi2 = selindexs[selCount * 2 + 1];
		DocElement paraAea = idoc.getParagraph(selindexs[2]);
		long ps = paraAea.getStartOffset(idoc);
		long pl = paraAea.getLength(idoc);

		state.setDirection(asm.getDirection(paraAea));
		int listIndex = asm.getShowBNIndex(paraAea);
		// Level stays -1 for paragraphs with a negative list index, so getBNLevel is only asked
		// about list paragraphs.
		byte listLevel = (byte) (listIndex < 0 ? -1 : asm.getBNLevel(paraAea));
		boolean isBul = false;
		long firstListStart = 0;

		// An index/level pair that is not a valid bullet is reset to -1/-1, so every later check
		// on listIndex treats the paragraph as plain.
		if (BulletUtils.isValidBullet(idoc, listIndex, (byte) listLevel)) {
			isBul = true;
			firstListStart = ps;
		} else {
			listIndex = -1;
			listLevel = -1;
		}
		state.setBulleted(isBul);

		// Example: with ps 100 and pl 10, an end of 111 is beyond the first paragraph, while 110
		// is not.
		boolean beyondEnd = finalAi2 > ps + pl;
		state.setNotCollapsed(finalAi2 != selindexs[2]);
		state.setBeyondEnd(beyondEnd);
		// For the same paragraph, a non-collapsed selection ending at 109 or later counts as
		// reaching its end.
		state.setAtEnd(state.isNotCollapsed()
				&& finalAi2 >= ps + pl - 1);

		float indent = 0;
		if (!isPara) {
			ArrayList indentInfo = getIndentInfo(selid, idoc, selindexs, !beyondEnd);
			indent = (Float) indentInfo.get(0);
			state.setUniformIndent((Boolean) indentInfo.get(1));
			// A non-uniform selection reports indent 0, although the minimum still feeds the
			// default level below.
			state.setIndent(state.isUniformIndent() ? indent : 0f);
		}
		// A paragraph without a list gets a level derived from the indent; a list paragraph keeps
		// its own level.
		state.setDefaultLevel(listLevel < 0 ? BulletUtils.computeIndentLevel(indent, 0f) : listLevel);

		if (beyondEnd) {
			boolean differFmts = false;
			int diffCount = 0;
			int callCount = 0;
			boolean isOldMixed = false;
			boolean mixed = false;
			int firstIndex = -1;
			byte firstLevel = -1;
			int tmpIndex;
			byte tmpLevel;
			// 当前段落不是列表项且为空段落时，取选择中的第一个列表项
			boolean pendingFirst = !isBul && pl == 1;

			// Visits every range; within a range, paragraphs are read in order until one starts at
			// or after the clipped end.
			for (int selOrder = 1, selLen = (int) selindexs[0]; selOrder <= selLen; selOrder++) {
				long aiS = selindexs[selOrder * 2];
				// The end is clipped to the end of the start's area, and a collapsed range is
				// widened to one character so its paragraph is still visited.
				long aiE = Math.min(idoc.getAreaEndOffset(aiS), selindexs[selOrder * 2 + 1]);
				aiE = aiE != aiS ? aiE : aiS + 1;

				// 节点
				ElementCursor cursor = aiS < 0 ? null : idoc.getParagraphPath(aiS);

				while (cursor != null) {
					DocElement targetAe = cursor.getChild();
					if (targetAe == null) {
						break;
					}
					long startO = cursor.getStartOffset5();
					if (startO >= aiE) {
						break;
					}

					// The cursor moves on before the paragraph is examined, so in the
					// plain-paragraph branch it already points at the next paragraph.
					cursor = cursor.next();

					tmpIndex = asm.getShowBNIndex(targetAe);
					tmpLevel = (byte) (tmpIndex < 0 ? -1
							: asm.getBNLevel(targetAe));

					boolean isBul0 = BulletUtils
							.isValidBullet(idoc, tmpIndex,
									tmpLevel);

					if (isBul0) {
						if (pendingFirst) {
							isBul = true;
							pendingFirst = false;
							firstListStart = startO;
							listLevel = tmpLevel;
							listIndex = tmpIndex;
						}
						// callCount remembers the last kind seen: 1 after a list paragraph, -1
						// after a non-empty plain one. Any switch between the two marks the
						// selection as mixed; for example list, then text, gives 1 then -1.
						if (!differFmts) {
							if (callCount == -1) {
								differFmts = true;
							}
							callCount = 1;

							if (firstLevel == -1) {
								firstLevel = tmpLevel;
							} else if (tmpLevel != firstLevel) {
								mixed = true;
							}
						}
						// Once a list is known, a paragraph from a different list ends this
						// range's walk with diffCount 2.
						if (isBul) {
							if (firstIndex == -1) {
								firstIndex = tmpIndex;
							} else if (tmpIndex != firstIndex) {
								diffCount = 2;
								differFmts = true;
								break;
							}
						}
					} else {
						// The length runs to the next paragraph's start when there is one, else to
						// this paragraph's end; more than one character counts as non-empty.
						long endO = cursor != null
								&& cursor.getChild() != null ? cursor.getStartOffset5() : targetAe.getEndOffset(idoc);

						// 非空段落
						if (endO - startO > 1L) {
							pendingFirst = false;
							if (!differFmts) {
								if (callCount == 1) {
									differFmts = true;
								}
								callCount = -1;
							}
							// A non-empty plain paragraph after a list paragraph also stops the
							// range with diffCount 2.
							if (isBul) {
								diffCount = 2;
								break;
							}
						} else {
							if (!mixed) {
								// Empty paragraphs mark old mixing whenever the first list level
								// is not 0, which includes -1 when no list paragraph has been seen
								// yet.
								isOldMixed = firstLevel != 0;
							}
						}
					}
				}
			}
			// diffCount is only ever 0 or 2 here, so multi-level is set exactly when it reached 2.
			state.setMultiLevel((isBul && diffCount == 0 ? 1 : diffCount) > 1);

			state.setMixed(differFmts);
			// A mixed selection is never reported as bulleted.
			if (differFmts) {
				isBul = false;
				state.setBulleted(false);
			} else {
				state.setBulleted(isBul);
			}
			// Old mixing counts only when indents differ; otherwise the level mismatch among list
			// paragraphs decides.
			state.setLevelsDiffer(isOldMixed && !state.isUniformIndent() ? true : mixed);
		}

		// For a plain first paragraph, the search for earlier items starts at ps - 1, the last
		// offset before it. It steps one further back when that offset is in a table, and is
		// skipped when the position falls before the area start.
		if (!isPara && !isBul) {
			long pos = ps - 1;
			long areaStart = idoc.getAreaStartOffset(ps);
			if (pos >= areaStart && CellMerge.isInTable(pos, idoc)) {
				pos--;
			}
			if (pos >= areaStart) {
				state.setItems(collectListItems(idoc, pos, isPara));
			}
		}

		// listIndex is non-negative only when a valid list was found, either in the first
		// paragraph or in the first list paragraph after an empty one.
		if (listIndex >= 0) {
			state.setListIndex(listIndex);
			state.setLevel(listLevel);
			state.setListStart(firstListStart);
			// 列 52 存列表格式，53 起存各级格式
			ParaFormat pf = (ParaFormat) DocDoorsKit
					.getData(idoc.getAuxSheet(),
							52, listIndex);
			CharFormat cf = (CharFormat) DocDoorsKit.getData(
					idoc.getAuxSheet(), listLevel + 53, listIndex);

			// Style nibble 0 gives type 3, a kind-23 format gives 1, and anything else gives 2.
			// The format is read from the column of the current level.
			state.setBulletType(pf
					.getStyleNibble() == 0 ? 3
					: cf.getKind() == 23 ? 1
							: 2);
		}
		return state;
	
	}
	
	public static BulletContext getListState(WpEditView selid,
			long[] selindexs, boolean isBatch) {
		// onlyLink 0 makes buildListState skip indents and the neighbour-paragraph lookup. In
		// batch mode the state is returned without indent data.
		BulletContext state = buildListState(selid, selindexs, isBatch, 0, -1);
		if (isBatch) {
			return state;
		}
		boolean view = state.isBeyondEnd();
		DocumentModel idoc = selid.getDocument();

		// The indent values are added afterwards, in the same way computeState sets them.
		ArrayList indentInfo = getIndentInfo(selid, idoc, selindexs, !view);
		float indent = (Float) indentInfo.get(0);
		state.setUniformIndent((Boolean) indentInfo.get(1));
		state.setIndent(state.isUniformIndent() ? indent : 0f);

		return state;
	}

	/**
	 * 计算选中段落的最小缩进，以及各段缩进是否一致。
	 * @return 第一项为最小缩进，第二项为是否一致
	 */
	private static ArrayList getIndentInfo(WpEditView selid, DocumentModel idoc,
			long[] selindexs, boolean beyondEnd) {
		// first, firstIdd0/1 and firstIst0/1 hold the first paragraph's raw left and special
		// indents and their by-character flags. Later paragraphs are compared against these raw
		// values.
		boolean first = true;
		boolean uniform = true;
		float firstIdd0 = -1;
		boolean firstIdd1 = false;
		float firstIst0 = -1;
		boolean firstIst1 = false;
		float indentAnnotation = 0;
		short[] paraAtts0 = null;
		short[] firstParaAtts = null;

		AttrStyleManager asm = idoc.getAttributeStyleManager();

		DocElement currentAe;

		for (int selOrder = 1, selLen = (int) selindexs[0];
			 selOrder <= selLen; selOrder++) {
			long aiS = selindexs[selOrder * 2];
			long aiE = Math.min(
					idoc.getAreaEndOffset(aiS), selindexs[selOrder * 2 + 1]);
			// Same clipping as in computeState: a collapsed range covers one character.
			aiE = aiE != aiS ? aiE : aiS + 1;

			ElementCursor cursor = aiS < 0 ? null : idoc.getParagraphPath(aiS);

			while (cursor != null) {
				currentAe = cursor.getChild();
				if (currentAe == null || cursor.getStartOffset5() >= aiE) {
					break;
				}

				// 指针移动
				cursor = cursor.next();

				float indent = asm.getParaLeftIndent(currentAe);
				boolean st1 = asm.isParaLeftIndentByChar(currentAe);
				float firstIndent = asm.getParaSpecialTrueValue(currentAe);
				boolean st2 = asm.isParaSpecialIndentByChar(currentAe);

				long start = currentAe.getStartOffset(idoc);
				// 段落属性数组
				short[] curParaAtts = currentAe.getAttributes(idoc);
				if (first) {
					// Values measured in characters are turned into lengths. Example: a left
					// indent of 2 with spacing 10.5 gives 21; a special indent of -5 is clipped to
					// 0, so the running minimum starts at 21.
					float left = indent != 0f && st1
							? TextLayout.getSectionCharSpacing(idoc, start) * indent
							: indent;
					float special;
					if (firstIndent > 0f && st2) {
						special = TextLayout.getLeading(idoc, start) * firstIndent;
					} else {
						special = firstIndent;
					}
					if (!(special > 0f)) {
						special = 0f;
					}
					indentAnnotation = left + special;
					first = false;
					firstParaAtts = curParaAtts;
					firstIst1 = st2;
					firstIst0 = firstIndent;
					firstIdd1 = st1;
					firstIdd0 = indent;
					continue;
				}

				// A paragraph whose attribute array equals the first one's, or the last one
				// compared, is skipped without comparing indents.
				if (ClipSupport.arraysEqual(firstParaAtts, curParaAtts)) {
					continue;
				}
				if (paraAtts0 != null && ClipSupport.arraysEqual(paraAtts0, curParaAtts)) {
					continue;
				}

				// Uniformity is lost as soon as the raw left value, special value or either
				// by-character flag differs from the first paragraph's.
				if (uniform) {
					if (indent == firstIdd0 && st1 == firstIdd1) {
						if (firstIndent == firstIst0 && st2 == firstIst1) {
							paraAtts0 = curParaAtts;
						} else {
							uniform = false;
							paraAtts0 = curParaAtts;
						}
					} else {
						uniform = false;
						paraAtts0 = curParaAtts;
					}
				}

				// The minimum is only lowered while it is still positive; once it reaches 0 it
				// stays there.
				if (indentAnnotation > 0) {
					if (indent != 0f && st1) {
						indent *= TextLayout.getSectionCharSpacing(
								idoc, start);
					}
					if (firstIndent > 0f && st2) {
						firstIndent *= TextLayout.getLeading(
								idoc, start);
					}
					if (!(firstIndent > 0f)) {
						firstIndent = 0f;
					}
					indentAnnotation = Math.min(firstIndent + indent,
							indentAnnotation);
				}
			}
		}

		// Returns a Float minimum indent and a Boolean uniform flag; with no paragraph visited
		// this is 0 and true.
		ArrayList result = new ArrayList();
		result.add((Float) indentAnnotation);
		result.add(uniform);

		return result;
	}

	/**
	 * 从 start 处向前收集同一列表中比 listLevel 级别低的各级编号信息。
	 * @param idoc
	 * @param bnIndex 列表索引
	 * @param listLevel 当前级别
	 * @param areaStart 区域起始位置
	 * @param start 开始查找的位置
	 * @param result 结果链表
	 * @return 链表
	 */
	private static ArrayList<Object> collectLevelItems(
			DocumentModel idoc, int bnIndex, byte listLevel,
			long areaStart, long start, ArrayList<Object> result) {
		// Indexed by levels 0 to listLevel, so each lower level is reported only once, from the
		// nearest earlier paragraph at that level.
		boolean[] visited = new boolean[listLevel + 1];
		AttrStyleManager asm = idoc.getAttributeStyleManager();

		ElementCursor node = start < 0 ? null :
				idoc.getParagraphPath(start);
		while (node != null) {
			DocElement targetnode = node.getChild();
			if (targetnode == null || node.getStartOffset5() < areaStart) {
				break;
			}
			// The walk goes backwards and stops before the area start.
			node = node.previous();

			int bnIndex2 = asm.getShowBNIndex(targetnode);
			if (bnIndex2 == bnIndex) {
				byte bnLevel = (byte) (bnIndex2 < 0 ? -1
						: asm.getBNLevel(targetnode));
				if (bnLevel < listLevel) {
					int[] nums = asm.getParaListSequences(targetnode,
							listLevel);

					// Each level found adds four entries: the level, its number from the
					// paragraph's sequences, a cloned format with resolved style names, and FALSE.
					if (!visited[bnLevel] && nums != null) {
						CharFormat cf = (CharFormat) ((CharFormat) DocDoorsKit
								.getData(idoc.getAuxSheet(),
										bnLevel + 53, bnIndex)).clone();
						NumberingStyles.resolveStyleNames(asm, cf);
						result.add((byte) bnLevel);
						result.add((int) nums[bnLevel]);
						result.add(cf);
						result.add(Boolean.FALSE);
						visited[bnLevel] = true;
					}

					// Level 0 has no lower level, so reaching it ends the search.
					if (bnLevel == 0) {
						return result;
					}
				}
			} else {
				// Paragraphs with no list are passed over, but one in a different list ends the
				// search.
				if (bnIndex2 >= 0) {
					return result;
				}
			}
		}

		return result;
	}

	/**
	 * 获取列表项信息。
	 * @param idoc
	 * @param ai 开始向前查找的位置
	 * @param know 为 true 时不收集样式为 0 的列表
	 * @return 列表中的项目，没有时返回 null
	 */
	private static ArrayList collectListItems(DocumentModel idoc,
			long ai, boolean know) {
		// The result alternates a tag byte and a list: tag 1 for numbered entries (six values
		// each) and tag 2 for entries with a style nibble of 0 (five values each). Slot 4 of each
		// entry holds the list index.
		ArrayList lists = new ArrayList();
		ArrayList<Object> nums = new ArrayList<>();
		ArrayList<Object> subs = new ArrayList<>();
		boolean code = false;
		// visited stays true until a non-empty paragraph has been passed, so each entry's flag
		// tells whether only empty paragraphs lie between it and the starting position.
		boolean visited = true;

		AttrStyleManager asm = idoc.getAttributeStyleManager();
		long areaStart = idoc.getAreaStartOffset(ai);
		// 段落节点
		ElementCursor node = ai < 0 ? null : idoc.getParagraphPath(ai);

		while (node != null) {
			DocElement targetnode = node.getChild();
			if (targetnode == null) {
				break;
			}

			long start = node.getStartOffset5();
			if (start < areaStart) {
				break;
			}
			node = node.previous();

			int bnIndex = asm.getShowBNIndex(targetnode);

			byte bnLevel = (byte) (bnIndex < 0 ? -1
					: asm.getBNLevel(targetnode));
			// Called before the bullet check; a null result keeps the paragraph out of both
			// collections.
			int[] levels = asm.getParaListSequences(targetnode, bnLevel);

			if (BulletUtils.isValidBullet(idoc, bnIndex) && levels != null) {
				// 列表信息
				ParaFormat pf = (ParaFormat) DocDoorsKit.getData(
						idoc.getAuxSheet(), 52, bnIndex);
				int type = pf.getObjectId();
				byte stype = pf.getStyleNibble();
				// Such lists are handled as one level: level 0 and a single format.
				if (pf.isFlagSix()) {
					bnLevel = 0;
				}

				if (stype == 0) {
					// Each list index is added to subs at most once, and never when know is true;
					// the entry keeps the whole sequence array and all formats.
					if (!know && subs(subs, 5, bnIndex)) {
						CharFormat[] fmts = new CharFormat[pf.isFlagSix() ? 1
								: 9];

						for (int k = 0; k < fmts.length; k++) {
							fmts[k] = (CharFormat) DocDoorsKit.getData(
									idoc.getAuxSheet(), k + 53,
									bnIndex);
							fmts[k] = (CharFormat) fmts[k].clone();
							NumberingStyles.resolveStyleNames(asm, fmts[k]);
						}

						subs.add((byte) bnLevel);
						subs.add(levels);
						subs.add(fmts);
						subs.add(Boolean.valueOf(visited));
						subs.add((int) bnIndex);
					}
				} else if (type < 0 && !code) {
					CharFormat cf = (CharFormat) ((CharFormat) DocDoorsKit.getData(
							idoc.getAuxSheet(), bnLevel + 53, bnIndex)).clone();

					NumberingStyles.resolveStyleNames(asm, cf);
					code = cf.getKind() == 23;

					if (!code && subs(nums, 6, bnIndex)) {
						nums.add((byte) bnLevel);
						nums.add((int) levels[bnLevel]);
						nums.add(cf);
						nums.add(Boolean.valueOf(visited));
						nums.add((int) bnIndex);

						// At a level above 0, the chain of lower-level items is appended as the
						// sixth value and the backward walk ends. A level-0 entry gets null and
						// the walk goes on.
						if (bnLevel != 0) {
							ArrayList<Object> link = new ArrayList<>();
							link.add((byte) bnLevel);
							link.add((int) levels[bnLevel]);
							link.add(cf);
							link.add(Boolean.valueOf(visited));
							nums.add(collectLevelItems(idoc,
									bnIndex, (byte) bnLevel, areaStart, start
									- 1, link));
							break;
						}
						nums.add(null);
					}
				} else {
					code = true;
				}
			}

			// Runs after the paragraph's entry, so the flag recorded for a paragraph never depends
			// on that paragraph's own length.
			visited = visited
					&& targetnode.getLength(idoc) > 1L ? false : visited;
		}

		if (nums.size() > 0) {
			lists.add((byte) 1);
			lists.add(nums);
		}

		if (subs.size() > 0) {
			lists.add((byte) 2);
			lists.add(subs);
		}

		// null rather than an empty list when nothing was found.
		return lists.size() == 0 ? null : lists;
	}
	
	public static BulletContext buildListState(WpEditView page,
			long[] selindexs, boolean isbas, int onlyLink,
			int su) {
		BulletContext state = new BulletContext();
		int selCount = (int) selindexs[0];
		if (selCount == 0) {
			return state;
		}
		state.setEmpty(false);
		DocumentModel idoc = page.getDocument();
		AttrStyleManager asm = idoc
				.getAttributeStyleManager();
		long finalAi2 = selindexs[selCount * 2 + 1];

		DocElement paraAea = idoc.getParagraph(selindexs[2]);
		long ps = paraAea.getStartOffset(idoc);
		long pl = paraAea.getLength(idoc);

		// Hidden numbering, or an empty paragraph in a table of a special document, makes the
		// first paragraph count as having no list.
		boolean know = BulletUtils.isNumberingHidden(
				idoc, paraAea.getAttributes(idoc));
		if (!know && paraAea.getLength(idoc) == 1
				&& EditHelper.isSpecialDocument(idoc)
				&& CellMerge.isInTable(paraAea.getStartOffset(idoc), idoc)) {
			know = true;
		}

		int listIndex = !know ? asm
				.getShowBNIndex(paraAea) : -1;
		byte start = (byte) (listIndex < 0 ? -1
				: asm.getBNLevel(paraAea));
		boolean isBul = false;

		if (BulletUtils.isValidBullet(idoc, listIndex, start)) {
			isBul = true;
		} else {
			listIndex = -1;
			start = -1;
		}
		state.setBulleted(isBul);

		boolean beyondEnd = finalAi2 > ps + pl;
		state.setNotCollapsed(finalAi2 != selindexs[2]);
		state.setBeyondEnd(beyondEnd);
		state.setAtEnd(state.isNotCollapsed()
				&& finalAi2 >= ps + pl - 1);

		// Indents are only worked out for non-batch calls with onlyLink 1 or 2.
		if (!isbas && (onlyLink == 1 || onlyLink == 2)) {
			ArrayList indentInfo = getIndentInfo(page, idoc, selindexs, !beyondEnd);
			float indent = (Float) indentInfo.get(0);
			state.setUniformIndent((Boolean) indentInfo.get(1));
			state.setIndent(state.isUniformIndent() ? indent : 0f);
		}

		boolean bast = false;
		// The multi-paragraph walk runs only when the auxiliary sheet has at least one column at
		// 52.
		boolean know0 = DocDoorsKit.getColCount(idoc
				.getAuxSheet(), 52) >= 1;
		if (beyondEnd && know0) {
			boolean isOldMixed = false;
			// Same walk as in computeState, with bast as the mixed flag; a valid list after an
			// empty first paragraph takes over index and level.
			boolean pendingFirst = !isBul && pl == 1L;
			int firstIndex = -1;
			byte firstLevel = -1;
			int diffCount = 0;
			int callCount = 0;
			boolean mixed = false;

			for (int selOrder = 1, selLen = (int) selindexs[0];
				 selOrder <= selLen; selOrder++) {
				long aiS = selindexs[selOrder * 2];
				long aiE = Math.min(idoc.getAreaEndOffset(aiS), selindexs[selOrder * 2 + 1]);
				aiE = aiE != aiS ? aiE : aiS + 1;

				// 节点
				ElementCursor node = aiS < 0 ? null : idoc.getParagraphPath(aiS);
				while (node != null) {
					DocElement targetnode = node.getChild();
					if (targetnode == null) {
						break;
					}
					long start0 = node.getStartOffset5();
					if (start0 >= aiE) {
						break;
					}
					node = node.next();

					int tmpIndex = asm.getShowBNIndex(targetnode);
					byte tmpLevel = (byte) (tmpIndex < 0 ? -1
							: asm.getBNLevel(targetnode));

					if (BulletUtils.isValidBullet(idoc, tmpIndex,
							tmpLevel)) {
						if (pendingFirst) {
							isBul = true;
							pendingFirst = false;
							start = tmpLevel;
							listIndex = tmpIndex;
						}
						if (!bast) {
							if (callCount == -1) {
								bast = true;
							}
							callCount = 1;

							if (firstLevel == -1) {
								firstLevel = tmpLevel;
							} else if (tmpLevel != firstLevel) {
								mixed = true;
							}
						}
						if (isBul) {
							if (firstIndex == -1) {
								firstIndex = tmpIndex;
							} else if (tmpIndex != firstIndex) {
								diffCount = 2;
								bast = true;
								break;
							}
						}
					} else {
						long finalAi22 = node != null
								&& node.getChild() != null ? node.getStartOffset5() : targetnode
								.getEndOffset(idoc);
						// 非空段落
						if (finalAi22 - start0 > 1L) {
							pendingFirst = false;
							if (!bast) {
								if (callCount == 1) {
									bast = true;
								}
								callCount = -1;
							}

							if (isBul) {
								diffCount = 2;
								break;
							}
						} else {
							if (!mixed) {
								isOldMixed = firstLevel != 0;
							}
						}
					}
				}
			}
			state.setMultiLevel((isBul && diffCount == 0 ? 1
					: diffCount) > 1);

			state.setMixed(bast);
			if (bast) {
				isBul = false;
				state.setBulleted(false);
			} else {
				state.setBulleted(isBul);
			}

			state.setLevelsDiffer(isOldMixed && !state.isUniformIndent()
					? true : mixed);
		}

		// Starts from the first paragraph's level, or from the adopted one.
		int level = start;
		// For a plain selection with onlyLink 1, the list of the previous paragraph is tried, with
		// the same table step-back as in computeState.
		if (onlyLink == 1 && !isbas && !isBul) {
			long pos = ps - 1;
			long areaStart = idoc.getAreaStartOffset(ps);
			if (pos >= areaStart && CellMerge.isInTable(pos, idoc)) {
				pos--;
			}
			if (pos >= areaStart) {
				// 取上一段的列表
				DocElement paraAea2 = idoc.getParagraph(pos);
				listIndex = asm.getShowBNIndex(paraAea2);
				start = (byte) (listIndex < 0 ? -1
						: asm.getBNLevel(paraAea2));
				int[] range = BulletUtils.getLevelBounds(idoc, listIndex,
						start);
				// With su -1, the previous list is dropped only when range[0] is 0 or below but
				// not -1; for example 2 keeps it and 0 drops it. With any other su, it is kept
				// only when range[0] equals su.
				if ((range[0] <= 0 || su != -1) && su != range[0]) {
					listIndex = -1;
					start = -1;
				}
			}
			level = start;

			// The list of the paragraph after the selection is used only when the selection is not
			// mixed, no previous list was kept, and the selected paragraphs are not of several levels.
			if (!bast && listIndex < 0 && !state.isMultiLevel()) {
				long areaEnd = idoc.getAreaEndOffset(finalAi2);
				if (finalAi2 < areaEnd) {
					// If the selection ends inside the first paragraph, the next paragraph starts
					// at that paragraph's end; otherwise it starts at the end of the paragraph
					// holding the last selected character.
					long end = finalAi2 <= ps + pl ? ps + pl : idoc
							.getParagraph(finalAi2 - 1).getEndOffset(idoc);
					if (end < areaEnd) {
						// 取选择之后一段的列表
						DocElement nextPara = idoc.getParagraph(Math.max(end,
								ps + pl));
						listIndex = asm.getShowBNIndex(nextPara);
						byte nextLevel = (byte) (listIndex < 0 ? -1
								: asm.getBNLevel(nextPara));

						if (BulletUtils.isValidBullet(idoc, listIndex,
								nextLevel)) {
							// Marks that the list came from the following paragraph; an invalid
							// one leaves both index and level at -1.
							state.setTrailing(true);
							level = nextLevel;
						} else {
							listIndex = -1;
							level = -1;
						}
					}
				}
			}
		}

		if (listIndex >= 0) {
			state.setListIndex(listIndex);
			state.setLevel((byte) level);
			int bulletType;
			// Same type rule as in computeState, but the format is read at level, which may come
			// from the following paragraph.
			if (((ParaFormat) DocDoorsKit.getData(idoc.getAuxSheet(),
					52, listIndex)).getStyleNibble() == 0) {
				bulletType = 3;
			} else {
				bulletType = ((CharFormat) DocDoorsKit.getData(
						idoc.getAuxSheet(), level + 53, listIndex))
						.getKind() == 23 ? 1 : 2;
			}
			state.setBulletType(bulletType);
		}

		return state;
	}

	/**
	 * 根据当前选择创建列表状态信息。
	 * @param selid
	 * @return 状态信息，selid 为 null 时返回 null
	 */
	public static Object createSelectionState(WpEditView selid) {
		int kind = 2;
		BulletContext state;
		if (selid == null) {
			state = null;
		} else {
			// With shapes selected, their text ranges are used; otherwise the view's selection
			// array is used.
			ShapeObject[] shapes = GeometryUtil.toShapes(selid.getActionManager()
					.getMediator(selid).getSelectedObjects(2));
			long[] selindexs = EditOps.hasShapes(shapes)
					? BulletUtils.getSelectionRanges(selid, shapes, false)
					: selid.getSelectionArray2();
			DocumentModel idoc = selid.getDocument();
			state = computeState(selid, selindexs, idoc, false);
			boolean primary = selid.isPrimaryOptionOn();
			boolean secondary = selid.isSecondaryOptionOn();
			boolean restricted = SettingsAccessor.isRestricted((WPDocument) idoc);
			boolean secondaryAllowed = secondary ? SettingsAccessor.isSecondaryOptionAllowed() : secondary;
			// Each option is on when it is switched on and allowed, or when the document is
			// restricted.
			state.setPrimaryOption((primary ? SettingsAccessor.isPrimaryOptionAllowed() : primary) || restricted);
			state.setSecondaryOption(secondaryAllowed || restricted);
			state.setStartMode(0);
			int listIndex = state.getListIndex();
			boolean none = state.isMixed();
			// Formats and sequences are filled only for a single, unmixed list; otherwise the kind
			// becomes -1.
			if (listIndex > -1 && !none) {
				ParaFormat pf = (ParaFormat) DocDoorsKit.getData(idoc.getAuxSheet(), 52, listIndex);
				int count;
				if (pf.isFlagSix()) {
					count = 1;
				} else {
					count = 9;
				}
				// One format for single-level lists and nine otherwise, each cloned before its
				// style names are resolved.
				CharFormat[] fmts = new CharFormat[count];
				for (int k = 0; k < count; k++) {
					fmts[k] = (CharFormat) ((CharFormat) DocDoorsKit.getData(idoc.getAuxSheet(), k + 53,
							listIndex)).clone();
					NumberingStyles.resolveStyleNames(idoc.getAttributeStyleManager(), fmts[k]);
				}
				state.setFormats(fmts);
				byte level;
				if (state.getLevel() == -1) {
					level = 0;
				} else {
					level = state.getLevel();
				}
				// The kind stays 2, and no single format is set, only for a nine-level list whose
				// style nibble is 0. Otherwise a kind-23 format gives kind 0 and any other gives
				// 1.
				if (pf.getStyleNibble() != 0 || count != 9) {
					kind = fmts[level].getKind() == 23 ? 0 : 1;
					state.setFormat(fmts[level]);
				}
				int[] paraListSequences = idoc.getAttributeStyleManager()
						.getParaListSequences(idoc.getParagraph(state.getListStart()), level);
				int[] sequences;
				if (paraListSequences == null) {
					// Without sequence data, every level starts at 1.
					sequences = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1};
				} else {
					sequences = (int[]) paraListSequences.clone();
					// 不是列表项时编号从下一个开始
					int inc = !state.isBulleted() ? 1 : 0;
					// Example: for a plain selection at level 1, sequences [3, 2, 0, …] become [4,
					// 3, 1, …]. Levels up to level are raised by one, and later levels below 1 are
					// lifted to 1.
					for (int n = 0; n <= level; n++) {
						sequences[n] += inc;
					}
					if (!state.isBulleted()) {
						for (int n = level + 1; n < count; n++) {
							if (sequences[n] < 1) {
								sequences[n] = 1;
							}
						}
					}
				}
				state.setSequences(sequences);
			} else {
				kind = -1;
			}
			state.setListKind(kind);
			state.setDefaultLevel(defaultLevel != -1 ? defaultLevel : kind);
		}
		return state;
	}

	/**
	 * 应用指定的列表动作。
	 * @param selid
	 * @param su
	 */
	public static void applyListAction(WpEditView selid, int su) {
		boolean single = true;
		if (selid != null) {
			// The pending edit is committed first; nothing else happens unless the action manager
			// accepts code 1023.
			selid.commitEdit();
			TextHandler editor = selid.getActionManager();
			if (editor.canHandle(selid, 1023)) {
				selid.attachView();

				DocumentModel idoc = selid.getDocument();
				AttrStyleManager asm = idoc.getAttributeStyleManager();

				// Action 0 hands the selection to BulletListHandler and returns at once.
				if (su == 0) {
					BulletListHandler.applyBulletToSelection(selid);
					selid.refreshDocument();
					selid.fireUndoActionName2(ResourceIds.ID_FILE_SAVED);
					editor.onIntInput(selid, 15);
					return;
				}

				// selid is not null here, so the state returned is not null either.
				BulletContext state = (BulletContext) createSelectionState(selid);
				// 复位状态
				state.reset();

				// The indent is rounded to twips before it is used as the per-level step for the
				// format array.
				int itemInc = UnitUtil.roundToTwips(state.getIndent());
				// Holds the default level, replaced by -1 for a selection that is not bulleted.
				int bnIndex = state.getDefaultLevel();
				if (!state.isBulleted()) {
					bnIndex = -1;
				}
				byte level = (byte) (state.getLevel() == -1 ? 0 : state
						.getLevel());

				// Actions 1–7 and 8–14 build and apply formats. Actions 15–21 only record action
				// su - 14, and any other value does nothing but refresh.
				if (su > 0 && su <= 7 || su > 7 && su <= 14) {
					boolean differ0;
					int min;
					int napp;
					if (su > 0 && su <= 7) {
						state.setAction(su);
						// In the 1–7 range, example: default level 1, level 2 and not at the end
						// gives apply-all with style mode 0. A bulleted selection that is not
						// apply-all gets mode 2.
						differ0 = bnIndex == 1
								&& level > 0
								&& !state.isAtEnd();
						min = 1;
						napp = !differ0 && bnIndex >= 0 ? 2 : 0;
					} else {
						// Actions 8–14 map to 1–7 with kind 2 and always apply to all; style mode
						// is 2 only when the default level is 0.
						state.setAction(su - 7);
						differ0 = true;
						min = 2;
						napp = bnIndex == 0 ? 2 : 0;
					}

					CharFormat cf = NumberingStyles.getStyle(asm, min,
							state.getBulletType(), false);
					cf.setHidden(false);
					NumberingStyles.fillFontNames(asm, cf);

					CharFormat[] fmts = NumberingStyles
							.createStyleArray(asm, min, cf, itemInc);

					BulletListHandler handler = (BulletListHandler) idoc
							.getHandler(5);
					state.setKind(min);
					state.setFormat(cf);
					state.setApplyAll(differ0);
					state.setStyleMode(napp);

					ParaFormat pf = new ParaFormat();

					// The attribute change is recorded for undo before the list is applied.
					if (idoc.getUndoFlag()) {
						idoc.fireUndoableEditUpdate(new AttrChangeEdit(
								handler, min));
					}

					pf.setStyleNibble((byte) 4);

					// single is true here, so the flag is set exactly when there is one format.
					pf.setFlagSix(fmts.length != 1 ? false : single);

					BulletListHandler.applyItem(selid, pf
							, fmts, false, napp, state);
				} else if (su > 14 && su <= 21) {
					state.setAction(su - 14);
				}

				// Every path past the 1023 check, apart from action 0, ends with this refresh and
				// the undo name.
				selid.refreshDocument();
				selid.fireUndoActionName2(ResourceIds.ID_FILE_SAVED);
				editor.onIntInput(selid, 15);
			}
		}
	}
	
	private static boolean subs(ArrayList<Object> subs,final int sublen,
			int bnIndex) {
		// Entries are checked in groups of sublen, reading slot 4 of each; with sublen 6 and 12
		// items, slots 4 and 10 are compared. Returns true when bnIndex is not yet present.
		for (int i = 0, len = subs.size() / sublen; i < len; i++) {
			if (((Integer) subs.get(i * sublen + 4))
					.intValue() == bnIndex) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 获取当前选中段落所在列表的列表类型。
	 * @param selid
	 * @return 列表类型
	 */
	public static int getListType(WpEditView selid) {
		int listType = 0;
		DocumentModel idoc = selid.getDocument();
		// the document has lists (hasDocAux52: the list row 52, where applyListAction stores them)
		if (WPEditUtil.hasDocAux52(idoc)) {
			// the style cache the same text's lists were made from: applyListAction makes the text
			// document's from the plain styles (alternate false), ListCommands the other texts'
			// from the alternate ones
			boolean gkit = !BulletUtils.isParaContentType(idoc.getContentType());

			// No indent and no neighbour lookup are done here, since onlyLink is 0.
			BulletContext state = buildListState(selid,
					selid.getSelectionArray2(), gkit, 0, -1);
			// A mixed selection gives -1; a selection that is not bulleted, or has no list data,
			// stays 0.
			if (state.isMixed()) {
				listType = -1;
			} else {
				int bnIndex = state.getListIndex();
				int toLevel = state.getLevel();
				if (state.isBulleted()
						&& BulletUtils.isValidBullet(idoc, bnIndex, (byte) toLevel)) {
					ParaFormat pf = (ParaFormat) DocDoorsKit.getData(
							idoc.getAuxSheet(), 52, bnIndex);
					if (pf != null) {
						Object data = DocDoorsKit.getData(idoc.getAuxSheet(),
								toLevel + 53, bnIndex);
						if (data != null) {
							CharFormat cf = (CharFormat) ((CharFormat) data).clone();
							AttrStyleManager asm = idoc.getAttributeStyleManager();

							NumberingStyles.resolveStyleNames(asm, cf);
							CharFormat[] fmts = NumberingStyles.getStyleCache(asm,
									cf.getKind() == 23, gkit);

							// Kind-23 formats are matched against the first 7 cache entries and
							// return 1–7. Other formats are matched against the first 6 and return
							// 8–13; for example a match at i = 2 gives 7 + 3 = 10.
							int max = cf.getKind() == 23 ? 7 : 6;
							for (int i = 0; i < max; ++i) {
								if (fmts[i].equalsFormat(cf, false)) {
									int pos = i + 1;
									if (cf.getKind() != 23) {
										listType = 7;
									}
									return listType + pos;
								}
							}
						}
						// Reached when a valid list's format is missing or matches no cache entry.
						listType = -1;
					}
				}
			}
		}

		return listType;
	}
}
