package com.taobao.taopai.container.edit.mediaeditor;

/** One editor of an editing session; the session commits them in the order it added them. */
public interface IMediaEditor {

    String getType();

    void commit();
}
