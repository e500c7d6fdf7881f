/*
 * A tabbed header for an OA list with a to-do tab and a notice tab, fitted to the OneBoxContainer
 * interface; most of its header, avatar, tag and menu calls do nothing here. Clicks on the tabs,
 * back, overflow and notice-pull views all go through onClick. onClick updates the tab look,
 * records the selection in currentTab and forwards the event to the OnEntryClickListener. Showing
 * the to-do tab reveals its underline and the swipe-refresh list. Showing the notice tab hides
 * them, shows the notice underline and pull view, and relabels the notice tab with the current
 * filter text.
 */
package com.alibaba.android.dingtalkim.onebox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.OneBoxView;
import android.support.v4.widget.SwipeRefreshLayout;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;

import java.util.List;

import unnamed.OneBoxContainer;
import unnamed.R;
import unnamed.Record;
import com.alibaba.android.dingtalkim.models.idl.TagModel;
import unnamed.ToastUtils5;
import unnamed.ViewUtils;

public class StubOneBoxView extends LinearLayout implements View.OnClickListener, OneBoxContainer {

    /**
     * Blue marks the selected tab's text and gray the other one.
     */
    private static final int colorGray = Color.parseColor("#A7A7A7");
    private static final int colorBlue = Color.parseColor("#40AFFC");
    private final Context context;
    private TextView todoTab;
    private TextView todoNumView;
    private TextView noticeTab;
    private TextView titleView;
    private ListView listView;

    private View todoLayout;
    private View noticeLayout;

    private View todoSelectedLine;
    private View noticeSelectedLine;

    private View overflowButton;

    private View noticePull;

    private SwipeRefreshLayout swipeLayout;

    /**
     * Condition shown in the notice tab label; null or empty reads as the "all" string.
     */
    private String filterText;

    // -1: none selected, 0: todo tab, 1: notice tab
    private int currentTab = -1;

    private OnEntryClickListener entryClickListener;

