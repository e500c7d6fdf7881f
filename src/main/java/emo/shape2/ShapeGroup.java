/*
 * Keeps an ordered list of PathElement strokes and handles their shared bounds, drawing, hit
 * testing and point export. addShape appends a stroke and grows bounds by the stroke's bounds and
 * the widest stroke margin; removeShape and remove drop strokes without shrinking bounds. hitTest
 * and intersects read the frame, so setFrame must be called before them. initialize, run by the
 * constructor, returns everything to an empty state, while release nulls the lists and rectangles;
 * after that, draw, isEmpty and buildPath treat the group as empty.
 */
package emo.shape2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.android.java.awt.Rectangle;

import emo.main.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 形状集合类。
 */
public class ShapeGroup {

    /**
     * 当前形状集合的边框。
     */
    Rectangle bounds;

    Rectangle tempBounds;

    Rectangle dirtyBounds;

    /**
     * 形状集合的位置和尺寸。
     */
    private ShapeBounds frame;

    /**
     * 状态标志。
     */
    byte state = 0;

    /**
     * 是否可见。
     */
    boolean visible = true;

    /**
     * 是否可编辑。
     */
    boolean editable = true;

    /**
     * True until the first successful addShape; initialize sets it back to true.
     */
    boolean pristine = true;

    long timestamp = 0;

    /**
     * 各形状线宽样式中最大的一个，扩展边框时用作边距。
     */
    Vector2 margin;

    /**
     * Set by addShape and removeShape and cleared only by initialize.
     */
    boolean modified;

    List<Id128> markers;

    /**
     * 本集合中的形状。
     */
    public List<PathElement> shapes;

    public ShapeGroup() {
        initialize();
    }

    private void extendBounds(PathElement shape, boolean newformation) {
        // A zero-size rectangle counts as empty, so the first stroke's bounds are copied rather
        // than unioned with it.
        if (bounds != null && bounds.width > 0 && bounds.height > 0){
            bounds = bounds.union(shape.getBounds());
        }else{
            bounds = new Rectangle(shape.getBounds());
        }

        // Only the x components are compared. Example: margin (2,2) and stroke style (5,1) make
        // the stroke's Vector2 the new margin, y included.
        margin = margin.x < shape.getStrokeStyle().x ? shape.getStrokeStyle() : margin;

        // Example: x 10, width 20 and margin.x 2 become x 7 and width 26, which is the margin plus
        // one unit on each side.
        if(newformation){
            // 按边距向外扩展边框，再裁掉越界部分。
            bounds.setRect(
                    bounds.x - margin.x - 1.0F,
                    bounds.y - margin.y - 1.0F,
                    bounds.width + (margin.x + 1.0F) * 2.0F,
                    bounds.height + (margin.y + 1.0F) * 2.0F);
            ShapeBinder.clampToOrigin(bounds);
        }
    }

    protected int addShape(PathElement shape){
        int index = -1;

        if(shape != null){

            pristine = false;
            shapes.add(shape);
            modified = true;
            extendBounds(shape, true);
            // Returns the new stroke's index, or -1 when shape is null and nothing changes.
            index = shapes.size() - 1;
        }

        return index;
    }

    protected void release(){
        bounds = null;
        tempBounds = null;
        dirtyBounds = null;
        frame = null;

        if(this.markers != null){
            markers.clear();
            markers = null;
        }

        margin = null;

        if(this.shapes != null){
            this.shapes.clear();
            shapes = null;
        }
    }

    public void draw(Canvas canvas, Paint paint){
        drawShapes(canvas, paint, true);
    }

    public void drawShapes(Canvas canvas, Paint paint, boolean modValue){
        int num = shapes == null ? 0 : shapes.size();

        if (num > 0){
            PathElement shape;

            for (int i = 0; i < num; i++){
                shape = shapes.get(i);
                shape.draw(canvas, paint, modValue);
            }
        }
    }

    public void setFrame(ShapeBounds frame){
        this.frame = frame;
    }

    public boolean hitTest(float anchorX, float anchorY, float dstX, float dstY){
        float x = frame.getX();
        float y = frame.getY();
        float w = frame.getWidth();
        float h = frame.getHeight();
        // Compares the query rectangle spanned by the anchor and destination points with the
        // frame's rectangle.
        boolean hit = ShapeBinder.fitsBoundingBox(anchorX, anchorY, dstX, dstY, x, y, x + w, y + h);

        // 很小的集合只按边框判断。
        if(w <= 15 && h <= 15){
            return hit;
        }

        if(!hit)
            return false;

        hit = false;

        int count = shapes == null ? 0 : shapes.size();

        // Above the size limit, only a group of exactly one stroke is tested precisely. With zero
        // or several strokes the result is false even inside the frame.
        if(count == 1){
            // For image files the stroke is tested against a zero origin; otherwise it uses the
            // frame's top-left corner.
            hit = MainApp.getInstance().isImageFile() ? shapes.get(0).hitTest(anchorX, anchorY, dstX, dstY, 0, 0) :
                    shapes.get(0).hitTest(anchorX, anchorY, dstX, dstY, x, y);
        }

        return hit;
    }

