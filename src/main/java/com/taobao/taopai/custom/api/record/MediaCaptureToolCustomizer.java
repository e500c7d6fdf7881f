package com.taobao.taopai.custom.api.record;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.Collection;
import java.util.Collections;

/**
 * A business's buttons and modules on the recording page. It asks the page for actions through
 * the action control; the page tells it of state changes, of the recording's end (it may add
 * segments to the join) and of answers of pages it opened.
 */
public abstract class MediaCaptureToolCustomizer implements TaopaiCustomizer {

    /** Asks the page for an action ("record_action_..."); true when the customizer handled it itself. */
    public interface ActionControl {
        boolean onAction(String whichAction, Object object);
    }

    private ActionControl actionControl;

    public void setActionControl(ActionControl control) {
        this.actionControl = control;
    }

    protected boolean sendAction(String action, Object object) {
        return actionControl != null && actionControl.onAction(action, object);
    }

    public Collection<EntranceDescriptor> getEntranceDescriptors() {
        return Collections.emptyList();
    }

    public View getEntranceView(EntranceDescriptor descriptor, LayoutInflater inflater) {
        return null;
    }

    /** The page changed between "record_mode_video" and "record_mode_pic". */
    public void changeCaptureMode(String mode) {
    }

    /** The module of the name, shown over the page; null when the customizer has none of it. */
    public Fragment getModule(String name) {
        return null;
    }

    public void onPageEnter() {
    }

    public void onStateChanged(String state, Object data) {
    }

    public void onRecordComplete(SequenceBuilder joiner) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void destroy() {
        actionControl = null;
    }
}
