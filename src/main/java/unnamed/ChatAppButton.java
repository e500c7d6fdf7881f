/*
 * Describes one app button in the chat window and inflates its view on demand. A button takes
 * either an icon-font string resource with a title resource, or a drawable resource and/or remote
 * icon URL with a title string. createView() applies the icon, title and red dot. Clicks go to the
 * listener only when the optional interceptor does not claim them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/**
 * 聊天窗口展示的应用按钮
 *
 */
public class ChatAppButton {
    private Context context;

    private int iconResId;
    private int iconFontResId;
    private String iconUrl;

    private int titleResId;
    private String title;

    private boolean showRedDot;

    private OnClickListener clickListener;

    private ClickInterceptor interceptor;

    /**
     * Icon-font variant: leaves iconResId, iconUrl and the title string empty.
     */
    public ChatAppButton(Context context, int iconFontResId, int titleResId,
                         boolean showRedDot, OnClickListener clickListener, ClickInterceptor interceptor) {
        this(context, 0, iconFontResId, null, titleResId, null, showRedDot, clickListener, interceptor);
    }

    /**
     * Drawable/URL variant: iconFontResId and titleResId stay 0, so the drawable and the title
     * string are used.
     */
    public ChatAppButton(Context context, int iconResId, String iconUrl, String title,
                         boolean showRedDot, OnClickListener clickListener, ClickInterceptor interceptor) {
        this(context, iconResId, 0, iconUrl, 0, title, showRedDot, clickListener, interceptor);
    }

    /**
     * A resource id of 0 means "not set" for every id field.
     */
    ChatAppButton(Context context, int iconResId, int iconFontResId, String iconUrl, int titleResId, String title,
                  boolean showRedDot, OnClickListener clickListener, ClickInterceptor interceptor) {
        this.context = context;
        this.iconResId = iconResId;
        this.iconFontResId = iconFontResId;
        this.iconUrl = iconUrl;
        this.titleResId = titleResId;
        this.title = title;
        this.showRedDot = showRedDot;
        this.clickListener = clickListener;
        this.interceptor = interceptor;
    }

    public View createView() {
        View view = null;
        // Without a context no view is inflated and null is returned.
        if (context != null) {
            view = View.inflate(context, ResourceIds14.layout.layout_chat_app_button, null);
            //icon
            ImageView image = (ImageView) view.findViewById(ResourceIds14.id.chat_app_button_icon);
            //指定本地drawable id
            if (iconFontResId != 0) {
                // The icon font wins over iconResId. The glyph is drawn in the normal input-icon
                // color at 28dp, converted to pixels for this device.
                String srcIcon = context.getString(iconFontResId);
                int color = context.getResources().getColor(ResourceIds14.color.input_icon_text_color_normal);
                int textSize = ToastUtils5.dp2px(context, 28.0f);
                IconFontDrawable3 iconFontDrawable = new IconFontDrawable3(srcIcon, color);
                iconFontDrawable.setTextSize(textSize);
                image.setImageDrawable(iconFontDrawable);
            } else if (iconResId != 0) {
                // Only reached when no icon font is given.
                image.setImageResource(iconResId);
            }
            //指定远端iconUrl
            if (!TextUtils.isEmpty(iconUrl)) {
                // A non-empty URL is loaded into the same ImageView after any local icon has been
                // set, so the local icon shows until the remote image replaces it.
                ImageMagician mgImage = (ImageMagician) Doraemon.getArtifact("IMAGE");
                mgImage.setImageDrawable(image, iconUrl, null, 9, true, false, null);
            }

            //title
            TextView title = (TextView) view.findViewById(ResourceIds14.id.chat_app_button_title);
            // A title resource takes precedence; with neither set, the layout's own text stays.
            if (titleResId != 0) {
                title.setText(titleResId);
            } else if (!TextUtils.isEmpty(this.title)) {
                title.setText(this.title);
            }
            //reddot
            ImageView reddot = (ImageView) view.findViewById(ResourceIds14.id.iv_red_dot);
            // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
            reddot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);

            // The listener receives the inflated root view, even though the click arrives on that
            // same view.
            final View finalView = view;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null interceptor never blocks. A null listener makes the click a no-op.
                    if (interceptor == null || !interceptor.shouldIntercept()) {
                        if (clickListener != null) {
                            clickListener.onClick(finalView);
                        }
                    }
                }
            });
        }
        // Null only when context was null.
        return view;
    }

    public interface ClickInterceptor {
        /**
         * @return true表示拦截点击事件
         */
        boolean shouldIntercept();
    }
}
