package com.taobao.taopai.business.bean.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

/** One upload of the upload list. status is one of UploadManagerClient's STATUS_ values. */
public class TaskModel {
    public int taskId;
    public ShareVideoInfo video;
    public int status;
    public int progress;
    /** "weitao" for a plain video, "material" for a material template. */
    public String kind;
}
