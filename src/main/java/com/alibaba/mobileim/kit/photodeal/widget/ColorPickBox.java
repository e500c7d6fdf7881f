/*
 * Draws a horizontal row of color swatches and lets a tap pick one, then passes the picked color
 * to each registered ColorPickListener. setColors supplies the colors and onSizeChanged supplies
 * the view size. layoutCircles needs both, so it is called from each and does nothing until both
 * are present. Each layout rebuilds the circle list, reselects the circle at selectedIndex and
 * reports its color, so listeners hear the default pick every time the row is laid out. onDraw
 * paints each swatch as a filled disc and draws an outer ring only around the selected one.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 颜色选择菜单
 * 
 */
public class ColorPickBox extends View {

	/**
	 * Parsed ARGB colors, in the order given to setColors; circles is rebuilt from this list on
	 * every layout.
	 */
	private ArrayList<Integer> colors = new ArrayList<>();
	private ArrayList<ColorCircle> circles = new ArrayList<>();
	private Paint paint = new Paint();
	// 内部空隙与半径的比例
	private float spacingRatio = 1.0f;
	// 内环与外环的比例
	private float innerRatio = 0.7f;
	// 圆环的宽度与半径的比例
	private float strokeRatio = 0.09f;
	// 视图的测量宽度和内容区域宽度
	private int viewWidth, contentWidth;
	// 视图的测量高度和内容区域高度
	private int viewHeight, contentHeight;
	// 颜色监听器
	private ArrayList<ColorPickListener> colorListeners = new ArrayList<>();
	// 之前选中的圆环
	private ColorCircle previousCircle = null;
	// 当前选中的圆环
	private ColorCircle selectedCircle = null;
	// 是否按中了圆环
	private boolean touchedCircle = false;
	/**
	 * Index of the circle selected after each layout; it is read by position, so the color list
	 * must have more entries than this index.
	 */
	private int selectedIndex = 4;

	public ColorPickBox(Context context) {
		super(context);
	}

	public ColorPickBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPickBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Each string is parsed with Color.parseColor, which throws IllegalArgumentException on a
	 * string it cannot read, and appended to the list. The circles are then laid out if the view
	 * already has a size.
	 */
	public void setColors(ArrayList<String> colors) {
		for (String color : colors) {
			this.colors.add(Color.parseColor(color));
		}
		paint.setAntiAlias(true);
		paint.setDither(true);
		layoutCircles();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Measured sizes are read here instead of w and h; the content sizes remove padding so
		// circles fit inside it.
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();
		contentHeight = viewHeight - getPaddingTop() - getPaddingBottom();
		if (viewHeight > 0 && viewWidth > 0) {
			layoutCircles();
		}
	}

	/**
	 * 计算各个圆环的位置
	 */
	private void layoutCircles() {
		if (viewHeight <= 0 || viewWidth <= 0) {
			return;
		}
		if (colors.size() == 0) {
			return;
		}
		// Splits the content width into n diameters plus n-1 gaps of spacingRatio radii, then
		// halves it to get the radius.
		float radius = contentWidth
				/ (colors.size() + (colors.size() - 1) * spacingRatio) / 2.0f;
		// Caps the radius so a circle never exceeds the content height; contentHeight / 2 is
		// integer division, so a height of 51 gives 25.
		if (radius > contentHeight / 2) {
			radius = contentHeight / 2;
		}
		float spacing = radius * spacingRatio;
		float interval = radius * 2 + spacing;
		float start;
		// Centers sit symmetrically about contentWidth / 2, shifted by the left padding. With no
		// padding, 5 colors, interval 100 and width
		// 600, start is 100 and centers run 100..500. With 4 colors at width 600, radius ≈ 42.9,
		// interval ≈ 128.6 and start ≈ 107.1.
		if (colors.size() % 2 == 1) {
			start = contentWidth / 2.0f - ((colors.size() - 1) / 2) * interval;
		} else {
			start = contentWidth / 2.0f
					- (colors.size() / 2 - 1) * interval - interval / 2.0f;
		}

		// Old circles are dropped, so any earlier selection is lost and replaced by the default
		// one below.
		circles.clear();
		for (int i = 0; i < colors.size(); i++) {
			ColorCircle circle = new ColorCircle();
			circle.color = colors.get(i);
			circle.selected = false;
			circle.radius = radius;
			circle.innerRadius = innerRatio * radius;
			// The left padding is added here because start is measured from the content edge, not
			// from the view edge.
			circle.centerX = i * interval + start + getPaddingLeft();
			circle.centerY = viewHeight / 2.0f;
			circle.strokeWidth = strokeRatio * radius;
			// Hit box for touches: the full square around the outer radius, not only the inner
			// disc.
			circle.bounds = new RectF(circle.centerX - radius, circle.centerY
					- radius, circle.centerX + radius, circle.centerY + radius);
			circles.add(circle);
		}

		// 选中默认的色环
		circles.get(selectedIndex).selected = true;
		// 记录选中的色环
		selectedCircle = circles.get(selectedIndex);
		// Listeners are told about the default color on each layout, including the one triggered
		// by a size change.
		notifyColorChanged(circles.get(selectedIndex).color);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (ColorCircle circle : circles) {
			// 画内环
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(circle.color);
			canvas.drawCircle(circle.centerX, circle.centerY,
					circle.innerRadius, paint);

			// 画外环
			if (circle.selected) {
				// The ring is drawn at radius minus half the stroke so its outer edge lands
				// exactly on radius; with radius 30 and stroke 2.7 it is centred at 28.65.
				paint.setStrokeWidth(circle.strokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(circle.centerX, circle.centerY, circle.radius
						- circle.strokeWidth / 2.0f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Saved so the old selection can be restored if the press lands outside every circle.
			previousCircle = selectedCircle;
			for (ColorCircle circle : circles) {
				// Circles do not overlap, since the gap between them is a positive fraction of the
				// radius, so at most one circle matches. Every other circle is cleared in the same
				// pass.
				if (circle.bounds.contains(x, y)) {
					touchedCircle = true;
					selectedCircle = circle;
					circle.selected = true;
					notifyColorChanged(circle.color);
				} else {
					circle.selected = false;
				}
			}
			// On a miss, selectedCircle is left unchanged and only its flag is set back, so the
			// ring returns without notifying listeners again.
			if(!touchedCircle && previousCircle != null){
				//如果没有选中任何一个色环，就恢复选中原来的色环
				previousCircle.selected = true;
			}
			// Reset for the next press, because the flag is a field and not a local.
			touchedCircle = false;
			postInvalidate();
			break;
		}

		default:
			break;
		}

		// Only ACTION_DOWN changes the selection; the return value comes from View, so later
		// events of the gesture depend on the base class's clickable handling.
		return super.onTouchEvent(event);
	}

	private void notifyColorChanged(int color) {
		for (ColorPickListener colorPickListener : colorListeners) {
			colorPickListener.onColorPicked(color);
		}
	}

	public void addColorPickListener(ColorPickListener colorPickListener) {
		colorListeners.add(colorPickListener);
	}

	public interface ColorPickListener {
		void onColorPicked(int color);
	}

	class ColorCircle {
		int color;
		float radius;
		float innerRadius;
		float strokeWidth;
		float centerX, centerY;
		boolean selected = false;
		RectF bounds;

		private ColorCircle() {
		}
	}

}
