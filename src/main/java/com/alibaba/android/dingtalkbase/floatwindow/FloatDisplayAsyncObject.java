/*
 * Describes what a float window shows as three lazily delivered sections, header, content and
 * footer, plus the action items and styles the footer uses. A null loader, or a loader that
 * reports an exception, makes FloatCommonView hide that section. Several fields carry defaults
 * that the consumer depends on: an action is a LINK that dismisses on click, the footer is
 * horizontal, and the header shows its close action.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.text.SpannableString;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.popup.Orientation;

import java.util.List;

import unnamed.LazyValue;

public class FloatDisplayAsyncObject {
    /**
     * Each loader may be null; the matching section is then hidden when bound.
     */
    private LazyValue<HeaderInfo> headerLoader;
    private LazyValue<ContentInfo> contentLoader;
    private LazyValue<FooterInfo> footerLoader;


    public LazyValue<HeaderInfo> getHeaderLoader() {
        return headerLoader;
    }

    public void setHeaderLoader(LazyValue<HeaderInfo> headerLoader) {
        this.headerLoader = headerLoader;
    }

    public LazyValue<ContentInfo> getContentLoader() {
        return contentLoader;
    }

    public void setContentLoader(LazyValue<ContentInfo> contentLoader) {
        this.contentLoader = contentLoader;
    }

    public LazyValue<FooterInfo> getFooterLoader() {
        return footerLoader;
    }

    public void setFooterLoader(LazyValue<FooterInfo> footerLoader) {
        this.footerLoader = footerLoader;
    }


    /**
     * FloatCommonView maps BLUE_BUTTON and WHITE_BUTTON to button backgrounds and draws anything
     * else on a transparent background.
     */
    public enum ActionStyle {
        BLUE_BUTTON,
        WHITE_BUTTON,
        LINK,
    }

    /**
     * An action with null or empty text is hidden rather than shown as an empty button.
     */
    public static class ActionItem {
        private SpannableString text;
        private View.OnClickListener clickListener;
        /**
         * With the LINK default, an action is drawn on a transparent background.
         */
        private ActionStyle style = ActionStyle.LINK;
        /**
         * True by default, so clicking an action closes the window after its listener runs.
         */
        private boolean dismissOnClick = true;

        public SpannableString getText() {
            return text;
        }

        public void setText(SpannableString text) {
            this.text = text;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public ActionStyle getStyle() {
            return style;
        }

        public boolean isDismissOnClick() {
            return dismissOnClick;
        }

    }

    public static class FooterInfo {
        /**
         * Null or empty hides the footer. One item uses the single button; more are split by
         * orientation, up to three horizontal or two vertical.
         */
        private List<ActionItem> actions;
        /**
         * Used only when there are two or more actions.
         */
        private Orientation orientation = Orientation.HORIZONTAL;

        public List<ActionItem> getActions() {
            return actions;
        }

        public void setActions(List<ActionItem> actions) {
            this.actions = actions;
        }

        public Orientation getOrientation() {
            return orientation;
        }
    }

    public static class ContentInfo {
        /**
         * Loaded separately from the other text; a null loader or a failed load hides the title.
         */
        private LazyValue<SpannableString> titleLoader;
        private SpannableString subTitle;
        private SpannableString content1;
        private SpannableString content2;

        /**
         * Runs on a content click before the window is dismissed; null just dismisses.
         */
        private View.OnClickListener clickListener;

        public LazyValue<SpannableString> getTitleLoader() {
            return titleLoader;
        }

        public SpannableString getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(SpannableString subTitle) {
            this.subTitle = subTitle;
        }

        public SpannableString getContent1() {
            return content1;
        }

        public void setContent1(SpannableString content1) {
            this.content1 = content1;
        }

        public SpannableString getContent2() {
            return content2;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }
    }


    public static class HeaderInfo {
        /**
         * A value above 0 shows this as an icon-font glyph coloured with iconColor. Otherwise the
         * image from iconUrl is loaded instead.
         */
        private int iconResId;
        private int iconColor;
        /**
         * Converted through MediaIdManager before loading; if conversion fails, the raw string is
         * used.
         */
        private String iconUrl;
        private SpannableString title;
        private int titleColor;
        /**
         * Defaults to true, which shows the close icon that dismisses the window.
         */
        private boolean showAction = true;

        public String getIconUrl() {
            return iconUrl;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconColor() {
            return iconColor;
        }

        public void setIconColor(int iconColor) {
            this.iconColor = iconColor;
        }

        public SpannableString getTitle() {
            return title;
        }

        public void setTitle(SpannableString title) {
            this.title = title;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public boolean isShowAction() {
            return showAction;
        }

    }

}
