package com.alibaba.android.dingtalkbase.models.dos.crm;

import java.io.Serializable;

/**
 * A CRM (customer) link shared into a chat, as its message extension carries it (DoUtils): title,
 * text and picture of the card, and the url it opens (the message's own url).
 */
public class CRMLinkDO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String text;
    public String picUrl;
    public String url;
}
