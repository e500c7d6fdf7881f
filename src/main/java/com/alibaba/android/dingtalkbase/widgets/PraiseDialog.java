/*
 * Shows a centered rating dialog with an icon, title, subtitle, star bar and one action button.
 * onCreate inflates the layout, sizes the window, binds views, then copies text and icon from
 * params into them. Picking stars decides the button's action: four or more means rate or share,
 * fewer means feedback, and the first pick reveals the button. A button click reports to
 * PraiseListener according to that action and dismisses; a close click records a statistic and
 * dismisses.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import unnamed.ArtifactLocator;
import unnamed.R;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PraiseDialog extends DDDialog implements View.OnClickListener {
    /**
     * Gets the outcome of a button click; while null, clicks only dismiss the dialog.
     */
    private PraiseListener listener;

    private RoundedImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView buttonView;
    private PraiseParams params;
    private String url;
    private SpaceRatingBar ratingBar;
    /**
     * Last star count picked, passed to the listener; stays 0 until a star is picked.
     */
    private int rating;
    @ButtonType
    private int action;
    /**
     * Makes the button visible only on the first pick; later picks just change its text.
     */
    private boolean ratingChosen;

    protected PraiseDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.praise_dialog);
        // Views must be bound before fillContent, which writes into them.
        configureWindow();
        bindViews();
        fillContent();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            Context ctx = getContext();
            int screenWidth = ToastUtils5.getScreenWidth(ctx);
            // The dialog is the screen width minus 50dp. Example: a 700dp screen gives 650dp.
            lp.width = screenWidth - ToastUtils5.dp2px(ctx, 50);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }

    private void bindViews() {
        iconView = (RoundedImageView) findViewById(R.id.praise_icon);
        int radius = ToastUtils5.dp2px(getContext(), 5);
        // Rounds only the top-left and top-right corners; at a density of 2, 5dp gives 10px for
        // each.
        iconView.setCornerRadii(radius, radius, 0, 0);
        titleView = (TextView) findViewById(R.id.praise_title);
        subTitleView = (TextView) findViewById(R.id.praise_sub_title);
        View close = findViewById(R.id.praise_close);
        if (close != null) {
            close.setOnClickListener(this);
        }
        buttonView = (TextView) findViewById(R.id.praise_btn);
        // The button is wired for clicks whenever it is present.
        if (buttonView != null) {
            buttonView.setOnClickListener(this);
        }

        ratingBar = (SpaceRatingBar) findViewById(R.id.rating_bar);
        if (ratingBar != null) {
            ratingBar.setOnRatingChangedListener(new SpaceRatingBar.OnRatingSelectedListener() {
                @Override
                public void onRatingSelected(int star) {
                    rating = star;
                    // Example: 5 stars gives action 1 with the share text when params is
                    // shareable; 3 stars gives action 2 with the feedback text.
                    if (star >= 4) {
                        action = 1;
                        if (params != null && params.shareable) {
                            buttonView.setText(R.string.dt_ratings_window_share_button_title);
                        } else {
                            buttonView.setText(R.string.dt_ratings_window_rating_button_title);
                        }
                    } else {
                        action = 2;
                        buttonView.setText(R.string.dt_ratings_window_feedback_button_title);
                    }
                    if (!ratingChosen) {
                        buttonView.setVisibility(View.VISIBLE);
                        ratingChosen = true;
                    }
                }
            });
        }

        // loadIcon reads params, so it only runs when params is set.
        if (params != null) {
            loadIcon();
        }
    }

    private void fillContent() {
        // Read once into a local so every check below uses the same params object.
        PraiseParams params = this.params;
        if (params != null) {
            if (titleView != null && !TextUtils.isEmpty(params.title)) {
                titleView.setText(params.title);
            }
            if (subTitleView != null && !TextUtils.isEmpty(params.subTitle)) {
                subTitleView.setText(params.subTitle);
            }
            if (iconView != null) {
                loadIcon();
            }
            // Explicit buttonText replaces the default label, but a later star pick sets the label
            // again.
            if (!TextUtils.isEmpty(params.buttonText)) {
                buttonView.setText(params.buttonText);
            }
        }
    }

    /**
     * A media id string is turned into an HTTP URL and loaded only when that URL is non-empty and
     * the id also parses into a MediaId; any other non-empty value is loaded as a plain URL. An
     * encoding failure is logged and the icon is left as it was.
     */
    private void loadIcon() {
        String iconMediaId = params.iconMediaId;
        if (!TextUtils.isEmpty(iconMediaId)) {
            if (MediaIdManager.isMediaIdString(iconMediaId)) {
                try {
                    String httpUrl = MediaIdManager.transferToHttpUrl(iconMediaId);
                    if (!TextUtils.isEmpty(httpUrl)) {
                        MediaId mediaId = MediaIdManager.transferToMediaIdObj(iconMediaId);
                        if (mediaId != null) {
                            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(iconView, httpUrl, null);
                        }
                    }
                } catch (MediaIdEncodingException e) {
                    TraceLogger2.logError(PraiseDialog.class.getSimpleName(), "JSAPI", "is Not a MediaString = " + iconMediaId);
                }
            } else {
                ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(iconView, iconMediaId, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.praise_close) {
            ArtifactLocator.getStatistics().ctrlClicked("starwindow-close-click");
            dismiss();
        } else if (id == R.id.praise_btn) {
            // With action 0 neither callback runs, but the dialog is still dismissed.
            switch (action) {
                case 1:
                    notifyRated();
                    break;
                case 2:
                    notifyFeedback();
                    break;
            }
            dismiss();
        }
    }

    private void notifyFeedback() {
        if (listener != null) {
            // Feedback also passes the dialog's url field and the chosen rating.
            listener.onFeedback(url, params.targetId, rating);
        }
    }

    private void notifyRated() {
        if (listener != null) {
            listener.onRated(params.targetId, rating);
        }
    }

    /** The button's action: 0 none chosen yet, 1 rate or share, 2 feedback. */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    @interface ButtonType {
    }

    public interface PraiseListener {
        void onRated(String targetId, int rating);

        void onFeedback(String url, String targetId, int rating);
    }

    /**
     * Fields are private but the enclosing dialog reads them directly, as Java permits for nested
     * classes.
     */
    public static final class PraiseParams {
        private String iconMediaId;//图片MediaId
        private String title;//标题
        private String subTitle;//副标题
        private String buttonText;//按钮文字
        private String targetId;

        private boolean shareable;
    }
}
