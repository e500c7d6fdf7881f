/*
 * Colors the parts of a shape tree according to a numeric style index by mapping that index
 * through fixed palettes onto each shape's color scheme and transparency. applyStyle is the only
 * public entry point: it records the style on the root, folds the root's type code into a
 * representative case with normalizeStyle, gathers children or grandchildren into a Vector and
 * hands them to one or more coloring helpers, then calls ShapeStyler.styleByType. The helpers
 * split the style into a variant with kindOf and a palette group with groupOf, look colors up in
 * paletteColor and interpolate with blendHsb or blendRgb. Apart from applyHighlight, every color
 * write goes through applyItemColors, which reads the root that applyStyle stores in the static
 * rootItem.
 */
package emo.layout;

import com.android.java.awt.Color;

import emo.i.effects.LineAttr;
import emo.draw.shape.ShapeObject;
import emo.ss.model.ShareObject;

import java.util.Vector;

public class ChartStyler {

	/**
	 * Root of the most recent applyStyle call whose root had sub-children; applyItemColors reads
	 * its raw type code, taken before normalizeStyle. It is static and never reset, so it stays
	 * set after applyStyle returns and is shared by every call.
	 */
	private static ShapeObject rootItem;

	// Maps shape types that share a styling scheme onto one representative type.
	private static int normalizeStyle(int index) {
		// Codes not listed come back unchanged. For example, 12 stays 12 and 13 becomes 12, so
		// both take the same branch in applyStyle.
		switch (index) {
		case 5:
		case 50:
		case 72:
		case 73:
		case 105:
			index = 1;
			break;
		case 13:
			index = 12;
			break;
		case 21:
			index = 19;
			break;
		case 26:
		case 46:
		case 56:
			index = 23;
			break;
		case 27:
			index = 1;
			break;
		case 59:
		case 60:
		case 61:
		case 65:
		case 74:
		case 79:
			index = 37;
			break;
		case 113:
			index = 43;
			break;
		case 117:
			index = 116;
			break;
		case 125:
			index = 126;
			break;
		}
		return index;
	}

	/**
	 * Kinds 3 to 8 each have twelve numbered bands plus a fallback that any other band returns,
	 * including 0; callers ask for band 0 to get that fallback. Any other kind, such as 1 or the
	 * -1 that groupOf gives for styles 1 to 4, reads one shared table keyed only by bands 13 to 21
	 * and gives Color.black otherwise. So paletteColor(1, 13) equals paletteColor(-1, 13), and
	 * paletteColor(-1, 2) is black.
	 */
	private static Color paletteColor(int kind, int band) {
		return kind == 3
				? band == 1 ? ShareObject.getColor(208, 216, 232)
				: band == 2 ? ShareObject.getColor(194, 205, 225)
				: band == 3 ? ShareObject.getColor(233, 237, 244)
				: band == 4 ? ShareObject.getColor(71, 116, 171)
				: band == 5 ? ShareObject.getColor(161, 180, 212)
				: band == 6 ? ShareObject.getColor(56, 93, 138)
				: band == 7 ? ShareObject.getColor(186, 199, 222)
				: band == 8 ? ShareObject.getColor(178, 193, 219)
				: band == 9 ? ShareObject.getColor(75, 123, 180)
				: band == 10 ? ShareObject.getColor(61, 102, 150)
				: band == 11 ? ShareObject.getColor(83, 131, 190)
				: band == 12 ? ShareObject.getColor(115, 148, 197) : ShareObject.getColor(79, 129, 189)
				: kind == 4
				? band == 1 ? ShareObject.getColor(232, 208, 208)
				: band == 2 ? ShareObject.getColor(226, 194, 194)
				: band == 3 ? ShareObject.getColor(244, 233, 233)
				: band == 4 ? ShareObject.getColor(174, 72, 69)
				: band == 5 ? ShareObject.getColor(214, 161, 160)
				: band == 6 ? ShareObject.getColor(140, 56, 54)
				: band == 7 ? ShareObject.getColor(223, 187, 186)
				: band == 8 ? ShareObject.getColor(220, 179, 178)
				: band == 9 ? ShareObject.getColor(183, 76, 73)
				: band == 10 ? ShareObject.getColor(153, 62, 60)
				: band == 11 ? ShareObject.getColor(193, 84, 82)
				: band == 12 ? ShareObject.getColor(200, 115, 114) : ShareObject.getColor(192, 80, 77)
				: kind == 5
				? band == 1 ? ShareObject.getColor(222, 231, 209)
				: band == 2 ? ShareObject.getColor(213, 224, 196)
				: band == 3 ? ShareObject.getColor(239, 243, 234)
				: band == 4 ? ShareObject.getColor(140, 169, 80)
				: band == 5 ? ShareObject.getColor(192, 210, 164)
				: band == 6 ? ShareObject.getColor(113, 137, 63)
				: band == 7 ? ShareObject.getColor(208, 221, 188)
				: band == 8 ? ShareObject.getColor(203, 218, 181)
				: band == 9 ? ShareObject.getColor(148, 178, 85)
				: band == 10 ? ShareObject.getColor(123, 148, 69)
				: band == 11 ? ShareObject.getColor(156, 188, 93)
				: band == 12 ? ShareObject.getColor(169, 195, 121) : ShareObject.getColor(155, 187, 89)
				: kind == 6
				? band == 1 ? ShareObject.getColor(216, 211, 224)
				: band == 2 ? ShareObject.getColor(205, 198, 215)
				: band == 3 ? ShareObject.getColor(237, 234, 240)
				: band == 4 ? ShareObject.getColor(115, 90, 146)
				: band == 5 ? ShareObject.getColor(179, 168, 196)
				: band == 6 ? ShareObject.getColor(92, 71, 118)
				: band == 7 ? ShareObject.getColor(199, 191, 211)
				: band == 8 ? ShareObject.getColor(192, 184, 206)
				: band == 9 ? ShareObject.getColor(122, 95, 154)
				: band == 10 ? ShareObject.getColor(101, 78, 128)
				: band == 11 ? ShareObject.getColor(130, 103, 163)
				: band == 12 ? ShareObject.getColor(148, 128, 174) : ShareObject.getColor(128, 100, 162)
				: kind == 7
				? band == 1 ? ShareObject.getColor(208, 227, 234)
				: band == 2 ? ShareObject.getColor(193, 219, 229)
				: band == 3 ? ShareObject.getColor(233, 241, 245)
				: band == 4 ? ShareObject.getColor(67, 155, 179)
				: band == 5 ? ShareObject.getColor(160, 202, 217)
				: band == 6 ? ShareObject.getColor(53, 125, 145)
				: band == 7 ? ShareObject.getColor(186, 215, 226)
				: band == 8 ? ShareObject.getColor(177, 210, 223)
				: band == 9 ? ShareObject.getColor(71, 164, 189)
				: band == 10 ? ShareObject.getColor(58, 136, 157)
				: band == 11 ? ShareObject.getColor(80, 173, 199)
				: band == 12 ? ShareObject.getColor(112, 183, 205) : ShareObject.getColor(75, 172, 198)
				: kind == 8
				? band == 1 ? ShareObject.getColor(252, 221, 207)
				: band == 2 ? ShareObject.getColor(251, 211, 193)
				: band == 3 ? ShareObject.getColor(253, 239, 233)
				: band == 4 ? ShareObject.getColor(224, 135, 63)
				: band == 5 ? ShareObject.getColor(249, 190, 158)
				: band == 6 ? ShareObject.getColor(182, 109, 49)
				: band == 7 ? ShareObject.getColor(251, 206, 185)
				: band == 8 ? ShareObject.getColor(250, 201, 176)
				: band == 9 ? ShareObject.getColor(236, 143, 66)
				: band == 10 ? ShareObject.getColor(197, 119, 54)
				: band == 11 ? ShareObject.getColor(247, 152, 75)
				: band == 12 ? ShareObject.getColor(248, 165, 110) : ShareObject.getColor(247, 150, 70)
				: band == 13 ? ShareObject.getColor(27, 65, 113)
				: band == 14 ? ShareObject.getColor(31, 73, 125)
				: band == 15 ? ShareObject.getColor(238, 236, 225)
				: band == 16 ? ShareObject.getColor(204, 207, 215)
				: band == 17 ? ShareObject.getColor(203, 203, 203)
				: band == 18 ? ShareObject.getColor(189, 193, 204)
				: band == 19 ? ShareObject.getColor(170, 170, 170)
				: band == 20 ? ShareObject.getColor(171, 177, 191)
				: band == 21 ? ShareObject.getColor(22, 56, 98) : Color.black;
	}

