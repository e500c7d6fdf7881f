package com.taobao.taopai.beautysdk;

import java.io.Serializable;

/** The skin beautifier's strengths, each from 0 (off) to 1. */
public class BeautyData implements Serializable {
    public float smooth;
    public float whiten;
    public float sharpen;
}
