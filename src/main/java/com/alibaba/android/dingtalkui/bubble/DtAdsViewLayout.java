/*
 * A container that wraps a caller-supplied content view and places a DtRedView badge either
 * overlapping its top-right corner or to its right, vertically centred. The constructor reads
 * fixed margin dimensions and the position attribute, then inflates a layout holding the content
 * container and the badge. While the badge is not GONE, onMeasure replaces the FrameLayout size
 * with one computed from both children's measured sizes, and onLayout moves both children; when
 * the badge is GONE, plain FrameLayout measuring and layout apply. Offsets depend on the badge
 * type (text or point) and on whether the content is at least bubbleSize wide.
 */
package com.alibaba.android.dingtalkui.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.R2;

public class DtAdsViewLayout extends FrameLayout {
    /**
     * 右上
     */
    private static final int POSITION_TOP_RIGHT = 0;
    /**
     * 右边中间
     */
    private static final int POSITION_CENTER_RIGHT = 1;
    /**
     * 设置的contentView
     */
    private View contentView;
    /**
     * 容纳用户意向填充view的容器
     */
    private FrameLayout contentContainer;
    /**
     * 红点view
     */
    private DtRedView redView;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 与内容宽度比较的气泡布局尺寸
     */
    private float bubbleSize;
    /**
     * 文字气泡(内容宽度不小于bubbleSize)的增量
     */
    private float bigTextMargin;
    /**
     * 文字气泡(内容宽度小于bubbleSize)的增量
     */
    private float smallTextMargin;
    /**
     * 红点(内容宽度不小于bubbleSize)的增量
     */
    private float bigPointMargin;
    /**
     * 红点(内容宽度小于bubbleSize)的增量
     */
    private float smallPointMargin;
    /**
     * 红点距左边距离固定值
     */
    private float marginLeft;
    /**
     * 气泡位置
     */
    private int position;

    public DtAdsViewLayout(Context context) {
        this(context, null);
    }

