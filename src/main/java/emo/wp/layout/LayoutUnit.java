package emo.wp.layout;

import android.graphics.Canvas;

import java.util.List;

import emo.text.font.DecoratedGraphics;
import emo.text.layout.AutoExpandElement;
import emo.text.layout.ElementList;
import emo.text.layout.RangeInfo;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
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

    NoteLayout getNoteLayout();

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

    long getStartOffset();

    boolean isEmpty();

    NoteLayout getFirstChild();
    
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
