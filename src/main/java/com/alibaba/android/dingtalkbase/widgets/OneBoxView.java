/*
 * Builds a collapsible header for a chat screen: a title bar with back icon, subtitle, status text
 * and right-side menus, above a pull bar that opens and closes a content area holding an optional
 * avatar, a grid of color tags and an inflated content layout. Touches on the pull bar, the title
 * layout and the guide view go to pullTouchListener, which turns raw Y deltas into offsets of the
 * pull bar and routes each delta through consumeScrollDown or consumeScrollUp. Those chain
 * moveAvatar, moveTag and moveContent, so each region absorbs movement up to its limit and hands
 * the rest to the next. On release, animatePull drives the same scrollBy path with a ValueAnimator
 * and ends in onPullStateChanged, which updates isOpen, the arrow and the listeners.
 * setContentResId must run before setContentLayout or setFixedContent, because those touch
 * contentView only once contentContainer is set.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.utils.DrawableBuilder;
import com.alibaba.android.dingtalkbase.widgets.views.label.ColorLabelTextView;

import java.util.List;

import unnamed.ArtifactLocator;
import unnamed.AppContext2;
import unnamed.IconFontDrawable3;
import unnamed.R;
import unnamed.Record;
import unnamed.Refreshable;
import unnamed.SkinManager;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * Implements Refreshable so SkinManager can recolor the back icon; registration follows attach and
 * detach.
 */
public class OneBoxView extends LinearLayout implements Refreshable {

    /**
     * True while the first-use guide overlay should show; while set, refreshTouchListeners
     * detaches dragging and hides the pull bar, and dismissGuide clears it.
     */
    private boolean guideShowing;

    /**
     * Holds the subtitle text and its click handler plus an optional guide line and its handler;
     * the view keeps a default copy and a current copy.
     */
    public static class SubTitleInfo {
        private SpannableString text;
        private View.OnClickListener clickListener;
        private SpannableString guideText;
        private View.OnClickListener guideClickListener;

        /**
         * Null text is stored as null, which refreshSubTitle treats the same as empty.
         */
        public void setText(String text) {
            if (text == null) {
                this.text = null;
            } else {
                this.text = new SpannableString(text);
            }
        }
        public void setSpannableText(SpannableString spannableText) {
            text = spannableText;
        }
        public SpannableString getText() {
            return text;
        }
        public View.OnClickListener getClickListener() {
            return clickListener;
        }
        public void setClickListener(View.OnClickListener onClickListener) {
            clickListener = onClickListener;
        }
        public SpannableString getGuideText() {
            return guideText;
        }
        public void setGuideText(SpannableString guideText) {
            this.guideText = guideText;
        }
        public View.OnClickListener getGuideClickListener() {
            return guideClickListener;
        }
        public void setGuideClickListener(View.OnClickListener guideViewClickListener) {
            guideClickListener = guideViewClickListener;
        }

        /**
         * Shallow copy: setters on the copy don't affect the original, but both share the same
         * SpannableString and listener objects.
         */
        public SubTitleInfo copy() {
            SubTitleInfo subTextInfo = new SubTitleInfo();
            subTextInfo.text = text;
            subTextInfo.clickListener = clickListener;
            subTextInfo.guideText = guideText;
            subTextInfo.guideClickListener = guideClickListener;
            return subTextInfo;
        }
    }

    /**
     * 列表高度＋标题高度
     */
    private int maxScrollHeight;
    /**
     * 列表最多上滑到的高度
     */
    private int minPullTop;
    /**
     * Layout height of the pull bar, read once in bindViews; it sets the first maxScrollHeight and
     * the lower edge of the valid touch band.
     */
    private int pullViewHeight;
    /**
     * 标题高度
     */
    private int titleHeight;
    /**
     * 头像高度
     */
    private int avatarHeight;
    /**
     * 内容区的初始高度
     */
    private int contentMaxHeight;
    /**
     * 初始化时的子view需要滑动的距离
     */
    private int pendingHeadHeight;

