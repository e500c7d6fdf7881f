/*
 * Records a shape's bounds and its boolean attribute so the change can be undone. Undo and redo
 * each swap the shape's current bounds with the stored bounds, then set the attribute to the value
 * saved for that direction, so one stored Bounds serves both ways.
 */
package emo.pg.undo;

import emo.draw.shape.ShapeObject;
import emo.sheet.undo.BaseEdit;
import unnamed.Bounds;

public final class BoundsEdit extends BaseEdit{
	
	private ShapeObject shape;
	private boolean lockedAfter;
	private boolean lockedBefore;
	private Bounds bounds;

    public BoundsEdit(ShapeObject shape, Bounds bounds, boolean before,
			boolean after) {
		this.shape = shape;
		this.bounds = bounds;
		this.lockedBefore = before;
		this.lockedAfter = after;
	}
    
    private void swapBounds(){
    	if(shape.isEditing()){
    	}
    	// The current bounds are captured before setBounds overwrites them, and they become the
    	// stored value that the opposite direction restores.
    	Bounds temp = (Bounds) shape.getBoundsRect(false).clone();
    	shape.setBounds((float) bounds.getX(), (float) bounds.getY(), (float) bounds
				.getWidth(), (float) bounds.getHeight());
    	bounds = temp;
    }
    
    @Override
	public void clear(){

    	super.clear();
    	bounds = null;
    	shape = null;
    }

    @Override
    public boolean redo(){
    	if(!super.redo()){
    		return false;
    	}else{
    		this.swapBounds();
    		shape.setAttrBoolD(lockedAfter);
    		return true;
    	}
    }

    @Override
	public boolean undo(){
    	if(!super.undo()) {
			 return false;
		 }else {
			 this.swapBounds();
			 shape.setAttrBoolD(lockedBefore);
			 return true;
		 }
    }

}
