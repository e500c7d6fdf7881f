/*
 * Holds the mutable drawing state of one text node during layout: its character, font, colour,
 * origin and minimum coordinates, row and column, alignment offsets, bounds and a row of evenly
 * spaced points. A caller sets the origin, then optionally the minimum, and calls layoutPoints to
 * fill the point arrays from the minimum corner. Points are read back with wrap-around indexing.
 * updateOffsets derives the offsets from the alignment code and from the copied bounds that
 * getBounds builds lazily out of the base bounds. reset drops the object references so the
 * instance can be filled again, keeping its scalar values.
 */
package emo.pg.layout;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import emo.text.layout.TextRun;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;

import unnamed.Bounds;

/**
 * 绘图状态类
 */
public final class GraphicState {

    /** 当前字符 */
    private char ch;
    /** 当前字体 */
    private Font font;
    /** 当前颜色 */
    private Color color;
    /** 当前缩放 */
    private float scale;
    /**
     * Written only by setShift; getLastX and getLastY read the point arrays instead of these
     * fields.
     */
    private float lastX, lastY;

    /** 对齐方式 */
    private int mode;
    private boolean ready;
    /** 偏移量 */
    private float offsetX, offsetY;
    /** 当前节点的横向起始位置 */
    private float originX, minX;
    /** 当前节点的纵向起始位置 */
    private float originY, minY;
    /** 当前节点的所在行数，列数 */
    private int rowIndex, columnIndex;

    /**
     * Created on demand by getBaseBounds as an empty Insets2 when nothing was set; reset sets it
     * back to null.
     */
    private Bounds baseBounds;

    /** 当前节点对应绘制的文本内容 */
    private String text;
    /** 当前节点对应的属性 */
    private TextRun textModel;
    private ShapeTextObject style;
    private AttrStyleManager styleManager;
    private boolean visible;

    /** 文字点集 */
    private float[] xPoints, yPoints;

    /**
     * Copy of the base bounds made by the first getBounds call. Neither setBaseBounds nor reset
     * clears it, so later calls keep returning the frame of that first copy.
     */
    private Bounds cachedBounds;

    /** 状态流水号 */
    private long serial, stamp;

    // Getters ***********

    public char getChar() {
        return ch;
    }

    public Color getColor() {
        return color;
    }

    public float getXPoint(int index) {
        // The index wraps around the array length, so with 4 points index 5 reads point 1.
        // layoutPoints must have run first, or xPoints is null, and a negative index gives a
        // negative remainder and throws.
        return xPoints[index % xPoints.length];
    }

    public float getYPoint(int index) {
        return yPoints[index % xPoints.length];
    }

    public float getLastX() {
        // Last point of the row built by layoutPoints; after a reflective layout this equals the
        // first point.
        return xPoints[xPoints.length - 1];
    }

    public float getLastY() {
        return yPoints[xPoints.length - 1];
    }

