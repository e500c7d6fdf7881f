/*
 * Holds the working state of one label during layout for a LabelLayout2. It keeps an index, the
 * origin, anchor and cursor points, the current and maximum sizes, a bounds rectangle, the label
 * text and a visibility flag. Callers read and write the public fields directly. The release
 * method sets the geometry fields and the label to null, so the object is not meant to be used
 * again afterwards.
 */
package emo.chart.axis;

import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

/**
 * 布局计算状态 
 * 
 */
public class LayoutState {
    
    /**
     * 布局索引
     */
    public int index;
	
    /**
     * 布局的起始位置点
     */
    public Point origin  = new Point(); 
    
    /**
     * 布局的锚点位置
     */
    public Point anchor  = new Point(); 
    
    /**
     * 位置的游标变量
     */
    public Point cursor  = new Point();
    
    /**
     * 当前布局大小 
     */
    public Dimension size  = new Dimension();
    
    /**
     * 当前布局最大占用
     */
    public Dimension maxSize = new Dimension();
    
    /**
     * 布局的矩形区域
     */
    private Rectangle bounds = new Rectangle();
    
    /**
     * 对象依赖
     */
    private LabelLayout2 parent;
    
    /**
     * 当前显示的标签文本 
     */
    public String label = "";
	
    /**
     * 是否可见
     */
    private boolean visible = true;
    
    /**
     * 构造函数
     * @param pan
     */
    public LayoutState(LabelLayout2 pan){
        super();
		this.parent = pan;
	}
	
    /**
     * 获得布局矩形
     * @return	
     */
    public Rectangle getBounds(){
    	// Returns the live rectangle, not a copy, so any edits the caller makes change this state.
    	return bounds;
    }
	
    /**
     * 设置是否可见
     * @param fMode
     */
    public void setVisible(boolean fMode){
        visible = fMode;
    }


    /**
     * 获得可见状态
     * @return	
     */
    public boolean getVisible(){
    	return visible;
    }
	
	/**
	 * 释放资源 
	 */
	public void release(){
		// The index, parent and visibility flag are left unchanged; after this call, getBounds
		// returns null.
		label = null;
		
		size = null;
		origin  = null;
		anchor  = null;
		cursor  = null;
		maxSize = null;
		bounds = null;		
	}


}
