/*
 * A two-state switch drawn in onDraw from five drawables: the on background left of the thumb, the
 * off background right of it, and the on and off marks in the gaps beside it. onSizeChanged sizes
 * the drawables and places thumbPos, the thumb centre, which fix keeps inside the view. toggle
 * slides the thumb with a Scroller driven by scrollRunnable and flips the checked state only when
 * the slide ends, through performToggle. A setChecked call from any other caller moves the thumb
 * at once.
 */
package com.syrotro.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.Scroller;

import com.syrotro.office.R;

public class CustomSwitch extends CompoundButton {

	/**
	 * Delay in milliseconds between frames posted by scrollRunnable.
	 */
	private static final int FRAME_RATE = 40;

  /**
   * Set while a slide runs, so further toggle calls are ignored until performToggle clears it.
   */
  private boolean thumbSliding;
  /**
   * True only inside performToggle, telling setChecked that the thumb is already in place.
   */
  private boolean toggle;

  private Scroller scroller;

  private Drawable backgroundOn;
  private Drawable backgroundOff;
  private Drawable thumb;
  private Drawable markOn;
  private Drawable markOff;

  /**
   * 滑块到中心点的水平偏移
   */
  private int markOnPosToThumb;
  private int markOffPosToThumb;

  /**
   * 滑块的图标的宽的一半，用来计算绘画位置
   */
  private int thumbHalfWidth;

  /**
   * 画滑块的水平座标，与滑块中间的水平座标对齐
   */
  private int thumbPos;

  /**
   * Each frame copies the scroller's x into thumbPos and redraws, reposting until the scroll
   * finishes, then commits the state.
   */
  private Runnable scrollRunnable = new Runnable() {

    @Override
    public void run() {
      Scroller scroller = CustomSwitch.this.scroller;
      scroller.computeScrollOffset();
      thumbPos = scroller.getCurrX();

      postInvalidate();

      if (!scroller.isFinished()) {
        postDelayed(this, FRAME_RATE);
      }
      else {
        performToggle();
      }
    }

  };

  public CustomSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  /**
   * Keeps the whole thumb inside the view: with width 100 and thumbHalfWidth 22, fix(0) is 22 and
   * fix(100) is 77.
   */
  private int fix(int pos) {
    return Math.max(thumbHalfWidth, Math.min(pos, getWidth() - 1 - thumbHalfWidth));
  }

  private void init(Context context, AttributeSet attrs) {
    TypedArray ta;
    int count, index;
    Drawable backgroundOn = null;
    Drawable backgroundOff = null;
    Drawable thumb = null;
    Drawable markOn = null;
    Drawable markOff = null;

    scroller = new Scroller(context, new AccelerateInterpolator());

    ta = context.obtainStyledAttributes(attrs, R.styleable.custom_switch);
    count = ta.getIndexCount();

    for (int i = 0; i < count; i++) {
      index = ta.getIndex(i);

      if (index == R.styleable.custom_switch_backgroundOn) {
        backgroundOn = ta.getDrawable(index);
      }
      else if (index == R.styleable.custom_switch_backgroundOff) {
        backgroundOff = ta.getDrawable(index);
      }
      else if (index == R.styleable.custom_switch_thumbDrawable) {
        thumb = ta.getDrawable(index);
      }
      else if (index == R.styleable.custom_switch_markOn) {
        markOn = ta.getDrawable(index);
      }
      else if (index == R.styleable.custom_switch_markOff) {
        markOff = ta.getDrawable(index);
      }
    }

    ta.recycle();

    this.backgroundOn = backgroundOn;
    this.backgroundOff = backgroundOff;
    this.thumb = thumb;
    this.markOn = markOn;
    this.markOff = markOff;
  }