    public Font getFont() {
        return font;
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public float getMinY() {
        return minY;
    }

    public float getMinX() {
        return minX;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isVisible() {
        return visible;
    }

    public long getSerial() {
        return serial;
    }

    public long getStamp() { return stamp; }

    /**
     * 为空时创建默认边界
     */
    public Bounds getBaseBounds() {
        if (baseBounds == null) {
            baseBounds = new Bounds.Insets2();
        }
        return baseBounds;
    }

    /**
     * 首次调用时复制基础边界并缓存
     */
    public Bounds getBounds() {
        if (cachedBounds == null) {
            Bounds base = getBaseBounds();
            cachedBounds = new Bounds.Insets2();
            // The frame values are copied into a new object, so changes made through the returned
            // bounds do not reach the base bounds.
            cachedBounds.setFrame(base.getX(), base.getY(), base.getWidth(), base.getHeight());
        }
        return cachedBounds;
    }

    // Setters -------------------

    public void setChar(char ch) {
        this.ch = ch;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setOriginX(float originX) {
        // Setting the origin also moves the minimum to it, so a separate setMinX must come after
        // this call to take effect.
        this.minX = this.originX = originX;
    }

    public void setOriginY(float originY) {
        // As with setOriginX, the vertical minimum is reset to the origin.
        this.minY = this.originY = originY;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public void setShift(float lastX, float lastY) {
        this.lastX = lastX;
        this.lastY = lastY;
    }

    /**
     * 在(minX, minY)与(width, height)之间等距生成count个点
     * @param reflective 为true时末点与起点相同
     */
    public void layoutPoints(float width, float height, int count, boolean reflective) {
        // Spacing divides the span from the minimum to the given end by count - 1, so count must
        // be at least 2 for a finite step. Example: minX 0, minY 0, width 10, height 20 and count
        // 3 give dx 5, dy 10 and the points (0,0), (5,10), (10,20).
        float dx = (width - minX) / (count - 1), dy = (height - minY) / (count - 1);
        xPoints = new float[count];
        yPoints = new float[count];
        for (int i = 0; i < count; i++) {
            xPoints[i] = minX + i * dx;
            yPoints[i] = minY + i * dy;
        }
        // A reflective layout overwrites the last point with the first, so the example above ends
        // at (0,0) instead of (10,20).
        if (reflective) {
            xPoints[count - 1] = xPoints[0];
            yPoints[count - 1] = yPoints[0];
        }
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /**
     * 根据对齐方式和边界调整节点的偏移量
     */
    public void updateOffsets(int textAlignType, boolean centerY, boolean centerX, double s) {
        // The mode is stored on every call, even when neither flag is set and the offsets keep
        // their previous values.
        setMode(textAlignType);
        if (centerY || centerX) {
            if (centerY && centerX) {
                // With both flags set, the offsets go to zero and the alignment code is not
                // consulted.
                offsetY = 0;
                offsetX = 0;
            } else if (centerY) {
                // Codes 1 to 3 take the top edge, codes 0, 4 and 5 the vertical centre, and codes
                // 6 to 8 the bottom edge, each multiplied by s; any other code leaves offsetY
                // unchanged. Example: bounds y 10, height 20, s 2 and code 0 give offsetY 40.
                switch (textAlignType) {
                    case 1:
                    case 2:
                    case 3:
                        offsetY = (float)(getBounds().getY() * s);
                        break;
                    case 0:
                    case 4:
                    case 5:
                        offsetY = (float)(getBounds().getCenterY() * s);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        offsetY = (float)((getBounds().getY() + getBounds().getHeight()) * s);
                        break;
                    default:
                }
            } else if (centerX) {
                // Codes 1, 4 and 6 take the left edge, codes 0, 2 and 7 the horizontal centre, and
                // codes 3, 5 and 8 the right edge, each scaled by s; any other code leaves offsetX
                // unchanged.
                switch (textAlignType) {
                    case 1:
                    case 4:
                    case 6:
                        offsetX = (float)(getBounds().getX() * s);
                        break;
                    case 2:
                    case 0:
                    case 7:
                        offsetX = (float)(getBounds().getCenterX() * s);
                        break;
                    case 3:
                    case 5:
                    case 8:
                        offsetX = (float)((getBounds().getX() + getBounds().getWidth()) * s);
                        break;
                    default:
                }
            }
        }
    }

    public void setTextModel(TextRun textModel) {
        this.textModel = textModel;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setBaseBounds(Bounds baseBounds) {
        this.baseBounds = baseBounds;
    }

    public void setStyle(ShapeTextObject style) {
        this.style = style;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public void reset() {
        // Only object references are cleared; text, the scalar fields, serial, stamp and the
        // cached bounds stay as they were.
        baseBounds = null;
        xPoints = null;
        yPoints = null;
        color = null;
        font = null;
        style = null;
        textModel = null;
        styleManager = null;
    }
}
