package com.taobao.taopai.business.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

/**
 * A dialog that tells what happens to it (an event code, with data) to the fragment that opened it
 * (its target fragment, under its request code) or else to the activity, when it takes answers.
 */
public class ResponseDialogFragment extends DialogFragment {

    protected void sendResult(int resultCode, Intent data) {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof OnActivityResult) {
            ((OnActivityResult) activity).onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }
}
