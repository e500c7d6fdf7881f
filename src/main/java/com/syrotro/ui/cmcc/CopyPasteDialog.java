/*
 * Shows a shared popup strip of text buttons, separated by thin lines, near a selected object.
 * getCreateInstance hands out one static instance and rebuilds it when the Context differs.
 * Callers add entries with addButton, which adds each button's width, plus 1 pixel per separator,
 * to dialogWidth. They then place the strip with show, showbyRect or showbyxy, which size and
 * position it from dialogWidth and BT_HEIGHT. Nothing is shown while dialogWidth is 0.
 * closeCopyPasteInstance hides and empties the strip for reuse, and dispose drops the instance.
 * The button sizes are static fields that every constructor overwrites from resources.
 */
package com.syrotro.ui.cmcc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syrotro.office.base.R;

import emo.main.MainApp;
import emo.main.YozoApplication;

/**
 * 复制粘贴浮动对话框
 */
public class CopyPasteDialog extends PopupWindow {

    public static final int LEFT_ARROW = 4;
    /**
     * These alignment values arrive as addButton's gravity, but they are only read in the Eben
     * branch, to pick a button background.
     */
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;

    public static final int NORMAL = 5;
    /**
     * show subtracts these 70 pixels from y before placing the strip.
     */
    private static final int yGap = 70;
    private static CopyPasteDialog instance;
    /**
     * The button sizes are static, so the last constructed instance's dimension values apply to
     * all instances.
     */
    private static int BT_HEIGHT = 60;
    private static int BT_WIDTH = 105;
    private static int BT_SEPARATE = 42;
    /**
     * Running total of button widths plus 1 per separator; it is reset to 0 by removeAll and
     * closeCopyPasteInstance.
     */
    private int dialogWidth;

    private Context iContext;
    private HorizontalScrollView iLayout;
    private LinearLayout buttonLayout;
    private boolean isneedshow;
    /**
     * When true, buttons use the eben height and per-position backgrounds, and no separators are
     * drawn.
     */
    private Boolean isForEben = false;
    /**
     * 居中剪头的浮动窗布局
     */
    private IconButton arrowLayout;
    private int type;

