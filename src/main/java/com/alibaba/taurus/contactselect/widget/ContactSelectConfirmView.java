/*
 * Shows a bottom bar with a selection count label, an optional check image and a confirm button.
 * Taps on the count area or the button go through onClick to one ConfirmViewClickListener. Setters
 * change the labels, the image's visibility and whether the button is enabled.
 */
package com.alibaba.taurus.contactselect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds8;

public class ContactSelectConfirmView extends RelativeLayout implements View.OnClickListener {

    private ConfirmViewClickListener clickListener;

    private View confirmLayout;
    private TextView selectCountView;
    private ImageView checkImageView;
    private Button confirmButton;

    public ContactSelectConfirmView(Context context) {
        this(context, null);
        // Only instances made in code get this background and full-width layout params, with the
        // height taken from a dimension resource; inflated instances keep their XML values.
        setBackgroundColor(context.getResources().getColor(ResourceIds8.color.colorPrimary));
        ViewGroup.MarginLayoutParams params =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(ResourceIds8.dimen.contact_select_confirm_view_height));
        setLayoutParams(params);
    }

    public ContactSelectConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactSelectConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view.
        View rootView = LayoutInflater.from(context).inflate(ResourceIds8.layout.contact_select_confirm_view, this);
        confirmLayout = rootView.findViewById(ResourceIds8.id.contact_select_confirm_layout);
        selectCountView = rootView.findViewById(ResourceIds8.id.contact_select_label_tv);
        checkImageView = rootView.findViewById(ResourceIds8.id.contact_select_check_img);
        confirmButton = rootView.findViewById(ResourceIds8.id.contact_select_confirm_btn);

        confirmLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, because the parameter type differs;
     * a plain View listener set on the whole bar is kept separately.
     */
    public void setOnClickListener(ConfirmViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCheckable(boolean isCheckable) {
        // GONE also frees the image's space in the layout.
        checkImageView.setVisibility(isCheckable ? VISIBLE : GONE);
    }

    public void setConfirmable(boolean isConfirmable) {
        // A disabled button does not dispatch clicks, so onConfirmClick is not called while this
        // is false.
        confirmButton.setEnabled(isConfirmable);
    }

    public void setSelectCountLabel(String label) {
        selectCountView.setText(label);
    }

    public void setConfirmCountLabel(String label) {
        confirmButton.setText(label);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set.
        if(clickListener != null) {
            if(v.equals(confirmLayout)) {
                // Passes the check image so the caller can toggle its state.
                clickListener.onSelectClick(checkImageView);

            }else if(v.equals(confirmButton)) {
                clickListener.onConfirmClick(confirmButton);
            }
        }
    }

    public interface ConfirmViewClickListener {
        void onSelectClick(View checkView);
        void onConfirmClick(View confirmView);
    }
}
