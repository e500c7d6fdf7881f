/*
 * Draws a custom button entirely in onDraw from shared state: an optional fill colour and
 * background picture, an icon, a text label, an optional bottom line, a selection frame and a
 * focus outline. Setters store images, colours and flags, and some of them call invalidate. Touch
 * handling toggles the pressed flag that onDraw reads to choose pressed images and colours. Images
 * are held as Image wrappers; each setter that replaces one recycles the old bitmap first, and
 * dispose recycles all of them.
 */
package com.syrotro.ui.cmcc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syrotro.office.base.R;

import emo.main.SystemConfig;

/** 自定义按钮
 *
 */
public class IconButton extends View {
    /**
     * 左对齐
     */
    public static final int LEFT = 0;
    /**
     * 居中
     */
    public static final int CENTER = 1;
    /**
     * 右对齐
     */
    public static final int RIGHT = 2;
    /**
     * 按钮背景图
     */
    protected Image backPicture1;
    /**
     * 按钮按下背景图
     */
    private Image pressedBackground;
    /**
     * 按钮图片
     */
    protected Image iIcon1;
    /**
     * 按钮按下图片
     */
    private Image pressedIcon;

    /** 选中边框图片 */
    protected Image sIcon;
    /** 文本 */
    private String text;

    private String secondaryText;
    /** 文本,字体颜色 */
    private int fontColor;
    /** 文本下颜色 */
    private int downfontColor = Color.WHITE;
    /** 文本,字体颜色,灰色 */
    private int grayFontColor;
    /** 文本下颜色,灰色 */
    private int downgrayFontColor;
    /**
     * 文本字体大小
     */
    private int fontSize;
    /**
     * 背部颜色
     */
    private int backgroundColor;
    /**
     * 按钮是否按下标志
     */
    private boolean down;
    /**
     * 按钮是否选中标志
     */
    protected boolean isSelect = false;
    /** 按钮是否获得焦点 */
    boolean isFocus = false;
    /** 按钮选中边框标志 */
    protected int selectIconOrientation = -1; // 默认没有边框
    /** 文本对齐方式 */
    private int orientation;
    /** 文本高度 */
    private int textHeight = -1;
    /** 左边距 */
    private int textLeftSpace = 15;
    /** 是否有底线 */
    private boolean haveLine;
    /** 加粗 */
    private boolean isBold;
    /** 底线颜色 */
    private int lineColor = -1;
    /** 是否是ICON图标 */
    private boolean isIcon;
    /** 背景图与控件边缘的间距 */
    private int gap;
    /**
     * Serves as the paint alpha for disabled drawing and as the top byte of the gray text colours,
     * so disabled content is drawn at 100 of 255 opacity; being static, it is shared by every
     * button.
     */
    private static int ALPHA = 100;
    /**
     * When true, centred text wider than the available space is shortened with "..." in onDraw;
     * left and right alignment never truncate.
     */
    private boolean checkTextLength;

    /**
     * Icons come from setIcon, so -1 for either id leaves that icon unset. The background defaults
     * to white, which as the int -1 also counts as "no fill" in onDraw. The select frame image is
     * loaded here but is drawn only after SetSelectIconOrientation gets a value other than -1.
     */
    public IconButton(Context context, int normal, int pressed) {
        super(context);
        setIcon(normal, pressed);
        backPicture1 = null;
        pressedBackground = null;

        backgroundColor = Color.WHITE;
        orientation = CENTER;
        fontSize = SystemConfig.FONT_SIZE;
        fontColor = Color.BLACK;
        // Worked example: Color.BLACK is 0xFF000000; masking leaves 0x000000, and or-ing ALPHA <<
        // 24 gives 0x64000000, which is black at alpha 100.
        grayFontColor = fontColor & 0xffffff;
        grayFontColor |= ALPHA << 24;
        sIcon = new Image(getContext(), R.drawable.a0000_select);
    }

