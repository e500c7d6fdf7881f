// Stand-in for the Doraemon AudioMagicianEx (not published): the audio artifact under "AUDIOEX"; adds
// update2RemoteUrl, which lets the remote URL of an uploaded recording play from the local file.
package com.alibaba.doraemon.audio;

public class AudioMagicianEx extends AudioMagician {
    public enum CustomMediaType {
        COMMON, OPUS_OGG
    }

    public void update2RemoteUrl(String localPath, String remoteUrl, CustomMediaType type) {
        mapToLocal(remoteUrl, localPath);
    }
}
