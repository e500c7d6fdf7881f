/*
 * Shows a movable, resizable crop frame over an image area. The outside is dimmed, a
 * rule-of-thirds grid sits inside, and a corner icon is drawn at each of the four corners. The
 * frame is kept inside boundRect, which setCropRect, setCropRectWithRatio, onCropRect and
 * onBoundsChanged set. Touches either drag the whole frame or move one corner, which is picked by
 * hit boxes recomputed in each draw. When aspectRatio is not negative, resizing keeps width /
 * height at that ratio. During a gesture the frame's pixel size is shown below it, and a shared
 * background Handler hides it 500 ms after the finger lifts unless a new gesture has started.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DensityUtils;
import unnamed.PaintFactory;
import unnamed.ResIds;
import unnamed.CropActionCommand;
import unnamed.TouchListener;

public class CropImageView extends View implements CropActionCommand.RectCallback , TouchListener{
	
	private final int maxSize = 500;
    private final int minSize = 0;
    /**
     * Static, so every instance shares one HandlerThread; it is created lazily by initHandler and
     * torn down in onDetachedFromWindow.
     */
    private static Handler handler;
    
    private static int MODE_NONE = 1;//空闲
    private static int MODE_MOVE = 2;//拖动裁剪框
    private static int MODE_RESIZE = 3;//拖动角改变大小
    
	/**
	 * MODE_NONE, MODE_MOVE or MODE_RESIZE; set on ACTION_DOWN and UP, and read by MOVE and by the
	 * delayed hide message.
	 */
	private int mode = MODE_NONE;
	
	private Paint maskPaint;
	private Bitmap rotateIcon;
	
    private RectF topLeftIconRect;
    private RectF topRightIconRect;
    private RectF bottomLeftIconRect;
    private RectF bottomRightIconRect;
    
    private RectF topLeftHitRect;
    private RectF topRightHitRect;
    private RectF bottomLeftHitRect;
    private RectF bottomRightHitRect;
 
    private RectF maskTop = new RectF();
    private RectF maskLeft = new RectF();
    private RectF maskRight = new RectF();
    private RectF maskBottom = new RectF();
    
    private Paint gridPaint;
    private Paint textPaint;
    private Paint clearPaint;
    
    private RectF cropRect = new RectF();
    private Rect iconBounds = new Rect();
    private RectF boundRect = new RectF();
    private RectF previousRect = new RectF();
    
    /**
     * Corner being dragged: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, as returned by
     * findHandleAt.
     */
    private int selectedHandle;
    private float lastX, lastY;
    
	/**
	 * Width divided by height of the locked frame; any negative value means the ratio is free.
	 */
	private float aspectRatio = -1;
	private Context context;
	/**
	 * Volatile because the background handler thread clears it while the UI thread reads it in
	 * drawGrid.
	 */
	private volatile boolean showingSize = false;
	private float textSize = 10;
	private float textOffset = 50;
	
	
	/**
	 * Set by the first press on the frame and cleared only by deactivate, so the listener fires
	 * once per activation.
	 */
	private boolean activated;
	
    Matrix matrix;
    private CropActiveListener cropActiveListener;
	
	public CropImageView(Context context) {
		super(context);
		activated = false;
		matrix = new Matrix();
		init(context);
	}
	
	
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activated = false;
		matrix = new Matrix();
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activated = false;
		matrix = new Matrix();
		init(context);
	}
    private void init(Context context) {
        initHandler();
        this.context = context;
        textSize = DensityUtils.dpToPx(context, 13.0f);
        textOffset = DensityUtils.dpToPx(context, 18.0f);
        maskPaint = PaintFactory.create(context);
        // The icon is decoded once and drawn scaled from iconBounds into each 66 x 66 corner
        // rectangle.
        rotateIcon = BitmapFactory.decodeResource(context.getResources(),
				ResIds.DrawableIds.aliwx_photo_deal_crop_rotate);
        iconBounds.set(0,0, rotateIcon.getWidth(), rotateIcon.getHeight());
        // Placeholder size only; draw sets the real positions around the frame's corners before
        // any touch can be tested.
        topLeftIconRect = new RectF(0,0,66,66);
        topRightIconRect = new RectF(topLeftIconRect);
        bottomLeftIconRect = new RectF(topLeftIconRect);
        bottomRightIconRect = new RectF(topLeftIconRect);
        
        topLeftHitRect = new RectF(topLeftIconRect);
        topRightHitRect = new RectF(topLeftIconRect);
        bottomLeftHitRect = new RectF(topLeftIconRect);
        bottomRightHitRect = new RectF(topLeftIconRect);
        
        gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        
        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clearPaint.setColor(Color.TRANSPARENT);
        
    }

    private void initHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("CropImageView");
            thread.start();
            // The handler runs on the background thread, so it only flips a flag and calls
            // postInvalidate, which may be called off the UI thread.
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0 && msg.obj instanceof CropImageView) {
                        CropImageView view = (CropImageView) msg.obj;
                        // Skips hiding if the user pressed again before the 500 ms ran out, so the
                        // size label stays during a new gesture.
                        if (view.mode == MODE_NONE) {
                            view.showingSize = false;
                            view.postInvalidate();
                        }
                    }
                }
            };
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Quitting the looper ends the shared thread for all instances; the next ACTION_UP in
            // any view starts a new one through initHandler.
            handler.getLooper().quit();
            handler = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 给定裁剪显示区域
     *
     * @param rect
     */
    public void setCropRect(RectF rect) {
        // boundRect limits every later move and resize; the frame starts out equal to it.
        boundRect.set(rect);//边界值限制
        cropRect.set(rect);
        // Scaling by 1 leaves the frame exactly the size of the given area.
        scaleRect(cropRect, 1);
        invalidate();
    }
    /**
     * 设置裁剪的显示长宽比例
     *
     * @param rect
     * @param aspectRatio
     */
    public void setCropRectWithRatio(RectF rect, float aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (aspectRatio < 0) {
            setCropRect(rect);
        } else {
            boundRect.set(rect);
            cropRect.set(rect);
            float dw, dh;
            // Landscape or square area: the frame gets half the area's height and a width of ratio
            // times that. For an 800 x 600 area with ratio 1, dh is 300 and dw is 300, so sx is
            // 0.375 and sy is 0.5, giving a centred 300 x 300 frame.
            if (cropRect.width() >= cropRect.height()) {
                dh = cropRect.height() / 2.0f;
                dw = this.aspectRatio * dh;
            } else {
                // Portrait area: the frame gets half the width and a height derived from the
                // ratio. For 600 x 800 with ratio 0.75, dw is 300 and dh is 400.
                dw = rect.width() / 2.0f;
                dh = dw / this.aspectRatio;
            }
            float sx = dw / cropRect.width();
            float sy = dh / cropRect.height();
            scaleRect(cropRect, sx, sy);
            invalidate();
        }
    }
	@Override
	public void draw(Canvas canvas) {
		// Overriding draw and calling super first paints the overlay after the view's own content,
		// so the mask and handles sit on top.
		super.draw(canvas);
		
		final int w = getWidth();
		final int h = getHeight();
		
		if (w > 0 && h > 0) {
			// Four strips cover everything outside the frame; the side strips span only the
			// frame's height so no area is dimmed twice.
			maskTop.set(0, 0, w, cropRect.top);
			maskLeft.set(0, cropRect.top, cropRect.left, cropRect.bottom);
			maskRight.set(cropRect.right, cropRect.top, w, cropRect.bottom);
			maskBottom.set(0, cropRect.bottom, w, h);
			
			canvas.drawRect(maskTop, maskPaint);
			canvas.drawRect(maskLeft, maskPaint);
			canvas.drawRect(maskRight, maskPaint);
			canvas.drawRect(maskBottom, maskPaint);
			
			// Half the 66-pixel icon size, so each icon is centred on its corner.
			int radius = 33;
			topLeftIconRect.set(cropRect.left - radius, cropRect.top - radius, 
					cropRect.left + radius, cropRect.top + radius);
			
			topRightIconRect.set(cropRect.right - radius, cropRect.top - radius, 
					cropRect.right + radius, cropRect.top + radius);
			
			bottomLeftIconRect.set(cropRect.left - radius, cropRect.bottom - radius, 
					cropRect.left + radius, cropRect.bottom + radius);
			
			bottomRightIconRect.set(cropRect.right - radius, cropRect.bottom - radius, 
					cropRect.right + radius, cropRect.bottom + radius);
			
			// Hit boxes are refreshed only here, so findHandleAt tests against the frame as it was
			// last drawn.
			inflateRect(topLeftHitRect,topLeftIconRect);
			inflateRect(topRightHitRect,topRightIconRect);
			inflateRect(bottomLeftHitRect,bottomLeftIconRect);
			inflateRect(bottomRightHitRect,bottomRightIconRect);
			
			drawGrid(canvas);
			
			// Icons are drawn after the grid so they cover the grid's corner lines.
			canvas.drawBitmap(rotateIcon, iconBounds, topLeftIconRect, null);
			canvas.drawBitmap(rotateIcon, iconBounds, topRightIconRect, null);
			canvas.drawBitmap(rotateIcon, iconBounds, bottomLeftIconRect, null);
			canvas.drawBitmap(rotateIcon, iconBounds, bottomRightIconRect, null);
			
		}
		
	}
	 /**
     * 向四周各扩大20像素
     *
     * @param selectRect
     * @param circleRect
     */
    private void inflateRect(RectF selectRect,RectF circleRect){
        // A 66-pixel icon becomes a 106-pixel square to touch.
        selectRect.set(circleRect.left - 20,
                circleRect.top - 20,
                circleRect.right + 20,
                circleRect.bottom + 20);
    }

    /**
     * 画三分隔裁剪区域
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        gridPaint.setStyle(Paint.Style.STROKE);
        
        //白色实线框住裁剪区域
        float x1 = cropRect.height() / 3.0f;
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + x1, cropRect.right, cropRect.top + x1, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + x1 * 2, cropRect.right, cropRect.top + x1 * 2, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, gridPaint);

        float x2 = cropRect.width() / 3.0f;
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left + x2, cropRect.top, cropRect.left + x2, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left + x2 * 2, cropRect.top, cropRect.left + x2 * 2, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, gridPaint);
        //在裁剪框下方写裁剪区域大小，比如多少x多少
        if (showingSize) {
            // Sides are rounded to whole pixels, so a 300.4 x 199.6 frame shows as 300x200.
            String text = Math.round(cropRect.width()) + "x" + Math.round(cropRect.height());
            canvas.drawText(text, cropRect.centerX(), cropRect.bottom + textOffset, textPaint);
        }
    }

@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base result is kept and is overridden with true only when a press lands on a corner
		// or inside the frame. Returning true claims the gesture, so the MOVE and UP events that
		// follow are delivered here.
		boolean ret = super.onTouchEvent(event);
		int action = event.getAction();
		final float x = event.getX();
        final float y = event.getY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The size label is switched on for every press, even one outside the frame; the
			// delayed message after UP hides it again.
			showingSize = true;
			final int selectedHandle = findHandleAt(x, y);
			// Corners are tested before the interior, so a press near a corner resizes even where
			// it also overlaps the frame.
			if (selectedHandle > 0) {
				ret = true;
				this.selectedHandle = selectedHandle;
				mode = MODE_RESIZE;
				activate();
			} else if (cropRect.contains(x, y)) {
				ret = true;
				mode = MODE_MOVE;
				activate();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			initHandler();
			if (handler != null) {
				// The message carries this view so the shared handler knows which instance to
				// update.
				handler.sendMessageDelayed(handler.obtainMessage(0, this), 500);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_RESIZE) {
				resizeCropRect(x, y);
			} else if (mode == MODE_MOVE) {
				// Moves by the change since the previous event, because lastX and lastY are
				// updated after every event below.
				moveCropRect(x - lastX, y - lastY);
				activate();
			}
			break;

		default:
			break;
		}
		// Recorded for every action, so the first MOVE after DOWN measures from the press point.
		lastX = x;
        lastY = y;
		return ret;
	}
	/**
     * 激活
     */
    private void activate() {
        if (!activated) {
            activated = true;
            if (handler != null) {
                // Drops a pending hide message for this view only, since messages are matched by
                // object.
                handler.removeMessages(0, this);
            }

            if(cropActiveListener !=null){
            	cropActiveListener.onCropActivated();
            }
        }
    }
    public void deactivate(){
        activated = false;
    }
    
    public boolean isCropActivated(){
    	return activated;
    }
    /**
     * 裁剪框随手移动
     *
     * @param dx
     * @param dy
     */
    private void moveCropRect(float dx, float dy) {
        previousRect.set(cropRect);
        translateRect(cropRect, dx, dy);
        //边界限制处理
        float dl = boundRect.left - cropRect.left;
        if (dl > 0) {
            translateRect(cropRect, dl, 0);
        }
        float dr = boundRect.right - cropRect.right;
        if (dr < 0) {
        	translateRect(cropRect, dr, 0);
        }
        float dt = boundRect.top - cropRect.top;
        if (dt > 0) {
            translateRect(cropRect, 0, dt);
        }
        float db = boundRect.bottom - cropRect.bottom;
        if (db < 0) {
            translateRect(cropRect, 0, db);
        }
        invalidate();
    }
    
    private static final void translateRect(RectF rect, float dx, float dy) {
        rect.left += dx;
        rect.right += dx;
        rect.top += dy;
        rect.bottom += dy;
    }
    /**
     * 改变裁剪框的大小
     *
     * @param x
     * @param y
     */
    private void resizeCropRect(float x, float y) {
        // Saved so an invalid resize can be undone, either in part or in whole.
        previousRect.set(cropRect);
        switch (selectedHandle) {
            case 1:
                // The dragged corner follows the finger directly; the opposite corner stays where
                // it was.
                cropRect.left = x;
                cropRect.top = y;
                break;
            case 2:
                cropRect.right = x;
                cropRect.top = y;
                break;
            case 3:
                cropRect.left = x;
                cropRect.bottom = y;
                break;
            case 4:
                cropRect.right = x;
                cropRect.bottom = y;
                break;
        }
        //没锁定长宽比例
        if (aspectRatio < 0) {
           clampCropRect();
           invalidate();
        } else {
            switch (selectedHandle) {
                case 1:
                case 2:
                    // Top handles: the finger sets the top and width, and the bottom is moved to
                    // match the ratio. With width 200 and ratio 2 the bottom ends 100 pixels below
                    // the top.
                    cropRect.bottom = cropRect.top + (cropRect.right - cropRect.left) / aspectRatio;
                    break;
                case 3:
                case 4:
                    // Bottom handles: the finger sets the bottom and width, and the top is moved
                    // to match the ratio.
                    cropRect.top = cropRect.bottom - (cropRect.right - cropRect.left) / aspectRatio;
                    break;
            }
            //边界校正
            if (cropRect.left < boundRect.left || cropRect.right > boundRect.right ||
                    cropRect.top < boundRect.top || cropRect.bottom > boundRect.bottom ||
                    cropRect.width() < 66.0f ||
                    cropRect.height() < 66.0f) {
                // With a locked ratio the whole step is rejected instead of clipped, because
                // clipping one edge would break the ratio.
                cropRect.set(previousRect);
            }
            invalidate();
        }
    }
    /**
     * 未锁定长宽比例时，裁剪框大小变化校正
     */
    private void clampCropRect() {
        // A side under 66 pixels, the icon size, gets that axis's previous edges back; the other
        // axis keeps its new size.
        if (cropRect.width() < 66.0f) {
            cropRect.left = previousRect.left;
            cropRect.right = previousRect.right;
        }
        if (cropRect.height() < 66.0f) {
            cropRect.top = previousRect.top;
            cropRect.bottom = previousRect.bottom;
        }

        // Edges are clipped to the bounds only after the size check, each on its own.
        if (cropRect.left < boundRect.left) {
            cropRect.left = boundRect.left;
        }
        if (cropRect.right > boundRect.right) {
            cropRect.right = boundRect.right;
        }
        if (cropRect.top < boundRect.top) {
            cropRect.top = boundRect.top;
        }
        if (cropRect.bottom > boundRect.bottom) {
            cropRect.bottom = boundRect.bottom;
        }
    }

    /**
     * 找到点击在哪个角
     *
     * @param x
     * @param y
     * @return
     */
    private int findHandleAt(float x, float y) {
    	if (topLeftHitRect.contains(x, y)) {
    		return 1;
        } else if (topRightHitRect.contains(x, y)) {
            return 2;
        } else if (bottomLeftHitRect.contains(x, y)) {
            return 3;
        } else if (bottomRightHitRect.contains(x, y)) {
            return 4;
        } else {
            return -1;
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    public RectF getCropRect(){
        // A new RectF is returned, so a caller changing it does not move the frame.
        return new RectF(cropRect);
    }
    /**
     * 以中心为基准缩放矩形
     *
     * @param rect
     * @param sx
     * @param sy
     */
    private static void scaleRect(RectF rect, float sx, float sy) {
        float w = rect.width();
        float h = rect.height();
        float w2 = w * sx;
        float h2 = h * sy;
        // Half the size change is taken off each side so the centre stays put. For w 800 and sx
        // 0.375, w2 is 300 and dw is -250, so left moves right by 250 and right moves left by 250.
        float dw = (w2 - w) / 2;
        float dh = (h2 - h) / 2;
        rect.left -= dw;
        rect.top -= dh;
        rect.right += dw;
        rect.bottom += dh;
    }
    /**
     * 以中心为基准缩放矩形
     *
     * @param rect
     * @param s
     */
    private static void scaleRect(RectF rect, float s) {
        scaleRect(rect, s, s);
    }

    public float getRatio(){
        return this.aspectRatio;
    }

    public void setRatio(float ratio){
        this.aspectRatio = ratio;
    }

	@Override
	public void onCropRect(RectF rect) {
		// Passing -1 frees the aspect ratio and sets the frame to the whole given area.
		setCropRectWithRatio(rect, -1);
	}


	@Override
	public void onMove(float radians, float minSideLength) {
		
	}


	@Override
	public void onBoundsChanged(RectF rect) {
		// Reset first, because the matrix is a field reused across calls.
		matrix.reset();
        float sizeUtil = 0.90071994f;
        // Shrinks the area about its centre, so a 1000-pixel side becomes about 900.7.
        matrix.postScale(sizeUtil, sizeUtil, rect.centerX(), rect.centerY());
        // mapRect writes the result into the caller's RectF in place.
        matrix.mapRect(rect);
        setCropRectWithRatio(rect, -1);
	}
	
	 /**
     * 裁剪激活监听器
     */
    public static interface CropActiveListener{
        void onCropActivated();
    }
    
	 /**
     * 设置裁剪激活监听器
     * @param mCropActiveListener
     */
	public void setmCropActiveListener(CropActiveListener mCropActiveListener) {
		this.cropActiveListener = mCropActiveListener;
	}
	 
}
