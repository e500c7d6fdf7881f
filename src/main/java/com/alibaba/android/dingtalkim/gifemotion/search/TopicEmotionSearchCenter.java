/*
 * Runs the emotion search panel in a chat screen. The search entry on TopicEmotionCenter opens it,
 * its view is inflated from a ViewStub on first use, and a TopicEmotionSearchPresenterImpl fetches
 * hot words and results and answers through the TopicEmotionSearchView methods. An IMEStatus field
 * ties the panel to the soft keyboard: local actions move it into a PREPARE state and the host's
 * onVisibilityChanged calls finish each move. For that reason the host must forward keyboard
 * visibility changes as well as back presses and touches. Results show in a paged grid, and
 * tapping one sends it through the ChatMessageSender on a separate thread.
 */
package com.alibaba.android.dingtalkim.gifemotion.search;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText;
import com.alibaba.android.dingtalkbase.widgets.views.HorizontalListView;
import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.idl.HotSearchWordObject;
import com.alibaba.doraemon.Doraemon;

import java.util.HashMap;
import java.util.List;

import unnamed.AppContext2;
import unnamed.AppResources;
import unnamed.ArtifactLocator;
import unnamed.ChatMessageSender;
import unnamed.EmotionManager2;
import unnamed.IconFontDrawable;
import unnamed.MainHandler;
import unnamed.PreferenceUtils;
import unnamed.PreferenceUtils2;
import unnamed.ResourceIds;
import unnamed.TopicEmotionCenter;
import unnamed.TopicEmotionContract;
import unnamed.TopicEmotionSearchPresenterImpl;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 聊天界面搜表情
 */
public class TopicEmotionSearchCenter implements TopicEmotionContract.TopicEmotionSearchView {

    /**
     * 面板状态
     */
    enum IMEStatus {
        /**
         * Transitions: INIT goes to PREPARE_TO_SHOW when the panel opens, to HAS_SHOWN once the
         * keyboard appears, to PREPARE_TO_DISMISS when a search starts, and to HAS_DISMISSED once
         * the keyboard hides, leaving results on screen. Touching the field from HAS_DISMISSED
         * goes back to PREPARE_TO_SHOW. Hiding the keyboard in HAS_SHOWN, or dismissing in
         * HAS_DISMISSED, returns to INIT.
         */
        INIT,                    //默认状态
        PREPARE_TO_SHOW,         //准备显示
        HAS_SHOWN,               //已显示
        PREPARE_TO_DISMISS,      //准备隐藏
        HAS_DISMISSED;           //已隐藏
    }
    /**
     * page view
     */
    private Activity activity;
    /**
     * Required; init shows or hides the search entry on it and sets its red-dot icon.
     */
    private TopicEmotionCenter emotionCenter;
    private TopicEmotionContract.TopicEmotionSearchPresenter presenter;
    /**
     * May be null; stubValid records that, and init then keeps search disabled, so showSearchView
     * never inflates a null stub.
     */
    private ViewStub searchStub;
    /**
     * Null until the search entry is first clicked; dismissOnTouch, onBackPressed,
     * onVisibilityChanged and isSearchShowing check it before touching any widget.
     */
    private View searchView;

    /**
     * adapters
     */
    private HotwordsAdapter hotwordsAdapter;
    private EmotionSearchAdapter emotionAdapter;

    /**
     * widgets
     */
    private IconFontTextView cancelButton;
    private ClearableEditText searchEditText;
    private HorizontalListView hotwordsList;
    private FrameLayout resultContainer;
    private GridView resultGrid;
    private RelativeLayout loadingView;
    private RelativeLayout emptyView;
    private RelativeLayout errorView;

    /**
     * 面板最小高度
     */
    private final int panelMinHeight;

    /**
     * 是否开启了表情搜索
     */
    private boolean searchEnabled;

    /**
     * Fixed in the constructor; when false, init logs an error and forces searchEnabled off,
     * whatever the switches say.
     */
    private boolean stubValid;