    public DtAdsViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtAdsViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bubbleSize = this.context.getResources().getDimension(R2.DimenRes._ui_private_red_bubble_layout_size);
        bigTextMargin = this.context.getResources().getDimension(R2.DimenRes._ui_private_red_bubble_layout_big_text_margin);
        smallTextMargin = this.context.getResources().getDimension(R2.DimenRes._ui_private_red_bubble_layout_small_text_margin);
        bigPointMargin = this.context.getResources().getDimension(R2.DimenRes._ui_private_red_bubble_layout_big_point_margin);
        smallPointMargin = this.context.getResources().getDimension(R2.DimenRes._ui_private_red_bubble_layout_small_point_margin);
        marginLeft = this.context.getResources().getDimension(R2.DimenRes._ui_private_red_bubble_layout_margin_left);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.styleable.DtAdsViewLayout);
        // An unknown position value is measured as the raw spec size, but onLayout treats anything
        // other than centre-right as top-right.
        position = typedArray.getInt(R2.styleable.DtAdsViewLayout_position, POSITION_TOP_RIGHT);
        typedArray.recycle();

        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R2.layout._ui_ads_view_layout, this, true);
        contentContainer = (FrameLayout) findViewById(R2.id.add_view);
        redView = (DtRedView) findViewById(R2.id.red_bubble);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so both children carry measured sizes for the helpers to
        // read; it is also the final size when the badge is GONE.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (redView.getVisibility() != View.GONE) {
            int width = measureWidth(widthMeasureSpec);
            int height = measureHeight(heightMeasureSpec);
            setMeasuredDimension(width, height);
        }
    }

    /**
     * 测量气泡宽
     */
    private int measureWidth(int widthMeasureSpec) {
        // The spec size is kept only when position matches neither constant.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (POSITION_TOP_RIGHT == position) {
            int conWidth = contentContainer.getMeasuredWidth();
            if (redView.getType() == DtRedView.TYPE_TEXT) {
                // Example with a text badge: content 100 wide and bubbleSize 40 gives 100 +
                // bigTextMargin; content 30 wide with a 20-wide badge and smallTextMargin 6 gives
                // 30 + (20 - 6) = 44, before padding.
                if (conWidth >= bubbleSize) {
                    width = (int) (conWidth + bigTextMargin);
                } else {
                    width = (int) (conWidth + (redView.getMeasuredWidth() - smallTextMargin));
                }
            } else {
                if (conWidth >= bubbleSize) {
                    width = (int) (conWidth + bigPointMargin);
                } else {
                    width = (int) (conWidth + (redView.getMeasuredWidth() - smallPointMargin));
                }
            }
            width = getPaddingLeft() + width + getPaddingRight();
        } else if (POSITION_CENTER_RIGHT == position) {
            // Content, a marginLeft gap and the badge sit side by side, so their widths simply
            // add.
            width = contentContainer.getMeasuredWidth() + (int) marginLeft + redView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        }

        return width;
    }

    /**
     * 测量气泡高
     */
    private int measureHeight(int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (POSITION_TOP_RIGHT == position) {
            // The big/small choice uses the content width even here, so height agrees with
            // measureWidth and onLayout.
            int conWidth = contentContainer.getMeasuredWidth();
            int conHeight = contentContainer.getMeasuredHeight();
            if (redView.getType() == DtRedView.TYPE_TEXT) {
                if (conWidth >= bubbleSize) {
                    height = (int) (conHeight + bigTextMargin);
                } else {
                    height = (int) (conHeight + (redView.getMeasuredHeight() - smallTextMargin));
                }
            } else {
                if (conWidth >= bubbleSize) {
                    height = (int) (conHeight + bigPointMargin);
                } else {
                    height = (int) (conHeight + (redView.getMeasuredHeight() - smallPointMargin));
                }
            }
            height = getPaddingTop() + height + getPaddingBottom();
        } else if (POSITION_CENTER_RIGHT == position) {
            // Side by side, the taller child sets the height.
            height = Math.max(contentContainer.getMeasuredHeight(), redView.getMeasuredHeight()) + getPaddingTop() + getPaddingBottom();
        }
        return height;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout places children by FrameLayout rules first; the code below then overrides
        // both positions.
        if (redView.getVisibility() != View.GONE) {
            int bubbleL = getPaddingLeft();
            int bubbleT = getPaddingTop();
            int contentL = getPaddingLeft();
            int contentT = getPaddingTop();
            if (POSITION_CENTER_RIGHT == position) {
                // Centres the badge on the content: content 48 high and badge 16 high give 24 - 8
                // = 16 down from the top padding.
                bubbleT += (int) (contentContainer.getMeasuredHeight() / 2f - redView.getMeasuredHeight() / 2f);
                bubbleL += (int) (contentContainer.getMeasuredWidth() + marginLeft);
            } else {
                int conWidth = contentContainer.getMeasuredWidth();
                if (redView.getType() == DtRedView.TYPE_TEXT) {
                    if (conWidth >= bubbleSize) {
                        // Badge right edge lands bigTextMargin past the content's right edge, and
                        // the content is pushed down by bigTextMargin, matching the measured width
                        // and height.
                        bubbleL += (int) (contentContainer.getMeasuredWidth() - (redView.getMeasuredWidth() - bigTextMargin));
                        contentT = bubbleT + (int) bigTextMargin;
                    } else {
                        // Badge starts smallTextMargin left of the content's right edge and the
                        // content starts smallTextMargin above the badge's bottom, so they overlap
                        // by that margin both ways.
                        bubbleL += (int) (contentContainer.getMeasuredWidth() - smallTextMargin);
                        contentT = redView.getMeasuredHeight() + bubbleT - (int) smallTextMargin;
                    }
                } else {
                    if (conWidth >= bubbleSize) {
                        bubbleL += (int) (contentContainer.getMeasuredWidth() - (redView.getMeasuredWidth() - bigPointMargin));
                        contentT = bubbleT + (int) bigPointMargin;
                    } else {
                        bubbleL += (int) (contentContainer.getMeasuredWidth() - smallPointMargin);
                        contentT = redView.getMeasuredHeight() + bubbleT - (int) smallPointMargin;
                    }
                }
            }
            // Both children keep their measured sizes; only their origins differ between the
            // cases.
            redView.layout(bubbleL, bubbleT, bubbleL + redView.getMeasuredWidth(), bubbleT + redView.getMeasuredHeight());
            contentContainer.layout(contentL, contentT, contentL + contentContainer.getMeasuredWidth(), contentT + contentContainer.getMeasuredHeight());
        }
    }

    /**
     * 设置contentView
     */
    public DtAdsViewLayout setContentView(View contentView) {
        this.contentView = contentView;
        // Passing null stores null but keeps existing children, so getContentView then falls back
        // to the container's first child.
        if (contentView != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(contentView);
        }
        return this;
    }

    /**
     * 获取用户contentView
     */
    public View getContentView() {
        return null != contentView ? contentView : contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : null;
    }

    public DtRedView getRedView() {
        return redView;
    }

    /**
     * 设置气泡位置
     */
    public void setPosition(int position) {
        this.position = position;
        // requestLayout makes measure and layout run again with the new position.
        requestLayout();
    }

    /**
     * 显示气泡
     */
    public void showBubble() {
        // Showing or hiding the badge switches onMeasure and onLayout between the custom sizing
        // and plain FrameLayout behaviour.
        redView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏气泡
     */
    public void hideBubble() {
        redView.setVisibility(View.GONE);
    }
}
