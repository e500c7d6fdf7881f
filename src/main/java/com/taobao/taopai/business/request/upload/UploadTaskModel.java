package com.taobao.taopai.business.request.upload;

/** The upload list as the upload manager page shows it. */
public class UploadTaskModel {

    public static class UploadTaskBean {
        public String taskKey;
        public String localVideoPath;
        public String coverImg;
        public String duration;
        public String width;
        public String height;
        public String title;
        public String statusDesc;
        public String pushStatusDesc;
        public String videoType;
    }
}
