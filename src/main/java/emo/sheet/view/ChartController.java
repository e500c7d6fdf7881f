/*
 * Acts as a mostly empty object editor for objects in a chart: adding objects and formatting
 * shapes do nothing, and the view port is an empty rectangle. The active cell sheet and the
 * selection come from the context of the model, which must be a SheetObjectList.
 */
package emo.sheet.view;

import com.android.java.awt.Rectangle;

import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.sheet.undo.UndoableEdit;
import emo.hit.ObjectContainer;
import emo.sheet.AuxSheet;

public class ChartController extends ObjectEditor {
   
    private ObjectEditor view;

    public ChartController(ObjectContainer model) {
        super(model);
    }

    public void reset() {
        
    }
    
    public void setView(ObjectEditor view) {
        this.view = view;
    }
    
    @Override
    public UndoableEdit addObject(int mode) {
        // Returns null, so callers get no undoable edit from this editor.
        return null;
    }

    @Override
    public void addWordArtObject(ShapeObject obj){
    }


    public ObjectEditor getView2() {
        return view;
    }

    @Override
    public void deSelectAll(ShapeObject obj) {
        super.deSelectAll(obj);
        ((SheetObjectList)model).getContext().setSelectedItem(-2);
    }

    @Override
    public void formatAutoShape()  {

    }
    
    @Override
    public AuxSheet getActiveCellSheet() {
        return ((SheetObjectList)model).getContext().editHelper;
    }
    
    @Override
    public int getDefaultColumn() {
        return 1;
    }

    @Override
    public Rectangle getViewPortSize() {
        return new Rectangle(0,0,0,0);
    }

    @Override
    public void setDefaultOthers(ShapeObject obj) {
        super.setDefaultOthers(obj);
        // New shapes get the base defaults first, then others16011 is forced to 0 and wrap mode to
        // 3, overriding what the base set.
        obj.setOthers16011(0);
        obj.setWrapMode((byte) 3);
    }
    
    @Override
    public void synchronizeState(ShapeObject[] shapes) {
        super.synchronizeState(shapes);
    }
}
