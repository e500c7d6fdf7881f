package com.taobao.taopai.business.request.paster;

/** Which materials a list request asks for. */
public class PasterType {
    public int materialType;
}
