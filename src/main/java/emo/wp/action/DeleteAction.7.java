package emo.wp.action;

import com.syrotro.office.base.R;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.dialog.ErrorDialog;
import emo.pg.layout.ContentTypes;
import emo.resource.comment.ResourceIds;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetTable;
import emo.table.layout.SheetView;
import emo.q.d.cellformat.RangeSorter;
import emo.editor.selection.FormatToggler;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.text.handler.AttributeHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.unit.page.PageLayoutInfo;
import emo.wp.attr.TextAttrHelper;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bookmark.BookMarkInfo;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.Vector;

public class DeleteAction extends AttributeHandler {
    private boolean enabled;

    public void decreaseIndent(WpEditView editView, long[] ranges, boolean applyAll, boolean enableUndo, boolean forceRangeStyle) {
        if (canHandle(editView, 1023)) {
            if (enableUndo) {
                editView.commitEdit();
                editView.attachView();
            }

            DocumentModel doc = editView.getDocument();
            WPCaret caret = (WPCaret) editView.getCaret();
            Vector para = null;
            long r[] = caret.getSelectionRange();
            // A type 4 selection within one row boundary shrinks the table's minimum row height
            // instead of indenting, and does nothing when no table is found.
            if (r != null && FormatToggler.sameRowBoundary(editView.getDocument(), r[0], r[1]) && FormatToggler.getSelectionType(editView) == 4) {
                long p;
                if (r[0] == r[1]) {
                    // For a non-empty selection the last selected character is used, not the end
                    // offset just past it.
                    p = r[0];
                } else {
                    p = r[1] - 1;
                }

                SheetView table = CellMerge.findTableAt(p, doc);
                if (table == null) {
                    return;
                }

                CellAttrEditor cell = table.getSheetModel();
                float height = cell.getVisibleMinHeight() - 14;
                height = height < 0.0f ? 0.0f : height;
                // 选中表格行时把最小行高减少 14，不小于 0
                cell.setMinHeightAligned(height);
                CellMerge.createSheetId(table);
            } else {
                // Without ranges, the current selection becomes the single range {1, 0, start,
                // end}.
                if (ranges == null) {
                    ranges = new long[]{1, 0, editView.getSelectionStart(), editView.getSelectionEnd()};
                } else if (ranges[0] != 1 || ranges[2] != ranges[3]) {
                    para = new Vector();
                    // Ranges use the layout {count, 0, start1, end1, start2, end2, ...}. Pair i
                    // sits at indexes i*2 and i*2+1 here, the same slots the zero-based loop
                    // further down reads as i*2+2 and i*2+3. Two ranges give an array of length 6.
                    for (int i = 1; i <= ranges[0]; ++i) {
                        long start = ranges[i * 2];
                        long end = ranges[i * 2 + 1];
                        DocElement p = doc.getParagraph(start);
                        // Each range is widened to whole paragraphs by walking paragraph end
                        // offsets, and a paragraph touched by two ranges is added only once. An
                        // empty range inside a multi-range selection adds nothing, because the
                        // loop body does not run.
                        while (start < end) {
                            if (!para.contains(p)) {
                                para.add(p);
                            }
                            start = p.getEndOffset(doc);
                            p = doc.getParagraph(start);
                        }
                    }

                    // The array is rebuilt in the same layout, with one start/end pair per
                    // collected paragraph.
                    ranges = new long[para.size() * 2 + 2];
                    ranges[0] = para.size();
                    ranges[1] = 0;
                    for (int j = 0; j < ranges[0]; ++j) {
                        DocElement p = (DocElement) para.get(j);
                        ranges[j * 2 + 2] = p.getStartOffset(doc);
                        ranges[j * 2 + 3] = p.getEndOffset(doc);
                    }
                }

                if (!applyAll) {
                    // The bullet path works on a copy, so the refresh and normalize steps cannot
                    // alter the ranges the style loop uses when bullets turn out not to apply.
                    long rg2[] = (long[]) ranges.clone();
                    int type = FormatToggler.getSelectionType(editView);
                    if (type == 3 || type == 8 || type == 9) {
                        FormatToggler.refreshRangeCache(editView, rg2);
                        rg2 = BulletUtils.normalizeRangeList(rg2);
                    }
                    if (BulletUtils.canApplyBulletList(editView, rg2)) {
                        BulletListHandler hd = (BulletListHandler) doc.getHandler(5);
                        hd.toggleBullet(editView, rg2, true);
                        if (enableUndo) {
                            editView.fireUndoActionName2("减少缩进");
                            editView.refreshDocument();
                            onIntInput(editView, 14);
                        }
                        // Returning here skips the refresh and undo entry at the end, which this
                        // branch has already done under its own name.
                        return;
                    }
                }
                for (int i = 0; i < ranges[0]; ++i) {
                    if (forceRangeStyle) {
                        createRangeStyle(editView, ranges[i * 2 + 2], ranges[i * 2 + 3], false, applyAll);
                    } else {
                        createSelectionStyle(editView, ranges[i * 2 + 2], ranges[i * 2 + 3], false, applyAll);
                    }
                }
            }
            if (enableUndo) {
                editView.refreshDocument();
                editView.fireUndoActionName2("减少缩进量");
                onIntInput(editView, 14);
            }
        }
    }

