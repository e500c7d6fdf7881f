package emo.layout;

import emo.draw.shape.ShapeObject;

/**
 * 布局应用接口
 */
public interface Applier {

	/**
	 * 对指定的形状应用类型
	 * @param shape 形状
	 */
	void apply(ShapeObject shape);
}
