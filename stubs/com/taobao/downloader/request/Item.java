// Stand-in for the downloader library's download item (com.taobao.downloader.request.Item).
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String name;
}
