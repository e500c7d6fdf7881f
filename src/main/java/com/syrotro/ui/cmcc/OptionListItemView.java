/*
 * Builds one horizontal list row from child views: a text label with, depending on the
 * constructor, a leading icon and a check mark for option lists, or a radio image, divider and
 * delete button for bookmark lists. Whether lineImage exists tells the methods which kind of row
 * this is. Plain rows swap background and check image on touch and show or hide the check mark for
 * the current item, while bookmark rows switch the radio image. The delete button's click is
 * routed through this row to the owning BookmarkDialog with the row's text.
 */
package com.syrotro.ui.cmcc;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.office.base.R;

import emo.main.MainApp;
import emo.main.SystemConfig;

class OptionListItemView extends LinearLayout implements View.OnClickListener {

    public static final int STYLE_TOP = 0;

    public static final int STYLE_MIDDLE = 1;

    public static final int STYLE_BOTTOM = 2;

    public static final int STYLE_SINGLE = 3;

    private ImageView imageView;

    private TextView textView;

    private ImageView selectedImage;

    private ImageView lineImage;

    private IconButton delImage;

    /**
     * Index 0 holds the resting background and 1 the touched one, swapped in onTouchEvent;
     * bookmark rows never create the array.
     */
    private int[] bgIds;

    /**
     * Shown at rest in plain rows, with selectIcon2 shown while touched; bookmark rows set the
     * pair to the off and on radio images.
     */
    int selectIcon1;

    int selectIcon2;
    BookmarkDialog bookmarkDialog;


    public OptionListItemView(Context context, int style) {
        super(context);
        bgIds = new int[2];
        setGravity(Gravity.CENTER_VERTICAL);

        imageView = new ImageView(context);
        imageView.setPadding(10, 0, 0, 0);
        addView(imageView);

        // The four named styles leave both ids at 0, and setBackgroundResource(0) leaves the row
        // without a background; any other value uses the list-line drawable for both states.
        switch (style) {
            case STYLE_TOP:
            case STYLE_MIDDLE:
            case STYLE_BOTTOM:
            case STYLE_SINGLE:
                break;
            default:
                bgIds[0] = R.drawable.a0000_list_line;
                bgIds[1] = R.drawable.a0000_list_line;
                break;
        }
        setBackgroundResource(bgIds[0]);

        textView = new TextView(context);
        textView.setPadding(10, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemConfig.FONT_SIZE);
        textView.setTextColor(Color.BLACK);
        // Minimum width in pixels, taken from the dialog width, leaving room for the icon and the
        // 32x32 check mark.
        textView.setMinWidth(MainApp.DIALOG_WIDTH - 140);
        addView(textView);

        selectIcon1 = R.drawable.a0000_select;
        selectIcon2 = R.drawable.a0000_select_sel;
        selectedImage = new ImageView(context);
        selectedImage.setImageResource(selectIcon1);
        addView(selectedImage, 32, 32);
    }

    /**
     * @param context
     * @param style
     * @param noImage 为 true 时不添加左侧图标
     */
    public OptionListItemView(Context context, int style, boolean noImage) {
        super(context);
        bgIds = new int[2];
        setGravity(Gravity.CENTER_VERTICAL);
        // With noImage true the leading image view is never created, so setImage can be used only
        // on rows built with it false or by the first constructor.
        if (!noImage) {
            imageView = new ImageView(context);
            imageView.setPadding(10, 0, 0, 0);
            addView(imageView);
        }
        switch (style) {
            case STYLE_TOP:
                break;
            case STYLE_MIDDLE:
            case STYLE_BOTTOM:
            case STYLE_SINGLE:
                break;
            default:
                bgIds[0] = R.drawable.a0000_list_line;
                bgIds[1] = R.drawable.a0000_list_line;
                break;
        }
        setBackgroundResource(bgIds[0]);

        textView = new TextView(context);
        textView.setPadding(10, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemConfig.FONT_SIZE);
        textView.setTextColor(Color.BLACK);
        if (!noImage) {
            textView.setMinimumWidth(MainApp.DIALOG_WIDTH - 110); // 有图标时 选项的宽度
            textView.setMaxWidth(getWidth() - 40);
        } else {
            textView.setMinWidth(MainApp.DIALOG_WIDTH - 140);
        }
        addView(textView);

        selectIcon1 = R.drawable.a0000_select;
        selectIcon2 = R.drawable.a0000_select_sel;
        selectedImage = new ImageView(context);
        selectedImage.setImageResource(selectIcon1);
        addView(selectedImage, 32, 32); // 选项当前页

    }

