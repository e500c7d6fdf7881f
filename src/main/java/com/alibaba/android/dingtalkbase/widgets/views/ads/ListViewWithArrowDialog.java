/*
 * Builds a dialog with an optional banner image, a title, a pointer arrow and a list whose adapter
 * each subclass supplies through createAdapter. onCreate runs the setup steps in a fixed order.
 * The content view must exist before any findViewById. setupWindow must run before setupBanner
 * because it fills in dialogWidth, from which the banner size is derived. Configuration lives in
 * private fields read during these steps, and list clicks are forwarded to itemClickListener.
 */
package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

/**
 * 列表
 *
 */
public abstract class ListViewWithArrowDialog extends DDDialog {

    /**
     * Assigned only when the host context is an Activity; setupWindow and setupBanner read it for
     * the display, resources and dp conversion.
     */
    private Activity activity;

    private String bannerMediaId;
    private View.OnClickListener bannerClickListener;
    private String titleText;
    private int gravity;
    private int arrowMarginStart;
    private int arrowMarginEnd;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Used by setupBanner and by subclasses such as AdsListDialog to load remote images.
     */
    protected ImageMagician imageMagician;

    private int windowGravity;
    private int offsetX;
    private int offsetY;
    /**
     * A width of zero makes setupWindow derive it from the display; a height of zero keeps the
     * window's default height.
     */
    private int dialogWidth;
    private int dialogHeight;

    protected ListViewWithArrowDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this call precedes
        // super.onCreate and setupContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setupContentView();
        setupWindow();
        setupBanner();
        setupTitle();
        setupArrow();
        setupList();
    }

    private void setupContentView() {
        if (getHostContext() instanceof Activity) {
            activity = (Activity) getHostContext();
            View view = activity.getLayoutInflater().inflate(ResourceIds14.layout.layout_arrow_list_dialog, null);
            setContentView(view);
        } else {
            setContentView(ResourceIds14.layout.layout_arrow_list_dialog);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (null != lp) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                if (dialogWidth == 0) {
                    // The default is the display width minus what dp2px gives for 32, and it is
                    // stored in the field so setupBanner can size against it.
                    dialogWidth = display.getWidth() - ToastUtils5.dp2px(activity, 32f);
                }
                lp.width = dialogWidth;
                if (dialogHeight != 0) {
                    lp.height = dialogHeight;
                }
                // The window manager applies these offsets relative to windowGravity.
                lp.x = offsetX;
                lp.y = offsetY;
                window.setAttributes(lp);
            }
            // A transparent window background means only the inflated layout's own background is
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(ResourceIds14.color.uidic_global_color_transparent)));
            window.setGravity(windowGravity);
        }
        setCanceledOnTouchOutside(true);
    }

    private void setupBanner() {
        ImageView bannerIv = ((ImageView) findViewById(ResourceIds14.id.iv_banner));
        if (TextUtils.isEmpty(bannerMediaId)) {
            bannerIv.setVisibility(View.GONE);
        } else {
            MediaId mediaIdObj = null;
            String url = null;
            try {
                mediaIdObj = MediaIdManager.transferToMediaIdObj(bannerMediaId);
                url = MediaIdManager.transferToHttpUrl(bannerMediaId);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }

            // MediaId有效且有图片地址，且高宽比在0到2之间时才显示banner
            float imgWidth, imgHeight;
            // The banner shows only when the media id parses, a URL results, the width is nonzero
            // and the height-to-width ratio lies within 0 to 2. The zero-width test comes first,
            // so imgHeight is read and divided only after it passes.
            if (mediaIdObj == null) {
                bannerIv.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(url)) {
                bannerIv.setVisibility(View.GONE);
            } else if ((imgWidth = mediaIdObj.getWidth()) == 0
                    || ((imgHeight = mediaIdObj.getHeight()) / imgWidth) > 2 || (imgHeight / imgWidth) < 0) {
                bannerIv.setVisibility(View.GONE);
            } else {
                // A 600 by 300 image gives 0.5, so the banner is dialogWidth less dp2px of 10 wide
                // and half that tall; a 300 by 900 image has ratio 3 and is hidden.
                float y_x = imgHeight / imgWidth;
                ViewGroup.LayoutParams lp = bannerIv.getLayoutParams();
                lp.width = dialogWidth - ToastUtils5.dp2px(activity, 10f);//左右各5dip
                lp.height = (int) (lp.width * y_x);
                bannerIv.setVisibility(View.VISIBLE);
                if (null != bannerClickListener) {
                    bannerIv.setOnClickListener(bannerClickListener);
                }
                imageMagician.setImageDrawable(bannerIv, url, null);
            }
        }
    }

    private void setupTitle() {
        TextView titleTv = ((TextView) findViewById(ResourceIds14.id.tv_title));
        if (!TextUtils.isEmpty(titleText)) {
            titleTv.setText(titleText);
        } else {
            titleTv.setVisibility(View.GONE);
        }
    }

    private void setupArrow() {
        View arrow = findViewById(ResourceIds14.id.iv_up_arrow);
        // The arrow must sit in a LinearLayout for this cast to hold; a missing params object is
        // replaced by wrap-content params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = gravity;
        // Margins are shifted by half the arrow's measured width. With arrowMarginStart 100 and a
        // width of 20, the left margin becomes 90 and the right one becomes arrowMarginEnd plus
        // 10.
        lp.setMargins(arrowMarginStart - arrow.getMeasuredWidth() / 2, 0, arrowMarginEnd + arrow.getMeasuredWidth() / 2, 0);
        arrow.setLayoutParams(lp);
    }

    private void setupList() {
        ListView listView = (ListView) findViewById(ResourceIds14.id.list_view);
        listView.setAdapter(createAdapter());
        // The wrapper reads itemClickListener at click time, and taps are ignored while it is
        // null.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * Called once from setupList during onCreate; the returned adapter backs the whole list.
     */
    protected abstract BaseAdapter createAdapter();
}