    /**
     * Removes the shape at the given index.
     * @param index [0, N)
     * @return <code>true</code> if a shape has been removed.
     */
    protected boolean removeShape(int index) {
        boolean deleted = false;

        // An index at or past the size returns false and changes nothing; bounds are not
        // recomputed after a removal.
        if(index < shapes.size()){
            PathElement target = shapes.get(index);

            shapes.remove(target);
            modified = true;

            deleted = true;
        }

        return deleted;
    }

    protected boolean intersects(RectF boundary){
        float x = frame.getX(), y = frame.getY();

        return ShapeBinder.fitsBoundingBox(boundary.left, boundary.top, boundary.right, boundary.bottom,
                x, y, x + frame.getWidth(), y + frame.getHeight());
    }

    protected void initialize(){
        if(shapes != null){
            shapes.clear();
        }else{
            shapes = new ArrayList<>();
        }

        // Fresh rectangles replace any old ones. The lists are cleared in place when they exist,
        // so other references to them see them empty.
        bounds = new Rectangle();
        dirtyBounds = new Rectangle();
        tempBounds = new Rectangle();

        state = 0;
        visible = editable = true;
        pristine = true;
        timestamp = 0;
        margin = new Vector2();
        modified = false;

        if(markers != null){
            markers.clear();
        }else{
            markers = new ArrayList<>();
        }
    }

    /**
     *
     * @param subCount Number of shapes to check; {@code -1} uses the size of {@link #shapes}.
     * @see #shapes
     */
    public boolean isComplex(int subCount){
        if(subCount == -1){
            subCount = this.shapes == null ? 0 : this.shapes.size();
        }

        // Zero or several strokes count as complex; a single stroke is complex only when its flags
        // equal 16.
        return subCount == 1 ? shapes.get(0).getFlags() == 16 : true;
    }

    protected boolean remove(PathElement shape){
        if(!shapes.contains(shape)){
            return false;
        }

        return removeShape(shapes.indexOf(shape));
    }

    public boolean isEmpty(){
        return shapes == null || shapes.size() < 1;
    }

    protected byte[] serialize(){
        return StrokeCodec.encode(this).toByteArray();
    }

    public ShapeBounds getFrame(){
        return frame;
    }

    /**
     * 由所有形状的点创建路径样式对象，颜色与线宽取自最后一个形状。
     * @return 路径样式对象；没有点时为 {@code null}。
     */
    protected ShapeStyle buildPath(){
        int num = shapes == null? 0 : shapes.size();
        List<TimedPoint> points = null;
        PathElement shape = null;
        int pointsSized = 0, pointCount = 0;

        // The first pass adds up the point counts so both arrays can be sized once.
        for(int i = 0; i < num; i++){
            shape = shapes.get(i);
            points = shape.getItems();
            pointCount = points == null ? 0 : points.size();
            pointsSized += pointCount;
        }

        if(pointsSized > 0){
            byte[] types = new byte[pointsSized];
            // Coordinates are stored as interleaved x,y pairs, so there are twice as many floats
            // as points.
            float[] path = new float[pointsSized << 1];
            int offset = 0;

            for(int i = 0; i < num; i++){
                shape = shapes.get(i);
                points = shape.getItems();
                pointCount = points == null ? 0 : points.size();

                // Example: strokes with 2 and 3 points give types 0,1,0,1,1, and the second
                // stroke's first point goes to path[4] and path[5].
                for(int j = 0; j < pointCount; j++){
                    // 每个形状的第一个点为 0，其余为 1。
                    types[offset + j] = j == 0 ? (byte) 0 : (byte) 1;
                    path[(offset + j) << 1] = points.get(j).getX();
                    path[((offset + j) << 1) + 1] = points.get(j).getY();
                }

                offset += pointCount;
            }

            // shape still refers to the last stroke from the loop, even if that stroke had no
            // points.
            ShapeStyle sp = new ShapeStyle(shape.getColor(), shape.getStrokeStyle().x, types, path);

            return sp;
        }

        return null;
    }

    /** Told of the shape that comes to hold these strokes (EmbeddedObject.setSolidObject). */
    public interface Listener {
        void attach(Object host);
    }

    /**
     * transient keeps the listener out of Java serialization of this object.
     */
    private transient Listener listener;

    public Listener getListener() {
        return listener;
    }
}