    @Override
    public void onDetach(WpEditView editView) {
        setListStyle(editView, 0);
    }

    /**
     * Dispatches on selection type: 2 deletes rows, 3 deletes columns, 4 deletes the whole table.
     * Any other type runs the range handling on the current selection array.
     */
    @Override
    public void onExit(WpEditView editView) {
        int type = FormatToggler.getSelectionType(editView);
        switch (type) {
            case 2:
                onHide(editView);
                break;
            case 3:
                onInit(editView);
                break;
            case 4:
                onGain(editView);
                break;
            default:
                if (!canHandle(editView, 1023)) {
                    return;
                }
                editView.commitEdit();
                long ranges[] = editView.getSelectionArray();
                applyToRanges(editView, ranges);
                if (enabled) {
                    onIntInput(editView, 15);
                }
                break;
        }
    }

    @Override
    public void onExitInt(WpEditView editView, int index) {
        canHandle(editView, 1023);
        DocumentModel doc = editView.getDocument();
        int docMode = doc.getRevisionViewMode();
        // Indexes 0, 1 and 2 map to the same revision view mode. Every other index, negative ones
        // included, maps to 3.
        int newMode;
        if (index == 0) {
            newMode = 0;
        } else if (index == 1) {
            newMode = 1;
        } else if (index == 2) {
            newMode = 2;
        } else {
            newMode = 3;
        }
        // Nothing happens when the mode is unchanged. Comments are shown only for indexes 0 and 2.
        if (docMode != newMode) {
            editView.attachView();
            if (index == 0 || index == 2) {
                editView.setViewComment(true);
            } else {
                editView.setViewComment(false);
            }
            WPEditUtil.moveCaretToEditBound(editView, 1);
            ((WPDocument) doc).setRevisionViewMode(newMode);
            // After the mode switch, the first section's attributes are set again and the view is
            // refreshed from offset 0.
            doc.setSectionAttributes(0, EditHelper.getSectionAttributes(editView.getDocument(), 0), null);
            EditOps.refreshRange(editView, 0);
            onIntInput(editView, 15);
        }
    }

    @Override
    public void onFocus(WpEditView editView) {
        placeCaret(editView, editView.getSelectionStart());
    }

    @Override
    public void onGain(WpEditView editView) {
        if (canHandle(editView, 1023)) {
            long ranges[] = FormatToggler.getSelectionRanges(editView);
            SheetView table = FormatToggler.findRangeRow(editView.getDocument(), ranges[0], ranges[(ranges.length - 1)]);
            if (table == null) {
                return;
            }
            // In component type 14 the table is not deleted here; ContentTypes.reset() runs
            // instead.
            if (editView.getComponentType() == 14) {
                ContentTypes.reset();
            } else {
                editView.attachView();
                editView.commitEdit();
                // Tables reporting shrink-to-fit are refused with message w11070, the same check
                // that guards row and column deletion.
                if (table.getSheetModel().isShrinkToFit()) {
                    ErrorDialog.showMessage("w11070");
                } else {
                    // Both table bounds are read before deletion. With tracked revisions the caret
                    // goes to the old end offset, otherwise to the old start.
                    long lastOffset = table.getEndPos();
                    long firstOffset = table.getStartPos();
                    if (EditHelper.isEditAllowed(firstOffset, editView)) {
                        CellMerge.getTableList2(table);
                        FormatToggler.clearSelectedObjects(editView, true);
                        editView.refreshDocument();
                        DocumentModel doc = editView.getDocument();
                        if (doc.isTrackRevisions()) {
                            editView.getCaret().setStartFlag(lastOffset, false);
                        } else {
                            editView.getCaret().setStartFlag(firstOffset, false);
                        }
                        editView.fireUndoActionName2(ResourceIds.DELETE_TABLE);
                        onIntInput(editView, 15);
                    }
                }
            }
        }
    }