    public StubOneBoxView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * A status line (OneBoxPresenter.setStatusText) is shown as a toast.
     */
    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils5.showToast(getContext(), message);
        }
    }

    /**
     * The label is rewritten immediately, even while the to-do tab is showing; showTodoTab resets
     * it to the plain notice text.
     */
    public void setNoticeCondition(String text) {
        this.filterText = text;
        updateNoticeText();
    }

    public void setOnEntryClickListener(OnEntryClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every click is ignored, including back.
        if (entryClickListener != null) {
            if (v == todoLayout) {
                // if current selected todo, do nothing
                if (currentTab == 1 || currentTab == -1) {
                    showTodoTab();
                    entryClickListener.onTodoTabSelected();
                    currentTab = 0;
                }
            } else if (v == noticeLayout) {
                // if notice is already selected, treat it as a notice pull
                if (currentTab == 0 || currentTab == -1) {
                    showNoticeTab();
                    entryClickListener.onNoticeTabSelected();
                    currentTab = 1;
                } else {
                    entryClickListener.onNoticePullRequested();
                }
            } else if (v.getId() == R.id.back) {
                finishActivity();
            } else if (v == overflowButton) {
                entryClickListener.onOverflowClick();
            } else if (v == noticePull) {
                entryClickListener.onNoticePullRequested();
            }
        }
    }

    private void showTodoTab() {
        setTabVisibility(VISIBLE);
        todoTab.setTextColor(colorBlue);
        noticeTab.setTextColor(colorGray);
        noticeTab.setText(R.string.dt_im_work_notice);
        noticePull.setVisibility(GONE);
    }

    private void showNoticeTab() {
        // Calls setTabVisibility with INVISIBLE, which also hides the swipe-refresh list while the
        // notice tab is selected.
        setTabVisibility(INVISIBLE);
        todoTab.setTextColor(colorGray);
        noticeTab.setTextColor(colorBlue);
        noticePull.setVisibility(VISIBLE);
        updateNoticeText();
    }

    /**
     * Both branches use the same format string and differ only in the argument, e.g. filter
     * "Leave" fills in "Leave", and null fills in the "all" text.
     */
    private void updateNoticeText() {
        if (!TextUtils.isEmpty(filterText)) {
            noticeTab.setText(String.format(
                    getContext().getString(R.string.dt_im_work_notice_with_condition),
                    filterText));
        } else {
            noticeTab.setText(String.format(
                    getContext().getString(R.string.dt_im_work_notice_with_condition),
                    getContext().getString(R.string.dt_im_oa_all)));
        }
    }

    private void finishActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    // the notice selected line gets the opposite of VISIBLE/INVISIBLE
    private void setTabVisibility(int visibility) {
        todoSelectedLine.setVisibility(visibility);
        swipeLayout.setVisibility(visibility);
        // With VISIBLE = 0 and INVISIBLE = 4, passing VISIBLE gives 4 (INVISIBLE) and passing
        // INVISIBLE gives 0 (VISIBLE); callers pass only these two values.
        noticeSelectedLine.setVisibility(INVISIBLE - visibility);
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout, so the findViewById calls below
        // search it.
        inflate(context, R.layout.item_oa_tab, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        todoTab = (TextView) findViewById(R.id.tv_todo);
        todoNumView = (TextView) findViewById(R.id.tv_todo_num);
        noticeTab = (TextView) findViewById(R.id.tv_notice);
        listView = (ListView) findViewById(R.id.listView);

        todoLayout = findViewById(R.id.todo_layout);
        noticeLayout = findViewById(R.id.notice_layout);
        todoSelectedLine = findViewById(R.id.todo_selected_line);
        noticeSelectedLine = findViewById(R.id.notice_selected_line);

        overflowButton = findViewById(R.id.overflow);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        noticePull = findViewById(R.id.notice_pull);
        noticePull.setOnClickListener(this);
        ViewUtils.setupClickView(noticePull);

        todoLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        Context context2 = getContext();
        // The back icon is taken from the hosting activity's toolbar, and only a BaseUIActivity
        // provides it.
        if (context2 instanceof BaseUIActivity) {
            BaseUIActivity baseUIActivity = (BaseUIActivity) context2;
            ImageButton backIcon = (ImageButton) findViewById(R.id.back);
            backIcon.setImageDrawable(baseUIActivity.getToolbarNavigationIcon());
            backIcon.setOnClickListener(this);
        }
        overflowButton.setOnClickListener(this);

    }

    @Override
    public View getAvatarView() {
        return null;
    }

    @Override
    public View getContentListView() {
        return listView;
    }

    @Override
    public View getPullToRefreshView() {
        return swipeLayout;
    }

    public void setSubTitleAndNum(String subText, int num) {
        if (!TextUtils.isEmpty(subText)) {
            todoTab.setText(subText);
            if (num > 0) {
                todoNumView.setVisibility(VISIBLE);
                todoNumView.setText(String.valueOf(num));
            } else {
                todoNumView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setLoading(boolean visiable) {
        swipeLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isRefreshing() {
        return true;
    }

    @Override
    public View getTitleAnimatorView() {
        return null;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleWithColor(String title, int color) {
        titleView.setText(title);
        titleView.setTextColor(color);
    }

    /**
     * The sub title goes to the to-do tab label, as in setSubTitleAndNum, with the count left as it is.
     */
    @Override
    public void setTitleAndSubTitle(String title, String subTitle) {
        titleView.setText(title);
        if (!TextUtils.isEmpty(subTitle)) {
            todoTab.setText(subTitle);
        }
    }

    @Override
    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    /**
     * The OA list's box has no head to scroll, expand or fill with cards: these calls change nothing.
     */
    @Override
    public void setScrollable(boolean enable) {

    }

    @Override
    public void addContentView(View cardView) {

    }

    @Override
    public void removeContentView(View cardView) {

    }

    @Override
    public void setItemVisible(int res, boolean isVisible) {

    }

    @Override
    public void setItemVisibleAnimated(int res, boolean isVisible, boolean animated) {

    }

    @Override
    public void setItemSelected(int res, boolean selected, boolean animated) {

    }

    /**
     * The pull arrow is the notice tab's pull view.
     */
    @Override
    public void setPullVisible(boolean visible) {
        noticePull.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public void setExpanded(boolean flag) {

    }

    @Override
    public void dismiss() {
        this.showNoticeTab();
        swipeLayout.setVisibility(GONE);
    }

    /**
     * Neither path updates currentTab, so after a tab switch here, a later onClick may treat the
     * shown tab as the unselected one.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // VISIBLE shows the to-do tab. INVISIBLE or GONE switches to the notice tab.
        if (visibility == VISIBLE) {
            this.showTodoTab();
        } else {
            this.showNoticeTab();
        }
    }

    @Override
    public ImageView createIcon(Drawable img, int resId) {
        ImageView button = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_one_box_menu_view, (ViewGroup) null);
        // A drawable takes precedence over resId. If the drawable is null and resId is 0, the
        // inflated layout's own image stays.
        if (img != null) {
            button.setImageDrawable(img);
        } else if (resId != 0) {
            button.setImageResource(resId);
        }
        return button;
    }

    @Override
    public View getTitleViewGroup() {
        return null;
    }

    public void removeMenuView(View menu) {

    }

    @Override
    public void setBgColor(int color) {

    }

    @Override
    public void setBackViewColor(int color) {

    }

    @Override
    public void setTitleColor(int color) {

    }

    @Override
    public void setSubTitleColor(int color) {

    }

    public void addMenuView(View view) {

    }

    @Override
    public void setStatus(String str) {

    }

    @Override
    public int getChildHeight() {
        return 0;
    }

    public void setContentVisibility(int visiable) {

    }

    @Override
    public void setContentResId(int containId) {

    }

    /**
     * The OA list's box shows no profile tags (as setTags), so the content items are not drawn.
     */
    @Override
    public void setContentItems(List<Record> contentItems) {
    }

    public void setTags(List<TagModel> tagModels) {

    }

    @Override
    public void setViewStatusListener(OneBoxView.ViewStatusListener viewStatusListener) {

    }

    @Override
    public void setOnOneBoxPullViewVisibleChangedListener(OneBoxView.PullVisibleListener onOneBoxPullViewVisibleChangedListener) {

    }

    public void setAvatar(String nick, String mediaId) {

    }

    @Override
    public void setSubTitleInfo(OneBoxView.SubTitleInfo subTitleInfo) {

    }

    public void showHeader(int maxHeight, boolean showAvatar, boolean showTag) {

    }

    public void setHeadHeight(int headHeight, boolean flag) {

    }

    @Override
    public void hideAll() {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void setGuideListener(OneBoxView.GuideListener guideListener) {

    }

    @Override
    public void setBackOnClickListener(OnClickListener backListener) {

    }

    @Override
    public void setTitleOnClickListener(OnClickListener backListener) {

    }

    public void updateHeader(int maxHeight, boolean showAvatar, boolean showTag) {

    }

    @Override
    public void setTitleRightImage(int id) {

    }

    public void setTitleRightImage(Drawable img) {

    }

    @Override
    public void setTypingTitle(String content) {

    }

    public void setNeedShape(boolean needShape) {

    }

    @Override
    public void resetState() {

    }

    @Override
    public void setShowOneBox(boolean isShowOneBox) {

    }

    @Override
    public void setDragCloseLimit(int limitRemain) {

    }

    @Override
    public void setDividerColor(int color) {

    }

    @Override
    public int getScrollMaxHeight() {
        return 0;
    }

    @Override
    public void setGuideName(String name) {

    }


    /**
     * Events forwarded from onClick. Tab selections fire only when switching tabs, and a click on
     * the already selected notice tab is delivered as onNoticePullRequested.
     */
    public interface OnEntryClickListener {
        void onNoticeTabSelected();
        void onTodoTabSelected();
        void onNoticePullRequested();
        void onOverflowClick();
    }
}
