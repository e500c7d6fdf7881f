/*
 * Finds and replaces text across the text shapes of all slides in a presentation view. The public
 * start methods rebuild the searchFlags bit set, store the search text, then call searchFrom or
 * replaceAll. searchFrom walks shapes from the current slide and edit object, wrapping round the
 * presentation, and stops at the first hit by selecting the slide, entering edit on the shape and
 * selecting the match; replaceAll visits every shape and replaces each hit, collecting per-shape
 * undo edits into one compound edit. Matching is done by a FindReplacer kept in each shape
 * document under handler key 24 and created on first use.
 */
package emo.pg.layout;

import emo.dialog.ErrorDialog;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.SlideLayout;
import emo.pg.undo.ShapeEdit;
import emo.pg.view.PresentationView;
import emo.resource.text.pg.StringResources;
import emo.sheet.undo.CompoundEdit;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.clipboard.FindReplacer;

public class TextSearcher {
    private PresentationView view;
    /**
     * Passed as both buffer arguments to every findInTextObject call and reused across searches.
     */
    private AttributeArraySet textBuffer = new AttributeArraySet();
    private String searchText;
    /**
     * Built anew by each start method; bit 0 follows the forward argument, bit value 4 the
     * ignoreCase argument, and bits 4–5 are 1 for the replace and backward-search entry points.
     */
    private int searchFlags;
    /**
     * 1 when the last searchFrom hit a match or began inside an edited object; reset to 0 at each
     * search or replace.
     */
    private int matchFound;

    public TextSearcher(PresentationView view) {
        this.view = view;
    }

