package com.alibaba.android.dingtalkbase.interfaces;

import com.alibaba.wukong.Callback;

import java.io.Serializable;

/**
 * Work handed to a screen in its start bundle ("intent_key_activity_task"): the screen runs it and
 * gets the result through the callback (the members of a group being turned into an organisation).
 */
public interface ActivityTask<T> extends Serializable {

    void run(Callback<T> callback);
}
