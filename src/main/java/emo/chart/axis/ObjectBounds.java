/*
 * Holds an object's position and size for a chart view and converts them between model and view
 * coordinates. Each quantity is a ratio times the context's model size, or its init size for the
 * fixed size when getScaleMode returns 0. View values are also multiplied by the width or height
 * scale, and a ratio of -1.0 uses the stored field instead. In this class every ratio getter
 * returns 1.0 and getScaleMode returns -1. fitBounds and the two clamped getters move the
 * rectangle to stay inside the view or model with a handleHalfSize margin; the clamped getters can
 * also shrink it.
 */
package emo.chart.axis;

import com.android.java.awt.Rectangle;

public class ObjectBounds
{
    /**
     * left and top hold the x and y offsets behind setWidth/getWidth3 and setHeight/getHeight4;
     * width and height hold the fixed size.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    
    public int padding = 10;
    public ChartView context;
    
    public ObjectBounds(ChartView context) {
        this.context = context;
    }
    
    
    public float getWidthRatio() {
        return 1.0f;
    }
    
    
    /**
     * When the ratio applies, this writes the scaled x into left, so after getScaledWidth left
     * holds a view value until getWidth3 recomputes it. Example: ratio 1.0, model width 400 and
     * scale 0.5 give 200. With ratio -1.0, left is only read and scaled.
     */
    public int computeWidth(float widthScale) {
        float widthRatio = getWidthRatio();
        if (widthRatio != -1.0f) {
            int w = (int) (widthRatio * context.getModelWidth() * widthScale);
            this.left = w;
            return w;
        }
        return (int) (this.left * widthScale);
    }
    

    /**
     * With isOrgView, the view rectangle is kept inside the view directly. Otherwise positions are
     * relative to the chart area, so both the tests and the corrections include area.getX() and
     * area.getY(). multiple grows the result by 2 on each side.
     */
    public Rectangle fitBounds(boolean isOrgView, boolean multiple) {
        Rectangle r = getViewBounds();
        if (isOrgView) {
            if (r.x < 0) {
                r.x = ChartRenderer.handleHalfSize;
            }
            if (r.y < 0) {
                r.y = ChartRenderer.handleHalfSize;
            }
            // The + 2 + 1 slack triggers the shift just before the edge. Example: with view width
            // 500 and scaled width 100, x 398 gives 501 > 500, so x becomes 400 minus
            // handleHalfSize.
            if (r.x + getScaledFixedWidth() + 2 + 1 > context.getViewWidth()) {
                r.x = context.getViewWidth()  - getScaledFixedWidth() - ChartRenderer.handleHalfSize;
            }
            if (r.y + getScaledFixedHeight() + 2 + 1 > context.getViewHeight()) {
                r.y = context.getViewHeight() - getScaledFixedHeight() - ChartRenderer.handleHalfSize;
            }
        } else {
            ChartLayout area = context.getChartArea();
            if (r.x + area.getX() < 0) {
                r.x = ChartRenderer.handleHalfSize - area.getX();
            }
            if (r.y + area.getY() < 0) {
                r.y = ChartRenderer.handleHalfSize - area.getY();
            }
            if (r.x + getScaledFixedWidth() + area.getX() + 2 + 1 > context.getViewWidth()) {
                r.x = context.getViewWidth()  - getScaledFixedWidth() - area.getX() - ChartRenderer.handleHalfSize;
            }
            if (r.y + getScaledFixedHeight() + area.getY() + 2 + 1 > context.getViewHeight()) {
                r.y = context.getViewHeight() - getScaledFixedHeight() - area.getY() - ChartRenderer.handleHalfSize;
            }
        }
        if (multiple) 
        {
            r.x -= 2;
            r.y -= 2;
            r.width  += 4;
            r.height += 4;
        }
        return r;
    }
    

    public int getScaleMode() {
        return -1;
    }
    
    
    public void setLocked(boolean b) {
    }
    

    /**
     * getWidth3 and getHeight4 supply x and y, refreshing left and top when their ratios apply.
     */
    public Rectangle getModelBounds() {
        return new Rectangle(getWidth3(), getHeight4(), getFixedWidth(), getFixedHeight());
    }
    

    public Rectangle getViewBounds() {
        return new Rectangle(getScaledWidth(), getScaledHeight(), getScaledFixedWidth(), getScaledFixedHeight());    
    }
    

    public Rectangle getBounds2(boolean isOrgView) {
        return fitBounds(isOrgView, false);
    }
    

    public int getWidth3() {
        float widthRatio = getWidthRatio();
        if (widthRatio != -1.0f) {
            this.left = (int) (widthRatio * context.getModelWidth());
        }
        return this.left;
    }
    
    
    public void setWidth(int i) {
        this.left = i;
    }


    public int getScaledWidth() {
        return computeWidth(context.getWidthScale());
    }
    

    public float getHeightRatio() {
        return 1.0f;
    }
    
 
    /**
     * Mirrors computeWidth: when the ratio applies, the scaled y overwrites top.
     */
    public int computeHeight(float heightScale) {
        float heightRatio = getHeightRatio();
        if (heightRatio != -1.0f) {
            int h = (int) (heightRatio * context.getModelHeight() * heightScale);
            this.top = h;
            return h;
        }
        return (int) (this.top * heightScale);
    }
    

    public int getHeight4()
    {
        float heightRatio = getHeightRatio();
        if (heightRatio != -1.0f)
        {
            this.top = (int) (heightRatio * context.getModelHeight());
        }
        return this.top;
    }

 
    public void setHeight(int height) {
        this.top = height;
    }
    