    /**
     * @param context
     */
    public OptionListItemView(BookmarkDialog context) {
        super(context.getContext());
        bookmarkDialog = context;

        setGravity(Gravity.CENTER_VERTICAL);

        selectIcon1 = R.drawable.a0000_item_off;
        selectIcon2 = R.drawable.a0000_item_on;
        selectedImage = new ImageView(context.getContext());
        selectedImage.setPadding(10, 0, 15, 0);
        selectedImage.setImageResource(R.drawable.a0000_item_off);
        // Bookmark rows hold, left to right, the radio image, the weighted text taking the
        // remaining width, a 2x60 divider and a 60x60 delete button.
        addView(selectedImage, 43, LayoutParams.WRAP_CONTENT); // 书签单选钮

        textView = new TextView(context.getContext());
        textView.setPadding(10, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemConfig.FONT_SIZE);
        textView.setTextColor(Color.BLACK);
        textView.setMinWidth(MainApp.DIALOG_WIDTH - 140);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1));


        lineImage = new ImageView(context.getContext());

        lineImage.setImageResource(R.drawable.a0000_div_line);
        addView(lineImage, 2, 60); // 书签分割线

        delImage = new IconButton(context.getContext(),
                R.drawable.a0000_item_del1, R.drawable.a0000_item_del2);
        // The row is the delete button's listener, so onClick is reached only from that button.
        delImage.setOnClickListener(this);

        setBackgroundResource(R.drawable.a0000_list_line);
        delImage.setPadding(14, 14, 14, 14);
        addView(delImage, 60, 60); // 书签删除按钮

    }

    /**
     * Drops the child references and removes the children without requesting layout; delImage and
     * bookmarkDialog are kept.
     */
    public void dispose() {

        imageView = null;
        textView = null;
        selectedImage = null;
        lineImage = null;
        removeAllViewsInLayout();
    }

    public void onClick(View v) {
        if (bookmarkDialog != null) {
            // The label text is what identifies the bookmark to delete.
            bookmarkDialog.deleteBookmark(textView.getText().toString());
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only plain rows give touch feedback; bookmark rows, which have lineImage, skip this
        // block because they have no bgIds.
        if (lineImage == null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setBackgroundResource(bgIds[1]);
                    selectedImage.setImageResource(selectIcon2);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundResource(bgIds[0]);
                    selectedImage.setImageResource(selectIcon1);
                    break;
                default:
                    break;
            }
        }
        if (delImage != null) {
            // Every touch the row itself receives also clears the delete button's pressed look.
            delImage.setDownFlag(false);
        }
        // LinearLayout's handling decides click dispatch and the return value.
        return super.onTouchEvent(event);
    }

    /**
     * @param current
     */
    public void setCurrent(boolean current) {
        if (lineImage == null) {
            // INVISIBLE keeps the check mark's 32x32 space, so labels stay aligned whether or not
            // the row is current.
            selectedImage.setVisibility(current ? View.VISIBLE
                    : View.INVISIBLE);
        } else {
            selectedImage.setImageResource(current ? R.drawable.a0000_item_on : R.drawable.a0000_item_off);
        }

    }

    /**
     * @param resId
     */
    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * @param text
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