    @Override
    public void onHide(WpEditView editView) {
        if (!canHandle(editView, 1023)) {
            return;
        }
        if (!FormatToggler.shouldTrackRevision(editView) && EditHelper.isEditAllowed(editView.getSelectionStart(), editView)) {
            DocumentModel doc = editView.getDocument();
            long ranges[] = FormatToggler.getSelectionRanges(editView);
            SheetView table = null;
            boolean autoFit = false;
            // State code 21 takes the table from the row cache, extends the range to the table end
            // and rebuilds it as line offsets. autoFit then turns off the component type 14
            // shortcut and the last-row caret adjustment below.
            if (editView.getFTState().getStateCode() == 21) {
                table = FormatToggler.getRowCache()[0];
                ranges[1] = table.getEndPos();
                ranges = FormatToggler.buildLineOffsets(ranges[0], ranges[1], table);
                autoFit = true;
            } else {
                table = FormatToggler.findRangeRow(editView.getDocument(), ranges[0], ranges[(ranges.length - 1)]);
            }
            if (table == null) {
                return;
            }
            if (table.getSheetModel().isShrinkToFit()) {
                ErrorDialog.showMessage("w11070");
                return;
            }
            if (autoFit == false && editView.getComponentType() == 14 &&
                    CellMerge.applyByMode(editView.getDocument(), table, ranges, 2)) {
                ContentTypes.reset();
            } else {
                if (ranges == null) {
                    return;
                }
                editView.attachView();
                editView.commitEdit();
                // The caret target and the border height are read before the rows are removed,
                // because the rows they come from are gone afterwards.
                long start = table.indexAt(ranges[0], editView.getDocument()).getStartPos();
                // When the last selected row reaches table.getVisibleColumns(), the anchor steps
                // back to the start of the element just before start.
                if (autoFit == false && editView.getComponentType() == 14 && (table.indexAt(ranges[0] == ranges[1] ? ranges[0] : ranges[(ranges.length - 1)] - 1, editView.getDocument())).getRange().getEndRow() == table.getVisibleColumns()) {
                    start = table.indexAt(start - 1, editView.getDocument()).getStartPos();
                }
                ParagraphView view = HitTester.findParagraphForRun(table, editView);
                if (view == null) {
                    return;
                }
                float height = view.getBorderHeight();
                CellMerge.applyRangeList(editView.getDocument(), ranges);
                // Deleting rows can take the table out of the document list, so the width is only
                // adjusted while the table is still listed.
                if (((WPDocument) doc).getTableList().contains(table)) {
                    CellMerge.adjustWidth(table, height);
                }

                FormatToggler.clearSelectedObjects(editView, true);
                editView.refreshDocument();
                editView.getCaret().setAnchor(start);
                editView.fireUndoActionName2(ResourceIds.DELETE_ROWS);
                onIntInput(editView, 15);
            }
        }
    }

