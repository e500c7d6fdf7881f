package com.taobao.taopai.business.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A question with a confirm and a cancel button. The answer goes to the activity (when it takes
 * answers, see OnActivityResult) under the request code: RESULT_OK for confirm, RESULT_CANCELED
 * for cancel or going back.
 */
public class AlertDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";
    private static final String ARG_WINDOW_FEATURE = "window_feature";
    private static final String ARG_REQUEST_CODE = "request_code";

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setTitleRes(int title) {
            args.putInt(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(int message) {
            args.putInt(ARG_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButton(int text) {
            args.putInt(ARG_POSITIVE, text);
            return this;
        }

        public Builder setNegativeButton(int text) {
            args.putInt(ARG_NEGATIVE, text);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean value) {
            args.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, value);
            return this;
        }

        public Builder requestWindowFeature(int feature) {
            args.putInt(ARG_WINDOW_FEATURE, feature);
            return this;
        }

        /** The dialog, answering to the activity under requestCode. */
        public AlertDialogFragment get(FragmentActivity activity, int requestCode) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            Bundle bundle = new Bundle(args);
            bundle.putInt(ARG_REQUEST_CODE, requestCode);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (args.getInt(ARG_TITLE) != 0) {
            builder.setTitle(args.getInt(ARG_TITLE));
        }
        if (args.getInt(ARG_MESSAGE) != 0) {
            builder.setMessage(args.getInt(ARG_MESSAGE));
        }
        if (args.getInt(ARG_POSITIVE) != 0) {
            builder.setPositiveButton(args.getInt(ARG_POSITIVE), (d, which) -> answer(Activity.RESULT_OK));
        }
        if (args.getInt(ARG_NEGATIVE) != 0) {
            builder.setNegativeButton(args.getInt(ARG_NEGATIVE), (d, which) -> answer(Activity.RESULT_CANCELED));
        }
        AlertDialog dialog = builder.create();
        if (args.containsKey(ARG_WINDOW_FEATURE)) {
            dialog.requestWindowFeature(args.getInt(ARG_WINDOW_FEATURE));
        }
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        answer(Activity.RESULT_CANCELED);
    }

    private void answer(int resultCode) {
        Activity activity = getActivity();
        if (activity instanceof OnActivityResult) {
            ((OnActivityResult) activity).onActivityResult(getArguments().getInt(ARG_REQUEST_CODE), resultCode, null);
        }
    }

    /** Shows the dialog even after the activity saved its state (the dialog is then not restored). */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
