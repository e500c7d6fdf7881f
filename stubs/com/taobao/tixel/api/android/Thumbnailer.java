// Stand-in for the media engine's single-frame grabber (com.taobao.tixel.api.android): no decoder here.
package com.taobao.tixel.api.android;

public class Thumbnailer {

    public void close() {
    }
}
