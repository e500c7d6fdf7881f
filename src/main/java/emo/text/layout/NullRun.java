/*
 * Stands in as a TextRun that holds nothing: every query answers a fixed value and every mutator
 * returns at once, so callers can keep a run reference and read or change it without null checks.
 * It has no fields, so every instance behaves the same. The answers are not uniform. Most offset
 * queries give -1, but the locate family and a few offset getters give 0, setIndent gives 1 and
 * isTextRun gives true. Callers that test results must check the exact method they call.
 */
package emo.text.layout;

import android.graphics.Canvas;
import android.view.View;

import emo.border.Attribute2;
import emo.text.font.DecoratedGraphics;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import unnamed.Paint2;

public class NullRun implements TextRun {
    @Override
    public float getMarginLeft() {
        // A zero margin leaves any width or position it is added to unchanged.
        return 0.0f;
    }

    @Override
    public boolean getPadding() {
        // False here means RunList.findRun never puts this run into its padded mode 2, whatever
        // offset it is asked for.
        return false;
    }

    @Override
    public boolean isSelected() {
        // Not selected, so RunList.findRun neither skips this run in its backward and forward
        // scans nor enters mode 1 for it.
        return false;
    }

    @Override
    public boolean isEmptyRun() {
        // Reports non-empty even though getLength answers 0, so code that filters with isEmptyRun
        // keeps this run.
        return false;
    }

    @Override
    public TextRun duplicate() {
        // No copy is made. A caller must handle the null, as RunGroup.moveCaretTo does by falling
        // through to its offset search when the run it obtains is null.
        return null;
    }

    @Override
    public float getSpacingOf(byte type) {
        return 0.0f;
    }

    @Override
    public float setIndent(int indent) {
        // Answers 1 rather than the 0 of the other numeric methods; the indent argument is ignored
        // and nothing is stored.
        return 1.0f;
    }

    // ---- the rest of TextRun: queries answer zero, false, -1 (no offset) or null; mutators do nothing

    @Override
    public float getBoundsWidth() {
        return 0.0f;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public TextRun getParent() {
        return null;
    }

    @Override
    public float getIndent(byte side) {
        return 0.0f;
    }

    @Override
    public float getPositionAt(int index) {
        return 0.0f;
    }

    @Override
    public long getOffsetAt(float x, float y, boolean[] bias, boolean strict) {
        // -1 reports that no offset lies under the point; the bias array is left untouched.
        return -1L;
    }

    @Override
    public long getNextOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
        // -1 for "no next offset"; the directional array is not written.
        return -1L;
    }

    @Override
    public long moveOffset(long offset, boolean selected, boolean[] directional, byte pos, float x, float y, boolean enableCache, boolean isLeftSlack) {
        return -1L;
    }

    @Override
    public long getStartOffset(DocumentModel doc) {
        return -1L;
    }

    @Override
    public FloatRectangle fillBounds(FloatRectangle bounds) {
        // The given rectangle comes back unmodified, so a null argument returns null.
        return bounds;
    }

    @Override
    public TextRun createRun(float x, float y, float width, float height, LayoutHost paragraphView) {
        // No run is created for any bounds; callers get null.
        return null;
    }

    @Override
    public TextRun getRunAt(long offset) {
        return null;
    }

    @Override
    public void setX(float x) {
    }

    @Override
    public void paint(Canvas canvas, DecoratedGraphics graphics, float x, float y, float scale) {
    }

    @Override
    public void setElementInfo(ElementInfo viewParams) {
    }

    @Override
    public void setElement(DocElement elementText) {
    }

    @Override
    public void link(TextRun first, TextRun second) {
    }

    @Override
    public void pipe(TextRun run, boolean calToTail) {
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean intersects(float x1, float y1, float x2, float y2) {
        return false;
    }

    @Override
    public boolean containsOffset(long offset, boolean isInISM) {
        return false;
    }

    @Override
    public int getLength() {
        // Zero length, although isEmptyRun still answers false.
        return 0;
    }

    @Override
    public float getMargin(byte side) {
        return 0.0f;
    }

    @Override
    public long getPreviousOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
        return -1L;
    }

    @Override
    public long getEndOffset(DocumentModel doc) {
        return -1L;
    }

    @Override
    public TextRun getRunAt(long offset, boolean after) {
        return null;
    }

    @Override
    public void setY(float y) {
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
    }

    @Override
    public float getPadding(byte side) {
        return 0.0f;
    }

    @Override
    public long getFirstOffset(DocumentModel doc) {
        return -1L;
    }

    @Override
    public void setBoundsWidth(float width) {
    }

    @Override
    public void setParent(TextRun parent) {
    }

