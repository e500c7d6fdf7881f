/*
 * Empty-state panel that inflates a layout into a vertical, centered LinearLayout and keeps
 * references to its image, main text, description and extended description views. Each resource-id
 * setter treats 0 or below as absent and hides the matching view. The string setters set text
 * without that check.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ResourceIds14;

public class ContactEmptyView extends LinearLayout {
    private ImageView image;
    private TextView emptyText;
    private TextView emptyDescription;
    private TextView extendedDescription;

    public ContactEmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public ContactEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ContactEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // getLayoutId is called from the constructor, so an override must not rely on subclass
        // fields set later. The layout must contain the four ids looked up below, or the matching
        // fields end up null.
        View.inflate(context, getLayoutId(), this);

        image = (ImageView) findViewById(ResourceIds14.IdRes.image1);
        emptyText = (TextView) findViewById(ResourceIds14.IdRes.tv_empty);
        emptyDescription = (TextView) findViewById(ResourceIds14.IdRes.tv_empty_description);
        extendedDescription = (TextView) findViewById(ResourceIds14.IdRes.tv_extended_description);
    }

    public int getLayoutId() {
        return ResourceIds14.LayoutRes.view_rimet_contact_empty;
    }

    /**
     * A missing image uses INVISIBLE, which keeps its space, while the text setters use GONE.
     */
    public void setEmptyImageResource(int resid) {
        if (resid > 0) {
            image.setImageResource(resid);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.INVISIBLE);
        }
    }

    public void setEmptyTextContent(int resid) {
        if (resid > 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(resid);
        } else {
            emptyText.setVisibility(View.GONE);
            emptyText.setText("");
        }
    }

    /**
     * Hiding leaves the previous text in place; only visibility changes.
     */
    public void setExtendedDescription(int resId) {
        if (resId > 0) {
            extendedDescription.setVisibility(View.VISIBLE);
            extendedDescription.setText(resId);
        } else {
            extendedDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Sets text only; visibility stays as the last resource setter left it.
     */
    public void setEmptyTextContentString(String string) {
        emptyText.setText(string);
    }

    public void setEmptyTextContentSpanStringBuilder(SpannableStringBuilder string) {
        emptyText.setText(string);
    }

    /**
     * Shows the view even for a null or empty string.
     */
    public void setEmptyDescription(String string) {
        emptyDescription.setText(string);
        emptyDescription.setVisibility(View.VISIBLE);
    }

    public void setEmptyDescription(int resid) {
        if (resid > 0) {
            emptyDescription.setText(resid);
            emptyDescription.setVisibility(View.VISIBLE);
        } else {
            emptyDescription.setText("");
            emptyDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the extended description view itself, so callers can change it directly.
     */
    public TextView getExtendedTextView() {
        return extendedDescription;
    }


}
