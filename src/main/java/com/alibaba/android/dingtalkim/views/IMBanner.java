/*
 * Shows a swipeable banner of pages above a chat, one page per map entry, where each entry's key
 * is the page data and its value is the page view class to build. setData rebuilds the ViewPager
 * adapter, the dot indicator and the folded-strip counter from that map. Page views are created by
 * reflection, pooled on removal and reused for the same class. A tap on a page opens the matching
 * red packet, lucky-time plan or bill link, and may drop the entry from the map and rebuild. The
 * banner can either close outright or fold into a thin strip, and the folded state is remembered
 * per conversation.
 */
package com.alibaba.android.dingtalkim.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkim.base.model.GroupBillDo;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppResources;
import unnamed.ArtifactLocator;
import unnamed.ChatTrackingUtils;
import unnamed.ConfigCache;
import unnamed.DingtalkBase;
import unnamed.LuckyTimePlanDataCenter;
import unnamed.ToastUtils5;

/**
 * IM横幅控件，展示横幅页面的容器。可展示不同的场景，比如「红包」场景，「账单」场景等，支持多页面滑动展示。
 */
public class IMBanner<T> extends FrameLayout {
    /**
     * Full-height banner area; it swaps with foldedPacketView, and only one is shown once a fold
     * or open finishes.
     */
    private View bannerView;
    private View foldedPacketView;
    private TextView foldedPacketText;
    private ViewPager viewPager;
    /**
     * Page data mapped to the InnerView subclass that draws it; the adapter, the dot count and the
     * strip counter are all derived from it, and click handlers remove entries from it in place.
     */
    private HashMap<T, Class> data;
    private LinearLayout dotLayout;
    private ArrayList<ImageView> dotViews;
    /**
     * Index of the focused dot and selected page; reset to 0 on every rebuild and handed to the
     * close listener.
     */
    private int currentPosition;

    private BannerPagerAdapter pagerAdapter;
    private View foldButton;
    private View closeButton;

    /**
     * Height in pixels the banner slides through when opening or folding, converted from 210dp.
     */
    private float expandedHeight = ToastUtils5.dipToPixel(DingtalkBase.getInstance().getApplication(), 210.0f);
    /**
     * Height in pixels of the folded strip's slide, converted from 44dp.
     */
    private float collapsedHeight = ToastUtils5.dipToPixel(DingtalkBase.getInstance().getApplication(), 44.0f);
    private boolean folded = false;//红包横幅组件状态
    /**
     * Only mode 2 restores the stored fold state in setData; mode 1 ignores it.
     */
    private int closeMethod = 1;//关闭红包横幅方式 1，点击x 2.点击收起
    private Conversation conversation;
    /**
     * Pool of page views released by destroyItem, reused by class in instantiateItem and emptied
     * on every rebuild.
     */
    private LinkedList<InnerView> recycledViews = new LinkedList<>();
    private FoldAnimator foldAnimator;
    private View bottomLine;
    private int bottomLineColor;
    private ChangeListener changeListener;

