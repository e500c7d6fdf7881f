/*
 * Emoji picker panel. It shows an EmotionFooterView with its bottom bar hidden and reports each
 * tapped emoji to its listeners under the key "emoji". It implements ToolbarHost itself rather
 * than using the scroll panel base, so it keeps its own listener list. Listeners are added with
 * addListener and called by notifyListeners, and both methods lock on the panel. addToolDescriptor
 * and setSubPanelShowDelegate are empty, so the panel takes no state from the document and never
 * opens a sub-panel.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmotionInfo;
import unnamed.EmotionManager3;
import unnamed.UrlStore;
import unnamed.EmotionProvider;
import unnamed.KeyValueListener;
import unnamed.SubPanelShowDelegate;
import unnamed.ToolbarHost;

public class EmojiPropertyPanel extends FrameLayout implements ToolbarHost {
    /**
     * Accessed only inside the synchronized methods below. addListener never stores null, but
     * notifyListeners still skips null entries.
     */
    private List<KeyValueListener> listeners = new ArrayList<KeyValueListener>();
    private EmotionFooterView footerView;

    public EmojiPropertyPanel(Context context) {
        super(context);

        footerView = new EmotionFooterView(context);
        footerView.setBottomBarVisible(false);

        // This flag picks both the tab source and the item type. When enabled, items are
        // EmotionInfo and their key is sent. Otherwise items are UrlStore.Emotion and their
        // text is sent. Items of any other type are dropped.
        if (EmotionManager3.getInstance().isEnabled()) {
            footerView.setEmotionTabs(EmotionProvider.getEmotionInfoTabs());
            footerView.setEmotionClickListener(new EmotionGridView.EmotionClickListener() {
                @Override
                public void onEmotionClick(EmotionGridView.EmotionItem emotionGridItemModel) {
                    if (emotionGridItemModel != null && emotionGridItemModel.mediaInfo instanceof EmotionInfo) {
                        EmotionInfo identifier = (EmotionInfo) emotionGridItemModel.mediaInfo;
                        notifyListeners("emoji", identifier.getKey());
                    }
                }
            });
        } else {
            footerView.setEmotionTabs(EmotionProvider.getParserEmotionTabs());
            footerView.setEmotionClickListener(new EmotionGridView.EmotionClickListener() {
                @Override
                public void onEmotionClick(EmotionGridView.EmotionItem emotionGridItemModel) {
                    if (emotionGridItemModel != null && emotionGridItemModel.mediaInfo instanceof UrlStore.Emotion) {
                        UrlStore.Emotion identifier = (UrlStore.Emotion) emotionGridItemModel.mediaInfo;
                        notifyListeners("emoji", identifier.getText());
                    }
                }
            });
        }

        // The footer is shown and then added as the panel's only child.
        footerView.show();
        addView(footerView);
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor toolDescriptor) {

    }

    /**
     * Listeners are called in the order they were added, while holding the panel's lock. The list
     * is iterated directly, so onValueChanged must not add listeners to this panel.
     */
    protected synchronized void notifyListeners(String key, Object value) {
        if (listeners != null) {
            for (KeyValueListener l : listeners) {
                if (l != null) {
                    l.onValueChanged(key, value);
                }
            }
        }
    }

    @Override
    public synchronized void addListener(KeyValueListener listener) {
        // The list is created again if it is null. A null listener is ignored, and duplicates are
        // not checked, so a listener added twice is called twice.
        if (listeners == null) {
            listeners = new ArrayList<KeyValueListener>();
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void setSubPanelShowDelegate(SubPanelShowDelegate delegate) {

    }
}
