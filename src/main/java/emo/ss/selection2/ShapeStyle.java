package emo.ss.selection2;

import com.android.java.awt.Color;

import emo.ebeans.Theme;
import emo.sheet.Disposable;

/**
 * 
 * 存放对象相关的信息
 */
public class ShapeStyle implements Disposable{
	//填充色
	private Color fillColor;
	//边框色
	private Color lineColor = Theme.disabledTextColor;
	//是否可见，是否被选中
	private boolean visible,selected;
	//对象索引
	private int index;
	//对象名称
	private String name;
	
	public ShapeStyle() {}
	
	public ShapeStyle(int index,String name) {
		this.index=index;
		this.name=name;
	}

	/**
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置填充色
	 * @param fillColor
	 */
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * 设置名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 是否可见
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 设置边框色
	 * @param lineColor
	 */
	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * 是否被选择
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * @return 是否可见
	 */
	public boolean isVisible(){
		return visible;
	}
	
	/**
	 * @return 是否被选中
	 */
	public boolean isSelected(){
		return selected;
	}

	/**
	 * 得到索引
	 * @return 索引
	 */
	public int getIndex() {
		return index;
	}

	@Override
	public void dispose() {
		fillColor=null;
		lineColor=null;
	}
	
	/**
	 * 得到填充色
	 * @return 填充色
	 */
	public Color getFillColor() {
		return fillColor;
	}

	/**
	 * 得到边框色
	 * @return 边框色
	 */
	public Color getLineColor() {
		return lineColor;
	}
}
