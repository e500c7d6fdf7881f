/*
 * Keeps an editable text box that draws on a canvas: a dashed border with delete and rotate
 * handles, and text laid out as horizontal baselines inside the frame. Geometry is held as
 * axis-aligned rects: the frame, a border padded 25 px on each side, and 70 px handle squares at
 * the border's corners. A cumulative rotation is applied to them when drawing and hit-testing.
 * setInitialBounds creates the rects; translate and scaleAndRotate then update them together and
 * call layoutTexts. layoutTexts writes paths, texts, size and rotation into the shared
 * TextOnPathCommand, which drawText renders.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TextSticker {

	/**
	 * Static, so the first constructor decodes the icons once and every sticker shares them;
	 * iconSourceRect uses the delete icon's size for both.
	 */
	private static Bitmap deleteIcon;
	public boolean visible = false;
	private static Bitmap rotateIcon;
	private Rect iconSourceRect;
	/**
	 * Handle squares in unrotated sticker space, 70 px on a side and centered on the padded rect's
	 * corners; rotation is applied only when drawing and hit-testing.
	 */
	public RectF rotateHandleRect;
	public RectF deleteHandleRect;
	/**
	 * frameRect grown 25 px per side, so it shares frameRect's center and rotations about either
	 * center agree.
	 */
	public RectF paddedRect;
	public RectF frameRect;
	/**
	 * Copies of the handles whose centers are moved to their rotated positions; scaleAndRotate
	 * uses the rotate copy's center as the drag anchor.
	 */
	public RectF rotateHandleBounds;
	/**
	 * Accumulates every translate, scale and rotate, while frameRect itself stays axis-aligned.
	 */
	public Matrix transformMatrix;
	/**
	 * Frame width at setup; scaleAndRotate refuses a step that would take the width below 15% of
	 * it.
	 */
	private float initialWidth;
	private Paint redPaint = new Paint();
	private Paint borderPaint = new Paint();
	private Paint greenPaint = new Paint();
	private Paint textPaint = new Paint();
	/**
	 * Cumulative degrees, positive clockwise on screen, applied about the padded rect's center.
	 */
	private float rotation = 0;
	public RectF deleteHandleBounds;
	public boolean initialized = false;
	Path textPath = new Path();
	/**
	 * Kept across layouts: fitTextSize shrinks these in place and scaling multiplies them, so
	 * later layouts do not undo a shrink.
	 */
	private float textSize = 50;
	private float lineSpacing = 5;
	/**
	 * Lines set by the user; while this is empty, layoutTexts uses defaultTexts, which holds the
	 * single placeholder prompt.
	 */
	private ArrayList<String> textLines = new ArrayList<>();
	private ArrayList<String> defaultTexts = new ArrayList<>();
	private Matrix iconMatrix = new Matrix();
	private RectF deleteIconDst = new RectF(0, 0, 100, 100);
	private RectF rotateIconDst = new RectF(0, 0, 100, 100);
	private Matrix hitMatrix = new Matrix();
	private float[] cornerA = new float[2];
	private float[] cornerB = new float[2];
	private float[] cornerC = new float[2];
	private float[] cornerD = new float[2];
	Matrix rotateMatrix = new Matrix();
	RectF hitRect = new RectF();

	/**
	 * Receives the computed paths, texts, size and rotation; drawText reads them back, so the
	 * sticker draws exactly what it exported.
	 */
	private TextOnPathCommand textAction;

    public TextSticker(final Context context, TextOnPathCommand textAction) {
		this.textAction = textAction;
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(6f);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{12, 12}, 0));
		redPaint = new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setAlpha(120);
		greenPaint = new Paint();
		greenPaint.setColor(Color.GREEN);
		greenPaint.setAlpha(120);
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setDither(true);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		if (deleteIcon == null) {
			deleteIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.aliwx_photo_deal_sticker_delete);
		}
		if (rotateIcon == null) {
			rotateIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.aliwx_photo_deal_sticker_rotate);
		}
		defaultTexts.add(context.getString(R.string.dt_photo_click_input));
	}

	/**
	 * Must run before translate, scaleAndRotate, draw's border or the hit tests, which rely on the
	 * rects it creates. With no rect, it centers a 390×130 box in the parent, capping the width at
	 * half the parent's and keeping 3:1: a 600×1000 parent gives 300×100 at (150, 450).
	 */
	public void setInitialBounds(@Nullable Rect addBit, View parentView) {
		if (addBit == null) {
			addBit = new Rect(0, 0, 390, 130);
			int bitWidth = Math.min(addBit.width(), parentView.getWidth() >> 1);
			int bitHeight = addBit.height() * bitWidth / addBit.width();
			int left = (parentView.getWidth() >> 1) - (bitWidth >> 1);
			int top = (parentView.getHeight() >> 1) - (bitHeight >> 1);
			frameRect = new RectF(left, top,
					left + bitWidth, top + bitHeight);
		} else {
			frameRect = new RectF(addBit.left, addBit.top, addBit.right, addBit.bottom);
		}

		transformMatrix = new Matrix();
		transformMatrix.postTranslate(frameRect.left, frameRect.top);
		initialWidth = frameRect.width();
		initialized = true;
		paddedRect = new RectF(frameRect);
		expandBorder();
		iconSourceRect = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
		deleteHandleRect = new RectF(
				paddedRect.left - 35f,
				paddedRect.top - 35f,
				paddedRect.left + 35f,
				paddedRect.top + 35f);
		rotateHandleRect = new RectF(
				paddedRect.right - 35f,
				paddedRect.bottom - 35f,
				paddedRect.right + 35f,
				paddedRect.bottom + 35f);
		rotateHandleBounds = new RectF(rotateHandleRect);
		deleteHandleBounds = new RectF(deleteHandleRect);
		layoutTexts();
	}

	private void expandBorder() {
		paddedRect.left -= 25f;
		paddedRect.right += 25f;
		paddedRect.top -= 25f;
		paddedRect.bottom += 25f;
	}

	/**
	 * Moves every rect and the matrix by the same offset so they stay consistent, then lays the
	 * text out again at the new position.
	 */
	public void translate(float dx, float dy) {
		transformMatrix.postTranslate(dx, dy);
		frameRect.offset(dx, dy);
		paddedRect.offset(dx, dy);
		deleteHandleRect.offset(dx, dy);
		rotateHandleRect.offset(dx, dy);
		rotateHandleBounds.offset(dx, dy);
		deleteHandleBounds.offset(dx, dy);
		layoutTexts();
	}

	/**
	 * Treats the drag as moving the rotated rotate handle by (dx, dy) around the frame center. The
	 * scale is the new distance over the old, and the angle is the turn between the two vectors.
	 * Example: a handle 100 px right of center dragged 100 px down gives distances of 100 and
	 * 141.4, so scale 1.414, cos 0.707 and +45°.
	 */
	public void scaleAndRotate(float oldx, float oldy, float dx, float dy) {
		float c_x = frameRect.centerX();
		float c_y = frameRect.centerY();
		float x = rotateHandleBounds.centerX();
		float y = rotateHandleBounds.centerY();
		float n_x = x + dx;
		float n_y = y + dy;
		float xa = x - c_x;
		float ya = y - c_y;
		float xb = n_x - c_x;
		float yb = n_y - c_y;
		float srcLen = (float) Math.sqrt(xa * xa + ya * ya);
		float curLen = (float) Math.sqrt(xb * xb + yb * yb);
		float scale = curLen / srcLen;
		float newWidth = frameRect.width() * scale;
		// Below the minimum width the whole step is skipped, rotation included.
		if (!((newWidth / initialWidth) < 0.15f)) {
			textSize *= scale;
			lineSpacing *= scale;
			transformMatrix.postScale(scale, scale, frameRect.centerX(), frameRect.centerY());
			scaleRect(frameRect, scale);
			paddedRect.set(frameRect);
			expandBorder();
			// Handles go back to the unrotated corners of the new padded rect; the bounds copies
			// are then rotated from there by the full cumulative angle, not just this step's.
			rotateHandleRect.offsetTo(paddedRect.right - 35f, paddedRect.bottom - 35f);
			deleteHandleRect.offsetTo(paddedRect.left - 35f, paddedRect.top - 35f);
			rotateHandleBounds.offsetTo(paddedRect.right - 35f, paddedRect.bottom - 35f);
			deleteHandleBounds.offsetTo(paddedRect.left - 35f, paddedRect.top - 35f);
			// Float rounding can push cos just outside [-1, 1], where acos gives NaN, so it is
			// clamped back into range.
			double cos = (xa * xb + ya * yb) / (srcLen * curLen);
			if (cos > 1 || cos < -1) {
				cos = cos > 1 ? 1 : -1;
			}
			float angle = (float) Math.toDegrees(Math.acos(cos));
			// clockwise or counter-clockwise
			float clockwise = xa * yb - xb * ya > 0 ? 1 : -1;
			angle *= clockwise;
			// cumulate rotation
			rotation += angle;

			transformMatrix.postRotate(angle, frameRect.centerX(), frameRect.centerY());

			rotateRectAround(rotateHandleBounds, frameRect.centerX(), frameRect.centerY(), rotation);
			rotateRectAround(deleteHandleBounds, frameRect.centerX(), frameRect.centerY(), rotation);
			layoutTexts();
		}
	}

	/**
	 * Border and handles appear only after setInitialBounds; the text is drawn in every case from
	 * the command's stored paths.
	 */
	public void draw(Canvas canvas) {
		if (initialized) {
			canvas.save();

			canvas.rotate(rotation, paddedRect.centerX(), paddedRect.centerY());

			// border
            canvas.drawRoundRect(paddedRect, 10, 10, borderPaint);

			// delete
			canvas.drawBitmap(deleteIcon, iconSourceRect,
					mapIcon(deleteHandleRect, deleteIconDst), null);
			// rotate
			canvas.drawBitmap(rotateIcon, iconSourceRect,
					mapIcon(rotateHandleRect, rotateIconDst), null);
			canvas.restore();
		}

		drawContent(canvas);
	}

	/**
	 * Shrinks a 70 px handle square about its own center to 60 px (70 × 0.85714287) and writes the
	 * result into dest, a reused field.
	 */
	private RectF mapIcon(RectF src, RectF dest) {
		float scale = 0.85714287f;
		iconMatrix.reset();
		iconMatrix.postScale(scale, scale, src.centerX(), src.centerY());
		iconMatrix.mapRect(dest, src);
		return dest;
	}

	private void drawContent(Canvas canvas) {
		drawText(canvas);
	}

	/**
	 * Rebuilds the command's baselines from scratch: one horizontal path per line, spanning the
	 * frame's width and stacked around its center. The top half is emitted from the center upward
	 * and the bottom half downward, so the command's lists are not in text order. Each path still
	 * pairs with its text by index.
	 */
	public void layoutTexts() {
		ArrayList<String> texts;
		if (textLines.isEmpty()) {
			texts = defaultTexts;
		} else {
			texts = textLines;
		}
		textAction.getPaths().clear();
		textAction.getTexts().clear();
		textAction.getLines().clear();
		int numOfTextLine = texts.size();
		if (numOfTextLine == 0) {
			return;
		}
		fitTextSize(numOfTextLine, texts);
		float left = (frameRect.centerX() - frameRect.width() / 2);
		float right = (frameRect.centerX() + frameRect.width() / 2);
		// The baseline sits half a text size below center, so a single line looks vertically
		// centered.
		float centerY = frameRect.centerY() + textSize / 2;
		float topCenterY;
		float bottomCenterY;
		int topOfCenterLineNum;
		int bottomOfCenterLineNum;
		// Odd count: the middle line (index 1 of 3) sits on centerY, with index 0 one pitch (size
		// plus spacing) above and index 2 one pitch below. Even count: the two central lines sit
		// half a size plus one spacing above and below centerY.
		if (numOfTextLine % 2 == 1) {
			topCenterY = centerY;
			bottomCenterY = centerY + textSize + lineSpacing;
			int centerLineNum = (numOfTextLine + 1) / 2;
			topOfCenterLineNum = centerLineNum - 1;
			bottomOfCenterLineNum = centerLineNum;
		} else {
			topCenterY = centerY - textSize / 2 - lineSpacing;
			bottomCenterY = centerY + textSize / 2 + lineSpacing;
			topOfCenterLineNum = numOfTextLine / 2 - 1;
			bottomOfCenterLineNum = numOfTextLine / 2;
		}
		for (int i = topOfCenterLineNum; i >= 0; i--) {
			textPath.reset();
			float pointY = topCenterY + (textSize + lineSpacing) * (i - topOfCenterLineNum);
			textPath.moveTo(left, pointY);
			textPath.lineTo(right, pointY);
			textAction.addLine(left, pointY, right, pointY);
			textAction.getPaths().add(new Path(textPath));
			textAction.getTexts().add(texts.get(i));
		}
		for (int i = bottomOfCenterLineNum; i < numOfTextLine; i++) {
			textPath.reset();
			float pointY = bottomCenterY + (textSize + lineSpacing) * (i - bottomOfCenterLineNum);
			textPath.moveTo(left, pointY);
			textPath.lineTo(right, pointY);
			textAction.addLine(left, pointY, right, pointY);
			textAction.getPaths().add(new Path(textPath));
			textAction.getTexts().add(texts.get(i));
		}
		// Rotation is exported about the padded center, matching the canvas rotation in draw.
		textAction.textSize = this.textSize;
		textAction.setRotateAngle(rotation);
		textAction.setRotateCenterX(paddedRect.centerX());
		textAction.setRotateCenterY(paddedRect.centerY());
	}

	/**
	 * Uses the command's size and color rather than the sticker's fields, so changes made on the
	 * command show here.
	 */
	public void drawText(Canvas canvas) {
		textPaint.setTextSize(textAction.textSize);
		textPaint.setColor(textAction.color);
		canvas.save();
		canvas.rotate(rotation, paddedRect.centerX(), paddedRect.centerY());
		for (int i = 0; i < textAction.getPaths().size(); i++) {
			canvas.drawTextOnPath(textAction.getTexts().get(i), textAction.getPaths().get(i), 0, 0, textPaint);
		}
		canvas.restore();
	}

	/**
	 * Shrinks the text to fit the height while keeping spacing's ratio, solving n·s + (n−1)·p·s =
	 * H. Example: height 130, 3 lines, size 50, spacing 5 gives p 0.1 and a total of 160 > 130, so
	 * s = 130/3.2 = 40.625 and spacing 4.0625. A second check caps the size so the longest line's
	 * character count times the size fits the width; that step leaves spacing unchanged.
	 */
	private void fitTextSize(int numOfTextLine, ArrayList<String> texts) {
		if (numOfTextLine <= 0) {
			return;
		}
		float percent = lineSpacing / textSize;
		if (textSize * numOfTextLine + lineSpacing * (numOfTextLine - 1) > frameRect.height()) {
			textSize = frameRect.height() / (numOfTextLine + numOfTextLine * percent - percent);
			lineSpacing = textSize * percent;
		}
		int maxlen = 0;
		for (String text : texts) {
			maxlen = Math.max(text.length(), maxlen);
		}
		if (textSize * maxlen > frameRect.width()) {
			textSize = frameRect.width() / maxlen;
		}
	}

	/**
	 * Grows or shrinks the rect about its own center, moving each side by half the size change.
	 */
	private static void scaleRect(RectF rect, float scale) {
		float w = rect.width();
		float h = rect.height();
		float newW = scale * w;
		float newH = scale * h;
		float dx = (newW - w) / 2;
		float dy = (newH - h) / 2;
		rect.left -= dx;
		rect.top -= dy;
		rect.right += dx;
		rect.bottom += dy;
	}

	/**
	 * Rotates the frame's four corners about its center by the cumulative angle, then asks
	 * GeometryUtils.isPointInRect whether the touch lies in that quadrilateral.
	 */
	public boolean isInsideFrame(float x, float y) {
		cornerA[0] = frameRect.left;
		cornerA[1] = frameRect.top;
		cornerB[0] = frameRect.right;
		cornerB[1] = frameRect.top;
		cornerC[0] = frameRect.left;
		cornerC[1] = frameRect.bottom;
		cornerD[0] = frameRect.right;
		cornerD[1] = frameRect.bottom;
		hitMatrix.reset();
		hitMatrix.postRotate(rotation, frameRect.centerX(), frameRect.centerY());
		hitMatrix.mapPoints(cornerA);
		hitMatrix.mapPoints(cornerB);
		hitMatrix.mapPoints(cornerC);
		hitMatrix.mapPoints(cornerD);
		return GeometryUtils.isPointInRect(cornerA[0], cornerA[1], cornerB[0], cornerB[1], cornerC[0], cornerC[1], cornerD[0], cornerD[1], x, y);
	}

	/**
	 * mapRect gives the axis-aligned bounds of the rotated square, so the hit area can be larger
	 * than the drawn handle when rotated.
	 */
	public boolean isOnDeleteHandle(float x, float y) {
		rotateMatrix.reset();
		rotateMatrix.postRotate(rotation, paddedRect.centerX(), paddedRect.centerY());
		rotateMatrix.mapRect(hitRect, deleteHandleRect);
		return hitRect.contains(x, y);
	}

	public boolean isOnRotateHandle(float x, float y) {
		rotateMatrix.reset();
		rotateMatrix.postRotate(rotation, paddedRect.centerX(), paddedRect.centerY());
		rotateMatrix.mapRect(hitRect, rotateHandleRect);
		return hitRect.contains(x, y);
	}

	/**
	 * Moves the rect's center by a 2D rotation about (center_x, center_y), positive clockwise on
	 * screen; the rect's size and axis alignment do not change.
	 */
	private static void rotateRectAround(RectF rect, float center_x, float center_y, float roatetAngle) {
		float x = rect.centerX();
		float y = rect.centerY();
		float sinA = (float) Math.sin(Math.toRadians(roatetAngle));
		float cosA = (float) Math.cos(Math.toRadians(roatetAngle));
		float newX = ((x - center_x) * cosA + center_x) - ((y - center_y) * sinA);
		float newY = ((y - center_y) * cosA + center_y) + ((x - center_x) * sinA);
		float dx = newX - x;
		float dy = newY - y;
		rect.offset(dx, dy);
	}

	public TextOnPathCommand getTextAction() {
		return textAction;
	}

	/**
	 * Copies the given lines, so later edits to the caller's list have no effect, then lays the
	 * text out again.
	 */
	public void setTexts(List<String> texts) {
		textLines.clear();
		textLines.addAll(texts);
		layoutTexts();
	}

	/**
	 * Joins the user lines with newlines and drops the trailing one; returns empty when no lines
	 * are set, never the placeholder.
	 */
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (String text : textLines) {
			sb.append(text).append("\n");
		}
		if (!TextUtils.isEmpty(sb.toString())) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
