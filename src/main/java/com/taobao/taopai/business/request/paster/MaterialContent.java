package com.taobao.taopai.business.request.paster;

/** A material's details: where its package is downloaded from. */
public class MaterialContent {
    public String tid;
    public String downloadUrl;
}
