// Stand-in for the downloader library's request settings (com.taobao.downloader.request.Param).
package com.taobao.downloader.request;

public class Param {
    public boolean useCache;
    public String fileStorePath;
    public String bizId;
}
