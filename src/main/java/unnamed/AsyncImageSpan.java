/*
 * Draws an image inline in a TextView as a replacement span, showing a placeholder until an image
 * loader returns a drawable. attachTo stores the TextView and starts loadImage, which derives a
 * square edge from the text size plus a padding and may swap the URL for an authorized media id.
 * When the URL converts to a media id that carries its pixel size, loadImage scales that size so
 * the longer side equals the edge and asks for a density-scaled remote copy. The loader callback
 * bounds the new drawable to the scaled size and invalidates the view, and getSize and draw use
 * whichever drawable is current to reserve width and center it on the text line.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.mdrender.view.ImageViewDelegate;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaId;

import java.util.Map;

public class AsyncImageSpan extends ReplacementSpan {
    private final int innerPadding;
    private ImageViewDelegate imageDelegate;
    private ImageMagician imageMagician;
    /**
     * Null until the loader delivers an image; getDrawable2 falls back to the placeholder
     * meanwhile, so measuring and drawing still have a drawable with bounds.
     */
    private Drawable loadedDrawable;
    private Drawable placeholder;
    /**
     * Set on the first load so that a later call without force does nothing; attachTo always
     * forces, so each attach issues a new request.
     */
    private boolean loaded;
    private String url;
    private Message message;
    private Map<String, AuthMediaParam> authMediaParams;
    private AbsListView listView;
    private TextView textView;
    /**
     * Pixel size the loaded drawable is bounded to; loadImage sets both before requesting, so they
     * follow the latest request.
     */
    private int drawnWidth;
    private int drawnHeight;
    /**
     * Screen density, used to turn the pixel size into the smaller value passed to the remote size
     * adaptation.
     */
    private float density;
    // image edge length derived from the text size
    private int targetSize;
    /**
     * Redraws the attached TextView whenever the loaded drawable invalidates itself; onImageLoaded
     * installs this callback and clearDrawable removes it.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            if (textView != null) {
                textView.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

        }
    };

    public AsyncImageSpan(Context context,
            ImageMagician imageMagician,
            String url,
            Message message,
            Map<String, AuthMediaParam> authMediaParams,
            AbsListView listView) {
        // Context, a non-empty url and the image loader are required; message, auth params and
        // list view may be null and are checked where they are used.
        if (context == null || TextUtils.isEmpty(url) || imageMagician == null) {
            throw new RuntimeException("ImageSpanAdapter params cannot be null");
        }
        innerPadding = context.getResources()
                .getDimensionPixelOffset(ResourceIds.DimenRes.im_md_inner_img_diff);
        this.imageDelegate = new ImageViewDelegate(context);
        this.imageMagician = imageMagician;
        this.url = url;
        this.message = message;
        this.authMediaParams = authMediaParams;
        this.listView = listView;
        this.placeholder = DingtalkBase.getInstance().getApplication().getResources()
                .getDrawable(ResourceIds.DrawableIds.chatting_default_image);
        // Gives the placeholder 14dp bounds so getSize can measure before attachTo; loadImage
        // later resizes it to the text-based edge.
        int initSize = ToastUtils5
                .dp2px(DingtalkBase.getInstance().getApplication(), 14f);
        placeholder.setBounds(0, 0, initSize, initSize);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void attachTo(TextView textView) {
        this.textView = textView;
        // Passing null leaves no view to load into, so canLoad fails and nothing is requested.
        if (canLoad()) {
            loadImage(true);
        }
    }

    private void loadImage(boolean needForce) {
        if (needForce || !loaded) {
            loaded = true;
            // Rounds the text size to the nearest pixel and adds the padding: a 42.6px text size
            // with 6px padding gives 43 + 6 = 49.
            targetSize = (int)(textView.getTextSize() + 0.5f) + innerPadding;
            placeholder.setBounds(0, 0, targetSize, targetSize);
            // A new listener per load; clearDrawable first detaches the old drawable's callback so
            // a stale image stops invalidating the view before the new one is installed.
            imageDelegate.setImageListener(new ImageViewDelegate.ImageListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    clearDrawable();
                    onImageLoaded(drawable);
                }
            });
            String usingUrl = url;
            String authMediaId = null;
            String authCode = null;
            if (authMediaParams != null) {
                // Auth data is looked up by the original url, before any substitution below.
                AuthMediaParam authMediaParam = authMediaParams.get(url);
                if (authMediaParam != null) {
                    authMediaId = authMediaParam.authMediaId;
                    authCode = authMediaParam.authCode;
                }
            }

            // 1） auth mediaId
            // 2） 有tfs地址：转换tfs地址策略
            // 3）  宽高缩放

            if (IMEngine.INSTANCE.getAuthProvider().useAuth() && !TextUtils.isEmpty(authMediaId)) {
                // Needs both auth enabled and an auth media id; the auth code read above still
                // goes into the request params even when this substitution is skipped.
                usingUrl = authMediaId; // 已有授权图片：替换掉原有的url
            }

            String tfsImageUrl = null;
            // Only URLs that convert to a media id can carry a size; others skip to the fallback
            // below and are requested unchanged.
            if (MediaIdUtils.isConvertibleUrl(usingUrl)) {
                String mediaIdUrl = MediaIdUtils.toMediaIdUrl(usingUrl);
                MediaId mediaId = MediaIdUtils.toMediaIdObj(mediaIdUrl);

                // 缩放，长边变大size，短边适应
                if (mediaId != null && mediaId.getWidth() > 0 && mediaId.getHeight() > 0) {
                    // Scales so the longer side becomes targetSize, shrinking or enlarging as
                    // needed: with targetSize 48, a 400x200 image gives zoom 8.33, width 48 and
                    // height (int)(24.0 + 0.5) = 24; a 20x10 image gives zoom 2.4 and the same
                    // 48x24.
                    if (mediaId.getWidth() >= mediaId.getHeight()) {
                        if (mediaId.getWidth() >= targetSize) {
                            float zoom = mediaId.getWidth() * 1.0f / (targetSize);
                            drawnWidth = targetSize;
                            drawnHeight = (int) (mediaId.getHeight() * 1.0f / zoom + 0.5f);
                        } else {
                            float zoom = targetSize * 1.0f / mediaId.getWidth();
                            drawnWidth = targetSize;
                            drawnHeight = (int) (mediaId.getHeight() * zoom + 0.5f);
                        }
                    } else {
                        // Same rule for portrait images, with the height fixed at targetSize.
                        if (mediaId.getHeight() >= targetSize) {
                            float zoom = mediaId.getHeight() * 1.0f / (targetSize);
                            drawnHeight = targetSize;
                            drawnWidth = (int) (mediaId.getWidth() * 1.0f / zoom + 0.5f);
                        } else {
                            float zoom = targetSize * 1.0f / mediaId.getHeight();
                            drawnHeight = targetSize;
                            drawnWidth = (int) (mediaId.getWidth() * zoom + 0.5f);
                        }
                    }
                    //兜底
                    if (drawnHeight <= 0 || drawnWidth <= 0) {
                        // Catches sides rounded to zero by extreme ratios: a 1000x10 image at
                        // targetSize 48 gives height (int)(0.48 + 0.5) = 0, so the span falls back
                        // to a 48x48 square.
                        drawnHeight = targetSize;
                        drawnWidth = targetSize;
                    }
                    //TFS缩放
                    int destHeight = (int) (drawnHeight / density + 0.5f);
                    // Converts to density-independent units for the request, e.g. 48x24 pixels at
                    // density 3.0 gives 16x8.
                    int destWidth = (int) (drawnWidth / density + 0.5f);

                    //密度计算出来的高宽如果为0则不进行缩放
                    if (destHeight <= 0 || destWidth <= 0) {
                        // If a side rounds to 0, the pixel size is requested instead.
                        destHeight = drawnHeight;
                        destWidth = drawnWidth;
                    }
                    // The media id form is turned back into an HTTP URL, then adapted to the
                    // requested dimensions.
                    String httpUrlAfterBigTile = MediaIdUtils.toHttpUrl(mediaIdUrl);
                    tfsImageUrl = TfsImageStrategy.getInstance().adaptToPhone(
                            httpUrlAfterBigTile, destWidth, destHeight);
                }
            }

            // Falls back to requesting usingUrl in a square box when no size could be derived or
            // the adaptation gave an empty URL; the arriving drawable is then bounded to that
            // square.
            if (TextUtils.isEmpty(tfsImageUrl) || drawnHeight <= 0 || drawnWidth <= 0) {
                tfsImageUrl = usingUrl;
                //这里是设置给第一次Bubble的初始值，具体长宽值在拿到
                drawnHeight = targetSize;
                drawnWidth = targetSize;
            }
            // Auth request params are built only when a message is present; otherwise the loader
            // gets null.
            Map<String, String> params = null;
            if (message != null) {
                params = ImMessageHelper.instance
                        .buildAuthParams("IM", ImMessageHelper.instance
                                        .messageToJson(message),
                                authCode,
                                message.extension());
            }
            //这里指定使用26缩略图
            imageMagician.setImageDrawable(
                    imageDelegate, tfsImageUrl, listView, 26, false, false, params);
            // Redraws with the resized placeholder while the request is in flight.
            textView.invalidate();
        }
    }

    /**
     * A null drawable is ignored, so after clearDrawable the placeholder is shown again.
     */
    private void onImageLoaded(Drawable drawable) {
        if (drawable != null) {
            this.loadedDrawable = drawable;
            loadedDrawable.setBounds(0, 0, drawnWidth, drawnHeight);
            loadedDrawable.setCallback(drawableCallback);
            if (textView != null) {
                textView.invalidate();
            }
        }
    }

    private void clearDrawable() {
        if (loadedDrawable != null) {
            loadedDrawable.setCallback(null);
            loadedDrawable = null;
        }
    }

    /**
     * Returns the loaded image if present, the placeholder otherwise.
     */
    private Drawable getDrawable2() {
        return loadedDrawable != null ? loadedDrawable : placeholder;
    }

    /**
     * attachTo checks this so loadImage, which reads the TextView's text size, only runs with a
     * view attached.
     */
    private boolean canLoad() {
        return textView != null
                && imageDelegate != null
                && imageMagician != null
                && !TextUtils.isEmpty(url);
    }

    /**
     * Reports the drawable's right bound as the width (bounds start at 0) and, when metrics are
     * requested, centers the line box on the text's middle: with ascent -40 and descent 10,
     * textCenter is -40 + 25 = -15, so a 48px image gives ascent and top -39, descent and bottom
     * 9.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
            int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable2();
        Rect bounds = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int textHeight = fmPaint.descent - fmPaint.ascent;
            int bubbleHeight = bounds.bottom - bounds.top;
            int textCenter = fmPaint.ascent + textHeight / 2;
            fm.ascent = textCenter - bubbleHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = textCenter + bubbleHeight / 2;
            fm.descent = fm.bottom;
        }
        return bounds.right;
    }

    /**
     * Centers the drawable on the text in canvas coordinates: with baseline y 100, ascent -40 and
     * descent 10, textCenter is 100 + 10 - 25 = 85, so a 24px tall image is drawn from 73; save
     * and restore undo the translation for later drawing.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
            int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable2();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int textHeight = fmPaint.descent - fmPaint.ascent;
        int textCenter = fmPaint.descent + y - textHeight / 2;
        int imgTop = textCenter - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        // adjust image pos
        canvas.translate(x, imgTop);
        drawable.draw(canvas);
        canvas.restore();
    }
}
