package com.almeto.android.dingtalk.redpackets.base.models;

import java.io.Serializable;

/**
 * The resources of a festival (or birthday) red packet package, as the red packet module loads them.
 */
public class FestivalRedPacketsResource implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
}
