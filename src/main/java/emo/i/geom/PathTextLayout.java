/*
 * Turns the multi-line text of a TextArtShape into one Android Path, either by stacking the lines
 * in bands fitted to a box or by bending each glyph around an ellipse. prepareGlyphs splits the
 * text into lines, builds one glyph path per character and measures line widths. getPath then
 * picks buildHorizontalPath or buildCircularPath by the shape's layout mode, and both append into
 * the shared resultPath. Bit 1 of stateFlags marks the glyphs as needing a rebuild and bit 2 marks
 * the path as needing one; each bit is subtracted once its step runs, so later calls return cached
 * results until setStateFlags marks them again.
 */
package emo.i.geom;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.android.java.awt.Font;
import com.android.java.awt.Point;

import emo.text.font.FontFallback;
import emo.text.font.TextPathBuilder;

import java.util.ArrayList;

import unnamed.ArcShape;
import unnamed.GlyphSource;
import unnamed.Point2D;
import unnamed.ShapePathIterator;

public final class PathTextLayout implements Cloneable {

	/**
	 * Characters that isQuoteChar matches; in the circular layout such a character gets its offset
	 * from the reference glyph mirrored, as for glyphs above the reference top.
	 */
	private static final char[] quoteChars = { 0x2019, 0x201d, 0xff07, 0x2018,
			0x201c, 0xff40, '\'', '\"', '`', '^', '~' };

	/**
	 * Static, so all instances share it; prepareGlyphs clears it before each line and takes entry
	 * 0 after TextPathBuilder.buildGlyphPaths has filled it with that line's characters.
	 */
	private static ArrayList<char[]> charBuffer = new ArrayList<char[]>(1);

	/**
	 * Indexed [line][character]; a line with no characters holds null instead of an array.
	 */
	private Path[][] glyphPaths;
	private String[] lines;
	private char[][] chars;
	private int[] lineLengths;
	/**
	 * Vertical extent of all unscaled lines from rangeLength, used as the divisor when fitting the
	 * text to the box height.
	 */
	private double textLength;

	private double[] charWidths;

	private Path resultPath;
	/**
	 * lineHeight is font descent minus top; maxLineWidth is the largest entry of charWidths.
	 */
	private double lineHeight, maxLineWidth;
	private int lineCount, longestLineIndex;

	private float spaceWidth;
	private float leading;
	private boolean vertical;
	/**
	 * Read from t.halfWidth(); only 1..40 is laid out, 9..12 take the circular path, 31 forms two
	 * line groups and 32 or 16 form three.
	 */
	private int layoutMode;
	/**
	 * Starts at 3 so the first getPath both prepares glyphs and builds the path.
	 */
	private int stateFlags = 3;

	/**
	 * Despite the parameter names, callers pass a point's x and y, then the half-width and
	 * half-height of the ellipse box. cos is the point's horizontal offset from the centre over
	 * the half-width, clamped so rounding can't push acos out of range; with a half-width of 50, x
	 * = 0 gives π and x = 100 gives 0. A point lower than the centre (larger y) maps to 2π minus
	 * that, so the result covers the full circle.
	 */
	private final double arcAngle(double centerX, double centerY, double radius, double y) {
		double cos = (centerX - radius) / radius;
		if (cos < -1.0)
			cos = -1.0;
		else if (cos > 1.0)
			cos = 1.0;
		double ang = Math.acos(cos);
		if (centerY > y) {
			ang = 2.0 * Math.PI - ang;
		}
		while (ang < 0)
			ang += 2.0 * Math.PI;
		while (ang > 2.0 * Math.PI)
			ang -= 2.0 * Math.PI;
		return ang;
	}

	/**
	 * Total height spanned by the given lines. Null lines get a placeholder bound below the last
	 * real one. Leading and trailing null or flat lines each add a full lineHeight. The rest spans
	 * from the first real top to the last real bottom, so lines at 0..20 and 30..50 give 50. In
	 * vertical mode lines run bottom-up, so the span is taken from the last top down to the first
	 * bottom instead.
	 */
	private final double rangeLength(Path[] paths, int start, int end) {
		double length = 0.0;
		RectF bounds[] = new RectF[paths.length];
		int k = 0;
		for (int i = 0; i < bounds.length; i++) {
			bounds[i] = new RectF();
			if (paths[i] != null) {
				paths[i].computeBounds(bounds[i], true);
				k = i;
			} else {
				bounds[i].set(0, (float) (bounds[k].bottom + (i - k - 1)
						* lineHeight), 100, (float) lineHeight);
			}
		}
		while (start < end && (paths[start] == null || bounds[start].height() == 0f)) {
			length += lineHeight;
			start++;
		}
		while (start < end && (paths[end - 1] == null || bounds[end - 1].height() == 0f)) {
			length += lineHeight;
			end--;
		}
		if (start < end) {
			RectF region = bounds[start];
			if (start != end - 1) {
				region = bounds[end - 1];
			}
			if (!vertical)
				length += region.top - bounds[start].top + region.height();
			else
				length += bounds[start].top - region.top + bounds[start].height();
		}
		return length;
	}

