/*
 * Carries the data for a popup in three sections, header, body and footer, each held behind a
 * LazyValue. The outer object only stores and returns the three holders. The nested classes are
 * plain data: ActionButton items are collected in a Footer's action list, and the ActionStyle enum
 * tags each button. Nothing here checks for null, so any holder, text or listener may be absent
 * and readers must handle that.
 */
package com.alibaba.android.dingtalkbase.widgets.popup;

import android.text.SpannableString;
import android.view.View;

import java.util.List;

import unnamed.LazyValue;

public class PopupDisplayAsyncObject {

    /**
     * Three button styles; every ActionButton starts as LINK.
     */
    public enum ActionStyle {
        BLUE_BUTTON,
        WHITE_BUTTON,
        LINK
    }

    /**
     * One footer action: its text, the listener run on click, its style and whether it is enabled.
     * style and enabled start as LINK and true, and this class offers only getters for them.
     */
    public static class ActionButton {
        private SpannableString actionText;
        private View.OnClickListener onClickListener;
        private ActionStyle style = ActionStyle.LINK;
        private boolean enabled = true;

        public SpannableString getActionText() {
            return actionText;
        }

        public void setActionText(SpannableString string) {
            this.actionText = string;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public ActionStyle getStyle() {
            return style;
        }

        public boolean isEnabled() {
            return enabled;
        }

    }

    /**
     * Body section: the title is held in a LazyValue while subtitle, content and extra text are
     * plain SpannableStrings, plus one click listener for the whole body.
     */
    public static class Body {
        private LazyValue<SpannableString> titleHolder;
        private SpannableString subTitle;

        private SpannableString content;

        private SpannableString extraText;

        private View.OnClickListener clickListener;

        public LazyValue<SpannableString> getTitleHolder() {
            return titleHolder;
        }

        public SpannableString getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(SpannableString subTitle) {
            this.subTitle = subTitle;
        }

        public SpannableString getContent() {
            return content;
        }

        public void setContent(SpannableString content) {
            this.content = content;
        }

        public SpannableString getExtraText() {
            return extraText;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }
    }

    /**
     * Footer section: a list of buttons plus an orientation that starts as HORIZONTAL. setActions
     * keeps the caller's list reference, so later changes to that list show here.
     */
    public static class Footer {
        private List<ActionButton> actions;
        private Orientation orientation = Orientation.HORIZONTAL;

        public List<ActionButton> getActions() {
            return actions;
        }

        public void setActions(List<ActionButton> actionList) {
            this.actions = actionList;
        }

        public Orientation getOrientation() {
            return orientation;
        }
    }

    /**
     * Header section: a plain title string, a left icon given as a resource id with a color, and a
     * styled left title with its own color. visible starts true and has only a getter; the int
     * fields read 0 until set.
     */
    public static class Header2 {
        private String title;
        private int leftIconResId;
        private int leftIconColor;

        private SpannableString leftTitle;
        private int leftTitleColor;

        private boolean visible = true;

        public String getTitle() {
            return title;
        }

        public int getLeftIconResId() {
            return leftIconResId;
        }

        public void setLeftIconResId(int leftIconResId) {
            this.leftIconResId = leftIconResId;
        }

        public int getLeftIconColor() {
            return leftIconColor;
        }

        public SpannableString getLeftTitle() {
            return leftTitle;
        }

        public void setLeftTitle(SpannableString leftTitle) {
            this.leftTitle = leftTitle;
        }

        public int getLeftTitleColor() {
            return leftTitleColor;
        }

        public void setLeftTitleColor(int leftTitleColor) {
            this.leftTitleColor = leftTitleColor;
        }

        public boolean isVisible() {
            return visible;
        }

    }

    /**
     * The three section holders; each stays null until its setter is called.
     */
    private LazyValue<Header2> headerLoadHolder;

    private LazyValue<Body> contentLoadHolder;

    private LazyValue<Footer> footerLoadHolder;

    public LazyValue<Header2> getHeaderLoadHolder() {
        return headerLoadHolder;
    }

    public void setHeaderLoadHolder(LazyValue<Header2> headerLoadHolder) {
        this.headerLoadHolder = headerLoadHolder;
    }

    public LazyValue<Body> getContentLoadHolder() {
        return contentLoadHolder;
    }

    public void setContentLoadHolder(LazyValue<Body> contentLoadHolder) {
        this.contentLoadHolder = contentLoadHolder;
    }

    public LazyValue<Footer> getFooterLoadHolder() {
        return footerLoadHolder;
    }

    public void setFooterLoadHolder(LazyValue<Footer> footerLoadHolder) {
        this.footerLoadHolder = footerLoadHolder;
    }


}