    /**
     * The icon is decoded from the file path and downsampled toward 60 pixels; no select frame
     * image is loaded, so sIcon stays null until setSelectIcon.
     */
    public IconButton(Context context, String path) {
        super(context);
        backPicture1 = null;
        pressedBackground = null;

        backgroundColor = Color.WHITE;
        orientation = CENTER;
        fontSize = SystemConfig.FONT_SIZE;
        fontColor = Color.BLACK;
        grayFontColor = fontColor & 0xffffff;
        grayFontColor |= ALPHA << 24;
        // Only this constructor insets the normal background picture by 2 pixels on each side; the
        // resource constructor leaves gap at 0.
        gap = 2;
        iIcon1 = getScaleBitmap(path, true);
    }

    /**
     * 从文件读取图片，按需缩小到不超过60像素左右
     *
     * @param path 图片路径
     * @param b 是否缩放
     * @return Image
     */
    private Image getScaleBitmap(String path, boolean b) {
        // Two-pass decode: the first pass, with inJustDecodeBounds, reads only the size into
        // outWidth and outHeight, and the fresh Options object makes the second pass decode the
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        options = new BitmapFactory.Options();
        if (b && (imgWidth > 60 || imgHeight > 60)) {
            // Integer division picks the sample size: a 200x120 image gives max(3, 2) = 3, while
            // 100x50 gives max(1, 0) = 1, which decodes at full size even though one side exceeds
            // 60.
            int scale = Math.max(imgWidth / 60, imgHeight / 60);
            options.inSampleSize = scale;
        }
        bitmap = BitmapFactory.decodeFile(path, options);
        return new Image(bitmap);
    }

    /**
     * 设置选中边框的位置
     *
     * @param selectIconOrientation
     */
    public void SetSelectIconOrientation(int selectIconOrientation) {
        // Any value other than -1 enables the frame; LEFT draws it at the left and every other
        // value at the right. No redraw is requested.
        this.selectIconOrientation = selectIconOrientation;
    }

    /**
     * 释放掉按钮资源
     */
    public void dispose() {
        // Each image is recycled and its field nulled, so a later onDraw skips the icon,
        // background picture, arrow and select frame but can still draw the text.
        if (iIcon1 != null) {
            iIcon1.recycle();
            iIcon1 = null;
        }

        if (pressedIcon != null) {
            pressedIcon.recycle();
            pressedIcon = null;
        }

        if (sIcon != null) {
            sIcon.recycle();
            sIcon = null;
        }

        if (backPicture1 != null) {
            backPicture1.recycle();
            backPicture1 = null;
        }

        if (pressedBackground != null) {
            pressedBackground.recycle();
            pressedBackground = null;
        }
    }

    /**
     * 得到字体大小
     *
     * @return
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * 得到按钮文本
     *
     */
    public String getText() {
        // Never returns null; an unset label reads as "".
        if (text == null) {
            return "";
        } else {
            return text;
        }

    }

    /**
     * Overrides View.isFocused, so it reports the flag set by setFocusFlag, which drives the
     * orange outline, rather than the framework's focus state.
     */
    public boolean isFocused() {
        return isFocus;
    }