    @Override
    public void setAttrFlags(short flags) {
    }

    @Override
    public void setLocation(float x, float y) {
    }

    @Override
    public void setBoundsHeight(float height) {
    }

    @Override
    public void setNext(TextRun next) {
    }

    @Override
    public void setPrevious(TextRun previous) {
    }

    @Override
    public void setFirstChild(TextRun child) {
    }

    @Override
    public void setLastChild(TextRun child) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public float getBaselineOffset() {
        return 0.0f;
    }

    @Override
    public Attribute2 getAttribute() {
        return null;
    }

    @Override
    public float getLeading() {
        return 0.0f;
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public short getAttrFlags() {
        return 0;
    }

    @Override
    public DocumentModel getDocument() {
        return null;
    }

    @Override
    public float getContentWidth() {
        return 0.0f;
    }

    @Override
    public DocElement getElement() {
        return null;
    }

    @Override
    public LayoutContainer getContainer() {
        return null;
    }

    @Override
    public float getBoundsHeight() {
        return 0.0f;
    }

    @Override
    public void setLineAscent(float ascent) {
    }

    @Override
    public float getLineDescent() {
        return 0.0f;
    }

    @Override
    public void setLineDescent(float descent) {
    }

    @Override
    public void setLeftIndent(float indent) {
    }

    @Override
    public void setRightIndent(float indent) {
    }

    @Override
    public Paint2 getPaint() {
        return null;
    }

    @Override
    public float getContentHeight() {
        return 0.0f;
    }

    @Override
    public int getRunType() {
        return 0;
    }

    @Override
    public float getExtent(byte orientation) {
        return 0.0f;
    }

    @Override
    public void removeChild(TextRun run,boolean removeFollowing) {
    }

    @Override
    public void setFirstFloat(float top) {
    }

    @Override
    public float getPosition(byte orientation) {
        return 0.0f;
    }

    @Override
    public void setSize(float width,float height) {
    }

    @Override
    public float getRightSpace() {
        return 0.0f;
    }

    @Override
    public float getSpanHeight() {
        return 0.0f;
    }

    @Override
    public void appendChild(TextRun run) {
    }

    @Override
    public float getLeftSpace() {
        return 0.0f;
    }

    @Override
    public LayoutContainer getLayoutContainer() {
        return null;
    }

    @Override
    public float getAvailWidth() {
        return 0.0f;
    }

    @Override
    public void setTopSpace(float value) {
    }

    @Override
    public void setLeftSpace(float value) {
    }

    @Override
    public void setRightSpace(float value) {
    }

    @Override
    public void setBottomSpace(float value) {
    }

    @Override
    public float getBottomSpace() {
        return 0.0f;
    }

    @Override
    public void setWidth(float value) {
    }

    @Override
    public float getTopSpace() {
        return 0.0f;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public long findOffset(float x, float y, boolean[] flags, boolean check) {
        // Matches getOffsetAt by answering -1 for any point.
        return -1;
    }

    @Override
    public long locate(long offset, boolean arrow, boolean forward, boolean[] flags, boolean logic) {
        // Answers 0, an offset that looks valid, not the -1 the neighbouring offset queries use.
        return 0;
    }

    @Override
    public long locateWithMetrics(long offset, boolean strict, boolean[] flags, byte direction, float x, float y,
                                  boolean barrier, boolean check) {
        // Answers 0 rather than -1. RunGroup's walkers and locatePosition stop at the first child
        // whose result is 0 or more. A NullRun reached there therefore ends the search with offset
        // 0 instead of stepping to a neighbour.
        return 0;
    }

    @Override
    public long getOffsetOf(DocumentModel model) {
        // In RunList.findIndex the last run's getOffsetOf is the upper bound. A NullRun in that
        // place answers 0, so every positive offset gets -1 and offset 0 maps to the last index.
        return 0L;
    }

    @Override
    public FloatRectangle getBoundsAt(long offset, boolean arrow, FloatRectangle rectangle) {
        // The rectangle is returned as passed, with no bounds filled in.
        return rectangle;
    }

    @Override
    public FloatRectangle getBoundsIn(FloatRectangle rectangle) {
        return rectangle;
    }

    @Override
    public TextRun cropTo(float left, float top, float right, float bottom, LayoutHost layoutHost) {
        return null;
    }

    @Override
    public TextRun splitAt(long offset) {
        // Goes through getRunEndingAt, which here answers null, so splitAt answers null too. A
        // subclass overriding getRunEndingAt changes splitAt as well.
        return this.getRunEndingAt(offset, false);
    }

    @Override
    public void setLeadingWidth(float width) {
    }

    @Override
    public void draw(Canvas canvas, DecoratedGraphics decoratedGraphics, float x, float y, float scale) {
    }

    @Override
    public void setListener(ElementInfo elementInfo) {
    }

    @Override
    public void setLayoutState(DocElement docElement) {
    }

    @Override
    public void replaceRange(TextRun first, TextRun second) {
    }

    @Override
    public void addRunAt(TextRun run, boolean flag) {
    }

    @Override
    public void setDirty(boolean dirty) {
    }

    @Override
    public boolean containsRect(float left, float top, float right, float bottom) {
        // No rectangle is ever contained, whatever its corners.
        return false;
    }

    @Override
    public boolean isSelectedAt(long offset, boolean arrow) {
        // Never accepts an offset. RunGroup's scan for the run holding a limit passes over a
        // NullRun. RunList.findRun's descent through child runs never stops on one.
        return false;
    }

    @Override
    public int getAttrIndex() {
        return 0;
    }

    @Override
    public float getAscentOf(byte type) {
        return 0.0f;
    }

    @Override
    public long locateEnd(long offset, boolean arrow, boolean forward, boolean[] altKeyFlag, boolean logic) {
        return 0;
    }

    @Override
    public long getEndOffset2(DocumentModel model) {
        // 0 is compared by RunList.findIndex and replaceRun as the low end of this run's offsets.
        return 0L;
    }

    @Override
    public TextRun getRunEndingAt(long offset, boolean arrow) {
        // No run ends at any offset; null is also what splitAt passes back.
        return null;
    }

    @Override
    public void setTop(float top) {
    }

    @Override
    public void setBounds4(float left, float top, float right, float bottom) {
    }

    @Override
    public void setRunVisible(boolean visible) {
    }

    @Override
    public float getX() {
        return 0.0f;
    }

    @Override
    public float getY() {
        return 0.0f;
    }

    @Override
    public TextRun getNext() {
        return null;
    }

    @Override
    public TextRun getPrevious() {
        return null;
    }

    @Override
    public TextRun getRoot() {
        return null;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return false;
    }

    @Override
    public float getDescentOf(byte type) {
        return 0.0f;
    }

    @Override
    public long getStartOffset2(DocumentModel model) {
        return 0L;
    }

    @Override
    public void setBaseline(float baseline) {
    }

    @Override
    public void appendRun(TextRun textRun) {
    }

    @Override
    public void setFormat(short format) {
    }

    @Override
    public boolean hitsPoint(float screenX, float screenY) {
        return false;
    }

    @Override
    public void moveTo(float x, float y) {
    }

    @Override
    public long getLastOffset(DocumentModel model) {
        // RunList.findRun enters mode 2 only when getPadding is true and the offset is below this
        // value; getPadding is false here, so this 0 never takes part.
        return 0L;
    }

    @Override
    public void setLeft(float left) {
    }

    @Override
    public void insertRun(TextRun textRun) {
    }

    @Override
    public void moveBy(float dx, float dy) {
    }

    @Override
    public void removeRun(TextRun textRun) {
    }

    @Override
    public void joinRun(TextRun textRun) {
    }

    @Override
    public void mergeRun(TextRun textRun) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void getEndPos() {
    }

    @Override
    public float getWidth() {
        return 0.0f;
    }

    @Override
    public TextRun getFirstChild() {
        return null;
    }

    @Override
    public Attribute2 getStyle() {
        return null;
    }

    @Override
    public float getHeight() {
        return 0.0f;
    }

    @Override
    public boolean isTextRun() {
        // The only boolean query here that answers true.
        return true;
    }

    @Override
    public View getView5() {
        return null;
    }

    @Override
    public short getFormat() {
        return 0;
    }

    @Override
    public TextRun getLastChild() {
        return null;
    }

    @Override
    public DocumentModel getTextSource() {
        return null;
    }

    @Override
    public float getDescent() {
        return 0.0f;
    }

    @Override
    public DocElement getParent2() {
        return null;
    }

    @Override
    public LayoutContainer getLayout() {
        return null;
    }

    @Override
    public float getSheetIndex() {
        return 0.0f;
    }

    @Override
    public void setAscent(float ascent) {
    }

    @Override
    public float getSpan() {
        return 0.0f;
    }

    @Override
    public void setStartX(float startX) {
    }

    @Override
    public void setEndX(float endX) {
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public Paint2 getPainter() {
        return null;
    }

    @Override
    public float getTop() {
        return 0.0f;
    }

    @Override
    public int getPageCount() {
        // RunList.dispose tests getPageCount for 7 and 3. The 0 here matches neither, so only
        // getEndPos is called on this run.
        return 0;
    }
}
