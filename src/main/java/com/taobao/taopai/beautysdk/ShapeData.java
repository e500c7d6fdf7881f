package com.taobao.taopai.beautysdk;

import java.io.Serializable;

/** The face shaper's strengths, each from 0 (off) to 1. */
public class ShapeData implements Serializable {
    public float thinFace;
    public float bigEye;
    public float smallJaw;
}
