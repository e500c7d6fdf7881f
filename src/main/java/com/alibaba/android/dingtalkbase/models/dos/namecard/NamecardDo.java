package com.alibaba.android.dingtalkbase.models.dos.namecard;

import java.io.Serializable;

/**
 * A name card sent in a chat, as its message extension carries it (DoUtils): whose card (uid and
 * kind, 5 a bot), the name, avatar and phone shown.
 */
public class NamecardDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public int type;
    public String name;
    public String avatarMediaId;
    public String phone;
}
