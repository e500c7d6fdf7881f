/*
 * Shows a full-screen rating dialog that collects a star rating, an optional comment and an
 * anonymity choice, and passes them to a RatingSubmitListener together with a callback. The dialog
 * stays open while the listener works: it closes when onSuccess is called, and shows a toast with
 * the reason when onException is called. onCreate sets the layout and window, finds the views,
 * then attaches this dialog as the click handler. Tapping the backdrop or the close icon dismisses
 * the dialog, while taps inside the content area are swallowed.
 */
package com.alibaba.android.dingtalkbase.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;
import com.alibaba.wukong.Callback;

import unnamed.R;
import unnamed.ToastUtils5;

public class RatingDialog extends DDDialog implements View.OnClickListener {

    private View rootView;
    private View contentLayout;
    private ImageView closeButton;
    private RatingBar ratingBar;
    private EditText evaluateInput;
    private CheckBox anonymousCheck;
    private TextView submitButton;

    /**
     * Applied to the rating bar each time show() runs; it starts at 0 and is not changed by the
     * shown code.
     */
    private float rating;

    private RatingSubmitListener submitListener;

    /**
     * The context must be an Activity, because it is cast in order to set the owner activity and
     * the cast fails for any other Context.
     */
    public RatingDialog(Context context) {
        this(context, R.style.SelectDateDialog);
        this.setOwnerActivity((Activity) context);
    }

    /**
     * Creates a rating dialog with the given theme.
     *
     * @param context   the context in which the dialog should run
     * @param theme the
     * resource containing information about the frame
     */
    public RatingDialog(Context context, int theme) {
        super(context, theme);
        this.setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rating);

        // The window is made full-screen so the root view covers the whole screen and can catch
        // taps on the backdrop.
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setWindowAnimations(R.style.SelectDateDialogAnimation);
        }

        setCanceledOnTouchOutside(true);


        bindViews();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_root) {
            dismiss();
        } else if (v.getId() == R.id.rl_content) {
            // clicks inside the content area are consumed so they do not close the dialog
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    @Override
    public void show() {
        // super.show() must come first: the first show runs onCreate, which finds ratingBar, so
        // the field is still null before that call.
        super.show();
        ratingBar.setRating(rating);
    }

    private void bindViews() {
        rootView = findViewById(R.id.view_root);
        contentLayout = findViewById(R.id.rl_content);
        closeButton = (ImageView)findViewById(R.id.iv_close);
        submitButton = (TextView)findViewById(R.id.tv_submit);
        ratingBar = (RatingBar)findViewById(R.id.rating_bar);
        evaluateInput = (EditText)findViewById(R.id.et_evaluate);
        anonymousCheck = (CheckBox)findViewById(R.id.cb_anonymous);
    }

    private void setListeners() {
        rootView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * With no listener registered, submitting just closes the dialog. Otherwise the comment is the
     * text field's contents, or null if it has no text object, and the dialog closes only when the
     * callback reports success. Progress updates are ignored.
     */
    private void submit() {
        if (submitListener == null) {
            dismiss();
        } else {
            String comment = evaluateInput.getText() == null ? null : evaluateInput.getText().toString();
            boolean anonymous = anonymousCheck.isChecked();
            submitListener.onRatingSubmit(ratingBar.getRating(), comment, anonymous, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    dismiss();
                }

                @Override
                public void onException(String code, String reason) {
                    // On failure the dialog stays open with the user's input intact so the
                    // submission can be retried.
                    ToastUtils5.showToast(reason);
                }

                @Override
                public void onProgress(Boolean aBoolean, int i) {

                }
            });
        }
    }

    public void setRatingSubmitListener(RatingSubmitListener listener) {
        submitListener = listener;
    }

    /**
     * The implementer performs the submission and must call onSuccess or onException on the
     * callback; until one of them is called, the dialog stays open.
     */
    public interface RatingSubmitListener {
        void onRatingSubmit(float rateValue, String evaluateValue, boolean isAnonymous, Callback<Boolean> callback);
    }
}
