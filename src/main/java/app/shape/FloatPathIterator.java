/*
 * Emits the points stored in PathShape's shared eight-float array, one x,y pair per step,
 * optionally mapped through an AffineTransform. reset must come first to rewind both counters.
 * next advances the point index by one and the array offset by two. isDone compares the step count
 * against segmentCount.
 */
package app.shape;

import com.android.java.awt.geom.AffineTransform;

import unnamed.ShapePathIterator;

public class FloatPathIterator implements ShapePathIterator {

    private static int windingRule = 0;
    AffineTransform transform;
    int segmentIndex;
    int coordIndex;

    /**
     * Number of steps before isDone turns true; with the default 8 and offsets wrapping modulo 8,
     * the four stored points come out twice, at offsets 0,2,4,6,0,2,4,6.
     */
    private int segmentCount = 8;

    /**
     * Returns the same instance, so PathShape can hand out one shared iterator.
     */
    public ShapePathIterator reset(AffineTransform transform){
        this.transform=transform;
        this.coordIndex=0;
        this.segmentIndex=0;
        return this;
    }

    public void setSegmentCount(int count){
        segmentCount=count;
    }

    @Override
    public int currentSegment(double[] coords) {
        // segment type: 0 for the first point, 1 for the following ones
        int type = segmentIndex >0? 1 : 0;
        // wrap around the eight stored coordinates
        coordIndex=coordIndex%8;
        if(transform!=null){
            transform.transform(PathShape.coords,coordIndex,coords,0,1);
        }else {
            coords[0]= PathShape.coords[coordIndex];
            coords[1]= PathShape.coords[coordIndex+1];
        }
        return type;

    }

    @Override
    public int currentSegment(float[] coords) {
        int type = segmentIndex>0? 1 : 0;
        // wrap around the eight stored coordinates
        coordIndex=coordIndex%8;
        if(transform!=null){
            transform.transform(PathShape.coords,coordIndex,coords,0,1);
        }else {
            System.arraycopy(PathShape.coords,coordIndex,coords,0,2);
        }
        return type;
    }

    @Override
    public int getWindingRule() {
        return windingRule;
    }

    @Override
    public boolean isDone() {
        return segmentIndex>=segmentCount;
    }

    @Override
    public void next() {
        segmentIndex++;
        coordIndex+=2;
    }



}