    /**
     * Every show, dismiss and search decision branches on this value, and touches on the field are
     * swallowed while it is in a PREPARE state.
     */
    private IMEStatus imeStatus;

    /**
     * 表情快捷浮层监听
     */
    private SearchCenterListener listener;

    /**
     * Null until setChatMessageSender is called; while null, tapping a result sends nothing.
     */
    private ChatMessageSender messageSender;

    /**
     * Pixels taken by the hot word row: its top margin, bottom margin and height added together,
     * floored at 0. It is added to the result area only while results hide the hot words.
     */
    private int hotwordsMargin;

    /**
     * activity、topicEmotionCenter、imEmotionManager都是必备对象，任一为空则抛出异常
     */
    public TopicEmotionSearchCenter(Activity activity,
                                    TopicEmotionCenter topicEmotionCenter,
                                    ViewStub topicEmotionSearch,
                                    EmotionManager2 imEmotionManager) {
        if (activity == null || topicEmotionCenter == null || imEmotionManager == null) {
            throw new RuntimeException("TopicEmotionSearchCenter params cannot be null");
        }
        this.activity = activity;
        this.emotionCenter = topicEmotionCenter;
        this.searchStub = topicEmotionSearch;
        this.stubValid = (this.searchStub != null);

        this.presenter = new TopicEmotionSearchPresenterImpl(this, activity, imEmotionManager);

        // dp to px
        this.panelMinHeight = ToastUtils5.dpToPx(activity, 230.0F);
        this.imeStatus = IMEStatus.INIT;

        Resources res = activity.getResources();
        this.hotwordsMargin = res.getDimensionPixelOffset(AppResources.DimenRes.im_topic_search_hls_margin_top)
                + res.getDimensionPixelOffset(AppResources.DimenRes.im_topic_search_hls_margin_bottom)
                + res.getDimensionPixelOffset(AppResources.DimenRes.im_topic_search_hls_height);
        if (this.hotwordsMargin < 0) {
            this.hotwordsMargin = 0;
        }
    }

    /**
     * Enable or disable search
     */
    public void init() {
        // Debug runs skip both switches; otherwise search needs the feature switch and the config
        // switch both on.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            // enable search in debug mode
            searchEnabled = true;
        } else {
            searchEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_topic_emotion_search")
                    && ContactInterface.getInterfaceImpl().getConfigSwitch("im_chat_gif_search_enable");
        }

