package emo.chart.pie;

import unnamed.LineShape;
import unnamed.PathBuilder;

/**
 * 系列数据单元类
 * 实现系列，分类轴数据点统一管理
 */
public class Series extends ChartElement {
	// 分类轴区域绝对宽
	protected float width;
	// 分类轴区域绝对高
	protected float height;
	// 数据点的个数
	protected int count;
	protected PathBuilder axis;
	protected boolean visible;
	/**
	 * 数据点
	 * */
	protected DataPoint[] points;
	protected DataLabel[] labels;
	protected double threshold;
	// 饼块的爆炸半径
	protected int sliceRadius;
	protected LineShape textures[] = new LineShape[2];
	// 存储数据索引的下标
	protected int indices[] = new int[2];
	// 选择的数据index
	protected int selected;

	/**
	 * 全局变量构造方法初始化
	 */
	public Series() {
		super();
		// -1 lies outside every point index.
		selected = -1;
	}

	/**
	 * Releases the series' points and labels (each point reset before its slot is cleared, as
	 * DataSeries.clearSeries does), then the element's own shapes.
	 */
	public void dispose() {
		if (this.points != null) {
			for (int i = 0; i < this.points.length; i++) {
				if (this.points[i] != null) {
					this.points[i].reset();
					this.points[i] = null;
				}
			}
			this.points = null;
		}
		this.labels = null;
		this.axis = null;
		this.textures = null;
		super.reset();
	}

	// 得到点的个数
	public int getPointCount() {
		// A null points array counts as zero points.
		return points != null ? points.length : 0;
	}

}
