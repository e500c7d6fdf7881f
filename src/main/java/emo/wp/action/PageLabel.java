/*
 * Shows a "page/count" label over a WpEditView while the user drags along it, and scrolls to the
 * chosen page when the label is hidden. handleTouch maps the touch y to a page index and stores it
 * in pageNum. It then builds the text, creates or resizes the TextView through showLabel, and
 * positions it near the right edge. hideLabel removes the label and scrolls using the pageNum left
 * by the last handleTouch, so the two share state through the single instance.
 */
package emo.wp.action;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.java.awt.Rectangle;

import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.wp.layout.BodyComponent;

public class PageLabel {
    private int labelHeight = 40;
    private int labelWidth = 0;

    private TextView pageLabel;
    private Rectangle visibleRect;

    private int pageCount;
    private int pageNum;
    private float pageScale;

    private static PageLabel instance = new PageLabel();

    /**
     * The TextView is built lazily on first use. Each call sets the text and widens the view to
     * the measured text width plus n plus 30, then returns the width without the 30.
     */
    private int showLabel(Context context, String text, int n) {
        if (pageLabel == null) {
            pageLabel = new TextView(context);
            pageLabel.setHeight(labelHeight);
            pageLabel.setTextColor(0xFFFFCC00);
            pageLabel.setTextSize(24);
            pageLabel.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            labelWidth = (int) pageLabel.getPaint().measureText(text) + n;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(labelWidth + 30, labelHeight);
            pageLabel.setLayoutParams(lp);
        }
        pageLabel.setText(text);
        labelWidth = (int) pageLabel.getPaint().measureText(text) + n;
        pageLabel.setWidth(labelWidth + 30);
        (pageLabel.getLayoutParams()).width = labelWidth + 30;

        pageLabel.setGravity(Gravity.NO_GRAVITY);
        pageLabel.setGravity(Gravity.CENTER);
        return labelWidth;
    }

    public static PageLabel getInstance() {
        return instance;
    }

    public void hideLabel(WpEditView view) {
        if (pageLabel != null) {
            view.removeView(pageLabel);
            pageLabel = null;
        }

        // 定位到当前页
        TextRun selection = view.getUI().getSelection();
        if (selection != null) {
            TextRun root = selection.getRoot();
            if (root != null && root.getPageCount() == 10) {
                TextRun page = ((BodyComponent) root).getPage(pageNum);
                if (page != null) {
                    // The target is the page's y times the editor zoom, so a page at y 2000 with
                    // zoom 0.5 scrolls to 1000.
                    view.scrollTo(0, (int) (page.getY() * view.getZoom()));
                }
            }
        }
    }

    public boolean handleTouch(MotionEvent event, WpEditView view) {
        boolean isTouched;

        visibleRect = view.getVisibleRect();
        int labelY = (int) event.getY() + view.getScrollY();
        int labelX = view.getScrollX();

        // The label's top stays between 20 below the visible top and labelHeight + 10 above its
        // bottom; for a visible rect at y 0 with height 800, that range is 20 through 750.
        if (labelY <= visibleRect.y + 20) {
            labelY = visibleRect.y + 20;
        } else if (labelY >= visibleRect.y + visibleRect.height - labelHeight - 10) {
            labelY = visibleRect.y + visibleRect.height - labelHeight - 10;
        }

        // The page index is the touch y divided by pageScale (the view height shared among the
        // pages), then clamped to 0 through pageCount - 1. It is 0 when pageCount is 0.
        pageCount = view.getPageCount();
        // With a visible height of 800 and 4 pages, pageScale is 200. A touch at y 650 gives index
        // 3 and the text "4/4", while a touch at 850 gives 4, which is clamped back to 3.
        pageScale = (float) visibleRect.height / pageCount;
        pageNum = (int) (event.getY() / pageScale);

        if (pageNum + 1 > pageCount) {
            pageNum = pageCount - 1;
        }
        pageNum = Math.max(0, pageNum);
        String text = String.valueOf(pageNum + 1) + "/" + String.valueOf(pageCount);

        int width = showLabel(view.getContext(), text, 0);
        if (pageLabel.getParent() == null) {
            view.addView(pageLabel);
        }


        // The edges differ by the returned width plus 30, matching the width showLabel set, and
        // the right edge sits 100 left of the visible rect's right side.
        pageLabel.layout(visibleRect.width + labelX - width - 130, labelY,
                labelX + visibleRect.width - 100, labelY + labelHeight);
        isTouched = true;

        return isTouched;
    }
}
