package com.taobao.taopai.business.template.mlt;

import com.taobao.taopai.business.template.mlt.impl.VideoClip;

/** One track of a template: the user clips it asks for, its music, sticker and filter. */
public class MLTProducer {
    public VideoClip[] videos = new VideoClip[0];
    /** The music's material id and type; null when the track has no music. */
    public String musicId;
    public int musicType;
    public float musicIn;
    public float musicOut;
    public MLTGLFaceFilterElement faceFilter;
    public MLTGLTableFilterElement tableFilter;
}
