/*
 * Shows one ding type as a RecyclerView item, with a name, a description and a row of grade icons.
 * bind stores the data and paints it for the current selected state. setSelected resizes the inner
 * card and calls bind again with the stored values, so a change of selection never needs the data
 * passed back in. While selected, the card grows and shows its description.
 */
package com.alibaba.taurus.im.ding.components.crateding.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DisplayUtils2;
import unnamed.R;

public class DingTypeWidget extends LinearLayout {

    private View rootView;
    private TextView nameView;
    private TextView descView;
    private LinearLayout gradeContainer;

    /**
     * Field initializers run after the super constructor returns, so getResources already has a
     * context at this point.
     */
    private final int itemContainerHeight = getResources().getDimensionPixelSize(R.dimen.ding_type_item_container_height);

    private String name;
    private String desc;
    private int importantGrade;

    public DingTypeWidget(Context context) {
        this(context, null);
    }

    public DingTypeWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DingTypeWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as the parent attaches the layout's views directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.ding_type_widget, this);
        rootView = view.findViewById(R.id.ding_type_root);
        nameView = view.findViewById(R.id.ding_type_name);
        descView = view.findViewById(R.id.ding_type_desc);
        gradeContainer = view.findViewById(R.id.ding_important_grade_container);


        // RecyclerView.LayoutParams let the width wrap its content and fix the height to the dimen
        // resource, so the widget must sit directly inside a RecyclerView.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemContainerHeight);
        setLayoutParams(layoutParams);
    }

    /**
     * Before the first bind, the stored name and desc are null and the grade is zero, so this call
     * paints empty texts and no icons.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applySelectedSize();
        bind(name, desc, importantGrade);
    }

    private void applySelectedSize() {
        // Requires the root view's parameters to be MarginLayoutParams, which the inflated layout
        // must supply.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        if (isSelected()) {
            // Selected cards are 170 by 76 dp and unselected ones are 136 by 64 dp, each converted
            // to pixels for the screen density.
            layoutParams.width = DisplayUtils2.dp(getContext(), 170.0F);
            layoutParams.height = DisplayUtils2.dp(getContext(), 76.0F);
        } else {
            layoutParams.width = DisplayUtils2.dp(getContext(), 136.0F);
            layoutParams.height = DisplayUtils2.dp(getContext(), 64.0F);
        }
        rootView.setLayoutParams(layoutParams);
    }

    public void bind(String name, String desc, int importantGrade) {
        // Every visual choice in this method reads isSelected, so it follows whatever setSelected
        // last set.
        descView.setVisibility(isSelected() ? VISIBLE : GONE);
        this.name = name;
        this.desc = desc;
        this.importantGrade = importantGrade;
        descView.setText(desc);
        nameView.setText(name);

        descView.setTextColor(isSelected() ? getResources().getColor(R.color.ding_type_selected_desc) : getResources().getColor(R.color.ding_type_unselected_desc));
        nameView.setTextColor(isSelected() ? getResources().getColor(R.color.ding_type_selected_name) : getResources().getColor(R.color.ding_type_unselected_name));

        // The icons are rebuilt on every bind, so a reused view never keeps icons from an earlier
        // type. A grade of zero or less adds none; grade 4 adds four 14 dp icons.
        gradeContainer.removeAllViews();
        for (int i = 0; i < importantGrade; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(isSelected() ? R.drawable.ic_ding_selected_grade : R.drawable.ic_ding_unselected_grade);
            gradeContainer.addView(icon, new LinearLayoutCompat.LayoutParams(DisplayUtils2.dp(getContext(), 14.0F), DisplayUtils2.dp(getContext(), 14.0F)));
        }
    }
}
