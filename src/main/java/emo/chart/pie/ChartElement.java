package emo.chart.pie;

import com.android.java.awt.Rectangle;

import unnamed.ArcShape;
import unnamed.LineShape;

public class ChartElement {
	/**
	 * 元素基础值（域值）
	 */
	protected double baseValue;
	
	/**
	 * 图标系列值的个数
	 * */
	protected int segmentCount;
	/**
	 * 图标系列值的最小值
	 * */
	protected double minValue;
	/**
	 * 图标系列值的最大值
	 * */
	protected double maxValue;

	protected double step;
	/**
	 *存储系列元素横轴方向匹配值
	 */
	protected float padX;

	/**
	 * 存储系列元素纵轴方向匹配值
	 */
	protected float padY;

	/**
	 * The slice's start angle in degrees, its value, its share of the series total (0 to 1),
	 * and whether it lies in the first pie of a pie-of-pie chart.
	 */
	protected double startAngle;
	protected double value;
	protected double percent;
	protected boolean inFirstPie;

	protected ArcShape majorTicks;


	/**
	 * 图表轴线显示标签的位置
	 * */
	protected Rectangle labelBounds[];

	/**
	 * 是否显示该系列数据点单元
	 * */
	protected boolean enabled;

	/**
	 * 图表系列元素风格
	 * */
	protected LineShape style;

	/**
	 * Starts enabled, with a fresh style, fresh tick shape and six empty label slots.
	 */
	public ChartElement() {
		enabled = true;
		style = new LineShape.LineShapeImpl();
		majorTicks = new ArcShape.ArcShapeImpl();
		labelBounds = new Rectangle[6];
	}

	/**
	 * reset reads labelBounds before nulling it, so a second reset throws NullPointerException.
	 * Every field it clears is null afterwards.
	 */
	public void reset() {
		this.majorTicks = null;
		this.style = null;
		int i = 0;
		for(int j = this.labelBounds.length; i < j; i++){
            this.labelBounds[i] = null;
         }
		this.labelBounds = null;
	}
}