    /**
     * Turns dragging on; with guideShowing false, refreshTouchListeners attaches pullTouchListener
     * and shows the pull bar.
     */
    private boolean showOneBox;
    /**
     * Open state; set by onPullStateChanged, by a release above minPullTop, and directly by expand
     * and expandWithHead without animation.
     */
    private boolean isOpen;
    private View rootView;
    private Context mContext;
    private View contentContainer;
    private View.OnClickListener backClickListener;
    private View.OnClickListener titleClickListener;
    private TextView titleView;
    /**
     * Returns true for every event so the view it sits on swallows the touch; on the title text
     * this keeps touches from falling through to the title layout's pull listener.
     */
    private View.OnTouchListener consumeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };
    private int backViewColor;
    private PullVisibleListener pullVisibleListener;
    private View headerView;
    private TextView statusView;
    private LinearLayout titleLayout;
    private View guideView;
    private TextView subTitleView;
    private AvatarImageView avatarView;
    private IconFontTextView pullIconView;
    private String guideName;
    private ViewGroup titleAnimatorContainer;
    /**
     * Subtitle used whenever the current info has no text; replaced only through setSubTitleInfo
     * or setSubTitleText.
     */
    @NonNull
    private SubTitleInfo defaultSubTitleInfo = new SubTitleInfo();
    /**
     * Subtitle actually rendered; typing text and the guide prompt replace it, and
     * resetSubTitleInfo restores it from a copy of the default.
     */
    @NonNull
    private SubTitleInfo currentSubTitleInfo = new SubTitleInfo();
    /**
     * Menus added since the last clearMenus; addMenuView derives the title width from it.
     */
    private int menuCount = 0;
    /**
     * Fixed at construction; when false, refreshTouchListeners, setPullViewVisible and collapse do
     * nothing.
     */
    private boolean pullEnabled = true; // 是否启用pull
    /**
     * Shared by the pull bar, the title layout and the guide view; every branch returns true, so
     * this listener owns the whole gesture from down through up.
     */
    private View.OnTouchListener pullTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // While open, touches on the title layout are swallowed here, so only the pull bar
                // can drag the box closed.
                if (isOpen && view.getId() == R.id.ll_title) {
                    return true;
                }
                // minPullTop is 0 until the first touch-down, which records the back icon's bottom
                // as the closed position, shows the pull bar, dismisses the guide and reports a
                // drag start; minPullTop is set nowhere else, so this block and onDragStart run
                // once per view.
                if (minPullTop == 0) {
                    minPullTop = backView.getBottom();
                    OneBoxView.this.setPullViewVisible(true);
                    OneBoxView.this.dismissGuide();
                    if (viewStatusListener != null) {
                        viewStatusListener.onDragStart();
                    }
                }
                // downY is the anchor for telling a tap from a drag on release; lastTouchY is the
                // base for per-move deltas.
                downY = (int) motionEvent.getRawY();
                lastTouchY = downY;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (isOpen && view.getId() == R.id.ll_title) {
                    return true;
                }
                int currentY = (int) motionEvent.getRawY();
                // Moves back at the touch-down point, or outside the band from minPullTop to
                // pullViewHeight + maxScrollHeight, are dropped before lastTouchY updates, so the
                // next accepted move measures from the last accepted position.
                if (currentY == downY || currentY < minPullTop || currentY > pullViewHeight + maxScrollHeight) {
                    return true;
                }
                // Positive is a downward finger move that opens, negative an upward one that
                // closes; lastTouchY 400 and currentY 412 give +12, sent to consumeScrollDown.
                moveDistance = currentY - lastTouchY;
                boolean result = false;
                if (moveDistance > 0) {
                    result = consumeScrollDown(moveDistance);
                }
                if (moveDistance < 0) {
                    result = consumeScrollUp(moveDistance);
                }
                // The bar moves only when the layout chain accepted the delta; moveAvatar can
                // return false when the avatar is gone.
                if (result) {
                    // Clamps so the bar's top stops at minPullTop: top 120, minPullTop 100 and
                    // delta −30 become a delta of −20.
                    if (pullView.getTop() + moveDistance <= minPullTop) {
                        moveDistance = minPullTop - pullView.getTop();
                    }
                    pullView.offsetTopAndBottom(moveDistance);
                    // The shape image, when visible, moves by the same amount so it stays aligned
                    // with the bar.
                    if (shapeView != null && shapeView.getVisibility() == View.VISIBLE) {
                        shapeView.offsetTopAndBottom(moveDistance);
                    }
                }
                lastTouchY = (int) motionEvent.getRawY();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (isOpen && view.getId() == R.id.ll_title) {
                    return true;
                }
                int upY = (int) motionEvent.getRawY();
                // A release within dp2px(6f) of the down point counts as a tap and toggles the
                // state instead of settling by position.
                if (Math.abs(upY - downY) < ToastUtils5.dp2px(mContext, 6f)) {
                    if (isOpen && upY < OneBoxView.this.minPullTop + OneBoxView.this.minPullTop) {
                        return true;
                    }
                    lastTouchY = upY;
                    // Toggles from the bar's current top: closed opens, open closes.
                    animatePull(!isOpen, true);
                } else {
                    // Released above the closed position: if the drag began below it, force the
                    // closed state and snap back; otherwise the gesture is dropped.
                    if (upY < OneBoxView.this.minPullTop) {
                        if (downY > OneBoxView.this.minPullTop) {
                            pullIconView.setRotation(0);
                            isOpen = false;
                            animatePull(false, true);
                        }
                        return true;
                    }

                    // Dragged past the open limit while open, so snap back to fully open.
                    if (upY > OneBoxView.this.maxScrollHeight + pullViewHeight && isOpen) {
                        animatePull(true, true);
                        return true;
                    }

                    // A release with upY under dragCloseLimit (avatar plus title height unless
                    // set) closes.
                    if (upY < dragCloseLimit) {
                        animatePull(false, true);
                        return true;
                    }
                    // A release in the last sixth of dragCloseLimit just above maxScrollHeight
                    // opens; with dragCloseLimit 120 and maxScrollHeight 900, any upY from 881 to
                    // 899 opens.
                    if (upY > OneBoxView.this.maxScrollHeight - dragCloseLimit / 6 && upY < OneBoxView.this.maxScrollHeight) {
                        animatePull(true, true);
                        return true;
                    }
                    // Otherwise the last move's direction decides: upward closes, downward or zero
                    // opens.
                    if (moveDistance < 0) {
                        animatePull(false, true);
                    } else {
                        animatePull(true, true);
                    }
                }
            }
            return true;
        }
    };
    private LinearLayout titleSuffixContainer;
    private int lastTouchY;
    private int downY;
    /**
     * Delta of the latest accepted move; kept across events so ACTION_UP can read the final
     * direction.
     */
    private int moveDistance;
    /**
     * 列表最少需要下拉的距离
     */
    private int dragCloseLimit;
    /**
     * The tag container's own params object, changed in place by moveTag and expand to set its
     * height.
     */
    private LinearLayout.LayoutParams tagParams;
    /**
     * The negative avatar height; the avatar's top margin ranges from this value when fully
     * collapsed to 0 when fully shown.
     */
    private int avatarMinTopMargin;
    private RelativeLayout.LayoutParams avatarParams;
    private ImageView shapeView;
    private LinearLayout tagContainer;
    private LinearLayout pullView;
    /**
     * Full height of the tag block, set by setTags; while it is 0, moveTag clamps the tag
     * container to height 0.
     */
    private int tagHeight;
    private LinearLayout rightMenuContainer;
    /**
     * Shorter side of the screen, the base for the title width.
     */
    private int screenMinSize;
    /**
     * Caller-set subtitle color; while null, setGuideSubTitle applies its own default color.
     */
    private Integer subTitleColor;
    private View contentView;
    private TextView subTitleGuideText;
    private GuideListener guideListener;
    private View subTitleGuideView;
    private ImageView backView;
    private ViewStatusListener viewStatusListener;

    public OneBoxView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * pullEnable is stored before initView because bindViews, through refreshTouchListeners,
     * already reads pullEnabled.
     */
    public OneBoxView(Context context, boolean pullEnable) {
        super(context);
        pullEnabled = pullEnable;
        mContext = context;
        initView();
    }

    public OneBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public OneBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout into this view; rootView is this view, so every later lookup searches
     * the inflated children.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(mContext, R.layout.one_box_layout, this);
        rootView = this;
        setupViews();
    }

    private Integer titleColor;

    /**
     * Keeps the title so setTypingTitle can put it back when the typing text is cleared.
     */
    public void setTitle(String str) {
        title = str;
        if (titleView != null) {
            titleView.setText(str);
        }
    }

    /**
     * 设置主标题颜色
     */
    public void setTitleColor(int color) {
        titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    private String title;

    /**
     * Shows transient text in the subtitle when it is visible, otherwise in place of the title;
     * empty input restores the default subtitle or the saved title.
     */
    public void setTypingTitle(String str) {
        if (subTitleView != null) {
            if (subTitleView.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(str)) {
                    resetSubTitleInfo();
                } else {
                    // A fresh info without a listener: refreshSubTitle drops the arrow and, when
                    // pull is enabled, clears the title layout's click handler while this text
                    // shows.
                    currentSubTitleInfo = new SubTitleInfo();
                    currentSubTitleInfo.setText(str);
                    this.refreshSubTitle();
                }
            } else {
                if (TextUtils.isEmpty(str)) {
                    titleView.setText(title);
                } else {
                    titleView.setText(str);
                }
            }
        }
    }

    /**
     * Copies the default so current and default never share one info object.
     */
    private void resetSubTitleInfo() {
        currentSubTitleInfo = defaultSubTitleInfo.copy();
        refreshSubTitle();
    }

    /**
     * Plain text with no listeners, applied as both default and current subtitle.
     */
    public void setSubTitleText(String subText) {
        SubTitleInfo subTextInfo = new SubTitleInfo();
        subTextInfo.setText(subText);
        this.setSubTitleInfo(subTextInfo);
    }

    /**
     * 设置字标题颜色
     */
    public void setSubTitleColor(int color) {
        // The pull arrow gets the same color; the value is also kept for setGuideSubTitle.
        subTitleColor = color;
        if (subTitleView != null) {
            subTitleView.setTextColor(color);
        }
        pullIconView.setTextColor(color);
    }

    /**
     * Null clears both; otherwise each field gets its own copy, so later setter calls on the
     * caller's object don't reach this view.
     */
    public void setSubTitleInfo(SubTitleInfo subTitleInfo) {
        if (subTitleInfo == null) {
            defaultSubTitleInfo = new SubTitleInfo();
            currentSubTitleInfo = new SubTitleInfo();
        } else {
            defaultSubTitleInfo = subTitleInfo.copy();
            currentSubTitleInfo = subTitleInfo.copy();
        }
        this.refreshSubTitle();
    }

    /**
     * Renders the current info, falling back to the default text and default click listener when
     * the current text is empty; hides the subtitle when both are empty.
     */
    private void refreshSubTitle() {
        if (subTitleView != null) {
            View.OnClickListener clickListener;
            if (TextUtils.isEmpty(currentSubTitleInfo.getText())) {
                clickListener = defaultSubTitleInfo.getClickListener();
                if (TextUtils.isEmpty(defaultSubTitleInfo.getText())) {
                    subTitleView.setText(null);
                    subTitleView.setVisibility(View.GONE);
                } else {
                    subTitleView.setText(defaultSubTitleInfo.getText());
                    subTitleView.setVisibility(View.VISIBLE);
                }
            } else {
                clickListener = currentSubTitleInfo.getClickListener();
                subTitleView.setText(currentSubTitleInfo.getText());
                subTitleView.setVisibility(View.VISIBLE);
            }
            // A right-hand arrow marks the subtitle as clickable; setCompoundDrawables draws
            // nothing without bounds, hence setBounds first.
            if (clickListener != null) {
                Drawable drawable = this.getResources().getDrawable(R.drawable.onebox_subtitle_arrow);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                subTitleView.setCompoundDrawables(null, null, drawable, null);
            } else {
                subTitleView.setCompoundDrawables(null, null, null, null);
            }

            // The guide line shows only with both text and a handler; its ViewStub is inflated on
            // first need and the inflated view is reused after that.
            if (!TextUtils.isEmpty(currentSubTitleInfo.getGuideText()) && currentSubTitleInfo.getGuideClickListener() != null) {
                if (subTitleGuideView == null) {
                    ViewStub guideStub = (ViewStub) findViewById(R.id.layout_subtitle_guide);
                    subTitleGuideView = guideStub.inflate();
                    subTitleGuideText = (TextView) subTitleGuideView.findViewById(R.id.tv_sub_guide_text);
                }
                subTitleGuideView.setVisibility(View.VISIBLE);
                subTitleGuideView.setOnClickListener(currentSubTitleInfo.getGuideClickListener());
                subTitleGuideText.setText(currentSubTitleInfo.getGuideText());
            } else {
                if (subTitleGuideView != null) {
                    subTitleGuideView.setVisibility(View.GONE);
                    subTitleGuideView.setOnClickListener(null);
                    subTitleGuideText.setText(null);
                }
            }
            // Touch wiring depends on whether the current subtitle has a click listener, so it is
            // rebuilt after each subtitle change.
            refreshTouchListeners();
        }
    }

    /**
     * Colors the subtitle, with the caller's color winning over defColor, and shows str as a
     * listener-free current info.
     */
    private void setGuideSubTitle(String str, int defColor) {
        if (subTitleView != null) {
            subTitleView.setTextColor(subTitleColor != null ? subTitleColor : defColor);
            currentSubTitleInfo = new SubTitleInfo();
            currentSubTitleInfo.setText(str);
            refreshSubTitle();
        }
    }

    public void setGuideShowing(boolean showing) {
        guideShowing = showing;
        refreshGuide();
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    /**
     * Inflates the guide stub the first time it is needed and toggles visibility afterwards;
     * nothing changes until the pull bar has been bound.
     */
    private void refreshGuide() {
        if (guideShowing && guideView == null) {
            ViewStub guideStub = (ViewStub) findViewById(R.id.layout_box_guide);
            guideView = guideStub.inflate();
        }
        if (guideView != null) {
            if (pullView != null) {
                guideView.setVisibility(guideShowing ? View.VISIBLE : View.GONE);
                // The guide view also takes pullTouchListener, so a touch on it starts a drag and
                // dismisses the guide.
                guideView.setOnTouchListener(pullTouchListener);
                // The pull bar hides while the guide shows and reappears when it is hidden.
                setPullViewVisible(!guideShowing);
                if (guideShowing) {
                    // An empty guideName falls back to a string resource for the guide subtitle.
                    if (TextUtils.isEmpty(guideName)) {
                        setGuideSubTitle(mContext.getResources().getString(R.string.dt_im_one_box_guide_sub_title),
                                mContext.getResources().getColor(R.color.uidic_global_color_c2));
                    } else {
                        setGuideSubTitle(guideName,
                                mContext.getResources().getColor(R.color.uidic_global_color_c2));
                    }
                }
                // Deferred with post, then starts the guide image only if it is an
                // AnimationDrawable.
                guideView.post(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = ((ImageView) guideView.findViewById(R.id.img_guide)).getDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).start();
                        }
                    }
                });
            }
        }
    }

    /**
     * Acts only on a visible guide: clears the flag, notifies guideListener and sets empty current
     * text, so refreshSubTitle falls back to the default subtitle.
     */
    private void dismissGuide() {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
            guideShowing = false;
            if (guideListener != null) {
                guideListener.onGuideDismissed();
            }
            setGuideSubTitle("", mContext.getResources().getColor(R.color.uidic_global_color_6_2));
        }
    }

    /**
     * Refreshing after binding applies the empty initial info, which leaves the subtitle hidden.
     */
    private void setupViews() {
        bindViews();
        // 刷新SubTitle相关样式
        refreshSubTitle();
    }

    public void setShowOneBox(boolean showBox) {
        this.showOneBox = showBox;
        refreshTouchListeners();
    }

    /**
     * Inflates the given layout into the content stub once; later calls keep the first content. It
     * also sets contentContainer, which moveContent, expand and the layout setters use.
     */
    public void setContentResId(int layoutResId) {
        if (rootView != null) {
            contentContainer = rootView.findViewById(R.id.ll_contain);
            if (contentView == null) {
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.ll_contain_child);
                viewStub.setLayoutResource(layoutResId);
                contentView = viewStub.inflate();
            }
        }
    }

    /**
     * Reads fixed sizes from XML layout params (back icon height as title height, pull bar height,
     * avatar height) and derives the first drag limits from them.
     */
    private void bindViews() {
        headerView = rootView.findViewById(R.id.rl_header);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleAnimatorContainer = (ViewGroup) rootView.findViewById(R.id.tv_title_animator_container);
        titleSuffixContainer = (LinearLayout) rootView.findViewById(R.id.ll_title_suffix_container);
        subTitleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
        backView = (ImageView) rootView.findViewById(R.id.img_back);
        ViewGroup.LayoutParams layoutParams = null;
        setBackViewColor(AppContext2.getColor2(R.color.ui_common_tab_icon_color));
        layoutParams = backView.getLayoutParams();
        // The back icon's layout height stands in as the title bar height in every height sum.
        titleHeight = layoutParams.height;
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        screenMinSize = Math.min(ToastUtils5.getScreenWidth(mContext), ToastUtils5.getScreenHeight(mContext));
        // The title starts at half the shorter screen side; addMenuView recomputes it.
        setTitleWidth(screenMinSize / 2);
        titleView.setOnTouchListener(consumeTouchListener);
        // A stored back listener wins; otherwise back finishes the host when the context is an
        // Activity.
        if (backView != null) {
            if (backClickListener != null) {
                backView.setOnClickListener(backClickListener);
            } else {
                backView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }
        }

        if (titleView != null && titleClickListener != null) {
            titleView.setOnClickListener(titleClickListener);
        }


        pullIconView = (IconFontTextView) rootView.findViewById(R.id.img_pull);
        shapeView = (ImageView) rootView.findViewById(R.id.img_shape);
        pullView = (LinearLayout) rootView.findViewById(R.id.ll_pull);
        layoutParams = pullView.getLayoutParams();
        pullViewHeight = layoutParams.height;
        // First open position: screen height minus pull bar and title, e.g. 1920 − 48 − 144 =
        // 1728; setContentLayout and setFixedContent replace it.
        this.maxScrollHeight = ToastUtils5.getScreenHeight(mContext) - pullViewHeight - titleHeight;
        avatarView = (AvatarImageView) rootView.findViewById(R.id.avatar_user_icon);
        if (avatarView != null) {
            layoutParams = avatarView.getLayoutParams();
            avatarHeight = layoutParams.height;
            avatarMinTopMargin = -avatarHeight;
        }
        // Default close threshold for releases; setDragCloseLimit replaces it.
        dragCloseLimit = avatarHeight + titleHeight;

        tagContainer = (LinearLayout) rootView.findViewById(R.id.ll_tag);
        // An empty click listener makes the tag container clickable, so it consumes taps on
        // itself.
        tagContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        rightMenuContainer = (LinearLayout) rootView.findViewById(R.id.ll_right_menu);
        layoutParams = null;
        if (avatarView != null) {
            layoutParams = avatarView.getLayoutParams();
            // This cached params object is what moveAvatar and expand change directly.
            avatarParams = (RelativeLayout.LayoutParams) layoutParams;
        }

        layoutParams = null;
        if (tagContainer != null) {
            layoutParams = tagContainer.getLayoutParams();
            tagParams = (LinearLayout.LayoutParams) layoutParams;
        }

        statusView = (TextView) rootView.findViewById(R.id.tv_status);

        refreshTouchListeners();
    }

    /**
     * Rebuilt on every subtitle, showOneBox or guide change. When the subtitle has a click
     * listener the title layout stops dragging so its tap reaches that handler, leaving the pull
     * bar as the only drag source.
     */
    private void refreshTouchListeners() {
        if (pullView != null && pullEnabled) {
            titleLayout.setOnClickListener(currentSubTitleInfo.clickListener);
            if (showOneBox && !guideShowing) {
                titleView.setOnTouchListener(consumeTouchListener);
                if (currentSubTitleInfo.getClickListener() != null) {
                    titleLayout.setOnTouchListener(null);
                } else {
                    titleLayout.setOnTouchListener(pullTouchListener);
                }
                pullView.setOnTouchListener(pullTouchListener);
            } else {
                titleLayout.setOnTouchListener(null);
                pullView.setOnTouchListener(null);
                titleView.setOnTouchListener(null);
            }

            setPullViewVisible(showOneBox && !guideShowing);
            // The title divider shows only when neither the box nor the guide is shown.
            findViewById(R.id.divider_title).setVisibility(showOneBox || guideShowing ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Rebuilds the back arrow at dp2px(24f) in the given color; the color is kept so refresh can
     * map it through the skin's toolbar color.
     */
    public void setBackViewColor(int color) {
        backViewColor = color;
        float iconSize = ToastUtils5.dp2px(getContext(), 24f);
        Drawable iconFontDrawable = new DrawableBuilder(getContext()).setIcon(R.string.icon_backarrow, color).setIconSize(iconSize).build();
        if (backView != null) {
            backView.setImageDrawable(iconFontDrawable);
        }
    }

    /**
     * 设置背景颜色
     */
    public void setBgColor(int array) {
        // One color for the header, both dividers and the pull arrow's background.
        headerView.setBackgroundColor(array);

        View dividerView = findViewById(R.id.divider_title);
        dividerView.setBackgroundColor(array);

        pullIconView.setBackgroundColor(array);

        View dividerView2 = findViewById(R.id.divider_pull);
        dividerView2.setBackgroundColor(array);
    }

    /**
     * Empty or null text hides the status view.
     */
    public void setStatus(String statusStr) {
        if (statusView != null) {
            statusView.setText(statusStr);
            if (TextUtils.isEmpty(statusStr)) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
            }
        }
    }


    public interface PullVisibleListener {
        void onPullVisibleChanged(boolean visible, boolean animator);
    }


    public interface GuideListener {
        void onGuideDismissed();
    }

    /**
     * onDragStart fires on the first touch-down only; onStatusChanged fires whenever a pull
     * settles, with fromUser false when it comes from collapse.
     */
    public interface ViewStatusListener {
        void onDragStart();

        void onStatusChanged(boolean open, boolean fromUser);
    }

    /**
     * The listener's first value is true only when the bar shows and no guide is up; the second is
     * true only when the bar is hidden while the guide shows.
     */
    private void setPullViewVisible(boolean visible) {
        if (pullEnabled) {
            if (pullView != null) {
                pullView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if (pullVisibleListener != null) {
                pullVisibleListener.onPullVisibleChanged(visible && !guideShowing, guideShowing && !visible);
            }
        }
    }

    public void setOnOneBoxPullViewVisibleChangedListener(PullVisibleListener listener) {
        pullVisibleListener = listener;
    }

    /**
     * 获取是否启动下拉pull
     */
    public boolean isPullEnabled() {
        return pullEnabled;
    }

    /**
     * 获取OneBox标题整体ViewGroup
     */
    public ViewGroup getTitleViewGroup() {
        return titleLayout;
    }

    /**
     * 设置OneBox标题下的divider_title颜色
     */
    public void setDividerColor(int color) {
        View dividerView = findViewById(R.id.divider_title);
        dividerView.setBackgroundColor(color);
    }

    /**
     * Needs titleLayout bound and its params to be RelativeLayout ones.
     */
    public void setTitleWidth(int width) {
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        linearLayoutParams.width = width;
        titleLayout.setLayoutParams(linearLayoutParams);
    }

    /**
     * Closing order is content, then tags, then avatar, the reverse of consumeScrollDown.
     */
    private boolean consumeScrollUp(int currentMoveDis) { // ↑滑动

        // 如果列表的滑动事件集中在listview上
        if (contentContainer.getBottom() > contentContainer.getTop()) {
            // While the content still has height it shrinks first; any undershoot below 0 cascades
            // into moveTag and then moveAvatar.
            return moveContent(currentMoveDis);
        }

        if (tagContainer != null && tagContainer.getVisibility() == View.VISIBLE && ((LinearLayout.LayoutParams) tagParams).height > 0) {
            return moveTag(currentMoveDis);
        }
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE && avatarParams.topMargin > avatarMinTopMargin) {
            return moveAvatar(currentMoveDis);
        }
        // Nothing left to collapse; true still lets the bar itself move.
        return true;
    }

    /**
     * Opening order: avatar margin up to 0, then tag height up to tagHeight, then content up to
     * contentMaxHeight.
     */
    private boolean consumeScrollDown(int currentMoveDis) { // ↓滑动
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE && avatarParams.topMargin < 0) {
            return moveAvatar(currentMoveDis);
        }

        if (tagContainer != null && tagContainer.getVisibility() == View.VISIBLE && ((LinearLayout.LayoutParams) tagParams).height < tagHeight) {
            return moveTag(currentMoveDis);
        }
        return moveContent(currentMoveDis);
    }


    /**
     * Adds the delta to the avatar's top margin, clamped to avatarMinTopMargin..0; only overflow
     * past 0 goes on to moveTag. Margin −40 with delta +60 sets margin 0 and calls moveTag(20);
     * overflow below the minimum is dropped.
     */
    private boolean moveAvatar(int currentMoveDis) {

        if (avatarParams == null || avatarView.getVisibility() == View.GONE) {
            return false;
        }
        avatarParams.topMargin += currentMoveDis;
        if (avatarParams.topMargin <= avatarMinTopMargin) {
            avatarParams.topMargin = avatarMinTopMargin;
        }
        if (avatarParams.topMargin >= 0) {
            currentMoveDis = avatarParams.topMargin;
            avatarParams.topMargin = 0;
        } else {
            currentMoveDis = 0;
        }
        updateSubTitleSize(avatarParams.topMargin);
        if (avatarView != null) {
            avatarView.setLayoutParams(avatarParams);
        }
        return currentMoveDis != 0 ? moveTag(currentMoveDis) : true;
    }

    /**
     * Text size runs from 13 at margin 0 to 10 at avatarMinTopMargin; a margin at half the minimum
     * gives 13 − 0.5 × 3 = 11.5.
     */
    private void updateSubTitleSize(int topMargin) {
        if (subTitleView != null) {
            float subTitleSize = 13 - topMargin / (float) avatarMinTopMargin * 3;
            subTitleView.setTextSize(subTitleSize);
        }
    }

    /**
     * Adds the delta to the tag height, clamped to 0..tagHeight; overflow above tagHeight goes to
     * moveContent, and zero or negative overflow goes to moveAvatar, whose result becomes this
     * method's result. Height 70, tagHeight 79 and delta +15 give 85, so height 79 and
     * moveContent(6).
     */
    private boolean moveTag(int currentMoveDis) {
        int tagDis = 0;
        try {
            ((LinearLayout.LayoutParams) tagParams).height += currentMoveDis;
            if (((LinearLayout.LayoutParams) tagParams).height < 0) {
                tagDis = 0 + ((LinearLayout.LayoutParams) tagParams).height;
                ((LinearLayout.LayoutParams) tagParams).height = 0;
            }
            if (((LinearLayout.LayoutParams) tagParams).height > tagHeight) {
                tagDis = ((LinearLayout.LayoutParams) tagParams).height - tagHeight;
                ((LinearLayout.LayoutParams) tagParams).height = tagHeight;
            }
            if (tagContainer.getVisibility() == View.VISIBLE) {
                tagContainer.setLayoutParams((LinearLayout.LayoutParams) tagParams);
            }
        } catch (Throwable ignored) {
        }
        return tagDis > 0 ? moveContent(tagDis) : moveAvatar(tagDis);
    }

    /**
     * Changes the content container's height, clamped to 0..contentMaxHeight; only an undershoot
     * below 0 goes to moveTag, and growth beyond contentMaxHeight is dropped. Height 30 with delta
     * −50 sets 0 and calls moveTag(−20).
     */
    private boolean moveContent(int currentMoveDis) {
        int contDist = 0;
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
            params.height += currentMoveDis;
            if (params.height < 0) {
                contDist = params.height;
                params.height = 0;
            }
            if (params.height >= contentMaxHeight) {
                contDist = params.height - contentMaxHeight;
                params.height = contentMaxHeight;
            }
            contentContainer.setLayoutParams(params);
        } catch (Throwable ignored) {
        }
        return contDist < 0 ? moveTag(contDist) : true;
    }

    /**
     * Opening moves the pull bar's top to maxScrollHeight and closing moves it to minPullTop, over
     * 300ms. Gaps under 30px are jumped in one step. isOpen is set through onPullStateChanged on
     * every path.
     */
    private void animatePull(final boolean open, final boolean fromUser) {
        ValueAnimator valueAnimator;
        if (open) {
            // With no open target yet, opening is skipped and the state stays as it was.
            if (maxScrollHeight == 0) return;
            if (maxScrollHeight == pullView.getTop()) {
                onPullStateChanged(open, fromUser);
                return;
            }
            if (maxScrollHeight - pullView.getTop() < 30) {
                scrollBy(maxScrollHeight - pullView.getTop());
                onPullStateChanged(open, fromUser);
                return;
            }
            valueAnimator = ValueAnimator.ofInt(pullView.getTop(), maxScrollHeight);
        } else {
            if (minPullTop == pullView.getTop()) {
                onPullStateChanged(open, fromUser);
                return;
            }
            if (minPullTop - pullView.getTop() > -30 && minPullTop - pullView.getTop() < 0) {
                scrollBy(minPullTop - pullView.getTop());
                onPullStateChanged(open, fromUser);
                return;
            }
            valueAnimator = ValueAnimator.ofInt(pullView.getTop(), minPullTop);
        }
        valueAnimator.setDuration(300L);
        // Each frame turns the animated absolute top into a delta from the bar's current top, so
        // the layout chain and the bar move just as they do in a drag.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedTop = ((Integer) animation.getAnimatedValue()).intValue();
                int dy = animatedTop - pullView.getTop();
                scrollBy(dy);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOpen = open;
                onPullStateChanged(open, fromUser);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Same steps as an accepted drag move, but without the minPullTop clamp and whatever the
     * consume call returns.
     */
    private void scrollBy(int dy) {
        if (dy > 0) {
            consumeScrollDown(dy);
        } else if (dy < 0) {
            consumeScrollUp(dy);
        }
        pullView.offsetTopAndBottom(dy);
        if (shapeView != null && shapeView.getVisibility() == View.VISIBLE) {
            shapeView.offsetTopAndBottom(dy);
        }
    }

    /**
     * Opening logs a statistics click and rotates the arrow 180°; closing resets the arrow and
     * hides the shape image that expand can show.
     */
    private void onPullStateChanged(boolean open, boolean fromUser) {
        isOpen = open;
        if (open) {
            ArtifactLocator.getStatistics().ctrlClicked("chat_onebox_click");
            pullIconView.setRotation(180);
        } else {
            pullIconView.setRotation(0);
            if (shapeView != null && shapeView.getVisibility() == View.VISIBLE) {
                shapeView.setVisibility(View.GONE);
            }
        }
        if (viewStatusListener != null) {
            viewStatusListener.onStatusChanged(open, fromUser);
        }
    }

    /**
     * Unlike setPullViewVisible, this also shows or hides the content area.
     */
    public void setPullVisible(boolean visible) {
        setPullViewVisible(visible);
        if (contentContainer != null) {
            contentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Programmatic close; listeners get fromUser false.
     */
    public void collapse() {
        if (pullView == null || !isOpen || !pullEnabled) {
            return;
        }
        animatePull(false, false);
    }

    /**
     * Sets the open layout directly, with no animation or listener callbacks: full content height,
     * avatar margin 0, tags at full height. The pull bar isn't moved; alignContent moves it to
     * maxScrollHeight.
     */
    public void expand(final boolean shouldShowShape) {
        isOpen = true;
        if (contentContainer != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
            params.height = contentMaxHeight;
            contentContainer.setLayoutParams(params);
            pullIconView.setRotation(180);
        }
        if (shouldShowShape && shapeView != null) {
            shapeView.setVisibility(View.VISIBLE);
        }
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            avatarParams.topMargin = 0;
            avatarView.setLayoutParams(avatarParams);
        }
        if (tagContainer != null && tagContainer.getVisibility() == View.VISIBLE) {
            ((LinearLayout.LayoutParams) tagParams).height = tagHeight;
            tagContainer.setLayoutParams((LinearLayout.LayoutParams) tagParams);
        }
    }

    /**
     * Opens by growing the layout chain by headHeight; while contentMaxHeight is still 0, the
     * amount waits in pendingHeadHeight for the next setContentLayout or setFixedContent.
     */
    public void expandWithHead(int headHeight, final boolean shouldShowShape) {
        isOpen = true;
        if (contentContainer != null && headHeight != 0) {
            pendingHeadHeight = headHeight;
            if (contentMaxHeight > 0) {
                // Runs before the avatar and tags are forced open below, so part of headHeight may
                // be taken by them rather than by the content.
                consumeScrollDown(headHeight);
                pendingHeadHeight = 0;
            }
        }


        if (shouldShowShape && shapeView != null) {
            shapeView.setVisibility(View.VISIBLE);
        }
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            avatarParams.topMargin = 0;
            avatarView.setLayoutParams(avatarParams);
        }
        if (tagContainer != null && tagContainer.getVisibility() == View.VISIBLE) {
            ((LinearLayout.LayoutParams) tagParams).height = tagHeight;
            tagContainer.setLayoutParams((LinearLayout.LayoutParams) tagParams);
        }
    }


    /**
     * Open height is fixed and the content gets what is left after avatar, tags and title: 800 −
     * 120 − 79 − 144 = 457. tagHeight is read here, so setTags has to run first for the tags to be
     * counted.
     */
    public void setContentLayout(int contentAreaHeight, boolean enableAvatar, boolean enableLabels) {
        maxScrollHeight = contentAreaHeight;
        setAvatarVisible(enableAvatar ? View.VISIBLE : View.GONE);
        setTagVisible(enableLabels ? View.VISIBLE : View.GONE);
        int childHeight = contentAreaHeight - (enableAvatar ? avatarHeight : 0) - (enableLabels ? tagHeight : 0) - titleHeight;
        contentMaxHeight = childHeight;
        if (contentContainer != null) {
            // The cast requires contentView's parent in the layout to use FrameLayout params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            params.height = childHeight;
            contentView.setLayoutParams(params);
        }
        // Applies a head height deferred by expandWithHead now that contentMaxHeight is known.
        if (pendingHeadHeight > 0) {
            consumeScrollDown(pendingHeadHeight);
            pendingHeadHeight = 0;
        }
    }

    public int getScrollMaxHeight() {
        return maxScrollHeight;
    }

    /**
     * While open, moves the bar and the layout chain so the bar's top matches maxScrollHeight.
     */
    public void alignContent() {
        if (isOpen && pullView != null) {
            scrollBy(maxScrollHeight - pullView.getTop());
        }
    }

    /**
     * Content height is fixed and the open height is derived: 457 + 120 + 79 + 144 = 800.
     */
    public void setFixedContent(int contentHeight, boolean enableAvatar, boolean enableLabels) {
        maxScrollHeight = contentHeight + (enableAvatar ? avatarHeight : 0) + (enableLabels ? tagHeight : 0) + titleHeight;
        contentMaxHeight = contentHeight;
        setAvatarVisible(enableAvatar ? View.VISIBLE : View.GONE);
        setTagVisible(enableLabels ? View.VISIBLE : View.GONE);
        if (contentContainer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            params.height = contentHeight;
            contentView.setLayoutParams(params);
        }
        if (pendingHeadHeight > 0) {
            consumeScrollDown(pendingHeadHeight);
            pendingHeadHeight = 0;
        }
    }

    public void setDragCloseLimit(int uphill) {
        dragCloseLimit = uphill;
    }

    public View getContentListView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ViewGroup getTitleAnimatorView() {
        return titleAnimatorContainer;
    }

    /**
     * The caller must set the drawable's bounds; a null drawable leaves the current image.
     */
    public void setTitleRightImage(Drawable drawable) {
        if (titleView == null || drawable == null) return;
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * A non-positive id clears the right image, and so does a lookup that throws, since drawable
     * then stays null.
     */
    public void setTitleRightImage(int drawableResId) {
        if (titleView == null) {
            return;
        }
        Drawable drawable = null;
        if (drawableResId > 0) {
            try {
                drawable = mContext.getResources().getDrawable(drawableResId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    public void addTitleSuffix(View view) {
        if (view == null) {
            return;
        }
        titleSuffixContainer.addView(view);
    }

    public void clearTitleSuffix() {
        titleSuffixContainer.removeAllViews();
    }

    /**
     * A given drawable wins over the resource id; with neither, the view keeps what its layout
     * defines.
     */
    public ImageView createMenuIcon(Drawable icon, int iconresid) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ImageView menuiconView = (ImageView) inflater.inflate(R.layout.layout_one_box_menu_view, null);
        if (icon != null) {
            menuiconView.setImageDrawable(icon);
        } else if (iconresid != 0) {
            menuiconView.setImageResource(iconresid);
        }
        return menuiconView;
    }

    /**
     * 每次添加menu宽度固定42dp，使用时保证titlewidth可容纳下即可
     */
    public void addMenuView(View view) {
        if (rightMenuContainer == null) {
            return;
        }
        try {
            int menuWidth = ToastUtils5.dp2px(getContext(), 42f);
            menuCount++;
            setTitleWidth(screenMinSize - titleHeight * menuCount * 2);
            rightMenuContainer.addView(view, new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearMenus() {
        menuCount = 0;
        if (rightMenuContainer == null) {
            return;
        }
        try {
            rightMenuContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuCount = 0;
    }


    /**
     * Lays tags out four per row, each row dp2px(32f) high, then appends a divider and sets
     * tagHeight to rows × dp2px(32f) + dp2px(15f). Rows are added to the existing children, so a
     * second call appends; a null or empty list changes nothing.
     */
    public void setTags(List<Record> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        int col = 4;
        // Row count is size / 4 rounded up: 9 tags give 2 rows plus 1 for the remainder, so 3.
        int line = tags.size() / col;
        int mod = tags.size() % col;
        if (mod > 0) {
            line++;
        }
        for (int lindex = 0; lindex < line; lindex++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ToastUtils5.dp2px(mContext, 32f));
            if (lindex == 0) {
                layoutParams.setMargins(0, ToastUtils5.dp2px(mContext, 4), 0, 0);
            }
            linearLayout.setLayoutParams(layoutParams);

            for (int findex = 0; findex < col; findex++) {
                int index = lindex * col + findex;
                if (index >= tags.size()) {
                    break;
                }
                Record model = tags.get(index);
                // A null entry leaves its slot empty, making that row shorter.
                if (model == null) {
                    continue;
                }
                linearLayout.addView(createTagView(model.text, model.color, ToastUtils5.dp2px(mContext, findex == 0 ? 0 : 4)));
            }
            tagContainer.addView(linearLayout);
        }
        View dividerBottom = new View(mContext);
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (ToastUtils5.isSdkAtLeast(16)) {
            dividerBottom.setBackground(mContext.getResources().getDrawable(R.drawable.default_divider));
        } else {
            dividerBottom.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.default_divider));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ToastUtils5.dp2px(mContext, 0.5f));
        layoutParams.topMargin = ToastUtils5.dp2px(mContext, 8f);
        tagContainer.addView(dividerBottom, layoutParams);
        tagHeight = ToastUtils5.dp2px(mContext, 32f) * line + ToastUtils5.dp2px(mContext, 15f);
    }

    public int getChildHeight() {
        return contentMaxHeight;
    }

    public AvatarImageView getAvatarView() {
        return avatarView;
    }

    /**
     * Color 0 means none given, so a default resource color is used; padding is the left margin, 0
     * for the first tag in a row.
     */
    private TextView createTagView(String title, int color, int padding) {
        ColorLabelTextView tag = new ColorLabelTextView(mContext);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(padding, 0, 0, 0);
        tag.setLayoutParams(lparams);
        tag.setPadding(ToastUtils5.dp2px(mContext, 4), ToastUtils5.dp2px(mContext, 4), ToastUtils5.dp2px(mContext, 4), ToastUtils5.dp2px(mContext, 4));
        tag.setTextColor(color == 0 ? mContext.getResources().getColor(R.color.uidic_global_color_6_2) : color);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(12);
        tag.setText(title);
        return tag;
    }

    public void setAvatarVisible(int visiable) {
        if (avatarView != null) {
            avatarView.setVisibility(visiable);
        }
    }

    public void setTagVisible(int visiable) {
        if (tagContainer != null) {
            tagContainer.setVisibility(visiable);
        }
    }


    /**
     * Hidden only when both ids are empty; otherwise shown and loaded.
     */
    public void setAvatar(String uid, String mediaId) {
        if (avatarView == null) {
            return;
        }
        if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(mediaId)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setAvatar(uid, mediaId);
        }
    }

    /**
     * A null listener is stored but leaves the current back handler in place.
     */
    public void setBackOnClickListener(OnClickListener listener) {
        backClickListener = listener;
        if (backView != null && listener != null) {
            backView.setOnClickListener(listener);
        }
    }

    /**
     * A null listener is stored but leaves the title's current click handler in place.
     */
    public void setTitleOnClickListener(OnClickListener listener) {
        titleClickListener = listener;
        if (titleView != null && titleClickListener != null) {
            titleView.setOnClickListener(titleClickListener);
        }
    }

    public void setViewStatusListener(ViewStatusListener listener) {
        this.viewStatusListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers with SkinManager while attached and recolors at once; onDetachedFromWindow
        // unregisters, so each attach pairs with one detach.
        super.onAttachedToWindow();
        SkinManager.getInstance().registerView(this);
        this.refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean needsRefresh() {
        return SkinManager.getInstance().isReady();
    }

    public void setSupportSkin(boolean supportSkin) {
    }

    /**
     * Recolors only when the back icon is an IconFontDrawable3, mapping backViewColor through the
     * skin's toolbar color; exceptions are logged, not thrown.
     */
    @Override
    public void refresh() {
        try {
            if (needsRefresh()) {
                if (backView != null) {
                    Drawable drawable = backView.getDrawable();
                    if (drawable != null && drawable instanceof IconFontDrawable3) {
                        ((IconFontDrawable3) drawable).setColor(SkinManager.getInstance().getToolbarColor(backViewColor));
                        drawable.invalidateSelf();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("org_skin", "onebox", TextHelper.concat("renderSkin exception:", e.getMessage()));
        }
    }

    public void setGuideListener(GuideListener listener) {
        guideListener = listener;
    }
}