    /**
     * Replace every occurrence of the search text with the provided replacement string.
     */
    private void replaceAll(String replacement) {
        // matchFound is cleared and never set to 1 here, whatever is replaced.
        matchFound = 0;
        PresentationModel presentation = view.getPresentation();
        int pageCount = presentation.getPageCountValue();
        if (pageCount != 0) {
            boolean editing = view.getMediator().getView().isEditing();
            view.getMediator().getView().getEditObject();
            CompoundEdit compoundEdit = new CompoundEdit();
            for (int pageIndex = 0; pageIndex < pageCount && pageIndex >= 0; pageIndex++) {
                SlideLayout slide = presentation.getPageAt(pageIndex);
                ShapeObject[] shapes = slide.getCellElements();
                for (int shapeIndex = 0; shapes != null && shapeIndex < shapes.length && shapeIndex >= 0; shapeIndex++) {
                    ShapeObject shape = shapes[shapeIndex];
                    ObjectEditor objEditor = shape.getContent();
                    if (objEditor instanceof ShapeTextObject) {
                        ShapeTextObject region = (ShapeTextObject) objEditor;
                        WpEditView shapeEditor = region.getEditorView();
                        DocumentModel document = shapeEditor.getDocument();
                        // For editors of component type 14 a caret left at 0 is moved to the start
                        // of the shape's element, so the search begins at the shape's own text.
                        if (shapeEditor.getComponentType() == 14) {
                            if (shapeEditor.getCaret().getOffset() == 0) {
                                shapeEditor.getCaret().setAnchor(region.getOrCreateElement().getStartOffset(document));
                                shapeEditor.getCaret().setOffset(region.getOrCreateElement().getStartOffset(document));
                            }
                        }

                        // Installs a FindReplacer the first time this document is searched; unless
                        // the view is editing, the caret is first put at the element start so
                        // matching begins there.
                        if (document.existHandler(24) == false) {
                            if (!editing) {
                                shapeEditor.getCaret().setAnchor(region.getOrCreateElement().getStartOffset(document));
                                shapeEditor.getCaret().setOffset(region.getOrCreateElement().getStartOffset(document));
                            }
                            document.addHandler(24, new FindReplacer(shapeEditor));
                        }

                        FindReplacer replacer = (FindReplacer) document.getHandler(24);

                        // A stored replacer with no getDocument7 is swapped for a fresh one bound
                        // to this shape's editor.
                        if (replacer.getDocument7() == null) {
                            if (!editing) {
                                shapeEditor.getCaret().setAnchor(region.getOrCreateElement().getStartOffset(document));
                                shapeEditor.getCaret().setOffset(region.getOrCreateElement().getStartOffset(document));
                            }
                            replacer = new FindReplacer(shapeEditor);
                            document.addHandler(24, replacer);
                        }

                        // Repeats the search on the same shape until findInTextObject returns
                        // null, replacing one match per pass.
                        while (true) {
                            long selectionEnd = -1;
                            long selectionStart = -1;
                            if (region.isEditing()) {
                                // Bits 4–5 equal to 1, as startReplace sets, pass the selection
                                // start of an edited region; any other value passes the selection
                                // end.
                                if (((searchFlags & 0x30) >> 4) == 1) {
                                    selectionStart = shapeEditor.getSelectionStart();
                                } else {
                                    selectionEnd = shapeEditor.getSelectionEnd();
                                }
                            }
                            long[] range = replacer.findInTextObject(region, searchFlags, searchText, textBuffer, textBuffer, selectionEnd, selectionStart);
                            if (range == null) {
                                break;
                            }
                            // The slide is shown and the shape put into edit mode before the range
                            // is selected, so the selection lands in the live editor.
                            ContentTypes.selectSlide(presentation, pageIndex);
                            if (!shape.isEditing()) {
                                view.getMediator().select(shape, true, true, true);
                                view.getMediator().getView().beginEdit();
                            }
                            region.getEditorView().select(range[0], range[1]);
                            if (shapeEditor != null) {
                                long startOffset = shapeEditor.getSelectionStart();
                                // The replacement is collected as one CompoundEdit between start
                                // and end of collection mode 2, wrapped in a ShapeEdit for this
                                // shape and added to the overall compound edit.
                                shapeEditor.getUndoManager().startCollectEdit(2);
                                shapeEditor.replaceSelectionText(replacement);
                                CompoundEdit edit = shapeEditor.getUndoManager().endCollectEdit(2);
                                ShapeEdit undoEdit = new ShapeEdit(presentation, shape);
                                undoEdit.addEdit(edit);
                                undoEdit.end();
                                compoundEdit.addEdit(undoEdit);
                                shapeEditor.refreshDocument();
                                // Reselects the inserted text: a start of 40 with replacement
                                // "abc" selects 40 to 43.
                                shapeEditor.select(startOffset, startOffset + replacement.length());
                            }
                        }
                    }
                }
            }
            // One undoable update labelled REPLACE covers every shape, and the message is shown
            // even when nothing was replaced.
            presentation.fireUndoableEditUpdate(compoundEdit, StringResources.REPLACE);
            ErrorDialog.showMessage("c10067", searchText, "");
        }
    }