	private final int advanceLine(int index, int mode, int[] breakpoints) {
		if (layoutMode == 31) {
			if (!vertical && mode == 0 && index >= breakpoints[0]) {
				++mode;
			} else if (vertical && mode == 1
					&& (lineCount - 1 - index) < breakpoints[0]) {
				--mode;
			}
		} else if (layoutMode == 32 || layoutMode == 16) {
			if (!vertical) {
				if (mode == 0 && index >= breakpoints[0]
						&& index < breakpoints[1])
					++mode;
				else if (mode == 1 && index >= breakpoints[1])
					++mode;
			} else {
				int a = (lineCount - 1 - index);
				if (mode == 2 && a < breakpoints[1])
					--mode;
				else if (mode == 1 && a < breakpoints[0])
					--mode;
			}
		}
		return mode;
	}

	/**
	 * Width of the leading whitespace, plus the trailing whitespace when left is false. The
	 * backward scan stops at the end of the leading run, so an all-blank line isn't counted twice.
	 * Character 12288 counts double. Each step truncates to int, so with spaceWidth 7.5 two spaces
	 * give 7, then 14.
	 */
	private final int indentWidth(String s, boolean left) {
		int es = 0, ee = 0, witdh = 0;
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);
			if (ch == ' ' || ch == '\u00a0' || ch == '\t') {
				witdh += spaceWidth;
				es++;
			} else if (ch == 12288) {
				witdh += spaceWidth * 2;
				es++;
			} else {
				break;
			}
		}
		if (left)
			return witdh;
		ee = es;
		for (int i = len - 1; i >= ee; i--) {
			char ch = s.charAt(i);
			if (ch == ' ' || ch == '\u00a0' || ch == '\t') {
				witdh += spaceWidth;
				es++;
			} else if (ch == 12288) {
				witdh += spaceWidth * 2;
				es++;
			} else {
				break;
			}
		}
		return witdh;
	}

	/**
	 * Counts null or zero-height paths from start forwards, or from end-1 backwards, stopping at
	 * the first line with height.
	 */
	private final int countEmptyPaths(Path[] paths, int start, int end, boolean forward) {
		int count = 0;
		RectF[] bounds = new RectF[paths.length];
		for (int i = 0; i < bounds.length; i++) {
			bounds[i] = new RectF();
			if (paths[i] != null)
				paths[i].computeBounds(bounds[i], true);
		}
		if (forward) {
			while (start < end && (paths[start] == null || bounds[start].height() == 0.0f)) {
				count++;
				start++;
			}
		} else {
			for (int i = end - 1; i >= start; i--) {
				if (paths[i] == null || bounds[i].height() == 0.0f)
					count++;
				else
					break;
			}
		}
		return count;
	}

	private boolean isQuoteChar(char ch) {
		char[] chars = quoteChars;
		for (int i = chars.length - 1; i >= 0; i--) {
			if (chars[i] == ch)
				return true;
		}
		return false;
	}

	/**
	 * Walks the flattened elliptical arc inside a width by height box, summing segment lengths.
	 * Each time the running length comes within 0.5 of the current target, it records arcAngle of
	 * the current point. Targets cycle through half a glyph (its centre), the other half, then the
	 * gap to the next glyph's left edge. Returns null for a line with no glyphs, and one angle per
	 * character otherwise.
	 */
	private double[] computeCharAngles(RectF[] bounds, double width, double height,
			double arcStart, double arcAngle, double arcLength, int idx, int ptAlig) {
		double lineLong_t = 0d;
		if (glyphPaths[idx] == null)
			return null;
		int arrLen = lineLengths[idx];
		double angles[] = new double[arrLen];
		ShapePathIterator pi = new ArcShape.ArcShapeImpl(0.0, 0.0, width, height,
				Math.toDegrees(arcStart), Math.toDegrees(arcAngle), 0)
				.getPathIterator(null, 0.0);

		double pos[] = new double[2];
		int type;
		double x = 0.0, y = 0.0;
		int ptarIndex = 0;
		double halfA = width / 2.0;
		double halfA2 = height / 2.0;
		double cax = (double) bounds[0].width() / 2.0f;
		double firstSpace = 0.0, sumCharWidth = 0.0;

		// Alignment slack is mapped onto the arc in proportion; with maxLineWidth 200, a line of
		// 100 and an arc length of 400, centring gives 100 and right alignment gives 200.
		if (ptAlig == 2) {
			// 居中对齐
			double sub = (maxLineWidth - charWidths[idx]);
			firstSpace = (sub / 2.0) * arcLength / maxLineWidth;
			sumCharWidth = firstSpace + cax;
		} else if (ptAlig == 3) {
			// 居右对齐
			firstSpace = ((maxLineWidth - charWidths[idx])) * arcLength / maxLineWidth;
			sumCharWidth = firstSpace + cax;
		}
		if (sumCharWidth < 0)
			sumCharWidth = 0.0;
		double ww = 0.0f;
		// ws: 0 = 等待字符中心, 1 = 等待字符结束, 2 = 等待字符间隙结束
		int sv = 0, ws = 0;
		while (!pi.isDone()) {
			type = pi.currentSegment(pos);
			switch (type) {
			case 0:
				x = pos[0];
				y = pos[1];
				break;
			case 1:
				double fy = y, fx = x;
				lineLong_t += Point.distance(fx, fy, pos[0], pos[1]);
				x = pos[0];
				y = pos[1];
				break;
			}

			pi.next();
			// While an alignment offset is pending, only the first glyph's centre at offset plus
			// half-width is sought; the offset is then zeroed so later steps use the normal cycle.
			if (sumCharWidth != 0) {
				if (Math.abs(lineLong_t - sumCharWidth) < 0.5) {
					double angle = arcAngle(x, y, halfA, halfA2);
					angles[ptarIndex] = angle;
					ws = 1;
					lineLong_t -= sumCharWidth;
					sumCharWidth = 0.0;
					ptarIndex++;
				}
			} else {
				if (ws == 2) {
					if (Math.abs(lineLong_t - ww) < 0.5) {
						lineLong_t -= ww;
						ws = 0;
						if (ptarIndex > arrLen - 1)
							break;
					}
				} else if (Math.abs(lineLong_t - cax) < 0.5) {
					if (ws == 0) {
						// The array grows by one when more centres are found than the line's
						// length.
						if (ptarIndex >= arrLen) {
							arrLen += 1;
							double tempAngles[] = new double[ptarIndex + 1];
							System.arraycopy(angles, 0, tempAngles, 0,
									ptarIndex);
							angles = tempAngles;
						}
						double angle = arcAngle(x, y, halfA, halfA2);
						angles[ptarIndex++] = angle;
						ws = 1;
						lineLong_t -= cax;
					} else if (ws == 1) {
						lineLong_t -= cax;
						ws = 2;
						if (sv + 1 < arrLen) {
							ww = ((bounds[sv + 1].left) - (bounds[sv].left + bounds[sv]
									.width()));
							sv++;
							cax = bounds[sv].width() / 2.0f;
							// Touching or overlapping glyphs skip the gap state, and half the
							// overlap is taken off the next centre target, never below 0.5.
							if (ww <= 0) {
								if (ptarIndex > arrLen - 1)
									break;
								cax += ww / 2.0;
								if (cax < 0)
									cax = 0.5;
								ws = 0;
								ww = 0.0;
							}
						}
					}
				}
			}
		}
		// If the arc runs out first, only the next unfilled slot gets the angle of the arc's last
		// point; any later slots stay 0.
		if (ptarIndex <= arrLen - 1) {
			double angle = arcAngle(x, y, halfA, halfA2);
			angles[ptarIndex++] = angle;
		}

		return angles;
	}

	/**
	 * Per-line lengths including each terminator, with CR LF counted as one break; "ab\r\ncd"
	 * gives [4, 2]. A trailing break adds no empty line, and an empty string gives [0].
	 */
	private final int[] splitLineLengths(String text) {
		int[] result = null;
		ArrayList<Integer> list = new ArrayList<Integer>();
		int count = text.length();
		int sizeGroupLineCount = 0, sum = 0;
		for (int i = 0; i < count; i++) {
			sizeGroupLineCount += 1;
			char c = text.charAt(i);
			if (c == '\r') {
				sum++;
				if (i < count - 1) {
					c = text.charAt(i + 1);
					if (c == '\n') {
						sizeGroupLineCount++;
						i++;
					}
				}
				list.add(Integer.valueOf(sizeGroupLineCount));
				sizeGroupLineCount = 0;
			} else if (c == '\n') {
				sum++;
				list.add(Integer.valueOf(sizeGroupLineCount));
				sizeGroupLineCount = 0;
			} else if (i == count - 1) {
				sum++;
				list.add(Integer.valueOf(sizeGroupLineCount));
			}
		}
		int length = list.size();
		if (length == 0) {
			list.add(Integer.valueOf(text.length()));
			length++;
		}
		result = new int[length];
		for (int i = 0; i < result.length; i++) {
			result[i] = list.get(i).intValue();
		}
		return result;
	}

	/**
	 * Two entries per group, the count of empty lines at its start and at its end;
	 * buildHorizontalPath reads the start count at index i*2.
	 */
	private final int[] computeLineSpans(Path[] lineGroups, int bp, int[] breakpoints) {
		int[] lineSpans = new int[bp * 2];

		if (layoutMode == 31) {
			int a = breakpoints[0];
			lineSpans[0] = countEmptyPaths(lineGroups, 0, a, true);
			lineSpans[1] = countEmptyPaths(lineGroups, 0, a, false);
			if (bp > 1) {
				lineSpans[2] = countEmptyPaths(lineGroups, a, lineCount, true);
				lineSpans[3] = countEmptyPaths(lineGroups, a, lineCount, false);
			}
		} else if (layoutMode == 32 || layoutMode == 16) {
			int a = breakpoints[0];
			int b = breakpoints[1];
			lineSpans[0] = countEmptyPaths(lineGroups, 0, a, true);
			lineSpans[1] = countEmptyPaths(lineGroups, 0, a, false);
			if (bp > 1) {
				lineSpans[2] = countEmptyPaths(lineGroups, a, b, true);
				lineSpans[3] = countEmptyPaths(lineGroups, a, b, false);
			}
			if (bp > 2) {
				lineSpans[4] = countEmptyPaths(lineGroups, b, lineCount, true);
				lineSpans[5] = countEmptyPaths(lineGroups, b, lineCount, false);
			}
		} else {
			lineSpans[0] = countEmptyPaths(lineGroups, 0, lineCount, true);
			lineSpans[1] = countEmptyPaths(lineGroups, 0, lineCount, false);
		}
		return lineSpans;
	}

	/**
	 * 构造水平模式下的文本框
	 */
	private Path buildHorizontalPath(TextArtShape t, float[] pts,
			float[] modes, float width, float height) {

		// Mode 31 shrinks the gap by a sixteenth of the box height spread over half the lines;
		// height 160 with 4 lines takes 5 off each gap.
		double lineGap = (lineHeight) + leading;

		int bp = 1;
		if (layoutMode == 31) {
			bp = 2;
			if (lineCount / 2 > 0)
				lineGap -= height * 0.0625d / (lineCount / 2);
		} else if (layoutMode == 32 || layoutMode == 16) {
			bp = 3;
		}
		Path[] lineGroups;
		// With fewer lines than groups, each line gets its own group.
		if (lineCount < bp || bp == 0) {
			lineGroups = new Path[lineCount];
		} else {
			lineGroups = new Path[bp];
		}
		// 1 and 4 align left, 3 aligns right, and anything else centres; 4 also stretches lines to
		// full width in the loop below.
		int ptAlig = t.halfHeight();
		boolean flip3 = t.isFlipX3();
		// Null except in modes 31, 32 and 16, the only modes in which advanceLine and
		// computeLineSpans read it.
		int breakpoints[] = computeBreakpoints(lineGroups.length);
		int line = vertical ? lineGroups.length - 1 : 0;
		Path[] lines = new Path[lineCount];
		Matrix matrix = new Matrix();
		RectF contentBound = new RectF();
		for (int lidx = 0; lidx < lineCount; lidx++) {
			if (glyphPaths[lidx] == null)
				continue;
			double x = 0d, y;
			switch (ptAlig) {
			case 1:
			case 4:
				x = 0d;
				break;
			case 3:
				x = maxLineWidth - charWidths[lidx];
				break;
			default:
				x = (maxLineWidth - charWidths[lidx]) / 2.0;
				break;
			}
			if (vertical)
				y = (lineCount - lidx) * lineGap;
			else
				y = lidx * lineGap;

			int count = glyphPaths[lidx].length;
			Path line2 = new Path();
			Path glyphPath;
			for (int i = 0; i < count; i++) {
				glyphPath = glyphPaths[lidx][i];
				matrix.reset();
				matrix.setTranslate((float) x, (float) y);
				// Each glyph is stretched about its own centre to lineHeight tall; a 10-unit glyph
				// with lineHeight 20 is doubled.
				if (flip3) {
					glyphPaths[lidx][i].computeBounds(contentBound, true);
					if (contentBound.height() != 0) {
						matrix.postScale(1.0f,
								(float) (lineHeight / contentBound.height()),
								contentBound.centerX(), contentBound.centerY());
					}
				}
				Path p2 = new Path();
				glyphPath.transform(matrix, p2);
				line2.addPath(p2);
			}
			// Scales the line so its ink width plus its leading and trailing indent equals
			// maxLineWidth, then moves its left edge to the leading indent. With content 150,
			// indents totalling 10 and maxLineWidth 200, the scale is 1.25.
			if (ptAlig == 4 || lidx == longestLineIndex) {
				line2.computeBounds(contentBound, true);
				if (contentBound.width() != 0) {
					matrix.reset();
					float dx = (float) contentBound.left;
					float indent = indentWidth(this.lines[lidx], true);

					matrix.setScale(
							(float) (maxLineWidth / (contentBound.width() + indentWidth(
									this.lines[lidx], false))), 1.0f);

					matrix.postTranslate((-dx + indent), 0);
					line2.transform(matrix);
				}
			}
			lines[lidx] = line2;
		}

		// Every group needs an empty Path before lines are appended to it.
		for (int i = lineGroups.length - 1; i >= 0; i--) {
			lineGroups[i] = new Path();
		}

		// Measured over the unscaled lines before grouping; this drives the vertical scale below.
		textLength = rangeLength(lines, 0, lines.length);
		int breakIndex = 0;
		if (vertical)
			breakIndex = lineGroups.length - 1;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null)
				continue;
			// The group index is carried from line to line, as advanceLine requires.
			breakIndex = advanceLine(i, breakIndex, breakpoints);
			lineGroups[breakIndex].addPath(lines[i]);
		}

		int[] lineSpans = computeLineSpans(lines, lineGroups.length, breakpoints);

		// Vertical scale fitting the text height into the box, shared among the groups; modes 31
		// and 32 use only part of the height. Height 200, textLength 100 and one group give 2.
		double al = 1.0f;
		if (layoutMode == 31)
			al = height * 0.9375 / textLength / bp;
		else if (layoutMode == 32)
			al = height * 0.91833333333333333333 / textLength / bp;
		else
			al = height / textLength / bp;
		// Maps the widest line onto the box width.
		float scaleX = (float) (width / maxLineWidth);
		for (int i = 0; i < lineGroups.length; i++) {
			Path joinedPath = lineGroups[i];
			if (joinedPath == null)
				continue;
			joinedPath.computeBounds(contentBound, true);
			matrix.reset();
			matrix.setScale(scaleX, (float) al);
			// Each group's top is moved to 0, plus lineHeight for each empty line at its start.
			matrix.postTranslate(0,
					(float) (-contentBound.top + lineSpans[i * 2] * lineHeight));
			joinedPath.transform(matrix);
			lineGroups[i] = joinedPath;
		}
		for (int i = 0; i < lineGroups.length; i++) {
			resultPath.addPath(lineGroups[i]);
		}

		return resultPath;
	}

	/**
	 * 计算各分组的起始行
	 */
	private int[] computeBreakpoints(int length) {

		// Start line of each later group. Mode 31 puts the second group at lineCount minus
		// lineCount/2, so 5 lines give 3. Modes 32 and 16 round a third of the lines up, then add
		// (lineCount+1)/3, so 7 lines give {3, 5} and groups of 3, 2 and 2.
		int breakpoints[] = null;
		if (layoutMode == 31) {
			int b = lineCount - lineCount / 2;
			breakpoints = new int[] { b };
		} else if (layoutMode == 32 || layoutMode == 16) {
			int a = lineCount / 3;
			if (lineCount % 3 != 0) {
				a += 1;
			}
			breakpoints = new int[] { a, a + (lineCount + 1) / 3 };
		}
		return breakpoints;
	}

	/**
	 * 构造弧形模式下的文本框
	 */
	private Path buildCircularPath(TextArtShape t, float[] pts, float[] modes,
			float a, float b) {

		// a and b are the box width and height, and pts[0] and modes[0] are scaled by them into a
		// control point. bp is its angle, used as the arc start, and bp1 is the sweep. The sweep's
		// arc length ps sets the glyph scale sa, and each glyph is placed at the angle
		// computeCharAngles finds for it.
		final double f5 = 0.5d;
		double x0 = (pts[0] * a), y0 = (modes[0] * b);
		double halfWidth = a * f5;
		double halfHeight = b * f5;
		double bp = GeometryUtils.angleBetweenPoints(halfWidth, halfHeight, x0,
				y0);
		bp = GeometryUtils.ellipseAngle(a, b, Math.toDegrees(bp - Math.PI));
		bp = Math.PI * bp / 180.0;
		// The degree value is truncated, so only angles at or below -1 degree are wrapped by 2π.
		if ((int) Math.toDegrees(bp) <= -1)
			bp += Math.PI * 2.0;
		// Mode 11 sweeps 2π minus twice bp; otherwise the sweep is symmetric about π/2, so bp =
		// π/6 gives 2π/3.
		double bp1 = 0d;
		if (layoutMode == 11)
			bp1 = Math.PI * 2.0 - bp * 2.0;
		else if (bp >= Math.PI * 0.5) {
			bp1 = (Math.PI - (bp - Math.PI * 0.5) % Math.PI) * 2.0;
		} else {
			bp1 = (Math.PI * 0.5 - bp) * 2.0;
		}
		if (bp1 < 0)
			bp1 += Math.PI * 2.0;

		// A zero sweep returns null without adding anything.
		if (bp1 == 0)
			return null;

		double ps = GeometryUtils.arcLength(a, b, Math.PI - bp, -bp1);
		// Keeps ps, and so sa, nonzero, since the stretch scales below divide by sa.
		if (ps == 0.0)
			ps = 1e-16;

		double sa = 1.0f;

		// Same three-way split as computeBreakpoints: the first group has s1 lines, the middle s2,
		// the last s3.
		int s1 = lineCount / 3;
		int s2 = (lineCount + 1) / 3;
		if (lineCount % 3 != 0) {
			s1++;
		}
		int s3 = lineCount - s1 - s2;

		int len = charWidths.length;
		double maxS = 0.0;
		// Mode 12 lays the middle group straight, so its lines don't set the widest line that must
		// fill the arc.
		for (int i = 0; i < len; i++) {
			if (layoutMode == 12
					&& (i >= s1 && i < (s1 + s2)))
				continue;
			maxS = Math.max(maxS, charWidths[i]);
		}
		// The widest line is scaled to cover the whole arc length.
		sa = ps / maxS;

		Matrix matrix = new Matrix();
		int len1 = lineCount;
		Path[][] linePaths = new Path[len1][];
		RectF[][] charBounds = new RectF[len1][];
		boolean flip3 = t.isFlipX3();
		int ptAlig = t.halfHeight();
		double charWidth;
		Path refPath = new Path();
		// The outline of "H" serves as a reference height for centring glyphs across the line
		// offsets.
		Paint paint = TextPathBuilder.createPaint(t.getFont());
		paint.getTextPath("H", 0, 1, 0, 0, refPath);

		double scale;
		boolean flag = true;
		for (int i = 0; i < lineCount; i++) {
			int len2 = lineLengths[i];
			if (len2 > 0) {
				linePaths[i] = new Path[len2];
				charBounds[i] = new RectF[len2];
				scale = 1.0;

				// Stretch alignment: mode 12 fits middle lines to width a and the others to ps, so
				// ps 300, width 100 and sa 1.5 give 2. Other modes fit lines to maxLineWidth.
				if (ptAlig == 4) {
					if (layoutMode == 12) {
						if (i >= s1 && i < (s1 + s2)) {
							charWidth = a;
							scale = charWidth / (charWidths[i] * sa);
						} else {
							charWidth = ps;
							scale = charWidth / (charWidths[i] * sa);
						}
					} else {
						scale = maxLineWidth / charWidths[i];
					}
				}
				for (int k = 0; k < len2; k++) {
					Path glyphPath = new Path(glyphPaths[i][k]);
					if (flip3) {
						matrix.reset();
						RectF bo = new RectF();
						glyphPath.computeBounds(bo, true);
						if (bo.height() > 0) {
							matrix.setTranslate(0, -bo.right);
							matrix.postScale(1.0f,
									(float) (lineHeight / bo.height()));
							glyphPath.transform(matrix);
						}
						// The first flip3 transform is also applied to refPath once, so the
						// reference matches the stretched glyphs.
						if (flag) {
							refPath.transform(matrix);
							flag = false;
						}
					}
					matrix.reset();
					float scaleX = 1.0f;
					scaleX = (float) (sa * scale);

					matrix.setScale(scaleX, (float) sa);
					glyphPath.transform(matrix);
					linePaths[i][k] = glyphPath;
					charBounds[i][k] = new RectF();
					glyphPath.computeBounds(charBounds[i][k], true);
					// A blank glyph gets a spaceWidth-wide bound, doubled for high-priority
					// characters, at its scaled original place, so angle stepping still advances
					// over it.
					if (charBounds[i][k].width() == 0.0) {
						double fw = spaceWidth;
						if (FontFallback.isHighPriorityChar(chars[i][k], true))
							fw *= 2;
						fw *= sa * scale;
						RectF br = new RectF();
						glyphPaths[i][k].computeBounds(br, true);
						float x = br.left;
						float y = br.top;
						charBounds[i][k].set((float) (x * sa * scale),
								(float) (y * sa), (float) fw,
								charBounds[i][k].height());
					}
				}
			}
		}
		// refPath is given the same uniform sa scale as the glyph heights; half its height sets
		// the spacing between lines.
		matrix.reset();
		matrix.setScale((float) sa, (float) sa);
		refPath.transform(matrix);
		RectF br = new RectF();
		refPath.computeBounds(br, true);
		double refHalfH = br.height() / 2.0f;
		for (int i = 0; i < lineCount; i++) {
			double[] angles = computeCharAngles(charBounds[i], a, b,
					Math.PI - bp, -bp1, ps, i, ptAlig);
			if (angles == null)
				continue;
			Point2D point = new Point2D.Point2();
			double tempEs = 0.0;
			int si = lineCount / 2;
			int si2 = lineCount % 2;
			// Offset of a middle-group line within width a, for right or centre alignment.
			if (i >= s1 && i < (s1 + s2)) {
				if (ptAlig == 3) {
					tempEs = a - charWidths[i] * sa;
				} else if (ptAlig == 2) {
					tempEs = (a - charWidths[i] * sa) / 2;
				}
			}
			char ch;
			int charCount = lineLengths[i];
			for (int k = 0; k < charCount; k++) {
				Path shape = linePaths[i][k];
				double ang = 0.0;
				// Mode 10 mirrors the angle as π minus it, and the mode-12 last group as 2π minus
				// it. Mode-12 middle lines take π/2, and the result is wrapped to 0..2π.
				if (layoutMode == 10) {
					ang = Math.PI - angles[k];
				} else if (layoutMode == 12
						&& (i >= (s1 + s2))) {
					ang = Math.PI * 2.0 - angles[k];
				} else if (layoutMode == 12
						&& i >= s1) {
					ang = Math.PI / 2.0;
				} else {
					ang = angles[k];
				}
				while (ang < 0)
					ang += Math.PI * 2.0;
				while (ang > Math.PI * 2.0)
					ang -= Math.PI * 2.0;

				// Point on the ellipse with y growing downwards: angle 0 gives (a, b/2) and π/2
				// gives (a/2, 0).
				double x = (halfWidth * Math.cos(ang) + halfWidth);
				double y = halfHeight - (halfHeight * Math.sin(ang));
				point.setLocation(x, y);

				// At whole degrees 0 and 180 the tangent is vertical and at 90 it is horizontal;
				// elsewhere it is atan of -(b/a)/tan(angle). Angles of 180 degrees or more get π
				// added.
				double angleDegrees = (int) (180 * ang / Math.PI);
				double tangentAngle;
				if (angleDegrees == 0 || angleDegrees == 180) {
					tangentAngle = -Math.PI / 2.0;
				} else if (angleDegrees == 90 || angleDegrees == 180) {
					tangentAngle = 0.0;
				} else {
					tangentAngle = -(b / a);
					tangentAngle /= Math.tan(ang);
					tangentAngle = Math.atan(tangentAngle);
				}
				if (angleDegrees >= 180)
					tangentAngle += Math.PI;
				RectF bbo = charBounds[i][k];
				double halfHeightDiff = br.top - bbo.top;
				double offsetX = 0.0;
				ch = chars[i][k];
				// Without flip3, glyphs whose top is above the reference top, and characters
				// matched by isQuoteChar, are moved along the normal. The move is half their
				// height plus the top difference, less half the reference height; vertical
				// ideographic punctuation leaves out the top difference.
				if (!flip3
						&& (halfHeightDiff < 0 || isQuoteChar(ch))) {
					halfHeightDiff = -halfHeightDiff;
					if (vertical && FontFallback.isIdeographicPunct(ch)) {
						offsetX = charBounds[i][k].height() / 2.0f
								- br.height() / 2.0f;
					} else
						offsetX = charBounds[i][k].height() / 2.0f
								+ halfHeightDiff - br.height() / 2.0f;
				}
				// In mode 12, si is the middle line of the character's own group and si2 is
				// whether that group's line count is odd.
				if (layoutMode == 12) {
					if (i < s1) {
						si = s1 / 2;
						si2 = s1 % 2;
					} else if (i >= (s1 + s2)) {
						si = s3 / 2 + (s1 + s2);
						si2 = s3 % 2;
					} else {
						si = s1 + s2 / 2;
						si2 = s2 % 2;
					}
				}
				// Mode-12 middle lines are laid on a straight row at half the box height, from the
				// glyph's own left edge plus the alignment offset.
				if (layoutMode == 12
						&& (i >= s1 && i < (s1 + s2))) {
					point.setLocation(charBounds[i][k].left + tempEs
							+ charBounds[i][k].width() / 2.0f, b / 2.0f);
				}
				if (si2 != 0) {
					if (i < si) {
						offsetX -= ((si - i) * 2 - 1)*((double)leading/2.0f + refHalfH) + (si
								- i - 1)
								* refHalfH
								/ 2 + 2.0 * refHalfH;
					} else if (i > si) {
						offsetX += ((i + 1 - si) * 2 - 1)*((double)leading/2.0f + refHalfH) + (i
								+ 1 - si)
								* refHalfH
								/ 2 - 3.0 * refHalfH / 2.0;
					}
				} else {
					if (i < si) {
						offsetX -= ((si - i) * 2 - 1)*((double)leading/2.0f + refHalfH) + (si - i
								- 1)
								* refHalfH
								/ 2;
					} else {
						offsetX += ((i + 1 - si) * 2 - 1)*((double)leading/2.0f + refHalfH) + (i
								+ 1 - si)
								* refHalfH
								/ 2;
					}
				}
				// The offset runs along the normal taken from the tangent angle; mode 10 and the
				// mode-12 last group use the opposite direction and turn the glyph by a further π.
				if (layoutMode != 10
						&& (layoutMode != 12 || i < (s1 + s2))) {
					point.setLocation(
							point.getX() + Math.sin(tangentAngle) * offsetX,
							point.getY() + (offsetX * Math.cos(tangentAngle)));
				} else {
					point.setLocation(
							point.getX() - Math.sin(tangentAngle) * offsetX,
							point.getY() - (offsetX * Math.cos(tangentAngle)));
					tangentAngle += Math.PI;
				}

				RectF bo = charBounds[i][k];
				matrix.reset();
				// The glyph's centre is moved onto the point and its bounds recomputed, so the
				// rotation that follows turns it about that centre.
				matrix.setTranslate((float) (point.getX() - bo.centerX()),
						(float) point.getY() - bo.centerY());
				shape.transform(matrix);
				shape.computeBounds(bo, true);

				matrix.reset();

				matrix.setRotate(
						(float) -((tangentAngle * 180) / Math.PI),
						bo.centerX(), bo.centerY());

				shape.transform(matrix);
				resultPath.addPath(shape);
			}
		}

		return resultPath;
	}

	/**
	 * 准备各数据
	 */
	private final void prepareGlyphs(TextArtShape t, int bp) {
		if ((stateFlags & 1) == 0)
			return;

		vertical = t.computeRotation();
		String str = t.getText3();
		GlyphSource glyphSource = TextArtShape.transformer;
		Font font = t.getFont();

		double rs = t.getRotationValue();

		lineLengths = splitLineLengths(str);
		lineCount = lineLengths.length;
		lines = new String[lineCount];
		glyphPaths = new Path[lineCount][];
		chars = new char[lineCount][];
		charWidths = new double[lineCount];
		RectF lineBounds = new RectF();
		int index = 0;
		String line;
		int count;
		maxLineWidth = 0d;
		char ch;
		Path glyphPath;
		Paint paint = TextPathBuilder.createPaint(font);
		// Measured on a two-character string, and used as the width of blank glyphs and indents.
		spaceWidth = paint.measureText("  ");
		Paint.FontMetrics fm = paint.getFontMetrics();
		lineHeight = fm.descent - fm.top;
		leading = fm.leading;
		double totalWidth = 0;
		Matrix matrix = new Matrix();
		boolean square = font.isItalic();
		int top = 0;
		// top is the offset of the current line in str; lineLengths[i] is cut down to exclude the
		// terminator.
		for (int i = 0; i < lineCount; i++) {
			count = lineLengths[i];
			index = top + count - 1;
			// index is negative only for the single zero-length line of empty text, which keeps
			// null glyphs and a null entry in lines.
			if (index >= 0) {
				ch = str.charAt(index);
				// For "ab\r\n", count 4 gives index 3; the preceding '\r' moves it to 2, the line
				// becomes "ab" and the length drops from 4 to 2. The last line without a
				// terminator takes index one further so its final character is kept.
				if (ch == '\n' || ch == '\r') {
					if (index - 1 >= top && str.charAt(index - 1) == '\r') {
						index--;
						line = str.substring(top, index);
						lineLengths[i]--;
					} else
						line = str.substring(top, index);
					lineLengths[i]--;
				} else {
					index++;
					line = str.substring(top, index);
				}
				top += count;
				charBuffer.clear();
				if (lineLengths[i] > 0) {
					glyphPaths[i] = TextPathBuilder.buildGlyphPaths(glyphSource, line,
							font, vertical, charBuffer);
				} else
					glyphPaths[i] = null;
				lines[i] = line;
				if (glyphPaths[i] == null) {
					charWidths[i] = 0.0f;
					continue;
				}
				totalWidth = 0;
				chars[i] = charBuffer.get(0);
				count = glyphPaths[i].length;
				double fw = 0d;
				double charWidth = 0d;

				for (int k = 0; k < count; k++) {
					glyphPath = glyphPaths[i][k];
					ch = chars[i][k];
					square = FontFallback.isBracketLike(ch);
					final boolean f2 = FontFallback.isHighPriorityChar(ch, true);
					// In vertical text, high-priority characters other than bracket-like ones are
					// turned -90 degrees about their centre.
					if (vertical && f2
							&& !square) {
						glyphPath.computeBounds(lineBounds, true);
						matrix.reset();
						matrix.setRotate(-90, lineBounds.centerX(),
								lineBounds.centerY());
						glyphPath.transform(matrix);

					}
					glyphPath.computeBounds(lineBounds, true);
					// Negative inset widens both sides by the left offset; a glyph spanning 2..10
					// becomes 0..12 and counts 12 wide.
					lineBounds.inset(-lineBounds.left, 0);
					fw = lineBounds.width() == 0.0 ? spaceWidth : lineBounds
							.width();
					charWidth += fw;
					// Each glyph after the first is shifted by the running width times the
					// rotation value; with rs 1.2 and a first glyph 10 wide the second moves 12.
					if (totalWidth != 0) {
						matrix.reset();
						double rss = rs;
						matrix.setTranslate((float) (totalWidth * rss), 0);
						glyphPath.transform(matrix);
					}
					// The last glyph adds the running width times (rs - 1), so widths 10 and 10
					// with rs 1.2 give 22.
					if (k != count - 1) {
						if (fw == 0.0) {
							fw = spaceWidth;
						}
						totalWidth += fw;
					} else
						charWidth += totalWidth * (rs - 1.0d);
				}
				charWidths[i] = charWidth;
				// Strict comparison keeps the first of equally long lines as longestLineIndex.
				if (charWidth > maxLineWidth) {
					maxLineWidth = charWidth;
					longestLineIndex = i;
				}
			}
		}
		// Clears bit 1; it was set, or the method would have returned above.
		stateFlags--;
	}

	/**
	 * Prepares glyphs first if bit 1 is set, so the width is current.
	 */
	float getMaxWidth(TextArtShape t, int bp) {
		prepareGlyphs(t, bp);
		return (float) maxLineWidth;
	}

	/**
	 * 返回构造而成的文本路径
	 */
	public Path getPath(TextArtShape t, float[] pts, float[] mods, float a, float b) {

		// Out-of-range modes return the previous resultPath unchanged, which may still be null.
		layoutMode = t.halfWidth();
		if (layoutMode < 1 || layoutMode > 40)
			return resultPath;

		prepareGlyphs(t, layoutMode);

		// Bit 2 clear means the path built earlier is still current.
		if ((stateFlags & 2) == 0) {
			return resultPath;
		}

		// The same Path object is reset and reused across rebuilds.
		if (resultPath == null)
			resultPath = new Path();
		else
			resultPath.reset();

		if (layoutMode < 9 || layoutMode > 12) {
			resultPath = buildHorizontalPath(t, pts, mods, a, b);
		} else {
			resultPath = buildCircularPath(t, pts, mods, a, b);
		}

		// Clears bit 2 so the next call returns this path.
		stateFlags -= 2;
		return resultPath;
	}

	/**
	 * 1 requests a glyph rebuild, which also needs a path rebuild, so it becomes 3. 2 keeps a
	 * glyph rebuild that is still pending. Other values are stored unchanged.
	 */
	public void setStateFlags(int flags) {
		if (flags == 1)
			flags |= 2;
		else if (flags == 2) {
			if ((stateFlags & 1) != 0)
				flags |= 1;
		}
		this.stateFlags = flags;
	}

	/**
	 * Unscaled height: lineHeight times the line count, with no leading.
	 */
	float getTotalHeight(TextArtShape t, int bp) {
		prepareGlyphs(t, bp);
		return (float) (lineHeight * lineCount);
	}

	/**
	 * Copies the arrays one level deep, gives the copy its own resultPath and drops its glyph
	 * paths, flagging a full rebuild so the copy never draws into the original's Path objects. If
	 * super.clone throws, null is returned.
	 */
	@Override
	public Object clone() {
		PathTextLayout layout = null;
		try {
			layout = (PathTextLayout) super.clone();

			if (charWidths != null)
				layout.charWidths = charWidths.clone();
			if (chars != null)
				layout.chars = chars.clone();
			if (lines != null)
				layout.lines = lines.clone();
			if (lineLengths != null)
				layout.lineLengths = lineLengths.clone();

			if (resultPath != null) {
				layout.resultPath = new Path();
				layout.setStateFlags(1);
			}

			if (glyphPaths != null) {
				layout.glyphPaths = null;
				layout.setStateFlags(1);
			}
		} catch (Exception ex) {
		}

		return layout;
	}
}
