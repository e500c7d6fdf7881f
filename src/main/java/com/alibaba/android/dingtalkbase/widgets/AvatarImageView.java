/*
 * Draws a user avatar itself: a loaded image, a colored shape carrying the abbreviated name, a
 * default resource, or a burn-chat placeholder, shaped as a circle, rounded rectangle or
 * rectangle. The bind methods set the shape flags and store the abbreviated name. They then either
 * hand a sized HTTP URL to the ImageMagician loader or clear the image. The hasImage flag, kept
 * current by the overridden setImage methods, works with burnChat, defaultRes and the name to
 * decide which branch drawAvatar paints. A border, an inactive mask and a bottom-right badge are
 * then drawn over whichever branch ran.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;

import unnamed.ResourceIds14;
import unnamed.TextHelper;
import unnamed.TfsImageStrategy;
import unnamed.ToastUtils5;

public class AvatarImageView extends ImageView {

    /**
     * Image loader looked up in initPaints; it may be null, so each use is guarded.
     */
    protected ImageMagician imageMagician = null;

    public static int defaultSize = 32;
    public static int defaultImageSize = 40;

    /**
     * One map shared by every instance and passed as both extra-parameter arguments on each loader
     * call.
     */
    private static HashMap<String, String> extraParams = new HashMap<String, String>();
    static {
        extraParams.put("bizType", "avatar");
    }

    private static final String TAG = AvatarImageView.class.getSimpleName();

    /**
     * True once an image is set or a load has started; drawAvatar's name-only branch runs only
     * while this is false.
     */
    private boolean hasImage;

    private Paint textPaint, fillPaint, bitmapPaint;

    private float textSize = 12;

    private String displayText;

    private Bitmap defaultBitmap;

    private Bitmap burnBitmap;

    private boolean burnChat;

    private int defaultRes;

    private Drawable rightBottomIcon;

    private Rect srcRect = new Rect();

    private RectF dstRect = new RectF();

    /**
     * Shared by all instances and keyed only by text size, since each instance's textPaint is set
     * up the same apart from its size.
     */
    private static HashMap<Float, Paint.FontMetricsInt> fontMetricsCache = new HashMap<Float, Paint.FontMetricsInt>();

    /**
     * Square size passed to TfsImageStrategy when loadImage builds a URL; changing it affects only
     * later loads.
     */
    private int tfsImageSize = defaultImageSize;

    private Drawable mDefaultDrawable;

    private boolean hasBorder = false;

    private int borderColor;

    private float borderWidth;

    private Paint mBorderPaint;

    private boolean roundRect = false;

    private boolean rect = false;

    private boolean showInactiveMask = false;

    /**
     * Chosen by locale on the first draw with the mask and then kept, so a later locale change
     * does not swap it.
     */
    private Bitmap inactiveBitmap;

    private boolean largeMode = false;

    /**
     * Fill color for the fallback shape when no drawable is set and there is no name.
     */
    @ColorRes
    private int defaultBgColorRes = ResourceIds14.ColorIds.avatar_download_bg;

    public void setTFSImageSize(int width) {
        tfsImageSize = width;
    }

    public void setRoundRect(boolean roundRect) {
        this.roundRect = roundRect;
    }

    /**
     * roundRect is checked before rect in every shape choice, so it wins when both are set.
     */
    public void setRect(boolean rect) {
        this.rect = rect;
    }

    public void setShowInactiveMask(boolean showInactiveMask) {
        this.showInactiveMask = showInactiveMask;
    }

    public AvatarImageView(Context context) {
        super(context);
        initPaints();
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds14.StyleableIds.AvatarImageView, defStyle, 0);
        // The -1 default marks a missing attribute, which falls back to 30 px. The one-argument
        // constructor skips all of this and keeps 12 and no border.
        float textSize = ta.getDimension(ResourceIds14.StyleableIds.AvatarImageView_textSize, -1);
        if (textSize >= 0) {
            this.textSize = textSize;
        } else {
            this.textSize = 30f;
        }
        hasBorder = ta.getBoolean(ResourceIds14.StyleableIds.AvatarImageView_hasBorder, false);
        borderColor = ta.getColor(ResourceIds14.StyleableIds.AvatarImageView_borderColor, 0xFFFFFFFF);
        // Dimension defaults are in pixels, giving a 1 px border that is white unless overridden.
        borderWidth = ta.getDimension(ResourceIds14.StyleableIds.AvatarImageView_borderWidth, 1);
        ta.recycle();
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
    }

    public void setAvatar(String nick, String avatarMediaId) {
        setCircleAvatar(nick, avatarMediaId, null);
    }

    public void setRoundAvatar(String nick, String avatarMediaId, AbsListView listView) {
        roundRect = true;
        rect = false;
        bindAvatar(nick, avatarMediaId, listView, 9);
    }

    public void setRoundAvatarNoParent(String name, String avatarMediaId) {
        setRoundAvatar(name, avatarMediaId, null);
    }

    public void setLargeAvatar(String name, String avatarMediaId, AbsListView listView) {
        largeMode = true;
        rect = false;
        bindAvatar(name, avatarMediaId, listView, 49);
    }

    public void setCircleAvatar(String name, String avatarMediaId, AbsListView listView) {
        rect = false;
        roundRect = false;
        bindAvatar(name, avatarMediaId, listView, 1);
    }

    /**
     * The name is abbreviated before any load, so the fallback drawing has text while the image is
     * pending. hasImage goes true as soon as a load begins, so drawAvatar shows the loader's
     * drawable or the fallback shape rather than the name-only branch.
     */
    private void bindAvatar(String name, String avatarMediaId, AbsListView listView, int typedSize) {
        displayText = TextHelper.abbreviate(name);
        if (!TextUtils.isEmpty(avatarMediaId)) {
            hasImage = true;
            loadImage(avatarMediaId, listView, typedSize);
        } else {
            hasImage = false;
            if (imageMagician != null) {
                // With no media id the loader is still called with a null URL for this view. The
                // drawable is then cleared, which the override turns into hasImage false.
                imageMagician.setImageDrawable(this, null, listView, typedSize, true, false, extraParams, extraParams);
            } 
            this.setImageDrawable(null);
        }
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap leaves hasImage as it was in this override.
        super.setImageBitmap(bm);
        if (bm != null) {
            hasImage = true;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Keeps hasImage in step with the drawable, so a drawable delivered by the loader moves
        // drawing over to that drawable.
        if (drawable != null) {
            hasImage = true;
        } else {
            hasImage = false;
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (resId != 0) {
            hasImage = true;
        } else {
            hasImage = false;
        }
    }

    public void setBurnChat(boolean isChat) {
        this.burnChat = isChat;
    }

    public void setDefaultRes(int res) {
        // Only a different resource drops the cached bitmap, so rebinding the same id avoids
        // decoding it again.
        if (this.defaultRes != res) {
            defaultBitmap = null;
        }
        this.defaultRes = res;
    }

    public void resetDefaultRes() {
        // Zero disables the default-resource branch in drawAvatar; the cached bitmap is left in
        // place.
        this.defaultRes = 0;
    }

    public void setDefaultColor(int color) {
    }

    public void setRightBottomIcon(int resid) {
        Drawable drawable = null;
        // Zero or negative ids clear the badge.
        if (resid > 0 && getContext() != null) {

            drawable = getContext().getResources().getDrawable(resid);
        }
        rightBottomIcon = drawable;
        invalidate();
    }

    public void setRightBottomIcon(Drawable drawable) {
        // Identity comparison skips the redraw when the same drawable is set again.
        if (rightBottomIcon != drawable) {
            rightBottomIcon = drawable;
            invalidate();
        }
    }

    public void setTextSize(float size) {
        // The argument is in dp and is converted to pixels, unlike the XML textSize, which already
        // arrives as a pixel dimension.
        this.textSize = ToastUtils5.dp2px(getContext(), size);
        textPaint.setTextSize(textSize);
    }

    private void loadImage(String avatarMediaId, AbsListView listView, int typedSize) {

        String avatar = avatarMediaId;
        // instanceof also rules out a null list view.
        if (listView instanceof AbsListView && imageMagician != null) {
            imageMagician.setFastScrollEnabled(listView, true);
        }
        // Media id URIs become HTTP URLs; if encoding fails the raw id is used unchanged.
        if (MediaIdManager.isMediaIdUri(avatarMediaId)) {

            try {
                avatar = MediaIdManager.transferToHttpUrl(avatarMediaId);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(avatarMediaId)) {
            TfsImageStrategy tfsImageStrategy = TfsImageStrategy.getInstance();
            // The URL is adapted for a square of tfsImageSize on each side.
            String url = tfsImageStrategy.adaptToPhone(avatar, tfsImageSize, tfsImageSize);
            if (imageMagician != null) {
                imageMagician.setImageDrawable(this, url, listView, typedSize, true, false, extraParams, extraParams);
            }
        } else {
            if (imageMagician != null) {
                imageMagician.setImageDrawable(this, null, listView, typedSize, true, false, extraParams, extraParams);
            }
            this.setImageDrawable(null);
            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            // The restore at the end of drawAvatar pops this save, leaving restoreToCount nothing
            // to undo. Any code calling drawAvatar directly must save first to keep that restore
            // balanced.
            int sc = canvas.save();
            drawAvatar(canvas);
            canvas.restoreToCount(sc);
        }
    }

    protected void drawAvatar(Canvas canvas) {
        int px = getPaddingLeft();
        int py = getPaddingTop();
        // Content box inside the padding; every branch and overlay draws into it.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // 如果前景图按照FIT_CENTER绘制
        ScaleType moreScaleType = getScaleType();
        if (moreScaleType != null && ScaleType.FIT_CENTER.equals(moreScaleType)) {
            // 以短边长作为截取图片像素的长度
            if (width > height) {
                // Example: a 100 by 60 box becomes 60 by 60, with px moved right by 20 to center
                // the square.
                px += (width - height) / 2;
                width = height;
            } else {
                py += (height - width) / 2;
                height = width;
            }
        }
        textPaint.setTextSize(textSize);
        // Branch order: burn chat overrides everything; then a default resource when there is no
        // name; then the name alone when no image is set; otherwise the drawable or a fallback
        // shape.
        if (burnChat) {
            fillPaint.setColor(getBackgroundColor(displayText));
            canvas.drawOval(new RectF(px, py, px + width, py + height), fillPaint);
            // 阅后即焚只要一张图片
            if (burnBitmap == null) {
                burnBitmap = ToastUtils5.decodeBitmap(this.getResources(), ResourceIds14.EmotionResIds.chat_burn_fuzzy_icon);
            }
            // The placeholder is drawn at its natural size from the box's top-left corner, not
            // scaled to the box.
            canvas.drawBitmap(burnBitmap, px, py, null);
        } else if (defaultRes != 0 && TextUtils.isEmpty(displayText)) {  //图片本地获取
            //loadImage优先，即若loadImage无，则使用defaultRes
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setBounds(px, py, px + width, py + height);
                drawable.draw(canvas);
            } else {
                // When no drawable is set, the shape is filled transparent and the default bitmap
                // is stretched across the whole box.
                fillPaint.setColor(this.getContext().getResources().getColor(android.R.color.transparent));
                if (roundRect) {
                    float radii = getCornerRadius(width, height);
                    canvas.drawRoundRect(new RectF(px, py, px + width, py + height), radii, radii, fillPaint);
                } else if (rect) {
                    canvas.drawRect(new RectF(px, py, px + width, py + height), fillPaint);
                } else {
                    canvas.drawOval(new RectF(px, py, px + width, py + height), fillPaint);
                }
                // Decoded on first use and kept until setDefaultRes changes the resource.
                if (defaultBitmap == null) {
                    defaultBitmap = ToastUtils5.decodeBitmap(this.getResources(), defaultRes);
                }

                srcRect.set(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());
                dstRect.set(px, py, px + width, py + height);
                canvas.drawBitmap(defaultBitmap, srcRect, dstRect, null);

            }
        } else if (!TextUtils.isEmpty(displayText) && !hasImage) {
            fillPaint.setColor(getBackgroundColor(displayText));
            if (roundRect) {
                float radii = getCornerRadius(width, height);
                canvas.drawRoundRect(new RectF(px, py, px + width, py + height), radii, radii, fillPaint);
            } else if (rect) {
                canvas.drawRect(new RectF(px, py, px + width, py + height), fillPaint);
            } else {
                canvas.drawOval(new RectF(px, py, px + width, py + height), fillPaint);
            }

            FontMetricsInt fontMetrics = fontMetricsCache.get(textSize);
            if (fontMetrics == null) {
                fontMetrics = textPaint.getFontMetricsInt();
                fontMetricsCache.put(textSize, fontMetrics);
            }
            // Centers the text vertically, with top negative. For height 80, top -28 and bottom 8,
            // the text block starts at (80 - 36) / 2 = 22 and the baseline falls at 22 + 28 = 50
            // below py.
            int offsetY = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top + py;
            if (TextHelper.isAllDigits(displayText) && displayText.length() > 2) {
                // For all-digit names longer than two characters, only the second-to-last
                // character is drawn, so 12345 shows 4.
                String showText = displayText.substring(displayText.length() - 2, displayText.length() - 1);
                textPaint.setTextAlign(Align.CENTER);
                canvas.drawText(showText, width / 2 + px, offsetY, textPaint);
            } else {
                textPaint.setTextAlign(Align.CENTER);
                canvas.drawText(displayText, width / 2 + px, offsetY, textPaint);
            }
        } else {
            // 如果已经由imageMagician添加了drawable，则直接绘制
            try {
                // Without a drawable, this fills the shape with the default background color, or
                // with the name color when a name exists. It then draws the default drawable over
                // it, or the name when there is none.
                Drawable drawable = getDrawable();
                if (drawable != null) {

                    drawable.setBounds(px, py, px + width, py + height);
                    drawable.draw(canvas);

                } else {
                    if (TextUtils.isEmpty(displayText)) {
                        fillPaint.setColor(getResources().getColor(defaultBgColorRes));
                    } else {
                        fillPaint.setColor(getBackgroundColor(displayText));
                    }

                    if (roundRect) {
                        float radii = getCornerRadius(width, height);
                        canvas.drawRoundRect(new RectF(px, py, px + width, py + height), radii, radii, fillPaint);
                    } else if (rect) {
                        canvas.drawRect(new RectF(px, py, px + width, py + height), fillPaint);
                    } else {
                        canvas.drawOval(new RectF(px, py, px + width, py + height), fillPaint);
                    }
                    FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                    int offsetY = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top + py;
                    textPaint.setTextAlign(Align.CENTER);

                    if (mDefaultDrawable != null) {
                        mDefaultDrawable.setBounds(px, py, px + width, py + height);
                        mDefaultDrawable.draw(canvas);
                    } else if (displayText != null) {
                        canvas.drawText(displayText, width / 2 + px, offsetY, textPaint);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        // The border is stroked over the content whichever branch ran.
        if (hasBorder) {
            drawBorder(canvas, px, py, width, height);
        }

        if (showInactiveMask) {
            if (inactiveBitmap == null) {
                String language = ToastUtils5.getLocaleName();
                // Locale names starting with zh_CN get the Chinese mask; all others get the
                // English one.
                if (!TextUtils.isEmpty(language) && language.startsWith("zh_CN")) {
                    inactiveBitmap = ToastUtils5.decodeBitmap(this.getResources(),
                            ResourceIds14.EmotionResIds.avatar_inactive_zh);
                } else {
                    inactiveBitmap = ToastUtils5.decodeBitmap(this.getResources(),
                            ResourceIds14.EmotionResIds.avatar_inactive_en);
                }
            }
            // A null source rectangle scales the whole bitmap into the box, filtered by
            // bitmapPaint.
            canvas.drawBitmap(inactiveBitmap, null, new RectF(px, py, px + width, py + height), bitmapPaint);
        }
        if (rightBottomIcon != null) {
            // This save and its restore keep the translation away from the trailing restore below,
            // which belongs to onDraw's save.
            canvas.save();
            // The translation includes px and py, so padding and the FIT_CENTER offset move the
            // badge with the avatar.
            canvas.translate(px + width - rightBottomIcon.getIntrinsicWidth(), py + height - rightBottomIcon.getIntrinsicHeight());
            rightBottomIcon.setBounds(0, 0, rightBottomIcon.getIntrinsicWidth(), rightBottomIcon.getIntrinsicHeight());
            rightBottomIcon.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    public void setDefaultBgColorRes(@ColorRes int defaultBgColorRes) {
        this.defaultBgColorRes = defaultBgColorRes;
    }

    protected float getCornerRadius(int width, int height) {
        // A quarter of the shorter side, by integer shift: 100 by 60 gives 15.
        return Math.min(width, height) >> 2;
    }

    private void drawBorder(Canvas canvas, int left, int top, int width, int height) {
        // Created on the first border draw; color and width are applied again on each call.
        if (mBorderPaint == null) {
            mBorderPaint = new Paint();
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setStyle(Style.STROKE);
        }
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(borderWidth);
        // The stroke is centered on the shape's edge, so half its width falls outside the content
        // box.
        if (roundRect) {
            float radii = getCornerRadius(width, height);
            canvas.drawRoundRect(new RectF(left, top, left + width, top + height), radii, radii, mBorderPaint);
        } else if (rect) {
            canvas.drawRect(new RectF(left, top, left + width, top + height), mBorderPaint);
        } else {
            // Radius is half the shorter side. The two sides are equal after the FIT_CENTER
            // squaring.
            canvas.drawCircle(left + (width >> 1), top + (height >> 1), (Math.min(width, height) >> 1), mBorderPaint);
        }
    }

    /**
     * 子类可以重载此方法，自定义背景色
     */
    public int getBackgroundColor(String twoWordNick) {
        // Returns the same opaque blue for every name, null included.
        return 0xFF3296FA;
    }

    public void setDefaultDrawable(Drawable drawable) {
        // Used only in the last fallback, where it is drawn instead of the name text when no
        // drawable is set.
        mDefaultDrawable = drawable;
    }

}
