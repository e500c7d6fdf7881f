package com.taobao.taopai.business.project;

import java.io.Serializable;

/** A face shaping template chosen by name, with the strengths it sets. */
public class SimpleFaceInfo implements Serializable {
    public String name;
    public float thinFace;
    public float bigEye;
}