    /**
     * Search through slides starting from the current position,
     * wrapping around to the other end of the presentation.
     */
    private void searchFrom(boolean isForward) {
        // Starts at the current slide; when a shape is being edited the walk begins at its index
        // in its holder and matchFound is set to 1 before any match.
        matchFound = 0;
        PresentationModel presentation = view.getPresentation();
        int pageCount = presentation.getPageCountValue();

        if (pageCount != 0) {
            int curPage = presentation.getCurrentIndex();
            int curShapeIndex = 0;// 起始位置

            boolean editing = view.getMediator().getView().isEditing();
            ShapeObject editObject = view.getMediator().getView().getEditObject();
            if (editing && editObject != null) {
                curShapeIndex = editObject.getPathHolderA().indexOf(editObject);
                matchFound = 1;
            }

            int pageIndex = curPage;
            int shapeIndex = curShapeIndex;
            int pageChangeCount = 0;
            // Toggled each time the starting shape is visited, so its first visit and its return
            // visit after wrapping use opposite ends of the selection.
            boolean matchedPos = false;

            // pageChangeCount lets pageCount + 1 pages be visited, so the start page is searched
            // twice. Example with 3 pages starting at page 1: pages 1, 2, 0, 1 are visited, and
            // after the fourth the count 4 exceeds 3 and the loop ends.
            while (pageIndex < pageCount && pageIndex >= 0) {
                pageChangeCount++;
                SlideLayout slide = presentation.getPageAt(pageIndex);
                ShapeObject[] shapes = slide.getCellElements();
                // -1 表示从最后一个对象开始
                if (shapeIndex == -1 && shapes != null) {
                    shapeIndex = shapes.length - 1;
                }
                for (; shapes != null && shapeIndex < shapes.length && shapeIndex >= 0;
                     shapeIndex = isForward ? shapeIndex + 1 : shapeIndex - 1) {

                    ShapeObject shape = shapes[shapeIndex];
                    ObjectEditor objEditor = shape.getContent();
                    if (objEditor instanceof ShapeTextObject) {
                        ShapeTextObject region = (ShapeTextObject) objEditor;
                        WpEditView shapeEditor = region.getEditorView();
                        DocumentModel document = shapeEditor.getDocument();
                        if (shapeEditor.getComponentType() == 14) {
                            if (shapeEditor.getCaret().getOffset() == 0) {
                                shapeEditor.getCaret().setAnchor(region.getOrCreateElement().getStartOffset(document));
                                shapeEditor.getCaret().setOffset(region.getOrCreateElement().getStartOffset(document));
                            }
                        }

                        if (document.existHandler(24) == false) {
                            if (!editing) {
                                shapeEditor.getCaret().setAnchor(region.getOrCreateElement().getStartOffset(document));
                                shapeEditor.getCaret().setOffset(region.getOrCreateElement().getStartOffset(document));
                            }
                            document.addHandler(24, new FindReplacer(shapeEditor));
                        }

                        FindReplacer replacer = (FindReplacer) document.getHandler(24);

                        if (replacer.getDocument7() == null) {
                            if (!editing) {
                                shapeEditor.getCaret().setAnchor(region.getOrCreateElement().getStartOffset(document));
                                shapeEditor.getCaret().setOffset(region.getOrCreateElement().getStartOffset(document));
                            }
                            replacer = new FindReplacer(shapeEditor);
                            document.addHandler(24, replacer);
                        }

                        // The position to start search
                        long selectionEnd = -1;
                        long selectionStart = -1;

                        // Only the starting shape uses the selection as a bound: on the first
                        // visit forward passes the selection end and backward the selection start;
                        // on the return visit each direction passes the other end, and every other
                        // shape is searched with both bounds -1.
                        if (pageIndex == curPage && shapeIndex == curShapeIndex) {
                            if (matchedPos) {
                                if (region.isEditing()) {
                                    if (isForward) {
                                        selectionStart = region.getEditorView().getSelectionStart();
                                    } else {
                                        selectionEnd = region.getEditorView().getSelectionEnd();
                                    }
                                }
                            } else if (region.isEditing()) {
                                if (isForward) {
                                    selectionEnd = region.getEditorView().getSelectionEnd();
                                } else {
                                    selectionStart = region.getEditorView().getSelectionStart();
                                }
                            }
                            matchedPos = !matchedPos;
                        }

                        long[] range = replacer.findInTextObject(region, searchFlags, searchText, textBuffer, textBuffer, selectionEnd, selectionStart);

                        // A hit shows the slide, begins editing the shape if needed, selects the
                        // match and returns without showing a message.
                        if (range != null) {
                            ContentTypes.selectSlide(presentation, pageIndex);
                            if (!shape.isEditing()) {
                                view.getMediator().select(shape, true, true, true);
                                view.getMediator().getView().beginEdit(false);
                            }

                            region.getEditorView().select(range[0], range[1]);
                            matchFound = 1;
                            return;
                        }
                    }
                }
                // 换到下一页去查找
                if (isForward) {
                    pageIndex++;
                    shapeIndex = 0;
                } else {
                    pageIndex--;
                    shapeIndex = -1;
                }
                // Wraps past either end: -1 becomes the last page and pageCount becomes page 0.
                if (pageIndex < 0) {
                    pageIndex = pageCount - 1;
                } else if (pageIndex >= pageCount) {
                    pageIndex = 0;
                }

                if (pageChangeCount > pageCount) {
                    break;
                }
            }

            // Shown only when every visited page had no match.
            ErrorDialog.showMessage("c10068", "演示文稿", "");
        }
    }

