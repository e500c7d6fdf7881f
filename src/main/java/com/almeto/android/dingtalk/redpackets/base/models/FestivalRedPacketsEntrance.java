package com.almeto.android.dingtalk.redpackets.base.models;

import java.io.Serializable;

/**
 * The chat toolbar's festival red packet entry: its title, icon media id and the festival
 * package it opens (the "clicked" preference is kept per package).
 */
public class FestivalRedPacketsEntrance implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String icon;
    public String festivalPackage;
}