    /**
     * 是否选中标志
     *
     * @return
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Layers are painted in a fixed order so later ones cover earlier ones: fill colour,
     * background picture, bottom line, the onDrawChild hook, then either the icon with optional
     * text or the text alone, then the select frame and the focus outline. One Paint is reused
     * throughout, so the colour, alpha, text size and bold set for an earlier layer carry into
     * later ones.
     */
    protected void onDraw(Canvas c) {
        int width = this.getWidth();
        int height = this.getHeight();
        int bgWidth;
        int bgHeight;
        Paint p = new Paint();

        // This alpha dims the background bitmaps when disabled; any later setColor replaces it,
        // which is why the text section applies it again.
        if (!isEnabled()) {
            p.setAlpha(ALPHA);
        }
        p.setFakeBoldText(isBold);
        int top = this.getPaddingTop();
        // 画背景
        if (backgroundColor != -1 && down) {
            p.setColor(backgroundColor);
            c.drawRect(0, 0, width, height, p);
        }
        if (backPicture1 != null
                || (down && pressedBackground != null)) {
            // Pressed or selected buttons use the pressed background stretched over the whole
            // view; otherwise the normal picture is drawn inset by gap. A nine-patch stretches by
            // its own patch data, while a plain bitmap is scaled whole from its full source
            // rectangle.
            if ((down || isSelect)
                    && pressedBackground != null
                    && pressedBackground.getBitmap() != null) {
                if (pressedBackground.getNinePatch() != null) {
                    Rect rect = new Rect(0, 0, width, height);
                    pressedBackground.getNinePatch().draw(c, rect);
                } else {
                    bgWidth = pressedBackground.getBitmap().getWidth();
                    bgHeight = pressedBackground.getBitmap().getHeight();
                    Rect rct = new Rect(0, 0, bgWidth, bgHeight);
                    Rect rect = new Rect(0, 0, width, height);
                    c.drawBitmap(pressedBackground.getBitmap(), rct, rect,
                            p);
                }

            } else if (backPicture1.getNinePatch() != null) {
                // Right and bottom are coordinates, e.g. width 100 and gap 2 gives x from 2 to 98.
                Rect rect = new Rect(gap, gap, width - gap, height
                        - gap);
                backPicture1.getNinePatch().draw(c, rect);
            } else {
                bgWidth = backPicture1.getBitmap().getWidth();
                bgHeight = backPicture1.getBitmap().getHeight();
                Rect rct = new Rect(0, 0, bgWidth, bgHeight);
                Rect rect = new Rect(gap, gap, width - gap, height
                        - gap);
                c.drawBitmap(backPicture1.getBitmap(), rct, rect, p);
            }
        }

        // 画分割线
        if (haveLine) {
            // -1, which is also opaque white, counts as unset and falls back to gray.
            if (lineColor != -1) {
                p.setColor(lineColor);
            } else {
                p.setColor(Color.GRAY);
            }

            // Drawn one pixel above the bottom edge so the line stays inside the view bounds.
            c.drawLine(0, height - 1, width, height - 1, p);
        }

        p.setAntiAlias(true);
        // 画文本
        if (!isEnabled()) {
            // Reapplied after setColor because setColor overwrites the paint alpha with the
            // colour's own.
            p.setColor(Color.GRAY);
            p.setAlpha(ALPHA);
        }

        // Subclass content lands after the background and line but before the icon, text and
        // frames, so those can cover it.
        onDrawChild(c);

        Bitmap bitmap = null;
        if (iIcon1 != null) {

            // pressedIcon has two roles: with no text, or with isIcon set, it is the pressed or
            // selected form of the icon; with text and isIcon false it is drawn instead as an
            // arrow at the right edge.
            if (((isSelect || down) && pressedIcon != null)
                    && (isIcon || isIcon || text == null || text.length() == 0)) {
                bitmap = pressedIcon.getBitmap();
            } else {
                bitmap = iIcon1.getBitmap();
            }
            if (bitmap != null) {
                int bitmap_width = bitmap.getWidth();
                int bitmap_height = bitmap.getHeight();

                // Icon only: a bitmap larger than the view in both directions is scaled into the
                // view inset 3 pixels; otherwise it keeps its natural size and is centred, e.g. a
                // 40x40 icon in a 100x60 view lands at (30, 10).
                if (text == null || text.toString().length() == 0) {
                    // 只有图标,没有文字
                    if (bitmap_height > height && bitmap_width > width) {// 图标太大的话,按控件的大小来显示(减少出现余白)
                        Rect rct = new Rect(0, 0, bitmap.getWidth(), bitmap
                                .getHeight());
                        c.drawBitmap(bitmap, rct, new Rect(3, 3, width - 3,
                                height - 3), p);
                    } else {
                        // 图标居中显示
                        int centre = width / 2 - bitmap_width / 2;
                        c.drawBitmap(bitmap, centre, (height - bitmap_height) / 2, p);
                    }
                } else {
                    // 有图标和文字的按钮,图标顶着按钮的左边画,文字跟着图标后面
                    if (bitmap_height > height) {// 自适应控件的高度
                        Rect rct = new Rect(0, 0, bitmap.getWidth(), bitmap
                                .getHeight());
                        Rect r = new Rect(0, 0, bitmap.getWidth() * height
                                / bitmap_height, height);
                        c.drawBitmap(bitmap, rct, r, p);
                        bitmap_width = r.width();
                    } else {
                        // 把图片竖着做为居中显示
                        c.drawBitmap(bitmap, this.getPaddingLeft(),
                                (height - bitmap_height) / 2, p);
                    }
                    // 文字部分
                    p.setTextSize(fontSize);
                    Paint.FontMetrics fontMetrics = p.getFontMetrics();
                    // Baseline is (descent - ascent) plus half the spare height left by (bottom -
                    // top) plus the top padding, centring the line; in this layout the text is
                    // always bold and never uses the pressed colour.
                    float fontTotalHeight = fontMetrics.descent
                            - fontMetrics.ascent;
                    float fontTotalHeight1 = fontMetrics.bottom
                            - fontMetrics.top;

                    if (isEnabled()) {
                        p.setColor(fontColor);
                    } else {
                        p.setColor(grayFontColor);
                    }
                    p.setFakeBoldText(true);
                    // 竖方向是垂直居中
                    c.drawText(text, this.getPaddingLeft() + bitmap_width
                            + textLeftSpace, fontTotalHeight
                            + (height - fontTotalHeight1) / 2.0f + top, p);
                    // 右边的箭头
                    if ((pressedIcon != null && !isIcon)) {
                        bitmap_width = pressedIcon.getBitmap().getWidth();
                        bitmap_height = pressedIcon.getBitmap().getHeight();
                        c.drawBitmap(pressedIcon.getBitmap(), width
                                        - this.getPaddingRight() - bitmap_width,
                                (height - bitmap_height) / 2, p);
                    }

                }
            }

        } else if (text != null && text.length() > 0) {
            if (isEnabled()) {
                // Pressed text uses downfontColor only when it is not -1; the default Color.WHITE
                // equals -1, so the pressed colour shows only after setDownTextColor sets a
                // non-white colour. Disabled text uses the matching gray variant.
                if (down && downfontColor != -1) {
                    p.setColor(downfontColor);
                } else {
                    p.setColor(fontColor);
                }
            } else {
                if (down && downfontColor != -1) {
                    p.setColor(downgrayFontColor);
                } else {
                    p.setColor(grayFontColor);
                }

            }
            p.setTextSize(fontSize);
            Paint.FontMetrics fontMetrics = p.getFontMetrics();
            int textWidth;
            float x = 0;
            String textTemp = text;
            switch (orientation) {
                case LEFT:
                    x = this.getPaddingLeft() + textLeftSpace;
                    break;
                case CENTER:
                    // Centring subtracts both paddings from the spare width without adding the
                    // left padding back: width 200, text 120 and paddings of 10 give x = (200 -
                    // 120 - 10 - 10) / 2 = 30.
                    textWidth = (int) p.measureText(text);
                    x = (width - textWidth - this.getPaddingLeft() - this
                            .getPaddingRight()) / 2;
                    // Truncation starts from the width of "..." and adds character widths until
                    // the total reaches the width minus both paddings minus 20, or until all but
                    // the last character are used; the first i characters plus "..." are then
                    // re-centred on the full width, ignoring padding.
                    if (x < 0 && checkTextLength) {// 文本太长的话就截断
                        float tempX = this.getPaddingLeft();
                        float textTempWidth = p.measureText(new char[]{'.', '.',
                                '.'}, 0, 3);
                        char[] chars = text.toCharArray();
                        int charList = chars.length - 1;
                        int textListWidth = width - this.getPaddingLeft()
                                - this.getPaddingRight() - 20;
                        int i = 0;
                        while (textTempWidth < (textListWidth)
                                && i < (charList)) {
                            float textWidth2 = p.measureText(chars, i, 1);
                            textTempWidth += textWidth2;
                            ++i;
                        }
                        textTemp = text.substring(0, i) + "...";
                        x = (width - (int) p.measureText(textTemp)) / 2;
                    }
                    break;
                case RIGHT:
                    int textRightWidth = (int) p.measureText(text);
                    x = width - textRightWidth - this.getPaddingRight();
                    break;
                default:
                    x = this.getPaddingLeft() + textLeftSpace;
                    break;
            }
            // The baseline sits -ascent plus half the descent below the text box top; y1 centres
            // the (bottom - top) box within textHeight when that is positive, else within the view
            // height, and the top padding is added last.
            float y = fontMetrics.descent / 2f - fontMetrics.ascent;
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            float y1 = (textHeight > 0) ? (textHeight - fontTotalHeight) / 2f
                    : (height - fontTotalHeight) / 2f;
            c.drawText(textTemp, x, y + y1 + top, p);

            // In the text-only layout the pressed icon is drawn at the right edge whether or not
            // the button is pressed, centred vertically, using the size that Image stored.
            if (pressedIcon != null) {
                int bitmap_width = pressedIcon.getWidth();
                int bitmap_height = pressedIcon.getHeight();
                int centre = (height - bitmap_height) / 2;
                c.drawBitmap(pressedIcon.getBitmap(), width
                                - this.getPaddingRight() - bitmap_width, centre,
                        p);
            }

        }
        // The frame needs an orientation other than -1, a loaded sIcon and the selected flag.
        if (selectIconOrientation != -1 && sIcon != null && isSelect) {
            int bitmap_width = sIcon.getWidth();
            int bitmap_height = sIcon.getHeight();
            int editHeight = height;
            int centre = (editHeight - bitmap_height) / 2;
            if (selectIconOrientation == LEFT) {
                c.drawBitmap(sIcon.getBitmap(),
                        this.getPaddingLeft() / 2, centre, p);
            } else {
                // A view shorter than twice the frame height counts as one line and gets the frame
                // centred vertically, 5 pixels inside the right padding; taller views put it in
                // the bottom-right corner. E.g. a 20-pixel frame is centred in a 36-pixel view but
                // sits 3 pixels above the bottom of a 60-pixel one.
                if (height < sIcon.getHeight() * 2) {// 当控件的高度是一行高度时,把边框放到居中向右
                    c.drawBitmap(sIcon.getBitmap(), width
                                    - this.getPaddingRight() - bitmap_width - 5,
                            centre, p);
                } else {
                    c.drawBitmap(sIcon.getBitmap(), width
                                    - this.getPaddingRight() - bitmap_width - 1,
                            editHeight - bitmap_height - 3, p);
                }
            }
        }

        // Drawn last, with a stroke style, so the 3-pixel orange outline sits over everything;
        // switching the style any earlier would turn the fills above into outlines.
        if (isFocus) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(3);
            p.setColor(Color.rgb(255, 138, 0));
            c.drawRect(0, 0, width, height, p);
        }
    }

    /**
     * 绘制附加内容，供子类重写
     *
     * @param c
     */
    public void onDrawChild(Canvas c) {

    }

    /**
     * Disabled or non-clickable buttons never show the pressed state. Otherwise ACTION_DOWN sets
     * down and UP or CANCEL clears it, each with a redraw; moves leave it unchanged. The event
     * always goes on to View.onTouchEvent, which dispatches clicks and supplies the return value.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down = true;
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                down = false;
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置背部颜色
     *
     * @param color
     */
    public void setBackgroundColor(int color) {
        // This setter redraws at once; setFontSize, setTextColor, setFakeBoldText, setHaveLine,
        // setOrientation and similar setters only store the value, which shows on the next redraw.
        backgroundColor = color;
        this.invalidate();
    }

    /**
     * -1 for either id leaves that picture unchanged; a replaced picture is recycled before the
     * new one is loaded.
     */
    public void setBackgroundPicture(int normal, int pressed) {
        if (normal != -1) {
            if (backPicture1 != null) {
                backPicture1.recycle();
            }
            backPicture1 = new Image(getContext(), normal);
        }

        if (pressed != -1) {
            if (pressedBackground != null) {
                pressedBackground.recycle();
            }
            pressedBackground = new Image(getContext(), pressed);
        }

        this.invalidate();
    }

    public void setCheckTextLength(boolean checkTextLength) {
        this.checkTextLength = checkTextLength;
    }

    /**
     * 设置按钮的按下标志
     *
     * @param flag
     */
    public void setDownFlag(boolean flag) {
        // Lets code outside the touch handler force or clear the pressed look.
        down = flag;
        this.invalidate();
    }

    /**
     * 设置按钮按下时文本颜色
     *
     * @param color
     *            颜色值
     */
    public void setDownTextColor(int color) {
        // Keeps the gray variant in step, e.g. 0xFF3366CC gives 0x643366CC for disabled pressed
        // text.
        this.downfontColor = color;
        downgrayFontColor = downfontColor & 0xffffff;
        downgrayFontColor |= ALPHA << 24;
    }

    /**
     * 设置是否加粗
     *
     * @param isFakeBoldText
     */
    public void setFakeBoldText(boolean isFakeBoldText) {
        this.isBold = isFakeBoldText;
    }

    /**
     * 设置焦点
     *
     * @param isFocus
     */
    public void setFocusFlag(boolean isFocus) {
        // No redraw is requested, so the outline changes on the next redraw.
        this.isFocus = isFocus;
    }

    /**
     * 设置字体大小
     *
     * @param size
     *            字体大小
     */
    public void setFontSize(int size) {
        fontSize = size;
    }

    /**
     * 是否有底线
     *
     * @param line
     */
    public void setHaveLine(boolean line) {
        this.haveLine = line;
    }

    /**
     * 设置按钮进入和按下时的不同图标
     *
     * @param normal
     *            -进入时
     * @param pressed
     *            -按下时
     */
    public void setIcon(int normal, int pressed) {

        // -1 leaves an icon unchanged; 0 yields an Image with no bitmap, which hides both icon and
        // text, since the text-only path runs only when iIcon1 is null.
        if (normal != -1) {
            if (iIcon1 != null) {
                iIcon1.recycle();
            }
            iIcon1 = new Image(getContext(), normal);
        }

        if (pressed != -1) {
            if (pressedIcon != null) {
                pressedIcon.recycle();
            }
            pressedIcon = new Image(getContext(), pressed);
        }

        this.invalidate();
    }

    public void setIcon(String path) {
        setIcon(path, true);
    }

    public void setIcon(String path, boolean scale) {
        // An empty path keeps the current icon; no redraw is requested.
        if (path.length() > 0) {
            if (iIcon1 != null) {
                iIcon1.recycle();
            }
            iIcon1 = getScaleBitmap(path, scale);
        }
    }

    /**
     * 是否是ICON图标
     *
     * @param isIcon
     */
    public void setIsIconFlag(boolean isIcon) {
        this.isIcon = isIcon;
    }

    /**
     * 设置底图线的颜色
     *
     * @param color
     */
    public void setLineColor(int color) {
        this.lineColor = color;
    }

    /**
     * 设置排版方向
     *
     * @param align
     *            0-左对齐，1-居中显示，2-右对齐
     */
    public void setOrientation(int align) {
        this.orientation = align;
    }

    /**
     * 设置选中标志
     *
     * @param selected
     */
    public void setSelectFlag(boolean selected) {
        // The selected state picks the pressed background and pressed icon as pressing does, and
        // enables the select frame.
        this.isSelect = selected;
        this.invalidate();
    }

    /**
     * 设置选中边框图片
     *
     * @param select_picture
     */
    public void setSelectIcon(int select_picture) {
        if (select_picture != -1) {
            if (sIcon != null) {
                sIcon.recycle();
            }
            sIcon = new Image(getContext(), select_picture);
        }
    }

    /**
     * 设置按钮的标题
     *
     * @param text
     *            按钮文本
     */
    public void setText(String text) {
        this.text = text;
        this.invalidate();
    }

    public void setText(String text, String secondaryText) {
        this.text = text;
        this.secondaryText = secondaryText;
        this.invalidate();
    }

    /**
     * 设置文本颜色
     *
     * @param color
     *            颜色值
     */
    public void setTextColor(int color) {
        // Same gray derivation as in the constructors; the new colour shows on the next redraw.
        this.fontColor = color;
        grayFontColor = color & 0xffffff;
        grayFontColor |= ALPHA << 24;
    }

    /**
     * 设置文本高度
     *
     * @param textHeight
     */
    public void setTextHeigh(int textHeight) {
        // A positive value centres the text within a band of this height below the top padding
        // instead of the view height; -1 or 0 use the view height. Only the text-only layout reads
        // it.
        this.textHeight = textHeight;
    }

    /**
     * 设置左边距
     *
     * @param textLeftSpace
     */
    public void setTextLeftSpace(int textLeftSpace) {
        // Used by LEFT and default alignment, and as the gap between the icon and its text.
        this.textLeftSpace = textLeftSpace;
    }
}
