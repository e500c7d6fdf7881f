/*
 * A shape whose four points live in one static eight-float array shared by every instance,
 * together with one shared iterator and one shared Bounds. getPathIterator rewinds and returns
 * that single iterator, so overlapping walks share one position, and getBounds2D refills the
 * shared Bounds from the points. Every containment and intersection test answers false.
 */
package app.shape;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import unnamed.Bounds;
import unnamed.FlatteningIterator;
import unnamed.Point2D;
import unnamed.Shape2;
import unnamed.ShapePathIterator;

public class PathShape implements Shape2, Cloneable{

    static float[] coords=new float[8];
    static int segmentsPerCurve =4;
    static int maxSegments = 8;
    static  Bounds bounds = new Bounds.Insets2();
    private static  FloatPathIterator iterator = new FloatPathIterator();


    public void setSegmentCount(int count){
        iterator.setSegmentCount(count);
    }
    public float[] getCoords() {
        return coords;
    }

    /**
     * Pushes the first two points by 1/l along the line from the first point to the last, away
     * from the last point; e.g. l=2, first (0,0), last (3,4): cos 0.6 and sin 0.8 give a shift of
     * (-0.3,-0.4) for both points.
     */
    public void adjustEndpoints(double l){
        double l2p=1/l;
        double x1=coords[0];
        double y1=coords[1];
        double x2=coords[6];
        double y2=coords[7];
        double slope=(y2-y1)/(x2-x1);
        double radians = Math.atan(slope);
        // Slope is NaN only when first and last points coincide (0/0); a vertical line gives an
        // infinite slope and atan of ±π/2, which still yields a shift.
        if(Double.isNaN(slope)){ return;
        }

        // atan loses the quadrant, so only magnitudes are taken here and the direction comes from
        // the signs below.
        double dx=Math.abs(l2p*Math.cos(radians));
        double dy=(Math.abs(l2p*Math.sin(radians)));
        double x1Sign = Math.signum(coords[0]-coords[6]);
        double y1Sign = Math.signum(coords[1]-coords[7]);
        coords[0]+=dx*x1Sign;
        coords[1]+=dy*y1Sign;
        coords[2]+=dx*x1Sign;
        coords[3]+=dy*y1Sign;

    }

    @Override
    public boolean contains(double x, double y) {
        return false;
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return false;
    }

    @Override
    public boolean contains(Point2D p) {
        return false;
    }

    public boolean contains(Bounds r) {
        return false;
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return false;
    }

    @Override
    public boolean intersects(Bounds r) {
        return false;
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    @Override
    public synchronized Bounds getBounds2D() {
        if(bounds==null){
            bounds =new Bounds.Insets2();
        }
        float maxx,maxy,minx,miny,x,y;
        // With maxSegments 8 the pairs are read from the end, (6,7), (4,5), (2,3), (0,1), and the
        // loop ends once index reaches -1.
        int index=maxSegments-1;
        if(maxSegments>0){
            maxy=miny=coords[index--];
            maxx=minx=coords[index--];
        }else {
            maxx=minx=maxy=miny=0;
        }
        while (index>0) {
            y=coords[index--];
            x=coords[index--];
            if(y<miny)miny=y;
            if(x<minx)minx=x;
            if(y>maxy)maxy=y;
            if(x>maxx)maxx=x;
        }
        bounds.setFrameFromDiagonal(minx,miny,maxx,maxy);
        return bounds;
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        if(iterator==null)iterator=new FloatPathIterator();
               return iterator.reset(at);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at, double flatness) {

        return new FlatteningIterator(getPathIterator(at),flatness);
    }
}