    @Override
    public void onDetachInt(WpEditView editView, int ranges) {
        // A null or disabled view, or a count of zero or less, is ignored before any page
        // measurement is read.
        if (editView == null || !editView.isEnabled() || ranges <= 0) {
            return;
        }
        WPCaret caret = (WPCaret) editView.getCaret();
        WPDocument doc = (WPDocument) editView.getDocument();
        long caretOffset = caret.getOffset();
        // A caret at or past the area end would look up a section outside the area, so the last
        // offset inside it is used instead. With an area end of 120 and the caret at 120, the
        // section at 119 is read.
        TextAttributes at = doc.getSection(caretOffset >= doc.getAreaEndOffset(caret.getLong()) ? doc.getAreaEndOffset(caret.getLong()) - 1 : caretOffset).getAttributes();
        AttrStyleManager manager = doc.getAttributeStyleManager();
        boolean rtl = manager.getSectionDirection(at) == 1;
        short[] margin = manager.getSectionMargin(at);
        short[] paper = manager.getSectionPaper(at);
        float width = manager.getPaperWidth(paper);
        float height = manager.getPaperHeight(paper);
        // With a multi-page type of 2 or more, margin direction 0 halves the paper width and
        // direction 1 halves the height. A width of 595 becomes 297.5.
        if (manager.getMarginDirection(margin) == 0 && manager.getMultiPageType(doc) >= 2) {
            width /= 2.0f;
        }
        if (manager.getMarginDirection(margin) == 1 && manager.getMultiPageType(doc) >= 2) {
            height /= 2.0f;
        }
        PageLayoutInfo layout = UnitUtil.buildLayout(width, manager.getLeftMargin(margin), manager.getRightMargin(margin), height, manager.getAboveMargin(margin), manager.getBelowMargin(margin), ranges, manager.getTextDirection(at), manager.getBindingLinePosition(doc), manager.getBindingLine(margin), manager.getColumnHasLines(at), rtl);
        int type = TextAttrHelper.getSelectionAttributes(editView).getKind();
        // Selection kind maps to layout mode: 2 gives 2; 1, 3, 6 and 8 give 3; 4 and 7 give 4;
        // anything else stays 0.
        int mode = 0;
        if (type == 2) {
            mode = 2;
        } else if (type == 3 || type == 8 || type == 1 || type == 6) {
            mode = 3;
        } else if (type == 4 || type == 7) {
            mode = 4;
        }
        layout.setMode(mode);
        if (canHandle(editView, 1023)) {
            editView.commitEdit();
            TextAttrHelper.applySectionAttributes(editView, layout);
            editView.fireUndoActionName2(ResourceIds.PAGE_LAYOUT);
            onIntInput(editView, 15);
        }
    }

    @Override
    public void onDetachFlag(WpEditView editView, boolean reverse) {
        if (canHandle(editView, 1023)) {
            editView.commitEdit();
            long ranges[] = FormatToggler.getSelectionRanges(editView);
            // The offset is the last selected character for a non-empty selection. The anchor goes
            // to the table start whether or not a sort happened, but only a sort adds an undo
            // entry.
            long offset = ranges[0] == ranges[1] ? ranges[0] : ranges[(ranges.length - 1)] - 1;
            SheetTable table = (SheetTable) CellMerge.findTableAt(offset, editView.getDocument());
            int col = FormatToggler.getSelectionColumn(editView);
            boolean sorted = RangeSorter.sortSelection(editView, table, col, reverse, editView.getSelectionArray2());
            editView.getCaret().setAnchor(table.getStartPos());
            if (sorted) {
                editView.fireUndoActionName2(reverse ? ResourceIds.SORT_REVERSE : ResourceIds.SORT_NORMAL);
            }
            onIntInput(editView, 15);
        }
    }

    @Override
    public void onExitFlag(WpEditView editView, boolean enableUndo) {
        setTrackChanges(editView, enableUndo, true);
    }

    public void insertPageNumber(WpEditView editView, int type) {
        String prefix = "";
        if (canHandle(editView, 1023)) {
            editView.commitEdit();
            editView.attachView();
            DocumentModel doc = editView.getDocument();
            long pos[] = EditHelper.getSelectionBounds(editView);
            long so = pos[0];
            long eo = pos[1];
            // A checkRemove result of 1 stops before anything changes. If a non-empty selection
            // fails to be removed, the view is only refreshed.
            if (editView.checkRemove(so, eo - so) == 1) {
                return;
            }
            if (so != eo && !editView.removeRangeSimple(so, eo - so, true)) {
                editView.refreshDocument();
                onIntInput(editView, 15);
                return;
            }
            // The attribute set is taken after the selection is removed, so inserted text and
            // fields use the formatting of the leaf now at so.
            AttributeArraySet set = new AttributeArraySet(doc.getLeaf(so).getAttributes(doc));
            // Type 1 inserts Page/NumPages. Type 2 wraps the Page field in two resource words.
            // Type 3 puts a resource label and a colon before Page/NumPages. Any other type
            // inserts the Page field alone.
            if (type == 2) {
                prefix = editView.getResources().getString(R.string.a0000_AT) + " ";
            } else if (type == 3) {
                prefix = editView.getResources().getString(R.string.a0000_ATTRIBUTE_KEY_NAMES_278) + ":";
            }
            if (type == 2 || type == 3) {
                doc.insertString(so, prefix, set);
                // so moves past the prefix. A 2-character prefix at 10 puts the field at 12.
                so += prefix.length();
            }
            FieldHandler fieldHandler = (FieldHandler) doc.getHandler(4);
            // The field's end offset is read back from the document, and each following insertion
            // continues from there.
            eo = fieldHandler.insertField(so, 55, "Page", set.copy()).getEndPosition(doc);
            if (type == 1 || type == 3) {
                doc.insertString(eo, "/", set);
                eo += "/".length();
                eo = fieldHandler.insertField(eo, 98, "NumPages", set.copy()).getEndPosition(doc);
            }
            if (type == 2) {
                prefix = " " + (editView.getResources().getString(R.string.a0000_PAGE));
                doc.insertString(eo, prefix, set);
                eo += prefix.length();
            }
            WPShapeUtil.processTextBoxState(editView);
            editView.refreshDocument();
            editView.getCaret().setLongValue(eo);
            editView.fireUndoActionName2(ResourceIds.INSERT_PAGE_NUMBER);
            EditHelper.notifyChanged(editView);
            onIntInput(editView, 15);
        }
    }

