package emo.pg.layout2;

import emo.draw.shape.ShapeObject;

import java.util.ArrayList;

public final class ObjectFilter extends ShapeBase {

	private int limit = 0x03;

	// Returns the objects whose shape type is not 6, 7, 8 or 9, or null if none remain.
	public ShapeObject[] getFilteredObjects() {
		// The master's shapes (Table.getCellElements: null when it has none).
		ShapeObject[] supers = getCellElements();
		if (supers == null) {
			return null;
		}
		int type;
		ArrayList<ShapeObject> objs = new ArrayList<ShapeObject>();
		for (int i = 0; i < supers.length; i++) {
			type = supers[i].getShapeType();
			if (type != 6 && type != 9
					&& type != 7 && type != 8) {
				objs.add(supers[i]);
			}
		}
		// When every object is filtered out, callers get null rather than an empty array.
		return objs.size() > 0 ? (ShapeObject[]) objs.toArray(new ShapeObject[objs.size()]) : null;
	}
	
	/** Type code 2 (Table.isCellType): the handout master. */
	@Override
	public int getTypeCode(){
		return 0x02;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	@Override
	public int getDoorsObjectType() {
		return 3346432;
	}


}
