package emo.layout;

import emo.draw.geometry.ShapeGeometry;
import emo.draw.shape.ShapeObject;

/**
 * Static layouts that set the rotation and bounds of a node's children inside the node's origin
 * and size. A null child slot is skipped but still occupies its position.
 */
public class RadialLayout implements Applier {

	private static void layoutSplitRows(ShapeObject node) {
		ShapeObject[] children = node.getSubChildren();

		if (children == null || children.length == 0)
			return;

		int len = children.length;
		float left = node.getOriginX();
		float top = node.getOriginY();
		float width = node.getWidth4();
		float height = node.getHeight4();
		// len cells plus len - 1 gaps of 0.035 cell each fill the width; width 203.5 with len 2
		// gives cells of 100 and a gap of 3.5.
		float rectWidth = width / (float) (len * 1.035 - 0.035);
		float rectHeight = (float) (rectWidth * 1.2);
		// height1 centres the row vertically. If the 1.2 aspect cell is taller than the box, cells
		// keep the box height and start at the top.
		float height1 = (height - rectHeight) / 2.0f;
		if (height1 < 0) {
			height1 = 0;
		} else {
			height = rectHeight;
		}
		float x2 = (float) (rectWidth * 0.2);
		float textWidth = (float) (rectWidth * 0.745);
		float circleDiameter = (float) (rectWidth * 0.15);
		float gap = (float) (rectWidth * 0.035);

		// These must follow the height adjustment, because they scale with the final cell height.
		float textWidth2 = (float) (height * 0.147);
		float circleDiameter2 = (float) (height * 0.18);
		// The rotated sub-shape swaps its sides (textWidth2 wide, circleDiameter tall), and
		// offset9 shifts it by half their difference.
		float offset9 = (circleDiameter - textWidth2) / 2.0f;

		float offset2 = rectWidth - x2;
		float offset3 = rectWidth - gap;

		float y2 = (float) (height - textWidth2 - rectWidth * 0.07);

		if (node.isDefaultStyle()) {
			float nextLeft = 0;
			for (int i = 0; i < len; i++) {
				if (children[i] != null) {
					children[i].setRotation(0.0f);
					children[i].setBounds3(left + nextLeft, top + height1, rectWidth, height);
					children[i].adjustBounds(0, 0, offset2, circleDiameter2);

					ShapeObject[] subChildren = children[i].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						// With two sub-shapes, slot 0 gets the unrotated bounds and slot 1 the
						// rotated ones. With one, getMasterId() decides which bounds it takes.
						if (subChildren.length == 2) {
							if (subChildren[0] != null) {
								subChildren[0].setRotation(0.0f);
								subChildren[0].setBounds3(left + nextLeft + x2, top + height1, textWidth, height);
							}
							if (subChildren[1] != null) {
								subChildren[1].setRotation(90.0f);
								subChildren[1].setBounds3(left + nextLeft + offset3 + offset9, top + height1 + y2
										- offset9, textWidth2, circleDiameter);
							}
						}
						else {
							if (subChildren[0] != null) {
								if (subChildren[0].getMasterId() == 4) {
									subChildren[0].setRotation(0.0f);
									subChildren[0].setBounds3(left + nextLeft + x2, top + height1, textWidth, height);
								}
								else {
									subChildren[0].setRotation(90.0f);
									subChildren[0].setBounds3(left + nextLeft + offset3 + offset9, top + height1 + y2
											- offset9, textWidth2, circleDiameter);
								}
							}
						}
					}
				}
				// Advances even past null children, so every slot keeps its position.
				nextLeft += rectWidth + gap;
			}
		}
		else {
			// The mirrored style fills from the right edge leftward and rotates the small shape
			// the opposite way.
			float nextLeft = width;
			for (int i = 0; i < len; i++) {
				if (children[i] != null) {
					children[i].setRotation(0.0f);
					children[i].setBounds3(left + nextLeft - rectWidth, top + height1, rectWidth, height);
					children[i].adjustBounds(offset2, 0, 0, circleDiameter2);

					ShapeObject[] subChildren = children[i].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						if (subChildren.length == 2) {
							if (subChildren[0] != null) {
								subChildren[0].setRotation(0.0f);
								subChildren[0].setBounds3(left + nextLeft - x2 - textWidth, top + height1, textWidth,
										height);
							}
							if (subChildren[1] != null) {
								subChildren[1].setRotation(-90.0f);
								subChildren[1].setBounds3(left + nextLeft - offset3 - circleDiameter + offset9, top
										+ height1 + y2 - offset9, textWidth2, circleDiameter);
							}
						}
						else {
							if (subChildren[0] != null) {
								if (subChildren[0].getMasterId() == 4) {
									subChildren[0].setRotation(0.0f);
									subChildren[0].setBounds3(left + nextLeft - x2 - textWidth, top + height1,
											textWidth, height);
								}
								else {
									subChildren[0].setRotation(-90.0f);
									subChildren[0].setBounds3(left + nextLeft - offset3 - circleDiameter + offset9,
											top + height1 + y2 - offset9, textWidth2, circleDiameter);
								}
							}
						}
					}
				}
				nextLeft -= rectWidth + gap;
			}
		}
	}

	private static void layoutPairRow(ShapeObject node) {
		ShapeObject[] children = node.getSubChildren();

		// More than two children leaves everything untouched.
		if (children == null || children.length == 0 || children.length > 2)
			return;

		int len = children.length;
		float left = node.getOriginX();
		float top = node.getOriginY();
		float width = node.getWidth4();
		float height = node.getHeight4();
		// One child takes the full height; two take 0.48 each, placed at the top and bottom.
		float offset = (len == 1) ? height : (float) (height * 0.48);
		float offset2 = (float) (width * 0.33);
		// Caps offset2 at offset / 0.75: width 300, height 100, len 2 gives offset 48, and offset2
		// drops from 99 to 64.
		if (offset < offset2 * 0.75f) {
			offset2 = offset / 0.75f;
		}
		float offset3 = (float) (width * 0.56);
		float offset4 = (float) (offset2 * 0.03);
		float offset5 = (float) (offset2 * 0.3);

		if (node.isDefaultStyle()) {
			if (len == 1) {
				// Splits the unused width evenly on both sides to centre the group.
				float offset6 = (width - offset2 - offset3 - offset4) / 2.0f;
				if (children[0] != null) {
					children[0].setRotation(0.0f);
					children[0].setBounds3(left + offset6 + offset2 + offset4, top, offset3, offset);
					ShapeObject[] subChildren = children[0].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(offset6 + left, top, offset2, offset);
					}
				}
			}
			else {
				// offset5 staggers the rows. The second row shifts right in the default style; in
				// the mirrored style the first row does.
				float offset6 = (width - offset2 - offset3 - offset4 - offset5) / 2.0f;
				if (children[0] != null) {
					children[0].setRotation(0.0f);
					children[0].setBounds3(left + offset6 + offset2 + offset4, top, offset3, offset);
					ShapeObject[] subChildren = children[0].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(left + offset6, top, offset2, offset);
					}
				}
				if (children[1] != null) {
					float offset7 = offset6 + offset5;
					float offset8 = height - offset;
					children[1].setRotation(0.0f);
					children[1].setBounds3(left + offset7 + offset2 + offset4, top + offset8, offset3, offset);
					ShapeObject[] subChildren = children[1].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(left + offset7, top + offset8, offset2, offset);
					}
				}
			}
		}
		else {

			if (len == 1) {
				float offset6 = (width - offset2 - offset3 - offset4) / 2.0f;
				if (children[0] != null) {
					children[0].setRotation(0.0f);
					children[0].setBounds3(left + offset6, top, offset3, offset);
					ShapeObject[] subChildren = children[0].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(offset6 + left + offset3 + offset4, top, offset2, offset);
					}
				}

			}
			else {

				float offset6 = (width - offset2 - offset3 - offset4 - offset5) / 2.0f;
				if (children[1] != null) {
					float offset7 = height - offset;
					children[1].setRotation(0.0f);
					children[1].setBounds3(left + offset6, top + offset7, offset3, offset);
					ShapeObject[] subChildren = children[1].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(offset6 + left + offset3 + offset4, offset7 + top, offset2, offset);
					}
				}
				if (children[0] != null) {
					float offset7 = offset6 + offset5;
					children[0].setRotation(0.0f);
					children[0].setBounds3(left + offset7, top, offset3, offset);
					ShapeObject[] subChildren = children[0].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(offset7 + left + offset3 + offset4, top, offset2, offset);
					}
				}
			}
		}
	}

	/**
	 * Lays children out radially within the centred min x min square. Special cases handle 1 to 4
	 * children, and 5 or more go on a ring.
	 */
	private static void layoutRadialSmall(ShapeObject node) {
		ShapeObject[] children = node.getSubChildren();
		if (children == null || children.length == 0)
			return;

		int len = children.length;
		float left = node.getOriginX();
		float top = node.getOriginY();
		float width = node.getWidth4();
		float height = node.getHeight4();

		float min = width < height ? width : height;
		float offset = (width - min) / 2.0f;
		float offset2 = (height - min) / 2.0f;

		if (!node.isDefaultStyle()) {
			// The rest of the method works on the array returned here, not on the one from
			// getSubChildren.
			children = reverseItems(children);
		}
		for (int i = 0; i < len; i++) {
			if (children[i] != null) {
				ShapeGeometry pTsSpTmp = children[i].getShapeObject();
				// Only geometry of type 67 gets its first two values set, and this happens before
				// any bounds are assigned.
				if (pTsSpTmp != null && pTsSpTmp.getShapeType() == 67) {
					pTsSpTmp.setValueAt(0, 14040);
					pTsSpTmp.setValueAt(1, 5400);
				}
			}
		}
		if (len == 1) {
			if (children[0] != null) {
				children[0].setRotation(0.0f);
				children[0].setBounds3(left + offset, top + offset2, min, min);
			}
		}
		else if (len == 2) {
			// Two children sit flush left and right, each width / 2.1 wide but no taller than
			// height. Width 210 and height 200 give 100-wide squares with a gap of 10.
			float offset3 = width / 2.1f;
			if (offset3 > height) {
				offset3 = height;
			}
			float offset4 = (height - offset3) / 2.0f;

			if (children[0] != null) {
				children[0].setRotation(-90.0f);
				children[0].setBounds3(left, top + offset4, offset3, offset3);
			}
			if (children[1] != null) {
				children[1].setRotation(90.0f);
				children[1].setBounds3(left + width - offset3, top + offset4, offset3, offset3);
			}
		}
		else if (len == 3) {

			float offset3 = height / 2.0f;

			// The trio spans offset3 * 2.1547 wide and 2 * offset3 tall. With height 200, width
			// 300 gives side 100 and offset4 about 42.3. A width of 180 instead shrinks the side
			// to about 83.5 and centres it vertically with offset5 about 16.5.
			float offset4 = (float) (width - offset3 * 2.1547) / 2.0f;
			float offset5 = 0;
			if (offset4 < 0) {
				offset3 = (float) (width / 2.1547);
				offset5 = (height - 2 * offset3) / 2.0f;
				offset4 = 0;
			}
			float offset6 = (float) (0.1547 * offset3);
			float offset7 = 2 * offset3 + offset6;

			if (children[0] != null) {
				children[0].setRotation(0.0f);
				children[0].setBounds3((width - offset3) / 2.0f + left, top + offset5, offset3, offset3);
			}
			if (children[1] != null) {
				children[1].setRotation(120.0f);
				children[1].setBounds3(left + offset4 + offset6 + offset3, top + offset5 + offset3, offset3, offset3);
			}
			if (children[2] != null) {
				children[2].setRotation(240.0f);
				children[2].setBounds3(left + offset4, top + offset5 + offset3, offset3, offset3);
			}
		}
		else if (len == 4) {

			// Four squares of 0.4 * min form a cross spanning exactly min. With min 100, the top
			// and bottom squares sit at x 30, the left square at x 0 and the right one at x 60.
			float offset3 = (float) (min * 0.4);
			float offset4 = (float) (offset3 * 0.75);
			float offset5 = (float) (offset3 * 0.5);

			if (children[0] != null) {
				children[0].setRotation(0.0f);
				children[0].setBounds3(left + offset + offset4, top + offset2, offset3, offset3);
			}
			if (children[1] != null) {
				children[1].setRotation(90.0f);
				children[1].setBounds3(left + offset + offset5 + offset3, top + offset2 + offset4, offset3, offset3);
			}
			if (children[2] != null) {
				children[2].setRotation(180f);
				children[2].setBounds3(left + offset + offset4, top + offset2 + offset5 + offset3, offset3, offset3);
			}
			if (children[3] != null) {
				children[3].setRotation(-90.0f);
				children[3].setBounds3(left + offset, top + offset2 + offset4, offset3, offset3);
			}
		}
		else {
			float offset16;
			// Per-count spacing factor used in offset6.
			if (len == 5 || len == 6 || len == 8) {
				offset16 = (float) 1.1;
			}
			else {
				offset16 = (float) 1.2;
			}
			float offset3;
			float offset4;
			float offset5;
			float offset6;
			float offset7;
			float offset8;
			float offset10;
			float offset9;
			float offset15;
			// offset7 is 2 for even len (cos 0 = 1) and 1 + cos(PI / len) for odd len, e.g. about
			// 1.81 for len 5.
			offset7 = 1 + (float) Math.cos((Math.PI / len) * (len % 2));
			offset8 = 90 - ((360 / len) * (len / 4));
			// For len 5 or more the conditional always yields 1, so offset15 = 360 / len - 90; len
			// 6 gives 60 - 90 = -30.
			offset15 = (360 / len) * (len / 4 + len % 4 > 0 ? 1 : 0) - 90;
			// true unless offset8 is NaN
			if (!(offset8 < offset8)) {
				// offset8 comes from integer arithmetic and is never NaN, so offset15 always
				// replaces it and offset8's own formula has no effect.
				offset8 = offset15;
			}
			offset3 = height;
			// Starts from the full height and shrinks offset3 by 1% per pass until the projected
			// ring width offset4 fits within width. offset6 is the distance from the centre to
			// each child's centre and offset5 is each child's side.
			while (true) {
				offset6 = (float) (len * offset3 * offset16 / (Math.PI * 2 + len * offset7 * offset16));
				offset5 = offset3 - offset6 * offset7;

				offset4 = 2.0f * (offset5 / 2.0f + offset6) * (float) Math.cos((offset8 * Math.PI) / 180);

				if (offset4 <= width) {
					break;
				}
				else {
					offset3 *= 0.99; // 图形太宽时缩小
					continue;
				}
			}

			float offset11 = width / 2.0f;
			// Centres the offset3-tall block vertically; the ring centre then lies one radius plus
			// half a child below that block's top.
			float offset12 = (height - offset3) / 2.0f + offset6 + offset5 / 2.0f;
			for (int i = 0; i < len; i++) {
				float offset13;
				double offset17;
				if (children[i] == null)
					continue;
				// Integer division, so angles are whole degrees: len 7 gives 0, 51, 102, 154, and
				// so on. 0 is straight above the centre, and angles grow clockwise with y pointing
				// down.
				offset10 = i * 360 / len;
				// 区分象限
				if (offset10 > 270) {
					offset17 = (offset10 - 270) * Math.PI / 180.0;
					offset9 = (offset11 - offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 - offset6 * (float) Math.sin(offset17));
				}
				else if (offset10 > 180) {
					offset17 = (270 - offset10) * Math.PI / 180.0;
					offset9 = (offset11 - offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 + offset6 * (float) Math.sin(offset17));
				}
				else if (offset10 > 90) {
					offset17 = (offset10 - 90) * Math.PI / 180.0;
					offset9 = (offset11 + offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 + offset6 * (float) Math.sin(offset17));
				}
				else {
					offset17 = (90 - offset10) * Math.PI / 180.0;
					offset9 = (offset11 + offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 - offset6 * (float) Math.sin(offset17));
				}
				children[i].setRotation(offset10);
				// The computed point is the child's centre, so the square of side offset5 starts
				// half a side up and to the left of it.
				children[i].setBounds3(offset9 + left - offset5 / 2.0f, offset13 + top - offset5 / 2.0f, offset5,
						offset5);
			}
		}
	}

	/**
	 * Same layout as layoutRadialSmall, but it adjusts geometry of type 68 and uses different ring
	 * spacing factors.
	 */
	private static void layoutRadialLarge(ShapeObject node) {
		ShapeObject[] childNodes = node.getSubChildren();
		if (childNodes == null || childNodes.length == 0)
			return;

		int len = childNodes.length;
		float left = node.getOriginX();
		float top = node.getOriginY();
		float width = node.getWidth4();
		float height = node.getHeight4();

		float min = width < height ? width : height;
		float offset = (width - min) / 2.0f;
		float offset2 = (height - min) / 2.0f;

		if (!node.isDefaultStyle()) {
			childNodes = reverseItems(childNodes);
		}
		for (int i = 0; i < len; i++) {
			if (childNodes[i] != null) {
				ShapeGeometry pTsSpTmp = childNodes[i].getShapeObject();
				if (pTsSpTmp != null && pTsSpTmp.getShapeType() == 68) {
					pTsSpTmp.setValueAt(0, 7560);
					pTsSpTmp.setValueAt(1, 5400);
				}
			}
		}
		if (len == 1) {
			if (childNodes[0] != null) {
				childNodes[0].setRotation(0.0f);
				childNodes[0].setBounds3(left + offset, top + offset2, min, min);
			}
		}
		else if (len == 2) {
			float offset3 = width / 2.1f;
			if (offset3 > height) {
				offset3 = height;
			}
			float offset4 = (height - offset3) / 2.0f;
			if (childNodes[0] != null) {
				childNodes[0].setRotation(-90.0f);
				childNodes[0].setBounds3(left, top + offset4, offset3, offset3);
			}
			if (childNodes[1] != null) {
				childNodes[1].setRotation(90.0f);
				childNodes[1].setBounds3(left + width - offset3, top + offset4, offset3, offset3);
			}
		}
		else if (len == 3) {

			float offset3 = height / 2.0f;

			float offset4 = (float) (width - offset3 * 2.1547) / 2.0f;
			float offset5 = 0;
			if (offset4 < 0) {
				offset3 = (float) (width / 2.1547);
				offset5 = (height - 2 * offset3) / 2.0f;
				offset4 = 0;
			}
			float offset6 = (float) (0.1547 * offset3);
			float offset7 = 2 * offset3 + offset6;

			if (childNodes[0] != null) {
				childNodes[0].setRotation(0.0f);
				childNodes[0].setBounds3((width - offset3) / 2.0f + left, top + offset5, offset3, offset3);
			}
			if (childNodes[1] != null) {
				childNodes[1].setRotation(120.0f);
				childNodes[1].setBounds3(left + offset4 + offset6 + offset3, top + offset5 + offset3, offset3, offset3);

			}
			if (childNodes[2] != null) {
				childNodes[2].setRotation(240.0f);
				childNodes[2].setBounds3(left + offset4, top + offset5 + offset3, offset3, offset3);
			}
		}
		else if (len == 4) {

			float offset3 = (float) (min * 0.4);
			float offset4 = (float) (offset3 * 0.75);
			float offset5 = (float) (offset3 * 0.5);

			if (childNodes[0] != null) {
				childNodes[0].setRotation(0.0f);
				childNodes[0].setBounds3(left + offset + offset4, top + offset2, offset3, offset3);
			}
			if (childNodes[1] != null) {
				childNodes[1].setRotation(90.0f);
				childNodes[1].setBounds3(left + offset + offset5 + offset3, top + offset2 + offset4, offset3, offset3);
			}
			if (childNodes[2] != null) {
				childNodes[2].setRotation(180.0f);
				childNodes[2].setBounds3(left + offset + offset4, top + offset2 + offset5 + offset3, offset3, offset3);
			}
			if (childNodes[3] != null) {
				childNodes[3].setRotation(-90.0f);
				childNodes[3].setBounds3(left + offset, top + offset2 + offset4, offset3, offset3);
			}
		}
		else {
			float offset16;
			// Spacing factor per count; it differs from layoutRadialSmall's 1.1 and 1.2.
			if (len == 5) {
				offset16 = (float) 1.07;
			}
			else if (len == 7 || len == 8) {
				offset16 = (float) 0.97;
			}
			else {
				offset16 = (float) 1.;
			}

			float offset3;
			float offset4;
			float offset5;
			float offset6;
			float offset7;
			float offset8;
			float offset10;
			float offset9;
			float offset15;
			offset7 = 1 + (float) Math.cos((Math.PI / len) * (len % 2));
			offset8 = 90 - ((360 / len) * (len / 4));
			offset15 = (360 / len) * (len / 4 + len % 4 > 0 ? 1 : 0) - 90;
			// true unless offset8 is NaN
			if (!(offset8 < offset8)) {
				offset8 = offset15;
			}
			offset3 = height;
			while (true) {
				offset6 = (float) (len * offset3 * offset16 / (Math.PI * 2 + len * offset7 * offset16));
				offset5 = offset3 - offset6 * offset7;

				offset4 = 2.0f * (offset5 / 2.0f + offset6) * (float) Math.cos((offset8 * Math.PI) / 180);

				if (offset4 <= width) {
					break;
				}
				else {
					offset3 *= .99; // 图形太宽时缩小
					continue;
				}
			}

			float offset11 = width / 2.0f;
			float offset12 = (height - offset3) / 2.0f + offset6 + offset5 / 2.0f;
			for (int i = 0; i < len; i++) {
				float offset13;
				double offset17;
				if (childNodes[i] == null)
					continue;

				offset10 = i * 360 / len;
				// 区分象限
				if (offset10 > 270) {
					offset17 = (offset10 - 270) * Math.PI / 180.0;
					offset9 = (offset11 - offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 - offset6 * (float) Math.sin(offset17));
				}
				else if (offset10 > 180) {
					offset17 = (270 - offset10) * Math.PI / 180.0;
					offset9 = (offset11 - offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 + offset6 * (float) Math.sin(offset17));
				}
				else if (offset10 > 90) {
					offset17 = (offset10 - 90) * Math.PI / 180.0;
					offset9 = (offset11 + offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 + offset6 * (float) Math.sin(offset17));
				}
				else {
					offset17 = (90 - offset10) * Math.PI / 180.0;
					offset9 = (offset11 + offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 - offset6 * (float) Math.sin(offset17));
				}
				childNodes[i].setRotation(offset10);
				childNodes[i].setBounds3(offset9 + left - offset5 / 2.0f, offset13 + top - offset5 / 2.0f, offset5,
						offset5);
			}
		}
	}
}
