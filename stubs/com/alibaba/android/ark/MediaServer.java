// Stand-in for the media server's http(s) side: the files of ImServer's media store by media id, which
// the Doraemon request stand-in serves for URLs on the media domain instead of going to the network.
package com.alibaba.android.ark;

public final class MediaServer {

    private MediaServer() {
    }

    /** The stored file of the media id; null when there is none. */
    public static byte[] file(String mediaId) {
        return ImServer.get().media(mediaId);
    }
}