    public void setListStyle(WpEditView editView, int styleIndex) {
        canHandle(editView, 1023);
        editView.commitEdit();
        applyListStyle(editView, styleIndex);
        editView.fireUndoActionName2(ResourceIds.LIST_STYLE);
        onIntInput(editView, 15);
    }

    public void setBold(WpEditView editView, boolean bold) {
        DocumentModel doc = editView.getDocument();
        AttrStyleManager asm = doc.getAttributeStyleManager();
        AttributeArraySet set;
        long ranges[] = editView.getSelectionArray();
        boolean bFlash = false;
        // When the selection array's length covers its count of range pairs, a fresh attribute set
        // is applied to those ranges and onIntInput gets code 15. Otherwise the view's input
        // attributes are changed in place and the code is 4.
        if (ranges != null && ranges.length >= ranges[0] * 2 + 2) {
            set = new AttributeArraySet();
            bFlash = true;
        } else {
            set = (AttributeArraySet) editView.getInputAttributes();
        }
        // Bold is also set for complex text, so both attribute kinds carry the same value.
        asm.setBold(set, bold);
        asm.setBoldComplexText(set, bold);
        editView.commitEdit();
        if (canHandle(editView, 1023) == true) {
            applyAttributes(editView, editView.getSelectionArray(), set);

            editView.fireUndoActionName2(ResourceIds.BOLD);
            EditHelper.notifyChanged(editView);
            if (bFlash) {
                onIntInput(editView, 15);
            } else {
                onIntInput(editView, 4);
            }
            EditHelper.finishEdit(editView);
        }
    }

    public void setItalic(WpEditView editView, boolean italic) {
        editView.commitEdit();
        // 重绘光标手柄所在区域
        editView.invalidateRectangle2(((WPCaret) editView.getCaret()).getHandleBounds());
        DocumentModel doc = editView.getDocument();
        AttrStyleManager asm = doc.getAttributeStyleManager();
        AttributeArraySet set;
        long ranges[] = editView.getSelectionArray();
        boolean bFlash = false;
        // The same selection-length test as in setBold decides between a fresh set and the input
        // attributes.
        if (ranges != null && ranges.length >= ranges[0] * 2 + 2) {
            set = new AttributeArraySet();
            bFlash = true;
        } else {
            set = (AttributeArraySet) editView.getInputAttributes();
        }
        asm.setItalic(set, italic);
        asm.setItalicComplexText(set, italic);
        if (canHandle(editView, 1023) == true) {
            applyAttributes(editView, editView.getSelectionArray(), set);

            editView.fireUndoActionName2(ResourceIds.ITALIC);
            EditHelper.notifyChanged(editView);
            if (bFlash) {
                onIntInput(editView, 15);
            } else {
                onIntInput(editView, 4);
            }

            EditHelper.finishEdit(editView);
        }
    }