	/**
	 * Interpolates each HSB component linearly as low + (high - low) * step / total. Step 0 gives
	 * from's HSB values and step equal to total gives to's. The hue difference is taken directly,
	 * without wrapping around the hue circle.
	 */
	private static Color blendHsb(Color from, Color to, float step, float total) {
		float[] low = new float[3];
		Color.RGBtoHSB(from.getRed(), from.getGreen(), from.getBlue(), low);
		float[] high = new float[3];
		Color.RGBtoHSB(to.getRed(), to.getGreen(), to.getBlue(), high);
		float h = high[0] - low[0];
		float s = high[1] - low[1];
		float v = high[2] - low[2];
		// A total of 0 is treated as 1 so the division is defined; step 1 then lands on the target
		// color.
		if (total == 0.0F) {
			total = 1.0F;
		}

		return Color.getHSBColor(h * step / total + low[0], s * step / total + low[1], v * step / total + low[2]);
	}

	/**
	 * Integer RGB interpolation at step out of total. Each channel is start + (end - start) /
	 * total * step, and when the remainder (end - start) % total is positive, min(step, remainder)
	 * is added. Example: 0 to 10 with total 4 at step 2 gives 0 + 2 * 2 = 4 plus min(2, 2) = 2, so
	 * 6. A negative difference never gets the remainder: 10 to 0 with total 4 at step 1 gives 10 +
	 * (-2) = 8. total is an integer divisor and must not be 0.
	 */
	private static Color blendRgb(Color from, Color to, int step, int total) {
		int fr = from.getRed();
		int fg = from.getGreen();
		int fb = from.getBlue();
		int tr = to.getRed();
		int tg = to.getGreen();
		int tb = to.getBlue();
		int cr = fr + (tr - fr) / total * step;
		int cg = fg + (tg - fg) / total * step;
		int cb = (tb - fb) / total * step + fb;
		int rr = (tr - fr) % total;
		int rg = (tg - fg) % total;
		int rb = (tb - fb) % total;
		// The remainder adds one extra unit per step for the first rr steps, so the truncated part
		// of the division is caught up gradually rather than all at once.
		int nr = rr > 0 ? (step <= rr ? step : rr) + cr : cr;
		int ng = rg > 0 ? (step > rg ? rg : step) + cg : cg;
		int nb = rb > 0 ? cb + (step > rb ? rb : step) : cb;
		return ShareObject.getColor(nr, ng, nb);
	}

	/**
	 * Stores styleIndex on the root whatever its children are. The coloring and the closing
	 * ShapeStyler.styleByType call only run when getSubChildren returns a non-empty array. Each
	 * type branch fills groupA, colors it, clears it and refills it for the next set. The order of
	 * passes therefore decides which color a shape keeps when it belongs to more than one set.
	 */
	public static void applyStyle(ShapeObject root, int styleIndex) {
		root.setOther16579(styleIndex);
		int type = root.getOther16437();
		ShapeObject[] children = root.getSubChildren();
		if (children != null && children.length != 0) {
			Vector<ShapeObject> groupA = new Vector<>();
			// emptySizes is never filled. applySeriesColorsWithBase turns it into null, so each
			// item forms its own one-item group in every blend.
			Vector<Integer> emptySizes = new Vector<>();
			// Assigned before any helper runs so that applyItemColors sees this root's raw type
			// code during the whole pass.
			rootItem = root;
			// From here on, type holds the folded code. The raw code is still read from
			// root.getOther16437() where needed, as in the type 37 branch.
			type = normalizeStyle(type);
			// Reached by raw codes 1, 5, 27, 50, 72, 73 and 105. All children are colored as one
			// series.
			if (type == 1) {
				for (int i = 0; i < children.length; ++i) {
					groupA.add(children[i]);
				}

				applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
			} else {
				ShapeObject[] sub;
				int i;
				int j;
				Color color;
				if (type == 2) {
					for (i = 0; i < children.length; ++i) {
						groupA.add(children[i]);
						sub = children[i].getChildren2();
						// Each child is followed by the last element of its own getChildren2
						// array, which must be non-null and non-empty. Child and element therefore
						// take consecutive positions in the series blend.
						groupA.add(sub[sub.length - 1]);
					}

					applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
				} else if (type == 3) {
					for (i = 0; i < children.length; ++i) {
						// Only the first getChildren2 element of each child is colored; the
						// children themselves are left as they are.
						groupA.add(children[i].getChildren2()[0]);
					}

					applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
				} else if (type == 4) {
					// Handled entirely by applyLabelStyle, which uses only the first sub-child and
					// its descendants.
					applyLabelStyle(root, styleIndex);
				} else if (type == 6) {
					for (i = 0; i < children.length; ++i) {
						groupA.add(children[i]);
					}

					applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);

					// pickColor reads each child after the series pass above has run. The color it
					// returns becomes the base for the child's first getChildren2 element, and
					// children without such an array are skipped.
					for (i = 0; i < children.length; ++i) {
						color = pickColor(children[i], styleIndex);
						sub = children[i].getChildren2();
						if (sub != null) {
							applyIndexedColor(sub[0], color, styleIndex, 0);
						}
					}
				} else if (type == 7) {
					for (i = 0; i < children.length; ++i) {
						groupA.add(children[i]);
					}

					// reverseB is true here, so for gradient and kind-3 styles both fill slots of
					// a child get the same color. The children's first sub-elements then get the
					// band scheme.
					applySeriesColors(groupA, emptySizes, styleIndex, true, true, 0);
					groupA.clear();

					for (i = 0; i < children.length; ++i) {
						groupA.add(children[i].getChildren2()[0]);
					}

					applyBandColors(groupA, styleIndex, true);
				} else {
					if (type == 8) {
						// Three passes over each child's getChildren2 array. Element 0 gets the
						// series scheme, element 1 takes the color picked back from element 0, and
						// elements 2, 4, 6 and so on get a second series pass with reverse off.
						for (i = 0; i < children.length; ++i) {
							groupA.add(children[i].getChildren2()[0]);
						}

						applySeriesColors(groupA, emptySizes, styleIndex, true, true, 0);

						for (i = 0; i < children.length; ++i) {
							sub = children[i].getChildren2();
							color = pickColor(sub[0], styleIndex);
							applyIndexedColor(sub[1], color, styleIndex, 0);
						}

						groupA.clear();

						for (i = 0; i < children.length; ++i) {
							sub = children[i].getChildren2();

							// Starts at 2 and steps by 2, so odd elements after element 1 are left
							// out of the last pass.
							for (j = 2; j < sub.length; j += 2) {
								groupA.add(sub[j]);
							}
						}

						applySeriesColors(groupA, emptySizes, styleIndex, false, false, 0);
					} else if (type == 9) {
						// Element 0 of each child gets the label scheme and element 1 the series
						// scheme; the children themselves are not colored here.
						for (i = 0; i < children.length; ++i) {
							groupA.add(children[i].getChildren2()[0]);
						}

						applyLabels(groupA, styleIndex);
						groupA.clear();

						for (i = 0; i < children.length; ++i) {
							groupA.add(children[i].getChildren2()[1]);
						}

						applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
					} else {
						if (type == 10) {
							// Follows the type 7 pattern, but the colors picked back from the
							// children also go to element 0, and element 1 gets the band scheme.
							for (i = 0; i < children.length; ++i) {
								groupA.add(children[i]);
							}

							applySeriesColors(groupA, emptySizes, styleIndex, true, true, 0);

							for (i = 0; i < children.length; ++i) {
								sub = children[i].getChildren2();
								color = pickColor(children[i], styleIndex);
								applyIndexedColor(sub[0], color, styleIndex, 0);
							}

							groupA.clear();

							for (i = 0; i < children.length; ++i) {
								groupA.add(children[i].getChildren2()[1]);
							}

							applyBandColors(groupA, styleIndex, true);
						} else if (type == 11) {
							for (i = 0; i < children.length; ++i) {
								groupA.add(children[i]);
							}

							applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
							groupA.clear();

							// The band pass receives every element of every child's getChildren2
							// array with reverse off. For kinds 3 to 6 the second color is
							// therefore white rather than a copy of the first.
							for (i = 0; i < children.length; ++i) {
								sub = children[i].getChildren2();

								for (j = 0; j < sub.length; ++j) {
									groupA.add(sub[j]);
								}
							}

							applyBandColors(groupA, styleIndex, false);
						} else if (type == 12) {
							// Reached by raw codes 12 and 13. Element 0 of each child takes the
							// series scheme and element 1 the border scheme of applyBorderColors.
							for (i = 0; i < children.length; ++i) {
								groupA.add(children[i].getChildren2()[0]);
							}

							applySeriesColors(groupA, emptySizes, styleIndex, true, true, 0);
							groupA.clear();

							for (i = 0; i < children.length; ++i) {
								groupA.add(children[i].getChildren2()[1]);
							}

							applyBorderColors(groupA, styleIndex);
						} else if (type == 14) {
							for (i = 0; i < children.length; ++i) {
								groupA.add(children[i]);
							}

							applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
							groupA.clear();

							// Sub-elements whose getMasterId is 7 are kept for a second series
							// pass. Every other sub-element gets null for the first two colors and
							// its parent child's text color as the third.
							for (i = 0; i < children.length; ++i) {
								sub = children[i].getChildren2();
								if (sub != null) {
									for (ShapeObject s : sub) {
										if (s.getMasterId() == 7) {
											groupA.add(s);
										} else {
											applyItemColors(s, null, null, children[i].getTextColor(), 0);
										}
									}
								}
							}

							// The base argument is null here. Style 4 and kinds 1, 3, 4 and 6 use
							// the base as the third color or line color, so they pass null on.
							applySeriesColorsWithBase(groupA, emptySizes, styleIndex, false, false, 0, null);
						} else {
							if (type == 15) {
								// The children get the border scheme, and all sub-elements of
								// children that have a getChildren2 array get the series scheme.
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applyBorderColors(groupA, styleIndex);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									sub = children[i].getChildren2();
									if (sub != null) {
										for (j = 0; j < sub.length; ++j) {
											groupA.add(sub[j]);
										}
									}
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
							} else if (type == 16) {
								// The root's own first getChildren2 element gets the band scheme
								// before the children and their first elements are styled.
								sub = root.getChildren2();
								groupA.add(sub[0]);
								applyBandColors(groupA, styleIndex, true);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i].getChildren2()[0]);
								}

								applyLabels(groupA, styleIndex);
							} else if (type == 17) {
								sub = root.getChildren2();
								// Like type 16, except that the root's first getChildren2 element
								// gets the single-object border color instead of the band scheme.
								applyBorderColor(sub[0], styleIndex);

								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i].getChildren2()[0]);
								}

