/*
 * Declares a shape container whose add, insert and remove calls each return an UndoableEdit, and
 * which feeds SelectionListener registrations through fireStateChangeEvent. It also reports layers
 * and current shapes and assigns object IDs, on top of the GridSettings it extends.
 */
package emo.hit;

import emo.draw.shape.ShapeObject;
import emo.sheet.undo.UndoableEdit;

public interface ObjectContainer extends GridSettings {
    public UndoableEdit addObject(ShapeObject object);

    public void addStateChangeListener(SelectionListener listener);

    public void fireStateChangeEvent(SelectionEvent event);

    public void fireUndoableEditUpdate(UndoableEdit edit, String name);

    public ShapeObject[] getCurrentObjects();

    public int getLayer(ShapeObject object);

    public UndoableEdit insertObject(int position, ShapeObject object, int mode);

    public UndoableEdit insertObjects(ShapeObject[] objects, int position, int mode, boolean flag);

    public UndoableEdit removeObject(ShapeObject object, int mode);

    public UndoableEdit removeObjects(ShapeObject[] objects, int mode);

    public void removeStateChangeListener(SelectionListener listener);

    public void setObjectID(ShapeObject object);
}
