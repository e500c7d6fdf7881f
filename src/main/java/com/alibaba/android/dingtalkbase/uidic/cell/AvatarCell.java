/*
 * Lays out a cell with an avatar on the left, a title with optional tips beside it and a subtitle
 * below, and a right-hand group of content text, unread indicator and image. initViews binds the
 * views and readAttributes styles them from XML attributes. The public setters change text or the
 * indicator at runtime through BaseCell helpers such as setTextOrHide and bindIndicator. onMeasure
 * sizes the side children first and gives the text column the width that remains. onLayout places
 * the right-hand group from the right edge inwards, then positions the title block.
 */
package com.alibaba.android.dingtalkbase.uidic.cell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.uidic.indicator.UnreadIndicator;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import unnamed.ResourceIds14;

public class AvatarCell extends BaseCell {
    private TextView titleView;
    private TextView subTitleView;
    private TextView tipsView;
    private TextView contentView;
    private TextView indicatorView;
    private AvatarImageView avatarView;
    private ImageView rightImageView;

    public AvatarCell(Context context) {
        super(context);
    }

    public AvatarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] getStyleable() {
        return ResourceIds14.styleable.AvatarCell;
    }

    @Override
    protected int getLayout() {
        return ResourceIds14.layout.cell_layout_avatar;
    }

    /**
     * Expects initViews to have bound the view fields, since each value goes straight into them.
     * Absent attributes fall back to a hidden indicator of type 1 with count 0, no right image
     * (resource id 0), and null strings and colour lists.
     */
    @Override
    protected void readAttributes(TypedArray typedArray) {
        this.readDividerAttributes(typedArray,
                ResourceIds14.styleable.AvatarCell_visibility_topDivider,
                ResourceIds14.styleable.AvatarCell_align_topDivider,
                ResourceIds14.styleable.AvatarCell_visibility_bottomDivider,
                ResourceIds14.styleable.AvatarCell_align_bottomDivider);

        boolean indicatorVisibility = typedArray.getBoolean(ResourceIds14.styleable.AvatarCell_indicator, false);
        int indicatorType = typedArray.getInteger(ResourceIds14.styleable.AvatarCell_indicator_type, 1);
        int indicatorCount = typedArray.getInteger(ResourceIds14.styleable.AvatarCell_indicator_count, 0);
        String indicatorText = typedArray.getString(ResourceIds14.styleable.AvatarCell_indicator_text);
        UnreadIndicator.IndicatorType type = UnreadIndicator.IndicatorType.fromValue(indicatorType);
        UnreadIndicator indicator = UnreadIndicator.create(type, indicatorVisibility, indicatorCount, indicatorText);
        bindIndicator(this.indicatorView, indicator);

        int rightImageResId = typedArray.getResourceId(ResourceIds14.styleable.AvatarCell_right_image, 0);
        setImageResourceOrHide(this.rightImageView, rightImageResId);

        String title = typedArray.getString(ResourceIds14.styleable.AvatarCell_title);
        setTextOrHide(this.titleView, title);
        String subTitle = typedArray.getString(ResourceIds14.styleable.AvatarCell_subTitle);
        setTextOrHide(this.subTitleView, subTitle);
        String tips = typedArray.getString(ResourceIds14.styleable.AvatarCell_tips);
        setTextOrHide(this.tipsView, tips);
        String content = typedArray.getString(ResourceIds14.styleable.AvatarCell_content);
        setTextOrHide(this.contentView, content);

        // getDimension returns -1 when a size attribute is absent, and that is the value
        // setTextSizeIfSet receives; getColorStateList gives null in the same case.
        float titleSize = typedArray.getDimension(ResourceIds14.styleable.AvatarCell_titleSize, -1.0F);
        ColorStateList titleColor = typedArray.getColorStateList(ResourceIds14.styleable.AvatarCell_titleColor);
        setTextSizeIfSet(this.titleView, titleSize);
        setTextColorIfSet(this.titleView, titleColor);
        float subTitleSize = typedArray.getDimension(ResourceIds14.styleable.AvatarCell_subTitleSize, -1.0F);
        ColorStateList subTitleColor = typedArray.getColorStateList(ResourceIds14.styleable.AvatarCell_subTitleColor);
        setTextSizeIfSet(this.subTitleView, subTitleSize);
        setTextColorIfSet(this.subTitleView, subTitleColor);
        float tipSize = typedArray.getDimension(ResourceIds14.styleable.AvatarCell_tipsSize, -1.0F);
        ColorStateList tipColor = typedArray.getColorStateList(ResourceIds14.styleable.AvatarCell_tipsColor);
        setTextSizeIfSet(this.tipsView, tipSize);
        setTextColorIfSet(this.tipsView, tipColor);
        float contentSize = typedArray.getDimension(ResourceIds14.styleable.AvatarCell_contentSize, -1.0F);
        ColorStateList contentColor = typedArray.getColorStateList(ResourceIds14.styleable.AvatarCell_contentColor);
        setTextSizeIfSet(this.contentView, contentSize);
        setTextColorIfSet(this.contentView, contentColor);
    }

    /**
     * Has to run before readAttributes and the setters, which use these fields. The avatar is
     * given a text size of 10 and AvatarImageView.defaultSize for its image.
     */
    @Override
    protected void initViews() {
        this.titleView = (TextView) this.findViewById(ResourceIds14.id.cell_title);
        this.subTitleView = (TextView) this.findViewById(ResourceIds14.id.cell_subTitle);
        this.tipsView = (TextView) this.findViewById(ResourceIds14.id.cell_tips);
        this.contentView = (TextView) this.findViewById(ResourceIds14.id.cell_content);
        this.indicatorView = (TextView) this.findViewById(ResourceIds14.id.cell_indicator);
        this.avatarView = (AvatarImageView) this.findViewById(ResourceIds14.id.cell_left_avatar);
        this.rightImageView = (ImageView) this.findViewById(ResourceIds14.id.cell_right_image);
        this.avatarView.setTextSize(10.0F);
        this.avatarView.setTFSImageSize(AvatarImageView.defaultSize);
    }

    /**
     * Width comes straight from the spec, while height wraps the content. Each measureChildWidth
     * result is added to widthUsed, so the avatar, right image, indicator and content are measured
     * first. The title and subtitle then get only the width that remains, and their heights are
     * summed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightUsed = 0;
        int widthUsed = 0;
        widthUsed += this.measureChildWidth(this.avatarView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += this.measureChildWidth(this.rightImageView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += this.measureChildWidth(this.indicatorView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += this.measureChildWidth(this.contentView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        heightUsed += this.measureChildHeight(this.titleView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        heightUsed += this.measureChildHeight(this.subTitleView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        // Tips sit to the right of the title, so they get the width left after it.
        widthUsed += getMeasuredChildWidth(this.titleView);
        // heightUsed is passed as 0 because the tips share the title's row instead of sitting
        // below the text stack.
        this.measureChildWidth(this.tipsView, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        // The cell is as tall as the larger of the title-plus-subtitle stack and the avatar, plus
        // top and bottom padding. For example, a title of 40, a subtitle of 30 and an avatar of 60
        // give 70 plus padding.
        heightUsed = Math.max(heightUsed, getMeasuredChildHeight(this.avatarView));
        int height = this.getPaddingTop() + heightUsed + this.getPaddingBottom();
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int currentLeft = this.getPaddingLeft();
        int currentTop;
        // 8 is View.GONE. A gone avatar is skipped, and the title then starts at the left padding.
        if (this.avatarView.getVisibility() != 8) {
            currentTop = this.getCenteredTop(this.avatarView.getMeasuredHeight());
            this.layoutChildAt(this.avatarView, currentLeft, currentTop);
        }

        // Right-aligned children are placed from the right edge inwards.
        currentLeft = this.getPaddingRight();
        if (this.rightImageView.getVisibility() != 8) {
            // currentLeft now holds the distance from the right edge. In a cell 1000 pixels wide
            // with right padding 20, a 40-pixel image goes at x = 1000 − 60 = 940, and a 30-pixel
            // indicator then lands at 1000 − 90 = 910.
            currentLeft += getMeasuredChildWidth(this.rightImageView);
            currentTop = this.getCenteredTop(this.rightImageView.getMeasuredHeight());
            this.layoutChildAt(this.rightImageView, right - left - currentLeft, currentTop);
        }

        if (this.indicatorView.getVisibility() != 8) {
            currentLeft += getMeasuredChildWidth(this.indicatorView);
            currentTop = this.getCenteredTop(this.indicatorView.getMeasuredHeight());
            this.layoutChildAt(this.indicatorView, right - left - currentLeft, currentTop);
        }

        if (this.contentView.getVisibility() != 8) {
            currentLeft += getMeasuredChildWidth(this.contentView);
            currentTop = this.getCenteredTop(this.contentView.getMeasuredHeight());
            this.layoutChildAt(this.contentView, right - left - currentLeft, currentTop);
        }

        int titleMeasureHeight = this.getMeasuredChildHeight(this.titleView);
        int titleTop;
        int tipsTop;
        // With a subtitle, the two lines are centred as one block and the tips are centred within
        // the title's row. A height of 120, a title of 40 and a subtitle of 30 give titleTop =
        // (120 − 70) >> 1 = 25 and put the subtitle at 65; 20-pixel tips go at 25 + 10 = 35.
        if (this.subTitleView.getVisibility() != 8) {
            titleTop = (this.getMeasuredHeight() - titleMeasureHeight - getMeasuredChildHeight(this.subTitleView)) >> 1;
            tipsTop = titleTop + ((titleMeasureHeight - getMeasuredChildHeight(this.tipsView)) >> 1);
        } else {
            // Without a subtitle, the title and the tips are each centred in the cell on their
            // own.
            titleTop = this.getCenteredTop(this.titleView.getMeasuredHeight());
            tipsTop = this.getCenteredTop(this.tipsView.getMeasuredHeight());
        }

        // currentLeft becomes a left coordinate again: the text column starts just after the
        // avatar, or at the left padding when the avatar is gone.
        if (this.avatarView.getVisibility() != 8) {
            currentLeft = this.getPaddingLeft() + getChildWidth(this.avatarView);
        } else {
            currentLeft = this.getPaddingLeft();
        }

        this.layoutChildAt(this.titleView, currentLeft, titleTop);
        this.setContentCoordinate(currentLeft);
        if (this.subTitleView.getVisibility() != 8) {
            titleTop += titleMeasureHeight;
            this.layoutChildAt(this.subTitleView, currentLeft, titleTop);
        }

        if (this.tipsView.getVisibility() != 8) {
            // The tips follow the title's measured width, matching the width onMeasure left for
            // them.
            currentLeft += getMeasuredChildWidth(this.titleView);
            this.layoutChildAt(this.tipsView, currentLeft, tipsTop);
        }

    }

    /**
     * Each setter changes one view and goes through the same helpers that readAttributes uses, so
     * runtime values and XML values are handled alike.
     */
    public void setTitle(String title) {
        this.setTextOrHide(this.titleView, title);
    }

    public void setSubTitle(String subTitle) {
        this.setTextOrHide(this.subTitleView, subTitle);
    }

    public void setTips(String tips) {
        this.setTextOrHide(this.tipsView, tips);
    }

    public void setContent(String content) {
        this.setTextOrHide(this.contentView, content);
    }

    public void setIndicator(UnreadIndicator indicator) {
        this.bindIndicator(this.indicatorView, indicator);
    }
}
