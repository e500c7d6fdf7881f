package com.taobao.taopai.business.module.upload;

/** The storage's answer to an upload: the id of the stored file. */
public class UploadBizResult {
    public String mediaCloudFileId;
}
