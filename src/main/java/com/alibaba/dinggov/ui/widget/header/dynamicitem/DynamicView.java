/*
 * Builds a horizontal row of small views from a JSON array of item descriptions. setJsonData
 * parses the text into DynamicViewVO items, and addViews appends one child per item. The static
 * createView picks a text view, icon-font view, nested row, local image or web image from
 * attr.viewType and applies the item's style. A richtext item's value is itself such a JSON array,
 * so createView recurses through a new DynamicView, and background gradients come from
 * createGradientDrawable, which returns either null or a two-color drawable.
 */
package com.alibaba.dinggov.ui.widget.header.dynamicitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.ui.widget.header.model.Attr;
import com.alibaba.dinggov.ui.widget.header.model.Style;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;
import com.taobao.uikit.feature.view.TImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils2;
import unnamed.LogUtil;

public class DynamicView extends LinearLayout {

    /**
     * Kept so addViews can pass it to the static createView.
     */
    private Context context;

    public DynamicView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DynamicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DynamicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Children sit side by side, centered on the row's vertical axis.
     */
    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setJsonData(String jsonData) {
        List<DynamicViewVO> list = new ArrayList<>();
        // If parsing yields null, the loop does not run and no child is added.
        JSONArray array = JSON.parseArray(jsonData);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getObject(i, DynamicViewVO.class));
        }

        addViews(list);
    }

    /**
     * Appends without removing existing children, so calling setJsonData twice shows both lists
     * one after another.
     */
    public void addViews(List<DynamicViewVO> list) {
        for (DynamicViewVO vo : list) {
            View view = createView(vo, context);
            this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Fills a missing style or attr on the passed item with a default one, so the caller's object
     * is changed. Any viewType without a case below yields the blank View created first.
     */
    public static View createView(DynamicViewVO itemModel, Context context) {

        if (itemModel.style == null) {
            itemModel.style = new Style();
        }

        // Sizes are used only when positive, and width and height only as a pair, so a style with
        // just one of them set is ignored.
        int styleWidth = (int) DisplayUtils2.toPx(itemModel.style.width);
        int styleHeight = (int) DisplayUtils2.toPx(itemModel.style.height);
        int styleFontSize = DisplayUtils2.dip2px(context, itemModel.style.fontSize);
        String styleFontColor = itemModel.style.fontColor;
        String styleBgColor = itemModel.style.bgColor;
        String styleFontWeight = itemModel.style.fontStyle;
        Style.BgGradientColor styleBgGradientColor = itemModel.style.bgGradientColor;
        int styleBgCornerRadius = (int) DisplayUtils2.toPx(itemModel.style.bgCornerRadius);
        int styleNumberOfLine = itemModel.style.numberOfLines;
        int styleMaxLength = itemModel.style.maxLength;

        if (itemModel.attr == null) {
            itemModel.attr = new Attr();
        }

        String viewType = itemModel.attr.viewType;
        String viewValue = itemModel.attr.viewValue;

        View tempView = new View(context);
        switch (viewType) {
            case "text": {
                TextView textView = new TextView(context);
                // Zero, one or a negative count all give a single line; e.g. 3 allows three lines
                // before the middle is elided.
                if (styleNumberOfLine > 1) {
                    textView.setMaxLines(styleNumberOfLine);
                } else {
                    textView.setMaxLines(1);
                }
                if (styleMaxLength > 0) {
                    textView.setMaxEms(styleMaxLength);
                }
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                if (styleWidth > 0 && styleHeight > 0) {
                    textView.setWidth(styleWidth);
                    textView.setHeight(styleHeight);
                }
                if (styleFontSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleFontSize);
                }

                // Color.parseColor throws on a string it cannot read; the catch logs it and falls
                // back to black, the same color used when none is given.
                try {
                    if (!TextUtils.isEmpty(styleFontColor)) {
                        textView.setTextColor(Color.parseColor(styleFontColor));
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                } catch (Exception e) {
                    LogUtil.logException("UiKit", "DynamicView", "convertToView" + "::text:", e);
                    textView.setTextColor(Color.BLACK);
                }

                // "m" fakes bold on the paint, "b" uses the bold style, any other non-empty value
                // forces normal, and an empty value leaves the default.
                if (!TextUtils.isEmpty(styleFontWeight)) {
                    if (TextUtils.equals("m", styleFontWeight)) {
                        TextPaint paint = textView.getPaint();
                        paint.setFakeBoldText(true);
                    } else if (TextUtils.equals("b",
                            styleFontWeight)) {
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    } else {
                        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                    }
                }

                try {
                    // The gradient is built before bgColor is checked, so a gradient with an
                    // unreadable color throws and the view ends up transparent even when bgColor
                    // is valid. The order of preference is bgColor, then gradient, then
                    // transparent.
                    GradientDrawable gradientDrawable = createGradientDrawable(styleBgGradientColor,
                            styleBgCornerRadius);

                    if (!TextUtils.isEmpty(styleBgColor)) {
                        textView.setBackgroundColor(Color.parseColor(styleBgColor));
                    } else if (gradientDrawable != null) {
                        textView.setBackgroundDrawable(gradientDrawable);
                    } else {
                        textView.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception e) {
                    LogUtil.logException("UiKit", "DynamicView", "convertToView" +
                            "::text:" + "bgGradientColor:", e);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                }

                textView.setText(viewValue);
                textView.setGravity(Gravity.CENTER);
                tempView = textView;
                break;
            }
            case "iconfont": {
                IconFontImageView iconfontImageView = new IconFontImageView(context);
                if (styleWidth > 0 && styleHeight > 0) {
                    iconfontImageView.setWidth(styleWidth);
                    iconfontImageView.setHeight(styleHeight);
                }
                // A positive font size overrides the style size with a square; e.g. converted
                // sizes of 40 by 20 with a converted font size of 16 end as 16 by 16.
                if (styleFontSize > 0) {
                    iconfontImageView.setHeight(styleFontSize);
                    iconfontImageView.setWidth(styleFontSize);
                }

                try {
                    if (!TextUtils.isEmpty(styleFontColor)) {
                        iconfontImageView.setIconFontColor(Color.parseColor(styleFontColor));
                    } else {
                        iconfontImageView.setIconFontColor(Color.BLACK);
                    }
                } catch (Exception e) {
                    LogUtil.logException("UiKit", "DynamicView", "convertToView" +
                            "::iconfont:", e);
                    iconfontImageView.setIconFontColor(Color.BLACK);
                }

                try {
                    GradientDrawable gradientDrawable = createGradientDrawable(styleBgGradientColor,
                            styleBgCornerRadius);
                    if (!TextUtils.isEmpty(styleBgColor)) {
                        iconfontImageView.setBackgroundColor(Color.parseColor(styleBgColor));
                    } else if (gradientDrawable != null) {
                        iconfontImageView.setBackgroundDrawable(gradientDrawable);
                    } else {
                        iconfontImageView.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception e) {
                    LogUtil.logException("UiKit", "DynamicView", "convertToView" +
                            "::bgGradientColor:", e);
                    iconfontImageView.setBackgroundColor(Color.TRANSPARENT);
                }
                // The value is replaced by the string found under the name dinggov_icon_ plus the
                // given value before it is shown.
                viewValue = DisplayUtils2.getStringByName(context, "dinggov_icon_" + viewValue);
                iconfontImageView.setIconFont(viewValue);
                tempView = iconfontImageView;
                break;
            }
            case "richtext": {
                // viewValue must hold a JSON array of items; the nested row centers its content,
                // and recursion goes as deep as the nesting.
                DynamicView dynamicView = new DynamicView(context);
                dynamicView.setGravity(Gravity.CENTER);
                dynamicView.setJsonData(viewValue);

                tempView = dynamicView;
                break;
            }
            case "localImage": {
                TImageView imageView = new TImageView(context);
                ImageShapeFeature iconShapeFeature = new ImageShapeFeature();
                iconShapeFeature.setShape(1);
                // The default radius comes from dip2px of 3; a non-zero style.cornerRadius
                // replaces it as is, without the conversions applied to the other style sizes.
                int radius = DisplayUtils2.dip2px(context, 3.0f);
                if (itemModel.style.cornerRadius != 0) {
                    radius = itemModel.style.cornerRadius;
                }
                iconShapeFeature.setCornerRadius(radius, radius, radius, radius);
                imageView.addFeature(iconShapeFeature);
                imageView.setImageDrawable(DisplayUtils2.getDrawableByName(context, viewValue));

                // With both sizes set, the image gets that exact size inside a wrapping
                // FrameLayout, which addViews then adds with wrap-content; otherwise the bare
                // image is returned and sizes itself.
                if (styleWidth > 0 && styleHeight > 0) {
                    FrameLayout container = new FrameLayout(context);
                    FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(styleWidth,
                            styleHeight);
                    imgLp.gravity = Gravity.CENTER_VERTICAL;
                    container.addView(imageView, imgLp);
                    tempView = container;
                } else {
                    tempView = imageView;
                }
                break;
            }
            case "webImage": {

                TUrlImageView imageView = new TUrlImageView(context);
                ImageShapeFeature iconShapeFeature = new ImageShapeFeature();
                iconShapeFeature.setShape(1);
                int radius = DisplayUtils2.dip2px(context, 3.0f);
                if (itemModel.style.cornerRadius != 0) {
                    radius = itemModel.style.cornerRadius;
                }
                iconShapeFeature.setCornerRadius(radius, radius, radius, radius);
                imageView.addFeature(iconShapeFeature);
                // viewValue is the image URL here; CENTER_CROP fills the box and crops any
                // overflow.
                imageView.setImageUrl(viewValue);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Same sizing rule as localImage.
                if (styleWidth > 0 && styleHeight > 0) {
                    FrameLayout container = new FrameLayout(context);
                    FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(styleWidth,
                            styleHeight);
                    imgLp.gravity = Gravity.CENTER_VERTICAL;
                    container.addView(imageView, imgLp);
                    tempView = container;
                } else {
                    tempView = imageView;
                }
                break;
            }
        }

        return tempView;
    }

    public static GradientDrawable createGradientDrawable(Style.BgGradientColor bgGradientColor, int
            bgCornerRadius) {
        // Needs at least two colors and ignores entries after the second; a null input or a
        // shorter list returns null, so both callers fall back to transparent.
        if (bgGradientColor == null || bgGradientColor.colorArr == null ||
                bgGradientColor.colorArr.size() <= 1) {
            return null;
        }

        String startColor = bgGradientColor.colorArr.get(0);
        String endColor = bgGradientColor.colorArr.get(1);

        // An empty color also returns null, but a non-empty unreadable color makes
        // Color.parseColor throw out of this method.
        if (TextUtils.isEmpty(startColor) || TextUtils.isEmpty(endColor)) {
            return null;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        int[] colors = new int[]{
                Color.parseColor(startColor),
                Color.parseColor(endColor)
        };

        // Before Jelly Bean only a solid fill of the first color is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(colors);
        } else {
            gradientDrawable.setColor(Color.parseColor(startColor));
        }

        // A zero radius leaves the corners square.
        if (bgCornerRadius != 0) {
            gradientDrawable.setCornerRadius(bgCornerRadius);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Angles step by 45 from 0 (left to right), turning clockwise on screen, e.g. 90 runs
            // top to bottom; any other value, such as 30, keeps the drawable's default
            // orientation.
            switch (bgGradientColor.direct) {
                case 0:
                case 360: {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    break;
                }

                case 45: {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                    break;
                }

                case 90: {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    break;
                }

                case 135: {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TR_BL);
                    break;
                }

                case 180: {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                    break;
                }

                case 225: {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
                    break;
                }

                case 270: {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                    break;
                }

                case 315: {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
                    break;
                }
            }
        }

        return gradientDrawable;
    }

}