    public IMBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int defaultColor = context.getResources().getColor(AppResources.ColorIds.im_pay_bill_line_red_color);
        // attrs may be null when built from code; the bottom line then takes the style default or
        // the red line color.
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.IMBanner, defStyle, 0);
        if(attributes != null) {
            bottomLineColor = attributes.getColor(AppResources.StyleableIds.IMBanner_bottomLineColor, defaultColor);
            attributes.recycle();
        } else {
            bottomLineColor = defaultColor;
        }
        
        // Runs after bottomLineColor is set, because initView paints the bottom line with it
        // straight away.
        initView();
    }

    public IMBanner(Context context) {
        this(context, null);
    }

    public IMBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.im_banner, this);

        dotLayout = findViewById(AppResources.ViewIds.im_banner_dot_layout);
        viewPager = findViewById(AppResources.ViewIds.im_banner_viewPager);
        bannerView = findViewById(AppResources.ViewIds.banner);
        foldedPacketView = findViewById(AppResources.ViewIds.folded_packet);
        foldedPacketText = findViewById(AppResources.ViewIds.folded_packet_text);
        foldedPacketView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animator is built lazily on the first fold or open and then shared by both
                // buttons.
                if (foldAnimator == null) {
                    foldAnimator = new FoldAnimator();
                }
                // State is set before the animation starts and stored right away, so the stored
                // value does not wait for the 500ms run to end.
                folded = false;
                foldAnimator.animateOpen();
                setFoldedValue(folded);
            }
        });

        foldButton = findViewById(AppResources.ViewIds.fold);
        foldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (foldAnimator == null) {
                    foldAnimator = new FoldAnimator();
                }
                folded = true;
                foldAnimator.animateClose();
                setFoldedValue(folded);
            }
        });

        closeButton = findViewById(AppResources.ViewIds.im_banner_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to closing; a listener can veto by returning false, and then the banner
                // stays visible.
                boolean close = true;
                if(changeListener != null) {
                    // getItem returns null when currentPosition is out of range, so the listener
                    // may receive null page data.
                    Object pageData = pagerAdapter != null ? pagerAdapter.getItem(currentPosition) : null;
                    close = changeListener.onCloseRequested(IMBanner.this, currentPosition, pageData);
                }
                if(close) {
                    setVisibility(GONE);
                }
            }
        });

        bottomLine = findViewById(AppResources.ViewIds.im_banner_bottom_line);
        bottomLine.setBackgroundColor(bottomLineColor);
    }

    public void setCurrentConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Expects a non-null map, since refreshPages reads its size at once.
     */
    public void setData(HashMap<T, Class> data) {
        this.data = data;
        refreshPages();
        if (closeMethod == 2) {
            // Fold mode brings back the last state stored for this conversation, without
            // animation.
            folded = getFoldedValue();
            updateFoldState();
        }
    }

    public HashMap<T, Class> getData() {
        return data;
    }

    /**
     * Values other than 1 and 2 are stored but leave both buttons' visibility unchanged.
     */
    public void setCloseMethod(int closeMethod) {
        if (closeMethod == 1) {//展示关闭按钮
            closeButton.setVisibility(View.VISIBLE);
            foldButton.setVisibility(View.GONE);
        } else if (closeMethod == 2) {//展示收起按钮
            closeButton.setVisibility(View.GONE);
            foldButton.setVisibility(View.VISIBLE);
        }
        this.closeMethod = closeMethod;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * With no conversation set the key is null and nothing is stored.
     */
    public void setFoldedValue(boolean value) {
        String foldedKey = getFoldedPrefKey();
        if (!TextUtils.isEmpty(foldedKey)) {
            ConfigCache.getInstance().putUserBoolean(foldedKey, value);
        }
    }

    /**
     * Returns false when no conversation is set or nothing has been stored for it.
     */
    public boolean getFoldedValue() {
        boolean folded = false;

        String foldedKey = getFoldedPrefKey();
        if (!TextUtils.isEmpty(foldedKey)) {
            folded = ConfigCache.getInstance().getUserBoolean(foldedKey, false);
        }

        return folded;
    }

    /**
     * Rebuilds dots, pool and adapter from data; the click and dismiss handlers call it after
     * removing an entry.
     */
    private void refreshPages() {
        resetDots();
        // Views in the pool were built for the old data, so they are dropped rather than reused.
        recycledViews.clear();

        if(pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter(this.data);
        } else {
            pagerAdapter.replaceData(this.data);
        }
        // The adapter is set again even when reused, which makes the pager rebuild its pages from
        // the new item lists.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                // Maps the pager position onto a data index, for example position 7 with 3 entries
                // gives index 1.
                int indexPos = position % IMBanner.this.data.size();
                updateDot(indexPos);
                if (changeListener != null) {
                    changeListener.onPageSelected2(IMBanner.this, indexPos);
                }
            }
        });

        // Strip counter: one or no entry shows nothing, 5 entries show "x5", and 12 entries are
        // capped at "x9+".
        if (this.data.size() <= 1) {
            foldedPacketText.setText("");
        } else if (this.data.size() <= 9) {
            foldedPacketText.setText("x" + String.valueOf(data.size()));
        } else {
            foldedPacketText.setText("x9+");
        }
    }

    /**
     * Builds one dot per entry, the first one focused; with a null map or a single page the dot
     * row is hidden and the old dot list is left as it was.
     */
    private void resetDots() {
        dotLayout.removeAllViews();
        if (data != null && data.size() > 1) {//多页面
            dotLayout.setVisibility(View.VISIBLE);
            int size = data.size();

            if (dotViews == null) {
                dotViews = new ArrayList<>(size);
            } else {
                dotViews.clear();
            }

            for (int i = 0; i < size; i++) {
                ImageView dotIv = new ImageView(getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dotIv.setLayoutParams(lp);

                if (i == 0) {
                    dotIv.setImageResource(AppResources.DrawableIds.im_dot_focused);
                } else {
                    dotIv.setImageResource(AppResources.DrawableIds.im_dot_normal);
                }
                // Padding is in raw pixels, not dp.
                dotIv.setPadding(6, 0, 6, 0);
                dotLayout.addView(dotIv);
                dotViews.add(dotIv);
            }
        } else {
            dotLayout.setVisibility(View.GONE);
        }
        // Matches the first dot being focused, so the next updateDot unfocuses the right one.
        currentPosition = 0;
    }

    /**
     * Marks the new dot focused, then the previous one normal, and records the new index; it does
     * nothing when there are fewer than two dots.
     */
    private void updateDot(int position) {
        if (dotViews == null || dotViews.size() < 2) {
            return;
        }

        dotViews.get(position).setImageResource(AppResources.DrawableIds.im_dot_focused);
        dotViews.get(currentPosition).setImageResource(AppResources.DrawableIds.im_dot_normal);
        currentPosition = position;
    }

    /**
     * Shows one state at once with no movement, as used when restoring the stored fold state.
     */
    private void updateFoldState() {
        if (folded) {
            foldedPacketView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        } else {
            foldedPacketView.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Key is "lucky_time_redpackets_fold_" followed by the conversation id, so each chat keeps its
     * own fold state; it is null until a conversation is set.
     */
    private String getFoldedPrefKey() {
        return conversation == null ? null : DDStringBuilderProxy.getDDStringBuilder().append("lucky_time_redpackets_fold").append("_").append(conversation.conversationId()).toString();

    }

    /**
     * Drives fold and open with one animated value v from 0 to 1, where 0 shows only the folded
     * strip and 1 shows only the full banner.
     */
    class FoldAnimator implements ValueAnimator.AnimatorUpdateListener {
        private ValueAnimator animator;

        private FoldAnimator() {}

        /**
         * Starts from the folded layout, with the strip in place and the banner lifted one full
         * height out of view, then runs v from 0 to 1.
         */
        public void animateOpen() {
            foldedPacketView.setVisibility(View.VISIBLE);
            foldedPacketView.setTranslationY(0);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setTranslationY(-expandedHeight);

            if (animator == null) {
                animator = new ValueAnimator();
                animator.addUpdateListener(this);
            }

            // Cancelling first stops a fold or open that is still running, so two runs never drive
            // the views at once.
            animator.cancel();
            animator.setFloatValues(0.0f, 1.0f);
            animator.setDuration(500);
            animator.start();
        }

        /**
         * Starts from the open layout, with the banner in place and the strip already lifted, then
         * runs v from 1 to 0.
         */
        public void animateClose() {
            foldedPacketView.setVisibility(View.VISIBLE);
            foldedPacketView.setTranslationY(-collapsedHeight);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setTranslationY(0);

            if (animator == null) {
                animator = new ValueAnimator();
                animator.addUpdateListener(this);
            }

            animator.cancel();
            animator.setFloatValues(1.0f, 0.0f);
            animator.setDuration(500);
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Casts the context to Activity and stops the animation once that activity is gone, so
            // views are not moved after the screen closes.
            if (!ToastUtils5.isActivityAlive((Activity) getContext())) {
                if (animator != null) {
                    animator.cancel();
                }
                return;
            }

            if (animation == null || animation.getAnimatedValue() == null
                    || !(animation.getAnimatedValue() instanceof Float)) {
                return;
            }

            float v = (float) animation.getAnimatedValue();

            // Only the exact end values hide a view; every frame in between keeps both visible so
            // both can slide.
            if (v == 0f) {
                foldedPacketView.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.GONE);
            } else if (v == 1f) {
                foldedPacketView.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);
            } else {
                foldedPacketView.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
            }

            // The strip moves during the first half: at v 0.25 it is lifted by half the collapsed
            // height, and from v 0.5 on it is fully lifted.
            float tempV = v * 2f;
            if (tempV < 0f) {
                tempV = 0f;
            } else if (tempV > 1f) {
                tempV = 1f;
            }
            foldedPacketView.setTranslationY(-collapsedHeight * tempV);

            // The banner moves during the second half: at v 0.75 it sits half the expanded height
            // above its place, and at v 1 it rests at 0.
            tempV = v * 2f - 1f;
            if (tempV < 0f) {
                tempV = 0f;
            } else if (tempV > 1f) {
                tempV = 1f;
            }
            bannerView.setTranslationY(-expandedHeight + expandedHeight * tempV);
        }
    }

    /**
     * Holds the map's keys and values as two parallel lists, so index i of each refers to the same
     * entry.
     */
    class BannerPagerAdapter extends PagerAdapter {
        private List<T> items;
        private List<Class> itemClasses;

        public BannerPagerAdapter(HashMap<T, Class> data) {
            replaceData(data);
        }

        /**
         * A null map leaves the previous lists untouched.
         */
        public void replaceData(HashMap<T, Class> data) {//设置数据源
            if(data != null) {
                if (this.items == null) {
                    this.items = new ArrayList<>();
                } else {
                    this.items.clear();
                }
                // keySet and values of one unchanged map iterate in the same order, which keeps
                // the two lists aligned.
                this.items.addAll(data.keySet());

                if (this.itemClasses == null) {
                    this.itemClasses = new ArrayList<>();
                } else {
                    this.itemClasses.clear();
                }
                this.itemClasses.addAll(data.values());
            }
        }

        /**
         * Bounds-checked lookup that returns null for a negative, too large or empty index instead
         * of throwing.
         */
        public T getItem(int pos) {
            T itemData = null;
            if(pos >= 0 && items != null && !items.isEmpty() && pos < items.size()) {
                itemData = items.get(pos);
            }
            return itemData;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            InnerView view = null;
            // Wraps the pager position into the item range, and a negative remainder is shifted
            // up, so -1 with 3 items becomes 2.
            int index = position % items.size();

            if (index < 0) {
                index += items.size();
            }
            final int finalPosition = index;

            // A view of the same class released in destroyItem is reused before a new one is
            // built. Only newly built views get the click listener below; a reused view keeps the
            // listener it was given when it was built.
            for (InnerView recycled : recycledViews) {
                if (recycled.getClass() == itemClasses.get(finalPosition)) {
                    view = recycled;
                    break;
                }
            }
            if(view != null) {
                recycledViews.remove(view);
            } else {
                try {
                    Class itemClass = itemClasses.get(finalPosition);
                    Constructor defaultConstructor = null;
                    // Takes the last public constructor with exactly one parameter and calls it
                    // with the context; any failure is caught below and leaves view null.
                    Constructor[] constructors = itemClass.getConstructors();
                    for(Constructor constructor : constructors) {
                        Class[] paramClasses = constructor.getParameterTypes();
                        if(paramClasses.length == 1) {
                            defaultConstructor = constructor;
                        }
                    }
                    view = (InnerView) defaultConstructor.newInstance(getContext());
                    // The click handler reads the banner's fields when it runs, not when it is
                    // created, so it sees later conversation and data changes.
                    view.setInnerViewClickListener(new InnerView.ClickListener() {
                        @Override
                        public void onClick(Object data) {
                            // Red packet pages act only when hosted in an Activity: each tap is
                            // tracked, the packet is opened and the entry is removed before a
                            // rebuild.
                            if (data instanceof RedPacketsMessageBodyDo) {
                                if (getContext() instanceof Activity) {
                                    RedPacketsMessageBodyDo pkgIdMessage = (RedPacketsMessageBodyDo) data;

                                    // Type 4 packets are counted under their own click event,
                                    // apart from the other types.
                                    if (pkgIdMessage.type == 4) {
                                        ArtifactLocator.getStatistics().ctrlClicked("chat_org_redenvelope_new_banner_click");
                                    } else {
                                        ArtifactLocator.getStatistics().ctrlClicked("chat_org_redenvelope_banner_click");
                                    }

                                    RedPacketInterface.getInterfaceImpl().pickEnterpriseRedPackets((Activity) IMBanner.this.getContext(),
                                            conversation, pkgIdMessage.sid, pkgIdMessage.clusterid, pkgIdMessage.packageName);

                                    if (IMBanner.this.data != null && IMBanner.this.data.containsKey(pkgIdMessage)) {
                                        IMBanner.this.data.remove(pkgIdMessage);
                                        refreshPages();
                                        // The banner hides itself once its last entry is removed.
                                        if (IMBanner.this.data.size() == 0) {
                                            setVisibility(GONE);
                                        }
                                    }
                                }
                            }

                            // Lucky-time plans are opened and removed from the plan data center;
                            // the banner's own map is left unchanged here.
                            if (data instanceof LuckyTimeRedPacketsPlanDo) {
                                LuckyTimeRedPacketsPlanDo redPacketsPlanDo = (LuckyTimeRedPacketsPlanDo) data;

                                RedPacketInterface.getInterfaceImpl().pickRedPackets((Activity) getContext(), conversation, redPacketsPlanDo);
                                LuckyTimePlanDataCenter.getInstance().removePlan(conversation.conversationId(), redPacketsPlanDo);
                            }

                            // Bills with a link open it in a web view and log a click carrying the
                            // page index; bills without a link do nothing.
                            if (data instanceof GroupBillDo) {
                                final GroupBillDo billDo = (GroupBillDo) data;
                                if(billDo != null && !TextUtils.isEmpty(billDo.linkUrl)) {
                                    WebViewInterface.getInterfaceImpl().nav2WebView(getContext(), billDo.linkUrl, null);
                                    Map<String, String> properties = ChatTrackingUtils.buildConversationProps(conversation);
                                    // indexOf uses the item's equals, giving the bill's position
                                    // in the adapter's list, or -1 when it is absent.
                                    properties.put("page_id", String.valueOf(items.indexOf(billDo)));
                                    properties.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", "AlipayCard"));
                                    ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", "Button-AlipayCard", properties);
                                }
                            }
                        }

                        @Override
                        public void onDismiss(Object data) {
                            // Dismissing a plan removes it only from the plan data center;
                            // dismissing a bill removes it from the map and rebuilds the pages.
                            if (data instanceof LuckyTimeRedPacketsPlanDo) {
                                LuckyTimePlanDataCenter.getInstance().removePlan(conversation.conversationId(), (LuckyTimeRedPacketsPlanDo) data);
                            } else if(data instanceof GroupBillDo) {
                                if(IMBanner.this.data != null) {
                                    IMBanner.this.data.remove(data);
                                    refreshPages();
                                    if (IMBanner.this.data.size() == 0) {
                                        setVisibility(GONE);
                                    }
                                }
                            }
                        }
                    });
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When reflection failed, nothing is added and null is returned as the page object.
            if (view != null) {
                if(items != null) {
                    view.onBindPosition(finalPosition, conversation);
                    // onBindPosition runs before display, so a page knows its index and
                    // conversation before it draws the item.
                    view.display(items.get(finalPosition));
                }
                container.addView(view);
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is detached and its removeFromParent hook runs before it goes into the pool
            // for reuse.
            if(object instanceof InnerView) {
                InnerView view = (InnerView) object;
                container.removeView(view);
                view.removeFromParent();
                if(recycledViews != null) {
                    recycledViews.add(view);
                }
            }
        }
    }

    /**
     * onCloseRequested returns true to let the banner hide; onPageSelected2 receives the wrapped
     * data index.
     */
    public interface ChangeListener {
        boolean onCloseRequested(IMBanner banner, int position, Object pagerData);
        void onPageSelected2(IMBanner banner, int position);
    }

    /**
     * Base for the page views this banner builds by reflection; subclasses need a public
     * one-argument constructor taking a Context.
     */
    public static abstract class InnerView<T> extends RelativeLayout{
        public IMBanner.InnerView.ClickListener mListener;
        private GestureDetectorCompat gestureDetector;

        public InnerView(Context context) {
            this(context, null);
        }

        public InnerView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public InnerView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView();
        }

        /**
         * Runs from the base constructor, so a subclass's getLayout is called before that
         * subclass's own fields are set.
         */
        private void initView() {
            LayoutInflater.from(getContext()).inflate(getLayout(), this);

            // gestureListener is a field initializer, which runs before this constructor body, so
            // it is already set here.
            this.gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        }

        /**
         * Subclasses attach this to their child views to route touches through the tap detector.
         */
        protected final View.OnTouchListener touchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return InnerView.this.gestureDetector != null ? InnerView.this.gestureDetector.onTouchEvent(event) : false;
            }
        };

        private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Accepting the down event lets the detector keep the rest of the gesture and report
            // taps.
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Fires only once a tap cannot be part of a double tap, then hands getClickData to the
            // banner's listener.
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (InnerView.this.mListener != null) {
                    InnerView.this.mListener.onClick(InnerView.this.getClickData());
                }

                return true;
            }
        };
        
        /**
         * Called by the adapter with the page index and the current conversation just before
         * display.
         */
        protected void onBindPosition(int pos, Object extraData){};
        protected Object getClickData(){
            return null;
        }

        public abstract int getLayout();

        public abstract void display(T item);

        /**
         * Called when the pager removes the page, before the view is pooled and reused.
         */
        public abstract void removeFromParent();

        public void setInnerViewClickListener(IMBanner.InnerView.ClickListener l) {
            this.mListener = l;
        }

        
        
        /**
         * onClick acts on the page's click data; onDismiss removes a plan or bill from the
         * banner's sources.
         */
        public interface ClickListener {
            void onClick(Object data);

            void onDismiss(Object data);
        }
    }
}
