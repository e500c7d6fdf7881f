/*
 * Declares what a one-box view offers to the code that drives it: title and subtitle text and
 * colors, click listeners, content and list views, pull-to-refresh and drag limits, guides, item
 * visibility and selection, loading state and messages. TitleSecurityAnimator uses getTitleView
 * and getTitleAnimatorView to lay its animation over the title.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.OneBoxView;

import java.util.List;

public interface OneBoxContainer {
    View getTitleViewGroup();
    void setTypingTitle(String title);
    void setTitleWithColor(String title, int color);
    void setTitleAndSubTitle(String title, String subTitle);
    /**
     * TitleSecurityAnimator skips its animation when this returns null, and otherwise reads the
     * view's height, right edge and compound padding.
     */
    TextView getTitleView();
    void hideAll();
    void setTitleRightImage(int resId);
    void setTitleColor(int color);
    void setTitle(String title);
    void setTitleRes(int resId);
    void setBackOnClickListener(View.OnClickListener listener);
    void setTitleOnClickListener(View.OnClickListener listener);
    void setBackViewColor(int color);
    void setBgColor(int color);
    void setDividerColor(int color);
    void setSubTitleColor(int color);
    void setSubTitleInfo(OneBoxView.SubTitleInfo subTitleInfo);
    void setStatus(String status);
    /**
     * TitleSecurityAnimator casts the result to ViewGroup and adds its animation layout into it,
     * so an implementation must return a ViewGroup here.
     */
    View getTitleAnimatorView();
    void setContentResId(int resId);
    View getContentListView();
    View getPullToRefreshView();

    void setVisibility(int visibility);

    int getChildHeight();

    void setScrollable(boolean enable);

    void setDragCloseLimit(int closeLimit);

    void setViewStatusListener(OneBoxView.ViewStatusListener listener);

    void setGuideListener(OneBoxView.GuideListener listener);

    void setGuideName(String guideName);

    boolean isRefreshing();

    void setExpanded(boolean expanded);

    int getScrollMaxHeight();

    void addContentView(View cardView);

    void resetState();

    View getAvatarView();

    void removeContentView(View cardView);

    void setOnOneBoxPullViewVisibleChangedListener(OneBoxView.PullVisibleListener listener);

    void setItemVisible(int res, boolean isVisible);

    void setItemVisibleAnimated(int res, boolean isVisible, boolean animated);
    void setItemSelected(int res, boolean selected, boolean animated);

    void setPullVisible(boolean visible);
    void clearAll();
    void setContentItems(List<Record> contentItems);

    ImageView createIcon(Drawable redDotDrawable, int pxDimen);

    void setShowOneBox(boolean isCurrent);

    void showMessage(String message);

    void setLoading(boolean animated);
    void dismiss();
}
