/*
 * Holds one border line as a pattern index, colour and width, and compares two lines field by
 * field. The hash uses only index and width, which equals also requires to match, so equal objects
 * hash alike.
 */
package emo.style;

import com.android.java.awt.Color;

/**
 *	此类表示单元格边筐的样式。
 */

public class BorderStyle implements Cloneable{
	private int index;// 索引
	private Color color;//颜色
	private float width;//宽度
	
	public BorderStyle(int index , Color color , float width){
		this.index = index;
		this.color = color;
		this.width = width;
	}
	
	public float getWidth(){
		return width;
	}
	
	/**
	 * Unlike equals, which accepts index -1, any negative index gives false here. A null colour on
	 * this side against a non-null colour on that side also gives false, and a non-null colour is
	 * compared with Color.equals.
	 */
	boolean matches(BorderStyle that){
		boolean result = false;
		
		if(that != null && index >= 0 && index == that.index && width == that.width){
			if(this.color == null && that.color == null)
				result = true;
			else if(this.color != null)
				result = color.equals(that.color);
		}
		
		return result;
	}
	
	@Override
	public Object clone(){
		try{
			return super.clone();
		}catch(CloneNotSupportedException e){
			return new BorderStyle(0, Color.black, 0.5f);
		}
	}
	
	/**
	 * 返回与equals一致的哈希值
	 */
	@Override
	public int hashCode(){
		// Width 0 maps to 0, so 0.0f and -0.0f, which equals treats as the same width, hash alike.
		return 31 * index + (width == 0 ? 0 : Float.floatToIntBits(width));
	}
	
	/**
	 * 此方法用来判断两个边筐样式是否相同
	 */
	@Override
	public boolean equals(Object obj){
		boolean result = true;
		if(obj == null || !(obj instanceof BorderStyle))
			return false;
		BorderStyle that = (BorderStyle)obj;
		if(this.index < -1 || this.index != that.index ||
				this.width != that.width ||
				(this.color != null || that.color != null) && (this.color == null || !this.color.equals(that.color)))
			result = false;
		
		return result;
	}
}
