/*
 * Holds one screenshot segment's bitmap, its background colour and a list of BitmapReplacement
 * regions. LongScreenshotComposer applies these regions to the final long bitmap at the segment's
 * position, either drawing them in safe mode or resetting them otherwise. Every replacement
 * receives the segment's background colour when it is added.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotSection {

    private Bitmap bitmap;
    private int backgroundColor;
    protected List<BitmapReplacement> replacements;


    /**
     * @param bmp      截屏原始位图
     * @param bgColor  背景色
     */
    public ScreenshotSection(Bitmap bmp, int bgColor) {
        bitmap = bmp;
        backgroundColor = bgColor;
    }

    /**
     * 根据type实例化对应的replacement对象
     *
     * @param type  替换类型
     * @param bounds 要替换的位图范围
     * @param params replacement配置
     */
    public void addReplacement(Rect bounds, int type, Object params) {
        // The factory chooses the replacement class from the type. A null result, as for an
        // unsupported type, is dropped without error.
        BitmapReplacement replacement = BitmapReplacementFactory.create(type, bounds);
        if (replacement != null) {
            replacement.setParams(params);
            replacement.setBackgroundColor(backgroundColor);
            // The list is created lazily, so replacements stays null until the first replacement
            // is accepted.
            if (  replacements == null) {
                replacements = new ArrayList<>();
            }
            replacements.add(replacement);
        }
    }


    /**
     * @param replacements 指定replacement列表
     */
    public void setReplacements(List<BitmapReplacement>   replacements) {
        // This replaces any earlier list outright, and the given list is stored without copying.
        this.replacements = replacements;
    }


    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }



    /**
     * 应用安全模式，替换图片；先处理overlay，再处理其余replacement
     * @param canvas 画布
     * @param left 要替换的图片位图在画布上的x坐标
     * @param top 要替换的图片位图在画布上的y坐标
     */
    public void applyReplacements(Bitmap canvas, int left, int top) {
        // A null list means there is nothing to draw. initSource is called on every replacement
        // before any replace call runs.
        if (replacements != null) {
            for (BitmapReplacement replacement : replacements) {
                replacement.initSource(canvas, left, top);
            }
            for (BitmapReplacement replacement : replacements) {
                // ReplacementOverlay instances are drawn in a pass of their own, before all other
                // replacements.
                if (replacement instanceof ReplacementOverlay) {
                    replacement.replace(canvas, left, top);
                }
            }
            for (BitmapReplacement replacement : replacements) {
                // The remaining replacements are drawn last, in list order, over any overlays.
                if (!(replacement instanceof ReplacementOverlay)) {
                    replacement.replace(canvas, left, top);
                }
            }
        }
    }


    /**
     * 非安全模式，重置各replacement区域
     *
     * @param canvas 画布
     * @param left 要替换的图片位图在画布上的x坐标
     * @param top 要替换的图片位图在画布上的y坐标
     */
    public void applyBackground(Bitmap canvas, int left, int top) {
        // Outside safe mode each replacement only resets its area, and initSource is not called.
        if (replacements != null) {
            for (BitmapReplacement replacement : replacements) {
                replacement.reset(canvas, left, top);
            }
        }
    }


}
