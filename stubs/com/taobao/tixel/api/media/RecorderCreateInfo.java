// Stand-in for the media engine's recording order (com.taobao.tixel.api.media.RecorderCreateInfo):
// where and how one clip is recorded.
package com.taobao.tixel.api.media;

public class RecorderCreateInfo {
    public String path;
    public int audioChannels;
    public int audioSampleRate;
    public int videoWidth;
    public int videoHeight;
    public int videoInputWidth;
    public int videoInputHeight;
    public final float[] videoTransform = new float[9];
    public float speed = 1f;
}