    public void setStrikethrough(WpEditView editView, boolean strike) {
        DocumentModel doc = editView.getDocument();
        AttrStyleManager asm = doc.getAttributeStyleManager();
        AttributeArraySet set;
        long ranges[] = editView.getSelectionArray();
        boolean bFlash = false;
        if (ranges != null && ranges.length >= ranges[0] * 2 + 2) {
            set = new AttributeArraySet();
            bFlash = true;
        } else {
            set = (AttributeArraySet) editView.getInputAttributes();
        }
        // Strike type 1 means on and 0 means off. The set is chosen by the same selection-length
        // test as in setBold.
        asm.setStrikeType(set, strike ? 1 : 0);
        editView.commitEdit();

        if (canHandle(editView, 1023) == true) {
            applyAttributes(editView, editView.getSelectionArray(), set);

            editView.fireUndoActionName2(ResourceIds.STRIKETHROUGH);
            EditHelper.notifyChanged(editView);

            if (bFlash) {
                onIntInput(editView, 15);
            } else {
                onIntInput(editView, 4);

            }
            EditHelper.finishEdit(editView);
        }
    }

    protected void applyListStyle(WpEditView editView, int styleIndex) {
        // An index of -1 is treated as 0.
        if (styleIndex == -1) {
            styleIndex = 0;
        }
        ClipItem item;

        // Header component types read the item with getItem, other types with takeItem. The item
        // may be null, and its binder is cleared only when one was returned.
        if (EditOps.isHeaderType(editView.getComponentType())) {
            item = ClipboardManager2.getItem(styleIndex);
        } else {
            item = ClipboardManager2.takeItem(styleIndex);
        }
        pasteClipItem(editView, item);

        if (item != null) {
            item.setBinder(null);
        }
    }

    /**
     * Returns -1 when the view cannot be handled.
     */
    public int getBookmarkScrollY(WpEditView editView, BookMarkInfo name) {
        if (!canHandle(editView, 1023)) {
            return -1;
        }
        DocumentModel doc = editView.getDocument();
        BookmarkHandler handler = (BookmarkHandler) doc.getHandler(0);
        editView.getCaret().setBoolValue(true);
        return handler.getBotoBookmarkScrollY(editView, name.getName());
    }

    public long getBookmarkOffset(WpEditView editView, BookMarkInfo name) {
        if (!canHandle(editView, 1023)) {
            return -1;
        }
        DocumentModel doc = editView.getDocument();
        BookmarkHandler handler = (BookmarkHandler) doc.getHandler(0);
        editView.getCaret().setBoolValue(true);
        return handler.getBotoBookmarkOffset(editView, name.getName());
    }

    @Override
    public void onInit(WpEditView editView) {
        if (canHandle(editView, 1023)
                && !FormatToggler.shouldTrackRevision(editView)
                && EditHelper.isEditAllowed(editView.getSelectionStart(), editView)) {
            long ranges[] = FormatToggler.getSelectionRanges(editView);
            long offset = ranges[0];
            SheetView table = FormatToggler.findRangeRow(editView.getDocument(), ranges[0], ranges[(ranges.length - 1)]);
            if (table == null) {
                return;
            }
            if (table.getSheetModel().isShrinkToFit()) {
                ErrorDialog.showMessage("w11070");
                return;
            }
            if (editView.getComponentType() == 14 &&
                    CellMerge.applyByMode(editView.getDocument(), table, ranges, 1)) {
                ContentTypes.reset();
            } else {
                if (table == null) {
                    return;
                }
                editView.attachView();
                editView.commitEdit();
                // A selection that isLastColumn accepts is refused with message w11022 before
                // anything is removed.
                if (FormatToggler.isLastColumn(table, ranges)) {
                    ErrorDialog.showMessage("w11022");
                    return;
                }
                long endOffset = table.getStartPos();
                // The start column is captured before removal, so the caret can land on the same
                // column index in row 0 afterwards.
                int c = table.getCellAtPos(offset, editView.getDocument()).getRange().getStartColumn();
                ParagraphView view = HitTester.findParagraphForRun(table, editView);
                if (view == null) {
                    return;
                }
                float height = view.getBorderHeight();
                CellMerge.removeRanges(editView.getDocument(), ranges);
                // The table may drop out of the document list once its columns go. The caret
                // lookup and the width adjustment only run while it is still listed.
                if (((WPDocument) editView.getDocument()).getTableList().contains(table)) {
                    CellSpan cell = table.getCellAt(0, c);
                    // If row 0 has no cell at that column, the caret falls back to the last cell
                    // of row 0. A merged cell sends it to its next sibling's start instead.
                    if (cell == null) {
                        int col = table.getRowAtIndex(0).getRange().getEndColumn() - 1;
                        cell = table.getCellAt(0, col);
                        endOffset = cell.getStartPos();
                    } else {
                        endOffset = cell.isMerged() ? cell.getNextSibling().getStartPos() : cell.getStartPos();
                    }
                    CellMerge.adjustWidth(table, height);
                }
                FormatToggler.clearSelectedObjects(editView, true);
                editView.refreshDocument();
                editView.getCaret().setAnchor(endOffset);
                editView.fireUndoActionName2(ResourceIds.DELETE_COLUMNS);
                onIntInput(editView, 5);
            }
        }
    }

