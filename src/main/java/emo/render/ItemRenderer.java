/*
 * Draws the page frames of an Editor's model onto bitmaps. The frame array is fetched once in the
 * constructor and reused by every call.
 */
package emo.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.android.java.awt.Rectangle;

import emo.main.MainTool;
import emo.n.core.Editor;
import emo.n.model.PageFrame;
import emo.wp.layout.ObjectFactory;

public class ItemRenderer {
    private Editor parent;
    private PageFrame[] parts;
    private boolean visible = true;
    private boolean dirty = false;
    Rectangle bounds = null;

    public ItemRenderer(Editor p) {
        this.parent = p;
        parts = p.getModel().getElements();
    }

    /**
     * 得到Editor中元素数量
     */
    public int getPartCount() {
        return parts.length;
    }

    /**
     * 得到某个页面的宽高
     * @param index 索引，从0开始，代表第几页
     */
    public PointF getPartPoint(int index) {
        PointF point;
        // An index out of range gives a 0 by 0 size instead of an exception.
        if (index < 0 || index >= parts.length) {
            point = new PointF(0, 0);
        } else {
            PageFrame part = parts[index];
            point = new PointF(part.getWidth(), part.getHeight());
        }
        return point;
    }

    public void drawPart(Bitmap bitmap, int index) {
        // Unlike getPartPoint, an index outside the array throws ArrayIndexOutOfBoundsException
        // here.
        PageFrame frame = parts[index];
        if (frame != null) {
            Canvas canvas = new Canvas(bitmap);
            // The scale passed is the bitmap width divided by the frame width, so the page is
            // fitted to the bitmap's width.
            frame.draw(ObjectFactory.getFont(MainTool.getContext(), canvas), bitmap.getWidth() / frame.getWidth(), false);
        }
    }

}
