/*
 * Tiles a text watermark across whatever canvas it draws on, rotated by -30 degrees. The
 * constructor turns dp sizes into pixels; passing -1 for color or size picks a faint black (alpha
 * 14) or 30 dp text. On the first draw the text is rendered once into a cached tile bitmap, and
 * every draw then stamps that tile in rows.
 */
package com.syrotro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class WatermarkTextDrawable extends Drawable {
	/**
	 * mOverlapX is the horizontal gap between tiles, mOffsetTop is the first row's y,
	 * mOffsetBottom ends rows before the bottom limit, and mSpaceY is padding added to the tile
	 * height.
	 */
	private int   mOffsetTop, mOffsetBottom, mFillColor;
	private float mOverlapX;
	private float mTextSize;
	private int   mSpaceY;
	private String watermarkText;
	private Bitmap mTileBitmap;

	public WatermarkTextDrawable(Context context, String text, int color, int size) {
		this.watermarkText = text;

		if (color == -1) {
			mFillColor = Color.argb(14, 0, 0, 0);
		} else {
			mFillColor = color;
		}

		if (size == -1) {
			mTextSize = dip2px(context, 30);
		} else {
			mTextSize = size;
		}

		mOverlapX = dip2px(context, 100);
		mOffsetTop = dip2px(context, 120);
		mOffsetBottom = dip2px(context, 80);
		mSpaceY = dip2px(context, 150);
	}

	/**
	 * Built once and cached, so text, size and color are fixed at first draw. Width is forced to
	 * at least 1 because createBitmap rejects zero. The baseline sits at mSpaceY/2: text height 40
	 * with padding 150 gives a 190 px tile and a baseline at 75.
	 */
	private void initTileBitmap() {
		if (mTileBitmap == null) {
			Paint tempPaint = new Paint();

			tempPaint.setTextSize(mTextSize);

			float tileWidth = tempPaint.measureText(watermarkText);

			if (!(0 < tileWidth)) tileWidth = 1;

			Paint.FontMetrics fontMetrics = tempPaint.getFontMetrics();
			float       ascent      = -fontMetrics.ascent;
			float       descent     = fontMetrics.descent;
			float       textHeight  = ascent + descent;
			float       padding     = mSpaceY;
			float       tileHeight  = textHeight + padding;

			mTileBitmap = Bitmap.createBitmap((int) tileWidth, (int) tileHeight, Bitmap.Config.ARGB_8888);

			Canvas tempCanvas = new Canvas(mTileBitmap);

			tempPaint.setColor(mFillColor);
			tempPaint.setStyle(Paint.Style.FILL);
			tempPaint.setFakeBoldText(true);
			tempPaint.setAntiAlias(true);

			tempCanvas.drawText(watermarkText, 0, tileHeight / 2 - textHeight / 2, tempPaint);
		}
	}

	/**
	 * Rounds to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5, truncated to 83.
	 */
	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	public void draw(Canvas canvas) {
		if (watermarkText != null) {
			canvas.save();
			canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());

			initTileBitmap();

			Matrix rotateMatrix = new Matrix();
			// 描述旋转 旋转-30度
			rotateMatrix.postRotate(-30);

			// 作图片 Rect
			RectF tileRect = new RectF(0f, 0f, mTileBitmap.getWidth(), mTileBitmap.getHeight());

			// 作图片 旋转后的 Rect
			RectF distRect = new RectF();

			// 旋转后的 Rect
			rotateMatrix.mapRect(distRect, tileRect);

			int  offsetX     = 0;
			int  offsetY     = mOffsetTop;
			int  offsetRight = 0;
			RectF toRect     = new RectF(0, 0, canvas.getWidth(), canvas.getHeight() + canvas.getHeight() / 2);
			Paint paint      = new Paint();

			// Each row starts at x = 20 and steps right by tile width plus mOverlapX until the
			// next start passes the canvas width. Rows move down by the tile height and stop once
			// y passes 1.5 times the canvas height minus mOffsetBottom.
			while (true) {
				offsetX = 20;

				while (true) {
					rotateMatrix.reset();
					rotateMatrix.postRotate(-30);
					rotateMatrix.postTranslate(offsetX, offsetY);
					canvas.drawBitmap(mTileBitmap, rotateMatrix, paint);
					offsetRight = (int) (offsetX + (mTileBitmap.getWidth() + this.mOverlapX));

					if (offsetRight > toRect.right) break;

					offsetX = offsetRight;
				}

				offsetY = (int) (offsetY + tileRect.height());

				if (offsetY > toRect.bottom - this.mOffsetBottom) break;
			}

			canvas.restore();
		}
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
