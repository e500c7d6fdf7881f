/*
 * Base scrollable property panel that sends key/value changes to registered listeners and passes
 * requests to show a sub-panel on to a delegate. Subclasses build their controls, call
 * notifyPropertyChanged on user input, and override addToolDescriptor to load the current values.
 * The base versions of addToolDescriptor and reset do nothing.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyValueListener;
import unnamed.SubPanelShowDelegate;
import unnamed.ToolbarHost;

public class ToolPropertyScrollPanel extends ScrollView implements ToolbarHost {
    private SubPanelShowDelegate delegate;
    private List<KeyValueListener> listeners = new ArrayList<>();

    public ToolPropertyScrollPanel(Context context) {
        super(context);
    }

    /**
     * Synchronized with addListener so that adding a listener and delivering a change do not
     * overlap on the list. Null entries are skipped.
     */
    protected synchronized void notifyPropertyChanged(String key, Object value) {
        if (listeners != null) {
            for (KeyValueListener l : listeners) {
                if (null != l) {
                    l.onValueChanged(key, value);
                }
            }
        }
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor descriptor) {

    }

    public void reset() {

    }

    @Override
    public synchronized void addListener(KeyValueListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (null != listener) {
            listeners.add(listener);
        }
    }

    /**
     * Dropped without effect if no delegate has been set.
     */
    protected void showSubPanel(View view, String title) {
        if (delegate != null) {
            delegate.onShowSubPanel(view, title);
        }
    }

    @Override
    public void setSubPanelShowDelegate(SubPanelShowDelegate delegate) {
        this.delegate = delegate;
    }

    public EditText getEditTextFocusView() {
        return null;
    }
}