    public CopyPasteDialog(Context context) {
        super(context);
        Drawable transparent = context.getResources().getDrawable(android.R.color.transparent);
        setBackgroundDrawable(transparent);
        iContext = context;
        // The application may return null here; that is treated as false.
        isForEben = (Boolean) YozoApplication.getInstance().requestValueFromApplication(8);
        if(isForEben==null){
            isForEben = false;
        }
        if(!isForEben){
            BT_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.a0000_copypaste_button_height);
        }else {
            BT_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.eben_copypaste_button_height);

        }
        BT_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.a0000_copypaste_button_width);
        BT_SEPARATE = context.getResources().getDimensionPixelSize(R.dimen.a0000_copypaste_separate_height);
        setOutsideTouchable(true);
        iLayout = new HorizontalScrollView(context);
        iLayout.setHorizontalScrollBarEnabled(false);
        iLayout.fullScroll(View.FOCUS_LEFT);

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                BT_HEIGHT);
        buttonLayout.setLayoutParams(params);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);

        iLayout.addView(buttonLayout);

        setContentView(iLayout);
    }

    /**
     * The instance is kept so later callers can reuse it; only its visibility, buttons, width and
     * show flag are reset.
     */
    public static void closeCopyPasteInstance() {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            instance.dialogWidth = 0;
            instance.removeAll();
            instance.isneedshow = false;
        }

    }

    /**
     * 销毁CopyPasteDialog的单例对象
     */
    public static void dispose() {
        // References are dropped so the next getCreateInstance builds a fresh popup; the popup is
        // not dismissed first.
        if (instance != null) {
            instance.iContext = null;
            instance.iLayout = null;
            instance.buttonLayout = null;
            instance = null;
        }
    }

    private Drawable getButtonBackground() {
        return (Drawable) YozoApplication.getInstance()
                .requestValueFromApplication(348);
    }

    public static CopyPasteDialog getCreateInstance(Context context) {
        // The instance is reused only for an equal Context. Otherwise a visible old popup is
        // dismissed and replaced by an empty new one.
        if (instance == null) {
            instance = new CopyPasteDialog(context);
        } else if (!context.equals(instance.iContext)) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            instance = new CopyPasteDialog(context);
        }
        return instance;
    }

    private Drawable getSeparateBackground() {
        return (Drawable) YozoApplication.getInstance()
                .requestValueFromApplication(349);
    }

    /**
     * 气泡对话框与操作对象的垂直间距
     *
     * @return --像素单位
     */
    private int get_gap() {
        // Base gap of 25 pixels; showbyRect multiplies it by its scale argument.
        return 25;
    }

    private int get_h() {
        return BT_HEIGHT;
    }

    /**
     * 获取气泡对话框的宽
     *
     * @return --像素单位
     */
    private int get_w() {
        return dialogWidth;
    }

    private void setButtonBackgroundAndPadding(Button button, int align) {
        Resources resources = iContext.getResources();
        int top = resources.getDimensionPixelSize(R.dimen.popup_panel_top_padding);
        int side = resources.getDimensionPixelSize(R.dimen.popup_panel_side_padding);
        // LEFT, CENTER and RIGHT choose edge or middle artwork, with negative padding taken from
        // the popup_panel dimens. Any other value leaves the Button's default background.
        switch (align) {
            case LEFT:
                button.setBackgroundResource(R.drawable.copy_left_bg);
                button.setPadding(0, -top, -side, 0);
                break;
            case CENTER:
                button.setBackgroundResource(R.drawable.copy_center_bg);
                button.setPadding(0, -top, 0, 0);
                break;
            case RIGHT:
                button.setBackgroundResource(R.drawable.copy_right_bg);
                button.setPadding(-side, -top, 0, 0);
                break;
        }
    }

    public View addButton(String text, int weight, int gravity) {
        Log.i("CopyPasteDialog", text);
        // weight is used as the button's pixel width. When it is 0 or less, the measured text
        // width plus 30 is used instead, so text measuring 56 pixels gives a width of 86.
        if (weight <= 0) {
            weight = 0;
        }
        int buttonHeight = BT_HEIGHT;
        Button button = new Button(iContext);
        if (weight <= 0) {
            weight = (int) button.getPaint().measureText(text) + 30;
        }

        // Every button after the first is preceded by a 1-pixel separator, and that pixel is
        // counted in dialogWidth so the popup width matches its content.
        if (!isForEben && buttonLayout.getChildCount() > 0) {
            View separate = new View(iContext);
            if (getSeparateBackground() != null) {
                separate.setBackgroundDrawable(getSeparateBackground());
            } else {
                separate.setBackgroundColor(Color.rgb(255, 255, 255)); //分隔线颜色
            }
            android.widget.LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                    1, BT_SEPARATE); //分隔线宽及长
            separate.setLayoutParams(sepParams);
            buttonLayout.addView(separate);
            dialogWidth++;
        }

        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        if(isForEben){
            setButtonBackgroundAndPadding(button, gravity);
        }else {
            if (getButtonBackground() != null) {
                button.setBackgroundDrawable(getButtonBackground());
            } else {
                button.setBackgroundColor(Color.rgb(130, 130, 130)); //按钮颜色 R G B
            }
            button.setPadding(5, 5, 5, 5);
        }

        button.setSingleLine(true);

        // The button gets a fixed size of weight by BT_HEIGHT, and the same weight is added to
        // dialogWidth.
        buttonLayout.addView(button, weight, buttonHeight);

        dialogWidth += weight;

        return button;
    }

    public int getType() {
        return type;
    }

    public boolean isIsneedshow() {
        return isneedshow;
    }

    public void removeAll() {
        dialogWidth = 0;
        if (buttonLayout.getChildCount() > 0) {
            buttonLayout.removeAllViews();
        }
    }

    /**
     * 设置居中剪头的浮动窗
     *
     * @param align 1居左对齐，3居右对齐，其他居中对齐
     */
    public void setArrowsetOrientation(int align) {
        // The arrow width follows dialogWidth: for a width of 200, align 1 gives 100 and align 3
        // gives 300; any other align fills the parent. The height is always 10.
        if (arrowLayout != null) {
            if (align == 1) {
                arrowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        dialogWidth / 2, 10));
            } else if (align == 3) {
                arrowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        dialogWidth * 3 / 2, 10));
            } else {
                arrowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 10));
            }
        }
    }

    public void setIsneedshow(boolean isneedshow) {
        this.isneedshow = isneedshow;
    }

    /**
     * 设置dialog类型
     */
    public void setType(int i) {
        type = i;
    }

    public void show(View view, int x, int y) {
        // The strip is centered on x: x 300 with a width of 200 starts at 200.
        x = x - (dialogWidth / 2);
        // Near the top it moves below the point: y 120 with BT_HEIGHT 60 becomes 230, and after
        // the yGap 160.
        if (y < 200) {
            y = y + 50 + BT_HEIGHT;
        }
        showbyxy(view, x, y - yGap);
    }

    /**
     * 根据操作对象的位置显示气泡对话框。
     * <p>
     * 操作对象在bounds内时，优先显示在操作对象上方，上方空间不足则显示在下方，否则显示在bounds垂直居中处。
     * <p>
     * 操作对象不完全在bounds内时，按操作对象与bounds的左右、上下关系分别确定水平和垂直位置。
     * <p>
     * 最后保证对话框右边和下边不超出bounds。
     *
     * @param view 为操作对象的父视图
     * @param bounds 屏幕空间
     * @param anchorRect 操作对象的位置
     * @param scale 缩放尺寸
     * @return int[2] 显示位置x, y
     */
    public int[] showbyRect(View view, Rect bounds, Rect anchorRect,
                            float scale) {
        Log.i("copyPasteDialog", bounds + " " + anchorRect);
        int w = get_w();
        int h = get_h();
        int gap = (int) (get_gap() * scale); // 气泡对话框与操作对象的垂直间距
        int x, y;

        // Anchor width, used to center the strip horizontally on the anchor.
        int rw = anchorRect.right - anchorRect.left;
        // 选定对象在屏幕可见的范围内
        if (bounds.contains(anchorRect)) {
            // It goes above when the strip plus gap fits under bounds.top. Example: anchor top
            // 500, h 60, scale 2 (gap 50), anchor 100 to 300, w 400 gives x 0 and y 390.
            if (anchorRect.top - (h + gap) > bounds.top) {
                x = anchorRect.left + (rw) / 2 - w / 2;
                y = anchorRect.top - gap - h;
            } else if (anchorRect.bottom + (h + gap) < bounds.bottom) {
                x = anchorRect.left + (rw) / 2 - w / 2;
                y = anchorRect.bottom + gap;
            } else {
                x = anchorRect.left + (rw) / 2 - w / 2;
                // Neither above nor below fits, so the strip is placed just above the vertical
                // middle of bounds.
                y = bounds.top + (bounds.bottom - bounds.top) / 2 - h - gap;
            }
        } else {
            // For a partly visible anchor, x centers on the visible part of the anchor; if the
            // anchor overflows both sides, x centers on bounds.
            if (anchorRect.right < bounds.right
                    && anchorRect.left > bounds.left) { // 气泡框显示在下方或者上方中央
                x = anchorRect.left + rw / 2 - w / 2;
            } else if (anchorRect.right > bounds.right
                    && anchorRect.left > bounds.left) { // 气泡框显示在右方
                x = anchorRect.left + (bounds.right - anchorRect.left) / 2 - w / 2;
            } else if (anchorRect.right < bounds.right
                    && anchorRect.left < bounds.left) { // 气泡框显示在左方
                x = anchorRect.right - w / 2 - (anchorRect.right - bounds.left)
                        / 2;
            } else {
                // 气泡框显示在居中位置
                x = bounds.left + (bounds.right - bounds.left) / 2 - w / 2;
            }

            // Vertically it goes above or below the anchor depending on which edge is cut off, or
            // to the middle of bounds when both are cut off.
            if (anchorRect.bottom < bounds.bottom && anchorRect.top > bounds.top) {
                if (anchorRect.top - (h + gap) > bounds.top) {
                    y = anchorRect.top - h - gap;
                } else {
                    y = anchorRect.bottom + gap;
                }
            } else if (anchorRect.bottom > bounds.bottom
                    && anchorRect.top > bounds.top) {
                // 气泡框显示在上方
                y = anchorRect.top - h - gap;
            } else if (anchorRect.bottom < bounds.bottom
                    && anchorRect.top < bounds.top) {
                // 气泡框显示在下方
                y = anchorRect.bottom + gap;
            } else {
                y = bounds.top + (bounds.bottom - bounds.top) / 2 - h - gap;
            }

        }
        // Only the right and bottom edges are pulled back inside bounds.
        if ((x + w) > bounds.right)
            x = bounds.right - w;
        if ((y + h) > bounds.bottom)
            y = bounds.bottom - h;

        showbyxy(view, x, y);

        return new int[]{x, y};
    }

    public void showbyxy(View view, int x, int y) {
        // Uses the content width as the requested popup width.
        showbyxy(view, x, y, dialogWidth);
    }

    public void showbyxy(View view, int x, int y, int screenWidth) {
        Log.i("copyPasteDialog", x + " " + y);
        // An empty strip has width 0 and is never shown.
        if(dialogWidth!=0){
            if(!isForEben){
                Object backDrawable = YozoApplication.getInstance().requestValueFromApplication(347);
                if (backDrawable != null) {
                    buttonLayout.setBackgroundDrawable((Drawable) backDrawable);
                }
            }

            int clientMeasureWidth = MainApp.getViewWidth();
            // The width is capped at MainApp's view width, so a wide strip scrolls horizontally
            // instead of extending past the view.
            if (screenWidth > clientMeasureWidth) {
                screenWidth = clientMeasureWidth;
            }
            setWidth(screenWidth);
            setHeight(BT_HEIGHT);

            // With gravity 0, x and y are offsets from the window's top-left corner; the content
            // then fades in over 300 ms.
            showAtLocation(view, 0, x, y);
            AlphaAnimation appearAnimation = new AlphaAnimation(0f, 1f);
            appearAnimation.setDuration(300);
            iLayout.setAnimation(appearAnimation);
        }
    }

}
