/*
 * Builds a long screenshot by stacking ScreenshotSection bitmaps top to bottom on one
 * ScreenshotCanvas. It records each section's placement as a CaptureSegment and then applies each
 * section's replacements at that position. Sections must be appended in display order before
 * finish or render detaches the bitmap. After that, append does nothing because builder is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * LongScreenshotComposer组装长截屏
 */
public class LongScreenshotComposer {

    private ScreenshotCanvas builder;

    private List<CaptureSegment> segments = new ArrayList<CaptureSegment>();
    private Bitmap bitmap;

    /**
     * 构造函数
     *
     * @param backgroundColor  截屏背景色
     */
    public LongScreenshotComposer(int width, int height, Drawable waterMarkDrawable, int backgroundColor) {
        // The fields are already fresh at construction; these lines only restate the empty
        // starting state.
        segments.clear();
        bitmap = null;
        builder = new ScreenshotCanvas(width, height, waterMarkDrawable, backgroundColor);
    }

    /**
     * 添加图片，按顺序添加，自动传送bitmap到builder
     * @param sectionModel 截屏视图
     */
    public void append(ScreenshotSection sectionModel) {
        if (sectionModel != null && builder != null) {
            CaptureSegment segment = new CaptureSegment(sectionModel);
            segment.capture(builder);
            segments.add(segment);
        }
    }

    /**
     *  截屏结束，关闭位图画布
     */
    public void finish() {
        if (builder != null) {
            bitmap = builder.detachBitmap();
            builder = null;
        }
    }

    /**
     * 渲染位图
     *
     * @param safeMode 是否安全模式
     */
    public Bitmap render(boolean safeMode) {
        // render works without a prior finish because it detaches the bitmap itself. It returns
        // null only when the composer was reset, or was already detached and produced no bitmap.
        if (bitmap == null) {
            if (builder == null) {
                return null;
            }
            bitmap = builder.detachBitmap();
            builder = null;
        }
        // Safe mode draws each section's replacements over its area. Otherwise the replacement
        // areas are reset. Either way the bitmap is changed in place, so calling render twice
        // applies the work twice.
        for (CaptureSegment segment : segments) {
            if (null != segment && segment.model != null) {
                ScreenshotSection segmentModel = segment.model;
                if (safeMode) {
                    segmentModel.applyReplacements(bitmap, segment.getLeft(), segment.getTop());
                } else {
                    segmentModel.applyBackground(bitmap, segment.getLeft(), segment.getTop());
                }
            }
        }
        return bitmap;
    }

    public void reset() {
        builder = null;
        bitmap = null;
        segments.clear();
    }
}
