package com.alibaba.android.dingtalkbase.models.dos.announce;

import java.io.Serializable;

/**
 * A group announcement sent in a chat, as its message extension carries it (DoUtils): its text.
 */
public class AnnounceMessageDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String text;
}
