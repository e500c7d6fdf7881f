package emo.layout;

import emo.draw.shape.ShapeObject;

/*
 * Arranges the sub-shapes of a shape around a common center: fixed patterns for one to
 * four items, a ring for other counts. Each item's connector is placed between items.
 */
public class RadialLayout implements ShapeLayout {

	/**
	 * This method sets the rotation and bounds of each sub-shape and of its first child, skipping
	 * null entries. Offsets are relative to the shape's origin and scaled from its width and
	 * height.
	 */
	private static void layoutChildren(ShapeObject shape) {
		ShapeObject[] objs = shape.getSubChildren();
		if (objs == null || objs.length == 0)
			return;
		int size = objs.length;
		float x = shape.originX();
		float y = shape.originY();
		float w = shape.getWidth4();
		float h = shape.getHeight4();
		float itemWidth, itemHeight, topleft, topright, bottomleft, bottomright;
		ShapeObject[] children = null;
		float lineWidth, lineHeight, mainX, mainY, fx, fy;
		if (size == 1) {
			// One item gets a 2:1 box, centered vertically. If that box is taller than h, it is
			// refit to the height instead. For example, w=200 and h=60 give a 120x60 box at fx=40.
			itemHeight = w / 2.0f;
			fx = 0.0f;
			fy = (h - itemHeight) / 2.0f;
			if (fy < 0.0f) {
				itemWidth = 2.0f * h;
				itemHeight = h;
				fx = (w - itemWidth) / 2.0f;
				fy = 0.0f;
			} else {
				itemWidth = w;
			}

			if (objs[0] != null) {
				objs[0].setRotation(0f);
				objs[0].setBounds3(x + fx, y + fy, itemWidth, itemHeight);
			}
		} else if (size == 2) {
			// Two stacked items with a gap of 1.3 item heights fill 3.3 item heights. The width is
			// twice the height, capped at w/1.14. At that cap, 0.07*topleft centers the item,
			// since 0.07/1.14 = (1 - 1/1.14)/2.
			itemHeight = h / 3.3f;
			fy = 0.0f;
			itemWidth = 2.0f * itemHeight;
			fx = (w - itemWidth) / 2.0f;

			topleft = w / 1.14f;
			if (itemWidth > topleft) {
				itemWidth = topleft;
				itemHeight = itemWidth / 2.0f;
				fx = (float) (0.07 * topleft);
				fy = (float) (h - 3.3 * itemHeight) / 2.0f;
			}

			lineWidth = (float) (0.52 * itemWidth);
			lineHeight = (float) (0.175D * itemWidth);
			// The offsets put the unrotated connector's center at the item's horizontal center.
			// Turned 90 degrees, the connector covers 0.52 of the 0.65*itemWidth gap, leaving
			// 0.065*itemWidth at each end.
			mainX = (itemWidth - lineHeight) / 2.0f;
			mainY = (lineWidth - lineHeight) / 2.0f;

			if (objs[0] != null) {
				objs[0].setRotation(0f);
				objs[0].setBounds3(x + fx, y + fy, itemWidth, itemHeight);

				children = objs[0].getChildren2();
				if ((children != null) && (children.length > 0) && (children[0] != null)) {
					children[0].setRotation(90f);
					children[0].setBounds3((x + fx) + mainX - mainY, (y + fy) + itemHeight + (itemWidth * 0.065F) + mainY, lineWidth, lineHeight);
				}
			}

			if (objs[1] != null) {
				objs[1].setRotation(0f);
				objs[1].setBounds3(x + fx, (y + fy) + (float) (2.3D * itemHeight), itemWidth, itemHeight);

				children = objs[1].getChildren2();
				if ((children != null) && (children.length > 0) && (children[0] != null)) {
					// This connector uses the same box as the first item's connector and only
					// points the other way.
					children[0].setRotation(-90f);
					children[0].setBounds3((fx + x) + mainX - mainY, (fy + y) + itemHeight + (itemWidth * 0.065F) + mainY, lineWidth, lineHeight);
				}
			}

		} else if (size == 3) {

			// For three items, fleft is the item height and itemWidth is twice that. The group
			// spans 2.65 item widths by 3.86 item heights. Whichever bound is tighter sets the
			// size, and the other axis is centered.
			float fleft = h / 3.86f;
			itemWidth = 2.0f * fleft;

			fx = (float) (w - 2.65 * itemWidth) / 2.0f;
			if (fx < 0.0f) {
				itemWidth = (float) (w / 2.65);
				fleft = itemWidth / 2.0f;
				fx = 0.0f;
				fy = (h - 3.86f * fleft) / 2.0f;

			} else {
				fy = 0.0f;
			}

			// topleft is the right item's x offset and topright is the bottom row's y offset.
			// Connectors measure 0.52 by 0.175 item widths. The horizontal one runs from 1.065 to
			// 1.585 item widths, leaving 0.065 at each end.
			topleft = (float) (1.65 * itemWidth);
			topright = (float) (2.86 * fleft);
			bottomleft = (float) (0.52 * itemWidth);
			bottomright = (float) (0.175D * itemWidth);

			// The default style goes clockwise from the top, with connectors turned 60, 180 and
			// 300. The other style goes counterclockwise, with connectors turned 120, 0 and 240.
			// Each item's connector leads to the next item.
			if (shape.isDefaultStyle()) {

				if (objs[0] != null) {
					objs[0].setRotation(0f);
					objs[0].setBounds3((w - itemWidth) / 2.0f + x, y + fy, itemWidth, fleft);

					children = objs[0].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(60f);
						children[0].setBounds3(x + fx + (float) (1.7375 * itemWidth) - bottomleft / 2.0f, y + fy + (float) (1.93 * fleft) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[1] != null) {
					objs[1].setRotation(0f);
					objs[1].setBounds3(x + fx + topleft, y + fy + topright, itemWidth, fleft);

					children = objs[1].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(180f);
						children[0].setBounds3(x + fx + (float) (1.065 * itemWidth), y + fy + topright + (fleft - bottomright) / 2.0f, bottomleft, bottomright);
					}

				}

				if (objs[2] != null) {
					objs[2].setRotation(0f);
					objs[2].setBounds3(x + fx, fy + y + topright, itemWidth, fleft);

					children = objs[2].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(300f);
						children[0].setBounds3(x + fx + (float) (0.9125 * itemWidth) - bottomleft / 2.0f, y + fy + (float) (1.93 * fleft) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

			} else {

				if (objs[0] != null) {
					objs[0].setRotation(0f);
					objs[0].setBounds3((w - itemWidth) / 2.0f + x, y + fy, itemWidth, fleft);

					children = objs[0].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(120f);
						children[0].setBounds3(x + fx + (float) (0.9125 * itemWidth) - bottomleft / 2.0f, y + fy + (float) (1.93 * fleft) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[1] != null) {
					objs[1].setRotation(0f);
					objs[1].setBounds3(x + fx, y + fy + topright, itemWidth, fleft);

					children = objs[1].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(0f);
						children[0].setBounds3(x + fx + (float) (1.065 * itemWidth), y + fy + topright + (fleft - bottomright) / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[2] != null) {
					objs[2].setRotation(0f);
					objs[2].setBounds3(x + fx + topleft, y + fy + topright, itemWidth, fleft);

					children = objs[2].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(240f);
						children[0].setBounds3(x + fx + (float) (1.7375 * itemWidth) - bottomleft / 2.0f, y + fy + (float) (1.93 * fleft) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}
			}
		} else if (size == 4) {

			// For four items, maxR is the item height and itemHeight, twice that, is the item
			// width. The group spans 2.9226 widths by 4.8452 heights. Connector centers mirror
			// each other, since 0.98065 + 1.94195 = 2.9226 and 1.4613 + 3.3839 = 4.8452.
			float maxR = h / 4.8452f;

			itemHeight = 2.0f * maxR;
			fx = (float) (w - 2.9226 * itemHeight) / 2.0f;
			fy = 0.0f;
			if (fx < 0.0f) {
				itemHeight = (float) (w / 2.9226);
				maxR = itemHeight / 2.0f;
				fx = 0.0f;
				fy = (h - 4.8452f * maxR) / 2.0f;
			}

			bottomleft = (float) (0.52 * itemHeight);
			bottomright = (float) (0.175D * itemHeight);

			// The default style orders items top, right, bottom, left, with connectors at 45, 135,
			// 225 and 315. Otherwise the order is top, left, bottom, right.
			if (shape.isDefaultStyle()) {

				if (objs[0] != null) {
					objs[0].setRotation(0f);
					objs[0].setBounds3((w - itemHeight) / 2.0f + x, y + fy, itemHeight, maxR);

					children = objs[0].getChildren2();

					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(45f);
						children[0].setBounds3(x + fx + (float) (1.94195 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (1.4613 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[1] != null) {
					objs[1].setRotation(0f);
					objs[1].setBounds3(x + fx + (float) (1.9226 * itemHeight), y + fy + (float) (1.9226 * maxR), itemHeight, maxR);

					children = objs[1].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(135f);
						children[0].setBounds3(x + fx + (float) (1.94195 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (3.3839 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[2] != null) {
					objs[2].setRotation(0f);
					objs[2].setBounds3((w - itemHeight) / 2.0f + x, y + fy + (float) (3.8452 * maxR), itemHeight, maxR);

					children = objs[2].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(225f);
						children[0].setBounds3(x + fx + (float) (0.98065 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (3.3839 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[3] != null) {
					objs[3].setRotation(0f);
					objs[3].setBounds3(x + fx, y + fy + (float) (1.9226 * maxR), itemHeight, maxR);

					children = objs[3].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(315f);
						children[0].setBounds3(x + fx + (float) (0.98065 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (1.4613 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

			} else {

				if (objs[0] != null) {
					objs[0].setRotation(0f);
					objs[0].setBounds3((w - itemHeight) / 2.0f + x, y + fy, itemHeight, maxR);

					children = objs[0].getChildren2();

					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(135f);
						children[0].setBounds3(x + fx + (float) (0.98065 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (1.4613 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[1] != null) {
					objs[1].setRotation(0f);
					objs[1].setBounds3(x + fx, y + fy + (float) (1.9226 * maxR), itemHeight, maxR);

					children = objs[1].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(45f);
						children[0].setBounds3(x + fx + (float) (0.98065 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (3.3839 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[2] != null) {
					objs[2].setRotation(0f);
					objs[2].setBounds3((w - itemHeight) / 2.0f + x, y + fy + (float) (3.8452 * maxR), itemHeight, maxR);

					children = objs[2].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(315f);
						children[0].setBounds3(x + fx + (float) (1.94195 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (3.3839 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[3] != null) {
					objs[3].setRotation(0f);
					objs[3].setBounds3(x + fx + (float) (1.9226 * itemHeight), y + fy + (float) (1.9226 * maxR), itemHeight, maxR);

					children = objs[3].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(225f);
						children[0].setBounds3(x + fx + (float) (1.94195 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (1.4613 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}
			}
		} else {

			// e scales the radius to the vertical span of the item centers. It is 2 for an even
			// count. For an odd count it is 1 + cos(PI/size), because the bottom pair of items
			// sits above the lowest point of the circle.
			float x3 = (float) Math.cos(3.141592653589793 / size * (size % 2));
			float e = 1.0f + x3;

			float startAngle = 90f - 360 / size * (size / 4);
			int an = 360 / size;
			float an1 = startAngle;
			// With five or more items this condition is always true and an1 equals startAngle, so
			// startAngle ends as 360/size - 90. For example, 6 items give -30.
			float an2 = ((size / 4 + size % 4 > 0) ? 1 : 0) * an - 90f;
			if (an1 < startAngle)
				startAngle = an1;
			else
				startAngle = an2;

			float tempLineLen = h;
			float defLineLen = size * 3.5f;

			// shrink the ring until its width fits
			while (true) {
				// topleft is the ring radius, and itemWidth is the item height left over once the
				// centers' vertical span topleft*e is taken out, so together they fill
				// tempLineLen. Their ratio is fixed at defLineLen/(2*PI), which gives the circle
				// 3.5 item heights of arc per item. With 6 items, topleft is about
				// 0.435*tempLineLen and itemWidth about 0.130*tempLineLen.
				topleft = defLineLen * tempLineLen / (float) (6.283185307179586 + defLineLen * e);
				itemWidth = tempLineLen - topleft * e;

				// Here itemHeight holds the estimated width of the whole ring, which is compared
				// with w. Each pass shrinks tempLineLen by 1% and keeps the radius-to-item ratio
				// unchanged.
				itemHeight = 2.0f * (topleft + itemWidth) * (float) Math.cos(startAngle * 3.141592653589793 / 180.0);
				if (itemHeight <= w) {
					break;
				}
				tempLineLen = (float) (0.990D * tempLineLen);
			}

			float mainR = w / 2f;
			// This is the vertical center of the ring. The ring's span tempLineLen is centered in
			// h, and the center lies half an item plus one radius below the top of that span.
			float originX = (h - tempLineLen) / 2f + topleft + itemWidth / 2f;
			bottomleft = (float) (1.04D * itemWidth);
			bottomright = (float) (0.35D * itemWidth);
			float ax, ay, endAngle;

			float px = 0f;
			float py = 0f;
			float firstX = 0f;
			float firstY = 0f;
			endAngle = 180 / size;
			if (shape.isDefaultStyle()) {
				for (int i = 0; i < size; i++) {
					// A null item copies the previous center, so the pending connector bridges to
					// the next non-null item instead.
					if (objs[i] == null) {
						ax = px;
						ay = py;
					} else {
						// Integer division truncates the angles. With 7 items the angles are 0,
						// 51, 102, ... and endAngle is 25 rather than 25.7.
						startAngle = i * 360 / size;
						// All four branches reduce to ax = mainR + topleft*sin(a) and ay = originX
						// - topleft*cos(a). Zero degrees is the top, and angles grow clockwise on
						// screen.
						if (startAngle > 270.0F) {
							double angle = (startAngle - 270.0F) * 3.141592653589793 / 180.0D;
							ax = mainR - topleft * (float) Math.cos(angle);
							ay = originX - topleft * (float) Math.sin(angle);
						} else if (startAngle > 180.0F) {
							double angle = (270.0F - startAngle) * 3.141592653589793 / 180.0D;
							ax = mainR - topleft * (float) Math.cos(angle);
							ay = originX + topleft * (float) Math.sin(angle);
						} else if (startAngle > 90.0F) {
							double angle = (startAngle - 90.0F) * 3.141592653589793 / 180.0D;
							ax = mainR + topleft * (float) Math.cos(angle);
							ay = originX + topleft * (float) Math.sin(angle);
						} else {
							double angle = (90.0F - startAngle) * 3.141592653589793 / 180.0D;

							ax = mainR + topleft * (float) Math.cos(angle);
							ay = originX - topleft * (float) Math.sin(angle);
						}
						objs[i].setRotation(0f);
						objs[i].setBounds3(x + ax - itemWidth, y + ay - itemWidth / 2f, 2.0F * itemWidth, itemWidth);
						// At this point children still holds the previous item's children, and it
						// is null on the first pass. The previous connector is centered on the
						// midpoint of the two item centers. It is turned to the midpoint angle,
						// which is the current angle minus half a step, so it lies along the
						// chord.
						if ((children != null) && (children.length > 0) && (children[0] != null)) {
							children[0].setRotation(startAngle - endAngle);
							children[0].setBounds3(x + (ax < px ? (px - ax) / 2f + ax : px + (ax - px) / 2f) - bottomleft / 2f, y + (ay < py ? (py - ay) / 2f + ay : py + (ay - py) / 2f) - bottomright / 2f, bottomleft,
									bottomright);
						}

						children = objs[i].getChildren2();
						// Only the last item's connector closes the ring, and it is centered
						// between that item and the first one.
						if ((i == size - 1) && (children != null) && (children.length > 0) && (children[0] != null)) {
							children[0].setRotation(startAngle + endAngle);
							children[0].setBounds3(x + (ax < firstX ? (firstX - ax) / 2f + ax : (ax - firstX) / 2f + firstX) - bottomleft / 2f,
									y + (ay < firstY ? (firstY - ay) / 2f + ay : (ay - firstY) / 2f + firstY) - bottomright / 2f, bottomleft, bottomright);
						}

						if (i == 0) {
							firstY = ay;
							firstX = ax;
						}
					}
					px = ax;
					py = ay;
				}

			} else {
				for (int i = 0; i < size; i++) {
					if (objs[i] == null) {
						ax = px;
						ay = py;
					} else {
						// This mirrors the default loop. Using 360 - i*step places the items
						// counterclockwise from the top, and every connector rotation is offset by
						// 180 degrees.
						startAngle = 360 - i * 360 / size;
						if (startAngle > 270.0F) {
							double angle = (startAngle - 270.0F) * 3.141592653589793 / 180.0D;
							ax = mainR - topleft * (float) Math.cos(angle);
							ay = originX - topleft * (float) Math.sin(angle);
						} else if (startAngle > 180.0F) {
							double angle = (270.0F - startAngle) * 3.141592653589793 / 180.0D;
							ax = mainR - topleft * (float) Math.cos(angle);
							ay = originX + topleft * (float) Math.sin(angle);
						} else if (startAngle > 90.0F) {
							double angle = (startAngle - 90.0F) * 3.141592653589793 / 180.0D;
							ax = mainR + topleft * (float) Math.cos(angle);
							ay = originX + topleft * (float) Math.sin(angle);
						} else {
							double angle = (90.0F - startAngle) * 3.141592653589793 / 180.0D;

							ax = mainR + topleft * (float) Math.cos(angle);
							ay = originX - topleft * (float) Math.sin(angle);
						}
						objs[i].setRotation(0f);
						objs[i].setBounds3(x + ax - itemWidth, y + ay - itemWidth / 2f, 2.0F * itemWidth, itemWidth);
						if ((children != null) && (children.length > 0) && (children[0] != null)) {
							children[0].setRotation(startAngle + endAngle - 180.0F);
							children[0].setBounds3(x + (ax < px ? (px - ax) / 2f + ax : px + (ax - px) / 2f) - bottomleft / 2f, y + (ay < py ? (py - ay) / 2f + ay : py + (ay - py) / 2f) - bottomright / 2f,
									bottomleft, bottomright);
						}

						children = objs[i].getChildren2();
						if ((i == size - 1) && (children != null) && (children.length > 0) && (children[0] != null)) {
							children[0].setRotation(startAngle - endAngle - 180.0F);
							children[0].setBounds3(x + (ax < firstX ? (firstX - ax) / 2f + ax : (ax - firstX) / 2f + firstX) - bottomleft / 2f,
									y + (ay < firstY ? (firstY - ay) / 2f + ay : (ay - firstY) / 2f + firstY) - bottomright / 2f, bottomleft, bottomright);
						}

						if (i == 0) {
							firstY = ay;
							firstX = ax;
						}
					}
					px = ax;
					py = ay;
				}
			}
		}
	}
}
