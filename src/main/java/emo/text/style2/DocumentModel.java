/*
 * Declares the full document model, adding to the editing operations the lookups that turn a long
 * offset into the section, paragraph, leaf, note, header, footer or range element covering it,
 * counts and index-based access to those elements, clipboard copies returned as WPClipItemInfo,
 * registration of listeners, trackers, element handlers and undo listeners, read and write
 * locking, and synchronisation with other models through loginSynch, logoutSynch and isSynch.
 * Offsets and lengths are long throughout, while element counts, indexes and handler types are
 * int.
 */
package emo.text.style2;

import emo.clipboard.ClipItem;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.UndoableEdit;
import app.format.selection.TableDefault;
import emo.table.layout.SheetView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.IAreaDirector;
import emo.wp.model.IBidiStrategy;
import emo.wp.model.PositionManager;
import emo.wp.model.WPClipItemInfo;

import java.util.ArrayList;

public interface DocumentModel extends DocumentEditor {
    void addDocTracker(DocTracker docTracker, byte type);

    void addDocumentListener(DocumentListener documentListener);

    void addHandler(int type, ElementHandler2 handler);

    int addStyle(AttributeArraySet attributeArraySet, String name, int type);

    void addUndoListener(UndoListener undoListener);

    void changeSheet(AuxSheet auxSheet);

    /**
     * Unlike the void copy overloads that take a ClipItem, these two return the copied content as
     * a WPClipItemInfo, which the matching paste overloads accept.
     */
    WPClipItemInfo copy(long offset, long length, SheetContext sheetContext);

    WPClipItemInfo copy(SheetContext sheetContext, ComposeElement composeElement);

    /**
     * Same offset and length as the SheetContext form above; the static type of the third argument
     * alone decides which one runs and whether anything is returned.
     */
    void copy(long offset, long length, ClipItem clipItem);

    int createPosition(long offset, boolean flag);

    void dispose();

    boolean existHandler(int type);

    void fireUndoableEditUpdate(UndoableEdit undoableEdit);

    IAreaDirector getAreaDirector(short type);

    long getAreaEndOffset(long offset);

    long getAreaStartOffset(long offset);

    AttrStyleManager getAttributeStyleManager();

    int getAttrsID();

    AuxSheet getAuxSheet();

    DocElement getBidiRun(long offset);

    IBidiStrategy getBidiStrategy();

    char getChar(long offset);

    int getComplexTextNumber();

    int getContentType();

    /**
     * Index-only lookup by element type; the overload below adds a leading long offset, so the two
     * are told apart by argument count.
     */
    DocElement getElement(int type, int index);

    DocElement getElement(long offset, int type, int index);

    DocElement getEndNote(long offset);

    int getEndNoteCount();

    DocElement getEndNoteElement(int index);

    int getEndNoteIndex(long offset);

    DocElement[] getEndNotes(long start, long end);

    DocElement getFootNote(long offset);

    int getFootNoteCount();

    DocElement getFootNoteElement(int index);

    DocElement[] getFootNotes(long start, long end);

    DocElement getFooter(long offset);

    int getFooterCount();

    DocElement getFooterElement(int index);

    /**
     * TextLayout has a private constructor, so any layout passed in or returned here comes from
     * TextLayout.obtain.
     */
    TextLayout getFormattedText(long start, long end, LayoutContext layoutContext, TextLayout textLayout);

    ElementHandler2 getHandler(int type);

    DocElement getHeader(long offset);

    int getHeaderCount();

    DocElement getHeaderElement(int index);

    DocumentView getIterator(long offset);

    DocElement getLeaf(long offset);

    int getLeafCount0(DocElement docElement);

    long getLeafEndOffset(long offset);

    ElementCursor getLeafPath(long offset);

    long getLeafStartOffset(long offset);

    long getLength(long offset);

    PositionManager getPM();

    DocElement getParagraph(long offset);

    DocElement getParagraph0(long offset);

    DocElement getParagraph0(long offset, int index);

    int getParagraphCount0(long offset);

    int getParagraphIndex0(long offset);

    ElementCursor getParagraphPath(long offset);

    DocElement[] getParagraphs0(DocElement docElement);

    long getPosition(int index);

    DocElement getRange(long offset);

    int getRevisionViewMode();

    DocElement getRoot(long offset);

    DocElement getSection(long offset);

    int getSectionCount();

    int getSectionCount(long offset);

    DocElement getSectionElement(int index);

    DocElement getSectionElement(long offset, int index);

    int getSectionIndex(long offset);

    SheetData2 getSharedAttrLib();

    AuxSheet getSheet(long offset);

    AuxSheet getSysSheet();

    CharSegment getText(long offset, long length);

    DocElement getTextRange(long offset);

    String getTextString(long offset, long length);

    /**
     * Returned as a raw ArrayList, so element types are unchecked and callers must cast what they
     * read.
     */
    ArrayList getTrackerState();

    boolean getUndoFlag();

    UndoListener getUndoListener();

    SheetView insertFreeTable(long offset, TextAttributes textAttributes, TableDefault tableDefault, FloatRectangle floatRectangle, float value, boolean flag);

    void insertOffset(long offset, long length, boolean flag);

    /**
     * Adds a boolean-tailed insertString to the three inherited from DocumentEditor; only the
     * inherited three-argument form returns a value.
     */
    void insertString(long offset, String text, TextAttributes textAttributes, boolean flag);

    boolean isCanEditByZeroFlag();

    boolean isDataValid();

    boolean isSupportFt();

    boolean isSupportPageNum();

    boolean isSupportTrackChange();

    boolean isSynch(DocumentModel documentModel);

    boolean isTrackRevisions();

    void loginSynch(DocumentModel documentModel);

    void logoutSynch(DocumentModel documentModel);

    void paste(long offset, WPClipItemInfo clipItemInfo);

    void paste(WPClipItemInfo clipItemInfo, ComposeElement composeElement);

    /**
     * Reading has a plain and an int-typed lock, each with its own unlock method; writing has only
     * the plain writeLock and writeUnlock.
     */
    void readLock();

    void readLock(int type);

    void readUnlock();

    void readUnlock(int type);

    void removeDocumentListener(DocumentListener documentListener);

    void removeOffset(long offset, long length, boolean flag);

    /**
     * Redeclared with the inherited signature; removeShapeLeaf(long, long) is still inherited from
     * DocumentEditor unchanged.
     */
    @Override
    void removeShapeLeaf(long offset);

    void removeUndoListener(UndoListener undoListener);

    void replace(long offset, long length, String text, TextAttributes textAttributes);

    boolean replaceText(long offset, long length, String text);

    void resumeFireStructureUpdate();

    void setAttrsID(int id);

    void setContentType(int type);

    /**
     * Overloads the inherited one-argument setDocAttributes with a trailing boolean.
     */
    void setDocAttributes(TextAttributes textAttributes, boolean flag);

    void setFlag(int flag, boolean value);

    void setPosition(int index, long offset);

    void setRevisionViewMode(int mode);

    void setTBAttribute(long offset, long length, TextAttributes textAttributes);

    void setTBDocAttribute(long offset, long length, TextAttributes textAttributes);

    void setTrackRevisions(boolean trackRevisions);

    void styleChanged(long offset, long length);

    void suspendFireStructureUpdate();

    void writeLock();

    void writeUnlock();
}