								applyLabels(groupA, styleIndex);
							} else if (type == 18) {
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								// applyGradient passes 60 as the style of applyItemColors and then
								// hands 0.75 to setRotationAngle on each child. The children's
								// first elements take the label scheme afterwards.
								applyGradient(groupA, 0.75D, 60, styleIndex);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i].getChildren2()[0]);
								}

								applyLabels(groupA, styleIndex);
							} else if (type == 19) {
								// Reached by raw codes 19 and 21. Children get the series scheme,
								// and element 0 of each child that has a getChildren2 array gets
								// the label scheme.
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									sub = children[i].getChildren2();
									if (sub != null) {
										groupA.add(sub[0]);
									}
								}

								applyLabels(groupA, styleIndex);
							} else if (type == 126) {
								// Reached by raw codes 125 and 126, and handled the same way as
								// type 19.
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									sub = children[i].getChildren2();
									if (sub != null) {
										groupA.add(sub[0]);
									}
								}

								applyLabels(groupA, styleIndex);
							} else if (type == 20) {
								// Two independent series passes, one over the children and one
								// over their first elements, so each level blends across its own
								// count.
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i].getChildren2()[0]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
							} else if (type == 22) {
								// Three levels. Children get applyInnerColors, all their
								// getSubChildren get the series scheme, and then the first
								// getChildren2 element of each of those gets another series pass.
								// Each child's getSubChildren must be non-null here.
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applyInnerColors(groupA, styleIndex);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									sub = children[i].getSubChildren();
									for (j = 0; j < sub.length; ++j) {
										groupA.add(sub[j]);
									}
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									sub = children[i].getSubChildren();
									for (j = 0; j < sub.length; ++j) {
										groupA.add(sub[j].getChildren2()[0]);
									}
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
							} else if (type == 23) {
								// Reached by raw codes 23, 26, 46 and 56. Only children whose
								// getChildren2 array is non-empty contribute an element to the
								// band pass.
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									sub = children[i].getChildren2();
									if (sub != null && sub.length > 0) {
										groupA.add(sub[0]);
									}
								}

								applyBandColors(groupA, styleIndex, true);
							} else if (type == 24) {
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								// reverseB is on, and each child's color is then carried to its
								// first getChildren2 element, which must exist.
								applySeriesColors(groupA, emptySizes, styleIndex, true, true, 0);

								for (i = 0; i < children.length; ++i) {
									color = pickColor(children[i], styleIndex);
									applyIndexedColor(children[i].getChildren2()[0], color, styleIndex, 0);
								}
							} else if (type == 25) {
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								// Children get null for the first two colors and black as the
								// third. Element 0 of each child then gets a series pass with
								// reverse off, and elements 1 onward get a pass with reverse and
								// reverseB on, so the two sets blend over their own counts.
								applyColorsToAll(groupA, null, null, Color.black, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i].getChildren2()[0]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, false, false, 0);
								groupA.clear();

								for (i = 0; i < children.length; ++i) {
									sub = children[i].getChildren2();

									for (j = 1; j < sub.length; ++j) {
										groupA.add(sub[j]);
									}
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, true, 0);
							} else if (type == 28) {
								for (i = 0; i < children.length; ++i) {
									groupA.add(children[i]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								color = Color.white;

								// The third color for each child's element 0 is white by default.
								// Style 1 and kind-2 styles switch it to black, and style 2
								// switches it to neutral band 13. The choice depends only on
								// styleIndex, so every element gets the same value.
								for (i = 0; i < children.length; ++i) {
									sub = children[i].getChildren2();
									if (styleIndex != 1 && kindOf(styleIndex) != 2) {
										if (styleIndex == 2) {
											color = paletteColor(1, 13);
										}
									} else {
										color = Color.black;
									}

									applyItemColors(sub[0], null, null, color, 0);
								}
							} else if (type == 29) {
								// Only children[0] is used. The root's first getChildren2 element
								// and children[0] get the marker color, and the series pass runs
								// over children[0]'s getSubChildren, which must be non-null.
								sub = root.getChildren2();
								applyMarkerColor(sub[0], styleIndex);
								applyMarkerColor(children[0], styleIndex);
								sub = children[0].getSubChildren();

								for (j = 0; j < sub.length; ++j) {
									groupA.add(sub[j]);
								}

								applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
							} else {
								if (type == 30) {
									for (i = 0; i < children.length; ++i) {
										groupA.add(children[i]);
									}

									applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
									groupA.clear();

									// Walks the children from last to first. Only style 4 and
									// kind-1 styles color by position in applyBandColors, so only
									// they are affected by this order.
									for (i = children.length - 1; i >= 0; --i) {
										sub = children[i].getChildren2();
										if (sub != null) {
											for (j = 0; j < sub.length; ++j) {
												groupA.add(sub[j]);
											}
										}
									}

									applyBandColors(groupA, styleIndex, true);
								} else if (type == 32) {
									// The root's first getChildren2 element is a one-item series.
									// For gradient styles, blendHsb with step 0 out of 1 gives it
									// the start color. The children then get applyDefaultColors.
									sub = root.getChildren2();
									groupA.add(sub[0]);
									applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
									groupA.clear();

									for (i = 0; i < children.length; ++i) {
										groupA.add(children[i]);
									}

									applyDefaultColors(groupA, styleIndex);
								} else if (type == 37) {
									// Reached by raw codes 37, 59, 60, 61, 65, 74 and 79. Children
									// get the series scheme and their first elements the text
									// scheme.
									for (i = 0; i < children.length; ++i) {
										groupA.add(children[i]);
									}

									applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
									groupA.clear();

									for (i = 0; i < children.length; ++i) {
										sub = children[i].getChildren2();
										if (sub != null) {
											groupA.add(sub[0]);
										}
									}

									applyTextStyles(groupA, styleIndex);
									// Among the codes folded into 37, only raw code 60 also passes
									// 0.75 to setRotationAngle on the text-styled elements.
									if (root.getOther16437() == 60) {
										scaleItems(groupA, 0.75D);
									}
								} else if (type == 41) {
									for (i = 0; i < children.length; ++i) {
										groupA.add(children[i]);
									}

									applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
									groupA.clear();

									for (i = 0; i < children.length; ++i) {
										sub = children[i].getChildren2();
										if (sub != null) {
											groupA.add(sub[0]);
										}
									}

									applyLabels(groupA, styleIndex);
									groupA.clear();

									for (i = 0; i < children.length; ++i) {
										sub = children[i].getChildren2();
										// The guard on sub.length means children with a single
										// sub-element only receive the label pass, not the text
										// pass.
										if (sub != null && sub.length > 1) {
											groupA.add(sub[1]);
										}
									}

									applyTextStyles(groupA, styleIndex);
								} else if (type == 43) {
									// Reached by raw codes 43 and 113. The border pass runs only
									// when the root has a getChildren2 array, and the children's
									// series pass runs either way.
									sub = root.getChildren2();
									if (sub != null) {
										groupA.add(sub[0]);
										applyBorderColors(groupA, styleIndex);
									}

									groupA.clear();

									for (i = 0; i < children.length; ++i) {
										groupA.add(children[i]);
									}

									applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
								} else {
									if (type == 114) {
										if (children != null) {
											for (i = 0; i < children.length; ++i) {
												// Each child gets applyBorderColor on its own. All
												// sub-elements of all children then form one series,
												// so each child's getChildren2 must be non-null.
												applyBorderColor(children[i], styleIndex);
											}

											for (i = 0; i < children.length; ++i) {
												sub = children[i].getChildren2();

												for (j = 0; j < sub.length; ++j) {
													groupA.add(sub[j]);
												}
											}

											applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
										}
									} else if (type == 86) {
										for (i = 0; i < children.length; ++i) {
											groupA.add(children[i]);
										}

										applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);

										for (i = 0; i < children.length; ++i) {
											color = pickColor(children[i], styleIndex);
											sub = children[i].getChildren2();
											if (sub != null) {
												applyIndexedColor(sub[0], color, styleIndex, 0);
											}
										}

										// Same as type 6, and in addition every element of the
										// root's getChildren2 array gets applyBorderColor.
										sub = root.getChildren2();
										if (sub != null) {
											for (i = 0; i < sub.length; ++i) {
												applyBorderColor(sub[i], styleIndex);
											}
										}
									} else if (type == 116) {
										for (i = 0; i < children.length; ++i) {
											groupA.add(children[i]);
										}

										// Reached by raw codes 116 and 117. The series uses a
										// black base, and each child's color is then carried to
										// its first getChildren2 element.
										applySeriesColorsWithBase(groupA, emptySizes, styleIndex, true, false, 0,
												Color.black);

										for (i = 0; i < children.length; ++i) {
											color = pickColor(children[i], styleIndex);
											sub = children[i].getChildren2();
											if (sub != null) {
												applyIndexedColor(sub[0], color, styleIndex, 0);
											}
										}
									} else if (type == 48) {
										sub = root.getChildren2();
										// The root's first element gets the border color. Each
										// child gets null, null and black, and its first element
										// joins a series that is given null counts directly, which
										// acts the same as the empty emptySizes.
										applyBorderColor(sub[0], styleIndex);
										if (children != null) {
											for (i = 0; i < children.length; ++i) {
												applyItemColors(children[i], null, null, Color.black, 0);
												groupA.add(children[i].getChildren2()[0]);
											}

											applySeriesColors(groupA, null, styleIndex, true, false, 0);
										}
									} else if (type == 71) {
										if (children != null) {
											// Same as type 48, without the root border.
											for (i = 0; i < children.length; ++i) {
												applyItemColors(children[i], null, null, Color.black, 0);
												groupA.add(children[i].getChildren2()[0]);
											}

											applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
										}
									} else {
										if (type == 83) {
											if (children != null) {
												// vec receives the first getChildren2 element of
												// each sub-element, in the same order as groupA.
												// applyLabelColors reads border colors from groupA
												// after the series pass and then colors vec.
												Vector<ShapeObject> vec = new Vector<>();

												for (i = 0; i < children.length; ++i) {
													applyTextStyle(children[i], styleIndex);
													sub = children[i].getChildren2();
													if (sub != null) {
														for (j = 0; j < sub.length; ++j) {
															groupA.add(sub[j]);
															vec.add(sub[j].getChildren2()[0]);
														}
													}
												}

												applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
												applyLabelColors(groupA, vec, styleIndex);
											}
										} else if (type == 84) {
											if (children != null) {
												Vector<ShapeObject> vec = new Vector<>();

												// Same gathering as type 83. Here vec gets
												// applyTextStyles, which for style 4 and kinds 1, 4,
												// 5 and 6 varies the color by position in vec.
												for (i = 0; i < children.length; ++i) {
													applyTextStyle(children[i], styleIndex);
													sub = children[i].getChildren2();
													if (sub != null) {
														for (j = 0; j < sub.length; ++j) {
															groupA.add(sub[j]);
															vec.add(sub[j].getChildren2()[0]);
														}
													}
												}

												applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
												applyTextStyles(vec, styleIndex);
											}
										} else if (type == 85) {
											if (children != null) {
												// Each child is followed by its own sub-elements, so
												// they take consecutive positions in the blend.
												// Because the raw type is 85, applyItemColors turns
												// every style of 0 in this pass into 50.
												for (i = 0; i < children.length; ++i) {
													sub = children[i].getChildren2();
													groupA.add(children[i]);
													if (sub != null) {
														for (j = 0; j < sub.length; ++j) {
															groupA.add(sub[j]);
														}
													}
												}

												applySeriesColorsWithBase(groupA, emptySizes, styleIndex, true, false, 0,
														Color.black);
											}
										} else if (type == 56) {
											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i]);
											}

											applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
											groupA.clear();

											for (i = 0; i < children.length; ++i) {
												sub = children[i].getChildren2();
												if (sub != null && sub.length > 0) {
													groupA.add(sub[0]);
												}
											}

											applySeriesColors(groupA, emptySizes, styleIndex, true, true, 0);
										} else if (type == 115) {
											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i]);
											}

											applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
											groupA.clear();
											// After the children's series pass, the root's first
											// getChildren2 element gets the border scheme.
											sub = root.getChildren2();
											groupA.add(sub[0]);
											applyBorderColors(groupA, styleIndex);
										} else if (type == 47) {
											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i]);
											}

											// Children get applyInnerColors, and the sub-children
											// of those that have any get the series scheme.
											applyInnerColors(groupA, styleIndex);
											groupA.clear();

											for (i = 0; i < children.length; ++i) {
												sub = children[i].getSubChildren();
												if (sub != null && sub.length > 0) {
													for (j = 0; j < sub.length; ++j) {
														groupA.add(sub[j]);
													}
												}
											}

											applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
										} else if (type == 122) {
											// The series pass covers only the children's
											// sub-children. The children's element 0 then gets the
											// gradient at style 60 scaled by 0.75, and element 1
											// gets the label scheme.
											for (i = 0; i < children.length; ++i) {
												sub = children[i].getSubChildren();
												if (sub != null && sub.length > 0) {
													for (j = 0; j < sub.length; ++j) {
														groupA.add(sub[j]);
													}
												}
											}

											applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
											groupA.clear();

											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i].getChildren2()[0]);
											}

											applyGradient(groupA, 0.75D, 60, styleIndex);
											groupA.clear();

											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i].getChildren2()[1]);
											}

											applyLabels(groupA, styleIndex);
										} else if (type == 123) {
											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i]);
											}

											// Children get applyInnerColors and their first
											// elements the border scheme.
											applyInnerColors(groupA, styleIndex);
											groupA.clear();

											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i].getChildren2()[0]);
											}

											applyBorderColors(groupA, styleIndex);
										} else if (type == 124) {
											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i]);
											}

											// Children get applyTooltipColors at style 60 and
											// their first elements the border scheme.
											applyTooltipColors(groupA, styleIndex);
											groupA.clear();

											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i].getChildren2()[0]);
											}

											applyBorderColors(groupA, styleIndex);
										} else if (type == 127) {
											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i]);
											}

											applySeriesColors(groupA, emptySizes, styleIndex, true, false, 0);
											groupA.clear();

											for (i = 0; i < children.length; ++i) {
												groupA.add(children[i].getChildren2()[0]);
											}

											applyLabels(groupA, styleIndex);

											// Element 1 of each child that has at least two takes
											// the color picked back from the child. The pos
											// argument of 10 ends up as the style argument of
											// applyItemColors.
											for (i = 0; i < children.length; ++i) {
												color = pickColor(children[i], styleIndex);
												sub = children[i].getChildren2();
												if (sub != null && sub.length > 1) {
													applyIndexedColor(sub[1], color, styleIndex, 10);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Runs after whichever branch matched, and also for folded codes with no branch at
			// all.
			ShapeStyler.styleByType(root);
		}
	}

	/**
	 * Keeps the value returned by setSolidColor through setVerticalOffset and the value returned
	 * by LineAttr.setLineWidth for width 2.0 through setAlignment. It bypasses applyItemColors, so
	 * the type-85 adjustment does not apply here.
	 */
	private static void applyHighlight(ShapeObject obj, Color col) {
		obj.setVerticalOffset(obj.getFillBrushCache().setSolidColor(obj.getDocument2(), obj.getTypeCodeB(), obj.getThreeDIndex(), col));
		obj.setAlignment(LineAttr.setLineWidth(obj.getDocument2(), obj.getTypeCodeC(), obj.getFillIndex(), 2.0F));
	}

	/**
	 * kind is a style index here. The first color depends on it: styles 1, 2 and 3 get neutral
	 * bands 17, 16 and 15, kind-2 styles get band 1 of their group, and all others get white. base
	 * always goes second. The third color is black, except for style 2, where it repeats base. pos
	 * becomes the style argument of applyItemColors.
	 */
	private static void applyIndexedColor(ShapeObject target, Color base, int kind, int pos) {
		Color top = Color.white;
		Color bottom = Color.black;
		if (kind == 1) {
			top = paletteColor(1, 17);
		} else if (kind == 2) {
			top = paletteColor(1, 16);
			bottom = base;
		} else if (kind == 3) {
			top = paletteColor(1, 15);
		} else if (kindOf(kind) == 2) {
			top = paletteColor(groupOf(kind), 1);
		}

		applyItemColors(target, top, base, bottom, pos);
	}

	/**
	 * Every coloring pass ends here. style is the fill's transparency percent (RenderCache.setTransparency).
	 * When the current root's raw shape type is 85, a style of 0 becomes 50; non-zero styles pass through unchanged.
	 */
	private static void applyItemColors(ShapeObject object, Color a, Color b, Color c, int style) {
		if (rootItem != null && rootItem.getOther16437() == 85 && style == 0) {
			style = 50;
		}

		// The three colors are set first. The value returned by setTransparency, called with the
		// possibly adjusted style, is then kept through setFlagRange.
		object.setColorScheme(a, b, c);
		object.setFlagRange(object.getShadowStyle().setTransparency(object.getDocument2(), object.getTypeCodeB(), object.getSolidIndex(), style));
	}

	/**
	 * Depth-first in pre-order. For each sub-child that has a getChildren2 array, it adds that
	 * array's element at index and then recurses into the sub-child, so descendants' elements
	 * follow their parent's. Example: first has sub-children X and Y, and X has sub-child Z, so
	 * out gets X's element, then Z's, then Y's. Each such array must have more than index
	 * elements.
	 */
	private static void collectChildren(ShapeObject parent, Vector<ShapeObject> out, int index) {
		ShapeObject[] children = parent.getSubChildren();
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				if (children[i].getChildren2() != null) {
					out.add(children[i].getChildren2()[index]);
				}

				collectChildren(children[i], out, index);
			}
		}

	}

	/**
	 * Hands factor to setRotationAngle on every non-null item; null entries are skipped. Both
	 * callers pass 0.75.
	 */
	private static void scaleItems(Vector<ShapeObject> items, double factor) {
		for (ShapeObject item : items) {
			if (item != null) {
				item.setRotationAngle(factor);
			}
		}

	}

	/**
	 * Picks one fixed triple from the style and applies it to every item with colorIndex as the
	 * style, then calls scaleItems. Style 4 uses kind 3's fallback second, and kind-2 styles use
	 * band 1 and the fallback of their group. Every other style uses its group's fallback second,
	 * so styles without a group, such as 0, get paletteColor(-1, 0), which is black.
	 */
	private static void applyGradient(Vector<ShapeObject> items, double factor, int colorIndex, int styleIndex) {
		Color a = Color.white;
		Color b = Color.black;
		Color c = Color.black;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex == 1) {
			a = paletteColor(1, 17);
		} else if (styleIndex == 2) {
			a = paletteColor(1, 16);
			c = paletteColor(1, 14);
		} else if (styleIndex == 3) {
			a = paletteColor(1, 15);
		} else if (styleIndex == 4) {
			b = paletteColor(3, 0);
		} else if (kind == 2) {
			a = paletteColor(idx, 1);
			b = paletteColor(idx, 0);
		} else {
			b = paletteColor(idx, 0);
		}

		applyColorsToAll(items, a, b, c, colorIndex);
		scaleItems(items, factor);
	}

	private static void applyDefaultColors(Vector<ShapeObject> items, int styleIndex) {
		int kind = kindOf(styleIndex);
		// kindOf only returns -1 or 1 to 6, so this test holds exactly for kind -1 or kind 2 with
		// styleIndex other than 4. That covers styles 1 to 3, the kind-2 styles and unknown
		// indices.
		if ((kind < 3 || kind > 6) && kind != 1 && styleIndex != 4) {
			Color a = Color.white;
			Color b = Color.black;
			Color c = Color.black;
			Color d;
			if (styleIndex == 1) {
				a = paletteColor(1, 17);
				d = b;
			} else if (styleIndex == 2) {
				a = paletteColor(1, 16);
				c = paletteColor(1, 14);
				d = c;
			} else if (styleIndex == 3) {
				a = paletteColor(1, 15);
				c = paletteColor(1, 14);
				d = b;
			} else if (kindOf(styleIndex) == 2) {
				a = paletteColor(groupOf(styleIndex), 1);
				c = paletteColor(groupOf(styleIndex), 0);
				d = b;
			} else {
				d = b;
			}

			for (ShapeObject s : items) {
				applyItemColors(s, a, c, d, 0);
			}
		} else {
			// Style 4 and kinds 1 and 3 to 6 go to the series scheme with null counts, both
			// reverse flags off and a black base.
			applySeriesColorsWithBase(items, null, styleIndex, false, false, 0, Color.black);
		}

	}

	/**
	 * Style 4 returns early through applyColorRange, starting at kind 4, band 1, with equal first
	 * and second colors, black lines and style 10. Kind 1 returns early with an HSB gradient from
	 * band 1 of its group to band 1 of the next. Every other style applies one triple to all items
	 * with style 10.
	 */
	private static void applyBandColors(Vector<ShapeObject> items, int styleIndex, boolean reverse) {
		Color a = Color.white;
		Color b = Color.black;
		Color c = Color.black;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex == 2) {
			c = paletteColor(1, 14);
			b = c;
		} else if (styleIndex == 3) {
			b = paletteColor(1, 16);
			a = b;
		} else if (styleIndex == 4) {
			applyColorRange(items, 4, 1, true, c, 1, 10);
			return;
		}

		if (kind == 1) {
			applyGradientSeriesAt(items, null, paletteColor(idx, 1), paletteColor(idx + 1, 1), Color.black, true, true, 10);
			return;
		}

		// Kind 2 puts its group's fallback second. For kinds 3, 4 and 6 (band 1) and kind 5 (band
		// 7), the second color copies the first when reverse is set and is white otherwise.
		if (kind == 2) {
			b = paletteColor(idx, 0);
		} else if (kind != 3 && kind != 4 && kind != 6) {
			if (kind == 5) {
				a = paletteColor(idx, 7);
				if (reverse) {
					b = a;
				} else {
					b = Color.white;
				}
			}
		} else {
			a = paletteColor(idx, 1);
			if (reverse) {
				b = a;
			} else {
				b = Color.white;
			}
		}

		applyColorsToAll(items, a, b, c, 10);
	}

	/**
	 * Reuses applyColorRange with styleIndex as the band and colorIndex as the mode, always
	 * starting at kind 4 with style 0. applyTextStyles passes band 0 and mode 0, so item i gets
	 * the fallback of kind 4 + i % 5 first and null second.
	 */
	private static void applyBandColorsAt(Vector<ShapeObject> items, int styleIndex, boolean reverse, Color c, int colorIndex) {
		applyColorRange(items, 4, styleIndex, reverse, c, colorIndex, 0);
	}

	private static void applyVariantColors(Vector<ShapeObject> items, int startKind, int styleIndex) {
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex == 1) {
			applyColorsToAll(items, paletteColor(1, 17), Color.black, Color.black, 0);
		} else if (styleIndex == 2) {
			applyColorsToAll(items, paletteColor(1, 16), paletteColor(1, 13), Color.black, 0);
		} else if (styleIndex == 3) {
			applyColorsToAll(items, paletteColor(1, 18), paletteColor(1, 15), Color.black, 0);
		} else if (styleIndex == 4) {
			// A false flag becomes mode 2, so every item keeps white as its second color. The
			// first color cycles through band 2 of kinds 3 to 7.
			applyColorRangeFlag(items, 3, 2, true, Color.black, false);
		} else if (kind == 1) {
			applyGradientSeries(items, null, paletteColor(idx, 2), paletteColor(idx + 1, 2), Color.black, true, false);
		} else if (kind == 2) {
			applyColorsToAll(items, paletteColor(idx, 1), paletteColor(idx, 4), Color.black, 0);
		} else if (kind == 3) {
			applyColorsToAll(items, paletteColor(idx, 2), Color.white, Color.black, 0);
		} else if (kind == 4) {
			applyStepColorsWithBase(items, null, paletteColor(idx, 2), paletteColor(idx, 3), true, false, Color.white);
		} else if (kind == 5) {
			applyStepColorsFlagged(items, null, paletteColor(idx, 2), paletteColor(idx, 7), true, false);
		} else if (styleIndex == 13) {
			applyStepColors(items, null, paletteColor(3, 2), Color.white, false);
			applyLabels(items, 11);
		} else if (styleIndex == 18) {
			applyStepColors(items, null, paletteColor(4, 2), Color.white, false);
			applyLabels(items, 16);
		} else if (styleIndex == 23) {
			applyStepColors(items, null, paletteColor(5, 2), Color.white, false);
			applyLabels(items, 21);
		} else if (styleIndex == 28) {
			applyStepColors(items, null, paletteColor(6, 2), Color.white, false);
			applyLabels(items, 26);
		} else if (styleIndex == 33) {
			applyStepColors(items, null, paletteColor(7, 2), Color.white, false);
			applyLabels(items, 31);
		} else if (styleIndex == 38) {
			applyStepColors(items, null, paletteColor(8, 2), Color.white, false);
			applyLabels(items, 36);
		}

	}

	// Cycles through five palette kinds starting at startKind; mode 0 clears the second color, mode 1 repeats the first.
	private static void applyColorRange(Vector<ShapeObject> items, int startKind, int band, boolean fillFirst, Color lineColor, int mode, int style) {
		int n = items.size();
		Color last = Color.white;

		for (int i = 0; i < n; ++i) {
			ShapeObject s = items.get(i);
			// Item i uses kind i % 5 + startKind; with startKind 4, seven items use kinds 4, 5, 6,
			// 7, 8, 4, 5. Mode 2, which applyColorRangeFlag passes for a false flag, matches
			// neither branch, so last keeps its initial white.
			Color col = paletteColor(i % 5 + startKind, band);
			if (mode == 0) {
				last = null;
			} else if (mode == 1) {
				last = col;
			}

			if (fillFirst) {
				applyItemColors(s, col, last, lineColor, style);
			} else {
				applyItemColors(s, last, col, lineColor, style);
			}
		}

	}

	/**
	 * A true flag repeats each item's color in both fill slots, and a false one leaves the other
	 * slot white. The style is always 0.
	 */
	private static void applyColorRangeFlag(Vector<ShapeObject> items, int startKind, int band, boolean fillFirst, Color lineColor, boolean flag) {
		applyColorRange(items, startKind, band, fillFirst, lineColor, flag ? 1 : 2, 0);
	}

	private static void applyLabelColors(Vector<ShapeObject> items, Vector<ShapeObject> labels, int styleIndex) {
		Color c = Color.black;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		// Style 4 and kind 1 read getBorderColor from the first or the last item respectively, so
		// their result depends on the colors already on those items.
		if (styleIndex != 2 && styleIndex != 3) {
			if (styleIndex == 4) {
				c = items.get(0).getBorderColor();
			} else if (kind == 1) {
				c = items.get(items.size() - 1).getBorderColor();
			} else if (kind != 2 && kind != 3) {
				if (kind == 4) {
					c = paletteColor(idx, 11);
				} else if (kind == 5 || kind == 6) {
					c = paletteColor(idx, 12);
				}
			} else {
				c = paletteColor(idx, 10);
			}
		} else {
			c = paletteColor(1, 21);
		}

		// Only the second color is set on the labels; the first and third are passed as null.
		applyColorsToAll(labels, null, c, null, 0);
	}

	private static void applySeriesColors(Vector<ShapeObject> items, Vector<Integer> counts, int styleIndex, boolean reverse, boolean reverseB, int colorIndex) {
		// White is the default base, used as the third color by the paths that take one.
		applySeriesColorsWithBase(items, counts, styleIndex, reverse, reverseB, colorIndex, Color.white);
	}

	/**
	 * counts, when non-empty, groups consecutive items so that each group shares one color, and an
	 * empty vector is treated like null, meaning one item per group. A null or empty items vector
	 * does nothing. So does any style index that matches no branch, such as 0 or 39.
	 */
	private static void applySeriesColorsWithBase(Vector<ShapeObject> items, Vector<Integer> counts, int styleIndex, boolean reverse, boolean reverseB, int colorIndex, Color base) {
		if (items != null && items.size() >= 1) {
			if (counts != null && counts.isEmpty()) {
				counts = null;
			}

			int k = kindOf(styleIndex);
			int idx = groupOf(styleIndex);
			if (styleIndex == 1) {
				applyColorsToAll(items, Color.white, Color.black, Color.black, 0);
			} else {
				Color c2;
				Color c1;
				if (styleIndex == 2) {
					applyColorsToAll(items, Color.white, paletteColor(1, 13), paletteColor(1, 14), 0);
				} else if (styleIndex == 3) {
					// With reverse, the pair is band 14 then band 14 again if reverseB is set, or
					// band 15 otherwise. Without reverse it is always band 15 then 14, whatever
					// reverseB is. The third color comes from comparing a color with the
					// Color.white constant by reference.
					c2 = paletteColor(1, 14);
					if (reverseB) {
						c1 = c2;
					} else {
						c1 = paletteColor(1, 15);
					}

					if (!reverse) {
						c2 = paletteColor(1, 15);
						c1 = paletteColor(1, 14);
					}

					Color c3;
					if (reverse) {
						c3 = c2 != Color.white ? Color.white : Color.black;
					} else {
						c3 = c1 != Color.white ? Color.white : Color.black;
					}

					applyColorsToAll(items, c2, c1, c3, 0);
				} else {
					if (styleIndex == 4) {
						// colorIndex becomes the band and reverseB the mode: true repeats each
						// cycling color, false leaves the second slot white.
						applyColorRangeFlag(items, 4, colorIndex, reverse, base, reverseB);
					} else if (k == 1) {
						// Blends from band colorIndex of the style's group to the same band of the
						// next group. For example, style 5 (group 4) runs from kind 4 to kind 5.
						applyGradientSeries(items, counts, paletteColor(idx, colorIndex), paletteColor(idx + 1, colorIndex),
								base, reverse, reverseB);
					} else if (k == 2) {
						// With reverse set, band 4 is used whatever colorIndex is, and every item
						// gets the same triple.
						c2 = paletteColor(idx, reverse ? 4 : colorIndex);
						applyColorsToAll(items, Color.white, c2, Color.black, 0);
					} else if (k == 3) {
						c2 = paletteColor(idx, 0);
						if (reverseB) {
							c1 = c2;
						} else {
							c1 = Color.white;
						}

						if (reverse) {
							applyColorsToAll(items, c2, c1, base, 0);
						} else {
							applyColorsToAll(items, c1, c2, base, 0);
						}
					} else if (k == 4) {
						// Kinds 4 and 5 both use the mirrored-step helpers: kind 4 blends in RGB
						// from band 4 toward band 5 with the given base, and kind 5 blends in HSB
						// from band 6 toward band 7.
						applyStepColorsWithBase(items, counts, paletteColor(idx, 4), paletteColor(idx, 5), reverse,
								reverseB, base);
					} else if (k == 5) {
						applyStepColorsFlagged(items, counts, paletteColor(idx, 6), paletteColor(idx, 7), reverse,
								reverseB);
					} else if (k == 6) {
						if (reverse) {
							applyStepColors(items, counts, paletteColor(idx, 0), base, reverseB);
						} else {
							// Without reverse, the style two lower is used instead, which is the
							// kind-4 style of the same group (13 becomes 11), so the recursion
							// ends after one level.
							applySeriesColorsWithBase(items, counts, styleIndex - 2, reverse, reverseB, colorIndex, base);
						}
					}
				}
			}
		}

	}

	private static void applyGradientSeries(Vector<ShapeObject> items, Vector<Integer> counts, Color a, Color b, Color c, boolean reverse, boolean reverseB) {
		applyGradientSeriesAt(items, counts, a, b, c, reverse, reverseB, 0);
	}

	/**
	 * Group i out of n gets blendHsb(a, b, i, n - 1), so the first group gets a and the last gets
	 * b; with three groups the steps are 0, 1 and 2 out of 2. A single group divides by 1 and
	 * takes a. The sum of counts must not exceed items.size(), because items are read at the
	 * running position k.
	 */
	private static void applyGradientSeriesAt(Vector<ShapeObject> items, Vector<Integer> counts, Color a, Color b, Color c, boolean reverse, boolean reverseB, int colorIndex) {
		int n;
		if (counts == null) {
			n = items.size();
		} else {
			n = counts.size();
		}

		int k = 0;

		for (int i = 0; i < n; ++i) {
			int count;
			if (counts == null) {
				count = 1;
			} else {
				count = counts.get(i);
			}

			for (int j = k; j < k + count; ++j) {
				ShapeObject s = items.get(j);
				Color col = blendHsb(a, b, (float) i, n == 1 ? (float) n : (float) (n - 1));
				Color other;
				if (reverseB) {
					other = col;
				} else {
					other = Color.white;
				}

				// reverse decides whether the blended color goes into the first slot or the
				// second. reverseB decides whether the other slot repeats it or is white.
				if (reverse) {
					applyItemColors(s, col, other, c, colorIndex);
				} else {
					applyItemColors(s, other, col, c, colorIndex);
				}
			}

			k += count;
		}

	}

	private static void applyStepColors(Vector<ShapeObject> items, Vector<Integer> counts, Color a, Color b, boolean flag) {
		int n;
		if (counts == null) {
			n = items.size();
		} else {
			n = counts.size();
		}

		int k = 0;

		for (int i = 0; i < n; ++i) {
			int count;
			if (counts == null) {
				count = 1;
			} else {
				count = counts.get(i);
			}

			for (int j = k; j < k + count; ++j) {
				ShapeObject s = items.get(j);
				Color c = flag ? a : Color.white;
				// The style grows with the group index as 50 / n * (i + 1) in integer division;
				// four groups give 12, 24, 36 and 48. A single group gets 10, and more than 50
				// groups all get 0.
				int index = n == 1 ? 10 : 50 / n * (i + 1);
				// With flag off, or when a equals white, the second color is white. With flag on
				// and any other a, it is null.
				if (!c.equals(Color.white)) {
					c = null;
				}

				applyItemColors(s, a, c, b, index);
			}

			k += count;
		}

	}

	private static void applyStepColorsFlagged(Vector<ShapeObject> items, Vector<Integer> counts, Color a, Color b, boolean flag, boolean flag2) {
		applyMirroredColors(items, counts, a, b, flag, flag2, true);
	}

	private static void applyStepColorsWithBase(Vector<ShapeObject> items, Vector<Integer> counts, Color a, Color b, boolean flag, boolean flag2, Color base) {
		applyMirroredColorsWithBase(items, counts, a, b, flag, flag2, true, base);
	}

	private static void applyMirroredColors(Vector<ShapeObject> items, Vector<Integer> counts, Color a, Color b, boolean flag, boolean flag2, boolean flag3) {
		int n;
		if (counts == null) {
			n = items.size();
		} else {
			n = counts.size();
		}

		int k = 0;

		for (int i = 0; i < n; ++i) {
			int count;
			if (counts == null) {
				count = 1;
			} else {
				count = counts.get(i);
			}

			int step;
			// The step rises toward the middle and falls back. Five groups give steps 0, 1, 2, 2,
			// 1 out of 3, so b is never fully reached. Four give 0, 1, 2, 1 out of 2, so the third
			// group gets b.
			if (i > n / 2) {
				step = n - i;
			} else {
				step = i;
			}

			for (int j = k; j < k + count; ++j) {
				ShapeObject s = items.get(j);
				Color col = blendHsb(a, b, (float) step, (float) (n / 2 + n % 2));
				Color other = flag2 ? col : Color.white;
				// A false flag3 drops the second color to null, which applyTextStyles relies on
				// for its kind-5 case.
				if (!flag3) {
					other = null;
				}

				Color border;
				if (flag) {
					// The line color is black when the compared color is the Color.white constant
					// itself and white otherwise. Without flag, the compared color is the second
					// slot, which is that constant when flag2 is off and flag3 is on.
					border = col != Color.white ? Color.white : Color.black;
				} else {
					border = other != Color.white ? Color.white : Color.black;
				}

				if (flag) {
					applyItemColors(s, col, other, border, 0);
				} else {
					applyItemColors(s, other, col, border, 0);
				}
			}

			k += count;
		}

	}

	private static void applyMirroredColorsWithBase(Vector<ShapeObject> items, Vector<Integer> counts, Color a, Color b, boolean flag, boolean flag2, boolean flag3, Color base) {
		int n;
		if (counts == null) {
			n = items.size();
		} else {
			n = counts.size();
		}

		int k = 0;

		for (int i = 0; i < n; ++i) {
			int count;
			if (counts == null) {
				count = 1;
			} else {
				count = counts.get(i);
			}

			for (int j = k; j < k + count; ++j) {
				ShapeObject s = items.get(j);
				// Unlike applyMirroredColors, the color steps linearly with blendRgb over i out of
				// n, without mirroring. The last group therefore stays one step short of b, and
				// base is always the line color.
				Color col = blendRgb(a, b, i, n);
				Color other = flag2 ? col : Color.white;
				if (!flag3) {
					other = null;
				}

				if (flag) {
					applyItemColors(s, col, other, base, 0);
				} else {
					applyItemColors(s, other, col, base, 0);
				}
			}

			k += count;
		}

	}

	private static void applyLabels(Vector<ShapeObject> items, int styleIndex) {
		applyVariantColors(items, 4, styleIndex);
	}

	/**
	 * Only the first sub-child is styled. Element 0 of its getChildren2 gets color a through
	 * applyHighlight, and every element that collectChildren gathers below it gets b. A null
	 * getSubChildren does nothing, but the first sub-child must have a getChildren2 array.
	 */
	private static void applyLabelStyle(ShapeObject root, int styleIndex) {
		if (root.getSubChildren() != null) {
			ShapeObject first = root.getSubChildren()[0];
			ShapeObject text = first.getChildren2()[0];
			Vector<ShapeObject> others = new Vector<>();
			collectChildren(first, others, 0);
			Color a = Color.black;
			Color b = Color.black;
			int kind = kindOf(styleIndex);
			int idx = groupOf(styleIndex);
			if (styleIndex == 2) {
				a = paletteColor(1, 13);
				b = paletteColor(1, 14);
			} else if (styleIndex == 3) {
				a = paletteColor(1, 14);
				b = paletteColor(1, 18);
			} else if (styleIndex == 4) {
				a = paletteColor(4, 0);
				b = paletteColor(3, 2);
			} else if (kind == 1) {
				a = paletteColor(idx, 0);
				b = paletteColor(idx, 2);
			} else if (kind != 2 && kind != 4) {
				if (kind == 3) {
					a = paletteColor(idx, 0);
					b = paletteColor(idx, 2);
				} else if (kind == 5) {
					a = paletteColor(idx, 6);
					b = paletteColor(idx, 0);
				} else if (kind == 6) {
					a = paletteColor(idx, 0);
					b = paletteColor(idx, 0);
				}
			} else {
				a = paletteColor(idx, 4);
				b = paletteColor(idx, 0);
			}

			applyHighlight(text, a);
			if (others.size() > 0) {
				for (ShapeObject o : others) {
					applyHighlight(o, b);
				}
			}
		}

	}

	/**
	 * The first color comes from band 2 of the style's group, from neutral band 18 for styles 2
	 * and 3, from band 2 of kind 3 for style 4, and from a fixed RGB value for style 1. Styles
	 * without a group get neutral band 2, which is black. The second color is null, the third
	 * white, and the style 60.
	 */
	private static void applyTooltipColors(Vector<ShapeObject> items, int styleIndex) {
		Color d = Color.white;
		int seriesIndex = groupOf(styleIndex);
		Color a;
		if (styleIndex == 1) {
			a = ShareObject.getColor(188, 188, 188);
		} else if (styleIndex != 2 && styleIndex != 3) {
			if (styleIndex == 4) {
				a = paletteColor(3, 2);
			} else {
				a = paletteColor(seriesIndex, 2);
			}
		} else {
			a = paletteColor(1, 18);
		}

		applyColorsToAll(items, a, null, d, 60);
	}

	// Palette kind (3..8) for a style index; style indices outside the known ranges give 5 or -1.
	private static int groupOf(int styleIndex) {
		int seriesIndex = -1;
		// Actual mapping: 9 to 13 give 3; 14 to 18 and 5 give 4; 19 to 23 and 6 give 5; 24 to 28
		// and 7 give 6; 29 to 33 and 8 give 7; 34 to 38 give 8. Styles 1 to 4, 0, negative values
		// and 39 upward stay -1.
		if (styleIndex >= 9 && styleIndex <= 13) {
			seriesIndex = 3;
		} else if (styleIndex >= 14 && styleIndex <= 18 || styleIndex == 5) {
			seriesIndex = 4;
		} else if ((styleIndex < 19 || styleIndex > 23) && styleIndex != 6) {
			if ((styleIndex < 24 || styleIndex > 28) && styleIndex != 7) {
				if ((styleIndex < 29 || styleIndex > 33) && styleIndex != 8) {
					if (styleIndex >= 34 && styleIndex <= 38) {
						seriesIndex = 8;
					}
				} else {
					seriesIndex = 7;
				}
			} else {
				seriesIndex = 6;
			}
		} else {
			seriesIndex = 5;
		}

		return seriesIndex;
	}

	/**
	 * The first color depends on the style: neutral band 13 for styles 2 and 3, band 9 of kind 4
	 * for style 4, band 4 for kinds 2 and 3, and band 9 for kinds 1, 4, 5 and 6. It stays black
	 * otherwise, including for style 1. The second color is null and the third white.
	 */
	private static void applyMarkerColor(ShapeObject marker, int styleIndex) {
		Color c = Color.black;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex != 2 && styleIndex != 3) {
			if (styleIndex == 4) {
				c = paletteColor(4, 9);
			} else if (kind != 1 && kind != 4 && kind != 5 && kind != 6) {
				if (kind == 2 || kind == 3) {
					c = paletteColor(idx, 4);
				}
			} else {
				c = paletteColor(idx, 9);
			}
		} else {
			c = paletteColor(1, 13);
		}

		applyItemColors(marker, c, null, Color.white, 0);
	}

	// Variant (1..6) of a style index within its palette group, or -1.
	private static int kindOf(int styleIndex) {
		int n = -1;
		// From 9 to 38 the kind is (s - 9) % 5 + 2, so 22 gives 5 and 34 gives 2. Combined with
		// groupOf, style 22 means kind 5 of group 5.
		switch (styleIndex) {
			case 5:
			case 6:
			case 7:
			case 8:
				n = 1;
				break;
			case 9:
			case 14:
			case 19:
			case 24:
			case 29:
			case 34:
				n = 2;
				break;
			case 10:
			case 15:
			case 20:
			case 25:
			case 30:
			case 35:
				n = 3;
				break;
			case 11:
			case 16:
			case 21:
			case 26:
			case 31:
			case 36:
				n = 4;
				break;
			case 12:
			case 17:
			case 22:
			case 27:
			case 32:
			case 37:
				n = 5;
				break;
			case 13:
			case 18:
			case 23:
			case 28:
			case 33:
			case 38:
				n = 6;
		}

		return n;
	}

	/**
	 * Single-object border color, applied with white second and black third. Style 1 uses neutral
	 * band 19 and styles 2 and 3 band 20. Style 4 uses band 1 of kind 4, kinds 2 and 3 band 8 of
	 * their group, kind 5 band 7, and kinds 1, 4 and 6 band 1. Other styles leave it white.
	 */
	private static void applyBorderColor(ShapeObject obj, int styleIndex) {
		Color g = Color.white;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex == 1) {
			g = paletteColor(1, 19);
		} else if (styleIndex != 2 && styleIndex != 3) {
			if (styleIndex == 4) {
				g = paletteColor(4, 1);
			} else if (kind == 1) {
				g = paletteColor(idx, 1);
			} else if (kind != 2 && kind != 3) {
				if (kind != 4 && kind != 6) {
					if (kind == 5) {
						g = paletteColor(idx, 7);
					}
				} else {
					g = paletteColor(idx, 1);
				}
			} else {
				g = paletteColor(idx, 8);
			}
		} else {
			g = paletteColor(1, 20);
		}

		applyItemColors(obj, g, Color.white, Color.black, 0);
	}

	/**
	 * Vector counterpart of applyBorderColor with its own bands. Style 1 uses neutral band 17 and
	 * styles 2 and 3 band 16. Kind 5 uses band 7, and style 4 and kinds 1, 2, 3, 4 and 6 use band
	 * 1. The second color is null and the lines black.
	 */
	private static void applyBorderColors(Vector<ShapeObject> items, int styleIndex) {
		Color c = Color.white;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex == 1) {
			c = paletteColor(1, 17);
		} else if (styleIndex != 2 && styleIndex != 3) {
			if (styleIndex == 4) {
				c = paletteColor(4, 1);
			} else if (kind == 1) {
				c = paletteColor(idx, 1);
			} else if (kind != 2 && kind != 3 && kind != 4 && kind != 6) {
				if (kind == 5) {
					c = paletteColor(idx, 7);
				}
			} else {
				c = paletteColor(idx, 1);
			}
		} else {
			c = paletteColor(1, 16);
		}

		applyColorsToAll(items, c, null, Color.black, 0);
	}

	/**
	 * Style 4, kind 1 and kinds 4 to 6 vary the color by position, while styles 1 to 3 and kinds 2
	 * and 3 give every item one color. Kinds 4 and 6 blend in RGB from band 9 toward band 5 or
	 * band 2, and kind 5 mirrors in HSB; all three leave the second color null. Styles without a
	 * kind, other than 1 to 4, change nothing.
	 */
	private static void applyTextStyles(Vector<ShapeObject> items, int styleIndex) {
		Color a = Color.white;
		Color b = Color.white;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex == 1) {
			a = paletteColor(1, 19);
			applyColorsToAll(items, a, null, null, 0);
		} else if (styleIndex != 2 && styleIndex != 3) {
			if (styleIndex == 4) {
				applyBandColorsAt(items, 0, true, Color.white, 0);
			} else if (kind == 1) {
				applySeriesColors(items, null, styleIndex, true, false, 0);
			} else if (kind != 2 && kind != 3) {
				if (kind == 4) {
					a = paletteColor(idx, 9);
					b = paletteColor(idx, 5);
					applyMirroredColorsWithBase(items, null, a, b, true, false, false, Color.white);
				} else if (kind == 5) {
					a = paletteColor(idx, 9);
					b = paletteColor(idx, 5);
					applyMirroredColors(items, null, a, b, true, false, false);
				} else if (kind == 6) {
					a = paletteColor(idx, 9);
					b = paletteColor(idx, 2);
					applyMirroredColorsWithBase(items, null, a, b, true, false, false, Color.white);
				}
			} else {
				a = paletteColor(idx, 8);
				applyColorsToAll(items, a, null, Color.black, 0);
			}
		} else {
			a = paletteColor(1, 20);
			applyColorsToAll(items, a, null, null, 0);
		}

	}

	/**
	 * Styles 1 and 2 leave the first color white and set the other two. Kind 2 sets only the
	 * second, to band 4 of its group, and the rest set only the first. Kind-1 styles use the group
	 * one lower, so style 5 takes kind 3's fallback, and kind 6 raises the style to 20.
	 */
	private static void applyTextStyle(ShapeObject obj, int styleIndex) {
		Color g = Color.white;
		Color d = Color.white;
		Color e = Color.white;
		int n = 0;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex == 1) {
			d = Color.black;
			e = Color.black;
		} else if (styleIndex == 2) {
			d = paletteColor(1, 13);
			e = paletteColor(1, 14);
		} else if (styleIndex == 3) {
			g = paletteColor(1, 14);
		} else if (styleIndex == 4) {
			g = paletteColor(3, 0);
		} else if (kind == 1) {
			g = paletteColor(idx - 1, 0);
		} else if (kind == 2) {
			d = paletteColor(idx, 4);
		} else if (kind == 3) {
			g = paletteColor(idx, 0);
		} else if (kind == 4) {
			g = paletteColor(idx, 4);
		} else if (kind == 5) {
			g = paletteColor(idx, 10);
		} else if (kind == 6) {
			g = paletteColor(idx, 0);
			n = 20;
		}

		applyItemColors(obj, g, d, e, n);
	}

	/**
	 * Style 1 ends with white first and black second and third, since its kind is -1 and no later
	 * branch changes them. Styles 4 and 5 both get kind 3's fallback first, because 5 is tested
	 * before the kind-1 branch. Styles 6 to 8 use the group one lower, so style 6 (group 5) takes
	 * kind 4's fallback.
	 */
	private static void applyInnerColors(Vector<ShapeObject> items, int styleIndex) {
		int n = 0;
		Color g = Color.white;
		Color d = Color.white;
		Color e = Color.white;
		int kind = kindOf(styleIndex);
		int idx = groupOf(styleIndex);
		if (styleIndex == 1) {
			d = Color.black;
			e = Color.black;
		}

		if (styleIndex == 2) {
			g = paletteColor(1, 13);
			d = paletteColor(1, 14);
			e = Color.black;
		} else if (styleIndex == 3) {
			g = paletteColor(1, 14);
			d = paletteColor(1, 15);
			e = Color.black;
		} else if (styleIndex != 4 && styleIndex != 5) {
			if (kind == 1) {
				g = paletteColor(idx - 1, 0);
			} else if (kind == 2) {
				d = paletteColor(idx, 4);
				e = Color.black;
			} else if (kind == 3) {
				g = paletteColor(idx, 0);
			} else if (kind == 4) {
				g = paletteColor(idx, 4);
			} else if (kind == 5) {
				g = paletteColor(idx, 10);
			} else if (kind == 6) {
				g = paletteColor(idx, 0);
				n = 20;
			}
		} else {
			g = paletteColor(3, 0);
		}

		applyColorsToAll(items, g, d, e, n);
	}

	/**
	 * Styles 1 and 2 and the kind-2 styles read getShadowColor, and every other style reads
	 * getBorderColor. Callers use it on shapes that an earlier pass in the same branch has just
	 * colored.
	 */
	private static Color pickColor(ShapeObject obj, int styleIndex) {
		Color c;
		switch (styleIndex) {
			case 1:
			case 2:
			case 9:
			case 14:
			case 19:
			case 24:
			case 29:
			case 34:
				c = obj.getShadowColor();
				break;
			default:
				c = obj.getBorderColor();
		}

		return c;
	}

	/**
	 * Applies the same three colors and style to each item in iteration order. An empty vector
	 * changes nothing.
	 */
	private static void applyColorsToAll(Vector<ShapeObject> items, Color a, Color b, Color c, int style) {
		for (ShapeObject s : items) {
			applyItemColors(s, a, b, c, style);
		}

	}
}
