package com.taobao.taopai.container.record;

/** What the recording page's parts ask the page to do: an action name ("record_action_...") and its data. */
public interface RecordActionCallback {
    void onAction(String name, Object object);
}
