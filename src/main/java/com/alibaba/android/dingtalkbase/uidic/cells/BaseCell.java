/*
 * Abstract ViewGroup base for list-style cells: each constructor inflates the layout from
 * getLayout() into the cell itself, fills in default padding and background, and turns on click
 * handling. It then reads divider and indicator attributes from the BaseCell styleable, followed
 * by the subclass styleable through parseCustomAttributes. Both divider lines start hidden, and
 * onDraw paints them only after XML or setTopDivider/setBottomDivider clears their bits in
 * dividerFlags. The inner ViewFinder caches child lookups and binds text, images, avatars, edit
 * fields and the indicator by view id. The measure and layout helpers work with
 * MarginLayoutParams, which generateLayoutParams supplies for every child.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.R;
import unnamed.AdsViewObject;

public abstract class BaseCell extends ViewGroup implements Cell {

    /**
     * Owned by one cell and created in initialize. Every setter first looks up its view by id and
     * quietly does nothing when the layout lacks that id, except the avatar and indicator methods,
     * which throw.
     */
    public class ViewFinder {

        /**
         * Lookups by view id. The cache assumes the inflated children are not replaced after
         * inflation.
         */
        private final SparseArray<View> viewCache = new SparseArray<View>();

        private ImageMagician imageLoader;

        private View rootView;

        /**
         * With attachToRoot true, inflate adds the layout's views as children of parent and
         * returns parent, so rootView is the cell itself.
         */
        public ViewFinder(Context context, int layout, ViewGroup parent) {
            this.rootView = LayoutInflater.from(context).inflate(layout, parent, true);
            imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }

        /**
         * A miss stores null, and get returns null for it again, so ids absent from the layout are
         * searched for on every call. The cast is unchecked, so a wrong target type fails at the
         * caller's assignment.
         */
        public <T extends View> T findView(int viewId) {
            T view;
            view = (T) viewCache.get(viewId);
            if (view == null) {
                view = (T) this.rootView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return view;
        }

        private void loadImage(ImageView view, String url, int atlasPickIndex, AbsListView scrollView) {
            imageLoader.setImageDrawable(view, url, scrollView, atlasPickIndex, false, false, null);
        }

        /**
         * left and right are drawable resource ids, and 0 means no drawable on that side. The top
         * and bottom drawables are always cleared.
         */
        protected void setTextDrawables(int resId, int left, int right) {
            TextView tv = findView(resId);
            if (tv != null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
            }
        }

        /**
         * The view is hidden only when there is neither a positive default resource nor a URL. The
         * default image is set first, so it shows until the loader replaces it. The loader still
         * runs when the URL is empty.
         */
        protected void setImage(int resId, int defaultId, String url, AbsListView scrollView) {
            ImageView iv = findView(resId);
            if (iv != null) {
                if (defaultId <= 0 && TextUtils.isEmpty(url)) {
                    iv.setVisibility(GONE);
                } else {
                    iv.setVisibility(VISIBLE);
                }

                if (defaultId > 0) {
                    iv.setImageResource(defaultId);
                }

                int atlasPickIndex = 9;
                // The suffix check ignores case, so both "a.gif" and "A.GIF" take the other index.
                if (!TextUtils.isEmpty(url) && url.toUpperCase().endsWith(".GIF")) {
                    // GIF images use a different display mode
                    atlasPickIndex = 2;
                }

                loadImage(iv, url, atlasPickIndex, scrollView);
            }
        }

        protected void setImageDrawable(int resId, Drawable drawable) {
            ImageView iv = findView(resId);
            if (iv != null) {
                if (drawable != null) {
                    iv.setVisibility(VISIBLE);
                    iv.setImageDrawable(drawable);
                } else {
                    iv.setVisibility(GONE);
                }
            }
        }

        /**
         * Null view or null size leaves the view unchanged. The size is resolved to pixels and
         * applied as both width and height.
         */
        protected void setImageSize(ImageView imageView, Cell.ImageSize size) {
            if (imageView == null || size == null) {
                return;
            }
            int sizePX = getImageSizePx(size);

            applySize(imageView, sizePX);
        }

        /**
         * Unlike the other setters, this one throws when the layout has no cell_left_avatar, so
         * only cells whose layout contains that id may call it. The avatar is hidden only when
         * both name and avatar are empty.
         */
        protected void setAvatarFromMedia(
            String name, String avatar, AbsListView scrollView) {
            AvatarImageView avatarIv = (AvatarImageView) findView(R.id.cell_left_avatar);
            if (avatarIv == null) {
                throw new UnsupportedOperationException(getClass().getName()
                    + " The cell has no cell_left_avatar.");
            }

            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(avatar)) {
                avatarIv.setVisibility(GONE);
            } else {
                avatarIv.setVisibility(VISIBLE);
                avatarIv.setCircleAvatar(name, avatar, scrollView);
            }
        }

        /**
         * A non-positive textSize triggers a default. setTextSize(float) takes scaled units, so
         * the pixel size is divided by density. For example, sizePX 120 at density 3 gives 120 / 9
         * ≈ 13.3, about 40 px on screen at normal font scale.
         */
        protected void setAvatarImage(AvatarImageView tv, float textSize, Cell.ImageSize size) {
            if (tv == null || size == null) {
                return;
            }
            int sizePX = getImageSizePx(size);

            if (textSize <= 0) {
                //默认字号是高度的1/3
                textSize = sizePX / (3 * getResources().getDisplayMetrics().density);
            }
            tv.setTextSize(textSize);
            tv.setTFSImageSize(sizePX);

            applySize(tv, sizePX);
        }

        /**
         * Null or empty text hides the view rather than showing an empty line.
         */
        protected void setText(int resId, String text) {
            TextView tv = findView(resId);
            if (tv != null) {
                if (!TextUtils.isEmpty(text)) {
                    tv.setVisibility(VISIBLE);
                    tv.setText(text);
                } else {
                    tv.setVisibility(GONE);
                }
            }
        }

        /**
         * The result is assigned to a TextView, so the id must name a TextView. setClickListener
         * accepts any view.
         */
        protected void setOnClick(int resId, OnClickListener listener) {
            TextView tv = findView(resId);
            if (tv != null) {
                tv.setOnClickListener(listener);
            }
        }

        /**
         * sizePX is in raw pixels. Negative values are ignored, and zero is applied.
         */
        protected void setTextSize(int resId, float sizePX) {
            if (sizePX < 0) {
                return;
            }

            TextView tv = findView(resId);
            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePX);
            }
        }

        /**
         * Passing false lets the view wrap onto several lines again.
         */
        protected void setSingleLine(int resId, boolean single) {
            TextView tv = findView(resId);
            if (tv != null) {
                tv.setSingleLine(single);
            }
        }

        /**
         * A null color leaves the current text color unchanged.
         */
        protected void setTextColor(int resId, ColorStateList color) {
            if (color == null) {
                return;
            }

            TextView tv = findView(resId);
            if (tv != null) {
                tv.setTextColor(color);
            }
        }

        /**
         * A null content goes straight to setText. Unlike setText(int, String), this never changes
         * visibility.
         */
        protected void setEditText(int resId, String content) {
            EditText editText = findView(resId);
            if (editText != null) {
                editText.setText(content);
            }
        }

        /**
         * Returns "" both when the view is missing and when it has no text, so callers cannot tell
         * those cases apart.
         */
        protected String getEditTextValue(int resId) {
            EditText editText = findView(resId);
            if (editText != null){
                return  (editText.getText() == null) ? "" : editText.getText().toString();
            } else {
                return "";
            }
        }

        /**
         * Same pixel rule as setTextSize: negative values are skipped.
         */
        protected void setEditTextSize(int resId, float sizePX) {
            if (sizePX < 0) {
                return;
            }

            EditText editText = findView(resId);
            if (editText != null) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePX);
            }
        }

        /**
         * A null color list is ignored, and the current color stays.
         */
        protected void setEditTextColor(int resId, ColorStateList color) {
            if (color == null) {
                return;
            }

            EditText editText = findView(resId);
            if (editText != null) {
                editText.setTextColor(color);
            }
        }

        /**
         * A null hint goes straight to setHint.
         */
        protected void setHint(int resId, String hint) {
            EditText editText = findView(resId);
            if (editText != null) {
                editText.setHint(hint);
            }
        }

        /**
         * A null color list is ignored.
         */
        protected void setHintColor(int resId, ColorStateList color) {
            if (color == null) {
                return;
            }

            EditText editText = findView(resId);
            if (editText != null) {
                editText.setHintTextColor(color);
            }
        }

        /**
         * The int is handed to setHintTextColor(int), which takes a color value.
         */
        protected void setHintColorRes(int resId, int color) {
            EditText editText = findView(resId);
            if (editText != null) {
                editText.setHintTextColor(color);
            }
        }

        /**
         * Negative values are skipped. Zero blocks all typed input. Any filters the view already
         * had are replaced by this single length filter.
         */
        protected void setMaxLength(int resId, int maxLength) {
            if (maxLength < 0) {
                return;
            }
            EditText editText = findView(resId);
            if (editText != null) {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                editText.setFilters(FilterArray);
            }
        }

        /**
         * Works on any view type, and a null listener removes the current one.
         */
        public void setClickListener(int resId, OnClickListener listener) {
            View view = findView(resId);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }

        public void setFocusChangeListener(int resId, View.OnFocusChangeListener listener) {
            View view = findView(resId);
            if (view != null) {
                view.setOnFocusChangeListener(listener);
            }
        }

        /**
         * Maps each size constant to its dimension resource in pixels. Any other value falls back
         * to the small size. Callers reject a null size before calling.
         */
        private int getImageSizePx(Cell.ImageSize size) {
            int sizePX = 0;
            switch (size) {
                case SIZE_XXS:
                    sizePX = getResources().getDimensionPixelSize(R.dimen.uidic_cell_image_size_xxs);
                    break;
                case SIZE_XS:
                    sizePX = getResources().getDimensionPixelSize(R.dimen.uidic_cell_image_size_xs);
                    break;
                case SIZE_S:
                    sizePX = getResources().getDimensionPixelSize(R.dimen.uidic_cell_image_size_s);
                    break;
                case SIZE_M:
                    sizePX = getResources().getDimensionPixelSize(R.dimen.uidic_cell_image_size_m);
                    break;
                case SIZE_L:
                    sizePX = getResources().getDimensionPixelSize(R.dimen.uidic_cell_image_size_l);
                    break;
                case SIZE_XL:
                    sizePX = getResources().getDimensionPixelSize(R.dimen.uidic_cell_image_size_xl);
                    break;
                case SIZE_XXL:
                    sizePX = getResources().getDimensionPixelSize(R.dimen.uidic_cell_image_size_xxl);
                    break;
                default:
                    sizePX = getResources().getDimensionPixelSize(R.dimen.uidic_cell_image_size_s);
            }
            return sizePX;
        }

        /**
         * The cast assumes MarginLayoutParams, which a BaseCell parent supplies. Existing params
         * keep their margins and change only width and height. A view without params gets square
         * params plus a right margin of cell_margin_size.
         */
        private void applySize(View view, int sizePX) {
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new MarginLayoutParams(sizePX, sizePX);
                lp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.cell_margin_size), 0);
            } else {
                lp.width = sizePX;
                lp.height = sizePX;
            }

            view.setLayoutParams(lp);
        }

        /**
         * Throws when the layout has no cell_indicator. setIndicator, and parseIndicator after its
         * own lookup, both go through here.
         */
        protected void setIndicatorData(AdsViewObject viewObject) {
            AdsView adsView = (AdsView) findView(R.id.cell_indicator);
            if (adsView == null) {
                throw new UnsupportedOperationException(getClass().getName()
                    + " not support this operate for it has no any indicator.");
            }

            adsView.bind(viewObject);
        }
    }

    /**
     * Created in initialize, before any attribute parsing, so the parse methods and subclass code
     * may use it.
     */
    protected ViewFinder helper;

    /**
     * These static values are read once, when the class loads, from Doraemon's context. Later
     * resource changes in the same process do not update them.
     */
    private static final int defaultDividerColor;

    private static final int defaultPadding;

    private static final int defaultHorizontalPadding;

    static {
        // Both paddings below come from uidic_cell_horizontal_padding.
        Context context = Doraemon.getContext();
        Resources res = context.getResources();
        defaultDividerColor = res.getColor(R.color.ui_common_level1_line_bg_color);
        defaultPadding = res.getDimensionPixelSize(R.dimen.uidic_cell_horizontal_padding);
        defaultHorizontalPadding = res.getDimensionPixelSize(R.dimen.uidic_cell_horizontal_padding);
    }

    /**
     * A cell built in code gets no divider or indicator attributes, so both dividers stay hidden
     * until a setter shows them.
     */
    public BaseCell(Context context) {
        super(context);
        initialize();
    }

    public BaseCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();

        // BaseCell attributes are parsed before the subclass attributes, so parseCustomAttributes
        // can rely on the dividers and indicator already being set.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BaseCell);
        if (t != null) {
            parseDividers(t);
            parseIndicator(t);
            t.recycle();
        }

        // The same attrs are read a second time against the subclass styleable.
        t = context.obtainStyledAttributes(attrs, getStyleable());
        if (t != null) {
            parseCustomAttributes(t);
            t.recycle();
        }
    }

    public BaseCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs inside the constructor, before subclass field initializers. getLayout() must therefore
     * return a value that does not depend on subclass fields.
     */
    private void initialize() {
        helper = new ViewFinder(getContext(), getLayout(), this);

        int paddingTop;
        // Padding that is exactly 0 counts as unset and is replaced by the default, so a cell
        // cannot end up with zero padding on any side here. Padding from XML is already applied by
        // super at this point.
        if (getPaddingTop() == 0) {
            paddingTop = defaultPadding;
        } else {
            paddingTop = getPaddingTop();
        }

        int paddingBottom;
        if (getPaddingBottom() == 0) {
            paddingBottom = defaultPadding;
        } else {
            paddingBottom = getPaddingBottom();
        }

        int paddingLeft;
        if (getPaddingLeft() == 0) {
            paddingLeft = defaultHorizontalPadding;
        } else {
            paddingLeft = getPaddingLeft();
        }

        setPadding(paddingLeft, paddingTop, getPaddingRight() == 0 ? defaultHorizontalPadding : getPaddingRight(), paddingBottom);
        // A background from XML or style is kept, and only a missing one is replaced.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.ui_common_cell_bg);
        }

        setClickable(true);
        // Both divider bits are set, so no line is drawn unless XML or a setter clears them.
        hideDefaultDividers();
        initDividerPaint();
    }

    // flag 2 hides the top divider, flag 8 hides the bottom divider
    private void hideDefaultDividers() {
        // A set bit in dividerFlags means that divider is hidden. onDraw tests the same two bits.
        dividerFlags |= 2;
        dividerFlags |= 8;
    }

    /**
     * Created in initialize. Its color can later change through parseDividers or setDividerColor.
     */
    private Paint dividerPaint;
    private int dividerFlags;

    /**
     * Visibility defaults to GONE, so a divider appears only when XML asks for it. The alignment
     * default is the current field value, so a missing attribute keeps the existing alignment.
     */
    protected void parseDividers(TypedArray t) {
        int visibility = t.getInt(R.styleable.BaseCell_topDividerVisibility, View.GONE);
        int align = t.getInt(R.styleable.BaseCell_topDividerAlign, topDividerAlign.typeValue());
        setTopDivider(visibility, DividerAlign.fromValue(align));

        visibility = t.getInt(R.styleable.BaseCell_bottomDividerVisibility, View.GONE);
        align = t.getInt(R.styleable.BaseCell_bottomDividerAlign, bottomDividerAlign.typeValue());
        setBottomDivider(visibility, DividerAlign.fromValue(align));

        // initialize has normally created the paint already. This check only matters if the method
        // runs before initialize.
        if (dividerPaint == null) {
            initDividerPaint();
        }
        int dividerColor = t.getColor(R.styleable.BaseCell_dividerColor, defaultDividerColor);
        dividerPaint.setColor(dividerColor);
    }

    /**
     * Does nothing unless the indicator attribute is true and the layout contains cell_indicator.
     * Only then is an AdsViewObject built from XML and bound.
     */
    protected void parseIndicator(TypedArray t) {
        boolean indicator = t.getBoolean(R.styleable.BaseCell_indicator, false);
        if (!indicator || findCellView(R.id.cell_indicator) == null) {
            return;
        }

        AdsViewObject adsViewObject = new AdsViewObject();
        adsViewObject.setShow(true);
        // Style type defaults to 1. The branches below read only the fields their style needs, so
        // number styles take a count and the text styles take text, plus an icon for the red-dot
        // variant. Other types are just shown.
        adsViewObject.setStyleType(t.getInteger(R.styleable.BaseCell_indicator_type, 1));

        if (adsViewObject.getStyleType() == AdsStyleType.STYLE_NUM.getValue()) {
            adsViewObject.setCount(t.getInt(R.styleable.BaseCell_indicator_count, 0));
        } else if (adsViewObject.getStyleType() == AdsStyleType.STYLE_TEXT_IN_RED.getValue()) {
            adsViewObject.setText(t.getString(R.styleable.BaseCell_indicator_text));
        } else if (adsViewObject.getStyleType() == AdsStyleType.STYLE_REDDOT_PIC_TEXT.getValue()) {
            adsViewObject.setText(t.getString(R.styleable.BaseCell_indicator_text));
            adsViewObject.setDefaultImageRes(t.getResourceId(R.styleable.BaseCell_indicator_icon, 0));
        }

        helper.setIndicatorData(adsViewObject);
    }

    // paint for cell divide lines
    private void initDividerPaint() {
        // A 1.5 px anti-aliased stroke in the shared default color. parseDividers may then replace
        // the color from XML.
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(1.5F);
        dividerPaint.setColor(defaultDividerColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //顶部分割线
        if ((dividerFlags & 2) == 0) {
            // Lines are drawn across the measured width. The start x depends on the alignment
            // chosen for each divider.
            drawTopDivider(canvas, getMeasuredWidth());
        }

        //底部分割线
        if ((dividerFlags & 8) == 0) {
            drawBottomDivider(canvas, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * AlignHeader starts the line at the left padding, and AlignContent starts it at
     * contentCoordinate. Any other alignment draws the full width from x 0.
     */
    private void drawTopDivider(Canvas canvas, int width) {
        switch (topDividerAlign) {
            case AlignHeader:
                canvas.drawLine(getPaddingLeft(), 0, width, 0, dividerPaint);
                break;
            case AlignContent:
                // contentCoordinate is 0 until a subclass calls setContentCoordinate, so
                // AlignContent draws like the full-width case until then.
                canvas.drawLine(contentCoordinate, 0, width, 0, dividerPaint);
                break;
            default:
                canvas.drawLine(0, 0, width, 0, dividerPaint);
                break;
        }
    }

    /**
     * Same x rules as the top divider, drawn along y equal to the measured height.
     */
    private void drawBottomDivider(Canvas canvas, int width, int height) {
        switch (bottomDividerAlign) {
            case AlignHeader:
                canvas.drawLine(getPaddingLeft(), height, width, height, dividerPaint);
                break;
            case AlignContent:
                canvas.drawLine(contentCoordinate, height, width, height, dividerPaint);
                break;
            default:
                canvas.drawLine(0, height, width, height, dividerPaint);
                break;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added in code without params also get MarginLayoutParams, so those casts hold
        // for them too.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * 布局子View
     */
    protected void layoutChild(View child, int l, int t, int width, int height) {
        // l and t are the corner before margins. For example, l 10 with leftMargin 4 places the
        // child's left edge at 14 and its right edge at 14 plus width.
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childLeft = l + lp.leftMargin;
        final int childTop = t + lp.topMargin;
        child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }

    /**
     * Uses the child's measured size, so the child must already have been measured.
     */
    protected void layoutChildAt(View child, int l, int t) {
        layoutChild(child, l, t, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    /**
     * 获取控件宽度（包含外边距）
     */
    protected int getChildWidthWithMargins(View child) {
        // Measured width plus left and right margins. Like the other helpers, it is valid only
        // after measurement.
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    /**
     * 获取控件高度（包含外边距）
     */
    protected int getChildHeightWithMargins(View child) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Returns the margin-inclusive width and height together in a new object.
     */
    protected MeasuredSize getChildSize(View child) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        MeasuredSize size = new MeasuredSize();
        size.width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        size.height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        return size;
    }

    /**
     * GONE children are not measured and count as width 0. The four values go straight to
     * measureChildWithMargins.
     */
    protected int measureChildWidth(View child, int parentWidthMode, int parentWidthSize,
                                    int parentHeightMode, int parentHeightSize) {
        int width = 0;
        if (child.getVisibility() != GONE) {
            measureChildWithMargins(child, parentWidthMode, parentWidthSize, parentHeightMode, parentHeightSize);
            width = getChildWidthWithMargins(child);
        }

        return width;
    }

    /**
     * Same rule as measureChildWidth, applied to height.
     */
    protected int measureChildHeight(View child, int parentWidthMode, int parentWidthSize,
                                     int parentHeightMode, int parentHeightSize) {
        int height = 0;
        if (child.getVisibility() != GONE) {
            measureChildWithMargins(child, parentWidthMode, parentWidthSize, parentHeightMode, parentHeightSize);
            height = getChildHeightWithMargins(child);
        }

        return height;
    }

    /**
     * A GONE child gets a fresh MeasuredSize with default field values, and no measurement runs
     * for it.
     */
    protected MeasuredSize measureChildSize(View child, int parentWidthMode, int parentWidthSize, int parentHeightMode, int parentHeightSize) {
        MeasuredSize size;
        if (child.getVisibility() != GONE) {
            measureChildWithMargins(child, parentWidthMode, parentWidthSize, parentHeightMode, parentHeightSize);
            size = getChildSize(child);
        } else {
            size = new MeasuredSize();
        }
        return size;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findCellView(int id) {
        return (T)helper.findView(id);
    }

    /**
     * X offset where AlignContent dividers start. Subclasses set it, typically during layout.
     */
    private int contentCoordinate = 0;

    protected final void setContentCoordinate(int coordinate) {
        this.contentCoordinate = coordinate;
    }

    /**
     * Both alignments start as AlignParent, which draws full-width lines.
     */
    private DividerAlign topDividerAlign = DividerAlign.AlignParent;

    private DividerAlign bottomDividerAlign = DividerAlign.AlignParent;

    /**
     * 根据期望高度获取垂直居中的控件初始纵坐标
     */
    protected int getCenteredTop(int childExpectHeight) {
        return (getMeasuredHeight() - childExpectHeight) >> 1;
    }

    /**
     * Replaces only the bits under mask with those from flags and reports whether any bit changed.
     * For example, flags 10 with mask 2 and new bits 0 become 8, and the method returns true.
     */
    private boolean updateVisibilityFlags(final int flags, final int mask) {
        final int oldVisibility = dividerFlags;
        dividerFlags = (dividerFlags & ~mask) | (flags & mask);
        return (dividerFlags ^ oldVisibility) != 0;
    }

    /**
     * The visibility is shifted into bit 2. View.GONE (8) becomes 2, which sets the hide bit, and
     * View.VISIBLE (0) clears it. The cell redraws only when visibility or alignment actually
     * changed.
     */
    public final void setTopDivider(int visibility, DividerAlign align) {
        boolean paint = updateVisibilityFlags((visibility & 0xc) >> 2, 2);
        if (topDividerAlign != align) {
            topDividerAlign = align;
            paint = true;
        }

        if (paint) {
            invalidate();
        }
    }

    /**
     * The bottom divider already uses bit 8, so no shift is needed. View.GONE sets the hide bit
     * and View.VISIBLE clears it. Unchanged values skip invalidate.
     */
    public final void setBottomDivider(int visibility, DividerAlign align) {
        boolean paint = updateVisibilityFlags(visibility & 0xc, 8);

        if (bottomDividerAlign != align) {
            bottomDividerAlign = align;
            paint = true;
        }

        if (paint) {
            invalidate();
        }
    }

    /**
     * Throws UnsupportedOperationException through ViewFinder when the layout has no
     * cell_indicator.
     */
    public void setIndicator(AdsViewObject viewObject) {
        helper.setIndicatorData(viewObject);
    }

    /**
     * Repeats the same check as setIndicatorData, so callers get either the view or an exception,
     * never null.
     */
    public AdsView getIndicatorView() {
        AdsView adsView = (AdsView) helper.findView(R.id.cell_indicator);
        if (adsView == null) {
            throw new UnsupportedOperationException(getClass().getName()
                + " not support this operate for it has no any indicator.");
        }
        return adsView;
    }

    /**
     * Replaces any XML color. Both dividers share the one paint.
     */
    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /**
     * 解析的每个Cell的个性化的属性
     * 
     * @param t
     *            解析的结果
     */
    protected abstract void parseCustomAttributes(TypedArray t);

    /**
     * Called from every constructor during initialize. The layout is inflated straight into the
     * cell.
     */
    protected abstract int getLayout();

    /**
     * 获取styleable，用于解析属性
     * 
     * @return styleable
     */
    protected abstract int[] getStyleable();

}
