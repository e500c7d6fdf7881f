/*
 * Draws several strings, each along its own straight segment, transformed as a group. setParams
 * supplies rotation, center, paint and scale; draw maps each segment through that scale and
 * rotation about the center, then through rotateAngle about a separately set pivot. Texts and
 * segments are paired by index, through getTexts and addLine. setParams must run before draw,
 * since paint is null until then. The Matrix is static and shared by all instances, and the point
 * arrays and Path are reused on every draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public class TextOnPathCommand implements DrawCommand {
	
	private float centerX;
	private float centerY;
	
	private float rotateCenterX;
	private float rotateCenterY;
	
    private float rotateAngle;
	private Paint paint;
	private float rotation;
	
    private static Matrix matrix = new Matrix();
    
    public float baseScale = 1, offset = 0;
	
	private ArrayList<Path> paths = new ArrayList<>();
	
	private ArrayList<String> texts = new ArrayList<>();
	
	private ArrayList<LineSegment> lines = new ArrayList<LineSegment>();
	
	
	/**
	 * Base text size, multiplied by scale at draw time: 40 at scale 1.5 gives 60. A color of -1 is
	 * opaque white.
	 */
	public float textSize = 40;
	public int color = -1;
	
	
	@Override
	public void draw(Canvas canvas){
		
        paint.setTextSize(textSize * scale);
        paint.setColor(color);
        matrix.reset();
		// Loops over texts, so lines needs at least as many entries or get(i) throws
		// IndexOutOfBoundsException.
		for(int i = 0; i < texts.size(); i++){
			LineSegment line = lines.get(i);
            matrix.reset();
            // Scale, then rotate, about (centerX, centerY): with scale 2, rotation 0 and center
            // (0, 0), a point at (10, 0) maps to (20, 0).
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(rotation,centerX,centerY);
            startPoint[0] = line.startX;
            startPoint[1] = line.startY;
            endPoint[0] = line.endX;
            endPoint[1] = line.endY;
            rotateCenter[0] = rotateCenterX;
            rotateCenter[1] = rotateCenterY;
            // The pivot goes through the same first transform, so the second rotation turns about
            // where that point now lies.
            matrix.mapPoints(startPoint);
            matrix.mapPoints(endPoint);
            matrix.mapPoints(rotateCenter);
            matrix.reset();
            // Second stage: rotateAngle about the mapped pivot, applied only to the segment ends.
            matrix.postRotate(rotateAngle,rotateCenter[0],rotateCenter[1]);
            matrix.mapPoints(startPoint);
            matrix.mapPoints(endPoint);
            // The shared Path is rebuilt for each text as a line from the mapped start to the
            // mapped end, and the text is drawn along it with zero offsets.
            path.reset();
            path.moveTo(startPoint[0], startPoint[1]);
            path.lineTo(endPoint[0], endPoint[1]);
			canvas.drawTextOnPath(texts.get(i), path, 0, 0, paint);
		}
	}
	
	private float scale = 1.0f;
	
	@Override
	public void setParams(Object... params) {
		// Order: 0 rotation, 1 centerX, 2 centerY, 3 Paint, 4 scale; the float values must be
		// boxed Floats.
		rotation =  (float) params[0];
		centerX = (float) params[1];
		centerY = (float) params[2];
		paint = (Paint) params[3];
		scale = (float) params[4];
	}
	
	float[] startPoint = new float[2];
	float[] endPoint = new float[2];
    float[] rotateCenter = new float[2];
    Path path = new Path();

	@Override
	public void onAction(Object... params) {
		
	}

	@Override
	public void onTap(Object... params) {
		
	}
	
	public ArrayList<LineSegment> getLines() {
		return lines;
	}
	
	public ArrayList<Path> getPaths() {
		return paths;
	}
	
	public ArrayList<String> getTexts() {
		return texts;
	}
	
	/**
	 * Stores the segment in unmapped coordinates; draw transforms it on every call.
	 */
	public void addLine(float startX, float startY, float endX, float endY) {
		lines.add(new LineSegment(startX, startY, endX, endY));
	}
	
	
	class LineSegment {
		float startX;
		float startY;
		float endX;
		float endY;
		
		public LineSegment(float startX, float startY, float endX, float endY) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}
	}
	
    public void setRotateAngle(float roatetAngle)
    {
        this.rotateAngle = roatetAngle;
    }
    
    public void setRotateCenterX(float rotateCenterX)
    {
        this.rotateCenterX = rotateCenterX;
    }
    
    public void setRotateCenterY(float rotateCenterY)
    {
        this.rotateCenterY = rotateCenterY;
    }

}