    /**
     * Allow this object to clean up its resources.
     */
    public void detach() {
        // Every search method dereferences view, so none may run after this.
        view = null;
    }

    /**
     * Begin a forward search.
     *
     * @param forward whether to search forward
     * @param ignoreCase whether to ignore case
     * @param searchText text to search for
     */
    public void startSearch(boolean forward, boolean ignoreCase, String searchText) {
        // Bits 0x30 and 0x20000000 are cleared from the base value, then bit 0 and bit value 4 are
        // set from the arguments; the walk always runs forward whatever the forward argument is,
        // which only affects bit 0.
        searchFlags = 8519680;
        searchFlags &= ~0x30;
        searchFlags &= 0xdfffffff;
        if (forward) {
            searchFlags |= 1;
        } else {
            searchFlags &= ~1;
        }
        if (ignoreCase) {
            searchFlags |= 4;
        } else {
            searchFlags &= ~4;
        }
        this.searchText = searchText;
        searchFrom(true);
    }

    /**
     * Begin the replacement process.
     *
     * @param forward whether to search forward
     * @param ignoreCase whether to ignore case
     * @param searchText text to search for
     * @param replacement text to replace with
     */
    public void startReplace(boolean forward, boolean ignoreCase, String searchText, String replacement) {
        searchFlags = 8519680;
        searchFlags &= ~0x30;
        // Sets bits 4–5 to 1, which makes replaceAll pass the selection start of an edited region.
        searchFlags |= 0x10;
        searchFlags &= 0xdfffffff;
        if (forward) {
            searchFlags |= 1;
        } else {
            searchFlags &= ~1;
        }
        if (ignoreCase) {
            searchFlags |= 4;
        } else {
            searchFlags &= ~4;
        }
        this.searchText = searchText;
        replaceAll(replacement);
    }

    /**
     * Returns 1 when the last search found a match or started
     * inside an edited object, otherwise 0.
     *
     * @return the search state flag
     */
    public int getMatchFound() {
        return matchFound;
    }

    /**
     * Begin the reverse search.
     *
     * @param forward whether to search forward
     * @param ignoreCase whether to ignore case
     * @param searchText text to search for
     */
    public void startSearchBackward(boolean forward, boolean ignoreCase, String searchText) {
        searchFlags = 8519680;
        searchFlags &= ~0x30;
        // Same flags as startReplace, but the walk runs backward through shapes and slides
        // whatever the forward argument is.
        searchFlags |= 0x10;
        searchFlags &= 0xdfffffff;
        if (forward) {
            searchFlags |= 1;
        } else {
            searchFlags &= ~1;
        }
        if (ignoreCase) {
            searchFlags |= 4;
        } else {
            searchFlags &= ~4;
        }
        this.searchText = searchText;
        searchFrom(false);
    }

    /**
     * Replace the currently selected text in the document
     * with the provided replacement string.
     *
     * @param forward whether to search forward
     * @param ignoreCase whether to ignore case
     * @param searchText text to search for
     * @param replacement text to replace with
     */
    public void replaceSelection(boolean forward, boolean ignoreCase, String searchText, String replacement) {
        // Works on the view's current editor and does nothing when there is none or the
        // replacement is null; the forward, ignoreCase and searchText arguments are not read.
        WpEditView shapeEditor = (WpEditView) view.getMediator().getView().getEditor();
        if (shapeEditor != null && replacement != null) {
            long startOffset = shapeEditor.getSelectionStart();
            // Pending edits are committed first; the replacement is then reselected and labelled
            // REPLACE for undo.
            shapeEditor.commitEdit();
            shapeEditor.replaceSelectionText(replacement);
            shapeEditor.refreshDocument();
            shapeEditor.select(startOffset, startOffset + replacement.length());
            shapeEditor.fireUndoActionName2(StringResources.REPLACE);
        }
    }
}
