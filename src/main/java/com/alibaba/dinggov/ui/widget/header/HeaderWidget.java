/*
 * Builds a header bar with six slots (left, main title, subtitle, right, more and extend), each a
 * container taken from an inflated layout. At construction, XML attributes fill each slot with a
 * custom layout, an icon-font glyph, a local drawable, a web image or plain text. Afterwards,
 * public setters replace a slot's content with the view DynamicView.createView renders from a
 * DynamicViewVO. Every slot reports clicks to this widget: a VO tagged with a link action is
 * opened through the DeepLinkHandler service, and otherwise the registered OnItemClickListener
 * receives a string key for the slot. A colour given to setFontColor recolours current text and
 * icon children and becomes the default colour for VOs applied later, so it has to be called
 * before those setters to affect them.
 */
package com.alibaba.dinggov.ui.widget.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicView;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;
import com.alibaba.dinggov.ui.widget.header.model.Style;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import unnamed.DeepLinkHandler;
import unnamed.DisplayUtils2;
import unnamed.LogUtil;
import unnamed.R;
import unnamed.ServiceLocator;

/**
 * The widget is the click listener for all slot containers, so onClick tells slots apart by
 * comparing the clicked view with the stored container fields.
 */
public class HeaderWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor so the init methods and setters can inflate layouts and create
     * child views with it.
     */
    private Context context;

    /**
     * Assigned once in initViews and then dereferenced everywhere without null checks, so the
     * inflated layout must define all seven ids and no method may run before initViews.
     */
    private FrameLayout mainTitleItem;
    private FrameLayout subTitleItem;
    private LinearLayout titleItem;
    private FrameLayout leftItem;
    private FrameLayout rightItem;
    private FrameLayout moreItem;
    private FrameLayout extendItem;

    /**
     * Last VO passed to each setter, returned by the getters. Each setter stores its VO before
     * checking attr, so a VO with a null attr is recorded even though its slot is left unchanged.
     */
    private DynamicViewVO titleVO;
    private DynamicViewVO subTitleVO;
    private DynamicViewVO leftVO;
    private DynamicViewVO rightVO;
    private DynamicViewVO moreVO;
    private DynamicViewVO extendVO;

    /**
     * Receives slot clicks that were not consumed by a link action; null means such clicks are
     * ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Colour string from setFontColor, copied into any VO applied later that has no colour of its
     * own; null until setFontColor is called.
     */
    private String fontColor;

    /**
     * With a null AttributeSet no slot attributes come from XML, so lookups fall back to theme
     * values or to the defaults coded in the init methods.
     */
    public HeaderWidget(Context context) {
        this(context, null);
    }

    public HeaderWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initViews runs once per instance, right after the
     * RelativeLayout super constructor.
     */
    public HeaderWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Must complete before any public setter, because it assigns the container fields they use.
     * One TypedArray serves all six init methods and is recycled only after the last of them,
     * since a recycled array may not be read again.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        //init Views
        final LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's views as children of the widget, which is why
        // findViewById on this finds the containers straight away.
        mInflater.inflate(R.layout.taurs_header_widget_layout, this);
        mainTitleItem = (FrameLayout) findViewById(R.id.main_title_item);
        subTitleItem = (FrameLayout) findViewById(R.id.sub_title_item);
        titleItem = (LinearLayout) findViewById(R.id.title_item);
        leftItem = (FrameLayout) findViewById(R.id.left_item);
        rightItem = (FrameLayout) findViewById(R.id.right_item);
        moreItem = (FrameLayout) findViewById(R.id.more_item);
        extendItem = (FrameLayout) findViewById(R.id.extend_item);
        titleItem.requestLayout();
        // defStyleRes is 0, so values come only from the attribute set, the theme style referenced
        // by defStyleAttr, and the fallback passed to each getter call.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderWidget, defStyleAttr, 0);
        // left item
        initLeftItem(ta);
        // main title
        initMainTitle(ta);
        // sub title
        initSubTitle(ta);
        // right
        initRightItem(ta);
        // more
        initMoreItem(ta);
        // extend
        initExtendItem(ta);
        // Recycled here, after the last init method, because every init method reads from this
        // same array.
        ta.recycle();
        // Only edits the existing layout params of the more and extend containers and does not
        // depend on what the init methods put inside them.
        applyMargins();
    }

    /**
     * Applies the common header margin as right margin of the more and extend items.
     */
    private void applyMargins() {
        // The pixel dimension is divided by the density to get dp and then turned back into pixels
        // by dpToPx; with density 3 and a 16dp resource, 48 px / 3 = 16 dp, giving about 48 px
        // again if both helpers use the same density.
        float leftMargin = getResources().getDimensionPixelSize(R.dimen.taurus_header_widget_common_margin)
            / DisplayUtils2.getDensity();
        int pxLeftMargin = (int)DisplayUtils2.dpToPx(leftMargin);

        // The casts hold only while both containers are direct children of this RelativeLayout.
        // The params are changed in place without setLayoutParams; this runs during construction,
        // before the first layout pass, so the margin is read when the view is first measured.
        RelativeLayout.LayoutParams lpMore = (RelativeLayout.LayoutParams)moreItem.getLayoutParams();
        lpMore.rightMargin = pxLeftMargin;

        RelativeLayout.LayoutParams lpExtendItem = (RelativeLayout.LayoutParams)extendItem.getLayoutParams();
        lpExtendItem.rightMargin = pxLeftMargin;
    }

    /**
     * Order of precedence: a custom layout resource wins; otherwise a non-empty icon type, given
     * directly or implied by left_icon_src, selects one of three icon forms; left_text is used
     * only when no icon type resolves. A non-empty type other than the three handled shows nothing
     * and does not fall back to text. The click listener is attached even when the slot stays
     * empty.
     */
    private void initLeftItem(TypedArray ta) {
        // custom view given as layout resource
        final int custom_id = ta.getResourceId(R.styleable.HeaderWidget_left_custom_view, -1);
        // getResourceId returns the -1 fallback when the attribute is absent, and valid resource
        // ids are positive, so this test means a layout was supplied.
        if (custom_id > 0) {
            // Inflating with leftItem as root attaches the layout and gives its root
            // FrameLayout.LayoutParams, which makes the cast below hold; getChildAt(0) is that
            // root only because leftItem is still empty at this point.
            LayoutInflater.from(context).inflate(custom_id, leftItem);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)leftItem.getChildAt(0).getLayoutParams();
            // Only the gravity is overridden; the width and height declared in the custom layout
            // stay as they are.
            params.gravity = Gravity.CENTER_VERTICAL;
        } else {
            String leftIconType = ta.getString(R.styleable.HeaderWidget_left_icon_type);
            // A missing icon type means "localImage" when left_icon_src is set, so setting only
            // left_icon_src to a drawable is enough to show an icon.
            if (TextUtils.isEmpty(leftIconType) && ta.hasValue(R.styleable.HeaderWidget_left_icon_src)) {
                leftIconType = "localImage";
            }
            // A resolved type is matched exactly against iconfont, localImage and webImage; any
            // other string falls through every branch and leaves the slot empty.
            if (!TextUtils.isEmpty(leftIconType)) {
                if ("iconfont".equals(leftIconType)) {
                    // In this mode left_icon_src is read as a string naming the glyph, not as a
                    // drawable reference.
                    String leftIconFont = ta.getString(R.styleable.HeaderWidget_left_icon_src);
                    if (!TextUtils.isEmpty(leftIconFont)) {
                        // The size is read in pixels (default dip2px of 24dp), divided by density
                        // to get dp, and converted back by dpToPx; at density 2 the default is 48
                        // px, 48 / 2 = 24 dp, then about 48 px. The same conversion is repeated
                        // for the height and in every icon branch below.
                        int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                            ta.getDimensionPixelSize(R.styleable.HeaderWidget_left_icon_width,
                                DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                        int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                            ta.getDimensionPixelSize(R.styleable.HeaderWidget_left_icon_height,
                                DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                        IconFontImageView leftItemIconFont = new IconFontImageView(context);
                        leftItemIconFont.setIconFont(leftIconFont);
                        int color = ta.getColor(R.styleable.HeaderWidget_left_icon_color,
                            context.getResources().getColor(R.color.header_widget_item));
                        // The glyph size comes from left_text_size with the same 24dp default, but
                        // it is used only when the width or height above is zero or less, which
                        // with the 24dp defaults happens only if an attribute explicitly sets 0.
                        int textSize = (int)DisplayUtils2.dpToPx(ta.getDimensionPixelSize(
                            R.styleable.HeaderWidget_left_text_size,
                            DisplayUtils2.dip2px(context, 24.0F))
                            / DisplayUtils2.getDensity());
                        leftItemIconFont.setIconFontColor(color);
                        // Explicit width and height take priority over setIconFontSize, so the
                        // text-size value is ignored in the usual case.
                        if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                            leftItemIconFont.setWidth(defaultIconWidth);
                            leftItemIconFont.setHeight(defaultIconHeight);
                        } else {
                            leftItemIconFont.setIconFontSize(textSize);
                        }
                        leftItem.addView(leftItemIconFont);
                        leftItem.setVisibility(VISIBLE);
                    }
                } else if ("localImage".equals(leftIconType)) {
                    // getDrawable returns null when the attribute holds nothing it can turn into a
                    // drawable; in that case no view is added and the slot stays as the layout
                    // left it.
                    Drawable imgSrc = ta.getDrawable(R.styleable.HeaderWidget_left_icon_src);
                    if (imgSrc != null) {
                        int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                            ta.getDimensionPixelSize(R.styleable.HeaderWidget_left_icon_width,
                                DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                        int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                            ta.getDimensionPixelSize(R.styleable.HeaderWidget_left_icon_height,
                                DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                        // CENTER_INSIDE keeps the drawable at its own size unless it is larger
                        // than the view, in which case it is scaled down to fit.
                        ImageView leftItemImg = new ImageView(context);
                        leftItemImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        leftItemImg.setImageDrawable(imgSrc);
                        // The view is added before getLayoutParams is called because a view
                        // created in code has no params until a parent assigns defaults;
                        // FrameLayout's defaults fill the parent, and the block below narrows them
                        // to the icon size.
                        leftItem.addView(leftItemImg);
                        if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)leftItemImg.getLayoutParams();
                            params.gravity = Gravity.CENTER;
                            params.width = defaultIconWidth;
                            params.height = defaultIconHeight;
                        }
                        leftItem.setVisibility(VISIBLE);
                    }
                } else if ("webImage".equals(leftIconType)) {
                    // The string is only checked for being non-empty and is then handed to
                    // TUrlImageView.setImageUrl, which does the loading.
                    String imgUrl = ta.getString(R.styleable.HeaderWidget_left_icon_src);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                            ta.getDimensionPixelSize(R.styleable.HeaderWidget_left_icon_width,
                                DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                        int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                            ta.getDimensionPixelSize(R.styleable.HeaderWidget_left_icon_height,
                                DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                        TUrlImageView leftItemImg = new TUrlImageView(context);
                        leftItemImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        leftItemImg.setImageUrl(imgUrl);
                        leftItem.addView(leftItemImg);
                        if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)leftItemImg.getLayoutParams();
                            params.width = defaultIconWidth;
                            params.height = defaultIconHeight;
                            params.gravity = Gravity.CENTER;
                        }
                        leftItem.setVisibility(VISIBLE);
                    }
                }
            } else {
                String leftText = ta.getString(R.styleable.HeaderWidget_left_text);
                if (!TextUtils.isEmpty(leftText)) {
                    TextView leftTextView = new TextView(context);
                    // The size is read in pixels (default 17dp converted by dip2px) and applied
                    // with COMPLEX_UNIT_PX so it is not scaled a second time.
                    int textSize = ta.getDimensionPixelSize(R.styleable.HeaderWidget_left_text_size,
                        DisplayUtils2.dip2px(context, 17.0F));
                    int textColor = ta.getColor(R.styleable.HeaderWidget_left_text_color,
                        context.getResources().getColor(R.color.header_widget_item));
                    leftTextView.setTextColor(textColor);
                    leftTextView.setText(leftText);
                    leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    leftTextView.setGravity(Gravity.CENTER);
                    leftItem.addView(leftTextView);
                    leftItem.setVisibility(VISIBLE);
                }
            }
        }
        // Registered regardless of content, so onClick can map this container to the left key or
        // to a VO link set later.
        leftItem.setOnClickListener(this);
    }

    /**
     * Same precedence as the left slot but with no icon option: a main_title_custom_view layout,
     * else main_title_text as a centred TextView. Unlike initLeftItem, the root of the inflated
     * custom layout keeps its own gravity.
     */
    private void initMainTitle(TypedArray ta) {
        final int titleCustom_id = ta.getResourceId(R.styleable.HeaderWidget_main_title_custom_view, -1);
        if (titleCustom_id > 0) {
            LayoutInflater.from(context).inflate(titleCustom_id, mainTitleItem);
        } else {
            String phoneHeaderTitleText = ta.getString(R.styleable.HeaderWidget_main_title_text);
            if (!TextUtils.isEmpty(phoneHeaderTitleText)) {
                TextView title_tv = new TextView(context);
                int textSize = ta.getDimensionPixelSize(R.styleable.HeaderWidget_main_title_text_size,
                    DisplayUtils2.dip2px(context, 17.0F));
                // Falls back to the header_widget_main_title colour resource, not the item colour
                // used by the side slots.
                int textColor = ta.getColor(R.styleable.HeaderWidget_main_title_text_color,
                    context.getResources().getColor(R.color.header_widget_main_title));
                title_tv.setTextColor(textColor);
                title_tv.setText(phoneHeaderTitleText);
                title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                title_tv.setGravity(Gravity.CENTER);
                mainTitleItem.addView(title_tv);
                mainTitleItem.setVisibility(VISIBLE);
            }
        }
        mainTitleItem.setOnClickListener(this);
    }

    /**
     * Same scheme as initMainTitle using the sub_title_* attributes.
     */
    private void initSubTitle(TypedArray ta) {
        final int subtitleCustom_id = ta.getResourceId(R.styleable.HeaderWidget_sub_title_custom_view, -1);
        if (subtitleCustom_id > 0) {
            LayoutInflater.from(context).inflate(subtitleCustom_id, subTitleItem);
        } else {
            String phoneHeaderSubTitleText = ta.getString(R.styleable.HeaderWidget_sub_title_text);
            if (!TextUtils.isEmpty(phoneHeaderSubTitleText)) {
                TextView subTitle_tv = new TextView(context);
                // The fallback of 10 is passed straight to setTextSize as pixels, not converted
                // from dp like the other text defaults.
                int textSize = ta.getDimensionPixelSize(R.styleable.HeaderWidget_sub_title_text_size, 10);
                int textColor = ta.getColor(R.styleable.HeaderWidget_sub_title_text_color,
                    context.getResources().getColor(R.color.header_widget_sub_title));
                subTitle_tv.setTextColor(textColor);
                subTitle_tv.setText(phoneHeaderSubTitleText);
                subTitle_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                subTitle_tv.setGravity(Gravity.CENTER);
                subTitleItem.addView(subTitle_tv);
                subTitleItem.setVisibility(VISIBLE);
            }
        }
        subTitleItem.setOnClickListener(this);
    }

    /**
     * Follows initLeftItem's icon and text rules with the right_* attributes, but has no
     * custom-layout option, and its image views keep ImageView's default scale type instead of
     * CENTER_INSIDE.
     */
    private void initRightItem(TypedArray ta) {
        String rightIconType = ta.getString(R.styleable.HeaderWidget_right_icon_type);
        if (TextUtils.isEmpty(rightIconType) && ta.hasValue(R.styleable.HeaderWidget_right_icon_src)) {
            rightIconType = "localImage";
        }
        if (!TextUtils.isEmpty(rightIconType)) {
            if ("iconfont".equals(rightIconType)) {
                String iconfont = ta.getString(R.styleable.HeaderWidget_right_icon_src);
                if (!TextUtils.isEmpty(iconfont)) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_right_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_right_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    IconFontImageView rightItemIconFont = new IconFontImageView(context);
                    rightItemIconFont.setIconFont(iconfont);
                    int color = ta.getColor(R.styleable.HeaderWidget_right_icon_color,
                        context.getResources().getColor(R.color.header_widget_item));
                    // Used only when the computed width or height is zero or less.
                    int textSize = (int)DisplayUtils2.dpToPx(ta.getDimensionPixelSize(
                        R.styleable.HeaderWidget_right_text_size,
                        DisplayUtils2.dip2px(context, 24.0F))
                        / DisplayUtils2.getDensity());
                    rightItemIconFont.setIconFontColor(color);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        rightItemIconFont.setWidth(defaultIconWidth);
                        rightItemIconFont.setHeight(defaultIconHeight);
                    } else {
                        rightItemIconFont.setIconFontSize(textSize);
                    }
                    rightItem.addView(rightItemIconFont);
                    rightItem.setVisibility(VISIBLE);
                }
            } else if ("localImage".equals(rightIconType)) {
                Drawable imgsrc = ta.getDrawable(R.styleable.HeaderWidget_right_icon_src);
                if (imgsrc != null) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_right_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_right_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(imgsrc);
                    // Added before reading getLayoutParams so that call returns FrameLayout's
                    // default params rather than null.
                    rightItem.addView(imageView);
                    rightItem.setVisibility(VISIBLE);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                        params.width = defaultIconWidth;
                        params.height = defaultIconHeight;
                        params.gravity = Gravity.CENTER;
                    }
                }
            } else if ("webImage".equals(rightIconType)) {
                String rightIconUrl = ta.getString(R.styleable.HeaderWidget_right_icon_src);
                if (!TextUtils.isEmpty(rightIconUrl)) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_right_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_right_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    TUrlImageView rightItemImg = new TUrlImageView(context);
                    rightItemImg.setImageUrl(rightIconUrl);
                    rightItem.addView(rightItemImg);
                    rightItem.setVisibility(VISIBLE);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)rightItemImg.getLayoutParams();
                        params.width = defaultIconWidth;
                        params.height = defaultIconHeight;
                        params.gravity = Gravity.CENTER;
                    }
                }
            }
        } else {
            // Reached only when no icon type resolved; a missing or empty right_text leaves the
            // slot empty.
            String rightText = ta.getString(R.styleable.HeaderWidget_right_text);
            if (!TextUtils.isEmpty(rightText)) {
                TextView rightTextView = new TextView(context);
                int textSize = ta.getDimensionPixelSize(R.styleable.HeaderWidget_right_text_size,
                    DisplayUtils2.dip2px(context, 17.0F));
                int textColor = ta.getColor(R.styleable.HeaderWidget_right_text_color,
                    context.getResources().getColor(R.color.header_widget_item));
                rightTextView.setTextColor(textColor);
                rightTextView.setText(rightText);
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                rightItem.addView(rightTextView);
                rightTextView.setGravity(Gravity.CENTER);
                rightItem.setVisibility(VISIBLE);
            }
        }
        rightItem.setOnClickListener(this);
    }

    /**
     * Same attribute scheme as the right item, read from the more_* attributes.
     */
    private void initMoreItem(TypedArray ta) {
        String moreIconType = ta.getString(R.styleable.HeaderWidget_more_icon_type);
        if (TextUtils.isEmpty(moreIconType) && ta.hasValue(R.styleable.HeaderWidget_more_icon_src)) {
            moreIconType = "localImage";
        }
        // A non-empty but unrecognised type shows nothing; the more_text branch is tried only when
        // no type resolves.
        if (!TextUtils.isEmpty(moreIconType)) {
            if ("iconfont".equals(moreIconType)) {
                String moreIconfont = ta.getString(R.styleable.HeaderWidget_more_icon_src);
                if (!TextUtils.isEmpty(moreIconfont)) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_more_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_more_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    IconFontImageView rightItemIconFont = new IconFontImageView(context);
                    rightItemIconFont.setIconFont(moreIconfont);
                    int color = ta.getColor(R.styleable.HeaderWidget_more_icon_color,
                        context.getResources().getColor(R.color.header_widget_item));
                    // Used only when the computed width or height is zero or less.
                    int textSize = (int)DisplayUtils2.dpToPx(ta.getDimensionPixelSize(
                        R.styleable.HeaderWidget_more_text_size,
                        DisplayUtils2.dip2px(context, 24.0F))
                        / DisplayUtils2.getDensity());
                    rightItemIconFont.setIconFontColor(color);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        rightItemIconFont.setWidth(defaultIconWidth);
                        rightItemIconFont.setHeight(defaultIconHeight);
                    } else {
                        rightItemIconFont.setIconFontSize(textSize);
                    }
                    moreItem.addView(rightItemIconFont);
                    moreItem.setVisibility(VISIBLE);
                }
            } else if ("localImage".equals(moreIconType)) {
                Drawable imgsrc = ta.getDrawable(R.styleable.HeaderWidget_more_icon_src);
                if (imgsrc != null) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_more_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_more_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(imgsrc);
                    moreItem.addView(imageView);
                    moreItem.setVisibility(VISIBLE);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                        params.width = defaultIconWidth;
                        params.height = defaultIconHeight;
                        params.gravity = Gravity.CENTER;
                    }
                }
            } else if ("webImage".equals(moreIconType)) {
                String moreIconUrl = ta.getString(R.styleable.HeaderWidget_more_icon_src);
                if (!TextUtils.isEmpty(moreIconUrl)) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_more_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_more_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    TUrlImageView rightItemImg = new TUrlImageView(context);
                    rightItemImg.setImageUrl(moreIconUrl);
                    moreItem.addView(rightItemImg);
                    moreItem.setVisibility(VISIBLE);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)rightItemImg.getLayoutParams();
                        params.width = defaultIconWidth;
                        params.height = defaultIconHeight;
                        params.gravity = Gravity.CENTER;
                    }
                }
            }
        } else {
            // Same text handling as the other slots, reading more_text, more_text_size and
            // more_text_color.
            String moreText = ta.getString(R.styleable.HeaderWidget_more_text);
            if (!TextUtils.isEmpty(moreText)) {
                TextView moreTextView = new TextView(context);
                int textSize = ta.getDimensionPixelSize(R.styleable.HeaderWidget_more_text_size,
                    DisplayUtils2.dip2px(context, 17.0F));
                int textColor = ta.getColor(R.styleable.HeaderWidget_more_text_color,
                    context.getResources().getColor(R.color.header_widget_item));
                moreTextView.setTextColor(textColor);
                moreTextView.setText(moreText);
                moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                moreTextView.setGravity(Gravity.CENTER);
                moreTextView.setGravity(Gravity.CENTER);
                moreItem.addView(moreTextView);
                moreItem.setVisibility(VISIBLE);
            }
        }
        moreItem.setOnClickListener(this);
    }

    /**
     * Same rules as initMoreItem using the extend_* attributes, including the implied localImage
     * type and the text branch used only when no type resolves.
     */
    private void initExtendItem(TypedArray ta) {
        String extendIconType = ta.getString(R.styleable.HeaderWidget_extend_icon_type);
        if (TextUtils.isEmpty(extendIconType) && ta.hasValue(R.styleable.HeaderWidget_extend_icon_src)) {
            extendIconType = "localImage";
        }
        if (!TextUtils.isEmpty(extendIconType)) {
            if ("iconfont".equals(extendIconType)) {
                String iconfont = ta.getString(R.styleable.HeaderWidget_extend_icon_src);
                if (!TextUtils.isEmpty(iconfont)) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_extend_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_extend_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    IconFontImageView rightItemIconFont = new IconFontImageView(context);
                    rightItemIconFont.setIconFont(iconfont);
                    int color = ta.getColor(R.styleable.HeaderWidget_extend_icon_color,
                        context.getResources().getColor(R.color.header_widget_item));
                    int textSize = (int)DisplayUtils2.dpToPx(ta.getDimensionPixelSize(
                        R.styleable.HeaderWidget_extend_text_size,
                        DisplayUtils2.dip2px(context, 24.0F))
                        / DisplayUtils2.getDensity());
                    rightItemIconFont.setIconFontColor(color);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        rightItemIconFont.setWidth(defaultIconWidth);
                        rightItemIconFont.setHeight(defaultIconHeight);
                    } else {
                        rightItemIconFont.setIconFontSize(textSize);
                    }
                    extendItem.addView(rightItemIconFont);
                    extendItem.setVisibility(VISIBLE);
                }
            } else if ("localImage".equals(extendIconType)) {
                Drawable imgsrc = ta.getDrawable(R.styleable.HeaderWidget_extend_icon_src);
                if (imgsrc != null) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_extend_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_extend_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(imgsrc);
                    extendItem.addView(imageView);
                    extendItem.setVisibility(VISIBLE);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                        params.width = defaultIconWidth;
                        params.height = defaultIconHeight;
                        params.gravity = Gravity.CENTER;
                    }
                }
            } else if ("webImage".equals(extendIconType)) {
                String extendIconUrl = ta.getString(R.styleable.HeaderWidget_extend_icon_src);
                if (!TextUtils.isEmpty(extendIconUrl)) {
                    int defaultIconWidth = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_extend_icon_width,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    int defaultIconHeight = (int)DisplayUtils2.dpToPx(
                        ta.getDimensionPixelSize(R.styleable.HeaderWidget_extend_icon_height,
                            DisplayUtils2.dip2px(context, 24.0F)) / DisplayUtils2.getDensity());
                    TUrlImageView rightItemImg = new TUrlImageView(context);
                    rightItemImg.setImageUrl(extendIconUrl);
                    extendItem.addView(rightItemImg);
                    extendItem.setVisibility(VISIBLE);
                    if (defaultIconWidth > 0 && defaultIconHeight > 0) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)rightItemImg.getLayoutParams();
                        params.width = defaultIconWidth;
                        params.height = defaultIconHeight;
                        params.gravity = Gravity.CENTER;
                    }
                }
            }
        } else {
            // Reached only when no icon type resolved; an empty extend_text leaves the slot
            // without content.
            String moreExtend = ta.getString(R.styleable.HeaderWidget_extend_text);
            if (!TextUtils.isEmpty(moreExtend)) {
                TextView moreTextView = new TextView(context);
                int textSize = ta.getDimensionPixelSize(R.styleable.HeaderWidget_extend_text_size,
                    DisplayUtils2.dip2px(context, 17.0F));
                int textColor = ta.getColor(R.styleable.HeaderWidget_extend_text_color,
                    context.getResources().getColor(R.color.header_widget_item));
                moreTextView.setTextColor(textColor);
                moreTextView.setText(moreExtend);
                moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                moreTextView.setGravity(Gravity.CENTER);
                extendItem.addView(moreTextView);
                extendItem.setVisibility(VISIBLE);
            }
        }
        extendItem.setOnClickListener(this);
    }

    /**
     * The string is stored before any parsing, so even one that cannot be parsed becomes the
     * default colour for VOs applied later. Color.parseColor accepts hex forms such as #RRGGBB or
     * #AARRGGBB and some colour names, and throws on anything else, which jumps to the catch and
     * ends recolouring at the first slot that needed parsing.
     */
    public void setFontColor(String color) {
        try {
            fontColor = color;
            // Only the first child of each slot is examined; content nested inside another layout,
            // such as a custom view's root, is left unchanged.
            View childView = leftItem.getChildAt(0);
            // The TextView test comes first, so a child matching both types would get setTextColor
            // rather than setIconFontColor.
            if (childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            } else if (childView instanceof IconFontImageView) {
                ((IconFontImageView)childView).setIconFontColor(Color.parseColor(color));
            }
            childView = mainTitleItem.getChildAt(0);
            if (childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            } else if (childView instanceof IconFontImageView) {
                ((IconFontImageView)childView).setIconFontColor(Color.parseColor(color));
            }
            childView = subTitleItem.getChildAt(0);
            if (childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            } else if (childView instanceof IconFontImageView) {
                ((IconFontImageView)childView).setIconFontColor(Color.parseColor(color));
            }
            childView = rightItem.getChildAt(0);
            if (childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            } else if (childView instanceof IconFontImageView) {
                ((IconFontImageView)childView).setIconFontColor(Color.parseColor(color));
            }
            childView = moreItem.getChildAt(0);
            if (childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            } else if (childView instanceof IconFontImageView) {
                ((IconFontImageView)childView).setIconFontColor(Color.parseColor(color));
            }
            // For the extend slot the first child is searched one level deeper: only TextView or
            // icon children inside a ViewGroup placed there are recoloured.
            childView = extendItem.getChildAt(0);
            if (childView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)childView;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView)child).setTextColor(Color.parseColor(color));
                    } else if (child instanceof IconFontImageView) {
                        ((IconFontImageView)child).setIconFontColor(Color.parseColor(color));
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only printed; callers get no other signal, and slots after the
            // failing one keep their previous colour.
            e.printStackTrace();
        }
    }

    /**
     * Stores the VO, then, when attr.show is true, fills missing style values in place (size 17,
     * maxLength 8, colour from setFontColor) and replaces the slot's content with the view built
     * by DynamicView.createView; show false hides the slot with GONE. The caller's VO keeps these
     * filled-in defaults. A null VO throws a NullPointerException, and a null attr leaves the slot
     * untouched.
     */
    public void setTitle(DynamicViewVO vo) {
        titleVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                // Zero is treated as unset, so a VO cannot request size 0; it becomes 17.
                if (vo.style.fontSize == 0) {
                    vo.style.fontSize = 17;//title default fontsize
                }
                if (vo.style.maxLength == 0) {
                    vo.style.maxLength = 8;
                }
                // Only an empty colour is filled, so a colour in the VO always beats the
                // header-wide one.
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(fontColor)) {
                    vo.style.fontColor = fontColor;
                }
                // Old content is removed before createView runs, so if it returns null the slot is
                // visible but empty and keeps its previous tag.
                mainTitleItem.setVisibility(View.VISIBLE);
                mainTitleItem.removeAllViews();
                View view = DynamicView.createView(vo, context);
                // Fake bold makes the paint draw the title thicker without a bold typeface; it
                // applies only when createView returns a TextView.
                if (view instanceof TextView) {
                    ((TextView)view).getPaint().setFakeBoldText(true);
                }
                if (view != null) {
                    // The tag is what onClick reads to find a link action; it is set only when a
                    // view was created, so a failed render keeps any older VO tag.
                    mainTitleItem.setTag(vo);
                    mainTitleItem.setOnClickListener(this);
                    // Title content fills the slot, whereas the side slots wrap their content and
                    // centre it.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    mainTitleItem.addView(view, params);
                }
            } else {
                mainTitleItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as setTitle with a default size of 10, no maxLength default and no bold text.
     */
    public void setSubTitle(DynamicViewVO vo) {
        subTitleVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (vo.style.fontSize == 0) {
                    vo.style.fontSize = 10;//subtitle default fontsize
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(fontColor)) {
                    vo.style.fontColor = fontColor;
                }
                subTitleItem.setVisibility(View.VISIBLE);
                subTitleItem.removeAllViews();
                View view = DynamicView.createView(vo, context);
                if (view != null) {
                    subTitleItem.setTag(vo);
                    subTitleItem.setOnClickListener(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    subTitleItem.addView(view, params);
                }
            } else {
                subTitleItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as setTitle but with no size or length defaults; only the colour is filled in, and
     * the new view wraps its content, centred in the slot.
     */
    public void setLeftItem(DynamicViewVO vo) {
        leftVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(fontColor)) {
                    vo.style.fontColor = fontColor;
                }
                leftItem.setVisibility(View.VISIBLE);
                leftItem.removeAllViews();
                View view = DynamicView.createView(vo, context);
                if (view != null) {
                    leftItem.setTag(vo);
                    leftItem.setOnClickListener(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    leftItem.addView(view, params);
                }
            } else {
                leftItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Identical to setLeftItem, applied to the right slot.
     */
    public void setRightItem(DynamicViewVO vo) {
        rightVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(fontColor)) {
                    vo.style.fontColor = fontColor;
                }
                rightItem.setVisibility(View.VISIBLE);
                rightItem.removeAllViews();
                View view = DynamicView.createView(vo, context);
                if (view != null) {
                    rightItem.setTag(vo);
                    rightItem.setOnClickListener(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    rightItem.addView(view, params);
                }
            } else {
                rightItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the left content with a caller-built view, wrap-content and centred; a null view is
     * ignored. Neither tag nor visibility changes, so a VO set earlier by setLeftItem still drives
     * link handling in onClick, and a slot hidden by show false stays hidden.
     */
    public void setLeftCustomView(View view) {
        if (view != null) {
            leftItem.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            leftItem.addView(view, params);
        }
    }

    /**
     * Identical to setLeftItem, applied to the more slot.
     */
    public void setMoreItem(DynamicViewVO vo) {
        moreVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(fontColor)) {
                    vo.style.fontColor = fontColor;
                }
                moreItem.setVisibility(View.VISIBLE);
                moreItem.removeAllViews();
                View view = DynamicView.createView(vo, context);
                if (view != null) {
                    moreItem.setTag(vo);
                    moreItem.setOnClickListener(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    moreItem.addView(view, params);
                }
            } else {
                moreItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Identical to setLeftItem, applied to the extend slot.
     */
    public void setExtendItem(DynamicViewVO vo) {
        extendVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(fontColor)) {
                    vo.style.fontColor = fontColor;
                }
                extendItem.setVisibility(View.VISIBLE);
                extendItem.removeAllViews();
                View view = DynamicView.createView(vo, context);
                if (view != null) {
                    extendItem.setTag(vo);
                    extendItem.setOnClickListener(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    extendItem.addView(view, params);
                }
            } else {
                extendItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These getters return the last VO given to the matching setter, or null if none, including
     * any defaults that setter wrote into it.
     */
    public DynamicViewVO getSubTitleVO() {
        return subTitleVO;
    }

    public DynamicViewVO getTitleVO() {
        return titleVO;
    }

    public DynamicViewVO getLeftVO() {
        return leftVO;
    }

    public DynamicViewVO getRightVO() {
        return rightVO;
    }

    public DynamicViewVO getMoreVO() {
        return moreVO;
    }

    public DynamicViewVO getExtendVO() {
        return extendVO;
    }

    /**
     * Link actions take priority: if the clicked slot is tagged with a VO whose action type is
     * link and whose value is non-empty, the value is opened through DeepLinkHandler and the
     * listener is skipped. If the service is missing or handle throws, the error is logged and the
     * listener is still called.
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // items carrying a "link" action navigate directly
        if (obj instanceof DynamicViewVO) {
            // Uri.parse does not validate its input, so a malformed value reaches handle; any
            // exception raised there is caught below.
            if ("link".equals(((DynamicViewVO)obj).action.actionType) && !TextUtils.isEmpty(
                ((DynamicViewVO)obj).action.actionValue)) {
                // Looked up on every click, so a handler registered after the header was built is
                // still found.
                DeepLinkHandler navService = ServiceLocator.getService(DeepLinkHandler.class);
                if (navService != null) {
                    try {
                        navService.handle(getContext(), Uri.parse(((DynamicViewVO)obj).action.actionValue));
                        // Returning here only on success is what lets a failed navigation fall
                        // through to the item listener.
                        return;
                    } catch (Exception e) {
                        LogUtil.logException(
                            "UiKit", "HeaderWidget", "navigation" + " to " + ((DynamicViewVO)obj).action.actionValue
                                + " failed:",
                            e);
                    }
                }
            }
        }
        // The key depends on which stored container was clicked: left, title, subtitle, right,
        // more or extend; clicks from any other view produce no callback.
        if (onItemClickListener != null) {
            if (v.equals(leftItem)) {
                onItemClickListener.onItemClick(v, "left");
            } else if (v.equals(titleItem) || v.equals(mainTitleItem)) {
                // Both titleItem and mainTitleItem report the title key.
                onItemClickListener.onItemClick(v, "title");
            } else if (v.equals(subTitleItem)) {
                onItemClickListener.onItemClick(v, "subtitle");
            } else if (v.equals(rightItem)) {
                onItemClickListener.onItemClick(v, "right");
            } else if (v.equals(moreItem)) {
                onItemClickListener.onItemClick(v, "more");
            } else if (v.equals(extendItem)) {
                onItemClickListener.onItemClick(v, "extend");
            }
        }
    }

    /**
     * Replaces any previous listener; null stops key callbacks, while link navigation in onClick
     * keeps working.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    /**
     * Receives the clicked slot container and its key, one of left, title, subtitle, right, more
     * or extend.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String key);
    }
}
