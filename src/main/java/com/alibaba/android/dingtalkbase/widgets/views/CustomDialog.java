/*
 * Builds a centered dialog from a fixed layout with a title, subtitle, tips text, image, close
 * icon, two buttons and an optional list of tappable rows. The setters only store values in
 * fields. onCreate inflates the layout, then initViews applies the visibility flags and close
 * listener, bindData copies texts, image and button listeners into the views, and a deferred
 * setItems call builds the rows last. These fields are read once, in onCreate, so setter calls
 * made after the dialog is created do not change the views. The exception is setItems, which
 * builds rows immediately once the layout exists.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.DingtalkBase;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class CustomDialog extends DDDialog {

    private TextView             titleView;
    private TextView             tipsView;
    private ImageView imageView;
    private ImageView            closeButton;
    private TextView             rightButton;
    private TextView             leftButton;
    private TextView             subtitleView;
    private LinearLayout         itemsLayout;
    private View                 startChatLayout;
    private View                 cancelLayout;

    private String               title;
    private String               subtitle;
    private String               tips;
    /**
     * Resource ids here and in titleDrawableResId count as set only when greater than zero; 0
     * leaves the layout's own content.
     */
    private int                  imageResId;
    private String               imageUrl;
    private String               rightText;
    private String               leftText;
    private int                  titleDrawableResId;
    /**
     * Holds the array id when setItems runs before the layout exists, so onCreate can replay the
     * call; 0 means no rows.
     */
    private int                  itemsArrayId;

    private boolean              titleVisible             = true;
    private boolean              subtitleVisible          = true;
    private boolean              closeVisible             = false;
    private boolean              imageVisible             = true;
    /**
     * Attached to the close icon only when closeVisible is true; otherwise the icon's listener is
     * cleared.
     */
    private View.OnClickListener closeClickListener       = null;

    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private OnClickListener      itemClickListener;
    /**
     * Applied to the image only when it is a LinearLayout.LayoutParams; a MATCH_PARENT width also
     * switches the image to FIT_XY.
     */
    private ViewGroup.LayoutParams imageLayoutParams;

    public CustomDialog(Context context) {
        this(context, ResourceIds14.style.CustomDialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds14.layout.custom_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        initViews();
        bindData();

        // Replays a setItems call made before the layout existed, now that itemsLayout can be
        // found.
        if (itemsArrayId > 0) {
            setItems(itemsArrayId, itemClickListener);
        }
    }

    private void initViews() {
        startChatLayout = findViewById(ResourceIds14.id.ll_start_chat);
        rightButton = (TextView) findViewById(ResourceIds14.id.btn_right_text);
        titleView = (TextView) findViewById(ResourceIds14.id.tv_tip_title);
        tipsView = (TextView) findViewById(ResourceIds14.id.tv_tips);
        subtitleView = (TextView) findViewById(ResourceIds14.id.tv_tip_title_1);
        imageView = (ImageView) findViewById(ResourceIds14.id.img);
        closeButton =(ImageView)findViewById(ResourceIds14.id.img_close);
        leftButton = (TextView) findViewById(ResourceIds14.id.btn_left_text);
        cancelLayout = findViewById(ResourceIds14.id.ll_cancel);
        itemsLayout = (LinearLayout) findViewById(ResourceIds14.id.ll_bottom_items);
        // Uses the same id as subtitleView, so the italic style and the subtitleVisible flag act
        // on the subtitle view.
        TextView tvTips = (TextView) findViewById(ResourceIds14.id.tv_tip_title_1);
        SpannableString sp = new SpannableString(tvTips.getText());
        // The span covers the layout's initial text from index 0 to its full length; bindData
        // later replaces the text if a subtitle was set.
        sp.setSpan(new StyleSpan(Typeface.ITALIC), 0, tvTips.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTips.setText(sp);
        if(titleVisible) {
            titleView.setVisibility(View.VISIBLE);
        }
        else {
            titleView.setVisibility(View.GONE);
        }

        if(subtitleVisible) {
            tvTips.setVisibility(View.VISIBLE);
        }
        else {
            tvTips.setVisibility(View.GONE);
        }

        // The listener is cleared when hidden, so the close icon never keeps a stale handler.
        if(closeVisible) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(closeClickListener);
        }
        else {
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(null);
        }
    }

    private void bindData() {
        // Empty or null texts keep whatever text the layout defines.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if(this.imageVisible) {
            imageView.setVisibility(View.VISIBLE);
            // A resource image is set first and a URL load is started after it, so both can apply
            // when both are given.
            if (imageResId > 0) {
                imageView.setImageResource(imageResId);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                loadImage(imageView, imageUrl);
            }

            // The instanceof check also rules out null; other LayoutParams types are ignored.
            if (this.imageLayoutParams != null && imageLayoutParams instanceof LinearLayout.LayoutParams) {
                imageView.setLayoutParams(imageLayoutParams);
                if(this.imageLayoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        }
        else {
            imageView.setVisibility(View.GONE);
        }

        if (titleDrawableResId > 0) {
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // intrinsic size first; the icon sits to the right of the title with 3dp padding.
            Drawable pic = DingtalkBase.getInstance().getApplication().getResources().getDrawable(titleDrawableResId);
            pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
            titleView.setCompoundDrawables(null, null, pic, null);
            titleView.setCompoundDrawablePadding(ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 3.0F));
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }

        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }

        // An empty leftText hides both the button and its container; otherwise both are shown.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }

        leftButton.setOnClickListener(leftClickListener);

        // A right listener goes on the button itself and does not dismiss by itself. With no
        // listener, a tap on the surrounding container just dismisses the dialog.
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        } else {
            startChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.this.dismiss();
                }
            });
        }
    }

    private void loadImage(ImageView view, String url) {

        // Loads through the image artifact registered under "IMAGE", scaled with FIT_XY; a null
        // view is ignored.
        if (view != null) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            magician.setImageDrawable(view, url, null, View.GONE, true, false, null);
        }
    }

    /**
     * Like the other setters below, this only stores the value for onCreate to read.
     */
    public void setTitleText(String title) {
        this.title = title;
    }
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }
    public void setSubtitleVisible(boolean visible) {
        this.subtitleVisible = visible;
    }
    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setImageResId(int img) {
        this.imageResId = img;
    }

    public void setTitleDrawableRes(int rightResource) {
        this.titleDrawableResId = rightResource;
    }

    public void setRightText(String btnText) {
        this.rightText = btnText;
    }

    public void setLeftText(String cancelText) {
        this.leftText = cancelText;
    }

    public void setLeftClickListener(View.OnClickListener clickListener) {
        leftClickListener = clickListener;
    }

    public void setRightClickListener(View.OnClickListener clickListener) {
        rightClickListener = clickListener;
    }

    /**
     * Before onCreate, this only remembers the array and listener. Afterward, it turns each string
     * into a 48dp row, replacing the button row and shrinking the tips text.
     */
    public void setItems(int arrayId, DialogInterface.OnClickListener listener) {
        itemClickListener = listener;
        if (itemsLayout == null) {
            itemsArrayId = arrayId;
        } else {
            final String[] items = getContext().getResources().getStringArray(arrayId);
            // An empty array returns early, so the button row stays visible.
            if (items.length == 0) {
                return;
            }
            // Rows replace the button container.
            if (startChatLayout != null) {
                startChatLayout.setVisibility(View.GONE);
            }
            // item's tip textSize has a special size of 14dp
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            itemsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < items.length; i++) {
                TextView newItem = new TextView(getContext());
                newItem.setText(items[i]);
                newItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                newItem.setTextColor(getContext().getResources().getColor(ResourceIds14.color.dialog_btn_text_color));
                newItem.setGravity(Gravity.CENTER);
                // Only the last row gets the bottom-rounded background, matching the dialog's
                // bottom corners.
                if (i == items.length - 1) {
                    newItem.setBackgroundResource(ResourceIds14.drawable.label_selector_radius_bottom);
                } else {
                    newItem.setBackgroundResource(ResourceIds14.drawable.label_selector_radius_none);
                }
                newItem.setOnClickListener(new ItemClickListener(i));
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ToastUtils5.dp2px(getContext(), 48.0F));
                itemsLayout.addView(newItem, itemLayoutParams);
                // Dividers go between rows only, so n rows add 2n-1 children; for example, 3 items
                // give row, divider, row, divider, row. Each divider is 1px high.
                if (i != items.length - 1) {
                    View dividerLine = new View(getContext());
                    dividerLine.setBackgroundResource(ResourceIds14.color.divider_line_color);
                    LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    itemsLayout.addView(dividerLine, dividerLineParams);
                }

            }
        }
    }

    /**
     * Forwards the row index to the DialogInterface listener, passing null in place of the dialog.
     */
    class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onClick(null, position);
            }
        }
    }

}
