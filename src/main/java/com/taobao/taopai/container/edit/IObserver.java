package com.taobao.taopai.container.edit;

/** Hears what an editing session reports: command answers, player states, data changes. */
public interface IObserver {

    void onCommandResponse(String command, Object result);

    void onPlayStateChanged(String state, Object result);

    void onEditorDataChanged(String state);
}
