package com.taobao.taopai.common;

/** Who is signed in, as the host app tells it. */
public interface ITPLoginAdapter {

    String getUserId();
}
