/*
 * Declares the view that hosts shape editing: its Android component, the editor and edited shape,
 * edit-state flags with setters, begin and stop edit entry points and repaint hooks.
 * SelectionEvent uses a view as its event source. It also reads the view scale, width-to-height
 * scale and view location to turn shape bounds into selection bounds.
 */
package emo.hit;

import android.view.View;
import android.view.ViewGroup;

import emo.draw.shape.ShapeObject;
import emo.hit.editor.ObjectEditor;
import emo.text.handler.TextListener;

import unnamed.Point2D;

// 编辑器视图接口，定义了对象编辑和交互的核心方法
public interface EditorView {
    public ViewGroup getComponent();

    public ObjectEditor getMediator();

    public int getEditMode();

    public View getEditor();

    public ShapeObject getEditObject();

    public double getViewScale();

    /**
     * SelectionEvent divides the view scale by this value to get its vertical scale, so view scale
     * 2 with a value of 0.5 gives 4.
     */
    public double getWHScale();

    public Point2D getViewLocation();

    public boolean isInkMark();

    public void setInkMark(boolean inkMark);

    public boolean isPictureClip();

    /**
     * computeBoundsAt switches this off around its connector-point lookup in single-handed mode
     * and then writes the earlier value back.
     */
    public void setPictureClip(boolean pictureClip);

    public boolean isLineEdit();

    public void setLineEdit(boolean lineEdit);

    public boolean isDrawAbsorb();

    public boolean isDndDragging();

    public void setDndDragging(boolean dragging);

    public boolean isNeedInsertLink();

    public void setNeedInsertLink(boolean needInsertLink);

    public boolean isInsertMark();

    public void setInsertMark(boolean insertMark);

    public ShapeTouchHandler getMouseEvent();

    public int getAppType();

    public void beginEdit();

    public void beginEdit(boolean flag);

    public void beginEdit(ShapeObject object);

    public void beginEdit(ShapeObject object, boolean flag);

    public void stopEdit();

    public void stopEdit(ShapeObject object);

    public boolean isEditing();

    public void changeEditorBackground();

    public void repaint(ShapeObject[] objects, boolean flag);

    public ShapeObject[] getMoveRubbers();

    public void setMoveRubbers(ShapeObject[] rubbers);

    public void resetEditorBounds();

    public TextListener getViewChangeListener();
}