    public void insertBreak(WpEditView editView, int type) {
        if (!canHandle(editView, 1023)) {
            return;
        }
        if (!editView.checkRangeForEdit(editView.getSelectionStart(), editView.getSelectionEnd() - editView.getSelectionStart())) {
            return;
        }
        editView.commitEdit();
        editView.attachView();
        long ranges[] = editView.getSelectionArray2();
        // A break is only inserted in edit area 0. Any other area just refreshes the view.
        long area = MUtilities.getEditArea(editView.getCaret().getLong());
        if (area != 0) {
            editView.refreshDocument();
            return;
        }
        DocumentModel doc = editView.getDocument();
        // eo holds the first range's start and so holds its end.
        long eo = ranges[2];
        long so = ranges[3];
        TextAttributes attr = editView.getInputAttributes();
        long newEnd;
        // With table rows selected and a type other than 2, type 0 inserts a paragraph in the cell
        // segment at eo, puts the break there and places the caret one past it. Type 1 only moves
        // to the anchor offset, and other types insert nothing.
        if (FormatToggler.hasSelectionRow(editView) &&
                type != 2) {
            if (type == 0) {
                SheetView table = CellMerge.findObjectAtPosition(eo, doc);
                long offset = CellMerge.insertParagraphBreakInSegment(doc, table, table.indexAt(eo, doc).getStartPos(), true);
                WPEditUtil.skipCellMarkers(editView, offset, false);
                doc.insertBreak(offset, attr, type, -1);
                newEnd = offset + 1;
            } else if (type == 1) {
                eo = FormatToggler.getAnchorOffset(editView, true);
                newEnd = eo;
            } else {
                newEnd = eo;
            }
            editView.refreshDocument();
            editView.getCaret().setStartFlag(newEnd, false);
            editView.fireUndoActionName2(ResourceIds.INSERT_BREAK);
        } else {
            if (type == 0 || type == 1) {
                // For types 0 and 1, a newline goes in first when eo is not at a paragraph start
                // and the previous character is not a separator.
                if (eo != doc.getParagraph(eo).getStartOffset(doc)) {
                    char c1 = editView.getTextString(eo - 1, 1).charAt(0);
                    if (!(EditOps.isSeparatorChar(c1))) {
                        if (eo == so) {
                            eo = EditHelper.nextEditOffset(editView, eo);
                            so = eo;
                        }
                        editView.insertTextAt(eo, "\n", attr);
                        eo++;
                    }
                }
            } else if (type != 2) {
                if (eo == so) {
                    eo = EditHelper.nextEditOffset(editView, eo);
                    so = eo;
                }
            }
            int m = FormatToggler.getSelectionType(editView);
            long length = 0;
            boolean rowSelected = FormatToggler.hasSelectionRow(editView);
            // Rows selected with type 2 and selection type 2 or 4 remove up to the end of the cell
            // at eo. No rows selected with a type other than 3 removes the selection. Otherwise
            // nothing is removed.
            if (rowSelected && (m == 2 || m == 4) && type == 2) {
                SheetView table = CellMerge.findTableAt(eo, doc);
                long off = table.getCellAtPos(eo, doc).getEndPos();
                length = off - eo;
            } else if (!rowSelected && type != 3) {
                length = so - eo;
            }
            editView.removeRange(eo, length);
            WPEditUtil.skipCellMarkers(editView, eo, false);
            editView.getCaret().setLongValue(eo);
            doc.insertBreak(eo, editView.getInputAttributes(), type, -1);
            editView.refreshDocument();
            // The caret is placed one past eo, after the inserted break.
            editView.getCaret().setStartFlag(eo + 1, false);
            editView.getMediator().deSelectAll();
            editView.fireUndoActionName2(ResourceIds.INSERT_BREAK);
            EditHelper.notifyChanged(editView);
            onIntInput(editView, 15);
        }
    }
}
