package com.taobao.taopai.container.record;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A part of the recording page a business adds as a dialog. */
public class RecordBaseDialogFragment extends DialogFragment {

    protected RecordActionCallback actionCallback;

    public void setNecessaryInfo(Bundle params, RecordActionCallback callback) {
        setArguments(params);
        this.actionCallback = callback;
    }

    public void updateState(String state, Object data) {
    }

    public void finish() {
        dismissAllowingStateLoss();
    }
}