        // Runs after the switches so that a missing stub overrides them.
        if (!stubValid) {
            TraceLogger2.logError("im", null, "[TopicEmotionSearchCenter] init() but not valid");
            searchEnabled = false;
        }
        // When disabled, the click listener is cleared as well, so the entry cannot open a panel
        // that was never inflated.
        if (!searchEnabled) {
            // disable search
            emotionCenter.setSearchVisible(false);
            emotionCenter.setSearchClickListener(null);
        } else {
            // enable search
            emotionCenter.setSearchVisible(true);
            emotionCenter.updateSearchIcon(isFirstShowIcon()); // 设置icon，是否显示小红点
            emotionCenter.setSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The red dot is cleared on the first click only; the preference then stays
                    // false.
                    if (isFirstShowIcon()) {
                        setFirstShowIcon(false);
                        emotionCenter.updateSearchIcon(false);
                    }
                    ArtifactLocator.getStatistics().ctrlClicked("dt_im_gif_search_click");
                    showSearchView();
                    if (listener != null) {
                        listener.onSearchOpened();
                    }
                }
            });
        }
    }

    /**
     * 表情搜索快捷入口是否是首次显示
     */
    private boolean isFirstShowIcon() {
        // Defaults to true when never written, so the red dot shows until the first click.
        return PreferenceUtils2.getBoolean("emotion_search_icon_first_show", true);
    }

    private void setFirstShowIcon(boolean showRetDot) {
        PreferenceUtils.putBoolean("emotion_search_icon_first_show", showRetDot);
    }

    private void showSearchView() {
        boolean lazyInit = false;
        // lazyInit
        if (searchView == null) {
            // First open: inflate, wire the widgets and put them into the hidden INIT layout
            // before anything is shown; hot words are requested only on this first open.
            lazyInit = true;
            searchView = searchStub.inflate();
            initViews();
            resetToInit();
        }

        // Opening goes ahead only when the panel is hidden or just inflated, and only from INIT; a
        // click during a transition or while results show does nothing.
        if ((searchView.getVisibility() != View.VISIBLE) || lazyInit) {

            if (lazyInit) {
                presenter.loadHotSearch();
            }

            if (imeStatus == IMEStatus.INIT) {
                // The state moves to PREPARE_TO_SHOW before the keyboard is requested, so the
                // later onVisibilityChanged(true) can complete it to HAS_SHOWN.
                imeStatus = IMEStatus.PREPARE_TO_SHOW;
                showPanel();
                showKeyboard();
                searchEditText.requestFocus();
            }
        }
    }

    private void initViews() {
        cancelButton = (IconFontTextView) searchView.findViewById(AppResources.ViewIds.tv_cancel_search);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the typed text, unlike back presses and outside touches, which
                // keep it.
                dismissSearch(true);
            }
        });
        searchEditText = (ClearableEditText) searchView.findViewById(AppResources.ViewIds.et_topic_emotion_search);
        hotwordsList = (HorizontalListView) searchView.findViewById(AppResources.ViewIds.hls_topic_emotion_hot_words);
        resultContainer = (FrameLayout) searchView.findViewById(AppResources.ViewIds.fl_emotion_search_result);
        resultGrid = (GridView) searchView.findViewById(AppResources.ViewIds.gv_emotion_search_result);
        loadingView = (RelativeLayout) searchView.findViewById(AppResources.ViewIds.rl_loading_view);
        emptyView = (RelativeLayout) searchView.findViewById(AppResources.ViewIds.rl_topic_search_empty);
        errorView = (RelativeLayout) searchView.findViewById(AppResources.ViewIds.rl_emotion_search_error);

        // Tapping the clear icon acts like touching the field: results are cleared, and from
        // HAS_DISMISSED the keyboard comes back.
        searchEditText.setListener(new ClearableEditText.ClearListener() {
            @Override
            public void onClear() {
                onEditTextTouched();
            }
        });

        hotwordsList.setVisibility(View.GONE); // 默认状态隐藏热词
        hotwordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the adapter's count, so a stale click cannot
                // read past the list.
                if (hotwordsAdapter == null || hotwordsAdapter.getCount() <= position) {
                    return; // ignore
                }
                HotSearchWordObject item = hotwordsAdapter.getItem(position);
                onHotwordClicked(item);
            }
        });

        //将输入事件改为点击搜索为搜索
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                // Enter is always consumed, even with empty text, so it never reaches the field as
                // an ordinary key; only non-empty text starts a search.
                if (keyCode == KeyEvent.KEYCODE_ENTER) { // enter
                    res = true;
                    if (!TextUtils.isEmpty(searchEditText.getText())) {
                        search(searchEditText.getText().toString());
                    }
                }
                return res;
            }
        });

        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In HAS_DISMISSED a touch reopens the keyboard and still lets the field handle
                // the touch; in either PREPARE state touches are swallowed so the field cannot
                // react mid-transition.
                if (imeStatus == IMEStatus.HAS_DISMISSED) {
                    onEditTextTouched();
                } else if (imeStatus == IMEStatus.PREPARE_TO_SHOW || imeStatus == IMEStatus.PREPARE_TO_DISMISS) {
                    return true;
                }
                return false;
            }
        });

        searchEditText.setClearDrawable(createCloseDrawable());

        // Sized here too, so the result area has its height before the first search.
        updateResultHeight(); // set result height

        resultGrid.setOnScrollListener(scrollListener);

        // reload search on retry click
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the search with whatever text is in the field now; empty text does
                // nothing.
                if (!TextUtils.isEmpty(searchEditText.getText())) {
                    search(searchEditText.getText().toString());
                }
            }
        });
    }

    private void onEditTextTouched() {
        // From HAS_DISMISSED, results are cleared before the panel and keyboard come back; from
        // HAS_SHOWN only the results are cleared; other states ignore it.
        if (imeStatus == IMEStatus.HAS_DISMISSED) { // 已隐藏
            // clear first
            presenter.clearSearch();

            // display
            imeStatus = IMEStatus.PREPARE_TO_SHOW;
            showPanel();
            showKeyboard();
            searchEditText.requestFocus();
        } else if (imeStatus == IMEStatus.HAS_SHOWN) { // 已显示
            presenter.clearSearch();
        }
    }

    /**
     * dismiss search
     *
     * @param clearEditText whether need to clear editText content
     * @return true if consider all dismiss action has done
     */
    private boolean dismissSearch(boolean clearEditText) {
        // The presenter's search is cleared in every state. The result is true only in HAS_SHOWN,
        // where hiding the keyboard lets onVisibilityChanged reset to INIT, and in HAS_DISMISSED,
        // where the reset happens here. In INIT or a PREPARE state it returns false, so the
        // caller's back press or touch is not consumed.
        boolean res = false;

        if (clearEditText) {
            searchEditText.setText("");
        }
        presenter.clearSearch(); // clear search

        if (imeStatus == IMEStatus.HAS_SHOWN) { // 已显示
            hideKeyboard();
            res = true;
        } else if (imeStatus == IMEStatus.HAS_DISMISSED) {
            imeStatus = IMEStatus.INIT;
            resetToInit();
            res = true;
        }

        return res;
    }

    private void showKeyboard() {
        ToastUtils5.showKeyboard(activity, searchEditText);
    }

    private void hideKeyboard() {
        ToastUtils5.hideKeyboard(activity, searchEditText);
    }

    private void onHotwordClicked(HotSearchWordObject item) {
        // Empty hot words are ignored; the word id goes to the click statistics before the search
        // starts.
        if (item != null && !TextUtils.isEmpty(item.name)) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("word_id", String.valueOf(item.wordId));
            ArtifactLocator.getStatistics().ctrlClicked("dt_im_gif_search_hot_word", properties);
            search(item.name);
        }
    }

    private void search(String word) {
        if (!TextUtils.isEmpty(word)) {
            // The state becomes PREPARE_TO_DISMISS before the keyboard is hidden, so the hide
            // notification moves it to HAS_DISMISSED and keeps the results instead of resetting to
            // INIT. In HAS_DISMISSED the keyboard is already gone and only the request is made;
            // other states drop the search.
            if (imeStatus == IMEStatus.HAS_SHOWN) {
                imeStatus = IMEStatus.PREPARE_TO_DISMISS;
                // dismiss keyboard and get result show
                showResultView();
                searchEditText.setText(word.trim());
                hideKeyboard();

                // load search
                presenter.searchEmotions(word);
            } else if (imeStatus == IMEStatus.HAS_DISMISSED) {
                // just need to load search
                presenter.searchEmotions(word);
            }
        }
    }

    /**
     * dismiss panel on touched on other area
     *
     * @param event touch event
     * @return true if the touch was handled by dismissing the search
     */
    public boolean dismissOnTouch(MotionEvent event) {
        boolean res = false;
        // Only a down event counts, and only while search is enabled and the panel is visible.
        if (event != null && searchEnabled && searchView != null && searchView.getVisibility() == View.VISIBLE
                && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Touches inside the panel are left alone; outside ones return whatever dismissSearch
            // reports.
            if (!isTouchInside(searchView, event)) {
                res = dismissSearch(false);
            }
        }

        return res;
    }

    /**
     * dismiss on onBackPressed
     *
     * @return if consider back action is handled
     */
    public boolean onBackPressed() {
        boolean res = false;
        // Back is consumed only when dismissSearch reports a completed step.
        if (searchEnabled && searchView != null) {
            res = dismissSearch(false);
        }

        return res;
    }

    /**
     * 使用在聊天界面中的MessageHandler
     */
    public void setChatMessageSender(ChatMessageSender chatMessageSender) {
        this.messageSender = chatMessageSender;
    }

    public boolean isSearchShowing() {
        // True in every state except INIT, the transitional ones included.
        return (searchEnabled && searchView != null) && !(imeStatus == null || IMEStatus.INIT == imeStatus);
    }


    /**
     * 软键盘显示状态变化通知
     */
    public void onVisibilityChanged(boolean visible) {
        if (searchEnabled && searchView != null) {

            // notify listener
            if (listener != null) {
                // While the panel exists, the listener hears every keyboard change, before the
                // state is updated.
                listener.onSearchVisibilityChanged(visible);
            }

            if (visible) {// display
                // A shown keyboard turns PREPARE_TO_SHOW into HAS_SHOWN and lays the panel out for
                // that state; in any other state it changes nothing.
                if (imeStatus == IMEStatus.PREPARE_TO_SHOW) {
                    imeStatus = IMEStatus.HAS_SHOWN;
                    showPanel();
                }
            } else {// dismiss

                // A hidden keyboard in HAS_SHOWN, with no search in progress, resets the panel to
                // INIT. From PREPARE_TO_DISMISS it completes a search and leaves the results
                // showing.
                if (imeStatus == IMEStatus.HAS_SHOWN) {
                    imeStatus = IMEStatus.INIT;
                    resetToInit();
                } else if (imeStatus == IMEStatus.PREPARE_TO_DISMISS) {
                    imeStatus = IMEStatus.HAS_DISMISSED;
                    showResultViewAfterDismiss();
                }
            }
        }
    }

    private void resetToInit() {
        // Hides the whole panel and, unlike showPanel, also clears the presenter's search.
        searchView.setVisibility(View.GONE);
        resultContainer.setVisibility(View.INVISIBLE);
        searchEditText.setCursorVisible(true);

        // When text remains, the cursor is placed at its end.
        if (!TextUtils.isEmpty(searchEditText.getText())) {
            searchEditText.requestFocus();
            searchEditText.setSelection(searchEditText.getText().toString().length());
        }

        updateHotwordsVisibility();
        updateResultHeight();

        presenter.clearSearch();
    }

    private void showPanel() {
        searchView.setVisibility(View.VISIBLE);
        // The result area is INVISIBLE, not GONE, so it keeps its height in the panel while the
        // keyboard and hot words are up.
        resultContainer.setVisibility(View.INVISIBLE);
        searchEditText.setCursorVisible(true);

        if (!TextUtils.isEmpty(searchEditText.getText())) {
            searchEditText.requestFocus();
            searchEditText.setSelection(searchEditText.getText().toString().length());
        }

        updateHotwordsVisibility();
        updateResultHeight();
    }


    private void showResultView() {
        searchView.setVisibility(View.VISIBLE);
        resultContainer.setVisibility(View.VISIBLE);
        // The cursor is hidden while results show; showPanel turns it back on.
        searchEditText.setCursorVisible(false);

        updateHotwordsVisibility();
        updateResultHeight();
    }

    /**
     * Same steps as showResultView; reached from onVisibilityChanged once the keyboard has
     * actually hidden.
     */
    private void showResultViewAfterDismiss() {
        searchView.setVisibility(View.VISIBLE);
        resultContainer.setVisibility(View.VISIBLE);
        searchEditText.setCursorVisible(false);

        updateHotwordsVisibility();
        updateResultHeight();
    }

    private int computeExtraSpacing() {
        int extraSpacing = 0;
        // Extra spacing applies only in PREPARE_TO_DISMISS and HAS_DISMISSED with at least one hot
        // word. These are exactly the cases where updateHotwordsVisibility hides a non-empty hot
        // word row, so the result area takes over that row's space.
        if (imeStatus != null && imeStatus != IMEStatus.INIT && imeStatus != IMEStatus.PREPARE_TO_SHOW
                && imeStatus != IMEStatus.HAS_SHOWN && hotwordsAdapter != null && hotwordsAdapter.getCount() > 0) {
            extraSpacing = hotwordsMargin;
        }

        return extraSpacing;
    }

    //
    // implements TopicEmotionContract.TopicEmotionSearchView
    //


    @Override
    public void showHotSearchWords(List<HotSearchWordObject> hotwordsDTOS) {
        // Hot words are applied only in INIT; a response that arrives after the panel has started
        // opening is dropped.
        if (imeStatus != null && imeStatus == IMEStatus.INIT) {
            if (hotwordsAdapter == null) {
                hotwordsAdapter = new HotwordsAdapter(activity);
                hotwordsList.setAdapter(hotwordsAdapter);
            }
            hotwordsAdapter.replaceData(hotwordsDTOS);

            updateHotwordsVisibility();
        }
    }

    @Override
    public void showSearchResults(List<DynamicEmotionObject> dynamicEmotionDTOS) {
        // The adapter is created with the first results. The count is read after its dedupe, so a
        // list of only nulls or repeats shows the empty view.
        if (emotionAdapter == null) {
            emotionAdapter = new EmotionSearchAdapter(activity);
            emotionAdapter.setOnEmotionClickListener(emotionClickListener);
            resultGrid.setAdapter(emotionAdapter);
        }
        emotionAdapter.replaceData(dynamicEmotionDTOS);
        if (emotionAdapter.getCount() > 0) {
            setResultVisible(true);
            setLoadingVisible(false);
            setEmptyVisible(false);
            setErrorVisible(false);
        } else {
            showEmptyResult();
        }
    }

    @Override
    public void showLoading() {
        setResultVisible(false);
        setLoadingVisible(true);
        setEmptyVisible(false);
        setErrorVisible(false);
    }

    @Override
    public void showOffline() {
        setResultVisible(false);
        setLoadingVisible(false);
        setEmptyVisible(false);
        setErrorVisible(true);
    }

    @Override
    public void showError(String code, String message) {
        // Only a toast; the loading, empty, error and result views stay as they are.
        ToastUtils5.showToast(code, message);
    }

    @Override
    public void showEmptyResult() {
        setResultVisible(false);
        setLoadingVisible(false);
        setEmptyVisible(true);
        setErrorVisible(false);
    }

    @Override
    public void clearResults() {
        // Unlike showEmptyResult, this leaves the grid visible and hides every status view.
        setResultVisible(true);
        setLoadingVisible(false);
        setEmptyVisible(false);
        setErrorVisible(false);
    }

    private void setEmptyVisible(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void setErrorVisible(boolean error) {
        errorView.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    private void setLoadingVisible(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void setResultVisible(boolean resultVisible) {
        resultGrid.setVisibility(resultVisible ? View.VISIBLE : View.GONE);
    }

    private void updateHotwordsVisibility() {
        // Hot words show only while the keyboard is up or coming up, and only when at least one
        // word exists.
        if (!(imeStatus == IMEStatus.PREPARE_TO_SHOW || imeStatus == IMEStatus.HAS_SHOWN)
                || hotwordsAdapter == null || hotwordsAdapter.getCount() <= 0) {
            hotwordsList.setVisibility(View.GONE);
        } else {
            hotwordsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * update area height
     */
    public void updateResultHeight() {
        if (resultContainer != null) {
            // Height starts from the stored keyboard height (0 if never stored), is raised to
            // panelMinHeight, and then gets the extra spacing. For example, a stored 600px with a
            // 690px minimum (230dp at density 3) becomes 690, plus 150px of hot word spacing in
            // HAS_DISMISSED gives 840.
            int realHeight = PreferenceUtils.getInt(activity, "pref_keyboard_height", 0);
            if (realHeight <= panelMinHeight) { // align edit panel min height
                realHeight = panelMinHeight;
            }

            realHeight += computeExtraSpacing();
            ViewGroup.LayoutParams layoutParams = resultContainer.getLayoutParams();
            // Layout params are written back only when the height changes, which avoids a relayout
            // when it is already right.
            if (layoutParams.height != realHeight) {
                layoutParams.height = realHeight;
                resultContainer.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * check if touch inside the view
     *
     * @param view  view
     * @param event touch event
     * @return true if touch the screen inside view
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        boolean res = false;
        if (view != null && event != null) {
            float x = event.getX();
            float y = event.getY();

            int frame[] = new int[2];
            view.getLocationOnScreen(frame);

            // Bounds are exclusive, so a touch exactly on an edge counts as outside; a view at x 0
            // with width 1080 accepts x only strictly between 0 and 1080.
            res = (x > frame[0] && x < frame[0] + view.getMeasuredWidth()) && (y > frame[1] && y < (frame[1] + view.getMeasuredHeight()));
        }
        return res;
    }

    public interface SearchCenterListener {
        void onSearchVisibilityChanged(boolean show);

        void onSearchOpened();

        void onEmotionSent();
    }

    public void setSearchCenterListener(SearchCenterListener listener) {
        this.listener = listener;
    }

    private EmotionSearchAdapter.OnEmotionClickListener emotionClickListener = new EmotionSearchAdapter.OnEmotionClickListener() {
        @Override
        public void onEmotionClicked(final DynamicEmotionObject object) {
            // A null emotion or a missing messageSender makes the tap do nothing.
            if (object != null) {

                // send gif message
                if (messageSender != null) {
                    // not on main thread
                    ToastUtils5.newThread("TopicEmotionSearchCenter").start(new Runnable() {
                        @Override
                        public void run() {
                            // Sending runs on a separate thread from ToastUtils5.newThread;
                            // onEmotionSent is posted back through MainHandler afterwards.
                            messageSender.sendGifEmotion(object.dynamicEmotionId,
                                    object.mediaId,
                                    object.authMediaId,
                                    object.thumbUrl,
                                    object.width,
                                    object.height,
                                    null);

                            // The listener is read on the worker thread after sending, so a
                            // listener set or removed meanwhile is the one used.
                            if (listener != null) {
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onEmotionSent();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    };


    /**
     * 滚动加载更多
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // ignore
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // More results load once the last visible item is within five of the end, provided
            // more exist and no request is running. With 40 items, first visible 30 and 8 visible,
            // 38 > 35 triggers loadMore.
            if (presenter.hasMoreResults() && !presenter.isLoading() && firstVisibleItem + visibleItemCount > totalItemCount - 5) {
                presenter.loadMore();
            }
        }
    };

    /**
     * 输入框清除按钮图标
     */
    private IconFontDrawable createCloseDrawable() {
        IconFontDrawable closeDrawable = new IconFontDrawable(
                AppContext2.getString(ResourceIds.StringIds.icon_roundclose_fill),
                AppContext2.getColor(ResourceIds.ColorIds.ui_common_level1_icon_bg_color));
        // The width is set first because the next line reads the height back from
        // getIntrinsicWidth.
        closeDrawable.setIconWidth(ToastUtils5.dpToPx(activity.getApplicationContext(), 15.0F));
        closeDrawable.setIconHeight(closeDrawable.getIntrinsicWidth());
        closeDrawable.setPadding(ToastUtils5.dpToPx(activity.getApplicationContext(), 1.5F));
        return closeDrawable;
    }
}
