/*
 * Renders a system-style chat row whose body is extended markdown icon content. bindMessage builds
 * one MarkdownRenderer per holder on first use, from the hosting chat activity's controller,
 * cacher, presenter and parser. On each bind it pushes the current theme color into a reused
 * ExThemeColors and renders the message text with it. Rows bound to other content, or shown
 * outside that activity, have their container emptied. Background and text color both come from
 * the inherited themeItem, and neither is applied when the conversation has a group theme.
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

public class ExMarkdownSystemItem extends ChatItemViewHolder {
    private LinearLayout markdownContainer;
    private MarkdownRenderer markdownRenderer;
    /**
     * Holds one color for all text kinds; it is reset on every render bind.
     */
    private ExThemeColors themeColors;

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
            // Needs both the chat activity, for the renderer's collaborators, and the extended
            // content type, for its media parameter map.
            if (context instanceof ChatMsgBaseActivity && message.messageContent() instanceof MessageContent.RobotMarkdownIconExContent) {
                MessageContent.RobotMarkdownIconExContent markdownContent = (MessageContent.RobotMarkdownIconExContent) message.messageContent();
                ChatMsgBaseActivity baseActivity = (ChatMsgBaseActivity) context;
                // Built once per holder and reused across rebinds, so it keeps the container and
                // the collaborators from the first bind.
                if (markdownRenderer == null) {
                    markdownRenderer = new MarkdownRenderer(markdownContainer, baseActivity.getChatController(), baseActivity.getMessageStore().getOriginalCacher(), baseActivity.getChatPresenter(), baseActivity.getMarkdownParser());
                }
                String markdownText = MdUtils.getMarkdownText(message);
                // Created once, but its color is overwritten on the next line for every bind, so a
                // recycled holder never keeps the previous conversation's color.
                if (themeColors == null) {
                    themeColors = new ExThemeColors();
                }
                // A value of -1 makes the body, header, quote and code getters of ExThemeColors
                // fall back to the base body text color.
                themeColors.setChatThemeColor(getSystemMsgColor());
                RenderStyle style = RenderStyle.withTextColorProvider(MdViewFactory.resolveStyle(message), themeColors);
                // Passes the message id, the markdown text from MdUtils, the mentioned open ids,
                // the content's auth media map and the resolved style with its theme colors.
                markdownRenderer.render(message.messageId(), message, markdownText, false, message.atOpenIds(), markdownContent.authMediaParamMap(), style);
            } else {
                // Clears views from an earlier bind so a recycled holder does not show stale
                // markdown.
                markdownContainer.removeAllViews();
            }
            // Runs for every non-null message, including the cleared case.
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
        // Stays empty until a markdown bind inside the chat activity has created the renderer.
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
            // The 3dp radius is converted to pixels and used for all eight entries, an x and a y
            // radius for each of the four corners. The null inset and inner radii give a filled
            // rounded rectangle.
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
        // Uses the same guards as applyBubbleBackground, so text color and background are themed
        // together or not at all.
        if (activity == null || message == null || GroupThemeManager.hasTheme(message.conversation())) {
            return -1;
        }
        if (themeItem != null && themeItem.chatTheme != null) {
            return themeItem.chatTheme.systemMsgColor;
        } else {
            return -1;
        }
    }

    /**
     * Text color provider in which one stored color overrides body, header, quote and code text;
     * -1 means use the base color.
     */
    static class ExThemeColors extends WhiteTextColorProvider {
        private int chatThemeColor;

        private ExThemeColors() {
        }

        private void setChatThemeColor(int chatThemeColor) {
            this.chatThemeColor = chatThemeColor;
        }

        @Override
        public int getTextColor() {
            return this.chatThemeColor == -1 ? super.getTextColor() : this.chatThemeColor;
        }

        @Override
        public int getHeaderTextColor() {
            // With no theme color this falls back to the base body color, not the base header
            // color; the quote and code getters below do the same.
            return this.chatThemeColor == -1 ? super.getTextColor() : this.chatThemeColor;
        }

        @Override
        public int getQuoteTextColor() {
            return this.chatThemeColor == -1 ? super.getTextColor() : this.chatThemeColor;
        }

        @Override
        public int getCodeTextColor() {
            return this.chatThemeColor == -1 ? super.getTextColor() : this.chatThemeColor;
        }

        @Override
        public int getLinkColor() {
            // Links always keep the base link color, whatever the theme.
            return super.getLinkColor();
        }
    }
}
