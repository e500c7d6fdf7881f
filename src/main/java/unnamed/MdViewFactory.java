/*
 * Static helpers that build the markdown layout's views and pick a render style for a message. The
 * constants are resolved once at class load from the application held by DingtalkBase, converting
 * dp values to pixels and reading dimensions and colors from resources, so the application must
 * exist before first use and later screen or resource changes are not picked up. Each view factory
 * returns null when its Context is null instead of throwing. createLevelFrameLayout wraps a text
 * view from createTextView, which sets padding and size per TextStyle, and resolveStyle maps
 * message content type codes to the shared RenderStyle presets.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.android.dingtalkim.mdrender.layout.TextStyle;
import com.alibaba.android.dingtalkim.mdrender.view.LevelFrameLayout;
import com.alibaba.android.dingtalkim.mdrender.view.LevelImageFrameLayout;
import com.alibaba.android.dingtalkim.mdrender.view.LevelLineFrameLayout;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class MdViewFactory {

    /**
     * Pixel values converted from dp at the density current when the class loads.
     */
    private static final int innerTopPadding = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 3f);
    public static final int textTopPadding = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 3f);
    private static final int bubbleInset = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 8f);
    private static final int lineSpacingDp = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 3f);
    private static final int maxImageWidth = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 227f);
    private static final int minImageHeight = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 40f);
    /**
     * One instance shared by every holder, so bounds or other state set on it are seen by all of
     * them.
     */
    public static final Drawable placeholderImage = new ColorDrawable(
        DingtalkBase.getInstance().getApplication().getResources()
            .getColor(ResourceIds.ColorIds.markdown_default_img_color));
    public static final int smallMarginDp = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 6f);
    /**
     * Screen size at class load, halved; later rotation does not update it.
     */
    public static final int halfScreenWidth = ToastUtils5.getScreenWidth(
        DingtalkBase.getInstance().getApplication()
    ) / 2;
    public static final int halfScreenHeight = ToastUtils5.getScreenHeight(
        DingtalkBase.getInstance().getApplication()
    ) / 2;
    /**
     * Holds a color resource id, not a color value; resolve it through Resources.getColor before
     * drawing.
     */
    public static final int borderColor = ResourceIds.ColorIds.border;


    /**
     * Resource dimensions converted to whole pixels by getDimensionPixelOffset, which truncates.
     */
    public static final int gifTipMarginLeft =
        DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(ResourceIds.DimenRes.gif_tip_margin_left);

    public static final int gifTipMarginTop =
        DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(ResourceIds.DimenRes.gif_tip_margin_top);

    public static final int gifTipMarginBottom =
        DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(ResourceIds.DimenRes.gif_tip_margin_bottom);

    public static final int gifTipMarginRight =
        DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(ResourceIds.DimenRes.gif_tip_margin_right);

    public static final int gifTipWidth =
        DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(ResourceIds.DimenRes.gif_tip_width);

    public static final int gifTipHeight =
        DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(ResourceIds.DimenRes.gif_tip_height);


    /**
     * Returns null for a null context; callers must check before adding children.
     */
    public static LinearLayout createVerticalLayout(final Context context) {

        final LinearLayout layout;

        if (null == context) {
            layout = null;
        } else {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
        }
        return layout;
    }

    /**
     * textStyle must not be null, since a switch on a null enum throws NullPointerException;
     * createLevelFrameLayout substitutes NORMAL before calling here.
     */
    public static TextView createTextView(Context context, TextStyle textStyle, TextColorProvider textColorProvider) {
        final EmojiconTextView textView;

        if (null == context) {
            textView = null;
        } else {
            textView = new EmojiconTextView(context);
            // A null provider falls back to default colors.
            if (textColorProvider == null) {
                textColorProvider = new DefaultTextColorProvider();
            }
            textView.setTextColor(textColorProvider.getTextColor());
            textView.setLinkTextColor(textColorProvider.getLinkColor());

            // WITH_MARGIN gets top padding and 14sp, NO_MARGIN no padding and 13sp; NORMAL and any
            // other style, such as WITH_MARGIN_HEADER, get bottom padding and 14sp.
            switch (textStyle) {
                case WITH_MARGIN:
                    textView.setPadding(0, textTopPadding, 0, 0);
                    textView.setTextSize(14f);
                    break;
                case NO_MARGIN:
                    textView.setPadding(0, 0, 0, 0);
                    textView.setTextSize(13f);
                    break;
                case NORMAL:
                default:
                    textView.setTextSize(14f);
                    textView.setPadding(0, 0, 0, textTopPadding);
                    break;
            }

            // Adds the fixed pixel spacing to each line with no extra multiplier.
            textView.setLineSpacing(lineSpacingDp, 1f);
            textView.setMovementMethod(SpanLinkMovementMethod.getInstance());
        }
        return textView;
    }

    /**
     * The text view is the frame's only child, sized to wrap its content.
     */
    public static LevelFrameLayout createLevelFrameLayout(final RenderContext.TextTouchListener textTouchListener,
                                                          Context context,
                                                          TextStyle textStyle, TextColorProvider textColorProvider) {
        final LevelFrameLayout frameLayout;

        if (null == context) {
            frameLayout = null;
        } else {
            if (textStyle == null) {
                textStyle = TextStyle.NORMAL;
            }
            frameLayout = new LevelFrameLayout(context);

            TextView textView = createTextView(context, textStyle, textColorProvider);
            frameLayout.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                       FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return frameLayout;
    }

    public static LevelImageFrameLayout createImageFrameLayout(final Context context) {
        LevelImageFrameLayout levelImageFrameLayout = null;

        if (null != context) {
            levelImageFrameLayout = new LevelImageFrameLayout(context);
        }

        return levelImageFrameLayout;
    }

    public static LevelLineFrameLayout createLineFrameLayout(final Context context) {
        LevelLineFrameLayout levelLineFrameLayout = null;

        if (null != context) {
            levelLineFrameLayout = new LevelLineFrameLayout(context);
        }

        return levelLineFrameLayout;
    }


    /**
     * 1201 gives messageMarginStyle, 1202 and 1204 noMarginStyle, 1203 headerStyle; any other
     * type, or a null message or content, gives normalStyle.
     */
    public static RenderStyle resolveStyle(Message message) {
        RenderStyle renderStyle;
        if (message == null) {
            renderStyle = RenderStyle.normalStyle;
        } else {
            MessageContent messageContent = message.messageContent();
            if (messageContent == null) {
                renderStyle = RenderStyle.normalStyle;
            } else {
                if (messageContent.type() == 1201) {
                    renderStyle = RenderStyle.messageMarginStyle;
                } else if (messageContent.type() == 1202
                        || messageContent.type() == 1204) {
                    renderStyle = RenderStyle.noMarginStyle;
                } else if (messageContent.type() == 1203) {
                    renderStyle = RenderStyle.headerStyle;
                } else {
                    renderStyle = RenderStyle.normalStyle;
                }
            }
        }
        return renderStyle;
    }
}
