/*
 * Turns animation definitions into per-frame data: (x, y) offsets along a motion path, eased
 * scalar values, and sequences of outline shapes that end on the full bounds or on an empty
 * outline. loadAnimationData deserializes key points and outline tables once from a raw resource
 * into static arrays, and clearCache drops them. getKeyPoints loads them on demand, but
 * getShapeSequence and getShapesForRect read the arrays directly, so loading must have happened
 * first. Eased samples come from Android animators that are seeked with setCurrentPlayTime rather
 * than played, using interpolators memoized in a static map. Outline sequences are built on a
 * 100×100 grid, kept in AnimaticPlayer's frame cache and scaled onto the target bounds, while
 * filterSelectableObjects assembles the z-ordered shape list of a table or slide.
 */
package emo.animatic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;
import com.syrotro.office.base.R;

import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.main.MainTool;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.sheet.SheetData2;

import java.io.ObjectInputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Bounds;
import unnamed.PathBuilder;
import unnamed.Shape2;
import unnamed.ShapePathIterator;

public class AnimationHelper{
	private AnimationHelper(){
	}
	/**
	 * Key point arrays per form id, each a flat run of (x, y) pairs; filled by loadAnimationData
	 * and returned by getKeyPoints.
	 */
	private static transient float[][] keyPoints;
	/**
	 * Per-shape tables for getShapeSequence: indexData[shapeId] holds segment data with a search
	 * table in row 0, and coordData[shapeId] holds the coordinate rows.
	 */
	private static transient byte[][][] indexData;
	private static transient float[][][] coordData;
	/**
	 * Alternate index and coordinate tables, read by getShapesForRect for shape ids other than 23,
	 * 24, 28, 29 and 30.
	 */
	private static transient byte[][][] altIndexData;
	private static transient float[][][] altCoordData;
	/**
	 * Interpolators made by createInterpolator, keyed by kind and factor; the map is created on
	 * first use and dropped by clearCache.
	 */
	private static HashMap<Integer, Interpolator> interpolatorCache;
	/**
	 * Returns the interpolator for KIND and fact, building it on the first request and handing
	 * back the same instance afterwards.
	 */
	public static Interpolator createInterpolator(int KIND, float fact) {
		Interpolator result = null;
		if (interpolatorCache == null) {
			interpolatorCache = new HashMap<>();
		}
		// cache key mixes the interpolator kind with its factor
		int key = 31 * Float.floatToIntBits(fact) + KIND;
		// A stored null is returned here too, because containsKey sees the key even when its value
		// is null.
		if (interpolatorCache.containsKey(key)) {
			return interpolatorCache.get(key);
		}
		// KIND selects the Android interpolator class; a factor of -1 picks the no-argument
		// constructor, and any other value is passed on as that class's factor or tension.
		if (KIND == 0xFF000001) {
			result = new LinearInterpolator();
		} else if (KIND == 0xFF000003) {
			if (fact == -1) {
				result = new AccelerateInterpolator();
			} else {
				result = new AccelerateInterpolator(fact);
			}
		} else if (KIND == 0xFF000004) {
			if (fact == -1) {
				result = new DecelerateInterpolator();
			} else {
				result = new DecelerateInterpolator(fact);
			}
		} else if (KIND == 0xFF000002) {
			// For this kind and for 0xFF000008 an interpolator is built only when fact is -1; any
			// other factor, like an unmatched KIND, leaves result null.
			if (fact == -1) {
				result = new AccelerateDecelerateInterpolator();
			}
		} else if (KIND == 0xFF000005) {
			if (fact == -1) {
				result = new AnticipateInterpolator();
			} else {
				result = new AnticipateInterpolator(fact);
			}
		} else if (KIND == 0xFF000006) {
			if (fact == -1) {
				result = new AnticipateOvershootInterpolator();
			} else {
				result = new AnticipateOvershootInterpolator(fact);
			}
		} else if (KIND == 0xFF000008) {
			if (fact == -1) {
				result = new BounceInterpolator();
			}
		} else if (KIND == 0xFF000009) {
			// The cycle count is taken from fact as it is, -1 included.
			result = new CycleInterpolator(fact);
		} else if (KIND == 0xFF000007) {
			if (fact == -1) {
				result = new OvershootInterpolator();
			} else {
				result = new OvershootInterpolator(fact);
			}
		}
		// Null results are stored as well, so later calls with the same key return them without
		// rebuilding.
		interpolatorCache.put(key, result);
		return result;
	}
	/**
	 * How many evenly spaced points loadAnimationData inserts between consecutive key points; 0
	 * keeps the loaded points unchanged.
	 */
	private static int extraPoints = 0;
	/**
	 * Reads the five tables from the raw resource once; later calls do nothing while keyPoints is
	 * set. Needs the context from MainTool to be available.
	 */
	public static void loadAnimationData() {
		if (keyPoints == null) {
			try {
				if (ownClass == null) {
					ownClass = ( new AnimationHelper()).getClass();
				}
				// The objects are read in a fixed order that must match the order in which the
				// resource was written.
				ObjectInputStream ois = new ObjectInputStream(MainTool.getContext().getResources().openRawResource(R.raw.a0000_animation_data));
				keyPoints = (float[][])ois.readObject();
				indexData = (byte[][][])ois.readObject();
				coordData = (float[][][])ois.readObject();
				altIndexData = (byte[][][])ois.readObject();
				altCoordData = (float[][][])ois.readObject();
				ois.close();
				// 判断是否要增加关键点
				if (extraPoints > 0) {
					// With extraPoints = 1 and points P0, P1, P2, the new array holds (2·3−1)·2 =
					// 10 floats laid out as P0, mid(P0,P1), P1, mid(P1,P2), P2. The first point is
					// copied as it is, and every later point is preceded by evenly spaced points
					// on the segment from its predecessor.
					for (int i = 0; i < keyPoints.length; i++) {
						int pointnum = keyPoints[i].length / 2;
						float[] nkpoints = new float[((extraPoints + 1) * pointnum - extraPoints) * 2];
						float fromx = keyPoints[i][0];
						float fromy = keyPoints[i][1];
						nkpoints[0] = fromx;
						nkpoints[1] = fromy;
						for (int j = 2; j < pointnum * 2; j = j + 2) {
							float tx = keyPoints[i][j];
							float ty = keyPoints[i][j + 1];
							// offset is where the inserted points before point j/2 begin: for j =
							// 4 and extraPoints = 1 it is (2·2−1)·2 = 6, so the midpoint goes to
							// slots 6..7 and P2 to 8..9.
							int offset = (j / 2 * (extraPoints + 1) - extraPoints) * 2;
							nkpoints[offset + extraPoints * 2] = tx;
							nkpoints[offset + extraPoints * 2 + 1] = ty;
							float stepx = (tx - fromx) / (extraPoints + 1);
							float stepy = (ty - fromy) / (extraPoints + 1);
							for (int e = 0; e < extraPoints; e++) {
								nkpoints[offset + e * 2] = (e + 1) * stepx + fromx;
								nkpoints[offset + e * 2 + 1] = (e + 1) * stepy + fromy;
							}
							fromx = tx;
							fromy = ty;
						}
						keyPoints[i] = nkpoints;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Samples frameCount points from keyPoint between frameStart and frameEnd percent, scaled to
	 * shapeBounds, and returns them as (x, y) pairs; clockwise walks the key points in reverse.
	 */
	public static float[] computeSamplePoints(float x,
			float y,int frameStart, int frameEnd,float[] shapeBounds,
			float[] keyPoint, int frameCount,boolean clockwise){
		float factorx = 0;
		float factory = 0;
		float[] animationPoints;
		int last = keyPoint.length;
		// The first key point is the scale reference: x is scaled by |shapeBounds[2] /
		// keyPoint[0]| and y likewise, and a zero coordinate gives a zero factor that flattens
		// that axis.
		if (keyPoint[0] == 0) {
			factorx = 0;
		} else {
			factorx = Math.abs(shapeBounds[2] / keyPoint[0]);
		}
		if (keyPoint[1] == 0) {
			factory = 0;
		} else {
			factory = Math.abs(shapeBounds[3] / keyPoint[1]);
		}
		int skip = 2;
		// frameStart and frameEnd are percentages of the points after the first pair, rounded down
		// to an even x index. With 101 points (last = 202), 0 and 100 give startIndex 2 and
		// endIndex 202, and for frameCount 10 the step is 20 array slots a frame.
		int startIndex = (frameStart * (last - skip)) / 100 + skip;
		startIndex -= startIndex % 2;
		int endIndex = (frameEnd * (last - skip)) / 100 + skip;
		endIndex -= endIndex % 2;
		int shift = frameCount * 2;
		animationPoints = new float[shift];
		float of = (endIndex - startIndex) / (float)frameCount;
		int index = -1;
		// Clockwise frames take startIndex + k·of and then mirror it about the end of the array:
		// in the example k = 0..9 gives 2..182, mirrored to 198..18. An index past the data is
		// clamped to last − 2, which the mirror turns into 0.
		if (clockwise) {
			for (int idx = 0; idx < animationPoints.length - 1; idx = idx + 2) {
				int idx2 = (int)(startIndex + idx / 2 * of);
				if (idx2 < (last - 1) && idx2 >= 0) {
					idx2 = idx2 - idx2 % 2;
				} else {
					idx2 = last - skip;
				}
				// walk the key points backwards
				idx2 = last - skip - idx2;
				// A frame that lands on the same pair as the one before repeats the previous
				// output pair.
				if (index == idx2) {
					animationPoints[idx] = animationPoints[idx - 2];
					animationPoints[idx + 1] = animationPoints[idx - 1];
				} else {
					animationPoints[idx] = keyPoint[idx2] * factorx;
					animationPoints[idx + 1] = keyPoint[idx2 + 1] * factory;
				}
				index = idx2;
			}
		} else {
			for (int idx = 0; idx < animationPoints.length - 1; idx = idx + 2) {
				// Counter-clockwise frames use k + 1, so the first frame is one step in and the
				// last reaches endIndex: in the example 22..202, where 202 is out of range and
				// clamps to the final pair at 200.
				int idx2 = (int)(startIndex + (idx / 2 + 1) * of);
				if (idx2 >= (last - 1) || idx2 < 0) {
					idx2 = last - skip;
				} else {
					idx2 = idx2 - idx2 % 2;
				}
				if (index == idx2) {
					animationPoints[idx] = animationPoints[idx - 2];
					animationPoints[idx + 1] = animationPoints[idx - 1];
				}else{
					animationPoints[idx] = keyPoint[idx2] * factorx;
					animationPoints[idx + 1] = keyPoint[idx2 + 1] * factory;
				}
				index = idx2;
			}
		}
		return animationPoints;
	}
	/**
	 * 获取图形的关键点
	 */
	public static float[] getKeyPoints(int formId) {
		// A formId outside the loaded table yields null.
		if (keyPoints == null) {
			loadAnimationData();
		}
		if ((formId >= 0 && formId <= keyPoints.length - 1)) {
			return keyPoints[formId];
		} else {
			return null;
		}
	}
	/**
	 * Passes kind −1, which keeps the straight-line branch whatever the platform version.
	 */
	public static float[] buildAnimationPoints(int x, int y,int frameStart,
		int frameEnd, float[] shapeBounds, int frameCount,boolean clockwise){
		return buildAnimationPoints(x, y, frameStart, frameEnd, shapeBounds, frameCount, clockwise, -1, -1, -1);
	}
	/**
	 * Produces frameCount (x, y) pairs on the line between the two corners of shapeBounds, as
	 * offsets from (x, y), with frameStart and frameEnd as percentages of that line. With kind ≠
	 * −1 on Lollipop or later the spacing follows createInterpolator(kind, fact) over duration;
	 * otherwise the points are evenly spaced.
	 */
	public static float[] buildAnimationPoints(int x, int y, int frameStart,
					int frameEnd,float[] shapeBounds,
					int frameCount,boolean clockwise, int kind, float duration, float fact) {
		float startX,startY,endX,endY;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		if (clockwise) {
			// Clockwise runs from corner (shapeBounds[2], [3]) toward (shapeBounds[0], [1]), and
			// the other direction the reverse way. For bounds {0, 0, 100, 50}, frameStart 0 and
			// frameEnd 100 give start (0, 0) and end (100, 50) counter-clockwise, and the two
			// swapped clockwise.
			startX = shapeBounds[2] + (shapeBounds[0] - shapeBounds[2])* frameStart / 100;
			startY = shapeBounds[3] + (shapeBounds[1] - shapeBounds[3])* frameStart / 100;
			endX = shapeBounds[2] + ((shapeBounds[0] - shapeBounds[2]))* frameEnd / 100;
			endY = shapeBounds[3] + ((shapeBounds[1] - shapeBounds[3]))* frameEnd / 100;
		}else{
			startX = shapeBounds[0] + (shapeBounds[2] - shapeBounds[0])* frameStart / 100;
			startY = shapeBounds[1] + (shapeBounds[3] - shapeBounds[1])* frameStart / 100;
			endX = shapeBounds[0] + ((shapeBounds[2] - shapeBounds[0]))* frameEnd / 100;
			endY = shapeBounds[1] + ((shapeBounds[3] - shapeBounds[1]))* frameEnd / 100;
		}
		float[] animationPoints;
		// ObjectAnimator.ofFloat with a Path exists only from API 21, so older devices, like kind
		// −1, fall through to the linear sampling below.
		if(sdkVersion >= Build.VERSION_CODES.LOLLIPOP && kind != -1){
			Path path = new Path();
			path.moveTo(startX,startY);
			path.lineTo(endX,endY);
			animationPoints = computePathPoints(x, y, null, kind, fact, path, duration, frameCount);
		} else {
			animationPoints = new float[frameCount * 2];
			// A vertical line has no finite slope, so only y is stepped here.
			if (endX == startX) {
				float value = (endY - startY) / frameCount;
				if(clockwise){
					for(int index = 0;index < frameCount;index++){
						animationPoints[index * 2] = startX - x;
						animationPoints[index * 2 + 1] = index * value + startY - y;
					}
					// Clockwise frames begin at the start point (index 0), so this overwrite moves
					// the last frame onto endY; counter-clockwise frames use index + 1 and reach
					// endY anyway.
					animationPoints[frameCount*2-1] = frameCount * value + startY - y;
				} else {
					for (int index = 0; index < frameCount; index++) {
						animationPoints[index * 2] = startX - x;
						animationPoints[index * 2 + 1] = (index + 1) * value + startY - y;
					}
				}
			} else {
				// Points follow y = sk·x + q through both ends. With start (0, 0), end (100, 50)
				// and frameCount 4, ofx is 25 and counter-clockwise x runs 25, 50, 75, 100 with y
				// 12.5, 25, 37.5, 50, each then reduced by the x and y arguments.
				float sk = (endY - startY) / (endX - startX);
				float q = endY - sk * endX;
				float ofx = (endX - startX) / frameCount;
				if (clockwise) {
					for (int index = 0; index < frameCount - 1; index++) {
						animationPoints[index * 2] = index * ofx + startX;
						animationPoints[index * 2 + 1] = (animationPoints[index * 2] * sk + q) - y;
						animationPoints[index * 2] = animationPoints[index * 2] - x;
					}
					// The clockwise loop stops one frame short; the last frame is placed at startX
					// + frameCount·ofx, which equals endX.
					animationPoints[frameCount * 2 - 2] = frameCount * ofx + startX;
					animationPoints[frameCount * 2 - 1] = (animationPoints[frameCount * 2 - 2] * sk + q) - y;
					animationPoints[frameCount * 2 - 2] = animationPoints[frameCount * 2 - 2] - x;
				} else {
					for (int index = 0; index < frameCount; index++) {
						animationPoints[index * 2] = (index + 1) * ofx + startX;
						animationPoints[index * 2 + 1] = animationPoints[index * 2] * sk + q - y;
						animationPoints[index * 2] = animationPoints[index * 2] - x;
					}
				}
			}
		}
		return animationPoints;
	}
	/**
	 * Samples path at frameCount evenly spaced play times of an animator using
	 * createInterpolator(kind, fact), writing offsets from (x, y) into animationPoints, which is
	 * replaced when null or of another length. A null path leaves the array as it is.
	 */
	public static float[] computePathPoints(int x, int y, float[] animationPoints, int kind, float fact, Path path, float duration, int frameCount){
		if(animationPoints == null || animationPoints.length != frameCount){
			animationPoints = new float[frameCount * 2];
		}
		if (path != null) {
			// The animator targets a String and is not started here; it serves only to seek and to
			// read the per-property values "x" and "y" that ofFloat derives from the path.
			final ObjectAnimator animator = ObjectAnimator.ofFloat("", "x", "y", path);
			animator.setInterpolator(createInterpolator(kind, fact));
			animator.setDuration((long) duration);
			float interval = duration / frameCount;

			// Times run from 0 to duration − interval: duration 1000 and frameCount 4 give 0, 250,
			// 500, 750, so the last sample is one interval short of the path's end.
			for (int index = 0; index < frameCount; index++) {
				animator.setCurrentPlayTime((long) (interval * index));
				animationPoints[index * 2] = (Float) animator.getAnimatedValue("x") - x;
				animationPoints[index * 2 + 1] = (Float) animator.getAnimatedValue("y") - y;
			}
		}
		return animationPoints;
	}
	/**
	 * Fills values with frameCount samples from fromValue to toValue eased by
	 * createInterpolator(kind, fact) over duration, reusing the array when its length already
	 * matches.
	 */
	public static float[] interpolateValues(float[] values, int kind, float fact, float fromValue, float toValue, float duration, int frameCount){
		if(values == null || values.length != frameCount){
			values = new float[frameCount];
		}
		if(fromValue != toValue) {

			final ValueAnimator animator = ValueAnimator.ofFloat(fromValue, toValue);
			animator.setInterpolator(createInterpolator(kind, fact));
			animator.setDuration((long) duration);
			float interval = duration / frameCount;
			for (int index = 0; index < frameCount; index++) {
				animator.setCurrentPlayTime((long) (interval * index));
				values[index] = (Float) animator.getAnimatedValue();
			}
			// Sampling stops one interval before duration, so the final slot is set to toValue
			// explicitly.
			values[frameCount - 1] = toValue;
		}else if(fromValue != 0){
			Arrays.fill(values, fromValue);
		}
		return values;
	}
	/**
	 * Resamples the outline of dv (after affine) into totalPoints points spaced by distance along
	 * it, so that motion can speed up, slow down or both, and returns them as (x, y) pairs
	 * relative to (offx, offy), reversed when clockwise.
	 */
	public static float[] flattenShapeToPoints(PathBuilder dv,
			AffineTransform affine, int totalPoints,float offx,float offy,
			boolean clockwise,boolean isSpeedIncrease,boolean isSpeedDecrease) {
		
		float[] middleResult, result;
		float[] currentSegment = new float[2];
		int structureSize = 300;
		middleResult = new float[structureSize];
		int arrayIndex = 0;
		ShapePathIterator cit = dv.getPathIterator(affine, 1);
		float composedLength = 0;
		float initialSpeed, increment = 0;
		float a, b;
		int[] refPoints = new int[2];
		// each flattened point takes three slots: x, y and the length of the segment leading to it
		while (!cit.isDone()) {
			// The buffer grows by 300 floats at a time; 300 is a multiple of three, so a triple
			// never straddles the end.
			if (arrayIndex >= middleResult.length) {
				float[] tempResult = new float[middleResult.length + structureSize];
				System.arraycopy(middleResult, 0, tempResult, 0, middleResult.length);
				middleResult = tempResult;
			}
			cit.currentSegment(currentSegment);
			if (arrayIndex < middleResult.length){
				middleResult[arrayIndex] = currentSegment[0];
				middleResult[arrayIndex+1] = currentSegment[1];
				// The first point has no predecessor and keeps length 0; each later one stores its
				// distance from the previous point, and composedLength sums these into the total
				// L.
				if(arrayIndex > 0){
					a = middleResult[arrayIndex] - middleResult[arrayIndex-3];
					b = middleResult[arrayIndex+1] - middleResult[arrayIndex-2];
					middleResult[arrayIndex+2] = (float) Math.sqrt(a*a+b*b);
					composedLength+=middleResult[arrayIndex+2];
				}
				arrayIndex+=3;
			}
			cit.next();
		}
		// curvePoints is a trimmed copy that the walk below rewrites in place.
		float[] curvePoints = new float[arrayIndex];
		System.arraycopy(middleResult, 0, curvePoints, 0, arrayIndex);
		float[] speed = new float[2];
		// Each profile sets per-point distances that sum to about L over N = totalPoints steps.
		// Both flags: speed rises by 4.5·L/N² a step for N/3 steps (0.25·L), holds 1.5·L/N for N/3
		// (0.5·L), then falls back over the last third (0.25·L).
		if(isSpeedIncrease && isSpeedDecrease){
			speed[0] = 4.5f*composedLength/totalPoints/totalPoints;
			speed[1] = -4.5f*composedLength/totalPoints/totalPoints;
			refPoints[0] = totalPoints/3;
			refPoints[1] = totalPoints*2/3;
			initialSpeed = speed[0] * refPoints[0];
		}else if(isSpeedIncrease && !isSpeedDecrease){
			speed[0] = 25f/8*composedLength/totalPoints/totalPoints;
			speed[1] = 0;
			refPoints[0] = totalPoints*2/5;
			refPoints[1] = totalPoints*4/5;
			initialSpeed = speed[0] * refPoints[0];
		}else if(!isSpeedIncrease && isSpeedDecrease){
			speed[0] = 0;
			speed[1] = -25f/8*composedLength/totalPoints/totalPoints;
			refPoints[0] = totalPoints/5;
			refPoints[1] = totalPoints*3/5;
			initialSpeed = composedLength*5/4/totalPoints;
			increment = initialSpeed;
		}else{
			speed[1] = 0;
			speed[0] = 0;
			refPoints[0] = totalPoints/4;
			refPoints[1] = totalPoints*3/4;
			initialSpeed = composedLength/totalPoints;
			increment = initialSpeed;
		}
		// The first output is the path's start; the last slot is overwritten with its end after
		// the walk.
		middleResult = new float[totalPoints*2];	
		middleResult[0] = curvePoints[0];
		middleResult[1] = curvePoints[1];
		float lastx = curvePoints[curvePoints.length-3];
		float lasty = curvePoints[curvePoints.length-2];
		int currentPoint = 2;
		float currentSpeed = 0;
		// currentPosition is the distance still to travel before the next output point; when
		// increment is 0 (both flags, or speed increase only) the second output also sits on the
		// start point.
		float currentPosition = increment;
		float k;
		// Each triple from index 3 is a segment from the previous point (index − 3) to this one,
		// with its length at index + 2.
		for(int index = 3 ;index < curvePoints.length; index+=3){
			// A segment shorter than the remaining distance is consumed whole, and the walk moves
			// on to the next one.
			if(curvePoints[index+2] < currentPosition){
				currentPosition -= curvePoints[index+2];
			}else if(currentPoint < middleResult.length - 1){
				// Otherwise the next output lies currentPosition into the segment: with a segment
				// of length 10 and 4 to go, k is 0.4 for x, and the y formula, measured from the
				// far end with k = 0.6, gives the same point.
				k = currentPosition/curvePoints[index+2];
				middleResult[currentPoint] = curvePoints[index-3]+k*(curvePoints[index]-curvePoints[index-3]);
				k = (curvePoints[index+2]-currentPosition)/curvePoints[index+2];
				middleResult[currentPoint+1] = curvePoints[index+1]-k*(curvePoints[index+1]-curvePoints[index-2]);
				// The segment is cut so that it starts at the new point, and index is stepped back
				// so the same segment is tried again, allowing several outputs on one long
				// segment.
				curvePoints[index-3] = middleResult[currentPoint];
				curvePoints[index-2] = middleResult[currentPoint+1];
				curvePoints[index+2] -= currentPosition;
				currentPoint+=2;
				int pos = currentPoint/2;
				// Speed changes only in the ramps: up to refPoints[0] it grows from increment,
				// from refPoints[1] on it changes by speed[1] from initialSpeed, and in between
				// the last value is kept.
				if(pos<=refPoints[0]){
					currentSpeed = increment + pos * speed[0];
				}else if(pos>=refPoints[1]){
					currentSpeed = initialSpeed + (pos - refPoints[1]) * speed[1];
				}
				currentPosition = currentSpeed;
				index-=3;
			}
		}
		// The path's end is pinned to the last slot so that rounding in the walk cannot leave the
		// final point short.
		middleResult[middleResult.length-2] = lastx;
		middleResult[middleResult.length-1] = lasty;
		int size = middleResult.length-1;
		// Clockwise output reverses the pair order: pair 0 goes to slots 2N−2 and 2N−1 and the
		// last pair to slots 0 and 1, each shifted by (offx, offy).
		if(clockwise){
			result = new float[size+1];
			for(int index = 0;index < size;index+=2){
				result[size - index - 1] = middleResult[index] - offx;
				result[size - index] = middleResult[index+1] - offy;
			}
		}else{
			for(int index = 0;index < size;index+=2){
				middleResult[index] -= offx;
				middleResult[index+1] -= offy;
			}
			result = middleResult;
		}
		return result;
	}
	/**
	 * Reads groups from spec starting at specOffset, each summing per-mille fractions of fields of
	 * bounds or richBounds, and writes one sum per group into offsets, in order.
	 */
	public static float[] computeRectangleOffsets(int[] spec, int specOffset, Rectangle bounds, Rectangle richBounds){

		int bsLength = spec.length;
		
		float[] offsets = new float[4];
		
		int type, count;
		int offIndex = 0;
		
		// each group is a count followed by (type, per-mille factor) pairs
		while (specOffset < bsLength - 1) {
			
			count = spec [specOffset];
			
			specOffset++;

			int off = 0;
			
			// Types 1, 2, 4, 8 pick x, y, width, height of bounds, and 64, 128, 256, 512 the same
			// of richBounds; any other type adds nothing but still uses up its pair. For spec {4,
			// 1, 1000, 4, 500}, bounds x = 10 and width = 80, the group gives 10 + 40 = 50.
			for (int index = 0; index < count / 2; index++) {

				type = spec [specOffset];
				
				switch (type) {
				
				case 1:
					off += (int) (bounds.x * spec [specOffset + 1] / 1000.0f);
					break;
					
				case 2:
					
					off += (int) (bounds.y * spec [specOffset + 1] / 1000.0f);
					break;
					
				case 4:
					
					off += (int) (bounds.width * spec [specOffset + 1] / 1000.0f);
					break;
					
				case 8:
					
					off += (int) (bounds.height * spec [specOffset + 1] / 1000.0f);
					break;
					
				case 64:
					
					off += (int) (richBounds.x * spec [specOffset + 1] / 1000.0f);
					break;
					
				case 128:
					
					off += (int) (richBounds.y * spec [specOffset + 1] / 1000.0f);
					break;
					
				case 256:
					
					off += (int) (richBounds.width * spec [specOffset + 1] / 1000.0f);
					break;
					
				case 512:
					
					off += (int) (richBounds.height * spec [specOffset + 1] / 1000.0f);
					break;
					
				}
				
				specOffset += 2;
				
			}
			
			offsets[offIndex] = off;
			
			offIndex++;
		}
		
		return offsets;
	}
	/**
	 * Returns frameCount shapes for shape set shapeId between frames opened and closed, built on a
	 * 100×100 grid from the loaded tables or from TileLayout and mapped onto the bounds of
	 * shape2D. Returns null when the tables hold nothing for shapeId, when bounds is null on the
	 * table branch, or when building a table outline throws.
	 */
	public static Shape2[] getShapeSequence(int shapeId, int opened, int closed, Shape2 shape2D, int frameCount,boolean clockwise) {
	

		Hashtable cache = AnimaticPlayer.getFrameCache();
		
		if (cache == null) {
			cache = new Hashtable();
			AnimaticPlayer.setTileCache(cache);
		}
		
	
		// The key packs shapeId with the direction, so clockwise and counter-clockwise sequences
		// of one shape are cached apart; opened and closed are not part of it.
		int hashKey = shapeId * 100000 + (clockwise ? 1 : 0);
		
		Shape2[] sh2ds = (Shape2[]) cache.get(hashKey);
		
		Rectangle bounds = shape2D.getBounds();
		
		PathBuilder[] shapeOutlines;
		
		// An entry with fewer than frameCount elements is rebuilt; a longer one is reused in the
		// else branch.
		if (sh2ds == null || sh2ds.length < frameCount) {
			
			if (sh2ds != null) {
				
				cache.remove(hashKey);
			}
			
			// 28 (only when bounds is present) and 29 come from the shared TileLayout laid out on
			// 100×100, with 10 or 5 as the first createTiles argument.
			if (((bounds != null && shapeId == 28) || shapeId == 29)) {
				
				if (shapeGenerator == null) {
					
					shapeGenerator = new TileLayout(100, 100);
				}
				
				shapeGenerator.setSize(100, 100);

				
				Rectangle rc = new Rectangle(0, 0, 100, 100);
				
				if (shapeId == 28) {
					
					shapeOutlines = shapeGenerator.createTiles(10, frameCount, rc);
					
				} else {
					
					shapeOutlines = shapeGenerator.createTiles(5, frameCount, rc);
					
				}
				
			} else {
				
				// indexData and coordData must already be loaded by loadAnimationData or
				// getKeyPoints; this method does not load them.
				byte[][] indexDatas = indexData[shapeId];
				
				float[][] coordDatas = coordData[shapeId];
				
				if ((indexDatas == null && coordDatas == null) || bounds == null) {
					
					return null;
				}
				
				// For 23, 24 and 30, row 0 of coordDatas is a header whose [0] is the step count
				// and whose later entries give placement values; other shapes use one coordinate
				// row per step.
				boolean hasPath = (shapeId == 23 || shapeId == 24 || shapeId == 30);
				
				int pathSize = 0;
				
				if (hasPath) {
					
					pathSize = (int) coordDatas[0][0];
					
				} else {
					
					pathSize = coordDatas.length;
				}
				
				// offsetY is table rows per frame and frame the row where opened falls: 40 rows,
				// frameCount 20 and opened 5 give 2 rows a frame starting at row 10.
				float offsetY = pathSize / (float) frameCount;
				
				int frame = pathSize * opened / frameCount;
				
				if (frame >= pathSize || frame < 0) {
					
					frame = 0;
				}
				
				// One outline slot per frame between opened and closed; the loops fill all but the
				// last, which the direction handling below relies on.
				int arraySize = closed - opened;
				
				shapeOutlines = new PathBuilder[arraySize];
				
				if (!hasPath) {
					
					int len = (indexDatas[0].length);
					
					int index = 2;
					
					int indexInfo = -1;
					
					for (int i = 0; i < arraySize - 1; i++) {
						
						int idx = -1;
						
						try {
							
							if (clockwise) {
								
								idx = (int) (frame + i * offsetY);
								
							} else {
								
								idx = (int) (frame + (i + 1) * offsetY);
								
							}
							
							if (idx >= pathSize || idx < 0) {
								
								idx = pathSize - 1;
							}
							
							if (len == 3) {
								
								index = 2;
								
							} else {
								
								// index is not reset between frames, so the search over
								// indexDatas[0] only moves forward and relies on idx growing with
								// i. Row index − 1 of indexDatas holds the segment data passed
								// with the coordinates.
								for (; index < (indexDatas[0].length); index++) {
									
									if (indexDatas[0][index] >= idx) {
										
										break;
									}
								}
							}
							
							// A frame landing on the same row as the previous frame shares its
							// outline object.
							if (indexInfo == idx) {
								
								shapeOutlines[i] = shapeOutlines[i - 1];
								
							} else {
								
								float[] cd = new float[coordDatas[idx].length];
								
								for (int k = 0; k < cd.length; k += 2) {
									
									cd[k] = (float) coordDatas[idx][k];
									
									cd[k + 1] = (float) coordDatas[idx][k + 1];
								}
								
								// PathBuilder is built through the reflected five-argument
								// constructor with (0, segment data, its length, coordinates,
								// their length).
								shapeOutlines[i] = (PathBuilder) getEhaConstructor()
										.newInstance(new Integer(0), indexDatas[index - 1],
												new Integer(indexDatas[index - 1].length), cd,
												new Integer(cd.length));
							}
							
							indexInfo = idx;
							
						} catch (Exception e) {
							
							return null;
						}
						
					}
					
				} else {
					
					if (shapeId == 23 || shapeId == 24) {
						
						int bi = 0;
						
						float w = 0;
						
						float h = 0;
						
						// bi skips the header row, because rows 1..pathSize hold the steps; an
						// index outside 0..pathSize is clamped to row pathSize below.
						bi = frame + 1;
						
						w = coordDatas[0][1];
						
						h = coordDatas[0][2];
						
						float space = (float) coordDatas[0][3];
						
						// For 23 the third Insets2 argument grows as idx·space while the fourth
						// stays h; for 24 the third stays w and the fourth grows. Each coordinate
						// pair of the row becomes one appended Insets2.
						boolean isCol = (shapeId == 23);
						
						int indexInfo = -1;
						
						if (clockwise) {
							
							for (int i = 0; i < arraySize - 1; i++) {
								
								int idx = (int) (bi + i * offsetY);
								
								if (idx <= pathSize && idx >= 0) {
									
									if (indexInfo == idx) {
										
										shapeOutlines[i] = shapeOutlines[i - 1];
										
									} else {
										
										shapeOutlines[i] = new PathBuilder();
										
										float x = (float) (isCol ? (idx * space) : w);
										
										float y = (float) (isCol ? h : (idx * space));
										
										for (int k = 0; k < coordDatas[idx].length; k += 2) {
											
											shapeOutlines[i].append(new Bounds.Insets2(coordDatas[idx][k],
													coordDatas[idx][k + 1], x, y), false);
										}
									}
									
									indexInfo = idx;
									
								} else {
									
									idx = pathSize;
									
									if (indexInfo == idx) {
										
										shapeOutlines[i] = shapeOutlines[i - 1];
										
									} else {
										
										shapeOutlines[i] = new PathBuilder();
										
										float x = (float) (isCol ? (idx * space) : w);
										
										float y = (float) (isCol ? h : (idx * space));
										
										for (int k = 0; k < coordDatas[idx].length; k += 2) {
											
											shapeOutlines[i].append(new Bounds.Insets2(coordDatas[idx][k],
													coordDatas[idx][k + 1], x, y), false);
										}
									}
									
									indexInfo = idx;
								}
							}
							
						} else {
							
							for (int i = 0; i < arraySize - 1; i++) {
								
								int idx = (int) (bi + (i + 1) * offsetY);
								
								if (idx <= pathSize && idx >= 0) {
									
									if (indexInfo == idx) {
										
										shapeOutlines[i] = shapeOutlines[i - 1];
										
									} else {
										
										shapeOutlines[i] = new PathBuilder();
										
										float x = (float) (isCol ? (idx * space) : w);
										
										float y = (float) (isCol ? h : (idx * space));
										
										for (int k = 0; k < coordDatas[idx].length; k += 2) {
											
											shapeOutlines[i].append(new Bounds.Insets2(coordDatas[idx][k],
													coordDatas[idx][k + 1], x, y), false);
										}
									}
									
									indexInfo = idx;
									
								} else {
									
									idx = pathSize;
									
									if (indexInfo == idx) {
										
										shapeOutlines[i] = shapeOutlines[i - 1];
										
									} else {
										
										shapeOutlines[i] = new PathBuilder();
										
										float x = (float) (isCol ? (idx * space) : w);
										
										float y = (float) (isCol ? h : (idx * space));
										
										for (int k = 0; k < coordDatas[idx].length; k += 2) {
											
											shapeOutlines[i].append(new Bounds.Insets2(coordDatas[idx][k],
													coordDatas[idx][k + 1], x, y), false);
										}
									}
									
									indexInfo = idx;
								}
							}
						}
						
					} else {
						
						float x = (float) coordDatas[0][1];
						
						float y = (float) coordDatas[0][2];
						
						// shape[i] is built from row i + 1, so after appending the previous
						// builder it holds rows 1 through i + 1.
						PathBuilder[] shape = new PathBuilder[pathSize];
						
						// every step accumulates the outlines of the previous steps
						for (int i = 0; i < pathSize; i++) {
							
							shape[i] = new PathBuilder();
							
							for (int k = 0; k < coordDatas[i + 1].length; k += 2) {
								
								shape[i].append(new Bounds.Insets2(coordDatas[i + 1][k], coordDatas[i + 1][k + 1], x, y),
										false);
							}
							
							if (i > 0)
								shape[i].append(shape[i - 1], false);
						}
						
						if (clockwise) {
							
							for (int i = 0; i < arraySize - 1; i++) {
								
								int idx = (int) (frame + i * offsetY);
								
								if (idx >= pathSize || idx < 0) {
									
									idx = pathSize - 1;
								}
								
								shapeOutlines[i] = shape[idx];
							}
							
						} else {
							
							for (int i = 0; i < arraySize - 1; i++) {
								
								int idx = (int) (frame + (i + 1) * offsetY);
								
								if (idx >= pathSize || idx < 0) {
									
									idx = pathSize - 1;
								}
								
								shapeOutlines[i] = shape[idx];
							}
						}
					}
				}
			}
			
			// Clockwise sequences are reversed so that they run from the last built outline back
			// to the first and end on an empty PathBuilder.
			if (clockwise) {
				
				int len = shapeOutlines.length;
				
				PathBuilder[] nso = new PathBuilder[len];
				
				// The slot after the filled ones is normally null; top skips it so the reversal
				// starts at the last filled outline.
				int top = shapeOutlines[len - 1] == null ? len - 2 : len - 1;
				
				for (int i = 0; i < len - 1; i++) {
					
					nso[i] = shapeOutlines[top - i];
				}
				
				nso[len - 1] = new PathBuilder();
				
				shapeOutlines = nso;
			}
			
			// The cache holds the 100×100 outlines before any transform, so a hit can be mapped
			// onto different bounds.
			cache.put(hashKey, shapeOutlines);
			
			// Grid coordinates map onto bounds: with bounds (20, 40, 200, 100) the scale is 2 by
			// 1, so grid point (50, 50) lands at (120, 90).
			float w = bounds.width / 100.0f;
			
			float h = bounds.height / 100.0f;
			
			AffineTransform transform = AffineTransform.getTranslateInstance(bounds.x, bounds.y);
			
			transform.scale(w, h);
			
			sh2ds = new Shape2[frameCount];
			
			for (int i = 0; i < frameCount - 1; i++) {
				
				sh2ds[i] = transform.createTransformedShape(shapeOutlines[i]);
			}
			
			// Counter-clockwise sequences end on the full bounds rectangle; clockwise ones leave
			// the final slot null.
			if (!clockwise)
				sh2ds[frameCount - 1] = bounds;
			
		} else {
			
			// reuse the cached outlines, resampled to the requested frame count
			if (sh2ds.length != frameCount) {
				
				// With 30 cached outlines and frameCount 10, step is 3 and frames take entries 0,
				// 3, …, 24, and the last frame is then pinned to entry 29.
				float step = (float) sh2ds.length / frameCount;
				
				Shape2[] resampled = new Shape2[frameCount];
				
				for (int i = 0; i < frameCount; i++) {
					
					resampled[i] = sh2ds[(int) (i * step)];
				}
				
				resampled[frameCount - 1] = sh2ds[sh2ds.length - 1];
				
				sh2ds = resampled;
			}
			
			float w = bounds.width / 100.0f;
			
			float h = bounds.height / 100.0f;
			
			AffineTransform transform = AffineTransform.getTranslateInstance(bounds.x, bounds.y);
			
			transform.scale(w, h);
			
			Shape2[] transformed = new Shape2[frameCount];
			
			for (int i = 0; i < frameCount - 1; i++) {
				
				transformed[i] = transform.createTransformedShape(sh2ds[i]);
			}
			
			if (!clockwise)
				transformed[frameCount - 1] = bounds;
			
			sh2ds = transformed;
		}
		return sh2ds;
	}
	/**
	 * One TileLayout serves both shape methods; it is resized before each use because they ask for
	 * different sizes.
	 */
	private static TileLayout shapeGenerator;

	private static transient Class ownClass;
	
	/**
	 * Set by getEhaConstructor on first use and reused afterwards.
	 */
	private static transient Constructor ehaConstructor;
	
	/**
	 * Returns frameCount shapes for shapeId laid over clipi and caches the finished, transformed
	 * array under shapeId + 10000. Tile shapes 28 and 29 come from TileLayout sized to clipi, 23,
	 * 24 and 30 from coordData, and the others from the alternate tables, which must be loaded
	 * beforehand.
	 */
	public static Shape2[] getShapesForRect(int shapeId, int frameCount, Rectangle clipi) {
		
		Hashtable cache = AnimaticPlayer.getFrameCache();
		
		if (cache == null) {
			
			cache = new Hashtable();
			AnimaticPlayer.setTileCache(cache);
		}
		
		// The stored shapes are already in clipi's coordinates, so a hit only resamples them
		// without transforming again.
		int hashKey = shapeId + 10000;
		
		Shape2[] sh2ds = (Shape2[]) cache.get(hashKey);
		
		if (sh2ds == null || sh2ds.length < frameCount) {
			
			if (sh2ds != null) {
				cache.remove(hashKey);
			}
			
			// The shuffled tiles are created directly in clipi's coordinates with 36 as the second
			// argument, whatever frameCount is.
			if (shapeId == 28) {
				
				if (shapeGenerator == null) {
					shapeGenerator = new TileLayout(100, 100);
				}
				
				shapeGenerator.setSize(clipi.width, clipi.height);
				sh2ds = shapeGenerator.createShuffledTiles(10, 36, clipi);
				cache.put(hashKey, sh2ds);
				
			} else if (shapeId == 29) {
				
				if (shapeGenerator == null)
					shapeGenerator = new TileLayout(100, 100);
				
				shapeGenerator.setSize(clipi.width, clipi.height);

				sh2ds = shapeGenerator.createShuffledTiles(5, 36, clipi);
				
				cache.put(hashKey, sh2ds);
				
			} else {
				
				PathBuilder[] shapeOutlines;
				
				// Row 0 is a header with the step count in [0]; row i + 1 gives step i, shifted
				// along the first argument by i times the header's [3] value.
				if (shapeId == 23) {
					
					float[][] coordDatas = coordData[shapeId];
					
					int pathSize = (int) coordDatas[0][0];
					
					shapeOutlines = new PathBuilder[pathSize];
					
					float x = (float) coordDatas[0][2];
					
					float y = (float) coordDatas[0][3];
					
					for(int i = 0; i < pathSize; i++) {
						
						shapeOutlines[i] = new PathBuilder();
						
						float[] points = coordDatas[i + 1];
						
						int len = points.length;
						
						for(int k = 0; k < len; k += 2) {
							
							
							shapeOutlines[i].append(new Bounds.Insets2(points[k] + i * y, points[k + 1], y, x), false);
						}
					}
					
				} else if (shapeId == 24) {
					
					// Same layout as 23, but the shift i·[3] goes into the second argument and
					// header values [1] and [3] are passed as the last two arguments.
					float[][] coordDatas = coordData[shapeId];
					
					int pointSize = (int) coordDatas[0][0];
					
					float x = (float) coordDatas[0][1];
					
					float y = (float) coordDatas[0][3];
					
					shapeOutlines = new PathBuilder[pointSize];
					
					for(int i = 0; i < pointSize; i++) {
						
						shapeOutlines[i] = new PathBuilder();
						
						float[] points = coordDatas[i + 1];
						
						int len = points.length;
						
						for(int k = 0; k < len; k += 2) {
							
							shapeOutlines[i].append(new Bounds.Insets2(points[k], points[k + 1] + i * y, x, y), false);
						}
					}
					
				} else if (shapeId == 30) {
					
					// Rows are used without a shift, with header values [1] and [2] as the last
					// two arguments.
					float[][] coordDatas = coordData[shapeId];
					
					int pointSize = (int) coordDatas[0][0];
					
					float x = (float) coordDatas[0][1];
					
					float y = (float) coordDatas[0][2];
					
					shapeOutlines = new PathBuilder[pointSize];
					
					for(int i = 0; i < pointSize; i++) {
						
						shapeOutlines[i] = new PathBuilder();
						
						float[] points = coordDatas[i + 1];
						
						int len = points.length;
						
						for(int k = 0; k < len; k += 2) {
							
							shapeOutlines[i].append(new Bounds.Insets2(points[k], points[k + 1], x, y), false);
						}
					}
					
				} else {
					
					// The alternate tables give one outline per frame, reading row i·offsetY with
					// the same forward search over indexDatas[0] as getShapeSequence.
					byte[][] indexDatas = altIndexData[shapeId];
					
					float[][] coordDatas = altCoordData[shapeId];
					
					if (indexDatas == null || coordDatas == null || clipi == null) {
						
						return null;
					}
					
					float offsetY = (float) coordDatas.length / frameCount;
					
					shapeOutlines = new PathBuilder[frameCount];
					
					int len = (indexDatas[0].length);
					
					int index = 2;
					
					int indexInfo = -1;
					
					for (int i = 0; i < frameCount; i++) {
						
						int idx = (int) (i * offsetY);
						
						try {
							
							if (len == 3) {
								
								index = 2;
								
							} else {
								
								for (; index < (indexDatas[0].length); index++) {
									
									if (indexDatas[0][index] >= idx) {
										
										break;
									}
								}
							}
							
							if (indexInfo == idx) {
								
								shapeOutlines[i] = shapeOutlines[i - 1];
								
							} else {
								
								float[] cd = coordDatas[idx];
								
								shapeOutlines[i] = (PathBuilder) getEhaConstructor()
										.newInstance(new Integer(0), indexDatas[index - 1],
												new Integer(indexDatas[index - 1].length), cd, new Integer(cd.length));
							}
							
							indexInfo = idx;
							
						} catch (Exception e) {
							
							// A failure stops filling; the frames after it stay null.
							break;
						}
					}
				}
				
				// Outlines are on the 100×100 grid and are mapped onto clipi the same way as in
				// getShapeSequence.
				float w = clipi.width / 100.0f;
				float h = clipi.height / 100.0f;
				
				AffineTransform transform = AffineTransform.getTranslateInstance(clipi.x, clipi.y);
				
				transform.scale(w, h);
				
				sh2ds = new Shape2[frameCount];
				
				for (int i = 0; i < frameCount; i++) {
					
					sh2ds[i] = transform.createTransformedShape(shapeOutlines[i]);
				}
				
				cache.put(hashKey, sh2ds);
			}
		} else if (sh2ds.length != frameCount) {
			
			// reuse the cached shapes, resampled to the requested frame count
			float step = (float) sh2ds.length / frameCount;
			
			// Frames take cached entries at i·step, and the last frame is pinned to the final
			// cached entry.
			Shape2[] resampled = new Shape2[frameCount];
			
			for (int i = 0; i < frameCount; i++) {
				
				resampled[i] = sh2ds[(int) (i * step)];
			}
			
			resampled[frameCount - 1] = sh2ds[sh2ds.length - 1];
			
			sh2ds = resampled;
		}
		
		return sh2ds;
	}
	
	/**
	 * Finds the path class (PathBuilder) by reflection and caches its first declared five-argument
	 * constructor. It is called with (int, byte[], int, float[], int).
	 */
	private static Constructor getEhaConstructor() {
		// The lookup runs once; setAccessible lets the chosen constructor be invoked even if it is
		// not public.
		if (ehaConstructor == null) {
			Constructor[] constructors = null;
			try {
				constructors = PathBuilder.class.getDeclaredConstructors();
				AccessibleObject.setAccessible(constructors, true);
			} catch (Exception e) {}
			
			for (int index = 0; index < constructors.length; index++) {
				if ((constructors[index].getParameterTypes()).length == 5) {
					ehaConstructor = constructors[index];
					break;
				}
			}
		}
		return ehaConstructor;
	}
	/**
	 * Collects the selectable shapes of flsl with their z-order set to their position, returned as
	 * {shapes, map}. Type codes 0 and 1 give the element list with a null map, type 4 merges
	 * layout and slide shapes and maps each shape's kind to its position, and other types or a
	 * null flsl give null.
	 */
	public static Object[] filterSelectableObjects(Table flsl, boolean isB) {
		if (flsl == null) {
			return null;
		}
		int type = flsl.getTypeCode();
		if (type == 0 || type == 1){
			ShapeObject[] elements = flsl.getCellElements();
			if (elements == null){
				return new Object[] { new ShapeObject[0] , null};
			}
			int len = elements.length;
			for(int index = 0; index < len; index++){
				// The first element whose getSmallValue() is 7 is dropped when getDocument4() is
				// present and not blank, and later elements shift down one place. For A, B (7), C
				// the result is A at z-order 0 and C at 1.
				if(elements[index].getSmallValue() == 7 && flsl.getDocument4() != null
						&& !flsl.getDocument4().isBlank()){
					ShapeObject[] na = new ShapeObject[elements.length - 1];
					System.arraycopy(elements, 0, na, 0, index);
					System.arraycopy(elements, index+1, na, index, na.length-index);
					for(int i = index; i < na.length; i++){
						na[i].setZOrder(i);
					}
					elements = na;
					break;
				}
				elements[index].setZOrder(index);
			}
			return new Object[] {elements,null};
		} 
		if(type == 4){
			Vector<ShapeObject> nodes = new Vector<ShapeObject>();
			Vector<ShapeObject> list = new Vector<ShapeObject>();
			SlideLayout slide = (SlideLayout) flsl;
			GroupShape s = slide.getSourceSlide();
			ShapeObject[] layoutElements = null;
			// Layout shapes are considered only while the slide's flag is off.
			if(!flsl.isFlagOn()){
				layoutElements = s.getCellElements();
			}
			Hashtable<Integer, Integer> hashtable = null;
			int phvIdx;
			if(layoutElements != null){
				int len = layoutElements.length;
				ShapeObject child;
				for(int index = 0; index < len; index++){
					child = layoutElements[index];
					phvIdx = child.getSmallValue();
					// Plain layout shapes go in directly; those of shape type 8 are held in nodes,
					// which end up after all other shapes.
					if(phvIdx == 0){
						if(child.getShapeType() == 8)
							nodes.add(child);
						else
							list.add(child);
					}else if(phvIdx == 6 && slide.isWrapped()){
						// Date, footer and slide-number placeholders count only when shown, and on
						// a title slide (layout type 1) only when the presentation shows them there
						// (as AbstractSlideView paints them).
						if(slide.getOwnerElementIndex() != 1 || slide.getDocument4().isCurrentVisible())
							list.add(child);
					}else if(phvIdx == 8 && slide.isLinked()){
						if(slide.getOwnerElementIndex() != 1 || slide.getDocument4().isCurrentVisible())
							list.add(child);
					}else if(phvIdx == 7 && slide.isMergeable()){
						if(slide.getOwnerElementIndex() != 1 || slide.getDocument4().isCurrentVisible())
							list.add(child);
					}else{
						// remember the layout placeholders that slide shapes may replace
						if(hashtable == null)
							hashtable = new Hashtable<Integer, Integer>();
						// Key 2 records the placeholder for values 2 and 10 and key 1 for values 1
						// and 3, each storing that shape's kind; a later one of the same group
						// overwrites an earlier one.
						if(phvIdx == 2 || phvIdx == 10){
							hashtable.put(2, child.getKind());
						}else if(phvIdx == 1 || phvIdx == 3){
							hashtable.put(1, child.getKind());
						}
					}
				}
			}
			
			ShapeObject[] slideElements = slide.getCellElements();
			Hashtable<Integer, Integer> replacements = null;
			if(slideElements != null) {
				int len = slideElements.length;
				for(int j = 0; j < len; j++){
					if(slideElements[j].getShapeType() == 8){
						nodes.add(slideElements[j]);
						continue;
					}
					phvIdx = slideElements[j].getSmallValue();
					// Slide placeholders are reset and kept when isB is set, they have content, or
					// their fill at either index is solid. A kept one maps the matching layout
					// placeholder's kind to its own kind, matching key 1 for values 13, 15 and 17
					// and key 2 otherwise.
					if(phvIdx != 0){
						slideElements[j].resetAttrs();
						SheetData2 d = slideElements[j].getDocument2();
						int shapeTypeB = slideElements[j].getTypeCodeB();
						if(isB || slideElements[j].hasContent() || ShapeFillKit.isFillSolid(d, shapeTypeB, slideElements[j].getSolidIndex())
								|| ShapeFillKit.isFillSolid(d, shapeTypeB, slideElements[j].getThreeDIndex())){
							list.add(slideElements[j]);
							int num;
							if (phvIdx != 13 && phvIdx != 15 && phvIdx != 17) {
								num = 2;
							} else {
								num = 1;
							}
							if(hashtable != null && hashtable.get(num) != null){
								if(replacements == null)
									replacements = new Hashtable<Integer, Integer>();
								replacements.put(hashtable.get(num), slideElements[j].getKind());
							}
						}
					}else{
						// Slide shapes that are not placeholders are always kept.
						list.add(slideElements[j]);
					}
				}
			}
			int len = list.size();
			slideElements = new ShapeObject[nodes.size()+len];
			Hashtable<Integer, Integer> indexes = new Hashtable<Integer, Integer>();
			// list fills the first positions and nodes follow; indexes maps each kind to its
			// position, which also becomes its z-order.
			for(int i = 0; i < slideElements.length; i++){
				if(i<len)
					slideElements[i] = list.get(i);
				else
					slideElements[i] = nodes.get(i-len);
				indexes.put(slideElements[i].getKind(), i);
				slideElements[i].setZOrder(i);
			}
			
			// A replaced layout placeholder takes the position of its replacement: if layout kind
			// 5 was replaced by slide shape kind 9 at position 0, indexes gets 5 → 0.
			if(replacements != null){
				Enumeration<Integer> emu = replacements.keys();
				while(emu.hasMoreElements()){
					Integer j = emu.nextElement();
					indexes.put(j, indexes.get(replacements.get(j)));
				}
			}
			return new Object[]{slideElements, indexes};
		}
		return null;
	}
	
	/**
	 * Releases the loaded tables and cached interpolators; getKeyPoints reloads on demand, but the
	 * two shape methods need loadAnimationData to run again first.
	 */
	public static void clearCache(){
		keyPoints = null;
		indexData = null;
		coordData = null;
		altIndexData = null;
		altCoordData = null;
		if (interpolatorCache != null){
			interpolatorCache.clear();
			interpolatorCache = null;
		}
	}
}
