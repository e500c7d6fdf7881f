package emo.layout;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;

public class RadialLayout implements Applier
{
	private static void layoutSpread(ShapeObject so)
	{
		ShapeObject[] childs = so.getSubChildren();
		if (childs != null && childs.length == 1 && childs[0] != null)
		{
			float x = so.getOriginX();
			float y = so.getOriginY();
			float w = so.getWidth4();
			float h = so.getHeight();

			// side is the smaller of w and h. dx and dy centre a side × side square.
			float side = w;
			if (side >= h) {
				side = h;
			}
			float dx = (w - side) / 2;
			float dy = (h - side) / 2;

			ShapeObject[] children = childs[0].getChildren2();
			// With no children, the single sub child becomes a centred circle of size side.
			if (children == null || children.length == 0) {
				// 空内容画一个圆
				childs[0].setRotation(0);
				childs[0].setBounds3(x + dx, y + dy, side, side);
				return;
			}
			int count = children.length;
			if (count == 1)
			{
				if(so.isDefaultStyle()){
					// The big circle is 2·wb and the small one wb, starting 1.8·wb to the right,
					// so the pair is 2.8·wb wide and 2·wb tall. When that is too wide, wb comes
					// from the width instead. For h 140, wb is 50 and needs width 140.
					float wb = (float) (h / 2.8);
					float xc = (float) (w - wb * 2.8) / 2;
					float yc = (float) (h - wb * 2)/ 2;
					if (xc < 0) {
						xc = 0;
						wb = (float) (w / 2.8);
						yc = (float) (h - wb * 2)/ 2;
					}
					float side2 = wb * 2;
					// 大圆
					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3(x + xc, y + yc, side2, side2);
					}
					// 小圆
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(x + xc + (float)(wb * 1.8), y + yc
								+ (side2 - wb) / 2 , wb, wb);
					}
				} else {
					float wb = (float) (h / 2.8);
					float xc = 0;
					float yc = (float) (w - wb * 2.8) / 2;
					if (yc < 0) {
						wb = (float) (w / 2.8);
						xc = (float) (h - wb * 2.8) / 2;
					}
					float side3 = wb * 2;
					float xc1 = (w - side3) / 2;
					// 大圆
					if (childs[0] != null) {
						// Vertical stack: the small circle is on top and the big one 0.8·wb lower,
						// overlapping it by 0.2·wb, for a total height of 2.8·wb.
						childs[0].setRotation(0);
						childs[0].setBounds3(x + xc1, y + xc + (float)(wb * 0.8), side3, side3);
					}
					// 小圆
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(x + xc1 + (side3 - wb) / 2, y + xc, wb, wb);
					}
				}
			} else if (count == 2) {
				// A small circle on top, the big one at 0.8·wb and the second small one at 2.6·wb
				// make a column 3.6·wb tall.
				float wb = (float) (h / 3.6);
				float xc = 0;
				float yc = (float) (w - wb * 3.6) / 2;
				if (yc < 0) {
					wb = (float) (w / 3.6);
					xc = (float) (h - wb * 3.6) / 2;
				}
				float side2 = wb * 2;
				float dx1 = (w - side2) / 2;
				// 大圆
				if (childs[0] != null) {
					childs[0].setRotation(0);
					childs[0].setBounds3(x + dx1, y + xc + (float)(wb * 0.8), side2, side2);
				}

				// 小圆
				if (children[0] != null) {
					children[0].setRotation(0);
					children[0].setBounds3(x + dx1 + (side2 - wb) / 2, y + xc, wb, wb);
				}
				// 小圆
				if (children[1] != null) {
					children[1].setRotation(0);
					children[1].setBounds3(x + dx1 + (side2 - wb) / 2, y + xc + (float)(wb * 2.6), wb, wb);
				}
			} else if (count == 3) {
				// The small circles span 3.253724·wb across and 2.951781·wb down, with the lower
				// two 1.951781·wb below the top one.
				float wb = (float) (h / 3.253724);
				float xc = (float) (w - wb * 3.253724) / 2;
				if (xc < 0) {
					xc = 0;
					wb = (float) (w / 3.253724);
				}
				float yc = (float) (h - wb * 2.951781) / 2;
				float side2 = wb * 2;
				float dx2 = (w - wb) / 2;
				float dy1 = (float) (wb * 1.951781);
				if(so.isDefaultStyle()){
					// 大圆
					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3((w - side2) / 2 + x, yc + y + (float)(wb * 0.8), side2,
								side2);
					}
					// 小圆
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(dx2 + x, yc + y, wb, wb);
					}
					// 小圆
					if (children[1] != null) {
						children[1].setRotation(0);
						children[1].setBounds3(xc + x + (float)(wb * 2.253724), yc + y + dy1, wb, wb);
					}
					// 小圆
					if (children[2] != null) {
						children[2].setRotation(0);
						children[2].setBounds3(xc + x, yc + y + dy1, wb, wb);
					}
				} else {
					// 大圆
					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3((w - side2) / 2 + x, yc + y + (float)(wb * 0.8), side2,
								side2);
					}
					// 小圆
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(dx2 + x, yc + y, wb, wb);
					}
					// 小圆
					if (children[1] != null) {
						children[1].setRotation(0);
						// The lower left and right circles are swapped against the default style.
						children[1].setBounds3(x + xc, y + yc + dy1, wb, wb);
					}
					// 小圆
					if (children[2] != null) {
						children[2].setRotation(0);
						children[2].setBounds3(xc + x + (float)(wb * 2.253724), yc + y + dy1, wb, wb);
					}
				}
			} else if (count == 4) {
				// Four circles at steps of 1.3·wb span 3.6·wb. The big circle, offset by 0.8·wb,
				// is centred at 1.8·wb.
				float wb = (float) (side / 3.6);
				float side2 = wb * 2;
				float dx2 = (float) (wb * 1.3);
				float dy1 = (float) (wb * 0.8);

				if(so.isDefaultStyle()){

					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3(x + dx + dy1, y + dy + dy1, side2, side2);
					}
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(x + dx + dx2, y + dy, wb, wb);
					}
					if (children[1] != null) {
						children[1].setRotation(0);
						children[1].setBounds3(x + dx + 2 * dx2, y + dy + dx2, wb, wb);
					}
					if (children[2] != null) {
						children[2].setRotation(0);
						children[2].setBounds3(x + dx + dx2, y + dy + 2 * dx2, wb, wb);
					}

					if (children[3] != null) {
						children[3].setRotation(0);
						children[3].setBounds3(dx + x, y + dy + dx2, wb, wb);
					}
				} else {

					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3(x + dx + dy1, y + dy + dy1, side2, side2);
					}
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(x + dx + dx2, y + dy, wb, wb);
					}
					// children 1 and 3 trade left and right against the default, reversing the
					// direction.
					if (children[1] != null) {
						children[1].setRotation(0);
						children[1].setBounds3(x + dx, y + dy + dx2, wb, wb);
					}
					if (children[2] != null) {
						children[2].setRotation(0);
						children[2].setBounds3(x + dx + dx2, y + dy + 2 * dx2, wb, wb);
					}

					if (children[3] != null) {
						children[3].setRotation(0);
						children[3].setBounds3(dx + x + 2 * dx2, y + dy + dx2, wb, wb);
					}
				}
			} else {
				// Counts above 9 keep 0.8.
				float scale = 0.8f;
				// 调整子元素的缩放比例
				// 5:1.6,	6:1.4,	7:1.2,	8:1.0,	9:0.9
				if (count == 5) {
					scale = 1.6f;
				}

				if (count == 6) {
					scale = 1.4f;
				}

				if (count == 7) {
					scale = 1.2f;
				}

				if (count == 8) {
					scale = 1.0f;
				}

				if (count == 9) {
					scale = 0.9f;
				}

				// p is 2 for even counts, where one child sits straight below the centre, and 1 +
				// cos(π/count) for odd counts, where the lowest pair sits higher. f1·p + yr is
				// then the ring's full height.
				float p = 1 + (float) Math.cos(Math.PI / count * (count % 2 == 0 ? 0 : 1));
				float f = 90 - 360 / count * (count / 4);
				float f1 = 0;
				double f3 = ((float) count / 4 + (float) count % 4);
				int o = 360 / count;
				float f5 = (f3 > 0 ? 1 : 0) * o - 90;

				if (!(f < f)) {
					f = f5;
				}
				// For count 5 this is 72 − 90 = −18 degrees, so the test width is 2·(f1 +
				// yr/2)·cos(−18°).
				double f2 = (Math.PI * f / 180);

				// 逐步缩小高度直到整体宽度放得下
				float ff = h;
				do {
					// Chosen so that 2π·f1 equals count·scale·yr, meaning the ring's circumference
					// holds count child circles of size yr, stretched by scale, and f1·p + yr
					// equals ff. For count 8, scale 1 and p 2, f1 ≈ 0.359·ff and yr ≈ 0.282·ff.
					f1 = count * scale * ff / (float) (2 * Math.PI + count * scale * p);
					float yr = ff - f1 * p;
					// Each pass shrinks the height by 1% until the ring's horizontal extent fits
					// the width. Only the pass that fits places shapes and leaves the loop.
					if (2 * (yr / 2 + f1) * (float) Math.cos(f2) <= w) {
						float x1 = w / 2;
						// Puts the top edge of the topmost child at (h − ff)/2, which centres the
						// ring block of height ff.
						float y1 = (h - ff) / 2 + f1 + yr / 2;
						float side2 = yr * 2;

						// 中间圆
						if (childs[0] != null) {
							childs[0].setRotation(0);
							childs[0].setBounds3(x + x1 - side2 / 2, y + y1 - side2 / 2, side2,
									side2);
						}
						if(so.isDefaultStyle()){
							for (int i = 0; i < count; i++) {
								if (children[i] != null) {
									// Angles are whole degrees because of integer division and run
									// clockwise from the top. For count 7 they are 0, 51, 102, and
									// so on.
									float v = i * 360 / count;
									float xp = 0, yp = 0;
									// Each quadrant turns v into an angle from the nearest axis. v
									// 0 lands at the top and v 90 at the right.
									if (v > 270) {
										double o2 = (v - 270) * Math.PI / 180;
										xp = x1 - (float) Math.cos(o2) * f1;
										yp = y1 - (float) Math.sin(o2) * f1;
									} else if (v > 180) {
										double o2 = (270 - v) * Math.PI / 180;
										xp = x1 - (float) Math.cos(o2) * f1;
										yp = y1 + (float) Math.sin(o2) * f1;
									} else if (v > 90) {
										double o2 = (v - 90) * Math.PI / 180;
										xp = x1 + (float) Math.cos(o2) * f1;
										yp = y1 + (float) Math.sin(o2) * f1;
									} else {
										double o2 = (90 - v) * Math.PI / 180;
										xp = x1 + (float) Math.cos(o2) * f1;
										yp = y1 - (float) Math.sin(o2) * f1;
									}
									children[i].setRotation(0);
									children[i].setBounds3(xp + x - yr / 2, yp + y - yr / 2, yr, yr);
								}
							}
						} else {
							for (int i = 0; i < count; i++) {
								if (children[i] != null) {
									// The same angles measured the other way, so children run
									// counterclockwise from the top.
									float v = 360 - i * 360 / count;
									float xp = 0, yp = 0;
									if (v > 270) {
										double o2 = (v - 270) * Math.PI / 180;
										xp = x1 - (float) Math.cos(o2) * f1;
										yp = y1 - (float) Math.sin(o2) * f1;
									} else if (v > 180) {
										double o2 = (270 - v) * Math.PI / 180;
										xp = x1 - (float) Math.cos(o2) * f1;
										yp = y1 + (float) Math.sin(o2) * f1;
									} else if (v > 90) {
										double o2 = (v - 90) * Math.PI / 180;
										xp = x1 + (float) Math.cos(o2) * f1;
										yp = y1 + (float) Math.sin(o2) * f1;
									} else {
										double o2 = (90 - v) * Math.PI / 180;
										xp = x1 + (float) Math.cos(o2) * f1;
										yp = y1 - (float) Math.sin(o2) * f1;
									}
									children[i].setRotation(0);
									children[i].setBounds3(xp + x - yr / 2, yp + y - yr / 2, yr, yr);
								}
							}
						}
						break;
					} else {
						ff *= 0.99;
						continue;
					}
				} while (true);
			}
		}
	}

	private static void layoutGrid(ShapeObject so)
	{
		ShapeObject[] children = so.getSubChildren();
		
		if (children == null || children.length == 0){
			return;
		}

		int count = children.length;
		float x = so.getOriginX();
		float y = so.getOriginY();
		float w = so.getWidth4();
		float h = so.getHeight();

		Point p = new Point();
		float f = computeScale(w, h, count, 1.176471f, 0.15f, 0.1f, p);
		float h1 = (float) (f * 1.176471);
		float cw = (float) (f * 1.15);
		float r = (float) (f * 0.15);
		float b = (float) (f * 0.1);
		float bf = f - b;
		int column = p.x;
		int row = p.y;
		float ch = h1 + b;
		// column·cw includes one trailing gap r, and adding r back centres the cells alone. b
		// plays the same role in dy.
		float dx = (w - column * cw + r) / 2;
		float dy = (h - row * ch + b) / 2;
		float bf1 = (float) (h1 * 0.65);
		float sh = (float) (h1 * 0.27);
		// The first 0.3704 of sh holds the child's own text and the rest holds its sub child.
		// Without a sub child, the child takes all of sh.
		float sh1 = (float) (sh * 0.3704);
		float hb = b / 2;
		// The frame height splits into 0.65 image, 0.27 text and two paddings of 0.04.
		float pad = (h1 - bf1 - sh) / 2;

		//根据不同的绘制样式，计算父元素和子元素的宽高
		if(so.isDefaultStyle()){
			int m = 0;
			int l = 0;
			for (int z = 0; z < count; z++) {
				if (z != 0 && z % column == 0) {
					l = 0;
					m += 1;
					// A short last row is centred on its own. Count 5 in 3 columns gives a second
					// row of 2 cells with a new dx.
					if (z + column > count) {
						int pm = count - z;
						dx = (w - pm * cw + r) / 2;
					}
				}
				if (children[z] != null) {
					ShapeObject[] shapes = children[z].getChildren2();

					// 背景框
					if (shapes != null && shapes.length > 0 && shapes[0] != null) {
						shapes[0].setRotation(0);
						shapes[0].setBounds3(x + dx + l * cw, y + dy + m * ch, f, h1);
					}

					if (shapes != null && shapes.length > 1 && shapes[1] != null) {
						shapes[1].setRotation(0);
						shapes[1].setBounds3(x + dx + l * cw + hb, y + dy + m * ch + pad, bf, bf1);
					}

					children[z].setRotation(0);
					ShapeObject[] ss22 = children[z].getSubChildren();
					if (ss22 != null && ss22.length > 0 && ss22[0] != null) {
						ss22[0].setRotation(0);

						children[z].setBounds3(x + dx + hb + l * cw, y + dy + pad
								+ m * ch + bf1, bf, sh1);
						ss22[0].setBounds3(x + dx + hb + l * cw, y + dy + pad + m * ch
								+ bf1 + sh1, bf, sh - sh1);
					} else {
						children[z].setBounds3(x + dx + hb + l * cw, y + dy + pad
								+ m * ch + bf1, bf, sh);
					}
				}
				l++;
			}
		} else {
			// 根据方向调整子元素的位置
			int m = 0;
			int l = 0;
			// This is the left edge of the rightmost cell. Columns run right to left here,
			// mirroring the default order.
			float rf = w - dx - f;
			for (int z = 0; z < count; z++) {
				if (z != 0 && z % column == 0) {
					l = 0;
					m += 1;
					if (z + column > count) {
						int pm = count - z;
						dx = (w - pm * cw + r) / 2;
						rf = w - dx - f;
					}
				}
				if (children[z] != null) {
					ShapeObject[] shapes = children[z].getChildren2();
					if (shapes != null && shapes.length > 0 && shapes[0] != null) {
						shapes[0].setRotation(0);
						shapes[0].setBounds3(x + rf - l * cw, y + dy + m * ch, f, h1);
					}

					if (shapes != null && shapes.length > 1 && shapes[1] != null) {
						shapes[1].setRotation(0);
						shapes[1].setBounds3(x + rf + hb - l * cw, y + dy + pad + m * ch, bf, bf1);
					}

					children[z].setRotation(0);
					ShapeObject[] ss22 = children[z].getSubChildren();
					if (ss22 != null && ss22.length > 0 && ss22[0] != null) {
						ss22[0].setRotation(0);

						children[z].setBounds3(x + rf + hb - l * cw, y + dy + pad
								+ m * ch + bf1, bf, sh1);
						ss22[0].setBounds3(x + rf + hb - l * cw, y + dy + pad + m * ch
								+ bf1 + sh1, bf, sh - sh1);
					} else {
						children[z].setBounds3(x + rf + hb - l * cw, y + dy + pad
								+ m * ch + bf1, bf, sh);
					}
				}
				l++;
			}
		}
	}

	private static void layoutCompact(ShapeObject so)
	{
		ShapeObject[] children = so.getSubChildren();
		
		if (children == null || children.length == 0){
			return;
		}

		int count = children.length;
		float x = so.getOriginX();
		float y = so.getOriginY();
		float w = so.getWidth4();
		float h = so.getHeight();

		Point p = new Point();
		float f = computeScale(w, h, count, 0.763359f, 0.1145f, 0.1f, p);
		float h1 = (float) (f * 0.763359);
		float cw = (float) (f * 1.1145);
		float r = (float) (f * 0.1145);
		float b = (float) (f * 0.1);
		int column = p.x;
		int row = p.y;
		float ch = h1 + b;

		//根据不同的绘制样式，计算父元素和子元素的宽高
		float dx = (w - column * cw + r) / 2;
		float dy = (h - row * ch + b) / 2;
		float bf = (float) (f * 0.94);
		float bf1 = (float) (h1 * 0.91);
		float rf = (float) (f * 0.81);
		float th = (float) (h1 * 0.255);
		// Text starts 0.19·f in and spans 0.81·f, so it reaches the cell's right edge. The
		// mirrored branch puts it at the left edge instead.
		float tx = (float) (f * 0.19);
		float ty = (float) (h1 * 0.745);
		if(so.isDefaultStyle()){
			int m = 0;
			int l = 0;
			for (int z = 0; z < count; z++) {
				if (z != 0 && z % column == 0) {
					l = 0;
					m += 1;
					if (z + column > count) {
						int pm = count - z;
						dx = (w - pm * cw + r) / 2;
					}
				}
				if (children[z] != null) {
					ShapeObject[] shapes = children[z].getChildren2();

					// 背景框
					if (shapes != null && shapes.length > 0 && shapes[0] != null) {
						shapes[0].setRotation(0);
						shapes[0].setBounds3(x + dx + l * cw, y + dy + m * ch, bf, bf1);
					}

					children[z].setRotation(0);
					children[z].setBounds3(x + dx + tx + l * cw, y + dy + ty + m * ch, rf, th);
				}
				l++;
			}
		} else {
			// The frame is 0.94·f wide. Shifting it by the leftover 0.06·f keeps it flush with the
			// cell's right edge.
			float off = f - bf;

			int m = 0;
			int l = 0;
			float wf = w - dx - f;
			for (int z = 0; z < count; z++) {
				if (z != 0 && z % column == 0) {
					l = 0;
					m += 1;
					if (z + column > count) {
						int pm = count - z;
						dx = (w - pm * cw + r) / 2;
						wf = w - dx - f;
					}
				}
				if (children[z] != null) {
					ShapeObject[] shapes = children[z].getChildren2();

					// 背景框
					if (shapes != null && shapes.length > 0 && shapes[0] != null) {
						shapes[0].setRotation(0);
						shapes[0].setBounds3(x + wf + off - l * cw, y + dy + m * ch, bf, bf1);
					}

					children[z].setRotation(0);
					children[z].setBounds3(x + wf - l * cw, y + dy + ty + m * ch, rf, th);
				}
				l++;
			}
		}
	}

	// 逐步缩小单元尺寸，直到所有单元都能排下；行列数写入 p
	private static float computeScale(float width, float height, int count, float ccwh, float gapW, float gapH, float margin, Point p)
	{
		// Starts from the side that would fill the area exactly with count cells of aspect ccwh,
		// then shrinks by 1% until rows × columns ≥ count. For 400×300, count 4 and ccwh 1.176471,
		// the start is ≈ 159.7, which gives 2 columns × 1 row, so it shrinks.
		float f2 = (float) Math.sqrt(width * height / (count * ccwh));
		int column;

		while (true) {
			float dd = f2 * gapW;
			float bb = f2 * gapH;
			float gg = f2 * margin;
			column = (int) ((width + dd - 2 * gg) / (dd + f2));

			// Stops once the side is below 10 even if the cells still do not fit, so the grid may
			// overflow the area.
			if ((int) ((height + bb - gg * 2) / (bb + f2 * ccwh)) * column >= count || f2 < 10f)
				break;

			f2 *= 0.99;
		}

		if (column > count){
			column = count;
		}

		p.x = column;
		try {
			// Rounds up, so count 7 in 3 columns gives 3 rows. When column is 0 the division
			// throws and p.y keeps its previous value.
			p.y = count / column + (count % column > 0 ? 1 : 0);
		} catch (Exception e) {
		}
		return f2;
	}

	private static float computeScale(float width, float height, int count, float ccwh, float gapW, float gapH, Point p)
	{
		return computeScale(width, height, count, ccwh, gapW, gapH, 0, p);
	}
}
