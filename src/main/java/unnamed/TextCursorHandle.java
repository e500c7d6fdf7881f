/*
 * Draws one selection handle, a filled circle with one squared top corner, inside its own
 * transparent PopupWindow, and places that popup next to a character offset of a TextView. The
 * side flag chooses both which corner is squared and which offset, start or end, the handle
 * follows; flipDirection swaps it when handles cross. Positions come from the TextView's Layout
 * plus its on-screen location and padding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 文本多选时显示的光标
 */
public class TextCursorHandle extends View {
    // 外圆的半径
    private final static int handleRadius = Dimens.dimen12;
    // 光标距离popWidow的padding
    private final static int handlePadding = Dimens.dimen8;

    // 画笔
    private Paint paint;
    // textView 在屏幕上的（x, y）坐标数组
    private int[] viewLocation = new int[2];
    // 显示popwindow的宽和高
    private int popupWidth = handleRadius * 2;
    /**
     * The window is bigger than these sizes, 2*handlePadding wider and handlePadding/2 taller. For
     * example, radius 12 and padding 8 give a 24x24 handle in a 40x28 window.
     */
    private int popupHeight = handleRadius * 2;
    // 显示popwindow
    private PopupWindow popupWindow;
    // 当前选中的光标是左光标还是右光标
    private boolean startSide;

    public TextCursorHandle(Context context, boolean startSide) {
        super(context);
        this.startSide = startSide;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppContext2.getColor2(AppResources11.ColorIds.ui_common_blue1_color));

        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(popupWidth + handlePadding * 2);
        popupWindow.setHeight(popupHeight + handlePadding / 2);
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    /**
     * 反转光标的位置
     * */
    public void flipDirection() {
        startSide = !startSide;
        invalidate();
    }

    /**
     * 是否选中的是左光标，false 标示右光标
     * */
    public boolean isStartSide() {
        return startSide;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画光标圆圈
        canvas.drawCircle(handleRadius + handlePadding, handleRadius, handleRadius, paint);
        // 根据所选光标是左侧还是右侧，补画一个矩形，使圆的对应上角成为直角
        if (startSide) {
            // The square fills the circle's top-right quarter (x from r+p to 2r+p, y 0 to r). A
            // start handle therefore has a sharp top-right corner pointing at the text to its
            // right.
            canvas.drawRect(handleRadius + handlePadding, 0, handleRadius * 2 + handlePadding, handleRadius, paint);
        } else {
            // The end handle fills the top-left quarter instead, giving a sharp top-left corner.
            canvas.drawRect(handlePadding, 0, handleRadius + handlePadding, handleRadius, paint);
        }
    }

    /**
     * 关闭popupwindow
     * */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 更新光标的位置，根据所选光标的位置和textView的layout属性来计算光标的显示坐标
     *
     * @param textView 显示的textView
     * @param startPos 文本选中的左侧索引位置
     * @param endPos 文本选中的右侧索引位置
     * */
    public void updatePosition(TextView textView, int startPos, int endPos) {
        if (textView == null) {
            return;
        }
        Layout layout = textView.getLayout();
        if (layout == null) {
            return;
        }
        // viewLocation must be refreshed before the offset helpers run, since both of them read
        // it.
        textView.getLocationOnScreen(viewLocation);
        int pos = startSide ? startPos : endPos;
        // The handle goes at the x of the chosen offset and the bottom of its line, in layout
        // coordinates, before being shifted to screen space.
        int posX = (int) layout.getPrimaryHorizontal(pos);
        int posY = layout.getLineBottom(layout.getLineForOffset(pos));
        int graphicOffsetX = calculateHorizontalOffset(textView);
        int graphicOffsetY = calculateVerticalOffset(textView);

        posX += graphicOffsetX;
        posY += graphicOffsetY;
        if (startSide) {
            // A start handle sits left of the offset, so its whole width is subtracted and its
            // squared corner ends at the character boundary.
            posX -= popupWidth;
        }

        // -1 for width and height keeps the popup's current size and only moves it.
        popupWindow.update(posX, posY, -1, -1);
    }

    /**
     * 在指定位置显示光标
     *
     * @param textView 显示的textView
     * @param coordinateX 水平坐标
     * @param coordinateY 垂直坐标
     * */
    public void showAtPosition(TextView textView, int coordinateX, int coordinateY) {
        if (null == textView) {
            return;
        }
        textView.getLocationOnScreen(viewLocation);

        int offsetHorizontal = startSide ? popupWidth : 0;
        int graphicOffsetX = calculateHorizontalOffset(textView);
        int graphicOffsetY = calculateVerticalOffset(textView);
        coordinateX += graphicOffsetX;
        coordinateY += graphicOffsetY;

        // Takes layout-relative coordinates like updatePosition, then applies the same screen
        // offsets and start-side shift.
        popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, coordinateX - offsetHorizontal, coordinateY);
    }

    /**
     * 计算水平偏移量的绘制坐标
     *
     * @param textView 显示的textView
     * @return 水平偏移量
     */
    private int calculateHorizontalOffset(@NonNull TextView textView) {
        // Subtracting handlePadding cancels the inset at which onDraw starts the circle. For
        // example, screen x 100, paddingLeft 16 and padding 8 give 108.
        int offsetX = viewLocation[0] - handlePadding;
        int paddingLeft = textView.getPaddingLeft();
        offsetX += paddingLeft;

        return offsetX;
    }

    /**
     * 计算垂直偏移量的绘制坐标
     *
     * @param textView 显示的textView
     * @return 垂直偏移量
     */
    private int calculateVerticalOffset(@NonNull TextView textView) {
        int offsetY = viewLocation[1];
        int paddingTop = textView.getPaddingTop();
        offsetY += paddingTop;

        return offsetY;
    }
}
