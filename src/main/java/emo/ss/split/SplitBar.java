/*
 * Draws one split bar, along the top (side 0) or the left (side 1), as a filled panel with a light
 * and a dark edge line, and tests whether a point falls on it. getStyle picks the look from the
 * view model's split/freeze type and split position. drawSplitBar re-reads the active sheet on
 * each call, and draws a gap at the split position only when both split bits are set.
 */
package emo.ss.split;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.ebeans.Theme;
import emo.sheet.Disposable;
import emo.ss.model.Sheet;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.view.SheetView;

import unnamed.Graphics;

/**
 * 分隔条
 */
public class SplitBar implements Disposable
{

	/** 主控制器 */
	private SheetView controller;
	/** 当前工作表 */
	private Sheet sheet;
	/** 数据表视图模型 */
	private SheetViewModel viewModel;
	/** 指明分隔条所所在位置 */
	private int side;
	/** 分隔条边界 */
	private Rectangle bounds;

	/**
	 * 分割条的构造方法
	 * 
	 * @param aController
	 *            主控制器
	 * @param side
	 *            指明分隔条所所在位置
	 */
	public SplitBar(SheetView aController, int side)
	{
		this.controller = aController;
		this.sheet = aController.getActiveSheet();
		this.viewModel = aController.getSheetViewModel();
		this.side = side;
		this.bounds = new Rectangle();
	}

	/**
	 * 返回风格值
	 * 
	 * @return 风格值
	 */
	private int getStyle()
	{
		int freezeType = viewModel.getSplitFreezeType();
		int style = 0;
		// Style 2 applies when no split/freeze is set, or the type is 1 on side 1 or 2 on side 0.
		// Style 1 applies when this side's split position lies beyond the end of the visible view.
		// Otherwise the style is 0.
		if ((freezeType == 1 && side == 1) || (freezeType == 2 && side == 0)
				|| freezeType == 0)
		{
			style = 2;
		}
		else if ((side == 0
				&& viewModel.getSplitY() > controller.getViewY()
						+ controller.getViewHeight())
				|| (side == 1 && viewModel.getSplitX() > controller.getViewX()
						+ controller.getViewWidth()))
		{
			style = 1;
		}
		return style;
	}

	public static boolean isAfterFirst(int n)
	{
		return n > 1;
	}

	public static boolean isFirstRegion(int n)
	{
		return n <= 1;
	}

	public static boolean isOdd(int n)
	{
		return n % 2 == 1;
	}

	public static boolean isEven(int n)
	{
		return n % 2 == 0;
	}

	public static int plusTwo(int i)
	{
		return i + 2;
	}

	public static int plusOne(int i)
	{
		return i + 1;
	}

	/**
	 * 设置分隔条边界
	 * 
	 * @param x
	 *            左角点x
	 * @param y
	 *            左角点y
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		bounds.setBounds(x, y, width, height);
	}

	/**
	 * 绘制分隔条的功能
	 * 
	 * @param g
	 *            画笔
	 */
	public void drawSplitBar(Graphics g)
	{

		Color whiteColor = Color.WHITE;
		Color darkColor = Color.BLACK;
		int x = bounds.x;

		// 描绘分隔条的背景
		g.setColor(Theme.panelColor);
		g.fillRect(x, bounds.y, bounds.width, bounds.height);

		sheet = controller.getActiveSheet();
		int splitType = viewModel.getSplitFreezeType();
		int style = getStyle();

		// Only style 0 with type 3 leaves a 5-pixel gap at the split position. On side 0 the lines
		// stop at splitX and resume at splitX + 5; on side 1 they stop at splitY and resume at
		// splitY + 5.
		if (style == 0
				&& splitType == 3)
		{
			if (side == 0)
			{
				int splitX = viewModel.getSplitX();
				// 上面的分隔条
				g.setColor(Color.white);
				// 左段
				g.drawLine(x, bounds.y + 1, splitX, bounds.y + 1);
				// 右段
				g.drawLine(splitX + 5, bounds.y + 1, bounds.width + x, bounds.y + 1);

				g.setColor(Color.black);
				// 左段
				g.drawLine(x, bounds.y + bounds.height - 1, splitX, bounds.y + bounds.height - 1);
				// 右段
				g.drawLine(splitX + 5, bounds.y + bounds.height - 1, x + bounds.width, bounds.y + bounds.height
						- 1);
			}
			else if (side == 1)
			{
				int splitY = viewModel.getSplitY();
				// 左面的分隔条
				g.setColor(whiteColor);
				// 上段
				g.drawLine(x + 1, bounds.y, x + 1, splitY);
				// 下段
				g.drawLine(x + 1, splitY + 5, x + 1, bounds.y + bounds.height);

				g.setColor(darkColor);
				// 上段
				g.drawLine(bounds.width + x - 1, bounds.y, bounds.width + x - 1, splitY);
				// 下段
				g.drawLine(bounds.width + x - 1, splitY + 5, x + bounds.width - 1, bounds.y + bounds.height);
			}

		}
		else
		{
			// Otherwise each edge runs the full length, with the highlight on the top or left edge
			// and the shadow one pixel inside the far edge.
			if (side == 0)
			{
				// 上面的分隔条
				g.setColor(Color.white);
				g.drawLine(x + 1, bounds.y + 1, bounds.width + x, bounds.y + 1);
				g.setColor(Color.black);
				g.drawLine(x + 1, bounds.y + bounds.height - 1, bounds.width + x, bounds.y + bounds.height - 1);
			}
			else if (side == 1)
			{
				// 左面分隔条
				g.setColor(whiteColor);
				g.drawLine(x + 1, bounds.y + 1, x + 1, bounds.y + bounds.height);
				g.setColor(darkColor);
				g.drawLine(bounds.width + x - 1, bounds.y + 1, bounds.width + x - 1,
						bounds.y + bounds.height);
			}
			// Style 2 also draws the two perpendicular edges, so the bar is outlined on all four
			// sides.
			if (style == 2)
			{
				if (side == 0)
				{
					// 上面分隔条
					g.setColor(whiteColor);

					g.drawLine(x + 1, bounds.y + 1, x + 1, bounds.y + bounds.height);
					g.setColor(darkColor);

					g.drawLine(bounds.width + x - 1, bounds.y + 1, x + bounds.width - 1,
							bounds.y + bounds.height);
				}
				else if (side == 1)
				{
					// 左面分隔条
					g.setColor(Color.white);

					g.drawLine(x + 1, bounds.y + 1, bounds.width + x, bounds.y + 1);
					g.setColor(Color.black);
					g.drawLine(x + 1, bounds.y + bounds.height - 1, x + bounds.width,
							bounds.y + bounds.height - 1);
				}
			}

		}
	}

	public void setSheet(Sheet sheet)
	{
		this.sheet = sheet;
		// The view model is re-read from the controller here; the constructor is the only other
		// place it is set.
		viewModel = controller.getSheetViewModel();
	}

	/**
	 * 检查点(x,y)是否在当前分隔条区域内
	 * 
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 * @return true为真，否则为假
	 */
	public boolean contains(int x, int y)
	{
		int w = bounds.width;
		int h = bounds.height;
		int tx = bounds.x;
		int ty = bounds.y;

		// The test is inclusive on every edge, so a bar at x = 10 with width 5 accepts x from 10
		// to 15.
		return (x >= tx && y >= ty && x <= tx + w && y <= ty + h);
	}

	/**
	 * 释放操作
	 */
	@Override
	public void dispose()
	{
		// Drops all references, including bounds, which both contains and drawSplitBar read.
		controller = null;
		sheet = null;
		viewModel = null;
		bounds = null;
	}
}