  /**
   * 与{@link #toggle()}不同，本方法立即改变滑块的状态，不会产生动画效果
   */
  private void performToggle() {
    // super.toggle sets the opposite state through setChecked, which this flag keeps from
    // resetting the thumb.
    toggle = true;
    super.toggle();
    toggle = false;

    thumbSliding = false;
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();

    int[] state = getDrawableState();

    thumb.setState(state);
    backgroundOn.setState(state);
    backgroundOff.setState(state);
    markOn.setState(state);
    markOff.setState(state);

    invalidate();
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    int thumbPos = this.thumbPos;
    int left, posX;

    // on background

    canvas.save();
    // A checked switch has its thumb at the right, so the on background fills most of the width.
    canvas.clipRect(0, 0, thumbPos, height);
    backgroundOn.draw(canvas);
    canvas.restore();

    // off background

    canvas.save();
    canvas.clipRect(thumbPos, 0, width, height);
    backgroundOff.draw(canvas);
    canvas.restore();

    // sliding icon

    left = thumbPos - thumbHalfWidth;
    canvas.save();
    canvas.translate(left, 0);
    thumb.draw(canvas);
    canvas.restore();

    // on text

    posX = left - markOnPosToThumb;
    // The marks move with the thumb, so markOn shows in the gap left of it and markOff in the gap
    // right of it.
    canvas.save();
    canvas.translate(posX, 0);
    markOn.draw(canvas);
    canvas.restore();

    // off text

    posX = left + markOffPosToThumb;
    canvas.save();
    canvas.translate(posX, 0);
    markOff.draw(canvas);
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    Drawable thumb = this.thumb;

    int drawH0, drawH1, drawPadding1, drawPadding0;

    // drawH1 holds the thumb width and drawPadding1 its height; a 60 by 40 thumb in a 30 pixel
    // high view becomes 45 by 30, giving thumbHalfWidth 22.
    drawH1 = thumb.getIntrinsicWidth();
    drawPadding1 = thumb.getIntrinsicHeight();

    // scale the thumb down to the view height if needed
    if (drawPadding1 > h) {
      drawH1 = drawH1 * h / drawPadding1;
      drawPadding1 = h;
    }

    // Top offset that centres the drawable vertically.
    drawPadding0 = (h - drawPadding1) / 2;
    thumb.setBounds(0, drawPadding0, drawH1, drawPadding1 + drawPadding0);

    thumbHalfWidth = drawH1 / 2;

    backgroundOn.setBounds(0, 0, w, h);
    backgroundOff.setBounds(0, 0, w, h);

    thumbPos = fix(isChecked() ? w : 0);

    // markOn

    drawH0 = markOn.getIntrinsicWidth();
    drawPadding1 = markOn.getIntrinsicHeight();
    drawPadding0 = (h - drawPadding1) / 2;

    markOn.setBounds(0, drawPadding0, drawH0, drawPadding1 + drawPadding0);

    // 水平方向：图标完全内嵌外框，则滑块中心为当前图标右半边或左半边的中心。
    markOnPosToThumb = (drawH0 + (w - drawH1)) / 2;

    // markOff

    drawH0 = markOff.getIntrinsicWidth();
    drawPadding1 = markOff.getIntrinsicHeight();
    drawPadding0 = (h - drawPadding1) / 2;

    markOff.setBounds(0, drawPadding0, drawH0, drawPadding1 + drawPadding0);

    // Each offset centres a mark in the gap beside the thumb. With w 100, a 45 pixel thumb and 20
    // pixel marks, markOnPosToThumb is 37 and this is 62, so with the thumb at the left, markOff
    // spans 62 to 82 within the gap from 45 to 100.
    markOffPosToThumb = (w - drawH1 - drawH0) / 2 + drawH1;

  }

  @Override
  public void setChecked(boolean checked) {
    boolean changed;

    // During performToggle the thumb already sits at the scroll target.
    if (toggle) {
      super.setChecked(checked);
    }
    else {
      changed = checked != isChecked();
      super.setChecked(checked);

      if (changed) {
        // A change of state jumps the thumb to its new end without animation.
        thumbPos = fix(isChecked() ? getWidth() : 0);
        postInvalidate();
      }
    }
  }

  @Override
  public void toggle() {
    if (!thumbSliding) {
      thumbSliding = true;

      int from = thumbPos;
      // The target is the end opposite the current state; if the thumb is already there, the state
      // flips at once.
      int to = fix(isChecked() ? 0 : getWidth());

      if (to != from) {
        scroller.startScroll(from, 0, to - from, 0);
        post(scrollRunnable);
      }
      else {
        performToggle();
      }
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    return super.verifyDrawable(who)
        || who == thumb
        || who == backgroundOn
        || who == backgroundOff
        || who == markOn
        || who == markOff;
  }

}
