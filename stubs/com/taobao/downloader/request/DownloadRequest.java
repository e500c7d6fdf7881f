// Stand-in for the downloader library's request (com.taobao.downloader.request.DownloadRequest):
// the files to get and where to put them.
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {
    public final Param downloadParam = new Param();
    public final List<Item> downloadList = new ArrayList<>();
}
