/*
 * Shows a bitmap through a GPU compositor that draws into an inner TextureView, optionally
 * pre-cropping it to one of the allowed preset aspect ratios, and can capture the rendered frame
 * as a Bitmap. setCompositor connects the compositor's surface output to the texture view and
 * sends captured frames to the callback given to capture. setImage stores the bitmap, picks a
 * preset ratio in calculateSize when TaopaiParams are set, and requests layout. onMeasure then
 * sizes the view to that preset, and once the texture view's layout matches its measurement, a
 * centred crop rectangle is computed and handed to the compositor. ratioType and bitmapRatio are
 * shared by measuring and cropping, so both follow the same preset choice.
 */
package com.taobao.taopai.business.image.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.graphics.TextureViewSurfaceHolder;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;

/**
 * Hosts a single GpuTextureView child. setCompositor must be called before setImage, crop, capture
 * or setFilter, since those dereference imageCompositor (and setFilter also session) without null
 * checks.
 */
public class GpuImageView extends FrameLayout {
    private static final String TAG = "GpuImageView";
    private GpuTextureView mGpuTextureView;
    private Compositor imageCompositor;
    private GpuImageCallback gpuImageCallback;
    private Bitmap mBitmap;
    private TaopaiParams mParams;
    /**
     * When set, the inner texture view ignores the measure specs it is given and takes exactly
     * this width and height.
     */
    public Size mForceSize=null;
    /**
     * Width-to-height ratio used by onMeasure; 0 leaves measuring to FrameLayout.
     */
    private float mRatio=0f;
    private SessionClient session;
    /**
     * Set to true by setFilter and never cleared in this class.
     */
    public boolean isFilterSet = false;

