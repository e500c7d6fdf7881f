/*
 * Renders a system-style chat row whose body is markdown icon content. bindMessage builds one
 * MarkdownRenderer per holder on first use, from the hosting chat activity's collaborators, and
 * renders the message text with a style backed by the inner ThemeColors. ThemeColors holds no
 * color of its own: each getter asks the outer holder, so text colors follow the holder's current
 * message and themeItem at the moment the renderer reads them. Only markdown icon content inside a
 * ChatMsgBaseActivity is rendered, while the bubble background is reapplied for any non-null
 * message.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class MarkdownSystemItem extends ChatItemViewHolder {
    private LinearLayout markdownContainer;
    private MarkdownRenderer markdownRenderer;
    /**
     * Created with the holder and shared by every render; it stores nothing and reads the theme
     * live.
     */
    private ThemeColors themeColors = new ThemeColors();

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_system_markdown;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }

    @Override
    protected void bindViews(Activity context, View rootView) {
        markdownContainer = (LinearLayout) rootView.findViewById(AppResources11.ViewIds.ll_markdown_parent);
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    @Override
    public void bindMessage(Activity context, long userId, Message message, int position) {
        super.bindMessage(context, userId, message, position);
        if (message != null) {
            if (message.messageContent() instanceof MessageContent.RobotMarkdownIconContent){
                MessageContent.RobotMarkdownIconContent markdownContent = (MessageContent.RobotMarkdownIconContent) message.messageContent();
                if (context instanceof ChatMsgBaseActivity) {
                    ChatMsgBaseActivity baseActivity = (ChatMsgBaseActivity) context;
                    // Built once per holder and reused, keeping the container and the
                    // collaborators from the first bind.
                    if (markdownRenderer == null) {
                        markdownRenderer = new MarkdownRenderer(markdownContainer, baseActivity.getChatController(), baseActivity.getMessageStore().getOriginalCacher(), baseActivity.getChatPresenter(), baseActivity.getMarkdownParser());
                    }
                    RenderStyle style = RenderStyle.withTextColorProvider(MdViewFactory.resolveStyle(message), themeColors);
                    // Passes the message id, the markdown text from MdUtils, the mentioned open
                    // ids and the content's auth media map, together with the style.
                    markdownRenderer.render(message.messageId(), message, MdUtils.getMarkdownText(message), false, message.atOpenIds(), markdownContent.authMediaParamMap(), style);
                }
            }
            // Runs for every non-null message, whatever its content type.
            applyBubbleBackground();
        }
    }

    @Override
    public void applyStyle(int type) {
        // do nothing
    }

    @Override
    public void applyTimeStamp(long time) {
        // do nothing
    }

    @Override
    public String getTitleDescription() {
        return markdownRenderer == null ? "" : markdownRenderer.getPlainText();
    }

    @Override
    public String getContentDescription() {
        return markdownRenderer == null ? "" : markdownRenderer.getPlainText();
    }

    private void applyBubbleBackground() {
        // Sets no background when there is no activity or message, or when the conversation has a
        // group theme.
        if (activity == null || message == null || GroupThemeManager.hasTheme(message.conversation())) {
            return;
        }
        if (themeItem != null && themeItem.chatTheme != null) {
            // The 3dp radius in pixels fills all eight corner radii, and the null inset and inner
            // radii give a filled rounded rectangle.
            float outerR = ToastUtils5.dpToPx(activity, 3);
            float[] outerRadii = new float[]{outerR, outerR, outerR, outerR, outerR, outerR, outerR, outerR};
            RoundRectShape outRoundRectShape = new RoundRectShape(outerRadii, null, null);
            ShapeDrawable drawable = new ShapeDrawable(outRoundRectShape);
            drawable.getPaint().setColor(themeItem.chatTheme.systemMsgBackgroundColor);
            ViewCompat.setBackground(markdownContainer, drawable);
        }
    }

    // 无主题颜色时返回 -1
    private int getSystemMsgColor() {
        // Returns the theme's system message color only when the conversation has no group theme
        // and themeItem carries a chat theme; otherwise it returns -1. It reads
        // message.conversation() while the renderer draws, after bindMessage has set message.
        if (!GroupThemeManager.hasTheme(message.conversation())) {
            if (themeItem != null && themeItem.chatTheme != null) return themeItem.chatTheme.systemMsgColor;
            else return -1;
        }
        return -1;
    }

    /**
     * Non-static, so each getter can call back into the owning holder.
     */
    class ThemeColors extends WhiteTextColorProvider {

        private ThemeColors() {
        }

        @Override
        public int getTextColor() {
            // Example: an unthemed group with a chat theme returns systemMsgColor; a group-themed
            // conversation gets -1, so the base body color is used.
            int textColor = MarkdownSystemItem.this.getSystemMsgColor();
            if (textColor == -1) {
                textColor = super.getTextColor();
            }
            return textColor;
        }

        @Override
        public int getHeaderTextColor() {
            int headerTextColor = MarkdownSystemItem.this.getSystemMsgColor();
            if (headerTextColor == -1) {
                // Unlike the extended variant, each getter falls back to its own base color, here
                // the header color.
                headerTextColor = super.getHeaderTextColor();
            }
            return headerTextColor;
        }

        @Override
        public int getQuoteTextColor() {
            int quoteTextColor = MarkdownSystemItem.this.getSystemMsgColor();
            if (quoteTextColor == -1) {
                quoteTextColor = super.getQuoteTextColor();
            }
            return quoteTextColor;
        }

        @Override
        public int getCodeTextColor() {
            int codeTextColor = MarkdownSystemItem.this.getSystemMsgColor();
            if (codeTextColor == -1) {
                codeTextColor = super.getCodeTextColor();
            }
            return codeTextColor;
        }

        @Override
        public int getLinkColor() {
            // Links always keep the base link color.
            return super.getLinkColor();
        }
    }
}
