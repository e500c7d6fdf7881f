package emo.wp.layout;

import android.graphics.Canvas;

import java.util.List;

import emo.text.font.DecoratedGraphics;
import emo.text.layout.AutoExpandElement;
import emo.text.layout.ElementList;
import emo.text.layout.RangeInfo;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * Combines TextRun with AutoExpandElement for units that hold their own runs, revisions, break
 * positions and tags.
 */
public interface LayoutUnit extends AutoExpandElement, TextRun {
    float getAdvance();

    int getCount();

    void setJustified(boolean justified);

    float getBaseline();

    void setFramed(boolean framed);

    void setItemList(List list);

    void setLevel(int level);

    void setElements(ElementList elementList, DocumentModel documentModel);

    void setLineIndex(int lineIndex);


    /**
     * The page's place on the screen and in the document, as the shape and ink code reads it
     * (left and top of the page, its index, its first offset).
     */
    float getLeft();

    float getLeftEdge();

    float getTopEdge();

    float getWidthValue();

    float getBottomSpacing();

    int getPageIndex();

    int getIndex();

    int getOffset();

    long getOffset(DocumentModel documentModel);

    int getGroupId();

    short getAlignment();

    /**
     * The page numbers: the page's own number and its number within its section's count.
     */
    int getPageNumber();

    int getNumber();

    /**
     * The units above and below that a paragraph border may join (ParaLayout draws one border
     * round joined units).
     */
    LayoutUnit getAboveUnit();

    LayoutUnit getBelowUnit();

    boolean isJoined();

    TextRun getFirstRun();

    TextRun getRootView();

    TextRun getHeaderView();

    TextRun getFooterView();

    BodyComponent getBody();

    DocElement getSection();

    List<ViewRun> getObjectRuns();

    List<Integer> getShapeIds();

    List getShapeIndexes();

    List<Integer> collectShapes(List<Integer> shapes);

    List<RevisionView> getRevisionViews();

    /**
     * Marks the unit's layout of the range [start, end) out of date.
     */
    void invalidate(DocumentModel documentModel, long start, long end);

    ContainerNode2 getNoteLayout();

    List<ViewRun> getViewRuns();

    List<RevisionView> getRevisions();

    /**
     * Takes the document model alongside the list, in the same way setElements does.
     */
    void setRevisions(List<RevisionView> list, DocumentModel documentModel);

    boolean hasContent();

    void addRun(TextRun textRun);

    long findOffset(float x, float y, boolean flag);

    long locate(long offset, float x, float y, boolean[] flags, boolean flag, boolean secondFlag);

    void draw(Canvas canvas, DecoratedGraphics decoratedGraphics, float x, float y, float scale, boolean flag);

    long moveCaret(long offset, boolean flag, boolean[] flags, byte mode, float x, float y, boolean secondFlag, boolean thirdFlag);

    long collectRanges(DocumentModel documentModel, long start, long end, List<RangeInfo> list);

    boolean containsRange(DocumentModel documentModel, long start, long end);

    List mapItems(List list);

    List<Integer> mapIndices(List<Integer> list);

    List<Integer> getBreakPositions();

    List<Object> getTags();

    int getOrder();

    int getDepth();

    /** The kind of unit (0 starts the stacking of LineLayout.arrangeItems anew). */
    int getKind();

    long getStartOffset();

    boolean isEmpty();

    TextRun getFirstChild();
    
    boolean isJustified();
    
    boolean isFramed();

    @Override
    float getMarginLeft();

    @Override
    float getMarginRight();

    @Override
    float getMarginTop();

    @Override
    float getMarginBottom();
    
    @Override
    float getX();

    @Override
    float getY();
}
