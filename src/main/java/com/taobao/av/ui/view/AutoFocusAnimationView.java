/*
 * Draws a focus-marker bitmap centred on a chosen point, shrinks it once, then hides the view.
 * playFocusAnimation restarts an AlphaAnimation and makes the view visible. Each onDraw samples
 * that animation and uses its alpha value as a size factor rather than as transparency. It keeps
 * invalidating until the animation ends. Callers set the centre with setFocusPosition before
 * playing.
 */
package com.taobao.av.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import unnamed.ResourceIds;

public class AutoFocusAnimationView extends View{
	private Bitmap focusBitmap = null;
	private AlphaAnimation focusAnimation = null;

	private int bitmapWidth;
	private int bitmapHeight;
    /**
     * Starting at -100 keeps the marker off-screen until a position is set.
     */
    private float focusX = -100;
    private float focusY = -100;
	public AutoFocusAnimationView(Context context) {
		super(context);
		BitmapDrawable bmDrawable = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.drawable.icon_focus);
		if(bmDrawable != null){
			focusBitmap = bmDrawable.getBitmap();
		}
		if(focusBitmap != null){
			bitmapWidth = focusBitmap.getWidth();
			bitmapHeight = focusBitmap.getHeight();
		}
		initAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Transformation outTransformation = new Transformation();
		focusAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), outTransformation);
		// The factor falls from 1.3 to 1.0 over 800 ms; with a 100-pixel bitmap, w goes from 130
		// to 100, and at the first frame l is focusX - 65.
		float factor = outTransformation.getAlpha();
		int w = (int) (bitmapWidth * factor);
		int h = (int) (bitmapHeight * factor);
		int l = (int)focusX - w/2;
		int r = (int)focusX + w/2;
		int t = (int)focusY - h/2;
		int b = (int)focusY + h/2;
		Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
		Rect dst = new Rect(l, t, r, b);
		canvas.drawBitmap(focusBitmap, src, dst, null);

		if(focusAnimation.hasEnded()==false) {
			invalidate();
		} else {
			// After the last frame the view is hidden 150 ms later, so the final-size marker stays
			// briefly on screen.
			postDelayed(new Runnable(){
                @Override
                public void run() {
                    AutoFocusAnimationView.this.setVisibility(View.GONE);
                }
			}, 150);
		}
	}

	public void setFocusPosition(float x, float y){
	    focusX = x;
	    focusY = y;
	}

	private void initAnimation() {
		this.focusAnimation = new AlphaAnimation(1.3f, 1.0f);
		this.focusAnimation.setDuration(800);
	}

	public void playFocusAnimation(){
		this.focusAnimation.reset();
		this.focusAnimation.start();
		setVisibility(View.VISIBLE);
		invalidate();
	}
}