    public GpuImageView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public GpuImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mGpuTextureView = new GpuTextureView(context);
        addView(mGpuTextureView);
        // Every layout change of the texture view retries pushing the bitmap, so an image set
        // before the first layout reaches the compositor once the view has a size.
        mGpuTextureView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> onCompositorViewLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    private void onCompositorViewLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        checkedSetBitmap();
    }

    /**
     * Returned by getTargetSize for an unknown ratio code, and also stored in ratioType to mean no
     * preset crop.
     */
    private static final int GET_TARGET_SIZE_ERROR_CODE = -1;
    public void setCompositor( SessionClient sessionClient,Compositor compositor) {
        this.imageCompositor = compositor;
        this.session = sessionClient;
        // The surface output renders into the texture view through a SurfaceHolder adapter.
        SurfaceOutputExtension surfaceOutputExtension = compositor.getExtension(SurfaceOutputExtension.class);
        SurfaceHolder compositorSurfaceHolder = new TextureViewSurfaceHolder(mGpuTextureView);
        surfaceOutputExtension.setSurfaceHolder(compositorSurfaceHolder);

        BitmapOutputExtension bitmapOutputExtension = compositor.getExtension(BitmapOutputExtension.class);
        // Captured frames go to whichever callback the latest capture call stored; with none
        // stored they are dropped.
        bitmapOutputExtension.setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(Bitmap bitmap) {
                if(gpuImageCallback!=null)
                gpuImageCallback.onCaptured(bitmap);
            }
        });
    }

    /**
     * With a nonzero mRatio, fits the largest box of that ratio into the offered size, then
     * reshapes it to the chosen preset and measures with exact specs. Example: offered 1080x1920
     * with mRatio 1 gives 1080x1080; with ratioType 8 and a bitmap wider than 3:4 the width
     * becomes 1080*3/4 = 810.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mRatio!=0f){
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            int finalWidth;
            int finalHeight;
            // Width-limited when the height implied by the full width fits, otherwise
            // height-limited.
            if ((sizeWidth / mRatio) < sizeHeight) {
                finalWidth = sizeWidth;
                finalHeight = Math.round(sizeWidth / mRatio);
            } else {
                finalHeight = sizeHeight;
                finalWidth = Math.round(sizeHeight * mRatio);
            }
            // ratio codes: 2 = 1:1, 8 = 3:4, 4 = 16:9, 1 = 9:16
            if(ratioType!=GET_TARGET_SIZE_ERROR_CODE) {
                // For presets other than 1:1, a bitmap wider than the preset keeps the height and
                // recomputes the width, while a narrower one keeps the width and recomputes the
                // height, matching the side setBitmap trims.
                if (ratioType == 2) {
                    // The second min sees the already reduced width, so both sides end up equal to
                    // the smaller one.
                    finalWidth = Math.min(finalWidth, finalHeight);
                    finalHeight = Math.min(finalWidth, finalHeight);
                } else if (ratioType == 8) {
                    if ((bitmapRatio - 0.75) > 0) {
                        finalWidth = (finalHeight * 3) / 4;
                    } else {
                        finalHeight = (finalWidth * 4) / 3;
                    }
                } else if (ratioType == 4) {
                    if ((bitmapRatio - (16.0 / 9.0)) > 0) {
                        finalWidth = (finalHeight * 16) / 9;
                    } else {
                        finalHeight = (finalWidth * 9) / 16;
                    }
                }else if (ratioType == 1) {
                    if ((bitmapRatio - (9.0 / 16.0)) > 0) {
                        finalWidth = (finalHeight * 9) / 16;
                    } else {
                        finalHeight = (finalWidth * 16) / 9;
                    }
                }
            }
            int finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
            int finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
            super.onMeasure(finalWidthMeasureSpec,finalHeightMeasureSpec);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    public void onResume() {
        if (imageCompositor != null)
            imageCompositor.onResume();
    }

    public void onPause() {
        if (imageCompositor != null)
            imageCompositor.onPause();
    }

    /**
     * A layout request on the child propagates up, so this view runs onMeasure again with the new
     * ratio.
     */
    public void setRatio(float ratio){
        this.mRatio = ratio;
        mGpuTextureView.requestLayout();
    }

    public void setParams(TaopaiParams params) {
        this.mParams = params;
    }

    /**
     * mParams must already be set for the preset choice to run; otherwise ratioType keeps its
     * earlier value.
     */
    public void setImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
        if (mParams != null && mBitmap != null) {
            calculateSize();
            requestLayout();
        }
        checkedSetBitmap();
    }

    /**
     * Skips the push until the texture view's laid-out size equals its measured size, meaning a
     * pending layout has finished; the layout listener calls this again when it does.
     */
    private void checkedSetBitmap() {
        if (mGpuTextureView.getWidth() == mGpuTextureView.getMeasuredWidth()
                && mGpuTextureView.getHeight() == mGpuTextureView.getMeasuredHeight() && mBitmap != null) {
            setBitmap();
        }
    }

    /**
     * Gives the compositor the bitmap with a source rectangle centred on it in the preset's shape;
     * with ratioType -1 the rectangle is the whole bitmap. Example: a 4000x3000 bitmap with
     * ratioType 8 has bitmapRatio 1.33, so w = 3000*3/4 = 2250, left = (4000-2250)/2 = 875, giving
     * Rect(875, 0, 3125, 3000).
     */
    private void setBitmap() {
        BitmapExtension bitmapExtension = imageCompositor.getExtension(BitmapExtension.class);
        try {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                float xRatio = mGpuTextureView.getWidth() / (float) mBitmap.getWidth();
                float yRatio = mGpuTextureView.getHeight() / (float) mBitmap.getHeight();
                float ratio = Math.max(xRatio, yRatio);
                //bitmap中心切割区域
                int left = 0, top = 0, right = mBitmap.getWidth(), bottom = mBitmap.getHeight();
                if(ratioType!=GET_TARGET_SIZE_ERROR_CODE) {
                    if (ratioType == 2) {
                        // For 1:1 the longer side is trimmed equally at both ends, e.g. 4000x3000
                        // gives Rect(500, 0, 3500, 3000).
                        if (right > bottom) {
                            left = (right - bottom) / 2;
                            right = bottom + left;
                        } else {
                            top = (bottom - right) / 2;
                            bottom = right + top;
                        }
                    } else if (ratioType == 8) {
                        if ((bitmapRatio - 0.75) > 0) {
                            int w = (bottom * 3) / 4;
                            left = (right - w) / 2;
                            right = w + left;
                        } else {
                            int h = (right * 4) / 3;
                            top = (bottom - h) / 2;
                            bottom = h + top;
                        }
                    } else if (ratioType == 4) {
                        if ((bitmapRatio - (16.0 / 9.0)) > 0) {
                            int w = (bottom * 16) / 9;
                            left = (right - w) / 2;
                            right = w + left;
                        } else {
                            int h = (right * 9) / 16;
                            top = (bottom - h) / 2;
                            bottom = h + top;
                        }
                    }else if (ratioType == 1) {
                        if ((bitmapRatio - (9.0 / 16.0)) > 0) {
                            int w = (bottom * 9) / 16;
                            left = (right - w) / 2;
                            right = w + left;
                        } else {
                            int h = (right * 16) / 9;
                            top = (bottom - h) / 2;
                            bottom = h + top;
                        }
                    }
                }
                bitmapExtension.setBitmap(mBitmap, new Rect(left,top,right,bottom));
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the extension is printed and swallowed rather than
            // propagated to the caller.
            e.printStackTrace();
        }
    }
    /**
     * Replaces any preset crop with the caller's rectangle, given in the bitmap's own pixel
     * coordinates like the one built in setBitmap.
     */
    public void crop(int left,int top,int right,int bottom){
        BitmapExtension bitmapExtension = imageCompositor.getExtension(BitmapExtension.class);
        bitmapExtension.setBitmap(mBitmap, new Rect(left,top,right,bottom));
    }

    /**
     * Sizes the output to the texture view's current size and triggers a capture whose result
     * comes back through the callback set up in setCompositor. Passing null clears the stored
     * callback and captures nothing.
     */
    public void capture(GpuImageCallback gpuImageCallback) {
        this.gpuImageCallback= gpuImageCallback;
        if(gpuImageCallback!=null) {
            BitmapOutputExtension bitmapOutputExtension = imageCompositor.getExtension(BitmapOutputExtension.class);
            bitmapOutputExtension.setDesiredVideoSize(mGpuTextureView.getWidth(), mGpuTextureView.getHeight());
            bitmapOutputExtension.setVideoInputSize(mGpuTextureView.getWidth(), mGpuTextureView.getHeight());
            bitmapOutputExtension.capture();
        }
    }

    /**
     * Writes the filter into the session's project and tells the composition the filter changed;
     * requires setCompositor to have supplied the session.
     */
    public void setFilter( FilterRes1 filterRes1) {
        isFilterSet = true;
        Project project = this.session.getProject();
        ProjectCompat.setFilter(project, filterRes1);
        imageCompositor.getComposition().notifyFilterChanged(project);
    }


    /**
     * 选择出一个接近原图尺寸的预设尺寸的类型
     */
    double bitmapRatio;
    /**
     * Preset code chosen by calculateSize and read by onMeasure and setBitmap; -1 means no preset
     * crop. bitmapRatio is the bitmap's width over height, which both use to pick the side to
     * trim.
     */
    int ratioType = GET_TARGET_SIZE_ERROR_CODE;
    /**
     * Runs only when pre-cut is enabled; otherwise ratioType and bitmapRatio keep their earlier
     * values. A bitmap within 0.023 of an allowed preset needs no crop and gets -1.
     */
    private void calculateSize() {
        if(mParams.enablePreCut) {
            bitmapRatio = 1.0d * mBitmap.getWidth() / mBitmap.getHeight();
            if (Math.abs(bitmapRatio - 1) < 0.023 && mParams.hasAspectRatio(2)) {
                ratioType = GET_TARGET_SIZE_ERROR_CODE;
            } else if (Math.abs(bitmapRatio - 0.5625) < 0.023
                    && mParams.hasAspectRatio(1)) {
                ratioType = GET_TARGET_SIZE_ERROR_CODE;
            } else if (Math.abs(bitmapRatio - (16.0 / 9)) < 0.023
                    && mParams.hasAspectRatio(4)) {
                ratioType = GET_TARGET_SIZE_ERROR_CODE;
            } else if (Math.abs(bitmapRatio - 0.75) < 0.023
                    && mParams.hasAspectRatio(8)) {
                ratioType = GET_TARGET_SIZE_ERROR_CODE;
            } else {
                // Otherwise the bitmap ratio is first banded to a preset: above 1.3889 is code 4,
                // above 0.875 is 2, above 0.78125 is 8, the rest 1. Example: 4000x3000 gives
                // 1.333, which falls in band 2.
                int gpuRatioType;
                if (bitmapRatio > 1.3888888888888888) {
                    gpuRatioType = 4;
                } else if (bitmapRatio > 0.875) {
                    gpuRatioType = 2;
                } else if (bitmapRatio > 0.78125) {
                    gpuRatioType = 8;
                } else {
                    gpuRatioType = 1;
                }
                ratioType = gpuRatioType;
                // Among VideoRatio's presets that the params allow, the one with the largest
                // getTargetSize from the banded preset wins. Ties keep the earlier entry, and a -1
                // result never beats the -1 start. If none is allowed, the banded preset stays.
                float maxSize = -1;
                for (int type : VideoRatio.getVideoRatioArray()) {
                    float size = getTargetSize(gpuRatioType, type);
                    if (size > maxSize && mParams.hasAspectRatio(type)) {
                        maxSize = size;
                        ratioType = type;
                    }
                }
            }
        }
    }

    /**
     * Returns the product of the source ratio's two numbers after rescaling one of them by the
     * target ratio. Returns the plain source product when both codes match, or -1 if either code
     * has no ratio numbers. A pair whose first number is smaller than its second is flagged 0,
     * otherwise 1, and the flag combination decides which entry is rescaled.
     */
    private float getTargetSize(int src,int target){
        int[] srcRatio = VideoRatio.getRatioNum(src);
        int[] targetRatio = VideoRatio.getRatioNum(target);
        float[] srcCalculates;
        if(srcRatio!=null&&targetRatio!=null) {
            srcCalculates= new float[]{srcRatio[0],srcRatio[1]};
            if (src == target){
                return srcCalculates[0] * srcCalculates[1];
            }
            int srcIsHorizontal = srcRatio[0]<srcRatio[1]?0:1;
            int targetIsHorizontal = targetRatio[0]<targetRatio[1]?0:1;
            // Example: src {3,4} and target {9,16} are both flagged 0, so the first entry becomes
            // 3*16/9 ≈ 5.33 and the result is about 21.3.
            if (srcIsHorizontal==0&&targetIsHorizontal==0) {
                srcCalculates[0] = (srcCalculates[0] * targetRatio[1]) / targetRatio[0];
            }else if (srcIsHorizontal==1&&targetIsHorizontal==1) {
                srcCalculates[1] = (srcCalculates[1] * targetRatio[0]) / targetRatio[1];
            } else if (srcIsHorizontal==0&&targetIsHorizontal==1) {
                srcCalculates[1] = (srcCalculates[0] * targetRatio[1]) / targetRatio[0];
            }else if(srcIsHorizontal==1&&targetIsHorizontal==0){
                srcCalculates[0] = (srcCalculates[1] * targetRatio[0]) / targetRatio[1];
            }
            return srcCalculates[0] * srcCalculates[1];
        }
        return GET_TARGET_SIZE_ERROR_CODE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the texture view and recycles the bitmap passed to setImage, so callers must not
        // draw or reuse that Bitmap after detach.
        removeAllViews();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Non-static inner class so its measuring can read the outer view's mForceSize.
     */
    class GpuTextureView extends TextureView {
        public GpuTextureView(Context context) {
            super(context);
        }

        public GpuTextureView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (mForceSize != null) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mForceSize.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mForceSize.height, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Receives the bitmap produced after a capture call.
     */
    public interface GpuImageCallback {
        void onCaptured(Bitmap bitmap);
    }

    /**
     * Fixed pixel size applied through mForceSize as exact measure specs.
     */
    public static class Size {
        int width;
        int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

}
