package emo.text.handler;

import com.android.java.awt.Color;
import com.android.java.awt.Point;

import emo.wp.action.WPCaret.CaretState;

import unnamed.Point2D;

/**
 * Caret and selection state written through typed setters. Document positions are long values, the
 * same width as the offsets used in AttributeHandler.
 */
public interface EditorState {


    void reset();

    void setByteValue(byte b);

    void setFloatValue(float f);

    void setFloatPair(float x, float y);

    void setIntValue(int i);

    void setLongValue(long l);

    /**
     * Each Flag variant takes the same long value as its plain setter plus one boolean.
     */
    void setLongFlag(long l, boolean b);

    void setFlags(long l, boolean b, boolean c, boolean d, boolean e);

    void setColor(Color c);

    void setHandler(CaretState handler);

    void setBoolValue(boolean b);

    /**
     * The array setters take offset arrays; getLongArray returns one.
     */
    void setLongArray(long[] l);

    void setLongArrayAt(long[] l, int id);

    void clearState();

    void setAnchor(long l);

    void setAnchorFlag(long l, boolean b);

    void setVisible(boolean c);

    void setLongArrayIndex(long[] l, int index);

    boolean isReady();

    void setEnabled(boolean b);

    void setCaret(long l);

    void setCaretFlag(long l, boolean nda);

    Point getPoint();

    void setStart(long l);

    void setStartFlag(long l, boolean b);

    void setSelected(boolean b);

    boolean isEmpty();

    void setEnd(long l);

    void setEndFlag(long l, boolean b);

    void setDirty(boolean b);

    long getOffset();

    void setOffset(long l);

    void setOffsetFlag(long l, boolean b);

    void setLocked(boolean b);

    void update();

    void setWidth(long l);

    void setWidthFlag(long l, boolean b);

    void setHidden(boolean c);

    byte getByte();

    void setHeight(long l);

    void setMarked(boolean b);

    long getLong();

    void setFocused(boolean bl);

    void refresh();

    void setPainted(boolean b);

    void setRepeat(boolean b);

    long[] getLongArray();

    void layout();

    void setRaised(boolean b);

    Point2D.Point2 getRangeType();

    void setNested(boolean nda);

    int getIntValue();

    void setSorted(boolean b);


    void setModal(boolean b);

    int getCount();

    void clear();

    boolean isActive();

    void flush();

    long getPosition2();

    CaretState getHolder();

    boolean isSet();

    boolean isValid();

    /**
     * Moves the dot keeping the mark where it is (the selection grows or shrinks).
     */
    void moveDotAnchored(long position, boolean update);

    void setBackward(boolean backward);

    /**
     * Whether the next scroll to the caret is its first one (WPCaret's firstScroll); callers clear
     * it after placing the caret themselves.
     */
    void setKeep(boolean keep);

    /**
     * Whether positions are looked up with backward bias (the character before the dot), as
     * setBackward left it.
     */
    boolean isBackward();

    void setBlink(boolean blink);

    void resetPendingState();

    /**
     * Scrolls the view so that the position shows.
     */
    void ensureVisible(long position, boolean bias);

    void setWrapEnabled(boolean enabled);

    byte getMoveState();

    /**
     * Selects from the mark to the position.
     */
    void selectDotTo(long position);

    void setMagicEnabled(boolean enabled);

    void clearSelection();

    void setResizable(boolean resizable);

    int getCaretY();

    void setDot(long position);

    long getMark();

    /**
     * Hides the caret (setVisible(false)), as WpEditView.hideCaret does before the document
     * changes under it.
     */
    /**
     * Where the caret stands on the view (view pixels: the laid-out dot's place times the zoom,
     * as the caret keeps it in getPoint), the origin when it was never placed.
     */
    default Point2D.Float getCaretPoint() {
        Point p = getPoint();
        return p == null ? new Point2D.Float(0, 0) : new Point2D.Float(p.x, p.y);
    }

    /** The caret's view position, as getCaretPoint gives it. */
    default float getX() {
        return getCaretPoint().x;
    }

    default float getY() {
        return getCaretPoint().y;
    }

    /**
     * The caret's bias, the flag WPCaret hands its own position lookups (getRectangleFor,
     * getParagraphAt: the backward flag): true when the dot belongs to the text before it.
     * setForwardBias/isForward say the same the other way round (FieldHandler biases a dot at the
     * start of a view backward with setForwardBias(false)).
     */
    default boolean getBias() {
        return isBackward();
    }

    default void setBias(boolean backward) {
        setBackward(backward);
    }

    default boolean isForward() {
        return !isBackward();
    }

    default void setForwardBias(boolean forward) {
        setBackward(!forward);
    }

    default void hide() {
        setVisible(false);
    }

    /**
     * The start of the selection: the lower of the dot and the mark.
     */
    default long getSelectionStart() {
        return Math.min(getDot(), getMark());
    }

    /**
     * The end of the selection: the higher of the dot and the mark.
     */
    default long getSelectionEnd() {
        return Math.max(getDot(), getMark());
    }

    long getDot();

    long getCurrentPosition();

}
