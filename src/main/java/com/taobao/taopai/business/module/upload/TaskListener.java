package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.bean.upload.TaskModel;

/** Hears changes of the upload list. */
public interface TaskListener {

    void onTaskChanged(TaskModel task);

    void onTaskRemoved(TaskModel task);
}