    public int getScaledHeight() {
        return computeHeight(context.getHeightScale());
    }


    public float getFixedWidthRatio() {
        return 1.0f;
    }


    /**
     * Unlike computeWidth, this does not store its result. getScaleMode 0 bases the size on the
     * context's init width instead of its model width.
     */
    public int computeFixedWidth(float widthScale) {
        float fixedWidthRatio = getFixedWidthRatio();
        if (fixedWidthRatio != -1.0f) {
            if (getScaleMode() == 0) {
                return (int) (fixedWidthRatio * context.getInitWidth() * widthScale);
            }
            return (int) (fixedWidthRatio * context.getModelWidth() * widthScale);
        }
        return (int) (this.width * widthScale);
    }


    /**
     * Unlike computeFixedWidth, this overwrites width whenever the ratio applies.
     */
    public int getFixedWidth() {
        float fixedWidthRatio = getFixedWidthRatio();
        if (fixedWidthRatio != -1.0f) {
            if (getScaleMode() == 0) {
                this.width = (int) (fixedWidthRatio * context.getInitWidth());
            } else {
                this.width = (int) (fixedWidthRatio * context.getModelWidth());
            }
        }
        return this.width;
    }


    public void setFixedWidth(int i) {
        this.width = i;
    }


    public int getScaledFixedWidth() {
        return computeFixedWidth(context.getWidthScale());
    }

    public float getFixedHeightRatio() {
        return 1.0f;
    }

    public int computeFixedHeight(float heightScale) {
        float fixedHeightRatio = getFixedHeightRatio();
        if (fixedHeightRatio != -1.0f) {
            if (getScaleMode() == 0) {
                return (int) (fixedHeightRatio * context.getInitHeight() * heightScale);
            }
            return (int) (fixedHeightRatio * context.getModelHeight() * heightScale);
        }
        return (int) (this.height * heightScale);
    }

    public int getFixedHeight() {
        float fixedHeightRatio = getFixedHeightRatio();
        if (fixedHeightRatio != -1.0f) {
            if (getScaleMode() == 0) {
                this.height = (int) (fixedHeightRatio * context.getInitHeight());
            } else {
                this.height = (int) (fixedHeightRatio * context.getModelHeight());
            }
        }
        return this.height;
    }

    public void setFixedHeight(int i) {
        this.height = i;
    }

    public int getScaledFixedHeight() {
        return computeFixedHeight(context.getHeightScale());
    }
    
    
    /**
     * First shifts x and y back inside the model, then sets negative positions to handleHalfSize,
     * and shrinks width or height only if the object still overflows. Example: model width 200,
     * fixed width 300 and x 50. x first becomes -100 minus handleHalfSize, is then reset to
     * handleHalfSize, and width becomes 200 minus twice handleHalfSize.
     */
    public Rectangle getClampedModelBounds() {
        Rectangle r = getModelBounds();
        if (r.x + getFixedWidth() > context.getModelWidth()) {
            r.x = context.getModelWidth() - getFixedWidth() - ChartRenderer.handleHalfSize;
        }
        if (r.y + getFixedHeight() > context.getModelHeight()) {
            r.y = context.getModelHeight() - getFixedHeight() - ChartRenderer.handleHalfSize;
        }
        if (r.x < 0) {
            r.x = ChartRenderer.handleHalfSize;
        }
        if (r.y < 0) {
            r.y = ChartRenderer.handleHalfSize;
        }
        if (r.x + getFixedWidth() > context.getModelWidth()) {
            r.width = context.getModelWidth() - r.x - ChartRenderer.handleHalfSize;
        }
        if (r.y + getFixedHeight() > context.getModelHeight()) {
            r.height = context.getModelHeight() - r.y - ChartRenderer.handleHalfSize;
        }
        return r;
    }

    /**
     * Same steps as getClampedModelBounds, in view coordinates, using the scaled fixed size and
     * the view width and height.
     */
    public Rectangle getClampedViewBounds() {
        Rectangle r = getViewBounds();
        if (r.x + getScaledFixedWidth() > context.getViewWidth()) {
            r.x = context.getViewWidth() - getScaledFixedWidth() - ChartRenderer.handleHalfSize;
        }
        if (r.y + getScaledFixedHeight() > context.getViewHeight()) {
            r.y = context.getViewHeight() - getScaledFixedHeight() - ChartRenderer.handleHalfSize;
        }
        if (r.x < 0) {
            r.x = ChartRenderer.handleHalfSize;
        }
        if (r.y < 0) {
            r.y = ChartRenderer.handleHalfSize;
        }
        if (r.x + getScaledFixedWidth() > context.getViewWidth()) {
            r.width = context.getViewWidth() - r.x - ChartRenderer.handleHalfSize;
        }
        if (r.y + getScaledFixedHeight() > context.getViewHeight()) {
            r.height = context.getViewHeight() - r.y - ChartRenderer.handleHalfSize;
        }
        return r;
    }
    
    
    /**
     * True when at least one of the four ratios is not -1.0, meaning some quantity follows the
     * context's size rather than a stored field.
     */
    public boolean hasAnyRatio() {
        return (getWidthRatio() != -1.0f) || (getHeightRatio() != -1.0f) || (getFixedWidthRatio() != -1.0f) || (getFixedHeightRatio() != -1.0f);
    }
    
    
    /**
     * Checks only the x and y ratios and ignores the two fixed-size ratios.
     */
    public boolean hasWidthOrHeightRatio() {
        return getWidthRatio() != -1.0f || getHeightRatio() != -1.0f;
    }
    
}
