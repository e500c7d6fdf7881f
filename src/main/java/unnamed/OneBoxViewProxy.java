/*
 * Adapts a OneBoxView to the OneBoxContainer interface, so callers drive the widget only through
 * that interface. Most methods forward to the wrapped view when it is non-null; otherwise they do
 * nothing or return a fallback such as 0 or null. showMessage does nothing, and
 * getPullToRefreshView returns null even when a view exists. Many container methods map to widget
 * calls with other names, so the call each method forwards to, not the method's own name, decides
 * what happens on screen.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.OneBoxView;

import java.util.List;

public class OneBoxViewProxy implements OneBoxContainer {

    /**
     * May be null; each method checks it before use.
     */
    private OneBoxView oneBoxView;

    public OneBoxViewProxy(OneBoxView oneBoxView) {
        this.oneBoxView = oneBoxView;
    }

    /**
     * Does nothing, so messages sent here are not displayed.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void setViewStatusListener(OneBoxView.ViewStatusListener onActionListener) {
        if (null != oneBoxView) {
            oneBoxView.setViewStatusListener(onActionListener);
        }
    }

    @Override
    public boolean isRefreshing() {
        // With no view this reports true; otherwise it returns the widget's pull-enabled state.
        boolean isRefreshing = true;
        if (null != oneBoxView) {
            isRefreshing = oneBoxView.isPullEnabled();
        }
        return isRefreshing;
    }

    @Override
    public void setContentItems(List<Record> tagModels) {
        if (null != oneBoxView) {
            oneBoxView.setTags(tagModels);
        }
    }

    @Override
    public void setContentResId(int containId) {
        if (null != oneBoxView) {
            oneBoxView.setContentResId(containId);
        }
    }

    @Override
    public void setItemVisible(int visibleCount, boolean expanded) {
        if (null != oneBoxView) {
            oneBoxView.expandWithHead(visibleCount, expanded);
        }
    }

    @Override
    public void setItemVisibleAnimated(int itemCount, boolean animated, boolean expanded) {
        if (null != oneBoxView) {
            oneBoxView.setContentLayout(itemCount, animated, expanded);
        }
    }

    @Override
    public void setItemSelected(int itemCount, boolean animated, boolean expanded) {
        if (null != oneBoxView) {
            oneBoxView.setFixedContent(itemCount, animated, expanded);
        }
    }

    /**
     * setLoading below calls this same widget method.
     */
    @Override
    public void setPullVisible(boolean visible) {
        if (null != oneBoxView) {
            oneBoxView.setPullVisible(visible);
        }
    }

    @Override
    public void setShowOneBox(boolean show) {
        if (null != oneBoxView) {
            oneBoxView.setShowOneBox(show);
        }
    }

    @Override
    public void setStatus(String statusText) {
        if (null != oneBoxView) {
            oneBoxView.setStatus(statusText);
        }
    }


    @Override
    public int getScrollMaxHeight() {
        // Returns 0 when there is no view.
        return null == oneBoxView ? 0 : oneBoxView.getScrollMaxHeight();
    }

    @Override
    public void resetState() {
        // Resetting the state means realigning the widget's content.
        if (null != oneBoxView) {
            oneBoxView.alignContent();
        }
    }

    @Override
    public void setDragCloseLimit(int limit) {
        if (null != oneBoxView) {
            oneBoxView.setDragCloseLimit(limit);
        }
    }

    @Override
    public ImageView createIcon(Drawable drawable, int clickableResId) {
        // Builds a menu icon on the widget; returns null when there is no view.
        return null != oneBoxView ? oneBoxView.createMenuIcon(drawable, clickableResId) : null;
    }

    @Override
    public View getAvatarView() {
        return null != oneBoxView ? oneBoxView.getAvatarView() : null;
    }

    @Override
    public TextView getTitleView() {
        return null != oneBoxView ? oneBoxView.getTitleView() : null;
    }

    @Override
    public void setTitle(String suffixText) {
        if (null != oneBoxView) {
            oneBoxView.setTitle(suffixText);
        }
    }

    @Override
    public void setTitleOnClickListener(View.OnClickListener menuClick) {
        if (null != oneBoxView) {
            oneBoxView.setTitleOnClickListener(menuClick);
        }
    }


    @Override
    public void setBackOnClickListener(View.OnClickListener backClick) {
        if (null != oneBoxView) {
            oneBoxView.setBackOnClickListener(backClick);
        }
    }

    @Override
    public View getContentListView() {
        return null != oneBoxView ? oneBoxView.getContentListView() : null;
    }

    @Override
    public View getPullToRefreshView() {
        return null;
    }


    @Override
    public int getChildHeight(){
        // Returns 0 when there is no view.
        return null != oneBoxView ? oneBoxView.getChildHeight() : 0;
    }

    @Override
    public void setTypingTitle(String title) {
        if (null != oneBoxView) {
            oneBoxView.setTypingTitle(title);
        }
    }

    @Override
    public void setTitleColor(int titleColor) {
        if (null != oneBoxView) {
            oneBoxView.setTitleColor(titleColor);
        }
    }

    @Override
    public void setBgColor(int bgColor) {
        if (null != oneBoxView) {
            oneBoxView.setBgColor(bgColor);
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        if (null != oneBoxView) {
            oneBoxView.setGuideShowing(expanded);
        }
    }

    @Override
    public void setGuideName(String guideName) {
        if (null != oneBoxView) {
            oneBoxView.setGuideName(guideName);
        }
    }

    @Override
    public void setGuideListener(OneBoxView.GuideListener guideListener) {
        if (null != oneBoxView) {
            oneBoxView.setGuideListener(guideListener);
        }
    }

    @Override
    public void setLoading(boolean fullyExpand) {
        if (null != oneBoxView) {
            oneBoxView.setPullVisible(fullyExpand);
        }
    }

    @Override
    public void setTitleRightImage(int resId) {
        if (null != oneBoxView) {
            oneBoxView.setTitleRightImage(resId);
        }
    }

    /** The tag row's visibility (OneBoxPresenter passes View.VISIBLE). */
    @Override
    public void setTitleRes(int visible) {
        if (null != oneBoxView) {
            oneBoxView.setTagVisible(visible);
        }
    }

    @Override
    public void setScrollable(boolean scrollable) {
        if (null != oneBoxView) {
            oneBoxView.expand(scrollable);
        }
    }

    @Override
    public void setSubTitleInfo(OneBoxView.SubTitleInfo subTitleInfo) {
        if (null != oneBoxView) {
            oneBoxView.setSubTitleInfo(subTitleInfo);
        }
    }

    /** The box's avatar: OneBoxPresenter passes the name and the avatar's media id. */
    @Override
    public void setTitleAndSubTitle(String nick, String mediaId) {
        if (null != oneBoxView) {
            oneBoxView.setAvatar(nick, mediaId);
        }
    }


    @Override
    public void setTitleWithColor(String title, int color) {
        if (null != oneBoxView) {
            oneBoxView.setSubTitleText(title);
        }
    }

    @Override
    public void clearAll() {
        // Clears only the widget's menus.
        if (null != oneBoxView) {
            oneBoxView.clearMenus();
        }
    }

    @Override
    public View getTitleViewGroup() {
        return null != oneBoxView ? oneBoxView.getTitleViewGroup() : null;
    }

    @Override
    public View getTitleAnimatorView() {
        return null != oneBoxView ? oneBoxView.getTitleAnimatorView() : null;
    }

    @Override
    public void setVisibility(int visibility) {
        if (null != oneBoxView) {
            oneBoxView.setVisibility(visibility);
        }
    }

    @Override
    public void dismiss() {
        // Dismissing collapses the widget; the view stays in place.
        if (null != oneBoxView) {
            oneBoxView.collapse();
        }
    }

    @Override
    public void hideAll() {
        // Clears only the title suffix views.
        if (null != oneBoxView) {
            oneBoxView.clearTitleSuffix();
        }
    }

    @Override
    public void addContentView(View contentView) {
        // The view is added as a title suffix, which hideAll clears again.
        if (null != oneBoxView) {
            oneBoxView.addTitleSuffix(contentView);
        }
    }

    @Override
    public void removeContentView(View contentView) {
        if (null != oneBoxView) {
            oneBoxView.addMenuView(contentView);
        }
    }

    @Override
    public void setDividerColor(int dividerColor) {
        if (null != oneBoxView) {
            oneBoxView.setDividerColor(dividerColor);
        }
    }

    @Override
    public void setBackViewColor(int backColor) {
        if (null != oneBoxView) {
            oneBoxView.setBackViewColor(backColor);
        }
    }

    @Override
    public void setSubTitleColor(int subTitleResId) {
        // The int is passed to the widget unchanged, whether it is a color or a resource id.
        if (null != oneBoxView) {
            oneBoxView.setSubTitleColor(subTitleResId);
        }
    }

    @Override
    public void setOnOneBoxPullViewVisibleChangedListener(OneBoxView.PullVisibleListener onOneBoxPullViewVisibleChangedListener) {
        if (null != oneBoxView) {
            oneBoxView.setOnOneBoxPullViewVisibleChangedListener(onOneBoxPullViewVisibleChangedListener);
        }
    }
}
