/*
 * Renders one page of the document body, either into a caller's bitmap scaled to fit its width or
 * into a new bitmap of the page's own size. Both paths look up the body container with
 * ViewCache.findCaret, take page n from it and keep that page in the page field. They then draw it
 * through a DecoratedGraphics translated so the page's top-left corner lands at the bitmap's
 * origin.
 */
package emo.wp.action;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Display;
import android.view.WindowManager;

import emo.main.MainTool;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContainer;
import emo.text.layout.TextRun;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.ObjectFactory;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;

/**
 * 页面渲染器
 */
public class PageRenderer {

    private final Paint bgPaint;
    private WpEditView editor;
    private Display display;
    private BaseImage rendered;
    private int zoom = 1;
    private TextRun page;

    public PageRenderer(WpEditView editor) {
        this.bgPaint = createBackgroundPaint();
        this.editor = editor;
        this.display = ((WindowManager) editor.getContext().getSystemService("window")).getDefaultDisplay();
    }

    /**
     * 创建背景画笔
     *
     * @return 画笔
     */
    public static Paint createBackgroundPaint() {
        Paint p = new Paint();
        p.setColor(0xFFFFFFFF);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    /**
     * Returns 0 after drawing and -1 when no container or no page n is found. The bitmap is filled
     * white first, and the page is scaled by bitmap width over page width for both axes, so a
     * 1200-wide page in a 600-wide bitmap is drawn at 0.5.
     */
    public int renderPageTo(Bitmap bitmap, int n) {

        LayoutContainer edit = ViewCache.findCaret(editor.getDocument(), 10);
        if (edit != null) {
            // 源页面
            page = ((BodyComponent) edit).getPage(n);
            if (page != null) {
                float pageWidth = page.getBoundsWidth();
                float dw = bitmap.getWidth();

                float scaleX = dw / pageWidth;

                Canvas canvas = new Canvas(bitmap);
                canvas.drawPaint(bgPaint);

                DecoratedGraphics g = ObjectFactory.getFont(MainTool.getContext(), canvas);
                g.setRenderMode(2);
                g.translate(-page.getX() * scaleX, -page.getY() * scaleX);

                page.draw(canvas, g, 0, 0, scaleX);

                g.dispose();
                return 0;
            }
        }

        return -1;

    }


    /**
     * 绘制pageNum所指定的那一页
     */
    public BaseImage renderPage(int n) {
        BaseImage rendered;
        LayoutContainer edit = ViewCache.findCaret(editor.getDocument(), 10);
        // When no container is found, the page field keeps the value from an earlier call, and
        // that page, or null, is what gets rendered.
        if (edit != null) {
            page = ((BodyComponent) edit).getPage(n);
            if (page == null) return null;
        }

        rendered = renderPageBitmap(page);

        this.rendered = rendered;
        return rendered;
    }

    public BaseImage renderPageBitmap(TextRun pg) {
        BitmapCanvas bigBitmap = null;
        if (pg == null) {
            return null;
        } else {
            // With dZoom at 1, the bitmap matches the page bounds truncated to whole pixels;
            // unlike renderPageTo, no background is painted first.
            float pageWidth = pg.getBoundsWidth();
            float pageHeight = pg.getBoundsHeight();
            float dZoom = 1.0f;
            bigBitmap = new BitmapCanvas((int) (pageWidth * dZoom), (int) (pageHeight * dZoom), 5);

            DecoratedGraphics g = ObjectFactory.getFont(MainTool.getContext(), bigBitmap.getCanvas());

            g.translate(-pg.getX() * dZoom, -pg.getY() * dZoom);

            pg.draw(bigBitmap.getCanvas(), g, 0, 0, dZoom);

            g.dispose();
        }
        return bigBitmap;
    }

}
