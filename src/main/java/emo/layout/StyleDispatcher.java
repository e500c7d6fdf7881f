/*
 * Forwards every apply call to one shared Applier, a RadialLayout created on the first call and
 * kept afterwards.
 */
package emo.layout;

import emo.draw.shape.ShapeObject;

/**
 * 布局分发器
 */
public class StyleDispatcher {

	/**
	 * 布局应用接口
	 */
	private static Applier applier = null;    
	
	/** 获取布局设置接口的实例 */
	private static Applier getInstance() {
		if(applier == null){
			applier = new RadialLayout();
		}
		return applier;
	}

	/**
	 * 对指定的形状应用布局
	 */
	public static void apply(ShapeObject shape) {
		getInstance().apply(shape);
		
	}
	 
}
