package emo.wp.action;

import emo.hit.EditorView;
import app.text.warp.Alignment;
import app.text.warp.SelectionHandles;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ShapeObject;
import emo.resource.comment.ResourceIds;
import emo.config.SettingsAccessor;
import emo.sheet.undo.UndoableEdit;
import emo.table.clip.ClipSupport;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.handler.AttributeHandler;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContext;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.hyperlink.HyperlinkFunction;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.RevisionLayout;
import emo.wp.layout.RevisionView;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

/**
 * 文字处理对象的删除功能：
 * <li>删除选择区或当前字符</li>
 */
public class DeleteAction extends AttributeHandler {

	/**
	 * Set true on entry and cleared only when checkRemove vetoes a single-character delete, so
	 * after a call it tells whether that delete was refused.
	 */
	private boolean enabled;

	/**
	 * Deletes at the caret when ranges is null, otherwise deletes every range in ranges. ranges[0]
	 * holds the pair count and pair i sits at ranges[2*i] and ranges[2*i+1]. A true shape flag
	 * bypasses the shape-selection branch and skips the caret update after range deletion.
	 * createDocument, when true, ends each completed path with
	 * view.createDocument(ResourceIds.ACTION_ID).
	 */
	protected void doDelete(WpEditView view, long[] ranges, boolean createDocument, boolean shape, boolean deleteNote) {
		enabled = true;
		WPDocument document = (WPDocument) view.getDocument();
		ShapeObject[] shapeObjs = view.getMediator().getSelectedObjects();
		if (!shape && WPEditUtil.hasHandler(2, document)
				&& view.getMediator() != null
				&& shapeObjs != null) {
			// When selection handles are ready, this call only switches them into edit mode and
			// deletes nothing.
			if (SelectionHandles.isReady()) {
				SelectionHandles.setEditMode(true);
				return;
			}
			EditorView editorView = view.getMediator().getView();
			long shapeOffset = EditOps.getFirstShapeOffset(document, shapeObjs);
			boolean editingText = WPShapeUtil.isObjectInEditor(shapeObjs[0]);
			boolean inComment = WPShapeUtil.isInComment(document, shapeOffset);
			boolean text = shapeObjs[0].getModeByteE() == 6;
			if (!editorView.isEditing() || editingText) {
				// 进入文档的编辑状态
				view.attachView();
				ShapeObject refShape = null;
				boolean setSelectable = true;
				if (shapeObjs.length == 1 && NodeChain.isNodeChain(shapeObjs[0])) {
					// 连接符也需要更新一下跟其有关的Shape的状态
					if (NodeChain.isConnector(shapeObjs[0]))
						refShape = shapeObjs[0].getRefObject();
					else refShape = shapeObjs[0].getParentShape();
				}
				if (Alignment.getOwningCanvas(shapeObjs[0]) != null)
					setSelectable = false;
				// Read before deleteSelectObjects, because the revision state at shapeOffset is
				// needed after the objects are gone.
				boolean oldRevision = EditHelper.isRevisionAt(view, shapeOffset);
				UndoableEdit shapeUndo = view.getMediator().deleteSelectObjects(document.isCutRemove());
				// Taken again after deleteSelectObjects, so the caret is placed from the offset as
				// it stands once the objects are removed.
				long selectOffset = EditOps.getFirstShapeOffset(document, shapeObjs);
				if (editingText || document.isTrackRevisions() || oldRevision) {
					ShapeObject exitOBJ = WPShapeUtil.getTextBoxByOffset(WPShapeUtil.getShapeOffset(view.getDocument(), shapeObjs[0]));
					if (exitOBJ != null) {
						exitOBJ.setSelectable(true);
						view.getMediator().synchronizeState(exitOBJ);
					}
					// 修改选择区
					view.getCaret().setLocked(false);
					view.getCaret().setStartFlag(selectOffset, false);
					view.getCaret().setKeep(false);
					view.getCaret().setLocked(true);
				}
				// The undo edit is fired after the caret is moved and before the document is
				// refreshed.
				document.fireUndoableEditUpdate(shapeUndo);
				// 更新文档
				view.refreshDocument();
				if (refShape != null) {
					view.getMediator().select(refShape, true, false);
					// The lock is held only around beginEdit and released right after.
					EditOps.setLocked(true);
					view.getMediator().getView().beginEdit(refShape, true);
					EditOps.setLocked(false);
					setSelectable = false;
				}
				if (!editingText || !document.isTrackRevisions() || oldRevision || inComment) {
					if (setSelectable) {
						// When tracking a new revision for a text-mode shape outside a text box,
						// the caret start goes one past selectOffset instead of onto it.
						if (text && document.isTrackRevisions() && !oldRevision && !EditOps.isInTextBox(document, selectOffset)) {
							view.getCaret().setLocked(false);
							view.getCaret().setStartFlag(selectOffset + 1, false);
							view.getCaret().setLocked(true);
						} else view.getCaret().setLongValue(selectOffset);
					}
				}
				if (createDocument) {
					view.createDocument(ResourceIds.ACTION_ID);
				}
				return;
			} else {
				editorView.getEditObject().setSelectable(true);
			}
		}

		view.attachView();
		long curOffset = view.getCaret().getOffset();
		long dotOffset = view.getCaret().getLong();
		long localEndOffset = EditHelper.getLineEnd(document, dotOffset);
		long localStartOffset = EditHelper.getLineStart(document, dotOffset);
		// 获取编辑的区域;
		long module = MUtilities.getEditArea(curOffset);
		// Area codes are multiples of 2^60: 1<<60 header, 2<<60 footer, 3<<60 footnote, 4<<60
		// endnote, 5<<60 text box. For these areas the bounds come from the area element, not the
		// line.
		if (module == 1152921504606846976L) { // 页眉
			DocElement header = document.getHeader(dotOffset);
			if (header != null) {
				localStartOffset = header.getStartOffset(document);
				localEndOffset = header.getEndOffset(document);
			}
		} else if (module == 2305843009213693952L) { // 页脚
			DocElement footer = document.getFooter(dotOffset);
			if (footer != null) {
				localStartOffset = footer.getStartOffset(document);
				localEndOffset = footer.getEndOffset(document);
			}
		} else if (module == 5764607523034234880L) { // 文本框
			ShapeTextObject tb = view.getTextObject();
			if (tb != null) localStartOffset = tb.getEndCaretOffset();
		} else if(module == 3458764513820540928L) { // 脚注
			DocElement footNote = document.getFootNote(dotOffset);
			if (footNote != null) {
				localStartOffset = footNote.getStartOffset(document);
				localEndOffset = footNote.getEndOffset(document);
			}
		} else if(module == 4611686018427387904L) { // 尾注
			DocElement endNote = document.getEndNote(dotOffset);
			if (endNote != null) {
				localStartOffset = endNote.getStartOffset(document);
				localEndOffset = endNote.getEndOffset(document);
			}
		}
		long beginNPos = -1;
		AttributeArraySet beginNP = null;
		AttributeArraySet beginLeafP = null;
		if (ranges == null) {
			// The caret is both at the line start and on its last position, so the paragraph holds
			// only its mark. Nothing is removed here; the paragraph's attributes are reset
			// instead.
			if (curOffset == localEndOffset-1 && curOffset == localStartOffset) {
				if (EditOps.isTextAreaType(view.getComponentType()) || (view.getComponentType() == 13)) {
					AttrStyleManager styleManager = document.getAttributeStyleManager();
					DocElement former0Para = document.getParagraph0(curOffset);
					// Read before the reset below, because the reset would clear the collapse
					// flag.
					boolean paraCollapsed = styleManager.isParaCollapse(former0Para.getAttributes());

					if (view.getViewType() == 1) { // 页面编辑状态
						// 恢复段落属性为默认的段落样式
						int boolBNStyle = styleManager.getBasedStyle(document.getParagraph(curOffset).getAttributes());
						// The reset set goes to both the paragraph and its leaf first. Base style
						// and collapse are applied after it, since a later call would overwrite
						// them.
						AttributeArraySet as = new AttributeArraySet(new short[]{-9, 0, 0});
						document.setParagraphAttributes(curOffset, 1, as);
						document.setLeafAttributes(curOffset, 1, as);
						if (boolBNStyle != 0) {
							as = new AttributeArraySet();
							styleManager.setBasedStyle(as, 1);
							document.setParagraphAttributes(curOffset, 1, as);
						}
						if (paraCollapsed) {
							as = new AttributeArraySet();
							styleManager.setParaCollapse(as, true);
							document.setParagraphAttributes(curOffset, 1, as);
						}
					} else {
						if (module == 5764607523034234880L)
						{
							ShapeTextObject stObj = view.getTextObject();
							// A text object with solid type 23 and an app type other than 12 keeps
							// its paragraph untouched.
							if (stObj != null && stObj.getSolidObject() != null && stObj.getSolidObject().getSolidType() == 23) {
								if (stObj.getAppType() != 12) {
									return;
								}
							}
						}

						view.attachView();

						AttributeArraySet as = new AttributeArraySet(new short[]{-9, 0, 0});
						document.setParagraphAttributes(curOffset, 1, as);
						document.setLeafAttributes(curOffset, 1, as);

						// 按所在区域指定段落样式
						if (module == 1152921504606846976L)
						{
							document.setParagraphStyle(curOffset, 1, styleManager.getStyleIndexByID(31));
						}
						else if (module == 2305843009213693952L)
						{
							document.setParagraphStyle(curOffset, 1, styleManager.getStyleIndexByID(32));
						}
						else if (module == 4611686018427387904L)
						{
							document.setParagraphStyle(curOffset, 1, styleManager.getStyleIndexByID(43));
						}
						else if (module == 3458764513820540928L)
						{
							document.setParagraphStyle(curOffset, 1, styleManager.getStyleIndexByID(29));
						}
					}

					if (createDocument)
						view.createDocument(ResourceIds.ACTION_ID);
				}
			} else {
				// 获取上一个位置字符的属性；
				AttributeArraySet formerParaP = null;
				boolean spTowParas = false;
				// Deleting an empty paragraph that is not the first in its section or area steps
				// back one and merges into the previous paragraph. When tracking revisions this
				// merge is not done.
				if (!document.isTrackRevisions() && (curOffset == localEndOffset-1) && 		// 删除行末
						(curOffset == document.getParagraph(curOffset).getStartOffset(document))
						&& view.getComponentType() != 12
						&& (curOffset-1 >= localStartOffset) && (curOffset != document.getSection(curOffset).getStartOffset(document))) {
					DocElement former0Paragraph = document.getParagraph(curOffset - 1);
					int paraSpecialType = document.getAttributeStyleManager().getParaSpecialType(former0Paragraph.getAttributes());
					// Deleting into a special paragraph of type -48 or 1 is refused outright.
					if(paraSpecialType == -48 || paraSpecialType == 1)//如果是kit段落和表格
					{
						return;
					}
					long paraStartPos = TextLayout.getNodeStart(view, curOffset - 1, false);
					// When the previous paragraph is empty as well, its paragraph, leaf and
					// base-style attributes are saved so they can be restored after the removal.
					if (curOffset - 1 == paraStartPos) {
						formerParaP = new AttributeArraySet(document.getParagraph(curOffset - 1).getAttributes().getAttributes(document));
						beginLeafP = new AttributeArraySet(document.getLeaf(curOffset - 1).getAttributes(document));
						int bnIndex = document.getAttributeStyleManager().getBasedStyle(formerParaP);
						beginNP = new AttributeArraySet();
						document.getAttributeStyleManager().setBasedStyle(beginNP, bnIndex);
						curOffset--;
						beginNPos = curOffset;
					} else {
						curOffset--;
					}
					spTowParas = true;
				}
				if (curOffset != localEndOffset-1)  {
					SheetView table = CellMerge.findTableAt(curOffset, document);

					if (table != null) {
						// On a blank cell the delete steps forward one. It stops if that reaches
						// the area end or lands just before another table element, so a delete
						// never joins across a cell boundary.
						if (CellMerge.isCellBlank(table, curOffset, document)) {
							curOffset++;
							if (curOffset == localEndOffset-1)
								return;

							SheetView nextTable = CellMerge.findTableAt(curOffset, document);
							if (nextTable!=null && CellMerge.isStartOfElement(nextTable, curOffset + 1, document)) {
								return;
							}
						}
						else if (CellMerge.isStartOfElement(table, curOffset + 1, document)) {
							return;
						}
					}

					AttrStyleManager styleManager = document.getAttributeStyleManager();
					LayoutContext context = new LayoutContext();
					document.getAttributeStyleManager().fillDocAttrForView(document, context);

					if (SettingsAccessor.isLegacyMode() || SettingsAccessor.isGridVisible() || !styleManager.isHidden(document.getLeaf(curOffset))) {
						// 跳过批注隐藏或形状隐藏的字符
						do {
							TextAttributes atts = document.getLeaf(curOffset).getAttributes();
							if(styleManager.isCommentHidden(atts) || styleManager.isShapeHiddenForView(atts, context, true))
								curOffset = document.getLeafEndOffset(curOffset);
							else
								break;
						} while (curOffset < localEndOffset-1);
						if (curOffset < localEndOffset-1 && !CellMerge.isRangeInTable(curOffset + 1, document)) {
							DocElement curE = document.getParagraph(curOffset);
							SheetView nextCellView = CellMerge.findTableAt(curOffset + 1, document);
							// curOffset is the mark of a non-empty paragraph that is not followed
							// directly by a table. Deleting it pulls the next paragraph in, so
							// this paragraph's attributes are kept for restoring.
							if ((curOffset + 1 == curE.getEndOffset(document)) && (curOffset != curE.getStartOffset(document))
									&& ((nextCellView!=null && nextCellView.getStartPos()!=curOffset+1)||nextCellView==null)) {
								DocElement cur0Paragraph = document.getParagraph(curOffset);
								int paraSpecialType = document.getAttributeStyleManager().getParaSpecialType(cur0Paragraph.getAttributes());
								if(paraSpecialType != -48 && paraSpecialType != 1) {
									// 记录当前段落的属性，删除后恢复
									formerParaP = new AttributeArraySet(document.getParagraph(curOffset).getAttributes().getAttributes(document));
									// beginLeafP keeps the leaf saved by the empty-paragraph step
									// above when that step already set it.
									if (spTowParas && beginLeafP == null){
										beginLeafP = new AttributeArraySet(document.getLeaf(curOffset).getAttributes(document));
									}
									int restoreBN = document.getAttributeStyleManager().getBasedStyle(formerParaP);
									beginNP = new AttributeArraySet();
									document.getAttributeStyleManager().setBasedStyle(beginNP, restoreBN);
									beginNPos = curOffset;
								}
							}
							TextAttributes pa = document.getLeaf(curOffset).getAttributes();
							if (WPEditUtil.hasAuxSheetFeature(document)) {
								// 在域的开始处删除时选中整个域
								FieldNode fieldNode = ((FieldHandler) document.getHandler(4)).findFieldForEdit(curOffset, true);
								if (fieldNode != null && curOffset == fieldNode.getStartOffset(document)) {
									view.refreshDocument();
									view.getCaret().setLongValue(fieldNode.getStartOffset(document));
									view.getCaret().setCaret(fieldNode.getEndOffset(document) -1);
									return ;
								}
							}
							//忽略形状选择
							if (view.getMediator() != null) {
								if (styleManager.isAutoshape(pa)) {
									ShapeObject autoShape = WPShapeUtil.getShapeByColumn(document, styleManager.getAutoshape(pa));
									// 第一个字符为形状锚点的，直接选择该形状
									if (autoShape != null) {
										// An anchor whose shape is in mode 6 selects that shape.
										// Any other anchor is stepped over by one position.
										if (autoShape.getModeByteE() == 6) {
											view.getMediator().select(autoShape, true);
											view.getMediator().synchronizeState(autoShape);
											view.refreshDocument();
											return ;
										}
										// 向后移动一个单位
										curOffset++;
										if (curOffset == localEndOffset-1)
											return;
									}
								}
							}
							// 超级链接上的文字也要忽略选中
							long caretOffset = view.getCaret().getOffset();
							long caretValue = view.getCaret().getLong();
							HyperlinkFunction hyperlink = (HyperlinkFunction) view.getDocument().getHandler(18);
							// The link lookup uses the caret, not curOffset. A link that starts at
							// the caret is selected rather than deleted.
							long shapeStart = hyperlink.findLinkStart(caretValue,caretOffset);
							if(shapeStart == caretOffset){
								long shapeEnd = hyperlink.findLinkEnd(caretValue,caretOffset,shapeStart);
								view.refreshDocument();
								view.getCaret().setLongValue(shapeStart);
								view.getCaret().setCaret(shapeEnd);
								return;
							}
							// 双行合一
							if (styleManager.isUnitedChar(pa)) {
								view.refreshDocument();
								view.getCaret().setLongValue(document.getLeafStartOffset(curOffset));
								view.getCaret().setCaret(document.getLeafEndOffset(curOffset));
								return;
							// 带圈字符
							} else if (styleManager.getCircledCharStyle(pa) > 0) {
							    view.refreshDocument();
	                            view.getCaret().setLongValue(document.getLeafStartOffset(curOffset));
	                            view.getCaret().setCaret(document.getLeafEndOffset(curOffset));
	                            return;
	                        // 纯拼音
							} else if (styleManager.getPinYin(pa) != null) {
							    view.refreshDocument();
	                            view.getCaret().setLongValue(document.getLeafStartOffset(curOffset));
	                            view.getCaret().setCaret(document.getLeafEndOffset(curOffset));
	                            return;

	                        // 批注
							} else if (styleManager.getNoteType(pa) > 0) {
								// For note text type 2 the caret skips the full mark length; for
								// other note types it skips one position.
								if (styleManager.getNoteTextType(pa) == 2) {
									long noteLen = MUtilities.getNoteMarkLen(document, curOffset);
									view.refreshDocument();
									view.getCaret().setCaret(curOffset + noteLen);
								} else {
									view.refreshDocument();
									view.getCaret().setCaret(curOffset + 1);
								}
								return;
							}
							// 获取rv节点和revision
							EditorState vedit = view.getCaret();
							LayoutUnit layoutUnit = TextLayout.getNodeAt(view, curOffset);
							RevisionView rView = RevisionLayout.getInstance().findRevisionAt(layoutUnit, curOffset, vedit.isSet());
							RevisionView rv0 = null;
							// A revision starting exactly here, or a type 1 revision at this
							// offset, stops the delete. Any other revision moves the delete to its
							// effective start.
							if (rView != null && curOffset == rView.getEffectiveStart(document)) {
	                            return;
							}
							rView = RevisionLayout.getInstance().findRevisionAtOffset(layoutUnit, curOffset, vedit.isSet(), document);
							if (rView != null && rView.getType() == 1) {
								return;
							}
							if (rView != null) {
							    curOffset = rView.getEffectiveStart(document);
							}
							// Looked up before the removal, because the caret correction
							// afterwards depends on the revision that followed the deleted
							// character.
							rv0 = RevisionLayout.getInstance().findRevisionAtOffset(layoutUnit, curOffset + 1, vedit.isSet(), document);
							// Both flags are read before removal, while the character still
							// exists.
							boolean isTextRevision = document.isTrackRevisions() ? EditHelper.isRevisionAt(view, curOffset) : false;
		            		boolean isDeletedRevision = EditHelper.isHiddenAt(document, curOffset);
							if (view.checkRemove(curOffset, 1) == 1) {
	                        	enabled = false;
	                        	return;
	                      }
		            		view.removeRangeParagraphs(curOffset, 1, true, false, false);

		    				if(rv0 != null){
			    				if(rv0.getType() == 2)	{
	        						if(curOffset == rv0.getEndPosition(document)) {curOffset = rv0.getEffectiveStart(document);}
			    					else if(curOffset + 1 == rv0.getEndPosition(document))	 {curOffset = rv0.getEffectiveStart(document)  -1;}
							    }
		    				}
		    				// 恢复段落及段末字符的属性
		    				if(beginNPos != -1 && formerParaP != null && beginNP != null){
		    					// Restore order is reset, then base style, then the full saved
		    					// set. Each call overrides the one before it, and the saved leaf
		    					// set goes onto the paragraph mark.
		    					document.msetParagraphAttributes(beginNPos, 1, new AttributeArraySet(new short[]{-9, 0, 0}));
		    					document.msetParagraphAttributes(beginNPos, 1, beginNP);
		    					document.msetParagraphAttributes(beginNPos, 1, formerParaP);
		    					DocElement curPara = document.getParagraph(beginNPos);
		    					// The end-offset check keeps endOffset-1 from going negative.
		    					if (beginLeafP != null&&curPara!=null && curPara.getEndOffset(document)>0){
		    						document.setLeafAttributes(curPara.getEndOffset(document)-1, 1, beginLeafP);
		    					}
		    				}

		    				view.refreshDocument();

							vedit.setNested(false);
							// When tracking outside a text box, the deleted character stays
							// visible, so the caret moves past it. That move is skipped only when
							// the position was both a text revision and already hidden.
							if ( document.isTrackRevisions() && !EditOps.isInTextBox(document, curOffset)
								? (!isTextRevision || !isDeletedRevision) : false) {
							    vedit.setStartFlag(curOffset + 1, false);
							} else {
					            vedit.setSelected(false);
					            vedit.setStartFlag(curOffset, false);
					            vedit.setSelected(true);
					            ClipSupport.selectRange(view, curOffset + 1, curOffset, false);
					        }
							layoutUnit = TextLayout.getNodeAt(view, curOffset);
							rView = RevisionLayout.getInstance().findRevisionAt(layoutUnit, vedit.getOffset(), vedit.isSet());
							if (rView != null && vedit.getOffset() == rView.getEffectiveStart(document)) {
								vedit.setKeep(false);
							}
							vedit.setNested(true);
							if (createDocument)
								view.createDocument(ResourceIds.ACTION_ID);
							return;
						}
						if (curOffset < localEndOffset-1) {
							view.refreshDocument();
							view.getCaret().setLongValue(document.getLeafStartOffset(curOffset));
							view.getCaret().setCaret(document.getLeafEndOffset(curOffset));
						}
					}
				}
			}
		} else {
			boolean moveStart = false;
			boolean reachedNodeEnd = false;
			int baseStyleID = -1;
			if(EditOps.isTextAreaType(view.getComponentType())) {
				TextAttributes paraAtt = document.getParagraph(localStartOffset).getAttributes();
				baseStyleID = document.getAttributeStyleManager().getBasedStyle(paraAtt);
			}

			boolean paraCollapsed = false;
			boolean deleteParaReg = false;
			if(document.isTrackRevisions()){
				deleteParaReg = EditHelper.isRevisionAt(view, view.getSelectionEnd());
			}
			// 是否仍需检查删除范围超出脚注或尾注
			boolean checkNote = true;
			long selStart = view.getSelectionStart();
			long selEnd = view.getSelectionEnd();
			long nodeEnd = EditHelper.getLineEnd(document, selStart);
			// Tracked positions follow the text through the removals. checkCaretEnd starts at
			// selStart; checkCaretStart starts at selEnd, or one before it when selEnd is the line
			// end.
			int checkCaretEnd = document.getPM2().addPosition( selStart , true);
			int checkCaretStart = document.getPM2().addPosition( selEnd == nodeEnd ? selEnd-1 : selEnd,true);
			boolean isRowCellRev = false;
			SheetView cellRv;
			CellSpan cellSpan;
			if(document.isTrackRevisions()) {
				cellRv = CellMerge.findTableAt(selStart, document);
				// True when the selection stays inside the table and reaches the end of the cell
				// holding selStart.
				if(cellRv != null && selEnd <= cellRv.getEndPos()) {
					cellSpan = cellRv.getCellAtPos(selStart, document);
					if(cellSpan != null) {
						isRowCellRev = selEnd >= cellSpan.getEndPos();
					}
				}
			}
			long nodeStart = localStartOffset;
			long editArea = module;
			// Pairs run from last to first so a removal never shifts offsets of ranges still to
			// come. For example, ranges {2, 3,5, 10,12} removes 10..12 first and then 3..5.
			for (int i = (int)ranges[0]; i > 0; i--) {
				// 删除beginRemovePos~endRemovePos的内容
				long	beginRemovePos = ranges[2 * i];
				long	endRemovePos = ranges[2 * i + 1];

				long rangeEnd = endRemovePos;

				nodeEnd = EditHelper.getLineEnd(document, beginRemovePos);
				nodeStart = EditHelper.getLineStart(document, beginRemovePos);
				editArea = MUtilities.getEditArea(beginRemovePos);
				if(editArea == 3458764513820540928L) { // 脚注
					DocElement footNote = document.getFootNote(dotOffset);
					if (footNote != null) {
						nodeStart = footNote.getStartOffset(document);
						nodeEnd = footNote.getEndOffset(document);
					}
				} else if(editArea == 4611686018427387904L) { // 尾注
					DocElement endNote = document.getEndNote(dotOffset);
					if (endNote != null) {
						nodeStart = endNote.getStartOffset(document);
						nodeEnd = endNote.getEndOffset(document);
					}
				}
				// Only the first range that runs past a footnote or endnote sets the note flag.
				// That range is skipped without being deleted.
				if(deleteNote && checkNote && rangeEnd > nodeEnd &&
						(editArea == 3458764513820540928L || editArea == 4611686018427387904L) ) {
					EditHelper.setNoteFlag(editArea == 3458764513820540928L);
					checkNote = false;
					continue;
				}
				SheetView cell = CellMerge.findTableAt(endRemovePos - 1, document);
				AttributeArraySet firstParaAs = null;
				AttributeArraySet lastParaAs = null;
				AttributeArraySet oriParaP = null;
				long posOfLastPara = -1;

				if (endRemovePos == nodeEnd) {

					// A range that reaches the area end stops before the final paragraph mark.
					rangeEnd--;		// 保留段标
					if (beginRemovePos == nodeStart) {
						if(view.getViewType()==1)
						{
							AttrStyleManager styleManager = document.getAttributeStyleManager();
							TextAttributes pa0 = document.getParagraph0(beginRemovePos).getAttributes();
							paraCollapsed = styleManager.isParaCollapse(pa0);
						}
					}
					if(!EditOps.isLineBreakKey(view.getComponentType())){
						reachedNodeEnd = true;
					}
					// 记录前一段的段落属性，删除后恢复
					if(!document.isTrackRevisions()
							&&beginRemovePos <= document.getParagraph(rangeEnd).getStartOffset(document)
							&& beginRemovePos != document.getSection(beginRemovePos).getStartOffset(document)
							&& beginRemovePos-1 >= nodeStart && !CellMerge.isCellEnd(beginRemovePos - 1, document)) {

						DocElement former0Paragraph = document.getParagraph(beginRemovePos - 1);
						int paraSpecialType = document.getAttributeStyleManager().getParaSpecialType(former0Paragraph.getAttributes());
						if(paraSpecialType != -48 && paraSpecialType != 1)        //如果是kit段落和表格
						{
						firstParaAs = new AttributeArraySet(document.getParagraph(beginRemovePos-1).getAttributes().getAttributes(document));
						if (beginRemovePos == document.getParagraph(rangeEnd).getStartOffset(document)) {
							lastParaAs = new AttributeArraySet(
									document.getLeaf(beginRemovePos - 1).getAttributes(document));
						}
						int restoreBN = document.getAttributeStyleManager().getBasedStyle(firstParaAs);
						oriParaP = new AttributeArraySet();
						document.getAttributeStyleManager().setBasedStyle(oriParaP, restoreBN);
						posOfLastPara = beginRemovePos - 1;
						if (beginRemovePos == document.getParagraph(beginRemovePos).getStartOffset(document))
						{
							beginRemovePos -= 1;
						}
						}
						else
						{
							posOfLastPara = -1;
							oriParaP = null;
							firstParaAs = null;
						}
					}
					// When the kept position comes right after a cell end, the range is extended
					// by one again.
					if (rangeEnd-1 > nodeStart && CellMerge.isCellEnd(rangeEnd-1, document))
						rangeEnd++;
				} else if (beginRemovePos+1 != endRemovePos		//避免单字的情况
						&& rangeEnd-1 > nodeStart && rangeEnd == document.getParagraph(rangeEnd - 1).getEndOffset(document)
						&& beginRemovePos != document.getParagraph(beginRemovePos).getStartOffset(document)
						&& ((cell != null && cell.getStartPos()!=rangeEnd) || cell == null)) {	//删除到段尾

					DocElement paraE = document.getParagraph(beginRemovePos);
					boolean needUpdate = true;
					if (paraE == document.getParagraph(rangeEnd - 1)) {
						int bnIndex = document.getAttributeStyleManager().getBNIndex(paraE.getAttributes());
						// With a BN index, the paragraph's attributes move to the next paragraph
						// and the mark is removed. With different attribute IDs, the mark is kept
						// and the line is updated.
						if (bnIndex >= 0) {	// 把段落属性指定到下一段
							document.setParagraphAttributes(rangeEnd, 1, paraE.getAttributes());
							needUpdate = false;
						} else if (paraE.getAttrsID() != document.getParagraph(rangeEnd).getAttrsID()) {
							rangeEnd--;
							needUpdate = true;
						} else
							needUpdate = false;
					} else {
						needUpdate = true;
						rangeEnd--;		// 不删除段标
					}
					// 局部更新段落
					if(needUpdate) {
						EditHelper.updateLine(view, rangeEnd);
					}
				} else if ((beginRemovePos+1 == endRemovePos)	//单字
						&& document.getSection(beginRemovePos).getStartOffset(document) != beginRemovePos) {
				        DocElement paraE = document.getParagraph(beginRemovePos);
				        SheetView cell1 = CellMerge.findTableAt(endRemovePos, document);
						if (endRemovePos == paraE.getEndOffset(document)
								&& (beginRemovePos != paraE.getStartOffset(document))
								&& ((cell1 != null && cell1.getStartPos()!=endRemovePos) || cell1 == null)) {	//删除到段尾

							DocElement former0Paragraph = document.getParagraph(beginRemovePos);
							int paraSpecialType = document.getAttributeStyleManager().getParaSpecialType(former0Paragraph.getAttributes());
							if(paraSpecialType != -48 && paraSpecialType != 1)        //如果是kit段落和表格
							{
								firstParaAs = new AttributeArraySet(document.getParagraph(beginRemovePos).getAttributes().getAttributes(document));
								int restoreBN = document.getAttributeStyleManager().getBasedStyle(firstParaAs);
								oriParaP = new AttributeArraySet();
								document.getAttributeStyleManager().setBasedStyle(oriParaP, restoreBN);
								posOfLastPara = beginRemovePos;
							}
							else
							{
								firstParaAs = null;
								lastParaAs = null;
								posOfLastPara = -1;
							}
						}
					}

				// A veto from checkRemove skips only this range; the remaining ranges are still
				// deleted.
				if (view.checkRemove(beginRemovePos, rangeEnd - beginRemovePos) == 1) {
				   continue;
				}
				if (createDocument && view instanceof WpEditView) {
				    	if(!view.getUndoMarkForDim()) {
				    		view.commitEdit();
				    	}
				}
				view.removeRangeParagraphs(beginRemovePos, rangeEnd - beginRemovePos, true, false, false);
				// 处理规则段落属性问题
				if(firstParaAs != null && oriParaP != null && posOfLastPara != -1)
				{
					document.setParagraphAttributes(posOfLastPara, 1, new AttributeArraySet(new short[]{-9, 0, 0}));
					document.setParagraphAttributes(posOfLastPara, 1, oriParaP);
					document.setParagraphAttributes(posOfLastPara, 1, firstParaAs);
					DocElement curPara = document.getParagraph(posOfLastPara);
					if (lastParaAs != null && curPara != null && curPara.getEndOffset(document)>0){
						document.setLeafAttributes(curPara.getEndOffset(document)-1, 1, lastParaAs);
					}
				}

				moveStart = true;
			}
			if (moveStart && !shape) {
				// 选择区变化后
				long visualStart;
				boolean fromEnd;
				if (!isRowCellRev && document.isTrackRevisions() && !deleteParaReg) {
					visualStart = document.getPM2().getPosition(checkCaretStart);
					// A tracked end that lands on the line end steps back one so the caret sits on
					// the mark.
					if (nodeEnd == visualStart)
						visualStart--;
					fromEnd = true;
				} else {
					visualStart = document.getPM2().getPosition(checkCaretEnd);
					fromEnd = false;
				}
				// When the removal left the area holding only its mark, and the range had reached
				// that end, the paragraph is reset like the empty-paragraph case of the caret
				// delete.
				if (visualStart == nodeStart && EditHelper.getLineEnd(document, visualStart) == 1 + nodeStart
						&& reachedNodeEnd
						&& view.getComponentType() != 7) {
					if (view.getViewType() == 1) { // 页面编辑状态
						AttrStyleManager styleManager = document.getAttributeStyleManager();
						AttributeArraySet as = new AttributeArraySet(new short[]{-9, 0, 0});
						document.setParagraphAttributes(visualStart, 1, as);
						document.setLeafAttributes(visualStart, 1, as);
						if (baseStyleID != -1 && baseStyleID != styleManager.getStyleIndexByID(0)) {
							as = new AttributeArraySet();
							styleManager.setBasedStyle(as, 1);
							document.setParagraphAttributes(visualStart, 1, as);
						}
						if (paraCollapsed) {
							as = new AttributeArraySet();
							styleManager.setParaCollapse(as, true);
							document.setParagraphAttributes(visualStart, 1, as);
						}
					} else {
						AttributeArraySet as = new AttributeArraySet(new short[]{-9, 0, 0});
						AttrStyleManager styleManager = document.getAttributeStyleManager();
						document.setParagraphAttributes(visualStart, 1, as);
						// The leaf's revision is cleared through the reset set, so the remaining
						// mark loses its revision.
						if (styleManager.getRevision(document.getLeaf(visualStart)) != null) {
						    styleManager.setRevision(as, null);
						}
						document.setLeafAttributes(visualStart, 1, as);

						// 按所在区域指定段落样式
						if (editArea == 1152921504606846976L) {
							document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(31));
						} else if (editArea == 4611686018427387904L) {
							document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(43));
						} else if (editArea == 3458764513820540928L) {
							document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(29));
						} else if (editArea == 2305843009213693952L) {
							document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(32));
						} else if (editArea == 5764607523034234880L)
						{
							ShapeTextObject stObj = view.getTextObject();
							if (stObj != null && stObj.getSolidObject() != null && stObj.getSolidObject().getSolidType() == 23) {
								if (stObj.getAppType() != 12)
									document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(30));
							}
						}
					}
				}
				// Tracked positions are released once visualStart has been read.
				document.getPM2().removePosition(checkCaretEnd);
				document.getPM2().removePosition(checkCaretStart);
				view.refreshDocument();
				// 根据删除时的插入点，设置删除后的插入点
				view.getCaret().setBoolValue(true);
				if (fromEnd) {
					boolean isShowRevision = true;
					int viewMode = document.getRevisionViewMode();
					// Revision view mode 0 while tracking places the caret with setStartFlag
					// instead of setLongValue.
					if(document.isTrackRevisions() && viewMode == 0) {
					    isShowRevision =false;
					}
				    view.getCaret().setLocked(false);
				    view.getCaret().setSelected(false);
				    if(!isShowRevision) {
				        view.getCaret().setStartFlag(visualStart, isShowRevision);
				    } else {
				        view.getCaret().setLongValue(visualStart);
				    }
				    view.getCaret().setSelected(true);
				    view.getCaret().setLocked(true);
				} else {
		            view.getCaret().setSelected(false);
		            view.getCaret().setLongValue(visualStart);
		            view.getCaret().setSelected(true);
				}
				LayoutUnit layoutUnit = TextLayout.getNodeAt(view, visualStart);
				// A caret at the effective start of a revision drops its keep flag.
				RevisionView rView = RevisionLayout.getInstance().findRevisionAt(layoutUnit, view.getCaret().getOffset(), true);
				if(rView != null && view.getCaret().getOffset() == rView.getEffectiveStart(document)){
                    view.getCaret().setKeep(false);
				}
				if (createDocument)
					view.createDocument(ResourceIds.ACTION_ID);
			}
		}
	}
}
